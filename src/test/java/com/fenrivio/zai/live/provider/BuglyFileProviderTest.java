/*
 * Checks that the manifest registers BuglyFileProvider under the app's file-provider authority,
 * and that it serves a file in the external cache. A small file is written there, turned into a
 * content URI through FileProvider, and queried back. The query must return the file's name and
 * size.
 */
package com.fenrivio.zai.live.provider;

import android.app.Application;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.fenrivio.zai.live.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's file provider, registered in the manifest and serving a file by its content URI. */
@RunWith(RobolectricTestRunner.class)
public class BuglyFileProviderTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void aCacheFileResolvesThroughItsContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The authority is the package name plus ".fileProvider", and the package manager must
        // resolve it to BuglyFileProvider.
        String authority = app.getPackageName() + ".fileProvider";
        ProviderInfo info = app.getPackageManager().resolveContentProvider(authority, 0);
        assertEquals(BuglyFileProvider.class.getName(), info.name);

        File file = new File(app.getExternalCacheDir(), "bugly/crash.txt");
        // mkdirs creates the bugly folder under the external cache before the file is written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("crash log".getBytes(StandardCharsets.UTF_8));
        }
        Uri uri = FileProvider.getUriForFile(app, authority, file);
        // The external cache root maps to the "external_cache" path segment, followed by the
        // file's path below it.
        assertEquals("content://" + authority + "/external_cache/bugly/crash.txt", uri.toString());
        // try-with-resources closes the cursor, and a query without a projection returns the
        // openable columns.
        try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("crash.txt", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size column must equal the file's length on disk: "crash log" in UTF-8 is 9
            // bytes.
            assertEquals(file.length(), row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
