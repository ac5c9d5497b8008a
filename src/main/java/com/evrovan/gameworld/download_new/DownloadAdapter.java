/*
 * Binds each DownloadTask2 in items to a row inflated from gw_item_download_task, filling the
 * cover, title, progress bar, a status label from statusText and a formatted size. The editMode
 * flag, set by setAllChecked, decides on each bind whether the check box shows, and at tap time
 * whether a row tap flips the task's selected flag. Because visibility is only applied while
 * binding, the caller must refresh the rows after changing the mode. The selection is kept on the
 * DownloadTask2 itself, so it survives rebinding and recycling.
 */
package com.evrovan.gameworld.download_new;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.gameworld.job.imagejob.ImageType;
import com.evrovan.gameworld.ui.view.AsyncImageView;
import com.fenrivio.zai.live.R;

import java.util.List;

/**
 * Rows of the downloads not finished yet: cover, title, state with progress, and in edit mode a
 * check box that a tap on the row toggles.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.Holder> {

    /** The rows shown; FileDownLoadingFragment removes deleted rows from this list itself. */
    public List<DownloadTask2> items;
    private boolean editMode;

    public DownloadAdapter() {
    }

    public void setData(List<DownloadTask2> items) {
        this.items = items;
    }

    /** Shows (true) or hides the check boxes. */
    public void setAllChecked(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getItemCount() {
        // A null list, as before setData is first called, counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gw_item_download_task, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // task and holder are final so the click listener below can capture them; the listener is
        // replaced on every bind, so a recycled row never toggles the task it showed before.
        final DownloadTask2 task = items.get(position);
        holder.cover.setUrl(task.getCoverImage(), ImageType.SMALL_IMAGE, R.drawable.empty_default);
        holder.title.setText(task.getTitle());
        holder.progress.setProgress(task.getProgress());
        holder.status.setText(statusText(task));
        holder.size.setText(Formatter.formatFileSize(holder.itemView.getContext(), task.getFileSize()));
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Set even while the box is hidden, so it is already right when edit mode makes it
        // visible.
        holder.check.setChecked(task.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editMode is read when the tap happens, not when the row was bound, so leaving
                // edit mode stops toggling at once, even before a rebind.
                if (editMode) {
                    task.setSelected(!task.isSelected());
                    holder.check.setChecked(task.isSelected());
                }
            }
        });
    }

    private static String statusText(DownloadTask2 task) {
        // Any status not listed, WAITING and DONE included, gets the default label; only the
        // downloading label carries the percent, so progress 37 ends in "37%".
        switch (task.getStatus()) {
            case DownloadModel.STATUS_PARSING:
                return "解析中";
            case DownloadModel.STATUS_DOWNLOADING:
                return "下载中 " + task.getProgress() + "%";
            case DownloadModel.STATUS_PAUSED:
                return "已暂停";
            case DownloadModel.STATUS_ERROR:
                return "下载失败";
            default:
                return "等待中";
        }
    }

    /**
     * Finds the row's views once, when the row is created, so binds do no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final AsyncImageView cover;
        final TextView title;
        final TextView status;
        final TextView size;
        final ProgressBar progress;

        Holder(View view) {
            super(view);
            check = (CheckBox) view.findViewById(R.id.cb_select);
            cover = (AsyncImageView) view.findViewById(R.id.iv_cover);
            title = (TextView) view.findViewById(R.id.tv_title);
            status = (TextView) view.findViewById(R.id.tv_status);
            size = (TextView) view.findViewById(R.id.tv_size);
            progress = (ProgressBar) view.findViewById(R.id.pb_progress);
        }
    }
}
