/*
 * Keeps one private, final list of games and binds each into an icon-and-name grid cell. setData
 * empties and refills that same list, addData appends a page; neither redraws, so the caller
 * notifies the grid afterwards. Cells without an icon url show a default drawable instead of
 * staying blank.
 */
package com.evrovan.gameworld.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.pojo.GameLive;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of games (icon and name) on the game list tab. The grid's item listener opens a game.
 * Not the home feed's ui.main.GameListAdapter.
 */
public class GameListAdapter extends BaseAdapter {

    /**
     * Final and refilled in place, so it is always this adapter's own ArrayList and can grow even
     * when callers pass fixed-size lists.
     */
    private final List<GameLive> data = new ArrayList<GameLive>();

    /**
     * Replaces the cells with a copy of the given list (callers pass fixed-size Arrays.asList).
     */
    public void setData(List<GameLive> games) {
        data.clear();
        if (games != null) {
            data.addAll(games);
        }
    }

    /**
     * Adds a further page after the current cells.
     */
    public void addData(List<GameLive> games) {
        // No duplicate check: a page added twice shows twice.
        if (games != null) {
            data.addAll(games);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Null for a position outside the cells (the load-more footer).
     */
    @Override
    public GameLive getItem(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_item_game_live, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_game_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_game_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the list directly, unlike getItem, so getView must be asked only for positions
        // below getCount.
        GameLive game = data.get(position);
        // An empty url cancels any pending load for the recycled cell and shows the default
        // drawable, so a cell never keeps another game's icon.
        if (TextUtils.isEmpty(game.getImgurl())) {
            Glide.with(holder.icon).clear(holder.icon);
            holder.icon.setImageResource(R.drawable.loading_icon_default);
        } else {
            Glide.with(holder.icon).load(game.getImgurl()).into(holder.icon);
        }
        holder.name.setText(game.getName());
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
