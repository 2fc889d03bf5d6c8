/*
 * Shows one job posting loaded from the server and, depending on who views it, offers either the
 * owner's pause, republish and edit controls or a job seeker's apply, bookmark and share buttons.
 * onCreate picks a request action from the intent's "code" and "recruitFlag" extras and starts a
 * MyAsyncTask. Each reply returns through onPostExecute, which dispatches on the action name to
 * fill the views, open another screen or close this one. The UserInfoVo singleton holds the login
 * data and the isRefresh and myRefresh flags, which onCreate, onResume and onDestroy read and
 * reset to coordinate reloads with other screens. Status changes go through dialog(String), and a
 * successful update ends in onPostExecute setting result 120 and finishing.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.LoginActivity;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_5.myabout.ActivityCreateResume;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The Activity is both the click listener for the buttons it wires up and the receiver of its own
 * MyAsyncTask replies via the inherited onPostExecute.
 */
public class PositiondetailsActivity extends BaseBizActivity implements
		View.OnClickListener {
	/**
	 * 福利标签
	 */
	TextView tv_row1_1, tv_row1_2, tv_row1_3, tv_row2_1, tv_row2_2, tv_row2_3;
	/**
	 * Its background is picked from the posting's workProperty once the details arrive.
	 */
	private ImageView img;
	/**
	 * 招聘标题
	 */
	private TextView tv_job_name;
	/**
	 * 区域
	 */
	private TextView tv_area;
	/**
	 * 招聘时间
	 */
	private TextView tv_time;
	/**
	 * 浏览次数
	 */
	private TextView tv_check_number;
	/**
	 * 基本工资
	 */
	private TextView tv_price;
	/**
	 * 工作经验
	 */
	private TextView tv_experience;
	/**
	 * 招聘人数
	 */
	private TextView tv_recruit_number;
	/**
	 * 最低学历
	 */
	private TextView tv_education;
	/**
	 * 其他要求
	 */
	private TextView tv_claim;
	/**
	 * 工作时间
	 */
	private CheckBox weenk_1, weenk_2, weenk_3, weenk_4, weenk_5, weenk_6, weenk_7;
	/**
	 * 性别要求
	 */
	private TextView tv_sex;
	/**
	 * 公司信息
	 */
	private TextView title_right_text;
	/**
	 * 立即发布、暂停招聘
	 */
	private Button btn_stop;
	/**
	 * 招聘状态
	 */
	private String recruitmentState;
	/**
	 * 职位状态
	 */
	private String state;
	/**
	 * 企业Id
	 */
	private String companyPid;
	/**
	 * 招聘Id
	 */
	private String recruitmentPid;
	/**
	 * 封装数据
	 */
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();

	/**
	 * End date string from the last successful load, compared with today's date before a republish
	 * request is sent.
	 */
	private String getEndTime;
	/** 页面来源标记，默认为2 */
	private int code;
	/**
	 * Only one detail request is sent here; the views stay hidden behind layout_context until
	 * onPostExecute receives a successful reply.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position_details);
		state = getIntent().getStringExtra("state");
		// Because code defaults to 2, the recruitFlag branch is reached only when the caller
		// passes a code other than 1 or 2.
		code = getIntent().getIntExtra("code", 2);
		recruitmentPid = getIntent().getStringExtra("recruitmentPid");
		// A myRefresh left by the purchase screens (free quota, payment) is the dashboard's, not this posting's.
		UserInfoVo.getUserInfo().myRefresh = false;
		initializeViews();
		boolean recruitFlag = getIntent().getBooleanExtra("recruitFlag", false);
		// Code 1 requests findApplyRecList with just the posting id and shows the company-info
		// entry at once; onPostExecute later keeps the seeker buttons hidden for this code.
		if (code == 1) {
			title_right_text.setVisibility(View.VISIBLE);
			MyAsyncTask myAsy = new MyAsyncTask(this, "findApplyRecList");
			myAsy.execute("?recruitmentPid=" + recruitmentPid);
		}else if (code == 2) {
			boolean logFlag = UserInfoVo.getUserInfo().isLogged;
			String userPid = UserInfoVo.getUserInfo().userPid;
			String userType = UserInfoVo.getUserInfo().type;
			String params = "?recruitmentPid=" + recruitmentPid;
			if (logFlag) {
				params += "&userPid=" + userPid + "&userType=" + userType;
			}
			MyAsyncTask myAsy = new MyAsyncTask(this, "findZpRecruitmentInfo");
			myAsy.execute(params);
		}else if (recruitFlag) {
			boolean logFlag = UserInfoVo.getUserInfo().isLogged;
			String userPid = UserInfoVo.getUserInfo().userPid;
			String userType = UserInfoVo.getUserInfo().type;
			String params = "?recruitmentPid=" + recruitmentPid;
			if (logFlag) {
				params += "&userPid=" + userPid + "&userType=" + userType;
			}
			MyAsyncTask myAsy = new MyAsyncTask(this, "findZpRecruitmentInfo");
			myAsy.execute(params);
		}else {
			MyAsyncTask myAsy = new MyAsyncTask(this, "findRecruitmentInfo");
			myAsy.execute("?recruitmentPid=" + recruitmentPid);
		}
	}

	/**
	 * isRefresh is cleared before reloading so the next resume does not fetch again; the reload
	 * always uses findRecruitmentInfo, whichever action onCreate chose.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (UserInfoVo.getUserInfo().isRefresh) {
			UserInfoVo.getUserInfo().isRefresh = false;
			boolean logFlag = UserInfoVo.getUserInfo().isLogged;
			String userPid = UserInfoVo.getUserInfo().userPid;
			String userType = UserInfoVo.getUserInfo().type;
			String params = "?recruitmentPid=" + recruitmentPid;
			if (logFlag) {
				params += "&userPid=" + userPid + "&userType=" + userType;
			}
			MyAsyncTask myAsy = new MyAsyncTask(this, "findRecruitmentInfo");
			myAsy.execute(params);
		}
		// A myRefresh set while this screen was covered marks the posting as republished locally,
		// without a server call: state "1" makes btn_stop open the confirm dialog instead of
		// MoreOperation.
		if (UserInfoVo.getUserInfo().myRefresh) {//根据返回的数据更新界面
			recruitmentState = "1";
			state = "1";
			btn_stop.setText("重新发布");
		}
	}

	/**
	 * A pending myRefresh is turned into isRefresh so the next screen that checks isRefresh
	 * reloads; the reset in onCreate keeps it from leaking into a later open of this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (UserInfoVo.getUserInfo().myRefresh) {
			UserInfoVo.getUserInfo().myRefresh = false;
			UserInfoVo.getUserInfo().isRefresh = true;
		}
	}

	/**
	 * Must run before any reply can arrive, because onPostExecute writes into the fields looked up
	 * here.
	 */
	private void initializeViews() {
		((TextView) findViewById(R.id.title_middle_text)).setText("职位详情");
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setText("公司信息");
		// 公司信息与返回按钮
		title_right_text.setOnClickListener(this);
		findViewById(R.id.title_left_image).setOnClickListener(this);
		// 图片
		img = (ImageView) findViewById(R.id.img);
		// 职位名
		tv_job_name = (TextView) findViewById(R.id.tv_job_name);
		// 所在区域
		tv_area = (TextView) findViewById(R.id.tv_area);
		// 发布时间
		tv_time = (TextView) findViewById(R.id.tv_time);
		// 浏览次数
		tv_check_number = (TextView) findViewById(R.id.tv_check_number);
		// 基本工资
		tv_price = (TextView) findViewById(R.id.tv_price);
		// 工作经验
		tv_experience = (TextView) findViewById(R.id.tv_experience);
		// 招聘人数
		tv_recruit_number = (TextView) findViewById(R.id.tv_recruit_number);
		// 最低学历
		tv_education = (TextView) findViewById(R.id.tv_education);
		// 性别
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		// 福利标签
		tv_row1_1 = (TextView) findViewById(R.id.tv_row1_1);
		tv_row1_2 = (TextView) findViewById(R.id.tv_row1_2);
		tv_row1_3 = (TextView) findViewById(R.id.tv_row1_3);
		tv_row2_1 = (TextView) findViewById(R.id.tv_row2_1);
		tv_row2_2 = (TextView) findViewById(R.id.tv_row2_2);
		tv_row2_3 = (TextView) findViewById(R.id.tv_row2_3);

		// 其他要求
		tv_claim = (TextView) findViewById(R.id.tv_claim);
		// 工作时间
		weenk_1 = (CheckBox) findViewById(R.id.weenk_1);
		weenk_2 = (CheckBox) findViewById(R.id.weenk_2);
		weenk_3 = (CheckBox) findViewById(R.id.weenk_3);
		weenk_4 = (CheckBox) findViewById(R.id.weenk_4);
		weenk_5 = (CheckBox) findViewById(R.id.weenk_5);
		weenk_6 = (CheckBox) findViewById(R.id.weenk_6);
		weenk_7 = (CheckBox) findViewById(R.id.weenk_7);
		// 立即发布、暂停招聘
		btn_stop = (Button) findViewById(R.id.btn_stop);
	}

	/**
	 * The action checks are separate ifs, not else-ifs; detail and update replies are handled only
	 * on success, so their failures show nothing, while a failed bookmark shows the server
	 * message.
	 */
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if ("findResumeListByUserPid".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				// Integer.valueOf throws NumberFormatException if count is not numeric; zero means
				// the user has no resume yet.
				int totCount = Integer.valueOf(result.count);
				if (totCount == 0) {//没有建立简历，是否创建简历
					dialog();
				} else {
					// The resume list gets the raw data plus both ids so it can submit the
					// application for this posting.
					Intent intent = new Intent(this, ResumeListActivtiy.class);
					intent.putExtra("myData", result.data);
					intent.putExtra("companyPid", companyPid);
					intent.putExtra("recruitmentPid", recruitmentPid);
					startActivity(intent);
				}
			}
		}		
		if ("collectRecruitment".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				Utils.shortToast(PositiondetailsActivity.this, "收藏成功");
				Button btn_save = (Button) this.findViewById(R.id.btn_save);
				btn_save.setText("已收藏");
				btn_save.setEnabled(false);
			} else {
				Utils.shortToast(PositiondetailsActivity.this, result.resultMsg);
			}
		}
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("findRecruitmentInfo".equals(action) || "findZpRecruitmentInfo".equals(action) || "findApplyRecList".equals(action)) {
				findViewById(R.id.layout_context).setVisibility(View.VISIBLE);
				// Each successful load appends its row to dataList instead of replacing it, and
				// that list is what btn_amend hands to PublishJob.
				MyRow row = result.data1;
				// 封装数据
				dataList.add(row);
				// These ids are overwritten from the reply and used by every later click and
				// request.
				companyPid = row.getString("companyPid");
				recruitmentPid = row.getString("recruitmentPid");
				recruitmentState = row.getString("recruitmentState");
				// 工作性质
				String type = row.getString("workProperty");
				// 投递状态
				String deliveryState = row.getString("deliveryState");
				//收藏状态
				String collectState =  row.getString("collectState");
				//根据不同的工作性质显示对应的图片
				switch (type) {
				// A switch on a null String throws NullPointerException; a work type other than
				// these four leaves the image background unchanged.
				case "兼职":
					img.setBackgroundResource(R.drawable.recruit_jianzhi);
					break;
				case "实习":
					img.setBackgroundResource(R.drawable.recruit_shixi);
					break;
				case "校招":
					img.setBackgroundResource(R.drawable.recruit_xiaozhao);
					break;
				case "社招":
					img.setBackgroundResource(R.drawable.recruit_shezhao);
					break;
				}
				tv_job_name.setText(row.getString("recruitmentName"));
				tv_area.setText(row.getString("workDistrict"));
				// 判断应该是开始时间还是创建时间
				if (TextUtils.isEmpty(row.getString("startDate"))) {
					// startDate is preferred and createDate used when it is empty; substring keeps
					// the first ten characters and throws StringIndexOutOfBoundsException on a
					// shorter value.
					tv_time.setText(row.getString("createDate").substring(0,
							10));
				} else {
					tv_time.setText(row.getString("startDate").substring(0, 10));
				}
				// Kept for the end-date check in dialog(String).
				getEndTime = row.getString("endDate");
				TextView tv_address = (TextView) findViewById(R.id.tv_address);
				tv_address.setText(row.getString("workProvince")
						+ row.getString("workCity") + row.getString("workDistrict")
						+ row.getString("workAddress"));
				// An empty count shows "0次"; for example "15" shows "15次".
				if (TextUtils.isEmpty(row.getString("checkNumber"))) {
					tv_check_number.setText("0次");
				} else {
					tv_check_number.setText(row.getString("checkNumber") + "次");
				}
				// setMethod "1" means per month and every other value, "0" included, per day; the
				// wage text is the same in all cases, and a null setMethod throws on equals.
				TextView tv_method = (TextView) findViewById(R.id.tv_method);
				// 计费方式：1为月，其余按天
				if (row.getString("setMethod").equals("1")) {
					tv_price.setText(row.getString("wage"));
					tv_method.setText("元/月");
				} else if (row.getString("setMethod").equals("0")) {
					tv_price.setText(row.getString("wage"));
					tv_method.setText("元/天");
				} else {
					tv_price.setText(row.getString("wage"));
					tv_method.setText("元/天");
				}
				// 判断性别
				if (!TextUtils.isEmpty(row.getString("sex"))) {
					// "0" shows male, "1" female, and any other value or an empty one shows no
					// requirement.
					if (row.getString("sex").equals("0")) {
						tv_sex.setText("男");
					} else if (row.getString("sex").equals("1")) {
						tv_sex.setText("女");
					}else {
						tv_sex.setText("不限");
					}
				}else {
					tv_sex.setText("不限");
				}
				tv_experience.setText(row.getString("workExperience"));
				tv_recruit_number.setText(row.getString("recruitmentCount"));
				tv_education.setText(row.getString("degreeName"));
				String[] welfarePosition;
				// Tags are comma-separated and fill six slots, three per row. For "a,b,c,d" the
				// length is 4, so the second row is shown and "d" goes into tv_row2_1, while
				// tv_row2_2 and tv_row2_3 keep their layout visibility. Tags after the sixth are
				// dropped, and an empty value hides the whole tag area.
				if (TextUtils.isEmpty(row.getString("welfarePosition"))) {
					welfarePosition = new String[0];
					// 标签区域隐藏
					findViewById(R.id.layout_position).setVisibility(View.GONE);
					findViewById(R.id.view_position).setVisibility(View.GONE);
				} else {
					welfarePosition = row.getString("welfarePosition")
							.split(",");
				}
				if (welfarePosition.length > 3) {
					findViewById(R.id.layout_row2).setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < welfarePosition.length; i++) {
					if (i == 0) {
						findViewById(R.id.tv_row1_1).setVisibility(View.VISIBLE);
						tv_row1_1.setText(welfarePosition[i]);
					} else if (i == 1) {
						findViewById(R.id.tv_row1_2).setVisibility(View.VISIBLE);
						tv_row1_2.setText(welfarePosition[i]);
					} else if (i == 2) {
						findViewById(R.id.tv_row1_3).setVisibility(View.VISIBLE);
						tv_row1_3.setText(welfarePosition[i]);
					} else if (i == 3) {
						findViewById(R.id.tv_row2_1).setVisibility(View.VISIBLE);
						tv_row2_1.setText(welfarePosition[i]);
					} else if (i == 4) {
						findViewById(R.id.tv_row2_2).setVisibility(View.VISIBLE);
						tv_row2_2.setText(welfarePosition[i]);
					} else if (i == 5){
						findViewById(R.id.tv_row2_3).setVisibility(View.VISIBLE);
						tv_row2_3.setText(welfarePosition[i]);
					}
				}
				tv_claim.setText(row.getString("requirements"));
				// 设置工作时间
				String[] week = row.getString("workTime").split(",");
				// For "1,3,5" boxes weenk_1, weenk_3 and weenk_5 are checked; other tokens are
				// ignored, and no box is ever unchecked here, so a reload only adds checks.
				for (String aWeek : week) {
					switch (aWeek) {
						case "1":
							weenk_1.setChecked(true);
							break;
						case "2":
							weenk_2.setChecked(true);
							break;
						case "3":
							weenk_3.setChecked(true);
							break;
						case "4":
							weenk_4.setChecked(true);
							break;
						case "5":
							weenk_5.setChecked(true);
							break;
						case "6":
							weenk_6.setChecked(true);
							break;
						case "7":
							weenk_7.setChecked(true);
							break;
					}
				}
				if ("1".equals(UserInfoVo.getUserInfo().type)) {
					// 判断是否可以进行编辑操作
					if (!TextUtils.isEmpty(getIntent().getStringExtra("source"))) {
						// 判断是否是该用户发布的
						if (row.getString("companyPid").equals(UserInfoVo.getUserInfo().userPid)) {
							// Owner controls appear only when the user type is "1", the intent
							// carries a non-empty "source" extra, and the posting's companyPid
							// equals the logged-in userPid.
							findViewById(R.id.layout_me).setVisibility(View.VISIBLE);
							findViewById(R.id.btn_amend).setOnClickListener(this);
							findViewById(R.id.btn_stop).setOnClickListener(this);
							// 职位状态的判断
							Button btn_amend = (Button) findViewById(R.id.btn_amend);
							// "0" turns the amend button into a green pause button, "1" and "2"
							// label btn_stop for republishing, "3" for publishing, and other
							// values keep the layout's labels. An empty state is stored as "0" so
							// later clicks treat it the same way.
							if (!TextUtils.isEmpty(state)) {
								switch(state){
								case "0":
									btn_amend.setText("暂停");
									btn_amend.setBackgroundResource(R.drawable.shape_rc_line_green);
									ColorStateList green = getResources().getColorStateList(R.color.green);
									btn_amend.setTextColor(green);
									break;
								case "1":
									btn_stop.setText("重新发布");
									break;
								case "2":
									btn_stop.setText("重新发布");
									break;
								case "3":
									btn_stop.setText("发布职位");
									break;
								}
							} else {
								state = "0";
								btn_amend.setText("暂停");
								btn_amend.setBackgroundResource(R.drawable.shape_rc_line_green);
								ColorStateList green = getResources().getColorStateList(R.color.green);
								btn_amend.setTextColor(green);
							}
							// 自己发布的职位不显示公司信息入口
							title_right_text.setVisibility(View.GONE);
						}else {
							title_right_text.setVisibility(View.VISIBLE);
						}
					}else {
						title_right_text.setVisibility(View.VISIBLE);
					}
				} else if ("0".equals(UserInfoVo.getUserInfo().type) && code != 1) {
					// User type "0" outside code 1 gets the seeker buttons: apply, bookmark and
					// share.
					title_right_text.setVisibility(View.VISIBLE);
					findViewById(R.id.layout_their).setVisibility(View.VISIBLE);
					Button btn_send = (Button) findViewById(R.id.btn_send);
					if (!TextUtils.isEmpty(deliveryState)) {
						// 0 enables applying and 1 disables the button; other numbers leave it
						// without a listener, and a non-numeric value throws
						// NumberFormatException.
						int sendState = Integer.valueOf(deliveryState);
						switch (sendState) {
							case 0:
								// 未投递
								btn_send.setText("投递简历");
								btn_send.setOnClickListener(this);
								break;
							case 1:
								// 已投递
								btn_send.setText("已投递");
								btn_send.setEnabled(false);
								break;
						}
					}
					Button btn_save = (Button) findViewById(R.id.btn_save);
					if (!TextUtils.isEmpty(collectState)){
						// Same scheme as the delivery state: 0 wires the bookmark click, 1
						// disables it.
						int collectStateCode = Integer.valueOf(collectState);
						switch (collectStateCode){
							case 0:	//未收藏
								btn_save.setText("收藏");
								btn_save.setOnClickListener(this);
								break;
							case 1:	//已收藏
								btn_save.setText("已收藏");
								btn_save.setEnabled(false);
								break;
						}
					}
					findViewById(R.id.btn_share).setOnClickListener(this);
				}else {
					title_right_text.setVisibility(View.VISIBLE);
				}
			}
			// After a status update isRefresh is set so the screen resumed next reloads, and a
			// caller using startActivityForResult receives code 120 with a "refresh" extra.
			if (Result.CODE_SUCCESS.equals(result.resultCode)
					&& "updRecruitmentByPid".equals(action)) {
				UserInfoVo.getUserInfo().isRefresh = true;
				Intent intent = new Intent();
				intent.putExtra("refresh", true);
				setResult(120,intent);
				finish();
			}
		}
	}
	/**
	 * Shown when the resume count is zero; accepting opens ActivityCreateResume with flag true and
	 * resumeType 0, and declining only dismisses.
	 */
	private void dialog() {
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(
				PositiondetailsActivity.this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("您还没有简历，是否去创建？");
		ibuilder.setPositiveButton("去创建", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				Intent intent = new Intent(PositiondetailsActivity.this,
						ActivityCreateResume.class);
				intent.putExtra("flag", true);
				intent.putExtra("resumeType" , 0);
				startActivity(intent);
				dialogInterface.dismiss();
			}
		});
		ibuilder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		ibuilder.create().show();
	}

	@Override
	public void onClick(View v) {
		// Read at click time, so a guest's empty or null pid goes into the bookmark query as is.
		String pid = UserInfoVo.getUserInfo().userPid;
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
			// 公司信息
		case R.id.title_right_text:
			Intent intent = new Intent(this, CompanyInfoActivity.class);
			intent.putExtra("companyPid", companyPid);
			startActivity(intent);
			break;
			// 收藏职位
		case R.id.btn_save:
			String param = "?userPid=" + pid + "&recruitmentPid=" + recruitmentPid;
			MyAsyncTask myAsy = new MyAsyncTask(PositiondetailsActivity.this, "collectRecruitment");
			myAsy.execute(param);
			break;
			// 投递简历
		case R.id.btn_send:
			// An empty user type counts as not logged in and opens the login screen; type "0"
			// fetches the resume list, and any other type only gets a toast asking to reopen the
			// page.
			if (!TextUtils.isEmpty(UserInfoVo.getUserInfo().type)) {
				if (UserInfoVo.getUserInfo().type.equals("0")) {
					String params = "?userPid=" + pid;
					MyAsyncTask myAsyncTask = new MyAsyncTask(PositiondetailsActivity.this,
							"findResumeListByUserPid",true);
					myAsyncTask.execute(params);
				} else {
					Utils.shortToast(PositiondetailsActivity.this,
							"请返回重进此页面");
				}
			} else {
				Utils.shortToast(PositiondetailsActivity.this,
						"您还没有登录");
				// 跳转登陆界面
				Intent goLogin = new Intent(PositiondetailsActivity.this,
						LoginActivity.class);
				startActivity(goLogin);
			}
			break;
		case R.id.btn_amend:
			// 招聘状态为0时先确认操作，否则进入修改页面
			if (recruitmentState.equals("0")) {
				// Which request the confirmation sends depends on state, not on recruitmentState;
				// otherwise the edit screen receives dataList and the current state.
				dialog(state);
			} else {
				Intent it = new Intent(PositiondetailsActivity.this,
						PublishJob.class);
				it.putExtra("dataList", dataList);
				it.putExtra("state", state);
				startActivity(it);
			}

			break;
		case R.id.btn_stop:
			// State "0" opens MoreOperation with just the posting id; any other state asks for
			// confirmation first.
			if (state.equals("0")) {
				Intent it = new Intent(PositiondetailsActivity.this,
						MoreOperation.class);
				// 只需要传递recruitmentPid给更多操作页面
				it.putExtra("recruitmentPid", recruitmentPid);
				startActivity(it);
			} else {
				dialog(state);
			}
			break;
		case R.id.btn_share:
			Utils.showShare(this, null);
			break;
		}

	}

	/**
	 * The message warns that state "2" uses up one posting. On confirm, state "0" sends
	 * recruitmentState "1". Any other state first compares the end date with today and then sends
	 * recruitmentState "0". The reply is handled in onPostExecute under updRecruitmentByPid.
	 */
	protected void dialog(final String state) {
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(
				PositiondetailsActivity.this);
		if (state.equals("2")) {
			ibuilder.setMessage("重新发布将消耗1个职位，确认此操作吗?");
		}else {
			ibuilder.setMessage("确认此操作吗?");
		}
		ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				MyRow row = new MyRow();
				if (state.equals("0")) {
					row.put("recruitmentPid", recruitmentPid);
					row.put("recruitmentState", "1");
					MyAsyncTask myAsy = new MyAsyncTask(PositiondetailsActivity.this, "updRecruitmentByPid");
					myAsy.execute(row);
				}else{
					// Today is formatted as yyyy-MM-dd to match the argument order
					// Utils.getTimeDiff(getEndTime, today).
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					Date curDate = new Date(System.currentTimeMillis());
					String str = formatter.format(curDate);
					// The difference is parsed as an int, and a non-integer result throws
					// NumberFormatException; a value above zero shows a toast that the end date
					// may not be before today and returns without sending a request.
					if (Integer.parseInt(Utils.getTimeDiff(getEndTime,str)) > 0 ) {
						Utils.shortToast(PositiondetailsActivity.this, "截至日期不能小于当前日期");
						dialogInterface.dismiss();
						return;
					}
					row.put("recruitmentPid", recruitmentPid);
					row.put("recruitmentState" , "0");
					MyAsyncTask myAsy = new MyAsyncTask(PositiondetailsActivity.this, "updRecruitmentByPid");
					myAsy.execute(row);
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
}
