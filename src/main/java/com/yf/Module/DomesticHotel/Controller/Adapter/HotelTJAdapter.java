/*
 * Fills a grid of nearby hotels with picture, name and minimum price. A FinalBitmap loader created
 * in the constructor loads remote pictures, with the same placeholder for loading and failure.
 * Rows are recycled through a tag-attached holder. Every bind rewrites price visibility and the
 * image so recycled cells show only their own hotel.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.CustomView.RoundImageView;
import com.yf.Common.Util.Constant;
import com.yf.Module.DomesticHotel.Model.Object.DomestichotelRoomNear;
import com.yf.shinetour.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HotelTJAdapter extends BaseAdapter {

	private List<DomestichotelRoomNear> list = null;
	private Context mContext;
	/**
	 * One loader per adapter, configured once so every display call shares the placeholders.
	 */
	FinalBitmap finalBitmap;

	public HotelTJAdapter(Context mContext, List<DomestichotelRoomNear> list) {
		this.mContext = mContext;
		this.list = list;
		finalBitmap = FinalBitmap.create(mContext);
		finalBitmap.configLoadingImage(R.drawable.hotel_no_pic);
		finalBitmap.configLoadfailImage(R.drawable.hotel_no_pic);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_hotel_gradview, null);
			viewHolder.tj_hotel_iv = (RoundImageView) view.findViewById(R.id.tj_hotel_iv);
			viewHolder.tj_hotel_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewHolder.tj_hotel_name_tv = (TextView) view.findViewById(R.id.tj_hotel_name_tv);
			viewHolder.tj_hotel_price_tv = (TextView) view.findViewById(R.id.tj_hotel_price_tv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final DomestichotelRoomNear hotelbean = this.list.get(position);
		// The minimum price must be an integer string; a non-numeric value makes parseInt throw
		// NumberFormatException.
		int minPrice = Integer.parseInt(hotelbean.getHotelMinPrice());
		Constant.getInstance();
		// 9999999 表示无价格
		if (minPrice >= 9999999) {
			viewHolder.tj_hotel_price_tv.setVisibility(View.GONE);
		} else {
			// Explicitly made visible again because a recycled cell may have been hidden for a
			// hotel without price.
			viewHolder.tj_hotel_price_tv.setVisibility(View.VISIBLE);
		}
		viewHolder.tj_hotel_price_tv.setText("¥" + minPrice);
		// Null or empty URLs use the local placeholder directly rather than starting a load.
		if (hotelbean.getHotelPictureUrl() != null && !"".equals(hotelbean.getHotelPictureUrl())) {
			finalBitmap.display(viewHolder.tj_hotel_iv, hotelbean.getHotelPictureUrl());
		} else {
			viewHolder.tj_hotel_iv.setImageResource(R.drawable.hotel_no_pic);
		}
		// Called with 0 on every bind, after the image is set.
		viewHolder.tj_hotel_iv.setRect_adius(0);
		viewHolder.tj_hotel_name_tv.setText(hotelbean.getHotelName());
		return view;
	}

	static class ViewHolder {
		RoundImageView tj_hotel_iv;
		TextView tj_hotel_name_tv;
		TextView tj_hotel_price_tv;
	}

}
