/*
 * Runs one network request in the background by calling the Connect method whose name equals the
 * action string. Before the call it can show a waiting dialog; after it, it toasts an error
 * message and passes the Result to the calling BaseActivity. The Context, action and Connect
 * instance are fixed in the constructor and shared by all three AsyncTask phases.
 */
package com.mivara.struggleboys.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.mivara.struggleboys.BaseActivity;
import com.mivara.struggleboys.R;
import com.mivara.struggleboys.util.Result;
import com.mivara.struggleboys.util.Utils;
import com.mivara.struggleboys.util.WaitingDialog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.Method;

/**
 * 网络请求
 */
public class MyAsyncTask extends
		AsyncTask<Object, Result, Result> {

	WaitingDialog wd;
	Connect conn;
	Context context;
	String action;

	public boolean showWaiting = true;

	public MyAsyncTask(Context context,
					   String action) {
		this.context = context;
		this.action = action;
		// The Connect instance is built with the same action, so its state matches the method that
		// doInBackground picks.
		conn = new Connect(context, action);
	}

	public MyAsyncTask(Context context,
					   String action, boolean showWaiting) {
		this(context, action);
		this.showWaiting = showWaiting;
	}

	@Override
	public void onPreExecute() {
		if (showWaiting) {
			wd = new WaitingDialog(context);
			wd.show();
		}
	}

	// Calls the Connect method whose name equals the action
	@Override
	public Result doInBackground(Object... params) {
		Result result = new Result();
		try {
			Method[] m = Connect.class.getMethods();
			for (int i = 0; i < m.length; i++) {
				if (m[i].getName().equals(action)) {
					// The params array is wrapped in a one-element Object[], so the matched method
					// receives the whole varargs array as its single argument. If no method name
					// matches, the default new Result is returned.
					result = (Result) m[i].invoke(conn, new Object[]{params});

					return result;
				}
			}
		} catch (Exception e) {

			if (e == null)
				return result;

			// Reflection wraps the thrown exception, so its cause is checked.
			// InterruptedIOException is tested first because it is a subclass of IOException and
			// would otherwise be reported as network unavailable.
			if (e.getCause() instanceof InterruptedIOException) {
				result.resultCode = Result.CODE_NETWORK_TIMEOUT;
				result.resultMsg = context
						.getString(R.string.error_network_timeout);
			} else if (e.getCause() instanceof IOException) {
				result.resultCode = Result.CODE_NETWORK_IVISIBLE;
				result.resultMsg = context
						.getString(R.string.error_network_invisible);
			} else {
				result.resultCode = Result.CODE_SERVICE_ERROR;
				result.resultMsg = context
						.getString(R.string.error_service_problem);
			}
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Result... values) {
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Result result) {
		try {
			if (showWaiting) {
				// This sleep runs on the UI thread and holds the dialog for 500 ms before it is
				// dismissed.
				SystemClock.sleep(500);
				wd.dismiss();
				if (!result.resultMsg.equals("")) {
					Utils.shortToast(context, result.resultMsg);
				}

			} else {
				if (result.resultCode.equals(Result.CODE_NETWORK_TIMEOUT)) {
					Utils.shortToast(context, result.resultMsg);
				} else if (result.resultCode
						.equals(Result.CODE_NETWORK_IVISIBLE)) {
					// 资讯、推荐招聘等列表接口，网络状况不佳时，不显示toast提示
					if (action.equals("findInformationList")
							|| action.equals("findRecommendRecruitment")
							|| action.equals("findRecommendCompany") || action.equals("findMSRecruitment")) {
						// 这里不做任何处理
					} else {
						Utils.shortToast(context, result.resultMsg);
					}
				} else if (result.resultCode
						.equals(Result.CODE_SERVICE_ERROR)) {
					Utils.shortToast(context, result.resultMsg);
				}
			}
			// This is reached only if nothing above threw. A null resultMsg or resultCode would
			// throw, and the catch below would then skip this callback.
			if (context instanceof BaseActivity) {
				((BaseActivity) context)
						.onPostExecute(action, result);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
