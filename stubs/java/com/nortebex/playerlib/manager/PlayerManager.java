// Stand-in for the relocated GSY-style player manager (no registry serves it).
package com.nortebex.playerlib.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.nortebex.playerlib.video.base.GSYBaseVideoPlayer;

/**
 * Keeps the one player that is playing, so starting another releases it, and finds the
 * full-window player of an activity.
 */
public class PlayerManager {

    private static PlayerManager instance;

    private GSYBaseVideoPlayer currentPlayer;
    private boolean needMute = false;

    public static synchronized PlayerManager instance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    /**
     * Releases the previous player when another one starts.
     */
    public void setCurrentPlayer(GSYBaseVideoPlayer player) {
        if (currentPlayer != null && currentPlayer != player) {
            GSYBaseVideoPlayer old = currentPlayer;
            currentPlayer = null;
            old.release();
        }
        currentPlayer = player;
    }

    /**
     * Hands the playing role to another view of the same playback (full window and back).
     */
    public void setCurrentPlayerQuietly(GSYBaseVideoPlayer player) {
        currentPlayer = player;
    }

    public void clearCurrentPlayer(GSYBaseVideoPlayer player) {
        if (currentPlayer == player) {
            currentPlayer = null;
        }
    }

    /**
     * Closes the full-window player of the activity behind context. True when one was showing.
     */
    public static boolean backFromFullScreen(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup vp = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        if (vp == null) {
            return false;
        }
        View full = vp.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).clearFullscreenLayout();
            return true;
        }
        return false;
    }

    public static void releaseAllVideos() {
        GSYBaseVideoPlayer player = instance().currentPlayer;
        instance().currentPlayer = null;
        if (player != null) {
            player.release();
        }
    }

    public static void onPause() {
        GSYBaseVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void onResume() {
        GSYBaseVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.onVideoResume();
        }
    }

    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
