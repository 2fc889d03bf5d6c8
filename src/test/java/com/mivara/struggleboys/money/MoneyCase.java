package com.mivara.struggleboys.money;

import static org.robolectric.Shadows.shadowOf;


import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.AppTest;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;

/** Fixtures and screen helpers of the money screens: accounts, job postings, offers made through the backend's own calls. */
public abstract class MoneyCase extends AppTest {
	static final String PW = "abcd1234";

	// ---- fixtures (backend calls) ----

	static String ok(String answer) {
		if (!answer.contains("\"000000\"")) {
			throw new AssertionError(answer);
		}
		return answer;
	}

	static String pidOf(String mobile) {
		return row("user", "mobile", mobile).get("pid");
	}

	static String company(String mobile, String name) throws Exception {
		register("1", mobile, PW, name);
		return pidOf(mobile);
	}

	/**
	 * A company that hired a person: the operator verifies the company, it publishes a job, the person applies with a resume
	 * and the company sends the offer (insertOfferInfo). Returns the offer's pid; the offer waits for the wage prepayment.
	 */
	static String offer(String companyMobile, String personMobile, String job) throws Exception {
		String c = company(companyMobile, job + "公司");
		ok(call("company/company/companyAddVip?companyPid=" + c + "&companyName=" + enc(job + "公司")));
		server.decideCompanyVerification(c, true, "");
		ok(call("company/company/receiveRecruitmentCount?companyPid=" + c));
		ok(call("company/company/insertRecruitmentByCompanyPid?companyPid=" + c + "&recName=" + enc(job)
				+ "&endDate=2099-12-31&wage=150&setMethod=0&workTime=1,2,3&recruitmentState=0&sex=3"));
		String rec = row("rec", "recruitmentName", job).get("pid");
		register("0", personMobile, PW, "小" + personMobile.substring(7));
		String p = pidOf(personMobile);
		String resume = ok(call("individual/individual/insertResumeByUserPid?userPid=" + p + "&resumeType=0"))
				.replaceAll(".*\"resumePid\":\"(\\d+)\".*", "$1");
		ok(call("individual/individual/updResumeByResumePid?resumePid=" + resume + "&resumeName=" + enc(job + "简历")
				+ "&userName=" + enc("小" + personMobile.substring(7))));
		ok(call("individual/individual/applyRecruitment?userPid=" + p + "&resumePid=" + resume + "&recruitmentPid=" + rec));
		String apply = row("apply", "resumePid", resume).get("pid");
		ok(call("company/company/insertOfferInfo?companyPid=" + c + "&resumePid=" + resume + "&recruitmentPid=" + rec + "&applyPid=" + apply));
		return row("offer", "applyPid", apply).get("pid");
	}

	/** The company prepays the offer (days from start to end at 150 a day) and the gateway confirms the order. */
	static void prepaid(String offerPid, String start, String end, int days) throws Exception {
		ok(call("company/company/updOfferInfo?offerPid=" + offerPid + "&startDate=" + start + "&endDate=" + end
				+ "&payType=2&wage=150&setMethod=0&numberDay=" + days + "&sumWage=" + (150 * days) + ".0&cycle=1,2,3,4,5"));
		server.confirmPayment(row("offer", "pid", offerPid).get("orderNumber"));
	}

	/** A person whose wallet holds the wages of a settled offer (amount yuan), received through the backend's own calls. */
	static void personWithWages(String companyMobile, String personMobile, String job, int amount) throws Exception {
		String offer = offer(companyMobile, personMobile, job);
		prepaid(offer, "2026-03-02", "2026-03-03", 2);
		ok(call("company/company/insertWageRecord?offerPid=" + offer + "&grantSalary=" + amount + "&finishState=1&actualDays=2&actualPay=" + amount));
		ok(call("individual/individual/receiveWages?offerPid=" + offer));
	}

	static MainActivity app(String mobile) throws Exception {
		return login(startApp(), mobile, PW);
	}

	// ---- screens ----

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitShows(final Activity a, final String text) throws Exception {
		waitFor(() -> screen(a).contains(text));
	}

	static void waitFinished(final Activity a) throws Exception {
		waitFor(() -> a.isFinishing());
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The screen the answer of a network call starts, once it has started. */
	static <T extends Activity> T nextStarted(final Activity a) throws Exception {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return next(a);
	}

	static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** The row as the list shows it. */
	static View rowView(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a button of the IosAlertView shown last (confirm_btn or cancel_btn) after checking its message. */
	static void answerDialog(String message, int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		String shown = ((TextView) d.findViewById(R.id.message)).getText().toString();
		if (!message.equals(shown)) {
			throw new AssertionError("dialog says " + shown);
		}
		d.findViewById(button).performClick();
		idle();
	}

	/** Types the digits into the six-box pay password field of the screen. */
	static void password(Activity a, String digits) {
		View box = a.findViewById(R.id.et_password);
		for (int id : new int[] { R.id.mEdt_parking_six, R.id.mEdt_parking_five, R.id.mEdt_parking_four, R.id.mEdt_parking_three,
				R.id.mEdt_parking_two, R.id.mEdt_parking_one }) {
			((TextView) box.findViewById(id)).setText("");
		}
		((TextView) box.findViewById(R.id.mEdt_parking_one)).setText(digits);
	}

	/** The date picker the screen shows: sets the date and taps OK. */
	static void pickDate(FragmentActivity a, java.util.Calendar day) {
		idle();
		DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker");
		((DatePicker) picker.getView().findViewById(R.id.datePicker)).updateDate(day.get(java.util.Calendar.YEAR),
				day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
		picker.getView().findViewById(R.id.okButton).performClick();
		idle();
	}

}
