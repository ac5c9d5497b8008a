/*
 * Exercises the player's auto-sleep timer through the alarms it schedules. A helper opens a live
 * room player and taps its sleep button, then each test finds the scheduled alarms by their intent
 * action and fires them. The toast alarm must show the warning text, and the dialog alarm, five
 * minutes later, must clear the timer and show a dialog. @After cancels the timer, reached through
 * getInstance, so its alarm state does not carry into the next test.
 */
package com.nortebex.playerlib.ui.view.autosleep;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.detail.DetailExoPlayerActivity;
import com.fenrivio.zai.live.pojo.GameInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player's auto-sleep timer, its alarms through AlarmReceiver, and what the player does then. */
@RunWith(RobolectricTestRunner.class)
public class AutoSleepTest {
    @After
    public void endProcess() throws Exception {
        AutoSleepTimer.getInstance().cancelAlarm();
        AppRunner.endProcess();
    }

    @Test
    public void sleepButtonSetsHalfAnHourWarnsFiveMinutesAheadThenAsksToStop() throws Exception {
        ShadowAlarmManager alarms = sleepSetOnThePlayer();
        assertTrue(AutoSleepTimer.getInstance().isTimerSet());
        long remaining = AutoSleepTimer.getInstance().getRemainingTime();
        // The lower bound leaves up to a minute for time spent since the tap; the upper bound is
        // the full 30 minutes, 1,800,000 ms.
        assertTrue(remaining > 29 * 60 * 1000L && remaining <= 30 * 60 * 1000L);

        ShadowAlarmManager.ScheduledAlarm toast = alarm(alarms, AutoSleepTimer.ACTION_SHOW_TOAST);
        ShadowAlarmManager.ScheduledAlarm dialog = alarm(alarms, AutoSleepTimer.ACTION_SHOW_DIALOG);
        // Worked example: 5 * 60 * 1000 = 300,000 ms between the warning alarm and the dialog
        // alarm.
        assertEquals(5 * 60 * 1000L, dialog.triggerAtTime - toast.triggerAtTime);

        // Firing sends the alarm's saved broadcast, so the warning reaches the player the same way
        // a real alarm would.
        alarms.fireAlarm(toast);
        AppRunner.run(200);
        assertEquals("5分钟后休眠", ShadowToast.getTextOfLatestToast());
        alarms.fireAlarm(dialog);
        AppRunner.run(1000);
        // The dialog alarm ends the timer itself: it is no longer set once the dialog is up.
        assertFalse(AutoSleepTimer.getInstance().isTimerSet());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theWarningShowsOnThePlayerWithItsText() throws Exception {
        ShadowAlarmManager alarms = sleepSetOnThePlayer();
        alarms.fireAlarm(alarm(alarms, AutoSleepTimer.ACTION_SHOW_TOAST));
        AppRunner.run(200);
        // The warning toast is checked through its view's message text, not just ShadowToast's
        // record, so a toast with a custom layout still has to carry the text.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("5分钟后休眠", message.getText().toString());
    }

    /** Opens a live room's player from Home and taps its sleep button. */
    private static ShadowAlarmManager sleepSetOnThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Home is opened first so the app is fully set up before the player starts directly.
        AppRunner.home();
        GameInfo live = new GameInfo();
        live.setId("L1001");
        live.setInfotype("live");
        // A GameInfo with only an id and infotype "live" is enough to open the player.
        Activity player = AppRunner.start(new Intent(app, DetailExoPlayerActivity.class).putExtra("intent_game_info", live));
        player.findViewById(R.id.auto_sleep_view).performClick();
        // Tapping the sleep view schedules both alarms, which the returned shadow lists.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent carries the given action, and throws
     * if none does, so a missing alarm fails with its action name.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm(ShadowAlarmManager alarms, String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm " + action);
    }
}
