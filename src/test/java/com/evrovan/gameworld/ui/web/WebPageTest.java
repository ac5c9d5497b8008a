/*
 * Checks the H5 page that a headline push opens: its title bar follows the push, and its JS bridge
 * action starts the native player. Its sign-in link leads through registration back to the page
 * with login cookies set. The test delivers the push through AppRunner, calls the bridge from
 * another thread as a page script would, and then walks the login and register screens in the
 * order the app opens them.
 */
package com.evrovan.gameworld.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.evrovan.gameworld.player_new.NewPlayerActivity;
import com.evrovan.gameworld.pojo.GameInfo;
import com.evrovan.gameworld.ui.activity.LoginActivity2;
import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.jsapi.WebJSInterface;
import com.fenrivio.zai.live.web.GWebView;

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

/** The H5 page a headline push opens, its JS bridge and its sign-in link. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static final String PAGE = "http://api.example/h5/headline/7";
    private static final String FROM = "http://v.evrovan.com/fight/7";

    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void thePushedPageLoadsItsVideoActionPlaysNativelyAndItsLoginLinkSignsInAndSyncsCookies() throws Exception {
        AppRunner.run(1000);
        // A push of type 3 with hideTitle "1" opens the given page with its title bar hidden and
        // its close button shown.
        Activity page = AppRunner.start(AppRunner.push("{\"type\":3,\"hideTitle\":\"1\",\"detail_url\":\"" + PAGE + "\"}"));
        WebView web = ((GWebView) page.findViewById(R.id.webview)).getWebView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.web_title).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_finish).getVisibility());

        // the page's script calls the bridge off the main thread
        WebJSInterface bridge = (WebJSInterface) shadow.getJavascriptInterface("SogouPaparazzi");
        // The script thread is joined before the clock runs, so any work doAction posts is already
        // waiting in the main looper.
        Thread script = new Thread(() -> bridge.doAction(
                "{\"type\":\"101\",\"name\":\"阿飞 五杀集锦\",\"video_url\":\"http://media.example/short/v7.mp4\"}"));
        script.start();
        script.join();
        AppRunner.run(300);
        // A type 101 action starts the native player with a GameInfo that carries the video's URL.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://media.example/short/v7.mp4", ((GameInfo) play.getSerializableExtra("intent_game_info")).getUrl());

        // true means the web view does not load the link itself. The app loads the address from
        // the from parameter and starts the login screen.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://gouzaizhibo/weblogin?from=" + FROM));
        assertEquals(FROM, shadow.getLastLoadedUrl());
        Activity login = AppRunner.startNext();
        assertTrue(login instanceof LoginActivity2);

        login.findViewById(R.id.tv_regester).performClick();
        Activity register = AppRunner.startNext();
        // The registration must succeed, so this phone number must not already exist on the
        // server.
        String phone = "13900022003";
        ((EditText) register.findViewById(R.id.et_phone)).setText(phone);
        register.findViewById(R.id.tv_get_code).performClick();
        // The second of app clock lets the code request reach the server, and smsCode then reads
        // that code back.
        AppRunner.run(1000);
        ((EditText) register.findViewById(R.id.et_code)).setText(AppRunner.smsCode(phone));
        ((EditText) register.findViewById(R.id.et_pwd)).setText("secret123");
        register.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRunner.await(() -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()), 3000));

        // After registration the page is still on the from address, and the cookies for that
        // domain carry the login type and the phone number as nickname.
        assertEquals(FROM, shadow.getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie("http://v.evrovan.com/");
        assertTrue(cookies, cookies.contains("logintype=tel"));
        assertTrue(cookies, cookies.contains("nickname=" + phone));
    }
}
