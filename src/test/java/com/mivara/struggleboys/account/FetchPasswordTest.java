/*
 * Drives the forgotten-password flow against the test server: a registered person opens login from
 * the mine tab, follows the reset link, enters the phone, and reads back the SMS code the server
 * recorded. A wrong code is tried first and must leave the reset screen in place. The real code
 * then resets the password, returns to the login screen, and the new password signs in.
 */
package com.mivara.struggleboys.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.content.Intent;
import android.view.View;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.FetchPasswordActivity;
import com.mivara.struggleboys.login.LoginActivity;
import com.mivara.struggleboys.login.RegistTypeActivity;
import com.mivara.struggleboys.login.UserInfoVo;

/** Recover a forgotten password by SMS from the login screen. */
public class FetchPasswordTest extends AccountCase {

	@Test
	public void forgottenPasswordIsResetByAnSmsCode() throws Exception {
		register("0", "13904000201", "old12345", "健忘者");
		MainActivity main = startApp();
		click(main, R.id.index_mine);
		LoginActivity login = next(main);
		click(login, R.id.find_pwd);
		RegistTypeActivity forget = next(login);
		// The registration-type screen is reused for the reset, with its person/company choice
		// hidden.
		assertEquals(View.GONE, forget.findViewById(R.id.radioGroup).getVisibility());
		assertTrue(screen(forget), screen(forget).contains("找回密码"));
		type(forget, R.id.et_phone, "13904000201");
		click(forget, R.id.get_validate_code);
		FetchPasswordActivity fetch = waitForNext(forget);
		String code = server.lastSmsCode("13904000201");

		// a mistyped code: nothing happens, the password stays
		String wrong = code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1));
		// The wrong code keeps the first five characters of the real one and raises the sixth
		// digit by one, wrapping 9 to 0. For example, 123456 becomes 123457 and 123459 becomes
		// 123450, so it always differs from the real code in exactly that position.
		type(fetch, R.id.register_verify_code, wrong);
		type(fetch, R.id.register_password, "new12345");
		click(fetch, R.id.register_commit);
		waitForAnswer();
		// No next screen was started, which is how a rejected code shows here.
		assertEquals(null, shadowOf(fetch).peekNextStartedActivity());

		type(fetch, R.id.register_verify_code, code);
		click(fetch, R.id.register_commit);
		LoginActivity again = waitForNext(fetch);
		assertEquals("密码已重置，请重新登录", lastToast());
		// The login screen is reached with CLEAR_TOP set, so the reset screens above it leave the
		// back stack.
		assertTrue((again.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		login(main, "13904000201", "new12345");
		assertTrue(UserInfoVo.getUserInfo().isLogged);
	}
}
