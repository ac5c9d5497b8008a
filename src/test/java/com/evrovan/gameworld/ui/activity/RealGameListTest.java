/*
 * Opens the game centre from its Mine tab row, waits for its RecyclerView to lay out rows, and
 * checks the titles in row order: the promoted app first, then the game ads. The titles helper
 * reads only attached rows, so the expected string covers rows laid out on screen.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The game centre, from the old Mine tab's 更多游戏. */
@RunWith(RobolectricTestRunner.class)
public class RealGameListTest {

    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void theGameCentreListsThePromotedAppAndTheGameAds() throws Exception {
        Activity main = AppRunner.oldMain();
        Activity page = AppRunner.oldMineRow(main, R.id.tv_enter_more_game_list);
        RecyclerView list = page.findViewById(R.id.platform_list);
        // The result of await is not asserted; an empty list still fails below, because titles
        // then returns an empty string.
        AppRunner.await(() -> list.getChildCount() > 0, 3000);

        assertEquals("竹林TV|消消乐|坦克大战|每日签到", titles(list));
    }

    private static String titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Both ids are tried on each row, app name first, so one row holding both would add
            // two entries to the joined string.
            for (int id : new int[]{R.id.displayname, R.id.tv_ad_title}) {
                if (row.findViewById(id) != null) {
                    out.add(((TextView) row.findViewById(id)).getText().toString());
                }
            }
        }
        return String.join("|", out);
    }
}
