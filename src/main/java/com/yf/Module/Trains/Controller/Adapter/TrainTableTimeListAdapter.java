/*
 * Shows the stations a train passes as list rows, one per TrainPassingStationInfo in the list
 * given at construction. getView fills five text fields per row, the last one from getRunTime,
 * then colors the whole row by its position and by whether its station name equals the start or
 * end station in the TrainListInfo base info. Both the list and that info are read during getView,
 * so neither may be null while the adapter is bound.
 */
package com.yf.Module.Trains.Controller.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Module.Trains.Model.Object.TrainListInfo;
import com.yf.Module.Trains.Model.Object.TrainPassingStationInfo;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrainTableTimeListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Its size is the row count and its index the row position, which also decides the first and
	 * last row colors.
	 */
	private List<TrainPassingStationInfo> list;
	private TrainListInfo ti;

	public TrainTableTimeListAdapter(Context context, TrainListInfo ti, List<TrainPassingStationInfo> list) {
		super();
		this.context = context;
		this.list = list;
		this.ti = ti;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		TrainPassingStationInfo s = list.get(position);
		// Only a fresh row is inflated and searched; a recycled convertView brings its ViewHolder
		// back through its tag, which skips the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_train_tabtime, null);
			viewHolder.item_zc_tv = (TextView) convertView.findViewById(R.id.item_zc_tv);
			viewHolder.item_zm_tv = (TextView) convertView.findViewById(R.id.item_zm_tv);
			viewHolder.item_endtime_tv = (TextView) convertView.findViewById(R.id.item_endtime_tv);
			viewHolder.item_starttime_tv = (TextView) convertView.findViewById(R.id.item_starttime_tv);
			viewHolder.item_tl_tv = (TextView) convertView.findViewById(R.id.item_tl_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every row is reset to #a4a4a4 first because a recycled view keeps the color its earlier
		// row got; without this a highlighted color would show on plain rows.
		viewHolder.item_zc_tv.setTextColor(Color.parseColor("#a4a4a4"));
		viewHolder.item_zm_tv.setTextColor(Color.parseColor("#a4a4a4"));
		viewHolder.item_endtime_tv.setTextColor(Color.parseColor("#a4a4a4"));
		viewHolder.item_starttime_tv.setTextColor(Color.parseColor("#a4a4a4"));
		viewHolder.item_tl_tv.setTextColor(Color.parseColor("#a4a4a4"));
		viewHolder.item_zc_tv.setText(s.getStationNum());
		viewHolder.item_zm_tv.setText(s.getStationName());
		viewHolder.item_endtime_tv.setText(s.getEndTime());
		viewHolder.item_starttime_tv.setText(s.getStartTime());
		// The row's end time goes in as getRunTime's first argument and its start time as the
		// second, so the span runs from end time to start time and wraps past midnight when the
		// start time is earlier.
		viewHolder.item_tl_tv.setText(getRunTime(s.getEndTime(),s.getStartTime()));
		// Only the first matching branch applies: the first row is always #cf973f; a row named
		// like the end station is #6b98da unless it is last; a row named like the start station is
		// #6b98da unless it is first; the last row is #406800 unless its name equals the start
		// station; other rows keep #a4a4a4.
		if (position==0) {
			viewHolder.item_zc_tv.setTextColor(Color.parseColor("#cf973f"));
			viewHolder.item_zm_tv.setTextColor(Color.parseColor("#cf973f"));
			viewHolder.item_endtime_tv.setTextColor(Color.parseColor("#cf973f"));
			viewHolder.item_starttime_tv.setTextColor(Color.parseColor("#cf973f"));
			viewHolder.item_tl_tv.setTextColor(Color.parseColor("#cf973f"));
		}else if(s.getStationName().equals(ti.getBaseInfo().getEndStation()) && position!=list.size()-1)
		{
			viewHolder.item_zc_tv.setTextColor(Color.parseColor("#6b98da"));
			viewHolder.item_zm_tv.setTextColor(Color.parseColor("#6b98da"));
			viewHolder.item_endtime_tv.setTextColor(Color.parseColor("#6b98da"));
			viewHolder.item_starttime_tv.setTextColor(Color.parseColor("#6b98da"));
			viewHolder.item_tl_tv.setTextColor(Color.parseColor("#6b98da"));
		}
		else if(s.getStationName().equals(ti.getBaseInfo().getStartStation()) && position!=0)
		{
			viewHolder.item_zc_tv.setTextColor(Color.parseColor("#6b98da"));
			viewHolder.item_zm_tv.setTextColor(Color.parseColor("#6b98da"));
			viewHolder.item_endtime_tv.setTextColor(Color.parseColor("#6b98da"));
			viewHolder.item_starttime_tv.setTextColor(Color.parseColor("#6b98da"));
			viewHolder.item_tl_tv.setTextColor(Color.parseColor("#6b98da"));
		}else if (position==list.size()-1){
			viewHolder.item_zc_tv.setTextColor(Color.parseColor("#406800"));
			viewHolder.item_zm_tv.setTextColor(Color.parseColor("#406800"));
			viewHolder.item_endtime_tv.setTextColor(Color.parseColor("#406800"));
			viewHolder.item_starttime_tv.setTextColor(Color.parseColor("#406800"));
			viewHolder.item_tl_tv.setTextColor(Color.parseColor("#406800"));
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView item_zm_tv, item_zc_tv,item_tl_tv,item_endtime_tv,item_starttime_tv;
	}
	
	// 获取运行时间，时间格式为"HH:mm"
	public String getRunTime(String start, String end) {
		String DateStr1 = "2014-10-01 " + start + ":00";
		String DateStr2 = "2014-10-01 " + end + ":00";
		long timeLong = 0;
		long days = 0;
		long hours = 0;
		long min = 0;
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		Date begin;
		try {
			begin = dfs.parse(DateStr1);
			Date endDate = dfs.parse(DateStr2);
			// A later first time means the second falls on the next date, so "23:30" and "01:10"
			// give 100 minutes: hours 1, minutes 40.
			if (begin.compareTo(endDate) == 1) { //前者大，结束时间算作次日
				String DateStr3 = "2014-10-02 " + end + ":00";
				Date nextDayEnd = dfs.parse(DateStr3);
				timeLong = (nextDayEnd.getTime() - begin.getTime());
				// Each branch spans less than a day, so days stays 0 and min, the minutes left
				// after whole hours, stays in 0 to 59.
				days = timeLong / (24 * 3600 * 1000);
				hours = timeLong / (3600 * 1000) - days * 24;
				min = timeLong / (60 * 1000) - days *24* 60 - hours * 60;
				}
				
				else if (begin.compareTo(endDate) == 0) {//相等
					days = 0;
					min = 0;
				}
				
				else if (begin.compareTo(endDate) == -1) {//前者小
					timeLong = (endDate.getTime() - begin.getTime());
					days = timeLong / (24 * 3600 * 1000);
					hours = timeLong / (3600 * 1000) - days * 24;
					min = timeLong / (60 * 1000) - days *24* 60 - hours * 60;
				}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The whole hours and the leftover minutes are returned together as total minutes, so
		// "08:00","09:05" yields "65分钟".
		return (min+60*hours)+"分钟";
	}	
}
