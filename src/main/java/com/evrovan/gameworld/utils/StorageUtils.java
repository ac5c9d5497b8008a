/*
 * Every path here is built fresh from the Application instance on each call, so nothing is cached.
 * External paths are string joins of getRootPath, PathUtils.CACHE_DIR and fixed names. Keyed paths
 * come from getFileStreamPath, the same call CacheUtils uses, so a key returned here and the path
 * derived from it name one file.
 */
package com.evrovan.gameworld.utils;

import android.content.Context;
import android.os.Environment;

import com.evrovan.gameworld.Application;
import com.fenrivio.zai.live.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the app keeps its files. Bulky files (records, images, cache, logs) go under the app's own
 * folder on external storage (getRootPath); small keyed data (history, search words, reminders)
 * goes to the app's private files, where CacheUtils.getObject/putObject keep a key.
 */
public class StorageUtils {

    /**
     * The app's folder on the primary external storage, ending in "/".
     */
    public static String getRootPath() {
        // Joining a File to a string gives the File's path, so the result is that path plus the
        // separator.
        return Application.getInstance().getExternalFilesDir(null) + File.separator;
    }

    /** The last splash ad, as JSON text. */
    public static String getAdCachePath() {
        return getRootPath() + PathUtils.CACHE_DIR + "splash_ad.json";
    }

    /** Base folder of the image pipeline's disk cache; cleared with the rest of the cache. */
    public static String getImageCacheDir() {
        return getRootPath() + PathUtils.CACHE_DIR + "image" + File.separator;
    }

    /** Cover images of recorded clips, kept with the clips. Ends in "/". */
    public static String getImageDir() {
        return getRootPath() + "image" + File.separator;
    }

    /** Finished clips. Ends in "/". */
    public static String getRecordDir() {
        return getRootPath() + "record" + File.separator;
    }

    /** The clip being recorded; it is moved into getRecordDir when kept. */
    public static String getRecordTempPath() {
        // The clip in progress is kept under CACHE_DIR, so it belongs with the cache rather than
        // with the finished records.
        return getRootPath() + PathUtils.CACHE_DIR + "record_temp.mp4";
    }

    /** Downloaded apks, shared with the apk downloader of the current app. */
    public static String getApkDir() {
        return StoragePaths.getApkDir();
    }

    /**
     * The file on shared storage the app leaves behind, which outlives an uninstall. Found at
     * start-up with no first-run flag, it marks a reinstall rather than a first install.
     */
    public static File getMarkerFile() {
        // Wraps the hidden folder path from StoragePaths in a File. Nothing is created here, so
        // callers check whether it exists.
        return new File(StoragePaths.getHiddenDir());
    }

    /** Key of the watched-games list in CacheUtils. */
    public static String getWatchedKey() {
        return "watched_games";
    }

    /** The file that holds the list stored under getWatchedKey. */
    public static String getHistoryPath() {
        // This matches the path CacheUtils computes for getWatchedKey, so this file holds the list
        // putObject writes under that key.
        return Application.getInstance().getFileStreamPath(getWatchedKey()).getPath();
    }

    /** Key of the live-remind list in CacheUtils. */
    public static String getLiveRemindKey() {
        return "live_reminds";
    }

    public static String getSearchHistoryFile() {
        // Uses a fixed private file name rather than a key method, but getFileStreamPath maps it
        // the same way.
        return Application.getInstance().getFileStreamPath("search_history").getPath();
    }

    /**
     * One download folder per mounted storage volume, the primary volume first, each ending in
     * "/". PathUtils.getDefaultDownloadPath is the first of them.
     */
    public static List<String> getStoragePaths() {
        Context context = Application.getInstance();
        List<String> paths = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS)) {
            // An entry is null while its volume is not mounted.
            if (dir != null) {
                paths.add(dir.getPath() + File.separator);
            }
        }
        return paths;
    }
}
