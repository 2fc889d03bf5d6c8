/*
 * Drives ReportCompanyActivtiy from a company profile. Submitting with no reason ticked is
 * refused. A description over 50 characters is refused, and the screen stays open. With two
 * reasons ticked and a short text, the report is sent and the screen finishes.
 */
package com.mivara.struggleboys.findwork;

import static org.junit.Assert.*;

import org.junit.Test;

import android.widget.CheckBox;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.company.CompanyInfoActivity;
import com.mivara.struggleboys.tab_5.company.ReportCompanyActivtiy;

/** A person reports a company. */
public class ReportCompanyTest extends FindWorkTest {

	@Test
	public void reasonsAreNeededAndTheTextIsShortThenTheReportIsSent() throws Exception {
		String c = company("13905000051", "五号被举报公司");
		publish(c, "五号可疑职位", "兼职", "100", "雁塔区");
		register("0", "13905000052", PW, "小举");
		MainActivity main = login(startApp(), "13905000052", PW);
		CompanyInfoActivity info = CompanyProfileTest.openCompany(main, "五号可疑职位");
		click(info, R.id.btn_whistle_blowing);
		ReportCompanyActivtiy report = next(info);

		click(report, R.id.btn_submit);
		assertEquals("请选择举报标题", lastToast());
		((CheckBox) report.findViewById(R.id.position_1)).setChecked(true);
		((CheckBox) report.findViewById(R.id.position_3)).setChecked(true);
		// This text is 54 characters long, just over the 50-character limit named by the refusal
		// toast.
		type(report, R.id.editPosition, "工资一直拖欠不发工资一直拖欠不发工资一直拖欠不发工资一直拖欠不发工资一直拖欠不发工资一直拖欠不发工资一直拖欠");
		click(report, R.id.btn_submit);
		assertEquals("问题描述不能超过50字", lastToast());
		assertFalse(report.isFinishing());

		type(report, R.id.editPosition, "面试要交培训费");
		click(report, R.id.btn_submit);
		// The finish follows the server's answer, so it is waited for before the success toast is
		// read.
		waitFor(finishing(report));
		assertEquals("提交举报信息成功", lastToast());
	}
}
