/*
 * Shows the launch splash, then moves on to the next screen. onCreate takes one of two paths. If
 * the opening sound has not yet played, it plays that sound and moves on after a timer. Otherwise
 * it queues a delayed jump, shows an ad read from the disk cache, and fetches a fresh ad only to
 * rewrite that cache. Network replies and the cached ad reach the activity through weakly
 * referencing callbacks and SplashHandler, and jumpToNext uses whatever followGuideData and
 * defaultTab have arrived by the time it runs.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.config.ActionReporter;
import com.evrovan.gameworld.image.ImageLoader;
import com.evrovan.gameworld.managers.BackgroundExecutor;
import com.evrovan.gameworld.managers.TimerManager;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.AD;
import com.evrovan.gameworld.pojo.ADdata;
import com.evrovan.gameworld.pojo.DataInfo;
import com.evrovan.gameworld.pojo.DefaultTabCfg;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.utils.ADClickHandler;
import com.evrovan.gameworld.utils.CacheUtils;
import com.evrovan.gameworld.utils.ImageUtils;
import com.evrovan.gameworld.utils.ScreenUtils;
import com.evrovan.gameworld.utils.StorageUtils;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseFragmentActivity {

    private ImageView splashImage;
    private TextView skipText;
    private ImageView logoImage;
    /**
     * Created in onCreate on the main thread, so messages posted from loadCachedAD's background
     * thread are handled on the UI thread.
     */
    SplashHandler handler;
    SoundPool soundPool;
    int soundId; // 音频文件id
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Set by FollowGuideCallback when the guide request answers; it stays null if the request
     * fails or answers after jumpToNext has already run.
     */
    private DataInfo followGuideData;
    long startTime = 0;

    /**
     * Stays -1 until requestDefaultTab parses a value, and jumpToNext passes it on as is, so the
     * next screen sees -1 when the config is late, missing or not a number.
     */
    private int defaultTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure here is only logged, so the splash still starts.
            Application.getInstance().incrementActivityCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.splash_activity);
        splashImage = (ImageView) findViewById(R.id.splash_ad);
        skipText = (TextView) findViewById(R.id.jump);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the queued MESSAGE_JUMP before jumping so it cannot start the next screen
                // a second time.
                handler.removeMessages(MESSAGE_JUMP);
                jumpToNext();
            }
        });
        logoImage = (ImageView) findViewById(R.id.logo);
        // Must exist before the branch below, which queues messages on it directly and from
        // loadCachedAD's thread.
        handler = new SplashHandler(this);

        // 加载音频播放
        if (!ActionReporter.isOpeningSoundPlayed()) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100); // 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
            soundId = soundPool.load(this, R.raw.gou, 1); // 把你的音频文件装载到SoundPool中
            // 音频加载完成回调
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundId, 1, // 播放音量
                            1, // 播放音量
                            1, // 优先级
                            0, // 循环次数，0无不循环，-1无永远循环
                            1 // 回放速度 ，该值在0.5-2.0之间 1为正常速度
                            );
                    // Set inside the load callback, so a launch that is left before loading
                    // completes keeps the flag false and the next launch tries the sound again;
                    // once true, later launches take the ad path.
                    ActionReporter.setOpeningSoundPlayed(true);
                }
            });

            // Moves on after 3.5 s whether or not the sound loaded, and releases the pool first. A
            // splash the user has left only releases it.
            TimerManager.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    if (soundPool != null) {
                        soundPool.stop(soundId);
                        soundPool.release();
                    }
                    // isFinishing is already true when skip has finished the activity, so the
                    // timer does not start the next screen a second time.
                    if (!isFinishing()) {
                        jumpToNext();
                    }
                }
            }, 3500, true);
        } else {
            // Default 3 s delay, queued first: loadCachedAD's thread replaces it with the ad's own
            // show time when a usable cached ad is found.
            handler.sendEmptyMessageDelayed(MESSAGE_JUMP, 3000); // 3秒后跳转
            // 加载缓存的广告图片
            loadCachedAD();
        }
         // 拉取关注引导页数据
        requestFollowGuide();
        applyFullScreenStatus();

        // 拉取默认首页配置
        if (ActionReporter.getStartupMode() == 1) {
            // The tab config is fetched only in startup mode 1, the only mode in which jumpToNext
            // reads defaultTab.
            requestDefaultTab();
        }
    }

    private void requestDefaultTab() {
        ApiRequest request = RequestFactory.getDefaultTab(new ResponseListener() {

            @Override
            public void onResponse(Object response) {
                DefaultTabCfg cfg = (DefaultTabCfg) response;
                if (cfg != null) {
                    try {
                        // The config holds the tab as a string; a non-numeric value throws here
                        // and leaves defaultTab at -1.
                        defaultTab = Integer.parseInt(cfg.getDefaulttab());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        RequestManager.getInstance().add(request, TAG + "_getDefaultTab");
    }

    /**
     * 统计自动全屏播放开关状态
     */
    private void applyFullScreenStatus() {
        Stat.getInstance().h5autoFullScreenPlayStatus(ActionReporter.isAutoFullScreenEnabled());
    }

    private void requestFollowGuide() {
        ApiRequest request = RequestFactory.getFollowGuideData(new FollowGuideCallback(this));
        RequestManager.getInstance().add(request, TAG + "_getFollowGuideData");
    }

    /**
     * Holds the activity weakly, so a reply that arrives after the splash is gone is dropped
     * rather than keeping the activity alive; errors are ignored and followGuideData stays null.
     */
    private static class FollowGuideCallback implements ResponseListener {
        private final WeakReference<SplashActivity> activityRef;

        public FollowGuideCallback(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(Object response) {
            onFollowGuideData((DataInfo) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        public void onFollowGuideData(DataInfo dataInfo) {
            if (activityRef != null) {
                SplashActivity activity = activityRef.get();
                if (activity != null) {
                    activity.followGuideData = dataInfo;
                }
            }
        }
    }

    private static final int MESSAGE_AD = 10001;
    private static final int MESSAGE_JUMP = 10002;
    private static final int MESSAGE_COUNTDOWN = 10004;
    /**
     * Handles three messages on the main looper: MESSAGE_AD shows a cached ad and starts its
     * countdown, MESSAGE_COUNTDOWN refreshes the skip label, and MESSAGE_JUMP leaves the splash;
     * any message that arrives after the activity has been collected is ignored.
     */
    private static class SplashHandler extends Handler {
        private final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Kept so onDestroy can stop it through cancelCountDown.
         */
        CountDownTimer countDownTimer;
        @Override
        public void dispatchMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            if (msg == null || activity == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_AD:
                    final AD ad = (AD)msg.obj;
                    if (ad != null && ad.isOK()) {
                        // When getBitmap returns null no ad is shown, but the MESSAGE_JUMP that
                        // loadCachedAD rescheduled still fires.
                        Bitmap adBitmap = ImageLoader.getInstance().getBitmap(ad.getImageUrl());
                        if (adBitmap != null) {
                            int width = adBitmap.getWidth();
                            int height = adBitmap.getHeight();
                            int screenWidth = ScreenUtils.getScreenWidth();
                            // Scales to the screen width and keeps the aspect ratio: a 720x1280
                            // image on a 1080-pixel-wide screen becomes 1080x1920, since 1280 *
                            // 1080 / 720 = 1920.
                            Bitmap bitmap = ImageUtils.scale(adBitmap, screenWidth, height * screenWidth / width);
                            activity.splashImage.setImageBitmap(bitmap);
                            activity.splashImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancels the timed jump, so tapping the ad leaves through
                                    // ADClickHandler and finish instead of jumpToNext.
                                    removeMessages(MESSAGE_JUMP);
                                    ADClickHandler.handleClick(ad, activity, 3);
                                    activity.finish();
                                }
                            });
                            activity.showSplashViews();
                            //开始跳转倒计时
                            countDownTimer = new CountDownTimer(ad.getShowTime() * 1000 + 1000, 1000 ) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    Message msg = Message.obtain();
                                    // Passes the remaining milliseconds, which updateSkipText
                                    // turns into whole seconds.
                                    msg.arg1 = (int)millisUntilFinished;
                                    msg.what = MESSAGE_COUNTDOWN;
                                    sendMessage(msg);
                                }
                                @Override
                                public void onFinish() {
                                }
                            } ;
                            countDownTimer.start();
                        }
                    }
                    break;
                case MESSAGE_JUMP:
                    activity.jumpToNext();
                    break;
                case MESSAGE_COUNTDOWN:
                    activity.updateSkipText(msg.arg1);
                    break;
            }
        }

        /**
         * Does nothing when no ad was shown, since countDownTimer is then still null.
         */
        public void cancelCountDown() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * Fetches the current splash ad; the reply is only written to the cache for a later launch and
     * is never shown on this one, and only the ad path calls it.
     */
    public void requestAD() {
        ApiRequest request = RequestFactory.getAD("1001", new ADCallback(this));
        RequestManager.getInstance().add(request, TAG + "_getAD");
    }

    private static class ADCallback implements ResponseListener {
        private final WeakReference<SplashActivity> activityRef;
        public ADCallback(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(Object response) {
            handleADData((ADdata) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        public void handleADData(ADdata adData) {
            if (adData != null && adData.hasAD()) {
                //如果有就缓存json串,和图片
                AD ad = adData.getDatas().get(0);
                ImageLoader.getInstance().load(ad.getImageUrl(), null);
                CacheUtils.write(StorageUtils.getAdCachePath(), ad.toString(), false);
            } else {
                // 如果没有，就缓存一个空的json串
                CacheUtils.write(StorageUtils.getAdCachePath(), "{}", false);
            }
        }
    }

    private void jumpToNext() {
        Intent intent = new Intent();
        if (ActionReporter.getStartupMode() == 1) {
            intent.putExtra("intent_key_default_key_data", defaultTab);
            // The guide screen opens only when guide data has arrived with at least one entry;
            // otherwise the main screen opens.
            if (followGuideData != null && followGuideData.getDatas() != null && followGuideData.getDatas().size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_key_follow_guide_data", followGuideData);
                intent.putExtras(bundle);
                intent.setClass(this, FollowGuideActivity.class);
            } else {
                intent.setClass(this, MainActivity.class);
            }
        } else {
            intent.setClass(this, MainActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return here.
        finish();
    }

    private void showSplashViews() {
        splashImage.setVisibility(View.VISIBLE);
        skipText.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.VISIBLE);
    }

    private void updateSkipText(int leftTime) {
        // Integer division truncates: 2990 ms left shows 2.
        skipText.setText(leftTime / 1000 + " 跳过");
    }

    /**
     * Reads and parses the cache off the main thread. Empty text, unparsable text or an ad failing
     * isOK leaves the 3-second jump from onCreate in place, and the fresh ad request goes out
     * either way.
     */
    private void loadCachedAD() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String text = CacheUtils.read(StorageUtils.getAdCachePath());
                if(!TextUtils.isEmpty(text)) {
                    try {
                        AD ad = new Gson().fromJson(text, AD.class);
                        if (ad != null && ad.isOK()) {
                            Message msg = Message.obtain();
                            msg.obj = ad;
                            msg.what = MESSAGE_AD;
                            handler.sendMessage(msg);
                            // Replaces the default delay with the ad's show time, counted from
                            // this point: for example, showTime 5 gives a jump 5000 ms later.
                            handler.removeMessages(MESSAGE_JUMP);
                            handler.sendEmptyMessageDelayed(MESSAGE_JUMP, ad.getShowTime() * 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 同时，请求广告
        requestAD();
}

    @Override
    public void finish() {
        super.finish();
        // Applies to every finish, including the jump and the ad click, so the splash always fades
        // out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancelAll(TAG);
        if (handler != null) {
            // Stops the countdown so its ticks do not keep posting after the activity is gone, and
            // drops the pending jump so a splash left with back opens nothing.
            handler.cancelCountDown();
            handler.removeMessages(MESSAGE_JUMP);
        }
    }
}
