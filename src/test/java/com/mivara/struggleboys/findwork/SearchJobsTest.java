/*
 * Walks SearchActivity from the 职位 tab. The test picks a city, a degree and up to five industries
 * on their sub-screens, then searches by keyword. It checks the filtered list and the labels on
 * the tab. It then reuses and deletes saved searches from the history rows, and checks how cleared
 * industries and an "&" in the keyword are saved. Each sub-screen is opened with next and left
 * with comeBack before the parent screen is read.
 */
package com.mivara.struggleboys.findwork;

import static org.junit.Assert.*;

import org.junit.Test;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.cityselect.MyRegion;
import com.mivara.struggleboys.tab_2.SearchActivity;
import com.mivara.struggleboys.tab_2.SearchAddressActivty;
import com.mivara.struggleboys.tab_2.SearchDetailActivity;
import com.mivara.struggleboys.tab_2.SearchHangYeActivity;

/** Search by keyword and the filters of SearchActivity, with the saved searches. */
public class SearchJobsTest extends FindWorkTest {

	/**
	 * The industry label SearchActivity shows for the five accepted picks, joined by "-"; it also
	 * appears inside the saved search strings.
	 */
	static final String INDUSTRIES = "计算机软件-政府/公共事业/非盈利机构-IT服务（系统/数据/维护）/多领域经营-互联网/电子商务-网络游戏";

	@Test
	public void searchWithFiltersAndKeywordThenReuseTheSavedSearches() throws Exception {
		String c = company("13905000011", "五号搜索科技");
		publish(c, "五号搜索Java", "全职", "6000", "雁塔区");
		publish(c, "五号搜索会计", "全职", "5000", "雁塔区");
		MainActivity main = startApp();
		Fragment recruit = tab(main, R.id.index_recruit);
		View root = recruit.getView();
		ListView rows = ((PullToRefreshListView) root.findViewById(R.id.listView)).getRefreshableView();
		waitForRow(rows, "五号搜索会计");

		root.findViewById(R.id.editTv).performClick();
		SearchActivity search = next(main);
		city(search, "全国");
		assertEquals("全国", text(search, R.id.tvSeek1));

		click(search, R.id.relativeXueLi);
		SearchDetailActivity degree = next(search);
		BrowseJobsTest.pick((ListView) degree.findViewById(R.id.listView), "本科");
		comeBack(search, degree);
		assertEquals("本科", text(search, R.id.tvSeek6));

		click(search, R.id.relativeHangYe);
		SearchHangYeActivity industry = next(search);
		ExpandableListView groups = (ExpandableListView) industry.findViewById(R.id.expandablelist);
		// Six taps against a cap of five: the sixth, (0,5), is refused with a toast and the
		// counter stays at 5/5.
		int[][] picks = { { 0, 1 }, { 10, 0 }, { 0, 2 }, { 0, 3 }, { 0, 4 }, { 0, 5 } };
		for (int[] p : picks) {
			groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(p[0], p[1])), 0);
		}
		assertEquals("最多选择5项", lastToast());
		assertEquals("5/5", text(industry, R.id.tvNum));
		// Leaving through the title-bar back image still hands the picks back, as tvSeek7 shows
		// below.
		click(industry, R.id.title_left_image);
		comeBack(search, industry);
		assertEquals(INDUSTRIES, text(search, R.id.tvSeek7));

		// The keyword is typed with spaces around it and appears on the tab as "Java", so it is
		// trimmed.
		type(search, R.id.editTv, " Java ");
		click(search, R.id.serach);
		comeBack(main, search);
		assertEquals("Java", ((TextView) root.findViewById(R.id.editTv)).getText().toString());
		waitForGone(rows, "五号搜索会计");
		waitForRow(rows, "五号搜索Java");

		// nationwide has no districts to pick
		root.findViewById(R.id.relativeDiQu).performClick();
		// The toast is read right after the tap with no wait, because nationwide refuses districts
		// before any request.
		assertEquals("全国状态下,没有区选项", lastToast());

		// × clears the keyword: the list is searched again without it
		root.findViewById(R.id.deleteImg).performClick();
		// The keyword field is emptied at once, and the list then shows the 会计 posting again.
		assertEquals("", ((TextView) root.findViewById(R.id.editTv)).getText().toString());
		waitForRow(rows, "五号搜索会计");

		// a second search, in 西宁市 (a city far down the list)
		root.findViewById(R.id.editTv).performClick();
		search = next(main);
		city(search, "西宁市");
		click(search, R.id.serach);
		comeBack(main, search);
		// The tab's 地区 label takes the city picked on the search screen.
		assertEquals("西宁市", ((TextView) root.findViewById(R.id.tvDiQu)).getText().toString());

		// the searches are saved, the newest on top; a tap restores one, × deletes one
		root.findViewById(R.id.editTv).performClick();
		search = next(main);
		LinearLayout history = (LinearLayout) search.findViewById(R.id.linerHistory);
		// A saved search reads city+degree+industries, with +keyword only when one was given,
		// newest first; e.g. row 2 is the first search, 全国+本科+INDUSTRIES+Java.
		assertEquals("西宁市+本科+" + INDUSTRIES, saved(history, 0));
		assertEquals("全国+本科+" + INDUSTRIES, saved(history, 1));
		assertEquals("全国+本科+" + INDUSTRIES + "+Java", saved(history, 2));
		// Tapping a row puts its city and keyword back into the form; row 2 restores 全国 and Java,
		// and row 0 then restores 西宁市.
		history.getChildAt(2).performClick();
		assertEquals("全国", text(search, R.id.tvSeek1));
		assertEquals("Java", text(search, R.id.editTv));
		history.getChildAt(0).performClick();
		assertEquals("西宁市", text(search, R.id.tvSeek1));
		int count = history.getChildCount();
		// iv_del removes its row at once, so the former row 1 moves to the top.
		history.getChildAt(0).findViewById(R.id.iv_del).performClick();
		assertEquals(count - 1, history.getChildCount());
		assertEquals("全国+本科+" + INDUSTRIES, saved(history, 0));

		// a search with the industries taken off again; restoring it after one with industries picks none
		click(search, R.id.relativeHangYe);
		industry = next(search);
		groups = (ExpandableListView) industry.findViewById(R.id.expandablelist);
		// Tapping the same first five cells again unticks them all, leaving the industry label at
		// 不限.
		for (int i = 0; i < 5; i++) {
			groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(picks[i][0], picks[i][1])), 0);
		}
		click(industry, R.id.title_left_image);
		comeBack(search, industry);
		assertEquals("不限", text(search, R.id.tvSeek7));
		click(search, R.id.serach);
		comeBack(main, search);
		root.findViewById(R.id.editTv).performClick();
		search = next(main);
		history = (LinearLayout) search.findViewById(R.id.linerHistory);
		// With the industries cleared, the industries part is left out of the saved string.
		assertEquals("西宁市+本科+Java", saved(history, 0));
		// Row 1 has industries and row 0 has none. Restoring row 0 last must reset the label to 不限
		// and reopen the industry screen at 0/5, not at the earlier picks.
		history.getChildAt(1).performClick();
		history.getChildAt(0).performClick();
		assertEquals("不限", text(search, R.id.tvSeek7));
		click(search, R.id.relativeHangYe);
		assertEquals("0/5", text(next(search), R.id.tvNum));

		// a keyword with "&" is searched and saved without it; the screen opens again
		type(search, R.id.editTv, "R&D");
		click(search, R.id.serach);
		comeBack(main, search);
		root.findViewById(R.id.editTv).performClick();
		search = next(main);
		assertEquals("西宁市+本科+RD", saved((LinearLayout) search.findViewById(R.id.linerHistory), 0));
	}

	/** Picks a city on SearchAddressActivty, as its user taps it. */
	static void city(SearchActivity search, String name) throws Exception {
		// Opens SearchAddressActivty and waits until its list has an adapter. It taps the child
		// whose MyRegion name equals name, then returns to the search screen; the test fails when
		// no child matches.
		click(search, R.id.relativeDiQu);
		SearchAddressActivty address = next(search);
		final ExpandableListView cities = (ExpandableListView) address.findViewById(R.id.addressList);
		waitFor(() -> cities.getExpandableListAdapter() != null);
		ExpandableListAdapter a = cities.getExpandableListAdapter();
		// Groups and children are scanned in order, so when a name appears twice the first child
		// found is the one tapped.
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				if (name.equals(((MyRegion) a.getChild(g, c)).getName())) {
					cities.performItemClick(null, cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
					comeBack(search, address);
					return;
				}
			}
		}
		fail(name + " not listed");
	}

	static String saved(LinearLayout history, int i) {
		// Reads the searchText label inside the i-th history row; the rows are direct children of
		// linerHistory.
		return ((TextView) history.getChildAt(i).findViewById(R.id.searchText)).getText().toString();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
