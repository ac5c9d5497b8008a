/*
 * Fetches playlist pages through PlayListModel, passes the results to the PlayListActivity it
 * refers to, and adds or removes favourites. refreshList and loadMore share the isLoading flag, so
 * a second fetch is dropped while one is pending, and each observer clears it on result or error.
 * Page numbers live in the PlayListManager singleton: a refresh resets to 1, a load-more steps it
 * up before fetching. Favourite changes reach the activity through toggleStore only when the reply
 * has code 10000.
 */
package com.fenrivio.zai.live.feature.playlist.list;

import android.view.View;
import android.widget.Toast;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.feature.playlist.PlayListManager;
import com.fenrivio.zai.live.feature.playlist.PlayListModel;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

public class PlayListPresenter extends BasePresenter {

    /**
     * True from the start of a page fetch until that fetch's onNext or onError runs; while true,
     * refreshList and loadMore return without fetching.
     */
    private boolean isLoading = false;

    public PlayListPresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        // loader is built here as a PlayListModel, which the casts in every fetch and favourite
        // method rely on.
        loader = new PlayListModel(lifecycle);
    }

    public void refreshList() {
        // The page goes back to 1 even when the busy check below then drops this refresh.
        PlayListManager.getInstance().setPage(1);
        synchronized (this) {
            if (isLoading) return;
        }
        isLoading = true;
        ((PlayListModel) loader)
                .fetchPlayListPage(PlayListManager.getInstance().getPage(), new EmptyObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleAlbumsResult((DataInfo<List<PlayAlbum>>) o);
                    }

                    public void handleAlbumsResult(DataInfo<List<PlayAlbum>> data) {
                        // The flag is cleared before any view work, so the next fetch can start
                        // even when the activity is gone.
                        super.onNext(data);
                        isLoading = false;
                        if (viewRef != null) {
                            PlayListActivity activity = (PlayListActivity) viewRef.get();
                            if (activity != null) {
                                List<PlayAlbum> albums = data.getDatas();
                                // Only code 10000 with at least one album reaches refreshList,
                                // with false here and true in loadMore; any other reply shows the
                                // no-data text.
                                if (data.getCode() == 10000 && albums != null && albums.size() > 0) {
                                    activity.refreshList(albums,false);
                                } else {
                                    activity.filterList("暂无数据");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isLoading = false;
                        if (viewRef != null) {
                            PlayListActivity activity = (PlayListActivity) viewRef.get();
                            if (activity != null) {
                                // Connection and unknown-host failures show the no-network state;
                                // other errors only clear the filter.
                                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                                    activity.showNoNetwork();
                                } else {
                                    activity.clearFilter();
                                }
                            }
                        }
                    }
                });
    }

    public void loadMore() {
        synchronized (this) {
            if (isLoading) return;
        }
        isLoading = true;
        // The page advances before the request, so after page 3 this asks for 4, and it stays at 4
        // whether that page comes back empty or fails.
        PlayListManager.getInstance().setPage(PlayListManager.getInstance().getPage() + 1);
        ((PlayListModel) loader)
                .fetchPlayListPage(PlayListManager.getInstance().getPage(), new EmptyObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleNextPageResult((DataInfo<List<PlayAlbum>>) o);
                    }

                    public void handleNextPageResult(DataInfo<List<PlayAlbum>> data) {
                        super.onNext(data);
                        isLoading = false;
                        if (viewRef != null) {
                            PlayListActivity activity = (PlayListActivity) viewRef.get();
                            if (activity != null) {
                                List<PlayAlbum> albums = data.getDatas();
                                // Three outcomes: albums go to refreshList with true, code 10000
                                // with no albums shows the end-of-list text, and any other code
                                // clears the filter.
                                if (data.getCode() == 10000 && albums != null && albums.size() > 0) {
                                    activity.refreshList(albums,true);
                                } else if(data.getCode() == 10000){
                                    activity.filterList("暂无更多内容...");
                                }else{
                                    activity.clearFilter();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isLoading = false;
                        if (viewRef != null) {
                            PlayListActivity activity = (PlayListActivity) viewRef.get();
                            if (activity != null) {
                                // Unlike refresh, only ConnectException gets the offline text; an
                                // unknown host falls through to clearFilter.
                                if (e instanceof ConnectException) {
                                    activity.filterList("暂时无法连接网络...");
                                } else {
                                    activity.clearFilter();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * album supplies the id for the request and, with view, is used again when the reply arrives,
     * so both are captured as finals.
     */
    public void addFavorite(final PlayAlbum album, final View view) {
        ((PlayListModel) loader)
                .addFavorite(album.getId(), new EmptyObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleFavoriteResult((DataInfo<Object>) o);
                    }

                    public void handleFavoriteResult(DataInfo<Object> result) {
                        // A null reply or any code other than 10000 only shows the failure toast;
                        // the star is updated just on success.
                        if (result != null && result.getCode() == 10000) {
                            updateFavoriteState(album, true, view);
                            Toast.makeText(App.getApp(), "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(App.getApp(), "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go only to the base observer: no toast and no change to the star.
                        super.onError(e);
                    }
                });
    }

    public void removeFavorite(final PlayAlbum album, final View view) {
        ((PlayListModel) loader)
                .removeFavorite(album.getId(), new EmptyObserver() {

                    @Override
                    public void onNext(Object o) {
                        handleUnfavoriteResult((DataInfo<Object>) o);
                    }

                    public void handleUnfavoriteResult(DataInfo<Object> result) {
                        if (result != null && result.getCode() == 10000) {
                            // Same as adding, except false is passed to toggleStore.
                            updateFavoriteState(album, false, view);
                            Toast.makeText(App.getApp(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(App.getApp(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void updateFavoriteState(PlayAlbum album, boolean isFavorited, View view) {
        // Skipped when there is no view reference or it no longer holds an activity, so replies
        // arriving after the screen is gone change nothing.
        if (viewRef != null) {
            PlayListActivity activity = (PlayListActivity) viewRef.get();
            if (activity != null) {
                activity.toggleStore(album, isFavorited, view);
            }
        }
    }

}
