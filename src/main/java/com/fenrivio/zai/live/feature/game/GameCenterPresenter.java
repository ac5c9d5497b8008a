/*
 * Loads the game list for GameCenterActivity and chooses which view state to show. loadGameList
 * asks GameCenterModel to fetch the list, and handleResult shows the games for a success code with
 * a non-empty list and the empty message otherwise. A failed request shows the no-network tip.
 * Each callback checks viewRef and its referent first, so nothing reaches the activity after it is
 * gone.
 */
package com.fenrivio.zai.live.feature.game;

import com.fenrivio.zai.live.feature.fastsee.MovieListFragment;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.network.BaseObserver;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

class GameCenterPresenter extends BasePresenter {
    private static final String TAG = MovieListFragment.class.getSimpleName();
    int page = 1;

    public GameCenterPresenter(LifecycleTransformer lifecycleProvider) {
        super(lifecycleProvider);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycleProvider) {
        // loadGameList casts this loader to GameCenterModel, so setLifecycle must have run before
        // a load starts.
        this.loader = new GameCenterModel(lifecycleProvider);
    }

    public void loadGameList() {
        ((GameCenterModel) loader).fetchGames(new BaseObserver<DataInfo<List<AD>>>() {
            @Override
            public void onNext(DataInfo<List<AD>> result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable t) {
                // BaseObserver's own error handling runs before the no-network tip is shown.
                super.onError(t);
                if (viewRef != null) {
                    MvpView iView = viewRef.get();
                    if (iView != null) {
                        ((GameCenterActivity) iView).showNoNet();
                    }
                }
            }

            public void handleResult(DataInfo<List<AD>> result) {
                // Only code 10000 with a non-null, non-empty list shows games; for example, code
                // 10000 with two items calls showGames, while a null result, another code, or an
                // empty list calls showEmpty.
                if (result != null && result.getCode() == 10000) {
                    List<AD> data = result.getDatas();
                    if (data != null && data.size() > 0) {
                        if (viewRef != null) {
                            MvpView iView = viewRef.get();
                            if (iView != null) {
                                ((GameCenterActivity) iView).showGames(data);
                            }
                        }

                    } else {
                        showEmpty();
                    }
                } else {
                    showEmpty();
                }
            }
        });
    }

    /**
     * Both empty branches of handleResult end here, and the call is skipped once the view is gone.
     */
    private void showEmpty() {
        if (viewRef != null) {
            MvpView iView = viewRef.get();
            if (iView != null) {

                ((GameCenterActivity) iView).showNoData();
            }
        }

    }
}
