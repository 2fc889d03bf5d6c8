/*
 * Runs one logged-in person through the profile screens in a single test. From the Mine tab it
 * opens the personal info screen and then the edit screen. Each edit row starts a child screen,
 * and that screen's result must be handed back with returnResult before the edit screen shows the
 * new value. Changes are checked on screen and in the server's user row, which is found by the pid
 * of the mobile. The avatar and background then go through the picture flow, and the uploaded
 * files are fetched over HTTP to check their size.
 */
package com.mivara.struggleboys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.company.EditAddress;
import com.mivara.struggleboys.tab_5.personal.ActivityChoiceDegree;
import com.mivara.struggleboys.tab_5.personal.ActivityEdit;
import com.mivara.struggleboys.tab_5.personal.ActivityEditInfo;
import com.mivara.struggleboys.tab_5.personal.MyPersonInfoActivity;

/** View and edit my profile; avatar upload. */
public class ProfileTest extends MineTest {

	@Test
	public void editNicknameDegreeAddressAndAvatar() throws Exception {
		String mobile = "13908310001";
		MainActivity main = personOnMineTab(mobile);
		click(main, R.id.img_head);
		MyPersonInfoActivity info = next(main);
		waitText(info, R.id.nickName, "小0001");

		click(info, R.id.editBtn);
		ActivityEditInfo edit = next(info);
		// nickname: one character is refused, two are taken
		click(edit, R.id.lineNickName);
		ActivityEdit nick = next(edit);
		// A one-character nickname is refused with a toast and the screen stays open, so the same
		// ActivityEdit can be typed into again.
		type(nick, R.id.et_info, "新");
		click(nick, R.id.title_right_text);
		assertEquals("昵称不能少于2个字，不能超过15个字符", lastToast());
		type(nick, R.id.et_info, "阿新");
		click(nick, R.id.title_right_text);
		// Without returnResult the edit screen never receives the child's result and the nickname
		// row would keep its old text.
		returnResult(edit, nick);
		waitText(edit, R.id.tv_nickname, "阿新");
		assertEquals("修改成功", lastToast());
		// signature: kept whole, "&" included
		editText(edit, R.id.lineQianMing, "沟通&协作");
		// The signature is checked in the user row instead of on screen, so the wait polls the
		// database until it matches; the "&" checks the value is not cut at that character.
		waitFor(() -> "沟通&协作".equals(row("user", pidOf(mobile)).get("userSignature")));
		// degree
		click(edit, R.id.lineXueLi);
		ActivityChoiceDegree degree = next(edit);
		pick(degree, R.id.listView, "本科");
		returnResult(edit, degree);
		waitText(edit, R.id.tv_xueli, "本科");
		// address: region picker, then the street
		click(edit, R.id.lineAddress);
		EditAddress address = next(edit);
		click(address, R.id.layout_area);
		// The area label joins province, city and district with no separator, and the address row
		// later appends the street directly.
		pickRegion(address, "陕西省", "西安市", "雁塔区");
		assertEquals("陕西省西安市雁塔区", text(address, R.id.tv_area));
		type(address, R.id.et_address, "科技路1号");
		click(address, R.id.btn_save);
		returnResult(edit, address);
		waitText(edit, R.id.tv_address, "陕西省西安市雁塔区科技路1号");
		// sex by its radio button, birthday by the date picker
		((RadioButton) edit.findViewById(R.id.rb_gril)).setChecked(true);
		settle();
		click(edit, R.id.lineBirthday);
		// The expected text pads month and day to two digits, so 7 and 8 show as 07 and 08.
		pickDate(edit, 1996, 7, 8);
		waitText(edit, R.id.tv_birthday, "1996-07-08");
		assertEquals("1", row("user", pidOf(mobile)).get("userSex"));
		edit.finish();

		// back on the profile it reloads
		comeBack(info);
		waitText(info, R.id.nickName, "阿新");
		assertEquals("本科", text(info, R.id.tvXueli));
		assertEquals("女", text(info, R.id.tvSex));

		// avatar: from the gallery, uploaded
		click(info, R.id.img_head);
		dialogButton(R.id.cancel_btn);
		takePicture(info);
		final String me = pidOf(mobile);
		// The upload finishes asynchronously, so the wait polls until headImg is no longer empty.
		waitFor(() -> !row("user", me).get("headImg").isEmpty());
		assertTrue(row("user", me).get("headImg").startsWith("/biz-ws-deploy/upload/"));
		// then the background, in the same visit: the picture just taken is the one uploaded
		settle();
		click(info, R.id.img_bg);
		dialogButton(R.id.cancel_btn);
		// A 90 by 160 picture is taken so that the file downloaded from the server can be
		// recognized by its size.
		takePicture(info, 90, 160);
		waitFor(() -> !row("user", me).get("userImg").isEmpty());
		BufferedImage bg = ImageIO.read(new URL("http://" + server.host() + row("user", me).get("userImg")));
		assertEquals(90, bg.getWidth());
		assertEquals(160, bg.getHeight());
		// a gallery that hands back only the picked picture's address: that picture is uploaded
		settle();
		// The current userImg is kept so that the wait below can tell when a new upload has
		// replaced it.
		final String first = row("user", me).get("userImg");
		click(info, R.id.img_bg);
		dialogButton(R.id.cancel_btn);
		Intent pick = shadowOf(info).getNextStartedActivity();
		// The result carries only the picked file's Uri as its data; the 64 asserted below is that
		// file's width, unlike the 90 of the earlier picture.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture(info, "picked.jpg")))));
		waitFor(() -> !row("user", me).get("userImg").equals(first));
		assertEquals(64, ImageIO.read(new URL("http://" + server.host() + row("user", me).get("userImg"))).getWidth());
	}
}
