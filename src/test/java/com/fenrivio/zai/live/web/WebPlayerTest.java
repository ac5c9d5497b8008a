/*
 * Opens the web player from Home for a chosen source and follows it into the native player. For a
 * source with an H5 room, the test finishes the page load by hand, lets the player inject its
 * bridge script, sends the bridge action that starts DetailExoPlayerActivity, and checks that
 * danmaku read from the page reach the EventBus once each. A source without H5 starts the native
 * player at once, and its browser button hands the html5 URL to an ACTION_VIEW intent.
 */
package com.fenrivio.zai.live.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.event.DanmakuArrived;
import com.fenrivio.zai.live.event.EventBus;
import com.fenrivio.zai.live.feature.detail.DetailExoPlayerActivity;
import com.fenrivio.zai.live.jsapi.WebJSInterface;
import com.fenrivio.zai.live.pojo.GameInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web player shows the H5 page, masks its video, polls danmaku and hands over to the native player. */
@RunWith(RobolectricTestRunner.class)
public class WebPlayerTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /** Taps the home feed's anchors until one of the given source opens the web player. */
    private static Activity openFromHome(String source) throws Exception {
        // Each anchor click is followed by getNextStartedActivity, which removes the intent it
        // returns, so each pass sees only its own click. Every launch is expected to carry an
        // intent_game_info extra; one without it would fail on the cast or on getSourcename_enum.
        Activity home = AppRunner.home();
        for (View anchor : AppRunner.views(home.getWindow().getDecorView(), R.id.root)) {
            anchor.performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && source.equals(((GameInfo) next.getSerializableExtra("intent_game_info")).getSourcename_enum())) {
                return AppRunner.start(next);
            }
        }
        // Reached when no anchor on Home leads to the source, which means the home feed data no
        // longer has an item of that source.
        throw new AssertionError("no anchor of source " + source);
    }

    @Test
    public void pageLoadsItsMaskOpensTheNativePlayerAndDanmakuIsPolledForIt() throws Exception {
        // Source "1" is one whose room has an H5 page, so the player loads the room URL.
        WebPlayerActivity web = (WebPlayerActivity) openFromHome("1");
        WebView page = web.webView.getWebView();
        ShadowWebView shadow = shadowOf(page);
        assertTrue(shadow.getLastLoadedUrl().startsWith("http://live.xinghe.example/h5/room/"));
        // Called by hand because nothing runs the page here. The player answers by loading a
        // javascript: URL that calls the bridge, which the next lines wait for.
        shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
        AppRunner.await(() -> shadow.getLastLoadedUrl().startsWith("javascript:"), 10000);
        assertTrue(shadow.getLastLoadedUrl().contains("SogouPaparazzi.doAction"));

        ((WebJSInterface) shadow.getJavascriptInterface("SogouPaparazzi")).doAction("{ type:\"999\"}");
        AppRunner.run(100);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailExoPlayerActivity.class.getName(), next.getComponent().getClassName());

        List<String> arrived = new ArrayList<>();
        // Subscribed before the detail screen starts so no batch sent during its startup is
        // missed.
        Disposable subscription = EventBus.getInstance().observe(DanmakuArrived.class)
                .subscribe(e -> arrived.addAll(e.danmakuFromJs));
        Activity detail = AppRunner.start(next);
        // Waits for the player to poll the page with evaluateJavascript; the script reads the
        // .chat-msg elements.
        AppRunner.await(() -> shadow.getLastEvaluatedJavascript() != null, 10000);
        assertTrue(shadow.getLastEvaluatedJavascript().contains(".chat-msg"));
        // The callback gets a JSON array of JSON strings, one per message. Here that is two
        // messages, so arrived reaches 2.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("[\"{\\\"text\\\":\\\"666\\\"}\",\"{\\\"text\\\":\\\"hi\\\"}\"]");
        AppRunner.await(() -> arrived.size() == 2, 10000);
        // Worked example: the next poll returns "666" again, and the count stays at 2, so a
        // message already delivered is not published twice.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("[\"{\\\"text\\\":\\\"666\\\"}\"]");
        AppRunner.run(300);
        subscription.dispose();
        assertEquals(2, arrived.size());

        // Finishing the native player also ends the web player behind it.
        detail.finish();
        AppRunner.run(100);
        assertTrue(web.isFinishing());
    }

    @Test
    public void aSourceWithoutH5OpensTheNativePlayerAtOnceAndTheBrowserOpensThePage() throws Exception {
        // Source "2" has no H5 room, so the native player starts without any page or bridge step.
        WebPlayerActivity web = (WebPlayerActivity) openFromHome("2");
        assertEquals(DetailExoPlayerActivity.class.getName(), AppRunner.nextStarted());
        web.findViewById(R.id.iv_open_sys_browser).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The browser intent carries the item's html5 URL exactly as the web player holds it.
        assertEquals(web.gameInfo.getHtml5_url(), view.getDataString());
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }
}
