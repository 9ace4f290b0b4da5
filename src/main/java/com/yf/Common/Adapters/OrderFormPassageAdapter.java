/*
 * Builds a read-only summary row for each passenger on a flight order: name, certificate,
 * compliance remark, fare, taxes, an optional service fee and that passenger's cost-center split.
 * Fares are found by matching the passenger's type against priceList. Cost lines are found by
 * matching the passenger code against ordercost, so one passenger can show several cost rows. The
 * price helpers parse the string fees and truncate them to whole numbers. Cost rows are added to
 * the row's TableLayout on each bind, and rows from an earlier bind are removed first so a
 * recycled view does not pile them up.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.yf.Common.OrderCost;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderPrice;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class OrderFormPassageAdapter extends BaseAdapter {

	/**乘机人信息列表**/
	private List<OrderPassenger> ticketpassenger = new ArrayList<OrderPassenger>();
	/**订单成本信息列表**/
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();
	/**订单价格信息列表**/
	private List<OrderPrice> priceList = new ArrayList<OrderPrice>();
	
	
	private Context context;

	public OrderFormPassageAdapter(Context context,List<OrderPassenger> ticketpassenger,List<OrderCost> ordercost,List<OrderPrice> priceList) {
		this.context= context;
		this.ticketpassenger = ticketpassenger;
		this.ordercost = ordercost;
		this.priceList = priceList;
	}


	@Override
	public int getCount() {
		return ticketpassenger.size();
	}

	@Override
	public Object getItem(int position) {
		return ticketpassenger.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_orderform_passage, null);
			viewHolder.item_passage_name = (TextView) convertView.findViewById(R.id.item_passage_name);
			viewHolder.item_passage_certificateType = (TextView) convertView.findViewById(R.id.item_passage_certificateType);
			viewHolder.item_passage_certificateID = (TextView) convertView.findViewById(R.id.item_passage_certificateID);
			viewHolder.item_reasonRemark = (TextView) convertView.findViewById(R.id.item_reasonRemark);
			viewHolder.item_passage_flightfy = (TextView) convertView.findViewById(R.id.item_passage_flightfy);
			viewHolder.item_passage_sf = (TextView) convertView.findViewById(R.id.item_passage_sf);
			viewHolder.item_passage_fwf = (TextView) convertView.findViewById(R.id.item_passage_fwf);
			viewHolder.item_tableLayout = (TableLayout) convertView.findViewById(R.id.item_tableLayout);
			// Records how many rows the inflated layout has before any cost rows are added; later
			// binds remove every row past this count.
			viewHolder.item_tableBaseCount = viewHolder.item_tableLayout.getChildCount();
			viewHolder.textview02 = (TextView) convertView.findViewById(R.id.textview02);
			convertView.setTag(viewHolder);
		} else {
			
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.item_passage_name.setText(ticketpassenger.get(position).getPassengerName());
		viewHolder.item_passage_certificateType.setText(ticketpassenger.get(position).getCertificateType());
		viewHolder.item_passage_certificateID.setText(ticketpassenger.get(position).getCertificateID());
		// A null remark shows the fixed text 合规.
		viewHolder.item_reasonRemark.setText(ticketpassenger.get(position).getReasonRemark()==null?"合规":ticketpassenger.get(position).getReasonRemark());
		viewHolder.item_passage_flightfy.setText("¥"+getTicketZe(position));
		viewHolder.item_passage_sf.setText("¥"+getSFZe(position));
		viewHolder.item_passage_fwf.setText("¥"+(getServicePrice(position)==0 ? "":""));
		/**
		 * 判断是否有服务费
		 */
		if( getServicePrice(position)==0){
			viewHolder.item_passage_fwf.setVisibility(View.GONE);
			viewHolder.textview02.setVisibility(View.GONE);
		}else{
			viewHolder.item_passage_fwf.setVisibility(View.VISIBLE);
			viewHolder.textview02.setVisibility(View.VISIBLE);
			viewHolder.item_passage_fwf.setText("¥"+getServicePrice(position));
		}
		// Example: a layout with 3 base rows that was bound earlier with 2 cost rows has 5
		// children, so rows 3 and 4 are removed before this passenger's rows are added.
		int addedRows = viewHolder.item_tableLayout.getChildCount() - viewHolder.item_tableBaseCount;
		if (addedRows > 0) {
			viewHolder.item_tableLayout.removeViews(viewHolder.item_tableBaseCount, addedRows);
		}
		for (int i = 0; i < ordercost.size(); i++) {
			// Each cost entry carrying this passenger's code becomes a name/amount row.
			if(ticketpassenger.get(position).getPassengerCode().equals(ordercost.get(i).getPassengerCode())) {
				TableRow tableRow = new TableRow(context);
				TextView textView_name =new TextView(context);
				TextView textView_money =new TextView(context);
				
				textView_name.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				textView_name.setText(ordercost.get(i).getCostCenterName());
				textView_name.setTextColor(Color.parseColor("#a4a4a4"));
				textView_name.setTextSize(15);
				textView_name.setSingleLine(true);		
				textView_money.setText("¥"+ordercost.get(i).getAmount());
				textView_money.setTextColor(Color.parseColor("#ee6500"));
				textView_money.setTextSize(15);
				textView_money.setSingleLine(true);
				tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				tableRow.addView(textView_name);
				tableRow.addView(textView_money);
				viewHolder.item_tableLayout.setStretchAllColumns(true);	
				viewHolder.item_tableLayout.addView(tableRow);
			}
		}	
		return convertView;
	}
	
	 final static class ViewHolder {
		TextView item_passage_name;
		TextView item_passage_certificateType;
		TextView item_passage_certificateID;
		TextView item_passage_flightfy;
		TextView item_passage_sf;
		TextView item_passage_fwf;
		TextView textview02;
		TextView item_reasonRemark;
		TableLayout item_tableLayout;
		int item_tableBaseCount;
	}
	 
	 /**
	  * Uses the first price entry whose passenger type matches and truncates its trip price, so
	  * "680.9" shows as 680; with no match the result is 0.
	  */
	 public int getTicketZe(int positon){
		 int ze = 0;
			 for (int j = 0; j < priceList.size(); j++) {
					if(ticketpassenger.get(positon).getPassengerType().equals(priceList.get(j).getPassengerType())){
						
						ze = (int) (Float.parseFloat(priceList.get(j).getPriceTrip()));
						
						break;	
					}
			  }
			
		return ze;
	 }
	 
	 /**
	  * Adds the airport fee and the oil fee as floats before truncating, so 50.5 and 0.6 give 51,
	  * not 50.
	  */
	 public int getSFZe(int position) {
		int ze = 0;
		for (int j = 0; j < priceList.size(); j++) {
				if (ticketpassenger.get(position).getPassengerType().equals(priceList.get(j).getPassengerType())) {
					float ze1 = Float.parseFloat(priceList.get(j).getAirPortFee());
					float ze2 = Float.parseFloat(priceList.get(j).getOilFee());
					ze = (int) (ze1 + ze2);
					break;
				}
		}
		return ze;
	}
	 
	 /**
	  * Same first-match lookup for the service fee; a missing match gives 0.
	  */
	 public int getServicePrice(int positon){
		 int ze = 0;
		 for (int j = 0; j < priceList.size(); j++) {
				if(ticketpassenger.get(positon).getPassengerType().equals(priceList.get(j).getPassengerType())){
					ze =(int) Float.parseFloat(priceList.get(j).getPriceService());
					break;
				}
		  } 
		return ze;
	 }
}
