/*
 * Builds the home tab's network requests and passes each one, with its observer, to
 * RequestLoader.request, which gets the lifecycle transformer at construction.
 */
package com.fenrivio.zai.live.feature.main.tab.home;

import com.fenrivio.zai.live.manager.ActiveTimer;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.DataItem;
import com.fenrivio.zai.live.pojo.MainAnchors;
import com.fenrivio.zai.live.pojo.MovieInfo;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HomeModel extends RequestLoader {
    public HomeModel(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    public void loadAnchors(EmptyObserver<DataInfo<MainAnchors>> observer) {
        request(ApiClient.getApi().getMainAnchors(), observer);
    }

    /**
     * Always asks for the first page of albums.
     */
    public void loadPlayAlbums(EmptyObserver<DataInfo<List<PlayAlbum>>> observer) {
        Map queries = new HashMap<String, String>();
        queries.put("pageNo", "1");
        request(ApiClient.getApi().getPlayAlbums(queries), observer);
    }

    public void loadMovies(EmptyObserver<DataInfo<List<MovieInfo>>> observer) {
        Map queries = new HashMap<String, String>();
        queries.put("order", "0");
        queries.put("pno", "1");
        queries.put("psize", "10");
        // groupid holds ActiveTimer's last tick time in milliseconds; the movie request asks for
        // page 1 with 10 items and order 0.
        queries.put("groupid", ActiveTimer.getInstance().getLastTickMillis() + "");
        request(ApiClient.getApi().getMovieList(queries), observer);
    }

    /**
     * Sends only the page number and the same groupid; HomePresenter passes 1 for the first page
     * and counts up after that.
     */
    public void loadPage(int page, EmptyObserver<DataInfo<List<DataItem>>> observer) {
        Map queries = new HashMap<String, String>();
        queries.put("pno", page + "");
        queries.put("groupid", ActiveTimer.getInstance().getLastTickMillis() + "");
        request(ApiClient.getApi().getRecommends(queries), observer);
    }

}
