/*
 * Signs a user in with a phone number and password. The login button reads both fields and checks
 * them with validatePhone and validateLogin. It also requires the agreement checkbox, then queues
 * a login request with this activity as its ResponseListener. onResponse hands the reply to
 * onLoginResult, which stores the token and profile in LoginManager and calls goToMain; the phone
 * number is kept in a field between the tap and the reply for that purpose. Other taps open the
 * agreement pages or the register and find-back screens, and onDestroy cancels any request still
 * tagged TAG.
 */
package com.evrovan.gameworld.ui.activity;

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

import com.android.volley.VolleyError;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.login.LoginManager;
import com.evrovan.gameworld.network.ApiRequest;
import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.network.RequestManager;
import com.evrovan.gameworld.network.ResponseListener;
import com.fenrivio.zai.live.pojo.HeaderInfo;
import com.evrovan.gameworld.pojo.LoginReturn;
import com.evrovan.gameworld.receivers.NetStatusReceiver;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.utils.ScreenUtils;

public class PhoneLoginActivity extends BaseFragmentActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ResponseListener {

    private static final String TAG = PhoneLoginActivity.class.getSimpleName();
    private ImageView backButton;
    private TextView registerText;
    private EditText phoneEdit;
    private EditText pwdEdit;
    private TextView forgetText;
    private Button loginButton;
    private ImageView phoneClearButton;
    private ImageView pwdClearButton;
    private LinearLayout agreementLayout;
    private CheckBox agreeCheckBox;
    private TextView agreementText;
    private View dividerView;
    private TextView privacyText;
    /**
     * Mirrors the agreement checkbox through onCheckedChanged; it starts true, so login is allowed
     * until the box is unchecked.
     */
    private boolean agreed = true;
    ProgressBar loadingBar;
    /**
     * Set when login is tapped and read in onLoginResult, where it is saved with the returned
     * token.
     */
    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);

        loadingBar = (ProgressBar) findViewById(R.id.loading);
        loadingBar.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.iv_back);
        registerText = (TextView) findViewById(R.id.tv_register);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        forgetText = (TextView) findViewById(R.id.tv_forget);
        loginButton = (Button) findViewById(R.id.btn_login);
        phoneClearButton = (ImageView) findViewById(R.id.iv_phone_del);
        pwdClearButton = (ImageView) findViewById(R.id.iv_pwd_del);
        agreementLayout = (LinearLayout) findViewById(R.id.ll_agreement);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_read);
        agreementText = (TextView) findViewById(R.id.tv_aggrement);
        dividerView = findViewById(R.id.v_divider);
        privacyText = (TextView) findViewById(R.id.tv_privacy);

        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        agreeCheckBox.setOnCheckedChangeListener(this);
        backButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneClearButton.setOnClickListener(this);
        pwdClearButton.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // agreed simply follows isChecked; the checkbox state is never read directly elsewhere.
        if (isChecked) {
            agreed = true;
        } else {
            agreed = false;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back :
                finish();
                break;
            // Both document links open AgreementActivity, passing the page title and url as
            // extras.
            case R.id.tv_aggrement:
                intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://data.example/static/eula.html");
                startActivity(intent);
                break;
            case R.id.tv_privacy:
                intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "http://corp.example/private.html");
                startActivity(intent);
                break;
            // Register and find-back both go to RegisterOrFindBackActivity and differ only in the
            // type extra, register or findback.
            case R.id.tv_register:
                intent = new Intent(this, RegisterOrFindBackActivity.class);
                intent.putExtra("type", "register");
                startActivity(intent);
                break;
            case R.id.tv_forget:
                intent = new Intent(this, RegisterOrFindBackActivity.class);
                intent.putExtra("type", "findback");
                startActivity(intent);
                break ;
            case R.id.btn_login:
                phoneNumber = phoneEdit.getText().toString().trim();
                String password = pwdEdit.getText().toString().trim();
                // Validation shows its own toast on failure, so nothing more is shown here when it
                // returns false; the agreement check runs only after the input passes.
                if (validateLogin(phoneNumber, password)) {
                    if (agreed) {
                        login2(phoneNumber, password);
                    } else {
                        Toast.makeText(this, "您还没有同意用户协议！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Empty input and input rejected by ScreenUtils.isPhoneNumber each get their own toast;
     * returns true only when isPhoneNumber accepts the text.
     */
    private boolean validatePhone(String phone) {
        boolean pass = false;
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
        } else if (ScreenUtils.isPhoneNumber(phone)) {
            pass = true;
        } else {
            Toast.makeText(this, "手机号不合法！", Toast.LENGTH_SHORT).show();
        }
        return pass;
    }

    /**
     * The phone is checked first, so at most one toast shows per tap. The password passes when it
     * is non-empty and at least 6 characters after trimming; 5 characters fail and 6 pass.
     */
    private boolean validateLogin(String phone, String password) {
        boolean pass = false;
        if (validatePhone(phone)) {
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
            } else if (password.length() < 6) {
                Toast.makeText(this, "密码需大于6位！", Toast.LENGTH_SHORT).show();
            } else {
                pass = true;
            }
        }
        return pass;
    }

    private void showLoading(boolean show) {
        if (loadingBar != null) {
            if (show) {
                loadingBar.setVisibility(View.VISIBLE);
            } else {
                loadingBar.setVisibility(View.GONE);
            }
        }
    }

    private void login2(String phone, String password) {
        // Without a network no request is made and the spinner stays hidden.
        if (NetStatusReceiver.isNetworkAvailable()) {
            showLoading(true);
            // This activity is the listener, so the reply arrives in onResponse or
            // onErrorResponse; the TAG lets onDestroy cancel it.
            ApiRequest<LoginReturn> request = RequestFactory.login(phone, password, this);
            RequestManager.getInstance().add(request, TAG);
        } else {
            Toast.makeText(this, R.string.string_http_no_net, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        showLoading(false);
        Toast.makeText(this, "登录失败，请稍候再试！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object response) {
        // The cast relies on the login request delivering a LoginReturn, as its
        // ApiRequest<LoginReturn> type declares.
        onLoginResult((LoginReturn) response);
    }

    /**
     * The spinner is hidden on every path. With isRtn() true, the phone and token are saved, then
     * the returned user's nick and avatar, before leaving. With isRtn() false the server's
     * getMsg() text is shown, and a null result gets the generic failure toast.
     */
    public void onLoginResult(LoginReturn result) {
        showLoading(false);
        if (result != null) {
            if (result.isRtn()) {
                String token = result.getToken();
                LoginManager.getInstance().saveLogin(phoneNumber, token);
                HeaderInfo userInfo = result.getUser();
                LoginManager.getInstance().saveUserInfo(userInfo.getNick(), userInfo.getAvatar());
                Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();
                goToMain();
            } else {
                Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "登录失败，请稍候再试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts MainActivity, then sends the action_login_phone broadcast and records a phone login
     * with Stat; this activity is not finished here.
     */
    private void goToMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);

        Intent intent = new Intent();
        intent.setAction("action_login_phone");
        sendBroadcast(intent);
        Stat.getInstance().login("phone");
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before super.onDestroy, so no login callback reaches this
        // screen afterwards.
        RequestManager.getInstance().cancelAll(TAG);
        super.onDestroy();
    }
}
