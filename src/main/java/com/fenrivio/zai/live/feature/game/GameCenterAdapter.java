/*
 * Binds each AD record to a game row, showing its title, description and icon, and registers the
 * activity as the click listener on the row's open_or_download button with the record attached.
 */
package com.fenrivio.zai.live.feature.game;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.LoadMoreRecyclerAdapter;
import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.fenrivio.zai.live.pojo.AD;

public class GameCenterAdapter extends LoadMoreRecyclerAdapter<AD> {
    GameCenterActivity activity;

    public GameCenterAdapter(GameCenterActivity activity) {
        this.activity = activity;

    }

    @Override
    protected void convert(RecyclerViewHolder holder, AD data) {
        holder.setText(R.id.displayname, data.getTitle());
        holder.setText(R.id.description, data.getDescription());
        holder.setImageUrl(R.id.platform_icon, data.getImageUrl());
        holder.setTagAndOnClickListener(R.id.open_or_download, data, activity);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.adapter_game_list_item;
    }
}
