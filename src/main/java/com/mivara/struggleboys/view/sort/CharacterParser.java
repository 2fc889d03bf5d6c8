/*
 * Turns text into lowercase, toneless pinyin through pinyin4j, one char at a time. Any char the
 * library has no reading for is kept unchanged. One shared instance holds the output format, which
 * is set once in the private constructor.
 */
package com.mivara.struggleboys.view.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（用 pinyin4j），如 "张三a" → "zhangsana"；多音字取第一个读音
 */
public class CharacterParser {

	private static CharacterParser sInstance = new CharacterParser();

	private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

	public static CharacterParser getInstance() {
		return sInstance;
	}

	private CharacterParser() {
		mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, e.g. 绿 becomes lv.
		mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 整句转成拼音，非汉字原样保留；null 返回""
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			try {
				// Returns null for non-Chinese chars such as 'a' or '3', so they fall to the else
				// branch and are appended as they are.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// If the format is rejected, pinyins stays null and the char is kept unchanged.
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				// For a char with several readings, only the first entry of the array is used.
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
