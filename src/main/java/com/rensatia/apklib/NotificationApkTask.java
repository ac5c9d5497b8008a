/*
 * Shows download progress as a system notification and installs the APK when done. Each ApkTask
 * hook calls updateNotification with the app name as title, a status text, a 0 to 100 progress
 * value and the record id as the notification id. All updates for one download therefore replace
 * the same notification, which NotificationHelper builds and posts. From Android N onward, the
 * install intent uses a FileProvider URI.
 */
package com.rensatia.apklib;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public class NotificationApkTask extends ApkTask {

    private final Context context;
    private final String title;

    private NotificationHelper notifier;

    public NotificationApkTask(Context context, DownloadApk downloadApk) {
        super(downloadApk);
        this.context = context;
        // Built once from the record's name and passed to updateNotification as the ticker.
        title = downloadApk.getApkName() + "正在下载";
        notifier = new NotificationHelper(context);
    }

    @Override
    public void onVerify() {
        // Every hook converts the record id to an int for the notification id, so the record must
        // hold a non-null id by the time callbacks arrive. A Long above int range keeps only its
        // low 32 bits.
        updateNotification(downloadApk.getApkName(), title, "校验中,请稍候...", 100, null, downloadApk.getId().intValue());
    }

    @Override
    public void onStart() {
        updateNotification(downloadApk.getApkName(), title, "开始下载", 0, null, downloadApk.getId().intValue());
    }

    @Override
    public void onProgress(int progress) {
        updateNotification(downloadApk.getApkName(), title, context.getString(R.string.download_progress), progress, null, downloadApk.getId().intValue());
    }

    @Override
    public void onComplete(String path) {
        // The notification is updated before installing. The install goes through
        // ApkToolkit.installApk with the path the listener reported.
        updateNotification(downloadApk.getApkName(), title, context.getString(R.string.download_complete), 100, path, downloadApk.getId().intValue());
        ApkToolkit.installApk(context.getApplicationContext(), new File(path));
    }

    @Override
    public void onError(Throwable e) {
        // Progress 100 fills the bar on failure too; only the text tells the two apart.
        updateNotification(downloadApk.getApkName(), title, "下载失败,请检查网络重试", 100, null, downloadApk.getId().intValue());
    }

    private void updateNotification(String title, String ticker, String text, int progress, String action, int downloadNotificationId) {
        // A download whose name equals this app's own app_name uses the fixed id 999 instead of
        // its record id.
        if (context.getString(R.string.app_name).equals(title)) {
            downloadNotificationId = 999;
        }
        if (notifier != null) {
            // The install action is attached only when the text equals this exact literal. Any
            // other text, from whichever hook, posts the notification with no tap action.
            if ("下载完成,点击安装".equals(text)) {
                Log.e("showProgressNotify", "downloadNotificationId:" + downloadNotificationId);
                Intent installIntent = createInstallIntent(new File(action), true);
                // Request code 0 and no flags. The PendingIntent opens the installer for the file
                // at action, the completed path.
                PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, installIntent, 0);

                notifier.show(pendingIntent, title, text, downloadNotificationId, "default", progress, 100);

            } else {
                notifier.show(null, title, text, downloadNotificationId, "default", progress, 100);
            }
        }
    }

    /**
     * Draws a custom RemoteViews layout and posts it through NotificationManager directly. On
     * Android O and above the channel is created first, because the builder targets channel
     * "default".
     */
    private void buildNotification(String title, String ticker, String text, int progress, String action, int downloadNotificationId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
        RemoteViews remoteViews = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.layout_notify_download);

        // 指定个性化视图
        remoteViews.setImageViewResource(R.id.custom_progress_icon, R.drawable.icon);

        remoteViews.setTextViewText(R.id.tv_custom_progress_title, title);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), "default");
        builder
                .setContent(remoteViews)
                .setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
                .setTicker(ticker)// 设置在status bar上显示的提示文字
                .setPriority(Notification.PRIORITY_DEFAULT)// 设置该通知优先级
                .setOngoing(false)// 不是持续进行的通知
                .setAutoCancel(true)// 设置这个标志当用户单击面板就可以让通知将自动取消
                .setSmallIcon(R.drawable.small_icon);// 设置通知小ICON

        // Percent text is appended only below 100: progress 42 shows text + "42%", while 100 shows
        // the text alone.
        String textRel = progress < 100 ? progress + "%" : "";
        remoteViews.setTextViewText(R.id.tv_custom_progress_status, text + textRel);
        //安装是需要增加的
        if (!TextUtils.isEmpty(action)) {
            Intent installIntent = createInstallIntent(new File(action), true);
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, installIntent, 0);
            builder.setContentIntent(pendingIntent);
        }

        Notification notification = builder.build();
        // Assigned after build so that the custom layout is the one shown.
        notification.contentView = remoteViews;
        NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(downloadNotificationId, notification);

    }

    /**
     * Before Android N a plain file URI is used. From N on, the file is shared through
     * FileProvider under the authority package + ".utilcode.provider", which must match a
     * registered provider or getUriForFile throws. setFlags runs before addFlags, so
     * FLAG_ACTIVITY_NEW_TASK, needed when starting from a non-Activity context, is not
     * overwritten.
     */
    private static Intent createInstallIntent(File file, boolean isNotify) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            String authority = Utils.getApp().getPackageName() + ".utilcode.provider";
            uri = FileProvider.getUriForFile(Utils.getApp(), authority, file);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Utils.getApp().grantUriPermission(Utils.getApp().getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        if (isNotify) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    /**
     * Registers channel "default" with lights, vibration and secret lockscreen visibility. The id
     * matches the one the notifications are posted to.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel() {
        NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        String id = "default";
        CharSequence name = "default channel";// The user-visible name of the channel.

        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel mChannel = new NotificationChannel(id, name, importance);

        mChannel.canBypassDnd();//可否绕过，请勿打扰模式
        mChannel.enableLights(true);//闪光
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        mChannel.setLightColor(Color.RED);//指示灯
        mChannel.canShowBadge();
        mChannel.enableVibration(true);
        mChannel.getAudioAttributes();
        mChannel.getGroup();
        mChannel.setBypassDnd(true);//能否在打扰模式下绕过它
        mChannel.setVibrationPattern(new long[]{100L, 100L, 200L});//振动的模式，震3次，第一次100，第二次100，第三次200毫秒
        mChannel.shouldShowLights();
        mNotificationManager.createNotificationChannel(mChannel);
    }

}
