/*
 * Runs a login screen offering QQ, Weixin and Weibo sign-in, plus links to phone login,
 * registration and the user agreement and privacy pages. Each third-party button first checks the
 * network and the agreement checkbox, shows a spinner, then starts that service's flow. QQ and
 * Weibo results come back through onActivityResult, routed by loginType to the matching SDK
 * callback. LoginStatusReceiver, registered in onCreate and unregistered in onDestroy, listens for
 * success and failure actions for each service; on success it loads the user profile and finishes.
 * The finish override then opens a follow-up screen chosen from the extras that parseIntent read.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.login.LoginManager;
import com.fenrivio.zai.live.feature.login.QQLoginResult;
import com.evrovan.gameworld.login.WeiboLoginHelper;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.pojo.AD;
import com.evrovan.gameworld.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.HeaderInfo;
import com.evrovan.gameworld.pojo.LoginReturn;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.Stat;
import com.fenrivio.zai.live.web.WebGameActivity;
import com.evrovan.gameworld.utils.ADClickHandler;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class LoginActivity2 extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IUiListener {

    /**
     * Also used as the request tag when loadUserInfo queues its request with RequestManager.
     */
    private static final String TAG = LoginActivity2.class.getSimpleName();

    LoginStatusReceiver loginReceiver;

    private ImageView backButton;
    private LinearLayout weixinLayout, qqLayout, weiboLayout, agreementLayout;
    private TextView phoneText, registerText, agreementText, privacyText;
    private CheckBox readCheckBox;

    /**
     * authInfo and ssoHandler drive Weibo login; tencent is taken lazily from the Application on
     * the first QQ click; accessToken holds the last parsed Weibo token.
     */
    private AuthInfo authInfo;
    private Tencent tencent;
    private SsoHandler ssoHandler;
    private Oauth2AccessToken accessToken;

    /**
     * Shown when a login starts, and hidden on QQ cancel or error, on onRestart and on every
     * received broadcast.
     */
    ProgressBar loadingBar;

    /**
     * Comes from the "from" extra and defaults to -1; finish skips opening MainActivity only when
     * it equals 1.
     */
    private int fromType;
    /**
     * Set by the first finish call so the follow-up screen is opened at most once per instance.
     */
    private boolean followUpOpened;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        parseIntent();

        loginReceiver = new LoginStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_login_weixin");
        filter.addAction("action_login_weixin_fail");
        filter.addAction("action_login_weixin_uninstall");
        filter.addAction("action_login_qq");
        filter.addAction("action_login_qq_fail");
        filter.addAction("action_login_weibo");
        filter.addAction("action_login_weibo_fail");
        // From API 33 (TIRAMISU) the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, filter);
        }

        loadingBar = (ProgressBar) findViewById(R.id.loading);
        loadingBar.setVisibility(View.GONE);

        backButton = (ImageView) findViewById(R.id.iv_back);
        weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin);
        qqLayout = (LinearLayout) findViewById(R.id.ll_qq);
        weiboLayout = (LinearLayout) findViewById(R.id.ll_weibo);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        registerText = (TextView) findViewById(R.id.tv_regester);

        backButton.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        registerText.setOnClickListener(this);

        // Weibo app credentials, redirect page and the permission scope string requested during
        // authorization.
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Bound to this activity so the Weibo authorization result comes back through
        // onActivityResult.
        ssoHandler = new SsoHandler(LoginActivity2.this, authInfo);

        agreementLayout = (LinearLayout) findViewById(R.id.ll_agreement);
        readCheckBox = (CheckBox) findViewById(R.id.cb_read);
        agreementText = (TextView) findViewById(R.id.tv_aggrement);
        divider = findViewById(R.id.v_divider);
        privacyText = (TextView) findViewById(R.id.tv_privacy);

        readCheckBox.setOnCheckedChangeListener(this);
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if(intent != null) {
            // An absent extra leaves adData null, which makes finish take the gameInfo branch
            // instead.
            adData = (AD) intent.getSerializableExtra("ad");
            fromType = intent.getIntExtra("from", -1);

            // Each optional extra is read only when present; otherwise referType and gameInfo stay
            // null and position stays 0.
            if (intent.hasExtra("pingback_refer_type_intent_key")) referType = intent.getStringExtra("pingback_refer_type_intent_key");
            if (intent.hasExtra("position")) position = intent.getIntExtra("position", -1);
            if (intent.hasExtra("intent_game_info")) gameInfo = (GameInfo) intent.getSerializableExtra("intent_game_info");
        }
    }

	/**
	 * Permission scope passed to tencent.login.
	 */
	private String qqScope = "all";
	
    @Override
    public void onCancel() {
        loadingBar.setVisibility(View.GONE);
        Toast.makeText(LoginActivity2.this, R.string.login_cancel, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Object response) {
        QQLoginResult qqResult = new Gson().fromJson(response.toString(), QQLoginResult.class);
        Tencent qqApi = Application.getInstance().tencentApi;
        if(qqApi != null) {
            QQToken qqToken = qqApi.getQQToken();
            qqToken.setOpenId(qqResult.getOpenid());
            qqToken.setAccessToken(qqResult.getAccess_token(), qqResult.getExpires_in());
            LoginManager.getInstance().onQQLoginSuccess(qqResult);
        }
    }
    
    @Override
    public void onError(UiError error) {
        loadingBar.setVisibility(View.GONE);
        Toast.makeText(LoginActivity2.this, R.string.login_qq_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRestart() {
    	super.onRestart();
    	loadingBar.setVisibility(View.GONE);
    }
    
    /**
     * Starts true, so the login buttons work until the agreement checkbox is unchecked.
     */
    private boolean agreed = true;
	private View divider;
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            agreed = true;
        }else{
            agreed = false;
        }
    }

    // 1 = QQ login in progress, 2 = Weibo login in progress
    int loginType = 0;
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_aggrement:
                Intent intent = new Intent(LoginActivity2.this, AgreementActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://data.example/static/eula.html");
                startActivity(intent);
                break;
            case R.id.tv_privacy:
                Intent intent1 = new Intent(LoginActivity2.this, AgreementActivity.class);
                intent1.putExtra("title", "隐私政策");
                intent1.putExtra("url", "http://corp.example/private.html");
                startActivity(intent1);
                break;
            case R.id.ll_qq:
                // Checks run network first, then agreement; each failure shows its own toast and
                // returns before the spinner appears or loginType changes.
                if(!isNetworkAvailable()){
                    return;
                }

                if (!isAgreed()) {
                    return;
                }

                // Set before the login call so that onActivityResult forwards the result to
                // Tencent and not to the Weibo handler.
                loginType = 1;
                if(loadingBar != null)
                    loadingBar.setVisibility(View.VISIBLE);
                if (tencent == null) {
                    tencent = Application.getInstance().tencentApi;
                }
                if (tencent != null) {
                    // This activity is both the host and the IUiListener, so the outcome arrives
                    // in onComplete, onError or onCancel.
                    tencent.login(this, qqScope, this);
                    Stat.getInstance().login("qq");
                }
				
				break;
            case R.id.ll_weixin:
                if(!isNetworkAvailable()){
                    return;
                }

                if (!isAgreed()) {
                    return;
                }

                if(loadingBar != null)
                    loadingBar.setVisibility(View.VISIBLE);
                
                // Weixin login runs inside WXEntryActivity and leaves loginType unchanged; its
                // outcome reaches this screen only as a broadcast to LoginStatusReceiver.
                Intent wxIntent = new Intent();
                wxIntent.setClass(this, WXEntryActivity.class);
                wxIntent.putExtra("weixin_login", "");
                startActivity(wxIntent);
                Stat.getInstance().login("weixin");
                break;
            case R.id.ll_weibo:
                if(!isNetworkAvailable()) {
                    return;
                }

                if (!isAgreed()) {
                    return;
                }

                loginType = 2;
                if(loadingBar != null)
                    loadingBar.setVisibility(View.VISIBLE);
                if(ssoHandler != null){
                    // The outcome arrives in WeiboAuthCallback once onActivityResult passes the
                    // result to ssoHandler.
                    ssoHandler.authorize(new WeiboAuthCallback());
                    Stat.getInstance().login("weibo");
                }
                break;
            case R.id.tv_phone:
                // Phone login and registration skip the network and agreement checks.
                Intent phoneIntent = new Intent(this, PhoneLoginActivity.class);
                startActivity(phoneIntent);
                break;
            case R.id.tv_regester:
                Intent registerIntent = new Intent(this, RegisterOrFindBackActivity.class);
                registerIntent.putExtra("type", "register");
                startActivity(registerIntent);
                break;
        }
    }

    /**
     * Shows a toast when the agreement is not accepted and returns the flag, so callers just
     * return on false.
     */
    private boolean isAgreed() {
        if (!agreed) {
            Toast.makeText(this, "您还没有同意用户协议！", Toast.LENGTH_SHORT).show();
        }

        return agreed;
    }

    /**
     * Delegates to the static network state kept by NetStatusReceiver and shows a no-network toast
     * when it is down.
     */
    private boolean isNetworkAvailable() {
        boolean available = false;
        if(NetStatusReceiver.isNetworkAvailable()){
            available = true;
        }else{
            Toast.makeText(this, R.string.string_http_no_net, Toast.LENGTH_SHORT).show();
            available = false;
        }
        return available;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero resource ids disable the exit animation.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, which runs for every instance.
        super.onDestroy();
        unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            if(ssoHandler != null && loginType == 2) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
            if(loginType == 1) {
                Tencent.onActivityResultData(requestCode, resultCode, data, this);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every action hides the spinner. The three success actions fetch the profile, toast and
     * finish; failure and uninstall actions only toast and leave the screen open for another
     * attempt.
     */
    class LoginStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                loadingBar.setVisibility(View.GONE);
                if (intent.getAction().equals("action_login_weixin")) {
                    loadUserInfo();
                    Toast.makeText(LoginActivity2.this, R.string.login_weixin_scuess, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (intent.getAction().equals("action_login_weixin_fail")) {
                    Toast.makeText(LoginActivity2.this, R.string.login_weixin_fail, Toast.LENGTH_SHORT).show();
                } else if (intent.getAction().equals("action_login_weixin_uninstall")) {
                    Toast.makeText(LoginActivity2.this, R.string.weixin_uninstall, Toast.LENGTH_SHORT).show();
                }
                else if (intent.getAction().equals("action_login_qq")) {
                    loadUserInfo();
                    Toast.makeText(LoginActivity2.this, R.string.login_qq_scuess, Toast.LENGTH_SHORT).show();
                    finish();
                }
                else if (intent.getAction().equals("action_login_qq_fail")) {
                    Toast.makeText(LoginActivity2.this, R.string.login_qq_fail, Toast.LENGTH_SHORT).show();
                }
                else if (intent.getAction().equals("action_login_weibo")) {
                    loadUserInfo();
                    Toast.makeText(LoginActivity2.this, R.string.login_weibo_scuess, Toast.LENGTH_SHORT).show();
                    finish();
                }
                else if (intent.getAction().equals("action_login_weibo_fail")) {
                    Toast.makeText(LoginActivity2.this, R.string.login_weibo_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

	public void loadUserInfo() {
		// The request runs asynchronously, so the caller's finish happens before the response
		// arrives; the listener stores the nick and avatar later.
		ApiRequest<LoginReturn> request = RequestFactory.getUserInfo(new ResponseListener() {

			@Override
			public void onResponse(Object response) {
				// A null response or a LoginReturn without a user is ignored; network errors are
				// dropped by the empty onErrorResponse.
				saveUserInfo((LoginReturn) response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}

			public void saveUserInfo(LoginReturn lr) {
				if (lr == null) {
					return;
				}

				if(lr.getUser() != null) {
					HeaderInfo info = lr.getUser();
					LoginManager.getInstance().updateUserInfo(info.getNick(), info.getAvatar());
				}

			}
		});
		RequestManager.getInstance().addRequest(request, TAG);
	}
    
    class WeiboAuthCallback implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {
                WeiboLoginHelper.saveAccessToken(LoginActivity2.this, accessToken);
                LoginManager.getInstance().onWeiboLoginSuccess(accessToken);
                
                
            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(LoginActivity2.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            // The spinner is left visible; it is hidden on onRestart or when a broadcast arrives.
            Toast.makeText(LoginActivity2.this, R.string.cancel_auth,
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(LoginActivity2.this,
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
    
    /**
     * position, gameInfo, referType and adData are filled by parseIntent and read only by finish.
     */
    private int position;
    private GameInfo gameInfo;
    private String referType;
    AD adData;

    @Override
    public void finish() {
        super.finish();
        // Back runs this once through super.onBackPressed and once more itself; the follow-up
        // screen opens on the first call only.
        if (followUpOpened) {
            return;
        }
        // Set before any startActivity so a second finish call returns early.
        followUpOpened = true;

        if (adData != null) {
            if (LoginManager.getInstance().getUser() != null) {
                Intent i = new Intent(this, WebGameActivity.class);
                i.putExtra("user", LoginManager.getInstance().getUser());
                i.putExtra("ad", adData);
                i.putExtra("from", fromType);
                startActivity(i);
            } else {
                if (fromType != 1) {
                    Intent j = new Intent(this, MainActivity.class);
                    startActivity(j);
                }
            }
        } else if (gameInfo != null && LoginManager.getInstance().getUser() != null) {
            // referType and position carry their defaults of null and 0 when the launching intent
            // lacked them.
            ADClickHandler.openGame((Context) this, gameInfo, referType, position);
        }

    }

}
