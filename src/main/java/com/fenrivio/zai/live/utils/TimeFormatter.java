/*
 * Turns server time strings into short relative labels by comparing calendar days rather than
 * elapsed hours, and formats the current time to the minute. A new SimpleDateFormat is made on
 * every call, using the default locale and time zone.
 */
package com.fenrivio.zai.live.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

    /**
     * Expects "yyyy-MM-dd HH:mm:ss". More than 7 days ago gives the date, 1 to 7 days gives
     * "N天前", the same day gives "刚刚". Anything else gives the input unchanged.
     */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(time);
            // A time in the future gives a negative count, which no branch takes.
            int dayNum = daysBetween(date, new Date());
            if (dayNum > 7) {
                return new SimpleDateFormat("yyyy-MM-dd").format(date);
            } else if (dayNum >= 1) {
                return dayNum + "天前";
            } else if (dayNum == 0) {
                return "刚刚";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String currentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /**
     * Both dates are cut to midnight by formatting and parsing them as days, so late yesterday
     * compared with early today gives 1 even when less than 24 hours apart.
     */
    private static int daysBetween(Date start, Date end) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long startDay = sdf.parse(sdf.format(start)).getTime();
        long endDay = sdf.parse(sdf.format(end)).getTime();
        return (int) ((endDay - startDay) / (1000L * 3600 * 24));
    }
}
