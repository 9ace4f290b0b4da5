/*
 * Lists push messages with date, a type label, description and a read marker. getView maps the
 * numeric push type from each message's custom content to a fixed label and picks the read icon
 * from the message's read field.
 */
package com.yf.Common.Adapters;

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

	private Context context;
	private List<PushMessageBean> list;
	/**
	 * Held in a field rather than a local; each getView call overwrites it before use, so it
	 * carries nothing between rows.
	 */
	private ViewHolder viewHolder;

	public MessageCenterAdapter(Context context, List<PushMessageBean> list) {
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_message_center, null);
			viewHolder.dateTv = (TextView) view.findViewById(R.id.item_message_center_date_tv);
			viewHolder.typeTv = (TextView) view.findViewById(R.id.item_message_center_type_tv);
			viewHolder.descriptionTv = (TextView) view.findViewById(R.id.item_message_center_description_tv);
			viewHolder.readImgV = (ImageView) view.findViewById(R.id.item_message_center_read_imgv);
			view.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) view.getTag();
		PushMessageBean pushMessage = list.get(position);
		viewHolder.dateTv.setText(pushMessage.getDate());
		String showTypeMsg;
		// Codes 1 to 7 map to fixed labels; any other code, such as 0 or 8, falls to the
		// unknown-type label.
		switch (pushMessage.getCustomContent().getPushType()) {
		case 1:{
			showTypeMsg="审批推送";
			break;
		}
		case 2:{
			showTypeMsg="低价推送";
			break;
		}
		case 3:{
			showTypeMsg="出行提示";
			break;
		}
		case 4:{
			showTypeMsg="支付推送";
			break;
		}
		case 5:{
			showTypeMsg="ECP审批推送";
			break;
		}
		case 6:{
			showTypeMsg="订单状态提醒";
			break;
		}
		case 7:{
			showTypeMsg="公告推送";
			break;
		}
		default:{
			showTypeMsg="未知类型";
			break;
		}
		}
		viewHolder.typeTv.setText(showTypeMsg);
		viewHolder.descriptionTv.setText(pushMessage.getDescription());
		// Resets to the unread icon first because a recycled row may still show the read one. Only
		// the exact string "1" counts as read; null, "0" or "true" stay unread.
		viewHolder.readImgV.setBackgroundResource(R.drawable.no_read);
		if("1".equals(pushMessage.getRead())){
			viewHolder.readImgV.setBackgroundResource(R.drawable.yes_read);
		}
		return view;
	}

	static final class ViewHolder {
		TextView dateTv;
		TextView typeTv;
		TextView descriptionTv;
		ImageView readImgV;
	}

}
