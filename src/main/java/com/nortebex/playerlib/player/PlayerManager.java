/*
 * Static pass-through to the class of the same simple name in the manager package, which is why
 * that class is written out in full at each call. setPaused chooses onPause or onResume by its
 * flag. pause is setPaused(true), and there is no matching resume shortcut.
 */
package com.nortebex.playerlib.player;

import android.app.Activity;

/**
 * Activity-level entry to the playing player: pause/resume with the activity, back press closes a
 * full-window player first, release on destroy.
 */
public class PlayerManager {

    public static void setPaused(boolean isPaused) {
        if (isPaused) {
            com.nortebex.playerlib.manager.PlayerManager.onPause();
        } else {
            com.nortebex.playerlib.manager.PlayerManager.onResume();
        }
    }

    public static void pause() {
        setPaused(true);
    }

    public static void release() {
        com.nortebex.playerlib.manager.PlayerManager.releaseAllVideos();
    }

    /**
     * True when a full-window player was showing and has been closed.
     */
    public static boolean handleBackPressed(Activity activity) {
        return com.nortebex.playerlib.manager.PlayerManager.backFromFullScreen(activity);
    }
}
