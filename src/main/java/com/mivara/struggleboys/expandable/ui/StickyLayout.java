/*
 * Vertical LinearLayout with a listener interface that lets content decide whether to give a touch
 * event back; the class itself adds nothing beyond its two constructors.
 */
package com.mivara.struggleboys.expandable.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 顶部区域 + 可滚动内容的纵向布局。
 * 内容（如 PinnedHeaderExpandableListView）通过 OnGiveUpTouchEventListener 告诉外层
 * 它已滚到顶、可以把触摸让出来。现在没有调用方设置监听，所以它只是一个 LinearLayout。
 */
public class StickyLayout extends LinearLayout {

	public interface OnGiveUpTouchEventListener {
		boolean giveUpTouchEvent(MotionEvent event);
	}

	public StickyLayout(Context context) {
		super(context);
	}

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
