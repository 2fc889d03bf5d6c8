/*
 * Checks the home screen as a guest sees it. A recommended job, a seckill job and an event created
 * through backend calls all appear, and tapping each one starts the matching detail screen with
 * the right pid in its intent. A second test shows that a personal entry sends a guest to log in
 * first, then opens the personal pages once logged in. The extra helper pops the next started
 * intent from the main activity's shadow, so each tap must be checked before the next one.
 */
package com.mivara.struggleboys.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.LoginActivity;
import com.mivara.struggleboys.tab_1.ActivityDetailJoin;
import com.mivara.struggleboys.tab_1.ActivityMyAskRecord;
import com.mivara.struggleboys.tab_1.ActivityMyResume;
import com.mivara.struggleboys.tab_1.AdvertActivity;
import com.mivara.struggleboys.tab_5.company.CompanyInfoActivity;
import com.mivara.struggleboys.tab_5.company.PositiondetailsActivity;

/** The home page (TopFragment in the 首页 tab). */
public class HomeTest extends HomeCase {

	@Test
	public void guestSeesRecommendationsSeckillAndActivitiesAndOpensThem() throws Exception {
		String cid = company("13906000001", "首页推荐科技");
		// RECOMMEND and SECKILL hold the promotion type and approval values that place one job in
		// the recommended list and the other in the seckill pager.
		String rec = job(cid, "首页推荐前端", RECOMMEND);
		String ms = job(cid, "首页秒杀专员", SECKILL);
		String act = server.addActivity("首页测试招聘会", "<p>欢迎</p>", "0", "2030-05-01 09:00:00", "陕西省", "西安市", "雁塔区",
				"科技路1号", "");

		final MainActivity main = startApp();
		waitForText(main, "首页推荐前端");
		waitForText(main, "首页推荐科技");
		waitForText(main, "首页测试招聘会");
		waitForText(main, "已有");
		// The seckill teaser: one page per job with its countdown (3 days less a second or two)
		final ViewPager seckill = (ViewPager) main.findViewById(R.id.secKillViewPager);
		// The pager fills in later, and its countdown text only once the first page exists, so
		// both are polled together.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return seckill.getChildCount() > 0
						&& ((TextView) seckill.getChildAt(0).findViewById(R.id.tvHour)).getText().length() > 0;
			}
		});
		View page = seckill.getChildAt(0);
		assertEquals("首页秒杀专员", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
		// Seventy-two hours less a few elapsed seconds floors to 71 in the hour field.
		assertEquals("71", ((TextView) page.findViewById(R.id.tvHour)).getText().toString());
		assertEquals("元/天", ((TextView) page.findViewById(R.id.tv_yuan)).getText().toString());

		page.performClick();
		// Each tap only starts an activity; extra consumes its intent, and nothing started would
		// make it throw NullPointerException.
		assertEquals(ms, extra(main, PositiondetailsActivity.class, "recruitmentPid"));
		AdapterView<?> jobs = (AdapterView<?>) main.findViewById(R.id.listViewZhiWei);
		tapRow(jobs, waitForRow(jobs, "首页推荐前端"));
		assertEquals(rec, extra(main, PositiondetailsActivity.class, "recruitmentPid"));
		AdapterView<?> companies = (AdapterView<?>) main.findViewById(R.id.gridViewCompany);
		tapRow(companies, waitForRow(companies, "首页推荐科技"));
		assertEquals(cid, extra(main, CompanyInfoActivity.class, "companyPid"));
		AdapterView<?> activities = (AdapterView<?>) main.findViewById(R.id.listViewHD);
		tapRow(activities, waitForRow(activities, "首页测试招聘会"));
		assertEquals(act, extra(main, ActivityDetailJoin.class, "pid"));

		// A banner opens the advert page
		ViewPager banners = (ViewPager) main.findViewById(R.id.view_pager);
		// Only the first banner page is tapped.
		banners.getChildAt(0).performClick();
		AdvertActivity advert = next(main);
		assertTrue(screen(advert), screen(advert).contains("名企直招"));
	}

	@Test
	public void guestTappingAPersonalEntryIsAskedToLogInFirst() throws Exception {
		register("0", "13906000011", PW, "首页小王");
		MainActivity main = startApp();
		click(main, R.id.myAskRecord);
		LoginActivity login = next(main);
		signIn(main, login, "13906000011");
		// Once the login result comes back, the personal section LineGeRen is showing.
		assertTrue(main.findViewById(R.id.LineGeRen).isShown());

		// Now logged in, the same entry opens the page itself instead of the login screen.
		click(main, R.id.myAskRecord);
		ActivityMyAskRecord ask = next(main);
		assertTrue(screen(ask).contains("我的申请"));
		click(main, R.id.myResume);
		ActivityMyResume resume = next(main);
		assertTrue(screen(resume).contains("我的简历"));
	}

	/** The activity the home page started last must be of the class; returns its extra. */
	static String extra(MainActivity main, Class<?> cls, String key) {
		// getNextStartedActivity removes the intent it returns, so a second call sees the activity
		// started after it.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra(key);
	}
}
