// Stand-in for Meituan Walle (com.meituan.android.walle): the APK carries no channel block, so no channel.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        // This stub never reads the APK and always gives null, while Walle's reader returns
        // whatever channel was written into the APK's signing block.
        return null;
    }
}
