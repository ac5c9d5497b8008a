/*
 * Binds category list rows to a RecyclerView. The constructor maps four view-type numbers to
 * layouts, and convert sends each holder, by its view type, to one of three binders. Each binder
 * casts the item's data to GameInfo and fills text, images and click handling. Counts of 10000 or
 * more are shown in units of 万 with one decimal. Video update times go through formatUpdateTime,
 * which uses daysBetween for a calendar-day difference. Each clickable view gets the GameInfo and
 * the listener passed in by the owning fragment.
 */
package com.fenrivio.zai.live.feature.categorylist;

import android.text.TextUtils;
import android.view.View;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.BaseRecyclerAdapter;
import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.fenrivio.zai.live.pojo.GameInfo;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CategoryListAdapter extends BaseRecyclerAdapter<CategoryItem<Object>> {

    /**
     * Fully qualified class name; getLoadMoreCount returns it unchanged.
     */
    private static final String TAG = CategoryListAdapter.class.getCanonicalName();
    /**
     * Receives clicks from cover images and item roots; it is set once in the constructor and
     * shared by all rows.
     */
    View.OnClickListener clickListener;

    @Override
    public String getLoadMoreCount() {
        return TAG;
    }

    /**
     * The type numbers here must match the type each CategoryItem reports, since the holder's view
     * type selects both the layout and the binder in convert.
     */
    public CategoryListAdapter(View.OnClickListener listener) {
        super();
        clickListener = listener;
        addItemType(1, R.layout.adapter_category_list_item_title);
        addItemType(2, R.layout.adapter_category_list_item_live);
        addItemType(3, R.layout.adapter_category_list_item_video_style);
        addItemType(4, R.layout.adapter_category_list_item_live_style);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, CategoryItem<Object> categoryItem) {
        // Type 1, the title layout, matches no case, so such rows keep their content as inflated;
        // any unlisted type number also binds nothing.
        switch (holder.getItemViewType()) {
            case 4:
                bindLiveStyleItem(holder, categoryItem);
                break;
            case 2:
                bindLiveItem(holder, categoryItem);
                break;
            case 3:
                bindVideoItem(holder, categoryItem);
                break;
        }
    }

    /**
     * A numeric viewer count below 10000 is shown as is with 人. A count of 10000 or more is
     * divided by 10000 and rounded half up to one decimal, so 123456 becomes 12.3456, then 12.3万人.
     * Text that does not parse as an int lands in the catch and is shown raw.
     */
    private void bindLiveItem(RecyclerViewHolder holder, CategoryItem<Object> category) {
        GameInfo gameInfo = (GameInfo) category.getData();
        holder.setText(R.id.title_textView, gameInfo.getTitle());
        holder.setText(R.id.gamename_textView, gameInfo.getName());
        try {
            Integer integer = Integer.parseInt(gameInfo.getViewers());
            if (integer >= 10000) {
                float viewers = (float) integer / 10000.00f;
                BigDecimal bd = BigDecimal.valueOf(viewers).setScale(1, BigDecimal.ROUND_HALF_UP);
                viewers = bd.floatValue();
                holder.setText(R.id.viewers_textView, viewers + "万人");
            } else {
                holder.setText(R.id.viewers_textView, gameInfo.getViewers() + "人");
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.setText(R.id.viewers_textView, gameInfo.getViewers() + "人");
        }
        holder.setText(R.id.sourcename_commentator_textView, gameInfo.getSourcename() + " · " + gameInfo.getCommentator());
        // Colors are set on each bind, so a reused holder always ends with these values.
        holder.setTextColor(R.id.title_textView, App.getApp().getResources().getColor(R.color.donwload_light_red));
        holder.setTextColor(R.id.sourcename_commentator_textView, App.getApp().getResources().getColor(R.color.main_drawer_square_item_text_color));
        if (gameInfo.getRawcoverimage() != null) {
            holder.setImageUrl(R.id.coverimage_imageView, gameInfo.getRawcoverimage());
        }
        holder.setTagAndOnClickListener(R.id.coverimage_imageView, gameInfo, clickListener);
    }

    /**
     * Both image URLs go to the same coverimage view, so when both are non-empty the cover image,
     * set second, is the one that stays.
     */
    private void bindLiveStyleItem(RecyclerViewHolder holder, CategoryItem<Object> category) {
        GameInfo gameInfo = (GameInfo) category.getData();
        holder.setText(R.id.title_textView, gameInfo.getTitle());
        holder.setText(R.id.sourcename_commentator_textView, gameInfo.getSourcename() + "·" + gameInfo.getCommentator());
        if (!TextUtils.isEmpty(gameInfo.getRawcommentatorimage())) {
            holder.setImageUrl(R.id.coverimage_imageView, gameInfo.getRawcommentatorimage());
        }

        if (!TextUtils.isEmpty(gameInfo.getRawcoverimage())) {
            holder.setImageUrl(R.id.coverimage_imageView, gameInfo.getRawcoverimage());
        }
        holder.setTagAndOnClickListener(R.id.rl_item, gameInfo, clickListener);
        // Exactly "0" gives 直播中 and any other non-empty value gives 未直播; a null or empty value
        // leaves the label's text as it was.
        String invalid = gameInfo.getInvalid();
        if (!TextUtils.isEmpty(invalid)) {
            if (invalid.equals("0")) {
                holder.setText(R.id.live_textView, "直播中");
            } else {
                holder.setText(R.id.live_textView, "未直播");
            }
        }
    }

    /**
     * Duration, update time and play count each hide their view when empty, so a reused holder
     * does not show another row's value. Play counts follow the same 10000 rule as live viewers:
     * 25000 gives 2.5万次, and non-numeric text is shown raw with 次.
     */
    private void bindVideoItem(RecyclerViewHolder holder, CategoryItem<Object> item) {
        GameInfo gameInfo = (GameInfo) item.getData();

        if (!TextUtils.isEmpty(gameInfo.getRawcoverimage())) {
            holder.setImageUrl(R.id.video_item_thumnail_icon, gameInfo.getRawcoverimage());
        }
        holder.setTagAndOnClickListener(R.id.rl_item, gameInfo, clickListener);
        String duration = gameInfo.getDuration();
        if (TextUtils.isEmpty(duration)) {
            holder.setVisible(R.id.video_item_playing_time, false);
        } else {
            holder.setVisible(R.id.video_item_playing_time, true);
            holder.setText(R.id.video_item_playing_time, duration);
        }
        holder.setText(R.id.video_item_title, gameInfo.getTitle());
        holder.setText(R.id.video_item_des, gameInfo.getDes());
        // Null here means no time can be shown (empty input, text that fails to parse, or a time
        // after today), and the view is hidden.
        String updatetime = formatUpdateTime(gameInfo.getUpdatetime());
        if (!TextUtils.isEmpty(updatetime)) {
            holder.setVisible(R.id.video_item_update_time, true);
            holder.setText(R.id.video_item_update_time, updatetime);
        } else {
            holder.setVisible(R.id.video_item_update_time, false);
        }

        holder.setVisible(R.id.video_item_commentator, true);
        holder.setText(R.id.video_item_commentator, gameInfo.getCommentator());

        String playTimes = gameInfo.getViewtimes();
        if (TextUtils.isEmpty(playTimes)) {
            holder.setVisible(R.id.video_item_play_times, false);
        } else {
            holder.setVisible(R.id.video_item_play_times, true);
            try {
                Integer integer = Integer.parseInt(playTimes);
                if (integer >= 10000) {
                    float viewers = (float) integer / 10000.00f;
                    BigDecimal bd = BigDecimal.valueOf(viewers).setScale(1, BigDecimal.ROUND_HALF_UP);
                    viewers = bd.floatValue();
                    holder.setText(R.id.video_item_play_times, viewers + "万次");
                } else {
                    holder.setText(R.id.video_item_play_times, playTimes + "次");
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.setText(R.id.video_item_play_times, playTimes + "次");
            }
        }
    }

    /**
     * Labels a yyyy-MM-dd HH:mm:ss string by whole calendar days before now: 0 gives 刚刚, 1 to 7
     * gives N天前 (3 gives 3天前), and more than 7 gives the date alone as yyyy-MM-dd. A negative day
     * count, empty input or a ParseException all reach the final return and yield null.
     */
    public String formatUpdateTime(String original) {
        String ret = null;
        if (!TextUtils.isEmpty(original)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = dateFormat.parse(original);
                int dayNum = daysBetween(date, new Date());
                if (dayNum > 7) {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    return dateFormat.format(date);
                } else if (dayNum >= 1 && dayNum <= 7) {
                    return dayNum + "天前";
                } else if (dayNum == 0) {
                    return "刚刚";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Formats both dates as yyyy-MM-dd and parses them back, which drops the time of day in the
     * default time zone. The millisecond difference is then divided by 86400000, so 23:59 one day
     * to 00:01 the next gives 1, not 0. The result is negative when bdate falls on an earlier day.
     */
    public int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        smdate = sdf.parse(sdf.format(smdate));
        bdate = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        long betweenDays = (time2 - time1) / (1000 * 3600 * 24);

        return Integer.parseInt(String.valueOf(betweenDays));
    }

}
