/*
 * Tests the album favourites screen reached from Mine. It covers adding favourites from the album
 * list, the summary and order shown, opening one, and deleting in edit mode, checked both on
 * screen and in the stub's stored state. Tests sign in through AlbumSteps, favourite A03 and A05
 * on the album list, and start each next screen with AlbumSteps.next, so that endProcess can let
 * go of its album pages.
 */
package com.fenrivio.zai.live.feature.playfav;

import android.app.Activity;
import android.view.View;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.activity.LoginActivity;
import com.fenrivio.zai.live.feature.playlist.detail.AlbumSteps;
import com.fenrivio.zai.live.feature.playlist.detail.SingleDetailActivity;
import com.fenrivio.zai.live.feature.playlist.list.PlayListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The album favourites reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class PlayFavTest {
    @After
    public void endProcess() throws Exception {
        // AlbumSteps.endProcess also clears the album list and signs out before ending the
        // process.
        AlbumSteps.endProcess();
    }

    @Test
    public void favouritesListTheAlbumsOpenOneAndDeleteThemAll() throws Exception {
        Activity home = AppRunner.home();
        home.findViewById(R.id.mineItem).performClick();
        AppRunner.run(300);
        AppRunner.nextStarted();
        home.findViewById(R.id.play_fav).performClick();
        // While signed out, the entry asks for a sign-in first.
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted());

        AlbumSteps.signIn(home);
        PlayListActivity list = AlbumSteps.albumList(home);
        for (String id : new String[]{"A03", "A05"}) {
            View star = AlbumSteps.card(list, id).findViewById(R.id.play_list_fav);
            star.performClick();
            // Each star tap must reach the stub, so the loop waits until the id is stored before
            // tapping the next star.
            AppRunner.await(() -> AlbumSteps.state("albumFavs").contains(id), 3000);
        }
        list.finish();
        home.findViewById(R.id.play_fav).performClick();
        PlayFavActivity favs = (PlayFavActivity) AlbumSteps.next();
        assertTrue(AppRunner.await(() -> AppRunner.screenText(favs).contains("没有更多了"), 3000));
        String screen = AppRunner.screenText(favs);
        // The summary counts both albums and their works together.
        assertTrue(screen, screen.contains("你收藏了2个播单，包含6部作品"));
        assertTrue(screen.indexOf("在家练起来") < screen.indexOf("悬疑剧速看"));

        List<View> rows = AppRunner.views(favs.getWindow().getDecorView(), R.id.rl_item);
        // The first row opens A05, the album favourited last, so the screen lists the newest
        // first.
        rows.get(0).performClick();
        SingleDetailActivity single = (SingleDetailActivity) AlbumSteps.next();
        assertEquals("A05", single.getIntent().getStringExtra("id"));
        single.finish();

        favs.findViewById(R.id.title_option).performClick();
        // Deleting with nothing chosen must leave both ids stored.
        favs.findViewById(R.id.tv_right).performClick();
        assertEquals("[\"A03\",\"A05\"]", AlbumSteps.state("albumFavs"));
        // choose_all followed by delete removes every id, leaving the empty view and an empty
        // stored list.
        favs.findViewById(R.id.choose_all).performClick();
        favs.findViewById(R.id.tv_right).performClick();
        assertTrue(AppRunner.await(() -> favs.findViewById(R.id.tv_empty).isShown(), 3000));
        assertTrue(AppRunner.screenText(favs).contains("还没有收藏的播单"));
        assertEquals("[]", AlbumSteps.state("albumFavs"));
    }

    @Test
    public void theListPagesAgainAfterADelete() throws Exception {
        Activity home = AppRunner.home();
        AlbumSteps.signIn(home);
        PlayListActivity list = AlbumSteps.albumList(home);
        for (String id : new String[]{"A03", "A05"}) {
            AlbumSteps.card(list, id).findViewById(R.id.play_list_fav).performClick();
            AppRunner.await(() -> AlbumSteps.state("albumFavs").contains(id), 3000);
        }
        list.finish();
        home.findViewById(R.id.mineItem).performClick();
        AppRunner.run(300);
        home.findViewById(R.id.play_fav).performClick();
        PlayFavActivity favs = (PlayFavActivity) AlbumSteps.next();
        assertTrue(AppRunner.await(() -> AppRunner.screenText(favs).contains("没有更多了"), 3000));

        View root = favs.getWindow().getDecorView();
        favs.findViewById(R.id.title_option).performClick();
        AppRunner.await(() -> !AppRunner.views(root, R.id.checkbox).isEmpty(), 1000);
        // Checks only the first row before deleting.
        AppRunner.views(root, R.id.checkbox).get(0).performClick();
        favs.findViewById(R.id.tv_right).performClick();
        assertTrue(AppRunner.await(() -> AppRunner.screenText(favs).contains("你收藏了1个播单"), 3000));
        // The end text appears again, so the list was paged again after the delete.
        assertTrue(AppRunner.await(() -> AppRunner.screenText(favs).contains("没有更多了"), 3000));
    }
}
