package com.mivara.struggleboys.resume;

import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ExpandableListView;

import com.mivara.struggleboys.AppTest;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_5.myabout.ActivityResumeShow;
import com.mivara.struggleboys.util.IosAlertView;

/** Helpers of the resume tests: a logged-in person, dialogs, pickers, child screens. */
abstract class ResumeTestBase extends AppTest {

	/** Each test starts the app as a new process would: no session kept in memory. */
	@Before
	public void firstResumeScreen() {
		ActivityResumeShow.firstFlag = false;
	}

	/** A person registered through the backend and logged in through the 我的 tab. */
	static MainActivity person(String mobile) throws Exception {
		register("0", mobile, "abc12345", "求职者" + mobile.substring(7));
		return login(startApp(), mobile, "abc12345");
	}

	/** Controllers of the screens these tests built, to pause and resume them as the system would. */
	private static final Map<Activity, ActivityController<?>> screens = new HashMap<Activity, ActivityController<?>>();

	/** Waits until the activity has started another one, builds it, and pauses the starter. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T started(final Activity from) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		ActivityController<T> controller = Robolectric.buildActivity(
				(Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		screens.put(controller.get(), controller);
		if (screens.containsKey(from)) {
			screens.get(from).pause();
		}
		return controller.get();
	}

	/** Opens the child screen behind a click. */
	static <T extends Activity> T open(Activity from, int id) throws Exception {
		click(from, id);
		return started(from);
	}

	/** Opens the child screen behind a tap on a view of the parent. */
	static <T extends Activity> T open(View view, Activity parent) throws Exception {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return started(parent);
	}

	/** Waits until the child finishes and hands its result to the parent. */
	static void back(Activity parent, final Activity child) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return child.isFinishing();
			}
		});
		returnResult(parent, child);
		if (screens.containsKey(parent)) {
			screens.get(parent).resume();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until a toast with this text has been shown. */
	static void toast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(lastToast());
			}
		});
	}

	/** The last IosAlertView on screen. */
	static IosAlertView alert() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof IosAlertView && shown.get(i).isShowing()) {
				return (IosAlertView) shown.get(i);
			}
		}
		throw new AssertionError("no alert shown");
	}

	/** Presses the alert's confirm button. */
	static void confirm() {
		alert().findViewById(R.id.confirm_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row of a list, as a finger would. */
	static void tapRow(Activity activity, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a child of an expandable list. */
	static void tapChild(final Activity activity, int listId, int group, int child) throws Exception {
		final ExpandableListView list = (ExpandableListView) activity.findViewById(listId);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter() != null;
			}
		});
		list.expandGroup(group);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, flat, child);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the date picker behind a row and sets a date (month 1-12). */
	static void pickDate(FragmentActivity activity, int rowId, int year, int month, int day) {
		click(activity, rowId);
		DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker");
		View view = picker.getView();
		((DatePicker) view.findViewById(R.id.datePicker)).updateDate(year, month - 1, day);
		view.findViewById(R.id.okButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the text editor behind a row, types and confirms; returns the editor. */
	static Activity write(Activity parent, int rowId, String value) throws Exception {
		Activity edit = open(parent, rowId);
		type(edit, R.id.et_info, value);
		click(edit, R.id.title_right_text);
		if (edit.isFinishing()) {
			back(parent, edit);
		}
		return edit;
	}

	/** Opens a list picker behind a row and taps a row of it. */
	static void choose(Activity parent, int rowId, int position) throws Exception {
		Activity list = open(parent, rowId);
		tapRow(list, R.id.listView, position);
		back(parent, list);
	}

	/** Waits until the view shows the value. */
	static void shows(final Activity a, final int id, final String value) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(id) != null && text(a, id).equals(value);
			}
		});
	}

	static int thisYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}
}
