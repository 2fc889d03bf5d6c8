/*
 * Drives the apply flow on a posting's detail screen from start to finish. With no resume, the
 * send button raises a create-resume dialog, and confirming it starts ActivityCreateResume. The
 * test then creates two resumes directly through backend calls. The same button now opens
 * ResumeListActivtiy, and the test taps its second row. It checks the success toast, the send
 * button turning into a disabled 已投递 and the backend's apply list holding the job and resume pids.
 */
package com.mivara.struggleboys.findwork;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.company.PositiondetailsActivity;
import com.mivara.struggleboys.tab_5.company.ResumeListActivtiy;
import com.mivara.struggleboys.tab_5.myabout.ActivityCreateResume;

/** Apply with one of my resumes; with none, the offer to create one. */
public class ApplyJobTest extends FindWorkTest {

	@Test
	public void withoutAResumeTheOfferToCreateOneThenApplyWithTheChosenResume() throws Exception {
		String c = company("13905000031", "五号投递公司");
		String job = publish(c, "五号投递职位", "全职", "6000", "雁塔区");
		register("0", "13905000032", PW, "小投");
		MainActivity main = login(startApp(), "13905000032", PW);
		PositiondetailsActivity detail = openJob(main, "五号投递职位");

		// no resume yet: the offer to create one
		click(detail, R.id.btn_send);
		waitForDialog("您还没有简历，是否去创建？");
		answer(R.id.confirm_btn);
		// The confirm answer is checked only through the class of the next started activity; the
		// resume editor itself is not driven.
		assertEquals(ActivityCreateResume.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// two resumes (the first is the default); apply with the second
		String pid = pidOf("13905000032", PW), resume = null;
		// After the loop, resume holds the pid of the last resume created, the one renamed 五号简历乙,
		// which is the one expected in the apply list below.
		for (String name : new String[] { "五号简历甲", "五号简历乙" }) {
			resume = first(call("individual/individual/insertResumeByUserPid?userPid=" + pid), "resumePid");
			call("individual/individual/updResumeByResumePid?resumePid=" + resume + "&resumeName=" + enc(name));
		}
		click(detail, R.id.btn_send);
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		ResumeListActivtiy resumes = next(detail);
		ListView list = (ListView) resumes.findViewById(R.id.listView);
		ListAdapter rows = list.getAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("默认", ((TextView) rows.getView(0, null, list).findViewById(R.id.defaultTv)).getText().toString());
		assertEquals("五号简历乙", rows.getItem(1));
		// Tapping row 1 applies with the second resume; the list screen then finishes by itself,
		// and the toast is read only once that has happened.
		rows.getView(1, null, list).performClick();
		waitFor(finishing(resumes));
		assertEquals("投递简历成功", lastToast());
		comeBack(detail, resumes);
		final Button send = (Button) detail.findViewById(R.id.btn_send);
		waitFor(() -> "已投递".equals(send.getText().toString()));
		assertFalse(send.isEnabled());

		// first returns the earliest match, so these checks hold because this fresh applicant has
		// exactly one application.
		String applied = call("individual/individual/findApplyList?userPid=" + pid);
		assertEquals(job, first(applied, "recruitmentPid"));
		assertEquals(resume, first(applied, "resumePid"));
	}
}
