/*
 * Identity values for this install, all read from DeviceIdUtil or UserAgentUtils. The user id and
 * the device id are the same value.
 */
package com.evrovan.gameworld.utils;

import com.fenrivio.zai.live.utils.DeviceIdUtil;
import com.fenrivio.zai.live.utils.UserAgentUtils;

/**
 * Identity of this install, shared with the current app.
 */
public class AppUtils {

    /**
     * The device id kept in preferences and on shared storage; pings and the build info screen show
     * it.
     */
    public static String getDeviceId() {
        return DeviceIdUtil.getDeviceId();
    }

    /**
     * The id statistics and crash reports file this user under. Reports start before any login,
     * so the user is the device.
     */
    public static String getUserId() {
        // Returns the same value as getDeviceId, so statistics and device pings line up on one id.
        return DeviceIdUtil.getDeviceId();
    }

    /**
     * The app's mark that closes the WebView user agent.
     */
    public static String getClientInfo() {
        return UserAgentUtils.getSuffix();
    }
}
