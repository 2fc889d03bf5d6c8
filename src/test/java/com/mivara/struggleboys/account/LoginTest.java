/*
 * Checks the two ways into an account from the login screen. Phone and password login is checked
 * both on success and against bad passwords. Third-party sign-in through QQ and WeChat uses
 * identities planted with ShareSDK.setIdentity. The static helpers pid and deviceOf read the
 * server's user rows by mobile, and befriend builds a friendship through the backend's own calls.
 * PushTest reuses all three. A successful login must finish the login screen with LOGIN_SUCCESS,
 * fill UserInfoVo, bind the push alias, start the MQTT service and store the friend list locally.
 */
package com.mivara.struggleboys.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;

import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.db.ContactDao;
import com.mivara.struggleboys.login.LoginActivity;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.mqtt.PahoService;
import com.mivara.struggleboys.util.MyRow;
import com.mivara.struggleboys.util.Utils;

/** Log in with phone and password; log in through a third-party sign-in. */
public class LoginTest extends AccountCase {

	/**
	 * Returns the pid of the first user row with this mobile, or null when no row matches.
	 */
	static String pid(String mobile) {
		for (Map<String, String> u : server.rows("user")) {
			if (mobile.equals(u.get("mobile"))) {
				return u.get("pid");
			}
		}
		return null;
	}

	/** Fixture: two persons become friends through the backend's own calls. */
	static void befriend(String mobile, String friendMobile) throws Exception {
		// Both mobiles must already be registered, since a null pid would fail at the equals calls
		// below.
		String me = pid(mobile), friend = pid(friendMobile);
		// The friend sends the request and this person is the target, so the accepting call below
		// is made as this person.
		call("mem/friend/addFriend?userId=" + friend + "&targetUserId=" + me);
		for (Map<String, String> r : server.rows("friendReq")) {
			if (friend.equals(r.get("userId")) && me.equals(r.get("targetUserId"))) {
				// Status 1 answers each matching pending request, found by sender and target in
				// the friendReq table.
				call("mem/friend/handleFriendRequest?userId=" + me + "&friendRequestId=" + r.get("pid") + "&status=1");
			}
		}
	}

	@Test
	public void personLogsInKeepsFriendsAndStartsPush() throws Exception {
		register("0", "13904000101", "pass1234", "登录者");
		register("0", "13904000102", "pass1234", "老朋友");
		befriend("13904000101", "13904000102");
		MainActivity main = startApp();
		click(main, R.id.index_mine);
		final LoginActivity login = next(main);
		type(login, R.id.login_account, "13904000101");
		type(login, R.id.login_password, "pass1234");
		click(login, R.id.login);
		// The login answer arrives asynchronously, so the test polls until the screen finishes
		// rather than asserting at once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals(LoginActivity.LOGIN_SUCCESS, shadowOf(login).getResultCode());
		UserInfoVo me = UserInfoVo.getUserInfo();
		assertTrue(me.isLogged);
		assertEquals("0", me.type);
		assertEquals(pid("13904000101"), me.userPid);
		// the password is not kept in the preferences
		assertEquals("", Utils.getPreferencesString(login, "password"));
		// the session is this device's: the server holds its id, the push alias is bound to it
		assertEquals(me.deviceId, deviceOf("13904000101"));
		assertEquals(me.deviceId, JPushInterface.alias());
		// The first service started by the login screen must be the push service with the start
		// action.
		Intent push = shadowOf(login).getNextStartedService();
		assertEquals(PahoService.class.getName(), push.getComponent().getClassName());
		assertEquals("android.start", push.getAction());
		boolean friendKept = false;
		for (MyRow c : new ContactDao(login).getContacts()) {
			// Any contact row carrying the friend's nickname counts, so the friend list was
			// written to the local database during login.
			friendKept |= "老朋友".equals(c.getString("userNickName"));
		}
		assertTrue("friend list in the local DB", friendKept);
		// Hands the login screen's result back to the main screen, which then shows the person's
		// tab content.
		returnResult(main, login);
		assertTrue(screen(main), screen(main).contains("[我的简历]"));
	}

	/**
	 * Returns the deviceId of the first user row with this mobile, or null. The server keeps one
	 * device per account here.
	 */
	static String deviceOf(String mobile) {
		for (Map<String, String> u : server.rows("user")) {
			if (mobile.equals(u.get("mobile"))) {
				return u.get("deviceId");
			}
		}
		return null;
	}

	@Test
	public void wrongPasswordsAreTurnedAway() throws Exception {
		register("0", "13904000103", "pass1234", "输错者");
		MainActivity main = startApp();
		click(main, R.id.index_mine);
		LoginActivity login = next(main);
		type(login, R.id.login_account, "13904000103");
		// A seven-character password is turned away before any request and without a toast.
		type(login, R.id.login_password, "pass123");
		click(login, R.id.login);
		assertEquals(null, lastToast());
		type(login, R.id.login_password, "password");
		click(login, R.id.login);
		assertEquals("密码不能为纯字母", lastToast());
		// The password field drops the space and the '#' as they are typed, leaving eight letters
		// and digits that pass the local checks. The server then answers with its error toast.
		type(login, R.id.login_password, "pass 99#99");
		assertEquals("pass9999", ((TextView) login.findViewById(R.id.login_password)).getText().toString());
		click(login, R.id.login);
		waitForToast("手机号或密码错误");
		assertFalse(login.isFinishing());
		assertFalse(UserInfoVo.getUserInfo().isLogged);
	}

	@Test
	public void thirdPartySignInLogsInAPerson() throws Exception {
		MainActivity main = startApp();
		click(main, R.id.index_mine);
		final LoginActivity login = next(main);
		// With no identity planted, the QQ authorisation ends as cancelled and the login screen
		// stays open.
		click(login, R.id.iv_qq);
		assertEquals("授权已取消", lastToast());
		assertFalse(login.isFinishing());

		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("gender", "女");
		info.put("nickname", "企鹅妹");
		info.put("province", "陕西");
		info.put("city", "西安");
		info.put("figureurl_qq_2", "http://127.0.0.1/qq.png");
		// Plants a QQ account so the next click authorises without a real client.
		ShareSDK.setIdentity(QQ.NAME, "qq-1390400", "企鹅妹", "http://127.0.0.1/qq.png", info);
		click(login, R.id.iv_qq);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals(LoginActivity.LOGIN_SUCCESS, shadowOf(login).getResultCode());
		assertEquals("0", UserInfoVo.getUserInfo().type);
		Map<String, String> u = null;
		// Keeps the last row with the QQ id. A missing row would leave u null and fail the next
		// assertion.
		for (Map<String, String> r : server.rows("user")) {
			if ("qq-1390400".equals(r.get("thirdPartyId"))) {
				u = r;
			}
		}
		assertEquals(u.get("pid"), UserInfoVo.getUserInfo().userPid);
		assertEquals("企鹅妹", u.get("userNickName"));
		// The QQ gender text is stored as userSex 1, while WeChat's numeric sex 1 below is stored
		// as userSex 0.
		assertEquals("1", u.get("userSex"));
		// Removing the authorised account keeps the planted QQ identity from carrying into later
		// tests.
		ShareSDK.getPlatform(QQ.NAME).removeAccount(true);
	}

	@Test
	public void wechatSignInLogsInAPerson() throws Exception {
		MainActivity main = startApp();
		click(main, R.id.index_mine);
		final LoginActivity login = next(main);
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("nickname", "微信哥");
		info.put("sex", 1);
		info.put("province", "陕西");
		info.put("city", "西安");
		info.put("headimgurl", "http://127.0.0.1/wx.png");
		ShareSDK.setIdentity(Wechat.NAME, "wx-1390401", "微信哥", "http://127.0.0.1/wx.png", info);
		click(login, R.id.iv_weixin);
		waitFor(login::isFinishing);
		assertEquals(LoginActivity.LOGIN_SUCCESS, shadowOf(login).getResultCode());
		Map<String, String> u = row("user", "thirdPartyId", "wx-1390401");
		assertEquals(u.get("pid"), UserInfoVo.getUserInfo().userPid);
		assertEquals("微信哥", u.get("userNickName"));
		assertEquals("0", u.get("userSex"));
		ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
	}
}
