/*
 * Feeds one ListView with four row kinds chosen by each GameInfo's infotype: live rooms, the
 * videos' header, the no-videos marker and video rows. Rows show in the order addLives and
 * addVideos appended them, so the caller decides where the markers sit. The header row owns the
 * sort choice: SortClickListener stores it in sortType, redraws and reports it through
 * OnTypeSelectedListener, while setSortType lets the caller set it directly. None of the data
 * methods notify, so the caller redraws after them.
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
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.pojo.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a streamer's page: the streamer's live rooms first, then the videos. Two marker rows
 * come from the caller: infotype "video_border" heads the videos and holds the sort choice
 * (newest "1" or hottest "0"), "video_null" says there are no videos yet. Row taps are left to the
 * list's item listener.
 */
public class CommentatorAdapter extends BaseAdapter {

    /**
     * Told the sort type the user picked on the videos' header row.
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(String type);
    }

    /**
     * Sort values are both shown on the header row and handed to the listener; the newest one is
     * the default.
     */
    private static final String SORT_NEWEST = "1";
    private static final String SORT_HOTTEST = "0";

    /**
     * View types must stay within 0 to 3 to match getViewTypeCount, so that recycled views reach
     * only rows of their own kind.
     */
    private static final int TYPE_LIVE = 0;
    private static final int TYPE_BORDER = 1;
    private static final int TYPE_NULL = 2;
    private static final int TYPE_VIDEO = 3;

    private final Activity activity;
    private final List<GameInfo> data = new ArrayList<GameInfo>();
    private String sortType = SORT_NEWEST;
    private String noCopyright;
    private OnTypeSelectedListener typeSelectedListener;

    public CommentatorAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.typeSelectedListener = listener;
    }

    /**
     * The sort type the header row shows as chosen.
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * "1" when the streamer's site has no copyright here: its videos are then marked as played on
     * the source site.
     */
    public void setNoCopyright(String noCopyright) {
        this.noCopyright = noCopyright;
    }

    /**
     * Appends after the current rows, so calling it before addVideos is what puts the live rooms
     * first.
     */
    public void addLives(List<GameInfo> lives) {
        if (lives != null) {
            data.addAll(lives);
        }
    }

    public void addVideos(List<GameInfo> videos) {
        if (videos != null) {
            data.addAll(videos);
        }
    }

    /**
     * Leaves sortType and noCopyright as they were, so a reload keeps the chosen sort.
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
    public int getViewTypeCount() {
        // Four kinds, one per TYPE_ constant; a new row kind needs this raised too.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Any infotype other than the three named, including null, counts as a video row.
        String type = data.get(position).getInfotype();
        if ("live".equals(type)) {
            return TYPE_LIVE;
        } else if ("video_border".equals(type)) {
            return TYPE_BORDER;
        } else if ("video_null".equals(type)) {
            return TYPE_NULL;
        }
        return TYPE_VIDEO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItemViewType reads the same row's infotype, so the switch and the recycler's view
        // type always agree.
        GameInfo game = data.get(position);
        switch (getItemViewType(position)) {
            case TYPE_LIVE:
                return getLiveView(game, convertView, parent);
            case TYPE_BORDER:
                return getBorderView(convertView, parent);
            case TYPE_NULL:
                // The no-videos row has nothing to bind, so a recycled one is returned unchanged.
                return convertView != null ? convertView
                        : LayoutInflater.from(activity).inflate(R.layout.gw_item_commentator_null, parent, false);
            default:
                return getVideoView(game, convertView, parent);
        }
    }

    private View getLiveView(GameInfo game, View convertView, ViewGroup parent) {
        LiveHolder holder;
        // Live rows cache their views in a LiveHolder tag; since the view type keeps other kinds'
        // views away, a recycled view here always carries a LiveHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.gw_item_commentator_live, parent, false);
            holder = new LiveHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.game = (TextView) convertView.findViewById(R.id.tv_game_name);
            holder.viewers = (TextView) convertView.findViewById(R.id.tv_viewers);
            holder.status = (TextView) convertView.findViewById(R.id.tv_live_status);
            convertView.setTag(holder);
        } else {
            holder = (LiveHolder) convertView.getTag();
        }
        if (TextUtils.isEmpty(game.getRawcoverimage())) {
            Glide.with(holder.cover).clear(holder.cover);
            holder.cover.setImageDrawable(null);
        } else {
            Glide.with(holder.cover).load(game.getRawcoverimage()).into(holder.cover);
        }
        holder.title.setText(game.getTitle());
        holder.game.setText(game.getName());
        // invalid "0" is on air, "1" is offline.
        boolean onAir = "0".equals(game.getInvalid());
        holder.status.setText(onAir ? "直播中" : "休息中");
        holder.status.setBackgroundResource(onAir ? R.drawable.live_tag_bg : R.drawable.no_live_tag_bg);
        // The count shows only on air and when present, e.g. viewers "1200" gives 1200人在看; an
        // offline room shows no count even if one was sent.
        holder.viewers.setText(onAir && !TextUtils.isEmpty(game.getViewers()) ? game.getViewers() + "人在看" : "");
        return convertView;
    }

    private View getBorderView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.gw_item_commentator_border, parent, false);
        }
        // Both colours and both listeners are set on every bind, so a recycled header always
        // reflects the current sortType.
        TextView newest = (TextView) convertView.findViewById(R.id.tv_sort_newest);
        TextView hottest = (TextView) convertView.findViewById(R.id.tv_sort_hottest);
        int selected = activity.getResources().getColor(R.color.commentator_video_sort_selected);
        int normal = activity.getResources().getColor(R.color.commentator_video_sort_default);
        newest.setTextColor(SORT_NEWEST.equals(sortType) ? selected : normal);
        hottest.setTextColor(SORT_HOTTEST.equals(sortType) ? selected : normal);
        newest.setOnClickListener(new SortClickListener(SORT_NEWEST));
        hottest.setOnClickListener(new SortClickListener(SORT_HOTTEST));
        return convertView;
    }

    private View getVideoView(GameInfo game, View convertView, ViewGroup parent) {
        // Reuses VideoAdapter.ViewHolder and gw_item_video, so video rows here are bound by the
        // same bind method as VideoAdapter's rows.
        VideoAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.gw_item_video, parent, false);
            holder = new VideoAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VideoAdapter.ViewHolder) convertView.getTag();
        }
        holder.bind(game);
        holder.sourceTag.setVisibility("1".equals(noCopyright) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Marks the picked sort type and tells the listener.
     */
    private class SortClickListener implements View.OnClickListener {
        private final String type;

        SortClickListener(String type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // The choice is stored and drawn before the listener is told, and the listener hears a
            // repeat tap on the already chosen type too.
            sortType = type;
            notifyDataSetChanged();
            if (typeSelectedListener != null) {
                typeSelectedListener.onTypeSelected(type);
            }
        }
    }

    private static class LiveHolder {
        ImageView cover;
        TextView title;
        TextView game;
        TextView viewers;
        TextView status;
    }
}
