/*
 * Reads and writes strings in SPUtils' default preferences. getString returns defaultValue when
 * the key is absent.
 */
package com.evrovan.gameworld.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * String settings in SPUtils' default store, which the current app reads and writes as well.
 */
public class PreferenceUtils {

    public static String getString(String key, String defaultValue) {
        return SPUtils.getInstance().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }
}
