package com.mivara.struggleboys.mine;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;
import android.widget.ListView;
import android.os.Looper;
import android.widget.TextView;

import com.mivara.struggleboys.AppTest;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.cityselect.CitySelectActivity;
import com.mivara.struggleboys.cityselect.MyRegion;

/** Helpers for the person's 我的 tab. */
public abstract class MineTest extends AppTest {

	/** The device's external storage: the app keeps its camera and crop files under the literal /sdcard (it makes /sdcard/employmentwith itself). */
	@BeforeClass
	public static void deviceStorage() {
		new File("/sdcard").mkdir();
	}

	/** The app's network tasks run one after another, as on AsyncTask's serial executor; counted, so a test can wait for them. */
	@Before
	public void countNetworkTasks() {
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			PENDING.incrementAndGet();
			SERIAL.execute(() -> {
				try {
					r.run();
				} finally {
					PENDING.decrementAndGet();
				}
			});
		});
	}

	private static final AtomicInteger PENDING = new AtomicInteger();
	private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "app-async");
		t.setDaemon(true);
		return t;
	});

	/** A registered person, logged in through the app's 我的 tab; returns the tab host. */
	protected static MainActivity personOnMineTab(String mobile) throws Exception {
		register("0", mobile, "abcd1234", "小" + mobile.substring(7));
		return login(startApp(), mobile, "abcd1234");
	}

	protected static Map<String, String> row(String table, String pid) {
		for (Map<String, String> r : server.rows(table)) {
			if (pid.equals(r.get("pid"))) {
				return r;
			}
		}
		throw new AssertionError("no " + table + " " + pid);
	}

	protected static String pidOf(String mobile) {
		for (Map<String, String> u : server.rows("user")) {
			if (mobile.equals(u.get("mobile"))) {
				return u.get("pid");
			}
		}
		throw new AssertionError("no user " + mobile);
	}

	/** Fixture: a verified company with one published job (backend calls, operator's approval); returns the job's pid. */
	protected static String companyJob(String mobile, String job) throws Exception {
		register("1", mobile, "abcd1234", "公司" + mobile.substring(7));
		String c = pidOf(mobile);
		call("company/company/companyAddVip?companyPid=" + c + "&companyName=" + enc("公司" + mobile.substring(7)));
		server.decideCompanyVerification(c, true, "");
		call("company/company/receiveRecruitmentCount?companyPid=" + c);
		call("company/company/insertRecruitmentByCompanyPid?companyPid=" + c + "&recName=" + enc(job)
				+ "&wage=150&setMethod=0&workProperty=" + enc("兼职") + "&workDistrict=" + enc("雁塔区"));
		for (Map<String, String> r : server.rows("rec")) {
			if (c.equals(r.get("companyPid")) && job.equals(r.get("recruitmentName"))) {
				return r.get("pid");
			}
		}
		throw new AssertionError("job not published");
	}

	/** Fixture: the person's resume (backend call); returns its pid. */
	protected static String resume(String userPid) throws Exception {
		String json = call("individual/individual/insertResumeByUserPid?userPid=" + userPid + "&resumeType=0");
		return json.replaceAll(".*\"resumePid\":\"(\\d+)\".*", "$1");
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(android.view.View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Idles until the view's text equals the expected one. */
	protected static void waitText(final Activity a, final int id, final String expected) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(text(a, id));
			}
		});
	}

	protected static void waitFinished(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** Taps a button of the dialog shown last (IosAlertView: confirm_btn / cancel_btn). */
	protected static void dialogButton(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void confirmDialog() {
		dialogButton(R.id.confirm_btn);
	}

	/** The user comes back to the screen: it pauses and resumes (onResume reloads). */
	protected static void comeBack(Activity a) throws Exception {
		ReflectionHelpers.callInstanceMethod(Activity.class, a, "performPause");
		resume(a);
	}

	private static void resume(Activity a) throws Exception {
		ReflectionHelpers.callInstanceMethod(Activity.class, a, "performResume",
				ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
		settle();
	}

	/** Idles until every network task started so far has answered. */
	protected static void settle() throws Exception {
		waitFor(() -> PENDING.get() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The child screen finishes with the given result and the user comes back to the parent. */
	protected static void answer(Activity parent, Activity child, int code, Intent data) throws Exception {
		child.setResult(code, data);
		child.finish();
		ReflectionHelpers.callInstanceMethod(Activity.class, parent, "performPause");
		returnResult(parent, child);
		resume(parent);
	}

	/** Picks the row whose text is the given one in a plain list (a picker screen). */
	protected static void pick(Activity a, int listId, final String name) throws Exception {
		final ListView list = (ListView) a.findViewById(listId);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return indexOf(list, name) >= 0;
			}
		});
		int i = indexOf(list, name);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int indexOf(ListView list, String name) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (name.equals(String.valueOf(list.getAdapter().getItem(i)))
					|| list.getAdapter().getItem(i) instanceof MyRegion && name.equals(((MyRegion) list.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	/** Region picker (CitySelectActivity): province, city, district in turn; it answers its caller. */
	protected static void pickRegion(Activity caller, String province, String city, String district) throws Exception {
		CitySelectActivity regions = next(caller);
		pick(regions, R.id.lv_city, province);
		pick(regions, R.id.lv_city, city);
		pick(regions, R.id.lv_city, district);
		waitFinished(regions);
		returnResult(caller, regions);
	}

	/** The date picker the screen shows (SlideDateTimePicker): sets the date and taps OK. */
	protected static void pickDate(FragmentActivity a, int year, int month, int day) {
		DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker");
		((DatePicker) picker.getView().findViewById(R.id.datePicker)).updateDate(year, month - 1, day);
		picker.getView().findViewById(R.id.okButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A text field edited on ActivityEdit (opened by tapping the row), answered back to the screen. */
	protected static void editText(Activity screen, int row, String value) throws Exception {
		click(screen, row);
		Activity edit = next(screen);
		type(edit, R.id.et_info, value);
		click(edit, R.id.title_right_text);
		returnResult(screen, edit);
	}

	/** The camera takes a picture, then the crop screen the app opens answers OK. */
	protected static void takeAndCrop(Activity screen) throws Exception {
		takePicture(screen);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The file a camera or gallery intent asks to be written (MediaStore.EXTRA_OUTPUT), also inside a chooser. */
	protected static String outputOf(Intent intent) {
		Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = (inner != null ? inner : intent).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		return uri.getPath();
	}

	/** The camera or gallery answers the screen: it writes a picture where it was asked to and returns OK. */
	protected static void takePicture(Activity screen) throws Exception {
		takePicture(screen, 64, 48);
	}

	protected static void takePicture(Activity screen, int width, int height) throws Exception {
		Intent asked = shadowOf(screen).getNextStartedActivity();
		File f = new File(outputOf(asked));
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", f);
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A small picture in the app's files dir, as a camera or gallery would leave it. */
	protected static String picture(Activity a, String name) throws Exception {
		File f = new File(a.getFilesDir(), name);
		write(f);
		return f.getAbsolutePath();
	}

	private static void write(File f) throws Exception {
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
	}
}
