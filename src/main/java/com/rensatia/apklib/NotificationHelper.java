/*
 * Posts a progress notification through a NotificationManager obtained once per helper. show
 * builds a fresh builder on every call. On Android O and above, createBuilder first registers the
 * channel, so callers only pass a channel id, a notification id and progress values.
 */
package com.rensatia.apklib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;

public class NotificationHelper {
    Context context;
    private android.app.NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        if (manager == null) {
            manager = (android.app.NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }


    private Notification.Builder createBuilder(String title, String content, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registered on every call. Android keeps an existing channel's behaviour settings as
            // first created, so whichever class first registers this id decides sound, lights and
            // vibration.
            NotificationChannel channel = new NotificationChannel(channelId, "update", android.app.NotificationManager.IMPORTANCE_DEFAULT);
            channel.canBypassDnd();//可否绕过，请勿打扰模式
            channel.enableLights(true);//闪光
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.setLightColor(Color.RED);//指示灯
            channel.canShowBadge();
            channel.enableVibration(true);
            // A null sound makes notifications on a newly created channel silent.
            channel.setSound(null, null);
            channel.getGroup();
            channel.setBypassDnd(true);//能否在打扰模式下绕过它
            channel.setVibrationPattern(new long[]{100, 100, 200});//振动的模式，震3次，第一次100，第二次100，第三次200毫秒
            channel.shouldShowLights();
            manager.createNotificationChannel(channel);
            return new Notification.Builder(context, channelId)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.small_icon);
        } else {
            return new Notification.Builder(context)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.small_icon);
        }
    }

    public void show(PendingIntent pendingIntent, String title, String content, int id, String channelId, int progress, int max) {
        Notification.Builder builder = createBuilder(title, content, channelId);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        // Repeated progress updates under the same id alert only the first time.
        builder.setOnlyAlertOnce(true);

        builder.setDefaults(8);
        // Determinate bar: progress 42 with max 100 shows 42 percent.
        builder.setProgress(max, progress, false);
        builder.setWhen(System.currentTimeMillis());
        // Reusing an id replaces the earlier notification instead of adding another.
        manager.notify(id, builder.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void cancel(int id) {
        manager.cancel(id);
    }
}
