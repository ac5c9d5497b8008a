/*
 * Formats times: player positions from milliseconds here, and post times through TimeFormatter.
 */
package com.evrovan.gameworld.utils;

import com.fenrivio.zai.live.utils.TimeFormatter;

import java.util.Locale;

public class TimeUtils {

    /**
     * A player position or duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime(long millis) {
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        // Minutes wrap at 60 because hours are shown separately. For example, 3,725,000 ms is 3725
        // s, giving 1 h, 2 min and 5 s, so "1:02:05". 125,000 ms gives "02:05".
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" post time relative to today: "刚刚", "N天前" or the date.
     */
    public static String formatTime(String time) {
        return TimeFormatter.formatTime(time);
    }
}
