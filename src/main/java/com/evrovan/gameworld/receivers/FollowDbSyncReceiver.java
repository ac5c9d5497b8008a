/*
 * Starts FollowDbSyncService on every broadcast it receives, whatever the action, so the service
 * fetches followed games and writes them to the local follow database.
 */
package com.evrovan.gameworld.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.gameworld.service.FollowDbSyncService;

public class FollowDbSyncReceiver extends BroadcastReceiver {
	public FollowDbSyncReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent intent0 = new Intent(context, FollowDbSyncService.class);
		context.startService(intent0);
	}
}
