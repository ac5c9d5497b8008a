/*
 * Exercises the login screen reached from the Mine header. The first test taps the three
 * third-party sign-in buttons in turn. It checks that each refusal is toasted, that the loading
 * view is hidden again, and that no user is stored. The second test checks two gates that stop any
 * sign-in from starting, an unchecked agreement box and no network. It also checks that the phone
 * and register links open their screens. openLogin is also used by AgreementTest.
 */
package com.fenrivio.zai.live.feature.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.main.tab.mine.MineTabTest;
import com.fenrivio.zai.live.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Third-party sign-in from the Mine header; the WeChat, QQ and Weibo stand-ins refuse. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /** Mine tab, then a tap on the login prompt. */
    static Activity openLogin() throws Exception {
        Activity home = MineTabTest.mineTab();
        home.findViewById(R.id.tv_login).performClick();
        return AppRunner.startNext();
    }

    @Test
    public void eachRefusedSignInIsReportedAndNobodyIsSignedIn() throws Exception {
        Activity login = openLogin();
        View loading = login.findViewById(R.id.loading);

        login.findViewById(R.id.ll_weixin).performClick();
        // The first button does not sign in on the spot but starts WXEntryActivity. The test
        // starts that activity by hand, and it finishes itself with the not-installed message.
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        Activity entry = AppRunner.start(wx);
        // The short run lets the entry activity finish and post its toast before the checks.
        AppRunner.run(300);
        assertTrue(entry.isFinishing());
        assertEquals(login.getString(R.string.weixin_uninstall), ShadowToast.getTextOfLatestToast());
        // The loading view must be hidden again after each refusal, so each button is tried from
        // the same idle state.
        assertEquals(View.GONE, loading.getVisibility());

        login.findViewById(R.id.ll_qq).performClick();
        AppRunner.run(300);
        assertEquals(login.getString(R.string.login_qq_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading.getVisibility());

        login.findViewById(R.id.ll_weibo).performClick();
        AppRunner.run(300);
        // This refusal's message is a literal rather than a string resource, so it is compared as
        // plain text.
        assertEquals("Weibo is not available", ShadowToast.getTextOfLatestToast());
        // After all three refusals, no user info is stored and the login screen is still open.
        assertNull(LoginManager.getInstance().getUserInfo2());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void withoutAgreementOrNetworkNoSignInStarts() throws Exception {
        Activity login = openLogin();
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(false);
        login.findViewById(R.id.ll_weixin).performClick();
        assertEquals("您还没有同意用户协议！", ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.nextStarted());

        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        // Offline, the tap is stopped with the no-network string and the loading view ends up
        // hidden.
        AppRunner.offline(true);
        login.findViewById(R.id.ll_qq).performClick();
        assertEquals(login.getString(R.string.string_http_no_net), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());

        // These two links still work offline and start their screens directly.
        login.findViewById(R.id.tv_phone).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), AppRunner.nextStarted());
        login.findViewById(R.id.tv_regester).performClick();
        assertEquals(RegisterOrFindBackActivity.class.getName(), AppRunner.nextStarted());
    }
}
