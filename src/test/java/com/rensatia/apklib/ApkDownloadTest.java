/*
 * Follows the app's own update from the prompt on Home to a finished APK. The download service is
 * bound before Home opens, and the prompt's button starts the download. The test then waits for
 * notification 999 to report completion, and checks the install intent it carries, the started
 * install activity, the database record and the saved file.
 */
package com.rensatia.apklib;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.rensatia.apklib.db.ApkDbManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloading and installing an APK, here the app's update from the update prompt on Home. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void updateDownloadsAndOffersTheInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Bound before Home so the service is available when the prompt starts a download.
        AppRunner.bindDownloadService();
        AppRunner.home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // In this layout, btn_cancel is the button that starts the download.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("正在下载 ZaiLive", ShadowToast.getTextOfLatestToast());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 999 is checked for its finished text, not just for existing, so an earlier
        // notification under the same id does not end the wait.
        assertTrue(AppRunner.await(() -> shadowOf(notifications).getNotification(999) != null && "下载完成,点击安装".equals(
                shadowOf(notifications).getNotification(999).extras.getString(Notification.EXTRA_TEXT)), 10000));
        Notification done = shadowOf(notifications).getNotification(999);
        // The notification's tap intent must carry the APK MIME type, like the install screen
        // opened directly.
        Intent fromNotification = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", fromNotification.getType());

        // The install screen is also started on its own, without a tap on the notification.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The record is keyed by the app's package name, which for a self-update is the APK being
        // fetched.
        DownloadApk record = ApkDbManager.getInstance().getDownloadApkByPkgName(app.getPackageName());
        assertEquals(DownloadApk.DOWNLOAD_COMPLETED, record.getStatus());
        File apk = new File(record.getDirectoryPath());
        assertEquals("zai-live-418.apk", apk.getName());
        // 40 * 1024 = 40,960 bytes is a lower bound that shows a whole file was saved, not an
        // empty or cut-off one.
        assertTrue(apk.length() > 40 * 1024);
    }
}
