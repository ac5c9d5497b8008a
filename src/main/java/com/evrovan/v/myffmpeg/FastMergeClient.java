/*
 * Runs one merge request against FastMergeService on its own Looper thread while the caller blocks
 * in execute(). run() queues MSG_MERGE_START, whose handler binds the service. On connection it
 * sends the input and output paths with this thread's Messenger as replyTo. A done or failed reply
 * unbinds, sets status and quits the Looper, which ends run() and releases the join.
 */
package com.evrovan.v.myffmpeg;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class FastMergeClient extends Thread {
	private static final String TAG = "FastMergeClient";
	
	public static final int STATUS_IDLE = 1;
	public static final int STATUS_WORKING = 2;
	public static final int STATUS_DONE = 3;
	public static final int STATUS_FAILED = 4;
	
	private Context mContext = null;
	private Messenger mService = null;
	private String input = null;
	private String output = null;
	/**
	 * Static, so it is shared by every client in the process: only one merge runs at a time and
	 * other execute() calls wait.
	 */
	private static Object lock = new Object();
	
	public FastMergeClient(Context context, String in, String out) {
		mContext = context;
		input = in;
		output = out;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new IncomingHandler();
		mMessenger = new Messenger(handler);
		// Queued before loop() starts, so it is the first message handled once the Looper runs.
		handler.sendMessage(Message.obtain(handler, FastMergeService.MSG_MERGE_START));
		Looper.loop();
	}

	// Blocks until the merge finishes; refuses to run on the main thread.
	public boolean execute() {
		boolean success = false;
		// ServiceConnection callbacks arrive on the main thread, so joining there would keep
		// onServiceConnected from ever running; on the main thread the method returns false
		// without starting.
		if(!Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
			synchronized(lock) {
				// A Thread can be started only once, so each instance supports a single execute()
				// call.
				start();
				try {
					join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// join() makes the worker's last write to status visible here; any other status, such
			// as STATUS_WORKING after an interrupted join, counts as failure.
			success = (status == STATUS_DONE);
		}
		return success;
	}
	
	ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = new Messenger(service);
            // Hands off from the main thread to the worker's Looper, where the request is built.
            Message.obtain(handler, FastMergeService.MSG_SERVICE_CONNECTED).sendToTarget();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        	Message.obtain(handler, FastMergeService.MSG_MERGE_FAILED).sendToTarget();
        }
    };
    
    private IncomingHandler handler = null;
    private Messenger mMessenger = null;
    
    private int status = STATUS_IDLE;
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FastMergeService.MSG_SERVICE_CONNECTED:
                	Bundle param = new Bundle();
                	param.putString("input", input);
                	param.putString("output", output);
                	
                	Message req = Message.obtain(null, FastMergeService.MSG_MERGE_TS2MP4);
                	req.setData(param);
                	// Lets the service's reply reach this thread's handler.
                	req.replyTo = mMessenger;
                	try {
						mService.send(req);
					} catch (RemoteException e) {
						e.printStackTrace();
						Message.obtain(handler, FastMergeService.MSG_MERGE_FAILED).sendToTarget();
					}
                	break;
                case FastMergeService.MSG_MERGE_FAILED:
                	mContext.unbindService(serviceConnection);
                	// falls through
                case FastMergeService.MSG_SERVICE_DISCONNECTED:
                	status = STATUS_FAILED;
    				Looper.myLooper().quit();
                	break;
                case FastMergeService.MSG_MERGE_START:
                	status = STATUS_WORKING;
    				if(!mContext.bindService(new Intent(mContext, FastMergeService.class), serviceConnection, Context.BIND_AUTO_CREATE)){
    					Message.obtain(handler, FastMergeService.MSG_MERGE_FAILED).sendToTarget();
    				}
                	break;
                case FastMergeService.MSG_MERGE_DONE:
                	mContext.unbindService(serviceConnection);
                	status = STATUS_DONE;
    				Looper.myLooper().quit();
                	break;
                default:
                	// Any unrecognized reply is turned into a failure.
                	Message.obtain(handler, FastMergeService.MSG_MERGE_FAILED).sendToTarget();
                    break;
            }
        }
    }
}
