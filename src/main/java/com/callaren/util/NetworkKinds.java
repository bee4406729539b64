/*
 * Classifies the active network through ConnectivityManager, for callers that branch on the
 * returned string.
 */
package com.callaren.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 当前网络类型
 */
public class NetworkKinds {

	/**
	 * 无网络时返回 "onNetwork"（toast 为 true 时提示“网络不可用”），
	 * 否则返回 "wifi"、"mobile" 或网络类型名
	 */
	@SuppressWarnings("deprecation")
	public static String networkType(Context context, boolean toast) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		// No active network and an unconnected one both count as offline, as does a missing
		// ConnectivityManager.
		if (info == null || !info.isConnected()) {
			if (toast) {
				Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
			}
			return "onNetwork";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "mobile";
		}
		// Other transports fall back to the platform's type name.
		return info.getTypeName();
	}

}
