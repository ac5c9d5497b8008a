/*
 * Posts one notification per call on a single fixed channel; on Android 8 and later it registers
 * that channel before every post and then builds and shows the notification.
 */
package com.fenrivio.zai.live.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fenrivio.zai.live.R;

/**
 * Shows a push message as a notification that opens contentIntent when tapped.
 */
public class PushNotifier {
    private static final String CHANNEL_ID = "push";

    private final Context context;

    public PushNotifier(Context context) {
        this.context = context;
    }

    public void showNotification(String title, String content, PendingIntent contentIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel's user-visible name is taken from the title argument; on Android 8 and
            // later a notification cannot be shown without a channel, so this step must come
            // before notify.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // The notification id is content.hashCode(), so two messages with the same content replace
        // each other instead of stacking, and content must not be null or this line throws.
        manager.notify(content.hashCode(), builder.build());
    }
}
