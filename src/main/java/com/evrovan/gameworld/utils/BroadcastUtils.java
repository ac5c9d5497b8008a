/*
 * Sends an intent as a broadcast that is delivered only inside this app.
 */
package com.evrovan.gameworld.utils;

import android.content.Context;
import android.content.Intent;

/**
 * In-app broadcasts. The receivers (watched history, follow and collect changes, offline lives)
 * are registered with Context.registerReceiver or in the manifest, so this is a normal broadcast
 * limited to this app's package.
 */
public class BroadcastUtils {

    public static void sendBroadcast(Context context, Intent intent) {
        // Setting the package keeps receivers in other apps from getting the intent. This changes
        // the caller's intent in place.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
