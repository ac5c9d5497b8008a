/*
 * Builds storage path strings; most sit in a data subfolder under the app's external cache
 * directory, while getHiddenDir points at the external storage root. Nothing here creates
 * directories or files. getPicPath appends the target URL directly after "sp.pic" with no
 * separator, so "abc" gives <cache>/data/sp.picabc.
 */
package com.fenrivio.zai.live.utils;

import com.blankj.utilcode.util.SDCardUtils;
import com.fenrivio.zai.live.App;

import java.io.File;

public class StoragePaths {

    public static String getCacheRoot() {
        // 放在SD卡/Android/data/<package_name>/cache
        return App.getApp().getExternalCacheDir() + File.separator;
    }

    /**
     * 本地隐藏文件夹
     */
    public static String getHiddenDir() {
        // Resolves to the same path DeviceIdUtil uses for its ID file: the storage root joined
        // with ".gou".
        return SDCardUtils.getSDCardPathByEnvironment() + File.separator + ".gou";
    }

    /**
     * SharedPreferences配置文件
     */
    public static String getSpConfigPath() {
        return getCacheRoot() + "data" + File.separator + "sp.conf";
    }

    /**
     * 获取图片临时文件路径
     */
    public static String getPicPath(String targetUrl) {
        // 放在SD卡/Android/data/<package_name>/cache/data
        return getCacheRoot() + "data" + File.separator + "sp.pic" +
                targetUrl;
    }

    public static String getWatchHistoryPath() {
        return getCacheRoot() + "data" + File.separator + "watch.history";
    }

    /**
     * 获取apk存放目录
     */
    public static String getApkDir() {
        return getCacheRoot() + "data" + File.separator + "apk" + File.separator;
    }

}
