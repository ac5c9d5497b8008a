// Stand-in for the relocated GSY-style player's orientation helper (no registry serves it).
package com.nortebex.playerlib.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.nortebex.playerlib.video.base.GSYBaseVideoPlayer;

/**
 * Switches the activity between portrait and landscape for the player. No sensor listener is
 * kept; setEnable only records whether automatic rotation is wanted.
 */
public class OrientationUtils {

    private Activity activity;
    private GSYBaseVideoPlayer videoPlayer;
    /**
     * 0 portrait, 1 landscape.
     */
    private int isLand = 0;
    private boolean enable = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
    }

    /**
     * Toggles between landscape and portrait, as the fullscreen button does.
     */
    public void resolveByClick() {
        if (activity == null) {
            return;
        }
        if (isLand == 0) {
            isLand = 1;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            isLand = 0;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Goes back to portrait if landscape was set.
     */
    public void backToProtVideo() {
        if (isLand > 0 && activity != null) {
            isLand = 0;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void releaseListener() {
        enable = false;
        activity = null;
        videoPlayer = null;
    }

    public int getIsLand() {
        return isLand;
    }
}
