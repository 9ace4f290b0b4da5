/*
 * Lists cost-centre allocations one row each, with the cost-centre name and amount. The passenger
 * name appears only where it differs from the row above, so rows for one passenger read as a
 * group. Grouping is purely positional, so the list is expected to keep each passenger's entries
 * together.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.OrderCost;
import com.yf.shinetour.R;

import java.util.List;

public class CheckOrderCostListAdapter extends BaseAdapter {
	
	private Context context;
	private List<OrderCost> list;
	
	public CheckOrderCostListAdapter(Context context,List<OrderCost> list){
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Read before view setup so the grouping check below can compare it with its neighbour.
		OrderCost mcontext = list.get(position);
		ViewHolder viewholder;
		if(convertView ==null){
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_checkordercost_list, null);
			viewholder.order_pass_name_tv = (TextView)convertView.findViewById(R.id.order_pass_name_tv);
			viewholder.costname_edit = (TextView)convertView.findViewById(R.id.costname_edit);
			viewholder.amount = (TextView)convertView.findViewById(R.id.amount);
			convertView.setTag(viewholder);
		}else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// the passenger name is shown only on the first row of each passenger
		if(position==0){
			viewholder.order_pass_name_tv.setVisibility(View.VISIBLE);
			viewholder.order_pass_name_tv.setText(mcontext.getPassengerName());
		}else {
			// Compares with the row above only: names A, A, B show on rows 0 and 2, while A, B, A
			// show on all three rows. A null passenger name here would throw.
			if(mcontext.getPassengerName().equals(list.get(position-1).getPassengerName())){
				viewholder.order_pass_name_tv.setVisibility(View.GONE);
			}else {
				viewholder.order_pass_name_tv.setVisibility(View.VISIBLE);
				viewholder.order_pass_name_tv.setText(mcontext.getPassengerName());
			}
		}
		// The cost-centre name must be non-null, since toString is called on it.
		viewholder.costname_edit.setText(mcontext.getCostCenterName().toString());
		// The amount is shown as String.valueOf gives it, with no currency sign or formatting.
		viewholder.amount.setText(String.valueOf(mcontext.getAmount()));
		return convertView;
	}
	
	public static class ViewHolder{
		TextView order_pass_name_tv,costname_edit;
		TextView amount;
	}
}
