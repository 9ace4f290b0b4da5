/*
 * Renders a train's timetable with one row per passing station. Each row shows a station number,
 * name, two times and a minute count derived from those times, and is coloured by its role. The
 * colour rules compare station names with the start and end stations in the TrainListInfo's base
 * info. getRunTime turns two "HH:mm" strings into a total-minutes count and rolls over midnight
 * when the second time is earlier than the first.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.TrainListInfo;
import com.yf.Common.TrainPassingStationInfo;
import com.yf.shinetour.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrainTableTimeListAdapter extends BaseAdapter {
	private Context context;
	private List<TrainPassingStationInfo> list;
	/**
	 * Supplies only the start and end station names that the colour rules compare against.
	 */
	private TrainListInfo ti;
	public TrainTableTimeListAdapter(Context context,TrainListInfo ti,List<TrainPassingStationInfo> stations){
		this.context=context;
		this.list=stations;
		this.ti=ti;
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		TrainPassingStationInfo s=list.get(position);
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_train_tabtime,null);
				viewHolder.item_zc_tv=(TextView)convertView.findViewById(R.id.item_zc_tv);
				viewHolder.item_zm_tv=(TextView)convertView.findViewById(R.id.item_zm_tv);
				viewHolder.item_endtime_tv=(TextView)convertView.findViewById(R.id.item_endtime_tv);
				viewHolder.item_starttime_tv=(TextView)convertView.findViewById(R.id.item_starttime_tv);
				viewHolder.item_tl_tv=(TextView)convertView.findViewById(R.id.item_tl_tv);
			 convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
			// All five views are reset to the default colour first, because a recycled row keeps
			// the previous row's colours; the branches below override this.
			viewHolder.item_zc_tv.setTextColor(Color.parseColor("#a4a4a4")); 
			viewHolder.item_zm_tv.setTextColor(Color.parseColor("#a4a4a4")); 
			viewHolder.item_endtime_tv.setTextColor(Color.parseColor("#a4a4a4")); 
			viewHolder.item_starttime_tv.setTextColor(Color.parseColor("#a4a4a4")); 
			viewHolder.item_tl_tv.setTextColor(Color.parseColor("#a4a4a4")); 
			viewHolder.item_zc_tv.setText(s.getStationNum());
			viewHolder.item_zm_tv.setText(s.getStationName());
			viewHolder.item_endtime_tv.setText(s.getEndTime());
			viewHolder.item_starttime_tv.setText(s.getStartTime());
			// getRunTime receives the getEndTime() value as its start and the getStartTime() value
			// as its end, so the count runs from the first to the second.
			viewHolder.item_tl_tv.setText(getRunTime(s.getEndTime(),s.getStartTime()));
		// The branches are checked in order and the first match wins: the first row; a station
		// equal to the train's end station that is not the last row; a station equal to the start
		// station that is not the first row; the last row. Any other row keeps the default colour.
		if(position==0){
			viewHolder.item_zc_tv.setTextColor(Color.parseColor("#cf973f")); 
			viewHolder.item_zm_tv.setTextColor(Color.parseColor("#cf973f")); 
			viewHolder.item_endtime_tv.setTextColor(Color.parseColor("#cf973f")); 
			viewHolder.item_starttime_tv.setTextColor(Color.parseColor("#cf973f")); 
			viewHolder.item_tl_tv.setTextColor(Color.parseColor("#cf973f")); 
		}else if(s.getStationName().equals(ti.getBaseInfo().getEndStation()) && position!=list.size()-1){
				viewHolder.item_zc_tv.setTextColor(Color.parseColor("#6b98da")); 
				viewHolder.item_zm_tv.setTextColor(Color.parseColor("#6b98da")); 
				viewHolder.item_endtime_tv.setTextColor(Color.parseColor("#6b98da")); 
				viewHolder.item_starttime_tv.setTextColor(Color.parseColor("#6b98da")); 
				viewHolder.item_tl_tv.setTextColor(Color.parseColor("#6b98da")); 
		}else if(s.getStationName().equals(ti.getBaseInfo().getStartStation()) && position!=0){
				viewHolder.item_zc_tv.setTextColor(Color.parseColor("#6b98da")); 
				viewHolder.item_zm_tv.setTextColor(Color.parseColor("#6b98da")); 
				viewHolder.item_endtime_tv.setTextColor(Color.parseColor("#6b98da")); 
				viewHolder.item_starttime_tv.setTextColor(Color.parseColor("#6b98da")); 
				viewHolder.item_tl_tv.setTextColor(Color.parseColor("#6b98da")); 
		}else if(position == list.size()-1){
			 viewHolder.item_zc_tv.setTextColor(Color.parseColor("#406800")); 
			 viewHolder.item_zm_tv.setTextColor(Color.parseColor("#406800")); 
			 viewHolder.item_endtime_tv.setTextColor(Color.parseColor("#406800")); 
			 viewHolder.item_starttime_tv.setTextColor(Color.parseColor("#406800")); 
			 viewHolder.item_tl_tv.setTextColor(Color.parseColor("#406800")); 
		}
		 return convertView;
	}
	public static class ViewHolder{
		TextView item_zc_tv;
		TextView item_zm_tv;
		TextView item_endtime_tv;
		TextView item_starttime_tv;
		TextView item_tl_tv;
	}
	/**
	 * Both arguments must be "HH:mm", since ":00" is appended and the pattern expects seconds.
	 * Both are put on one fixed day, so only the clock times are compared.
	 */
	public String getRunTime(String start,String end){
		String DateStr1="2014-10-01 "+start+":00";
		String DateStr2="2014-10-01 "+end+":00";
		long diff,min=0,hour=0,day = 0;
		DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		try {
			Date dateTime1 = dateFormat.parse(DateStr1);
			Date dateTime2 = dateFormat.parse(DateStr2);
			// Example of the later-first case: start 23:50 and end 00:20. The end moves to the
			// next day, giving a diff of 1,800,000 ms, with hour 0, day 0 and min 30, so the
			// result is "30分钟".
			if(dateTime1.compareTo(dateTime2)==1){
				// end lies before start: take end as the next day
				DateStr2="2014-10-02 "+end+":00";
				diff = dateFormat.parse(DateStr2).getTime()-dateTime1.getTime();
				// hour is computed while day is still 0, so it holds the total whole hours. min is
				// then the minutes left under one hour.
				hour=diff/(1000*60*60)-24*day;
				day=diff/(24*60*60*1000);
				min = diff/(60 * 1000)-24*day*60-60*hour;
			}else if(dateTime1.compareTo(dateTime2)==0){
				// Equal times give 0 minutes; hour is already 0.
				min=0;
			}else if(dateTime1.compareTo(dateTime2)==-1){
				 // Example: start 08:15 and end 10:40 give a diff of 145 minutes, with hour 2 and
				 // min 25, so the result is 145.
				 diff = dateTime2.getTime()-dateTime1.getTime();
				 hour=diff/(1000*60*60)-24*day;
					day=diff/(24*60*60*1000);
					min = diff/(60 * 1000)-24*day*60-60*hour;
			}
			
		} catch (ParseException e) {
			// If either time fails to parse, min and hour stay 0 and the method returns "0分钟".
			e.printStackTrace();
		}
		 // The whole hours and the leftover minutes are returned together as total minutes, with the unit 分钟 (minutes).
		 return (min+60*hour)+"分钟";
	}
}
