/*
 * Builds the followed-commentators list. It fetches follow data from the server and flattens it
 * into one list of GameInfo rows, in which headers, dividers and a footer are synthetic GameInfo
 * entries whose item type is a layout id, then shows that list through MyConcernAdapter in a
 * RecyclerView. onAttach must run first: it captures the host as OnFragmentInteractionListener,
 * which initAdapter hands to the adapter weakly. It also registers a receiver that patches a
 * single row when a follow-change broadcast arrives. Pull-to-refresh repeats loadConcernData, and
 * each successful load also starts a thread that syncs the database with the response.
 */
package com.evrovan.gameworld.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.db.FollowDao;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.MyConcernData;
import com.evrovan.gameworld.pojo.MyConcernDataItem;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.service.FollowDbSyncThread;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.activity.CommentatorActivity;
import com.evrovan.gameworld.ui.adapter.MyConcernAdapter;
import com.fenrivio.zai.live.view.LoadingViewWithText;
import com.evrovan.gameworld.ui.view.ScrollStateHolder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 我的关注
 */
public class TabMyConcernFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = TabMyConcernFragment.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;// 列表
    private LinearLayoutManager layoutManager;// 线性布局管理器
    private MyConcernAdapter myConcernAdapter;// 我的关注列表适配器
    private TextView noNetTipsView;

    /**
     * Shared with the adapter in initAdapter.
     */
    ScrollStateHolder scrollStateHolder = new ScrollStateHolder();

    private LoadingViewWithText loadingView;

    private String param1;
    private String param2;

    /**
     * Set in onAttach from the host activity and cleared in onDetach.
     */
    private OnFragmentInteractionListener fragmentListener;
    private BroadcastReceiver followReceiver;
    /**
     * Created in onCreate, passed to the adapter, and cleared in onDetach.
     */
    private FollowDao followDao;
    /**
     * The list's height after its first layout, recorded by the one-shot layout listener in
     * initAdapter.
     */
    private int listHeight;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.

     * @return A new instance of fragment TabMyConcernFragment.
     */
    public static TabMyConcernFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments bundle and are read back in onCreate.
        TabMyConcernFragment fragment = new TabMyConcernFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
        // onAttach has already run at this point, so getActivity() returns the host.
        followDao = new FollowDao(getActivity(), GameInfo.class);
    }

    private View rootView;// 页面根View

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // The root view is cached, so the views, the adapter and the first load happen only on the
        // first onCreateView; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_my_concern, container, false);
            initViews();
            // initAdapter needs the recyclerView from initViews and ends by starting the first
            // load.
            initAdapter();
        }
        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.shelf_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);
        layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        noNetTipsView = (TextView) rootView.findViewById(R.id.no_net_tips);
        if (NetStatusReceiver.isNetworkAvailable()) {
            noNetTipsView.setVisibility(View.GONE);
        } else {
            noNetTipsView.setVisibility(View.VISIBLE);
        }

        loadingView = (LoadingViewWithText) rootView.findViewById(R.id.loadingViewWithText);
        // The loading view stays visible until the first request finishes, whether it succeeds or
        // fails.
        loadingView.setVisibility(View.VISIBLE);
    }

    private void initAdapter() {
        // onAttach runs before onCreateView, so fragmentListener is already the host activity when
        // the adapter receives its weak reference.
        myConcernAdapter = new MyConcernAdapter(getActivity(), followDao, new WeakReference<OnFragmentInteractionListener>(fragmentListener));
        myConcernAdapter.setScrollStateHolder(scrollStateHolder);
        myConcernAdapter.setOnItemClickListener(new MyConcernAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (myConcernAdapter != null) {
                    // The clicked position indexes straight into the flat list built by
                    // showConcernData, so header and divider rows count as positions.
                    GameInfo gameInfo = (GameInfo) myConcernAdapter.getData().get(position);
                    if (gameInfo != null) {
                        int itemType = gameInfo.getItemType();
                        // Headers, dividers, the blank footer and followed-commentator rows
                        // (live_whole) do nothing on click. Recommended rows log a stat and then
                        // open CommentatorActivity, as does any other type.
                        if (itemType == R.layout.my_concern_main_divider
                                || itemType == R.layout.my_concern_sub_divider
                                || itemType == R.layout.my_concern_all_offline
                                || itemType == R.layout.my_concern_rec_divider
                                || itemType == R.layout.my_concern_no_concern_header
                                || itemType == R.layout.my_concern_live_whole
                                || itemType == R.layout.my_concern_blank) {
                            return;
                        } else if (itemType == R.layout.my_concern_rec_item) {
                            Stat.getInstance().jsDetail(gameInfo.getCommentator(), gameInfo.getJsid(), gameInfo.getLiveid(), gameInfo.getName(), "my_follow_recommend");
                        }
                    }

                    Intent intent = new Intent(getActivity(), CommentatorActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_game_info", gameInfo);
                    // The position travels under the same key the follow receiver reads back, so a
                    // later follow-change broadcast can point at this row.
                    intent.putExtra("com.evrovan.gameworld.position.followUnFollow.commentator.action", position);
                    intent.putExtras(bundle);
                    intent.putExtra("pingback_refer_type_intent_key", "myfollow");
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(myConcernAdapter);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once: it records the height after the first layout and then removes itself,
                // choosing the removal method by API level.
                listHeight = recyclerView.getHeight();
                if (Build.VERSION.SDK_INT > 16) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        loadConcernData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 宿主Activity必须实现OnFragmentInteractionListener接口监听Fragment与Activity的交互
        if (context instanceof OnFragmentInteractionListener) {
            fragmentListener = (OnFragmentInteractionListener) context;
        } else {
            // A host that does not implement the interface fails at attach time.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        followReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The row is patched only when the position lies inside the data and the item
                // there is the same commentator as the broadcast one. That way a list reloaded in
                // the meantime does not get another commentator's state.
                Integer changedPosition = intent.getIntExtra("com.evrovan.gameworld.position.followUnFollow.commentator.action", -1);
                GameInfo sourceGameInfo = (GameInfo) intent.getSerializableExtra("intent_game_info");
                if (changedPosition >= 0 && recyclerView != null && sourceGameInfo != null
                        && myConcernAdapter != null && myConcernAdapter.getData() != null
                        && myConcernAdapter.getData().size() > 0
                        && changedPosition < myConcernAdapter.getData().size()
                        && myConcernAdapter.getData().get(changedPosition) != null) {
                    GameInfo destGameInfo = (GameInfo) myConcernAdapter.getData().get(changedPosition);
                    // 保证为同一主播
                    if (destGameInfo != null && sourceGameInfo.isTheSameCommentator(destGameInfo)) {
                        // 更新数据实体
                        destGameInfo.setFollowed(sourceGameInfo.isFollowed());
                        // The child index is the adapter position minus the first visible
                        // position: position 7 with row 5 at the top gives child 2. Off-screen
                        // rows return null and get only the data update.
                        View itemView = recyclerView.getChildAt(changedPosition - layoutManager.findFirstVisibleItemPosition());
                        if (itemView != null) {
                            TextView followTextView = (TextView) itemView.findViewById(R.id.follow_textView);
                            ImageView followImageView = (ImageView) itemView.findViewById(R.id.follow_imageView);
                            if (followTextView != null) {
                                followTextView.setText(sourceGameInfo.isFollowed() ? "已关注" : "关注");
                            }
                            if (followImageView != null) {
                                followImageView.setImageResource(sourceGameInfo.isFollowed() ? R.drawable.my_concern_yes : R.drawable.my_concern_no);
                            }
                            ToggleButton pushSwitch = (ToggleButton) itemView.findViewById(R.id.content_push_switch);
                            if (pushSwitch != null) {
                                // The push setting is copied into the data only when the row is on
                                // screen and has a push switch.
                                destGameInfo.setPushswitch(sourceGameInfo.getPushswitch());
                                pushSwitch.setChecked(sourceGameInfo.isOpenPush());
                            }
                        }
                        // 主播已取消关注且无直播中类型，则直接刷新
                        if (destGameInfo.getItemType() == R.layout.my_concern_live_whole
                                && !destGameInfo.isFollowed()) {
                            // A followed-commentator row that is now unfollowed is removed and
                            // added back through the adapter instead of only being redrawn.
                            myConcernAdapter.removeItem(destGameInfo);
                            myConcernAdapter.addItem(destGameInfo);
                        }
                    }
                }
            }
        };
        // Registered on the context here and unregistered in onDetach().
        getActivity().registerReceiver(followReceiver, new IntentFilter("com.evrovan.gameworld.change.followUnFollow.commentator.action"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the references taken in onCreate and onAttach so they are not kept after
        // detaching.
        fragmentListener = null;
        if (followDao != null) {
            followDao = null;
        }
        if (followReceiver != null) {
            getActivity().unregisterReceiver(followReceiver);
            followReceiver = null;
        }
    }

    @Override
    public void onRefresh() {// 刷新关注列表
        // The loading view is not shown again on refresh; only the swipe spinner shows progress.
        loadConcernData();
    }

    /**
     * 从服务器获取我的关注直播数据
     */
    private void loadConcernData() {
        // try async load data
        RequestFactory.getMyConcernData(new RequestFactory.ApiCallback<MyConcernData>() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(Request response, MyConcernData result) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Any successful response proves the network works, so the no-net tips are hidden.
                if (noNetTipsView != null && noNetTipsView.getVisibility() == View.VISIBLE) {
                    noNetTipsView.setVisibility(View.GONE);
                }
                // If either the request or the result is null, a toast is shown and the current
                // list is kept.
                if (response != null && result != null) {
                    showConcernData(result);
                } else {
                    Toast.makeText(getActivity(), "获取列表失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, true, true);
    }

    /**
     * 展示关注live数据
     *
     * @param result
     */
    private void showConcernData(MyConcernData result) {
        if (result != null) {
            MyConcernDataItem focusLive = result.getLive();
            MyConcernDataItem offlineLive = result.getNo_live();
            MyConcernDataItem recommendRoom = result.getRec_zhubo();
            List<GameInfo> adapterData = new ArrayList<>();
            // Each flag is true when its section is missing or has an empty data list, and the
            // combination of flags chooses the layout below.
            boolean containerNoLive = false, containerNoConcern = false, containerNoRec = false;// 未开播; 没有关注直播间; 没有推荐直播间
            if (focusLive == null || focusLive.getData_list() == null || focusLive.getData_list().size() <= 0) {
                containerNoConcern = true;
            }
            if (offlineLive == null || offlineLive.getData_list() == null || offlineLive.getData_list().size() <= 0) {
                containerNoLive = true;
            }
            if (recommendRoom == null || recommendRoom.getData_list() == null || recommendRoom.getData_list().size() <= 0) {
                containerNoRec = true;
            }
            // 如果关注的主播有开播的
            if (focusLive != null && focusLive.getData_list() != null && focusLive.getData_list().size() > 0) {
                // Both followed sections get the live_whole type and recommendations get rec_item;
                // the click listener and the follow receiver tell rows apart by this type.
                for (GameInfo gameInfo : focusLive.getData_list()) {
                    gameInfo.setItemType(R.layout.my_concern_live_whole);
                }
            }
            // 如果关注的主播有没开播的
            if (offlineLive != null && offlineLive.getData_list() != null && offlineLive.getData_list().size() > 0) {
                for (GameInfo gameInfo : offlineLive.getData_list()) {
                    gameInfo.setItemType(R.layout.my_concern_live_whole);
                }
            }
            // 如果有推荐的主播
            if (recommendRoom != null && recommendRoom.getData_list() != null && recommendRoom.getData_list().size() > 0) {
                for (GameInfo gameInfo : recommendRoom.getData_list()) {
                    gameInfo.setItemType(R.layout.my_concern_rec_item);
                }
            }
            // With nothing followed there is a single header. Only offline follows gives an
            // all-offline notice, a main divider, the offline sub divider and the offline rows.
            // Only live follows gives a main divider, the live sub divider and the live rows. With
            // both, the live block comes before the offline block: 2 live and 3 offline give 1 + 1
            // + 2 + 1 + 3 = 8 rows before any recommendations.
            if (containerNoConcern && containerNoLive) {
                GameInfo noConcernHeader = new GameInfo(R.layout.my_concern_no_concern_header, "没有关注的主播", "2130903198");
                adapterData.add(noConcernHeader);
            } else if (containerNoConcern && !containerNoLive) {
                GameInfo allOffsetItem = new GameInfo(R.layout.my_concern_all_offline, "关注的主播全部不在线", "2130903192");
                adapterData.add(allOffsetItem);
                GameInfo concernDivider = new GameInfo(R.layout.my_concern_main_divider, "我关注的主播", "21309031971111");
                adapterData.add(concernDivider);
                GameInfo liveDivider = new GameInfo(R.layout.my_concern_sub_divider, "未开播", "21309032011111");
                adapterData.add(liveDivider);
                adapterData.addAll(offlineLive.getData_list());
            } else if (!containerNoConcern && containerNoLive) {
                GameInfo concernDivider = new GameInfo(R.layout.my_concern_main_divider, "我关注的主播", "21309031971111");
                adapterData.add(concernDivider);
                GameInfo liveDivider = new GameInfo(R.layout.my_concern_sub_divider, "直播中", "21309032012222");
                adapterData.add(liveDivider);
                adapterData.addAll(focusLive.getData_list());
            } else if (!containerNoConcern && !containerNoLive) {
                GameInfo concernDivider = new GameInfo(R.layout.my_concern_main_divider, "我关注的主播", "21309031971111");
                adapterData.add(concernDivider);
                GameInfo liveTodayDivider = new GameInfo(R.layout.my_concern_sub_divider, "直播中", "21309032012222");
                adapterData.add(liveTodayDivider);
                adapterData.addAll(focusLive.getData_list());
                GameInfo liveNoLiveDivider = new GameInfo(R.layout.my_concern_sub_divider, "未开播", "21309032011111");
                adapterData.add(liveNoLiveDivider);
                adapterData.addAll(offlineLive.getData_list());
            }
            // Recommendations follow the followed rows, led by a rec divider and a main divider.
            // The blank footer always ends the list, so the adapter never receives an empty list.
            if (!containerNoRec) {
                GameInfo recClass = new GameInfo(R.layout.my_concern_rec_divider, "推荐主播分割线", "2130903199");
                adapterData.add(recClass);
                GameInfo recMain = new GameInfo(R.layout.my_concern_main_divider, "推荐主播", "21309031972222");
                adapterData.add(recMain);
                adapterData.addAll(recommendRoom.getData_list());
            }
            GameInfo blankFooter = new GameInfo(R.layout.my_concern_blank, "空白", "2130903193");
            adapterData.add(blankFooter);
            // Replaces the adapter's whole list and rebinds the RecyclerView, so each load or
            // refresh rebuilds every row.
            myConcernAdapter.setData(adapterData);
            recyclerView.setAdapter(myConcernAdapter);
            // 同步更新数据库
            FollowDbSyncThread syncThread = new FollowDbSyncThread(result);
            syncThread.start();
        }
    }

    /**
     * Host activities must implement this: onAttach checks for it, and the adapter receives it
     * through a weak reference.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }
}
