package com.fenrivio.zai.live.feature.detail;

import android.text.TextUtils;

import java.math.BigDecimal;

public class CountFormatter {
    /**
     * Formats counts of 10000 or more in units of ten thousand ("W"), one decimal place.
     */
    public static String formatCount(String count) {
        if(TextUtils.isEmpty(count)) {
            return "0";
        }

        // Non-numeric or out-of-int-range input comes back unchanged. For example, "123456" gives
        // "12.3W" and "10000" gives "1.0W".
        try {
            int intCount = Integer.parseInt(count);
            if(intCount >= 10000) {
                float f = ((float)intCount) / 10000;
                count = BigDecimal.valueOf(f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "W";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }
}
