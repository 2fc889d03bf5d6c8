/*
 * Drives the app through signing up for events listed on the home page. It covers a free event
 * joined after logging in mid-flow, one the person was already enrolled in through a direct
 * backend call, and a paid one whose payment comes back unpaid. Each test seeds the backend
 * through server and register, walks the screens with next, click and type, then checks toasts,
 * view texts and the enroll and order rows the server records. The static helpers open an event
 * from the home list, fill the contact form, wait for a screen to finish, read a TextView and look
 * up enrolment and order rows.
 */
package com.mivara.struggleboys.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.LoginActivity;
import com.mivara.struggleboys.tab_1.ActivityDetailJoin;
import com.mivara.struggleboys.tab_1.ActivityJoin;
import com.mivara.struggleboys.tab_5.personal.Activity;
import com.mivara.struggleboys.wxapi.PayActivity;

/** Activities on the home page, signing up, and 我的活动. */
public class ActivitySignUpTest extends HomeCase {

	@Test
	public void personSignsUpForAFreeActivityAndFindsItInMyActivities() throws Exception {
		// The price argument "0" is what makes the detail show 免费 and the join form hide its
		// pay_info block.
		server.addActivity("免费宣讲会", "<p>欢迎参加</p>", "0", "2030-06-01 14:00:00", "陕西省", "西安市", "雁塔区", "科技路1号", "");
		register("0", "13906000201", PW, "活动小张");
		MainActivity main = startApp();
		ActivityDetailJoin detail = openFromHome(main, "免费宣讲会");
		assertEquals("免费", text(detail, R.id.tvPrice));

		// A guest is asked to log in first, then the detail reloads
		click(detail, R.id.joinBtn);
		// The toast appears because no one is logged in, so next(detail) yields the LoginActivity
		// the app opened rather than the join form.
		assertEquals("您还没有登录", lastToast());
		signIn(detail, (LoginActivity) next(detail), "13906000201");
		// Waiting for the title lets the detail finish reloading after signIn hands back the login
		// result, before the join button is tapped again.
		waitForText(detail, "免费宣讲会");
		click(detail, R.id.joinBtn);
		final ActivityJoin join = next(detail);
		assertTrue(!join.findViewById(R.id.pay_info).isShown());
		type(join, R.id.name, "张");
		type(join, R.id.phone, "13906000201");
		click(join, R.id.btn_pay);
		// A one-character name is refused before submitting, so btn_pay needs a second tap once
		// the name is corrected.
		assertEquals("联系人姓名不少于两个字", lastToast());
		type(join, R.id.name, "张三");
		click(join, R.id.btn_pay);
		finished(join);
		assertEquals("报名成功", lastToast());
		// Passes the join screen's result back to the detail, which is what turns its button into
		// 已报名.
		returnResult(detail, join);
		assertEquals("已报名", text(detail, R.id.joinBtn));

		// Goes through the 我的 tab to the person's own event list, which must now hold the event
		// just joined.
		click(main, R.id.index_mine);
		click(main, R.id.relat_activity);
		Activity mine = next(main);
		AdapterView<?> list = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		tapRow(list, waitForRow(list, "免费宣讲会"));
		ActivityDetailJoin again = next(mine);
		waitForText(again, "已报名");
	}

	/** A guest who signs in from the detail, already signed up, sees 已报名 and cannot sign up again. */
	@Test
	public void signingInFromTheDetailShowsAnEarlierSignUp() throws Exception {
		String act = server.addActivity("周末招聘会", "<p>现场面试</p>", "0", "2030-08-01 09:00:00", "陕西省", "西安市", "雁塔区", "科技路1号", "");
		register("0", "13906000221", PW, "活动小钱");
		// Enrols the person through the backend directly, so the detail opened as a guest cannot
		// reflect it until after sign-in.
		call("home/home/insertEnrollInfo?userPid=" + pidOf("13906000221") + "&informationPid=" + act
				+ "&price=0&userName=" + enc("钱七") + "&userTel=13906000221");
		ActivityDetailJoin detail = openFromHome(startApp(), "周末招聘会");
		click(detail, R.id.joinBtn);
		signIn(detail, (LoginActivity) next(detail), "13906000221");
		waitForText(detail, "已报名");
		// Besides the label, the button must stop taking clicks.
		assertFalse(detail.findViewById(R.id.joinBtn).isClickable());
	}

	@Test
	public void paidSignUpGoesToThePaymentWhichAnswersUnpaid() throws Exception {
		// A price of "20" yields 20元/人 on the detail and 20元 as the amount payable on the join
		// form.
		String act = server.addActivity("收费训练营", "<p>两天实战</p>", "20", "2030-07-01 09:00:00", "陕西省", "西安市", "碑林区", "南大街", "");
		register("0", "13906000211", PW, "活动小赵");
		String person = pidOf("13906000211");
		MainActivity main = startLoggedIn("13906000211");
		ActivityDetailJoin detail = openFromHome(main, "收费训练营");
		assertEquals("20元/人", text(detail, R.id.tvPrice));

		// Alipay: the stand-in answers unpaid, the screen says so and closes without signing up
		click(detail, R.id.joinBtn);
		ActivityJoin join = next(detail);
		assertEquals("20元", text(join, R.id.amount_payable));
		fill(join);
		((CheckBox) join.findViewById(R.id.cb_alipay)).setChecked(true);
		click(join, R.id.btn_pay);
		finished(join);
		assertEquals("支付失败", lastToast());
		assertNotEquals(200, shadowOf(join).getResultCode());
		// Even an unpaid attempt leaves an enroll row and an order; both keep state "0".
		Map<String, String> enrolment = enrolment(person, act);
		assertEquals("0", enrolment.get("payState"));
		assertEquals("0", order(enrolment.get("orderNumber")).get("state"));

		// Unpaid is not signed up: the detail still offers 报名; WeChat opens its pay screen for the new order
		ActivityDetailJoin reopened = openFromHome(main, "收费训练营");
		assertNotEquals("已报名", text(reopened, R.id.joinBtn));
		click(reopened, R.id.joinBtn);
		join = next(reopened);
		fill(join);
		((CheckBox) join.findViewById(R.id.cb_wx)).setChecked(true);
		click(join, R.id.btn_pay);
		finished(join);
		Intent pay = shadowOf(join).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The pay screen gets the order number from the enrolment row found for this person and
		// event, and that order is still unpaid.
		assertEquals(enrolment(person, act).get("orderNumber"), pay.getStringExtra("orderNum"));
		assertEquals("0", order(pay.getStringExtra("orderNum")).get("state"));
	}

	/**
	 * Switches to the home tab and taps the listViewHD row whose text contains the title. It then
	 * waits until the detail shows the title, so callers get a loaded screen.
	 */
	static ActivityDetailJoin openFromHome(MainActivity main, String title) throws Exception {
		click(main, R.id.index_top);
		AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.listViewHD);
		tapRow(list, waitForRow(list, title));
		ActivityDetailJoin detail = next(main);
		waitForText(detail, title);
		return detail;
	}

	static void fill(ActivityJoin join) {
		type(join, R.id.name, "赵六");
		type(join, R.id.phone, "13906000211");
	}

	/**
	 * Blocks through waitFor until the activity is finishing, which is how a submitted or refused
	 * form is detected here.
	 */
	static void finished(final android.app.Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/**
	 * A view with the id that is not a TextView throws ClassCastException; buttons such as joinBtn
	 * work because Button extends TextView.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Scans the enroll rows in order and returns the first one whose userPid and informationPid
	 * both match; if none matches, the test fails.
	 */
	static Map<String, String> enrolment(String person, String activity) {
		for (Map<String, String> e : server.rows("enroll")) {
			if (person.equals(e.get("userPid")) && activity.equals(e.get("informationPid"))) {
				return e;
			}
		}
		throw new AssertionError("no enrolment");
	}

	/**
	 * Does the same scan over order rows by orderNumber; a null number throws NullPointerException
	 * at equals instead of failing the assertion.
	 */
	static Map<String, String> order(String number) {
		for (Map<String, String> o : server.rows("order")) {
			if (number.equals(o.get("orderNumber"))) {
				return o;
			}
		}
		throw new AssertionError("no order " + number);
	}
}
