/*
 * Shows a paged grid of live streams for the game passed in the arguments, loading pages over the
 * network and merging them into a GameInfoAdapter. The refreshing flag steers every load: when
 * true, loadLiveVideos resets page to 1 and onVideoListLoaded replaces the adapter data; when
 * false, page advances and the result is appended. Pull-to-refresh, the scroll listener's
 * load-more callback, network-change events and a return after a long pause all lead to
 * loadLiveVideos. Results come back through onResponse or onErrorResponse. A broadcast receiver
 * removes rows by position, and each request is tagged with TAG so onDestroy can cancel it.
 */
package com.evrovan.gameworld.ui.fragment;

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
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.config.ActionReporter;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.GameLive;
import com.evrovan.gameworld.pojo.Video;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.PingBack;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.adapter.GameInfoAdapter;
import com.evrovan.gameworld.ui.view.gridview.GridLoadMoreFooter;
import com.fenrivio.zai.live.view.gridview.GridViewWithHeaderAndFooter;
import com.evrovan.gameworld.ui.view.gridview.ScrollLoadListener;
import com.evrovan.gameworld.ui.view.gridview.LoadMoreListener;
import com.evrovan.gameworld.utils.ADClickHandler;
import com.evrovan.gameworld.utils.BroadcastUtils;
import com.fenrivio.zai.live.utils.ToastUtils;

public class TabLiveFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ResponseListener, LoadMoreListener {
    /**
     * Serves as the request tag that onDestroy cancels by and as the page name reported to Stat on
     * resume.
     */
    protected static final String TAG = TabLiveFragment.class.getSimpleName();
    private GameLive gameLive;
    private BroadcastReceiver liveReceiver;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GridViewWithHeaderAndFooter gridView;
    private View rootView, headerView;
    private TextView headerText;
    private GameInfoAdapter adapter;
    private GridLoadMoreFooter loadMoreFooter;
    private ScrollLoadListener scrollListener;
    TextView noNetTipsView;
    private TextView noDataView;
    /**
     * The 1-based number of the last requested page: a refresh resets it, a load-more raises it,
     * and a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Starts true so the first load requests page 1 and replaces the list rather than appending.
     */
    private boolean refreshing = true;//正在刷新
    /**
     * The total the server reported in the last non-empty response; while it is 0, loadMore only
     * reports that there is no more data.
     */
    private int totalCount = 0;//总数据数
    private NetStatusReceiver.NetStatusListener netStatusListener;

    /**
     * Puts the game in the arguments bundle so onCreate can read it back, including after the
     * fragment is recreated.
     */
    public static TabLiveFragment newInstance(GameLive gameLive) {
        TabLiveFragment fragment = new TabLiveFragment();
        Bundle args = new Bundle();
        args.putSerializable("fragment_live_game_live_data", gameLive);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments gameLive stays null, and loadLiveVideos then sends no request.
        if (getArguments() != null) {
            gameLive = (GameLive) getArguments().getSerializable("fragment_live_game_live_data");
        }
        // Both registrations happen before the views and adapter exist, which is why the network
        // callback checks adapter for null before using it.
        registerNetStatusListener();
        registerLiveReceiver();
    }

    private void registerLiveReceiver() {
        liveReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra yields -1, which the range check rejects, so only positions
                // inside the current data are removed.
                int position = intent.getIntExtra("live_position", -1);
                if (position >= 0 && position < adapter.getCount()) {
                    adapter.getData().remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        getActivity().registerReceiver(liveReceiver, new IntentFilter("com.evrovan.gameworld.del.offline.live.action"));
    }

    private void unregisterLiveReceiver() {
        if (liveReceiver != null) {
            getActivity().unregisterReceiver(liveReceiver);
            liveReceiver = null;
        }
    }

    @Override
    public void onResume() {// 页面展示出来，刷新页面数据
        super.onResume();
        // onPause stores the pause time and a positive value means it was recorded. A gap of more
        // than 10 minutes (600,000 ms) reloads from page 1: a pause of 11 minutes triggers the
        // reload, one of 5 minutes does not.
        long destroyTime = ActionReporter.getPauseTime();
        if (destroyTime > 0) {
            if (System.currentTimeMillis() - destroyTime > 10 * 60 * 1000L) {
                refreshing = true;
                loadLiveVideos();
            }
            // Clearing the time to -1 stops the same pause from triggering another reload on the
            // next resume.
            ActionReporter.setPauseTime(-1);
            ActionReporter.getPauseTime();
        }
        Stat.getInstance().pageShow(TAG);
        PingBack.getInstance().showPage("gamelivelist",
                gameLive == null ? null : gameLive.getName(), null, null,
                null);
    }

    @Override
    public void onPause() {
        super.onPause();
        ActionReporter.setPauseTime(System.currentTimeMillis());
    }

    private void registerNetStatusListener() {
        Application.getInstance().getNetStatusReceiver().addListener(netStatusListener = new NetStatusReceiver.NetStatusListener() {
            @Override
            public void onNetworkChanged(int netType) {
                // Online, the tips are hidden if rows exist and page 1 is reloaded if the list is
                // empty, with a later successful load hiding the tips. Offline, the tips show only
                // when the list is empty, so existing rows stay readable.
                if (NetStatusReceiver.isNetworkAvailable()) {
                    if (adapter != null) {
                        if (adapter.getCount() > 0) {
                            noNetTipsView.setVisibility(View.GONE);
                        } else {
                            refreshing = true;
                            loadLiveVideos();
                            Stat.getInstance().getLiveVideoList(gameLive.getName(), "" + page,
                                    "netChange");
                        }
                    }
                } else {
                    if (adapter != null) {
                        if (adapter.getCount() > 0) {
                            noNetTipsView.setVisibility(View.GONE);
                        } else {
                            noNetTipsView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver holds listeners weakly: the field keeps this one while the fragment lives.
        Application.getInstance().getNetStatusReceiver().removeListener(netStatusListener);
        unregisterLiveReceiver();
        // Clears the stored pause time so the next fragment's onResume does not act on this one's
        // pause.
        ActionReporter.setPauseTime(-1);
        ToastUtils.cancel();
        // Cancelling by TAG drops the pending list requests so their responses do not reach this
        // destroyed fragment.
        RequestManager.getInstance().cancelAll(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // The root view is kept across view recreation, so the views and adapter are built once
        // and the loaded list survives when the view comes back.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.grid_refresh_load_layout, container, false);
            initViews();
        }
        return rootView;
    }

    protected void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.shelf_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);

        // Runs before the adapter exists. Because refreshing starts true, this asks for page 1,
        // and onVideoListLoaded fills the grid only once both adapter and gridView are set.
        loadLiveVideos();
        if (gameLive != null) {
            Stat.getInstance().getLiveVideoList(gameLive.getName(), "" + page, "firstLoad");
        }

        gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.listview);
        adapter = new GameInfoAdapter();

        headerView = View.inflate(getContext(), R.layout.grid_header_view, null);
        headerText = (TextView) headerView.findViewById(R.id.header_text);
        headerText.setText(gameLive == null ? "" : gameLive.getName());
        gridView.addHeaderView(headerView);

        loadMoreFooter = new GridLoadMoreFooter(getActivity());
        gridView.addFooterView(loadMoreFooter);
        // ScrollLoadListener drives the footer and calls onLoadMore. This fragment reports each
        // outcome back to it through onLoadComplete, onLoadFailed and onNoMoreData.
        scrollListener = new ScrollLoadListener(loadMoreFooter, this);

        gridView.setOnScrollListener(scrollListener);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Negative positions and the position equal to count + 1 are skipped. Any other
                // position is looked up in the adapter, and null items are ignored.
                if (position != adapter.getCount() + 1 && position >= 0) {
                    GameInfo item = (GameInfo) adapter.getItem(position);
                    if (item != null) {
                        Stat.getInstance().playOnlineLive(
                                gameLive.getName(),
                                item.getId(), item.getUrl(),
                                item.getTitle(), item.getCommentator(),
                                item.getSourcename(),
                                "gamelivelist");
                        Stat.getInstance().videoItemClick("game_list_live", item.getId());
                        // Broadcasts the clicked item as a string under the watched action, then
                        // hands the click to ADClickHandler with the list name.
                        Intent intent = new Intent("com.evrovan.gameworld.game.watched.action");
                        intent.putExtra("intent_watched_game", item.toString());
                        BroadcastUtils.sendBroadcast(getActivity(), intent);

                        ADClickHandler.handleClick(getActivity(), item, position, "gamelivelist");
                    }
                }
            }
        });

        noNetTipsView = (TextView) rootView.findViewById(R.id.no_net_tips);
        // The first tips state follows the current connectivity; later changes come from the
        // network listener and from successful loads.
        if (NetStatusReceiver.isNetworkAvailable()) {
            noNetTipsView.setVisibility(View.GONE);
        } else {
            noNetTipsView.setVisibility(View.VISIBLE);
        }
        noDataView = (TextView) rootView.findViewById(R.id.no_data);
    }

    private void setNoDataVisible(boolean visible) {
        if (noDataView != null) {
            noDataView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void loadMore() {
        // Paging continues only while fewer rows are shown than totalCount: 20 of 45 loads the
        // next page, while 45 of 45 tells the scroll listener the list is complete.
        if (adapter != null && adapter.getCount() < totalCount) {
            refreshing = false;
            loadLiveVideos();
            Stat.getInstance().getLiveVideoList(gameLive.getName(), "" + page, "loadMore");
        } else {
            if (scrollListener != null) {
                scrollListener.onNoMoreData();
            }
        }
    }

    public void loadLiveVideos() {
        // A refresh sets page to 1, and each load-more steps it to 2, then 3, and so on. The step
        // happens even when gameLive is null and no request is sent.
        if (!refreshing) {
            page++;
        } else {
            page = 1;
        }
        if (gameLive != null) {
            // This fragment is the listener, so results arrive in onResponse and failures in
            // onErrorResponse.
            ApiRequest<Video> request = RequestFactory.getLiveVideoList(gameLive.getName(), gameLive.getName(), page, this);
            RequestManager.getInstance().addRequest(request, TAG);
        }
    }

    @Override
    public void onResponse(Object response) {
        onVideoListLoaded((Video) response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A failed load-more undoes its page increment so a retry asks for the same page: if page
        // 3 fails, page returns to 2 and the next attempt requests 3 again.
        if (!refreshing) {
            page--;
        }
        if (!refreshing && scrollListener != null) {
            scrollListener.onLoadComplete();
        }
        if (scrollListener != null) {
            scrollListener.onLoadFailed();
        }
        // An error hides the no-data view rather than showing it, and leaves the existing rows in
        // place.
        setNoDataVisible(false);
    }

    public void onVideoListLoaded(Video result) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (result == null) {
            Toast.makeText(Application.getInstance(), "获取视频列表失败", Toast.LENGTH_SHORT).show();
        } else {
            if (result.getCommentators() != null && result.getCommentators().getGameinfo() != null &&
                    result.getCommentators().getGameinfo().size() > 0) {
                Stat.getInstance().getLiveVideoListOk(gameLive.getName());
                // Integer.parseInt throws NumberFormatException if the count string is null or not
                // a number.
                totalCount = Integer.parseInt(result.getCommentators().getAllnum());
                if (refreshing) {
                    if (adapter != null && gridView != null) {
                        adapter.setData(result.getCommentators().getGameinfo());
                        // Setting the adapter again after replacing the data rebinds the grid to
                        // the new first page.
                        gridView.setAdapter(adapter);
                        setNoDataVisible(false);
                    }
                } else {
                    if (adapter != null && gridView != null) {
                        adapter.addData(result.getCommentators().getGameinfo());
                        adapter.notifyDataSetChanged();
                        if (scrollListener != null) {
                            // Reports the finished append to the scroll listener.
                            scrollListener.onLoadComplete();
                        }
                    }
                }
                if (noNetTipsView != null) {
                    noNetTipsView.setVisibility(View.GONE);
                }
            } else {
                // An empty result shows the no-data view only on a refresh; an empty load-more
                // page leaves the list unchanged.
                if (refreshing) {
                    setNoDataVisible(true);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        loadLiveVideos();
        // page is read after loadLiveVideos has reset it, so a refresh is always logged as page 1.
        Stat.getInstance().getLiveVideoList(gameLive.getName(), "" + page, "refresh");
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }
}
