// Stand-in for the Alipay payment SDK (not available here): only the members the app calls.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays nothing: every payment answers unpaid (resultStatus 6001, cancelled by the user), unless a
 * test's own call to {@link #answerPaid} says the next payments succeed.
 */
public class PayTask {

	private static boolean paid;

	public PayTask(Activity activity) {
	}

	/** For tests only. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "stand-in";
	}
}
