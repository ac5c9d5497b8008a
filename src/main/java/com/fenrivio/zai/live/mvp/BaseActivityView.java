/*
 * Base Activity for MVP screens that is also an RxLifecycle provider: each lifecycle callback
 * pushes its ActivityEvent into a BehaviorSubject, and the bind methods turn that stream into
 * transformers that end subscriptions at a given or corresponding event. onCreate creates and
 * attaches the presenter, then calls initView; onDestroy detaches it. Umeng push and analytics
 * calls run on create, resume and pause.
 */
package com.fenrivio.zai.live.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.fenrivio.zai.live.utils.CompatUtils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import io.reactivex.Observable;

/**
 * MVP base view
 * <p>
 * This class implement for ActivityView
 */
public abstract class BaseActivityView extends AppCompatActivity implements MvpView, LifecycleProvider<ActivityEvent> {

    // BasePresenter you define
    protected Presenter presenter;

    /**
     * BehaviorSubject replays the latest event to each new subscriber, which lets bindToLifecycle
     * see the current state when a subscription starts.
     */
    private final io.reactivex.subjects.BehaviorSubject<ActivityEvent> lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create();

    @Override
    public Observable<ActivityEvent> lifecycle() {
        // hide() stops callers from casting back to the subject and emitting events themselves.
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public LifecycleTransformer bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        // CREATE is emitted before createPresenter and initView, so subscriptions bound with
        // bindToLifecycle there end at DESTROY.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initView();
    }
    // 初始化presenter
    protected abstract Presenter createPresenter();
    // 初始化界面
    protected abstract void initView();
    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);

        if (null != presenter) {
            presenter.detachView(this);
        }
        super.onDestroy();
        CompatUtils.clearInputMethodViews(this);
        CompatUtils.clearHuaweiWindowCtrlActivities(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Ending events are emitted before the super call, so bound subscriptions are cut before
        // the framework tears the activity down.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

}
