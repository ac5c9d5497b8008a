/*
 * Writes a debug-level log line under the caller's tag.
 */
package com.nortebex.playerlib.util;

import android.util.Log;

public class PlayerLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
