/*
 * Builds and shows a plain AlertDialog whose content view, Cancel button and OK button are
 * optional and come from callbacks set beforehand. show() inflates the layout when a resource id
 * is given and adds each button only if its processor is set at that moment. It then creates the
 * dialog, lets the initializer adjust the dialog and view, and shows it. Button callbacks receive
 * the last dialog built and the inflated view, which is null when no layout was ever given.
 */
package com.mivara.struggleboys.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.mivara.struggleboys.R;

public class CustomDialog {
	private Context context;
	private OKProcessor processor;
	private Initializer initializer;
	private CancelProcessor cancelProcessor;

	private android.app.AlertDialog alertDialog;
	private View mView;

	public CustomDialog(Context context) {
		this.context = context;
	}

	public void setOKProcessor(OKProcessor processor) {
		this.processor = processor;
	}
	public void setCancelProcessor(CancelProcessor cancel) {
		this.cancelProcessor = cancel;
	}
	public void setInitializer(Initializer initializer) {
		this.initializer = initializer;
	}
	public android.app.AlertDialog show(CharSequence title, int resView) {
		// Zero or negative ids, such as the -1 passed by the title-only overload, skip inflation
		// and leave mView unchanged.
		if (resView > 0) {
			mView = LayoutInflater.from(context).inflate(resView, null);
		}
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setTitle(title);
		if (cancelProcessor != null) {
			builder.setNegativeButton(
					context.getString(R.string.btn_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (cancelProcessor != null) {
								cancelProcessor.cancel(alertDialog,mView);
							}
						}
					}
			);
		}

		if (processor != null) {
			builder.setPositiveButton(
					context.getString(R.string.btn_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (processor != null) {
								processor.process(alertDialog, mView);
							}
						}
					}
			);
		}
		builder.setView(mView);
		alertDialog = builder.create();
		// This runs after create() but before show(), so the initializer can change the dialog and
		// view before they appear.
		if (initializer != null) {
			initializer.init(alertDialog, mView);
		}
		alertDialog.show();
		return alertDialog;
	}

	public android.app.AlertDialog show(CharSequence title) {
		return show(title, -1);
	}

	public interface OKProcessor {
		void process(android.app.AlertDialog dialog, View view);
	}
	public interface CancelProcessor {
		void cancel(android.app.AlertDialog dialog, View view);
	}

	public interface Initializer {
		void init(android.app.AlertDialog dialog, View view);
	}
}
