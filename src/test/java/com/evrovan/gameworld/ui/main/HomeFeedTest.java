/*
 * Checks the old home feed tab against the server's per-device data: followed anchors,
 * recommendations, the search icon, paging in tens and pull-to-refresh. Follow state lives on the
 * server under the device id, so tests set it with follow and endProcess undoes it.
 * recommendationTitles asks the server for the expected pages directly. frames and pullDown step
 * the main looper one frame at a time, which the animated pull-down header needs.
 */
package com.evrovan.gameworld.ui.main;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrovan.gameworld.ui.activity.SearchActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old home feed tab (MainActivity tab 0). */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @After
    public void endProcess() throws Exception {
        // Both anchors are unfollowed before the reset, because the server keeps follow state
        // between tests.
        follow("L1003", false);
        follow("L2001", false);
        AppRunner.endProcess();
    }

    @Test
    public void theFeedShowsTheFollowedAnchorsAndTheRecommendationsAndTheSearchIconOpensSearch() throws Exception {
        AppRunner.run(1000);
        follow("L1003", true);
        Activity main = homeTab();

        assertTrue(texts(main, R.id.avatar_name).contains("老K"));
        assertTrue(AppRunner.screenText(main).contains("休息中"));
        assertTrue(AppRunner.screenText(main).contains("为你推荐"));
        // The first title on screen must be the first title of page 1 of the server's
        // recommendations.
        assertEquals(recommendationTitles(1).get(0), texts(main, R.id.tv_title).get(0));

        // nextStarted returns null once no recorded start is left. Draining the list makes the
        // next call report only the search tap.
        while (AppRunner.nextStarted() != null) {
            // the screens opened before the tap (the upgrade offer)
        }
        // The whole window is searched, and exactly one visible search icon must exist.
        List<View> search = AppRunner.views(main.getWindow().getDecorView(), R.id.iv_right);
        assertEquals(1, search.size());
        search.get(0).performClick();
        assertEquals(SearchActivity.class.getName(), AppRunner.nextStarted());
    }

    @Test
    public void scrollingPagesTheRecommendationsInTensToTheirEnd() throws Exception {
        Activity main = homeTab();
        RecyclerView list = list(main);
        List<Integer> added = new ArrayList<>();
        // Eight scrolls of 1500 px each, starting from the item count the feed arrived with.
        for (int i = 0, count = list.getAdapter().getItemCount(); i < 8; i++) {
            list.scrollBy(0, 1500);
            AppRunner.run(500);
            // a page that comes late is counted once its loading row has gone; a row just inserted
            // shows no view until the list lays it out
            AppRunner.await(() -> !list.hasPendingAdapterUpdates()
                    && AppRunner.views(list, R.id.pb_load_more).isEmpty(), 5000);
            // Growth is recorded per scroll. For example, going from 12 items to 22 records a page
            // of 10.
            if (list.getAdapter().getItemCount() != count) {
                added.add(list.getAdapter().getItemCount() - count);
                count = list.getAdapter().getItemCount();
            }
        }
        // page 1 came with the feed, then each further page of the server's until an empty one
        List<Integer> pages = new ArrayList<>();
        // Pages are fetched from page 2 on until one comes back empty. For example, pages of 10,
        // 10 and 3 followed by an empty one give [10, 10, 3].
        for (int page = 2; !recommendationTitles(page).isEmpty(); page++) {
            pages.add(recommendationTitles(page).size());
        }
        // Each page must be appended once and in order, so eight scrolls must be enough to reach
        // the server's last page.
        assertEquals(pages, added);
        assertTrue(AppRunner.views(list, R.id.pb_load_more).isEmpty());
        List<String> titles = texts(main, R.id.tv_title);
        // The last page is pages.size() + 1, because page 1 came with the feed.
        List<String> last = recommendationTitles(pages.size() + 1);
        assertEquals(last.get(last.size() - 1), titles.get(titles.size() - 1));
    }

    @Test
    public void pullingDownReloadsTheFeed() throws Exception {
        AppRunner.run(1000);
        follow("L1003", true);
        Activity main = homeTab();
        assertTrue(texts(main, R.id.avatar_name).contains("老K"));
        // The second anchor is not followed yet, so it must not appear before the reload.
        assertFalse(texts(main, R.id.avatar_name).contains("一只鱼"));

        // The follow goes to the server after the feed has loaded, so only a reload can show it.
        follow("L2001", true);
        pullDown(main.findViewById(R.id.fragment_rotate_header_with_text_view_frame));
        frames(4000);
        assertTrue(texts(main, R.id.avatar_name).containsAll(List.of("一只鱼", "老K")));
    }

    /** Follows (or unfollows) an anchor for this device, as the app's follow buttons do. */
    private static void follow(String anchorId, boolean follow) {
        AppRunner.get("http://api.example/operateappLives?appid=" + DeviceIdUtil.getDeviceId()
                + "&id=" + anchorId + "&operate=" + (follow ? "add" : "del"));
    }

    /** The titles of one page of the server's recommendations for this device. */
    private static List<String> recommendationTitles(int page) {
        List<String> titles = new ArrayList<>();
        // Asks for ten titles per page, the page size this test expects the feed to use.
        JsonObject answer = new JsonParser().parse(AppRunner.get("http://api.example/shortVideo/indexRec?appid="
                + DeviceIdUtil.getDeviceId() + "&pno=" + page + "&psize=10")).getAsJsonObject();
        for (JsonElement item : answer.getAsJsonArray("datas")) {
            titles.add(item.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    private static Activity homeTab() throws Exception {
        Activity main = AppRunner.oldMain();
        main.findViewById(R.id.tab_hp).performClick();
        // One second of the app's clock lets the tab's first requests answer.
        AppRunner.run(1000);
        return main;
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.recycler_view);
    }

    /** The texts of the visible views with this id on the feed, top to bottom. */
    private static List<String> texts(Activity main, int id) {
        List<String> texts = new ArrayList<>();
        // views keeps only visible views, in layout order, which for this list is top to bottom.
        for (View view : AppRunner.views(list(main), id)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /**
     * Lets the app run frame by frame. The pull-down header animates with a task that posts itself
     * again until its scroller ends, which on a device runs once a loop; AppRunner.run would run it
     * forever at one instant of the app's clock.
     */
    private static void frames(long millis) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each 16 ms frame first advances the clock and then runs the tasks that are now due.
        for (long t = 0; t < millis; t += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // The cap of 100 tasks stops a task that keeps reposting itself at the same instant
            // from spinning forever.
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            // The short real sleep gives background threads time to post their results.
            Thread.sleep(2);
        }
    }

    /** A finger drags the view down by half its height and lets go. */
    private static void pullDown(View view) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        // Ten moves of height/20 each add up to half the height. For an 800 px view that is 40 px
        // steps, going from y 10 to y 410.
        float x = view.getWidth() / 2f, y = 10;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            y += view.getHeight() / 20f;
            // A frame runs after each move, so the header can follow the finger as it does on a
            // device.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
            frames(16);
        }
        // The release comes 200 ms after the press, slower than a fling.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y, 0));
    }
}
