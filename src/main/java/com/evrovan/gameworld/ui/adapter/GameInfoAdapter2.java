/*
 * Binds a private copy of alternative-game entries into list rows showing cover, title,
 * commentator and source name. setItems replaces the copy but does not redraw, so the caller
 * notifies the list afterwards. getItem returns null out of range, and getView then leaves the
 * recycled row as it was.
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
import com.evrovan.gameworld.pojo.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the alternative games offered for a title without copyright: cover, title, commentator
 * and the site it plays on. The list's item listener opens a row.
 */
public class GameInfoAdapter2 extends BaseAdapter {

    /**
     * Never the caller's list, so later edits by the caller do not change the rows.
     */
    private List<GameInfo> items = new ArrayList<GameInfo>();

    public void setItems(List<GameInfo> games) {
        items = new ArrayList<GameInfo>();
        if (games != null) {
            items.addAll(games);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Null for a position outside the rows.
     */
    @Override
    public GameInfo getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so they change whenever the items are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_item_game_info2, parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.commentator = (TextView) convertView.findViewById(R.id.tv_commentator);
            holder.source = (TextView) convertView.findViewById(R.id.tv_source);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GameInfo game = getItem(position);
        // Null only for a position past the rows, which skips binding.
        if (game != null) {
            // Read once and used for both the empty check and the load.
            String cover = game.getRawcoverimage();
            if (TextUtils.isEmpty(cover)) {
                // Clearing before blanking keeps an earlier load for this recycled row from
                // landing later and showing another game's cover.
                Glide.with(holder.cover).clear(holder.cover);
                holder.cover.setImageDrawable(null);
            } else {
                Glide.with(holder.cover).load(cover).into(holder.cover);
            }
            holder.title.setText(game.getTitle());
            holder.commentator.setText(game.getCommentator());
            holder.source.setText(game.getSourcename());
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView cover;
        TextView title;
        TextView commentator;
        TextView source;
    }
}
