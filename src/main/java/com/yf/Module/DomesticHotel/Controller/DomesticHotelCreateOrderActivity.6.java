package com.yf.Module.DomesticHotel.Controller;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.gddcs.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.MasterControl;
import com.yf.Common.ObjQuery;
import com.yf.Common.OrderCost;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.TicketPassenger;
import com.yf.Common.TraveCustomer;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListRequest;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListResponse;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoomPrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Response.CheckPricesAll;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class DomesticHotelCreateOrderActivity extends BaseActivity  {
	private String total1;
	private TextView order_ze_tv;
	private TextView orther_tv;
	private List<OrderCost> ordercost = new ArrayList<>();
	private ArrayAdapter<String> fjAdapter;
	private BaseListView fj_lv;
	private TextView hotel_name_tv;
	private TextView special_tv;// 特殊要求
	private DomesticHotelRoomPrice hotelroomprice;
	private GetHotelDatePriceListResponse getpriceresponse;
	private HotelInfo hotelInfo;
	private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
	private List<PassengerListInfo> passageSelected = new ArrayList<PassengerListInfo>();
	private List<PassengerListInfo> h5passageSelected = new ArrayList<PassengerListInfo>();
	private LoginResponse ls;
	private float total = 0;// 总价
	private int roomAmount = 1;// 预定数量
	public MasterControl masterControl;
	private List<TicketPassenger> ticketpassengerList = new ArrayList<TicketPassenger>();

	/**
	 * First price query. In the business-application H5 mode it also loads the stored passengers,
	 * builds cost rows and the companion list, then requests the travel policy. Otherwise it
	 * fetches passenger info after the dialog is dismissed.
	 */
	public void GetHotelDatePriceList(int roomcount)
			throws UnsupportedEncodingException {
		progressdialog.show();
		GetHotelDatePriceListRequest queryquest = new GetHotelDatePriceListRequest()
				.parse("GetHotelDatePricesNew");
		queryquest.setRoomCount(roomcount);
		ObjQuery oq = new ObjQuery();
		// Dates are read from static fields of DomesticHotelRoomInfoActivity, so they must be set
		// before this request is built.
		oq.setCheckInDate(DomesticHotelRoomInfoActivity.dayIn);
		oq.setCheckOutDate(DomesticHotelRoomInfoActivity.dayOut);
		oq.setHotelCode(hotelInfo.getHotelCode());
		oq.setPriceFileID("");
		oq.setRatePlanID(hotelroomprice.getPriceTypeID());
		oq.setRoomCode(hotelroomprice.getRoomCode());
		oq.setSupplierCode(hotelroomprice.getSupplierCode());
		// The roomcount argument and the roomAmount field are sent separately, as request room
		// count and query room number.
		oq.setRoomNum(roomAmount);
		TraveCustomer tc = new TraveCustomer();
		tc.setClientCode(ls.getUserInfo().getClientCode());
		oq.setTraveCustomer(tc);
		queryquest.setObjQuery(oq);

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String str = gson.toJson(queryquest);
		String request = "{\"request\":" + str + "}";

		StringEntity stringEntity = new StringEntity(request, "UTF-8");
		Log.e("tag", "向服务器发送：" + request);

		HttpPostUtil.post(DomesticHotelCreateOrderActivity.this,
				queryquest.getRequestType(), stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(DomesticHotelCreateOrderActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						getpriceresponse = new GetHotelDatePriceListResponse();
						try {
							getpriceresponse = getpriceresponse.parse(response,
									DomesticHotelCreateOrderActivity.this);

							CheckPricesAll checkPriceAll = getpriceresponse
									.getCheckPriceAll();
							total = checkPriceAll.getAllAmount().floatValue();

							boolean isH5lv = false;
							if (masterControl != null
									&& masterControl.getEnableBusinessApplication() == 1
									&& DomesticHotelQueryActivity.isH5CCSQD) {
								isH5lv = true;
								// 酒店下单所需参数
								passageSelected = (List<PassengerListInfo>) ((AppContext) getApplication())
										.readObject("0x55");
								// Both fields now refer to the same list object.
								h5passageSelected = passageSelected;
								// One cost row per entry of passagelist. A null cost id becomes
								// "", and the name is "English Chinese" when both exist, otherwise
								// whichever is non-null. Rows are appended and the list is not
								// cleared here, so each successful call adds more.
								for (int i = 0; i < passagelist.size(); i++) {
									OrderCost oc = new OrderCost();
									oc.setCostId(passagelist.get(i).getCostId() == null ? ""
											: passagelist.get(i).getCostId());
									oc.setCostCenterName("");
									oc.setPassengerCode(passagelist.get(i)
											.getPsngrId());
									if (passagelist.get(i).getEnName() == null) {
										oc.setPassengerName(passagelist.get(i)
												.getCnName());
									} else if (passagelist.get(i).getCnName() == null) {
										oc.setPassengerName(passagelist.get(i)
												.getEnName());
									} else {
										oc.setPassengerName(passagelist.get(i)
												.getEnName()
												+ " "
												+ passagelist.get(i)
												.getCnName());
									}
									oc.setOrderNo("");
									oc.setRemark("");
									oc.setParent(true);
									ordercost.add(oc);
								}

								ticketpassengerList = changePassenger();
								fjAdapter = new ArrayAdapter<String>(
										DomesticHotelCreateOrderActivity.this,
										R.layout.domestichotel_fj_list,
										R.id.fj_pepole_tv, getFJ(
										ticketpassengerList,
										roomAmount));
								fj_lv.setAdapter(fjAdapter);
								setData();
								// 差标
								try {
									GetTravelPolicy();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							progressdialog.dismiss();
							// Passenger info is fetched only outside the H5 path, because that
							// path already has its passengers.
							if (!isH5lv) {
								try {
									GetPassengerInfo();// 出差人
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Re-queries the price for a changed room count and refreshes the amount and rebate labels. It
	 * requests the travel policy again only when passengers exist.
	 */
	private void GetHotelDatePriceList2(int roomcount)
			throws UnsupportedEncodingException {
		progressdialog.show();

		GetHotelDatePriceListRequest queryquest = new GetHotelDatePriceListRequest()
				.parse("GetHotelDatePricesNew");
		queryquest.setRoomCount(roomcount);
		ObjQuery oq = new ObjQuery();
		oq.setCheckInDate(DomesticHotelRoomInfoActivity.dayIn);
		oq.setCheckOutDate(DomesticHotelRoomInfoActivity.dayOut);
		oq.setHotelCode(hotelInfo.getHotelCode());
		oq.setPriceFileID("");
		oq.setRatePlanID(hotelroomprice.getPriceTypeID());
		oq.setRoomCode(hotelroomprice.getRoomCode());
		oq.setSupplierCode(hotelroomprice.getSupplierCode());
		oq.setRoomNum(roomAmount);
		TraveCustomer tc = new TraveCustomer();
		tc.setClientCode(ls.getUserInfo().getClientCode());
		oq.setTraveCustomer(tc);
		queryquest.setObjQuery(oq);

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String str = gson.toJson(queryquest);
		String request = "{\"request\":" + str + "}";

		StringEntity stringEntity = new StringEntity(request, "UTF-8");
		Log.e("tag", "向服务器发送：" + request);

		HttpPostUtil.post(DomesticHotelCreateOrderActivity.this,
				queryquest.getRequestType(), stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(DomesticHotelCreateOrderActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						getpriceresponse = new GetHotelDatePriceListResponse();
						try {
							getpriceresponse = getpriceresponse.parse(response,
									DomesticHotelCreateOrderActivity.this);

							CheckPricesAll checkPriceAll = getpriceresponse
									.getCheckPriceAll();

							total = checkPriceAll.getAllAmount().floatValue();

							// 支付类型26：显示的总价扣除立减金额
							float zong;
							if (hotelroomprice.getPaymentType() == 26) {
								// For payment type 26 the shown amount is the total minus the
								// rebate, for example 500 - 30 = 470. A null rebate here throws,
								// the catch below takes it, and order_ze_tv keeps its old text.
								zong = total
										- getpriceresponse.getCheckPriceAll()
										.getPriceRebateAmount().floatValue();
							} else {
								zong = total;
							}

							total1 = String.valueOf(zong);
							// String.valueOf on a float always ends in a decimal part, so a
							// trailing ".0" is cut off to show whole amounts without it. For
							// example 470.0f gives "470.0" and then "470", while 470.5f stays
							// "470.5".
							if (total1.length() >= 2) {
								if (total1
										.substring(total1.length() - 2,
												total1.length()).equals(".0")) {
									total1 = total1.substring(0,
											total1.length() - 2);
								}
							} else {
								total1 = "0";
							}

							order_ze_tv.setText(total1);

							// 支付类型26显示立减，24显示返现
							if (getpriceresponse.getCheckPriceAll()
									.getPriceRebateAmount() != null
									&& getpriceresponse.getCheckPriceAll()
									.getPriceRebateAmount().floatValue() != 0.0F) {
								if (hotelroomprice.getPaymentType() == 26) {
									orther_tv
											.setText("已减¥"
													+ getpriceresponse
													.getCheckPriceAll()
													.getPriceRebateAmount());
								} else if (hotelroomprice.getPaymentType() == 24) {
									orther_tv
											.setText("返¥"
													+ getpriceresponse
													.getCheckPriceAll()
													.getPriceRebateAmount());
								}
								orther_tv.setVisibility(View.VISIBLE);
							}

							// Without passengers there is nothing to check the travel policy
							// against, so the call is skipped.
							if (ticketpassengerList.size() > 0) {
								GetTravelPolicy();
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Dismisses the dialog on every outcome, including parse errors.
							progressdialog.dismiss();
						}

					}
				});
	}

	/**
	 * Opens the special-requests popup, restores its boxes from special_tv, and writes the
	 * selection back on confirm.
	 */
	private void specialPowindow() {
		LayoutInflater mLayoutinflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = mLayoutinflater.inflate(
				R.layout.domestichotel_teshu_select, null);
		final PopupWindow popupwindow = new PopupWindow(vPopupWindow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Focusable, outside-touchable and a background drawable together let a touch outside the
		// popup dismiss it.
		popupwindow.setFocusable(true);
		popupwindow.setOutsideTouchable(true);
		// ARGB value: translucent black with alpha 0xB0, which dims the screen behind the popup.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		popupwindow.setBackgroundDrawable(dw);
		popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupwindow.showAtLocation(hotel_name_tv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 触摸抬起时弹窗消失
		vPopupWindow.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dismisses on finger lift over the popup's root view and consumes every event
				// there. The checkboxes and buttons still get their own clicks.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					popupwindow.dismiss();
				}
				return true;
			}

		});
		final CheckBox have_bigbed_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.have_bigbed_cb);
		final CheckBox have_doublebed_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.have_doublebed_cb);
		final CheckBox no_smoking_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.no_smoking_cb);
		final CheckBox have_smoking_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.have_smoking_cb);
		final CheckBox gao_ceng_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.gao_ceng_cb);
		final CheckBox ceng_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.ceng_cb);
		final CheckBox arrived_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.arrived_cb);
		final CheckBox continue_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.continue_cb);
		RelativeLayout filter_by_flight_cancel_rl = (RelativeLayout) vPopupWindow
				.findViewById(R.id.filter_by_flight_cancel_rl);

		RelativeLayout filter_by_flight_complete_rl = (RelativeLayout) vPopupWindow
				.findViewById(R.id.filter_by_flight_complete_rl);

		// Pre-checks the boxes from the comma-separated text in special_tv. Labels must match
		// exactly the strings the confirm handler appends. Empty text splits to a single empty
		// entry and checks nothing.
		String n[] = special_tv.getText().toString().split(",");

		for (int i = 0; i < n.length; i++) {

			if (n[i].equals("尽量大床房")) {
				have_bigbed_cb.setChecked(true);
			}
			if (n[i].equals("尽量双床房")) {
				have_doublebed_cb.setChecked(true);
			}
			if (n[i].equals("尽量无烟房")) {
				no_smoking_cb.setChecked(true);
			}
			if (n[i].equals("尽量吸烟房")) {
				have_smoking_cb.setChecked(true);
			}
			if (n[i].equals("尽量高楼层")) {
				gao_ceng_cb.setChecked(true);
			}
			if (n[i].equals("相同楼层")) {
				ceng_cb.setChecked(true);
			}
			if (n[i].equals("立即到店")) {
				arrived_cb.setChecked(true);
			}
			if (n[i].equals("原房续住")) {
				continue_cb.setChecked(true);
			}

		}

		filter_by_flight_complete_rl
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
						popupwindow.dismiss();
						// Builds the comma-joined text in a fixed box order, whatever order the
						// boxes were checked in. The trailing comma is removed only when something
						// was added, so an empty selection sets empty text.
						String special = "";
						if (have_bigbed_cb.isChecked()) {
							special = special + "尽量大床房" + ",";
						}
						if (have_doublebed_cb.isChecked()) {
							special = special + "尽量双床房" + ",";
						}
						if (no_smoking_cb.isChecked()) {
							special = special + "尽量无烟房" + ",";
						}
						if (have_smoking_cb.isChecked()) {
							special = special + "尽量吸烟房" + ",";
						}
						if (gao_ceng_cb.isChecked()) {
							special = special + "尽量高楼层" + ",";
						}
						if (ceng_cb.isChecked()) {
							special = special + "相同楼层" + ",";
						}
						if (arrived_cb.isChecked()) {
							special = special + "立即到店" + ",";
						}
						if (continue_cb.isChecked()) {
							special = special + "原房续住" + ",";
						}
						if (!"".equals(special)) {
							special = special.substring(0,
									special.length() - 1);
						}
						special_tv.setText(special);
					}
				});

		// The smoking pair and the bed pair toggle against each other. After any click on one box
		// of a pair, exactly one of the two is checked. Before that, the state read from the text
		// may leave neither checked.
		no_smoking_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				if (no_smoking_cb.isChecked()) {
					have_smoking_cb.setChecked(false);
				} else {
					have_smoking_cb.setChecked(true);
				}
			}
		});
		have_bigbed_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				if (have_bigbed_cb.isChecked()) {
					have_doublebed_cb.setChecked(false);
				} else {
					have_doublebed_cb.setChecked(true);
				}
			}
		});
		have_smoking_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				if (have_smoking_cb.isChecked()) {
					no_smoking_cb.setChecked(false);
				} else {
					no_smoking_cb.setChecked(true);
				}
			}
		});
		have_doublebed_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				if (have_doublebed_cb.isChecked()) {
					have_bigbed_cb.setChecked(false);
				} else {
					have_bigbed_cb.setChecked(true);
				}
			}
		});
		// Cancel only clears the boxes. The popup stays open and special_tv is left unchanged
		// until confirm is pressed.
		filter_by_flight_cancel_rl
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
						have_bigbed_cb.setChecked(false);
						have_doublebed_cb.setChecked(false);
						no_smoking_cb.setChecked(false);
						have_smoking_cb.setChecked(false);
						gao_ceng_cb.setChecked(false);
						ceng_cb.setChecked(false);
						arrived_cb.setChecked(false);
						continue_cb.setChecked(false);

					}
				});

	}

}
