/*
 * Tests interview notices sent from the resume viewer's menu, from three entry points: a job's
 * applicants, a downloaded resume and the received applications. The notice screen loads the
 * company's address book. Adding an address opens a popup whose fields fill fills, and a 确认 dialog
 * sends the notice. After sending, the screen starts the list it came from, and the backend tables
 * are checked. The first test switches to the person's phone with otherPhone to read the notice
 * and call the contact.
 */
package com.mivara.struggleboys.hiring;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.company.ADownloadedResume;
import com.mivara.struggleboys.tab_5.company.AResumeReceived;
import com.mivara.struggleboys.tab_5.company.ApplyRecruitResumeList;

/** Interview notices with the address book, call, export to e-mail; the person reads the notice. */
public class NoticeInterviewTest extends HiringTest {

	@Test
	public void noticeFromJobApplicantsReachesPerson() throws Exception {
		String job = job(company("13911530001", "鲸帆科技", false), "鲸帆客服");
		String applyPid = apply(resume("13911530002", "吴六", "鲸帆简历", position(7, 5), 0), job);
		MainActivity main = app("13911530001");
		click(main, R.id.com_recruit);
		Activity jobs = next(main);
		int at = waitForRow(list(jobs), "鲸帆客服");
		// The applicant list opens from the row's apply_number view, so that view is taken from a
		// row the adapter builds and clicked directly.
		list(jobs).getAdapter().getView(at, null, list(jobs)).findViewById(R.id.apply_number).performClick();
		Activity applicants = next(jobs);
		clickRow(list(applicants), waitForRow(list(applicants), "鲸帆简历"));
		Activity look = next(applicants);
		waitShows(look, "13911530002");
		click(look, R.id.yesBtn);
		Activity menu = next(look);
		choose(menu, "发送面试通知");
		final Activity notice = next(menu);
		// Waiting for the address list's adapter makes sure the book has loaded before sending is
		// tried.
		waitFor(() -> ((ListView) notice.findViewById(R.id.lv_address)).getAdapter() != null);
		click(notice, R.id.btn_send);
		// The company has no saved addresses, so sending is refused until one is added.
		assertEquals("请添加面试地址", lastToast());
		click(notice, R.id.layout_add_address);
		// Opened from a job's applicants, the popup's job field is already filled with that job's
		// name.
		assertEquals("鲸帆客服", ((TextView) popup(R.id.tv_recruit)).getText().toString());
		fill("2026-01-05 10:00", "A", "王经理", "02988886666");
		popup(R.id.pop_btn_send).performClick();
		// The one-character address "A" is rejected; the second fill changes only the address.
		assertEquals("面试地址长度不少于两个字符", lastToast());
		fill("2026-01-05 10:00", "科技路1号", "王经理", "02988886666");
		popup(R.id.pop_btn_send).performClick();
		tapDialog("确认");
		waitForToast("面试通知已成功发送");
		// The screen started after sending depends on the entry point: ApplyRecruitResumeList
		// here, ADownloadedResume and AResumeReceived in the other tests.
		assertEquals(ApplyRecruitResumeList.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
		// Sending the notice moves the application's state to "1".
		assertEquals("1", row("apply", "pid", applyPid).get("state"));

		// Clears the stored session and singletons, so the person logs in as on a separate device.
		otherPhone();
		MainActivity person = app("13911530002");
		click(person, R.id.index_top);
		click(person, R.id.myPersonnelLetter);
		Activity letters = next(person);
		ListView rows = (ListView) letters.findViewById(R.id.id_letter_list);
		waitForRow(rows, "鲸帆客服");
		waitShows(letters, "面试通知");
		// The new person has only this notice among their letters, so it sits at row 0.
		clickRow(rows, 0);
		Activity letter = next(letters);
		waitShows(letter, "面试时间：2026-01-05 10:00");
		waitShows(letter, "联系电话：02988886666");
		click(letter, R.id.id_interview_msg);
		tapDialog("呼叫");
		Intent dial = shadowOf(letter).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		// The 呼叫 choice starts an ACTION_CALL intent whose tel: URI carries the contact phone
		// entered in the popup.
		assertEquals("tel:02988886666", dial.getDataString());
	}

	/** A downloaded resume: export fails without a company e-mail (a harmless mistake), then works; call; notice with a picked job. */
	@Test
	public void noticeForDownloadedResumePicksJob() throws Exception {
		// The company needs both the resume quota (freeResumes true) and a job, which it will pick
		// in the notice popup.
		String company = company("13911530003", "鲸桥科技", true);
		job(company, "鲸桥测试");
		String resume = resume("13911530004", "郑七", "鲸桥简历", position(7, 0), 0);
		ok(call("company/company/downloadResume?companyPid=" + company + "&resumePid=" + resume));
		MainActivity main = app("13911530003");
		click(main, R.id.layout_downloaded);
		Activity downloaded = next(main);
		clickRow(list(downloaded), waitForRow(list(downloaded), "鲸桥简历"));
		Activity look = next(downloaded);
		waitShows(look, "13911530004");
		click(look, R.id.yesBtn);
		Activity menu = next(look);
		choose(menu, "导出到邮箱");
		// Export needs a company e-mail in the company info. The failure keeps the menu usable, so
		// the same menu is chosen from again after the e-mail is set.
		waitForToast("导出邮箱失败，请确认是否在企业信息中填写邮箱");
		ok(call("company/company/updCompanyInfoByPid?companyPid=" + company + "&companyEmail=hr%40whale.test"));
		choose(menu, "导出到邮箱");
		waitForToast("简历已发送至hr@whale.test");
		// On a downloaded resume the first menu item is the phone number; choosing it starts a
		// tel: intent.
		choose(menu, "13911530004");
		assertEquals("tel:13911530004", shadowOf(menu).getNextStartedActivity().getDataString());
		choose(menu, "发送面试通知");
		Activity notice = next(menu);
		waitFor(() -> ((ListView) notice.findViewById(R.id.lv_address)).getAdapter() != null);
		click(notice, R.id.layout_add_address);
		fill("2026-01-06 14:00", "高新路2号", "李主管", "02966667777");
		popup(R.id.pop_btn_send).performClick();
		// A notice started from a downloaded resume carries no job, so the popup requires one to
		// be picked first.
		assertEquals("请选择职位", lastToast());
		popup(R.id.tv_recruit).performClick();
		Activity pick = next(notice);
		ListView jobs = ((PullToRefreshListView) pick.findViewById(R.id.mPullRefreshListView)).getRefreshableView();
		clickRow(jobs, waitForRow(jobs, "鲸桥测试"));
		waitFinished(pick);
		// The job picker finishes after a row click, and its result is handed back so that the
		// popup shows the chosen job.
		returnResult(notice, pick);
		assertEquals("鲸桥测试", ((TextView) popup(R.id.tv_recruit)).getText().toString());
		popup(R.id.pop_btn_send).performClick();
		tapDialog("确认");
		waitForToast("面试通知已成功发送");
		assertEquals(ADownloadedResume.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
		// The notice row is looked up by the recipient's user pid.
		Map<String, String> sent = row("notice", "targetUserId", pidOf("13911530004"));
		assertEquals("鲸桥测试", sent.get("recruitmentName"));
		// The resume's application record also carries the picked job's name after the notice is
		// sent.
		assertEquals("鲸桥测试", row("apply", "resumePid", resume).get("recruitmentName"));
	}

	/** The address book holds three at most; a saved one is edited and used, another deleted. */
	@Test
	public void addressBookOfThree() throws Exception {
		String company = company("13911530005", "鲸灯科技", false);
		String applyPid = apply(resume("13911530006", "王九", "鲸灯简历", position(7, 1), 0), job(company, "鲸灯前台"));
		// Three addresses are saved through the backend, filling the book to its limit.
		for (String place : new String[] { "一号楼", "二号楼", "三号楼" }) {
			ok(call("company/company/insertInterviewAddressInfo?companyPid=" + company + "&interviewDate=2026-01-08&addressName="
					+ enc(place) + "&contacts=" + enc("陈主管") + "&tel=02911112222"));
		}
		MainActivity main = app("13911530005");
		click(main, R.id.layout_received);
		Activity received = next(main);
		clickRow(list(received), waitForRow(list(received), "鲸灯简历"));
		Activity look = next(received);
		waitShows(look, "13911530006");
		click(look, R.id.yesBtn);
		Activity menu = next(look);
		choose(menu, "发送面试通知");
		Activity notice = next(menu);
		final ListView book = (ListView) notice.findViewById(R.id.lv_address);
		waitForRow(book, "三号楼");
		click(notice, R.id.layout_add_address);
		// With three addresses saved, adding another is refused.
		assertEquals("地址最多添加3条", lastToast());
		click(notice, R.id.btn_send);
		// The book has entries but none is selected, so sending asks for a choice.
		assertEquals("请选择面试地址", lastToast());
		// Tapping row 2 (三号楼) and confirming deletes it, leaving two entries.
		clickRow(book, 2);
		tapDialog("确认");
		waitFor(() -> book.getAdapter().getCount() == 2);
		// The radio button of row 1 (二号楼) opens the popup already filled with that address, which
		// is then edited before sending.
		book.getAdapter().getView(1, null, book).findViewById(R.id.rb).performClick();
		assertEquals("二号楼", ((TextView) popup(R.id.et_address)).getText().toString());
		((TextView) popup(R.id.et_address)).setText("二号楼302室");
		popup(R.id.pop_btn_send).performClick();
		tapDialog("确认");
		waitForToast("面试通知已成功发送");
		assertEquals(AResumeReceived.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
		assertEquals("二号楼302室", row("notice", "applyRecordId", applyPid).get("interviewAddress"));
		// The saved address is renamed to the edited text and marked as the default ("1").
		assertEquals("1", row("iaddr", "addressName", "二号楼302室").get("addressDefault"));
	}

	/**
	 * Sets the four fields of the popup shown last, so a popup must be open when it is called.
	 */
	static void fill(String time, String address, String name, String phone) {
		((TextView) popup(R.id.et_time)).setText(time);
		((TextView) popup(R.id.et_address)).setText(address);
		((TextView) popup(R.id.et_name)).setText(name);
		((TextView) popup(R.id.et_phone)).setText(phone);
	}
}
