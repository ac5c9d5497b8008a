/*
 * Connects SearchActivity to SearchModel: search first stores the keyword in local history, then
 * requests results and passes either the result or the error back to the activity through viewRef.
 */
package com.fenrivio.zai.live.feature.search.activity;

import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.pojo.SearchResultData;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class SearchActivityPresenter extends BasePresenter {
    SearchActivityPresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        // search casts loader to SearchModel, so loader has to be the SearchModel created here
        // with the given lifecycle.
        loader = new SearchModel(lifecycle);
    }

    public void search(final String keyword) {
        // 保存搜索历史到本地
        ((SearchModel) loader).saveSearchHistory(keyword);

        ((SearchModel) loader).requestSearch(keyword, new EmptyObserver() {
            @Override
            public void onNext(Object o) {
                // Each emitted item is cast to SearchResultData.
                onResult((SearchResultData)o);
            }

            public void onResult(SearchResultData result) {
                // The keyword captured by search goes back with the result; the view call is
                // skipped if viewRef or the view it holds is null.
                if (viewRef != null) {
                    MvpView view = viewRef.get();
                    if (view != null) {
                        ((SearchActivity) view).showSearchResult(keyword, result);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // An error of any kind is shown as a network error, with the same null checks as
                // onResult.
                if (viewRef != null) {
                    MvpView view = viewRef.get();
                    if (view != null) {
                        ((SearchActivity) view).showNetworkError();
                    }
                }
            }
        });
    }
}
