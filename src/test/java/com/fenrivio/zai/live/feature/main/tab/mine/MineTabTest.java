/*
 * Drives the real app under Robolectric through AppRunner: each test reaches Home, taps the Mine
 * tab, and checks what its entries, ad grid and promoted-app row show and which activity each tap
 * starts. Taps are checked by popping the app's started-activity queue with nextStarted, so each
 * check sees only the intent its own tap caused. Answers come from the stub server, and the
 * signed-out state comes from the reset that endProcess does after every test. One test installs a
 * fake package before launching, and another takes the device offline before opening the tab.
 */
package com.fenrivio.zai.live.feature.main.tab.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.favorites.FavoriteActivity;
import com.fenrivio.zai.live.feature.game.GameCenterActivity;
import com.fenrivio.zai.live.feature.history.WatchHistoryActivity;
import com.fenrivio.zai.live.feature.interest.InterestTagActivity;
import com.fenrivio.zai.live.feature.login.activity.LoginActivity;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.feature.setting.SettingActivity;
import com.fenrivio.zai.live.feature.sourceremind.SourceRemindActivity;
import com.fenrivio.zai.live.web.WebActivity;
import com.fenrivio.zai.live.web.WebGameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab, opened from Home's bottom bar, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Runs after every test, so the next one starts signed out, online, and with the stub server's
     * default release.
     */
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /** Opens Home and taps the Mine tab. */
    public static Activity mineTab() throws Exception {
        Activity home = AppRunner.home();
        // Pops one started intent left over from reaching Home, so the later nextStarted checks
        // see only what the taps start.
        AppRunner.nextStarted();
        home.findViewById(R.id.mineItem).performClick();
        // The result is not checked; if 5000 ms of app time pass first, the test goes on and the
        // later assertions report the failure.
        AppRunner.await(() -> home.findViewById(R.id.gridView) != null && home.findViewById(R.id.rl_game).isShown(), 5000);
        return home;
    }

    @Test
    public void entriesGameAdsAndPromotedAppWhenSignedOut() throws Exception {
        Activity home = mineTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_user_name).getVisibility());
        // Paired by index with the classes below. Signed out, the sign-in entry, follows and the
        // played-favourites entry all lead to LoginActivity, while history, favourites, more
        // games, reminders, interest tags and settings open directly.
        int[] entries = {R.id.tv_login, R.id.recorde, R.id.my_follow, R.id.my_fav, R.id.tv_enter_more_game_list,
                R.id.play_fav, R.id.movie_remind, R.id.interest_tag, R.id.iv_setting};
        Class<?>[] opens = {LoginActivity.class, WatchHistoryActivity.class, LoginActivity.class, FavoriteActivity.class,
                GameCenterActivity.class, LoginActivity.class, SourceRemindActivity.class, InterestTagActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Each nextStarted pops this tap's intent, so starts do not pile up from one entry to
            // the next.
            home.findViewById(entries[i]).performClick();
            assertEquals(opens[i].getName(), AppRunner.nextStarted());
        }

        // Ads of position 2001 (at most three); type 4 plays, type 3 wants a sign-in first, type 1 is a web page.
        GridView grid = home.findViewById(R.id.gridView);
        // The stub serves exactly three ads for the grid.
        assertEquals(3, grid.getAdapter().getCount());
        Class<?>[] ads = {WebGameActivity.class, LoginActivity.class, WebActivity.class};
        for (int i = 0; i < ads.length; i++) {
            // Passes the child view, position i and id i, as a real tap on row i would.
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals(ads[i].getName(), AppRunner.nextStarted());
        }
        // Back from the sign-in that the game ad asks for opens Home once.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The sign-in screen is actually created here, so its own back handling runs.
        Activity login = AppRunner.startNext();
        login.onBackPressed();
        assertEquals(HomeAcitivity.class.getName(), AppRunner.nextStarted());
        // Nothing further is queued, so Home was started exactly once.
        assertNull(AppRunner.nextStarted());
        // Of the promoted apps only the one of position 4 shows, as a download while it is not installed.
        assertEquals("星河直播", ((TextView) home.findViewById(R.id.displayname)).getText().toString());
        // Not installed, the stub's only shown promoted app gets the download icon.
        assertEquals(R.drawable.ic_gamebox_download, icon(home));
    }

    @Test
    public void anInstalledPromotedAppShowsOpenAndOpensIt() throws Exception {
        // Installs the promoted package with a launcher activity before launch, so the app finds
        // it installed and can resolve its launch intent.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.xinghe";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(app);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = app.packageName;
        launcher.activityInfo.name = app.packageName + ".Main";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.packageName), launcher);
        Activity home = mineTab();
        assertEquals(R.drawable.ic_gamebox_open, icon(home));
        home.findViewById(R.id.iv_btn).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the package is compared; the activity started inside it is not checked.
        assertEquals(app.packageName, opened.getComponent().getPackageName());
    }

    private static int icon(Activity home) {
        // Reads the resource id that Robolectric records for a drawable created from a resource.
        return shadowOf(((ImageView) home.findViewById(R.id.iv_btn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void offlineTheGamesAndThePromotedAppStayHidden() throws Exception {
        Activity home = AppRunner.home();
        AppRunner.nextStarted();
        // Going offline before the tab opens means the tab's requests find no active network and
        // no answering server.
        AppRunner.offline(true);
        home.findViewById(R.id.mineItem).performClick();
        // A fixed wait, since nothing is expected to appear.
        AppRunner.run(1000);
        assertTrue(home.findViewById(R.id.recorde).isShown());
        assertEquals(View.GONE, home.findViewById(R.id.rl_game).getVisibility());
        // The promoted-app row is never inflated when offline, so its name view is not in the tree
        // at all.
        assertEquals(null, home.findViewById(R.id.displayname));
    }
}
