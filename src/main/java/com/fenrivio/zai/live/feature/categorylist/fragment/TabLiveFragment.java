/*
 * Shows one category's live streams in a two-column grid with pull-to-refresh and load-more,
 * backed by CategoryListAdapter and CategoryListPresenter. The Category travels through
 * newInstance's arguments and is read in onCreate. onCreateView binds the views, builds the list
 * and, when a category is present, asks the presenter for the list by the category's name;
 * refresh, load-more and network changes ask again the same way. showLiveList, appendLiveList and
 * setNoDataVisible put the results on screen. A listener registered with the app's network
 * receiver in onCreateView is removed in onDestroyView.
 */
package com.fenrivio.zai.live.feature.categorylist.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.LoadMoreRecyclerAdapter;
import com.fenrivio.zai.live.feature.categorylist.CategoryItem;
import com.fenrivio.zai.live.feature.categorylist.CategoryListAdapter;
import com.fenrivio.zai.live.feature.categorylist.CategoryListPresenter;
import com.fenrivio.zai.live.mvp.BaseFragmentView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.Category;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.receivers.NetStatusReceiver;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class TabLiveFragment extends BaseFragmentView implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreRecyclerAdapter.LoadMoreListener, NetStatusReceiver.NetStatusListener {

    public static final String TAG = "TabLiveFragment";

    /**
     * The argument key must match the one read back in onCreate.
     */
    public static TabLiveFragment newInstance(Category category) {
        TabLiveFragment fragment = new TabLiveFragment();
        Bundle args = new Bundle();
        args.putSerializable("fragment_live_game_live_data", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        // bindUntilEvent ends the presenter's bound streams at this fragment's DESTROY event.
        return new CategoryListPresenter(bindUntilEvent(FragmentEvent.DESTROY));
    }

    public CategoryListAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.no_net_tips)
    TextView noNetTips;
    @BindView(R.id.no_data)
    TextView noData;

    Unbinder unbinder;
    /**
     * Set from the arguments in onCreate; refresh, load-more and network changes all send its name
     * to the presenter.
     */
    Category category;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = (Category) getArguments().getSerializable("fragment_live_game_live_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_tab_live, container, false);
        unbinder = ButterKnife.bind(this, mView);
        // Must run after ButterKnife.bind, because it uses the bound recyclerView and
        // swiperefreshlayout.
        setupRecyclerView();
        App.getApp().mNetStatusReceiver.addListener(this);
        if (category != null) {
            ((CategoryListPresenter) presenter).refreshLiveList(category.getName());
        }
        return mView;
    }

    private void setupRecyclerView() {
        swiperefreshlayout.setColorSchemeResources(R.color.value_fe7053);
        swiperefreshlayout.setOnRefreshListener(this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Each item's own span size decides whether it takes one column or both, and any position
        // outside the data list takes the full width of 2. The lookup reads the adapter field only
        // when called, so the adapter being created further down in this method does not matter.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position >= 0 && position < adapter.getData().size()) {
                    return adapter.getData().get(position).getSpanSize();
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // For spanSize 1, the left column gets 8dp outside and 4dp inside, and the right
                // column the mirror. The two 4dp insides add up to an 8dp gap, equal to the edges.
                // Full-width items get no offset.
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = params.getSpanSize();
                int spanIndex = params.getSpanIndex();
                // Half-width items get a wider outer margin than the gap between the two columns
                if (spanSize == 1) {
                    if (spanIndex == 0) {
                        outRect.left = SizeUtils.dp2px(8f);
                        outRect.right = SizeUtils.dp2px(4f);
                    } else {
                        outRect.left = SizeUtils.dp2px(4f);
                        outRect.right = SizeUtils.dp2px(8f);
                    }
                }
            }
        });
        adapter = new CategoryListAdapter(this);
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the whole list and hides the empty-state text.
     */
    public void showLiveList(List<CategoryItem<Object>> lists) {
        noData.setVisibility(View.GONE);
        adapter.setData(lists);
    }

    /**
     * Adds a page after the current rows, then calls setLoadMoreIdle on the adapter once the new
     * rows are in.
     */
    public void appendLiveList(List<CategoryItem<Object>> lists) {
        adapter.addData(lists);
        adapter.setLoadMoreIdle();
    }

    /**
     * Changes visibility only when it differs from the request. The null check covers calls after
     * onDestroyView, when unbind has set noData to null.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        App.getApp().mNetStatusReceiver.removeListener(this);
        // After this, the bound view fields stay null until the next onCreateView.
        unbinder.unbind();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * Reads the GameInfo stored on the clicked view under tag_second and passes it to
     * JumpUtil.play with the 分类-直播 string.
     */
    @Override
    public void onClick(View v) {
        GameInfo gameInfo = (GameInfo) v.getTag(R.id.tag_second);
        JumpUtil.play(getActivity(), gameInfo, "分类-直播");
    }

    @Override
    public void onLoadMore() {
        ((CategoryListPresenter) presenter).loadMoreLiveList(category.getName());
    }

    /**
     * Requests a fresh list, then stops the spinner at once rather than waiting for the result.
     */
    @Override
    public void onRefresh() {
        ((CategoryListPresenter) presenter).refreshLiveList(category.getName());
        swiperefreshlayout.setRefreshing(false);
    }

    /**
     * Uses the same refreshLiveList call as onCreateView, so a reconnect reloads the list by the
     * category's name.
     */
    @Override
    public void onNetStatusChanged() {
        // Reloads only when a category exists and NetworkUtils.isConnected() returns true.
        if (NetworkUtils.isConnected() && category != null) {
            ((CategoryListPresenter) presenter).refreshLiveList(category.getName());
        }
    }
}
