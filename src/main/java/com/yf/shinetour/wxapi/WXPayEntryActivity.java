/*
 * Shows the result of a WeChat payment, and of hotel payments whose launching intent carries
 * "orderNos", on one result screen. onCreate hands the intent to the WeChat API, which may call
 * back into onResp. onResp reads the saved "WxPayInfo" preferences and routes by product type:
 * flight, train and successful prepaid-hotel results go to their own screens, while hotel results
 * stay here. For hotel results, getPreOrderInfoByWXPay asks the server for the order and
 * setDataForResult fills the views and sets isResult, which the buttons then read. onCreate and
 * onResp share localPayResult, randomNumber, orderNo, orderType and payWay, and each fills
 * orderType only while it is still -1.
 */
package com.yf.shinetour.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelSaveSuccessActivity;
import com.yf.Module.DomesticHotel.Controller.YSDomesticHotelCreateOrderActivity;
import com.yf.Module.DomesticHotel.Controller.YSOrderDetailsActivity;
import com.yf.Module.DomesticHotel.Model.Object.HotelOrderDetail;
import com.yf.Module.OrderManage.Controller.HotelOrderNewFormActivity;
import com.yf.Module.OrderManage.NewPaySuccessActivity;
import com.yf.Module.Trains.Controller.TrainPayResultActivity;
import com.yf.Response.GetOrderInfoForPayResponse;
import com.yf.Response.GetTpHotelProductListResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

@Instrumented
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	
	/**
	 * Static handle that other screens use to reach the live instance; onCreate sets it and
	 * onDestroy clears it.
	 */
	public static WXPayEntryActivity staticActivity = null;
	
	private final String APP_ID = "WX_APP_ID_PLACEHOLDER";
	
	//判断支付结果
	private boolean isResult = false;
	
	private IWXAPI api;
	private TextView titleTv, resultTv, hotelName, hotelType, bedType, wifiTv, breakfastTv, floorTv, intoDateTv, intoWeekTv, leaveDateTv, leaveWeekTv, totalDayTv, failInfoTv;
	/**
	 * Parsed server reply set in getPreOrderInfoByWXPay and read by setDataForResult; it stays
	 * null until a reply arrives.
	 */
	private GetOrderInfoForPayResponse orderInfoForPayResponse;
	private GetTpHotelProductListResponse hotelResponse;
	private ImageView resultImgV, backImgV;
	private Button leftBt, rightBt;
	
	/**
	 * -1 means unknown, and whichever of the intent extra or the saved preferences fills it first
	 * wins. In the right-button handler, 0 opens HotelOrderNewFormActivity, 1 opens
	 * YSOrderDetailsActivity, and any other value shows a toast.
	 */
	private int orderType = -1;

	/**
	 * "SUCCESS" or "FAIL" once decided; empty means undecided, so onCreate fills it from the
	 * intent only when onResp has not already done so.
	 */
	private String localPayResult = "";
	
	/**
	 * Set from preferences in onResp, then overwritten with the server's hotel order number in
	 * setDataForResult before the buttons pass it on.
	 */
	private String orderNo = "";
	
	//交易的订单号
	private String randomNumber = "";
	
	/**
	 * Product type from "WxPayInfo". onResp routes "1", "3", "3_1" and "5", and any other value,
	 * including the default "-1", ends in a toast.
	 */
	private String type;
	
	//判断支付方式
	private String payWay = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_result);
		
		staticActivity = this;
		
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		// This activity is passed as the handler, so a WeChat response runs onResp here, and
		// onResp may already finish the activity; the isFinishing check below relies on that.
		api.handleIntent(getIntent(), this);
		
		// Binds the views and click listeners used by setDataForResult and the click handler.
		init();
		
		
		
		Intent intent = getIntent();
		if(intent != null) {
			// randomNumber is still empty only when onResp set no trade number. The launch is then
			// treated as a non-WeChat payment: the number comes from "orderNos", and payWay "zfb"
			// makes setDataForResult trust localPayResult instead of the server flag.
			if("".equals(randomNumber)) {
				randomNumber = intent.getStringExtra("orderNos");
				payWay = "zfb";
			}
			// getStringExtra returns null for a missing extra; making it empty keeps trim() from
			// throwing and skips the query.
			if(randomNumber == null) {
				randomNumber = "";
			}
			// 微信的回答已交给火车票/机票的结果页（本页已关闭）时，不再查酒店的支付结果
			if(!"".equals(randomNumber.trim()) && !isFinishing()) {
				if(orderType == -1) {
					orderType = intent.getIntExtra("orderType", -1);
				}
				if("".equals(localPayResult)) {
					String resultCode = intent.getStringExtra("resultStatus");
					// Either code counts as success. For example, "8000" gives SUCCESS, and a
					// missing extra gives null and so FAIL.
					if("9000".equals(resultCode) || "8000".equals(resultCode)) {
						localPayResult = "SUCCESS";
					} else {
						localPayResult = "FAIL";
					}
				}
				getPreOrderInfoByWXPay(randomNumber);
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		// Clears the handle only if it still points at this instance, so a newer instance's
		// reference survives an older one's destruction.
		if (staticActivity == this) {
			staticActivity = null;
		}
		super.onDestroy();
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, WXPayEntryActivity.class);
			switch(v.getId()) {
			case R.id.title_return_bt:
				Intent intent2 = new Intent(WXPayEntryActivity.this, HomePageMenuActivity.class);
				startActivity(intent2);
				Function.getInstance().closingProcessForHotel();
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.payment_result_result_left_bt:
				Function.getInstance().closingProcessForHotel();
				Intent intent = new Intent(WXPayEntryActivity.this, DomesticHotelQueryActivity.class);
				startActivity(intent);
				AppManager.getAppManager().finishActivity(WXPayEntryActivity.this);
				break;
			case R.id.payment_result_result_right_bt:
				// isResult is false after a failure or before any successful server reply, and
				// then the button only closes this page.
				if(isResult) {
					// While the YS create-order screen is still alive, the button opens order
					// details with isPay 2 and closes both this page and PayActivity.
					if(YSDomesticHotelCreateOrderActivity.staticActivity != null) {
						Intent toYSOrderDetailsIntent = new Intent(WXPayEntryActivity.this, YSOrderDetailsActivity.class);
			    		toYSOrderDetailsIntent.putExtra("orderNos", orderNo);
			    		toYSOrderDetailsIntent.putExtra("isPay", 2);
						startActivity(toYSOrderDetailsIntent);
						AppManager.getAppManager().finishActivity(WXPayEntryActivity.this);
						if(PayActivity.staticActivity != null) {
							AppManager.getAppManager().finishActivity(PayActivity.staticActivity);
						}
					} else {
						SharedPreferences oneOrMoreSp = WXPayEntryActivity.this.getSharedPreferences("OneOrMore", Activity.MODE_PRIVATE);
						// "one" opens that single order by orderType without finishing this page
						// here; any other value continues paying the remaining orders and closes
						// this page.
						if("one".equals(oneOrMoreSp.getString("oneOrMore", ""))) {
							if(orderType == 0) {
								Intent toHotelOrderNewFormActivityIntent = new Intent(WXPayEntryActivity.this, HotelOrderNewFormActivity.class);
								toHotelOrderNewFormActivityIntent.putExtra("orderNos", orderNo);
								startActivity(toHotelOrderNewFormActivityIntent);
								if(PayActivity.staticActivity != null) {
									AppManager.getAppManager().finishActivity(PayActivity.staticActivity);
								}
							} else if(orderType == 1) {
								Intent toYSOrderDetailsIntent = new Intent(WXPayEntryActivity.this, YSOrderDetailsActivity.class);
					    		toYSOrderDetailsIntent.putExtra("orderNos", orderNo);
								startActivity(toYSOrderDetailsIntent);
								if(PayActivity.staticActivity != null) {
									AppManager.getAppManager().finishActivity(PayActivity.staticActivity);
								}
							} else {
								UiUtil.showToast(WXPayEntryActivity.this, "订单类型判断有误,请手动前往订单列表查看");
							}
						} else {
							Function.getInstance().continueToPay();
							
							AppManager.getAppManager().finishActivity(WXPayEntryActivity.this);
						}
					}
					// Runs after every successful branch, including the toast for an unknown
					// orderType.
					Function.getInstance().closingProcessForHotel();
				} else {
					AppManager.getAppManager().finishActivity(WXPayEntryActivity.this);
				}
				
				
				break;
				
				
			}
		}
	};
	
	private void init() {
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("支付结果");
		
		resultImgV = (ImageView) findViewById(R.id.payment_result_result_flag_imgv);
		
		backImgV = (ImageView) findViewById(R.id.title_return_bt);
		backImgV.setOnClickListener(listener);
		
	resultTv = (TextView) findViewById(R.id.payment_result_result_tv);
	   failInfoTv = (TextView) findViewById(R.id.payment_result_result_failinfo_tv);
	   hotelName = (TextView) findViewById(R.id.payment_result_hotelname_tv);
	   hotelType = (TextView) findViewById(R.id.payment_result_hoteltype_tv);
	   bedType = (TextView) findViewById(R.id.payment_result_bedtype_tv);
	   wifiTv = (TextView) findViewById(R.id.payment_result_wifi_tv);
	   breakfastTv = (TextView) findViewById(R.id.payment_result_breakfast_tv);
	   floorTv = (TextView) findViewById(R.id.payment_result_floor_tv);
	   intoDateTv = (TextView) findViewById(R.id.payment_result_intodate_tv);
	   intoWeekTv = (TextView) findViewById(R.id.payment_result_intoweek_tv);
	   leaveDateTv = (TextView) findViewById(R.id.payment_result_leavedate_tv);
	   leaveWeekTv = (TextView) findViewById(R.id.payment_result_leaveweek_tv);
	   totalDayTv = (TextView) findViewById(R.id.payment_result_totalday_tv);
	   
	   leftBt = (Button) findViewById(R.id.payment_result_result_left_bt);
	   leftBt.setOnClickListener(listener);
	   rightBt = (Button) findViewById(R.id.payment_result_result_right_bt);
	   rightBt.setOnClickListener(listener);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// setIntent makes later getIntent calls see the new intent, and handleIntent delivers a
		// WeChat response that arrives at the running instance to onResp.
		api.handleIntent(intent, this);
	}

	/**
	 * Requests coming from WeChat are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		//微信支付结果回调
		payWay = "wx";
		//5: 微信支付的回调类型
		if(resp.getType() == 5) {
			// The code treats -2 as cancellation: it closes the page and shows a toast, without
			// clearing preferences and without querying the server.
			if(resp.errCode == -2) {
				AppManager.getAppManager().finishActivity(this);
				UiUtil.showToast(this, "您取消了支付");
				localPayResult = "FAIL";
			} else {
				if(resp.errCode == 0) {
					localPayResult = "SUCCESS";
				} else {
					localPayResult = "FAIL";
				}
				SharedPreferences wxPayInfoSp = getSharedPreferences("WxPayInfo", Activity.MODE_PRIVATE);
				// These values were saved under "WxPayInfo" before WeChat was opened; if "type" is
				// missing, the default "-1" leads to the final toast branch.
				type = wxPayInfoSp.getString("type", "-1");
				if(orderType == -1) {
					orderType = wxPayInfoSp.getInt("orderType", -1);
				}
				// A non-empty value here makes onCreate's empty check fail, which keeps payWay as
				// "wx" for the hotel query.
				randomNumber = wxPayInfoSp.getString("outTradeNo", "");
				orderNo = wxPayInfoSp.getString("orderNo", "");
				
				// Flight: on success the saved extras go to NewPaySuccessActivity; on failure the
				// code shows a toast and closes the page.
				if("1".equals(type)) {//机票
					Intent intent = new Intent(this, NewPaySuccessActivity.class);
					if("SUCCESS".equals(localPayResult)) {
						intent.putExtra("resultStatus", "9000");
						intent.putExtra("out_trade_no", randomNumber);
						intent.putExtra("orderType", wxPayInfoSp.getInt("orderType", -1));
						intent.putExtra("orderNos", orderNo);
						intent.putExtra("info", wxPayInfoSp.getString("info", ""));
						intent.putExtra("secondInfo", wxPayInfoSp.getString("secondInfo", ""));
						intent.putExtra("intentType", wxPayInfoSp.getInt("intentType", 0));
						intent.putExtra("pushType", wxPayInfoSp.getInt("pushType", -1));
						intent.putExtra("price", wxPayInfoSp.getString("price", "0"));
						intent.putExtra("activitytype", wxPayInfoSp.getString("activitytype", ""));
						intent.putExtra("kinds", "plane");
						intent.putExtra("productSubType", 1);
						intent.putExtra("from", wxPayInfoSp.getString("from", ""));
						startActivity(intent);
						AppManager.getAppManager().finishActivity(this);
					} else {
						UiUtil.showToast(WXPayEntryActivity.this, "支付失败，请重新支付！");
						AppManager.getAppManager().finishActivity(this);
					}
				} else if("3".equals(type) || "3_1".equals(type) && !"SUCCESS".equals(localPayResult)){//酒店；预付未付成功时也在本页显示支付结果
					getPreOrderInfoByWXPay(randomNumber);
				} else if("5".equals(type)){//火车票
					// A train payment always opens the train result screen, with resultStatus
					// "9000" for success and "0000" for anything else.
					Intent intent = new Intent(this, TrainPayResultActivity.class);
					if(WXPayEntryActivity.this.localPayResult.equals("SUCCESS")) {
							intent.putExtra("resultStatus", "9000");
						} else {
							intent.putExtra("resultStatus", "0000");
						}
						intent.putExtra("out_trade_no", randomNumber);
						intent.putExtra("orderNos", orderNo);
						intent.putExtra("orderType", wxPayInfoSp.getInt("orderType", -1));
						intent.putExtra("info", wxPayInfoSp.getString("info", ""));
						intent.putExtra("intentType", wxPayInfoSp.getInt("intentType", 0));
						intent.putExtra("pushType", wxPayInfoSp.getInt("pushType", -1));
						intent.putExtra("price", wxPayInfoSp.getString("price", "0"));
						intent.putExtra("activitytype", wxPayInfoSp.getString("activitytype", ""));
						intent.putExtra("kinds", "plane");
						intent.putExtra("productSubType", 5);
						startActivity(intent);
						AppManager.getAppManager().finishActivity(this);
				} else if("3_1".equals(type)){//国内酒店微信预付
					// The single order number is sent as a list. orderType 0 maps to "YG" and 1 to
					// "YS", and any other value adds no extra.
					ArrayList<String> orderNoInList = new ArrayList<String>();
					orderNoInList.add(orderNo);
					Intent intent = new Intent(this, DomesticHotelSaveSuccessActivity.class);
					intent.putExtra("orderNos", orderNoInList);
					intent.putExtra("frompay", true);
					if(wxPayInfoSp.getInt("orderType", -1)==0){
						intent.putExtra("orderType", "YG");
					}else if(1==wxPayInfoSp.getInt("orderType", -1)){
						intent.putExtra("orderType", "YS");
					}
					startActivity(intent);
					AppManager.getAppManager().finishActivity(this);
				} else {
					UiUtil.showToast(WXPayEntryActivity.this, "支付产品判断失败");
					// Returning here skips the clearing below, so "WxPayInfo" keeps its values.
					return;
				}
				
				// Runs after every routed branch, so one payment's saved values cannot feed the
				// next response; commit writes at once.
				SharedPreferences.Editor wxEditor = wxPayInfoSp.edit();
		    	wxEditor.clear();
		    	wxEditor.commit();
			}
		}
	}

	
	/***********************************	酒店支付结果获取 **************************************/
	private void getPreOrderInfoByWXPay(String orderNo) {
		// The dialog is dismissed after a successful reply, by showFailureToast on a failed
		// request, or in the catch block if building the request throws.
		super.progressdialog.show();
		JSONObject jsonObject = null;
		try {
			JSONObject jsonObject2 = new JSONObject();
			JSONObject jsonObject3 = new JSONObject();
			jsonObject = Function.getInstance().getBasicJsonObjectData(this);
			jsonObject.put("requestType", "GetOrderInfoForPay");
			jsonObject.put("returnCode", localPayResult);
			// The one trade number goes into both trade_no and out_trade_no, and returnCode
			// carries the local SUCCESS or FAIL.
			jsonObject.put("trade_no",orderNo);
			jsonObject.put("out_trade_no",orderNo);
			jsonObject2.put("request", jsonObject);
			StringEntity entity = new StringEntity(jsonObject2.toString(), "UTF-8");
			Log.e("tag", "向服务器发送："+jsonObject2.toString());
			HttpPostUtil.post(this, "GetOrderInfoForPay", entity, "application/json", new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					UiUtil.showFailureToast(WXPayEntryActivity.this, progressdialog);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.e("tag", statusCode+"接收到的数据为："+response.toString());
					try {
						orderInfoForPayResponse = new GetOrderInfoForPayResponse();
						// If parse throws, the error is only logged and the field keeps the empty
						// object created on the line above.
						orderInfoForPayResponse = orderInfoForPayResponse.parse(response, WXPayEntryActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String code = orderInfoForPayResponse.getCode();
					// Only code "10000" fills the views; any other code just dismisses the dialog
					// and leaves the screen unfilled.
					if("10000".equals(code)) {
						setDataForResult();
					}
					progressdialog.dismiss();
					}
			});
		} catch (Exception e) {
			e.printStackTrace();
			if(progressdialog.isShowing()){
				progressdialog.dismiss();
			}
		}
	}

	private void setDataForResult() {
		// The flag image is made visible before any data checks, so it shows even when a "data
		// lost" toast follows.
		resultImgV.setVisibility(View.VISIBLE);
		
		if(orderInfoForPayResponse != null) {
			if("wx".equals(payWay)) {
				// WeChat payments trust the server's success flag; other payments trust the local
				// result, where "SUCCESS" gives true and anything else false.
				isResult = orderInfoForPayResponse.isSuc();
			} else {
				if("SUCCESS".equals(localPayResult)) {
					isResult = true;
				} else {
					isResult = false;
				}
			}
			if(orderInfoForPayResponse != null) {
				// Only the first order in the list is shown, and an empty list ends in the toast
				// below.
				if(orderInfoForPayResponse.getOrderInList().size() > 0) {
					if(orderInfoForPayResponse.getOrderInList().get(0).getHotleorderInfo() != null) {
						orderNo = orderInfoForPayResponse.getOrderInList().get(0).getHotleorderInfo().getOrderNo();
						// A missing order number leaves the result views untouched and shows a
						// toast.
						if(orderNo == null || "".equals(orderNo)) {
							UiUtil.showToast(this, "数据丢失，请返回重试");
						} else {
							if(isResult) {
								//支付成功
								resultImgV.setBackgroundResource(R.drawable.green_right);
								resultTv.setText("支付成功");
								leftBt.setText("返回预订");
								// These labels follow the same branches as the right-button
								// handler: "查看订单" when the YS screen is alive or OneOrMore is
								// "one", otherwise "继续支付".
								if(YSDomesticHotelCreateOrderActivity.staticActivity != null) {
									rightBt.setText("查看订单");
								} else {
									SharedPreferences oneOrMoreSp = WXPayEntryActivity.this.getSharedPreferences("OneOrMore", Activity.MODE_PRIVATE);
									if("one".equals(oneOrMoreSp.getString("oneOrMore", ""))) {
										rightBt.setText("查看订单");
									} else {
										rightBt.setText("继续支付");
									}
								}
							} else {
								resultImgV.setBackgroundResource(R.drawable.zhifu_fail);
								resultTv.setText("支付失败");
								leftBt.setText("返回预订");
								rightBt.setText("重新支付");
							}
							HotelOrderDetail hd = orderInfoForPayResponse.getOrderInList().get(0).getHotleorderInfo();
							
							hotelName.setText(hd.getHotelCNName());
							hotelType.setText(hd.getRoomTypeName());
							breakfastTv.setText(hd.getBreakFastType());
							intoDateTv.setText(Function.getInstance().getCNDate(hd.getCheckInDate(), this));
							intoWeekTv.setText("("+Function.getInstance().getWeekByDate(hd.getCheckInDate(), this)+")");
							leaveDateTv.setText(Function.getInstance().getCNDate(hd.getCheckOutDate(), this));
							leaveWeekTv.setText("("+Function.getInstance().getWeekByDate(hd.getCheckOutDate(), this)+")");
							// The check-in and check-out values go to Function helpers, which
							// produce the date, weekday and day-count texts.
							totalDayTv.setText("共"+Function.getInstance().getNumberOfDayForDate(hd.getCheckInDate(), hd.getCheckOutDate(), this)+"天");
						}
					} else {
						UiUtil.showToast(this, "数据丢失，请返回重试");
					}
				} else {
					UiUtil.showToast(this, "数据丢失，请返回重试");
				}
			} else {
				UiUtil.showToast(this, "数据丢失，请返回重试");
			}
			
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key does the same as the title return icon: it ends the hotel flow, opens the
		// home menu and asks AppManager to finish an activity.
		if(keyCode == KeyEvent.KEYCODE_BACK ) {
			Function.getInstance().closingProcessForHotel();
			Intent intent2 = new Intent(WXPayEntryActivity.this, HomePageMenuActivity.class);
			startActivity(intent2);
			AppManager.getAppManager().finishActivity();
		}
		return false;
	}
}
