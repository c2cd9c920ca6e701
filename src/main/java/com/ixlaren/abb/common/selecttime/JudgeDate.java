/*
 * Tells whether a whole string parses under a date pattern.
 */
package com.ixlaren.abb.common.selecttime;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 判断字符串是否为指定格式的日期
 */
public class JudgeDate {

	public static boolean isDate(String str, String pattern) {
		if (str == null || "".equals(str)) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		// Non-lenient parsing rejects values such as month 13, and the index check rejects text
		// left over after a valid date.
		return format.parse(str, pos) != null && pos.getIndex() == str.length();
	}
}
