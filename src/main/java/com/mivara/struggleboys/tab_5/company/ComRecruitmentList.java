/*
 * Lists the company's open job postings page by page, with pull-down refresh and pull-up loading,
 * and records the tapped posting against the résumé named by the "downloadPid" extra. page is the
 * shared cursor: pull-down resets it to 1 and replaces the data, pull-up advances it and appends,
 * and failed or empty pages step it back. Only after recordRecruitment succeeds does it return the
 * posting's name and pid with result code 100.
 */
package com.mivara.struggleboys.tab_5.company;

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
import com.mivara.struggleboys.adapter.ComPublishRecruitAdapter;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

/**
 * 选择面试职位：列出公司发布中的职位，点选后记录到下载的简历上并返回职位名称
 */
public class ComRecruitmentList extends BaseBizActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private PullToRefreshListView mPullRefreshListView;
	private ComPublishRecruitAdapter adapter;
	private int page = 1;
	private int pageSize = 10;
	/**
	 * The row tapped last; it is read again when the recordRecruitment reply arrives.
	 */
	private MyRow chosen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com_recruitment_list);
		((TextView) findViewById(R.id.title_middle_text)).setText("选择职位");
		findViewById(R.id.title_left_image).setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshListView);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setEmptyView(findViewById(R.id.tv_empty));
		adapter = new ComPublishRecruitAdapter(this, R.layout.item_cominfo_recuit, new MyData());
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(this);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				load(false);
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				load(false);
			}
		});
		// Only the first load passes true; pulls pass false and rely on the pull indicator.
		load(true);
	}

	/** 查询发布中（state 0）的职位 */
	private void load(boolean showWaiting) {
		String params = "?companyPid=" + UserInfoVo.getUserInfo().userPid + "&state=0&page=" + page + "&pageSize=" + pageSize;
		new MyAsyncTask(this, "findRecruitmentListByCompanyPid", showWaiting).execute(params);
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if ("findRecruitmentListByCompanyPid".equals(action)) {
			// Called before the result check so the pull indicator also stops on failure.
			mPullRefreshListView.onRefreshComplete();
			if (!Result.CODE_SUCCESS.equals(result.resultCode)) {
				// Example: pulling up from page 3 requests page 4; on failure page goes back to 3,
				// so the next pull asks for 4 again. Page 1 is never decremented.
				if (page > 1) {
					page--;
				}
				return;
			}
			if (page == 1) {
				adapter.setData(result.data);
			} else if (result.data.size() == 0) {
				// 没有更多，页码退回
				page--;
				Utils.shortToast(this, getResources().getString(R.string.tip_no_more));
			} else {
				adapter.addData(result.data);
			}
		} else if ("recordRecruitment".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				// 返回给面试通知页面
				Intent intent = new Intent();
				intent.putExtra("recruitmentName", chosen.getString("recruitmentName"));
				intent.putExtra("recruitmentPid", chosen.getString("recruitmentPid"));
				setResult(100, intent);
				finish();
			} else {
				Utils.shortToast(this, "选择职位失败，请重试");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表带下拉头部，按列表自己的适配器取行
		chosen = (MyRow) parent.getAdapter().getItem(position);
		// Header rows yield null here and are ignored.
		if (chosen == null) {
			return;
		}
		String params = "?downloadPid=" + getIntent().getStringExtra("downloadPid")
				+ "&recruitmentPid=" + chosen.getString("recruitmentPid");
		new MyAsyncTask(this, "recordRecruitment").execute(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		default:
			break;
		}
	}
}
