/*
 * Lets the user add a new education entry to a resume or edit an existing one, covering school,
 * start date, end date, major and degree. The five str fields hold the current values. School and
 * major are edited in ActivityEditAbout, and degree in ChooseEnglishActivity; all three reply with
 * result 101 and a "code" that picks the field. Dates come from SlideDateTimePicker, with code1
 * marking which date is being set. Saving validates the strings, sends an insert or update through
 * MyAsyncTask, and onPostExecute returns result 101 to the caller before finishing.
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

public class ActivityAddTeach extends BaseBizActivity implements View.OnClickListener {
	private LinearLayout lineSchoolName, lineStartTime, lineEndTime, lineMajor,
			lineXueLi;
	private TextView tv_schoolname, tv_starttime,tv_endtime,tv_major,tv_xueli,
			tvTitle;
	private Button yesBtn, exitBtn;
	/**
	 * onActivityResult also overwrites this with the returned field code 1 to 3, so each date row
	 * sets it again just before opening the picker.
	 */
	private int code1;//区分点击时间的是 起始时间(-1)，还是终止时间(-2)

	private ImageView imgBack;
	/**
	 * True when the caller passes an existing record; it decides both the prefill and whether
	 * saving updates or inserts.
	 */
	private Boolean editFlag;
	/**
	 * pid is the id of the record being edited and is only assigned in edit mode.
	 */
	private String title,pid;
	/**
	 * Not used here except to be handed back unchanged in the result intent.
	 */
	private int code;
	
	/**
	 * Dates are stored, parsed and compared as day-only strings, so the time of day chosen in the
	 * picker is dropped.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * School, start date, end date, major and degree in that order; these strings, not the
	 * TextViews, are validated and sent.
	 */
	private String str1,str2,str3,str4,str5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_add_teach2);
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
		lineMajor = (LinearLayout) findViewById(R.id.lineMajor);
		lineXueLi = (LinearLayout) findViewById(R.id.lineXueLi);
		
		lineSchoolName.setOnClickListener(this);
		lineStartTime.setOnClickListener(this);
		lineEndTime.setOnClickListener(this);
		lineMajor.setOnClickListener(this);
		lineXueLi.setOnClickListener(this);

		tv_schoolname = (TextView) findViewById(R.id.tv_schoolname);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_major = (TextView) findViewById(R.id.tv_major);		
		tv_xueli = (TextView) findViewById(R.id.tv_xueli);

		yesBtn = (Button) findViewById(R.id.yesBtn);
		exitBtn = (Button) findViewById(R.id.exitBtn);
		yesBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);

		// The map must hold pid and all five field keys, since each is read with toString().
		if (editFlag) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) intent
					.getSerializableExtra("dataEdu");
			pid = map.get("pid").toString();
			tv_schoolname.setText(map.get("schoolName").toString());
			tv_starttime.setText(map.get("startDate").toString());
			tv_endtime.setText(map.get("endDate").toString());
			tv_major.setText(map.get("specialtyName").toString());
			tv_xueli.setText(map.get("degreeName").toString());		
			
			// Seeding the strings lets an unchanged entry pass validation and resend its old
			// values.
			str1 = map.get("schoolName").toString();
			str2 = map.get("startDate").toString();
			str3 = map.get("endDate").toString();
			str4 = map.get("specialtyName").toString();		
			str5 = map.get("degreeName").toString();		
			
		}
	}
	
	//提 示

		private void dialog() {
			// The positive button finishes without setResult, so the caller receives a cancelled
			// result and nothing is saved.
			IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
			ibuilder.setTitle("提示");
			ibuilder.setMessage("该信息未保存,您确定要退出吗？");
			ibuilder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});

			ibuilder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			ibuilder.create().show();
		}

	@Override
	public void onClick(View v) {
		// Built for every click but only sent by the school and major branches.
		Intent intent = new Intent(this, ActivityEditAbout.class);

		switch (v.getId()) {
		case R.id.lineSchoolName:
			intent.putExtra("code", 1);
			intent.putExtra("title", "学校名称");
			// Sends the current value so the editor can show it; it is null for a new entry.
			intent.putExtra("content",str1);
			startActivityForResult(intent, 100);
			break;
		
		case R.id.lineStartTime:			
			code1 = -1;		
			// The picker always opens on today, not on the date already chosen.
			new SlideDateTimePicker.Builder(getSupportFragmentManager())
			.setListener(listener).setInitialDate(new Date()).build().show();	
			break;
			
		case R.id.lineEndTime:
			code1 = -2;
			new SlideDateTimePicker.Builder(getSupportFragmentManager())
			.setListener(listener).setInitialDate(new Date()).build().show();	
			break;
			
		case R.id.lineMajor:
			intent.putExtra("code", 2);
			intent.putExtra("title", "专业名称");
			intent.putExtra("content",str4);
			startActivityForResult(intent, 100);
			break;
			
		case R.id.lineXueLi:
			// The degree chooser is a different screen but uses the same request code 100 and
			// returns code 3.
			Intent intent1 = new Intent(this, ChooseEnglishActivity.class);
			intent1.putExtra("code", 3);
			intent1.putExtra("title", "学历");
			intent1.putExtra("content",str5);
			startActivityForResult(intent1, 100);
			break;

		case R.id.yesBtn:
			String userPid = UserInfoVo.getUserInfo().userPid;
			// The first empty required field shows a toast and stops the save; the major (str4) is
			// not checked and may be sent empty.
			if(TextUtils.isEmpty(str1)){
				Utils.shortToast(this, "学校名称不能为空");
				break;
			}else if(TextUtils.isEmpty(str2)){
				Utils.shortToast(this, "开始时间不能为空");
				break;
			}else if(TextUtils.isEmpty(str3)){
				Utils.shortToast(this, "毕业时间不能为空");
				break;
			}else if(TextUtils.isEmpty(str5)){
				Utils.shortToast(this, "学历不能为空");
				break;
			}
			if (editFlag) {
				// The values are joined into the query string as they are.
				String params = "?eduPid=" + pid + "&schoolName=" + str1 + "&startDate=" + str2 + "&endDate=" + str3 + "&specialtyName=" + str4 + "&degreeName=" + str5;
				new MyAsyncTask(this, "updEducationaByPid", true).execute(params);
			} else {
				String params = "?userPid=" + userPid + "&schoolName=" + str1 + "&startDate=" + str2 + "&endDate=" + str3 + "&specialtyName=" + str4 + "&degreeName=" + str5;
				new MyAsyncTask(this, "insertEducationaByUserPid", true).execute(params);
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

	private SlideDateTimeListener listener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			Date thisDate = new Date();
			// A future date is rejected before anything is stored.
			if(thisDate.getTime()<date.getTime()){
				Utils.shortToast(ActivityAddTeach.this, "所选时间不能大于当前时间");
			}else{
				
				// The new value is stored in the string first and then checked against the other
				// date.
				if(code1==-1){
					str2 = mFormatter.format(date);
				}else if(code1==-2){
					str3 = mFormatter.format(date);
				}
				
				Date date2 = null;
				Date date3 = null;
				
				if(!TextUtils.isEmpty(str2)){
					try {
						date2 = mFormatter.parse(str2);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				if(!TextUtils.isEmpty(str3)){
					try {
						date3 = mFormatter.parse(str3);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				
				// Example: with start 2015-09-01 already set, picking an end of 2014-06-30 makes
				// date2 later than date3, so str3 reverts to the label's text and a toast appears.
				// Equal dates are accepted.
				if(!TextUtils.isEmpty(str2)&&!TextUtils.isEmpty(str3)&&date2.getTime()>date3.getTime()){
					// 恢复为界面上原来显示的时间
					if(code1==-1){
						str2 = tv_starttime.getText().toString();
					}else if(code1==-2){
						str3 = tv_endtime.getText().toString();
					}					
					Utils.shortToast(ActivityAddTeach.this, "入学时间不能大于毕业时间");
				}else{
					// Only a date that passes both checks reaches the label.
					if(code1==-1){
						tv_starttime.setText(str2);
					}else if(code1==-2){
						tv_endtime.setText(str3);
					}
				}
			}
		}
		
		@Override
		public void onDateTimeCancel() {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other results, such as backing out of the editor, leave all fields unchanged.
		if (requestCode == 100 && resultCode == 101) {
			
			code1 = data.getIntExtra("code", 0);
			switch (code1) {
			case 1:
				str1 = data.getStringExtra("str");
				tv_schoolname.setText(str1);
				break;
			case 2:
				str4 = data.getStringExtra("str");
				tv_major.setText(str4);
				break;
			case 3:
				str5 = data.getStringExtra("str");
				tv_xueli.setText(str5);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if ("insertEducationaByUserPid".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				// A successful insert must return the new pid in data1.
				String pid = result.data1.get("pid").toString();
				Intent intent = new Intent();
				// Returns the caller's code, the saved entity and its id so the caller can add the
				// new row.
				intent.putExtra("code", code);
				intent.putExtra("entity", result.data1);
				intent.putExtra("teachPid", pid);
				setResult(101, intent); 
				finish();
			}
		}
		if ("updEducationaByPid".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Intent intent = new Intent();
				intent.putExtra("code", code);
				// editCode tells the caller this was an update rather than a new entry.
				intent.putExtra("editCode", true);
				setResult(101, intent); 
				// A failed result leaves the screen open with its values kept, so the user can try
				// saving again.
				finish();
			}
		}
	}
}
