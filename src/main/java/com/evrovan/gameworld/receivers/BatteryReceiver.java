/*
 * Receives broadcasts without acting on them: the constructor and onReceive are both empty.
 */
package com.evrovan.gameworld.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryReceiver extends BroadcastReceiver {

	public BatteryReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
