/*
 * Renders one month of the hotel check-in calendar as a 7-column grid. setTheDay fills gvList with
 * "" padding for the days before the 1st, then one "yyyy-MM-dd" string per day. It inflates the
 * header and grid and wires a click listener that forwards only non-blank cells to
 * OnDaySelectListener. The adapter styles each cell: past days grey, weekend columns orange, today
 * and early-morning yesterday relabelled, and the inday/outday cells blue. Those two cells are
 * stored in the static viewIn and viewOut. clearDay replaces the two selected days and redraws.
 */
package com.yf.calendarUtil;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yf.Common.Util.DateUtil;
import com.yf.shinetour.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 酒店日历的一个月：7列的格子，1号前补空格。预设的入住、离店日标蓝并写“入住”“离店”，其格子存在静态的
 * viewIn、viewOut 里，供日历页在重新选择时复原。凌晨（DateUtil.isMorning）时昨天的格子显示
 * todayMorning，可选为凌晨入住。第 0 个月是上个月，只有凌晨且昨天在上个月（今天是1号）时才显示。
 */
public class DomestiHotelMyCalendar extends LinearLayout {

	/**
	 * Static, so they hold the last cell styled as check-in or check-out across every month
	 * instance. Each redraw that renders a matching cell overwrites them.
	 */
	public static View viewIn;
	public static View viewOut;

	private OnDaySelectListener callBack;
	/**
	 * Kept as "" rather than null when unset, which clearDay also keeps, so the adapter's equals
	 * checks never meet null.
	 */
	private String inday = "";
	private String outday = "";
	private Date theInDay;
	private List<String> gvList = new ArrayList<String>();
	private CalendarGridViewAdapter adapter;
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	public DomestiHotelMyCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DomestiHotelMyCalendar(Context context) {
		super(context);
	}

	public void setInDay(String inday) {
		this.inday = inday;
	}

	public void setOutDay(String outday) {
		this.outday = outday;
	}

	/**
	 * 画出 dateIn 所在的月份，position 是它在日历页中的序号
	 */
	public void setTheDay(Date dateIn, int position) {
		// Only the month and year of dateIn matter; the day is reset to 1 just below.
		theInDay = dateIn;
		Calendar cal = Calendar.getInstance();
		cal.setTime(theInDay);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK: 周日为1，所以周三开始的月份前面有3个空格
		int empty = cal.get(Calendar.DAY_OF_WEEK) - 1;
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		String ym = new SimpleDateFormat("yyyy-MM").format(cal.getTime());
		gvList.clear();
		for (int i = 0; i < empty; i++) {
			gvList.add("");
		}
		for (int j = 1; j <= days; j++) {
			// Days are zero-padded so every cell string is "yyyy-MM-dd". The adapter relies on
			// that fixed width for substring(8) and for comparing dates as text.
			gvList.add(ym + "-" + (j < 10 ? "0" + j : "" + j));
		}

		// attachToRoot is true, so the inflated layout is added into this view and findViewById
		// searches it.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.domestihotel_calendar, this, true);
		LinearLayout top_ll = (LinearLayout) view.findViewById(R.id.top_ll);
		LinearLayout domestihotel_ll = (LinearLayout) view.findViewById(R.id.domestihotel_ll);
		top_ll.setVisibility(View.VISIBLE);
		// The extra section is shown only for the first two months of the calendar page, positions
		// 0 and 1.
		domestihotel_ll.setVisibility(position <= 1 ? View.VISIBLE : View.GONE);
		if (position == 0) {
			Calendar yesterday = Calendar.getInstance();
			yesterday.add(Calendar.DATE, -1);
			// Month 0 is shown only when all three hold: DateUtil.isMorning reports early morning,
			// this month is yesterday's month, and today is the 1st. On a 1st of the month in
			// early morning, the previous month appears so yesterday can be picked.
			boolean show = DateUtil.isMorning("") && ym.equals(new SimpleDateFormat("yyyy-MM").format(yesterday.getTime()))
					&& Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1;
			setVisibility(show ? View.VISIBLE : View.GONE);
		}
		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		tv_year.setText(cal.get(Calendar.YEAR) + "年");
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		tv_month.setText(String.valueOf(cal.get(Calendar.MONTH) + 1));
		MyGridView gv = (MyGridView) view.findViewById(R.id.gv_calendar);
		gv.setNumColumns(7);
		adapter = new CalendarGridViewAdapter();
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The grid position indexes gvList directly, so blank padding cells give "" and
				// are ignored.
				String day = gvList.get(position);
				if (!"".equals(day) && callBack != null) {
					callBack.onDaySelectListener(itemView, day);
				}
			}
		});
	}

	/**
	 * 只保留 inday、outday 两天的选中样式，其余格子复原
	 */
	public void clearDay(String inday, String outday) {
		// A null argument becomes "", which clears that mark.
		this.inday = inday == null ? "" : inday;
		this.outday = outday == null ? "" : outday;
		if (adapter != null) {
			// Before setTheDay has run there is no adapter, so only the fields change and the next
			// draw uses them.
			adapter.notifyDataSetChanged();
		}
	}

	public void setOnDaySelectListener(OnDaySelectListener o) {
		this.callBack = o;
	}

	public interface OnDaySelectListener {
		public void onDaySelectListener(View view, String date);
	}

	class CalendarGridViewAdapter extends BaseAdapter {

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
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.domestihotel_calendar_gridview_item_new, null);
			}
			TextView tvDay = (TextView) convertView.findViewById(R.id.tv_calendar_day);
			TextView tv = (TextView) convertView.findViewById(R.id.tvselect);
			String date = getItem(position);
			// Cells are recycled, so the background, label and text size are reset first, or a
			// cell would keep the selection style of an earlier date.
			convertView.setBackgroundColor(Color.WHITE);
			tv.setText("");
			tvDay.setTextSize(16);
			if ("".equals(date)) {
				tvDay.setText("");
				return convertView;
			}
			// "Today" and "yesterday" are read on every draw, so a calendar left open past
			// midnight relabels its cells on the next redraw.
			String nowday = df.format(new Date());
			Calendar y = Calendar.getInstance();
			y.add(Calendar.DATE, -1);
			String yesterday = df.format(y.getTime());
			// Takes the two-digit day and drops a leading zero, for example "2024-03-05" gives
			// "5".
			tvDay.setText(String.valueOf(Integer.parseInt(date.substring(8))));
			// 今天之前的日子置灰；周末红字
			if (date.compareTo(nowday) < 0) {
				tvDay.setTextColor(Color.parseColor("#a4a4a4"));
			} else if ((position + 1) % 7 == 0 || position % 7 == 0) {
				tvDay.setTextColor(Color.parseColor("#ff6734"));
			} else {
				tvDay.setTextColor(Color.BLACK);
			}
			if (date.equals(nowday)) {
				tvDay.setText("今天");
				tvDay.setTextSize(13);
			}
			// Runs after the today and colour steps, so in early morning yesterday loses its grey
			// past-day colour and shows the todayMorning string instead.
			if (date.equals(yesterday) && DateUtil.isMorning("")) {
				tvDay.setText(getResources().getString(R.string.todayMorning));
				tvDay.setTextColor(Color.BLACK);
				tvDay.setTextSize(13);
			}
			// Applied last, so the selection style overrides the today, yesterday and weekend
			// styling. If inday equals outday, the check-out block runs second and its label wins.
			if (!"".equals(inday) && date.equals(inday)) {
				convertView.setBackgroundColor(Color.parseColor("#4499ff"));
				tvDay.setTextColor(Color.WHITE);
				tv.setText("入住");
				// Records this cell so the page can restore its look later without searching the
				// grid.
				viewIn = convertView;
			}
			if (!"".equals(outday) && date.equals(outday)) {
				convertView.setBackgroundColor(Color.parseColor("#4499ff"));
				tvDay.setTextColor(Color.WHITE);
				tv.setText("离店");
				viewOut = convertView;
			}
			return convertView;
		}
	}
}
