/*
 * Runs a login screen that starts WeChat, QQ or Weibo sign-in and also opens the phone login,
 * registration and agreement pages. Each third-party button first checks the network, then the
 * agreement checkbox, then shows the spinner and hands off to its SDK or entry activity. The
 * loginType field records which SDK was started, so that onActivityResult forwards results only to
 * that SDK. Broadcasts with the actions registered in onCreate finish the flow: a success asks the
 * presenter to fetch user info and closes the screen, and a failure shows a toast. On close,
 * finish may open a follow-up screen chosen from the ad, the from value and whether user info is
 * stored.
 */
package com.fenrivio.zai.live.feature.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.LoginUiListener;
import com.fenrivio.zai.live.feature.login.QQLoginResult;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.pojo.AD;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.share.ShareManager;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.web.WebGameActivity;
import com.fenrivio.zai.live.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class LoginActivity extends BaseActivityView implements View.OnClickListener, CheckBox.OnCheckedChangeListener {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private ImageView backButton;
    /**
     * Spinner for a running third-party login; it is shown on a login click and hidden on cancel,
     * QQ error, onRestart and any received result broadcast.
     */
    ProgressBar progressBar;
    private LinearLayout weixinLayout;
    private LinearLayout qqLayout;
    private LinearLayout weiboLayout;
    private TextView phoneLoginView;
    private TextView registerView;

    /**
     * Copied lazily from ShareManager on the first QQ click; while it stays null, a QQ click makes
     * no login call and records no stat.
     */
    private Tencent tencent;

    private SsoHandler ssoHandler;
    /**
     * Set only by a Weibo success callback, on the UI thread.
     */
    private Oauth2AccessToken accessToken;

    private GameInfo gameInfo;
    private String referType;
    private int position;
    /**
     * Launch source code from the intent, -1 when the extra is absent; finish compares it with 1
     * and 3.
     */
    private int from;
    /**
     * Makes sure the follow-up routing in finish runs at most once.
     */
    private boolean followUpOpened;

    // 用户协议
    private LinearLayout agreementLayout;
    private CheckBox readCheckBox;
    private TextView agreementView;
    private View dividerView;
    private TextView privacyView;

    /**
     * Permission scope passed to Tencent.login.
     */
    private String scope = "all";
    /**
     * When null, finish opens no follow-up screen at all.
     */
    AD ad;

    @Override
    protected Presenter createPresenter() {
        // The presenter lives until DESTROY; the result receiver casts it to LoginPresenter to
        // fetch user info.
        return new LoginPresenter(bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stat.getInstance().pageShow(TAG);

        // Runs before any view setup so that ad and from are read before finish can use them.
        initIntent();

        // This set of actions is exactly what LoginResultReceiver matches; an action added here
        // also needs a branch there. The receiver is unregistered in onDestroy.
        resultReceiver = new LoginResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_login_weixin");
        filter.addAction("action_login_weixin_fail");
        filter.addAction("action_login_weixin_uninstall");
        filter.addAction("action_login_qq");
        filter.addAction("action_login_qq_fail");
        filter.addAction("action_login_weibo");
        filter.addAction("action_login_weibo_fail");
        LoginActivity.this.registerReceiver(resultReceiver, filter);

        progressBar = (ProgressBar) findViewById(R.id.loading);
        // Hidden until a third-party login is started.
        progressBar.setVisibility(View.GONE);

        backButton = (ImageView) findViewById(R.id.iv_back);
        weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin);
        qqLayout = (LinearLayout) findViewById(R.id.ll_qq);
        weiboLayout = (LinearLayout) findViewById(R.id.ll_weibo);
        phoneLoginView = (TextView) findViewById(R.id.tv_phone);
        registerView = (TextView) findViewById(R.id.tv_regester);

        backButton.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        phoneLoginView.setOnClickListener(this);
        registerView.setOnClickListener(this);

        // 用户协议
        agreementLayout = (LinearLayout) findViewById(R.id.ll_agreement);
        readCheckBox = (CheckBox) findViewById(R.id.cb_read);
        agreementView = (TextView) findViewById(R.id.tv_aggrement);
        dividerView = (View) findViewById(R.id.v_divider);
        privacyView = (TextView) findViewById(R.id.tv_privacy);

        readCheckBox.setOnCheckedChangeListener(this);
        agreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);

        // The QQ listener is given this activity; the SsoHandler must exist before a Weibo click
        // calls authorize.
        qqLoginListener = new LoginUiListener(this);
        ssoHandler = new SsoHandler(this);
        weiboAuthListener = new WeiboAuthListener();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Extras that are absent leave the defaults: ad, referType and gameInfo stay null,
        // position stays 0, and from becomes -1.
        if (intent != null) {
            ad = (AD) intent.getSerializableExtra("ad");
            from = intent.getIntExtra("from", -1);
            if (intent.hasExtra("pingback_refer_type_intent_key")) {
                referType = intent.getStringExtra("pingback_refer_type_intent_key");
            }
            if (intent.hasExtra("position")) {
                position = intent.getIntExtra("position", -1);
            }
            if (intent.hasExtra("intent_game_info")) {
                gameInfo = (GameInfo) intent.getSerializableExtra("intent_game_info");
            }
        }
    }

    /**
     * Holds 0 until a QQ (1) or Weibo (2) click; a WeChat click leaves the previous value
     * unchanged.
     */
    int loginType = 0; // 1 qq，2 weibo

    LoginUiListener qqLoginListener;

    public void onLoginCancel() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(App.getApp(), R.string.login_cancel, Toast.LENGTH_SHORT).show();
    }

    public void onQQLoginSuccess(Object response) {
        // The response is turned back into JSON text with toString and parsed into QQLoginResult
        // to get openid, access_token and expires_in.
        QQLoginResult qqLoginResult = new Gson().fromJson(response.toString(), QQLoginResult.class);
        Tencent shareTencent = ShareManager.getInstance().tencent;
        // The token is written into the shared Tencent instance and saved only when ShareManager
        // has one; otherwise the result is dropped.
        if (shareTencent != null) {
            QQToken qqToken = shareTencent.getQQToken();
            qqToken.setOpenId(qqLoginResult.getOpenid());
            qqToken.setAccessToken(qqLoginResult.getAccess_token(), qqLoginResult.getExpires_in());
            LoginManager.getInstance().saveQQToken(qqLoginResult);
        }
    }

    public void onQQLoginError(UiError uiError) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(App.getApp(), R.string.login_qq_fail, Toast.LENGTH_SHORT).show();
    }

    LoginResultReceiver resultReceiver;

    @Override
    protected void onRestart() {
        super.onRestart();

        // Coming back from another screen, such as the WeChat entry activity or a cancelled SDK
        // page, clears a spinner left visible.
        progressBar.setVisibility(View.GONE);
    }

    // 用户协议是否同意
    private boolean agreed = true;

    /**
     * Keeps agreed equal to the checkbox state; agreed starts as true, so login is allowed until
     * the box is unchecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            agreed = true;
        } else {
            agreed = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.ll_weixin:
                // All three third-party buttons check in the same order, network first and then
                // agreement; either failure shows a toast and returns before the spinner appears.
                if (!checkNetwork()) {
                    return;
                }

                if (!checkAgreement()) {
                    return;
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                // This screen learns the WeChat outcome only from the weixin broadcast actions
                // registered in onCreate.
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, WXEntryActivity.class);
                intent.putExtra("weixin_login", "");
                startActivity(intent);
                Stat.getInstance().login("weixin");
                break;
            case R.id.ll_weibo:
                if (!checkNetwork()) {
                    return;
                }

                if (!checkAgreement()) {
                    return;
                }

                // Set before authorize so that onActivityResult forwards the returning result to
                // the SsoHandler.
                loginType = 2;

                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                ssoHandler.authorize(weiboAuthListener);
                Stat.getInstance().login("weibo");
                break;
            case R.id.ll_qq:
                if (!checkNetwork()) {
                    return;
                }

                if (!checkAgreement()) {
                    return;
                }

                // Set before Tencent.login so that onActivityResult forwards the result to
                // qqLoginListener.
                loginType = 1;

                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                if (tencent == null) {
                    tencent = ShareManager.getInstance().tencent;
                }

                if (tencent != null) {
                    tencent.login(this, scope, qqLoginListener);
                    Stat.getInstance().login("qq");
                }
                break;
            case R.id.tv_phone:
                // Phone login and registration need neither network nor agreement.
                Intent phoneIntent = new Intent(LoginActivity.this, PhoneLoginActivity.class);
                startActivity(phoneIntent);
                break;
            case R.id.tv_regester:
                Intent intent1 = new Intent(LoginActivity.this, RegisterOrFindBackActivity.class);
                intent1.putExtra("type", "register");
                startActivity(intent1);
                break;
            case R.id.tv_aggrement:
                // Agreement and privacy pages both open AgreementActivity, with only the title and
                // url extras differing.
                Intent intent2 = new Intent(this, AgreementActivity.class);
                intent2.putExtra("title", "用户协议");
                intent2.putExtra("url", "http://data.example/static/eula.html");
                startActivity(intent2);
                break;
            case R.id.tv_privacy:
                Intent intent3 = new Intent(this, AgreementActivity.class);
                intent3.putExtra("title", "隐私政策");
                intent3.putExtra("url", "http://corp.example/private.html");
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a toast when the box is unchecked and returns the flag either way.
     */
    private boolean checkAgreement() {
        if (!agreed) {
            Toast.makeText(App.getApp(), "您还没有同意用户协议！", Toast.LENGTH_SHORT).show();
        }

        return agreed;
    }

    private boolean checkNetwork() {
        // A false result shows the no-network toast, so callers only need to return.
        if (NetworkUtils.isConnected()) {
            return true;
        } else {
            Toast.makeText(App.getApp(), R.string.string_http_no_net, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    WeiboAuthListener weiboAuthListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception from either SDK callback is caught and ignored, so a failure here neither
        // crashes nor reports anything.
        try {
            // Only the SDK started most recently gets the result; with loginType 0, nothing is
            // forwarded.
            if (ssoHandler != null && loginType == 2) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
            if (loginType == 1) {
                Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
            }
        } catch (Exception e) {
        }
    }

    class WeiboAuthListener implements WbAuthListener {

        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // The token is stored on the UI thread, so accessToken is only written there.
            App.getApp().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    accessToken = token;
                    // An invalid session is neither written to AccessTokenKeeper nor passed to
                    // LoginManager.
                    if (accessToken.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(LoginActivity.this, accessToken);
                        LoginManager.getInstance().saveWeiboToken(accessToken);
                    }
                }
            });
        }

        @Override
        public void cancel() {
            Toast.makeText(App.getApp(), R.string.cancel_auth, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Toast.makeText(App.getApp(), errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Back runs this once through super.onBackPressed and once more itself; the follow-up
        // screen opens on the first call only.
        if (followUpOpened) {
            return;
        }
        // Set before any startActivity so that a second finish call returns at the check above.
        followUpOpened = true;

        if (ad != null) {
            if (LoginManager.getInstance().getUserInfo2() != null) {
                if (from == 3) {
                    Intent intent = new Intent(this, WebGameActivity.class);
                    intent.putExtra("user", LoginManager.getInstance().getUserInfo2());
                    intent.putExtra("ad", ad);
                    intent.putExtra("from", from);

                    LoginActivity.this.startActivity(intent);
                }
            } else {
                if (from == 1) {
                    return;
                }

                LoginActivity.this.startActivity(new Intent(this, HomeAcitivity.class));
            }
        }
    }


    class LoginResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Every broadcast hides the spinner, whether it reports success or failure.
                progressBar.setVisibility(View.GONE);
                if (intent.getAction().equals("action_login_weixin")) {
                    ((LoginPresenter) presenter).fetchUserInfo();

                    Toast.makeText(App.getApp(), R.string.login_weixin_scuess, Toast.LENGTH_SHORT).show();
                    // Closing here also runs the follow-up routing in finish, after the user-info
                    // fetch is requested.
                    LoginActivity.this.finish();
                } else if (intent.getAction().equals("action_login_weixin_fail")) {
                    Toast.makeText(App.getApp(), R.string.login_weixin_fail, Toast.LENGTH_SHORT).show();
                } else if (intent.getAction().equals("action_login_weixin_uninstall")) {
                    Toast.makeText(App.getApp(), R.string.weixin_uninstall, Toast.LENGTH_SHORT).show();
                } else if (intent.getAction().equals("action_login_qq")) {
                    ((LoginPresenter) presenter).fetchUserInfo();

                    Toast.makeText(App.getApp(), R.string.login_qq_scuess, Toast.LENGTH_SHORT).show();
                    LoginActivity.this.finish();
                } else if (intent.getAction().equals("action_login_qq_fail")) {
                    Toast.makeText(App.getApp(), R.string.login_qq_fail, Toast.LENGTH_SHORT).show();
                } else if (intent.getAction().equals("action_login_weibo")) {
                    ((LoginPresenter) presenter).fetchUserInfo();

                    Toast.makeText(App.getApp(), R.string.login_weibo_scuess, Toast.LENGTH_SHORT).show();
                    LoginActivity.this.finish();
                } else if (intent.getAction().equals("action_login_weibo_fail")) {
                    Toast.makeText(App.getApp(), R.string.login_weibo_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The base class closes the screen; the explicit finish below then hits the followUpOpened
        // guard.
        super.onBackPressed();

        // Turns off the closing animation.
        overridePendingTransition(0, 0);

        LoginActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the QQ listener so it no longer keeps this activity referenced after destroy.
        qqLoginListener = null;

        // Pairs with the registration in onCreate; this runs only if onCreate reached the
        // registerReceiver call.
        LoginActivity.this.unregisterReceiver(resultReceiver);
    }
}
