/*
 * Shows an order's passengers as rows with a checkbox, marking passengers already changed or
 * returned, and works out per-passenger fare and fee totals. Each constructor installs a fresh
 * static SparseBooleanArray, so selection state is shared across instances and also reachable
 * through the static getter and setter. getView reads the checkbox state from that array. The
 * first constructor supplies the OrderPrice list used by getTicketZe and getSFZe; the second
 * stores OrderChangePrice entries instead, leaving priceList empty.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.OrderChangePrice;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderPrice;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class ApplicationNewChangePassengeAdapter extends BaseAdapter {
	public List<OrderPassenger> ticketpassenger = new ArrayList<>();
	private List<OrderPrice> priceList = new ArrayList<>();
	private List<OrderChangePrice> orderChangePriceList = new ArrayList<>();
	private Context context;
	/**
	 * Static and replaced by every constructor, so the adapter built last determines the state all
	 * callers see.
	 */
	private static SparseBooleanArray isSelected;


	public ApplicationNewChangePassengeAdapter(Context context, List<OrderPassenger> ticketpassenger, List<OrderPrice> priceLists ){
		this.context = context;
		this.ticketpassenger = ticketpassenger;
		this.priceList = priceLists;
		isSelected = new SparseBooleanArray();
	}

	public ApplicationNewChangePassengeAdapter(Context context, List<OrderPassenger> ticketpassenger,
			List<OrderChangePrice> priceLists, boolean spe ){
		this.context = context;
		this.ticketpassenger = ticketpassenger;
		this.orderChangePriceList = priceLists;
		isSelected = new SparseBooleanArray();
	}

	/**
	 * Clears every position to unchecked, then preselects the only passenger when the list has
	 * exactly one entry.
	 */
	private void initDate(){
		for(int i = 0; i < ticketpassenger.size();i++){
			getIsSelected().put(i,false);
		}
		if(ticketpassenger.size() == 1){
			isSelected.put(0, true);
		}

	}

	public static SparseBooleanArray getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(SparseBooleanArray isSelected) {
		ApplicationNewChangePassengeAdapter.isSelected = isSelected;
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
	public long getItemId(int id) {
		return id;
	}

	public static class ViewHolder{
		TextView order_passenge_name_tv;
		TextView order_orderNo_tv;
		public CheckBox check_passenge_cb;
		ImageView cannotImg;
		ImageView statusImg;//状态图标，已改签、已退票
		TextView zhengjianTypeTv;
		TextView zhengjianNoTv;
	}


	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so the icons and checkbox visibility are reset on every call before
		// the status checks apply.
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_new_application_order_passenger, null);
			viewHolder.order_passenge_name_tv = (TextView) convertView.findViewById(R.id.order_passenge_name_tv);
			viewHolder.order_orderNo_tv = (TextView) convertView.findViewById(R.id.order_orderNo_tv);
			viewHolder.check_passenge_cb = (CheckBox) convertView.findViewById(R.id.check_passenge_cb);
			viewHolder.statusImg = (ImageView) convertView.findViewById(R.id.status_img);
			viewHolder.cannotImg = (ImageView) convertView.findViewById(R.id.cannot_img);
			viewHolder.zhengjianNoTv= (TextView) convertView.findViewById(R.id.item_passage_certificateID);
			viewHolder.zhengjianTypeTv= (TextView) convertView.findViewById(R.id.item_passage_certificateType);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.order_passenge_name_tv.setText(ticketpassenger.get(position).getPassengerName());
		viewHolder.order_orderNo_tv.setText(ticketpassenger.get(position).getTicketNo());
		// A position never put in the array reads as false, so its box shows unchecked.
		viewHolder.check_passenge_cb.setChecked(getIsSelected().get(position));
		
		viewHolder.cannotImg.setVisibility(View.GONE);
		viewHolder.statusImg.setVisibility(View.GONE);
		viewHolder.check_passenge_cb.setVisibility(View.VISIBLE);
		// Status 1 shows the changed icon and status 2 the returned icon; both hide the checkbox
		// so that passenger cannot be ticked.
		if(ticketpassenger.get(position).getIsReturnOrChange() == 1){
			viewHolder.cannotImg.setVisibility(View.VISIBLE);
			viewHolder.statusImg.setVisibility(View.VISIBLE);
			viewHolder.statusImg.setImageDrawable(context.getResources().getDrawable(R.drawable.have_changed_icon));
			viewHolder.check_passenge_cb.setVisibility(View.GONE);
		}
		if(ticketpassenger.get(position).getIsReturnOrChange() == 2){
			viewHolder.cannotImg.setVisibility(View.VISIBLE);
			viewHolder.statusImg.setVisibility(View.VISIBLE);
			viewHolder.statusImg.setImageDrawable(context.getResources().getDrawable(R.drawable.have_returned_icon));
			viewHolder.check_passenge_cb.setVisibility(View.GONE);
		}

		return convertView;
	}

	/*获取该旅客的机票总费用*/
	public int getTicketZe(int position){
		// Uses the first price entry whose passenger type matches this passenger and truncates its
		// trip price, e.g. "128.9" gives 128. Returns 0 when nothing matches, which is always the
		// case with the second constructor.
		int ze = 0;

		for(int j = 0; j < priceList.size();j++){
			if(ticketpassenger.get(position).getPassengerType().equals(priceList.get(j).getPassengerType())){
				ze = (int) Float.parseFloat(priceList.get(j).getPriceTrip());
				break;
			}
		}
		return ze;
	}

	/*获取该旅客的税费总费用*/
	public int getSFZe(int position){
		// Adds the airport fee and oil fee of the first matching price entry as floats, then
		// truncates, e.g. 50 + 20.5 gives 70; 0 when no type matches.
		int ze = 0;
		for(int j = 0; j < priceList.size();j++){
			if(ticketpassenger.get(position).getPassengerType().equals(priceList.get(j).getPassengerType())){
				float a = Float.parseFloat(priceList.get(j).getAirPortFee());
				float b = Float.parseFloat(priceList.get(j).getOilFee());
				ze = (int) (a + b);
				break;
			}
		}
		return ze;
	}
}
