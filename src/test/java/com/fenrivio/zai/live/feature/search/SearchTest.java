/*
 * Opens Search from a fresh Home each time and submits keywords through the keyboard's search
 * action, then checks the hot words, the result lists, the online-anchor filter, the search
 * history and the empty states against the stub server. The search history kept by the app lasts
 * across the openSearch calls within one test, which lets tests reopen Search to see what was
 * saved. The app's state is reset by endProcess only after each test. Each submit waits until the
 * loading view hides, then runs the app a further 500 ms so the lists can fill.
 */
package com.fenrivio.zai.live.feature.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.search.activity.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, opened from the home feed's search button, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Resets the app and the stub server after each test, so history and sign-in do not leak into
     * the next one.
     */
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void hotWordsThenAKeywordShowsResultTabsAndATapPlays() throws Exception {
        Activity search = openSearch();
        ViewGroup hot = search.findViewById(R.id.fl_layout);
        // openSearch has already waited for the hot words, so an empty layout here means none
        // arrived.
        assertTrue(hot.getChildCount() > 0);

        submit(search, "英雄联盟");
        // The tips block hidden means results were shown instead of the empty state.
        assertEquals(View.GONE, search.findViewById(R.id.ll_tips).getVisibility());
        RecyclerView lives = search.findViewById(R.id.rv_living_list);
        assertTrue(lives.getAdapter().getItemCount() > 0);
        // views walks only visible views in layout order, so this is the first shown result row.
        AppRunner.views(lives, R.id.search_item_box).get(0).performClick();
        AppRunner.run(300);
        assertNotNull(AppRunner.nextStarted());

        // An anchor who is not live: no lives, and the previous keyword's lives go.
        submit(search, "老K");
        // The same list now has no rows, so the previous keyword's results were cleared rather
        // than kept.
        assertEquals(0, lives.getAdapter().getItemCount());
    }

    @Test
    public void anchorTabFiltersOnlineAnchors() throws Exception {
        Activity search = openSearch();
        submit(search, "英雄联盟");
        search.findViewById(R.id.btn_anchor).performClick();
        AppRunner.run(500);
        RecyclerView anchors = search.findViewById(R.id.rv_anchor);
        int all = anchors.getAdapter().getItemCount();
        // tv_sort_name is also the id of the history rows' text, so the first visible one on the
        // decor view is taken.
        View sort = AppRunner.views(search.getWindow().getDecorView(), R.id.tv_sort_name).get(0);
        sort.performClick();
        // The popup that the sort tap just showed.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.filter_item_2).performClick();
        AppRunner.run(1000);
        assertEquals("在线主播", ((TextView) sort).getText().toString());
        // The stub's results for this keyword include exactly one anchor who is offline, so the
        // filter leaves all minus one.
        assertTrue(AppRunner.await(() -> anchors.getAdapter().getItemCount() == all - 1, 3000));

        // An anchor who is not live: the online filter leaves no one, and the list shows that.
        submit(search, "老K");
        sort.performClick();
        // The popup taken after the first sort tap is used again here.
        filter.getContentView().findViewById(R.id.filter_item_2).performClick();
        AppRunner.run(1000);
        assertEquals(0, anchors.getAdapter().getItemCount());
    }

    @Test
    public void historyIsAddedOnSearchRemovedOneByOneAndCleared() throws Exception {
        Activity search = openSearch();
        submit(search, "阿飞");
        submit(search, "王者荣耀");
        // Reopening Search shows the history that the two earlier searches saved, one row each.
        search = openSearch();
        ViewGroup history = search.findViewById(R.id.lv_recent_box);
        assertEquals(2, history.getChildCount());

        history.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Removal is not immediate, so the count is awaited.
        assertTrue(AppRunner.await(() -> history.getChildCount() == 1, 3000));
        search.findViewById(R.id.tv_clear_history).performClick();
        assertTrue(AppRunner.await(() -> history.getVisibility() == View.GONE, 3000));
        // A fresh Search screen also hides the history, so clearing was saved, not only shown.
        assertEquals(View.GONE, openSearch().findViewById(R.id.lv_recent_box).getVisibility());
    }

    @Test
    public void historyKeepsTheThreeNewestEvenOneInsideAnotherAndTheOldestCanBeRemoved() throws Exception {
        Activity search = openSearch();
        // Four searches where one keyword is contained in another: submitted A, B, C, D, the
        // history keeps D, C, B, newest first, and drops A.
        for (String keyword : new String[] {"阿飞", "王者荣耀", "王者", "英雄联盟"}) {
            submit(search, keyword);
        }
        ViewGroup history = openSearch().findViewById(R.id.lv_recent_box);
        assertEquals(Arrays.asList("英雄联盟", "王者", "王者荣耀"), rows(history));

        // Row 2 is the oldest of the three kept.
        history.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        assertTrue(AppRunner.await(() -> history.getChildCount() == 2, 3000));
        // Reopening shows that the removal was saved.
        assertEquals(Arrays.asList("英雄联盟", "王者"), rows(openSearch().findViewById(R.id.lv_recent_box)));
    }

    private static List<String> rows(ViewGroup history) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < history.getChildCount(); i++) {
            out.add(((TextView) history.getChildAt(i).findViewById(R.id.tv_sort_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void anEmptyKeywordIsRefusedAndNoMatchShowsTheEmptyState() throws Exception {
        Activity search = openSearch();
        // Taps search with the field empty: the loading view stays hidden, so no search starts,
        // and the start page stays shown.
        search.findViewById(R.id.iv_search).performClick();
        AppRunner.run(300);
        assertEquals(View.GONE, search.findViewById(R.id.loadingView).getVisibility());
        assertTrue(search.findViewById(R.id.lv_recent_box).isShown() || search.findViewById(R.id.fl_layout).isShown());

        submit(search, "没有这个词");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_tips).getVisibility());
        // A keyword the stub knows nothing about shows the empty-state message in the tips block.
        assertEquals("暂无数据", ((TextView) search.findViewById(R.id.tv_tips_msg)).getText().toString());
    }

    private static Activity openSearch() throws Exception {
        Activity home = AppRunner.home();
        AppRunner.nextStarted();
        // The first visible search button in the home feed's layout.
        AppRunner.views(home.getWindow().getDecorView(), R.id.iv_right).get(0).performClick();
        Activity search = AppRunner.startNext();
        assertTrue(search instanceof SearchActivity);
        // Waits for the hot words; the result is not checked here.
        AppRunner.await(() -> ((ViewGroup) search.findViewById(R.id.fl_layout)).getChildCount() > 0, 5000);
        return search;
    }

    private static void submit(Activity search, String keyword) throws Exception {
        EditText input = search.findViewById(R.id.tv_key);
        input.setText(keyword);
        // Sends the keyboard's search action, as the search key on a soft keyboard does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.run(300);
        // The 300 ms run before this gives the search time to begin before waiting for the loading
        // view to hide.
        assertTrue(AppRunner.await(() -> search.findViewById(R.id.loadingView).getVisibility() == View.GONE, 5000));
        AppRunner.run(500);
    }
}
