/*
 * onActivityCreated wires the views and sends four list requests once. onResume and
 * onHiddenChanged call refreshUser, which updates the personal section and requests the counters
 * again. Every response arrives in onPostExecute, keyed by the action name. There, data fills the
 * shared MyData lists in place, notifies their adapters and sizes the views with fitHeight, or
 * builds the seckill pages. Entry clicks go through onClick, which asks for a login where it is
 * needed.
 */
package com.mivara.struggleboys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.autoscrollviewpager.AutoScrollViewPager;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.MyAsyncTask;
import com.mivara.struggleboys.tab_1.ActivityDetailJoin;
import com.mivara.struggleboys.tab_1.ActivityJobBibleList;
import com.mivara.struggleboys.tab_1.ActivityMyAskRecord;
import com.mivara.struggleboys.tab_1.ActivityMyResume;
import com.mivara.struggleboys.tab_1.ActivityMyWatchlist;
import com.mivara.struggleboys.tab_1.ActivityPersonnelLetter;
import com.mivara.struggleboys.tab_1.ActivitySeckillList;
import com.mivara.struggleboys.tab_1.AdapterCompany;
import com.mivara.struggleboys.tab_1.AdapterHuoDong;
import com.mivara.struggleboys.tab_1.AdapterZhiWei;
import com.mivara.struggleboys.tab_1.AdvertActivity;
import com.mivara.struggleboys.tab_5.company.CompanyInfoActivity;
import com.mivara.struggleboys.tab_5.company.PositiondetailsActivity;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.TimerUtil;
import com.mivara.struggleboys.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：轮播广告、个人入口、求职宝典/秒杀、秒杀预告、最新活动、推荐职位、推荐企业
 */
public class TopFragment extends BaseFragment implements View.OnClickListener {

	// 轮播广告的文字和底色
	private static final String[] BANNERS = { "名企直招，每天都有新职位", "秒杀职位，面试就有津贴", "求职宝典，教你找到好工作" };
	/**
	 * Background colors paired with BANNERS by index; this array must be at least as long as
	 * BANNERS.
	 */
	private static final int[] BANNER_COLORS = { 0xFFE3F2FD, 0xFFFFF3E0, 0xFFE8F5E9 };

	private View rootView;
	private View lineGeRen;
	private TextView tvCount, tvLetter;
	private ViewPager secKillViewPager;
	private ListView listViewHD, listViewZhiWei;
	private GridView gridViewCompany;
	/**
	 * These lists are handed to the adapters once and refilled in place, so the fields must keep
	 * the same objects.
	 */
	private MyData huoDongList = new MyData();
	private MyData zhiWeiList = new MyData();
	private MyData companyList = new MyData();
	private AdapterHuoDong adapterHuoDong;
	private AdapterZhiWei adapterZhiWei;
	private AdapterCompany adapterCompany;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_top, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
		// 列表只在创建时加载一次
		String user = userParam();
		// Logged out, the query is "?page=1&pageSize=3"; logged in, userParam appends
		// "&userPid=…&userType=…".
		new MyAsyncTask(mActivity, "findMSRecruitment", false).execute("?page=1&pageSize=3" + user);
		new MyAsyncTask(mActivity, "findInformationList", false).execute("?informationType=2&page=1&pageSize=3");
		new MyAsyncTask(mActivity, "findRecommendRecruitment", false).execute("?page=1&pageSize=5" + user);
		new MyAsyncTask(mActivity, "findRecommendCompany", false).execute("?page=1&pageSize=6");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, because the login state may have changed in another
		// activity.
		refreshUser();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes only when the fragment becomes visible and mActivity is set.
		if (!hidden && mActivity != null) {
			refreshUser();
		}
	}

	private void findViews() {
		lineGeRen = rootView.findViewById(R.id.LineGeRen);
		tvCount = (TextView) rootView.findViewById(R.id.tv_message1);
		tvLetter = (TextView) rootView.findViewById(R.id.tv_message2);
		// Each of these ids must exist in fragment_top, or findViewById returns null here.
		int[] clicks = { R.id.myResume, R.id.myAskRecord, R.id.myPersonnelLetter, R.id.myWarchList,
				R.id.baoDian, R.id.miaoSha };
		for (int id : clicks) {
			rootView.findViewById(id).setOnClickListener(this);
		}

		// 轮播广告，点开广告页
		List<View> banners = new ArrayList<View>();
		for (int i = 0; i < BANNERS.length; i++) {
			TextView tv = new TextView(mActivity);
			tv.setText(BANNERS[i]);
			tv.setTextSize(18);
			tv.setTextColor(0xFF333333);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundColor(BANNER_COLORS[i]);
			// Each listener captures its own banner text, and the "index" extra carries that text,
			// not a number.
			final String banner = BANNERS[i];
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, AdvertActivity.class);
					intent.putExtra("index", banner);
					startActivity(intent);
				}
			});
			banners.add(tv);
		}
		AutoScrollViewPager viewPager = (AutoScrollViewPager) rootView.findViewById(R.id.view_pager);
		viewPager.setAdapter(new ViewsAdapter(banners));
		viewPager.setInterval(3000);
		viewPager.setCycle(true);
		viewPager.setStopScrollWhenTouch(true);
		viewPager.setBorderAnimation(false);
		viewPager.startAutoScroll();

		secKillViewPager = (ViewPager) rootView.findViewById(R.id.secKillViewPager);

		// 最新活动
		listViewHD = (ListView) rootView.findViewById(R.id.listViewHD);
		adapterHuoDong = new AdapterHuoDong(mActivity, huoDongList);
		listViewHD.setAdapter(adapterHuoDong);
		listViewHD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, ActivityDetailJoin.class);
				intent.putExtra("pid", huoDongList.get(position).getString("id"));
				// '2' is a char literal, so the extra is stored as a char and must be read with
				// getCharExtra.
				intent.putExtra("type", '2');
				startActivity(intent);
			}
		});

		// 推荐职位
		listViewZhiWei = (ListView) rootView.findViewById(R.id.listViewZhiWei);
		adapterZhiWei = new AdapterZhiWei(mActivity, zhiWeiList);
		listViewZhiWei.setAdapter(adapterZhiWei);
		listViewZhiWei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openRecruitment(zhiWeiList.get(position).getString("recruitmentPid"));
			}
		});

		// 推荐企业
		gridViewCompany = (GridView) rootView.findViewById(R.id.gridViewCompany);
		adapterCompany = new AdapterCompany(mActivity, companyList);
		gridViewCompany.setAdapter(adapterCompany);
		gridViewCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, CompanyInfoActivity.class);
				intent.putExtra("companyPid", companyList.get(position).getString("companyPid"));
				startActivity(intent);
			}
		});
	}

	/** 登录状态可能变了：个人入口只给个人和游客看，刷新首页统计和人事来信未读数 */
	private void refreshUser() {
		UserInfoVo user = UserInfoVo.getInstance(mActivity);
		// Hidden only for a logged-in user of type "1"; guests and every other type see it.
		lineGeRen.setVisibility("1".equals(user.type) && user.isLogged ? View.GONE : View.VISIBLE);
		// replaceFirst drops the leading '&', giving "?userPid=…&userType=…" when logged in, and
		// just "?" when logged out.
		new MyAsyncTask(mActivity, "findHomeCountInfo", false).execute("?" + userParam().replaceFirst("&", ""));
		if (user.isLogged && !"1".equals(user.type)) {
			new MyAsyncTask(mActivity, "findUnreadInterviewNoticeCount", false).execute("?userId=" + user.userPid);
		} else {
			// Guests and type "1" users have no unread badge, so the badge is hidden instead of
			// being requested.
			tvLetter.setVisibility(View.GONE);
		}
	}

	private String userParam() {
		UserInfoVo user = UserInfoVo.getInstance(mActivity);
		return user.isLogged ? "&userPid=" + user.userPid + "&userType=" + user.type : "";
	}

	/**
	 * Shared by the recommended-position rows and the seckill pages.
	 */
	private void openRecruitment(String recruitmentPid) {
		Intent intent = new Intent(mActivity, PositiondetailsActivity.class);
		intent.putExtra("recruitFlag", true);
		intent.putExtra("recruitmentPid", recruitmentPid);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Class<?> cls = null;
		boolean needLogin = true;
		switch (v.getId()) {
		case R.id.myResume: // 我的简历
			cls = ActivityMyResume.class;
			break;
		case R.id.myAskRecord: // 我的申请
			cls = ActivityMyAskRecord.class;
			break;
		case R.id.myPersonnelLetter: // 人事来信
			cls = ActivityPersonnelLetter.class;
			break;
		case R.id.myWarchList: // 我的关注
			cls = ActivityMyWatchlist.class;
			break;
		case R.id.baoDian: // 求职宝典
			cls = ActivityJobBibleList.class;
			needLogin = false;
			break;
		case R.id.miaoSha: // 秒杀
			cls = ActivitySeckillList.class;
			needLogin = false;
			break;
		}
		// Clicks on any other view leave cls null and do nothing.
		if (cls == null) {
			return;
		}
		if (needLogin && !UserInfoVo.getInstance(mActivity).isLogged) {
			// 登录后 MainActivity 重新显示首页
			mActivity.checkLogin("0");
			return;
		}
		startActivity(new Intent(mActivity, cls));
	}

	@Override
	public void onPostExecute(String action, Result result) {
		super.onPostExecute(action, result);
		// Failed responses are ignored, so each list keeps what it showed before.
		if (!Result.CODE_SUCCESS.equals(result.resultCode)) {
			return;
		}
		if ("findMSRecruitment".equals(action)) {
			showSecKill(result.data);
		} else if ("findInformationList".equals(action)) {
			huoDongList.clear();
			huoDongList.addAll(result.data);
			adapterHuoDong.notifyDataSetChanged();
			fitHeight(listViewHD);
		} else if ("findRecommendRecruitment".equals(action)) {
			zhiWeiList.clear();
			zhiWeiList.addAll(result.data);
			adapterZhiWei.notifyDataSetChanged();
			fitHeight(listViewZhiWei);
		} else if ("findRecommendCompany".equals(action)) {
			companyList.clear();
			companyList.addAll(result.data);
			adapterCompany.notifyDataSetChanged();
			fitHeight(gridViewCompany);
		} else if ("findHomeCountInfo".equals(action)) {
			tvCount.setText("已有" + result.count + "份简历，投递" + result.collectCount + "次，发出"
					+ result.offerCount + "份offer");
		} else if ("findUnreadInterviewNoticeCount".equals(action)) {
			// A missing data1 or a count of "0" hides the badge; any other value is shown as text.
			String count = result.data1 == null ? "" : result.data1.getString("count");
			boolean show = !"".equals(count) && !"0".equals(count);
			tvLetter.setText(count);
			tvLetter.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/** 秒杀预告：每页一个职位和它的倒计时（秒杀结束时间 - 服务器当前时间） */
	private void showSecKill(MyData data) {
		List<View> pages = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		for (final MyRow row : data) {
			View page = inflater.inflate(R.layout.item_seckill, null);
			((TextView) page.findViewById(R.id.tv_name)).setText(row.getString("recruitmentName"));
			((TextView) page.findViewById(R.id.tv_money)).setText(row.getString("wage"));
			((TextView) page.findViewById(R.id.tv_yuan)).setText("0".equals(row.getString("setMethod")) ? "元/天" : "元/月");
			// Both times come from the same row, so the countdown follows the server's clock, not
			// the device's.
			long seconds = Utils.getLongSeconds(row.getString("msEndDate"))
					- Utils.getLongSeconds(row.getString("serviceDate"));
			// 已结束的显示 00:00:00
			TimerUtil timer = new TimerUtil(mActivity, Math.max(1, seconds));
			timer.setTextView((TextView) page.findViewById(R.id.tvHour),
					(TextView) page.findViewById(R.id.tvMinute), (TextView) page.findViewById(R.id.tvSecond));
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openRecruitment(row.getString("recruitmentPid"));
				}
			});
			pages.add(page);
		}
		secKillViewPager.setAdapter(new ViewsAdapter(pages));
		// With no items the pager is hidden, so no empty strip is left.
		secKillViewPager.setVisibility(pages.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** 列表放在 ScrollView 里，按内容撑开高度 */
	private void fitHeight(AbsListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// A grid that has not resolved its column count reports a value below 1, which max treats
		// as one column.
		int columns = listView instanceof GridView ? Math.max(1, ((GridView) listView).getNumColumns()) : 1;
		int height = 0;
		// Only the first item of each row is measured, assuming items in a row share a height.
		// Example: 6 companies in 3 columns measure items 0 and 3, giving two rows.
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(Utils.getScreenWidth(mActivity) / columns,
					View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		if (listView instanceof ListView) {
			// n rows have n-1 dividers: 5 positions with 2-pixel dividers add 8. Grid spacing is
			// not added.
			height += ((ListView) listView).getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// A fixed height lets the enclosing scroll view show every row without the list scrolling
		// itself.
		params.height = height;
		listView.setLayoutParams(params);
	}

	/** 一组现成的页面 */
	private static class ViewsAdapter extends PagerAdapter {
		/**
		 * Pages are ready-made views, so instantiateItem adds the same instance each time, and
		 * destroyItem must remove it before it is added again.
		 */
		private List<View> views;

		ViewsAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the page view itself as the key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
