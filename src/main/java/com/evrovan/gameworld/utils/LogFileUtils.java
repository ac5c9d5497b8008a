/*
 * File helpers behind the log screens: deleting a folder, formatting byte counts, finding the
 * newest log in a folder, and handing a log file to another app's share screen through a
 * FileProvider content URI.
 */
package com.evrovan.gameworld.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.widget.Toast;

import com.blankj.utilcode.util.FileUtils;
import com.evrovan.gameworld.Application;

import java.io.File;

/**
 * Log files and sizes for the settings and build-info screens.
 */
public class LogFileUtils {

    /**
     * Deletes the folder with everything in it.
     */
    public static void deleteDir(File dir) {
        FileUtils.delete(dir);
    }

    /**
     * A byte count as the system shows file sizes, e.g. "12.35 MB".
     */
    public static String formatSize(long size) {
        return Formatter.formatFileSize(Application.getInstance(), size);
    }

    /**
     * The newest file in dir, or null when dir holds no file.
     */
    public static File getLogFile(String dir) {
        // listFiles gives null when dir does not exist or is not a directory, so that case returns
        // null, the same as an empty folder.
        File[] files = new File(dir).listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                // The strict comparison keeps the first listed file when two share a modification
                // time. Subfolders are skipped.
                if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest;
    }

    /**
     * Hands the file to QQ's share screen.
     */
    public static void sendLogToQQ(String path, Activity activity) {
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".utilcode.provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The receiving app can read the content URI only through this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage("com.tencent.mobileqq");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有安装QQ", Toast.LENGTH_SHORT).show();
        }
    }
}
