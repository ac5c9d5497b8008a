/*
 * Lists a game's videos in pages, with pull-to-refresh, load-more at the end of the list and two
 * header rows. Each fetch goes through updatePage, which uses reloadFlag to restart at page 1 or
 * step to the next page before asking the server. bindVideos then replaces or appends to the list
 * and sets reloadFlag to false, so the next load-more appends. Requests are sent only while
 * loadStage is 1 and gameLive has a name, and they carry TAG so onDestroy can cancel them. A
 * network listener registered in onCreate reloads an empty list when the connection returns and
 * shows or hides the no-network tip.
 */
package com.evrovan.gameworld.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.GameLive;
import com.evrovan.gameworld.pojo.Video;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.PingBack;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.activity.SelectCommentatorActivity;
import com.evrovan.gameworld.ui.adapter.VideoListAdapter;
import com.fenrivio.zai.live.view.LoadMoreListView;
import com.fenrivio.zai.live.view.SettingItemView;
import com.evrovan.gameworld.utils.ADClickHandler;
import com.evrovan.gameworld.utils.BroadcastUtils;
import com.fenrivio.zai.live.utils.ToastUtils;

public class TabVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ResponseListener {

    private static final String TAG = TabVideoFragment.class.getSimpleName();
    private static final String ARG_GAME_LIVE = "fragment_video_game_live_data";

    /**
     * Read from the arguments in onCreate; its name selects the videos and is sent with the
     * statistics.
     */
    private GameLive gameLive; //游戏直播数据

    private View rootView;

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private VideoListAdapter adapter;

    private TextView noDataView; //无数据时显示
    private TextView noNetTips; //无网络时的提示
    private SettingItemView headerItem;

    /**
     * True means the next answer replaces the list from page 1; false means it is appended as the
     * next page.
     */
    private boolean reloadFlag = true;
    /**
     * The server's total item count, set from each answer that has items; load-more stops once the
     * list holds this many, and it stays 0 until such an answer arrives.
     */
    private int totalCount;

    /**
     * Requests and list statistics are made only while this is 1.
     */
    private int loadStage = 1;

    /**
     * The 1-based page last asked for.
     */
    private int page = 1;
    /**
     * Kept in a field so onDestroy can remove the same listener it added.
     */
    private NetStatusReceiver.NetStatusListener netStatusListener;

    public static TabVideoFragment newInstance(GameLive gameLive) {
        TabVideoFragment fragment = new TabVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_GAME_LIVE, gameLive);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameLive = (GameLive) getArguments().getSerializable(ARG_GAME_LIVE);
        }

        // Registered before the views exist; the listener checks adapter, so it does nothing until
        // initViews has built the list.
        registerNetworkListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        Stat.getInstance().pageShow(TAG);

        PingBack.getInstance().showPage("gameVideoList", gameLive == null ? null : gameLive.getName(), null, null, null);
    }

    private void registerNetworkListener() {
        Application.getInstance().getNetStatusReceiver().addListener(netStatusListener = new NetStatusReceiver.NetStatusListener() {
            @Override
            public void onNetworkChanged(int netType) {
                if (NetStatusReceiver.isNetworkAvailable()) {
                    // An empty list is reloaded from page 1 when the network returns; a list with
                    // items keeps them and only hides the tip.
                    if (adapter != null) {
                        if (adapter.getCount() > 0) {
                            noNetTips.setVisibility(View.GONE);

                        } else {
                            reloadFlag = true;
                            updatePage();

                            if (loadStage == 1) {
                                Stat.getInstance().getVideoList(gameLive.getName(), page + "", "refresh");
                            }
                        }

                    }

                } else {
                    if (adapter != null) {
                        if (adapter.getCount() > 0) {
                            noNetTips.setVisibility(View.GONE);

                        } else {
                            // The tip is shown only over an empty list; items already loaded stay
                            // visible without it.
                            noNetTips.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        RequestManager.getInstance().cancelRequests(TAG);
        // The receiver holds listeners weakly: the field keeps this one while the fragment lives.
        Application.getInstance().getNetStatusReceiver().removeListener(netStatusListener);

        // Cancels a toast this screen started, so it does not stay on screen after the fragment is
        // gone.
        ToastUtils.cancel();

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built once per fragment instance; later view creations return the same view without a
        // second first load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.list_refresh_load_layout, container, false);
            initViews();
        }

        return rootView;
    }

    protected void initViews() {
        //setup refresh layout
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.shelf_swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);
        refreshLayout.setOnRefreshListener(this);

        //Load more listener
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // reloadFlag starts true, so this asks for page 1; Volley delivers the answer later, after
        // the adapter below is in place.
        updatePage();

        if (loadStage == 1 && gameLive != null) {
            Stat.getInstance().getVideoList(gameLive.getName(), page + "", "firstLoad");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row right after the last video carries no item and is ignored.
                if (position == adapter.getCount() + 2) {
                    return;
                }

                // initHeader adds two header rows, the divider and headerItem, so list position 2
                // is video 0 and position 5 is video 3.
                int itemIndex = position - 2; //跨过header

                if (itemIndex >= 0) {
                    GameInfo stream = (GameInfo) adapter.getItem(itemIndex);

                    if (stream != null) {
                        // A stream marked invalid "1" whose type is "live" is reported as offline
                        // instead of being opened.
                        if (!TextUtils.isEmpty(stream.getInvalid()) && "1".equals(stream.getInvalid())
                                && !TextUtils.isEmpty(stream.getInfotype()) && "live".equals(stream.getInfotype())) {
                            ToastUtils.show(getActivity(), false, "该主播不在线哦~");

                        } else {
                            Stat.getInstance().playOnlineVideo(gameLive.getName(),
                                    stream.getId(), stream.getUrl(), stream.getTitle(), stream.getCommentator(), stream.getSourcename());

                            // Tells other parts of the app which stream was chosen, passing its
                            // string form.
                            Intent watchIntent = new Intent("com.evrovan.gameworld.game.watched.action");
                            watchIntent.putExtra("intent_watched_game", stream.toString());
                            BroadcastUtils.sendBroadcast(getActivity(), watchIntent);

                            //广告位点击处理
                            ADClickHandler.handleClick(getActivity(), stream, position, "gamelivelist");
                        }
                    }
                }
            }
        });

        initHeader();

        adapter = new VideoListAdapter(getActivity());
        listView.setAdapter(adapter);

        noNetTips = (TextView) rootView.findViewById(R.id.no_net_tips);
        if (NetStatusReceiver.isNetworkAvailable()) {
            noNetTips.setVisibility(View.GONE);

        } else {
            noNetTips.setVisibility(View.VISIBLE);

        }

        noDataView = (TextView) rootView.findViewById(R.id.no_data);

    }

    private void initHeader() {
        // Built with the application context rather than the activity.
        headerItem = new SettingItemView(Application.getInstance());
        headerItem.setIcon(R.drawable.icon_all_commentators);
        headerItem.setEnterMoreIcon(R.drawable.enter_more_orange);
        headerItem.setBackgroundColor(getResources().getColor(R.color.select_commentator_bar_bg));
        headerItem.setText("");
        headerItem.setTextColor(getResources().getColor(R.color.select_commentator_bar_title_text));
        headerItem.applyMode(3);
        headerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), SelectCommentatorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_game_live_data", gameLive);
                intent.putExtras(bundle);

                // Started through the activity with request code 1, so the result goes to the
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 1);
            }
        });

        View line = new View(getActivity());
        line.setBackgroundColor(getResources().getColor(R.color.select_commentator_header_line));
        // A divider one pixel high across the list width; added before headerItem, so it is the
        // first header row.
        line.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        listView.addHeaderView(line);

        headerItem.setBackgroundColor(getResources().getColor(R.color.search_result_list_normal));
        listView.addHeaderView(headerItem);
    }

    /**
     * With page at 3, a load-more sets reloadFlag false and this asks for page 4; a refresh sets
     * page to 1.
     */
    public void updatePage() {
        if (!reloadFlag) {
            page++;

        } else {
            page = 1;
        }

        if (loadStage == 1) {

            requestVideos();
        }

    }

    private void requestVideos() {

        // Without a game name nothing is sent, so the list stays empty and no answer arrives.
        if (gameLive != null && !TextUtils.isEmpty(gameLive.getName())) {
            // The game name goes in twice, and the answer comes back to onResponse or
            // onErrorResponse.
            ApiRequest<Video> request = RequestFactory.getVideos(gameLive.getName(), "", gameLive.getName(), page, this);
            RequestManager.getInstance().addRequest(request, TAG);
        }
    }

    private void loadMore() {
        listView.setLoadingText("");

        // With 40 videos shown and a total of 40, the footer reports all loaded instead of asking
        // for another page.
        if (adapter == null || adapter.getCount() >= totalCount) {

            listView.resetLoading();
            listView.setLoadingText("已经加载了全部数据");

        } else {
            reloadFlag = false;

            updatePage();

            if (loadStage == 1) {
                Stat.getInstance().getVideoList(gameLive.getName(), page + "", "loadMore");
            }

        }
    }

    @Override
    public void onResponse(Object response) {

        showVideos((Video) response);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        // The spinner is stopped whether the failed request came from a refresh, the first load or
        // load-more.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (!reloadFlag) {
            // The failed page is asked for again by the next load-more.
            page--;
            listView.resetLoading();

        }

        if (headerItem != null) {
            headerItem.setText("");
        }

        // Turns the footer into a tap-to-retry row.
        listView.setClickToLoad();

        // An error hides the empty-list message rather than showing it.
        setNoDataVisible(false);
    }

    public void showVideos(Video videoList) {
        // Any answer ends a refresh in progress, even one carrying no videos.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (videoList == null) {
            Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();

        } else {
            if (headerItem != null) {
                headerItem.setText("");
            }

            bindVideos(videoList);

        }
    }

    private void bindVideos(Video videoList) {
        if (loadStage == 1) {
            Stat.getInstance().getVideoListOk(gameLive.getName());
        }

        // First page: old items are dropped before the new ones are added.
        if (reloadFlag) {
            adapter.clear();

            // An answer with no items leaves totalCount as before and the list empty, so the
            // no-data view below is shown.
            if (videoList.getVideos() != null && videoList.getVideos().getGameinfo() != null && videoList.getVideos().getGameinfo().size() > 0) {
                this.totalCount = Integer.parseInt(videoList.getVideos().getAllnum());

                adapter.addData(videoList.getVideos().getGameinfo());
            }

            // From now on a load-more appends; page is back at 1, so the next load-more asks for
            // page 2.
            reloadFlag = false;

            page = 1;

            if (noNetTips != null) {
                noNetTips.setVisibility(View.GONE);
            }

            // The header row with the commentator entry is hidden while there are no videos.
            if (adapter != null && adapter.getCount() > 0) { //有数据时显示header，隐藏无数据提示
                setNoDataVisible(false);
                setHeaderVisible(true);

            } else {
                setNoDataVisible(true);
                setHeaderVisible(false);
            }
        } else {
            if (videoList.getVideos() != null && videoList.getVideos().getGameinfo() != null && videoList.getVideos().getGameinfo().size() > 0) {
                this.totalCount = Integer.parseInt(videoList.getVideos().getAllnum());

                adapter.addData(videoList.getVideos().getGameinfo());
            }

            if (noNetTips != null) {
                noNetTips.setVisibility(View.GONE);
            }
        }
        adapter.notifyDataSetChanged();

        // Lets the load-more footer trigger again for the next page.
        listView.resetLoading();
    }

    private void setHeaderVisible(boolean visible) {
        if (headerItem != null) {
            headerItem.setVisibility(visible ? View.VISIBLE : View.GONE);

        }
    }

    private void setNoDataVisible(boolean visible) {
        if (noDataView != null) {
            noDataView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down always restarts at page 1 and replaces the list once the answer comes.
        reloadFlag = true;
        updatePage();

        if (loadStage == 1) {
            Stat.getInstance().getVideoList(gameLive.getName(), page + "", "refresh");
        }

    }

    /**
     * 重置和加载，有数据时不需要重置
     */
    public void resetAndReload() {
        // Does nothing when the list already has items; otherwise restarts the first load from
        // page 1 with loadStage set back to 1.
        if (adapter == null || adapter.getCount() <= 0) {
            reloadFlag = true;
            loadStage = 1;
            page = 1;

            updatePage();
        }
    }

}
