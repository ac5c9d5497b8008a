/*
 * Checks the page pingbacks of the old main screen against the log of the pingback server. last
 * reads that log and picks the newest matching record, and each check counts only records sent
 * after the test began.
 */
package com.evrovan.gameworld.statistics;

import android.app.Activity;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The old main screen's page pingbacks reach the pingback host. */
@RunWith(RobolectricTestRunner.class)
public class PingBackTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /** The last pingback the server recorded with the showtype, sent at or after the time, or null. */
    private static JsonObject last(String showType, long since) {
        JsonObject found = null;
        // Records are kept in log order, so the last match wins; only records with a showtype
        // field are looked at.
        for (JsonElement e : new JsonParser().parse(AppRunner.get("http://pb.acme.example/_stub/pingbacks")).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("showtype") && showType.equals(p.get("showtype").getAsString())
                    && Long.parseLong(p.get("uigs_t").getAsString()) >= since) {
                found = p;
            }
        }
        return found;
    }

    @Test
    public void theGamesTabSendsItsPagePingbackWithThePageBeforeAsReferrer() throws Exception {
        // Taken before the app starts, so pingbacks from earlier tests in the server's log are
        // left out.
        long start = System.currentTimeMillis();
        Activity main = AppRunner.oldMain();
        // The home push opens the headlines tab; a tap on the games tab moves on from there.
        main.findViewById(R.id.tab_catelist).performClick();
        // The pingback is sent in the background, so it is awaited for up to five seconds.
        assertTrue(AppRunner.await(() -> last("catelist", start) != null, 5000));
        JsonObject ping = last("catelist", start);
        // refertype names the page shown before the tab: hpinit, the home page's start.
        assertEquals("hpinit", ping.get("refertype").getAsString());
        assertEquals("galaxy_game_search", ping.get("uigs_productid").getAsString());
        assertEquals("android", ping.get("os").getAsString());
        // The start page's own pingback was sent as well.
        assertNotNull(last("hpinit", start));
    }
}
