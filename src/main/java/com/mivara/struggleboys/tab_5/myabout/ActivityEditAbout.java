/*
 * Edits one text value for a profile or resume section; the integer code in the launching intent
 * selects which limits and checks apply. findViews reads the intent extras and sets the length
 * cap, counter, line mode and starting text for that code. onClick strips some characters, checks
 * the length range for the same code, and then takes one of two paths. It either returns the text
 * with result code 101, or, in edit mode, rewrites one entry of a comma-joined list and sends it
 * to the server. onPostExecute closes the screen once that request succeeds.
 */
package com.mivara.struggleboys.tab_5.myabout;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ActivityEditAbout extends BaseBizActivity implements
		View.OnClickListener {

	private TextView tvTitle, tv_input, tv_inputZong;
	private ImageView imgBack;
	private LinearLayout lineCountNum;
	private EditText editText;// 公共输入框

	private String content, title, resumeId;
	/**
	 * code drives both the setup in findViews and the validation in onClick; index is the position
	 * in schoolStr to replace and is read only in edit mode.
	 */
	private int code, index;
	/**
	 * When true, onClick replaces one entry of schoolStr and posts it for codes 17 and 18 instead
	 * of handing the text back to the caller.
	 */
	private Boolean editFlag;
	private String schoolStr;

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
		lineCountNum = (LinearLayout) findViewById(R.id.lineCountNum);
		lineCountNum.setVisibility(View.VISIBLE);
		tv_input = (TextView) findViewById(R.id.tv_input);
		tv_inputZong = (TextView) findViewById(R.id.tv_inputZong);
		TextView middleText = (TextView) findViewById(R.id.title_middle_text);
		TextView rightText = (TextView) findViewById(R.id.title_right_text);
    	editText = (EditText) findViewById(R.id.et_info);
    	// Keeps tv_input showing the current character count, so with the "/N" set below the
    	// counter reads for example "12/20".
    	editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Counts UTF-16 chars, the same unit InputFilter.LengthFilter caps, so the counter
				// never exceeds the denominator.
				String number=editText.getText().toString().length()+"";
				tv_input.setText(number);
			}
		});
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("确定");
		rightText.setOnClickListener(this);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		code = intent.getIntExtra("code", 0);
		content = intent.getStringExtra("content");
		editFlag = intent.getBooleanExtra("editFlag", false);
		// resumeId, schoolStr and index are read only in edit mode; otherwise they stay null and
		// 0, and onClick touches them only under the same flag.
		if (editFlag) {
			resumeId = intent.getStringExtra("resumeId");
			schoolStr = intent.getStringExtra("schoolStr");
			index= intent.getIntExtra("index", 0);
		}
		middleText.setText(title);
		// These codes take long text (limits of 50 or 500), so the field is allowed to wrap over
		// several lines.
		if (code==6||code==12||code==13||code==14||code==15||code==16|| code==19) {
			editText.setSingleLine(false);
		}

		// Each case caps typing at the limit that onClick later checks and sets the matching
		// denominator. A code with no case, such as 0, gets no cap and keeps the layout's own
		// denominator text.
		switch(code){
			case 1:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				tv_inputZong.setText("/20");
				break;
			case 2:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
				tv_inputZong.setText("/50");
				break;
			case 3:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
				tv_inputZong.setText("/12");
				break;
			case 4:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				tv_inputZong.setText("/20");
				break;
			case 5:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
				tv_inputZong.setText("/30");
				break;
			case 6:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
				tv_inputZong.setText("/500");
				break;
			case 7:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				tv_inputZong.setText("/20");
				break;
			case 8:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				tv_inputZong.setText("/20");
				break;
			case 9:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
				tv_inputZong.setText("/10");
				break;
			case 10:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
				tv_inputZong.setText("/10");
				break;
			case 11:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				tv_inputZong.setText("/20");
				break;
			case 12:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
				tv_inputZong.setText("/500");
				break;
			case 14:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
				tv_inputZong.setText("/50");
				break;
			case 15:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
				tv_inputZong.setText("/50");
				break;
			case 16:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
				tv_inputZong.setText("/50");
				break;
			case 17:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				tv_inputZong.setText("/20");
				break;
			case 18:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				tv_inputZong.setText("/20");
				break;
			case 19:
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
				tv_inputZong.setText("/500");
				break;
			default:
				break;
		}
		// Both placeholder strings count as empty, so the field starts blank; any other text is
		// loaded with the cursor at its end.
		if (!TextUtils.isEmpty(content)) {
			if (content.equals("未填写")||content.equals("Not filled")) {
				editText.setText("");
				editText.setSelection(0);
			} else {
				editText.setText(content);
				editText.setSelection(content.length());
			}
		} else {
			editText.setText("");
			editText.setSelection(0);
		}
	}

	@Override
	public void onClick(View v) {
		// Length is measured after &, ? and ？ are removed. For example, "a?" becomes "a" with
		// length 1, which fails the minimum of 2 for code 1.
		String str = stringFilter(editText.getText().toString());
		int length = str.length();
		Intent intent = new Intent();
		boolean flag = false;
		switch (v.getId()) {

		case R.id.title_left_image:
			finish();
			break;

		case R.id.title_right_text:
			switch (code) {
			case 1:
				// Both bounds are inclusive: 2 to 20 characters pass.
				if (length <=20 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "学校名称不能少于2个字，不能超过20个字符");
				}
				break;
			case 2:
				flag = true;
				break;
			case 3:
				if (length <=12 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "学历不能少于2个字，不能超过12个字符");
				}
				break;
			case 4:
				if (length <= 20 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "培训机构名称不能少于2个字，不能超过20个字符");
				}
				break;
			case 5:
				if (length <= 30 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "培训内容不能少于2个字，不能超过30个字符");
				}
				break;
			case 6:
				// Cases 6, 7, 11, 12, 16 and 19 re-read the raw text, so the returned text keeps
				// &, ? and ？, and the length check counts them.
				str = editText.getText().toString();
				length = str.length();
				if (length <= 500 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "培训描述不能少于2个字，不能超过500个字符");
				}
				break;
			case 7:
				str = editText.getText().toString();
				length = str.length();
				if (length <= 20 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "公司名称不能少于2个字，不能超过20个字符");
				}
				break;
			case 8:
				if (length <= 20 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "职位不能少于2个字，不能超过20个字符");
				}
				break;
			case 9:
				// Takes the raw text and accepts it at any length, including empty.
				str = editText.getText().toString();
				flag = true;
				break;
			case 10:
				if (length <= 10 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "公司性质不能少于2个字，不能超过10个字符");
				}
				break;
			case 11:
				str = editText.getText().toString();
				length = str.length();
				if (length <= 20 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "公司规模不能少于2个字，不能超过20个字符");
				}
				break;
			case 12:
				str = editText.getText().toString();
				length = str.length();
				if (length <= 500 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "工作描述不能少于2个字，不能超过500个字符");
				}
				break;
			case 13:
				break;
			case 14:
				if (length <= 50 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "证书不能少于2个字，不能超过50个字符");
				}
				break;
			case 15:
				if (length <= 50 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "语言不能少于2个字，不能超过50个字符");
				}
				break;
			case 16:
				str = editText.getText().toString();
				length = str.length();
				if (length <= 50 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "特长不能少于2个字，不能超过50个字符");
				}
				break;
			case 17:
				if (length <= 20 && length >= 2) {
					flag = true;
					// Commas become full-width commas after validation, because schoolStr is split
					// and joined on ASCII commas below, and a typed comma would otherwise turn one
					// entry into two.
					str  = stringFilterDou(str);
				} else {
					Utils.shortToast(this, "学校奖励不能少于2个字，不能超过20个字符");
				}
				break;
			case 18:
				if (length <= 20 && length >= 2) {
					flag = true;
					str  = stringFilterDou(str);
				} else {
					Utils.shortToast(this, "校内职务不能少于2个字，不能超过20个字符");
				}
				break;
			case 19:
				str = editText.getText().toString();
				length = str.length();
				if (length <= 500 && length >= 2) {
					flag = true;
				} else {
					Utils.shortToast(this, "自我评价不能少于2个字，不能超过500个字符");
				}
				break;
			}
			
			if (flag) {
				if (editFlag) {
					// Needs schoolStr from the intent, and index must fall inside its entries. For
					// example, "A,B,C" with index 1 and str "X" rejoins as "A,X,C". String.split
					// drops trailing empty entries, so "A,B," yields two entries.
					String [] s = schoolStr.split(",");					
					s[index] = str;
					String bb="";
					for (int i = 0; i < s.length; i++) {
						if (i == 0) {
							bb = s[i];
						}else{
							bb += ","+s[i];
						}
					}
					// The value is concatenated into a query string, which is why & and ? are
					// stripped first: they would otherwise end the value or start another
					// parameter. The screen stays open until onPostExecute sees the reply.
					if (code == 17) {
						String params = "?resumePid=" + resumeId
								+ "&schoolAwards=" + bb;
						// resumePid 简历ID ; schoolAwards 学校奖励
						new MyAsyncTask(this, "updSchoolAwards", true)
								.execute(params);
					}
					if (code == 18) {
						String params = "?resumePid=" + resumeId
								+ "&schoolPosition=" + bb;
						// resumePid 简历ID ; schoolPosition 校内职务
						new MyAsyncTask(this, "updSchoolPosition", true)
								.execute(params);
					}
					
				}else{				
					// The caller reads "str" and "code" from a result with code 101.
					intent.putExtra("str", str);
					intent.putExtra("code", code);
					setResult(101, intent);
					finish();
				}
			}
			break;
		}
	}

	@Override
	public void onPostExecute(String action, Result result) {
		// Runs the base activity's handling before checking this screen's actions.
		super.onPostExecute(action, result);
		Intent intent = new Intent();
		if ("updSchoolAwards".equals(action)) {
			// Only a success code closes the screen. The result carries the code and editCode but
			// no text, and on failure the activity stays open.
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				intent.putExtra("code", code);
				intent.putExtra("editCode", true);
				setResult(101, intent);
				finish();
			}
		}
		if ("updSchoolPosition".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				intent.putExtra("code", code);
				intent.putExtra("editCode", true);
				setResult(101, intent);
				finish();
			}
		}
	}

	/**
	 * 验证手机输入是否正确
	 * 
	 * @param phoneNums
	 * @return
	 */
	public boolean isPhoneNums(String phoneNums) {
		// For example, "13812345678" matches and "12812345678" does not; matches() requires the
		// whole string, so exactly 11 digits.
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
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
		// Deletes each occurrence rather than rejecting the text: "a&b?c？" returns "abc".
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	/**
	 * 将英文逗号替换为中文逗号
	 * 
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public String stringFilterDou(String str) throws PatternSyntaxException {
		String regEx = ",";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		// For example, "x,y" returns "x，y".
		return m.replaceAll("，");
	}

}
