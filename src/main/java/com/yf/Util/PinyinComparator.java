/*
 * Orders CityCode entries for an alphabetical list by the first character of getPY(). '@' sorts
 * first, '#' sorts last, and other characters are compared as Strings. getPY() must not be empty,
 * because subSequence(0, 1) needs at least one character.
 */
package com.yf.Util;

import com.yf.Common.CityCode;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CityCode> {
	@Override
	public int compare(CityCode lhs, CityCode rhs) {
		// Only the first character is compared, so "Beijing" and "Baoding" compare as equal, and a
		// stable sort keeps them in input order.
		if(((String)(lhs.getPY().subSequence(0, 1))).equals((String)(rhs.getPY().subSequence(0, 1)))){
			return 0;
		}
		// Example: lhs "@x" and rhs "B" fail this test and return -1.
		if(!((String)(lhs.getPY().subSequence(0, 1))).equals("@")&&!((String)(rhs.getPY().subSequence(0, 1))).equals("#")){//以@开头的排在最前，以#开头的排在最后，其余比较拼音的首字符
			if(((String)(lhs.getPY().subSequence(0, 1))).equals("#")||((String)(rhs.getPY().subSequence(0, 1))).equals("@")){
				return 1;
			}else{	
				return ((String)(lhs.getPY().subSequence(0, 1))).compareTo((String)(rhs.getPY().subSequence(0, 1)));
			}
		}
		else
			return -1;
	}

}
