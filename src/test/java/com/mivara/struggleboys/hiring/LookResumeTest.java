/*
 * Tests the resume viewer as a company sees it, reached by searching and opening the result row.
 * The yesBtn opens a menu activity whose items depend on whether the resume is downloaded. A
 * successful collect or download finishes the menu, and returnResult hands its result back to the
 * viewer before the viewer is checked again. A download without quota keeps the menu open and the
 * contact masked.
 */
package com.mivara.struggleboys.hiring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import android.app.Activity;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;

/** A company looks at a candidate's resume, collects it and downloads it to see the contact. */
public class LookResumeTest extends HiringTest {

	@Test
	public void collectThenDownloadRevealsContact() throws Exception {
		String company = company("13911500001", "鲸跃科技", true);
		resume("13911500002", "赵二", "鲸跃C简历", position(7, 1), 0);
		MainActivity main = app("13911500001");
		Activity look = searchAndOpen(main, "鲸跃C", "鲸跃C简历");
		waitShows(look, "下载后可查看");
		click(look, R.id.yesBtn);
		Activity menu = next(look);
		assertEquals("UpCollCon: [收藏该简历] [下载该简历] [取消]", screen(menu));
		choose(menu, "收藏该简历");
		waitForToast("收藏成功");
		waitFinished(menu);
		// The viewer is checked only after the finished menu's result has been handed back to it.
		returnResult(look, menu);
		click(look, R.id.yesBtn);
		menu = next(look);
		choose(menu, "下载该简历");
		waitForToast("下载成功");
		waitFinished(menu);
		returnResult(look, menu);
		assertEquals("13911500002", text(look, R.id.tvPhone));
		// After the single download, the company's remaining resume count reads "9".
		assertEquals("9", row("user", "pid", company).get("surplusResumeCount"));
		click(look, R.id.yesBtn);
		assertEquals("UpCollCon: [13911500002] [发送面试通知] [导出到邮箱] [取消]", screen(next(look)));
	}

	/** A harmless mistake: downloading with no resume quota left; the English resume stays masked. */
	@Test
	public void downloadWithoutQuotaKeepsContactHidden() throws Exception {
		company("13911500003", "鲸沉科技", false);
		// Type 1 makes an English resume, so its masked phone reads in English. The position value
		// is passed as a literal rather than through position().
		resume("13911500004", "Li Si", "WhaleE Resume", "7,1,Engineer", 1);
		MainActivity main = app("13911500003");
		Activity look = searchAndOpen(main, "WhaleE", "WhaleE Resume");
		waitShows(look, "After the download to view");
		click(look, R.id.yesBtn);
		Activity menu = next(look);
		choose(menu, "下载该简历");
		waitForToast("简历余额不足，请先购买");
		// A failed download leaves the menu open, unlike the successful path, which waits for it
		// to finish.
		assertFalse(menu.isFinishing());
		assertEquals("After the download to view", text(look, R.id.tvPhone));
	}
}
