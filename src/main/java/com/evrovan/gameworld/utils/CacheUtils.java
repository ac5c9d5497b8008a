/*
 * Wraps the utilcode file helpers and ObjectStorage to read and write text and serialized objects
 * and to delete paths. The keyed methods turn a key into a file in the app's private files folder
 * through pathOf, then use the same readObject and writeObject as the path methods, so a key and
 * its full path reach the same file. A status bar height lookup also lives here.
 */
package com.evrovan.gameworld.utils;

import android.content.Context;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.evrovan.gameworld.Application;
import com.fenrivio.zai.live.utils.ObjectStorage;

import java.io.File;

/**
 * Text and serialized objects kept in files. The path methods take a full path; the key methods
 * keep one object per key in the app's private files (Context.getFileStreamPath).
 */
public class CacheUtils {

    /**
     * The whole file as UTF-8 text, or null when it cannot be read.
     */
    public static String read(String path) {
        return FileIOUtils.readFile2String(path);
    }

    /**
     * Writes data to path, creating missing folders; append adds to the end instead of replacing.
     */
    public static void write(String path, String data, boolean append) {
        FileIOUtils.writeFileFromString(path, data, append);
    }

    public static Object readObject(String path) {
        return ObjectStorage.readObject(path);
    }

    public static void writeObject(Object object, String path) {
        ObjectStorage.write(object, path);
    }

    public static void delete(String path) {
        FileUtils.delete(path);
    }

    /**
     * The object stored under key, or null when there is none.
     */
    public static Object getObject(String key) {
        return readObject(pathOf(key));
    }

    public static void putObject(Object object, String key) {
        writeObject(object, pathOf(key));
    }

    /**
     * The String stored under key with putObject, or null when the key holds no String.
     */
    public static String getString(String key) {
        // A missing key, or a stored object that is not a String, gives null rather than a
        // ClassCastException.
        Object value = getObject(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * An asset file of the app as text, or null when it is missing.
     */
    public static String readString(String assetName) {
        return ResourceUtils.readAssets2String(assetName);
    }

    /**
     * Bytes of all files below folder.
     */
    public static long getFolderSize(File folder) {
        return FileUtils.getLength(folder);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name. getIdentifier returns 0 when no such resource
        // exists, and the height then falls back to 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    private static String pathOf(String key) {
        // This is the same file StorageUtils.getHistoryPath builds for the watched key, so both
        // methods reach one file.
        return Application.getInstance().getFileStreamPath(key).getPath();
    }
}
