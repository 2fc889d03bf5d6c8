/*
 * Builds a new resume or shows an existing one for editing, and sends every change to the server
 * as soon as it is made. onCreate chooses the path from the "flag" extra: a new resume is first
 * created and then filled from the user's personal info, while an existing one is loaded by its
 * resumeId. onClick opens editor screens with request code 100 and a numeric "code" extra, and
 * onActivityResult turns the returned value into one query parameter for updResumeByResumePid.
 * onPostExecute dispatches every server reply by its action name, and each successful update
 * triggers a userFindResumeInfo reload whose reply redraws all fields and lists, so the screen
 * shows what the server holds. resumeId, result, code and the two school strings are the state
 * these methods share.
 */
package com.mivara.struggleboys.tab_5.myabout;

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

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimeListener;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimePicker;
import com.mivara.struggleboys.tab_2.ActivityChoicePosition;
import com.mivara.struggleboys.tab_2.SearchAddressActivty;
import com.mivara.struggleboys.tab_2.SearchDetailActivity;
import com.mivara.struggleboys.tab_5.personal.ActivityChoiceDegree;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 创建简历
 **/
public class ActivityCreateResume extends BaseBizActivity implements
		View.OnClickListener {
	private TextView tvBack;// 返回
	private Button deleteBtn, setDefaultBtn;// 删除简历，设置默认简历
	private LayoutInflater inflater;

	private RelativeLayout rela_InfoMenu, rela_teach, rela_work, rela_train,
			rela_merit, rela_school_award, rela_school_duty,
			rela_myself_evaluate;// 菜单栏的一级菜单
	private LinearLayout line_work_ex, line_teach_info, line_train_ex,
			line_info, line_teach_add, line_work_add, line_train_add,
			line_merit, // 菜单栏的二级菜单
			line_myself_evaluate, // 菜单栏的二级菜单(折叠)
			line_school_award, lineSchoolAward, // 校园奖励
			line_school_duty, lineSchoolDuty, // 校内职务
			lineZhengShu, lineYuYan, lineTeChang;// 资格证书、语言、特长

	/**
	 * Read from the "flag" extra with a default of true, so an intent without that extra takes the
	 * new-resume path.
	 */
	private Boolean flag; // 简历创建标识，false-用户查看并修改已存在简历，true-用户创建新简历
	/**
	 * Set either from the "resumeId" extra or by the insertResumeByUserPid reply. Every update,
	 * delete and reload query is built from it, so it must be set before any of them is sent.
	 */
	private String resumeId;// 此次创建的简历pid
	/**
	 * The last successful userFindResumeInfo reply, replaced on each reload. It is the only server
	 * reply kept after onPostExecute returns.
	 */
	private Result result;
	/**
	 * str holds the last value returned by an editor, the position picker or the date picker, and
	 * is appended straight into a query. workWeek holds the selected weekdays as a comma list such
	 * as "1,3,5".
	 */
	private String str, workWeek = "";
	/**
	 * code records what was edited last: 3 after a date is picked, 6 after a 200 result, otherwise
	 * the "code" extra of the returned intent. The insertResumeByUserPid reply takes the new pid
	 * only while code is still 0. resumeType comes from the intent and is sent only with the
	 * create request.
	 */
	private int code = 0, resumeType = 0;
	private LinearLayout lineResumeName, lineRelaName, lineBirthday, lineAge,
			lineXueLi, lineZhiWei, lineXinZhi, lineAddress, linePhone, lineEmail;
	private RadioGroup rbGroup;
	private RadioButton sexPrivate, sexBoy, sexGril; // 性别
	private TextView tvResumeName, tvRelaName, tvBirthday, tvAge, tvXueLi,
			tvZhiWei, tvXinZi, tvAddress, tvPhone, tvEmail, tv_zhengshu,
			tv_yuyan, tv_techang, tv_pingjia;
	private String resumeAge;
	private String addressStr, xinZiStr;
	/**
	 * The current comma-joined award and position strings. Each reload overwrites them, and the
	 * delete dialog overwrites them with the shortened list, so a second long-click before the
	 * next reload works from the latest text.
	 */
	private String schoolAwardsStr = "", schoolPositionStr = "";
	/**
	 * Set from the "entity" extra when the education, work or training editor returns with code
	 * 11, 12 or 13.
	 */
	private HashMap<String, Object> map;

	/**
	 * Used by the date listener to format both the chosen birth date and today, so that their year
	 * parts can be compared as text.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_resume);
		inflater = LayoutInflater.from(this);

		Intent intent = getIntent();
		flag = intent.getBooleanExtra("flag", true);
		resumeType = intent.getIntExtra("resumeType", 0);

		// On the new-resume path the create request and the personal-info request are sent one
		// after the other. The findIndividualInfo reply builds its save query from resumeId, which
		// only the insertResumeByUserPid reply sets, so that save relies on the create reply being
		// handled first.
		if (flag) {
			String pid = UserInfoVo.getUserInfo().userPid;
			String params = "?userPid=" + pid + "&resumeType=" + resumeType;
			new MyAsyncTask(this,
					"insertResumeByUserPid", true).execute(params);

			// The views are looked up before the listeners are attached, because
			// loadCheckBoxListener uses rbGroup and the week boxes.
			findViews();
			loadCheckBoxListener();
			String params2 = "?userPid=" + pid;
			new MyAsyncTask(this,
					"findIndividualInfo", false).execute(params2);

		} else {
			// On the existing-resume path no create request is sent. The weekday and sex listeners
			// are attached only after the first userFindResumeInfo reply, so restoring the saved
			// boxes on that first load sends no updates.
			resumeId = intent.getStringExtra("resumeId");
			findViews();
			String params = "?resumePid=" + resumeId;
			new MyAsyncTask(this,
					"userFindResumeInfo", true).execute(params);
		}
	}

	/** 根据工作时间周几获取周几的CheckBox */
	private CheckBox getCheckBox(int i) {
		// Resolves the view id from its resource name, so the layout must define week_1 to week_7.
		// For i = 3 the name looked up is "week_3".
		int id = this.getResources().getIdentifier(
				String.format("week_%1$s", i), "id", this.getPackageName());
		CheckBox cb = (CheckBox) this.findViewById(id);
		return cb;
	}

	/** Reads a field of the last loaded resume, or "" before it has loaded. */
	private String resultString(String key) {
		return result == null ? "" : "" + result.data1.getString(key);
	}

	/** 周几的CheckBox监听事件 */
	private void loadCheckBoxListener() {
		// Each of the seven boxes gets its own listener, but every listener rebuilds the whole
		// selection from all seven boxes. The value sent therefore never depends on which box
		// changed.
		for (int i = 1; i <= 7; i++) {
			getCheckBox(i).setOnCheckedChangeListener(
					new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton btn,
								boolean isChecked) {
							String str = "";
							for (int i = 1; i <= 7; i++) {
								CheckBox box = getCheckBox(i);
								if (box.isChecked()) {
									str += i + ",";
								}
							}
							// Example: with boxes 1, 3 and 5 checked, the loop builds "1,3,5,",
							// and cutting at the last comma gives "1,3,5", which is sent as
							// workTime.
							int lastIndex = str.lastIndexOf(",");
							if (lastIndex >= 0) {
								workWeek = str.substring(0, lastIndex);
								String params = "?resumePid=" + resumeId
										+ "&workTime=" + workWeek;
								new MyAsyncTask(
										ActivityCreateResume.this,
										"updResumeByResumePid", false)
										.execute(params);
							} else {
								// With no box checked, str stays empty and lastIndexOf returns -1,
								// so workTime is sent empty and clears the saved days. workWeek
								// keeps its previous value in this case.
								String params = "?resumePid=" + resumeId
										+ "&workTime=";
								new MyAsyncTask(
										ActivityCreateResume.this,
										"updResumeByResumePid", false)
										.execute(params);
							}
						}
					});
		}
		// 选择不同RadioButton的事件监听
		rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				String str = "";
				// Maps the checked button to the stored sex value: rb_private to "3", rb_boy to
				// "0" and rb_gril to "1". Any other id leaves str empty, and an empty userSex is
				// sent.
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
				default:
					break;
				}
				// This listener also fires when onPostExecute checks a different button in code,
				// not only on user taps. Calling setChecked on a button that is already checked
				// fires nothing.
				String params = "?resumePid=" + resumeId + "&userSex=" + str;
				new MyAsyncTask(
						ActivityCreateResume.this,
						"updResumeByResumePid", false).execute(params);

			}
		});

	}

	/** 初始化控件 */
	private void findViews() {

		deleteBtn = (Button) findViewById(R.id.deleteBtn);
		setDefaultBtn = (Button) findViewById(R.id.setDefaultBtn);
		deleteBtn.setOnClickListener(this);
		setDefaultBtn.setOnClickListener(this);

		tvBack = (TextView) findViewById(R.id.title_left_text);
		tvBack.setOnClickListener(this);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setText("返回");

		// 一级菜单rela
		rela_InfoMenu = (RelativeLayout) findViewById(R.id.rela_InfoMenu);
		rela_teach = (RelativeLayout) findViewById(R.id.rela_teach);
		rela_work = (RelativeLayout) findViewById(R.id.rela_work);
		rela_train = (RelativeLayout) findViewById(R.id.rela_train);
		rela_merit = (RelativeLayout) findViewById(R.id.rela_merit);
		rela_school_award = (RelativeLayout) findViewById(R.id.rela_school_award);
		rela_school_duty = (RelativeLayout) findViewById(R.id.rela_school_duty);
		rela_myself_evaluate = (RelativeLayout) findViewById(R.id.rela_myself_evaluate);
		// 一级菜单折叠状态，1-展开，2-收起
		rela_InfoMenu.setTag(1);
		// These tags are cast back to Integer in onClick, so only int values may be stored here.
		// Any integer other than 1 or 2 matches neither branch there, and that section then stops
		// toggling.
		rela_teach.setTag(1);
		rela_work.setTag(1);
		rela_train.setTag(1);
		rela_merit.setTag(1);
		rela_school_award.setTag(1);
		rela_school_duty.setTag(1);
		rela_myself_evaluate.setTag(1);
		// 一级菜单的点击事件
		rela_InfoMenu.setOnClickListener(this);
		rela_teach.setOnClickListener(this);
		rela_work.setOnClickListener(this);
		rela_train.setOnClickListener(this);
		rela_merit.setOnClickListener(this);
		rela_school_award.setOnClickListener(this);
		rela_school_duty.setOnClickListener(this);
		rela_myself_evaluate.setOnClickListener(this);

		// 二级菜单
		line_info = (LinearLayout) findViewById(R.id.line_info);
		line_teach_info = (LinearLayout) findViewById(R.id.line_teach_info);
		line_work_ex = (LinearLayout) findViewById(R.id.line_work_ex);
		line_train_ex = (LinearLayout) findViewById(R.id.line_train_ex);
		line_merit = (LinearLayout) findViewById(R.id.line_merit);
		line_school_award = (LinearLayout) findViewById(R.id.line_school_award);
		line_school_duty = (LinearLayout) findViewById(R.id.line_school_duty);
		line_myself_evaluate = (LinearLayout) findViewById(R.id.line_myself_evaluate);
		// 二级菜单里的“新建项”
		line_teach_add = (LinearLayout) findViewById(R.id.line_teach_add);
		line_work_add = (LinearLayout) findViewById(R.id.line_work_add);
		line_train_add = (LinearLayout) findViewById(R.id.line_train_add);
		lineSchoolAward = (LinearLayout) findViewById(R.id.lineSchoolAward);
		lineSchoolDuty = (LinearLayout) findViewById(R.id.lineSchoolDuty);
		lineZhengShu = (LinearLayout) findViewById(R.id.lineZhengShu);
		lineYuYan = (LinearLayout) findViewById(R.id.lineYuYan);
		lineTeChang = (LinearLayout) findViewById(R.id.lineTeChang);
		// 二级菜单点击事件
		line_teach_add.setOnClickListener(this);
		line_work_add.setOnClickListener(this);
		line_train_add.setOnClickListener(this);
		lineSchoolAward.setOnClickListener(this);
		lineSchoolDuty.setOnClickListener(this);
		lineZhengShu.setOnClickListener(this);
		lineYuYan.setOnClickListener(this);
		lineTeChang.setOnClickListener(this);
		line_myself_evaluate.setOnClickListener(this);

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

		tvResumeName = (TextView) findViewById(R.id.tvResumeName);// 简历名字
		tvRelaName = (TextView) findViewById(R.id.tvRelaName);// 真实姓名
		tvBirthday = (TextView) findViewById(R.id.tvBirthday);// 生日
		tvAge = (TextView) findViewById(R.id.tvAge);// 年龄
		tvXueLi = (TextView) findViewById(R.id.tvXueLi);// 学历
		tvZhiWei = (TextView) findViewById(R.id.tvZhiWei);// 期望职位
		tvXinZi = (TextView) findViewById(R.id.tvXinZi);// 期望薪资
		tvAddress = (TextView) findViewById(R.id.tvAddress);// 工作地址
		tvPhone = (TextView) findViewById(R.id.tvPhone);// 联系电话
		tvEmail = (TextView) findViewById(R.id.tvEmail);// 联系邮箱

		tv_zhengshu = (TextView) findViewById(R.id.tv_zhengshu);
		tv_yuyan = (TextView) findViewById(R.id.tv_yuyan);
		tv_techang = (TextView) findViewById(R.id.tv_techang);
		tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);

		rbGroup = (RadioGroup) findViewById(R.id.radioGroup);
		sexPrivate = (RadioButton) findViewById(R.id.rb_private);
		sexBoy = (RadioButton) findViewById(R.id.rb_boy);
		sexGril = (RadioButton) findViewById(R.id.rb_gril);

		// This runs before any sex listener is attached on both paths, so setting this default
		// sends no update.
		sexPrivate.setChecked(true);

	}

	/** 可删除子View的dialog */
	private void dialog(final LinearLayout parentView, final View childView,
			final String pid, final int type) {
		// The long-click handlers of education, work and training rows use this dialog with type
		// 1, 2 or 3, and pid names that row's own record.
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("您确定要删除该信息吗？");
		ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// The row view is removed as soon as the user confirms, before the server answers.
				// The replies for types 1 to 3 only show a toast and do not reload.
				parentView.removeView(childView);
				String params = "";
				switch (type) {
				case 1:// teach
					params = "?resumePid=" + resumeId + "&eduPid=" + pid;
					new MyAsyncTask(
							ActivityCreateResume.this,
							"delEducationaByPid").execute(params);
					break;
				case 2:// work
					params = "?resumePid=" + resumeId + "&workPid=" + pid;
					new MyAsyncTask(
							ActivityCreateResume.this,
							"delWorkByWorkPid").execute(params);
					break;
				case 3:// train
					params = "?resumePid=" + resumeId + "&traPid=" + pid;
					new MyAsyncTask(
							ActivityCreateResume.this,
							"delTrainingByPid").execute(params);
					break;
				// Types 4 and 5 send pid as the whole new field value rather than removing one
				// entry. The overload below removes a single entry.
				case 4:// schoolAwards
					params = "?resumePid=" + resumeId + "&schoolAwards=" + pid;
					new MyAsyncTask(
							ActivityCreateResume.this,
							"updSchoolAwards").execute(params);
					break;
				case 5:// schoolPosition
					params = "?resumePid=" + resumeId + "&schoolPosition="
							+ pid;
					new MyAsyncTask(
							ActivityCreateResume.this,
							"updSchoolPosition").execute(params);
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

	/** 获奖情况,校内职务(拼接字符串)的dialog */
	private void dialog(final LinearLayout parentView, final View childView,
			final String zong, final String deleteStr, final int type) {
		// Removes one entry from a comma-joined field: the full string is rebuilt without that
		// entry and sent as the new value of the whole field.
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("您确定要删除该信息吗？");
		ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				parentView.removeView(childView);

				// Example: zong "A,B,C" with deleteStr "B" gives the list [A, C] and param "A,C".
				// Every entry equal to deleteStr is dropped, so "A,B,B" becomes "A", and removing
				// the only entry leaves param empty.
				String[] strs = zong.split(",");
				List<String> list = new ArrayList<String>();
				String param = "";
				System.out.println(">>>>>>>" + strs.length);
				for (int j = 0; j < strs.length; j++) {
					if (!strs[j].equals(deleteStr)) {
						list.add(strs[j]);
					}

				}
				// Rejoins the entries with commas and adds no trailing comma. An empty list leaves
				// param as "".
				for (int k = 0; k < list.size(); k++) {
					if (k == 0) {
						param = list.get(k);
					} else {
						param = param + "," + list.get(k);
					}
				}

				System.out.println(">>" + param);
				String params = "";
				switch (type) {
				case 4:// schoolAwards
					params = "?resumePid=" + resumeId + "&schoolAwards="
							+ param;
					// The field is updated before the reply arrives, so a further long-click on
					// another row removes from the already shortened list. Type 5 does the same
					// with schoolPositionStr.
					schoolAwardsStr = param;
					new MyAsyncTask(
							ActivityCreateResume.this,
							"updSchoolAwards").execute(params);
					break;
				case 5:// schoolPosition
					params = "?resumePid=" + resumeId + "&schoolPosition="
							+ param;
					schoolPositionStr = param;
					new MyAsyncTask(
							ActivityCreateResume.this,
							"updSchoolPosition").execute(params);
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

	/** 删除简历,设置默认简历的dialog */
	private void dialog(String mag, final int type, final String pid) {
		// Confirms whole-resume actions: type 1 deletes the resume and type 2 makes it the user's
		// default. Any other type only closes the dialog. Both actions use the resumeId field.
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage(mag);
		ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				String params = "";

				switch (type) {
				case 1:
					params = "?resumePid=" + resumeId;
					new MyAsyncTask(
							ActivityCreateResume.this, "delResuemByPid")
							.execute(params);
					break;
				case 2:
					// The user pid is read from the logged-in user info when the user confirms,
					// not when the dialog is built.
					String pid = UserInfoVo.getUserInfo().userPid;
					params = "?userPid=" + pid + "&resumePid=" + resumeId;
					new MyAsyncTask(
							ActivityCreateResume.this,
							"resumeDefaultList").execute(params);
					break;

				default:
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
		// tag stays 0 for every click that is not on a section header, which leaves the arrow icon
		// untouched at the end of this method.
		int tag = 0;
		// The image is searched inside the clicked view, so only header rows that contain menu1
		// give an image. It is used only when tag ends up as 1 or 2.
		ImageView img = (ImageView) v.findViewById(R.id.menu1);
		// The default target is ActivityEditResume for the plain text fields, and cases that need
		// another screen build their own intent. Every editor is started with request code 100,
		// and its "code" extra tells onActivityResult which field the returned value belongs to.
		Intent intent = new Intent(this, ActivityEditResume.class);

		switch (v.getId()) {
		// 学历
		case R.id.lineXueLi:
			// The degree and position pickers receive the full stored values from result, not the
			// shown text, which holds only one comma field of those values.
			Intent pageIntent = new Intent(this,
					ActivityChoiceDegree.class);
			pageIntent.putExtra("title", "学历");
			// result is set only by a successful userFindResumeInfo reply. Before that reply these
			// picker rows pass an empty value.
			pageIntent.putExtra("content", resultString("userDegree"));
			pageIntent.putExtra("code", 5);
			startActivityForResult(pageIntent, 100);
			break;
		// 期望职位
		case R.id.lineZhiWei:
			Intent pageIntent2 = new Intent(this,
					ActivityChoicePosition.class);
			pageIntent2.putExtra("title", "期望职位");
			pageIntent2.putExtra("jobPosition", resultString("positionType"));
			pageIntent2.putExtra("code", 6);

			startActivityForResult(pageIntent2, 100);
			break;
		case R.id.title_left_text:
			finish();
			break;
		case R.id.lineRelaName:
			intent.putExtra("title", "真实姓名");
			intent.putExtra("content", tvRelaName.getText()
					.toString().trim());
			intent.putExtra("code", 2);
			startActivityForResult(intent, 100);
			break;
		case R.id.lineBirthday:
			// The picker starts at today. The chosen date is handled by listener, which rejects
			// dates in the future.
			new SlideDateTimePicker.Builder(getSupportFragmentManager())
					.setListener(listener).setInitialDate(new Date()).build()
					.show();
			break;
		case R.id.lineAddress:
			// The address and salary screens receive the stored value under "str" instead of
			// "content".
			intent = new Intent(this, SearchAddressActivty.class);
			intent.putExtra("title", "期望工作地址");
			intent.putExtra("str", resultString("workCity"));
			intent.putExtra("code", 8);
			startActivityForResult(intent, 100);
			break;
		case R.id.linePhone:
			intent.putExtra("title", "联系方式");
			intent.putExtra("content", tvPhone.getText()
					.toString().trim());
			intent.putExtra("code", 9);
			startActivityForResult(intent, 100);
			break;
		case R.id.lineResumeName:
			intent.putExtra("title", "简历名字");
			intent.putExtra("content", tvResumeName
					.getText().toString().trim());
			intent.putExtra("code", 1);
			startActivityForResult(intent, 100);
			break;
		// Header toggle: tag 1 hides the section and stores 2, and tag 2 shows it and stores 1.
		// Every header case below follows the same pattern.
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
		case R.id.lineAge:
			// Age has no editor, because it is derived from the birth date.
			Utils.shortToast(this, "请选择出生年月,年龄自动计算");
			break;
		case R.id.lineXinZhi:
			Intent pageIntent1 = new Intent(this,
					SearchDetailActivity.class);
			pageIntent1.putExtra("title", "期望薪资");
			pageIntent1.putExtra("str", resultString("salary"));
			pageIntent1.putExtra("code", 7);
			startActivityForResult(pageIntent1, 100);
			break;
		case R.id.lineEmail:
			intent.putExtra("title", "联系邮箱");
			intent.putExtra("content", tvEmail.getText()
					.toString().trim());
			intent.putExtra("code", 10);
			startActivityForResult(intent, 100);
			break;
		case R.id.deleteBtn:
			dialog("您确定要删除该简历吗？", 1, resumeId);
			break;
		case R.id.setDefaultBtn:
			dialog("您确定把简历设置为默认简历吗？", 2, resumeId);
			break;
		case R.id.rela_teach:// 一级菜单
			tag = (Integer) rela_teach.getTag();
			if (tag == 1) {
				line_teach_info.setVisibility(View.GONE);
				rela_teach.setTag(2);
			} else if (tag == 2) {
				line_teach_info.setVisibility(View.VISIBLE);
				rela_teach.setTag(1);
			}
			break;
		// The add rows open their editor with editFlag false. The rows built in onPostExecute open
		// the same screens with editFlag true and that row's data.
		case R.id.line_teach_add:
			Intent pageIntent3 = new Intent(this,
					ActivityAddTeach.class);
			pageIntent3.putExtra("title", "添加教育经历");
			pageIntent3.putExtra("editFlag", false);
			pageIntent3.putExtra("code", 11);
			startActivityForResult(pageIntent3, 100);
			break;

		case R.id.rela_work:// 一级菜单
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
			Intent pageIntent4 = new Intent(this, ActivityAddWork.class);
			pageIntent4.putExtra("title", "添加工作经验");
			pageIntent4.putExtra("editFlag", false);
			pageIntent4.putExtra("code", 12);
			startActivityForResult(pageIntent4, 100);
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
		case R.id.line_train_add:
			Intent pageIntent5 = new Intent(this, ActivityAddTraining.class);
			pageIntent5.putExtra("title", "添加培训经历");
			pageIntent5.putExtra("editFlag", false);
			pageIntent5.putExtra("code", 13);
			startActivityForResult(pageIntent5, 100);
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
		// 资格证书
		case R.id.lineZhengShu:
			// Like the name, phone and email rows, these editors are prefilled from the shown
			// text, so an unfilled field passes the 未填写 placeholder as content.
			Intent pageIntent6 = new Intent(this,
					ActivityEditAbout.class);
			pageIntent6.putExtra("title", "添加证书");
			pageIntent6.putExtra("content", tv_zhengshu
					.getText().toString().trim());
			pageIntent6.putExtra("code", 14);
			startActivityForResult(pageIntent6, 100);
			break;
		// 外语
		case R.id.lineYuYan:
			Intent pageIntent7 = new Intent(this,
					ActivityEditAbout.class);
			pageIntent7.putExtra("title", "添加语言");
			pageIntent7.putExtra("content", tv_yuyan
					.getText().toString().trim());
			pageIntent7.putExtra("code", 15);
			startActivityForResult(pageIntent7, 100);
			break;
		// 特长
		case R.id.lineTeChang:
			Intent pageIntent8 = new Intent(this,
					ActivityEditAbout.class);
			pageIntent8.putExtra("title", "添加特长");
			pageIntent8.putExtra("content", tv_techang
					.getText().toString().trim());
			pageIntent8.putExtra("code", 16);
			startActivityForResult(pageIntent8, 100);
			break;

		// 校园奖励的一级菜单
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
		// 添加获奖情况
		case R.id.lineSchoolAward:
			// Adding an award passes no content, so the editor starts empty. The returned text is
			// sent in onActivityResult as the whole schoolAwards value.
			Intent pageIntent9 = new Intent(this,
					ActivityEditAbout.class);
			pageIntent9.putExtra("title", "添加学校奖励");
			pageIntent9.putExtra("code", 17);
			startActivityForResult(pageIntent9, 100);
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
		// 添加学校职位
		case R.id.lineSchoolDuty:
			Intent pageIntent10 = new Intent(this,
					ActivityEditAbout.class);
			pageIntent10.putExtra("title", "添加校内职务");
			pageIntent10.putExtra("code", 18);
			startActivityForResult(pageIntent10, 100);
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
		// 自我评价
		case R.id.line_myself_evaluate:
			Intent pageIntent11 = new Intent(this,
					ActivityEditAbout.class);
			pageIntent11.putExtra("title", "添加自我评价");
			pageIntent11.putExtra("content", tv_pingjia
					.getText().toString().trim());
			pageIntent11.putExtra("code", 19);
			startActivityForResult(pageIntent11, 100);
			break;

		}

		// The icon reflects the state before this click. A header that was at 1 and has just
		// collapsed gets menu_pack_up, and one that was at 2 and has just expanded gets menu_open.
		if (tag == 1) {
			img.setBackgroundResource(R.drawable.menu_pack_up);// 收起
		} else if (tag == 2) {
			img.setBackgroundResource(R.drawable.menu_open);// 展开
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 200 result carries its value under "ZYType". It is saved as positionType, and code
		// becomes 6.
		if (requestCode == 100 && resultCode == 200) {
			str = data.getStringExtra("ZYType");
			System.out.println(">>>>=" + str);
			code = 6;
			String params = "?resumePid=" + resumeId;
			params += "&positionType=" + str;
			new MyAsyncTask(this,
					"updResumeByResumePid").execute(params);
		}
		// A 101 result carries the editor's "code" extra, which selects the query key the value is
		// appended under.
		if (requestCode == 100 && resultCode == 101) {
			str = data.getStringExtra("str");
			code = data.getIntExtra("code", 0);
			Boolean editCode = data.getBooleanExtra("editCode", false);
			String params = "?resumePid=" + resumeId;
			switch (code) {
			case 1:
				params += "&resumeName=" + str;
				break;
			case 2:
				params += "&userName=" + str;
				break;
			case 5:
				params += "&userDegree=" + str;
				break;
			// Code 6 here writes positionName, while the 200 result above writes positionType.
			case 6:
				params += "&positionName=" + str;
				break;
			case 7:
				params += "&salary=" + str;
				break;
			case 8:
				params += "&workCity=" + str;
				break;
			case 9:
				params += "&resumeMobile=" + str;
				break;
			case 10:
				params += "&resumeEmail=" + str;
				break;
			// 教育经历
			case 11:
				// Codes 11 to 13 replace str with the pid the editor returned, and that pid is the
				// value sent.
				str = data.getStringExtra("teachPid");
				map = (HashMap) data.getSerializableExtra("entity");
				params += "&educationalPid=" + str;
				break;
			case 12:
				str = data.getStringExtra("workPid");
				map = (HashMap) data.getSerializableExtra("entity");
				params += "&workPid=" + str;
				break;
			case 13:
				str = data.getStringExtra("trainingPid");
				map = (HashMap) data.getSerializableExtra("entity");
				params += "&trainingPid=" + str;
				break;

			case 14:
				str = data.getStringExtra("str");
				params += "&certificate=" + str;
				break;
			case 15:
				str = data.getStringExtra("str");
				params += "&language=" + str;
				break;
			case 16:
				str = data.getStringExtra("str");
				params += "&specialty=" + str;
				break;
			case 17:
				str = data.getStringExtra("str");
				params += "&schoolAwards=" + str;
				break;
			case 18:
				str = data.getStringExtra("str");
				params += "&schoolPosition=" + str;
				break;
			case 19:
				str = data.getStringExtra("str");
				params += "&selfEvaluation=" + str;
				break;
			// An unknown code, when editCode is false, sends an update that carries only
			// resumePid.
			default:
				break;
			}

			// When the editor reports editCode true, the params built above are not sent, and only
			// a reload is requested.
			if (editCode) {
				String paramsFind = "?resumePid=" + resumeId;
				new MyAsyncTask(this,
						"userFindResumeInfo", true)
						.execute(paramsFind);
			} else {
				new MyAsyncTask(this,
						"updResumeByResumePid").execute(params);

			}
		}
	}

	// 仿Ios日期选择处理
	private SlideDateTimeListener listener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			// code is set to 3 even when the date is then rejected.
			code = 3;
			Date thisDate = new Date();
			// A date later than the current moment is refused with a toast, and nothing is sent.
			if(thisDate.getTime()<date.getTime())
			{
				Utils.shortToast(ActivityCreateResume.this, "出生日期不能大于当前时间");
			}else
			{
				String thisStr = mFormatter.format(thisDate);
				str = mFormatter.format(date);

				// The age is the difference of the four-digit year parts only, so month and day
				// are ignored: a birthday still to come this year counts as a full year.
				int age = Integer.valueOf(thisStr.split("-")[0])
						- Integer.valueOf(str.split("-")[0]);
				resumeAge = age + "";

				// Only the birth date is sent. The reload that follows a successful update redraws
				// both the birthday and the age from the server.
				String params = "?resumePid=" + resumeId + "&userBirthDate="
						+ str;

				new MyAsyncTask(ActivityCreateResume.this,
						"updResumeByResumePid", false).execute(params);
			}
		}

		@Override
		public void onDateTimeCancel() {
		}
	};

	/** 请求数据并处理 */
	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(String action, Result result) {
		// Each branch below matches one action name. Several of them send new requests, and the
		// replies to those requests come back into this method.
		super.onPostExecute(action, result);
		if ("findIndividualInfo".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {

				// An empty userSex falls back to 3, the value that checks the private button.
				// Integer.valueOf throws on any text that is not numeric.
				String sexNum = result.data1.getString("userSex");
				int sex = 3;
				if (!TextUtils.isEmpty(sexNum)) {
					sex = Integer.valueOf(sexNum);
				}
				String phone = result.data1.getString("userMobile");
				String email = result.data1.getString("userEmail");
				String birthday = result.data1.getString("userBirthDate");
				String userRelaName = result.data1.getString("userRealName");
				String userDegree = result.data1.getString("userDegree");
				result.data1.getString("preProvince");
				result.data1.getString("preCity");
				result.data1.getString("preDistrict");
				result.data1.getString("preAddress");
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
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				tvRelaName.setText(userRelaName.equals("") ? "未填写"
						: userRelaName);
				tvPhone.setText(phone.equals("") ? "未填写" : phone);
				tvEmail.setText(email.equals("") ? "未填写" : email);
				tvBirthday.setText(birthday.equals("") ? "未填写" : birthday);
				// The display age uses only the year parts, as in the date listener. With no
				// birthday it stays 0, and the row shows the unfilled text instead.
				int age  = 0;
				if (!TextUtils.isEmpty(birthday)) {
					Date date = new Date();
					String thisDate = sdf.format(date);

					age = Integer.valueOf(thisDate.split("-")[0])
							- Integer.valueOf(birthday.split("-")[0]);
				}
				tvAge.setText(birthday.equals("") ? "未填写" : age+"");
				tvXueLi.setText(userDegree.equals("") ? "未填写" : userDegree);
				// The address row is always shown as unfilled here, whatever the personal info
				// holds.
				tvAddress.setText("未填写");

				// 拉取个人信息数据并保存到简历
				String params = "?resumePid=" + resumeId;
				// Only non-empty personal fields are appended, so this save never blanks a resume
				// field. With all of them empty, the update carries just resumePid, and its
				// success reply triggers the reload that redraws the screen.
				if (!userRelaName.equals("")) {
					params += "&userName="+userRelaName;
				}
				if (!birthday.equals("")) {
					params += "&userBirthDate="+birthday;
				}
				if (!userDegree.equals("")) {
					params += "&userDegree="+userDegree;
				}
				if (!phone.equals("")) {
					params += "&resumeMobile="+phone;
				}
				if (!email.equals("")) {
					params += "&resumeEmail="+email;
				}
				Utils.shortToast(this, "拉取个人信息成功");

				// 保存个人信息
				new MyAsyncTask(this,
						"updResumeByResumePid", false).execute(params);

			}
		}

		// 用户查看单个简历信息
		if ("userFindResumeInfo".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				// Kept so that the degree, position, address and salary pickers can be prefilled
				// from the full stored values.
				this.result = result;
				String resumeName = result.data1.get("resumeName").toString();
				String sexNum = result.data1.getString("userSex").toString();
				int sex = 3;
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
				// Kept final for the edit intents of the award rows, and copied into the field
				// that the delete dialog reads and shortens. schoolPosition is handled the same
				// way below.
				final String schoolAwards = result.data1.getString("schoolAwards");
				schoolAwardsStr = schoolAwards;
				final String schoolPosition = result.data1
						.getString("schoolPosition");
				schoolPositionStr = schoolPosition;
				String selfEvaluation = result.data1
						.getString("selfEvaluation");

				String certificate = result.data1.getString("certificate");
				String language = result.data1.getString("language");
				String specialty = result.data1.getString("specialty");

				String salary = result.data1.getString("salary");

				String positionType = result.data1.getString("positionType");
				result.data1.getString("resumeType");
				String resumeDefault = result.data1.getString("resumeDefault");

				// The value "1" relabels the default button and disables it.
				if (resumeDefault.equals("1")) {
					setDefaultBtn.setText("默认简历");
					setDefaultBtn.setEnabled(false);
				}

				// If the sex listener is already attached, a change made here sends an update.
				// That update's reply reloads the resume, and the second pass finds the same
				// button already checked.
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
				tvRelaName.setText(userRelaName.equals("") ? "未填写"
						: userRelaName);
				tvPhone.setText(phone.equals("") ? "未填写" : phone);
				tvEmail.setText(email.equals("") ? "未填写" : email);
				tvBirthday.setText(birthday.equals("") ? "未填写" : birthday);
				// The age comes from the server's userAge, but it is shown only when a birth date
				// is stored.
				tvAge.setText(birthday.equals("") ? "未填写" :age+"");
				// Degree, work city and salary are stored as comma lists, and their second field
				// is shown, so "a,b" shows "b". positionType shows its third field. Each non-empty
				// stored value must hold at least that many fields.
				tvXueLi.setText(TextUtils.isEmpty(userDegree) ? "未填写" : userDegree.trim().split(",")[1]);
				tvAddress.setText(workCity.trim().equals("") ? "未填写" : workCity.trim().split(",")[1]);
				tvXinZi.setText(salary.equals("") ? "未填写" : salary.trim().split(",")[1]);

				tvZhiWei.setText(positionType.equals("") ? "未填写" : positionType.trim().split(",")[2]);

				tv_zhengshu.setText(certificate.equals("") ? "未填写"
						: certificate);
				tv_yuyan.setText(language.equals("") ? "未填写" : language);
				tv_techang.setText(specialty.equals("") ? "未填写" : specialty);
				tv_pingjia.setText(selfEvaluation.equals("") ? "未填写" : (" \t\t"+selfEvaluation));

				int dataEduSize = result.dataEdu.size();
				int dataWorkSize = result.dataWork.size();
				int dataTrainSize = result.dataTrain.size();

				// 教育经历*************************************************************************************************
				if (dataEduSize != 0) {
					int viewCount = line_teach_info.getChildCount();
					// Removes every child except the last one, which therefore stays at the end.
					// The new rows are then inserted before it.
					line_teach_info.removeViews(0, viewCount - 1);
					for (int i = 0; i < dataEduSize; i++) {
						HashMap<String, Object> map = (HashMap<String, Object>) result.dataEdu
								.get(i);
						View item = inflater.inflate(R.layout.resume_teach_item,
								null);
						// The record pid is captured so that the long-click handler deletes that
						// record. Every row needs a "pid" entry.
						final String eduPid = map.get("pid").toString();

						TextView tvDate = (TextView) item
								.findViewById(R.id.tvDate);
						TextView tvSchool = (TextView) item
								.findViewById(R.id.tvSchool);
						TextView tvZhuanYe = (TextView) item
								.findViewById(R.id.tvZhuanYe);
						TextView tvDegree = (TextView) item
								.findViewById(R.id.tvXueLi);
						tvDate.setText(map.get("startDate") + "~"
								+ map.get("endDate"));
						tvSchool.setText(map.get("schoolName") + "");
						tvZhuanYe.setText(map.get("specialtyName") + "");
						tvDegree.setText(map.get("degreeName") + "");

						item.setTag(i);
						final Intent intent = new Intent(this,
								ActivityAddTeach.class);
						intent.putExtra("title", "修改教育经历");
						intent.putExtra("editFlag", true);
						intent.putExtra("code", 11);
						// The whole record map is passed so that the editor opens prefilled. The
						// intent is built once per row and reused on every tap.
						intent.putExtra("dataEdu", result.dataEdu.get(i));

						item.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivityForResult(intent, 100);
							}
						});

						// Returning true consumes the long press, so it does not also fire the
						// click that opens the editor.
						item.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								dialog(line_teach_info, v, eduPid, 1);
								return true;
							}
						});

						// Rows are inserted at index 0, so they appear in the reverse of list
						// order: items a, b, c are shown as c, b, a, followed by the kept last
						// child.
						line_teach_info.addView(item, 0);
					}
				}
				// 工作经历*************************************************************************************************
				if (dataWorkSize != 0) {
					int viewCount = line_work_ex.getChildCount();
					line_work_ex.removeViews(0, viewCount - 1);
					for (int i = 0; i < dataWorkSize; i++) {// 通过循环注册控件
						HashMap<String, Object> map = (HashMap<String, Object>) result.dataWork
								.get(i);
						View item = inflater.inflate(R.layout.resume_work_item,
								null);

						TextView tvDateWork = (TextView) item
								.findViewById(R.id.tvDate);
						TextView tvTime = (TextView) item
								.findViewById(R.id.tvTime);
						TextView tvCommpanyName = (TextView) item
								.findViewById(R.id.tvCommpanyName);
						TextView tvZhiWei = (TextView) item
								.findViewById(R.id.tvZhiWei);
						TextView tvXinZi = (TextView) item
								.findViewById(R.id.tvXinZi);
						TextView tvXingZhi = (TextView) item
								.findViewById(R.id.tvXingZhi);
						TextView tvGuiMo = (TextView) item
								.findViewById(R.id.tvGuiMo);
						TextView tvState = (TextView) item
								.findViewById(R.id.tvState);

						final String workPid = map.get("pid").toString();

						tvDateWork.setText(map.get("startDate") + "~"
								+ map.get("endDate"));
						// 由起止日期(yyyy-MM-dd)的年、月之差计算工作时长
						String startStr = map.get("startDate").toString();
						String endStr = map.get("endDate").toString();
						int year = Integer.valueOf(endStr.split("-")[0])
								- Integer.valueOf(startStr.split("-")[0]);
						int month = Integer.valueOf(endStr.split("-")[1])
								- Integer.valueOf(startStr.split("-")[1]);
						String time = "";
						// Example: start month 9 and end month 3 two years later give year 2 and
						// month -6. That makes months 18, shown as 1年6个月. Start month 3 and end
						// month 8 of the same year give 5个月. The same year and month give an empty
						// text.
						if (year == 0 && month > 0) {
							time = month + "个月";
						} else if (year > 0 && month > 0) {
							time = year + "年" + month + "个月";
						} else if (year > 0 && month < 0) {
							// A negative month difference is folded into the years. With year > 0
							// and month between -11 and -1, year*12+month is at least 1, and
							// dividing by 12 splits it into whole years and leftover months.
							int months = year * 12 + month;
							int years = months / 12;
							int remainMonths = months % 12;
							if (years > 0) {
								time = years + "年" + remainMonths + "个月";
							} else if (years == 0) {
								time = remainMonths + "个月";
							}
						} else if (year > 0 && month == 0) {
							time = year + "年";
						}

						tvTime.setText(time);
						tvCommpanyName.setText(map.get("companyName") + "");
						tvZhiWei.setText(map.get("positionName") + "");
						tvXinZi.setText(TextUtils.isEmpty("" + map.get("monthlySalary")) ? "保密" : map.get("monthlySalary")+"");
						tvXingZhi.setText(map.get("companyProperty") + "");
						tvGuiMo.setText(map.get("companySize") + "");
						tvState.setText("工作描述："
								+ map.get("workDescription"));

						final Intent intent = new Intent(this,
								ActivityAddWork.class);
						intent.putExtra("title", "修改工作经验");
						intent.putExtra("editFlag", true);
						intent.putExtra("code", 12);
						intent.putExtra("dataWork", result.dataWork.get(i));

						item.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivityForResult(intent, 100);
							}
						});

						item.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								dialog(line_work_ex, v, workPid, 2);
								return true;
							}
						});

						line_work_ex.addView(item, 0);// 动态添加控件
					}
				}
				// 培训经历*************************************************************************************************
				if (dataTrainSize != 0) {
					int viewCount = line_train_ex.getChildCount();
					line_train_ex.removeViews(0, viewCount - 1);
					for (int i = 0; i < dataTrainSize; i++) {
						HashMap<String, Object> map = (HashMap<String, Object>) result.dataTrain
								.get(i);
						// Training rows reuse the education row layout. The degree view is hidden,
						// and the training name and text go into the tvSchool and tvZhuanYe views.
						View item = inflater.inflate(R.layout.resume_teach_item,
								null);
						TextView tvDate = (TextView) item
								.findViewById(R.id.tvDate);
						TextView tvSchool = (TextView) item
								.findViewById(R.id.tvSchool);
						TextView tvZhuanYe = (TextView) item
								.findViewById(R.id.tvZhuanYe);
						TextView tvDegree = (TextView) item
								.findViewById(R.id.tvXueLi);
						final String trainPid = map.get("pid").toString();

						tvDate.setText(map.get("startDate") + "~"
								+ map.get("endDate"));
						tvSchool.setText(map.get("trainingName") + "");
						tvZhuanYe.setText(map.get("trainingText") + "");
						tvDegree.setVisibility(View.GONE);

						final Intent intent = new Intent(this,
								ActivityAddTraining.class);
						intent.putExtra("title", "修改培训经历");
						intent.putExtra("editFlag", true);
						intent.putExtra("code", 13);
						intent.putExtra("dataTrain", result.dataTrain.get(i));

						item.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivityForResult(intent, 100);
							}
						});
						item.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								dialog(line_train_ex, v, trainPid, 3);
								return true;
							}
						});
						line_train_ex.addView(item, 0);
					}
				}
				// 学校奖励（"获奖情况"）*************************************************************************************************
				if (!TextUtils.isEmpty(schoolAwards)) {
					// Award rows and position rows are built from the comma string, one row per
					// entry, and are rebuilt only when that string is non-empty.
					int viewCount = line_school_award.getChildCount();
					line_school_award.removeViews(0, viewCount - 1);

					final String[] theStr = schoolAwards.split(",");
					for (int i = 0; i < theStr.length; i++) {
						View child = inflater.inflate(
								R.layout.resume_jiangli_item, null);
						TextView tv = (TextView) child
								.findViewById(R.id.tv_text);
						tv.setText(theStr[i]);

						final Intent intent = new Intent(this,
								ActivityEditAbout.class);
						intent.putExtra("title", "修改学校奖励");
						intent.putExtra("content", theStr[i]);
						intent.putExtra("code", 17);
						intent.putExtra("editFlag", true);
						intent.putExtra("resumeId", resumeId);
						// Along with the entry text, the editor receives the full string, index i
						// and resumeId. On return, the value under "str" is sent in
						// onActivityResult as the whole schoolAwards field.
						intent.putExtra("schoolStr", schoolAwards);
						intent.putExtra("index", i);
						// deletStr is the entry text. Deleting matches by text, so entries with
						// equal text are all removed together.
						final String deletStr = schoolAwards.split(",")[i];

						child.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View view) {
								startActivityForResult(intent, 100);

							}
						});

						child.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								dialog(line_school_award, v, schoolAwardsStr,
										deletStr, 4);
								return true;
							}
						});

						line_school_award.addView(child, 0);
					}
				}
				// 校内職務 *************************************************************************************************
				if (!TextUtils.isEmpty(schoolPosition)) {
					int viewCount = line_school_duty.getChildCount();
					line_school_duty.removeViews(0, viewCount - 1);

					final String[] theStr = schoolPosition.split(",");
					for (int i = 0; i < theStr.length; i++) {
						View child = inflater.inflate(
								R.layout.resume_jiangli_item, null);
						TextView tv = (TextView) child
								.findViewById(R.id.tv_text);
						tv.setText(theStr[i]);

						final Intent intent = new Intent(this,
								ActivityEditAbout.class);
						intent.putExtra("title", "修改校内职务");
						intent.putExtra("content", theStr[i]);
						intent.putExtra("code", 18);
						intent.putExtra("editFlag", true);
						intent.putExtra("resumeId", resumeId);
						intent.putExtra("schoolStr",
								schoolPosition);
						intent.putExtra("index", i);
						final String deletStr = schoolPosition.split(",")[i];

						child.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View view) {
								startActivityForResult(intent, 100);

							}
						});

						child.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								dialog(line_school_duty, v, schoolPositionStr,
										deletStr, 5);
								return true;
							}
						});

						line_school_duty.addView(child, 0);
					}
				}
				// Saved weekdays arrive as a comma list such as "2,4", and each number checks its
				// box. Every entry must be numeric, numbers outside 1 to 7 are ignored, and boxes
				// that are not listed are left as they are.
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
						default:
							break;
						}
					}
				}
				// The listeners are attached only after the boxes are restored, so restoring sends
				// no updates on the first load. Later calls replace the listeners, because each
				// view keeps only one.
				loadCheckBoxListener();
			}

		}
		// 创建简历
		if ("insertResumeByUserPid".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(this, "创建简历成功");
				// The new pid is taken only while code is still 0, that is, before the date
				// listener or an editor result has changed it.
				switch (code) {
				case 0:
					resumeId = result.pid;
					break;
				}
			}
		}
		// 更新简历信息
		if ("updResumeByResumePid".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {

				// Every successful update is followed by a full reload, which is how edited values
				// reach the screen. A failed update shows nothing and leaves the screen as it was.
				String paramsFind = "?resumePid=" + resumeId;
				new MyAsyncTask(this,
						"userFindResumeInfo", true)
						.execute(paramsFind);
			}
		}
		// 删除教育经历
		if ("delEducationaByPid".equals(action)) {

			// The row was already removed when the dialog was confirmed, so these delete replies
			// only report the outcome.
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(this, "删除成功");
			} else {
				Utils.shortToast(this, "删除失败");
			}
		}
		// 删除工作经验
		if ("delWorkByWorkPid".equals(action)) {

			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(this, "删除成功");
			} else {
				Utils.shortToast(this, "删除失败");
			}
		}
		// 删除培训经历
		if ("delTrainingByPid".equals(action)) {

			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(this, "删除成功");
			} else {
				Utils.shortToast(this, "删除失败");
			}
		}

		// 删除学校奖励
		if ("updSchoolAwards".equals(action)) {

			// Unlike the record deletes, these string-field updates reload the resume, so the rows
			// are rebuilt from the saved string.
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(this, "删除成功");
				String paramsFind = "?resumePid=" + resumeId;
				new MyAsyncTask(this, "userFindResumeInfo", true).execute(paramsFind);
			} else {
				Utils.shortToast(this, "删除失败");
			}
		}
		// 删除校内职务
		if ("updSchoolPosition".equals(action)) {

			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(this, "删除成功");
				String paramsFind = "?resumePid=" + resumeId;
				new MyAsyncTask(this, "userFindResumeInfo", true).execute(paramsFind);

			} else {
				Utils.shortToast(this, "删除失败");
			}
		}

		// 删除简历
		if ("delResuemByPid".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(this, "删除简历成功");
				// The screen closes only after the server confirms the delete.
				finish();
			} else {
				Utils.shortToast(this, "删除简历失败");
			}
		}
		// 设置默认简历
		if ("resumeDefaultList".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(this, "修改默认成功");
				// This is the same relabel and disable that a reload performs when resumeDefault
				// is "1".
				setDefaultBtn.setText("默认简历");
				setDefaultBtn.setEnabled(false);
			} else {
				Utils.shortToast(this, "修改默认失败");
			}
		}
	}
}
