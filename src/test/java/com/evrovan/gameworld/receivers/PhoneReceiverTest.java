/*
 * Checks that NewPlayerActivity pauses when a call rings and plays again when the phone goes back
 * to idle. callState changes the telephony shadow's state and sends the phone-state broadcast with
 * the matching extra, then gives the app half a second to react before the player is checked.
 */
package com.evrovan.gameworld.receivers;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evrovan.gameworld.player_new.NewPlayerTest;
import com.evrovan.gameworld.player_new.PlayerVideoView;
import com.fenrivio.zai.live.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone call pauses the player, and it plays on once the call is over. */
@RunWith(RobolectricTestRunner.class)
public class PhoneReceiverTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    /** The call state changes, and the system tells the apps so, as it does for each change. */
    private static void callState(int state, String extra) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The state is set on the shadow as well as sent in the broadcast, so either source the
        // app reads agrees.
        shadowOf(phone).setCallState(state, "13800000000");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, extra));
        AppRunner.run(500);
    }

    @Test
    public void aRingingCallPausesTheLiveAndItPlaysOnWhenTheCallIsOver() throws Exception {
        // Without READ_PHONE_STATE the phone state could not be read, so the permission is granted
        // before the player starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // This class has no @Before of its own, so the streams are registered here before play
        // needs them.
        NewPlayerTest.streams();
        PlayerVideoView video = NewPlayerTest.video(NewPlayerTest.play(1).get());

        callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(video.isPlaying());

        callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(video.isPlaying());
    }
}
