/*
 * Feeds push taps to the click handler the app registered with the push SDK and checks which
 * activity each payload starts. The helper tap reaches that handler through reflection, passes it
 * a message carrying the JSON, and returns the first started activity, or null if none starts
 * within five seconds. The tests cover every recognised action, the fallback to Home for
 * incomplete payloads, and an unknown live room that must open nothing. TitleWebActivityTest also
 * calls tap to open its page.
 */
package com.fenrivio.zai.live.utils;

import android.app.Application;
import android.content.Intent;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.feature.detail.DetailExoPlayerActivity;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.feature.playlist.detail.SingleDetailActivity;
import com.fenrivio.zai.live.feature.sourceremind.SourceRemindActivity;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.web.TitleWebActivity;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A tapped push, handed by the push SDK to the click handler App.initUmeng registers. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /** Delivers a push tap whose custom payload is the given JSON, as the push SDK does. */
    public static Intent tap(String custom) throws Exception {
        // The handler is read from a private field of the PushAgent instance for this application.
        // A rename of that field breaks every test that taps a push.
        Application app = RuntimeEnvironment.getApplication();
        Field field = PushAgent.class.getDeclaredField("notificationClickHandler");
        field.setAccessible(true);
        UMessage message = new UMessage();
        message.custom = custom;
        ((UmengNotificationClickHandler) field.get(PushAgent.getInstance(app))).dealWithCustomAction(app, message);
        // The result of await is ignored, so a timeout is not reported here:
        // getNextStartedActivity then returns null. getNextStartedActivity also removes the
        // intent, so the next tap sees only its own launch.
        AppRunner.await(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachActionOpensItsScreen() throws Exception {
        // open_url goes to TitleWebActivity with the URL unchanged and "umeng_push" as the "from"
        // extra.
        Intent web = tap("{\"action\":\"open_url\",\"url\":\"http://games.example/news.html\"}");
        assertEquals(TitleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://games.example/news.html", web.getStringExtra("url"));
        assertEquals("umeng_push", web.getStringExtra("from"));

        // Under go_custom, the custom.type string picks the screen and custom.data is passed
        // through as that screen's argument.
        Intent album = tap("{\"action\":\"go_custom\",\"custom\":{\"type\":\"1\",\"data\":\"A01\"}}");
        assertEquals(SingleDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("A01", album.getStringExtra("id"));

        // Type 2 passes data as one unsplit string: "F01,F02" arrives exactly as sent.
        Intent films = tap("{\"action\":\"go_custom\",\"custom\":{\"type\":\"2\",\"data\":\"F01,F02\"}}");
        assertEquals(SourceRemindActivity.class.getName(), films.getComponent().getClassName());
        assertEquals("F01,F02", films.getStringExtra("filmids"));

        // Type 3 wraps data in a GameInfo used as its id, rather than passing a plain string.
        Intent live = tap("{\"action\":\"go_custom\",\"custom\":{\"type\":\"3\",\"data\":\"L1001\"}}");
        assertEquals(DetailExoPlayerActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("L1001", ((GameInfo) live.getSerializableExtra("intent_game_info")).getId());

        // open_activity starts whatever class the payload names in packageName and className.
        Intent named = tap("{\"action\":\"open_activity\",\"packageName\":\"com.fenrivio.zai.live\","
                + "\"className\":\"com.fenrivio.zai.live.feature.history.WatchHistoryActivity\"}");
        assertEquals("com.fenrivio.zai.live.feature.history.WatchHistoryActivity", named.getComponent().getClassName());
    }

    @Test
    public void incompletePushesOpenHome() throws Exception {
        // Each payload lacks one thing the action needs: no payload at all, a plain open_app, a
        // URL, the custom object, its data, a known type (9), or a class name. All of them must
        // fall back to HomeAcitivity.
        for (String custom : new String[]{null, "{\"action\":\"open_app\"}", "{\"action\":\"open_url\"}",
                "{\"action\":\"go_custom\"}", "{\"action\":\"go_custom\",\"custom\":{\"type\":\"1\"}}",
                "{\"action\":\"go_custom\",\"custom\":{\"type\":\"9\"}}", "{\"action\":\"open_activity\"}"}) {
            // The payload is the assertion message, so a failure names the case; for the null
            // payload the message is just null.
            assertEquals(custom, HomeAcitivity.class.getName(), tap(custom).getComponent().getClassName());
        }
    }

    @Test
    public void aLiveRoomTheServerDoesNotKnowOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A room id the server does not know makes tap wait its full five seconds and return null.
        // The extra 500 ms run catches a launch that starts late.
        tap("{\"action\":\"go_custom\",\"custom\":{\"type\":\"3\",\"data\":\"NOPE\"}}");
        AppRunner.run(500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
