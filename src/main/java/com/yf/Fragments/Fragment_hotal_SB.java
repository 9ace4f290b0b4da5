/*
 * Shows a hotel's phone number, facility descriptions and accepted credit cards. onCreate takes
 * the hotel detail response from the activity's intent and keeps its card list. onCreateView then
 * fills the facility text views by facility code and binds the card list to a grid through an
 * inner adapter that loads each card image by URL with FinalBitmap. The lifecycle callbacks report
 * the fragment to the monitoring agent.
 */
package com.yf.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Module.DomesticHotel.Model.GetHotelDetailResponse;
import com.yf.Module.DomesticHotel.Model.Object.HotelSupportCards;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 酒店详细信息-设备设施
 * 
 */
@Instrumented
public class Fragment_hotal_SB extends Fragment {

	private Intent intent;
	private GetHotelDetailResponse hotel_response;
	private TextView hotel_phone_tv, // 电话
			hotel_fw_tv, // 房务设施
			hotel_yl_tv, // 娱乐设施设施
			hotel_hy_tv, // 会议设施设施
			hotel_cy_tv; // 餐饮、购物服务设施设施
	private GridView card_gv; // 信用卡类型
	/**
	 * Starts as an empty list so the grid shows no cards, rather than failing, when the response
	 * has no card list.
	 */
	private List<HotelSupportCards> cards = new ArrayList<HotelSupportCards>();
	private cardAdapter cardsadapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = this.getActivity().getIntent();
		hotel_response = (GetHotelDetailResponse) intent
				.getSerializableExtra("hotel_response");
		// A null card list keeps the empty default; otherwise the field refers to the response's
		// own list.
		if (hotel_response.getHotelRoomDetail().getHotelSupportCARDS() != null) {
			cards = hotel_response.getHotelRoomDetail().getHotelSupportCARDS();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hotelinfo_sb, container,
				false);
		hotel_phone_tv = (TextView) view.findViewById(R.id.hotel_phone_tv);
		hotel_fw_tv = (TextView) view.findViewById(R.id.hotel_fw_tv);
		hotel_yl_tv = (TextView) view.findViewById(R.id.hotel_yl_tv);
		hotel_hy_tv = (TextView) view.findViewById(R.id.hotel_hy_tv);
		hotel_cy_tv = (TextView) view.findViewById(R.id.hotel_cy_tv);
		card_gv = (GridView) view.findViewById(R.id.card_gv); // 信用卡类型
		// The adapter reads cards, which onCreate has already assigned, so the grid's count
		// matches the response.
		cardsadapter = new cardAdapter();
		card_gv.setAdapter(cardsadapter);
		// 设置电话
		hotel_phone_tv.setText(hotel_response.getHotelRoomDetail()
				.getHotelPhone());
		// 房务设施设施1 餐饮、购物服务设施设施2 娱乐服务类设施3 会议设施设施4 餐饮、购物服务设施设施5
		// 设置设施
		for (int i = 0; i < hotel_response.getHotelRoomDetail()
				.getHotelSupportingFacilities().size(); i++) {
			// 房务设施
			if (hotel_response.getHotelRoomDetail()
					.getHotelSupportingFacilities().get(i)
					.getSupportingFacilityCode().equals("1")) {
				// Each facility entry is matched on its code string, and for code 1 its name goes
				// to the room-facility view. The code is the receiver of equals, so an entry with
				// a null code throws NullPointerException.
				hotel_fw_tv
						.setText(hotel_response.getHotelRoomDetail()
								.getHotelSupportingFacilities().get(i)
								.getSupportingFacilityName());
			} else if (hotel_response.getHotelRoomDetail()
					.getHotelSupportingFacilities().get(i)
					.getSupportingFacilityCode().equals("2")) {
				// 代码2不显示
			} else if (hotel_response.getHotelRoomDetail()
					.getHotelSupportingFacilities().get(i)
					.getSupportingFacilityCode().equals("3")) {
				// Code 3 fills the entertainment view; code 2, checked just above, updates
				// nothing.
				hotel_yl_tv
						.setText(hotel_response.getHotelRoomDetail()
								.getHotelSupportingFacilities().get(i)
								.getSupportingFacilityName());
			} else if (hotel_response.getHotelRoomDetail()
					.getHotelSupportingFacilities().get(i)
					.getSupportingFacilityCode().equals("4")) {
				hotel_hy_tv
						.setText(hotel_response.getHotelRoomDetail()
								.getHotelSupportingFacilities().get(i)
								.getSupportingFacilityName());
			} else if (hotel_response.getHotelRoomDetail()
					.getHotelSupportingFacilities().get(i)
					.getSupportingFacilityCode().equals("5")) {
				// Code 5 fills the dining and shopping view. Codes outside 1 to 5 match no branch
				// and are ignored. When two entries share a code, the later name replaces the
				// earlier one, and a view whose code never appears keeps its layout text.
				hotel_cy_tv
						.setText(hotel_response.getHotelRoomDetail()
								.getHotelSupportingFacilities().get(i)
								.getSupportingFacilityName());
			}
		}

		return view;
	}

	/**
	 * Grid adapter over the cards field; it reads the field on each call.
	 */
	class cardAdapter extends BaseAdapter {

		private FinalBitmap finalBitmap;

		public cardAdapter() {
			// One FinalBitmap per adapter, with one drawable shown while an image loads and
			// another if the load fails.
			finalBitmap = FinalBitmap.create(getActivity());
			finalBitmap.configLoadingImage(R.drawable.ad_defult_bg);
			finalBitmap.configLoadfailImage(R.drawable.loading_fail);
		}

		@Override
		public int getCount() {

			return cards.size();
		}

		@Override
		public Object getItem(int position) {
			return cards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is always replaced by a newly inflated row, so each call builds its own
			// view.
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_hotelinfo_gridcard, null);

			ImageView iv = (ImageView) convertView.findViewById(R.id.iv);

			// FinalBitmap fills the image view from the card's image URL, using the drawables set
			// in the constructor.
			finalBitmap.display(iv, cards.get(position)
					.getSupportCardsImageUrl());

			return convertView;
		}

	}

	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(this.getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass()
				.getName());
		super.onResume();
	}

	@Override
	public void onStop() {
		// super.onStop runs before the agent is told, unlike pause and resume, which notify it
		// first.
		super.onStop();
		ActivityInfo.stopActivity();
	}

}
