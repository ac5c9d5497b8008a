// Stand-in for the older generation's own UDP push SDK (com.evrovan.udp.push): there is no push server, so click reports go nowhere.
package com.evrovan.udp.push;

import android.content.Context;

public class PushManager {
    /** Reports that the user opened the message messageId of application appId. */
    public static void reportMessageClick(Context context, String appId, String messageId) {
    }
}
