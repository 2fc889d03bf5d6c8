/*
 * Builds a company job, a person with a resume and an application through backend calls. It then
 * sends an interview notice and an offer, so the person has two letters. The first test reads the
 * count on the home page and opens each letter. It dials the contact from the interview notice,
 * watches the unread tip clear, and swipes the offer away. The second test starts the letter list
 * directly with a notification extra and checks that leaving it restarts the main screen with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.mivara.struggleboys.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_1.ActivityPersonnelLetter;
import com.mivara.struggleboys.tab_4.InterviewMsgActivity;
import com.mivara.struggleboys.util.Utils;

/** Interview and hiring notices (人事来信), also opened from a notification. */
public class PersonnelLetterTest extends HomeCase {

	@Test
	public void personReadsInterviewAndHireNoticesCallsAndDeletesOne() throws Exception {
		String cid = company("13906000601", "来信科技");
		String rec = job(cid, "来信测试岗", null);
		String person = personWithResume("13906000602", "来信小周");
		String resume = first(call("individual/individual/findResumeListByUserPid?userPid=" + person), "pid");
		call("individual/individual/applyRecruitment?userPid=" + person + "&resumePid=" + resume + "&companyPid=" + cid
				+ "&recruitmentPid=" + rec);
		// The application just made is the only one, so the first applyPid in the company's resume
		// list is its id.
		String apply = first(call("company/company/getResumeList?companyPid=" + cid), "applyPid");
		call("company/company/sendInterviewNotice?userId=" + cid + "&targetUserId=" + person + "&interviewTime="
				+ enc("2030-01-02 10:00") + "&interviewAddress=" + enc("科技路1号") + "&contactPerson=" + enc("王经理")
				+ "&contactMobile=13906000609&applyRecordId=" + apply + "&recruitmentName=" + enc("来信测试岗"));
		// An offer on the same application becomes the second letter, which is why the home page
		// counts [2].
		call("company/company/insertOfferInfo?companyPid=" + cid + "&applyPid=" + apply);

		MainActivity main = startLoggedIn("13906000602");
		waitForText(main, "[人事来信] [2]");
		click(main, R.id.myPersonnelLetter);
		final ActivityPersonnelLetter letters = next(main);
		final ListView list = (ListView) letters.findViewById(R.id.id_letter_list);
		int interview = waitForRow(list, "interviewTime=2030-01-02 10:00");
		int hire = waitForRow(list, "恭喜您");
		// Before the notice is opened, its unread tip shows.
		assertEquals(View.VISIBLE, row(list, interview).findViewById(R.id.item_hr_letter_tip).getVisibility());
		assertTrue(screen(letters), screen(letters).matches(".*\\[面试通知\\] \\[[-\\d :]+\\] \\[来信科技\\].*"));

		// An interview notice: its details, and a tap on them offers to call the contact
		tapRow(list, interview);
		InterviewMsgActivity notice = next(letters);
		waitForText(notice, "联 系 人：王经理");
		assertTrue(screen(notice).contains("面试时间：2030-01-02 10:00"));
		click(notice, R.id.id_interview_msg);
		// In this dialog, cancel_btn is the button that leads to the ACTION_CALL intent checked
		// below.
		dialogButton(R.id.cancel_btn);
		Intent dial = shadowOf(notice).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13906000609", dial.getDataString());

		// Read now: back on the list the tip is gone
		comeBack(letters, notice);
		final int at = interview;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, at).findViewById(R.id.item_hr_letter_tip).getVisibility() == View.INVISIBLE;
			}
		});

		// A hire notice
		tapRow(list, hire);
		InterviewMsgActivity offer = next(letters);
		waitForText(offer, "结算方式：日结");
		assertTrue(screen(offer).contains("录用通知"));
		assertTrue(screen(offer).contains("入职职位：来信测试岗"));

		// Swipe the hire notice away
		swipeDelete(list, hire, Utils.dpToPx(letters, 90.0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// One letter remains, and the next line confirms it is the interview notice.
				return list.getAdapter().getCount() == 1;
			}
		});
		waitForRow(list, "interviewTime=2030-01-02 10:00");
	}

	@Test
	public void openedFromANotificationItReturnsToTheMainScreen() throws Exception {
		register("0", "13906000611", PW, "来信小吴");
		startLoggedIn("13906000611");
		Intent fromNotification = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityPersonnelLetter.class)
				.putExtra("notification", "true");
		// The letter list is built on its own, not started from the main screen, as a notification
		// would open it.
		ActivityController<ActivityPersonnelLetter> c = Robolectric.buildActivity(ActivityPersonnelLetter.class, fromNotification).setup();
		waitForText(c.get(), "人事来信");
		// This person has no letters, so the empty view is showing.
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.id_letter_empty).getVisibility());
		click(c.get(), R.id.title_left_image);
		// The lifecycle runs through destroy before the started intent is read, so the back intent
		// sent on leaving is what gets checked.
		c.pause().stop().destroy();
		Intent back = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The title is still readable from the destroyed activity's views.
		assertEquals("人事来信", ((TextView) c.get().findViewById(R.id.title_middle_text)).getText().toString());
	}

}
