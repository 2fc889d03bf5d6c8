/*
 * After each change, rebuilds the text from its ASCII letters and digits only, writes it back when
 * anything was dropped, and moves the cursor to the end.
 */
package com.mivara.struggleboys.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 密码、邀请码、机构代码等输入框用：只保留英文字母和数字，
 * 输入的中文、空格、符号会被直接去掉。子类覆写时要调用 super。
 */
public class PasswordTextWatcher implements TextWatcher {

	/*被过滤的输入框*/
	private EditText mEditText;

	public PasswordTextWatcher(EditText editText) {
		mEditText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// e.g. "ab 1中" becomes "ab1".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			if (isAllowed(s.charAt(i))) {
				sb.append(s.charAt(i));
			}
		}
		if (sb.length() != s.length()) {
			// 替换会再触发一次本方法，那时已没有要去掉的字符
			s.replace(0, s.length(), sb);
			// The cursor goes to the end because the replacement loses the original position.
			mEditText.setSelection(mEditText.length());
		}
	}

	private static boolean isAllowed(char c) {
		// Only ASCII ranges count, so full-width digits and accented letters are removed too.
		return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}
}
