/*
 * Keeps six single-digit boxes inflated from cus_edit acting as one code field. Each box gets a
 * digit filter, a BoxWatcher and a BoxKeyListener built with its own index. Text flows forward:
 * overflow is handed to the next box's setText, which runs that box's watcher in turn. Deletes
 * flow backward through the key listener. Reading and clearing go straight through the array.
 */
package com.mivara.struggleboys.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivara.struggleboys.R;

/**
 * 六位支付密码输入框（布局 cus_edit 里的六个格子）。
 * 每格一位数字，输满自动跳到下一格，空格里按删除回到上一格；
 * 一次输入多位（粘贴、setText("123456")）会依次填到后面的格子里。
 */
public class MyEditText extends LinearLayout {

	private EditText[] mEdits;

	public MyEditText(Context context) {
		this(context, null);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.cus_edit, this, true);
		// The array order is the box order; the indexes given to the watchers and key listeners
		// refer to it.
		mEdits = new EditText[] { (EditText) findViewById(R.id.mEdt_parking_one),
				(EditText) findViewById(R.id.mEdt_parking_two), (EditText) findViewById(R.id.mEdt_parking_three),
				(EditText) findViewById(R.id.mEdt_parking_four), (EditText) findViewById(R.id.mEdt_parking_five),
				(EditText) findViewById(R.id.mEdt_parking_six) };
		for (int i = 0; i < mEdits.length; i++) {
			// 只收数字（setText 也过这个过滤）
			mEdits[i].setFilters(new InputFilter[] { DigitsKeyListener.getInstance(false, false) });
			mEdits[i].addTextChangedListener(new BoxWatcher(i));
			mEdits[i].setOnKeyListener(new BoxKeyListener(i));
		}
	}

	/**
	 * 已输入的数字，没输入时返回""
	 */
	public String getEditNumber() {
		// Concatenates in box order and skips empty boxes, e.g. "1", "", "3" gives "13".
		StringBuilder sb = new StringBuilder();
		for (EditText edit : mEdits) {
			sb.append(edit.getText().toString());
		}
		return sb.toString();
	}

	/**
	 * 清空，光标回到第一格
	 */
	public void setNull() {
		// Emptying a box gives it length 0, which BoxWatcher ignores, so focus is moved explicitly
		// afterwards.
		for (int i = mEdits.length - 1; i >= 0; i--) {
			mEdits[i].setText("");
		}
		mEdits[0].requestFocus();
	}

	private class BoxWatcher implements TextWatcher {
		private final int mIndex;

		BoxWatcher(int index) {
			mIndex = index;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Keeps the first digit and hands the rest on. The delete re-runs this watcher on the
			// now one-digit box, which moves focus forward. setText on the next box then repeats
			// the step there, so setText("123456") on the first box cascades one digit per box.
			if (s.length() > 1) {
				// 多出来的位数挪到下一格，最后一格直接丢掉
				String rest = s.subSequence(1, s.length()).toString();
				s.delete(1, s.length());
				if (mIndex + 1 < mEdits.length) {
					mEdits[mIndex + 1].setText(rest);
				}
			} else if (s.length() == 1 && mIndex + 1 < mEdits.length) {
				mEdits[mIndex + 1].requestFocus();
			}
		}
	}

	private class BoxKeyListener implements View.OnKeyListener {
		private final int mIndex;

		BoxKeyListener(int index) {
			mIndex = index;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// 空格里按删除：删掉上一格并回到上一格
			if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
					&& mEdits[mIndex].length() == 0 && mIndex > 0) {
				mEdits[mIndex - 1].setText("");
				mEdits[mIndex - 1].requestFocus();
				// Returning true marks the key as handled.
				return true;
			}
			return false;
		}
	}
}
