/*
 * Thin wrappers over android.util.Log. debug without a tag uses the fixed tag PlayerLog, and log
 * writes at info level, not debug.
 */
package com.nortebex.playerlib.utils;

import android.util.Log;

public class PlayerLog {

    private static final String TAG = "PlayerLog";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
