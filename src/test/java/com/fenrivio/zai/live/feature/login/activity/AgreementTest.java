/*
 * Opens the agreement and privacy pages from the login screen. Online, the agreement's web view
 * loads its page with a user agent that begins with a fixed prefix including App.channel, and back
 * finishes the page. Offline, the privacy page hides the web view and shows the no-network tip
 * instead. open taps a link and returns the activity that link started.
 */
package com.fenrivio.zai.live.feature.login.activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user agreement and privacy pages, opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    private static Activity open(Activity login, int link) throws Exception {
        login.findViewById(link).performClick();
        return AppRunner.startNext();
    }

    @Test
    public void agreementAndPrivacyLoadTheirPagesOrTellThereIsNoNetwork() throws Exception {
        Activity login = LoginTest.openLogin();
        Activity eula = open(login, R.id.tv_aggrement);
        WebView web = eula.findViewById(R.id.webview);
        assertEquals("用户协议", ((TextView) eula.findViewById(R.id.title)).getText().toString());
        // The loaded URL is read from Robolectric's WebView shadow, which records the last load
        // request.
        assertEquals("http://data.example/static/eula.html", shadowOf(web).getLastLoadedUrl());
        // The user-agent prefix joins fixed text with App.channel, so the check follows whatever
        // channel the build sets.
        assertTrue(web.getSettings().getUserAgentString().startsWith("ExampleGameWorld_4.1.7_" + App.channel + "_"));
        eula.findViewById(R.id.iv_back).performClick();
        assertTrue(eula.isFinishing());

        // Going offline before the privacy page starts means its setup sees no network from the
        // start.
        AppRunner.offline(true);
        Activity privacy = open(login, R.id.tv_privacy);
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.no_net_tips).getVisibility());
        // Offline, the web view is gone entirely, not just empty, while the tip is visible.
        assertEquals(View.GONE, privacy.findViewById(R.id.webview).getVisibility());
    }
}
