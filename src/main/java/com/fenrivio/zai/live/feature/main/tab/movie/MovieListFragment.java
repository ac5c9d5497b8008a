/*
 * Shows a pull-to-refresh, paged list of movies and sends taps to the game screen.
 * onActivityCreated wires the title bar, refresh layout and adapter, then asks the
 * MovieListPresenter for the first page. The presenter answers through showMovies, setHasMore and
 * showLoadError, and scrolling to the end calls onLoadMore with the adapter's current data. View
 * fields are injected in onCreateView and cleared in onDestroyView, which is why the presenter
 * callbacks check them for null.
 */
package com.fenrivio.zai.live.feature.main.tab.movie;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.fenrivio.zai.live.base.adapter.BaseRecyclerAdapter;
import com.fenrivio.zai.live.feature.search.activity.SearchActivity;
import com.fenrivio.zai.live.mvp.BaseMvpFragment;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.MovieInfo;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.util.GameNavigator;
import com.fenrivio.zai.live.util.MovieToGameConverter;
import com.fenrivio.zai.live.view.TitleView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class MovieListFragment extends BaseMvpFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseRecyclerAdapter.OnLoadMoreListener {
    /**
     * Used both as the page name for statistics and as the source tag passed to GameNavigator.
     */
    public static final String TAG = MovieListFragment.class.getSimpleName();
    @BindView(R.id.movie_list_title)
    TitleView movieListTitle;
    @BindView(R.id.tv_load_fail)
    TextView tvLoadFail;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    Unbinder unbinder;
    MovieAdapter adapter;
    LinearLayoutManager layoutManager;

    @Override
    protected BasePresenter createPresenter() {
        // Passes an RxLifecycle transformer that ends the presenter's bound streams at the
        // fragment's DESTROY event.
        return new MovieListPresenter(this.bindUntilEvent(FragmentEvent.DESTROY));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Stat.getInstance().pageShow(TAG);
        View rootView = inflater.inflate(R.layout.fragment_movie, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        movieListTitle.setOnTitleViewClickListener(new TitleView.OnTitleViewClickListener() {
            @Override
            public void onTitleClick(View v) {
                scrollToTop();
            }

            @Override
            public void onSearchClick(View v) {
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(searchIntent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);
        // The boolean from NetworkUtils.b only decides whether the failure text starts out shown;
        // the first page is requested either way.
        boolean networkConn = NetworkUtils.b();
        if (networkConn) {
            tvLoadFail.setVisibility(View.GONE);
        } else {
            tvLoadFail.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MovieAdapter(this);
        adapter.setOnLoadMoreListener(this);
        // The adapter is attached before the first load so that showMovies has somewhere to put
        // the results.
        recyclerView.setAdapter(adapter);
        ((MovieListPresenter) presenter).loadMovies();
    }

    @Override
    public void onLoadMore() {
        ((MovieListPresenter) presenter).loadMore(adapter.getData());
    }

    /**
     * Receives presenter results: append true adds a page to the end (load more), and false
     * replaces the list (first load or refresh). It returns quietly if the views are already
     * unbound, and it makes the list visible again after an earlier load error.
     */
    public void showMovies(List<MovieInfo> movies, boolean append) {
        if (null == recyclerView) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        if (null != tvLoadFail) {
            tvLoadFail.setVisibility(View.GONE);
        }
        if (append) {
            adapter.appendData(movies);
        } else {
            adapter.setData(movies);
        }
        adapter.notifyDataChanged();
    }

    /**
     * 设置是否还有更多数据
     */
    public void setHasMore(boolean hasMore) {
        adapter.setHasMore(hasMore);
    }

    /**
     * Swaps the list for the failure text; each view is null-checked because the presenter may
     * respond after onDestroyView has cleared them.
     */
    public void showLoadError() {
        if (null != tvLoadFail) {
            tvLoadFail.setVisibility(View.VISIBLE);
        }
        if (null != recyclerView) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Re-enables paging before reloading, since an earlier load may have reported no more
        // data; the spinner is turned off right after the request starts, not when it completes.
        setHasMore(true);
        ((MovieListPresenter) presenter).loadMovies();
        swipeRefreshLayout.setRefreshing(false);
    }

    public void scrollToTop() {
        if (null != recyclerView) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab is hidden, records the last visible position for statistics;
        // findLastVisibleItemPosition gives RecyclerView.NO_POSITION (-1) if nothing is laid out.
        if (hidden && null != recyclerView && null != layoutManager) {
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            Stat.getInstance().tabMovieListLastVisibleItemPosition(lastVisible);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the injected views are null, so any later callback that touches them has to
        // null-check.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view to carry a MovieInfo under R.id.tag_second; the movie is
        // converted to a GameInfo so it goes through the same navigation and click statistics as
        // games.
        MovieInfo info = (MovieInfo) v.getTag(R.id.tag_second);
        GameInfo gameInfo = MovieToGameConverter.convert(info);
        GameNavigator.navigate(getActivity(), gameInfo, TAG);
        Stat.getInstance().tabMovieListItemClick(gameInfo.getId(), gameInfo.getTitle());
    }
}
