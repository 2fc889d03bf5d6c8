/*
 * Tests searching for a person from the contact screen and sending a friend request. Typing makes
 * a search row. Tapping it queries the server, and tapping the result opens that person's profile,
 * where only public résumés show to a non-friend. The add button records a request on the server,
 * while for an existing friend it only shows a toast and sends nothing. resume() creates a résumé
 * through the server API and then sets its name and visibility.
 */
package com.mivara.struggleboys.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;

import android.widget.ListView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_4.ContactActivity;
import com.mivara.struggleboys.tab_4.ContactSearch;
import com.mivara.struggleboys.tab_5.personal.MyPersonInfoActivity;

/** Find a person by phone or nickname and ask them to be friends. */
public class FriendSearchTest extends MessagesCase {

	@Test
	public void findAPersonAndSendAFriendRequest() throws Exception {
		String me = "13909400001", mb = "13909400002", mc = "13909400003";
		register("0", me, PW, "阿明");
		register("0", mb, PW, "小白");
		register("0", mc, PW, "陈思凌");
		String a = pidOf(me), b = pidOf(mb), c = pidOf(mc);
		// The nickname case below needs an existing friend.
		befriend(c, a);
		// Creates one résumé visible to everyone and one visible to friends only.
		resume(b, "公开简历", "0");
		resume(b, "好友可见", "1");

		MainActivity main = login(startApp(), me, PW);
		click(main, R.id.index_message);
		click(main, R.id.title_right_image);
		ContactActivity contacts = next(main);
		click(contacts, R.id.title_right_image);
		ContactSearch search = next(contacts);
		final ListView list = (ListView) search.findViewById(R.id.id_contact_search_list);

		type(search, R.id.id_contact_search_edit, mb);       // the typed text becomes a "搜索：" row
		idle();
		assertTrue(screen(search), screen(search).contains("搜索：" + mb));
		// Position 1 is the search row; tapping it runs the query, and the result replaces it.
		tapRow(list, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list's context is the search activity, so its screen text can be read
				// through it.
				return screen((ContactSearch) list.getContext()).contains("[小白]");
			}
		});
		tapRow(list, 1);
		final MyPersonInfoActivity profile = next(search);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen(profile).contains("[公开简历]");
			}
		});
		assertTrue(screen(profile), !screen(profile).contains("[好友可见]"));   // not friends yet
		click(profile, R.id.btn_attention);                  // 加好友
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "好友请求已发送".equals(lastToast());
			}
		});
		List<Map<String, String>> sent = rows("friendReq", "userId", a);
		assertEquals(1, sent.size());
		assertEquals(b, sent.get(0).get("targetUserId"));
		assertEquals("阿明请求加您为好友", sent.get(0).get("content"));
		// The new request is stored with status "3", the value later tests see before it is
		// handled.
		assertEquals("3", sent.get(0).get("status"));

		type(search, R.id.id_contact_search_edit, "思凌");    // someone who is a friend already, by nickname
		tapRow(list, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen((ContactSearch) list.getContext()).contains("[陈思凌]");
			}
		});
		tapRow(list, 1);
		MyPersonInfoActivity friend = next(search);
		click(friend, R.id.btn_attention);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "你们已经是好友了".equals(lastToast());
			}
		});
		// Still one request row proves that adding an existing friend sent nothing.
		assertEquals(1, rows("friendReq", "userId", a).size());
	}

	/** Fixture: a résumé made on its owner's phone, with its name and visibility (0 everyone, 1 friends, 2 nobody). */
	static String resume(String owner, String name, String state) throws Exception {
		String json = call("individual/individual/insertResumeByUserPid?userPid=" + owner + "&resumeType=0");
		// (?s) lets .* span line breaks in the response. If resumePid is missing, the whole JSON
		// is left as the pid.
		String pid = json.replaceAll("(?s).*\"resumePid\":\"([^\"]+)\".*", "$1");
		// The name is URL-encoded because it holds non-ASCII text.
		call("individual/individual/updResumeByResumePid?resumePid=" + pid + "&resumeName=" + enc(name) + "&resumeState=" + state);
		return pid;
	}
}
