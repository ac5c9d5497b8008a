// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo client is reached, nothing is shared.
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private Activity context;

    public WbShareHandler(Activity activity) {
        this.context = activity;
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }
}
