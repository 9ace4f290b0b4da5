/*
 * Shows passenger travel policy items as a numbered list of content lines. Each line carries a
 * property label colored by its value: 强制 uses the theme color and 建议 black. Rows are recycled
 * through a Viewholder stored in the view tag.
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

public class ShowTravelPolicyAdapter extends BaseAdapter {

	private Context mcontext = null;
	private List<WebPassengerPolicyItem> list ;

	public ShowTravelPolicyAdapter(Context context, List<WebPassengerPolicyItem> list) {
		mcontext = context;
		this.list = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Viewholder vh;
		 WebPassengerPolicyItem content = list.get(position);
		if (convertView == null) {
			vh = new Viewholder();
			// Inflated rows begin with black label text before any property is applied.
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_showtravelpolicy, null);
			vh.id_tv = (TextView) convertView.findViewById(R.id.id_tv);
			vh.policy_tv = (TextView) convertView.findViewById(R.id.policy_tv);
			vh.policy_stype_tv = (TextView) convertView.findViewById(R.id.policy_stype_tv);
			vh.policy_stype_tv.setTextColor(Color.parseColor("#000000"));
			convertView.setTag(vh);
		} else {
			vh = (Viewholder) convertView.getTag();
		}
	
		// The shown index is position + 1, so the first item reads "1.".
		vh.id_tv.setText((position + 1) + ".");
		vh.policy_tv.setText(content.getPolicyContent());
		vh.policy_stype_tv.setText(content.getProperty());
		// Calling equals on the literal keeps a null property from throwing; null goes to the
		// final branch.
		if ("强制".equals(content.getProperty())) {
			vh.policy_stype_tv.setTextColor(mcontext.getResources().getColor(R.color.shintour_f6a53d));
		} else if ("建议".equals(content.getProperty())) {
			vh.policy_stype_tv.setTextColor(Color.parseColor("#000000"));
		} else {
			// An unrecognised or null property raises a long toast on every bind of that row, and
			// leaves the label color as the recycled view had it.
			Toast.makeText(mcontext, "出现了'强制'、'建议'以外的第三种未知属性", Toast.LENGTH_LONG).show();
		}
		return convertView;
	}
	static final class Viewholder {
		TextView id_tv; // 序号
		TextView policy_tv; // 策略内容
		TextView policy_stype_tv; // 强制 or 建议
	}
}
