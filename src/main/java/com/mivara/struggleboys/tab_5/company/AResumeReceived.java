/*
 * Shows a company's received resumes in a pull-to-refresh list, filtered by one of four radio
 * buttons and fetched ten at a time through the "getResumeList" action, with each response handled
 * in onPostExecute. The fields page, state and flag are shared between the request side and the
 * response side. Every request first sets flag so the response either replaces the list (first
 * load, filter change, pull-down, the shared refresh marker, or after a delete) or is appended
 * (pull-up). A tap opens the viewer that matches the resume type, and a long-press under filter
 * "2" offers a delete that reloads page one on success.
 */
package com.mivara.struggleboys.tab_5.company;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.ComOfferAdapter;
import com.mivara.struggleboys.englishresume.ActivityLookEnglishResume;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_5.myabout.ActivityLookResume;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

/**
 * 类描述  简历库界面
 * @ClassName AResumeReceived
 */
public class AResumeReceived extends BaseBizActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	private PullToRefreshListView mPullRefreshListView;
	private ComOfferAdapter adapter;
	private ListView listView;
	/**
	 * 1-based page index sent to the server. Pull-up advances it before the request, and
	 * onPostExecute steps it back when that page comes back empty or fails.
	 */
	private int page = 1;
	private int pageSize = 10;
	private String state = "0";//筛选状态 "0"~"3"，对应四个单选按钮
	/**
	 * Company id read from the shared user info in onCreate and sent as companyPid in every list
	 * request.
	 */
	private String userPid;
	private RadioButton rb_1, rb_2, rb_3, rb_4;
	private byte flag = 1;//1 第一次请求网络 2 下啦刷新   3 上拉加载
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);;
		setContentView(R.layout.activity_resume_received);
		userPid = UserInfoVo.getUserInfo().userPid;
		initializeViews();
		// The initial page-1 load for state "0" is issued here and not by rb_1's listener, because
		// rb_1 is checked before that listener is attached.
		new MyAsyncTask(this, "getResumeList").execute("?companyPid=" + userPid + "&state=" + state + "&page="+ page + "&pageSize=" + pageSize);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// isRefresh is a marker on the shared user info object. When it is set, the list reloads
		// from page 1 as a replace (flag 2) and the marker is cleared, so each setting causes one
		// reload.
		if(UserInfoVo.getUserInfo().isRefresh) {
			flag = 2;
			page = 1;
			String params = "?companyPid=" + userPid + "&state=" + state + "&page="+ page + "&pageSize=" + pageSize;
			new MyAsyncTask(this, "getResumeList").execute(params);
			UserInfoVo.getUserInfo().isRefresh = false;
		}
	}

	/**
	 * 初始化界面
	 */
	private void initializeViews() {
		((TextView) findViewById(R.id.title_middle_text)).setText("简历库");
		findViewById(R.id.title_left_image).setOnClickListener(this);
		rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rb_4 = (RadioButton) findViewById(R.id.rb_4);
        // Checked before the listeners below are attached, so this does not fire a request of its
        // own.
        rb_1.setChecked(true);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		int heigh = Utils.getScreenHeight(this);
		listView = mPullRefreshListView.getRefreshableView();
		//设置空控件时，要设置Y轴的值，才可以居中
		mPullRefreshListView.setMinimumHeight(heigh);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ComOfferAdapter(this, R.layout.item_offer_info,
				new MyData());
		mPullRefreshListView.setAdapter(adapter);
		// The adapter state mirrors the filter index, 0 to 3, and each radio listener keeps it in
		// step with the state string.
		adapter.setState(0);
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				flag = 2;
				// Pull-down always starts again from page 1, and the response replaces the list.
				page = 1;
				String params = "?companyPid=" + userPid + "&page="+ page + "&pageSize=" + pageSize + "&state=" + state;
				Log.i("111", "state=" + state);
				new MyAsyncTask(AResumeReceived.this, "getResumeList",false).execute(params);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				flag = 3;
				// The page is advanced before the request. With page 2 shown, page 3 is requested,
				// and onPostExecute turns it back to 2 if nothing comes back.
				page++;
				String params = "?companyPid=" + userPid + "&page="+ page + "&pageSize=" + pageSize + "&state=" + state;
				Log.i("111", "state=" + state);
				new MyAsyncTask(AResumeReceived.this, "getResumeList",false).execute(params);
			}
		});
		
		
		rb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a button becoming checked acts. Unchecking the others below calls their
				// listeners with isChecked false, which do nothing. All four listeners follow this
				// pattern with their own state value, resetting to page 1 with a replacing load
				// (flag 1).
				if(isChecked){
					flag = 1;
					state = "0";
					page = 1;
					adapter.setState(0);
					String par = "?companyPid=" + userPid + "&page="+ page + "&pageSize=" + pageSize + "&state=" + state;
					new MyAsyncTask(AResumeReceived.this, "getResumeList").execute(par);
					// The other buttons are unchecked by hand, so only one filter stays selected.
					rb_2.setChecked(false);
					rb_3.setChecked(false);
					rb_4.setChecked(false);
				}
			}
		});
		rb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					flag = 1;
					state = "1";
					page = 1;
					adapter.setState(1);
					String par = "?companyPid=" + userPid + "&page="+ page + "&pageSize=" + pageSize + "&state=" + state;
					new MyAsyncTask(AResumeReceived.this, "getResumeList").execute(par);
					rb_1.setChecked(false);
					rb_3.setChecked(false);
					rb_4.setChecked(false);
				}
			}
		});
		rb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					flag = 1;
					state = "2";
					page = 1;
					adapter.setState(2);
					String par = "?companyPid=" + userPid + "&page="+ page + "&pageSize=" + pageSize + "&state=" + state;
					new MyAsyncTask(AResumeReceived.this, "getResumeList").execute(par);
					rb_4.setChecked(false);
					rb_1.setChecked(false);
					rb_2.setChecked(false);
				}
			}
		});
		rb_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					flag = 1;
					state = "3";
					page = 1;
					adapter.setState(3);
					String par = "?companyPid=" + userPid + "&page="+ page + "&pageSize=" + pageSize + "&state=" + state;
					new MyAsyncTask(AResumeReceived.this, "getResumeList").execute(par);
					rb_1.setChecked(false);
					rb_2.setChecked(false);
					rb_3.setChecked(false);
				}
			}
		});
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// Responses are matched by action name, so both list loads and deletions arrive here.
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("getResumeList".equals(action)) {
						View empty = findViewById(R.id.empty);
						mPullRefreshListView.setEmptyView(empty);
						// Flags 1 and 2 both replace the adapter data, and only flag 3 appends.
						if(flag == 1){
							adapter.setData(result.data);
						}else if(flag == 2){
							adapter.setData(result.data);
						}else if(flag == 3){
							// An empty page ("[]") on pull-up means there is no more data. The
							// page is stepped back so the next pull-up asks for the same page, and
							// the refresh is ended here because the early return skips the call at
							// the end.
							if("[]".equals(result.data.toString())) {
								page--;
								Utils.shortToast(this, getResources().getString(R.string.tip_no_more));
								mPullRefreshListView.onRefreshComplete();
								return;
							} else {
								adapter.addData(result.data);
							}
						}
			}else if("delGetResumeInfo".equals(action)){
				// After a successful delete, the current filter is reloaded from page 1 as a
				// replace.
				flag = 2;
				page = 1;
				String params = "?companyPid=" + userPid + "&state=" + state + "&page="
						+ page + "&pageSize=" + pageSize;
				new MyAsyncTask(AResumeReceived.this,
						"getResumeList").execute(params);
			}
		} else if ("getResumeList".equals(action) && flag == 3) {
			// A failed pull-up also rolls the page back, so the page that failed is requested
			// again next time.
			page--;
		}
		// Ends the refresh animation on every path except the empty pull-up, which ends it itself.
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent ;
		// Row positions run one ahead of adapter data indices, so position - 1 selects the tapped
		// item. A resumeType of "0" opens ActivityLookResume, any other non-empty value opens
		// ActivityLookEnglishResume, and an empty value falls back to ActivityLookResume with the
		// same extras.
		if(!TextUtils.isEmpty(adapter.getData().get(position - 1).getString("resumeType")))
		{
			//根据简历类型跳转相应的详情界面  0:中文Simple  1:英文Simple
			if(adapter.getData().get(position - 1).getString("resumeType").equals("0"))
			{
				intent = new Intent(this, ActivityLookResume.class);
			}else{
				intent = new Intent(this, ActivityLookEnglishResume.class);
			}
			intent.putExtra("resumeId", adapter.getData().get(position - 1).getString("pid"));
			intent.putExtra("flag", false);
			intent.putExtra("onlyOne", true);
			// Passes the screen's current filter value, not a field of the item.
			intent.putExtra("state", state);
			intent.putExtra("recruitmentPid", adapter.getData().get(position - 1).getString("recruitmentPid"));
			intent.putExtra("resumeName", adapter.getData().get(position - 1).getString("recruitmentName"));
			intent.putExtra("applyPid",adapter.getData().get(position - 1).getString("applyPid"));
		}else{
			intent = new Intent(this, ActivityLookResume.class);
			intent.putExtra("resumeId", adapter.getData().get(position - 1).getString("pid"));
			intent.putExtra("flag", false);
			intent.putExtra("onlyOne", true);
			intent.putExtra("state", state);
			intent.putExtra("recruitmentPid", adapter.getData().get(position - 1).getString("recruitmentPid"));
			intent.putExtra("resumeName", adapter.getData().get(position - 1).getString("recruitmentName"));
			intent.putExtra("applyPid",adapter.getData().get(position - 1).getString("applyPid"));
		}
		startActivity(intent);
        // These shared user-info fields are written after startActivity is called; this screen
        // sets noticeAfterTag 1 and source 0.
        UserInfoVo.getUserInfo().noticeAfterTag = 1;
        UserInfoVo.getUserInfo().source = 0;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A delete is offered only under filter state "2". Other filters still consume the
		// long-press by returning true, so it does not also count as a tap.
		if(state.equals("2")){
			dialog(position);
		}
		return true;
	}
	
	private void dialog(final int position){
		CharSequence[] items = { "删除"};
		new AlertDialog.Builder(this).setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes by the item's applyPid, using position - 1 as in onItemClick. On
						// success, the list is reloaded in onPostExecute.
						new MyAsyncTask(AResumeReceived.this,
								"delGetResumeInfo").execute("?applyPid="
								+ adapter.getData().get(position - 1)
										.getString("applyPid"));
						dialog.dismiss();
					}
				}).show().setCanceledOnTouchOutside(true);
	}
}
