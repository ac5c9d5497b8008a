/*
 * Decides whether to warn before playing on mobile data, using the live network state, the process
 * flag in WifiPlayConfig and a stored preference. The network checks come first, so the preference
 * file is read only on a connected network that is not wifi.
 */
package com.nortebex.playerlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nortebex.playerlib.config.WifiPlayConfig;

public class NetworkUtils2 {

    /**
     * The app's setting "allow_234g_video" (preferences "sogou_game_world_config").
     */
    private static final String CONFIG_NAME = "sogou_game_world_config";
    private static final String KEY_ALLOW_MOBILE_VIDEO = "allow_234g_video";

    /**
     * True only on a connected non-wifi network when neither the setting nor an earlier
     * "play anyway" in this process allows mobile data.
     */
    public static boolean shouldShowNoWifiDialog(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected() || info.getType() == ConnectivityManager.TYPE_WIFI) {
            return false;
        }
        if (WifiPlayConfig.isPlayWithoutWifi()) {
            return false;
        }
        // A missing key reads as false, so the dialog keeps showing until the setting is stored as
        // true.
        return !context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ALLOW_MOBILE_VIDEO, false);
    }
}
