/*
 * Checks the contact screen: its ordering, opening a company chat, deleting a friend after a
 * confirmation dialog, the side bar's letter jump, and serving the phone's cached list while the
 * server is stopped. Fixtures build friendships on the server before login. The static helpers
 * unwrap the sorted adapter, long-press a row by its list position, and flatten a view tree into
 * bracketed text so screen content can be matched with contains or a regex.
 */
package com.mivara.struggleboys.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_4.ChatActivity;
import com.mivara.struggleboys.tab_4.ContactActivity;
import com.mivara.struggleboys.tab_4.ContactSearch;

/** Contacts — company contacts on top, friends by pinyin; delete a friend; cached list when offline. */
public class ContactsTest extends MessagesCase {

	@Test
	public void companiesAndFriendsByPinyinAndDeleteAFriend() throws Exception {
		String me = "13909390001", mb = "13909390002", mc = "13909390003", md = "13909390004";
		register("0", me, PW, "我");
		register("0", mb, PW, "小白");
		register("0", mc, PW, "陈晨");
		register("1", md, PW, "德信科技");
		String a = pidOf(me), b = pidOf(mb), c = pidOf(mc), d = pidOf(md);
		// The asking side varies (a asks in one pair and is asked in the others), so the list must
		// show friendships made in either direction.
		befriend(a, b);
		befriend(c, a);
		befriend(d, a);                                      // the company asked from a résumé's owner page

		MainActivity main = login(startApp(), me, PW);
		click(main, R.id.index_message);
		click(main, R.id.title_right_image);
		final ContactActivity contacts = next(main);
		final ListView list = (ListView) contacts.findViewById(R.id.id_contact_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 3;
			}
		});
		String s = screen(contacts);
		// Requires the company first, then each friend after its pinyin group letter, with the C
		// group before the X group.
		assertTrue(s, s.matches(".*\\[德信科技\\].*\\[C\\] \\[陈晨\\].*\\[X\\] \\[小白\\].*"));

		// findViewById returns the first matching wrapper in the hierarchy, which is the company
		// row on top.
		contacts.findViewById(R.id.item_contact_wrapper).performClick();   // the company row opens a chat with it
		ChatActivity chat = next(contacts);
		assertEquals(d, chat.getIntent().getStringExtra("contactId"));
		assertTrue(chat.getIntent().getBooleanExtra("isCompany", false));

		// List position 2 is the friend under the X header in the order asserted above.
		longPress(list, 2);                                  // 小白
		assertTrue(screen(contacts) + lastDialogText(), lastDialogText().contains("确定删除该好友吗？"));
		dialogButton(R.id.cancel_btn);                       // changed their mind: still a friend
		assertEquals(3, list.getCount());
		longPress(list, 2);
		confirmDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 2;
			}
		});
		assertFalse(screen(contacts), screen(contacts).contains("[小白]"));
		// No friend row with userId a remains on the server.
		assertTrue(rows("friend", "userId", a).isEmpty());

		click(contacts, R.id.title_right_image);             // a person may look for new friends
		assertEquals(ContactSearch.class.getName(), shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theSideBarJumpsToALettersFirstFriendAndTheCacheServesWhenOffline() throws Exception {
		String me = "13909390010";
		register("0", me, PW, "我");
		String a = pidOf(me);
		String[] names = { "阿姨", "白云", "陈晨", "丁丁", "方方", "高山", "黄河", "李雷", "马力", "孙悟", "王五", "杨洋", "张三" };
		for (int i = 0; i < names.length; i++) {
			// Suffixes run from 20 for i = 0 to 32 for i = 12, so all thirteen numbers are
			// distinct and none equals the user's own.
			String m = "139093901" + (20 + i);
			register("0", m, PW, names[i]);
			befriend(pidOf(m), a);
		}
		MainActivity main = login(startApp(), me, PW);
		click(main, R.id.index_message);
		click(main, R.id.title_right_image);
		// The controller is kept so pause and resume can later simulate leaving and returning to
		// the screen.
		org.robolectric.android.controller.ActivityController<ContactActivity> ctl = nextController(main);
		final ContactActivity contacts = ctl.get();
		final ListView list = (ListView) contacts.findViewById(R.id.id_contact_list);
		// One row more than the thirteen friends.
		final int all = 1 + names.length;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == all;
			}
		});
		View bar = contacts.findViewById(R.id.id_contact_sidebar);
		// Splits the bar into 27 equal cells. 'L' − 'A' is 11, so y = 11.5 cells is the middle of
		// the cell at index 11.
		float cell = bar.getHeight() / 27f;
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, cell * ('L' - 'A' + 0.5f));
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, cell * ('L' - 'A' + 0.5f));
		idle();
		// After the jump, the first visible child must be the friend under L.
		assertEquals("李雷", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.item_contact_name)).getText());

		// The current list object is kept so it can later be compared by identity.
		Object shown = contacts(list).getContactList();
		server.stop();                                       // back on the screen while offline: this phone's cache serves
		try {
			// Pause then resume reloads the list; with the server down the network-error toast is
			// expected.
			ctl.pause().resume();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return contacts.getString(R.string.error_network_invisible).equals(lastToast());
				}
			});
			// A fresh activity built while offline must still reach the full count, so the cache
			// is read on creation too.
			final ListView fresh = (ListView) Robolectric.buildActivity(ContactActivity.class, contacts.getIntent()).setup().get()
					.findViewById(R.id.id_contact_list);       // opened anew while offline: the cache serves too
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return fresh.getCount() == all;
				}
			});
		} finally {
			server.startServer();
		}
		idle();
		com.mivara.struggleboys.util.MyData cached = contacts(list).getContactList();
		// Compares by identity: the adapter now holds a different list object than before the
		// offline reload.
		assertTrue(cached != shown);
		assertEquals(names.length, cached.size());
		assertEquals("阿姨", cached.get(0).getString("contactName"));
		// The cached entries are sorted, with the A-group friend first and its group letter stored
		// alongside.
		assertEquals("A", cached.get(0).getString("contactGroup"));
	}

	static com.mivara.struggleboys.view.sort.SortGroupMemberAdapter contacts(ListView list) {
		return (com.mivara.struggleboys.view.sort.SortGroupMemberAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Calls the long-click listener directly with the list position. The idle before lays out the
	 * rows and the idle after runs the work it posts.
	 */
	static void longPress(ListView list, int position) {
		idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
		idle();
	}

	static String lastDialogText() {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// Returns an empty string when no dialog has been shown.
		return d == null ? "" : screenOf(d.getWindow().getDecorView());
	}

	/**
	 * Walks the tree depth first. A view that is both a TextView and a ViewGroup contributes its
	 * own text and then its children's.
	 */
	static String screenOf(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof android.widget.TextView) {
			b.append('[').append(((android.widget.TextView) v).getText()).append(']');
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				b.append(screenOf(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}
}
