/*
 * Binds HotelInfo entries to hotel result rows for HoteListActivity. Each row gets a picture
 * loaded through FinalBitmap, plus the name, business circle, lowest price, star text, wifi and
 * cash-back icons, and a distance label. The distance wording depends on the activity's
 * current-location and destination values, read at bind time. hotelTotalNum is fixed at
 * construction and decides whether the last row shows the end-of-data notice; upData swaps in a
 * new list and refreshes.
 */
package com.yf.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Common.CustomView.RoundImageView;
import com.yf.Hotel.HoteListActivity;
import com.yf.Common.Util.Constant;
import com.yf.Common.Util.Function;
import com.yf.shinetour.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HotalListAdapter extends BaseAdapter {
	private List<HotelInfo> datas = new ArrayList<HotelInfo>();
	private HoteListActivity context;
	FinalBitmap finalBitmap;
	private int select = -1;
	private int hotelTotalNum = -1;

	public HotalListAdapter(HoteListActivity context, List<HotelInfo> datas,
			int hotelTotalNum) {
		this.context = context;
		this.datas = datas;
		this.hotelTotalNum = hotelTotalNum;
		// A row shows hotel_no_pic while its picture loads or when loading fails.
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.hotel_no_pic);// 设置默认背景图片
		finalBitmap.configLoadfailImage(R.drawable.hotel_no_pic);
	}

	public void upData(List<HotelInfo> datas) {

		this.datas = datas;
		this.notifyDataSetChanged();

	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		HotelInfo mcontent = datas.get(position);

		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hotel_list, null);
			vh.hotal_title_tv = (TextView) convertView
					.findViewById(R.id.hotal_title_tv);
			vh.hotal_address_tv = (TextView) convertView
					.findViewById(R.id.hotal_address_tv);
			vh.hotal_price_tv = (TextView) convertView
					.findViewById(R.id.hotal_price_tv);
			vh.hotal_pic_iv = (RoundImageView) convertView
					.findViewById(R.id.hotal_pic_iv);
			vh.hotal_pic_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vh.hotel_return_iv = (ImageView) convertView
					.findViewById(R.id.hotel_return_iv);

			vh.distanceTV = (TextView) convertView
					.findViewById(R.id.hotal_list_distance_tv);
			vh.hotelStarTv = (TextView) convertView
					.findViewById(R.id.item_hotel_list_starlevel_tv);
			vh.hotelWifiImgV = (ImageView) convertView
					.findViewById(R.id.item_hotel_list_wifi_img);
			vh.priceRL = (RelativeLayout) convertView
					.findViewById(R.id.item_hotel_list_price_ll);
			vh.noDataTv = (TextView) convertView
					.findViewById(R.id.item_hotel_list_nodata_tv);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Each visibility below is reset before it is set conditionally, because convertView may
		// still carry state from another hotel's row.
		finalBitmap.display(vh.hotal_pic_iv, mcontent.getHotelPictureUrl());
		vh.hotal_pic_iv.setRect_adius(0.0f);

		vh.hotal_title_tv.setText(mcontent.getHotelName());
		vh.hotal_address_tv.setText(mcontent.getHotelBusinessCircle());
		// The price string is parsed as a double and truncated, e.g. "268.8" becomes 268; a
		// non-numeric value throws NumberFormatException.
		int minPrice = (int) Double.parseDouble(mcontent.getHotelMinPrice());
		Constant.getInstance();
		// A minimum of 9999999 or more hides both the price and its container, though the text is
		// still set below.
		if (minPrice >= 9999999) {
			vh.hotal_price_tv.setVisibility(View.GONE);
			vh.priceRL.setVisibility(View.GONE);
		} else {
			vh.hotal_price_tv.setVisibility(View.VISIBLE);
			vh.priceRL.setVisibility(View.VISIBLE);
		}
		vh.hotal_price_tv.setText(minPrice + "");
		// Falls back to the category when the assessed star is zero or negative.
		if (mcontent.getAssessHotelStar() <= 0) {
			vh.hotelStarTv.setText((Function.getInstance()
					.getStarLevelStrByNum(mcontent.getCategory())));
		} else {
			vh.hotelStarTv.setText((Function.getInstance()
					.getStarLevelStrByNum(mcontent.getAssessHotelStar())));
		}
		// The icon shows for the two exact intent strings or when the text contains "wifi" or
		// "WIFI"; mixed case such as "Wifi" does not match.
		vh.hotelWifiImgV.setVisibility(View.GONE);
		if ("免费".equals(mcontent.getIntent()) || "收费".equals(mcontent.getIntent())
				|| mcontent.getIntent().contains("wifi")
				|| mcontent.getIntent().contains("WIFI")) {
			vh.hotelWifiImgV.setVisibility(View.VISIBLE);
		}

		// 返现图标control
		vh.hotel_return_iv.setVisibility(View.GONE);
		// Shown for any non-empty return price.
		if (!mcontent.getReturnPrice().equals("")) {
			vh.hotel_return_iv.setVisibility(View.VISIBLE);
		}

		vh.distanceTV.setVisibility(View.GONE);
		DecimalFormat decimalFormat = new DecimalFormat("0.00"); // 构造方法的字符格式这里如果小数不足2位,会以0补足.
		float distance = mcontent.getDistanceLandmarkLength();
		// When located, a destination city switches the prefix to one built from the activity's
		// place string; otherwise the distance reads as measured from the user. When not located,
		// the label appears only with a destination city.
		if (!"".equals(context.getQueryrequest().getCurrentLocation())) {// 当前定位
			if (!"".equals(context.getLocal())) {// 目的地城市
				vh.distanceTV.setText(Function.getInstance()
						.getStrByPlaceStr(context.getPlaceStr())
						+ decimalFormat.format(distance) + "公里");
			} else {
				vh.distanceTV.setText("距您" + decimalFormat.format(distance)
						+ "公里");
			}
			vh.distanceTV.setVisibility(View.VISIBLE);
		} else {// 当前未定位
			if (!"".equals(context.getLocal())) {// 目的地城市
				vh.distanceTV.setVisibility(View.VISIBLE);
				vh.distanceTV.setText(Function.getInstance()
						.getStrByPlaceStr(context.getPlaceStr())
						+ decimalFormat.format(distance) + "公里");
			}
		}

		// A zero or negative distance hides the label whichever branch ran above.
		if (distance <= 0.0f) {
			vh.distanceTV.setVisibility(View.GONE);
		}

		vh.noDataTv.setVisibility(View.GONE);
		// Once every hotel is loaded (total not above the loaded size), the last row shows the
		// no-data notice. For example, a total of 20 with 20 loaded shows it at position 19; a
		// total of zero or below hides it.
		if (hotelTotalNum > 0) {
			if (hotelTotalNum <= datas.size()) {
				if (position == (datas.size() - 1)) {
					// 最后一项
					vh.noDataTv.setVisibility(View.VISIBLE);
				}
			}
		}

		return convertView;
	}

	class ViewHolder {
		RoundImageView hotal_pic_iv;
		TextView hotal_title_tv, hotal_address_tv, hotal_price_tv, distanceTV,
				hotelStarTv, noDataTv;
		RelativeLayout priceRL;
		ImageView hotel_return_iv, hotelWifiImgV;
	}

}
