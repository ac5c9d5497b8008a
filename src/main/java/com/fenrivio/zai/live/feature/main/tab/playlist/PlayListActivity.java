/*
 * Lists playlist albums with a SkidRightLayoutManager and a DataAdapter. initView sets the layout,
 * binds views and builds the adapter. onCreate adds a slide-from-bottom enter transition on API 21
 * and above and asks the PlayListPresenter for the list, which comes back through showPlayList.
 */
package com.fenrivio.zai.live.feature.main.tab.playlist;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.transition.Slide;
import android.view.Gravity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.view.SkidRightLayoutManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class PlayListActivity extends BaseActivityView {
    @BindView(R.id.play_list_recycler_view)
    RecyclerView playListRecyclerView;

    DataAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter's streams are bound until the activity's DESTROY event.
        return new PlayListPresenter(this.bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_play_list);
        ButterKnife.bind(this);
        setupRecyclerView();
    }

    public void onRetry() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide and Window.setEnterTransition need API 21, so older devices open without this 300
        // ms animation.
        if (Build.VERSION.SDK_INT >= 21) {
            Slide slide = new Slide();
            slide.setDuration(300);
            slide.setSlideEdge(Gravity.BOTTOM);
            getWindow().setEnterTransition(slide);
        }
        ((PlayListPresenter) presenter).loadPlayList();
    }

    private void setupRecyclerView() {
        playListRecyclerView.setLayoutManager(new SkidRightLayoutManager(2.0f, 0.75f));
        adapter = new DataAdapter(this);
        playListRecyclerView.setAdapter(adapter);
    }


    /**
     * Skips the update if setupRecyclerView has not yet created the adapter; otherwise the whole
     * list is replaced.
     */
    public void showPlayList(List<PlayAlbum> playAlbums, boolean hasMore) {
        if (null != adapter) {
            adapter.setData(playAlbums);
        }
    }
}
