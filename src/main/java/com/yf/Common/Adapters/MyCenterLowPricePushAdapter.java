/*
 * Lists the user's low-price push settings, one row per setting. Each row shows the origin and
 * destination cities, the start and end times, and a discount threshold label. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.yf.Common.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.LowestPriceMsgPushSetting;
import com.yf.shinetour.R;

import java.util.List;

/**
 * @ClassName: MyCenterLowPricePushAdapter
 * @Description: 低价推送适配器
 */
public class MyCenterLowPricePushAdapter extends BaseAdapter {

	/**
	 * Read directly by getCount, getItem and getView, so it must not be null.
	 */
	private List<LowestPriceMsgPushSetting> lowestPriceMsgPushSettings;

	public MyCenterLowPricePushAdapter(List<LowestPriceMsgPushSetting> lowestPriceMsgPushSettings) {
		this.lowestPriceMsgPushSettings = lowestPriceMsgPushSettings;
	}

	@Override
	public int getCount() {
		return lowestPriceMsgPushSettings.size();
	}

	@Override
	public Object getItem(int position) {
		return lowestPriceMsgPushSettings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// Fetched before the recycle branch because both the new-row path and the reused-row path
		// fill the same fields from it below.
		LowestPriceMsgPushSetting lowestPriceMsgPushs = lowestPriceMsgPushSettings.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.item_push, null);

			viewHolder.start_city_tv = (TextView) convertView.findViewById(R.id.start_city_tv);
			viewHolder.arrive_city_tv = (TextView) convertView.findViewById(R.id.arrive_city_tv);
			viewHolder.start_date_tv = (TextView) convertView.findViewById(R.id.start_date_tv);
			viewHolder.arrived_date_tv = (TextView) convertView.findViewById(R.id.arrived_date_tv);
			viewHolder.push_zekou_tv = (TextView) convertView.findViewById(R.id.push_zekou_tv);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.start_city_tv.setText(lowestPriceMsgPushs.getOriginCityName());
		viewHolder.arrive_city_tv.setText(lowestPriceMsgPushs.getDestinationCityName());
		viewHolder.start_date_tv.setText(lowestPriceMsgPushs.getStartTime());
		viewHolder.arrived_date_tv.setText(lowestPriceMsgPushs.getEndTime());
		// Integer division truncates the discount to whole tenths. For example, 85 becomes 8 and
		// the label reads "8折以下", while any value below 10 becomes 0.
		int z=lowestPriceMsgPushs.getDiscount()/10;
		viewHolder.push_zekou_tv.setText(String.valueOf(z)+"折以下");
		return convertView;
	}

	class ViewHolder {
		TextView start_city_tv;
		TextView arrive_city_tv;
		TextView start_date_tv;
		TextView arrived_date_tv;
		TextView push_zekou_tv;

	}
}
