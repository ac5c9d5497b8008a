/*
 * Checks that the old main screen offers an upgrade when the server reports a higher version code,
 * and that confirming downloads the APK and asks to install it. The server hook raises the
 * published version first. The download service is bound before the main screen opens, and the
 * dialog, toast, completion notification, install intent and download record are then checked in
 * the order they appear. AppRunner.endProcess sets the published version back afterwards.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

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

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old main screen's upgrade dialog, when a newer version is out; confirming downloads and installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void aNewerVersionIsOfferedAndConfirmingDownloadsAndInstallsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service has to be bindable before the confirm tap, or the download library would
        // have no service to hand the download to.
        AppRunner.bindDownloadService();
        // Version code 999 is higher than the app's own, so the version check at startup offers
        // the upgrade.
        AppRunner.get("http://api.example/_stub/update?versionCode=999");
        AppRunner.oldMain();
        // The offer arrives only after the version check answers. peekNextStartedActivity leaves
        // the recorded start in place for startNext to consume.
        AppRunner.await(() -> shadowOf(app).peekNextStartedActivity() != null, 3000);
        Activity dialog = AppRunner.startNext();

        assertEquals(DialogActivity.class, dialog.getClass());
        // A dialog over the main screen, not a screen of its own.
        assertTrue(dialog.getWindow().isFloating());
        assertTrue(AppRunner.screenText(dialog).contains("新版本已经发布，是否立即升级？"));
        dialog.findViewById(R.id.sure_upgrade).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals("正在下载 ZaiLive", ShadowToast.getTextOfLatestToast());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download's notification uses id 999. The 10 s limit is on the app's clock, and the
        // text check waits for the completed state rather than any progress text.
        assertTrue(AppRunner.await(() -> shadowOf(notifications).getNotification(999) != null && "下载完成,点击安装".equals(
                shadowOf(notifications).getNotification(999).extras.getString(Notification.EXTRA_TEXT)), 10000));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The record is found by the app's own package name, and a file larger than 40 KiB shows
        // that real bytes were written.
        DownloadApk record = ApkDbManager.getInstance().getDownloadApkByPkgName(app.getPackageName());
        assertEquals(DownloadApk.DOWNLOAD_COMPLETED, record.getStatus());
        assertTrue(new File(record.getDirectoryPath()).length() > 40 * 1024);
    }
}
