/*
 * Checks that FollowDbSyncService copies the server's follows into the local tb_follow table, both
 * when the old main screen starts it and after a Wi-Fi connect broadcast. A follow is made on the
 * server through a plain request under the device id, the app is made to ask for the service, and
 * runStartedSyncService then creates and starts that service as Android would before the table is
 * counted.
 */
package com.evrovan.gameworld.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrovan.gameworld.Application;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.utils.DeviceIdUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The follow table mirrors the follows the server holds. */
@RunWith(RobolectricTestRunner.class)
public class FollowDbSyncTest {
    @After
    public void endProcess() throws Exception {
        // The server outlives the test: its follows go back to none for the tests after this one.
        followOnServer("L2001", false);
        followOnServer("L3001", false);
        AppRunner.endProcess();
    }

    /** Follows (or unfollows) the anchor on the server, as the same user on another screen. */
    private static void followOnServer(String id, boolean follow) {
        // operate=add follows and operate=del unfollows, under the same device id the app uses, so
        // the server sees one user.
        AppRunner.get("http://api.example/operateappLives?type=live&id=" + id + "&operate=" + (follow ? "add" : "del")
                + "&appid=" + DeviceIdUtil.getDeviceId());
    }

    /** The anchor's rows in the follow table. */
    private static int followRows(String liveId) {
        try (Cursor c = Application.getInstance().getDatabase()
                .rawQuery("select count(*) from tb_follow where liveid = ?", new String[]{liveId})) {
            // A count query always yields one row, so moveToFirst needs no check.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Runs the sync service the app asked Android to start, as Android would. */
    private static void runStartedSyncService() throws Exception {
        Intent started;
        // Started services are queued in order; other services come first and are skipped until
        // the sync service's intent appears, and an empty queue fails the test.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("FollowDbSyncService was not started", started);
        } while (!FollowDbSyncService.class.getName().equals(started.getComponent().getClassName()));
        // Flags 0 and start id 1 stand for a first plain start, after which the service is given a
        // second and a half to sync.
        Robolectric.buildService(FollowDbSyncService.class, started).create().startCommand(0, 1);
        AppRunner.run(1500);
    }

    @Test
    public void theOldMainScreenSyncsAFollowMadeOnTheServerIntoTheFollowTable() throws Exception {
        AppRunner.run(1000);
        followOnServer("L2001", true);
        AppRunner.oldMain();
        runStartedSyncService();
        assertEquals(1, followRows("L2001"));
    }

    @Test
    public void aWifiConnectBroadcastSyncsAgain() throws Exception {
        AppRunner.run(1000);
        followOnServer("L3001", true);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to a connected Wi-Fi network before the broadcast, so the
        // receiver sees Wi-Fi when it reads the connectivity state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Gives the receiver time to ask for the sync service.
        AppRunner.run(200);
        runStartedSyncService();
        assertEquals(1, followRows("L3001"));
    }
}
