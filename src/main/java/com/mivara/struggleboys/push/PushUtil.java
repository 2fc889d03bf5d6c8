/*
 * Reports whether an active network is connected; getActiveNetworkInfo returns null when there is
 * no default network, which counts as not connected.
 */
package com.mivara.struggleboys.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 推送相关的工具
 */
public class PushUtil {

	/** 网络是否连接 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
