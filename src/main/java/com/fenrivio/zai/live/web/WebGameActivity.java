/*
 * Shows an ad's web game in a GWebView with a floating GameButton that offers refresh and close.
 * The ad and the user come from intent extras. For ad type 3 the page is reached through the
 * redirect endpoint with the user's parameters appended by buildUrlWithParams; other types load
 * the ad URL as is. The Back key toggles the GameButton's dialog instead of leaving. Closing
 * through the button finishes the activity and, unless it was launched with from type 1, opens the
 * home screen first.
 */
package com.fenrivio.zai.live.web;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.network.QueryParam;
import com.fenrivio.zai.live.feature.login.UserInfo;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.utils.DeviceIdUtil;
import com.fenrivio.zai.live.view.GameButton;

import java.util.ArrayList;
import java.util.List;

public class WebGameActivity extends FragmentActivity {
    private static final String TAG = "WebGameActivity";
    public static final String REDIRECT_URL = "http://zhibo.example/app/third/redirect";
    GameButton gameButton;
    GWebView webView;
    AD ad;
    UserInfo user;
    String url;
    /**
     * Launch source from the "from" extra, -1 when absent; only 1 means finishing alone returns to
     * the caller.
     */
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_game);
        Intent intent = getIntent();
        if (intent != null) {
            // The "ad" extra is required: onCreate reads its URL and type without a null check.
            ad = (AD) intent.getSerializableExtra("ad");
            user = (UserInfo) intent.getSerializableExtra("user");
            fromType = intent.getIntExtra("from", -1);
        }
        webView = (GWebView) findViewById(R.id.webview);
        gameButton = (GameButton) findViewById(R.id.gamebutton);
        gameButton.setButtonClickListener(new GameButton.ButtonClickListener() {
            @Override
            public void onRefreshClick(View v) {
                webView.reload();
            }

            @Override
            public void onCloseClick(View v) {
                leaveGame();
            }

            @Override
            public void onPlayClick(View v) {
            }
        });
        if (webView != null) {
            url = ad.getUrl();
            // Type 3 ads get the redirect URL carrying user and app parameters; any other type
            // loads the ad URL unchanged.
            if (ad.getType() == 3) {
                String temUrl = buildUrlWithParams(url, user);
                webView.setInitUrl(temUrl);
                webView.getWebView().loadUrl(temUrl);
            }else{
                webView.setInitUrl(url);
                webView.getWebView().loadUrl(url);
            }
        }
    }

    /**
     * Same query building as in WebActivity: REDIRECT_URL plus QueryParam strings joined by '&',
     * with the target URL first, then optional profile, fixed app and login-type fields. The
     * trailing '&' is removed, which always applies because six params are unconditional.
     */
    public String buildUrlWithParams(String from, UserInfo info) {
        List<QueryParam> params = new ArrayList<QueryParam>();
        params.add(new QueryParam("url", from));
        if (info != null) {
            params.add(new QueryParam("userName", info.getNickname()));
            params.add(new QueryParam("gender", info.getGender()));
            params.add(new QueryParam("header", info.getHeadimgurl()));
        }
        params.add(new QueryParam("system", "android"));
        params.add(new QueryParam("version", "4.1.7"));
        params.add(new QueryParam("appid", DeviceIdUtil.getDeviceId()));
        params.add(new QueryParam("req_from", "app"));
        params.add(new QueryParam("app_channel", App.channel));
        if (info != null) {
            int loginType = info.getLogin_type();
            if (loginType == 1) {//微信登入
                params.add(new QueryParam("loginType", "WEIXIN"));
                params.add(new QueryParam("openid", info.getOpenid()));
            } else if (loginType == 2) {//qq登入
                params.add(new QueryParam("loginType", "QQ"));
                params.add(new QueryParam("openid", info.getOpenid()));
            } else if (loginType == 3) {//微博登入
                params.add(new QueryParam("loginType", "WEIBO"));
                params.add(new QueryParam("openid", info.getOpenid()));
            } else if (loginType == 4) {
                params.add(new QueryParam("loginType", "TEL"));
                params.add(new QueryParam("token", info.getAccess_token()));
                params.add(new QueryParam("openid", info.getPhone_number()));
            }
        }
        StringBuilder queryBuilder;
        if (REDIRECT_URL.contains("?")) {
            queryBuilder = new StringBuilder("&");
        } else {
            queryBuilder = new StringBuilder("?");
        }
        for (QueryParam param : params) {
            queryBuilder.append(param.toString());
            queryBuilder.append("&");
        }
        if (params.size() > 0) {
            queryBuilder.deleteCharAt(queryBuilder.length() - 1);
        }
        return REDIRECT_URL + queryBuilder.toString();
    }

    private void leaveGame() {
        // Type 1 sources return to their caller. All others are sent to HomeAcitivity tagged with
        // the person-center refer type, and then this activity finishes.
        if (fromType == 1) {
            finish();
        } else {
            Intent intent = new Intent(WebGameActivity.this, HomeAcitivity.class);
            intent.putExtra("pingback_refer_type_intent_key", "manual_person_center");
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the WebView and clears the GameButton's queued messages when the activity is
        // destroyed.
        webView.destroyWebView();
        gameButton.clearMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on key-up to toggle the GameButton dialog. Key-down still reaches
        // super, but because the matching key-up never does, onBackPressed is not triggered and
        // the activity stays open.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                gameButton.toggleDialog();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);

    }
}
