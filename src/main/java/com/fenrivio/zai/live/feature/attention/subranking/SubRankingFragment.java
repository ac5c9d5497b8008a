/*
 * Shows one game's anchor ranking as a pull-to-refresh list with paged loading. The game name
 * comes from the arguments set by newInstance2, and every request to AttentionPresenter passes it.
 * loadGameVideos runs on resume and on pull-to-refresh, and loadMoreGameVideos runs when the
 * adapter asks for more. Results come back through showData, which replaces the list, and
 * appendData, which adds a page. Both hide the loading view.
 */
package com.fenrivio.zai.live.feature.attention.subranking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.LoadMoreRecyclerAdapter;
import com.fenrivio.zai.live.feature.attention.AttentionPresenter;
import com.fenrivio.zai.live.mvp.BaseFragmentView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.view.LoadingViewWithText;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class SubRankingFragment extends BaseFragmentView implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerAdapter.LoadMoreListener {

    public static final String TAG = "SubRankingFragment";
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.no_net_tips)
    TextView noNetTips;
    @BindView(R.id.no_data)
    TextView noData;
    @BindView(R.id.loadingViewWithText)
    LoadingViewWithText loadingViewWithText;
    /**
     * Public, and created in initViews; it stays null until the view is first created.
     */
    public CommentatorRankingAdapter adapter;

    /**
     * The key for every load; null if the fragment was built without arguments.
     */
    private String gameName;

    /**
     * Total item count from the last showData call.
     */
    int totalCount;

    public static final String KEY_GAME_NAME = "gameName";


    @Override
    protected Presenter createPresenter() {
        return new AttentionPresenter(bindUntilEvent(FragmentEvent.DESTROY));
    }


    /**
     * Keeps the name in the arguments so it is available again when the fragment is recreated from
     * saved state.
     */
    public static SubRankingFragment newInstance2(String gameName) {
        SubRankingFragment subRankingFragment = new SubRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GAME_NAME, gameName);
        subRankingFragment.setArguments(bundle);
        return subRankingFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, gameName stays null and loads are sent with null.
        if (getArguments() != null) {
            gameName = getArguments().getString(KEY_GAME_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_ranking, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        // Loads on every resume, not only on the first one.
        super.onResume();
        ((AttentionPresenter) presenter).loadGameVideos(gameName);
    }

    private void initViews() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bar_blue, R.color.bar_orange, R.color.bar_red,
                R.color.bar_green);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CommentatorRankingAdapter(getActivity());
        // The adapter calls onLoadMore through this listener when it wants the next page.
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

        // The no-network hint is set once, when the view is created.
        if (NetworkUtils.isConnected()) {
            noNetTips.setVisibility(View.GONE);
        } else {
            noNetTips.setVisibility(View.VISIBLE);
        }
        // The loading view stays until showData, appendData or showNoData hides it.
        loadingViewWithText.setVisibility(View.VISIBLE);
    }

    public void showData(List<RankingItem<Object>> data, int totalCount) {
        loadingViewWithText.setVisibility(View.GONE);
        this.totalCount = totalCount;
        showNoData(false);
        // The no-data hint is cleared before setData replaces the whole list.
        adapter.setData(data);
    }

    public void appendData(List<RankingItem<Object>> data) {
        loadingViewWithText.setVisibility(View.GONE);
        adapter.addData(data);
        // Returns the adapter's load-more state to idle once the page is added.
        adapter.setLoadMoreIdle();
    }

    @Override
    public void onRefresh() {
        // Stops the swipe spinner at once; the reload itself shows no progress here.
        mSwipeRefreshLayout.setRefreshing(false);
        ((AttentionPresenter) presenter).loadGameVideos(gameName);
    }

    /**
     * Rebinds the current rows without fetching. RankingFragment calls it on page changes.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        ((AttentionPresenter) presenter).loadMoreGameVideos(gameName);
    }

    /**
     * Hides the loading view in both cases; passing true shows the no-data hint.
     */
    public void showNoData(boolean toShow) {
        loadingViewWithText.setVisibility(View.GONE);
        if (!toShow) {
            noData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, while the adapter field is kept.
        unbinder.unbind();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
