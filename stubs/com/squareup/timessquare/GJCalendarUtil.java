/* Stand-in for com.squareup.timessquare.GJCalendarUtil (a festival helper that the served times-square AAR lacks):
 * toString() names the festival of a date in two characters (元旦, 春节, 清明, 中秋...; lunar dates by
 * android.icu.util.ChineseCalendar), else the lunar day (初一...三十). */
package com.squareup.timessquare;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

public class GJCalendarUtil {
	private static final String[] SOLAR = { "0101元旦", "0214情人", "0308妇女", "0501劳动", "0601儿童", "0910教师",
			"1001国庆", "1225圣诞" };
	private static final String[] LUNAR = { "0101春节", "0115元宵", "0505端午", "0707七夕", "0815中秋", "0909重阳",
			"1208腊八" };
	private static final String[] TENS = { "初", "十", "廿", "三" };
	private static final String[] DIGITS = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	private final String name;

	public GJCalendarUtil(Calendar day) {
		int year = day.get(Calendar.YEAR), month = day.get(Calendar.MONTH) + 1, date = day.get(Calendar.DAY_OF_MONTH);
		ChineseCalendar lunar = new ChineseCalendar(day.getTime());
		boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
		int lMonth = lunar.get(ChineseCalendar.MONTH) + 1, lDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		ChineseCalendar next = new ChineseCalendar(day.getTime());
		next.add(ChineseCalendar.DAY_OF_MONTH, 1);

		String found = find(SOLAR, month, date);
		if (found == null && !leap)
			found = find(LUNAR, lMonth, lDay);
		if (found == null && next.get(ChineseCalendar.MONTH) == 0 && next.get(ChineseCalendar.DAY_OF_MONTH) == 1
				&& next.get(ChineseCalendar.IS_LEAP_MONTH) == 0)
			found = "除夕";
		if (found == null && month == 4 && date == qingming(year))
			found = "清明";
		if (found == null && day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			int week = (date - 1) / 7 + 1;
			if (month == 5 && week == 2)
				found = "母亲";
			else if (month == 6 && week == 3)
				found = "父亲";
		}
		if (found == null)
			found = lDay == 10 ? "初十" : lDay == 20 ? "二十" : lDay == 30 ? "三十"
					: TENS[lDay / 10] + DIGITS[lDay % 10];
		name = found;
	}

	private static String find(String[] table, int month, int date) {
		String key = String.format("%02d%02d", month, date);
		for (String f : table)
			if (f.startsWith(key))
				return f.substring(4);
		return null;
	}

	// 清明的公历日期（21 世纪公式）
	private static int qingming(int year) {
		int y = year % 100;
		return (int) (y * 0.2422 + 4.81) - y / 4;
	}

	@Override
	public String toString() {
		return name;
	}
}
