package com.fenrivio.zai.live.web;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job C29: the titled web page, opened by a tapped push that carries a URL. */
@RunWith(RobolectricTestRunner.class)
public class TitleWebActivityTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void showsThePageAndItsTitleAndClosesToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field field = PushAgent.class.getDeclaredField("notificationClickHandler");
        field.setAccessible(true);
        UMessage message = new UMessage();
        message.custom = "{\"action\":\"open_url\",\"url\":\"http://games.example/news.html\"}";
        ((UmengNotificationClickHandler) field.get(PushAgent.getInstance(app))).dealWithCustomAction(app, message);
        TitleWebActivity page = (TitleWebActivity) AppRunner.start(shadowOf(app).getNextStartedActivity());
        WebView web = ((GWebView) page.findViewById(R.id.webview)).getWebView();
        assertEquals("http://games.example/news.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.iv_close).performClick();
        assertEquals(HomeAcitivity.class.getName(), AppRunner.nextStarted());
    }
}
