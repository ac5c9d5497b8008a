/*
 * Answers whether a network is connected by asking NetStatusReceiver on each call. Nothing is
 * cached here.
 */
package com.evrovan.gameworld.utils;

import com.evrovan.gameworld.receivers.NetStatusReceiver;

public class NetworkUtils {

    /**
     * Whether any network is connected now, read fresh through NetStatusReceiver.
     */
    public static boolean isConnected() {
        return NetStatusReceiver.isNetworkAvailable();
    }
}
