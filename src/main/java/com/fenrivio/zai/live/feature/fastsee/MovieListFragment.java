/*
 * Shows the paged movie list with pull-to-refresh and load-more, and leaves all fetching to
 * MovieListPresenter. The presenter reports back through showMovies, showLoadFail and
 * setLoadMoreEnabled. Views are bound in onCreateView and unbound in onDestroyView, so methods
 * that may run after that null-check the views first. The first page is requested at the end of
 * onActivityCreated, once the adapter exists. Later pages are requested from the adapter's
 * load-more callback, passing the data already shown. Tapping a cover starts playback and records
 * a statistic.
 */
package com.fenrivio.zai.live.feature.fastsee;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.LoadMoreRecyclerAdapter;
import com.fenrivio.zai.live.feature.search.activity.SearchActivity;
import com.fenrivio.zai.live.mvp.BaseFragmentView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.MovieInfo;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.ConvertUtil;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.fenrivio.zai.live.view.TitleView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class MovieListFragment extends BaseFragmentView implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreRecyclerAdapter.LoadMoreListener {
    public static final String TAG = "MovieListFragment";
    @BindView(R.id.movie_list_title)
    TitleView movieListTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_load_fail)
    TextView tvLoadFail;
    LinearLayoutManager layoutManager;
    MovieListAdapter adapter;
    Unbinder unbinder;

    @Override
    protected Presenter createPresenter() {
        // The presenter's requests are bound to this fragment's lifecycle and end at the DESTROY
        // event.
        return new MovieListPresenter(bindUntilEvent(FragmentEvent.DESTROY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The page-show statistic is recorded every time the view is created, not once per
        // fragment instance.
        Stat.getInstance().pageShow(TAG);
        View rootView = inflater.inflate(R.layout.fragment_movie, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Title bar actions: back finishes the host activity, a double click scrolls to the top,
        // and the right button opens search.
        movieListTitle.setOnTitleViewClickListener(new TitleView.TitleViewClickAdapter() {
            @Override
            public void onBackClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onDoubleClick(View v) {
                scrollToTop();
            }

            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);
        // The failure text is set up front only from the connectivity check. The refresh below
        // still runs, and showMovies or showLoadFail decides the final state.
        if (NetworkUtils.isConnected()) {
            tvLoadFail.setVisibility(View.GONE);
        } else {
            tvLoadFail.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter must exist before refresh is called so that showMovies has a list to fill.
        // The fragment itself is passed in as the click listener for cover images.
        adapter = new MovieListAdapter(this);
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        ((MovieListPresenter) presenter).refresh();
    }

    /**
     * Passes the adapter's current items so the presenter can drop duplicates from the next page.
     */
    @Override
    public void onLoadMore() {
        ((MovieListPresenter) presenter).loadMore(adapter.getData());
    }

    /**
     * With loadMore true the items are appended; with false the whole list is replaced. Either
     * way, setLoadMoreIdle follows so the adapter can trigger the next load. A null recyclerView
     * means the views are already unbound, and the result is dropped.
     */
    public void showMovies(List<MovieInfo> movieInfos, boolean loadMore) {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            if (tvLoadFail != null) {
                tvLoadFail.setVisibility(View.GONE);
            }
            if (loadMore) {
                adapter.addData(movieInfos);
            } else {
                adapter.setData(movieInfos);
            }
            adapter.setLoadMoreIdle();
        }
    }

    /**
     * The presenter calls this with false when a page comes back empty, with another code, or with
     * an error. onRefresh turns it back on.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        adapter.setHasMore(enabled);
    }

    public void showLoadFail() {
        if (tvLoadFail != null) {
            tvLoadFail.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is re-enabled before the first page is requested again, because an earlier
        // exhausted list may have switched it off.
        setLoadMoreEnabled(true);
        ((MovieListPresenter) presenter).refresh();
        // The spinner is cleared at once instead of when the response arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden, it reports the last visible item position.
        // findLastVisibleItemPosition gives RecyclerView.NO_POSITION (-1) when nothing is laid
        // out.
        if (hidden && recyclerView != null && layoutManager != null) {
            int position = layoutManager.findLastVisibleItemPosition();
            Stat.getInstance().tabMovieListLastVisibleItemPosition(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. A second unbind on the same binding throws.
        unbinder.unbind();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view to carry a MovieInfo under R.id.tag_second. It is converted to
        // a GameInfo, which is used for both JumpUtil.play and the click statistic.
        MovieInfo movieInfo = (MovieInfo) v.getTag(R.id.tag_second);
        GameInfo gameInfo = ConvertUtil.toGameInfo(movieInfo);
        JumpUtil.play(getActivity(), gameInfo, "速看电影-tab");
        Stat.getInstance().tabMovieListItemClick(gameInfo.getId(), gameInfo.getTitle());
    }
}
