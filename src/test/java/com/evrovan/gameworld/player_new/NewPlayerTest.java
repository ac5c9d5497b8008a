/*
 * Plays lives and videos in NewPlayerActivity, reached by opening a live push, waiting for the
 * streamer page's list and tapping one of its rows. ShadowMediaPlayer is given the durations of
 * the three stream addresses, so the player can prepare and play them. tapOnStreamerPage returns
 * only the intent; play then builds the activity on Wi-Fi and waits until it plays. streams, play
 * and video are public so that other test classes can play the same way, and the private helpers
 * read the quality popup and the tb_collect table.
 */
package com.evrovan.gameworld.player_new;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrovan.gameworld.Application;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native player, opened from the streamer page of a live push (L1002, 小鹿). */
@RunWith(RobolectricTestRunner.class)
public class NewPlayerTest {
    /**
     * LIVE and LIVE_LINE_2 are the room's two lines; getCurrentLine is compared with them to tell
     * which line is playing.
     */
    static final String LIVE = "http://media.example/live/L1002.m3u8";
    static final String LIVE_LINE_2 = "http://backup.media.example/live/L1002.m3u8";
    static final String VIDEO = "http://media.example/video/V2003.mp4";

    @Before
    public void mediaServer() {
        // Runs before each test of this class, so the streams are known before any player asks for
        // them.
        streams();
    }

    /** What MediaPlayer finds behind each stream: an hour for the live streams, 8:45 for the video. */
    public static void streams() {
        for (String live : new String[]{LIVE, LIVE_LINE_2}) {
            // The second MediaInfo argument, 300, is the preparation delay in milliseconds, so
            // each stream starts only after that much run time.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(live), new ShadowMediaPlayer.MediaInfo(3600000, 300));
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(525000, 300));
    }

    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /**
     * Opens the streamer page from the live push of L1002 and taps the row at the given place:
     * 1 his room, 3 his video 辅助视野布置技巧. Returns the player it opens, not yet created.
     */
    public static Intent tapOnStreamerPage(int row) throws Exception {
        // Gives start-up a second before the push arrives.
        AppRunner.run(1000);
        Activity page = AppRunner.start(AppRunner.push("{\"type\":1,\"liveids\":[\"L1002\"]}"));
        ListView list = page.findViewById(R.id.listview);
        // More than three rows must be loaded, so that rows 1 and 3 both exist; the wait gives up
        // after five seconds.
        assertTrue(AppRunner.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3, 5000));
        AppRunner.run(300);
        // Position and id are both the row number; no row view is passed.
        list.performItemClick(null, row, row);
        // getNextStartedActivity only returns the intent and creates nothing, so each caller
        // chooses how to start the player.
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewPlayerActivity.class.getName(), player.getComponent().getClassName());
        return player;
    }

    /** Plays the room or video on Wi-Fi until its stream plays. */
    public static ActivityController<NewPlayerActivity> play(int row) throws Exception {
        Intent intent = tapOnStreamerPage(row);
        // Wi-Fi is set before the player is built, so it plays without the prompt that mobile data
        // brings up.
        AppRunner.offline(false);
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<NewPlayerActivity> player = Robolectric.buildActivity(NewPlayerActivity.class, intent).setup();
        PlayerVideoView video = player.get().findViewById(R.id.playerVideoView);
        assertTrue(AppRunner.await(video::isPlaying, 10000));
        return player;
    }

    public static PlayerVideoView video(Activity player) {
        return player.findViewById(R.id.playerVideoView);
    }

    @Test
    public void aLiveOnMobileDataAsksFirstThenPlaysItsDetectedStreamWithItsQualityLines() throws Exception {
        // Started straight from the intent, without switching to Wi-Fi, so the mobile-data prompt
        // stays.
        Activity player = AppRunner.start(tapOnStreamerPage(1));
        // The device is on mobile data: nothing loads before the user agrees.
        assertTrue(AppRunner.screenText(player).contains("您正在使用非Wi-Fi网络，继续播放将消耗流量"));
        AppRunner.run(1000);
        // No line has been chosen yet, so nothing is loading.
        assertEquals(null, video(player).getCurrentLine());

        player.findViewById(R.id.open_and_play_video_btn).performClick();
        assertTrue(AppRunner.await(video(player)::isPlaying, 10000));
        // After the user agrees, the first line, LIVE, is the one that plays.
        assertEquals(LIVE, video(player).getCurrentLine());
        String screen = AppRunner.screenText(player);
        assertTrue(screen.contains("下路双人组排位"));
        assertTrue(screen.contains("关注小鹿"));
        assertTrue(screen.contains("高清"));

        // The quality button lists the room's two lines of 高清.
        openQualities(player);
        assertEquals(List.of("高清"), rows(R.id.listView));
        assertEquals(List.of("线路1", "线路2"), rows(R.id.listView2));
    }

    @Test
    public void anotherLinePlaysTheOtherStream() throws Exception {
        Activity player = play(1).get();
        openQualities(player);
        ListView lines = popup().getContentView().findViewById(R.id.listView2);
        // The second row of the line list picks LIVE_LINE_2.
        lines.getChildAt(1).performClick();
        // Both conditions are needed: the switch first stops the old stream, and the new one must
        // then prepare and play.
        assertTrue(AppRunner.await(() -> video(player).isPlaying() && LIVE_LINE_2.equals(video(player).getCurrentLine()), 10000));
        assertTrue(AppRunner.screenText(player).contains("高清"));
    }

    @Test
    public void collectFromTheMenuStoresTheVideo() throws Exception {
        Activity player = play(3).get();
        TextView collect = player.findViewById(R.id.collect_textView);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        assertEquals("已收藏", collect.getText().toString());
        // collected ends every title with a semicolon, so a single stored video reads as its title
        // followed by one semicolon.
        assertEquals("辅助视野布置技巧;", collected());

        collect.performClick();
        assertEquals("收藏", collect.getText().toString());
        // An empty result means the second tap removed the row.
        assertEquals("", collected());
    }

    @Test
    public void aVideoLeftAndOpenedAgainGoesOnWhereItWas() throws Exception {
        ActivityController<NewPlayerActivity> first = play(3);
        AppRunner.run(20000);
        int left = video(first.get()).getCurrentPosition();
        // Allows about a second of the 20 for preparing the stream.
        assertTrue(String.valueOf(left), left >= 19000);
        // Home, and the system reclaims the screen.
        first.pause().stop().destroy();

        // The second player is a new activity, so the position it reaches comes from what the
        // first one left behind.
        ActivityController<NewPlayerActivity> again = play(3);
        int position = video(again.get()).getCurrentPosition();
        // With left at 19800, the new position must be between 19800 and 24799, so playback
        // neither restarted at zero nor jumped ahead.
        assertTrue(left + " " + position, position >= left && position < left + 5000);
    }

    /** The titles of the video table's rows. */
    private static String collected() {
        StringBuilder rows = new StringBuilder();
        // Titles come back in the table's row order, each followed by a semicolon; an empty table
        // gives the empty string.
        try (Cursor c = Application.getInstance().getDatabase().rawQuery("select title from tb_collect", null)) {
            while (c.moveToNext()) {
                rows.append(c.getString(0)).append(';');
            }
        }
        return rows.toString();
    }

    /** Taps the quality button under the picture, which opens the popup of qualities and lines. */
    private static void openQualities(Activity player) throws InterruptedException {
        ((ViewGroup) player.findViewById(R.id.muti_src_line)).getChildAt(0).performClick();
        // Gives the popup time to be shown before it is read.
        AppRunner.run(300);
    }

    private static PopupWindow popup() {
        // The latest popup is the one openQualities just opened, which rows and the line taps rely
        // on.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The texts of the rows of a list in the quality popup. */
    private static List<String> rows(int list) {
        ListView view = popup().getContentView().findViewById(list);
        List<String> texts = new ArrayList<>();
        // Reads the adapter's items rather than child views, so rows not laid out still count;
        // each item is turned into text with String.valueOf.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            texts.add(String.valueOf(view.getAdapter().getItem(i)));
        }
        return texts;
    }
}
