/*
 * Lets a company user create or edit a job posting, then publish it, save it or preview it. When
 * the launching intent carries a "dataList" record, initView fills every field from its first
 * entry; otherwise the form starts empty. Each row opens a sub-screen or picker, and
 * onActivityResult writes the choice back into a text view and the matching re_* field. The
 * publish and save buttons validate the form, build a MyRow and send it through MyAsyncTask as an
 * insert or an update; onPostExecute then returns to MyComRecruit. Picker positions are shared
 * through application.historySeek, and onDestroy resets them.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.PushApplication;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimeListener;
import com.mivara.struggleboys.slidedatetimepicker.SlideDateTimePicker;
import com.mivara.struggleboys.tab_2.ActivityChoicePosition;
import com.mivara.struggleboys.tab_2.SearchDetailActivity;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 企业端职位编辑发布
 */
public class PublishJob extends BaseBizActivity implements View.OnClickListener {
	private EditText et_name;
	private TextView tv_job_Position;
	private TextView tv_end_time;
	private TextView tv_address;
	private TextView tv_nature;
	private TextView tv_price;
	private TextView tv_experience;
	private EditText et_number;
	private TextView tv_education;
	private TextView tv_feature;
	private TextView tv_demand;
	private TextView tv_sex;
	private CheckBox weenk_1,weenk_2,weenk_3,weenk_4,weenk_5,weenk_6,weenk_7;
	/**
	 * Job category in the three-part form "a,b,label"; only the third part is shown. This default
	 * shows "不限" and is sent as-is if no category is picked.
	 */
	private String re_jobcategory="0,0,不限";
	/**
	 * Values sent to the server that the form does not simply read from a text view. They are
	 * seeded from the loaded record and replaced by sub-screen results. The publish and save paths
	 * read work property, experience and degree from the text views instead.
	 */
	private String re_province,re_city,re_district,re_address,re_property,re_welfarePosition,re_degree,re_eperience,re_setmethod,re_price;
	/**
	 * Same yyyy-MM-dd pattern as the "today" string built in onClick, so the picked end date and
	 * today compare in one format.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
	private PushApplication application;
	/**
	 * Request payload, replaced by a new MyRow on every click. The publish branch fills it before
	 * calling dialog(), and dialog()'s confirm handler reads it.
	 */
	private MyRow row;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com_publishjob);
		// Replaces the empty list created by the field initializer. If the extra is absent this
		// becomes null, and every later null check treats that as "new posting". A non-null list
		// means an existing recruitment held in element 0.
		dataList=(ArrayList<HashMap<String, Object>>)this.getIntent().getSerializableExtra("dataList");
		initView();
		initAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		application=PushApplication.getInstance();
		((TextView) findViewById(R.id.title_middle_text)).setText("职位编辑");
		findViewById(R.id.title_left_image).setOnClickListener(this);
		et_name=(EditText) findViewById(R.id.et_name);
		tv_job_Position=(TextView) findViewById(R.id.tv_job_Position);
		tv_end_time=(TextView) findViewById(R.id.tv_end_time);
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_nature=(TextView) findViewById(R.id.tv_nature);
		tv_price=(TextView) findViewById(R.id.tv_price);
		tv_experience=(TextView) findViewById(R.id.tv_experience);
		et_number=(EditText) findViewById(R.id.et_number);
		tv_education=(TextView) findViewById(R.id.tv_education);
		tv_feature=(TextView) findViewById(R.id.tv_feature);
		tv_demand=(TextView) findViewById(R.id.tv_demand);
		tv_sex=(TextView) findViewById(R.id.tv_sex);
		findViewById(R.id.btn_publish).setOnClickListener(this);//发布
		findViewById(R.id.btn_save).setOnClickListener(this);//保存
		findViewById(R.id.btn_preview).setOnClickListener(this);//预览
		weenk_1=(CheckBox) findViewById(R.id.weenk_1);
		weenk_2=(CheckBox) findViewById(R.id.weenk_2);
		weenk_3=(CheckBox) findViewById(R.id.weenk_3);
		weenk_4=(CheckBox) findViewById(R.id.weenk_4);
		weenk_5=(CheckBox) findViewById(R.id.weenk_5);
		weenk_6=(CheckBox) findViewById(R.id.weenk_6);
		weenk_7=(CheckBox) findViewById(R.id.weenk_7);

		// Edit mode: copy the stored record into the views and the re_* fields so an unchanged
		// form can be sent back as-is.
		if(dataList!=null){
			et_name.setText(dataList.get(0).get("recruitmentName") == null ? "" : dataList.get(0).get("recruitmentName").toString());
			// A missing category becomes "" rather than keeping the "0,0,不限" default, so the text
			// view is left empty.
			re_jobcategory= dataList.get(0).get("recruitmentType") == null ? ""  : dataList.get(0).get("recruitmentType").toString();
			if(!TextUtils.isEmpty(re_jobcategory)){
				// Shows only the label part: "0,0,不限" splits into three pieces, and index 2 is
				// "不限".
				tv_job_Position.setText(re_jobcategory.split(",")[2]);// 职位类别
			}else{
				tv_job_Position.setText(re_jobcategory);// 职位类别
			}
			tv_end_time.setText(dataList.get(0).get("endDate") == null ? ""  : dataList.get(0).get("endDate").toString());// 结束时间
			// The null check covers only workProvince; city, district and address are concatenated
			// right after it.
			tv_address.setText(dataList.get(0).get("workProvince") == null ? ""  :
				dataList.get(0).get("workProvince").toString()+dataList.get(0).get("workCity").toString()+dataList.get(0).get("workDistrict").toString()+dataList.get(0).get("workAddress").toString());// 地点
			tv_nature.setText(dataList.get(0).get("workProperty") == null ? ""  : dataList.get(0).get("workProperty").toString());// 工作性质

			// Salary unit code: "1" is shown per month, "0" and "2" per day. These match the codes
			// onActivityResult assigns for request 500 (month gives "1", day gives "0", anything
			// else "2").
			if(dataList.get(0).get("setMethod")!=null){
				if(dataList.get(0).get("setMethod").equals("1")){
					tv_price.setText(dataList.get(0).get("wage") == null ? ""  : dataList.get(0).get("wage").toString()+"元/月");// 价格
				}else if(dataList.get(0).get("setMethod").equals("0")){
					tv_price.setText(dataList.get(0).get("wage") == null ? ""  : dataList.get(0).get("wage").toString()+"元/日");// 价格
				}else if(dataList.get(0).get("setMethod").equals("2")){
					tv_price.setText(dataList.get(0).get("wage") == null ? ""  : dataList.get(0).get("wage").toString()+"元/日");// 价格
				}
				// The unit code and raw wage are kept apart from the displayed text because the
				// server payload needs the bare number and code, not "3000元/月".
				re_setmethod=dataList.get(0).get("setMethod").toString();//设定方式
				re_price=dataList.get(0).get("wage") == null ? null : dataList.get(0).get("wage").toString();//价格
			}

			//工作经验
			String[] jingYan = PushApplication.getInstance().jingYan;
			// Finds where the stored experience label sits in the shared option list and records
			// "index,label" under key 5 (e.g. index 2 gives "2,<label>"). SearchDetailActivity is
			// opened with the same code 5, and onActivityResult writes the same key.
			for (int i=0;i<jingYan.length;i++) {
				if(jingYan[i].equals(dataList.get(0).get("workExperience"))){
					int seekIndex = i;
					String val = seekIndex + "," + dataList.get(0).get("workExperience");
					application.historySeek.put(5, val);
				}
			}
			//学历
			String[] xueLi = PushApplication.getInstance().xueLi;
			// Same lookup for degree, stored under key 6, the code used for the education picker.
			for (int i=0;i<xueLi.length;i++) {
				if(xueLi[i].equals(dataList.get(0).get("degreeName"))){
					int seekIndex = i;
					String val = seekIndex + "," + dataList.get(0).get("degreeName");
					application.historySeek.put(6, val);
				}
			}
			//工作性质
			String[] type = PushApplication.getInstance().type;
			// Same lookup for work property, stored under key 9, the code used for the nature
			// picker.
			for (int i=0;i<type.length;i++) {
				if(type[i].equals(dataList.get(0).get("workProperty"))){
					int seekIndex = i;
					String val = seekIndex + "," + dataList.get(0).get("workProperty");
					application.historySeek.put(9, val);
				}
			}
			//性别
			String[] xingBie = PushApplication.getInstance().xingBie;
			// Same lookup for sex, stored under key 8. The record holds a code such as "0", so a
			// match happens only if the shared list contains that exact string.
			for (int i=0;i<xingBie.length;i++) {
				if(xingBie[i].equals(dataList.get(0).get("sex"))){
					int seekIndex = i;
					String val = seekIndex + "," + dataList.get(0).get("sex");
					application.historySeek.put(8, val);
				}
			}

			tv_experience.setText(dataList.get(0).get("workExperience") == null ? ""  : dataList.get(0).get("workExperience").toString());// 工作经验
			et_number.setText(dataList.get(0).get("recruitmentCount") == null ? ""  : dataList.get(0).get("recruitmentCount").toString());// 招聘人数
			tv_education.setText(dataList.get(0).get("degreeName") == null ? ""  : dataList.get(0).get("degreeName").toString());// 学历
			tv_feature.setText(dataList.get(0).get("welfarePosition") == null ? ""  : dataList.get(0).get("welfarePosition").toString());// 卖点
			tv_demand.setText(dataList.get(0).get("requirements") == null ? ""  : dataList.get(0).get("requirements").toString());// 任职要求
			
			// Decodes the stored sex code for display: "0" is 男, "1" is 女, any other value 不限. The
			// send paths reverse this, and 不限 is sent as "3".
			if(dataList.get(0).get("sex")!=null){
				if(dataList.get(0).get("sex").equals("0")){
					tv_sex.setText("男");// 性别
				}else if(dataList.get(0).get("sex").equals("1")){
					tv_sex.setText("女");// 性别
				}else{
					tv_sex.setText("不限");// 性别
				}
			}
			
			// These fields are read with no null check; the send paths reuse them when the address
			// row is never reopened.
			re_province=dataList.get(0).get("workProvince").toString();//省
			re_city=dataList.get(0).get("workCity").toString();//市
			re_district=dataList.get(0).get("workDistrict").toString();//区
			re_address=dataList.get(0).get("workAddress").toString();//地址
			re_property=dataList.get(0).get("workProperty").toString();//工作性质
			re_eperience=dataList.get(0).get("workExperience").toString();//工作经验
			re_degree=dataList.get(0).get("degreeName").toString();//学历
			re_welfarePosition=dataList.get(0).get("welfarePosition")==null? "" : dataList.get(0).get("welfarePosition").toString();//福利
			
			// workTime is a comma-separated list of weekday numbers 1 to 7, each ticking weenk_N.
			// For example "1,3,5" checks boxes 1, 3 and 5; other tokens are ignored.
			if(dataList.get(0).get("workTime") !=null){
				String[] get = dataList.get(0).get("workTime").toString().split(",");
				for (int i=0; i<get.length; i++) {
					if(get[i].equals("1")){
						weenk_1.setChecked(true);
					}else if(get[i].equals("2")){
						weenk_2.setChecked(true);
					}else if(get[i].equals("3")){
						weenk_3.setChecked(true);
					}else if(get[i].equals("4")){
						weenk_4.setChecked(true);
					}else if(get[i].equals("5")){
						weenk_5.setChecked(true);
					}else if(get[i].equals("6")){
						weenk_6.setChecked(true);
					}else if(get[i].equals("7")){
						weenk_7.setChecked(true);
					}
				}
			}
			
		}

	}

	/**
	 * Routes each form row's click to onClick; the title back button and the three action buttons
	 * were wired in initView.
	 */
	private void initAction() {
		findViewById(R.id.job_Position).setOnClickListener(this);
		findViewById(R.id.end_time).setOnClickListener(this);
		findViewById(R.id.job_address).setOnClickListener(this);
		findViewById(R.id.job_nature).setOnClickListener(this);
		findViewById(R.id.job_price).setOnClickListener(this);
		findViewById(R.id.job_experience).setOnClickListener(this);
		findViewById(R.id.job_number).setOnClickListener(this);
		findViewById(R.id.education_background).setOnClickListener(this);
		findViewById(R.id.job_feature).setOnClickListener(this);
		findViewById(R.id.job_demand).setOnClickListener(this);
		findViewById(R.id.job_sex).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// str is today as yyyy-MM-dd; it is the second argument to Utils.getTimeDiff in all three
		// validation chains.
		SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String str = simpleDateformat.format(curDate);  
		// Default target for the single-choice rows (nature, experience, sex, education). Each
		// adds its "code" and uses request 100, and the result comes back with seekCode equal to
		// that code.
		Intent intent = new Intent(this, SearchDetailActivity.class);
		// Every field is read before the switch, even for clicks that only navigate, so the three
		// action branches share one snapshot of the form.
		String getnumber=et_number.getText().toString().trim();
		String getname=et_name.getText().toString().trim();
		String getjobPosition=tv_job_Position.getText().toString().trim();
		String getend_time=tv_end_time.getText().toString().trim();
		String getaddress=tv_address.getText().toString().trim();
		String getnature=tv_nature.getText().toString().trim();
		String getPrice=tv_price.getText().toString().trim();
		String getexperience=tv_experience.getText().toString().trim();
		String geteducation=tv_education.getText().toString().trim();
		String getfeature=tv_feature.getText().toString().trim();
		String getdemand=tv_demand.getText().toString().trim();
		ArrayList<String> list=new ArrayList<String>();
		String getweek="";
		row=new MyRow();
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.job_Position:
			Intent intentJobPosition = new Intent(PublishJob.this, ActivityChoicePosition.class);
			intentJobPosition.putExtra("jobPosition", re_jobcategory);
			// Request 106; only a result code of 200 carrying "ZYType" updates the category.
			startActivityForResult(intentJobPosition, 106);
			break;
		case R.id.end_time:
			new SlideDateTimePicker.Builder(getSupportFragmentManager())
			.setListener(listener)
			.setInitialDate(new Date())
			.build()
			.show();
			break;
		case R.id.job_address:
			// Request 200; only result code 20 is applied. When the record exists its address is
			// sent first; if the address view is filled, the same keys are overwritten with the
			// re_* values, which hold the latest edit.
			intent = new Intent(PublishJob.this, EditAddress.class);
			if(dataList!=null){
				intent.putExtra("province", dataList.get(0).get("workProvince").toString());
				intent.putExtra("city", dataList.get(0).get("workCity").toString());
				intent.putExtra("district", dataList.get(0).get("workDistrict").toString());
				intent.putExtra("address",dataList.get(0).get("workAddress").toString());
			}
			if(!TextUtils.isEmpty(tv_address.getText())){
				intent.putExtra("province", re_province);
				intent.putExtra("city", re_city);
				intent.putExtra("district", re_district);
				intent.putExtra("address", re_address);
			}
			startActivityForResult(intent, 200);
			
			break;
		case R.id.job_nature:
			intent.putExtra("code", 9);
			startActivityForResult(intent, 100);
			break;
		case R.id.job_price:
			Intent price = new Intent(PublishJob.this, SalaryChildpages.class);
			// Passes the stored unit code and wage only when editing a record that has a unit
			// code. A new posting opens the salary screen with no extras, and the result comes
			// back under request 500.
			if(dataList!=null&&dataList.get(0).get("setMethod")!=null){
				price.putExtra("setMethod", dataList.get(0).get("setMethod").toString());
				price.putExtra("wage", dataList.get(0).get("wage") == null ? null : dataList.get(0).get("wage").toString());
			}
			startActivityForResult(price, 500);
			break;
		case R.id.job_experience:
			Utils.shortToast(PublishJob.this, "工作经验");
			intent.putExtra("code", 5);
			startActivityForResult(intent, 100);
			break;
		case R.id.job_sex:
			
			intent.putExtra("code", 8);
			startActivityForResult(intent, 100);
			break;
		case R.id.education_background:
			intent.putExtra("code", 6);
			startActivityForResult(intent, 100);
			break;
		case R.id.job_feature:
			Intent feature = new Intent(PublishJob.this, JobPositionActivity.class);
			// Sends the current comma-joined selling points so the picker can preselect them.
			// Request 300 expects result 300 with a "liangdian" list.
			if(!TextUtils.isEmpty(tv_feature.getText().toString())){ 
				String ft=tv_feature.getText().toString();
				feature.putExtra("feature", ft);
			}
			startActivityForResult(feature, 300);
			break;
		case R.id.job_demand:
			Intent demand = new Intent(PublishJob.this, SpecificationActivity.class);
			// The current requirement text is passed along (possibly empty). Request 400 reads
			// "context" whenever data is non-null.
			demand.putExtra("info", tv_demand.getText().toString().trim());
			startActivityForResult(demand, 400);
			break;
		case R.id.btn_publish:
			// Checks run in form order, and only the first failing field shows its toast; break
			// leaves the switch without sending anything.
			if(TextUtils.isEmpty(getname)){
				Utils.shortToast(PublishJob.this, "请输入职位名称");
				break;
			}else if(TextUtils.isEmpty(getjobPosition)){
				Utils.shortToast(PublishJob.this, "请选择职位");
				break;
			}else if(TextUtils.isEmpty(getend_time)){
				Utils.shortToast(PublishJob.this, "请选择截止时间");
				break;
			}else if(Integer.parseInt(Utils.getTimeDiff(getend_time, str))>0){
				Utils.shortToast(PublishJob.this, "截至日期不能小于当前日期");
				break;
			}else if(TextUtils.isEmpty(getaddress)){
				Utils.shortToast(PublishJob.this, "请填写地点");
				break;
			}else if(TextUtils.isEmpty(getnature)){
				Utils.shortToast(PublishJob.this, "请选择工作性质");
				break;
			}else if(TextUtils.isEmpty(getPrice)){
				Utils.shortToast(PublishJob.this, "请选择薪资");
				break;
			}else if(TextUtils.isEmpty(getexperience)){
				Utils.shortToast(PublishJob.this, "请选择工作经验");
				break;
			}else if(TextUtils.isEmpty(getnumber)){
				Utils.shortToast(PublishJob.this, "请填写招聘人数");
				break;
			}else if(TextUtils.isEmpty(geteducation)){
				Utils.shortToast(PublishJob.this, "请选择学历");
				break;
			}else if(TextUtils.isEmpty(getdemand)){
				Utils.shortToast(PublishJob.this, "请填写任职要求");
				break;
			}
			// At least one weekday must be ticked.
			if(!weenk_1.isChecked()&&!weenk_2.isChecked()&&!weenk_3.isChecked()&&!weenk_4.isChecked()&&!weenk_5.isChecked()&&!weenk_6.isChecked()&&!weenk_7.isChecked()){
				Utils.shortToast(PublishJob.this, "请选择工作时间");
				break;
			}
			if(weenk_1.isChecked()){
				list.add("1");
			}
			if(weenk_2.isChecked()){
				list.add("2");
			}
			if(weenk_3.isChecked()){
				list.add("3");
			}
			if(weenk_4.isChecked()){
				list.add("4");
			}
			if(weenk_5.isChecked()){
				list.add("5");
			}
			if(weenk_6.isChecked()){
				list.add("6");
			}
			if(weenk_7.isChecked()){
				list.add("7");
			}
			// Joins the ticked days in ascending order with commas and no trailing separator:
			// boxes 2 and 6 give "2,6".
			for (int i = 0; i < list.size(); i++) {
				if(list.size()-1==i){
					getweek=getweek+list.get(i);
				}else{
					getweek=getweek+list.get(i)+",";
				}
			}
			// The payload keys here are what the insert and update actions receive. Note that the
			// name is sent as "recName" while the record is read back as "recruitmentName".
			row.put("companyPid", UserInfoVo.getUserInfo().userPid);
			row.put("recName", getname);
			row.put("recruitmentType", re_jobcategory);
			Log.i("111", "re_jobcategory="+re_jobcategory);
			row.put("endDate", getend_time);
			row.put("workProvince", re_province);
			row.put("workCity", re_city);
			row.put("workDistrict", re_district);
			row.put("workAddress", re_address);
			row.put("workProperty", tv_nature.getText().toString().trim());
			row.put("wage", re_price);
			row.put("setMethod", re_setmethod);
			row.put("workExperience", tv_experience.getText().toString().trim());
			row.put("recruitmentCount", getnumber);
			row.put("degreeName", tv_education.getText().toString().trim());
			// Selling points are omitted entirely when empty rather than sent as "".
			if(!TextUtils.isEmpty(re_welfarePosition)){
				row.put("welfarePosition", re_welfarePosition);
			}
			row.put("requirements", getdemand);
			row.put("workTime", getweek);
			// Publishing always asks for state "0".
			row.put("recruitmentState", "0");
			// When the screen was opened with state "2", sending is deferred to the confirmation
			// dialog, which sets sex and picks update or insert itself. Otherwise sex is encoded
			// here and the request is sent at once.
			if(!TextUtils.isEmpty(getIntent().getStringExtra("state"))&&(getIntent().getStringExtra("state").equals("2")) ){
				dialog();
				break;
			}else{
				if(tv_sex.getText().toString().trim().equals("男")){
					row.put("sex", "0");
				}else if(tv_sex.getText().toString().trim().equals("女")){
					row.put("sex", "1");
				}else{
					row.put("sex", "3");
				}
			}
			// An existing record is updated by its recruitmentPid, and a new one is inserted for
			// the logged-in company. onPostExecute handles both action names the same way.
			if(dataList!=null){
				String recuitId = dataList.get(0).get("recruitmentPid").toString();
				row.put("recruitmentPid", recuitId);
				MyAsyncTask async = new MyAsyncTask(PublishJob.this, "updRecruitmentByPid");
				async.execute(row);
			}else{
				MyAsyncTask async = new MyAsyncTask(PublishJob.this, "insertRecruitmentByCompanyPid");
				async.execute(row);
			}
			break;
		// Save runs the same validation and payload building as publish; only the state handling
		// and the update condition differ.
		case R.id.btn_save:
			if(TextUtils.isEmpty(getname)){
				Utils.shortToast(PublishJob.this, "请输入职位名称");
				break;
			}else if(TextUtils.isEmpty(getjobPosition)){
				Utils.shortToast(PublishJob.this, "请选择职位");
				break;
			}else if(TextUtils.isEmpty(getend_time)){
				Utils.shortToast(PublishJob.this, "请选择截止时间");
				break;
			}else if(Integer.parseInt(Utils.getTimeDiff(getend_time, str))>0){
				Utils.shortToast(PublishJob.this, "截至日期不能小于当前日期");
				break;
			}else if(TextUtils.isEmpty(getaddress)){
				Utils.shortToast(PublishJob.this, "请填写地点");
				break;
			}else if(TextUtils.isEmpty(getnature)){
				Utils.shortToast(PublishJob.this, "请选择工作性质");
				break;
			}else if(TextUtils.isEmpty(getPrice)){
				Utils.shortToast(PublishJob.this, "请选择薪资");
				break;
			}else if(TextUtils.isEmpty(getexperience)){
				Utils.shortToast(PublishJob.this, "请选择工作经验");
				break;
			}else if(TextUtils.isEmpty(getnumber)){
				Utils.shortToast(PublishJob.this, "请填写招聘人数");
				break;
			}else if(TextUtils.isEmpty(geteducation)){
				Utils.shortToast(PublishJob.this, "请选择学历");
				break;
			}else if(TextUtils.isEmpty(getdemand)){
				Utils.shortToast(PublishJob.this, "请填写任职要求");
				break;
			}
			if(!weenk_1.isChecked()&&!weenk_2.isChecked()&&!weenk_3.isChecked()&&!weenk_4.isChecked()&&!weenk_5.isChecked()&&!weenk_6.isChecked()&&!weenk_7.isChecked()){
				Utils.shortToast(PublishJob.this, "请选择工作时间");
				break;
			}
			if(weenk_1.isChecked()){
				list.add("1");
			}
			if(weenk_2.isChecked()){
				list.add("2");
			}
			if(weenk_3.isChecked()){
				list.add("3");
			}
			if(weenk_4.isChecked()){
				list.add("4");
			}
			if(weenk_5.isChecked()){
				list.add("5");
			}
			if(weenk_6.isChecked()){
				list.add("6");
			}
			if(weenk_7.isChecked()){
				list.add("7");
			}
			for (int i = 0; i < list.size(); i++) {
				if(list.size()-1==i){
					getweek=getweek+list.get(i);
				}else{
					getweek=getweek+list.get(i)+",";
				}
			}
			row.put("companyPid", UserInfoVo.getUserInfo().userPid);
			row.put("recName", getname);
			row.put("recruitmentType", re_jobcategory);
			Log.i("111", "re_jobcategory="+re_jobcategory);
			row.put("endDate", getend_time);
			row.put("workProvince", re_province);
			row.put("workCity", re_city);
			row.put("workDistrict", re_district);
			row.put("workAddress", re_address);
			row.put("workProperty", tv_nature.getText().toString().trim());
			row.put("wage", re_price);
			row.put("setMethod", re_setmethod);
			row.put("workExperience", tv_experience.getText().toString().trim());
			row.put("recruitmentCount", getnumber);
			row.put("degreeName", tv_education.getText().toString().trim());
			if(!TextUtils.isEmpty(re_welfarePosition)){
				row.put("welfarePosition", re_welfarePosition);
			}
			row.put("requirements", getdemand);
			row.put("workTime", getweek);
			// Opened with state "1" or "2", the payload carries no recruitmentState. Any other
			// state, or none, saves as "3".
			if((!TextUtils.isEmpty(getIntent().getStringExtra("state"))&&getIntent().getStringExtra("state").equals("2")) || (!TextUtils.isEmpty(getIntent().getStringExtra("state"))&&getIntent().getStringExtra("state").equals("1"))){
			}else{
				row.put("recruitmentState", "3");
			}
			if(tv_sex.getText().toString().trim().equals("男")){
				row.put("sex", "0");
			}else if(tv_sex.getText().toString().trim().equals("女")){
				row.put("sex", "1");
			}else{
				row.put("sex", "3");
			}
			// Unlike publish, save also needs a non-null recruitmentPid to update; without one it
			// inserts a new posting.
			if(dataList!=null&&dataList.get(0).get("recruitmentPid")!=null){
				String recuitId = dataList.get(0).get("recruitmentPid").toString();
				row.put("recruitmentPid", recuitId);
				MyAsyncTask async = new MyAsyncTask(PublishJob.this, "updRecruitmentByPid");
				async.execute(row);
			}else{
				MyAsyncTask async = new MyAsyncTask(PublishJob.this, "insertRecruitmentByCompanyPid");
				async.execute(row);
			}
			break;
		// Preview validates like publish but sends nothing; it builds a display map for
		// PreviewInfo.
		case R.id.btn_preview:
			if(TextUtils.isEmpty(getname)){
				Utils.shortToast(PublishJob.this, "请输入职位名称");
				break;
			}else if(TextUtils.isEmpty(getjobPosition)){
				Utils.shortToast(PublishJob.this, "请选择职位");
				break;
			}else if(TextUtils.isEmpty(getend_time)){
				Utils.shortToast(PublishJob.this, "请选择截止时间");
				break;
			}else if(Integer.parseInt(Utils.getTimeDiff(getend_time, str))>0){
				Utils.shortToast(PublishJob.this, "截至日期不能小于当前日期");
				break;
			}else if(TextUtils.isEmpty(getaddress)){
				Utils.shortToast(PublishJob.this, "请填写地点");
				break;
			}else if(TextUtils.isEmpty(getnature)){
				Utils.shortToast(PublishJob.this, "请选择工作性质");
				break;
			}else if(TextUtils.isEmpty(getPrice)){
				Utils.shortToast(PublishJob.this, "请选择薪资");
				break;
			}else if(TextUtils.isEmpty(getexperience)){
				Utils.shortToast(PublishJob.this, "请选择工作经验");
				break;
			}else if(TextUtils.isEmpty(getnumber)){
				Utils.shortToast(PublishJob.this, "请填写招聘人数");
				break;
			}else if(TextUtils.isEmpty(geteducation)){
				Utils.shortToast(PublishJob.this, "请选择学历");
				break;
			}else if(TextUtils.isEmpty(getdemand)){
				Utils.shortToast(PublishJob.this, "请填写任职要求");
				break;
			}
			if(!weenk_1.isChecked()&&!weenk_2.isChecked()&&!weenk_3.isChecked()&&!weenk_4.isChecked()&&!weenk_5.isChecked()&&!weenk_6.isChecked()&&!weenk_7.isChecked()){
				Utils.shortToast(PublishJob.this, "请选择工作时间");
				break;
			}
			if(weenk_1.isChecked()){
				list.add("1");
			}
			if(weenk_2.isChecked()){
				list.add("2");
			}
			if(weenk_3.isChecked()){
				list.add("3");
			}
			if(weenk_4.isChecked()){
				list.add("4");
			}
			if(weenk_5.isChecked()){
				list.add("5");
			}
			if(weenk_6.isChecked()){
				list.add("6");
			}
			if(weenk_7.isChecked()){
				list.add("7");
			}
			for (int i = 0; i < list.size(); i++) {
				if(list.size()-1==i){
					getweek=getweek+list.get(i);
				}else{
					getweek=getweek+list.get(i)+",";
				}
			}
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("recName", getname);
			map.put("recruitmentType", re_jobcategory);
			Log.i("111", "re_jobcategory="+re_jobcategory);
			// createDate exists only for a loaded record, so a new posting's preview has no such
			// entry.
			if(dataList!=null){
				map.put("createDate", dataList.get(0).get("createDate"));
			}
			map.put("endDate", getend_time);
			map.put("workProvince", re_province);
			map.put("workCity", re_city);
			map.put("workDistrict", re_district);
			map.put("workAddress", re_address);
			map.put("workProperty", tv_nature.getText().toString().trim());
			map.put("setMethod", re_setmethod);
			map.put("workExperience", tv_experience.getText().toString().trim());
			map.put("recruitmentCount", getnumber);
			map.put("degreeName", tv_education.getText().toString().trim());
			// Preview always includes welfarePosition, using "" when empty, unlike the server
			// payloads, which omit it.
			if(!TextUtils.isEmpty(re_welfarePosition)){
				map.put("welfarePosition", re_welfarePosition);
			}else{
				map.put("welfarePosition", "");
			}
			map.put("requirements", getdemand);
			map.put("workTime", getweek);
			map.put("recruitmentState", "3");
			map.put("wage", re_price);
			// Preview keeps the readable sex label rather than the 0, 1 or 3 code the server
			// receives.
			if(tv_sex.getText().toString().trim().equals("男")){
				map.put("sex", "男");
			}else if(tv_sex.getText().toString().trim().equals("女")){
				map.put("sex", "女");
			}else{
				map.put("sex", "不限");
			}
			previewList.add(map);
			Intent previewIntent = new Intent(PublishJob.this, PreviewInfo.class);
			previewIntent.putExtra("previewList", previewList);
			startActivity(previewIntent);
			// Cleared after launching, so each preview click starts from a single map.
			previewList.clear();
			break;
		}
	}
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// Only success is handled here; after an insert or update the list screen is flagged to
		// refresh and brought forward with CLEAR_TOP, which finishes activities stacked above it,
		// this one included.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("insertRecruitmentByCompanyPid".equals(action)) {
				UserInfoVo.getUserInfo().isRefresh=true;
				Intent intent = new Intent(PublishJob.this, MyComRecruit.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else if("updRecruitmentByPid".equals(action)){
				UserInfoVo.getUserInfo().isRefresh=true;
				Intent intent = new Intent(PublishJob.this, MyComRecruit.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}
	    //再次发布提醒框
		protected void dialog() {
			IosAlertView.Builder ibuilder = new IosAlertView.Builder(PublishJob.this);
			ibuilder.setMessage("重新发布将消耗1个职位，确认此操作吗?");
			ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog,final int id) {
					// Same sex encoding and insert-or-update choice as the direct publish path.
					if(tv_sex.getText().toString().trim().equals("男")){
						row.put("sex", "0");
					}else if(tv_sex.getText().toString().trim().equals("女")){
						row.put("sex", "1");
					}else{
						row.put("sex", "3");
					}
					if(dataList!=null){
						String recuitId = dataList.get(0).get("recruitmentPid").toString();
						row.put("recruitmentPid", recuitId);
						MyAsyncTask async = new MyAsyncTask(PublishJob.this, "updRecruitmentByPid");
						async.execute(row);
					}else{
						MyAsyncTask async = new MyAsyncTask(PublishJob.this, "insertRecruitmentByCompanyPid");
						async.execute(row);
					}
					dialog.dismiss();
				}
			});
			ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog,final int id) {
					dialog.dismiss();
				}
			});
			ibuilder.create().show();
		}
      
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if(requestCode==200){
		switch (resultCode) {
		case 20:
			// Only city and district are displayed, but all four parts are kept for the payload
			// and for reopening the editor.
			tv_address.setText(data.getStringExtra("city")+data.getStringExtra("district"));
			re_province=data.getStringExtra("province");
			re_city=data.getStringExtra("city");
			re_district=data.getStringExtra("district");
			re_address=data.getStringExtra("address");
			break;
		default:
			break;
			
		}
	}
	//搜索子页面返回的值
	if (requestCode == 100 && resultCode == 101) {
		// Both extras default to 0 when absent. seekCode selects which field the choice belongs to
		// (8 sex, 9 nature, 5 experience, 6 degree).
		int seekCode = data.getIntExtra("seekCode", 0);
		int seekIndex = data.getIntExtra("seekIndex", 0);
		String seekName = data.getStringExtra("seekName");
		
		switch (seekCode) {
		case 8: // 性别
			// Sex has no re_ field; its text is decoded again when the payload is built.
			tv_sex.setText(seekName);
			break;
		case 9://工作性质
			tv_nature.setText(seekName);
			re_property=seekName;
			break;
		case 5: // 工作经验
			tv_experience.setText(seekName);
			re_eperience=seekName;
			break;
		case 6://学历
			tv_education.setText(seekName);
			re_degree=seekName;
			break;
		}
		// Remembers the chosen position for the shared picker state even if seekCode matched no
		// case above.
		String val = seekIndex + "," + seekName; 
		application.historySeek.put(seekCode, val);
	}
	//卖点子页面返回的值
	if(requestCode==300&&resultCode==300){
		ArrayList<String> list=(ArrayList<String>) data.getStringArrayListExtra("liangdian");
		String text="";
		// Joins the chosen selling points with commas: ["a","b"] gives "a,b". An empty list gives
		// "".
		for (int i=0; i<list.size(); i++) {
			if(i==list.size()-1){
				text=text+list.get(i);
			}else{
				text=text+list.get(i)+",";
			}
		}
		tv_feature.setText(text);
		re_welfarePosition=text;
	}
	//职位要求子页面返回值
	if(requestCode==400&& data!=null){
		tv_demand.setText(""+data.getStringExtra("context"));
	}
	//薪资子页面返回值
	if(requestCode==500&&data!=null){
		String price=data.getStringExtra("price");
		String type=data.getStringExtra("type");
		// The unit type maps to the code used by the payload: "day" gives "0", "month" gives "1"
		// (e.g. price "3000" shows "3000元/月"), and any other type gives "2", shown per day.
		if(data.getStringExtra("type").equals("day")){
			tv_price.setText(data.getStringExtra("price")+"元/天");
			re_setmethod="0";
		}else if(data.getStringExtra("type").equals("month")){
			tv_price.setText(data.getStringExtra("price")+"元/月");
			re_setmethod="1";
		}else{
			tv_price.setText(data.getStringExtra("price")+"元/天");
			re_setmethod="2";
		}
		re_price=data.getStringExtra("price");
	}

	//职位子页面返回
	if(requestCode == 106&&resultCode==200){
		Log.i("111", "========"+data.getStringExtra("ZYType"));
		// ZYType has the same three-part form as re_jobcategory; index 2 is the label shown.
		tv_job_Position.setText(data.getStringExtra("ZYType").split(",")[2]);// 职位类别
		re_jobcategory=data.getStringExtra("ZYType");
	}
}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the four shared picker entries written by initView and onActivityResult to index
		// 0 with label 不限, so the values chosen here do not stay in application state.
		application.historySeek.put(5,"0,不限");
		application.historySeek.put(6,"0,不限");
		application.historySeek.put(9,"0,不限");
		application.historySeek.put(8,"0,不限");
	}
	
	private SlideDateTimeListener listener = new SlideDateTimeListener() {
		@Override
		public void onDateTimeSet(Date date) {
			// The picker's time part is dropped; only yyyy-MM-dd reaches the end-date view.
			// Cancelling leaves the view unchanged.
			tv_end_time.setText(mFormatter.format(date));
		}
		@Override
		public void onDateTimeCancel() {}
	};
	
	/**
	 * Placeholder only; onCreate overwrites it with the intent extra, which may be null.
	 */
	private ArrayList<HashMap<String,Object>> dataList = new ArrayList<HashMap<String,Object>>();
	/**
	 * Holds the single map handed to PreviewInfo; the preview branch fills and clears it on each
	 * click.
	 */
	private ArrayList<HashMap<String,Object>> previewList = new ArrayList<HashMap<String,Object>>();
}
