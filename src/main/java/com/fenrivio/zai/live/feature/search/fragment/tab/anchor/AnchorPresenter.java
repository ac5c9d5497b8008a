package com.fenrivio.zai.live.feature.search.fragment.tab.anchor;

import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.PageItem;
import com.fenrivio.zai.live.pojo.SearchResultData;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Keeps paging state for the current keyword. setSearchResult resets it and reloadWithSort
 * restarts it at page 1 with the chosen sort.
 */
public class AnchorPresenter extends BasePresenter{

    private int pageNo;
    private String keyword;
    private boolean lastPage;
    private boolean hotSort = false;

    public AnchorPresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        // The other methods cast loader to AnchorSearchModel, so this override must keep creating
        // that type.
        loader = new AnchorSearchModel(lifecycle);
    }

    /**
     * Searches the keyword from the last setSearchResult, which is null if none has run yet.
     */
    public void reloadWithSort(boolean hot) {
        hotSort = hot;
        pageNo = 1;
        lastPage = false;
        ((AnchorSearchModel) loader).searchAnchors(keyword, pageNo, hot, new EmptyObserver() {
            @Override
            public void onNext(Object o) {
                handleSearchResult((SearchResultData) o);
            }

            public void handleSearchResult(SearchResultData results){
                super.onNext(results);

                PageItem<List<GameInfo>> anchor = results.getAnchor();
                // A missing anchor list leaves the view unchanged here; an empty one shows the
                // empty state, as in setSearchResult. lastPage follows has_next.
                if(anchor != null) lastPage = !"1".equals(anchor.getHas_next());
                if(anchor != null && viewRef != null){
                    MvpView view = viewRef.get();
                    if(view == null) return;
                    if(anchor.getData_list() != null && anchor.getData_list().size() > 0){
                        ((AnchorFragment) view).showGames("1".equals(anchor.getHas_next()), anchor.getData_list());
                    }else {
                        ((AnchorFragment) view).showEmpty();
                    }
                }
            }
        });
    }

    public void loadNextPage() {
        synchronized (this){
            // Only this check is synchronized. pageNo advances when the request is sent and steps
            // back if it fails.
            if(lastPage) return;
        }

        //请求下一页
        ((AnchorSearchModel) loader).searchAnchors(keyword, ++pageNo, hotSort, new EmptyObserver() {
            @Override
            public void onNext(Object o) {
                handleSearchResult((SearchResultData) o);
            }

            @Override
            public void onError(Throwable e) {
                pageNo--;
                super.onError(e);
            }

            public void handleSearchResult(SearchResultData results){
                super.onNext(results);
                appendResult(results.getAnchor());
            }
        });
    }

    /**
     * A new keyword resets page and sort to their defaults and takes the end flag from the result. If the result is null or the
     * view is gone, nothing is shown.
     */
    public void setSearchResult(String keywords, PageItem<List<GameInfo>> result) {
        pageNo = 1;
        lastPage = result != null && !"1".equals(result.getHas_next());
        hotSort = false;
        keyword = keywords;

        if(result != null && viewRef != null){
            MvpView view = viewRef.get();
            if(view == null) return;

            if(result.getData_list() != null && result.getData_list().size() > 0){
                ((AnchorFragment) view).showGames("1".equals(result.getHas_next()), result.getData_list());
            }else {
                ((AnchorFragment) view).showEmpty();
            }
        }
    }

    public void appendResult(PageItem<List<GameInfo>> result) {
        if(result != null && viewRef != null){
            MvpView view = viewRef.get();
            if(view == null) return;

            if(result.getData_list() != null && result.getData_list().size() > 0){
                // lastPage becomes true when a non-empty page has has_next exactly "0"; an
                // empty page sets it to true.
                this.lastPage = "0".equals(result.getHas_next());
                ((AnchorFragment) view).appendGames(!this.lastPage, result.getData_list());
            }else {
                this.lastPage = true;
            }
        }
    }
}
