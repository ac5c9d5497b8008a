/*
 * Drives the old main screen through AppRunner under Robolectric and checks the games tab and a
 * game's live rooms. openGame is the shared path: it selects the tab, waits for the grid adapter
 * to fill, drains any activities started on launch, checks the grid's names in order, clicks the
 * named cell, and starts the GameListActivity that the click requested. texts reads the visible
 * text of every view with a given id, and both tests use it to compare screen content with
 * expected lists. One test starts offline and then fires a connectivity broadcast. The other test
 * taps a room and follows the intent into the player.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evrovan.gameworld.player_new.NewPlayerActivity;
import com.evrovan.gameworld.pojo.GameInfo;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game grid of the old main screen's tab 1, and a game's lives. */
@RunWith(RobolectricTestRunner.class)
public class GameListTest {
    @After
    public void endProcess() throws Exception {
        // JUnit runs this after every test, failed ones too, so each test begins from AppRunner's
        // fresh process.
        AppRunner.endProcess();
    }

    /** Opens tab 1 of the old main screen, taps the game of the given name and lets it load. */
    public static Activity openGame(String name) throws Exception {
        Activity main = AppRunner.oldMain();
        main.findViewById(R.id.tab_catelist).performClick();
        AppRunner.run(300);
        GridView games = main.findViewById(R.id.gvha_gamelist);
        // assertTrue fails the test if the grid has no adapter, or an empty one, within 5000 ms.
        assertTrue(AppRunner.await(() -> games.getAdapter() != null && games.getAdapter().getCount() > 0, 5000));
        // Consumes every activity already started until none is left, so the
        // getNextStartedActivity below returns the one the grid click starts.
        while (AppRunner.nextStarted() != null) {
            // what the main screen opened by itself (its upgrade dialog)
        }
        List<String> names = texts(games, R.id.tv_game_name);
        assertEquals(Arrays.asList("英雄联盟", "王者荣耀", "绝地求生", "炉石传说", "我的世界", "守望先锋", "星际争霸", "快看", "播单"), names);
        // A name missing from the list gives -1 here, and getChildAt(-1) is null.
        int cell = names.indexOf(name);
        // The child index doubles as adapter position and id, which holds only while the grid's
        // first visible cell is position 0.
        games.performItemClick(games.getChildAt(cell), cell, cell);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), next.getComponent().getClassName());
        Activity game = AppRunner.start(next);
        AppRunner.run(1000);
        return game;
    }

    /** The texts of the visible views of the given id under the root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : AppRunner.views(root, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    @Test
    public void theGamesTabOpenedOfflineLoadsWhenTheNetworkReturns() throws Exception {
        Activity main = AppRunner.oldMain();
        AppRunner.offline(true);
        main.findViewById(R.id.tab_catelist).performClick();
        // Gives the tab a second to try its load offline before the no-network tip is checked.
        AppRunner.run(1000);
        GridView games = main.findViewById(R.id.gvha_gamelist);
        assertTrue(main.findViewById(R.id.tv_gamelist_no_net_tips).isShown());
        // as a device's collector runs while the tab waits
        System.gc();
        AppRunner.offline(false);
        // The tab reloads only on this broadcast, since nothing else changes after the network is
        // turned back on.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppRunner.await(() -> games.getAdapter() != null && games.getAdapter().getCount() > 0, 5000));
    }

    @Test
    public void aGamesLivesShowAndALiveTappedPlays() throws Exception {
        Activity game = openGame("英雄联盟");
        // page 0 of the pager: the lives grid, a header row with the game's name above the rooms
        GridView lives = (GridView) AppRunner.views(game.findViewById(R.id.mainViewPager), R.id.listview).get(0);
        assertEquals(Arrays.asList("英雄联盟"), texts(lives, R.id.header_text));
        assertTrue(AppRunner.views(lives, R.id.header_text).get(0).getHeight() > 0);
        assertEquals(Arrays.asList("阿飞", "小鹿", "橙子"), texts(lives, R.id.tv_commentator));
        assertEquals(Arrays.asList("钻石局上分，今晚不睡", "下路双人组排位", "新版本英雄试玩"), texts(lives, R.id.tv_title));

        // The header row takes the first numColumns positions, so this is the second cell of the
        // first row of rooms. With 2 columns it is cell 3, which must carry the id L1002 checked
        // below.
        int cell = lives.getNumColumns() + 1;
        lives.performItemClick(lives.getChildAt(cell), cell, cell);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("L1002", ((GameInfo) next.getSerializableExtra("intent_game_info")).getId());
        Activity player = AppRunner.start(next);
        AppRunner.run(1000);
        // A second after start the player must still be open and showing its source-check text.
        assertFalse(player.isFinishing());
        assertTrue(AppRunner.screenText(player).contains("正在检测直播源…"));
    }
}
