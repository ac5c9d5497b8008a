/*
 * Shows a paged grid of games from the network, with pull-to-refresh, loading of further pages
 * while scrolling, and a notice when there is no network. The first page is requested in onCreate,
 * before any view exists. Later requests come from a swipe, a title double-tap, the footer scroll
 * listener or a network change. The isRefreshing flag decides both the page number that
 * requestGameList sends and whether handleGameList replaces or appends the adapter's data, so it
 * must be set before each request. Tapping a game opens its detail activity and records
 * statistics.
 */
package com.evrovan.gameworld.ui.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.GameList;
import com.evrovan.gameworld.pojo.GameLive;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.PingBack;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.activity.GameListActivity;
import com.evrovan.gameworld.ui.activity.SearchActivity;
import com.evrovan.gameworld.ui.adapter.GameListAdapter;
import com.evrovan.gameworld.ui.view.TitleView;
import com.evrovan.gameworld.ui.view.gridview.GridLoadMoreFooter;
import com.fenrivio.zai.live.view.gridview.GridViewWithHeaderAndFooter;
import com.evrovan.gameworld.ui.view.gridview.LoadMoreListener;
import com.evrovan.gameworld.ui.view.gridview.ScrollLoadListener;

import java.util.Arrays;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement
 * {@link OnFragmentInteractionListener}.
 */
public class GameListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ResponseListener, LoadMoreListener {

    public static final String TAG = GameListFragment.class.getSimpleName();
    /**
     * True means the next request reloads page 1 and replaces the grid, and false means it fetches
     * the next page and appends it. It starts true so the request from onCreate loads page 1.
     */
    private boolean isRefreshing = true;
    /**
     * Number of the last page requested. It is incremented before a load-more request and
     * decremented if that request fails, so a retry asks for the same page.
     */
    private int page = 1;
    private final int pageSize = 100;
    /**
     * Has-next marker from the last server reply. Only the value "0" blocks loadMore, so the
     * initial "1" allows paging before any reply arrives.
     */
    private String hasNext = "1";
    private String param1;
    private String param2;

    private GameLive[] gameList;
    private GameListAdapter adapter;
    private GridViewWithHeaderAndFooter gridView;

    private GridLoadMoreFooter loadMoreFooter;
    private ScrollLoadListener scrollListener;
    /**
     * Set from getActivity() in onAttach and used for the bad-data toast.
     */
    private Context context;
    private TextView noNetTips;
    private TitleView titleView;

    private OnFragmentInteractionListener listener;
    private SwipeRefreshLayout refreshLayout;
    private NetStatusReceiver.NetStatusListener netStatusListener;

    public GameListFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because this request goes out before onCreateView, handleGameList null-checks
        // refreshLayout, adapter and gridView.
        requestGameList();
        registerNetReceiver();

        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }

        Stat.getInstance().pageShow(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View gameListView = inflater.inflate(R.layout.game_list_navagate_second, container, false);
        initViews(gameListView);
        return gameListView;
    }

    private void initViews(View gameListView) {
        titleView = (TitleView) gameListView.findViewById(R.id.gamelist_title);
        titleView.setOnTitleViewClickListener(new TitleView.TitleViewListener() {
            @Override
            public void onBackClicked(View view) {

            }

            @Override
            public void onTitleTextDoubleClicked(View view) {
                refreshToTop();
            }

            @Override
            public void onOptionClicked(View view) {

            }

            @Override
            public void onImageRightClicked(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });

        refreshLayout = (SwipeRefreshLayout) gameListView.findViewById(R.id.srl_gamelist);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);

        noNetTips = (TextView)gameListView.findViewById(R.id.tv_gamelist_no_net_tips);
        // The notice is set from the network state when the view is created. After that, the
        // network listener and successful responses update it.
        if(NetStatusReceiver.isNetworkAvailable()) {
            noNetTips.setVisibility(View.GONE);
        }else {
            noNetTips.setVisibility(View.VISIBLE);
        }
        gridView = (GridViewWithHeaderAndFooter) gameListView.findViewById(R.id.gvha_gamelist);
        adapter = new GameListAdapter();

        // The footer is added here, but the adapter is set on the grid only when the first page
        // arrives in handleGameList.
        loadMoreFooter = new GridLoadMoreFooter(getActivity());
        gridView.addFooterView(loadMoreFooter);

        // The scroll listener receives this fragment as its LoadMoreListener, which is how
        // onLoadMore is reached.
        scrollListener = new ScrollLoadListener(loadMoreFooter, this);
        gridView.setOnScrollListener(scrollListener);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored rather than opened.
                GameLive gameLive = (GameLive) adapter.getItem(position);
                if(gameLive == null) {
                    return;
                }
                openGameDetail(gameLive);
            }
        });
    }


    private void openGameDetail(GameLive gameLive) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), GameListActivity.class);
        Bundle data = new Bundle();
        // The game is passed as a Serializable extra under the key "intent_game_live_data".
        data.putSerializable("intent_game_live_data", gameLive);
        intent.putExtras(data);
        startActivity(intent);

        Stat.getInstance().gameColumnItemClick(gameLive.getName(), gameLive.getGameid(), gameLive.getCategory());
        PingBack.getInstance().showPage("catedetail", gameLive.getName(),"catelist",null,null);
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        requestGameList();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    protected void loadMore() {
        // With no adapter, or once the server has reported no more pages, the scroll listener is
        // told so and no request is sent. In that case page is left unchanged.
        if(adapter == null || "0".equals(hasNext)) {
            if(scrollListener != null) {
                scrollListener.onNoMoreData();
            }
            return;
        }
        isRefreshing = false;
        requestGameList();
    }

    public void requestGameList() {
        // Example: after page 3 has loaded, a load-more sets page to 4, while a refresh resets it
        // to 1 whatever it was.
        if(!isRefreshing) {
            page ++ ;
        } else {
            page = 1;
        }
        ApiRequest<GameList> request = RequestFactory.createGameListRequest(page, pageSize, this);
        // Tagged with TAG so that onDetach() can cancel every pending request of this fragment.
        RequestManager.getInstance().add(request,TAG);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Only a failed load-more rolls page back. If page 4 failed, page returns to 3 so the next
        // onLoadMore asks for 4 again. A failed refresh leaves page at 1.
        if(!isRefreshing) {
            page--;
        }
        // For a load-more the listener gets onLoadComplete before onLoadFailed, and for a refresh
        // it gets only onLoadFailed.
        if(!isRefreshing && scrollListener != null) {
            scrollListener.onLoadComplete();
        }
        if(scrollListener != null) {
            scrollListener.onLoadFailed();
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast relies on every request registered with this listener returning a GameList, as
        // the type parameter of createGameListRequest states.
        handleGameList((GameList) response);
    }

    public void handleGameList(GameList response) {
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // A null reply shows a failure toast and keeps the earlier hasNext and grid data.
        if(response == null) {
            Toast.makeText(getActivity(),"获取游戏列表失败",Toast.LENGTH_SHORT).show();
            return;
        }

        hasNext = response.getHas_next();
        gameList = response.getData_list();

        if(gameList != null) {
            // On refresh the adapter is set on the grid again, so the grid rebuilds from the new
            // list. On load-more the page is appended, and the scroll listener is told the load
            // ended so it can trigger the next one.
            if(isRefreshing) {
                if(adapter != null && gridView != null) {
                    adapter.setData(Arrays.asList(gameList));
                    gridView.setAdapter(adapter);
                }
            }else {
                if(adapter != null && gridView != null) {
                    adapter.addData(Arrays.asList(gameList));
                    adapter.notifyDataSetChanged();

                    if (scrollListener != null) {
                        scrollListener.onLoadComplete();
                    }
                }
            }
            // Any list that parsed, even an empty one, hides the no-network notice.
            if(noNetTips != null) {
                noNetTips.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(context, "返回数据有误", Toast.LENGTH_SHORT).show();
        }
    }


    private void registerNetReceiver() {
        Application.getInstance().getNetStatusReceiver().addListener(netStatusListener = new NetStatusReceiver.NetStatusListener() {
            @Override
            public void onNetworkChanged(int netType) {
                // When the network returns and the grid is still empty, a page-1 refresh starts.
                // With data already shown, the notice stays hidden whatever the network state, and
                // nothing happens before the adapter exists.
                if(NetStatusReceiver.isNetworkAvailable()) {
                    if(adapter != null) {
                        if(adapter.getCount() > 0) {
                            noNetTips.setVisibility(View.GONE);
                        } else {
                            isRefreshing = true;
                            requestGameList();
                        }
                    }
                } else {
                    if(adapter != null) {
                        if(adapter.getCount() > 0) {
                            noNetTips.setVisibility(View.GONE);
                        } else {
                            noNetTips.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }



    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts must implement the empty OnFragmentInteractionListener interface, and attaching to
        // any other context throws.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        this.context = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        RequestManager.getInstance().cancel(TAG);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver holds listeners weakly: the field keeps this one while the fragment lives.
        Application.getInstance().getNetStatusReceiver().removeListener(netStatusListener);
    }

    /**
     * Scrolls to the first item and shows the refresh spinner at once, then starts the actual
     * page-1 reload through onRefresh one second later on the main thread.
     */
    public void refreshToTop() {
        if(gridView != null) {
            gridView.setSelection(0);
        }
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        Application.getInstance().postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 1000L);
    }

    /**
     * Interface with no methods. onAttach only checks that the host implements it.
     */
    public interface OnFragmentInteractionListener {
    }

}
