/*
 * Lists the passengers on a ticket change or refund view, showing each one's ticket number, name,
 * old fare and old tax. Amounts are cast to int before display, so any fraction is dropped. Rows
 * are recycled through a private ViewHolder kept as the view tag. The String passed to the
 * constructor is not kept.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.OrderPassenger;
import com.yf.shinetour.R;

import java.util.List;

/*
 * 退改签查看乘机人改签信息查看
 */
public class OrderReturnChangePassengeAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Kept by reference from the caller; getCount and getItem read it directly.
	 */
	private List<OrderPassenger> list;
	
	public OrderReturnChangePassengeAdapter(Context context, String data, List<OrderPassenger> list) {
		this.context = context;
		this.list = list;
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

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The row's passenger is fetched through getItem and cast back.
		OrderPassenger olbi = (OrderPassenger)getItem(position);
		View view = null;
		ViewHolder viewholder;
		if(convertView == null) {
			// The inflater comes from the context's system service.
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_orderreturnchange_passenge, null);
			
			viewholder = new ViewHolder();
			viewholder.order_orderNo_tv = (TextView)view.findViewById(R.id.order_orderNo_tv);
			viewholder.order_passenge_name_tv = (TextView)view.findViewById(R.id.order_passenge_name_tv);
			viewholder.order_ticketprice_tv = (TextView)view.findViewById(R.id.order_ticketprice_tv);
			viewholder.order_sfprice_tv = (TextView)view.findViewById(R.id.order_sfprice_tv);
			
			view.setTag(viewholder);
		}else {
			// A recycled view is reused, and its tag holds the cached holder.
			view = convertView;
			viewholder = (ViewHolder)convertView.getTag();
		}
		// The ticket number goes into the view the layout calls order_orderNo_tv.
		viewholder.order_orderNo_tv.setText(olbi.getTicketNo());
		viewholder.order_passenge_name_tv.setText(olbi.getPassengerName());
		// The int cast truncates the amount, e.g. 1280.9 shows as "¥1280".
		viewholder.order_ticketprice_tv.setText("¥" + (int)olbi.getOldAmount());
		// The old tax is truncated the same way, e.g. 50.5 shows as "¥50".
		viewholder.order_sfprice_tv.setText("¥" + (int)olbi.getOldTaxAmount());
		
		return view;
	}
	
	private class ViewHolder {
		private TextView order_orderNo_tv;
		private TextView order_passenge_name_tv;
		private TextView order_ticketprice_tv;
		private TextView order_sfprice_tv;
	}
}
