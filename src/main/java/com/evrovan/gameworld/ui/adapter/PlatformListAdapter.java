/*
 * Backs a ListView of GamePlatform rows from a private copy of the list passed to setData. getView
 * inflates gw_item_platform once per recycled row and caches its three views in a ViewHolder tag.
 * It then fills the icon, name and install state from the platform at that position, and nothing
 * is kept between binds.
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
import com.rensatia.apklib.ApkToolkit;
import com.evrovan.gameworld.pojo.GamePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of game platforms: icon, display name and whether its app is installed (打开) or not
 * (下载). The state is read on every redraw, so notifyDataSetChanged after returning from the
 * detail screen shows a fresh install. The list's item listener opens the detail screen.
 */
public class PlatformListAdapter extends BaseAdapter {

    private final Activity activity;
    private List<GamePlatform> data = new ArrayList<GamePlatform>();

    public PlatformListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the given list into a fresh ArrayList, so later edits to the caller's list do not
     * change the rows, and null gives zero rows; it does not call notifyDataSetChanged, so the new
     * rows show only after that is called.
     */
    public void setData(List<GamePlatform> platforms) {
        data = new ArrayList<GamePlatform>();
        if (platforms != null) {
            data.addAll(platforms);
        }
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it reach the rows on the
     * next notifyDataSetChanged.
     */
    public List<GamePlatform> getData() {
        return data;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.gw_item_platform, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_platform_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_platform_name);
            holder.state = (TextView) convertView.findViewById(R.id.tv_platform_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GamePlatform platform = data.get(position);
        // A recycled row may still have a load pending for its previous platform, so that load is
        // cleared before the default icon is set; otherwise the old image could arrive later and
        // replace it.
        if (TextUtils.isEmpty(platform.getIconurl())) {
            Glide.with(holder.icon).clear(holder.icon);
            holder.icon.setImageResource(R.drawable.loading_icon_default);
        } else {
            Glide.with(holder.icon).load(platform.getIconurl()).into(holder.icon);
        }
        // Falls back to the plain name when the display name is null or empty.
        holder.name.setText(TextUtils.isEmpty(platform.getDisplayname()) ? platform.getName() : platform.getDisplayname());
        boolean installed = ApkToolkit.isInstalled(activity, platform.getAndroid_package_name());
        holder.state.setText(installed ? "打开" : "下载");
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView state;
    }
}
