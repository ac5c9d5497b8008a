/*
 * Derives a name-based (MD5, version 3) UUID from the device id bytes, so the result stays the
 * same as long as the device id does.
 */
package com.evrovan.gameworld.utils;

import com.fenrivio.zai.live.utils.DeviceIdUtil;

import java.nio.charset.Charset;
import java.util.UUID;

final class UuidUtil {

    /**
     * The UUID of this install, derived from the device id. It is the same on every call: an
     * upload sends it both inside its signed text and as its own field, and the two must match.
     */
    static String generate() {
        return UUID.nameUUIDFromBytes(DeviceIdUtil.getDeviceId().getBytes(Charset.forName("UTF-8")))
                .toString();
    }
}
