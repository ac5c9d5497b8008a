/*
 * Tests the streamer page opened from a live push of anchor L1002, against a test server whose
 * follow state outlives each test. openFromPush builds the push intent, starts it and waits until
 * the list has more than one item. serverFollows reads the server's follows for this device, and
 * followRows reads the push switch from the local follow table. Together these let every follow
 * action be checked on both the server and the device. The after-step sends an unfollow for L1002
 * before ending the process, so each test starts with no follow.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.player_new.NewPlayerActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The streamer page, opened from a live push. */
@RunWith(RobolectricTestRunner.class)
public class CommentatorTest {
    @After
    public void endProcess() throws Exception {
        // The server outlives the test: its follows go back to none for the tests after this one.
        AppRunner.get("http://api.example/operateappLives?type=live&id=L1002&operate=del&appid=" + DeviceIdUtil.getDeviceId());
        AppRunner.endProcess();
    }

    /** The anchors the server holds as this device's follows. */
    private static String serverFollows() {
        // The state's follows object keys each device as "device:" plus its id; a device without
        // an entry yields "[]", so a contains check on it fails.
        JsonObject state = new JsonParser().parse(AppRunner.get("http://api.example/_stub/state")).getAsJsonObject();
        JsonElement mine = state.getAsJsonObject("follows").get("device:" + DeviceIdUtil.getDeviceId());
        return mine == null ? "[]" : mine.toString();
    }

    /** Opens the streamer page from the live push of L1002 (小鹿) and waits for its rows. */
    private static Activity openFromPush() throws Exception {
        AppRunner.run(1000);
        Activity page = AppRunner.start(AppRunner.push("{\"type\":1,\"liveids\":[\"L1002\"]}"));
        ListView list = page.findViewById(R.id.listview);
        // More than one adapter item means rows past the header have arrived.
        assertTrue(AppRunner.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 5000));
        AppRunner.run(300);
        return page;
    }

    /** The follow-table rows of the anchor: pushswitch of each. */
    private static String followRows(String liveId) {
        StringBuilder rows = new StringBuilder();
        // The database is read directly so the test sees what was stored, not what is shown; each
        // row adds its pushswitch and a semicolon, so "" means no row and "1;" means one row with
        // the switch on.
        try (Cursor c = Application.getInstance().getDatabase()
                .rawQuery("select pushswitch from tb_follow where liveid = ?", new String[]{liveId})) {
            while (c.moveToNext()) {
                rows.append(c.getString(0)).append(';');
            }
        }
        return rows.toString();
    }

    @Test
    public void aLivePushOpensTheStreamerWithHisRoomAndVideosAndAVideoTapPlays() throws Exception {
        Activity page = openFromPush();
        String screen = AppRunner.screenText(page);
        assertTrue(screen.contains("小鹿"));
        assertTrue(screen.contains("下路双人组排位"));
        assertTrue(screen.contains("直播中"));
        assertTrue(screen.contains("辅助视野布置技巧"));
        assertTrue(screen.contains("关注TA"));

        ListView list = page.findViewById(R.id.listview);
        // header, the room, the videos' sort row, the video
        list.performItemClick(null, 3, 3);
        Activity player = AppRunner.startNext();
        assertTrue(player instanceof NewPlayerActivity);
    }

    @Test
    public void followThenUnfollowReachesTheServerAndTheFollowTable() throws Exception {
        Activity page = openFromPush();
        View follow = page.findViewById(R.id.title_click_to_follow);
        follow.performClick();
        // The 1.5-second run lets the follow request finish and the button update.
        AppRunner.run(1500);
        assertTrue(AppRunner.screenText(page).contains("已关注"));
        assertTrue(serverFollows().contains("\"L1002\""));
        // Following adds exactly one row, with its push switch on.
        assertEquals("1;", followRows("L1002"));

        follow.performClick();
        AppRunner.run(1500);
        assertTrue(AppRunner.screenText(page).contains("关注TA"));
        assertFalse(serverFollows().contains("\"L1002\""));
        // Unfollowing removes the row instead of clearing its switch.
        assertEquals("", followRows("L1002"));
    }

    @Test
    public void thePushSwitchIsStoredForTheAnchorInTheFollowTable() throws Exception {
        Activity page = openFromPush();
        page.findViewById(R.id.title_click_to_follow).performClick();
        AppRunner.run(1500);
        ToggleButton push = page.findViewById(R.id.content_push_switch);
        assertTrue(push.isChecked());

        // The toggle is held pressed around the click, as it is under a real finger.
        push.setPressed(true);
        push.performClick();
        push.setPressed(false);
        AppRunner.run(300);
        // Turning the switch off stores 0 in the same single row.
        assertEquals("0;", followRows("L1002"));

        page.finish();
        // Opening the page again from the push shows that both the switch and the follow are read
        // back from storage, not kept by the finished page.
        Activity again = openFromPush();
        assertFalse(((ToggleButton) again.findViewById(R.id.content_push_switch)).isChecked());
        assertTrue(AppRunner.screenText(again).contains("已关注"));
    }
}
