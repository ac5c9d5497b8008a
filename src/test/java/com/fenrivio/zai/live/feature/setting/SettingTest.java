/*
 * Tests the settings screen reached from the Mine tab's setting button, together with feedback and
 * the config page that taps on the about icon open. The helpers next, openSettings, tap and info
 * wrap Robolectric's record of started intents and the setting rows. Each test starts from
 * MineTabTest.mineTab. Logout, cache, switches, agreement links, feedback delivery and the hidden
 * page are checked through views, preferences, toasts and the stub server.
 */
package com.fenrivio.zai.live.feature.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.activity.AgreementActivity;
import com.fenrivio.zai.live.feature.login.activity.PhoneLoginTest;
import com.fenrivio.zai.live.feature.main.tab.mine.MineTabTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, feedback and the hidden config page, opened from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    private static Intent next() {
        // Returns and consumes the next intent Robolectric recorded as started, or null if there
        // is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Activity openSettings(Activity home) throws Exception {
        home.findViewById(R.id.iv_setting).performClick();
        Activity settings = AppRunner.start(next());
        // The QQ group text only fills in after settings loaded its config, so a non-empty label
        // marks the screen as ready. The wait result is ignored.
        AppRunner.await(() -> ((TextView) settings.findViewById(R.id.qq_config)).length() > 0, 5000);
        return settings;
    }

    /** A tap on a ButterKnife-bound view; its debounce lets the next tap through once the looper ran. */
    private static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppRunner.run(100);
    }

    private static String info(Activity settings, int item) {
        // Setting rows share the item_info view id, so the row is found by its own id first.
        return ((TextView) settings.findViewById(item).findViewById(R.id.item_info)).getText().toString();
    }

    @Test
    public void logoutInSettingsClearsThePhoneUserFromTheMineHeader() throws Exception {
        // Sets up a phone account first, so the sign-in below has something to match.
        PhoneLoginTest.account("13600000001", "secret1");
        Activity home = MineTabTest.mineTab();
        PhoneLoginTest.signIn(home, "13600000001", "secret1");
        assertEquals("登录成功！", PhoneLoginTest.toast());
        assertTrue(AppRunner.await(() -> home.findViewById(R.id.tv_user_name).isShown(), 3000));

        Activity settings = openSettings(home);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_logout).getVisibility());
        // Logout asks for confirmation; the latest dialog is that prompt, and its OK button
        // confirms.
        tap(settings, R.id.tv_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // After logout the Mine header shows the login button again and not the user name.
        assertTrue(AppRunner.await(() -> home.findViewById(R.id.tv_login).isShown(), 3000));
        assertFalse(home.findViewById(R.id.tv_user_name).isShown());
        assertNull(LoginManager.getInstance().getUserInfo2());
        // Logging out finishes settings and closes the dialog, and LoginManager no longer holds
        // user info.
        assertTrue(settings.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cacheSwitchesQqGroupAndAgreements() throws Exception {
        Activity settings = openSettings(MineTabTest.mineTab());
        // Signed out, the logout row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_logout).getVisibility());
        assertEquals("官方QQ群：123456789", ((TextView) settings.findViewById(R.id.qq_config)).getText().toString());
        // The cache row shows the placeholder while its size is being worked out, so the wait ends
        // once a real size shows.
        AppRunner.await(() -> !"计算中".equals(info(settings, R.id.clean_cache)), 3000);
        assertFalse("计算中".equals(info(settings, R.id.clean_cache)));
        tap(settings, R.id.clean_cache);
        // Cleaning the cache brings the shown size down to "0KB".
        assertTrue(AppRunner.await(() -> "0KB".equals(info(settings, R.id.clean_cache)), 3000));

        settings.findViewById(R.id.allow_2g_video).findViewById(R.id.setting_switch).performClick();
        // This switch is stored in its own named preferences file, not in the default one.
        assertTrue(SPUtils.getInstance("sogou_game_world_config").getBoolean("allow_234g_video"));
        boolean optimized = App.enterPlayOptimization;
        settings.findViewById(R.id.enter_play_optimization).findViewById(R.id.setting_switch).performClick();
        // This switch updates the static App.enterPlayOptimization and the default preferences
        // together. A new settings screen shows the flipped value too.
        assertEquals(!optimized, App.enterPlayOptimization);
        assertEquals(!optimized, SPUtils.getInstance().getBoolean("enter_play_optimization"));
        assertEquals(!optimized, openSettings(MineTabTest.mineTab()).<com.fenrivio.zai.live.view.SettingItemView>findViewById(R.id.enter_play_optimization).isSwitchOn());

        // Both agreement rows start AgreementActivity and pass the page to load in the "url"
        // extra.
        tap(settings, R.id.tv_aggrement);
        Intent eula = next();
        assertEquals(AgreementActivity.class.getName(), eula.getComponent().getClassName());
        assertEquals("http://terms.example/eula.html", eula.getStringExtra("url"));
        tap(settings, R.id.tv_privacy);
        assertEquals("http://policy.example/private.html", next().getStringExtra("url"));
    }

    @Test
    public void feedbackReachesTheServerAndEightQuickTapsOpenTheConfigPage() throws Exception {
        Activity settings = openSettings(MineTabTest.mineTab());
        tap(settings, R.id.sugg);
        // The request intent is kept so the feedback result can be routed back to settings.
        Intent request = next();
        Activity feedback = AppRunner.start(request);
        // Sending with an empty message gives a toast and keeps the screen open.
        feedback.findViewById(R.id.title_option).performClick();
        assertEquals("说点什么吧", PhoneLoginTest.toast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("  画面卡顿  ");
        ((EditText) feedback.findViewById(R.id.phone_or_email)).setText("me@example.com");
        // With a message and a contact, sending finishes the feedback screen.
        feedback.findViewById(R.id.title_option).performClick();
        assertTrue(feedback.isFinishing());
        // Robolectric does not deliver results on its own. The feedback's result code and intent
        // are handed back to settings, and only then do the toast and the server request follow.
        // The padded text "  画面卡顿  " arrives trimmed as "画面卡顿".
        shadowOf(settings).receiveResult(request, shadowOf(feedback).getResultCode(), shadowOf(feedback).getResultIntent());
        assertEquals("意见反馈成功", PhoneLoginTest.toast());
        assertTrue(AppRunner.get("http://api.example/_stub/state").contains("\"msg\":\"画面卡顿\",\"contact\":\"me@example.com\""));
        // After a successful send the saved feedback draft is emptied.
        assertEquals("", SPUtils.getInstance().getString("feedback_content"));

        for (int i = 0; i < 8; i++) {
            // tap runs the looper after each click, so the debounce lets all eight taps through.
            tap(settings, R.id.about_icon);
        }
        Intent[] config = new Intent[1];
        // The one-slot array lets the lambda keep the intent. Once found, the left side
        // short-circuits, so next is not called again and does not consume a second intent.
        assertTrue(AppRunner.await(() -> config[0] != null || (config[0] = next()) != null, 60000));
        Activity page = AppRunner.start(config[0]);
        // The config page reports the sign-in state; nobody has signed in during this test.
        assertTrue(AppRunner.screenText(page).contains("登录状态：未登录"));
    }
}
