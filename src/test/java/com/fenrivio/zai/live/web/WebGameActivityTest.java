/*
 * Opens an H5 game from the game center and works its floating button. A tap on the button shows
 * the game dialog, refresh reloads the WebView once and hides the dialog, the back key brings the
 * dialog back instead of leaving, and close finishes the activity.
 */
package com.fenrivio.zai.live.web;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.game.GameCenterTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 game page with its floating game button, opened from the game center. */
@RunWith(RobolectricTestRunner.class)
public class WebGameActivityTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void playsTheGameAndItsButtonRefreshesAndCloses() throws Exception {
        WebGameActivity game = (WebGameActivity) AppRunner.start(GameCenterTest.tap(GameCenterTest.open(), "消消乐"));
        WebView web = game.webView.getWebView();
        assertEquals("http://games.example/h5game/xiaoxiao/index.html", shadowOf(web).getLastLoadedUrl());
        View dialog = game.findViewById(R.id.rl_dialog);
        // The floating image view is what opens the dialog; rl_dialog is checked through
        // visibility only.
        game.findViewById(R.id.imageview).performClick();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        game.findViewById(R.id.btn_refresh).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Refresh hides the dialog as INVISIBLE, not GONE, and the assertion depends on that exact
        // value.
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        // Only the key-up event is sent. The page answers it by showing the dialog, so back alone
        // does not leave the game.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // Close is the path that finishes the activity, as opposed to back.
        game.findViewById(R.id.btn_close).performClick();
        assertTrue(game.isFinishing());
    }
}
