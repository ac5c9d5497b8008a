/*
 * Holds a private list of live-room entries and binds them into grid cells; callers fill it with
 * setData, addData, updateData or removeGame. Only removeGame calls notifyDataSetChanged itself;
 * after setData, addData, updateData, clear or direct edits through getData the caller must
 * redraw. getItem returns null past the rows and getView then leaves the cell as it was, so grids
 * with extra header or footer cells do not crash.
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
 * Grid of live rooms (cover, title, commentator, viewer count). The adapter keeps its own list;
 * callers that edit getData() edit the rows directly. Clicks are left to the grid's item listener.
 */
public class GameInfoAdapter extends BaseAdapter {

    /**
     * Always a list owned by this adapter, never the caller's, so later edits to a caller's list
     * do not move rows.
     */
    private List<GameInfo> data = new ArrayList<GameInfo>();

    /**
     * Replaces the rows with a copy of the given list; null leaves no rows.
     */
    public void setData(List<GameInfo> games) {
        // A new list rather than clear, so a list earlier returned by getData keeps its old rows.
        data = new ArrayList<GameInfo>();
        if (games != null) {
            data.addAll(games);
        }
    }

    /**
     * Adds a further page after the current rows.
     */
    public void addData(List<GameInfo> games) {
        if (games != null) {
            // No duplicate check: an entry already listed appears twice; updateData is the merging
            // path.
            data.addAll(games);
        }
    }

    /**
     * Same as addData.
     */
    public void appendData(List<GameInfo> games) {
        addData(games);
    }

    /**
     * Merges a page into the rows: an entry whose id is already listed replaces that row in place,
     * any other entry is added at the end.
     */
    public void updateData(List<GameInfo> games) {
        if (games == null) {
            return;
        }
        for (GameInfo game : games) {
            if (game == null) {
                continue;
            }
            // indexOf goes by GameInfo.equals, so that class decides what counts as already
            // listed; each replace or add is seen by the next entry of the same page, so two equal
            // entries in one page end up as one row holding the later one.
            int index = data.indexOf(game);
            if (index >= 0) {
                data.set(index, game);
            } else {
                data.add(game);
            }
        }
    }

    /**
     * Removes every row with this id (an offline room) and redraws.
     */
    public void removeGame(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        boolean removed = false;
        // Walks from the end so a removal does not shift rows still to be checked, e.g. with ids
        // a, b, b removing b takes index 2 and then index 1.
        for (int i = data.size() - 1; i >= 0; i--) {
            GameInfo game = data.get(i);
            if (game != null && gameId.equals(game.getId())) {
                data.remove(i);
                removed = true;
            }
        }
        // Redraws only when something was removed, so an unknown id costs nothing.
        if (removed) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // Empties the list in place, so a list held from getData empties too.
        data.clear();
    }

    /**
     * The live list, not a copy.
     */
    public List<GameInfo> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Null for a position outside the rows (header or footer cells of the grid).
     */
    @Override
    public GameInfo getItem(int position) {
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_item_game_info, parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.commentator = (TextView) convertView.findViewById(R.id.tv_commentator);
            holder.viewers = (TextView) convertView.findViewById(R.id.tv_viewers);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GameInfo game = getItem(position);
        // For a position past the rows the recycled cell keeps whatever it showed last.
        if (game != null) {
            loadImage(holder.cover, game.getRawcoverimage());
            holder.title.setText(game.getTitle());
            holder.commentator.setText(game.getCommentator());
            holder.viewers.setText(game.getViewers());
        }
        return convertView;
    }

    private static void loadImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            // Clearing cancels a load still running for this recycled cell, so an empty url does
            // not end up showing another room's cover.
            Glide.with(view).clear(view);
            view.setImageDrawable(null);
        } else {
            Glide.with(view).load(url).into(view);
        }
    }

    private static class ViewHolder {
        ImageView cover;
        TextView title;
        TextView commentator;
        TextView viewers;
    }
}
