/*
 * The intent stays inside this app's process, so receivers registered through the manifest or
 * Context.registerReceiver never get it; only receivers registered with the same
 * LocalBroadcastManager do.
 */
package com.fenrivio.zai.live.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends in-app broadcasts through LocalBroadcastManager, where the watched-history receiver is
 * registered.
 */
public class BroadcastHelper {

    public static void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
