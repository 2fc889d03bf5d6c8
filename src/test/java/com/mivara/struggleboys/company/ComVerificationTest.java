/*
 * Takes a company through verification: the two-page application with its field checks and licence
 * photo, the pending state, then the operator's decision made through the test server. While the
 * review is pending, adding a job is refused for lack of verification. After approval it fails
 * only for lack of slots, and the dashboard badge, the details page and the profile show the
 * approved data. A rejected company sees the reason and can open the application again.
 */
package com.mivara.struggleboys.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.cityselect.City;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.cityselect.CitySelectActivity;
import com.mivara.struggleboys.tab_2.SearchHangYeActivity;
import com.mivara.struggleboys.tab_5.company.ComApplyVipA;
import com.mivara.struggleboys.tab_5.company.ComApplyVipB;
import com.mivara.struggleboys.tab_5.company.ComApplyVipDetails;
import com.mivara.struggleboys.tab_5.company.CompanyInfoActivity;
import com.mivara.struggleboys.tab_5.company.MyComRecruit;

/** Company verification; the operator decides it, and publishing waits for it. */
public class ComVerificationTest extends CompanyCase {

	@Test
	public void companyAppliesOperatorApprovesThenPublishingIsOpen() throws Exception {
		String mobile = "13910450001";
		MainActivity main = company(mobile, "蓝鲸科技");
		click(main, R.id.img_vip);
		ComApplyVipA a = next(main);
		type(a, R.id.et_name, "蓝鲸科技有限公司");
		type(a, R.id.et_number, "91610131MA6TX");
		pick(a, R.id.layout_property, 5); // 民营
		pick(a, R.id.layout_scale, 2); // 20-99人
		click(a, R.id.layout_trade);
		SearchHangYeActivity trade = next(a);
		Bundle chosen = new Bundle();
		chosen.putStringArrayList("yetList", new ArrayList<String>(Arrays.asList("0,1,互联网")));
		// The industry picker is answered with result code 101, and the area picker below with
		// code 8.
		answer(a, trade, 101, new Intent().putExtra("seekCode", 7).putExtra("bundle", chosen));
		click(a, R.id.layout_address);
		CitySelectActivity area = next(a);
		answer(a, area, 8, new Intent().putExtra("city", new City("陕西省", "西安市", "雁塔区")));
		click(a, R.id.btn_next);
		// The district alone is not enough; the street address needs at least 2 characters.
		assertEquals("详细地址不少于2个字符", lastToast());
		type(a, R.id.et_detail_address, "高新路1号");
		click(a, R.id.btn_next);
		ComApplyVipB b = next(a);

		type(b, R.id.et_name, "王经理");
		// Ten digits fail the phone check; the eleven-digit number below passes.
		type(b, R.id.et_phone, "1391045000");
		type(b, R.id.et_email, "hr@lanjing.cn");
		click(b, R.id.btn_apply);
		assertEquals("请输入正确的联系电话", lastToast());
		type(b, R.id.et_phone, "13910450001");
		click(b, R.id.btn_apply);
		// Every text field is valid now, so only the licence photo is missing.
		assertEquals("请上传营业执照正面照", lastToast());
		// licence photo: 拍照, then the crop screen
		click(b, R.id.idCardImg);
		// confirm picks the alert's first choice, the camera.
		confirm();
		IntentForResult camera = startedForResult(b);
		// The camera is faked by writing a PNG where its EXTRA_OUTPUT points.
		picture(outputOf(camera.intent));
		shadowOf(b).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		// After the camera result, the app starts the crop screen, which is answered with an empty
		// OK result.
		IntentForResult crop = startedForResult(b);
		shadowOf(b).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		click(b, R.id.btn_apply);
		ComApplyVipDetails details = waitForNext(b);
		// Submitting finishes both application pages.
		assertTrue(a.isFinishing() && b.isFinishing());
		waitForText(details, "[审核中]");
		assertTrue(screen(details), screen(details).contains("[蓝鲸科技有限公司]") && screen(details).contains("[陕西省西安市雁塔区]"));
		String c = pidOf(mobile);
		Map<String, String> stored = row("user", c);
		// "0" marks the application as pending.
		assertEquals("0", stored.get("approveState"));
		// The stored application is found by its contact mobile, and its licence must be an
		// uploaded file path.
		Map<String, String> application = server.rows("cvip").stream().filter(v -> mobile.equals(v.get("corporateMobile"))).findFirst().get();
		assertTrue(application.toString(), application.get("certificateImgZ").startsWith("/biz-ws-deploy/upload/"));

		// while the review is pending, publishing is refused
		click(main, R.id.com_recruit);
		MyComRecruit recruit = next(main);
		click(recruit, R.id.title_right_image);
		// A company whose review is pending is refused at the add button.
		waitForToast("您还不是认证用户，不能发布职位");

		server.decideCompanyVerification(c, true, "");
		click(recruit, R.id.title_right_image);
		// After approval the refusal concerns slots instead, so the verification check is now
		// passed.
		waitForToast("职位余额不足");
		recruit.finish();
		comeBack(main, recruit);
		// The badge turns to the verified icon once the dashboard is back in front.
		waitFor(() -> badgeIsVerified(main));
		click(main, R.id.img_vip);
		ComApplyVipDetails approved = next(main);
		waitForText(approved, "[审核通过]");
		click(approved, R.id.audit_state);
		assertEquals("审核已通过", lastToast());
		// the approved details now stand in the company's profile
		click(main, R.id.img_head);
		CompanyInfoActivity profile = next(main);
		waitForText(profile, "[蓝鲸科技有限公司]");
		assertTrue(screen(profile), screen(profile).contains("[民营]") && screen(profile).contains("[20-99人]"));
	}

	@Test
	public void rejectedCompanySeesTheReasonAndAppliesAgain() throws Exception {
		String mobile = "13910450002";
		MainActivity main = company(mobile, "白鹭传媒");
		String c = pidOf(mobile);
		// Applies through the backend call directly with companyCode 1, and the operator then
		// rejects the application with a reason.
		call("company/company/companyAddVip?companyPid=" + c + "&companyCode=1");
		server.decideCompanyVerification(c, false, "营业执照不清晰");
		// Pausing and resuming make the dashboard fetch its counts again.
		revisit(main);
		// the dashboard's new counts have arrived (it keeps them in the session)
		waitFor(() -> UserInfoVo.getUserInfo().infoNumber.split(",")[8].equals("2"));
		click(main, R.id.img_vip);
		ComApplyVipDetails details = next(main);
		waitForText(details, "[失败原因：营业执照不清晰]");
		click(details, R.id.audit_state);
		// On a rejected application audit_state asks first, and confirming opens the first
		// application page again.
		confirm();
		assertTrue(next(details) instanceof ComApplyVipA);
		// the backend takes the new application
		call("company/company/companyAddVip?companyPid=" + c + "&companyCode=2");
		// A new application resets approveState to "0".
		assertEquals("0", row("user", c).get("approveState"));
	}

	static boolean badgeIsVerified(MainActivity main) {
		android.widget.ImageView badge = (android.widget.ImageView) main.findViewById(R.id.img_vip);
		// Compares the resource the badge's drawable was created from with the verified icon.
		return shadowOf(badge.getDrawable()).getCreatedFromResId() == R.drawable.com_check_yes;
	}
}
