/*
 * Binds commentator entries to follow-guide rows and wires every follow mark to the hosting
 * activity, which handles the tap. Follow state is not kept here: each bind asks the activity's
 * followedOwnerIds, so after that list changes the marks update only when the adapter redraws.
 * setData copies the items and redraws at once.
 */
package com.evrovan.gameworld.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.pojo.DataItem;
import com.evrovan.gameworld.ui.activity.FollowGuideActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Commentators offered on the follow guide: round avatar, name, what they play and a follow mark.
 * The mark (R.id.iv_follow) carries the owner id as its tag and sends taps to the activity, which
 * must be a View.OnClickListener; it is drawn selected while the id is in the guide's
 * followedOwnerIds.
 */
public class FollowAdapter extends BaseAdapter {

    /**
     * Used for inflation, for the click-listener cast and for reading followedOwnerIds; a host
     * that is not a View.OnClickListener makes getView throw ClassCastException.
     */
    private final Activity activity;
    private List<DataItem> data = new ArrayList<DataItem>();

    public FollowAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<DataItem> items) {
        // A fresh copy, so later edits to the caller's list do not show until setData is called
        // again.
        data = new ArrayList<DataItem>();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.gw_item_follow_guide, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.follow = (ImageView) convertView.findViewById(R.id.iv_follow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataItem item = data.get(position);
        // The placeholder covers the load and the error drawable covers a failed avatar, so a
        // recycled row does not keep another owner's face.
        Glide.with(holder.avatar).load(item.getOwneravatar())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_no_head_image)
                        .error(R.drawable.ic_no_head_image))
                .into(holder.avatar);
        holder.name.setText(item.getOwnername());
        holder.desc.setText(item.getName());
        // The tag is how the shared listener learns which owner was tapped; it is rewritten on
        // each bind because views are recycled.
        holder.follow.setTag(item.getOwnerid());
        holder.follow.setSelected(isFollowed(item.getOwnerid()));
        // Set again on each bind so recycled marks stay wired to the activity.
        holder.follow.setOnClickListener((View.OnClickListener) activity);
        return convertView;
    }

    /**
     * Every owner starts out followed; the guide's list says which ones the user dropped.
     */
    private boolean isFollowed(String ownerId) {
        // Only the follow guide has the list; a null list counts as nothing followed, e.g. any
        // owner with followedOwnerIds null is drawn unselected.
        if (activity instanceof FollowGuideActivity) {
            List<String> followed = ((FollowGuideActivity) activity).followedOwnerIds;
            return followed != null && followed.contains(ownerId);
        }
        // Under any other host activity every mark is drawn selected.
        return true;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView desc;
        ImageView follow;
    }
}
