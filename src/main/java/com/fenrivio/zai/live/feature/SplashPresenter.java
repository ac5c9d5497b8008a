/*
 * Runs the splash screen's two background jobs for SplashActivity. playSplashAudio asks the loader
 * whether the sound already played and, if not, loads it, plays it once and records that. loadAd
 * reads the saved ad config on a new thread and answers the activity's handler with MSG_SHOW_AD
 * and the parsed AD, or with MSG_SKIP_TIMEOUT after 600 ms when the file is empty or the ad is not
 * OK.
 */
package com.fenrivio.zai.live.feature;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.google.gson.Gson;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.utils.StoragePaths;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class SplashPresenter extends BasePresenter {
    private static final String TAG = "b";
    SoundPool soundPool;
    int soundId;

    public SplashPresenter(LifecycleTransformer lifeCycleProvider) {
        super(lifeCycleProvider);
    }

    /**
     * playSplashAudio casts loader to SplashAudioPresenter, so it depends on this override
     * installing one.
     */
    @Override
    public void setLifecycle(LifecycleTransformer lifeCycleProvider) {
        loader = new SplashAudioPresenter(lifeCycleProvider);
    }

    public void playSplashAudio() {
        ((SplashAudioPresenter) loader).checkAudioPlayed(new EmptyObserver() {
            @Override
            public void onNext(Object value) {
                onAudioChecked((Boolean) value);
            }

            // Does nothing once played is true; otherwise it needs the view still alive and uses
            // it as the Context for loading the sound.
            public void onAudioChecked(Boolean played) {
                super.onNext(played);
                if (!played) {
                    if (viewRef != null) {
                        MvpView view = viewRef.get();
                        if (view != null) {
                            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
                            soundId = soundPool.load((SplashActivity) view, R.raw.gou, 1);
                            // SoundPool.load completes asynchronously, so playback waits for this
                            // callback; the flag is written only after play, so a load that never
                            // completes leaves the sound to be tried on the next launch.
                            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                @Override
                                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                    // Plays at full volume on both channels, priority 1, no loop,
                                    // normal rate.
                                    soundPool.play(soundId, 1, 1, 1, 0, 1);
                                    ((SplashAudioPresenter) loader).markAudioPlayed();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    public void loadAd(final SplashActivity.SplashHandler splashHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = FileIOUtils.readFile2String(StoragePaths.getSpConfigPath());
                // An empty config and an ad that is not OK both wait 600 ms before skipping, so
                // the splash stays visible at least that long.
                if (!TextUtils.isEmpty(json)) {
                    AD ad = new Gson().fromJson(json, AD.class);
                    if (ad.isOK()) {
                        Message message = Message.obtain();
                        message.what = SplashActivity.SplashHandler.MSG_SHOW_AD;
                        message.obj = ad;
                        if (splashHandler != null) {
                            splashHandler.sendMessage(message);
                        }
                    } else if (splashHandler != null) {
                        splashHandler.sendEmptyMessageDelayed(SplashActivity.SplashHandler.MSG_SKIP_TIMEOUT, 600);
                    }
                } else if (splashHandler != null) {
                    splashHandler.sendEmptyMessageDelayed(SplashActivity.SplashHandler.MSG_SKIP_TIMEOUT, 600);
                }
            }
        }).start();
    }
}
