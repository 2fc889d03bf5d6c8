/*
 * Shows the resume list returned by the findResumeList request, lets the user narrow it with four
 * filter tabs, and pages through it. onCreate turns the intent extras into a base query string.
 * initializeViews wires the tabs, the pull-to-refresh list and a popup option list, and
 * onPostExecute takes each response, using flag to decide whether to replace or append rows.
 * Tapping a tab opens the popup with that tab's options; picking one records it in map, saveIndex
 * and the application's historySeek, rebuilds the query from every stored filter and reloads. code
 * links the open tab to its historySeek key, which the popup adapter reads to tick the chosen row.
 */
package com.mivara.struggleboys.tab_5.company;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.PushApplication;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.ComOfferAdapter;
import com.mivara.struggleboys.englishresume.ActivityLookEnglishResume;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_5.myabout.ActivityLookResume;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *简历搜索结果页
 *
 */
public class SearchResumeResults extends BaseBizActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

	private PullToRefreshListView mPullRefreshListView;
	private View viewPopup;
	/**
	 * Holds the result rows; onPostExecute replaces or appends its data and onItemClick reads rows
	 * back by position.
	 */
	private ComOfferAdapter adapter;
	private ListView mList;
	private TextView tvEdu,tvHwage,tvAge,tvSex,tv_edu,tv_hwage, tv_age, tv_sex;
	private RelativeLayout relativeEdu,relativeHwage,relativeAge,relativeSex;
	/**
	 * Selected label per filter key (degree, salary, age, sex). Earlier choices stay in it, so
	 * each new pick rebuilds the query from all filters chosen so far.
	 */
	Map<String,String> map=new HashMap<String, String>();
	/**
	 * Row indices for degree and salary, which are sent as index,label; degree is stored as the
	 * row index minus one, salary as the row index itself.
	 */
	Map<String,String> saveIndex=new HashMap<String, String>();
	/**
	 * Read later by the popup's item listener to know which filter the picked option belongs to.
	 */
	private View onClickView;//当前点击的控件
	private Adatper sAdatper;
	/**
	 * Page last requested; load more raises it before sending, and onPostExecute lowers it again
	 * when that page fails or comes back empty.
	 */
	private int page = 1;
	private String state = "0";
	private int pageSize = 10;
	private View imgPoint1, imgPoint2, imgPoint3, imgPoint4;
	/**
	 * Kind of pending request: 1 for first load or filter change, 2 for pull-down refresh, 3 for
	 * load more. onPostExecute replaces rows for 1 and 2 and appends for 3.
	 */
	private byte flag = 1;
	/**
	 * Base query built once in onCreate from the intent extras; filter parameters go into
	 * UpDownParams, not into this string.
	 */
	private String endingParams;
	private String searchKeyWord;
	private String userPid;
	private PushApplication application;
	/**
	 * 0 when no popup is open, otherwise the open tab's historySeek key: 10 education, 11 salary,
	 * 12 age, 8 sex. Tapping the same tab again closes the popup.
	 */
	private int code = 0;
	/**
	 * Options shown in the popup list, replaced by the tapped tab's array from PushApplication.
	 */
	private String[] seekStr = null;
	
	/**
	 * Base query plus the current filter parameters; both pull directions append page and pageSize
	 * to it, so paging keeps the filters.
	 */
	private String UpDownParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_results);
		userPid = UserInfoVo.getUserInfo().userPid;

		initializeViews();
		searchKeyWord = getIntent().getStringExtra("keyWord");
		String city = getIntent().getStringExtra("city"); // 意向城市
		String industryCategory = getIntent().getStringExtra("industryCategory"); // 意向行业
		String updateDate = getIntent().getStringExtra("updateDate"); // 更新时间
		String resumeType = getIntent().getStringExtra("resumeType"); // 简历类型
		String positionType = getIntent().getStringExtra("positionType"); // 职位性质
		// city is always appended and the other extras only when non-empty; e.g. city c and
		// keyWord k give ?city=c&search=k.
		endingParams = "?city=" + city;
		if(!TextUtils.isEmpty(industryCategory)) {
			endingParams += "&industryCategory=" + industryCategory;
		}
		if(!TextUtils.isEmpty(updateDate)) {
			endingParams += "&updateDate=" + updateDate;
		}
		if(!TextUtils.isEmpty(resumeType)) {
			endingParams += "&resumeType=" + resumeType;
		}
		if(!TextUtils.isEmpty(positionType)) {
			endingParams += "&positionType=" + positionType;
		}
		if(!TextUtils.isEmpty(searchKeyWord)) {
			endingParams += "&search=" + searchKeyWord;
		}
		// Until a filter is picked, the paging query is just the base query.
		UpDownParams = endingParams;

		// The first load runs with flag still 1, so its response replaces the adapter's data.
		new MyAsyncTask(this, "findResumeList").execute(UpDownParams + "&page=" + page
				+ "&pageSize=" + pageSize);
	}

	private void initializeViews() {
		viewPopup=findViewById(R.id.recruit_list_popu);
		imgPoint1 = viewPopup.findViewById(R.id.img1);
		imgPoint2 = viewPopup.findViewById(R.id.img2);
		imgPoint3 = viewPopup.findViewById(R.id.img3);
		imgPoint4 = viewPopup.findViewById(R.id.img4);
		// Tapping the popup background closes it and resets all four tabs to the unselected look;
		// code returns to 0 so the next tab tap opens a popup instead of toggling one.
		viewPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(viewPopup.getVisibility()==View.VISIBLE){
					tv_edu.setTextColor(getResources().getColor(R.color.blue));
					tv_hwage.setTextColor(getResources().getColor(R.color.blue));
					tv_age.setTextColor(getResources().getColor(R.color.blue));
					tv_sex.setTextColor(getResources().getColor(R.color.blue));
					tvEdu.setTextColor(getResources().getColor(R.color.blue));
					tvHwage.setTextColor(getResources().getColor(R.color.blue));
					tvAge.setTextColor(getResources().getColor(R.color.blue));
					tvSex.setTextColor(getResources().getColor(R.color.blue));
					relativeEdu.setBackgroundResource(R.drawable.selector_radiobtn_unselect_l);
					relativeHwage.setBackgroundResource(R.drawable.selector_radiobtn_unselect_m);
					relativeAge.setBackgroundResource(R.drawable.selector_radiobtn_unselect_m);
					relativeSex.setBackgroundResource(R.drawable.selector_radiobtn_unselect_r);
					viewPopup.setVisibility(View.GONE);
					code=0;
				}
			}
		});
		((TextView)findViewById(R.id.title_middle_text)).setText("搜索结果");
		findViewById(R.id.title_left_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		relativeEdu = (RelativeLayout) findViewById(R.id.relativeEdu);
		relativeHwage = (RelativeLayout) findViewById(R.id.relativeHwage);
		relativeAge = (RelativeLayout) findViewById(R.id.relativeAge);
		relativeSex = (RelativeLayout) findViewById(R.id.relativeSex);
		tvEdu = (TextView) findViewById(R.id.tvEdu);
		tvHwage = (TextView) findViewById(R.id.tvHwage);
		tvAge = (TextView) findViewById(R.id.tvAge);
		tvSex = (TextView) findViewById(R.id.tvSex);
		tv_edu = (TextView) findViewById(R.id.tv_edu);
		tv_hwage = (TextView) findViewById(R.id.tv_hwage);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_sex = (TextView) findViewById(R.id.tv_sex);

		relativeEdu.setOnClickListener(this);
		relativeHwage.setOnClickListener(this);
		relativeAge.setOnClickListener(this);
		relativeSex.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		int heigh = Utils.getScreenHeight(this);
		mPullRefreshListView.setMinimumHeight(heigh);
		mPullRefreshListView.setOnItemClickListener(this);

		// BOTH enables pull-down refresh and pull-up load more, handled by the two callbacks
		// below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ComOfferAdapter(SearchResumeResults.this, R.layout.item_offer_info, new MyData());
		mPullRefreshListView.setAdapter(adapter);
		adapter.setState(5);
		//初始化PullToRefreshListView的监听方法
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) //刷新操作
					{
						// Refresh restarts at page 1 and, with flag 2, replaces the rows.
						flag = 2;
						page = 1;
						String params = UpDownParams + "&page=" + page
								+ "&pageSize=" + pageSize ;
						Log.i("111","state="+state);
						new MyAsyncTask(SearchResumeResults.this, "findResumeList", false)
								.execute(params);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) //加载更多
					{
						// Load more asks for the next page; with flag 3 the rows are appended, and
						// page steps back if nothing new arrives.
						flag = 3;
						page = page + 1;
						String params = UpDownParams + "&page=" + page
								+ "&pageSize=" + pageSize ;
						Log.i("111","state="+state);
						new MyAsyncTask(SearchResumeResults.this, "findResumeList", false)
								.execute(params);
					}
				});
		// The popup list shows seekStr through Adatper; its item listener is set in onClick each
		// time a tab is tapped.
		mList=(ListView)viewPopup.findViewById(R.id.popListView);
		sAdatper=new Adatper(SearchResumeResults.this);
		mList.setAdapter(sAdatper);
	}

	/**
	 * Handles the findResumeList response; other actions only reach the super call and the final
	 * onRefreshComplete.
	 */
	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);

		if (Result.CODE_SUCCESS.equals(result.resultCode)) {
			if ("findResumeList".equals(action)) {
				// The empty view is attached only once a successful list response has arrived.
				View empty = findViewById(R.id.empty);
				mPullRefreshListView.setEmptyView(empty);
				if (flag == 1) {
					adapter.setData(result.data);
				} else if (flag == 2) {
					adapter.setData(result.data);
				} else if (flag == 3) {
					// A load more whose data prints as [] means there are no more pages. page is
					// restored so the next pull asks for the same page again; e.g. page 3 returns
					// [] and page goes back to 2.
					if ("[]".equals(result.data.toString())) {
						page--;
						Utils.shortToast(SearchResumeResults.this,
								getResources()
										.getString(R.string.tip_no_more));
						mPullRefreshListView.onRefreshComplete();
						// Returns early after stopping the indicator, so the empty result is not
						// appended.
						return;
					}
					adapter.addData(result.data);
				}
			}
		} else if ("findResumeList".equals(action) && flag == 3) {
			page--;
		}
		// Stops the pull-to-refresh indicator for every other outcome.
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * Opens the tapped resume. position is reduced by one to index the adapter data. A resumeType
	 * of 0, or an empty one, opens ActivityLookResume and any other value opens
	 * ActivityLookEnglishResume; each gets the row's pid as resumeId and flag false.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		if(!TextUtils.isEmpty(adapter.getData().get(position-1).getString("resumeType"))) {
			if(adapter.getData().get(position-1).getString("resumeType").equals("0")){
				intent = new Intent(SearchResumeResults.this, ActivityLookResume.class);
			}else{
				intent = new Intent(SearchResumeResults.this, ActivityLookEnglishResume.class);
			}
			intent.putExtra("resumeId", adapter.getData().get(position-1).getString("pid"));
			intent.putExtra("flag", false);
		}else {
			intent = new Intent(SearchResumeResults.this, ActivityLookResume.class);
			intent.putExtra("resumeId", adapter.getData().get(position-1).getString("pid"));
			intent.putExtra("flag", false);
		}
		startActivity(intent);
		// The shared UserInfoVo gets noticeAfterTag 3 and source 1 once the viewer has been
		// started.
		UserInfoVo.getUserInfo().noticeAfterTag = 3;
		UserInfoVo.getUserInfo().source = 1;
	}
	/**
	 * Handles taps on the four filter tabs and also installs the popup list's item listener, which
	 * later rebuilds the query from the picked option.
	 */
	@Override
	public void onClick(View v) {
		this.onClickView=v;
		// The listener is replaced on every tab tap; it reads onClickView and seekStr as they are
		// when the option is picked.
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index,
									long id) {
				// val is stored in historySeek as index,label; Adatper reads its first field to
				// tick the chosen row.
				String val=index+","+seekStr[index];
				String getMP="";
				// entrySet is a live view of map, so the put done below is already included when
				// the loop runs.
				Set<java.util.Map.Entry<String, String>> set=map.entrySet();
				switch (onClickView.getId()) {
					case R.id.relativeEdu:
						tvEdu.setText(seekStr[index]);
						// Key 10 matches code for this tab, so the tick follows this choice the
						// next time the popup opens.
						PushApplication.getInstance().historySeek.put(10,val);
						map.put("degree", seekStr[index]);
						// Degree is sent with the row index minus one: picking row 3 labelled X
						// gives &degree=2,X.
						saveIndex.put("degree", ""+(index-1));
						// Each stored filter becomes one parameter. Entries labelled 不限 are
						// skipped, 男 is sent as =0 and 女 as =1, degree and salary send
						// index,label, and any other key sends its label alone.
						for(java.util.Iterator<java.util.Map.Entry<String, String>>
								iter=set.iterator();
								iter.hasNext();){
							java.util.Map.Entry<String, String> entry=iter.next();
							String key=entry.getKey();
							String value=entry.getValue();
							System.out.println(key+" :"+value);
							if(!value.equals("不限")) {
								if(value.equals("男")) {
									getMP += "&" + key + "=0";
								}else if(value.equals("女")) {
									getMP += "&" + key + "=1";
								}else {
									if(key.equals("degree")) {
										getMP += "&" + key + "=" + (index-1) + "," + value;
									}else if(key.equals("salary")) {
										getMP +="&"+key+"="+saveIndex.get("salary")+","+value;
									}else {
										getMP += "&" + key + "=" + value;
									}
									Log.i("111","111="+getMP);
								}
							}

						}
						// flag 1 makes the response replace the list, and UpDownParams keeps the
						// filters for later refreshes and loads.
						flag = 1;
						UpDownParams = endingParams + getMP;
						Log.i("111","UpDownParams="+UpDownParams);
						new MyAsyncTask(SearchResumeResults.this, "findResumeList").execute(
								UpDownParams);
						break;
					case R.id.relativeHwage:
						tvHwage.setText(seekStr[index]);
						PushApplication.getInstance().historySeek.put(11,val);
						map.put("salary", seekStr[index]);
						// Salary keeps the row index itself: row 2 labelled Y gives &salary=2,Y.
						saveIndex.put("salary", ""+index);
						for(java.util.Iterator<java.util.Map.Entry<String, String>>
								iter=set.iterator();
								iter.hasNext();){
							java.util.Map.Entry<String, String> entry=iter.next();
							String key=entry.getKey();
							String value=entry.getValue();
							System.out.println(key+" :"+value);
							if(!value.equals("不限")) {
								if(value.equals("男")) {
									getMP += "&" + key + "=0";
								}else if(value.equals("女")) {
									getMP += "&" + key + "=1";
								}else {
									if(key.equals("degree")) {
										// The degree index comes from saveIndex, set the last time
										// a degree was picked.
										getMP +="&"+key+"="+saveIndex.get("degree")+","+value;
										Log.i("111","saveIndex="+getMP);
									}else  if(key.equals("salary")) {
										getMP += "&" + key + "=" + index + "," + value;
									}else {
										getMP += "&" + key + "=" + value;
									}
									Log.i("111","222="+getMP);
								}
							}

						}
						flag = 1;
						UpDownParams = endingParams + getMP;
						Log.i("111","UpDownParams="+UpDownParams);
						new MyAsyncTask(SearchResumeResults.this, "findResumeList").execute(
								UpDownParams);
						break;
					case R.id.relativeAge:
						tvAge.setText(seekStr[index]);
						PushApplication.getInstance().historySeek.put(12,val);
						// Age has no saveIndex entry, so it is sent as its label alone.
						map.put("age", seekStr[index]);
						for(java.util.Iterator<java.util.Map.Entry<String, String>>
								iter=set.iterator();
								iter.hasNext();){
							java.util.Map.Entry<String, String> entry=iter.next();
							String key=entry.getKey();
							String value=entry.getValue();
							System.out.println(key+" :"+value);
							if(!value.equals("不限")) {
								if(value.equals("男")) {
									getMP += "&" + key + "=0";
								}else if(value.equals("女")) {
									getMP += "&" + key + "=1";
								}else {
									if(key.equals("degree")) {
										getMP +="&"+key+"="+saveIndex.get("degree")+","+value;
									}else  if(key.equals("salary")) {
										getMP += "&" + key + "=" + saveIndex.get("salary") + "," + value;
									}else {
										getMP += "&" + key + "=" + value;
									}
									Log.i("111","333="+getMP);
								}
							}

						}
						flag = 1;
						UpDownParams = endingParams + getMP;
						new MyAsyncTask(SearchResumeResults.this, "findResumeList").execute(
								UpDownParams);
						break;
					case R.id.relativeSex:
						tvSex.setText(seekStr[index]);
						PushApplication.getInstance().historySeek.put(8,val);
						// The loop below sends the sex labels 男 and 女 as 0 and 1.
						map.put("sex", seekStr[index]);
						for(java.util.Iterator<java.util.Map.Entry<String, String>>
								iter=set.iterator();
								iter.hasNext();){
							java.util.Map.Entry<String, String> entry=iter.next();
							String key=entry.getKey();
							String value=entry.getValue();
							System.out.println(key+" :"+value);
							if(!value.equals("不限")) {
								if(value.equals("男")) {
									getMP += "&" + key + "=0";
								}else if(value.equals("女")) {
									getMP += "&" + key + "=1";
								}else {
									if(key.equals("degree")) {
										getMP +="&"+key+"="+saveIndex.get("degree")+","+value;
									}else  if(key.equals("salary")) {
										getMP +="&"+key+"="+saveIndex.get("salary")+","+value;
									}else {
										getMP += "&" + key + "=" + value;
									}
									Log.i("111","444="+getMP);
								}
							}

						}
						flag = 1;
						UpDownParams = endingParams + getMP;
						new MyAsyncTask(SearchResumeResults.this, "findResumeList").execute(
								UpDownParams);
						break;
					default:
						break;
				}
				// Every filter change restarts paging at page 1; the popup is then closed and code
				// cleared.
				page = 1;
				sAdatper.notifyDataSetChanged();
				viewPopup.setVisibility(View.GONE);
				code = 0;
			}

		});
		// Each tab shows the popup, turns its own texts white and the others blue, and gives
		// itself the selected background.
		switch (v.getId()) {
			case R.id.relativeEdu:
				viewPopup.setVisibility(View.VISIBLE);
				tv_edu.setTextColor(Color.WHITE);
				tv_hwage.setTextColor(getResources().getColor(R.color.blue));
				tv_age.setTextColor(getResources().getColor(R.color.blue));
				tv_sex.setTextColor(getResources().getColor(R.color.blue));
				tvEdu.setTextColor(Color.WHITE);
				tvHwage.setTextColor(getResources().getColor(R.color.blue));
				tvAge.setTextColor(getResources().getColor(R.color.blue));
				tvSex.setTextColor(getResources().getColor(R.color.blue));
				relativeEdu.setBackgroundResource(R.drawable.selector_radiobtn_select_l);
				relativeHwage.setBackgroundResource(R.drawable.selector_radiobtn_unselect_m);
				relativeAge.setBackgroundResource(R.drawable.selector_radiobtn_unselect_m);
				relativeSex.setBackgroundResource(R.drawable.selector_radiobtn_unselect_r);
				// A second tap on the open tab hides the popup, restores this tab's unselected
				// look and clears code instead of loading options.
				if (code == 10) {
					viewPopup.setVisibility(View.GONE);
					tvEdu.setTextColor(getResources().getColor(R.color.blue));
					tv_edu.setTextColor(getResources().getColor(R.color.blue));
					relativeEdu.setBackgroundResource(R.drawable.selector_radiobtn_unselect_l);
					code = 0;
					break;
				}
				// Opening the tab sets code to its historySeek key and loads its option array, so
				// the adapter's rows and tick are redrawn.
				code=10;
				seekStr=PushApplication.getInstance().xueLi;
				sAdatper.notifyDataSetChanged();
				// Only the pointer image under the active tab is shown.
				imgPoint1.setVisibility(View.VISIBLE);
				imgPoint2.setVisibility(View.GONE);
				imgPoint3.setVisibility(View.GONE);
				imgPoint4.setVisibility(View.GONE);
				break;
			case R.id.relativeHwage:
				viewPopup.setVisibility(View.VISIBLE);
				tv_edu.setTextColor(getResources().getColor(R.color.blue));
				tv_hwage.setTextColor(Color.WHITE);
				tv_age.setTextColor(getResources().getColor(R.color.blue));
				tv_sex.setTextColor(getResources().getColor(R.color.blue));
				tvEdu.setTextColor(getResources().getColor(R.color.blue));
				tvHwage.setTextColor(Color.WHITE);
				tvAge.setTextColor(getResources().getColor(R.color.blue));
				tvSex.setTextColor(getResources().getColor(R.color.blue));
				relativeHwage.setBackgroundResource(R.drawable.selector_radiobtn_select_m);
				relativeEdu.setBackgroundResource(R.drawable.selector_radiobtn_unselect_l);
				relativeAge.setBackgroundResource(R.drawable.selector_radiobtn_unselect_m);
				relativeSex.setBackgroundResource(R.drawable.selector_radiobtn_unselect_r);
				// Same toggle as the education tab, for salary.
				if (code == 11) {
					tv_hwage.setTextColor(getResources().getColor(R.color.blue));
					tvHwage.setTextColor(getResources().getColor(R.color.blue));
					viewPopup.setVisibility(View.GONE);
					relativeHwage.setBackgroundResource(R.drawable.selector_radiobtn_unselect_m);
					code = 0;
					break;
				}
				code=11;
				// Salary uses key 11 and the baoChou array.
				seekStr=PushApplication.getInstance().baoChou;
				sAdatper.notifyDataSetChanged();
				imgPoint2.setVisibility(View.VISIBLE);
				imgPoint1.setVisibility(View.GONE);
				imgPoint3.setVisibility(View.GONE);
				imgPoint4.setVisibility(View.GONE);
				break;
			case R.id.relativeAge:
				viewPopup.setVisibility(View.VISIBLE);
				tv_edu.setTextColor(getResources().getColor(R.color.blue));
				tv_hwage.setTextColor(getResources().getColor(R.color.blue));
				tv_age.setTextColor(Color.WHITE);
				tv_sex.setTextColor(getResources().getColor(R.color.blue));
				tvEdu.setTextColor(getResources().getColor(R.color.blue));
				tvHwage.setTextColor(getResources().getColor(R.color.blue));
				tvAge.setTextColor(Color.WHITE);
				tvSex.setTextColor(getResources().getColor(R.color.blue));
				relativeAge.setBackgroundResource(R.drawable.selector_radiobtn_select_m);
				relativeEdu.setBackgroundResource(R.drawable.selector_radiobtn_unselect_l);
				relativeHwage.setBackgroundResource(R.drawable.selector_radiobtn_unselect_m);
				relativeSex.setBackgroundResource(R.drawable.selector_radiobtn_unselect_r);
				// Same toggle, for age.
				if (code == 12) {
					tvAge.setTextColor(getResources().getColor(R.color.blue));
					tv_age.setTextColor(getResources().getColor(R.color.blue));
					viewPopup.setVisibility(View.GONE);
					relativeAge.setBackgroundResource(R.drawable.selector_radiobtn_unselect_m);
					code = 0;
					break;
				}
				code=12;
				// Age uses key 12 and the ageStr array.
				seekStr=PushApplication.getInstance().ageStr;
				sAdatper.notifyDataSetChanged();
				imgPoint3.setVisibility(View.VISIBLE);
				imgPoint2.setVisibility(View.GONE);
				imgPoint1.setVisibility(View.GONE);
				imgPoint4.setVisibility(View.GONE);
				break;
			case R.id.relativeSex:
				viewPopup.setVisibility(View.VISIBLE);
				tv_edu.setTextColor(getResources().getColor(R.color.blue));
				tv_hwage.setTextColor(getResources().getColor(R.color.blue));
				tv_age.setTextColor(getResources().getColor(R.color.blue));
				tv_sex.setTextColor(Color.WHITE);
				tvEdu.setTextColor(getResources().getColor(R.color.blue));
				tvHwage.setTextColor(getResources().getColor(R.color.blue));
				tvAge.setTextColor(getResources().getColor(R.color.blue));
				tvSex.setTextColor(Color.WHITE);
				relativeSex.setBackgroundResource(R.drawable.selector_radiobtn_select_r);
				relativeEdu.setBackgroundResource(R.drawable.selector_radiobtn_unselect_l);
				relativeHwage.setBackgroundResource(R.drawable.selector_radiobtn_unselect_m);
				relativeAge.setBackgroundResource(R.drawable.selector_radiobtn_unselect_m);
				// Same toggle, for sex.
				if (code == 8) {
					tv_sex.setTextColor(getResources().getColor(R.color.blue));
					tvSex.setTextColor(getResources().getColor(R.color.blue));
					viewPopup.setVisibility(View.GONE);
					relativeSex.setBackgroundResource(R.drawable.selector_radiobtn_unselect_r);
					code = 0;
					break;
				}
				code=8;
				// Sex uses key 8 and the xingBie array.
				seekStr=PushApplication.getInstance().xingBie;
				sAdatper.notifyDataSetChanged();
				imgPoint4.setVisibility(View.VISIBLE);
				imgPoint2.setVisibility(View.GONE);
				imgPoint3.setVisibility(View.GONE);
				imgPoint1.setVisibility(View.GONE);
				break;
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On destroy, keys 1 to 14 of the shared historySeek are reset to fixed values, so the
		// ticks recorded here (keys 8, 10, 11, 12) do not carry into the next search. Each value
		// begins with a row index as its first field.
		application=PushApplication.getInstance();
		application.historySeek.put(1, "1,0,西安市,610100");
		application.historySeek.put(2, "0,不限");
		application.historySeek.put(3, "0,不限");
		application.historySeek.put(4, "0,不限");
		application.historySeek.put(5, "0,不限");
		application.historySeek.put(6, "0,不限");
		application.historySeek.put(7, "0,0,不限");
		application.historySeek.put(8, "0,不限");
		application.historySeek.put(9, "0,不限");
		application.historySeek.put(10, "0,西安市");
		application.historySeek.put(11, "0,不限");
		application.historySeek.put(12, "0,不限");
		application.historySeek.put(13, "0,0,不限");
		application.historySeek.put(14, "0,0,不限");
	}
	/**
	 *适配器
	 *
	 */
	class Adatper extends BaseAdapter {
		private LayoutInflater inflater;
		public Adatper(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// With no tab opened yet, seekStr is null and the popup list stays empty.
			return seekStr!=null?seekStr.length:0;
		}

		@Override
		public Object getItem(int position) {
			return seekStr!=null?seekStr[position]:null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View arg1, ViewGroup arg2) {
			// A new row is inflated on each call; the recycled view passed in is not reused.
			View view =inflater.inflate(R.layout.item_search_detail,null);
			TextView tv=(TextView)view.findViewById(R.id.name);
			ImageView img=(ImageView)view.findViewById(R.id.imgCheck);
			tv.setText(seekStr[index]);
			// The first comma field of the historySeek entry for the open tab's key is the
			// selected row; e.g. 2,Y ticks row 2. There must be an entry for code whose first
			// field is a whole number, or Integer.valueOf throws.
			int hisIndex=Integer.valueOf(PushApplication.getInstance().historySeek.get(code).split(",")[0]);
			if(index==hisIndex)
				img.setBackgroundResource(R.drawable.check_yes);
			else
				img.setBackgroundResource(R.drawable.check_no);
			return view;
		}
	}
}
