/*
 * Covers exchanging points for a ware in the points mall. The first test starts with no delivery
 * address, so the exchange button opens the address form. The form's checks fire in turn on a
 * one-character name, a short phone and a missing region, and then the saved address is returned
 * to the ware. The exchange leaves 150 minus 100, that is 50 points, and shows up in the records
 * and ranking. The second test stores an address through the backend and has too few points, so
 * the exchange is refused and nothing is deducted. openWare and position find a ware in the mall's
 * grid by name.
 */
package com.mivara.struggleboys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.personal.ActivityApplyVip;
import com.mivara.struggleboys.tab_5.personal.InCommodityInfo;
import com.mivara.struggleboys.tab_5.personal.InExchangeAddress;
import com.mivara.struggleboys.tab_5.personal.InExchangeRecord;
import com.mivara.struggleboys.tab_5.personal.InRankingList;
import com.mivara.struggleboys.tab_5.personal.IntegralActivity;
import com.mivara.struggleboys.util.MyRow;

/** The points mall: a ware, the delivery address (region picker), the exchange, records and ranking. */
public class PointsMallTest extends MineTest {

	@Test
	public void exchangeAWareForPoints() throws Exception {
		String mobile = "13908340001";
		server.addWares("保温杯340", 100, "39", "<p>不锈钢保温杯</p>", "");
		register("0", mobile, "abcd1234", "小积");
		server.addPoints(pidOf(mobile), 150);
		MainActivity main = login(startApp(), mobile, "abcd1234");
		waitText(main, R.id.tvJiFen, "150分");
		click(main, R.id.layout_integral);
		IntegralActivity mall = next(main);
		waitText(mall, R.id.tv_integral, "150");
		InCommodityInfo ware = openWare(mall, "保温杯340");
		waitText(ware, R.id.tv_name, "保温杯340");
		assertEquals("100 积分", text(ware, R.id.tv_commodity));

		// no address yet: 兑换 asks for one first, and its checks catch the slips
		click(ware, R.id.goto_change);
		InExchangeAddress address = next(ware);
		type(address, R.id.et_name, "王");
		click(address, R.id.bt_commit);
		assertEquals("收货人姓名不少于两个字", lastToast());
		type(address, R.id.et_name, "王五");
		type(address, R.id.et_phone, "1390834");
		click(address, R.id.bt_commit);
		assertEquals("请输入正确的11位手机号码", lastToast());
		type(address, R.id.et_phone, mobile);
		click(address, R.id.bt_commit);
		assertEquals("请选择省市区", lastToast());
		click(address, R.id.tv_area);
		// Tapping the area row starts the region picker, which pickRegion drives and returns to
		// the form.
		pickRegion(address, "陕西省", "西安市", "雁塔区");
		type(address, R.id.et_address, "科技路1号");
		click(address, R.id.bt_commit);
		waitFinished(address);
		returnResult(ware, address);
		waitText(ware, R.id.tv_user_name, "王五");
		// The displayed address joins province, city, district and street with no separators.
		assertEquals("陕西省西安市雁塔区科技路1号", text(ware, R.id.tv_user_address));

		click(ware, R.id.goto_change);
		confirmDialog();
		waitFinished(ware);
		assertEquals("兑换成功，我们将尽快为您发货", lastToast());
		comeBack(mall);
		waitText(mall, R.id.tv_integral, "50");

		click(mall, R.id.title_right_text);
		InExchangeRecord records = next(mall);
		ListView list = (ListView) records.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("保温杯340", text(list.getAdapter().getView(0, null, list), R.id.name));

		click(mall, R.id.tv_rank);
		InRankingList ranking = next(mall);
		waitText(ranking, R.id.tv_integral, "50积分");
		assertTrue(text(ranking, R.id.tv_ranking).startsWith("排名"));

		// the 申请认证 shortcut asks for the state first: not applied, so the application opens
		click(mall, R.id.liear3);
		settle();
		// settle lets the state query answer first, since the application opens only after it.
		assertEquals(ActivityApplyVip.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tooFewPointsKeepTheWare() throws Exception {
		String mobile = "13908340002";
		server.addWares("电饭煲340", 500, "199", "<p>电饭煲</p>", "");
		register("0", mobile, "abcd1234", "小少");
		String me = pidOf(mobile);
		server.addPoints(me, 20);
		// With an address already stored, the ware screen shows it, so 兑换 goes straight to the
		// confirm dialog.
		call("individual/individual/insertAddress?userPid=" + me + "&contacts=" + enc("赵六") + "&tel=" + mobile
				+ "&addressName=" + enc("陕西省西安市碑林区,南大街2号"));
		MainActivity main = login(startApp(), mobile, "abcd1234");
		waitText(main, R.id.tvJiFen, "20分");
		click(main, R.id.layout_integral);
		IntegralActivity mall = next(main);
		InCommodityInfo ware = openWare(mall, "电饭煲340");
		waitText(ware, R.id.tv_user_name, "赵六");
		click(ware, R.id.goto_change);
		confirmDialog();
		settle();
		assertEquals("积分不足", lastToast());
		assertTrue(!ware.isFinishing());
		// creditCount stays 20: the 500-point price was not charged.
		assertEquals("20", row("user", me).get("creditCount"));
	}

	private static InCommodityInfo openWare(IntegralActivity mall, String name) throws Exception {
		AdapterView<?> grid = (AdapterView<?>) mall.findViewById(R.id.commodity_list);
		waitFor(() -> position(grid, name) >= 0);
		int i = position(grid, name);
		// Clicked with a null view at position i, which is enough for the grid's item listener.
		grid.performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
		return next(mall);
	}

	private static int position(AdapterView<?> grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each grid item is read as a MyRow and matched on its waresName field.
			if (name.equals(((MyRow) grid.getAdapter().getItem(i)).getString("waresName"))) {
				return i;
			}
		}
		return -1;
	}
}
