/*
 * Builds the query for one page of the movie list and hands the API call, with its observer, to
 * the inherited request. The lifecycle transformer goes to RequestLoader's constructor.
 */
package com.fenrivio.zai.live.feature.fastsee;

import com.fenrivio.zai.live.manager.ActiveTimer;
import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.MovieInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.List;

class MovieListModel extends RequestLoader {
    private static final int PAGE_COUNT = 10;

    public MovieListModel(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    public void fetchMovies(int page, EmptyObserver<DataInfo<List<MovieInfo>>> subscriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order", "0");
        // page is sent unchanged as pno, and the presenter counts it from 1. psize is always
        // PAGE_COUNT, 10.
        params.put("pno", String.valueOf(page));
        params.put("psize", String.valueOf(PAGE_COUNT));
        // groupid carries ActiveTimer's last tick in milliseconds, as a decimal string.
        params.put("groupid", "" + ActiveTimer.getInstance().getLastTickMillis());
        request(ApiClient.getApi().getMovieList(params), subscriber);
    }
}
