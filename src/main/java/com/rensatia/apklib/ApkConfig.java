/*
 * Holds process-wide settings for the APK downloader in a lazily created singleton: the download
 * directory and a Context. It also hands the application context to ApkDbManager and configures
 * FileDownloader. init must run before any download, because ApkToolkit reads the directory and
 * the context from here when it validates and starts a download.
 */
package com.rensatia.apklib;

import android.content.Context;

import com.rensatia.apklib.db.ApkDbManager;
import com.liulishuo.filedownloader.FileDownloader;

import java.net.Proxy;

/**
 * Sdk 配置信息
 */
public class ApkConfig {

    private static ApkConfig instance;

    private String downloadDir;

    private Context context;

    private ApkConfig() {
    }

    /**
     * Synchronized so that two threads racing on first use still get the same instance.
     */
    public static synchronized ApkConfig getInstance() {
        if (instance == null) {
            instance = new ApkConfig();
        }
        return instance;
    }

    public void init(Context context, String downloadDir) {
        this.downloadDir = downloadDir;
        this.context = context;
        //数据库使用application context
        ApkDbManager.getInstance().init(context.getApplicationContext());
        initDownloader(context);
    }

    /**
     * Used as a raw prefix for the saved file name, so it needs a trailing separator: a directory
     * ending in '/' plus 'b.apk' gives '.../b.apk'.
     */
    public String getDownloadDir() {
        return downloadDir;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Turns off library logging and gives every connection 15 s connect and read timeouts. It also
     * bypasses any system proxy and posts download callbacks to the UI thread at a 100 ms
     * interval.
     */
    private void initDownloader(Context context){
        com.liulishuo.filedownloader.util.FileDownloadLog.NEED_LOG = false;

        FileDownloader.init(context,
                new com.liulishuo.filedownloader.services.DownloadMgrInitialParams.InitCustomMaker()
                        .connectionCreator(new com.liulishuo.filedownloader.connection.FileDownloadUrlConnection.Creator(
                                new com.liulishuo.filedownloader.connection.FileDownloadUrlConnection.Configuration()
                                        .connectTimeout(15000)
                                        .readTimeout(15000)
                                        .proxy(Proxy.NO_PROXY)))
        );

        FileDownloader.setGlobalPost2UIInterval(100);

    }
}
