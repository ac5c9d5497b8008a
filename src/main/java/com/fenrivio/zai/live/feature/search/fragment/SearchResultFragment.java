/*
 * Shows search results as pages in a ViewPager under three radio buttons. A button click goes
 * through selectTab, which checks the button and moves the pager. A swipe goes through
 * onPageSelected to updateTabSelection, which only checks the button, so the two paths don't call
 * each other in a loop. showResult hides the tips panel and hands the data to
 * SearchResultPresenter, while showNetworkError and showEmpty show the panel with a fixed message
 * instead.
 */
package com.fenrivio.zai.live.feature.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.mvp.BaseFragmentView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.SearchResultData;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class SearchResultFragment extends BaseFragmentView {
    public static final String FRAGMENT_NAME = SearchResultFragment.class.getName();
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    /**
     * 直播
     */
    @BindView(R.id.btn_live)
    RadioButton tvLive;
    /**
     * 主播
     */
    @BindView(R.id.btn_anchor)
    RadioButton tvAnchor;
    /**
     * 视频
     */
    @BindView(R.id.btn_video)
    RadioButton tvVideo;


    @BindView(R.id.tv_tips_msg)
    TextView tvTipsMsg;

    @BindView(R.id.search_result_viewpager)
    ViewPager searchResultViewpager;
    Unbinder unbinder;

    /**
     * Built in onCreateView with the child fragment manager, so its pages are nested in this
     * fragment.
     */
    SearchResultPagerAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new SearchResultPagerAdapter(getChildFragmentManager());
        // Keeps up to three pages on each side of the current one alive, so moving between pages 0
        // to 2 does not recreate them.
        searchResultViewpager.setOffscreenPageLimit(3);
        searchResultViewpager.setAdapter(adapter);
        searchResultViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Swipes only update the checked button; setChecked does not fire the buttons'
                // click handler.
                updateTabSelection(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        return view;
    }

    @Override
    protected Presenter createPresenter() {
        // Presenter requests end at DETACH.
        return new SearchResultPresenter(bindUntilEvent(FragmentEvent.DETACH));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void showResult(String keywords, SearchResultData data) {
        // The tips panel left from an earlier error or empty state is hidden before the new data
        // is passed on.
        hideTips();

        ((SearchResultPresenter) presenter).showResult(keywords, data);
    }

    public void hideTips() {
        if (llTips != null) {
            llTips.setVisibility(View.GONE);
        }
    }

    public void showNetworkError() {
        if (llTips != null) {
            llTips.setVisibility(View.VISIBLE);
        }

        if (tvTipsMsg != null) {
            // The same panel serves network errors and empty results; only the message differs.
            tvTipsMsg.setText("\u7f51\u7edc\u72b6\u6001\u5f02\u5e38");
        }
    }

    public void showEmpty() {
        if (llTips != null) {
            llTips.setVisibility(View.VISIBLE);
        }

        if (tvTipsMsg != null) {
            tvTipsMsg.setText("\u6682\u65e0\u6570\u636e");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null; hideTips, showNetworkError, showEmpty, selectTab
        // and updateResults check for that.
        unbinder.unbind();
    }

    @Override
    public String getPageName() {
        return FRAGMENT_NAME;
    }


    @OnClick({R.id.btn_live, R.id.btn_anchor, R.id.btn_video})
    public void onViewClicked(View view) {

        // Button ids map to pages 0, 1 and 2; other ids are ignored.
        switch (view.getId()) {
            case R.id.btn_live:
                selectTab(0);
                break;
            case R.id.btn_anchor:
                selectTab(1);
                break;
            case R.id.btn_video:
                selectTab(2);
                break;
        }
    }

    public void updateTabSelection(int position) {
        // Positions other than 1 and 2 check the first button; e.g. 0, or an out-of-range 5,
        // checks tvLive.
        switch (position) {
            case 1:
                tvAnchor.setChecked(true);
                break;
            case 2:
                tvVideo.setChecked(true);
                break;
            default:
                tvLive.setChecked(true);
                break;
        }
    }

    public void selectTab(final int position) {
        // The button is checked first; if the page then changes, onPageSelected calls
        // updateTabSelection again with the same position, which leaves the same button checked.
        updateTabSelection(position);

        if (searchResultViewpager != null) {
            searchResultViewpager.setCurrentItem(position);
        }
    }

    /**
     * Passes the data straight to the pager's adapter, cast to SearchResultPagerAdapter, without
     * going through the presenter.
     */
    public void updateResults(String keywords, SearchResultData data) {
        if (searchResultViewpager != null) {
            ((SearchResultPagerAdapter) searchResultViewpager.getAdapter()).setSearchData(keywords, data);
        }
    }
}
