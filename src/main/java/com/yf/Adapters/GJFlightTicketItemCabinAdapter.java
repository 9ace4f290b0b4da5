/*
 * Shows the priced cabin options of one flight as list rows, one row per FlightPriceInfoList
 * entry, with the cabin and class, the ticket price, the seat count, a price-source mark and a
 * booking button. The activity, trip numbers, flight and style are fixed in the constructor and
 * are only used when booking is tapped. At that point they go to a new YSFlightTicketItemAdapter,
 * together with the row's price entry, through cabinItemOnClick.
 */
package com.yf.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Airplanes.YSFlightTicketListActivity;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.shinetour.R;

import java.util.List;

public class GJFlightTicketItemCabinAdapter extends BaseAdapter {
	private YSFlightTicketListActivity context;
	private List<FlightPriceInfoList> flightPriceInfoList;
	private int tripNum;
	private int tripType;
	private FlightInfo saveFlightInfo;
	private String style;

	public GJFlightTicketItemCabinAdapter(YSFlightTicketListActivity context,
			List<FlightPriceInfoList> flightPriceInfoList, int tripNum,
			int tripType, FlightInfo saveFlightInfo, String style) {
		this.context = context;
		this.flightPriceInfoList = flightPriceInfoList;
		this.tripNum = tripNum;
		this.tripType = tripType;
		this.style = style;
		this.saveFlightInfo = saveFlightInfo;
	}

	@Override
	public int getCount() {
		return flightPriceInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return flightPriceInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View layoutView, ViewGroup parent) {
		// A fresh holder is filled only when a row is inflated and is then stored as the view's
		// tag. On reuse, this holder is replaced by the tagged one, so the stored view references
		// are the ones updated below.
		ViewHolder viewHolder = new ViewHolder();
		if (layoutView == null) {
			layoutView = LayoutInflater.from(context).inflate(
					R.layout.item_flightquery_gird_gj, null);

			// 舱位/等级
			viewHolder.cabin_grid = (TextView) layoutView.findViewById(R.id.cabin_grid);
			// 票价
			viewHolder.ticketPrice_grid = (TextView) layoutView.findViewById(R.id.ticketPrice_grid);
			// 总价
			viewHolder.price_grid = (TextView) layoutView.findViewById(R.id.tax_price_grid);
			// 协议价/代理价标志
			viewHolder.isProtocolPrice_iv = (TextView) layoutView.findViewById(R.id.isProtocolPrice_iv);
			// 座位数
			viewHolder.seatNum_grid = (TextView) layoutView.findViewById(R.id.seatNum_grid);
			// 虚线
			viewHolder.xvline_iv = (ImageView) layoutView.findViewById(R.id.xvline_iv);
			// 预订按钮(国际)
			viewHolder.flight_ticket_list_item_booking_bt = (Button) layoutView
					.findViewById(R.id.flight_ticket_list_item_booking_bt);
			layoutView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) layoutView.getTag();
		}
		FlightPriceInfoList flightPriceInfoOne = flightPriceInfoList.get(position);
		// A null entry is swapped for an empty FlightPriceInfoList, so the getters below run on an
		// object instead of on null.
		if (flightPriceInfoOne == null) {
			flightPriceInfoOne = new FlightPriceInfoList();
		}
		//显示舱位信息
		viewHolder.cabin_grid.setText(flightPriceInfoOne.getCabin() + "/"+ flightPriceInfoOne.getCabinType());
		viewHolder.ticketPrice_grid.setText(flightPriceInfoOne.getTicketPrice().toString());
		// Only the last row hides the dashed divider. The else branch is needed because a recycled
		// view keeps whatever visibility it had for its earlier row.
		if(position == flightPriceInfoList.size()-1){
			viewHolder.xvline_iv.setVisibility(View.GONE);
		}else{
			viewHolder.xvline_iv.setVisibility(View.VISIBLE);
		}
		viewHolder.seatNum_grid.setText(flightPriceInfoOne.getSeatNum()+ "张");

		//判断是否协议价，是：显示此标志，并显示协议价文字
		if(flightPriceInfoOne.getIsProtocolPrice() != 0){
			viewHolder.isProtocolPrice_iv.setVisibility(View.VISIBLE);
			viewHolder.isProtocolPrice_iv.setText("协");
		}else{
			viewHolder.isProtocolPrice_iv.setVisibility(View.GONE);
		}
		//余票为A时隐藏余票数
		if(viewHolder.seatNum_grid.getText().equals("A张")) {
			viewHolder.seatNum_grid.setVisibility(View.GONE);
		}else{
			viewHolder.seatNum_grid.setVisibility(View.VISIBLE);
		}

		//价格来源不是0或1时显示"代"标志
		if(flightPriceInfoOne.getPriceSource() == 0||flightPriceInfoOne.getPriceSource() == 1){
			if(flightPriceInfoOne.getIsProtocolPrice() == 0) viewHolder.isProtocolPrice_iv.setVisibility(View.GONE);
		}else{
			viewHolder.isProtocolPrice_iv.setVisibility(View.VISIBLE);
			viewHolder.isProtocolPrice_iv.setText("代");
		}


		// 预订
		viewHolder.flight_ticket_list_item_booking_bt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//点击预定时的舱位点击事件
				YSFlightTicketItemAdapter yFTItem=new YSFlightTicketItemAdapter(tripType, tripNum, context);
				// The price entry is read from the list at click time, so a null entry is passed
				// on as null here, even though the display used an empty placeholder.
				yFTItem.cabinItemOnClick(saveFlightInfo , flightPriceInfoList.get(position),style);
			}
		});

		return layoutView;
	}

	static final class ViewHolder {
		TextView cabin_grid; // 舱位/等级
		TextView ticketPrice_grid; // 票价
		TextView price_grid; // 总价
		TextView isProtocolPrice_iv; // 协/代
		ImageView xvline_iv; // 虚线
		TextView seatNum_grid; // 余票
		Button flight_ticket_list_item_booking_bt; // 预定按钮(国际)
	}

}
