/*
 * Bridges FileDownloader callbacks to an ApkTask. connected starts the task, progress is thinned
 * to a percentage before onProgress, blockComplete enters verification, completed finishes with
 * the saved file path, and error fails the task. pending, retry, paused and warn only log. When
 * the task is null, every callback only logs.
 */
package com.rensatia.apklib;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * 监听器
 */
public class ApkDownloadListener extends FileDownloadListener {

    private static final String TAG = "ApkDownloadListener";
    private ApkTask task;

    public ApkDownloadListener(ApkTask task) {
        this.task = task;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        Log.d(TAG, "pending() called with: task = [" + task + "], soFarBytes = [" + soFarBytes + "], totalBytes = [" + totalBytes + "]");
    }

    /**
     * 连接成功后回调
     */
    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        Log.d(TAG, "connected() called with: task = [" + task + "], etag = [" + etag + "], isContinue = [" + isContinue + "], soFarBytes = [" + soFarBytes + "], totalBytes = [" + totalBytes + "]");
        if (this.task != null) {
            this.task.start();
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.d(TAG, "onProgress() called with: task = [" + task + "], soFarBytes = [" + soFarBytes + "], totalBytes = [" + totalBytes + "]");
        // The percentage is truncated, not rounded: 300 of 1000 bytes gives 30. The float cast
        // keeps it from collapsing to 0, as integer division would.
        int percent = (int) ((float) soFarBytes / totalBytes * 100);
        // Only percentages divisible by 3, 7 or 11 reach the task, which cuts notification
        // updates: 30 passes, while 29 and 31 are dropped. 100 itself never passes, so a full bar
        // comes from the later verify or complete updates.
        if (percent % 3 == 0 || percent % 7 == 0 || percent % 11 == 0) {  //只在部分进度值时回调
            if (this.task != null) {
                this.task.onProgress(percent);
            }
        }

    }

    /**
     * 进入校验阶段
     */
    @Override
    protected void blockComplete(BaseDownloadTask task) {

        Log.d(TAG, "blockComplete() called with: task = [" + task + "]");
        if (this.task != null) {
            this.task.onVerify();
        }

    }

    /**
     * 重试
     */
    @Override
    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
        Log.d(TAG, "retry() called with: task = [" + task + "], ex = [" + ex + "], retryingTimes = [" + retryingTimes + "], soFarBytes = [" + soFarBytes + "]");
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        Log.d(TAG, "completed() called with: task = [" + task + "]");
        if (this.task != null) {
            // Passes the path the library wrote to. finish stores the record as completed before
            // calling onComplete with it.
            this.task.finish(task.getTargetFilePath());
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.d(TAG, "paused() called with: task = [" + task + "], soFarBytes = [" + soFarBytes + "], totalBytes = [" + totalBytes + "]");
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        Log.d(TAG, "error() called with: task = [" + task + "], e = [" + e + "]");
        if (this.task != null) {
            this.task.fail(e);
        }
    }

    @Override
    protected void warn(BaseDownloadTask task) {

        Log.d(TAG, "warn() called with: task = [" + task + "]");
    }
}
