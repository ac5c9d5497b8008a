/*
 * Binds finished-download tasks to list rows and sends each row tap either to playback or to
 * toggling the task's selected flag, depending on editMode. The selection lives on the
 * DownloadTask2 objects themselves, so it survives view recycling and is seen by whoever holds the
 * same list. setData and setEditMode only change fields; neither calls notifyDataSetChanged, so
 * the list shows the change only after the caller redraws it.
 */
package com.evrovan.gameworld.ui.adapter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.download_new.DownloadTask2;
import com.evrovan.gameworld.ui.fragment.FileCompleteFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of finished downloads: cover, title, commentator and file size. A tap plays the file
 * through FileCompleteFragment.playLocalVideo2; in edit mode it toggles the row's selection
 * (DownloadTask2.setSelected), which the fragment deletes from. The adapter shows the caller's
 * list itself.
 */
public class DownloadAdapter extends BaseAdapter {

    /**
     * Used only to reach playback; with any fragment that is not a FileCompleteFragment, taps
     * outside edit mode do nothing.
     */
    private final Fragment fragment;
    /**
     * Starts empty so getCount works before setData; after setData it is the caller's own list, so
     * adding to or removing from it changes the rows at the next redraw.
     */
    private List<DownloadTask2> data = new ArrayList<DownloadTask2>();
    /**
     * Read at bind time for the box's visibility and again at tap time for the action, so
     * switching it without a redraw changes what taps do but leaves old boxes shown or hidden.
     */
    private boolean editMode;

    public DownloadAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the given list as it is (not a copy); null leaves no rows.
     */
    public void setData(List<DownloadTask2> tasks) {
        data = tasks != null ? tasks : new ArrayList<DownloadTask2>();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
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
        // Ids are positions, so they shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener can reach this row's box.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_item_download, parent, false);
            holder = new ViewHolder();
            holder.check = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.commentator = (TextView) convertView.findViewById(R.id.tv_commentator);
            holder.size = (TextView) convertView.findViewById(R.id.tv_size);
            // The box only shows the state; the row takes the taps.
            holder.check.setClickable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DownloadTask2 task = data.get(position);
        // Clearing cancels any load still running for a recycled row, so a task with no cover does
        // not end up showing the previous task's image.
        if (TextUtils.isEmpty(task.getCoverImage())) {
            Glide.with(holder.cover).clear(holder.cover);
            holder.cover.setImageDrawable(null);
        } else {
            Glide.with(holder.cover).load(task.getCoverImage()).into(holder.cover);
        }
        holder.title.setText(task.getTitle());
        holder.commentator.setText(task.getCommentator());
        // formatFileSize turns the byte count into a short locale-formatted size, e.g. 1536 bytes
        // shows as about 1.5 kB.
        holder.size.setText(Formatter.formatFileSize(parent.getContext(), task.getFileSize()));
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Set on every bind because a recycled box still holds the previous row's state.
        holder.check.setChecked(task.isSelected());
        // A new listener per bind captures this row's task and replaces the one left on the
        // recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // Flips the flag on the task, then mirrors it straight to the box without
                    // redrawing the list.
                    task.setSelected(!task.isSelected());
                    holder.check.setChecked(task.isSelected());
                } else if (fragment instanceof FileCompleteFragment) {
                    ((FileCompleteFragment) fragment).playLocalVideo2(task);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        CheckBox check;
        ImageView cover;
        TextView title;
        TextView commentator;
        TextView size;
    }
}
