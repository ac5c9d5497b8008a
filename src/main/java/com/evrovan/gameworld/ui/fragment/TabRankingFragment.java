/*
 * Shows a ranking screen with one swipeable page per game, a tab strip and an overlay for picking
 * a game. onCreateView inflates the layout once and sends a single ranking request tagged with
 * TAG. The answer reaches onResponse, which hides the no-network tip and builds the pages in
 * setupRankingPages. That method puts a placeholder entry at index 0 of the game list, so page i,
 * tab title i and list entry i line up, and the overlay's grid and recent list depend on that
 * offset. onStop cancels an unanswered request and onStart sends it again; onDestroy cancels
 * requests and closes the shared FollowDao.
 */
package com.evrovan.gameworld.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.db.FollowDao;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.CommentatorRankingGameList;
import com.evrovan.gameworld.pojo.GameIndexData;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.PingBack;
import com.evrovan.gameworld.ui.adapter.GameSelectAdapter;
import com.evrovan.gameworld.ui.adapter.RankingPageAdapter;
import com.fenrivio.zai.live.view.RecentLayout;
import com.fenrivio.zai.live.view.gridview.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 * Use the {@link TabRankingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TabRankingFragment extends Fragment implements ResponseListener {

    /**
     * Volley tag on the request this fragment sends, so cancelRequests(TAG) in onStop and
     * onDestroy reaches it.
     */
    private static final String TAG = TabRankingFragment.class.getSimpleName();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String param1;
    private String param2;

    private View rootView;
    /**
     * True from sending the ranking request until onResponse or onErrorResponse; onStop reads it
     * to decide whether a reload is owed.
     */
    private boolean rankingPending;
    /**
     * Set in onStop when a request was cut off before its answer; onStart clears it and sends the
     * request again.
     */
    private boolean rankingCancelled;

    private OnFragmentInteractionListener listener;

    private FrameLayout rootLayout;
    private ViewPager viewPager;  //内容区域
    private TabLayout tabLayout;  //标题
    private ImageView lookMoreIcon;//更多游戏

    private TextView noNetTips; //无网络时的提示

    private RankingPageAdapter pagerAdapter;
    /**
     * Opened in onCreate, handed to each child ranking page and closed in onDestroy, so the
     * children share this one instance.
     */
    private FollowDao followDao;
    /**
     * The last ranking answer, with the placeholder already inserted at index 0 of its game list;
     * null until the first answer arrives.
     */
    private CommentatorRankingGameList rankingData;

    /**
     * Parallel to tabNames and to the game list: index i of each describes the same page.
     */
    private List<Fragment> fragments;
    private List<String> tabNames;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TabRankingFragment.
     */
    public static TabRankingFragment newInstance(String param1, String param2) {
        TabRankingFragment fragment = new TabRankingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TabRankingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor rather than
        // newInstance.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }

        followDao = new FollowDao(this.getActivity(), GameInfo.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is built once per fragment instance and reused when the view is created again,
        // so the layout, listeners and first request are not repeated.
        if (rootView == null) {
            rootView =  inflater.inflate(R.layout.fragment_tab_ranking, container, false);

            initViews();
            loadData();
        }

        return rootView;
    }

    private void initViews() {
        rootLayout = (FrameLayout) rootView.findViewById(R.id.root_frameLayout);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.info_viewpager);
        // Keeps two pages on each side of the current one alive, so nearby ranking pages are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(2);

        lookMoreIcon = (ImageView) rootView.findViewById(R.id.look_more);
        lookMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGameSelector();
            }
        });

        noNetTips = (TextView) rootView.findViewById(R.id.no_net_tips);

        // Reflects the network state at creation only; the tip is hidden again when a ranking
        // answer arrives.
        if (NetStatusReceiver.isNetworkAvailable()) {
            noNetTips.setVisibility(View.GONE);

        } else {
            noNetTips.setVisibility(View.VISIBLE);

        }
    }

    private void showGameSelector() {
        // Needs more than one entry because index 0 is the placeholder; with only the placeholder
        // there is no game to offer and nothing happens.
        if (rankingData != null
                && rankingData.getAll_game() != null && rankingData.getAll_game().size() > 1) {

            final View selectorView = View.inflate(getActivity(), R.layout.commentator_ranking_cate_select, null);
            ImageView closeIcon = (ImageView) selectorView.findViewById(R.id.close_imageView);
            final GameSelectAdapter adapter = new GameSelectAdapter(getActivity());
            // Drops the placeholder, so grid entry p is game list entry p + 1; with [placeholder,
            // A, B] the grid shows A and B.
            adapter.setData(rankingData.getAll_game().subList(1, rankingData.getAll_game().size()));

            GridViewWithHeaderAndFooter gridView = (GridViewWithHeaderAndFooter) selectorView.findViewById(R.id.super_gridview);

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootLayout.removeView(selectorView);
                }
            });

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (adapter != null && adapter.getItems() != null && adapter.getItems().get(position) != null) {
                        // Adds back the skipped placeholder: tapping B at grid position 1 opens
                        // page 2.
                        viewPager.setCurrentItem(position + 1, false);
                        rootLayout.removeView(selectorView);
                    }
                }
            });

            if (rankingData.getRecent_game() != null && rankingData.getRecent_game().size() > 0) {

                View header = View.inflate(getActivity(), R.layout.game_select_header, null);
                RecentLayout recent = (RecentLayout) header.findViewById(R.id.recent_layout);
                recent.setData(rankingData.getRecent_game());
                gridView.addHeaderView(header);

                recent.setOnGameSelectedListener(new RecentLayout.OnGameSelectedListener() {
                    @Override
                    public void onGameSelected(String gameName) {
                        // Recent games are matched to pages by name; a name with no tab falls back
                        // to page 0, the placeholder page.
                        int index = indexOfTab(gameName);
                        viewPager.setCurrentItem(index, false);
                        rootLayout.removeView(selectorView);
                    }
                });

            }

            View header2 = View.inflate(getActivity(), R.layout.game_select_header_2, null);
            gridView.addHeaderView(header2);

            gridView.setAdapter(adapter);

            //pop window
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = 0;
            params.topMargin = 0;
            // Covers the whole root layout as an overlay; it stays until the close icon, a grid
            // item or a recent game removes it.
            rootLayout.addView(selectorView, params);

        }
    }

    /**
     * Returns the first tab whose title equals name, or 0 when none does; name must not be null,
     * and tabNames is set only once pages were built.
     */
    private int indexOfTab(String name) {
        for (int i = 0; i < tabNames.size(); i++) {
            if (name.equals(tabNames.get(i))) {
                return i;
            }
        }
        return 0;
    }

    private void loadData() {
        requestRankingData();
    }

    private void requestRankingData() {
        // The fragment itself receives the answer through onResponse or onErrorResponse.
        ApiRequest<CommentatorRankingGameList> apiRequest = RequestFactory.getCommentatorRanking(this);
        RequestManager.getInstance().addRequest(apiRequest, TAG);
        rankingPending = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface; attaching to any other context fails at
        // once.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (followDao != null) {
            followDao.closeResources();
            followDao = null;
        }

        // Drops any request still queued under TAG, so no answer is delivered to this fragment
        // after it is destroyed.
        RequestManager.getInstance().cancelRequests(TAG);
    }

    /**
     * Must be implemented by the context this fragment is attached to.
     */
    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onResponse(Object response) {
        rankingPending = false;

        // The ranking request is the only one this fragment sends, so the answer is cast to its
        // result type.
        showRankingData((CommentatorRankingGameList) response);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Only the pending mark is cleared; no retry follows, and the pages stay as they were.
        rankingPending = false;

    }

    public void showRankingData(CommentatorRankingGameList result) {

        // An answer shows the network works, so the tip goes away whether or not data came back.
        if (noNetTips != null && noNetTips.getVisibility() == View.VISIBLE) {
            noNetTips.setVisibility(View.GONE);
        }

        if (result == null) {
            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();

        } else {
            setupRankingPages(result);
        }
    }

    private void setupRankingPages(CommentatorRankingGameList result) {
        this.rankingData = result;

        // An empty or missing game list builds no pages and leaves the more-games icon as it was.
        if (this.rankingData != null
                && this.rankingData.getAll_game() != null && this.rankingData.getAll_game().size() > 0) {

            // Changes the answer's own list: with games [A, B] it becomes [placeholder, A, B] and
            // three pages are built.
            this.rankingData.getAll_game().add(0, new GameIndexData("全部主播")); //在首位添加一个占位数据

            tabNames = new ArrayList<>();
            fragments = new ArrayList<>();
            for (int i = 0; i < this.rankingData.getAll_game().size(); i++) {
                GameIndexData data = this.rankingData.getAll_game().get(i);
                CommentatorRankingFragment fragment = CommentatorRankingFragment.newInstance(data.getName());

                // Each page gets the same FollowDao, which stays open until this fragment's
                // onDestroy.
                fragment.setFollowDao(followDao);
                fragments.add(fragment);
                tabNames.add(data.getName());
            }

            // The answer can come after the fragment left its activity; the pages are wired only
            // while it is still attached.
            if (getActivity() != null) {

                pagerAdapter = new RankingPageAdapter(getChildFragmentManager());
                pagerAdapter.setTitles(tabNames);
                pagerAdapter.setFragments(fragments);
                viewPager.setAdapter(pagerAdapter);

                tabLayout.setupWithViewPager(viewPager); //联动
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                                       @Override
                                                       public void onTabSelected(TabLayout.Tab tab) {
                                                           // Jumps straight to the tab's page without the swipe
                                                           // animation, then reports the chosen tab's title.
                                                           viewPager.setCurrentItem(tab.getPosition(), false);
                                                           if (tabNames != null && tab.getPosition() < tabNames.size()) {
                                                               String tabName = tabNames.get(tab.getPosition());
                                                               PingBack.getInstance().anchorRankingCateClick(tabName);

                                                           }

                                                       }


                                                       @Override
                                                       public void onTabUnselected(TabLayout.Tab tab) {

                                                       }

                                                       @Override
                                                       public void onTabReselected(TabLayout.Tab tab) {

                                                       }
                                                   }
                );
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE); //TabLayout.MODE_FIXED 固定宽, MODE_SCROLLABLE 利用标题文字actual宽
                // The game selector is offered only once pages exist to select.
                lookMoreIcon.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view is kept, so onCreateView does not load again: the request that onStop
        // cancelled before its answer came is sent here.
        if (rankingCancelled) {
            rankingCancelled = false;
            loadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // If the answer already came, rankingPending is false and onStart sends nothing; if it was
        // still on its way, the cancel below drops it and onStart asks again.
        rankingCancelled = rankingPending;
        RequestManager.getInstance().cancelRequests(TAG);
    }


}
