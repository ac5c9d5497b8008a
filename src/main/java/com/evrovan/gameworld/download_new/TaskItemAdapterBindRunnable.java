/*
 * Builds the download tasks for a view holder's model and binds them to the holder. It then
 * registers a fresh listener with the task manager and starts all the tasks together as one queue
 * set.
 */
package com.evrovan.gameworld.download_new;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;

import java.util.List;

class TaskItemAdapterBindRunnable implements Runnable {
    final TaskItemAdapter adapter;
    final TaskItemViewHolder holder;
    final boolean isWifiRequired;

    TaskItemAdapterBindRunnable(TaskItemAdapter mAdapter,TaskItemViewHolder mHolder,boolean isWifiRequired){
        this.adapter= mAdapter;
        this.holder= mHolder;
        this.isWifiRequired = isWifiRequired;
    }

    @Override
    public void run() {
        List<BaseDownloadTask> tasks = DownLoadTaskManager.getInstance().buildTasks(this.holder.model, this.isWifiRequired);
        this.holder.bindTasks(this.holder.model, tasks);
        DownloadListener listener = new DownloadListener(this.holder.model);
        DownLoadTaskManager.getInstance().setListener(this.holder.model, listener);
        if (listener != null) {
            // The queue set uses the one listener for every task, retries a failed task once and
            // starts the tasks in parallel. Exceptions thrown while starting are ignored.
            try {
                (new FileDownloadQueueSet(listener)).setAutoRetryTimes(1).downloadTogether(tasks).start();
            } catch (Exception e) {
            }
        }

    }
}
