/*
 * Shows a paged, pull-to-refresh list of either the user's job applications (code 1, the default)
 * or saved postings (code 2), using one adapter and one backing list. onCreate sets the title and
 * requests page 1. Pulling down reloads page 1 and replaces the list, while pulling up requests
 * the next page and appends it. The page and isRefresh values are set before each request and read
 * in onPostExecute, which also reloads page 1 after a delete succeeds.
 */
package com.mivara.struggleboys.tab_5.myabout;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.ApplyHistoryRecruitAdapter;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

public class ActivityApplyHistory extends BaseBizActivity implements View.OnClickListener{
	private TextView tvTitle,tvBack,tvEmpty;
	private PullToRefreshListView mListView;
	private PullToRefreshBase.Mode currentMode;
	/**
	 * myList is the single list the adapter shows. It is changed in place and then handed to the
	 * adapter, followed by notifyDataSetChanged.
	 */
	private MyData myList = new MyData();
	/**
	 * page is 1-based, and each request asks for 10 rows.
	 */
	private int page=1,pageSize=10;
	/**
	 * isRefresh tells onPostExecute whether a response replaces the list (true) or appends to it
	 * (false). It starts false, so the first response after onCreate takes the append path, and an
	 * empty first page shows the "no more data" toast.
	 */
	private boolean isRefresh=false;
	private int code;
	private ApplyHistoryRecruitAdapter applyHistoryRecruitAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_history);
		// code picks both the request action and the title, and it is also passed to the adapter.
		code = getIntent().getIntExtra("code", 1);
		findViews();
		String pid = UserInfoVo.getUserInfo().userPid;
		String params = "?userPid=" + pid
				+ "&page=" + page
				+ "&pageSize=" + pageSize;
		switch (code) {
			case 1:
				tvTitle.setText("我的申请记录");
				new MyAsyncTask(this, "findApplyList",false).execute(params);		
				break;
			case 2:
				tvTitle.setText("我的收藏");
				new MyAsyncTask(this, "findRecruitmentCollect",false).execute(params);		
				break;
		default:
			break;
		}
	}

	private void findViews(){
		tvEmpty=(TextView)findViewById(R.id.empty);
		tvEmpty.setVisibility(View.GONE);
		tvTitle=(TextView)findViewById(R.id.title_middle_text);
		tvBack=(TextView)findViewById(R.id.title_left_text);
		tvBack.setOnClickListener(this);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setText("返回");
		
		mListView = (PullToRefreshListView)findViewById(R.id.listView);
		// BOTH turns on pull-down refresh and pull-up load-more.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 下拉刷新/上拉加载更多
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				currentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// PULL_FROM_START means a pull-down, which resets to page 1 in replace mode. Any
				// other mode advances page before the request; for example, after pages 1 and 2
				// are loaded, a pull-up requests page 3.
				if (currentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
					isRefresh = true;
					page = 1;
					String pid = UserInfoVo.getUserInfo().userPid;
					String params = "?userPid=" + pid
							+ "&page=" + page
							+ "&pageSize=" + pageSize;
					switch (code) {
						case 1:
							new MyAsyncTask(ActivityApplyHistory.this, "findApplyList").execute(params);		
							break;
						case 2:
							new MyAsyncTask(ActivityApplyHistory.this, "findRecruitmentCollect").execute(params);		
							break;
					default:
						break;
					}
				}else{
					isRefresh = false;
					page++;
					String pid = UserInfoVo.getUserInfo().userPid;
					String params = "?userPid=" + pid
							+ "&page=" + page
							+ "&pageSize=" + pageSize;
					switch (code) {
						case 1:
							new MyAsyncTask(ActivityApplyHistory.this, "findApplyList").execute(params);		
							break;
						case 2:
							new MyAsyncTask(ActivityApplyHistory.this, "findRecruitmentCollect").execute(params);		
							break;
						default:
							break;
					}
				}
			}
		});
		applyHistoryRecruitAdapter = new ApplyHistoryRecruitAdapter(this, R.layout.item_apply_recruitment, myList,code);
		mListView.setAdapter(applyHistoryRecruitAdapter);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left_text:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// When either list request fails, a load-more steps page back so the next pull-up retries
		// the same page. For example, if page 3 fails, page drops to 2 and the next pull-up asks
		// for 3 again. The spinner is stopped in every case.
		if(("findApplyList".equals(action) || "findRecruitmentCollect".equals(action))
				&& !result.resultCode.equals(Result.CODE_SUCCESS)){
			if(!isRefresh){
				page--;
			}
			mListView.onRefreshComplete();
		}
		//所有申请记录列表
		if("findApplyList".equals(action)
				&& result.resultCode.equals(Result.CODE_SUCCESS)){
			MyData thisData = result.data;
			if(isRefresh){
				myList.clear();
				myList.addAll(thisData);
				applyHistoryRecruitAdapter.setDataList(myList);
				applyHistoryRecruitAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}else{
				if(thisData.size() == 0){
					Utils.shortToast(this, "没有更多数据了");
					mListView.onRefreshComplete();
					return;
				}else{
					myList.addAll(thisData);
					applyHistoryRecruitAdapter.setDataList(myList);
					applyHistoryRecruitAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
				}
			}
		}
		//我的收藏
		if("findRecruitmentCollect".equals(action)
				&& result.resultCode.equals(Result.CODE_SUCCESS)){
			MyData thisData = result.data;
			if(isRefresh){
				// Only the saved-postings list toggles the empty view, and only on a refresh.
				if(thisData.size()==0){
					tvEmpty.setVisibility(View.VISIBLE);
				}else{
					tvEmpty.setVisibility(View.GONE);
				}
				myList.clear();
				myList.addAll(thisData);
				applyHistoryRecruitAdapter.setDataList(myList);
				applyHistoryRecruitAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}else{
				if(thisData.size() == 0){
					Utils.shortToast(this, "没有更多数据了");
					mListView.onRefreshComplete();
					return;
				}else{
					myList.addAll(thisData);
					applyHistoryRecruitAdapter.setDataList(myList);
					applyHistoryRecruitAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
				}
			}
		}
		//删除申请记录
		if("deleteApplyInfo".equals(action)
				&& result.resultCode.equals(Result.CODE_SUCCESS)){
			// After a successful delete, page 1 is reloaded in replace mode, so the removed row
			// disappears and paging starts over.
			isRefresh = true;
			page = 1;
			String pid = UserInfoVo.getUserInfo().userPid;
			String params = "?userPid=" + pid
					+ "&page=" + page
					+ "&pageSize=" + pageSize;
			new MyAsyncTask(ActivityApplyHistory.this, "findApplyList").execute(params);		
		}
		//删除收藏信息
		if("delCollectRecruitment".equals(action)
				&& result.resultCode.equals(Result.CODE_SUCCESS)){
			isRefresh = true;
			page = 1;
			String pid = UserInfoVo.getUserInfo().userPid;
			String params = "?userPid=" + pid
					+ "&page=" + page
					+ "&pageSize=" + pageSize;
			new MyAsyncTask(ActivityApplyHistory.this, "findRecruitmentCollect").execute(params);		
		}
	}
}
