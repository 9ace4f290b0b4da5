/*
 * Shows a passenger's cost-center split, one row per OrderCost with its center name and borne
 * amount. Rows are recycled through a tag-attached holder. Labels are numbered from the row
 * position.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.OrderCost;
import com.yf.shinetour.R;

import java.util.List;

/*************************************************
 *功能说明：成本中心
 * 
 **************************************************
 */
public class HotelPassengerCostCenterAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must be non-null; count and binding read it directly.
	 */
	private List<OrderCost> orderCostList;

	/**
	 * 适配器参数
	 * 
	 * @param context
	 * @param orderCostList
	 */
	public HotelPassengerCostCenterAdapter(Context context, List<OrderCost> orderCostList) {
		this.context = context;
		this.orderCostList = orderCostList;
	}

	@Override
	public int getCount() {
		return this.orderCostList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.orderCostList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holderview = null;
		if (convertView == null) {
			holderview = new ViewHolder();
			// Inflated with a null parent, so layout params come from the layout's own root
			// defaults.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hotel_passinfo_costcenter, null);

			holderview.tv_01 = (TextView) convertView.findViewById(R.id.tv_01);
			holderview.tv_02 = (TextView) convertView.findViewById(R.id.tv_02);
			holderview.cost_name_tv = (TextView) convertView.findViewById(R.id.cost_name_tv);
			holderview.cost_amout_tv = (TextView) convertView.findViewById(R.id.cost_amout_tv);
			convertView.setTag(holderview);
		} else {
			holderview = (ViewHolder) convertView.getTag();
		}

		// Labels are 1-based. Position 0 gives "成本中心1" and "承担金额1", and position 2 gives "成本中心3".
		holderview.tv_01.setText("成本中心" + (position + 1));
		holderview.tv_02.setText("承担金额" + (position + 1));
		// Amount is prefixed with ¥ as is, so 120.5 shows as "¥120.5".
		holderview.cost_amout_tv.setText("¥" + this.orderCostList.get(position).getAmount());
		holderview.cost_name_tv.setText(this.orderCostList.get(position).getCostCenterName());

		return convertView;
	}

	/**
	 * Holds the four text views found once per inflated row.
	 */
	static final class ViewHolder {
		TextView tv_01;
		TextView tv_02;
		TextView cost_name_tv;
		TextView cost_amout_tv;
	}

}
