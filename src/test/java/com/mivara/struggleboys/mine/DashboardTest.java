/*
 * Checks the 我的 dashboard after login for a person given 120 points by the backend. It also checks
 * that the points panel opens the points mall and the verification badge opens the verification
 * application.
 */
package com.mivara.struggleboys.mine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.personal.ActivityApplyVip;
import com.mivara.struggleboys.tab_5.personal.IntegralActivity;

/** The person's 我的 dashboard (counts, points, verification badge). */
public class DashboardTest extends MineTest {

	@Test
	public void dashboardShowsPointsAndCountsAfterLogin() throws Exception {
		String mobile = "13908300001";
		register("0", mobile, "abcd1234", "小一");
		server.addPoints(pidOf(mobile), 120);
		MainActivity main = login(startApp(), mobile, "abcd1234");
		waitText(main, R.id.tvJiFen, "120分");
		assertEquals("被查看0次", text(main, R.id.tv_checkNum));
		// With nothing collected, the favourites count shows an empty text, not 0.
		assertEquals("", text(main, R.id.tv_collectNum));

		click(main, R.id.layout_integral);
		IntegralActivity mall = next(main);
		// The mall receives the points as a string extra.
		assertEquals("120", mall.getIntent().getStringExtra("integral"));
		// not verified yet: the badge leads to the application
		click(main, R.id.imgRenZheng);
		ActivityApplyVip apply = next(main);
		assertEquals("认证", text(apply, R.id.title_middle_text));
	}
}
