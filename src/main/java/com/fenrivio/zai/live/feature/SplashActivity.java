/*
 * Shows the launch screen, optionally a timed ad with a skip countdown, and then opens the next
 * page. onCreate starts the presenter's one-time sound and its background ad load, which answers
 * through SplashHandler. The handler shows the ad, ticks the countdown once per second and finally
 * calls skipToHome, which chooses between the interest-tag page and home. Clicking the ad cancels
 * pending handler messages before opening the ad target, and onDestroy cancels them too, so queued
 * ticks do not outlive the screen.
 */
package com.fenrivio.zai.live.feature;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.interest.InterestTagActivity;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.fenrivio.zai.live.utils.Md5Util;
import com.fenrivio.zai.live.utils.StoragePaths;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivityView {
    private static final String TAG = "SplashActivity";
    @BindView(R.id.splash_ad)
    ImageView splashAd;
    @BindView(R.id.jump)
    TextView jump;
    @BindView(R.id.logo)
    ImageView logo;
    /**
     * Created in onCreate and passed to the presenter; it stays null when onCreate returns early
     * and is set to null after an ad click.
     */
    SplashHandler splashHandler;

    @OnClick(R.id.jump)
    public void clickJump() {
        skipToHome();
    }

    @Override
    protected Presenter createPresenter() {
        // bindUntilEvent(DESTROY) ties the presenter's requests to this activity's lifetime.
        return new SplashPresenter(bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        // The layout must be set before binding, because the generated binding looks views up in
        // the decor view.
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //被带到前台启动时直接结束，不再重复显示启动页
        Intent intent = getIntent();
        // Returning here skips the handler, stats and ad load, so splashHandler stays null for
        // onDestroy's check.
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        splashHandler = new SplashHandler(this);
        Stat.getInstance().pageShow(TAG);
        // loadAd replies from a background thread by posting messages to the handler.
        if (presenter instanceof SplashPresenter) {
            ((SplashPresenter) presenter).playSplashAudio();
            ((SplashPresenter) presenter).loadAd(splashHandler);
        }
    }

    /**
     * Called by the skip button and by the handler when the countdown or the no-ad path ends;
     * every branch finishes this screen after starting the next one. InterestTagActivity is chosen
     * only while the show_interest_tag flag is false and the network is connected, and this method
     * does not set that flag.
     */
    public void skipToHome() {
        //兴趣标签未显示过且网络可用时，先进入兴趣标签页
        if (!SPUtils.getInstance().getBoolean("show_interest_tag")) {
            if (NetworkUtils.isConnected()) {
                Intent intent = new Intent(SplashActivity.this, InterestTagActivity.class);
                intent.putExtra("from", "splash");
                startActivity(intent);
                finish();
                return;
            } else {
                startActivity(new Intent(SplashActivity.this,
                        HomeAcitivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(SplashActivity.this,
                    HomeAcitivity.class));
            finish();
        }
    }

    /**
     * Loads the ad picture from a local path built from the hashed image URL instead of the
     * network, then reveals the ad, the skip button and the logo.
     */
    public void showSplashAd(final AD ad) {
        //界面已结束或控件未绑定时不显示
        if (isFinishing() || isDestroyed() || splashAd == null || jump == null || logo == null) {
            return;
        }
        GlideUtils.with(this)
                .load(StoragePaths.getPicPath(Md5Util.md5Hex(ad.getImageUrl())))
                .into(splashAd);
        splashAd.setVisibility(View.VISIBLE);
        splashAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing messages and dropping the handler stops the countdown from calling
                // skipToHome after the ad's own target has been opened.
                if (splashHandler != null) {
                    splashHandler.removeCallbacksAndMessages(null);
                    splashHandler = null;
                }
                JumpUtil.handleAdClick(ad, SplashActivity.this, 3);
                finish();
            }
        });

        jump.setVisibility(View.VISIBLE);
        logo.setVisibility(View.VISIBLE);
    }

    //更新跳过按钮的倒计时
    public void updateCountdown(int time) {
        if (jump != null) {
            //倒计时结束时隐藏跳过按钮
            if (time <= 0) {
                jump.setVisibility(View.GONE);
            } else {
                jump.setText(time + " 跳过");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown and skip messages so none fire after the screen is gone.
        if (splashHandler != null) {
            splashHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static with a weak reference so delayed messages in the queue do not keep a finished
     * activity in memory; messages are ignored once the activity has been collected.
     */
    static class SplashHandler extends Handler {
        //显示广告
        public static final int MSG_SHOW_AD = 2;
        //跳过等待，进入下一页
        public static final int MSG_SKIP_TIMEOUT = 4;
        //倒计时
        public static final int MSG_COUNTDOWN = 8;

        WeakReference<SplashActivity> activityRef;
        /**
         * Seconds left on the skip countdown, seeded from the ad's show time.
         */
        int remainingSeconds = 0;
        AD ad = null;

        SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (activityRef != null) {
                    SplashActivity activity = activityRef.get();
                    if (activity != null) {
                        switch (msg.what) {
                            case MSG_SHOW_AD: {
                                if (msg.obj instanceof AD) {
                                    AD ad = (AD) msg.obj;
                                    this.ad = ad;
                                    remainingSeconds = ad.getShowTime();
                                    // Example: a show time of 3 displays "3 跳过", then 2 and 1 at
                                    // one-second ticks; the third tick reaches 0, hides the button
                                    // and posts MSG_SKIP_TIMEOUT. A show time of 0 or less skips
                                    // the ad at once.
                                    if (remainingSeconds > 0) {
                                        removeMessages(MSG_SHOW_AD);
                                        activity.showSplashAd(ad);
                                        activity.updateCountdown(remainingSeconds);
                                        sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                                    } else {
                                        sendEmptyMessage(MSG_SKIP_TIMEOUT);
                                    }
                                }
                                break;
                            }
                            case MSG_COUNTDOWN: {
                                // Clearing both kinds first leaves at most one tick queued, even
                                // if another MSG_SHOW_AD or tick arrived meanwhile.
                                removeMessages(MSG_SHOW_AD);
                                removeMessages(MSG_COUNTDOWN);
                                remainingSeconds--;
                                activity.updateCountdown(remainingSeconds);
                                if (remainingSeconds > 0) {
                                    sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                                } else {
                                    sendEmptyMessage(MSG_SKIP_TIMEOUT);
                                }
                                break;
                            }
                            // Every other what value, MSG_SKIP_TIMEOUT included, leaves the splash
                            // screen.
                            default: {
                                activity.skipToHome();
                            }
                        }
                    }
                }
            }
        }
    }
}
