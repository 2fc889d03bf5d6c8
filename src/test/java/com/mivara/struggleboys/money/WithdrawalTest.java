/*
 * Walks a person through withdrawing part of a wage balance. The amount form refuses an amount
 * that is too small and a missing method. With a method chosen, the first confirm opens account
 * binding and the next one opens pay-password entry. A wrong password is sent, refused and entered
 * again, and the test then checks the stored balance, the withdrawal record and the wallet's
 * refreshed sum.
 */
package com.mivara.struggleboys.money;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import android.app.Activity;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;

/** A person withdraws wages to Alipay: binds the account first, then confirms with the pay password. */
public class WithdrawalTest extends MoneyCase {

	@Test
	public void bindAlipayThenWithdraw() throws Exception {
		personWithWages("13912590001", "13912590002", "分拣员", 300);
		String me = pidOf("13912590002");
		// The pay password is set through the backend, so the entry screen later has one to check
		// against.
		ok(call("wallet/wallet/addPayPassword?userPid=" + me + "&password=357913"));
		MainActivity main = app("13912590002");
		click(main, R.id.relat_wallet);
		Activity wallet = next(main);
		waitFor(() -> text(wallet, R.id.tv_sum).equals("300.00"));
		click(wallet, R.id.tv_withdrawal);
		Activity withdraw = nextStarted(wallet);
		assertEquals("300.00", text(withdraw, R.id.sum_price));
		// harmless mistakes: too little, then no way chosen
		type(withdraw, R.id.extract_price, "0.5");
		click(withdraw, R.id.btn_ok);
		assertEquals("金额不小于1元", lastToast());
		type(withdraw, R.id.extract_price, "120");
		click(withdraw, R.id.btn_ok);
		assertEquals("请选择提现方式", lastToast());

		click(withdraw, R.id.cb_alipay);
		click(withdraw, R.id.btn_ok);
		// No account is bound yet, so this confirm opens binding instead of the password screen.
		Activity bind = nextStarted(withdraw);
		waitShows(bind, "小0002");
		type(bind, R.id.et_alipayAccounts, "fenjian@pay.test");
		click(bind, R.id.btn_ok);
		waitForToast("绑定支付宝帐号成功");
		waitFinished(bind);

		click(withdraw, R.id.btn_ok);
		Activity pay = nextStarted(withdraw);
		password(pay, "357");
		click(pay, R.id.bt_pay);
		// A three-digit entry is refused on the screen itself before anything is sent.
		assertEquals("请输入六位支付密码", lastToast());
		password(pay, "111111");
		click(pay, R.id.bt_pay);
		returnResult(withdraw, pay);
		// a wrong password: the server refuses and the password entry opens again
		waitForToast("支付密码错误");
		pay = nextStarted(withdraw);
		password(pay, "357913");
		click(pay, R.id.bt_pay);
		returnResult(withdraw, pay);
		waitFinished(withdraw);
		// 300 in wages minus the 120 withdrawn leaves 180.
		assertEquals("180", row("user", "pid", me).get("balance"));
		Map<String, String> t = row("trade", "title", "提现至支付宝");
		assertEquals("2", t.get("status"));
		// The withdrawal record reads status 2 until the server finishes it, and 0 after.
		server.finishWithdrawal(t.get("id"), true);
		assertEquals("0", row("trade", "title", "提现至支付宝").get("status"));
		comeBack(wallet, withdraw);
		waitFor(() -> text(wallet, R.id.tv_sum).equals("180.00"));
	}
}
