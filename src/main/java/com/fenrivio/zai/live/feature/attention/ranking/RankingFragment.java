/*
 * Shows anchor rankings as one pager page per game category, with a tab strip and a game picker
 * overlay. onCreateView binds the views, builds the pager, asks AttentionPresenter for rankings
 * and subscribes to network changes. updateData then installs the titles, page fragments and game
 * list, and reveals the look-more button. Tapping that button opens showGameSelectPopup, which
 * jumps the pager to the chosen game. Switching pages or calling refresh re-renders the visible
 * page's fragment, and regaining a connection reloads the rankings.
 */
package com.fenrivio.zai.live.feature.attention.ranking;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.attention.AttentionPresenter;
import com.fenrivio.zai.live.feature.attention.subranking.SubRankingFragment;
import com.fenrivio.zai.live.mvp.BaseFragmentView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.CommentatorRankingGameList;
import com.fenrivio.zai.live.receivers.NetStatusReceiver;
import com.fenrivio.zai.live.statistics.PingBack;
import com.fenrivio.zai.live.view.RecentLayout;
import com.fenrivio.zai.live.view.gridview.GridViewWithHeaderAndFooter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

/**
 * 主播排行fragment
 */

public class RankingFragment extends BaseFragmentView implements View.OnClickListener, NetStatusReceiver.NetStatusListener {

    public static final String TAG = "RankingFragment";
    /**
     * Set in onCreateView so that onDestroyView can clear the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.look_more)
    ImageView lookMore;
    @BindView(R.id.info_viewpager)
    ViewPager infoViewpager;
    @BindView(R.id.no_net_tips)
    TextView noNetTips;
    @BindView(R.id.root_frameLayout)
    FrameLayout rootFrameLayout;

    /**
     * Tab labels in page order, set by updateData; null until the first update.
     */
    private List<String> tabTitles;
    private RankingPagerAdapter pagerAdapter;
    /**
     * Game lists for the picker overlay; while this is null the overlay never opens.
     */
    CommentatorRankingGameList gameList;

    @Override
    protected Presenter createPresenter() {
        // The presenter's work is bound to this fragment's DESTROY event.
        return new AttentionPresenter(bindUntilEvent(FragmentEvent.DESTROY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        ((AttentionPresenter) presenter).loadRanking();
        // Network changes reach onNetStatusChanged from here until onDestroyView removes this
        // listener.
        App.getApp().mNetStatusReceiver.addListener(this);
        return view;
    }

    private void initViews() {
        // Keeps two pages on each side of the current one alive, so nearby category pages keep
        // their views while swiping.
        infoViewpager.setOffscreenPageLimit(2);
        lookMore.setOnClickListener(this);
        // Pages go into this fragment's child fragment manager.
        pagerAdapter = new RankingPagerAdapter(getChildFragmentManager());
        infoViewpager.setAdapter(pagerAdapter);
        // The tab strip takes its tabs and labels from the pager adapter's titles.
        tabLayout.setupWithViewPager(infoViewpager);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false switches pages without the scroll animation.
                infoViewpager.setCurrentItem(tab.getPosition(), false);
                // The bounds check skips the click statistic when titles are not set yet or when
                // the tab has no matching title.
                if (tabTitles != null && tab.getPosition() < tabTitles.size()) {
                    String category = tabTitles.get(tab.getPosition());
                    PingBack.getInstance().anchorRankingCateClick(category);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        infoViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //切换viewpager自动刷新
                SubRankingFragment fragment = pagerAdapter.getFragment(position);
                // A null result happens only before updateData has set the fragments.
                if (fragment != null) {
                    fragment.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);


        // The no-network hint reflects the connection only at the moment the view is created.
        if (NetworkUtils.isConnected()) {
            noNetTips.setVisibility(View.GONE);
        } else {
            noNetTips.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Re-renders the visible page's existing rows without reloading them, and does nothing once
     * the view is destroyed and the pager field is null.
     */
    public void refresh() {
        if (infoViewpager != null) {
            int currentPosition = infoViewpager.getCurrentItem();
            SubRankingFragment fragment = pagerAdapter.getFragment(currentPosition);
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }

    public void updateData(CommentatorRankingGameList gameList, List<SubRankingFragment> fragments, List<String> tabTitles) {
        // After onDestroyView the bound views are null, so nothing is updated then.
        if (lookMore == null) return;
        // The lists are stored as given and shared with the pager adapter, not copied.
        this.tabTitles = tabTitles;
        this.gameList = gameList;
        pagerAdapter.setTitles(this.tabTitles);
        pagerAdapter.setFragments(fragments);
        // Makes the pager and the tab strip rebuild from the new lists.
        pagerAdapter.notifyDataSetChanged();
        lookMore.setVisibility(View.VISIBLE);
    }


    /**
     * 游戏选择浮层
     */
    private void showGameSelectPopup() {
        // Needs at least two games, because the first entry is left out of the grid.
        if (gameList == null || gameList.getAll_game() == null || gameList.getAll_game().size() <= 1)
            return;
        final View popupView = View.inflate(getActivity(), R.layout.commentator_ranking_cate_select, null);
        ImageView closeImageView = (ImageView) popupView.findViewById(R.id.close_imageView);
        final GameSelectAdapter gameSelectAdapter = new GameSelectAdapter(getActivity());
        // For example, with four games the grid lists entries 1 to 3, so grid position 0 stands
        // for pager page 1.
        gameSelectAdapter.setItems(gameList.getAll_game().subList(1, gameList.getAll_game().size()));
        GridViewWithHeaderAndFooter footer = (GridViewWithHeaderAndFooter) popupView.findViewById(R.id.super_gridview);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootFrameLayout.removeView(popupView);
            }
        });
        footer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (gameSelectAdapter == null || gameSelectAdapter.getItems() == null
                        || gameSelectAdapter.getItems().get(position) == null) return;
                // Grid position p maps to page p + 1, which requires the pager pages to follow the
                // all_game order.
                infoViewpager.setCurrentItem(position + 1, false);
                rootFrameLayout.removeView(popupView);
            }
        });

        // The recent-games header is added only when there are recent games. Picking one looks up
        // its page by tab title.
        if (gameList.getRecent_game() != null && gameList.getRecent_game().size() > 0) {
            View headerView = View.inflate(getActivity(), R.layout.game_select_header, null);
            RecentLayout recentLayout = (RecentLayout) headerView.findViewById(R.id.recent_layout);
            recentLayout.setData(gameList.getRecent_game());
            footer.addHeaderView(headerView);

            recentLayout.setOnGameSelectedListener(new RecentLayout.OnGameSelectedListener() {
                @Override
                public void onGameSelected(String key) {
                    int index = indexOfGame(key);
                    infoViewpager.setCurrentItem(index, false);
                    rootFrameLayout.removeView(popupView);
                }
            });
        }

        // The full-games header is always added, after the optional recent header.
        View full_game_view = View.inflate(getActivity(), R.layout.game_select_header_2, null);
        footer.addHeaderView(full_game_view);

        footer.setAdapter(gameSelectAdapter);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = 0;
        params.topMargin = 0;
        // The overlay fills the whole root frame layout. Each open adds a new overlay view, which
        // is removed by the close button or by a selection.
        rootFrameLayout.addView(popupView, params);
    }

    /**
     * Does a linear search of the tab titles. An unknown key returns 0, which selects the first
     * page.
     */
    private int indexOfGame(String key) {
        for (int i = 0; i < tabTitles.size(); i++) {
            if (key.equals(tabTitles.get(i))) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        App.getApp().mNetStatusReceiver.removeListener(this);
        // Nulls the bound views, which updateData and refresh check before touching them.
        unbinder.unbind();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.look_more) {
            showGameSelectPopup();
        }
    }

    @Override
    public void onNetStatusChanged() {
        // Only a reconnect triggers a reload; losing the connection does nothing here.
        if (NetworkUtils.isConnected()) {
            ((AttentionPresenter) presenter).loadRanking();
        }
    }
}
