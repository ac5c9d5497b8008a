/*
 * Opens the titled web page from a push tap that carries a URL, checks that the page's WebView
 * loaded that URL, and checks that the close button then starts HomeAcitivity.
 */
package com.fenrivio.zai.live.web;

import android.webkit.WebView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.utils.PushClickTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The titled web page, opened by a tapped push that carries a URL. */
@RunWith(RobolectricTestRunner.class)
public class TitleWebActivityTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void showsThePageAndClosesToHome() throws Exception {
        TitleWebActivity page = (TitleWebActivity) AppRunner.start(
                PushClickTest.tap("{\"action\":\"open_url\",\"url\":\"http://games.example/news.html\"}"));
        // The layout's webview is a GWebView wrapper; the platform WebView inside it is the one
        // whose shadow records loads.
        WebView web = ((GWebView) page.findViewById(R.id.webview)).getWebView();
        assertEquals("http://games.example/news.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.iv_close).performClick();
        // Closing starts Home rather than only finishing, so a page opened from a push still leads
        // back into the app.
        assertEquals(HomeAcitivity.class.getName(), AppRunner.nextStarted());
    }
}
