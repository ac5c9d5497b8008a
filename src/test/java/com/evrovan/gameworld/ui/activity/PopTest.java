/*
 * Starts the promotion popup twice with the same explicit intent. The skip text must close it
 * without starting anything or recording a download. A tap on the loaded image must close it, show
 * a toast and register the promoted package with the APK download database, whose status is then
 * awaited until it reads completed.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.rensatia.apklib.DownloadApk;
import com.rensatia.apklib.db.ApkDbManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The promotion popup, started as its host starts it (an explicit intent, no extras). */
@RunWith(RobolectricTestRunner.class)
public class PopTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void showsThePromotedAppSkipClosesAndATapDownloadsIt() throws Exception {
        AppRunner.bindDownloadService();
        // The promotion config arrives at start-up.
        AppRunner.run(1500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopActivity.class);
        Activity pop = AppRunner.start(intent);
        pop.findViewById(R.id.tv_jump).performClick();
        assertTrue(pop.isFinishing());
        // Nothing else was started: skipping opens no page.
        assertNull(AppRunner.nextStarted());
        assertNull(ApkDbManager.getInstance().getDownloadApkByPkgName("com.example.qipai"));

        Activity again = AppRunner.start(intent);
        ImageView image = again.findViewById(R.id.imageview);
        // The click is made only once the image has a drawable.
        assertTrue(AppRunner.await(() -> image.getDrawable() != null, 3000));
        image.performClick();
        assertTrue(again.isFinishing());
        assertEquals("正在下载 欢乐棋牌", ShadowToast.getTextOfLatestToast());
        // The record exists right after the tap; its completed status follows later and is awaited
        // for up to ten seconds.
        assertNotNull(ApkDbManager.getInstance().getDownloadApkByPkgName("com.example.qipai"));
        assertTrue(AppRunner.await(() -> ApkDbManager.getInstance().getDownloadApkByPkgName("com.example.qipai")
                .getStatus() == DownloadApk.DOWNLOAD_COMPLETED, 10000));
    }
}
