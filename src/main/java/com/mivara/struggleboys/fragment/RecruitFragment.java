/*
 * Shows the job-posting list tab: a pull-to-refresh list of postings with filter bars for
 * district, type, salary and job category, plus a search box that opens a separate search screen.
 * All filter choices live in the app-wide PushApplication.historySeek map (keyed 1 to 13) and in
 * hisHangYe. searchDate turns them into a query string, records the raw choices as one
 * search-history entry, and starts a "findRecruitmentList" request. onPostExecute either replaces
 * or extends the list, caches the first page in RecruitmentDao, and falls back to that cache when
 * the network is unavailable. Each filter change sets refresh and calls onResume, which is the
 * single path that triggers a reload.
 */
package com.mivara.struggleboys.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.PushApplication;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.RecruitmentAdapter;
import com.mivara.struggleboys.cityselect.CityUtils;
import com.mivara.struggleboys.cityselect.MyRegion;
import com.mivara.struggleboys.db.Recruitment;
import com.mivara.struggleboys.db.RecruitmentDao;
import com.mivara.struggleboys.expandable.ui.PinnedHeaderExpandableListView;
import com.mivara.struggleboys.expandable.ui.StickyLayout;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_2.LoadZhiWei;
import com.mivara.struggleboys.tab_2.SearchActivity;
import com.mivara.struggleboys.tab_5.company.PositiondetailsActivity;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.SearchBean;
import com.mivara.struggleboys.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the four filter bars, its own child-click listener for the
 * job-category list, and supplies the pinned group header and touch hand-off for that list.
 */
public class RecruitFragment extends BaseFragment implements OnClickListener,
		OnChildClickListener,
		PinnedHeaderExpandableListView.OnHeaderUpdateListener,
		StickyLayout.OnGiveUpTouchEventListener { // 职位

	private View rootView = null;
	private PullToRefreshListView mListView;
	private RecruitmentAdapter recruitmentAdapter;
	private MyData myList = new MyData();
	private RelativeLayout relativeDiQu;
	private RelativeLayout relativeType, relativeBaoChou, relativeZhiWei;
	private TextView tvDiQu, tvLeiBie, tvXinZi, tvZhiWei, set_top,tvEmpty;
	private LayoutInflater inflater;
	/**
	 * Options shown by the single-choice popup; Adatper reads it directly, so it must be replaced
	 * before notifyDataSetChanged.
	 */
	private String[] seekStr = null;
	private View imgPoint1, imgPoint2, imgPoint3, imgPoint4;
	private RelativeLayout relaSetTop;
	private Adatper adatper;
	private View onClickView;
	/**
	 * Which single-choice popup is open: 0 for none, and 10, 11 or 12 for district, type or
	 * salary. These values double as the historySeek keys that the popup reads its checked row
	 * from.
	 */
	private int code = 0;
	/**
	 * Page last requested; 1 after a fresh load, incremented by each pull-up.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * True when the pending response should replace the list, false when it should be appended.
	 */
	private boolean isRefresh = false;
	private LinearLayout mLayout;
	private ImageView mSeekImg,deleteImg;
	private EditText mEditTv;
	private Context context;
	private String searchName;
	/**
	 * popview_zw's tag is 1 while the job-category popup is hidden and 2 while it is shown;
	 * onClick toggles on this tag rather than on visibility.
	 */
	private View popview_zw,viewPopup;
	private List<List<String>> childList;
	private List<List<List<String>>> threeChildList;
	private List<String> groupList;
	private PinnedHeaderExpandableListView expandableListView;
	private MyexpandableListAdapter expandableAdapter;
	/**
	 * Filter part of the query, starting with "?" and then zero or more "&name=value" pieces, with
	 * no paging; it is reused by pull-to-refresh and load-more.
	 */
	private String params = "";
	private PullToRefreshBase.Mode currentMode;
	private ListView mList;
	private HashMap<Integer, String> historySeek;
	/**
	 * When true, the next onResume reloads the list and then clears the flag, so returning to the
	 * tab without a change reuses the current rows.
	 */
	private boolean refresh = true;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated with no parent, so the root's own layout params from XML are not applied.
		rootView = inflater.inflate(R.layout.fragment_recruit, null);
		// Cleared so findViews wires the job-category popup again against this newly inflated
		// layout.
		popview_zw = null;
		context = inflater.getContext();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
		// Uses request code 1; onActivityResult reads the search term from result code 100.
		mEditTv.setOnClickListener(new OnClickListener() { // 搜索
					public void onClick(View arg0) {
						mLayout.setVisibility(View.GONE);
						Intent intent = new Intent(getActivity(),
								SearchActivity.class);
						startActivityForResult(intent, 1);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume closes both popups and resets code, so no popup state carries over a
		// reload.
		popview_zw.setVisibility(View.GONE);
		popview_zw.setTag(1);
		viewPopup.setVisibility(View.GONE);
		code=0;
		if (searchName!=null&&!searchName.equals("")) {
			mSeekImg.setVisibility(View.VISIBLE);
			mEditTv.setText(searchName);
			mLayout.setVisibility(View.GONE);
		} else {
			mSeekImg.setVisibility(View.INVISIBLE);
			mEditTv.setText("");
			mLayout.setVisibility(View.VISIBLE);
		}
		// The district label is re-read because a district pick or a child click changes key 10
		// just before calling onResume.
		tvDiQu.setText(PushApplication.getInstance().historySeek.get(10).split(",")[1]);
		if(refresh){
			searchDate();
			refresh=false;
		}

	}
	/**
	 * Reads every stored filter, builds params plus a history string, saves the history entry and
	 * requests page 1. Each historySeek value is "index,label"; key 1 carries the city name at [2]
	 * and its id at [3], and key 13 is "group,child,name".
	 */
	private void searchDate(){
		historySeek = PushApplication.getInstance().historySeek;
		String city = historySeek.get(1).split(",")[2];
		String time = historySeek.get(2).split(",")[1];
		String xingzhi = historySeek.get(3).split(",")[1];
		String guimo = historySeek.get(4).split(",")[1];
		String jingyan = historySeek.get(5).split(",")[1];
		String xueli = historySeek.get(6).split(",")[1];
		List<String> hangye = PushApplication.getInstance().hisHangYe;
		String sex = historySeek.get(8).split(",")[1];
		// The split limit of 2 keeps any commas in the search text intact, for example "0,a,b"
		// gives "a,b".
		String searchStr = historySeek.get(9).split(",", 2)[1];
		String qu = historySeek.get(10).split(",")[1];
		String type = historySeek.get(11).split(",")[1];
		String xinzi = historySeek.get(12).split(",")[1];
		String zhiwei=historySeek.get(13).split(",")[2];
		// The history string stores each raw "index,label" value rather than the label alone, so a
		// saved search keeps the selected positions; for example "city=" followed by key 1's whole
		// value.
		String saveStr="";
		saveStr=saveStr+"city="+historySeek.get(1);
		saveStr=saveStr+"&createDate="+historySeek.get(2);
		saveStr=saveStr+"&companyProperty="+historySeek.get(3);
		saveStr=saveStr+"&companyScale="+historySeek.get(4);
		saveStr=saveStr+"&workExperience="+historySeek.get(5);
		saveStr=saveStr+"&degree="+historySeek.get(6);
		saveStr=saveStr+"&sex="+historySeek.get(8);
		// Every filter below adds an "&name=value" piece after "?". The first '&' is removed
		// later, so "?&city=X&degree=Y" becomes "?city=X&degree=Y". With no filters the query is
		// just "?page=1&pageSize=10".
		params = "?";
		if (!city.equals("全国")) {
			// When the district equals the city, only the city is sent.
			if(city.equals(qu)){
				params = params + "&city=" + city;
			}else {
				params = params + "&city=" + city + "&district=" + qu;
			}
		}
		if (!time.equals("不限")) {
			// Maps the time label to a day count: today to 0, three days to 3, one week to 7, one
			// month to 1.
			int timeCode = 1;
			if (time.equals("今天"))
				timeCode = 0;
			else if (time.equals("最近三天"))
				timeCode = 3;
			else if (time.equals("最近一周"))
				timeCode = 7;
			else if (time.equals("最近一个月"))
				timeCode = 1;
			params = params + "&createDate=" + timeCode;
		}
		if (!xingzhi.equals("不限")) {
			params = params + "&companyProperty=" + xingzhi;
		}
		if (!guimo.equals("不限")) {
			params = params + "&companyScale=" + guimo;
		}
		if (!jingyan.equals("不限")) {
			params = params + "&workExperience=" + jingyan;
		}
		if (!xueli.equals("不限")) {
			params = params + "&degree=" + xueli;
		}
		// Each industry entry is comma-separated with the name at [2]. Two entries "a,b,X" and
		// "c,d,Y" give industryCategory "X,Y" in the query and "a,b,X!c,d,Y" in the history
		// string.
		if (hangye.size() > 0) {
			String industryNames = "";
			String save = "";
			for (String s : hangye) {
				String name = s.split(",")[2];
				industryNames = industryNames + name + ",";
				save = save + "!" + s;
			}
			System.out.println(">>>>>>>" + save.replaceFirst("!", ""));
			// Drops the trailing comma left by the loop.
			industryNames = industryNames.substring(0,
					industryNames.lastIndexOf(","));
			params = params + "&industryCategory=" + industryNames;
			saveStr=saveStr+"&industryCategory="+save.replaceFirst("!", "");
		}else {
			saveStr=saveStr+"&industryCategory=不限";
		}
		if (!sex.equals("不限")) {
			// Male is sent as 0 and female as 1; any other label adds nothing.
			if (sex.equals("男"))
				params = params + "&sex=0";
			else if (sex.equals("女"))
				params = params + "&sex=1";
		}
		// The check uses searchName, but the value sent comes from key 9, which onActivityResult
		// fills with "0," plus the same term.
		if (!TextUtils.isEmpty(searchName)) {
			params = params + "&search=" + searchStr;
			// The saved copy drops "&", which would split the saved search when it is read back.
			saveStr=saveStr+"&search="+historySeek.get(9).replace("&", "");
		}else {
			saveStr=saveStr+"&search=0,不限";
		}
		if (!type.equals("不限")) {
			params = params + "&type=" + type;
		}
		if (!xinzi.equals("不限")) {
			params = params + "&salary=" + xinzi;
		}
		if (!zhiwei.equals("不限")) {
			params = params + "&positionType=" + zhiwei;
		}
		System.out.println("saveStr>>>>>>"+saveStr);
		// History is saved before the request, so a search is recorded even if the request later
		// fails.
		saveManyCondition(saveStr);
		page = 1;
		String params_page = params + "&page=" + page + "&pageSize=" + 10;
		params_page = params_page.replaceFirst("&", "");
		System.out.println(params_page);
		// Makes the response replace the whole list and hide the back-to-top bar.
		isRefresh = true;
		// The same action name is matched in onPostExecute to handle the response.
		new MyAsyncTask(context, "findRecruitmentList").execute(params_page);
	}

	private void findViews() {

		tvEmpty = (TextView) rootView.findViewById(R.id.empty);
		tvEmpty.setVisibility(View.GONE);

		relaSetTop = (RelativeLayout) rootView.findViewById(R.id.rela_setTop);
		relaSetTop.setVisibility(View.GONE);
		set_top = (TextView) rootView.findViewById(R.id.set_top);
		set_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Position 1 is the first posting row, matching the position - 1 offset used by
				// the item click handler.
				if (myList.size() > 0)
					mListView.getRefreshableView().setSelection(1);
			}
		});
		viewPopup = rootView.findViewById(R.id.recruit_list_popu);
		viewPopup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the dimmed popup area closes it and marks no popup as open.
				if (viewPopup.getVisibility() == View.VISIBLE) {
					viewPopup.setVisibility(View.GONE);
					code = 0;
				}
			}
		});
		// The job-type popup and its expandable list are set up only on the first call for each
		// inflated layout.
		if (popview_zw == null) {
			popview_zw = rootView.findViewById(R.id.recruit_list_zhiwei_popu);
			popview_zw.setTag(1);
			popview_zw.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (popview_zw.getVisibility() == View.VISIBLE) {
						popview_zw.setVisibility(View.GONE);
						popview_zw.setTag(1);
						code = 0;
					}
				}
			});
			expandableListView = (PinnedHeaderExpandableListView) popview_zw
					.findViewById(R.id.expandablelist);
			// The lists are loaded once and reused when the view is recreated, because the fields
			// outlive the view.
			if (groupList == null && childList == null) {
				initData();
			}
			expandableAdapter = new MyexpandableListAdapter(context);
			expandableListView.setAdapter(expandableAdapter);
			// Before any group is expanded, getCount equals the group count, so this loop expands
			// every group.
			int count = expandableListView.getCount();
			for (int i = 0; i < count; i++) {
				expandableListView.expandGroup(i);
			}
			expandableListView.setOnHeaderUpdateListener(RecruitFragment.this);
			expandableListView.setOnChildClickListener(RecruitFragment.this);
		}
		inflater = LayoutInflater.from(context);
		mLayout = (LinearLayout) rootView.findViewById(R.id.line);
		mSeekImg = (ImageView) rootView.findViewById(R.id.seekImg);
		mEditTv = (EditText) rootView.findViewById(R.id.editTv);
		deleteImg = (ImageView) rootView.findViewById(R.id.deleteImg);
		deleteImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteImg.setVisibility(View.INVISIBLE);
				mSeekImg.setVisibility(View.INVISIBLE);
				mEditTv.setText("");
				mLayout.setVisibility(View.VISIBLE);
				// Clears the search term and reloads the list without it.
				searchName="";
				// Reloads without the search term, since searchName is now empty and searchDate
				// skips the search piece.
				refresh = true;
				onResume();
			}
		});
		relativeDiQu = (RelativeLayout) rootView.findViewById(R.id.relativeDiQu);
		relativeType = (RelativeLayout) rootView.findViewById(R.id.relativeType);
		relativeBaoChou = (RelativeLayout) rootView.findViewById(R.id.relativeBaoChou);
		relativeZhiWei = (RelativeLayout) rootView.findViewById(R.id.relativeZhiWei);
		tvDiQu = (TextView) rootView.findViewById(R.id.tvDiQu);
		tvLeiBie = (TextView) rootView.findViewById(R.id.tvLeiBie);
		tvXinZi = (TextView) rootView.findViewById(R.id.tvXinZi);
		tvZhiWei = (TextView) rootView.findViewById(R.id.tvZhiWei);
		// Filter bar labels come from the stored choices, so the bars show the last selection
		// after the view is recreated.
		tvDiQu.setText(PushApplication.getInstance().historySeek.get(10).split(",")[1]);
		tvLeiBie.setText(PushApplication.getInstance().historySeek.get(11).split(",")[1]);
		tvXinZi.setText(PushApplication.getInstance().historySeek.get(12).split(",")[1]);
		tvZhiWei.setText(PushApplication.getInstance().historySeek.get(13).split(",")[2]);
		relativeDiQu.setOnClickListener(this);
		relativeType.setOnClickListener(this);
		relativeBaoChou.setOnClickListener(this);
		relativeZhiWei.setOnClickListener(this);
		mListView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
		// Pulling from the start reloads page 1 and pulling from the end loads the next page; both
		// reuse params.
		mListView.setMode(Mode.BOTH);

		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						context.getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				currentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// Pull from the start resets to page 1 and replaces the list.
				if (currentMode.compareTo(Mode.PULL_FROM_START) == 0) {
					isRefresh = true;
					page = 1;
					String params_page = params + "&page=" + page + "&pageSize="
							+ pageSize;
					params_page = params_page.replaceFirst("&", "");
					new MyAsyncTask(context, "findRecruitmentList", false)
							.execute(params_page);
				} else {
					isRefresh = false;
					// Page advances before the response arrives, so a page that comes back empty
					// still counts as requested.
					page += 1;
					String params_page = params + "&page=" + page + "&pageSize="
							+ pageSize;
					params_page = params_page.replaceFirst("&", "");
					new MyAsyncTask(context, "findRecruitmentList", false)
							.execute(params_page);
				}
			}
		});
		recruitmentAdapter = new RecruitmentAdapter(context,
				R.layout.item_recruitment, myList);
		mListView.setAdapter(recruitmentAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Subtracts 1 for the list's leading header row; myList rows carry the posting id
				// under "recruitmentPid".
				String pid = ((MyRow) myList.get(position - 1))
						.getString("recruitmentPid");
				Intent intent = new Intent(context,
						PositiondetailsActivity.class);
				intent.putExtra("recruitFlag", true);
				intent.putExtra("recruitmentPid", pid);
				// Uses the same request code as search; the details screen answers with result
				// code 120 to choose whether to reload.
				startActivityForResult(intent, 1);
			}
		});

	}

	/**
	 * 保存5条搜索历史
	 */
	private void saveManyCondition(String saveStr) {
		// Keeps up to five history slots filled from One upward, with the most recent entry in the
		// last filled slot. A repeat is moved to the end and the later entries shift forward; for
		// example slots A,B,C with A saved again become B,C,A. A repeat already in the last filled
		// slot, including Five, leaves the slots unchanged. A new entry fills the first empty
		// slot, or, when all five are full, drops One and goes into Five.
		SearchBean bean = SearchBean.getInstance(context);
		if (saveStr.equals(bean.hisSearchOne)) {

			if (!TextUtils.isEmpty(bean.hisSearchFive)) {
				bean.hisSearchOne = bean.hisSearchTwo;
				bean.hisSearchTwo = bean.hisSearchThree;
				bean.hisSearchThree = bean.hisSearchFour;
				bean.hisSearchFour = bean.hisSearchFive;
				bean.hisSearchFive = saveStr;
			} else if (!TextUtils.isEmpty(bean.hisSearchFour)) {
				bean.hisSearchOne = bean.hisSearchTwo;
				bean.hisSearchTwo = bean.hisSearchThree;
				bean.hisSearchThree = bean.hisSearchFour;
				bean.hisSearchFour = saveStr;
			} else if (!TextUtils.isEmpty(bean.hisSearchThree)) {
				bean.hisSearchOne = bean.hisSearchTwo;
				bean.hisSearchTwo = bean.hisSearchThree;
				bean.hisSearchThree = saveStr;
			} else if (!TextUtils.isEmpty(bean.hisSearchTwo)) {
				bean.hisSearchOne = bean.hisSearchTwo;
				bean.hisSearchTwo = saveStr;
			}
		} else if (saveStr.equals(bean.hisSearchTwo)) {
			if (!TextUtils.isEmpty(bean.hisSearchFive)) {
				bean.hisSearchTwo = bean.hisSearchThree;
				bean.hisSearchThree = bean.hisSearchFour;
				bean.hisSearchFour = bean.hisSearchFive;
				bean.hisSearchFive = saveStr;
			} else if (!TextUtils.isEmpty(bean.hisSearchFour)) {
				bean.hisSearchTwo = bean.hisSearchThree;
				bean.hisSearchThree = bean.hisSearchFour;
				bean.hisSearchFour = saveStr;
			} else if (!TextUtils.isEmpty(bean.hisSearchThree)) {
				bean.hisSearchTwo = bean.hisSearchThree;
				bean.hisSearchThree = saveStr;
			}
		} else if (saveStr.equals(bean.hisSearchThree)) {
			if (!TextUtils.isEmpty(bean.hisSearchFive)) {
				bean.hisSearchThree = bean.hisSearchFour;
				bean.hisSearchFour = bean.hisSearchFive;
				bean.hisSearchFive = saveStr;
			} else if (!TextUtils.isEmpty(bean.hisSearchFour)) {
				bean.hisSearchThree = bean.hisSearchFour;
				bean.hisSearchFour = saveStr;
			}
		} else if (saveStr.equals(bean.hisSearchFour)) {
			if (!TextUtils.isEmpty(bean.hisSearchFive)) {
				bean.hisSearchFour = bean.hisSearchFive;
				bean.hisSearchFive = saveStr;
			}
		} else if (saveStr.equals(bean.hisSearchFive)) {

		} else {
			if (TextUtils.isEmpty(bean.hisSearchOne))
				bean.setSearchOne(saveStr);
			else if (TextUtils.isEmpty(bean.hisSearchTwo))
				bean.setSearchTwo(saveStr);
			else if (TextUtils.isEmpty(bean.hisSearchThree))
				bean.setSearchThree(saveStr);
			else if (TextUtils.isEmpty(bean.hisSearchFour))
				bean.setSearchFour(saveStr);
			else if (TextUtils.isEmpty(bean.hisSearchFive))
				bean.setSearchFive(saveStr);
			else {
				bean.hisSearchOne = bean.hisSearchTwo;
				bean.hisSearchTwo = bean.hisSearchThree;
				bean.hisSearchThree = bean.hisSearchFour;
				bean.hisSearchFour = bean.hisSearchFive;
				bean.hisSearchFive = saveStr;
			}
		}
		// Persists the reordered slots in one call after any branch.
		bean.saveSearchBean();

		System.out.println(">>>>>" + bean.hisSearchOne);
		System.out.println(">>>>>" + bean.hisSearchTwo);
		System.out.println(">>>>>" + bean.hisSearchThree);
		System.out.println(">>>>>" + bean.hisSearchFour);
		System.out.println(">>>>>" + bean.hisSearchFive);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// onActivityResult runs before onResume, so setting refresh here makes the following
		// onResume reload.
		if (requestCode == 1) {
			if (resultCode == 100) {
				refresh=true;
				// The search term arrives in the "code" extra; an empty or missing term clears the
				// search bar state.
				searchName = data.getStringExtra("code");
				if (searchName!=null&&!searchName.equals("")) {
					mSeekImg.setVisibility(View.VISIBLE);
					deleteImg.setVisibility(View.VISIBLE);
					mEditTv.setText(searchName);
					mLayout.setVisibility(View.GONE);
					// Stored as "0," plus the term so searchDate's split with a limit of 2
					// recovers the whole term.
					PushApplication.getInstance().historySeek.put(9, "0,"+searchName);
				} else {
					deleteImg.setVisibility(View.INVISIBLE);
					mSeekImg.setVisibility(View.INVISIBLE);
					mEditTv.setText("");
					mLayout.setVisibility(View.VISIBLE);
				}
			}
			if (resultCode == 120) {
				// The details screen decides whether to reload; the default is to reload.
				refresh = data.getBooleanExtra("refresh", true);
			}
		}
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		if ("findRecruitmentList".equals(action)
				&& result.resultCode.equals(Result.CODE_NETWORK_IVISIBLE)) {//获取本地数据

			// Rebuilds rows with the same keys the server rows use, so the adapter and the click
			// handler work the same on cached data; the stored create date goes under "startDate".
			List<Recruitment> recruitments = new RecruitmentDao(context).queryAll();
			MyData thisData = new MyData();
			for (Recruitment re : recruitments) {
				MyRow myRow = new MyRow();
				myRow.put("recruitmentPid", re.getRecruitmentPid());
				myRow.put("recruitmentName", re.getRecruitmentName());
				myRow.put("startDate", re.getCreateDate());
				myRow.put("checkNumber", re.getCheckNumber());
				myRow.put("wage", re.getWage());
				myRow.put("setMethod", re.getSetMethod());
				myRow.put("workProvince", re.getWorkProvince());
				myRow.put("workCity", re.getWorkCity());
				myRow.put("workDistrict", re.getWorkDistrict());
				myRow.put("workProperty", re.getWorkProperty());
				thisData.add(myRow);
			}
			// Reset so the next pull-up asks for page 2.
			page = 1;
			myList.clear();
			myList.addAll(thisData);
			recruitmentAdapter.setDataList(myList);
			recruitmentAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		}
		if ("findRecruitmentList".equals(action)
				&& result.resultCode.equals(Result.CODE_SUCCESS)) {
			MyData thisData = result.data;
			if (isRefresh) {
				relaSetTop.setVisibility(View.GONE);
				if(thisData.size()==0){
					tvEmpty.setVisibility(View.VISIBLE);
				}else {
					tvEmpty.setVisibility(View.GONE);
				}
				myList.clear();
				myList.addAll(thisData);
				recruitmentAdapter.setDataList(myList);
				recruitmentAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			} else {
				// An empty page on load-more only shows a "no more data" toast; the list is left
				// as it was.
				if (thisData.size() == 0){
					Utils.shortToast(context, "没有更多数据了");
					mListView.onRefreshComplete();
				}else {
					myList.addAll(thisData);
					// More than 10 rows means at least a second page is shown, so the back-to-top
					// bar appears.
					if (myList.size() > 10)// 判断是否显示 置顶控件
						relaSetTop.setVisibility(View.VISIBLE);
					recruitmentAdapter.setDataList(myList);
					recruitmentAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
				}
			}
			// Only a first-page load replaces the cache: all stored rows are deleted, then every
			// current row is written, so the cache holds the latest filtered first page.
			if(page==1){
				RecruitmentDao recruitmentDao = new RecruitmentDao(context);
				if(recruitmentDao.getAllCount()!=0){
					recruitmentDao.deleteAll();
				}
				for (MyRow row : myList) {
					String pid = row.getString("recruitmentPid");
					String recruitmentName = row.getString("recruitmentName");
					String createDate = row.getString("startDate");
					String checkNumber = row.getString("checkNumber");
					String wage = row.getString("wage");
					String method = row.getString("setMethod");
					String workProvince = row.getString("workProvince");
					String workCity = row.getString("workCity");
					String workDistrict = row.getString("workDistrict");
					String workProperty = row.getString("workProperty");
					Recruitment recruitment = new Recruitment(pid, recruitmentName, createDate, checkNumber,
							wage, method, workProvince, workCity, workDistrict, workProperty);
					recruitmentDao.add(recruitment);
				}
				System.out.println(">>>>>>>>>> 数据库条数="+recruitmentDao.getAllCount());
			}
		}
	}

	@Override
	public void onClick(View v) {
		onClickView = v;
		imgPoint1 = viewPopup.findViewById(R.id.img1);
		imgPoint2 = viewPopup.findViewById(R.id.img2);
		imgPoint3 = viewPopup.findViewById(R.id.img3);
		imgPoint4 = viewPopup.findViewById(R.id.img4);
		mList = (ListView) viewPopup.findViewById(R.id.popListView);
		adatper = new Adatper(context);
		mList.setAdapter(adatper);
		mList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int index, long id) {
				// Stored as "index,label", for example "2,X" for the third option, which Adatper
				// later parses to mark the checked row.
				String val = index+","+seekStr[index];
				switch (onClickView.getId()) {
				case R.id.relativeDiQu:
					tvDiQu.setText(seekStr[index]);
					PushApplication.getInstance().historySeek.put(10, val);
					break;
				case R.id.relativeType:
					tvLeiBie.setText(seekStr[index]);
					PushApplication.getInstance().historySeek.put(11, val);
					break;
				case R.id.relativeBaoChou:
					tvXinZi.setText(seekStr[index]);
					PushApplication.getInstance().historySeek.put(12, val);
					break;
				case R.id.relativeZhiWei:
					tvZhiWei.setText(seekStr[index]);
					PushApplication.getInstance().historySeek.put(13, val);
					break;
				}
				adatper.notifyDataSetChanged();
				viewPopup.setVisibility(View.GONE);
				code = 0;
				refresh = true;
				// The new choice is already in historySeek, so the reload in onResume picks it up.
				onResume();
			}
		});
		// Hides the first three bar indicators; the one for the opened popup is shown again below.
		imgPoint1.setVisibility(View.GONE);
		imgPoint2.setVisibility(View.GONE);
		imgPoint3.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.relativeDiQu:
			//假如当前显示全国就不根据地区请求
			if (tvDiQu.getText().toString().equals("全国")) {
				Utils.shortToast(context, "全国状态下,没有区选项");
				viewPopup.setVisibility(View.GONE);
				code = 0;
				break;
			}
			viewPopup.setVisibility(View.VISIBLE);
			if (code == 10) {
				viewPopup.setVisibility(View.GONE);
				code = 0;
			} else {
				code = 10;
				// When the city id at key 1's [3] is "1", the list is emptied; otherwise districts
				// load asynchronously and arrive through handler message 3.
				if(!historySeek.get(1).split(",")[3].equals("1"))
					loadCitys();
				else seekStr=new String[0];
				imgPoint1.setVisibility(View.VISIBLE);
			}
			popview_zw.setVisibility(View.GONE);
			popview_zw.setTag(1);
			break;
		case R.id.relativeType:
			viewPopup.setVisibility(View.VISIBLE);
			if (code == 11) {
				viewPopup.setVisibility(View.GONE);
				code = 0;
			} else {
				code = 11;
				seekStr = PushApplication.getInstance().type;
				adatper.notifyDataSetChanged();
				imgPoint2.setVisibility(View.VISIBLE);
			}
			popview_zw.setVisibility(View.GONE);
			popview_zw.setTag(1);
			break;
		case R.id.relativeBaoChou:
			viewPopup.setVisibility(View.VISIBLE);
			if (code == 12) {
				viewPopup.setVisibility(View.GONE);
				code = 0;
			} else {
				code = 12;
				seekStr = PushApplication.getInstance().baoChou;
				adatper.notifyDataSetChanged();
				imgPoint3.setVisibility(View.VISIBLE);
			}
			popview_zw.setVisibility(View.GONE);
			popview_zw.setTag(1);
			break;
		case R.id.relativeZhiWei:
			// Toggles on the tag: 1 opens the job-category popup, 2 closes it. The single-choice
			// popup is always closed here.
			int tag = (Integer) popview_zw.getTag();
			if (tag == 1) {
				popview_zw.setVisibility(View.VISIBLE);
				popview_zw.setTag(2);
			} else if (tag == 2) {
				popview_zw.setVisibility(View.GONE);
				popview_zw.setTag(1);
			}
			viewPopup.setVisibility(View.GONE);
			code = 0;
			break;
		}
	}



	/**
	 * Asks CityUtils for the districts of the stored city id; the result comes back through
	 * handler as message 3.
	 */
	private void loadCitys() {
		CityUtils utils = new CityUtils(context, handler);
		String[] strs = PushApplication.getInstance().historySeek.get(1).split(",");
		String cityName = strs[2];
		String cityId = strs[3];
		utils.initDistricts(cityId);
	}

	/**
	 * Message 3 carries an ArrayList of MyRegion. Its names are copied into the app-wide qu array,
	 * and the popup shows them only if the district popup is still open (code 10), so a late reply
	 * does not overwrite another popup's options.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
				case 3:
					@SuppressWarnings("unchecked")
					ArrayList<MyRegion> citys = (ArrayList<MyRegion>) msg.obj;
					PushApplication.getInstance().qu = new String[citys.size()];
					int i=0;
					for (MyRegion region : citys) {
						PushApplication.getInstance().qu[i]=region.getName();
						i++;
					}
					if (code == 10) {
						seekStr=PushApplication.getInstance().qu;
						adatper.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}
	};


	/**
	 * Lists seekStr and marks as checked the row whose index is stored under historySeek key code.
	 * This works because the item handler writes key 10, 11 or 12 for the same bar whose code is
	 * 10, 11 or 12.
	 */
	class Adatper extends BaseAdapter {
		private LayoutInflater inflater;

		public Adatper(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null options array shows an empty list instead of failing.
			return seekStr != null ? seekStr.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return seekStr != null ? seekStr[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			// Each row is inflated fresh, so both the checked and unchecked backgrounds must be
			// set.
			View view1 = inflater.inflate(R.layout.item_search_detail, null);
			TextView tv = (TextView) view1.findViewById(R.id.name);
			ImageView img = (ImageView) view1.findViewById(R.id.imgCheck);
			tv.setText(seekStr[index]);
			// For example, a value of "3,X" under key 11 checks the fourth row of the type popup.
			int hisIndex = Integer.valueOf(PushApplication.getInstance().historySeek.get(code).split(",")[0]);
			if (index == hisIndex) {
				img.setBackgroundResource(R.drawable.check_yes);
			} else {
				img.setBackgroundResource(R.drawable.check_no);
			}
			return view1;
		}

	}

	@Override
	public View getPinnedHeader() {
		// Uses the same layout as the group rows so the pinned header looks like a group title.
		ViewGroup headerView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.group, null);
		headerView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		// The header text follows the first visible group as the list scrolls.
		String group = (String) expandableAdapter.getGroup(firstVisibleGroupPos);
		TextView textView = (TextView) headerView.findViewById(R.id.group);
		textView.setText(group);
	}

	// Gives up the touch event only when the list is scrolled to its very top
	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		// A first child at or below the top edge means the list is at its very top.
		if (expandableListView.getFirstVisiblePosition() == 0) {
			View view = expandableListView.getChildAt(0);
			if (view != null) {
				return view.getTop() >= 0;
			}
		}
		return false;
	}

	/**
	 * Group titles and per-group category names come from LoadZhiWei; onChildClick and the adapter
	 * index into them by group and child position.
	 */
	void initData() {
		LoadZhiWei load = new LoadZhiWei();
		groupList = load.initGroupList();
		childList = load.initChildList();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
		// Stored as "group,child,name", the format read at [2] for the label and at [0] and [1] by
		// getChildView.
		String name=childList.get(groupPosition).get(childPosition);
		String val=groupPosition+","+childPosition+","+name;
		tvZhiWei.setText(name);
		PushApplication.getInstance().historySeek.put(13, val);
		expandableAdapter.notifyDataSetChanged();
		popview_zw.setTag(1);
		popview_zw.setVisibility(View.GONE);
		refresh = true;
		onResume();
		// The selection is saved and a reload has started; returning false leaves the click to the
		// list's default handling.
		return false;
	}

	/**
	 * Shows groupList as headers and childList entries as rows, marking the child stored in key 13
	 * as checked.
	 */
	class MyexpandableListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;

		public MyexpandableListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are the positions themselves, so they stay the same only while the lists keep
			// their order.
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			GroupHolder groupHolder = null;
			// Group views are recycled through a GroupHolder tag to avoid repeated lookups.
			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = inflater.inflate(R.layout.group, null);
				groupHolder.textView = (TextView) convertView
						.findViewById(R.id.group);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			groupHolder.textView.setText(groupList.get(groupPosition));
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			// Child rows are never recycled, so a fresh row keeps its default background unless it
			// matches the stored group and child indexes.
			View view = inflater.inflate(R.layout.item_search_zhiwei_detail, null);
			TextView tvName = (TextView) view.findViewById(R.id.name);
			ImageView img = (ImageView) view.findViewById(R.id.imgCheck);
			tvName.setText(childList.get(groupPosition).get(childPosition));
			String[] indexs=PushApplication.getInstance().historySeek.get(13).split(",");
			if (groupPosition == Integer.valueOf(indexs[0]) &&
					childPosition == Integer.valueOf(indexs[1])) {
				img.setBackgroundResource(R.drawable.check_yes);
			}
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Holds the title view of a recycled group row.
	 */
	class GroupHolder {
		TextView textView;
	}
}
