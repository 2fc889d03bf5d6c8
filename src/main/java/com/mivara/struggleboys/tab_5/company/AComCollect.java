/*
 * Shows a company's saved resumes in a pull-to-refresh list, fetched ten rows per page through the
 * "findResumeCollect" request for the company pid held in the shared UserInfoVo. A load starts
 * from onCreate, from onResume when the shared isRefresh flag is set, from pulling down (page 1)
 * or up (next page), and after a successful delete. Each load first sets flag and page, and
 * onPostExecute reads them to replace or append adapter rows or to undo the page step. Tapping a
 * row opens a resume viewer unless the resume is deleted or private, and a long press offers
 * deletion.
 */
package com.mivara.struggleboys.tab_5.company;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class AComCollect extends BaseBizActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private ComOfferAdapter adapter;
	private ListView listView;
	/**
	 * Next page to request. Pull-up raises it before sending, and onPostExecute lowers it again
	 * when that fetch fails or comes back empty, so it keeps naming the last page that actually
	 * loaded.
	 */
	private int page = 1;
	private int pageSize = 10;
	// 1 = first load, 2 = reload from page 1, 3 = load next page
	private byte flag = 1;
	private String userPid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloader_resume);
		userPid = UserInfoVo.getUserInfo().userPid;
		initializeViews();
		new MyAsyncTask(this, "findResumeCollect")
				.execute("?companyPid=" + userPid + "&page=" + page
						+ "&pageSize=" + pageSize);
	}

	@Override
	public void onResume() {
		super.onResume();

		// isRefresh is shared state set outside this screen; the list reloads from page 1 once and
		// the flag is cleared so later resumes do not refetch.
		if (UserInfoVo.getUserInfo().isRefresh) {
			flag = 2;
			page = 1;
			new MyAsyncTask(this, "findResumeCollect")
					.execute("?companyPid=" + userPid + "&page=" + page
							+ "&pageSize=" + pageSize);
			UserInfoVo.getUserInfo().isRefresh = false;
		}
	}

	private void initializeViews() {
		((TextView) findViewById(R.id.title_middle_text)).setText(
				"收藏简历");
		findViewById(R.id.title_left_image).setOnClickListener(this);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// 为没有数据的listview设置字段
		TextView t = (TextView) findViewById(R.id.tv_empty);
		t.setText("暂无收藏的简历");
		// A minimum height of one screen lets the list fill the screen even with few or no rows.
		int heigh = Utils.getScreenHeight(this);
		mPullRefreshListView.setMinimumHeight(heigh);
		// BOTH enables pull-down and pull-up, which drive the two callbacks below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		listView = mPullRefreshListView.getRefreshableView();
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		adapter = new ComOfferAdapter(this,
				R.layout.item_offer_info, new MyData());
		mPullRefreshListView.setAdapter(adapter);
		adapter.setState(6);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						flag = 2;
						page = 1;
						String params = "?companyPid=" + userPid + "&page="
								+ page + "&pageSize=" + pageSize;
						new MyAsyncTask(AComCollect.this, "findResumeCollect",
								false).execute(params);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						flag = 3;
						// Raised before the request: with page 2 shown, this asks for page 3, and
						// onPostExecute drops back to 2 if page 3 is empty.
						page++;
						String params = "?companyPid=" + userPid + "&page="
								+ page + "&pageSize=" + pageSize;
						new MyAsyncTask(AComCollect.this, "findResumeCollect",
								false).execute(params);
					}
				});
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("findResumeCollect".equals(action)) {
				// The empty view is attached only once a list response succeeds, so the "no
				// collected resumes" text stays hidden until the first load finishes.
				View empty = findViewById(R.id.empty);
				mPullRefreshListView.setEmptyView(empty);
				// A first load and a reload both replace the adapter contents; only a next-page
				// load appends.
				if (flag == 1) {
					adapter.setData(result.data);
				} else if (flag == 2) {
					adapter.setData(result.data);
				} else if (flag == 3) {
					// An empty JSON array means there are no more rows, so page is restored and a
					// tip is shown. The pull indicator is stopped here because the return skips
					// the call at the end.
					if ("[]".equals(result.data.toString())) {
						page--;
						Utils.shortToast(
								this,
								getResources().getString(R.string.tip_no_more));
						mPullRefreshListView.onRefreshComplete();
						return;
					} else {
						adapter.addData(result.data);
					}
				}
			} else if ("delResumeCollect".equals(action)) {
				// After a delete succeeds, the list is refetched from page 1 and replaced, so the
				// removed row disappears and paging restarts.
				flag = 2;
				page = 1;
				new MyAsyncTask(this, "findResumeCollect")
						.execute("?companyPid=" + userPid + "&page=" + page
								+ "&pageSize=" + pageSize);
			}
		} else if ("findResumeCollect".equals(action) && flag == 3) {
			page--;
		}
		// Ends the pull animation on every path except the empty next-page case, which ends it
		// itself.
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Item positions run one ahead of the adapter data, so position - 1 is the row index: the
		// first data row gives position 1 and index 0.
		String state = adapter.getData().get(position - 1)
				.getString("state");
		String resumeState = adapter.getData().get(position - 1)
				.getString("resumeState");

		// A state of "1" marks a deleted resume, and a resumeState of "1" or "2" marks a private
		// one; both only show a toast and open nothing.
		if (state.equals("1")) {
			Utils.shortToast(AComCollect.this,
					"对方已删除简历");
		} else if (resumeState.equals("1") || resumeState.equals("2")) {
			Utils.shortToast(AComCollect.this,
					"对方已修改简历为非公开");
		} else {
			Intent intent = null;
			// A resumeType of "0" opens the standard viewer and any other non-empty value opens
			// the English one. An empty value falls back to the standard viewer, and all three
			// cases get the same extras.
			if (!TextUtils.isEmpty(adapter.getData()
					.get(position - 1).getString("resumeType"))) {
				if (adapter.getData().get(position - 1)
						.getString("resumeType").equals("0")) {
					intent = new Intent(AComCollect.this,
							ActivityLookResume.class);
				} else {
					intent = new Intent(AComCollect.this,
							ActivityLookEnglishResume.class);
				}
				intent.putExtra("resumeId", adapter.getData()
						.get(position - 1).getString("resumePid"));
				intent.putExtra("flag", false);
				intent.putExtra("resumeType", 0);
			} else {
				intent = new Intent(AComCollect.this,
						ActivityLookResume.class);

				intent.putExtra("resumeId", adapter.getData()
						.get(position - 1).getString("resumePid"));
				intent.putExtra("flag", false);
				intent.putExtra("resumeType", 0);
			}

			startActivity(intent);
		}

		// Set on every tap, including taps that only show a toast.
		UserInfoVo.getUserInfo().source = 1;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		dialog(position);
		return true;
	}

	/**
	 * Offers a single delete option. Choosing it sends delResumeCollect with the row's pid, and
	 * onPostExecute reloads the list when that succeeds.
	 */
	protected void dialog(final int position) {
		final CharSequence[] charSequences = { "删除" };
		new AlertDialog.Builder(this)
				.setItems(charSequences, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							new MyAsyncTask(AComCollect.this, "delResumeCollect")
									.execute("?collectPid="
											+ adapter.getData()
													.get(position - 1)
													.getString("pid"));
							break;
						}
						dialog.dismiss();
					}
				}).show().setCanceledOnTouchOutside(true);
	}

}
