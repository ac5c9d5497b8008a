/*
 * Binds a private copy of game entries into picker cells with a round thumbnail and the game's
 * name. setData copies and redraws; getItems hands out that live copy, so the host can look up the
 * game at a tapped position. getItem and getView have no range check, so both must be asked only
 * for positions below getCount.
 */
package com.evrovan.gameworld.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.pojo.GameIndexData;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the ranking's game picker, drawn like the current picker: round cover and name. The
 * grid's item listener makes the choice.
 */
public class GameSelectAdapter extends BaseAdapter {

    /**
     * Used for inflation only.
     */
    private final Activity activity;
    private List<GameIndexData> items = new ArrayList<GameIndexData>();

    public GameSelectAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<GameIndexData> games) {
        // A fresh list, so a list returned earlier by getItems keeps the old games and later edits
        // to the caller's list do not reach the cells.
        items = new ArrayList<GameIndexData>();
        if (games != null) {
            items.addAll(games);
        }
        notifyDataSetChanged();
    }

    /**
     * The live list; edits to it change the cells at the next redraw.
     */
    public List<GameIndexData> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check: a position outside 0 to getCount()-1 throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.game_item_2, parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.anchor_header);
            holder.name = (TextView) convertView.findViewById(R.id.tv_game_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GameIndexData game = items.get(position);
        // An empty thumbnail cancels any load still running and blanks the recycled cell, so the
        // previous game's cover never stays.
        if (TextUtils.isEmpty(game.getThumbnail())) {
            Glide.with(holder.cover).clear(holder.cover);
            holder.cover.setImageDrawable(null);
        } else {
            // The round shape comes from Glide's circle crop, not from the layout.
            Glide.with(holder.cover).load(game.getThumbnail())
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.cover);
        }
        holder.name.setText(game.getName());
        return convertView;
    }

    private static class ViewHolder {
        ImageView cover;
        TextView name;
    }
}
