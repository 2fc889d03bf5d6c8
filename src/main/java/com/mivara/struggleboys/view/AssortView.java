/*
 * Draws a vertical strip of letters, A to Z unless a subclass supplies its own, and turns touches
 * into letter events. The touch position is mapped to a letter cell. While the finger is down,
 * that cell is drawn blue over a translucent background and onLetter fires each time the cell
 * changes. On release or cancel the highlight is cleared and onUp fires. Both hooks forward to the
 * listener if one is set, and subclasses can override them.
 */
package com.mivara.struggleboys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧 A-Z 字母条：手指按下/滑动时回调当前字母，抬起时回调 onTouchAssortUP
 */
public class AssortView extends View {

	public interface OnTouchAssortListener {
		void onTouchAssortListener(String letter);

		void onTouchAssortUP();
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final String[] mLetters;
	private OnTouchAssortListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/*当前按着的字母，-1为没按*/
	private int mSelect = -1;

	public AssortView(Context context) {
		this(context, null);
	}

	public AssortView(Context context, AttributeSet attrs) {
		this(context, attrs, LETTERS);
	}

	/** 用给定的字母排成字母条 */
	protected AssortView(Context context, AttributeSet attrs, String[] letters) {
		super(context, attrs);
		mLetters = letters;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchAssortListener(OnTouchAssortListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The height is split into equal cells; the text size is 80% of the smaller of the cell
		// height and the view width.
		float cell = getHeight() / (float) mLetters.length;
		mPaint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < mLetters.length; i++) {
			mPaint.setColor(i == mSelect ? Color.BLUE : Color.GRAY);
			// The baseline sits at the cell bottom minus half the spare height, e.g. 20 px cells
			// with 16 px text put letter 0 at 18.
			canvas.drawText(mLetters[i], getWidth() / 2f, cell * (i + 1) - (cell - mPaint.getTextSize()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Y as a fraction of the height picks the cell, e.g. y 130 in a 520 px strip of 26 letters
		// gives 6.5, so "G"; clamping keeps touches above or below the strip on the first or last
		// letter.
		int index = (int) (event.getY() / getHeight() * mLetters.length);
		index = Math.max(0, Math.min(index, mLetters.length - 1));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Moves within the same cell do not fire the listener again.
			if (index != mSelect) {
				mSelect = index;
				setBackgroundColor(0x33000000);
				invalidate();
				onLetter(mLetters[index]);
			}
			// Returning true on DOWN keeps the following MOVE and UP events coming to this view.
			return true;
		// A cancel is handled like a release, so the highlight is cleared either way.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mSelect = -1;
			setBackgroundColor(Color.TRANSPARENT);
			invalidate();
			onUp();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** 按到一个新字母 */
	protected void onLetter(String letter) {
		if (mListener != null) {
			mListener.onTouchAssortListener(letter);
		}
	}

	/** 手指抬起 */
	protected void onUp() {
		if (mListener != null) {
			mListener.onTouchAssortUP();
		}
	}
}
