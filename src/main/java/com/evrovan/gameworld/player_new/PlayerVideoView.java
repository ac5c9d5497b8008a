/*
 * A FrameLayout that plays a game or live stream with an IjkMediaPlayer drawn on a
 * TextureRenderView, and finds the stream URL with a background detection task when none is given.
 * setDataInfo binds the GameInfo, the line and the PlayerMenu. startPlay or setupPlayback then
 * either run detection (startDetect → DetectTask → DetectCallback → changeLine) or open the known
 * line directly (restartPlayback → openDataSource). Each open builds a fresh player and render
 * view, restores a saved position for non-live content through a pending seek, and calls
 * prepareAsync. playState tracks what the player is doing and targetState what callers asked for;
 * the prepared and surface callbacks start playback only when targetState is playing and the
 * surface fits the video.
 */
package com.evrovan.gameworld.player_new;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.managers.BackgroundExecutor;
import com.evrovan.gameworld.config.ActionReporter;
import com.evrovan.gameworld.detect.Detect;
import com.evrovan.gameworld.detect.DetectTask;
import com.evrovan.gameworld.detect.Resource;
import com.sogo.detect.ResultData;
import com.evrovan.gameworld.detect.exception.HosterOfflineException;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.PingBack;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.utils.ADClickHandler;
import com.evrovan.gameworld.utils.BroadcastUtils;
import com.fenrivio.zai.live.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * setDataInfo must run before startPlay or setupPlayback, since both paths read gameInfo.getUrl()
 * without a null check. The inflated layout must contain player_menu, because setDataInfo,
 * updateMenuState and the info listener call the menu directly.
 */
public class PlayerVideoView extends FrameLayout {

    private Context context;
    private PlayerMenu menu;
    /**
     * URL of the line being played; setDataInfo seeds it, changeLine replaces it, and
     * restartPlayback reopens it.
     */
    private String currentLine;
    private GameInfo gameInfo;
    private DetectTask detectTask;
    /**
     * Detection result whose first video was chosen; package-private so DetectCallback can write
     * it, and read back through getResultData.
     */
    ResultData resultData;

    /**
     * Set together with pingBackSource by setPingBackData; failure pingbacks in onDetectError are
     * sent only when this is non-empty.
     */
    String pingBackData;
    int pingBackSource;

    /**
     * Last known position in ms, with -1 meaning none; it is loaded from and saved to
     * ActionReporter under the game URL.
     */
    private long savedPosition = -1;
    private int duration;
    /**
     * True when setDataInfo got an empty line; restartPlayback then runs detection instead of
     * opening a URL, and updateMenuState picks its menu state from it.
     */
    private boolean infoEmpty;
    /**
     * Caller-supplied listeners; the internal listeners below do their own bookkeeping first and
     * then forward to these.
     */
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;

    private PlayerActionListeners.OnDetectResListener detectResListener;

    private int videoWidth;
    private int videoHeight;
    /**
     * Sample aspect ratio, updated only by the size-change listener and reused by onPrepared, so
     * it stays 0 until that listener has fired.
     */
    private int sarNum;
    private int sarDen;
    private int bufferPercent;

    private IMediaPlayer mediaPlayer = null;
    private TextureRenderView renderView;
    /**
     * Surface holder of the current render view, set in onSurfaceCreated and cleared in
     * onSurfaceDestroyed; openDataSource binds whatever is here at that moment.
     */
    private IRenderView.ISurfaceHolder renderHolder = null;

    // -1 出错, 0 空闲, 1 准备中, 2 已准备, 3 播放中, 4 暂停, 5 播放完成
    private int playState = 0;
    /**
     * State requested through start() and pause(); onPrepared and onSurfaceChanged start the
     * player only when this equals 3.
     */
    private int targetState = 0;

    /**
     * Seek target in ms kept while the player is not yet prepared; 0 means none, and onPrepared
     * applies it.
     */
    private int pendingSeek;
    /**
     * Last surface size from onSurfaceChanged, compared with the video size before playback may
     * start.
     */
    private int renderWidth, renderHeight;
    private PlayerActionListeners.OnRecordingListener recordingListener;
    /**
     * Receives detection results and holds the view only through a WeakReference, so a running
     * detection does not keep the view alive; once the view is collected both callbacks return
     * silently.
     */
    private static class DetectCallback implements Detect.Listeners {

        private final WeakReference<PlayerVideoView> viewRef;
        private DetectCallback(PlayerVideoView view) {
            viewRef = new WeakReference<PlayerVideoView>(view);
        }

        @Override
        public void onSuccess(List<ResultData> detectResults) {
            if (viewRef == null) {
                return;
            }
            PlayerVideoView view = viewRef.get();
            if (view == null) {
                return;
            }
            if(view.menu != null){
                view.menu.onDetectOk();
            }

            // Ends up as the first video of the chosen result, even an empty one, and is what the
            // menu's quality list marks as the default.
            String defaultVideo = null;
            // Picks the first result with at least one video. A result whose first URL is empty is
            // still recorded in resultData and defaultVideo, but the loop moves on. For example,
            // with results A holding [""] and B holding ["u"], A is skipped, B becomes resultData,
            // and "u" is both played and passed as the default.
            for (ResultData result : detectResults) {
                if (result.getVideos() != null && result.getVideos().size() > 0) {
                    String firstVideo = result.getVideos().get(0);
                    defaultVideo = firstVideo;
                    view.resultData = result;
                    if (TextUtils.isEmpty(firstVideo)) {
                        continue;
                    }
                    view.changeLine(firstVideo);

                    // Statistics are sent only for the infotypes "live" and "video"; the detect
                    // timer started in startDetect is ended here on success.
                    if (view.gameInfo != null && !TextUtils.isEmpty(view.gameInfo.getInfotype())) {
                        if (view.gameInfo.getInfotype().equals("live")) {
                            Stat.getInstance().liveDetectOk(view.gameInfo.getUrl(), firstVideo, view.gameInfo.getName(),
                                    view.gameInfo.getSourcename(), view.gameInfo.getCommentator(), view.gameInfo.getTitle());
                            Stat.getInstance().liveDetectTimeEnd(view.gameInfo.getUrl(), view.gameInfo.getName(),
                                    view.gameInfo.getSourcename(), view.gameInfo.getCommentator(), view.gameInfo.getTitle());
                        } else if (view.gameInfo.getInfotype().equals("video")) {
                            Stat.getInstance().videoDetectOk(view.gameInfo.getUrl(), firstVideo, view.gameInfo.getName(),
                                    view.gameInfo.getSourcename(), view.gameInfo.getCommentator(), view.gameInfo.getTitle());
                            Stat.getInstance().videoDetectTimeEnd(view.gameInfo.getUrl(), view.gameInfo.getName(),
                                    view.gameInfo.getSourcename(), view.gameInfo.getCommentator(), view.gameInfo.getTitle());
                        }
                    }

                    break;
                }
            }

            // The quality list is handed to the menu even when no result had a usable URL and
            // nothing was opened.
            if(view.menu != null){
                view.menu.setQualityList(defaultVideo, detectResults);
            }

            if (view.detectResListener != null) {
                view.detectResListener.onDetectSuccess();
            }
        }

        /**
         * Reports the failure through onDetectError first, then tells the detect-result listener.
         */
        @Override
        public void onError(String errorCode, Throwable throwable) {
            if (viewRef == null) {
                return;
            }
            if (viewRef.get() == null) {
                return;
            }
            PlayerVideoView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.onDetectError(errorCode, throwable);
            if (view.detectResListener != null) {
                view.detectResListener.onDetectFailed();
            }
        }
    }

    public PlayerVideoView(Context context) {
        super(context);
        this.initView(context);
    }

    public PlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public PlayerVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    /**
     * The layout is inflated before setupPlayer so that the render view, added at index 0, sits
     * beneath every inflated child, including the menu looked up just after.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.player_video_view, this, true);
        this.setupPlayer();
        // player menu
        this.menu = (PlayerMenu) this.findViewById(R.id.player_menu);

        this.videoHeight = this.videoWidth = 0;

        //目前处于空闲状态
        playState = 0;
        //预期播放状态
        targetState = 0;
    }

    //player相关：
    private void setupPlayer() {
        createMediaPlayer();
        createRenderView();
    }

    /**
     * Builds a new player for every setupPlayer call and attaches the internal listeners, so each
     * player reports its prepare, size, completion, error, info and buffering events to this view.
     */
    private void createMediaPlayer() {
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        // The log level is a static native setting, so it applies to every IjkMediaPlayer in the
        // process, not only this one.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        //不使用硬解码
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "mediacodec", 0);
        //保障结果格式
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "overlay-format", IjkMediaPlayer.SDL_FCC_RV16);

        // Player, format and codec options must be set before setDataSource and prepareAsync in
        // openDataSource, which is why they are applied right after construction.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "framedrop", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "playUri-on-prepared", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "http-detect-range-support", 0);

        //跳过loop滤波
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC,
                "skip_loop_filter", 48);
        mediaPlayer = ijkMediaPlayer;

        mediaPlayer.setOnPreparedListener(internalPreparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeListener);
        mediaPlayer.setOnCompletionListener(internalCompletionListener);
        mediaPlayer.setOnErrorListener(internalErrorListener);
        mediaPlayer.setOnInfoListener(internalInfoListener);
        mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
    }

    /**
     * Replaces any earlier render view so the layout holds only one, and the renderCallback
     * identity checks can tell stale surfaces apart.
     */
    private void createRenderView() {
        if (renderView != null) {
            this.removeView(renderView);
            renderView = null;
        }

        renderView = new TextureRenderView(context);

        // Binds a fresh holder to the new player right away; onSurfaceCreated binds again once the
        // real surface exists.
        renderView.createSurfaceHolder().bindToMediaPlayer(mediaPlayer);

        renderView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        renderView.setVideoSampleAspectRatio(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
        renderView.setAspectRatio(6);

        // Registers the surface callbacks that record renderHolder and may start playback when the
        // surface size settles.
        renderView.addRenderCallback(renderCallback);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(renderView, 0, layoutParams);
    }

    /**
     * Seeks now if the player is prepared, otherwise stores the target. For example, seekTo(90000)
     * while preparing stores 90000; onPrepared then calls seekTo(90000) again, and with playState
     * now 2 the seek runs and pendingSeek is reset to 0.
     */
    public void seekTo(long msec) {
        if (this.isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            this.pendingSeek = 0;
        } else {
            // 播放器未就绪时先记下，准备完成后再跳转
            this.pendingSeek = (int) msec;
        }
    }

    /**
     * Picks the container from the data source URL: a URL containing "flv" records as flv,
     * anything else as mp4. The output path comes from the recording listener, so nothing is
     * recorded without one.
     */
    public void startRecording() {
        if (gameInfo != null) {
            Stat.getInstance().recordVideoClick(gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator());
        }
        if (recordingListener != null && mediaPlayer != null) {
            String output = mediaPlayer.getDataSource().contains("flv") ? "flv" : "mp4";
            mediaPlayer.startRecording(recordingListener.getOutputPath(), output);
        }
    }

    /**
     * Only relays the recording flag to the listener.
     */
    public void notifyRecording(boolean isRecording) {
        if (recordingListener != null) {
            recordingListener.onRecordingChanged(isRecording);
        }
    }

    /**
     * The listener is told the stop reason even when no player exists.
     */
    public void stopRecording(int reason) {
        if (mediaPlayer != null) {
            mediaPlayer.stopRecording();
        }
        if (recordingListener != null) {
            recordingListener.onRecordingStopped(reason);
        }
    }

    /**
     * Returns 0 without a player; the long position is narrowed to int ms.
     */
    public int getCurrentPosition() {
        int currentPosition = 0;
        if (mediaPlayer != null) {
            currentPosition = (int) mediaPlayer.getCurrentPosition();
        }
        return currentPosition;
    }

    /**
     * Returns -1 without a player, which savePosition relies on, since the position is then 0 and
     * nothing is saved.
     */
    public int getDuration() {
        int duration = -1;
        if (mediaPlayer != null) {
            duration = (int) mediaPlayer.getDuration();
        }
        return duration;
    }

    public int getBufferPercent() {
        return this.bufferPercent;
    }

    /**
     * Releases the player on BackgroundExecutor. Inside the lock the player is checked again so
     * that two queued runnables cannot release the same player twice; it is reset before release,
     * and audio focus is dropped with the same null listener openDataSource used to request it.
     */
    private static class ReleaseRunnable implements Runnable {
        private WeakReference<PlayerVideoView> playerVideoViewWeakReference;
        private boolean cleartargetstate;
        public ReleaseRunnable(PlayerVideoView view, boolean cleartargetstate) {
            playerVideoViewWeakReference = new WeakReference<PlayerVideoView>(view);
            this.cleartargetstate = cleartargetstate;
        }
        @Override
        public void run() {
            PlayerVideoView view = playerVideoViewWeakReference.get();
            if (view == null) {
                return;
            }
            if (view.mediaPlayer != null) {
                synchronized (view) {
                    if (view.mediaPlayer != null) {
                        view.mediaPlayer.reset();
                        view.mediaPlayer.release();
                        view.mediaPlayer = null;
                        view.playState = 0;
                        if (cleartargetstate) {
                            view.targetState = 0;
                        }
                        AudioManager audioManager = (AudioManager) view.context.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.abandonAudioFocus(null);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when there is no player, so it adds no work after a synchronous release().
     */
    public void releaseAsync(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            BackgroundExecutor.execute(new ReleaseRunnable(this, cleartargetstate));
        }
    }


    /**
     * Synchronous teardown that always clears both playState and targetState, unlike the async
     * path, where clearing targetState is optional.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = 0;
            targetState = 0;
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(null);
        }
    }

    //region public api
    public boolean isPlaying() {
        boolean isPlaying = false;
        if(mediaPlayer != null){
            isPlaying = mediaPlayer.isPlaying();
        }
        return isPlaying;
    }

    /**
     * An empty or null line sets infoEmpty, which later sends restartPlayback to detection instead
     * of opening a URL.
     */
    public void setDataInfo(GameInfo gameInfo, String line) {
        this.gameInfo = gameInfo;
        this.infoEmpty = TextUtils.isEmpty(line);
        this.currentLine = line;

        menu.bindVideoView(this);
    }

    /**
     * Pauses first, which sets targetState to paused. It then either just stops the menu's loading
     * indicator while the menu's getNeedWait234GtipsShow() holds on a mobile network, or starts
     * detection for the game URL.
     */
    public void startPlay() {
        pause();
        if (NetStatusReceiver.isMobile() && menu != null && menu.getNeedWait234GtipsShow()) {
            menu.setLoading(false);
        } else {
            this.startDetect(gameInfo.getUrl());
        }
    }

    /**
     * Cancels with interruption and drops the reference, so a later startDetect creates a new
     * task.
     */
    public void cancelDetect() {
        if (detectTask != null && !detectTask.isCancelled()) {
            detectTask.cancel(true);
            detectTask = null;
        }
    }

    /**
     * Returns silently without gameInfo or URL. The task runs on THREAD_POOL_EXECUTOR so it is not
     * queued behind other AsyncTasks on the default serial executor. The detect timer started here
     * for live or video types is ended in DetectCallback.onSuccess or onDetectError.
     */
    private void startDetect(String url) {
        if (gameInfo == null || url == null) {
            return;
        }
        Resource resource = new Resource(
                url,
                "",
                gameInfo.getCrackerid()
        );

        detectTask = new DetectTask(resource, new DetectCallback(this), 0, gameInfo.getSourcename());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            detectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            detectTask.execute();
        }

        if (!TextUtils.isEmpty(gameInfo.getInfotype())) {
            if (gameInfo.getInfotype().equals("live")) {
                Stat.getInstance().liveDetect(gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
                Stat.getInstance().liveDetectTimeBegin(gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
            } else if (gameInfo.getInfotype().equals("video")) {
                Stat.getInstance().videoDetect(gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
                Stat.getInstance().videoDetectTimeBegin(gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
            }
        }
    }

    /**
     * Shows a toast and may broadcast or hand off to a web page, then records statistics and
     * pingbacks. The failure text is errorCode plus ":" plus the throwable's message, for example
     * "404:" when the throwable is null.
     */
    protected void onDetectError(String errorCode, Throwable error) {
        String toast = "";
        // A host-offline failure broadcasts the game id so receivers of this action can drop the
        // live entry.
        if (error instanceof HosterOfflineException) {
            toast = "主播已经下线";
            Intent predicate = new Intent();
            predicate.setAction("com.evrovan.gameworld.del.offline.live.action");
            predicate.putExtra("game_id", gameInfo.getId());
            BroadcastUtils.sendBroadcast(context, predicate);
        } else if (gameInfo != null && !TextUtils.isEmpty(gameInfo.getInfotype()) && gameInfo.getInfotype().equals("live")) {
            toast = "播放遇到问题，请暂时用网页版观看";
            // In the mobile-network wait case the method returns here, skipping the toast,
            // statistics and pingbacks.
            if (NetStatusReceiver.isMobile() && menu != null && menu.getNeedWait234GtipsShow()) {
                return;
            }
            // For other live failures, autoplay is turned off on the GameInfo before it is handed
            // to ADClickHandler with the "detecterr" tag.
            gameInfo.setHtml5_autoplay("0");
            ADClickHandler.handleClick(context, gameInfo, pingBackSource, "detecterr");
        }

        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.show(context, false, toast);
        }
        if (gameInfo != null && !TextUtils.isEmpty(gameInfo.getInfotype())) {
            if (gameInfo.getInfotype().equals("live")) {
                Stat.getInstance().liveDetectNG(gameInfo.getUrl(), errorCode + ":" + (error == null ? "" : error.getMessage()), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
                Stat.getInstance().liveDetectTimeEnd(gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
            } else if (gameInfo.getInfotype().equals("video")) {
                Stat.getInstance().videoDetectNG(gameInfo.getUrl(), errorCode + ":" + (error == null ? "" : error.getMessage()), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
                Stat.getInstance().videoDetectTimeEnd(gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
            }
        }

        // Pingbacks split on isLive(), not on the infotype string used for the statistics above.
        if (gameInfo != null && !TextUtils.isEmpty(pingBackData)) {
            if (gameInfo.isLive()) {
                PingBack.getInstance().streamfail_detect(pingBackData, errorCode + ":" + (error == null ? "" : error.getMessage()), null, gameInfo);
            } else {
                PingBack.getInstance().playfail_detect(pingBackData, errorCode + ":" + (error == null ? "" : error.getMessage()), null, gameInfo);
            }
        }
    }


    /**
     * Logs the change, pauses, releases the old player synchronously and builds a new player and
     * render view. Because pause and release leave targetState at paused or idle, never at
     * playing, onPrepared will not start the new player by itself. For non-live content a saved
     * position is restored; the new player is idle, so seekTo only stores it in pendingSeek until
     * prepared.
     */
    public void changeLine(String url) {
        if (gameInfo != null) {
            Stat.getInstance().liveLineChange(gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle(), url);
        }
        pause();
        this.release();

        this.releaseAsync(true);

        setupPlayer();
        if (gameInfo != null && !gameInfo.isLive()) {
            savedPosition = ActionReporter.getPlayPosition(gameInfo.getUrl(), -1L);
            if (savedPosition > 0L) {
                seekTo((int) savedPosition);
            }
        }
        this.currentLine = url;
        this.openDataSource(currentLine);
        if (this.menu != null) {
            this.menu.showLoadingFromStart();
        }
    }

    /**
     * forcePlay selects one menu state; otherwise an empty line picks the state by live or
     * non-live (and sets nothing without gameInfo), and a known line selects a third state.
     */
    private void updateMenuState(boolean forcePlay) {
        if (forcePlay) {
            menu.setPlayState(5);
        } else {
            if (infoEmpty) {
                if (gameInfo != null) {
                    if (gameInfo.isLive()) {
                        menu.setPlayState(1);
                    } else {
                        menu.setPlayState(55);
                    }
                }
            } else {
                menu.setPlayState(6);
            }
        }
    }

    /**
     * Always updates the menu. Playback starts right away only for downloaded or anchor videos, on
     * Wi-Fi, or when a network is up and cellular video is allowed; otherwise the registered menu
     * listener sets that permission and restarts playback when the user chooses to go on.
     */
    public void setupPlayback(boolean forcePlay) {
        menu.setOpenAndGoOnPlayListener(() -> {
            ActionReporter.setAllow2gVideo(true);
            restartPlayback();
        });
        if (gameInfo != null && (gameInfo.isDownloadedVideo()
                || gameInfo.isAnchorVideo()
                || NetStatusReceiver.isWifi()
                || (NetStatusReceiver.isNetworkAvailable() && (ActionReporter.isAllow2gVideo())))) {
            updateMenuState(forcePlay);
            restartPlayback();
        } else {
            updateMenuState(forcePlay);
        }
    }

    /**
     * With no known line this runs detection, which needs gameInfo set. Otherwise it stops and
     * releases the current player, builds a new one, restores the saved position for non-live
     * content and reopens currentLine. targetState is left as it was, so an earlier start() still
     * takes effect when the new player is prepared.
     */
    private void restartPlayback() {
        if (infoEmpty) {
            this.startDetect(gameInfo.getUrl());
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            this.setupPlayer();
            if (gameInfo != null && !gameInfo.isLive()) {
                savedPosition = ActionReporter.getPlayPosition(gameInfo.getUrl(), -1L);
                if (savedPosition > 0L) {
                    seekTo((int) savedPosition);
                }
            }
            this.openDataSource(currentLine);
        }
    }

    /**
     * Loads the native libraries once before the profile begins; endProfile closes it.
     */
    public static void startProfile() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    public static void endProfile() {
        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * In the mobile-network wait case it returns early, before any state change, so the player
     * stays idle. Otherwise it takes audio focus, sets the URL, binds the current surface holder,
     * and starts asynchronous preparation, which ends in internalPreparedListener.
     */
    private void openDataSource(String videoPath) {
        if (NetStatusReceiver.isMobile() && menu != null && menu.getNeedWait234GtipsShow()) {
            menu.setLoading(false);
            return;
        }
        //设置对话和音乐的焦点
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDataSource(context, Uri.parse(videoPath), null);
                // A null holder clears the display here; onSurfaceCreated binds the surface later
                // when it appears.
                bindRenderer(mediaPlayer, this.renderHolder);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                // we don't set the target state here either, but preserve the target state that was there before.
                mediaPlayer.prepareAsync();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Marks the player as preparing, which isInPlaybackState treats as not ready, so seeks
            // are deferred and start() only records the target.
            playState = 1;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * With no holder the player's display is cleared; otherwise the holder attaches its surface to
     * the player.
     */
    private void bindRenderer(IMediaPlayer mp, IRenderView.ISurfaceHolder textureHolder) {
        if (mp == null) {
            return;
        }

        if (textureHolder == null) {
            mp.setDisplay(null);
        } else {
            textureHolder.bindToMediaPlayer(mp);
        }
    }

    //endregion

    /*public api*/

    //region set listener
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    /**
     * Starts, then pauses 500 ms later on the main thread. If the player is not yet prepared,
     * start only sets targetState to playing and the later pause resets it, so playback briefly
     * begins only if preparation finishes inside that window.
     */
    public void playBriefly() {
        start();
        Application.getInstance().postToMainDelayed(() -> {
            pause();
        }, 500L);
    }

    /**
     * targetState is set even when the player is not ready, so onPrepared or onSurfaceChanged
     * starts it later.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            playState = 3;
        }
        targetState = 3;
    }

    /**
     * Pauses only a player that is actually playing; targetState becomes paused either way, which
     * cancels any pending auto-start.
     */
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playState = 4;
            }
        }
        targetState = 4;
    }

    private void clearDisplay() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    // internal listener
    private IMediaPlayer.OnCompletionListener internalCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            playState = 5;
            targetState = 5;
            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }
    };

    /**
     * Marks both states as error, which takes the player out of playback state. The method returns
     * true whatever the external listener answers.
     */
    private IMediaPlayer.OnErrorListener internalErrorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            playState = -1;
            targetState = -1;

            if (errorListener != null) {
                if (errorListener.onError(mediaPlayer, framework_err, impl_err)) {
                    return true;
                }
            }

            return true;
        }
    };

    /**
     * Forwards to the external listener first, then lets the menu react to buffering start and end
     * and to the first rendered frame, and applies rotation changes to the render view; it always
     * reports the info as handled.
     */
    private IMediaPlayer.OnInfoListener internalInfoListener = new IMediaPlayer.OnInfoListener() {
        public boolean onInfo(IMediaPlayer mp, int whatObj, int extraObj) {
            if (infoListener != null) {
                infoListener.onInfo(mp, whatObj, extraObj);
            }
            switch (whatObj) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    menu.onBufferingStart();
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    menu.hideCachePercent();
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    menu.resetHideTimer();
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    if (renderView != null) {
                        renderView.setVideoRotation(extraObj);
                    }
                    break;

            }
            return true;
        }
    };

    /**
     * Keeps the latest percent for getBufferPercent before forwarding.
     */
    private IMediaPlayer.OnBufferingUpdateListener internalBufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercent = percent;
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    /**
     * playState becomes 2 before the pending seek so that seekTo performs the seek instead of
     * storing it again. Portrait-shaped video is rotated: 720x1280 gives 1280/720 ≈ 1.78, which is
     * at least 1.5, so rotation is 270, while 1280x720 gives 0.56 and is left as is.
     */
    private IMediaPlayer.OnPreparedListener internalPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            playState = 2;

            if (menu != null) {
                menu.onVideoPrepared();
            }

            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }
            setEnabled(true);
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            int seekToPosition = pendingSeek;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }

            // With no video size known there is nothing to lay out, so playback starts at once if
            // requested.
            if (videoWidth == 0 || videoHeight == 0) {
                if (targetState == 3) {
                    start();
                }
                return;
            }

            if (renderView != null) {
                float aspectRatio = videoHeight * 1.0f / videoWidth;
                // 竖屏视频旋转显示
                if (aspectRatio >= 1.5f) {
                    renderView.setVideoRotation(270);
                }
                renderView.setVideoSize(videoWidth, videoHeight);
                renderView.setVideoSampleAspectRatio(sarNum, sarDen);

                // Starts only when the render view need not wait for a resize or the surface
                // already matches the video; otherwise onSurfaceChanged starts it once the sizes
                // agree.
                if (!renderView.shouldWaitForResize() || renderWidth == videoWidth && renderHeight == videoHeight) {
                    if (targetState == 3) {
                        start();
                    }
                }
            }
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        // Reads the size and sample ratio back from the player rather than the callback arguments,
        // applies the same portrait rotation rule as onPrepared, and requests a layout so the
        // render view is measured again.
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            sarNum = mp.getVideoSarNum();
            sarDen = mp.getVideoSarDen();
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    float aspectRatio = videoHeight * 1.0f / videoWidth;
                    if (aspectRatio >= 1.5f) {
                        renderView.setVideoRotation(270);
                    }
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(sarNum, sarDen);
                }
                requestLayout();
            }
        }
    };
    //endregion

    /*inner callback*/

    //surface lifecycle
    //region render callback
    IRenderView.IRenderCallback renderCallback = new IRenderView.IRenderCallback() {
        @Override
        public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
            if (holder.getView() != renderView) {
                return;
            }
            renderHolder = holder;
            if (mediaPlayer != null) {
                bindRenderer(mediaPlayer, holder);
            }
        }

        @Override
        public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int width, int height) {
            if (holder.getView() != renderView) {
                return;
            }

            renderWidth = width;
            renderHeight = height;
            boolean isValidState = (targetState == 3);
            boolean hasValidSize = !renderView.shouldWaitForResize() || videoWidth == width && videoHeight == height;
            if (mediaPlayer != null && isValidState && hasValidSize) {
                start();
            }
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            if (holder.getView() != renderView) {
                return;
            }

            // after we return from this we can't use the surface any more
            renderHolder = null;
            // Detaches the player from the surface; the next onSurfaceCreated binds a new one.
            clearDisplay();
        }
    };
    //endregion

    private boolean isInPlaybackState() {
        // True for prepared, playing, paused and completed, the states in which the player accepts
        // start, pause and seek.
        return (mediaPlayer != null
                && playState != -1
                && playState != 0
                && playState != 1);
    }

    /*getter setter*/

    //region public getter setter
    public GameInfo getGameInfo(){
        return gameInfo;
    }

    public PlayerMenu getMenu(){
        return this.menu;
    }

    /**
     * Saves progress for non-live content when the position is positive, but clears it within the
     * last 3 seconds. For example, with a 600000 ms duration a position of 300000 is saved, while
     * 598500 is not below 597000 and is cleared.
     */
    public void savePosition(){
        savedPosition = this.getCurrentPosition();
        duration = this.getDuration();
        if (gameInfo != null && savedPosition > 0L
                && !gameInfo.isLive()) {
            // 接近结尾时不再记录进度
            if (savedPosition < duration - 3000) {
                ActionReporter.savePlayPosition(gameInfo.getUrl(), savedPosition);
            } else {
                clearSavedPosition();
            }
        }
    }
    /**
     * Persists -1, so later getPlayPosition reads are not positive and changeLine and
     * restartPlayback skip the seek.
     */
    public void clearSavedPosition(){
        savedPosition = -1L;
        if (gameInfo != null) {
            ActionReporter.savePlayPosition(gameInfo.getUrl(), savedPosition);
        }
    }

    /**
     * resource feeds the failure pingbacks and source is passed to ADClickHandler in
     * onDetectError.
     */
    public void setPingBackData(String resource, int source){
        pingBackData = resource;
        pingBackSource = source;
    }

    public ResultData getResultData(){
        return resultData;
    }

    public String getCurrentLine(){
        return this.currentLine;
    }

    public void setRecordingListener(PlayerActionListeners.OnRecordingListener listener) {
        this.recordingListener = listener;
    }

    /**
     * Told after each detection whether it succeeded or failed, after the view has handled the
     * result.
     */
    public void setDetectResListener(PlayerActionListeners.OnDetectResListener detectResListener) {
        this.detectResListener = detectResListener;
    }

    //endregion
}
