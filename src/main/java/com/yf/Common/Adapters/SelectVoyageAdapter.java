/*
 * Binds each flight segment of an order to one row of a voyage list. A row shows the airline name
 * with the flight number, the departure date with its weekday, the departure time, the origin and
 * destination cities, the airline logo and a check-in button. Rows are recycled through a
 * ViewHolder kept in the view's tag, so every bind overwrites all fields. A click on the button
 * passes the row position back to the hosting SelectVoyageActivity, which must be the context
 * given to the constructor.
 */
package com.yf.Common.Adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.OrderSegment;
import com.yf.Common.Util.Function;
import com.yf.Module.Airplanes.Controller.SelectVoyageActivity;
import com.yf.shinetour.R;

import java.io.File;
import java.util.List;

public class SelectVoyageAdapter extends BaseAdapter {
	/**
	 * Used to load asset images and, in the click handler, cast to SelectVoyageActivity; a context
	 * of any other type throws ClassCastException on the first click.
	 */
	private Context context;
	private List<OrderSegment> orderSegmentList;
	
	public SelectVoyageAdapter(Context context,List<OrderSegment> orderSegmentList){
		this.context = context;
		this.orderSegmentList = orderSegmentList;
	}
	@Override
	public int getCount() {
		return orderSegmentList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderSegmentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The Jelly Bean target covers setBackground, which the check-in button calls in both
	 * branches.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its views are looked up once; a recycled row reuses the holder
		// from its tag instead of calling findViewById again.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_voyage, null);
			viewHolder.voyage_flightNo_tv = (TextView) convertView.findViewById(R.id.voyage_flightNo_tv);
			viewHolder.voyage_date_tv = (TextView) convertView.findViewById(R.id.voyage_date_tv);
			viewHolder.voyage_week_tv = (TextView) convertView.findViewById(R.id.voyage_week_tv);
			viewHolder.voyage_time_tv = (TextView) convertView.findViewById(R.id.voyage_time_tv);
			viewHolder.voyage_chufa_tv = (TextView) convertView.findViewById(R.id.voyage_chufa_tv);
			viewHolder.voyage_daoda_tv = (TextView) convertView.findViewById(R.id.voyage_daoda_tv);
			viewHolder.voyage_iv = (ImageView) convertView.findViewById(R.id.voyage_iv);
			viewHolder.voyage_checkin_btn = (TextView) convertView.findViewById(R.id.voyage_checkin_btn);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		OrderSegment orderSegment = orderSegmentList.get(position);
		//航班号
		viewHolder.voyage_flightNo_tv.setText(orderSegment.getAirlineName() + orderSegment.getFlightNumber());
		//出发时间
		viewHolder.voyage_date_tv.setText(orderSegment.getDepartureDate());
		// Date.getDay gives 0 for Sunday through 6 for Saturday, and that index is what getWeek1
		// receives to build the weekday label.
		int day = CalendarActivity.stringToDate(orderSegment.getDepartureDate()).getDay();
		viewHolder.voyage_week_tv.setText(CalendarActivity.getWeek1(day));
		viewHolder.voyage_time_tv.setText(orderSegment.getDepartureTime());
		//出发地 目的地
		viewHolder.voyage_chufa_tv.setText(orderSegment.getOriginCityName());
		viewHolder.voyage_daoda_tv.setText(orderSegment.getDestinationCityName());
		//航司Logo
		Function fun = Function.getInstance();
		// The logo is found by airline code under the airlineIcon assets folder, so a code of AB
		// maps to airlineIcon/AB.png.
		Bitmap bm = fun.getImageFromAssetsFile1(context,
				"airlineIcon"+File.separator+orderSegment.getAirlineCode()+".png");
		BitmapDrawable bd = new BitmapDrawable(bm);
		viewHolder.voyage_iv.setImageBitmap(bm);
		//是否可以在线值机
		if(orderSegment.isCanCheckIn()){
			viewHolder.voyage_checkin_btn.setText("立即值机");
			viewHolder.voyage_checkin_btn.setTextColor(Color.parseColor("#ffffff"));
			viewHolder.voyage_checkin_btn.setBackground(context.getResources().getDrawable(R.drawable.gj_order_hedui_selector));
			// The final position is captured so the listener reports the row it was bound for;
			// because views are recycled, each bind installs a fresh listener.
			viewHolder.voyage_checkin_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the click to the CrashTrail agent before forwarding the position to
					// the activity.
					CrashTrail.getInstance().onClickEventEnter(v, SelectVoyageAdapter.class);
					((SelectVoyageActivity)context).setOnLineCheckin(position);
				}
			});
		}else{
			// A recycled row may still carry the enabled look and listener, so this branch resets
			// the text color, the background and the listener explicitly.
			viewHolder.voyage_checkin_btn.setText("未开始值机");
			viewHolder.voyage_checkin_btn.setTextColor(Color.parseColor("#a4a4a4"));
			viewHolder.voyage_checkin_btn.setBackground(null);
			viewHolder.voyage_checkin_btn.setOnClickListener(null);
		}
		
		return convertView;
	}

	/**
	 * Holds the row's views so that getView can fill them without repeated lookups.
	 */
	class ViewHolder {
		TextView voyage_flightNo_tv,voyage_date_tv,voyage_week_tv,
		voyage_time_tv,voyage_chufa_tv,voyage_daoda_tv,voyage_checkin_btn;
		ImageView voyage_iv;
	}
}
