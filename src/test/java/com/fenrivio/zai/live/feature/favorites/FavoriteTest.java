/*
 * Drives one end-to-end pass through favourites under Robolectric. It searches the home feed for a
 * short-video item and opens it through its web page into the detail player. There it is collected
 * from the list, toggled from the full-screen player and liked. The test then finds the video in
 * the Mine tab's favourites, replays it and deletes it. Each block acts on activities or views
 * that earlier blocks started, so the order of the steps is fixed. The local database is checked
 * directly next to the on-screen text.
 */
package com.fenrivio.zai.live.feature.favorites;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.db.DbManager;
import com.fenrivio.zai.live.feature.detail.DetailExoPlayerActivity;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.pojo.GameInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A short video collected in the detail player is listed in the local favourites, plays from there and can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void collectedInThePlayerListedPlayedAndDeleted() throws Exception {
        // Online mode is set explicitly before home opens, so the feed this search depends on can
        // load.
        AppRunner.offline(false);
        Activity home = AppRunner.home();
        RecyclerView feed = home.findViewById(R.id.recycler_view);
        Intent play = null;
        // Steps two positions at a time and scrolls there so new rows are laid out. It then taps
        // every visible item until one starts an activity whose game info is a short video. If the
        // adapter runs out first, the loop ends with play still null.
        for (int position = 0; play == null && position < feed.getAdapter().getItemCount(); position += 2) {
            feed.scrollToPosition(position);
            AppRunner.run(100);
            for (View item : AppRunner.views(feed, R.id.ll_item)) {
                item.performClick();
                // Robolectric's next started intent is taken off its queue when read, so an intent
                // from a non-video tap cannot be picked up again by a later tap.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && "short_video".equals(((GameInfo) next.getSerializableExtra("intent_game_info")).getInfotype())) {
                    play = next;
                    break;
                }
            }
        }
        Activity web = AppRunner.start(play);
        // The web page's enter button starts the detail player, which startNext then brings up.
        web.findViewById(R.id.tv_enter_play_optimization).performClick();
        Activity detail = AppRunner.startNext();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // The collect buttons exist only once the detail list has bound its rows, so the wait for
        // them comes before the tap.
        AppRunner.await(() -> !AppRunner.views(list, R.id.tv_collect).isEmpty(), 10000);
        AppRunner.views(list, R.id.tv_collect).get(0).performClick();
        GameInfo video = (GameInfo) play.getSerializableExtra("intent_game_info");
        // The first tap on the list's collect button adds the video to the local favourites. After
        // a short run, the detail screen must show the collected label.
        assertTrue(DbManager.getInstance().collectexist(video.getId()));
        AppRunner.run(100);
        assertTrue(AppRunner.screenText(detail).contains("已收藏"));

        View player = ((DetailExoPlayerActivity) detail).getPlayerView();
        // Full screen opens a separate player window, so its collect button is looked up through
        // getFullWindowPlayer, not through the inline player view.
        player.findViewById(R.id.fullscreen).performClick();
        View playerCollect = ((DetailExoPlayerActivity) detail).getPlayerView().getFullWindowPlayer().findViewById(R.id.tv_player_collect);
        // The player's collect button toggles. The first tap removes what the list just added, and
        // the second adds it back, so the video stays collected for the favourites screen below.
        playerCollect.performClick();
        assertFalse(DbManager.getInstance().collectexist(video.getId()));
        playerCollect.performClick();
        assertTrue(DbManager.getInstance().collectexist(video.getId()));
        detail.onBackPressed();

        AppRunner.views(list, R.id.iv_zan).get(0).performClick();
        // The like is written asynchronously, so the database check is polled for up to ten
        // seconds. The screen must then show the original like count plus one, for example 41 for
        // a video that had 40.
        assertTrue(AppRunner.await(() -> DbManager.getInstance().selectLikeNum(video.getId()), 10000));
        assertTrue(AppRunner.screenText(detail).contains(String.valueOf(video.getLikenum() + 1)));

        home.findViewById(R.id.mineItem).performClick();
        AppRunner.run(300);
        home.findViewById(R.id.my_fav).performClick();
        // The favourites screen is reached from the Mine tab. Its rows load after it starts, so
        // the wait precedes the title check.
        FavoriteActivity favorites = (FavoriteActivity) AppRunner.startNext();
        RecyclerView rows = favorites.findViewById(R.id.recyclerView);
        AppRunner.await(() -> rows.getAdapter().getItemCount() > 0, 10000);
        assertTrue(AppRunner.screenText(favorites).contains(video.getTitle()));
        AppRunner.views(rows, R.id.rl_item).get(0).performClick();
        // Tapping a favourite replays it in the web player, compared by class name as a string.
        assertEquals("com.fenrivio.zai.live.web.WebPlayerActivity", AppRunner.nextStarted());

        // The title option switches the list into select mode, which shows each row's choose box.
        // After one row is chosen, the delete bar's right button removes it.
        favorites.findViewById(R.id.title_option).performClick();
        AppRunner.run(100);
        AppRunner.views(rows, R.id.item_choose).get(0).performClick();
        favorites.findViewById(R.id.bottom_delete).findViewById(R.id.tv_right).performClick();
        AppRunner.run(100);
        // With the only favourite gone, the error text is visible and the collect table is empty.
        // Tapping that text starts the home activity.
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.error_textView).getVisibility());
        assertTrue(DbManager.getInstance().getAllCollect().isEmpty());
        favorites.findViewById(R.id.error_textView).performClick();
        assertEquals(HomeAcitivity.class.getName(), AppRunner.nextStarted());
    }
}
