/*
 * Covers an offer's wages from prepayment to the end, on offers that offer() builds through
 * backend calls. In the first test a WeChat attempt fails, and an Alipay attempt succeeds once
 * server.confirmPayment moves offerState from 0 to 1. Finishing early first requires setting a pay
 * password. It then refuses a wrong password and an amount above the prepayment, and takes 150,
 * leaving state 2. The second test refunds a job that starts tomorrow, giving state 4. The third
 * settles one whose dates have passed, also giving state 2 and a wage row. openOffer finds an
 * offer by tab and resume name. fillPayment enters the dates, pay type, wage and weekdays.
 */
package com.mivara.struggleboys.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.company.OfferInfoActivity;
import com.mivara.struggleboys.tab_5.company.OfferListActivity;

/** The company prepays an offer's wages (WeChat and Alipay stand-ins), settles it early with the pay password, reads the records; refund. */
public class OfferPayTest extends MoneyCase {

	@Test
	public void prepayThenFinishEarlyWithThePayPassword() throws Exception {
		String offer = offer("13912550001", "13912550002", "理货员");
		MainActivity main = app("13912550001");
		click(main, R.id.com_offer);
		OfferListActivity offers = next(main);
		OfferInfoActivity info = openOffer(offers, R.id.rb_wait_pay, "理货员简历");
		// a harmless mistake: paying before choosing the dates
		click(info, R.id.btn_pay);
		assertEquals("请选择开始截至日期", lastToast());
		// WeChat: the pay screen opens in the offer's place, and the WeChat stand-in answers unpaid
		fillPayment(info, R.id.tv_weixin, "微信支付");
		click(info, R.id.btn_pay);
		answerDialog("确认支付吗?", R.id.confirm_btn);
		waitFinished(info);
		Activity wx = next(info);
		assertEquals("0.01元", text(wx, R.id.tv_price));
		click(wx, R.id.btn_pay);
		waitForToast("支付失败");
		waitFinished(wx);
		Map<String, String> o = row("offer", "pid", offer);
		assertEquals("0", o.get("offerState"));
		// 450 is three days, today to the day after tomorrow, at 150 a day.
		assertEquals("450", o.get("sumWage"));
		assertEquals("0", row("order", "orderNumber", o.get("orderNumber")).get("state"));

		// a second try the payer completes: the app says paid, the gateway's notice confirms the order
		PayTask.answerPaid(true);
		// The answer is preset before the second try so the Alipay call reports success.
		comeBack(offers, info);
		info = openOffer(offers, R.id.rb_wait_pay, "理货员简历");
		fillPayment(info, R.id.tv_alipay, "支付宝支付");
		click(info, R.id.btn_pay);
		answerDialog("确认支付吗?", R.id.confirm_btn);
		waitForToast("支付成功");
		waitFinished(info);
		// The app's success alone leaves offerState at 0; only the confirmed order moves it to 1.
		assertEquals("0", row("offer", "pid", offer).get("offerState"));
		server.confirmPayment(row("offer", "pid", offer).get("orderNumber"));
		assertEquals("1", row("offer", "pid", offer).get("offerState"));

		// 待结算: finishing early asks for a pay password first
		comeBack(offers, info);
		info = openOffer(offers, R.id.rb_wait_clearing, "理货员简历");
		waitShows(info, "支付宝支付");
		assertEquals("450元", text(info, R.id.tv_actual_price));
		// The confirm-settlement button is not clickable for this offer, whose end date is still
		// two days ahead.
		assertFalse(info.findViewById(R.id.btn_confirm_settlement).isClickable());
		click(info, R.id.btn_ahead_schedule);
		// With no pay password yet, early finishing leads to the set-password screen instead of
		// the early-finish screen.
		Activity set = nextStarted(info);
		assertEquals("设置支付密码", text(set, R.id.title_middle_text));
		password(set, "246810");
		click(set, R.id.btn_ok);
		waitFinished(set);

		comeBack(offers, info);
		info = openOffer(offers, R.id.rb_wait_clearing, "理货员简历");
		waitShows(info, "支付宝支付");
		click(info, R.id.btn_ahead_schedule);
		Activity settle = nextStarted(info);
		assertEquals("提前完成", text(settle, R.id.title_middle_text));
		assertEquals("1", text(settle, R.id.tv_day));
		password(settle, "135790");
		click(settle, R.id.btn_ok);
		waitForToast("支付密码错误");
		// After the wrong password, 500 is refused as more than the 450 prepaid; 150 with the
		// right password is accepted.
		type(settle, R.id.tv_price, "500");
		password(settle, "246810");
		click(settle, R.id.btn_ok);
		waitForToast("金额超过预期支付额度");
		type(settle, R.id.tv_price, "150");
		password(settle, "246810");
		click(settle, R.id.btn_ok);
		waitFinished(settle);
		returnResult(info, settle);
		assertEquals("已结算", text(info, R.id.btn_confirm_settlement));
		o = row("offer", "pid", offer);
		assertEquals("2", o.get("offerState"));
		assertEquals("150", o.get("prepaidPrice"));
		// The balance of 300 is the 450 prepaid minus the 150 paid out.
		assertEquals("300", row("user", "pid", o.get("companyPid")).get("balance"));

		click(info, R.id.title_right_text);
		Activity records = next(info);
		// Here the list view is taken straight from the layout id rather than through list().
		ListView rows = (ListView) records.findViewById(R.id.pull_refresh_list);
		waitForRow(rows, "150");
		assertEquals("发放工资：150元", ((TextView) rowView(rows, 0).findViewById(R.id.join_name)).getText().toString());
		assertEquals("提前完成（1天）", ((TextView) rowView(rows, 0).findViewById(R.id.state)).getText().toString());
	}

	@Test
	public void refundAPaidOfferNotYetSettled() throws Exception {
		String offer = offer("13912550003", "13912550004", "配送员");
		// The job starts tomorrow, lasts one day and is prepaid 150 by the prepaid() fixture.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, 1);
		String day = String.format("%tF", start);
		prepaid(offer, day, day, 1);
		MainActivity main = app("13912550003");
		click(main, R.id.com_offer);
		OfferInfoActivity info = openOffer(next(main), R.id.rb_wait_clearing, "配送员简历");
		waitShows(info, "支付宝支付");
		// a job that has not started yet cannot be finished early
		assertFalse(info.findViewById(R.id.btn_ahead_schedule).isClickable());
		click(info, R.id.btn_apply_refund);
		answerDialog("申请退款?", R.id.confirm_btn);
		waitForToast("退款成功，已退至余额");
		waitFinished(info);
		Map<String, String> o = row("offer", "pid", offer);
		assertEquals("4", o.get("offerState"));
		// The refunded 150 goes back to the company's balance.
		assertEquals("150", row("user", "pid", o.get("companyPid")).get("balance"));
	}

	@Test
	public void settleAnOfferWhoseTimeIsOver() throws Exception {
		String offer = offer("13912550005", "13912550006", "导购员");
		Calendar day = Calendar.getInstance();
		// Start is three days ago, and after adding 2 the end is yesterday, so 3 days at 150 give
		// 450.
		day.add(Calendar.DAY_OF_MONTH, -3);
		String start = String.format("%tF", day);
		day.add(Calendar.DAY_OF_MONTH, 2);
		prepaid(offer, start, String.format("%tF", day), 3);
		// The pay password is set through the backend, so settlement asks for it directly.
		ok(call("wallet/wallet/addPayPassword?userPid=" + row("offer", "pid", offer).get("companyPid") + "&password=864200"));
		MainActivity main = app("13912550005");
		click(main, R.id.com_offer);
		OfferInfoActivity info = openOffer(next(main), R.id.rb_wait_clearing, "导购员简历");
		waitShows(info, "支付宝支付");
		assertFalse(info.findViewById(R.id.btn_ahead_schedule).isClickable());
		click(info, R.id.btn_confirm_settlement);
		Activity settle = nextStarted(info);
		assertEquals("确认结算", text(settle, R.id.title_middle_text));
		assertEquals("3", text(settle, R.id.tv_day));
		// The amount shows as 450.0, matching the sumWage prepaid() sends.
		assertEquals("450.0", text(settle, R.id.tv_price));
		password(settle, "864200");
		click(settle, R.id.btn_ok);
		waitFinished(settle);
		returnResult(info, settle);
		assertEquals("2", row("offer", "pid", offer).get("offerState"));
		Map<String, String> wage = row("wage", "offerPid", offer);
		// The wage row records the full 450 for the three days.
		assertEquals("450", wage.get("grantSalary"));
		assertEquals("0", wage.get("finishState"));
	}

	/** Offer管理: the tab → the offer's row → its screen. */
	private static OfferInfoActivity openOffer(Activity offers, int tab, String resumeName) throws Exception {
		// The tab filters the list by offer state before the row is looked up by resume name.
		click(offers, tab);
		ListView rows = list(offers);
		clickRow(rows, waitForRow(rows, resumeName));
		return next(offers);
	}

	/** Dates today to the day after tomorrow, the pay type, 150 a day, Monday to Friday. */
	private static void fillPayment(OfferInfoActivity info, int payType, String shown) throws Exception {
		// Today to today plus two is three days, which gives the 450 asserted below at 150 a day.
		Calendar today = Calendar.getInstance(), end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, 2);
		click(info, R.id.start_time);
		// start_time is followed by two pickers, start then end; pickDate finds the fragment by
		// its tag each time.
		pickDate(info, today);
		pickDate(info, end);
		click(info, R.id.pay_method);
		Activity type = next(info);
		click(type, payType);
		returnResult(info, type);
		assertEquals(shown, text(info, R.id.tv_pay_method));
		click(info, R.id.wage);
		Activity wage = next(info);
		type(wage, R.id.get_price, "150");
		click(wage, R.id.btn_ok);
		returnResult(info, wage);
		assertEquals("450元", text(info, R.id.tv_wage_amount));
		for (int id : new int[] { R.id.weenk_1, R.id.weenk_2, R.id.weenk_3, R.id.weenk_4, R.id.weenk_5 }) {
			click(info, id);
		}
	}
}
