/*
 * Opens SingleDetailActivity directly by album id in the "id" extra, the way a list or a push
 * would, and checks it against the stub server. A known id loads the album and its cards, and the
 * favourite toggles on the server. An unknown id marked as coming from a push finishes with a
 * toast and starts HomeAcitivity. Closing normally starts nothing.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.pojo.PlayAlbumCard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One album by id, as the favourites list and a push open it. */
@RunWith(RobolectricTestRunner.class)
public class SingleDetailTest {
    @After
    public void endProcess() throws Exception {
        AlbumSteps.endProcess();
    }

    @Test
    public void showsTheAlbumWithItsCardsAndTogglesTheFavourite() throws Exception {
        Activity home = AppRunner.home();
        AlbumSteps.signIn(home);
        // The "id" extra alone picks the album; the cast holds because AlbumSteps.start returns
        // the activity it launched.
        SingleDetailActivity single = (SingleDetailActivity) AlbumSteps.start(new Intent(home, SingleDetailActivity.class).putExtra("id", "A05"));
        PageView page = single.findViewById(R.id.pageview);
        // The wait ends once all four entries of A05 are in the adapter, which means the album
        // itself has loaded.
        assertTrue(AppRunner.await(() -> page.itemAdapter.getDataCount() == 4, 3000));
        assertEquals("在家练起来", page.playAlbum.getTitle());
        // Entry 2 carries a PlayAlbumCard as its data, so the cast only fits card rows.
        assertEquals("瑜伽入门", ((PlayAlbumCard) page.itemAdapter.getItem(2).getData()).getTitle());
        TextView count = single.findViewById(R.id.tv_fav);
        single.findViewById(R.id.ll_fav).performClick();
        // The count goes from 130 to 131 on favouriting and back to 130 on the second click, and
        // the stored list follows.
        assertTrue(AppRunner.await(() -> "131".equals(count.getText().toString()), 3000));
        assertEquals("[\"A05\"]", AlbumSteps.state("albumFavs"));
        single.findViewById(R.id.ll_fav).performClick();
        assertTrue(AppRunner.await(() -> "130".equals(count.getText().toString()), 3000));
        // Without the push marker, closing just finishes: nextStarted stays null.
        single.findViewById(R.id.iv_close).performClick();
        assertTrue(single.isFinishing());
        assertEquals(null, AppRunner.nextStarted());
    }

    @Test
    public void anUnknownAlbumClosesWithATipAndAPushReturnsHome() throws Exception {
        Activity home = AppRunner.home();
        // The "from" extra marks the launch as a push, and that is what makes the failure path
        // start HomeAcitivity.
        Activity single = AlbumSteps.start(new Intent(home, SingleDetailActivity.class)
                .putExtra("id", "A99").putExtra("from", "umeng_push"));
        // Album A99 is unknown to the stub, so loading fails and the activity finishes itself
        // after the toast.
        assertTrue(AppRunner.await(single::isFinishing, 3000));
        assertEquals("详情加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeAcitivity.class.getName(), AppRunner.nextStarted());
    }
}
