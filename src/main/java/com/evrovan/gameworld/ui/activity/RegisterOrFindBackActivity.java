/*
 * Runs one screen for both account registration and password recovery, chosen by the "type" intent
 * extra: "findback" selects recovery, and any other value, or none, selects registration. The user
 * first requests an SMS verification code, which starts a countdown that countdownHandler drives
 * one message per second. The user then submits phone, code and password, which are checked
 * locally and sent by register or findBack. A successful reply saves phone and token through
 * LoginManager, then onLoggedIn opens MainActivity, broadcasts "action_login_phone" and records a
 * statistic. Every request is tagged with TAG so onDestroy can cancel the pending ones.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.evrovan.gameworld.login.LoginManager;
import com.evrovan.gameworld.pojo.LoginReturn;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.utils.ScreenUtils;

public class RegisterOrFindBackActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = RegisterOrFindBackActivity.class.getSimpleName();

    private ImageView backButton;
    private EditText phoneEdit;
    private ImageView phoneClearButton;
    private TextView getCodeText;
    private EditText codeEdit;
    private ImageView codeClearButton;
    private EditText passwordEdit;
    private ImageView passwordClearButton;
    private LinearLayout agreementLayout;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private View divider;
    private TextView privacyText;
    private Button okButton;
    private TextView readText;
    private TextView titleText;

    /**
     * Read once in onCreate; getStringExtra gives null when the extra is absent, and null falls
     * into the registration branches.
     */
    private String type;
    /**
     * Starts true and then mirrors the checkbox through onCheckedChanged, so registration is
     * allowed until the box reports unchecked.
     */
    private boolean agreed = true;
    ProgressBar progressBar;

    /**
     * Seconds left before a new code may be requested; onVerifyCodeResult sets it and the handler
     * counts it down.
     */
    int countdown = 0;
    /**
     * Built with the no-argument constructor during field setup, so it binds to the main looper
     * and may touch views in handleMessage.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1000 is the only message id used, both for the first tick and for each rescheduled
            // one.
            if (msg.what == 1000) {
                // From countdown 61 the first tick shows 60, and the following ticks show 59 down
                // to 0. The tick after that finds 0 and restores the button, about 61 seconds
                // after the code was requested.
                if (countdown > 0) {
                    countdown--;
                    getCodeText.setText(countdown + "秒后重新获取");
                    //每1000毫秒给自己发送消息
                    countdownHandler.sendEmptyMessageDelayed(1000, 1000);
                } else {
                    getCodeText.setText("获取验证码");
                    getCodeText.setTextColor(getResources().getColor(R.color.verify_code_normal));
                    getCodeText.setBackgroundResource(R.drawable.get_code_background);
                    //删除消息队列
                    countdownHandler.removeMessages(1000);
                    getCodeText.setClickable(true);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
        }

        progressBar = (ProgressBar) findViewById(R.id.loading);
        // Hidden until register or findBack starts a request.
        progressBar.setVisibility(View.GONE);

        backButton = (ImageView) findViewById(R.id.iv_back);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        phoneClearButton = (ImageView) findViewById(R.id.iv_phone_del);
        getCodeText = (TextView) findViewById(R.id.tv_get_code);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeClearButton = (ImageView) findViewById(R.id.iv_code_del);
        passwordEdit = (EditText) findViewById(R.id.et_pwd);
        passwordClearButton = (ImageView) findViewById(R.id.iv_pwd_del);
        agreementLayout = (LinearLayout) findViewById(R.id.ll_agreement);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_read);
        agreementText = (TextView) findViewById(R.id.tv_aggrement);
        divider = findViewById(R.id.v_divider);
        privacyText = (TextView) findViewById(R.id.tv_privacy);
        okButton = (Button) findViewById(R.id.btn_ok);
        readText = (TextView) findViewById(R.id.tv_read);
        titleText = (TextView) findViewById(R.id.tv_title);

        backButton.setOnClickListener(this);
        phoneClearButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        codeClearButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        agreementCheckBox.setOnCheckedChangeListener(this);

        // Recovery has no agreement to accept, so the checkbox row, divider and privacy link are
        // hidden and the labels change to the recovery wording.
        if ("findback".equals(type)) {
            agreementLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            privacyText.setVisibility(View.GONE);
            passwordEdit.setHint("设置新密码");
            titleText.setText("找回密码");
            okButton.setText("完成");
        } else {
            agreementLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            privacyText.setVisibility(View.VISIBLE);
            passwordEdit.setHint("密码");
            titleText.setText("注册");
            okButton.setText("注册");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                RegisterOrFindBackActivity.this.finish();
                break;
            case R.id.tv_aggrement:
                Intent intent1 = new Intent(this, AgreementActivity.class);
                intent1.putExtra("title", "用户协议");
                intent1.putExtra("url", "http://data.example/static/eula.html");
                startActivity(intent1);
                break;
            case R.id.tv_privacy:
                Intent intent2 = new Intent(this, AgreementActivity.class);
                intent2.putExtra("title", "隐私政策");
                intent2.putExtra("url", "http://corp.example/private.html");
                startActivity(intent2);
                break;
            case R.id.tv_get_code:
                String phone = phoneEdit.getText().toString().trim();
                if (validatePhone(phone)) {
                    if ("findback".equals(type)) {
                        // The code request carries "2" for recovery and "1" for registration.
                        requestVerifyCode(phone, "2");
                    } else {
                        requestVerifyCode(phone, "1");
                    }
                }
                break;
            case R.id.btn_ok:
                // phone was declared in the tv_get_code case; Java gives all cases one scope, so
                // here it is only assigned.
                phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                String pwd = passwordEdit.getText().toString().trim();
                if (validateInputs(phone, code, pwd)) {
                    if ("findback".equals(type)) {
                        findBack(phone, code, pwd);
                    } else {
                        // The agreement check applies only to registration, because the checkbox
                        // is hidden in recovery mode.
                        if (agreed) {
                            register(phone, code, pwd);
                        } else {
                            Toast.makeText(this, "您还没有同意注册协议！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestVerifyCode(final String phone, final String type) {
        // Offline, no request is built and a no-network toast is shown instead.
        if (NetStatusReceiver.isNetworkAvailable()) {
            ApiRequest<LoginReturn> request = RequestFactory.createVerifyCodeRequest(phone, type, new ResponseListener() {
                @Override
                public void onResponse(Object obj) {
                    onVerifyCodeResult((LoginReturn) obj);
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(RegisterOrFindBackActivity.this,
                            "获取验证码失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                }

                public void onVerifyCodeResult(LoginReturn lr) {
                    if (lr != null) {
                        if (lr.isRtn()) {
                            getCodeText.setBackgroundResource(R.drawable.get_code_time_background);
                            getCodeText.setTextColor(getResources().getColor(R.color.verify_code_white));
                            // Starting at 61 makes the first tick, sent immediately below, display
                            // 60.
                            countdown = 61;
                            countdownHandler.sendEmptyMessage(1000);
                            // Made unclickable so a second tap cannot start a parallel countdown
                            // chain; the handler re-enables it at zero.
                            getCodeText.setClickable(false);
                        } else {
                            // When the server refuses, its own message is shown.
                            Toast.makeText(RegisterOrFindBackActivity.this, lr.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(RegisterOrFindBackActivity.this,
                                "获取验证码失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            RequestManager.getInstance().addRequest(request, TAG);
        } else {
            Toast.makeText(this, R.string.string_http_no_net, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            agreed = true;
        } else {
            agreed = false;
        }
    }

    /**
     * An empty phone and a malformed one get different toasts; ScreenUtils.isPhoneNumber decides
     * the format.
     */
    private boolean validatePhone(String phone) {
        boolean result = false;
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
        } else if (ScreenUtils.isPhoneNumber(phone)) {
            result = true;
        } else {
            Toast.makeText(this, "手机号不合法！", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Checks run in order and only the first failure is reported. A password is rejected when
     * shorter than 6, so "12345" fails and "123456" passes.
     */
    private boolean validateInputs(String phone, String code, String password) {
        boolean result = false;

        if (validatePhone(phone)) {
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
            } else if (password.length() < 6) {
                Toast.makeText(this, "密码需大于6位！", Toast.LENGTH_SHORT).show();
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Null-guarded so the callbacks can call it safely.
     */
    private void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            if (visible) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void register(final String phone, String code, String password) {
        if (NetStatusReceiver.isNetworkAvailable()) {
            // The spinner is shown before sending, and the error and result callbacks both hide it
            // again.
            setProgressVisible(true);
            ApiRequest<LoginReturn> request = RequestFactory.createRegisterRequest(phone, code, password, new ResponseListener() {
                @Override
                public void onResponse(Object obj) {
                    onRegisterResult((LoginReturn) obj);
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    setProgressVisible(false);
                    Toast.makeText(RegisterOrFindBackActivity.this, "注册失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                }

                public void onRegisterResult(LoginReturn lr) {
                    setProgressVisible(false);
                    if (lr != null) {
                        if (lr.isRtn()) {
                            String token = lr.getToken();
                            // phone is final so the callback can store it with the returned token.
                            LoginManager.getInstance().saveLogin(phone, token);
                            Toast.makeText(RegisterOrFindBackActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
                            onLoggedIn("register");
                        } else {
                            Toast.makeText(RegisterOrFindBackActivity.this, lr.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RegisterOrFindBackActivity.this, "注册失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            RequestManager.getInstance().addRequest(request, TAG);
        } else {
            Toast.makeText(this, R.string.string_http_no_net, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors register with the recovery request and recovery messages; success also counts as
     * logging in.
     */
    private void findBack(final String phone, String code, String password) {
        if (NetStatusReceiver.isNetworkAvailable()) {
            setProgressVisible(true);
            ApiRequest<LoginReturn> request = RequestFactory.createFindBackRequest(phone, code, password, new ResponseListener() {
                @Override
                public void onResponse(Object obj) {
                    onFindBackResult((LoginReturn) obj);
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    setProgressVisible(false);
                    Toast.makeText(RegisterOrFindBackActivity.this, "找回失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                }

                public void onFindBackResult(LoginReturn lr) {
                    setProgressVisible(false);
                    if (lr != null) {
                        if (lr.isRtn()) {
                            String token = lr.getToken();
                            LoginManager.getInstance().saveLogin(phone, token);
                            Toast.makeText(RegisterOrFindBackActivity.this, "新密码设置成功！", Toast.LENGTH_SHORT).show();
                            onLoggedIn("findBack");
                        } else {
                            Toast.makeText(RegisterOrFindBackActivity.this, lr.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RegisterOrFindBackActivity.this, "找回失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            RequestManager.getInstance().addRequest(request, TAG);
        } else {
            Toast.makeText(this, R.string.string_http_no_net, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The loginType string is passed only to the statistic, so registration and recovery are
     * counted apart.
     */
    private void onLoggedIn(String loginType) {
        Intent intent2 = new Intent(RegisterOrFindBackActivity.this, MainActivity.class);
        startActivity(intent2);

        Intent intentLogin = new Intent();
        intentLogin.setAction("action_login_phone");
        sendBroadcast(intentLogin);

        Stat.getInstance().login(loginType);
    }

    @Override
    protected void onDestroy() {
        // Cancels any in-flight code, register or recovery request tagged TAG before the activity
        // is torn down.
        RequestManager.getInstance().cancelRequests(TAG);
        super.onDestroy();
    }
}
