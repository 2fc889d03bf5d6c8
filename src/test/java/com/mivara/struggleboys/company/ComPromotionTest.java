package com.mivara.struggleboys.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.company.CheckStateInfo;
import com.mivara.struggleboys.tab_5.company.CheckStateList;
import com.mivara.struggleboys.tab_5.company.MoreOperation;
import com.mivara.struggleboys.tab_5.company.MyComRecruit;
import com.mivara.struggleboys.tab_5.company.PositiondetailsActivity;
import com.mivara.struggleboys.tab_5.company.RecruitmentTypeList;

/** Promote a posting (top, recommend) from its detail page and follow the operator's review. */
public class ComPromotionTest extends CompanyCase {

	@Test
	public void promoteToTopAndRecommendThenFollowTheReview() throws Exception {
		String mobile = "13910480001";
		MainActivity main = company(mobile, "蓝鲸科技");
		String job = postedJob(mobile, "销售经理", 20, "0");
		String c = pidOf(mobile);
		click(main, R.id.com_recruit);
		MyComRecruit recruit = next(main);
		waitForText(recruit, "[销售经理]");

		// no top service bought yet
		more(recruit, 0);
		waitForToast("置顶服务余额不足");

		// paid orders for 5 tops and 5 recommendations (the gateway's word is the operator's call)
		paidOrder(c, 4);
		paidOrder(c, 2);
		more(recruit, 0);
		waitFor(() -> "1".equals(row("rec", job).get("topState")));
		assertEquals("4", row("user", c).get("topRecruitmentCount"));
		more(recruit, 0); // asked again while the first is under review
		waitForToast("该职位的置顶申请正在审核中");
		assertEquals("4", row("user", c).get("topRecruitmentCount"));

		MoreOperation more = more(recruit, 2);
		RecruitmentTypeList types = waitForNext(more);
		waitFor(() -> ((ListView) types.findViewById(R.id.list)).getAdapter() != null);
		click(types, R.id.title_right_text);
		assertEquals("请选择推荐类型", lastToast());
		((ListView) types.findViewById(R.id.list)).performItemClick(null, 1, 1); // 急聘职位
		click(types, R.id.title_right_text);
		waitFor(() -> types.isFinishing());
		assertEquals("1|02", row("rec", job).get("recommendState") + "|" + row("rec", job).get("recommendTypeName"));

		// the operator approves the top for a week and rejects the recommendation (its use is given back)
		server.decidePromotion(job, 0, true, "", 7);
		server.decidePromotion(job, 2, false, "职位类型不符", 0);
		assertEquals("5", row("user", c).get("recommendRecruitmentCount"));
		click(recruit, R.id.rb_stop);
		click(recruit, R.id.rb_publishing);
		waitForText(recruit, "[销售经理]");
		CheckStateList review = service(recruit);
		String shown = screen(review);
		assertTrue(shown, shown.contains("[职位置顶] [销售经理] [审核成功]") && shown.contains("[推荐职位] [销售经理] [审核失败]"));

		((ListView) review.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		CheckStateInfo top = next(review);
		waitForText(top, "[置顶成功]");
		assertTrue(screen(top), screen(top).contains("[审核通过]") && screen(top).contains(" 至 "));
		((ListView) review.findViewById(R.id.listView)).performItemClick(null, 1, 1);
		CheckStateInfo recommend = next(review);
		waitForText(recommend, "[推荐失败]");
		assertTrue(screen(recommend), screen(recommend).contains("[职位类型不符]"));
	}

	/** The posting's detail page (发布中) → 更多 → the operation at the index (0 top, 1 seckill, 2 recommend). */
	static MoreOperation more(MyComRecruit recruit, int operation) throws Exception {
		PositiondetailsActivity details = ComManagePostingsTest.open(recruit, 0);
		waitForText(details, "[暂停]");
		click(details, R.id.btn_stop);
		MoreOperation more = next(details);
		((ListView) more.findViewById(R.id.listView)).performItemClick(null, operation, operation);
		waitFor(() -> more.isFinishing());
		details.finish();
		return more;
	}

	/** The posting row's review entry (服务) opens its promotions' review list. */
	static CheckStateList service(MyComRecruit recruit) throws Exception {
		ListView list = ComManagePostingsTest.list(recruit);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.job_name);
			if (name != null && name.getText().length() > 0) {
				row.findViewById(R.id.layout_service).performClick();
				return next(recruit);
			}
		}
		throw new AssertionError("no posting row: " + screen(recruit));
	}

	/** Fixture: an order for 5 of the service (buyType) that the gateway reports paid. */
	static void paidOrder(String companyPid, int buyType) throws Exception {
		String answer = call("company/company/buyValueAddedService?companyPid=" + companyPid + "&price=100&buyType=" + buyType
				+ "&count=5");
		assertTrue(answer, server.confirmPayment(answer.replaceAll(".*\"orderNumber\":\"([^\"]+)\".*", "$1")));
	}
}
