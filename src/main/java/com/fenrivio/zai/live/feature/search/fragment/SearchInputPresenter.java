/*
 * Presenter for the search input screen that calls SearchHistoryModel and pushes results to the
 * attached SearchInputFragment. Each public method starts one model call. Its observer reads
 * viewRef, casts the view to SearchInputFragment, and does nothing when there is no reference or
 * the view is gone. History loads either show the list or hide the section when it is empty. A
 * hot-word failure hides the hot-word area. A removed word is dropped from the view, and clearing
 * hides the history.
 */
package com.fenrivio.zai.live.feature.search.fragment;

import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.mvp.MvpView;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public class SearchInputPresenter extends BasePresenter {

    SearchInputPresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    /**
     * Replaces the loader with a SearchHistoryModel; every cast of loader below depends on it
     * being that type.
     */
    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        loader = new SearchHistoryModel(lifecycle);
    }


    /**
     * The raw EmptyObserver hands onNext an Object, which is cast back to the List<String> that
     * getHistoryList emits.
     */
    public void loadHistory() {

        ((SearchHistoryModel) loader).getHistoryList(new EmptyObserver() {
            @Override
            public void onNext(Object o) {
                handleHistory((List<String>) o);
            }

            public void handleHistory(List<String> histories) {

                // An empty list hides the history section instead of showing an empty one.
                if (histories.size() > 0)
                    showHistory(histories);
                else
                    showEmptyHistory();
            }
        });
    }

    private void showHistory(List<String> histories) {

        if (this.viewRef != null) {
            final MvpView mvpView = this.viewRef.get();
            if (mvpView != null) {
                ((SearchInputFragment) mvpView).showRecentHistory(histories);
            }
        }
    }

    private void showEmptyHistory() {
        if (this.viewRef != null) {
            final MvpView mvpView = this.viewRef.get();
            if (mvpView != null) {
                ((SearchInputFragment) mvpView).hideRecentHistory();
            }
        }
    }

    /**
     * On error the hot-word area is hidden; on success the received list is shown as it arrives.
     */
    public void loadSuggestions() {
        ((SearchHistoryModel)loader).queryKeywords(new EmptyObserver() {
            @Override
            public void onError(Throwable e) {
                if (SearchInputPresenter.this.viewRef != null) {
                    final MvpView mvpView = SearchInputPresenter.this.viewRef.get();
                    if (mvpView != null) {

                        ((SearchInputFragment) mvpView).hideHotWords();
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // The unchecked cast assumes the hot-words result is a List<String>.
                handleHotWords((List<String>)o);
            }

            public void handleHotWords(List<String> result) {

                if (SearchInputPresenter.this.viewRef != null) {
                    final MvpView mvpView =SearchInputPresenter.this.viewRef.get();
                    if (mvpView != null) {
                        ((SearchInputFragment) mvpView).showHotWords(result);
                    }
                }
            }
        });
    }

    /**
     * The view drops the row only after the preference update has run on the io thread and the
     * word comes back on the main thread.
     */
    public void removeHistory(String item) {
        ((SearchHistoryModel)loader).removeKeyword(item, new EmptyObserver() {
            @Override
            public void onNext(Object o) {
                handleRemoved((String)o);
            }

            public void handleRemoved(String word) {
                if (SearchInputPresenter.this.viewRef != null) {
                    final MvpView mvpView =SearchInputPresenter.this.viewRef.get();
                    if (mvpView != null) {
                        ((SearchInputFragment) mvpView).removeHistoryItem(word);
                    }
                }
            }
        });
    }

    /**
     * Hides the history once the preferences are cleared; clearKeywords emits only onComplete, so
     * no onNext would fire here.
     */
    public void clearHistory() {
        ((SearchHistoryModel)loader).clearKeywords(new EmptyObserver<Void>() {
            @Override
            public void onComplete() {
                showEmptyHistory();
            }
        });
    }
}
