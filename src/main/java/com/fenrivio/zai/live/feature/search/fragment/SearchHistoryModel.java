/*
 * Loads and edits search data for the search screen. Hot words come from the remote API through
 * the inherited request helper. The recent-search history is one string in the "sp_search_history"
 * preferences file under "sp_search_history_key", with entries joined by a fixed separator string.
 * Each history operation wraps its preference work in an Observable, applies the base loader's
 * lifecycle transformer, runs on the io scheduler and delivers to the given observer on the
 * Android main thread. removeKeyword and getHistoryList rely on the same separator literal, so
 * changing it in one place breaks the other.
 */
package com.fenrivio.zai.live.feature.search.fragment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.fenrivio.zai.live.network.ApiClient;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.mvp.RequestLoader;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryModel extends RequestLoader {

    public SearchHistoryModel(LifecycleTransformer lifecycleTransformer) {
        super(lifecycleTransformer);
    }

    /**
     * Passes the hot-words call from ApiClient to the inherited request helper; the observer gets
     * whatever that API emits.
     */
    public void queryKeywords(final EmptyObserver observer) {
        request(ApiClient.getApi().getHotWords(), observer);
    }

    public void removeKeyword(final String word, final EmptyObserver<String> observer) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The disposed check skips the preference read and write when the subscriber has
                // already gone.
                if (!e.isDisposed()) {
                    SPUtils spUtils = SPUtils.getInstance("sp_search_history");
                    String histories = spUtils.getString("sp_search_history_key");
                    // String.replace removes every occurrence of the word followed by the
                    // separator, not just the first. For example, history "cat<sep>dog<sep>" with
                    // word "cat" becomes "dog<sep>".
                    histories = histories.replace(word + "\u0639\u064e\u0631\u064e\u0628\u0650\u064a\u064e\u0651\u0629", "");
                    spUtils.put("sp_search_history_key", histories);
                    // Emits the removed word so the presenter can drop that row; this stream sends
                    // no onComplete.
                    e.onNext(word);
                }
            }
        }).compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void clearKeywords(final EmptyObserver<Void> observer) {

        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) throws Exception {
                if (!e.isDisposed()) {
                    SPUtils spUtils = SPUtils.getInstance("sp_search_history");
                    // Clearing the whole preferences file empties the history key along with
                    // anything else stored in that file.
                    spUtils.clear();
                    // Completes without any onNext, so callers must react in onComplete.
                    e.onComplete();
                }
            }
        }).compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getHistoryList(EmptyObserver<List<String>> observer) {

        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                if (!e.isDisposed()) {
                    SPUtils spUtils = SPUtils.getInstance("sp_search_history");
                    String histories = spUtils.getString("sp_search_history_key");
                    // stored keywords are joined by a fixed separator
                    String[] historyArray = histories.split("\u0639\u064e\u0631\u064e\u0628\u0650\u064a\u064e\u0651\u0629");
                    // Splitting can yield empty pieces, e.g. "a<sep><sep>b" gives "a", "", "b".
                    // The loop keeps only the non-empty ones, so the list may be empty but is
                    // never null.
                    List<String> realList = new ArrayList<>();
                    for (String hw : historyArray) {
                        if (!StringUtils.isEmpty(hw)) {
                            realList.add(hw);
                        }
                    }
                    // Emits the list once and then completes, so the observer sees exactly one
                    // value.
                    e.onNext(realList);
                    e.onComplete();
                }
            }
        }).compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
