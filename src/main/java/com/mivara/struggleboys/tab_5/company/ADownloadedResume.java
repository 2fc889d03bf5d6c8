/*
 * Lists the resumes a company has downloaded, paging through the "findDownloadResume" request ten
 * rows at a time for the company pid in UserInfoVo. The flag and page fields coordinate loads:
 * onCreate, a set isRefresh flag in onResume, pull-down and post-delete reloads all start at page
 * 1. Pull-up fetches the next page, which onPostExecute appends or, if empty or failed, undoes by
 * stepping page back. Tapping any row opens a resume viewer with the download's ids, and a long
 * press can delete the download record.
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

public class ADownloadedResume extends BaseBizActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private ComOfferAdapter adapter;
	private ListView listView;
	/**
	 * Page last requested. Pull-up increments it before sending, and it is decremented again when
	 * that request fails or returns an empty array.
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
		new MyAsyncTask(this, "findDownloadResume")
				.execute("?companyPid=" + userPid + "&page=" + page
						+ "&pageSize=" + pageSize);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads from page 1 only when the shared isRefresh flag is set, then clears it so the
		// reload happens once.
		if (UserInfoVo.getUserInfo().isRefresh) {
			flag = 2;
			page = 1;
			new MyAsyncTask(this, "findDownloadResume")
					.execute("?companyPid=" + userPid + "&page=" + page
							+ "&pageSize=" + pageSize);
			UserInfoVo.getUserInfo().isRefresh = false;
		}
	}

	private void initializeViews() {
		((TextView) findViewById(R.id.title_middle_text)).setText(
				"已下载的简历");
		findViewById(R.id.title_left_image).setOnClickListener(this);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Setting the minimum height to the screen height keeps the list as tall as the screen
		// when it has few rows.
		int heigh = Utils.getScreenHeight(this);
		mPullRefreshListView.setMinimumHeight(heigh);
		// Both pull directions are enabled: pull-down resets to page 1 and pull-up asks for page +
		// 1.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		listView = mPullRefreshListView.getRefreshableView();
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		adapter = new ComOfferAdapter(this,
				R.layout.item_offer_info, new MyData());
		mPullRefreshListView.setAdapter(adapter);
		adapter.setState(7);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						flag = 2;
						page = 1;
						String params = "?companyPid=" + userPid + "&page="
								+ page + "&pageSize=" + pageSize;
						new MyAsyncTask(ADownloadedResume.this,
								"findDownloadResume", false).execute(params);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						flag = 3;
						// Incremented before the request: after page 1, this sends page=2 and the
						// result is appended; an empty reply resets it to 1.
						page++;
						String params = "?companyPid=" + userPid + "&page="
								+ page + "&pageSize=" + pageSize;
						new MyAsyncTask(ADownloadedResume.this,
								"findDownloadResume", false).execute(params);
					}
				});
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("findDownloadResume".equals(action)) {
				// Attaching the empty view only after a successful list response keeps it hidden
				// while the first request is pending.
				View empty = findViewById(R.id.empty);
				mPullRefreshListView.setEmptyView(empty);
				// Flags 1 and 2 both replace the rows; flag 3 appends a page.
				if (flag == 1) {
					adapter.setData(result.data);
				} else if (flag == 2) {
					adapter.setData(result.data);
				} else if (flag == 3) {
					// A reply of "[]" ends paging. The early return needs its own
					// onRefreshComplete call, because it skips the one at the end of the method.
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
			} else if ("delDownloadResume".equals(action)) {
				// Deleting a download triggers a fresh page-1 load that replaces the list, so the
				// deleted row is gone and page is reset.
				flag = 2;
				page = 1;
				new MyAsyncTask(this, "findDownloadResume")
						.execute("?companyPid=" + userPid + "&page=" + page
								+ "&pageSize=" + pageSize);
			}
		} else if ("findDownloadResume".equals(action) && flag == 3) {
			page--;
		}
		// Stops the pull-to-refresh indicator once a response has been handled.
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		Intent intent = null;
		// The data index is position - 1 because positions run one ahead of the adapter rows. A
		// resumeType of "0" or an empty value opens the standard viewer, and any other value opens
		// the English one.
		if (!TextUtils.isEmpty(adapter.getData()
				.get(position - 1).getString("resumeType"))) {
			if (adapter.getData().get(position - 1)
					.getString("resumeType").equals("0")) {
				intent = new Intent(ADownloadedResume.this,
						ActivityLookResume.class);
			} else {
				intent = new Intent(ADownloadedResume.this,
						ActivityLookEnglishResume.class);
			}
			intent.putExtra("flag", false);
			intent.putExtra("resumeType", 0);
			// Both branches pass the same extras: resumeId is taken from recruitmentPid, and
			// applyPid from downloadPid.
			intent.putExtra("onlyOne", true);
			intent.putExtra("state", "2");
			intent.putExtra("resumeId", adapter.getData().get(position - 1)
					.getString("recruitmentPid"));
			intent.putExtra("applyPid", adapter.getData().get(position - 1)
					.getString("downloadPid"));
		} else {
			intent = new Intent(ADownloadedResume.this, ActivityLookResume.class);
			intent.putExtra("flag", false);
			intent.putExtra("resumeType", 0);
			intent.putExtra("onlyOne", true);
			intent.putExtra("state", "2");
			intent.putExtra("resumeId", adapter.getData().get(position - 1)
					.getString("recruitmentPid"));
			intent.putExtra("applyPid", adapter.getData().get(position - 1)
					.getString("downloadPid"));
		}

		startActivity(intent);

		// Shared fields set after starting the viewer; they are read outside this screen.
		UserInfoVo.getUserInfo().noticeAfterTag = 2;
		UserInfoVo.getUserInfo().source = 1;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		dialog(position);
		return true;
	}

	/**
	 * The dialog's only option deletes the row's download record by downloadPid. A successful
	 * reply comes back to onPostExecute as delDownloadResume, which reloads the list.
	 */
	protected void dialog(final int position) {
		final CharSequence[] charSequences = { "删除" };
		new AlertDialog.Builder(this)
				.setItems(charSequences, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							new MyAsyncTask(ADownloadedResume.this,
									"delDownloadResume")
									.execute("?downloadPid="
											+ adapter.getData()
													.get(position - 1)
													.getString("downloadPid"));
							break;
						}
						dialog.dismiss();
					}
				}).show().setCanceledOnTouchOutside(true);
	}
}
