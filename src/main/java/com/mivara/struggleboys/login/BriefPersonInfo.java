/*
 * Collects a nickname, sex choice and birthday for a user whose mobile number and password arrive
 * as intent extras, then submits them as a registration request with userType 0. The name watcher
 * filters input and enables the complete button once the trimmed name has two characters. The
 * birthday field opens a date picker whose listener writes the chosen date as yyyy-MM-dd. onClick
 * checks that date and sends the request tagged "registerInfo", and onPostExecute opens
 * LoginActivity on success.
 */
package com.mivara.struggleboys.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimeListener;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimePicker;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BriefPersonInfo extends BaseBizActivity implements View.OnClickListener {

	private RadioButton rb_boy;
	private RadioButton rb_gril;
	private RadioButton rb_private;
	private EditText et_name;
	private EditText et_birthday;
	private Button bt_complete;
	private String telephoneText;

	/**
	 * Uses the same pattern as the formatter in onClick, so the birthday and today's date reach
	 * Utils.getTimeDiff in one format.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
	private SlideDateTimeListener listener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			et_birthday.setText(mFormatter.format(date));
		}

		// Cancelling does nothing, so any earlier birthday stays in the field.
		@Override
		public void onDateTimeCancel() {
		}
	};

	/**
	 * Same filter as the company form: "Li 2" becomes "Li".
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {

		String regEx = "[!@#$%^&*.~/\\{\\}|()'\"?><,.`\\+-=_\\[\\]:;0-9！“”，。：；？~`¥\\-—、￥ ]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(str).replaceAll("");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_brief_perison);
		telephoneText = getIntent().getStringExtra("phone");
		initializeViews();
	}

	private void initializeViews() {
		TextView tv_title = (TextView) findViewById(R.id.title_middle_text);
		tv_title.setText("个人资料");

		findViewById(R.id.title_left_image).setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		bt_complete = (Button) findViewById(R.id.bt_complete);
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Writing back from onTextChanged re-enters this watcher; the second pass sees no
				// change and stops.
				String temp = et_name.getText().toString();
				String tp = stringFilter(temp.toString());
				if (!temp.equals(tp)) {
					et_name.setText(tp);
					et_name.setSelection(tp.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the name length gates the button here; the birthday is checked in onClick
				// instead.
				if (et_name.getText().toString().trim().length() < 2) {
					bt_complete.setBackgroundResource(R.drawable.shape_rc_gray);
					bt_complete.setOnClickListener(null);
				} else {
					bt_complete
							.setBackgroundResource(R.drawable.selector_bule_button);
					bt_complete.setOnClickListener(BriefPersonInfo.this);
				}

			}
		});
		rb_private = (RadioButton) findViewById(R.id.rb_private);
		rb_boy = (RadioButton) findViewById(R.id.rb_boy);
		rb_gril = (RadioButton) findViewById(R.id.rb_gril);
		rb_private.setChecked(true);
		et_birthday = (EditText) findViewById(R.id.et_birthday);
		et_birthday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker always opens at today's date, not at a date chosen earlier.
				new SlideDateTimePicker.Builder(getSupportFragmentManager())
						.setListener(listener).setInitialDate(new Date())
						.build().show();
			}
		});
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);

		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("registerInfo".equals(action)) {
				Intent intent = new Intent(BriefPersonInfo.this,
						LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.bt_complete:
			String nameText = et_name.getText().toString().trim();
			String userSex = "";
			// The default option maps to "3", the boy button to "0" and the remaining button to
			// "1".
			if (rb_private.isChecked()) {
				userSex = "3";
			} else if (rb_boy.isChecked()) {
				userSex = "0";
			} else {
				userSex = "1";
			}
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);
			// The request goes out only when a birthday is set and the value from
			// Utils.getTimeDiff for that birthday and today, parsed as an integer, is at least
			// zero; otherwise a toast is shown and nothing is sent.
			if (!TextUtils.isEmpty(et_birthday.getText().toString().trim())
					&& Integer.parseInt(Utils.getTimeDiff(et_birthday.getText()
							.toString().trim(), str)) >= 0) {
				// 完善注册信息
				String params = "?mobile="
						+ telephoneText
						+ "&nickName="
						+ nameText
						+ "&sex="
						+ userSex
						+ "&birthDate="
						+ et_birthday.getText().toString().trim()
						+ "&userType=0&password="
						+ getIntent().getStringExtra("password");
				// The branch depends on the "inviteCode" extra, but the value appended as
				// codeResult is the "code" extra.
				if (!TextUtils.isEmpty(getIntent().getStringExtra("inviteCode"))) {
					new MyAsyncTask(BriefPersonInfo.this, "registerInfo")
							.execute(params + "&codeResult="
									+ getIntent().getStringExtra("code"));
				} else {
					new MyAsyncTask(BriefPersonInfo.this, "registerInfo")
							.execute(params);
				}

			} else {
				Utils.shortToast(this, "请选择正确的出生日期");
			}
			break;
		default:
			break;
		}
	}

}
