/*
 * A no-op Observer base, so callers override only onNext; subscriptions are not kept, and failures
 * are dropped silently unless onError is overridden.
 */
package com.fenrivio.zai.live.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class EmptyObserver<T> implements Observer<T> {

    private static final String TAG = "b";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T result) {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onComplete() {
    }
}
