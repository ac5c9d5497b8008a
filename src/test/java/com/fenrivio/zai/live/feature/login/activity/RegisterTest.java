/*
 * Drives the register and forgot-password screens, which use the same field and button ids.
 * requestCode types a number and taps get-code. submit types a code and a password and confirms.
 * Both reset toasts first, so PhoneLoginTest.toast reads only the reply to that action. The tests
 * check that a wrong code is refused and the right code registers and signs in. A taken number is
 * refused at its next code request. A reset password works for a later phone sign-in.
 */
package com.fenrivio.zai.live.feature.login.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.feature.main.tab.mine.MineTabTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Register with an SMS code, and reset a forgotten password, from the login screens. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    private static void requestCode(Activity page, String tel) throws Exception {
        ShadowToast.reset();
        ((EditText) page.findViewById(R.id.et_phone)).setText(tel);
        page.findViewById(R.id.tv_get_code).performClick();
    }

    private static void submit(Activity page, String code, String pwd) throws Exception {
        ShadowToast.reset();
        ((EditText) page.findViewById(R.id.et_code)).setText(code);
        ((EditText) page.findViewById(R.id.et_pwd)).setText(pwd);
        page.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void registerWithTheSmsCodeSignsTheNewUserIn() throws Exception {
        Activity home = MineTabTest.mineTab();
        home.findViewById(R.id.tv_login).performClick();
        AppRunner.startNext().findViewById(R.id.tv_regester).performClick();
        Activity register = AppRunner.startNext();
        assertEquals("注册", ((TextView) register.findViewById(R.id.tv_title)).getText().toString());

        requestCode(register, "13700000001");
        TextView button = register.findViewById(R.id.tv_get_code);
        // Once a code is sent, the button becomes unclickable and shows a countdown ending in the
        // seconds suffix. The wait covers the request's round trip.
        assertTrue(AppRunner.await(() -> !button.isClickable(), 5000));
        assertFalse(register.findViewById(R.id.tv_get_code).isClickable());
        assertTrue(((TextView) register.findViewById(R.id.tv_get_code)).getText().toString().endsWith("秒后重新获取"));
        // The wrong code is built so it always differs from the issued one: 111111 if the stub
        // issued 000000, otherwise 000000.
        submit(register, "000000".equals(AppRunner.smsCode("13700000001")) ? "111111" : "000000", "secret1");
        assertEquals("验证码错误", PhoneLoginTest.toast());
        // The issued code registers the number, signs the user in and starts home. The stored
        // phone number and the masked header name, 137****0001, confirm it.
        submit(register, AppRunner.smsCode("13700000001"), "secret1");
        assertEquals("注册成功！", PhoneLoginTest.toast());
        assertEquals(HomeAcitivity.class.getName(), AppRunner.nextStarted());
        assertEquals("13700000001", LoginManager.getInstance().getUserInfo2().getPhone_number());
        TextView name = home.findViewById(R.id.tv_user_name);
        assertTrue(AppRunner.await(() -> "137****0001".equals(name.getText().toString()), 3000));

        // The number is taken now: a second registration is refused before any code is sent.
        requestCode(register, "13700000001");
        assertEquals("该手机号已注册", PhoneLoginTest.toast());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // The account is created with the old password directly through the stub, so only the
        // reset itself goes through the screens.
        PhoneLoginTest.account("13700000002", "oldpass1");
        Activity home = MineTabTest.mineTab();
        home.findViewById(R.id.tv_login).performClick();
        AppRunner.startNext().findViewById(R.id.tv_phone).performClick();
        Activity phone = AppRunner.startNext();
        phone.findViewById(R.id.tv_forget).performClick();
        Activity reset = AppRunner.startNext();
        assertEquals("找回密码", ((TextView) reset.findViewById(R.id.tv_title)).getText().toString());

        // The reset screen refuses an unregistered number at the code request, before any code is
        // sent.
        requestCode(reset, "13700000009");
        assertEquals("该手机号未注册", PhoneLoginTest.toast());
        requestCode(reset, "13700000002");
        // A registered number disables the get-code button once its code is out, which marks the
        // code as issued before submit reads it.
        assertTrue(AppRunner.await(() -> !reset.findViewById(R.id.tv_get_code).isClickable(), 5000));
        submit(reset, AppRunner.smsCode("13700000002"), "newpass1");
        assertEquals("新密码设置成功！", PhoneLoginTest.toast());
        assertEquals(HomeAcitivity.class.getName(), AppRunner.nextStarted());

        // Signing out first makes the later login start with no user. The phone screen opened
        // before the reset is reused for that submit.
        LoginManager.getInstance().logout();
        PhoneLoginTest.submit(phone, "13700000002", "newpass1");
        assertEquals("登录成功！", PhoneLoginTest.toast());
    }
}
