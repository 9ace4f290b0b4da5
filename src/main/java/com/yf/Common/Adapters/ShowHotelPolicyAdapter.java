/*
 * Fills a numbered list of passenger policy items, with each item's content and its property
 * label. The label is colored by whether the property is 强制 or 建议. Rows are reused through the
 * Viewholder kept in the view tag.
 */
package com.yf.Common.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.yf.Common.WebPassengerPolicyItem;
import com.yf.shinetour.R;

import java.util.List;

public class ShowHotelPolicyAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<WebPassengerPolicyItem> policyList ;

	public ShowHotelPolicyAdapter(Context context, List<WebPassengerPolicyItem> policyList) {
		mContext = context;
		this.policyList = policyList;
	}

	@Override
	public int getCount() {
		return policyList.size();
	}

	@Override
	public Object getItem(int position) {
		return policyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Viewholder vh;
		 WebPassengerPolicyItem content = policyList.get(position);
		if (convertView == null) {
			vh = new Viewholder();
			// A fresh row starts with black label text, and later binds recolor it by property.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_showtravelpolicy, null);
			vh.id_tv = (TextView) convertView.findViewById(R.id.id_tv);
			vh.policy_tv = (TextView) convertView.findViewById(R.id.policy_tv);
			vh.policy_stype_tv = (TextView) convertView.findViewById(R.id.policy_stype_tv);
			vh.policy_stype_tv.setTextColor(Color.parseColor("#000000"));
			convertView.setTag(vh);
		} else {
			vh = (Viewholder) convertView.getTag();
		}
	
		// Numbering is one-based, so position 0 shows "1.".
		vh.id_tv.setText((position + 1) + ".");
		vh.policy_tv.setText(content.getPolicyContent());
		vh.policy_stype_tv.setText(content.getProperty());
		// The literal is the receiver of equals, so a null property falls to the last branch
		// instead of throwing.
		if ("强制".equals(content.getProperty())) {
			vh.policy_stype_tv.setTextColor(mContext.getResources().getColor(R.color.shintour_f6a53d));
		} else if ("建议".equals(content.getProperty())) {
			vh.policy_stype_tv.setTextColor(Color.parseColor("#000000"));
		} else {
			// Any other value, null included, shows a long toast each time the row is bound, for
			// example again when scrolling back to it. The label color keeps whatever the view
			// last had.
			Toast.makeText(mContext, "出现了'强制'、'建议'以外的第三种未知属性", Toast.LENGTH_LONG).show();
		}
		return convertView;
	}
	static final class Viewholder {
		TextView id_tv; // 序号
		TextView policy_tv; // 策略内容
		TextView policy_stype_tv; // 强制 or 建议
	}
}
