/*
 * Shows the splash layout and starts the push service through PahoService.actionStart when
 * UserInfoVo reports a logged-in user. After 1.5 seconds it opens MainActivity and finishes, so
 * pressing back skips the splash.
 */
package com.mivara.struggleboys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.mqtt.PahoService;

/**
 * 启动页：已登录时启动消息推送，然后进入主页面
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		if (UserInfoVo.getInstance(this).isLogged) {
			PahoService.actionStart(this);
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}
		}, 1500);
	}
}
