/*
 * Loads the home tab's sections through HomeModel, wraps each response in typed HomeItems and
 * pushes them to MainFragment. refresh starts the album, anchor and first-page requests together,
 * and each success rebuilds allItems from albums, anchors and recommends in that fixed order,
 * whatever order the replies come in. Later pages go through loadNextPage, which appends rows
 * instead of rebuilding the list. Failures show the no-network tips only while nothing is loaded.
 */
package com.fenrivio.zai.live.feature.main.tab.home;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.DataItem;
import com.fenrivio.zai.live.pojo.MainAnchors;
import com.fenrivio.zai.live.pojo.MovieInfo;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.statistics.PingBack;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

class HomePresenter extends BasePresenter {
    private static final String TAG = "d";
    /**
     * Last list given to showHomeData; refresh empties it, so showEmptyState treats nothing as
     * loaded until a section arrives.
     */
    List<HomeItem<Object>> allItems;
    /**
     * Each section list is emptied and refilled by its setter, so a repeated response replaces its
     * section instead of adding to it.
     */
    List<HomeItem<Object>> albums;
    List<HomeItem<Object>> movies;
    List<HomeItem<Object>> anchors;
    List<HomeItem<Object>> recommends;
    /**
     * Number of the last requested recommend page; 1 after loadFirstPage.
     */
    int page = 1;

    public HomePresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);

        allItems = new ArrayList<HomeItem<Object>>();
        albums = new ArrayList<HomeItem<Object>>();
        movies = new ArrayList<HomeItem<Object>>();
        anchors = new ArrayList<HomeItem<Object>>();
        recommends = new ArrayList<HomeItem<Object>>();
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        // The load methods cast loader to HomeModel, which holds once this has run.
        loader = new HomeModel(lifecycle);
    }

    /**
     * The three requests run independently; movies are not requested here.
     */
    public void refresh() {
        allItems.clear();
        loadPlayAlbums();
        loadAnchors();
        loadFirstPage();
    }

    public void loadPlayAlbums() {
        ((HomeModel) loader).loadPlayAlbums(new EmptyObserver() {

            @Override
            public void onNext(Object o) {
                handleAlbums(((DataInfo)o));
            }


            public void handleAlbums(DataInfo<List<PlayAlbum>> playAlbumListDataInfo) {
                // Only a code of 10000 with a non-empty list updates the section; any other reply
                // is dropped silently, and only onError can show the empty state.
                if (playAlbumListDataInfo != null && playAlbumListDataInfo.getCode() == 10000) {
                    List<PlayAlbum> datas = playAlbumListDataInfo.getDatas();
                    if (datas != null && datas.size() > 0) {
                        setAlbums(datas);
                        publishData();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                showEmptyState();
            }
        });
    }

    public void loadAnchors() {
        ((HomeModel) loader).loadAnchors(new EmptyObserver() {

            @Override
            public void onNext(Object o) {
                handleAnchors(((DataInfo)o));
            }


            public void handleAnchors(DataInfo<MainAnchors> mainAnchorsDataInfo) {
                if (mainAnchorsDataInfo != null && mainAnchorsDataInfo.getCode() == 10000) {
                    MainAnchors mainAnchors = mainAnchorsDataInfo.getDatas();
                    if (mainAnchors != null) {
                        // The section title is chosen from mainAnchors.getTag().
                        List<DataItem> anchors = mainAnchors.getZhubos();
                        if (anchors != null && anchors.size() > 0) {
                            setAnchors(anchors, mainAnchors.getTag());
                            publishData();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                showEmptyState();
            }
        });

    }

    /**
     * Same response checks as the other section loaders; the result is stored in movies.
     */
    public void loadMovies() {
        ((HomeModel) loader).loadMovies(new EmptyObserver() {

            @Override
            public void onNext(Object o) {
                handleMovies(((DataInfo)o));
            }


            public void handleMovies(DataInfo<List<MovieInfo>> mainAnchorsDataInfo) {
                if (mainAnchorsDataInfo != null && mainAnchorsDataInfo.getCode() == 10000) {
                    List<MovieInfo> movies = mainAnchorsDataInfo.getDatas();
                    if (movies != null && movies.size() > 0) {
                        setMovies(movies);
                        publishData();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                showEmptyState();
            }

        });

    }

    public void loadFirstPage() {
        // Resets the counter so the next loadNextPage asks for page 2.
        page = 1;
        ((HomeModel) loader).loadPage(page, new EmptyObserver() {

            @Override
            public void onNext(Object o) {
                handlePage(((DataInfo)o));
            }


            public void handlePage(DataInfo<List<DataItem>> listDataInfo) {
                if (listDataInfo != null && listDataInfo.getCode() == 10000) {
                    List<DataItem> recommends = listDataInfo.getDatas();
                    if (recommends != null && recommends.size() > 0) {
                        setRecommends(recommends);
                        publishData();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                showEmptyState();
            }

        });
    }

    public void loadNextPage() {
        // The counter moves before the request, and the new page number goes to PingBack.
        page++;
        PingBack.getInstance().hpPage(page+"");
        ((HomeModel) loader).loadPage(page, new EmptyObserver() {

            @Override
            public void onNext(Object o) {
                handlePage(((DataInfo)o));
            }


            public void handlePage(DataInfo<List<DataItem>> listDataInfo) {
                // An empty list or another code turns load-more off through setHasMore(false); a
                // network error instead takes the counter back and keeps load-more on for a retry.
                if (listDataInfo != null && listDataInfo.getCode() == 10000) {
                    List<DataItem> recommends = listDataInfo.getDatas();
                    if (recommends != null && recommends.size() > 0) {
                        showRecommends(recommends);
                    } else {
                        showRecommends(null);
                    }
                } else {
                    showRecommends(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure, the adapter's load-more state goes back to idle and the page is asked again.
                page--;
                if (viewRef != null) {
                    final MvpView v = viewRef == null ? null : viewRef.get();
                    if (v != null) {
                        ((MainFragment) v).homeAdapter.setLoadMoreIdle();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the whole list in section order, so a section that hasn't arrived is just missing:
     * if anchors come first, the list holds only the title, anchor cells and arrow.
     */
    private void publishData() {
        allItems.clear();
        allItems.addAll(albums);
        allItems.addAll(anchors);
        allItems.addAll(recommends);

        if (viewRef != null) {
            final MvpView v = viewRef.get();
            if (v != null) {
                ((MainFragment) v).showHomeData(allItems);
            }
        }
    }

    /**
     * Null means no more pages; otherwise each item becomes a type-6 row as in setRecommends,
     * without divider or title, and is appended.
     */
    private void showRecommends(List<DataItem> items) {
        if (items == null) {
            if (viewRef != null) {
                final MvpView v = viewRef.get();
                if (v != null) {
                    ((MainFragment) v).homeAdapter.setHasMore(false);
                }
            }
        } else {
            List<HomeItem<Object>> pageItems = new ArrayList<HomeItem<Object>>();
            for (int i = 0; i < items.size(); i++) {
                // recommended video, two per row
                HomeItem<Object> tagged = new HomeItem<Object>(6, 2, items.get(i));
                pageItems.add(tagged);
            }

            if (viewRef != null) {
                final MvpView v = viewRef.get();
                if (v != null) {
                    ((MainFragment) v).appendHomeData(pageItems);
                }
            }
        }
    }

    /**
     * A failed request shows the no-network tips only while nothing has been published since the
     * last refresh; after that, failures change nothing.
     */
    private void showEmptyState() {
        if (allItems != null && allItems.size() == 0) {
            if (viewRef != null) {
                final MvpView v = viewRef.get();
                if (v != null) {
                    ((MainFragment) v).showNoNetTips(true);
                }
            }
        }
    }

    private void setAlbums(List<PlayAlbum> playAlbums) {
        albums.clear();
        // The whole album list sits in one type-9 row, which bindPlayList gives to
        // PlayAlbumAdapter.
        final HomeItem<Object> playListitem = new HomeItem<Object>(9, 4, playAlbums);
        albums.add(playListitem);
    }

    private void setAnchors(List<DataItem> items, int code) {

        final List<HomeItem<Object>> anchorItems = new ArrayList<HomeItem<Object>>();
        for (int i = 0; i < items.size(); i++) {
            final HomeItem<Object> tagged = new HomeItem<Object>(
                    1,
                    1,
                    items.get(i));
            anchorItems.add(tagged);
        }

        // pad the last row of four with empty anchors
        if (anchorItems.size() % 4 != 0) {
            // Adds null-data anchors up to the next multiple of four: 6 anchors give 4 - 6 % 4 = 2
            // fillers, for 8 cells, which bindAnchor shows as disabled blanks.
            int count = 4 - anchorItems.size() % 4;
            for (int j = 0; j < count; j++) {
                final HomeItem<Object> tagged = new HomeItem<Object>(
                        1,
                        1,
                        null);
                anchorItems.add(tagged);
            }
        }

        String anchorTitle = "";
        // Code 1 gives the hot anchors title; 3 and every other value give the my anchors title.
        if (1 == code) {
            anchorTitle = App.getApp().getString(R.string.hot_anchors);
        } else if (3 == code) {
            anchorTitle = App.getApp().getString(R.string.my_anchors);
        } else {
            anchorTitle = App.getApp().getString(R.string.my_anchors);
        }
        final HomeItem<Object> itemSectionFollow = new HomeItem<Object>(2, 4, anchorTitle);

        // everything after the first row can be folded away
        for (int i = 0; i < anchorItems.size(); i++) {
            // Cells at index 4 and beyond are flagged folded; with 8 cells that is the last four,
            // which collapseArrowList removes.
            HomeItem<Object> homeItem = anchorItems.get(i);
            if (i >= 4) {
                homeItem.setFolded(true);
            } else {
                homeItem.setFolded(false);
            }
        }

        anchors.clear();
        anchors.add(itemSectionFollow);
        anchors.addAll(anchorItems);

        // More than four cells get a type-3 arrow that starts folded; four or fewer get a type-7
        // row, which updateArrow never changes.
        if (anchorItems.size() > 4) {
            final HomeItem<Object> itemArrow = new HomeItem<Object>(3, 4, null);
            itemArrow.setFolded(true);
            anchors.add(itemArrow);
        } else {
            final HomeItem<Object> itemArrow = new HomeItem<Object>(7, 4, null);
            anchors.add(itemArrow);
        }
    }

    /**
     * Keeps the movie list as one type-4 row, which bindMovieList splits into pager pages.
     */
    public void setMovies(List<MovieInfo> movieInfos) {
        movies.clear();
        final HomeItem<Object> movieListItem = new HomeItem<Object>(4, 4, movieInfos);
        movies.add(movieListItem);
    }

    public void setRecommends(List<DataItem> items) {
        recommends.clear();

        // A first page starts with a type-5 divider and a type-8 title, then one type-6 row per
        // item; later pages add only type-6 rows.
        final HomeItem<Object> listDivider = new HomeItem<Object>(5, 4, null);
        recommends.add(listDivider);

        final HomeItem<Object> listTitle = new HomeItem<Object>(8, 4, null);
        recommends.add(listTitle);

        for (int i = 0; i < items.size(); i++) {
            HomeItem<Object> tagged = new HomeItem<Object>(6,
                    2,
                    items.get(i));
            recommends.add(tagged);
        }
    }
}
