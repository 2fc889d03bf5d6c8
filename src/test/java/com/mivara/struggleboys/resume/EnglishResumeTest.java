/*
 * Drives the English resume editor. One test creates a resume from the resume list and fills its
 * fields and an education entry through child screens. The other adds a work entry with English
 * company choices, adds and deletes two school positions on a backend-made resume, and meets the
 * empty-entry refusal. Picker rows appear as English labels on the editor, and saved values are
 * read back from the backend JSON.
 */
package com.mivara.struggleboys.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.englishresume.ActivityCreateEnglishResume;
import com.mivara.struggleboys.tab_5.myabout.ActivityResumeShow;

/** Create and edit an English resume. */
public class EnglishResumeTest extends ResumeTestBase {

	@Test
	public void createFromResumeList() throws Exception {
		MainActivity main = person("13907000201");
		ResumeManageTest.resume("0", "中文简历");
		ActivityResumeShow show = ResumeManageTest.openResumes(main);
		click(show, R.id.createBtn);
		// The create button offers a choice of type, and the English option starts the English
		// creator.
		ActivityCreateEnglishResume create = open(show, R.id.tvResumeTypeEnglise);
		toast("拉取个人信息成功");
		shows(create, R.id.tvBirthday, "1995-01-01");

		Activity edit = open(create, R.id.lineResumeName);
		type(edit, R.id.et_info, "English CV");
		click(edit, R.id.title_right_text);
		back(create, edit);
		shows(create, R.id.tvResumeName, "English CV");

		Activity position = open(create, R.id.lineZhiWei);
		tapChild(position, R.id.expandablelist, 2, 0);
		back(create, position);
		shows(create, R.id.tvZhiWei, "Sales Representative");

		Activity degree = open(create, R.id.lineXueLi);
		// Row 2 of the degree list reads Bachelor on the editor, and row 3 of the salary list
		// reads 301-500.
		tapRow(degree, R.id.listView, 2);
		back(create, degree);
		shows(create, R.id.tvXueLi, "Bachelor");

		Activity salary = open(create, R.id.lineXinZhi);
		tapRow(salary, R.id.listView, 3);
		back(create, salary);
		shows(create, R.id.tvXinZi, "301-500");

		Activity city = open(create, R.id.lineAddress);
		tapChild(city, R.id.addressList, 4, 0);              // 北京市, first under B in the region data
		back(create, city);
		shows(create, R.id.tvAddress, "BeiJing");

		Activity teach = open(create, R.id.line_teach_add);
		Activity school = open(teach, R.id.lineSchoolName);
		type(school, R.id.et_info, "Northwest University");
		click(school, R.id.title_right_text);
		back(teach, school);
		// pickDate needs the support fragment manager, so the plain activity is cast.
		pickDate((FragmentActivity) teach, R.id.lineStartTime, 2016, 9, 1);
		pickDate((FragmentActivity) teach, R.id.lineEndTime, 2020, 7, 1);
		Activity xueli = open(teach, R.id.lineXueLi);
		// Row 3 here is the entry's degree, which the creator's screen then lists as Master.
		tapRow(xueli, R.id.listView, 3);
		back(teach, xueli);
		click(teach, R.id.yesBtn);
		back(create, teach);
		shows(create, R.id.tvSchool, "Northwest University");
		String screen = screen(create);
		assertTrue(screen, screen.contains("[学历] [Bachelor]") && screen.contains("[Master]"));
	}

	/** English work entry (English company choices), a school position added then deleted, and a mistake. */
	@Test
	public void workAndSchoolPosition() throws Exception {
		MainActivity main = person("13907000202");
		// Type "1" is the kind this English editor opens.
		ResumeManageTest.resume("1", "CV");
		ActivityResumeShow show = ResumeManageTest.openResumes(main);
		final ActivityCreateEnglishResume edit = open(show, R.id.editBtn);
		shows(edit, R.id.tvResumeName, "CV");

		FragmentActivity work = open(edit, R.id.line_work_add);
		click(work, R.id.yesBtn);
		// An entry with nothing chosen is refused first for its missing start time.
		assertEquals("开始时间不能为空", lastToast());
		pickDate(work, R.id.lineStartTime, 2019, 5, 1);
		pickDate(work, R.id.lineEndTime, 2019, 8, 1);
		write(work, R.id.lineCompanyName, "Qinchuan");
		write(work, R.id.lineZhiWei, "Engineer");
		choose(work, R.id.lineXingZhi, 4);
		choose(work, R.id.lineGuiMo, 1);
		write(work, R.id.lineState, "CNC upkeep");
		click(work, R.id.yesBtn);
		back(edit, work);
		shows(edit, R.id.tvCommpanyName, "Qinchuan");
		View row = ((LinearLayout) edit.findViewById(R.id.line_work_ex)).getChildAt(0);
		// May to August 2019 is three months, shown as 3个月.
		assertEquals("3个月", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
		assertEquals("Private", ((TextView) row.findViewById(R.id.tvXingZhi)).getText().toString());
		assertEquals("20-99", ((TextView) row.findViewById(R.id.tvGuiMo)).getText().toString());

		write(edit, R.id.lineSchoolDuty, "Monitor");
		write(edit, R.id.lineSchoolDuty, "Captain");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two positions give three children, one more than the entries.
				return ((LinearLayout) edit.findViewById(R.id.line_school_duty)).getChildCount() == 3;
			}
		});
		((LinearLayout) edit.findViewById(R.id.line_school_duty)).getChildAt(0).performLongClick();
		confirm();
		toast("删除成功");
		assertTrue(ChineseResumeTest.resumeJson().contains("\"schoolPosition\":\"Monitor\""));
		// The second delete, once the screen is no longer busy, starts from what the first left.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		((LinearLayout) edit.findViewById(R.id.line_school_duty)).getChildAt(0).performLongClick();
		confirm();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ChineseResumeTest.resumeJson().contains("\"schoolPosition\":\"\"");
			}
		});
	}
}
