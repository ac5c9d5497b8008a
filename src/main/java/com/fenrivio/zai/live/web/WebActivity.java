/*
 * Hosts a GWebView for pages reached from ads, headlines or games, with either a title bar or a
 * floating close button, as the intent extras choose. It links the page and the app in three ways:
 * a URL interceptor that sends login links to LoginActivity, a JSON action listener that caches
 * share data and triggers QQ or Weixin sharing, and a broadcast receiver that writes user cookies
 * and reloads after a successful login. The reload goes through the redirect endpoint when game
 * info is present. For game pages it also reports stream start and viewing duration to PingBack,
 * and finish() may open the home screen depending on the refer type or ad position.
 */
package com.fenrivio.zai.live.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.network.QueryParam;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.UserInfo;
import com.fenrivio.zai.live.feature.login.activity.LoginActivity;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.share.ShareHelper;
import com.fenrivio.zai.live.statistics.PingBack;
import com.fenrivio.zai.live.utils.DeviceIdUtil;
import com.fenrivio.zai.live.utils.JumpUtil;
import com.fenrivio.zai.live.view.TitleView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends FragmentActivity implements GWebView.UrlInterceptListener {
    public final static String TAG = "WebActivity";
    /**
     * Base address for every URL built by buildUrlWithParams; it carries no query string, so built
     * queries begin with '?'.
     */
    public static final String REDIRECT_URL = "http://zhibo.example/app/third/redirect";
    /**
     * Static, so it is shared by all instances; onStop removes any pending post from this
     * instance's handler and resets it to null.
     */
    private static AutoPlayRunnable autoPlayRunnable;
    GWebView webView = null;
    RelativeLayout webBox;
    String url;
    String title;
    ImageView finishButton;
    TitleView titleView;
    LoginStateReceiver loginReceiver;
    /**
     * Value of the "from" query parameter of the last intercepted login link; reloadWithLogin
     * loads it once login succeeds, and it stays null until such a link is seen.
     */
    String loginFrom;
    /**
     * Share payload from the last type "200" page action; the share actions 300, 301 and 303 do
     * nothing while it is null.
     */
    ActionData actionData;
    AD ad;
    String gameId;
    String imageUrl;
    GameInfo gameInfo;
    /**
     * List position from the intent, -1 when absent; it is forwarded to LoginActivity together
     * with the game info.
     */
    private int position = -1;
    private Handler handler = new Handler();
    private String referType;
    /**
     * -1 means no viewing session is open; it is set in onCreate and reset once the duration has
     * been reported in onDestroy.
     */
    private long startTime = -1;
    /**
     * JavaScript that lays a transparent, absolutely positioned div over the first video element
     * and, on tap, calls the page's doAction bridge with type "999". onCreate swaps in a variant
     * that finds the element with id "live-player" for one particular game source.
     */
    private String videoMaskScript = "javascript:var _cjz_video=document.getElementsByTagName(\"video\")[0];\n" +
            "if(_cjz_video){\n" +
            "    var parentNode = _cjz_video.parentNode;\n" +
            "    var _cjz_mask = document.createElement(\"div\");\n" +
            "    _cjz_mask.style.display = \"block\";\n" +
            "    _cjz_mask.style.top = \"0px\";\n" +
            "    _cjz_mask.style.left = _cjz_video.offsetLeft  + \"px\";\n" +
            "    _cjz_mask.style.width  = _cjz_video.offsetWidth  + \"px\";\n" +
            "    _cjz_mask.style.height  = (_cjz_video.offsetHeight+2) + \"px\";\n" +
            "    _cjz_mask.style.backgroundColor=\"#00000000\";\n" +
            "    _cjz_mask.style.backgroundRepeat = \"no-repeat\";\n" +
            "    _cjz_mask.style.backgroundPosition =\"center center\";\n" +
            "    _cjz_mask.style.position=\"absolute\";\n" +
            "    _cjz_mask.style.zIndex = parentNode.style.zIndex+1000;\n" +
            "    _cjz_mask.onclick=function(){\n" +
            "        window.SogouPaparazzi.doAction('{ type:\"999\"}');\n" +
            "    };\n" +
            "   parentNode.appendChild(_cjz_mask ,_cjz_video);\n" +
            "}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        // The receiver is registered here and unregistered in onDestroy. It is also registered for
        // the two failure actions, but LoginStateReceiver reacts only to the four success actions.
        loginReceiver = new LoginStateReceiver();
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("action_login_weixin");
        loginFilter.addAction("action_login_weixin_fail");
        loginFilter.addAction("action_login_qq");
        loginFilter.addAction("action_login_qq_fail");
        loginFilter.addAction("action_login_weibo");
        loginFilter.addAction("action_login_phone");
        this.registerReceiver(loginReceiver, loginFilter);
        webView = (GWebView) findViewById(R.id.webview);
        webBox = (RelativeLayout) findViewById(R.id.web_box);
        titleView = (TitleView) findViewById(R.id.web_title);
        finishButton = (ImageView) findViewById(R.id.web_finish);
        webView.setUrlInterceptListener(this);
        Intent intent = getIntent();
        if (intent.hasExtra("pingback_refer_type_intent_key")) {
            referType = intent.getStringExtra("pingback_refer_type_intent_key");
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
            titleView.setTitleText(title);
        }
        if (intent.hasExtra("ad")) {
            ad = (AD) intent.getSerializableExtra("ad");
        }
        // hideTitle swaps the title bar for a floating close button; by default the title bar
        // shows and the button is hidden. Both paths finish the activity.
        if (intent.getBooleanExtra("hideTitle", false)) {
            titleView.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }

        if (intent.hasExtra("id")) {
            gameId = intent.getStringExtra("id");
        }
        if (intent.hasExtra("imgUrl")) {
            imageUrl = intent.getStringExtra("imgUrl");
        }
        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", -1);
        }
        if (intent.hasExtra("intent_game_info")) {
            gameInfo = (GameInfo) intent.getSerializableExtra("intent_game_info");
            // Only for this one source name is the generic first-video selector replaced by an id
            // lookup; other sources keep the default script.
            if (gameInfo != null && "熊猫".equals(gameInfo.getSourcename())) {
                videoMaskScript = "javascript:var _cjz_video=document.getElementById(\"live-player\");\n" +
                        "if(_cjz_video){\n" +
                        "    var parentNode = _cjz_video.parentNode;\n" +
                        "    var _cjz_mask = document.createElement(\"div\");\n" +
                        "    _cjz_mask.style.display = \"block\";\n" +
                        "    _cjz_mask.style.top = \"0px\";\n" +
                        "    _cjz_mask.style.left = _cjz_video.offsetLeft  + \"px\";\n" +
                        "    _cjz_mask.style.width  = _cjz_video.offsetWidth  + \"px\";\n" +
                        "    _cjz_mask.style.height  = (_cjz_video.offsetHeight+2) + \"px\";\n" +
                        "    _cjz_mask.style.backgroundColor=\"#00000000\";\n" +
                        "    _cjz_mask.style.backgroundRepeat = \"no-repeat\";\n" +
                        "    _cjz_mask.style.backgroundPosition =\"center center\";\n" +
                        "    _cjz_mask.style.position=\"absolute\";\n" +
                        "    _cjz_mask.style.zIndex = parentNode.style.zIndex+1000;\n" +
                        "    _cjz_mask.onclick=function(){\n" +
                        "        window.SogouPaparazzi.doAction('{ type:\"999\"}');\n" +
                        "    };\n" +
                        "   parentNode.appendChild(_cjz_mask ,_cjz_video);\n" +
                        "}";
            }
        }
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setOnTitleViewClickListener(new TitleView.TitleViewClickAdapter() {
            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
        webView.setWebActionListener(new WebActionListener() {
            @Override
            public void onWebAction(Context context, final WebView webview, String actionData) {
                try {
                    // The page sends a JSON string whose "type" picks the action. "200" caches the
                    // share fields parsed by Gson, "300" shares to QQ, "301" to Weixin moments
                    // (last argument true) and "303" to a Weixin friend (false), each using the
                    // cached fields. For example, "301" sent before any "200" does nothing. A
                    // malformed string or a missing "type" throws JSONException, which is only
                    // printed.
                    JSONObject j = new JSONObject(actionData);
                    String type = j.getString("type");
                    if ("200".equals(type)) {
                        WebActivity.this.actionData = new Gson().fromJson(actionData, ActionData.class);
                    } else if ("300".equals(type) && WebActivity.this.actionData != null) {//qq分享
                        ShareHelper.shareToQq(WebActivity.this, WebActivity.this.actionData.getShare_url(),
                                WebActivity.this.actionData.getName(), WebActivity.this.actionData.getSmall_url(),
                                WebActivity.this.actionData.getExcerpt(), "狗仔直播", new IUiListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    } else if ("301".equals(type) && WebActivity.this.actionData != null) {//微信朋友圈
                        ShareHelper.shareToWeixin(WebActivity.this.actionData.getShare_url(),
                                WebActivity.this.actionData.getSmall_url(), WebActivity.this.actionData.getName(),
                                WebActivity.this.actionData.getExcerpt(), true);
                    } else if ("303".equals(type) && WebActivity.this.actionData != null) {//微信好友
                        ShareHelper.shareToWeixin(WebActivity.this.actionData.getShare_url(),
                                WebActivity.this.actionData.getSmall_url(), WebActivity.this.actionData.getName(),
                                WebActivity.this.actionData.getExcerpt(), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Cookies are written before the page loads only when a user is already logged in; the URL
        // itself is loaded later in onStart, not here.
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
            if (LoginManager.getInstance().getUserInfo2() != null) {
                syncLoginCookies();
            }
            webView.setInitUrl(url);
        }
        // Marks the start of the viewing session whose length onDestroy reports for game pages.
        startTime = System.currentTimeMillis();
        if (null != gameInfo) {
            PingBack.getInstance().streamstartFromNonSogouPlayer(referType, null, gameInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The GWebView is detached from its container before it is destroyed. The null check tests
        // the container, and webView is cleared so that the later callbacks onPause and onStart
        // skip it.
        if (webBox != null) {
            webBox.removeAllViews();
            webView.destroyWebView();
            webView = null;
        }
        unregisterReceiver(loginReceiver);
        if (startTime != -1) {
            if (gameInfo != null) {
                long endTime = System.currentTimeMillis();
                // Milliseconds become whole seconds by truncation: for example, 95,400 ms elapsed
                // gives "95".
                long duration = (endTime - startTime) / 1000;
                String durationStr = String.valueOf(duration);
                PingBack.getInstance().streamstopFromNonSogouPlayer(referType, durationStr, null, gameInfo);
            }
            // Resetting ensures the stop event is reported at most once.
            startTime = -1;
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            // Reloads the current page whenever the activity pauses; onStart then loads url again,
            // so the page is fetched afresh each time the user returns.
            webView.reload();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        if (webView != null) {
            // Loads the stored url on every start, so once reloadWithLogin has changed url, the
            // next start shows the logged-in address rather than the original one.
            webView.getWebView().loadUrl(url);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any pending auto-play post; because the runnable is static, clearing it here
        // also drops it for any other instance.
        if (autoPlayRunnable != null) {
            if (handler != null) {
                handler.removeCallbacks(autoPlayRunnable);
                autoPlayRunnable = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity instead of stepping back through the WebView's history,
        // so the home-screen routing in finish() applies to Back too.
        finish();
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Only links starting with the login prefix are intercepted. The "from" query parameter is
        // saved for reloadWithLogin, LoginActivity is started with the game extras if there are
        // any, and the WebView meanwhile loads that "from" address. Returning true stops the
        // WebView from loading the login link itself; false lets every other URL load normally.
        if (url != null && url.startsWith("http://gouzaizhibo/weblogin")) {
            loginFrom = Uri.parse(url).getQueryParameter("from");
            Intent intent = new Intent(WebActivity.this, LoginActivity.class);
            if (gameInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("pingback_refer_type_intent_key", referType);
                bundle.putInt("position", position);
                bundle.putSerializable("intent_game_info", gameInfo);
                intent.putExtras(bundle);
            }
            startActivity(intent);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.loadUrl(loginFrom);
            }
            return true;
        }
        return false;
    }

    private void reloadWithLogin() {
        // Does nothing unless a login link was intercepted earlier.
        if (loginFrom != null) {
            //普通url不需要带登录参数
            if (gameInfo != null) {
                // Game pages are reached through the redirect endpoint with the user's login
                // parameters; other pages reload their plain address.
                loginFrom = buildUrlWithParams(loginFrom, LoginManager.getInstance().getUserInfo2());
            }
            webView.getWebView().loadUrl(loginFrom);
            webView.setInitUrl(loginFrom);
            // Updating url makes the next onStart load the logged-in address.
            url = loginFrom;
        }
    }

    /**
     * Builds REDIRECT_URL plus a query made of each QueryParam's toString() joined by '&'. The
     * order is the target address, optional profile fields, fixed app fields, then login fields
     * chosen by login type: 1, 2 and 3 add loginType and openid, 4 adds TEL, token and the phone
     * number as openid, and other types add none. With a null info only the six unconditional
     * params appear. For example, params p1, p2 and p3 build "?p1&p2&p3&", and the trailing '&' is
     * then removed.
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
        // Chooses the separator so the query joins the base correctly whether or not the base
        // already has a query; with the current constant it is always '?'.
        if (REDIRECT_URL.contains("?")) {
            queryBuilder = new StringBuilder("&");
        } else {
            queryBuilder = new StringBuilder("?");
        }
        for (QueryParam param : params) {
            queryBuilder.append(param.toString());
            queryBuilder.append("&");
        }
        // At least six params are always added, so a trailing '&' is always there to remove.
        if (params.size() > 0) {
            queryBuilder.deleteCharAt(queryBuilder.length() - 1);
        }
        return REDIRECT_URL + queryBuilder.toString();
    }

    /**
     * Runs on the main thread for the broadcasts registered in onCreate. On any of the four
     * success actions it writes cookies first and then reloads, so the reloaded page already sees
     * them.
     */
    class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("action_login_weixin") ||
                            action.equals("action_login_qq") ||
                            action.equals("action_login_weibo") ||
                            action.equals("action_login_phone")) {
                        syncLoginCookies();
                        reloadWithLogin();
                    }
                }
            }
        }
    }

    /**
     * Writes the logged-in user's details as cookies for the site's domain. Phone logins (type 4)
     * store the URL-encoded number as nickname plus a token; others store the encoded nickname,
     * the openid and, for types 1 to 3, a logintype. All then add avatar, encoded sex, system and
     * version, and sync() flushes them. Any exception, including one from a null user or field, is
     * caught and printed, and cookies set before it remain.
     */
    public void syncLoginCookies() {
        try {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, WebView blocks third-party cookies by default, so they are
                // enabled for this view.
                cookieManager.setAcceptThirdPartyCookies(webView.getWebView(), true);
            }
            String doman;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The leading dot makes the cookies apply to subdomains as well.
                doman = ".v.example";
            } else {
                doman = "v.example";
            }
            UserInfo info = LoginManager.getInstance().getUserInfo2();
            int loginType = info.getLogin_type();
            if (loginType == 4) {
                // Values are URL-encoded as UTF-8 so that spaces, Chinese text or ';' cannot break
                // the cookie syntax.
                String phoneNumber = URLEncoder.encode(new String(info.getPhone_number().getBytes(), "utf-8"), "utf-8");
                String token = URLEncoder.encode(new String(info.getAccess_token().getBytes(), "utf-8"), "utf-8");
                cookieManager.setCookie(doman, "logintype=tel");
                cookieManager.setCookie(doman, "nickname=" + phoneNumber);
                cookieManager.setCookie(doman, "token=" + token);
            } else {
                String name = URLEncoder.encode(new String(info.getNickname().getBytes(), "utf-8"), "utf-8");
                cookieManager.setCookie(doman, "nickname=" + name);
                cookieManager.setCookie(doman, "openid=" + info.getOpenid());
                if (loginType == 1) {
                    cookieManager.setCookie(doman, "logintype=weixin");
                } else if (loginType == 2) {
                    cookieManager.setCookie(doman, "logintype=qq");
                } else if (loginType == 3) {
                    cookieManager.setCookie(doman, "logintype=weibo");
                }
            }
            cookieManager.setCookie(doman, "headimageurl=" + info.getHeadimgurl());
            String sex = URLEncoder.encode(new String(info.getSex().getBytes(), "utf-8"), "utf-8");
            cookieManager.setCookie(doman, "sex=" + sex);
            cookieManager.setCookie(doman, "system=android");
            cookieManager.setCookie(doman, "version=4.1.7");
            cookieSyncManager.sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        //以下两种来源返回到首页，其他情况回到启动本页面的上一层界面，不需要做额外的处理。
        if (!TextUtils.isEmpty(referType)) {
            // Both listed refer types open HomeAcitivity with the refer type passed along; the
            // empty default leaves other sources to return to their caller.
            switch (referType) {
                case "manual_push_anchor_headlines":
                    Intent intent0 = new Intent(this, HomeAcitivity.class);
                    intent0.putExtra("pingback_refer_type_intent_key", referType);
                    startActivity(intent0);
                    break;
                case "splash_ad": // 点击启动页广告
                    Intent intent = new Intent(this, HomeAcitivity.class);
                    intent.putExtra("pingback_refer_type_intent_key", referType);
                    startActivity(intent);
                    break;
                default:
            }
        }
        // 广告位 1001 关闭后回到首页
        if (ad != null && 1001 == ad.getPosition()) {
            Intent intent = new Intent(this, HomeAcitivity.class);
            this.startActivity(intent);
        }
    }

    /**
     * Holds the activity weakly so a pending post does not keep a finished activity in memory.
     * run() starts playback of the game through JumpUtil only while the activity is still
     * reachable and has game info.
     */
    private static class AutoPlayRunnable implements Runnable {

        private final WeakReference<WebActivity> mActivity;

        public AutoPlayRunnable(WebActivity mediaControlTextureViewActivity) {
            mActivity = new WeakReference<>(mediaControlTextureViewActivity);
        }

        @Override
        public void run() {
            WebActivity activity = mActivity.get();
            if (activity != null) {
                if (activity.gameInfo != null) {
                    JumpUtil.play(activity, activity.gameInfo, "网页");
                }
            }
        }
    }
}
