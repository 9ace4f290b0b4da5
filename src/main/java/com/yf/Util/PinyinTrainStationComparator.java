/*
 * Orders TrainStation entries by the first character of getPyName(). '@' sorts first and '#' sorts
 * last, and all other initials are compared as Strings. getPyName() must hold at least one
 * character for subSequence(0, 1).
 */
package com.yf.Util;

import com.yf.Common.TrainStation;

import java.util.Comparator;

public class PinyinTrainStationComparator implements Comparator<TrainStation> {
	@Override
	public int compare(TrainStation lhs, TrainStation rhs) {
		if(((String)(lhs.getPyName().subSequence(0, 1))).equals((String)(rhs.getPyName().subSequence(0, 1)))){
			return 0;
		}
		// Example: lhs "shanghai" and rhs "beijing" pass both tests, and "s".compareTo("b") gives
		// a positive result.
		if(!((String)(lhs.getPyName().subSequence(0, 1))).equals("@")&&!((String)(rhs.getPyName().subSequence(0, 1))).equals("#")){//以@开头的排在最前，以#开头的排在最后，其余比较拼音的首字符
			if(((String)(lhs.getPyName().subSequence(0, 1))).equals("#")||((String)(rhs.getPyName().subSequence(0, 1))).equals("@")){
				return 1;
			}else{	
				return ((String)(lhs.getPyName().subSequence(0, 1))).compareTo((String)(rhs.getPyName().subSequence(0, 1)));
			}
		}
		else
			return -1;
	}
}
