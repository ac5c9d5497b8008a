/*
 * init must run once with the Application before any utilcode helper is used, because those
 * helpers read the context it stores. The colour setter has an effect only on Lollipop and later.
 */
package com.evrovan.gameworld.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import com.blankj.utilcode.util.Utils;

/**
 * Status bar colouring (the content stays below the bar) and utilcode's set-up.
 */
public class StatusBarUtils {

    /**
     * Binds utilcode, which the screen helpers work through, to the application.
     */
    public static void init(Application application) {
        Utils.init(application);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
