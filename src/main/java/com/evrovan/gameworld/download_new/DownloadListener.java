/*
 * Adds an end-of-pass count to the per-file progress handling of DownloadTask. Every terminal
 * callback (completed, paused, error, warn) lands in onOver, which counts it against the task list
 * of the holder found in the file task's tag. Only the callback that brings the count up to the
 * list size decides the outcome, and a pause wins over a failure. The counters are never reset, so
 * one instance must serve exactly one holder's batch.
 */
package com.evrovan.gameworld.download_new;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * The listener TaskItemAdapter starts a model's missing files under. Besides the progress a
 * DownloadTask reports, it waits until every file of its holder is over: when all completed it
 * runs the next pass (which finishes the model), when one failed the model is marked failed, and
 * when they were paused the model is marked paused; then the next model in the queue starts.
 */
public class DownloadListener extends DownloadTask {

    private int overCount;
    private boolean failed;
    private boolean wasPaused;

    public DownloadListener(DownloadModel model) {
        super(model);
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        // super reports the finished file before it is counted, so the next pass already knows the
        // file is done.
        super.completed(task);
        onOver(task);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        wasPaused = true;
        onOver(task);
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        failed = true;
        onOver(task);
    }

    /** The same file is downloading under another listener already; this pass cannot finish it. */
    @Override
    protected void warn(BaseDownloadTask task) {
        failed = true;
        onOver(task);
    }

    private void onOver(BaseDownloadTask task) {
        overCount++;
        TaskItemViewHolder holder = (TaskItemViewHolder) task.getTag();
        // Without a holder or its task list the pass cannot be judged. In a batch of 3, the first
        // two callbacks return here and the third decides.
        if (holder == null || holder.tasks == null || overCount < holder.tasks.size()) {
            return;
        }
        DownLoadTaskManager manager = DownLoadTaskManager.getInstance();
        if (wasPaused) {
            manager.onRunEnded(model, this, DownloadModel.STATUS_PAUSED);
        } else if (failed) {
            manager.onRunEnded(model, this, DownloadModel.STATUS_ERROR);
        } else {
            manager.post(new DownloadListenerRunnable(this));
        }
    }
}
