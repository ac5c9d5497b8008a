/*
 * Tests the recordings list reached from the old Mine tab and the edit page it opens. The saved
 * helper stores a fake recording in three places: a 64 KiB clip file in the record directory, a
 * media entry so Robolectric's media player can play it, and a row in the AnchorTime table. The
 * recordings helper opens the list through its Mine row and lets it load. The first test plays a
 * row inline and multi-deletes one, checking the rows, the table and the file. The second renames
 * a recording on the edit page, shares it, and hands the edit page's result back to the list.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.gameworld.db.AnchorTime;
import com.evrovan.gameworld.db.AnchorTimeDao;
import com.evrovan.gameworld.player_new.PlayerVideoView;
import com.evrovan.gameworld.utils.StorageUtils;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My recordings, from the old Mine tab: the list with inline play and multi-delete, and the edit page. */
@RunWith(RobolectricTestRunner.class)
public class AnchorTimeTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void recordingsFromTheMineTabPlayInlineAndMultiDeleteRemovesTheChecked() throws Exception {
        Activity main = AppRunner.oldMain();
        // The file of this first recording is kept so its removal from disk can be checked after
        // the delete.
        File first = saved("20240101120000", "决赛第三局", "阿飞");
        saved("20240102130000", "团战集锦", "老K");
        Activity list = recordings(main);
        ListView rows = list.findViewById(R.id.list);

        // The list shows the second-saved recording in row 0 and the first in row 1, and the row
        // indexes below rely on that order.
        assertEquals(2, rows.getChildCount());
        assertEquals("团战集锦", title(rows, 0));
        // The info line joins the game name and the anchor with a middle dot.
        assertEquals("英雄联盟 · 老K", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_game_info)).getText().toString());
        assertEquals("决赛第三局", title(rows, 1));
        rows.getChildAt(1).findViewById(R.id.iv_play).performClick();
        AppRunner.run(1000);
        // rl_layout is the overlay that hosts the inline player, whose view is its last child.
        ViewGroup overlay = list.findViewById(R.id.rl_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(((PlayerVideoView) overlay.getChildAt(overlay.getChildCount() - 1)).isPlaying());

        // title_option turns on select mode, so the click on row 1's checkbox marks the
        // first-saved recording for deletion.
        list.findViewById(R.id.title_option).performClick();
        rows.getChildAt(1).findViewById(R.id.cb_select).performClick();
        list.findViewById(R.id.delete_btn).performClick();
        AppRunner.run(500);

        // The deletion is checked three ways: the row leaves the list, its table row is gone, and
        // its clip file is deleted.
        assertEquals(1, rows.getChildCount());
        assertEquals("团战集锦", title(rows, 0));
        List<AnchorTime> stored = new AnchorTimeDao().getAllItems();
        assertEquals(1, stored.size());
        assertEquals("团战集锦", stored.get(0).getGame_title());
        assertFalse(first.exists());
    }

    @Test
    public void editPageRenamesTheRecordingAndItsShareUploadsTheClipAgain() throws Exception {
        Activity main = AppRunner.oldMain();
        saved("20240101120000", "决赛第三局", "阿飞");
        Activity list = recordings(main);
        ListView rows = list.findViewById(R.id.list);
        // A tap on a row's title starts the edit page; the captured intent is reused later to
        // deliver the result to the list.
        rows.getChildAt(0).findViewById(R.id.tv_game_title).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity edit = AppRunner.start(opened);
        AppRunner.run(1000);

        EditText title = edit.findViewById(R.id.et_game_title);
        // Half the field's height lands the tap inside the title field.
        tap(edit, title, title.getHeight() / 2);
        // Robolectric keeps an activity's focus apart from its views' focus; the tap gave it.
        shadowOf(edit).setCurrentFocus(title);
        title.setText("决赛第三局 翻盘");
        // This tap lands 40 px below the field, outside it, and the assertion right after shows
        // that the new title is already in the table by then.
        tap(edit, title, title.getHeight() + 40);
        assertEquals("决赛第三局 翻盘", new AnchorTimeDao().getAllItems().get(0).getGame_title());

        edit.findViewById(R.id.share_view).findViewById(R.id.share_to_weixin_friend)
                .findViewById(R.id.share_icon).performClick();
        // The share sets share_url after background work, so the test polls for up to 5 seconds
        // instead of running the looper for a fixed time.
        assertTrue(AppRunner.await(() -> new AnchorTimeDao().getAllItems().get(0).getShare_url() != null, 5000));
        assertTrue(new AnchorTimeDao().getAllItems().get(0).getShare_url().startsWith("http://share.example/landingpage?sp=videoid:"));
        // The share itself still ends in the "client not installed" toast.
        assertEquals("没有安装客户端或者客户端版本不支持", ShadowToast.getTextOfLatestToast());

        // Going back sets the edit page's result, and receiveResult delivers it to the list with
        // the same request intent, code and data, since the shadow does not route it on its own.
        edit.onBackPressed();
        shadowOf(list).receiveResult(opened, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppRunner.run(500);
        assertEquals("决赛第三局 翻盘", title(rows, 0));
    }

    /** A clip kept from the player, as ShareRecordActivity saves it. */
    private static File saved(String time, String title, String anchor) throws Exception {
        // The time string names the clip and also ends the cover image path.
        File clip = new File(StorageUtils.getRecordDir(), time + ".mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // The contents do not matter; the file only has to exist so its deletion can be
            // checked.
            out.write(new byte[64 * 1024]);
        }
        // ShadowMediaPlayer must have media info registered for a data source before it can
        // prepare it; here the clip lasts 8000 ms with a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(clip.getPath()), null), new ShadowMediaPlayer.MediaInfo(8000, 100));
        AnchorTime item = new AnchorTime();
        item.video_path = clip.getPath();
        item.image_cover = StorageUtils.getImageDir() + time;
        item.recode_time = "1704081600000";
        item.game_title = title;
        item.game_name = "英雄联盟";
        item.anchor = anchor;
        item.url = "http://www.douyu.example/v/3001";
        new AnchorTimeDao().insert(item);
        return clip;
    }

    private static Activity recordings(Activity main) throws Exception {
        // oldMineRow opens the Mine tab row with this id, and the one-second run lets the list
        // fill.
        Activity list = AppRunner.oldMineRow(main, R.id.anchor_time);
        AppRunner.run(1000);
        return list;
    }

    private static String title(ListView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_game_title)).getText().toString();
    }

    /** A tap through the window, y measured from the view's top. */
    private static void tap(Activity activity, View view, int y) throws InterruptedException {
        // The view's position in the window turns y into window coordinates, because the events go
        // through the activity; x is fixed 30 px inside the view's left edge.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 30, at[1] + y, 0));
        // DOWN and UP share one down time and are 50 ms apart, so together they form a single
        // short tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 30, at[1] + y, 0));
        AppRunner.run(300);
    }
}
