/*
 * Drives phone registration and phone sign-in end to end from the Mine tab, through the login
 * screen that ThirdPartyLoginTest.openLogin opens. The first test registers with the SMS code the
 * stub server issued, checks the stub's state and the masked name in the Mine header, signs out,
 * then signs in by password. The second test sends a code that differs from the one issued and
 * checks that nothing is signed in or stored. Each test uses its own phone number, and
 * AppRunner.endProcess runs after each one.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.gameworld.login.LoginManager;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone sign-in, registration with an SMS code and the agreement pages, from the old Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPhoneLoginTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void registerWithAnSmsCodeThenSignInByPasswordShowsTheUserOnTheMineTab() throws Exception {
        Activity main = AppRunner.oldMain();
        Activity login = ThirdPartyLoginTest.openLogin(main);
        login.findViewById(R.id.tv_regester).performClick();
        Activity register = AppRunner.startNext();
        assertEquals("注册", ((TextView) register.findViewById(R.id.tv_title)).getText().toString());

        // The agreement opens on top of the register screen, and the form below is then filled on
        // that same register activity.
        register.findViewById(R.id.tv_aggrement).performClick();
        Activity agreement = AppRunner.startNext();
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.title)).getText().toString());
        assertEquals("http://data.example/static/eula.html",
                shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());

        String phone = "13900022001";
        ((EditText) register.findViewById(R.id.et_phone)).setText(phone);
        register.findViewById(R.id.tv_get_code).performClick();
        TextView getCode = register.findViewById(R.id.tv_get_code);
        // The code is typed only once the button shows its countdown text, which confirms the
        // request went through before AppRunner.smsCode reads the code.
        assertTrue(AppRunner.await(() -> getCode.getText().toString().endsWith("秒后重新获取"), 3000));
        ((EditText) register.findViewById(R.id.et_code)).setText(AppRunner.smsCode(phone));
        ((EditText) register.findViewById(R.id.et_pwd)).setText("secret123");
        register.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRunner.await(() -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // A successful registration starts MainActivity, and the stub server's state must now hold
        // the phone number.
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted());
        assertTrue(AppRunner.get("http://api.example/_stub/state").contains(phone));
        // The header is reached as the parent of the sign-in prompt, so the user name is looked up
        // beside that prompt.
        View header = (View) main.findViewById(R.id.tv_login).getParent();
        TextView name = header.findViewById(R.id.tv_user_name);
        // The name is masked: from 13900022001 the first three and last four digits stay, which
        // gives 139****2001.
        assertEquals("139****2001", name.getText().toString());

        LoginManager.getInstance().logout();
        // Logout's effect on the header gets 300 ms of looper time before the prompt is checked.
        AppRunner.run(300);
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_login).getVisibility());

        login = ThirdPartyLoginTest.openLogin(main);
        login.findViewById(R.id.tv_phone).performClick();
        Activity phoneLogin = AppRunner.startNext();
        ((EditText) phoneLogin.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) phoneLogin.findViewById(R.id.et_pwd)).setText("secret123");
        phoneLogin.findViewById(R.id.btn_login).performClick();
        assertTrue(AppRunner.await(() -> "登录成功！".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted());
        // The header views were captured before logout; they now show the name again and hide the
        // prompt.
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.tv_login).getVisibility());
        assertEquals("139****2001", name.getText().toString());
        assertEquals(phone, LoginManager.getInstance().getUserInfo().getPhone_number());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndNobodyIsSignedIn() throws Exception {
        Activity main = AppRunner.oldMain();
        ThirdPartyLoginTest.openLogin(main).findViewById(R.id.tv_regester).performClick();
        Activity register = AppRunner.startNext();
        String phone = "13900022002";
        ((EditText) register.findViewById(R.id.et_phone)).setText(phone);
        register.findViewById(R.id.tv_get_code).performClick();
        AppRunner.run(1000);
        String sent = AppRunner.smsCode(phone);
        ((EditText) register.findViewById(R.id.et_code)).setText(sent.equals("000000") ? "000001" : "000000");
        ((EditText) register.findViewById(R.id.et_pwd)).setText("secret123");
        register.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRunner.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // The loading view must be hidden again after the refusal.
        assertEquals(View.GONE, register.findViewById(R.id.loading).getVisibility());
        // Drains every screen started so far; none may be MainActivity, because a successful
        // registration would start it.
        for (String next = AppRunner.nextStarted(); next != null; next = AppRunner.nextStarted()) {
            assertNotEquals(MainActivity.class.getName(), next);
        }
        assertNull(LoginManager.getInstance().getUserInfo());
        // The stub server's state must not mention the number, so no account was created.
        assertFalse(AppRunner.get("http://api.example/_stub/state").contains(phone));
        assertEquals(View.VISIBLE, ((View) main.findViewById(R.id.tv_login).getParent()).findViewById(R.id.tv_login).getVisibility());
    }
}
