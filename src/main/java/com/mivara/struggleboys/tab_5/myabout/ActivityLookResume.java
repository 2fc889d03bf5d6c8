/*
 * Shows one resume read-only and, depending on the current user's type and the launch extras,
 * offers actions on it. onCreate binds the views, locks the week checkboxes and sex radios, and
 * starts one of three MyAsyncTask requests: "findResumeRecordInfo", "findResumeInfo" or
 * "userFindResumeInfo". The reply arrives in onPostExecute, which fills the header fields and
 * rebuilds the education, work, training, award and duty rows. The action buttons either post
 * "insertOfferInfo" or "processResume", which on success set the shared UserInfoVo refresh flag
 * and close the screen, or open UpCollCon, whose result in onActivityResult can reveal the contact
 * details. onResume re-sends the company-side request whenever that shared flag is set, then
 * clears it.
 */
package com.mivara.struggleboys.tab_5.myabout;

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
import com.mivara.struggleboys.tab_5.personal.ActivityChoiceDegree;
import com.mivara.struggleboys.tab_5.personal.MyPersonInfoActivity;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * The activity is its own click listener, and onClick dispatches on the id of the clicked view.
 * Network replies come back through the onPostExecute override, keyed by the action string passed
 * to MyAsyncTask.
 */
public class ActivityLookResume extends BaseBizActivity implements View.OnClickListener {
	/**
	 * Holds the last successful resume reply. onActivityResult reads phone and email from it, so a
	 * mode-3 result arriving before any reply has loaded would find it unset.
	 */
	private Result result;
	private TextView tvBack, tvResumeName, tvRelaName, tvBirthday, tvAge,
			tvXueLi, tvZhiWei, tvXinZi, tvAddress, tvPhone, tvEmail;
	private TextView nickName;

	private CheckBox week1, week2, week3, week4, week5, week6, week7;
	private String workWeek = "";
	private RadioGroup rbGroup;
	private RadioButton sexPrivate, sexBoy, sexGril; // 保密，男，女
	private ImageView big_img, head_img;
	/**
	 * Created in onCreate before any request is sent; each dynamic resume row is inflated with it.
	 */
	private LayoutInflater inflater;

	/**
	 * Section bodies that the header clicks collapse and expand. The first few children of each
	 * are rows that onPostExecute inserts at index 0.
	 */
	private LinearLayout line_info, line_teach_info, line_work_ex,
			line_train_ex, line_merit, line_school_award, line_school_duty,
			line_myself_evaluate, line_teach_add, line_work_add,
			line_train_add, lineSchoolAward, lineSchoolDuty, lineZhengShu,
			lineYuYan, lineTeChang;
	private LinearLayout lineResumeName, lineRelaName, lineBirthday, lineAge,
			lineXueLi, lineZhiWei, lineXinZhi, lineAddress, linePhone,
			lineEmail;
	/**
	 * Section headers. Each one's tag holds the Integer 1 when its body is expanded and 2 when it
	 * is collapsed; relaBianJi is the bar that holds the yes and no buttons.
	 */
	private RelativeLayout rela_InfoMenu, rela_teach, rela_work, rela_train,
			rela_merit, rela_school_award, rela_school_duty,
			rela_myself_evaluate,relaBianJi;
	private TextView tv_zhengshu, tv_yuyan, tv_techang, tv_pingjia;
	private Button noBtn,yesBtn;
	private HashMap<String, Object> map;

	/**
	 * tagActivtiy is the mode passed to UpCollCon: 1, 2 or 3 from the reply's resultKey flags, or
	 * the value returned through onActivityResult.
	 */
	private int code = 0, tagActivtiy;
	/**
	 * The same pattern formats both today and the picked birth date, so the first "-" piece of
	 * each string is the year.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * phoneNumber, userPid and downloadPid come from the reply and are forwarded to UpCollCon;
	 * addressStr and xinZiStr are passed to the search screens.
	 */
	private String birthDate, resumeAge, resumeId, phoneNumber, userPid,
			downloadPid, addressStr, xinZiStr;

	/**
	 * Set only on the company path without "onlyOne"; onPostExecute parses the resultKey flags
	 * into tagActivtiy and downloadPid only when it is set.
	 */
	boolean fromCompany;
	private Boolean flag;
	/**
	 * Counts of rows added by the previous findResume* reply. They start at 0, so the first load
	 * removes nothing, and removeViews(0, n) uses them to clear old rows before new ones are
	 * added.
	 */
	private int eduRows, workRows, trainRows, awardRows, dutyRows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_resume);
		inflater = LayoutInflater.from(this);
		//初始化页面控件
		Intent intent = getIntent();
		// Chooses between the record-based request ("findResumeRecordInfo" by resumePid) and the
		// company lookup that also sends the company's pid.
		boolean onlyOne=intent.getBooleanExtra("onlyOne", false);
		// Must run before loadCheckBoxListener and before any click or reply, because both use the
		// fields it assigns.
		findViews();
		resumeId = intent.getStringExtra("resumeId");

		loadCheckBoxListener();
		// User type "1" takes the company-side requests; every other type fetches the resume with
		// "userFindResumeInfo".
		if (UserInfoVo.getUserInfo().type.equals("1"))
		{
			if(onlyOne)
			{
				// The "state" extra sets up the action bar. "0" shows it as laid out. "1" relabels
				// the yes button to "confirm hire", and onClick then posts the offer. "2" hides
				// the no button. "3" hides the bar. Any other non-empty value leaves the layout's
				// visibility.
				if(!TextUtils.isEmpty(getIntent().getStringExtra("state")))
				{
					if(getIntent().getStringExtra("state").equals("0"))
					{
						relaBianJi.setVisibility(View.VISIBLE);
						
					}else if(getIntent().getStringExtra("state").equals("1")){
						yesBtn.setText("确认录用");
						relaBianJi.setVisibility(View.VISIBLE);
					}
					else if(getIntent().getStringExtra("state").equals("2")){
						relaBianJi.setVisibility(View.VISIBLE);
						findViewById(R.id.noBtn).setVisibility(View.GONE);
					}
					else if(getIntent().getStringExtra("state").equals("3")){
						relaBianJi.setVisibility(View.GONE);
					}
				}else
				{
					// With no state, the bar is shown with both buttons.
					relaBianJi.setVisibility(View.VISIBLE);
				}
				String params = "?resumePid=" + resumeId;
				new MyAsyncTask(ActivityLookResume.this,
						"findResumeRecordInfo", true).execute(params);
				
			}
			else
			{
				// The plain company lookup shows only the yes button, and fromCompany makes
				// onPostExecute derive the UpCollCon mode from resultKey.
				relaBianJi.setVisibility(View.VISIBLE);
				findViewById(R.id.noBtn).setVisibility(View.GONE);
				fromCompany = true;
				String params = "?companyPid=" + UserInfoVo.getUserInfo().userPid
						+ "&resumePid=" + resumeId;
				new MyAsyncTask(ActivityLookResume.this, "findResumeInfo", true)
						.execute(params);
			}
			
		} else {
			// For other user types relaBianJi keeps its layout visibility, and the reply is
			// handled by the "userFindResumeInfo" branch.
			String params = "?resumePid=" + resumeId;
			new MyAsyncTask(ActivityLookResume.this, "userFindResumeInfo",
					true).execute(params);
		}
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// isRefresh is process-wide state on UserInfoVo; onPostExecute sets it after a successful
		// offer or status change. Because onResume also follows onCreate, a flag already set at
		// launch makes this send a second copy of the request onCreate just sent.
		if(UserInfoVo.getUserInfo().isRefresh)
		{
			if (UserInfoVo.getUserInfo().type.equals("1"))
			{
				if(getIntent().getBooleanExtra("onlyOne", false))
				{
					String params = "?resumePid=" + resumeId;
					new MyAsyncTask(ActivityLookResume.this,
							"findResumeRecordInfo", true).execute(params);
				}
				else
				{
					fromCompany = true;
					String params = "?companyPid=" + UserInfoVo.getUserInfo().userPid
							+ "&resumePid=" + resumeId;
					new MyAsyncTask(ActivityLookResume.this, "findResumeInfo", true)
							.execute(params);
				}
			}
			// Cleared for every user type, including those that reload nothing here.
			UserInfoVo.getUserInfo().isRefresh=false;
		}
		
	}
	
	

	/**
	 * Resolves the checkbox by resource name at run time, so week 3 looks up "week_3" in this
	 * package's ids. getIdentifier returns 0 for a missing name, and findViewById then returns
	 * null.
	 */
	private CheckBox getCheckBox(int week) {
		String ckbIdStr = String.format("week_%1$s", week);
		int ckbId = getResources().getIdentifier(ckbIdStr, "id",
				getPackageName());
		return (CheckBox) findViewById(ckbId);
	}

	/**
	 * Disables all seven day boxes and the sex radios so the resume stays read-only. onPostExecute
	 * still checks them in code, which works on disabled widgets.
	 */
	private void loadCheckBoxListener() {
		int n = 7;
		for (int i = 1; i <= n; i++) {
			getCheckBox(i).setEnabled(false);
		}
		rbGroup.setEnabled(false);
		sexPrivate.setEnabled(false); // 保密选项
		sexBoy.setEnabled(false);
		sexGril.setEnabled(false);

	}

	private void findViews() {
		 // Action bar with the yes and no buttons; onCreate decides whether it and the no button
		 // are shown.
		 relaBianJi=(RelativeLayout) findViewById(R.id.RelaBianJi);
		 yesBtn=(Button) findViewById(R.id.yesBtn);
		 noBtn=(Button) findViewById(R.id.noBtn);
		// The title's left image is hidden and the text label acts as the back control, which
		// onClick handles by finishing.
		findViewById(R.id.title_left_image).setVisibility(View.GONE);
		tvBack = (TextView) findViewById(R.id.title_left_text);
		tvBack.setOnClickListener(this);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setText("返回");

		big_img = (ImageView) findViewById(R.id.big_img);

		head_img = (ImageView) findViewById(R.id.img_head);
		// The head image is clickable only when not viewing someone else's resume; onClick then
		// opens MyPersonInfoActivity for non-type-1 users.
		if(!getIntent().getBooleanExtra("lookOthers", false))
		{
			head_img.setOnClickListener(this);
		}
		nickName = (TextView) findViewById(R.id.nickName);
		System.out.println(UserInfoVo.getUserInfo().userNickName+"<<<<");
		if(!getIntent().getBooleanExtra("lookOthers", false))
		{
		if (!TextUtils.isEmpty(UserInfoVo.getUserInfo().userNickName))
			nickName.setText(UserInfoVo.getUserInfo().userNickName);
		// Type "0" users see the cached bitmaps from UserInfoVo at once, or the defaults when none
		// are cached, until a reply loads network images.
		if (UserInfoVo.getUserInfo().type.equals("0")) {
			if (UserInfoVo.getUserInfo().headBitMap == null) {
				head_img.setImageResource(R.drawable.head_default);
			} else
				head_img.setImageBitmap(UserInfoVo.getUserInfo().headBitMap);
			if (UserInfoVo.getUserInfo().userBitMap == null) {
				big_img.setImageResource(R.drawable.bg_default);
			} else
				big_img.setImageBitmap(UserInfoVo.getUserInfo().userBitMap);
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

		// Every section starts expanded (tag 1). onClick casts the tag to Integer, so it must stay
		// an Integer.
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

		// The add-entry rows are hidden because this screen only displays the resume.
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
		// Removes the compound drawables the layout gives these four text views.
		tv_zhengshu.setCompoundDrawables(null, null, null, null);
		tv_yuyan = (TextView) findViewById(R.id.tv_yuyan);
		tv_yuyan.setCompoundDrawables(null, null, null, null);
		tv_techang = (TextView) findViewById(R.id.tv_techang);
		tv_techang.setCompoundDrawables(null, null, null, null);
		tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
		tv_pingjia.setCompoundDrawables(null, null, null, null);

		// Bound last, but before loadCheckBoxListener runs in onCreate, which disables them.
		rbGroup = (RadioGroup) findViewById(R.id.radioGroup);
		sexPrivate = (RadioButton) findViewById(R.id.rb_private);
		sexBoy = (RadioButton) findViewById(R.id.rb_boy);
		sexGril = (RadioButton) findViewById(R.id.rb_gril);
	}

	@Override
	public void onClick(View v) {
		// Stays 0 for every click except a section header, so the icon update after the switch
		// runs only for headers.
		int tag = 0;
		// Looked up inside the clicked view. For views without a menu1 child it may be null, but
		// it is used only when tag is nonzero.
		ImageView img = (ImageView) v.findViewById(R.id.menu1);
		// Default intent for the plain text-field cases; the other cases replace it or build their
		// own. The "code" extra tells the editor which field is being edited.
		Intent intent = new Intent(this, ActivityEditResume.class);
		switch (v.getId()) {
		case R.id.lineXueLi:
			intent = new Intent(this, ActivityChoiceDegree.class);
			intent.putExtra("title", "学历");
			intent.putExtra("content", tvXueLi.getText().toString());
			intent.putExtra("code", 5);
			// Every screen here starts with request code 100; onActivityResult acts only when the
			// result code is also 100.
			startActivityForResult(intent, 100);
			break;
		case R.id.yesBtn:
			// The yes button branches three ways. State "1" posts an offer. Any other non-empty
			// state opens UpCollCon in mode 3. No state opens UpCollCon in the mode computed from
			// resultKey.
			if(!TextUtils.isEmpty(getIntent().getStringExtra("state")))
			{
				if(getIntent().getStringExtra("state").equals("1"))
				{
					// Sends the company, resume, recruitment and apply pids from the launching
					// intent. onPostExecute sets the refresh flag and finishes when this succeeds.
					String params = "?companyPid=" + UserInfoVo.getUserInfo().userPid
							+ "&resumePid=" + resumeId + "&recruitmentPid="+getIntent().getStringExtra("recruitmentPid")
							+"&applyPid="+getIntent().getStringExtra("applyPid");
					new MyAsyncTask(ActivityLookResume.this, "insertOfferInfo")
							.execute(params);
				}else
				{
					// Here applyPid comes from the launching intent and the mode is fixed at 3;
					// the screen is started without awaiting a result.
					Intent UpCollCom = new Intent(this, UpCollCon.class);
					
					UpCollCom.putExtra("tagActivtiy",3);
					UpCollCom.putExtra("applyPid",getIntent().getStringExtra("applyPid"));
					UpCollCom.putExtra("phoneNumber", phoneNumber);
					UpCollCom.putExtra("resumePid", resumeId);
					UpCollCom.putExtra("targetUserId", userPid);
					if(!TextUtils.isEmpty(getIntent().getStringExtra("resumeName")))
					{
						UpCollCom.putExtra("resumeName", getIntent().getStringExtra("resumeName"));
					}
					startActivity(UpCollCom);
				}
				
			}else
			{
				// Passes the mode and download pid parsed from resultKey. It is started for result
				// so onActivityResult can update the mode and show contact details.
				Intent UpCollCom = new Intent(this, UpCollCon.class);
				
				UpCollCom.putExtra("tagActivtiy",tagActivtiy);
				UpCollCom.putExtra("resumePid", resumeId);
				UpCollCom.putExtra("phoneNumber", phoneNumber);
				UpCollCom.putExtra("targetUserId", userPid);
				UpCollCom.putExtra("applyPid", downloadPid);
				if(!TextUtils.isEmpty(getIntent().getStringExtra("resumeName")))
				{
					UpCollCom.putExtra("resumeName", getIntent().getStringExtra("resumeName"));
				}
				startActivityForResult(UpCollCom,100);
			}
			
			break;
		case R.id.lineZhiWei:
			intent.putExtra("title", "期望职位");
			intent.putExtra("content", tvZhiWei.getText().toString());
			intent.putExtra("code", 6);
			startActivityForResult(intent, 100);
			break;
		case R.id.img_head:
			intent = new Intent(this, MyPersonInfoActivity.class);
			// Type "1" users return early, which also skips the icon update; tag is still 0 at
			// this point anyway.
			if (UserInfoVo.getUserInfo().type.equals("1")) {
				return;
			} else {
				intent.putExtra("flag", true);
				intent.putExtra("userPid", userPid);
				startActivity(intent);
			}
			break;
		case R.id.title_left_text:
			this.finish();
			break;
		case R.id.lineRelaName:
			intent.putExtra("title", "真实姓名");
			intent.putExtra("content", tvRelaName.getText().toString());
			intent.putExtra("code", 2);
			startActivityForResult(intent, 100);
			break;
		case R.id.lineBirthday:
			// The picker opens at the current date; listener validates the pick and sends the
			// update.
			new SlideDateTimePicker.Builder(getSupportFragmentManager())
					.setListener(listener).setInitialDate(new Date()).build()
					.show();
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

		case R.id.lineResumeName:
			intent.putExtra("title", "简历名字");
			intent.putExtra("content", tvResumeName.getText().toString());
			intent.putExtra("code", 1);
			startActivityForResult(intent, 100);
			break;
		case R.id.rela_InfoMenu:
			// The tag is read before it is flipped, and the icon logic after the switch uses this
			// pre-toggle value.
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
			Intent i = new Intent(this, SearchDetailActivity.class);
			i.putExtra("title", "期望薪资");
			i.putExtra("str", xinZiStr);
			i.putExtra("code", 7);
			startActivityForResult(i, 100);
			break;
		case R.id.lineEmail:
			intent.putExtra("title", "联系邮箱");
			intent.putExtra("content", tvEmail.getText().toString());
			intent.putExtra("code", 10);
			startActivityForResult(intent, 100);
			break;
			/*
			 * 操作标记为不适合
			 */
			case R.id.noBtn:
				// The processResume request carries state 2. On success onPostExecute sets the
				// shared refresh flag and finishes.
				new MyAsyncTask(ActivityLookResume.this,
					"processResume").execute("?applyPid="+getIntent().getStringExtra("applyPid")+"&state="+2);
			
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
		case R.id.line_teach_add:
			Intent eduIntent = new Intent(this, ActivityAddTeach.class);
			eduIntent.putExtra("title", "添加教育经历");
			eduIntent.putExtra("editFlag", false);
			eduIntent.putExtra("code", 11);
			startActivityForResult(eduIntent, 100);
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
		case R.id.line_work_add:
			Intent intent2 = new Intent(this, ActivityAddWork.class);
			intent2.putExtra("title", "添加工作经验");
			intent2.putExtra("editFlag", false);
			intent2.putExtra("code", 12);
			startActivityForResult(intent2, 100);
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
			Intent intent1 = new Intent(this, ActivityAddTraining.class);
			intent1.putExtra("title", "添加培训经历");
			intent1.putExtra("editFlag", false);
			intent1.putExtra("code", 13);
			startActivityForResult(intent1, 100);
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
		case R.id.lineZhengShu:
			Intent intent3 = new Intent(this, ActivityEditAbout.class);
			intent3.putExtra("title", "添加证书");
			intent3.putExtra("code", 14);
			startActivityForResult(intent3, 100);
			break;
		case R.id.lineYuYan:
			Intent intent4 = new Intent(this, ActivityEditAbout.class);
			intent4.putExtra("title", "添加语言");
			intent4.putExtra("code", 15);
			startActivityForResult(intent4, 100);
			break;
		case R.id.lineTeChang:
			Intent intent5 = new Intent(this, ActivityEditAbout.class);
			intent5.putExtra("title", "添加特长");
			intent5.putExtra("code", 16);
			startActivityForResult(intent5, 100);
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
		case R.id.lineSchoolAward:
			Intent intent6 = new Intent(this, ActivityEditAbout.class);
			intent6.putExtra("title", "添加学校奖励");
			intent6.putExtra("code", 17);
			startActivityForResult(intent6, 100);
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
		case R.id.lineSchoolDuty:
			Intent intent7 = new Intent(this, ActivityEditAbout.class);
			intent7.putExtra("title", "添加校内职务");
			intent7.putExtra("code", 18);
			startActivityForResult(intent7, 100);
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
		case R.id.line_myself_evaluate:
			Intent intent8 = new Intent(this, ActivityEditAbout.class);
			intent8.putExtra("title", "添加自我评价");
			intent8.putExtra("code", 19);
			startActivityForResult(intent8, 100);
			break;
		}

		// A value of 1 means the section was just collapsed and shows menu_pack_up; 2 means it was
		// just expanded and shows menu_open.
		if (tag == 1) {
			img.setBackgroundResource(R.drawable.menu_pack_up);
		} else if (tag == 2) {
			img.setBackgroundResource(R.drawable.menu_open);
		}
	}

	/**
	 * Receives the birthday chosen in the picker opened from lineBirthday.
	 */
	private SlideDateTimeListener listener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			// Set before the date check, so code becomes 3 even when the date is rejected.
			code = 3;
			Date thisDate = new Date();
			// A date after now is rejected with a toast, and no request is sent.
			if (thisDate.getTime() < date.getTime()) {
				Utils.shortToast(ActivityLookResume.this, "出生日期不能大于当前时间");
			} else {
				String thisStr = mFormatter.format(thisDate);
				birthDate = mFormatter.format(date);
				// Age is the difference of the year fields only, so someone whose birthday falls
				// later this year still counts a full year. The result goes to resumeAge; tvAge is
				// not updated here.
				int age = Integer.valueOf(thisStr.split("-")[0])
						- Integer.valueOf(birthDate.split("-")[0]);
				resumeAge = "" + age;

				String params = "?resumePid=" + resumeId
						+ "&userBirthDate=" + birthDate;
				// Saves only the birth date for this resume. The reply reaches onPostExecute,
				// where no branch matches its action.
				new MyAsyncTask(ActivityLookResume.this,"updResumeByResumePid", false)
						.execute(params);
			}
		}

		@Override
		public void onDateTimeCancel() {
			// Do nothing
		}

	};

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			// Both company-side actions share this parsing; only "findResumeInfo" also reads
			// resultKey.
			if("findResumeRecordInfo".equals(action)||"findResumeInfo".equals(action))
			{
				this.result = result;
				Utils.shortToast(ActivityLookResume.this, "简历信息加载成功");
				String resumeName;
				// A blank resume name is shown as the generic label "简历".
				if (TextUtils.isEmpty(result.data1.getString("resumeName")))
					resumeName = "简历";
				else
					resumeName = result.data1.get("resumeName").toString();
				String sexNum = result.data1.getString("userSex").toString();
				userPid = result.data1.getString("userPid").toString();
				String userNickName=""+result.data1.getString("userNickName");
	            nickName.setText(userNickName);
				System.out.println(">>>" + userPid);
				// An empty sex field defaults to 3. The codes are 0 boy, 1 girl and 3 private; any
				// other code leaves all three radios visible and unchecked.
				int sex = 3;
				if (!TextUtils.isEmpty(sexNum))
					sex = Integer.valueOf(sexNum);
				
				String headStr = result.data1.getString("headImg");
				String bgStr = result.data1.getString("userImg");
				// Each image loads from the network when the reply has a URL, otherwise a bundled
				// default is used.
				if (!TextUtils.isEmpty(headStr)) {
					Utils.setNetImage(ActivityLookResume.this, headStr, head_img);
				} else {
					head_img.setImageResource(R.drawable.head_default);
				}
				if (!TextUtils.isEmpty(bgStr)) {
					Utils.setNetImage(ActivityLookResume.this, bgStr, big_img);
				} else {
					big_img.setBackgroundResource(R.drawable.bg_default);
				}
				
				// Kept in a field so the yes button can forward it to UpCollCon.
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
				// The resume type is read and discarded.
				result.data1.getString("resumeType");

				int dataEduSize;
				int dataWorkSize;
				int dataTrainSize;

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
				// Empty text fields throughout show the placeholder "未填写" (not filled in).
				tvRelaName.setText(userRelaName.equals("") ? "未填写" : userRelaName);
				if("findResumeInfo".equals(action))
				{
					// resultKey: collected flag, downloaded flag, download pid
					String coll_up[] = result.resultKey.toString().split(",");
					// Only the plain company lookup records the download pid and the UpCollCon
					// mode.
					if(fromCompany)
					{
						// A literal "null" string in the third slot means there is no download
						// pid, so the previous value is kept.
						if(!coll_up[2].equals("null"))
						{
							downloadPid=coll_up[2];
						}
						// Flag pairs map to modes: not collected and not downloaded gives 2;
						// collected only gives 1; any pair with downloaded "1" gives 3.
						if(coll_up[0].equals("0")&&coll_up[1].equals("0"))
						{
							tagActivtiy=2;
						}
						else if(coll_up[0].equals("1")&&coll_up[1].equals("0"))
						{
							tagActivtiy=1;
						}
						else if(coll_up[0].equals("0")&&coll_up[1].equals("1"))
						{
							tagActivtiy=3;
						}
						else if(coll_up[0].equals("1")&&coll_up[1].equals("1"))
						{
							tagActivtiy=3;
						}
					}
					// Until the downloaded flag is "1", phone and email show "download to view";
					// onActivityResult fills them in when the mode becomes 3.
					if(coll_up[1].equals("0"))
					{
						tvPhone.setText("下载后可查看" );
						tvEmail.setText("下载后可查看");
					}
					else
					{
						tvPhone.setText( phone.equals("") ? "未填写" : phone);
						tvEmail.setText(email.equals("") ? "未填写" : email);
					}
				}
				else
				{
					tvPhone.setText( phone.equals("") ? "未填写" : phone);
					tvEmail.setText(email.equals("") ? "未填写" : email);
				}
				tvBirthday
						.setText(birthday.equals("") ? "未填写" : birthday);
				// Age is shown only when a birthday exists, even if the age field itself is
				// filled.
				tvAge.setText(birthday.equals("") ? "未填写" : age + "");
				// Degree, city and salary are comma-separated values that show their second piece,
				// and position type shows its third; for example "a,b" shows "b".
				tvXueLi.setText(userDegree.equals("") ? "未填写" : userDegree
						.trim().split(",")[1]);
				tvAddress.setText(workCity.trim().equals("") ? "未填写" : workCity
						.trim().split(",")[1]);
				tvXinZi
						.setText(salary.equals("") ? "未填写" : salary.trim().split(
								",")[1]);
				tvZhiWei.setText(positionType.equals("") ? "未填写"
						: positionType.trim().split(",")[2]);

				tv_zhengshu.setText(certificate.equals("") ? "未填写"
						: certificate);
				tv_yuyan.setText(language.equals("") ? "未填写" : language);
				tv_techang.setText(specialty.equals("") ? "未填写" : specialty);
				tv_pingjia.setText(selfEvaluation.equals("") ? "未填写" : " \t\t"
						+ selfEvaluation);
				dataEduSize = result.dataEdu.size();
				dataWorkSize = result.dataWork.size();
				dataTrainSize = result.dataTrain.size();
				// Removes the rows the previous load inserted at index 0, leaving any fixed
				// children after them. This must run before the counters are overwritten below.
				line_teach_info.removeViews(0, eduRows);
				line_work_ex.removeViews(0, workRows);
				line_train_ex.removeViews(0, trainRows);
				line_school_award.removeViews(0, awardRows);
				line_school_duty.removeViews(0, dutyRows);
				eduRows = dataEduSize;
				workRows = dataWorkSize;
				trainRows = dataTrainSize;
				// Counted with the same split the loops use, so each counter equals the rows
				// actually added; for example "x,y,z" gives 3.
				awardRows = TextUtils.isEmpty(schoolAwards) ? 0 : schoolAwards.split(",").length;
				dutyRows = TextUtils.isEmpty(schoolPosition) ? 0 : schoolPosition.split(",").length;

				TextView tvText1, tvText2, tvDate;
				String theStr[];
				View child;

				// Each row shows school, major and degree separated by bars. The major is left out
				// only when it is an empty string.
				if (dataEduSize != 0) {
					for (int i = 0; i < dataEduSize; i++) {
						HashMap<String, Object> map = (HashMap<String, Object>) result.dataEdu
								.get(i);
						View view = inflater.inflate(
								R.layout.resume_teach_item_text, null);
						TextView tv_text = (TextView) view
								.findViewById(R.id.tvText1);
						TextView tvDate1 = (TextView) view
								.findViewById(R.id.tvDate);
						String schoolName = "" + map.get("schoolName");
						String specialtyName = "" + map.get("specialtyName");
						String degreeName = "" + map.get("degreeName");
						String startEdu_endEdu = "" + map.get("startDate")
								+ "~" + map.get("endDate");
						tvDate1.setText(startEdu_endEdu);
						String text;
						if (!TextUtils.isEmpty(specialtyName))
							text = schoolName + "  |  " + specialtyName
									+ "  |  " + degreeName;
						else
							text = schoolName + "  |  " + degreeName;
						tv_text.setText(text);
						view.setTag(i);
						// Inserting at index 0 puts the last server item at the top. Rows from
						// the previous load were removed above.
						line_teach_info.addView(view, 0);
					}
				}

				// Builds one row per work entry with company details, a period label and the
				// description.
				if (dataWorkSize != 0) {
					for (int i = 0; i < dataWorkSize; i++) {
						HashMap<String, Object> mapWork = (HashMap<String, Object>) result.dataWork
								.get(i);
						child = inflater.inflate(R.layout.resume_work_item_text,
								null);
						tvText1 = (TextView) child.findViewById(R.id.tvText1);
						tvText2 = (TextView) child.findViewById(R.id.tvText2);
						TextView tvDate1 = (TextView) child
								.findViewById(R.id.tvDate);
						TextView tvTime2 = (TextView) child
								.findViewById(R.id.tvTime);
						TextPaint tp = tvText1.getPaint();
						tp.setFakeBoldText(true);
						// The first seven characters keep the year-month part of each date for the
						// period label.
						String startWork = mapWork.get("startDate").toString()
								.substring(0, 7);
						String endWork = mapWork.get("endDate").toString()
								.substring(0, 7);
						String startWork_endWork = startWork + "~" + endWork;
						tvDate1.setText(startWork_endWork);

						// working period in years and months
						String sTime = mapWork.get("startDate").toString();
						String eTime = mapWork.get("endDate").toString();
						// Whole years and months come from year and month differences. For
						// example, years 2 apart with month 10 to month 3 gives sYear 2 and sMonth
						// -7, so qq is 17, jj 1 and kk 5, shown as "1年5个月".
						int sYear = Integer.valueOf(eTime.split("-")[0])
								- Integer.valueOf(sTime.split("-")[0]);
						int sMonth = Integer.valueOf(eTime.split("-")[1])
								- Integer.valueOf(sTime.split("-")[1]);
						String ffTime = "";
						// Only the listed sign combinations produce text; for example the same
						// year and month leaves the label empty.
						if (sYear == 0 && sMonth > 0) {
							ffTime = sMonth + "个月";
						} else if (sYear > 0 && sMonth > 0) {
							ffTime = sYear + "年" + sMonth + "个月";
						} else if (sYear > 0 && sMonth < 0) {
							sYear = sYear * 12;
							int qq = sYear + sMonth;
							int jj = qq / 12;
							int kk = qq % 12;
							if (jj > 0) {
								ffTime = +jj + "年" + kk + "个月";
							} else if (jj == 0) {
								ffTime = kk + "个月";
							}
						} else if (sYear > 0 && sMonth == 0) {
							ffTime = sYear + "年";
						}
						tvTime2.setText(ffTime);
						String companyName = "" + mapWork.get("companyName");
						String positionName = "" + mapWork.get("positionName");
						String monthlySalary;
						// A missing salary becomes the string "null", which is not empty; only an
						// empty string shows "保密".
						if (TextUtils
								.isEmpty("" + mapWork.get("monthlySalary")))
							monthlySalary = "保密";
						else
							monthlySalary = "" + mapWork.get("monthlySalary");
						String companyProperty = ""
								+ mapWork.get("companyProperty");
						String companySize = "" + mapWork.get("companySize");
						tvText1.setText(companyName + "  |  " + positionName
								+ "  |  " + monthlySalary + "  |  "
								+ companyProperty + "  |  " + companySize);
						tvText2.setText("工作描述："
								+ "\n" + " \t\t"
								+ mapWork.get("workDescription"));
						// Inserting at index 0 shows the entries in reverse server order.
						line_work_ex.addView(child, 0);
					}
				}

				if (dataTrainSize != 0) {
					for (int i = 0; i < dataTrainSize; i++) {
						HashMap<String, Object> mapTrain = (HashMap<String, Object>) result.dataTrain
								.get(i);
						child = inflater.inflate(R.layout.resume_teach_item_text,
								null);
						tvText1 = (TextView) child.findViewById(R.id.tvText1);
						tvText2 = (TextView) child.findViewById(R.id.tvText2);
						// Training rows reuse the education layout but show its second text line
						// for the description.
						tvText2.setVisibility(View.VISIBLE);
						tvDate = (TextView) child.findViewById(R.id.tvDate);

						String traintime = mapTrain.get("startDate") + "~"
								+ mapTrain.get("endDate");
						String trainingName = "" + mapTrain.get("trainingName");
						String trainingText = "" + mapTrain.get("trainingText");
						String trainingDescription = ""
								+ mapTrain.get("trainingDescription");

						tvDate.setText(traintime);
						tvText1.setText(trainingName + "  |  " + trainingText);
						tvText2.setText("培训描述：" + trainingDescription);
						line_train_ex.addView(child, 0);
					}
				}

				// Each comma-separated award becomes its own row with its drawables removed;
				// school duties below are handled the same way.
				if (!TextUtils.isEmpty(schoolAwards)) {
					theStr = schoolAwards.split(",");
					for (int i = 0; i < theStr.length; i++) {
						child = inflater
								.inflate(R.layout.resume_jiangli_item, null);
						tvText1 = (TextView) child.findViewById(R.id.tv_text);
						tvText1.setCompoundDrawables(null, null, null, null);
						tvText1.setText(theStr[i]);
						line_school_award.addView(child, 0);
					}
				}

				if (!TextUtils.isEmpty(schoolPosition)) {
					theStr = schoolPosition.split(",");
					for (int i = 0; i < theStr.length; i++) {
						child = inflater
								.inflate(R.layout.resume_jiangli_item, null);
						tvText1 = (TextView) child.findViewById(R.id.tv_text);
						tvText1.setCompoundDrawables(null, null, null, null);
						tvText1.setText(theStr[i]);
						line_school_duty.addView(child, 0);
					}
				}

				// workTime is a comma list of day numbers; each of 1 to 7 checks its matching box,
				// and other numbers are ignored. Boxes are never unchecked here, so a reload keeps
				// earlier checks.
				if (!TextUtils.isEmpty(workTime)) {
					String str[] = workTime.split(",");
					for (int i = 0; i < str.length; i++) {
						int time = Integer.valueOf(str[i]);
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
			// Handles the non-company request. This path neither clears earlier rows nor updates
			// the row counters, so each reply adds its rows above any already shown.
			if("userFindResumeInfo".equals(action)&&Result.CODE_SUCCESS.equals(result.resultCode))
			{
				this.result = result;
				Utils.shortToast(ActivityLookResume.this, "简历信息加载成功");
				// Unlike the company path, a blank resume name is shown as it is.
				String resumeName = result.data1.get("resumeName").toString();
				String sexNum = result.data1.getString("userSex").toString();
				userPid = result.data1.getString("userPid").toString();
				System.out.println(">>>" + userPid);
				int sex = 3;
				if (!TextUtils.isEmpty(sexNum))
					sex = Integer.valueOf(sexNum);
				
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

				int dataEduSize;
				int dataWorkSize;
				int dataTrainSize;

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
				tvRelaName.setText(userRelaName.equals("") ? "未填写" : userRelaName);
				tvPhone.setText( phone.equals("") ? "未填写" : phone);
				tvEmail.setText(email.equals("") ? "未填写" : email);
				tvBirthday
						.setText(birthday.equals("") ? "未填写" : birthday);
				tvAge.setText(birthday.equals("") ? "未填写" : age + "");
				tvXueLi.setText(userDegree.equals("") ? "未填写" : userDegree
						.trim().split(",")[1]);
				tvAddress.setText(workCity.trim().equals("") ? "未填写" : workCity
						.trim().split(",")[1]);
				tvXinZi
						.setText(salary.equals("") ? "未填写" : salary.trim().split(
								",")[1]);
				tvZhiWei.setText(positionType.equals("") ? "未填写"
						: positionType.trim().split(",")[2]);

				tv_zhengshu.setText(certificate.equals("") ? "未填写"
						: certificate);
				tv_yuyan.setText(language.equals("") ? "未填写" : language);
				tv_techang.setText(specialty.equals("") ? "未填写" : specialty);
				tv_pingjia.setText(selfEvaluation.equals("") ? "未填写" : " \t\t"
						+ selfEvaluation);
				
				
				// Images come from the reply only when viewing someone else, and the head then
				// stops responding to clicks. Otherwise the cached bitmaps set in findViews stay.
				if (getIntent().getBooleanExtra("lookOthers", false)) {
					String headStr = result.data1.getString("headImg");
					String bgStr = result.data1.getString("userImg");
					if (!TextUtils.isEmpty(headStr)) {

						Utils.setNetImage(
								ActivityLookResume.this, headStr, head_img);
					} else
						head_img.setImageResource(R.drawable.head_default);
					if (!TextUtils.isEmpty(bgStr))
						Utils.setNetImage(
								ActivityLookResume.this, bgStr, big_img);
					else
						big_img.setImageResource(R.drawable.bg_default);
					head_img.setClickable(false);
				}

				dataEduSize = result.dataEdu.size();
				dataWorkSize = result.dataWork.size();
				dataTrainSize = result.dataTrain.size();

				TextView tvText1, tvText2, tvDate;
				String theStr[];
				View child;

				if (dataEduSize != 0) {
					for (int i = 0; i < dataEduSize; i++) {
						HashMap<String, Object> map = (HashMap<String, Object>) result.dataEdu
								.get(i);
						View view = inflater.inflate(
								R.layout.resume_teach_item_text, null);
						TextView tv_text = (TextView) view
								.findViewById(R.id.tvText1);
						TextView tvDate1 = (TextView) view
								.findViewById(R.id.tvDate);
						TextPaint tp = tv_text.getPaint();
						tp.setFakeBoldText(true);
						String schoolName = "" + map.get("schoolName");
						String specialtyName = "" + map.get("specialtyName");
						String degreeName = "" + map.get("degreeName");
						String startEdu_endEdu = "" + map.get("startDate")
								+ "~" + map.get("endDate");
						tvDate1.setText(startEdu_endEdu);
						String text;
						if (!TextUtils.isEmpty(specialtyName))
							text = schoolName + "  |  " + specialtyName
									+ "  |  " + degreeName;
						else
							text = schoolName + "  |  " + degreeName;
						tv_text.setText(text);
						view.setTag(i);
						line_teach_info.addView(view, 0);
					}
				}

				if (dataWorkSize != 0) {
					for (int i = 0; i < dataWorkSize; i++) {
						HashMap<String, Object> mapWork = (HashMap<String, Object>) result.dataWork
								.get(i);
						child = inflater.inflate(R.layout.resume_work_item_text,
								null);
						tvText1 = (TextView) child.findViewById(R.id.tvText1);
						tvText2 = (TextView) child.findViewById(R.id.tvText2);
						TextView tvDate1 = (TextView) child
								.findViewById(R.id.tvDate);
						TextView tvTime2 = (TextView) child
								.findViewById(R.id.tvTime);
						TextPaint tp = tvText1.getPaint();
						tp.setFakeBoldText(true);
						// The same seven-character year-month cut as the company path.
						String startWork = "" + mapWork.get("startDate");
						String endWork = "" + mapWork.get("endDate");
						String startWork_endWork = startWork.substring(0, 7)
								+ "~" + endWork.substring(0, 7);
						tvDate1.setText(startWork_endWork);

						// working period in years and months
						String sTime = mapWork.get("startDate").toString();
						String eTime = mapWork.get("endDate").toString();
						int sYear = Integer.valueOf(eTime.split("-")[0])
								- Integer.valueOf(sTime.split("-")[0]);
						int sMonth = Integer.valueOf(eTime.split("-")[1])
								- Integer.valueOf(sTime.split("-")[1]);
						String ffTime = "";
						if (sYear == 0 && sMonth > 0) {
							ffTime = sMonth + "个月";
						} else if (sYear > 0 && sMonth > 0) {
							ffTime = sYear + "年" + sMonth + "个月";
						} else if (sYear > 0 && sMonth < 0) {
							sYear = sYear * 12;
							int qq = sYear + sMonth;
							int jj = qq / 12;
							int kk = qq % 12;
							if (jj > 0) {
								ffTime = +jj + "年" + kk + "个月";
							} else if (jj == 0) {
								ffTime = kk + "个月";
							}
						} else if (sYear > 0 && sMonth == 0) {
							ffTime = sYear + "年";
						}
						tvTime2.setText(ffTime);
						String companyName = "" + mapWork.get("companyName");
						String positionName = "" + mapWork.get("positionName");
						String monthlySalary;
						if (TextUtils
								.isEmpty("" + mapWork.get("monthlySalary")))
							monthlySalary = "保密";
						else
							monthlySalary = "" + mapWork.get("monthlySalary");
						String companyProperty = ""
								+ mapWork.get("companyProperty");
						String companySize = "" + mapWork.get("companySize");
						tvText1.setText(companyName + "  |  " + positionName
								+ "  |  " + monthlySalary + "  |  "
								+ companyProperty + "  |  " + companySize);
						tvText2.setText("工作描述："
								+ "\n" + " \t\t"
								+ mapWork.get("workDescription"));
						line_work_ex.addView(child, 0);
					}
				}

				if (dataTrainSize != 0) {
					for (int i = 0; i < dataTrainSize; i++) {
						HashMap<String, Object> mapTrain = (HashMap<String, Object>) result.dataTrain
								.get(i);
						child = inflater.inflate(R.layout.resume_teach_item_text,
								null);
						tvText1 = (TextView) child.findViewById(R.id.tvText1);
						tvText2 = (TextView) child.findViewById(R.id.tvText2);
						tvText2.setVisibility(View.VISIBLE);
						tvDate = (TextView) child.findViewById(R.id.tvDate);
						TextPaint tp = tvText1.getPaint();
						tp.setFakeBoldText(true);
						String traintime = mapTrain.get("startDate") + "~"
								+ mapTrain.get("endDate");
						String trainingName = "" + mapTrain.get("trainingName");
						String trainingText = "" + mapTrain.get("trainingText");
						String trainingDescription = ""
								+ mapTrain.get("trainingDescription");

						tvDate.setText(traintime);
						tvText1.setText(trainingName + "  |  " + trainingText);
						// Here the training description starts on a new, indented line, unlike the
						// company path.
						tvText2.setText("培训描述：" + "\n" + " \t\t"
								+ trainingDescription);
						line_train_ex.addView(child, 0);
					}
				}

				if (!TextUtils.isEmpty(schoolAwards)) {
					theStr = schoolAwards.split(",");
					for (int i = 0; i < theStr.length; i++) {
						child = inflater
								.inflate(R.layout.resume_jiangli_item, null);
						tvText1 = (TextView) child.findViewById(R.id.tv_text);
						tvText1.setCompoundDrawables(null, null, null, null);
						tvText1.setText(theStr[i]);
						line_school_award.addView(child, 0);
					}
				}

				if (!TextUtils.isEmpty(schoolPosition)) {
					theStr = schoolPosition.split(",");
					for (int i = 0; i < theStr.length; i++) {
						child = inflater
								.inflate(R.layout.resume_jiangli_item, null);
						tvText1 = (TextView) child.findViewById(R.id.tv_text);
						tvText1.setCompoundDrawables(null, null, null, null);
						tvText1.setText(theStr[i]);
						line_school_duty.addView(child, 0);
					}
				}

				if (!TextUtils.isEmpty(workTime)) {
					String str[] = workTime.split(",");
					for (int i = 0; i < str.length; i++) {
						int time = Integer.valueOf(str[i]);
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
			// Sets the shared refresh flag that this activity's onResume checks, then closes the
			// screen.
			if("insertOfferInfo".equals(action)&&Result.CODE_SUCCESS.equals(result.resultCode)){
				UserInfoVo.getUserInfo().isRefresh=true;
				finish();
			}
			if("processResume".equals(action)&&Result.CODE_SUCCESS.equals(result.resultCode)){
				UserInfoVo.getUserInfo().isRefresh=true;
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the 100/100 pair is handled. The mode is read from the "tagActivity" extra, which
		// defaults to 0 when absent.
		if (requestCode == 100 && resultCode == 100) {
			tagActivtiy = data.getIntExtra("tagActivity", 0);
			// Mode 3 means the resume is now downloaded: the returned applyPid is stored, and
			// phone and email are filled from the saved reply.
			if(tagActivtiy==3)
			{
				downloadPid = data.getStringExtra("applyPid");
				String phone = result.data1.getString("resumeMobile");
				String email = result.data1.getString("resumeEmail");
				tvPhone.setText( phone.equals("") ? "未填写" : phone);
				tvEmail.setText(email.equals("") ? "未填写" : email);
			}
		}

	}
}
