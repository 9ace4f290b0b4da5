/*
 * Lists the cost centers that share one hotel passenger's charge, one row per OrderCost. Each row
 * shows a numbered label pair, the center's name and its amount prefixed with "¥". Rows are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.yf.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.OrderCost;
import com.yf.shinetour.R;

import java.util.List;

public class HotelPassengerCostCenterAdapter extends BaseAdapter {
	// 上下文对象
	private Context context;
	private List<OrderCost> orderCostList;

	public HotelPassengerCostCenterAdapter(Context context, List<OrderCost> orderCostList) {
		this.context = context;
		this.orderCostList = orderCostList;
	}

	@Override
	public int getCount() {
		return orderCostList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderCostList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when the list view has none to recycle; otherwise the holder
		// stored in the tag gives the existing text views.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hotel_passinfo_costcenter, null);
			viewHolder.tv_01 = (TextView) convertView.findViewById(R.id.tv_01);
			viewHolder.tv_02 = (TextView) convertView.findViewById(R.id.tv_02);
			viewHolder.cost_name_tv = (TextView) convertView.findViewById(R.id.cost_name_tv);									//成本中心名称
			viewHolder.cost_amout_tv = (TextView) convertView.findViewById(R.id.cost_amout_tv);									//承担金额
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Labels count from 1, so position 0 reads "成本中心1" and "承担金额1".
		viewHolder.tv_01.setText("成本中心"+(position+1));
		viewHolder.tv_02.setText("承担金额"+(position+1));
		// The amount is joined to "¥" as its string form; a float 150.0 shows as "¥150.0".
		viewHolder.cost_amout_tv.setText("¥"+orderCostList.get(position).getAmount());					//承担金额
		viewHolder.cost_name_tv.setText(orderCostList.get(position).getCostCenterName());					//成本中心名称
		return convertView;
	}

	static final class ViewHolder {
		TextView tv_01,tv_02;
		TextView cost_name_tv;
		TextView cost_amout_tv;
	}
}
