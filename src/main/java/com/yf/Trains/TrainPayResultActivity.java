/*
 * Shows the outcome of a train-ticket payment and routes the user onward. onCreate copies the
 * payment result and order details from the launching Intent, init picks the panel and button
 * labels that fit that result, and GetOrderInfoForPay then asks the server for the order so
 * setDate can fill in the outbound and return rows. The resultStatus extra drives everything:
 * "9000" takes the paid branch, "8000" also avoids the retry path but shows a confirming message,
 * and any other value shows the failure panel with a retry button. setEvent wires the three
 * buttons, and onKeyDown sends the hardware back key to a screen chosen from pushType and
 * activitytype.
 */
package com.yf.Trains;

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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Airplanes.FlightTicketBookingActivity;
import com.yf.Common.OrderTrainInfo;
import com.yf.Common.YSOrderInfo;
import com.yf.CustomView.CalendarActivity;
import com.yf.OrderManage.ItemOrderFragment;
import com.yf.OrderManage.OrderManagerTrainsInfoActivity;
import com.yf.OrderManage.OrderTrainFormActivity;
import com.yf.OrderManage.OrderTrainNewFormActivity;
import com.yf.OrderManage.SearchOrderResultActivity;
import com.yf.Response.GetOrderInfoForPayResponse;
import com.yf.Response.GetOrderPayPriceResponse;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainPayResultActivity extends BaseActivity {
	
	/**
	 * Read only by getCW.
	 */
	private String[] list_cw = UiUtil.list_cw;

	private ImageButton title_return_bt;
	private Button save_bt;
	private Button back_bt;
	private TextView title_text;
	private TextView order_fail_tv;
	private LinearLayout order_fail_ll;
	private LinearLayout order_success_ll;

	//去程
	private TextView qc_date_tv;
	private TextView qc_week_tv;
	private TextView dc_start_city_name_tv;
	private TextView dc_start_city_time_tv;
	private TextView train_checi_tv;
	private TextView dc_end_city_name_tv;
	private TextView dc_end_city_time_tv;
	private TextView train_px_tv;
	private TextView train_price_tv;
	
	//返程
	private RelativeLayout fc_rl;
	private TextView fc_date_tv;
	private TextView fc_week_tv;
	private TextView fc_start_city_name_tv;
	private TextView fc_start_city_time_tv;
	private TextView fc_train_checi_tv;
	private TextView fc_end_city_name_tv;
	private TextView fc_end_city_time_tv;
	private TextView fc_train_px_tv;
	private TextView fc_train_price_tv;
	
	private LinearLayout flight_layout;
	
	/**
	 * Copied from Intent extras in onCreate and passed on unchanged to whichever screen a button
	 * opens, so the next screen sees the same order and source context.
	 */
	private String resultStatus,out_trade_no,orderNos,info,kinds;
	private String activitytype;
	private int orderType,pushType,productSubType,intentType;
	private String price;
	
	/**
	 * Stays null until a server reply with code "10000" arrives, so setDate skips the trip rows
	 * before then.
	 */
	private List<YSOrderInfo> ysOrderInfos;
	private GetOrderInfoForPayResponse orderInfoForPayResponse;
	private GetOrderPayPriceResponse orderPayPriceResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_train_result);
		Intent intent = getIntent();
		if(intent != null){
			resultStatus = intent.getStringExtra("resultStatus");
			out_trade_no = intent.getStringExtra("out_trade_no");
			orderNos = intent.getStringExtra("orderNos");
			info = intent.getStringExtra("info");
			orderType = intent.getIntExtra("orderType", 0);
			pushType = intent.getIntExtra("pushType", -1);
			productSubType = intent.getIntExtra("productSubType", 0);
			price = intent.getStringExtra("price");
			kinds = intent.getStringExtra("kinds");
			intentType = intent.getIntExtra("intentType", 0);
			activitytype = intent.getStringExtra("activitytype");
		}
		
		// Must run after the extras are read, because init branches on resultStatus, orderType and
		// activitytype.
		init();
    	
		//获取订单信息
		try {
			// The server is told SUCCESS for both "9000" and "8000" and FAIL for anything else.
			if(resultStatus.equals("9000") || resultStatus.equals("8000")){
				GetOrderInfoForPay(out_trade_no, "SUCCESS");
			}else {
				GetOrderInfoForPay(out_trade_no, "FAIL");
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	// The request is asynchronous, so the listeners are attached before the reply comes back.
    	setEvent();
	}
	
	private void init(){
	
		title_text = (TextView)findViewById(R.id.title_tv);
		title_text.setText("支付结果");
		title_return_bt = (ImageButton)findViewById(R.id.title_return_bt);
		save_bt = (Button)findViewById(R.id.save_bt);
		back_bt = (Button)findViewById(R.id.back_bt);
		
		order_fail_tv = (TextView)findViewById(R.id.order_fail_tv);
		order_fail_ll = (LinearLayout)findViewById(R.id.order_fail_ll);
		order_success_ll = (LinearLayout)findViewById(R.id.order_success_ll);
		
		//去程
		qc_date_tv = (TextView)findViewById(R.id.qc_date_tv);
		qc_week_tv = (TextView)findViewById(R.id.qc_week_tv);
		dc_start_city_name_tv = (TextView)findViewById(R.id.dc_start_city_name_tv);
		dc_start_city_time_tv = (TextView)findViewById(R.id.dc_start_city_time_tv);
		train_checi_tv = (TextView)findViewById(R.id.train_checi_tv);
		dc_end_city_name_tv = (TextView)findViewById(R.id.dc_end_city_name_tv);
		dc_end_city_time_tv = (TextView)findViewById(R.id.dc_end_city_time_tv);
		train_px_tv = (TextView)findViewById(R.id.train_px_tv);
		train_price_tv = (TextView)findViewById(R.id.train_price_tv);
		
		//返程
		fc_rl = (RelativeLayout)findViewById(R.id.fc_rl);
		fc_date_tv = (TextView)findViewById(R.id.fc_date_tv);
		fc_week_tv = (TextView)findViewById(R.id.fc_week_tv);
		fc_start_city_name_tv = (TextView)findViewById(R.id.fc_start_city_name_tv);
		fc_start_city_time_tv = (TextView)findViewById(R.id.fc_start_city_time_tv);
		fc_train_checi_tv = (TextView)findViewById(R.id.fc_train_checi_tv);
		fc_train_checi_tv = (TextView)findViewById(R.id.fc_train_checi_tv);
		fc_end_city_name_tv = (TextView)findViewById(R.id.fc_end_city_name_tv);
		fc_end_city_time_tv = (TextView)findViewById(R.id.fc_end_city_time_tv);
		fc_train_px_tv = (TextView)findViewById(R.id.fc_train_px_tv);
		fc_train_price_tv = (TextView)findViewById(R.id.fc_train_price_tv);
		
		flight_layout = (LinearLayout)findViewById(R.id.flight_layout);
		
		save_bt.setText("查看订单");
		back_bt.setText("返回预订");
		// Any result other than "9000" shows the failure panel; "8000" keeps the view-order label,
		// every other value turns the button into pay-again.
		if(!resultStatus.equals("9000")){
			order_fail_ll.setVisibility(View.VISIBLE);
			order_success_ll.setVisibility(View.GONE);
			if(!resultStatus.equals("8000")){
				save_bt.setText("重新支付");
			}
		}else{
			// On success for orderType 0 the label depends on the source screen: from the order
			// manager with ItemOrderFragment.totalCount equal to 1 it stays view-order, otherwise
			// continue-paying; from search results it is always continue-paying.
			if(orderType == 0){
				if(activitytype.equals("orderManager")){
					if(ItemOrderFragment.totalCount == 1){
						save_bt.setText("查看订单");
					}else{
						save_bt.setText("继续支付");
					}
				}if(activitytype.equals("searchOrderResult")){
					save_bt.setText("继续支付");
				}
			}
		}
		
		if(resultStatus.equals("8000")){
			order_fail_tv.setText("支付结果确认中");
		}
		
	}
	
	private void setEvent(){
		
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// A pushType of 4 marks a push-opened screen, so push extras are sent and
				// intentType is fixed to 3 instead of the stored value.
				if(pushType == 4){
					intent.setClass(TrainPayResultActivity.this, OrderManagerTrainsInfoActivity.class);
					intent.putExtra("type", "push");
					intent.putExtra("pushType", 4);
					intent.putExtra("intentType", 3);
				}else{
					intent.setClass(TrainPayResultActivity.this, OrderManagerTrainsInfoActivity.class);
					intent.putExtra("intentType", intentType);
				}
				startActivity(intent);
				// Closes this screen so returning does not land back on the payment result.
				AppManager.getAppManager().finishActivity();
			}
		});
		
		//查看订单、继续支付、重新支付
		save_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Retry path: the same payment extras go back to PayActivity, with kinds forced to
				// "train" whatever value was received.
				if(!resultStatus.equals("9000") && !resultStatus.equals("8000")){
					intent.setClass(TrainPayResultActivity.this, PayActivity.class);
					intent.putExtra("productSubType", productSubType);
					intent.putExtra("orderNos", orderNos);
					intent.putExtra("price", price);
					intent.putExtra("info", info);
					intent.putExtra("orderType", orderType);
					intent.putExtra("kinds", "train");
					intent.putExtra("intentType", intentType);
					intent.putExtra("activitytype", activitytype);
					startActivity(intent);
				}else{
					// Paid or pending path: the target depends on where the payment was started
					// from.
					if(activitytype.equals("orderManager")){
						if(ItemOrderFragment.totalCount == 1){
							intent.setClass(TrainPayResultActivity.this, OrderTrainNewFormActivity.class);
							intent.putExtra("payStatus", "2");
							intent.putExtra("intentType", intentType);
							intent.putExtra("activitytype", activitytype);
							// Only the part before the first underscore is sent, e.g. "T1_T2"
							// becomes "T1".
							intent.putExtra("orderNos", orderNos.split("_")[0]);
						}else{
							intent.setClass(TrainPayResultActivity.this, OrderManagerTrainsInfoActivity.class);
							intent.putExtra("intentType", intentType);
						}
					}else if(activitytype.equals("searchOrderResult")){
						// Search results are reopened without any extras.
						intent.setClass(TrainPayResultActivity.this, SearchOrderResultActivity.class);
					}
					else{
						intent.setClass(TrainPayResultActivity.this, OrderTrainFormActivity.class);
						intent.putExtra("payStatus", "2");
						intent.putExtra("intentType", intentType);
						intent.putExtra("activitytype", activitytype);
						intent.putExtra("orderNos", orderNos.split("_")[0]);
					}
					startActivity(intent);
				}
			}
			
		});
		
		back_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Opens the booking screen without finishing this one.
				intent.setClass(TrainPayResultActivity.this, TrainTicketBookingNewActivity.class);
				startActivity(intent);
			}
		});
		
	}
    
  //设置数据
  	public void setDate(){
  		
  		// Reapplies the failure panel so the view matches resultStatus after the server data
  		// arrives.
  		if(!resultStatus.equals("9000")){
  			order_fail_ll.setVisibility(View.VISIBLE);
  			order_success_ll.setVisibility(View.GONE);
  		}
  		
  		if(ysOrderInfos != null){
  			flight_layout.setVisibility(View.VISIBLE);
  			for (int i = 0; i < ysOrderInfos.size(); i++) {
  				// Reads from the response list at the same index; ysOrderInfos was taken from that
  				// list, so sizes match.
  				OrderTrainInfo trainInfo = orderInfoForPayResponse.getOrderInList().get(i).getTrainInfo();

      			// The getDay value of the parsed departure date is what getWeek turns into the
      			// weekday label.
      			int tempYear = CalendarActivity.StringToDate(trainInfo.getDepartureDate()).getDay();
  				// A single entry fills only the outbound row and hides the return row.
  				if(ysOrderInfos.size() == 1){
  					fc_rl.setVisibility(View.GONE);
  					qc_week_tv.setText(CalendarActivity.getWeek(tempYear));
  		          	qc_date_tv.setText(trainInfo.getDepartureDate());
  		          	dc_start_city_name_tv.setText(trainInfo.getOriginCityName());
  		          	dc_end_city_name_tv.setText(trainInfo.getDestinationCityName());
  		          	dc_start_city_time_tv.setText(trainInfo.getDepartureTime());
  		          	dc_end_city_time_tv.setText(trainInfo.getArrivalTime());
  		          	train_checi_tv.setText(trainInfo.getTrainNumber());
  		          	train_px_tv.setText(trainInfo.getSeatName());
  		          	train_price_tv.setText("¥" + trainInfo.getSellPrice());
  				}else{
  					// With several entries, index 0 fills the outbound row and every later index
  					// writes the return row, so with three entries the third one is shown.
  					if(i == 0){
  						qc_week_tv.setText(CalendarActivity.getWeek(tempYear));
  			          	qc_date_tv.setText(trainInfo.getDepartureDate());
  			          	dc_start_city_name_tv.setText(trainInfo.getOriginCityName());
  			          	dc_end_city_name_tv.setText(trainInfo.getDestinationCityName());
  			          	dc_start_city_time_tv.setText(trainInfo.getDepartureTime());
  			          	dc_end_city_time_tv.setText(trainInfo.getArrivalTime());
  			          	train_checi_tv.setText(trainInfo.getTrainNumber());
  			          	train_px_tv.setText(trainInfo.getSeatName());
  			          	train_price_tv.setText("￥" + trainInfo.getSellPrice());
  					}else{
  						fc_rl.setVisibility(View.VISIBLE);
  						fc_week_tv.setText(CalendarActivity.getWeek(tempYear));
  			          	fc_date_tv.setText(trainInfo.getDepartureDate());
  			          	fc_start_city_name_tv.setText(trainInfo.getOriginCityName());
  			          	fc_end_city_name_tv.setText(trainInfo.getDestinationCityName());
  			          	fc_start_city_time_tv.setText(trainInfo.getDepartureTime());
  			          	fc_end_city_time_tv.setText(trainInfo.getArrivalTime());
  			          	fc_train_checi_tv.setText(trainInfo.getTrainNumber());
  			          	fc_train_px_tv.setText(trainInfo.getSeatName());
  			          	fc_train_price_tv.setText("¥" + trainInfo.getSellPrice());
  					}
  				}
  				
  			}
  		}
  		
  	}
  	
  	/**
  	 * Throws ArrayIndexOutOfBoundsException when index is outside list_cw.
  	 */
  	public String getCW(int index){
  		return list_cw[index];
  	}
	
  	/**
  	 * Sends {"request": {basic fields, requestType, out_trade_no, returnCode}} as UTF-8 JSON; the
  	 * progress dialog shown here is closed either by showFailureToast or at the end of onSuccess.
  	 */
  	private void GetOrderInfoForPay(String out_trade_no , String ispay) throws JSONException, UnsupportedEncodingException{
		progressdialog.show();
    	JSONObject jsonObject0 = null;
		JSONObject jsonObject2 = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject2.put("requestType", "GetOrderInfoForPay");
		jsonObject2.put("out_trade_no", out_trade_no);
		jsonObject2.put("returnCode", ispay);
		jsonObject0 = new JSONObject();
		jsonObject0.put("request", jsonObject2);
		
		StringEntity se = new StringEntity(jsonObject0.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject0.toString());
		HttpPostUtil.post(TrainPayResultActivity.this, "GetOrderInfoForPay", se, "application/json", new JsonHttpResponseHandler(){
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(TrainPayResultActivity.this,progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

				// Parse exceptions are only logged; the code check below decides whether the trip
				// rows get filled.
				orderInfoForPayResponse = new GetOrderInfoForPayResponse();
				try {
					orderInfoForPayResponse = orderInfoForPayResponse.parse(response, TrainPayResultActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Only code "10000" fills the screen; the dialog is dismissed for any code.
				if(orderInfoForPayResponse != null && orderInfoForPayResponse.getCode().equals("10000")){  //请求成功
					
					ysOrderInfos = orderInfoForPayResponse.getOrderInList();
					setDate();
				}
				progressdialog.dismiss();
				
			}
			
		});
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key is consumed (returns true) after routing; other keys fall through to the
    	// default handling.
    	boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent intent = new Intent();
        	// Checked in order: push launch first, then order manager, then search results,
        	// otherwise the booking screen.
        	if(pushType == 4){
    			intent.setClass(TrainPayResultActivity.this, OrderManagerTrainsInfoActivity.class);
    			intent.putExtra("type", "push");
    			intent.putExtra("pushType", 4);
    		}else if(activitytype.equals("orderManager")){
    			intent.setClass(this, OrderManagerTrainsInfoActivity.class);
    			intent.putExtra("intentType", intentType);
    		}else if(activitytype.equals("searchOrderResult")){
    			intent.setClass(this, SearchOrderResultActivity.class);
    		}
    		else{
    			intent.setClass(TrainPayResultActivity.this, TrainTicketBookingNewActivity.class);
    		}
			startActivity(intent);
			AppManager.getAppManager().finishActivity();
        			flag = true;
	      }else{
	    	  flag = super.onKeyDown(keyCode, event);
	      }
        return flag;
	}

}
