/*
 * Feeds the select-commentator list from a private copy of GameInfo rows and draws each row's
 * follow mark from FollowDao. getView writes the looked-up follow state into the row's GameInfo
 * before hooking the mark to CommentatorActionHelper.toggleFollow, which gets the row position and
 * followCallback. followCallback reaches the rows through rows(), so it works on the current data
 * list even after setData replaced it. setData and addData do not notify; the caller redraws.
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
 * Commentator rows of the select-commentator screen: round avatar, name, live state, game,
 * description, popularity and a follow mark. Tapping the mark follows or unfollows with the row's
 * data index as tag; the follow broadcast that follows redraws the mark. Row taps are left to the
 * list's item listener.
 */
public class CommentatorAdapter2 extends BaseAdapter {

    /**
     * May be null, in which case every row shows as not followed.
     */
    private final FollowDao followDao;
    private final Activity activity;
    private List<GameInfo> data = new ArrayList<GameInfo>();

    public CommentatorAdapter2(FollowDao followDao, Activity activity) {
        this.followDao = followDao;
        this.activity = activity;
    }

    /**
     * Replaces the rows with a copy of the given list; null leaves no rows.
     */
    public void setData(List<GameInfo> games) {
        // A fresh list, so a list earlier returned by getData no longer tracks the rows.
        data = new ArrayList<GameInfo>();
        if (games != null) {
            data.addAll(games);
        }
    }

    /**
     * Adds the next page after the current rows.
     */
    public void addData(List<GameInfo> games) {
        if (games != null) {
            data.addAll(games);
        }
    }

    public List<GameInfo> getData() {
        return data;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.my_concern_rec_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.commentator_image_imageView);
            holder.title = (TextView) convertView.findViewById(R.id.title_textView);
            holder.liveStatus = (TextView) convertView.findViewById(R.id.live_status);
            holder.name = (TextView) convertView.findViewById(R.id.name_textView);
            holder.desc = (TextView) convertView.findViewById(R.id.desc_textView);
            holder.border = convertView.findViewById(R.id.border);
            holder.renqi = (TextView) convertView.findViewById(R.id.renqi_textView);
            holder.followImage = (ImageView) convertView.findViewById(R.id.follow_imageView);
            holder.followText = (TextView) convertView.findViewById(R.id.follow_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GameInfo info = data.get(position);
        // The raw commentator image is preferred; the plain avatar is used when the raw one is
        // null or empty.
        String avatar = TextUtils.isEmpty(info.getRawcommentatorimage()) ? info.getAvatar() : info.getRawcommentatorimage();
        Glide.with(holder.avatar).load(avatar)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_no_head_image)
                        .error(R.drawable.ic_no_head_image))
                .into(holder.avatar);
        holder.title.setText(info.getCommentator());
        holder.name.setText(info.getName());
        holder.desc.setText(info.getJsdesc());

        // On air needs both invalid "0" and a live infotype; a video item with invalid "0" still
        // shows 休息中.
        boolean onAir = "0".equals(info.getInvalid()) && "live".equals(info.getInfotype());
        holder.liveStatus.setText(onAir ? "直播中" : "休息中");
        holder.liveStatus.setBackgroundResource(onAir ? R.drawable.live_tag_bg : R.drawable.no_live_tag_bg);

        // Popularity shows only when set and not "0", e.g. renqi "350" gives 人气350.
        boolean showRenqi = !TextUtils.isEmpty(info.getRenqi()) && !"0".equals(info.getRenqi());
        // INVISIBLE rather than GONE keeps the row's layout the same with or without popularity.
        holder.renqi.setVisibility(showRenqi ? View.VISIBLE : View.INVISIBLE);
        holder.border.setVisibility(showRenqi ? View.VISIBLE : View.INVISIBLE);
        holder.renqi.setText(showRenqi ? "人气" + info.getRenqi() : "");

        // The follow state comes from the local follow table.
        boolean followed = followDao != null && followDao.isFollowed(info);
        // Written back so the GameInfo handed to toggleFollow carries the state the mark shows.
        info.setFollowed(followed);
        // A followed row shows 已关注 beside the followed icon; an unfollowed one shows only the
        // unfollowed icon.
        holder.followText.setText(followed ? "已关注" : "");
        holder.followImage.setImageResource(followed ? R.drawable.ic_yiguanzhu : R.drawable.ic_weiguanzhu);
        // A new listener on each bind, so a recycled row follows and unfollows its current
        // commentator.
        holder.followImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentatorActionHelper.toggleFollow(info, position, followCallback, "select_commentator");
            }
        });
        return convertView;
    }

    /**
     * Declared after data, but rows() reads the field only when called, so it sees whichever list
     * setData last installed.
     */
    private final ActionCallback followCallback = new CommentatorActionHelper.RowFollowCallback() {
        @Override
        protected List<GameInfo> rows() {
            return data;
        }
    };

    private static class ViewHolder {
        ImageView avatar;
        TextView title;
        TextView liveStatus;
        TextView name;
        TextView desc;
        View border;
        TextView renqi;
        ImageView followImage;
        TextView followText;
    }
}
