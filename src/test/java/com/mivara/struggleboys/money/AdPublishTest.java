/*
 * Checks that a company with no ad quota is sent from added services to buying the five-advert
 * preset. It pays by Alipay and can then publish an advert with a picture. PayTask.answerPaid
 * presets the payment answer. The quota grows only after server.confirmPayment marks the order
 * paid. The screen's adCount field is then read by reflection. pickPicture answers the gallery
 * chooser by writing a picture where the app asked.
 */
package com.mivara.struggleboys.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alipay.sdk.app.PayTask;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.csorw.AddedServicesActivity;

/** With no ad quota the company is sent to buy some (preset 5 adverts), then publishes an advert with a picture. */
public class AdPublishTest extends MoneyCase {

	@Test
	public void buyTheAdQuotaThenPublish() throws Exception {
		String company = company("13912570001", "蓝湾餐饮");
		MainActivity main = app("13912570001");
		waitFor(() -> text(main, R.id.tv_balance).equals("余额0份"));
		click(main, R.id.com_added_services);
		AddedServicesActivity services = next(main);
		click(services, R.id.linear_publishAd);
		// With adCount 0, publishing shows a dialog whose confirm button leads to the buy screen.
		answerDialog("余额不足，去购买", R.id.confirm_btn);
		Activity buy = next(services);
		assertEquals("购买广告", text(buy, R.id.title_middle_text));
		assertEquals("100元", text(buy, R.id.unit));
		click(buy, R.id.btn_ok);
		waitFinished(buy);
		Activity prepaid = next(buy);
		assertEquals("5个", text(prepaid, R.id.buy_copies));
		PayTask.answerPaid(true);
		click(prepaid, R.id.cb_alipay);
		click(prepaid, R.id.btn_pay);
		waitForToast("支付成功");
		waitFinished(prepaid);
		// The order is found by its owner's pid; confirming it stands for the gateway's notice and
		// is what adds the quota.
		server.confirmPayment(row("order", "ownerPid", company).get("orderNumber"));

		comeBack(services, prepaid);
		// adCount is read from the screen by reflection and compared as a string.
		waitFor(() -> "5".equals(ReflectionHelpers.getField(services, "adCount")));
		click(services, R.id.linear_publishAd);
		// In this dialog cancel_btn is the button that goes on to the publish screen.
		answerDialog("您还可以发布5条广告", R.id.cancel_btn);
		Activity publish = next(services);
		type(publish, R.id.et_title, "夏季招聘会");
		type(publish, R.id.et_text, "蓝湾餐饮诚聘服务员");
		// a harmless mistake: no picture yet
		click(publish, R.id.btn_evaluate);
		assertEquals("请上传广告图", lastToast());
		pickPicture(publish);
		click(publish, R.id.btn_evaluate);
		waitForToast("广告发布成功");
		waitFinished(publish);
		// Publishing one advert takes the quota from 5 to 4.
		assertEquals("4", row("user", "pid", company).get("adCount"));
		assertEquals("夏季招聘会", row("advert", "companyPid", company).get("title"));
	}

	/** The gallery's crop screen writes the picture where the app asked and answers OK; the file goes when the test ends. */
	private static void pickPicture(Activity publish) throws Exception {
		click(publish, R.id.img);
		Intent chooser = shadowOf(publish).getNextStartedActivity();
		// The app starts a chooser, and the gallery intent wrapped in its EXTRA_INTENT carries the
		// output Uri.
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		File out = new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).getAbsoluteFile();
		File top = out;
		// top ends as the highest missing entry on the path: for out /a/b/c.jpg with only /a
		// existing, top becomes /a/b.
		while (!top.getParentFile().exists()) {
			top = top.getParentFile();
		}
		out.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(640, 270, BufferedImage.TYPE_INT_RGB), "jpg", out);
		// Walks from top down to out one path segment at a time, for example /a/b then /a/b/c.jpg,
		// marking each for deletion on exit; the JVM deletes them in reverse order, so the file
		// goes before its folders.
		for (File f = top; f != null; f = f.equals(out) ? null : new File(f, out.getPath().substring(f.getPath().length() + 1).split("/")[0])) {
			f.deleteOnExit();
		}
		// The returned Intent is empty; the app reads the picture from the output it asked for.
		shadowOf(publish).receiveResult(chooser, Activity.RESULT_OK, new Intent());
		idle();
	}
}
