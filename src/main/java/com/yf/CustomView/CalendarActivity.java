/*
 * An activity that shows a single-date calendar picker. The "date_type" extra chooses the earliest
 * and latest selectable dates, and "date_string" chooses the preselected date. Picking a date
 * returns it as yyyy-MM-dd text with a long and a short weekday name, then finishes the activity.
 * The latest date is kept in a static Calendar, so the static getters work only after onCreate has
 * run at least once.
 */
package com.yf.CustomView;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.timessquare.CalendarPickerView;
import com.yf.Util.AppManager;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends BaseActivity {

	private TextView titleTv;
	private ImageButton backBt;
	private String dateString;
	private String data_type;
	private Intent intent;
	private String result;

	private CalendarPickerView cv;

	// 整个页面的最大日期
	private static Calendar nextYear;

	private String week;

	private String week1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		nextYear = Calendar.getInstance();
		intent = getIntent();
		dateString = intent.getStringExtra("date_string");
		data_type = intent.getStringExtra("date_type");
		// The latest date is one year ahead for "plane", 60 days for "hotal" and 1 day for
		// "searchorder". For "train" it is 20 or 60 days, depending on UiUtil.isExpiration. Any
		// other value leaves it at the current moment, and a missing extra throws
		// NullPointerException on equals.
		if (data_type.equals("plane")) {
			nextYear.add(Calendar.YEAR, 1);
		} else if (data_type.equals("train")) {
			if (UiUtil.isExpiration("2014-12-06")) {
				nextYear.add(Calendar.DAY_OF_MONTH, 20);
			} else {
				nextYear.add(Calendar.DAY_OF_MONTH, 60);
			}
		} else if (data_type.equals("hotal")) {
			nextYear.add(Calendar.DAY_OF_MONTH, 60);
		} else if (data_type.equals("searchorder")) {
			nextYear.add(Calendar.DAY_OF_MONTH, 1);
		}
		setContentView(R.layout.dialog_select_date);
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("选择日期");
		backBt = (ImageButton) findViewById(R.id.title_return_bt);
		backBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(CalendarActivity.this);
			}
		});
		cv = (CalendarPickerView) findViewById(R.id.dialog_calendar);

		// The selectable range runs from getMinData to nextYear, and the preselected date is
		// parsed from the date_string extra.
		cv.init(getMinData(), nextYear.getTime())
				.inMode(CalendarPickerView.SelectionMode.SINGLE)
				.withSelectedDate(StringToDate(dateString));
		cv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch for the picker itself to handle.
				return false;
			}
		});

		cv.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

			@Override
			public void onDateUnselected(Date date) {

			}

			@Override
			public void onDateSelected(Date date) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				Log.e("tag", cal.get(Calendar.YEAR) + "-"
						+ ((cal.get(Calendar.MONTH) + 1) > 9 ? cal.get(Calendar.MONTH) + 1
								: "0" + (cal.get(Calendar.MONTH) + 1))
						+ "-"
						+ (cal.get(Calendar.DAY_OF_MONTH) > 9 ? cal
								.get(Calendar.DAY_OF_MONTH) : "0"
								+ cal.get(Calendar.DAY_OF_MONTH)));
				// MONTH is zero-based, so it is incremented, and both month and day get a leading
				// zero below 10. For example, month index 2 becomes "03" and day 5 becomes "05",
				// while day 12 stays "12".
				result = cal.get(Calendar.YEAR)
						+ "-"
						+ ((cal.get(Calendar.MONTH) + 1) > 9 ? cal
								.get(Calendar.MONTH) + 1 : "0"
								+ (cal.get(Calendar.MONTH) + 1))
						+ "-"
						+ (cal.get(Calendar.DAY_OF_MONTH) > 9 ? cal
								.get(Calendar.DAY_OF_MONTH) : "0"
								+ cal.get(Calendar.DAY_OF_MONTH));
				// Date.getDay gives 0 for Sunday through 6 for Saturday, which matches the cases
				// in getWeek and getWeek1.
				week = getWeek(date.getDay());
				week1 = getWeek1(date.getDay());

				Log.e("tag", result + week);
				Intent intent = new Intent();
				// The caller reads the three extras start_date, start_date_week and
				// start_date_week1 from the RESULT_OK intent.
				intent.putExtra("start_date", result);
				intent.putExtra("start_date_week", week);
				intent.putExtra("start_date_week1", week1);
				setResult(RESULT_OK, intent);
				AppManager.getAppManager().finishActivity(CalendarActivity.this);
			}
		});
	}

	/**
	 * An empty string gives the current moment, and anything else is parsed as yyyy-MM-dd. A parse
	 * failure is printed and null is returned, and a null argument throws NullPointerException.
	 */
	public static Date StringToDate(String dateStr) {
		Date today = null;
		if (dateStr.equals("")) {
			today = new Date();
		} else {

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

			try {
				today = formatter.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return today;
	}

	/**
	 * For "searchorder" dates up to one year back can be selected; every other type starts at the
	 * current moment.
	 */
	public Date getMinData() {
		if (data_type.equals("searchorder")) {
			Calendar temp = Calendar.getInstance();
			temp.add(Calendar.YEAR, -1);
			return temp.getTime();
		} else {
			return new Date();
		}
	}

	/**
	 * Returns the shared instance itself, so a caller that changes it also moves the limit seen by
	 * getMaxTimeString.
	 */
	public static Calendar getMaxTimeCalendar() {
		return nextYear;
	}
	
	/**
	 * Formats the day before the latest selectable date, with the same padding as onDateSelected.
	 * For example, if the limit falls on day 1 of month index 4, subtracting one day gives day 30
	 * of month index 3, which is written as "-04-30".
	 */
	public static String getMaxTimeString() {
		// 复制一份，避免修改最大日期本身
		Calendar temp = (Calendar) nextYear.clone();
		temp.add(Calendar.DAY_OF_MONTH, -1);
		return temp.get(Calendar.YEAR)
				+ "-"
				+ ((temp.get(Calendar.MONTH) + 1) > 9 ? temp.get(Calendar.MONTH) + 1 : "0"
						+ (temp.get(Calendar.MONTH) + 1))
				+ "-"
				+ (temp.get(Calendar.DAY_OF_MONTH) > 9 ? temp
						.get(Calendar.DAY_OF_MONTH) : "0"
						+ temp.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Maps 0 to 6 (Sunday first) to the long weekday name; any other value returns an empty
	 * string.
	 */
	public static String getWeek(int pTime) {

		String Week = "";

		switch (pTime) {
		case 0:
			Week = "星期日";
			break;
		case 1:
			Week = "星期一";
			break;
		case 2:
			Week = "星期二";
			break;
		case 3:
			Week = "星期三";
			break;
		case 4:
			Week = "星期四";
			break;
		case 5:
			Week = "星期五";
			break;
		case 6:
			Week = "星期六";
			break;
		}

		return Week;

	}

	/**
	 * Uses the same mapping as getWeek but returns the short weekday form, again empty outside 0
	 * to 6.
	 */
	public static String getWeek1(int pTime) {

		String Week = "";

		switch (pTime) {
		case 0:
			Week = "周日";
			break;
		case 1:
			Week = "周一";
			break;
		case 2:
			Week = "周二";
			break;
		case 3:
			Week = "周三";
			break;
		case 4:
			Week = "周四";
			break;
		case 5:
			Week = "周五";
			break;
		case 6:
			Week = "周六";
			break;
		}

		return Week;

	}

}
