/*
 * Binds each MovieInfo to one row of the paged list: cover image, title, duration, author avatar
 * and name, play count and creation date. Clicks on the cover go to the owning MovieListFragment,
 * with the row's MovieInfo attached to the view. Duration and creation time arrive as strings and
 * are parsed and reformatted here. A value that fails to parse is logged, and its text view is
 * left as it was.
 */
package com.fenrivio.zai.live.feature.fastsee;

import android.widget.ImageView;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.LoadMoreRecyclerAdapter;
import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.pojo.MovieInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MovieListAdapter extends LoadMoreRecyclerAdapter<MovieInfo> {
    MovieListFragment fragment;
    /**
     * dateFormat renders the creation time as month and day, for example 03月07日. durationFormat is
     * only used to parse the minutes:seconds text of the duration.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
    SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");

    public MovieListAdapter(MovieListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.adapter_movie_list;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, MovieInfo movieInfo) {
        holder.setImageUrl(R.id.iv_coverimage, movieInfo.getCoverimage());
        holder.setTagAndOnClickListener(R.id.iv_coverimage, movieInfo, fragment);
        holder.setText(R.id.tv_video_title, movieInfo.getTitle());
        try {
            // For example, "05:07" parses to a Date whose minutes are 5 and seconds are 7, which
            // formatDuration turns into 05'07".
            Date duration = durationFormat.parse(movieInfo.getDuration());
            holder.setText(R.id.tv_duration, formatDuration(duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String headUrl = movieInfo.getPgcauthorimage();
        ImageView ivAuthorCover = (ImageView) holder.findView(R.id.iv_pgcAuthorimage);
        // The avatar is loaded with the application context, not the fragment's.
        GlideUtils.with(App.getApp())
                .load(headUrl)
                .into(ivAuthorCover);
        holder.setText(R.id.tv_pgcAuthor, movieInfo.getPgcauthor());
        holder.setText(R.id.tv_playtimes, "/ 播放" + formatViewCount(movieInfo.getViewtimes()) + "次");
        try {
            // createtime must be a decimal string of epoch milliseconds; a non-numeric value
            // throws NumberFormatException, which is caught below.
            Date createTime = new Date((long) Long.parseLong(movieInfo.getCreatetime()));
            holder.setText(R.id.tv_videoCreateTime, "/" + dateFormat.format(createTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads minutes and seconds to two digits each and joins them with a single and a double quote
     * mark. For example, 3 minutes 9 seconds becomes 03'09".
     */
    private String formatDuration(Date date) {
        return new StringBuilder()
                .append(date.getMinutes() < 10 ? "0" + date.getMinutes() : String.valueOf(date.getMinutes()))
                .append('\'')
                .append(date.getSeconds() < 10 ? "0" + date.getSeconds() : String.valueOf(date.getSeconds()))
                .append('\"')
                .toString();
    }

    // Counts of ten thousand or more are shown in units of 万 with one decimal digit
    private String formatViewCount(int viewCount) {
        // For example, 123456 gives 12 here and 3456 / 1000 = 3, so the result is "12.3万". The
        // digit is truncated, not rounded, and 9999 is returned as "9999".
        int tenThousand = viewCount / 10000;
        if (tenThousand > 0) {
            return "" + tenThousand + '.' + (viewCount % 10000) / 1000 + "万";
        }
        return String.valueOf(viewCount);
    }
}
