/*
 * Adapter that draws each watch history GameInfo as a row: cover image, title, trimmed
 * commentator, a duration only for video items and a relative update time. The update time goes
 * through formatUpdateTime, which parses it and uses daysBetween to count calendar days up to now.
 * Each row's rl_item carries its GameInfo as tag with the activity as click listener, which is how
 * taps reach WatchHistoryActivity.onClick.
 */
package com.fenrivio.zai.live.feature.history;

import android.text.TextUtils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.LoadMoreRecyclerAdapter;
import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.fenrivio.zai.live.pojo.GameInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WatchHistoryAdapter extends LoadMoreRecyclerAdapter<GameInfo> {

    WatchHistoryActivity activity;

    public WatchHistoryAdapter(WatchHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, GameInfo t) {
        holder.setImageUrl(R.id.iv_pic, t.getRawcoverimage());
        holder.setText(R.id.tv_description, t.getTitle());
        // Rows are reused, so the name is set to "" rather than left as whatever the previous item
        // showed.
        if (!TextUtils.isEmpty(t.getCommentator())) {
            holder.setText(R.id.tv_name, t.getCommentator().trim());
        } else {
            holder.setText(R.id.tv_name, "");
        }
        String infoType = t.getInfotype();
        if (!TextUtils.isEmpty(infoType)) {
            // Only infotype "video" or "short_video" fills the duration text; any other or missing
            // type passes false to setInvisible for it.
            if (infoType.equals("video") || infoType.equals("short_video")) {
                holder.setInvisible(R.id.tv_duration, true);
                holder.setText(R.id.tv_duration, t.getDuration());
            } else {
                holder.setInvisible(R.id.tv_duration, false);
            }
        } else {
            holder.setInvisible(R.id.tv_duration, false);
        }
        // timeStamp is null when the time is missing, unparsable or later than today, and the time
        // view then gets false just like the duration view.
        String timeStamp = formatUpdateTime(t.getUpdatetime());
        if (!TextUtils.isEmpty(timeStamp)) {
            holder.setInvisible(R.id.download_item_file_size, true);
            holder.setText(R.id.download_item_file_size, timeStamp);
        } else {
            holder.setInvisible(R.id.download_item_file_size, false);
        }

        holder.setTagAndOnClickListener(R.id.rl_item, t, activity);
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 格式的时间并转为展示文本：
     * 当天显示"刚刚"，1-7天显示"N天前"，超过7天显示 yyyy-MM-dd，其他情况返回 null
     */
    public String formatUpdateTime(String sourceTime) {
        // Worked cases with daysBetween as b: b = 0 gives "刚刚", b = 3 gives "3天前", b = 8 gives the
        // date alone; a negative b matches no branch and ends at return null, as does a
        // ParseException.
        if (!TextUtils.isEmpty(sourceTime)) {
            // Parsing and formatting use the device's default locale and time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date targetTime;
            try {
                targetTime = simpleDateFormat.parse(sourceTime);
                int b = daysBetween(targetTime, new Date());
                if (b > 7) {
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    return simpleDateFormat.format(targetTime);
                } else if (b >= 1 && b <= 7) {
                    return b + "天前";
                } else if (b == 0) {
                    return "刚刚";
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * 按日期（忽略时分秒）计算两个时间相差的天数
     */
    public int daysBetween(Date smdate, Date bdate) throws ParseException {
        // Both dates are cut to midnight by formatting to yyyy-MM-dd and parsing back, so 23:50
        // one day and 00:10 the next give 1, while 00:10 and 23:50 of the same day give 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        smdate = sdf.parse(sdf.format(smdate));
        bdate = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        // The millisecond difference is divided by 86,400,000 and truncated toward zero.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);

        // A difference outside the int range makes parseInt throw NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.adapter_watch_history;
    }
}
