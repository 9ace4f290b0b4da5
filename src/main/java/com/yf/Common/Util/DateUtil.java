/*
 * Static helpers that parse and format date strings through shared SimpleDateFormat instances: day
 * differences, time comparisons, age, a before-06:00 check and adding days. Each method catches
 * ParseException, prints it and returns a fallback (0, false or the input) instead of throwing.
 */
package com.yf.Common.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
	public static SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat sdf9 = new SimpleDateFormat("MM");
	public static SimpleDateFormat sdf10 = new SimpleDateFormat("dd");

	/** 凌晨时段的结束时刻（小时） */
	private static final int MORNING_END_HOUR = 6;

	/**
	 * 两个日期（yyyy-MM-dd）相差的天数：day2 - day1
	 */
	public static int compareTwoDays(String day1, String day2) {
		try {
			long d1 = sdf.parse(day1).getTime();
			long d2 = sdf.parse(day2).getTime();
			// Dividing by one day in milliseconds and rounding absorbs an hour lost or gained to
			// daylight saving. If day2 is three days after day1 the result is 3, and the reverse
			// gives -3. A parse failure also gives 0.
			return (int) Math.round((d2 - d1) / (1000d * 60 * 60 * 24));
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 两个时刻（yyyy-MM-dd HH:mm）比较：time1 不晚于 time2 时为 true
	 */
	public static boolean compareTwoDaysForSdf2(String time1, String time2) {
		try {
			// A parse failure also gives false, which cannot be told apart from time1 being later.
			return sdf2.parse(time1).getTime() <= sdf2.parse(time2).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 两个时刻（yyyy-MM-dd HH:mm）相差的毫秒数：time2 - time1
	 */
	public static long compareTwoTime(String time1, String time2) {
		try {
			// 08:00 to 09:30 on the same day gives 5,400,000.
			return (sdf2.parse(time2).getTime() - sdf2.parse(time1).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 周岁：从 birthday 到 day（yyyy-MM-dd，可不补零）经过的整年数
	 */
	public static int compareTwoTime1(String birthday, String day) {
		try {
			Calendar b = Calendar.getInstance();
			b.setTime(sdf.parse(birthday));
			Calendar d = Calendar.getInstance();
			d.setTime(sdf.parse(day));
			int age = d.get(Calendar.YEAR) - b.get(Calendar.YEAR);
			// Subtract a year if the day's month and day come before the birthday's; for a
			// birthday of 6-15, the date 6-14 thirty years later gives 29.
			if (d.get(Calendar.MONTH) < b.get(Calendar.MONTH)
					|| (d.get(Calendar.MONTH) == b.get(Calendar.MONTH)
							&& d.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
				age--;
			}
			return age;
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 当前是否处于凌晨时段（0点至6点）；传入日期时还须是今天
	 */
	public static boolean isMorning(String day) {
		Calendar now = Calendar.getInstance();
		if (now.get(Calendar.HOUR_OF_DAY) >= MORNING_END_HOUR) {
			return false;
		}
		if (day == null || "".equals(day)) {
			return true;
		}
		// A longer text such as yyyy-MM-dd HH:mm is cut to its date part. The comparison is exact
		// text, so the date must be zero-padded.
		return sdf.format(now.getTime()).equals(day.length() > 10 ? day.substring(0, 10) : day);
	}

	/**
	 * Calendar.add carries across month and year ends, so adding 1 to the last day of a month
	 * gives the first day of the next month.
	 */
	private static Calendar add(String day, int num) throws ParseException {
		Calendar c = Calendar.getInstance();
		c.setTime(sdf.parse(day));
		c.add(Calendar.DAY_OF_MONTH, num);
		return c;
	}

	/**
	 * 日期加减天数，返回 MM-dd
	 */
	public static String addDay1(String day, int num) {
		try {
			return new SimpleDateFormat("MM-dd").format(add(day, num).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			// Drops the first five characters, the year and dash of a yyyy-MM-dd text, so the
			// fallback still reads as MM-dd.
			return day.substring(5);
		}
	}

	/**
	 * 日期加减天数，返回 yyyy-MM-dd
	 */
	public static String addDay2(String day, int num) {
		try {
			return sdf.format(add(day, num).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return day;
		}
	}

	/**
	 * 日期加减天数，返回 MM月dd日
	 */
	public static String addDay3(String day, int num) {
		try {
			return new SimpleDateFormat("MM月dd日").format(add(day, num).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			// Falls back to the input unchanged, not in MM月dd日 form.
			return day;
		}
	}

	/**
	 * yyyy-M-d 转为 yyyy-MM-dd（调用方按 yyyy-MM-dd 读取）
	 */
	public static String stringToYMD(String day) {
		try {
			return sdf.format(sdf.parse(day));
		} catch (ParseException e) {
			e.printStackTrace();
			return day;
		}
	}
}
