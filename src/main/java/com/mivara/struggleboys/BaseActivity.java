/*
 * Gives each screen empty versions of all seven IOperatable callbacks, so a subclass overrides
 * only the ones it needs, such as onPostExecute for network results. As a FragmentActivity, it
 * also lets subclasses host fragments.
 */
package com.mivara.struggleboys;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mivara.struggleboys.util.Result;

/**
 * 所有页面的基类，回调默认不做任何事
 */
public class BaseActivity extends FragmentActivity implements IOperatable {

	@Override
	public void listSelected(View view, int id) {}

	@Override
	public void menuSelected(View view, int id) {}

	@Override
	public void okProcessed(AlertDialog alertDialog, View view) {}

	@Override
	public void cancelProcessed(AlertDialog alertDialog, View view) {}

	@Override
	public void returnPhoto(Bitmap photo) {}

	@Override
	public void dateSet(int type, int year, int month, int day) {}

	@Override
	public void onPostExecute(String action, Result result) {}
}
