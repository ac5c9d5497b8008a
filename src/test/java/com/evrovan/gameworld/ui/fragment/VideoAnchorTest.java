package com.evrovan.gameworld.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evrovan.gameworld.player_new.PlayerVideoView;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The video-anchor tab (tab 2 of the old main screen). */
@RunWith(RobolectricTestRunner.class)
public class VideoAnchorTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /** Opens tab 2 as a user's finger does: the window in touch mode, as a touch puts it. */
    private static ListView openTab() throws Exception {
        // Outside touch mode (where Robolectric starts) a ListView keeps its selected first row in
        // view on every layout, which no finger-scrolled list does.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity main = AppRunner.oldMain();
        main.findViewById(R.id.tab_videoanchor).performClick();
        ListView list = main.findViewById(R.id.listview);
        assertTrue(AppRunner.await(() -> posts(list) == 20, 5000));
        return list;
    }

    private static int posts(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void turningTheDeviceRedrawsTheMainScreenOnThisTab() throws Exception {
        ActivityController<? extends Activity> main = AppRunner.oldMainScreen();
        main.recreate();
        ListView list = main.get().findViewById(R.id.listview);
        assertTrue(AppRunner.await(() -> posts(list) == 20, 5000));
    }

    @Test
    public void showsTheNewestPostsAndScrollingToTheEndAppendsTheNextPage() throws Exception {
        ListView list = openTab();
        Activity main = (Activity) list.getContext();
        String top = AppRunner.screenText(main);
        assertTrue(top, top.contains("红石自动门入门\n红石\n2019-05-06\n1万次播放"));
        assertTrue(top, top.contains("城堡建造延时摄影\n方块君"));

        list.smoothScrollToPosition(list.getCount() - 1);
        assertTrue(AppRunner.await(() -> posts(list) == 21, 5000));
        // The next page starts after the last post shown: the one post left, then the end.
        list.smoothScrollToPosition(list.getCount() - 1);
        AppRunner.run(1000);
        String end = AppRunner.screenText(main);
        assertTrue(end, end.contains("源氏连招按键设置分享\n源氏\n2019-04-23\n6600次播放\n周末线下见面会地点公布\n天使"));
        assertTrue(end, end.contains("已经加载了全部数据"));
        assertEquals(21, posts(list));
    }

    @Test
    public void playOnAVideoPostPlaysItsVideoInlineOverThePost() throws Exception {
        AppRunner.offline(false); // on Wi-Fi: no mobile-data notice first
        // The host's media player knows only the newest video post's stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/video/V2010.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ListView list = openTab();
        Activity main = (Activity) list.getContext();
        ViewGroup overlay = main.findViewById(R.id.rl_layout);
        assertEquals(View.GONE, overlay.getVisibility());

        View row = list.getChildAt(0);
        row.findViewById(R.id.iv_play).performClick();
        assertTrue(AppRunner.await(() -> overlay.getChildCount() == 1
                && ((PlayerVideoView) overlay.getChildAt(0)).isPlaying(), 5000));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        View thumbnail = row.findViewById(R.id.sdv_thumbnail);
        int[] over = new int[2], under = new int[2];
        overlay.getLocationOnScreen(over);
        thumbnail.getLocationOnScreen(under);
        assertArrayEquals(Arrays.toString(over) + " " + Arrays.toString(under), under, over);
        assertEquals(thumbnail.getWidth(), overlay.getWidth());
    }
}
