/*
 * Lists the rate plans of one room type of a hotel and lets the user book one of them. The
 * constructor picks the room at roomIndex, and that room's rate list sets the row count, while
 * getView draws each rate's breakfast, price, rebate, guarantee text, badges and booking button. A
 * click on the button passes a morning check and the travel-application checks, then
 * GetHotelDatePriceList posts a one-room price recheck for the chosen dates. On the reply it marks
 * the rate sold out and redraws the list, opens the order screen when the rechecked total matches
 * the listed nightly price times the nights, or asks the user first when the totals differ. Static
 * state on the room info and query activities is read throughout: isSelectMo, dayIn, dayOut,
 * isH5CCSQD, isYs and applyTripsInfo.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CCSQDDialogPopuwindow;
import com.yf.Common.E_HotelAgreementType;
import com.yf.Common.E_HotelPaymentType;
import com.yf.Common.ObjQuery;
import com.yf.Common.TraveCustomer;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelCreateOrderActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelRoomInfoActivity;
import com.yf.Module.DomesticHotel.Controller.YSDomesticHotelCreateOrderActivity;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListRequest;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListResponse;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoom;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoomPrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelDatePrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class DomesticHotalRoomInfoAdapter extends BaseAdapter {
	/**
	 * The owning activity, used to inflate rows and start screens, and to reach its progress
	 * dialog, masterControl and domesticHotelControl.
	 */
	private DomesticHotelRoomInfoActivity context;
	FinalBitmap finalBitmap;
	/**
	 * Rate list of the room chosen in the constructor; getCount and getItem read only this list.
	 */
	private List<DomesticHotelRoomPrice> datas1 = new ArrayList<DomesticHotelRoomPrice>();
	private List<DomesticHotelRoom> datas = new ArrayList<DomesticHotelRoom>();
	/**
	 * Index into datas of the room whose rates are listed.
	 */
	private int roomIndex;
	private HotelInfo hotelInfo;
	/**
	 * Recomputed for each row in getView; true when the row's price is above the travel
	 * application's room price limit.
	 */
	private boolean isEnabelHotel = false;
	private GetHotelDatePriceListResponse getpriceresponse;
	public DomesticHotalRoomInfoAdapter(DomesticHotelRoomInfoActivity context,
			List<DomesticHotelRoom> datas, int position,HotelInfo hotelInfo) {
		this.context = context;
		this.datas = datas;
		this.roomIndex = position;
		this.hotelInfo = hotelInfo;
		// datas must hold an element at position, or this throws IndexOutOfBoundsException.
		datas1 = datas.get(roomIndex).getRoomPrices();
	}

	/**
	 * getView reads rows from the new list at roomIndex, while getCount keeps using the rate list
	 * picked in the constructor.
	 */
	public void upData(List<DomesticHotelRoom> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Holder of the row being bound, reassigned on every getView call; the click listener does not
	 * read it.
	 */
	ViewHolder vh = null;

	@Override
	public int getCount() {
		return datas1.size();
	}

	@Override
	public Object getItem(int position) {
		return datas1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated and its views are found once, then cached as the tag so recycled
		// rows skip findViewById.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_domestichotel_room_info, null);
			vh.domestichotel_room_zao_tv = (TextView) convertView
					.findViewById(R.id.domestichotel_room_zao_tv);
			vh.domestichotel_room_info_bed_tv = (TextView) convertView
					.findViewById(R.id.domestichotel_room_info_bed_tv);
			vh.domestichotel_room_info_zao_tv = (TextView) convertView
					.findViewById(R.id.domestichotel_room_info_zao_tv);
			vh.rmb_tv = (TextView) convertView.findViewById(R.id.rmb_tv);
			vh.xieyi_iv = (ImageView) convertView.findViewById(R.id.xieyi_iv);
			vh.zhixiao_iv = (ImageView) convertView
					.findViewById(R.id.zhixiao_iv);
			vh.fanxian_iv = (ImageView) convertView
					.findViewById(R.id.fanxian_iv);
			vh.liwu_iv = (ImageView) convertView.findViewById(R.id.liwu_iv);
			vh.domestichotel_room_info_cancel_tv = (TextView) convertView
					.findViewById(R.id.domestichotel_room_info_cancel_tv);
			vh.domestichotel_room_info_fan_tv = (TextView) convertView
					.findViewById(R.id.domestichotel_room_info_fan_tv);
			vh.domestichotel_room_lowprice_tv = (TextView) convertView
					.findViewById(R.id.domestichotel_room_lowprice_tv);
			vh.domestichotel_room_info_ydtk_tv = (TextView) convertView
					.findViewById(R.id.domestichotel_room_info_ydtk_tv);
			vh.yftk_ll = (LinearLayout) convertView.findViewById(R.id.yftk_ll);
			vh.room_info_price_tv = (TextView) convertView
					.findViewById(R.id.room_info_price_tv);
			vh.room_info_booking_btn = (ImageButton) convertView
					.findViewById(R.id.room_info_booking_btn);
			vh.morningNot = (TextView) convertView.findViewById(R.id.morningNot);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// A recycled row may have been disabled for an earlier rate, so each bind starts from
		// enabled.
		vh.room_info_booking_btn.setEnabled(true);
		final DomesticHotelRoom hotelRoom = datas.get(roomIndex);
		final DomesticHotelRoomPrice mcontent = hotelRoom.getRoomPrices().get(
				position);
		vh.domestichotel_room_zao_tv.setText(mcontent.getPriceTypeName());
		if (mcontent.getBreakfast() == null || "".equals(mcontent.getBreakfast())) {
			vh.domestichotel_room_info_zao_tv.setVisibility(View.GONE);
		} else {
			vh.domestichotel_room_info_zao_tv.setVisibility(View.VISIBLE);
			vh.domestichotel_room_info_zao_tv.setText(mcontent.getBreakfast());
		}

		vh.room_info_price_tv.setText(mcontent.getOpeningPrice());
		// A plain string comparison: only exactly "0" hides the rebate, and a value such as "15"
		// shows "返¥15".
		if (!"0".equals(mcontent.getAvgPriceRebate())) {
			vh.fanxian_iv.setVisibility(View.VISIBLE);
			vh.domestichotel_room_info_fan_tv.setVisibility(View.VISIBLE);
			vh.domestichotel_room_info_fan_tv
					.setText("返¥" + mcontent.getAvgPriceRebate());
		} else {
			vh.fanxian_iv.setVisibility(View.GONE);
			vh.domestichotel_room_info_fan_tv.setVisibility(View.GONE);

		}

		// The guarantee section shows for any non-empty description, but it can be hidden again
		// below for rates that are not prepaid and have no guarantee rule.
		if (!"".equals(mcontent.getGaranteeDescription())) {
			vh.yftk_ll.setVisibility(View.VISIBLE);
			vh.domestichotel_room_info_ydtk_tv.setText(mcontent
					.getGaranteeDescription());
		} else {
			vh.yftk_ll.setVisibility(View.GONE);
		}

		// Sold-out rates get the sold-out image and grey prices; the button is not disabled here.
		if (mcontent.isInvStatus()) {
			vh.room_info_booking_btn
					.setImageResource(R.drawable.domestichotel_roominfo_dingwan);
			vh.rmb_tv.setTextColor(Color.parseColor("#a4a4a4"));
			vh.room_info_price_tv.setTextColor(Color.parseColor("#a4a4a4"));
		} else {

			vh.rmb_tv.setTextColor(Color.parseColor("#ff6734"));
			vh.room_info_price_tv.setTextColor(Color.parseColor("#ff6734"));

			// Rooms above the travel application's price ceiling keep their button image unchanged
			isEnabelHotel = false;
			// The limit applies only when business applications are enabled (value 1), the H5 flag
			// is set and the ceiling price is 0. For example, a price "680" against a max "500"
			// sets the flag, so the prepaid or pay image below is skipped and the button keeps the
			// image from its layout or from its previous binding.
			if(context.masterControl != null && context.masterControl.getEnableBusinessApplication() == 1){
					if(DomesticHotelQueryActivity.isH5CCSQD){
						if(context.domesticHotelControl.getCeilingPrice()==0){
							String n_price = mcontent.getOpeningPrice();
							if(n_price!=null && !"".equals(n_price)){
								double price = Double.parseDouble(n_price);
								// Double.parseDouble throws NumberFormatException if either string
								// is not numeric.
								double max = Double.parseDouble(DomesticHotelQueryActivity.applyTripsInfo.getMaxRoomPrice());
								if(price > max){
									isEnabelHotel = true;
								}
							}
						}
					} 
			}
			if (mcontent.getPaymentType() == E_HotelPaymentType.prepaid) {
				if(!isEnabelHotel){
					vh.room_info_booking_btn
					.setImageResource(R.drawable.domestichotel_yufu_btn_selector);
				}
				
				// In isSelectMo mode, rates from suppliers that isSpecificsupplier rejects get the
				// grey image and a disabled button, whatever the limit check decided.
				if (DomesticHotelRoomInfoActivity.isSelectMo) {
					if (!UiUtil.isSpecificsupplier(mcontent.getSupplierCode())) {
						vh.room_info_booking_btn
								.setImageResource(R.drawable.domestichotel_yufu_gray);
						vh.room_info_booking_btn.setEnabled(false);
					}
				}
			} else if (mcontent.getPaymentType() == E_HotelPaymentType.pay) {
				if(!isEnabelHotel){
					vh.room_info_booking_btn
					.setImageResource(R.drawable.domestichotel_xianfu_btn_selector);
				}
				if (DomesticHotelRoomInfoActivity.isSelectMo) {
					if (!UiUtil.isSpecificsupplier(mcontent.getSupplierCode())) {
						vh.room_info_booking_btn
								.setImageResource(R.drawable.domestichotel_xianfu_gray);
						vh.room_info_booking_btn.setEnabled(false);
					}
				}
			}

		}
		// The morningNot label marks the same rates that the isSelectMo mode greys out; outside
		// that mode it is always hidden.
		if (DomesticHotelRoomInfoActivity.isSelectMo) {
			if (UiUtil.isSpecificsupplier(mcontent.getSupplierCode())) {
				vh.morningNot.setVisibility(View.GONE);
			} else {
				vh.morningNot.setVisibility(View.VISIBLE);
			}
		} else {
			vh.morningNot.setVisibility(View.GONE);
		}
		if (mcontent.getBedType() == null || "".equals(mcontent.getBedType())) {
			vh.domestichotel_room_info_bed_tv.setVisibility(View.GONE);
		} else {
			vh.domestichotel_room_info_bed_tv.setVisibility(View.VISIBLE);
			vh.domestichotel_room_info_bed_tv.setText(mcontent.getBedType());
		}

		// The cancellation text shows only for rates that are not prepaid and have no guarantee
		// rule, and in that case the guarantee section is hidden even if it was shown above.
		if (mcontent.getPaymentType() == E_HotelPaymentType.prepaid || mcontent.isGaranteeRule()) {
			vh.domestichotel_room_info_cancel_tv.setVisibility(View.GONE);
		} else {
			vh.domestichotel_room_info_cancel_tv.setVisibility(View.VISIBLE);
			vh.yftk_ll.setVisibility(View.GONE);
		}

		// The zhixiao badge shows only for plan type "1"; null and every other value hide it.
		if (mcontent.getPricePlanType() == null) {
			vh.zhixiao_iv.setVisibility(View.GONE);
		} else if ("1".equals(mcontent.getPricePlanType())) {
			vh.zhixiao_iv.setVisibility(View.VISIBLE);
		} else {
			vh.zhixiao_iv.setVisibility(View.GONE);
		}
		// The gift badge is hidden only when the description is exactly the empty string.
		if ("".equals(mcontent.getGiftDescription())) {
			vh.liwu_iv.setVisibility(View.GONE);
		} else {
			vh.liwu_iv.setVisibility(View.VISIBLE);
		}
		if (mcontent.getAgreementType() == E_HotelAgreementType.ApplyClient) {
			vh.xieyi_iv.setVisibility(View.VISIBLE);
		} else {
			vh.xieyi_iv.setVisibility(View.GONE);
		}

		// A new listener is set on each bind and captures this row's room and rate, so a recycled
		// button always books the rate it currently shows.
		vh.room_info_booking_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotalRoomInfoAdapter.class);
				// Booking proceeds only when the button is enabled and showisMorning returns null;
				// any non-null result stops here.
				if(v.isEnabled()){
					if(UiUtil.showisMorning(context, context.getWindow().getDecorView(), DomesticHotelRoomInfoActivity.isSelectMo, DomesticHotelRoomInfoActivity.dayIn)==null){
						 
						    // The limit test from getView runs again at click time. For example, a
						    // max of "500" gives the toast "…¥500.0的酒店" and no request is sent.
						    if(context.masterControl != null && context.masterControl.getEnableBusinessApplication() == 1){
						    	if(DomesticHotelQueryActivity.isH5CCSQD){
									if(context.domesticHotelControl.getCeilingPrice()==0){
										String n_price = mcontent.getOpeningPrice();
										if(n_price!=null && !"".equals(n_price)){
											double price = Double.parseDouble(n_price);
											double max = Double.parseDouble(DomesticHotelQueryActivity.applyTripsInfo.getMaxRoomPrice());
											if(price > max){
												UiUtil.showToast(context, "您的申请单中该行程最高只能预订¥"+max+"的酒店");
												return;
											}
										}
									}
								}else if(context.masterControl.getOnlineCheckBusinessApplicationMoment() == 0){
									final CCSQDDialogPopuwindow popuwindow=new CCSQDDialogPopuwindow(context,context.getString(R.string.app_name), "非常抱歉，按贵公司要求，您需要先创建出差申请单才能预订产品！", "先查看", "创建申请单");
									popuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
									popuwindow.cancel_btn.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View cancelView) {
											CrashTrail.getInstance().onClickEventEnter(cancelView, DomesticHotalRoomInfoAdapter.class);
											popuwindow.dismiss();
										}
									});
									return;
								}
						    }
						// Only printed: the request is not sent when the entity cannot be built.
						try {
							GetHotelDatePriceList(mcontent,hotelRoom);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Builds a price recheck for one room of the given rate over dayIn to dayOut, posts it, and
	 * acts on the reply as the overview describes.
	 */
	public void GetHotelDatePriceList(final DomesticHotelRoomPrice hotelroomprice,
			final DomesticHotelRoom hotelroom) throws UnsupportedEncodingException{
		// Shown before the request; the failure callback or a successful parse dismisses it.
		context.progressdialog.show();

		// The stored login response supplies the client code that goes into the query's traveller.
		LoginResponse ls = (LoginResponse) ((AppContext) context
				.getApplication()).readObject("0x01");

		GetHotelDatePriceListRequest queryquest = new GetHotelDatePriceListRequest();
		// The request object that parse returns is the one sent, and its request type selects the
		// post target.
		GetHotelDatePriceListRequest queryquests = queryquest
				.parse("GetHotelDatePricesNew");
		queryquests.setRoomCount(1);
		ObjQuery oq = new ObjQuery();
		oq.setCheckInDate(DomesticHotelRoomInfoActivity.dayIn);
		oq.setCheckOutDate(DomesticHotelRoomInfoActivity.dayOut);
		oq.setHotelCode(hotelInfo.getHotelCode());
		oq.setPriceFileID("");
		oq.setRatePlanID(hotelroomprice.getPriceTypeID());
		oq.setRoomCode(hotelroomprice.getRoomCode());
		oq.setSupplierCode(hotelroomprice.getSupplierCode());
		oq.setRoomNum(1);

		TraveCustomer tc = new TraveCustomer();
		tc.setClientCode(ls.getUserInfo().getClientCode());

		oq.setTraveCustomer(tc);
		queryquests.setObjQuery(oq);

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String str = gson.toJson(queryquests);

		// The serialized request is wrapped in an object with a single "request" key.
		String request = "{\"request\":"+str+"}";

		// The UTF-8 entity constructor declares UnsupportedEncodingException, which this method
		// passes on to its caller.
		StringEntity httpEntity = new StringEntity(request, "UTF-8");
		Log.e("tag", "向服务器发送：" + request);

		HttpPostUtil.post(context, queryquests.getRequestType(), httpEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(context,context.progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

						getpriceresponse = new GetHotelDatePriceListResponse();

						try {
							// A malformed reply throws JsonSyntaxException or JSONException,
							// handled below with the failure toast.
							getpriceresponse = getpriceresponse.parse(response,
									context);
							context.progressdialog.dismiss();
							List<HotelDatePrice> hotelDatePriceList = getpriceresponse.getCheckPriceAll().getHotelDatePriceList();
							boolean isInvStatus = false;
							// If any single night is sold out, the whole rate is marked sold out
							// and the list redraws with the sold-out image, and no order screen
							// opens.
							for (HotelDatePrice hotelDatePrice : hotelDatePriceList) {
								if(hotelDatePrice.isInvStatus()){
									isInvStatus = true;
									break;
								}
							}
							if(isInvStatus){
								hotelroomprice.setInvStatus(true);
								DomesticHotalRoomInfoAdapter.this
										.notifyDataSetChanged();
								return;
							}
							
							// Compare the rechecked total (without service fee) with the listed price for all nights
							float service = getpriceresponse.getCheckPriceAll()
										.getServiceAmout().floatValue();
							float newPrice = getpriceresponse.getCheckPriceAll()
									.getAllAmount().floatValue()-service;
							float openingPrice = Float.valueOf(hotelroomprice.getOpeningPrice());
							int day = DateUtil.compareTwoDays(DomesticHotelRoomInfoActivity.dayIn, DomesticHotelRoomInfoActivity.dayOut);
							float oldprice = openingPrice*day;
							// Both totals are rounded to cents so that float error does not count
							// as a change. For example, with an opening price "300" and a day
							// count of 2, oldprice is 600; an all amount of 620 minus a service
							// amount of 20 gives newPrice 600, and 60000 equals 60000, so booking
							// goes on.
							if(Math.round(newPrice*100)==Math.round(oldprice*100)){
								Intent intent = new Intent();
								// Private trips open the private order screen and also receive the
								// rechecked response, while business trips open the other screen
								// without it; both log a payment-type event and an overall event.
								if (DomesticHotelQueryActivity.isYs) {
									intent.putExtra("getpriceresponse", getpriceresponse);
									if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
										Statistics.onEvent("国内酒店_因私预订_预付", "hotel_private_booking_online_pay");
									} else if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
										Statistics.onEvent("国内酒店_因私预订_到店付", "hotel_private_booking_pay_at_hotel");
									}
									Statistics.onEvent("国内酒店_因私预订", "hotel_private_booking");
									intent.setClass(context,
											YSDomesticHotelCreateOrderActivity.class);
								} else {
									if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
										Statistics.onEvent("国内酒店_因公预订_预付", "hotel_official_booking_online_pay");
									} else if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
										Statistics.onEvent("国内酒店_因公预订_到店付", "hotel_official_booking_pay_at_hotel");
									}
									Statistics.onEvent("国内酒店_因公预订", "hotel_official_booking");
									intent.setClass(context,
											DomesticHotelCreateOrderActivity.class);
								}
								intent.putExtra("hotelroom", hotelroom);
								intent.putExtra("hotelroomprice", hotelroomprice);
								intent.putExtra("Hotel_Info", hotelInfo);
								context.startActivity(intent);
							}else{
								// When the totals differ, the dialog shows both amounts. Confirm
								// opens the same order screen as the matching case, but without
								// the rechecked response and without statistics events, and cancel
								// just closes the dialog.
								CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例差旅", "继续预订");
								builder.content("您预订的房间价格由¥"+oldprice+"变为了¥"+newPrice);
								builder.negativeText("重选房型");
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								final CustomDialog customDialog = builder.build();
								customDialog.setClickListener(new CustomDialog.ClickListener() {
									@Override
									public void onConfirmClick() {
										Intent intent = new Intent();
										if (DomesticHotelQueryActivity.isYs) {
											intent.setClass(context,
													YSDomesticHotelCreateOrderActivity.class);
										} else {
											intent.setClass(context,
													DomesticHotelCreateOrderActivity.class);
									    }
										intent.putExtra("hotelroom", hotelroom);
										intent.putExtra("hotelroomprice", hotelroomprice);
										intent.putExtra("Hotel_Info", hotelInfo);
										context.startActivity(intent);
								    }
									@Override
									public void onCancelClick() {
										customDialog.dismiss();
								    }
	                            });
								customDialog.show();
							}
								
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(context,context.progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(context,context.progressdialog);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

	}
	/**
	 * Views of one inflated row, looked up once and reused when the row is recycled.
	 */
	class ViewHolder {
		TextView domestichotel_room_zao_tv, domestichotel_room_info_bed_tv,
				domestichotel_room_info_zao_tv, domestichotel_room_info_cancel_tv,
				domestichotel_room_info_fan_tv,rmb_tv,
				domestichotel_room_lowprice_tv,domestichotel_room_info_ydtk_tv;
		ImageView xieyi_iv, zhixiao_iv, fanxian_iv, liwu_iv;
		LinearLayout yftk_ll;
		TextView room_info_price_tv,morningNot;
		ImageButton room_info_booking_btn;

	}
}
