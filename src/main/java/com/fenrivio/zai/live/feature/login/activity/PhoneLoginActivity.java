/*
 * Phone-number and password login. Tapping the login button trims both fields, validates them in
 * checkLogin, checks the agreement flag and then calls doLogin. doLogin checks the network, shows
 * the spinner and asks the presenter to log in. The presenter reports back through onLoginError or
 * onLoginSuccess, and success opens the home screen and broadcasts action_login_phone. The other
 * links open registration, password recovery or the agreement and privacy pages.
 */
package com.fenrivio.zai.live.feature.login.activity;

import android.content.Intent;
import android.os.Bundle;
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

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.statistics.Stat;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneLoginActivity extends BaseActivityView implements View.OnClickListener, CheckBox.OnCheckedChangeListener {

    private static final String TAG = PhoneLoginActivity.class.getSimpleName();

    private ImageView backButton;
    ProgressBar progressBar;
    private TextView registerView;
    private EditText phoneEdit;
    private EditText pwdEdit;
    private ImageView phoneDelButton;
    private ImageView pwdDelButton;
    private TextView forgetView;
    private Button loginButton;

    // 用户协议
    private LinearLayout agreementLayout;
    private CheckBox readCheckBox;
    private TextView agreementView;
    private View dividerView;
    private TextView privacyView;

    @Override
    protected Presenter createPresenter() {
        // The presenter is bound to the DESTROY event, so its calls are tied to this activity's
        // lifetime.
        return new LoginPresenter(bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_phone_login);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stat.getInstance().pageShow(TAG);

        progressBar = (ProgressBar) findViewById(R.id.loading);
        progressBar.setVisibility(View.GONE);

        backButton = (ImageView) findViewById(R.id.iv_back);
        registerView = (TextView) findViewById(R.id.tv_register);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        forgetView = (TextView) findViewById(R.id.tv_forget);
        loginButton = (Button) findViewById(R.id.btn_login);
        phoneDelButton = (ImageView) findViewById(R.id.iv_phone_del);
        pwdDelButton = (ImageView) findViewById(R.id.iv_pwd_del);

        // 用户协议
        agreementLayout = (LinearLayout) findViewById(R.id.ll_agreement);
        readCheckBox = (CheckBox) findViewById(R.id.cb_read);
        agreementView = (TextView) findViewById(R.id.tv_aggrement);
        dividerView = (View) findViewById(R.id.v_divider);
        privacyView = (TextView) findViewById(R.id.tv_privacy);

        agreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        readCheckBox.setOnCheckedChangeListener(this);
        backButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneDelButton.setOnClickListener(this);
        pwdDelButton.setOnClickListener(this);
    }

    // 用户协议是否同意
    private boolean agreed = true;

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
                PhoneLoginActivity.this.finish();
                break;
            case R.id.tv_register:
                Intent intent = new Intent(this, RegisterOrFindBackActivity.class);
                intent.putExtra("type", "register");
                startActivity(intent);
                break;
            case R.id.tv_forget:
                // Reuses the same variable as the register case; only the type extra differs,
                // register or findback.
                intent = new Intent(this, RegisterOrFindBackActivity.class);
                intent.putExtra("type", "findback");
                startActivity(intent);
                break;
            case R.id.tv_aggrement:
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
            case R.id.btn_login:
                // Stored in a field as well as passed on, and trimmed so that surrounding spaces
                // do not fail the pattern.
                phone = phoneEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString().trim();
                // Input is validated before the agreement is checked, so invalid input shows a
                // validation toast even when the box is unchecked.
                if(checkLogin(phone, pwd)) {
                    if (agreed) {
                        doLogin(phone, pwd);
                    } else {
                        Toast.makeText(App.getApp(), "您还没有同意用户协议！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty number gets one toast and a malformed number gets another; only a number that
     * passes isValidPhone returns true.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(App.getApp(), "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (isValidPhone(phone)) {
                return true;
            } else {
                Toast.makeText(App.getApp(), "手机号不合法！", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    /**
     * matches() requires the whole string to fit: a 1, then a digit from 3 to 9, then nine more
     * digits, eleven digits in all. For example, 13812345678 passes, 12812345678 fails on its
     * second digit and 1381234567 fails for being one digit short. The pattern is compiled again
     * on every call.
     */
    public boolean isValidPhone(String phone) {
        String str = "1[3-9]\\d{9}";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * The phone number is checked first, so a bad number stops the check before the password is
     * looked at. The password is rejected when empty or when its trimmed length is under 6: abc12
     * fails and abc123 passes.
     */
    private boolean checkLogin(String phone, String pwd) {
        if (checkPhone(phone)) {
            if(TextUtils.isEmpty(pwd)) {
                Toast.makeText(App.getApp(), "密码不能为空！", Toast.LENGTH_SHORT).show();
                return false;
            } else if (pwd.length() < 6) {
                Toast.makeText(App.getApp(), "密码需大于6位！", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Does nothing when the bar is null, so it can be called whatever state the view is in.
     */
    private void showLoading(boolean show) {
        if (progressBar != null) {
            if (show) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    String phone;
    /**
     * Offline, only a toast is shown and the spinner stays hidden; online, the spinner stays
     * visible until the presenter calls onLoginError or onLoginSuccess.
     */
    private void doLogin(String phone, String pwd) {
        if (NetworkUtils.isConnected()) {
            showLoading(true);
            ((LoginPresenter) presenter).loginWithPassword(phone, pwd);
        } else {
            Toast.makeText(App.getApp(), R.string.string_http_no_net, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null or empty message from the presenter is replaced by a generic failure toast.
     */
    public void onLoginError(String errorTips) {
        showLoading(false);
        if (TextUtils.isEmpty(errorTips)) {
            Toast.makeText(App.getApp(), "登录失败，请稍后再试！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(App.getApp(), errorTips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the home screen and broadcasts action_login_phone for any registered receiver; it does
     * not finish this activity.
     */
    public void onLoginSuccess() {
        showLoading(false);
        Toast.makeText(App.getApp(), "登录成功！", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(PhoneLoginActivity.this, HomeAcitivity.class);
        startActivity(intent);
        intent = new Intent();
        intent.setAction("action_login_phone");
        PhoneLoginActivity.this.sendBroadcast(intent);
        Stat.getInstance().login("phone");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
