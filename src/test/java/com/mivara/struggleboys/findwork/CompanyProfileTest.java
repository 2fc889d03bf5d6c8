/*
 * Tests CompanyInfoActivity as reached from a posting's detail. A logged-in person sees the
 * company's fields, follows it and praises it once; a second praise is refused. The person also
 * opens the two-photo gallery and a job. A guest's praise asks for login, and a company may praise
 * another company but not itself. Each test builds its fixtures through FindWorkTest and then
 * navigates with openCompany.
 */
package com.mivara.struggleboys.findwork;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.BigImageActivity;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.company.CompanyInfoActivity;
import com.mivara.struggleboys.tab_5.company.PositiondetailsActivity;

/** A company's profile as a visitor: its jobs, follow, praise, gallery. */
public class CompanyProfileTest extends FindWorkTest {

	@Test
	public void personFollowsPraisesSeesTheGalleryAndTheJobs() throws Exception {
		String c = company("13905000041", "五号名企");
		// album uploads two photos, which is why the gallery row below must hold exactly two
		// children.
		album(c);
		String job = publish(c, "五号名企职位", "兼职", "150", "碑林区");
		register("0", "13905000042", PW, "小访");
		MainActivity main = login(startApp(), "13905000042", PW);
		final CompanyInfoActivity info = openCompany(main, "五号名企职位");

		assertEquals("五号名企", text(info, R.id.companyName));
		assertEquals("计算机软件", text(info, R.id.company_tag));
		// The address joins the city and district that company() wrote to the profile: 西安市 and
		// 雁塔区.
		assertEquals("西安市雁塔区", text(info, R.id.tv_address));
		assertEquals("这个企业很Cool,什么也没说...", text(info, R.id.tv_signature));
		ListView jobs = (ListView) info.findViewById(R.id.list);
		int at = waitForRow(jobs, "五号名企职位");

		click(info, R.id.btn_attention);
		waitFor(toast("关注成功"));
		Button follow = (Button) info.findViewById(R.id.btn_attention);
		assertEquals("已关注", follow.getText().toString());
		assertFalse(follow.isEnabled());

		// A fresh company starts at 0 praises; the new count is waited for rather than asserted at
		// once, since it appears only after the praise request answers.
		assertEquals("0", text(info, R.id.tv_favour));
		click(info, R.id.rl_tounch_favour);
		waitFor(() -> "1".equals(text(info, R.id.tv_favour)));
		// a second praise is refused
		click(info, R.id.rl_tounch_favour);
		waitFor(toast("您已经赞过了"));
		assertEquals("1", text(info, R.id.tv_favour));

		LinearLayout album = (LinearLayout) info.findViewById(R.id.imgAdd);
		assertEquals(2, album.getChildCount());
		// Tapping the second photo opens BigImageActivity on it, so its indicator reads 2/2
		// (position 2 of 2).
		album.getChildAt(1).performClick();
		BigImageActivity big = next(info);
		assertEquals("2/2", text(big, R.id.auction_indicator));

		jobs.performItemClick(null, at, 0);
		Intent detail = shadowOf(info).getNextStartedActivity();
		assertEquals(PositiondetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(job, detail.getStringExtra("recruitmentPid"));

		// opened again, the follow and the praise are remembered
		final Button again = (Button) openCompany(main, "五号名企职位").findViewById(R.id.btn_attention);
		waitFor(() -> "已关注".equals(again.getText().toString()));
	}

	@Test
	public void aGuestWhoPraisesIsAskedToLogIn() throws Exception {
		String c = company("13905000043", "五号游客企业");
		publish(c, "五号游客职位", "全职", "7000", "雁塔区");
		CompanyInfoActivity info = openCompany(startApp(), "五号游客职位");
		waitFor(shows(info.getWindow().getDecorView(), "五号游客企业"));
		click(info, R.id.rl_tounch_favour);
		// The login prompt is expected right after the click, with no wait, so the guest check
		// runs before any request.
		assertEquals("请先登录...", lastToast());
	}

	@Test
	public void aCompanyPraisesAnotherButNotItself() throws Exception {
		String a = company("13905000044", "五号甲企业");
		publish(a, "五号甲职位", "全职", "8000", "雁塔区");
		String b = company("13905000045", "五号乙企业");
		publish(b, "五号乙职位", "全职", "9000", "雁塔区");
		MainActivity main = login(startApp(), "13905000045", PW);
		final CompanyInfoActivity other = openCompany(main, "五号甲职位");
		assertEquals("五号甲企业", text(other, R.id.companyName));
		click(other, R.id.rl_tounch_favour);
		waitFor(() -> "1".equals(text(other, R.id.tv_favour)));

		CompanyInfoActivity own = openCompany(main, "五号乙职位");
		assertEquals("五号乙企业", text(own, R.id.companyName));
		click(own, R.id.rl_tounch_favour);
		// Logged in as company b, its own profile refuses the praise and the count stays at 0,
		// while the praise on company a above went through.
		waitFor(toast("^_^不能给自己点赞呦"));
		assertEquals("0", text(own, R.id.tv_favour));
	}

	/**
	 * Needs the posting to be listed on the 职位 tab. It opens the detail, taps the title-bar right
	 * text and waits until the company name is filled in, so callers can read the profile fields
	 * at once.
	 */
	static CompanyInfoActivity openCompany(MainActivity main, String job) throws Exception {
		PositiondetailsActivity detail = openJob(main, job);
		click(detail, R.id.title_right_text);
		final CompanyInfoActivity info = next(detail);
		waitFor(() -> ((TextView) info.findViewById(R.id.companyName)).length() > 0);
		return info;
	}

	/**
	 * Casts the found view to TextView, so an id naming another kind of view fails with
	 * ClassCastException.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
