/*
 * Checks the three settings actions that end a session: changing the password, changing the phone
 * and logging out. assertSignedOut holds the common end state: UserInfoVo cleared and marked
 * exited, optionally a push alias different from the old device id, and a stop intent as the last
 * service started. After the password and phone changes, the new credentials must log in. After
 * log-out, the main screen must return to its home tab and ask for a login again.
 */
package com.mivara.struggleboys.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.LoginActivity;
import com.mivara.struggleboys.login.ReplacePhoneNumber;
import com.mivara.struggleboys.login.UpPassActivity;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.mqtt.PahoService;
import com.mivara.struggleboys.setting.SettingsActivity;

/** Change password, change phone, log out; each ends signed out. */
public class SettingsAccountTest extends AccountCase {

	/** Signed out as the screen leaves it: session cleared, push stopped (and, where the screen does it, the alias moved). */
	private static void assertSignedOut(Activity screen, String deviceId) {
		UserInfoVo me = UserInfoVo.getUserInfo();
		assertFalse(me.isLogged);
		assertEquals(null, me.userPid);
		assertTrue(me.isExit);
		// A null deviceId skips the alias check, for the screens that do not move the alias.
		if (deviceId != null) {
			assertNotEquals(deviceId, JPushInterface.alias());
		}
		Intent stop = null;
		// Drains every service start the screen made and keeps the last one, which must be the
		// push service's stop. At least one start is needed, or stop stays null.
		for (Intent i; (i = shadowOf(screen).getNextStartedService()) != null;) {
			stop = i;
		}
		assertEquals(PahoService.class.getName(), stop.getComponent().getClassName());
		assertEquals("android.stop", stop.getAction());
	}

	@Test
	public void changingThePasswordSignsOutAndTheNewOneWorks() throws Exception {
		register("1", "13904000301", "old12345", "西京科技");
		MainActivity main = login(startApp(), "13904000301", "old12345");
		String device = UserInfoVo.getUserInfo().deviceId;
		SettingsActivity settings = openSettings(main);
		click(settings, R.id.layout_upPassword);
		// The old-password dialog is answered four times: empty, seven characters, wrong, and
		// right. Only the server check of the third waits for a toast.
		answerDialog("");
		assertEquals("请输入原密码", lastToast());
		answerDialog("old1234");
		assertEquals("密码不小于8位", lastToast());
		answerDialog("bad12345");
		waitForToast("密码不正确");
		answerDialog("old12345");
		UpPassActivity up = waitForNext(settings);
		type(up, R.id.register_password, "new12345");
		type(up, R.id.register_password1, "new12345");
		click(up, R.id.commit);
		waitForNext(up);
		assertEquals("请重新登录", lastToast());
		// Both the change screen and the settings screen close.
		assertTrue(up.isFinishing() && settings.isFinishing());
		assertSignedOut(up, device);

		login(startApp(), "13904000301", "new12345");
		assertEquals("1", UserInfoVo.getUserInfo().type);
	}

	@Test
	public void changingThePhoneSignsOutAndTheNewNumberLogsIn() throws Exception {
		register("0", "13904000302", "pass1234", "换号人");
		MainActivity main = login(startApp(), "13904000302", "pass1234");
		SettingsActivity settings = openSettings(main);
		click(settings, R.id.layout_changePhone);
		answerDialog("");
		assertEquals("手机号不能为空", lastToast());
		// A number starting with 2 fails the local format check.
		answerDialog("23904000303");
		assertEquals("请输入正确的手机号码", lastToast());
		answerDialog("13904000303");
		ReplacePhoneNumber replace = waitForNext(settings);
		type(replace, R.id.register_verify_code, server.lastSmsCode("13904000303"));
		type(replace, R.id.register_password, "pass1234");
		click(replace, R.id.register_commit);
		waitForNext(replace);
		assertEquals("请重新登录", lastToast());
		assertSignedOut(replace, null);

		MainActivity again = startApp();
		click(again, R.id.index_mine);
		LoginActivity old = next(again);
		type(old, R.id.login_account, "13904000302");
		type(old, R.id.login_password, "pass1234");
		click(old, R.id.login);
		// The old number no longer exists on the server, so the new one replaces it rather than
		// being added.
		waitForToast("该手机号尚未注册");
		login(again, "13904000303", "pass1234");
		assertTrue(UserInfoVo.getUserInfo().isLogged);
	}

	@Test
	public void logOutReturnsToTheHomeTabSignedOut() throws Exception {
		register("0", "13904000304", "pass1234", "退出者");
		MainActivity main = login(startApp(), "13904000304", "pass1234");
		String device = UserInfoVo.getUserInfo().deviceId;
		SettingsActivity settings = openSettings(main);
		click(settings, R.id.btn_exit);
		// Answers the confirmation and returns the intent that starts MainActivity.
		Intent home = startedAfterAnswer(settings);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("退出成功", lastToast());
		assertSignedOut(settings, device);

		// the tab host comes back to the front (singleTask): home tab, 我的 asks for a login again
		Instrumentation system = ActivityThread.currentActivityThread().getInstrumentation();
		// The instrumentation calls stand in for the system bringing the singleTask main screen
		// forward with the new intent and resuming it. Idling the main looper runs the resulting
		// UI work.
		system.callActivityOnNewIntent(main, home);
		system.callActivityOnResume(main);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(screen(main), screen(main).contains("[推荐职位]"));
		click(main, R.id.index_mine);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
