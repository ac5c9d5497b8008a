/*
 * Binds search keywords to rows and hands every tap to the fragment as one shared
 * View.OnClickListener; the fragment tells row taps and delete taps apart by view id and reads the
 * word or position from the tags set here. The adapter holds the caller's list itself, and neither
 * setList nor a removal redraws, so the fragment calls notifyDataSetChanged after changing it.
 */
package com.evrovan.gameworld.ui.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivio.zai.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of recent search words. Taps go to the fragment, which must be a View.OnClickListener: the
 * row (R.id.ll_item) carries its word under R.id.tag_second, the delete icon (R.id.iv_delete)
 * carries the row position as its tag.
 */
public class HistoryAdapter extends BaseAdapter {

    private final Fragment fragment;
    /**
     * Fixed at construction, so one adapter either always or never shows delete icons.
     */
    private final boolean deletable;
    private List<String> list = new ArrayList<String>();

    /**
     * @param deletable whether each row shows its delete icon
     */
    public HistoryAdapter(Fragment fragment, boolean deletable) {
        this.fragment = fragment;
        this.deletable = deletable;
    }

    /**
     * Shows the given list as it is (not a copy), so removing from getList() removes the row.
     */
    public void setList(List<String> keywords) {
        // Null becomes an empty list so getCount and getView never see null.
        list = keywords != null ? keywords : new ArrayList<String>();
    }

    public List<String> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_item_search_history, parent, false);
            holder = new ViewHolder();
            holder.item = convertView.findViewById(R.id.ll_item);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String keyword = list.get(position);
        // Cast on every bind; a fragment that does not implement View.OnClickListener throws
        // ClassCastException here.
        View.OnClickListener listener = (View.OnClickListener) fragment;
        holder.name.setText(keyword);
        // A keyed tag leaves the row's plain tag free; rewriting it on each bind gives a recycled
        // row the current word.
        holder.item.setTag(R.id.tag_second, keyword);
        holder.item.setOnClickListener(listener);
        if (deletable) {
            holder.delete.setVisibility(View.VISIBLE);
            // Rewritten on each bind because a recycled icon would otherwise carry an old index;
            // after a removal the list must redraw before the next delete tap, e.g. after deleting
            // row 1 of three, an unredrawn third row still carries 2 while it now sits at index 1.
            holder.delete.setTag(position);
            holder.delete.setOnClickListener(listener);
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        View item;
        TextView name;
        ImageView delete;
    }
}
