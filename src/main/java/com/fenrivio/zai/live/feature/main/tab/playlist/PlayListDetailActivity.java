/*
 * Detail screen opened from a DataAdapter card tap. initView sets the layout, binds the recycler
 * view and fakeCover, and gives the list a vertical LinearLayoutManager and a fresh DataAdapter.
 * The RecyclerView is the only holder of that adapter, so the list starts empty.
 */
package com.fenrivio.zai.live.feature.main.tab.playlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.BasePresenter;

public class PlayListDetailActivity extends BaseActivityView {
    @BindView(R.id.play_list_detail_recycler_view)
    RecyclerView playListDetailRecyclerView;
    @BindView(R.id.fake_cover)
    ImageView fakeCover;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_play_list_detail);
        ButterKnife.bind(this);
        setupRecyclerView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the index extra and falls back to 0 when the intent has none.
        int index = getIntent().getIntExtra("index", 0);

    }

    private void setupRecyclerView() {
        // Vertical and not reversed, unlike the SkidRightLayoutManager used on the playlist
        // screen.
        playListDetailRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DataAdapter dataAdapter = new DataAdapter(this);
        playListDetailRecyclerView.setAdapter(dataAdapter);
    }
}
