/*
 * Opens SearchActivity from the home tab's title bar and drives the hot words, a three-tab result
 * view, the sort popup, paging and the recent-word list. openSearch builds the main screen once
 * per test and keeps it in the main field, so a second call reuses that screen and sees the same
 * stored history. Results are read through texts, which collects the text of views with one id
 * inside a container. They are also read through title, which builds an adapter row so that rows
 * off screen can be read.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrovan.gameworld.ui.web.WebActivity;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, opened from the old home page's title bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Set by the first openSearch call and reused by later calls in the same test; each new test
     * instance starts with it null.
     */
    private Activity main;

    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void hotWordsThenResultsInThreeTabsSortedAndTheLastThreeWordsKept() throws Exception {
        ActivityController<SearchActivity> first = openSearch();
        SearchActivity search = first.get();
        // Before anything is typed, the hot-word layout lists its words in this order.
        assertEquals(Arrays.asList("英雄联盟", "阿飞", "吃鸡", "王者荣耀", "太空电影", "红烧肉", "炉石传说", "瑜伽"),
                texts(search, R.id.fl_layout, R.id.tv_name));

        // typed, then the keyboard's search key
        EditText key = search.findViewById(R.id.tv_key);
        key.setText("英雄联盟");
        // Sends the keyboard's search action straight to the field; 1500 ms of looper time lets
        // the results arrive.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.run(1500);
        // The first results tab shows commentators in a grid; the anchor and video tabs are opened
        // by their buttons below.
        assertEquals(Arrays.asList("阿飞", "小鹿", "橙子"), texts(search, R.id.super_gridview, R.id.tv_commentator));
        search.findViewById(R.id.btn_anchor).performClick();
        AppRunner.run(300);
        assertEquals(Arrays.asList("老K", "阿飞", "小鹿", "橙子"), texts(search, R.id.list_anchor, R.id.tv_name));
        search.findViewById(R.id.btn_video).performClick();
        AppRunner.run(300);
        assertEquals(Arrays.asList("辅助视野布置技巧", "打野路线全解析", "阿飞 五杀集锦"), texts(search, R.id.list_video, R.id.tv_title));

        search.findViewById(R.id.ll_platfrom).performClick();
        ListView choices = (ListView) popup().getContentView();
        // Picks the second sort choice: the tab label changes to it, and the three videos come
        // back in reverse order.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        AppRunner.run(1500);
        assertEquals("最多播放", ((TextView) search.findViewById(R.id.ll_platfrom).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(Arrays.asList("阿飞 五杀集锦", "打野路线全解析", "辅助视野布置技巧"), texts(search, R.id.list_video, R.id.tv_title));

        // a video opens one screen
        ListView videos = search.findViewById(R.id.list_video);
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        assertEquals(WebActivity.class.getName(), AppRunner.nextStarted());
        // Exactly one screen opens: after WebActivity the started queue is empty.
        assertNull(AppRunner.nextStarted());

        // Three more searches, made with the search icon this time, which gives four searched
        // words counting the first.
        for (String word : new String[]{"阿飞", "吃鸡", "王者荣耀"}) {
            key.setText(word);
            search.findViewById(R.id.iv_search).performClick();
            AppRunner.run(1000);
        }
        search.findViewById(R.id.iv_back).performClick();
        assertTrue(search.isFinishing());
        first.pause().stop().destroy();

        // A fresh search screen keeps only the last three words, newest first; the first word
        // searched has been dropped.
        SearchActivity again = openSearch().get();
        assertEquals(Arrays.asList("王者荣耀", "吃鸡", "阿飞"), texts(again, R.id.lv_recent, R.id.tv_name));
    }

    @Test
    public void aWordWithNoResultsShowsTheEmptyState() throws Exception {
        SearchActivity search = openSearch().get();
        ((EditText) search.findViewById(R.id.tv_key)).setText("没有这个词");
        search.findViewById(R.id.iv_search).performClick();
        AppRunner.run(1500);
        // With no results, the empty view shows and the content container does not.
        assertTrue(search.findViewById(R.id.ll_empty).isShown());
        assertEquals("没有找到相关内容，换个关键词试试", ((TextView) search.findViewById(R.id.tv_all_empty)).getText().toString());
        assertFalse(search.findViewById(R.id.ll_content).isShown());
    }

    @Test
    public void scrollingToTheEndOfAResultTabLoadsTheNextPage() throws Exception {
        SearchActivity search = openSearch().get();
        ((EditText) search.findViewById(R.id.tv_key)).setText("音乐盒");
        search.findViewById(R.id.iv_search).performClick();
        AppRunner.run(1500);
        ListView videos = search.findViewById(R.id.list_video);
        assertTrue(videos.isShown());
        // Footer views are subtracted so that only result rows count; the first page holds 20
        // here.
        assertEquals(20, videos.getAdapter().getCount() - videos.getFooterViewsCount());

        // Drags until row 19, the last of the page, is visible, stopping after 8 drags so a list
        // that never scrolls cannot loop forever.
        for (int i = 0; i < 8 && videos.getLastVisiblePosition() < 19; i++) {
            AppRunner.drag(videos);
        }
        // One drag more at the end of the list makes the tab load the next page.
        AppRunner.drag(videos);
        AppRunner.run(1000);
        // the next page follows the first
        assertEquals(21, videos.getAdapter().getCount() - videos.getFooterViewsCount());
        assertEquals("乐队排练花絮", title(videos, 0));
        assertEquals("老歌新唱合集", title(videos, 20));
    }

    /** Opens the old main screen, its home tab, and the search screen from the title bar's icon. */
    private ActivityController<SearchActivity> openSearch() throws Exception {
        if (main == null) {
            main = AppRunner.oldMain();
            main.findViewById(R.id.tab_hp).performClick();
            AppRunner.run(1000);
        }
        // Empties AppRunner's queue of started screens before the icon tap; the loop body is empty
        // because the call itself does the work.
        while (AppRunner.nextStarted() != null) {
            // the screens the main screen opened before (the update dialog)
        }
        main.findViewById(R.id.title).findViewById(R.id.iv_right).performClick();
        // The intent is read from the shadow application and the activity is built and set up with
        // Robolectric, not started through AppRunner.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, next).setup();
        AppRunner.run(1500);
        return search;
    }

    private static String title(ListView list, int row) {
        // Asks the adapter for a new view with no recycled one, so rows that are not laid out,
        // such as row 20, can still be read.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    private static PopupWindow popup() {
        // The sort choices show in a PopupWindow, and the latest one the shadow application
        // recorded is the one just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The texts of the visible views with the given id in the given list or layout, in order. */
    private static List<String> texts(Activity activity, int container, int id) {
        List<String> out = new ArrayList<>();
        for (View view : AppRunner.views(activity.findViewById(container), id)) {
            out.add(((TextView) view).getText().toString());
        }
        return out;
    }
}
