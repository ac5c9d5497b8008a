package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.gameworld.config.ActionReporter;
import com.evrovan.gameworld.image.ImageLoader;
import com.evrovan.gameworld.pojo.AD;
import com.evrovan.gameworld.ui.web.WebActivity;
import com.evrovan.gameworld.utils.CacheUtils;
import com.evrovan.gameworld.utils.StorageUtils;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old splash, started as its host starts it (an explicit intent, no extras). */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    static Activity splash() throws Exception {
        AppRunner.run(1000);
        return AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /** Starts the old splash on a fresh install, lets its sound play and follows it to the follow guide. */
    static Activity firstRunToFollowGuide() throws Exception {
        // A fresh install: Robolectric mounts no SD card, so the start-up looked for its marker at
        // the host's /.gou, which the device id of earlier runs left there.
        ActionReporter.setFirstRunFlag(1);
        SplashActivity first = (SplashActivity) splash();
        AppRunner.run(200);
        // The device finishes loading the sound; Robolectric leaves that to the test.
        shadowOf(first.soundPool).notifyResourceLoaded(R.raw.gou, true);
        assertTrue(shadowOf(first.soundPool).wasResourcePlayed(R.raw.gou));
        Activity guide = AppRunner.follow(first, FollowGuideActivity.class, 5000);
        assertTrue(guide instanceof FollowGuideActivity);
        AppRunner.run(300);
        return guide;
    }

    @Test
    public void firstRunPlaysTheSoundAndOpensTheFollowGuideThenTheCachedAdShowsAndOpens() throws Exception {
        Activity guide = firstRunToFollowGuide();
        ListView list = guide.findViewById(R.id.commentator_list);
        assertTrue(list.getAdapter().getCount() > 0);
        guide.findViewById(R.id.click_to_skip).performClick();
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted());

        // The next start has no sound: it fetches the splash ad for the cache and goes to the main screen.
        SplashActivity second = (SplashActivity) splash();
        assertNull(second.soundPool);
        AppRunner.run(1000);
        assertEquals(View.GONE, second.findViewById(R.id.jump).getVisibility());
        Activity main = AppRunner.follow(second, MainActivity.class, 5000);
        assertTrue(main instanceof MainActivity);

        // The one after shows the cached ad with its countdown; a tap opens it.
        AppRunner.await(() -> {
            String ad = String.valueOf(CacheUtils.read(StorageUtils.getAdCachePath()));
            return ad.contains("imageUrl") && ImageLoader.getInstance().getBitmap(new Gson().fromJson(ad, AD.class).getImageUrl()) != null;
        }, 10000);
        SplashActivity third = (SplashActivity) splash();
        assertTrue(AppRunner.await(() -> third.findViewById(R.id.jump).getVisibility() == View.VISIBLE, 2000));
        AppRunner.run(1200);
        assertTrue(((TextView) third.findViewById(R.id.jump)).getText().toString().endsWith("跳过"));
        third.findViewById(R.id.splash_ad).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://games.example/activity/spring.html", next.getStringExtra("url"));
        assertTrue(third.isFinishing());
    }

    @Test
    public void aSplashLeftWithBackOpensNothingLater() throws Exception {
        AppRunner.run(1000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // the first start, with its sound, then a later one on the 3 s timer
        for (int start = 0; start < 2; start++) {
            ActivityController<? extends Activity> splash = AppRunner.controller(intent);
            AppRunner.run(500);
            splash.get().finish();
            splash.pause().stop().destroy();
            AppRunner.run(4000);
            assertNull(AppRunner.nextStarted());
            ActionReporter.setOpeningSoundPlayed(true);
        }
    }
}
