/*
 * Drives the Chinese resume editor from a logged-in person's screens. One test creates a resume
 * from the 我的 tab, one adds work, training and school-award entries to a resume made through the
 * backend, and one feeds the editor input it refuses. Field edits go through child screens opened
 * with open, write, choose, pickDate and tapChild. Each result is checked on the editor and, for
 * saved values, in the backend's resume list JSON.
 */
package com.mivara.struggleboys.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.tab_5.myabout.ActivityCreateResume;
import com.mivara.struggleboys.tab_5.myabout.ActivityResumeShow;

/** Create and edit a Chinese resume. */
public class ChineseResumeTest extends ResumeTestBase {

	/** From 我的 with no resume, create one and fill its fields and an education entry. */
	@Test
	public void createFromMineTab() throws Exception {
		MainActivity main = person("13907000001");
		click(main, R.id.lineMyResume);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// alert() throws AssertionError while no alert is showing, so the wait counts that
				// as not yet.
				try { return alert() != null; } catch (AssertionError e) { return false; }
			}
		});
		confirm();
		ActivityCreateResume create = started(main);
		toast("拉取个人信息成功");
		// Once the profile is fetched, the birthday already holds a date before any edit.
		shows(create, R.id.tvBirthday, "1995-01-01");

		write(create, R.id.lineResumeName, "销售简历");
		shows(create, R.id.tvResumeName, "销售简历");
		Activity position = open(create, R.id.lineZhiWei);
		tapChild(position, R.id.expandablelist, 2, 0);
		back(create, position);
		shows(create, R.id.tvZhiWei, "销售代表");
		// Row 2 of this picker is expected to read 本科 on the editor, and row 5 of the salary
		// picker below reads 3000-5000.
		choose(create, R.id.lineXueLi, 2);
		shows(create, R.id.tvXueLi, "本科");
		choose(create, R.id.lineXinZhi, 5);
		shows(create, R.id.tvXinZi, "3000-5000");
		write(create, R.id.lineZhengShu, "会计从业资格证");
		shows(create, R.id.tv_zhengshu, "会计从业资格证");
		Activity city = open(create, R.id.lineAddress);
		tapChild(city, R.id.addressList, 2, 1);
		back(create, city);
		shows(create, R.id.tvAddress, "北京市");
		// Months are passed as 1-12 and pickDate subtracts one for DatePicker, so 3 becomes 2
		// there and the row reads 1998-03-05.
		pickDate(create, R.id.lineBirthday, 1998, 3, 5);
		shows(create, R.id.tvBirthday, "1998-03-05");
		click(create, R.id.rb_gril);
		click(create, R.id.week_1);
		// Choosing days 1 and 3 is stored as workTime "1,3", which is checked below.
		click(create, R.id.week_3);

		FragmentActivity teach = open(create, R.id.line_teach_add);
		write(teach, R.id.lineSchoolName, "西北大学");
		pickDate(teach, R.id.lineStartTime, 2016, 9, 1);
		pickDate(teach, R.id.lineEndTime, 2020, 7, 1);
		choose(teach, R.id.lineXueLi, 2);
		click(teach, R.id.yesBtn);
		back(create, teach);
		shows(create, R.id.tvSchool, "西北大学");

		// The backend copy is read back to prove the edits were saved and not only shown.
		String stored = call("individual/individual/findResumeListByUserPid?userPid=" + UserInfoVo.getUserInfo().userPid);
		assertTrue(stored, stored.contains("\"resumeName\":\"\\u9500\\u552e\\u7b80\\u5386\"") && stored.contains("\"workTime\":\"1,3\""));
		String screen = screen(create);
		assertTrue(screen, screen.contains("[出生日期] [1998-03-05]") && screen.contains("[期望工作地址] [北京市]"));
	}

	/** Work and training entries, school awards as a comma list: add, edit one, delete one. */
	@Test
	public void partsAndAwards() throws Exception {
		MainActivity main = person("13907000002");
		ResumeManageTest.resume("0", "技术简历");
		ActivityResumeShow show = ResumeManageTest.openResumes(main);
		ActivityCreateResume edit = open(show, R.id.editBtn);
		shows(edit, R.id.tvResumeName, "技术简历");

		FragmentActivity work = open(edit, R.id.line_work_add);
		pickDate(work, R.id.lineStartTime, 2018, 11, 1);
		pickDate(work, R.id.lineEndTime, 2020, 2, 1);
		write(work, R.id.lineCompanyName, "秦川机床");
		write(work, R.id.lineZhiWei, "技术员");
		choose(work, R.id.lineXingZhi, 0);
		choose(work, R.id.lineGuiMo, 1);
		write(work, R.id.lineState, "维护数控设备");
		click(work, R.id.yesBtn);
		back(edit, work);
		shows(edit, R.id.tvCommpanyName, "秦川机床");
		android.view.View row = ((LinearLayout) edit.findViewById(R.id.line_work_ex)).getChildAt(0);
		// November 2018 to February 2020 is 15 months, shown as 1年3个月.
		assertEquals("1年3个月", ((android.widget.TextView) row.findViewById(R.id.tvTime)).getText().toString());
		// No salary was chosen for this entry, and the row shows 保密 in its salary column.
		assertEquals("保密", ((android.widget.TextView) row.findViewById(R.id.tvXinZi)).getText().toString());

		FragmentActivity training = open(edit, R.id.line_train_add);
		write(training, R.id.lineSchoolName, "蓝翔技校");
		pickDate(training, R.id.lineStartTime, 2017, 3, 1);
		pickDate(training, R.id.lineEndTime, 2017, 6, 1);
		write(training, R.id.lineTraining, "数控编程");
		write(training, R.id.lineState, "三个月集训");
		click(training, R.id.yesBtn);
		back(edit, training);
		shows(edit, R.id.tvZhuanYe, "数控编程");

		write(edit, R.id.lineSchoolAward, "一等奖学金");
		award(edit, 0, "一等奖学金");
		write(edit, R.id.lineSchoolAward, "优秀,干部");
		// The typed ASCII comma comes back as a full-width comma, and row 0 now holds this second
		// award, so the newest award is listed first.
		award(edit, 0, "优秀，干部");
		// An award's edit screen opens from a tap on its row view rather than from a row id.
		Activity fix = open(((LinearLayout) edit.findViewById(R.id.line_school_award)).getChildAt(0), edit);
		type(fix, R.id.et_info, "优秀班干部");
		click(fix, R.id.title_right_text);
		back(edit, fix);
		award(edit, 0, "优秀班干部");
		((LinearLayout) edit.findViewById(R.id.line_school_award)).getChildAt(1).performLongClick();
		confirm();
		toast("删除成功");
		// The stored schoolAwards is compared as escaped JSON holding a single value, so the
		// deleted award must be gone from it.
		assertTrue(resumeJson().contains("\"schoolAwards\":\"\\u4f18\\u79c0\\u73ed\\u5e72\\u90e8\""));
		// editing the one left keeps the deleted one out
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		fix = open(((LinearLayout) edit.findViewById(R.id.line_school_award)).getChildAt(0), edit);
		type(fix, R.id.et_info, "三好学生");
		click(fix, R.id.title_right_text);
		back(edit, fix);
		award(edit, 0, "三好学生");
		assertTrue(resumeJson().contains("\"schoolAwards\":\"\\u4e09\\u597d\\u5b66\\u751f\""));
		// The second delete starts from what the first left, so the first stays deleted.
		((LinearLayout) edit.findViewById(R.id.line_school_award)).getChildAt(0).performLongClick();
		confirm();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Deleting the last award leaves schoolAwards empty in the backend.
				return resumeJson().contains("\"schoolAwards\":\"\"");
			}
		});
	}

	/** Harmless mistakes the screens check for. */
	@Test
	public void mistakesAreRefused() throws Exception {
		MainActivity main = person("13907000003");
		ResumeManageTest.resume("0", "简历");
		ActivityResumeShow show = ResumeManageTest.openResumes(main);
		ActivityCreateResume edit = open(show, R.id.editBtn);
		shows(edit, R.id.tvResumeName, "简历");

		click(edit, R.id.lineAge);
		assertEquals("请选择出生年月,年龄自动计算", lastToast());
		// A birth date in next year is refused with a toast.
		pickDate(edit, R.id.lineBirthday, thisYear() + 1, 1, 1);
		assertEquals("出生日期不能大于当前时间", lastToast());
		// write only returns to the parent when the editor finishes, so a refused number leaves
		// the phone editor running.
		Activity phone = write(edit, R.id.linePhone, "12345678901");
		assertEquals("请输入有效的手机号", lastToast());
		assertTrue(!phone.isFinishing());
		Activity mail = write(edit, R.id.lineEmail, "no-at-sign");
		assertEquals("邮箱无效", lastToast());

		FragmentActivity teach = open(edit, R.id.line_teach_add);
		click(teach, R.id.yesBtn);
		assertEquals("学校名称不能为空", lastToast());
		pickDate(teach, R.id.lineEndTime, 2015, 7, 1);
		pickDate(teach, R.id.lineStartTime, 2016, 9, 1);
		assertEquals("入学时间不能大于毕业时间", lastToast());
		// The start date comes after the end date and is refused, so once the prompt text is
		// stripped the field is empty.
		assertEquals("", text(teach, R.id.tv_starttime).replace("请选择", ""));
		// The refused future birth date was never stored.
		assertTrue(resumeJson().contains("\"userBirthDate\":\"\""));
	}

	static String resumeJson() throws Exception {
		return call("individual/individual/findResumeListByUserPid?userPid=" + UserInfoVo.getUserInfo().userPid);
	}

	/** Waits until row i of the school awards shows the text. */
	static void award(final Activity edit, final int i, final String value) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				LinearLayout list = (LinearLayout) edit.findViewById(R.id.line_school_award);
				// The condition needs more than i + 1 children, so for row 0 at least two must
				// exist.
				return list.getChildCount() > i + 1
						&& value.equals(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
			}
		});
	}
}
