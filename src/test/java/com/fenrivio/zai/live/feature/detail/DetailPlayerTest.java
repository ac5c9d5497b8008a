/*
 * Reaches the detail player from Home through the web player's fast-play button and checks
 * playback, danmaku, recommendations, history, fullscreen, follow, share and offline failure. It
 * also checks directly how PlayerHelper groups detected streams by quality. openFromHome chains
 * activities through AppRunner.nextStarted and startNext, and its offline flag takes effect only
 * after the web player is open. Private player state is read by reflection where the views expose
 * none.
 */
package com.fenrivio.zai.live.feature.detail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.event.DanmakuArrived;
import com.fenrivio.zai.live.event.EventBus;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.utils.ObjectStorage;
import com.fenrivio.zai.live.utils.StoragePaths;
import com.nortebex.playerlib.danmaku.DanmakuView;
import com.nortebex.playerlib.video.MyExo2PlayerView;
import com.nortebex.playerlib.video.base.GSYBaseVideoPlayer;
import com.sogo.detect.ResultData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native detail player, opened from the web player's fast-play button. */
@RunWith(RobolectricTestRunner.class)
public class DetailPlayerTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /** Home → first anchor → web player → 极速播放 → detail player. */
    static DetailExoPlayerActivity openFromHome(boolean offline) throws Exception {
        Activity home = AppRunner.home();
        // Discards the start Home has already queued, so startNext below picks up the web player
        // opened by the click.
        AppRunner.nextStarted();
        // The first root view on Home is the first anchor.
        AppRunner.views(home.getWindow().getDecorView(), R.id.root).get(0).performClick();
        Activity web = AppRunner.startNext();
        // Set between the two screens, so only the detail screen's requests see the offline state.
        AppRunner.offline(offline);
        web.findViewById(R.id.tv_enter_play_optimization).performClick();
        return (DetailExoPlayerActivity) AppRunner.startNext();
    }

    @Test
    public void liveRoomPlaysItsDetectedStreamWithRecommendationsDanmakuAndFullscreen() throws Exception {
        DetailExoPlayerActivity detail = openFromHome(false);
        MyExo2PlayerView player = detail.getPlayerView();
        assertTrue(AppRunner.await(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, 10000));
        GameInfo room = (GameInfo) detail.getIntent().getSerializableExtra("intent_game_info");
        assertEquals("http://media.example/live/" + room.getId() + ".m3u8", player.getSelectedUrl());
        assertEquals(Collections.singletonList("高清"), player.expandTabView.getQualities());
        assertEquals(View.GONE, detail.findViewById(R.id.detect_loading).getVisibility());

        // Two danmaku JSON strings are posted through the event bus; the view's items list must
        // grow to exactly 2.
        EventBus.getInstance().post(new DanmakuArrived(Arrays.asList("{\"text\":\"666\"}", "{\"text\":\"hi\"}")));
        assertTrue(AppRunner.await(() -> danmakus(player) == 2, 10000));

        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Loading more than six recommendations must not interrupt the current stream.
        AppRunner.await(() -> detail.gameListAdapter.getItemCount() > 6, 10000);
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        list.scrollToPosition(detail.gameListAdapter.getItemCount() - 1);
        AppRunner.run(300);
        // After scrolling to the end, get(0) is the first row still bound.
        View recommended = AppRunner.views(list, R.id.rl_item).get(0);
        // The recommended room is kept in the row's plain tag.
        GameInfo next = (GameInfo) recommended.getTag();
        recommended.performClick();
        // The same player switches to the next room's URL and plays again.
        assertTrue(AppRunner.await(() -> player.getSelectedUrl().endsWith("/" + next.getId() + ".m3u8")
                && player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, 10000));
        // History is newest first, so its head is [next, room]; the failure message shows both ids
        // and the stored list.
        assertTrue(next.getId() + " " + room.getId() + " " + ObjectStorage.read(StoragePaths.getWatchHistoryPath()), AppRunner.await(() -> Arrays.asList(next, room).equals(history().subList(0, 2)), 10000));

        // Back in fullscreen only leaves fullscreen and keeps the activity open.
        detail.findViewById(R.id.fullscreen).performClick();
        assertNotNull(player.getFullWindowPlayer());
        detail.onBackPressed();
        assertNull(player.getFullWindowPlayer());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void followAsksForLoginShareOpensItsPanelAndSourceSitePlayOpensTheWebPlayer() throws Exception {
        DetailExoPlayerActivity detail = openFromHome(false);
        AppRunner.await(() -> detail.getPlayerView().getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, 10000);
        // Following without a login opens the login screen.
        detail.findViewById(R.id.tv_player_follow).performClick();
        assertEquals("com.fenrivio.zai.live.feature.login.activity.LoginActivity", AppRunner.nextStarted());
        detail.findViewById(R.id.iv_player_share).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        AppRunner.await(() -> !AppRunner.views(list, R.id.tv_source_site_play).isEmpty(), 10000);
        AppRunner.views(list, R.id.tv_source_site_play).get(0).performClick();
        assertEquals("com.fenrivio.zai.live.web.WebPlayerActivity", AppRunner.nextStarted());
    }

    @Test
    public void whenTheServersCannotBeReachedTheDetailSaysNoResourceWasFound() throws Exception {
        // Offline makes both stream detection and the detail request fail.
        DetailExoPlayerActivity detail = openFromHome(true);
        // The failed detection and the failed detail request answer independently; wait for both.
        AppRunner.await(() -> AppRunner.screenText(detail).contains("很抱歉，没有为您找到合适的资源！")
                && AppRunner.screenText(detail).contains("数据加载失败"), 30000);
        // Asserted separately after the wait, so a failure names which message is missing.
        assertTrue(AppRunner.screenText(detail).contains("很抱歉，没有为您找到合适的资源！"));
        assertTrue(AppRunner.screenText(detail).contains("数据加载失败"));
    }

    @Test
    public void qualitiesAreOrderedBestFirstWithAtMostThreeLinesEach() {
        List<ResultData> results = new ArrayList<>();
        // Six results: one low, three high, one super, and one quality the helper does not know.
        for (String quality : new String[]{"low", "high", "odd", "high", "high", "super"}) {
            ResultData r = new ResultData();
            r.setQuality(quality);
            // Each URL ends with the result's position, so /0 belongs to the low entry.
            r.setVideos(Collections.singletonList("http://media.example/" + results.size()));
            results.add(r);
        }
        MultiQualitySource source = PlayerHelper.buildMultiQualitySource(results);
        // The unknown quality is dropped and groups come best first: super, high, low.
        assertEquals(Arrays.asList("超清", "高清", "流畅"), source.getQualities());
        // Group 1 holds the three high entries, from positions 1, 3 and 4.
        assertEquals(3, source.getSources().get(1).size());
        // Group 2 is low, whose only line is /0.
        assertEquals("http://media.example/0", source.getSources().get(2).getFirst());
        // No results give no source at all, not an empty one.
        assertNull(PlayerHelper.buildMultiQualitySource(Collections.<ResultData>emptyList()));
    }

    /**
     * Pads with two nulls when history is missing or shorter than 2, so subList(0, 2) never throws
     * while awaiting; the nulls never equal [next, room].
     */
    private static List<?> history() {
        Object stored = ObjectStorage.read(StoragePaths.getWatchHistoryPath());
        return stored instanceof List && ((List<?>) stored).size() >= 2 ? (List<?>) stored : Arrays.asList(null, null);
    }

    /**
     * items is private in DanmakuView; a reflection failure becomes an AssertionError that fails
     * the test.
     */
    private static int danmakus(MyExo2PlayerView player) {
        try {
            Field items = DanmakuView.class.getDeclaredField("items");
            items.setAccessible(true);
            return ((List<?>) items.get(player.getDanmakuView2())).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
