/*
 * Feeds the ranking list below its top-three header from a private list of GameInfo rows,
 * numbering them from FIRST_RANK. Each bind reads the follow state from FollowDao, stores it on
 * the row's GameInfo and hooks the follow button to CommentatorActionHelper.toggleFollow with the
 * row position and followCallback. The callback reaches the rows through rows(), which returns the
 * current data field. setData, addData and clear do not notify; the caller redraws.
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
import com.bumptech.glide.request.RequestOptions;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.db.FollowDao;
import com.evrovan.gameworld.follow.CommentatorActionHelper;
import com.evrovan.gameworld.network.ActionCallback;
import com.evrovan.gameworld.pojo.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranking rows below the top-three header, drawn like the current ranking list: rank (from 4),
 * round avatar, name, live mark, game, popularity and a follow button. The follow button sends the
 * follow or unfollow with the row's data index as tag; the follow broadcast that follows redraws
 * the row. Row taps are left to the list's item listener.
 */
public class CommentatorRankingAdapter extends BaseAdapter {

    /** The first three are shown in the list's header, so the rows start at rank 4. */
    private static final int FIRST_RANK = 4;

    private final Activity activity;
    private final FollowDao followDao;
    private List<GameInfo> data = new ArrayList<GameInfo>();

    public CommentatorRankingAdapter(Activity activity, FollowDao followDao) {
        this.activity = activity;
        this.followDao = followDao;
    }

    /**
     * Replaces the rows with a copy of the given list; null leaves no rows.
     */
    public void setData(List<GameInfo> games) {
        // A fresh list, so one earlier returned by getData is no longer the adapter's.
        data = new ArrayList<GameInfo>();
        if (games != null) {
            data.addAll(games);
        }
    }

    /**
     * Adds the next page after the current rows.
     */
    public void addData(List<GameInfo> games) {
        // Appends the next page; ranks keep counting on from the current row count.
        if (games != null) {
            data.addAll(games);
        }
    }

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

    @Override
    public Object getItem(int position) {
        // A position past the rows, such as a footer's, is passed straight to data.get.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.commentator_ranking_item, parent, false);
            holder = new ViewHolder();
            holder.rank = (TextView) convertView.findViewById(R.id.rank_textView);
            holder.avatar = (ImageView) convertView.findViewById(R.id.commentator_image_imageView);
            holder.title = (TextView) convertView.findViewById(R.id.title_textView);
            holder.liveStatus = (ImageView) convertView.findViewById(R.id.live_status);
            holder.name = (TextView) convertView.findViewById(R.id.name_textView);
            holder.border = convertView.findViewById(R.id.border);
            holder.renqi = (TextView) convertView.findViewById(R.id.renqi_textView);
            holder.follow = (TextView) convertView.findViewById(R.id.follow_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GameInfo info = data.get(position);
        // Rank is the position plus 4: the first row shows 4, the tenth 13.
        holder.rank.setText(String.valueOf(position + FIRST_RANK));
        holder.title.setText(info.getCommentator());
        holder.name.setText(info.getName());

        // Popularity is hidden when empty or "0".
        boolean showRenqi = !TextUtils.isEmpty(info.getRenqi()) && !"0".equals(info.getRenqi());
        // INVISIBLE keeps the popularity slot, so rows line up the same with or without it; e.g.
        // renqi "350" shows 人气350.
        holder.renqi.setVisibility(showRenqi ? View.VISIBLE : View.INVISIBLE);
        holder.border.setVisibility(showRenqi ? View.VISIBLE : View.INVISIBLE);
        holder.renqi.setText(showRenqi ? "人气" + info.getRenqi() : "");

        // The live mark needs invalid "0" on a live item.
        if ("0".equals(info.getInvalid()) && "live".equals(info.getInfotype())) {
            // The mark's image is set each time it is shown, so a recycled row always shows
            // icon_live.
            holder.liveStatus.setVisibility(View.VISIBLE);
            holder.liveStatus.setImageResource(R.drawable.icon_live);
        } else {
            // INVISIBLE keeps the space so names line up whether or not the mark shows.
            holder.liveStatus.setVisibility(View.INVISIBLE);
        }

        // The raw commentator image is preferred, and the plain avatar is used when it is null or
        // empty; a failed load shows the no-head image.
        String avatar = TextUtils.isEmpty(info.getRawcommentatorimage()) ? info.getAvatar() : info.getRawcommentatorimage();
        Glide.with(holder.avatar).load(avatar)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_no_head_image)
                        .error(R.drawable.ic_no_head_image))
                .into(holder.avatar);

        // The follow state comes from the local follow table, as on the header.
        boolean followed = followDao != null && followDao.isFollowed(info);
        // Stored on the row's GameInfo, which is the object toggleFollow receives below.
        info.setFollowed(followed);
        // Followed rows read 已关注 in the default sort colour, others +关注 in the selected sort
        // colour.
        holder.follow.setText(followed ? "已关注" : "+关注");
        holder.follow.setTextColor(activity.getResources().getColor(followed
                ? R.color.commentator_video_sort_default : R.color.commentator_video_sort_selected));
        // A new listener each bind, so a recycled row acts on its current commentator and
        // position.
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentatorActionHelper.toggleFollow(info, position, followCallback, "commentator_ranking");
            }
        });
        return convertView;
    }

    /**
     * rows() returns the data field when called, so the callback uses the list set by the latest
     * setData.
     */
    private final ActionCallback followCallback = new CommentatorActionHelper.RowFollowCallback() {
        @Override
        protected List<GameInfo> rows() {
            return data;
        }
    };

    private static class ViewHolder {
        TextView rank;
        ImageView avatar;
        TextView title;
        ImageView liveStatus;
        TextView name;
        View border;
        TextView renqi;
        TextView follow;
    }
}
