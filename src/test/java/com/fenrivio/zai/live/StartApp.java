/*
 * Boots the app as the launcher does, follows the splash to Home and dumps what Home shows. It
 * handles both start paths: through the interest tags on a first start, or straight to Home.
 */
package com.fenrivio.zai.live;

import android.app.Activity;

import com.fenrivio.zai.live.feature.interest.InterestTagActivity;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: boots the app from its manifest (application, then the launcher
 * activity), lets the splash run its course to Home, prints the screen's text and writes
 * target/start-screen.png. Its name keeps it out of the ordinary test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // follow returns whichever activity is reached within 15000, which may already be Home
        // rather than the tags.
        Activity activity = AppRunner.follow(AppRunner.launch(), InterestTagActivity.class, 15000);
        // Only a first start lands here; otherwise the activity is already Home.
        if (activity instanceof InterestTagActivity) {
            // The first start offers the interest tags; a user skips them to reach Home.
            activity.findViewById(R.id.tv_jump).performClick();
        }
        // Works from either branch: from the tags after the skip click, or from Home itself.
        activity = AppRunner.follow(activity, HomeAcitivity.class, 5000);
        // Gives Home time to load its content before the text and the image are taken.
        AppRunner.run(3000);
        System.out.println("=== " + activity.getClass().getName() + " ===");
        System.out.println(AppRunner.screenText(activity));
        // Prints the file path that screenshot returns.
        System.out.println("=== screen: " + AppRunner.screenshot(activity, "start-screen.png") + " ===");
    }
}
