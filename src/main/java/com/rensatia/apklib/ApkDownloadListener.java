package com.rensatia.apklib;

import android.util.Log;

import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.k;

/**
 * 监听器
 */
public class ApkDownloadListener extends k {

    private static final String TAG = "ApkDownloadListener";
    private ApkTask task;

    public ApkDownloadListener(ApkTask task) {
        this.task = task;
    }

    @Override
    protected void a(a_2 task, int soFarBytes, int totalBytes) {

        Log.d(TAG, "pending() called with: task = [" + task + "], soFarBytes = [" + soFarBytes + "], totalBytes = [" + totalBytes + "]");
    }

    /**
     * 连接成功后回调
     */
    @Override
    protected void a(a_2 task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        Log.d(TAG, "connected() called with: task = [" + task + "], etag = [" + etag + "], isContinue = [" + isContinue + "], soFarBytes = [" + soFarBytes + "], totalBytes = [" + totalBytes + "]");
        if (this.task != null) {
            this.task.start();
        }
    }

    @Override
    protected void b(a_2 task, int soFarBytes, int totalBytes) {
        Log.d(TAG, "onProgress() called with: task = [" + task + "], soFarBytes = [" + soFarBytes + "], totalBytes = [" + totalBytes + "]");
        int percent = (int) ((float) soFarBytes / totalBytes * 100);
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
    protected void a(a_2 task) {

        Log.d(TAG, "blockComplete() called with: task = [" + task + "]");
        if (this.task != null) {
            this.task.onVerify();
        }

    }

    /**
     * 重试
     */
    @Override
    protected void a(a_2 task, Throwable ex, int retryingTimes, int soFarBytes) {
        Log.d(TAG, "retry() called with: task = [" + task + "], ex = [" + ex + "], retryingTimes = [" + retryingTimes + "], soFarBytes = [" + soFarBytes + "]");
    }

    @Override
    protected void b(a_2 task) {
        Log.d(TAG, "completed() called with: task = [" + task + "]");
        if (this.task != null) {
            this.task.finish(task.s());
        }
    }

    @Override
    protected void c(a_2 task, int soFarBytes, int totalBytes) {
        Log.d(TAG, "paused() called with: task = [" + task + "], soFarBytes = [" + soFarBytes + "], totalBytes = [" + totalBytes + "]");
    }

    @Override
    protected void a(a_2 task, Throwable e) {
        Log.d(TAG, "error() called with: task = [" + task + "], e = [" + e + "]");
        if (this.task != null) {
            this.task.fail(e);
        }
    }

    @Override
    protected void c(a_2 task) {

        Log.d(TAG, "warn() called with: task = [" + task + "]");
    }
}
