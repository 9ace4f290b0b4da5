/*
 * Shows a price comparison for one order. onCreate reads the login object cached by the
 * application and the GetOrderResponse passed in the intent, binds the views, then posts a
 * QueryFlightsPriceComparison request keyed by that order's number. When the reply has code
 * "10000" and a non-null comparison list, a first row is built from the current order and the
 * server rows are appended after it before a PriceComparisonAdapter is attached. The order
 * response must be in the intent, because both the request and the first row read it.
 */
package com.yf.OrderManage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.PriceComparisonAdapter;
import com.yf.Common.FlightsPriceComparison;
import com.yf.Net.BaseRequest;
import com.yf.Response.FlightsPriceComparisonResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 价格对比
 * 
 */
public class PriceComparisonActivity extends BaseActivity {

	private ImageButton title_return_bt;
	private TextView title_tv;
	private ListView price_list;
	private FlightsPriceComparisonResponse priceresponse;
	private GetOrderResponse orderresponse;
	private LoginResponse loginresponse;
	private Intent intent;
	private PriceComparisonAdapter madapter;

	// 创建客舱等级List,默认数据
	private String[] list_cw = UiUtil.list_cw;

	/**
	 * Cleared and refilled on each successful reply, and handed to the adapter as its data.
	 */
	private List<FlightsPriceComparison> lists = new ArrayList<FlightsPriceComparison>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_comparison);
		// Reads the login response the application cached under key "0x01".
		loginresponse = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		intent = getIntent();
		orderresponse = (GetOrderResponse) intent
				.getSerializableExtra("orderresponse");

		// init must run before setData, because the success callback writes into price_list.
		init();
		setData();

		// title返回按钮
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});

	}

	/**
	 * 控件初始化
	 */
	private void init() {
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_price_comparison);

		price_list = (ListView) findViewById(R.id.price_list);
	}

	private void setData() {
		// If the request body cannot be built, the exception is only printed and no request is
		// sent.
		try {
			QueryFlightsPriceComparison();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the cabin-class label at index i of UiUtil.list_cw; an index outside the array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public String getCW(int i) {
		return list_cw[i];
	}
	/**
	 * 获取总额
	 */
	public int getZe(GetOrderResponse response) {

		// For each passenger, finds the first price entry with the same passenger type and adds
		// its trip price. Passengers with no matching type add nothing. Because int += float
		// truncates after each addition, two adults at "1000.5" and a child at "500" give 1000,
		// then 2000, then 2500. A non-numeric price throws NumberFormatException.
		int zongxian = 0;
		for (int i = 0; i < response.getOrderInfo().getOrderPassengerList()
				.size(); i++) {
			for (int j = 0; j < response.getOrderInfo().getOrderPriceList()
					.size(); j++) {
				if (response.getOrderInfo().getOrderPassengerList().get(i)
						.getPassengerType()
						.equals(response.getOrderInfo().getOrderPriceList()
								.get(j).getPassengerType())) {
					zongxian += Float.parseFloat(response.getOrderInfo()
							.getOrderPriceList().get(j).getPriceTrip());
					// Only the first matching price entry counts for each passenger.
					break;
				}
			}

		}
		return zongxian;
	}

	// 请求价格对比数据
	private void QueryFlightsPriceComparison()
			throws UnsupportedEncodingException, JSONException {
		// The dialog is dismissed in onSuccess and handed to showFailureToast in onFailure.
		progressdialog.show();
		JSONObject jsonparams = new JSONObject();
		JSONObject jsonobject = new JSONObject();
		// The common fields from BaseRequest, plus requestType and orderNo, are wrapped under the
		// "request" key.
		jsonobject.put("authKey", BaseRequest.getAuthKey());
		jsonobject.put("companyId", BaseRequest.getCompanyId());
		jsonobject.put("deviceID", BaseRequest.getDeviceID());
		jsonobject.put("platform", BaseRequest.getPlatform());
		jsonobject.put("version", BaseRequest.getVersion());
		jsonobject.put("userID", BaseRequest.getUserID());
		jsonobject.put("sessionID", BaseRequest.getSessionID());
		jsonobject.put("location", BaseRequest.getLocation());
		jsonobject.put("channel", BaseRequest.getChannel());
		jsonobject.put("requestType", "QueryFlightsPriceComparison");
		jsonobject.put("orderNo", orderresponse.getOrderInfo().getDetailInfo()
				.getOrderNo());
		jsonparams.put("request", jsonobject);
		StringEntity entity = new StringEntity(jsonparams.toString(), "UTF-8");
		// 不记录authKey、sessionID等凭据
		Log.e("tag", "向服务器发送：QueryFlightsPriceComparison "
				+ jsonobject.optString("orderNo"));
		// Posts the UTF-8 JSON entity to the QueryFlightsPriceComparison endpoint, and the reply
		// is handled by the callbacks below.
		HttpPostUtil.post(this, "QueryFlightsPriceComparison", entity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(PriceComparisonActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int status, Header[] headers,
							JSONObject response) {
						super.onSuccess(status, headers, response);
						Log.e("tag", status + "接收到的数据为：" + response.toString());
						progressdialog.dismiss();
						priceresponse = new FlightsPriceComparisonResponse();
						try {
							// parse returns the filled response, which replaces the empty instance
							// created above.
							priceresponse = priceresponse
									.parse(response,
											PriceComparisonActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Codes other than "10000" show no message here.
						if (priceresponse.getCode().equals("10000")) {// 返回成功
							if (priceresponse.getFlightsPriceComparison() != null) {
								lists.clear();
								// 当前订单作为第一条数据

								FlightsPriceComparison f = new FlightsPriceComparison();
								// Type id 0 is given to the row built from the current order.
								f.setTypeID(0);
								// Needs at least one segment in the order, because it reads
								// get(0).
								f.setDepartureTime(orderresponse.getOrderInfo()
										.getOrderSegmentList().get(0)
										.getDepartureTime());
                                // The discount is 0.0 when the price list is null or empty;
                                // otherwise it is the first segment's discount.
                                if(orderresponse.getOrderInfo().getOrderPriceList()==null){
                                    f.setDiscount(0.0);
                                }else if(orderresponse.getOrderInfo().getOrderPriceList().size()<=0){
                                    f.setDiscount(0.0);
                                }else {
                                    f.setDiscount(orderresponse.getOrderInfo()
                                            .getOrderSegmentList().get(0)
                                            .getDiscount());
                                }
								f.setPrice(getZe(orderresponse));
								lists.add(f);// 当前订单作为第一条数据

								// The server rows come after the current order, so the current
								// order always stays at position 0.
								lists.addAll(priceresponse
										.getFlightsPriceComparison());

								madapter = new PriceComparisonAdapter(
										PriceComparisonActivity.this, lists);
								price_list.setAdapter(madapter);
							} else {
								UiUtil.showToast(PriceComparisonActivity.this,
										"获取价格对比数据为空");
							}
						}
					}
				});
	}

	/**
	 * Multiplies the discount by 10, floors it and divides by 100, so "72.35" gives 723 and then
	 * 7.23, and "85" gives 8.5. If the fractional part is "0" it is dropped. Results below 10 are
	 * returned as they are; "100" gives 10 and returns 0.0.
	 */
	private Double showDiscount(String discount){
		String[] showZK = new StringBuilder(String.valueOf((Math.floor(Double
				.valueOf(discount) * 10) / 100))).toString().split("\\.");
		String tempZK;
		String showDiscount;
		if ("0".equals(showZK[1])) {
			tempZK = showZK[0];
		} else {
			tempZK = new StringBuilder(String.valueOf(showZK[0])).append(".")
					.append(showZK[1]).toString();
		}
		double tempDiscount = Double.valueOf(tempZK);
        if(tempDiscount<10){
            showDiscount = tempZK;
            return Double.valueOf(showDiscount);
        }else if(tempDiscount==10){
            return 0.0;
        }else if(tempDiscount>10){
            return 0.0;
        }
        return 0.0;
	}
}
