/*
 * Fills video rows from a private list of GameInfo. getView inflates gw_item_video once per
 * recycled row and hands all field filling to the nested ViewHolder. Its bind is the one place
 * that turns a GameInfo into cover, duration, title, commentator and count text. Because bind sets
 * every view on each call, a recycled row keeps nothing from the item it showed before.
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
 * Video rows of the search result (cover with duration, title, commentator, play count). The
 * list's item listener opens a row.
 */
public class VideoAdapter extends BaseAdapter {

    private List<GameInfo> data = new ArrayList<GameInfo>();

    /**
     * Replaces the rows with a copy of the given list; null leaves no rows.
     */
    public void setData(List<GameInfo> games) {
        data = new ArrayList<GameInfo>();
        if (games != null) {
            data.addAll(games);
        }
    }

    public List<GameInfo> getData() {
        return data;
    }

    /**
     * Empties the current list in place, which also empties any list obtained earlier from
     * getData; like setData it does not redraw.
     */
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
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_item_video, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(data.get(position));
        return convertView;
    }

    /**
     * Holder of gw_item_video, shared with VideoListAdapter and CommentatorAdapter.
     */
    static class ViewHolder {
        ImageView cover;
        TextView duration;
        TextView title;
        TextView commentator;
        TextView playCount;
        TextView sourceTag;

        ViewHolder(View itemView) {
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            duration = (TextView) itemView.findViewById(R.id.tv_duration);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            commentator = (TextView) itemView.findViewById(R.id.tv_commentator);
            playCount = (TextView) itemView.findViewById(R.id.tv_play_count);
            sourceTag = (TextView) itemView.findViewById(R.id.tv_source_tag);
        }

        void bind(GameInfo game) {
            // This bind always hides the source tag, so no row drawn by it shows one.
            sourceTag.setVisibility(View.GONE);
            String url = game.getRawcoverimage();
            // A pending load is cleared before the image is emptied, so a slow load for the
            // previous item cannot fill a recycled cover.
            if (TextUtils.isEmpty(url)) {
                Glide.with(cover).clear(cover);
                cover.setImageDrawable(null);
            } else {
                Glide.with(cover).load(url).into(cover);
            }
            // The duration badge is hidden when there is no text and made visible again otherwise,
            // since a recycled row may arrive with it hidden.
            if (TextUtils.isEmpty(game.getDuration())) {
                duration.setVisibility(View.GONE);
            } else {
                duration.setVisibility(View.VISIBLE);
                duration.setText(game.getDuration());
            }
            title.setText(game.getTitle());
            commentator.setText(game.getCommentator());
            // viewtimes is the play count of a video; live rows carry viewers instead.
            if (!TextUtils.isEmpty(game.getViewtimes())) {
                playCount.setText(game.getViewtimes() + "次播放");
            } else if (!TextUtils.isEmpty(game.getViewers())) {
                playCount.setText(game.getViewers() + "人在看");
            } else {
                playCount.setText("");
            }
        }
    }
}
