package com.nortebex.playerlib.ui.view.autosleep;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.detail.DetailExoPlayerActivity;
import com.fenrivio.zai.live.pojo.GameInfo;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job C33: the player's auto-sleep timer, its alarms through AlarmReceiver, and what the player does then. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AutoSleepTest.LegacyTextToast.class)
public class AutoSleepTest {
    /** Robolectric's text toasts have no view; on a device an app targeting SDK 26 gets the system's toast layout. */
    @Implements(Toast.class)
    public static class LegacyTextToast extends ShadowToast {
        @Implementation
        @Override
        protected View getView() {
            if (super.getView() == null) {
                Context app = RuntimeEnvironment.getApplication();
                setView(LayoutInflater.from(app).inflate(
                        Resources.getSystem().getIdentifier("transient_notification", "layout", "android"), null));
            }
            return super.getView();
        }
    }

    @After
    public void endProcess() throws Exception {
        AutoSleepTimer.getInstance().cancelAlarm();
        AppRunner.endProcess();
    }

    @Test
    public void sleepButtonSetsHalfAnHourWarnsFiveMinutesAheadThenAsksToStop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.home();
        GameInfo live = new GameInfo();
        live.setId("L1001");
        live.setInfotype("live");
        Activity player = AppRunner.start(new Intent(app, DetailExoPlayerActivity.class).putExtra("intent_game_info", live));

        player.findViewById(R.id.auto_sleep_view).performClick();
        assertTrue(AutoSleepTimer.getInstance().isTimerSet());
        long remaining = AutoSleepTimer.getInstance().getRemainingTime();
        assertTrue(remaining > 29 * 60 * 1000L && remaining <= 30 * 60 * 1000L);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Map<String, ShadowAlarmManager.ScheduledAlarm> byAction = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            byAction.put(shadowOf(alarm.operation).getSavedIntent().getAction(), alarm);
        }
        ShadowAlarmManager.ScheduledAlarm toast = byAction.get(AutoSleepTimer.ACTION_SHOW_TOAST);
        ShadowAlarmManager.ScheduledAlarm dialog = byAction.get(AutoSleepTimer.ACTION_SHOW_DIALOG);
        assertEquals(5 * 60 * 1000L, dialog.triggerAtTime - toast.triggerAtTime);

        alarms.fireAlarm(toast);
        AppRunner.run(200);
        assertEquals("5分钟后休眠", ShadowToast.getTextOfLatestToast());
        alarms.fireAlarm(dialog);
        AppRunner.run(1000);
        assertFalse(AutoSleepTimer.getInstance().isTimerSet());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
