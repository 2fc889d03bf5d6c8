/*
 * Lists the user's transaction records in a paged pull-to-refresh list and opens
 * TradeDetailActivity for rows that have details. Every request carries the user id, user type,
 * page and pageSize. The refresh callbacks set flag and page before each request, and
 * onPostExecute reads them to replace the list on the first load or a pull-down and to append on a
 * pull-up. An empty or failed pull-up rolls page back.
 */
package com.mivara.struggleboys.tab_5.csorw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.TradeAdapter;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

public class TradeDetailList extends BaseBizActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private TradeAdapter mAdapter;
	private ListView listView;
	/**
	 * Must be set before each request, because onPostExecute uses it to choose between setData and
	 * addData.
	 */
	private byte flag=1;//1初始化，2覆盖刷新，3添加刷新
	/**
	 * Starts at 1 for the first load in onCreate; pull-up increments it before sending the
	 * request.
	 */
	private int page=1;
	private int pageSize=10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_detail);
		initializeViews();
		//请求数据
		String id = UserInfoVo.getUserInfo().userPid;
		// The user id and type are read from the user info for each request, so every query uses
		// the current login.
		String params="?userPid="+id+"&userType="+UserInfoVo.getUserInfo().type+"&page="+page+"&pageSize="+pageSize;
		new MyAsyncTask(this, "transactionDetailsList", true).execute(params);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initializeViews() {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
		TextView middleText = (TextView) findViewById(R.id.title_middle_text);
		middleText.setText(getString(R.string.transaction_details));
		leftImage.setOnClickListener(this);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		int heigh = Utils.getScreenHeight(this);
		mPullRefreshListView.setMinimumHeight(heigh);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = mPullRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		mAdapter = new TradeAdapter(this, R.layout.item_trade_child, new MyData());
		// The adapter is set on the inner ListView. It starts empty and is filled from
		// onPostExecute.
		listView.setAdapter(mAdapter);
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				flag=2;
				// Pull-down reloads from page 1 and replaces everything shown.
				page=1;
				String id = UserInfoVo.getUserInfo().userPid;
				String params="?userPid="+id+"&userType="+UserInfoVo.getUserInfo().type+"&page="+page+"&pageSize="+pageSize;
				new MyAsyncTask(TradeDetailList.this, "transactionDetailsList", true).execute(params);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				flag=3;
				page=page+1;
				String id = UserInfoVo.getUserInfo().userPid;
				String params="?userPid="+id+"&userType="+UserInfoVo.getUserInfo().type+"&page="+page+"&pageSize="+pageSize;
				new MyAsyncTask(TradeDetailList.this, "transactionDetailsList", true).execute(params);
			}
		});
	}
	@Override
	public void onPostExecute(String action, Result result) {
		// Ends the refresh animation for every response.
		mPullRefreshListView.onRefreshComplete();
		if(Result.CODE_SUCCESS.equals(result.resultCode)){
			if ("transactionDetailsList".equals(action)) {
				View empty = findViewById(R.id.empty);
				mPullRefreshListView.setEmptyView(empty);
				if(flag==1){
					mAdapter.setData(result.data);
				}else if(flag==2){
					mAdapter.setData(result.data);
				}else if(flag==3){
					// An empty page comes back as "[]". For example, if a pull-up moved page to 4
					// and the reply is empty, page goes back to 3 and the no-more tip is shown.
					if("[]".equals(result.data.toString())){
						page--;
						Utils.shortToast(TradeDetailList.this,getResources().getString(R.string.tip_no_more));
						mPullRefreshListView.onRefreshComplete();
					}else{
						mAdapter.addData(result.data);
					}
				}
			}
		}else if(flag==3&&"transactionDetailsList".equals(action)){
			// A failed pull-up also rolls back page, so the same page is asked for again.
			page--;
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Created up front, but started only in the branches below.
		Intent intent = new Intent(this, TradeDetailActivity.class);
		// Subtracting one from position skips the pull-to-refresh header row. Records of type "3"
		// have no detail screen, so tapping them does nothing.
		if(mAdapter.getData().get(position-1).getString("type").equals("3")){//无明细
			
		}else{
			// For user type "1", rows whose orderType is "1" do not open. Other user types open
			// every row that is not type "3".
			if(UserInfoVo.getUserInfo().type.equals("1")){
				//求职者 0:完成、1:未完成、2:提现
				if(!mAdapter.getData().get(position-1).getString("orderType").equals("1")){
					intent.putExtra("transactionDetailsId",mAdapter.getData().get(position-1).getString("id"));
					startActivity(intent);
				}
			}else{
				intent.putExtra("transactionDetailsId",mAdapter.getData().get(position-1).getString("id"));
				startActivity(intent);
			}
		}
	}
}
