/*
 * Base detail screen that owns one player view and an OrientationUtils, and ties activity
 * lifecycle, back presses, rotation and player callbacks to them. initPlayer must run before
 * startPlayback, onPause, onResume or rotation handling, because those read playerView and
 * orientationUtils without null checks. isPrepared and isPaused are shared state: onPrepared sets
 * the first, onPause and onResume toggle the second, and onConfigurationChanged forwards rotation
 * only while both allow it. Rotation stays disabled until onPrepared enables it through the hooks,
 * and the lock button toggles it after that. onResume casts this to DetailExoPlayerActivity to
 * reload the player after onNewIntent.
 */
package com.fenrivio.zai.live.feature.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.nortebex.playerlib.listener.LockClickListener;
import com.nortebex.playerlib.listener.VideoAllCallBack;
import com.nortebex.playerlib.manager.PlayerManager;
import com.nortebex.playerlib.utils.OrientationUtils;
import com.nortebex.playerlib.video.MyExo2PlayerView;
import com.nortebex.playerlib.video.base.GSYBaseVideoPlayer;
import com.nortebex.playerlib.video.base.GSYVideoPlayer;

/**
 * Detail页面基类，包含播放器逻辑
 */

public abstract class BaseActivityDetail<T extends GSYBaseVideoPlayer> extends BaseActivityView implements VideoAllCallBack {

    private static final String TAG = "BaseActivityDetail";

    /**
     * Assigned in initPlayer from R.id.detail_player and null until then, which is why onDestroy
     * checks it before releasing.
     */
    protected MyExo2PlayerView playerView;
    /**
     * 是否已准备播放
     */
    protected boolean isPrepared;

    /**
     * 是否暂停
     */
    protected boolean isPaused;

    /**
     * 全屏工具类
     */
    protected OrientationUtils orientationUtils;

    /**
     * Set by onNewIntent and cleared in onResume, so a detail screen opened over this one reloads
     * exactly once; onCreate resets it for a fresh instance.
     */
    boolean hasNewIntent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasNewIntent = false;
    }


    /**
     * Overridable hooks: the first two are passed to the player in startPlayback and
     * onConfigurationChanged, and the last two decide in onPrepared whether rotation is turned on once
     * playback is prepared.
     */
    public boolean isFullScreenEnabled() {
        return true;
    }

    public boolean isSeekEnabled() {
        return true;
    }

    public boolean isOrientationEnabled() {
        return true;
    }

    //横屏时是否锁定
    public boolean isLandscapeLocked() {
        return false;
    }

    public void onStartClicked() {
    }

    public void initPlayer() {

        playerView = (MyExo2PlayerView) findViewById(R.id.detail_player);

        // Built against the player view, so it has to come after the findViewById above.
        orientationUtils = new OrientationUtils(this, getPlayerView());
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        //start键
        if (getPlayerView().getStartButton() != null) {
            // A click enters fullscreen first and then runs the subclass hook, so an override of
            // onStartClicked sees fullscreen playback already started.
            getPlayerView().getStartButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPlayback();
                    onStartClicked();
                }
            });
        }

        getPlayerView().setExoCache(false);

        playerView.getTitleTextView().setVisibility(View.VISIBLE);
        playerView.getBackButton().setVisibility(View.VISIBLE);

        playerView.setIsTouchWiget(true);
        // The player's own auto-rotation is off; rotation goes through orientationUtils instead,
        // which onPrepared and the lock button enable.
        playerView.setRotateViewAuto(false);
        playerView.setLockLand(false);
        playerView.setShowFullAnimation(false);
        playerView.setNeedLockFull(true);

        //监听播放状态
        playerView.setVideoAllCallBack(this);

        //锁屏按钮点击时，切换是否允许旋转
        playerView.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // orientationUtils is nulled in onDestroy, so a lock click that arrives late is
                // ignored.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });
    }

    public MyExo2PlayerView getPlayerView() {
        return playerView;
    }

    public void startPlayback() {
        // resolveByClick runs only when getIsLand() returns something other than 1; the player
        // then moves to the fullscreen window, and the two hooks decide fullscreen and seek
        // behaviour.
        if (orientationUtils.getIsLand() != 1) {
            orientationUtils.resolveByClick();
        }
        getPlayerView().startWindowFullscreen2(BaseActivityDetail.this, isFullScreenEnabled(), isSeekEnabled());
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            // backToProtVideo runs first. If the player then consumes the back press by leaving
            // fullscreen, the activity stays open; otherwise the default handling closes it.
            orientationUtils.backToProtVideo();
        }
        // 由播放器处理返回时，不关闭页面
        if (PlayerManager.backFromFullScreen((Context) this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        getPlayerView().getCurrentPlayer().onVideoPause();
        // While isPaused is true, onConfigurationChanged stops forwarding rotations to the player.
        isPaused = true;
    }

    /**
     * 标记收到新的intent，在onResume中重新加载播放器
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        hasNewIntent = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        getPlayerView().getCurrentPlayer().onVideoResume();
        isPaused = false;
        //如果从一个详情页打开了另外的一个详情页，重新加载播放器
        if (hasNewIntent) {
            ((DetailExoPlayerActivity) BaseActivityDetail.this).reloadPlayer(true);
            // Cleared after the reload, so later resumes only resume the same stream.
            hasNewIntent = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resources are released whether or not onPrepared has marked playback prepared; reloadPlayer
        // uses the isPrepared guard.
        if (getPlayerView() != null) {
            // After the player is released, the orientation listener is released and the field is
            // nulled, so lock clicks and onPrepared skip it from then on.
            getPlayerView().getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
            orientationUtils = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPrepared && !isPaused) {
            // Both conditions must hold. Before prepare there is no playback to switch into
            // fullscreen, and while paused, rotations are ignored.
            getPlayerView().onConfigurationChanged(this, newConfig, orientationUtils, isFullScreenEnabled(), isSeekEnabled());
        }
    }

    /**
     * Empty callbacks satisfy VideoAllCallBack; subclasses override only the ones they need, as
     * DetailExoPlayerActivity does for this one and for onPrepared.
     */
    @Override
    public void onDanmakuSwitchChanged(boolean isDanmuOn) {
    }

    @Override
    public void onErrorMessage(String s, String s1) {

    }

    @Override
    public void onStartPrepared(String s, Object... objects) {

    }

    /**
     * Prepared callback: passes isOrientationEnabled() && !isLandscapeLocked() to orientationUtils
     * and sets isPrepared, which gates the release in reloadPlayer and the rotation
     * handling.
     */
    @Override
    public void onPrepared(String s, Object... objects) {
        if (orientationUtils != null) {
            orientationUtils.setEnable(isOrientationEnabled() && !isLandscapeLocked());
        }
        isPrepared = true;
    }

    public GSYVideoPlayer getCurrentPlayer() {
        // Prefers the fullscreen window player when one exists and otherwise returns the embedded
        // view; playerView must already be set by initPlayer.
        if (playerView.getFullWindowPlayer() != null) {
            return playerView.getFullWindowPlayer();
        }
        return playerView;
    }

    @Override
    public void onClickStartIcon(String s, Object... objects) {

    }

    @Override
    public void onClickStartError(String s, Object... objects) {

    }

    @Override
    public void onClickStop(String s, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String s, Object... objects) {

    }

    @Override
    public void onClickResume(String s, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String s, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String s, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String s, Object... objects) {

    }

    @Override
    public void onAutoComplete(String s, Object... objects) {
        // The player arrives as the second callback argument. In fullscreen, a live stream
        // refreshes on completion, while a video or short video goes through onBackPressed, which
        // leaves fullscreen or closes the screen. Outside fullscreen, completion does nothing
        // here.
        MyExo2PlayerView v = (MyExo2PlayerView) objects[1];
        if (v != null) {
            if (v.isIfCurrentIsFullscreen()) {
                if (v.isLive()) {
                    //点击刷新
                    v.onClickRefresh();
                } else if (v.isVideo() || v.isShortVideo()) {
                    //finish activity
                    onBackPressed();
                }
            }
        }
    }

    @Override
    public void onEnterFullscreen(String s, Object... objects) {
        MyExo2PlayerView player = (MyExo2PlayerView) objects[1];
        // Shows the controls and the refresh/start button as soon as fullscreen opens.
        player.setControlViewShow();
        player.setRefreshOrStartShow();
    }

    @Override
    public void onQuitFullscreen(String s, Object... objects) {
        //横竖屏切换回调
        if (orientationUtils != null)
            orientationUtils.backToProtVideo();
        // Orientation is reset before the fullscreen UI of the player passed as the second
        // argument is set up again.
        MyExo2PlayerView player = (MyExo2PlayerView) objects[1];
        if (player != null) {
            player.setupFullscreenUi();
        }
    }

    @Override
    public void onQuitSmallWidget(String s, Object... objects) {
    }

    @Override
    public void onEnterSmallWidget(String s, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekVolume(String s, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekPosition(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String s, Object... objects) {
    }

    @Override
    public void onPlayError(String s, Object... objects) {
    }

    @Override
    public void onClickStartThumb(String s, Object... objects) {
    }

    @Override
    public void onClickBlank(String s, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String s, Object... objects) {
    }
}
