/*
 * On every broadcast it receives, creates a WeChat API handle for the context without an app ID,
 * then registers Constants.APP_ID with it.
 */
package com.mivara.struggleboys.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 注册到微信
 * 
 */
public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(Constants.APP_ID);
	}
}
