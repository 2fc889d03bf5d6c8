package com.mivara.struggleboys.englishresume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimeListener;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimePicker;
import com.mivara.struggleboys.tab_2.SearchAddressActivty;
import com.mivara.struggleboys.tab_2.SearchDetailActivity;
import com.mivara.struggleboys.tab_5.company.UpCollCon;
import com.mivara.struggleboys.tab_5.myabout.ActivityAddTeach;
import com.mivara.struggleboys.tab_5.myabout.ActivityAddTraining;
import com.mivara.struggleboys.tab_5.myabout.ActivityAddWork;
import com.mivara.struggleboys.tab_5.myabout.ActivityEditAbout;
import com.mivara.struggleboys.tab_5.myabout.ActivityEditResume;
import com.mivara.struggleboys.tab_5.personal.ActivityChoiceDegree;
import com.mivara.struggleboys.tab_5.personal.MyPersonInfoActivity;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 浏览简历页和用户编辑简历页、求职记录
 */
public class ActivityLookEnglishResume extends BaseBizActivity implements View.OnClickListener {

	private ImageView big_img, head_img;
	private TextView nickName;
	private RelativeLayout rela_InfoMenu, rela_teach, rela_work, rela_train, rela_merit, rela_myself_evaluate, rela_school_award, rela_school_duty;
	private LinearLayout line_info, line_teach_info, line_work_ex, line_train_ex, line_merit, line_myself_evaluate, line_school_award, line_school_duty, line_teach_add, line_work_add,
			line_train_add, lineSchoolAward, lineSchoolDuty;
	private RelativeLayout relaBianJi;
	private LinearLayout lineResumeName, lineRelaName, lineBirthday, lineAge, lineXueLi, lineZhiWei, lineXinZhi, lineAddress, linePhone, lineEmail, lineZhengShu, lineYuYan, lineTeChang;
	private Button yesBtn, noBtn;
	private LayoutInflater inflater;
	private String userPid, downloadPid;
	/**
	 * Set from resultKey flags (1, 2 or 3) or from a child screen's reply, and passed on to
	 * UpCollCon. The value 3 means contact details may be shown.
	 */
	private int tagActivtiy;
	private RadioGroup rbGroup;
	private RadioButton sexPrivate, sexBoy, sexGril;
	private CheckBox week1, week2, week3, week4, week5, week6, week7;
	private TextView tvResumeName, tvRelaName, tvBirthday, tvAge, tvXueLi, tvZhiWei, tvXinZi, tvAddress, tvPhone, tvEmail, tv_zhengshu, tv_yuyan, tv_techang, tv_pingjia, tvBack;

	private String phoneNumber;
	private HashMap<String, Object> map;
	private String resumeId;
	private String workWeek = "";
	private Result result;
	private int code = 0;
	private String addressStr;
	private String xinZiStr;
	private String birthDate;
	private String resumeAge;
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
	private SlideDateTimeListener listener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			code = 3;

			Date thisDate = new Date();
			// Future dates are rejected with a toast before anything is stored or sent. Note that
			// code is already set to 3 even when the date is rejected.
			if (thisDate.getTime() < date.getTime()) {
				Utils.shortToast(ActivityLookEnglishResume.this, "出生日期不能大于当前时间");
				return;
			}
			String thisStr = mFormatter.format(thisDate);
			birthDate = mFormatter.format(date);
			// mFormatter writes "yyyy-MM-dd", so index 0 of the split on "-" is always the
			// four-digit year.
			int thisDatetag = Integer.valueOf(thisStr.split("-")[0]);
			int birthTag = Integer.valueOf(birthDate.split("-")[0]);
			// Age is the difference of the calendar years only, ignoring month and day. A birth in
			// the last month of one year, set in the first month of the next, gives 1.
			int age = thisDatetag - birthTag;
			resumeAge = age + "";

			// Sends the new birth date for this resume; the computed age is kept only in
			// resumeAge.
			String params = "?resumePid=" + resumeId + "&userBirthDate=" + birthDate;
			new MyAsyncTask(ActivityLookEnglishResume.this, "updResumeByResumePid", false).execute(params);
		}

		@Override
		public void onDateTimeCancel() {

		}
	};
	boolean fromCompany;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_look_english_resume);
		inflater = LayoutInflater.from(this);

		Intent intent = getIntent();
		boolean onlyOne = intent.getBooleanExtra("onlyOne", false);

		// findViews must run before loadCheckBoxListener, which uses the radio fields it assigns.
		// resumeId must be read before any request below uses it.
		findViews();
		resumeId = intent.getStringExtra("resumeId");
		loadCheckBoxListener();
		// Type "1" with onlyOne loads the application record, and the state extra sets up the
		// bottom bar. "0" shows the bar, "1" relabels the yes button, "2" hides the no button, "3"
		// hides the bar, and no state shows it. Type "1" without onlyOne loads the resume together
		// with the company's collect and download flags. Other types load the resume without those
		// flags.
		if (UserInfoVo.getUserInfo().type.equals("1")) {
			if (onlyOne) {
				if (!TextUtils.isEmpty(getIntent().getStringExtra("state"))) {
					if (getIntent().getStringExtra("state").equals("0")) {
						relaBianJi.setVisibility(View.VISIBLE);
					} else if (getIntent().getStringExtra("state").equals("1")) {
						yesBtn.setText("确认录用");
						relaBianJi.setVisibility(View.VISIBLE);
					} else if (getIntent().getStringExtra("state").equals("2")) {
						relaBianJi.setVisibility(View.VISIBLE);
						findViewById(R.id.noBtn).setVisibility(View.GONE);
					} else if (getIntent().getStringExtra("state").equals("3")) {

						relaBianJi.setVisibility(View.GONE);
					}
				} else {
					relaBianJi.setVisibility(View.VISIBLE);
				}

				// 简历记录
				String params = "?resumePid=" + resumeId;
				new MyAsyncTask(this, "findResumeRecordInfo", true).execute(params);
			} else {
				relaBianJi.setVisibility(View.VISIBLE);
				findViewById(R.id.noBtn).setVisibility(View.GONE);
				fromCompany = true;
				String params = "?companyPid=" + UserInfoVo.getUserInfo().userPid + "&resumePid=" + resumeId;
				new MyAsyncTask(this, "findResumeInfo", true).execute(params);
			}
		} else {
			String params = "?resumePid=" + resumeId;
			new MyAsyncTask(this, "userFindResumeInfo", true).execute(params);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only type "1" reloads, but the flag is cleared for every type, so one resume consumes
		// it.
		if (UserInfoVo.getUserInfo().isRefresh) {
			if (UserInfoVo.getUserInfo().type.equals("1")) {
				if (getIntent().getBooleanExtra("onlyOne", false)) {
					String params = "?resumePid=" + resumeId;
					new MyAsyncTask(this, "findResumeRecordInfo", true).execute(params);
				} else {
					fromCompany = true;
					String params = "?companyPid=" + UserInfoVo.getUserInfo().userPid + "&resumePid=" + resumeId;
					new MyAsyncTask(this, "findResumeInfo", true).execute(params);
				}
			}
			UserInfoVo.getUserInfo().isRefresh = false;
		}
	}

	/**
	 * The id is resolved by name at runtime, so the layout must declare week_1 to week_7. For an
	 * unknown name getIdentifier returns 0, and no view will be found.
	 */
	private CheckBox getCheckBox(int i) {
		int id = getResources().getIdentifier(String.format("week_%1$s", i), "id", getPackageName());
		CheckBox checkBox = (CheckBox) findViewById(id);
		return checkBox;
	}

	/**
	 * Every day checkbox and sex button is disabled, so this screen only displays these values.
	 */
	private void loadCheckBoxListener() {
		for (int i = 1; i <= 7; i++) {
			CheckBox checkBox = getCheckBox(i);
			checkBox.setEnabled(false);
		}
		rbGroup.setEnabled(false);
		sexPrivate.setEnabled(false);
		sexBoy.setEnabled(false);
		sexGril.setEnabled(false);
	}

	private void findViews() {

		relaBianJi = (RelativeLayout) findViewById(R.id.RelaBianJi);
		yesBtn = (Button) findViewById(R.id.yesBtn);
		noBtn = (Button) findViewById(R.id.noBtn);
		findViewById(R.id.title_left_image).setVisibility(View.GONE);
		tvBack = (TextView) findViewById(R.id.title_left_text);
		tvBack.setOnClickListener(this);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setText("返回");

		big_img = (ImageView) findViewById(R.id.big_img);
		head_img = (ImageView) findViewById(R.id.img_head);
		head_img.setOnClickListener(this);
		nickName = (TextView) findViewById(R.id.nickName);
		System.out.println(UserInfoVo.getUserInfo().userNickName + "<<<<");

		// The current user's own nickname is shown unless lookOthers is set. Cached bitmaps are
		// used only for type "0"; other types get their images from the loaded data.
		if (!getIntent().getBooleanExtra("lookOthers", false)) {
			if (!TextUtils.isEmpty(UserInfoVo.getUserInfo().userNickName)) {
				nickName.setText(UserInfoVo.getUserInfo().userNickName);
			}
			if (UserInfoVo.getUserInfo().type.equals("0")) {
				if (UserInfoVo.getUserInfo().userBitMap == null) {
					big_img.setBackgroundResource(R.drawable.bg_default);
				} else {
					big_img.setImageBitmap(UserInfoVo.getUserInfo().userBitMap);
				}
				if (UserInfoVo.getUserInfo().headBitMap == null) {
					head_img.setBackgroundResource(R.drawable.head_default);
				} else {
					head_img.setImageBitmap(UserInfoVo.getUserInfo().headBitMap);
				}
			}

		}

		rela_InfoMenu = (RelativeLayout) findViewById(R.id.rela_InfoMenu);
		rela_teach = (RelativeLayout) findViewById(R.id.rela_teach);
		rela_work = (RelativeLayout) findViewById(R.id.rela_work);
		rela_train = (RelativeLayout) findViewById(R.id.rela_train);
		rela_merit = (RelativeLayout) findViewById(R.id.rela_merit);
		rela_school_award = (RelativeLayout) findViewById(R.id.rela_school_award);
		rela_school_duty = (RelativeLayout) findViewById(R.id.rela_school_duty);
		rela_myself_evaluate = (RelativeLayout) findViewById(R.id.rela_myself_evaluate);

		// Tags must be Integer values because onClick casts them with (Integer). Every section
		// starts expanded.
		rela_InfoMenu.setTag(1);
		rela_teach.setTag(1);
		rela_work.setTag(1);
		rela_train.setTag(1);
		rela_merit.setTag(1);
		rela_school_award.setTag(1);
		rela_school_duty.setTag(1);
		rela_myself_evaluate.setTag(1);

		rela_InfoMenu.setOnClickListener(this);
		rela_teach.setOnClickListener(this);
		rela_work.setOnClickListener(this);
		rela_train.setOnClickListener(this);
		rela_merit.setOnClickListener(this);
		rela_school_award.setOnClickListener(this);
		rela_school_duty.setOnClickListener(this);
		rela_myself_evaluate.setOnClickListener(this);
		yesBtn.setOnClickListener(this);
		noBtn.setOnClickListener(this);

		line_info = (LinearLayout) findViewById(R.id.line_info);
		line_teach_info = (LinearLayout) findViewById(R.id.line_teach_info);
		line_work_ex = (LinearLayout) findViewById(R.id.line_work_ex);
		line_train_ex = (LinearLayout) findViewById(R.id.line_train_ex);
		line_merit = (LinearLayout) findViewById(R.id.line_merit);
		line_school_award = (LinearLayout) findViewById(R.id.line_school_award);
		line_school_duty = (LinearLayout) findViewById(R.id.line_school_duty);
		line_myself_evaluate = (LinearLayout) findViewById(R.id.line_myself_evaluate);
		line_teach_add = (LinearLayout) findViewById(R.id.line_teach_add);
		line_work_add = (LinearLayout) findViewById(R.id.line_work_add);
		line_train_add = (LinearLayout) findViewById(R.id.line_train_add);

		lineSchoolAward = (LinearLayout) findViewById(R.id.lineSchoolAward);
		lineSchoolDuty = (LinearLayout) findViewById(R.id.lineSchoolDuty);

		lineZhengShu = (LinearLayout) findViewById(R.id.lineZhengShu);
		lineYuYan = (LinearLayout) findViewById(R.id.lineYuYan);
		lineTeChang = (LinearLayout) findViewById(R.id.lineTeChang);

		line_teach_add.setVisibility(View.GONE);
		line_work_add.setVisibility(View.GONE);
		line_train_add.setVisibility(View.GONE);

		lineSchoolAward.setVisibility(View.GONE);
		lineSchoolDuty.setVisibility(View.GONE);

		lineResumeName = (LinearLayout) findViewById(R.id.lineResumeName);
		lineRelaName = (LinearLayout) findViewById(R.id.lineRelaName);
		lineBirthday = (LinearLayout) findViewById(R.id.lineBirthday);
		lineAge = (LinearLayout) findViewById(R.id.lineAge);
		lineXueLi = (LinearLayout) findViewById(R.id.lineXueLi);
		lineZhiWei = (LinearLayout) findViewById(R.id.lineZhiWei);
		lineXinZhi = (LinearLayout) findViewById(R.id.lineXinZhi);
		lineAddress = (LinearLayout) findViewById(R.id.lineAddress);
		linePhone = (LinearLayout) findViewById(R.id.linePhone);
		lineEmail = (LinearLayout) findViewById(R.id.lineEmail);

		tvResumeName = (TextView) findViewById(R.id.tvResumeName);
		tvRelaName = (TextView) findViewById(R.id.tvRelaName);
		tvBirthday = (TextView) findViewById(R.id.tvBirthday);
		tvAge = (TextView) findViewById(R.id.tvAge);
		tvXueLi = (TextView) findViewById(R.id.tvXueLi);
		tvZhiWei = (TextView) findViewById(R.id.tvZhiWei);
		tvXinZi = (TextView) findViewById(R.id.tvXinZi);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvEmail = (TextView) findViewById(R.id.tvEmail);

		tv_zhengshu = (TextView) findViewById(R.id.tv_zhengshu);
		// Removes any compound drawables set in the layout, so these read-only fields show text
		// only.
		tv_zhengshu.setCompoundDrawables(null, null, null, null);
		tv_yuyan = (TextView) findViewById(R.id.tv_yuyan);
		tv_yuyan.setCompoundDrawables(null, null, null, null);
		tv_techang = (TextView) findViewById(R.id.tv_techang);
		tv_techang.setCompoundDrawables(null, null, null, null);
		tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
		tv_pingjia.setCompoundDrawables(null, null, null, null);

		rbGroup = (RadioGroup) findViewById(R.id.radioGroup);
		sexPrivate = (RadioButton) findViewById(R.id.rb_private);
		sexBoy = (RadioButton) findViewById(R.id.rb_boy);
		sexGril = (RadioButton) findViewById(R.id.rb_gril);
	}

	@Override
	public void onClick(View v) {
		// img is only used for the section headers that contain menu1. tag stays 0 in every other
		// case, so the icon code at the end of this method does nothing for them.
		ImageView img = (ImageView) v.findViewById(R.id.menu1);
		Intent intent = new Intent(this, ActivityEditResume.class);
		int tag = 0;
		switch (v.getId()) {
		case R.id.title_left_text:
			finish();
			break;
		// The edit screens all use request code 100. The "code" extra (1 to 19) tells the target
		// which field or list it edits.
		case R.id.lineResumeName:

			intent.putExtra("title", "简历名字");
			intent.putExtra("content", tvResumeName.getText().toString());
			intent.putExtra("code", 1);
			startActivityForResult(intent, 100);

			break;
		case R.id.lineRelaName:

			intent.putExtra("title", "真实姓名");
			intent.putExtra("content", tvRelaName.getText().toString());
			intent.putExtra("code", 2);
			startActivityForResult(intent, 100);
			break;
		case R.id.lineBirthday:
			// The picker opens on the current date, and its result is handled by listener above.
			new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(listener).setInitialDate(new Date())
					.build().show();
			break;
		case R.id.lineXueLi:
			intent = new Intent(this, ActivityChoiceDegree.class);
			intent.putExtra("title", "学历");
			intent.putExtra("content", tvXueLi.getText().toString());
			intent.putExtra("code", 5);
			startActivityForResult(intent, 100);
			break;
		case R.id.lineZhiWei:
			intent.putExtra("title", "期望职位");
			intent.putExtra("content", tvZhiWei.getText().toString());
			intent.putExtra("code", 6);
			startActivityForResult(intent, 100);

			break;
		case R.id.lineXinZhi:
			intent = new Intent(this, SearchDetailActivity.class);
			intent.putExtra("title", "期望薪资");
			// Salary and address pass the raw comma-separated strings as "str", not the displayed
			// text. They are null until a load has set them.
			intent.putExtra("str", xinZiStr);
			intent.putExtra("code", 7);
			startActivityForResult(intent, 100);

			break;
		case R.id.lineAddress:
			intent = new Intent(this, SearchAddressActivty.class);
			intent.putExtra("title", "期望工作地址");
			intent.putExtra("str", addressStr);
			intent.putExtra("code", 8);
			startActivityForResult(intent, 100);
			break;
		case R.id.linePhone:
			intent.putExtra("title", "联系方式");
			intent.putExtra("content", tvPhone.getText().toString());
			intent.putExtra("code", 9);
			startActivityForResult(intent, 100);

			break;
		case R.id.lineEmail:

			intent.putExtra("title", "联系邮箱");
			intent.putExtra("content", tvEmail.getText().toString());
			intent.putExtra("code", 10);
			startActivityForResult(intent, 100);
			break;
		// Section tags are 1 while the body is visible and 2 while it is hidden. findViews starts
		// every section at 1.
		case R.id.rela_InfoMenu:
			tag = (Integer) rela_InfoMenu.getTag();
			if (tag == 1) {
				line_info.setVisibility(View.GONE);
				rela_InfoMenu.setTag(2);
			} else if (tag == 2) {
				line_info.setVisibility(View.VISIBLE);
				rela_InfoMenu.setTag(1);
			}
			break;
		case R.id.rela_teach:
			tag = (Integer) rela_teach.getTag();
			if (tag == 1) {
				line_teach_info.setVisibility(View.GONE);
				rela_teach.setTag(2);
			} else if (tag == 2) {
				line_teach_info.setVisibility(View.VISIBLE);
				rela_teach.setTag(1);
			}
			break;
		case R.id.rela_work:
			tag = (Integer) rela_work.getTag();
			if (tag == 1) {
				line_work_ex.setVisibility(View.GONE);
				rela_work.setTag(2);
			} else if (tag == 2) {
				line_work_ex.setVisibility(View.VISIBLE);
				rela_work.setTag(1);
			}
			break;
		case R.id.rela_train:
			tag = (Integer) rela_train.getTag();
			if (tag == 1) {
				line_train_ex.setVisibility(View.GONE);
				rela_train.setTag(2);
			} else if (tag == 2) {
				line_train_ex.setVisibility(View.VISIBLE);
				rela_train.setTag(1);
			}
			break;
		case R.id.rela_merit:

			tag = (Integer) rela_merit.getTag();
			if (tag == 1) {
				line_merit.setVisibility(View.GONE);
				rela_merit.setTag(2);
			} else if (tag == 2) {
				line_merit.setVisibility(View.VISIBLE);
				rela_merit.setTag(1);
			}

			break;
		case R.id.rela_school_award:
			tag = (Integer) rela_school_award.getTag();
			if (tag == 1) {
				line_school_award.setVisibility(View.GONE);
				rela_school_award.setTag(2);
			} else if (tag == 2) {
				line_school_award.setVisibility(View.VISIBLE);
				rela_school_award.setTag(1);
			}
			break;
		case R.id.rela_school_duty:
			tag = (Integer) rela_school_duty.getTag();
			if (tag == 1) {
				line_school_duty.setVisibility(View.GONE);
				rela_school_duty.setTag(2);
			} else if (tag == 2) {
				line_school_duty.setVisibility(View.VISIBLE);
				rela_school_duty.setTag(1);
			}
			break;
		case R.id.rela_myself_evaluate:
			tag = (Integer) rela_myself_evaluate.getTag();
			if (tag == 1) {
				line_myself_evaluate.setVisibility(View.GONE);
				rela_myself_evaluate.setTag(2);
			} else if (tag == 2) {
				line_myself_evaluate.setVisibility(View.VISIBLE);
				rela_myself_evaluate.setTag(1);
			}
			break;
		case R.id.line_teach_add:
			intent = new Intent(this, ActivityAddTeach.class);
			intent.putExtra("title", "添加教育经历");
			intent.putExtra("editFlag", false);
			intent.putExtra("code", 11);
			startActivityForResult(intent, 100);
			break;
		case R.id.line_work_add:
			intent = new Intent(this, ActivityAddWork.class);
			intent.putExtra("title", "添加工作经验");
			intent.putExtra("editFlag", false);
			intent.putExtra("code", 12);
			startActivityForResult(intent, 100);
			break;
		case R.id.line_train_add:
			intent = new Intent(this, ActivityAddTraining.class);
			intent.putExtra("title", "添加培训经历");
			intent.putExtra("editFlag", false);
			intent.putExtra("code", 13);
			startActivityForResult(intent, 100);
			break;
		case R.id.lineZhengShu:
			intent = new Intent(this, ActivityEditAbout.class);
			intent.putExtra("title", "添加证书");
			intent.putExtra("code", 14);
			startActivityForResult(intent, 100);
			break;
		case R.id.lineYuYan:
			intent = new Intent(this, ActivityEditAbout.class);
			intent.putExtra("title", "添加语言");
			intent.putExtra("code", 15);
			startActivityForResult(intent, 100);
			break;
		case R.id.lineTeChang:
			intent = new Intent(this, ActivityEditAbout.class);
			intent.putExtra("title", "添加特长");
			intent.putExtra("code", 16);
			startActivityForResult(intent, 100);
			break;
		case R.id.lineSchoolAward:
			intent = new Intent(this, ActivityEditAbout.class);
			intent.putExtra("title", "添加学校奖励");
			intent.putExtra("code", 17);
			startActivityForResult(intent, 100);
			break;
		case R.id.lineSchoolDuty:
			intent = new Intent(this, ActivityEditAbout.class);
			intent.putExtra("title", "添加校内职务");
			intent.putExtra("code", 18);
			startActivityForResult(intent, 100);
			break;
		case R.id.line_myself_evaluate:
			intent = new Intent(this, ActivityEditAbout.class);
			intent.putExtra("title", "添加自我评价");
			intent.putExtra("code", 19);
			startActivityForResult(intent, 100);
			break;
		// A non-empty state "1" sends the offer request directly. Any other non-empty state opens
		// UpCollCon with tagActivtiy 3 and expects no result. Without a state, the tagActivtiy and
		// downloadPid derived from resultKey are passed and the reply comes back through
		// onActivityResult.
		case R.id.yesBtn:
			if (!TextUtils.isEmpty(getIntent().getStringExtra("state"))) {
				if (getIntent().getStringExtra("state").equals("1")) {// 录用

					String params = "?companyPid=" + UserInfoVo.getUserInfo().userPid + "&resumePid=" + resumeId + "&recruitmentPid="
							+ getIntent().getStringExtra("recruitmentPid") + "&applyPid=" + getIntent().getStringExtra("applyPid");
					new MyAsyncTask(this, "insertOfferInfo").execute(params);

				} else {

					intent = new Intent(this, UpCollCon.class);
					intent.putExtra("tagActivtiy", 3);
					intent.putExtra("applyPid", getIntent().getStringExtra("applyPid"));
					intent.putExtra("phoneNumber", phoneNumber);
					intent.putExtra("resumePid", resumeId);
					intent.putExtra("targetUserId", userPid);
					if (!TextUtils.isEmpty(getIntent().getStringExtra("resumeName"))) {
						intent.putExtra("resumeName", getIntent().getStringExtra("resumeName"));
					}
					startActivity(intent);
				}
			} else {

				intent = new Intent(this, UpCollCon.class);
				intent.putExtra("tagActivtiy", tagActivtiy);
				intent.putExtra("resumePid", resumeId);
				intent.putExtra("phoneNumber", phoneNumber);
				intent.putExtra("targetUserId", userPid);
				intent.putExtra("applyPid", downloadPid);
				if (!TextUtils.isEmpty(getIntent().getStringExtra("resumeName"))) {
					intent.putExtra("resumeName", getIntent().getStringExtra("resumeName"));
				}

				startActivityForResult(intent, 100);

			}
			break;
		case R.id.noBtn:
			// Marks the application with state 2. onPostExecute then sets isRefresh and closes
			// this screen.
			String params = "?applyPid=" + getIntent().getStringExtra("applyPid") + "&state=2";
			new MyAsyncTask(this, "processResume").execute(params);
			break;

		case R.id.img_head:
			// flag is false for type "1" and true otherwise. userPid comes from the loaded resume,
			// so it is null before the first successful load.
			intent = new Intent(this, MyPersonInfoActivity.class);
			if (UserInfoVo.getUserInfo().type.equals("1")) {

				intent.putExtra("flag", false);
			} else {

				intent.putExtra("flag", true);
			}
			intent.putExtra("userPid", userPid);
			startActivity(intent);

			break;
		default:
			break;
		}
		// tag holds the value read before the toggle. 1 means the section was just hidden and 2
		// means it was just shown again.
		if (tag == 1) {
			img.setBackgroundResource(R.drawable.menu_pack_up);
		} else if (tag == 2) {

			img.setBackgroundResource(R.drawable.menu_open);
		}
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);

		// Both company-side loads share this rendering. Only findResumeInfo carries the collect
		// and download flags in resultKey and masks contact details.
		if (("findResumeRecordInfo".equals(action) || "findResumeInfo".equals(action)) && Result.CODE_SUCCESS.equals(result.resultCode)) {
			this.result = result;
			Utils.shortToast(ActivityLookEnglishResume.this, "简历信息加载成功");
			String resumeName = result.data1.get("resumeName").toString();
			String sexNum = result.data1.getString("userSex").toString();
			userPid = result.data1.getString("userPid").toString();
			// The "" prefix turns a missing nickname into the text "null" rather than failing.
			String userNickName = "" + result.data1.getString("userNickName");
			nickName.setText(userNickName);
			System.out.println(">>>" + userPid);
			int sex;
			// An empty sex value is treated as 3, the private choice. Values other than 0, 1 or 3
			// leave all three buttons visible and unchecked.
			if (TextUtils.isEmpty(sexNum)) {
				sex = 3;
			} else {
				sex = Integer.valueOf(sexNum);
			}

			Utils.setNetImage(this, result.data1.getString("headImg"), head_img);
			Utils.setNetImage(this, result.data1.getString("userImg"), big_img);

			phoneNumber = result.data1.getString("resumeMobile");
			String phone = result.data1.getString("resumeMobile");
			String email = result.data1.getString("resumeEmail");
			String birthday = result.data1.getString("userBirthDate");

			String age = result.data1.getString("userAge");
			String userRelaName = result.data1.getString("userRealName");
			String userDegree = result.data1.getString("userDegree");
			String workCity = result.data1.getString("workCity");

			String workTime = result.data1.getString("workTime");
			String schoolAwards = result.data1.getString("schoolAwards");
			String schoolPosition = result.data1.getString("schoolPosition");
			String selfEvaluation = result.data1.getString("selfEvaluation");
			String certificate = result.data1.getString("certificate");
			String language = result.data1.getString("language");
			String specialty = result.data1.getString("specialty");
			String salary = result.data1.getString("salary");
			String positionType = result.data1.getString("positionType");
			result.data1.getString("resumeType");
			// The two buttons not chosen are hidden, so only the stored choice stays on screen.
			switch (sex) {
			case 0:
				sexBoy.setChecked(true);
				sexGril.setVisibility(View.GONE);
				sexPrivate.setVisibility(View.GONE);

				break;
			case 1:
				sexGril.setChecked(true);
				sexBoy.setVisibility(View.GONE);
				sexPrivate.setVisibility(View.GONE);
				break;
			case 3:
				sexPrivate.setChecked(true);
				sexGril.setVisibility(View.GONE);
				sexBoy.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			tvResumeName.setText(resumeName);
			// Every string field read from data1 is expected to be non-null here. An empty string
			// shows "Not filled".
			tvRelaName.setText(userRelaName.equals("") ? "Not filled" : userRelaName);

			line_teach_info.removeAllViews();
			line_work_ex.removeAllViews();
			line_train_ex.removeAllViews();
			line_school_award.removeAllViews();
			line_school_duty.removeAllViews();

			if ("findResumeInfo".equals(action)) {
				// resultKey: collected flag, downloaded flag, download pid
				String[] coll_up = result.resultKey.toString().split(",");
				// resultKey holds collected flag, downloaded flag and download pid, so the split
				// must yield at least three parts. The pair of flags maps to tagActivtiy: 0,0
				// gives 2, 1,0 gives 1, and any pair with downloaded 1 gives 3. Any other flag
				// values leave tagActivtiy unchanged.
				if (fromCompany) {
					// The literal text "null" marks a missing download pid, and downloadPid then
					// keeps its earlier value.
					if (coll_up[2].equals("null")) {

					} else {
						downloadPid = coll_up[2];
					}
					if (coll_up[0].equals("0") && coll_up[1].equals("0")) {
						tagActivtiy = 2;
					} else if (coll_up[0].equals("1") && coll_up[1].equals("0")) {
						tagActivtiy = 1;
					} else if (coll_up[0].equals("0") && coll_up[1].equals("1")) {
						tagActivtiy = 3;
					} else if (coll_up[0].equals("1") && coll_up[1].equals("1")) {
						tagActivtiy = 3;
					}
				}

				// Phone and email stay masked until the downloaded flag is "1". onActivityResult
				// reveals them later when the child screen reports tagActivity 3.
				if (coll_up[1].equals("0")) {
					tvPhone.setText("After the download to view");
					tvEmail.setText("After the download to view");

				} else {
					tvPhone.setText(phone.equals("") ? "Not filled" : phone);
					tvEmail.setText(email.equals("") ? "Not filled" : email);
				}
			} else {
				tvPhone.setText(phone.equals("") ? "Not filled" : phone);
				tvEmail.setText(email.equals("") ? "Not filled" : email);
			}

			tvBirthday.setText(birthday.equals("") ? "Not filled" : birthday);
			// Age is shown or hidden by whether the birthday is empty, not by the age field
			// itself.
			tvAge.setText(birthday.equals("") ? "Not filled" : age +
					"");
			// These fields are comma-separated, and the displayed part is picked by index. Degree,
			// city and salary need at least two parts and position type at least three, or the
			// index lookup throws.
			tvXueLi.setText(userDegree.equals("") ? "Not filled" : userDegree.trim().split(",")[1]);
			tvAddress.setText(workCity.trim().equals("") ? "Not filled" : workCity.trim().split(",")[1]);
			tvXinZi.setText(salary.equals("") ? "Not filled" : salary.trim().split(",")[1]);
			tvZhiWei.setText(positionType.equals("") ? "Not filled" : positionType.trim().split(",")[2]);
			tv_zhengshu.setText(certificate.equals("") ? "Not filled" : certificate);
			tv_yuyan.setText(language.equals("") ? "Not filled" : language);
			tv_techang.setText(specialty.equals("") ? "Not filled" : specialty);
			tv_pingjia.setText(selfEvaluation.equals("") ? "Not filled" :
					" \t\t" + selfEvaluation);

			int dataEduSize = result.dataEdu.size();
			int dataWorkSize = result.dataWork.size();
			int dataTrainSize = result.dataTrain.size();
			if (dataEduSize != 0) {
				for (int i = 0; i < dataEduSize; i++) {
					map = (HashMap<String, Object>) result.dataEdu.get(i);
					View child = inflater.inflate(R.layout.resume_teach_item_text, null);
					TextView tv_text = (TextView) child.findViewById(R.id.tvText1);
					TextView tvDate = (TextView) child.findViewById(R.id.tvDate);

					String schoolName = "" + map.get("schoolName");
					String specialtyName = "" + map.get("specialtyName");
					String degreeName = "" + map.get("degreeName");

					tvDate.setText(map.get("startDate") + "~" + map.get("endDate"));
					String text = schoolName + "  |  " + specialtyName + "  |  " + degreeName;
					tv_text.setText(text);
					child.setTag(i);
					// Each row is inserted at position 0, so rows appear in the reverse of the
					// server order. The tag keeps the original list index.
					line_teach_info.addView(child, 0);
				}
			}
			if (dataWorkSize != 0) {
				for (int i = 0; i < dataWorkSize; i++) {
					map = (HashMap<String, Object>) result.dataWork.get(i);
					View child = inflater.inflate(R.layout.resume_work_item_text, null);
					TextView tvText1 = (TextView) child.findViewById(R.id.tvText1);
					TextView tvText2 = (TextView) child.findViewById(R.id.tvText2);
					TextView tvDate = (TextView) child.findViewById(R.id.tvDate);
					TextView tvTime = (TextView) child.findViewById(R.id.tvTime);
					TextPaint tp = tvText1.getPaint();
					tp.setFakeBoldText(true);

					String startTime = "" + map.get("startDate");
					String endTime = "" + map.get("endDate");
					// substring(0, 7) keeps the "yyyy-MM" prefix, so both dates must have at least
					// seven characters. The full strings are split on "-" below for year (index 0)
					// and month (index 1); a non-numeric part throws NumberFormatException.
					startTime = startTime.substring(0, 7);
					endTime = endTime.substring(0, 7);
					String start_end_time = startTime + "~" + endTime;
					tvDate.setText(start_end_time);
					String str1 = map.get("startDate").toString();
					String str2 = map.get("endDate").toString();
					int year1 = Integer.valueOf(str2.split("-")[0]);
					int year2 = Integer.valueOf(str1.split("-")[0]);
					int year = year1 - year2;
					int month1 = Integer.valueOf(str2.split("-")[1]);
					int month2 = Integer.valueOf(str1.split("-")[1]);
					int month = month1 - month2;
					// The text stays empty when there is no positive whole-month span, e.g. the
					// same year and month, or an end year before the start year.
					String time = "";
					if (year == 0 && month > 0) {
						time = month + "months";
					} else if (year > 0 && month > 0) {
						time = year + "years" + month + "months";
					} else if (year > 0 && month < 0) {
						// When the end month is before the start month, the span is folded into
						// total months and split again. Start month 3 and end month 1 two years
						// later give year 2 and month -2, so 22 months in all, shown as
						// 1years10months.
						int alltime = 12 * year + month;
						int years = alltime / 12;
						int months = alltime % 12;
						if (years > 0) {
							time = years + "years" + months + "months";
						} else if (years == 0) {
							time = months + "months";
						}
					} else if (year > 0 && month == 0) {
						time = year + "years";
					}
					tvTime.setText(time);
					String companyName = "" + map.get("companyName");
					String positionName = "" + map.get("positionName");
					String monthlySalary = "";

					// "" + null yields the text "null", so only an empty string becomes "secrecy".
					if (TextUtils.isEmpty("" + map.get("monthlySalary"))) {
						monthlySalary = "secrecy";
					} else {
						monthlySalary = "" + map.get("monthlySalary");
					}
					String companyProperty = "" + map.get("companyProperty");
					String companySize = "" + map.get("companySize");
					String text1 = companyName + "  |  " + positionName + "  |  " + monthlySalary + "  |  " + companyProperty + "  |  " + companySize;
					tvText1.setText(text1);
					tvText2.setText("Job description：\n \t\t" + map.get("workDescription"));
					line_work_ex.addView(child, 0);
				}
			}
			if (dataTrainSize != 0) {
				for (int i = 0; i < dataTrainSize; i++) {
					map = (HashMap<String, Object>) result.dataTrain.get(i);
					View child = inflater.inflate(R.layout.resume_teach_item_text, null);
					TextView tvText1 = (TextView) child.findViewById(R.id.tvText1);
					TextView tvText2 = (TextView) child.findViewById(R.id.tvText2);
					tvText2.setVisibility(View.VISIBLE);
					TextView tvDate = (TextView) child.findViewById(R.id.tvDate);

					String date = map.get("startDate") + "~" + map.get("endDate");
					String trainingName = "" + map.get("trainingName");
					String trainingText = "" + map.get("trainingText");
					String trainingDescription = "" + map.get("trainingDescription");
					tvDate.setText(date);
					tvText1.setText(trainingName + "  |  " + trainingText);
					tvText2.setText("Training description：" + trainingDescription);
					line_train_ex.addView(child, 0);
				}
			}
			// Each comma-separated entry becomes its own row, again inserted at the top so the
			// last entry shows first.
			if (!TextUtils.isEmpty(schoolAwards)) {
				String[] theStr = schoolAwards.split(",");
				for (int i = 0; i < theStr.length; i++) {
					View child = inflater.inflate(R.layout.resume_jiangli_item, null);
					TextView tv = (TextView) child.findViewById(R.id.tv_text);
					tv.setCompoundDrawables(null, null, null, null);
					tv.setText(theStr[i]);
					line_school_award.addView(child, 0);
				}
			}
			if (!TextUtils.isEmpty(schoolPosition)) {
				String[] theStr = schoolPosition.split(",");
				for (int i = 0; i < theStr.length; i++) {
					View child = inflater.inflate(R.layout.resume_jiangli_item, null);
					TextView tv = (TextView) child.findViewById(R.id.tv_text);
					tv.setCompoundDrawables(null, null, null, null);
					tv.setText(theStr[i]);
					line_school_duty.addView(child, 0);
				}

			}

			// workTime is a comma-separated list of day numbers. Only 1 to 7 tick a checkbox, and
			// other numbers are ignored. A non-numeric entry throws NumberFormatException.
			if (!TextUtils.isEmpty(workTime)) {
				String[] times = workTime.split(",");
				for (int i = 0; i < times.length; i++) {
					int time = Integer.valueOf(times[i]);

					switch (time) {
					case 1:
						getCheckBox(1).setChecked(true);
						break;
					case 2:
						getCheckBox(2).setChecked(true);
						break;
					case 3:
						getCheckBox(3).setChecked(true);
						break;
					case 4:
						getCheckBox(4).setChecked(true);
						break;
					case 5:
						getCheckBox(5).setChecked(true);
						break;
					case 6:
						getCheckBox(6).setChecked(true);
						break;

					case 7:
						getCheckBox(7).setChecked(true);
						break;
					default:
						break;
					}
				}
			}
		}
		if ("userFindResumeInfo".equals(action) && Result.CODE_SUCCESS.equals(result.resultCode)) {
			this.result = result;
			Utils.shortToast(ActivityLookEnglishResume.this, "简历信息加载成功");
			String resumeName = result.data1.get("resumeName").toString();
			String sexNum = result.data1.getString("userSex").toString();
			userPid = result.data1.getString("userPid").toString();
			System.out.println(">>>" + userPid);
			int sex;
			if (TextUtils.isEmpty(sexNum)) {
				sex = 3;
			} else {
				sex = Integer.valueOf(sexNum);
			}

			phoneNumber = result.data1.getString("resumeMobile");
			String phone = result.data1.getString("resumeMobile");
			String email = result.data1.getString("resumeEmail");
			String birthday = result.data1.getString("userBirthDate");

			String age = result.data1.getString("userAge");
			String userRelaName = result.data1.getString("userRealName");
			String userDegree = result.data1.getString("userDegree");
			String workCity = result.data1.getString("workCity");

			String workTime = result.data1.getString("workTime");
			String schoolAwards = result.data1.getString("schoolAwards");
			String schoolPosition = result.data1.getString("schoolPosition");
			String selfEvaluation = result.data1.getString("selfEvaluation");
			String certificate = result.data1.getString("certificate");
			String language = result.data1.getString("language");
			String specialty = result.data1.getString("specialty");
			String salary = result.data1.getString("salary");
			String positionType = result.data1.getString("positionType");
			result.data1.getString("resumeType");
			switch (sex) {
			case 0:
				sexBoy.setChecked(true);
				sexGril.setVisibility(View.GONE);
				sexPrivate.setVisibility(View.GONE);

				break;
			case 1:
				sexGril.setChecked(true);
				sexBoy.setVisibility(View.GONE);
				sexPrivate.setVisibility(View.GONE);
				break;
			case 3:
				sexPrivate.setChecked(true);
				sexGril.setVisibility(View.GONE);
				sexBoy.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			tvResumeName.setText(resumeName);
			tvRelaName.setText(userRelaName.equals("") ? "Not filled" : userRelaName);

			tvPhone.setText(phone.equals("") ? "Not filled" : phone);
			tvEmail.setText(email.equals("") ? "Not filled" : email);

			tvBirthday.setText(birthday.equals("") ? "Not filled" : birthday);
			tvAge.setText(birthday.equals("") ? "Not filled" : age +
					"");
			tvXueLi.setText(userDegree.equals("") ? "Not filled" : userDegree.trim().split(",")[1]);
			tvAddress.setText(workCity.trim().equals("") ? "Not filled" : workCity.trim().split(",")[1]);
			tvXinZi.setText(salary.equals("") ? "Not filled" : salary.trim().split(",")[1]);
			tvZhiWei.setText(positionType.equals("") ? "Not filled" : positionType.trim().split(",")[2]);
			tv_zhengshu.setText(certificate.equals("") ? "Not filled" : certificate);
			tv_yuyan.setText(language.equals("") ? "Not filled" : language);
			tv_techang.setText(specialty.equals("") ? "Not filled" : specialty);
			tv_pingjia.setText(selfEvaluation.equals("") ? "Not filled" :
					" \t\t" + selfEvaluation);

			// When viewing another user, images come from the loaded data with default drawables
			// as fallback. The head image stops opening the profile screen.
			if (getIntent().getBooleanExtra("lookOthers", false)) {
				String headStr = result.data1.getString("headImg");
				String bgStr = result.data1.getString("userImg");

				if (!TextUtils.isEmpty(headStr)) {
					Utils.setNetImage(ActivityLookEnglishResume.this, headStr, head_img);
				} else {
					head_img.setImageResource(R.drawable.head_default);
				}
				if (!TextUtils.isEmpty(bgStr)) {

					Utils.setNetImage(ActivityLookEnglishResume.this, bgStr, big_img);
				} else {
					big_img.setImageResource(R.drawable.bg_default);
				}
				head_img.setClickable(false);
			}

			int dataEduSize = result.dataEdu.size();
			int dataWorkSize = result.dataWork.size();
			int dataTrainSize = result.dataTrain.size();
			if (dataEduSize != 0) {
				for (int i = 0; i < dataEduSize; i++) {
					map = (HashMap<String, Object>) result.dataEdu.get(i);
					View child = inflater.inflate(R.layout.resume_teach_item_text, null);
					TextView tvText1 = (TextView) child.findViewById(R.id.tvText1);
					TextView tvDate = (TextView) child.findViewById(R.id.tvDate);
					TextPaint tp = tvText1.getPaint();
					tp.setFakeBoldText(true);
					String schoolName = "" + map.get("schoolName");
					String specialtyName = "" + map.get("specialtyName");
					String degreeName = "" + map.get("degreeName");

					tvDate.setText(map.get("startDate") + "~" + map.get("endDate"));
					String text = "";
					// Only an empty string drops the middle part. A missing specialty still prints
					// as "null" because of the "" prefix.
					if (!TextUtils.isEmpty(specialtyName)) {
						text = schoolName + "  |  " + specialtyName + "  |  " + degreeName;
					} else {
						text = schoolName + "  |  " + degreeName;
					}
					tvText1.setText(text);
					child.setTag(i);
					line_teach_info.addView(child, 0);
				}
			}
			if (dataWorkSize != 0) {
				for (int i = 0; i < dataWorkSize; i++) {
					map = (HashMap<String, Object>) result.dataWork.get(i);
					View child = inflater.inflate(R.layout.resume_work_item_text, null);
					TextView tvText1 = (TextView) child.findViewById(R.id.tvText1);
					TextView tvText2 = (TextView) child.findViewById(R.id.tvText2);
					TextView tvDate = (TextView) child.findViewById(R.id.tvDate);
					TextView tvTime = (TextView) child.findViewById(R.id.tvTime);
					TextPaint tp = tvText1.getPaint();
					tp.setFakeBoldText(true);

					String startTime = "" + map.get("startDate");
					String endTime = "" + map.get("endDate");
					// Same rule as the record branch: both dates need a "yyyy-MM" prefix of at
					// least seven characters.
					startTime = startTime.substring(0, 7);
					endTime = endTime.substring(0, 7);
					String start_end_time = startTime + "~" + endTime;
					tvDate.setText(start_end_time);
					String str1 = map.get("startDate").toString();
					String str2 = map.get("endDate").toString();
					int year1 = Integer.valueOf(str2.split("-")[0]);
					int year2 = Integer.valueOf(str1.split("-")[0]);
					int year = year1 - year2;
					int month1 = Integer.valueOf(str2.split("-")[1]);
					int month2 = Integer.valueOf(str1.split("-")[1]);
					int month = month1 - month2;
					String time = "";
					if (year == 0 && month > 0) {
						time = month + "months";
					} else if (year > 0 && month > 0) {
						time = year + "years" + month + "months";
					} else if (year > 0 && month < 0) {
						// Same folding as the record branch: a negative month difference with a
						// positive year difference is rebalanced through total months.
						int alltime = 12 * year + month;
						int years = alltime / 12;
						int months = alltime % 12;
						if (years > 0) {
							time = years + "years" + months + "months";
						} else if (years == 0) {
							time = months + "months";
						}
					} else if (year > 0 && month == 0) {
						time = year + "years";
					}
					tvTime.setText(time);
					String companyName = "" + map.get("companyName");
					String positionName = "" + map.get("positionName");
					String monthlySalary = "";

					if (TextUtils.isEmpty("" + map.get("monthlySalary"))) {
						monthlySalary = "secrecy";
					} else {
						monthlySalary = "" + map.get("monthlySalary");
					}
					String companyProperty = "" + map.get("companyProperty");
					String companySize = "" + map.get("companySize");
					String text1 = companyName + "  |  " + positionName + "  |  " + monthlySalary + "  |  " + companyProperty + "  |  " + companySize;
					tvText1.setText(text1);
					tvText2.setText("Job description：\n \t\t" + map.get("workDescription"));
					line_work_ex.addView(child, 0);
				}
			}
			if (dataTrainSize != 0) {
				for (int i = 0; i < dataTrainSize; i++) {
					map = (HashMap<String, Object>) result.dataTrain.get(i);
					View child = inflater.inflate(R.layout.resume_teach_item_text, null);
					TextView tvText1 = (TextView) child.findViewById(R.id.tvText1);
					TextView tvText2 = (TextView) child.findViewById(R.id.tvText2);
					tvText2.setVisibility(View.VISIBLE);
					TextView tvDate = (TextView) child.findViewById(R.id.tvDate);

					TextPaint tp = tvText1.getPaint();
					tp.setFakeBoldText(true);
					String date = map.get("startDate") + "~" + map.get("endDate");
					String trainingName = "" + map.get("trainingName");
					String trainingText = "" + map.get("trainingText");
					String trainingDescription = "" + map.get("trainingDescription");
					tvDate.setText(date);
					tvText1.setText(trainingName + "  |  " + trainingText);
					tvText2.setText("Training description：\n \t\t" + trainingDescription);
					line_train_ex.addView(child, 0);
				}
			}
			if (!TextUtils.isEmpty(schoolAwards)) {
				String[] theStr = schoolAwards.split(",");
				for (int i = 0; i < theStr.length; i++) {
					View child = inflater.inflate(R.layout.resume_jiangli_item, null);
					TextView tv = (TextView) child.findViewById(R.id.tv_text);
					tv.setCompoundDrawables(null, null, null, null);
					tv.setText(theStr[i]);
					line_school_award.addView(child, 0);
				}
			}
			if (!TextUtils.isEmpty(schoolPosition)) {
				String[] theStr = schoolPosition.split(",");
				for (int i = 0; i < theStr.length; i++) {
					View child = inflater.inflate(R.layout.resume_jiangli_item, null);
					TextView tv = (TextView) child.findViewById(R.id.tv_text);
					tv.setCompoundDrawables(null, null, null, null);
					tv.setText(theStr[i]);
					line_school_duty.addView(child, 0);
				}

			}

			if (!TextUtils.isEmpty(workTime)) {
				String[] times = workTime.split(",");
				for (int i = 0; i < times.length; i++) {
					// Same day-number rule as the record branch: only 1 to 7 tick a checkbox.
					int time = Integer.valueOf(times[i]);

					switch (time) {
					case 1:
						getCheckBox(1).setChecked(true);
						break;
					case 2:
						getCheckBox(2).setChecked(true);
						break;
					case 3:
						getCheckBox(3).setChecked(true);
						break;
					case 4:
						getCheckBox(4).setChecked(true);
						break;
					case 5:
						getCheckBox(5).setChecked(true);
						break;
					case 6:
						getCheckBox(6).setChecked(true);
						break;

					case 7:
						getCheckBox(7).setChecked(true);
						break;
					default:
						break;
					}
				}
			}
		}

		// isRefresh is shared through UserInfoVo. Setting it before finish lets screens that check
		// it on resume reload; onResume here does the same.
		if ("insertOfferInfo".equals(action) && Result.CODE_SUCCESS.equals(result.resultCode)) {
			UserInfoVo.getUserInfo().isRefresh = true;
			finish();
		}
		if ("processResume".equals(action) && Result.CODE_SUCCESS.equals(result.resultCode)) {
			UserInfoVo.getUserInfo().isRefresh = true;
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Child screens started from here all use request code 100 and reply with result code 100.
		// Only a reply with tagActivity 3 changes the screen: it stores the returned applyPid and
		// unmasks contact details.
		if (requestCode == 100 && resultCode == 100) {
			tagActivtiy = data.getIntExtra("tagActivity", 0);
			if (tagActivtiy == 3) {
				downloadPid = data.getStringExtra("applyPid");
				// Reads from this.result, so a successful load must have happened before this
				// reply arrives.
				String phone = result.data1.getString("resumeMobile");
				String email = result.data1.getString("resumeEmail");

				tvPhone.setText(phone.equals("") ? "Not filled" : phone);
				tvEmail.setText(email.equals("") ? "Not filled" : email);
			}
		}
	}

}
