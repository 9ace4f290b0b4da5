/*
 * Fills each row of a per-night price list with the night's date, nightly selling price, the bed
 * text and the room count, one HotelDatePrice per row. getView reuses recycled row views through
 * the ViewHolder tag. It reads the static isSelectMo flag of DomesticHotelRoomInfoActivity on
 * every bind, so the date suffix follows that flag at the moment each row is drawn.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.Util.DateUtil;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelRoomInfoActivity;
import com.yf.Module.DomesticHotel.Model.Object.HotelDatePrice;
import com.yf.shinetour.R;

import java.util.Date;
import java.util.List;

public class DomesticHotelAllTotalPricepopwindowAdapter extends BaseAdapter {
	private List<HotelDatePrice> hotelDatePriceList;
	private String bed;
	private int roomAmont;
	private Context context;

	public DomesticHotelAllTotalPricepopwindowAdapter(Context context, List<HotelDatePrice> hotelDatePriceList,String bed,int roomAmont) {
		this.hotelDatePriceList = hotelDatePriceList;
		this.context = context;
		this.bed = bed;
		this.roomAmont=roomAmont;
	}

	@Override
	public int getCount() {
		return hotelDatePriceList.size();
	}

	@Override
	public Object getItem(int position) {
		return hotelDatePriceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_price_day_pop, null);
			viewHolder.date_tv = convertView.findViewById(R.id.date_tv);
			viewHolder.zao_tv = convertView.findViewById(R.id.zao_tv);
			viewHolder.price_tv = convertView.findViewById(R.id.price_tv);
			viewHolder.count_tv = convertView.findViewById(R.id.count_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HotelDatePrice hotelDatePrice = hotelDatePriceList.get(position);
		// getPricingDate is split on dashes and read as year-month-day, so the month is taken from
		// index 1 and the day from index 2.
		String date []= hotelDatePrice.getPricingDate().split("-");
		if (DomesticHotelRoomInfoActivity.isSelectMo){
			// When the flag is set, today's date formatted by DateUtil.sdf10 is appended as an
			// early-morning check-in note.
			viewHolder.date_tv.setText(date[1]+"月"+date[2]+"日"+"("+DateUtil.sdf10.format(new Date())+"日凌晨入住)");
		}else {
			viewHolder.date_tv.setText(date[1]+"月"+date[2]+"日");
		}
		// A trailing ".0" is trimmed from the price text, so 358.0 shows as 358 while 358.5 stays
		// as it is; text shorter than two characters falls back to 0.
		String total1 = String.valueOf(hotelDatePrice.getSellingPrice());
		if (total1.length()>=2) {
			if (total1.substring(total1.length() - 2, total1.length()).equals(".0")) {
				total1 = total1.substring(0, total1.length() - 2);
			}
		}else {
			total1="0";
		}
		viewHolder.price_tv.setText("¥"+total1);
		viewHolder.zao_tv.setText(bed);
		// Every row shows the same room count, e.g. 2 gives X2间.
		viewHolder.count_tv.setText("X"+roomAmont+"间");
		return convertView;
	}

	public static class ViewHolder {
		TextView date_tv;
		TextView zao_tv;
		TextView price_tv;
		TextView count_tv;
	}
}
