/*
 * Lists storage root paths, one radio button per row. Whether a row is checked is computed on each
 * bind by comparing its path with selectedPath, and is not stored per row. setSelectedPath redraws
 * at once, while setItems only replaces the list. Free and total space are read from StatFs on
 * every bind, so the figures are current as of each redraw.
 */
package com.evrovan.gameworld.ui.adapter;

import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrivio.zai.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage volumes to download into: name, path, free and total space, and a mark on the volume
 * that holds the selected download path. The list's item listener makes the choice.
 */
public class StoragePathAdapter extends BaseAdapter {

    private List<String> items = new ArrayList<String>();
    private String selectedPath;

    /**
     * Copies the paths (null gives none) without redrawing; notifyDataSetChanged, or
     * setSelectedPath, which calls it, is needed to show them.
     */
    public void setItems(List<String> paths) {
        items = new ArrayList<String>();
        if (paths != null) {
            items.addAll(paths);
        }
    }

    public void setSelectedPath(String path) {
        this.selectedPath = path;
        notifyDataSetChanged();
    }

    public String getSelectedPath() {
        return selectedPath;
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_item_storage_path, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_storage_name);
            holder.path = (TextView) convertView.findViewById(R.id.tv_storage_path);
            holder.space = (TextView) convertView.findViewById(R.id.tv_storage_space);
            holder.check = (RadioButton) convertView.findViewById(R.id.rb_storage_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String path = items.get(position);
        // The first volume is the built-in one, the others are cards.
        holder.name.setText(position == 0 ? "手机存储" : "SD卡" + (items.size() > 2 ? position : ""));
        holder.path.setText(path);
        holder.space.setText(spaceText(parent, path));
        holder.check.setChecked(isSelected(path));
        return convertView;
    }

    /**
     * True when the selected path is this volume or lies inside it.
     */
    private boolean isSelected(String path) {
        if (TextUtils.isEmpty(selectedPath) || TextUtils.isEmpty(path)) {
            return false;
        }
        // The trailing slash stops a sibling with a longer name from matching: for /storage/a the
        // root is /storage/a/, so /storage/a/Download is selected but /storage/ab/Download is not.
        String root = path.endsWith("/") ? path : path + "/";
        return selectedPath.equals(path) || selectedPath.startsWith(root);
    }

    private static String spaceText(View parent, String path) {
        try {
            StatFs stat = new StatFs(path);
            // Block counts work on every API level (the byte getters start at 18).
            long free = (long) stat.getAvailableBlocks() * stat.getBlockSize();
            // Each product is cast to long before the multiply, so a large volume cannot overflow
            // int: 2,000,000 blocks of 4096 bytes is about 8.2e9 bytes, beyond int's 2.1e9.
            long total = (long) stat.getBlockCount() * stat.getBlockSize();
            return "可用" + Formatter.formatFileSize(parent.getContext(), free)
                    + "/共" + Formatter.formatFileSize(parent.getContext(), total);
        } catch (IllegalArgumentException e) {
            // The volume is gone (card removed).
            return "";
        }
    }

    private static class ViewHolder {
        TextView name;
        TextView path;
        TextView space;
        RadioButton check;
    }
}
