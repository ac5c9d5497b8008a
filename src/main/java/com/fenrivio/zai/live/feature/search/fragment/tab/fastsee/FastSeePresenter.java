/*
 * Tracks one video search as a query, page number, sort choice and stop flag, and pushes results
 * into a FastSeeFragment. startSearch must run first: it stores the query, resets paging and shows
 * a first page supplied by the caller without sending a request. reloadWithSort then re-requests
 * page 1 in the chosen order and replaces the list. loadNextPage fetches the following pages, and
 * appendPage adds them to the end.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.fastsee;

import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.PageItem;
import com.fenrivio.zai.live.pojo.SearchResultData;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public class FastSeePresenter extends BasePresenter {
    private String query;
    private int page;
    /**
     * Despite its name, this becomes true once a fetched page reports has_next "0"; while it is
     * true, loadNextPage returns without a request.
     */
    private boolean hasMore;
    private boolean sortFlag = false;

    public FastSeePresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        loader = new FastSeeModel(lifecycle);
    }

    /**
     * A reply with a null or empty video list leaves the shown rows as they were; has_next "1" is
     * the only value that tells the fragment more pages exist.
     */
    public void reloadWithSort(boolean sort) {
        sortFlag = sort;
        page = 1;
        hasMore = false;
        ((FastSeeModel)loader).searchVideos(query, page, sortFlag, new EmptyObserver() {
            @Override
            public void onNext(Object data) {
                handleResult((SearchResultData)data);
            }

            void handleResult(SearchResultData result) {
                super.onNext(result);
                PageItem<List<GameInfo>> pageItem = result.getVideo();
                if(pageItem != null && viewRef != null) {
                    MvpView view = viewRef.get();
                    if(view != null) {
                        if(pageItem.getData_list() != null && pageItem.getData_list().size() > 0) {
                            ((FastSeeFragment)view).setResults("1".equals(pageItem.getHas_next()), pageItem.getData_list());
                        }
                    }
                }
            }
        });
    }

    /**
     * page is advanced before the request is sent, so the first call after startSearch asks for
     * page 2; the lock only covers reading the flag.
     */
    public void loadNextPage() {
        synchronized (this) {
            if(hasMore) return;
        }
        ((FastSeeModel)loader).searchVideos(query, ++page, sortFlag, new EmptyObserver() {
            @Override
            public void onNext(Object data) {
                handleResult((SearchResultData)data);
            }

            void handleResult(SearchResultData result) {
                super.onNext(result);
                appendPage(result.getVideo());
            }
        });
    }

    public void startSearch(String word, PageItem<List<GameInfo>> data) {
        page = 1;
        hasMore = false;
        sortFlag = false;
        query = word;
        if(data != null && viewRef != null) {
            MvpView view = viewRef.get();
            if(view != null) {
                if(data.getData_list() != null && data.getData_list().size() > 0) {
                    ((FastSeeFragment)view).setResults("1".equals(data.getHas_next()), data.getData_list());
                } else ((FastSeeFragment)view).showEmptyTips();
            }
        }
    }

    public void appendPage(PageItem<List<GameInfo>> data) {
        if(data != null && viewRef != null) {
            MvpView view = viewRef.get();
            if(view != null) {
                if(data.getData_list() != null && data.getData_list().size() > 0) {
                    // Example: has_next "0" sets the flag and tells the fragment there is nothing
                    // more, while "1" clears it. An empty page changes neither.
                    hasMore = "0".equals(data.getHas_next());
                    ((FastSeeFragment)view).appendResults(!hasMore, data.getData_list());
                }
            }
        }
    }
}
