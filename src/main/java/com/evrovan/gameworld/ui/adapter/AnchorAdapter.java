/*
 * Feeds a ListView with anchor rows from a private list of GameInfo, recycling row views through a
 * ViewHolder tag. setData swaps in a new list, while getData and clear work on the list in place.
 * None of them notify, so the caller must call notifyDataSetChanged afterwards. getItem returns
 * null past the rows, but getView indexes data directly, so it must only be asked for real rows.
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
import com.bumptech.glide.request.RequestOptions;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.pojo.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Anchor rows of the search result, drawn like the current search's anchor tab: round avatar,
 * name, platform and game, and a live or resting badge. The list's item listener opens a row.
 */
public class AnchorAdapter extends BaseAdapter {

    private List<GameInfo> data = new ArrayList<GameInfo>();

    /**
     * Replaces the rows with a copy of the given list; null leaves no rows.
     */
    public void setData(List<GameInfo> games) {
        // A fresh list rather than clearing the old one, so a list earlier returned by getData is
        // left untouched.
        data = new ArrayList<GameInfo>();
        if (games != null) {
            data.addAll(games);
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it show on the next redraw.
     */
    public List<GameInfo> getData() {
        return data;
    }

    public void clear() {
        data.clear();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Null for a position outside the rows (the load-more footer).
     */
    @Override
    public Object getItem(int position) {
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
        // A new row is inflated only when the list has none to recycle; its child views are looked
        // up once and kept in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_anchor_item, parent, false);
            holder = new ViewHolder();
            holder.header = (ImageView) convertView.findViewById(R.id.anchor_header);
            holder.alive = (ImageView) convertView.findViewById(R.id.iv_alive);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.platform = (TextView) convertView.findViewById(R.id.tv_platform);
            holder.game = (TextView) convertView.findViewById(R.id.tv_game);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GameInfo game = data.get(position);
        // The raw commentator image wins; the plain avatar is used only when the raw one is null
        // or empty, e.g. raw "" with an avatar set loads the avatar.
        String avatar = TextUtils.isEmpty(game.getRawcommentatorimage()) ? game.getAvatar() : game.getRawcommentatorimage();
        // Circle-cropped, with the no-head image shown while loading and when the load fails.
        Glide.with(holder.header).load(avatar)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_no_head_image)
                        .error(R.drawable.ic_no_head_image))
                .into(holder.header);
        // invalid "0" means the anchor is on air; anything else shows the resting badge.
        holder.alive.setImageResource("0".equals(game.getInvalid()) ? R.drawable.anchor_live : R.drawable.anchor_rest);
        holder.name.setText(game.getCommentator());
        holder.platform.setText(game.getSourcename());
        holder.game.setText(game.getName());
        return convertView;
    }

    private static class ViewHolder {
        ImageView header;
        ImageView alive;
        TextView name;
        TextView platform;
        TextView game;
    }
}
