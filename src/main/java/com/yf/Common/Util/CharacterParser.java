package com.yf.Common.Util;

/**
 * 把一段中文转成连写的拼音（非汉字原样保留），用于城市、车站、国家等列表的拼音检索
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 词组解析：每个汉字换成它的拼音，其它字符不变
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String py = c > 127 ? PinYin.toPinYin(c) : "";
			buffer.append("".equals(py) ? String.valueOf(c) : py);
		}
		return buffer.toString();
	}
}
