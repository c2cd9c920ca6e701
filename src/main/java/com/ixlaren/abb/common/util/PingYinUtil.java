/*
 * Converts text to uppercase Latin letters with an ICU transliterator, returning either the full
 * reading or only the first letter of each space-separated word.
 */
package com.ixlaren.abb.common.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（品牌字母索引用），结果为大写
 */
public class PingYinUtil {
	private static Transliterator transliterator;

	/**
	 * @param isFirst true 只取每个字的首字母，false 全拼
	 */
	public static String changeToPingYin(String s, boolean isFirst) {
		// The transliterator is built on first use and reused on later calls.
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		StringBuilder sb = new StringBuilder();
		for (String word : transliterator.transliterate(s).trim().split("\\s+")) {
			// Example: an output of "ab cd" gives "AC" when isFirst is true and "ABCD" when it is
			// false; empty pieces are appended as they are.
			sb.append(isFirst && word.length() > 0 ? word.substring(0, 1) : word);
		}
		return sb.toString().toUpperCase();
	}
}
