/*
 * Builds a dialog with an optional title, a message and up to two buttons. The Builder only stores
 * texts and click listeners; create() inflates the iosalertdialog layout, fills it, and puts it
 * into a new dialog themed with DialogStyle. A button whose text was never set is hidden, and a
 * button with no listener just dismisses the dialog. create() does not show the dialog; the caller
 * must call show().
 */
package com.mivara.struggleboys.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivara.struggleboys.R;

/**
 * 提示对话框：标题、内容、取消和确定两个按钮
 */
public class IosAlertView extends Dialog {

	public IosAlertView(Context context) {
		super(context, R.style.DialogStyle);
	}

	/**
	 * Setters return the builder so calls can be chained; only create() reads the stored values.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog and a new view from the current values, so one builder can
		 * create several dialogs.
		 */
		public IosAlertView create() {
			final IosAlertView dialog = new IosAlertView(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.iosalertdialog, null);
			TextView tvTitle = (TextView) layout.findViewById(R.id.title);
			// A null title and an empty title both hide the title view, while the message is set
			// even when null.
			if (TextUtils.isEmpty(title)) {
				tvTitle.setVisibility(View.GONE);
			} else {
				tvTitle.setText(title);
			}
			((TextView) layout.findViewById(R.id.message)).setText(message);
			bindButton(dialog, (TextView) layout.findViewById(R.id.confirm_btn), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (TextView) layout.findViewById(R.id.cancel_btn), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			// The view with id second_line is kept only when both buttons are shown.
			if (positiveText == null || negativeText == null) {
				layout.findViewById(R.id.second_line).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Only a null text hides the button; an empty string still shows an empty button.
		 */
		private void bindButton(final IosAlertView dialog, TextView button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A listener replaces the default dismiss, so a listener that wants the dialog
					// closed must dismiss it itself; which is BUTTON_POSITIVE or BUTTON_NEGATIVE
					// depending on the button.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
