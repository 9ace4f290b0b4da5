/*
 * Lists one passenger's certificates with a checkbox each, pre-checking each row whose type equals
 * the certificateType given at construction. A checkbox tap is handed to the hosting
 * ZJSelelctActivity's item method with the row position, so the activity decides what the
 * selection does.
 */
package com.yf.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yf.Common.PsngrCertificates;
import com.yf.shinetour.R;
import com.yf.shinetour.ZJSelelctActivity;

import java.util.List;

public class ZJSelectAdater extends BaseAdapter  {

	private List<PsngrCertificates> Value;
	private Context context;
	private String certificateType; 
	
	
	
	/**
	 * context must be a ZJSelelctActivity, because the click listener casts it to that type.
	 */
	public ZJSelectAdater(List<PsngrCertificates> Value, Context context,
			String certificateType) {
		super();
		this.Value = Value;
		this.context = context;
		this.certificateType = certificateType;
	}

	@Override
	public int getCount() {
		return Value.size();
	}

	@Override
	public Object getItem(int position) {
		return Value.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_zj_select, null);
			viewHolder.zj_cb = (CheckBox) convertView.findViewById(R.id.zj_cb);
			viewHolder.zj_type_tv = (TextView) convertView
					.findViewById(R.id.zj_type_tv);
			viewHolder.zj_number_tv = (TextView) convertView
					.findViewById(R.id.zj_number_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.zj_type_tv.setText(Value.get(position).getCertType());
		viewHolder.zj_number_tv.setText(Value.get(position).getCertNumber());
		// Matching is by type only, so several certificates of the same type are all shown
		// checked.
		if (Value.get(position).getCertType().equals(certificateType)) {
			viewHolder.zj_cb.setChecked(true);
		} else {
			viewHolder.zj_cb.setChecked(false);
		}
		// The tap changes no state here; it only passes the row position to the activity.
		viewHolder.zj_cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ZJSelelctActivity) context).item(position);
			}
		});

		return convertView;
	}

	class ViewHolder {
		CheckBox zj_cb;
		TextView zj_type_tv;
		TextView zj_number_tv;
	}

}
