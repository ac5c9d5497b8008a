/*
 * Checks the pingbacks the app sends by reading back the records kept by the pingback host. The
 * helper last fetches the full record list on every call and returns the newest match, so the
 * tests poll it through AppRunner.await until the expected event shows up. One test triggers a
 * pingback through tab clicks on Home, the other by calling PingBack directly, and both then check
 * the fields of the record found.
 */
package com.fenrivio.zai.live.statistics;

import android.app.Activity;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pingbacks the app sends as the user moves around, as the stub's pingback host records them. */
@RunWith(RobolectricTestRunner.class)
public class PingBackTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /** The last pingback recorded with the given field value, or null. */
    static JsonObject last(String field, String value) throws Exception {
        // Each call reads the whole list again, so a record that arrives between polls is seen on
        // the next call.
        try (InputStreamReader in = new InputStreamReader(new URL("http://pingback.example/_stub/pingbacks").openStream(), StandardCharsets.UTF_8)) {
            JsonArray all = new JsonParser().parse(in).getAsJsonArray();
            JsonObject found = null;
            for (JsonElement e : all) {
                JsonObject p = e.getAsJsonObject();
                // The loop keeps overwriting found, so when several records match, the one listed
                // last wins. A record without the field is skipped rather than failing on get.
                if (p.has(field) && value.equals(p.get(field).getAsString())) found = p;
            }
            return found;
        }
    }

    @Test
    public void tabSwitchesReachThePingbackHostWithTheirFields() throws Exception {
        Activity home = AppRunner.home();
        // The category tab is clicked first so that the mine tab's pingback records "catelist" as
        // the screen it came from.
        home.findViewById(R.id.categoryItem).performClick();
        home.findViewById(R.id.mineItem).performClick();
        // Taken after the clicks. uigs_t is compared against it minus 1000 ms, which skips records
        // older than this test while allowing up to a second of clock difference.
        long start = System.currentTimeMillis();
        assertTrue(AppRunner.await(() -> {
            try {
                JsonObject p = last("showtype", "mine");
                return p != null && Long.parseLong(p.get("uigs_t").getAsString()) >= start - 1000;
            } catch (Exception e) {
                // A read or parse failure is rethrown unchecked instead of being reported as "not
                // yet".
                throw new AssertionError(e);
            }
        }, 5000));
        JsonObject mine = last("showtype", "mine");
        assertEquals("catelist", mine.get("refertype").getAsString());
        assertEquals("android", mine.get("os").getAsString());
        assertEquals("galaxy_game_search", mine.get("uigs_productid").getAsString());
        // Only the length is checked, because the value changes on every run.
        assertTrue(mine.get("transactionid").getAsString().length() > 13);
    }

    @Test
    public void shortVideoFailuresCarryTheirOwnFields() throws Exception {
        AppRunner.home();
        // Called directly rather than through a player. The recorded errortype "player" and
        // sub_module "shortvideo" are not among the arguments passed, so they are set by the
        // method itself; the last argument "decoder" is not what appears as errortype.
        PingBack.getInstance().shortvideoplayfail("S3001", "作者", "源", "标题", "http://v.example/S3001", "decoder");
        assertTrue(AppRunner.await(() -> {
            try {
                return last("eventid", "shortvideoplayfail") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 5000));
        JsonObject fail = last("eventid", "shortvideoplayfail");
        assertEquals("S3001", fail.get("id").getAsString());
        assertEquals("player", fail.get("errortype").getAsString());
        assertEquals("shortvideo", fail.get("sub_module").getAsString());
        assertTrue(fail.has("ip"));
    }
}
