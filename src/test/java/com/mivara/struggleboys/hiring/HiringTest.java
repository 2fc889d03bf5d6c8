package com.mivara.struggleboys.hiring;

import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.AppTest;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_2.LoadZhiWei;

/** Fixtures and screen helpers of the hiring screens: companies, persons, resumes and applications made through the backend's own calls. */
public abstract class HiringTest extends AppTest {
	static final String PW = "abcd1234";

	/** Each test starts the app as a new process would: no session kept in memory. */

	/** Another phone: a new process with no session stored. */
	static void otherPhone() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().clear().commit();
		dropSingletons();
	}

	static String pidOf(String mobile) {
		for (Map<String, String> u : server.rows("user")) {
			if (mobile.equals(u.get("mobile"))) {
				return u.get("pid");
			}
		}
		throw new AssertionError("no user " + mobile);
	}

	static void ok(String answer) {
		if (!answer.contains("\"000000\"")) {
			throw new AssertionError(answer);
		}
	}

	/** A company account; with freeResumes it claims the month's free resume quota (the only free source). */
	static String company(String mobile, String name, boolean freeResumes) throws Exception {
		register("1", mobile, PW, name);
		String pid = pidOf(mobile);
		if (freeResumes) {
			ok(call("company/company/receiveResumeCount?companyPid=" + pid));
		}
		return pid;
	}

	/** The operator verifies the company, it claims its free job slots and publishes one job; returns the job's pid. */
	static String job(String companyPid, String name) throws Exception {
		ok(call("company/company/receiveRecruitmentCount?companyPid=" + companyPid));
		ok(call("company/company/companyAddVip?companyPid=" + companyPid + "&companyName=" + enc(name + "公司")
				+ "&companyCode=91610000&companyProperty=" + enc("民营") + "&industryCategory=" + enc("0,1,计算机软件")
				+ "&companyScale=" + enc("20-99人") + "&province=" + enc("陕西省") + "&city=" + enc("西安市")
				+ "&district=" + enc("雁塔区") + "&address=" + enc("科技路1号")));
		server.decideCompanyVerification(companyPid, true, "");
		ok(call("company/company/insertRecruitmentByCompanyPid?companyPid=" + companyPid + "&recName=" + enc(name)
				+ "&recruitmentType=" + enc(position(7, 0)) + "&endDate=2099-12-31&workCity=" + enc("西安市")
				+ "&wage=200&setMethod=0&workTime=1,2,3&recruitmentState=0&sex=3"));
		return row("rec", "recruitmentName", name).get("pid");
	}

	/** The picker value "group,child,name" of the app's own position table. */
	static String position(int group, int child) {
		return group + "," + child + "," + new LoadZhiWei().initChildList().get(group).get(child);
	}

	/** A person with one public Chinese resume (type 1: English); returns the resume's pid. */
	static String resume(String mobile, String realName, String resumeName, String positionType, int type) throws Exception {
		register("0", mobile, PW, realName);
		String pid = pidOf(mobile);
		String answer = call("individual/individual/insertResumeByUserPid?userPid=" + pid + "&resumeType=" + type);
		ok(answer);
		String resumePid = answer.replaceAll(".*\"resumePid\":\"(\\d+)\".*", "$1");
		ok(call("individual/individual/updResumeByResumePid?resumePid=" + resumePid + "&resumeName=" + enc(resumeName)
				+ "&userName=" + enc(realName) + "&userBirthDate=1996-05-01&userDegree=" + enc("2,本科")
				+ "&positionType=" + enc(positionType) + "&salary=" + enc("5,3000-5000") + "&workCity=" + enc("610100,西安市")
				+ "&resumeMobile=" + mobile + "&resumeEmail=" + mobile + "%40mail.test&userSex=0"));
		return resumePid;
	}

	/** The person applies to the job with the resume, as the person's app does; returns the application's pid. */
	static String apply(String resumePid, String jobPid) throws Exception {
		Map<String, String> r = row("resume", "pid", resumePid), j = row("rec", "pid", jobPid);
		ok(call("individual/individual/applyRecruitment?userPid=" + r.get("userPid") + "&resumePid=" + resumePid
				+ "&companyPid=" + j.get("companyPid") + "&recruitmentPid=" + jobPid));
		return row("apply", "resumePid", resumePid).get("pid");
	}

	/** Logs the account in from the app's start; returns the tab host on the 我的 tab. */
	static MainActivity app(String mobile) throws Exception {
		return login(startApp(), mobile, PW);
	}

	// ---- screens ----

	/** 我的 → 搜索简历 → keyword → 搜索 → the row of the resume → its viewer. */
	static <T extends Activity> T searchAndOpen(MainActivity main, String keyword, String resumeName) throws Exception {
		click(main, R.id.com_resume);
		Activity search = next(main);
		type(search, R.id.etKeyword, keyword);
		click(search, R.id.serach);
		Activity results = next(search);
		clickRow(list(results), waitForRow(list(results), resumeName));
		return next(results);
	}

	/** Taps the row of UpCollCon's menu that shows the text. */
	static void choose(Activity menu, String text) throws Exception {
		ListView items = (ListView) menu.findViewById(R.id.listView);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (text.equals(items.getAdapter().getItem(i))) {
				clickRow(items, i);
				return;
			}
		}
		throw new AssertionError("no " + text + " in " + screen(menu));
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The user pulls the list up for more (the listener the pull gesture calls). */
	@SuppressWarnings("unchecked")
	static void pullUp(Activity a) {
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		((PullToRefreshBase.OnRefreshListener2<ListView>) ReflectionHelpers.getField(ptr, "mOnRefreshListener2")).onPullUpToRefresh(ptr);
		idle();
	}

	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void clickRow(ListView list, int position) {
		View shown = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(shown != null ? shown : list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	static void longClickRow(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		idle();
	}

	/** Taps the dialog's button or item that shows the text. */
	static void tapDialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof android.app.AlertDialog && ((android.app.AlertDialog) d).getListView() != null) {
			ListView items = ((android.app.AlertDialog) d).getListView();
			for (int i = 0; i < items.getAdapter().getCount(); i++) {
				if (text.equals(String.valueOf(items.getAdapter().getItem(i)))) {
					shadowOf((android.app.AlertDialog) d).clickOnItem(i);
					idle();
					return;
				}
			}
		}
		View v = find(d.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no " + text + " in the dialog");
		}
		v.performClick();
		idle();
	}

	static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The view the popup window shown last holds. */
	static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitShows(final Activity a, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen(a).contains(text);
			}
		});
	}

	static void waitFinished(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

}
