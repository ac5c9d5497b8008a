/*
 * Robolectric tests of three start-up duties: the running app object, the upgrade of an old
 * on-disk database, and the delivery of connectivity broadcasts to registered listeners. Each test
 * lets the app work with AppRunner.run before it checks, and AppRunner.endProcess runs after every
 * test.
 */
package com.evrovan.gameworld;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.evrovan.gameworld.config.ActionReporter;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs O1 (the older start-up inside the app's start) and O35 (network status). */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void theRunningAppIsTheOldServiceLocatorWithItsStartUpDone() throws Exception {
        AppRunner.run(1500);
        // assertSame needs the two accessors to hand back one and the same object, not two equal
        // ones.
        assertSame(App.getApp(), Application.getInstance());
        assertTrue(Application.getInstance().getDatabase().isOpen());
        // The push registration went through the old network layer to the server, with the app's channel.
        assertTrue(AppRunner.get("http://api.example/_stub/state").matches("(?s).*\"pushInfos\":\\{\"[^\"]+\":\"" + App.channel + "\"}.*"));
    }

    @Test
    public void aVersionOneDatabaseIsUpgradedKeepingItsFollows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Writes a version 1 database file by hand under the app's database name, with the old
        // tables: tb_follow has no pushswitch column yet and holds a single row whose jsid is js1.
        SQLiteDatabase old = context.openOrCreateDatabase("user_db.db", Context.MODE_PRIVATE, null);
        old.execSQL("create table tb_collect ( _id integer primary key autoincrement ,id VARCHAR);");
        old.execSQL("create table tb_follow ( _id integer primary key autoincrement ,id VARCHAR,jsid VARCHAR);");
        ContentValues follow = new ContentValues();
        follow.put("jsid", "js1");
        old.insert("tb_follow", null, follow);
        old.setVersion(1);
        // The handle is closed before getDatabase so that the app opens the file itself and meets
        // version 1.
        old.close();

        SQLiteDatabase db = Application.getInstance().getDatabase();
        // Version 3 shows that the upgrade carried the file from 1 all the way to 3.
        assertEquals(3, db.getVersion());
        try (Cursor row = db.rawQuery("select jsid, pushswitch from tb_follow", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("js1", row.getString(0));
            // The new pushswitch column of the kept row is filled from
            // ActionReporter.isPushEnabled, "1" when on and "0" when off, so the check holds under
            // either setting.
            assertEquals(ActionReporter.isPushEnabled() ? "1" : "0", row.getString(1));
        }
        // A count query always yields one row, so this passes only if tb_anchor_time now exists; a
        // missing table would make rawQuery throw.
        try (Cursor recordings = db.rawQuery("select count(*) from tb_anchor_time", null)) {
            assertTrue(recordings.moveToFirst());
        }
    }

    @Test
    public void networkListenersHearEachChangeOfConnection() throws Exception {
        AppRunner.run(1000);
        List<Integer> heard = new ArrayList<>();
        // Records each int the receiver hands its listeners, in order.
        NetStatusReceiver.NetStatusListener listener = heard::add;
        Application.getInstance().getNetStatusReceiver().addListener(listener);
        assertTrue(NetStatusReceiver.isNetworkAvailable());

        AppRunner.offline(true);
        // The receiver learns of a change only through this broadcast, so it is sent after each
        // switch as the system would.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.run(200);
        assertFalse(NetStatusReceiver.isNetworkAvailable());
        AppRunner.offline(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.run(200);
        assertTrue(NetStatusReceiver.isWifi());
        // One value per broadcast: 0 when the connection dropped, then 1 once it came back on
        // Wi-Fi.
        assertEquals(2, heard.size());
        assertEquals(0, (int) heard.get(0));
        assertEquals(1, (int) heard.get(1));
    }
}
