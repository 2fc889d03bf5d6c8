/*
 * Checks the resume list screen with resumes made through the backend: refreshing, the privacy
 * level, viewing a Chinese and an English resume by pager page, setting a default, deleting, and
 * the six-resume limit. resume and openResumes are also used by the other resume tests to seed a
 * resume and reach this list.
 */
package com.mivara.struggleboys.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.junit.Test;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.englishresume.ActivityCreateEnglishResume;
import com.mivara.struggleboys.englishresume.ActivityLookEnglishResume;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.tab_5.myabout.ActivityLookResume;
import com.mivara.struggleboys.tab_5.myabout.ActivityResumeShow;

/** Manage my resumes in ActivityResumeShow. */
public class ResumeManageTest extends ResumeTestBase {

	/** A resume made through the backend (fixture), named. */
	static String resume(String type, String name) throws Exception {
		String json = call("individual/individual/insertResumeByUserPid?userPid=" + UserInfoVo.getUserInfo().userPid + "&resumeType=" + type);
		// The pid is pulled out of the insert reply with a regular expression run over the whole
		// JSON.
		String pid = json.replaceAll(".*\"resumePid\":\"(\\d+)\".*", "$1");
		// The name is URL-encoded as UTF-8 so Chinese names survive the query string.
		call("individual/individual/updResumeByResumePid?resumePid=" + pid + "&resumeName=" + URLEncoder.encode(name, "UTF-8"));
		return pid;
	}

	static ActivityResumeShow openResumes(MainActivity main) throws Exception {
		// With no resume the screen shows an alert first, so the tests seed one before calling
		// this.
		click(main, R.id.lineMyResume);
		return started(main);
	}

	@Test
	public void refreshLevelViewDefaultDelete() throws Exception {
		MainActivity main = person("13907000101");
		resume("0", "中文一");
		resume("1", "英文二");
		final ActivityResumeShow show = openResumes(main);
		assertTrue(screen(show), screen(show).contains("[中文一] [默认]"));

		final String before = text(show, R.id.tv_time);
		// Waiting over a second lets the refreshed time read differently from the one before.
		Thread.sleep(1100);
		click(show, R.id.lineRefresh);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !text(show, R.id.tv_time).equals(before);
			}
		});

		Activity level = open(show, R.id.lineLevel);
		// Row 2 of the level list is shown as 保密.
		tapRow(level, R.id.listview, 2);
		back(show, level);
		toast("修改公开度成功");
		shows(show, R.id.tv_level, "保密");

		ActivityLookResume look = open(show, R.id.lineLookResume);
		toast("简历信息加载成功");
		assertEquals("中文一", text(look, R.id.tvResumeName));
		look.finish();
		back(show, look);

		((ViewPager) show.findViewById(R.id.view_pager)).setCurrentItem(1);
		ActivityLookEnglishResume lookEn = open(show, R.id.lineLookResume);
		toast("简历信息加载成功");
		assertEquals("英文二", text(lookEn, R.id.tvResumeName));
		lookEn.finish();
		back(show, lookEn);
		ActivityCreateEnglishResume edit = open(show, R.id.editBtn);
		shows(edit, R.id.tvResumeName, "英文二");
		click(edit, R.id.setDefaultBtn);
		confirm();
		toast("修改默认成功");
		// The set-default button is disabled once this resume is the default.
		assertFalse(edit.findViewById(R.id.setDefaultBtn).isEnabled());
		click(edit, R.id.deleteBtn);
		confirm();
		toast("删除简历成功");
		back(show, edit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// After the delete only one page remains, and the first resume is shown as the
				// default again.
				return ((ViewPager) show.findViewById(R.id.view_pager)).getAdapter().getCount() == 1;
			}
		});
		assertTrue(screen(show), screen(show).contains("[中文一] [默认]"));
	}

	@Test
	public void seventhResumeIsRefused() throws Exception {
		MainActivity main = person("13907000102");
		for (int i = 1; i <= 6; i++) {
			resume("0", "简历" + i);
		}
		ActivityResumeShow show = openResumes(main);
		click(show, R.id.createBtn);
		assertEquals("无法创建，最多创建6份简历！", lastToast());
		// The backend also refuses a seventh resume, with the quoted code in its reply.
		assertTrue(call("individual/individual/insertResumeByUserPid?userPid=" + UserInfoVo.getUserInfo().userPid + "&resumeType=0")
				.contains("\"000001\""));
	}
}
