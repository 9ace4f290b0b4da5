/*
 * Shows the result of a train ticket payment, then asks the server for the paid orders and fills
 * in their trip rows. onCreate reads the payment status and order details from the launching
 * intent. init binds the views and sets the button labels from resultStatus and activitytype.
 * GetOrderInfoForPay then posts the trade number, and its success callback stores the order list
 * and calls setDate to fill one or two trip rows. The title button, both bottom buttons and the
 * back key route onward using the intent fields that every handler shares.
 */
package com.yf.Module.Trains.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.OrderTrainInfo;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.YSOrderInfo;
import com.yf.Module.OrderManage.Controller.ItemOrderFragment;
import com.yf.Module.OrderManage.Controller.OrderManagerTrainsInfoActivity;
import com.yf.Module.OrderManage.Controller.OrderTrainFormActivity;
import com.yf.Module.OrderManage.Controller.OrderTrainNewFormActivity;
import com.yf.Module.OrderManage.Controller.SearchOrderResultActivity;
import com.yf.Response.GetOrderInfoForPayResponse;
import com.yf.Response.GetOrderPayPriceResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class TrainPayResultActivity extends BaseActivity {

	/**
	 * resultStatus is compared with "9000" and "8000". Both report SUCCESS to the server, but only
	 * "9000" shows the success layout, and "8000" shows the fail layout with a confirming message.
	 * activitytype selects where the buttons and back key lead; "orderManager" and
	 * "searchOrderResult" get their own routes.
	 */
	private String resultStatus, out_trade_no, orderNos, info, activitytype;
	/**
	 * pushType is -1 when the extra is absent, and 4 marks an entry from a push message.
	 * intentType defaults to 0 and is passed on to the order detail, order form and pay screens.
	 */
	private int productSubType, intentType = 0, pushType;
	private int orderType;
	private String kinds;
	/**
	 * Stays null until a response with code "10000" arrives, so setDate draws no trip rows before
	 * then.
	 */
	private List<YSOrderInfo> ysOrderInfos;
	private String price;

	private TextView title_text, order_fail_tv, qc_date_tv, qc_week_tv, dc_start_city_name_tv,
			dc_start_city_time_tv, train_checi_tv, dc_end_city_name_tv,
			dc_end_city_time_tv, train_px_tv,train_price_tv;
	private TextView fc_date_tv, fc_week_tv, fc_start_city_name_tv,
			fc_start_city_time_tv, fc_train_checi_tv, fc_end_city_name_tv,
			fc_end_city_time_tv, fc_train_px_tv, fc_train_price_tv;
	private LinearLayout order_fail_ll, order_success_ll;
	private LinearLayout  flight_layout;
	private RelativeLayout fc_rl;
	private Button back_bt, save_bt;
	private ImageButton title_return_bt;
	private GetOrderInfoForPayResponse orderInfoForPayResponse;
	private GetOrderPayPriceResponse orderPayPriceResponse;

	/**
	 * getCW reads this shared array by index, and an index outside its length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] list_cw = UiUtil.list_cw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_train_result);

		Intent intent = getIntent();
		// resultStatus and activitytype must be supplied by the caller, because init, the request
		// choice and the click handlers call equals on them directly.
		if (intent != null) {
			resultStatus = intent.getStringExtra("resultStatus");
			out_trade_no = intent.getStringExtra("out_trade_no");
			orderNos = intent.getStringExtra("orderNos");
			info = intent.getStringExtra("info");
			orderType = intent.getIntExtra("orderType", 0);
			pushType = intent.getIntExtra("pushType", -1);// push消息过来标识
			productSubType = intent.getIntExtra("productSubType", 0);
			price = intent.getStringExtra("price");
			kinds = intent.getStringExtra("kinds");
			intentType = intent.getIntExtra("intentType", 0);
			activitytype = intent.getStringExtra("activitytype");
		}

		// Must run before the request, because setDate writes into the views bound here.
		init();
		try {
			// The request is asynchronous, so setEvent below runs before any response and setDate
			// fills the rows later.
			if (resultStatus.equals("9000")||resultStatus.equals("8000")) {
				GetOrderInfoForPay(out_trade_no,"SUCCESS");
			} else {
				GetOrderInfoForPay(out_trade_no,"FAIL");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setEvent();
	}

	private void init() {
		title_text = (TextView) findViewById(R.id.title_tv);
		title_text.setText("支付结果");

		title_return_bt = (ImageButton)findViewById(R.id.title_return_bt);
		save_bt = (Button) findViewById(R.id.save_bt);
		back_bt = (Button) findViewById(R.id.back_bt);

		order_fail_tv = (TextView) findViewById(R.id.order_fail_tv);
		order_fail_ll = (LinearLayout) findViewById(R.id.order_fail_ll);
		order_success_ll = (LinearLayout) findViewById(R.id.order_success_ll);

		qc_date_tv = (TextView) findViewById(R.id.qc_date_tv);
		qc_week_tv = (TextView) findViewById(R.id.qc_week_tv);

		dc_start_city_name_tv = (TextView) findViewById(R.id.dc_start_city_name_tv);
		dc_start_city_time_tv = (TextView) findViewById(R.id.dc_start_city_time_tv);
		train_checi_tv = (TextView) findViewById(R.id.train_checi_tv);
		dc_end_city_name_tv = (TextView) findViewById(R.id.dc_end_city_name_tv);
		dc_end_city_time_tv = (TextView) findViewById(R.id.dc_end_city_time_tv);
		train_px_tv = (TextView) findViewById(R.id.train_px_tv);
		train_price_tv = (TextView) findViewById(R.id.train_price_tv);

		fc_rl = (RelativeLayout) findViewById(R.id.fc_rl);
		fc_date_tv = (TextView) findViewById(R.id.fc_date_tv);
		fc_week_tv = (TextView) findViewById(R.id.fc_week_tv);
		fc_start_city_name_tv = (TextView) findViewById(R.id.fc_start_city_name_tv);
		fc_start_city_time_tv = (TextView) findViewById(R.id.fc_start_city_time_tv);
		fc_train_checi_tv = (TextView) findViewById(R.id.fc_train_checi_tv);
		fc_train_checi_tv = (TextView) findViewById(R.id.fc_train_checi_tv);
		fc_end_city_name_tv = (TextView) findViewById(R.id.fc_end_city_name_tv);
		fc_end_city_time_tv = (TextView) findViewById(R.id.fc_end_city_time_tv);
		fc_train_px_tv = (TextView) findViewById(R.id.fc_train_px_tv);
		fc_train_price_tv = (TextView) findViewById(R.id.fc_train_price_tv);
		flight_layout = (LinearLayout) findViewById(R.id.flight_layout);

		save_bt.setText("查看订单");
		back_bt.setText("返回预订");

		// Any status other than "9000" shows the fail block and relabels save_bt to pay again,
		// which includes the pending "8000" case.
		if (!resultStatus.equals("9000")) {
			order_fail_ll.setVisibility(View.VISIBLE);
			order_success_ll.setVisibility(View.GONE);
			save_bt.setText("重新支付");
		}else{
			// For orderType 0 after a successful payment, the label depends on the entry point.
			// From the order manager it stays "view order" when ItemOrderFragment.totalCount is 1
			// and becomes "continue paying" otherwise, and from search results it is always
			// "continue paying".
			if (orderType==0) {
				if (activitytype.equals("orderManager")) {
					if (ItemOrderFragment.totalCount == 1) {
						save_bt.setText("查看订单");	
					}else{
						save_bt.setText("继续支付");
					}
				}
				if (activitytype.equals("searchOrderResult")) {
					save_bt.setText("继续支付");	
				}
			}
		}
		// "8000" keeps the fail layout chosen above and only replaces its message text.
		if (resultStatus.equals("8000")) {
			order_fail_tv.setText("支付结果确认中");
		}
	}

	private void setEvent() {
	
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, TrainPayResultActivity.class);
				Intent it = new Intent();
				// A push entry (pushType 4) opens train order details in push mode with intentType
				// fixed at 3, and any other entry passes the incoming intentType. In both cases
				// this screen is finished afterwards.
				if (pushType==4) {
					it.setClass(TrainPayResultActivity.this, OrderManagerTrainsInfoActivity.class);
					it.putExtra("type", "push");
					it.putExtra("pushType", 4);
					it.putExtra("intentType", 3);
				}else{
					it.setClass(TrainPayResultActivity.this, OrderManagerTrainsInfoActivity.class);
					it.putExtra("intentType", intentType);
				}
				startActivity(it);
				AppManager.getAppManager().finishActivity();
			}
		});

		save_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, TrainPayResultActivity.class);
				Intent it = new Intent();

				// Only a status that is neither "9000" nor "8000" reopens PayActivity with the
				// same order extras and kinds forced to "train". This screen stays open
				// underneath.
				if (!resultStatus.equals("9000")&&!resultStatus.equals("8000")) {
					it.setClass(TrainPayResultActivity.this, PayActivity.class);
					it.putExtra("productSubType", productSubType);
					it.putExtra("orderNos", orderNos);
					it.putExtra("price", price);
					it.putExtra("info", info);
					it.putExtra("orderType", orderType);
					it.putExtra("kinds", "train");
					it.putExtra("intentType", intentType);
					it.putExtra("activitytype", activitytype);
					startActivity(it);
				} else {
					// After payment, orderManager with totalCount 1 opens the new order form, and
					// orderManager otherwise opens the order details list. searchOrderResult
					// returns to the search results, and any other activitytype opens the older
					// order form.
					if (activitytype.equals("orderManager")) {
						if (ItemOrderFragment.totalCount == 1) {
							it.setClass(TrainPayResultActivity.this,OrderTrainNewFormActivity.class);
							it.putExtra("payStatus", "2");
							it.putExtra("intentType", intentType);
							it.putExtra("activitytype", activitytype);
							// Only the text before the first underscore is passed, so "A1_B2"
							// becomes "A1", and a value without an underscore is passed whole.
							it.putExtra("orderNos", orderNos.split("_")[0]);
						}else{
							it.setClass(TrainPayResultActivity.this,OrderManagerTrainsInfoActivity.class);
							it.putExtra("intentType", intentType);
						}
					} else if (activitytype.equals("searchOrderResult")){
						it.setClass(TrainPayResultActivity.this,SearchOrderResultActivity.class);
					}else{
						it.setClass(TrainPayResultActivity.this,OrderTrainFormActivity.class);
						it.putExtra("payStatus", "2");
						it.putExtra("intentType", intentType);
						it.putExtra("activitytype", activitytype);
						it.putExtra("orderNos", orderNos.split("_")[0]);
					}
					startActivity(it);
				}
			}
		});
		back_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, TrainPayResultActivity.class);
				Intent it = new Intent();
				// Opens the booking screen without finishing this one, unlike the title return
				// button and the back key.
				it.setClass(TrainPayResultActivity.this, TrainTicketBookingNewActivity.class);
				startActivity(it);
			}
		});
	}

	/**
	 * Runs from the response callback. One order fills the first row and hides the return row.
	 * With more orders, index 0 fills the first row and every later index writes the return row,
	 * so with three orders the third overwrites the second.
	 */
	public void setDate() {

		// Repeats init's layout choice because this runs after the response arrives.
		if (!resultStatus.equals("9000")) {
			order_fail_ll.setVisibility(View.VISIBLE);
			order_success_ll.setVisibility(View.GONE);
		}
		if (ysOrderInfos!=null) {
			flight_layout.setVisibility(View.VISIBLE);
			OrderTrainInfo trainInfo;
			for (int i = 0; i < ysOrderInfos.size() ; i++) {
				// Reads from the response's own order list, which is the same list stored in
				// ysOrderInfos, so the loop bound and the index refer to one list.
				trainInfo=orderInfoForPayResponse.getOrderInList().get(i).getTrainInfo();
				// The day index from getDay is handed to CalendarActivity.getWeek to produce the
				// weekday label.
				int couponCode = CalendarActivity.stringToDate(trainInfo.getDepartureDate()).getDay();
				if (ysOrderInfos.size()==1) {
					fc_rl.setVisibility(View.GONE);
					qc_week_tv.setText(CalendarActivity.getWeek(couponCode));
					qc_date_tv.setText(trainInfo.getDepartureDate());
					dc_start_city_name_tv.setText(trainInfo.getOriginCityName());
					dc_end_city_name_tv.setText(trainInfo.getDestinationCityName());
					dc_start_city_time_tv.setText(trainInfo.getDepartureTime());
					dc_end_city_time_tv.setText(trainInfo.getArrivalTime());
					train_checi_tv.setText(trainInfo.getTrainNumber());
					train_px_tv.setText(trainInfo.getSeatName());
					train_price_tv.setText("¥"+trainInfo.getSellPrice());
				}else{
					if (i == 0) {
						qc_week_tv.setText(CalendarActivity.getWeek(couponCode));
						qc_date_tv.setText(trainInfo.getDepartureDate());
						dc_start_city_name_tv.setText(trainInfo.getOriginCityName());
						dc_end_city_name_tv.setText(trainInfo.getDestinationCityName());
						dc_start_city_time_tv.setText(trainInfo.getDepartureTime());
						dc_end_city_time_tv.setText(trainInfo.getArrivalTime());
						train_checi_tv.setText(trainInfo.getTrainNumber());
						train_px_tv.setText(trainInfo.getSeatName());
						train_price_tv.setText("￥"+trainInfo.getSellPrice());
					} else {

						fc_rl.setVisibility(View.VISIBLE);
						
						fc_week_tv.setText(CalendarActivity.getWeek(couponCode));
						fc_date_tv.setText(trainInfo.getDepartureDate());
						fc_start_city_name_tv.setText(trainInfo.getOriginCityName());
						fc_end_city_name_tv.setText(trainInfo.getDestinationCityName());
						fc_start_city_time_tv.setText(trainInfo.getDepartureTime());
						fc_end_city_time_tv.setText(trainInfo.getArrivalTime());
						fc_train_checi_tv.setText(trainInfo.getTrainNumber());
						fc_train_px_tv.setText(trainInfo.getSeatName());
						fc_train_price_tv.setText("¥"+trainInfo.getSellPrice());
					}
				}
			} 
		}

	}

	public String getCW(int index) {
		return list_cw[index];
	}
	
	private void GetOrderInfoForPay(String out_trade_no, String ispay) throws JSONException, UnsupportedEncodingException{
		// On success the dialog is dismissed after parsing, and on HTTP failure it is handed to
		// UiUtil.showFailureToast. If parsing throws, it is still dismissed.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject data = new JSONObject();
		JSONObject requestBasicInfo = Function.getInstance()
				.getBasicJsonObjectData(this);
		// The request-specific fields go into the basic info object, which is then wrapped under
		// the key "request".
		requestBasicInfo.put("requestType", "GetOrderInfoForPay");
		requestBasicInfo.put("out_trade_no", out_trade_no);
		// ispay is "SUCCESS" or "FAIL", as chosen in onCreate from resultStatus.
		requestBasicInfo.put("returnCode", ispay);
		request.put("request", requestBasicInfo);
		StringEntity entity = new StringEntity(
				request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(TrainPayResultActivity.this, "GetOrderInfoForPay", entity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// The dialog is passed on here because the success path's finally block
						// does not run on failure.
						UiUtil.showFailureToast(TrainPayResultActivity.this, progressdialog);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						// This instance only serves to call parse, and its result replaces it,
						// which may be null.
						orderInfoForPayResponse = new GetOrderInfoForPayResponse();
						try {
							orderInfoForPayResponse = orderInfoForPayResponse.parse(response, TrainPayResultActivity.this);
							if (orderInfoForPayResponse != null) {
								// Any other code, or a null parse result, leaves the screen with
								// the status layout and empty trip rows.
								if (orderInfoForPayResponse.getCode().equals("10000")) {
									ysOrderInfos = orderInfoForPayResponse.getOrderInList();
									setDate();
								}
							}
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							progressdialog.dismiss();
						}
					}
				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (returns true) and redirected instead of popping the stack.
		// Push entries go to train order details, and otherwise the target follows activitytype.
		// The fallback is the train booking screen, as the back button has it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// Unlike the title return button, this push route adds no intentType extra.
			if (pushType==4) {
				intent.setClass(this, OrderManagerTrainsInfoActivity.class);
				intent.putExtra("type", "push");
				intent.putExtra("pushType", 4);
			}else if (activitytype.equals("orderManager")) {
				intent.setClass(this, OrderManagerTrainsInfoActivity.class);
				intent.putExtra("intentType", intentType);
			} else if (activitytype.equals("searchOrderResult")) {
				intent.setClass(this, SearchOrderResultActivity.class);
			}else{
				intent.setClass(this, TrainTicketBookingNewActivity.class);
			}
			startActivity(intent);
			AppManager.getAppManager().finishActivity();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
