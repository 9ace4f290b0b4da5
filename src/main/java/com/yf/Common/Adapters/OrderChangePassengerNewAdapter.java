/*
 * Shows the passengers of an order, one item_order_change_passenger_new row each, with ticket
 * number, name, certificate type and number, and department. Rows are recycled through a
 * ViewHolder kept in the view tag. The isYichuli flag given to the constructor shows or hides the
 * ticket-number block for every row alike.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yf.Common.OrderPassenger;
import com.yf.shinetour.R;

import java.util.List;

public  class OrderChangePassengerNewAdapter extends BaseAdapter {
	private Context context;
	private List<OrderPassenger> list;
	/**
	 * Fixed for the adapter's lifetime and applied to all rows.
	 */
	private boolean  isYichuli;
	public OrderChangePassengerNewAdapter(Context mContext, String userName,
			List<OrderPassenger> mList,boolean isYichuli) {
		super();
		this.context = mContext;
		this.list = mList;
		this.isYichuli=isYichuli;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		 // getItem returns the list element at this position, and the result is cast back to
		 // OrderPassenger here.
		 OrderPassenger olbi = (OrderPassenger) getItem(position);
		ViewHolder viewholder;
		// Inflation and view lookups happen only for a new row; a recycled row reuses its tagged
		// holder.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate( R.layout.item_order_change_passenger_new, null);
			viewholder = new ViewHolder();
			viewholder.order_orderNo_tv = (TextView) convertView
					.findViewById(R.id.order_orderNo_tv);
			viewholder.order_passenge_name_tv = (TextView) convertView
					.findViewById(R.id.order_passenge_name_tv);
			viewholder.zhengjianTypeTv = (TextView) convertView
					.findViewById(R.id.item_passage_certificateType);
			viewholder.zhengjianNoTv = (TextView) convertView
					.findViewById(R.id.item_passage_certificateID);
			viewholder.onlineCheckTv = (TextView) convertView
					.findViewById(R.id.item_passage_online_status_tv);
			viewholder.ruleImg = (ImageView) convertView
					.findViewById(R.id.img_break_rule);
			viewholder.departmentTv = (TextView) convertView
					.findViewById(R.id.departemnt_tv);
			viewholder.ticket_num_rl=(LinearLayout)convertView.findViewById(R.id.ticket_num_rl);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.order_orderNo_tv.setText(olbi.getTicketNo());
		viewholder.order_passenge_name_tv.setText(olbi.getPassengerName());
		viewholder.zhengjianTypeTv.setText(olbi.getCertificateType());
		viewholder.zhengjianNoTv.setText(olbi.getCertificateID());
		// The department name is wrapped in parentheses, e.g. a department D shows "(D)".
		viewholder.departmentTv.setText("("+olbi.getPassengerDepName()+")");
		// Visibility is set in both branches because a recycled row may carry the other state.
		if (isYichuli) {
			viewholder.ticket_num_rl.setVisibility(View.VISIBLE);			
		} else {
			viewholder.ticket_num_rl.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the looked-up views of one inflated row.
	 */
	private class ViewHolder {
		private TextView order_orderNo_tv, order_passenge_name_tv, onlineCheckTv,
				zhengjianTypeTv, zhengjianNoTv,departmentTv;
		private LinearLayout ticket_num_rl;
		ImageView ruleImg;
	}

}
