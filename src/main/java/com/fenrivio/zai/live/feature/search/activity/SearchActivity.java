/*
 * Runs the search screen: a keyword field with back, search and clear buttons above a container
 * that stacks an input fragment and a result fragment and toggles them with hide and show. The
 * search button, the IME search key, or a keyword picked in SearchInputFragment all lead to
 * onKeywordChosen. That method logs the click, shows the loading view and asks
 * SearchActivityPresenter to search. The presenter answers through showSearchResult or
 * showNetworkError, which hide loading and switch to the result fragment. currentFragmentTag
 * records which fragment is showing, so switching to the one already shown commits nothing.
 */
package com.fenrivio.zai.live.feature.search.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.search.fragment.SearchInputFragment;
import com.fenrivio.zai.live.feature.search.fragment.SearchResultFragment;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.SearchResultData;
import com.fenrivio.zai.live.statistics.PingBack;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.view.LoadingViewWithText;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivityView implements SearchInputFragment.SearchInputListener {

    private static final String TAG = SearchActivity.class.getSimpleName();
    @BindView(R.id.loadingView)
    LoadingViewWithText loadingView;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.iv_search)
    ImageView ivSearch;

    @BindView(R.id.iv_clear)
    ImageView ivClear;

    @BindView(R.id.tv_key)
    EditText keywords;

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    SearchInputFragment inputFragment;
    SearchResultFragment resultFragment;
    /**
     * Starts null, so the first switchToInput in onCreate always commits; afterwards it holds one
     * of the two FRAGMENT_NAME values.
     */
    String currentFragmentTag;
    @OnClick(R.id.iv_back)
    void backToMain(View view){
        finish();
    }

    @OnClick(R.id.iv_search)
    void search(View view){
        // An empty field does nothing; keywords is null after the binding's unbind, hence the null
        // check.
        if (keywords != null && !StringUtils.isEmpty(keywords.getText())) {
            onKeywordChosen(keywords.getText().toString());
        }
    }

    @OnClick(R.id.iv_back)
    void titleBack(View view) {
        finish();
    }

    @OnClick(R.id.iv_clear)
    void clearInput() {
        // Setting empty text fires the binding's text watcher, so showClearBtn then hides this
        // button.
        keywords.setText("");
    }

    /**
     * Returning true consumes the IME search action. Any other action, or a search on text StringUtils.isEmpty
     * accepts, returns false and falls through to default handling.
     */
    @OnEditorAction(R.id.tv_key)
    boolean onKey(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (keywords != null && !StringUtils.isEmpty(keywords.getText())) {
                onKeywordChosen(keywords.getText().toString());
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.tv_key)
    void showInputFragment() {
        // Tapping the field brings back the input fragment, for example after results were shown.
        switchToInput();
    }

    @OnTextChanged(R.id.tv_key)
    void showClearBtn() {
        // Runs on every text change through the binding's watcher; e.g. typing one character shows
        // the clear button, and deleting the last one hides it again.
        if (keywords.getText().length() > 0) {
            ivClear.setVisibility(View.VISIBLE);
        } else {
            ivClear.setVisibility(View.GONE);
        }
    }

    @Override
    protected Presenter createPresenter() {
        // The presenter's requests are bound to this activity until DESTROY.
        return new SearchActivityPresenter(bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Stat.getInstance().pageShow(TAG);

        // createFragments must run before switchToInput, which hides and shows the two fragment
        // fields and would fail on null.
        createFragments();

        switchToInput();
    }

    private void createFragments() {
        // Reuse fragments restored by the fragment manager; lookups use the same tags as the add calls below.
        inputFragment = (SearchInputFragment) getSupportFragmentManager().findFragmentByTag(SearchResultFragment.FRAGMENT_NAME);
        resultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag(SearchInputFragment.FRAGMENT_NAME);
        // Creation is skipped only when both fragments were found.
        if (inputFragment != null && resultFragment != null) {
            return;
        }

        inputFragment = new SearchInputFragment();
        resultFragment = new SearchResultFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The result fragment is added first and the input fragment second, both into fl_content;
        // switchToInput then hides the result one.
        fragmentTransaction.add(R.id.fl_content, resultFragment, SearchInputFragment.FRAGMENT_NAME);
        fragmentTransaction.add(R.id.fl_content, inputFragment, SearchResultFragment.FRAGMENT_NAME);
        // commitAllowingStateLoss commits even after the activity state was saved, at the cost
        // that the change may be missing from that saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void switchToInput() {
        // Hides the result fragment and shows the input one in a single transaction; when input is
        // already current nothing is committed.
        if (!SearchInputFragment.FRAGMENT_NAME.equals(currentFragmentTag)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(resultFragment);
            fragmentTransaction.show(inputFragment);
            fragmentTransaction.commitAllowingStateLoss();

            currentFragmentTag = SearchInputFragment.FRAGMENT_NAME;
        }
    }

    private void switchToResult() {
        // Mirror of switchToInput, used when either a result or a network error arrives.
        if (!SearchResultFragment.FRAGMENT_NAME.equals(currentFragmentTag)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(inputFragment);
            fragmentTransaction.show(resultFragment);
            fragmentTransaction.commitAllowingStateLoss();

            currentFragmentTag = SearchResultFragment.FRAGMENT_NAME;
        }
    }

    @Override
    public void onKeywordChosen(String keyword) {
        if (keywords != null) {
            // Setting the text also runs showClearBtn through the watcher; the selection then puts
            // the cursor after the last character.
            keywords.setText(keyword);
            keywords.setSelection(keyword.length());
        }

        // Every call logs with the source input_search, including calls from SearchInputFragment,
        // which logs its own source as well.
        Stat.getInstance().searchClick(keyword, "input_search");
        PingBack.getInstance().searchClick(keyword, "input_search");

        KeyboardUtils.hideSoftInput(keywords);

        // Loading stays visible until showSearchResult or showNetworkError hides it; the presenter
        // call below starts the search.
        showLoading();

        ((SearchActivityPresenter) presenter).search(keyword);
    }

    public void showSearchResult(String keywords, SearchResultData data) {
        // The result fragment is made visible before it receives the keyword and data.
        hideLoading();
        switchToResult();

        resultFragment.showResult(keywords, data);
    }

    public void showNetworkError() {
        hideLoading();
        switchToResult();

        resultFragment.showNetworkError();
    }

    /**
     * Both loading methods check for null, since the binding's unbind clears loadingView.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

}
