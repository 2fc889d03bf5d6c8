/*
 * Dialog-style screen that reads a six-digit payment password from MyEditText and returns it as
 * "password" with result code 1; cancel and the forgotten-password link close it without that
 * result.
 */
package com.mivara.struggleboys.tab_5.csorw;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.view.MyEditText;

/**
 * 输入支付密码（对话框样式）
 * 确定后返回 1，"password" 为六位支付密码
 */
public class PayPasswordActivity extends BaseBizActivity implements View.OnClickListener {

	private MyEditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		// Stretches the window to the full display width and centres it.
		params.width = getWindowManager().getDefaultDisplay().getWidth();
		getWindow().setAttributes(params);

		et_password = (MyEditText) findViewById(R.id.et_password);
		findViewById(R.id.bt_pay).setOnClickListener(this);
		findViewById(R.id.bt_cancle).setOnClickListener(this);
		findViewById(R.id.forget_payPassword).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pay:
			String password = et_password.getEditNumber();
			// Empty and short input get separate messages; only input of at least six characters
			// is returned.
			if (password.equals("")) {
				Utils.shortToast(this, "请输入支付密码");
			} else if (password.length() < 6) {
				Utils.shortToast(this, "请输入六位支付密码");
			} else {
				Intent intent = new Intent();
				intent.putExtra("password", password);
				setResult(1, intent);
				finish();
			}
			break;
		case R.id.bt_cancle:
			finish();
			break;
		case R.id.forget_payPassword:// 忘记支付密码
			// Opens password recovery and closes this screen, so the caller receives no password.
			startActivity(new Intent(this, FindPayPassword.class));
			finish();
			break;
		}
	}
}
