package com.mivara.struggleboys;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mivara.struggleboys.db.DbOpenHelper;
import com.mivara.struggleboys.login.LoginActivity;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.C;
import com.mivara.struggleboys.util.SearchBean;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import server.StubServer;

/**
 * Base of the app's tests: the backend stand-in runs in-process on the app's host setting
 * (server.host, 127.0.0.1 from surefire's argLine), the broker is mosquitto on that host, port 1883.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			String host = System.getProperty("server.host");
			server = new StubServer(host, host, 8080, 9092, 8090).startServer();
		}
	}

	/**
	 * Each test is a new process: the app's singletons (session, saved searches, the database
	 * helper holding the previous test's file, the event bus) outlive a test in this JVM, so drop them.
	 * Both payment stand-ins answer unpaid unless the test itself says otherwise.
	 */
	@Before
	public void newProcess() throws Exception {
		dropSingletons();
		PayTask.answerPaid(false);
		WXAPIFactory.answerPaid(false);
	}

	protected static void dropSingletons() throws Exception {
		DbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).close();
		for (Class<?> c : new Class<?>[] { UserInfoVo.class, SearchBean.class, DbOpenHelper.class, EventBus.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** Starts the app from its launcher and returns the tab host it leads to. */
	protected static MainActivity startApp() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		return next(splash);
	}

	/** Fixture: an account made through the backend's own calls (SMS code read off the stand-in). */
	protected static void register(String type, String mobile, String password, String name) throws Exception {
		call("sms/smsCode/sendSMS?mobile=" + mobile + "&type=1");
		call("sms/smsCode/checkCaptcha?mobile=" + mobile + "&type=1&messageCode=" + server.lastSmsCode(mobile));
		String who = "1".equals(type) ? "&companyName=" + enc(name) + "&personName=" + enc(name) + "&personTel=" + mobile
				: "&nickName=" + enc(name) + "&birthDate=1995-01-01";
		call("mem/userInfo/registerInfo?mobile=" + mobile + "&password=" + password + "&sex=0&userType=" + type + who);
	}

	/** A backend call (fixtures only): returns the answer's JSON text. */
	protected static String call(String pathAndQuery) throws Exception {
		InputStream in = new URL(C.HTTP_SERVICE + pathAndQuery).openStream();
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	protected static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** Logs in through the 我的 tab and LoginActivity, as a person would; returns the tab host. */
	protected static MainActivity login(MainActivity main, String mobile, String password) throws Exception {
		click(main, R.id.index_mine);
		final LoginActivity login = next(main);
		type(login, R.id.login_account, mobile);
		type(login, R.id.login_password, password);
		click(login, R.id.login);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		returnResult(main, login);
		return main;
	}

	/** Hands a finished activity's result back to the one that started it. */
	protected static void returnResult(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (network answers arrive on it). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting; last toast: " + lastToast());
			}
			Thread.sleep(20);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(lastToast());
			}
		});
	}

	protected static void waitForText(final Activity activity, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen(activity).contains(text);
			}
		});
	}

	/** Waits until the list holds a row whose data contains the text; returns its position as the list counts it. */
	protected static int waitForRow(final AdapterView<?> list, final String text) throws Exception {
		final int[] at = { -1 };
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Adapter a = list.getAdapter();
				for (int i = 0; a != null && i < a.getCount(); i++) {
					if (String.valueOf(a.getItem(i)).contains(text)) {
						at[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return at[0];
	}

	/** Waits for the activity the given one starts (after a network answer) and builds it. */
	protected static <T extends Activity> T waitForNext(final Activity from) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return next(from);
	}

	/** Back from a child screen: the parent is paused, gets the child's result, and resumes. */
	protected static void comeBack(Activity parent, Activity child) {
		ReflectionHelpers.callInstanceMethod(Activity.class, parent, "performPause");
		returnResult(parent, child);
		ReflectionHelpers.callInstanceMethod(Activity.class, parent, "performResume",
				ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
		idle();
	}

	/** Swipes the row at the list position left until its menu opens, then taps the menu's only button. */
	protected static void swipeDelete(ListView list, int position, int itemWidth) {
		idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		int w = list.getWidth();
		touch(list, MotionEvent.ACTION_DOWN, w - 20, y);
		touch(list, MotionEvent.ACTION_MOVE, w - 100, y);
		touch(list, MotionEvent.ACTION_MOVE, w - 400, y);
		touch(list, MotionEvent.ACTION_UP, w - 400, y);
		touch(list, MotionEvent.ACTION_DOWN, w - itemWidth / 2f, y);
		touch(list, MotionEvent.ACTION_UP, w - itemWidth / 2f, y);
		idle();
	}

	protected static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The newest row of the stand-in's table whose key holds the value. */
	protected static Map<String, String> row(String table, String key, String value) {
		List<Map<String, String>> rows = server.rows(table);
		for (int i = rows.size() - 1; i >= 0; i--) {
			if (value.equals(rows.get(i).get(key))) {
				return rows.get(i);
			}
		}
		throw new AssertionError("no " + table + " with " + key + "=" + value);
	}

	/** The activity the given one started last, set up as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
		}
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen as a person sees it: the activity and its visible texts. */
	protected static String screen(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(':');
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
