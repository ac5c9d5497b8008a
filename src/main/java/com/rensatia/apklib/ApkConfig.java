package com.rensatia.apklib;

import android.content.Context;

import com.rensatia.apklib.db.ApkDbManager;
import com.liulishuo.filedownloader.u;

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

    public String getDownloadDir() {
        return downloadDir;
    }

    public Context getContext() {
        return context;
    }

    private void initDownloader(Context context){
        com.liulishuo.filedownloader.f.d.a = false;

        u.a(context,
                new com.liulishuo.filedownloader.services.c.a()
                        .a(new com.liulishuo.filedownloader.a.c.b(
                                new com.liulishuo.filedownloader.a.c.a()
                                        .b(15000)
                                        .a(15000)
                                        .a(Proxy.NO_PROXY)))
        );

        u.a(100);

    }
}
