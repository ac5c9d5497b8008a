package com.fenrivio.zai.live.mvp;

import com.fenrivio.zai.live.network.EmptyObserver;

import io.reactivex.Observable;

/**
 * DataRequest
 * <p>
 * This class decide network request with lifecycler , used onPresenter
 */
public interface DataRequest<T> {
    /**
     * RequestLoader applies its lifecycle and scheduler transformers before subscribing the
     * observer.
     */
    void request(Observable<T> observable, EmptyObserver<T> observer);
}
