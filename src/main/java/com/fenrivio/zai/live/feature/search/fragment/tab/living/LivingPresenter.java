/*
 * Keeps the live search's query, page and stop flag, and drives LivingFragment. startSearch stores
 * the query, resets paging and shows a first page supplied by the caller without a request.
 * loadNextPage then fetches the next page number, and appendPage adds that page's live section to
 * the list.
 */
package com.fenrivio.zai.live.feature.search.fragment.tab.living;

import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.PageItem;
import com.fenrivio.zai.live.pojo.SearchResultData;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public class LivingPresenter extends BasePresenter {
    String query;
    int page;
    /**
     * Becomes true when a page reports has_next "0"; from then on loadNextPage returns at once.
     */
    boolean noMore = false;

    public LivingPresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        loader = new LivingModel(lifecycle);
    }

    public void startSearch(String word, PageItem<List<GameInfo>> data) {
        page = 1;
        noMore = false;
        query = word;
        // A null or empty list calls showEmpty; with null data or no attached view, nothing
        // changes on screen.
        if(data != null && viewRef != null) {
            MvpView view = viewRef.get();
            if(view != null) {
                if(data.getData_list() != null && data.getData_list().size() > 0) {
                    ((LivingFragment)view).showResults("1".equals(data.getHas_next()), data.getData_list());
                } else ((LivingFragment)view).showEmpty();
            }
        }
    }

    public void loadNextPage() {
        // page is pre-incremented below, so the first call after startSearch asks for page 2.
        synchronized (this) {
            if(noMore) return;
        }
        ((LivingModel)loader).fetchPage(query, ++page, new EmptyObserver() {
            @Override
            public void onNext(Object data) {
                handleResult((SearchResultData)data);
            }

            void handleResult(SearchResultData result) {
                super.onNext(result);
                appendPage(result.getLive());
            }
        });
    }

    public void appendPage(PageItem<List<GameInfo>> data) {
        if(data != null && viewRef != null) {
            MvpView view = viewRef.get();
            if(view != null) {
                if(data.getData_list() != null && data.getData_list().size() > 0) {
                    // A page with no items leaves both the flag and the list unchanged.
                    noMore = "0".equals(data.getHas_next());
                    ((LivingFragment)view).appendResults(!noMore, data.getData_list());
                }
            }
        }
    }
}
