/*
 * Shows a fixed menu of eight entries, taking each entry's title and icon from two parallel arrays
 * at the same index. The entry at index 5, the message centre, carries an unread-count badge whose
 * number is given to the constructor.
 */
package com.yf.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.shinetour.R;

public class MyCenterAdater extends BaseAdapter {
	/**
	 * Both arrays must keep the same length and order: getCount uses item.length, so a shorter
	 * imageview array would throw when the last rows are bound.
	 */
	private	String[] item = {"个人信息","积分管理","常用旅客信息","常用联系人","订票数据","消息中心","系统设置","客服热线 4001234567"};
	private int[] imageview = {R.drawable.mycenter_userinfo,R.drawable.mycenter_point,R.drawable.mycenter_passage,R.drawable.mycenter_phone,R.drawable.mycenter_data,R.drawable.message_center,R.drawable.mycenter_set,R.drawable.service_phone};
	/**
	 * The constructor always overwrites the -1 default; any value of 0 or below leaves the badge
	 * hidden.
	 */
	private int noReadMessageNum = -1;
	
	public MyCenterAdater(int noReadMessageNum){
		this.noReadMessageNum = noReadMessageNum;
	}

	@Override
	public int getCount() { 
		return item.length;
	}

	@Override
	public Object getItem(int position) {
		return item[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_center, null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.item_title_tv);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.item_title_imageview);
			viewHolder.messageCountNumTv = (TextView) convertView.findViewById(R.id.message_center_count_num_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every row is first reset to a hidden badge on the single-digit background, so a recycled
		// view never carries a stale badge to another entry.
		viewHolder.messageCountNumTv.setBackgroundResource(R.drawable.message_count_one);
		viewHolder.messageCountNumTv.setVisibility(View.GONE);
		// Only index 5 gets the badge. Tracing counts: 7 shows "7" on the small background, 42
		// shows "42" on the wider one, and 150 shows "99+" on the wider one.
		if(position == 5){
			if(noReadMessageNum > 0){
				viewHolder.messageCountNumTv.setVisibility(View.VISIBLE);
				viewHolder.messageCountNumTv.setText(noReadMessageNum + "");
			}
			if(noReadMessageNum > 9){
				viewHolder.messageCountNumTv.setBackgroundResource(R.drawable.message_count_more);
			}
			if(noReadMessageNum > 99){
				viewHolder.messageCountNumTv.setText("99+");
			}
		}
		viewHolder.tvTitle.setText(item[position]);
		viewHolder.iv.setImageResource(imageview[position]);
		return convertView;
	}

	
	class ViewHolder{
		TextView tvTitle;
		ImageView iv;
		TextView messageCountNumTv;
	}
	
}
