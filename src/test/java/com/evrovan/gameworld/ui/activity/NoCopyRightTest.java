package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.evrovan.gameworld.player_new.NewPlayerActivity;
import com.evrovan.gameworld.pojo.GameInfo;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The no-copyright page offers other lives for a live that may not be played. */
@RunWith(RobolectricTestRunner.class)
public class NoCopyRightTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void aLiveOfASourceWithoutCopyrightOpensThePageWhichOffersThreeOtherLivesAndATapPlaysOne() throws Exception {
        Activity game = GameListTest.openGame("炉石传说");
        GridView lives = (GridView) AppRunner.views(game.findViewById(R.id.mainViewPager), R.id.listview).get(0);
        assertEquals(Arrays.asList("牌佬", "酒馆老板", "卡牌王"), GameListTest.texts(lives, R.id.tv_commentator));
        // numColumns + 2 is the third child of the second row of cells; with three columns that is
        // child 5.
        int cell = lives.getNumColumns() + 2;
        // The same index serves as view position and item id.
        lives.performItemClick(lives.getChildAt(cell), cell, cell);
        Activity page = AppRunner.startNext();
        assertTrue(page instanceof NoCopyRightActivity);
        ListView list = page.findViewById(R.id.listview);
        // More than one item means the header and at least one offered live are in.
        assertTrue(AppRunner.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 5000));
        AppRunner.run(300);

        String screen = AppRunner.screenText(page);
        assertTrue(screen.contains("卡牌王的直播暂时没有版权，为你推荐以下精彩直播"));
        // The header and three of the server's other lives, those of the same game first.
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(screen.contains("牌佬") && screen.contains("酒馆老板") && screen.contains("一只鱼"));
        // A live the server has that is not among the three offered stays off the page.
        assertFalse(screen.contains("阿飞"));

        // Position 1 is the first offered live, just below the header.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("L4002", ((GameInfo) play.getSerializableExtra("intent_game_info")).getId());
        // The player intent carries this page's refer tag along with the chosen item.
        assertEquals("no_copy_right_page", play.getStringExtra("pingback_refer_type_intent_key"));
    }
}
