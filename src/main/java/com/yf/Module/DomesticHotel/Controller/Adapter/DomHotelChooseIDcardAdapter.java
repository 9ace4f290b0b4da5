package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.shinetour.R;

import java.util.List;

/**
 * 信用卡担保：持卡人证件类型的单选列表，选中的一行高亮并打勾
 */
public class DomHotelChooseIDcardAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;
	private int selectPosition = 0;

	public DomHotelChooseIDcardAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dom_hotel_choose_idcard, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.idcard_name_tv);
		ImageView iv = (ImageView) convertView.findViewById(R.id.idcard_check_iv);
		tv.setText(list.get(position));
		if (position == selectPosition) {
			tv.setTextColor(Color.parseColor("#4499ff"));
			iv.setVisibility(View.VISIBLE);
		} else {
			tv.setTextColor(Color.parseColor("#585858"));
			iv.setVisibility(View.GONE);
		}
		return convertView;
	}
}
