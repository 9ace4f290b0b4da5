/*
 * Orders CountryCode entries by the first character of getCountryCode: "@" comes first, "#" comes
 * last, and all other initials compare by character value.
 */
package com.yf.Common.Util;

import com.yf.Common.CountryCode;

import java.util.Comparator;

/*
 * 国家数据排序
 */
public class PinyinComparatorCountry implements Comparator<CountryCode> {
	public int compare(CountryCode employee1, CountryCode employee2) {
		int flag = 0;
		// Equal first characters return 0, so a stable sort such as Collections.sort keeps the
		// input order within one letter. For example, "@" against "B" gives -1 and "#" against "Z"
		// gives 1.
		if (employee1.getCountryCode().subSequence(0, 1).toString()
				.equals(employee2.getCountryCode().subSequence(0, 1).toString())) {
			flag = 0;
		} else if (employee1.getCountryCode().subSequence(0, 1).toString()
				.equals("@")
				|| employee2.getCountryCode().subSequence(0, 1).toString()
						.equals("#")) {
			flag = -1;
		} else if (employee1.getCountryCode().subSequence(0, 1).toString()
				.equals("#")
				|| employee2.getCountryCode().subSequence(0, 1).toString()
						.equals("@")) {
			flag = 1;
		} else {
			flag = (employee1.getCountryCode().subSequence(0, 1).toString())
					.compareTo(employee2.getCountryCode().subSequence(0, 1)
							.toString());
		}
		return flag;
	}

}
