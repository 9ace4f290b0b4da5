/*
 * Orders TrainStation entries by the first character of getPyName: "@" before all others, "#"
 * after all others, and the rest by character value, so stations with the same initial compare as
 * equal.
 */
package com.yf.Common.Util;

import com.yf.Module.Trains.Model.Object.TrainStation;

import java.util.Comparator;

public class PinyinTrainStationComparator implements Comparator<TrainStation> {

		public int compare(TrainStation employee1, TrainStation employee2) {
			int flag = 0;
			// The checks run in order, so the pair "@" and "#" reaches the second branch and gives
			// -1. An empty pinyin name throws at subSequence(0, 1).
			if (employee1.getPyName().subSequence(0, 1).toString()
					.equals(employee2.getPyName().subSequence(0, 1).toString())) {
				flag = 0;
			} else if (employee1.getPyName().subSequence(0, 1).toString()
					.equals("@")
					|| employee2.getPyName().subSequence(0, 1).toString()
							.equals("#")) {
				flag = -1;
			} else if (employee1.getPyName().subSequence(0, 1).toString()
					.equals("#")
					|| employee2.getPyName().subSequence(0, 1).toString()
							.equals("@")) {
				flag = 1;
			} else {
				flag = (employee1.getPyName().subSequence(0, 1).toString())
						.compareTo(employee2.getPyName().subSequence(0, 1)
								.toString());
			}
			return flag;
		}

	}
