/*
 * Shows the user's paged list of favourite albums with pull-to-refresh, load-more, an edit mode
 * for multi-select deletion, and an empty or offline message. The presenter supplies pages through
 * showFavList, appendFavList and showEmptyView. The adapter holds the items and their selection
 * state, while the activity's editing flag tracks whether the bottom delete bar and the Cancel
 * title option are showing. The first page is reloaded on every resume, on pull-to-refresh and
 * whenever the network listener reports a connection.
 */
package com.fenrivio.zai.live.feature.playfav;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.LoadMoreRecyclerAdapter;
import com.fenrivio.zai.live.feature.playlist.detail.SingleDetailActivity;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.receivers.NetStatusReceiver;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.view.BottomDeleteView;
import com.fenrivio.zai.live.view.TitleView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class PlayFavActivity extends BaseActivityView implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreRecyclerAdapter.LoadMoreListener, NetStatusReceiver.NetStatusListener, BottomDeleteView.BottomDeleteListener {
    private static final String TAG = PlayFavActivity.class.getSimpleName();

    @BindView(R.id.title)
    TitleView titleView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.bottom_delete)
    BottomDeleteView bottomDeleteView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    public PlayFavAdapter adapter;
    private boolean editing = false;

    @Override
    protected Presenter createPresenter() {
        // Requests issued by the presenter are bound to this activity until its DESTROY event.
        return new PlayFavPresenter(bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_play_fav);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Stat.getInstance().pageShow(TAG);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new PlayFavAdapter(this);
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

        // The edit option stays hidden until a non-empty first page arrives, because
        // resetListState is what makes it visible.
        titleView.setOptionVisible(false);
        titleView.setBackVisible(true);
        titleView.setOnTitleViewClickListener(new TitleView.TitleViewClickAdapter() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onOptionClick(View v) {
                //编辑
                toggleEditMode();
            }
        });
        bottomDeleteView.setBottomDeleteListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.value_fe7053);
        swipeRefreshLayout.setOnRefreshListener(this);


        // Registered here and removed in onDestroy, so the app-wide receiver stops calling this
        // activity once it is destroyed.
        App.getApp().mNetStatusReceiver.addListener(this);
    }

    /**
     * Every resume, including a return from the detail screen opened in onClick, starts again from
     * the first page.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ((PlayFavPresenter)presenter).loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getApp().mNetStatusReceiver.removeListener(this);
    }

    @Override
    public void onRefresh() {
        ((PlayFavPresenter)presenter).loadFirstPage();
        // The spinner is stopped at once instead of waiting for the reload to finish.
        swipeRefreshLayout.setRefreshing(false);
    }

    public void showFavList(List<PlayFavItem<Object>> favList) {
        // Every new first page leaves edit mode: resetListState clears editing, setEditMode(false)
        // also unselects all albums, and more pages are then assumed to be available.
        resetListState();

        //数据显示
        adapter.setEditMode(editing);
        adapter.setHasMore(true);
        adapter.setData(favList);
    }

    private void resetListState() {
        tvEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        bottomDeleteView.setVisibility(View.GONE);
        titleView.setOptionVisible(true);
        titleView.setOptionText(getString(R.string.edit));
        editing = false;
    }

    @Override
    public void onLoadMore() {
        ((PlayFavPresenter)presenter).loadNextPage();
    }

    public void appendFavList(List<PlayFavItem<Object>> favList) {
        adapter.addData(favList);
        adapter.setLoadMoreIdle();
    }

    public void showEmptyView() {
        tvEmpty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        bottomDeleteView.setVisibility(View.GONE);
        titleView.setOptionVisible(false);

        // The empty text depends on the result of NetworkUtils.isConnected(): one branch shows the
        // empty-favourites message, the other the no-network message.
        if(NetworkUtils.isConnected()) {
            tvEmpty.setText(R.string.play_fav_empty);
        } else {
            tvEmpty.setText(R.string.string_http_no_net);
        }
    }

    public void toggleEditMode() {
        // Edit mode can be entered only when there is at least one item; otherwise the delete bar
        // and the edit option are hidden and editing is left unchanged.
        if(adapter != null && adapter.getDataCount() > 0) {
            // The adapter gets the new state before editing is flipped below, so the branch reads
            // the old state: false means edit mode is being entered, which shows the delete bar
            // and Cancel.
            adapter.setEditMode(!editing);
            if(editing) {
                bottomDeleteView.setVisibility(View.GONE);
                titleView.setOptionText(getString(R.string.edit));
            } else {
                bottomDeleteView.setVisibility(View.VISIBLE);
                titleView.setOptionText(getString(R.string.btn_cancel));
            }
            editing = !editing;
        } else {
            if(bottomDeleteView.getVisibility() == View.VISIBLE) {
                bottomDeleteView.setVisibility(View.GONE);
                titleView.setOptionText(getString(R.string.edit));
            }
            titleView.setOptionVisible(false);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_item) {
            // The row's PlayAlbum is expected under tag_second, and its id goes to the detail
            // screen as the "id" extra.
            PlayAlbum playAlbum = (PlayAlbum)v.getTag(R.id.tag_second);
            Intent intent = new Intent(this, SingleDetailActivity.class);
            intent.putExtra("id", playAlbum.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onChecked(CompoundButton buttonView, boolean isChecked) {
        // The select-all box ignores isChecked and toggles the adapter's own all-selected flag,
        // and it does so only when there is data.
        if(adapter.getDataCount() > 0) {
            adapter.toggleSelectAll();
        }
    }

    @Override
    public void delete(View view) {
        // Deletion goes to the presenter only when at least one album is selected; otherwise a
        // short toast is shown.
        if(adapter.hasSelection()) {
            ((PlayFavPresenter)presenter).cancelFavorite(adapter.getSelectedAlbums());
        } else {
            Toast.makeText(App.getApp(), "没有选择任何数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNetStatusChanged() {
        // Only a change to connected triggers a reload; losing the network leaves the current list
        // as it is.
        if(NetworkUtils.isConnected()) {
            ((PlayFavPresenter) presenter).loadFirstPage();
        }
    }
}
