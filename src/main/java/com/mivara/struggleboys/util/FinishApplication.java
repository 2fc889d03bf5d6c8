/*
 * Keeps one shared registry of open activities: screens register themselves, and exit() finishes
 * every one still alive and empties the list.
 */
package com.mivara.struggleboys.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.app.Activity;
import android.os.Build;

/**
 * 记录打开的页面，exit 时全部关闭
 */
public class FinishApplication {

	private static final FinishApplication instance = new FinishApplication();
	private List<Activity> activities = new ArrayList<Activity>();

	public static FinishApplication getInstance() {
		return instance;
	}

	/**
	 * Before adding, drops entries that are finishing or, from API 17 on, destroyed, so the list
	 * does not hold dead screens; adding the same activity twice stores it twice.
	 */
	public void addActivity(Activity activity) {
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			if (isGone(it.next())) {
				it.remove();
			}
		}
		activities.add(activity);
	}

	private static boolean isGone(Activity activity) {
		if (activity.isFinishing()) {
			return true;
		}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& activity.isDestroyed();
	}

	/**
	 * Activities already finishing are skipped so finish() is not called on them again.
	 */
	public void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
