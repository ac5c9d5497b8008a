/*
 * Loads and deletes the watch history file kept on the device for WatchHistoryActivity. Both
 * operations run their file work on the Rx io scheduler and deliver on the main thread. Both are
 * also composed with the lifecycle transformer kept by setLifecycle. Results reach the activity
 * only through viewRef, and nothing is delivered once that reference is gone.
 */
package com.fenrivio.zai.live.feature.history;

import com.blankj.utilcode.util.FileUtils;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.utils.ObjectStorage;
import com.fenrivio.zai.live.utils.StoragePaths;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

class WatchHistoryPresenter extends BasePresenter {

    private static final String TAG = "c";

    /**
     * Set by setLifecycle and composed into both chains, so setLifecycle must have run before
     * loadHistory or clearHistory.
     */
    LifecycleTransformer lifecycleProvider;

    public WatchHistoryPresenter(LifecycleTransformer lifecycleProvider) {
        super(lifecycleProvider);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
        loader = new WatchHistoryModel(lifecycleProvider);
    }

    public void loadHistory() {
        Observable.create(new ObservableOnSubscribe<List<GameInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GameInfo>> e) throws Exception {
                // A missing file or any stored object that is not a List turns into an empty list,
                // which leads to showEmpty; the elements of a List are cast to GameInfo unchecked.
                Object object = ObjectStorage.readObject(StoragePaths.getWatchHistoryPath());
                if (object != null && object instanceof List) {
                    e.onNext((List<GameInfo>) object);
                } else {
                    e.onNext(new ArrayList<>());
                }

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(lifecycleProvider).subscribe(new EmptyObserver() {

            @Override
            public void onNext(Object o) {
                deliverHistory((List<GameInfo>) o);
            }

            // A null or empty list shows the empty view and anything else goes to showHistory; if
            // the view reference is null or cleared the result is dropped.
            public void deliverHistory(List<GameInfo> gameInfos) {
                if (viewRef != null) {
                    MvpView mvpView = viewRef.get();
                    if (mvpView != null) {
                        if (gameInfos == null || gameInfos.size() <= 0 ) {
                            ((WatchHistoryActivity)mvpView).showEmpty();
                        }else {
                            ((WatchHistoryActivity)mvpView).showHistory(gameInfos);
                        }
                    }
                }
            }
        });
    }

    public void clearHistory() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // The emission does not depend on what delete returns, so the view is switched to
                // empty either way.
                FileUtils.delete(StoragePaths.getWatchHistoryPath());
                e.onNext("");
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(lifecycleProvider).subscribe(new EmptyObserver<Object>() {

            @Override
            public void onNext(Object o) {
                // Same view check as in loadHistory; the activity already showed the empty state
                // when the dialog was confirmed.
                if (viewRef != null) {
                    MvpView mvpView = viewRef.get();
                    if (mvpView != null) {
                        ((WatchHistoryActivity)mvpView).showEmpty();
                    }
                }
            }
        });
    }
}
