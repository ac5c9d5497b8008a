/*
 * Drives the app from a push message to the screen it opens. AppRunner.push turns the message JSON
 * into the Intent it would launch, without starting anything; each test checks that Intent's
 * target and extras, then starts it with AppRunner.start. The first test also grants a permission
 * and calls the update endpoint before the push, so the main screen meets those conditions when it
 * starts. It then walks the tab bar, checks the upgrade prompt and checks the double-back exit on
 * the started activity.
 */
package com.fenrivio.zai.live.push;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.evrovan.gameworld.ui.activity.CommentatorActivity;
import com.evrovan.gameworld.ui.activity.DialogActivity;
import com.evrovan.gameworld.ui.activity.MainActivity;
import com.evrovan.gameworld.ui.fragment.GameListFragment;
import com.evrovan.gameworld.ui.fragment.MineFragment;
import com.evrovan.gameworld.ui.fragment.VideoAnchorFragment;
import com.evrovan.gameworld.ui.main.MainFragmentNew;
import com.evrovan.gameworld.ui.web.WebActivity;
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

/** Jobs C32 (legacy push service) and O5 (the older main tab host it opens). */
@RunWith(RobolectricTestRunner.class)
public class PushReceiveServiceTest {
    @After
    public void endProcess() throws Exception {
        // Runs after each test so the next one starts its own run of the app instead of inheriting
        // this one's activities and state.
        AppRunner.endProcess();
    }

    @Test
    public void homePushOpensMainActivityWithItsFourTabsUpgradeCheckAndDoubleBackExit() throws Exception {
        AppRunner.run(1000);
        // The permission is granted before the main screen exists, so any check the screen makes
        // at startup already sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This call must come before the main screen starts. The later assertion that a
        // DialogActivity is launched relies on the server reporting versionCode 999 by the time
        // the screen's update check runs.
        AppRunner.get("http://api.example/_stub/update?versionCode=999");
        // Type 0 with name "home" maps to MainActivity and tags the launch with the referral value
        // "push_home_page".
        Intent open = AppRunner.push("{\"type\":0,\"name\":\"home\",\"content\":\"come and watch\"}");
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("push_home_page", open.getStringExtra("pingback_refer_type_intent_key"));

        Activity main = AppRunner.start(open);
        // Gives the started screen two seconds of run time so its navigation bar and first
        // fragment are in place before they are checked.
        AppRunner.run(2000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.navigation).getVisibility());
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        // From the headlines, a tap on the tab before switches back to it.
        int[] tabs = {R.id.tab_mine, R.id.tab_videoanchor, R.id.tab_mine, R.id.tab_catelist, R.id.tab_hp};
        // The two arrays are read in step: clicking tabs[i] must leave screens[i] visible. Adding
        // a tab means adding its fragment class at the same index, or the loop checks the wrong
        // screen.
        Class<?>[] screens = {MineFragment.class, VideoAnchorFragment.class, MineFragment.class, GameListFragment.class, MainFragmentNew.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppRunner.run(500);
            assertTrue(main.findViewById(tabs[i]).isSelected());
            boolean shown = false;
            for (Fragment fragment : fragments.getFragments()) {
                // Fragments of other tabs can stay in the manager while hidden, so only a visible
                // instance of the expected class counts. The |= keeps the flag true once any
                // fragment matches.
                shown |= screens[i].isInstance(fragment) && fragment.isVisible();
            }
            assertTrue(screens[i].getSimpleName(), shown);
        }
        // The server offers a newer version: the daily check asks the user to upgrade.
        assertEquals(DialogActivity.class.getName(), AppRunner.nextStarted());
        // After the prompt, the state endpoint must report a "flags" entry, which shows the check
        // also reached the server.
        assertTrue(AppRunner.get("http://api.example/_stub/state").contains("\"flags\""));

        // The first back press only arms the exit and leaves the activity running. The second
        // press, made right after, finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void webAndLivePushesOpenTheScreensTheyName() throws Exception {
        AppRunner.run(1000);
        // Type 3 goes to WebActivity with detail_url as the "url" extra. The string "1" in
        // hideTitle comes out as the boolean extra true.
        Intent web = AppRunner.push("{\"type\":3,\"detail_url\":\"http://api.example/h5/news.html\",\"hideTitle\":\"1\"}");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.example/h5/news.html", web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("hideTitle", false));
        assertTrue(AppRunner.start(web) instanceof WebActivity);

        // Type 1 takes its target from the liveids array and opens CommentatorActivity rather than
        // a web page.
        Intent live = AppRunner.push("{\"type\":1,\"liveids\":[\"L1001\"]}");
        assertEquals(CommentatorActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(AppRunner.start(live) instanceof CommentatorActivity);
    }
}
