/*
 * Completes a password reset for the number in the "phone" extra: the user enters the SMS code and
 * a new password, and the code is checked before the password is sent. onPostExecute chains the
 * steps by MyAsyncTask tag: success of "checkCaptcha" triggers "retrievePassword", and success of
 * that returns to LoginActivity. A CountDowner, started in onCreate and restarted after each
 * successful "sendSMS", keeps the resend control disabled for 90 seconds. Commit is enabled only
 * while the trimmed code has six characters and the password eight.
 */
package com.mivara.struggleboys.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.view.PasswordTextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//找回密码model
public class FetchPasswordActivity extends BaseBizActivity implements View.OnClickListener {

	/**
	 * Seconds counted down on the label; it must match the 90000 ms passed at both construction
	 * sites.
	 */
	private static final int COUNTDOWNTIME = 90;
	private TextView sendVerifyCode;
	private EditText verifyCodeText;
	private String telephoneText;
	private EditText passwordText;
	private Button register_commit;
	private CheckBox password_visible;
	private CountDowner downer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_regist);
		telephoneText = getIntent().getStringExtra("phone");
		initializeViews();
		// The resend lock starts as soon as the screen opens.
		downer = new CountDowner(90000, 1000);
		downer.start();
	}

	@Override
	protected void onDestroy() {
		// Stops ticks that would keep updating sendVerifyCode after the activity is gone.
		if (downer != null) {
			downer.cancel();
		}
		super.onDestroy();
	}

	private void initializeViews() {
		TextView tv_title = (TextView) findViewById(R.id.title_middle_text);
		tv_title.setText("找回密码");

		findViewById(R.id.title_left_image).setOnClickListener(this);
		final TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText("短信验证码已发送到" + telephoneText);
		// This is a CheckBox held as a TextView; only its text, enabled state and click listener
		// are used.
		sendVerifyCode = (CheckBox) findViewById(R.id.register_send_code);
		sendVerifyCode.setOnClickListener(this);

		register_commit = (Button) findViewById(R.id.register_commit);
		register_commit.setText("完成");

		verifyCodeText = (EditText) findViewById(R.id.register_verify_code);
		passwordText = (EditText) findViewById(R.id.register_password);

		verifyCodeText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A short code disables commit; otherwise commit is enabled only if the password
				// also has eight characters, and else its state is left as it was.
				if (verifyCodeText.getText().toString().trim().length() < 6) {
					register_commit
							.setBackgroundResource(R.drawable.shape_rc_gray);
					register_commit.setOnClickListener(null);
				} else if (passwordText.getText().toString().trim().length() >= 8) {
					register_commit
							.setBackgroundResource(R.drawable.selector_bule_button);
					register_commit.setOnClickListener(FetchPasswordActivity.this);
				}
			}
		});

		passwordText.addTextChangedListener(new PasswordTextWatcher(passwordText) {

			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				super.beforeTextChanged(s, start, count, after);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The length check runs after PasswordTextWatcher's own handling.
				super.onTextChanged(s, start, before, count);
				if (passwordText.getText().toString().trim().length() < 8) {
					register_commit
							.setBackgroundResource(R.drawable.shape_rc_gray);
					register_commit.setOnClickListener(null);
				} else if (verifyCodeText.getText().toString().trim().length() >= 6) {
					register_commit
							.setBackgroundResource(R.drawable.selector_bule_button);
					register_commit.setOnClickListener(FetchPasswordActivity.this);
				}

			}
		});

		password_visible = (CheckBox) findViewById(R.id.password_visible);
		password_visible
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked means hidden, with the password input type and gray text;
						// unchecked switches to the visible-password variation in blue. The cursor
						// is put back at the end after each switch.
						if (isChecked) {
							passwordText.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							password_visible.setText("显示");
							passwordText.setTextColor(Color
									.parseColor("#cccccc"));
							passwordText.setSelection(passwordText.getText()
									.length());
						} else {
							passwordText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							password_visible.setText("隐藏");
							passwordText.setTextColor(Color
									.parseColor("#0099ff"));
							passwordText.setSelection(passwordText.getText()
									.length());
						}

					}
				});

	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("retrievePassword".equals(action)) {
				Intent intent = new Intent(FetchPasswordActivity.this, LoginActivity.class);
				intent.putExtra("telephone", telephoneText);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);				
				finish();
			} else if ("sendSMS".equals(action)) {
				// The old timer is cancelled before it is replaced, so two timers never write to
				// the label at once.
				if (downer != null) {
					downer.cancel();
				}
				downer = new CountDowner(90000, 1000);
				downer.start();
			} else if ("checkCaptcha".equals(action)) {
				// The password is read again here, so any edit made while the code check was
				// running is what gets sent.
				String password = passwordText.getText().toString().trim();
				String params = "?mobile=" + telephoneText + "&password="
						+ password;
				new MyAsyncTask(FetchPasswordActivity.this,
						"retrievePassword", true).execute(params);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.register_send_code:
			// No SMS is requested when the launching intent gave no phone number.
			if(!TextUtils.isEmpty(telephoneText)){
				String params = "?mobile=" + telephoneText + "&type=2";
				new MyAsyncTask(FetchPasswordActivity.this, "sendSMS")
				.execute(params);}
			break;
		case R.id.register_commit:
			String password = passwordText.getText().toString().trim();
			// The password needs at least one ASCII letter and one digit: "abcd1234" passes,
			// "abcdefgh" fails the digit test and "12345678" fails the letter test, each with its
			// own toast.
			Pattern pat = Pattern.compile("(?i)[a-z]");
			Matcher m = pat.matcher(password);
			if (m.find()) {
				Pattern pa = Pattern.compile("(?i)[0-9]");
				Matcher mat = pa.matcher(password);
				if (mat.find()) {
					String params = "?mobile=" + telephoneText + "&messageCode="
							+ verifyCodeText.getText().toString().trim() + "&type=2";
					new MyAsyncTask(FetchPasswordActivity.this,
							"checkCaptcha", true).execute(params);
				} else {
					Toast.makeText(FetchPasswordActivity.this, "密码不能为纯字母", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(FetchPasswordActivity.this, "密码不能为纯数字", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	public final class CountDowner extends CountDownTimer {
		/**
		 * Decremented before it is shown, so the first tick, which CountDownTimer delivers as soon
		 * as it starts, shows 89.
		 */
		private int mTime = COUNTDOWNTIME;

		public CountDowner(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Each new timer disables the resend control as soon as it is built, before start() is
			// called.
			sendVerifyCode.setEnabled(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sendVerifyCode.setText(--mTime + "秒后重发");
		}

		@Override
		public void onFinish() {
			// Restores the label and re-enables sending once the full period has run.
			sendVerifyCode.setText("发送验证码");
			sendVerifyCode.setEnabled(true);
		}
	}
}
