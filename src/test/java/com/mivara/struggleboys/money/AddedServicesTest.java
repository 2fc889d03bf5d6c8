/*
 * Walks a company through the resume pack on the added-services screen. It claims the free resumes
 * and tries a zero amount. It then picks the 600 preset and pays once by WeChat, which fails, and
 * once by Alipay. A single order row carries both attempts, and the resume count changes only when
 * server.confirmPayment confirms that order. The purchase records screen then lists the bought
 * pack and the free claim. Only the paid row opens a detail screen.
 */
package com.mivara.struggleboys.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.csorw.AddedServicesActivity;

/** A company claims its free resumes, buys a resume pack (WeChat unpaid, then Alipay) and reads its purchase records. */
public class AddedServicesTest extends MoneyCase {

	@Test
	public void claimFreeResumesThenBuyAPack() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // each screen started must be declared
		String company = company("13912560001", "青禾商贸");
		MainActivity main = app("13912560001");
		waitFor(() -> text(main, R.id.tv_balance).equals("余额0份"));
		click(main, R.id.com_added_services);
		AddedServicesActivity services = next(main);

		click(services, R.id.linear_buyRe);
		Activity buy = next(services);
		assertEquals("购买简历", text(buy, R.id.title_middle_text));
		click(buy, R.id.tv_get);
		waitForToast("领取成功，获得10份免费简历");
		waitFinished(buy);
		// The free claim writes 10 straight to surplusResumeCount without any order.
		assertEquals("10", row("user", "pid", company).get("surplusResumeCount"));
		comeBack(services, buy);
		// countUpResume is read by reflection once comeBack has made the screen reload.
		waitFor(() -> "10".equals(ReflectionHelpers.getField(services, "countUpResume")));
		click(services, R.id.linear_buyRe);
		buy = next(services);
		waitShows(buy, "10份");
		// a harmless mistake: a custom amount of 0
		type(buy, R.id.input_number, "0");
		click(buy, R.id.btn_ok);
		assertEquals("购买额度需大于0", lastToast());
		click(buy, R.id.rb_600);
		assertEquals("600元", text(buy, R.id.unit));
		click(buy, R.id.btn_ok);
		waitFinished(buy);
		Activity prepaid = next(buy);
		assertEquals("增值服务-简历", text(prepaid, R.id.tv_service_name));
		assertEquals("600份", text(prepaid, R.id.buy_copies));
		assertEquals("600元", text(prepaid, R.id.amount_payable));
		click(prepaid, R.id.btn_pay);
		// Paying with no method chosen is refused.
		assertEquals("请选择支付方式", lastToast());

		// WeChat: the stand-in answers unpaid, the order screen stays
		click(prepaid, R.id.cb_wx);
		click(prepaid, R.id.btn_pay);
		// The WeChat screen is started from a network answer, so nextStarted waits for it to
		// appear.
		Activity wx = nextStarted(prepaid);
		assertEquals("600.00元", text(wx, R.id.tv_price));
		click(wx, R.id.btn_pay);
		waitForToast("支付失败");
		waitFinished(wx);
		returnResult(prepaid, wx);
		// The order screen stays open after the failed WeChat payment, so Alipay can be tried on
		// the same order.
		assertEquals(false, prepaid.isFinishing());
		String order = row("order", "ownerPid", company).get("orderNumber");
		// State 0 means the order is still unpaid; its number is reused below for confirmPayment.
		assertEquals("0", row("order", "orderNumber", order).get("state"));

		// Alipay, which the payer completes; the balance grows once the gateway confirms the order
		PayTask.answerPaid(true);
		click(prepaid, R.id.cb_alipay);
		click(prepaid, R.id.btn_pay);
		waitForToast("支付成功");
		waitFinished(prepaid);
		// The app's success toast alone leaves the count at 10; the confirmation adds 600, giving
		// 610.
		assertEquals("10", row("user", "pid", company).get("surplusResumeCount"));
		server.confirmPayment(order);
		assertEquals("610", row("user", "pid", company).get("surplusResumeCount"));

		comeBack(services, prepaid);
		click(services, R.id.title_right_text);
		Activity records = next(services);
		ListView rows = list(records);
		// waitForRow returns the position of the matching row, which is used both for reading its
		// view and for clicking it.
		int bought = waitForRow(rows, "count=600");
		assertEquals("购买简历  600份", ((TextView) rowView(rows, bought).findViewById(R.id.tvName)).getText().toString());
		int gift = waitForRow(rows, "state=1");
		clickRow(rows, gift);
		// The free-claim row opens no detail screen.
		assertNull(shadowOf(records).peekNextStartedActivity());
		clickRow(rows, bought);
		Activity detail = next(records);
		waitShows(detail, "600份简历");
		assertEquals("支付宝支付", text(detail, R.id.tv_type));
		assertEquals("600元", text(detail, R.id.tv_price));
	}
}
