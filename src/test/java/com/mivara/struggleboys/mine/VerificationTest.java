/*
 * Covers personal verification reached from the Mine tab. The helper fill submits the application
 * form and passes the form's own checks on the way. The server's operator decision is then set
 * with decidePersonVerification. After that, the badge opens an info screen whose state text
 * follows that decision. One test approves and waits for the logged-in user info to reach state 2.
 * The other rejects with a reason and reopens the form for editing. Each test uses its own mobile,
 * so their user rows stay apart.
 */
package com.mivara.struggleboys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.tab_5.company.EditAddress;
import com.mivara.struggleboys.tab_5.personal.ActivityApplyVip;
import com.mivara.struggleboys.tab_5.personal.ActivityApplyVipInfo;

/** Personal verification, decided by the stand-in's operator. */
public class VerificationTest extends MineTest {

	@Test
	public void applyThenTheOperatorApproves() throws Exception {
		String mobile = "13908330001";
		MainActivity main = personOnMineTab(mobile);
		waitText(main, R.id.tvJiFen, "0分");
		click(main, R.id.imgRenZheng);
		ActivityApplyVip apply = next(main);
		fill(apply, mobile);
		waitFinished(apply);
		assertEquals("提交信息成功,等待审核中", lastToast());
		String me = pidOf(mobile);
		// Right after submission the stored approveState is 1; the approved case below later waits
		// for 2.
		assertEquals("1", row("user", me).get("approveState"));

		// reviewing: the badge opens the info screen
		comeBack(main);
		click(main, R.id.imgRenZheng);
		ActivityApplyVipInfo info = next(main);
		waitText(info, R.id.tv_state, "审核中");
		assertEquals("张三", text(info, R.id.tv_relaName));
		assertEquals("陕西省西安市雁塔区科技路1号", text(info, R.id.tv_address));

		// The decision is written only on the server; the info screen shows it after comeBack
		// makes it reload.
		server.decidePersonVerification(me, true, "");
		comeBack(info);
		waitText(info, R.id.tv_state, "申请通过");
		comeBack(main);
		// The cached user info is refreshed asynchronously when main resumes, so its state is
		// polled.
		waitFor(() -> UserInfoVo.getUserInfo().approveState == 2);
	}

	@Test
	public void aRejectedApplicationShowsTheReasonAndEditsAgain() throws Exception {
		String mobile = "13908330002";
		MainActivity main = personOnMineTab(mobile);
		waitText(main, R.id.tvJiFen, "0分");
		click(main, R.id.imgRenZheng);
		ActivityApplyVip apply = next(main);
		fill(apply, mobile);
		waitFinished(apply);
		// A rejection stores the reason text, which the info screen shows in tv_problem.
		server.decidePersonVerification(pidOf(mobile), false, "身份证照片不清晰");

		comeBack(main);
		click(main, R.id.imgRenZheng);
		ActivityApplyVipInfo info = next(main);
		waitText(info, R.id.tv_state, "申请失败");
		assertEquals("身份证照片不清晰", text(info, R.id.tv_problem));
		// The edit button reopens the form filled with the earlier name and birthday.
		click(info, R.id.editBtn);
		ActivityApplyVip again = next(info);
		assertEquals("张三", text(again, R.id.tv_relaName));
		assertEquals("1995-05-20", text(again, R.id.tv_birthday));
		// the cards must be taken again
		click(again, R.id.btn_apply);
		assertEquals("请上传身份证正反照片!", lastToast());
	}

	/** The form, with the mistakes its checks catch on the way. */
	private static void fill(ActivityApplyVip apply, String mobile) throws Exception {
		// Submitting an empty form first hits the real-name check.
		click(apply, R.id.btn_apply);
		assertEquals("请填写您的真实姓名!", lastToast());
		editText(apply, R.id.lineRelaName, "张三");
		click(apply, R.id.lineBirthday);
		// A future date is refused with a toast, so the birthday row must be clicked again to
		// reopen the picker.
		pickDate(apply, 2099, 1, 1);
		assertEquals("出生日期不能大于当前时间", lastToast());
		click(apply, R.id.lineBirthday);
		pickDate(apply, 1995, 5, 20);
		assertEquals("1995-05-20", text(apply, R.id.tv_birthday));
		editText(apply, R.id.linePhone, mobile);
		click(apply, R.id.lineAddress);
		EditAddress address = next(apply);
		click(address, R.id.layout_area);
		pickRegion(address, "陕西省", "西安市", "雁塔区");
		type(address, R.id.et_address, "科技路1号");
		click(address, R.id.btn_save);
		returnResult(apply, address);
		click(apply, R.id.btn_apply);
		// With name, birthday, phone and address filled, only the two card photos are still
		// missing.
		assertEquals("请上传身份证正反照片!", lastToast());
		// the two sides of the ID card, by camera
		click(apply, R.id.idCardImg);
		// confirmDialog accepts the camera choice, and takeAndCrop answers the camera and crop
		// screens in turn.
		confirmDialog();
		takeAndCrop(apply);
		click(apply, R.id.idCardImg1);
		confirmDialog();
		takeAndCrop(apply);
		// Only checks that some toast appeared after the photos, without fixing its text.
		assertNotEquals(null, lastToast());
		click(apply, R.id.btn_apply);
	}
}
