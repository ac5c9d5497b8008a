// Stand-in for the Weibo SDK (com.sina.weibo.sdk): request result listener.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException exception);
}
