/*
 * Shows online check-in records as rows with the airline logo, flight, date, weekday, time, route,
 * passenger, cabin, class and seat, plus a cancel control. Each bind loads the logo from assets by
 * airline code and works out the weekday by parsing the departure date through CalendarActivity
 * helpers. A record with duty status 2 gets a grey "已取消" (cancelled) label. Every other record
 * gets a button that opens a cancel popup centred on the tapped view, and this needs the context
 * to be MyCenterOnlineCheckInRecordActivity.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.OnlineCheckinRecordByPassager;
import com.yf.CustomView.CalendarActivity;
import com.yf.CustomView.OnLineChechinCancelPopuwindow;
import com.yf.MyCenter.MyCenterOnlineCheckInRecordActivity;
import com.yf.Util.Function;
import com.yf.shinetour.R;

import java.io.File;
import java.util.List;

public class MyCenterCheckinRecordAdapter extends BaseAdapter{
	private Context mContext;
	private List<OnlineCheckinRecordByPassager> tpFlightCheckInList;
	/**
	 * The context is used for inflation and for asset loading, and is cast to the owning activity
	 * when the popup opens.
	 */
	public MyCenterCheckinRecordAdapter(Context mContext, List<OnlineCheckinRecordByPassager> tpFlightCheckInList){
		this.mContext=mContext;
		this.tpFlightCheckInList=tpFlightCheckInList;
	}
	@Override
	public int getCount() {
		return tpFlightCheckInList.size();
	}
	@Override
	public Object getItem(int position) {
		return tpFlightCheckInList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// The holder cached in the tag lets recycled rows skip the view lookups.
		if(view==null){
			viewHolder=new ViewHolder();
			view=LayoutInflater.from(mContext).inflate(R.layout.item_checkin_record, null);
			viewHolder.voyage_flightNo_tv=(TextView) view.findViewById(R.id.voyage_flightNo_tv);
			viewHolder.voyage_date_tv=(TextView) view.findViewById(R.id.voyage_date_tv);
			viewHolder.voyage_week_tv=(TextView) view.findViewById(R.id.voyage_week_tv);
			viewHolder.voyage_time_tv=(TextView) view.findViewById(R.id.voyage_time_tv);
			viewHolder.record_department_tv=(TextView) view.findViewById(R.id.record_department_tv);
			viewHolder.record_end_tv=(TextView) view.findViewById(R.id.record_end_tv);
			viewHolder.cancel_passagername_tv=(TextView) view.findViewById(R.id.cancel_passagername_tv);
			viewHolder.cancel_cangwei_tv=(TextView) view.findViewById(R.id.cancel_cangwei_tv);
			viewHolder.cancel_cang_tv=(TextView) view.findViewById(R.id.cancel_cang_tv);
			viewHolder.cancel_seatNo_tv=(TextView) view.findViewById(R.id.cancel_seatNo_tv);
			viewHolder.record_end_tv=(TextView) view.findViewById(R.id.record_end_tv);
			viewHolder.cancel_btn_tv=(TextView) view.findViewById(R.id.cancel_btn_tv);
			viewHolder.voyage_iv = (ImageView) view.findViewById(R.id.voyage_iv);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		final OnlineCheckinRecordByPassager recordByPassager = tpFlightCheckInList.get(position);
		// The asset path is the airlineIcon folder, joined with File.separator, plus the airline
		// code and ".png"; the logo is reloaded on every bind.
		Bitmap bmp = Function.getInstance().getImageFromAssetsFile1(mContext, "airlineIcon" + File.separator + recordByPassager.getAirlineCode() + ".png");
		BitmapDrawable bmpDraw = new BitmapDrawable(bmp);
		viewHolder.voyage_iv.setImageBitmap(bmp);
		// The airline name and flight number are joined with no separator between them.
		viewHolder.voyage_flightNo_tv.setText(recordByPassager.getAirlineName()+recordByPassager.getFlightNo());
		viewHolder.voyage_date_tv.setText(recordByPassager.getPlanDepartureDate());
		// Date.getDay gives 0 for Sunday through 6 for Saturday, and that index is handed to
		// getWeek1. The departure date string must be in a form that StringToDate parses.
		int day = CalendarActivity.StringToDate(recordByPassager.getPlanDepartureDate()).getDay();
		viewHolder.voyage_week_tv.setText(CalendarActivity.getWeek1(day));
		viewHolder.voyage_time_tv.setText(recordByPassager.getPlanDepartureTime());
		viewHolder.record_department_tv.setText(recordByPassager.getOriginCityName());
		viewHolder.record_end_tv.setText(recordByPassager.getDestinationCityName());
		viewHolder.cancel_passagername_tv.setText(recordByPassager.getPassengerName());
		viewHolder.cancel_cangwei_tv.setText(recordByPassager.getCabin());
		viewHolder.cancel_cang_tv.setText(recordByPassager.getClazz());
		viewHolder.cancel_seatNo_tv.setText(recordByPassager.getSeatNo());
		// Status 2 clears the background and listener and greys the label, so a recycled row
		// cannot fire an earlier row's cancel. Otherwise text, colour, background and listener are
		// all set again, since the view may come from a cancelled row.
		if(recordByPassager.getDutyStatus()==2){
			viewHolder.cancel_btn_tv.setBackground(null);
			viewHolder.cancel_btn_tv.setOnClickListener(null);
			viewHolder.cancel_btn_tv.setText("已取消");
			viewHolder.cancel_btn_tv.setTextColor(Color.parseColor("#888888"));
		}else{
			viewHolder.cancel_btn_tv.setText("取消值机");
			viewHolder.cancel_btn_tv.setTextColor(Color.parseColor("#000000"));
			viewHolder.cancel_btn_tv.setBackgroundResource(R.drawable.online_checkin_cancel_bt_selector);
			viewHolder.cancel_btn_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup gets the record of this bind, captured as final, and is shown at
					// the centre with zero offsets; a context that is not
					// MyCenterOnlineCheckInRecordActivity throws ClassCastException on tap.
					new OnLineChechinCancelPopuwindow(((MyCenterOnlineCheckInRecordActivity)(mContext)),recordByPassager).showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			});
		}
		
		return view;
	}
	/**
	 * Holds every row view once, so binding only sets text, images and listeners.
	 */
	static final class ViewHolder{
		TextView voyage_flightNo_tv,voyage_date_tv,voyage_week_tv,voyage_time_tv,record_department_tv,record_end_tv,
		cancel_passagername_tv,cancel_cangwei_tv,cancel_cang_tv,cancel_seatNo_tv,cancel_btn_tv;
		ImageView voyage_iv;
	}

}
