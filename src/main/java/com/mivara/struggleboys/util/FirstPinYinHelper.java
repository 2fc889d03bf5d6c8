/*
 * Maps a string's first non-blank character to an upper-case group letter: ASCII letters as they
 * are, a few fixed polyphonic characters by table, other Chinese characters by the first pinyin4j
 * reading, and anything else to '#'.
 */
package com.mivara.struggleboys.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 取字符串首字的拼音首字母（大写），城市按字母分组用
 */
public class FirstPinYinHelper {

	/*城市名里首字是多音字、pinyin4j 第一个读音不对的（长春、重庆、厦门）*/
	private static final String POLYPHONES = "长重厦";
	/**
	 * Index-matched with POLYPHONES; the two strings must keep the same length and order.
	 */
	private static final String POLYPHONE_LETTERS = "CCX";

	/**
	 * 汉字取拼音首字母，英文字母转大写，其他（数字、符号、空串）返回 '#'
	 */
	public static char getFirstChar(String str) {
		if (str == null || str.trim().length() == 0) {
			return '#';
		}
		char c = str.trim().charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return Character.toUpperCase(c);
		}
		// e.g. "重庆" finds '重' at index 1 and returns 'C'.
		int fix = POLYPHONES.indexOf(c);
		if (fix >= 0) {
			return POLYPHONE_LETTERS.charAt(fix);
		}
		// 不带格式时返回如 "zhong4"，多音字取第一个读音
		String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
		// pinyin4j gives null for characters that are not Chinese, such as digits, so they fall
		// through to '#'.
		if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
			return Character.toUpperCase(pinyins[0].charAt(0));
		}
		return '#';
	}
}
