/*
 * Tests the company's resume search form, its results list and its keyword history. Each filter
 * opens a chooser activity, whose result is handed back with returnResult and shown in a field of
 * the form. The filters are passed to the results screen as intent extras. The results screen
 * narrows further with popup lists. The keyword history is read again by pausing and resuming the
 * form.
 */
package com.mivara.struggleboys.hiring;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.myabout.ActivityLookResume;

/** A company searches resumes by position type, industry, resume type and keyword, narrows the results, keeps a keyword history. */
public class SearchResumeTest extends HiringTest {

	@Test
	public void searchByPositionAndKeyword() throws Exception {
		company("13911490001", "鲸歌科技", true);
		resume("13911490002", "林一", "鲸歌Java简历", position(7, 0), 0);
		resume("13911490003", "林二", "鲸歌销售简历", position(2, 0), 0);
		MainActivity main = app("13911490001");
		click(main, R.id.com_resume);
		Activity search = next(main);
		click(search, R.id.relativeLeiBie);
		Activity choice = next(search);
		ExpandableListView groups = (ExpandableListView) choice.findViewById(R.id.expandablelist);
		// With only group 7 expanded, groups 0 to 7 take flat positions 0 to 7, so group 7's first
		// child, position(7, 0), sits at flat position 8.
		groups.expandGroup(7);
		groups.performItemClick(null, 8, 0);
		returnResult(search, choice);
		// The form shows the name part, the third field, of the picked "group,child,name" value.
		assertEquals(position(7, 0).split(",")[2], text(search, R.id.tvSeek5));
		click(search, R.id.relativeTime);
		Activity time = next(search);
		assertEquals("更新时间", text(time, R.id.title_middle_text));
		clickRow((ListView) time.findViewById(R.id.listView), 1);
		returnResult(search, time);
		assertEquals("今天", text(search, R.id.tvSeek2));
		click(search, R.id.relativeHangYe);
		Activity industry = next(search);
		ExpandableListView trades = (ExpandableListView) industry.findViewById(R.id.expandablelist);
		// Child 1 of group 0 is converted to a flat position because expanded groups shift the
		// flat numbering; this child is 计算机软件.
		trades.performItemClick(null, trades.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		// The industry chooser is left through its back image, which returns the choice.
		click(industry, R.id.title_left_image);
		returnResult(search, industry);
		assertEquals("计算机软件", text(search, R.id.tvSeek7));
		click(search, R.id.relativeXingZhi);
		Activity kind = next(search);
		clickRow((ListView) kind.findViewById(R.id.listView), 1);
		returnResult(search, kind);
		assertEquals("全职", text(search, R.id.tvSeek9));
		type(search, R.id.etKeyword, "鲸歌");
		click(search, R.id.serach);
		Activity results = next(search);
		assertEquals("计算机软件", results.getIntent().getStringExtra("industryCategory"));
		assertEquals("全职", results.getIntent().getStringExtra("resumeType"));
		int at = waitForRow(list(results), "鲸歌Java简历");
		// The sales resume also contains 鲸歌 but has a group 2 position type, so only the Java
		// resume remains.
		assertEquals(1, rows(list(results)));
		clickRow(list(results), at);
		ActivityLookResume look = next(results);
		waitShows(look, "林一");
	}

	/** The in-page filters narrow the list; a filter nobody matches leaves it empty (a harmless mistake). */
	@Test
	public void narrowByDegreeAndSex() throws Exception {
		company("13911490004", "鲸帘科技", false);
		resume("13911490005", "韩一", "鲸帘本科简历", position(7, 0), 0);
		String master = resume("13911490006", "韩二", "鲸帘硕士简历", position(7, 0), 0);
		// Only this resume is raised to 3,硕士; the other keeps 2,本科 from resume().
		ok(call("individual/individual/updResumeByResumePid?resumePid=" + master + "&userDegree=" + enc("3,硕士")));
		MainActivity main = app("13911490004");
		click(main, R.id.com_resume);
		Activity search = next(main);
		type(search, R.id.etKeyword, "鲸帘");
		click(search, R.id.serach);
		Activity results = next(search);
		waitForRow(list(results), "鲸帘本科简历");
		waitForRow(list(results), "鲸帘硕士简历");
		click(results, R.id.relativeEdu);
		ListView options = (ListView) results.findViewById(R.id.popListView);
		// Option 3 of the education popup is 本科, which keeps one of the two resumes.
		clickRow(options, 3);
		assertEquals("本科", text(results, R.id.tvEdu));
		waitFor(() -> rows(list(results)) == 1);
		waitForRow(list(results), "鲸帘本科简历");
		click(results, R.id.relativeSex);
		// Option 2 is 女, but resume() sets userSex=0 for both, so no row matches.
		clickRow((ListView) results.findViewById(R.id.popListView), 2);
		assertEquals("女", text(results, R.id.tvSex));
		waitFor(() -> rows(list(results)) == 0);
		waitShows(results, "暂无简历");
	}

	/** Keyword history: newest first, at most five, a repeated keyword moves up, a blank one is not kept (a harmless mistake), tap reuses, delete removes. */
	@Test
	public void keywordHistory() throws Exception {
		company("13911490007", "鲸史科技", false);
		MainActivity main = app("13911490007");
		click(main, R.id.com_resume);
		Activity search = next(main);
		// Tracing the eight searches: after 鲸F the newest five are F, E, D, C, B and 鲸A is
		// dropped. The repeated 鲸C then moves to the top, giving C, F, E, D, B. The blank keyword
		// is not kept.
		for (String k : new String[] { "鲸A", "鲸B", "鲸C", "鲸D", "鲸E", "鲸F", "鲸C", "  " }) {
			type(search, R.id.etKeyword, k);
			click(search, R.id.serach);
		}
		ListView history = reshow(search);
		assertEquals("[鲸C, 鲸F, 鲸E, 鲸D, 鲸B]", items(history).toString());
		clickRow(history, 1);
		assertEquals("鲸F", text(search, R.id.etKeyword));
		// Deleting row 0 removes 鲸C; reshowing the form confirms that the deletion was kept.
		history.getAdapter().getView(0, null, history).findViewById(R.id.delImg).performClick();
		assertEquals("[鲸F, 鲸E, 鲸D, 鲸B]", items((ListView) search.findViewById(R.id.listHis)).toString());
		assertEquals("[鲸F, 鲸E, 鲸D, 鲸B]", items(reshow(search)).toString());
	}

	/** The form is shown again (back from the results). */
	static ListView reshow(Activity a) {
		// Pausing and resuming through reflection, with the reason "back", makes the form reload
		// its history as when returning from the results.
		ReflectionHelpers.callInstanceMethod(Activity.class, a, "performPause");
		ReflectionHelpers.callInstanceMethod(Activity.class, a, "performResume",
				ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
		idle();
		return (ListView) a.findViewById(R.id.listHis);
	}

	/**
	 * Collects the adapter's items in order, so the lists compare as text.
	 */
	static List<Object> items(ListView l) {
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			out.add(l.getAdapter().getItem(i));
		}
		return out;
	}
}
