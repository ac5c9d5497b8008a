/*
 * Bound service that receives a merge request through a Messenger, converts the input path to the
 * output path with NativeMerger, and replies MSG_MERGE_DONE or MSG_MERGE_FAILED to the sender's
 * replyTo. Its message codes are shared with FastMergeClient, which binds, sends one request and
 * unbinds.
 */
package com.evrovan.v.myffmpeg;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class FastMergeService extends Service {
	private static final String TAG = "FastMergeService";
	
	public static final int MSG_MERGE_START = 1;
	public static final int MSG_MERGE_DONE = 2;
	public static final int MSG_MERGE_FAILED = 3;
	public static final int MSG_MERGE_TS2MP4 = 4;
	
	public static final int MSG_SERVICE_CONNECTED = 100;
	public static final int MSG_SERVICE_DISCONNECTED = 101;
	
	public FastMergeService() { }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bound client gets this Messenger's binder, so its messages land in IncomingHandler.
		return mMessenger.getBinder();
	}
	
	final Messenger mMessenger = new Messenger(new IncomingHandler());
	
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MERGE_TS2MP4:
            		Bundle param = msg.getData();
            		String in = param.getString("input");
            		String out = param.getString("output");
            		
            		Message reply = null;
            		try {
            			// The native merge runs inside handleMessage, so the reply is sent only
            			// after it returns and later messages wait.
            			NativeMerger merger = new NativeMerger();
            			// A merge that reports failure (no source, or ts2mp4 failed) is a failure:
            			// the client then keeps the ts file.
            			reply = Message.obtain(null, merger.merge(in, out) ? MSG_MERGE_DONE : MSG_MERGE_FAILED);
					} catch (Exception e) {
						e.printStackTrace();
						reply = Message.obtain(null, MSG_MERGE_FAILED);
					}
            		
            		try {
						msg.replyTo.send(reply);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
                	break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Override
	public boolean onUnbind(Intent intent) {
    	stopSelf();
    	// Ends the whole process once the last client has unbound.
    	System.exit(0);
		return super.onUnbind(intent);
	}
    
}
