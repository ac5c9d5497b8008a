/*
 * Passes actions from page script into the app: doAction takes an action string, moves to the UI
 * thread of the Activity hosting the GWebView, and hands it to that view's WebActionListener with
 * the Activity and inner web view.
 */
package com.fenrivio.zai.live.jsapi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fenrivio.zai.live.web.GWebView;
import com.fenrivio.zai.live.web.WebActionListener;

public class WebJSInterface {
    Context mContext;
    GWebView webView;

    /**
     * Instantiate the interface and set the context
     */
    public WebJSInterface(Context c, GWebView view) {
        this.mContext = c;
        this.webView = view;
    }

    @JavascriptInterface
    public void doAction(final String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (webView != null && webView.getContext() != null && webView.getContext() instanceof Activity) {
            final Activity activity = (Activity) webView.getContext();
            if (activity != null) {
                // JavascriptInterface methods run on a WebView background thread, so the listener
                // call is posted to the UI thread; the listener is read when the runnable runs,
                // not when it is posted.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WebActionListener actionListener = webView.getWebActionListener();
                        if (actionListener != null) {
                            actionListener.onWebAction(activity, webView.getWebView(), action);
                        }
                    }
                });
            }
        }
    }

}
