/*
 * Entry points for fetching and opening apps. checkAndDownload or checkAndRedownload validate
 * input, and downloadApk picks an action from the install state and the stored DownloadApk record.
 * dispatchDownload may ask through a dialog first, then clears or reuses the record. startDownload
 * saves a DOWNLOADING record and hands the URL to FileDownloader with a listener wrapping a
 * NotificationApkTask. ApkConfig.init must have run first, because the directory and the context
 * for toasts come from it.
 */
package com.rensatia.apklib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatia.apklib.db.ApkDbManager;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class ApkToolkit {

    private static final String TAG = "ApkTookit";

    /**
     * Delegates the install to the utilcode AppUtils helper.
     */
    public static void installApk(Context context, File file) {
        com.blankj.utilcode.util.AppUtils.installApp(file);
    }

    /**
     * 已安装则打开app,否则打开应用市场
     */
    public static void openApp(Context context, String packageName) {
        if (isInstalled(context, packageName)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } else {
            openMarket(context, packageName);
        }

    }

    public static boolean isInstalled(Context context, String packageName) {
        // A null or empty package name is reported as not installed without asking PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            // Flags 0 asks for the bare package info; only whether the lookup throws
            // NameNotFoundException matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    /**
     * Opens the store details page for the package. When no app handles market URIs, the
     * ActivityNotFoundException is swallowed and nothing happens.
     */
    private static void openMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * 下载apk
     */
    public static void downloadApk(Context context,
                                   ApkInfo apk,
                                   boolean isShowDialogTips,
                                   boolean redownload) {
        // Checks run in order and the first match wins. redownload skips everything, and an
        // installed app is opened. A missing record, or one without an id, starts fresh, and an
        // empty or changed URL restarts. A completed record installs its file if present and
        // restarts otherwise. Any other status, DOWNLOADING or DOWNLOAD_ERR, resumes with the
        // stored id.
        if (apk != null) {
            //直接下载,无需检测
            if (redownload) {
                // No record is passed, so dispatchDownload deletes nothing and startDownload saves
                // a new record without an id.
                dispatchDownload(context, apk, null, isShowDialogTips, true);
                return;
            }
            //检测是否已经安装
            if (isInstalled(context, apk.pkgName())) {
                Toast.makeText(context.getApplicationContext(), "已经安装 " + apk.name() + ",立即前往~", Toast.LENGTH_SHORT).show();
                openApp(context, apk.pkgName());
                return;
            }
            //下载记录存在判断
            DownloadApk downloadApk = ApkDbManager.getInstance().getDownloadApkByPkgName(apk.pkgName());
            // A record without an id is treated like no record at all.
            if (downloadApk == null || (downloadApk.getId() == null)) {
                dispatchDownload(context, apk, downloadApk, isShowDialogTips, true);
                return;
            }
            //url是否发生变化
            if (TextUtils.isEmpty(apk.downloadUrl()) || !apk.downloadUrl().equals(downloadApk.getApkUrl())) {
                //重新下载文件
                dispatchDownload(context, apk, downloadApk, isShowDialogTips, true);
                return;
            }

            if (DownloadApk.DOWNLOAD_COMPLETED == downloadApk.getStatus()) {
                //获取下载文件
                try {
                    // For a completed record, directoryPath holds the full path of the saved APK,
                    // as set in startDownload.
                    File file = new File(downloadApk.getDirectoryPath());
                    if (file.exists()) {
                        Toast.makeText(context.getApplicationContext(), "文件已经下载，马上安装  " + apk.name(), Toast.LENGTH_SHORT).show();
                        installApk(context, file);
                    } else {
                        dispatchDownload(context, apk, downloadApk, isShowDialogTips, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while checking the file falls back to a full redownload of the
                    // stored record.
                    dispatchDownload(context, apk, downloadApk, isShowDialogTips, true);
                }
            } else {
                //继续下载
                dispatchDownload(context, apk, downloadApk, isShowDialogTips, false);
            }
        } else {
            Log.e(TAG, "download: apkinfo is null,could not start download");
        }
    }

    /**
     * ApkInfo 包含 downloadUrl ,name ,desp
     */
    public static void checkAndDownload(Context context, ApkInfo apkInfo, boolean isShowDialogTips) {
        if (validateDownload(context, apkInfo)) {
            downloadApk(context, apkInfo, isShowDialogTips, false);
        }
    }


    /**
     * 重新下载,不检测安装和下载记录
     * ApkInfo 包含 downloadUrl ,name ,desp
     */
    public static void checkAndRedownload(Context context, ApkInfo apkInfo, boolean isShowDialogTips) {
        if (validateDownload(context, apkInfo)) {
            downloadApk(context, apkInfo, isShowDialogTips, true);
        }
    }

    /**
     * Rejects a null context or ApkInfo silently, and an empty download directory or URL with a
     * toast. Only a true result lets a download begin.
     */
    private static boolean validateDownload(Context context, ApkInfo apkInfo) {
        boolean result;
        if (context == null || apkInfo == null) {
            result = false;
        } else if (TextUtils.isEmpty(ApkConfig.getInstance().getDownloadDir())) {
            result = false;
            Toast.makeText(context.getApplicationContext(), "请检查手机是否有SD卡或者存储空间已满", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(apkInfo.downloadUrl())) {
            result = false;
            Toast.makeText(context.getApplicationContext(), "获取下载地址失败", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    static void dispatchDownload(final Context context, final ApkInfo apkInfo, final DownloadApk downloadApk, boolean isShowDialogTips, boolean isRedownload) {
        // The dialog path returns at once. Its confirm button calls back here with
        // isShowDialogTips false, so the second pass goes straight to the download. A non-Activity
        // context skips the dialog even when tips are asked for.
        if (isShowDialogTips && (context instanceof Activity)) {
            showDownloadDialog((Activity) context, apkInfo, downloadApk, isRedownload);
            return;
        }
        if (isRedownload) {
            // Only a persisted record is cleaned up: its saved file is deleted first, then its
            // database row. The following start then saves a fresh record without the old id.
            if (downloadApk != null && (downloadApk.getId() != null)) {
                // 1.删除本地文件
                File file = new File(downloadApk.getDirectoryPath());
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
                // 2.删除下载记录
                ApkDbManager.getInstance().deleteDownloadGame(downloadApk);
            }
            // 3.开始下载
            startDownload(apkInfo, null);
        } else {
            // Resuming passes the stored id on, so the new DOWNLOADING record reuses that id and,
            // through it, the same notification slot.
            startDownload(apkInfo, downloadApk != null ? downloadApk.getId() : null);
        }
    }


    private static void showDownloadDialog(final Activity activity, final ApkInfo apkInfo, final DownloadApk downloadApk, final boolean isRedownload) {
        // Needs an Activity to host the dialog. The name and desp go into one text view, separated
        // by a newline.
        View view = View.inflate(activity, R.layout.download_apk_dialog, null);
        Button progress = view.findViewById(R.id.btn_ok);
        progress.setText("立即体验");
        Button cancel = view.findViewById(R.id.btn_cancel);
        cancel.setText("取消");

        TextView tv_msg = view.findViewById(R.id.tv_msg);
        tv_msg.setText(apkInfo.name() + "\n" + apkInfo.desp());

        //2、创建 Dialog
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A ColorDrawable of 0 is fully transparent, letting the layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));   //隐藏对话框原有背景

        //3、显示 Dialog
        dialog.show();

        //4、具体控件响应操作
        //（1）、立即体验
        progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked on click, not when the dialog opens. With no network
                // only a toast is shown, and the dialog closes in both cases.
                boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(view.getContext());
                if (!isNetworkAvailable) {
                    Toast.makeText(activity.getApplicationContext(), "当前网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    //开始下载
                    dispatchDownload(activity, apkInfo, downloadApk, false, isRedownload);
                }
                dialog.dismiss();
            }
        });
        //（2）、取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    private static void startDownload(ApkInfo apkInfo, Long id) {
        // Uses the Context stored by ApkConfig.init for the toast and the notification task, not
        // the caller's context.
        Context context = ApkConfig.getInstance().getContext();
        Toast.makeText(context.getApplicationContext(), "正在下载 " + apkInfo.name(), Toast.LENGTH_SHORT).show();
        String url = apkInfo.downloadUrl();
        // The file name is everything after the last '/': a URL ending in /a/b.apk saves as
        // downloadDir + 'b.apk'. A URL without '/' gives lastIndexOf -1, so the whole URL becomes
        // the name.
        String savePath = ApkConfig.getInstance().getDownloadDir() + url.substring(url.lastIndexOf("/") + 1);
        // The record is saved before the download starts, so later status updates and notification
        // ids refer to it.
        DownloadApk downloadApk = createRecord(apkInfo, id, savePath);
        FileDownloader.getImpl()
                .create(url)
                .setPath(savePath)
                .setListener(new ApkDownloadListener(new NotificationApkTask(ApkConfig.getInstance().getContext(), downloadApk)))
                .start();
    }

    /**
     * Builds a DOWNLOADING record from the ApkInfo, with the full save path in directoryPath, and
     * keeps the given id when resuming. It saves the record and returns the same object that the
     * task later updates.
     */
    @NonNull
    private static DownloadApk createRecord(ApkInfo apkInfo, Long id, String savePath) {
        DownloadApk downloadApk = new DownloadApk();
        downloadApk.setStatus(DownloadApk.DOWNLOADING);
        downloadApk.setApkUrl(apkInfo.downloadUrl());
        downloadApk.setApkName(apkInfo.name());
        downloadApk.setApkDescription(apkInfo.desp());
        downloadApk.setApkPackageName(apkInfo.pkgName());
        downloadApk.setDirectoryPath(savePath);
        if (id != null) {
            downloadApk.setId(id);
        }
        ApkDbManager.getInstance().saveDownloadApk(downloadApk);
        return downloadApk;
    }



}
