// Stand-in for the Weibo SDK's older share API (com.sina.weibo.sdk.api.share): the Weibo client is never found, so no answer arrives.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        // Both methods always return false, unlike the SDK's API, which works with an installed
        // Weibo client.
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                return false;
            }
        };
    }
}
