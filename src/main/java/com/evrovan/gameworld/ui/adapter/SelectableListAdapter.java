/*
 * Backs the clip list: getView inflates gw_item_anchor_time once per recycled row and caches its
 * views in a ViewHolder. On every bind it rewrites all tags and listeners, because a recycled row
 * now stands for another position. Selection is kept in each AnchorTime's isSelected field, not in
 * the adapter. setEditMode and selectAll change those fields and redraw, while editMode itself
 * only decides whether check boxes are shown.
 */
package com.evrovan.gameworld.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.db.AnchorTime;
import com.evrovan.gameworld.utils.TimeUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's recorded clips. The activity must be a View.OnClickListener and a
 * CompoundButton.OnCheckedChangeListener and receives every tap: the cover and play icon carry the
 * row position as tag and the row's video area under R.id.tag_video_cover (what the inline player
 * covers);
 * the title, the share button and the edit-mode check box carry the AnchorTime itself.
 */
public class SelectableListAdapter extends BaseAdapter {

    private final Activity activity;
    private List<AnchorTime> items = new ArrayList<AnchorTime>();
    private boolean editMode;

    public SelectableListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the list into a new ArrayList (null gives no rows) but does not redraw; the rows
     * appear after notifyDataSetChanged. The AnchorTime objects themselves are shared with the
     * caller, so their isSelected flags are too.
     */
    public void setItems(List<AnchorTime> anchorTimes) {
        items = new ArrayList<AnchorTime>();
        if (anchorTimes != null) {
            items.addAll(anchorTimes);
        }
    }

    /**
     * Returns the live list, so the isSelected flag of each clip can be read through it.
     */
    public List<AnchorTime> getItems() {
        return items;
    }

    /**
     * Shows or hides the check boxes; entering or leaving edit mode clears every check.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (AnchorTime item : items) {
            item.isSelected = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Checks or clears every row.
     */
    public void selectAll(boolean selected) {
        for (AnchorTime item : items) {
            item.isSelected = selected;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.gw_item_anchor_time, parent, false);
            holder = new ViewHolder();
            holder.check = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.videoArea = convertView.findViewById(R.id.fl_video_area);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover_image);
            holder.play = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.title = (TextView) convertView.findViewById(R.id.tv_game_title);
            holder.info = (TextView) convertView.findViewById(R.id.tv_game_info);
            holder.time = (TextView) convertView.findViewById(R.id.tv_recode_time);
            holder.share = convertView.findViewById(R.id.ll_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AnchorTime item = items.get(position);
        // Both listener casts throw ClassCastException on the first bind if the activity lacks the
        // interface; cover, play, title and share all report to this one listener, so their tags
        // are what identify the row.
        View.OnClickListener clickListener = (View.OnClickListener) activity;

        // The cover is a local file written when the clip was saved.
        if (TextUtils.isEmpty(item.getImage_cover())) {
            Glide.with(holder.cover).clear(holder.cover);
            holder.cover.setImageDrawable(null);
        } else {
            Glide.with(holder.cover).load(new File(item.getImage_cover())).into(holder.cover);
        }
        // Position and video area are set on every bind, not only on inflation: a recycled row
        // would otherwise still carry the old position and send the tap to the wrong clip.
        holder.cover.setTag(position);
        holder.cover.setTag(R.id.tag_video_cover, holder.videoArea);
        holder.cover.setOnClickListener(clickListener);
        holder.play.setTag(position);
        holder.play.setTag(R.id.tag_video_cover, holder.videoArea);
        holder.play.setOnClickListener(clickListener);

        holder.title.setText(item.getGame_title());
        holder.title.setTag(item);
        holder.title.setOnClickListener(clickListener);
        holder.info.setText(joinInfo(item.getGame_name(), item.getAnchor()));
        // An empty record time leaves the text empty instead of formatting it; otherwise the
        // formatted date is followed by the 录制 suffix.
        holder.time.setText(TextUtils.isEmpty(item.getRecode_time()) ? "" : TimeUtils2.formatDate(item.getRecode_time()) + "录制");
        holder.share.setTag(item);
        holder.share.setOnClickListener(clickListener);

        // The listener is cleared before setChecked, so binding never reports a change.
        holder.check.setOnCheckedChangeListener(null);
        // Outside edit mode the box is GONE and takes no space, yet it is still set from
        // isSelected and tagged, so a later setEditMode only needs a redraw.
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.check.setChecked(item.isSelected);
        holder.check.setTag(item);
        holder.check.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) activity);
        return convertView;
    }

    /**
     * Joins game and anchor with a middle dot and drops whichever is empty: ("A", "B") gives "A ·
     * B", ("A", "") gives "A", ("", "B") gives "B", and an empty game with a null anchor gives an
     * empty string rather than null.
     */
    private static String joinInfo(String game, String anchor) {
        if (TextUtils.isEmpty(game)) {
            return anchor == null ? "" : anchor;
        }
        if (TextUtils.isEmpty(anchor)) {
            return game;
        }
        return game + " · " + anchor;
    }

    private static class ViewHolder {
        CheckBox check;
        View videoArea;
        ImageView cover;
        ImageView play;
        TextView title;
        TextView info;
        TextView time;
        View share;
    }
}
