/*
 * Shows the signed-in user's personal page: profile images, view, collect and offer counts,
 * points, verification badge and links to resume, history, wallet, offers, activities and
 * settings. View binding in initViewTitle must finish before onResume touches the views, which the
 * fragment lifecycle ensures because onActivityCreated runs first. onResume sends two MyAsyncTask
 * requests keyed by action name; their replies come back through onPostExecute, which fills the
 * counts and sets vipState. The resume row sends a third request whose reply decides between
 * showing the resume and offering to create one. vipState and integral are shared with onClick,
 * which passes them on to the wallet and points screens.
 */
package com.mivara.struggleboys.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.ACache;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.setting.SettingsActivity;
import com.mivara.struggleboys.tab_5.company.OfferListActivity;
import com.mivara.struggleboys.tab_5.csorw.MineWallet;
import com.mivara.struggleboys.tab_5.myabout.ActivityApplyHistory;
import com.mivara.struggleboys.tab_5.myabout.ActivityCreateResume;
import com.mivara.struggleboys.tab_5.myabout.ActivityResumeShow;
import com.mivara.struggleboys.tab_5.personal.Activity;
import com.mivara.struggleboys.tab_5.personal.ActivityApplyVip;
import com.mivara.struggleboys.tab_5.personal.ActivityApplyVipInfo;
import com.mivara.struggleboys.tab_5.personal.IntegralActivity;
import com.mivara.struggleboys.tab_5.personal.MyPersonInfoActivity;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.ReturnBitmapUtils;

/**
 * 个人
 */
public class MinePersonFragment extends BaseFragment implements View.OnClickListener {
	private View rootView = null;
	private TextView tv_checkNum,tv_collectNum,tv_offerNum;//谁看过我,搜藏,签约
	private ImageView img_head,img_bg,imgApplyVip;//头像,背景
	private LinearLayout lineLookNums,lineMyResume,lineAskRecord,line_setting,
			com_recruit;
	/**
	 * Points text from the count reply, passed to IntegralActivity; it stays null until that reply
	 * arrives.
	 */
	private String integral;
	private Context context;
	private ACache aCache;
	/**
	 * Raw approveState from the info reply ("" when absent); null until the first successful
	 * reply, which sends the badge tap to the apply screen.
	 */
	private String vipState;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_person, null);
		// Kept for MyAsyncTask and image loading, which need a Context outside the view.
		context= inflater.getContext();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		aCache = ACache.get(context);
		initViewTitle();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only ever sets the verified icon here, from the value cached by onPostExecute, so a
		// known state 2 shows at once instead of waiting for the network reply.
		if(UserInfoVo.getUserInfo().approveState==2){
			imgApplyVip.setBackgroundResource(R.drawable.vip_check_yes);
		}


		//我的个人信息
		String pid =UserInfoVo.getUserInfo().userPid;
		// Both requests share the userPid query; each reply is told apart by its action name in
		// onPostExecute.
		String params ="?userPid="+pid;
		new MyAsyncTask(context,"findIndividualCountInfo", false).execute(params);
		new MyAsyncTask(context,"findIndividualInfo", false).execute(params);

		String userImg =UserInfoVo.getUserInfo().userImg;
		String userHead =UserInfoVo.getUserInfo().userHead;

		// An empty image URL falls back to a bundled drawable; otherwise a bitmap already held on
		// UserInfoVo is reused, and only when none is held is ReturnBitmapUtils given the URL and
		// target view.
		if(TextUtils.isEmpty(userImg)){
			img_bg.setBackgroundResource(R.drawable.bg_default);
		}else{
			if(UserInfoVo.getUserInfo().userBitMap == null){
				new ReturnBitmapUtils(context, 1,userImg,img_bg, true);
			}else {
				img_bg.setImageBitmap(UserInfoVo.getUserInfo().userBitMap);
			}
		}
		if(TextUtils.isEmpty(userHead)){
			img_head.setBackgroundResource(R.drawable.head_default);
		}else{
			if(UserInfoVo.getUserInfo().headBitMap == null){
				new ReturnBitmapUtils(context, 2,userHead,img_head, true);
			}else {
				img_head.setImageBitmap(UserInfoVo.getUserInfo().headBitMap);
			}
		}
	}


	private void initViewTitle() {
		imgApplyVip = (ImageView)rootView.findViewById(R.id.imgRenZheng);
		imgApplyVip.setOnClickListener(this);

		tv_checkNum = (TextView)rootView.findViewById(R.id.tv_checkNum);
		tv_collectNum = (TextView)rootView.findViewById(R.id.tv_collectNum);
		tv_offerNum = (TextView)rootView.findViewById(R.id.tv_offerNum);

		img_bg = (ImageView) rootView.findViewById(R.id.img_bg);

		line_setting = (LinearLayout) rootView.findViewById(R.id.line_setting);
		line_setting.setOnClickListener(this);

		com_recruit = (LinearLayout) rootView.findViewById(R.id.com_recruit); //更多
		com_recruit.setOnClickListener(this);

		//设置背景宽高
		DisplayMetrics metric = new DisplayMetrics();
		// The background is sized to the full screen in pixels, e.g. a 1080x1920 display gives
		// img_bg a width of 1080 and a height of 1920; the cast assumes img_bg sits in a
		// RelativeLayout.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int windowsHeight = metric.heightPixels; // 屏幕高度（像素）
		int windowsWight = metric.widthPixels; // 屏幕宽度（像素）
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_bg.getLayoutParams();
		params.height = windowsHeight;
		params.width = windowsWight;
		img_bg.setLayoutParams(params);


		img_head = (ImageView)rootView.findViewById(R.id.img_head);
		img_head.setOnClickListener(this);
		lineMyResume = (LinearLayout) rootView.findViewById(R.id.lineMyResume);
		lineMyResume.setOnClickListener(this);
		lineLookNums = (LinearLayout) rootView.findViewById(R.id.lineLookNums);
		lineLookNums.setOnClickListener(this);
		lineAskRecord = (LinearLayout) rootView.findViewById(R.id.lineAskRecord);
		lineAskRecord.setOnClickListener(this);

		rootView.findViewById(R.id.relat_offer).setOnClickListener(this);//招聘邀约
		rootView.findViewById(R.id.relat_wallet).setOnClickListener(this);//我的钱包
		rootView.findViewById(R.id.layout_integral).setOnClickListener(this);//我的积分
		rootView.findViewById(R.id.relat_activity).setOnClickListener(this);//我的活动
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_head:
				Intent intent = new Intent(mActivity,MyPersonInfoActivity.class);
				intent.putExtra("flag", true);
				startActivity(intent);
				break;
			case R.id.com_recruit://回复记录
				Intent intent2 = new Intent(mActivity,ActivityApplyHistory.class).putExtra("code", 2);
				startActivity(intent2);
				break;
			case R.id.imgRenZheng://申请vip

				// Any non-empty state other than "0" counts as already applied, so states 1, 2 and
				// 3 all open the info screen.
				if(!TextUtils.isEmpty(vipState) && !vipState.equals("0")){
					//进入已经申请过的界面
					Intent intent3 = new Intent(mActivity,ActivityApplyVipInfo.class);
					startActivity(intent3);
				}else{
					Intent intent3 = new Intent(mActivity,ActivityApplyVip.class);
					startActivity(intent3);
				}
				break;
			case R.id.lineMyResume://我的简历表，判断简历是否已存在
				String pid =UserInfoVo.getUserInfo().userPid;
				String params ="?userPid="+pid;
				// No screen is opened here; the reply in onPostExecute opens either the resume
				// view or the create dialog.
				new MyAsyncTask(context,"findResumeListByUserPid", true).execute(params);
				break;

			case R.id.lineAskRecord://应聘记录
				Intent intent4 = new Intent(mActivity,ActivityApplyHistory.class).putExtra("code", 1);
				startActivity(intent4);
				break;
			case R.id.relat_activity://我的活动
				Intent intent5 = new Intent(mActivity,Activity.class);
				startActivity(intent5);
				break;
			case R.id.relat_offer://招聘邀约
				Intent intent6 = new Intent(mActivity,OfferListActivity.class);
				startActivity(intent6);
				break;
			case R.id.relat_wallet:
				Intent intent7 = new Intent(mActivity,MineWallet.class);
				// Passes vipState as it stands, which may still be null if the info reply has not
				// arrived.
				intent7.putExtra("approveState", vipState);
				startActivity(intent7);
				break;
			case R.id.layout_integral:
				Intent intent8 = new Intent(mActivity,IntegralActivity.class);
				intent8.putExtra("integral", integral);
				startActivity(intent8);
				break;
			case R.id.line_setting:
				Intent intent9 = new Intent(mActivity,SettingsActivity.class);
				startActivity(intent9);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPostExecute(String action, Result result) {
		// 我的简历
		if ("findResumeListByUserPid".equals(action)) {
			if (Result.CODE_SUCCESS
					.equals(result.resultCode)) {
				// count arrives as a string; Integer.valueOf parses it, so 0 offers creation and
				// any other number opens the stored resume with both data rows.
				int totCount = Integer.valueOf(result.count);
				if (totCount == 0) {
					dialog();
				} else {
					// 简历已存在，直接显示数据
					Intent intent = new Intent(
							mActivity,
							ActivityResumeShow.class)
							.putExtra(
									"myData",
									result.data)
							.putExtra(
									"userInfo",
									result.data1);
					startActivity(intent);
				}
			}
		}
		// 获取计数
		if ("findIndividualCountInfo".equals(action)) {
			if (Result.CODE_SUCCESS
					.equals(result.resultCode)) {
				String checkCount = result.checkCount;
				String collectCount = result.collectCount;
				String offerCount = result.offerCount;

				tv_checkNum.setText("被查看"+checkCount+"次");

				tv_collectNum.setText(collectCount+"个");

				// A count of "0" blanks the label rather than showing "0个".
				if("0".equals(collectCount)){
					tv_collectNum.setText("");
				}else{
					tv_collectNum.setText(collectCount+"个");
				}

				// The offer badge is shown only for a non-zero count, e.g. "3" shows 3 and "0"
				// hides the view.
				if(!offerCount.equals("0")){
					tv_offerNum.setVisibility(View.VISIBLE);
					tv_offerNum.setText(offerCount);
				}else{
					tv_offerNum.setVisibility(View.GONE);
				}

				integral = result.resultKey.toString();
				// Looked up in the host activity's views, not rootView, so the points label must
				// exist in the activity layout.
				TextView tvJiFen = (TextView) mActivity.findViewById(R.id.tvJiFen);
				tvJiFen.setText(integral + "分");
			}
		}

		//个人信息
		if ("findIndividualInfo".equals(action)) {
			if (Result.CODE_SUCCESS
					.equals(result.resultCode)) {
				MyRow myRow = result.data1;
				//审核状态
				vipState = myRow.get("approveState") == null ? "" : myRow.get("approveState")+"";


                if(TextUtils.isEmpty(vipState) || vipState.equals("0")){
					imgApplyVip.setBackgroundResource(R.drawable.vip_check_no);
				}else{
					if ( vipState.equals("1") ) {
						imgApplyVip.setBackgroundResource(R.drawable.vip_check_no);
                    }else if ( vipState.equals("2") ){
						imgApplyVip.setBackgroundResource(R.drawable.vip_check_yes);
						// Caching 2 on UserInfoVo lets the next onResume show the verified icon
						// before this reply returns; states 1 and 3 keep the unverified icon.
						UserInfoVo.getUserInfo().approveState = 2;
                    }else if( vipState.equals("3") ){
                        imgApplyVip.setBackgroundResource(R.drawable.vip_check_no);
                    }
				}

			}
		}
	}

	private void dialog() {
		// Shown only when the resume count is 0; confirming opens resume creation with flag true
		// and resumeType 0, and both buttons close the dialog.
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(getActivity());
		ibuilder.setTitle("提示");
		ibuilder.setMessage("您还没有简历，是否去创建？");
		ibuilder.setPositiveButton("去创建", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				Intent intent = new Intent(
						mActivity,
						ActivityCreateResume.class);
				intent.putExtra("flag", true);
				intent.putExtra("resumeType", 0);
				startActivity(intent);
				dialogInterface.dismiss();
			}
		});
		ibuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
		ibuilder.create().show();
	}
}
