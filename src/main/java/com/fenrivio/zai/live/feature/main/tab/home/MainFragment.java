/*
 * Home tab: a four-column grid in which each row's width comes from its HomeItem. HomePresenter
 * loads the first page when the view is created, and the next page when the adapter calls
 * onLoadMore. Refresh runs again on pull-to-refresh and when the network is reported connected.
 * The presenter's results arrive through showHomeData, which replaces the list, and
 * appendHomeData, which adds a page. showNoNetTips swaps the grid for the tip. A PublishSubject
 * made here goes to HomeAdapter's constructor, and the adapter is also subscribed to it.
 */
package com.fenrivio.zai.live.feature.main.tab.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.LoadMoreRecyclerAdapter;
import com.fenrivio.zai.live.feature.playlist.PlayListManager;
import com.fenrivio.zai.live.feature.search.activity.SearchActivity;
import com.fenrivio.zai.live.listener.ProgressListener;
import com.fenrivio.zai.live.mvp.BaseFragmentView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.DataItem;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.receivers.NetStatusReceiver;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.ConvertUtil;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.fenrivio.zai.live.view.TitleView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainFragment extends BaseFragmentView implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreRecyclerAdapter.LoadMoreListener, NetStatusReceiver.NetStatusListener {
    public static final String TAG_NAME = MainFragment.class.getSimpleName();

    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Disposed in onDestroy only when it is non-null and not yet disposed.
     */
    public io.reactivex.disposables.Disposable disposable;
    public HomeAdapter homeAdapter;
    private TextView noNetTipsView;
    private TitleView titleView;
    private PublishSubject<Integer> refreshSubject;

    private ProgressListener listener;


    @Override
    protected Presenter createPresenter() {
        return new HomePresenter(bindUntilEvent(FragmentEvent.DESTROY));
    }

    @Override
    public String getPageName() {
        return TAG_NAME;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Stat.getInstance().pageShow(TAG_NAME);
        // Inflated with a null parent, so the root view is not attached to a container here.
        rootView = View.inflate(getActivity(), R.layout.fragment_home, null);

        // initViews must come first because the result callbacks use homeAdapter, recyclerView and
        // noNetTipsView.
        initViews();

        // 查询首页数据
        ((HomePresenter) presenter).refresh();


        // Removed in onDestroy, not in onDestroyView.
        App.getApp().mNetStatusReceiver.addListener(this);

        return rootView;
    }

    private void initViews() {
        // 设置下拉刷新控件
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.value_fe7053);
        swipeRefreshLayout.setOnRefreshListener(this);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position inside the adapter's data uses that HomeItem's own span, and any
                // other position takes all 4 columns. For example, with 10 data items, position 10
                // gets span 4 and position 3 gets whatever item 3 reports.
                if(position >= 0 && position < homeAdapter.getData().size()){
                    return ((HomeItem) homeAdapter.getData().get(position)).getSpanSize();
                } else {
                    return 4;
                }
            }
        });

        // 设置列表控件
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        GridItemDecoration itemDecoration = new GridItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);

        ImageView imgFloatArrow = (ImageView) rootView.findViewById(R.id.float_arrow);

        refreshSubject = PublishSubject.create();
        refreshSubject.debounce(3, TimeUnit.MILLISECONDS);

        // The adapter gets the fragment as click listener, the floating arrow view and the
        // subject, and setupListeners attaches its handlers to the list.
        homeAdapter = new HomeAdapter(this, imgFloatArrow, refreshSubject);
        homeAdapter.setupListeners(recyclerView);

        homeAdapter.setLoadMoreListener(this);
        recyclerView.setAdapter(homeAdapter);
        // Subscribed after setAdapter. A PublishSubject only passes on emissions made after
        // subscription, so nothing sent before this line reaches the adapter.
        refreshSubject.subscribe(homeAdapter);

        titleView = (TitleView) rootView.findViewById(R.id.title);
        titleView.setBackgroundColor(getResources().getColor(R.color.main_home_top_bg));

        titleView.setOnTitleViewClickListener(new TitleView.TitleViewClickAdapter() {
            @Override
            public void onDoubleClick(View view) {
                scrollToTop();
            }

            @Override
            public void onRightClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });

        noNetTipsView = (TextView) rootView.findViewById(R.id.no_net_tips);

    }

    /**
     * Refresh results replace all items here. The shared PlayListManager list is set to null
     * before the new data goes in. Later pages come through appendHomeData instead.
     */
    public void showHomeData(List<HomeItem<Object>> data) {
        showNoNetTips(false);
        // 清空播放列表信息
        PlayListManager.getInstance().setPlayList(null);

        homeAdapter.setData(data);
        homeAdapter.collapseArrowList();
    }

    /**
     * Adds a page to the current items and then puts the adapter's load-more state back to idle.
     */
    public void appendHomeData(List<HomeItem<Object>> data){
        homeAdapter.addData(data);
        homeAdapter.setLoadMoreIdle();
    }

    public void showNoNetTips(boolean show){
        if(noNetTipsView != null){

            // Each branch acts only on a change of state. Showing while already visible, or hiding
            // while already hidden, does nothing, so recyclerView's visibility changes only
            // together with the tip's.
            if(show && noNetTipsView.getVisibility() != View.VISIBLE) {
                noNetTipsView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else if(!show && noNetTipsView.getVisibility() == View.VISIBLE) {
                noNetTipsView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }


    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onRefresh() {
        ((HomePresenter) presenter).refresh();
        // The spinner stops right after refresh is started, not when its result arrives.
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Called by the adapter through LoadMoreListener, and the presenter decides which page comes
     * next.
     */
    @Override
    public void onLoadMore() {
        ((HomePresenter) presenter).loadNextPage();
    }

    @Override
    public void onClick(View view) {

        // Both ids carry a DataItem under tag_second, which is converted to GameInfo before
        // JumpUtil.play. The source label passed differs between the two cases. Views with other
        // ids are ignored.
        switch (view.getId()) {
            case R.id.ll_item:
                GameInfo gameLiveData = ConvertUtil.toGameInfo((DataItem) view.getTag(R.id.tag_second));
                JumpUtil.play(getActivity(), gameLiveData, "首页推荐");
                break;
            case R.id.root:
                GameInfo info = ConvertUtil.toGameInfo((DataItem) view.getTag(R.id.tag_second));
                // Only anchor clicks log a statistics event, built from the converted GameInfo
                // fields.
                Stat.getInstance().mainAnchorClick(info.getCommentator(), info.getSourcename(), info.getUrl(), info.getName(), info.getQueryname_enum());
                JumpUtil.play(getActivity(), info, "首页主播");
                break;
        }

    }

    @Override
    public void onNetStatusChanged() {
        // Reloads only when NetworkUtils.isConnected() is true.
        if(NetworkUtils.isConnected()){
            ((HomePresenter) presenter).refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; the tabs are shown and hidden, so the view
        // goes with the fragment.
        App.getApp().mNetStatusReceiver.removeListener(this);
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }
}
