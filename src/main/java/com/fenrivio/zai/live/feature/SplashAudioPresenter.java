/*
 * Keeps a once-only flag for the splash sound in a named preferences file. checkAudioPlayed emits
 * the stored value, false when absent, to the observer through request, and markAudioPlayed writes
 * true on an io-scheduler worker so the write stays off the caller's thread.
 */
package com.fenrivio.zai.live.feature;

import com.blankj.utilcode.util.SPUtils;
import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SplashAudioPresenter extends RequestLoader {

    private static final String TAG = "a";

    public SplashAudioPresenter(LifecycleTransformer lifeCycleProvider) {
        super(lifeCycleProvider);
    }

    public void checkAudioPlayed(EmptyObserver subscriber) {
        request(Observable.just(SPUtils.getInstance("sogou_game_world_config")
                .getBoolean("is_splash_audio_played", false)), subscriber);
    }

    public void markAudioPlayed() {
        Schedulers.io().createWorker().schedule(() -> {
            SPUtils.getInstance("sogou_game_world_config")
                    .put("is_splash_audio_played", true);
        });
    }
}
