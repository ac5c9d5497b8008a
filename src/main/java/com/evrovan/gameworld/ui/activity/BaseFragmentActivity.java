/*
 * Gives support-fragment screens the same foreground tracking as BaseActivity: onStart, onResume
 * and onPause each call the superclass first and then notify the Application singleton.
 */
package com.evrovan.gameworld.ui.activity;

import android.support.v4.app.FragmentActivity;

import com.evrovan.gameworld.Application;

/**
 * Base of the screens that hold support fragments: reports each screen's start, resume and pause
 * to the Application, which counts started screens and keeps its foreground flag.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onStart() {
        super.onStart();
        Application.getInstance().onActivityStarted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Application.getInstance().scheduleForegroundCheck();
    }

    /**
     * Reported on pause rather than on stop: the next screen resumes before this one stops, and a
     * stop report would cancel the foreground check it just scheduled.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Application.getInstance().onActivityStopped();
    }
}
