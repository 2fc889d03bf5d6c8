/*
 * Tests the messages tab. A guest tap leads to login, and after logging in the tab lists one row
 * per contact with that contact's newest message. It also checks unread counting and clearing on
 * open, swipe deletion that removes a conversation only from this phone, and the pending
 * friend-request line. The list's first position is a header, hence the repeated minus one. row(),
 * title() and dp() read rows by list position and convert dp to pixels.
 */
package com.mivara.struggleboys.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.db.NewestRecordDao;
import com.mivara.struggleboys.login.LoginActivity;
import com.mivara.struggleboys.tab_4.ChatActivity;
import com.mivara.struggleboys.tab_4.FriendRequestActivity;

/** The 消息 tab lists the newest message per contact, marks unread ones, deletes rows, shows pending requests. */
public class ConversationListTest extends MessagesCase {

	@Test
	public void newestMessagePerContactWithUnreadMarksDeleteAndRequests() throws Exception {
		String ma = "13909370001", mb = "13909370002", mc = "13909370003";
		register("0", ma, PW, "阿明");
		register("0", mb, PW, "小白");
		register("0", mc, PW, "陈晨");
		String a = pidOf(ma), b = pidOf(mb), c = pidOf(mc);

		final MainActivity main = startApp();
		click(main, R.id.index_message);                     // a guest is sent to log in first
		final LoginActivity login = next(main);
		type(login, R.id.login_account, mb);
		type(login, R.id.login_password, PW);
		click(login, R.id.login);
		// Login finishes asynchronously after the server answers, so the test waits for the
		// activity to finish before passing its result back.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// Hands the login's result to the main activity, which then shows the message list.
		returnResult(main, login);
		startPush();
		final ListView list = (ListView) main.findViewById(R.id.id_record_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(0, list.getCount() - 1);                // just the header

		sendAs(a, b, "第一条");
		sendAs(a, b, "第二条");
		sendAs(c, b, "你好");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen(main).contains("[第二条]") && screen(main).contains("[你好]");
			}
		});
		assertEquals(2, list.getCount() - 1);                // one row per contact, the newest message
		// Only the newest message per contact is shown, so the older message from the same sender
		// must be absent.
		assertTrue(screen(main), !screen(main).contains("[第一条]"));
		assertEquals(2, new NewestRecordDao(main).getUnreadCount(a));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.weidao_dexin_unread_tip).getVisibility());

		requestFriend(c, b);                                 // a friend request is pushed too
		waitScreen(main, "您有1条未处理好友请求");

		// Row order between the two contacts is not fixed, so the row is found by its title.
		int rowOfA = "阿明".equals(title(list, 1)) ? 1 : 2;
		tapRow(list, rowOfA);
		ChatActivity chat = next(main);
		assertTrue(screen(chat), screen(chat).contains("[第一条]") && screen(chat).contains("[第二条]"));
		assertEquals(View.GONE, row(list, rowOfA).findViewById(R.id.weidao_dexin_unread_tip).getVisibility());
		// Opening the chat resets the local unread count to zero and hides the row's tip.
		assertEquals(0, new NewestRecordDao(main).getUnreadCount(a));

		swipeDelete(list, rowOfA, dp(main, 90));             // 删除 removes the conversation from this phone only
		assertEquals(1, list.getCount() - 1);
		assertEquals("陈晨", title(list, 1));
		// All three messages remain on the server after the local delete.
		assertEquals(3, rows("chat", "targetUserId", b).size());

		main.findViewById(R.id.id_item_friend).performClick();
		assertEquals(FriendRequestActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	static View row(ListView list, int position) {
		idle();
		// Idles first so the list is laid out, then maps the list position to a child index.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String title(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.weidao_dexin_title)).getText().toString();
	}

	static int dp(android.content.Context c, int dp) {
		// Rounds to the nearest pixel. For example, 90 dp at density 1.5 gives 135.5, truncated to
		// 135; at density 2 it gives 180.
		return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
	}
}
