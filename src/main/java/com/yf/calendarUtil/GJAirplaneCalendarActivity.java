/*
 * Lets the user pick an outbound and a return date for an international flight on a
 * CalendarPickerView in range mode. The range runs from today at midnight to one year later. The
 * intent extras departureDate and departureDate_return preselect dates when they parse and fall
 * inside that range. The listener waits for two taps, orders the two dates and returns them as
 * dateIn and dateOut before closing.
 */
package com.yf.calendarUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.timessquare.CalendarPickerView;
import com.yf.Common.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 国际机票往返日期选择：先点去程日期，再点返程日期（可同一天），返回 dateIn、dateOut（yyyy-MM-dd）
 */
public class GJAirplaneCalendarActivity extends BaseActivity {

	private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private CalendarPickerView cv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_date);
		((TextView) findViewById(R.id.title_tv)).setText("选择往返日期");
		((ImageButton) findViewById(R.id.title_return_bt)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(GJAirplaneCalendarActivity.this);
			}
		});
		Calendar today = Calendar.getInstance();
		// Zeroing the time makes today exactly midnight, so a preselected date of today passes the
		// !before(today) check.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Calendar nextYear = (Calendar) today.clone();
		nextYear.add(Calendar.YEAR, 1);
		List<Date> selected = new ArrayList<Date>();
		// Each extra is tried on its own. A missing extra makes parse throw NullPointerException,
		// and bad text throws ParseException; both are caught, so that date is just not
		// preselected.
		for (String key : new String[] { "departureDate", "departureDate_return" }) {
			try {
				Date d = simpleDateFormat.parse(getIntent().getStringExtra(key));
				// Keeps only dates with today <= d < nextYear, matching the bounds given to init
				// below.
				if (!d.before(today.getTime()) && d.before(nextYear.getTime())) {
					selected.add(d);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		cv = (CalendarPickerView) findViewById(R.id.dialog_calendar);
		cv.init(today.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(selected);
		cv.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			// Held in the listener, so it lasts while this screen is open; the first tap only
			// records a date and returns no result.
			private Date first;

			@Override
			public void onDateSelected(Date date) {
				// 第一次点的是去程，第二次点的是返程
				if (first == null) {
					first = date;
					return;
				}
				// The two taps are ordered by date, so their order does not matter. A first tap on
				// the 10th and a second on the 5th give dateIn on the 5th and dateOut on the 10th.
				// Two taps on the same day give equal dates.
				Date in = first.after(date) ? date : first;
				Date out = first.after(date) ? first : date;
				Intent intent = new Intent();
				intent.putExtra("dateIn", simpleDateFormat.format(in));
				intent.putExtra("dateOut", simpleDateFormat.format(out));
				// The result is set before closing so the calling screen receives both dates with
				// RESULT_OK.
				setResult(RESULT_OK, intent);
				AppManager.getAppManager().finishActivity(GJAirplaneCalendarActivity.this);
			}

			@Override
			public void onDateUnselected(Date date) {
			}
		});
	}
}
