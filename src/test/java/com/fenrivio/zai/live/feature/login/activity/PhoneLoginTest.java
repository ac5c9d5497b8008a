/*
 * Tests phone and password sign-in and supplies helpers that other login tests reuse. toast waits
 * for and consumes the next toast. account registers a number on the stub server through its HTTP
 * endpoints. signIn goes from the Mine header to the phone login screen and submits. submit fills
 * in and sends the form. The tests check that a registered account signs in and shows its masked
 * number in the Mine header. They also check that a malformed number, a short or wrong password,
 * and unregistered numbers are each refused with their own toast and leave nobody signed in.
 */
package com.fenrivio.zai.live.feature.login.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.feature.main.tab.mine.MineTabTest;
import com.fenrivio.zai.live.utils.Md5Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Phone and password sign-in, from the Mine header through the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /** The next toast's text. */
    public static String toast() throws Exception {
        // Waits up to five seconds for any toast, then resets the shadow so the next call cannot
        // return the same toast again.
        AppRunner.await(() -> ShadowToast.getLatestToast() != null, 5000);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Registers a phone account on the stub server as the app would (password MD5 twice). */
    public static void account(String tel, String pwd) throws Exception {
        // A code is requested before registering. smsCode then reads back the code the stub issued
        // for that number.
        AppRunner.get("http://api.example/appSendCode?type=1&tel=" + tel);
        // The password is sent as the hex MD5 of the hex MD5 of the plain text. Sign-in through
        // the screens below types only the plain text.
        AppRunner.get("http://api.example/appTelReg?loginType=TEL&tel=" + tel + "&code=" + AppRunner.smsCode(tel)
                + "&pwd=" + Md5Util.md5Hex(Md5Util.md5Hex(pwd)));
    }

    /** Mine tab, login prompt, phone login; types the number and password and taps login. */
    public static Activity signIn(Activity home, String tel, String pwd) throws Exception {
        home.findViewById(R.id.tv_login).performClick();
        Activity login = AppRunner.startNext();
        login.findViewById(R.id.tv_phone).performClick();
        Activity phone = AppRunner.startNext();
        submit(phone, tel, pwd);
        return phone;
    }

    static void submit(Activity phone, String tel, String pwd) throws Exception {
        // Clearing toasts first keeps the previous submit's toast from being read as this one's
        // reply.
        ShadowToast.reset();
        ((EditText) phone.findViewById(R.id.et_phone)).setText(tel);
        ((EditText) phone.findViewById(R.id.et_pwd)).setText(pwd);
        phone.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void signedInThePhoneShowsInTheMineHeader() throws Exception {
        account("13900000001", "secret1");
        Activity home = MineTabTest.mineTab();
        signIn(home, "13900000001", "secret1");
        assertEquals("登录成功！", toast());
        assertEquals(HomeAcitivity.class.getName(), AppRunner.nextStarted());
        // The stored login type must be 4. The header keeps the first three and last four digits,
        // so 13900000001 shows as 139****0001.
        assertEquals(4, LoginManager.getInstance().getUserInfo2().getLogin_type());
        TextView name = home.findViewById(R.id.tv_user_name);
        // The header name updates asynchronously, so it is polled for up to three seconds before
        // the exact check.
        assertTrue(AppRunner.await(() -> "139****0001".equals(name.getText().toString()), 3000));
        assertEquals("139****0001", name.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.tv_login).getVisibility());
    }

    @Test
    public void badInputAndRefusedSignInsKeepTheUserOut() throws Exception {
        account("13900000002", "secret2");
        Activity home = MineTabTest.mineTab();
        // The helper types a five-digit number, which must be refused as an invalid phone number.
        Activity phone = signIn(home, "12345", "secret2");
        assertEquals("手机号不合法！", toast());
        // Each later submit reuses the same phone screen. A three-character password draws the
        // length message.
        submit(phone, "13900000002", "abc");
        assertEquals("密码需大于6位！", toast());
        submit(phone, "13900000002", "wrong-password");
        assertEquals("密码错误", toast());
        // Two unregistered numbers are tried, one differing from the account only in its last
        // digit and one starting 199, and both get the not-registered toast.
        submit(phone, "13900000003", "secret2");
        assertEquals("该手机号未注册", toast());
        submit(phone, "19900000003", "secret2");
        assertEquals("该手机号未注册", toast());
        assertNull(LoginManager.getInstance().getUserInfo2());
        assertTrue(home.findViewById(R.id.tv_login).isShown());
        // After every refusal, the loading view is hidden again.
        assertEquals(View.GONE, phone.findViewById(R.id.loading).getVisibility());
    }
}
