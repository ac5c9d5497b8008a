/*
 * Drives Home's category tab and the screens its grid opens, against the stub server, with a fresh
 * process for each test. Every test first calls categoryTab to show the tab and drop Home's
 * pending start. It then finds a grid cell with category and taps it through click. After that it
 * either checks which activity was asked for, or starts that activity with AppRunner.startNext and
 * waits on its list. The helpers read the tab's adapter data, so the tab must have loaded before
 * category is called.
 */
package com.fenrivio.zai.live.feature.main.tab.category;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.categorylist.CategoryListActivity;
import com.fenrivio.zai.live.feature.fastsee.FastSeeActivity;
import com.fenrivio.zai.live.feature.playlist.list.PlayListActivity;
import com.fenrivio.zai.live.pojo.Category;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C5 (category tab), C6 (category live list) and C7 (quick-watch), from Home. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @After
    public void endProcess() throws Exception {
        // Runs after every test, so each test begins from a new process and a new Home.
        AppRunner.endProcess();
    }

    @Test
    public void categoryGridOpensQuickWatchAlbumsOrTheGamesList() throws Exception {
        Activity home = categoryTab();
        click(category(home, "998"));
        assertEquals(FastSeeActivity.class.getName(), AppRunner.nextStarted());
        click(category(home, "997"));
        assertEquals(PlayListActivity.class.getName(), AppRunner.nextStarted());
        // With a null code, category picks the first cell whose category is neither 998 nor 997,
        // which this test treats as a game.
        View game = category(home, null);
        click(game);
        // The intent is read directly rather than through nextStarted, because its extra is
        // checked as well.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
        // The tapped cell's tag is the Category bound to it, and the started list must carry the
        // same game id under intent_game_live_data.
        assertEquals(((Category) game.getTag()).getGameid(),
                ((Category) next.getSerializableExtra("intent_game_live_data")).getGameid());
    }

    @Test
    public void categoryLiveListPagesToItsEndAndTapPlays() throws Exception {
        Activity home = categoryTab();
        click(category(home, null));
        Activity list = AppRunner.startNext();
        AppRunner.run(1000);
        RecyclerView rooms = list.findViewById(R.id.recyclerView);
        assertTrue(rooms.getAdapter().getItemCount() > 1);
        // Paging until the last page is what makes the end-of-list text appear.
        scrollToEnd(rooms);
        assertTrue(AppRunner.screenText(list).contains("没有更多了"));
        // Only bound rows exist as views, so the first cover found is whichever row is on screen
        // after the scroll.
        AppRunner.views(rooms, R.id.coverimage_imageView).get(0).performClick();
        AppRunner.run(300);
        assertNotNull(AppRunner.nextStarted());
    }

    @Test
    public void aGameWithoutLiveRoomsShowsNoData() throws Exception {
        Activity home = categoryTab();
        // This matches by name, since category falls back to the name when the value is not a
        // category code.
        click(category(home, "星际争霸"));
        Activity list = AppRunner.startNext();
        AppRunner.run(1000);
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void quickWatchListsMoviesAndTapPlays() throws Exception {
        Activity home = categoryTab();
        click(category(home, "998"));
        Activity fastSee = AppRunner.startNext();
        AppRunner.run(1000);
        RecyclerView movies = fastSee.findViewById(R.id.recyclerView);
        // The size of the first page, so that growth after scrolling shows that a further page
        // arrived.
        int first = movies.getAdapter().getItemCount();
        assertTrue(first > 1);
        scrollToEnd(movies);
        assertTrue(movies.getAdapter().getItemCount() > first);
        // Scrolls back to the top so a cover view is bound again before the tap.
        movies.scrollToPosition(0);
        AppRunner.run(200);
        AppRunner.views(movies, R.id.iv_coverimage).get(0).performClick();
        AppRunner.run(300);
        assertNotNull(AppRunner.nextStarted());
    }

    @Test
    public void offlineEachScreenShowsItsOwnState() throws Exception {
        Activity home = categoryTab();
        // Both cells are taken while online, because category reads the grid's data and the
        // refresh below is meant to fail.
        View game = category(home, null);
        View quickWatch = category(home, "998");
        AppRunner.offline(true);
        CategoryFragment tab = (CategoryFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(CategoryFragment.TAG_NAME);
        // The refresh is called on the fragment directly; with the network off it must end in the
        // tab's no-network tip.
        tab.onRefresh();
        assertTrue(AppRunner.await(() -> home.findViewById(R.id.tv_gamelist_no_net_tips).isShown(), 5000));

        click(game);
        Activity list = AppRunner.startNext();
        assertTrue(AppRunner.await(() -> list.findViewById(R.id.no_data).isShown(), 5000));
        click(quickWatch);
        Activity fastSee = AppRunner.startNext();
        assertTrue(AppRunner.await(() -> fastSee.findViewById(R.id.tv_load_fail).isShown(), 5000));
    }

    /**
     * Taps the bottom bar's category item and waits up to 5 s for a category_name view, meaning
     * the grid's data is bound. The discarded nextStarted takes any start Home queued, so later
     * assertions see only the taps' own starts.
     */
    private static Activity categoryTab() throws Exception {
        Activity home = AppRunner.home();
        home.findViewById(R.id.categoryItem).performClick();
        AppRunner.await(() -> !AppRunner.views(home.getWindow().getDecorView(), R.id.category_name).isEmpty(), 5000);
        AppRunner.nextStarted();
        return home;
    }

    /** The grid cell of the category with the given code or name, or of a game (any other code). */
    private static View category(Activity home, String code) throws Exception {
        View tab = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(CategoryFragment.TAG_NAME).getView();
        RecyclerView grid = tab.findViewById(R.id.recyclerView);
        List<Category> data = ((CategoryAdapter) grid.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            String type = data.get(i).getCategory();
            // With a null code, every category except 998 and 997 matches. Otherwise the code must
            // equal the category field or the name; for example, "998" matches the first item
            // whose category is 998.
            if (code == null ? !"998".equals(type) && !"997".equals(type) : code.equals(type) || code.equals(data.get(i).getName())) {
                // Scrolling to the match binds its cell. The cell is then found by object identity
                // with its bound tag, and if none is bound the search moves on to the next match.
                grid.scrollToPosition(i);
                AppRunner.run(200);
                for (View cell : AppRunner.views(tab, R.id.iv_pic)) {
                    if (cell.getTag() == data.get(i)) {
                        return cell;
                    }
                }
            }
        }
        // Reached when no item matches, or when no matching cell ever got bound.
        throw new AssertionError("no category " + code);
    }

    private static void click(View view) throws Exception {
        view.performClick();
        AppRunner.run(100);
    }

    private static void scrollToEnd(RecyclerView list) throws Exception {
        // Eight rounds, each aimed at the last item counted so far, so up to eight further pages
        // can load.
        for (int i = 0; i < 8; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppRunner.run(400);
        }
    }
}
