/*
 * Seeds one article of type 1 and one of type 2, then checks that the job-tips list shows only the
 * first. It opens that article, checks its text and the HTML handed to the WebView, and confirms
 * that the share button starts a chooser.
 */
package com.mivara.struggleboys.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_1.ActivityDetailShow;
import com.mivara.struggleboys.tab_1.ActivityJobBibleList;

/** Job tips (求职宝典) and an article's page. */
public class JobBibleTest extends HomeCase {

	@Test
	public void guestReadsAJobTipAndSharesIt() throws Exception {
		String tip = server.addArticle(1, "宝典：面试前的三件事", "<p>准时、带简历、了解公司</p>", "");
		server.addArticle(2, "宝典测试里的活动", "<p>不在宝典里</p>", "");
		MainActivity main = startApp();
		click(main, R.id.baoDian);
		ActivityJobBibleList list = next(main);
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listViewBaoDian);
		int at = waitForRow(rows, "宝典：面试前的三件事");
		// The type 2 article must be left out of the tips list.
		assertTrue(!screen(list).contains("宝典测试里的活动"));
		assertTrue(screen(list).contains("求职宝典"));

		tapRow(rows, at);
		ActivityDetailShow detail = next(list);
		assertEquals(tip, detail.getIntent().getStringExtra("pid"));
		waitForText(detail, "宝典：面试前的三件事");
		// The title, the date to the minute, one read (this one), the article's HTML
		assertTrue(screen(detail), screen(detail).matches(".*\\[详情\\].*\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\] \\[1次\\].*"));
		WebView page = (WebView) detail.findViewById(R.id.news_content);
		// The WebView does not render here, so the test reads the HTML from the shadow's last
		// loadDataWithBaseURL call.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("准时、带简历"));

		click(detail, R.id.title_right_text);
		Intent share = shadowOf(detail).getNextStartedActivity();
		// Sharing goes through the system chooser rather than a fixed app.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
	}
}
