// Stand-in for the Tencent MTA SDK (com.tencent.stat): configuration is kept, nothing is sent.
package com.tencent.stat;

import android.content.Context;

/**
 * Each setter only writes a private static field, and the class has no getters, so no value set
 * here changes any behaviour. The Context arguments of setInstallChannel, setAppKey and
 * setCustomUserId are ignored, and the last call of each setter wins.
 */
public class StatConfig {
    private static boolean debugEnable;
    private static String installChannel;
    private static boolean autoExceptionCaught;
    private static int sessionTimeoutMillis;
    private static String appKey;
    private static String customUserId;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setInstallChannel(Context context, String channel) {
        installChannel = channel;
    }

    public static void setAutoExceptionCaught(boolean caught) {
        autoExceptionCaught = caught;
    }

    public static void setSessionTimoutMillis(int millis) {
        sessionTimeoutMillis = millis;
    }

    public static void setAppKey(Context context, String key) {
        appKey = key;
    }

    public static void setCustomUserId(Context context, String userId) {
        customUserId = userId;
    }
}
