/*
 * Checks the game-platform list and one platform's detail screen, opened from the main screen's
 * Mine tab. Robolectric's package manager is first given an installed app with a launcher
 * activity, so that app's row reads open while the others read download. The detail screen's open
 * button must then start exactly that launcher component. Both screens are compared as the text
 * AppRunner.screenText gathers.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.gridview.GridViewWithHeaderAndFooter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The game platforms, from the old Mine tab's platform row. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void platformsListOpensADetailWithThePlatformsVideosAndItsInstalledApp() throws Exception {
        // The 竹林TV app is installed on this device.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo zhulin = new PackageInfo();
        zhulin.packageName = "com.example.zhulin";
        packages.installPackage(zhulin);
        ComponentName launcher = new ComponentName("com.example.zhulin", "com.example.zhulin.MainActivity");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);

        Activity main = AppRunner.oldMain();
        Activity list = AppRunner.oldMineRow(main, R.id.platfrom_all);
        AppRunner.run(1500);
        // Only the installed client's row shows the open label; the rest show download.
        assertEquals("游戏平台\n星河直播客户端\n下载\n竹林TV客户端\n打开\n乐游视频客户端\n下载\n云帆直播客户端\n下载\n", AppRunner.screenText(list));

        ListView platforms = list.findViewById(R.id.platform_list);
        // Position 1 is the second row, the installed client.
        platforms.performItemClick(platforms.getChildAt(1), 1, 1);
        Activity detail = AppRunner.startNext();
        AppRunner.run(1500);
        assertEquals("竹林TV客户端", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());
        GridViewWithHeaderAndFooter grid = detail.findViewById(R.id.listview);
        // The platform's six live rooms, viewers first.
        String rooms = AppRunner.screenText(detail);
        // Six rooms, one title view each, in the grid.
        assertEquals(6, AppRunner.views(grid, R.id.tv_title).size());
        // The text starts with the open button and the platform name, then rooms by viewer count,
        // 31020 before 12500.
        assertEquals(0, rooms.indexOf("打开竹林TV\n竹林TV客户端\n31020\n下路双人组排位\n小鹿\n12500\n五排娱乐局\n星星\n"));

        detail.findViewById(R.id.open_or_download).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The component registered above is the one started.
        assertEquals(launcher, open.getComponent());
    }
}
