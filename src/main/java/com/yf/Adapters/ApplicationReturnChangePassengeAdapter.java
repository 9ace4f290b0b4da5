/*
 * Lists an order's ticket passengers, each with a checkbox, a ticket price and a fee total. The
 * amounts are found by matching the passenger's type against the price list. Selection is kept in
 * a static SparseBooleanArray keyed by position, which is read and replaced through static
 * accessors. Building an adapter replaces that array, clears every position and preselects the
 * only passenger when there is one. getView only copies the stored state into the checkbox; it
 * attaches no check listener.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderPrice;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 退改签申请页面——乘机人列表
 */
public class ApplicationReturnChangePassengeAdapter extends BaseAdapter
{
	public List<OrderPassenger> ticketpassenger;
	private List<OrderPrice> priceList;
	private Context context;
	/**
	 * Static, so every instance and any caller of the static accessors share one selection map;
	 * the newest adapter's constructor decides its contents.
	 */
	private static SparseBooleanArray isSelected;

	public ApplicationReturnChangePassengeAdapter(Context context,
			 List<OrderPassenger> ticketpassenger, 
			 List<OrderPrice> priceList)
	{
	    this.ticketpassenger = new ArrayList<OrderPassenger>();
	    this.priceList = new ArrayList<OrderPrice>();
		this.context = context;
		// The caller's lists are kept by reference, so changes to them show up on the next redraw.
		this.ticketpassenger = ticketpassenger;
		this.priceList = priceList;
		ApplicationReturnChangePassengeAdapter.isSelected = new SparseBooleanArray();
		initDate();
	}

	private void initDate()
	{
		for (int i = 0; i < ticketpassenger.size(); i++)
		{
			getIsSelected().put(i, false);
		}
		
		// A single passenger is selected from the start; with two or more, none are.
		if (ticketpassenger.size() == 1)
		{
			isSelected.put(0, true);
		}
	}

	public static SparseBooleanArray getIsSelected() 
	{
		return isSelected;
	}

	public static void setIsSelected(SparseBooleanArray isSel)
	{
		isSelected = isSel;
	}

	@Override
	public int getCount()
	{
		return ticketpassenger.size();
	}

	@Override
	public Object getItem(int position)
	{
		return ticketpassenger.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_application_order_passenge, null);
			viewHolder.order_passenge_name_tv = (TextView) convertView.findViewById(R.id.order_passenge_name_tv);
			viewHolder.order_orderNo_tv = (TextView) convertView.findViewById(R.id.order_orderNo_tv);
			viewHolder.order_ticketprice_tv = (TextView) convertView.findViewById(R.id.order_ticketprice_tv);
			viewHolder.order_sfprice_tv = (TextView) convertView.findViewById(R.id.order_sfprice_tv);
			viewHolder.check_passenge_cb = (CheckBox) convertView.findViewById(R.id.check_passenge_cb);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
    	viewHolder.order_passenge_name_tv.setText(ticketpassenger.get(position).getPassengerName());
    	viewHolder.order_orderNo_tv.setText(ticketpassenger.get(position).getTicketNo());
    	// Amounts are shown as whole numbers after a "¥" sign.
    	viewHolder.order_ticketprice_tv.setText("¥" + getTicketZe(position));
    	viewHolder.order_sfprice_tv.setText("¥" + getSFZe(position));
    	// The checkbox only mirrors the stored state, so a selection change must be written
    	// through getIsSelected and followed by a redraw.
    	viewHolder.check_passenge_cb.setChecked(getIsSelected().get(position));
		return convertView;
	}
	
	/**
	 * Uses the first price entry whose passenger type equals this passenger's type and truncates
	 * its trip price toward zero ("820.9" becomes 820); with no match the result is 0.
	 */
	public int getTicketZe(int position)
	{
	    int ze = 0;
		for (int j = 0; j < priceList.size(); j++)
		{
		    if (ticketpassenger.get(position).getPassengerType().equals(priceList.get(j).getPassengerType()))
		    {
		    	ze = (int) Float.parseFloat(priceList.get(j).getPriceTrip());
		    	break;
		    }
    	}
		return ze;
	}
	
	/**
	 * Adds the airport fee and the oil fee as floats and then truncates: "50" plus "20.5" gives
	 * 70.5, shown as 70. With no matching type the result is 0.
	 */
	public int getSFZe(int position)
	{
	    int ze = 0;
		for (int j = 0; j < priceList.size(); j++)
		{
		    if (ticketpassenger.get(position).getPassengerType().equals(priceList.get(j).getPassengerType()))
		    {
		    	float parseFloat = Float.parseFloat(priceList.get(j).getAirPortFee());
				ze = (int) (parseFloat + Float.parseFloat(priceList.get(j).getOilFee()));
		    	break;
		    }
    	}
		return ze;
	}

	public static class ViewHolder
	{
		TextView order_passenge_name_tv;
		TextView order_orderNo_tv;
		TextView order_ticketprice_tv;
		TextView order_sfprice_tv;
		public CheckBox check_passenge_cb;
	}
}
