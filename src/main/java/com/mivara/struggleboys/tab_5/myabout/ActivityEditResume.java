/*
 * Edits one basic resume field (code 1, 2, 6, 8, 9 or 10 in the launching intent) and returns it
 * to the caller with result code 101. findViews sets the length cap and input type for that code
 * and loads the current value. onClick validates the text for the same code: by length range, by a
 * mobile-number pattern, or by an email pattern.
 */
package com.mivara.struggleboys.tab_5.myabout;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ActivityEditResume extends BaseBizActivity implements
		View.OnClickListener {

	private TextView tvTitle;
	private ImageView imgBack;
	private EditText editText;// 公共输入框
	private String content, title;
	/**
	 * Selects both the input limits in findViews and the check in onClick; a code outside the
	 * listed cases is never accepted.
	 */
	private int code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_info);
		findViews();
	}

	/**
	 * 获取view
	 */
	private void findViews() {
		imgBack = (ImageView) findViewById(R.id.title_left_image);
		imgBack.setOnClickListener(this);
		TextView middleText = (TextView) findViewById(R.id.title_middle_text);
		TextView rightText = (TextView) findViewById(R.id.title_right_text);
    	editText = (EditText) findViewById(R.id.et_info);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("确定");
		rightText.setOnClickListener(this);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		code = intent.getIntExtra("code", 0);
		middleText.setText(title);

		switch(code){
			case 1:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
				break;
			case 2:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				break;
			case 6:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				break;
			case 8:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
				break;
			case 9:
				// Brings up a numeric keyboard; the 11-character cap matches the length of the
				// phone pattern.
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
				break;
			case 10:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
				break;
		}


		content = intent.getStringExtra("content");
		// The "content" extra must be present, because equals is called on it directly. Only the
		// Chinese placeholder is cleared here.
		if (content.equals("未填写")) {
			editText.setText("");
			editText.setSelection(0);
		} else {
			editText.setText(content);
			editText.setSelection(content.length());			
		}
	}

	@Override
	public void onClick(View v) {
		String str = stringFilter(editText.getText().toString());
		int length = str.length();    //得到edittxt里面的所有字，包括空格和换行
		Intent intent = new Intent();
		boolean flag = false;
		switch (v.getId()) {

		case R.id.title_left_image:
			finish();
			break;

		case R.id.title_right_text:
			switch (code) {
			case 1:
				if (length <= 15&& length >= 1 ) {
					flag = true;
				} else {
					Utils.shortToast(this, "简历名字不能少于1个字，不能超过15个字符");
				}
				break;
			case 2:
				if (length <= 20 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "姓名不能少于2个字，不能超过20个字符");
				}
				break;
			case 6:
				if (length <=20 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "期望职位不能少于2个字，不能超过20个字符");
				}
				break;
			case 8:
				// Returns the raw text, keeping &, ? and ？, while the length check below still
				// uses the filtered count.
				str = editText.getText().toString();
				if (length <=50 && length >= 2) {
					flag = true;
				} else {
					flag = false;
					Utils.shortToast(this, "地址不能少于2个字，不能超过50个字符");
				}
				break;
			case 9:
				// Trims the raw text for the pattern check, but the length test uses the untrimmed
				// filtered text. For example, "13812345678" passes, and "1381234567" fails the
				// pattern.
				str = editText.getText().toString().trim();
				if (length <= 11) {					
					if (isPhoneNums(str)) {
						flag = true;
					}else{
						flag = false;
						Utils.shortToast(this, "请输入有效的手机号");
					}
				} else {
					Utils.shortToast(this, "联系方式不能超过11个字符");
				}
				break;
			case 10:
				// Only the pattern decides the outcome; there is no separate length check beyond
				// the 50-character cap.
				str = editText.getText().toString().trim();
				if (isEmail(str)) {
					flag = true;
				} else {
					Utils.shortToast(this, "邮箱无效");
				}
				break;
			}
			
			if (flag) {
				// The caller reads "str" and "code" from a result with code 101.
				intent.putExtra("str", str);
				intent.putExtra("code", code);
				setResult(101, intent);
				finish();
			}
			break;
		}
	}

	/**
	 * 验证手机输入是否正确
	 * 
	 * @param phoneNums
	 * @return
	 */
	public boolean isPhoneNums(String phoneNums) {
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// Requires the whole string to be 11 digits starting with 1 followed by 3 to 9.
		return phoneNums.matches(telRegex);
	}

	/**
	 * 验证邮箱是否有效
	 * 
	 * @param email
	 * @return
	 */
	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 验证字符串是否包含非法字符
	 * 
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public String stringFilter(String str) throws PatternSyntaxException {
		// 验证字符串是否包含非法字符,替换为空
		String regEx = "[&?？]";
		// Removes each &, ? and ？ rather than rejecting the text: "a?b" returns "ab".
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

}
