/*
 * Feeds order cost rows into an Android list view, binding each OrderCost to a recycled row that
 * shows passenger name, cost-center name and amount. The passenger-name header of a row appears
 * only when its entry reports isParent. updataList only replaces the list reference; it does not
 * itself tell the view that the data changed.
 */
package com.yf.Module.InternationaAirplanes.Controller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.OrderCost;
import com.yf.shinetour.R;

import java.util.List;

public class GJCheckCostListAdapter extends BaseAdapter {

	private Context context;
	private List<OrderCost> list = null;
	/**
	 * Holds the holder of the row bound most recently; getView overwrites it on every call.
	 */
	public ViewHolder viewholder=null;

	public GJCheckCostListAdapter(Context context, List<OrderCost> mlist) {
		this.context = context;
		this.list = mlist;
	}
	public void updataList(List<OrderCost> newlist){
		this.list=newlist;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		OrderCost mcontent = list.get(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.gj_item_checkcost_list, null);
			viewholder = new ViewHolder();
			viewholder.order_pass_name_tv = (TextView) view
					.findViewById(R.id.order_pass_name_tv);
			viewholder.costname_edit = (TextView) view
					.findViewById(R.id.costname_edit);
			viewholder.amount = (TextView) view.findViewById(R.id.amount);
			viewholder.passager_name_rl = (RelativeLayout) view
					.findViewById(R.id.passager_name_rl);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		// Visibility is set both ways on every bind, because a recycled view may still carry the
		// header state of an earlier position.
		if (mcontent.isParent()) {
			viewholder.passager_name_rl.setVisibility(View.VISIBLE);
		}else{
			viewholder.passager_name_rl.setVisibility(View.GONE);
		}
		viewholder.order_pass_name_tv.setText(mcontent.getPassengerName());
		viewholder.costname_edit.setText(mcontent.getCostCenterName()
				.toString());
		// Drops a trailing ".0" from the amount's string form: for example "120.0" ends in ".0"
		// and is shown as "120", while "12.5" ends in ".5" and is shown unchanged.
		String amountStr=String.valueOf(mcontent.getAmount());
		String amounts=amountStr;
		if(amountStr.length()>=2){
			String intStr=amountStr.substring(amountStr.length()-2,amountStr.length());
			if(intStr.equals(".0")){
				amounts=amountStr.substring(0,amountStr.length()-2);
			}
		}else{
			amounts="0";
		}
		viewholder.amount.setText(amounts);
		return view;
	}

	static class ViewHolder {
		RelativeLayout passager_name_rl,rl;
		TextView order_pass_name_tv, costname_edit, amount;

	}

}
