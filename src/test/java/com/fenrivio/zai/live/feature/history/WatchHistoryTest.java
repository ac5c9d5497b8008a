/*
 * Checks the watch history end to end. Opening a room from home writes the history file. The Mine
 * tab's history screen lists that room and replays it in the web player. Clearing through the
 * confirm dialog deletes the file and shows the empty view. The file on disk is the state every
 * stage depends on, so each stage waits for the file to appear, change or vanish before moving on.
 */
package com.fenrivio.zai.live.feature.history;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.utils.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Playing something records it in the watch history, which lists, replays and clears it. */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void playedRoomIsListedReplaysAndClearEmptiesTheHistory() throws Exception {
        Activity home = AppRunner.home();
        // The first view with the root id in the home window is the entry that gets tapped. The
        // activity it starts is taken off the queue so that it is not read as a later start.
        View anchor = AppRunner.views(home.getWindow().getDecorView(), R.id.root).get(0);
        anchor.performClick();
        AppRunner.nextStarted();
        // Home must have written the history file before the history screen opens, or the list
        // below would have nothing to show.
        AppRunner.await(() -> new File(StoragePaths.getWatchHistoryPath()).exists(), 10000);

        home.findViewById(R.id.mineItem).performClick();
        AppRunner.run(300);
        home.findViewById(R.id.recorde).performClick();
        Activity history = AppRunner.startNext();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        AppRunner.await(() -> list.getAdapter().getItemCount() > 0, 10000);
        // Prints the history screen's text to the test output as a diagnostic; nothing asserts on
        // it.
        System.out.println("HIST\n" + AppRunner.screenText(history));
        File stored = new File(StoragePaths.getWatchHistoryPath());
        // The file's modification time is saved so the wait below can tell when the replay has
        // rewritten the file.
        long recorded = stored.lastModified();
        AppRunner.views(list, R.id.rl_item).get(0).performClick();
        assertEquals("com.fenrivio.zai.live.web.WebPlayerActivity", AppRunner.nextStarted());
        // The replay is recorded again off the main thread; a clear tapped before that lands is undone.
        AppRunner.await(() -> stored.lastModified() != recorded, 30000);

        history.findViewById(R.id.iv_right).performClick();
        // The clear icon opens a confirm dialog, taken as the most recent dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        AppRunner.await(() -> !new File(StoragePaths.getWatchHistoryPath()).exists(), 10000);
        assertFalse(new File(StoragePaths.getWatchHistoryPath()).exists());
        // Once the file is gone, the empty-state view must be visible.
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_data).getVisibility());
    }
}
