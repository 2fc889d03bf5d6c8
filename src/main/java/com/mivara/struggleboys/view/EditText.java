/*
 * Shows a clear icon as the right compound drawable while the field is focused and holds text, and
 * empties the text when a release lands on that icon. updateClearIcon alone decides visibility and
 * runs after every text and focus change; the touch handler only checks whether the icon is
 * currently set.
 */
package com.mivara.struggleboys.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：有焦点且有内容时右边显示清除图标，点它清空。
 * 图标用 xml 里的 drawableRight，没设时用系统的。
 */
public class EditText extends android.widget.EditText {

	private Drawable mClearDrawable;

	public EditText(Context context) {
		this(context, null);
	}

	public EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right drawable; an XML drawableRight becomes the clear icon, otherwise
		// the system clear icon is used.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// setCompoundDrawables uses the drawable's existing bounds, so they must be set to the
		// intrinsic size first.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		updateClearIcon();
	}

	/*有焦点且有内容才显示清除图标*/
	private void updateClearIcon() {
		// The super constructor can set text and call onTextChanged before mClearDrawable is
		// assigned, so null means not ready yet.
		if (mClearDrawable == null) {
			return;
		}
		Drawable[] d = getCompoundDrawables();
		Drawable right = isFocused() && !TextUtils.isEmpty(getText()) ? mClearDrawable : null;
		// Drawables are reset only when the right one actually changes, and left, top and bottom
		// are kept as they were.
		if (d[2] != right) {
			setCompoundDrawables(d[0], d[1], right, d[3]);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area runs from the icon's width inside the right padding to the edge; the
		// release is consumed so it does not also move the cursor.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
