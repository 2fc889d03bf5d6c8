package com.mivara.struggleboys.findwork;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Test;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.db.Recruitment;
import com.mivara.struggleboys.db.RecruitmentDao;
import com.mivara.struggleboys.tab_5.company.PositiondetailsActivity;

/** The 职位 tab lists postings, with its quick filters, refresh and load more, page 1 kept for offline use. */
public class BrowseJobsTest extends FindWorkTest {

	@Test
	public void guestBrowsesFiltersLoadsMoreAndOpensAJob() throws Exception {
		String c = company("13905000001", "五号软件");
		publish(c, "五号Java开发", "全职", "6000", "雁塔区");
		String promo = publish(c, "五号周末促销", "1,3,促销", "兼职", "3000", "碑林区");
		MainActivity main = startApp();
		Fragment recruit = tab(main, R.id.index_recruit);
		View root = recruit.getView();
		PullToRefreshListView list = (PullToRefreshListView) root.findViewById(R.id.listView);
		ListView rows = list.getRefreshableView();
		waitForRow(rows, "五号周末促销");
		waitForRow(rows, "五号Java开发");

		// page 1 is kept for offline use
		boolean cached = false;
		for (Recruitment r : new RecruitmentDao(main).queryAll()) {
			cached |= "五号Java开发".equals(r.getRecruitmentName());
		}
		assertTrue(cached);

		// quick filter 类别: 兼职
		ListView pop = (ListView) root.findViewById(R.id.popListView);
		root.findViewById(R.id.relativeType).performClick();
		pick(pop, "兼职");
		assertEquals("兼职", ((TextView) root.findViewById(R.id.tvLeiBie)).getText().toString());
		waitForGone(rows, "五号Java开发");
		waitForRow(rows, "五号周末促销");

		// quick filter 职位: a category of the expandable list
		root.findViewById(R.id.relativeType).performClick();
		pick(pop, "不限");
		root.findViewById(R.id.relativeZhiWei).performClick();
		category(root, 7, 0);
		assertEquals("软件工程师", ((TextView) root.findViewById(R.id.tvZhiWei)).getText().toString());
		waitForGone(rows, "五号周末促销");
		int at = waitForRow(rows, "五号Java开发");

		// quick filter 地区: the districts of 西安市 come from the region data
		root.findViewById(R.id.relativeZhiWei).performClick();
		category(root, 0, 0);
		root.findViewById(R.id.relativeDiQu).performClick();
		waitForRow(pop, "碑林区");
		pick(pop, "碑林区");
		assertEquals("碑林区", ((TextView) root.findViewById(R.id.tvDiQu)).getText().toString());
		waitForGone(rows, "五号Java开发");
		waitForRow(rows, "五号周末促销");

		// pull down reloads page 1; pull up finds no more
		pull(list, Mode.PULL_FROM_START);
		pull(list, Mode.PULL_FROM_END);
		waitFor(toast("没有更多数据了"));

		// without the network the page kept offline is shown
		server.stop();
		try {
			pull(list, Mode.PULL_FROM_START);
			waitFor(toast(main.getString(R.string.error_network_invisible)));
		} finally {
			server.startServer();
		}
		assertEquals(new RecruitmentDao(main).getAllCount(), rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		at = waitForRow(rows, "五号周末促销");

		rows.performItemClick(null, at, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(PositiondetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(promo, detail.getStringExtra("recruitmentPid"));
	}

	/** Taps a category of the 职位 dropdown. */
	static void category(View root, int group, int child) {
		ExpandableListView list = (ExpandableListView) root.findViewById(R.id.expandablelist);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		idle();
	}

	static void pick(ListView list, String label) throws Exception {
		int i = waitForRow(list, label);
		while (!label.equals(list.getAdapter().getItem(i))) {
			i++;
		}
		list.performItemClick(null, i, i);
		idle();
	}

	/** A pull gesture on the list: the refresh listener gets the list in the given mode. */
	@SuppressWarnings("unchecked")
	static void pull(PullToRefreshListView list, Mode mode) throws Exception {
		Field current = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		current.setAccessible(true);
		listener.setAccessible(true);
		current.set(list, mode);
		((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
		idle();
	}
}
