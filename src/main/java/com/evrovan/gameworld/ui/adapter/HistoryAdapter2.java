/*
 * Binds watch-history entries to rows, hiding the duration for live entries and turning the stored
 * update time into a relative day label. The adapter holds the caller's list; clear empties that
 * same list, and neither clear nor setData redraws, so the caller notifies afterwards.
 * formatUpdateTime counts calendar days, not elapsed hours.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Watch-history rows, drawn like the current watch-history screen: cover with duration, title,
 * commentator and when it was watched. The adapter shows the caller's list itself, so the row
 * position indexes that same list.
 */
public class HistoryAdapter2 extends BaseAdapter {

    private List<GameInfo> data = new ArrayList<GameInfo>();

    /**
     * Shows the given list as it is (not a copy); null leaves no rows.
     */
    public void setData(List<GameInfo> history) {
        // Null becomes an empty list so getCount never sees null.
        data = history != null ? history : new ArrayList<GameInfo>();
    }

    public void clear() {
        // Empties the caller's own list too, since setData did not copy it.
        data.clear();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_watch_history, parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.duration = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.title = (TextView) convertView.findViewById(R.id.tv_description);
            holder.commentator = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.download_item_file_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GameInfo game = data.get(position);
        if (TextUtils.isEmpty(game.getRawcoverimage())) {
            Glide.with(holder.cover).clear(holder.cover);
            holder.cover.setImageDrawable(null);
        } else {
            Glide.with(holder.cover).load(game.getRawcoverimage()).into(holder.cover);
        }
        holder.title.setText(game.getTitle());
        // Null shows as empty text; any other name is trimmed of outer spaces.
        holder.commentator.setText(game.getCommentator() == null ? "" : game.getCommentator().trim());
        // Only videos have a duration; live rows hide it.
        if (!game.isLive() && !TextUtils.isEmpty(game.getDuration())) {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(game.getDuration());
        } else {
            holder.duration.setVisibility(View.GONE);
        }
        // A null label, from an empty, unparseable or future time, hides the line instead of
        // leaving a recycled row's old text.
        String watched = formatUpdateTime(game.getUpdatetime());
        if (TextUtils.isEmpty(watched)) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(watched);
        }
        return convertView;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to 刚刚 (today), N天前 (1 to 7 days) or the date; null when empty,
     * unparseable or in the future.
     */
    private static String formatUpdateTime(String sourceTime) {
        if (TextUtils.isEmpty(sourceTime)) {
            return null;
        }
        // Used both to drop the time of day and to print the date of older entries.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sourceTime);
            Calendar then = Calendar.getInstance();
            // Formatting and reparsing with the day pattern moves the time to midnight of its day,
            // so both sides compare whole days: an entry watched late yesterday and read early
            // today gives 1, not 0.
            then.setTime(dayFormat.parse(dayFormat.format(time)));
            Calendar today = Calendar.getInstance();
            today.setTime(dayFormat.parse(dayFormat.format(new Date())));
            // Both sides are midnights, so the difference is whole days; e.g. midnights three days
            // apart give 259200000 ms divided by 86400000 ms, which is 3, shown as 3天前.
            long days = (today.getTimeInMillis() - then.getTimeInMillis()) / (24L * 3600 * 1000);
            // Zero covers any time earlier today.
            if (days == 0) {
                return "刚刚";
            } else if (days >= 1 && days <= 7) {
                return days + "天前";
            } else if (days > 7) {
                return dayFormat.format(time);
            }
        } catch (ParseException e) {
            // A parse failure is printed and falls through to null, which hides the time line.
            e.printStackTrace();
        }
        return null;
    }

    private static class ViewHolder {
        ImageView cover;
        TextView duration;
        TextView title;
        TextView commentator;
        TextView time;
    }
}
