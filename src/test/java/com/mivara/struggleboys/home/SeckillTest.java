/*
 * Covers one-tap apply from the seckill list. A logged-in person taps submit on a job's row and
 * picks the resume marked 默认. The test then gets the success toast and sees an apply row recorded;
 * the reloaded list shows 已投 and a count of one. A second test checks that a guest gets a login
 * prompt and a company user gets a refusal, with no apply row written.
 */
package com.mivara.struggleboys.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_1.ActivitySeckillList;
import com.mivara.struggleboys.tab_5.company.ResumeListActivtiy;

/** Seckill jobs with their countdown and one-tap apply. */
public class SeckillTest extends HomeCase {

	@Test
	public void personAppliesToASeckillJobWithOneTap() throws Exception {
		String cid = company("13906000101", "秒杀投递科技");
		String rec = job(cid, "秒杀投递岗", SECKILL);
		String person = personWithResume("13906000102", "秒杀小李");
		MainActivity main = startLoggedIn("13906000102");

		click(main, R.id.miaoSha);
		ActivitySeckillList seckill = next(main);
		ListView list = ((PullToRefreshListView) seckill.findViewById(R.id.listViewSecKill)).getRefreshableView();
		final int at = waitForRow(list, "秒杀投递岗");
		// A one-element array lets the anonymous Callable below replace the row view after the
		// list reloads, since captured locals must be final.
		final View[] row = { row(list, at) };
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) row[0].findViewById(R.id.tvHour)).getText().length() > 0;
			}
		});
		// Seventy-two hours less a few elapsed seconds floors to 71.
		assertEquals("71", ((TextView) row[0].findViewById(R.id.tvHour)).getText().toString());
		assertEquals("已投0份", ((TextView) row[0].findViewById(R.id.tv_proportion)).getText().toString());

		row[0].findViewById(R.id.tv_submit).performClick();
		final ResumeListActivtiy resumes = waitForNext(seckill);
		ListView choices = (ListView) resumes.findViewById(R.id.listView);
		assertEquals("默认", ((TextView) row(choices, 0).findViewById(R.id.defaultTv)).getText().toString());
		// Tapping the first choice applies with that resume and closes the resume list.
		row(choices, 0).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return resumes.isFinishing();
			}
		});
		assertEquals("投递简历成功", lastToast());
		List<Map<String, String>> applies = server.rows("apply");
		// The last apply row is the newest, the one just made.
		Map<String, String> apply = applies.get(applies.size() - 1);
		assertEquals(rec, apply.get("recruitmentPid"));
		assertEquals(person, apply.get("userPid"));

		// Back on the list it reloads: the job now counts the application and shows 已投
		comeBack(seckill, resumes);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The row is rebuilt on each poll because the view taken before the reload keeps
				// its old text.
				row[0] = row(((PullToRefreshListView) seckill.findViewById(R.id.listViewSecKill)).getRefreshableView(), at);
				return "已投".equals(((TextView) row[0].findViewById(R.id.tv_submit)).getText().toString());
			}
		});
		assertEquals("已投1份", ((TextView) row[0].findViewById(R.id.tv_proportion)).getText().toString());
	}

	@Test
	public void guestAndCompanyCannotApply() throws Exception {
		String cid = company("13906000111", "秒杀访客科技");
		job(cid, "秒杀访客岗", SECKILL);
		MainActivity main = startApp();
		click(main, R.id.miaoSha);
		ActivitySeckillList seckill = next(main);
		ListView list = ((PullToRefreshListView) seckill.findViewById(R.id.listViewSecKill)).getRefreshableView();
		row(list, waitForRow(list, "秒杀访客岗")).findViewById(R.id.tv_submit).performClick();
		assertEquals("请先登录...", lastToast());

		// Starts over as a new process before the company logs in.
		newProcess();
		main = startLoggedIn("13906000111");
		// A company account gets no personal section on the home page.
		assertTrue(!main.findViewById(R.id.LineGeRen).isShown());
		click(main, R.id.miaoSha);
		seckill = next(main);
		list = ((PullToRefreshListView) seckill.findViewById(R.id.listViewSecKill)).getRefreshableView();
		row(list, waitForRow(list, "秒杀访客岗")).findViewById(R.id.tv_submit).performClick();
		assertEquals("企业用户不能投递简历", lastToast());
		// Searches the string form of all apply rows for the company's pid.
		assertTrue(!server.rows("apply").toString().contains(pidOf("13906000111")));
	}
}
