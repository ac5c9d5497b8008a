package com.fenrivio.zai.live.feature.main.tab.playlist;

import com.fenrivio.zai.live.feature.playlist.PlayListModel;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Loads the first page of play albums and hands it to PlayListActivity.
 */
class PlayListPresenter extends BasePresenter {

    public PlayListPresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        loader = new PlayListModel(lifecycle);
    }

    public void loadPlayList() {
        ((PlayListModel) loader).fetchPlayListPage(1, new EmptyObserver<DataInfo<List<PlayAlbum>>>() {
            @Override
            public void onNext(DataInfo<List<PlayAlbum>> data) {
                super.onNext(data);
                if (data != null && data.getCode() == 10000 && data.getDatas() != null && viewRef != null) {
                    MvpView view = viewRef.get();
                    if (view != null) {
                        ((PlayListActivity) view).showPlayList(data.getDatas(), data.getDatas().size() > 0);
                    }
                }
            }
        });
    }
}
