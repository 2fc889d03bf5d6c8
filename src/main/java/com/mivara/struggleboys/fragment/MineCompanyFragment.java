/*
 * Builds the company user's profile tab: head and background images, a verification badge, resume
 * counters, and entries to recruiting, resume, wallet and service screens. Counters come from a
 * comma-separated string: onResume shows the copy cached in UserInfoVo.infoNumber when there is
 * one and always requests findCompanyCountInfo again. onPostExecute then splits the new result,
 * updates the counters, caches the string back and stores the fields that onClick passes on as
 * extras. Views are looked up through the activity, so initViewTitle runs from onActivityCreated,
 * after mActivity is set and before onResume uses img_vip, img_head and img_bg.
 */
package com.mivara.struggleboys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.imageloader.MyAsynaTask;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.setting.SettingsActivity;
import com.mivara.struggleboys.tab_5.company.AComCollect;
import com.mivara.struggleboys.tab_5.company.ADownloadedResume;
import com.mivara.struggleboys.tab_5.company.AResumeReceived;
import com.mivara.struggleboys.tab_5.company.ComApplyVipA;
import com.mivara.struggleboys.tab_5.company.ComApplyVipDetails;
import com.mivara.struggleboys.tab_5.company.CompanyInfoActivity;
import com.mivara.struggleboys.tab_5.company.MyComRecruit;
import com.mivara.struggleboys.tab_5.company.OfferListActivity;
import com.mivara.struggleboys.tab_5.company.SearchResumeActivity;
import com.mivara.struggleboys.tab_5.csorw.AddedServicesActivity;
import com.mivara.struggleboys.tab_5.csorw.BuyServicesDialog;
import com.mivara.struggleboys.tab_5.csorw.MineWallet;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.view.BadgeView;

public class MineCompanyFragment extends BaseFragment implements android.view.View.OnClickListener {
	private View rootView = null;
	private ImageView img_vip;
	private ImageView  img_head;
	private ImageView img_bg;
	/**
	 * Holds the raw ninth field of the count string; it stays null until the first successful
	 * findCompanyCountInfo result.
	 */
	private String approveState;//认证状态
	/**
	 * This and the following count fields are copied from the count string in onPostExecute and
	 * are only passed on as intent extras.
	 */
	private String recommendRecruitmentCount;
	private String topRecruitmentCount;
	private String msRecruitmentCount;
	private BadgeView badgeView;
	private String countUpResume;
	private String countUpRecruit;
	private String adCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the inflated view when the fragment's view is created again, so the layout is not
		// inflated twice.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_company, null);
		}
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViewTitle();
	}
	@Override
	public void onResume() {
		super.onResume();
		// A stored state of 1 shows the verified badge at once, before the server result arrives.
		if(UserInfoVo.getUserInfo().approveState==1){
			img_vip.setImageResource(R.drawable.com_check_yes);
		}
		// The empty infoNumber check marks that no count string is cached yet, so the request is
		// sent with the two-argument constructor.
		if("".equals(UserInfoVo.getUserInfo().infoNumber)){
			new MyAsyncTask(mActivity, "findCompanyCountInfo").execute("?companyPid="+UserInfoVo.getUserInfo().userPid);
		}else{
			// Expects at least four comma-separated fields: balance, received, downloaded and
			// offer count, for example "5,3,2,0" gives 余额5份, 收到3份 and 下载2份.
			String[] count = UserInfoVo.getUserInfo().infoNumber.split(",");

			TextView tv_balance = (TextView)mActivity.findViewById(R.id.tv_balance);
			TextView tv_receive = (TextView)mActivity.findViewById(R.id.tv_receive);
			TextView tv_download = (TextView)mActivity.findViewById(R.id.tv_download);
			TextView tvView = (TextView) mActivity.findViewById(R.id.tv_offerNum);

			tv_balance.setText("余额"+count[0]+"份");
			tv_receive.setText("收到"+count[1]+"份");
			tv_download.setText("下载"+count[2]+"份");
			
			// A "0" offer count leaves tv_offerNum as it is; only onPostExecute hides it.
			if(!count[3].equals("0")){
				tvView.setVisibility(View.VISIBLE);
				tvView.setText(count[3]);
			}
			
			// The cached values are shown first, then the same request is sent again with the
			// three-argument constructor and false, so the counters are refreshed.
			new MyAsyncTask(mActivity, "findCompanyCountInfo",false).execute("?companyPid="+UserInfoVo.getUserInfo().userPid);
		}
		if(TextUtils.isEmpty(UserInfoVo.getUserInfo().companyHead)){//公司头像
			 img_head.setImageResource(R.drawable.head_default);
		}else{
  		 Utils.setNetImage(mActivity, UserInfoVo.getUserInfo().companyHead, img_head);
  		}
		
//		公司背景
		if(TextUtils.isEmpty(UserInfoVo.getUserInfo().companyImg)){
			 img_bg.setImageResource(R.drawable.bg_default);
		}else{//异步图片
			// Shows icon_empty first; a MyAsynaTask is started with img_bg and the URL only when
			// no background bitmap is cached in UserInfoVo.
			img_bg.setImageResource(R.drawable.icon_empty);
			if(UserInfoVo.getUserInfo().comBgBitMap==null){//避免第二次使用时多次加载
				MyAsynaTask myAsynaTask = new MyAsynaTask(img_bg);
				myAsynaTask.execute(UserInfoVo.getUserInfo().companyImg);
			}
			img_bg.setImageBitmap(UserInfoVo.getUserInfo().comBgBitMap);
		}
		
		// A set myRefresh flag sends one more count request and is cleared right away, so it
		// triggers only once.
		if(UserInfoVo.getUserInfo().myRefresh){
			new MyAsyncTask(mActivity, "findCompanyCountInfo",false).execute("?companyPid="+UserInfoVo.getUserInfo().userPid);
			UserInfoVo.getUserInfo().myRefresh = false;
		}
	}
	@SuppressWarnings("deprecation")
	private void initViewTitle(){
		// Uses mActivity.findViewById, so these views must already be attached to the activity's
		// hierarchy when this runs.
		img_vip = (ImageView) mActivity.findViewById(R.id.img_vip);
		img_head  = (ImageView) mActivity.findViewById(R.id.img_head);
		img_head.setOnClickListener(this);
		img_bg = (ImageView) mActivity.findViewById(R.id.img_bg);
		img_bg.setOnClickListener(this);
		
		 DisplayMetrics metric = new DisplayMetrics();  
		 mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);  
		   
		 int windowsHeight = metric.heightPixels;//窗体的高  
		 int windowsWight = metric.widthPixels;//窗体的宽
		 
		// The cast requires img_bg to sit in a RelativeLayout; the image is sized to the full
		// window width and height.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)img_bg.getLayoutParams();
		params.height=windowsHeight;
		params.width=windowsWight;
		img_bg.setLayoutParams(params);
		
		mActivity.findViewById(R.id.layout_yue).setOnClickListener(this);
		mActivity.findViewById(R.id.layout_downloaded).setOnClickListener(this);
		mActivity.findViewById(R.id.layout_received).setOnClickListener(this);
		mActivity.findViewById(R.id.com_recruit).setOnClickListener(this);
		mActivity.findViewById(R.id.com_resume).setOnClickListener(this);
		mActivity.findViewById(R.id.com_collect).setOnClickListener(this);
		mActivity.findViewById(R.id.com_offer).setOnClickListener(this);
		mActivity.findViewById(R.id.com_wallet).setOnClickListener(this);
		mActivity.findViewById(R.id.com_added_services).setOnClickListener(this);
		mActivity.findViewById(R.id.com_setting).setOnClickListener(this);
		
	}
	
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if(Result.CODE_SUCCESS.equals(result.resultCode)&&"findCompanyCountInfo".equals(action)){
			// The count string needs at least ten fields, indices 0 to 9; index 3 drives the offer
			// badge, index 8 the verification state and index 9 the ad count.
			String[] count = result.resultKey.toString().split(",");
			TextView tv_balance = (TextView)mActivity.findViewById(R.id.tv_balance);
			TextView tv_receive = (TextView)mActivity.findViewById(R.id.tv_receive);
			TextView tv_download = (TextView)mActivity.findViewById(R.id.tv_download);
			TextView tvView = (TextView) mActivity.findViewById(R.id.tv_offerNum);
			
			tv_balance.setText("余额"+count[0]+"份");
			tv_receive.setText("收到"+count[1]+"份");
			tv_download.setText("下载"+count[2]+"份");
			if(!count[3].equals("0")){
				tvView.setVisibility(View.VISIBLE);
				tvView.setText(count[3]);
			}else{
				tvView.setVisibility(View.GONE);
			}
			// Caches the whole string so the next onResume can show these counters before its own
			// request returns.
			UserInfoVo.getUserInfo().infoNumber=result.resultKey.toString();
			
			countUpResume=count[0];
			countUpRecruit = count[4];
			recommendRecruitmentCount=count[5];
			topRecruitmentCount=count[6];
			msRecruitmentCount = count[7];
			approveState=count[8];
			adCount=count[9];

			// Only "1" sets the shared approveState to 1; other values show the unverified badge
			// but leave the shared value unchanged.
			if(approveState.equals("1")){//已认证
				//显示已认证图片
				img_vip.setImageResource(R.drawable.com_check_yes);//认证标签
				UserInfoVo.getUserInfo().approveState=1;
			}else{  
				//显示未认证图片
				img_vip.setImageResource(R.drawable.com_check_no);//认证标签
			}
			// The badge listener is attached only here, so taps on img_vip do nothing until a
			// successful result has arrived.
			img_vip.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		
		case R.id.img_head://公司信息
			Intent intent3 = new Intent(mActivity, CompanyInfoActivity.class);
			startActivity(intent3);
			break;
		case R.id.img_vip://公司认证
			// With no state received yet, ComApplyVipA opens; "0", "1" and "2" open
			// ComApplyVipDetails with the same value as the state extra, and any other value
			// leaves intent null so nothing starts.
			if(TextUtils.isEmpty(approveState)){
		    intent = new Intent(mActivity, ComApplyVipA.class);
			}else{
				if(approveState.equals("0")){
					intent = new Intent(mActivity, ComApplyVipDetails.class);
					intent.putExtra("state", "0");
					
				}else if(approveState.equals("1")){//已认证
					intent = new Intent(mActivity, ComApplyVipDetails.class);
					intent.putExtra("state", "1");
					
				}else if(approveState.equals("2")){
					intent = new Intent(mActivity, ComApplyVipDetails.class);
					intent.putExtra("state", "2");
					
				}
			}
			
			
			if(intent != null){
				startActivity(intent);
			}
			break;
		case R.id.layout_yue://余额
			
			Intent intent11 = new Intent(mActivity, BuyServicesDialog.class);
			intent11.putExtra("countUpResume", countUpResume);
			startActivity(intent11);
			break;
		case R.id.layout_received://简历收到
			
			Intent intent2 = new Intent(mActivity, AResumeReceived.class);
			startActivity(intent2);
			break;
		case R.id.layout_downloaded://已下载简历
			
			Intent intent1 = new Intent(mActivity, ADownloadedResume.class);
			startActivity(intent1);
			break;
		case R.id.com_recruit://招聘管理
			intent = new Intent(mActivity,MyComRecruit.class);
			// Passes approveState as received, which is null until the first successful count
			// result.
			intent.putExtra("approveState", approveState);
			startActivity(intent);
			break;
		case R.id.com_resume://搜索简历
			intent = new Intent(mActivity,SearchResumeActivity.class);
			startActivity(intent);
			break;
		case R.id.com_collect://收藏管理
			intent = new Intent(mActivity,AComCollect.class);
			startActivity(intent);
			break;
		case R.id.com_offer://offer管理
			intent = new Intent(mActivity,OfferListActivity.class);
			startActivity(intent);
			break;
		case R.id.com_wallet://我的钱包
			intent = new Intent(mActivity,MineWallet.class);
			intent.putExtra("approveState", approveState);
			startActivity(intent);
			break;
		case R.id.com_added_services://增值服务
			intent = new Intent(mActivity,AddedServicesActivity.class);
			intent.putExtra("countUpResume", countUpResume);
			intent.putExtra("countUpRecruit", countUpRecruit);
			intent.putExtra("recommendRecruitmentCount", recommendRecruitmentCount);
			intent.putExtra("topRecruitmentCount", topRecruitmentCount);
			intent.putExtra("msRecruitmentCount", msRecruitmentCount);
			intent.putExtra("adCount", adCount);
			startActivity(intent);
			break;
		
		case R.id.com_setting://设置
			// Reuses the intent1 variable declared in the layout_downloaded case, which is still
			// in scope here because all cases share the switch block.
			intent1 = new Intent(mActivity, SettingsActivity.class);
			startActivity(intent1);
			break;
			

		}
	}

}
