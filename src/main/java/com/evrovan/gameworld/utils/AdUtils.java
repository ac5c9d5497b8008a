/*
 * Two static helpers for a PromoteAD: canShow checks its switch and asks ApkToolkit whether its
 * package is installed, and openPromoteAD hands its fields to ApkToolkit.checkAndDownload.
 */
package com.evrovan.gameworld.utils;

import android.content.Context;

import com.evrovan.gameworld.pojo.PromoteAD;
import com.rensatia.apklib.ApkInfo;
import com.rensatia.apklib.ApkToolkit;

/**
 * Promoted apps (pop-up, in-player game box).
 */
public class AdUtils {

    /**
     * Whether to show the promotion: it is switched on ("1") and its app is not installed yet.
     */
    public static boolean canShow(Context context, PromoteAD ad) {
        // A null ad, or any switch value other than "1", hides the promotion.
        return ad != null && "1".equals(ad.getSwitchX())
                && !ApkToolkit.isInstalled(context, ad.getApkPkg());
    }

    /**
     * Opens the promoted app when it is installed, else starts downloading its apk.
     */
    public static void openPromoteAD(Context context, final PromoteAD ad) {
        if (ad == null) {
            return;
        }
        // The anonymous ApkInfo reads the ad on every call instead of copying its fields, mapping
        // title, url, description, package and version one to one.
        ApkToolkit.checkAndDownload(context, new ApkInfo() {
            @Override
            public String name() {
                return ad.getTitle();
            }

            @Override
            public String downloadUrl() {
                return ad.getUrl();
            }

            @Override
            public String desp() {
                return ad.getDescrption();
            }

            @Override
            public String pkgName() {
                return ad.getApkPkg();
            }

            @Override
            public String version() {
                return ad.getApkVersion();
            }
        }, false);
    }
}
