/*
 * Holds the process-wide share SDK handles in a singleton. init sets up the WeChat API, the QQ
 * Tencent object and the Weibo SDK, and initWeiboShare creates a Weibo handler bound to an
 * Activity. init must run before wxApi or tencent are used. releaseWeiboContext clears the
 * handler's context field so that it no longer holds that Activity.
 */
package com.fenrivio.zai.live.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Field;

/**
 * Description: 分享器
 */

public class ShareManager {

    private static final String TAG = "b";

    public IWXAPI wxApi;
    public Tencent tencent;
    public Context context;
    public WbShareHandler weiboHandler;
    private static final ShareManager INSTANCE = new ShareManager();

    private static final int REQUEST_CODE = 553779201;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    private ShareManager() {

    }

    public void init(Context context) {
        this.context = context;
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        try {
            // A failure here is only printed and leaves tencent as it was, which is null on the
            // first init, so code using tencent must allow for that.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        wxApi.getWXAppSupportAPI();

        installWeiboSdk(context);
    }

    private void installWeiboSdk(Context context) {
        WbSdk.install(context,new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,"
                        + "statuses_to_me_read,follow_app_official_microblog," + "invitation_write"));
    }

    public void initWeiboShare(Activity activity) {
        weiboHandler = new WbShareHandler(activity);
        weiboHandler.registerApp();
    }

    /**
     * Any exception, including one from a null weiboHandler or a missing field, is swallowed, so
     * in those cases the call does nothing.
     */
    public void releaseWeiboContext() {
        // 通过反射清除 WbShareHandler 持有的 context 引用
        try {
            Field field = weiboHandler.getClass().getDeclaredField("context");
            field.setAccessible(true);
            field.set(weiboHandler, null);
        } catch (Exception e) {
        }
    }

}
