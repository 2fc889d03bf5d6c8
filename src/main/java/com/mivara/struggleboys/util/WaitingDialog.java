/*
 * Spinner-style progress dialog showing the process_dialog_message string; touches outside the
 * dialog do not dismiss it.
 */
package com.mivara.struggleboys.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.mivara.struggleboys.R;

public class WaitingDialog extends ProgressDialog {
	public WaitingDialog(Context context) {
		super(context);
		this.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.setMessage(context.getString(R.string.process_dialog_message));
		this.setCanceledOnTouchOutside(false);	
	}
}
