/*
 * Orders CountryCode entries by the first character of getCountryCode(). '@' comes first and '#'
 * last, and other characters are compared as Strings. An empty code cannot be compared, because
 * subSequence(0, 1) needs one character.
 */
package com.yf.Util;

import com.yf.Common.CountryCode;

import java.util.Comparator;

public class PinyinComparatorCountry implements Comparator<CountryCode> {
	@Override
	public int compare(CountryCode lhs, CountryCode rhs) {
		// Codes that share a first character compare as equal, whatever follows it.
		if(((String)(lhs.getCountryCode().subSequence(0, 1))).equals((String)(rhs.getCountryCode().subSequence(0, 1)))){
			return 0;
		}
		if(!((String)(lhs.getCountryCode().subSequence(0, 1))).equals("@")&&!((String)(rhs.getCountryCode().subSequence(0, 1))).equals("#")){//以@开头的排在最前，以#开头的排在最后，其余比较首字符
			// Example: lhs "#1" and rhs "C" reach this branch and return 1, so the '#' entry goes
			// after "C".
			if(((String)(lhs.getCountryCode().subSequence(0, 1))).equals("#")||((String)(rhs.getCountryCode().subSequence(0, 1))).equals("@")){
				return 1;
			}else{	
				return ((String)(lhs.getCountryCode().subSequence(0, 1))).compareTo((String)(rhs.getCountryCode().subSequence(0, 1)));
			}
		}
		else
			return -1;
	}
}
