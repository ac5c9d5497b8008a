package com.evrovan.gameworld.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EdgeEffect;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three intro pages, started as their host starts them (an explicit intent). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GuideTest.DeviceEdgeEffect.class)
public class GuideTest {
    /**
     * Robolectric turns every edge effect off, so a pull past the last page leaves no glow; a
     * device does as its theme says while animations are on.
     */
    @Implements(EdgeEffect.class)
    public static class DeviceEdgeEffect {
        @RealObject
        private EdgeEffect real;

        @Implementation
        protected int getCurrentEdgeEffectBehavior() {
            return ValueAnimator.areAnimatorsEnabled() ? (int) ReflectionHelpers.getField(real, "mEdgeEffectType") : -1;
        }
    }

    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /** Drags the pager from right to left by most of its width, as a finger turning a page does. */
    private static void swipe(ViewPager pager) throws Exception {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f, from = pager.getWidth() - 10, to = pager.getWidth() / 5f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, to, y, 0));
        // The frames a device draws, each of which moves the settling page on.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /** The page the pager shows. */
    private static View onScreen(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    @Test
    public void threePagesThenATapOnTheLastOrSwipingOnOpensTheMainScreen() throws Exception {
        AppRunner.run(1000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
        Activity guide = AppRunner.start(intent);
        ViewPager pager = guide.findViewById(R.id.welcome_page);
        assertEquals(3, pager.getAdapter().getCount());
        swipe(pager);
        swipe(pager);
        assertEquals(2, pager.getCurrentItem());
        assertNull(AppRunner.nextStarted());
        onScreen(pager).performClick();
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted());
        assertTrue(guide.isFinishing());

        Activity again = AppRunner.start(intent);
        ViewPager pages = again.findViewById(R.id.welcome_page);
        swipe(pages);
        swipe(pages);
        assertNull(AppRunner.nextStarted());
        swipe(pages);
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted());
        assertNull(AppRunner.nextStarted());
        assertTrue(again.isFinishing());
    }
}
