package com.mivara.struggleboys.messages;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mivara.struggleboys.AppTest;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.mqtt.PahoService;


/** Messages: helpers of the chat, contact and friend-request tests. */
public abstract class MessagesCase extends AppTest {

	static final String PW = "abc12345";
	private ServiceController<PahoService> push;

	/** Stops the push service the test started (its own stop command). */
	@After
	public void stopPush() {
		if (push != null) {
			push.withIntent(new Intent("android.stop")).startCommand(0, 2);
			push = null;
		}
	}

	/**
	 * Runs the push service the app asked for at login (Robolectric only records startService), connected to the broker,
	 * and waits until its request for the held messages is answered (the app's requests run one after another).
	 */
	protected PahoService startPush() throws InterruptedException {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (intent == null) {
			throw new AssertionError("the app started no push service");
		}
		push = Robolectric.buildService(PahoService.class, intent).create().startCommand(0, 1);
		CountDownLatch asked = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(asked::countDown);
		asked.await(15, TimeUnit.SECONDS);
		return push.get();
	}

	/** Like next(), keeping the activity's controller (to pause and resume it as leaving and coming back would). */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> nextController(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static String pidOf(String mobile) {
		for (Map<String, String> u : server.rows("user")) {
			if (mobile.equals(u.get("mobile"))) {
				return u.get("pid");
			}
		}
		throw new AssertionError("no user " + mobile);
	}

	static List<Map<String, String>> rows(String table, String key, String value) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : server.rows(table)) {
			if (value.equals(r.get(key))) {
				l.add(r);
			}
		}
		return l;
	}

	/** Fixture: the backend call the other user's phone makes to send a chat message. */
	static void sendAs(String fromPid, String toPid, String text) throws Exception {
		call("mem/friend/sendChatMessagesGeneral?clientMessageId=" + System.nanoTime() + "&userId=" + fromPid
				+ "&targetUserId=" + toPid + "&content=" + enc(text));
	}

	/** Fixture: a asks b for friendship on their phone; returns the request's id. */
	static String requestFriend(String a, String b) throws Exception {
		call("mem/friend/addFriend?userId=" + a + "&targetUserId=" + b + "&content=" + enc("加个好友"));
		List<Map<String, String>> l = rows("friendReq", "userId", a);
		for (Map<String, String> r : l) {
			if (b.equals(r.get("targetUserId"))) {
				return r.get("id");
			}
		}
		throw new AssertionError("no request");
	}

	/** Fixture: a and b become friends (a asks, b agrees on their phones). */
	static void befriend(String a, String b) throws Exception {
		call("mem/friend/handleFriendRequest?userId=" + b + "&friendRequestId=" + requestFriend(a, b) + "&status=1");
	}

	static void waitScreen(final Activity a, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen(a).contains(text);
			}
		});
	}

	/** Taps a list row by its list position (header rows count). */
	static void tapRow(ListView list, int position) {
		idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null) {
			throw new AssertionError("no row at list position " + position);
		}
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}

	/** A swipe that stops short of half the menu: the row slides back and nothing happens. */
	static void shortSwipe(ListView list, int position) {
		idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		int w = list.getWidth();
		touch(list, MotionEvent.ACTION_DOWN, w - 20, y);
		touch(list, MotionEvent.ACTION_MOVE, w - 50, y);
		touch(list, MotionEvent.ACTION_UP, w - 50, y);
		touch(list, MotionEvent.ACTION_DOWN, w - 20, y);
		touch(list, MotionEvent.ACTION_UP, w - 20, y);
		idle();
	}

	/** Taps a button of the dialog shown last (IosAlertView: confirm_btn / cancel_btn). */
	static void dialogButton(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		idle();
	}

	static void confirmDialog() {
		dialogButton(R.id.confirm_btn);
	}
}
