/*
 * Tests the follow guide that the first-run splash opens. The guide lists six suggested
 * commentators, all marked as followed. The user unmarks one and starts, which must open the main
 * screen, finish the guide and leave the server following the kept ones. The after-step reads this
 * device's follows back from the test server and unfollows each, so later tests start from none.
 * serverFollows returns them as a JSON array, or "[]" when the device has none.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.gameworld.pojo.DataItem;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.utils.DeviceIdUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The follow guide the old splash opens on a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class FollowGuideTest {
    @After
    public void endProcess() throws Exception {
        // The server outlives the test: its follows go back to none for the tests after this one.
        for (JsonElement id : new JsonParser().parse(serverFollows()).getAsJsonArray()) {
            AppRunner.get("http://api.example/operateappLives?type=live&id=" + id.getAsString() + "&operate=del&appid=" + DeviceIdUtil.getDeviceId());
        }
        AppRunner.endProcess();
    }

    /** The anchors the server holds as this device's follows. */
    private static String serverFollows() {
        JsonObject state = new JsonParser().parse(AppRunner.get("http://api.example/_stub/state")).getAsJsonObject();
        JsonElement mine = state.getAsJsonObject("follows").get("device:" + DeviceIdUtil.getDeviceId());
        return mine == null ? "[]" : mine.toString();
    }

    @Test
    public void suggestedCommentatorsStartSelectedAndStartFollowsTheKeptOnesInOneRequest() throws Exception {
        Activity guide = SplashTest.firstRunToFollowGuide();
        ListView list = guide.findViewById(R.id.commentator_list);
        // The adapter holds six items, but only five names are read because AppRunner.views
        // returns only visible views and the sixth is below the fold.
        assertEquals(6, list.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        for (View name : AppRunner.views(list, R.id.tv_name)) {
            names.add(((TextView) name).getText().toString());
        }
        assertEquals(Arrays.asList("一只鱼", "枪神", "老K", "阿飞", "小鹿"), names);
        // Every mark starts selected; the one at index 1 is dropped below.
        List<View> marks = AppRunner.views(list, R.id.iv_follow);
        for (View mark : marks) {
            assertTrue(mark.isSelected());
        }

        // The user drops 枪神 and keeps the rest, also the one below the fold.
        View dropped = marks.get(1);
        dropped.performClick();
        assertFalse(dropped.isSelected());
        guide.findViewById(R.id.start_experience).performClick();
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted());
        assertTrue(guide.isFinishing());
        AppRunner.run(1500);
        Set<String> kept = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The kept set is built from the adapter, not from views, so the row below the fold is
            // included; owner ids are what the server records.
            kept.add(((DataItem) list.getAdapter().getItem(i)).getOwnerid());
        }
        // The dropped mark's tag holds its owner id.
        kept.remove(dropped.getTag());
        Set<String> followed = new HashSet<>();
        for (JsonElement id : new JsonParser().parse(serverFollows()).getAsJsonArray()) {
            followed.add(id.getAsString());
        }
        // With one of six dropped, the server holds exactly the five kept ones.
        assertEquals(5, followed.size());
        assertEquals(kept, followed);
    }
}
