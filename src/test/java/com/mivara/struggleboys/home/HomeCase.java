package com.mivara.struggleboys.home;

import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.mivara.struggleboys.AppTest;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.LoginActivity;

/** The 首页 and 创业 tabs: fixtures made through the backend's own calls, and screen helpers. */
public abstract class HomeCase extends AppTest {

	static final String PW = "abc12345";
	/** insertAddedService type and the operator's approveType of a promotion. */
	static final String[] SECKILL = { "5", "3", "1" }, RECOMMEND = { "2", "1", "2" };

	static String first(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\":\"([^\"]*)\"").matcher(json);
		if (!m.find()) {
			throw new AssertionError(key + " not in " + json);
		}
		return m.group(1);
	}

	static String pidOf(String mobile) {
		for (Map<String, String> u : server.rows("user")) {
			if (mobile.equals(u.get("mobile"))) {
				return u.get("pid");
			}
		}
		throw new AssertionError("no account " + mobile);
	}

	/** A verified company (the operator approves it) holding its free posting quota. */
	static String company(String mobile, String name) throws Exception {
		register("1", mobile, PW, name);
		String pid = pidOf(mobile);
		call("company/company/receiveRecruitmentCount?companyPid=" + pid);
		call("company/company/companyAddVip?companyPid=" + pid + "&companyName=" + enc(name) + "&companyCode=91610000"
				+ "&companyProperty=" + enc("民营") + "&industryCategory=" + enc("0,1,计算机软件") + "&companyScale="
				+ enc("20-99人") + "&province=" + enc("陕西省") + "&city=" + enc("西安市") + "&district=" + enc("雁塔区"));
		server.decideCompanyVerification(pid, true, "");
		return pid;
	}

	/** Publishes a posting; with a promotion, buys one (the gateway's word pays it), applies and the operator approves. */
	static String job(String companyPid, String name, String[] promotion) throws Exception {
		String answer = call("company/company/insertRecruitmentByCompanyPid?companyPid=" + companyPid + "&recName=" + enc(name)
				+ "&recruitmentType=" + enc("0,1," + name) + "&endDate=2099-12-31&workProvince=" + enc("陕西省") + "&workCity="
				+ enc("西安市") + "&workDistrict=" + enc("雁塔区") + "&workProperty=" + enc("全职") + "&wage=150&setMethod=0"
				+ "&recruitmentCount=2&degreeName=" + enc("本科") + "&workTime=1,2,3&recruitmentState=0&sex=3");
		if (!answer.contains("000000")) {
			throw new AssertionError(answer);
		}
		String rec = first(call("company/company/findRecruitmentListByCompanyPid?companyPid=" + companyPid + "&state=0"),
				"recruitmentPid");
		if (promotion != null) {
			server.confirmPayment(first(call("company/company/buyValueAddedService?companyPid=" + companyPid + "&buyType="
					+ promotion[0] + "&count=1&price=10"), "orderNumber"));
			call("company/company/insertAddedService?companyPid=" + companyPid + "&recruitmentPid=" + rec + "&type=" + promotion[1]);
			server.decidePromotion(rec, Integer.parseInt(promotion[2]), true, "", 3);
		}
		return rec;
	}

	/** A person with one resume; returns the person's pid. */
	static String personWithResume(String mobile, String name) throws Exception {
		register("0", mobile, PW, name);
		String pid = pidOf(mobile);
		call("individual/individual/insertResumeByUserPid?userPid=" + pid + "&resumeType=0");
		return pid;
	}

	/** Starts the app and logs the person in through the 我的 tab; returns to the 首页 tab. */
	static MainActivity startLoggedIn(String mobile) throws Exception {
		MainActivity main = login(startApp(), mobile, PW);
		click(main, R.id.index_top);
		return main;
	}

	/** Signs in on a login screen the app opened, and hands its result back. */
	static void signIn(Activity parent, final LoginActivity login, String mobile) throws Exception {
		type(login, R.id.login_account, mobile);
		type(login, R.id.login_password, PW);
		click(login, R.id.login);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		returnResult(parent, login);
	}

	/** The row at the position as the list draws it. */
	static View row(AdapterView<?> list, int position) {
		return ((ListAdapter) list.getAdapter()).getView(position, null, list);
	}

	/** The row at the position as the list shows it on screen. */
	static View shown(AdapterView<?> list, int position) {
		idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the row at the position. */
	static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	/** Taps a button of the dialog shown last (IosAlertView: confirm_btn / cancel_btn). */
	static void dialogButton(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		idle();
	}

}
