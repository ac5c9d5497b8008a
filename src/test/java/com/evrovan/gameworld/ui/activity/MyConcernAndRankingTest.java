/*
 * Tests the follow list and the anchor rankings of the old Mine tab against the server that
 * AppRunner.get reaches. Each anchor followed through follow() is recorded in FOLLOWED, and
 * endProcess unfollows it on the server after the test, so server state does not carry into the
 * next test. The tests read the UI through small helpers: rows flattens a RecyclerView into its
 * titles, row finds one anchor's row, topThree reads a ranking header, and text gathers nested
 * text. Local follow state is checked through FollowDao, with keys built by anchor(). One test
 * stops the Volley queue to hold back replies while the rankings page is shown and left.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.db.FollowDao;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.service.FollowDbSyncService;
import com.evrovan.gameworld.ui.adapter.MyConcernAdapter;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.utils.DeviceIdUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My follows and the anchor rankings, from the old Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MyConcernAndRankingTest {
    /**
     * Static and shared by all tests. It is filled only by follow() and emptied after each test.
     */
    private static final List<String> FOLLOWED = new ArrayList<>();

    @After
    public void endProcess() throws Exception {
        // Each follow is undone with the same device id that added it. This has to run before
        // endProcess, while DeviceIdUtil can still be called.
        for (String id : FOLLOWED) {
            AppRunner.get("http://api.example/operateappLives?operate=del&id=" + id + "&appid=" + DeviceIdUtil.getDeviceId());
        }
        FOLLOWED.clear();
        AppRunner.endProcess();
    }

    @Test
    public void myFollowsListTheFollowedAnchorsLiveAndOfflineAndStoreThemLocally() throws Exception {
        follow("L1001");
        follow("L1003");
        RecyclerView list = myFollows(AppRunner.oldMain()).findViewById(R.id.listview);

        // split takes a regex, so the pipe is escaped. Without the escape the string would split
        // between every character.
        List<String> rows = Arrays.asList(rows(list).split("\\|"));
        // The expected order is: the follows heading first, then the live section and its live
        // anchor, then the offline section and its anchor, and the recommended section last.
        assertEquals(0, rows.indexOf("我关注的主播"));
        assertTrue(rows.indexOf("直播中") < rows.indexOf("阿飞"));
        assertTrue(rows.indexOf("阿飞") < rows.indexOf("未开播"));
        assertTrue(rows.indexOf("未开播") < rows.indexOf("老K"));
        assertTrue(rows.indexOf("老K") < rows.indexOf("推荐主播"));
        // The wait's result is ignored. The two asserts below fail instead if the local store
        // never catches up.
        AppRunner.await(() -> followed("L1003"), 3000);
        assertTrue(followed("L1001"));
        assertTrue(followed("L1003"));
    }

    @Test
    public void rankingsShowTheTopThreeAndTheGameSelectorSwitchesTheList() throws Exception {
        Activity main = AppRunner.oldMain();
        Activity page = AppRunner.oldMineRow(main, R.id.commentator_ranking);
        AppRunner.run(2000);
        ViewPager games = page.findViewById(R.id.info_viewpager);
        TabLayout tabs = page.findViewById(R.id.tab_layout);

        assertEquals("全部主播", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        assertEquals("一只鱼|枪神|老K", topThree(games));
        page.findViewById(R.id.look_more).performClick();
        AppRunner.run(500);
        GridView grid = page.findViewById(R.id.super_gridview);
        // Searches the laid-out cells for the game's name. A cell's adapter position is its child
        // index plus the first visible position.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (text(cell).equals("王者荣耀")) {
                grid.performItemClick(cell, grid.getFirstVisiblePosition() + i, 0);
            }
        }
        AppRunner.run(2000);

        assertEquals("王者荣耀", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        assertEquals("一只鱼|星星|阿木", topThree(games));
        // After a choice the selector grid is gone from the whole window, not just hidden.
        assertTrue(AppRunner.views(page.getWindow().getDecorView(), R.id.super_gridview).isEmpty());
    }

    @Test
    public void rankingsLeftBeforeTheyCameLoadOnReturn() throws Exception {
        Activity main = AppRunner.oldMain();
        main.findViewById(R.id.tab_mine).performClick();
        AppRunner.run(500);
        main.findViewById(R.id.commentator_ranking).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // a slow network: nothing is answered while the page is first shown and left
        Field field = RequestManager.class.getDeclaredField("queue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(RequestManager.getInstance());
        queue.stop();
        ActivityController<? extends Activity> page;
        try {
            page = AppRunner.controller(next);
            AppRunner.run(500);
            page.pause().stop();
        } finally {
            // Runs even if starting the page throws. Otherwise the queue would stay stopped and
            // the requests made later in this test would never be sent.
            queue.start();
        }
        // The held requests now go out and are answered while the page is stopped. The page must
        // then still show them once it is resumed.
        AppRunner.run(1000);
        page.restart().start().resume();
        AppRunner.run(2000);

        TabLayout tabs = page.get().findViewById(R.id.tab_layout);
        assertTrue(tabs.getTabCount() > 0);
        assertEquals("全部主播", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
    }

    @Test
    public void unfollowingFromMyFollowsTakesTheAnchorOutOfTheListAndTheServer() throws Exception {
        follow("L1001");
        follow("L1003");
        RecyclerView list = myFollows(AppRunner.oldMain()).findViewById(R.id.listview);
        View row = row(list, "阿飞");
        // The unfollow button becomes reachable only after the row's more panel is opened.
        row.findViewById(R.id.content_open_more).performClick();
        row.findViewById(R.id.hide_cancel_follow).performClick();
        AppRunner.run(2000);

        List<String> rows = Arrays.asList(rows(list).split("\\|"));
        // Only rows before the recommended heading count as follows. The anchor can still appear
        // in the recommended part below it.
        assertFalse(rows.subList(0, rows.indexOf("推荐主播")).contains("阿飞"));
        assertTrue(rows.contains("老K"));
        // He comes back at the end of the list, among the recommended anchors.
        List<GameInfo> all = ((MyConcernAdapter) list.getAdapter()).getData();
        // The unfollowed anchor is second to last in the adapter's data, with the recommended-item
        // layout as its type.
        assertEquals("阿飞", all.get(all.size() - 2).getCommentator());
        assertEquals(R.layout.my_concern_rec_item, all.get(all.size() - 2).getItemType());
        // The server's follow list must no longer contain the id as a quoted JSON string.
        assertFalse(AppRunner.get("http://api.example/getMyConcernAndRecData?rec=0&appid=" + DeviceIdUtil.getDeviceId())
                .contains("\"L1001\""));
        assertFalse(followed("L1001"));
    }

    @Test
    public void thePushSwitchOfAFollowedAnchorTurnsItsLiveReminderOff() throws Exception {
        follow("L1001");
        follow("L1003");
        Activity main = AppRunner.oldMain();
        // The sync service that the main screen asked to start is run by hand, because Robolectric
        // does not run started services on its own.
        startService(FollowDbSyncService.class);
        AppRunner.await(() -> followed("L1003"), 3000);
        RecyclerView list = myFollows(main).findViewById(R.id.listview);
        CompoundButton pushSwitch = row(list, "阿飞").findViewById(R.id.content_push_switch);
        assertTrue(pushSwitch.isChecked());

        pushSwitch.performClick();
        AppRunner.run(500);

        assertFalse(pushSwitch.isChecked());
        // The switch state is stored for each anchor: turning one off leaves the other followed
        // anchor's switch on.
        assertFalse(new FollowDao(Application.getInstance(), GameInfo.class).isOpenPushSwitch(anchor("L1001")));
        assertTrue(new FollowDao(Application.getInstance(), GameInfo.class).isOpenPushSwitch(anchor("L1003")));
    }

    /** Follows the anchor as this device's user on the server (as from another screen earlier). */
    static void follow(String id) {
        // The id is recorded before the request, so cleanup removes it even if the request fails.
        FOLLOWED.add(id);
        AppRunner.get("http://api.example/operateappLives?operate=add&id=" + id + "&appid=" + DeviceIdUtil.getDeviceId());
    }

    /** Runs the service of this class the app asked to start, as Android would. */
    static Service startService(Class<? extends Service> type) {
        // Each queued service intent is taken off the queue as it is read. Intents for other
        // services are dropped, not kept.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(type.getName())) {
                // Builds the service with the app's own intent and runs onCreate and then
                // onStartCommand, with flags 0 and start id 1.
                return Robolectric.buildService(type, next).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private static Activity myFollows(Activity main) throws Exception {
        Activity page = AppRunner.oldMineRow(main, R.id.my_follow);
        AppRunner.run(2000);
        return page;
    }

    private static GameInfo anchor(String id) {
        // Builds the lookup key passed to FollowDao, with the same id set as both id and live id
        // and the info type "live".
        GameInfo info = new GameInfo();
        info.setId(id);
        info.setInfotype("live");
        info.setLiveid(id);
        return info;
    }

    private static boolean followed(String id) {
        return new FollowDao(Application.getInstance(), GameInfo.class).isFollowed(anchor(id));
    }

    /** The rows' titles (section titles, anchor names) in order, joined by "|". */
    private static String rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // All three title ids are tried on each row, so a row holding more than one of them
            // adds each text in this order.
            for (int id : new int[]{R.id.title, R.id.content_avator_name, R.id.title_textView}) {
                if (row.findViewById(id) != null) {
                    out.add(((TextView) row.findViewById(id)).getText().toString());
                }
            }
        }
        return String.join("|", out);
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.content_avator_name);
            // contentEquals compares the TextView's CharSequence directly, without first turning
            // it into a String.
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(list));
    }

    /** Ranks one, two and three in the header of the game page shown. */
    private static String topThree(ViewPager games) {
        // Reads the fragment for the current page and its view. The assert fails if that fragment
        // has no view yet.
        View shown = ((FragmentStatePagerAdapter) games.getAdapter()).getItem(games.getCurrentItem()).getView();
        assertNotNull(shown);
        return text(shown.findViewById(R.id.commentator_name_textView_1)) + "|"
                + text(shown.findViewById(R.id.commentator_name_textView_2)) + "|"
                + text(shown.findViewById(R.id.commentator_name_textView_3));
    }

    /**
     * A TextView gives its own text. A ViewGroup gives its children's texts joined in child order
     * with no separator, and any other view gives "".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(text(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
