/*
 * Lists the passengers of a train order with a checkbox each, and keeps the checked state in a
 * SparseBooleanArray keyed by row position. The array is static, so all instances share it and
 * each new adapter resets it. Other code can read or replace it through the static getter and
 * setter. getView only copies the stored state onto the checkbox and attaches no listener to it.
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

import com.yf.Module.Trains.Model.Object.TrainOrderPassengerInfo;
import com.yf.shinetour.R;

import java.util.List;

public class TrainApplicationReturnPassengeAdapter extends BaseAdapter {
	// 填充数据的list
	private List<TrainOrderPassengerInfo> mList;
	// 上下文
	private Context context;
	// 用来控制CheckBox的选中状况  
	private static SparseBooleanArray isSelected;

	public TrainApplicationReturnPassengeAdapter(Context context,
			List<TrainOrderPassengerInfo> mList) {
		this.context = context;
		this.mList = mList;
		isSelected = new SparseBooleanArray(); // 初始化数据
		initDate();

	}

	/**
	 * Marks every position unchecked, then checks the only row when the order has exactly one
	 * passenger. With an empty list nothing is stored.
	 */
	private void initDate() {
		for (int i = 0; i < mList.size(); i++) {
			getIsSelected().put(i, false);
		}
		if(mList.size()==1){
			isSelected.put(0, true);
		}
	}

	public static SparseBooleanArray getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the array for every instance. Positions absent from the new array read as unchecked
	 * in getView, since SparseBooleanArray.get defaults to false.
	 */
	public static void setIsSelected(SparseBooleanArray isSelected) {
		TrainApplicationReturnPassengeAdapter.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView( int position,  View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_train_application_passenger, null);
			viewHolder.order_passenge_name_tv = (TextView) view
					.findViewById(R.id.order_passenge_name_tv);
			viewHolder.order_seatNo_tv = (TextView) view
					.findViewById(R.id.order_seatNo_tv);
			viewHolder.order_ticketprice_tv = (TextView) view
					.findViewById(R.id.order_ticketprice_tv);
			viewHolder.check_passenge_cb = (CheckBox) view
					.findViewById(R.id.check_passenge_cb);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.order_passenge_name_tv.setText(mList.get(position)
				.getPassengerName());
		// A null seat number is replaced by empty text.
		viewHolder.order_seatNo_tv.setText(mList.get(position).getSeatNo()==null?"":mList.get(position).getSeatNo());
		// The price is shown after a yen sign.
		viewHolder.order_ticketprice_tv.setText("\u00a5"
				+ mList.get(position).getTrainPrice());

		// Set for every row, new or recycled, so a reused view never keeps another passenger's
		// check state.
		viewHolder.check_passenge_cb.setChecked(getIsSelected().get(position));

		return view;
	}

	public static class ViewHolder {
		TextView order_passenge_name_tv, order_seatNo_tv, order_ticketprice_tv;
		public CheckBox check_passenge_cb;
	}

}
