/*
 * Starts and clears one Animation on one ImageView. Both are fixed at construction, so start and
 * stop always act on the same pair.
 */
package com.evrovan.gameworld.utils;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Plays the recording pulse on the record button's background while a clip is recorded.
 */
public class RecordAnimHelper {

    private final ImageView view;
    private final Animation animation;

    public RecordAnimHelper(ImageView view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    public void start() {
        view.startAnimation(animation);
    }

    public void stop() {
        // clearAnimation removes whatever animation the view is running, not only this one.
        view.clearAnimation();
    }
}
