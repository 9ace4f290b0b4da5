/*
 * Lists flight segments of an order, one row each, showing airline and flight number, departure
 * date, weekday, time, cities and the airline icon. Each row also has a check-in button. A tap on
 * that button goes back to the hosting SelectVoyageActivity with the row's position, so the
 * context given to the constructor must be that activity. Rows reuse views through a ViewHolder
 * tag.
 */
package com.yf.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Airplanes.SelectVoyageActivity;
import com.yf.Common.OrderSegment;
import com.yf.CustomView.CalendarActivity;
import com.yf.Util.Function;
import com.yf.shinetour.R;

import java.io.File;
import java.util.List;

public class SelectVoyageAdapter extends BaseAdapter {

    private Context context;
    private List<OrderSegment> orderSegmentList;

    /**
     * context is cast to SelectVoyageActivity in the check-in click handler and is also used to
     * load asset icons and drawables.
     */
    public SelectVoyageAdapter(Context context, List<OrderSegment> orderSegmentList) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_voyage, null);
            holder.voyage_flightNo_tv = (TextView) convertView.findViewById(R.id.voyage_flightNo_tv); //航班号
            holder.voyage_date_tv = (TextView) convertView.findViewById(R.id.voyage_date_tv);  //出发日期
            holder.voyage_week_tv = (TextView) convertView.findViewById(R.id.voyage_week_tv);  //出发星期
            holder.voyage_time_tv = (TextView) convertView.findViewById(R.id.voyage_time_tv);
            holder.voyage_chufa_tv = (TextView) convertView.findViewById(R.id.voyage_chufa_tv);  //出发城市
            holder.voyage_daoda_tv = (TextView) convertView.findViewById(R.id.voyage_daoda_tv);  //到达城市
            holder.voyage_iv = (ImageView) convertView.findViewById(R.id.voyage_iv); //航空公司图标
            holder.voyage_checkin_btn = (TextView) convertView.findViewById(R.id.voyage_checkin_btn); //值机
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderSegment orderSegment = orderSegmentList.get(position);
        holder.voyage_flightNo_tv.setText(orderSegment.getAirlineName() + orderSegment.getFlightNumber());
        holder.voyage_date_tv.setText(orderSegment.getDepartureDate());
        // The weekday comes from parsing the departure date with CalendarActivity.StringToDate.
        // Date.getDay gives 0 for Sunday through 6 for Saturday, and CalendarActivity.getWeek1
        // turns that into the label shown.
        String str = orderSegment.getDepartureDate();
        int day = CalendarActivity.StringToDate(str).getDay();
        String week = CalendarActivity.getWeek1(day);
        holder.voyage_week_tv.setText(week);
        holder.voyage_time_tv.setText(orderSegment.getDepartureTime());
        holder.voyage_chufa_tv.setText(orderSegment.getOriginCityName());
        holder.voyage_daoda_tv.setText(orderSegment.getDestinationCityName());
        Function.getInstance();
        // The icon is read from the assets folder by airline code. Code "CA" gives the path
        // "airlineIcon/CA.png" on a platform where File.separator is "/".
        Bitmap bmp = Function.getImageFromAssetsFile1(context, "airlineIcon"+ File.separator + orderSegment.getAirlineCode() + ".png");
        new BitmapDrawable(bmp);
        holder.voyage_iv.setImageBitmap(bmp);

        // The button shows white text on the selector background and handles taps only while the
        // segment can be checked in.
        if(orderSegment.isCanCheckIn()){
            holder.voyage_checkin_btn.setText("立即值机");
            holder.voyage_checkin_btn.setTextColor(Color.parseColor("#ffffff"));
            holder.voyage_checkin_btn.setBackground(context.getResources().getDrawable(R.drawable.gj_order_hedui_selector));//设置背景

            holder.voyage_checkin_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SelectVoyageActivity) context).setOnLineCheckin(position);
                }
            });
        }else{
            // Background and listener are cleared here because a recycled view may still carry a
            // listener from an earlier row where check-in was open.
            holder.voyage_checkin_btn.setText("未开始值机");
            holder.voyage_checkin_btn.setTextColor(Color.parseColor("#a4a4a4"));
            holder.voyage_checkin_btn.setBackground(null);
            holder.voyage_checkin_btn.setOnClickListener(null);
        }
        return convertView;
    }

    class ViewHolder {
        TextView voyage_flightNo_tv; //航班号
        TextView voyage_date_tv;  //出发日期
        TextView voyage_week_tv;  //出发星期
        TextView voyage_time_tv;
        TextView voyage_chufa_tv;  //出发城市
        TextView voyage_daoda_tv;  //到达城市
        ImageView voyage_iv; //航空公司图标
        TextView voyage_checkin_btn; //值机
    }
}
