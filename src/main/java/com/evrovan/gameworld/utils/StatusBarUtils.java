package com.evrovan.gameworld.utils;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Status bar colouring, done through utilcode.
 */
public class StatusBarUtils {

    /**
     * Binds utilcode, which the status bar and screen helpers work through, to the application.
     */
    public static void init(Application application) {
        Utils.init(application);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        BarUtils.setStatusBarColor(activity, color);
    }
}
