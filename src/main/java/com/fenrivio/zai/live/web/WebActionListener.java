/*
 * Callback receiving an action string from a web page, with its Context and hosting WebView.
 */
package com.fenrivio.zai.live.web;

import android.content.Context;
import android.webkit.WebView;

public interface WebActionListener {
    /**
     * @param action
     *            网页传过来的参数
     */
    public void onWebAction(Context context, WebView host, String action);
}
