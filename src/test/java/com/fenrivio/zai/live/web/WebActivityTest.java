/*
 * Opens the sign-in ad page from the game center and drives its JS bridge and sign-in redirect.
 * The activity is built through a Robolectric controller so the test can later replay the return
 * from the sign-in screen by hand. Bridge actions are sent by calling doAction directly, as page
 * script would. A weblogin URL must start LoginActivity and load the page named in its from
 * parameter. Both the lifecycle replay and the login broadcast are then checked by which URL the
 * WebView loaded last.
 */
package com.fenrivio.zai.live.web;

import android.content.Intent;
import android.webkit.WebView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.feature.game.GameCenterTest;
import com.fenrivio.zai.live.feature.login.activity.LoginActivity;
import com.fenrivio.zai.live.jsapi.WebJSInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad landing page with its JS bridge, opened from the game center. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void loadsTheAdPageAndItsBridgeSharesAndSignsIn() throws Exception {
        Intent intent = GameCenterTest.tap(GameCenterTest.open(), "每日签到");
        // Built with a controller instead of AppRunner.start, so the pause, stop, restart, start
        // and resume steps below can be driven one by one.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity page = controller.get();
        WebView web = page.webView.getWebView();
        assertEquals("http://games.example/activity/sign.html", shadowOf(web).getLastLoadedUrl());

        // The interface is fetched under the name the activity registers it with; calling it
        // directly stands in for script on the page.
        WebJSInterface bridge = (WebJSInterface) shadowOf(web).getJavascriptInterface("SogouPaparazzi");
        // Type 200 carries the share fields and is sent before 301. The toast after 301 shows that
        // the share request got as far as the WeChat target.
        bridge.doAction("{\"type\":\"200\",\"name\":\"签到\",\"excerpt\":\"领奖励\",\"share_url\":\"http://share.example/sign\","
                + "\"small_url\":\"http://img.example/s.png\"}");
        bridge.doAction("{\"type\":\"301\"}");
        AppRunner.run(200);
        assertEquals("没有安装客户端或者客户端版本不支持", ShadowToast.getTextOfLatestToast());
        // Type 300 only needs to run without throwing; nothing about its result is checked.
        bridge.doAction("{\"type\":\"300\"}");
        AppRunner.run(200);

        String back = "http://games.example/activity/sign.html?step=2";
        // The override returns true, so the WebView does not load the weblogin URL itself. The
        // address in "from" is loaded in its place and LoginActivity is started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://gouzaizhibo/weblogin?from=" + back));
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted());
        assertEquals(back, shadowOf(web).getLastLoadedUrl());
        // Back from the sign-in screen the page starts over at its own URL; a sign-in returns it to the page that asked.
        controller.pause().stop().restart().start().resume();
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // The login broadcast is what restores the page that asked; a plain return through the
        // lifecycle only reloads the intent's URL.
        page.sendBroadcast(new Intent("action_login_phone"));
        AppRunner.run(200);
        assertEquals(back, shadowOf(web).getLastLoadedUrl());
    }
}
