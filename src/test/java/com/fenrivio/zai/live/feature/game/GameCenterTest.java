/*
 * Tests the game center screen. open reaches it the way the Mine tab does and checks that the
 * more-games button targets GameCenterActivity. tap finds a row by its game title and returns the
 * intent that the row's button starts. The first test compares the whole listing and the page each
 * game opens. The second starts the screen offline, expects the no-network tip, and uses that tip
 * to reload once the network is back. The helpers are public and static so other tests can reuse
 * them.
 */
package com.fenrivio.zai.live.feature.game;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.activity.LoginActivity;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.web.WebActivity;
import com.fenrivio.zai.live.web.WebGameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game center, from the Mine tab's "more games". */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /** Opens the game center as the Mine tab does. */
    public static Activity open() throws Exception {
        Activity home = AppRunner.home();
        home.findViewById(R.id.mineItem).performClick();
        AppRunner.run(300);
        // Takes any intent the Mine tab tap left behind, so the intent read below comes from the
        // more-games button.
        AppRunner.nextStarted();
        home.findViewById(R.id.tv_enter_more_game_list).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameCenterActivity.class.getName(), next.getComponent().getClassName());
        return AppRunner.start(next);
    }

    /** The intent a tap on the game row of the given title starts. */
    public static Intent tap(Activity games, String title) throws Exception {
        RecyclerView list = games.findViewById(R.id.platform_list);
        // Rows arrive only after loading, so the wait comes first. Each row's button carries its
        // AD under tag_second, and that AD's title is what a row is matched by.
        AppRunner.await(() -> list.getAdapter().getItemCount() > 0, 5000);
        for (View button : AppRunner.views(list, R.id.open_or_download)) {
            if (title.equals(((AD) button.getTag(R.id.tag_second)).getTitle())) {
                button.performClick();
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        // If no row has the title, the test fails with the title named, instead of going on with a
        // null intent.
        throw new AssertionError("no game " + title);
    }

    @Test
    public void listsTheGamesAndEachTapOpensItsPage() throws Exception {
        Activity games = open();
        String listed = "游戏中心\n消消乐\n三消休闲小游戏。\n开始玩\n坦克大战\n登录后开玩。\n开始玩\n每日签到\n签到领奖励。\n开始玩\n";
        // The screen text is polled for up to 30 seconds until it equals the full expected
        // listing. It is then asserted again, so a timeout reports the text that was actually
        // shown.
        AppRunner.await(() -> listed.equals(AppRunner.screenText(games)), 30000);
        assertEquals(listed, AppRunner.screenText(games));
        // Each game opens a different target: an in-app web game, the login screen for the game
        // that needs an account, and a plain web page with its address in the url extra.
        assertEquals(WebGameActivity.class.getName(), tap(games, "消消乐").getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap(games, "坦克大战").getComponent().getClassName());
        Intent web = tap(games, "每日签到");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://games.example/activity/sign.html", web.getStringExtra("url"));
    }

    @Test
    public void offlineShowsTheTipAndItsTapRetries() throws Exception {
        Activity home = AppRunner.home();
        // The network is cut after home is up but before the game center starts, so the screen's
        // first load fails and shows the tip.
        AppRunner.offline(true);
        Activity games = AppRunner.start(new Intent(home, GameCenterActivity.class));
        View tip = games.findViewById(R.id.no_net_tips);
        assertTrue(AppRunner.await(tip::isShown, 5000));
        AppRunner.offline(false);
        tip.performClick();
        RecyclerView list = games.findViewById(R.id.platform_list);
        // After the tip is tapped with the network restored, the list fills with the same three
        // games as the listing above.
        assertTrue(AppRunner.await(() -> list.getAdapter().getItemCount() == 3, 5000));
    }
}
