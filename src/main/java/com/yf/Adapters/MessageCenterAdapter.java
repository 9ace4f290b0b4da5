/*
 * Renders push messages as rows showing a date, a type label, a description and a read marker. The
 * type label is chosen from the push type code in the message's custom content, and the marker
 * image from the read flag. One ViewHolder field is shared by all getView calls and is reassigned
 * at the start of each one.
 */
package com.yf.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.PushMessageBean;
import com.yf.shinetour.R;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {

	private List<PushMessageBean> list;
	private Context context;
	/**
	 * Holds the holder of the row being bound; it is valid only within a single getView call.
	 */
	private ViewHolder viewHolder;
	
	public MessageCenterAdapter(Context context, List<PushMessageBean> list){
		this.context = context;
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
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message_center, null);
			viewHolder.dateTv = (TextView) convertView.findViewById(R.id.item_message_center_date_tv);
			viewHolder.typeTv = (TextView) convertView.findViewById(R.id.item_message_center_type_tv);
			viewHolder.descriptionTv = (TextView) convertView.findViewById(R.id.item_message_center_description_tv);
			viewHolder.readImgV = (ImageView) convertView.findViewById(R.id.item_message_center_read_imgv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PushMessageBean pushMessage = list.get(position);
		viewHolder.dateTv.setText(pushMessage.getDate());
		
		//1、审批2、低价3、出行4、支付5、ECP审批6、整张单据的状态提醒7、公告
		String showTypeMsg = "";
		// getCustom_content must be non-null. For example, pushType 5 gives "ECP审批推送", and any
		// code outside 1–7, such as 0, falls to "未知类型".
		switch (pushMessage.getCustom_content().getPushType()) {
			case 1:
				showTypeMsg = "审批推送";
				break;
			case 2:
				showTypeMsg = "低价推送";
				break;
			case 3:
				showTypeMsg = "出行提示";
				break;
			case 4:
				showTypeMsg = "支付推送";
				break;
			case 5:
				showTypeMsg = "ECP审批推送";
				break;
			case 6:
				showTypeMsg = "订单状态提醒";
				break;
			case 7:
				showTypeMsg = "公告推送";
				break;
			default:
				showTypeMsg = "未知类型";
				break;
		}
		viewHolder.typeTv.setText(showTypeMsg); 
		viewHolder.descriptionTv.setText(pushMessage.getDescription());
		// The unread image is set first and replaced only when read equals "1". This resets
		// recycled rows, and a null read flag stays unread because "1".equals(null) is false.
		viewHolder.readImgV.setBackgroundResource(R.drawable.no_read);
		if("1".equals(pushMessage.getRead())){
			viewHolder.readImgV.setBackgroundResource(R.drawable.yes_read);
		}
		
		return convertView;
	}
	static final class ViewHolder{
		TextView dateTv;
		TextView typeTv; 
		TextView descriptionTv;
		ImageView readImgV;
	}

}
