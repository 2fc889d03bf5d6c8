/*
 * Walks a company owner through the profile: text, list and address edits made on separate child
 * screens, then picture uploads for the logo, the background and the album, each checked against
 * the backend's "user" row. Child screens are driven through next, comeBack and answer; answer
 * sets a result code and data on the child and finishes it, so the parent receives them as a
 * user's pick. Pictures are written as PNG files whose widths tell the uploads apart once widthOf
 * downloads them back. The last step checks that a pending reload of the owner's page does not
 * replace another company's page.
 */
package com.mivara.struggleboys.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.cityselect.City;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.cityselect.CitySelectActivity;
import com.mivara.struggleboys.imageloader.Image_Loader;
import com.mivara.struggleboys.tab_2.SearchDetailActivity;
import com.mivara.struggleboys.tab_2.SearchHangYeActivity;
import com.mivara.struggleboys.tab_5.company.ComPhotoEdit;
import com.mivara.struggleboys.tab_5.company.CompanyInfoActivity;
import com.mivara.struggleboys.tab_5.company.EditAddress;
import com.mivara.struggleboys.tab_5.company.EditCompanyInfo;
import com.mivara.struggleboys.tab_5.company.EditInfo;

/** The company profile as its owner sees it: edits, logo and album. */
public class ComProfileTest extends CompanyCase {

	@Test
	public void ownerEditsNameWebsiteNatureAndAddress() throws Exception {
		String mobile = "13910440001";
		MainActivity main = company(mobile, "蓝鲸科技");
		click(main, R.id.img_head);
		CompanyInfoActivity info = next(main);
		waitForText(info, "[蓝鲸科技]");
		click(info, R.id.editBtn);
		EditCompanyInfo edit = next(info);

		click(edit, R.id.layout_simple_name);
		EditInfo name = next(edit);
		// One character is below the short-name minimum of 2, so saving is refused and the page
		// stays open.
		type(name, R.id.et_info, "鲸");
		click(name, R.id.title_right_text);
		assertEquals("公司简称不少于2个字符", lastToast());
		assertFalse(name.isFinishing());
		type(name, R.id.et_info, "蓝鲸");
		click(name, R.id.title_right_text);
		comeBack(edit, name);

		click(edit, R.id.layout_net);
		EditInfo net = next(edit);
		type(net, R.id.et_info, "www.a.c");
		click(net, R.id.title_right_text);
		assertEquals("公司网址不少于8个字符", lastToast());
		type(net, R.id.et_info, "www.lanjing.cn");
		click(net, R.id.title_right_text);
		comeBack(edit, net);

		click(edit, R.id.layout_property);
		SearchDetailActivity nature = next(edit);
		ListView options = (ListView) nature.findViewById(R.id.listView);
		options.performItemClick(null, 5, 5); // 民营
		comeBack(edit, nature);

		click(edit, R.id.layout_trade);
		SearchHangYeActivity trade = next(edit);
		Bundle chosen = new Bundle();
		chosen.putStringArrayList("yetList", new ArrayList<String>(Arrays.asList("0,1,互联网", "0,3,电子商务")));
		// The industry picker is answered with result code 101. Its two "a,b,name" entries are
		// stored joined by "_" and shown on the profile as 互联网-电子商务.
		answer(edit, trade, 101, new Intent().putExtra("seekCode", 7).putExtra("bundle", chosen));

		click(edit, R.id.layout_address);
		EditAddress address = next(edit);
		type(address, R.id.et_address, "高新路1号");
		click(address, R.id.btn_save);
		// Saving a street address with no province, city and district chosen is refused.
		assertEquals("请选择省市区", lastToast());
		click(address, R.id.layout_area);
		CitySelectActivity area = next(address);
		// The area picker answers with result code 8 and the chosen City.
		answer(address, area, 8, new Intent().putExtra("city", new City("陕西省", "西安市", "雁塔区")));
		click(address, R.id.btn_save);
		comeBack(edit, address);

		final String c = pidOf(mobile);
		// The address is the last edit sent, so once its district is stored every earlier edit is
		// expected to be in the row as well.
		waitFor(() -> "雁塔区".equals(row("user", c).get("district")));
		Map<String, String> stored = row("user", c);
		assertEquals("蓝鲸", stored.get("companySimpleName"));
		assertEquals("www.lanjing.cn", stored.get("website"));
		assertEquals("民营", stored.get("companyProperty"));
		assertEquals("0,1,互联网_0,3,电子商务", stored.get("industryCategory"));
		// The street address is stored on its own, without the province and city in front.
		assertEquals("陕西省|西安市|高新路1号", stored.get("province") + "|" + stored.get("city") + "|" + stored.get("address"));

		edit.finish();
		// After the editor finishes and the user returns, the profile shows the stored values,
		// with the district after the city.
		comeBack(info, edit);
		waitForText(info, "[蓝鲸]");
		String shown = screen(info);
		assertTrue(shown, shown.contains("[民营]") && shown.contains("[西安市雁塔区]") && shown.contains("[www.lanjing.cn]")
				&& shown.contains("[互联网-电子商务]"));
	}

	@Test
	public void ownerUploadsLogoBackgroundAndAlbumPhotos() throws Exception {
		String mobile = "13910440002";
		MainActivity main = company(mobile, "白鹭传媒");
		click(main, R.id.img_head);
		final CompanyInfoActivity info = next(main);
		waitForText(info, "[白鹭传媒]");
		final String c = pidOf(mobile);

		// logo, then background in the same visit: 相册 → the picture cropped into the file the app named is uploaded
		click(info, R.id.img_head);
		// decline presses the alert's second choice, the gallery.
		decline(); // 相册
		Intent pick = startedForResult(info).intent;
		// The picture is written where the pick intent's EXTRA_OUTPUT points, so the app finds its
		// cropped file there even though the result carries no data.
		picture(outputOf(pick), 64);
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent());
		waitFor(() -> !row("user", c).get("companyLogo").isEmpty());
		click(info, R.id.rl_bg);
		decline();
		pick = startedForResult(info).intent;
		picture(outputOf(pick), 320);
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent());
		waitFor(() -> !row("user", c).get("companyImg").isEmpty());
		// Widths 64 and 320 tell the two uploads apart, showing that neither picture landed in the
		// other's field.
		assertEquals(64, widthOf(row("user", c).get("companyLogo")));
		assertEquals(320, widthOf(row("user", c).get("companyImg")));
		// a gallery that hands back only the picked picture's address: that picture is uploaded
		click(info, R.id.img_head);
		decline();
		pick = startedForResult(info).intent;
		// This result carries only a data Uri that points to a fresh temp file 96 pixels wide.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture(File.createTempFile("picked", ".png").getPath(), 96)))));
		// 96 differs from both earlier widths, so the wait ends only when the picture behind the
		// returned address has become the stored logo.
		waitFor(() -> widthOf(row("user", c).get("companyLogo")) == 96);

		// album: the "+" tile after the photos opens the album editor; one photo is picked and uploaded
		final LinearLayout strip = (LinearLayout) info.findViewById(R.id.imgAdd);
		// With an empty album, the strip holds only the "+" tile.
		waitFor(() -> strip.getChildCount() == 1);
		strip.getChildAt(0).performClick();
		final ComPhotoEdit album = next(info);
		waitFor(() -> ((GridView) album.findViewById(R.id.gridView)).getCount() == 1);
		((GridView) album.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		Image_Loader loader = next(album);
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(picture(File.createTempFile("album", ".png").getPath()));
		// The image loader answers with result code 1 and the chosen paths under imagePath; the
		// grid then also holds the picked photo, two items in all.
		answer(album, loader, 1, new Intent().putStringArrayListExtra("imagePath", chosen));
		assertEquals(2, ((GridView) album.findViewById(R.id.gridView)).getCount());
		click(album, R.id.tv_update);
		waitFor(() -> album.isFinishing());
		// imgCount counts the stored album photos.
		assertEquals("1", row("user", c).get("imgCount"));

		// back on the profile: the album shows the photo, then the "+" tile; a second photo joins the first
		comeBack(info, album);
		// The strip now holds one photo tile and the "+" tile.
		waitFor(() -> strip.getChildCount() == 2);
		strip.getChildAt(1).performClick();
		final ComPhotoEdit again = next(info);
		waitFor(() -> ((GridView) again.findViewById(R.id.gridView)).getCount() == 2);
		((GridView) again.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		loader = next(again);
		// The list is reused, with its only entry swapped for a new picture 96 pixels wide.
		chosen.set(0, picture(File.createTempFile("album", ".png").getPath(), 96));
		answer(again, loader, 1, new Intent().putStringArrayListExtra("imagePath", chosen));
		click(again, R.id.tv_update);
		waitFor(() -> again.isFinishing());
		assertEquals("2", row("user", c).get("imgCount"));
		comeBack(info, again);
		// The strip now holds two photos and the "+" tile.
		waitFor(() -> strip.getChildCount() == 3);

		// another company's page, while a reload of the owner's page is pending (as an upload leaves it): it shows that company
		register("1", "13910440003", "abc12345", "灰鹤物流");
		// Sets the session's refresh flag by hand before the other company's page is created with
		// its companyPid extra.
		UserInfoVo.getUserInfo().isRefresh = true;
		CompanyInfoActivity theirs = Robolectric.buildActivity(CompanyInfoActivity.class,
				new Intent(info, CompanyInfoActivity.class).putExtra("companyPid", pidOf("13910440003"))).setup().get();
		waitForText(theirs, "[灰鹤物流]");
		// Waits for the latest dialog to close, so any reload has run before the test checks that
		// the owner's name is absent.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(screen(theirs).contains("[白鹭传媒]"));
	}
}
