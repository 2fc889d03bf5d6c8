/*
 * Takes one person through the wallet's pay password manager: setting a password, changing it and
 * recovering it by SMS. Each step is checked against the payPassword stored in the user row. With
 * no password set, the manager starts the set screen. Once one exists, it shows a dialog whose
 * buttons start the change and recovery screens. manage covers both cases by waiting for whichever
 * comes first.
 */
package com.mivara.struggleboys.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;

/** From the wallet a person sets the pay password, changes it, and recovers it by SMS. */
public class PayPasswordTest extends MoneyCase {

	@Test
	public void setChangeAndRecover() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // each screen started must be declared
		register("0", "13912600001", PW, "小密");
		String me = pidOf("13912600001");
		MainActivity main = app("13912600001");
		click(main, R.id.relat_wallet);
		Activity wallet = next(main);
		// A balance of 0.00 shows the wallet has loaded.
		waitFor(() -> text(wallet, R.id.tv_sum).equals("0.00"));

		// none set yet: 支付密码管理 leads to setting one
		Activity set = manage(wallet);
		assertEquals("设置支付密码", text(set, R.id.title_middle_text));
		// Three digits are refused by the six-digit rule; password() clears all six boxes and puts
		// the digits in the last one.
		password(set, "123");
		click(set, R.id.btn_ok);
		assertEquals("请输入六位支付密码", lastToast());
		password(set, "123456");
		click(set, R.id.btn_ok);
		waitFinished(set);
		assertEquals("123456", row("user", "pid", me).get("payPassword"));

		// change: the old password first, then the new one twice
		manage(wallet);
		// With a password set, manage shows the dialog and returns null, so its buttons are
		// clicked on the dialog itself.
		ShadowDialog.getLatestDialog().findViewById(R.id.update_payPassword).performClick();
		Activity change = next(wallet);
		assertEquals("修改支付密码", text(change, R.id.title_middle_text));
		password(change, "000000");
		click(change, R.id.btn_ok);
		waitForToast("支付密码错误");
		password(change, "123456");
		click(change, R.id.btn_ok);
		// Once the old password is accepted, the same screen switches to entering the new one
		// instead of starting another screen.
		waitFor(() -> text(change, R.id.title_middle_text).equals("设置支付密码"));
		password(change, "654321");
		click(change, R.id.btn_ok);
		// The new password is entered again on a further screen, and a mismatch there is refused.
		Activity again = next(change);
		password(again, "654320");
		click(again, R.id.btn_ok);
		assertEquals("两次密码输入不一致", lastToast());
		password(again, "654321");
		click(again, R.id.btn_ok);
		waitForToast("支付密码修改成功");
		waitFinished(again);
		assertEquals("654321", row("user", "pid", me).get("payPassword"));

		// recover by SMS
		manage(wallet);
		ShadowDialog.getLatestDialog().findViewById(R.id.forget_payPassword).performClick();
		Activity find = next(wallet);
		assertEquals("13912600001", text(find, R.id.et_phone));
		click(find, R.id.cb_send_code);
		// The send button turns disabled once the code is sent, so the code is read only after
		// that.
		waitFor(() -> !find.findViewById(R.id.cb_send_code).isEnabled());
		String code = server.lastSmsCode("13912600001");
		// The wrong code is chosen to differ from the real one: 222222 if the real code is 111111,
		// otherwise 111111.
		type(find, R.id.et_verifyCode, code.equals("111111") ? "222222" : "111111");
		click(find, R.id.btn_verify);
		// A wrong code only closes the progress dialog and starts no screen.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(find).peekNextStartedActivity());
		type(find, R.id.et_verifyCode, code);
		click(find, R.id.btn_verify);
		waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		Activity reset = next(find);
		password(reset, "112233");
		click(reset, R.id.btn_ok);
		Activity confirm = next(reset);
		password(confirm, "112233");
		click(confirm, R.id.btn_ok);
		waitForToast("支付密码设置成功");
		waitFinished(confirm);
		assertEquals("112233", row("user", "pid", me).get("payPassword"));
	}

	/** 支付密码管理: the screen it leads to, or null when it shows the manager dialog. */
	private static Activity manage(Activity wallet) throws Exception {
		click(wallet, R.id.tv_payManager);
		// Waits for either outcome, a started screen or the manager dialog.
		waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null || managerShown());
		return shadowOf(wallet).peekNextStartedActivity() != null ? next(wallet) : null;
	}

	/**
	 * The manager dialog is recognized by containing the change-password button.
	 */
	private static boolean managerShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.update_payPassword) != null;
	}
}
