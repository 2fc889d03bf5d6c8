package com.mivara.struggleboys.account;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;


import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.mivara.struggleboys.AppTest;
import com.mivara.struggleboys.MainActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.util.WaitingDialog;

import org.robolectric.shadows.ShadowDialog;

/** Account and settings screens: helpers shared by their tests. */
public abstract class AccountCase extends AppTest {

	/** The intent the given activity starts once a network answer has arrived (left for next()). */
	protected static Intent startedAfterAnswer(final Activity from) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(from).peekNextStartedActivity();
	}

	/** Waits until the request running behind the waiting dialog has been answered. */
	protected static void waitForAnswer() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return !(d instanceof WaitingDialog) || !d.isShowing();
			}
		});
	}

	/** 我的 → 设置, for a signed-in person or company. */
	protected static <T extends Activity> T openSettings(MainActivity main) throws Exception {
		click(main, R.id.index_mine);
		boolean company = "1".equals(UserInfoVo.getUserInfo().type);
		click(main, company ? R.id.com_setting : R.id.line_setting);
		return next(main);
	}

	/** Types into the input dialog SettingsActivity showed last and presses its positive button. */
	protected static void answerDialog(String text) {
		AlertDialog dialog = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.etPass) != null) {
				dialog = (AlertDialog) d;
			}
		}
		((EditText) dialog.findViewById(R.id.etPass)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
