/*
 * Shows one hotel's header (picture, name, address and stay dates) and a list of its bookable
 * rooms. The rooms are fetched from the server and filtered by the payment and agreement types
 * carried in the incoming search query. onCreate reads the HotelInfo and QueryHotelRequest extras
 * and binds the views. setData then fills the header, builds getHotelDetailRequest and fires the
 * room-detail and image-list requests, and setEvent wires the taps. Each successful room reply
 * builds a fresh adapter whose ListView is stretched to fit every row, and a calendar result
 * updates the request's dates and repeats the room fetch.
 */
package com.yf.Hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yf.Module.DomesticHotel.Controller.MapNavigationActivity;
import com.yf.Module.DomesticHotel.Controller.MapModelActivity;
import com.yf.Adapters.HotelRoomInfoAdapter;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Common.E_HotelAgreementType;
import com.yf.Common.E_HotelPaymentType;
import com.yf.Common.HotelPicture;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoom;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoomDetail;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoomPrice;
import com.yf.Common.CustomView.RoundImageView;
import com.yf.Net.GetHotelDetailRequest;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Module.DomesticHotel.Model.GetHotelDetailResponse;
import com.yf.Response.HotelImgListResponse;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.calendarUtil.DomestiHotelCalendarActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.GalleryActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HotelRoomInfoActivity extends BaseActivity {
	/**
	 * Public static handle to the live instance, set in onCreate and cleared in onDestroy.
	 */
	public static HotelRoomInfoActivity staticActivity = null;
	private RoundImageView previewImgV;
	private FinalBitmap finalBitmap;
	private TextView dateTV;
	private LinearLayout gotoHotelLL;
	private ImageButton backImgBt;
	private TextView name, address;
	private TextView mapTV;

	private ListView listView;
	private RelativeLayout selectionDataRL;
	private LinearLayout detailLL;

	/**
	 * Rebuilt on each successful room reply; it also holds the expanded-row flag that the item
	 * click toggles.
	 */
	private HotelRoomInfoAdapter infoAdapter;
	/**
	 * Rooms currently listed after filtering; its indices match the adapter's positions, which the
	 * item click relies on.
	 */
	private List<HotelRoom> hotelRoomList;

	private QueryHotelRequest queryHotelRequest;
	private HotelRoomDetail hotelRoomDetail;
	/**
	 * Built in setData from the query and the hotel; a calendar result overwrites its dates, so it
	 * holds the dates last requested.
	 */
	private GetHotelDetailRequest getHotelDetailRequest;
	private GetHotelDetailResponse getHotelDetailResponse;
	/**
	 * Stays null until the image-list call succeeds; the picture tap takes a non-null value as the
	 * sign to prefer the server's images.
	 */
	private HotelImgListResponse hotelImgListResponse;

	private HotelInfo hotelInfo;
	private TextView imgNumTV;
	private RelativeLayout picRL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_room_info);
		// The order matters: receiveData must fill hotelInfo and queryHotelRequest, and init must
		// bind the views, before setData reads both; setEvent attaches the listeners last.
		staticActivity = this;

		receiveData();
		init();
		setData();
		setEvent();

	}

	@Override
	protected void onDestroy() {
		// Clears the static handle only if it still points here, so a newer instance that has
		// already replaced it keeps its reference.
		if (staticActivity == this) {
			staticActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * Reads the two Serializable extras passed under "Hotel_Info" and "queryrequest"; when either
	 * is missing it shows a toast and asks AppManager to finish the activity.
	 */
	private void receiveData() {
		Intent receiveIntent = this.getIntent();
		hotelInfo = (HotelInfo) receiveIntent.getSerializableExtra("Hotel_Info");
		if (hotelInfo == null) {
			UiUtil.showToast(this, "hotelInfo数据丢失，请重试。");
			AppManager.getAppManager().finishActivity();
		}

		queryHotelRequest = (QueryHotelRequest) receiveIntent.getSerializableExtra("queryrequest");
		if (queryHotelRequest == null) {
			UiUtil.showToast(this, "queryHotelRequest数据丢失，请重试。");
			AppManager.getAppManager().finishActivity();
		}
	}

	private void init() {
		gotoHotelLL = (LinearLayout) findViewById(R.id.hotel_room_info_gotohotel_ll);
		previewImgV = (RoundImageView) findViewById(R.id.hotel_room_info_preview_pic_roundimageview);
		imgNumTV = (TextView) findViewById(R.id.hotel_room_info_preview_picnum_tv);
		name = (TextView) findViewById(R.id.hotel_room_info_hotel_name_tv);
		address = (TextView) findViewById(R.id.hotel_room_info_hotel_address_tv);
		detailLL = (LinearLayout) findViewById(R.id.hotel_room_info_moreinfo_ll);
		selectionDataRL = (RelativeLayout) findViewById(R.id.hotel_room_info_calendar_rl);
		listView = (ListView) findViewById(R.id.hotel_room_info_listview);

		dateTV = (TextView) findViewById(R.id.hotel_room_info_datashow_tv);
		picRL = (RelativeLayout) findViewById(R.id.hotel_room_info_pic_rl);
		backImgBt = (ImageButton) findViewById(R.id.hotel_room_info_back_imgbt);
		mapTV = (TextView) findViewById(R.id.hotel_room_info_map_tv);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 10 is the one used when the calendar screen is started from the date row.
		case 10: {
			if (resultCode == Activity.RESULT_OK) {
				String inDate = data.getStringExtra("dateIn");
				String outDate = data.getStringExtra("dateOut");
				// The checks run in order, and the first one that fails shows its toast and leaves
				// the switch without refetching: empty check-in, empty check-out, a span over the
				// limit, check-in after check-out, then the same day for both.
				if (inDate == null) {
					inDate = "";
				}
				if ("".equals(inDate.trim())) {
					UiUtil.showToast(this, "入住日期获取失败，请重试");
					break;
				}

				if (outDate == null) {
					outDate = "";
				}
				if ("".equals(outDate.trim())) {
					UiUtil.showToast(this, "离开日期获取失败，请重试");
					break;
				}

				if (UiUtil.isOverDates(inDate, outDate)) {
					UiUtil.showToast(this, "入住和退房日期之间跨度不能超过20天");
					break;
				}

				if (!UiUtil.compare_date(inDate, outDate)) {
					UiUtil.showToast(this, "入住日期不得晚于退房日期，请重新选择");
					break;
				}

				if (inDate.equals(outDate)) {
					UiUtil.showToast(this, "入住日期与退房日期不能为同一天，请重新选择");
					break;
				}

				// The new dates reach the detail request only after every check passes;
				// queryHotelRequest keeps its original dates.
				getHotelDetailRequest.setCheckInDate(data.getStringExtra("dateIn"));
				getHotelDetailRequest.setCheckOutDate(data.getStringExtra("dateOut"));

				// The label is rebuilt from the request's dates, then the rooms are fetched again
				// for the new stay.
				dateTV.setText(UiUtil.dateToView(getHotelDetailRequest.getCheckInDate()) + " 入住——" + UiUtil.dateToView(getHotelDetailRequest.getCheckOutDate()) + " 退房");

				getHotelDetail();

			}
		}
			break;

		default:
			break;
		}

	}

	private void setEvent() {

		gotoHotelLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		backImgBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position indexes hotelRoomList, which is the same list handed to the adapter.
				HotelRoom thisHotelRoom = hotelRoomList.get(position);
				if (thisHotelRoom != null) {
					// The key joins supplier room code, hotel code, room code and room ID; for
					// example "S1", "H2", "R3" and 7 give "S1H2R37". Tapping the expanded room
					// again sets the flag to "" and collapses it, and tapping another room moves
					// the expansion there.
					String flag = String.valueOf(thisHotelRoom.getSupplierRoomCode()) + thisHotelRoom.getHotelCode() + thisHotelRoom.getRoomCode() + thisHotelRoom.getRoomID();
					if (infoAdapter.getRoomFlag().equals(flag)) {
						infoAdapter.setRoomFlag("");
					} else {
						infoAdapter.setRoomFlag(flag);
					}
					infoAdapter.notifyDataSetChanged();
					// Expanding or collapsing a row changes its height, so the list is measured
					// again after the adapter refreshes.
					setListViewHeight(listView);
				}
			}
		});

		selectionDataRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelRoomInfoActivity.this, DomestiHotelCalendarActivity.class);
				// The calendar is seeded from queryHotelRequest's dates, and its result returns to
				// onActivityResult under code 10.
				intent.putExtra("departureDate", queryHotelRequest.getCheckInDate());
				intent.putExtra("departureDate_return", queryHotelRequest.getCheckOutDate());
				startActivityForResult(intent, 10);
			}

		});

		detailLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent hotelDetailIntent = new Intent(HotelRoomInfoActivity.this, HotelDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen receives the same HotelInfo under the key "hotelInfo".
				bundle.putSerializable("hotelInfo", hotelInfo);
				hotelDetailIntent.putExtras(bundle);
				startActivity(hotelDetailIntent);
			}
		});

		// Registering this listener replaces the one set earlier on the same view, so a tap runs
		// this handler.
		gotoHotelLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Coordinates are read as strings, and a blank latitude or longitude stops the tap
				// here with a toast.
				String latitude = hotelInfo.getLatitude();
				if ("".equals(latitude.trim())) {
					UiUtil.showToast(HotelRoomInfoActivity.this, "暂无经纬度数据");
					return;
				}
				String longitude = hotelInfo.getLongitude();
				if ("".equals(longitude.trim())) {
					UiUtil.showToast(HotelRoomInfoActivity.this, "暂无经纬度数据");
					return;
				}

				int netState = ((AppContext) getApplication()).getNetworkType();
				// With no network the tap stops before any screen opens.
				if (netState == AppContext.NETTYPE_NONE) {
					UiUtil.showToast(HotelRoomInfoActivity.this, "未连接网络,请检查网络连接状态");
					return;
				}

				// The value stored under the key "0x11" must be a non-empty string, because it is
				// compared below with the hotel's city name.
				String loction_city = (String) ((AppContext) getApplication()).readObject("0x11");
				if (loction_city == null || "".equals(loction_city)) {
					UiUtil.showToast(HotelRoomInfoActivity.this, "地理位置获取失败，请检查权限后10秒后再试");
					return;
				}

				String nowCity = (String) ((AppContext) getApplication()).readObject("0x11");
				if ("".equals(nowCity.trim())) {
					UiUtil.showToast(HotelRoomInfoActivity.this, "当前位置获取失败，请重试");
					return;
				}
				String thisHotelCity = queryHotelRequest.getCityName();

				// A substring match picks the route. When the stored value contains the hotel's
				// city, the navigation screen opens with the coordinates parsed to doubles;
				// otherwise a map list opens.
				if (nowCity.contains(thisHotelCity)) {
					Intent intent = new Intent(HotelRoomInfoActivity.this, MapNavigationActivity.class);
					intent.putExtra("navi_style", "local_hotel");
					intent.putExtra("Latitude", Double.valueOf(latitude));
					intent.putExtra("Lontitude", Double.valueOf(longitude));
					startActivity(intent);
				} else {
					// The shared query is reused for the map list with page 1 of 20, and the
					// coordinates are packed longitude first; for example longitude "121.5" and
					// latitude "31.2" give "(121.5,31.2)". The hotel is sent as a one-element
					// list.
					queryHotelRequest.setPageIndex(1);
					queryHotelRequest.setPageSize(20);
					queryHotelRequest.setLatitudeandlongitude(
							"(" + longitude + "," + latitude + ")");
					Intent t2 = new Intent(HotelRoomInfoActivity.this, MapModelActivity.class);
					t2.putExtra("map_style", "list");
					t2.putExtra("queryrequest", queryHotelRequest);
					t2.putExtra("Local", "");
					t2.putExtra("i1", -1);
					t2.putExtra("i2", -1);
					t2.putExtra("i3", -1);
					List<HotelInfo> list = new ArrayList<HotelInfo>();
					list.add(hotelInfo);
					t2.putExtra("hotel_list", (Serializable) list);
					startActivity(t2);
				}

			}
		});

		picRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Once the image-list reply has arrived, its URL array is preferred, and an empty
				// one only shows a toast. Before that reply, the pictures in hotelInfo are used,
				// including the main picture that setData put at the front.
				if (hotelImgListResponse != null) {
					if (hotelImgListResponse.getImgUrl() != null && hotelImgListResponse.getImgUrl().length > 0) {
						Intent intent = new Intent(HotelRoomInfoActivity.this, GalleryActivity.class);
						intent.putExtra("pic_url", hotelImgListResponse.getImgUrl());
						startActivity(intent);
					} else {
						UiUtil.showToast(HotelRoomInfoActivity.this, "没有更多图片");
					}
				} else {
					if (hotelInfo.getHotelPictureList() != null) {
						if (hotelInfo.getHotelPictureList().size() > 0) {
							// Copies each picture's URL into an array, because the gallery is
							// given "pic_url" as a string array here.
							String[] pics = new String[hotelInfo.getHotelPictureList().size()];
							for (int i = 0; i < hotelInfo.getHotelPictureList().size(); i++) {
								pics[i] = hotelInfo.getHotelPictureList().get(i).getUrl();
							}
							Intent intent = new Intent(HotelRoomInfoActivity.this, GalleryActivity.class);
							intent.putExtra("pic_url", pics);
							startActivity(intent);
						} else {
							UiUtil.showToast(HotelRoomInfoActivity.this, "没有更多图片");
							return;
						}
					}
				}

			}
		});
	}

	private void setData() {

		// The same placeholder image is shown while loading and when loading fails.
		finalBitmap = FinalBitmap.create(this);
		finalBitmap.configLoadingImage(R.drawable.hotel_no_pic);
		finalBitmap.configLoadfailImage(R.drawable.hotel_no_pic);

		finalBitmap.display(previewImgV, hotelInfo.getHotelPictureUrl());

		dateTV.setText(UiUtil.dateToView(queryHotelRequest.getCheckInDate()) + " 入住——" + UiUtil.dateToView(queryHotelRequest.getCheckOutDate()) + " 退房");

		name.setText(hotelInfo.getHotelName());

		address.setText(hotelInfo.getHotelAddress());

		// A non-empty main picture URL is inserted at the front of the picture list, so the
		// gallery starts with it and the count includes it. For example, four listed pictures plus
		// a main URL show "共5张图片". A successful image-list reply later replaces this count.
		if (hotelInfo.getHotelPictureList() != null) {
			HotelPicture hotelPic = new HotelPicture();
			String picUrl = hotelInfo.getHotelPictureUrl();
			hotelPic.setUrl(picUrl);

			if (picUrl != null && !"".equals(picUrl)) {
				hotelInfo.getHotelPictureList().add(0, hotelPic);
			}

			imgNumTV.setVisibility(View.VISIBLE);
			imgNumTV.setText("共" + hotelInfo.getHotelPictureList().size() + "张图片");
		} else {
			imgNumTV.setVisibility(View.GONE);
		}

		// parse() returns the instance used from here on, so the fields below are set on its
		// result and not on the object just created.
		getHotelDetailRequest = new GetHotelDetailRequest();

		getHotelDetailRequest = getHotelDetailRequest.parse();

		getHotelDetailRequest.setCheckInDate(queryHotelRequest.getCheckInDate());
		getHotelDetailRequest.setCheckOutDate(queryHotelRequest.getCheckOutDate());

		getHotelDetailRequest.setHotelCode(hotelInfo.getHotelCode());

		getHotelDetailRequest.setObjTraveCustomer(queryHotelRequest.getTraveCustomer());

		// A missing value becomes "" so that the contains test below can run. "" contains only the
		// empty string, so the plain map label is shown unless the city name is also empty.
		String nowCity = (String) ((AppContext) getApplication()).readObject("0x11");
		if (nowCity == null) {
			nowCity = "";
		}
		if ("".equals(nowCity.trim())) {
			UiUtil.showToast(HotelRoomInfoActivity.this, "当前位置获取失败");
		}

		String thisHotelCity = queryHotelRequest.getCityName();

		// The label follows the same substring test that the map tap uses to choose between
		// navigation and the map list.
		if (nowCity.contains(thisHotelCity)) {
			mapTV.setText("怎么去酒店");
		} else {
			mapTV.setText("地图");
		}
		// Both requests are fired back to back and share one progress dialog, and each reply
		// dismisses it.
		getHotelDetail();

		getHotelImgList();
	}

	private void getHotelImgList() {
		progressdialog.show();

		// The body has the form {"request": {basic fields, requestType, hotelCode}}. The hotel
		// code comes from getHotelDetailRequest, so setData must build that request before this
		// call.
		JSONObject request = new JSONObject();
		JSONObject j3 = new JSONObject();
		StringEntity stringEntity = null;
		try {
			JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);

			jsonObject.put("requestType", "GetHotelImageList");
			jsonObject.put("hotelCode", getHotelDetailRequest.getHotelCode());

			request.put("request", jsonObject);

			stringEntity = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("tag", "向服务器发送：" + request);
		HttpPostUtil.post(this, "GetHotelImageList", stringEntity, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelRoomInfoActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				hotelImgListResponse = new HotelImgListResponse();
				hotelImgListResponse = hotelImgListResponse.parse(response, HotelRoomInfoActivity.this);
				// Only result code "10000" updates the count; other codes keep the count from
				// setData, but the parsed response is still stored for the picture tap.
				if ("10000".equals(hotelImgListResponse.getCode())) {
					if (hotelImgListResponse.getImgUrl() != null) {
						imgNumTV.setText("共" + hotelImgListResponse.getImgUrl().length + "张图片");
					} else {
						imgNumTV.setText("共" + 0 + "张图片");
					}

				}

			}
		});
	}

	/**
	 * Serialises getHotelDetailRequest with Gson, wraps it as {"request": ...}, and posts it under
	 * the request's own type name; the reply is handled in the callback below.
	 */
	public void getHotelDetail() {

		try {
			progressdialog.show();

			Gson gson = new GsonBuilder().create();
			String str = gson.toJson(getHotelDetailRequest);
			String request = "{\"request\":" + str + "}";
			StringEntity StringEntity1 = new StringEntity(request, "UTF-8");

			Log.e("tag", "向服务器发送：" + request);

			HttpPostUtil.post(this, getHotelDetailRequest.getRequestType(), StringEntity1, "application/json", new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					UiUtil.showFailureToast(HotelRoomInfoActivity.this, progressdialog);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

					try {
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						progressdialog.dismiss();
						getHotelDetailResponse = new GetHotelDetailResponse();
						getHotelDetailResponse = getHotelDetailResponse.myparse(response, HotelRoomInfoActivity.this);
						String resultCode = getHotelDetailResponse.getCode();
						// Codes "10001" and "10003" count as data errors: the code and description
						// are shown, and the activity finishes.
						if ("10001".equals(resultCode) || "10001".equals(resultCode) || "10003".equals(resultCode)) {
							UiUtil.showToast(HotelRoomInfoActivity.this, "数据异常，code码=" + resultCode + ",描述=" + getHotelDetailResponse.getDescription());
							AppManager.getAppManager().finishActivity();
						} else if ("10000".equals(resultCode)) {
							// The room list is rebuilt on every successful reply with rooms, so a date
							// change from the calendar replaces the adapter rather than appending to it.
							if (hotelRoomList == null) {
								hotelRoomList = new ArrayList<HotelRoom>();
							}
							hotelRoomDetail = getHotelDetailResponse.getHotelRoomDetail();

							// A reply with code "10000" but no room detail closes the screen.
							if (hotelRoomDetail == null) {
								UiUtil.showToast(HotelRoomInfoActivity.this, "这个酒店没有数据，请尝试预订其他酒店");
								AppManager.getAppManager().finishActivity();
								return;
							}

							// An empty room list only shows a toast, and the list from any earlier
							// reply stays on screen.
							if (hotelRoomDetail.getHotelRooms().size() > 0) {
								List<HotelRoom> tempHotelRoomList = hotelRoomDetail.getHotelRooms();
								// The filter is chosen by the exact pair of types from the search
								// query. Only four pairs are handled, and any other pair shows a
								// toast and finishes the activity.
								int agreementType = queryHotelRequest.getAgreementType();
								int paymentType = queryHotelRequest.getPaymentType();
								if (paymentType == E_HotelPaymentType.All && agreementType == E_HotelAgreementType.All) {
									// When both types are All, the server's list object is used as
									// is, without filtering.
									hotelRoomList = tempHotelRoomList;
								} else if (paymentType == E_HotelPaymentType.All && agreementType == E_HotelAgreementType.ApplyClient) {
									if (hotelRoomList == null) {
										hotelRoomList = new ArrayList<HotelRoom>();
									}
									// Each filtering branch empties the current list and refills
									// it. A room is kept only when at least one of its prices
									// passes, and only prices whose agreement type is ApplyClient
									// pass here.
									hotelRoomList.clear();

									for (int i = 0; i < tempHotelRoomList.size(); i++) {
										HotelRoom hotelRoom = tempHotelRoomList.get(i);
										List<HotelRoomPrice> roomPriceList = hotelRoom.getRoomPrice();
										List<HotelRoomPrice> newRoomPriceList = new ArrayList<HotelRoomPrice>();
										for (int j = 0; j < roomPriceList.size(); j++) {
											HotelRoomPrice roomPrice = roomPriceList.get(j);
											if (roomPrice.getAgreementType() == E_HotelAgreementType.ApplyClient) {
												newRoomPriceList.add(roomPriceList.get(j));
											}
										}

										if (newRoomPriceList.size() > 0) {
											// The room's price list is replaced on the server's
											// HotelRoom object itself, so the adapter sees only
											// the prices that passed.
											hotelRoom.getRoomPrice().clear();
											hotelRoom.setRoomPrice(newRoomPriceList);
											hotelRoomList.add(hotelRoom);
										}
									}
								} else if (paymentType == E_HotelPaymentType.pay && agreementType == E_HotelAgreementType.All) {
									if (hotelRoomList == null) {
										hotelRoomList = new ArrayList<HotelRoom>();
									}
									hotelRoomList.clear();

									for (int i = 0; i < tempHotelRoomList.size(); i++) {
										HotelRoom hotelRoom = tempHotelRoomList.get(i);
										List<HotelRoomPrice> roomPriceList = hotelRoom.getRoomPrice();
										List<HotelRoomPrice> newRoomPriceList = new ArrayList<HotelRoomPrice>();
										for (int j = 0; j < roomPriceList.size(); j++) {
											HotelRoomPrice roomPrice = roomPriceList.get(j);
											// Paying at the hotel here covers three price payment
											// types: pay, Guarantee and DepositCollection.
											if (roomPrice.getPaymentType() == E_HotelPaymentType.pay || roomPrice.getPaymentType() == E_HotelPaymentType.Guarantee || roomPrice.getPaymentType() == E_HotelPaymentType.DepositCollection) {
												newRoomPriceList.add(roomPriceList.get(j));
											}
										}

										if (newRoomPriceList.size() > 0) {
											hotelRoom.getRoomPrice().clear();
											hotelRoom.setRoomPrice(newRoomPriceList);
											hotelRoomList.add(hotelRoom);
										}
									}
								} else if (agreementType == E_HotelAgreementType.All && paymentType == E_HotelPaymentType.prepaid) {
									if (hotelRoomList == null) {
										hotelRoomList = new ArrayList<HotelRoom>();
									}
									hotelRoomList.clear();

									for (int i = 0; i < tempHotelRoomList.size(); i++) {
										HotelRoom hotelRoom = tempHotelRoomList.get(i);
										List<HotelRoomPrice> roomPriceList = hotelRoom.getRoomPrice();
										List<HotelRoomPrice> newRoomPriceList = new ArrayList<HotelRoomPrice>();
										for (int j = 0; j < roomPriceList.size(); j++) {
											HotelRoomPrice roomPrice = roomPriceList.get(j);
											// For example, a room with one prepaid and one pay
											// price is kept with just the prepaid price, and a
											// room with only pay prices is dropped.
											if (roomPrice.getPaymentType() == E_HotelPaymentType.prepaid) {
												newRoomPriceList.add(roomPriceList.get(j));
											}
										}

										if (newRoomPriceList.size() > 0) {
											hotelRoom.getRoomPrice().clear();
											hotelRoom.setRoomPrice(newRoomPriceList);
											hotelRoomList.add(hotelRoom);
										}
									}
								} else {
									UiUtil.showToast(HotelRoomInfoActivity.this, "房型数据信息过滤异常了，请重试一下。");
									AppManager.getAppManager().finishActivity();
									return;
								}

								if (hotelRoomList == null) {
									hotelRoomList = new ArrayList<HotelRoom>();
								}
								// A new adapter is built on every successful reply with rooms,
								// bound to the current query and hotel.
								infoAdapter = new HotelRoomInfoAdapter(HotelRoomInfoActivity.this, hotelRoomList, hotelInfo, queryHotelRequest);
								listView.setAdapter(infoAdapter);
								// The height is set after the adapter is attached, because it
								// measures the rows that the adapter produces.
								setListViewHeight(listView);

								setMask();

							} else {
								UiUtil.showToast(HotelRoomInfoActivity.this, "暂无房型数据。");
							}
						} else {
							UiUtil.showToast(HotelRoomInfoActivity.this, "发生了未知错误，请重试");
							AppManager.getAppManager().finishActivity();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	private void setMask() {
	}

	// listView的高度设定
	private void setListViewHeight(ListView listView) {
		// Measures each row the adapter creates at an unspecified size, sums the heights, and adds
		// one divider between each pair of rows, so the list is tall enough to show every row. For
		// example, three rows of 120 px with 2 px dividers give 360 + 2×2 = 364 px.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
			listView.setLayoutParams(params);
		}
	}

}
