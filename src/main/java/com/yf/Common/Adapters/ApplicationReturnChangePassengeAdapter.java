/*
 * Backs a list of checkable passenger rows for a return or change request. Each row shows a
 * passenger's name, ticket number, a ticket amount and an airport-plus-fuel amount. Both amounts
 * are found by matching the passenger type against a price list. Checkbox state lives in a static
 * SparseBooleanArray keyed by row position, which every constructor replaces and fills through
 * initDate. getView reads that shared array, which is also exposed through the static getter and
 * setter. In change mode the ticket amount is always 0.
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
import android.widget.TextView;

import com.yf.Common.OrderChangePrice;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderPrice;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类用于退改签申请时  选择乘客界面
 */
public class ApplicationReturnChangePassengeAdapter extends BaseAdapter{
	 /**
	  * Rows are indexed by their position in this list; the constructors store the caller's list
	  * reference, so later changes to that list show up here.
	  */
	 public List<OrderPassenger> ticketpassenger = new ArrayList<OrderPassenger> ();
	 public static class ViewHolder {
		 TextView order_passenge_name_tv;
		 TextView order_orderNo_tv;
		 TextView order_ticketprice_tv;
		 TextView order_sfprice_tv;
		 public CheckBox check_passenge_cb;
	     }
	  private Context context;

	/**
	 * Static, so one array is shared by all instances; building a new adapter or calling the
	 * setter swaps it, and getView reads whichever array is current.
	 */
	private static SparseBooleanArray isSelected;	//用来控制CheckBox的选中状态
	private List<OrderPrice> priceList = new ArrayList<>();
	private List<OrderChangePrice> orderChangePriceList = new ArrayList<>();
	/**
	 * Set only by the change-mode constructor; when true, getTicketZe skips the price lookup and
	 * returns 0.
	 */
	private boolean isChange = false;
    public ApplicationReturnChangePassengeAdapter(Context context, List<OrderPassenger> ticketpassenger, List<OrderPrice> priceList) {
	        this.context = context;
	        this.ticketpassenger=ticketpassenger;
			this.priceList = priceList;
			isSelected = new SparseBooleanArray();				//初始化isSelected的数据
	    	initDate();
	    }

	/**
	 * In this constructor priceList stays empty, so getSFZe finds no matching type and also
	 * returns 0.
	 */
	public ApplicationReturnChangePassengeAdapter(Context context, List<OrderPassenger> ticketpassenger, List<OrderChangePrice> priceLists, boolean isChange) {
		this.context = context;
		this.ticketpassenger=ticketpassenger;
		orderChangePriceList = priceLists;
		isSelected = new SparseBooleanArray();				//初始化isSelected的数据
		this.isChange = isChange;
		initDate();
	}
	/**
	 * Marks every row unchecked; with exactly one passenger that row starts checked.
	 */
	private void initDate(){
		for(int i=0;i<ticketpassenger.size();i++) {
				getIsSelected().put(i, false);
		}
		if (ticketpassenger.size() == 1){
			isSelected.put(0, true);
		}
	}
	public static SparseBooleanArray getIsSelected() {
		return isSelected;
	}
	public static void setIsSelected(SparseBooleanArray isSelected) {
		ApplicationReturnChangePassengeAdapter.isSelected = isSelected;
	}
	@Override
		public int getCount() {
			return ticketpassenger.size();//返回数据项数目
		}
		@Override
		public Object getItem(int position) {
			return ticketpassenger.get(position);//返回对应position的数据项
		}
		@Override
		public long getItemId(int position) {
		    return position;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		   ViewHolder holder;
		   if(convertView==null){
		  holder = new ViewHolder();
		  convertView = LayoutInflater.from(context).inflate(R.layout.item_application_order_passenge, null);
		  holder.order_passenge_name_tv = (TextView) convertView.findViewById(R.id.order_passenge_name_tv);
		  holder.order_orderNo_tv = (TextView) convertView.findViewById(R.id.order_orderNo_tv);
		  holder.order_ticketprice_tv = (TextView) convertView.findViewById(R.id.order_ticketprice_tv);
		  holder.order_sfprice_tv = (TextView) convertView.findViewById(R.id.order_sfprice_tv);
		  holder.check_passenge_cb = (CheckBox) convertView.findViewById(R.id.check_passenge_cb);
		  convertView.setTag(holder);//绑定ViewHolder对象
		    }else{
		     //取出holder
                    holder = (ViewHolder) convertView.getTag();
		   	}
		 //设置标题内容
		  holder.order_passenge_name_tv.setText(ticketpassenger.get(position).getPassengerName());
		  holder.order_orderNo_tv.setText(ticketpassenger.get(position).getTicketNo());
		  holder.order_ticketprice_tv.setText("¥"+getTicketZe(position));
		  holder.order_sfprice_tv.setText("¥"+getSFZe(position));
		  //根据isSelected来设置checkbox的选中状况
		  holder.check_passenge_cb.setChecked(getIsSelected().get(position));
		  return convertView;
		 }

		/**
		 * 机票总额
		 */
		public int getTicketZe(int position){
			int ze = 0;
			if (!isChange){
				for (int j=0;j<priceList.size();j++){
					if (ticketpassenger.get(position).getPassengerType().equals(priceList.get(j).getPassengerType())){
						// Takes the first price entry whose type matches and truncates toward
						// zero, so a trip price of "1234.8" shows as ¥1234; with no match the
						// result stays 0.
						ze = (int) Float.parseFloat(priceList.get(j).getPriceTrip());
						break;
					}
				}
			}
			return ze;
		}

	/**
	 * 机场税+燃油
	 */
	public int getSFZe(int position){
		int ze = 0;
			for (int j=0;j<priceList.size();j++){
				if (ticketpassenger.get(position).getPassengerType().equals(priceList.get(j).getPassengerType())){
					float ze1 = Float.parseFloat(priceList.get(j).getAirPortFee());
					float ze2 = Float.parseFloat(priceList.get(j).getOilFee());
					// Both fees are added before truncating: "50.5" and "60.6" give 111.1, shown
					// as ¥111.
					ze = (int) (ze1 + ze2);
					break;
				}
			}
		return ze;
	}
}
