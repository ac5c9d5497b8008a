/*
 * Checks that LiveRemindService announces a followed anchor who has just gone on air and that its
 * notification opens the anchor's page. The test follows two anchors on the server, lets the old
 * main screen request its services, and runs FollowDbSyncService first so that the local table
 * holds the follows. It then stores a previous poll in which one of the two was already on air, so
 * only the other counts as newly live and exactly one notification is expected.
 */
package com.evrovan.gameworld.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.evrovan.gameworld.pojo.LiveRemindDatas;
import com.evrovan.gameworld.pojo.LiveReminds;
import com.evrovan.gameworld.ui.activity.CommentatorActivity;
import com.evrovan.gameworld.utils.CacheUtils;
import com.evrovan.gameworld.utils.StorageUtils;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.utils.DeviceIdUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live-remind service that the older start-up starts. */
@RunWith(RobolectricTestRunner.class)
public class LiveRemindServiceTest {
    @After
    public void endProcess() throws Exception {
        // Unfollows both anchors on the server, which the next test classes share.
        for (String id : new String[]{"L1001", "L2001"}) {
            AppRunner.get("http://api.example/operateappLives?operate=del&id=" + id + "&appid=" + DeviceIdUtil.getDeviceId());
        }
        AppRunner.endProcess();
    }

    @Test
    public void aFollowedAnchorGoingLiveIsAnnouncedAndTheNotificationOpensHisPage() throws Exception {
        for (String id : new String[]{"L1001", "L2001"}) {
            AppRunner.get("http://api.example/operateappLives?operate=add&id=" + id + "&appid=" + DeviceIdUtil.getDeviceId());
        }
        AppRunner.oldMain();
        List<Intent> started = new ArrayList<>();
        // getNextStartedService consumes each intent, so all of them are gathered once and start
        // looks them up by class afterwards.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(next);
        }
        // MainActivity's sync puts the follows into the local table, reminders on.
        start(started, FollowDbSyncService.class);
        AppRunner.run(1000);
        // The service's last poll, when of the followed anchors only 一只鱼 was on air.
        LiveReminds earlier = new LiveReminds();
        earlier.setDatas(new LiveRemindDatas());
        earlier.getDatas().setOnlineLiveids(new ArrayList<>(Collections.singletonList("L2001")));
        // Stored under the service's cache key, so the service takes it as its last poll and
        // treats L2001 as already announced.
        CacheUtils.putObject(earlier, StorageUtils.getLiveRemindKey());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any notification posted earlier, so the count below holds only what this service
        // posts.
        manager.cancelAll();

        start(started, LiveRemindService.class);
        // The wait's result is not checked; the size assertion below fails if nothing came.
        AppRunner.await(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 10000);

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("阿飞已经开播喽!", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Android 8 and later post it only to a channel the app created.
        assertNotNull(manager.getNotificationChannel(shown.get(0).getChannelId()));
        // Starts the intent saved in the notification's PendingIntent, as a tap on the
        // notification would.
        Activity page = AppRunner.start(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        AppRunner.run(2000);
        assertTrue(page instanceof CommentatorActivity);
        assertTrue(AppRunner.screenText(page).startsWith("主播主页\n阿飞\n"));
    }

    /** Runs the service the app asked to start, as Android would. */
    private static Service start(List<Intent> started, Class<? extends Service> type) {
        for (Intent intent : started) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }
}
