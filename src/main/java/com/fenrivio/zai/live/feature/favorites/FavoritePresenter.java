/*
 * Reads favorites from the local database and deletes the selected ones for FavoriteActivity.
 * loadFavorites queries DbManager on an IO thread and hands the list to showFavorites on the main
 * thread. deleteSelected walks the adapter's list and removes each record marked isCollected from
 * both the database and the list, then asks the activity to toggle edit mode. Calls into the view
 * go through viewRef and are skipped once the view is gone.
 */
package com.fenrivio.zai.live.feature.favorites;

import com.fenrivio.zai.live.db.DbManager;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.network.BaseObserver;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

class FavoritePresenter extends BasePresenter {
    private final static String TAG = "c";
    /**
     * loadFavorites composes this field into its chain, so setLifecycle must have run before a
     * load starts.
     */
    LifecycleTransformer lifecycleProvider;

    public FavoritePresenter(LifecycleTransformer lifecycleProvider) {
        super(lifecycleProvider);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.loader = new FavoriteModel(lifecycleProvider);
    }

    public void loadFavorites() {
        // The query runs on the io scheduler, the list is delivered on the main thread, and the
        // composed transformer ends the chain when the activity is destroyed.
        Observable.create(new ObservableOnSubscribe<List<GameInfo>>() {


            @Override
            public void subscribe(ObservableEmitter<List<GameInfo>> emitter) throws Exception {
                // Each subscription emits the result of one database query.
                emitter.onNext(DbManager.getInstance().getAllCollect());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider)
                .subscribe(new BaseObserver<List<GameInfo>>() {
                    @Override
                    public void onNext(List<GameInfo> obj) {
                        // The result is dropped if the view reference is missing or already
                        // cleared.
                        if (viewRef != null) {
                            MvpView iView = viewRef.get();
                            if (iView != null) {
                                ((FavoriteActivity) iView).showFavorites(obj);
                            }
                        }
                    }
                });
    }


    public void deleteSelected(FavoriteAdapter adapter) {
        if (adapter != null) {
            List<GameInfo> data = adapter.getData();
            // Removing through the iterator lets the list shrink during traversal; removing from
            // the list inside a for-each loop would throw ConcurrentModificationException for the
            // standard Java lists.
            Iterator<GameInfo> iterator = data.iterator();
            while (iterator.hasNext()) {
                GameInfo record = iterator.next();
                if (record.getIsCollected()) {
                    // A record leaves the database before it leaves the adapter's list.
                    DbManager.getInstance().delCollect(record);
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
        }
        // If rows remain, toggleEditMode leaves edit mode; if the list is now empty, it shows the
        // empty state instead.
        if (viewRef != null) {
            MvpView iView = viewRef.get();
            if (iView != null) {
                ((FavoriteActivity) iView).toggleEditMode();
            }
        }


    }
}
