/*
 * Drives the wallet screens of a paid person and of a paying company through the running app, and
 * checks what they show against amounts set up through the backend. Each test opens the wallet,
 * waits for the balance, and opens the transaction list. It then finds a row by its text and
 * follows it to the detail screen, where one exists.
 */
package com.mivara.struggleboys.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;

/** A person's wallet shows the wages received, the transactions, and one transaction's detail. */
public class WalletTest extends MoneyCase {

	@Test
	public void balanceAndTransactions() throws Exception {
		personWithWages("13912580001", "13912580002", "收银员", 280);
		MainActivity main = app("13912580002");
		click(main, R.id.relat_wallet);
		Activity wallet = next(main);
		// The balance shows two decimals, so 280 in wages reads "280.00" here but "+280" in the
		// list row below.
		waitFor(() -> text(wallet, R.id.tv_sum).equals("280.00"));
		click(wallet, R.id.tv_details);
		Activity trades = next(wallet);
		ListView rows = list(trades);
		// The row index is found by the row's text, and the checks and the click below reuse it.
		int wages = waitForRow(rows, "工资收入：收银员");
		assertEquals("+280", ((TextView) rowView(rows, wages).findViewById(R.id.item_trade_price)).getText().toString());
		assertEquals("工资收入：收银员成功", ((TextView) rowView(rows, wages).findViewById(R.id.item_trade_state)).getText().toString());
		clickRow(rows, wages);
		Activity detail = next(trades);
		waitFor(() -> text(detail, R.id.tv_upPrice).equals("280.00"));
		assertEquals("工资收入：收银员", text(detail, R.id.tv_type));
	}

	/** A company's finished payment opens its detail; a refund has none. */
	@Test
	public void aCompanysPaymentHasADetailPageARefundNone() throws Exception {
		String offer = offer("13912580003", "13912580004", "搬运工");
		prepaid(offer, "2026-03-02", "2026-03-02", 1);
		ok(call("company/company/applicationRefund?offerPid=" + offer));
		MainActivity main = app("13912580003");
		click(main, R.id.com_wallet);
		Activity wallet = next(main);
		// After the prepaid job and its refund, the company balance is expected to read 150.00.
		waitFor(() -> text(wallet, R.id.tv_sum).equals("150.00"));
		click(wallet, R.id.tv_details);
		Activity trades = next(wallet);
		ListView rows = list(trades);
		int refund = waitForRow(rows, "type=3");
		assertEquals("退款至余额", ((TextView) rowView(rows, refund).findViewById(R.id.item_trade_name)).getText().toString());
		clickRow(rows, refund);
		// A refund row starts no screen, so after the click nothing is waiting to be started.
		assertNull(shadowOf(trades).peekNextStartedActivity());
		clickRow(rows, waitForRow(rows, "type=2"));
		Activity detail = next(trades);
		waitFor(() -> text(detail, R.id.tv_upPrice).equals("150.00"));
	}
}
