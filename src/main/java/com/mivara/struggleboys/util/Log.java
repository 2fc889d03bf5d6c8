/*
 * Forwards messages to android.util.Log under the single tag "struggleboys", with one method per
 * level.
 */
package com.mivara.struggleboys.util;

/**
 * 带统一标签的日志
 */
public class Log {

	private static final String TAG = "struggleboys";

	/**
	 * String.valueOf turns a null message into the text "null" before it reaches the platform log.
	 */
	public static void i(String msg) {
		android.util.Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		android.util.Log.d(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		android.util.Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}
}
