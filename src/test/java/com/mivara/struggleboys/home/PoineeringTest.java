/*
 * Tests the 创业 tab, a WebView that loads a backend page. The shadow WebView does not fetch pages,
 * so the test fetches the index itself with get, pulls out the article link and feeds it to the
 * WebViewClient as a tap would. It then checks the title, the shared URL, and that going back
 * reloads the index and hides the back arrow. A second test shows that with no finished load after
 * six seconds, the error layout replaces the WebView.
 */
package com.mivara.struggleboys.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.net.C;

/** The 创业 web channel, served by the backend stand-in on the host setting. */
public class PoineeringTest extends HomeCase {

	/**
	 * The tab loads this URL, built from C.SERVER_ADDRESS on port 8090.
	 */
	static final String INDEX = "http://" + C.SERVER_ADDRESS + ":8090/jiuyebanWeb/newsInfo/findEntrepreneurshipIndex.do";

	@Test
	public void guestOpensAnArticleSharesItAndGoesBack() throws Exception {
		server.addArticle(3, "创业测试：从一张表开始", "<p>先算清成本</p>", "");
		MainActivity main = startApp();
		click(main, R.id.index_poineering);
		WebView web = (WebView) main.findViewById(R.id.wb);
		assertEquals(INDEX, shadowOf(web).getLastLoadedUrl());
		// Without these callbacks the page counts as not loaded, which the second test shows leads
		// to the error layout.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		idle();

		// The page as the WebView gets it; the person taps the article's link
		Matcher link = Pattern.compile("href=\"(findNewsInfo\\.do\\?[^\"]*)\">创业测试：从一张表开始<").matcher(get(INDEX));
		assertTrue(link.find());
		// The link is relative, so it is resolved by swapping it in for the index's last path
		// segment.
		String article = INDEX.replace("findEntrepreneurshipIndex.do", link.group(1));
		// Calling the client directly stands in for the person tapping the link.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, article);
		assertEquals(article, shadowOf(web).getLastLoadedUrl());
		assertEquals("创业测试：从一张表开始", title(main));
		assertTrue(get(article).contains("先算清成本"));

		click(main, R.id.title_right_text);
		Intent share = shadowOf(main).getNextStartedActivity();
		// The share intent is a chooser that wraps the real intent in EXTRA_INTENT; the article
		// URL is that intent's EXTRA_TEXT.
		assertEquals(article, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		click(main, R.id.title_left_image);
		assertEquals(INDEX, shadowOf(web).getLastLoadedUrl());
		assertEquals("创业", title(main));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.title_left_image).getVisibility());
	}

	@Test
	public void aPageThatDoesNotLoadInFiveSecondsShowsTheErrorLayout() throws Exception {
		MainActivity main = startApp();
		click(main, R.id.index_poineering);
		// Advances the main looper six seconds, past the five-second load limit.
		shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rela_error).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.wb).getVisibility());
	}

	/** The 创业 tab's title (the tab host's other fragments have their own title bars). */
	static String title(MainActivity main) {
		// The title is read from the fragment in fragment_middle, because MainActivity itself has
		// more than one title bar.
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_middle).getView();
		return ((TextView) tab.findViewById(R.id.title_middle_text)).getText().toString();
	}

	static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			// The "\\A" delimiter makes next() return the whole stream as one token; an empty body
			// would throw NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}
}
