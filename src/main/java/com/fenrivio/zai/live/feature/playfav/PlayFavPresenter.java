/*
 * Loads the user's favorited albums page by page through PlayFavModel, turns each response into
 * list items for PlayFavActivity, and removes favorites in bulk. loadFirstPage resets the shared
 * page counter and builds a header item plus one item per album, while loadNextPage advances the
 * counter and only appends album items. A response is used only when it is non-null, has code
 * 10000 and holds a non-empty album list. Otherwise the first page shows the empty view, and later
 * pages switch off load-more. A successful cancelFavorite reloads from the first page, and every
 * view update goes through viewRef and is skipped when the view is gone.
 */
package com.fenrivio.zai.live.feature.playfav;

import android.widget.Toast;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.pojo.PlayFavList;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

class PlayFavPresenter extends BasePresenter {

    /**
     * Page number of the latest request, shared by loadFirstPage, which sets it to 1, and
     * loadNextPage, which raises it before each request.
     */
    int page;

    public PlayFavPresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        // Replaces loader with a PlayFavModel bound to the given lifecycle; every load and delete
        // below casts loader to PlayFavModel, so it must have been created here first.
        loader = new PlayFavModel(lifecycle);
    }

    public void loadFirstPage() {
        page = 1;
        ((PlayFavModel) loader).loadPage(String.valueOf(page), new EmptyObserver() {
            public void handleFirstPageResult(DataInfo<PlayFavList> data) {
                // A null response, a code other than 10000, a null payload or an empty album list
                // all end in showLoadError, so the screen shows the empty view rather than a
                // header with zero counts.
                if (data != null && data.getCode() == 10000) {
                    PlayFavList playFavList = data.getDatas();
                    if (playFavList != null) {
                        List<PlayAlbum> albums = playFavList.getList();
                        if (albums != null && albums.size() > 0) {
                            // total becomes the first bold number in the header and subtotal the
                            // second, each wrapped in bold black HTML tags inside the header text.
                            int total = playFavList.getTotal();
                            int totalLikeAlbumsCount = playFavList.getSubtotal();
                            String totalLikeAlbums = String.valueOf(total);
                            String totalLikeAlbumsCountS = String.valueOf(totalLikeAlbumsCount);
                            List<PlayFavItem<Object>> items = new ArrayList<>();
                            // Header item (type 1) followed by one normal item (type 2) per album
                            PlayFavItem headerItem = new PlayFavItem(1, "你收藏了" +
                                    "<b><tt>" + "<font color=\"black\">" + totalLikeAlbums + "</font></tt></b>" + "个播单，" +
                                    "包含" + "<b><tt>" + "<font color=\"black\">" + totalLikeAlbumsCountS + "</font></tt></b>" + "部作品");
                            items.add(headerItem);
                            for (PlayAlbum i : albums) {
                                items.add(new PlayFavItem(2, i));
                            }
                            // The view is reached through viewRef, so results arriving after the
                            // view is gone are dropped; the cast assumes the attached view is a
                            // PlayFavActivity.
                            if (viewRef != null) {
                                MvpView mPlayFavView = viewRef.get();
                                if (mPlayFavView != null) {
                                    ((PlayFavActivity) mPlayFavView).showFavList(items);
                                }
                            }
                        } else {
                            showLoadError();
                        }
                    } else {
                        showLoadError();
                    }
                } else {
                    showLoadError();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed first request is handled the same way as an empty result.
                showLoadError();
            }

            @Override
            public void onNext(Object o) {
                handleFirstPageResult((DataInfo<PlayFavList>) o);
            }
        });
    }


    public void loadNextPage() {
        // Raised before the request is sent, so after loadFirstPage the first call asks for page 2
        // and the next for page 3, whatever the earlier responses were.
        page++;
        ((PlayFavModel) loader).loadPage(String.valueOf(page), new EmptyObserver() {
            public void handleNextPageResult(DataInfo<PlayFavList> data) {
                if (data != null && data.getCode() == 10000) {
                    PlayFavList playFavList = data.getDatas();
                    if (playFavList != null) {
                        List<PlayAlbum> albums = playFavList.getList();
                        // An empty or unusable page marks the end: hideLoadMore tells the adapter
                        // there is nothing more and leaves the items already shown in place.
                        if (albums != null && albums.size() > 0) {
                            List<PlayFavItem<Object>> items = new ArrayList<>();
                            for (PlayAlbum i : albums) {
                                items.add(new PlayFavItem(2, i));
                            }
                            if (viewRef != null) {
                                MvpView mPlayFavView = viewRef.get();
                                if (mPlayFavView != null) {
                                    ((PlayFavActivity) mPlayFavView).appendFavList(items);
                                }
                            }
                        } else {
                            hideLoadMore();
                        }
                    } else {
                        hideLoadMore();
                    }
                } else {
                    hideLoadMore();
                }
            }

            @Override
            public void onNext(Object o) {
                handleNextPageResult((DataInfo<PlayFavList>) o);
            }

            @Override
            public void onError(Throwable e) {
                // Network failures on later pages are left to EmptyObserver's own handling and do
                // not change the load-more state.
                super.onError(e);
            }
        });
    }


    private void showLoadError() {
        if (viewRef != null) {
            MvpView mPlayFavView = viewRef.get();
            if (mPlayFavView != null) {
                ((PlayFavActivity) mPlayFavView).showEmptyView();
            }
        }
    }

    private void hideLoadMore() {
        if (viewRef != null) {
            MvpView mPlayFavView = viewRef.get();
            if (mPlayFavView != null) {
                ((PlayFavActivity) mPlayFavView).adapter.setHasMore(false);
            }
        }
    }

    public void cancelFavorite(List<PlayAlbum> mSelectData) {
        // A null or empty selection sends no request.
        if (mSelectData != null && mSelectData.size() > 0) {
            // Comma-separated list of the selected album ids
            StringBuilder ids = new StringBuilder();
            for (PlayAlbum data : mSelectData) {
                ids.append(data.getId());
                ids.append(",");
            }
            // Drops the trailing comma: selecting albums with ids 3 and 7 builds "3,7," and sends
            // "3,7".
            ids.deleteCharAt(ids.lastIndexOf(","));
            ((PlayFavModel) loader).deleteFav(ids.toString(), new EmptyObserver() {
                public void handleCancelResult(DataInfo<Object> data) {
                    // After a code 10000 reply a toast is shown and the list is reloaded from page
                    // 1, which also resets page; any other reply gives no feedback.
                    if (data != null && data.getCode() == 10000) {
                        Toast.makeText(App.getApp(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                        loadFirstPage();
                    }
                }

                @Override
                public void onNext(Object o) {
                    handleCancelResult((DataInfo<Object>) o);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
    }


}
