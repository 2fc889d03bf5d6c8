/*
 * Exercises the MQTT push service as started by a login. Intents the app asks Android to start are
 * fed by hand into one Robolectric ServiceController, held in a field so that later commands reach
 * the same instance. The tests check the keep-alive alarm, acknowledgement of a friend-request
 * push, restart on a cold start, and what a login on another device does: a notification when the
 * app is in the background, and a forced sign-out with an offline screen otherwise. The @After
 * method stops whatever service is still held.
 */
package com.mivara.struggleboys.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mivara.struggleboys.NotificationActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.SplashActivity;
import com.mivara.struggleboys.login.LoginActivity;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.mqtt.PahoService;

/** The MQTT push service against the broker; a login elsewhere signs this one out. */
public class PushTest extends AccountCase {

	/**
	 * Null until the first started intent arrives, and null again once a test has destroyed the
	 * service itself.
	 */
	private ServiceController<PahoService> service;

	/** Delivers the service intents the app asked for, as the system would (start once, then commands). */
	private void deliverServiceIntents() {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			// Only the first intent creates the service; each later one is a further start command
			// to the same instance.
			if (service == null) {
				service = Robolectric.buildService(PahoService.class, i).create();
			}
			// Each queued intent is delivered as a start command with flags 0 and start id 1.
			service.withIntent(i).startCommand(0, 1);
		}
	}

	@After
	public void stopService() {
		if (service != null) {
			// Asks the running service to stop, then delivers the resulting intent so the stop
			// actually reaches it.
			PahoService.actionStop(service.get());
			deliverServiceIntents();
		}
	}

	/**
	 * Returns the last push row sent to this user with this type, or null when none exists yet.
	 */
	private static Map<String, String> push(String toUserId, String type) {
		Map<String, String> last = null;
		for (Map<String, String> p : server.rows("push")) {
			if (toUserId.equals(p.get("toUserId")) && type.equals(p.get("type"))) {
				last = p;
			}
		}
		return last;
	}

	@Test
	public void pushStaysConnectedAndIsAcknowledged() throws Exception {
		register("0", "13904000501", "pass1234", "推送者");
		register("0", "13904000502", "pass1234", "加好友者");
		login(startApp(), "13904000501", "pass1234");
		deliverServiceIntents();
		// keep-alive every 28 minutes
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// 28 minutes is 28 × 60 × 1000 = 1,680,000 ms between repeats.
		assertEquals(28 * 60 * 1000L, shadowOf(alarms).getNextScheduledAlarm().interval);

		final String me = UserInfoVo.getUserInfo().userPid;
		// A friend request sent to this person makes the server push a type 3 message. The wait
		// ends once the service has marked it delivered.
		call("mem/friend/addFriend?userId=" + LoginTest.pid("13904000502") + "&targetUserId=" + me);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(push(me, "3").get("delivered"));
			}
		});

		// a cold start of a signed-in app starts push again
		startApp();
		// Peeked rather than taken, since only the action of the restarted service is checked.
		Intent again = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
		assertEquals("android.start", again.getAction());
	}

	private static void loginElsewhere(String mobile, String device) throws Exception {
		// Logs the account in straight through the backend with another device id, which the
		// server treats as a second device taking the session.
		call("mem/userInfo/login?mobile=" + mobile + "&passWord=pass1234&deviceId=" + device + "&deviceIp=&channel=0");
	}

	@Test
	public void loginElsewhereWhileInBackgroundLeavesANotification() throws Exception {
		register("1", "13904000505", "pass1234", "后台公司");
		login(startApp(), "13904000505", "pass1234");
		deliverServiceIntents();
		final String me = UserInfoVo.getUserInfo().userPid;
		RunningAppProcessInfo process = new RunningAppProcessInfo(RuntimeEnvironment.getApplication().getPackageName(), 1, null);
		// Marking the app's process as cached makes it look backgrounded, so the sign-out must
		// become a notification and not a screen.
		process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(process));

		loginElsewhere("13904000505", "otherphone2a");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !UserInfoVo.getUserInfo().isLogged && "1".equals(push(me, "6").get("delivered"));
			}
		});
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification opens the splash screen, and no activity was started directly.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void loginElsewhereSignsThisDeviceOut() throws Exception {
		register("0", "13904000503", "pass1234", "被挤者");
		register("0", "13904000504", "pass1234", "旁人");
		login(startApp(), "13904000503", "pass1234");
		deliverServiceIntents();
		final String me = UserInfoVo.getUserInfo().userPid;
		String myDevice = UserInfoVo.getUserInfo().deviceId;

		// someone else's account is taken over first: not for this device, left alone (and not acknowledged)
		loginElsewhere("13904000504", "phoneA1a");
		loginElsewhere("13904000504", "phoneB1a");
		loginElsewhere("13904000503", "otherphone1a");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !UserInfoVo.getUserInfo().isLogged && "1".equals(push(me, "6").get("delivered"));
			}
		});
		// The other account's type 6 push stays undelivered, so this device only acknowledges
		// pushes addressed to it.
		assertEquals("0", push(LoginTest.pid("13904000504"), "6").get("delivered"));
		assertTrue(UserInfoVo.getUserInfo().isExit);
		assertEquals(null, UserInfoVo.getUserInfo().userPid);
		// the other device keeps its session: this one's exitLogin named its own device
		assertEquals("otherphone1a", LoginTest.deviceOf("13904000503"));
		assertFalse(myDevice.equals(LoginTest.deviceOf("13904000503")));

		// In the foreground, the sign-out opens the notification screen with the offline message.
		// Its button leads to login.
		Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NotificationActivity.class.getName(), notice.getComponent().getClassName());
		NotificationActivity note = Robolectric.buildActivity(NotificationActivity.class, notice).setup().get();
		assertTrue(screen(note), screen(note).contains(note.getString(R.string.offline_msg)));
		click(note, R.id.id_notify_btn);
		assertEquals(LoginActivity.class.getName(), shadowOf(note).getNextStartedActivity().getComponent().getClassName());

		// the service was told to stop and stays stopped
		deliverServiceIntents();
		// After the stop intent is delivered and the service destroyed, nothing restarts it.
		// Clearing the field keeps the @After method from stopping it again.
		service.destroy();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
		service = null;
	}
}
