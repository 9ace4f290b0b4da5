/*
 * Shows the room types of one hotel, one row per DomesticHotelRoom, where a row can open to list
 * its prices. openFlag holds the position of the open row as a string. The caller sets it through
 * setOpenFlag and then refreshes, and getView opens only the row whose position matches. For that
 * row it builds a DomesticHotalRoomInfoAdapter from the whole room list, the position and the
 * hotel info. Rows are recycled through a ViewHolder, so each bind sets every view's visibility
 * again.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yf.Common.CustomView.BaseListView;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelRoomInfoActivity;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoom;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoomPrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 国内酒店房间适配器
 * 
 */
public class DomesticHotalRoomAdapter extends BaseAdapter {

	private List<DomesticHotelRoom> datas = new ArrayList<DomesticHotelRoom>();
	private DomesticHotelRoomInfoActivity context;
	private DomesticHotalRoomInfoAdapter roomInfoAdapter;
	/**
	 * Index of the open row as text, for example "2"; an empty string means no row is open, and
	 * setOpenFlag turns null into empty.
	 */
	private String openFlag = "";
	private HotelInfo hotelInfo;

	public String getOpenFlag() {
		return openFlag;
	}

	public void setOpenFlag(String openFlag) {
		this.openFlag = (openFlag == null ? "" : openFlag);
	}

	FinalBitmap finalBitmap;

	public DomesticHotalRoomAdapter(DomesticHotelRoomInfoActivity context,
									List<DomesticHotelRoom> datas, HotelInfo hotelInfo) {
		super();
		this.hotelInfo = hotelInfo;
		this.context = context;
		this.datas = datas;
	}

	/**
	 * upData redraws at once. setData below only replaces the list, so its caller must call
	 * notifyDataSetChanged.
	 */
	public void upData(List<DomesticHotelRoom> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public void setData(List<DomesticHotelRoom> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_domestichotel_room, null);
			vh.domestichotel_room_name_tv = (TextView) convertView
					.findViewById(R.id.domestichotel_room_name_tv);
			vh.domestichotel_room_size_tv = (TextView) convertView
					.findViewById(R.id.domestichotel_room_size_tv);
			vh.domestichotel_room_wifi_tv = (TextView) convertView
					.findViewById(R.id.domestichotel_room_wifi_tv);
			vh.domestichotel_room_ceng_tv = (TextView) convertView
					.findViewById(R.id.domestichotel_room_ceng_tv);
			vh.hotel_room_priceinfo_listview = (BaseListView) convertView
					.findViewById(R.id.hotel_room_priceinfo_listview);

			vh.room_price_tv = (TextView) convertView.findViewById(R.id.room_price_tv);// 价格

			vh.fanxian_iv = (ImageView) convertView.findViewById(R.id.fanxian_iv);// 返现标志
			vh.liwu_iv = (ImageView) convertView.findViewById(R.id.liwu_iv);// 礼物标志

			vh.iv1 = (ImageView) convertView.findViewById(R.id.iv1);// 箭头
			vh.dingwan_iv = (ImageView) convertView.findViewById(R.id.dingwan_iv);// 预定
			vh.ll_b = (LinearLayout) convertView.findViewById(R.id.ll_b);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final DomesticHotelRoom mcontent = datas.get(position);

		if (position == 0) {// 第一个不用显示横线
			vh.ll_b.setVisibility(View.GONE);
		} else {
			vh.ll_b.setVisibility(View.VISIBLE);
		}

		vh.domestichotel_room_name_tv.setText(mcontent.getRoomName());

		// The area text is hidden when missing. Otherwise it gets a ㎡ suffix unless it already
		// contains 平方米, so "30" shows "30㎡".
		if (mcontent.getAcre() == null || "".equals(mcontent.getAcre())) {
			vh.domestichotel_room_size_tv.setVisibility(View.GONE);
		} else {
			vh.domestichotel_room_size_tv.setVisibility(View.VISIBLE);
			if (mcontent.getAcre().contains("平方米")) {
				vh.domestichotel_room_size_tv.setText(mcontent.getAcre());
			} else {
				vh.domestichotel_room_size_tv.setText(mcontent.getAcre() + "㎡");
			}
		}

		// An empty network value shows "无WIFI"; otherwise "WIFI" is added after the value.
		if (mcontent.getIntent() == null || "".equals(mcontent.getIntent())) {
			vh.domestichotel_room_wifi_tv.setText("无WIFI");
		} else {
			vh.domestichotel_room_wifi_tv.setText(mcontent.getIntent()
					+ "WIFI");
		}

		// The floor follows the same pattern with 层, so "5" shows "5层".
		if (mcontent.getFooler() == null || "".equals(mcontent.getFooler())) {
			vh.domestichotel_room_ceng_tv.setVisibility(View.GONE);
		} else {
			vh.domestichotel_room_ceng_tv.setVisibility(View.VISIBLE);
			if (mcontent.getFooler().contains("层")) {
				vh.domestichotel_room_ceng_tv.setText(mcontent.getFooler());
			} else {
				vh.domestichotel_room_ceng_tv.setText(mcontent.getFooler()
						+ "层");
			}
		}

		vh.room_price_tv.setText(mcontent.getMinPrice());// 起

		// The rebate icon shows when any price's average rebate is not the string "0". The loop
		// stops at the first such price, so the counter ends at 0 or 1.
		List<DomesticHotelRoomPrice> roomPrices = mcontent.getRoomPrices();
		int isFanxian = 0;// 0时不是返现 大于0时是返现
		for (int i = 0; i < roomPrices.size(); i++) {// 判断是不是返现
			if (!"0".equals(roomPrices.get(i).getAvgPriceRebate())) {
				isFanxian++;
				break;
			}
		}
		if (isFanxian > 0) {// 是返现
			vh.fanxian_iv.setVisibility(View.VISIBLE);
		} else {// 是普通
			vh.fanxian_iv.setVisibility(View.GONE);
		}
		if (openFlag == null) {
			openFlag = "";
		}
		// On each bind the open row builds a new nested adapter. A closed row leaves its old
		// adapter in place but hides the list and points the arrow down.
		if (openFlag.equals(position + "")) {// 当前展开
			vh.hotel_room_priceinfo_listview.setVisibility(View.VISIBLE);
			vh.iv1.setImageResource(R.drawable.domestichotel_room_top);// 设置箭头
			roomInfoAdapter = new DomesticHotalRoomInfoAdapter(context, datas, position, hotelInfo);
			vh.hotel_room_priceinfo_listview.setAdapter(roomInfoAdapter);
		} else {// 未展开
			vh.hotel_room_priceinfo_listview.setVisibility(View.GONE);
			vh.iv1.setImageResource(R.drawable.domestichotel_room_bottom);
		}
		return convertView;
	}

	/**
	 * Keeps each room row's views, found once at inflation, for reuse when the row is recycled.
	 */
	class ViewHolder {
		TextView domestichotel_room_name_tv;
		TextView domestichotel_room_size_tv;
		TextView domestichotel_room_wifi_tv;
		TextView domestichotel_room_ceng_tv;
		BaseListView hotel_room_priceinfo_listview;
		TextView room_price_tv;

		ImageView liwu_iv; /* 礼物标志 */
		ImageView fanxian_iv; /* 返现 */

		ImageView iv1;
		ImageView dingwan_iv;
		LinearLayout ll_b;
	}

}
