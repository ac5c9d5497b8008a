/*
 * Carries one model and the FileDownloader tasks of one pass; bindTasks stores both before running
 * TaskItemViewHolderRunnable at once on the calling thread.
 */
package com.evrovan.gameworld.download_new;

import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.List;

/**
 * Holds a model together with the FileDownloader tasks of one pass. Each task carries the holder
 * as its tag, so a callback can tell which model and pass the task belongs to.
 */
public class TaskItemViewHolder {

    DownloadModel model;
    List<BaseDownloadTask> tasks;

    TaskItemViewHolder(DownloadModel model) {
        this.model = model;
    }

    void bindTasks(DownloadModel model, List<BaseDownloadTask> tasks) {
        this.model = model;
        this.tasks = tasks;
        new TaskItemViewHolderRunnable(this).run();
    }
}
