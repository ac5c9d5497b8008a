/*
 * Home page: one grid whose header holds followed anchors and a recommended grid, followed by the
 * paged hot live list and a load-more footer. onCreateView requests the home data and the videos
 * together, and the results go to listener objects built around this fragment. showHomeData binds
 * recommendations before the hot list because removeRecommendedItems strips recommended ids out of
 * the hot list using recommendList. pageNo and hasNextPage link bindHotList, onLoadMore and the
 * scroll listener, and every request is tagged with TAG so onDestroy can cancel them.
 */
package com.evrovan.gameworld.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.network.HomeApi;
import com.evrovan.gameworld.network.Request;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.pojo.GameBean;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.HomeData;
import com.evrovan.gameworld.pojo.PageItem;
import com.evrovan.gameworld.pojo.Video;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.activity.MyConcernAndRankingActivity;
import com.evrovan.gameworld.ui.adapter.GameInfoAdapter;
import com.evrovan.gameworld.ui.view.AnchorLayout;
import com.fenrivio.zai.live.view.LoadingViewWithText;
import com.evrovan.gameworld.ui.view.TitleView;
import com.evrovan.gameworld.ui.view.gridview.GridLoadMoreFooter;
import com.fenrivio.zai.live.view.gridview.GridViewWithHeaderAndFooter;
import com.evrovan.gameworld.ui.view.gridview.LoadMoreListener;
import com.evrovan.gameworld.ui.view.gridview.ScrollLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class MainFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListener {

    /**
     * Serves as the stat page name and as the tag that RequestManager uses to cancel this
     * fragment's requests.
     */
    private static final String TAG = MainFragment.class.getSimpleName();

    // 已关注的主播列表
    private LinearLayout contentTitle;
    // 没有关注的主播
    private LinearLayout emptyTitle;
    // 查看更多
    private TextView moreButton;
    // 推荐列表
    private LinearLayout recommendLayout;
    private GridView recommendGrid;
    TextView noNetTips;

    SwipeRefreshLayout refreshLayout;
    GridViewWithHeaderAndFooter superGrid;

    /**
     * Filled by bindRecLive and read by removeRecommendedItems. It is null whenever the last home
     * data had no recommendations.
     */
    List<GameInfo> recommendList;

    /**
     * Captured once the header is attached to the grid, and applied to the header again in every
     * onResume.
     */
    ViewGroup.LayoutParams headerLayoutParams;

    DelReceiver delReceiver;

    //我关注的主播
    private AnchorLayout anchorLayout;
    GameInfoAdapter liveAdapter;

    private LoadingViewWithText loadingView;

    // 标题栏
    private TitleView titleView;

    //当前的页
    int pageNo;

    private View rootView;

    boolean hasNextPage;

    /**
     * Not assigned in this class's own methods, yet showHomeData dereferences it, so it must be
     * set before that call.
     */
    HomeData homeData;

    private View headerView;

    TextView anchorTitle;

    ScrollLoadListener scrollListener;

    GameInfoAdapter recommendAdapter;

    /**
     * Set in onCreate, which runs before onCreateView, so initViews can use it to inflate the
     * header.
     */
    Activity activity;

    /**
     * 注册广播并初始化分页状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delReceiver = new DelReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evrovan.gameworld.del.offline.live.action");
        intentFilter.addAction("com.evrovan.gameworld.change.followUnFollow.commentator.action");
        // Registered on the host activity and unregistered from getActivity() in onDestroy, so the
        // two calls need the same activity.
        getActivity().registerReceiver(delReceiver, intentFilter);
        activity = getActivity();
        // Paging starts at page 1 with no known next page until bindHotList reads the server's
        // has_next flag.
        pageNo = 1;//第一页
        hasNextPage = false;
        Stat.getInstance().pageShow(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews has to run before the loads so the views exist by the time the results are
        // bound.
        rootView = View.inflate(getActivity(), R.layout.fragment_hot, null);
        initViews();
        //加载视频和大主播数据
        loadHomeData();
        loadVideos();
        return rootView;
    }

    /**
     * 重新设置头部的布局参数
     */
    @Override
    public void onResume() {
        super.onResume();
        if(headerView != null)
            headerView.setLayoutParams(headerLayoutParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 加载数据
     */
    private void loadHomeData() {
        //加载数据--直接显示
        if(NetStatusReceiver.isNetworkAvailable()) {
            // All five parameters are empty here. onLoadMore passes the page number in the fourth
            // position.
            Request<HomeData> request = HomeApi.getHomeData("", "", "", "", "", new HomeDataListener(this));
            RequestManager.getInstance().add(request, TAG);
        }
        else
            showNoNet();
    }

    /**
     * The null checks let this run even if no views have been bound yet.
     */
    final void showNoNet() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        if (noNetTips != null)
            noNetTips.setVisibility(View.VISIBLE);
    }

    /**
     *视频接口数据
     */
    private void loadVideos() {
        // Unlike loadHomeData, this request is sent without checking the network first.
        Request<Video> request = HomeApi.getVideos(new VideoListener(this));
        RequestManager.getInstance().add(request, TAG);
    }

    private void initViews() {
        // 标题栏
        titleView = (TitleView) rootView.findViewById(R.id.title);
        titleView.setOnTitleViewClickListener(new TitleClickListener(this));
        loadingView = (LoadingViewWithText) rootView.findViewById(R.id.loadingViewWithText);
        noNetTips = (TextView) rootView.findViewById(R.id.no_net_tips);
        //下拉刷新
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.content_RefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);

        headerView = View.inflate(activity, R.layout.fragment_hot_header, null);
        anchorTitle = (TextView) headerView.findViewById(R.id.tv_anchor_title);
        moreButton = (TextView) headerView.findViewById(R.id.tv_more);
        moreButton.setOnClickListener(this);
        //我的关注为空的话，显示空状态
        emptyTitle = (LinearLayout) headerView.findViewById(R.id.ll_empty_title);
        contentTitle = (LinearLayout) headerView.findViewById(R.id.ll_content_title);
        recommendLayout = (LinearLayout) headerView.findViewById(R.id.ll_recommend);
        anchorLayout = (AnchorLayout) headerView.findViewById(R.id.ll_anchor);
        recommendGrid = (GridView) headerView.findViewById(R.id.hGridView);
        recommendGrid.setOnItemClickListener(new RecommendItemClickListener(this));

        liveAdapter = new GameInfoAdapter();
        // 直播列表
        superGrid = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.super_gridview);
        // The footer is handed to ScrollLoadListener together with this fragment as its
        // LoadMoreListener, which is how scrolling to the end reaches onLoadMore.
        GridLoadMoreFooter footer = new GridLoadMoreFooter(activity);
        superGrid.addFooterView(footer);
        superGrid.addHeaderView(headerView);

        scrollListener = new ScrollLoadListener(footer, this);
        superGrid.setOnScrollListener(scrollListener);
        superGrid.setOnItemClickListener(new LiveItemClickListener(this));

        headerLayoutParams = headerView.getLayoutParams();

    }

    /**
     * 有网络的时候，展示数据
     */
    final void showHomeData() {
        // Needs homeData to be non-null. Recommendations are bound before the hot list so
        // removeRecommendedItems uses the new recommendList rather than the previous one.
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        if (noNetTips != null)
            noNetTips.setVisibility(View.GONE);
        // 绑定我的主播
        bindConLive(homeData.getCon_live());
        //绑定推荐主播
        bindRecLive(homeData.getRec_live());
        //热门主播列表
        bindHotList(homeData.getHot_live());
    }


    /**
     * 绑定热门主播的列表
     */
    void bindHotList(PageItem<List<GameBean>> hot_live) {
        if(hot_live != null) {
            // parseInt throws NumberFormatException if the page number is null or not numeric. The
            // server's value then replaces the local pageNo, including any value onLoadMore just
            // incremented.
            pageNo = Integer.parseInt(hot_live.getPageNo());
            List<GameBean> gameBeen = hot_live.getData_list();
            List<GameInfo> gameInfos = new ArrayList<GameInfo>();
            if(gameBeen != null) {
                for(GameBean gameBean : gameBeen) {
                    if(gameBean ==  null)
                        continue;
                    GameInfo gameInfo = gameBean.getMap();
                    if(gameInfo != null) {
                        gameInfos.add(gameInfo);
                    }
                }
            }

            // Only the exact string "1" means another page exists; null or any other value stops
            // paging.
            hasNextPage = "1".equals(hot_live.getHas_next());
            liveAdapter.updateData(gameInfos);
            // The adapter is attached only for the first page. Later pages go through the adapter
            // that is already attached.
            if(pageNo == 1)
                superGrid.setAdapter(liveAdapter);
            removeRecommendedItems();
            liveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 从直播列表中删除已推荐的主播
     */
    private void removeRecommendedItems() {
        // Matches are collected first and removed afterwards, so the list is never changed while
        // it is being iterated. The removal acts on the list returned by the adapter. For example,
        // recommended ids {a,b} and a live list [a,c,a,b] give needRemove [a,a,b], and the live
        // list ends as [c], because each remove(Object) call drops one occurrence.
        List<GameInfo> needRemove = new ArrayList<GameInfo>();
        if(recommendList != null && recommendList.size() > 0) {
            List<GameInfo> gameInfos = liveAdapter.getData();
            if(gameInfos != null) {
                for(GameInfo recommendInfo : recommendList) {
                    if(recommendInfo != null) {
                        String id = recommendInfo.getId();
                        for (GameInfo gameInfo :  gameInfos) {
                            if ((gameInfo != null) && (gameInfo.getId().equals(id)))
                                needRemove.add(gameInfo);
                        }
                    }
                }

                if(needRemove.size() > 0) {
                    for (GameInfo gameInfo : needRemove)
                        gameInfos.remove(gameInfo);
                }
            }
        }
    }

    /**
     * 绑定我关注的主播的数据
     */
    private void bindConLive(PageItem<List<GameBean>> con_live) {
        // Only a null section or a null list shows the empty state. An empty non-null list shows
        // the content title with no anchors.
        if((con_live == null) ||(con_live.getData_list() == null)) {
            emptyTitle.setVisibility(View.VISIBLE);
            contentTitle.setVisibility(View.GONE);
            return;
        }
        emptyTitle.setVisibility(View.GONE);
        contentTitle.setVisibility(View.VISIBLE);
        List<GameBean> gameBeen = con_live.getData_list();
        List<GameInfo> gameInfos = new ArrayList<GameInfo>();
        if(gameBeen != null) {
            for(GameBean gameBean : gameBeen) {
                if(gameBean ==  null)
                    continue;
                GameInfo gameInfo = gameBean.getMap();
                if(gameInfo != null) {
                    gameInfos.add(gameInfo);
                }
            }
        }
        // The old anchor views are cleared first so that a refresh does not stack new anchors on
        // top of them.
        anchorLayout.removeAllViews();
        anchorLayout.setGames(gameInfos);
    }

    /**
     * 绑定推荐主播的数据
     */
    private void bindRecLive(PageItem<List<GameBean>> rec_live) {
        // A new adapter is created and recommendList reset on every bind, so ids from an earlier
        // response are never used when the new one has no recommendations.
        recommendAdapter = new GameInfoAdapter();
        recommendList = null;
        if ((rec_live != null) && (rec_live.getData_list() != null) && (rec_live.getData_list().size() > 0)) {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendGrid.setVisibility(View.VISIBLE);
            List<GameBean> gameBeen = rec_live.getData_list();
            recommendList = new ArrayList<GameInfo>();
            if(gameBeen != null) {
                for(GameBean gameBean : gameBeen) {
                    if(gameBean ==  null)
                        continue;
                    GameInfo gameInfo = gameBean.getMap();
                    if(gameInfo != null) {
                        recommendList.add(gameInfo);
                    }
                }
            }

            recommendAdapter.setData(recommendList);
            recommendGrid.setAdapter(recommendAdapter);
            adjustGridHeight(recommendGrid);
            recommendAdapter.notifyDataSetChanged();
        }
        else {
            recommendLayout.setVisibility(View.GONE);
            recommendGrid.setVisibility(View.GONE);
        }
    }

    /**
     * 按两列计算GridView的高度
     */
    public void adjustGridHeight(GridView gridView) {

        // Sums the height of one item per row by measuring every second position with unspecified
        // size (0, 0), then gives the grid that fixed height so the header grid covers all its
        // rows. For example, 5 items measure positions 0, 2 and 4, which is 3 rows. Without an
        // adapter the grid is left unchanged.
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        for ( int idx = 0; idx < listAdapter.getCount(); idx += 2) {
            View listItem = listAdapter.getView(idx, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {

        //刷新页面数据
        if(NetStatusReceiver.isNetworkAvailable()) {
            // A refresh uses its own listener and reloads the videos as well. With no network it
            // only stops the refresh indicator.
            Request<HomeData> request = HomeApi.getHomeData("", "", "", "", "", new RefreshHomeDataListener(this));
            RequestManager.getInstance().add(request, TAG);
            loadVideos();
        }
        else
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        // pageNo is incremented before the request and sent as a string in the fourth parameter;
        // for example, 1 becomes a request for "2". With no next page, the scroll listener is told
        // there is no more data.
        if(hasNextPage) {
            pageNo += 1;
            Request<HomeData> request = HomeApi.getHomeData("", "", "", "" + pageNo, "", new LoadMoreHomeDataListener(this));
            RequestManager.getInstance().add(request, TAG);
        }
        else
            scrollListener.onNoMoreData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyConcernAndRankingActivity.class);
                startActivity(intent);
                Stat.getInstance().buttonClick("homeFragment", "anchor_more");
                break;
        }
    }

    /**
     * 注销广播
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, then cancels every request added under
        // TAG.
        getActivity().unregisterReceiver(delReceiver);
        //取消请求
        RequestManager.getInstance().cancel(TAG);
    }

    /**
     * 跳转到最上层并且刷新
     */
    public void scrollToTopAndRefresh() {
        // Jumps to the first item and shows the refresh indicator at once. The actual onRefresh is
        // posted to the main thread 1000 ms later.
        if(superGrid != null)
            superGrid.setSelection(0);
        if(refreshLayout != null)
            refreshLayout.setRefreshing(true);
        Application.getInstance().postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 1000);
    }

    /**
     * 接收删除下线直播的广播
     */
    public class DelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Of the two actions registered in onCreate, only this one is handled here: the
            // "game_id" extra is removed from the live adapter.
            if ("com.evrovan.gameworld.del.offline.live.action".equals(intent.getAction())) {
                String gameId = intent.getStringExtra("game_id");
                if(liveAdapter != null)
                    liveAdapter.removeGame(gameId);
            }
        }
    }
}
