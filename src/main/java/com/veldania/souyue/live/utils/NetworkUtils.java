/*
 * Answers connectivity questions from ConnectivityManager's active network: a coarse type code and
 * a connected flag.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

	/**
	 * 获取网络类型
	 * 
	 * @return -1表示没网络 0表示WIFI可用 1表示GPRS可用
	 */
	public static int getNetworkType(Context context) {
		int netType = -1;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// A missing or unavailable network gives -1, and an available network that is neither
		// mobile nor Wi-Fi, such as Ethernet, also ends at -1.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			netType = 1;
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 0;
		}
		return netType;
	}

	/** Whether a network is connected. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Unlike getNetworkType, a missing ConnectivityManager is tolerated and reported as not
		// connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

}
