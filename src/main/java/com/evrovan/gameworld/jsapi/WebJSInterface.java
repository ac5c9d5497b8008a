/*
 * Bridges page JavaScript to native code: doAction takes an action string, checks that the web
 * view sits in an Activity, and passes the string to that view's WebActionListener on the UI
 * thread.
 */
package com.evrovan.gameworld.jsapi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fenrivio.zai.live.web.GWebView;
import com.fenrivio.zai.live.web.WebActionListener;

public class WebJSInterface {

    Context mContext;
    GWebView webView;

    /** Instantiate the interface and set the context */
    public WebJSInterface(Context context, GWebView webView) {
        mContext = context;
        this.webView = webView;
    }

    /** onAction from web。 */
    @JavascriptInterface
    public void doAction(final String action) {
        // Empty actions, and views not hosted by an Activity, are dropped silently, because
        // runOnUiThread needs an Activity.
        if (TextUtils.isEmpty(action) ||
                this.webView == null ||
                this.webView.getContext() == null ||
                !(this.webView.getContext() instanceof  Activity)) {
            return;
        }
        final Activity activity = (Activity)this.webView.getContext();
        if (activity != null) {
            // JavascriptInterface calls arrive on a background thread, so the listener is invoked
            // on the UI thread, where view work is allowed.
            activity.runOnUiThread(
                new Runnable(){

                    @Override
                    public void run() {
                        WebActionListener listener = webView.getWebActionListener();
                        if (listener != null) {
                            listener.onWebAction(activity, webView.getWebView(), action);
                        }
                    }

                });
        }
    }

}
