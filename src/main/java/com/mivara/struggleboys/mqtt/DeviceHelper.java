/*
 * Returns a device identifier that stays fixed once chosen. The value comes from the "app_id"
 * preferences if present, otherwise from ANDROID_ID, otherwise from DbOpenHelper.getString().
 */
package com.mivara.struggleboys.mqtt;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.mivara.struggleboys.db.DbOpenHelper;

public class DeviceHelper {
	
	private static final String KEY_CLIENT_DEVICE_ID = "deviceId";

	public static String getDeviceId(Context context) {
		SharedPreferences sp= context.getSharedPreferences("app_id",Context.MODE_PRIVATE);
		String deviceId= sp.getString(KEY_CLIENT_DEVICE_ID, null);
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = DbOpenHelper.getString();
		}
		
		// Written back on every call, so later calls return the first value found.
		sp.edit().putString(KEY_CLIENT_DEVICE_ID, deviceId).commit();
		return deviceId;
	}
}
