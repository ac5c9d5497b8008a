/*
 * Drives the anchor-fight web page end to end under Robolectric. It starts the activity with a
 * bare intent and checks the URL the embedded web view loads. It then plays the page's side by
 * calling its JavaScript interface's doAction with JSON messages. A type 200 message hands over
 * the item, a 301 asks for a share, which ends in the "client not installed" toast, and a 101
 * opens the native player with the video URL. The after-step tears the app process down so nothing
 * leaks into the next test.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.evrovan.gameworld.player_new.NewPlayerActivity;
import com.evrovan.gameworld.pojo.GameInfo;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.jsapi.WebJSInterface;
import com.fenrivio.zai.live.web.GWebView;
import com.fenrivio.zai.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anchor-fight H5 page, opened as the Mine tab's (hidden) row opens it. */
@RunWith(RobolectricTestRunner.class)
public class AnchorFightTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void pageLoadsItsSharesReachTheShareSdkAndItsVideoPlaysNatively() throws Exception {
        // The old main screen is started first so the page opens over it, and its activity serves
        // as the intent's context.
        Activity main = AppRunner.oldMain();
        // MineFragment's row starts the page with no extras.
        Activity page = AppRunner.start(new Intent(main, AnchorFightActivity.class));
        WebView web = ((GWebView) page.findViewById(R.id.webview)).getWebView();
        ShadowWebView shadow = shadowOf(web);
        // With no extras, the jsid query parameter is left empty.
        assertEquals("http://zhibo.example/app/anchorfight?jsid=", shadow.getLastLoadedUrl());

        // The page hands over its item, then asks for a WeChat share of it.
        WebJSInterface js = (WebJSInterface) shadow.getJavascriptInterface("SogouPaparazzi");
        js.doAction("{\"type\":\"200\",\"name\":\"主播大乱斗\",\"excerpt\":\"谁是最强主播\","
                + "\"share_url\":\"http://zhibo.example/share/f1\",\"small_url\":\"http://img.example/f1.jpg\"}");
        // Toasts from earlier steps are cleared so the assertion below can only see one raised by
        // the share request.
        ShadowToast.reset();
        js.doAction("{\"type\":\"301\"}");
        // The main looper runs for 300 ms so queued work from the message is done before the toast
        // is read.
        AppRunner.run(300);
        assertEquals("没有安装客户端或者客户端版本不支持", ShadowToast.getTextOfLatestToast());

        js.doAction("{\"type\":\"101\",\"video_url\":\"http://v.example/fight/f1.mp4\"}");
        AppRunner.run(300);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the video as a serialized GameInfo under this extra, and its info
        // type marks it as a web video.
        GameInfo info = (GameInfo) play.getSerializableExtra("intent_game_info");
        assertEquals("http://v.example/fight/f1.mp4", info.getUrl());
        assertEquals("webvideo", info.getInfotype());

        // The page's own close button must finish it.
        page.findViewById(R.id.web_finish).performClick();
        assertTrue(page.isFinishing());
    }
}
