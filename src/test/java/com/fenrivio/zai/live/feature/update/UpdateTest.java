/*
 * Tests the update check against the stub's update config. Home checks on its own and shows a
 * dialog only when a newer release is published, while the settings row always checks and answers
 * with a toast. publish is the hook that changes which release the stub reports; without it the
 * stub offers a newer one.
 */
package com.fenrivio.zai.live.feature.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check, silent on Home and forced from Settings, against the stub's update config. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /** Publishes the given version code as the newest release on the stub server. */
    public static void publish(String versionCode) throws Exception {
        // openConnection sends nothing; the request only goes out with getResponseCode, and a 200
        // confirms that the stub took the new version.
        HttpURLConnection hook = (HttpURLConnection) new URL("http://api.example/_stub/update?versionCode=" + versionCode).openConnection();
        assertEquals(200, hook.getResponseCode());
        hook.disconnect();
    }

    @Test
    public void homeOffersTheNewerVersionAndLaterDismisses() throws Exception {
        AppRunner.home();
        // With the stub's default config, Home shows the update dialog on start.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The message names both the installed and the newest version.
        assertEquals("您现在的版本4.1.7\n  最新版本为4.1.8", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // btn_ok closes the dialog.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsCheckSaysTheAppIsUpToDate() throws Exception {
        // Publishing 417 means the stub reports no newer release, so Home shows no dialog.
        publish("417");
        Activity home = AppRunner.home();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        home.findViewById(R.id.mineItem).performClick();
        AppRunner.run(300);
        // Throws away what switching tabs started, so the next intent read is the one for
        // settings.
        AppRunner.nextStarted();
        home.findViewById(R.id.iv_setting).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        Activity settings = AppRunner.start(next);
        // The check-update row asks the server even though Home's check found nothing. It answers
        // with the up-to-date toast and shows no dialog.
        settings.findViewById(R.id.chk_upd).performClick();
        assertTrue(AppRunner.await(() -> "您已经安装了最新版本哦".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
