/*
 * Tracks the device's network state in static fields and tells registered listeners when a
 * broadcast arrives. Every query method and every onReceive call first runs refreshNetworkStatus,
 * which reads ConnectivityManager through the Application instance, so results reflect the current
 * state rather than the broadcast's contents. networkType and mobileGeneration are shared by all
 * instances, while each receiver instance keeps its own list of weakly held listeners.
 */
package com.evrovan.gameworld.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.evrovan.gameworld.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NetStatusReceiver extends BroadcastReceiver {
	
	/**
	 * Written only by refreshNetworkStatus; any code may read it directly, but the query methods
	 * below refresh it first.
	 */
	public static int networkType=0;
	/**
	 * Set only when the mobile branch with an active network runs; on wifi, with no network or on
	 * the fallback path it keeps its previous value.
	 */
	public static int mobileGeneration=0;

	public static boolean connectedFlag=false;

	/**
	 * Weak references let a listener be garbage collected without being removed; cleared entries
	 * stay in the list and are skipped when notifying.
	 */
	private List<WeakReference<NetStatusListener>> listeners=new ArrayList<WeakReference<NetStatusListener>>();

	public void addListener(NetStatusListener listener){
		listeners.add(new WeakReference<NetStatusListener>(listener));
	}

	/**
	 * Takes the listener out, as often as it was added; a screen calls it when it goes.
	 */
	public void removeListener(NetStatusListener listener){
		for (int i = listeners.size() - 1; i >= 0; i--) {
			if(listeners.get(i).get()==listener){
				listeners.remove(i);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Listeners get the freshly computed type, not anything read from the broadcast intent,
		// and a listener added twice is called twice.
		refreshNetworkStatus();
		if(listeners!=null&&listeners.size()>0){
			for (int i = 0; i < listeners.size(); i++) {
				WeakReference<NetStatusListener> refer=listeners.get(i);
				NetStatusListener listener=null;
				if(refer!=null&&(listener=refer.get())!=null){
					listener.onNetworkChanged(networkType);
				}
			}
		}
	}
	
	public static boolean isNetworkAvailable() {
		refreshNetworkStatus();
		return networkType != 0;
	}

	public static boolean isWifi(){
		refreshNetworkStatus();
		return networkType == 1;
	}

	public static boolean isMobile(){
		refreshNetworkStatus();
		return networkType==2;
	}

	// networkType: 0 none, 1 wifi, 2 mobile; mobileGeneration: 0 unknown, 2/3/4 for 2G/3G/4G
	private static void refreshNetworkStatus(){
		try {
			ConnectivityManager manager = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo gsmnetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifinetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo activeInfo = manager.getActiveNetworkInfo();
			// With no active network, the per-type wifi and mobile infos are checked directly,
			// wifi first; this path never sets mobileGeneration.
			if (activeInfo == null) {
				if(wifinetInfo != null&&(wifinetInfo.isConnected()||wifinetInfo.isConnectedOrConnecting())) {
					networkType = 1;
				}else if(gsmnetInfo != null&&(gsmnetInfo.isConnected()||gsmnetInfo.isConnectedOrConnecting())) {
					networkType = 2;
				}else{
					networkType = 0;
				}
			} else if(activeInfo.isConnected()||activeInfo.isConnectedOrConnecting()) {
				// Wifi wins when both report connected, so a phone on wifi with mobile data also
				// up reports 1.
				if(wifinetInfo != null&&(wifinetInfo.isConnected()||wifinetInfo.isConnectedOrConnecting())) {
					networkType = 1;
				}else if(gsmnetInfo != null&&(gsmnetInfo.isConnected()||gsmnetInfo.isConnectedOrConnecting())) {
					networkType = 2;
					switch (gsmnetInfo.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN:
							mobileGeneration=2;
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							mobileGeneration=3;
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							mobileGeneration=4;
							break;
						case TelephonyManager.NETWORK_TYPE_UNKNOWN:
							mobileGeneration=0;
							break;
						// Any subtype not listed above lands here and is recorded as generation 3.
						default:
							networkType = 2;
							mobileGeneration=3;
							break;
					}
				}
			} else {
				networkType = 0;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public interface NetStatusListener {
		
		public void onNetworkChanged(int networkType);
	}
}
