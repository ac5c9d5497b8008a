/*
 * Loads playlist pages, album details and favorite changes through a PlayListModel, then hands the
 * results to whichever detail activity the presenter's weak view reference holds. Page loads are
 * gated by the loading flag. They append to the shared PlayListManager list and advance its page
 * counter only when albums arrive. Album details are also kept in a six-entry LruCache keyed by
 * album id, which callers can read, fill or clear.
 */
package com.fenrivio.zai.live.feature.playlist.detail;

import android.widget.Toast;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.feature.playlist.PlayListManager;
import com.fenrivio.zai.live.feature.playlist.PlayListModel;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.pojo.DataInfo;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.pojo.PlayAlbumCard;
import com.fenrivio.zai.live.utils.LruCache;

import java.lang.ref.WeakReference;
import java.util.List;

public class PlayListDetailPresenter extends BasePresenter {
    private boolean loading = false;

    /**
     * The capacity is six entries, keyed by album id; both cacheAlbum and AlbumObserver put into
     * it.
     */
    private LruCache<String, PlayAlbum> albumCache = new LruCache<>(6);

    public PlayListDetailPresenter(com.trello.rxlifecycle2.LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    public void cacheAlbum(PlayAlbum album){
        // A null album is skipped rather than cached.
        if(album != null){
            albumCache.put(album.getId(), album);
        }
    }

    public PlayAlbum getCachedAlbum(String id){
        return albumCache.get(id);
    }

    public void clearCache(){
        albumCache.clear();
    }

    @Override
    public void setLifecycle(com.trello.rxlifecycle2.LifecycleTransformer lifecycle) {
        // Each fetch below casts loader to PlayListModel, so this method must leave one bound to
        // the given lifecycle.
        loader = new PlayListModel(lifecycle);
    }

    public void loadNextPage() {
        synchronized (this) {
            // A load already in flight makes this call a no-op; the flag is cleared only in
            // onPlaylistLoaded or onError.
            if (loading) {
                return;
            }
        }

        // Set before the request, which asks for the page after PlayListManager's current one,
        // e.g. page 2 when it holds 1.
        loading = true;

        ((PlayListModel) loader).fetchPlayListPage(PlayListManager.getInstance().getPage() + 1, new EmptyObserver() {
            @Override
            public void onNext(Object value) {
                onPlaylistLoaded((DataInfo<List<PlayAlbum>>) value);
            }

            /**
             * 页面数据加载完成，刷新页面
             *
             * @param data 加载到的页面数据
             */
            public void onPlaylistLoaded(DataInfo<List<PlayAlbum>> data) {
                super.onNext(data);

                // Cleared before the view checks, so paging can resume even when the view is gone.
                loading = false;

                if (viewRef != null) {
                    MvpView mvpView = viewRef.get();
                    if (mvpView != null) {
                        List<PlayAlbum> playSets = data.getDatas();

                        // Only code 10000 with at least one album counts; any other reply leaves
                        // the list and page counter as they were, so the same page is asked for
                        // next time.
                        if (data.getCode() == 10000 && playSets != null
                                && playSets.size() > 0) {
                            // appendAlbums returns the index handed to refreshAt; the cast assumes
                            // the view is a PlayListDetailActivity.
                            int addIndex = PlayListManager.getInstance().appendAlbums(playSets);
                            PlayListManager.getInstance().setPage(PlayListManager.getInstance().getPage() + 1);
                            ((PlayListDetailActivity) mvpView).refreshAt(addIndex);
                        }
                    }
                }
            }

            /**
             * 错误处理
             */
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // Clearing the flag lets the next loadNextPage retry the same page number.
                loading = false;
            }
        });
    }

    /**
     * The observer keeps the page view and its position so the reply is routed back to that page.
     */
    public void loadAlbum(PageView pageView, String id, int position) {
        ((PlayListModel) loader).fetchAlbumDetail(id, new AlbumObserver(pageView, position));
    }

    public void collectAlbum(final String id) {
        ((PlayListModel) loader).addFavorite(id, new EmptyObserver() {
            @Override
            public void onNext(Object value) {
                onCollectResult((DataInfo<Object>) value);
            }

            public void onCollectResult(DataInfo<Object> data) {
                // A null reply or any code other than 10000 shows only the failure toast and
                // leaves the view's state untouched.
                if (data != null && data.getCode() == 10000) {
                    updateCollectState(id, true);
                    Toast.makeText(App.getApp(), "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(App.getApp(), "收藏失败", Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * 错误处理
             */
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void uncollectAlbum(final String id) {
        ((PlayListModel) loader).removeFavorite(id, new EmptyObserver() {
            @Override
            public void onNext(Object value) {
                onCollectResult((DataInfo<Object>) value);
            }

            public void onCollectResult(DataInfo<Object> data) {
                // Mirrors collectAlbum, but on success the page is marked inactive.
                if (data != null && data.getCode() == 10000) {
                    updateCollectState(id, false);
                    Toast.makeText(App.getApp(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(App.getApp(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * 错误处理
             */
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void updateCollectState(final String id, boolean active) {
        if (viewRef != null) {
            MvpView mvpView = viewRef.get();
            if (mvpView != null) {
                // Dispatch is by concrete view type: the playlist screen needs the id to find the
                // page, the single-item screen only the flag; any other view is ignored.
                if (mvpView instanceof PlayListDetailActivity) {
                    ((PlayListDetailActivity) mvpView).setPageActive(id, active);
                } else if (mvpView instanceof SingleDetailActivity) {
                    ((SingleDetailActivity) mvpView).setPageActive(active);
                }
            }
        }
    }

    /**
     * 播放集数源数据监听器
     */
    private class AlbumObserver extends EmptyObserver {
        /**
         * Held weakly so a page view dropped mid-request is not kept alive; it shadows the
         * presenter's viewRef, hence the qualified PlayListDetailPresenter.this.viewRef below.
         */
        private WeakReference<PageView> viewRef;
        private int position;

        public AlbumObserver(PageView pageView, int position) {
            viewRef = new WeakReference<>(pageView);
            this.position = position;
        }


        @Override
        public void onNext(Object value) {
            onAlbumLoaded((DataInfo<PlayAlbum>) value);
        }

        /**
         * 页面数据加载完成，刷新页面
         *
         * @param data 加载到的页面数据
         */
        public void onAlbumLoaded(DataInfo<PlayAlbum> data) {
            super.onNext(data);

            PlayAlbum playAlbum = data.getDatas();

            // Success needs code 10000 and a non-empty item list; an album with no items takes the
            // failure branch like an error.
            if (data.getCode() == 10000 && playAlbum != null
                    && playAlbum.getItems() != null && playAlbum.getItems().size() > 0
                    ) {
                // Stamps every card with its album's type and id so a card alone identifies its
                // album.
                for (PlayAlbumCard item : playAlbum.getItems()) {
                    item.setAlbumtype(playAlbum.getType());
                    item.setAlbumid(playAlbum.getId());
                }

                // Cached before the view checks, so the album is kept even when the screen or page
                // view is gone.
                albumCache.put(playAlbum.getId(), playAlbum);

                if (PlayListDetailPresenter.this.viewRef != null) {
                    MvpView mvpView = PlayListDetailPresenter.this.viewRef.get();
                    // Both the screen and the page view must still be alive before anything is
                    // delivered.
                    if (mvpView != null && viewRef != null) {
                        PageView pageView = viewRef.get();

                        if (pageView != null) {
                            if (mvpView instanceof PlayListDetailActivity) {
                                ((PlayListDetailActivity) mvpView).setPageAlbum(pageView, position, playAlbum);
                            } else if (mvpView instanceof SingleDetailActivity) {
                                ((SingleDetailActivity) mvpView).onItemDetailLoaded(pageView, playAlbum);
                            }
                        }
                    }
                }
            } else {
                // Bad replies are reported per page and position so the screen can mark that page
                // as failed.
                if (PlayListDetailPresenter.this.viewRef != null) {
                    MvpView mvpView = PlayListDetailPresenter.this.viewRef.get();
                    if (mvpView != null && viewRef != null) {
                        PageView pageView = viewRef.get();

                        if (pageView != null) {
                            if (mvpView instanceof PlayListDetailActivity) {
                                ((PlayListDetailActivity) mvpView).onPageLoadFailed(pageView, position);
                            } else if (mvpView instanceof SingleDetailActivity) {
                                ((SingleDetailActivity) mvpView).onDetailLoadFailed(pageView, position);
                            }
                        }
                    }
                }
            }
        }

        /**
         * 错误处理
         */
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Network errors take the same failure path as bad replies, so each screen handles a
            // single failure case.
            if (PlayListDetailPresenter.this.viewRef != null) {
                MvpView mvpView = PlayListDetailPresenter.this.viewRef.get();
                if (mvpView != null && viewRef != null) {
                    PageView pageView = viewRef.get();

                    if (pageView != null) {
                        if (mvpView instanceof PlayListDetailActivity) {
                            ((PlayListDetailActivity) mvpView).onPageLoadFailed(pageView, position);
                        } else if (mvpView instanceof SingleDetailActivity) {
                            ((SingleDetailActivity) mvpView).onDetailLoadFailed(pageView, position);
                        }
                    }
                }
            }
        }
    }
}
