/*
 * Shows the flight price comparison for one order: the order row first, then the comparison rows
 * fetched from the server. onCreate reads the logged-in user from the application context and the
 * order from the launching intent, binds the views, then setData starts the query only when the
 * order and its detail info exist. QueryFlightsPriceComparison posts a JSON request, and its
 * response handler fills the shared lists field and attaches a new PriceComparisonAdapter to the
 * list view. The progress dialog is shown before the post and ends on the response path.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.PriceComparisonAdapter;
import com.yf.Common.FlightsPriceComparison;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.FlightsPriceComparisonResponse;
import com.yf.Response.GetOrderResponse;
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
public class PriceComparisonActivity extends BaseActivity {
	private ImageButton title_return_bt;
	private TextView title_tv;
	private LoginResponse loginresponse;
	private GetOrderResponse orderresponse;
	private Intent intent;
	/**
	 * Holds the same array reference as UiUtil.list_cw; getCW indexes into it.
	 */
	private String[] list_cw = UiUtil.list_cw;
	private ListView price_list;
	private PriceComparisonAdapter madapter;
	/**
	 * Rows shown by the adapter. It is rebuilt on every accepted response: the order's own row
	 * first, then the server rows.
	 */
	private List<FlightsPriceComparison> lists = new ArrayList<FlightsPriceComparison>();
	/**
	 * The last parsed server response. It is replaced on each successful callback.
	 */
	private FlightsPriceComparisonResponse priceresponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_comparison);

		// 获取登录信息
		loginresponse = (LoginResponse) (((AppContext) getApplication())
				.readObject("0x01"));
		intent = getIntent();
		// The order must arrive as a serialized GetOrderResponse under "orderresponse". If it is
		// absent, the field stays null and setData sends no request.
		orderresponse = (GetOrderResponse) intent
				.getSerializableExtra("orderresponse");
		init();
		setData();
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, PriceComparisonActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		});
	}

	private void init() {
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_price_comparison);
		price_list = (ListView) findViewById(R.id.price_list);

	}

	private void setData() {
		try {
			// Both null checks guard the later getOrderNo() call. Without them the request body
			// could not be built.
			if (null != orderresponse) {
				if (null != orderresponse.getOrderInfo().getDetailInfo()) {
					QueryFlightsPriceComparison();
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the entry at index i with no bounds check. An index outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getCW(int i) {
		return list_cw[i];
	}

	private void QueryFlightsPriceComparison()
			throws UnsupportedEncodingException, JSONException {
		// Shown before the network call so the user sees progress. It is dismissed after parsing
		// in onSuccess, or passed to the failure toast helper.
		progressdialog.show();
		JSONObject object = new JSONObject();
		JSONObject object2 = new JSONObject();
		// The body is wrapped as {"request": {...}}. The session fields from BaseRequest come
		// first, then requestType and the order number that picks the order to compare.
		object2.put("authKey", BaseRequest.getAuthKey());
		object2.put("companyId", BaseRequest.getCompanyId());
		object2.put("deviceID", BaseRequest.getDeviceID());
		object2.put("platform", BaseRequest.getPlatform());
		object2.put("version", BaseRequest.getVersion());
		object2.put("userID", BaseRequest.getUserID());
		object2.put("sessionID", BaseRequest.getSessionID());
		object2.put("location", BaseRequest.getLocation());
		object2.put("channel", BaseRequest.getChannelNumber());
		object2.put("requestType", "QueryFlightsPriceComparison");
		object2.put("orderNo", orderresponse.getOrderInfo().getDetailInfo()
				.getOrderNo());
		object.put("request", object2);
		StringEntity entity = new StringEntity(object.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + object2.getString("requestType"));

		// The body is sent as application/json. Results arrive on the JsonHttpResponseHandler
		// callbacks, not as a return value.
		HttpPostUtil
				.post(PriceComparisonActivity.this,
						"QueryFlightsPriceComparison", entity,
						"application/json", new JsonHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
								UiUtil.showFailureToast(
										PriceComparisonActivity.this,
										progressdialog);
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								Log.e("tag", statusCode + "接收到的数据为："
										+ response.toString());
								priceresponse = new FlightsPriceComparisonResponse();
								try {
									// parse can throw JsonSyntaxException or JSONException. Each
									// is caught below and shows the failure toast instead of
									// building the list.
									priceresponse = priceresponse.parse(
											response, PriceComparisonActivity.this);
									progressdialog.dismiss();
									// The rows are built only when the code is "10000". Any other
									// code dismisses the dialog and shows nothing.
									if (priceresponse.getCode()
											.equals("10000")) {
										if (null != priceresponse
												.getFlightsPriceComparison()) {
											// Cleared first, so a repeated response replaces the
											// rows instead of appending duplicates.
											lists.clear();
											// The order's own flight, marked with type ID 0 and
											// the departure time of the first order segment.
											// getOrderSegmentList() must be non-empty, or the
											// catch-all below handles the exception.
											FlightsPriceComparison price = new FlightsPriceComparison();
											price.setTypeID(0);
											price.setDepartureTime(orderresponse
													.getOrderInfo()
													.getOrderSegmentList()
													.get(0).getDepartureTime());
											// A null or empty price list gives a discount of 0.0.
											// A non-empty one takes the discount from the first
											// order segment.
											if (orderresponse.getOrderInfo()
													.getOrderPriceList() == null) {
												price.setDiscount(0.0);
											} else {
												if (orderresponse
														.getOrderInfo()
														.getOrderPriceList()
														.size() > 0) {
													price.setDiscount(orderresponse
															.getOrderInfo()
															.getOrderSegmentList()
															.get(0)
															.getDiscount());
												} else {
													price.setDiscount(0.0);
												}
											}
											// Double.parseDouble throws NumberFormatException on a
											// non-numeric priceTrip. The catch-all below shows the
											// failure toast, and the list is left unchanged.
											if (orderresponse.getOrderInfo()
													.getOrderPriceList() != null
													&& orderresponse.getOrderInfo()
															.getOrderPriceList()
															.size() > 0) {
												price.setPrice(Double
														.parseDouble(orderresponse
																.getOrderInfo()
																.getOrderPriceList()
																.get(0)
																.getPriceTrip()));
											}
											// The order row goes in before the server rows, so it
											// is always at index 0 of the adapter data.
											lists.add(price);
											lists.addAll(priceresponse
													.getFlightsPriceComparison());
											madapter = new PriceComparisonAdapter(
													PriceComparisonActivity.this,
													lists);
											price_list.setAdapter(madapter);
										} else {
											UiUtil.showToast(
													PriceComparisonActivity.this,
													"获取价格对比数据为空");
										}

									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
									UiUtil.showFailureToast(PriceComparisonActivity.this, progressdialog);
								} catch (JSONException e) {
									e.printStackTrace();
									UiUtil.showFailureToast(PriceComparisonActivity.this, progressdialog);
								} catch (Exception e) {
									e.printStackTrace();
									UiUtil.showFailureToast(PriceComparisonActivity.this, progressdialog);
								}
							}
						});
	}

	/*
	 * 将折扣转换为显示用的数值，不小于10时返回0
	 */
	private Double showDiscount(String discount) {
		// Takes a tenth of the input, rounded down to two decimals, then strips a ".0" tail. For
		// example, "85" gives floor(850)/100 = 8.5, so the string is "8.5" and the result is 8.5.
		// "100" gives 10.0, which splits into "10" and "0", so p = "10". A non-numeric input
		// throws NumberFormatException.
		String namber[] = ("" + Math.floor(Double.valueOf(discount) * 10.0) / 100.0).split("\\.");
		String p;
		if ("0".equals(namber[1])) {
			p = namber[0];
		} else {
			p = namber[0] + "." + (namber[1]);
		}
		double dis = Double.valueOf(p);
		// Values under 10 are returned as parsed. Every branch for 10 or more returns 0.0, so 100
		// in becomes 0.0 out.
		return (dis < 10.0) ? Double.valueOf(p) : ((dis == 10.0) ? Double
				.valueOf(0.00) : ((dis > 10.0) ? Double.valueOf(0.00)
				: Double.valueOf(0.00)));
	}
}
