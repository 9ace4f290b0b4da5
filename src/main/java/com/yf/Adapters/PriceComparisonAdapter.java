/*
 * Fills flight price-comparison rows with a price, a comparison label and a departure time. Each
 * row's type id picks both the label text and the colour: type 0 is drawn in the accent colour,
 * any other id in black. A price of 0.0 shows blank, and a nonzero discount is added after the
 * price as a formatted rate from getZKZe.
 */
package com.yf.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.FlightsPriceComparison;
import com.yf.shinetour.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 机票价格对比
 */
public class PriceComparisonAdapter extends BaseAdapter{
	private Context mcontext;
	private List<FlightsPriceComparison> flightsPriceComparison;
	
	public PriceComparisonAdapter(Context mcontext,List<FlightsPriceComparison> flightsPriceComparison){
		this.mcontext = mcontext;
		this.flightsPriceComparison = flightsPriceComparison;
	}

	@Override
	public int getCount() {
		return flightsPriceComparison.size();
	}

	@Override
	public Object getItem(int position) {
		return flightsPriceComparison.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		// The item is read before the view is set up because both branches below need its type and
		// price.
		FlightsPriceComparison fc = flightsPriceComparison.get(position);
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_price_comparion, null);
			vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			vh.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
			vh.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder)convertView.getTag();
		}
		// Type 0 rows are highlighted; all three texts are recoloured on every bind so recycled
		// views do not keep a previous row's colour.
		if(fc.getTypeID() == 0){
		vh.price_tv.setTextColor(mcontext.getResources().getColor(R.color.shintour_f6a53d));
		vh.type_tv.setTextColor(mcontext.getResources().getColor(R.color.shintour_f6a53d));
		vh.time_tv.setTextColor(mcontext.getResources().getColor(R.color.shintour_f6a53d));
		// A zero price is shown as empty text rather than a zero amount.
		if(fc.getPrice() == 0.0 ){
			vh.price_tv.setText("");
		}else{
			if(fc.getDiscount() == 0.0){
				// The price double is joined as Java prints it, so 850 displays as "¥850.0".
				vh.price_tv.setText("¥"+fc.getPrice());
			}else{
				vh.price_tv.setText("¥"+fc.getPrice()+"  "+getZKZe(fc.getDiscount()));
			}
		}
		}else{
			vh.price_tv.setTextColor(mcontext.getResources().getColor(R.color.black));
			vh.type_tv.setTextColor(mcontext.getResources().getColor(R.color.black));
			vh.time_tv.setTextColor(mcontext.getResources().getColor(R.color.black));
			if(fc.getPrice() == 0.0 ){
				vh.price_tv.setText("");
			}else{
				if(fc.getDiscount() == 0.0){
					vh.price_tv.setText("¥"+fc.getPrice());
				}else{
					vh.price_tv.setText("¥"+fc.getPrice()+"  "+getZKZe(fc.getDiscount()));
				}
			}
		}
		vh.type_tv.setText(getType(fc.getTypeID()));
		vh.time_tv.setText(fc.getDepartureTime());
		return convertView;
	}
	
	 final static class ViewHolder{
		 TextView price_tv;
		 TextView type_tv;
		 TextView time_tv;
	 }
	 
	 /**
	  * Maps the type id to a label: 0 current booked flight price, 1 lowest within two hours
	  * either side, 2 lowest that day, 3 lowest the previous day, 4 lowest the next day; any other
	  * id gives an empty string.
	  */
	 private String getType(int id){
		 String temp = "";
		 switch (id) {
		case 0:
			temp = "当前预订航班价格";
			break;
		case 1:
			temp = "前后两小时内最低价";
			break;
		case 2:
			temp = "当天最低价";
			break;
		case 3:
			temp = "前一天最低价";
			break;
		case 4:
			temp = "后一天最低价";
			break;
		}
		 return temp;
	 }
	 
		/**
		 * 折扣转换为显示文字（主要为价格显示）
		 * 
		 * @param zkDb
		 * @return
		 */
	public String getZKZe(double zkDb) {
		// Divides the discount by ten, so a discount of 85 gives 8.5, shown as "8.5折", and 100
		// gives 10, shown as "全价".
		double d = ((zkDb * 10.0) / 100);
		String zkStr = "";
		DecimalFormat df = new DecimalFormat("#.0");
		// Zero or negative rates give empty text; rates of 10 or more show the full-price label
		// instead of a number.
		if (d <= 0) {
			zkStr = "";
		} else if (d >= 10) {
			zkStr = "全价";
		} else {
			zkStr = df.format(d) + "折";
		}
		return zkStr;
	}
	 
}
