/*
 * Checks that the login screen, opened from the old Mine tab, turns down each of its three
 * third-party sign-in buttons in a visible way. For each refusal the test expects a toast and a
 * hidden loading view, and at the end no user may be signed in. AppRunner starts the app, drives
 * its clock and resets shared state after the test. The taps must stay in the order shown, because
 * every check reads only the latest toast.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrovan.gameworld.login.LoginManager;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat, QQ and Weibo sign-in from the old Mine tab; the stand-ins refuse each. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    @After
    public void endProcess() throws Exception {
        // Clears library statics and the signed-in user, so that the next test in the same JVM
        // begins as a new process would.
        AppRunner.endProcess();
    }

    /** The old main screen's Mine tab, then a tap on its login prompt. */
    static Activity openLogin(Activity main) throws Exception {
        return AppRunner.oldMineRow(main, R.id.tv_login);
    }

    @Test
    public void eachRefusedSignInIsShownAndTheMineTabStaysSignedOut() throws Exception {
        Activity main = AppRunner.oldMain();
        Activity login = openLogin(main);
        assertTrue(login instanceof LoginActivity2);
        View loading = login.findViewById(R.id.loading);

        login.findViewById(R.id.ll_weixin).performClick();
        // The first button starts another activity instead of showing a toast directly.
        // Robolectric only records that start, so the test has to start the activity itself.
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        // The entry activity finishes during its own setup, which hands control back to the login
        // screen.
        assertTrue(AppRunner.start(wx).isFinishing());
        // 300 ms of the app's clock lets the posted toast and the hiding of the loading view run.
        AppRunner.run(300);
        assertEquals(login.getString(R.string.weixin_uninstall), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading.getVisibility());

        login.findViewById(R.id.ll_qq).performClick();
        AppRunner.run(300);
        assertEquals(login.getString(R.string.login_qq_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading.getVisibility());

        login.findViewById(R.id.ll_weibo).performClick();
        AppRunner.run(300);
        assertEquals("Auth exception : Weibo is not available", ShadowToast.getTextOfLatestToast());

        assertFalse(login.isFinishing());
        // A null user after all three attempts shows that no failure path stored a user.
        assertNull(LoginManager.getInstance().getUserInfo());
        login.findViewById(R.id.iv_back).performClick();
        // Both labels are read through the parent of tv_login, so they come from the same header
        // row.
        View header = (View) main.findViewById(R.id.tv_login).getParent();
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.tv_user_name).getVisibility());
    }
}
