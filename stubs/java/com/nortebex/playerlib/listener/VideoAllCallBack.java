// Stand-in for the relocated GSY-style player's callback interface (no registry serves it).
package com.nortebex.playerlib.listener;

/**
 * Player events. For the (String url, Object... objects) methods objects[0] is the title and
 * objects[1] the player the event happened on.
 */
public interface VideoAllCallBack {

    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onClickStartIcon(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickStopFullscreen(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onClickResumeFullscreen(String url, Object... objects);

    void onClickSeekbar(String url, Object... objects);

    void onClickSeekbarFullscreen(String url, Object... objects);

    /**
     * No stub player here ever fires this, since playback never ends; GSYVideoPlayer fires it when
     * the media plays to its end.
     */
    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onQuitSmallWidget(String url, Object... objects);

    void onEnterSmallWidget(String url, Object... objects);

    void onTouchScreenSeekVolume(String url, Object... objects);

    void onTouchScreenSeekPosition(String url, Object... objects);

    void onTouchScreenSeekLight(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onClickStartThumb(String url, Object... objects);

    void onClickBlank(String url, Object... objects);

    void onClickBlankFullscreen(String url, Object... objects);

    void onErrorMessage(String url, String msg);

    void onDanmakuSwitchChanged(boolean open);

    void onFollowClick();

    void onCollectClick();

    void onShareClick();

    void onMoreClick();

    void onRefresh();
}
