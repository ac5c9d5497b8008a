/*
 * Tests the offline-video screen against a stub media server: downloads are started straight
 * through DownloadProcesser, then watched on the downloading tab's RecyclerView and on the done
 * tab's list, and a tapped done row is checked through the player intent it starts. offlineVideos
 * binds the download service and opens the screen, doneList waits for a row count, and rows
 * flattens rows into text for comparison. WithCard replaces ContextImpl's external-files lookup
 * for the one test that needs two volumes.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.gameworld.download_new.DownloadModel;
import com.evrovan.gameworld.download_new.DownloadProcesser;
import com.evrovan.gameworld.player_new.NewPlayerActivity;
import com.evrovan.gameworld.utils.StorageUtils;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline downloads, from the old Mine tab's offline-video row. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /**
     * The address of a video the stub server serves for download. FileDownloader connects without
     * the proxy; stubs/server/hosts names this machine as media.example, and the stub server that
     * the proxy setting names answers it on its own port.
     */
    public static String video(String name) {
        return "http://media.example:" + System.getProperty("http.proxyPort") + "/offline/" + name;
    }

    /** The offline-video screen, opened from the Mine tab of the old main screen. */
    public static Activity offlineVideos() throws Exception {
        AppRunner.bindDownloadService();
        Activity main = AppRunner.oldMain();
        Activity page = AppRunner.oldMineRow(main, R.id.offline_video);
        AppRunner.run(500);
        return page;
    }

    /** Starts a download as the engine's entry takes it (nothing in the app starts one). */
    static void download(String id, String url, String title) {
        DownloadProcesser.startDownload(new DownloadModel(id, url, title, "阿飞", null), null, null);
    }

    /** Waits until the done page lists the given number of videos. */
    public static ListView doneList(Activity page, int count) throws Exception {
        ListView done = page.findViewById(R.id.expandableListView);
        // The long limit leaves room for a whole download to finish before the row appears.
        assertTrue(AppRunner.await(() -> done.getAdapter() != null && done.getAdapter().getCount() == count, 60000));
        AppRunner.run(200);
        return done;
    }

    /** Title, status and size of each row of the list, rows separated by "|". */
    static String rows(android.view.ViewGroup list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A view may be missing or repeated in a row, so every match is appended with a
            // trailing space and each row ends with '|'; a done row with no status gives "决赛回放 205
            // kB |".
            for (int id : new int[]{R.id.tv_title, R.id.tv_status, R.id.tv_size}) {
                for (View v : AppRunner.views(list.getChildAt(i), id)) {
                    rows.append(((TextView) v).getText()).append(' ');
                }
            }
            rows.append('|');
        }
        return rows.toString();
    }

    @Test
    public void aVideoDownloadsToTheDoneListAndPlaysFromTheFile() throws Exception {
        Activity page = offlineVideos();
        download("v1", video("v1.mp4"), "决赛回放");
        page.findViewById(R.id.tab_right).performClick();
        RecyclerView downloading = page.findViewById(R.id.recycler_view);
        // While the transfer runs the row shows the title then a downloading status; only the
        // start is compared, since the size keeps changing.
        assertTrue(AppRunner.await(() -> rows(downloading).startsWith("决赛回放 下载中 "), 5000));

        page.findViewById(R.id.tab_left).performClick();
        ListView done = doneList(page, 1);
        // 200 * 1024 = 204800 bytes, shown as 205 kB, as 204.8 thousand bytes rounded.
        assertEquals("决赛回放 205 kB |", rows(done));
        assertTrue(((TextView) page.findViewById(R.id.tv_space)).getText().toString().startsWith("占用空间205 kB , 可用空间"));
        done.getChildAt(0).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets a local flag and a file path instead of a stream address.
        assertTrue(play.getBooleanExtra("local", false));
        File file = new File(play.getStringExtra("path"));
        assertEquals("v1.mp4", file.getName());
        assertEquals(200 * 1024, file.length());
    }

    @Test
    public void aVideoTheServerDoesNotHaveShowsAsFailed() throws Exception {
        Activity page = offlineVideos();
        download("v2", "http://media.example:" + System.getProperty("http.proxyPort") + "/video/gone.mp4", "失效的视频");
        page.findViewById(R.id.tab_right).performClick();
        RecyclerView downloading = page.findViewById(R.id.recycler_view);
        // A failed download stays on the downloading tab at zero bytes and never reaches the done
        // list.
        assertTrue(AppRunner.await(() -> rows(downloading).equals("失效的视频 下载失败 0 B |"), 60000));
        assertEquals(0, ((ListView) page.findViewById(R.id.expandableListView)).getAdapter().getCount());
    }

    @Test
    public void deletingADoneVideoEmptiesTheListAndRemovesTheFile() throws Exception {
        Activity page = offlineVideos();
        download("v3", video("v3.mp4"), "小组赛回放");
        ListView done = doneList(page, 1);
        // This tap only serves to learn the downloaded file's path from the player intent.
        done.getChildAt(0).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File file = new File(play.getStringExtra("path"));
        assertTrue(file.exists());

        // The title option switches the list to selection, so the next tap on the row selects it
        // instead of playing.
        page.findViewById(R.id.title_option).performClick();
        done.getChildAt(0).performClick();
        page.findViewById(R.id.delete_btn).performClick();
        AppRunner.run(1000);
        assertEquals(0, done.getAdapter().getCount());
        // The empty message is a sibling of the list, reached through its parent.
        assertEquals(View.VISIBLE, ((View) done.getParent()).findViewById(R.id.error_textView).getVisibility());
        // The file's removal is awaited separately, as it may finish after the list empties.
        assertTrue(AppRunner.await(() -> !file.exists(), 3000));
    }

    /** A device with a memory card: its second download folder is on the card. */
    @Implements(className = "android.app.ContextImpl")
    public static class WithCard extends ShadowContextImpl {
        /**
         * Returns the usual external-files folder plus a twin whose path has /sdcard1/ in place of
         * /external-files/, so StorageUtils sees a phone volume and a card volume.
         */
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            File phone = getExternalFilesDir(type);
            File card = new File(phone.getPath().replace("/external-files/", "/sdcard1/"));
            // Created so the card folder exists and downloads can be written into it.
            card.mkdirs();
            return new File[]{phone, card};
        }
    }

    @Test
    @Config(shadows = WithCard.class)
    public void theStorageChooserShowsFreeSpaceAndTheChosenCardTakesTheNextDownload() throws Exception {
        Activity page = offlineVideos();
        java.util.List<String> volumes = StorageUtils.getStoragePaths();
        // Arguments are path, total, free and available blocks; at 4096 bytes a block, 1,000,000
        // blocks is 4.10 GB and 4,000,000 is 16.38 GB, the phone figures the chooser shows, and
        // likewise 24.58 and 32.77 GB for the card.
        ShadowStatFs.registerStats(volumes.get(0), 4_000_000, 1_000_000, 1_000_000);
        ShadowStatFs.registerStats(volumes.get(1), 8_000_000, 6_000_000, 6_000_000);
        // With nothing downloaded the space line begins with available space alone.
        assertTrue(((TextView) page.findViewById(R.id.tv_space)).getText().toString().startsWith("可用空间"));
        page.findViewById(R.id.tv_change_storage).performClick();
        Activity chooser = AppRunner.startNext();
        assertTrue(chooser instanceof ChooseStorageActivity);
        ListView list = chooser.findViewById(R.id.listview);
        AppRunner.run(200);
        String rows = AppRunner.screenText(chooser);
        assertTrue(rows, rows.contains("手机存储\n" + volumes.get(0) + "\n可用4.10 GB/共16.38 GB\n"));
        assertTrue(rows, rows.contains("SD卡\n" + volumes.get(1) + "\n可用24.58 GB/共32.77 GB\n"));
        // The phone volume is the one chosen at first.
        assertTrue(((android.widget.RadioButton) list.getChildAt(0).findViewById(R.id.rb_storage_selected)).isChecked());

        list.performItemClick(list.getChildAt(1), 1, 1);
        // Picking a volume closes the chooser at once.
        assertTrue(chooser.isFinishing());
        AppRunner.run(200);
        download("v5", video("v5.mp4"), "卡上的回放");
        doneList(page, 1).getChildAt(0).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The next download lands directly in the card folder under the address's file name.
        assertEquals(new File(volumes.get(1), "v5.mp4").getPath(), play.getStringExtra("path"));
    }
}
