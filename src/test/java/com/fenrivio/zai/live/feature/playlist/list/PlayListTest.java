/*
 * Tests the album card stack reached from Home's bottom bar, backed by the shared PlayListManager
 * album list. The first test swipes until the end-of-list text shows and checks how many albums
 * got loaded. It then checks that a card opens the pager with its album. The second test checks
 * that the favourite asks for sign-in, and once signed in toggles the album on the stub server.
 */
package com.fenrivio.zai.live.feature.playlist.list;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.activity.LoginActivity;
import com.fenrivio.zai.live.feature.playlist.PlayListManager;
import com.fenrivio.zai.live.feature.playlist.detail.AlbumSteps;
import com.fenrivio.zai.live.feature.playlist.detail.PlayListDetailActivity;
import com.fenrivio.zai.live.pojo.PlayAlbum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play-album card stack, from Home's bottom bar against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest {
    @After
    public void endProcess() throws Exception {
        AlbumSteps.endProcess();
    }

    @Test
    public void cardStackPagesToItsEndAndACardOpensTheAlbumPager() throws Exception {
        PlayListActivity list = AlbumSteps.albumList(AppRunner.home());
        // The first load puts eleven albums in the manager; paging later adds two.
        assertEquals(11, PlayListManager.getInstance().getAlbums().size());
        RecyclerView cards = list.findViewById(R.id.play_list_recycler_view);
        // A swipe of -300 px followed by 300 ms of looper time repeats until the end text appears.
        // The cap of 40 swipes keeps the loop from running forever if it never shows.
        for (int i = 0; i < 40 && !AppRunner.screenText(list).contains("暂无更多内容..."); i++) {
            cards.smoothScrollBy(-300, 0);
            AppRunner.run(300);
        }
        assertTrue(AppRunner.screenText(list).contains("暂无更多内容..."));
        // Reaching the end loaded one more page, so 11 grows to 13.
        assertEquals(13, PlayListManager.getInstance().getAlbums().size());
        // The day label tracks the cards reached and reads "04.26" at the end of the stack.
        assertEquals("04.26", ((TextView) list.findViewById(R.id.play_list_day)).getText().toString());

        PlayAlbum last = PlayListManager.getInstance().getAlbums().get(11);
        // The card of album index 11 is one that arrived with the later page, and clicking it
        // starts PlayListDetailActivity.
        AlbumSteps.card(list, last.getId()).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayListDetailActivity.class.getName(), next.getComponent().getClassName());
        // The album travels as a serializable extra under "PlayAlbum", and the pager gets an equal
        // album.
        assertEquals(last, next.getSerializableExtra("PlayAlbum"));
    }

    @Test
    public void favouriteAsksToSignInThenTogglesTheAlbumOnTheServer() throws Exception {
        Activity home = AppRunner.home();
        PlayListActivity list = AlbumSteps.albumList(home);
        AlbumSteps.card(list, "A03").findViewById(R.id.play_list_fav).performClick();
        // Signed out, the star starts LoginActivity and changes nothing on the server.
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted());
        // The list is finished so that the one reopened after sign-in is a new screen.
        list.finish();

        AlbumSteps.signIn(home);
        list = AlbumSteps.albumList(home);
        TextView star = AlbumSteps.card(list, "A03").findViewById(R.id.play_list_fav);
        String before = star.getText().toString(); // other users' favourites count too
        star.performClick();
        // The expected text is the earlier count plus one. For example, "260" should become "261".
        assertTrue(AppRunner.await(() -> String.valueOf(Integer.parseInt(before) + 1).equals(star.getText().toString()), 3000));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"A03\"]", AlbumSteps.state("albumFavs"));
        star.performClick();
        assertTrue(AppRunner.await(() -> before.equals(star.getText().toString()), 3000));
        // The second click takes the favourite back, both in the count and on the server.
        assertEquals("[]", AlbumSteps.state("albumFavs"));
    }
}
