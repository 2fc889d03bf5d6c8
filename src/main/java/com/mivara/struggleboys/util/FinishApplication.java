package com.mivara.struggleboys.util;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * 记录打开的页面，exit 时全部关闭
 */
public class FinishApplication {

	private static final FinishApplication instance = new FinishApplication();
	private List<Activity> activities = new ArrayList<Activity>();

	public static FinishApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
