/*
 * Groups the callback interfaces through which the player menu and player view report taps and
 * playback events to their host; a host implements only the ones it registers.
 */
package com.evrovan.gameworld.player_new;

/**
 * Callbacks from the player menu and the player view to the screen hosting them
 * (NewPlayerActivity, VideoPlayerController).
 */
public final class PlayerActionListeners {

    /**
     * The class is only a namespace for the nested interfaces, so it cannot be instantiated.
     */
    private PlayerActionListeners() {
    }

    /** The collect text in the menu header was tapped. */
    public interface CollectListener {
        void onCollect();
    }

    /** The follow text in the menu header was tapped. */
    public interface FollowListener {
        void onFollow();
    }

    /** The return button or "see you next time" asks to leave the player. */
    public interface FinishActivityListener {
        void onFinishActivity();
    }

    /** The lock button turned the screen lock on or off. */
    public interface LockScreenListener {
        void onLockScreen(boolean locked);
    }

    /** The share button of a live stream was tapped. */
    public interface ShareListener {
        void onShare();
    }

    /** The more button of a video was tapped (share with the detected lines). */
    public interface ShareMoreListener {
        void onShareMore();
    }

    /** The user agreed to play over mobile data. */
    public interface OpenAndGoOnListener {
        void onOpenAndGoOn();
    }

    /** The screen switch button asked for full or small screen. */
    public interface ScreenFullSmallListener {
        void onFullScreen();

        /**
         * Both calls come from one switch button; VideoPlayerController answers each by resizing
         * its overlay and turning the screen.
         */
        void onSmallScreen();
    }

    /** Stream detection of the player view ended. */
    public interface OnDetectResListener {
        /**
         * One of the two calls ends each detection, chosen by whether a stream was found.
         */
        void onDetectSuccess();

        void onDetectFailed();
    }

    /** Clip recording of the player view. */
    public interface OnRecordingListener {
        /** The file the clip is written to. */
        String getOutputPath();

        /** True once the clip is long enough to keep. */
        void onRecordingChanged(boolean isRecording);

        /** Recording ended after the given milliseconds. */
        void onRecordingStopped(int duration);
    }
}
