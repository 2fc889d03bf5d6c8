/*
 * Collects a company name, contact name, contact phone and sex choice for a user whose mobile
 * number and password arrive as intent extras, then submits them as one registration request.
 * Three text watchers share one rule: the complete button gets the blue background and a click
 * listener only once company and name have at least two trimmed characters and the phone at least
 * eleven. onClick sends the request through MyAsyncTask tagged "registerInfo", and onPostExecute
 * opens LoginActivity when that tag succeeds.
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
import com.mivara.struggleboys.util.Result;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BriefCompanyInfo extends BaseBizActivity implements View.OnClickListener {

	private RadioButton rb_boy;
	private RadioButton rb_gril;
	private RadioButton rb_private;
	private EditText et_company;
	private EditText et_name;
	private EditText et_phone;
	/**
	 * Mobile number from the "phone" extra; it is sent as the mobile parameter, apart from the
	 * contact phone typed into et_phone.
	 */
	private String telephoneText;
	private Button bt_complete;

	/**
	 * Strips digits, the space and the listed ASCII and full-width punctuation; inside the class,
	 * \\+-= also forms the range from '+' to '='. Example: "AB-1 Co." becomes "ABCo".
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {

		String regEx = "[!@#$%^&*.~/\\{\\}|()'\"?><,.`\\+-=_\\[\\]:;0-9！“”，。：；？~`¥\\-—、￥ ]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(str).replaceAll("");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_brief_company);
		telephoneText = getIntent().getStringExtra("phone");
		initializeViews();
	}

	private void initializeViews() {
		TextView tv_title = (TextView) findViewById(R.id.title_middle_text);
		tv_title.setText("公司信息");

		findViewById(R.id.title_left_image).setOnClickListener(this);

		et_company = (EditText) findViewById(R.id.et_company);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);

		rb_private = (RadioButton) findViewById(R.id.rb_private);
		rb_boy = (RadioButton) findViewById(R.id.rb_boy);
		rb_gril = (RadioButton) findViewById(R.id.rb_gril);
		// With this default selected, onClick sends sex "3".
		rb_private.setChecked(true);

		// No listener is set here, so the button does nothing until a watcher attaches one.
		bt_complete = (Button) findViewById(R.id.bt_complete);

		et_company.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Calling setText from inside onTextChanged fires this watcher again; that pass
				// finds nothing to strip, so the equals check ends the cycle, and setSelection
				// puts the cursor after the filtered text.
				String temp = et_company.getText().toString();
				String tp = stringFilter(temp.toString());
				if (!temp.equals(tp)) {
					et_company.setText(tp);
					et_company.setSelection(tp.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A too-short company always disables the button; a long enough one enables it
				// only if name and phone also pass, and otherwise leaves the button as it was.
				// Example: "Ab", "Li" and an eleven-digit phone enable it.
				if (et_company.getText().toString().trim().length() < 2) {
					bt_complete.setBackgroundResource(R.drawable.shape_rc_gray);
					bt_complete.setOnClickListener(null);
				} else if (!TextUtils.isEmpty(et_name.getText().toString()
						.trim())
						&& et_name.getText().toString().trim().length() >= 2
						&& !TextUtils.isEmpty(et_phone.getText().toString()
								.trim())
						&& et_phone.getText().toString().trim().length() >= 11) {
					bt_complete
							.setBackgroundResource(R.drawable.selector_bule_button);
					bt_complete.setOnClickListener(BriefCompanyInfo.this);
				}

			}
		});

		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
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
				// Same rule as the company watcher, with company and name swapped.
				if (et_name.getText().toString().trim().length() < 2) {
					bt_complete.setBackgroundResource(R.drawable.shape_rc_gray);
					bt_complete.setOnClickListener(null);
				} else if (!TextUtils.isEmpty(et_company.getText().toString()
						.trim())
						&& et_company.getText().toString().trim().length() >= 2
						&& !TextUtils.isEmpty(et_phone.getText().toString()
								.trim())
						&& et_phone.getText().toString().trim().length() >= 11) {
					bt_complete
							.setBackgroundResource(R.drawable.selector_bule_button);
					bt_complete.setOnClickListener(BriefCompanyInfo.this);
				} 

			}
		});

		// Phone input is not filtered; only the eleven-character gate applies.
		et_phone.addTextChangedListener(new TextWatcher() {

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
				if (et_phone.getText().toString().trim().length() < 11) {
					bt_complete.setBackgroundResource(R.drawable.shape_rc_gray);
					bt_complete.setOnClickListener(null);
				} else if (!TextUtils.isEmpty(et_company.getText().toString()
						.trim())
						&& et_company.getText().toString().trim().length() >= 2
						&& !TextUtils
								.isEmpty(et_name.getText().toString().trim())
						&& et_name.getText().toString().trim().length() >= 2 ) {
					bt_complete
							.setBackgroundResource(R.drawable.selector_bule_button);
					bt_complete.setOnClickListener(BriefCompanyInfo.this);
				}

			}
		});
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);

		// Only a successful "registerInfo" reply acts here; FLAG_ACTIVITY_CLEAR_TOP clears the
		// activities above an existing LoginActivity in the task.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("registerInfo".equals(action)) {
				Intent intent = new Intent(BriefCompanyInfo.this,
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
			String companyText = et_company.getText().toString().trim();
			String nameText = et_name.getText().toString().trim();
			String phoneText = et_phone.getText().toString().trim();
			// The boy button maps to "0", the second button to "1", and anything else to "3".
			String userSex = "";
			if (rb_boy.isChecked()) {
				userSex = "0";
			} else if (rb_gril.isChecked()) {
				userSex = "1";
			} else {
				userSex = "3";
			}
			// 完善注册信息
			String params = "?mobile=" + telephoneText + "&companyName="
					+ companyText + "&personName=" + nameText + "&sex="
					+ userSex + "&personTel=" + phoneText
					+ "&userType=1&password="+getIntent().getStringExtra("password");
			// The query carries the "phone" and "password" extras plus the trimmed form values,
			// with userType fixed at 1.
			new MyAsyncTask(BriefCompanyInfo.this, "registerInfo")
					.execute(params);
			break;
		default:
			break;
		}
	}

}
