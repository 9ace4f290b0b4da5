/*
 * Shows a screen of stacked UnusedTicketCalendar months and returns a start date and an end date
 * chosen by two taps. onCreate prepares the date formats and today's date. init then creates one
 * calendar per entry of getDateList and registers this activity as the listener of each.
 * onDaySelectListener keeps the selection in inday and outday: the first accepted tap sets the
 * start, tapping it again clears it, and a later tap sets the end. It then returns both dates as
 * "dateIn" and "dateOut" with RESULT_OK and finishes.
 */
package com.yf.Module.unusedTickets.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Instrumented
public class UnusedTicketCalendarActivity extends BaseActivity implements UnusedTicketCalendar.OnDaySelectListener {
	UnusedTicketCalendar monthCalendar;
	LinearLayout calendarContainer;
	String nowday;
	SimpleDateFormat simpleDateFormat;
	SimpleDateFormat yearFormat;
	SimpleDateFormat dayFormat;
	/**
	 * Milliseconds in one day, used to turn a time difference into whole days.
	 */
	long dayMillis = 24 * 1000 * 60 * 60;
	private String inday;
	private String outday;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	TextView title;
	ImageButton back;
	Date date ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		getIntent();
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		nowday = simpleDateFormat.format(new Date());
		 yearFormat = new SimpleDateFormat("yyyy");
		dayFormat = new SimpleDateFormat("dd");
		
		calendarContainer = (LinearLayout) findViewById(R.id.ll);
		init();
	}
	
	private void init() {
		title = (TextView) this.findViewById(R.id.title_tv);
		back = (ImageButton) findViewById(R.id.title_return_bt);
		title.setText("选择日期");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, UnusedTicketCalendarActivity.class);
				AppManager.getAppManager().finishActivity(
						UnusedTicketCalendarActivity.this);
			}
		});

		List<String> listDate = getDateList();
		Log.e("tag", "listDate->" + listDate.size());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Index i also serves as the position, so only the first month uses the position-0 header
		// variant.
		for (int i = 0; i < listDate.size(); i++) {
			monthCalendar = new UnusedTicketCalendar(this);
			monthCalendar.setLayoutParams(params);
			Date date = null;
			try {
				date = simpleDateFormat.parse(listDate.get(i));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			monthCalendar.setTheDay(date, i);
			monthCalendar.setOnDaySelectListener(this);
			calendarContainer.addView(monthCalendar);
		}
	}

	@Override
	public void onDaySelectListener(View view, String date) {
		try {
			// Integer division gives whole days from today. For example, 90 days ahead is allowed,
			// but 91 days ahead or any day before today returns without changing anything.
			if (simpleDateFormat.parse(date).getTime()<simpleDateFormat.parse(nowday).getTime() ||  (simpleDateFormat.parse(date).getTime()-simpleDateFormat.parse(nowday).getTime())/dayMillis>90 ) {
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Drops the leading zero from single-digit days, e.g. "07" becomes "7". replace runs only
		// below 10, so "10" and "20" keep their zero.
		String dateDay = date.split("-")[2];
		if (Integer.parseInt(dateDay) < 10) {
			dateDay = date.split("-")[2].replace("0", "");
		}
		TextView textDayView = (TextView) view.findViewById(R.id.tv_calendar_day);
		TextView textView = (TextView) view.findViewById(R.id.tvselect);
		// The cell is highlighted before the branches; the earlier-than-start branch turns it back
		// to white.
		view.setBackgroundColor(Color.parseColor("#4499ff"));
		textDayView.setTextColor(Color.WHITE);
		// 如果，开始日期不为空
		if (inday != null && !"".equals(inday)) {
				
				// Tapping the current start again clears the start and resets the cell.
				if (inday.equals(date)) {
					view.setBackgroundColor(Color.WHITE);
					textDayView.setText(dateDay);
					textDayView.setTextColor(Color.BLACK);
					textView.setText("");
					inday = "";
				} else {
					try {
						// An end day earlier than the start is refused with a toast, and the
						// selection stays as it was.
						if (simpleDateFormat.parse(date).getTime()<simpleDateFormat.parse(inday).getTime() ) {
							view.setBackgroundColor(Color.WHITE);
							textDayView.setTextColor(Color.BLACK);
							Toast.makeText(this, "开始日期不能小于结束日期", Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					textDayView.setText(dateDay);
					textView.setText("结束");
					outday = date;
				
					// The result carries both dates in yyyy-MM-dd form.
					Intent intent = new Intent();
					intent.putExtra("dateIn", inday);
					intent.putExtra("dateOut", outday);
					setResult(RESULT_OK, intent);

					AppManager.getAppManager().finishActivity();
					
				}

		}
		else {
			textDayView.setText(dateDay);
			textView.setText("开始");
			inday = date;
		}
	}

	/**
	 * Returns the number of days in the given month. If parsing fails, rightNow stays at the
	 * current time, so the current month's length is returned.
	 */
	private int calDayByYearAndMonth(String dyear,String dmouth) {
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM");
		Calendar rightNow = Calendar.getInstance();
		try {
			rightNow.setTime(simpleDate.parse(dyear+"/"+dmouth));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int dates = rightNow.getActualMaximum(Calendar.DATE);
		return dates;
	}

	@SuppressLint("SimpleDateFormat")
	public List<String> getDateList() {
		String yyyy;
		String dd;
		String dd10;
		String dd11;
		String dd12;
		String yyyy1;
		String dd1;
		String dd2;
		String dd3;
		String ddn;
		String ddn2;
		String ddn3;

		List<String> list = new ArrayList<String>();
		Date date = new Date();
		int nowMon= date.getMonth()+1;
		yyyy = yearFormat.format(date);
		dd = dayFormat.format(date); 
		dd10 = String.valueOf(calDayByYearAndMonth(yyyy, "10"));
		dd11 = String.valueOf(calDayByYearAndMonth(yyyy, "11"));
		dd12 = String.valueOf(calDayByYearAndMonth(yyyy, "12"));
		yyyy1 = String.valueOf(Integer.parseInt(yyyy) + 1);
		if (nowMon==9) {
			
			list.add(simpleDateFormat.format(date));
			list.add(yyyy+"-10-"+dd10);
			list.add(yyyy+"-11-"+dd11);
			
			if (!dd.equals("01")) {
				list.add(yyyy+"-"+"12-"+dd12);
			}
		} else if (nowMon==10) {
			list.add(yyyy+"-10-"+dd10);
			list.add(yyyy+"-11-"+dd11);
			list.add(yyyy+"-12-"+dd12);
			if (!dd.equals("01")) {
				dd1 = String.valueOf(calDayByYearAndMonth(yyyy1, "01"));
				list.add((Integer.parseInt(yyyy) + 1) + "-01-" + dd1);
			}
		}else if (nowMon==11) {
			list.add(yyyy+"-11-"+dd11);
			list.add(yyyy+"-12-"+dd12);
			dd1 = String.valueOf(calDayByYearAndMonth(yyyy1, "01"));
			list.add((Integer.parseInt(yyyy) + 1) + "-01-" + dd1);
			if (!dd.equals("01")) {
				dd2 = String.valueOf(calDayByYearAndMonth(yyyy1, "02"));
				list.add((Integer.parseInt(yyyy) + 1) + "-02-" + dd2);
			}
		}else if (nowMon==12) {
			list.add(yyyy+"-12-"+dd12);
			dd1 = String.valueOf(calDayByYearAndMonth(yyyy1, "01"));
			list.add((Integer.parseInt(yyyy) + 1) + "-01-" + dd1);
			dd2 = String.valueOf(calDayByYearAndMonth(yyyy1, "02"));
			list.add((Integer.parseInt(yyyy) + 1) + "-02-" + dd2);
			if (!dd.equals("01")) {
				dd3 = String.valueOf(calDayByYearAndMonth(yyyy1, "03"));
				list.add((Integer.parseInt(yyyy) + 1) + "-03-" + dd3);
			}
		} else {

			list.add(yyyy + "-" + getMon(nowMon) + "-" + dd);
			// calDayByYearAndMonth receives the month with a "0" prefix, while getMon pads the
			// month used in the entry itself.
			ddn = String.valueOf(calDayByYearAndMonth(yyyy, "0"+(nowMon+1)));
			list.add(yyyy + "-" + getMon(nowMon + 1) + "-" + ddn);
			ddn2 = String.valueOf(calDayByYearAndMonth(yyyy, "0"+(nowMon+2)));
			list.add(yyyy + "-" + getMon(nowMon + 2) + "-" + ddn2);

			if (!dd.equals("01")) {
				ddn3 = String.valueOf(calDayByYearAndMonth(yyyy, "0"+(nowMon+3)));
				list.add(yyyy + "-" + getMon(nowMon + 3) + "-" + ddn3);
			}
		}
		return list;
	}

	/**
	 * Pads to two digits, e.g. 7 gives "07" and 11 stays "11".
	 */
	public String getMon(int mon) {
		String month = "";
		if (mon < 10) {
			month = "0" + mon;
		} else {
			month = "" + mon;
		}
		return month;
	}
}
