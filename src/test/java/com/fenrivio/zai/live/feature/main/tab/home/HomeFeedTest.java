/*
 * Exercises the home feed tab from app start. It covers the mix of item types, paging with a
 * failed and retried page, pull-to-refresh after the end, the fold arrow, the taps that open other
 * screens, and the offline tip. Tests reach MainFragment by its tag and read its homeAdapter
 * directly. position and count scan that adapter's data by item type, and scrollToEnd keeps asking
 * the list for its last row so that pages load one after another. One step calls ApiClient the way
 * the app does, to compare the feed with what the stub serves.
 */
package com.fenrivio.zai.live.feature.main.tab.home;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.pojo.DataItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home feed tab, from the app's start against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void feedShowsAlbumsAnchorsAndRecommendationsAndPagesUntilTheListEnds() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRunner.home();
        MainFragment fragment = (MainFragment) home.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG_NAME);
        HomeAdapter adapter = fragment.homeAdapter;
        // Waits until an item of type 6 exists, the type later counted to find which page comes
        // next.
        AppRunner.await(() -> position(adapter, 6) >= 0, 5000);
        Set<Integer> types = new HashSet<>();
        for (Object item : adapter.getData()) {
            types.add(((HomeItem) item).getItemType());
        }
        assertTrue(types.contains(9) && types.contains(1) && types.contains(6));

        AppRunner.run(1000); // a page asked at once for a short list ends first
        // The data count after the first page, taken before going offline; it is also the index of
        // the first item that any later page adds.
        int firstPage = adapter.getDataCount();
        // For example, 20 items of type 6 give 20 / 10 + 1 = page 3 as the page asked for while
        // offline.
        int failedPage = count(adapter, 6) / 10 + 1; // the stub's pages hold 10
        // The next page fails offline; once online, a drag at the list's end asks again.
        RecyclerView list = home.findViewById(R.id.recycler_view);
        AppRunner.offline(true);
        list.scrollToPosition(adapter.getItemCount() - 1);
        AppRunner.run(1000);
        // The offline request must add nothing.
        assertEquals(firstPage, adapter.getDataCount());
        AppRunner.offline(false);
        AppRunner.drag(list);
        AppRunner.await(() -> adapter.getDataCount() > firstPage, 3000);
        // the failed page itself, asked as the app asks it (the same device and sign-in)
        List<DataItem> failed = ApiClient.getApi().getRecommends(Collections.singletonMap("pno", "" + failedPage)).blockingFirst().getDatas();
        // The first item after the earlier pages must be the first item of the failed page, so the
        // retry asked for that same page rather than skipping it.
        assertEquals(failed.get(0).getId(), ((DataItem) ((HomeItem) adapter.getData().get(firstPage)).getData()).getId());
        scrollToEnd(home, adapter);
        assertTrue(AppRunner.screenText(home).contains("没有更多了"));
    }

    @Test
    public void pullToRefreshAfterTheEndPagesAgain() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRunner.home();
        MainFragment fragment = (MainFragment) home.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG_NAME);
        scrollToEnd(home, fragment.homeAdapter);
        assertTrue(AppRunner.screenText(home).contains("没有更多了"));
        // Refreshing after the end must clear the end state, since paging afterwards has to add
        // items again.
        fragment.onRefresh();
        AppRunner.run(1000);
        int firstPage = fragment.homeAdapter.getDataCount();
        scrollToEnd(home, fragment.homeAdapter);
        assertTrue(fragment.homeAdapter.getDataCount() > firstPage);
    }

    private static void scrollToEnd(FragmentActivity home, HomeAdapter adapter) throws Exception {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Twelve rounds, each scrolling to the last row of the current count with 400 ms between,
        // so successive pages load until the stub runs out.
        for (int i = 0; i < 12; i++) {
            list.scrollToPosition(adapter.getItemCount() - 1);
            AppRunner.run(400);
        }
    }

    @Test
    public void tapsOpenTheAlbumPagerTheAlbumListSearchAndThePlayer() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRunner.home();
        View root = home.getWindow().getDecorView();
        // Drops Home's pending start so that each assertion sees only its own tap's start.
        AppRunner.nextStarted();
        AppRunner.views(root, R.id.iv_pic).get(0).performClick();
        assertEquals("com.fenrivio.zai.live.feature.playlist.detail.PlayListDetailActivity", AppRunner.nextStarted());
        AppRunner.views(root, R.id.tv_play_more).get(0).performClick();
        assertEquals("com.fenrivio.zai.live.feature.playlist.list.PlayListActivity", AppRunner.nextStarted());
        AppRunner.views(root, R.id.iv_right).get(0).performClick();
        assertEquals("com.fenrivio.zai.live.feature.search.activity.SearchActivity", AppRunner.nextStarted());
        // The first root view is a feed row; the test only checks that some activity starts.
        AppRunner.views(root, R.id.root).get(0).performClick();
        AppRunner.run(500);
        assertTrue(AppRunner.nextStarted() != null);
    }

    @Test
    public void foldArrowShowsAndHidesTheFoldedAnchorsAndARecommendedVideoPlays() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRunner.home();
        MainFragment fragment = (MainFragment) home.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG_NAME);
        // The number of type 1 items while folded, used as the baseline for both taps.
        int folded = count(fragment.homeAdapter, 1);
        View root = home.getWindow().getDecorView();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Scrolls to the first type 3 item so that its show_all arrow is bound before the tap.
        list.scrollToPosition(position(fragment.homeAdapter, 3));
        AppRunner.run(300);
        AppRunner.views(root, R.id.show_all).get(0).performClick();
        AppRunner.run(300);
        // Unfolding adds type 1 items to the adapter, and a second tap on the arrow must bring the
        // count back to folded.
        int unfolded = count(fragment.homeAdapter, 1);
        assertTrue(unfolded > folded);
        list.scrollToPosition(position(fragment.homeAdapter, 3));
        AppRunner.run(300);
        AppRunner.views(root, R.id.show_all).get(0).performClick();
        AppRunner.run(300);
        assertEquals(folded, count(fragment.homeAdapter, 1));

        list.scrollToPosition(position(fragment.homeAdapter, 6));
        AppRunner.run(300);
        // Drains the starts left from the fold taps, so only the recommended row's start is
        // checked.
        AppRunner.nextStarted();
        AppRunner.views(list, R.id.ll_item).get(0).performClick();
        AppRunner.run(300);
        assertTrue(AppRunner.nextStarted() != null);
    }

    private static int position(HomeAdapter adapter, int type) {
        // Scans only getDataCount items and returns the first index of the type, or -1 if there is
        // none.
        for (int i = 0; i < adapter.getDataCount(); i++) {
            if (((HomeItem) adapter.getData().get(i)).getItemType() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts items of the given type across all of the adapter's data.
     */
    private static int count(HomeAdapter adapter, int type) {
        int count = 0;
        for (Object item : adapter.getData()) {
            count += ((HomeItem) item).getItemType() == type ? 1 : 0;
        }
        return count;
    }

    @Test
    public void offlineShowsItsTipsAndPullToRefreshReloadsOnceOnline() throws Exception {
        // Goes offline before Home starts, so its first load fails and shows the tip.
        AppRunner.offline(true);
        FragmentActivity home = (FragmentActivity) AppRunner.home();
        View tips = home.findViewById(R.id.no_net_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());

        AppRunner.offline(false);
        MainFragment fragment = (MainFragment) home.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG_NAME);
        // Back online, a refresh must hide the tip and fill the feed.
        fragment.onRefresh();
        AppRunner.run(1000);
        assertEquals(View.GONE, tips.getVisibility());
        assertTrue(fragment.homeAdapter.getDataCount() > 0);
    }
}
