/*
 * Wraps the base video player with per-video state from a GSYVideoControlModel and adds danmaku, a
 * source and quality picker, a no-Wifi overlay and an auto-sleep countdown. The mode checks (live,
 * video, short video) all read that model and decide which overlay views the refresh methods
 * touch. When full screen starts, the full-screen player copies the model, shared state and picker
 * selection, and each refresh is then run against that player. Danmaku strings go to a background
 * HandlerThread, are parsed from JSON and are added to whichever player is current. Detaching from
 * the window releases the danmaku view, drops queued messages and stops that thread.
 */
package com.nortebex.playerlib.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.nortebex.playerlib.R;
import com.nortebex.playerlib.config.WifiPlayConfig;
import com.nortebex.playerlib.danmaku.DanmakuItem;
import com.nortebex.playerlib.danmaku.DanmakuView;
import com.nortebex.playerlib.manager.PlayerManager;
import com.nortebex.playerlib.model.GSYVideoControlModel;
import com.nortebex.playerlib.pojo.DanmakuFromJs;
import com.nortebex.playerlib.ui.view.LVCircularZoom;
import com.nortebex.playerlib.ui.view.expandview.ExpandTabView;
import com.nortebex.playerlib.utils.NetworkUtils2;
import com.nortebex.playerlib.utils.PlayerLog;
import com.nortebex.playerlib.video.base.GSYBaseVideoPlayer;
import com.nortebex.playerlib.video.base.GSYVideoPlayer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements the source listener so an expand tab view can report a new line or quality pick back
 * to a player through onNewSourceSelected2.
 */
public class MyExo2PlayerView extends StandardGSYVideoPlayer implements ExpandTabView.SourceSelectedListener {

    private static final String TAG = "MyExo2PlayerView";
    private DanmakuView danmakuView;
    /**
     * Tapping this icon flips the model's danmaku switch between "1" and "2" through onClick.
     */
    private ImageView danmakuToggle;

    /**
     * Holds the title, mode flags, follow and collect state and the danmaku switch; while it is
     * null every mode check below returns false.
     */
    protected GSYVideoControlModel controlModel;

    /**
     * Worker thread and its handler that parse incoming danmaku off the UI thread; both are
     * created lazily in initDanmakuHandler.
     */
    private HandlerThread danmakuThread;
    private Handler danmakuHandler;

    /**
     * The only message code DanmakuHandler acts on; other codes are ignored.
     */
    public static final int MESSAGE_DANMAKU = 2;

    /**
     * The constructors add nothing and pass straight to the base player, whose init then runs the
     * override below.
     */
    public MyExo2PlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyExo2PlayerView(Context context) {
        super(context);
    }

    public MyExo2PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks the danmaku views up after super.init, then starts the danmaku thread and routes
     * toggle clicks to onClick.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        danmakuView = (DanmakuView) findViewById(R.id.danmaku_view);
        danmakuToggle = (ImageView) findViewById(R.id.toogle_danmaku);
        initDanmakuHandler();
        danmakuToggle.setOnClickListener(this);
    }

    /**
     * The null checks make repeat calls reuse the existing thread and handler; the handler is
     * bound to that thread's looper, so handleMessage runs there and not on the UI thread.
     */
    private void initDanmakuHandler() {
        if (danmakuThread == null) {
            danmakuThread = new HandlerThread("DanmakuHandlerThread");
            danmakuThread.start();
        }
        if (danmakuHandler == null) {
            danmakuHandler = new DanmakuHandler(danmakuThread.getLooper(), this);
        }

    }

    /**
     * Shows the toggle only for live content whose switch is "1"; a switch of "2" hides it here,
     * unlike refreshDanmakuUi and resolveDanmakuShow, which show it with the off icon.
     */
    @Override
    protected void updateControlViews() {
        super.updateControlViews();
        if (controlModel != null && isLive()) {
            if ("1".equals(controlModel.getDanmakuSwitch())) {
                setViewShowState(danmakuToggle, VISIBLE);
            } else {
                setViewShowState(danmakuToggle, GONE);
            }
        } else {
            setViewShowState(danmakuToggle, GONE);
        }
    }

    /**
     * The public overloads funnel into the five-argument version with an empty header map and
     * changeState true.
     */
    public boolean setUp(String url, String title) {
        return setUp(url, null, new HashMap<String, String>(), title);
    }

    public boolean setUp(String url, File cacheFile, String title) {
        return setUp(url, cacheFile, new HashMap<String, String>(), title);
    }

    public boolean setUp(String url, File cacheFile, Map<String, String> mapHeadData, String title) {
        return setUp(url, cacheFile, mapHeadData, true, title);
    }

    protected boolean setUp(String url, File cacheFile, Map<String, String> mapHeadData, boolean changeState, String title) {
        // Headers are stored in the inherited field before the base setUp runs; the title view is
        // only overwritten for a non-empty title, so a null title keeps the old text.
        this.mapHeadData = mapHeadData;
        boolean res = setUp(url, false, cacheFile, title, changeState);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        return res;
    }

    /**
     * Set by setExoCache and copied to the full-screen player in cloneParams.
     */
    protected boolean exoCacheEnabled = false;

    public void setExoCache(boolean exoCache) {
        this.exoCacheEnabled = exoCache;
    }

    public GSYVideoControlModel getControlModel() {
        return controlModel;
    }

    public void setControlModel(GSYVideoControlModel controlModel) {
        this.controlModel = controlModel;
    }

    /**
     * Each mode check returns false when no control model is set, which keeps live-only and
     * video-only UI hidden until setControlModel is called.
     */
    @Override
    public boolean isLive() {
        return controlModel != null && controlModel.isLive();
    }

    @Override
    public boolean isVideo() {
        return controlModel != null && controlModel.isVideo();
    }

    @Override
    public boolean isShortVideo() {
        return controlModel != null && controlModel.isShortVideo();
    }

    @Override
    public boolean isShowBarrage() {
        return controlModel != null && controlModel.isShowBarrage();
    }

    /**
     * Returns null rather than a default when no model is set, so callers can tell "no model" from
     * a real switch value.
     */
    public String getDanmakuSwitch() {
        if (controlModel != null) {
            return controlModel.getDanmakuSwitch();
        }
        return null;
    }

    /**
     * Gives the target player the same model object, not a copy, so setCollected, setFollowed or
     * setDanmakuSwitch made through either player are seen by both.
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer target) {
        super.cloneParams(from, target);
        MyExo2PlayerView cloneFrom = (MyExo2PlayerView) from;
        MyExo2PlayerView targetView = (MyExo2PlayerView) target;
        targetView.controlModel = cloneFrom.controlModel;
        targetView.sharedState = cloneFrom.sharedState;
        targetView.exoCacheEnabled = cloneFrom.exoCacheEnabled;
        if (targetView.expandTabView != null && cloneFrom.expandTabView != null) {

            PlayerLog.debug(TAG, "cloneParams() called with: fromSources = [" + cloneFrom.expandTabView.getSources() + "], fromCurrentPos = [" + cloneFrom.expandTabView.getCurrentPos() + "]");

            // Copying sources and position lets the target's getSelectedUrl return the same URL
            // the source player was using.
            targetView.expandTabView.setSourcesAndQualities(cloneFrom.expandTabView.getSources(), cloneFrom.expandTabView.getQualities());
            targetView.expandTabView.setCurrentPos(cloneFrom.expandTabView.getCurrentPos());
        }
    }


    /**
     * Like setupTitleUi, but also refreshes the danmaku toggle icon for live content.
     */
    public void setupFullscreenUi() {
        if (controlModel != null) {
            videoTitle = controlModel.getTitle();
            if (titleTextView != null) {
                titleTextView.setVisibility(VISIBLE);
                titleTextView.setText(videoTitle);
            }
            refreshOnlineViewers((GSYBaseVideoPlayer) this);
            refreshDanmakuUi(this);
        }
    }

    public void setupTitleUi() {
        if (controlModel != null) {
            videoTitle = controlModel.getTitle();
            if (titleTextView != null) {
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(videoTitle);
            }
            refreshOnlineViewers((GSYBaseVideoPlayer) this);
        }
    }

    /**
     * Restarts whichever player is on screen: the full-window one while it shows, else this one.
     */
    public void startCurrent() {
        if (isFullWindowShowing()) {
            GSYVideoPlayer gsyVideoPlayer = getFullWindowPlayer();
            startPlayer(gsyVideoPlayer);
        } else {
            startPlayer((GSYVideoPlayer) this);
        }
    }

    /**
     * Does nothing unless the player has a model and its picker yields a non-empty URL; the title
     * comes from the model.
     */
    public void startPlayer(GSYVideoPlayer videoPlayer) {
        if (videoPlayer != null && videoPlayer instanceof MyExo2PlayerView) {
            MyExo2PlayerView player = (MyExo2PlayerView) videoPlayer;
            PlayerLog.debug(TAG, "start() called videoView = " + videoPlayer);
            if (player.controlModel != null) {
                String currentUrl = player.getSelectedUrl();
                if (!TextUtils.isEmpty(currentUrl)) {
                    player.setUp(currentUrl, player.controlModel.getTitle());
                    player.startPlay();
                }
            }
        }
    }

    /**
     * 当用户选择新的清晰度url
     */
    @Override
    public void onNewSourceSelected2(Pair<Integer, Integer> lastSelectedPos) {

        // The position must be stored first, because refreshCurrentUrl reads it back through
        // getSelectedUrl.
        expandTabView.setCurrentPos(lastSelectedPos);
        PlayerLog.debug(TAG, "onNewSourceSelected() called with: lastSelectedPos = [" + lastSelectedPos.first + "," + lastSelectedPos.second + "]");
        PlayerLog.debug(TAG, "onNewSourceSelected() called videoView = " + this);

        refreshCurrentUrl();

    }


    @Override
    public void refreshCurrentUrl() {
        // An empty selection only logs a warning and leaves the current stream playing.
        final String currentUrl = getSelectedUrl();

        if (!TextUtils.isEmpty(currentUrl)) {
            refreshUrl2(currentUrl);
        } else {
            PlayerLog.warn(TAG, "refreshUrl last selected url = null");
        }


    }

    // 按当前选中的线路和清晰度取播放地址，取不到时返回空串
    public String getSelectedUrl() {
        // Example: a source list [a, b] under key 0 with position (0, 1) returns b; position (0,
        // 2) fails the second bound check and returns the empty string.
        String url = "";
        if (controlModel != null && expandTabView != null && expandTabView.getSources() != null
                && expandTabView.getCurrentPos() != null && expandTabView.getCurrentPos().first < expandTabView.getSources().size()
                && expandTabView.getCurrentPos().second < expandTabView.getSources().get(expandTabView.getCurrentPos().first).size()) {
            url = expandTabView.getSources().get(expandTabView.getCurrentPos().first).get(expandTabView.getCurrentPos().second);
        }

        return url;
    }

    /**
     * Reloads the same player on a new URL: setUp first so the prepare step sees the new address,
     * then restart, then reset the screen-off timer since the user just acted.
     */
    public void refreshUrl2(String url) {

        PlayerLog.debug(TAG, "refreshUrl() called with: url = [" + url + "]");
        // 更新播放地址
        setUp(url, cacheWithPlay, cachePath, videoTitle);

        prepareVideo();

        restartPlay();

        resetScreenOffTimer();

    }


    /**
     * 全屏模式入口
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen2(Context context, boolean actionBar, boolean statusBar) {

        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen2(context, actionBar, statusBar);
        // Resets this inline player's danmaku view, as the full-screen player takes over showing
        // them.
        if (danmakuView != null) {
            danmakuView.reset();
        }
        if (gsyBaseVideoPlayer != null && gsyBaseVideoPlayer instanceof MyExo2PlayerView) {
            PlayerLog.debug(TAG, "startWindowFullscreen() called with: videoControlModel = [" + controlModel + "], actionBar = [" + actionBar + "], statusBar = [" + statusBar + "]");
            MyExo2PlayerView myExo2PlayerView = (MyExo2PlayerView) gsyBaseVideoPlayer;
            // Each refresh is called on the new player with itself, so its currentIsFullscreen
            // flag and model drive the checks, not those of this inline player.
            myExo2PlayerView.refreshFollowUi(gsyBaseVideoPlayer);
            myExo2PlayerView.refreshCollectUi(gsyBaseVideoPlayer);
            myExo2PlayerView.refreshBarrageView(gsyBaseVideoPlayer);
            myExo2PlayerView.bindExpandTab(gsyBaseVideoPlayer);
            myExo2PlayerView.refreshOnlineViewers(gsyBaseVideoPlayer);
            // Resets the full-screen player's danmaku view and reapplies the switch state to its
            // toggle.
            myExo2PlayerView.prepareDanmaku(myExo2PlayerView);
        }

        return gsyBaseVideoPlayer;
    }

    @Override
    protected void restoreNormalView(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // After returning to the inline view, reapplies the danmaku switch, which may have been
        // flipped in full screen.
        super.restoreNormalView(oldF, vp, gsyVideoPlayer);
        resolveDanmakuShow();
    }

    /**
     * Returns the full-window player's barrage view only while in full screen, otherwise null.
     */
    public View getFullscreenView() {
        GSYVideoPlayer p = getFullWindowPlayer();
        if (currentIsFullscreen && p != null) {
            return p.barrageView;
        }
        return null;
    }

    /**
     * Acts only on a live stream shown in full screen; the model's barrage flag picks VISIBLE or
     * GONE.
     */
    private void refreshBarrageView(GSYBaseVideoPlayer gsyBaseVideoPlayer) {
        if (currentIsFullscreen && isLive() && controlModel != null && gsyBaseVideoPlayer != null && gsyBaseVideoPlayer.barrageView != null) {
            if (controlModel.isShowBarrage()) {
                gsyBaseVideoPlayer.barrageView.setVisibility(View.VISIBLE);
            } else {
                gsyBaseVideoPlayer.barrageView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Reads this player's model but writes the given player's toggle: "2" shows the off icon, "1"
     * the on icon, and any other value hides it.
     */
    private void refreshDanmakuUi(GSYBaseVideoPlayer gsyBaseVideoPlayer) {
        if (isLive() && controlModel != null && gsyBaseVideoPlayer != null && gsyBaseVideoPlayer instanceof MyExo2PlayerView) {
            String danmakuSwitch = controlModel.getDanmakuSwitch();
            Log.d("danmaku", "refreshDanmaku() called with: danmakuSwitch = [" + danmakuSwitch + "]");
            if ("2".equals(danmakuSwitch)) {//关闭弹幕，只显示弹幕图标
                ((MyExo2PlayerView) gsyBaseVideoPlayer).danmakuToggle.setVisibility(View.VISIBLE);
                ((MyExo2PlayerView) gsyBaseVideoPlayer).danmakuToggle.setImageResource(R.drawable.danmaku_off);
            } else if ("1".equals(danmakuSwitch)) {//打开弹幕，显示开启图标
                ((MyExo2PlayerView) gsyBaseVideoPlayer).danmakuToggle.setVisibility(View.VISIBLE);
                ((MyExo2PlayerView) gsyBaseVideoPlayer).danmakuToggle.setImageResource(R.drawable.danmaku_on);
            } else {
                ((MyExo2PlayerView) gsyBaseVideoPlayer).danmakuToggle.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Always stores the flag in the model; the collect view only changes when this instance is in
     * full screen, since refreshCollectUi checks that.
     */
    public void setCollectUI(boolean isCollected) {
        if (controlModel != null) {
            PlayerLog.debug("collect", "player setCollectUI() called with: isCollected = [" + isCollected + "]");
            controlModel.setCollected(isCollected);
            refreshCollectUi(getFullWindowPlayer());
        }
    }

    private void refreshCollectUi(GSYBaseVideoPlayer gsyBaseVideoPlayer) {
        // Applies to video and short video, not live; the selected state and label both come from
        // the model.
        if (currentIsFullscreen && (isShortVideo() || isVideo()) && controlModel != null && gsyBaseVideoPlayer != null && gsyBaseVideoPlayer.collectTextView != null) {
            boolean isCollected = controlModel.isCollected();
            gsyBaseVideoPlayer.collectTextView.setSelected(isCollected);
            gsyBaseVideoPlayer.collectTextView.setText(controlModel.isCollected() ? "已收藏" : "收藏");
        }
    }

    /**
     * Stores the follow flag, then refreshes the full-window player's follow view, which is shown
     * for live content only.
     */
    public void setFollowUI(boolean isFollow) {
        if (controlModel != null) {
            PlayerLog.debug("follow", "setFollowUI() called with: isFollow = [" + isFollow + "]");
            controlModel.setFollowed(isFollow);
            refreshFollowUi(getFullWindowPlayer());
        }
    }


    private void refreshFollowUi(GSYBaseVideoPlayer gsyBaseVideoPlayer) {
        if (currentIsFullscreen && isLive() && controlModel != null && gsyBaseVideoPlayer != null && gsyBaseVideoPlayer.followTextView != null) {
            PlayerLog.debug(TAG, "refreshUIWithControlModelForFullScreen() called mFollowTextView = [" + gsyBaseVideoPlayer.followTextView + "]");
            boolean isFollow = controlModel.isFollowed();
            if (gsyBaseVideoPlayer.followTextView != null) {
                gsyBaseVideoPlayer.followTextView.setSelected(isFollow);
                // The label is the follow state text followed by the anchor from the model.
                gsyBaseVideoPlayer.followTextView.setText((isFollow ? "已关注" : "关注") + controlModel.getAnchor());
            }
        }
    }

    public void refreshOnlineViewers(GSYBaseVideoPlayer gsyBaseVideoPlayer) {
        // Shows nothing when the count is empty; otherwise it is upper-cased, so "1.2w" is shown
        // as 在线1.2W人.
        if (isLive() && gsyBaseVideoPlayer != null && controlModel != null && gsyBaseVideoPlayer.onlineViewersTextView != null && !TextUtils.isEmpty(controlModel.getOnlineViewers())) {
            gsyBaseVideoPlayer.onlineViewersTextView.setText("在线" + controlModel.getOnlineViewers().toUpperCase() + "人");
        }
    }

    /**
     * 在没有Wifi的情况下会弹出一个提示框
     * 提醒用户没有Wifi
     */
    @Override
    protected void showWifiDialog() {
        // When the check says no prompt is needed, playback is prepared at once and no overlay is
        // added.
        if (!NetworkUtils2.shouldShowNoWifiDialog(playerContext)) {
            prepareVideo();
            return;
        }

        // The prompt is a view laid over the player's root layout, not a system dialog, and each
        // button removes it before acting.
        final RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        final View dialogView = View.inflate(getContext(), R.layout.no_wifi_dialog, null);
        dialogView.findViewById(R.id.open_and_play_video_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(dialogView);
                // Stores the choice through WifiPlayConfig before preparing, so later checks can
                // skip the prompt.
                WifiPlayConfig.setPlayWithoutWifi(true);
                prepareVideo();
            }
        });
        dialogView.findViewById(R.id.see_you_next_time_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(dialogView);
                ((Activity) getActivityContext()).finish();
            }
        });
        root.addView(dialogView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSourcesAndQualities(SparseArray<LinkedList<String>> sourcesUrl, List<String> qualities) {
        // In full screen the lists go to the full-window player's picker, the one on screen.
        if (currentIsFullscreen && getFullWindowPlayer() != null) {
            ((MyExo2PlayerView) getFullWindowPlayer()).expandTabView.setSourcesAndQualities(sourcesUrl, qualities);
        } else {
            expandTabView.setSourcesAndQualities(sourcesUrl, qualities);
        }
    }

    /**
     * Selects position (0, 0), the first quality of the first source, on the picker that is on
     * screen.
     */
    public void resetSourcePos() {
        if (currentIsFullscreen && getFullWindowPlayer() != null) {
            ((MyExo2PlayerView) getFullWindowPlayer()).expandTabView.setCurrentPos(new Pair<>(0, 0));
        } else {
            expandTabView.setCurrentPos(new Pair<>(0, 0));
        }
    }

    public void bindExpandTab(final GSYBaseVideoPlayer gsyBaseVideoPlayer) {
        // Binds only a live full-screen player; that player listens to its own picker, so a pick
        // reloads the full-screen player.
        if (currentIsFullscreen && isLive() && gsyBaseVideoPlayer != null && gsyBaseVideoPlayer.expandTabView != null) {
            gsyBaseVideoPlayer.expandTabView.refresh();
            final MyExo2PlayerView player = (MyExo2PlayerView) gsyBaseVideoPlayer;
            player.expandTabView.setOnNewSourceSelectedListener(player);
            // Any button click schedules the popup to close 3000 ms later; each click posts its
            // own delayed close.
            player.expandTabView.setOnButtonClickListener(new ExpandTabView.ButtonClickListener() {
                @Override
                public void onButtonClick(int index) {
                    // 点击后延时收起选源面板
                    MyExo2PlayerView.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            player.expandTabView.dismissPopup();
                        }
                    }, 3000);
                }
            });
        }
    }

    /**
     * Acts on this instance's picker, so in full screen the full-window player's own method must
     * be called.
     */
    public void hideExpandTabView() {
        if (isLive()) {
            PlayerLog.debug(TAG, "hideExpandTabView is called");
            expandTabView.dismissPopup();
        }
    }


    /**
     * Held per player; showAutoSleepDialog2 and onAutoSleepTimeout use the fields of the player on
     * screen.
     */
    protected CountDownTimer autoSleepTimer;
    protected Dialog autoSleepDialog;

    // 在当前播放器（全屏时为全屏播放器）上方弹出休眠倒计时对话框，并暂停播放
    public void showAutoSleepDialog2() {
        // getContext is cast to Activity here, and a finishing activity gets no dialog.
        if (getContext() != null && ((Activity) getContext()).isFinishing()) {
            return;
        }
        final MyExo2PlayerView target = (MyExo2PlayerView) (isFullWindowShowing() ? getFullWindowPlayer() : this);
        // The dialog and timer are built once per showing. While that dialog exists, later calls
        // only re-show it and do not restart the timer; continue discards it for a fresh build.
        if (target.autoSleepDialog == null) {
            // The dialog uses the activity context so it can attach a window.
            View sleepView = LayoutInflater.from(getActivityContext()).inflate(R.layout.auto_sleep_tip_dialog, null);
            target.autoSleepDialog = new Dialog(getActivityContext(), R.style.video_style_dialog_progress);
            target.autoSleepDialog.setContentView(sleepView);
            final Button btnCountDown = (Button) sleepView.findViewById(R.id.btn_count_down);
            PlayerLog.debug(TAG, "showAutoSleepDialog() called autoSleepDialog = " + autoSleepDialog);
            PlayerLog.debug(TAG, "showAutoSleepDialog() called btnCountDown = " + btnCountDown);
            Button btnContinue = (Button) sleepView.findViewById(R.id.btn_continue);
            btnCountDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing sleep ends at once, the same path as the countdown running out.
                    onAutoSleepTimeout();
                }
            });
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue dismisses and clears the dialog and timer, so the next call builds
                    // them anew; video and short video resume with true, live with false.
                    if (target.autoSleepDialog != null) {
                        target.autoSleepDialog.dismiss();
                        target.autoSleepDialog = null;
                    }
                    if (target.autoSleepTimer != null) {
                        target.autoSleepTimer.cancel();
                        target.autoSleepTimer = null;
                    }
                    if (target.controlModel != null) {
                        if (target.controlModel.isVideo() || target.controlModel.isShortVideo()) {
                            target.resumePlay(true);
                        } else {
                            target.resumePlay(false);
                        }
                    }
                }
            });
            // Cancels any leftover timer so two countdowns never run on one player.
            if (target.autoSleepTimer != null) {
                target.autoSleepTimer.cancel();
            }
            // Runs 6000 ms with a 1000 ms tick and then calls onAutoSleepTimeout.
            target.autoSleepTimer = new CountDownTimer(6000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    PlayerLog.debug(TAG, "onTick() called btnCountDown = " + btnCountDown);
                    // Shows one second less than remaining: 5990 ms left gives (5990 - 1000) /
                    // 1000 = 4, and 1990 ms gives 0.
                    btnCountDown.setText("休眠(" + (millisUntilFinished - 1000) / 1000 + "s）");
                }

                @Override
                public void onFinish() {
                    onAutoSleepTimeout();
                }
            };
            target.autoSleepTimer.start();
            // Not cancelable, so the back key cannot close it; only its buttons or the timer end
            // it.
            target.autoSleepDialog.setCancelable(false);

            Window window = target.autoSleepDialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            // With LEFT|TOP gravity, x and y are screen offsets, so the dialog covers the target
            // player's exact on-screen bounds and size.
            p.gravity = Gravity.LEFT | Gravity.TOP;
            p.width = target.getWidth();
            p.height = target.getHeight();
            int[] xy = new int[2];
            target.getLocationOnScreen(xy);
            p.x = xy[0];
            p.y = xy[1];

            window.setAttributes(p);

        }
        // Showing and pausing happen only when hidden, so repeat calls do not pause again.
        if (!target.autoSleepDialog.isShowing()) {
            target.autoSleepDialog.show();
            target.onVideoPause();
        }
    }

    private void onAutoSleepTimeout() {
        // Dismisses the on-screen player's dialog, leaving its field set, as the activity is about
        // to finish.
        MyExo2PlayerView target = (MyExo2PlayerView) (isFullWindowShowing() ? getFullWindowPlayer() : this);
        if (target.autoSleepDialog != null) {
            target.autoSleepDialog.dismiss();
        }
        // Leaves full screen first; finishing is posted 300 ms later so the return from full
        // screen runs before the activity closes.
        if (currentIsFullscreen) {
            PlayerManager.backFromFullScreen(getActivityContext());
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                Context c = getActivityContext();
                if (c != null && c instanceof Activity) {
                    ((Activity) c).finish();
                }
            }
        }, 300);
    }

    /**
     * Acts only on the full-window player's background view while in full screen.
     */
    public void refreshBackground() {
        GSYVideoPlayer p = getFullWindowPlayer();
        if (currentIsFullscreen && p != null && p.backgroundView != null) {
            p.backgroundView.setBackgroundRealtime();
        }
    }


    public void onClickRefresh() {
        // Hands the refresh tap to the registered callback; with no callback it does nothing.
        if (videoCallback != null) {
            PlayerLog.debug("onClickRefresh");
            videoCallback.onRefresh();
        }
    }

    @Override
    public void onPrepared2() {
        // Each time a stream is prepared, the danmaku view is reset and the switch state
        // reapplied.
        super.onPrepared2();
        Log.d(TAG, "video onPrepared() called with: onPrepareDanmaku getCurrentPositionWhenPlaying = [" + getCurrentPositionWhenPlaying() + "]");
        prepareDanmaku(this);
    }


    /**
     * Takes a list of JSON strings; the list is passed as the message object to the danmaku
     * thread, and nothing is sent when no handler exists.
     */
    public void sendDanmakus(List<String> danmakuFromJs) {
        Log.d("danmaku", "c() called with: danmakuFromJs = [" + danmakuFromJs + "]");
        if (danmakuHandler != null) {
            Message msg = danmakuHandler.obtainMessage(MESSAGE_DANMAKU, danmakuFromJs);
            if (msg != null) {
                danmakuHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a detached player
     * alive.
     */
    private static class DanmakuHandler extends Handler {
        private WeakReference<MyExo2PlayerView> viewRef;

        public DanmakuHandler(Looper looper, MyExo2PlayerView view) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d("MyExo2PlayerView", "mDanmakuHandler handleMessage() called with: thread = [" + Thread.currentThread().getName() + "],msg = [" + msg + "]");
            try {
                if (viewRef != null) {
                    final MyExo2PlayerView view = viewRef.get();
                    if (view != null && (msg != null) && (msg.what == MESSAGE_DANMAKU) && (msg.obj != null)) {
                        List<String> danmakuFromJs = null;
                        danmakuFromJs = (List) msg.obj;
                        if (danmakuFromJs != null && danmakuFromJs.size() > 0) {
                            GSYBaseVideoPlayer player = view.getCurrentPlayer();
                            if (player != null && player instanceof MyExo2PlayerView) {
                                final MyExo2PlayerView playerView = (MyExo2PlayerView) player;
                                if (playerView.getDanmakuView2() != null) {
                                    DanmakuView dkView = playerView.getDanmakuView2();
                                    for (String s : danmakuFromJs) {
                                        if (!TextUtils.isEmpty(s)) {
                                            // Each non-empty string is parsed into a
                                            // DanmakuFromJs; entries with empty text are skipped,
                                            // and items are sized with the view's current width.
                                            DanmakuFromJs danmakuFromJs1 = new Gson().fromJson(s, DanmakuFromJs.class);
                                            if (danmakuFromJs1 != null && !TextUtils.isEmpty(danmakuFromJs1.getText())) {
                                                dkView.addDanmaku(new DanmakuItem(dkView.getContext(), danmakuFromJs1.getText(), dkView.getWidth()));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // A parse failure ends the rest of that batch: if string 2 of 5 is malformed,
                // strings 3 to 5 are dropped, but the thread keeps serving later messages.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first; the danmaku toggle then flips the model and
        // reapplies the view state.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.toogle_danmaku) {
            toggleDanmakuSwitch();
            Log.d("danmaku", " toggleDanmakuSwitch onClick() resolveDanmakuShow called with: v = [" + v + "]");
            resolveDanmakuShow();

        }
    }

    /**
     * Flips "2" to "1" and "1" to "2" and reports the new on state to the callback; any other
     * value is left alone with no callback.
     */
    private void toggleDanmakuSwitch() {
        if (controlModel != null) {
            String danmakuSwitch = controlModel.getDanmakuSwitch();
            if ("2".equals(danmakuSwitch)) {
                controlModel.setDanmakuSwitch("1");
                if (videoCallback != null) {
                    videoCallback.onDanmakuSwitchChanged(true);
                }
            } else if ("1".equals(danmakuSwitch)) {
                controlModel.setDanmakuSwitch("2");
                if (videoCallback != null) {
                    videoCallback.onDanmakuSwitchChanged(false);
                }
            }
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        // The danmaku view pauses and resumes with the video so items do not keep moving over a
        // paused frame.
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow() called");
        // Releases the danmaku view, removes pending danmaku messages, then quits the looper so
        // the thread ends.
        if (danmakuView != null) {
            danmakuView.release();
        }
        if (danmakuHandler != null) {
            danmakuHandler.removeMessages(MESSAGE_DANMAKU);
        }
        if (danmakuThread != null) {
            danmakuThread.quit();
        }
    }

    private void resolveDanmakuShow() {
        // Posted to the UI thread queue so it runs after the current click or view swap has
        // finished.
        post(new Runnable() {
            @Override
            public void run() {
                if (controlModel != null && danmakuToggle != null) {
                    String danmakuSwitch = controlModel.getDanmakuSwitch();
                    Log.d("danmaku", "resolveDanmakuShow run() danmakuSwitch = " + danmakuSwitch + " @" + MyExo2PlayerView.this + ",getDanmakuView() = " + getDanmakuView2() + ",isShown = " + getDanmakuView2().isShown());
                    // Off pauses a running danmaku view and shows the off icon; on resumes a
                    // stopped one and shows the on icon; any other value hides the toggle.
                    if ("2".equals(danmakuSwitch)) {//关闭弹幕，只显示弹幕图标
                        if (getDanmakuView2().isRunning()) {
                            getDanmakuView2().pause();
                        }
                        danmakuToggle.setVisibility(VISIBLE);
                        danmakuToggle.setImageResource(R.drawable.danmaku_off);
                    } else if ("1".equals(danmakuSwitch)) {//打开弹幕，显示开启图标
                        if (!getDanmakuView2().isRunning()) {
                            getDanmakuView2().resume();
                        }
                        danmakuToggle.setVisibility(VISIBLE);
                        danmakuToggle.setImageResource(R.drawable.danmaku_on);
                    } else {
                        danmakuToggle.setVisibility(GONE);
                    }
                }
            }
        });
    }

    /**
     * Resets the given player's danmaku view, but the switch is reapplied through this instance,
     * so callers pass the player itself.
     */
    private void prepareDanmaku(MyExo2PlayerView player) {
        if (player.getDanmakuView2() != null) {
            player.getDanmakuView2().reset();
            resolveDanmakuShow();
        }
    }


    public DanmakuView getDanmakuView2() {
        return danmakuView;
    }


    /**
     * Starts the loading animation of the player on screen, and only when its loading view is an
     * LVCircularZoom.
     */
    public void playCircularZoom() {
        GSYBaseVideoPlayer p = getCurrentPlayer();
        if (p != null && p instanceof MyExo2PlayerView) {
            MyExo2PlayerView ex = (MyExo2PlayerView) p;
            if (ex.loadingView != null && ex.loadingView instanceof LVCircularZoom) {
                ((LVCircularZoom) ex.loadingView).startAnim();
            }
        }
    }


}
