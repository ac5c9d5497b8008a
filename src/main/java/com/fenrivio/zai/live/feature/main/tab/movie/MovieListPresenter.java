package com.fenrivio.zai.live.feature.main.tab.movie;

import com.fenrivio.zai.live.manager.ActiveTimer;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.mvp.RequestLoader;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.MovieInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches movie pages for MovieListFragment. loadMovies starts again at page 1, loadMore asks for
 * the next page and drops movies already shown.
 */
class MovieListPresenter extends BasePresenter {
    private static final int PAGE_COUNT = 10;
    int page = 1;

    public MovieListPresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        loader = new RequestLoader<DataInfo<List<MovieInfo>>>(lifecycle);
    }

    public void loadMovies() {
        page = 1;
        fetchMovies(page, new EmptyObserver<DataInfo<List<MovieInfo>>>() {
            @Override
            public void onNext(DataInfo<List<MovieInfo>> info) {
                MovieListFragment view = getView();
                if (view != null) {
                    List<MovieInfo> movieInfos = info.getDatas();
                    if (info.getCode() == 10000 && movieInfos != null && movieInfos.size() > 0) {
                        view.showMovies(movieInfos, false);
                    } else {
                        view.showLoadError();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                MovieListFragment view = getView();
                if (view != null) {
                    view.showLoadError();
                }
            }
        });
    }

    public void loadMore(final List<MovieInfo> loadedItems) {
        ++page;
        fetchMovies(page, new EmptyObserver<DataInfo<List<MovieInfo>>>() {
            @Override
            public void onNext(DataInfo<List<MovieInfo>> info) {
                MovieListFragment view = getView();
                if (view != null) {
                    List<MovieInfo> movieInfos = info.getDatas();
                    if (info.getCode() == 10000 && movieInfos != null && movieInfos.size() > 0) {
                        List<MovieInfo> newMovies = new ArrayList<>();
                        for (MovieInfo movieInfo : movieInfos) {
                            if (loadedItems == null || !loadedItems.contains(movieInfo)) {
                                newMovies.add(movieInfo);
                            }
                        }
                        view.showMovies(newMovies, true);
                    } else {
                        view.setHasMore(false);
                    }
                }
            }
        });
    }

    private void fetchMovies(int page, EmptyObserver<DataInfo<List<MovieInfo>>> observer) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order", "0");
        params.put("pno", String.valueOf(page));
        params.put("psize", String.valueOf(PAGE_COUNT));
        params.put("groupid", "" + ActiveTimer.getInstance().getLastTickMillis());
        ((RequestLoader<DataInfo<List<MovieInfo>>>) loader).request(ApiClient.getApi().getMovieList(params), observer);
    }

    private MovieListFragment getView() {
        if (viewRef != null) {
            MvpView view = viewRef.get();
            if (view != null) {
                return (MovieListFragment) view;
            }
        }
        return null;
    }
}
