/*
 * Shows one icon row per drawable id in an array, for a personal-center menu. The row at position
 * 8 also carries an unread-message badge whose text and background depend on the count passed in.
 */
package com.yf.Common.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.shinetour.R;

public class MyCenterAdater extends BaseAdapter {

	/**
	 * The constructor always replaces this array with its argument, so the row count equals the
	 * passed array's length.
	 */
	private int[] imageview = { R.drawable.mycenter_userinfo, R.drawable.mycenter_point, R.drawable.mycenter_passage,
			R.drawable.mycenter_phone, R.drawable.mycenter_data, R.drawable.message_center, R.drawable.mycenter_set, R.drawable.service_phone };
	// 收到的新的消息数量，如果大于0则需要推送
	private int noReadMessageNum = -1;

	/**
	 * A count of zero or less hides the badge; the field's default of -1 means none.
	 */
	public MyCenterAdater(int noReadMessageNum,int[] imageview) {
		this.noReadMessageNum = noReadMessageNum;
		this.imageview = imageview;
	}

	@Override
	public int getCount() {
		return imageview.length;
	}

	@Override
	public Object getItem(int position) {
		return imageview[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_center, null);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.item_title_imageview);
			viewHolder.messageCountNumTv = (TextView) convertView.findViewById(R.id.message_center_count_num_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each bind resets the badge to hidden with the small background, so a recycled row cannot
		// keep another row's badge.
		viewHolder.messageCountNumTv.setBackgroundResource(R.drawable.message_count_one);
		viewHolder.messageCountNumTv.setVisibility(View.GONE);
		//position 为 8 的一项显示未读消息数
		if (position == 8) {
			// Position 8 exists only if the array has at least nine entries. For example, 5 shows
			// "5" on the small background, 42 shows "42" on the wider one, and 150 shows "99+" on
			// the wider one.
			if (noReadMessageNum > 0) {
				viewHolder.messageCountNumTv.setVisibility(View.VISIBLE);
				viewHolder.messageCountNumTv.setText("" + noReadMessageNum);
			}
			if (noReadMessageNum > 9)
				viewHolder.messageCountNumTv.setBackgroundResource(R.drawable.message_count_more);
			if (noReadMessageNum > 99)
				viewHolder.messageCountNumTv.setText("99+");
		}
		viewHolder.iv.setImageResource(imageview[position]);
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView messageCountNumTv;
	}

}
