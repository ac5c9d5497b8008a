/*
 * Drives the watch history end to end under Robolectric: twenty-one watched broadcasts go out
 * through BroadcastUtils, the test waits until the cache entry under the watched key holds the
 * last title, then opens the history page from the main screen's row and checks its list. The
 * helpers build each broadcast's item and read a row's description text through the adapter.
 * Clearing goes through the page's right icon and the confirm dialog, and a freshly opened page
 * must show the empty view as well, which proves the stored history was cleared and not only the
 * list on screen.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.utils.BroadcastUtils;
import com.evrovan.gameworld.utils.CacheUtils;
import com.evrovan.gameworld.utils.StorageUtils;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The watch history, written by the watched broadcast and shown from the old Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void watchedItemsAppendToTheHistoryWhichKeepsTwentyAndClears() throws Exception {
        Activity main = AppRunner.oldMain();
        // Twenty-one items, one more than the list keeps: V1 must drop out, leaving V21 at
        // position 0 and V2 at position 19.
        for (int i = 1; i <= 21; i++) {
            watched("V" + i, "视频" + i);
            AppRunner.run(300);
        }
        // The history is written off the main thread, and the page reads it once, as it opens.
        AppRunner.await(() -> String.valueOf(CacheUtils.getObject(StorageUtils.getWatchedKey())).contains("\"视频21\""), 5000);
        Activity page = AppRunner.oldMineRow(main, R.id.recorde);
        ListView list = page.findViewById(R.id.history_list);
        // The adapter is filled after the page's single read, so the count is polled instead of
        // taken at once.
        AppRunner.await(() -> list.getAdapter().getCount() > 0, 3000);

        // Newest first and capped at twenty: position 0 holds the last broadcast, position 19 the
        // second one.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("视频21", title(list, 0));
        assertEquals("视频2", ((GameInfo) list.getAdapter().getItem(19)).getTitle());

        // The right title icon asks for confirmation; the OK button of the newest dialog confirms
        // the clear.
        page.findViewById(R.id.iv_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        AppRunner.run(500);

        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_data).getVisibility());
        page.finish();
        // A second page, opened through the same row, reads the history anew and must find it
        // empty too.
        main.findViewById(R.id.recorde).performClick();
        Activity again = AppRunner.startNext();
        AppRunner.run(500);
        assertEquals(View.VISIBLE, again.findViewById(R.id.no_data).getVisibility());
    }

    /** What the old lists send when an item is opened. */
    private static void watched(String id, String title) {
        GameInfo item = new GameInfo();
        item.setId(id);
        item.setTitle(title);
        item.setInfotype("video");
        // The action and the extra key must match what the receiver listens for; the item travels
        // as its toString text, not as a serialized object.
        Intent intent = new Intent("com.evrovan.gameworld.game.watched.action");
        intent.putExtra("intent_watched_game", item.toString());
        BroadcastUtils.sendBroadcast(RuntimeEnvironment.getApplication(), intent);
    }

    private static String title(ListView list, int position) {
        // The row is built through getView with no recycled view, so its text can be read even if
        // it is not laid out on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_description)).getText().toString();
    }
}
