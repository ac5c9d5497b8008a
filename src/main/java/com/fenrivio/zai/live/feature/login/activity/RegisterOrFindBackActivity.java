/*
 * One screen serves both sign-up and password recovery, chosen by the type extra of the launching
 * intent. The value findback hides the agreement row and privacy link and relabels the form; any
 * other value, or none, gives the registration form. The screen checks the phone, code and
 * password locally, then calls LoginPresenter, which calls back startCountdown, onSendCodeFailed,
 * showLoading and onLoginSuccess. After a code is sent, CountdownHandler disables the code button
 * and rewrites its label once per second until the count reaches zero.
 */
package com.fenrivio.zai.live.feature.login.activity;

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

import com.blankj.utilcode.util.NetworkUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.mvp.BaseActivityView;
import com.fenrivio.zai.live.mvp.Presenter;
import com.fenrivio.zai.live.statistics.Stat;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterOrFindBackActivity extends BaseActivityView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = RegisterOrFindBackActivity.class.getSimpleName();

    private ImageView backView;
    private EditText phoneInput;
    private ImageView phoneClearView;
    private TextView codeButton;
    private EditText codeInput;
    private ImageView codeClearView;
    private EditText pwdInput;
    private ImageView pwdClearView;
    private LinearLayout agreementLayout;
    private CheckBox readCheckBox;
    private TextView agreementLink;
    private View divider;
    private TextView privacyLink;
    private Button submitButton;
    private TextView readText;
    private TextView titleView;

    /**
     * Read once in onCreate. It is null when the intent has no type extra, and the findback
     * comparisons treat that as registration.
     */
    private String actionType;
    /**
     * Starts true and is then kept equal to the checkbox state by onCheckedChanged; only
     * registration checks it.
     */
    private boolean agreed = true;
    CountdownHandler handler;
    ProgressBar progressBar;
    /**
     * Seconds left in the code countdown, shared with CountdownHandler, which decrements it; 0
     * means the code button is idle.
     */
    int countdown = 0;
    static final int COUNTDOWN_WHAT = 1000;

    @Override
    protected Presenter createPresenter() {
        // The transformer from bindUntilEvent ends the bound requests when this activity is
        // destroyed.
        return new LoginPresenter(bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stat.getInstance().pageShow(TAG);
        Intent intent = getIntent();
        if(null != intent){
            actionType = intent.getStringExtra("type");
        }

        // The handler is created here on the main thread, so its messages, and the label updates
        // they make, run on the UI thread.
        handler = new CountdownHandler(this);
        progressBar = findViewById(R.id.loading);
        progressBar.setVisibility(View.GONE);
        backView = findViewById(R.id.iv_back);
        phoneInput = findViewById(R.id.et_phone);
        phoneClearView = findViewById(R.id.iv_phone_del);
        codeButton = findViewById(R.id.tv_get_code);
        codeInput = findViewById(R.id.et_code);
        codeClearView = findViewById(R.id.iv_code_del);
        pwdInput = findViewById(R.id.et_pwd);
        pwdClearView = findViewById(R.id.iv_pwd_del);
        agreementLayout = findViewById(R.id.ll_agreement);
        readCheckBox = findViewById(R.id.cb_read);
        agreementLink = findViewById(R.id.tv_aggrement);
        divider = findViewById(R.id.v_divider);
        privacyLink = findViewById(R.id.tv_privacy);
        submitButton = findViewById(R.id.btn_ok);
        readText = findViewById(R.id.tv_read);
        titleView = findViewById(R.id.tv_title);

        backView.setOnClickListener(this);
        phoneClearView.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        codeClearView.setOnClickListener(this);
        pwdClearView.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
        privacyLink.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        readCheckBox.setOnCheckedChangeListener(this);

        // 注册页面和找回密码页面
        if("findback".equals(actionType)){
            agreementLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            privacyLink.setVisibility(View.GONE);
            pwdInput.setHint("设置新密码");
            titleView.setText("找回密码");
            submitButton.setText("完成");
        }else{
            agreementLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            privacyLink.setVisibility(View.VISIBLE);
            pwdInput.setHint("密码");
            titleView.setText("注册");
            submitButton.setText("注册");
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back:
                RegisterOrFindBackActivity.this.finish();
                break;
            case R.id.tv_get_code:
                String phone = phoneInput.getText().toString().trim();
                if(checkPhone(phone)){
                    // Recovery requests the code with type 2 and registration with type 1. If
                    // checkPhone rejects the number, it has already shown a toast and nothing more
                    // is done.
                    if("findback".equals(actionType)){
                        ((LoginPresenter) presenter).sendVerifyCode(phone, "2");
                    }else{
                        ((LoginPresenter) presenter).sendVerifyCode(phone, "1");
                    }
                }
                break;
            case R.id.btn_ok:
                String number = phoneInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                String pwd = pwdInput.getText().toString().trim();
                // The checks run in the order phone, code, password, and the first failure shows a
                // toast and stops. The agreement flag is consulted only after all of them pass,
                // and only when registering.
                if(checkRegisterInput(number, code, pwd)){
                    if("findback".equals(actionType)){
                        resetPassword(number, code, pwd);
                    }else{
                        if(agreed){
                            registerAccount(number, code, pwd);
                        }else{
                            Toast.makeText(App.getApp(),"您还没有同意注册协议！",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.tv_aggrement:
                Intent intent = new Intent(RegisterOrFindBackActivity.this, AgreementActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://legal.example/static/eula.html");
                startActivity(intent);
                break;
            case R.id.tv_privacy:
                intent = new Intent(RegisterOrFindBackActivity.this, AgreementActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "http://legal.example/private.html");
                startActivity(intent);
                break;
            default:
        }
    }

    /**
     * Called by the presenter after the server accepts the code request. Setting 61 and sending
     * one message at once makes the first tick show 60, followed by one tick per second down to 0.
     * The tick after that restores the idle style and re-enables the button.
     */
    public void startCountdown() {
        codeButton.setBackgroundResource(R.drawable.get_code_time_background);
        codeButton.setTextColor(this.getResources().getColor(R.color.verify_code_white));
        countdown = 61;
        handler.sendEmptyMessage(COUNTDOWN_WHAT);
        // Clicks are blocked until the handler re-enables the button, so no second code can be
        // requested during the countdown.
        codeButton.setClickable(false);
    }

    public void onSendCodeFailed() {
        Toast.makeText(App.getApp(),"获取验证码失败，请稍后再试！",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            agreed = true;
        }else{
            agreed = false;
        }
    }

    /**
     * Matches the whole string against 11 digits: a leading 1, then a digit from 3 to 9, then nine
     * more digits. For example, 13812345678 passes, while 12812345678 fails on the second digit
     * and a 10-digit number fails on length.
     */
    public boolean isPhoneValid(String phoneNum) {
        String pattern = "1[3-9]\\d{9}";

        Pattern p = Pattern.compile(pattern);

        Matcher m = p.matcher(phoneNum);

        return m.matches();
    }

    private boolean checkPhone(String phone){
        // The empty test comes first, so a blank field gets its own message rather than the
        // invalid-number one.
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(App.getApp(),"手机号不能为空！",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(!isPhoneValid(phone)){
            Toast.makeText(App.getApp(),"手机号不合法！",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean checkRegisterInput(String phone, String code, String pwd){
        if(!checkPhone(phone)){
            return false;
        }
        if(TextUtils.isEmpty(code)){
            Toast.makeText(App.getApp(),"验证码不能为空！",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(TextUtils.isEmpty(pwd)){
            Toast.makeText(App.getApp(),"密码不能为空！",Toast.LENGTH_SHORT).show();
            return false;
        }
        // Rejects passwords shorter than 6 characters after trimming; a password of exactly 6
        // characters passes.
        if(pwd.length() < 6){
            Toast.makeText(App.getApp(),"密码需大于6位！",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void showLoading(boolean loading) {
        if(progressBar != null){
            if(loading){
                progressBar.setVisibility(View.VISIBLE);
            }else{
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the loading bar before the request, and the presenter's result and error handlers hide
     * it again. When offline, nothing is sent and a no-network toast is shown.
     */
    private void registerAccount(String phone, String code, String pwd) {
        if (NetworkUtils.isConnected()) {
            showLoading(true);
            ((LoginPresenter) presenter).registerAccount(phone, code, pwd);
        } else {
            Toast.makeText(App.getApp(), R.string.string_http_no_net, Toast.LENGTH_SHORT).show();
        }
    }

    private void resetPassword(String phone, String code, String pwd) {
        if (NetworkUtils.isConnected()) {
            showLoading(true);
            ((LoginPresenter) presenter).resetPassword(phone, code, pwd);
        } else {
            Toast.makeText(App.getApp(), R.string.string_http_no_net, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached from the presenter after a register or reset succeeds. It hides the loading bar,
     * opens HomeAcitivity, broadcasts action_login_phone for any registered receiver, and records
     * the login with the given type. The activity itself is not finished here.
     */
    public void onLoginSuccess(String type) {
        showLoading(false);
        Intent intent = new Intent(RegisterOrFindBackActivity.this, HomeAcitivity.class);
        startActivity(intent);
        Intent successIntent = new Intent();
        successIntent.setAction("action_login_phone");
        sendBroadcast(successIntent);
        Stat.getInstance().login(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops the countdown chain, since each tick schedules the
        // next one.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity. With the weak reference, a queued
     * delayed message does not keep a destroyed activity reachable, and ticks that arrive after it
     * is collected are dropped.
     */
    static class CountdownHandler extends Handler {
        WeakReference<RegisterOrFindBackActivity> activityRef;

        CountdownHandler(RegisterOrFindBackActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == COUNTDOWN_WHAT){
                RegisterOrFindBackActivity activity = activityRef.get();
                if(activity != null){
                    // Each tick decrements first, shows the new value, and reschedules itself one
                    // second later. At 0, removeMessages clears any other tick still queued.
                    if(activity.countdown > 0){
                        activity.countdown--;
                        activity.codeButton.setText(activity.countdown + "秒后重新获取");
                        sendEmptyMessageDelayed(COUNTDOWN_WHAT, 1000);
                    }else{
                        activity.codeButton.setText("获取验证码");
                        activity.codeButton.setTextColor(activity.getResources().getColor(R.color.verify_code_normal));
                        activity.codeButton.setBackgroundResource(R.drawable.get_code_background);
                        removeMessages(COUNTDOWN_WHAT);
                        activity.codeButton.setClickable(true);
                    }
                }
            }
        }
    }

}
