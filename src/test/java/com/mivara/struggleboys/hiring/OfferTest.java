/*
 * Tests hiring a candidate who has already been sent an interview notice. The company confirms
 * from the viewer, which creates an offer row and moves the application from the rb_2 tab to the
 * rb_4 tab. On the person's phone, the offer list stays empty and the hire notice shows in the
 * letters. The offer appears only after updOfferInfo sets the wages and its order is paid.
 */
package com.mivara.struggleboys.hiring;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;

/** The company hires a notified candidate; the person gets the hire notice and, once the wages are prepaid, the offer. */
public class OfferTest extends HiringTest {

	@Test
	public void hireNotifiedCandidate() throws Exception {
		String company = company("13911540001", "鲸星科技", false);
		String job = job(company, "鲸星店员");
		String applyPid = apply(resume("13911540002", "冯八", "鲸星简历", position(7, 6), 0), job);
		String person = pidOf("13911540002");
		// The notice goes straight through the backend, so the application is already notified and
		// is listed under the rb_2 tab.
		ok(call("company/company/sendInterviewNotice?userId=" + company + "&targetUserId=" + person
				+ "&interviewTime=2026-01-07&interviewAddress=" + enc("科技路1号") + "&contactPerson=" + enc("王经理")
				+ "&contactMobile=02988886666&applyRecordId=" + applyPid + "&recruitmentName=" + enc("鲸星店员")));
		MainActivity main = app("13911540001");
		click(main, R.id.layout_received);
		Activity received = next(main);
		click(received, R.id.rb_2);
		clickRow(list(received), waitForRow(list(received), "鲸星简历"));
		Activity look = next(received);
		waitShows(look, "13911540002");
		// For a notified application, the viewer's yes button reads 确认录用.
		assertEquals("确认录用", text(look, R.id.yesBtn));
		click(look, R.id.yesBtn);
		waitFinished(look);
		Map<String, String> offer = row("offer", "applyPid", applyPid);
		// Confirming the hire creates an offer row with offerState "0".
		assertEquals("0", offer.get("offerState"));
		comeBack(received, look);
		waitFor(() -> rows(list(received)) == 0);
		click(received, R.id.rb_4);
		clickRow(list(received), waitForRow(list(received), "鲸星简历"));
		waitShows(received, "录用于");
		// a harmless mistake: a hired candidate opened again offers no second hire
		look = next(received);
		waitShows(look, "13911540002");
		assertEquals(View.GONE, look.findViewById(R.id.RelaBianJi).getVisibility());

		otherPhone();
		MainActivity mine = app("13911540002");
		click(mine, R.id.relat_offer);
		Activity offers = next(mine);
		// Before the wages are prepaid, the person's offer list shows 暂无数据.
		waitShows(offers, "暂无数据");
		click(mine, R.id.index_top);
		click(mine, R.id.myPersonnelLetter);
		Activity letters = next(mine);
		ListView rows = (ListView) letters.findViewById(R.id.id_letter_list);
		waitForRow(rows, "录用您担任鲸星店员");
		waitShows(letters, "录用通知");
		clickRow(rows, 0);
		Activity letter = next(letters);
		waitShows(letter, "入职职位：鲸星店员");
		waitShows(letter, "薪资待遇：200元/天");

		// The total is the daily wage times the days: 200 × 3 = 600.0. The answer carries an
		// orderNumber, which confirmPayment then settles.
		String answer = call("company/company/updOfferInfo?offerPid=" + offer.get("pid") + "&startDate=2026-01-10&endDate=2026-01-12"
				+ "&payType=2&wage=200&setMethod=0&numberDay=3&sumWage=600.0&cycle=1,2,3");
		ok(answer);
		server.confirmPayment(answer.replaceAll(".*\"orderNumber\":\"([^\"]+)\".*", "$1"));
		click(mine, R.id.index_mine);
		click(mine, R.id.relat_offer);
		offers = next(mine);
		// Once the order is paid, the offer for the job appears in the person's list.
		waitForRow(list(offers), "鲸星店员");
	}
}
