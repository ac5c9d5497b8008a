package com.fenrivio.zai.live.mvp;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter
 * <p>
 * This interface decide DataResponse with View<p/>
 * Attach logic data with ActivityView / FragmentView Lifecycler
 *
 */
public interface Presenter {
    /**
     * BasePresenter calls this from its constructor, before attachView.
     */
    void setLifecycle(LifecycleTransformer lifecycle);
    void attachView(MvpView view);
    void detachView(MvpView view);
}
