/*
 * Lists the current company's value-added-service purchases in a pull-to-refresh list with paging.
 * flag records which kind of load is in flight, and page tracks the page last requested. The
 * refresh callbacks set both before each request, and onPostExecute reads them to decide whether
 * results replace the list or are appended. Tapping a completed purchase opens ServicesBuyDetail
 * with that row's pid.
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
import com.mivara.struggleboys.adapter.ServicesDetailAdapter;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

/**
 * 增值服务购买记录
 * 
 */
public class ServicesDetailList extends BaseBizActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * The page last requested. Pull-down resets it to 1, pull-up increments it, and an empty or
	 * failed pull-up rolls it back.
	 */
	private int page=1;
	private int pageSize=10;
	/**
	 * Must be set before the request is sent, because onPostExecute reads it to choose between
	 * replacing and appending.
	 */
	private byte flag=1;//1初始化，2覆盖刷新，3添加刷新
	
	private ServicesDetailAdapter adapter;
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	
	private String userPid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicesdetail_list);
		// The company id is read once from the logged-in user's info and reused for every request
		// from this screen.
		userPid=UserInfoVo.getUserInfo().userPid;
		initializeViews();
		//进行网络请求
		String params="?companyPid="+userPid;
		// The first load sends only the company id, without page or pageSize.
		new MyAsyncTask(this, "findValueAddedService").execute(params);
	}
	
	
	private void initializeViews() {
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
		TextView middleText = (TextView) findViewById(R.id.title_middle_text);
		middleText.setText("购买记录");
		leftImage.setOnClickListener(this);
		leftImage.setImageResource(R.drawable.icon_back);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		int heigh = Utils.getScreenHeight(this);
		mPullRefreshListView.setMinimumHeight(heigh);
		// BOTH enables the pull-down and pull-up gestures, which map to the two callbacks below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = mPullRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		// Starts with an empty MyData; rows arrive through setData or addData in onPostExecute.
		adapter = new ServicesDetailAdapter(this, R.layout.item_services_list,
				new MyData());
		mPullRefreshListView.setAdapter(adapter);
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				flag=2;
				page=1;
				String params="?companyPid="+userPid+"&page="+page+"&pageSize="+pageSize;
				new MyAsyncTask(ServicesDetailList.this, "findValueAddedService",false).execute(params);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				flag=3;
				// Incremented before the request so the query asks for the next page;
				// onPostExecute undoes this when nothing comes back.
				page=page+1;
				String params="?companyPid="+userPid+"&page="+page+"&pageSize="+pageSize;
				new MyAsyncTask(ServicesDetailList.this, "findValueAddedService",false).execute(params);
			}

		});
	}
	@Override
	public void onPostExecute(String action, Result result) {
		// Stops the refresh indicator on every response, whether it succeeded or not.
		mPullRefreshListView.onRefreshComplete();
		if(Result.CODE_SUCCESS.equals(result.resultCode)){
			if ("findValueAddedService".equals(action)) {
				View empty = findViewById(R.id.empty);
				// The empty view is attached only after a successful load, so it does not show
				// before the first response.
				mPullRefreshListView.setEmptyView(empty);
				if(flag==1){
					adapter.setData(result.data);
				}else if(flag==2){
					adapter.setData(result.data);
				}else if(flag==3){
					// An empty page is detected by its string form "[]". For example, with pages 1
					// and 2 shown, a pull-up asks for page 3; if that page is empty, page drops
					// back to 2 so the next pull-up asks for 3 again.
					if("[]".equals(result.data.toString())){
						page--;
						Utils.shortToast(ServicesDetailList.this,getResources().getString(R.string.tip_no_more));
						mPullRefreshListView.onRefreshComplete();
					}else{
						adapter.addData(result.data);
					}
				}
			}
		}else if(flag==3&&"findValueAddedService".equals(action)){
			// A failed pull-up also rolls back the page, so the same page is requested next time.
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
		// One is subtracted from position to skip the header row that the pull-to-refresh list
		// places above the data. Only rows with state "0" open the detail screen.
		if(adapter.getData().get(position-1).getString("state").equals("0")){//0:交易完成，1：交易失败，2：未付款
			Intent intent=new Intent(ServicesDetailList.this,ServicesBuyDetail.class);
			intent.putExtra("pid", adapter.getData().get(position-1).getString("pid"));
			startActivity(intent);
		}
	}


}
