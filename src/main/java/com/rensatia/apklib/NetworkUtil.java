/*
 * Works out the current connection type from ConnectivityManager and caches it in static fields.
 * Each isNetworkAvailable, isWifi or isMobile call first refreshes networkType, and on mobile also
 * networkSpeed, then reads the result. The fields are shared by all callers and hold whatever the
 * last refresh wrote.
 */
package com.rensatia.apklib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态检测
 */
public class NetworkUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public static final int SPEED_UNKNOWN = 0;
    public static final int SPEED_SLOW = 2;
    public static final int SPEED_MEDIUM = 3;
    public static final int SPEED_FAST = 4;

    /**
     * Public and static, so any class may read the last result without a refresh. Both start at 0,
     * which equals NETWORK_NONE and SPEED_UNKNOWN.
     */
    public static int networkType = 0;//网络类型
    public static int networkSpeed = 0;//网络速度

    public static boolean checked = false;

    public static boolean isNetworkAvailable(Context context) {
        refreshNetworkState(context);
        return networkType != NETWORK_NONE;
    }

    public static boolean isWifi(Context context) {
        refreshNetworkState(context);
        return networkType == NETWORK_WIFI;
    }

    public static boolean isMobile(Context context) {
        refreshNetworkState(context);
        return networkType == NETWORK_MOBILE;
    }

    /**
     * 获得当前网络的连接类型
     *
     */
    private static void refreshNetworkState(Context context) {
        // A connecting network counts as connected, since isConnectedOrConnecting is true in both
        // states. With no active network, the code falls back to the WiFi and then the mobile
        // NetworkInfo. Otherwise WiFi is preferred over mobile.
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 获取当前活动网络
            NetworkInfo info = connectivityMgr.getActiveNetworkInfo();
            if (info == null) {
                // 没有活动网络时直接检查wifi和移动网络
                if (wifiNetInfo != null && (wifiNetInfo.isConnected() || wifiNetInfo.isConnectedOrConnecting())) {
                    networkType = NETWORK_WIFI;
                } else if (mobNetInfo != null && (mobNetInfo.isConnected() || mobNetInfo.isConnectedOrConnecting())) {
                    networkType = NETWORK_MOBILE;
                } else {
                    networkType = NETWORK_NONE;
                }
                return;

            }
            // 判断当前网络是否已经连接
            if (info.isConnected() || info.isConnectedOrConnecting()) {
                // If the active network is up but neither WiFi nor mobile reports connected,
                // networkType is left as it was.
                if (wifiNetInfo != null && (wifiNetInfo.isConnected() || wifiNetInfo.isConnectedOrConnecting())) {
                    networkType = NETWORK_WIFI;
                } else if (mobNetInfo != null && (mobNetInfo.isConnected() || mobNetInfo.isConnectedOrConnecting())) {
                    networkType = NETWORK_MOBILE;
                    // Speed is graded only on mobile: LTE is fast, the listed GPRS, EDGE, CDMA,
                    // 1xRTT and IDEN types are slow, and UNKNOWN is unknown. Every other subtype
                    // is medium. networkSpeed is not written on the WiFi branch, so it keeps the
                    // last mobile grade.
                    int subType = mobNetInfo.getSubtype();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            networkSpeed = SPEED_UNKNOWN;
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkSpeed = SPEED_SLOW;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkSpeed = SPEED_FAST;
                            break;
                        default:
                            networkSpeed = SPEED_MEDIUM;
                    }
                }
            } else {
                networkType = NETWORK_NONE;
            }
        } catch (Exception e) {
            // Any exception, such as a null ConnectivityManager, is printed and leaves both fields
            // unchanged.
            e.printStackTrace();
        }
    }

}
