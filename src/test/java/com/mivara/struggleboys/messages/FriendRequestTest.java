/*
 * Tests the friend-request list. It covers the pending-count line on the messages tab, agreeing
 * from a row, a short swipe that does nothing, refusing by swipe-delete, refusing from the
 * requester's profile, and reloading on return. The second test opens the screen as a notification
 * would and checks that back returns to MainActivity. The helpers find rows by visible name text,
 * and request() reads one request row from the server by id.
 */
package com.mivara.struggleboys.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_4.FriendRequestActivity;
import com.mivara.struggleboys.tab_5.personal.MyPersonInfoActivity;

/** Friend requests — agree, refuse by swiping, refuse from the requester's page; opened from a notification. */
public class FriendRequestTest extends MessagesCase {

	@Test
	public void agreeRefuseAndRefuseFromTheProfile() throws Exception {
		String me = "13909410001", ma = "13909410002", mc = "13909410003", md = "13909410004", me2 = "13909410005";
		register("0", me, PW, "小白");
		register("0", ma, PW, "阿明");
		register("0", mc, PW, "陈晨");
		register("0", md, PW, "丁丁");
		register("0", me2, PW, "鹅鹅");
		String b = pidOf(me), a = pidOf(ma), c = pidOf(mc), d = pidOf(md), e = pidOf(me2);
		String fromD = requestFriend(d, b);
		String fromC = requestFriend(c, b);
		// An outgoing request from this user, which the list shows without an agree button.
		requestFriend(b, e);                                 // one this user sent
		final MainActivity main = login(startApp(), me, PW);
		startPush();
		click(main, R.id.index_message);
		// Only the two incoming requests are counted; the outgoing one is not.
		waitScreen(main, "您有2条未处理好友请求");
		String fromA = requestFriend(a, b);                  // arrives while the app is open
		waitScreen(main, "您有1条未处理好友请求");             // the push only says "one more"

		click(main, R.id.id_item_friend);
		ActivityController<FriendRequestActivity> ctl = nextController(main);
		final FriendRequestActivity requests = ctl.get();
		final ListView list = (ListView) requests.findViewById(R.id.id_friend_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Four rows: three incoming requests and the one this user sent.
				return list.getCount() == 4;
			}
		});
		String s = screen(requests);
		assertTrue(s, s.contains("[阿明想添加您为好友]") && s.contains("[陈晨想添加您为好友]") && s.contains("[好友请求已发送]"));
		assertEquals(View.GONE, rowWith(list, "鹅鹅").findViewById(R.id.id_item_friend_add).getVisibility());  // no 同意 on one's own request

		rowWith(list, "阿明").findViewById(R.id.id_item_friend_add).performClick();   // 同意
		waitScreen(requests, "[已同意对方添加您为好友]");
		// After agreeing, the request's status on the server is "1" and a friend row exists for
		// the requester.
		assertEquals("1", request(fromA).get("status"));
		assertEquals(1, rows("friend", "userId", a).size());

		shortSwipe(list, indexOf(list, "陈晨"));              // half-hearted swipe: the menu stays shut, nothing sent
		// A status still of "3" shows the short swipe sent nothing to the server.
		assertEquals("3", request(fromC).get("status"));
		swipeDelete(list, indexOf(list, "陈晨"), ConversationListTest.dp(requests, 90));   // 删除 refuses it
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(request(fromC).get("status"));
			}
		});
		// The refused row stays in the list with a refused line.
		waitScreen(requests, "[已拒绝对方添加您为好友]");

		tapRow(list, indexOf(list, "丁丁"));                 // the requester's page: 拒绝 / 同意
		final MyPersonInfoActivity profile = next(requests);
		assertTrue(screen(profile), screen(profile).contains("[拒绝]") && screen(profile).contains("[同意]"));
		// On the requester's page this button refuses, then the page finishes.
		click(profile, R.id.btn_attention);                  // 拒绝
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return profile.isFinishing();
			}
		});
		assertEquals("0", request(fromD).get("status"));
		assertTrue(rows("friend", "userId", d).isEmpty());

		// Pausing and resuming reloads the list from the server, after which no incoming-request
		// text remains.
		ctl.pause().resume();                                // back on the list: reloaded
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !screen(requests).contains("想添加您为好友");
			}
		});
		// Pulls untreatedMessageCount out of the server's JSON. If the field is absent, the whole
		// response is left and the assertion fails showing it.
		assertEquals("0", call("mem/userInfo/findUntreatedMessage?userId=" + b).replaceAll(".*\"untreatedMessageCount\":\"(\\d+)\".*", "$1"));
	}

	@Test
	public void openedFromANotificationItReturnsToTheTabHost() throws Exception {
		String me = "13909410010";
		register("0", me, PW, "小白");
		login(startApp(), me, PW);
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FriendRequestActivity.class)
				.putExtra("notification", "true");
		ActivityController<FriendRequestActivity> ctl = Robolectric.buildActivity(FriendRequestActivity.class, intent).setup();
		// Recreating simulates rotation, and no other activity may start as a result.
		ctl.recreate(); // turned: the list stays, nothing else opens
		assertNull(shadowOf(ctl.get()).getNextStartedActivity());
		click(ctl.get(), R.id.title_left_image);
		ctl.pause().stop().destroy();
		Intent back = shadowOf(ctl.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// The return intent must carry FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	static java.util.Map<String, String> request(String id) {
		// Takes the first server row with that id; it throws if none exists.
		return rows("friendReq", "id", id).get(0);
	}

	/**
	 * Searches only the on-screen children and returns a list position, adding the first visible
	 * position back to the child index.
	 */
	static int indexOf(ListView list, String who) {
		idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (screenOf(list.getChildAt(i)).contains("[" + who + "]")) {
				return list.getFirstVisiblePosition() + i;
			}
		}
		throw new AssertionError("no row of " + who);
	}

	static View rowWith(ListView list, String who) {
		return list.getChildAt(indexOf(list, who) - list.getFirstVisiblePosition());
	}

	/**
	 * Delegates to ContactsTest's bracketed-text flattening.
	 */
	static String screenOf(View v) {
		return ContactsTest.screenOf(v);
	}
}
