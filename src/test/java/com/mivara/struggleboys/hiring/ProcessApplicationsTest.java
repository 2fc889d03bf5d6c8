/*
 * Tests a company processing a received application. The untreated tab lists the row, and pulling
 * up finds nothing more. A long press there offers no dialog. noBtn in the viewer marks the
 * application unsuitable (state "2") and moves it to the rb_3 tab, where deleting sets comDel.
 */
package com.mivara.struggleboys.hiring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;

/** A company goes through the applications it received: unsuitable, then deleted. */
public class ProcessApplicationsTest extends HiringTest {

	@Test
	public void markUnsuitableThenDelete() throws Exception {
		String job = job(company("13911510001", "鲸湾科技", false), "鲸湾运营");
		String applyPid = apply(resume("13911510002", "钱三", "鲸湾简历", position(7, 2), 0), job);
		MainActivity main = app("13911510001");
		click(main, R.id.layout_received);
		Activity received = next(main);
		int at = waitForRow(list(received), "鲸湾简历");
		waitShows(received, "收到于");
		// Only one application exists, so pulling up reports 没有更多数据了 and the count stays at 1.
		pullUp(received);
		waitForToast("没有更多数据了");
		assertEquals(1, rows(list(received)));
		// a harmless mistake: a long press on the 未处理 tab offers no delete
		ShadowDialog.reset();
		longClickRow(list(received), at);
		assertNull(ShadowDialog.getLatestDialog());
		clickRow(list(received), at);
		Activity look = next(received);
		waitShows(look, "13911510002");
		// noBtn finishes the viewer and sets the application's state to "2".
		click(look, R.id.noBtn);
		waitFinished(look);
		assertEquals("2", row("apply", "pid", applyPid).get("state"));
		comeBack(received, look);
		waitFor(() -> rows(list(received)) == 0);
		click(received, R.id.rb_3);
		at = waitForRow(list(received), "鲸湾简历");
		waitShows(received, "处理于");
		longClickRow(list(received), at);
		tapDialog("删除");
		waitFor(() -> rows(list(received)) == 0);
		// The company-side delete sets comDel to "1"; the application row itself is still found in
		// the table.
		assertEquals("1", row("apply", "pid", applyPid).get("comDel"));
	}
}
