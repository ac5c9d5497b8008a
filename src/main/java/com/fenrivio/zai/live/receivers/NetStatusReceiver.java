/*
 * Passes each received broadcast on to the registered NetStatusListener objects. It holds them
 * only through weak references, so registering a listener does not keep it alive.
 */
package com.fenrivio.zai.live.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 网络监听的广播
 */

public class NetStatusReceiver extends BroadcastReceiver {

    private List<WeakReference<NetStatusListener>> listeners;

    public NetStatusReceiver() {
        listeners = new ArrayList<>();
    }

    /**
     * Adding the same listener twice registers it twice, and it is then notified twice per
     * broadcast.
     */
    public void addListener(NetStatusListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Takes the listener out, as often as it was added; a screen calls it when it goes.
     */
    public void removeListener(NetStatusListener listener) {
        // Walks backward so that removing an entry does not shift the ones still to be checked;
        // passing null also removes entries whose listener was already collected.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).get() == listener) {
                listeners.remove(i);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listeners == null || listeners.size() <=  0) {
            return;
        }

        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<NetStatusListener> ref = listeners.get(i);
            if (ref != null) {
                NetStatusListener listener = ref.get();
                if (listener != null) {
                    listener.onNetStatusChanged();
                }
            }
        }
    }

    public interface NetStatusListener {
        void onNetStatusChanged();
    }
}
