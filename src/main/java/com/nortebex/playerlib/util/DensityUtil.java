/*
 * Converts dp to pixels, rounding to the nearest value: 10dp at density 2.75 gives 28.
 */
package com.nortebex.playerlib.util;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
