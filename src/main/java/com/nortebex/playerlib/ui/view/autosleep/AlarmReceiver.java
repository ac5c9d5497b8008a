/*
 * Receives an auto sleep alarm broadcast and relays it as a new broadcast whose action is the
 * received action with "_player" appended. For the show-dialog action it also cancels the auto
 * sleep alarm held by AutoSleepTimer.
 */
package com.nortebex.playerlib.ui.view.autosleep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

/**
 * 监听自动关闭广播
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent mIntent) {
        if (mIntent != null) {
            Log.i("AutoSleepTimer", "onReceive: action = " + mIntent.getAction());
            Log.i("AutoSleepTimer", "onReceive: currentTime = " + SystemClock.elapsedRealtime());
            String action = mIntent.getAction();
            Intent intentPlayer = new Intent();
            intentPlayer.setAction(action + "_player");
            context.sendBroadcast(intentPlayer);
            if ("auto_sleep_timer_action_show_dialog".equals(action)) {
                // stop auto sleep timer
                AutoSleepTimer.getInstance().cancelAlarm();
            }
        }
    }
}
