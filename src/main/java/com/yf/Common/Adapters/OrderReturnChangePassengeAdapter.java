/*
 * Binds the passengers of a return or change order to rows showing ticket number, name, original
 * fare and original tax. Each amount has the yuan sign and is cut to a whole number. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.yf.Common.Adapters;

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

public class OrderReturnChangePassengeAdapter extends BaseAdapter{
	private Context context;
	private List<OrderPassenger> list;
	public OrderReturnChangePassengeAdapter(Context context,String no,List<OrderPassenger> list) {
		super();
		this.context = context;
		this.list=list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderPassenger olbi=(OrderPassenger) getItem(position);
		ViewHolder viewholder;
		if(convertView==null){
			// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this gets the
			// same inflater as LayoutInflater.from.
			convertView=((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.item_orderreturnchange_passenge,null);
			viewholder=new ViewHolder();
			viewholder.order_orderNo_tv=(TextView) convertView.findViewById(R.id.order_orderNo_tv);
			viewholder.order_passenge_name_tv=(TextView) convertView.findViewById(R.id.order_passenge_name_tv);
			viewholder.order_ticketprice_tv=(TextView) convertView.findViewById(R.id.order_ticketprice_tv);
			viewholder.order_sfprice_tv=(TextView) convertView.findViewById(R.id.order_sfprice_tv);
			convertView.setTag(viewholder);
		}else{
			viewholder=(ViewHolder) convertView.getTag();
		}
		viewholder.order_orderNo_tv.setText(olbi.getTicketNo());
		viewholder.order_passenge_name_tv.setText(olbi.getPassengerName());
		// The int cast drops the fraction rather than rounding, so 1234.9 shows as "¥1234".
		viewholder.order_ticketprice_tv.setText("¥"+(int)olbi.getOldAmount());
		viewholder.order_sfprice_tv.setText("¥"+(int)olbi.getOldTaxAmount());
		return convertView;
	}
	
	/**
	 * A non-static inner class, so each holder also keeps a reference to its adapter.
	 */
	private class ViewHolder{
		private TextView order_orderNo_tv;
		private TextView order_passenge_name_tv;
		private TextView order_ticketprice_tv;
		private TextView order_sfprice_tv;
	}
}
