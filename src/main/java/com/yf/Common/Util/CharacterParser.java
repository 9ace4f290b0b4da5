/*
 * Singleton that turns text into pinyin one character at a time, so 北京A becomes beijingA. The
 * output format is built once in the private constructor and reused for every call.
 */
package com.yf.Common.Util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音：汉字换成小写全拼，其余字符原样保留
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();
	private HanyuPinyinOutputFormat format;

	private CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 词组解析
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		if (chs == null) {
			return "";
		}
		for (char c : chs.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				py = null;
			}
			if (py != null && py.length > 0) {
				// For a character with several readings, only the first reading is used.
				buffer.append(py[0]);
			} else {
				// Characters pinyin4j cannot convert, including non-Chinese ones and any that
				// raise an exception, are kept unchanged.
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
