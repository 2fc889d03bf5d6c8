/*
 * Tests a company account's lists of downloaded and collected resumes. Each test creates the
 * company and the resume through backend calls, then logs the app in and finds the single row.
 * Tapping the row either opens the resume viewer or shows a toast. A long press followed by 删除
 * then empties the list.
 */
package com.mivara.struggleboys.hiring;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.app.Activity;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;

/** The company's downloaded and collected resumes: open, delete. */
public class DownloadedCollectedTest extends HiringTest {

	@Test
	public void openAndDeleteDownloadedResume() throws Exception {
		String company = company("13911520001", "鲸港科技", true);
		String resume = resume("13911520002", "孙四", "鲸港简历", position(7, 3), 0);
		// The download is made straight against the backend before login, so the row already
		// exists when the screen opens. The company claimed its free resume quota here
		// (freeResumes is true).
		ok(call("company/company/downloadResume?companyPid=" + company + "&resumePid=" + resume));
		MainActivity main = app("13911520001");
		click(main, R.id.layout_downloaded);
		Activity downloaded = next(main);
		int at = waitForRow(list(downloaded), "鲸港简历");
		waitShows(downloaded, "下载于");
		clickRow(list(downloaded), at);
		Activity look = next(downloaded);
		waitShows(look, "13911520002");
		click(look, R.id.yesBtn);
		// The resume is already downloaded, so the viewer's menu offers the phone number and the
		// follow-up actions, not collect or download.
		assertEquals("UpCollCon: [13911520002] [发送面试通知] [导出到邮箱] [取消]", screen(next(look)));
		// The long press is made on the downloaded list again, using the row index found before
		// the viewer was opened.
		longClickRow(list(downloaded), at);
		tapDialog("删除");
		waitFor(() -> rows(list(downloaded)) == 0);
	}

	/** A harmless mistake: opening a collected resume its owner has since hidden; then it is deleted. */
	@Test
	public void hiddenCollectedResumeIsNotOpened() throws Exception {
		String company = company("13911520003", "鲸岛科技", false);
		String resume = resume("13911520004", "周五", "鲸岛简历", position(7, 4), 0);
		ok(call("company/company/collectResume?companyPid=" + company + "&resumePid=" + resume));
		// The owner makes the resume non-public after it was collected, so opening the row shows a
		// toast instead of a viewer.
		ok(call("individual/individual/updResumeByResumePid?resumePid=" + resume + "&resumeState=2"));
		MainActivity main = app("13911520003");
		click(main, R.id.com_collect);
		Activity collected = next(main);
		int at = waitForRow(list(collected), "鲸岛简历");
		waitShows(collected, "收藏于");
		clickRow(list(collected), at);
		waitForToast("对方已修改简历为非公开");
		longClickRow(list(collected), at);
		tapDialog("删除");
		waitFor(() -> rows(list(collected)) == 0);
		// Deleting the collected row leaves the resume's collectionNumber at "0".
		assertEquals("0", row("resume", "pid", resume).get("collectionNumber"));
	}
}
