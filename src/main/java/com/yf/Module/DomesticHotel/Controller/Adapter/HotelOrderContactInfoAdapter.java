package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.OrderContactTp;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 订单联系人列表（姓名、手机）
 */
public class HotelOrderContactInfoAdapter extends BaseAdapter {
	private Context context;
	private List<OrderContactTp> list;

	public HotelOrderContactInfoAdapter(Context context, List<OrderContactTp> list) {
		this.context = context;
		this.list = list;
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hotelcontact_info, null);
			vh = new ViewHolder();
			vh.contact_name_tv = (TextView) convertView.findViewById(R.id.contact_name_tv);
			vh.contact_phoneno_tv = (TextView) convertView.findViewById(R.id.contact_phoneno_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		OrderContactTp contact = list.get(position);
		vh.contact_name_tv.setText(contact.getContactName());
		vh.contact_phoneno_tv.setText(contact.getMobile());
		return convertView;
	}

	class ViewHolder {
		TextView contact_name_tv, contact_phoneno_tv;
	}
}
