/*
 * Lists flash-sale (秒杀) job postings page by page in a pull-to-refresh list, with a countdown
 * timer for each row. Resuming the screen or pulling from the top reloads page 1, and pulling from
 * the bottom requests the next page. Both replies arrive in onPostExecute, which uses isRefresh to
 * decide whether to replace the rows or append to them. The rows, the timers and the adapter are
 * kept in static fields and are handed to AdapterSeckill, with timers keyed by row position. The
 * same callback also handles a resume-list reply, which either opens the resume list or offers to
 * create a resume.
 */
package com.mivara.struggleboys.tab_1;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_5.company.PositiondetailsActivity;
import com.mivara.struggleboys.tab_5.company.ResumeListActivtiy;
import com.mivara.struggleboys.tab_5.myabout.ActivityCreateResume;
import com.mivara.struggleboys.util.IosAlertView;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.TimerUtilSeckill;
import com.mivara.struggleboys.util.Utils;

import java.util.HashMap;

public class ActivitySeckillList extends BaseBizActivity implements View.OnClickListener {

	private PullToRefreshListView listViewSecKill;
	private int page = 1;
	/**
	 * Six rows per page. page starts at 1 and holds the last page requested.
	 */
	private int pageSize = 6;
	public static AdapterSeckill adapterSeckill;
	/**
	 * Countdown timers keyed by row position in myList. This class overwrites entries with the
	 * same key and does not clear the map on refresh.
	 */
	public static HashMap<Integer, TimerUtilSeckill> timerMap = new HashMap<Integer, TimerUtilSeckill>();
	public static MyData myList = new MyData();
	/**
	 * True while the pending request is for page 1, so its reply replaces the list; false for a
	 * next-page request, so its reply is appended.
	 */
	private boolean isRefresh = false;
	private PullToRefreshBase.Mode currentMode;
	private String userPid;

	private ImageView imgBack;
	private TextView tvBack;
	private TextView tvTitle;

	private int index;
	/**
	 * Read when opening ResumeListActivtiy; this class does not assign them itself.
	 */
	public static String companyPid;
	public static String recruitmentPid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_seckill);
		
		// Each creation starts a new list, dropping rows kept from an earlier instance. findViews
		// runs after this and hands the new list to the adapter, so the order matters.
		myList = new MyData();
		isRefresh = false;
		findViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads page 1 and replaces the list.
		isRefresh = true;
		page = 1;
		String params = "?userPid=" + userPid + "&page=" + page + "&pageSize="
				+ pageSize;
		new MyAsyncTask(this, "findMSRecruitment", true).execute(params);
	}

	private void findViews() {
		imgBack = (ImageView) findViewById(R.id.title_left_image);
		imgBack.setOnClickListener(this);
		
		tvBack = (TextView) findViewById(R.id.title_left_text);
		tvBack.setOnClickListener(this);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setText("返回");
		
		tvTitle = (TextView) findViewById(R.id.title_middle_text);
		tvTitle.setText("秒杀");

		index = getIntent().getIntExtra("index", 0);
		userPid = UserInfoVo.getUserInfo().userPid;

		listViewSecKill = (PullToRefreshListView) findViewById(R.id.listViewSecKill);
		// BOTH allows pulling at the top to refresh and pulling at the bottom to load more.
		listViewSecKill.setMode(PullToRefreshBase.Mode.BOTH);

		listViewSecKill
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The last-updated label shows the current date and time in abbreviated
						// form.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						currentMode = refreshView.getCurrentMode();
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// PULL_FROM_START means the user pulled down at the top, which reloads
						// page 1.
						if (currentMode
								.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
							isRefresh = true;
							page = 1;
							String params = "?userPid=" + userPid + "&page="
									+ page + "&pageSize=" + pageSize;
							new MyAsyncTask(ActivitySeckillList.this,
									"findMSRecruitment").execute(params);
						} else {
							isRefresh = false;
							// The page number is raised before the request and lowered again
							// when the request fails or returns nothing.
							page++;
							String params = "?userPid=" + userPid + "&page="
									+ page + "&pageSize=" + pageSize;
							new MyAsyncTask(ActivitySeckillList.this,
									"findMSRecruitment").execute(params);

						}

					}

				});

		adapterSeckill = new AdapterSeckill(ActivitySeckillList.this, myList, timerMap);
		listViewSecKill.setAdapter(adapterSeckill);

		listViewSecKill.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println(">>>>index=" + position);
				// Positions reported by the pull-to-refresh list include its header row, so row
				// data sits one index lower; position 1 maps to myList's first row.
				String recruitmentPid = myList.get(position - 1).getString(
						"recruitmentPid");
				Intent intent = new Intent(ActivitySeckillList.this,
						PositiondetailsActivity.class);
				intent.putExtra("recruitFlag", true);
				intent.putExtra("recruitmentPid", recruitmentPid);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.title_left_text:
			finish();
			break;
		}
	}

	@Override
	public void onPostExecute(final String action, Result result) {
		super.onPostExecute(action, result);
		if ("findMSRecruitment".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				MyData thisData = result.data;
				if (isRefresh) {
					// Clearing first makes myList.size() zero, so the keys below run 0, 1, 2 and
					// so on, matching the new rows' positions.
					myList.clear();
					// 刷新
					for (int i = 0; i < thisData.size(); i++) {
						thisData.get(i).getString("recruitmentPid");
						String msEndDate = thisData.get(i).getString(
								"msEndDate");
						String serviceDate = thisData.get(i).getString(
								"serviceDate");
						// 秒
						long currentTime = Utils.getLongSeconds(serviceDate);
						long endTime = Utils.getLongSeconds(msEndDate);
						int key = myList.size() + i;

						TimerUtilSeckill timerUtil = new TimerUtilSeckill(
								ActivitySeckillList.this, endTime - currentTime, key);
						
						timerMap.put(key, timerUtil);
					}
					myList.addAll(thisData);
					// The adapter is handed the same static list again and then redrawn.
					adapterSeckill.setDataList(myList);
					adapterSeckill.notifyDataSetChanged();
					listViewSecKill.onRefreshComplete();
				} else {
					// 加载
					if (thisData.size() == 0) {
						Utils.shortToast(ActivitySeckillList.this, "没有更多数据了");
						page--;
						listViewSecKill.onRefreshComplete();
					} else {
						// 添加数据
						for (int i = 0; i < thisData.size(); i++) {
							thisData.get(i).getString("recruitmentPid");
							String msEndDate = thisData.get(i).getString(
									"msEndDate");
							String serviceDate = thisData.get(i).getString(
									"serviceDate");
							// 秒
							long currentTime = Utils.getLongSeconds(serviceDate);
							long endTime = Utils.getLongSeconds(msEndDate);
							// Keys continue after the rows already shown. With 6 rows loaded, a
							// second page of 6 gets keys 6 to 11, which match their positions
							// after addAll.
							int key = myList.size() + i;

							TimerUtilSeckill timerUtil = new TimerUtilSeckill(
									ActivitySeckillList.this,
									endTime - currentTime, key);
							timerMap.put(key, timerUtil);
						}
						myList.addAll(thisData);
						adapterSeckill.setDataList(myList);
						adapterSeckill.notifyDataSetChanged();
						listViewSecKill.onRefreshComplete();

					}
				}

			} else {
				// A failed refresh keeps the old rows and page 1. A failed next-page request
				// undoes the page++ from onRefresh.
				if (!isRefresh) {
					page--;
				}
				// onRefreshComplete is called on every findMSRecruitment path, so the loading
				// indicator stops on success, on an empty page and on failure alike.
				listViewSecKill.onRefreshComplete();
			}
		}
		
		if ("findResumeListByUserPid".equals(action)) {
			if (Result.CODE_SUCCESS.equals(result.resultCode)) {
				// result.count holds the number of resumes as text; zero resumes leads to the
				// create prompt.
				int totCount = Integer.valueOf(result.count);
				// 如果totCount==0 表示没有简历，提示选择创建 否则进入简历列表
				if (totCount == 0) {
					dialog();
				} else {
					Intent intent = new Intent(this, ResumeListActivtiy.class);
					intent.putExtra("myData", result.data);
					intent.putExtra("companyPid", companyPid);
					intent.putExtra("recruitmentPid", recruitmentPid);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 弹出dialog
	 */
	private void dialog() {
		// Asks whether to create a resume. The confirm button opens ActivityCreateResume with flag
		// true and resumeType 0; both buttons dismiss the dialog.
		IosAlertView.Builder ibuilder = new IosAlertView.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("您还没有简历，是否去创建？");
		ibuilder.setPositiveButton("去创建", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(ActivitySeckillList.this,
						ActivityCreateResume.class);
				intent.putExtra("flag", true);
				intent.putExtra("resumeType", 0);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ibuilder.create().show();

	}
}
