/*
 * Draws one calendar month as a seven-column grid and reports taps on day cells to an
 * OnDaySelectListener as yyyy-MM-dd strings. setTheDay stores the month's date and runs init. init
 * fills gvList with leading blank cells and one "yyyy-MM,d" entry per day, inflates the layout
 * into this view and hands the list to calendarGridViewAdapter. The adapter colours the weekend
 * columns and marks today, names from GJCalendarUtil, markers from getHospital, and the cells
 * equal to inday and outday. The matched start and end cells and their day numbers go into static
 * fields, which every instance shares.
 */
package com.yf.Module.unusedTickets.controller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.squareup.timessquare.GJCalendarUtil;
import com.yf.calendarUtil.MyGridView;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One month drawn as a 7-column grid. Blank cells come before day 1 so that day 1 lands under its
 * weekday. The selection fields are static, so every instance shares them. The static context is
 * the application's; views inflate with the screen's own context.
 */
public class UnusedTicketCalendar extends LinearLayout {

	private OnDaySelectListener callBack;
	/**
	 * Start cell most recently drawn by any adapter; static, so all calendars on screen write to
	 * the same field.
	 */
	public static View viewIn;
	public static View viewOut;
	/**
	 * Unpadded day number of that start cell, e.g. "7" rather than "07"; positionOut holds the
	 * same for the end cell.
	 */
	public static String positionIn;
	public static String positionOut;
	/**
	 * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	static long dayMillis = 24 * 1000 * 60 * 60;

	private static Context context;

	public UnusedTicketCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context.getApplicationContext();
	}

	public UnusedTicketCalendar(Context context) {
		super(context);
		this.context = context.getApplicationContext();
	}

	/**
	 * Start and end days in yyyy-MM-dd form. Set them before setTheDay, because init copies them
	 * into the adapter only once.
	 */
	private String inday = "";
	private String outday = "";
	/**
	 * Today as yyyy-MM-dd, refreshed at each init; the adapter compares zero-padded cell dates
	 * against it.
	 */
	private static String nowday = new SimpleDateFormat("yyyy-MM-dd")
			.format(new Date());
	private static SimpleDateFormat df = new SimpleDateFormat(
			"yyyy-MM-dd");

	public void setInDay(String inday) {
		this.inday = inday;
	}

	public void setOutDay(String outday) {
		this.outday = outday;
	}

	private Date theInDay;
	private List<String> gvList;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");

	/**
	 * Only the year and month of dateIn matter, because init moves to day 1. position chooses the
	 * header variant.
	 */
	public void setTheDay(Date dateIn, int position) {
		theInDay = dateIn;
		init(position);
	}

	private void init(int position) {
		nowday = df.format(new Date());
		gvList = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(theInDay);
		// Moving to day 1 makes DAY_OF_WEEK give the weekday of the first, which sets the number
		// of leading blanks.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int tempSum = countNeedHowMuchEmpety(cal);
		int dayNumInMonth = getDayNumInMonth(cal);
		// getMonth pads the 1-based month, e.g. Calendar.MONTH 2 gives "03", so entries read
		// "YYYY-03,d".
		setGvListData(tempSum, dayNumInMonth,
				(cal.get(Calendar.YEAR) + "-" + getMonth(cal.get(Calendar.MONTH) + 1)));

		// attachToRoot is true, so the inflated layout becomes a child of this view.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.domestihotel_calendar, this,true);

		LinearLayout ll = (LinearLayout) view.findViewById(R.id.top_ll);
		LinearLayout domestihotel_ll = (LinearLayout) view.findViewById(R.id.domestihotel_ll);
		// Position 0 hides top_ll and shows domestihotel_ll; every other position does the
		// reverse.
		if (position != 0) {
			ll.setVisibility(View.VISIBLE);
			domestihotel_ll.setVisibility(View.GONE);
		} else {
			ll.setVisibility(View.GONE);
			domestihotel_ll.setVisibility(View.VISIBLE);
		}

		 TextView tv_year = (TextView)view.findViewById(R.id.tv_year);
		// show the year only for months in a later year than the current one
		if (cal.get(Calendar.YEAR) > Calendar.getInstance().get(Calendar.YEAR))
		{
			tv_year.setVisibility(VISIBLE);
			tv_year.setText(cal.get(Calendar.YEAR)+"年");
		}
		TextView tv_month = (TextView)view.findViewById(R.id.tv_month);
		tv_month.setText(String.valueOf(theInDay.getMonth() + 1));
		MyGridView gv = (MyGridView) view.findViewById(R.id.gv_calendar);
		// The adapter gets inday and outday as they stand now; setInDay or setOutDay calls made
		// later do not reach it.
		calendarGridViewAdapter gridViewAdapter = new calendarGridViewAdapter(gvList, inday,outday);
		gv.setAdapter(gridViewAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				CrashTrail.getInstance().onItemClickEnter(itemView, position, UnusedTicketCalendar.class);
				// Blank cells split into [" ", " "], so date[1] is a single space and the check
				// below ignores taps on them.
				String[] date = (((String) parent.getAdapter().getItem(position)))
						.split(",");
				String day=date[1];
				if (!" ".equals(day)) {
					// Pads single-digit days so choiceDay matches yyyy-MM-dd, e.g. "YYYY-03,7"
					// gives "YYYY-03-07".
					if (Integer.parseInt(day)<10)
					{
						day="0"+date[1];
					}
					String choiceDay = date[0] + "-" + day;
					
					if (callBack != null) {
						callBack.onDaySelectListener(itemView, choiceDay);
					}
				}
			}
		});
	}

	/**
	 * Emits tempSum " , " blanks and then one entry per day. For example, a 30-day month with 3
	 * blanks gives 33 entries.
	 */
	private void setGvListData(int tempSum, int dayNumInMonth, String YM) {
		gvList.clear();
		for (int i = 0; i < tempSum; i++) {
			gvList.add(" , ");
		}

		for (int j = 1; j <= dayNumInMonth; j++) {
			String day = String.valueOf(j);
			gvList.add(YM + "," + day);
		}
	}

	private String getMonth(int month) {
		String mon = "";
		if (month < 10) {
			mon = "0" + month;
		} else {
			mon = "" + month;
		}
		return mon;
	}

	private int getDayNumInMonth(Calendar cal) {
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so a Sunday first needs 0 blanks and a
	 * Saturday first needs 6. The first grid column is therefore Sunday.
	 */
	private int countNeedHowMuchEmpety(Calendar cal) {
		int firstDayInWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return firstDayInWeek;
	}
	
	public void setOnDaySelectListener(OnDaySelectListener o){
		this.callBack = o;
	} 
	
	public interface OnDaySelectListener{
		public void onDaySelectListener(View view,String date);
	} 

	/**
	 * Turns gvList entries into cells. list copies arrayJR so that a date's GJCalendarUtil string
	 * can be matched with contains.
	 */
	static class calendarGridViewAdapter extends BaseAdapter {

		String inday;
		String outday;
		List<String> gvList;
		private String[] arrayJR = { "元旦", "腊八", "除夕", "春节", "元宵", "情人", "妇女", "清明",
				"劳动", "母亲", "端午", "儿童", "父亲", "七夕", "教师", "国庆", "中秋", "重阳", "圣诞"};

		private List<String> list;
		public calendarGridViewAdapter(List<String> gvList, String inday,
				String outday) {
			this.gvList = gvList;
			this.inday = inday;
			this.outday = outday;
			list = new ArrayList<String>();
			for (int i = 0; i < arrayJR.length; i++) {
				list.add(arrayJR[i]);
			}
		}

		@Override
		public int getCount() {
			return gvList.size();
		}

		@Override
		public String getItem(int position) {
			return gvList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GrideViewHolder holder;
			if (convertView == null) {
				holder = new GrideViewHolder();
				convertView = View.inflate(parent.getContext(),
						R.layout.domestihotel_calendar_gridview_item_new, null);

				holder.tvholiday = (TextView) convertView.findViewById(R.id.tv_calendar);
				holder.tvDay = (TextView) convertView.findViewById(R.id.tv_calendar_day);
				holder.tv = (TextView) convertView.findViewById(R.id.tvselect);
				convertView.setTag(holder);
			} else {
				holder = (GrideViewHolder) convertView.getTag();
			}

			// Every entry holds one comma, so date always has two parts.
			String[] date = getItem(position).split(",");
			holder.tvDay.setText(date[1]);
			
	

			try {
				// Only real days are parsed. str keeps the day unpadded, e.g. "YYYY-04-1", which
				// df still parses and which matches the keys of getHospital.
				if(!" ".equals(date[0])&&!" ".equals(date[1])){
					String str = date[0] + "-" + date[1];
					Date myDate = df.parse(str);
					Calendar calCalendar = Calendar.getInstance();
					calCalendar.setTime(myDate);
					GJCalendarUtil calendarUtil = new GJCalendarUtil(calCalendar);
					Log.e("tag", "节日->" + calendarUtil.toString());
					// When GJCalendarUtil's string for this date is one of the names in list, it
					// replaces the day number on the cell.
					if (list.contains(calendarUtil.toString())) {
						holder.tvDay.setText(calendarUtil.toString() + "节");
					}
					JSONObject j = getHospital();
					try {
						// optString returns "" for an absent key, so days without an entry hide
						// tvholiday. The two marker values get different colours.
						if (j.optString(str).toString() != null&&!"".equals(j.optString(str).toString())) {
							holder.tvholiday.setVisibility(View.VISIBLE);
							if (j.optString(str).toString().equals("休")) {
								holder.tvholiday.setTextColor(Color.parseColor("#ff6734"));
							}else if (j.optString(str).toString().equals("班")) {
								holder.tvholiday.setTextColor(Color.parseColor("#000000"));
							}
							holder.tvholiday.setText(j.optString(str).toString());
						} else {
							holder.tvholiday.setVisibility(View.INVISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (ParseException e) {
					e.printStackTrace();
				}

			// 开始结束日期显示在文本的颜色及背景色
				if ((position + 1) % 7 == 0 || position % 7 == 0) {
					holder.tvDay.setTextColor(Color.parseColor("#ff6734"));
				}

				// Padding the day gives the yyyy-MM-dd form that nowday, inday and outday use.
				if (!date[1].equals(" ")) {
					String day=date[1];
					if (Integer.parseInt(date[1])<10)
					{
						day="0"+date[1];
					}
					if ((date[0] + "-" + day).equals(nowday)) {
						holder.tvDay.setTextColor(Color.parseColor("#000000"));
						holder.tvDay.setText("今天");
						holder.tvDay.setTextSize(13);
					} else {
						holder.tvDay.setTextSize(16);
					}

					// The start cell keeps the today label when it is today. Its view and day
					// number are saved in viewIn and positionIn.
					if (!"".equals(inday)&&(date[0] + "-" + day).equals(inday)) {
						if ((date[0] + "-" + day).equals(nowday)) {
							holder.tvDay.setTextColor(Color.parseColor("#000000"));
							holder.tvDay.setText("今天");
							holder.tvDay.setTextSize(13);
						} else {
							holder.tvDay.setTextSize(16);
							holder.tvDay.setText(date[1]);
						}
						convertView.setBackgroundColor(Color.parseColor("#4499ff"));
						holder.tvDay.setTextColor(Color.parseColor("#ffffff"));
						holder.tv.setText("开始");
						viewIn = convertView;
						positionIn = date[1];
					}
					// The end cell shows its plain day number even if it is today, and is saved in
					// viewOut and positionOut.
					if (!"".equals(outday)&&(date[0] + "-" +day).equals(outday)) {
						convertView.setBackgroundColor(Color.parseColor("#4499ff"));
						holder.tvDay.setTextColor(Color.parseColor("#ffffff"));
						holder.tvDay.setText(date[1]);
						holder.tv.setText("结束");
						viewOut = convertView;
						positionOut = date[1];
					}
				}
			return convertView;
		}

	}

	static class GrideViewHolder {
		TextView tvDay,tv,tvholiday;
	}
	
	/**
	 * Builds a new object on every call, and getView calls it for each day cell. Keys use an
	 * unpadded day so they match the str built there.
	 */
	public static JSONObject getHospital(){
		JSONObject json = new JSONObject();
		try {
			json.put("2017-04-1", "班");
			json.put("2017-04-2", "休");
			json.put("2017-04-3", "休");
			json.put("2017-04-4", "休");
			json.put("2017-04-29", "休");
			json.put("2017-04-30", "休");
			json.put("2017-05-1", "休");
			json.put("2017-05-27", "班");
			json.put("2017-05-28", "休");
			json.put("2017-05-29", "休");
			json.put("2017-05-30", "休");
			json.put("2017-09-30", "班");
			json.put("2017-10-1", "休");
			json.put("2017-10-2", "休");
			json.put("2017-10-3", "休");
			json.put("2017-10-4", "休");
			json.put("2017-10-5", "休");
			json.put("2017-10-6", "休");
			json.put("2017-10-7", "休");
			json.put("2017-10-8", "休");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
