/*
 * Tests the favourites page reached from the old Mine tab. Two videos are put in the collect table
 * before the main screen starts, the page is opened from its Mine row, and the test waits until
 * both rows are shown. It then checks the order, that a tap starts the player, and that a
 * multi-select delete removes one video from the list and from the table. titles reads each row's
 * description and joins them with a bar, so one string comparison checks both order and content.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.db.CollectDao;
import com.evrovan.gameworld.pojo.GameInfo;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My favourites, from the old Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void favouritesListTheCollectedVideosPlayOnTapAndMultiDeleteRemovesThem() throws Exception {
        // These are inserted before the app starts, so the page's first load already finds both.
        collect("V2001", "阿飞 五杀集锦");
        collect("V2002", "老K 残局翻盘");
        Activity main = AppRunner.oldMain();
        Activity page = AppRunner.oldMineRow(main, R.id.my_fav);
        ListView list = page.findViewById(R.id.collect_list);
        AppRunner.await(() -> list.getChildCount() == 2, 3000);

        // The second-inserted video is in row 0.
        assertEquals("老K 残局翻盘|阿飞 五杀集锦", titles(list));
        // Row 1 holds the first-inserted video.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("com.evrovan.gameworld.player_new.NewPlayerActivity", AppRunner.nextStarted());

        page.findViewById(R.id.title_option).performClick();
        AppRunner.run(100);
        // In select mode a row click toggles that row, and the delete button's label counts the
        // checked rows.
        list.getChildAt(1).performClick();
        AppRunner.run(100);
        assertEquals("删除(1)", ((TextView) page.findViewById(R.id.delete_btn)).getText().toString());
        page.findViewById(R.id.delete_btn).performClick();
        AppRunner.run(500);

        assertEquals("老K 残局翻盘", titles(list));
        // After the delete, the bottom delete bar is hidden again.
        assertEquals(View.GONE, page.findViewById(R.id.bottom_delete).getVisibility());
        List<String> stored = new ArrayList<>();
        for (GameInfo info : new CollectDao(Application.getInstance(), GameInfo.class).getAllItems()) {
            stored.add(info.getId());
        }
        // Only the video that was not checked is left in the table.
        assertEquals("[V2002]", stored.toString());
    }

    private static void collect(String id, String title) {
        GameInfo video = new GameInfo();
        video.setId(id);
        video.setTitle(title);
        video.setInfotype("video");
        video.setSourcename_enum("2");
        video.setUrl("http://www.zhulin.example/v/" + id);
        new CollectDao(Application.getInstance(), GameInfo.class).insert(video);
    }

    private static String titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_description)).getText().toString());
        }
        return String.join("|", out);
    }
}
