/*
 * Lets the user enter a new training record (organization name, start and end dates, content and
 * description) or edit an existing one, then sends it to the server. The three text fields are
 * edited in ActivityEditAbout, launched for a result and written back in onActivityResult. The two
 * dates come from a SlideDateTimePicker whose single shared listener reads code1 to know which
 * date it is setting. Saving checks that all five values are filled, then runs MyAsyncTask with an
 * update action (edit mode, keyed by pid) or an insert action. onPostExecute then returns result
 * 101 to the caller and finishes.
 */
package com.mivara.struggleboys.tab_5.myabout;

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
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ActivityAddTraining extends BaseBizActivity implements View.OnClickListener {

	private ImageView imgBack;
	private TextView tvTitle;
	private String title;
	/**
	 * Caller-supplied value that is only echoed back unchanged in the result intent, so the caller
	 * can tell which request this screen answered.
	 */
	private int code;

	private LinearLayout lineSchoolName;
	private LinearLayout lineStartTime;
	private LinearLayout lineEndTime;
	private LinearLayout lineTraining;
	private LinearLayout lineState;
	private TextView tv_schoolname;
	private TextView tv_starttime;
	private TextView tv_endtime;
	private TextView tv_training;
	private TextView tv_state;
	private Button yesBtn;
	private Button exitBtn;
	/**
	 * When true, the fields are prefilled from "dataTrain" and saving sends an update instead of
	 * an insert.
	 */
	private Boolean editFlag;
	private String pid;
	/**
	 * Set to -1 or -2 in onClick before the date picker opens, so the shared listener knows
	 * whether to set the start or the end date. onActivityResult also overwrites it with the
	 * returned field code 4, 5 or 6.
	 */
	private int code1;
	/**
	 * These strings, not the TextViews, are what save validates and sends. Every edit path must
	 * update both.
	 */
	private String schoolName;
	private String startDate;
	private String endDate;
	private String trainingText;
	private String trainingDescription;
	/**
	 * Dates are stored as day-only strings, so a start and an end on the same day parse equal and
	 * pass the order check.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_add_training);
		findViews();
	}
	
	private void findViews(){
		imgBack = (ImageView) findViewById(R.id.title_left_image);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.title_middle_text);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		code = intent.getIntExtra("code", 0);
		editFlag = intent.getBooleanExtra("editFlag",false);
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
		// Edit mode expects the serialized map to hold all six keys with non-null values, since
		// each one is converted with toString.
		if(editFlag){
			@SuppressWarnings("unchecked")
			HashMap<String,Object> map = (HashMap<String,Object>) intent.getSerializableExtra("dataTrain");
			pid = map.get("pid").toString();
			tv_schoolname.setText(map.get("trainingName").toString());
			tv_starttime.setText(map.get("startDate").toString());
			tv_endtime.setText(map.get("endDate").toString());
			tv_training.setText(map.get("trainingText").toString());
			tv_state.setText(map.get("trainingDescription").toString());
			schoolName = map.get("trainingName").toString();
			startDate = map.get("startDate").toString();
			endDate = map.get("endDate").toString();
			trainingText = map.get("trainingText").toString();
			trainingDescription = map.get("trainingDescription").toString();
		}
	}

	/**
	 * Asks for confirmation before leaving. Confirming finishes without calling setResult, so the
	 * caller receives the default canceled result and nothing is saved.
	 */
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
	
	private SlideDateTimeListener listener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			Date thisDate = new Date();
			// A pick later than the current instant is rejected before any state changes, so the
			// previous date stays.
			if(thisDate.getTime()<date.getTime()){
				Utils.shortToast(ActivityAddTraining.this, "所选时间不能大于当前时间");
			}else{
				// The new date is written to the backing field first so the order check below sees
				// the candidate pair.
				if(code1 == -1){
					startDate = mFormatter.format(date);
				}else if(code1 == -2){
					endDate = mFormatter.format(date);
				}
				Date d1 = null,d2 = null;
				if(!TextUtils.isEmpty(startDate)){
					try {
						d1 = mFormatter.parse(startDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				
				if(!TextUtils.isEmpty(endDate)){
					try {
						d2 = mFormatter.parse(endDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
					// If both dates are set and the start is later than the end, the changed field
					// is rolled back to the text still shown. For example, picking a start three
					// days after the displayed end restores the old start, which is empty if none
					// was shown.
					if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && d1.getTime()>d2.getTime()){
						if(code1 == -1){
							startDate = tv_starttime.getText().toString();
						}else if(code1 == -2){
							endDate = tv_endtime.getText().toString();
						}
						Utils.shortToast(ActivityAddTraining.this, "开始时间不能大于结束时间");
					}else{
						if(code1 == -1){
							tv_starttime.setText(startDate);
						}else if(code1 == -2){
							tv_endtime.setText(endDate);
						}
					}
			}
		}
		
		@Override
		public void onDateTimeCancel() {
		}
	};

	@Override
	public void onClick(View v) {
		// Built on every click but used only by the three rows that open ActivityEditAbout. Each
		// row sends a distinct code (4, 5, 6) that comes back in the result.
		Intent intent = new Intent(this, ActivityEditAbout.class);
		switch (v.getId()) {
		case R.id.title_left_image:
			dialog();
			break;
		case R.id.lineSchoolName:
			intent.putExtra("code", 4);
			intent.putExtra("title", "培训机构名称");
			intent.putExtra("content", schoolName);
			startActivityForResult(intent, 100);
			break;
		case R.id.lineStartTime:
			// Must be assigned before the picker is shown, because the listener reads it only when
			// a date is chosen.
			code1 = -1;
			new SlideDateTimePicker.Builder(getSupportFragmentManager())
			.setListener(listener)
			.setInitialDate(new Date())
			.build()
			.show();
			break;
		case R.id.lineEndTime:
			code1 = -2;
			new SlideDateTimePicker.Builder(getSupportFragmentManager())
			.setListener(listener)
			.setInitialDate(new Date())
			.build()
			.show();
			break;
		case R.id.lineTraining:
			intent.putExtra("code", 5);
			intent.putExtra("title", "培训内容");
			intent.putExtra("content", trainingText);
			startActivityForResult(intent, 100);
			break;
		case R.id.lineState:
			intent.putExtra("code", 6);
			intent.putExtra("title", "培训描述");
			intent.putExtra("content", trainingDescription);
			startActivityForResult(intent, 100);
			break;
		case R.id.yesBtn:
			// Read here but used only by the insert branch; an update is keyed by pid instead.
			String userPid=UserInfoVo.getUserInfo().userPid;
			// Fields are checked in display order. The first empty one shows a toast and stops the
			// save with no request sent.
			if(TextUtils.isEmpty(schoolName)){
				Utils.shortToast(this, "培训机构名称不能为空");
				break;
			}
			if(TextUtils.isEmpty(startDate)){
				Utils.shortToast(this, "开始时间不能为空");
				break;
			}
			if(TextUtils.isEmpty(endDate)){
				Utils.shortToast(this, "结束时间不能为空");
				break;
			}
			if(TextUtils.isEmpty(trainingText)){
				Utils.shortToast(this, "培训内容不能为空");
				break;
			}
			if(TextUtils.isEmpty(trainingDescription)){
				Utils.shortToast(this, "培训描述不能为空");
				break;
			}
			// The query string is passed as MyAsyncTask's single argument. The action name given
			// to the task is the one onPostExecute later matches on.
			if(editFlag){
				String params = "?trainingPid=" + pid+ "&trainingName=" + schoolName
						+ "&startDate=" + startDate + "&endDate=" + endDate
						+ "&trainingText=" + trainingText + "&trainingDescription=" + trainingDescription;
				MyAsyncTask asyncTask = new MyAsyncTask(this, "updTrainingByTrainingPid", true);
				asyncTask.execute(params);
				break;
			}else{
			String params = "?userPid=" + userPid+ "&trainingName=" + schoolName
					+ "&startDate=" + startDate + "&endDate=" + endDate
					+ "&trainingText=" + trainingText + "&trainingDescription=" + trainingDescription;
			MyAsyncTask asyncTask = new MyAsyncTask(this, "insertTrainingByUserPid", true);
			asyncTask.execute(params);
			break;
			}
		// Shares the same confirmation as the back image, so both exits discard unsaved input only
		// after the user agrees.
		case R.id.exitBtn:
			dialog();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 101 result from the editor is applied. Leaving the editor any other way leaves
		// the fields untouched.
		if (requestCode == 100 && resultCode == 101) {
			// The returned code picks which field receives the "str" text. Unknown codes change
			// nothing.
			code1 = data.getIntExtra("code", 0);
			switch (code1) {
			case 4:
				schoolName = data.getStringExtra("str");
				tv_schoolname.setText(schoolName);
				break;
			case 5:
				trainingText = data.getStringExtra("str");
				tv_training.setText(trainingText);
				break;
			case 6:
				trainingDescription = data.getStringExtra("str");
				tv_state.setText(trainingDescription);
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// On a successful insert, returns the new record's pid and the server's data map so the
		// caller can add it without reloading.
		if ("insertTrainingByUserPid".equals(action) && Result.CODE_SUCCESS.equals(result.resultCode)) {
			String s = result.data1.get("pid").toString();
			Intent intent = new Intent();
			intent.putExtra("code", code);
			intent.putExtra("entity", result.data1);
			intent.putExtra("trainingPid", s);
			setResult(101, intent);
			finish();
		}

		// A successful update returns only an editCode flag with no entity. The caller has to
		// refresh or patch the record itself.
		if ("updTrainingByTrainingPid".equals(action) && Result.CODE_SUCCESS.equals(result.resultCode)) {
			Intent intent = new Intent();
			intent.putExtra("code", code);
			intent.putExtra("editCode", true);
			setResult(101, intent);
			finish();
		}
	}
}
