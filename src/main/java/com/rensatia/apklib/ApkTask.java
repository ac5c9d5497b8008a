/*
 * Base for download callbacks. The listener drives start, fail and finish, which are final and
 * wrap the abstract hooks. fail and finish first write the new status of the shared DownloadApk
 * record through ApkDbManager, then call onError or onComplete, so a hook always runs after the
 * record is updated.
 */
package com.rensatia.apklib;

import com.rensatia.apklib.db.ApkDbManager;

/**
 * 下载回调
 */

public abstract class ApkTask {

    protected DownloadApk downloadApk;

    public ApkTask(DownloadApk downloadApk) {
        this.downloadApk = downloadApk;
    }

    /**
     * 校验阶段
     */
    public abstract void onVerify();
    /**
     * 下载开始
     */
    public abstract void onStart();

    /**
     * 下载进度回调
     */
    public abstract void onProgress(int progress);

    /**
     * 下载完成回调
     */
    public abstract void onComplete(String path);

    public abstract void onError(Throwable e);

    public final void start() {
        onStart();
    }

    public final void fail(Throwable e) {
        downloadApk.setStatus(DownloadApk.DOWNLOAD_ERR);
        ApkDbManager.getInstance().updateDownloadApk(downloadApk);
        onError(e);
    }

    public final void finish(String path) {
        downloadApk.setStatus(DownloadApk.DOWNLOAD_COMPLETED);
        ApkDbManager.getInstance().updateDownloadApk(downloadApk);
        onComplete(path);
    }

}
