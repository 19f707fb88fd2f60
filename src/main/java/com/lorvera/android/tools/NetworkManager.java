/*
 * Single shared instance, created on first getInstance() call, that reports whether a mobile or
 * Wi-Fi network is connected.
 */
package com.lorvera.android.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {
	
	private static NetworkManager networkManager;
	
	private NetworkManager(){
	}
	
	/**
	 * 	取得NetworkManager Singleton實體
	 */
	public static NetworkManager getInstance() {
		if(networkManager == null){
			networkManager = new NetworkManager();
		}
		return networkManager;
	}
	
	/**
	 * 	檢查使用者網路狀況
	 */
	public boolean checkNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Mobile is checked before Wi-Fi; null info for a network type counts as not connected.
		// isConnected() implies isConnectedOrConnecting(), so isConnected() decides.
		if(gprs != null && gprs.isConnectedOrConnecting() && gprs.isConnected()){
			return true;
		}else if(wifi != null && wifi.isConnectedOrConnecting() && wifi.isConnected()){
			return true;
		}
		return false;
	}
	
}
