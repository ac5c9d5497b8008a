// Stand-in for the Tencent MTA SDK (com.tencent.stat): configuration is kept, nothing is sent.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    private static boolean debugEnable;
    private static String installChannel;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setInstallChannel(Context context, String channel) {
        installChannel = channel;
    }
}
