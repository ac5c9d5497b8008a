/*
 * Schedules the sleep timer as one-shot AlarmManager alarms on the elapsed-realtime clock, both
 * broadcast to AlarmReceiver. One alarm fires at the sleep deadline with ACTION_SHOW_DIALOG. An
 * optional earlier alarm fires TOAST_ADVANCE_MILLIS before it with ACTION_SHOW_TOAST. The
 * process-wide instance keeps whether a timer is pending and the deadline, so getRemainingTime can
 * report a countdown. cancelAlarm rebuilds PendingIntents with the same target, action and request
 * code as setAlarm, because AlarmManager cancels only an alarm whose PendingIntent matches those.
 */
package com.nortebex.playerlib.ui.view.autosleep;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.nortebex.playerlib.AppContextProvider;

/**
 * 定时休眠器
 */
public class AutoSleepTimer {

    public static final String TAG = "AutoSleepTimer";

    /**
     * 提示框提前的时间
     */
    public static final long TOAST_ADVANCE_MILLIS = 5 * 60 * 1000L;

    /**
     * intent action
     */
    // 显示Toast
    public static final String ACTION_SHOW_TOAST = "auto_sleep_timer_action_show_toast";
    // 显示对话框
    public static final String ACTION_SHOW_DIALOG = "auto_sleep_timer_action_show_dialog";
    // 显示Toast-Player
    public static final String ACTION_SHOW_TOAST_PLAYER = "auto_sleep_timer_action_show_toast_player";
    // 显示对话框-Player
    public static final String ACTION_SHOW_DIALOG_PLAYER = "auto_sleep_timer_action_show_dialog_player";

    /**
     * PendingIntent RequestCode
     */
    private static final int TOAST_REQUEST_CODE = 0;
    /**
     * Separate request codes, together with the separate actions, give the two alarms distinct
     * PendingIntents, so scheduling the dialog alarm does not replace the toast alarm.
     */
    private static final int DIALOG_REQUEST_CODE = 1;

    /**
     * Singleton
     */
    private static AutoSleepTimer sInstance;

    /**
     * Only setAlarm sets this and only cancelAlarm clears it. After the deadline passes it stays
     * true, and getRemainingTime then returns -1 because the difference is no longer positive.
     */
    private boolean timerSet = false;
    // 倒计时提示框显示时间
    private long dialogTriggerTime = -1;
    // 标识是否要显示提示框
    private boolean toastEnabled = true;

    /**
     * Lazy creation with no locking, so callers are expected to reach it from a single thread.
     */
    public static AutoSleepTimer getInstance() {
        if (sInstance == null) {
            sInstance = new AutoSleepTimer();
        }
        return sInstance;
    }

    private AutoSleepTimer() {
    }

    /**
     * 设置是否要显示提示框
     */
    public void setToastEnabled(boolean enabled) {
        this.toastEnabled = enabled;
    }

    /**
     * 定时器是否已经设置
     */
    public boolean isTimerSet() {
        return timerSet;
    }

    /**
     * 启动定时器
     *
     * @param time 休眠时间(单位：毫秒)
     */
    public void setAlarm(long time) {
        AppContextProvider.getInstance();
        // The alarm service is taken from the application-level context on each call, so no
        // Activity reference is held by the scheduled alarms.
        AlarmManager am = (AlarmManager) AppContextProvider.getContext().getSystemService(Context.ALARM_SERVICE);
        // 当前时间
        long currentTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "setAlarm: currentTime = " + currentTime);
        // 预先弹出提示框
        if (time > TOAST_ADVANCE_MILLIS && toastEnabled) {
            // Example: time = 1,800,000 ms (30 min) puts the warning at now + 1,500,000 ms, 25
            // minutes ahead. A time of 300,000 ms or less, or a disabled toast, schedules no
            // warning.
            long triggerToastAtTime = currentTime + (time - TOAST_ADVANCE_MILLIS);
            Log.i(TAG, "setAlarm: triggerToastAtTime = " + triggerToastAtTime);
            AppContextProvider.getInstance();
            Intent toastIntent = new Intent(AppContextProvider.getContext(), AlarmReceiver.class);
            toastIntent.setAction(ACTION_SHOW_TOAST);
            AppContextProvider.getInstance();
            PendingIntent toastPi = PendingIntent.getBroadcast(AppContextProvider.getContext(), TOAST_REQUEST_CODE, toastIntent, 0);
            // ELAPSED_REALTIME without _WAKEUP does not wake a sleeping device; the broadcast is
            // delivered when the device next wakes.
            am.set(AlarmManager.ELAPSED_REALTIME, triggerToastAtTime, toastPi);
        }
        // 设置对话框
        long triggerDialogAtTime = currentTime + time;
        Log.i(TAG, "setAlarm: triggerDialogAtTime = " + triggerDialogAtTime);
        AppContextProvider.getInstance();
        Intent dialogIntent = new Intent(AppContextProvider.getContext(), AlarmReceiver.class);
        dialogIntent.setAction(ACTION_SHOW_DIALOG);
        AppContextProvider.getInstance();
        PendingIntent dialogPi = PendingIntent.getBroadcast(AppContextProvider.getContext(), DIALOG_REQUEST_CODE, dialogIntent, 0);
        // The deadline alarm is scheduled whether or not the warning was, and its time is stored
        // just below for the countdown.
        am.set(AlarmManager.ELAPSED_REALTIME, triggerDialogAtTime, dialogPi);
        // 标识定时器已经设置
        timerSet = true;
        // 设置对话框显示的时间
        dialogTriggerTime = triggerDialogAtTime;
    }

    /**
     * 关闭定时器
     */
    public void cancelAlarm() {
        AppContextProvider.getInstance();
        AlarmManager am = (AlarmManager) AppContextProvider.getContext().getSystemService(Context.ALARM_SERVICE);
        // The warning alarm is cancelled only when toastEnabled is true at the moment of
        // cancelling.
        if (toastEnabled) {
            // 关闭提示框
            AppContextProvider.getInstance();
            Intent toastIntent = new Intent(AppContextProvider.getContext(), AlarmReceiver.class);
            toastIntent.setAction(ACTION_SHOW_TOAST);
            AppContextProvider.getInstance();
            PendingIntent toastPi = PendingIntent.getBroadcast(AppContextProvider.getContext(), TOAST_REQUEST_CODE, toastIntent, 0);
            // The match uses action, target class and request code, so these must stay identical
            // to the values used in setAlarm.
            am.cancel(toastPi);
        }
        // 关闭对话框
        AppContextProvider.getInstance();
        Intent dialogIntent = new Intent(AppContextProvider.getContext(), AlarmReceiver.class);
        dialogIntent.setAction(ACTION_SHOW_DIALOG);
        AppContextProvider.getInstance();
        PendingIntent dialogPi = PendingIntent.getBroadcast(AppContextProvider.getContext(), DIALOG_REQUEST_CODE, dialogIntent, 0);
        am.cancel(dialogPi);
        // 标识定时器已经关闭
        timerSet = false;
        // 标识提示框未启动
        dialogTriggerTime = -1;
    }

    /**
     * 获取对话框显示的倒计时
     */
    public long getRemainingTime() {
        if (timerSet) {
            // Example: deadline at elapsed 10,000 ms, read at 4,000 ms, returns 6,000. Read at
            // 10,000 ms or later, or with no timer set, it returns the sentinel -1.
            long remaining = dialogTriggerTime - SystemClock.elapsedRealtime();
            return remaining > 0 ? remaining : -1;
        }
        return -1;
    }
}
