/*
 * Hosts a GWebView that loads an address passed in the launching Intent, turns JSON actions posted
 * by the page into native sharing, video playback and game opening, and keeps the page's login
 * state in step with the app. onCreate copies the Intent extras into fields, installs the
 * page-load listeners, the action listener and the URL interceptor, and only then sets the first
 * address. A login started when shouldOverrideUrl catches the login link comes back through
 * LoginReceiver, which writes cookies and then loads the saved return address. For games flagged
 * for HTML5 autoplay, an overlay at page start, an injected script that masks the video and a
 * delayed AutoPlayRunnable all lead to ADClickHandler.openGame. For other games, play start and
 * stop reports are sent from onCreate and onDestroy.
 */
package com.evrovan.gameworld.ui.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.web.ActionData;
import com.fenrivio.zai.live.web.GWebView;
import com.fenrivio.zai.live.web.WebActionListener;
import com.evrovan.gameworld.login.LoginManager;
import com.evrovan.gameworld.login.UserInfo;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.parse.custom.AnchorInfo;
import com.evrovan.gameworld.player_new.NewPlayerActivity;
import com.evrovan.gameworld.pojo.AD;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.pojo.Pic;
import com.evrovan.gameworld.pojo.VideoAnchor;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.config.ActionReporter;
import com.evrovan.gameworld.share.ShareUtils;
import com.evrovan.gameworld.statistics.PingBack;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.activity.BaseFragmentActivity;
import com.evrovan.gameworld.ui.activity.LoginActivity2;
import com.evrovan.gameworld.ui.activity.MainActivity;
import com.evrovan.gameworld.ui.view.TitleView;
import com.evrovan.gameworld.utils.ADClickHandler;
import com.fenrivio.zai.live.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity webview
 */
public class WebActivity extends BaseFragmentActivity implements
        GWebView.UrlInterceptListener {

    /**
     * Address given to the web view; it starts as the Intent's url extra, is loaded again in every
     * onStart, and is replaced by the return address after a login.
     */
    String url;

    /**
     * Set to null in onDestroy, which is why the lifecycle callbacks and listeners check it before
     * use.
     */
    GWebView webView = null;

    TitleView titleView;

    RelativeLayout webBox;

    ImageView finishButton;

    String title;

    /**
     * Return address taken from the from query parameter of an intercepted login link; it stays
     * null until such a link is seen, and reloadLoginUrl loads it once a login broadcast arrives.
     */
    String loginFrom;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only reacts while this activity
     * exists.
     */
    LoginReceiver loginReceiver;

    /**
     * Only its position is read, in finish, where position 1001 sends the user on to MainActivity.
     */
    AD ad;

    /**
     * Rebuilt by applyActionData from the latest page action; its name, excerpt and detail address
     * feed the video detail click statistic.
     */
    VideoAnchor videoAnchor;

    /**
     * Last action payload parsed by applyActionData; the share actions 300, 301 and 303 do nothing
     * while it is null.
     */
    ActionData actionData;

    String id;

    String imgUrl;

    /**
     * Passed on to openGame and to the login screen; stays -1 when the Intent has no position.
     */
    private int position = -1; // 位置

    /**
     * Set only from the intent_game_info extra; while it is null no overlay, mask, autoplay or
     * play report happens.
     */
    GameInfo gameInfo;

    /**
     * Refer type from the Intent; it drives push click reporting, turns off overlay, mask and
     * autoplay when it is detecterr, and decides where finish goes next.
     */
    private String referType;

    /**
     * Created while the activity is being constructed, so it posts to the main thread that runs
     * onCreate and the lifecycle callbacks.
     */
    private Handler handler = new Handler();

    /**
     * Milliseconds when onCreate finished its setup; -1 means no stop report is pending, and
     * onDestroy sets it back to -1 after reporting.
     */
    private long startTime = -1;

    // 用可点击的遮罩替换网页中的 <video> 元素，点击遮罩时回调 type 为 999 的动作
    private String videoMaskScript = "javascript:var _cjz_video=document.getElementsByTagName(\"video\")[0];\n"
            + "if(_cjz_video){\n"
            + "    var parentNode = _cjz_video.parentNode;\n"
            + "    var _cjz_mask = document.createElement(\"div\");\n"
            + "    _cjz_mask.style.display = \"block\";\n"
            + "    _cjz_mask.style.top = \"0px\";\n"
            + "    _cjz_mask.style.left = _cjz_video.offsetLeft  + \"px\";\n"
            + "    _cjz_mask.style.width  = _cjz_video.offsetWidth  + \"px\";\n"
            + "    _cjz_mask.style.height  = (_cjz_video.offsetHeight+2) + \"px\";\n"
            + "    _cjz_mask.style.backgroundImage = 'url(ic_video_play"
            + ".png)';\n"
            + "    _cjz_mask.style.backgroundRepeat = \"no-repeat\";\n"
            + "    _cjz_mask.style.backgroundPosition =\"center center\";\n"
            + "    _cjz_mask.style.position=\"absolute\";\n"
            + "    _cjz_mask.style.zIndex = parentNode.style.zIndex+1000;\n"
            + "    _cjz_mask.onclick=function(){\n"
            + "        window.SogouPaparazzi.doAction('{ type:\"999\"}');\n"
            + "    };\n"
            + "   parentNode.replaceChild(_cjz_mask ,_cjz_video);\n" + "}";

    /**
     * Static, so one pending task is shared by all instances; onProgressComplete creates it on
     * demand and posts it again, onStop removes it and clears it, and it holds the activity only
     * through a weak reference.
     */
    private static AutoPlayRunnable autoPlayRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gw_web_activity);

        // Registered before any page loads, so a login finished in another screen is seen while
        // this page is open; the failure actions are received but ignored by LoginReceiver.
        loginReceiver = new LoginReceiver();
        IntentFilter loginReceiverFilter = new IntentFilter();
        loginReceiverFilter.addAction("action_login_weixin");
        loginReceiverFilter.addAction("action_login_weixin_fail");
        loginReceiverFilter.addAction("action_login_qq");
        loginReceiverFilter.addAction("action_login_qq_fail");
        loginReceiverFilter.addAction("action_login_weibo");
        loginReceiverFilter.addAction("action_login_phone");
        registerReceiver(loginReceiver, loginReceiverFilter);

        webView = (GWebView) findViewById(R.id.webview);
        webBox = (RelativeLayout) findViewById(R.id.web_box);
        titleView = (TitleView) findViewById(R.id.web_title);
        finishButton = (ImageView) findViewById(R.id.web_finish);

        // Routes every navigation through shouldOverrideUrl, which is how the login link is
        // caught.
        webView.setUrlInterceptListener(this);

        Intent intent = getIntent();
        // Handled first so that referType is already set when the load listeners installed below
        // read it.
        if (intent.hasExtra("pingback_refer_type_intent_key")) {
            referType = intent.getStringExtra("pingback_refer_type_intent_key");
            handleReferIntent(intent, referType);
        }

        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
            titleView.setTitleText(title);
        }
        if (intent.hasExtra("ad")) {
            ad = (AD) intent.getSerializableExtra("ad");
        }

        // When the title bar is hidden, the floating finish button and the Back key are the only
        // ways to close the page.
        if (intent.getBooleanExtra("hideTitle", false)) {
            titleView.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
        }
        else {
            finishButton.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }

        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id");
        }

        if (intent.hasExtra("imgUrl")) {
            imgUrl = intent.getStringExtra("imgUrl");
        }

        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", -1);
        }

        if (intent.hasExtra("intent_game_info")) {
            gameInfo = (GameInfo) intent.getSerializableExtra("intent_game_info");
            if (gameInfo != null) {
                // 熊猫的直播页面中播放器元素按 id 查找
                if ("熊猫".equals(gameInfo.getSourcename())) {
                    // For this source name the player is found by the element id live-player
                    // instead of the first video tag; the rest of the script is the same. The
                    // field is replaced here, before loading starts, because onPageFinished2 reads
                    // it only when the page ends.
                    videoMaskScript = "javascript:var _cjz_video=document.getElementById(\"live-player\");\n"
                            + "if(_cjz_video){\n"
                            + "    var parentNode = _cjz_video.parentNode;\n"
                            + "    var _cjz_mask = document.createElement(\"div\");\n"
                            + "    _cjz_mask.style.display = \"block\";\n"
                            + "    _cjz_mask.style.top = \"0px\";\n"
                            + "    _cjz_mask.style.left = _cjz_video.offsetLeft  + \"px\";\n"
                            + "    _cjz_mask.style.width  = _cjz_video.offsetWidth  + \"px\";\n"
                            + "    _cjz_mask.style.height  = (_cjz_video.offsetHeight+2) + \"px\";\n"
                            + "    _cjz_mask.style.backgroundImage = 'url(ic_video_play.png)';\n"
                            + "    _cjz_mask.style.backgroundRepeat = \"no-repeat\";\n"
                            + "    _cjz_mask.style.backgroundPosition =\"center center\";\n"
                            + "    _cjz_mask.style.position=\"absolute\";\n"
                            + "    _cjz_mask.style.zIndex = parentNode.style.zIndex+1000;\n"
                            + "    _cjz_mask.onclick=function(){\n"
                            + "        window.SogouPaparazzi.doAction('{ type:\"999\"}');\n"
                            + "    };\n"
                            + "   parentNode.replaceChild(_cjz_mask ,_cjz_video);\n"
                            + "}";
                }

                // Listeners are installed only when a game is given, so plain pages never get the
                // overlay, the mask or autoplay.
                webView.setWebViewListeners(new GWebView.WebViewListener() {
                    @Override
                    public void onProgressComplete() {
                        // 来源不是 detecterr 时才自动播放
                        if (TextUtils.isEmpty(referType) || !referType.equals("detecterr")) {
                            // 启动自动播放任务
                            if (gameInfo != null
                                    && gameInfo.isHtml5_autoplay()
                                    && ActionReporter.isAutoFullScreenEnabled()) {

                                // The task is created once and then reused. Removing it before
                                // posting again means repeated progress completions leave only one
                                // pending run, 2000 ms after the last one: completions at 0 ms and
                                // 1500 ms give a single openGame at 3500 ms.
                                if (autoPlayRunnable == null) {
                                    autoPlayRunnable = new AutoPlayRunnable(
                                            WebActivity.this);
                                }

                                if (handler != null) {
                                    handler.removeCallbacks(autoPlayRunnable);
                                    handler.postDelayed(
                                            autoPlayRunnable,
                                            2000);
                                }
                            }
                        }
                    }

                    @Override
                    public void onPageFinished2(WebView view, String url) {
                        // 来源不是 detecterr 时才加入遮罩层
                        if (TextUtils.isEmpty(referType) || !referType.equals("detecterr")) {
                            // The mask script runs as a javascript: address after loading ends,
                            // and tapping the mask posts action 999 to onWebAction. The float
                            // layout added at page start is removed at this point because the mask
                            // now covers the video.
                            if (gameInfo != null
                                    && gameInfo.isHtml5_autoplay()
                                    && webView != null) {
                                // 页面加载完成时注入遮罩脚本
                                webView.getWebView().loadUrl(videoMaskScript);
                                // 移除浮层
                                webView.removeFloatLayout();
                            }
                        }
                    }

                    @Override
                    public void onPageStarted2(WebView view, String url,
                                              Bitmap favicon) {
                        // 来源不是 detecterr 时才加入浮层
                        if (TextUtils.isEmpty(referType) || !referType.equals("detecterr")) {
                            // 网页开始加载，加浮层
                            if (gameInfo != null
                                    && gameInfo.isHtml5_autoplay()
                                    && webView != null) {
                                // Until the page finishes, tapping the float layout opens the game
                                // with the same h5overlay source and position as the mask and
                                // autoplay paths.
                                webView.setOnFloatLayoutClickListener(new GWebView.FloatLayoutClickListener() {
                                    @Override
                                    public void onFloatLayoutClicked() {
                                        ADClickHandler
                                                .openGame(
                                                        WebActivity.this,
                                                        gameInfo,
                                                        "h5overlay",
                                                        position);
                                    }
                                });
                                webView.addFloatLayout();
                            }
                        }
                    }
                });
            }
        }

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView
                .setOnTitleViewClickListener(new TitleView.TitleViewListener() {

                    @Override
                    public void onOptionClicked(View v) {

                    }

                    @Override
                    public void onImageRightClicked(View v) {

                    }

                    @Override
                    public void onBackClicked(View v) {
                        finish();
                    }

                    @Override
                    public void onTitleTextDoubleClicked(View v) {

                    }
                });

        // The page posts a JSON string whose type field picks the branch; a payload without a type
        // throws JSONException, which is logged, and the action is dropped.
        webView.setWebActionListener(new WebActionListener() {

            @Override
            public void onWebAction(Context context, WebView view,
                                    String actionJson) {
                try {
                    final JSONObject jdata = new JSONObject(actionJson);
                    final String type = jdata.getString("type");
                    if ("200".equals(type)) {
                        // Type 200 only stores the payload, so later share requests from the page
                        // have data to use.
                        applyActionData(actionJson);
                    } else if ("300".equals(type) && actionData != null) { // 来自h5的分享到qq的请求
                        // Only a completed share is counted; errors and cancellation are ignored.
                        ShareUtils.shareToQQ(WebActivity.this,
                                actionData.getShare_url(),
                                actionData.getName(), actionData
                                        .getSmall_url(), actionData
                                        .getExcerpt(),
                                "狗仔直播", new IUiListener() {

                                    @Override
                                    public void onError(UiError arg0) {

                                    }

                                    @Override
                                    public void onComplete(Object arg0) {
                                        Stat.getInstance().shareSuccess("qq");
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    } else if ("301".equals(type) && actionData != null) {
                        // Types 301 and 303 differ only in the last flag passed to shareToWeixin.
                        ShareUtils.shareToWeixin(actionData.getShare_url(),
                                actionData.getSmall_url(),
                                actionData.getName(), actionData.getExcerpt(),
                                true);
                    } else if ("303".equals(type) && actionData != null) {
                        ShareUtils.shareToWeixin(actionData.getShare_url(),
                                actionData.getSmall_url(),
                                actionData.getName(), actionData.getExcerpt(),
                                false);
                    } else if ("101".equals(type)) {
                        // Type 101 stores the payload and, when it carries a video address and the
                        // network is up, opens the native player with a new GameInfo of infotype
                        // webvideo. The local gameInfo shadows the field, so the page's own game
                        // is left unchanged.
                        if (actionJson != null) {
                            applyActionData(actionJson);
                            if (actionData != null
                                    && actionData.getVideo_url() != null) {
                                if (NetStatusReceiver.isNetworkAvailable()) {
                                    Stat stat = Stat.getInstance();
                                    // 统计视频详情点击（标题，摘要，详情页地址）
                                    stat.takeALookVideoDetailPageClick(videoAnchor.getName(),
                                            videoAnchor.getExcerpt(), videoAnchor.getDetail_url());
                                    Intent intent = new Intent(WebActivity.this, NewPlayerActivity.class);
                                    GameInfo gameInfo = new GameInfo();
                                    gameInfo.setInfotype("webvideo");
                                    gameInfo.setUrl(actionData.getVideo_url());
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(
                                            "intent_game_info",
                                            gameInfo);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else
                                    ToastUtils.show(WebActivity.this, false,
                                            "网络状态异常，请检查网络设置");
                            }
                        }
                    }
                    // Checked apart from the chain above; type 999 is posted by the injected mask
                    // script and opens the game the same way as the overlay.
                    if ("999".equals(type)) {
                        ADClickHandler.openGame(WebActivity.this, gameInfo,
                                "h5overlay",
                                position);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Cookies are written before the first load so that a user who is already logged in is
        // recognised; without a url extra the web view is given no first address here.
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
            if (LoginManager.getInstance().getUserInfo() != null) {
                syncLoginCookies();
            }
            webView.setHtml5AllowPopup(gameInfo != null && gameInfo.isHtml5_allowpopup());
            webView.setInitUrl(url);
        }
        // The start time is recorded even without a game, but onDestroy sends the stop report only
        // for a game that is not flagged for autoplay.
        startTime = System.currentTimeMillis();

        // 仅非 H5 自动播放类型时上报开播
        if (gameInfo != null
                && !gameInfo.isHtml5_autoplay()) {
            PingBack.getInstance().streamstartFromNonSogouPlayer(
                    referType, null, gameInfo);
        }
    }

    /**
     * For the manual push refer type, reports the message click when both the app_id and
     * message_id extras are present. Any exception from the report is logged so the page still
     * opens, and other refer types do nothing here.
     */
    private void handleReferIntent(Intent intent, String referType) {
        if (!TextUtils.isEmpty(referType)) {
            switch (referType) {
                case "manual_push_anchor_headlines":
                    String appId = intent.getStringExtra("app_id");
                    String messageId = intent
                            .getStringExtra("message_id");
                    try {
                        if (!TextUtils.isEmpty(appId)
                                && !TextUtils.isEmpty(messageId)) {
                            com.evrovan.udp.push.PushManager.reportMessageClick(this, appId,
                                    messageId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Parses the page payload into actionData with Gson and copies it into videoAnchor, whose
     * detail address is the current url and not a payload field. The single small image becomes a
     * one-element Pic array with its width and height. When Gson yields null, the previous
     * videoAnchor is left in place.
     */
    private void applyActionData(String json) {
        Gson gson = new Gson();
        actionData = gson.fromJson(json, ActionData.class);
        if (actionData != null) {
            videoAnchor = new VideoAnchor();
            videoAnchor.setKey_id(actionData.getKey_id());
            videoAnchor.setPage_type(actionData.getPage_type());
            videoAnchor.setName(actionData.getName());
            videoAnchor.setContent(actionData.getContent());
            videoAnchor.setAgree_count(actionData.getAgree_count());
            videoAnchor.setCollect_count(actionData
                    .getCollect_count());
            videoAnchor.setHate_count(actionData.getHate_count());
            videoAnchor.setShare_url(actionData.getShare_url());
            videoAnchor.setDetail_url(url);
            videoAnchor.setVideo_url(actionData.getVideo_url());
            Pic pics[] = new Pic[1];
            Pic pic = new Pic();
            pic.setSmall_url(actionData.getSmall_url());
            pic.setWidth(actionData.getSmall_width());
            pic.setHeight(actionData.getSmall_height());
            pics[0] = pic;
            videoAnchor.setPics(pics);
            AnchorInfo info = new AnchorInfo(
                    actionData.getUser_name(),
                    actionData.getUser_id(),
                    actionData.getUser_icon());
            videoAnchor.setUser_info(info);
            videoAnchor.setPush_time(actionData
                    .getPush_time());
            videoAnchor.setSee_count(actionData
                    .getSee_count());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is taken out of its box before it is destroyed, and the field is set to
        // null so later callbacks skip it.
        if (webBox != null) {
            webBox.removeAllViews();
            webView.destroyWebView();
            webView = null;
        }

        // Matches the registration in onCreate.
        unregisterReceiver(loginReceiver);

        if (startTime != -1) {
            // 仅非 H5 自动播放类型时上报停播及观看时长（秒）
            if (gameInfo != null && !gameInfo.isHtml5_autoplay()) {
                // Whole seconds watched, truncated: 95800 ms gives 95.
                String lastTime = String
                        .valueOf((System.currentTimeMillis() - startTime) / 1000);
                PingBack.getInstance()
                        .streamstopFromNonSogouPlayer(referType, lastTime, null,
                                gameInfo);
            }
            // Clearing the start time means the stop report is sent at most once.
            startTime = -1;
        }
    }

    @Override
    protected void onPause() {
        // Reloads the current page before pausing; onStart loads url again when the activity
        // returns.
        if (webView != null) {
            webView.reload();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        // 每次回到前台时重新加载初始地址
        if (webView != null) {
            // On the first start this runs right after onCreate has already set the first address.
            webView.getWebView().loadUrl(url);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any pending autoplay so the game is not opened while the page is in the
        // background, and drops the shared task so the next completion creates a new one bound to
        // the current activity.
        if (autoPlayRunnable != null && handler != null) {
            handler.removeCallbacks(autoPlayRunnable);
            autoPlayRunnable = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity instead of stepping back through web history, so the relaunch
        // rules in finish always apply.
        finish();
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Only the app's login link is intercepted; any other address returns false and the web
        // view loads it as usual.
        boolean intercept = false;
        if (url != null && url.startsWith("http://gouzaizhibo/weblogin")) {
            intercept = true;
            Uri uri = Uri.parse(url);
            // The from parameter becomes the return address; it is null when the link has no such
            // parameter.
            loginFrom = uri.getQueryParameter("from");

            Intent intent = new Intent(WebActivity.this, LoginActivity2.class);
            // Game context is passed to the login screen only when this page has a game.
            if (gameInfo != null) {
                final Bundle bundle = new Bundle();
                bundle.putString("pingback_refer_type_intent_key", referType);
                bundle.putInt("position", position);
                bundle.putSerializable("intent_game_info", gameInfo);
                intent.putExtras(bundle);
            }
            startActivity(intent);

            // While the login screen is in front, the web view is pointed at the return address.
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.loadUrl(loginFrom);
            }
        }

        return intercept;
    }

    /**
     * Runs after a successful login broadcast and loads the saved return address, first adding the
     * current user's login parameters when a game is set and the address is on the login domain.
     * The address then becomes both the first address and url, so onStart reloads it and not the
     * original. It does nothing when no login link was intercepted.
     */
    private void reloadLoginUrl() {
        if (loginFrom != null) {
            if (gameInfo != null && isLoginDomain(loginFrom)) {
                loginFrom = RequestFactory.appendLoginParams(loginFrom, LoginManager
                        .getInstance().getUserInfo());
            }
            webView.getWebView().loadUrl(loginFrom);
            webView.setInitUrl(loginFrom);
            url = loginFrom;
        }
    }

    /**
     * Accepts only http or https links whose host, compared in lower case, is the login domain
     * itself or one of its subdomains. A link without a scheme or host is rejected. The leading
     * dot in the suffix check stops a host that only ends with the same letters, with no dot
     * before them, from matching.
     */
    private static boolean isLoginDomain(String link) {
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("v.evrovan.com") || host.endsWith(".v.evrovan.com");
    }

    /**
     * 同步登录 Cookie 到 WebView
     */
    public void syncLoginCookies() {
        // Writes the current user's profile as cookies on the login domain. It expects a logged-in
        // user; a null user or a null field throws, and the exception is logged, leaving in place
        // the cookies already written.
        try {
            CookieSyncManager manager = CookieSyncManager.createInstance(this);
            CookieManager instance = CookieManager.getInstance();
            // From Lollipop on, third-party cookies must be allowed for each web view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                instance.setAcceptThirdPartyCookies(webView.getWebView(),
                        true);
            }
            String domain = ".v.evrovan.com";
            // Before Honeycomb the cookie domain is written without the leading dot.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                domain = "v.evrovan.com";
            }
            UserInfo userInfo = LoginManager.getInstance()
                    .getUserInfo();

            int login_type = userInfo.getLogin_type();

            // Login type 4 is the phone login: the encoded phone number is sent as the nickname
            // and the access token as token. The other types send nickname and openid, and set
            // logintype only for types 1, 2 and 3.
            if (login_type == 4) {

                // Values are URL-encoded as UTF-8 so that non-ASCII characters and separators do
                // not break the cookie value.
                String phone_number = URLEncoder.encode(
                        new String(userInfo.getPhone_number().getBytes(),
                                "utf-8"), "utf-8");
                String access_token = URLEncoder.encode(
                        new String(userInfo.getAccess_token().getBytes(),
                                "utf-8"), "utf-8");
                instance.setCookie(domain, "logintype="
                        + "tel");
                instance.setCookie(domain, "nickname="
                        + phone_number);
                instance.setCookie(domain, "token="
                        + access_token);
            }
            else {
                String nickname = URLEncoder.encode(
                        new String(userInfo.getNickname().getBytes(), "utf-8"),
                        "utf-8");
                instance.setCookie(domain, "nickname=" + nickname);
                instance.setCookie(domain, "openid=" + userInfo.getOpenid());

                if (login_type == 1) {

                    instance.setCookie(domain, "logintype="
                            + "weixin");

                } else if (login_type == 2) {

                    instance.setCookie(domain, "logintype="
                            + "qq");

                } else if (login_type == 3) {
                    instance.setCookie(domain, "logintype="
                            + "weibo");
                }

            }

            // Written for every login type; unlike the other profile values, the head image
            // address is written without encoding.
            instance.setCookie(domain, "headimageurl="
                    + userInfo.getHeadimgurl());
            instance.setCookie(domain, "sex="
                    + URLEncoder.encode(
                            new String(userInfo.getSex().getBytes(), "utf-8"),
                            "utf-8"));
            instance.setCookie(domain, "system=android");
            instance.setCookie(domain, "version=3.8.1");
            // Pushes the cookies written above through the sync manager created at the start.
            manager.sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Reached from the close button, the title back button and the Back key.
        super.finish();

        // 从推送或开屏广告进入时，关闭后回到主页
        if (!TextUtils.isEmpty(referType)) {
            switch (referType) {
                case "splash_ad":
                case "manual_push_anchor_headlines":
                    Intent intent = new Intent(WebActivity.this, MainActivity.class);
                    intent.putExtra("pingback_refer_type_intent_key", referType);
                    startActivity(intent);
                    break;
            }
        }
        // An ad at position 1001 also leads to MainActivity, whatever the refer type.
        if (ad != null) {
            if (1001 == ad.getPosition()) {
                startActivity(new Intent(this, MainActivity.class));
            }
        }

    }

    /**
     * A successful login action writes the cookies and then reloads the return address, in that
     * order so the reloaded page already carries the new login. Failure actions are received but
     * ignored.
     */
    class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                if (action.equals("action_login_weixin")
                        || action.equals("action_login_qq")
                        || action.equals("action_login_weibo")
                        || action.equals("action_login_phone")) {
                    syncLoginCookies();
                    reloadLoginUrl();
                } else if (action.equals("action_login_weixin_fail")) {

                } else if (action.equals("action_login_qq_fail")) {

                }
            }
        }
    }

    /**
     * When it runs, opens the game with the h5overlay source and the activity's position, unless
     * the activity has been collected or has no game.
     */
    private static class AutoPlayRunnable implements Runnable {
        // 持有WeakReference 不会影响到Activity
        private final WeakReference<WebActivity> mActivity;

        public AutoPlayRunnable(WebActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            WebActivity activity = mActivity.get();
            if (activity != null) {
                if (activity.gameInfo != null) {
                    ADClickHandler.openGame(activity, activity.gameInfo,
                            "h5overlay", activity.position);
                }
            }
        }
    }

}
