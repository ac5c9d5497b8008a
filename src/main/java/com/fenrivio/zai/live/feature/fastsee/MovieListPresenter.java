/*
 * Drives MovieListFragment's list. refresh fetches page 1 and replaces the list; loadMore fetches
 * the next page and appends it. Both check the response for a code of 10000 and a non-empty list.
 * Entries with no author information are filtered out before the fragment is called back, and
 * loadMore also removes items already shown. The page counter is the only state kept between
 * calls. The view is reached through viewRef, and both viewRef and its referent are null-checked
 * before each callback.
 */
package com.fenrivio.zai.live.feature.fastsee;

import android.text.TextUtils;

import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.MovieInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

class MovieListPresenter extends BasePresenter {
    private static final String TAG = MovieListFragment.class.getSimpleName();
    /**
     * Page number of the latest request; refresh resets it to 1 and loadMore raises it.
     */
    int page = 1;

    public MovieListPresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        // The loader is created here, not in the constructor. refresh and loadMore cast it to
        // MovieListModel, so they depend on this override having run.
        loader = new MovieListModel(lifecycle);
    }

    public void refresh() {
        page = 1;
        ((MovieListModel) loader).fetchMovies(page, new EmptyObserver() {
            @Override
            public void onNext(Object dataInfo) {
                handleResponse((DataInfo<List<MovieInfo>>) dataInfo);
            }

            public void handleResponse(DataInfo<List<MovieInfo>> info) {
                if (viewRef != null) {
                    MvpView view = viewRef.get();
                    if (view != null) {
                        List<MovieInfo> movieInfos = info.getDatas();
                        // A different code, a null list or an empty list shows the failure view
                        // instead of the list. A list that filterValid empties still replaces the
                        // data, leaving it empty.
                        if (info.getCode() == 10000 && movieInfos != null && movieInfos.size() > 0) {
                            ((MovieListFragment) view).showMovies(filterValid(movieInfos), false);
                        } else {
                            ((MovieListFragment) view).showLoadFail();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (viewRef != null) {
                    MvpView view = viewRef.get();
                    if (view != null) {
                        ((MovieListFragment) view).showLoadFail();
                    }
                }
            }
        });
    }

    public void loadMore(final List<MovieInfo> loadedItems) {
        // The counter advances before the request. A request that errors steps it back.
        ++page;
        ((MovieListModel) loader).fetchMovies(page, new EmptyObserver() {
            @Override
            public void onNext(Object dataInfo) {
                handleResponse((DataInfo<List<MovieInfo>>) dataInfo);
            }

            public void handleResponse(DataInfo<List<MovieInfo>> info) {
                if (viewRef != null) {
                    MvpView view = viewRef.get();
                    if (view != null) {
                        List<MovieInfo> movieInfos = info.getDatas();
                        // On another code or an empty page, the page counter stays advanced and
                        // load-more is switched off until the next refresh.
                        if (info.getCode() == 10000 && movieInfos != null && movieInfos.size() > 0) {
                            // Duplicates are removed against the caller's loaded items before
                            // filtering, so a page that only repeats shown entries is appended as
                            // an empty list.
                            movieInfos = removeDuplicates(loadedItems, movieInfos);
                            movieInfos = filterValid(movieInfos);
                            ((MovieListFragment) view).showMovies(movieInfos, true);
                        } else {
                            ((MovieListFragment) view).setLoadMoreEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // For example, with pages 1 and 2 loaded, loadMore raised page to 3; this puts it
                // back to 2, and load-more is also disabled.
                --page;
                if (viewRef != null) {
                    MvpView view = viewRef.get();
                    if (view != null) {
                        ((MovieListFragment) view).setLoadMoreEnabled(false);
                    }
                }
            }
        });
    }

    private List<MovieInfo> removeDuplicates(List<MovieInfo> oldList, List<MovieInfo> newList) {
        // A null or empty old list returns newList itself, not a copy.
        if (oldList == null || oldList.size() <= 0) {
            return newList;
        }
        List<MovieInfo> duplicatesRemovedNewList = new ArrayList<>();
        for (MovieInfo movieInfo : newList) {
            // Membership uses MovieInfo's equals through List.contains, a linear scan for each new
            // item.
            if (!oldList.contains(movieInfo)) {
                duplicatesRemovedNewList.add(movieInfo);
            }
        }
        return duplicatesRemovedNewList;
    }

    // Drops entries that have neither an author name nor an author image
    private List<MovieInfo> filterValid(List<MovieInfo> movieInfos) {
        List<MovieInfo> validMovieInfos = new ArrayList<>();
        for (MovieInfo movieInfo : movieInfos) {
            // An entry is kept when it has at least one of author name or author image; for
            // example, a name with no image passes.
            if (TextUtils.isEmpty(movieInfo.getPgcauthor()) && TextUtils.isEmpty(movieInfo.getPgcauthorimage())) {
                continue;
            }
            validMovieInfos.add(movieInfo);
        }
        return validMovieInfos;
    }
}
