/*
 * Shows a single-choice list dialog, then dismisses it after reporting the tapped index, together
 * with the view passed to show(), to a listener. One overload takes the captions as a string array
 * and sets the title only for positive resource ids. The other reads its items from an array
 * resource and always sets the title.
 */
package com.mivara.struggleboys.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class ListDialog {
	private Context context;
	private OnSelectedListener onSelectedListener;
	public ListDialog(Context context) {
		this.context = context;
	}

	public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}

	public void show(final View view, int resIdTitle, String[] captions) {
		android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(context);
		if (resIdTitle > 0) {
			ad.setTitle(resIdTitle);
		}
		ad.setItems(captions,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The listener is read at click time, so one set after show() still
						// receives the choice; without one, the tap only closes the dialog.
						if (onSelectedListener != null) {
							onSelectedListener.onSelected(view, which);
						}
						dialog.dismiss();
					}
				});
		Dialog d = ad.create();
		d.show();
	}

	public void show(final View view, int resIdTitle, int listId) {
		Dialog dialog =
				new android.app.AlertDialog.Builder(context)
						.setTitle(resIdTitle)
						.setItems(listId,
								new DialogInterface.OnClickListener() {
									// 逐个列表项处理单击
									public void onClick(DialogInterface dialog, int which) {
										if (onSelectedListener != null) {
											onSelectedListener.onSelected(view, which);
										}
										dialog.dismiss();
									}
								})
						.create();
		dialog.show();
	}
	public interface OnSelectedListener {
		void onSelected(View view, int which);
	}

}
