/*
 * Edits one text field of a company profile for EditCompanyInfo. The first non-null extra, checked
 * in the fixed order "semple", "name", "signature", "net", "mail", "info", picks the field. The
 * same order sets the title and length cap in initializeViews and picks the check and result code
 * in onClick. On confirm, the trimmed text goes back under "result" with codes 11 to 16; the back
 * arrow just finishes.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInfo extends BaseBizActivity implements View.OnClickListener {
	private EditText et_info;
	private String info;
	/**
	 * Launch intent kept so that onClick can repeat the same extra checks.
	 */
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_com);
		intent = getIntent();
		// Only one key is expected; if several are set, the earliest in this chain wins here and
		// in the later chains.
		if (intent.getStringExtra("semple") != null) {
			info = intent.getStringExtra("semple");
		} else if (intent.getStringExtra("name") != null) {
			info = intent.getStringExtra("name");
		} else if (intent.getStringExtra("signature") != null) {
			info = intent.getStringExtra("signature");
		} else if (intent.getStringExtra("net") != null) {
			info = intent.getStringExtra("net");
		} else if (intent.getStringExtra("mail") != null) {
			info = intent.getStringExtra("mail");
		} else if (intent.getStringExtra("info") != null) {
			info = intent.getStringExtra("info");
		}
		initializeViews();
	}

	private void initializeViews() {
		TextView middleText = (TextView) findViewById(R.id.title_middle_text);
		ImageView title_left_image = (ImageView) findViewById(R.id.title_left_image);
		TextView rightText = (TextView) findViewById(R.id.title_right_text);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("确定");
		rightText.setOnClickListener(this);
		title_left_image.setOnClickListener(this);
		et_info = (EditText) findViewById(R.id.et_info);
		if (intent.getStringExtra("semple") != null) {
			middleText.setText("公司简称");
			et_info.setText(info);
			// Maximum lengths are 8 for the short name, 25 for the full name and 20 for the
			// signature, all single-line; the website (50), email (30) and intro (250) stay
			// multi-line.
			et_info.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					8) });
			et_info.setSingleLine();
		} else if (intent.getStringExtra("name") != null) {
			middleText.setText("公司全称");
			et_info.setText(info);
			et_info.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					25) });
			et_info.setSingleLine();
		} else if (intent.getStringExtra("signature") != null) {
			middleText.setText("个性签名");
			et_info.setText(info);
			et_info.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					20) });
			et_info.setSingleLine();
		} else if (intent.getStringExtra("net") != null) {
			middleText.setText("公司网址");
			et_info.setText(info);
			et_info.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					50) });
		} else if (intent.getStringExtra("mail") != null) {
			middleText.setText("公司邮箱");
			et_info.setText(info);
			et_info.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					30) });
		} else if (intent.getStringExtra("info") != null) {
			middleText.setText("公司简介");
			et_info.setText(info);
			et_info.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					250) });
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.title_right_text:
			// Here "intent" is still the launch-intent field; the Intent declared inside each
			// branch is a new reply that shadows it only within that block.
			if (intent.getStringExtra("semple") != null) {
				// Minimum trimmed lengths are 2 for the short name, full name and signature, 8 for
				// the website and 10 for the intro; input that is too short shows a toast and
				// keeps the screen open. For example, "  ab " trims to "ab" and passes for the
				// short name.
				if (TextUtils.isEmpty(et_info.getText().toString().trim())
						|| et_info.getText().toString().trim().length() < 2) {
					Utils.shortToast(EditInfo.this, "公司简称不少于2个字符");
				} else {
					Intent intent = new Intent();
					intent.putExtra("result", et_info.getText().toString()
							.trim());
					// 11 is the code EditCompanyInfo maps to the short name; codes 12 to 16 below
					// follow the same pairing.
					setResult(11, intent);
					finish();
				}
			} else if (intent.getStringExtra("name") != null) {
				if (TextUtils.isEmpty(et_info.getText().toString().trim())
						|| et_info.getText().toString().trim().length() < 2) {
					Utils.shortToast(EditInfo.this, "公司全称不少于2个字符");
				} else {
					Intent intent = new Intent();
					intent.putExtra("result", et_info.getText().toString()
							.trim());
					setResult(12, intent);
					finish();
				}

			} else if (intent.getStringExtra("signature") != null) {
				if (TextUtils.isEmpty(et_info.getText().toString().trim())
						|| et_info.getText().toString().trim().length() < 2) {
					Utils.shortToast(EditInfo.this, "个性签名不少于2个字符");
				} else {
					Intent intent = new Intent();
					intent.putExtra("result", et_info.getText().toString()
							.trim());
					setResult(13, intent);
					finish();
				}
			} else if (intent.getStringExtra("net") != null) {
				if (TextUtils.isEmpty(et_info.getText().toString().trim())
						|| et_info.getText().toString().trim().length() < 8) {
					Utils.shortToast(EditInfo.this, "公司网址不少于8个字符");
				} else {
					Intent intent = new Intent();
					intent.putExtra("result", et_info.getText().toString()
							.trim());
					setResult(14, intent);
					finish();
				}
			} else if (intent.getStringExtra("mail") != null) {
				// The email gets only the pattern check, with no length minimum.
				if (!isEmail(et_info.getText().toString().trim())) {
					Utils.shortToast(EditInfo.this, "邮箱无效");
				} else {
					Intent intent = new Intent();
					intent.putExtra("result", et_info.getText().toString()
							.trim());
					setResult(15, intent);
					finish();
				}
			} else if (intent.getStringExtra("info") != null) {
				if (TextUtils.isEmpty(et_info.getText().toString().trim())
						|| et_info.getText().toString().trim().length() < 10) {
					Utils.shortToast(EditInfo.this, "公司简介不少于10个字符");
				} else {
					Intent intent = new Intent();
					intent.putExtra("result", et_info.getText().toString()
							.trim());
					setResult(16, intent);
					finish();
				}
			}
			break;

		default:
			break;
		}
	}

	// 验证邮箱是否合法
	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}
}
