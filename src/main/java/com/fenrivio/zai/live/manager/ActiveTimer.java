/*
 * Keeps a timestamp that an RxJava interval refreshes every ten minutes; getLastTickMillis reads
 * it. The interval starts in the constructor of the eagerly created singleton, so it begins when
 * the class is first loaded.
 */
package com.fenrivio.zai.live.manager;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ActiveTimer {
    private static final ActiveTimer INSTANCE = new ActiveTimer();

    long intervalMillis = 10 * 60 * 1000; // ten minutes
    long lastTickMillis = System.currentTimeMillis();

    private ActiveTimer() {
        // The first tick fires only after a full interval, so until then lastTickMillis holds the
        // construction time; the subscription is never disposed and runs for the life of the
        // process.
        Observable.interval(intervalMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        // Ticks arrive on the main thread; the emitted count is ignored and only
                        // the wall-clock time is stored.
                        updateLastTick((Long) o);
                    }

                    public void updateLastTick(@NonNull Long o) {
                        lastTickMillis = System.currentTimeMillis();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public static ActiveTimer getInstance() {
        return INSTANCE;
    }

    public long getLastTickMillis() {
        return lastTickMillis;
    }
}
