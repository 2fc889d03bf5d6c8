/*
 * Tells the user the account went offline, using the offline_title and offline_msg strings. Its
 * button opens LoginActivity and finishes this screen, so pressing back does not return to the
 * notice.
 */
package com.mivara.struggleboys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivara.struggleboys.login.LoginActivity;

/**
 * 账号在其他设备登录后的提示，确定后去登录
 */
public class NotificationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify);
		setTitle(R.string.offline_title);
		((TextView) findViewById(R.id.id_notify_content)).setText(R.string.offline_msg);
		findViewById(R.id.id_notify_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NotificationActivity.this, LoginActivity.class));
				finish();
			}
		});
	}
}
