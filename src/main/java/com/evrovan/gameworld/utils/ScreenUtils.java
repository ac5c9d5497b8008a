/*
 * Thin wrappers over utilcode for screen size, dp conversion, brightness, the debug flag and phone
 * number checks, plus the write-settings check that guards setBrightness. A brightness change goes
 * through canWriteSettings first, so a missing grant leaves the value untouched instead of
 * throwing from the settings provider.
 */
package com.evrovan.gameworld.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BrightnessUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.evrovan.gameworld.Application;

/**
 * Screen size and units, system brightness, and a few device checks.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
    }

    public static int dpToPx(float dp) {
        // Converts through the display density. For example, 16 dp at density 2.0 gives 32 px.
        return SizeUtils.dp2px(dp);
    }

    /**
     * Whether the app may change system settings (brightness). From Android M on this is granted
     * on the system settings screen, before that by the WRITE_SETTINGS permission.
     */
    public static boolean canWriteSettings() {
        Application context = Application.getInstance();
        // Settings.System.canWrite exists only from API 23, so older versions check the permission
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context);
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The system screen brightness, 0 to 255.
     */
    public static int getBrightness() {
        return BrightnessUtils.getBrightness();
    }

    /**
     * Sets the system screen brightness, 0 to 255. Without the write-settings grant (see
     * canWriteSettings) the system refuses, and the brightness stays as it is.
     */
    public static void setBrightness(int brightness) {
        // This is checked on every call because the grant can be withdrawn on the settings screen
        // at any time.
        if (canWriteSettings()) {
            BrightnessUtils.setBrightness(brightness);
        }
    }

    /**
     * Whether this is a debuggable build.
     */
    public static boolean isDebuggable() {
        // Reads the debuggable flag of this app's own ApplicationInfo, so the result follows the
        // build, not a runtime setting.
        return AppUtils.isAppDebug();
    }

    /**
     * Whether phone is an 11-digit mainland mobile number starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return RegexUtils.isMobileSimple(phone);
    }
}
