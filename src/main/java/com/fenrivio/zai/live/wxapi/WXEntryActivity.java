/*
 * Bridges the app and the WeChat SDK: an intent carrying the weixin_login extra sends a userinfo
 * auth request, or a broadcast when WeChat is not installed, and the same intent is then passed to
 * the SDK, which calls back onReq/onResp. A successful response carrying the login token starts
 * the token fetch; any other success is broadcast as a finished share.
 */
package com.fenrivio.zai.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.share.ShareManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before handleIntent, so a login request goes out before the SDK handles callbacks
        // from the same intent.
        handle(this.getIntent());
        ShareManager.getInstance().wxApi.handleIntent(this.getIntent(), this);

        finish();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);

        // Stores the new intent so later getIntent() calls return it instead of the one that
        // created the activity.
        setIntent(intent);
        ShareManager.getInstance().wxApi.handleIntent(intent, this);
    }

    private void handle(Intent intent) {
        if (intent != null && intent.hasExtra("weixin_login")) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "gouzaizhibo__app_android";
            req.transaction = wxLoginTransaction;

            if (ShareManager.getInstance().wxApi.isWXAppInstalled())
                ShareManager.getInstance().wxApi.sendReq(req);
            else {//微信未安装, 发送微信广播
                Intent uninstallIntent = new Intent();
                uninstallIntent.setAction("action_login_weixin_uninstall");
                sendBroadcast(uninstallIntent);
            }
        }
    }

    @Override public void onReq(BaseReq baseReq) {

    }

    @Override public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            // Denied auth falls through to the cancel case, so both just close the activity, as
            // does any error code not listed here.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //token认证失败
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                break;
            case BaseResp.ErrCode.ERR_OK: {
                // Only a login response carries this token, and the cast to SendAuth.Resp relies
                // on that match.
                if (wxLoginTransaction.equals(baseResp.transaction)) {//登录
                    if (NetworkUtils.isConnected())
                        LoginManager.getInstance().fetchWeixinToken(((SendAuth.Resp) baseResp).code);
                    else
                        Toast.makeText(App.getApp(), R.string.string_http_no_net, Toast.LENGTH_LONG).show();
                }
                else {//分享
                    Intent intent = new Intent();
                    intent.setAction("action_anchor_fight_share_ok");
                    sendBroadcast(intent);
                }
            }
        }
        finish();
    }

    /**
     * Built once at class load, e.g. a clock of 1000 gives "wx_request_login1000", so every login
     * request in the process shares one token.
     */
    private static String wxLoginTransaction = buildTransaction("wx_request_login");

    private static String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis())
            : type + System.currentTimeMillis();
    }
}
