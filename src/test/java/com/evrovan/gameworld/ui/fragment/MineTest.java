/*
 * Checks the old Mine tab while signed out: the favourites count, the default avatar, the three
 * game ads, the promoted app, and the screen each row opens. The test sets up state before the
 * main screen opens: one favourite video in the database and an installed launcher activity for
 * the promoted package. It then clicks each target and reads back the recorded activity start.
 */
package com.evrovan.gameworld.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.evrovan.gameworld.Application;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.gameworld.db.CollectDao;
import com.evrovan.gameworld.pojo.GameInfo;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.web.GWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void mineShowsTheCountsAndThreeGameAdsAndItsRowsOpenTheirScreens() throws Exception {
        GameInfo video = new GameInfo();
        video.setId("V1");
        video.setTitle("精彩集锦");
        // Inserting one favourite before the screen opens is what makes the count read 1.
        new CollectDao(Application.getInstance(), GameInfo.class).insert(video);
        // Because the promoted package is installed, the app's button launches that app instead of
        // offering a download.
        install("com.example.xinghe", "com.example.xinghe.MainActivity");
        Activity main = AppRunner.oldMain();
        main.findViewById(R.id.tab_mine).performClick();
        // The counts load asynchronously, so the test polls the screen text before asserting. The
        // assertion passes the screen text as its failure message.
        AppRunner.await(() -> AppRunner.screenText(main).contains("已收藏1个视频"), 3000);

        String screen = AppRunner.screenText(main);
        assertTrue(screen, screen.contains("已收藏1个视频"));
        assertTrue(screen.contains("点击登录"));
        // Logged out, the avatar is the default picture, asked for by its pinned number (public.xml).
        assertEquals("ic_header", main.getResources().getResourceEntryName(2130837696));
        // The controller's text names the image URI it was asked to load, which shows that the
        // default picture was requested.
        assertTrue(((SimpleDraweeView) main.findViewById(R.id.simpleView)).getController().toString()
                .contains("uri=res://" + main.getPackageName() + "/2130837696,"));
        assertTrue(screen.contains("暂无已下载完成的视频"));
        assertEquals("消消乐", text(main, R.id.tv_gamename1));
        assertEquals("坦克大战", text(main, R.id.tv_gamename2));
        assertEquals("每日签到", text(main, R.id.tv_gamename3));
        assertEquals("星河直播", text(main, R.id.displayname));
        // The promoted app is installed, so its button opens it.
        main.findViewById(R.id.iv_btn).performClick();
        // nextStarted consumes the recorded start, so every later click is checked against its own
        // intent only.
        assertEquals("com.example.xinghe.MainActivity", AppRunner.nextStarted());
        main.findViewById(R.id.simpleView1).performClick();
        // The first ad opens a web-game screen. The test starts that screen so its web view
        // actually loads the game page.
        Activity game = AppRunner.startNext();
        assertEquals("http://games.example/h5game/xiaoxiao/index.html",
                shadowOf(((GWebView) game.findViewById(R.id.webview)).getWebView()).getLastLoadedUrl());
        main.findViewById(R.id.simpleView2).performClick();
        // While signed out, the second ad leads to the login screen instead of a game.
        assertEquals("com.evrovan.gameworld.ui.activity.LoginActivity2", AppRunner.nextStarted());
        // rows and screens are paired by index, so the two arrays must keep the same length and
        // order. The first two rows share one screen class.
        int[] rows = {R.id.my_follow, R.id.commentator_ranking, R.id.offline_video, R.id.my_fav, R.id.recorde,
                R.id.anchor_time, R.id.platfrom_all, R.id.iv_setting, R.id.tv_login, R.id.tv_enter_more_game_list};
        String[] screens = {"MyConcernAndRankingActivity", "MyConcernAndRankingActivity", "DownloadActivity2",
                "CollectActivity", "HistoryActivity", "AnchorTimeActivity", "PlatformListActivity", "AboutActivity",
                "LoginActivity2", "RealGameListActivity"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // If a click starts nothing, nextStarted returns null and the comparison fails.
            assertEquals("com.evrovan.gameworld.ui.activity." + screens[i], AppRunner.nextStarted());
        }
    }

    /** Installs an app with a launcher activity, as if the user had installed it before. */
    private static void install(String pkg, String activity) {
        // installPackage makes the package known. The resolve info then lets the app's lookup of
        // that package's launcher intent find the activity.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = activity;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    /**
     * Fails with a ClassCastException if the view with this id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
