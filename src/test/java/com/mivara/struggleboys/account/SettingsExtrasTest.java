/*
 * Covers the remaining settings rows for a signed-in account. The first test clears the cache,
 * shows the invitation code and opens a share chooser from it, then opens the function manual and
 * fetches its page. The second shows that a company sees a share invitation on the code screen.
 * The third runs feedback through its local checks and then stores it on the server.
 */
package com.mivara.struggleboys.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;

import android.content.Intent;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.setting.FeedbackActivity;
import com.mivara.struggleboys.setting.HelperActivity;
import com.mivara.struggleboys.setting.SettingsActivity;
import com.mivara.struggleboys.setting.TwoCodeActivity;

/** Clear cache, invite code and share, function manual; feedback. */
public class SettingsExtrasTest extends AccountCase {

	@Test
	public void settingsExtrasForAPerson() throws Exception {
		register("0", "13904000401", "pass1234", "设置者");
		MainActivity main = login(startApp(), "13904000401", "pass1234");
		SettingsActivity settings = openSettings(main);

		click(settings, R.id.layout_cache);
		// The cache size reads 0B after clearing.
		assertTrue(screen(settings), screen(settings).contains("[0B]"));

		click(settings, R.id.layout_twocode);
		TwoCodeActivity code = next(settings);
		String invite = UserInfoVo.getUserInfo().inviteCode;
		// The code shown in the app is the invitationCode of the first server user row with this
		// mobile.
		assertEquals(server.rows("user").stream().filter(u -> "13904000401".equals(u.get("mobile"))).findFirst().get()
				.get("invitationCode"), invite);
		assertTrue(screen(code), screen(code).contains("[邀请码 " + invite + "]"));
		click(code, R.id.title_right_text);
		// The share button opens the system chooser rather than a fixed app.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(code).getNextStartedActivity().getAction());

		click(settings, R.id.layout_presentation);
		HelperActivity manual = next(settings);
		assertTrue(screen(manual), screen(manual).contains("[功能手册]"));
		// The whole manual page is read from the URL passed in the intent, using the "\A"
		// delimiter to get one token.
		String page = new Scanner(new URL(manual.getIntent().getStringExtra("from")).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page, page.contains("功能手册"));
	}

	@Test
	public void companySeesTheShareInvitation() throws Exception {
		register("1", "13904000402", "pass1234", "分享公司");
		SettingsActivity settings = openSettings(login(startApp(), "13904000402", "pass1234"));
		click(settings, R.id.layout_twocode);
		TwoCodeActivity code = next(settings);
		assertTrue(screen(code), screen(code).contains("分享给认识的小伙伴"));
	}

	@Test
	public void feedbackIsCheckedThenSent() throws Exception {
		register("0", "13904000403", "pass1234", "反馈者");
		SettingsActivity settings = openSettings(login(startApp(), "13904000403", "pass1234"));
		click(settings, R.id.layout_help);
		FeedbackActivity feedback = next(settings);
		type(feedback, R.id.et_context, "太短了");
		type(feedback, R.id.et_phone, "13904000403");
		click(feedback, R.id.bt_commit);
		// Content of three characters fails the ten-character minimum before the phone is checked.
		assertEquals("反馈内容不少于10个字", lastToast());
		type(feedback, R.id.et_context, "职位搜索很好用，希望能增加更多城市的岗位");
		type(feedback, R.id.et_phone, "1390400");
		click(feedback, R.id.bt_commit);
		// A seven-digit phone fails the eleven-digit check, even with valid content.
		assertEquals("请输入正确的11位手机号码", lastToast());
		type(feedback, R.id.et_phone, "13904000403");
		click(feedback, R.id.bt_commit);
		waitForAnswer();
		assertTrue(feedback.isFinishing());
		assertEquals("提交成功，感谢您的反馈", lastToast());
		// Finds the first feedback row from the signed-in user. A person sends userType 0.
		Map<String, String> sent = server.rows("feedback").stream()
				.filter(f -> UserInfoVo.getUserInfo().userPid.equals(f.get("userPid"))).findFirst().get();
		assertEquals("职位搜索很好用，希望能增加更多城市的岗位", sent.get("content"));
		assertEquals("0", sent.get("userType"));
	}
}
