/*
 * Checks the screen that lists a person's job applications or favourite jobs; its title shows
 * which 我的 entry opened it. Each test builds its data through backend calls before logging in: a
 * verified company with one job, and a person who applies to or collects it. Tapping a row opens
 * the job detail with code 1 for an application. A long press removes the record only after the
 * confirm button. rows waits for the data-row count and is reused to assert it after each change.
 */
package com.mivara.struggleboys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.company.PositiondetailsActivity;
import com.mivara.struggleboys.tab_5.myabout.ActivityApplyHistory;

/** My applications and my favourite jobs (ActivityApplyHistory with ApplyHistoryRecruitAdapter). */
public class ApplyHistoryTest extends MineTest {

	@Test
	public void applicationsOpenTheJobAndDeleteAfterConfirming() throws Exception {
		String job = companyJob("13908190001", "收银员");
		String mobile = "13908190002";
		register("0", mobile, "abcd1234", "小应");
		String me = pidOf(mobile);
		call("individual/individual/applyRecruitment?userPid=" + me + "&resumePid=" + resume(me) + "&recruitmentPid=" + job);
		MainActivity main = login(startApp(), mobile, "abcd1234");

		click(main, R.id.lineAskRecord);
		ActivityApplyHistory history = next(main);
		assertEquals("我的申请记录", text(history, R.id.title_middle_text));
		ListView list = rows(history, 1);
		// Adapter position 1 is read as the one job's row, with a header row ahead of it.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("收银员", text(row, R.id.tvName));
		assertEquals("元/天", text(row, R.id.tvUnit));

		// the row opens the job read-only (code 1)
		row.performClick();
		// peek leaves the intent queued, so next() below can still open the detail screen.
		Intent detail = shadowOf(history).peekNextStartedActivity();
		assertEquals(1, detail.getIntExtra("code", 0));
		PositiondetailsActivity position = next(history);
		waitFor(visible(position, R.id.layout_context));

		// a long press by mistake: cancelling keeps the record
		row.performLongClick();
		// Cancel, then settle, so any delete request would have answered before the count of one
		// is checked again.
		dialogButton(R.id.cancel_btn);
		settle();
		rows(history, 1);
		row.performLongClick();
		confirmDialog();
		rows(history, 0);
	}

	@Test
	public void favouritesListTheCollectedJobAndUncollect() throws Exception {
		String job = companyJob("13908190003", "理货员");
		String mobile = "13908190004";
		register("0", mobile, "abcd1234", "小藏");
		call("individual/individual/collectRecruitment?userPid=" + pidOf(mobile) + "&recruitmentPid=" + job);
		MainActivity main = login(startApp(), mobile, "abcd1234");

		click(main, R.id.com_recruit);
		ActivityApplyHistory favourites = next(main);
		assertEquals("我的收藏", text(favourites, R.id.title_middle_text));
		ListView list = rows(favourites, 1);
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(text(row, R.id.tvApplyTime).startsWith("收藏于 "));
		row.performClick();
		assertEquals(2, shadowOf(favourites).getNextStartedActivity().getIntExtra("code", 2));
		row.performLongClick();
		confirmDialog();
		rows(favourites, 0);
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.empty).getVisibility());
	}

	/** Idles until the list (header and footer rows of the pull-to-refresh list aside) holds n rows. */
	private static ListView rows(ActivityApplyHistory a, final int n) throws Exception {
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Counts data rows only: an adapter count of 3 with one header and one footer
				// gives 1.
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
			}
		});
		// Idles the main looper after the count matches, so posted UI work has run before the
		// caller reads rows.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private static Callable<Boolean> visible(final android.app.Activity a, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(id).getVisibility() == View.VISIBLE;
			}
		};
	}
}
