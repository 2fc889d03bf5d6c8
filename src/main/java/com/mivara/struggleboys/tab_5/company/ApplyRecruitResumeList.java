/*
 * Lists the applications for one recruitment, whose id arrives as the "recruitmentPid" intent
 * extra, in a pull-to-refresh list paged ten at a time through the "findResListByRecPid" action.
 * No request is made in onCreate; onResume loads page one every time the screen is shown.
 * Pull-down and pull-up set flag and page before their requests, so onPostExecute knows whether to
 * replace or append the adapter data. Tapping an item opens the resume viewer chosen by the item's
 * resume type.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
 * 类描述 职位的申请信息列表
 * @ClassName ApplyRecruitResumeList
 */
public class ApplyRecruitResumeList extends BaseBizActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private PullToRefreshListView mPullRefreshListView;

	private ComOfferAdapter adapter;
	private ListView listView;
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Recruitment id read from the launching intent and sent unchanged in every request.
	 */
	private String recruitmentPid;
	/**
	 * 1 for a first or resumed load, 2 for pull-down, 3 for pull-up; tells onPostExecute how to
	 * apply the next list response.
	 */
	private byte flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloader_resume);
		recruitmentPid = getIntent().getStringExtra("recruitmentPid");
		initializeViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including the first one after onCreate, reloads page 1 as a replace, so
		// the list is fetched again after returning from a resume viewer.
		flag = 1;
		page = 1;
		new MyAsyncTask(this, "findResListByRecPid")
				.execute("?recruitmentPid=" + recruitmentPid + "&page=" + page
						+ "&pageSize=" + pageSize);
	}

	private void initializeViews() {
		((TextView) findViewById(R.id.title_middle_text)).setText("申请信息");
		findViewById(R.id.title_left_image).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_empty)).setText("暂无申请记录");
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		int heigh = Utils.getScreenHeight(this);
		// 设置空控件时，要设置Y轴的值，才可以居中
		mPullRefreshListView.setMinimumHeight(heigh);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = mPullRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		adapter = new ComOfferAdapter(this, R.layout.item_offer_info,
				new MyData());
		mPullRefreshListView.setAdapter(adapter);
		// Adapter state 4 sets this list apart from the filter states 0 to 3 used by
		// AResumeReceived.
		adapter.setState(4);

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						flag = 2;
						page = 1;
						String params = "?recruitmentPid=" + recruitmentPid
								+ "&page=" + page + "&pageSize=" + pageSize;
						new MyAsyncTask(ApplyRecruitResumeList.this,
								"findResListByRecPid", false)
								.execute(params);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						flag = 3;
						// The page is advanced before the request. onPostExecute undoes this if
						// the page comes back empty or the call fails, for example taking page 3
						// back to 2.
						page++;
						String params = "?recruitmentPid=" + recruitmentPid
								+ "&page=" + page + "&pageSize=" + pageSize;
						new MyAsyncTask(ApplyRecruitResumeList.this,
								"findResListByRecPid", false)
								.execute(params);
					}
				});

	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("findResListByRecPid".equals(action)) {
				View empty = findViewById(R.id.empty);
				mPullRefreshListView.setEmptyView(empty);
				// Flags 1 and 2 replace the data; flag 3 appends unless the page is empty.
				if (flag == 1) {
					adapter.setData(result.data);
				} else if (flag == 2) {
					adapter.setData(result.data);
				} else if (flag == 3) {
					// An empty "[]" page ends paging. The page is stepped back, a no-more toast is
					// shown, and the refresh is ended here because the return skips the final
					// call.
					if ("[]".equals(result.data.toString())) {
						page--;
						Utils.shortToast(this, getResources().getString(R.string.tip_no_more));
						mPullRefreshListView.onRefreshComplete();
						return;
					} else {
						adapter.addData(result.data);
					}
				}
			}
		} else if ("findResListByRecPid".equals(action) && flag == 3) {
			// A failed pull-up rolls the page back so the same page is requested again next time.
			page--;
		}
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		// position - 1 is used because row positions run one ahead of adapter indices. A
		// resumeType of "0" opens ActivityLookResume, another non-empty value opens
		// ActivityLookEnglishResume, and an empty value falls back to ActivityLookResume.
		if (!TextUtils.isEmpty(adapter.getData().get(position - 1)
				.getString("resumeType"))) {
			// 根据简历类型跳转相应的详情界面 0:中文Simple 1:英文Simple
			if (adapter.getData().get(position - 1).getString("resumeType")
					.equals("0")) {
				intent = new Intent(this, ActivityLookResume.class);
			} else {
				intent = new Intent(this, ActivityLookEnglishResume.class);
			}
			intent.putExtra("resumeId", adapter.getData().get(position - 1)
					.getString("pid"));
			intent.putExtra("flag", false);
			intent.putExtra("onlyOne", true);
			// Here state comes from each item's own applyState field instead of a screen filter.
			intent.putExtra("state", adapter.getData().get(position - 1)
					.getString("applyState"));
			intent.putExtra("recruitmentPid", adapter.getData().get(position - 1)
					.getString("recruitmentPid"));
			intent.putExtra("resumeName", adapter.getData().get(position - 1)
					.getString("recruitmentName"));
			intent.putExtra("applyPid", adapter.getData().get(position - 1)
					.getString("applyPid"));
		} else {
			intent = new Intent(this, ActivityLookResume.class);
			intent.putExtra("resumeId", adapter.getData().get(position - 1)
					.getString("pid"));
			intent.putExtra("flag", false);
			intent.putExtra("onlyOne", true);
			intent.putExtra("state", adapter.getData().get(position - 1)
					.getString("applyState"));
			intent.putExtra("recruitmentPid", adapter.getData().get(position - 1)
					.getString("recruitmentPid"));
			intent.putExtra("resumeName", adapter.getData().get(position - 1)
					.getString("recruitmentName"));
			intent.putExtra("applyPid", adapter.getData().get(position - 1)
					.getString("applyPid"));
		}
		startActivity(intent);
        // Sets noticeAfterTag 4 and source 0 on the shared user info after the viewer is launched.
        UserInfoVo.getUserInfo().noticeAfterTag = 4;
        UserInfoVo.getUserInfo().source = 0;
	}
	
}
