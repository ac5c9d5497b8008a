/*
 * Observer base that adds one behavior: a failed request is logged with its full stack trace, and
 * every other callback is inherited from EmptyObserver.
 */
package com.fenrivio.zai.live.network;

import android.util.Log;

public class BaseObserver<T> extends EmptyObserver<T> {

    private static final String TAG = "BaseObserver";

    @Override
    public void onError(Throwable throwable) {
        Log.e(TAG, "request failed", throwable);
    }
}
