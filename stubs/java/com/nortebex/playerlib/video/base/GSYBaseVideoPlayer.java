// Stand-in for the relocated GSY-style player base (no registry serves it); no decoder or renderer.
package com.nortebex.playerlib.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortebex.playerlib.R;
import com.nortebex.playerlib.listener.LockClickListener;
import com.nortebex.playerlib.listener.VideoAllCallBack;
import com.nortebex.playerlib.manager.PlayerManager;
import com.nortebex.playerlib.ui.view.autosleep.AutoSleepView;
import com.nortebex.playerlib.ui.view.expandview.ExpandTabView;
import com.nortebex.playerlib.utils.OrientationUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Player shell: keeps url, title and play state, fires the VideoAllCallBack events, shows the
 * control views for the state and opens/closes a full-window copy of itself. Nothing is decoded
 * or rendered; preparing a url marks it prepared on the next frame.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener {

    public static final int FULLSCREEN_ID = R.id.full_id;

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    /**
     * Nothing in these stub players sets this state, since playback never ends; GSYVideoPlayer
     * enters it when the media reaches its end.
     */
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    /**
     * In this stub only startPlay with an empty url sets this state. No decoder error can occur,
     * so onPlayError never fires, as it does in GSYVideoPlayer.
     */
    public static final int CURRENT_STATE_ERROR = 7;

    protected int currentState = CURRENT_STATE_NORMAL;

    protected Context playerContext;
    protected String url = "";
    protected String videoTitle = "";
    /**
     * cacheWithPlay and cachePath are only stored and copied between players here; GSYVideoPlayer
     * uses them to cache the stream to disk while it plays.
     */
    protected boolean cacheWithPlay;
    protected File cachePath;
    /**
     * These are only stored and copied here; GSYVideoPlayer passes them as HTTP request headers
     * when it opens the stream.
     */
    protected Map<String, String> mapHeadData = new HashMap<>();
    /**
     * State shared between the inline player and its full-window copy.
     */
    protected HashMap<String, Object> sharedState = new HashMap<>();
    protected boolean currentIsFullscreen = false;

    protected VideoAllCallBack videoCallback;
    protected LockClickListener lockClickListener;

    /**
     * This stub handles no touch gestures, so this flag changes nothing; in GSYVideoPlayer it
     * turns on dragging to change volume, brightness or position.
     */
    protected boolean isTouchWiget = true;
    protected boolean rotateViewAuto = true;
    protected boolean lockLand = false;
    /**
     * This is stored and copied but never read, so the full window appears and leaves without the
     * animation GSYVideoPlayer plays when this is true.
     */
    protected boolean showFullAnimation = true;
    protected boolean needLockFull = false;
    protected boolean locked = false;
    protected String playTag = "";
    protected int playPosition = -22;

    /**
     * Play position bookkeeping: positionMs is the position when playingSince was taken.
     */
    protected long positionMs = 0;
    protected long playingSince = 0;

    /**
     * The inline player a full-window copy came from.
     */
    protected GSYBaseVideoPlayer originPlayer;
    private int originWindowFlags = -1;

    public TextView titleTextView;
    protected ImageView backButton;
    protected ImageView fullscreenButton;
    protected ImageView lockScreen;
    protected View startButton;
    protected View loadingView;
    protected ViewGroup thumbImageViewLayout;
    protected View thumbImageView;
    protected ViewGroup topContainer;
    protected ViewGroup bottomContainer;
    public ExpandTabView expandTabView;
    public View barrageView;
    public TextView collectTextView;
    public TextView followTextView;
    public TextView onlineViewersTextView;
    public AutoSleepView backgroundView;
    protected View shareView;
    protected View moreView;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        currentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        playerContext = context;
        View.inflate(context, getLayoutId(), this);
        titleTextView = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        lockScreen = (ImageView) findViewById(R.id.lock_screen);
        startButton = findViewById(R.id.start);
        loadingView = findViewById(R.id.loading);
        thumbImageViewLayout = (ViewGroup) findViewById(R.id.thumb);
        topContainer = (ViewGroup) findViewById(R.id.layout_top);
        bottomContainer = (ViewGroup) findViewById(R.id.layout_bottom);
        expandTabView = (ExpandTabView) findViewById(R.id.expand_tab_view);
        barrageView = findViewById(R.id.barrage_view);
        collectTextView = (TextView) findViewById(R.id.tv_player_collect);
        followTextView = (TextView) findViewById(R.id.tv_player_follow);
        onlineViewersTextView = (TextView) findViewById(R.id.tv_online_viewers);
        backgroundView = (AutoSleepView) findViewById(R.id.auto_sleep_view);
        shareView = findViewById(R.id.iv_player_share);
        moreView = findViewById(R.id.iv_player_more);

        setOnClick(startButton);
        setOnClick(backButton);
        setOnClick(fullscreenButton);
        setOnClick(lockScreen);
        setOnClick(thumbImageViewLayout);
        setOnClick(collectTextView);
        setOnClick(followTextView);
        setOnClick(shareView);
        setOnClick(moreView);
        updateControlViews();
    }

    private void setOnClick(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Shows the control views that fit the current state and screen mode.
     */
    protected void updateControlViews() {
        setViewShowState(loadingView, currentState == CURRENT_STATE_PREPAREING ? VISIBLE : GONE);
        setViewShowState(thumbImageViewLayout, currentState == CURRENT_STATE_NORMAL
                || currentState == CURRENT_STATE_AUTO_COMPLETE || currentState == CURRENT_STATE_ERROR ? VISIBLE : GONE);
        setViewShowState(startButton, currentState == CURRENT_STATE_PREPAREING ? GONE : VISIBLE);
        if (startButton instanceof ImageView) {
            ((ImageView) startButton).setImageResource(currentState == CURRENT_STATE_PLAYING ? R.drawable.video_pause : R.drawable.video_play);
        }
        int fullOnly = currentIsFullscreen ? VISIBLE : GONE;
        setViewShowState(lockScreen, currentIsFullscreen && needLockFull ? VISIBLE : GONE);
        setViewShowState(followTextView, currentIsFullscreen && isLive() ? VISIBLE : GONE);
        setViewShowState(collectTextView, currentIsFullscreen && (isVideo() || isShortVideo()) ? VISIBLE : GONE);
        setViewShowState(onlineViewersTextView, isLive() ? VISIBLE : GONE);
        setViewShowState(shareView, fullOnly);
        setViewShowState(moreView, fullOnly);
        setViewShowState(backgroundView, fullOnly);
        setViewShowState(expandTabView, currentIsFullscreen && isLive() ? VISIBLE : GONE);
        if (fullscreenButton != null) {
            fullscreenButton.setImageResource(currentIsFullscreen ? R.drawable.video_shrink : R.drawable.video_enlarge);
        }
        if (lockScreen != null) {
            lockScreen.setImageResource(locked ? R.drawable.video_lock : R.drawable.video_unlock);
        }
        setViewShowState(topContainer, locked ? GONE : VISIBLE);
        setViewShowState(bottomContainer, locked ? GONE : VISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setControlViewShow() {
        setViewShowState(topContainer, VISIBLE);
        setViewShowState(bottomContainer, VISIBLE);
    }

    public void setRefreshOrStartShow() {
        setViewShowState(startButton, VISIBLE);
    }

    public boolean isLive() {
        return false;
    }

    public boolean isVideo() {
        return false;
    }

    public boolean isShortVideo() {
        return false;
    }

    public boolean isShowBarrage() {
        return false;
    }

    // ---- setup ----

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        return setUp(url, cacheWithPlay, cachePath, title, true);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (mapHeadData != null) {
            this.mapHeadData = mapHeadData;
        }
        return setUp(url, cacheWithPlay, cachePath, title);
    }

    /**
     * changeState puts the player back to the normal (not started) state.
     */
    protected boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        this.url = url == null ? "" : url;
        this.cacheWithPlay = cacheWithPlay;
        this.cachePath = cachePath;
        this.videoTitle = title;
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
        if (changeState) {
            setState(CURRENT_STATE_NORMAL);
            positionMs = 0;
        }
        return true;
    }

    public void refreshCurrentUrl() {
    }

    // ---- play state ----

    protected void setState(int state) {
        if (currentState == CURRENT_STATE_PLAYING && state != CURRENT_STATE_PLAYING) {
            positionMs = getCurrentPositionWhenPlaying();
        }
        if (state == CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PLAYING) {
            playingSince = SystemClock.elapsedRealtime();
        }
        currentState = state;
        resetScreenOffTimer();
        updateControlViews();
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Starts from the start button or a caller: asks about mobile data first where needed.
     */
    public void startPlay() {
        if (TextUtils.isEmpty(url)) {
            setState(CURRENT_STATE_ERROR);
            if (videoCallback != null) {
                videoCallback.onErrorMessage(url, "播放地址为空");
            }
            return;
        }
        showWifiDialog();
    }

    /**
     * The plain player asks nothing and prepares at once.
     */
    protected void showWifiDialog() {
        prepareVideo();
    }

    public void prepareVideo() {
        PlayerManager.instance().setCurrentPlayer(this);
        setState(CURRENT_STATE_PREPAREING);
        if (videoCallback != null) {
            videoCallback.onStartPrepared(url, videoTitle, this);
        }
        post(new Runnable() {
            @Override
            public void run() {
                onPrepared2();
            }
        });
    }

    public void onPrepared2() {
        if (currentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        setState(CURRENT_STATE_PLAYING);
        if (videoCallback != null) {
            videoCallback.onPrepared(url, videoTitle, this);
        }
    }

    /**
     * Plays the prepared url again from its start.
     */
    public void restartPlay() {
        positionMs = 0;
        playingSince = SystemClock.elapsedRealtime();
    }

    /**
     * keepPosition false starts again from 0 (live streams).
     */
    public void resumePlay(boolean keepPosition) {
        if (!keepPosition) {
            positionMs = 0;
        }
        if (currentState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
            if (videoCallback != null) {
                videoCallback.onClickResume(url, videoTitle, this);
            }
        } else if (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PREPAREING) {
            startPlay();
        }
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /**
     * This only clears the manager slot and resets state and position. There is no decoder to
     * free, whereas GSYVideoPlayer's release stops and releases its media player.
     */
    public void release() {
        PlayerManager.instance().clearCurrentPlayer(this);
        setState(CURRENT_STATE_NORMAL);
        positionMs = 0;
    }

    /**
     * The position comes from the clock rather than a decoder, so it keeps growing while the state
     * is playing. With positionMs 5000 and 3000 ms elapsed since playingSince, the result is 8000.
     * GSYVideoPlayer reads the media player's position instead.
     */
    public int getCurrentPositionWhenPlaying() {
        if (currentState == CURRENT_STATE_PLAYING) {
            return (int) (positionMs + SystemClock.elapsedRealtime() - playingSince);
        }
        return (int) positionMs;
    }

    /**
     * Unknown without a decoder.
     */
    public int getDuration() {
        return 0;
    }

    /**
     * This only moves the clock-based position; GSYVideoPlayer seeks the media player itself.
     */
    public void seekTo(long position) {
        positionMs = position;
        playingSince = SystemClock.elapsedRealtime();
    }

    /**
     * Keeps the screen on while playing.
     */
    public void resetScreenOffTimer() {
        setKeepScreenOn(currentState == CURRENT_STATE_PLAYING);
    }

    // ---- full window ----

    public Context getActivityContext() {
        Activity activity = PlayerManager.scanForActivity(getContext());
        return activity != null ? activity : getContext();
    }

    protected ViewGroup getViewGroup() {
        Activity activity = PlayerManager.scanForActivity(getContext());
        if (activity == null) {
            return null;
        }
        return (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        ViewGroup vp = getViewGroup();
        if (vp == null) {
            return null;
        }
        View full = vp.findViewById(FULLSCREEN_ID);
        return full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null;
    }

    public boolean isFullWindowShowing() {
        return getFullWindowPlayer() != null;
    }

    public GSYVideoPlayer getCurrentPlayer() {
        GSYVideoPlayer full = getFullWindowPlayer();
        return full != null ? full : (GSYVideoPlayer) this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return currentIsFullscreen;
    }

    /**
     * Adds a full-window copy of this player (same class, built with the (Context, Boolean)
     * constructor) over the activity content and moves the play state to it.
     */
    public GSYBaseVideoPlayer startWindowFullscreen2(Context context, boolean actionBar, boolean statusBar) {
        ViewGroup vp = getViewGroup();
        if (vp == null) {
            return null;
        }
        View old = vp.findViewById(FULLSCREEN_ID);
        if (old != null) {
            vp.removeView(old);
        }
        Activity activity = PlayerManager.scanForActivity(context);
        if (activity != null) {
            if (actionBar && activity instanceof AppCompatActivity) {
                ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar != null) {
                    bar.hide();
                }
            }
            if (statusBar) {
                originWindowFlags = activity.getWindow().getAttributes().flags;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        try {
            Constructor<? extends GSYBaseVideoPlayer> constructor = getClass().getConstructor(Context.class, Boolean.class);
            GSYBaseVideoPlayer full = constructor.newInstance(getActivityContext(), true);
            full.setId(FULLSCREEN_ID);
            full.originPlayer = this;
            cloneParams(this, full);
            vp.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            full.updateControlViews();
            if (PlayerManager.instance().getCurrentPlayer() == this) {
                PlayerManager.instance().setCurrentPlayerQuietly(full);
            }
            if (videoCallback != null) {
                videoCallback.onEnterFullscreen(url, videoTitle, full);
            }
            return full;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Called on the full-window player: closes it and gives the state back to its origin.
     */
    public void clearFullscreenLayout() {
        if (originPlayer != null) {
            originPlayer.backFromFull();
        } else {
            ViewGroup vp = getViewGroup();
            if (vp != null) {
                vp.removeView(this);
            }
        }
    }

    protected void backFromFull() {
        ViewGroup vp = getViewGroup();
        if (vp == null) {
            return;
        }
        View oldF = vp.findViewById(FULLSCREEN_ID);
        restoreNormalView(oldF, vp, oldF instanceof GSYVideoPlayer ? (GSYVideoPlayer) oldF : null);
    }

    protected void restoreNormalView(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && oldF.getParent() != null) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            cloneParams(gsyVideoPlayer, this);
            gsyVideoPlayer.originPlayer = null;
            if (PlayerManager.instance().getCurrentPlayer() == gsyVideoPlayer) {
                PlayerManager.instance().setCurrentPlayerQuietly(this);
            }
        }
        Activity activity = PlayerManager.scanForActivity(getContext());
        if (activity != null) {
            if (activity instanceof AppCompatActivity) {
                ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar != null) {
                    bar.show();
                }
            }
            if (originWindowFlags != -1 && (originWindowFlags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            originWindowFlags = -1;
        }
        updateControlViews();
        if (videoCallback != null) {
            videoCallback.onQuitFullscreen(url, videoTitle, this);
        }
    }

    /**
     * Copies url, title, play state, flags and listeners from one player to another.
     */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.url = from.url;
        to.videoTitle = from.videoTitle;
        to.cacheWithPlay = from.cacheWithPlay;
        to.cachePath = from.cachePath;
        to.mapHeadData = from.mapHeadData;
        to.positionMs = from.getCurrentPositionWhenPlaying();
        to.playingSince = SystemClock.elapsedRealtime();
        to.currentState = from.currentState;
        to.videoCallback = from.videoCallback;
        to.lockClickListener = from.lockClickListener;
        to.isTouchWiget = from.isTouchWiget;
        to.rotateViewAuto = from.rotateViewAuto;
        to.lockLand = from.lockLand;
        to.showFullAnimation = from.showFullAnimation;
        to.needLockFull = from.needLockFull;
        to.playTag = from.playTag;
        to.playPosition = from.playPosition;
        if (to.titleTextView != null) {
            to.titleTextView.setText(from.videoTitle);
        }
        to.resetScreenOffTimer();
        to.updateControlViews();
    }

    /**
     * Landscape opens the full window, portrait closes it.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils, boolean actionBar, boolean statusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isFullWindowShowing()) {
                startWindowFullscreen2(activity, actionBar, statusBar);
            }
        } else {
            if (isFullWindowShowing()) {
                PlayerManager.backFromFullScreen(activity);
            }
            if (orientationUtils != null) {
                orientationUtils.setEnable(true);
            }
        }
    }

    // ---- views and options ----

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public View getStartButton() {
        return startButton;
    }

    public void setThumbImageView(View view) {
        if (thumbImageViewLayout != null) {
            thumbImageView = view;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            thumbImageViewLayout.removeAllViews();
            thumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        updateControlViews();
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoCallback) {
        this.videoCallback = videoCallback;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    @Override
    public void onClick(View v) {
        // No tap on the video area is handled, so onClickBlank and onClickBlankFullscreen never
        // fire here, and with no seek bar onClickSeekbar never fires either; GSYVideoPlayer fires
        // these on a single tap of the picture and on seek bar drags.
        int id = v.getId();
        if (id == R.id.start) {
            if (currentState == CURRENT_STATE_PLAYING) {
                onVideoPause();
                if (videoCallback != null) {
                    if (currentIsFullscreen) {
                        videoCallback.onClickStopFullscreen(url, videoTitle, this);
                    } else {
                        videoCallback.onClickStop(url, videoTitle, this);
                    }
                }
            } else if (currentState == CURRENT_STATE_PAUSE) {
                onVideoResume();
                if (videoCallback != null) {
                    if (currentIsFullscreen) {
                        videoCallback.onClickResumeFullscreen(url, videoTitle, this);
                    } else {
                        videoCallback.onClickResume(url, videoTitle, this);
                    }
                }
            } else if (currentState != CURRENT_STATE_PREPAREING) {
                if (videoCallback != null) {
                    if (currentState == CURRENT_STATE_ERROR) {
                        videoCallback.onClickStartError(url, videoTitle, this);
                    } else {
                        videoCallback.onClickStartIcon(url, videoTitle, this);
                    }
                }
                startPlay();
            }
        } else if (id == R.id.thumb) {
            if (currentState == CURRENT_STATE_NORMAL) {
                if (videoCallback != null) {
                    videoCallback.onClickStartThumb(url, videoTitle, this);
                }
                startPlay();
            }
        } else if (id == R.id.back) {
            if (currentIsFullscreen) {
                clearFullscreenLayout();
            } else {
                Activity activity = PlayerManager.scanForActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        } else if (id == R.id.fullscreen) {
            if (currentIsFullscreen) {
                clearFullscreenLayout();
            } else {
                startWindowFullscreen2(getActivityContext(), true, true);
            }
        } else if (id == R.id.lock_screen) {
            locked = !locked;
            updateControlViews();
            setViewShowState(lockScreen, VISIBLE);
            if (lockClickListener != null) {
                lockClickListener.onClick(v, locked);
            }
        } else if (id == R.id.tv_player_follow) {
            if (videoCallback != null) {
                videoCallback.onFollowClick();
            }
        } else if (id == R.id.tv_player_collect) {
            if (videoCallback != null) {
                videoCallback.onCollectClick();
            }
        } else if (id == R.id.iv_player_share) {
            if (videoCallback != null) {
                videoCallback.onShareClick();
            }
        } else if (id == R.id.iv_player_more) {
            if (videoCallback != null) {
                videoCallback.onMoreClick();
            }
        }
    }
}
