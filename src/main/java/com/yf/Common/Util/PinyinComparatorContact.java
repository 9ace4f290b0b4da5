/*
 * Orders PhoneContact entries by their whole sort key, with key "@" first and key "#" last; all
 * other keys compare as strings, so "A" comes before "B".
 */
package com.yf.Common.Util;

import com.yf.Common.PhoneContact;

import java.util.Comparator;

/*
 * 拼音比较
 */
public class PinyinComparatorContact implements Comparator<PhoneContact> {
	public int compare(PhoneContact ct1, PhoneContact ct2) {

		if (ct1.getSortKey().equals(ct2.getSortKey())) {
			return 0;
		} else if (ct1.getSortKey().equals("@")
				|| ct2.getSortKey().equals("#")) {
			return -1;
		} else if (ct1.getSortKey().equals("#")
				|| ct2.getSortKey().equals("@")) {
			return 1;
		} else {
			return (ct1.getSortKey()).compareTo(ct2.getSortKey());
		}
	}

}
