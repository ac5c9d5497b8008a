/*
 * Builds folder paths as strings that end in the separator, so callers can append file names
 * directly.
 */
package com.evrovan.gameworld.utils;

import android.os.Environment;

import com.evrovan.gameworld.Application;

import java.io.File;

/**
 * Folders below StorageUtils.getRootPath.
 */
public class PathUtils {

    /** The folder below the root that "clean cache" empties. */
    public static final String CACHE_DIR = "cache" + File.separator;

    /**
     * The download folder on the primary volume, the first of StorageUtils.getStoragePaths.
     */
    public static String getDefaultDownloadPath() {
        return Application.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + File.separator;
    }

    /**
     * The log folder sits directly under the root, outside CACHE_DIR, beside the record and image
     * folders.
     */
    public static String getLogDir() {
        return StorageUtils.getRootPath() + "log" + File.separator;
    }
}
