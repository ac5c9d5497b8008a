/*
 * Shows a pageable list of video anchors with an embedded player, pull-to-refresh and load-more.
 * requestVideoAnchors fetches the first page and replaces the adapter's rows, and
 * requestMoreVideoAnchors pages on from lastOrderId and appends. Both record hasNext, which
 * loadMore checks before asking again. A listener registered in onCreate and removed in onDestroy
 * reacts to connectivity changes by hiding the no-network tip or refetching an empty list.
 * Lifecycle callbacks pass page show, hide and release on to the VideoPlayerController, and every
 * request carries FRAGMENT_TAG so onDestroyView can cancel them.
 */
package com.evrovan.gameworld.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.player_new.VideoPlayerController;
import com.evrovan.gameworld.pojo.VideoAnchor;
import com.evrovan.gameworld.pojo.VideoAnchorListData;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.activity.MainActivity;
import com.evrovan.gameworld.ui.adapter.VideoAnchorAdapter;
import com.fenrivio.zai.live.view.LoadMoreListView;
import com.evrovan.gameworld.ui.view.TitleView;
import com.fenrivio.zai.live.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoAnchorFragment extends BackHandledFragment  implements  SwipeRefreshLayout.OnRefreshListener{

    /**
     * Used both as the page name for statistics in onResume and as the tag that groups this
     * fragment's network requests for cancelAll.
     */
    public static final String FRAGMENT_TAG = VideoAnchorFragment.class.getSimpleName();
    private View rootLayout;
    private SwipeRefreshLayout swipeRefresh;
    private TitleView titleView;
    private View mainBottomView;
    private LoadMoreListView listView;
    private VideoAnchorAdapter adapter;

    private VideoPlayerController playerController;

    /**
     * Shared monitor for requestVideoAnchors and requestMoreVideoAnchors, so building and queueing
     * one request never interleaves with the other.
     */
    Object lock = new Object();
    /**
     * Whether the server reported another page; false until a response arrives, so a load-more
     * before the first page makes no request.
     */
    private AtomicBoolean hasNext = new AtomicBoolean(false);
    /**
     * Paging cursor: the order id of the last loaded anchor, sent as the start of the next page.
     * While it is empty, requestMoreVideoAnchors sends "-1" as the first page does.
     */
    private String lastOrderId = "";
    private TextView noNetTips;
    private NetStatusReceiver.NetStatusListener netStatusListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNetStatusListener();

        // The host must implement BackHandledInterface or creation fails here; initViews also
        // casts the host to MainActivity.
        if (!(getActivity() instanceof BackHandledInterface)){
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
        else{
            this.backHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Stat.getInstance().pageShow(FRAGMENT_TAG);
        if (playerController != null) playerController.onPageShow();
    }

    public void pausePlayer() {
        if (playerController != null) playerController.pause();
    }

    private void registerNetStatusListener(){
        // Registered before any view exists; until initViews assigns adapter, the null checks make
        // network changes do nothing.
        Application.getInstance().getNetStatusReceiver().addListener(netStatusListener = new NetStatusReceiver.NetStatusListener() {
            @Override
            public void onNetworkChanged(int status) {
                if (NetStatusReceiver.isNetworkAvailable()){
                    if(adapter != null){
                        int count = adapter.getCount();
                        // With rows already shown the tip is hidden; with an empty list, regaining
                        // the network triggers a first-page fetch.
                        if(count > 0){
                            noNetTips.setVisibility(View.GONE);
                        }else{
                            requestVideoAnchors();
                        }
                    }
                }else{
                    if(adapter != null){
                        int count = adapter.getCount();
                        // The list counts as empty when the adapter has no rows or only as many as
                        // the list's header and footer views, e.g. a count of 1 with no header and
                        // one footer shows the tip.
                        if(count <= 0 || count == listView.getHeaderViewsCount() + listView.getFooterViewsCount()){
                            noNetTips.setVisibility(View.VISIBLE);
                        }else{
                            noNetTips.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean visible) {
        super.onHiddenChanged(visible);
        // The framework passes true when the fragment becomes hidden, so the player is told only
        // about hiding; being shown again does not reach the player here.
        if (visible) {
            if (playerController != null) playerController.onPageHide();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping also reports the page as hidden, the counterpart of onPageShow in onResume.
        if (playerController != null) playerController.onPageHide();
    }

    @Override
    public void onDestroyView() {
        // The player is released before the superclass call. A list request still pending is
        // dropped with the views it would fill; the next onCreateView asks again.
        if (playerController != null) playerController.release();
        RequestManager.getInstance().cancelAll(FRAGMENT_TAG);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver holds listeners weakly: the field keeps this one while the fragment lives.
        Application.getInstance().getNetStatusReceiver().removeListener(netStatusListener);
        ToastUtils.cancel();
    }

    @Override
    public boolean handleBackPressed() {
        // Returns true only when the press was used to leave full-screen playback; false lets the
        // host handle it.
        boolean ret = false;
        if (playerController != null && playerController.isFullScreen()) {
            playerController.exitFullScreen();
            ret = true;
        }
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_anchor_fragment, container, false);
        initViews(view);
        return view;
    }

    protected void initViews(View view) {
        rootLayout = view.findViewById(R.id.rl_layout);

        swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.shelf_swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.bar_blue, R.color.bar_orange,
                R.color.bar_red, R.color.bar_green);

        titleView = (TitleView)view.findViewById(R.id.mine_title);
        titleView.setOnTitleViewClickListener(new TitleView.TitleViewListener() {
            @Override
            public void onBackClicked(View v) {
            }

            @Override
            public void onTitleTextDoubleClicked(View v) {
                refreshList();
            }

            @Override
            public void onOptionClicked(View v) {
            }

            @Override
            public void onImageRightClicked(View v) {

            }
        });

        /**
         swipeRefresh实现的下拉刷新代码
         */
        swipeRefresh.setOnRefreshListener(this);

        listView = (LoadMoreListView)view.findViewById(R.id.listview);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Offline only adds a toast; loadMore still runs.
                if (!NetStatusReceiver.isNetworkAvailable()){
                    ToastUtils.show(getActivity(), false, "网络状态异常，请检查网络设置");
                }
                loadMore();
            }
        });

        // The first page is queued before adapter and noNetTips are assigned below, while its
        // callbacks use both.
        requestVideoAnchors();

        // Requires the host to be MainActivity; its navigation bar is hidden in landscape by
        // onConfigurationChanged.
        mainBottomView = ((MainActivity)getActivity()).navigationBar;
        // The controller receives the list's scroll events and is handed to the adapter as well.
        playerController = new VideoPlayerController(getActivity(), rootLayout, listView);
        adapter = new VideoAnchorAdapter(getActivity(), playerController);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(playerController);

        // Initial visibility follows current connectivity: offline hides the list behind the
        // no-network tip.
        noNetTips = (TextView)view.findViewById(R.id.no_net_tips);
        //未连接网络时初始化
        if (NetStatusReceiver.isNetworkAvailable()){
            listView.setVisibility(View.VISIBLE);
            noNetTips.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.GONE);
            noNetTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @Description 请求当前视频主播列表
     */
    public void requestVideoAnchors(){
        synchronized (lock) {
            // Always asks for the first page with cursor "-1" and page size "20"; a non-empty
            // result replaces the adapter's rows.
            ApiRequest<VideoAnchorListData> apiRequest = RequestFactory.getVideoAnchorList("-1", "20", "0","0",new ResponseListener() {

                @Override
                public void onResponse(Object response) {

                    onVideoAnchorsLoaded((VideoAnchorListData) response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    listView.resetLoading();
                    listView.setClickToLoad();
                    int count = adapter.getCount();
                    // After a failure the list is treated as empty if the adapter holds nothing
                    // beyond the header and footer count; then the tip shows only when offline,
                    // otherwise the list stays visible with its click-to-load footer.
                    if(count <= 0 || count == listView.getHeaderViewsCount() + listView.getFooterViewsCount()){
                        if (NetStatusReceiver.isNetworkAvailable()){
                            listView.setVisibility(View.VISIBLE);
                            noNetTips.setVisibility(View.GONE);
                        }else{
                            listView.setVisibility(View.GONE);
                            noNetTips.setVisibility(View.VISIBLE);
                        }
                    }else{
                        listView.setVisibility(View.VISIBLE);
                        noNetTips.setVisibility(View.GONE);
                    }
                }

                /**
                 * @Description 请求当前视频主播回调处理
                 * @param videoAnchorListData
                 */
                public void onVideoAnchorsLoaded(VideoAnchorListData videoAnchorListData){
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    // A null body counts as failure: a toast, then visibility by connectivity,
                    // keeping any rows already shown.
                    if (videoAnchorListData == null){
                        Toast.makeText(getActivity(), "获取视频主播列表失败", Toast.LENGTH_SHORT).show();
                        //没有数据时初始化
                        if (NetStatusReceiver.isNetworkAvailable()){
                            listView.setVisibility(View.VISIBLE);
                            noNetTips.setVisibility(View.GONE);
                        }else{
                            listView.setVisibility(View.GONE);
                            noNetTips.setVisibility(View.VISIBLE);
                        }
                    }else{
                        List<VideoAnchor> data = videoAnchorListData.getData_list();
                        // An empty page leaves the previous rows in place; a non-empty one
                        // replaces them and moves the cursor, e.g. 20 rows whose last order id is
                        // 137 make lastOrderId "137".
                        if (data != null && data.size() > 0) {
                            lastOrderId = "" + data.get(data.size() - 1).getOrder_id();
                            adapter.setData(data);
                            adapter.notifyDataSetChanged();
                        }

                        listView.setVisibility(View.VISIBLE);
                        noNetTips.setVisibility(View.GONE);
                        // hasNext is set from every non-null response, even one with no rows, and
                        // gates later loadMore calls.
                        hasNext.set(videoAnchorListData.getHas_next());
                        listView.resetLoading();
                        if (!hasNext.get()){
                            listView.setLoadingText("已经加载了全部数据");
                        }
                    }
                }
            });
            RequestManager.getInstance().addRequest(apiRequest, FRAGMENT_TAG);
        }
    }

    /**
     * @Description 请求当前更多视频主播列表
     */
    public void requestMoreVideoAnchors(){
        synchronized (lock) {
            // Pages on from the cursor, falling back to "-1" when nothing has been loaded yet.
            ApiRequest<VideoAnchorListData> apiRequest = RequestFactory.getVideoAnchorList(TextUtils.isEmpty(this.lastOrderId) ? "-1" : this.lastOrderId, "20", "0", "0", new ResponseListener() {

                @Override
                public void onResponse(Object response) {

                    onVideoAnchorsLoaded((VideoAnchorListData) response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed page leaves hasNext and lastOrderId unchanged, so the next
                    // load-more asks for the same page again.
                    listView.resetLoading();
                    //点击加载更多
                    listView.setClickToLoad();
                }

                /**
                 * @Description 请求当前更多视频主播回调处理
                 * @param videoAnchorListData
                 */
                public void onVideoAnchorsLoaded(VideoAnchorListData videoAnchorListData) {
                    if (videoAnchorListData == null) {
                        Toast.makeText(getActivity(), "获取更多视频主播列表失败", Toast.LENGTH_SHORT).show();
                    } else {
                        if (adapter != null) {
                            List<VideoAnchor> data = videoAnchorListData.getData_list();
                            if (data != null && data.size() > 0) {
                                // Appends, then moves the cursor to the new last row so the
                                // following request starts after it.
                                adapter.addData(data);
                                adapter.notifyDataSetChanged();
                                lastOrderId = "" + data.get(data.size() - 1).getOrder_id();
                            }
                        }
                        listView.resetLoading();
                        hasNext.set(videoAnchorListData.getHas_next());
                        if (!hasNext.get()) {
                            listView.setLoadingText("已经加载了全部数据");
                        }
                    }
                }
            });
            RequestManager.getInstance().addRequest(apiRequest, FRAGMENT_TAG);
        }
    }


    /**
     * 加载更多
     */
    private void loadMore() {
        // Shows the loading label first; with no adapter or no further page it is at once replaced
        // by the all-loaded text and no request is made.
        listView.setLoadingText("加载中...");
        if (adapter != null && hasNext.get()) {
            requestMoreVideoAnchors();
        } else {
            listView.resetLoading();
            listView.setLoadingText("已经加载了全部数据");
        }
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner started by the swipe is stopped here, since no request will stop
        // it.
        if (NetStatusReceiver.isNetworkAvailable()){
            //执行下拉刷新
            requestVideoAnchors();
        }else{
            //未连接网络，关闭操作，提示文字“网络状态异常，请检查网络设置”
            if(swipeRefresh.isRefreshing()){
                swipeRefresh.setRefreshing(false);
            }
            ToastUtils.show(getActivity(), false, "网络状态异常，请检查网络设置");
        }

    }

    /**
     * 点击刷新列表
     */
    public void refreshList(){
        // Triggered by double-clicking the title: scrolls to the top, shows the spinner, and
        // refetches; the response or error callback hides the spinner.
        if(listView != null){
            listView.setSelection(0);
        }
        if(swipeRefresh != null){
            swipeRefresh.setRefreshing(true);
        }
        requestVideoAnchors();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the current resource configuration: landscape hides the title and navigation bar
        // and makes the list INVISIBLE, keeping its layout space, and portrait shows all three
        // again.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            if (mainBottomView != null) mainBottomView.setVisibility(View.VISIBLE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleView.setVisibility(View.GONE);
            listView.setVisibility(View.INVISIBLE);
            if (mainBottomView != null) mainBottomView.setVisibility(View.GONE);
        }
    }


}
