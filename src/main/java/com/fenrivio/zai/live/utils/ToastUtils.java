/*
 * Builds Android toasts for a message and keeps the latest one so that cancel can withdraw it.
 * Every makeText overload, and so every show, replaces that reference, which leaves earlier toasts
 * out of cancel's reach. The show methods ignore a null context, while makeText passes it straight
 * to Toast.makeText.
 */
package com.fenrivio.zai.live.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /** The toast made last, which cancel takes away. */
    private static Toast lastToast;

    /**
     * @param longDuration true shows the toast for Toast.LENGTH_LONG, false for LENGTH_SHORT
     */
    public static void show(Context context, boolean longDuration, String msg) {
        if (context == null) {
            return;
        }
        makeText(context, longDuration, msg).show();
    }

    /**
     * Shows msg for the given duration (Toast.LENGTH_SHORT or LENGTH_LONG), which decides over
     * longDuration.
     */
    public static void show(Context context, boolean longDuration, String msg, int duration) {
        if (context == null) {
            return;
        }
        makeText(context, longDuration, msg, duration).show();
    }

    /**
     * Same as the three-argument show.
     */
    public static void showToast(Context context, boolean longDuration, String msg) {
        show(context, longDuration, msg);
    }

    /**
     * The toast show would show, for the caller to show.
     */
    public static Toast makeText(Context context, boolean longDuration, String msg) {
        return makeText(context, longDuration, msg,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * The toast for msg with the given duration, which decides over longDuration.
     */
    public static Toast makeText(Context context, boolean longDuration, String msg, int duration) {
        // lastToast is replaced even when the caller never shows this toast, and cancel then acts
        // on this toast.
        lastToast = Toast.makeText(context, msg, duration);
        return lastToast;
    }

    /**
     * Takes away the toast made last, if it is still showing or waiting to show.
     */
    public static void cancel() {
        if (lastToast != null) {
            lastToast.cancel();
            // Cleared, so a second cancel does nothing.
            lastToast = null;
        }
    }
}
