/*
 * Callback contract for screens: list, menu, dialog OK and cancel, photo, date and network-result
 * events reach the screen through these methods. BaseActivity supplies empty defaults for all of
 * them.
 */
package com.mivara.struggleboys;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.mivara.struggleboys.util.Result;

/**
 * 页面回调：列表、菜单、对话框、拍照、日期和网络请求的结果
 */
public interface IOperatable {

	void listSelected(View view, int id);

	void menuSelected(View view, int id);

	void okProcessed(AlertDialog alertDialog, View view);

	void cancelProcessed(AlertDialog alertDialog, View view);

	void returnPhoto(Bitmap photo);

	void dateSet(int type, int year, int month, int day);

	/** MyAsyncTask 把网络请求的结果交给发起请求的页面 */
	void onPostExecute(String action, Result result);
}
