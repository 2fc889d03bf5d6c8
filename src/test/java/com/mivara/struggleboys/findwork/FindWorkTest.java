/*
 * Shared fixture layer for the find-work tests. It builds backend state through the backend's own
 * endpoints: register, login, company VIP and verification, posting and album upload. It also
 * offers UI helpers that open the 职位 tab and a posting's detail and wait on dialogs, toasts, list
 * rows and visible text. company() has to run first, because publish() and album() take the pid it
 * returns. publish() sends the posting and then reads its pid back from the company's list.
 */
package com.mivara.struggleboys.findwork;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.mivara.struggleboys.AppTest;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.company.PositiondetailsActivity;

/** Fixtures of the find-work screens: a verified company and its postings, made through the backend's own calls. */
public abstract class FindWorkTest extends AppTest {

	/** Every fixture account's password. */
	static final String PW = "abc12345";

	/**
	 * Uses a regex, not a JSON parser, and matches only a quoted value with no quote inside, e.g.
	 * first("{\"userPid\":\"u7\"}", "userPid") gives "u7". A numeric or null value counts as
	 * absent and raises an AssertionError that carries the whole text.
	 */
	static String first(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\":\"([^\"]*)\"").matcher(json);
		if (!m.find()) {
			throw new AssertionError(key + " not in " + json);
		}
		return m.group(1);
	}

	/** The account's pid, read off the backend's login answer. */
	static String pidOf(String mobile, String password) throws Exception {
		// Mobile and password go into the query without enc, so they must stay URL-safe, as the
		// fixture's digit and letter values are.
		String json = call("mem/userInfo/login?mobile=" + mobile + "&passWord=" + password);
		// A company's login answer carries a companyVO, so its pid is read as companyPid; any
		// other answer is read as a person's userPid.
		return first(json, json.contains("companyVO") ? "companyPid" : "userPid");
	}

	/** A company that is verified (the operator approves it) and holds its free posting quota. */
	static String company(String mobile, String name) throws Exception {
		register("1", mobile, PW, name);
		String pid = pidOf(mobile, PW);
		// Claims the free posting quota first, so later publish calls have quota to spend.
		call("company/company/receiveRecruitmentCount?companyPid=" + pid);
		call("company/company/companyAddVip?companyPid=" + pid + "&companyName=" + enc(name) + "&companyCode=91610000"
				+ "&companyProperty=" + enc("民营") + "&industryCategory=" + enc("0,1,计算机软件") + "&companyScale="
				+ enc("20-99人") + "&province=" + enc("陕西省") + "&city=" + enc("西安市") + "&district=" + enc("雁塔区")
				+ "&address=" + enc("科技路1号"));
		// server.decideCompanyVerification approves the VIP application filed just above, so it
		// must come after companyAddVip.
		server.decideCompanyVerification(pid, true, "");
		// Writes the province, city, district, address and website to the approved profile; these
		// are the values the profile and detail tests later expect to read.
		call("company/company/updCompanyInfoByPid?companyPid=" + pid + "&province=" + enc("陕西省") + "&city=" + enc("西安市")
				+ "&district=" + enc("雁塔区") + "&address=" + enc("科技路1号") + "&website=www.example.com");
		return pid;
	}

	/** Publishes a posting as the company's PublishJob does; returns its pid. */
	static String publish(String companyPid, String name, String nature, String wage, String district) throws Exception {
		// The default category "7,0,软件工程师" is group 7, child 0, the same cell BrowseJobsTest taps
		// with category(root, 7, 0).
		return publish(companyPid, name, "7,0,软件工程师", nature, wage, district);
	}

	/** category: the job category as ActivityChoicePosition gives it ("group,child,name"). */
	static String publish(String companyPid, String name, String category, String nature, String wage, String district)
			throws Exception {
		// The form's values are what JobDetailTest reads back. For example, workTime 1,2,3,4,5
		// ticks weenk_5 but not weenk_6, and welfarePosition's second entry 双休 shows in tv_row1_2.
		// wage and setMethod are sent without enc.
		String form = "companyPid=" + companyPid + "&recName=" + enc(name) + "&recruitmentType=" + enc(category)
				+ "&endDate=2099-12-31&workProvince=" + enc("陕西省") + "&workCity=" + enc("西安市") + "&workDistrict="
				+ enc(district) + "&workAddress=" + enc("科技路1号") + "&workProperty=" + enc(nature) + "&wage=" + wage
				+ "&setMethod=1&workExperience=" + enc("1-3年") + "&recruitmentCount=2&degreeName=" + enc("本科")
				+ "&welfarePosition=" + enc("五险一金,双休") + "&requirements=" + enc("认真负责") + "&workTime=1,2,3,4,5"
				+ "&recruitmentState=0&sex=3";
		String answer = call("company/company/insertRecruitmentByCompanyPid?" + form);
		// The answer must contain the backend's success code 000000; otherwise the raw answer
		// becomes the failure message.
		if (!answer.contains("000000")) {
			throw new AssertionError(answer);
		}
		// The insert answer is not parsed for the pid; it is taken as the first recruitmentPid in
		// the company's state=0 listing.
		return first(call("company/company/findRecruitmentListByCompanyPid?companyPid=" + companyPid + "&state=0"),
				"recruitmentPid");
	}

	/** Two photos in the company's album, sent as the company's album editor sends them (multipart). */
	static void album(String companyPid) throws Exception {
		// nanoTime in the boundary keeps it distinct from anything in the body.
		String b = "----five" + System.nanoTime();
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		// The body holds a companyPid text field, then two file parts named photoImg and photoImg1
		// whose content is the word photo, then the closing boundary ending in "--".
		String part = "--" + b + "\r\nContent-Disposition: form-data; name=\"companyPid\"\r\n\r\n" + companyPid + "\r\n";
		for (String name : new String[] { "photoImg", "photoImg1" }) {
			part += "--" + b + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + name
					+ ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\nphoto\r\n";
		}
		body.write((part + "--" + b + "--\r\n").getBytes("UTF-8"));
		// setDoOutput together with getOutputStream makes HttpURLConnection send a POST to the
		// service root plus the album path.
		java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
				com.mivara.struggleboys.net.C.HTTP_SERVICE + "company/company/updCompanyImgByPid").openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		http.getOutputStream().write(body.toByteArray());
		// getResponseCode completes the request and reads the status; any status other than 200
		// fails the fixture.
		if (http.getResponseCode() != 200) {
			throw new AssertionError("upload: " + http.getResponseCode());
		}
		http.disconnect();
	}

	/** The fragment the tab host shows last added (the tab just opened). */
	static Fragment tab(MainActivity main, int tabId) {
		// findFragmentById looks among added fragments newest first, so after the tab click it
		// returns the tab just opened.
		click(main, tabId);
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_middle);
	}

	/** Opens the posting from the 职位 tab's list, as its user taps it; returns the loaded detail screen. */
	static PositiondetailsActivity openJob(MainActivity main, String name) throws Exception {
		Fragment recruit = tab(main, R.id.index_recruit);
		ListView rows = ((PullToRefreshListView) recruit.getView().findViewById(R.id.listView)).getRefreshableView();
		// waitForRow's result is used as the click position of the row.
		rows.performItemClick(null, waitForRow(rows, name), 0);
		final PositiondetailsActivity detail = next(main);
		// The detail counts as loaded once layout_context is visible, so callers can read its
		// fields straight away.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.layout_context).getVisibility() == View.VISIBLE;
			}
		});
		return detail;
	}

	/** Waits for a dialog showing the message. */
	static void waitForDialog(final String message) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Looks only at the latest dialog, and only at text in views that are themselves
				// visible, through has.
				return ShadowDialog.getLatestDialog() != null
						&& has(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message);
			}
		});
	}

	/** Clicks a button of the dialog shown last. */
	static void answer(int buttonId) {
		// Throws NullPointerException when no dialog has been shown or it lacks the button.
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		idle();
	}

	/** Waits until no row of the list contains the text. */
	static void waitForGone(final AdapterView<?> list, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Compares String.valueOf of each adapter item, not the row views, so an item
				// whose toString leaves out the text always counts as gone.
				ListAdapter a = (ListAdapter) list.getAdapter();
				for (int i = 0; i < a.getCount(); i++) {
					if (String.valueOf(a.getItem(i)).contains(text)) {
						return false;
					}
				}
				return true;
			}
		});
	}

	static Callable<Boolean> finishing(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// True once finish has been called on the activity, which lets waitFor wait for a
				// screen to close.
				return a.isFinishing();
			}
		};
	}

	static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Matches the latest toast exactly, so a later toast with other text hides an
				// earlier match.
				return text.equals(lastToast());
			}
		};
	}

	static Callable<Boolean> shows(final View root, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return has(root, text);
			}
		};
	}

	static boolean has(View v, String text) {
		// A view that is not VISIBLE ends the search there, so nothing inside a GONE or INVISIBLE
		// group is found even when its own children are visible.
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
			return true;
		}
		// Depth-first over the children in order; the first match returns true without visiting
		// the rest.
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (has(((android.view.ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
