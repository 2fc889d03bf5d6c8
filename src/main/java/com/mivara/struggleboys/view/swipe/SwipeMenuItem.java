/*
 * A plain holder for one menu button's title, color, text size, background and width.
 * SwipeMenuListView reads these to build a TextView for the button.
 */
package com.mivara.struggleboys.view.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单里的一个按钮（只是数据，视图由 SwipeMenuListView 生成）
 */
public class SwipeMenuItem {

	private String mTitle;
	private int mTitleColor;
	/*文字大小，单位sp*/
	private int mTitleSize;
	private Drawable mBackground;
	/*宽度，单位px*/
	private int mWidth;

	/*按钮视图由列表用它自己的 context 生成，这里不用保存*/
	public SwipeMenuItem(Context context) {
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public int getTitleColor() {
		return mTitleColor;
	}

	public void setTitleColor(int titleColor) {
		mTitleColor = titleColor;
	}

	public int getTitleSize() {
		return mTitleSize;
	}

	/**
	 * A size of zero or less leaves the TextView at its default text size.
	 */
	public void setTitleSize(int titleSize) {
		mTitleSize = titleSize;
	}

	public Drawable getBackground() {
		return mBackground;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public int getWidth() {
		return mWidth;
	}

	/**
	 * A width of zero or less makes the button wrap its text. The sum of the button widths sets
	 * how far a row can slide.
	 */
	public void setWidth(int width) {
		mWidth = width;
	}
}
