/*
 * Runs a request Observable bound to a lifecycle: the stored transformer is applied first, then
 * SchedulersTransformer, and the result is subscribed to the given observer.
 */
package com.fenrivio.zai.live.mvp;

import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.network.SchedulersTransformer;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

/**
 * DataRequest Impl
 * <p>
 * This class implement for DataRequest
 */
public class RequestLoader<T> implements DataRequest<T> {
    public LifecycleTransformer lifecycleTransformer;

    public RequestLoader(LifecycleTransformer transformer) {
        lifecycleTransformer = transformer;
    }

    @Override
    public void request(Observable<T> observable, EmptyObserver<T> observer) {
        // The lifecycle transformer ends the stream via takeUntil at its event, so the observer
        // then gets onComplete instead of more items.
        observable.compose(lifecycleTransformer).compose(new SchedulersTransformer<T>()).subscribe(observer);
    }
}
