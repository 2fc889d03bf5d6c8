package com.mivara.struggleboys;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivara.struggleboys.login.LoginActivity;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.net.C;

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

	/** Each test is a new process: the session singleton outlives a test in this JVM, so drop it. */
	@Before
	public void newProcess() throws Exception {
		java.lang.reflect.Field session = UserInfoVo.class.getDeclaredField("userInfoVo");
		session.setAccessible(true);
		session.set(null, null);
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

	private static String enc(String s) throws Exception {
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
