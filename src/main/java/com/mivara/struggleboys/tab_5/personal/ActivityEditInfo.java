/*
 * Shows the signed-in user's personal profile and sends each edit to the server as an
 * "updIndividualInfo" request. Initial values come from a Result passed in the launching Intent.
 * Text fields open ActivityEdit, degree opens ActivityChoiceDegree, address opens EditAddress, and
 * birthday opens a date picker; sex is changed through a radio group. The fields value and code
 * hold the pending display text and which field it belongs to. They must be set before the request
 * runs, because onPostExecute reads them on success to refresh the matching view.
 */
package com.mivara.struggleboys.tab_5.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimeListener;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimePicker;
import com.mivara.struggleboys.tab_5.company.EditAddress;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 个人信息编辑界面
 * 
 */
public class ActivityEditInfo extends BaseBizActivity implements View.OnClickListener {
	/**
	 * The text from the latest update, shown on success: for degree the full comma-separated
	 * string, for address the four parts joined together.
	 */
	private String value;
	/**
	 * Selects which view onPostExecute refreshes: 1 real name, 2 nickname, 3 signature, 4 phone, 5
	 * email, 6 degree, 7 address, 8 birthday. 0 (no field pending, as for a sex reply) falls to
	 * default, since the radio button already shows the choice.
	 */
	private int code;
	/**
	 * The full degree string whose part after the first comma is displayed; the whole string is
	 * handed to the degree chooser.
	 */
	private String userDegree;
	/**
	 * The address parts are kept separate so they can be passed to EditAddress and sent as four
	 * separate query parameters.
	 */
	private String preProvince, preCity, preDistrict, preAddress;
	private TextView tvTitle, tvNickName, tvRelaName, tvPhone, tvEmail,
			tvBirthday, tvUserDegree, tvUserSignature, tvAddress;
	private RadioGroup rbGroup;
	private RadioButton sexPrivate, sexBoy, sexGril;
	private ImageView imgBack;
	private LinearLayout lineRelaName, lineSex, lineAddress, lineNickName,
			lineQianMing, linePhone, lineEmail, lineBirthday, lineXueLi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_personinfo);
		findViews();
		// This runs after findViews because initData writes into the views that findViews looks
		// up.
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		imgBack = (ImageView) findViewById(R.id.title_left_image);
		tvTitle = (TextView) findViewById(R.id.title_middle_text);
		tvTitle.setText("编辑信息");
		imgBack.setOnClickListener(this);
		tvNickName = (TextView) findViewById(R.id.tv_nickname);
		tvRelaName = (TextView) findViewById(R.id.tv_relaname);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvBirthday = (TextView) findViewById(R.id.tv_birthday);
		tvUserSignature = (TextView) findViewById(R.id.tv_qianming);
		tvEmail = (TextView) findViewById(R.id.tv_email);
		tvUserDegree = (TextView) findViewById(R.id.tv_xueli);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		rbGroup = (RadioGroup) findViewById(R.id.radioGroup);
		sexPrivate = (RadioButton) findViewById(R.id.rb_private);
		sexBoy = (RadioButton) findViewById(R.id.rb_boy);
		sexGril = (RadioButton) findViewById(R.id.rb_gril);
		lineRelaName = (LinearLayout) findViewById(R.id.lineRelaName);
		lineNickName = (LinearLayout) findViewById(R.id.lineNickName);
		lineQianMing = (LinearLayout) findViewById(R.id.lineQianMing);
		lineBirthday = (LinearLayout) findViewById(R.id.lineBirthday);
		lineXueLi = (LinearLayout) findViewById(R.id.lineXueLi);
		linePhone = (LinearLayout) findViewById(R.id.linePhone);
		lineAddress = (LinearLayout) findViewById(R.id.lineAddress);
		lineEmail = (LinearLayout) findViewById(R.id.lineEmail);
		lineRelaName.setOnClickListener(this);
		lineNickName.setOnClickListener(this);
		lineQianMing.setOnClickListener(this);
		lineXueLi.setOnClickListener(this);
		linePhone.setOnClickListener(this);
		lineBirthday.setOnClickListener(this);
		lineAddress.setOnClickListener(this);
		lineEmail.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// If the "result" extra is absent, the views keep their layout defaults and no sex
		// listener is attached, so changing the radio choice sends nothing.
		Result result = (Result) getIntent().getSerializableExtra("result");
		if (result != null) {
			String nickName = result.data1.getString("userNickName");
			String sexNum = result.data1.getString("userSex");
			// An empty sex value is treated as 3, which checks the private button.
			int sex = TextUtils.isEmpty(sexNum) ? 3 : Integer.valueOf(sexNum);
			String phone = result.data1.getString("userMobile");
			String email = result.data1.getString("userEmail");
			String birthday = result.data1.getString("userBirthDate");
			String relaName = result.data1.getString("userRealName");
			String userSignature = result.data1.getString("userSignature");
			userDegree = result.data1.getString("userDegree");
			preProvince = result.data1.getString("preProvince");
			preCity = result.data1.getString("preCity");
			preDistrict = result.data1.getString("preDistrict");
			preAddress = result.data1.getString("preAddress");
			// The parts are joined with no separator, so "A", "B", "C", "D" gives "ABCD"; the
			// placeholder appears only when all four are empty.
			String address = preProvince + preCity + preDistrict + preAddress;
			tvNickName.setText(nickName.equals("") ? "未填写" : nickName);
			tvRelaName.setText(relaName.equals("") ? "未填写" : relaName);
			tvPhone.setText(phone.equals("") ? "未填写" : phone);
			tvBirthday.setText(birthday.equals("") ? "未填写" : birthday);
			tvUserSignature.setText(userSignature.equals("") ? "未填写"
					: userSignature);
			tvEmail.setText(email.equals("") ? "未填写" : email);
			// Only the text after the first comma is displayed, so "x,y" shows "y".
			tvUserDegree.setText(userDegree.equals("") ? "未填写" : userDegree
					.split(",")[1]);
			tvAddress.setText(address.equals("") ? "未填写" : address);
			if (sex == 3) {
				sexPrivate.setChecked(true);
			} else if (sex == 0) {
				sexBoy.setChecked(true);
			} else if (sex == 1) {
				sexGril.setChecked(true);
			}
			// The listener is attached after the saved choice is checked, so restoring that choice
			// does not fire an update request.
			rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int id) {
					String sexValue = null;
					switch (id) {
					case R.id.rb_private:
						sexValue = "3";
						break;
					case R.id.rb_boy:
						sexValue = "0";
						break;
					case R.id.rb_gril:
						sexValue = "1";
						break;
					default:
						break;
					}
					// The sex update keeps its value local and leaves code alone, so a reply to an
					// earlier request still refreshes its own field.
					String pid = UserInfoVo.getUserInfo().userPid;
					String params = "?userPid=" + pid + "&userSex=" + sexValue;
					new MyAsyncTask(ActivityEditInfo.this, "updIndividualInfo", false).execute(params);

				}
			});
		}
	}

	/**
	 * Dates are formatted as year-month-day, so 5 March 1990 becomes "1990-03-05".
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
	private SlideDateTimeListener listener = new SlideDateTimeListener() {
		@Override
		public void onDateTimeSet(Date date) {
			// value and code are set before the request so that a successful reply writes this
			// date into the birthday view.
			value = mFormatter.format(date);
			code = 8;
			String pid = UserInfoVo.getUserInfo().userPid;
			String params = "?userPid=" + pid + "&userBirthDate=" + value;
			new MyAsyncTask(ActivityEditInfo.this, "updIndividualInfo", false).execute(params);
		}

		@Override
		public void onDateTimeCancel() {
		}

	};

	@Override
	public void onClick(View v) {
		// ActivityEdit is the default target for plain text fields. It receives a title, the
		// current text (which may be the placeholder), and a code that it returns with its result.
		Intent intent = new Intent(this, ActivityEdit.class);
		// This is cleared for back and birthday, since neither of them opens an activity for a
		// result.
		boolean flag = true;
		switch (v.getId()) {
		case R.id.title_left_image:
			flag = false;
			ActivityEditInfo.this.finish();
			break;
		case R.id.lineRelaName:
			intent.putExtra("title", "姓名");
			intent.putExtra("content", tvRelaName.getText().toString());
			intent.putExtra("code", 1);
			break;
		case R.id.lineNickName:
			intent.putExtra("title", "昵称");
			intent.putExtra("content", tvNickName.getText().toString());
			intent.putExtra("code", 2);
			break;
		case R.id.lineQianMing:
			intent.putExtra("title", "个性签名");
			intent.putExtra("content", tvUserSignature.getText().toString());
			intent.putExtra("code", 3);
			break;
		case R.id.linePhone:
			intent.putExtra("title", "联系电话");
			intent.putExtra("content", tvPhone.getText().toString());
			intent.putExtra("code", 4);
			break;
		case R.id.lineEmail:
			intent.putExtra("title", "邮箱");
			intent.putExtra("content", tvEmail.getText().toString());
			intent.putExtra("code", 5);
			break;
		case R.id.lineBirthday:
			flag = false;
			// The picker starts at today's date, not at the stored birthday.
			new SlideDateTimePicker.Builder(getSupportFragmentManager())
					.setListener(listener).setInitialDate(new Date()).build()
					.show();
			break;
		case R.id.lineXueLi:
			intent = new Intent(this, ActivityChoiceDegree.class);
			intent.putExtra("title", "学历");
			intent.putExtra("content", userDegree);
			intent.putExtra("code", 6);
			break;
		case R.id.lineSex:
			Utils.shortToast(this, "请选择选项进行修改");
			code = 9;
			break;
		case R.id.lineAddress:
			intent = new Intent(this, EditAddress.class);
			intent.putExtra("title", "联系地址");
			intent.putExtra("province", preProvince);
			intent.putExtra("city", preCity);
			intent.putExtra("district", preDistrict);
			intent.putExtra("address", preAddress);
			intent.putExtra("code", 7);
			break;
		}
		if (flag) {
			// Every editor shares request code 100; the result code returned tells
			// onActivityResult which kind of edit came back.
			startActivityForResult(intent, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 brings the new text in "str" and echoes the field code, which selects the
		// query parameter for codes 1 to 6.
		if (requestCode == 100 && resultCode == 1) {
			value = data.getStringExtra("str");
			code = data.getIntExtra("code", 0);

			String pid = UserInfoVo.getUserInfo().userPid;
			String params = null;
			switch (code) {
			case 1:
				params = "?userPid=" + pid + "&userRealName=" + value;
				break;
			case 2:
				params = "?userPid=" + pid + "&userNickName=" + value;
				break;
			case 3:
				params = "?userPid=" + pid + "&userSignature=" + value;
				break;
			case 4:
				params = "?userPid=" + pid + "&userMobile=" + value;
				break;
			case 5:
				params = "?userPid=" + pid + "&userEmail=" + value;
				break;
			case 6:
				params = "?userPid=" + pid + "&userDegree=" + value;
				break;
			}
			new MyAsyncTask(this, "updIndividualInfo", false).execute(params);
		}

		// Result code 20 comes back from the address editor with four parts, which are stored so
		// the next address edit opens prefilled with them.
		if (requestCode == 100 && resultCode == 20) {
			preProvince = data.getStringExtra("province");
			preCity = data.getStringExtra("city");
			preDistrict = data.getStringExtra("district");
			preAddress = data.getStringExtra("address");
			value = preProvince + preCity + preDistrict + preAddress;
			code = 7;
			String pid = UserInfoVo.getUserInfo().userPid;
			String params = "?userPid=" + pid + "&preProvince="
					+ preProvince + "&preCity=" + preCity + "&preDistrict="
					+ preDistrict + "&preAddress=" + preAddress;
			new MyAsyncTask(this, "updIndividualInfo", false).execute(params);
		}
	}

	/**
	 * 修改成功后更新对应的显示内容
	 */
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if ("updIndividualInfo".equals(action)) {
			// On failure no view changes, but code is still reset below.
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(ActivityEditInfo.this, "修改成功");
				switch (code) {
				case 1:
					tvRelaName.setText(value);
					break;
				case 2:
					tvNickName.setText(value);
					break;
				case 3:
					tvUserSignature.setText(value);
					break;
				case 4:
					tvPhone.setText(value);
					break;
				case 5:
					tvEmail.setText(value);
					break;
				case 6:
					// userDegree is updated so the next opening of the degree chooser receives the
					// new value.
					userDegree = value;
					tvUserDegree.setText(value.split(",")[1]);
					break;
				case 7:
					tvAddress.setText(value);
					break;
				case 8:
					tvBirthday.setText(value);
					break;
				default:
					break;
				}
				// Marks the shared user info after any successful update, including a sex change.
				UserInfoVo.getUserInfo().isRefresh = true;
			}
			// Each reply refreshes its own field once; a later sex reply leaves the fields alone.
			code = 0;
		}
	}
}
