/*
 * Publishes jobs through the PublishJob form as a verified company. Free slots are claimed first,
 * the form's checks are met one at a time, and the outcome is read back from the backend's "rec"
 * and "user" rows. fill sets every field through its own picker screen, while endDate sets the
 * date through the form's date picker fragment, so a test can change the date alone between
 * attempts. Publishing uses one slot, and saving a draft uses none.
 */
package com.mivara.struggleboys.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.cityselect.City;
import com.mivara.struggleboys.cityselect.CitySelectActivity;
import com.mivara.struggleboys.tab_2.ActivityChoicePosition;
import com.mivara.struggleboys.tab_5.company.EditAddress;
import com.mivara.struggleboys.tab_5.company.JobPositionActivity;
import com.mivara.struggleboys.tab_5.company.MyComRecruit;
import com.mivara.struggleboys.tab_5.company.PositiondetailsActivity;
import com.mivara.struggleboys.tab_5.company.PreviewInfo;
import com.mivara.struggleboys.tab_5.company.PublishJob;
import com.mivara.struggleboys.tab_5.company.SalaryChildpages;
import com.mivara.struggleboys.tab_5.company.SpecificationActivity;
import com.mivara.struggleboys.tab_5.csorw.BuyServicesDialog;

/** A verified company claims its free job slots, fills the form, previews and publishes; a draft is saved. */
public class ComPublishJobTest extends CompanyCase {

	@Test
	public void verifiedCompanyClaimsSlotsPreviewsAndPublishes() throws Exception {
		String mobile = "13910460001";
		MainActivity main = company(mobile, "蓝鲸科技");
		// Verification comes first, because an unverified company is refused at the add button.
		verified(mobile);
		click(main, R.id.com_recruit);
		MyComRecruit recruit = next(main);
		// no job slots yet: the purchase dialog offers the free ones
		click(recruit, R.id.title_right_image);
		waitForToast("职位余额不足");
		BuyServicesDialog buy = next(recruit);
		// tv_get claims the free slots and closes the dialog.
		click(buy, R.id.tv_get);
		waitFor(() -> buy.isFinishing());
		comeBack(recruit, buy);
		String c = pidOf(mobile);
		assertEquals("3", row("user", c).get("surplusRecruitmentCount"));

		click(recruit, R.id.title_right_image);
		PublishJob form = waitForNext(recruit);
		// An empty form fails first on the job name.
		click(form, R.id.btn_publish);
		assertEquals("请输入职位名称", lastToast());
		fill(form, "Java工程师");
		// One day back fails the date check; every other field is already valid, so this is the
		// only message left.
		endDate(form, -1);
		click(form, R.id.btn_publish);
		assertEquals("截至日期不能小于当前日期", lastToast());
		endDate(form, 30);

		click(form, R.id.btn_preview);
		// The preview shows the wage and its unit separately, as "8000" and "元/月".
		PreviewInfo preview = next(form);
		String shown = screen(preview);
		assertTrue(shown, shown.contains("[Java工程师]") && shown.contains("[8000]") && shown.contains("[元/月]")
				&& shown.contains("[加班补助]") && shown.contains("[餐补]") && shown.contains("[陕西省西安市雁塔区高新路1号]"));
		// The back image returns to the same form, whose fields are kept for the publish below.
		click(preview, R.id.title_left_image);

		click(form, R.id.btn_publish);
		MyComRecruit list = waitForNext(form);
		waitForText(list, "[Java工程师]");
		Map<String, String> job = job(c, "Java工程师");
		assertEquals("0", job.get("recruitmentState"));
		// The type begins with the group 1 and child 2 positions that fill passes to the position
		// picker.
		assertTrue(job.get("recruitmentType"), job.get("recruitmentType").startsWith("1,2,"));
		// The joined fields are: nature 全职, setMethod 1 from the monthly salary choice, wage 8000,
		// experience, degree, the five checked weekdays as 1,2,3,4,5, and the welfare rows 0 and
		// 3.
		assertEquals("全职|1|8000|1-3年|本科|1,2,3,4,5|加班补助,餐补", job.get("workProperty") + "|" + job.get("setMethod") + "|"
				+ job.get("wage") + "|" + job.get("workExperience") + "|" + job.get("degreeName") + "|" + job.get("workTime") + "|"
				+ job.get("welfarePosition"));
		// 3 claimed minus 1 used by this publish leaves 2.
		assertEquals("2", row("user", c).get("surplusRecruitmentCount"));
		// the published posting, as its owner sees it: it can be paused or promoted
		PositiondetailsActivity details = ComManagePostingsTest.open(list, 0);
		waitForText(details, "[Java工程师]");
		// A published posting offers 暂停 and 更多.
		assertTrue(screen(details), screen(details).contains("[暂停] [更多]"));
	}

	@Test
	public void savedDraftStaysUnpublishedAndUsesNoSlot() throws Exception {
		String mobile = "13910460002";
		MainActivity main = company(mobile, "白鹭传媒");
		verified(mobile);
		String c = pidOf(mobile);
		// Claims the free slots through the backend call instead of the dialog.
		call("company/company/receiveRecruitmentCount?companyPid=" + c);
		click(main, R.id.com_recruit);
		MyComRecruit recruit = next(main);
		click(recruit, R.id.title_right_image);
		PublishJob form = waitForNext(recruit);
		fill(form, "平面设计");
		endDate(form, 10);
		// btn_save keeps the form as a draft instead of publishing it.
		click(form, R.id.btn_save);
		MyComRecruit list = waitForNext(form);
		assertEquals("3", job(c, "平面设计").get("recruitmentState"));
		// A draft uses no slot, so all three remain.
		assertEquals("3", row("user", c).get("surplusRecruitmentCount"));
		click(list, R.id.rb_unpublished);
		waitForText(list, "[平面设计]");
	}

	/** Fills every field of the job form through its pickers, but the end date. */
	static void fill(PublishJob form, String name) throws Exception {
		type(form, R.id.et_name, name);
		click(form, R.id.job_Position);
		ActivityChoicePosition position = next(form);
		// Calls the picker's child-click handler directly with group 1 and child 2, and with no
		// views.
		position.onChildClick(null, null, 1, 2, 0);
		comeBack(form, position);

		click(form, R.id.job_address);
		EditAddress address = next(form);
		click(address, R.id.layout_area);
		CitySelectActivity area = next(address);
		// Saving an address without an area is refused, so the area is chosen first.
		answer(address, area, 8, new Intent().putExtra("city", new City("陕西省", "西安市", "雁塔区")));
		type(address, R.id.et_address, "高新路1号");
		click(address, R.id.btn_save);
		comeBack(form, address);

		pick(form, R.id.job_nature, 1); // 全职
		click(form, R.id.job_price);
		SalaryChildpages salary = next(form);
		click(salary, R.id.rb_month);
		click(salary, R.id.btn_ok);
		// Pressing OK with no amount is refused, which is checked before 8000 is typed.
		assertEquals("请输入金额", lastToast());
		type(salary, R.id.get_price, "8000");
		click(salary, R.id.btn_ok);
		comeBack(form, salary);
		pick(form, R.id.job_experience, 3); // 1-3年
		type(form, R.id.et_number, "2");
		pick(form, R.id.education_background, 3); // 本科

		click(form, R.id.job_feature);
		JobPositionActivity feature = next(form);
		ListView options = (ListView) feature.findViewById(R.id.listView);
		for (int i : new int[] { 0, 3 }) { // 加班补助, 餐补
			// Builds the row view from the adapter, so each click carries a real row, unlike the
			// null views used in the other list clicks.
			View row = options.getAdapter().getView(i, null, options);
			options.performItemClick(row, i, i);
		}
		// Leaving by the back image keeps the two choices, as the stored welfare list shows.
		click(feature, R.id.title_left_image);
		comeBack(form, feature);

		click(form, R.id.job_demand);
		SpecificationActivity demand = next(form);
		type(demand, R.id.editText, "熟悉Java，两年以上经验");
		click(demand, R.id.title_left_image);
		comeBack(form, demand);
		// The weekdays are plain checkboxes on the form and are checked directly, without a click.
		for (int day : new int[] { R.id.weenk_1, R.id.weenk_2, R.id.weenk_3, R.id.weenk_4, R.id.weenk_5 }) {
			((CheckBox) form.findViewById(day)).setChecked(true);
		}
	}

	/** Picks an end date that many days from today in the date picker. */
	static void endDate(PublishJob form, int days) {
		click(form, R.id.end_time);
		// The picker is a DialogFragment, found by its tag after the click opens it.
		DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker");
		Calendar day = Calendar.getInstance();
		// For example, days -1 gives yesterday and 30 gives a date thirty days ahead; add rolls
		// the month and year over as needed.
		day.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) picker.getView().findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		// The OK button hands the chosen date to the form.
		picker.getView().findViewById(R.id.okButton).performClick();
		idle();
	}
}
