// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo client is reached, sign-in reports failure.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    /** The SDK's older generation: the app's AuthInfo is given here. */
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /**
     * Always posts a failure to the main thread; the SDK instead tries the Weibo client or web
     * sign-in.
     */
    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not available"));
            }
        });
    }

    /** The SDK's older generation: failure arrives as a WeiboException. */
    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("Weibo is not available"));
            }
        });
    }

    /**
     * Does nothing, unlike the SDK's, which delivers the result.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
