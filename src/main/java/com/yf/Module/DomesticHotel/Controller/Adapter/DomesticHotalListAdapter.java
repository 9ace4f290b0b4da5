/*
 * Binds hotel search results to the rows of the hotel list screen. The adapter holds the list it
 * is given in the constructor or later through upData. getView reuses each row's ViewHolder, which
 * is kept in the view tag, and then sets every icon, colour and text again for the HotelInfo at
 * that position, because a recycled row still shows the previous hotel's state. The distance text
 * reads the current location, the local value and the place string from DomesticHotelListActivity
 * on every bind. The total hotel count passed to the constructor decides whether the last row
 * shows the end-of-data note.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.CustomView.RoundImageView;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelListActivity;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.shinetour.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 国内酒店列表适配器
 * 
 */
public class DomesticHotalListAdapter extends BaseAdapter {

	/**
	 * The backing list is replaced by reference in the constructor and in upData, so getCount and
	 * getView read whatever list the caller passed last.
	 */
	private List<HotelInfo> datas = new ArrayList<HotelInfo>();
	private DomesticHotelListActivity context;
	private int select = -1;
	/**
	 * Total number of hotels the search reports. getView compares it with the loaded list size to
	 * decide whether the last row shows the no-more-data text, and the default of -1 keeps that
	 * text hidden.
	 */
	private int hotelTotalNum = -1;
	/**
	 * Text placed between the place prefix and the distance value; getView replaces a null value
	 * with an empty string.
	 */
	private String location = "";
	FinalBitmap finalBitmap;

	public DomesticHotalListAdapter(DomesticHotelListActivity context,
			List<HotelInfo> datas, int hotelTotalNum, String locaton) {
		super();
		this.context = context;
		this.datas = datas;
		this.location = locaton;
		this.hotelTotalNum = hotelTotalNum;
		// One FinalBitmap loader serves the whole adapter, and it shows the same placeholder while
		// a picture loads and when loading fails.
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.hotel_no_pic);
		finalBitmap.configLoadfailImage(R.drawable.hotel_no_pic);
	}

	/**
	 * Swaps in a new list and redraws at once. The caller keeps the list, so later changes to it
	 * appear only after another upData or notifyDataSetChanged.
	 */
	public void upData(List<HotelInfo> datas) {
		this.datas = datas;
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		HotelInfo mcontent = datas.get(position);
		// Inflation and view lookup happen only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.domestichotel_list_item, null);
			vh.hotal_title_tv = (TextView) convertView
					.findViewById(R.id.hotal_title_tv);
			vh.hotal_address_tv = (TextView) convertView
					.findViewById(R.id.hotal_address_tv);
			vh.hotal_price_tv = (TextView) convertView
					.findViewById(R.id.hotal_price_tv);
			vh.item_hotel_list_tj_tv = (TextView) convertView
					.findViewById(R.id.item_hotel_list_tj_tv);
			vh.hotal_pic_iv = (RoundImageView) convertView
					.findViewById(R.id.hotal_pic_iv);
			vh.hotal_pic_iv
					.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vh.hotel_weigui_iv = (ImageView) convertView
					.findViewById(R.id.hotel_weigui_iv);
			vh.hotel_fanxian_iv = (ImageView) convertView
					.findViewById(R.id.hotel_fanxian_iv);
			vh.hotel_zhixiao_iv = (ImageView) convertView
					.findViewById(R.id.hotel_zhixiao_iv);
			vh.cuxiao_iv = (ImageView) convertView.findViewById(R.id.cuxiao_img);// 促销图标
			vh.hotel_xie_iv = (ImageView) convertView
					.findViewById(R.id.hotel_xie_iv);// 协议图标
			vh.manfang_iv = (ImageView) convertView.findViewById(R.id.manfang_iv);

			vh.distanceTV = (TextView) convertView
					.findViewById(R.id.hotal_list_distance_tv);// 距离
			vh.wfyd_tv = (TextView) convertView.findViewById(R.id.wfyd_tv);// 违反预定

			vh.item_hotel_list_fx_tv = (TextView) convertView
					.findViewById(R.id.item_hotel_list_fx_tv);
			vh.item_hotel_list_tjl_tv = (TextView) convertView
					.findViewById(R.id.item_hotel_list_tjl_tv);
			vh.priceRL = (RelativeLayout) convertView.findViewById(R.id.item_hotel_list_price_ll);
			vh.noDataTv = (TextView) convertView.findViewById(R.id.item_hotel_list_nodata_tv);
			vh.hotel_list_money_tv = (TextView) convertView.findViewById(R.id.hotel_list_money_tv);

			vh.wiifIcon = (ImageView) convertView.findViewById(R.id.wifi_icon);
			vh.restaurantIcon = (ImageView) convertView.findViewById(R.id.restaurant_icon);
			vh.parkIcon = (ImageView) convertView.findViewById(R.id.park_icon);
			vh.meettingIcon = (ImageView) convertView.findViewById(R.id.meeting_icon);
			vh.jiesongjiIcon = (ImageView) convertView.findViewById(R.id.jiesongji_icon);
			vh.gymIcon = (ImageView) convertView.findViewById(R.id.gym_icon);
			vh.internetIcon = (ImageView) convertView.findViewById(R.id.internet_icon);

			vh.ticMes = (TextView) convertView.findViewById(R.id.ticMes);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The tip appears on the first row only, and only while DateUtil.isMorning returns true;
		// every other row hides it.
		if (DateUtil.isMorning("") && position == 0) {
			vh.ticMes.setVisibility(View.VISIBLE);
		} else{
			vh.ticMes.setVisibility(View.GONE);
		}
		// Joins the facility codes into one string with a comma after each code, so codes 4 and 9
		// give "4,9,". Each icon below is shown when its code appears as a substring of that
		// string, and any of 5 to 8 shows the internet icon.
		StringBuilder sb= new StringBuilder();
		for (int i = 0; i < mcontent.getFacilities().size(); i++) {
			sb.append(mcontent.getFacilities().get(i)+",");
		}
		String s= sb.toString();
		if (s.contains("4")) {
			vh.wiifIcon.setVisibility(View.VISIBLE);
		} else {
			vh.wiifIcon.setVisibility(View.GONE);
		}
		if (s.contains("5") || s.contains("6") || s.contains("7") || s.contains("8")) {
			vh.internetIcon.setVisibility(View.VISIBLE);
		} else {
			vh.internetIcon.setVisibility(View.GONE);
		}

		if (s.contains("9")) {
			vh.gymIcon.setVisibility(View.VISIBLE);
		} else {
			vh.gymIcon.setVisibility(View.GONE);
		}

		if (s.contains("10")) {
			vh.parkIcon.setVisibility(View.VISIBLE);
		} else {
			vh.parkIcon.setVisibility(View.GONE);
		}

		if (s.contains("11")) {
			vh.meettingIcon.setVisibility(View.VISIBLE);
		} else {
			vh.meettingIcon.setVisibility(View.GONE);
		}

		if (s.contains("12")) {
			vh.jiesongjiIcon.setVisibility(View.VISIBLE);
		} else {
			vh.jiesongjiIcon.setVisibility(View.GONE);
		}

		if (s.contains("13")) {
			vh.restaurantIcon.setVisibility(View.VISIBLE);
		} else {
			vh.restaurantIcon.setVisibility(View.GONE);
		}

		// 设置图片
		finalBitmap.display(vh.hotal_pic_iv, mcontent.getHotelPictureUrl());
		vh.hotal_pic_iv.setRect_adius(0);

		// 设置酒店名称
		vh.hotal_title_tv.setText(mcontent.getHotelName());
		// 设置酒店商圈路段
		vh.hotal_address_tv.setText(mcontent.getHotelBusinessCircle());
		// 设置最小价格
		int pricer = (int)Double.parseDouble(mcontent.getHotelMinPrice());
		// The minimum price is parsed as a double and cut to an int, so "368.5" gives 368. A value
		// at or above 9999999 hides both the price text and its layout, and a price string that is
		// not a number makes parseDouble throw.
		if (pricer < 9999999) {
			vh.hotal_price_tv.setVisibility(View.VISIBLE);
			vh.priceRL.setVisibility(View.VISIBLE);
		} else {
			vh.hotal_price_tv.setVisibility(View.GONE);
			vh.priceRL.setVisibility(View.GONE);
		}
		vh.hotal_price_tv.setText(pricer + "");

		// Room state 0 shows the full-room mark and turns both the currency sign and the price
		// grey. Any other state sets the price colour back, which a recycled row needs.
		if (mcontent.getRoomState() == 0) {
			vh.manfang_iv.setVisibility(View.VISIBLE);
			vh.hotel_list_money_tv.setTextColor(context.getResources().getColor(R.color.a4a4a4));
			vh.hotal_price_tv.setTextColor(context.getResources().getColor(R.color.a4a4a4));
		} else {
			vh.manfang_iv.setVisibility(View.GONE);
			vh.hotel_list_money_tv.setTextColor(context.getResources().getColor(R.color.price_color));
			vh.hotal_price_tv.setTextColor(context.getResources().getColor(R.color.price_color));
		}

		// The star text comes from the assessed star when it is above zero, and from the hotel
		// category otherwise; both go through Function.getStarLevelStrByNum.
		if (mcontent.getAssessHotelStar() <= 0) {
			vh.item_hotel_list_fx_tv.setText(Function.getInstance()
					.getStarLevelStrByNum(mcontent.getCategory()));
		} else {
			vh.item_hotel_list_fx_tv.setText(Function.getInstance().getStarLevelStrByNum(
					mcontent.getAssessHotelStar()));
		}
		if(mcontent.isAgrementHotel()){
			vh.hotel_xie_iv.setVisibility(View.VISIBLE);
		}else{
			vh.hotel_xie_iv.setVisibility(View.GONE);
		}
		// Distance starts hidden on each bind, and the branches below show it again.
		vh.distanceTV.setVisibility(View.GONE);
		DecimalFormat dFormat = new DecimalFormat("0.00");
		float distance = mcontent.getDistanceLandmarkLength();
		// This changes the field itself, so the empty string replaces null for all later rows as
		// well.
		if (location == null) {
			location = "";
		}
		// When the query has a current location, the text is the place prefix plus location plus
		// distance if a local value is set, and otherwise "距您" plus the distance. A distance of
		// 1.5 formats as "1.50公里". Without a current location the text appears only when a local
		// value is set.
		if (!"".equals(context.getQueryrequest()
				.getCurrentLocation())) {
			if (!"".equals(context.getLocal())) {
				vh.distanceTV.setText(Function.getInstance()
						.getStrByPlaceStr(context.getPlaceStr())
						+ location
						+ dFormat.format(distance) + "公里");
			} else {
				vh.distanceTV.setText("距您" + dFormat.format(distance)
						+ "公里");
			}
			vh.distanceTV.setVisibility(View.VISIBLE);
		} else {
			if (!"".equals(context.getLocal())) {
				vh.distanceTV.setVisibility(View.VISIBLE);
				vh.distanceTV.setText(Function.getInstance()
						.getStrByPlaceStr(context.getPlaceStr())
						+ location
						+ dFormat.format(distance) + "公里");
			}
		}

		// A distance of zero or less hides the text, whatever the branches above chose.
		if (distance <= 0) {
			vh.distanceTV.setVisibility(View.GONE);
		}

		vh.noDataTv.setVisibility(View.GONE);
		// The end-of-data note shows only on the last row, and only once every reported hotel is
		// loaded. A total of 20 with 20 loaded puts it on position 19; a total of 25 with 20
		// loaded keeps it hidden.
		if (hotelTotalNum > 0 && hotelTotalNum <= datas.size() && position == datas.size() - 1) {
			vh.noDataTv.setVisibility(View.VISIBLE);
		}

		// Any non-empty probability shows both recommendation views and adds a percent sign, so
		// "85" shows "85%".
		if(!"".equals(mcontent.getRecommendedProbability())){
			vh.item_hotel_list_tj_tv.setVisibility(View.VISIBLE);
			vh.item_hotel_list_tjl_tv.setVisibility(View.VISIBLE);
			vh.item_hotel_list_tjl_tv.setText(mcontent.getRecommendedProbability() + "%");
		}else{
			vh.item_hotel_list_tj_tv.setVisibility(View.GONE);
			vh.item_hotel_list_tjl_tv.setVisibility(View.GONE);
		}

		// The promotion icon shows only when the recommend word is neither null nor empty.
		if(!"".equals(datas.get(position).getRecommendWord()) && datas.get(position).getRecommendWord() != null){
			vh.cuxiao_iv.setVisibility(View.VISIBLE);
		}else{
			vh.cuxiao_iv.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Keeps the row's views, found once at inflation, so later binds skip findViewById.
	 */
	class ViewHolder {
		ImageView meettingIcon;				/*会议图标*/
		ImageView jiesongjiIcon;			/*接送机图标*/
		ImageView restaurantIcon;			/*餐厅图标*/
		ImageView gymIcon;					/*健身房图标*/
		ImageView internetIcon;				/*网络图标*/
		ImageView parkIcon;					/*停车场图标*/
		ImageView wiifIcon;					/*wifi图标*/
		TextView hotal_title_tv;			/*酒店名字*/
		TextView ticMes;					/*酒店优惠提示*/
		TextView hotal_address_tv;			/*酒店路段*/
		TextView hotal_price_tv;			/*酒店价格*/
		TextView hotel_list_money_tv;		/*酒店价格￥符号*/
		RoundImageView hotal_pic_iv;		/*酒店图标*/
		ImageView hotel_weigui_iv;			/*违规预订*/
		ImageView hotel_fanxian_iv;			/*返现酒店*/
		ImageView hotel_xie_iv;				/*协议酒店*/
		ImageView hotel_zhixiao_iv;			/*直销*/
		ImageView cuxiao_iv;				/*促销图标*/
		TextView distanceTV;				/*距离*/
		TextView wfyd_tv;					/*违反预定*/
		TextView item_hotel_list_fx_tv;		/*酒店几星级*/
		TextView item_hotel_list_tjl_tv;	/*推荐率*/
		TextView item_hotel_list_tj_tv;	/*推荐率*/
		RelativeLayout priceRL;
		
		TextView noDataTv;
		ImageView manfang_iv;
	}

}
