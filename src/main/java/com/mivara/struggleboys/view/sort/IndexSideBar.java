/*
 * A letter index bar that hands AssortView the 27 labels A to Z plus # and reacts to its two
 * callbacks. onLetter forwards the letter to the optional listener and shows it in the optional
 * popup TextView. onUp hides that popup again.
 */
package com.mivara.struggleboys.view.sort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mivara.struggleboys.view.AssortView;

/**
 * 联系人右侧的字母索引条（A-Z 和 #），按着时在弹出的 TextView 里显示当前字母
 */
public class IndexSideBar extends AssortView {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * The superclass gets the labels in this order, with # after Z.
	 */
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener mListener;
	/*中间弹出的字母提示*/
	private TextView mTextView;

	public IndexSideBar(Context context) {
		this(context, null);
	}

	public IndexSideBar(Context context, AttributeSet attrs) {
		super(context, attrs, LETTERS);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	public void setTextView(TextView textView) {
		mTextView = textView;
	}

	@Override
	protected void onLetter(String letter) {
		// The listener and the popup are each optional; with neither set, onLetter does nothing.
		if (mListener != null) {
			mListener.onTouchingLetterChanged(letter);
		}
		if (mTextView != null) {
			mTextView.setText(letter);
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onUp() {
		// INVISIBLE hides the popup but keeps its layout space.
		if (mTextView != null) {
			mTextView.setVisibility(View.INVISIBLE);
		}
	}
}
