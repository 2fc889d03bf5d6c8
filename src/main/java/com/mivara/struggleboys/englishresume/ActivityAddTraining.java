/*
 * Lets the user add a new training entry or edit an existing one, then send it to the server. The
 * extras from the caller supply the title, a code and editFlag; when editing, they also supply a
 * serialized map that pre-fills every field. Text fields are edited in ActivityEditAbout through
 * request 100, and dates come from a shared SlideDateTimePicker listener. Saving checks all five
 * values and runs MyAsyncTask with an insert or update action. On success, onPostExecute returns
 * result 101 to the caller and finishes.
 */
package com.mivara.struggleboys.englishresume;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimeListener;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimePicker;
import com.mivara.struggleboys.tab_5.myabout.ActivityEditAbout;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * One click handler serves every tappable view and dispatches on the view id.
 */
public class ActivityAddTraining extends BaseBizActivity implements
		View.OnClickListener {
	private TextView tvTitle;
	private ImageView imgBack;
	private String title;
	/**
	 * These fields hold the values that are validated and sent; the TextViews only display them,
	 * and they can differ briefly while a date is being checked.
	 */
	private String schoolName, startTime, endTime, trainingContent,
			trainingDesc, pid;
	/**
	 * Chooses the update request, which uses pid, over the insert request, which uses the user's
	 * pid.
	 */
	private Boolean editFlag;
	private LinearLayout lineSchoolName, lineStartTime, lineEndTime,
			lineTraining, lineState;
	private TextView tv_schoolname, tv_starttime, tv_endtime, tv_training,
			tv_state;
	private Button yesBtn, exitBtn;
	/**
	 * code is never read here except to echo it back to the caller. selectCode is shared: -1 or -2
	 * marks which date the picker is setting, while 4, 5 or 6 comes from the editor result.
	 */
	private int code, selectCode;
	/**
	 * Stored dates keep day precision only, so parsing them back yields midnight and comparisons
	 * are per day.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_training2);
		findViews();
	}

	private void findViews() {
		imgBack = (ImageView) findViewById(R.id.title_left_image);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.title_middle_text);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		code = intent.getIntExtra("code", 0);
		editFlag = intent.getBooleanExtra("editFlag", false);
		tvTitle.setText(title);
		lineSchoolName = (LinearLayout) findViewById(R.id.lineSchoolName);
		lineStartTime = (LinearLayout) findViewById(R.id.lineStartTime);
		lineEndTime = (LinearLayout) findViewById(R.id.lineEndTime);
		lineTraining = (LinearLayout) findViewById(R.id.lineTraining);
		lineState = (LinearLayout) findViewById(R.id.lineState);
		lineSchoolName.setOnClickListener(this);
		lineStartTime.setOnClickListener(this);
		lineEndTime.setOnClickListener(this);
		lineTraining.setOnClickListener(this);
		lineState.setOnClickListener(this);

		tv_schoolname = (TextView) findViewById(R.id.tv_schoolname);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_training = (TextView) findViewById(R.id.tv_training);
		tv_state = (TextView) findViewById(R.id.tv_state);
		yesBtn = (Button) findViewById(R.id.yesBtn);
		exitBtn = (Button) findViewById(R.id.exitBtn);
		yesBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);

		// In edit mode the map must contain pid and all five field keys, because each value is
		// dereferenced with toString.
		if (editFlag) {
			HashMap<String, Object> map = (HashMap<String, Object>) intent
					.getSerializableExtra("dataTrain");
			pid = map.get("pid").toString();
			tv_schoolname.setText(map.get("trainingName").toString());
			tv_starttime.setText(map.get("startDate").toString());
			tv_endtime.setText(map.get("endDate").toString());
			tv_training.setText(map.get("trainingText").toString());
			tv_state.setText(map.get("trainingDescription").toString());
			schoolName = map.get("trainingName").toString();
			startTime = map.get("startDate").toString();
			endTime = map.get("endDate").toString();
			trainingContent = map.get("trainingText").toString();
			trainingDesc = map.get("trainingDescription").toString();

		}

	}

	private void dialog() {
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);

		ibuilder.setTitle("提示");

		ibuilder.setMessage("该信息未保存,您确定要退出吗？");

		ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}

		});
		ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ibuilder.create().show();
	}

	/**
	 * Rejects any picked moment after now. Otherwise it tentatively stores the pick in the field
	 * that selectCode selects, then parses both stored dates to check their order.
	 */
	private SlideDateTimeListener listener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			Date thisDate = new Date();
			if (thisDate.getTime() < date.getTime()) {
				Utils.shortToast(ActivityAddTraining.this, "所选时间不能大于当前时间");
			} else {
				if (selectCode == -1) {
					startTime = mFormatter.format(date);
				} else if (selectCode == -2) {
					endTime = mFormatter.format(date);
				}

				// Either date stays null if its field has not been set yet; the order check below
				// runs only when both are non-empty.
				Date date1 = null;
				Date date2 = null;

				if (!TextUtils.isEmpty(startTime)) {
					try {
						date1 = mFormatter.parse(startTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				if (!TextUtils.isEmpty(endTime)) {
					try {
						date2 = mFormatter.parse(endTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				// A start strictly after the end is refused, so a start and end on the same day
				// are allowed. For example, if the end is already set and the user picks a start
				// one day later, startTime is restored from tv_starttime and a toast is shown.
				if (!TextUtils.isEmpty(startTime)
						&& !TextUtils.isEmpty(endTime)
						&& date1.getTime() > date2.getTime()) {
					// Revert the changed value to what is currently shown
					if (selectCode == -1) {
						startTime = tv_starttime.getText().toString();
					} else if (selectCode == -2) {
						endTime = tv_endtime.getText().toString();
					}
					Utils.shortToast(ActivityAddTraining.this, "开始时间不能大于结束时间");
				} else {
					// Only an accepted pick reaches the screen, which keeps the TextView as the
					// last valid value for the revert above.
					if (selectCode == -1) {
						tv_starttime.setText(startTime);
					} else if (selectCode == -2) {
						tv_endtime.setText(endTime);
					}
				}

			}
		}

		// Optional cancel listener
		@Override
		public void onDateTimeCancel() {
		}
	};

	@Override
	public void onClick(View v) {
		// The editor intent is built on every click but is only used by the three text rows. Each
		// row sends its own code (4, 5 or 6) so the result can be routed back.
		Intent intent = new Intent(this, ActivityEditAbout.class);
		switch (v.getId()) {
		case R.id.lineSchoolName:
			intent.putExtra("code", 4);
			intent.putExtra("title", "培训机构名称");
			intent.putExtra("content", schoolName);
			startActivityForResult(intent, 100);
			break;

		case R.id.lineStartTime:
			// Must be set before the picker opens, because the single listener decides from
			// selectCode which date it is setting.
			selectCode = -1;
			new SlideDateTimePicker.Builder(getSupportFragmentManager())
					.setListener(listener).setInitialDate(new Date()).build()
					.show();
			break;

		case R.id.lineEndTime:
			selectCode = -2;
			new SlideDateTimePicker.Builder(getSupportFragmentManager())
					.setListener(listener).setInitialDate(new Date()).build()
					.show();
			break;

		case R.id.lineTraining:
			intent.putExtra("code", 5);
			intent.putExtra("title", "培训内容");
			intent.putExtra("content", trainingContent);
			startActivityForResult(intent, 100);
			break;

		case R.id.lineState:
			intent.putExtra("code", 6);
			intent.putExtra("title", "培训描述");
			intent.putExtra("content", trainingDesc);
			startActivityForResult(intent, 100);
			break;

		case R.id.yesBtn:
			String userPid = UserInfoVo.getUserInfo().userPid;

			// The checks run in field order and report only the first empty value; nothing is sent
			// until all five are filled.
			if (TextUtils.isEmpty(schoolName)) {
				Utils.shortToast(this, "培训机构名称不能为空");
			} else if (TextUtils.isEmpty(startTime)) {
				Utils.shortToast(this, "开始时间不能为空");
			} else if (TextUtils.isEmpty(endTime)) {
				Utils.shortToast(this, "结束时间不能为空");
			} else if (TextUtils.isEmpty(trainingContent)) {
				Utils.shortToast(this, "培训内容不能为空");
			} else if (TextUtils.isEmpty(trainingDesc)) {
				Utils.shortToast(this, "培训描述不能为空");
			} else {

				if (editFlag) {
					// The query string is appended to the action name and carries the values
					// exactly as stored, including the day-precision dates.
					String params = "?trainingPid=" + pid + "&trainingName="
							+ schoolName + "&startDate=" + startTime
							+ "&endDate=" + endTime + "&trainingText="
							+ trainingContent + "&trainingDescription="
							+ trainingDesc;
					new MyAsyncTask(this, "updTrainingByTrainingPid", true)
							.execute(params);
				} else {
					String params = "?userPid=" + userPid + "&trainingName="
							+ schoolName + "&startDate=" + startTime
							+ "&endDate=" + endTime + "&trainingText="
							+ trainingContent + "&trainingDescription="
							+ trainingDesc;
					new MyAsyncTask(this, "insertTrainingByUserPid", true)
							.execute(params);
				}

			}
			break;

		case R.id.exitBtn:
			dialog();
			break;

		case R.id.title_left_image:
			dialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 101 result for request 100 is applied, so leaving the editor any other way keeps
		// the old values.
		if (requestCode == 100 && resultCode == 101) {
			// The editor returns the same code it was given, and that code picks which field and
			// TextView receive the returned str.
			selectCode = data.getIntExtra("code", 0);
			switch (selectCode) {
			case 4:
				schoolName = data.getStringExtra("str");
				tv_schoolname.setText(schoolName);
				break;

			case 5:
				trainingContent = data.getStringExtra("str");
				tv_training.setText(trainingContent);
				break;

			case 6:
				trainingDesc = data.getStringExtra("str");
				tv_state.setText(trainingDesc);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * The base class calls this with the action name of the finished MyAsyncTask; failed results
	 * leave the activity open.
	 */
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if ("insertTrainingByUserPid".equals(action)
				&& Result.CODE_SUCCESS.equals(result.resultCode)) {
			// After an insert, the new record's pid is read from data1 and returned along with the
			// whole entity.
			String pid = result.data1.get("pid").toString();
			Intent intent = new Intent();
			intent.putExtra("code", code);
			intent.putExtra("entity", result.data1);
			intent.putExtra("trainingPid", pid);
			setResult(101, intent);
			finish();
		}

		if ("updTrainingByTrainingPid".equals(action)
				&& Result.CODE_SUCCESS.equals(result.resultCode)) {

			Intent intent = new Intent();
			intent.putExtra("code", code);
			// After an update, only the caller's code and an editCode flag are returned, not the
			// edited values.
			intent.putExtra("editCode", true);
			setResult(101, intent);
			finish();
		}

	}
}
