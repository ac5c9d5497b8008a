/*
 * Drives the album pager end to end under Robolectric. Each test reaches PlayListDetailActivity
 * through the album list and reads the shown PageView through AlbumSteps. It then taps that page's
 * views and checks three things: which activity a click starts, what the labels show, and the
 * server state that AlbumSteps.state reports. scrollToNextAlbum is the shared move: scrolling a
 * page's list to its last item makes the pager switch to another album. Tests depend on the stub's
 * fixed data, such as album A06 with six items.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.activity.LoginActivity;
import com.fenrivio.zai.live.feature.playlist.list.PlayListActivity;
import com.fenrivio.zai.live.share.ShareFromDetailActivity;
import com.fenrivio.zai.live.web.TitleWebActivity;
import com.nortebex.playerlib.manager.PlayerManager;
import com.nortebex.playerlib.video.SampleCoverVideo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The play-album pager, opened from a card of the album list. */
@RunWith(RobolectricTestRunner.class)
public class PlayListDetailTest {
    @After
    public void endProcess() throws Exception {
        // JUnit runs @After even when the test fails, so AlbumSteps always gets to end what the
        // test started.
        AlbumSteps.endProcess();
    }

    @Test
    public void cardsPlayInlineAndWatchingFocusesJumpToACard() throws Exception {
        PlayListActivity list = AlbumSteps.albumList(AppRunner.home());
        PlayListDetailActivity detail = AlbumSteps.openAlbum(list, "A06");
        PageView page = AlbumSteps.page(detail);
        assertEquals("A06", page.playAlbum.getId());
        // Album A06 holds six entries in the page's adapter, and later checks rely on that fixed
        // stub data.
        assertEquals(6, page.itemAdapter.getDataCount());

        // scrollToCard scrolls until a card matches the predicate. The card with index 1 must then
        // own the player that PlayerManager reports as current, which shows that a card plays
        // inline once it is reached.
        View first = AlbumSteps.scrollToCard(page, card -> card.getIndex() == 1);
        SampleCoverVideo player = first.findViewById(R.id.video_item_player);
        assertSame(player, PlayerManager.instance().getCurrentPlayer());
        // The watching-focus label follows the playing card, so card index 1 shows "1".
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_watching_focus_index)).getText().toString());
        // This card's reminder area starts TitleWebActivity. The film card in the next test
        // toggles a reminder instead.
        first.findViewById(R.id.fl_source_reminder).performClick();
        assertEquals(TitleWebActivity.class.getName(), AppRunner.nextStarted());

        page.findViewById(R.id.ll_watching_focus).performClick();
        // Clicking the watching-focus bar starts an activity, and AlbumSteps.next brings it up so
        // its covers can be tapped.
        Activity focuses = AlbumSteps.next();
        List<View> covers = AppRunner.views(focuses.getWindow().getDecorView(), R.id.iv_cover);
        // Covers are counted from zero but the label from one: tapping cover 1 should change the
        // label to "2" within 2000 ms.
        covers.get(1).performClick();
        assertTrue(AppRunner.await(() -> "2".equals(((TextView) page.findViewById(R.id.tv_watching_focus_index)).getText().toString()), 2000));

        page.findViewById(R.id.ll_share).performClick();
        assertEquals(ShareFromDetailActivity.class.getName(), AppRunner.nextStarted());
        // The user is not signed in here, so the favourite button leads to LoginActivity instead
        // of the server.
        page.findViewById(R.id.ll_fav).performClick();
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted());
    }

    @Test
    public void favouriteAndFilmReminderReachTheServerAndScrollingOnMovesToTheNextAlbum() throws Exception {
        Activity home = AppRunner.home();
        // Signing in first lets the favourite and reminder clicks reach the stub server instead of
        // starting the login screen.
        AlbumSteps.signIn(home);
        PlayListDetailActivity detail = AlbumSteps.openAlbum(AlbumSteps.albumList(home), "A06");
        PageView page = AlbumSteps.page(detail);
        page.findViewById(R.id.ll_fav).performClick();
        TextView count = page.findViewById(R.id.tv_fav);
        // One favourite click turns the stub's count for A06 into 261, and the wait allows for the
        // server round trip.
        assertTrue(AppRunner.await(() -> "261".equals(count.getText().toString()), 3000));
        // state returns the stub's stored list as JSON, so the favourite is checked on the server
        // and not just in the view.
        assertEquals("[\"A06\"]", AlbumSteps.state("albumFavs"));

        View film = AlbumSteps.scrollToCard(page, card -> card.getFilmid() != null);
        TextView remind = film.findViewById(R.id.source_reminder);
        // The label before any reminder is set; after the click it switches to the set form.
        assertEquals("完整版提醒", remind.getText().toString());
        film.findViewById(R.id.fl_source_reminder).performClick();
        assertTrue(AppRunner.await(() -> "已设置完整版提醒".equals(remind.getText().toString()), 3000));
        assertEquals("[\"F04\"]", AlbumSteps.state("reminders"));
        // A second click cancels the reminder, the label reverts and the stored list becomes
        // empty.
        film.findViewById(R.id.fl_source_reminder).performClick();
        assertTrue(AppRunner.await(() -> "完整版提醒".equals(remind.getText().toString()), 3000));
        assertEquals("[]", AlbumSteps.state("reminders"));

        // The next album sits one index lower in the pager, so from position at the pager must
        // land on at - 1.
        int at = detail.viewpager.getCurrentItem();
        scrollToNextAlbum(detail);
        assertTrue(AppRunner.await(() -> detail.viewpager.getCurrentItem() == at - 1, 3000));
        // The newly shown page must carry the album at that index, not the one it was first built
        // with.
        assertEquals(detail.albums.get(at - 1), AlbumSteps.page(detail).playAlbum);
    }

    @Test
    public void scrollingOnFromTheLastLoadedAlbumLoadsTheNextPageIntoThePager() throws Exception {
        // Opening A03 loads the first ten albums into the pager.
        PlayListDetailActivity detail = AlbumSteps.openAlbum(AlbumSteps.albumList(AppRunner.home()), "A03");
        assertEquals(10, detail.albums.size());
        // Moving to item 1 and waiting for more than two entries makes sure that page's list has
        // loaded before scrolling.
        detail.viewpager.setCurrentItem(1);
        assertTrue(AppRunner.await(() -> AlbumSteps.page(detail).itemAdapter.getDataCount() > 2, 3000));
        scrollToNextAlbum(detail);
        // Scrolling past the last loaded album fetches the next page, which adds two albums and
        // grows the list from 10 to 12.
        assertTrue(AppRunner.await(() -> detail.albums.size() == 12, 3000));
        assertEquals("A10", detail.albums.get(detail.viewpager.getCurrentItem()).getId());
        // The page's own position has to match the pager's current item after the list grew, so
        // indices stay in step.
        assertEquals(detail.viewpager.getCurrentItem(), AlbumSteps.page(detail).position);
        // A further scroll moves on through the newly loaded albums to A11.
        scrollToNextAlbum(detail);
        assertTrue(AppRunner.await(() -> "A11".equals(detail.albums.get(detail.viewpager.getCurrentItem()).getId()), 3000));
        assertEquals("A11", AlbumSteps.page(detail).playAlbum.getId());
    }

    /** Scrolls the shown album's list down to the next album's intro at its end. */
    private static void scrollToNextAlbum(PlayListDetailActivity detail) throws Exception {
        PageView page = AlbumSteps.page(detail);
        // The await result is ignored, so the scroll still runs on a timeout. Needing more than
        // two entries keeps the last-item target beyond the first rows.
        AppRunner.await(() -> page.itemAdapter.getDataCount() > 2, 3000);
        ((RecyclerView) page.findViewById(R.id.recyclerView)).smoothScrollToPosition(page.itemAdapter.getDataCount() - 1);
        // Gives the smooth scroll and the pager's page change 800 ms to settle before callers
        // check the result.
        AppRunner.run(800);
    }
}
