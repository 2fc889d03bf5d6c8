/*
 * Runs the second registration step. The phone number and registration type arrive as extras, and
 * an SMS-code countdown starts at once. The user enters the code, a password and, for personal
 * accounts, an optional invite code. The commit button stays inert until the code has 6 and the
 * password 8 trimmed characters. A click checks for letters and digits, optionally validates the
 * invite code with "checkInCode", then verifies the SMS code with "checkCaptcha". Success opens
 * BriefPersonInfo or BriefCompanyInfo, while CountDowner drives the resend control's label and
 * enabled state.
 */
package com.mivara.struggleboys.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

/**
 * @ClassName: RegistActivity
 * @info: 注册
 * 
 */

public class RegistActivity extends BaseBizActivity implements View.OnClickListener {

	/**
	 * sendVerifyCode is a CheckBox used as the resend control; CountDowner enables and disables
	 * it.
	 */
	private CheckBox sendVerifyCode, password_visible;
	private EditText passwordText, verifyCodeText, invite_code;
	/**
	 * telephoneText and registType come from the "phone" and "registType" extras. registType must
	 * be present because initializeViews calls equals on it: "0" means personal and "1" company.
	 */
	private String telephoneText, registType, password, inviteCode;
	private Button register_commit;

	/**
	 * Set once checkInCode returns "true" and never cleared, so later commits in this activity
	 * keep forwarding the verified-code extras.
	 */
	private boolean isInvite = false;
	/**
	 * Countdown length in seconds; the timer runs COUNTDOWNTIME * 1000 = 90,000 ms with 1000 ms
	 * ticks.
	 */
	private static final int COUNTDOWNTIME = 90;
	private CountDowner countDowner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_regist);
		telephoneText = getIntent().getStringExtra("phone");
		registType = getIntent().getStringExtra("registType");
		initializeViews();
		// tv_phone says the code was already sent, so the resend control starts disabled for the
		// full countdown.
		countDowner = new CountDowner(COUNTDOWNTIME * 1000, 1000);
		countDowner.start();
	}

	private void initializeViews() {
		TextView middle_text = (TextView) findViewById(R.id.title_middle_text);
		invite_code = (EditText) findViewById(R.id.invite_code);
		invite_code.addTextChangedListener(new PasswordTextWatcher(invite_code) {

			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				super.beforeTextChanged(s, start, count, after);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);

			}

		});
		// Only personal registration shows the invite-code rows; the invite field is still read on
		// commit for company registration.
		if (registType.equals("0")) {
			middle_text.setText("个人注册");
			findViewById(R.id.layout_invite).setVisibility(View.VISIBLE);
			findViewById(R.id.view_inviteCode).setVisibility(View.VISIBLE);
		} else {
			middle_text.setText("企业注册");
		}
		findViewById(R.id.title_left_image).setOnClickListener(this);
		TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText("短信验证码已发送到" + telephoneText);
		sendVerifyCode = (CheckBox) findViewById(R.id.register_send_code);
		sendVerifyCode.setOnClickListener(this);
		register_commit = (Button) findViewById(R.id.register_commit);
		verifyCodeText = (EditText) findViewById(R.id.register_verify_code);
		passwordText = (EditText) findViewById(R.id.register_password);
		verifyCodeText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enables commit only with at least 6 trimmed code characters and at least 8
				// password characters. A short code disables the button; a short password returns
				// and leaves the button state to the password watcher.
				if (verifyCodeText.getText().toString().trim().length() < 6) {
					register_commit.setBackgroundResource(R.drawable.shape_rc_gray);
					register_commit.setOnClickListener(null);
				} else {
					if (passwordText.getText().toString().trim().length() < 8) {
						return;
					} else {
						register_commit.setBackgroundResource(R.drawable.selector_bule_button);
						register_commit.setOnClickListener(RegistActivity.this);
					}

				}
			}
		});
		passwordText.addTextChangedListener(new PasswordTextWatcher(passwordText) {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				super.beforeTextChanged(s, start, count, after);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
				// Mirrors the code watcher: under 8 password characters disables commit, and 8 or
				// more enables it only when the code has at least 6 characters.
				if (passwordText.getText().toString().trim().length() < 8) {
					register_commit.setBackgroundResource(R.drawable.shape_rc_gray);
					register_commit.setOnClickListener(null);
				} else {
					if (verifyCodeText.getText().toString().trim().length() < 6) {
						return;
					} else {
						register_commit.setBackgroundResource(R.drawable.selector_bule_button);
						register_commit.setOnClickListener(RegistActivity.this);
					}
				}
			}
		});

		password_visible = (CheckBox) findViewById(R.id.password_visible);
		password_visible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 129 is TYPE_CLASS_TEXT plus TYPE_TEXT_VARIATION_PASSWORD (1 + 128), which masks
				// the text; 144 is the TYPE_TEXT_VARIATION_VISIBLE_PASSWORD value, which shows it.
				// After each switch the cursor is moved to the end of the text.
				if (isChecked) {
					// 输入文本不可见
					passwordText.setInputType(129);
					password_visible.setText("显示");
					passwordText.setTextColor(Color.parseColor("#cccccc"));
					passwordText.setSelection(passwordText.getText().length());
				} else {
					// 输入文本可见
					passwordText.setInputType(144);
					password_visible.setText("隐藏");
					passwordText.setTextColor(Color.parseColor("#0099ff"));
					passwordText.setSelection(passwordText.getText().length());
				}
			}
		});
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("checkCaptcha".equals(action)) {
				String password = passwordText.getText().toString().trim();
				// Rechecks the password as non-empty and at least 6 characters; the commit button
				// already requires 8.
				if (!TextUtils.isEmpty(password) && password.length() >= 6) {
					if (registType.equals("0")) {
						Intent intent = new Intent(this, BriefPersonInfo.class);
						intent.putExtra("phone", telephoneText);
						// With a verified invite code, the intent carries inviteCode "1" plus the
						// code under "code". Otherwise inviteCode holds the field as read on
						// commit, which is empty on this path.
						if(isInvite){
							intent.putExtra("inviteCode","1");
							intent.putExtra("code", invite_code.getText().toString().trim());
							intent.putExtra("password", password);
						}else{
							intent.putExtra("inviteCode", inviteCode);
							intent.putExtra("password", password);
						}
						startActivity(intent);
					} else if (registType.equals("1")) {
						Intent intent = new Intent(this, BriefCompanyInfo.class);
						intent.putExtra("phone", telephoneText);
						intent.putExtra("password", password);
						startActivity(intent);
					}
				} else {
					Toast.makeText(RegistActivity.this, "密码长度不符合要求", Toast.LENGTH_SHORT).show();
				}
			} else if ("sendSMS".equals(action)) {
				// Each successful resend starts a new CountDowner, whose constructor disables the
				// control again and whose count restarts at 90.
				countDowner = new CountDowner(COUNTDOWNTIME * 1000, 1000);
				countDowner.start();
			} else if ("checkInCode".equals(action)) {
				
				// Only a resultKey of "true" continues to checkCaptcha; any other value leaves the
				// user here with no message from this method.
				if(result.resultKey.toString().equals("true")){
					isInvite = true;
					MyAsyncTask myTask = new MyAsyncTask(RegistActivity.this, "checkCaptcha");
					String params = "?mobile=" + telephoneText + "&type=" + "1" + "&messageCode=" + verifyCodeText.getText().toString().trim();
					myTask.execute(params);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.register_send_code:
			MyAsyncTask myTask = new MyAsyncTask(RegistActivity.this, "sendSMS");
			// type=1 matches the type sent with checkCaptcha.
			String params = "?mobile=" + telephoneText + "&type=" + "1";
			myTask.execute(params);
			break;
		case R.id.register_commit:
			password = passwordText.getText().toString().trim();
			Pattern listPattern = Pattern.compile("(?i)[a-z]");
			Matcher listMatcher = listPattern.matcher(password);
			if (listMatcher.find()) {
				Pattern listPattern0 = Pattern.compile("(?i)[0-9]");
				Matcher listMatcher0 = listPattern0.matcher(password);
				if (!listMatcher0.find()) {
					Toast.makeText(RegistActivity.this, "密码不能为纯字母", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Toast.makeText(RegistActivity.this, "密码不能为纯数字", Toast.LENGTH_SHORT).show();
				return;
			}
			// An empty invite code skips validation and goes straight to checkCaptcha. A non-empty
			// code under 5 characters, such as "1234", is rejected. A code of 5 or more goes to
			// checkInCode, whose success chains into checkCaptcha.
			inviteCode = invite_code.getText().toString().trim();
			if (!TextUtils.isEmpty(inviteCode)) {
				if (inviteCode.length() < 5) {
					Toast.makeText(RegistActivity.this, "邀请码位数不少于5位", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// 验证邀请码的正确性
					MyAsyncTask myTask1 = new MyAsyncTask(RegistActivity.this, "checkInCode");
					String params1 = "?inCode=" + inviteCode;
					myTask1.execute(params1);
				}
			} else{
				MyAsyncTask myTask2 = new MyAsyncTask(RegistActivity.this, "checkCaptcha");
				String params2 = "?mobile=" + telephoneText + "&type=" + "1" + "&messageCode=" + verifyCodeText.getText().toString().trim();
				myTask2.execute(params2);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled so that no later tick updates this activity's views.
		if (countDowner != null) {
			countDowner.cancel();
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * @ClassName: CountDowner
	 * @info: 发送验证码倒计时
	 * 
	 */
	public final class CountDowner extends CountDownTimer {
		/**
		 * Counts on its own rather than from millisUntilFinished. It starts at COUNTDOWNTIME for
		 * each instance, and every tick lowers it and shows it with "s", so the first tick shows
		 * "89s".
		 */
		private int mTime = COUNTDOWNTIME;
		public CountDowner(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			sendVerifyCode.setEnabled(false);
		}

		public void onTick(long millisUntilFinished) {
			mTime--;
			sendVerifyCode.setText(mTime + "s");
		}

		/**
		 * Restores the label 获取 and re-enables the control so another code can be requested.
		 */
		public void onFinish() {
			sendVerifyCode.setText("获取");
			sendVerifyCode.setEnabled(true);
		}
	}
}
