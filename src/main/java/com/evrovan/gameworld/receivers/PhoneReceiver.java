/*
 * Pauses and resumes video around incoming calls by sending the app's video-control broadcast. The
 * receiver itself only registers one static CallStateListener with TelephonyManager; that listener
 * sends play_or_stop true when a call rings and false when the line goes idle, but only if ringing
 * set pausedByCall.
 */
package com.evrovan.gameworld.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneReceiver extends BroadcastReceiver {
	/**
	 * Shared between onReceive and the listener: ringing sets it, idle reads it and an outgoing
	 * call clears it, so ending an outgoing call sends no resume broadcast.
	 */
	private static boolean pausedByCall=false;
	private static CallStateListener callStateListener;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only outgoing-call broadcasts clear the flag. Any other action registers a call-state
		// listener, once per process.
		if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){
			//如果是去电
			pausedByCall=false;
			String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		}else{
			//非去电即来电  
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The null check keeps repeated broadcasts from registering more listeners; the
			// application context is kept so the listener does not hold the broadcast's context.
			if(callStateListener==null){
				callStateListener=new CallStateListener(context.getApplicationContext());
				manager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		}
	}

	private static class CallStateListener extends PhoneStateListener {
		Context context;

		public CallStateListener(Context cx){
			context=cx;
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE: {
					// 挂断
					if(pausedByCall){
						Intent i=new Intent();
						i.setAction("com.evrovan.gameworld.control.video.play");
						i.putExtra("intent_control_play_or_stop", false);
						context.sendBroadcast(i);
					}
					break;
				}
				case TelephonyManager.CALL_STATE_OFFHOOK:{
					//接听电话
					break;
				}
				case TelephonyManager.CALL_STATE_RINGING:{
					//就是响铃状态
					pausedByCall=true;
					Intent i=new Intent();
					i.setAction("com.evrovan.gameworld.control.video.play");
					i.putExtra("intent_control_play_or_stop", true);
					context.sendBroadcast(i);
					break;
				}
			}
		}
	}
}
