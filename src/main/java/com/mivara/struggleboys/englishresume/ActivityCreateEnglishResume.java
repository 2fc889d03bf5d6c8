/*
 * Creates a new resume or edits an existing one on the server. Each server call is a MyAsyncTask
 * named by an action string, and each reply comes back to onPostExecute under that name. The
 * create path inserts a resume, stores the returned pid in resumeId, then copies the user's basic
 * profile into it. The edit path loads the resume by pid and builds the screen from the reply.
 * Taps open editor screens with request code 100 and a numeric code; onActivityResult turns that
 * code into one query field, and each successful update re-fetches and redraws. resumeId, result,
 * code and str are shared by all these steps.
 */
package com.mivara.struggleboys.englishresume;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimeListener;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimePicker;
import com.mivara.struggleboys.tab_5.myabout.ActivityEditAbout;
import com.mivara.struggleboys.tab_5.myabout.ActivityEditResume;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 负责创建和修改简历,编辑简历个人信息 详细内容
 */
public class ActivityCreateEnglishResume extends BaseActivity implements View.OnClickListener {

	/**
	 * Value views of the personal-information block; userFindResumeInfo and findIndividualInfo
	 * fill them, and several editor launches read their current text as the starting content.
	 */
	private TextView tvResumeName, tvRelaName, tvBirthday, tvAge, tvZhiWei, tvXinZi, tvAddress, tvPhone, tvEmail,
			tvXueLi;

	/**
	 * Sex choices; the RadioGroup listener sends "3" for rb_private, "0" for rb_boy and "1" for
	 * rb_gril, and the fetch handlers map the same numbers back to a checked button.
	 */
	private RadioButton sexPrivate, sexBoy, sexGril;
	private TextView tv_zhengshu, tv_yuyan, tv_techang, tv_pingjia;

	/**
	 * Section headers; each holds an Integer tag, 1 while its section is shown and 2 while it is
	 * hidden, which onClick flips to toggle the matching LinearLayout.
	 */
	private RelativeLayout rela_InfoMenu, rela_teach, rela_work, rela_train, rela_merit, rela_school_award,
			rela_school_duty, rela_myself_evaluate;

	/**
	 * Section bodies; the experience, award and duty bodies get inflated rows from the resume
	 * reply, always inserted at index 0, with the last existing child left in place.
	 */
	private LinearLayout line_info, line_teach_info, line_work_ex, line_train_ex, line_merit, line_school_award,
			line_school_duty, line_myself_evaluate;
	/**
	 * Rows that open an editor to add a new education, work or training entry, using codes 11, 12
	 * and 13.
	 */
	private LinearLayout line_teach_add, line_work_add, line_train_add;

	// 创建简历初始化时的type
	private int resumeType = 0;

	/**
	 * Inflates the per-entry row layouts when a resume reply is rendered.
	 */
	private LayoutInflater inflater;

	// 标记
	private int code = 0;

	/**
	 * Entity map returned by the education, work or training editor (codes 11 to 13); it is stored
	 * here but only the pid from the same reply goes into the update request.
	 */
	private HashMap<String, Object> map;

	// 简历的id
	private String resumeId;

	/**
	 * Last value returned by an editor or the date picker; onActivityResult and the birthday
	 * listener overwrite it before building each update.
	 */
	private String str; // 信息

	private TextView tvBack;

	/**
	 * Comma-joined indices of the checked weekday boxes, e.g. "1,3,5", sent as workTime.
	 */
	private String workWeek = ""; // 要上班的星期

	// 小标题
	private LinearLayout lineResumeName, lineRelaName, lineBirthday, lineAge, lineXueLi, lineZhiWei, lineXinZhi,
			lineAddress, linePhone, lineEmail, lineSchoolAward, lineSchoolDuty;
	// 证书，语言，特长
	private LinearLayout lineZhengShu, lineYuYan, lineTeChang;
	// 删除与设置默认
	private Button deleteBtn, setDefaultBtn;

	/**
	 * Age in whole years derived from the picked birthday's year part only.
	 */
	private String resumeAge; // 年龄

	/**
	 * Last successful userFindResumeInfo reply; onClick reads degree, position, city and salary
	 * from its data1, so those rows need a loaded resume before they are tapped.
	 */
	private Result result;

	// 标记是新建简历进来的还是进入简历进来的 新建简历为true
	private Boolean flag;


	// 简历中的复选框
	private CheckBox week1, week2, week3, week4, week5, week6, week7;

	// 根据id获取复选框
	private CheckBox getCheckBox(int index) {
		// Looks the box up by resource name week_1 to week_7 instead of by field, so the index
		// passed in must be 1 to 7 to match an id in the layout.
		int id = getResources()
				.getIdentifier(String.format("week_%1$s", index), "id", ActivityCreateEnglishResume.this.getPackageName());
		return (CheckBox) findViewById(id);
	}

	// 复选框listener
	private void loadCheckBoxListener() {
		// Installs one listener per weekday box; any change re-reads all seven boxes, so the
		// request always carries the full set rather than only the toggled day.
		for (int i = 1; i <= 7; i++) {
			getCheckBox(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(final CompoundButton btn, boolean isChecked) {

					// Builds "1,3,5," when boxes 1, 3 and 5 are checked; the trailing comma is cut
					// below.
					String str = "";
					for (int i = 1; i <= 7; i++) {
						CheckBox box = getCheckBox(i);
						if (box.isChecked()) {
							str = str + i + ",";
						}
					}

					// With boxes 1, 3 and 5 checked, lastIndexOf gives the final comma and
					// substring leaves "1,3,5"; with none checked it returns -1 and the else
					// branch sends an empty workTime to clear the days.
					int lastIndex = str.lastIndexOf(",");
					if (lastIndex >= 0) {
						workWeek = str.substring(0, lastIndex);
						String params = "?resumePid=" + resumeId + "&" + "workTime=" + workWeek;
						new MyAsyncTask(ActivityCreateEnglishResume.this, "updResumeByResumePid", false).execute(params);
					} else {
						String params = "?resumePid=" + resumeId + "&" + "workTime=";
						new MyAsyncTask(ActivityCreateEnglishResume.this, "updResumeByResumePid", false).execute(params);
					}
				}
			});
		}

		// 性别listener
		rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {
				// Stays empty if the id matches none of the three buttons, in which case userSex
				// is sent blank.
				String str = "";
				switch (id) {
					case R.id.rb_private:
						str = "3";
						break;
					case R.id.rb_boy:
						str = "0";
						break;
					case R.id.rb_gril:
						str = "1";
						break;
				}
				// Sends only the sex field; the update reply then triggers a full resume re-fetch
				// in onPostExecute.
				String params = "?resumePid=" + resumeId + "&userSex=" + str;
				new MyAsyncTask(ActivityCreateEnglishResume.this, "updResumeByResumePid", false).execute(params);
			}
		});
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Layout must be set before findViews, which looks up every view by id.
		setContentView(R.layout.activity_create_english_resume);
		inflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		// A missing "flag" extra counts as true, so the screen creates a new resume unless the
		// caller explicitly asks to open an existing one.
		flag = intent.getBooleanExtra("flag", true);
		resumeType = intent.getIntExtra("resumeType", 0);
		if (flag) {
			// 是新建简历进来的
			// 当用户选择新创简历时创建一份简历 然后拿到 简历id
			String pid = UserInfoVo.getUserInfo().userPid;
			String params = "?userPid=" + pid + "&resumeType=" + resumeType;
			// resumeId is only known once this reply arrives and onPostExecute stores result.pid;
			// every later update on this path uses that stored id.
			new MyAsyncTask(ActivityCreateEnglishResume.this, "insertResumeByUserPid", true).execute(params);
			findViews(); // 初始化控件
			loadCheckBoxListener(); // 加载复选框的点击事件
			// 刚建简历 调取个人基本资料
			String params2 = "?userPid=" + pid;
			// The profile reply fills the screen and then pushes its non-empty fields into the
			// resume with updResumeByResumePid, which needs resumeId already set by the insert
			// reply.
			new MyAsyncTask(ActivityCreateEnglishResume.this, "findIndividualInfo", false).execute(params2);
		} else {
			// 简历详细信息
			resumeId = intent.getStringExtra("resumeId");
			findViews();
			// 根据简历id查简历详细信息
			String params = "?resumePid=" + resumeId;
			// On this path the checkbox and sex listeners are only installed after this reply has
			// been rendered, so restoring the saved choices on the first load does not send
			// updates back.
			new MyAsyncTask(ActivityCreateEnglishResume.this, "userFindResumeInfo", true).execute(params);
		}
	}

	/**
	 * 初始化插件
	 */
	private void findViews() {
		// Wires every clickable row to this activity's onClick, which tells them apart by view id.
		deleteBtn = (Button) findViewById(R.id.deleteBtn);
		setDefaultBtn = (Button) findViewById(R.id.setDefaultBtn);
		deleteBtn.setOnClickListener(this);
		setDefaultBtn.setOnClickListener(this);

		tvBack = (TextView) findViewById(R.id.title_left_text);
		tvBack.setOnClickListener(this);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setText("返回");
		// 个人信息菜单
		rela_InfoMenu = (RelativeLayout) findViewById(R.id.rela_InfoMenu);
		rela_teach = (RelativeLayout) findViewById(R.id.rela_teach);
		rela_work = (RelativeLayout) findViewById(R.id.rela_work);
		rela_train = (RelativeLayout) findViewById(R.id.rela_train);
		rela_merit = (RelativeLayout) findViewById(R.id.rela_merit);
		rela_school_award = (RelativeLayout) findViewById(R.id.rela_school_award);
		rela_school_duty = (RelativeLayout) findViewById(R.id.rela_school_duty);
		rela_myself_evaluate = (RelativeLayout) findViewById(R.id.rela_myself_evaluate);

		// Tag 1 marks each section as expanded to match its initial visible state; onClick casts
		// the tag to Integer, so every header needs a tag set here.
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

		line_info = (LinearLayout) findViewById(R.id.line_info);
		line_teach_info = (LinearLayout) findViewById(R.id.line_teach_info);
		line_work_ex = (LinearLayout) findViewById(R.id.line_work_ex);
		line_train_ex = (LinearLayout) findViewById(R.id.line_train_ex);
		line_merit = (LinearLayout) findViewById(R.id.line_merit);
		line_school_award = (LinearLayout) findViewById(R.id.line_school_award);
		line_school_duty = (LinearLayout) findViewById(R.id.line_school_duty);
		line_myself_evaluate = (LinearLayout) findViewById(R.id.line_myself_evaluate);

		// 添加条目
		line_teach_add = (LinearLayout) findViewById(R.id.line_teach_add);
		line_work_add = (LinearLayout) findViewById(R.id.line_work_add);
		line_train_add = (LinearLayout) findViewById(R.id.line_train_add);

		// 学校奖励，校内职务，证书，语言，特长
		lineSchoolAward = (LinearLayout) findViewById(R.id.lineSchoolAward);
		lineSchoolDuty = (LinearLayout) findViewById(R.id.lineSchoolDuty);
		lineZhengShu = (LinearLayout) findViewById(R.id.lineZhengShu);
		lineYuYan = (LinearLayout) findViewById(R.id.lineYuYan);
		lineTeChang = (LinearLayout) findViewById(R.id.lineTeChang);
		line_teach_add.setOnClickListener(this);
		line_work_add.setOnClickListener(this);
		line_train_add.setOnClickListener(this);

		lineSchoolAward.setOnClickListener(this);
		lineSchoolDuty.setOnClickListener(this);
		lineZhengShu.setOnClickListener(this);
		lineYuYan.setOnClickListener(this);
		lineTeChang.setOnClickListener(this);
		line_myself_evaluate.setOnClickListener(this);
		// 个人信息中的小标题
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

		lineResumeName.setOnClickListener(this);
		lineRelaName.setOnClickListener(this);
		lineBirthday.setOnClickListener(this);
		lineAge.setOnClickListener(this);
		lineXueLi.setOnClickListener(this);
		lineZhiWei.setOnClickListener(this);
		lineXinZhi.setOnClickListener(this);
		lineAddress.setOnClickListener(this);
		linePhone.setOnClickListener(this);
		lineEmail.setOnClickListener(this);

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
		// 证书，语言，特长，自我评价
		tv_zhengshu = (TextView) findViewById(R.id.tv_zhengshu);
		tv_yuyan = (TextView) findViewById(R.id.tv_yuyan);
		tv_techang = (TextView) findViewById(R.id.tv_techang);
		tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);

		rbGroup = (RadioGroup) findViewById(R.id.radioGroup);
		sexPrivate = (RadioButton) findViewById(R.id.rb_private);
		sexBoy = (RadioButton) findViewById(R.id.rb_boy);
		sexGril = (RadioButton) findViewById(R.id.rb_gril);
		// Private is the default until a profile or resume reply sets another choice.
		sexPrivate.setChecked(true);
	}

	/**
	 * 弹出框 删除教育经历，工作，培训经历
	 * 
	 * @param parentView 父布局
	 * @param childView 删除的条目
	 * @param pid 删除条目的id
	 * @param type 标记谁调用删除
	 */
	private void dialog(final LinearLayout parentView, final View childView, final String pid, final int type) {
		// Confirms deletion of one row; on confirm the row is removed from the screen at once,
		// before the server answers, and type picks which request carries the pid.
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("您确定要删除该信息吗？");
		ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// The view is removed regardless of the later server result; the delete replies
				// only show a toast and do not re-fetch, so a failed delete leaves the row gone
				// until the next reload.
				parentView.removeView(childView);
				String params;
				switch (type) {
					case 1:
						// 教育经历
						params = "?resumePid=" + resumeId + "&eduPid=" + pid;
						new MyAsyncTask(ActivityCreateEnglishResume.this, "delEducationaByPid").execute(params);
						break;
					case 2:
						// 工作经历
						params = "?resumePid=" + resumeId + "&workPid=" + pid;
						new MyAsyncTask(ActivityCreateEnglishResume.this, "delWorkByWorkPid").execute(params);
						break;
					case 3:
						// 培训经历
						params = "?resumePid=" + resumeId + "&traPid=" + pid;
						new MyAsyncTask(ActivityCreateEnglishResume.this, "delTrainingByPid").execute(params);
						break;
					case 4:
						// 学校奖励
						params = "?resumePid=" + resumeId + "&schoolAwards=" + pid;
						// Types 4 and 5 send pid as the full new field value; the list-editing
						// overload below is the one used by the award and duty rows.
						new MyAsyncTask(ActivityCreateEnglishResume.this, "updSchoolAwards").execute(params);
						break;
					case 5:
						// 校内职务
						params = "?resumePid=" + resumeId + "&schoolPosition=" + pid;
						new MyAsyncTask(ActivityCreateEnglishResume.this, "updSchoolPosition").execute(params);
						break;
				}
				dialogInterface.dismiss();
			}
		});
		ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		ibuilder.create().show();
	}

	/**
	 * 删除字符串条目 学校奖励 校内职务
	 * 
	 * @param parentView 父布局
	 * @param childView 删除哪个条目
	 * @param zong 除去这个字符串 剩下
	 * @param deleteStr 需要删除的字符串
	 * @param type 调取方法的类型
	 */
	private void dialog(final LinearLayout parentView, final View childView, final String zong,
			final String deleteStr, final int type) {
		// Confirms removal of one entry from a comma-separated field such as school awards, then
		// sends the whole rebuilt field back to the server.
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("您确定要删除该信息吗？");
		ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				parentView.removeView(childView);
				// 删除要删除的一段字符串
				String[] strs = zong.split(",");
				List<String> list = new ArrayList<String>();
				String param = "";
				System.out.println(">>>>>>>" + strs.length);
				for (int j = 0; j < strs.length; j++) {
					if (!strs[j].equals(deleteStr)) {
						list.add(strs[j]);
					}
				}

				// Re-joins the kept parts with commas, giving "A,C" in the example; if nothing is
				// kept, param stays empty and the field is cleared.
				for (int k = 0; k < list.size(); k++) {
					if (k == 0) {
						param = list.get(k);
					} else {
						param += "," + list.get(k);
					}
				}
				System.out.println(">>" + param);
				String params;
				switch (type) {
					case 4:
						// 学校奖励
						params = "?resumePid=" + resumeId + "&schoolAwards=" + param;
						new MyAsyncTask(ActivityCreateEnglishResume.this, "updSchoolAwards").execute(params);
						break;
					case 5:
						// 校内职务
						params = "?resumePid=" + resumeId + "&schoolPosition=" + param;
						new MyAsyncTask(ActivityCreateEnglishResume.this, "updSchoolPosition").execute(params);
						break;
				}
				dialogInterface.dismiss();
			}
		});
		ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		ibuilder.create().show();
	}

	/**
	 * 点击确定以后调取的方法
	 * 
	 * @param mag 显示的内容
	 * @param type 调取方法的type
	 */
	private void dialog(String mag, final int type, final String pid) {
		// Confirmation for whole-resume actions: type 1 deletes the resume, type 2 makes it the
		// user's default; the pid argument is not read, both use resumeId.
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage(mag);
		ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				String params;
				switch (type) {
					// ------删除简历---
					case 1:
						params = "?resumePid=" + resumeId;
						new MyAsyncTask(ActivityCreateEnglishResume.this, "delResuemByPid").execute(params);
						break;
					// ----设置默认------------------
					case 2:
						// Default status is set per user, so the request carries both the user pid
						// and the resume pid.
						params = "?userPid=" + UserInfoVo.getUserInfo().userPid + "&resumePid=" + resumeId;
						new MyAsyncTask(ActivityCreateEnglishResume.this, "resumeDefaultList").execute(params);
						break;
				}
				dialogInterface.dismiss();
			}
		});
		ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		ibuilder.create().show();
	}


	@Override
	public void onClick(View v) {
		// Stays 0 for rows that are not section headers, which leaves the header icon untouched at
		// the end.
		int tag = 0;
		// Looks for the arrow icon inside the tapped view itself; only section headers are
		// expected to contain it.
		ImageView img = (ImageView) v.findViewById(R.id.menu1);
		Intent intent = new Intent(this, ActivityEditResume.class);
		// Codes put in the editor intents (1, 2, 5 to 19) come back in onActivityResult and select
		// which resume field gets updated.
		switch (v.getId()) {

			case R.id.lineXueLi:
				// 学历
				Intent intent1 = new Intent(this, ActivityChoiceDegreeEnglish.class);
				intent1.putExtra("title", "学历");
				// Appending "" turns a null value into the text "null" instead of passing null to
				// the editor.
				intent1.putExtra("content", result.data1.getString("userDegree") + "");
				intent1.putExtra("code", 5);
				startActivityForResult(intent1, 100);
				break;
			case R.id.lineZhiWei:
				// 期望职位
				Intent intent2 = new Intent(this, ActivityChoicePositionEnglish.class);
				intent2.putExtra("title", "期望职位");
				intent2.putExtra("jobPosition", result.data1.getString("positionType") + "");
				intent2.putExtra("code", 6);
				startActivityForResult(intent2, 100);
				break;
			case R.id.title_left_text:
				finish();
				break;
			case R.id.lineRelaName:
				// 用户真实姓名
				intent.putExtra("title", "真实姓名");
				intent.putExtra("content", tvRelaName.getText().toString());
				intent.putExtra("code", 2);
				startActivityForResult(intent, 100);
				break;
			case R.id.lineBirthday:
				// 出生日期
				new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(listener)
						.setInitialDate(new Date()).build().show();
				// The picker's callback is the listener field near the end of the class, which
				// validates the date and sends userBirthDate.
				break;
			case R.id.lineAddress:
				// 期望工作地址
				intent = new Intent(this, SearchAddressActivtyEnglish.class);
				intent.putExtra("title", "期望工作地址");
				intent.putExtra("str", result.data1.getString("workCity") + "");
				intent.putExtra("code", 8);
				startActivityForResult(intent, 100);
				break;
			case R.id.linePhone:
				// 联系方式
				intent.putExtra("title", "联系方式");
				intent.putExtra("content", tvPhone.getText().toString());
				intent.putExtra("code", 9);
				startActivityForResult(intent, 100);
				break;
			case R.id.lineResumeName:
				// 简历名称
				intent.putExtra("title", "简历名字");
				intent.putExtra("content", tvResumeName.getText().toString());
				intent.putExtra("code", 1);
				startActivityForResult(intent, 100);
				break;
			case R.id.rela_InfoMenu:
				// 点击个人信息 把行藏起来
				tag = (Integer) rela_InfoMenu.getTag();
				if (tag == 1) {
					line_info.setVisibility(View.GONE);
					rela_InfoMenu.setTag(2);
				} else if (tag == 2) {
					line_info.setVisibility(View.VISIBLE);
					rela_InfoMenu.setTag(1);
				}
				break;
			case R.id.lineXinZhi:
				// 期望薪资
				Intent intent3 = new Intent(this, SearchDetailEnglishActivity.class);
				intent3.putExtra("title", "期望薪资");
				intent3.putExtra("str", result.data1.getString("salary") + "");
				intent3.putExtra("code", 7);
				startActivityForResult(intent3, 100);
				break;
			case R.id.lineEmail:
				// 联系邮箱
				intent.putExtra("title", "联系邮箱");
				intent.putExtra("content", tvEmail.getText().toString());
				intent.putExtra("code", 10);
				startActivityForResult(intent, 100);
				break;
			case R.id.deleteBtn:
				// 删除简历
				dialog("您确定要删除该简历吗？", 1, resumeId);
				break;
			case R.id.setDefaultBtn:
				// 设置默认简历
				dialog("您确定把简历设置为默认简历吗？", 2, resumeId);
				break;

			case R.id.rela_teach:
				// 教育经历
				tag = (Integer) rela_teach.getTag();
				if (tag == 1) {
					line_teach_info.setVisibility(View.GONE);
					rela_teach.setTag(2);
				} else if (tag == 2) {
					line_teach_info.setVisibility(View.VISIBLE);
					rela_teach.setTag(1);
				}
				break;
			case R.id.line_teach_add:
				// 添加教育经历
				Intent intent4 = new Intent(this, ActivityAddTeach.class);
				intent4.putExtra("title", "添加教育经历");
				intent4.putExtra("editFlag", false); // 添加
				intent4.putExtra("code", 11);
				startActivityForResult(intent4, 100);
				break;
			case R.id.rela_work:
				// 工作经历
				tag = (Integer) rela_work.getTag();
				if (tag == 1) {
					line_work_ex.setVisibility(View.GONE);
					rela_work.setTag(2);
				} else if (tag == 2) {
					line_work_ex.setVisibility(View.VISIBLE);
					rela_work.setTag(1);
				}
				break;
			case R.id.line_work_add:
				// 添加工作经历
				Intent intent5 = new Intent(this, ActivityAddWork.class);
				intent5.putExtra("title", "添加工作经验");
				intent5.putExtra("editFlag", false);
				intent5.putExtra("code", 12);
				startActivityForResult(intent5, 100);
				break;
			case R.id.rela_train:
				// 培训经历
				tag = (Integer) rela_train.getTag();
				if (tag == 1) {
					line_train_ex.setVisibility(View.GONE);
					rela_train.setTag(2);
				} else if (tag == 2) {
					line_train_ex.setVisibility(View.VISIBLE);
					rela_train.setTag(1);
				}
				break;
			case R.id.line_train_add:
				// 添加培训经历
				Intent intent6 = new Intent(this, ActivityAddTraining.class);
				intent6.putExtra("title", "添加培训经历");
				intent6.putExtra("editFlag", false);
				intent6.putExtra("code", 13);
				startActivityForResult(intent6, 100);
				break;
			case R.id.rela_merit:
				// 奖励详情
				tag = (Integer) rela_merit.getTag();
				if (tag == 1) {
					line_merit.setVisibility(View.GONE);
					rela_merit.setTag(2);
				} else if (tag == 2) {
					line_merit.setVisibility(View.VISIBLE);
					rela_merit.setTag(1);
				}
				break;
			case R.id.lineZhengShu:
				// 证书
				Intent intent7 = new Intent(this, ActivityEditAbout.class);
				intent7.putExtra("title", "添加证书");
				intent7.putExtra("content", tv_zhengshu.getText().toString());
				intent7.putExtra("code", 14);
				startActivityForResult(intent7, 100);
				break;
			case R.id.lineYuYan:
				// 语言
				Intent intent8 = new Intent(this, ActivityEditAbout.class);
				intent8.putExtra("title", "添加语言");
				intent8.putExtra("content", tv_yuyan.getText().toString());
				intent8.putExtra("code", 15);
				startActivityForResult(intent8, 100);
				break;
			case R.id.lineTeChang:
				// 特长
				Intent intent9 = new Intent(this, ActivityEditAbout.class);
				intent9.putExtra("title", "添加特长");
				intent9.putExtra("content", tv_techang.getText().toString());
				intent9.putExtra("code", 16);
				startActivityForResult(intent9, 100);
				break;
			case R.id.rela_school_award:
				// 学校奖励
				tag = (Integer) rela_school_award.getTag();
				if (tag == 1) {
					line_school_award.setVisibility(View.GONE);
					rela_school_award.setTag(2);
				} else if (tag == 2) {
					line_school_award.setVisibility(View.VISIBLE);
					rela_school_award.setTag(1);
				}
				break;
			case R.id.lineSchoolAward:

				// 添加 学校奖励
				Intent intent10 = new Intent(this, ActivityEditAbout.class);
				intent10.putExtra("title", "添加学校奖励");
				intent10.putExtra("code", 17);
				startActivityForResult(intent10, 100);
				break;
			case R.id.rela_school_duty:
				// 校内职务
				tag = (Integer) rela_school_duty.getTag();
				if (tag == 1) {
					line_school_duty.setVisibility(View.GONE);
					rela_school_duty.setTag(2);
				} else if (tag == 2) {
					line_school_duty.setVisibility(View.VISIBLE);
					rela_school_duty.setTag(1);
				}
				break;
			case R.id.lineSchoolDuty:

				// 添加 校内职务
				Intent intent11 = new Intent(this, ActivityEditAbout.class);
				intent11.putExtra("title", "添加校内职务");
				intent11.putExtra("code", 18);
				startActivityForResult(intent11, 100);
				break;
			case R.id.rela_myself_evaluate:
				// 自我评价
				tag = (Integer) rela_myself_evaluate.getTag();
				if (tag == 1) {
					line_myself_evaluate.setVisibility(View.GONE);
					rela_myself_evaluate.setTag(2);
				} else if (tag == 2) {
					line_myself_evaluate.setVisibility(View.VISIBLE);
					rela_myself_evaluate.setTag(1);
				}
				break;
			case R.id.line_myself_evaluate:
				// 修改 评价
				Intent intent12 = new Intent(this, ActivityEditAbout.class);
				intent12.putExtra("title", "添加自我评价");
				intent12.putExtra("content", tv_pingjia.getText().toString());
				intent12.putExtra("code", 19);
				startActivityForResult(intent12, 100);
				break;
		}
		// 切换菜单的展开/收起图标
		if (tag == 1) {
			// Tag 1 means the section was expanded before this tap and is now hidden.
			img.setBackgroundResource(R.drawable.menu_pack_up);
		} else if (tag == 2) {
			img.setBackgroundResource(R.drawable.menu_open);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two result codes are handled: 200 from the position picker carrying "ZYType", and 101
		// from the other editors carrying "str" and "code".
		super.onActivityResult(requestCode, resultCode, data);

		// Code 6 is recorded so that the insert handler in onPostExecute no longer treats code as
		// 0.
		if (requestCode == 100 && resultCode == 200) {
			// 职位
			str = data.getStringExtra("ZYType");
			code = 6;
			String params = "?resumePid=" + resumeId;
			params += "&positionType=" + str;
			new MyAsyncTask(ActivityCreateEnglishResume.this, "updResumeByResumePid").execute(params);
		}
		if (requestCode == 100 && resultCode == 101) {
			str = data.getStringExtra("str");
			// A missing code becomes 0, which matches no case, so only the bare resumePid would be
			// sent.
			code = data.getIntExtra("code", 0);
			// True means the editor already saved the change itself, so only a fresh load is
			// needed.
			Boolean editCode = data.getBooleanExtra("editCode", false);
			String params = "?resumePid=" + resumeId;

			// --------更新------------------------------------------
			switch (code) {
				case 1:
					// 简历名字
					params += "&resumeName=" + str;
					break;
				case 2:
					// 真实姓名
					params += "&userName=" + str;
					break;
				case 5:
					// 学历
					params += "&userDegree=" + str;
					break;
				case 6:
					// positionType 职位
					params += "&positionType=" + str;
					break;
				case 7:
					// salary 期望薪资
					params += "&salary=" + str;
					break;
				case 8:
					// 期望工作地址 workCity
					params += "&workCity=" + str;
					break;
				case 9:
					// 联系方式 resume_mobile
					params += "&resumeMobile=" + str;
					break;
				case 10:
					// 联系邮箱 resume_email
					params += "&resumeEmail=" + str;
					break;

				// ----加 修改 教育经历-------------------------------------
				case 11:
					// educational 教育经历
					str = data.getStringExtra("teachPid");
					// For codes 11 to 13 str is replaced by the entry's pid from the editor, and
					// the update sends that pid under the matching key.
					map = (HashMap<String, Object>) data.getSerializableExtra("entity");
					params += "&educationalPid=" + str;

					break;

				// ------加工作经历----------------------
				case 12:
					// work_experence 工作经历
					str = data.getStringExtra("workPid");
					map = (HashMap<String, Object>) data.getSerializableExtra("entity");
					params += "&workPid=" + str;
					break;

				// ----加 培训经历-----------------------
				case 13:
					// training 培训经历
					str = data.getStringExtra("trainingPid");
					map = (HashMap<String, Object>) data.getSerializableExtra("entity");

					params += "&trainingPid=" + str;

					break;

				// ----证书 语言 特长 学校奖励 校内职务 自我评价-----------
				case 14:
					// certificate 证书
					str = data.getStringExtra("str");
					params += "&certificate=" + str;
					break;

				case 15:
					// language 语言
					str = data.getStringExtra("str");
					params += "&language=" + str;
					break;
				case 16:
					// specialty 特长
					str = data.getStringExtra("str");
					params += "&specialty=" + str;
					break;
				case 17:
					// school_awards 学校奖励
					str = data.getStringExtra("str");
					params += "&schoolAwards=" + str;
					break;
				case 18:
					// schoolPosition school_position 校内职务
					str = data.getStringExtra("str");
					params += "&schoolPosition=" + str;
					break;
				case 19:
					// selfEvaluation 自我评价
					str = data.getStringExtra("str");
					params += "&selfEvaluation=" + str;
					break;
			}

			// Editors that saved on their own return editCode true and only trigger a reload;
			// otherwise the field built above is sent, and its success reply triggers the same
			// reload.
			if (editCode) {
				// 编辑简历 刷新编辑完 新的简历数据
				String paramsFind = "?resumePid=" + resumeId;
				new MyAsyncTask(ActivityCreateEnglishResume.this, "userFindResumeInfo", true).execute(paramsFind);
			} else {
				new MyAsyncTask(ActivityCreateEnglishResume.this, "updResumeByResumePid").execute(params);
			}

		}
	}

	@Override
	public void onPostExecute(String action, Result result) {
		// Handles every reply by action name; several blocks can run in turn, and most only act
		// when resultCode equals Result.CODE_SUCCESS.
		super.onPostExecute(action, result);

		// 根据个人基本信息创建简历
		if ("findIndividualInfo".equals(action) && Result.CODE_SUCCESS.equals(result.resultCode)) {
			String sexStr = result.data1.getString("userSex");
			// An empty sex value counts as 3, the private choice; other numbers than 0, 1 and 3
			// leave the radio group unchanged.
			int sex = TextUtils.isEmpty(sexStr) ? 3 : Integer.valueOf(sexStr);
			String phone = result.data1.getString("userMobile");
			String email = result.data1.getString("userEmail");
			String birthday = result.data1.getString("userBirthDate");
			String userRelaName = result.data1.getString("userRealName");
			String userDegree = result.data1.getString("userDegree");

			result.data1.getString("preProvince");
			result.data1.getString("preCity");
			result.data1.getString("preDistrict");
			result.data1.getString("preAddress");

			// 性别
			switch (sex) {
				case 0:
					sexBoy.setChecked(true);
					break;
				case 1:
					sexGril.setChecked(true);
					break;
				case 3:
					sexPrivate.setChecked(true);
					break;
			}
			// 时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			// Empty profile values show "Not filled"; the values are compared with equals, so each
			// must be non-null.
			tvRelaName.setText(userRelaName.equals("") ? "Not filled" : userRelaName);
			tvPhone.setText(phone.equals("") ? "Not filled" : phone);
			tvEmail.setText(email.equals("") ? "Not filled" : email);
			tvBirthday.setText(birthday.equals("") ? "Not filled" : birthday);
			// 计算年龄
			int age = 0;
			if (!TextUtils.isEmpty(birthday)) {
				Date date = new Date();
				String thisDate = sdf.format(date);
				// Age is current year part minus birth year part, ignoring month and day; a birth
				// year ten below the current year gives 10 even if the birthday has not come yet.
				age = Integer.valueOf(thisDate.split("-")[0]) - Integer.valueOf(birthday.split("-")[0]);
			}
			tvAge.setText(birthday.equals("") ? "Not filled" : age + "");
			// 学历
			tvXueLi.setText(userDegree.equals("") ? "Not filled" : userDegree);

			// 地址
			tvAddress.setText("Not filled");
			// ----------根据用户信息创建简历详细信息-----------------

			String params = "?resumePid=" + resumeId;
			// Only non-empty profile fields are appended, so a profile with nothing filled sends
			// just resumePid.
			if (!userRelaName.equals("")) {
				params += "&userName=" + userRelaName;
			}
			if (!birthday.equals("")) {
				params += "&userBirthDate=" + birthday;
			}
			if (!userDegree.equals("")) {
				params += "&userDegree=" + userDegree;
			}
			if (!phone.equals("")) {
				params += "&resumeMobile=" + phone;
			}

			if (!email.equals("")) {
				params += "&resumeEmail=" + email;
			}
			Utils.shortToast(ActivityCreateEnglishResume.this, "拉取个人信息成功");
			// The update's success reply leads to userFindResumeInfo, which then fills the rest of
			// the screen and stores result.
			new MyAsyncTask(ActivityCreateEnglishResume.this, "updResumeByResumePid", false).execute(params);
		}

		// 简历详细信息
		if ("userFindResumeInfo".equals(action) && Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Kept for onClick, which reads several raw fields from it when launching editors.
			this.result = result;
			String resumeName = result.data1.get("resumeName").toString();
			String sexNum = result.data1.getString("userSex").toString();
			int sex = 3;
			// An empty sex value leaves the default of 3, the private choice.
			if (!TextUtils.isEmpty(sexNum)) {
				sex = Integer.valueOf(sexNum);
			}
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
			// 1默认简历 0非默认
			String resumeDefault = result.data1.getString("resumeDefault");
			// Once the resume is the default the button is disabled; nothing here enables it again
			// for a resume that is not default.
			if (resumeDefault.equals("1")) {
				setDefaultBtn.setText("默认简历");
				setDefaultBtn.setEnabled(false);
			}
			// 性别
			switch (sex) {
				case 0:
					sexBoy.setChecked(true);
					break;
				case 1:
					sexGril.setChecked(true);
					break;
				case 3:
					sexPrivate.setChecked(true);
					break;
			}
			tvResumeName.setText(resumeName);
			tvRelaName.setText(userRelaName.equals("") ? "Not filled" : userRelaName);
			tvPhone.setText(phone.equals("") ? "Not filled" : phone);
			tvEmail.setText(email.equals("") ? "Not filled" : email);
			tvBirthday.setText(birthday.equals("") ? "Not filled" : birthday);
			tvAge.setText(birthday.equals("") ? "Not filled" : age + "");
			// Degree, city and salary are stored as comma-separated values and the second part is
			// displayed; position shows the third part.
			tvXueLi.setText(userDegree.equals("") ? "Not filled" : userDegree.trim().split(",")[1]);
			tvAddress.setText(workCity.trim().equals("") ? "Not filled" : workCity.trim().split(",")[1]);
			tvXinZi.setText(salary.equals("") ? "Not filled" : salary.trim().split(",")[1]);
			tvZhiWei.setText(positionType.equals("") ? "Not filled" : positionType.trim().split(",")[2]);

			// -证书，语言，特长，自我评价
			tv_zhengshu.setText(certificate.equals("") ? "Not filled" : certificate);
			tv_yuyan.setText(language.equals("") ? "Not filled" : language);
			tv_techang.setText(specialty.equals("") ? "Not filled" : specialty);
			tv_pingjia.setText(selfEvaluation.equals("") ? "Not filled" : (" \t\t" + selfEvaluation));
			// 教育经历
			int dataEduSize = result.dataEdu.size();
			// 工作经历
			int dataWorkSize = result.dataWork.size();
			// 培训经历
			int dataTrainSize = result.dataTrain.size();

			// 显示教育经历
			if (dataEduSize != 0) {
				// Removes all children except the last one, so rows from a previous render are
				// cleared before redrawing; with three old rows plus one fixed child,
				// removeViews(0, 3) leaves the fixed child.
				int viewCount = line_teach_info.getChildCount();
				line_teach_info.removeViews(0, viewCount - 1);
				for (int i = 0; i < dataEduSize; i++) {
					HashMap<String, Object> map = (HashMap<String, Object>) result.dataEdu.get(i);
					View child2 = inflater.inflate(R.layout.resume_teach_item, null);

					final String eduPid = map.get("pid").toString();

					TextView tvDate = (TextView) child2.findViewById(R.id.tvDate);
					TextView tvSchool = (TextView) child2.findViewById(R.id.tvSchool);
					TextView tvZhuanYe = (TextView) child2.findViewById(R.id.tvZhuanYe);
					TextView tvXueLi = (TextView) child2.findViewById(R.id.tvXueLi);

					tvDate.setText(map.get("startDate") + "~" + map.get("endDate"));
					tvSchool.setText(map.get("schoolName") + "");
					tvZhuanYe.setText(map.get("specialtyName") + "");
					tvXueLi.setText(map.get("degreeName") + "");

					// Row index tag; the click and long-click handlers do not read it.
					child2.setTag(i);

					final Intent intent = new Intent(this, ActivityAddTeach.class);
					intent.putExtra("title", "修改教育经历");
					intent.putExtra("editFlag", true); // 编辑
					intent.putExtra("code", 11);

					// The raw entry map goes to the editor so it can prefill the form; its code 11
					// reply comes back through onActivityResult.
					intent.putExtra("dataEdu", result.dataEdu.get(i));
					child2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 修改教育经历
							startActivityForResult(intent, 100);
						}
					});
					child2.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// 长按删除条目
							dialog(line_teach_info, v, eduPid, 1);
							return true;
						}
					});
					// Adding at index 0 each time places later list items above earlier ones, so
					// rows appear in reverse order of the reply, all above the kept last child.
					line_teach_info.addView(child2, 0);
				}
			}
			// 显示 工作经历
			if (dataWorkSize != 0) {
				int viewCount = line_work_ex.getChildCount();
				line_work_ex.removeViews(0, viewCount - 1);
				for (int i = 0; i < dataWorkSize; i++) {
					HashMap<String, Object> map = (HashMap<String, Object>) result.dataWork.get(i);
					View child2 = inflater.inflate(R.layout.resume_work_item, null);

					TextView tvDate = (TextView) child2.findViewById(R.id.tvDate);
					TextView tvTime = (TextView) child2.findViewById(R.id.tvTime);
					TextView tvCommpanyName = (TextView) child2.findViewById(R.id.tvCommpanyName);
					TextView tvZhiWei = (TextView) child2.findViewById(R.id.tvZhiWei);
					TextView tvXinZi = (TextView) child2.findViewById(R.id.tvXinZi);
					TextView tvXingZhi = (TextView) child2.findViewById(R.id.tvXingZhi);
					TextView tvGuiMo = (TextView) child2.findViewById(R.id.tvGuiMo);
					TextView tvState = (TextView) child2.findViewById(R.id.tvState);

					final String workPid = map.get("pid").toString();

					tvDate.setText(map.get("startDate") + "~" + map.get("endDate"));

					// 计算工作的时间
					String str1 = map.get("startDate").toString();
					String str2 = map.get("endDate").toString();

					// Duration from the year and month parts of startDate and endDate, both read
					// as yyyy-MM-...; days are ignored.
					int year = Integer.valueOf(str2.split("-")[0]) - Integer.valueOf(str1.split("-")[0]);
					int month = Integer.valueOf(str2.split("-")[1]) - Integer.valueOf(str1.split("-")[1]);
					String time = "";
					// Example: start month 3 and end month 1 two years later give year 2 and month
					// -2, which the third branch turns into 22 months, shown as 1年10个月.
					if (year == 0 && month > 0) {
						time = month + "个月";
					} else if (year > 0 && month > 0) {
						time = year + "年" + month + "个月";
					} else if (year > 0 && month < 0) {

						// A negative month difference borrows from the years: total months divided
						// by 12 gives whole years, the remainder gives months.
						int months = year * 12 + month;
						int year1 = months / 12;
						int month1 = months % 12;
						if (year1 > 0) {
							time = year1 + "年" + month1 + "个月";
						} else if (year1 == 0) {
							time = month1 + "个月";
						}
					} else if (year > 0 && month == 0) {
						time = year + "年";
					}
					tvTime.setText(time);

					tvCommpanyName.setText(map.get("companyName") + "");
					tvZhiWei.setText(map.get("positionName") + "");
					// A null salary becomes the text "null", which is not empty, so "secrecy"
					// shows only for an empty string.
					tvXinZi.setText(TextUtils.isEmpty(map.get("monthlySalary") + "") ? "secrecy" : map
							.get("monthlySalary") + "");
					tvXingZhi.setText(map.get("companyProperty") + "");
					tvGuiMo.setText(map.get("companySize") + "");
					tvState.setText("工作描述：" + map.get("workDescription"));

					final Intent intent = new Intent(this, ActivityAddWork.class);
					intent.putExtra("title", "修改工作经验");
					intent.putExtra("editFlag", true); // 编辑
					intent.putExtra("code", 12);

					intent.putExtra("dataWork", result.dataWork.get(i));

					child2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(intent, 100);
						}
					});
					child2.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// 长按删除工作经历
							dialog(line_work_ex, v, workPid, 2);
							return true;
						}
					});
					line_work_ex.addView(child2, 0);
				}
			}

			// 显示 培训经历
			if (dataTrainSize != 0) {
				int viewCount = line_train_ex.getChildCount();
				line_train_ex.removeViews(0, viewCount - 1);
				for (int i = 0; i < dataTrainSize; i++) {
					HashMap<String, Object> map = (HashMap<String, Object>) result.dataTrain.get(i);
					// Training rows reuse the education row layout, showing name and text in the
					// school and major views and hiding the degree view.
					View child2 = inflater.inflate(R.layout.resume_teach_item, null);

					TextView tvDate = (TextView) child2.findViewById(R.id.tvDate);
					TextView tvSchool = (TextView) child2.findViewById(R.id.tvSchool);
					TextView tvZhuanYe = (TextView) child2.findViewById(R.id.tvZhuanYe);
					TextView tvXueLi = (TextView) child2.findViewById(R.id.tvXueLi);

					final String trainPid = map.get("pid").toString();

					tvDate.setText(map.get("startDate") + "~" + map.get("endDate"));
					tvSchool.setText(map.get("trainingName") + "");
					tvZhuanYe.setText(map.get("trainingText") + "");
					tvXueLi.setVisibility(View.GONE);

					final Intent intent = new Intent(this, ActivityAddTraining.class);
					intent.putExtra("title", "修改培训经历");
					intent.putExtra("editFlag", true); // 编辑
					intent.putExtra("code", 13);

					intent.putExtra("dataTrain", result.dataTrain.get(i));
					child2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							startActivityForResult(intent, 100);
						}
					});
					child2.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// 长按删除培训经历
							dialog(line_train_ex, v, trainPid, 3);
							return true;
						}
					});
					line_train_ex.addView(child2, 0);
				}
			}

			// 学校奖励 + 分割
			if (!TextUtils.isEmpty(schoolAwards)) {
				int viewCount = line_school_award.getChildCount();
				line_school_award.removeViews(0, viewCount - 1);
				// Each comma-separated award becomes its own row, so an award text that contains a
				// comma is shown as two entries.
				String[] theStr = schoolAwards.split(",");

				for (int i = 0; i < theStr.length; i++) {
					View child = inflater.inflate(R.layout.resume_jiangli_item, null);
					TextView tv = (TextView) child.findViewById(R.id.tv_text);
					tv.setText(theStr[i]);

					final Intent intent = new Intent(this, ActivityEditAbout.class);
					intent.putExtra("title", "修改学校奖励");
					intent.putExtra("content", theStr[i]);
					intent.putExtra("code", 17);
					intent.putExtra("editFlag", true); // 编辑
					intent.putExtra("resumeId", resumeId); // 简历id
					intent.putExtra("schoolStr", schoolAwards); // 所有的备注
					intent.putExtra("index", i); // 编辑选择下标
					// The same part as theStr[i]; the long-click dialog removes every entry equal
					// to it from the full schoolAwards string.
					final String deletStr = schoolAwards.split(",")[i]; // 得到需要删除的字符串
					child.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// 修改学校奖励
							startActivityForResult(intent, 100);
						}
					});

					child.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// Type 4 sends the rebuilt list as updSchoolAwards, whose success
							// reply triggers a reload.
							dialog(line_school_award, v, schoolAwards, deletStr, 4);
							return true;
						}
					});
					// Same reverse order as the experience lists: the first award ends up just
					// above the kept last child.
					line_school_award.addView(child, 0);
				}
			}

			// 校内职务
			if (!TextUtils.isEmpty(schoolPosition)) {
				int viewCount = line_school_duty.getChildCount();
				line_school_duty.removeViews(0, viewCount - 1);
				String[] theStr = schoolPosition.split(",");

				for (int i = 0; i < theStr.length; i++) {
					View child = inflater.inflate(R.layout.resume_jiangli_item, null);
					TextView tv = (TextView) child.findViewById(R.id.tv_text);
					tv.setText(theStr[i]);

					final Intent intent = new Intent(this, ActivityEditAbout.class);
					intent.putExtra("title", "修改校内职务");
					intent.putExtra("content", theStr[i]);
					intent.putExtra("code", 18);
					intent.putExtra("editFlag", true); // 编辑
					intent.putExtra("resumeId", resumeId); // 简历id
					intent.putExtra("schoolStr", schoolPosition); // 所有的备注
					intent.putExtra("index", i); // 编辑选择下标
					final String deletStr = schoolPosition.split(",")[i]; // 得到需要删除的字符串

					child.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// 修改校内职务
							startActivityForResult(intent, 100);
						}
					});

					child.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// Type 5 sends the rebuilt list as updSchoolPosition, whose success
							// reply triggers a reload.
							dialog(line_school_duty, v, schoolPosition, deletStr, 5);
							return true;
						}
					});
					line_school_duty.addView(child, 0);
				}
			}


			// workTime holds weekday indices such as "1,3,5"; each must parse as an integer, and
			// values outside 1 to 7 are ignored.
			if (!TextUtils.isEmpty(workTime)) {
				String[] times = workTime.split(",");
				for (int i = 0; i < times.length; i++) {
					switch (Integer.valueOf(times[i])) {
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
					}
				}
			}

			// 加载复选框
			loadCheckBoxListener();
		}
		// The returned pid is stored only while code is still 0, that is before any date pick or
		// editor result has set it.
		if ("insertResumeByUserPid".equals(action) && Result.CODE_SUCCESS.equals(result.resultCode)) {
			// 创建成功 刷新数据
			Utils.shortToast(this, "创建简历成功");
			switch (code) {
				case 0:
					// 刚创简历标签
					resumeId = result.pid;
					break;
			}
		}
		if ("updResumeByResumePid".equals(action) && Result.CODE_SUCCESS.equals(result.resultCode)) {
			// 更新成功 刷新数据
			String paramsFind = "?resumePid=" + resumeId;
			// Each successful field update re-fetches the whole resume, which re-renders every
			// section from the server state.
			new MyAsyncTask(ActivityCreateEnglishResume.this, "userFindResumeInfo", true).execute(paramsFind);
		}

		// 删除教育经历
		if ("delEducationaByPid".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(ActivityCreateEnglishResume.this, "删除成功");
			} else {
				Utils.shortToast(ActivityCreateEnglishResume.this, "删除失败");
			}
		}
		// 删除工作经历
		if ("delWorkByWorkPid".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(ActivityCreateEnglishResume.this, "删除成功");
			} else {
				Utils.shortToast(ActivityCreateEnglishResume.this, "删除失败");
			}
		}
		// 删除培训经历
		if ("delTrainingByPid".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(ActivityCreateEnglishResume.this, "删除成功");
			} else {
				Utils.shortToast(ActivityCreateEnglishResume.this, "删除失败");
			}
		}
		// 删除学校奖励
		if ("updSchoolAwards".equals(action)) {
			// Award and duty changes reload on success, unlike the education, work and training
			// deletes, which only show a toast.
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(ActivityCreateEnglishResume.this, "删除成功");
				String paramsFind = "?resumePid=" + resumeId;
				new MyAsyncTask(ActivityCreateEnglishResume.this, "userFindResumeInfo", true).execute(paramsFind);
			} else {
				Utils.shortToast(ActivityCreateEnglishResume.this, "删除失败");
			}
		}

		// 删除校内职务
		if ("updSchoolPosition".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(ActivityCreateEnglishResume.this, "删除成功");
				String paramsFind = "?resumePid=" + resumeId;
				new MyAsyncTask(ActivityCreateEnglishResume.this, "userFindResumeInfo", true).execute(paramsFind);
			} else {
				Utils.shortToast(ActivityCreateEnglishResume.this, "删除失败");
			}
		}

		// 删除简历是否成功
		if ("delResuemByPid".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(ActivityCreateEnglishResume.this, "删除简历成功");
				// Closes the screen once the resume no longer exists on the server; on failure the
				// screen stays open.
				finish();
			} else {
				Utils.shortToast(ActivityCreateEnglishResume.this, "删除简历失败");
			}
		}

		// 是否设置默认标签成功
		if ("resumeDefaultList".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(ActivityCreateEnglishResume.this, "修改默认成功");
				// Same button state as a loaded resume whose resumeDefault is "1".
				setDefaultBtn.setText("默认简历");
				setDefaultBtn.setEnabled(false);
			} else {
				Utils.shortToast(ActivityCreateEnglishResume.this, "修改默认失败");
			}
		}

	}

	// RadioGroup
	private RadioGroup rbGroup;

	/**
	 * Format used by the birthday picker for both the request value and the age calculation.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

	// 出生日期的时间选择器
	private SlideDateTimeListener listener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			// Any picked date, even a rejected future one, moves code off 0.
			code = 3;
			Date thisDate = new Date();

			// Dates later than now are rejected with a toast and nothing is sent.
			if (thisDate.getTime() < date.getTime()) {
				Utils.shortToast(ActivityCreateEnglishResume.this, "出生日期不能大于当前时间");
			} else {
				String thisStr = mFormatter.format(thisDate); // yyyy-MM-dd
				str = mFormatter.format(date); // yyyy-MM-dd
				// Same year-only age rule as the profile import: current year part minus birth
				// year part.
				int age = Integer.valueOf(thisStr.split("-")[0]) - Integer.valueOf(str.split("-")[0]);
				resumeAge = age + "";
				String params = "?resumePid=" + resumeId + "&userBirthDate=" + str;
				// Only the birth date is sent; the age kept in resumeAge is not part of the
				// request, and the success reply triggers a full reload.
				new MyAsyncTask(ActivityCreateEnglishResume.this, "updResumeByResumePid", false).execute(params);
			}
		}

		@Override
		public void onDateTimeCancel() {
		}
	};
}
