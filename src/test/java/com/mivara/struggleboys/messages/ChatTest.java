/*
 * Exercises one-to-one chat between two accounts through the test server and the MQTT push service
 * started by startPush(). The first test sends from the other side, opens the chat from the
 * resulting notification, replies with a face and text, and leaves back to the tab host. The
 * second stops the server so a send fails, then restarts it and resends from the row's status
 * icon. The third sends before the receiver logs in and checks the held messages arrive once each.
 * waitForStatus polls the last adapter row's send status.
 */
package com.mivara.struggleboys.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.adapter.ChatAdapter;
import com.mivara.struggleboys.db.NewestRecordDao;
import com.mivara.struggleboys.tab_4.ChatActivity;
import com.mivara.struggleboys.util.MyRow;

/** Chat through the backend stand-in, received over MQTT, kept locally; failed sends resent. */
public class ChatTest extends MessagesCase {

	@Test
	public void twoUsersReachEachOtherAndTheNotificationOpensTheChat() throws Exception {
		String ma = "13909380001", mb = "13909380002";
		register("0", ma, PW, "阿明");
		register("0", mb, PW, "小白");
		final String a = pidOf(ma), b = pidOf(mb);
		final MainActivity main = login(startApp(), mb, PW);
		// Must come after login, because it runs the service intent the login recorded.
		startPush();

		sendAs(a, b, "你好，在吗");   // 阿明 writes on their phone: pushed to 小白's app
		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for exactly one notification; a duplicate push would leave the count at two and
		// the wait would not end.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).getAllNotifications().size() == 1;
			}
		});
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The saved intent is what the notification's PendingIntent would launch, so building
		// ChatActivity from it opens the chat as a tap on the notification would.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		ActivityController<ChatActivity> chatCtl = Robolectric.buildActivity(ChatActivity.class, open).setup();
		ChatActivity chat = chatCtl.get();
		assertTrue(screen(chat), screen(chat).contains("[阿明]") && screen(chat).contains("[你好，在吗]"));

		click(chat, R.id.id_msg_send);                       // nothing typed yet
		assertEquals("说点儿什么吧", lastToast());
		click(chat, R.id.id_msg_emoj);                       // the face panel; a face goes in as its [key]
		assertEquals(View.VISIBLE, chat.findViewById(R.id.id_msg_emoj_layout).getVisibility());
		// The first page of the face pager is a GridView, and clicking item 0 inserts that face's
		// bracketed key into the edit box.
		GridView faces = (GridView) ((android.support.v4.view.ViewPager) chat.findViewById(R.id.id_msg_emoj_view)).getChildAt(0);
		faces.performItemClick(null, 0, 0);
		EditText edit = (EditText) chat.findViewById(R.id.id_chat_edit);
		String face = edit.getText().toString();
		assertTrue(face, face.matches("\\[[^\\]]+\\]"));
		edit.append("在的");
		click(chat, R.id.id_msg_send);
		// The reply is posted asynchronously, so the test waits until the server holds a chat row
		// aimed at the other user.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !rows("chat", "targetUserId", a).isEmpty();
			}
		});
		assertEquals(face + "在的", rows("chat", "targetUserId", a).get(0).get("content"));
		waitForStatus(chat, ChatAdapter.STATUS_SENT_SUCC);
		List<Map<String, String>> toA = rows("push", "toUserId", a);
		assertEquals(1, toA.size());                         // the reply goes to 阿明's phones
		assertTrue(toA.get(0).get("payload"), toA.get(0).get("payload").contains("\"type\":1"));
		// The earlier incoming message left a push row for this user, and its delivered flag shows
		// the app acknowledged it.
		assertEquals("1", rows("push", "toUserId", b).get(0).get("delivered"));  // 小白's app acknowledged

		chat.findViewById(R.id.title_left_image).performClick();   // opened from the notification: back to the tab host
		chatCtl.pause().stop().destroy();
		// After back and destroy, the next started activity is checked to be MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSendThatFailsIsResentFromItsIcon() throws Exception {
		String ma = "13909380003", mb = "13909380004";
		register("0", ma, PW, "阿明");
		register("0", mb, PW, "小白");
		String a = pidOf(ma), b = pidOf(mb);
		// Befriending first puts the other user in the contact list, so a chat can be opened from
		// it.
		befriend(a, b);
		MainActivity main = login(startApp(), ma, PW);
		click(main, R.id.index_message);
		click(main, R.id.title_right_image);
		final com.mivara.struggleboys.tab_4.ContactActivity contacts = next(main);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) contacts.findViewById(R.id.id_contact_list)).getCount() == 2;
			}
		});
		tapRow((ListView) contacts.findViewById(R.id.id_contact_list), 1);
		final ChatActivity chat = next(contacts);

		// The finally block restarts the server even if an assertion fails, so later steps and
		// tests still have a backend.
		server.stop();                                       // the network drops
		try {
			type(chat, R.id.id_chat_edit, "明天见");
			click(chat, R.id.id_msg_send);
			waitForStatus(chat, ChatAdapter.STATUS_SENT_FAIL);
			assertEquals(chat.getString(R.string.error_network_invisible), lastToast());
		} finally {
			server.startServer();
		}
		ListView list = chatList(chat);
		idle();
		// Gives the list position of the last message row. The adapter's count includes footers,
		// so they are subtracted: for example, a count of 5 with one footer gives position 3.
		int last = list.getAdapter().getCount() - list.getFooterViewsCount() - 1;
		// Converts the list position to a child index by subtracting the first visible position,
		// because getChildAt only indexes rows on screen.
		View resend = list.getChildAt(last - list.getFirstVisiblePosition()).findViewById(R.id.item_chat_text_msg_status);
		assertEquals(View.VISIBLE, resend.getVisibility());
		resend.performClick();
		waitForStatus(chat, ChatAdapter.STATUS_SENT_SUCC);
		// Exactly one server row proves the failed attempt never reached the server and the resend
		// sent the message once.
		assertEquals(1, rows("chat", "targetUserId", b).size());
		assertEquals("明天见", rows("chat", "targetUserId", b).get(0).get("content"));
	}

	/** Messages sent while the receiver's app was off come in, once each, when it connects for pushes. */
	@Test
	public void messagesHeldWhileTheAppWasOffArriveAtLogin() throws Exception {
		String ma = "13909380005", mb = "13909380006";
		register("0", ma, PW, "阿明");
		register("0", mb, PW, "小白");
		String a = pidOf(ma), b = pidOf(mb);
		// Both messages are sent while the receiver's app is not logged in, so the server has to
		// hold them.
		sendAs(a, b, "早上好");
		sendAs(a, b, "看到回我");
		MainActivity main = login(startApp(), mb, PW);
		startPush();
		click(main, R.id.index_message);
		waitScreen(main, "[看到回我]");
		// Two unread for the sender means each held message was stored once locally.
		assertEquals(2, new NewestRecordDao(main).getUnreadCount(a));
	}

	/**
	 * The chat list is the ListView inside the pull-to-refresh wrapper.
	 */
	static ListView chatList(ChatActivity chat) {
		return ((com.handmark.pulltorefresh.library.PullToRefreshListView) chat.findViewById(R.id.id_chat_list)).getRefreshableView();
	}

	/** Waits until the chat's last row has the given send status. */
	static void waitForStatus(final ChatActivity chat, final int status) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = chatList(chat);
				ChatAdapter adapter = (ChatAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
				// Reads index getCount() − 1, so the adapter must already hold at least one row.
				MyRow last = adapter.getData().get(adapter.getCount() - 1);
				return last.getInt("messageStatus") == status;
			}
		});
	}
}
