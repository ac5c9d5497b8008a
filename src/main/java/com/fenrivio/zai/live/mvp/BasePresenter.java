/*
 * Shared presenter base that keeps its view through a WeakReference and passes the lifecycle
 * transformer to setLifecycle during construction.
 */
package com.fenrivio.zai.live.mvp;

import com.trello.rxlifecycle2.LifecycleTransformer;

import java.lang.ref.WeakReference;

public abstract class BasePresenter implements MvpPresenter {
    public WeakReference<MvpView> viewRef;
    public DataRequest loader;

    public BasePresenter(LifecycleTransformer lifecycleTransformer) {
        setLifecycle(lifecycleTransformer);
    }

    @Override
    public void attachView(MvpView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView(MvpView view) {
        if (viewRef != null) {
            // Clears the referent but keeps viewRef, so after detach viewRef.get() returns null;
            // before any attachView, viewRef itself is null.
            viewRef.clear();
        }
    }
}
