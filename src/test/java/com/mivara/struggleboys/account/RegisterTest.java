/*
 * Walks through registration from the login screen's register link. askCode drives the steps up to
 * the SMS code screen, optionally as a company. The code is then read back from the test server
 * and the person or company detail screen is filled in. Account rows are looked up by mobile to
 * check what the server stored, including the inviter's credit for an invitation code. One test
 * feeds a series of invalid inputs and checks each is refused and no account is created. The last
 * test follows the service clause to the licence page and fetches its text.
 */
package com.mivara.struggleboys.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.BriefCompanyInfo;
import com.mivara.struggleboys.login.BriefPersonInfo;
import com.mivara.struggleboys.login.LoginActivity;
import com.mivara.struggleboys.login.RegistActivity;
import com.mivara.struggleboys.login.RegistTypeActivity;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.setting.HelperActivity;

/** Register a person or a company from the login screen; the licence page. */
public class RegisterTest extends AccountCase {

	/** 我的 → 登录 → 注册 → phone, licence ticked → 获取验证码: the code screen. */
	private static RegistActivity askCode(MainActivity main, String mobile, boolean company) throws Exception {
		click(main, R.id.index_mine);
		LoginActivity login = next(main);
		click(login, R.id.login_register);
		RegistTypeActivity type = next(login);
		// The person choice is the default, so only a company registration clicks the other radio
		// button.
		if (company) {
			click(type, R.id.rb_qy);
		}
		type(type, R.id.et_phone, mobile);
		click(type, R.id.agree_checkbox);
		click(type, R.id.get_validate_code);
		return waitForNext(type);
	}

	/**
	 * Returns the first user row with this mobile, or null while no such account exists.
	 */
	private static Map<String, String> account(String mobile) {
		for (Map<String, String> u : server.rows("user")) {
			if (mobile.equals(u.get("mobile"))) {
				return u;
			}
		}
		return null;
	}

	private static void pickDate(FragmentActivity activity, int year, int month, int day) {
		DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker");
		// The date picker lives in a dialog fragment found by its tag, so the activity must have
		// opened it first.
		View view = picker.getView();
		((DatePicker) view.findViewById(R.id.datePicker)).updateDate(year, month, day);
		view.findViewById(R.id.okButton).performClick();
		// Running the main looper lets the OK click's posted work fill the birthday field before
		// the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void personRegistersWithInviteCodeAndLogsIn() throws Exception {
		register("0", "13904000001", "abc12345", "邀请人");
		String invite = account("13904000001").get("invitationCode");
		MainActivity main = startApp();
		RegistActivity regist = askCode(main, "13904000002", false);
		assertTrue(screen(regist), screen(regist).contains("个人注册"));
		type(regist, R.id.register_verify_code, server.lastSmsCode("13904000002"));
		type(regist, R.id.register_password, "pass1234");
		type(regist, R.id.invite_code, invite);
		click(regist, R.id.register_commit);
		BriefPersonInfo brief = waitForNext(regist);
		type(brief, R.id.et_name, "阿依古丽·买买提");
		// The name field keeps the middle dot of a compound name but drops the digit from the
		// second entry, so only the letters remain.
		assertTrue(screen(brief), screen(brief).contains("[阿依古丽·买买提]"));
		type(brief, R.id.et_name, "王小明2");
		assertTrue(screen(brief), screen(brief).contains("[王小明]"));
		click(brief, R.id.rb_gril);
		click(brief, R.id.et_birthday);
		// DatePicker months start at 0, so month 4 is stored as May, giving 1996-05-20.
		pickDate(brief, 1996, 4, 20);
		click(brief, R.id.bt_complete);
		waitForNext(brief);
		assertEquals("注册成功，请登录", lastToast());

		Map<String, String> u = account("13904000002");
		assertEquals("王小明", u.get("userNickName"));
		assertEquals("1", u.get("userSex"));
		assertEquals("1996-05-20", u.get("userBirthDate"));
		assertEquals(invite, u.get("inviterCode"));
		// Registering with the invitation code credits the inviter, whose creditCount reads 10
		// afterwards.
		assertEquals("10", account("13904000001").get("creditCount"));
		login(main, "13904000002", "pass1234");
		assertEquals("0", UserInfoVo.getUserInfo().type);
	}

	@Test
	public void companyRegistersThroughTheCompanyChoice() throws Exception {
		MainActivity main = startApp();
		RegistActivity regist = askCode(main, "13904000003", true);
		assertTrue(screen(regist), screen(regist).contains("企业注册"));
		type(regist, R.id.register_verify_code, server.lastSmsCode("13904000003"));
		type(regist, R.id.register_password, "comp1234");
		click(regist, R.id.register_commit);
		BriefCompanyInfo brief = waitForNext(regist);
		type(brief, R.id.et_company, "长安软件");
		type(brief, R.id.et_name, "李经理");
		type(brief, R.id.et_phone, "0298888");
		// With a seven-digit contact phone the complete button has no click listener. Eleven
		// digits enable it.
		assertFalse("complete stays off with a short contact phone", brief.findViewById(R.id.bt_complete).hasOnClickListeners());
		type(brief, R.id.et_phone, "02988886666");
		click(brief, R.id.bt_complete);
		waitForNext(brief);
		Map<String, String> c = account("13904000003");
		assertEquals("1", c.get("userType"));
		assertEquals("长安软件", c.get("companyFullName"));
		assertEquals("李经理", c.get("personName"));
		login(main, "13904000003", "comp1234");
		assertEquals("1", UserInfoVo.getUserInfo().type);
	}

	@Test
	public void mistakesAreCaughtAlongTheWay() throws Exception {
		MainActivity main = startApp();
		RegistActivity regist = askCode(main, "13904000004", false);
		type(regist, R.id.register_verify_code, server.lastSmsCode("13904000004"));
		// An all-digit password is refused locally before any request.
		type(regist, R.id.register_password, "12345678");
		click(regist, R.id.register_commit);
		assertEquals("密码不能为纯数字", lastToast());
		type(regist, R.id.register_password, "pass1234");
		type(regist, R.id.invite_code, "AB1");
		click(regist, R.id.register_commit);
		// A three-character invitation code is refused locally for being shorter than five
		// characters.
		assertEquals("邀请码位数不少于5位", lastToast());
		type(regist, R.id.invite_code, "ZZZZZZ");
		click(regist, R.id.register_commit);
		// A well-formed but unknown invitation code is refused by the server, and no next screen
		// starts.
		waitForToast("邀请码有误");
		assertFalse(shadowOf(regist).peekNextStartedActivity() != null);
		// An empty invitation code is allowed and registration moves on.
		type(regist, R.id.invite_code, "");
		click(regist, R.id.register_commit);
		BriefPersonInfo brief = waitForNext(regist);
		type(brief, R.id.et_name, "赵六");
		click(brief, R.id.bt_complete);
		assertEquals("请选择正确的出生日期", lastToast());
		// Leaving the birthday unset stops completion, and the server has no account for the
		// mobile, so the account is only created when the details are completed.
		assertEquals(null, account("13904000004"));
	}

	@Test
	public void licencePageOpensFromTheServiceClause() throws Exception {
		MainActivity main = startApp();
		click(main, R.id.index_mine);
		LoginActivity login = next(main);
		click(login, R.id.login_register);
		Activity type = next(login);
		click(type, R.id.tv_service_clause);
		HelperActivity helper = next(type);
		assertTrue(screen(helper), screen(helper).contains("用户许可协议"));
		// The "\A" delimiter makes the scanner return the whole page as one token, read from the
		// URL the help screen was given.
		String page = new java.util.Scanner(new java.net.URL(helper.getIntent().getStringExtra("from")).openStream(), "UTF-8")
				.useDelimiter("\\A").next();
		assertTrue(page, page.contains("用户许可协议"));
	}
}
