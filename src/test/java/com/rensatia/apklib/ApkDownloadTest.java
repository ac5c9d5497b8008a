package com.rensatia.apklib;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.rensatia.apklib.db.ApkDbManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job C34: downloading and installing an APK, here the app's update from the update prompt on Home. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /**
     * Binds FileDownloader's service (declared in its own process) when the library asks, as Android
     * would. Here that process shares the app's statics: the service makes itself the receiver of the
     * library's message flow, which in its own process it is; the app's side takes it back.
     */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        Service service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(intent));
    }

    @Test
    public void updateDownloadsAndOffersTheInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindDownloadService();
        AppRunner.home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("正在下载 ZaiLive", ShadowToast.getTextOfLatestToast());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppRunner.await(() -> shadowOf(notifications).getNotification(999) != null && "下载完成,点击安装".equals(
                shadowOf(notifications).getNotification(999).extras.getString(Notification.EXTRA_TEXT)), 10000));
        Notification done = shadowOf(notifications).getNotification(999);
        Intent fromNotification = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", fromNotification.getType());

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        DownloadApk record = ApkDbManager.getInstance().getDownloadApkByPkgName(app.getPackageName());
        assertEquals(DownloadApk.DOWNLOAD_COMPLETED, record.getStatus());
        File apk = new File(record.getDirectoryPath());
        assertEquals("zai-live-418.apk", apk.getName());
        assertTrue(apk.length() > 40 * 1024);
    }
}
