/*
 * Checks a posting's detail screen as a logged-in person sees it. It covers the fields written by
 * FindWorkTest.publish, the share chooser and the company link carrying the companyPid. It also
 * covers the view counter and favouriting from two open copies of the screen. A second test
 * confirms that a guest who has logged out still reaches the company.
 */
package com.mivara.struggleboys.findwork;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.setting.SettingsActivity;
import com.mivara.struggleboys.tab_5.company.CompanyInfoActivity;
import com.mivara.struggleboys.tab_5.company.PositiondetailsActivity;

/** A posting's detail; favourite it, share it, open its company. */
public class JobDetailTest extends FindWorkTest {

	@Test
	public void personReadsAJobFavouritesSharesAndOpensTheCompany() throws Exception {
		String c = company("13905000021", "五号详情公司");
		publish(c, "五号详情职位", "全职", "6000", "雁塔区");
		register("0", "13905000022", PW, "小五");
		MainActivity main = login(startApp(), "13905000022", PW);
		PositiondetailsActivity detail = openJob(main, "五号详情职位");

		// Each value mirrors a field that publish sent: wage 6000, 元/月 for setMethod=1, 本科, 1-3年,
		// 不限 for sex=3, and 双休 as the second welfare entry.
		assertEquals("6000", text(detail, R.id.tv_price));
		assertEquals("元/月", text(detail, R.id.tv_method));
		assertEquals("本科", text(detail, R.id.tv_education));
		assertEquals("1-3年", text(detail, R.id.tv_experience));
		assertEquals("不限", text(detail, R.id.tv_sex));
		assertEquals("双休", text(detail, R.id.tv_row1_2));
		assertEquals("陕西省西安市雁塔区科技路1号", text(detail, R.id.tv_address));
		// The counter reads 1次 here and 2次 on the second open below, so each open of the detail
		// counts one view.
		assertEquals("1次", text(detail, R.id.tv_check_number));
		assertTrue(((CheckBox) detail.findViewById(R.id.weenk_5)).isChecked());
		assertFalse(((CheckBox) detail.findViewById(R.id.weenk_6)).isChecked());

		click(detail, R.id.btn_share);
		// Only the action of the started intent is checked, not the chooser's content.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());

		click(detail, R.id.title_right_text);
		Intent company = shadowOf(detail).getNextStartedActivity();
		assertEquals(CompanyInfoActivity.class.getName(), company.getComponent().getClassName());
		// The extra must equal the pid that company() returned, which links the posting back to
		// its owner.
		assertEquals(c, company.getStringExtra("companyPid"));

		// opened a second time (the first screen stays behind it): favoured there
		PositiondetailsActivity again = openJob(main, "五号详情职位");
		// The earlier detail screen stays open behind this one and is reused below.
		assertEquals("2次", text(again, R.id.tv_check_number));
		click(again, R.id.btn_save);
		waitFor(toast("收藏成功"));
		Button save = (Button) again.findViewById(R.id.btn_save);
		assertEquals("已收藏", save.getText().toString());
		assertFalse(save.isEnabled());
		// back on the first screen, favouring it again is refused with the server's word
		click(detail, R.id.btn_save);
		waitFor(toast("您已收藏过该职位"));
		// A third open shows 已收藏 on load, so the favourite state is read back when the screen
		// loads.
		assertEquals("已收藏", text(openJob(main, "五号详情职位"), R.id.btn_save));
	}

	@Test
	public void afterLoggingOutAGuestStillOpensTheCompany() throws Exception {
		String c = company("13905000023", "五号退出公司");
		publish(c, "五号退出职位", "全职", "6000", "雁塔区");
		register("0", "13905000024", PW, "小退");
		MainActivity main = login(startApp(), "13905000024", PW);
		click(main, R.id.line_setting);
		SettingsActivity settings = next(main);
		click(settings, R.id.btn_exit);
		// Logging out is confirmed by the settings screen starting another activity, after which
		// its toast is read.
		waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		assertEquals("退出成功", lastToast());

		PositiondetailsActivity detail = openJob(main, "五号退出职位");
		// After logout, layout_their is hidden while the title-bar link to the company stays
		// visible and still carries the companyPid.
		assertEquals(View.GONE, detail.findViewById(R.id.layout_their).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.title_right_text).getVisibility());
		click(detail, R.id.title_right_text);
		Intent company = shadowOf(detail).getNextStartedActivity();
		assertEquals(c, company.getStringExtra("companyPid"));
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
