/*
 * Drives the old settings screen, reached from the Mine tab's setting icon, through feedback, the
 * hidden build-info screen, cache cleaning and logout. The about and send helpers open screens
 * through AppRunner.startNext; send also returns the feedback result to About, which Robolectric
 * does not deliver by itself. The test checks the server's state through its stub endpoints and
 * restores HostConfig.host after each run.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.host.HostConfig;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.UserInfo;
import com.fenrivio.zai.live.feature.playlist.detail.AlbumSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old settings screen (About) from the Mine tab: feedback, build info, cache, logout. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @After
    public void endProcess() throws Exception {
        // The test changes the host; setting it back here keeps later tests on the usual host even
        // if an assertion fails halfway.
        HostConfig.host = "http://api.example";
        AppRunner.endProcess();
    }

    @Test
    public void feedbackIsSentBuildInfoOpensTheCacheIsClearedAndTheUserLogsOut() throws Exception {
        Activity main = AppRunner.oldMain();
        // Signs in first, since logout and the contact check need a user.
        AlbumSteps.signIn(main);
        File cache = new File(Application.getInstance().getExternalFilesDir(null), "cache");
        cache.mkdirs();
        // A 4096-byte file under external files/cache keeps the shown cache size above zero until
        // it is cleaned.
        Files.write(new File(cache, "old.json").toPath(), new byte[4096]);
        Activity about = about(main);
        UserInfo user = LoginManager.getInstance().getUserInfo2();
        // The profile address is built while signed in, from the user's phone number and token, so
        // after logout it can show that the server no longer returns that number.
        String profile = "http://api.example/appgetInfo?loginType=TEL&openid=" + user.getPhone_number() + "&token=" + user.getAccess_token();
        assertTrue(AppRunner.screenText(about).contains("官方QQ群：123456789"));

        Activity feedback = send(about, "播放时常常卡住");
        assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.get("http://api.example/_stub/state").contains("\"msg\":\"播放时常常卡住\",\"contact\":\"13800000000\""));
        assertTrue(feedback.isFinishing());

        // Seven taps on the icon open the build-info screen.
        for (int i = 0; i < 7; i++) {
            about.findViewById(R.id.about_icon).performClick();
        }
        Activity buildInfo = AppRunner.startNext();
        EditText host = buildInfo.findViewById(R.id.et_host);
        assertEquals("http://api.example", host.getText().toString());
        host.setText("http://api2.example");
        buildInfo.findViewById(R.id.btn_host).performClick();
        assertEquals("HOST 应用成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("http://api2.example", HostConfig.host);
        // Puts the host back through the same button, so later requests go to the usual host.
        host.setText("http://api.example");
        buildInfo.findViewById(R.id.btn_host).performClick();

        TextView cacheSize = about.findViewById(R.id.clean_cache).findViewById(R.id.item_info);
        assertNotEquals("0.00 B", cacheSize.getText().toString());
        about.findViewById(R.id.clean_cache).performClick();
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00 B", cacheSize.getText().toString());
        // The folder is deleted in the background, so its removal is awaited while the size text
        // already reads zero.
        assertTrue(AppRunner.await(() -> !cache.exists(), 2000));

        about.findViewById(R.id.tv_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        // Gives logout a second to finish before About and the main screen are checked.
        AppRunner.run(1000);
        assertTrue(about.isFinishing());
        assertNull(LoginManager.getInstance().getUserInfo2());
        // views searches the main window's whole view tree; after logout the Mine tab shows the
        // login prompt and no user name.
        assertEquals("点击登录", ((TextView) AppRunner.views(main.getWindow().getDecorView(), R.id.tv_login).get(0)).getText().toString());
        assertTrue(AppRunner.views(main.getWindow().getDecorView(), R.id.tv_user_name).isEmpty());
        assertFalse(AppRunner.get(profile).contains(user.getPhone_number()));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        Activity about = about(AppRunner.oldMain());
        String before = AppRunner.get("http://api.example/_stub/state");

        Activity feedback = send(about, "");

        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // An unchanged server state shows that no feedback request was sent.
        assertEquals(before, AppRunner.get("http://api.example/_stub/state"));
    }

    /** Opens the settings screen from the Mine tab's setting icon. */
    private static Activity about(Activity main) throws Exception {
        main.findViewById(R.id.tab_mine).performClick();
        // Gives the Mine tab time to show before its setting icon is tapped.
        AppRunner.run(500);
        main.findViewById(R.id.iv_setting).performClick();
        Activity about = AppRunner.startNext();
        AppRunner.run(1000);
        return about;
    }

    /** Opens feedback, types the text and a contact, submits, and hands its result back to About. */
    private static Activity send(Activity about, String text) throws Exception {
        about.findViewById(R.id.sugg).performClick();
        // About opens feedback for a result; its intent is read here, before startNext takes it,
        // so the result can be matched to it later.
        Intent opened = shadowOf(about).peekNextStartedActivityForResult().intent;
        Activity feedback = AppRunner.startNext();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(text);
        ((EditText) feedback.findViewById(R.id.phone_or_email)).setText("13800000000");
        // title_option is the submit button.
        feedback.findViewById(R.id.title_option).performClick();
        ShadowActivity result = shadowOf(feedback);
        // Only a finishing feedback screen, one that accepted the text, has a result to hand back;
        // receiveResult delivers its code and intent to About as Android would.
        if (feedback.isFinishing()) {
            shadowOf(about).receiveResult(opened, result.getResultCode(), result.getResultIntent());
        }
        AppRunner.run(1000);
        return feedback;
    }
}
