/*
 * Walks one offer from hire to collected wages as the person sees it. Backend calls play the
 * company's part: a job, an application with a fixture résumé, an offer with dates and a 300
 * total, payment confirmed by order number, and a wage record for the full amount. The person then
 * finds the offer under the awaiting-settlement tab rather than the default one. They collect the
 * wage into the wallet and see the payout record. On returning, the offer is under the settled
 * tab. find and rows are local lookups for a backend row and the offer list's inner ListView.
 */
package com.mivara.struggleboys.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.company.OfferAccountInfo;
import com.mivara.struggleboys.tab_5.company.OfferInfoActivity;
import com.mivara.struggleboys.tab_5.company.OfferListActivity;

/** My offers and collecting wages, as a person; the offer comes from a company (backend fixture). */
public class OffersTest extends MineTest {

	@Test
	public void collectTheWagesOfASettledOffer() throws Exception {
		String job = companyJob("13908350001", "促销员");
		String company = pidOf("13908350001"), mobile = "13908350002";
		register("0", mobile, "abcd1234", "小薪");
		String me = pidOf(mobile), resume = resume(me);
		// the company hires, prepays (the gateway confirms the order) and settles in full
		call("individual/individual/applyRecruitment?userPid=" + me + "&resumePid=" + resume + "&recruitmentPid=" + job);
		String apply = find("apply", "userPid", me).get("pid");
		call("company/company/insertOfferInfo?companyPid=" + company + "&resumePid=" + resume + "&recruitmentPid=" + job + "&applyPid=" + apply);
		String offer = find("offer", "userPid", me).get("pid");
		// sumWage 300 is wage 150 times numberDay 2.
		call("company/company/updOfferInfo?offerPid=" + offer + "&startDate=2026-03-02&endDate=2026-03-03&payType=2&wage=150"
				+ "&setMethod=0&numberDay=2&sumWage=300&cycle=1,2,3,4,5");
		server.confirmPayment(row("offer", offer).get("orderNumber"));
		call("company/company/insertWageRecord?offerPid=" + offer + "&grantSalary=300&finishState=0");

		MainActivity main = login(startApp(), mobile, "abcd1234");
		waitText(main, R.id.tv_offerNum, "1");
		click(main, R.id.relat_offer);
		OfferListActivity offers = next(main);
		settle();
		// The adapter count less 2 is taken as the number of offers, so 0 means the default tab
		// lists none.
		assertEquals(0, rows(offers).getAdapter().getCount() - 2);
		click(offers, R.id.rb_wait_clearing);
		settle();
		ListView list = rows(offers);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("促销员", text(row, R.id.tvName));
		// The row shows startDate and endDate as month-day only.
		assertEquals("03-02～03-03", text(row, R.id.tvTime));
		list.performItemClick(row, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();

		OfferInfoActivity info = next(offers);
		waitText(info, R.id.tv_name, "促销员");
		assertEquals("300元", text(info, R.id.tv_wage_amount));
		click(info, R.id.btn_evaluate);
		assertEquals("去评价", lastToast());
		click(info, R.id.btn_get_wage);
		waitText(info, R.id.btn_get_wage, "已领工资");
		assertEquals("领取成功，工资已存入钱包", lastToast());
		// The wallet balance now holds the 300 granted, and offerState moves to 3.
		assertEquals("300", row("user", me).get("balance"));
		assertEquals("3", row("offer", offer).get("offerState"));

		click(info, R.id.title_right_text);
		OfferAccountInfo account = next(info);
		settle();
		ListView records = (ListView) account.findViewById(R.id.pull_refresh_list);
		assertEquals("发放工资：300元", text(records.getAdapter().getView(0, null, records), R.id.join_name));

		// the offer now sits under 已结算
		info.finish();
		comeBack(offers);
		assertEquals(0, rows(offers).getAdapter().getCount() - 2);
		click(offers, R.id.rb_cleared);
		settle();
		assertEquals(1, rows(offers).getAdapter().getCount() - 2);
	}

	private static ListView rows(OfferListActivity offers) {
		return ((PullToRefreshListView) offers.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static Map<String, String> find(String table, String key, String value) {
		for (Map<String, String> r : server.rows(table)) {
			if (value.equals(r.get(key))) {
				return r;
			}
		}
		// Throws when no row matches, so a failed backend call stops the test here instead of on a
		// null pid.
		throw new AssertionError("no " + table + " with " + key + "=" + value);
	}
}
