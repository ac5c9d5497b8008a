/*
 * Records a clip while a local download plays in NewPlayerActivity, follows it to
 * ShareRecordActivity, and checks the upload, sharing and saving to the AnchorTime table. A second
 * test starts the share screen with an existing clip while AppRunner is offline. The player gets
 * the extras a download entry carries, built by playLocalVideo and gameInfoExtra: the local flag,
 * the file path and a serialized GameInfo. Robolectric neither draws nor moves the wall clock, so
 * the press is held by idling the main looper, sleeping and drawing a frame at each 100 ms step.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrovan.gameworld.db.AnchorTime;
import com.evrovan.gameworld.db.AnchorTimeDao;
import com.evrovan.gameworld.player_new.NewPlayerActivity;
import com.evrovan.gameworld.pojo.GameInfo;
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
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A clip recorded in the player uploads for its share link, is shared and is saved. */
@RunWith(RobolectricTestRunner.class)
public class ShareRecordTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void clipRecordedFromALocalVideoUploadsSharesAndIsSavedToTheRecordings() throws Exception {
        Activity main = AppRunner.oldMain();
        Activity player = AppRunner.start(playLocalVideo(main, downloadedVideo()));
        AppRunner.run(2000);

        // Held for more than the five seconds a clip needs, then released.
        View record = player.findViewById(R.id.recording_play);
        touch(record, MotionEvent.ACTION_DOWN);
        // 56 steps of 100 ms hold the press for 5.6 s, past the five-second minimum, with both the
        // looper and the wall clock advanced.
        for (int i = 0; i < 56; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100); // the progress bar times the press by the wall clock
            frame(player);
        }
        // The hint that releasing completes the recording must be on screen before the finger
        // lifts.
        assertTrue(AppRunner.screenText(player).contains("松手即录制完成"));
        touch(record, MotionEvent.ACTION_UP);
        Activity share = AppRunner.follow(player, ShareRecordActivity.class, 2000);

        TextView tip = share.findViewById(R.id.share_tip_text);
        assertTrue(AppRunner.await(() -> tip.getText().toString().equals("视频上传完成，快分享给好友吧"), 5000));
        share.findViewById(R.id.share_to_weixin_friend).findViewById(R.id.share_icon).performClick();
        // Tapping the share target ends in the not-installed toast, because no client app is
        // present in the test.
        assertEquals("没有安装客户端或者客户端版本不支持", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.icon_save_to_anchor_time).performClick();

        // Saving finishes the share screen and writes one AnchorTime row with the clip's title,
        // its share link and a path in the record directory.
        assertTrue(share.isFinishing());
        List<AnchorTime> saved = new AnchorTimeDao().getAllItems();
        assertEquals(1, saved.size());
        assertEquals("决赛第三局", saved.get(0).getGame_title());
        assertTrue(saved.get(0).getShare_url().startsWith("http://share.example/landingpage?sp=videoid:"));
        File clip = new File(saved.get(0).getVideo_path());
        assertTrue(clip.getParent().equals(new File(StorageUtils.getRecordDir()).getPath()));
        assertTrue(clip.length() > 0);
        // The share page names the clip sent, whose address serves its bytes.
        String page = AppRunner.get(saved.get(0).getShare_url());
        assertTrue(page, page.contains("<title>决赛第三局</title>"));
        File served = new File(clip.getParent(), "served.mp4");
        // The greedy leading pattern keeps only the src of the last video tag on the page; the
        // file at that address is copied beside the clip and must match it byte for byte.
        Files.copy(new URL(page.replaceFirst("(?s).*<video src=\"([^\"]+)\".*", "$1")).openStream(), served.toPath());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(served.toPath()));
    }

    @Test
    public void refusedUploadShowsTheFailureAndTheClipIsStillSaved() throws Exception {
        Activity main = AppRunner.oldMain();
        File clip = new File(StorageUtils.getRecordDir(), "20240101120000.mp4");
        write(clip, 64 * 1024);
        // Offline, the upload fails: the tip shows the failure and a toast reports that no share
        // link was obtained.
        AppRunner.offline(true);
        // The extras NewPlayerActivity passes once a recording is kept.
        Intent intent = new Intent(main, ShareRecordActivity.class)
                .putExtra("intent_key_video_path", clip.getPath());
        intent.putExtras(gameInfoExtra(downloadedGameInfo()));
        Activity share = AppRunner.start(intent);

        TextView tip = share.findViewById(R.id.share_tip_text);
        assertTrue(AppRunner.await(() -> tip.getText().toString().equals("上传失败，请稍候重试"), 5000));
        assertEquals("获取分享链接失败，请稍候重试", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.icon_save_to_anchor_time).performClick();

        List<AnchorTime> saved = new AnchorTimeDao().getAllItems();
        assertEquals(1, saved.size());
        // The saved row still points at the clip's own path, has no share link, and the file
        // itself is kept.
        assertEquals(clip.getPath(), saved.get(0).getVideo_path());
        assertNull(saved.get(0).getShare_url());
        assertTrue(clip.exists());
    }

    /** A finished download, as the download list keeps it, which the player can open. */
    private static File downloadedVideo() throws Exception {
        // Placed in the download folder under the storage root path, and the player is pointed at
        // it by that path.
        File video = new File(StorageUtils.getRootPath() + "download", "final-game3.ts");
        write(video, 600 * 1024);
        // Registers the file with ShadowMediaPlayer as a 600000 ms video that prepares after 200
        // ms, so the player can prepare it without decoding any bytes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(video.getPath()), null), new ShadowMediaPlayer.MediaInfo(600000, 200));
        return video;
    }

    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < size; i++) {
                // The bytes cycle from 0 to 250, so the file has varied, non-empty content that a
                // byte-for-byte comparison can check.
                out.write(i % 251);
            }
        }
    }

    private static GameInfo downloadedGameInfo() {
        GameInfo info = new GameInfo();
        info.setCommentator("阿飞");
        info.setTitle("决赛第三局");
        info.setInfotype("downloadvideo");
        info.setUrl("http://www.douyu.example/v/3001");
        info.setRawcoverimage("http://img.example/cover/3001.jpg");
        return info;
    }

    /**
     * Both intents in this class carry the GameInfo as a Serializable under intent_game_info.
     */
    private static Bundle gameInfoExtra(GameInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_game_info", info);
        return bundle;
    }

    /** The intent FileCompleteFragment opens a finished download with. */
    private static Intent playLocalVideo(Activity from, File video) {
        Intent intent = new Intent(from, NewPlayerActivity.class);
        intent.putExtra("local", true);
        intent.putExtra("path", video.getPath());
        intent.putExtras(gameInfoExtra(downloadedGameInfo()));
        return intent;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single event at the view's centre, with its down time and event time both set to now;
        // it is recycled after dispatch because MotionEvents are pooled.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Draws the window once, as the display does every frame (Robolectric draws nothing itself). */
    private static void frame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Each size is clamped to at least 1, because createBitmap rejects a zero width or height
        // before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        bitmap.recycle();
    }
}
