/*
 * Base support Fragment for MVP screens that also provides RxLifecycle: each callback from attach
 * to destroy pushes its FragmentEvent into a BehaviorSubject, and the final bind methods build
 * transformers that end subscriptions at a given or corresponding event. The presenter is created
 * with the fragment, attached in onAttach and detached in onDetach. Umeng page tracking starts in
 * onResume and ends in onPause under getPageName.
 */
package com.fenrivio.zai.live.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;

/**
 * MVP base view
 * <p>
 * This class implement for FragmentView
 */
public abstract class BaseFragmentView extends Fragment implements MvpView, LifecycleProvider<FragmentEvent> {
    private final io.reactivex.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create();
    /**
     * createPresenter runs as a field initializer while the fragment is constructed, before any
     * subclass field initializer or constructor body, so it can only use state available at that
     * point.
     */
    protected Presenter presenter = createPresenter();

    @Override
    public final Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public final LifecycleTransformer bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    protected abstract Presenter createPresenter();

    /**
     * Must return the same name on each call, since onPageStart and onPageEnd are paired by it.
     */
    public abstract String getPageName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // presenter is dereferenced without a null check, so createPresenter returning null makes
        // attach fail with NullPointerException.
        presenter.attachView(this);

        lifecycleSubject.onNext(FragmentEvent.ATTACH);

    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);

        if (null != presenter) {
            presenter.detachView(this);
        }
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // CREATE_VIEW is emitted after super, so subclass code that runs after this call and binds
        // with bindToLifecycle ends at DESTROY_VIEW.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();

        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();

        lifecycleSubject.onNext(FragmentEvent.RESUME);
        MobclickAgent.onPageStart(getPageName());

    }

    @Override
    public void onPause() {
        // Pause, stop and destroy events go out before the super call so bound subscriptions end
        // first.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);

        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);

        super.onDestroy();
    }
}
