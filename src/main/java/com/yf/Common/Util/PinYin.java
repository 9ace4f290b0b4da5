/*
 * Upper-cases CharacterParser's pinyin for one character, so 北 gives BEI.
 */
package com.yf.Common.Util;

/**
 * 单个汉字的拼音（大写，不带声调）；非汉字原样返回
 */
public class PinYin {

	public static String toPinYin(char c) {
		return CharacterParser.getInstance().getSelling(String.valueOf(c)).toUpperCase();
	}
}
