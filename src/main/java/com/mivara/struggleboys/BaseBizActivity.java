/*
 * Adds a login round trip to BaseActivity. checkLogin stores a tag and opens LoginActivity for a
 * result, and onActivityResult passes the outcome and that tag to onLogined. The class also gives
 * dialog-styled screens a test for touches outside their window.
 */
package com.mivara.struggleboys;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.mivara.struggleboys.login.LoginActivity;

/**
 * 业务页面的基类：需要登录时打开登录页，登录结果由 onLogined 返回
 */
public class BaseBizActivity extends BaseActivity {

	private static final int REQUEST_LOGIN = 0x0101;
	/**
	 * Holds only one pending tag, so calling checkLogin again before the login page returns
	 * replaces the earlier tag.
	 */
	private String loginTag;
	/** 拍照、裁剪用的临时文件 */
	protected File tempFile;

	public void checkLogin(String tag) {
		loginTag = tag;
		startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
	}

	/** 登录页关闭后回调，ret 为是否登录成功 */
	public void onLogined(boolean ret, String tag) {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN) {
			// Success means only that resultCode equals LOGIN_SUCCESS; any other result code
			// reports false.
			onLogined(resultCode == LoginActivity.LOGIN_SUCCESS, loginTag);
		}
	}

	/** 触摸点是否在窗口之外（对话框样式的页面用来忽略外部点击） */
	public boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		// The slop lets touches just past the window edge still count as inside. For example, with
		// a slop of 8 and a width of 400, x = 405 is inside and x = 409 is outside.
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}
}
