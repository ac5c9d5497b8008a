/*
 * Serves as both a one-off pass and a FileDownloadListener for one model. execute() makes runPass
 * run on the engine thread. While files download, progress rewrites model.progress and
 * model.currentBytes and asks for a throttled view refresh, and completed hands the file's path
 * and size to onFileDone. The paused, error and warn callbacks do nothing here; DownloadListener
 * overrides them to end the pass.
 */
package com.evrovan.gameworld.download_new;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * One pass over a model's download. {@link #execute()} finishes the model when all its files are
 * on disk (joining and merging the segments of an m3u8 video), otherwise hands the missing files
 * to TaskItemAdapter, which starts them under a DownloadListener. As a FileDownloadListener it
 * turns the callbacks of the model's files into the model's progress; the DownloadManager hands
 * it to FileDownloader.pause to stop the model.
 */
public class DownloadTask extends FileDownloadListener {

    final DownloadModel model;

    public DownloadTask(DownloadModel model) {
        this.model = model;
    }

    /** Runs the pass on the download thread (at once when called there). */
    public void execute() {
        final DownLoadTaskManager manager = DownLoadTaskManager.getInstance();
        if (manager.isEngineThread()) {
            manager.runPass(this);
        } else {
            manager.post(new Runnable() {
                @Override
                public void run() {
                    manager.runPass(DownloadTask.this);
                }
            });
        }
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // The long getters are used because the int parameters cannot hold sizes past about 2 GB.
        long soFar = task.getLargeFileSoFarBytes();
        long total = task.getLargeFileTotalBytes();
        model.currentBytes = soFar;
        // Skips the update while the total is still unknown or the pass has not yet counted its
        // files, which also avoids dividing by zero.
        if (total > 0 && model.fileCount > 0) {
            // One file's share of the whole: a 4-segment video with 1 segment done and the second
            // half-way shows 37%.
            model.progress = (int) ((model.doneCount * 100L + soFar * 100L / total) / model.fileCount);
        }
        DownLoadTaskManager.getInstance().refreshViewThrottled();
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        DownLoadTaskManager.getInstance().onFileDone(model, task.getPath(), task.getLargeFileTotalBytes());
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }
}
