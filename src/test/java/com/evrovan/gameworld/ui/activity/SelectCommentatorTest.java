/*
 * Opens a game's videos page through GameListTest.openGame, switches to its right tab, and taps
 * the SettingItemView header of a list in the view pager to reach SelectCommentatorActivity. The
 * test first seeds the follow table, so the list shows that commentator as followed. It then taps
 * a row and checks the commentator page that opens. open is static and returns only once the list
 * has more than one row.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evrovan.gameworld.db.FollowDao;
import com.evrovan.gameworld.pojo.GameInfo;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.SettingItemView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a commentator of a game, from the header of the game's videos page. */
@RunWith(RobolectricTestRunner.class)
public class SelectCommentatorTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /** Opens the game's videos page and taps its header; returns the list once it has loaded. */
    static Activity open(String game) throws Exception {
        Activity screen = GameListTest.openGame(game);
        screen.findViewById(R.id.tab_right).performClick();
        AppRunner.run(1000);
        // Several lists in the view pager carry this id; index 1 is the one whose header is
        // tapped.
        ListView videos = (ListView) AppRunner.views(screen.findViewById(R.id.mainViewPager), R.id.listview).get(1);
        View header = null;
        // Stops at the first child that is a SettingItemView; if none is attached, header stays
        // null and the click below throws.
        for (int i = 0; i < videos.getChildCount() && header == null; i++) {
            header = videos.getChildAt(i) instanceof SettingItemView ? videos.getChildAt(i) : null;
        }
        header.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectCommentatorActivity.class.getName(), next.getComponent().getClassName());
        Activity select = AppRunner.start(next);
        ListView list = select.findViewById(R.id.commentator_listView);
        // Waits up to 5 s for more than one row, then gives the rows 300 ms more to lay out.
        assertTrue(AppRunner.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 5000));
        AppRunner.run(300);
        return select;
    }

    @Test
    public void listsTheGamesCommentatorsWithTheirFollowsAndATapOpensOne() throws Exception {
        // 小鹿 was followed earlier: the local follow table holds her room.
        GameInfo followed = new Gson().fromJson("{\"id\":\"L1002\",\"infotype\":\"live\",\"jsid\":\"L1002\"}", GameInfo.class);
        // The seeded row holds jsid L1002; the third row of the list then shows the followed
        // label, and the others show empty text.
        assertTrue(new FollowDao(RuntimeEnvironment.getApplication(), GameInfo.class).followToDb(followed));

        Activity select = open("英雄联盟");
        ListView list = select.findViewById(R.id.commentator_listView);
        assertEquals(Arrays.asList("老K", "阿飞", "小鹿", "橙子"), GameListTest.texts(list, R.id.title_textView));
        assertEquals(Arrays.asList("休息中", "直播中", "直播中", "直播中"), GameListTest.texts(list, R.id.live_status));
        assertEquals(Arrays.asList("", "", "已关注", ""), GameListTest.texts(list, R.id.follow_textView));

        // Row 1 is the second commentator, so that commentator's page opens; its text starts with
        // the page title, the name and the platform.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommentatorActivity.class.getName(), next.getComponent().getClassName());
        Activity page = AppRunner.start(next);
        AppRunner.run(1500);
        String shown = AppRunner.screenText(page);
        assertTrue(shown, shown.startsWith("主播主页\n阿飞\n星河直播\n"));
    }
}
