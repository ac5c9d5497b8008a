/*
 * Fetches the user's followed games and hands each successful response to a new FollowDbSyncThread
 * that writes them to the local database. A fetch runs on each onStartCommand and again whenever a
 * connectivity broadcast shows an available network whose type name is WIFI. The connectivity
 * receiver is registered in onCreate and unregistered in onDestroy, so it lives as long as the
 * service.
 */
package com.evrovan.gameworld.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.evrovan.gameworld.network.RequestFactory;
import com.evrovan.gameworld.pojo.MyConcernData;

import java.io.IOException;

import okhttp3.Request;

public class FollowDbSyncService extends Service {
	private ConnectivityChangeReceiver connectivityReceiver;
	private ConnectivityManager connectivityManager;
	private NetworkInfo activeNetwork;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		connectivityReceiver=new ConnectivityChangeReceiver();
		IntentFilter filter = new IntentFilter();  
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
        registerReceiver(connectivityReceiver, filter );  
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//load concerns here
		loadConcerns();
		// The superclass result is returned, so restart behavior after the process is killed
		// follows the platform default.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(connectivityReceiver!=null){
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
	}

	private void loadConcerns(){
		// Failures are ignored; the next start or wifi connection makes the next attempt.
		RequestFactory.getMyConcerns(new RequestFactory.ApiCallback<MyConcernData>() {
			@Override
			public void onFailure(Request call, IOException e) {

			}

			@Override
			public void onSuccess(Request call, final MyConcernData response) {
				startSync(response);
			}
		}, false, false);
	}

	/**
	 * Each success starts its own thread; concurrent threads are serialized by the lock in
	 * FollowDbSyncThread.run.
	 */
	private void startSync(Object obj) {
		if(obj!=null&&obj instanceof MyConcernData) {
			FollowDbSyncThread syncThread = new FollowDbSyncThread((MyConcernData) obj);
			syncThread.start();
		}
	}

	private class ConnectivityChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				activeNetwork = connectivityManager.getActiveNetworkInfo();
				if (null != activeNetwork) {
					if (activeNetwork.isAvailable()) {
						String type=activeNetwork.getTypeName();
						// Mobile connections never trigger a fetch; only a type name equal to
						// WIFI, ignoring case, does.
						if(!TextUtils.isEmpty(type)&&type.equalsIgnoreCase("WIFI")){
							loadConcerns();
						}
					}
				}
			}
		}
	}
}
