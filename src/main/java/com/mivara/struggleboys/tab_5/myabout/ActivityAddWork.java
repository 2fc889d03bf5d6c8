/*
 * Lets the user enter a new work-experience entry or edit an existing one, then sends it to the
 * server. findViews reads the launching intent, and when editFlag is set it fills both the labels
 * and the backing string fields from the "dataWork" map. Text values are edited in
 * ActivityEditAbout or ChooseActivity, started with request code 100 and a field code from 7 to
 * 12; onActivityResult routes each answer into the matching field and label. Dates come from a
 * slide picker whose listener reads fieldCode (-1 for start, -2 for end) to know which date it
 * sets. On confirm, onClick checks the fields and sends an insert or an update, and onPostExecute
 * returns result code 101 to the caller and finishes.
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

//添加/编辑工作
public class ActivityAddWork extends BaseBizActivity implements View.OnClickListener{
	private ImageView imgBack;
	private TextView tvTitle,tv_companyname,tv_starttime,tv_endtime,tv_zhiwei,
					tv_xinzi,tv_xingzhi,tv_guimo,tv_state;
	private LinearLayout lineCompanyName,lineStartTime,lineEndTime,lineZhiWei,lineXinZi,
						lineXingZhi,lineGuiMo,lineState;
	private Button yesBtn,exitBtn;
	/**
	 * Dates are stored and shown as yyyy-MM-dd. The listener also uses this formatter to parse
	 * them back for the start/end comparison, so the stored strings must stay in this format.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * fieldCode is shared state. The values -1 and -2 tell the date listener which date the open
	 * picker edits, and 7 to 12 are the codes the editor screens return. code is copied from the
	 * launching intent and is only handed back in the result intent.
	 */
	private int fieldCode,code;
	/**
	 * These strings, not the TextViews, are what gets validated and sent. Each stays null until it
	 * is set by edit mode, the date picker or onActivityResult.
	 */
	private String startDate,endDate,companyName,positionName,monthlySalary,companyProperty,
					companySize,workDescription,pid,title;
	private Boolean editFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_work);
		
		findViews();
	}
	
	private void findViews(){
		imgBack=(ImageView)findViewById(R.id.title_left_image);
		imgBack.setOnClickListener(this);
		
		tvTitle=(TextView)findViewById(R.id.title_middle_text);
		
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		code = intent.getIntExtra("code", 0);
		// Both code and editFlag fall back to defaults (0 and false), so an intent without extras
		// opens add mode with every field empty.
		editFlag = intent.getBooleanExtra("editFlag", false);
		tvTitle.setText(title);
		lineCompanyName = (LinearLayout) findViewById(R.id.lineCompanyName);
		lineStartTime = (LinearLayout) findViewById(R.id.lineStartTime);
		lineEndTime = (LinearLayout) findViewById(R.id.lineEndTime);
		lineZhiWei = (LinearLayout) findViewById(R.id.lineZhiWei);
		lineXinZi = (LinearLayout) findViewById(R.id.lineXinZi);
		lineXingZhi = (LinearLayout) findViewById(R.id.lineXingZhi);
		lineGuiMo = (LinearLayout) findViewById(R.id.lineGuiMo);
		lineState = (LinearLayout) findViewById(R.id.lineState);
		
		lineCompanyName.setOnClickListener(this);
		lineStartTime.setOnClickListener(this);
		lineEndTime.setOnClickListener(this);
		lineZhiWei.setOnClickListener(this);
		lineXinZi.setOnClickListener(this);
		lineXingZhi.setOnClickListener(this);
		lineGuiMo.setOnClickListener(this);
		lineState.setOnClickListener(this);
		
		tv_companyname = (TextView) findViewById(R.id.tv_companyname);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_zhiwei = (TextView) findViewById(R.id.tv_zhiwei);
		tv_xinzi = (TextView) findViewById(R.id.tv_xinzi);
		tv_xingzhi = (TextView) findViewById(R.id.tv_xingzhi);
		tv_guimo = (TextView) findViewById(R.id.tv_guimo);
		tv_state = (TextView) findViewById(R.id.tv_state);
		
		yesBtn = (Button) findViewById(R.id.yesBtn);
		exitBtn = (Button) findViewById(R.id.exitBtn);
		yesBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		// In edit mode the "dataWork" extra must hold every key read below with a non-null value,
		// because each value is converted with toString(). pid is used only by the update request.
		if(editFlag){
			@SuppressWarnings("unchecked")
			HashMap<String ,Object> map = (HashMap<String, Object>) intent.getSerializableExtra("dataWork");
			pid = map.get("pid").toString();
			tv_companyname.setText(map.get("companyName").toString());
			tv_starttime.setText(map.get("startDate").toString());
			tv_endtime.setText(map.get("endDate").toString());
			tv_zhiwei.setText(map.get("positionName").toString());
			tv_xinzi.setText(map.get("monthlySalary").toString());
			tv_xingzhi.setText(map.get("companyProperty").toString());
			tv_guimo.setText(map.get("companySize").toString());
			tv_state.setText(map.get("workDescription").toString());
			
			// The fields are filled as well as the labels because validation reads the fields. An
			// edit left unchanged therefore still passes the empty checks.
			startDate = map.get("startDate").toString();
			endDate = map.get("endDate").toString();
			companyName = map.get("companyName").toString();
			positionName = map.get("positionName").toString();
			monthlySalary = map.get("monthlySalary").toString();
			companyProperty = map.get("companyProperty").toString();
			companySize = map.get("companySize").toString();
			workDescription = map.get("workDescription").toString();
		}
		
	}
	
	/**
	 * 返回Alertdialog
	 */
	private void dialog() {		
		// Confirmation shown before leaving without saving. The positive button dismisses the
		// dialog and finishes the activity, and the negative button only closes the dialog.
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);	
		ibuilder.setTitle("提示");	
		ibuilder.setMessage("该信息未保存,您确定要退出吗？");	
		ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();			
				finish();
			}	
		}); 
		ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {					
				dialogInterface.dismiss();
			}
		});		
		
		ibuilder.create().show();
	}
	
	//点击监听器
	@Override
	public void onClick(View v) {
		// The default target is the text editor ActivityEditAbout. The two choice rows replace it
		// with ChooseActivity, and the date, button and back cases never use it.
		Intent intent = new Intent(ActivityAddWork.this, ActivityEditAbout.class);;
		switch (v.getId()) {
			case R.id.lineStartTime:	//开始时间
				// fieldCode must be set before the picker opens, because the shared listener reads
				// it to decide which date to update.
				fieldCode = -1;
				// The picker always opens on the current date, not on the value already chosen.
				new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(listener)
				.setInitialDate(new Date())
				.build()
				.show();
				break;
			case R.id.lineEndTime:		//结束时间
				fieldCode = -2;
				new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(listener)
				.setInitialDate(new Date())
				.build()
				.show();
				break;
			case R.id.yesBtn:	//确定
				String userPid = UserInfoVo.getUserInfo().userPid;
				// The checks run in order, and the first empty field shows its toast and stops the
				// save. monthlySalary is not one of the required fields.
				if(TextUtils.isEmpty(startDate)){
					Utils.shortToast(ActivityAddWork.this, "开始时间不能为空");
					break;
				}else if(TextUtils.isEmpty(endDate)){
					Utils.shortToast(ActivityAddWork.this, "结束时间不能为空");
					break;
				}
				else if(TextUtils.isEmpty(companyName)){
					Utils.shortToast(ActivityAddWork.this, "公司名称不能为空");
					break;
				}
				else if(TextUtils.isEmpty(positionName)){
					Utils.shortToast(ActivityAddWork.this, "职位不能为空");
					break;
				}
				else if(TextUtils.isEmpty(companyProperty)){
					Utils.shortToast(ActivityAddWork.this, "公司性质不能为空");
					break;
				}
				else if(TextUtils.isEmpty(companySize)){
					Utils.shortToast(ActivityAddWork.this, "公司规模不能为空");
					break;
				}
				else if(TextUtils.isEmpty(workDescription)){
					Utils.shortToast(ActivityAddWork.this, "工作描述不能为空");
					break;
				}
				// Edit mode updates the record by workPid, and add mode inserts one under userPid.
				// Both send the same eight values, joined as they are into the query string.
				if(editFlag){
					String params = "?workPid=" + pid
							+ "&startDate=" + startDate
							+ "&endDate=" + endDate
							+ "&companyName=" + companyName
							+ "&positionName=" + positionName
							+ "&monthlySalary=" + monthlySalary
							+ "&companyProperty=" + companyProperty
							+ "&companySize=" + companySize
							+ "&workDescription=" + workDescription
							;
					new MyAsyncTask(this, "updWorkByWorkPid",true).execute(params);
				}else{
					String params = "?userPid=" + userPid
							+ "&startDate=" + startDate
							+ "&endDate=" + endDate
							+ "&companyName=" + companyName
							+ "&positionName=" + positionName
							+ "&monthlySalary=" + monthlySalary
							+ "&companyProperty=" + companyProperty
							+ "&companySize=" + companySize
							+ "&workDescription=" + workDescription
							;
					new MyAsyncTask(this, "insertWorkByUserPid",true).execute(params);
				}
				
				break;
			case R.id.exitBtn:	//取消
				dialog();
				break;
			case R.id.lineState: //工作描述
				// Each text row passes a field code, a title and the current value. The editor is
				// expected to return that code in "code" and the new text in "str" with result
				// 101, which is what onActivityResult reads.
				intent.putExtra("code", 12);
				intent.putExtra("title", "工作描述");
				intent.putExtra("content", workDescription);
				startActivityForResult(intent, 100);
				break;
			case R.id.lineCompanyName:  //公司名称
				intent.putExtra("code", 7);
				intent.putExtra("title", "公司名称");
				intent.putExtra("content", companyName);
				startActivityForResult(intent, 100);
				break;
			case R.id.lineZhiWei: //职位名称
				intent.putExtra("code", 8);
				intent.putExtra("title", "职位名称");
				intent.putExtra("content", positionName);
				startActivityForResult(intent, 100);
				break;
			case R.id.lineXinZi: //薪资
				intent.putExtra("code", 9);
				intent.putExtra("title", "薪资");
				intent.putExtra("content", monthlySalary);
				startActivityForResult(intent, 100);
				break;
			case R.id.lineXingZhi: //公司性质
				intent = new Intent(ActivityAddWork.this, ChooseActivity.class);
				intent.putExtra("code", 10);
				intent.putExtra("title", "公司性质");
				intent.putExtra("content", companyProperty);
				startActivityForResult(intent, 100);
				break;
			case R.id.lineGuiMo: //公司规模
				intent = new Intent(ActivityAddWork.this, ChooseActivity.class);
				intent.putExtra("code", 11);
				intent.putExtra("title", "公司规模");
				intent.putExtra("content", companySize);
				startActivityForResult(intent, 100);
				break;
			case R.id.title_left_image:
				dialog();
				break;
		default:
			break;
		}
	}
	
	/**
	 * 选择开始时间或结束时间的回调
	 */
	private SlideDateTimeListener listener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			Date thisDate = new Date() ;
			// The millisecond timestamps are compared, so any moment later than now is rejected
			// and no field changes.
			if(thisDate.getTime() <date.getTime()){
				Utils.shortToast(ActivityAddWork.this, "所选时间不能大于当前时间");
				return ;
			}else{
				if(fieldCode == -1){
					startDate = mFormatter.format(date);
				}else if(fieldCode == -2){
					endDate = mFormatter.format(date);
				}
				
				// Both dates are parsed back from their yyyy-MM-dd strings, so the comparison
				// works by day. The picked time of day is dropped, which means a start and end on
				// the same day pass.
				Date date2= null, date3 = null;
				if(!TextUtils.isEmpty(startDate)){
					try {
						date2 = mFormatter.parse(startDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				if(!TextUtils.isEmpty(endDate)){
					try {
						date3 = mFormatter.parse(endDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			   
				if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)){
					// When the start would fall after the end, the field just changed reverts to
					// the text its label still shows. For example, if the end is already set and
					// the user picks a start one month later, startDate reverts and the label
					// keeps the previous start.
					if(date2.getTime() > date3.getTime() ){
						if(fieldCode == -1){
							startDate = tv_starttime.getText().toString();
						}else if(fieldCode == -2){
							endDate = tv_endtime.getText().toString();
						}
						Utils.shortToast(ActivityAddWork.this, "开始时间不能大于结束时间");
						return;
					} else{
						if(fieldCode == -1){
							tv_starttime.setText(startDate);
						}else if(fieldCode == -2){
							tv_endtime.setText(endDate);
						}
					}
				}else{
					// With only one of the two dates set there is nothing to compare, so the label
					// is updated directly.
					if(fieldCode == -1){
						tv_starttime.setText(startDate);
					}else if(fieldCode == -2){
						tv_endtime.setText(endDate);
					}
				}
			}
		}

		@Override
		public void onDateTimeCancel() {
		}
		
	};

	/**
	 * 回调 修改相应的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code used for every editor launch, and 101 is the result code the
		// editors are expected to return. Any other result leaves the fields unchanged. fieldCode
		// may be overwritten here safely, because the picker sets it again before each use.
		if (requestCode == 100 && resultCode == 101) {
			fieldCode = data.getIntExtra("code", 0);
			switch (fieldCode) {
				case 7:	//公司名称
					companyName = data.getStringExtra("str");
					tv_companyname.setText(companyName);
					break;
				case 8:	//职位名称
					positionName = data.getStringExtra("str");
					tv_zhiwei.setText(positionName);
					break;
				case 9:	//薪资
					monthlySalary = data.getStringExtra("str");
					tv_xinzi.setText(monthlySalary);
					break;
				case 10:	//公司性质
					companyProperty = data.getStringExtra("str");
					tv_xingzhi.setText(companyProperty);
					break;
				case 11:	//公司规模
					companySize = data.getStringExtra("str");
					tv_guimo.setText(companySize);
					break;
				case 12:	//工作描述
					workDescription = data.getStringExtra("str");
					tv_state.setText(workDescription);
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		//添加工作
		if("insertWorkByUserPid".equals(action)
				&& Result.CODE_SUCCESS.equals(result.resultCode)){
			String pid = result.data1.get("pid").toString();
			Intent intent = new Intent(ActivityAddWork.this, ActivityCreateResume.class);
			intent.putExtra("code", code);
			intent.putExtra("entity", result.data1);
			intent.putExtra("workPid", pid);
			setResult(101, intent);
			finish();
		}
		//编辑工作
		if("updWorkByWorkPid".equals(action)
				&& Result.CODE_SUCCESS.equals(result.resultCode)){
			Intent intent = new Intent();
			intent.putExtra("code", code);
			intent.putExtra("editCode", true);
			setResult(101, intent);
			finish();
		}
	}
}
