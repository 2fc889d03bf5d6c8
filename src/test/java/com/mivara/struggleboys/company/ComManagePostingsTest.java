/*
 * Drives a company's own job postings through their states on the MyComRecruit tabs and checks
 * each change in the backend's "rec" row. Each posting is seeded through postedJob and opened
 * through open, which skips the list's header row. After every action the details page is expected
 * to finish, and the test returns to the list before it picks the next tab.
 */
package com.mivara.struggleboys.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.company.MyComRecruit;
import com.mivara.struggleboys.tab_5.company.PositiondetailsActivity;
import com.mivara.struggleboys.tab_5.company.PublishJob;

/** The company's postings by state: pause, republish, edit, delete. */
public class ComManagePostingsTest extends CompanyCase {

	@Test
	public void pauseRepublishAndEditAPosting() throws Exception {
		String mobile = "13910470001";
		MainActivity main = company(mobile, "蓝鲸科技");
		// Seeded as published ("0") with an end date twenty days ahead. postedJob also verifies
		// the company and claims its three free slots, and this posting uses one of them.
		String job = postedJob(mobile, "Android工程师", 20, "0");
		click(main, R.id.com_recruit);
		MyComRecruit recruit = next(main);
		waitForText(recruit, "[Android工程师]");

		// 发布中 → 暂停
		PositiondetailsActivity details = open(recruit, 0);
		waitForText(details, "[暂停]");
		// On a publishing posting btn_amend is the 暂停 button just waited for; confirming it moves
		// the state to "1".
		click(details, R.id.btn_amend);
		confirm();
		waitFor(() -> details.isFinishing());
		assertEquals("1", row("rec", job).get("recruitmentState"));
		comeBack(recruit, details);
		// The paused posting leaves the 发布中 tab, so this wait ends only after the list has
		// reloaded.
		waitFor(() -> !screen(recruit).contains("[Android工程师]"));

		// 停招 → 重新发布
		click(recruit, R.id.rb_stop);
		waitForText(recruit, "[Android工程师]");
		PositiondetailsActivity paused = open(recruit, 0);
		waitForText(paused, "[重新发布]");
		// On a paused posting btn_stop is the 重新发布 button, which sets the state back to "0".
		click(paused, R.id.btn_stop);
		confirm();
		waitFor(() -> paused.isFinishing());
		assertEquals("0", row("rec", job).get("recruitmentState"));
		comeBack(recruit, paused);

		// pause again, then 修改 opens the filled form; the new name is saved and the job published again
		click(recruit, R.id.rb_publishing);
		waitForText(recruit, "[Android工程师]");
		PositiondetailsActivity again = open(recruit, 0);
		waitForText(again, "[暂停]");
		click(again, R.id.btn_amend);
		confirm();
		waitFor(() -> again.isFinishing());
		click(recruit, R.id.rb_stop);
		waitForText(recruit, "[Android工程师]");
		PositiondetailsActivity toEdit = open(recruit, 0);
		waitForText(toEdit, "[Android工程师]");
		// On a paused posting the same btn_amend opens the filled PublishJob form rather than
		// asking to pause.
		click(toEdit, R.id.btn_amend);
		PublishJob form = next(toEdit);
		// The form carries the seeded values: wage 6000 with setMethod 1 is shown as 6000元/月, and
		// the four address parts run together.
		assertTrue(screen(form), screen(form).contains("[6000元/月]") && screen(form).contains("[陕西省西安市雁塔区高新路1号]"));
		type(form, R.id.et_name, "Android高级工程师");
		click(form, R.id.btn_publish);
		// Slot count for the assertion below: 3 claimed, 1 used by the first publish, and none by
		// re-publishing or by publishing the edit, which leaves 2.
		waitForNext(form);
		// back to publishing from paused uses no further job slot
		assertEquals("Android高级工程师|0|2", row("rec", job).get("recruitmentName") + "|" + row("rec", job).get("recruitmentState")
				+ "|" + row("user", pidOf(mobile)).get("surplusRecruitmentCount"));
	}

	@Test
	public void draftWithPastEndDateIsNotPublishedAndIsDeleted() throws Exception {
		String mobile = "13910470002";
		MainActivity main = company(mobile, "白鹭传媒");
		// The end date is two days in the past and the job is stored as a draft ("3"), so
		// publishing it must fail the date check.
		String job = postedJob(mobile, "摄影助理", -2, "3");
		click(main, R.id.com_recruit);
		MyComRecruit recruit = next(main);
		click(recruit, R.id.rb_unpublished);
		waitForText(recruit, "[摄影助理]");
		PositiondetailsActivity draft = open(recruit, 0);
		waitForText(draft, "[发布职位]");
		click(draft, R.id.btn_stop);
		confirm();
		// The refusal leaves the draft unchanged and its page open, so the test finishes the page
		// itself.
		assertEquals("截至日期不能小于当前日期", lastToast());
		assertEquals("3", row("rec", job).get("recruitmentState"));
		draft.finish();
		comeBack(recruit, draft);

		// long press on the 未发布 tab → 删除
		list(recruit).getOnItemLongClickListener().onItemLongClick(list(recruit), null, 1, 1);
		// Item 0 of the long-press menu is 删除.
		org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Deletion only flags the row: del becomes "1" while the row stays in the backend.
				return "1".equals(row("rec", job).get("del"));
			}
		});
		waitFor(() -> !screen(recruit).contains("[摄影助理]"));
	}

	static ListView list(MyComRecruit recruit) {
		// Unwraps the pull-to-refresh widget to its inner ListView, whose positions count the
		// header row.
		return ((PullToRefreshListView) recruit.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** Taps the posting at the index (the list's row 0 is the pull-to-refresh header). */
	static PositiondetailsActivity open(MyComRecruit recruit, int index) throws Exception {
		list(recruit).performItemClick(null, index + 1, index + 1);
		return next(recruit);
	}
}
