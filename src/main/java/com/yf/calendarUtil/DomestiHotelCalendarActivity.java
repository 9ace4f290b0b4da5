/*
 * Shows a vertical stack of month calendars for picking a hotel check-in and check-out day, and
 * returns the pair to the caller. onCreate reads the preset stay from the intent. init builds one
 * DomestiHotelMyCalendar per entry of getDateList and registers this activity as the day listener
 * of each one. Taps arrive in onDaySelectListener: the first valid tap sets inday, and the second
 * sets outday, puts both into a RESULT_OK intent and finishes. The static viewIn and viewOut of
 * DomestiHotelMyCalendar are shared with the calendars so the preset highlights can be cleared.
 */
package com.yf.calendarUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Instrumented
public class DomestiHotelCalendarActivity extends BaseActivity implements DomestiHotelMyCalendar.OnDaySelectListener {

	Date date;

	/**日历日期*/
	DomestiHotelMyCalendar myCalendar;

	/**条线显示日历*/
	LinearLayout ll;

	SimpleDateFormat sd1, sd2;

	/**
	 * Milliseconds in a day, 86,400,000; used to turn a difference of two parsed dates into whole
	 * days.
	 */
	long nd = 1000 * 24 * 60 * 60;

	/**当天日期*/
	String nowday;

	SharedPreferences sp;

	SharedPreferences.Editor editor;

	/**
	 * Set true when the tapped check-in cell shows the todayMorning label; returned to the caller
	 * as the isSelectMo extra.
	 */
	boolean isSelectMo = false;

	/**
	 * Current selection; an empty string means nothing is chosen yet. inday goes back to empty
	 * when its own day is tapped again.
	 */
	private String inday = "";
	private String outday = "";

	/**
	 * 标题头
	 */
	TextView title;

	/**
	 * 返回
	 */
	ImageButton back;

	SimpleDateFormat simpleDateFormat;

	// 入住日期
	private String sp_inday;
	// 离店日期
	private String sp_outday;
	// 标记
	private String flagday;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		Intent intent = getIntent();
		sp_inday = intent.getStringExtra("departureDate");
		sp_outday = intent.getStringExtra("departureDate_return");
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		nowday = simpleDateFormat.format(new Date());
		sd1 = new SimpleDateFormat("yyyy");
		sd2 = new SimpleDateFormat("dd");
		ll = (LinearLayout) findViewById(R.id.ll);
		// When DateUtil.isMorning reports false and DateUtil.compareTwoDays of the preset check-in
		// and today is positive, the preset stay becomes today to tomorrow before the calendars
		// are built from it.
		if(!DateUtil.isMorning("") && DateUtil.compareTwoDays(sp_inday, simpleDateFormat.format(new Date())) > 0) {
			sp_inday = simpleDateFormat.format(new Date());
			Calendar cCa = Calendar.getInstance();
			cCa.add(Calendar.DATE, 1);
			sp_outday = simpleDateFormat.format(cCa.getTime());
		}
		init();
	}


	private void init() {
		title = (TextView)findViewById(R.id.title_tv);
		back = (ImageButton)findViewById(R.id.title_return_bt);
		title.setText("选择日期");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, DomestiHotelCalendarActivity.class);
				// Back closes the activity through AppManager without setting a result.
				AppManager.getAppManager().finishActivity(DomestiHotelCalendarActivity.this);
			}
		});
		List<String> listDate = getDateList();

		Log.e("tag", "listDate->" + listDate.size());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Each month entry gets its own calendar view. The preset days go to every one, so
		// whichever month holds them can highlight them, and the list index goes to setTheDay
		// along with the date.
		for (int i = 0; i < listDate.size(); i++) {
			myCalendar = new DomestiHotelMyCalendar(this);
			myCalendar.setLayoutParams(params);
			Date date = null;
			try {
				// On a parse failure date stays null and is still passed to setTheDay.
				date = simpleDateFormat.parse(listDate.get(i));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			if (!"".equals(sp_inday)) {
				myCalendar.setInDay(sp_inday);
			}
			if (!"".equals(sp_outday)) {
				myCalendar.setOutDay(sp_outday);
			}
			myCalendar.setTheDay(date, i);
			myCalendar.setOnDaySelectListener(this);
			ll.addView(myCalendar);
		}
	}

	@Override
	public void onDaySelectListener(View v, String day) {
		try {
			// Whole-day offset from today; integer division truncates, so a day ten days ahead
			// gives 10 and yesterday gives -1.
			long dayxc = (simpleDateFormat.parse(day).getTime()-simpleDateFormat.parse(nowday).getTime())/nd;
			// Past days are ignored, except that yesterday (offset -1) is still accepted while
			// DateUtil.isMorning is true. Anything more than 90 days ahead is ignored. A parse
			// failure skips these checks.
			if(dayxc < 0 && !DateUtil.isMorning("")) {
				return;
			}
			if(dayxc < -1 && DateUtil.isMorning("")) {
				return;
			}
			if(dayxc > 90) {
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Day-of-month label without its leading zero, e.g. "07" becomes "7"; only values under 10
		// are stripped, so "10" and "20" keep their zero.
		String dateDay = day.split("-")[2];
		if (Integer.parseInt(dateDay) < 10) {
			dateDay = day.split("-")[2].replace("0", "");
		}
		// On the first tap of a new selection, the cells highlighted by the preset stay are reset
		// to plain white through the static views held by DomestiHotelMyCalendar.
		if(inday==null||inday.equals("")){
			if (!"".equals(sp_inday)) {
				DomestiHotelMyCalendar.viewIn.setBackgroundColor(Color.WHITE);
				((TextView) DomestiHotelMyCalendar.viewIn.findViewById(R.id.tv_calendar_day)).setTextColor(Color.BLACK);
				((TextView) DomestiHotelMyCalendar.viewIn.findViewById(R.id.tvselect)).setText("");
			}
			if (!"".equals(sp_outday)) {
				DomestiHotelMyCalendar.viewOut.setBackgroundColor(Color.WHITE);
				((TextView) DomestiHotelMyCalendar.viewOut.findViewById(R.id.tv_calendar_day)).setTextColor(Color.BLACK);
				((TextView) DomestiHotelMyCalendar.viewOut.findViewById(R.id.tvselect)).setText("");
			}
		}
		TextView textDayView = (TextView) v.findViewById(R.id.tv_calendar_day);
		TextView textView = (TextView) v.findViewById(R.id.tvselect);
		v.setBackgroundColor(Color.parseColor("#4499ff"));
		textDayView.setTextColor(Color.WHITE);
		// With a check-in already chosen, tapping it again cancels it. Tapping an earlier day is
		// rejected with a toast and the cell is repainted. Any later day becomes check-out and
		// ends the activity with both dates.
		if (inday != null && !inday.equals("")){
			if(inday.equals(day)) {// 离店==入住
				v.setBackgroundColor(Color.WHITE);
				// A cell showing the todayMorning label keeps that text instead of the plain day
				// number.
				if (!textDayView.getText().toString().equals(getResources().getString(R.string.todayMorning))) {
					textDayView.setText(dateDay);
				}
				textDayView.setTextColor(Color.BLACK);
				textView.setText("");
				inday = "";
			} else {
				try {
					if (simpleDateFormat.parse(day).getTime() < simpleDateFormat.parse(inday).getTime()) {// 离店要大于入住
						v.setBackgroundColor(Color.WHITE);
						textDayView.setTextColor(Color.BLACK);
						Toast.makeText(this, "入住日期不能小于离店日期", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				textDayView.setText(dateDay);
				textView.setText("离店");
				outday = day;
				Intent intent = new Intent();
				intent.putExtra("isSelectMo", isSelectMo);
				intent.putExtra("dateIn", inday);
				intent.putExtra("dateOut", outday);
				setResult(RESULT_OK, intent);
				AppManager.getAppManager().finishActivity();
			}
		} else {
			// No check-in yet: this day becomes check-in, and isSelectMo records whether its cell
			// carries the todayMorning label.
			inday = day;
			if (!textDayView.getText().toString().equals(getResources().getString(R.string.todayMorning))) {
				textDayView.setText(dateDay);
				isSelectMo = false;
			} else {
				isSelectMo = true;
			}
			textView.setText("入住");
		}
		// clearDay is called with the current inday and outday on every calendar child, but only
		// when the preset check-in contains "10-01".
		if(!TextUtils.isEmpty(sp_inday) && sp_inday.contains("10-01")) {
			if (ll != null && ll.getChildCount() > 0) {
				for (int y = 0; y < ll.getChildCount(); y++) {// 清除已选的入住离店样式
					if (ll.getChildAt(y) instanceof DomestiHotelMyCalendar) {
						DomestiHotelMyCalendar cT = (DomestiHotelMyCalendar) ll.getChildAt(y);
						cT.clearDay(inday, outday);
					}
				}
			}
		}
	}

	/**
	 * Returns the number of days in the given month by parsing "yyyy/MM" and asking Calendar for
	 * the largest DAY_OF_MONTH, e.g. 29 for February of a leap year. If parsing fails, the length
	 * of the current month is returned.
	 */
	private int calDayByYearAndMonth(String dyear, String dmouth) {
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM");
		Calendar rightNow = Calendar.getInstance();
		try {
			rightNow.setTime(simpleDate.parse(dyear + "/" + dmouth));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int days = rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);
		return days;
	}

	/**
	 * 获取从当天起n个月的月份
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public List<String> getDateList(){
		// Builds one "yyyy-MM-dd" entry per month to render: the month before today, today's
		// month, and the following months up to three ahead, with the last one dropped when today
		// is the 1st. Most entries use their month's last day. September to December get their own
		// branches so the months roll into the next year; in November, for example, the list runs
		// October, November, December, January and, unless today is the 1st, February.
		List<String> list = new ArrayList<String>();
		Date date = new Date();
		int nowMon = date.getMonth() + 1;
		String yyyy = sd1.format(date);
		String dd = sd2.format(date);
		String dd10 = String.valueOf(calDayByYearAndMonth(yyyy, "10"));
		String dd11 = String.valueOf(calDayByYearAndMonth(yyyy, "11"));
		String dd12 = String.valueOf(calDayByYearAndMonth(yyyy, "12"));
		String yyyy1 = String.valueOf(Integer.parseInt(yyyy) + 1);
		if (nowMon == 9) {
			String ddn = String.valueOf(calDayByYearAndMonth(yyyy, "0" + (nowMon - 1)));
			list.add(yyyy + "-" + getMon(nowMon - 1) + "-" + ddn);
			list.add(simpleDateFormat.format(date));
			list.add(yyyy + "-10-" + dd10);
			list.add(yyyy + "-11-" + dd11);
			if (!dd.equals("01")) {
				list.add(yyyy + "-12-" + dd12);
			}
		} else if (nowMon == 10){
			String ddn = String.valueOf(calDayByYearAndMonth(yyyy, "0" + (nowMon - 1)));
			list.add(yyyy + "-" + getMon(nowMon - 1) + "-" + ddn);
			list.add(yyyy + "-10-" + dd10);
			list.add(yyyy + "-11-" + dd11);
			list.add(yyyy + "-12-" + dd12);
			if (!dd.equals("01")) {
				String dd1 = String.valueOf(calDayByYearAndMonth(yyyy1, "01"));
				list.add((Integer.parseInt(yyyy) + 1) + "-01-" + dd1);
			}
		} else if (nowMon == 11){
			String ddn = String.valueOf(calDayByYearAndMonth(yyyy, "0" + (nowMon - 1)));
			list.add(yyyy + "-" + getMon(nowMon - 1) + "-" + ddn);
			list.add(yyyy + "-11-" + dd11);
			list.add(yyyy + "-12-" + dd12);
			String dd1 = String.valueOf(calDayByYearAndMonth(yyyy1, "01"));
			list.add((Integer.parseInt(yyyy) + 1) + "-01-" + dd1);
			if (!dd.equals("01")) {
				String dd2 = String.valueOf(calDayByYearAndMonth(yyyy1, "02"));
				list.add((Integer.parseInt(yyyy) + 1) + "-02-" + dd2);
			}
		} else if (nowMon == 12){
			String ddn = String.valueOf(calDayByYearAndMonth(yyyy, "0" + (nowMon - 1)));
			list.add(yyyy + "-" + getMon(nowMon - 1) + "-" + ddn);
			list.add(yyyy + "-12-" + dd12);
			String dd1 = String.valueOf(calDayByYearAndMonth(yyyy1, "01"));
			list.add((Integer.parseInt(yyyy) + 1) + "-01-" + dd1);
			String dd2 = String.valueOf(calDayByYearAndMonth(yyyy1, "02"));
			list.add((Integer.parseInt(yyyy) + 1) + "-02-" + dd2);
			if (!dd.equals("01")){
				String dd3 = String.valueOf(calDayByYearAndMonth(yyyy1, "03"));
				list.add((Integer.parseInt(yyyy) + 1) + "-03-" + dd3);
			}
		} else {
			String ddn0 = String.valueOf(calDayByYearAndMonth(yyyy, "0" + (nowMon - 1)));
			list.add(yyyy + "-" + getMon(nowMon - 1) + "-" + ddn0);
			// Only in this branch and in September's does today's month carry today's day rather
			// than its last day.
			list.add(yyyy + "-" + getMon(nowMon) + "-" + dd);
			String ddn = String.valueOf(calDayByYearAndMonth(yyyy, "0" + (nowMon + 1)));
			list.add(yyyy + "-" + getMon(nowMon + 1) + "-" + ddn);
			String ddn2 = String.valueOf(calDayByYearAndMonth(yyyy, "0" + (nowMon + 2)));
			list.add(yyyy + "-" + getMon(nowMon + 2) + "-" + ddn2);
			if (!dd.equals("01")) {
				String ddn3 = String.valueOf(calDayByYearAndMonth(yyyy, "0" + (nowMon + 3)));
				list.add(yyyy + "-" + getMon(nowMon + 3) + "-" + ddn3);
			}
		}
		return list;
	}

	/**
	 * Zero-pads a month number to two digits: 8 gives "08", 11 gives "11".
	 */
	public String getMon(int mon) {
		String month = "";
		if(mon < 10) {
			month = 0 + "" + mon;
		}else{
			month = "" + mon;
		}
		return month;
	}

}
