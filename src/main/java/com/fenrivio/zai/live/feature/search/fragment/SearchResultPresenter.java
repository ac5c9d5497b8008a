/*
 * Decides how a search result appears on the attached SearchResultFragment. If any of the three
 * categories has data, the recommended tab is selected and the result is passed on; otherwise the
 * empty state is shown.
 */
package com.fenrivio.zai.live.feature.search.fragment;

import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.fenrivio.zai.live.pojo.SearchResultData;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class SearchResultPresenter extends BasePresenter {

    SearchResultPresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        // The loader is a SearchHistoryModel even though showResult makes no model call.
        loader = new SearchHistoryModel(lifecycle);
    }

    public void showResult(final String word,final SearchResultData searchResultData) {

        if (this.viewRef != null) {
            final MvpView mvpView = this.viewRef.get();
            if (mvpView != null) {
                // One non-empty category is enough: with only anchor data, the recommended tab is
                // still selected and all pages are updated.
                if (searchResultData.hasLiveData() || searchResultData.hasAnchorData() || searchResultData.hasVideoData()) {
                    SearchResultFragment fragment = ((SearchResultFragment) mvpView);
                    fragment.selectTab(searchResultData.getRec_tab());
                    fragment.updateResults(word,searchResultData);
                } else {
                    ((SearchResultFragment) mvpView).showEmpty();

                }
            }
        }
    }
}
