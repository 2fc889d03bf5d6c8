/*
 * Recovers a forgotten payment password by SMS. The phone field is prefilled from the stored
 * account, and the send-code checkbox requests a type 2 code. The verify button checks that code,
 * and on success the screen opens SetPayPassword with type 2. Verify is disabled until at least
 * six characters are typed. A successful send starts a 90-second CountDowner that disables the
 * send control and shows the remaining seconds, and onDestroy cancels that timer.
 */
package com.mivara.struggleboys.tab_5.csorw;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

public class FindPayPassword extends BaseBizActivity implements View.OnClickListener {

	private EditText et_phone;
	private EditText et_verifyCode;
	private CheckBox cb_send_code;
	private Button btn_verify;
	/**
	 * Starting value for the on-screen seconds; it matches the 90 * 1000 ms duration given to the
	 * timer.
	 */
	private static final int COUNTDOWNTIME = 90;
	private CountDowner downer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pay_password);
		
        initializeViews();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from writing to cb_send_code after the screen is
		// destroyed.
		if (downer != null) {
			downer.cancel();
		}
		super.onDestroy();
	}
	
	
	private void initializeViews() {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
		TextView text = (TextView) findViewById(R.id.title_middle_text);
		text.setText("找回支付密码");
		leftImage.setOnClickListener(this);

		et_phone = (EditText) this.findViewById(R.id.et_phone);
		et_phone.setText(UserInfoVo.getUserInfo().account);
		
		cb_send_code = (CheckBox) findViewById(R.id.cb_send_code);
		cb_send_code.setOnClickListener(this);

		et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);
		btn_verify = (Button) findViewById(R.id.btn_verify);
		// Verify starts without a click listener; the watcher below attaches one only when the
		// code has at least six characters.
		btn_verify.setOnClickListener(null);

		et_verifyCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// With fewer than six trimmed characters the button turns gray and loses its
				// listener. At six or more it turns blue and sends clicks to onClick.
				if ((et_verifyCode.getText().toString().trim().length() < 6)) {
					btn_verify.setBackgroundResource(R.drawable.shape_rc_gray);
					btn_verify.setOnClickListener(null);
				} else {
					btn_verify.setBackgroundResource(R.drawable.selector_bule_button);
					btn_verify.setOnClickListener(FindPayPassword.this);
				}
			}
		});

	}
	
	
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("sendSMS".equals(action)) {
				// Cancelling any earlier timer keeps two countdowns from writing to the same
				// label.
				if (downer != null) {
					downer.cancel();
				}
				downer = new CountDowner(90 * 1000, 1000);
				downer.start();
			} else if ("checkCaptcha".equals(action)) {
				Intent intent=new Intent(FindPayPassword.this,SetPayPassword.class);
				intent.putExtra("type", 2);
				startActivity(intent);
				finish();
			}
		}
	}
	

	public final class CountDowner extends CountDownTimer {

		/**
		 * Decrements by one on each tick, independently of millisUntilFinished, so the first tick
		 * shows 89s.
		 */
		private int mTime = COUNTDOWNTIME;

		public CountDowner(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// The send control is disabled as soon as a timer is built, before start is called.
			cb_send_code.setEnabled(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			cb_send_code.setText(--mTime + "s");
		}

		@Override
		public void onFinish() {
			cb_send_code.setText("重新获取");
			cb_send_code.setEnabled(true);
		}
	}


	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
			
		case R.id.cb_send_code:

			String telephoneText = et_phone.getText().toString().trim();

			// An invalid number shows a toast and returns without sending a request.
			if (!Utils.isMobileNO(telephoneText)) {
				Utils.shortToast(FindPayPassword.this, "请输入正确的手机号码");
				return;
			}
			String selfParams = "?mobile=" + telephoneText+"&type=2";
			new MyAsyncTask(FindPayPassword.this, "sendSMS").execute(selfParams);
			break;
			
		case R.id.btn_verify:// 验证、下一步
			// Sends the phone number, the typed code and type=2; a successful reply is handled as
			// "checkCaptcha" in onPostExecute.
			String codeParams = "?mobile=" + et_phone.getText().toString().trim() + "&messageCode="
					+ et_verifyCode.getText().toString().trim() + "&type=2";
			new MyAsyncTask(FindPayPassword.this, "checkCaptcha").execute(codeParams);
			break;
			

		}
	}

}
