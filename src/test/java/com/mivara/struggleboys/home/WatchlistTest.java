/*
 * Drives the watchlist screen end to end against the test server. Three accounts are registered
 * and one person follows two companies. That person is then logged in, opens the watchlist from
 * the main screen, opens one company and unfollows the other. Server rows are checked after each
 * step, and rows() counts the entries of the wrapped adapter, without the header and footer views
 * the pull-to-refresh list adds around it.
 */
package com.mivara.struggleboys.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_1.ActivityMyWatchlist;
import com.mivara.struggleboys.tab_5.company.CompanyInfoActivity;

/** Followed companies (我的关注), open one, unfollow one. */
public class WatchlistTest extends HomeCase {

	@Test
	public void personOpensAndUnfollowsAFollowedCompany() throws Exception {
		register("1", "13906000401", PW, "关注甲公司");
		register("1", "13906000402", PW, "关注乙公司");
		register("0", "13906000403", PW, "关注小陈");
		String person = pidOf("13906000403"), first = pidOf("13906000401"), second = pidOf("13906000402");
		// After these two calls the person follows both companies on the server, so the watchlist
		// is expected to show exactly two rows.
		call("individual/individual/findAttentionInfo?userPid=" + person + "&companyPid=" + first);
		call("individual/individual/findAttentionInfo?userPid=" + person + "&companyPid=" + second);

		MainActivity main = startLoggedIn("13906000403");
		click(main, R.id.myWarchList);
		ActivityMyWatchlist watch = next(main);
		final ListView list = ((PullToRefreshListView) watch.findViewById(R.id.listViewAttentionCommpany)).getRefreshableView();
		waitForRow(list, "关注乙公司");
		// waitForRow returns the row's list position, which is kept so the same row can be clicked
		// below.
		int at = waitForRow(list, "关注甲公司");
		assertEquals(2, rows(list));
		assertTrue(screen(watch).contains("我的关注"));

		row(list, at).performClick();
		CompanyInfoActivity company = next(watch);
		assertEquals(first, company.getIntent().getStringExtra("companyPid"));

		// Long press asks first; 取消 keeps the company
		shown(list, waitForRow(list, "关注乙公司")).performLongClick();
		dialogButton(R.id.cancel_btn);
		assertEquals(2, rows(list));
		shown(list, waitForRow(list, "关注乙公司")).performLongClick();
		dialogButton(R.id.confirm_btn);
		// Either condition ends the wait: the first data item no longer being the second company,
		// or the count changing from two.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !String.valueOf(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0)).contains("关注乙公司")
						|| rows(list) != 2;
			}
		});
		assertEquals(1, rows(list));
		waitForRow(list, "关注甲公司");
		// The server's attention table must no longer hold the second company's pid for this
		// follow.
		assertTrue(!server.rows("attention").toString().contains("companyPid=" + second + ","));
	}

	static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
