/*
 * Returns DeviceIdUtil's device id unchanged as the user-agent suffix.
 */
package com.fenrivio.zai.live.utils;

public class UserAgentUtils {

    /**
     * The device id closes the app's mark in the WebView user agent.
     */
    public static String getSuffix() {
        return DeviceIdUtil.getDeviceId();
    }
}
