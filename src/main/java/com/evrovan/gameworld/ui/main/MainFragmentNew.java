/*
 * Runs a home screen whose pull-to-refresh grid shows a concern list followed by paged
 * recommendations. onCreateView calls initViews and then refresh(), which sends two independent
 * requests: the concern list, and page 1 of the recommend list. Each handler stores its data in
 * MainDataManager and calls updateViews to rebuild the grid. Load-more turns on only after a
 * recommend page arrives; scrolling then reaches onLoadMore → loadMoreData, which requests the
 * next page and passes the result to dataAdapter.onMoreDataLoaded. The receiver registered in
 * onCreate and removed in onDestroy lets other components scroll the list to the top.
 */
package com.evrovan.gameworld.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.ad.AdManager;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.DataInfo;
import com.evrovan.gameworld.pojo.DataItem;
import com.evrovan.gameworld.pojo.MainConcernDatas;
import com.evrovan.gameworld.pojo.MainConcernList;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.PingBack;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.activity.SearchActivity;
import com.evrovan.gameworld.ui.main.item.ListItem;
import com.evrovan.gameworld.ui.main.item.RecommendItem;
import com.evrovan.gameworld.ui.pulldown.GouzaiPullDownHeaderView;
import com.evrovan.gameworld.ui.view.TitleView;
import com.fenrivio.zai.live.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentNew extends Fragment {

    public static final String TAG = MainFragmentNew.class.getSimpleName();

    private View rootView;
    private PtrClassicFrameLayout ptrFrame;
    private RecyclerView recyclerView;

    /**
     * Copy of dataAdapter.getGridItems() taken in updateViews; the span-size lookup indexes it by
     * adapter position, so it has to match the items the adapter currently shows.
     */
    private List<ListItem> gridItems;

    private GameListAdapter listAdapter;
    /**
     * Built on listAdapter's own item list, so changes it makes appear once
     * listAdapter.refreshHeader/refreshList run.
     */
    MainDataManager dataAdapter;

    MyReceiver receiver;

    private TitleView titleView;
    private TextView m_noNetTips;

    /**
     * Static, so every instance shares the paging state; pageIndex is the last recommend page
     * requested, reset to 1 by refresh and raised by one in loadMoreData.
     */
    public static int pageIndex = 1, pageSize = 10;

    private Listener listener;

    public MainFragmentNew() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_main, null);

        // initViews must run first because refresh() uses listAdapter, ptrFrame and dataAdapter,
        // which initViews creates.
        initViews();

        refresh();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Load-more is switched off while reloading so no page request mixes with the new data; it is
     * switched back on in handleRecommendList.
     */
    private void refresh() {
        listAdapter.setLoadMoreEnabled(false);
        ptrFrame.refreshComplete();
        loadConcernList();  //获取主页用户关注列表
        dataAdapter.clear();
        // Reset before loadRecommendList because that request reads pageIndex when it is built.
        pageIndex = 1;
        loadRecommendList();  //获取推荐列表
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This receiver is unregistered and set to null in onDestroy(). Both actions here must match the
        // strings checked in MyReceiver.onReceive.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovan.gameworld.del.offline.live.action");
        filter.addAction("action_mian_anchor_collapse");
        getActivity().registerReceiver(receiver, filter);

        Stat.getInstance().pageShow(TAG);
    }

    //分页加载更多推荐数据
    public void loadMoreData(final GameListAdapter adapter) {
        // The page number is raised before the request is built, so after a refresh (page 1) the
        // first load-more asks for page 2.
        MainFragmentNew.pageIndex = MainFragmentNew.pageIndex + 1;
        ApiRequest<DataInfo> dataInfoApiRequest = RequestFactory.createRecommendListRequest(new ResponseListener<DataInfo>() {
            @Override
            public void onResponse(DataInfo response) {
                handleDataInfo(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                dataAdapter.onMoreDataLoaded(adapter, null, false);

            }

            // A null response, null data or an empty list all report (null, false), the same as a
            // network error; only a non-empty list is wrapped in RecommendItems and reported with
            // true.
            public void handleDataInfo(DataInfo response) {
                List<ListItem> items = null;
                if (response != null && response.getDatas() != null) {
                    List<DataItem> gameItems = response.getDatas();
                    if (gameItems.size() > 0) {
                        items = new ArrayList<>();
                        for (DataItem recommendItem : gameItems) {
                            items.add(new RecommendItem(recommendItem, getActivity()));
                        }
                        dataAdapter.onMoreDataLoaded(adapter, items, true);
                    } else {
                        dataAdapter.onMoreDataLoaded(adapter, null, false);
                    }
                } else {
                    dataAdapter.onMoreDataLoaded(adapter, null, false);
                }
            }
        }, pageIndex, MainFragmentNew.pageSize);
        RequestManager.getInstance().addRequest(dataInfoApiRequest, "loadMoreData");
        // Reports the page number just requested, as a string.
        PingBack.getInstance().hpPage(pageIndex + "");
    }

     /**
     * 刷新布局
     */
    private void updateViews() {
        // Takes a fresh gridItems copy before refreshing the list, so the span lookup sees the new
        // positions; the no-network tip is hidden because data has arrived.
        AdManager.getInstance().refresh();
        gridItems = dataAdapter.getGridItems();
        listAdapter.refreshHeader();
        listAdapter.refreshList();
        showNoNetTips(false);
    }

    private void initViews() {
        // listAdapter has to exist before dataAdapter, which is handed the adapter's item list.
        listAdapter = new GameListAdapter(true);
        dataAdapter = new MainDataManager(listAdapter.getItems(), getActivity());

        ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.fragment_rotate_header_with_text_view_frame);


        // header
        final GouzaiPullDownHeaderView header = new GouzaiPullDownHeaderView(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        PtrFrameLayout.LayoutParams layoutParams = new PtrFrameLayout.LayoutParams(-1, -2);
        header.setLayoutParams(layoutParams);
        // setUp installs the header's tension indicator on ptrFrame, which the header later reads
        // to drive its animation.
        header.setUp(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        final ImageView floadArrow = (ImageView) rootView.findViewById(R.id.float_arrow);

        // Keeps the refreshing header on screen for at least 2000 ms, even when refresh() calls
        // refreshComplete sooner.
        ptrFrame.setLoadingMinTime(2000);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no network, no request is made. Only ptrFrame.refreshComplete() runs and a toast is
                // shown.
                if (NetStatusReceiver.isNetworkAvailable()) {
                    refresh();
                } else {
                    ptrFrame.refreshComplete();
                    ToastUtils.makeText(getActivity(), false, getString(R.string.string_http_data_busy)).show();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed when the list has no children. It is also allowed when getChildAdapterPosition()
                // gives 0 for the first child and that child's top equals the top padding.
                return recyclerView.getChildCount() <= 0
                        || (recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) == 0
                        && recyclerView.getChildAt(0).getTop() == recyclerView.getPaddingTop());
            }
        });

        listAdapter.setOnLoadMoreListener(new GameListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData(listAdapter);
            }
        });

        LoadMoreHelper loadMoreHelper = new LoadMoreHelper(listAdapter, floadArrow);
        loadMoreHelper.attach(recyclerView);

        // Four columns; each item states its width through getSpanSize, so 4 fills a row, 2 half a
        // row and 1 a quarter.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),4);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return gridItems.get(position).getSpanSize();
            }
        });

        recyclerView.setLayoutManager(manager);


        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Runs every time a child is laid out, so the backgrounds set here are applied
                // again when a recycled view lands in a different column.
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = params.getSpanSize();
                int spanIndex = params.getSpanIndex();
                // 占两列且标记为23的条目：左右两列之间留出间距
                if (spanSize == 2) {
                    Object tag = view.getTag();
                    // The tag must be an Integer; the cast fails on any other tagged type.
                    if (tag != null && 23 == ((Integer) tag).intValue()) {
                        // An item starting in column 0 gets 5 px on its right and any other gets 5
                        // px on its left, leaving 10 px between two such items side by side.
                        if (spanIndex == 0) {
                            outRect.right = 5;
                        } else {
                            outRect.left = 5;
                        }
                    }
                }
                // 占一列的条目：最左和最右列加阴影背景
                if (spanSize == 1) {
                    // Column 0 gets the left shadow, column 3 the right shadow, and columns 1 and
                    // 2 plain white.
                    if (spanIndex == 0) {
                        view.setBackgroundResource(R.drawable.follow_shadow_left);
                    } else if (spanIndex == 3) {
                        view.setBackgroundResource(R.drawable.follow_shadow_right);
                    } else {
                        view.setBackgroundColor(Color.WHITE);
                    }
                }
            }
        });

        recyclerView.setAdapter(listAdapter);

        // 标题栏
        titleView = (TitleView) rootView.findViewById(R.id.title);
        titleView.setOnTitleViewClickListener(new TitleView.TitleViewListener() {
            @Override
            public void onBackClicked(View view) {

            }

            @Override
            public void onTitleTextDoubleClicked(View view) {
                // Double-tapping the title jumps the list back to the first item.
                scrollToTop();
            }

            @Override
            public void onOptionClicked(View view) {
            }

            @Override
            public void onImageRightClicked(View view) {
                // The right-hand title image opens SearchActivity.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        m_noNetTips = (TextView) rootView.findViewById(R.id.no_net_tips);
    }




    public void loadConcernList() {
        ApiRequest<MainConcernList> mainConcernListApiRequest = RequestFactory.createMainConcernListRequest(new ResponseListener<MainConcernList>() {
            @Override
            public void onResponse(MainConcernList response) {
                handleMainConcernList(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The tip is shown only when nothing is loaded yet; a failed request while data is
                // shown leaves the screen unchanged.
                if (MainFragmentNew.this.dataAdapter != null && !dataAdapter.hasData()) {
                    showNoNetTips(true);
                }
            }

            // The stored data and views change only for a non-empty list; a null or empty response
            // keeps what is already shown.
            public void handleMainConcernList(MainConcernList response) {
                if (response != null
                        && response.getDatas() != null
                        && ((MainConcernDatas) response.getDatas()).getZhubos() != null
                        && ((MainConcernDatas) response.getDatas()).getZhubos().size() > 0) {
                    dataAdapter.setConcernList(((MainConcernDatas) response.getDatas()).getZhubos());
                    /*更新主框架*/
                    updateViews();
                }
            }
        });
        RequestManager.getInstance().addRequest(mainConcernListApiRequest, "getMainConcernList");
    }

    private void loadRecommendList() {
        ApiRequest<DataInfo> recommendListApiRequest = RequestFactory.createRecommendListRequest(new ResponseListener<DataInfo>() {
            @Override
            public void onResponse(DataInfo response) {
                handleRecommendList(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (MainFragmentNew.this.dataAdapter != null && !dataAdapter.hasData()) {
                    showNoNetTips(true);
                }

            }

            public void handleRecommendList(DataInfo response) {
                if (response != null
                        && response.getDatas() != null) {
                    List<DataItem> gameItems = response.getDatas();
                    // Only null is rejected here, so an empty list is still stored and displayed.
                    dataAdapter.setRecommendList(gameItems);
                    updateViews();
                    // Paging starts only after the first page has been applied.
                    listAdapter.setLoadMoreEnabled(true);
                }
            }
        }, pageIndex, pageSize);
        RequestManager.getInstance().addRequest(recommendListApiRequest, "getRecommendListData");
        PingBack.getInstance().hpPage(pageIndex + "");
    }

    public void scrollToTop() {
        // Guards calls made before onCreateView has created the list.
        if (recyclerView != null) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    //显示或隐藏无网络提示
    private void showNoNetTips(boolean visible) {
        // Visibility changes only when it differs from the requested state; before initViews the
        // field is null and nothing happens.
        if (m_noNetTips != null) {
            if (visible && m_noNetTips.getVisibility()!= View.VISIBLE) {
                m_noNetTips.setVisibility(View.VISIBLE);
            } else if (false == visible &&  m_noNetTips.getVisibility()== View.VISIBLE) {
                m_noNetTips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Setting receiver to null after unregistering keeps a second onDestroy from unregistering
        // twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }

    }


    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.evrovan.gameworld.del.offline.live.action".equals(action)) {
                intent.getStringExtra("game_id");
            } else if ("action_mian_anchor_collapse".equals(action)) {
                // Scrolls to the first item without animation when the collapse action is
                // broadcast.
                recyclerView.scrollToPosition(0);
            }
        }
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
    }
}
