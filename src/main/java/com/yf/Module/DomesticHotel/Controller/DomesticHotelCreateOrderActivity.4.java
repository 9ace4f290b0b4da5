package com.yf.Module.DomesticHotel.Controller;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.gddcs.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CommonContact;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.DefultCostCenter;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.OrderCost;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.TicketPassenger;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelOrderCostListAdapter;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListResponse;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoomPrice;
import com.yf.Response.GetCommonContactListResponse;
import com.yf.Response.GetCostCenterListResponse;
import com.yf.Response.GetDefaultCostCenterListResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.Main;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hotel order-creation screen. It loads passenger, contact and cost-center data through JSON POST
 * requests and updates the form from the response callbacks.
 */
@Instrumented
public class DomesticHotelCreateOrderActivity extends BaseActivity {
	private List<DefultCostCenter> listCost = new ArrayList<DefultCostCenter>();
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();

	private BaseListView ordercost_lv, fj_lv;
	private LinearLayout CostConfig_ll, cost_all_ll;
	private ArrayAdapter<String> fjAdapter;

	private DomesticHotelOrderCostListAdapter costListAdapter;

	private GetCostCenterListResponse getcostresponse;
	private GetHotelDatePriceListResponse getpriceresponse;
	private DomesticHotelRoomPrice hotelroomprice;
	private GetPassengerResponse passengerresponse;
	private List<CommonContact> commonContacts;

	private String total1;

	private LoginResponse ls;
	private GetCommonContactListResponse contactListResponse;
	private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
	private List<PassengerListInfo> passageSelected = new ArrayList<PassengerListInfo>();
	/**
	 * Room count used when grouping passengers into rooms. It starts at one room.
	 */
	private int roomAmount = 1;// 房间数量
	private float total = 0;
	private List<TicketPassenger> ticketpassengerList = new ArrayList<TicketPassenger>();
	private int peopleNumber = 0;
	// 获取信息


	private void PassengerListInfo() throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject basicdata = new JSONObject();
		JSONObject data = Function.getInstance().getBasicJsonObjectData(
				DomesticHotelCreateOrderActivity.this);
		data.put("requestType", "GetPassengerListInfo");
		data.put("psngrId", BaseRequest.getUserID());
		data.put("ProductSubType", 3);

		request.put("request", data);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetPassengerListInfo", entity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable,
										  JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								DomesticHotelCreateOrderActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

						GetPassengerListInfoResponse userInforesponse = new GetPassengerListInfoResponse();
						try {
							userInforesponse = userInforesponse.myparse(response,
									DomesticHotelCreateOrderActivity.this);
							// Only code 10000 updates the passenger lists and requests the travel
							// policy.
							if (userInforesponse.getCode().toString().equals("10000")) {
								SharedPreferences sp = getSharedPreferences(
										Main.SYSTEM_SETTING, 0);
								String language = sp.getString("yddx", "");
								// When the stored setting equals "tr", no passenger, fee or room
								// rows are built, and only setData runs.
								if (language.equals("tr")) {
									setData();
								} else {
									PassengerInfo ppp = new PassengerInfo();
									ppp = passengerresponse.getAppPassengerInfo();
									// With a surname present, the English name becomes
									// "surname/given", e.g. "ZHANG/SAN". Otherwise it is left
									// unchanged.
									if (ppp.getEnSurName() != null && !"".equals(ppp.getEnSurName())) {
										ppp.setEnName(ppp.getEnSurName() + "/" + ppp.getEnName());
									} else {
										ppp.setEnName(ppp.getEnName());
									}
									for (int i = 0; i < headers.length; i++) {
									}
									passagelist.add(ppp);
									// Kept equal to the passenger count after the add.
									peopleNumber = passagelist.size();
									((AppContext) getApplication()).saveObject(
											(Serializable) passagelist,
											"0x38");
									// Replaced rather than appended, so it holds only the entry
									// from this response.
									passageSelected = new ArrayList<PassengerListInfo>();

									passageSelected.add(userInforesponse
											.getPassengerListInfo());

									for (int i = 0; i < passagelist.size(); i++) {
										OrderCost ordercts = new OrderCost();

										ordercts
												.setCostId(passagelist.get(i).getCostId() == null ? "": passagelist.get(i).getCostId());
										ordercts.setCostCenterName("");
										ordercts.setPassengerCode(passagelist.get(i).getPsngrId());
										// Uses whichever of the English or Chinese name is
										// non-null. When both are set, they are joined as "EN CN".
										if (passagelist.get(i).getEnName() == null) {
											ordercts.setPassengerName(passagelist.get(i).getCnName());
										} else if (passagelist.get(i).getCnName() == null) {
											ordercts.setPassengerName(passagelist.get(i).getEnName());
										} else {
											ordercts.setPassengerName(passagelist.get(i).getEnName() + " " + passagelist.get(i).getCnName());
										}
										ordercts.setOrderNo("");
										ordercts.setRemark("");
										ordercts.setParent(true);
										ordercost.add(ordercts);
									}


									// The room list is rebuilt from the converted passengers,
									// using the current roomAmount.
									ticketpassengerList = changePassenger();
									fjAdapter = new ArrayAdapter<String>(DomesticHotelCreateOrderActivity.this, R.layout.domestichotel_fj_list, R.id.fj_pepole_tv, getFJ(ticketpassengerList, roomAmount));
									fj_lv.setAdapter(fjAdapter);
									setData();
								}
								// The dialog is closed before the travel-policy request.
								// Exceptions from that request are only logged.
								progressdialog.dismiss();
								try {
									GetTravelPolicy();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
	}

	public void GetCommonContactList() throws JSONException, UnsupportedEncodingException {

		JSONObject request = new JSONObject();
		JSONObject data = new JSONObject();
		data.put("authKey", BaseRequest.getAuthKey());
		data.put("companyId", BaseRequest.getCompanyId());
		data.put("deviceID", BaseRequest.getDeviceID());
		data.put("platform", BaseRequest.getPlatform());
		data.put("version", BaseRequest.getVersion());
		data.put("requestType", "GetCommonContact");
		data.put("userID", BaseRequest.getUserID());
		data.put("sessionID", BaseRequest.getSessionID());
		data.put("location", BaseRequest.getLocation());
		data.put("channel", BaseRequest.getChannelNumber());
		data.put("psngrId", BaseRequest.getUserID());
		// Only the first page of up to 100 contacts is requested.
		data.put("pageIndex", 1);
		data.put("pageSize", 100);
		request.put("request", data);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetCommonContact", entity, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(DomesticHotelCreateOrderActivity.this, progressdialog);

			}

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
								  JSONObject response) {

				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

				 contactListResponse = new GetCommonContactListResponse();
				try {
					contactListResponse = contactListResponse.parse(response, DomesticHotelCreateOrderActivity.this);
					if (contactListResponse.getCode().toString().equals("10000")) {
						// If the code is not 10000 or parsing fails, commonContacts keeps its
						// previous value.
						commonContacts = contactListResponse.getCommonContactList();

					}
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		});

	}

	private void GetCostCenterList() throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject basicdata = new JSONObject();
		JSONObject data = Function.getInstance().getBasicJsonObjectData(
				DomesticHotelCreateOrderActivity.this);
		data.put("requestType", "GetCostCenterList");


		request.put("request", data);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(this, "GetCostCenterList", entity,
				"application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable,
						errorResponse);
				UiUtil.showFailureToast(
						DomesticHotelCreateOrderActivity.this,
						progressdialog);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {

				super.onSuccess(statusCode, headers, response);
				Log.e("tag",
						statusCode + "接收到的数据为：" + response.toString());

				getcostresponse = new GetCostCenterListResponse();
				try {
					getcostresponse = getcostresponse.parse(response,
							DomesticHotelCreateOrderActivity.this);
					// The dialog is closed and costCenterList runs for any parsed response,
					// whatever its code.
					if (progressdialog != null && progressdialog.isShowing()) {
						progressdialog.dismiss();
					}

					costCenterList();

				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void GetDefalutCostCenterList(String id) throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject basicdata = new JSONObject();
		JSONObject data = Function.getInstance().getBasicJsonObjectData(
				DomesticHotelCreateOrderActivity.this);
		data.put("requestType", "GetDefaultCostCenter");
		data.put("psngrId", id);

		request.put("request", data);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetDefaultCostCenter", entity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable,
										  JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								DomesticHotelCreateOrderActivity.this,
								null);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag",
								statusCode + "接收到的数据为：" + response.toString());
						GetDefaultCostCenterListResponse getcostresponse = new GetDefaultCostCenterListResponse();
						try {
							getcostresponse = getcostresponse.parse(response,
									DomesticHotelCreateOrderActivity.this);
							progressdialog.dismiss();
							if (getcostresponse.getCode().equals("10000")) {
								listCost = getcostresponse.getListCost();

								// The cost-center list is requested only after the defaults arrive
								// with code 10000. This way listCost is already filled when
								// costCenterList passes it to the adapter.
								GetCostCenterList();
							}

						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Builds one display line per room, numbered from 1. A passenger goes into a room when its
	 * ticket number equals that room number as a string. Example: roomAmount 2 and passengers
	 * A(1), B(1), C(2) give "房间1 : A,B" and "房间2 : C". A room with no match shows an empty name. A
	 * roomAmount of 0 or less returns an empty list.
	 */
	public ArrayList<String> getFJ(List<TicketPassenger> passagelist, int rommAmount) {
		ArrayList<String> fj = new ArrayList<String>();
		String name = "";
		for (int i = 0; i < rommAmount; i++) {

			String id = (i + 1) + "";
			for (int a = 0; a < passagelist.size(); a++) {
				String ticktetno = passagelist.get(a).getTicketNo();
				if (id.equals(ticktetno)) {
					name += passagelist.get(a).getPassengerAllName() + ",";
				}
			}
			if (!"".equals(name)) {
				// Drops the comma appended after the last name.
				name = name.substring(0, name.length() - 1);
			}
			fj.add("房间" + (i + 1) + " : " + name);
			// Cleared so names from this room do not carry into the next.
			name = "";
		}
		return fj;
	}

	/**
	 * Shows or hides the cost section from the last cost-center response and the user's
	 * cost-config flag.
	 */
	private void costCenterList() {
		if (getcostresponse != null) {
			if (getcostresponse.getCostCenterSettingList() == null) {
				// Without a setting list, the section appears only for users with cost config, and
				// the per-passenger list stays hidden.
				if (ls.getUserInfo().isHaveCostConfig()) {
					cost_all_ll.setVisibility(View.VISIBLE);
					ordercost_lv.setVisibility(View.GONE);
					CostConfig_ll.setVisibility(View.VISIBLE);
				} else {
					cost_all_ll.setVisibility(View.GONE);
					CostConfig_ll.setVisibility(View.GONE);
				}
			} else {
				cost_all_ll.setVisibility(View.VISIBLE);
				float zong;
				// Payment type 26 takes its amount from the price check: all amount minus rebate,
				// e.g. 500 - 50 = 450. Every other type uses the running field total.
				if (hotelroomprice.getPaymentType() == 26) {
					zong = getpriceresponse.getCheckPriceAll().getAllAmount().floatValue()
							- getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue();
				} else {
					zong = total;
				}
				total1 = String.valueOf(zong);

				// String.valueOf on a float always prints a decimal part, so a trailing ".0" is
				// cut for display. For example, 350.0f becomes "350", while 350.5f stays "350.5".
				// A string shorter than two characters is replaced by "0".
				if (total1.length() >= 2) {
					if (total1.substring(total1.length() - 2, total1.length()).equals(".0")) {
						total1 = total1.substring(0, total1.length() - 2);
					}
				} else {
					total1 = "0";
				}
				// The adapter is rebuilt each time from the fee rows made in PassengerListInfo,
				// the formatted total and the default cost centers.
				costListAdapter = new DomesticHotelOrderCostListAdapter(this, this, ordercost, total1, listCost);
				ordercost_lv.setAdapter(costListAdapter);
				// The height is computed from the adapter's rows, so this call must follow
				// setAdapter.
				UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
				if (ls.getUserInfo().isHaveCostConfig()) {
					CostConfig_ll.setVisibility(View.VISIBLE);
				} else {
					CostConfig_ll.setVisibility(View.GONE);
				}
			}
		} else {
			if (ls.getUserInfo().isHaveCostConfig()) {
				cost_all_ll.setVisibility(View.VISIBLE);
				ordercost_lv.setVisibility(View.GONE);
				CostConfig_ll.setVisibility(View.VISIBLE);
			} else {
				cost_all_ll.setVisibility(View.GONE);
				CostConfig_ll.setVisibility(View.GONE);
			}

		}

	}
}
