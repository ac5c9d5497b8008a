package com.fenrivio.zai.live.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * @param longDuration true shows the toast for Toast.LENGTH_LONG, false for LENGTH_SHORT
     */
    public static void show(Context context, boolean longDuration, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, boolean longDuration, String msg) {
        show(context, longDuration, msg);
    }
}
