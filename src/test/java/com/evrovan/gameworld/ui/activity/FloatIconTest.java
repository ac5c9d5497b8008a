/*
 * Tests the game-switch icon page over the old main screen. Once the app has loaded the server's
 * nine games, the page is opened with float_icon_type 0. Every visible, tagged icon in its box is
 * collected, and their tags must equal the ids of all games except the first, which is current. A
 * tap on the icon tagged 103 must change the current game, send exactly one game-change broadcast
 * and then close the page.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.pojo.Game;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game-switch icons list the games and a tap makes one the current game. */
@RunWith(RobolectricTestRunner.class)
public class FloatIconTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void iconsShowTheOtherGamesAndATapSwitchesTheCurrentGameAndBroadcastsIt() throws Exception {
        Activity main = AppRunner.oldMain();
        Application app = Application.getInstance();
        // The game list comes from the server, so the test polls for the current game instead of
        // asserting at once.
        assertTrue(AppRunner.await(() -> app.getCurrentGame() != null, 5000));
        // The server's games, the first current.
        assertEquals(9, app.getGameList().size());
        assertEquals("101", app.getCurrentGame().getId());
        assertEquals("英雄联盟", app.getCurrentGame().getName());

        // The header's game icon opens it so while the header is open.
        Activity icons = AppRunner.start(new Intent(main, FloatIconActivity.class).putExtra("float_icon_type", 0));
        AppRunner.run(500);
        ViewGroup box = icons.findViewById(R.id.game_icon_box);
        List<String> shown = new ArrayList<>();
        View pick = null;
        for (int i = 0; i < box.getChildCount(); i++) {
            View icon = box.getChildAt(i);
            // Icons that have no tag or are not visible are not offered as choices and are left
            // out.
            if (icon.getTag() != null && icon.getVisibility() == View.VISIBLE) {
                shown.add((String) icon.getTag());
                if ("103".equals(icon.getTag())) {
                    pick = icon;
                }
            }
        }
        List<String> others = new ArrayList<>();
        // These are the games after the first, in server order; comparing the lists checks the
        // order as well.
        for (Game game : app.getGameList().subList(1, app.getGameList().size())) {
            others.add(game.getId());
        }
        assertEquals(others, shown);

        // Broadcasts from start-up are cleared so only the one from the tap is counted.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        pick.performClick();
        // The current game has already changed when the click returns, before the looper runs.
        assertEquals("绝地求生", app.getCurrentGame().getName());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("game.change.gameid.action", sent.get(0).getAction());
        // The page only finishes after the looper has run.
        AppRunner.run(1000);
        assertTrue(icons.isFinishing());
    }
}
