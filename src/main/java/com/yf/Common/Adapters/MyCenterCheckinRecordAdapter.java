/*
 * Renders a passenger's online check-in records as list rows. Each row shows an airline icon
 * loaded from assets, the flight, its date with weekday and time, the two cities, and the
 * passenger, cabin, class and seat. Rows are recycled through a ViewHolder kept in the view tag. A
 * record whose duty status is 2 is shown as already cancelled and has no click action. Any other
 * record gets a cancel button that opens a cancellation popup over the owning activity.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.OnLineChechinCancelPopuwindow;
import com.yf.Common.OnlineCheckinRecordByPassager;
import com.yf.Common.Util.Function;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInRecordActivity;
import com.yf.shinetour.R;

import java.io.File;
import java.util.List;

@SuppressWarnings({ "unused", "deprecation" })
public class MyCenterCheckinRecordAdapter extends BaseAdapter{
	// Used to inflate rows and to load asset images. The click handler casts it to
	// MyCenterOnlineCheckInRecordActivity, so the cancel button only works when the adapter is
	// built with that activity.
	private Context mContext;
	// Read directly by getCount, getItem and getView, so it must not be null.
	private List<OnlineCheckinRecordByPassager> tpFlightCheckInList;

	public MyCenterCheckinRecordAdapter(Context context,
			List<OnlineCheckinRecordByPassager> tpFlightCheckInList) {
		this.mContext = context;
		this.tpFlightCheckInList = tpFlightCheckInList;
	}

	@Override
	public int getCount() {
		return tpFlightCheckInList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return tpFlightCheckInList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@SuppressLint("InflateParams")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, android.view.ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_checkin_record, null);
			holder.voyage_flightNo_tv=(TextView)convertView.findViewById(R.id.voyage_flightNo_tv);
			holder.voyage_date_tv=(TextView)convertView.findViewById(R.id.voyage_date_tv);
			holder.voyage_week_tv=(TextView)convertView.findViewById(R.id.voyage_week_tv);
			holder.voyage_time_tv=(TextView)convertView.findViewById(R.id.voyage_time_tv);
			holder.record_department_tv=(TextView)convertView.findViewById(R.id.record_department_tv);
			holder.record_end_tv=(TextView)convertView.findViewById(R.id.record_end_tv);
			holder.cancel_passagername_tv=(TextView)convertView.findViewById(R.id.cancel_passagername_tv);
			holder.cancel_cangwei_tv=(TextView)convertView.findViewById(R.id.cancel_cangwei_tv);
			holder.cancel_cang_tv=(TextView)convertView.findViewById(R.id.cancel_cang_tv);
			holder.cancel_seatNo_tv=(TextView)convertView.findViewById(R.id.cancel_seatNo_tv);
			holder.record_end_tv=(TextView)convertView.findViewById(R.id.record_end_tv);
			holder.cancel_btn_tv=(TextView)convertView.findViewById(R.id.cancel_btn_tv);
			holder.voyage_iv=(ImageView)convertView.findViewById(R.id.voyage_iv);
			convertView.setTag(holder);
		}else{
			holder= (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener created further down can capture this row's record.
		final OnlineCheckinRecordByPassager tpFlightCheckIn=tpFlightCheckInList.get(position);
		Function.getInstance();
		// The asset path is built from the airline code, so a code of "AB" loads
		// airlineIcon/AB.png through the Function helper.
		Bitmap bitmap = Function.getImageFromAssetsFile1(mContext,"airlineIcon"+ File.separator+ tpFlightCheckIn.getAirlineCode()+".png");// 航班图标
	     BitmapDrawable bd = new BitmapDrawable(bitmap); 
		 holder.voyage_iv.setImageBitmap(bitmap);
		holder.voyage_flightNo_tv.setText(tpFlightCheckIn.getAirlineName()+tpFlightCheckIn.getFlightNo());
		holder.voyage_date_tv.setText(tpFlightCheckIn.getPlanDepartureDate());
		// The weekday is not stored on the record. It is derived by parsing the departure date
		// string, taking its getDay() index, and passing that index to getWeek1 to get the label.
		int i=CalendarActivity.stringToDate(tpFlightCheckIn.getPlanDepartureDate()).getDay();
		holder.voyage_week_tv.setText(CalendarActivity.getWeek1(i));
		holder.voyage_time_tv.setText(tpFlightCheckIn.getPlanDepartureTime());
		holder.record_department_tv.setText(tpFlightCheckIn.getOriginCityName());
		holder.record_end_tv.setText(tpFlightCheckIn.getDestinationCityName());
		holder.cancel_passagername_tv.setText(tpFlightCheckIn.getPassengerName());
		holder.cancel_cangwei_tv.setText(tpFlightCheckIn.getCabin());
		holder.cancel_cang_tv.setText(tpFlightCheckIn.getClazz());
		holder.cancel_seatNo_tv.setText(tpFlightCheckIn.getSeatNo());
		// Status 2 is treated as cancelled. The background and click listener are cleared so a
		// recycled row that had an active cancel button does not keep it.
		if(tpFlightCheckIn.getDutyStatus()==2){
			holder.cancel_btn_tv.setBackground(null);
			holder.cancel_btn_tv.setOnClickListener(null);
			holder.cancel_btn_tv.setText("已取消");
			holder.cancel_btn_tv.setTextColor(Color.parseColor("#888888"));
		}else{
			// Every other status sets the text, color, background and a fresh listener. This
			// undoes the greyed, inert styling a recycled row may carry from a cancelled record.
			holder.cancel_btn_tv.setText("取消值机");
			holder.cancel_btn_tv.setTextColor(Color.parseColor("#000000"));
			holder.cancel_btn_tv.setBackgroundResource(R.drawable.online_checkin_cancel_bt_selector);
			holder.cancel_btn_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The click is first reported to the CrashTrail agent, then the popup is
					// shown.
					CrashTrail.getInstance().onClickEventEnter(v, MyCenterCheckinRecordAdapter.class);
					// The popup receives the owning activity and this row's record. It is shown
					// centered in the window of the clicked view.
					OnLineChechinCancelPopuwindow chechinCancelPopuwindow=new OnLineChechinCancelPopuwindow((MyCenterOnlineCheckInRecordActivity)mContext,tpFlightCheckIn);
					chechinCancelPopuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);	
				}
			});
		}
		return convertView;
	}
	// Static, so the holder keeps no reference to the adapter instance.
	static final class ViewHolder {
		TextView voyage_flightNo_tv;//航班信息
		TextView voyage_date_tv;//航行日期
		TextView voyage_week_tv;//星期
		TextView voyage_time_tv;//航行时间
		TextView record_department_tv;//起飞城市
		TextView record_end_tv;//目的地
		TextView cancel_passagername_tv;//乘客名称
		TextView cancel_cangwei_tv;//仓位
		TextView cancel_cang_tv;//舱
		TextView cancel_seatNo_tv;//座位号
		TextView cancel_btn_tv;//操作按钮
		ImageView voyage_iv;//航行图标
	}
	
}
