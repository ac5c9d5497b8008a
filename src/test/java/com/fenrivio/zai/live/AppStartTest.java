/*
 * Drives the app's start-up under Robolectric through AppRunner and checks what each stage leaves
 * behind. It covers the database, source config and network receiver from start-up, and the
 * splash's sound and its routing to interest tags or Home. It also covers the cached splash ad
 * with its skip button, the Home tabs with two back presses to exit, and the one-time guide. Each
 * test begins with AppRunner.run, launch, follow or home, and ends its process in endProcess. Two
 * private fields are read by reflection because the splash exposes no other handle on its sound
 * pool.
 */
package com.fenrivio.zai.live;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hubert.guide.core.GuideLayout;
import com.blankj.utilcode.util.SPUtils;
import com.fenrivio.zai.live.config.SourceConfigManager;
import com.fenrivio.zai.live.db.DbManager;
import com.fenrivio.zai.live.feature.SplashPresenter;
import com.fenrivio.zai.live.feature.interest.InterestTagActivity;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.feature.main.tab.category.CategoryFragment;
import com.fenrivio.zai.live.feature.main.tab.home.MainFragment;
import com.fenrivio.zai.live.feature.main.tab.mine.MineFragment;
import com.fenrivio.zai.live.feature.playlist.list.PlayListActivity;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.receivers.NetStatusReceiver;
import com.fenrivio.zai.live.utils.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C1 (start-up), C2 (splash) and C3 (home shell), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After
    public void endProcess() throws Exception {
        // JUnit calls this after every test, pass or fail, so a failing assertion still ends the
        // process the test started.
        AppRunner.endProcess();
    }

    @Test
    public void appStartOpensDatabaseLoadsSourceConfigAndRegistersReceivers() throws Exception {
        // Lets start-up run before probing, since the database, config and receiver are all set up
        // during it.
        AppRunner.run(1500);
        // A write followed by a read of the same key shows the database is open and accepts
        // writes, not merely that the manager exists.
        DbManager.getInstance().saveLikeNum("v1");
        assertTrue(DbManager.getInstance().selectLikeNum("v1"));
        assertNotNull(SourceConfigManager.getInstance().getSourceConfig("1"));
        // ORs over every registered receiver, so one NetStatusReceiver among them is enough and
        // its position does not matter.
        boolean netReceiver = false;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            netReceiver |= w.getBroadcastReceiver() instanceof NetStatusReceiver;
        }
        assertTrue(netReceiver);
    }

    @Test
    public void splashPlaysItsSoundOnceThenOpensInterestTagsFirstThenHome() throws Exception {
        Activity splash = AppRunner.launch();
        AppRunner.run(200);
        // The pool is created by the splash's presenter, but nothing plays until the load
        // notification below arrives.
        SoundPool pool = soundPool(splash);
        // The device finishes loading the sound; Robolectric leaves that to the test.
        shadowOf(pool).notifyResourceLoaded(R.raw.gou, true);
        // Playing must follow the load notification directly, with no further looper time.
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.gou));
        // On a first start no show_interest_tag preference is set, so the splash must hand over to
        // the interest tags within 8000.
        assertTrue(AppRunner.follow(splash, InterestTagActivity.class, 8000) instanceof InterestTagActivity);

        // With the tags marked as shown, a second launch must skip both the sound and the tags.
        SPUtils.getInstance().put("show_interest_tag", true);
        Activity again = AppRunner.launch();
        AppRunner.run(200);
        // A null pool means this splash never set up its sound at all.
        assertNull(soundPool(again));
        assertTrue(AppRunner.follow(again, HomeAcitivity.class, 8000) instanceof HomeAcitivity);
    }

    /**
     * The presenter field is declared on BaseActivityView and soundPool on SplashPresenter, so
     * each lookup uses its declaring class; renaming either field makes this throw instead of
     * returning null.
     */
    private static SoundPool soundPool(Activity splash) throws Exception {
        Field presenter = BaseActivityView.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        Field pool = SplashPresenter.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return (SoundPool) pool.get(presenter.get(splash));
    }

    @Test
    public void splashShowsCachedAdWithCountdownAndSkip() throws Exception {
        // Skipping the tags lets launch reach Home directly, where the ad is fetched.
        SPUtils.getInstance().put("show_interest_tag", true);
        // Home prefetches the splash ad from the server into the cache the splash reads.
        AppRunner.follow(AppRunner.launch(), HomeAcitivity.class, 8000);
        // The config file's existence shows Home finished writing the cache before the second
        // splash starts.
        AppRunner.run(3000);
        assertTrue(new File(StoragePaths.getSpConfigPath()).exists());

        Activity splash = AppRunner.launch();
        AppRunner.run(500);
        TextView jump = splash.findViewById(R.id.jump);
        // The skip view only shows when a cached ad is present; its text carries the countdown
        // ahead of the skip label, hence endsWith.
        assertEquals(View.VISIBLE, jump.getVisibility());
        assertTrue(jump.getText().toString().endsWith("跳过"));
        // A click must start Home at once and finish the splash without waiting for the countdown.
        jump.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeAcitivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeTabsSwitchAndBackTwiceExits() throws Exception {
        SPUtils.getInstance().put("show_interest_tag", true);
        // The cast is needed because visible() reads the support fragment manager.
        FragmentActivity home = (FragmentActivity) AppRunner.follow(AppRunner.launch(), HomeAcitivity.class, 8000);
        assertTrue(visible(home, MainFragment.class));
        View category = home.findViewById(R.id.categoryItem);
        category.performClick();
        AppRunner.run(500);
        assertTrue(visible(home, CategoryFragment.class));
        home.findViewById(R.id.mineItem).performClick();
        AppRunner.run(500);
        assertTrue(visible(home, MineFragment.class));
        // Clears earlier starts so the next started activity can only come from the playlist
        // click.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.playListItem).performClick();
        assertEquals(PlayListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The first back press must leave Home open; only the second finishes it.
        home.onBackPressed();
        AppRunner.run(100);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        AppRunner.run(100);
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeShowsItsGuideOnlyOnTheFirstStart() throws Exception {
        // home() runs twice in one test: the first start shows exactly one GuideLayout, the second
        // none, so the shown state carries over between them.
        assertEquals(1, guides(AppRunner.home().getWindow().getDecorView()));
        assertEquals(0, guides(AppRunner.home().getWindow().getDecorView()));
    }

    /**
     * Depth-first count that includes the root itself; a GuideLayout nested inside another would
     * be counted twice.
     */
    private static int guides(View view) {
        int count = view instanceof GuideLayout ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += guides(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    /**
     * A fragment of the right type that is attached but hidden does not count; the first visible
     * match returns true.
     */
    private static boolean visible(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
