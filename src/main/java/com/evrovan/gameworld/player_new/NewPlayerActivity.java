/*
 * Plays one video or live stream described by the launch intent and ties the player view, its menu
 * and the activity lifecycle together. onCreate reads the intent, wires the activity as the
 * listener for every menu and player callback, and registers a play/pause broadcast receiver and a
 * network listener; onStart then either builds playback or resumes it after onStop. Player
 * callbacks report statistics and pingbacks keyed on the info type "live" or "video", and either
 * restart a live stream or close the screen. Follow, collect, share and screen recording actions
 * from the menu are handled here, and onDestroy releases the player and undoes the registrations.
 */
package com.evrovan.gameworld.player_new;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.follow.CommentatorActionHelper;
import com.evrovan.gameworld.config.ApiUrls;
import com.evrovan.gameworld.db.CollectDao;
import com.evrovan.gameworld.network.ActionCallback;
import com.evrovan.gameworld.network.ApiResponse;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.config.ActionReporter;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.share.ShareUtils;
import com.evrovan.gameworld.statistics.PingBack;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.activity.BaseActivity;
import com.evrovan.gameworld.ui.activity.ShareRecordActivity;
import com.evrovan.gameworld.ui.view.CustomTip;
import com.evrovan.gameworld.ui.view.ShareDialogHelper;
import com.evrovan.gameworld.utils.StorageUtils;
import com.fenrivio.zai.live.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Player screen for both videos and live streams.
 */
public class NewPlayerActivity extends BaseActivity implements PlayerActionListeners.CollectListener,
        PlayerActionListeners.OnDetectResListener, PlayerActionListeners.FinishActivityListener,
        PlayerActionListeners.FollowListener, PlayerActionListeners.LockScreenListener,
        PlayerActionListeners.OnRecordingListener,
        PlayerActionListeners.ShareListener, PlayerActionListeners.ShareMoreListener,
        NetStatusReceiver.NetStatusListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

    private FrameLayout rootView;
    /**
     * Created in onCreate, acquired in onResume and released in onPause, so the screen stays
     * bright only while the activity is in the foreground.
     */
    private PowerManager.WakeLock wakeLock;
    private PlayerVideoView videoView;
    private PlayerMenu playerMenu;
    private GameInfo gameInfo;
    /**
     * Stays at the int default 0 when no game info extra is sent; becomes -1 when game info is
     * sent without a "live_position" extra.
     */
    private int livePosition;
    /**
     * Read from the intent even when no GameInfo is sent, so a local file can be played with
     * gameInfo left null.
     */
    private String path;
    private BroadcastReceiver controlReceiver;
    /**
     * Produces 14-digit local timestamps used as the file name of a kept screen recording.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Set by onRecordingChanged; onRecordingStopped keeps the temp recording only when this is
     * true and deletes it otherwise.
     */
    private boolean isRecording = false;
    private boolean isLocalVideo = false;
    /**
     * Set on every prepare; -1 means never prepared, which makes the play-stop and play-close
     * reports send a null duration.
     */
    private long playStartTime = -1;
    /**
     * Set on a buffering-start info event and reset to -1 after buffering ends, so an end without
     * a matching start reports no buffer time.
     */
    private long bufferStartTime = -1;
    /**
     * Survives recreation through onSaveInstanceState and is reapplied as a locked orientation in
     * onRestart.
     */
    private boolean isLocked = false;
    /**
     * True only between onStop and the next onStart, telling onStart to resume the existing
     * session rather than set up playback again.
     */
    private boolean resumeNeeded = false;
    /**
     * Null when the intent lacks the extra; every pingback path checks it and is skipped when it
     * is empty.
     */
    String referType;

    /**
     * Static so the delayed post in initRootViewAndTip has a holder; the runnable reaches the
     * activity only through a weak reference.
     */
    private static ShowAutoFullScreenTipRunnable autoFullScreenTip;

    /**
     * Returns false only when a GameInfo extra is present but its URL is empty; onCreate then
     * finishes at once. A missing intent or missing GameInfo still returns true.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("pingback_refer_type_intent_key")) {
                referType = intent.getStringExtra("pingback_refer_type_intent_key");
            }
            if (intent.hasExtra("intent_game_info")) {
                livePosition = intent.getIntExtra("live_position", -1);
                gameInfo = (GameInfo) intent.getSerializableExtra("intent_game_info");
                if (TextUtils.isEmpty(gameInfo.getUrl())) {
                    return false;
                } else {
                    // Refresh followed/collected status
                    gameInfo.refreshFollowed();
                    gameInfo.refreshCollected();
                }
            }
            // The path and local flag are read whether or not a GameInfo was sent.
            path = intent.getStringExtra("path");
            isLocalVideo = intent.getBooleanExtra("local", false);
            return true;
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored so that onCreate can restore the lock state into the menu after the activity is
        // recreated.
        outState.putBoolean("_isLocked", isLocked);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
        setContentView(R.layout.activity_new_player);
        // When Android finishes an activity from onCreate it goes straight to onDestroy without
        // onStart, so the null checks in onDestroy matter on this path.
        if (!parseIntent()) {
            finish();
        } else {
            // The menu comes from the video view, so the video view must be found before any menu
            // listener is set.
            videoView = (PlayerVideoView) findViewById(R.id.playerVideoView);
            initRootViewAndTip();

            playerMenu = videoView.getMenu();
            playerMenu.setFinishActivityListener(this);
            playerMenu.setFollowListener(this);
            playerMenu.setCollectListener(this);
            playerMenu.setShareListener(this);
            playerMenu.setShareMoreListener(this);
            playerMenu.setLockScreenListener(this);
            videoView.setRecordingListener(this);
            videoView.setOnBufferingUpdateListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnInfoListener(this);
            videoView.setOnErrorListener(this);
            videoView.setDetectResListener(this);
            videoView.setPingBackData(referType, livePosition);
            // Paired with PlayerVideoView.endProfile in onDestroy.
            PlayerVideoView.startProfile();
            // Data is handed over here; onStart later calls setupPlayback(false) to play it.
            videoView.setDataInfo(gameInfo, path);

            // A bundle exists only when the activity is recreated; then the saved lock state is
            // pushed back into the menu's lock control.
            if (bundle != null) {
                isLocked = bundle.getBoolean("_isLocked");
                playerMenu.updateLockScreen(isLocked);
            }

            controlReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent keyIntent) {
                    if (keyIntent != null) {
                        // Intents without the extra are ignored; true pauses a playing video,
                        // false starts a paused one, and a video already in the requested state is
                        // left alone.
                        if (keyIntent.hasExtra("intent_control_play_or_stop")) {
                            if (keyIntent.getBooleanExtra("intent_control_play_or_stop", true)) {
                                // From playing to stop
                                if (videoView.isPlaying()) {
                                    videoView.pause();
                                }
                            } else {
                                // From stop to play
                                if (!videoView.isPlaying()) {
                                    videoView.start();
                                }
                            }
                        }
                    }
                }
            };
            // Unregistered in onDestroy, where the null check covers the early-finish path in
            // which this line never runs.
            registerReceiver(controlReceiver, new IntentFilter("com.evrovan.gameworld.control.video.play"));
            // Removed again in onDestroy, so onNetworkChanged is not called after the activity is
            // destroyed.
            Application.getInstance().getNetStatusReceiver().addListener(this);
            // Shows the same mobile-data toast that onNetworkChanged shows when the 2G video
            // setting allows playback on mobile.
            if (NetStatusReceiver.isMobile() && ActionReporter.isAllow2gVideo()) {
                ToastUtils.show(this, false, "您正在使用流量观看哦");
            }
        }
    }

    @Override
    public void onNetworkChanged(int status) {
        // Only status 2 is handled. With the 2G video setting on and no gameInfo, or a video that
        // is neither an anchor video nor downloaded, a toast is shown and playback goes on. In
        // every other case the video is paused and the not-Wi-Fi panel is shown; for example, a
        // downloaded video with the setting on is paused.
        if (status == 2)  {
            if (ActionReporter.isAllow2gVideo() && (gameInfo == null || (!gameInfo.isAnchorVideo() && !gameInfo.isDownloadedVideo()))) {
                ToastUtils.show(this, false, "您正在使用流量观看哦");
            } else {
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                }
                if (playerMenu != null) {
                    playerMenu.setNeedWait234GtipsShow(true);
                    playerMenu.showNotWifi(true);
                }
            }
        }
    }

    private void initRootViewAndTip() {
        rootView = (FrameLayout) findViewById(R.id.root_view);
        // The tip is scheduled only for the "h5overlay" refer type, while auto full screen is off
        // and the tip has been shown fewer than two times; the count rises in the runnable, so
        // counts 0 and 1 pass.
        if (!TextUtils.isEmpty(referType) && referType.equals("h5overlay")
                && !ActionReporter.isAutoFullScreenEnabled() && ActionReporter.getAutoFullScreenTipCount() < 2) {
            autoFullScreenTip = new ShowAutoFullScreenTipRunnable(this);
            // Posted on the application's main handler with a 2000 ms delay.
            Application.getInstance().getMainHandler().postDelayed(autoFullScreenTip, 2000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Applied on every start, because the system may restore the bars while the activity is in
        // the background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

        // resumeNeeded is set only by onStop. The first start builds playback with
        // setupPlayback(false), which goes on from the position stored for the video, while a
        // return from the background resumes the existing session, whose player still holds its
        // position, so the stored one is cleared; a session the user had paused is only played
        // briefly instead of started.
        if (resumeNeeded) {
            videoView.clearSavedPosition();
            if (playerMenu.isPaused()) {
                videoView.playBriefly();
            } else {
                videoView.start();
            }
            resumeNeeded = false;
        } else {
            videoView.setupPlayback(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLock != null) {
            // With reference counting off, repeated acquires across several resumes are undone by
            // the single release in onPause.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Panels are shown before pausing, so the controls are visible when the user returns.
        playerMenu.showPanels();
        // Saves the position for a fresh setupPlayback, while onStart clears it again when it
        // resumes the live session instead.
        videoView.savePosition();
        videoView.pause();
        // Tells the next onStart to resume rather than rebuild playback.
        resumeNeeded = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Application.getInstance().getNetStatusReceiver().removeListener(this);
        // Both views may be null when onCreate finished early after parseIntent failed.
        if (playerMenu != null) {
            playerMenu.hideCachePercent();
            playerMenu.removeCallbacks();
        }
        if (videoView != null) {
            videoView.releaseAsync(true);
        }
        // Closes the profile opened by PlayerVideoView.startProfile in onCreate.
        PlayerVideoView.endProfile();

        // Sent on every destroy, while reportPlayStop is sent only when playback completes and
        // closes the screen, so one session can report both.
        reportPlayClose();

        if (controlReceiver != null) {
            unregisterReceiver(controlReceiver);
            controlReceiver = null;
        }
        // Broadcast on every destroy, including the early-finish path.
        Intent intent = new Intent();
        intent.setAction("com.evrovan.gameworld.close.share.record.activity");
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes the multi-source tab; the next one closes the screen.
        if (playerMenu != null && playerMenu.isMultiSrcTabShowing()) {
            playerMenu.dismissMultiSrcTab();
        } else {
            onFinishActivity();
        }
    }

    @Override
    public void onFinishActivity() {
        // Pauses, stops detection and releases the player before finishing; onDestroy later calls
        // releaseAsync(true) again for the same view.
        if (videoView != null) {
            videoView.pause();
            videoView.cancelDetect();
            videoView.releaseAsync(true);
        }
        finish();
    }

    @Override
    public void onDetectSuccess() {
        
    }

    @Override
    public void onDetectFailed() {
        // Only a failed detection acts, by closing the screen the same way the back button does;
        // success needs no step here.
        onFinishActivity();
    }

    @Override
    public void onCollect() {
        // Toggles the collected state in the database: an existing id is deleted, otherwise the
        // GameInfo is inserted. refreshCollected then syncs the object from the database before
        // the menu texts are redrawn and the change is broadcast.
        CollectDao collectDao = new CollectDao(this, GameInfo.class);
        if (collectDao.existById(gameInfo.getId())) {
            collectDao.deleteItemById(gameInfo.getId(), true);
        } else {
            collectDao.insert(gameInfo);
        }
        gameInfo.refreshCollected();
        if (playerMenu != null) {
            playerMenu.updateInfoTexts();
        }
        sendBroadcast(new Intent("com.evrovan.gameworld.change.collect.video.action"));
    }

    @Override
    public void onFollow() {
        // The request runs asynchronously; its result arrives in FollowResponseListener, which
        // updates the menu and may show the one-time follow tip.
        CommentatorActionHelper.toggleFollow(gameInfo, livePosition,
                new FollowResponseListener(this), "player");
    }

    private void showFollowTipDialog() {
        // Shown only from FollowResponseListener, which also sets the flag that keeps it from
        // appearing again.
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.setContentView(R.layout.follow_tip_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Button btnOk = (Button)dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Static with a weak reference, so a pending network request does not hold the activity; if
     * the activity is gone the result is dropped, while an error still shows a toast through the
     * application context.
     */
    private static class FollowResponseListener implements ActionCallback {
        private WeakReference<NewPlayerActivity> activityRef;

        public FollowResponseListener(NewPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (volleyError != null) {
                ToastUtils.show(Application.getInstance(), false, "网络状态异常，请检查网络设置");
            }
        }

        @Override
        public void onActionResult(ApiResponse response, Object userData) {
            // Nothing happens unless the response, the user data and the reference are all
            // present.
            if (response != null && userData != null && activityRef != null) {
                NewPlayerActivity activity = activityRef.get();
                if (activity != null && activity.gameInfo != null) {
                    if (CommentatorActionHelper.handleFollowResult(response, userData, activity, activity.gameInfo,
                            true, activity.livePosition)) {
                        // isFollowed is read after handleFollowResult, so the toast reflects the
                        // new state and adds "取消" when the result is an unfollow.
                        ToastUtils.show(Application.getInstance(), true, "您已成功" + (activity.gameInfo.isFollowed() ? "" : "取消") +
                                "关注:" + activity.gameInfo.getCommentator(), 0);
                    } else {
                        ToastUtils.show(Application.getInstance(), true, "操作失败!", 0);
                    }

                    // The menu texts are refreshed whether or not the follow action succeeded.
                    if (activity.playerMenu != null) {
                        activity.playerMenu.updateInfoTexts();
                    }
                    // Show follow tip
                    if (activity.gameInfo != null && activity.gameInfo.isFollowed() && !ActionReporter.isFollowTipShown()
                            && !activity.isFinishing()) {
                        activity.showFollowTipDialog();
                        ActionReporter.setFollowTipShown(true);
                    }
                }
            }
        }
    }

    @Override
    public void onShare() {
        // Sharing is skipped while the activity is finishing, so no share UI is attached to a
        // closing window.
        if (isFinishing()) {
            return;
        }
        ShareUtils.share(this, playerMenu, buildShareBundle());
    }

    private Bundle buildShareBundle() {
        // Any exception while building, such as a null name passed to URLEncoder, yields a null
        // bundle instead of a partly filled one.
        Bundle bundle = null;
        try {
            String shareType = ShareUtils.getShareType(gameInfo.getInfotype());
            // get share bundle from video
            bundle = new Bundle();
            String id = getInfoId(gameInfo);
            // URL encoding escapes ':' and ';', so a name containing ';' becomes %3B and cannot
            // break the key:value; format of the sp parameter.
            String gameName = URLEncoder.encode(gameInfo.getName(), "UTF-8");
            String commentator = URLEncoder.encode(gameInfo.getCommentator(), "UTF-8");
            // For id 42 this yields SHARE_PAGE_URL?sp=videoid:42;gamename:<encoded
            // name>;commentator:<encoded commentator>; with a trailing semicolon.
            String shareUrl = ApiUrls.SHARE_PAGE_URL + "?sp=" + "videoid:" + id + ";gamename:" + gameName +";commentator:" + commentator + ";";
            bundle.putString("url", shareUrl);
            bundle.putString("title", gameInfo.getTitle());
            bundle.putString("img_url", gameInfo.getRawcoverimage());
            bundle.putString("commentator", gameInfo.getCommentator());
            bundle.putString("share_type", shareType);
        } catch (Exception e) {
            e.printStackTrace();
            bundle = null;
        }
        return bundle;
    }

    /**
     * Returns the id only for the "live" and "video" info types; any other type gives an empty id,
     * so the share URL reads videoid:;.
     */
    protected String getInfoId(GameInfo video) {
        String id = "";
        if (video.getInfotype().equals("live") || video.getInfotype().equals("video")) {
            id = video.getId();
        }
        return id;
    }

    @Override
    public void onShareMore() {
        if (isFinishing()) {
            return;
        }
        // Without result data from the video view nothing is shown, because the dialog needs both
        // the current line and that data.
        if (videoView.getResultData() != null) {
            ShareDialogHelper.show(this, playerMenu, gameInfo, buildShareBundle(),
                    videoView.getCurrentLine(), videoView.getResultData());
        }
    }

    @Override
    public void onLockScreen(boolean locked) {
        isLocked = locked;
        // LOCKED freezes whatever orientation the screen has now; unlocking returns to landscape
        // that follows the sensor.
        if (locked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sensor landscape is requested first so that a following LOCKED request freezes a
        // landscape orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (isLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }

    }

    @Override
    public String getOutputPath() {
        // Orientation stays locked while recording; onRecordingStopped returns it to sensor
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // Only the parent directory is created here; the file at the temp path is written by the
        // recorder and moved or deleted in onRecordingStopped.
        File tmpFile = new File(StorageUtils.getRecordTempPath()).getParentFile();
        if (!tmpFile.exists()) {
            tmpFile.mkdirs();
        }
        return StorageUtils.getRecordTempPath();
    }

    @Override
    public void onRecordingChanged(boolean isRecording) {
        this.isRecording = isRecording;
    }

    @Override
    public void onRecordingStopped(int duration) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // A clip shorter than 5000 ms logs a cancel statistic; for example, 3200 ms logs a cancel,
        // yet the file is still kept or deleted according to isRecording.
        if (duration < 5 * 1000 && gameInfo != null) {
            Stat.getInstance().recordVideoCancel(gameInfo.getName(),
                    gameInfo.getSourcename(), gameInfo.getCommentator());
        }

        File curFile = new File(StorageUtils.getRecordTempPath());
        if (this.isRecording) {
            // The file name is the record directory string joined directly to the timestamp, so
            // that string must end with a path separator.
            File destFile = new File(StorageUtils.getRecordDir() + dateFormat.format(new Date()) + ".mp4");
            File tmpFile = destFile.getParentFile();
            if (!tmpFile.exists()) {
                tmpFile.mkdirs();
            }
            // After the move the recording is handed to ShareRecordActivity and a success
            // statistic is logged when gameInfo exists.
            curFile.renameTo(destFile);
            shareRecordedVideo(destFile);
            if (gameInfo != null) {
                Stat.getInstance().recordVideoSuccess(gameInfo.getName(),
                        gameInfo.getSourcename(), gameInfo.getCommentator());
            }
        } else {
            // When recording was not active at the stop, the temp file is discarded.
            curFile.delete();
        }
    }

    private void shareRecordedVideo(File file) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // ShareRecordActivity receives the GameInfo and the absolute path of the moved file.
        bundle.putSerializable("intent_game_info", gameInfo);
        intent.putExtra("intent_key_video_path", file.getAbsolutePath());
        intent.putExtras(bundle);
        intent.setClass(this, ShareRecordActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {

    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // The network toast is shown only when offline and the stream is live or a remote video
        // ended more than 3000 ms early; with a 60000 ms duration, stopping at 55000 ms shows it
        // and stopping at 58000 ms does not.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            if ((gameInfo != null && gameInfo.isLive()) || (!isLocalVideo && iMediaPlayer.getCurrentPosition() < iMediaPlayer.getDuration() - 3000)) {
                ToastUtils.show(this, false, "网络状态异常，请检查网络设置");
            }
        }
        // Local and on-demand videos report a stop and close; a live stream instead restarts
        // through startPlay and keeps the screen open.
        if (isLocalVideo) {
            reportPlayStop();
            finish();
        } else if (gameInfo.isLive()) {
            videoView.startPlay();
        } else {
            reportPlayStop();
            finish();
        }

        // The play-time statistic opened in onPrepared is closed here for both live and video
        // types.
        if(null != gameInfo && !TextUtils.isEmpty(gameInfo.getInfotype())) {
            if(gameInfo.getInfotype().equals("live")) {
                Stat.getInstance().livePlayTimeEnd(gameInfo.getUrl(), gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
            } else if (gameInfo.getInfotype().equals("video")) {
                Stat.getInstance().videoPlayTimeEnd(gameInfo.getUrl(), gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
            }
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int what2) {
        // Uses the same offline check and 3000 ms rule as onCompletion.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            if ((gameInfo != null && gameInfo.isLive()) || (!isLocalVideo && iMediaPlayer.getCurrentPosition() < iMediaPlayer.getDuration() - 3000)) {
                ToastUtils.show(this, false, "网络状态异常，请检查网络设置");
            }
        }
        // Local and on-demand errors show an error toast and close; a live stream restarts through
        // startPlay.
        if (isLocalVideo) {
            ToastUtils.show(this, false, "播放器出错,请重试");
            finish();
        } else if (gameInfo.isLive()) {
            videoView.startPlay();
        } else {
            ToastUtils.show(this, false, "播放器出错,请重试");
            finish();
        }

        // The failure pingback needs a refer type; the statistics below are logged without one.
        if (null != gameInfo && !TextUtils.isEmpty(referType)) {
            if (gameInfo.getInfotype().equals("live")) {
                PingBack.getInstance().streamfail_player(referType, "IjkPlayer what = " + what + ", extra = " + what2, null, gameInfo);
            } else if (gameInfo.getInfotype().equals("video")) {
                PingBack.getInstance().playfail_player(referType, "IjkPlayer what = " + what + ",extra = " + what2, null, gameInfo);
            }
        }

        if(null != gameInfo && !TextUtils.isEmpty(gameInfo.getInfotype())) {
            if(gameInfo.getInfotype().equals("live")) {
                Stat.getInstance().livePlayNG(gameInfo.getUrl(), gameInfo.getUrl(), "IjkPlayer what = " + what + ", extra = " + what2, gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
                Stat.getInstance().livePlayTimeEnd(gameInfo.getUrl(), gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
            } else if (gameInfo.getInfotype().equals("video")) {
                Stat.getInstance().videoPlayNG(gameInfo.getUrl(), gameInfo.getUrl(), "IjkPlayer what = " + what + ", extra = " + what2, gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
                Stat.getInstance().videoPlayTimeEnd(gameInfo.getUrl(), gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
            }
        }

        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int what2) {
        // 701 and 702 are the player's buffering start and end info codes; all other codes are
        // ignored.
        switch (what) {
            case 701: // buffering start
                bufferStartTime = System.currentTimeMillis();
                if (null != gameInfo) {
                    Stat.getInstance().autoBufferTimeBegin(gameInfo.getInfotype(), gameInfo.getUrl(), gameInfo.getUrl(),
                            gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
                }
                break;
            case 702: // buffering end
                if (bufferStartTime != -1 && null != gameInfo) {
                    // Whole seconds, truncated: a 2700 ms stall reports "2".
                    String bufferSeconds = "" + (System.currentTimeMillis() - bufferStartTime) / 1000;
                    if (gameInfo.getInfotype().equals("live")) {
                        PingBack.getInstance().livebuffer(referType, bufferSeconds, null, gameInfo);
                    } else if (gameInfo.getInfotype().equals("video")) {
                        PingBack.getInstance().playbuffer(referType, bufferSeconds , null, gameInfo);
                    }
                }
                bufferStartTime = -1;
                if (null != gameInfo) {
                    Stat.getInstance().autoBufferTimeEnd(gameInfo.getInfotype(), gameInfo.getUrl(), gameInfo.getUrl(),
                            gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
                }
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Reset on each prepare, so after a live restart the reported play time counts from the
        // latest prepare.
        playStartTime = System.currentTimeMillis();
        if(null != gameInfo && !TextUtils.isEmpty(gameInfo.getInfotype())) {
            if (gameInfo.getInfotype().equals("live")) {
                Stat.getInstance().livePlayPrepared(gameInfo.getUrl(), gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
                Stat.getInstance().livePlayTimeBegin(gameInfo.getUrl(), gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
                Stat.getInstance().liveLoadingTimeEnd(gameInfo.getUrl(), gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
                PingBack.getInstance().streamstart(referType, null, gameInfo);
            } else if (gameInfo.getInfotype().equals("video")) {
                Stat.getInstance().videoPlayPrepared(gameInfo.getUrl(), gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
                Stat.getInstance().videoPlayTimeBegin(gameInfo.getUrl(), gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
                Stat.getInstance().videoLoadingTimeEnd(gameInfo.getUrl(), gameInfo.getUrl(), gameInfo.getName(), gameInfo.getSourcename(), gameInfo.getCommentator(), gameInfo.getTitle());
                PingBack.getInstance().playstart(referType, null, gameInfo);
            }
        }
    }

    private void reportPlayStop() {
        String playingSeconds = null;
        // Nothing is sent without gameInfo, an info type and a refer type; the duration is null if
        // the player never prepared.
        if (gameInfo != null && !TextUtils.isEmpty(gameInfo.getInfotype()) && !TextUtils.isEmpty(referType)) {
            if (playStartTime != -1) {
                playingSeconds = "" + (System.currentTimeMillis() - playStartTime) / 1000;
            }
            if (gameInfo.getInfotype().equals("live")) {
                PingBack.getInstance().streamstop(referType, playingSeconds, null, gameInfo);
            } else if (gameInfo.getInfotype().equals("video")) {
                PingBack.getInstance().playstop(referType, playingSeconds, null, gameInfo);
            }
        }
    }

    private void reportPlayClose() {
        String playingSeconds = null;
        // Same rules as reportPlayStop, but sends the close pingbacks, called only from onDestroy.
        if (gameInfo != null && !TextUtils.isEmpty(gameInfo.getInfotype()) && !TextUtils.isEmpty(referType)) {
            if (playStartTime != -1) {
                playingSeconds = "" + (System.currentTimeMillis() - playStartTime) / 1000;
            }
            if (gameInfo.getInfotype().equals("live")) {
                PingBack.getInstance().streamclose(referType, playingSeconds, null, gameInfo);
            } else if (gameInfo.getInfotype().equals("video")) {
                PingBack.getInstance().playclose(referType, playingSeconds, null, gameInfo);
            }
        }
    }

    /**
     * Holds the activity weakly, so a tip still pending after the activity is gone shows nothing.
     */
    private static class ShowAutoFullScreenTipRunnable implements Runnable {
        private final WeakReference<NewPlayerActivity> mActivity;

        public ShowAutoFullScreenTipRunnable(NewPlayerActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            final NewPlayerActivity activity = mActivity.get();
            if (activity != null) {
                CustomTip.create(activity.rootView, activity.getResources().getString(R.string.auto_full_screen_tip_text),
                        10, true, true, new CustomTip.TipListener() {
                            @Override
                            public void onClosed(boolean withOkBtn, boolean isAuto) {
                                // Closing the tip with its OK button shows a second, shorter
                                // confirmation tip on the same root view.
                                if (withOkBtn && activity != null) {
                                    CustomTip.create(activity.rootView, activity.getResources().getString(
                                            R.string.auto_full_screen_tip_ok_clicked_text),
                                            3, false, false, null).show();
                                }
                            }

                            @Override
                            public void onOk() {
                                // Accepting turns auto full screen on, which keeps
                                // initRootViewAndTip from scheduling the tip again.
                                ActionReporter.setAutoFullScreenEnabled(true);
                                Stat.getInstance().h5autoFullScreenPlayTipOpenClose(true);
                            }

                            @Override
                            public void onCancel() {
                                Stat.getInstance().h5autoFullScreenPlayTipOpenClose(false);
                            }
                        }).show();
                // Raised each time the tip is shown, so the fewer-than-two check in
                // initRootViewAndTip limits it to two showings in total.
                ActionReporter.setAutoFullScreenTipCount(ActionReporter.getAutoFullScreenTipCount() + 1);
            }
        }
    }
}
