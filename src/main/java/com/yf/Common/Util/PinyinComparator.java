/*
 * Orders CityCode entries by the first character of getPY only, putting "@" before every other
 * initial and "#" after every other initial, so a sort groups cities by their initial.
 */
package com.yf.Common.Util;

import com.yf.Common.CityCode;

import java.util.Comparator;

/*
 * 汉字转换为汉语拼音首字母，英文字符不变 ，用于城市列表的排序
 *拼音比较器
 */
public class PinyinComparator implements Comparator<CityCode> {
	public int compare(CityCode ct1, CityCode ct2) {
		int flag = 0;
		// Equal initials return 0, and an empty PY string throws at subSequence(0, 1).
		if (ct1.getPY().subSequence(0, 1).toString().equals(ct2.getPY().subSequence(0, 1).toString())) {
			flag = 0;
		} else if (ct1.getPY().subSequence(0, 1).toString().equals("@")
				|| ct2.getPY().subSequence(0, 1).toString().equals("#")) {
			flag = -1;
		} else if (ct1.getPY().subSequence(0, 1).toString().equals("#")
				|| ct2.getPY().subSequence(0, 1).toString().equals("@")) {
			flag = 1;
		} else {
			flag = (ct1.getPY().subSequence(0, 1).toString()).compareTo(ct2.getPY().subSequence(0, 1).toString());
		}
		return flag;
	}

}
