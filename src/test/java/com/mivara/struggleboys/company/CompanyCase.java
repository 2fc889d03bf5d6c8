package com.mivara.struggleboys.company;

import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Instrumentation.ActivityResult;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.MediaStore;
import android.widget.ListView;

import com.mivara.struggleboys.AppTest;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.net.C;

/** The company's 我的 tab: company accounts, the operator's verification and small screen helpers. */
@Config(shadows = CompanyCase.SentIntents.class)
public abstract class CompanyCase extends AppTest {
	static final String PW = "abcd1234";

	/**
	 * The system parcels an intent when an activity is started, so the started activity gets the extras
	 * as they were then, even when the app changes its own objects right after startActivity.
	 */
	@Implements(Instrumentation.class)
	public static class SentIntents extends ShadowInstrumentation {
		@Implementation
		@Override
		protected ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
				Intent intent, int requestCode, Bundle options) {
			if (intent.getExtras() != null) {
				Parcel parcel = Parcel.obtain();
				parcel.writeBundle(intent.getExtras());
				parcel.setDataPosition(0);
				intent.replaceExtras(parcel.readBundle(Intent.class.getClassLoader()));
				parcel.recycle();
			}
			return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
		}
	}

	/** A company registered through the backend and logged in through the 我的 tab: its dashboard. */
	static MainActivity company(String mobile, String name) throws Exception {
		register("1", mobile, PW, name);
		final MainActivity main = login(startApp(), mobile, PW);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen(main).matches(".*\\[余额\\d+份\\].*"); // the counts have arrived
			}
		});
		return main;
	}

	static String pidOf(String mobile) {
		for (Map<String, String> u : server.rows("user")) {
			if (mobile.equals(u.get("mobile"))) {
				return u.get("pid");
			}
		}
		throw new AssertionError("no user " + mobile);
	}

	static Map<String, String> row(String table, String pid) {
		for (Map<String, String> r : server.rows(table)) {
			if (pid.equals(r.get("pid"))) {
				return r;
			}
		}
		throw new AssertionError("no " + table + " " + pid);
	}

	/** The company's stored job posting of that name. */
	static Map<String, String> job(String companyPid, String name) {
		for (Map<String, String> r : server.rows("rec")) {
			if (companyPid.equals(r.get("companyPid")) && name.equals(r.get("recruitmentName"))) {
				return r;
			}
		}
		throw new AssertionError("no job " + name);
	}

	/** Fixture: the company applies for verification through the backend's call and the operator approves it. */
	static void verified(String mobile) throws Exception {
		String pid = pidOf(mobile);
		call("company/company/companyAddVip?companyPid=" + pid + "&companyName=" + enc("蓝鲸科技有限公司")
				+ "&companyCode=91610000&corporateMobile=" + mobile);
		server.decideCompanyVerification(pid, true, "");
	}

	/** Opens a list picker (SearchDetailActivity) from the row and picks the option at the position. */
	static void pick(Activity from, int rowId, int position) throws Exception {
		click(from, rowId);
		Activity options = next(from);
		((ListView) options.findViewById(R.id.listView)).performItemClick(null, position, position);
		comeBack(from, options);
	}

	/**
	 * Fixture: a verified company with its free job slots posts a job through the backend's call;
	 * state "0" publishes it, "3" keeps it as a draft. Returns the job's pid.
	 */
	static String postedJob(String mobile, String name, int endInDays, String state) throws Exception {
		String c = pidOf(mobile);
		if (!"1".equals(row("user", c).get("approveState"))) {
			verified(mobile);
			call("company/company/receiveRecruitmentCount?companyPid=" + c);
		}
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, endInDays);
		call("company/company/insertRecruitmentByCompanyPid?companyPid=" + c + "&recName=" + enc(name) + "&recruitmentType="
				+ enc("1,2,软件工程师") + "&endDate=" + new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()) + "&workProvince="
				+ enc("陕西省") + "&workCity=" + enc("西安市") + "&workDistrict=" + enc("雁塔区") + "&workAddress=" + enc("高新路1号")
				+ "&workProperty=" + enc("全职") + "&wage=6000&setMethod=1&workExperience=" + enc("1-3年") + "&recruitmentCount=2"
				+ "&degreeName=" + enc("本科") + "&welfarePosition=" + enc("餐补") + "&requirements=" + enc("熟悉业务")
				+ "&workTime=1,2,3,4,5&sex=3&recruitmentState=" + state);
		return job(c, name).get("pid");
	}

	/** Presses the confirm button of the alert the app shows last (IosAlertView). */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		idle();
	}

	/** Presses the other button of that alert (cancel, or the second choice such as 相册). */
	static void decline() {
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
		idle();
	}

	/** The user leaves the screen and comes back to it later. */
	static void revisit(Activity activity) {
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
				ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
		idle();
	}

	/** The child finishes with the given result and the user comes back to the parent. */
	static void answer(Activity parent, Activity child, int code, Intent data) {
		child.setResult(code, data);
		child.finish();
		comeBack(parent, child);
	}

	/** The activity the given one started last for a result (camera, gallery, crop: outside the app). */
	static IntentForResult startedForResult(Activity from) {
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		Intent same = shadowOf(from).peekNextStartedActivity();
		if (same != null && same.filterEquals(started.intent)) {
			shadowOf(from).getNextStartedActivity();
		}
		return started;
	}

	/** A picture the user took or picked: a small PNG at the path the app named. */
	static String picture(String path) throws Exception {
		return picture(path, 64);
	}

	static String picture(String path, int width) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB), "png", f);
		f.deleteOnExit();
		return f.getAbsolutePath();
	}

	/** The width of a picture the server keeps (an upload's path). */
	static int widthOf(String uploadPath) throws Exception {
		InputStream in = new URL(C.HTTP_SERVICE.replaceAll("/biz-ws-deploy/service/$", "") + uploadPath).openStream();
		try {
			return ImageIO.read(in).getWidth();
		} finally {
			in.close();
		}
	}

	/** The file a camera or crop intent asks to be written (MediaStore.EXTRA_OUTPUT), also inside a chooser. */
	static String outputOf(Intent intent) {
		Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = (inner != null ? inner : intent).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		return uri.getPath();
	}
}
