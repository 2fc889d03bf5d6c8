/*
 * Shows the signed-in user's enrolled activities in a pull-to-refresh list. Pages of pageSize rows
 * are loaded through MyAsyncTask's "findEnrollList" action, and each reply arrives in
 * onPostExecute. flag records which kind of request is outstanding: 1 for the first load, 2 for a
 * refresh from pull-down or onResume, 3 for loading the next page. page holds the last page number
 * requested. Replies for flags 1 and 2 replace the adapter's data, while a reply for flag 3 is
 * appended. Tapping a row opens ActivityDetailJoin with that row's informationPid.
 */
package com.mivara.struggleboys.tab_5.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.MyActivityAdapter;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_1.ActivityDetailJoin;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

public class Activity extends BaseBizActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	private MyActivityAdapter adapter;
	/**
	 * page is the last page requested; pageSize is the row count sent with every request.
	 */
	private int page = 1 , pageSize = 10;
	/**
	 * Starts at 1 so the reply to the onCreate request is treated as a first load.
	 */
	private byte flag = 1;
	private String userPid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_activity);
		initializeViews();
		
		userPid = UserInfoVo.getUserInfo().userPid;
		// The first load fetches page 1. All requests use pageSize.
		String param = "?userPid=" + userPid
		+ "&page=1&pageSize=" + pageSize;
		MyAsyncTask task = new MyAsyncTask(this,"findEnrollList");
		task.execute(param);
	}
	@Override
	public void onResume() {
		super.onResume();
		// isRefresh is cleared right after the request is sent, so each time it is set causes one
		// reload back to page 1.
		if (UserInfoVo.getUserInfo().isRefresh) {
			flag = 2;
			page = 1;
			MyAsyncTask task = new MyAsyncTask(this, "findEnrollList");
			task.execute("?userPid=" + userPid + "&page=" + page + "&pageSize="
					+ pageSize);
			UserInfoVo.getUserInfo().isRefresh = false;
		}
	}
	
	private void initializeViews() {
		TextView title = (TextView) findViewById(R.id.title_middle_text);
		title.setText("我的活动");
		findViewById(R.id.title_left_image).setOnClickListener(this);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		int heigh = Utils.getScreenHeight(this);
		mPullRefreshListView.setMinimumHeight(heigh);
		// BOTH turns on pull-down refresh as well as pull-up paging.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		listView = mPullRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		adapter = new MyActivityAdapter(this, R.layout.item_activity_list, new MyData());
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override//下拉
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				flag = 2;
				page = 1;
				String params = "?userPid=" + userPid +
				"&page=" + page +"&pageSize=" + pageSize;
				MyAsyncTask task = new MyAsyncTask(Activity.this,"findEnrollList", false);
				task.execute(params);
			}

			@Override//上拉
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			    flag = 3;
			    // The number is raised before the request; after page 2 has been shown, this asks
			    // for page 3.
			    page = page+1;
			    String params = "?userPid=" + userPid +
				"&page=" + page + "&pageSize=" + pageSize;
				MyAsyncTask task = new MyAsyncTask(Activity.this, "findEnrollList", false);
				task.execute(params);
			}
		});
		
	}
	
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)
				&& "findEnrollList".equals(action)) {
			// 没有活动
			View empty = findViewById(R.id.empty);
			mPullRefreshListView.setEmptyView(empty);

			// Flags 1 and 2 both replace the list, because each of them asked for page 1.
			if (flag == 1) {
				adapter.setData(result.data);
			} else if (flag == 2) {
				adapter.setData(result.data);
			} else if (flag == 3) {
				// An empty page is detected by the data's text form "[]". page is rolled back, so
				// if page 3 comes back empty the next pull-up asks for page 3 again.
				if ("[]".equals(result.data.toString())) {
					page = page - 1;
					Utils.shortToast(Activity.this, getResources()
							.getString(R.string.tip_no_more));
					// The early return skips the shared call at the end, so the refresh indicator
					// is stopped here instead.
					mPullRefreshListView.onRefreshComplete();
					return;
				}
				adapter.addData(result.data);
			}
		} else if ("findEnrollList".equals(action) && flag == 3) {
			// The next page was not loaded, so the next pull-up asks for the same page.
			page = page - 1;
		}
		// Stops the pull indicator after any other reply, whether it succeeded or failed.
		mPullRefreshListView.onRefreshComplete();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			this.finish();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ActivityDetailJoin.class);
		// position counts one header row ahead of the data, so row position 1 maps to data index
		// 0.
		intent.putExtra("pid", adapter.getData().get(position - 1)
						.getString("informationPid"));
		// The type is put as a char, so the receiving page must read it as a char extra.
		intent.putExtra("type", '2'); //我的申请活动
		startActivity(intent);
	}

}
