/*
 * Date formatting from millisecond values, and one shared click debounce.
 */
package com.evrovan.gameworld.utils;

import com.blankj.utilcode.util.DebouncingUtils;
import com.blankj.utilcode.util.TimeUtils;

public class TimeUtils2 {

    /**
     * A time in milliseconds, given as text, as "yyyy-MM-dd HH:mm".
     */
    public static String formatDate(String millis) {
        // Long.parseLong throws NumberFormatException for null or non-numeric text, and nothing
        // here catches it.
        return TimeUtils.millis2String(Long.parseLong(millis), "yyyy-MM-dd HH:mm");
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(long millis) {
        return TimeUtils.millis2String(millis);
    }

    /**
     * True when called again within 500 ms of the last call that returned false.
     */
    public static boolean isFastDoubleClick() {
        // The key is fixed, so all callers share a single 500 ms window: a tap on one button
        // blocks a quick tap on another.
        return !DebouncingUtils.isValid("TimeUtils2.isFastDoubleClick", 500);
    }
}
