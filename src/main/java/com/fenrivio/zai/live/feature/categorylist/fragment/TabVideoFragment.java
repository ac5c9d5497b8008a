/*
 * Shows one category's videos as a single vertical list with pull-to-refresh and load-more, using
 * the same CategoryListAdapter and CategoryListPresenter as the live tab. The Category comes in
 * through newInstance's arguments and is read in onCreate. onCreateView binds the views, builds
 * the list and requests the first video list when a category is present; refresh and load-more ask
 * again by the category's name. showVideoList, appendVideoList and setNoDataVisible put the
 * results on screen, and each resume reports a page view through PingBack. Unlike the live tab, it
 * does not listen for network changes.
 */
package com.fenrivio.zai.live.feature.categorylist.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.LoadMoreRecyclerAdapter;
import com.fenrivio.zai.live.feature.categorylist.CategoryItem;
import com.fenrivio.zai.live.feature.categorylist.CategoryListAdapter;
import com.fenrivio.zai.live.feature.categorylist.CategoryListPresenter;
import com.fenrivio.zai.live.mvp.BaseFragmentView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.Category;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.statistics.PingBack;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class TabVideoFragment extends BaseFragmentView implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreRecyclerAdapter.LoadMoreListener {

    public static final String TAG = "TabVideoFragment";

    /**
     * The argument key must match the one read back in onCreate.
     */
    public static TabVideoFragment newInstance(Category category) {
        TabVideoFragment fragment = new TabVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable("fragment_video_game_live_data", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return new CategoryListPresenter(bindUntilEvent(FragmentEvent.DESTROY));
    }

    public CategoryListAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Bound from the shelf_swipe_refresh id in this layout, not the id used by the live tab.
     */
    @BindView(R.id.shelf_swipe_refresh)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.no_net_tips)
    TextView noNetTips;
    @BindView(R.id.no_data)
    TextView noData;

    Unbinder unbinder;
    /**
     * Set from the arguments in onCreate; refresh, load-more and the page-view report read its
     * name.
     */
    Category category;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = (Category) getArguments().getSerializable("fragment_video_game_live_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_tab_video, container, false);
        unbinder = ButterKnife.bind(this, mView);
        // Must run after ButterKnife.bind, because it uses the bound views.
        setupRecyclerView();
        if (category != null) {
            ((CategoryListPresenter) presenter).refreshVideoList(category.getName());
        }
        return mView;
    }

    /**
     * Reports a gameVideoList page view on every resume, with the category name, or null when
     * there is no category.
     */
    @Override
    public void onResume() {
        super.onResume();
        PingBack.getInstance().showPage("gameVideoList", category == null ? null : category.getName(), null, null, null);
    }

    /**
     * One vertical column; the item decoration sets no offsets, so it changes no spacing.
     */
    public void setupRecyclerView() {
        swiperefreshlayout.setColorSchemeResources(R.color.value_fe7053);
        swiperefreshlayout.setOnRefreshListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            }
        });
        adapter = new CategoryListAdapter(this);
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * Requests a fresh video list, then stops the spinner at once rather than waiting for the
     * result.
     */
    @Override
    public void onRefresh() {
        ((CategoryListPresenter) presenter).refreshVideoList(category.getName());
        swiperefreshlayout.setRefreshing(false);
    }

    /**
     * Replaces the whole list and, unlike the live tab, leaves the empty-state text's visibility
     * as it is.
     */
    public void showVideoList(List<CategoryItem<Object>> lists) {
        adapter.setData(lists);
    }

    /**
     * Adds a page after the current rows, then calls setLoadMoreIdle on the adapter once the new
     * rows are in.
     */
    public void appendVideoList(List<CategoryItem<Object>> lists) {
        adapter.addData(lists);
        adapter.setLoadMoreIdle();
    }

    public void onLoadFinished() {

    }

    /**
     * Changes visibility only when it differs from the request. The null check covers calls after
     * onDestroyView has cleared noData.
     */
    public void setNoDataVisible(boolean visible) {
        if (noData != null) {
            if (visible && noData.getVisibility() != View.VISIBLE) {
                noData.setVisibility(View.VISIBLE);
            } else if (!visible && noData.getVisibility() == View.VISIBLE) {
                noData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the GameInfo stored on the clicked view under tag_second and passes it to
     * JumpUtil.play with the 分类-视频 string.
     */
    @Override
    public void onClick(View v) {
        GameInfo gameInfo = (GameInfo) v.getTag(R.id.tag_second);
        JumpUtil.play(getActivity(), gameInfo, "分类-视频");
    }

    /**
     * Sends the category's name to the presenter, as onRefresh does; both rely on category having
     * been set from the arguments.
     */
    @Override
    public void onLoadMore() {
        ((CategoryListPresenter) presenter).loadMoreVideoList(category.getName());
    }
}
