/*
 * Holds the rows of a ListView of videos in one growing list and binds each row through
 * VideoAdapter's ViewHolder. Pages are appended with addData and dropped with clear, and neither
 * one notifies the list, so the caller does that after changing the rows.
 */
package com.evrovan.gameworld.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.pojo.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged video rows of one game (cover with duration, title, commentator, play count). The list's
 * item listener opens a row.
 */
public class VideoListAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<GameInfo> data = new ArrayList<GameInfo>();

    public VideoListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds a page after the current rows.
     */
    public void addData(List<GameInfo> games) {
        // A null page is ignored, so the row count stays as it was.
        if (games != null) {
            data.addAll(games);
        }
    }

    public void clear() {
        data.clear();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Null for a position outside the rows.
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
        // The id is just the position, so ids shift when rows are cleared or pages are added.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoAdapter.ViewHolder holder;
        // A recycled row already carries its holder as a tag, so its views are looked up only once
        // per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.gw_item_video, parent, false);
            holder = new VideoAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VideoAdapter.ViewHolder) convertView.getTag();
        }
        holder.bind(data.get(position));
        return convertView;
    }
}
