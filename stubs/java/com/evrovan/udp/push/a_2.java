// Stand-in for the older generation's own UDP push SDK (com.evrovan.udp.push): its entry class, named a_2 by the shrinker. There is no push server: nothing connects and no message arrives.
package com.evrovan.udp.push;

import android.content.Context;

public class a_2 {
    /** Starts the push service for this channel. */
    public static void a(Context context, String channel) {
    }

    /** Turns the push service on or off. */
    public static void a(Context context, boolean enabled) {
    }
}
