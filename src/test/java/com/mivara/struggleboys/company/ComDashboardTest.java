/*
 * Checks the company's dashboard on the mine tab: the resume balance, received and downloaded
 * counts, and the verification badge. A new company starts at zero and unverified. Taking the free
 * monthly resumes raises the balance to 10. Backend calls then post a job, have a person apply,
 * and send an offer, and the revisit must show the counts and a verified badge that opens the
 * details screen.
 */
package com.mivara.struggleboys.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.company.ComApplyVipA;
import com.mivara.struggleboys.tab_5.company.ComApplyVipDetails;
import com.mivara.struggleboys.tab_5.csorw.BuyServicesDialog;

/** The company's 我的 dashboard (balances, counts, verification badge). */
public class ComDashboardTest extends CompanyCase {

	@Test
	public void dashboardShowsBalanceCountsAndBadge() throws Exception {
		String mobile = "13910430001";
		MainActivity main = company(mobile, "蓝鲸科技");
		assertTrue(screen(main), screen(main).contains("[余额0份] [收到0份] [下载0份]"));
		assertEquals(R.drawable.com_check_no, badge(main));
		// never applied for verification: the badge opens the application form
		click(main, R.id.img_vip);
		assertTrue(next(main) instanceof ComApplyVipA);

		// 余额 → the free monthly resumes; coming back, the dashboard shows the new balance
		click(main, R.id.layout_yue);
		BuyServicesDialog buy = next(main);
		// A quantity of 0 is refused locally, while the free-resume link closes the dialog.
		type(buy, R.id.input_number, "0");
		click(buy, R.id.btn_ok);
		assertEquals("购买额度需大于0", lastToast());
		click(buy, R.id.tv_get);
		waitFor(() -> buy.isFinishing());
		// Returning from the dialog makes the dashboard reload its balance.
		comeBack(main, buy);
		waitForText(main, "[余额10份]");

		// the operator approves the company, a person applies to its job and is offered it: the next visit shows all
		String c = pidOf(mobile);
		String job = postedJob(mobile, "前台", 20, "0");
		register("0", "13910430002", PW, "林一");
		String person = pidOf("13910430002");
		// The greedy pattern replaces the whole single-line response with the digits of its
		// resumePid, so a response containing "resumePid":"42" yields "42". Without a match, the
		// response comes back unchanged.
		String resume = call("individual/individual/insertResumeByUserPid?userPid=" + person).replaceAll(".*\"resumePid\":\"(\\d+)\".*", "$1");
		call("individual/individual/applyRecruitment?userPid=" + person + "&resumePid=" + resume + "&companyPid=" + c
				+ "&recruitmentPid=" + job);
		String apply = server.rows("apply").stream().filter(a -> job.equals(a.get("recruitmentPid"))).findFirst().get().get("pid");
		call("company/company/insertOfferInfo?companyPid=" + c + "&applyPid=" + apply);
		revisit(main);
		waitForText(main, "[收到1份]");
		assertEquals("1", ((TextView) main.findViewById(R.id.tv_offerNum)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_offerNum).getVisibility());
		assertEquals(R.drawable.com_check_yes, badge(main));
		click(main, R.id.img_vip);
		ComApplyVipDetails details = next(main);
		assertEquals("1", details.getIntent().getStringExtra("state"));
	}

	private static int badge(MainActivity main) {
		// Reads the resource id the badge drawable was created from, so the test can compare it
		// with the checked and unchecked drawables.
		return shadowOf(((ImageView) main.findViewById(R.id.img_vip)).getDrawable()).getCreatedFromResId();
	}
}
