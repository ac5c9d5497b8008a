package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.Intent;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job O29: the no-copyright page offers other lives for a live that may not be played. */
@RunWith(RobolectricTestRunner.class)
public class NoCopyRightTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void tipNamesTheCommentatorThreeOtherLivesAreOfferedAndATapPlaysOne() throws Exception {
        Activity main = AppRunner.oldMain();
        GameInfo live = new GameInfo();
        live.setId("L1004");
        live.setInfotype("live");
        live.setCommentator(" 橙子 ");
        live.setTitle("新版本英雄试玩");
        // The extra ADClickHandler opens the page with for an item of a source without copyright.
        Activity page = AppRunner.start(new Intent(main, NoCopyRightActivity.class).putExtra("gameinfo", live));
        ListView list = page.findViewById(R.id.listview);
        assertTrue(AppRunner.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 5000));
        AppRunner.run(300);

        String screen = AppRunner.screenText(page);
        assertTrue(screen.contains("橙子的直播暂时没有版权，为你推荐以下精彩直播"));
        // The header and three of the server's ten other lives.
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(screen.contains("小鹿") && screen.contains("阿飞") && screen.contains("一只鱼"));
        assertFalse(screen.contains("枪神"));

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("L1002", ((GameInfo) play.getSerializableExtra("intent_game_info")).getId());
        assertEquals("no_copy_right_page", play.getStringExtra("pingback_refer_type_intent_key"));
    }
}
