/*
 * Follows a logged-in person from the message tab's friend list to a friend's profile, and checks
 * what that profile shows and allows. The backend fixture registers two people, makes them friends
 * and gives the friend three résumés with visibility codes 0, 1 and 2. The profile must list the
 * first two but not the third. Praise counts once, both on screen and in the praise table. Tapping
 * the friends-only résumé starts the résumé viewer with that résumé's id, and the message button
 * opens a chat addressed to the friend's pid.
 */
package com.mivara.struggleboys.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.tab_4.ChatActivity;
import com.mivara.struggleboys.tab_4.FriendRequestActivity;
import com.mivara.struggleboys.tab_5.myabout.ActivityLookResume;
import com.mivara.struggleboys.tab_5.personal.MyPersonInfoActivity;

/** A friend's page — praise, the résumés they show friends, chat. (A tall screen: the résumé list gets the space under the page.) */
@Config(qualifiers = "w360dp-h1280dp")
public class ProfileTest extends MessagesCase {

	@Test
	public void praiseTheirResumesAndChat() throws Exception {
		String me = "13909420001", mb = "13909420002";
		register("0", me, PW, "阿明");
		register("0", mb, PW, "小白");
		String a = pidOf(me), b = pidOf(mb);
		befriend(a, b);                                      // 小白 agreed to 阿明's request
		// The third argument is the visibility code. Only the friends-only résumé's id is kept,
		// for the viewer intent checked later.
		FriendSearchTest.resume(b, "公开简历", "0");
		String forFriends = FriendSearchTest.resume(b, "好友可见", "1");
		FriendSearchTest.resume(b, "不公开", "2");

		MainActivity main = login(startApp(), me, PW);
		click(main, R.id.index_message);
		click(main, R.id.id_item_friend);
		FriendRequestActivity requests = next(main);
		final ListView list = (ListView) requests.findViewById(R.id.id_friend_list);
		// Waits for the single friend to load before tapping row 0.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 1;
			}
		});
		UserInfoVo.getUserInfo().isRefresh = true;           // as a withdrawal or a paid sign-up leaves it
		tapRow(list, 0);
		final MyPersonInfoActivity profile = next(requests);
		// The résumés load after the page itself, so waiting for the friends-only title means the
		// checks below see the filled list.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen(profile).contains("[好友可见]");
			}
		});
		String s = screen(profile);
		assertTrue(s, s.contains("[小白]") && s.contains("[公开简历]") && !s.contains("[不公开]") && s.contains("[发消息]"));

		click(profile, R.id.relative_zan);                   // praise
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(((TextView) profile.findViewById(R.id.tvZan)).getText().toString());
			}
		});
		click(profile, R.id.relative_zan);                   // once is all
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "您已经赞过了".equals(lastToast());
			}
		});
		// A second praise changes neither the count shown nor the single praise row stored against
		// the friend's pid.
		assertEquals("1", ((TextView) profile.findViewById(R.id.tvZan)).getText().toString());
		assertEquals(1, rows("praise", "getPid", b).size());

		ListView resumes = (ListView) profile.findViewById(R.id.listview);
		// The row is found by its title, so the test does not depend on the order the résumés come
		// back in.
		int row = FriendRequestTest.indexOf(resumes, "好友可见");
		tapRow(resumes, row);
		Intent look = shadowOf(profile).getNextStartedActivity();
		assertEquals(ActivityLookResume.class.getName(), look.getComponent().getClassName());
		assertEquals(forFriends, look.getStringExtra("resumeId"));
		assertTrue(look.getBooleanExtra("lookOthers", false));

		click(profile, R.id.messageBtn);                     // 发消息
		ChatActivity chat = next(profile);
		assertEquals(b, chat.getIntent().getStringExtra("contactId"));
		assertTrue(screen(chat), screen(chat).contains("[小白]"));
	}
}
