/*
 * Shows one flight order's details and drives the follow-up actions on it. onCreate reads the
 * order number and launch flags from the Intent, binds the views in init, then GetOrderInfoFirst
 * fetches the order. On a 10000 code that callback starts GetAuditManListFirst and fills the
 * screen with setData; the auditor callback then calls setData again and OrderStatus, which sets
 * the status field and reveals the pay bar or the refund and change buttons. The order response,
 * auditor list, status and actId fields are written by these callbacks and read later by the click
 * listener and by the cancel, audit and submit requests. Each request nests the session fields
 * under a single "request" JSON key, posts it through HttpPostUtil and treats code 10000 as
 * success.
 */
package com.yf.OrderManage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.OrderNewFormPassgeAdapter;
import com.yf.Common.AuditManInfo;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderPrice;
import com.yf.Common.OrderSegment;
import com.yf.CustomView.CalendarActivity;
import com.yf.CustomView.DialogPopuwindow;
import com.yf.CustomView.OnLineCheckinPopuwindow;
import com.yf.Net.BaseRequest;
import com.yf.Net.CancelOrderRequest;
import com.yf.Net.GetOrderRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Net.OrderAuditRequest;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.SubmitOrderResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.DateUtil;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * Screen state lives in fields written by the network callbacks, so most click paths and follow-up
 * requests assume the order request has already succeeded.
 */
public class YSOrderNewFormActivity extends BaseActivity {
	private LinearLayout ll_OrderOpLog; //查看日志

	private Button pay_bt;
	private Button pay_bt_ll;

	/**
	 * A second, detached inflation of the same layout; the views bound in init come from
	 * setContentView, not from this object.
	 */
	private View view;
	private RelativeLayout pay_ll;
	private TextView total_tv;
	/**
	 * Order status code, set only in OrderStatus after the auditor list loads, and 0 until then.
	 * 10 allows viewing approvers, 20 shows the pay bar, and 40 shows the refund and change
	 * buttons to the order's operator.
	 */
	private int status;

	/**
	 * Logged-in user, read from the application object in onCreate; its user id is compared with
	 * the order's operator id and with each auditor id.
	 */
	private LoginResponse loginres;

	private  Button back_bt;
	private  Button save_bt;
	private BaseResponse baseresponse;//返回实体类
	/**
	 * Parallel arrays filled by GetSysDictionary: the key at position i is the reason id sent when
	 * the label at position i of the value array is picked.
	 */
	private String[] cencel_key;
	private String[] cencel_value;
	private CancelOrderRequest cancelorderrequest;

	private OrderAuditRequest auditrequest;

	private LinearLayout ccsqh_ll;

	/**
	 * Becomes true when the status text equals the ticket-issued label and is only ever set to
	 * true; it is passed to the passenger adapter.
	 */
	private boolean isTicketOut;

	private LinearLayout ll_bts;

	/**
	 * Full order, assigned in the GetOrderInfoFirst callback and null until that response arrives;
	 * the log row checks for null before using it.
	 */
	private GetOrderResponse orderresponse;
	/**
	 * Auditor list from GetAuditManListFirst; it is assigned before OrderStatus sets status, so a
	 * status of 10 implies this response exists.
	 */
	private GetAuditManListFirstResponse getmansresponse;


	private TextView order_form_orderNo_tv; //系统订单号
	private TextView authorizationNumberTv;
	private TextView order_form_pay_tv; 
	private TextView order_form_statusText_tv;
	private TextView order_form_opName_tv; 
	private TextView order_form_oaSerialnumber_tv;
	private TextView order_form_hc1;

	private RelativeLayout order_form_log_rl; //查看日志
	private RelativeLayout order_form_spr_rl; //查看审批人

	private RelativeLayout fc_rl; //返程时有效
	private View fc_line;
	private TextView fc_order_form_departureDate_tv;//返程
	private TextView fc_date_tv;
	private TextView fc_week_tv;
	private TextView fc_order_form_originName_tv;

	private TextView fc_startairport_tv;
	private TextView fc_arrvieairport_tv;
	private TextView fc_startairport_time_tv;
	private TextView fc_arrvieairport_time_tv;
	private TextView fc_jcity_tv;
	private TextView fc_jingting_tv;


	private TextView fc_order_form_destinationName_tv;

	private TextView fc_hs_tv;
	private TextView fc_order_form_airlineName_tv;
	private TextView fc_jixing;
	private TextView fc_airbody;

	private TextView fc_order_form_cabin_tv;
	private TextView fc_pj_tv;
	private TextView fc_sf_tv;

	private TextView order_form_contactName_tv;
	private TextView order_form_mobile_tv;
	private TextView order_form_TicketPrice_tv;
	private ListView mylist;
	private OrderNewFormPassgeAdapter myadapter;

	private TextView title_text;
	private ImageButton title_return_bt;

	private TextView planeType;

	private TextView price_tv;

	private TextView qc_order_form_departureDate_tv;//去程
	private TextView qc_date_tv;
	private TextView qc_week_tv;
	private TextView qc_startairport_time_tv;
	private TextView qc_arrvieairport_time_tv;
	private TextView qc_order_form_originName_tv;

	private TextView jcity_tv;
	private TextView jingting_tv;

	private TextView qc_order_form_destinationName_tv;

	private TextView qc_order_form_airlineName_tv; 

	private TextView qc_startairport_tv;
	private TextView qc_arrvieairport_tv;
	private TextView qc_pj_tv;
	private TextView tv_discount;
	private TextView qc_sf_tv;

	private TextView qc_hs_tv;
	private TextView qc_order_form_cabin_tv;
	private TextView tv_order_detail_airbodytype;
	private TextView fc_discountTv;

	private LinearLayout cost_all_ll;//合计


	/**
	 * Order number from the launching Intent, used as the key for the order, auditor, cancel and
	 * price-change requests.
	 */
	private  String orderNos="";
	/**
	 * Pay status from the Intent; when it is missing or empty, the loaded order's own pay status
	 * is used instead.
	 */
	private  String payStatus="";
	/**
	 * Cabin names indexed by a segment's cabin code through getCW.
	 */
	private  String[] list_cw= UiUtil.list_cw;
	/**
	 * Replaced in setData by the response's own passenger list, which is then sorted in place by
	 * name; the same list goes to the check-in popup.
	 */
	private  List<OrderPassenger> ticketpassenger= new ArrayList<OrderPassenger>();
	/**
	 * Prices from a 20001 reply. The price dialog's buttons read these fields when they are
	 * clicked, not values captured when the dialog was built.
	 */
	private float newFare=0;
	private float oldPrice=0;
	private GetOrderRequest getorderrequest;
	private  String activitytype;
	/**
	 * Taken from the order detail in setData and sent as actId by the cancel, audit and submit
	 * requests, so those requests need the order loaded first.
	 */
	private  int actId;
	/**
	 * Forwarded unchanged to PayActivity; it defaults to 0 when the Intent lacks it.
	 */
	private int intentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_new_form);
		view = LayoutInflater.from(this).inflate(R.layout.activity_order_new_form, null);
		// Reads the logged-in user object that the application stores under this key.
		loginres = (LoginResponse) ((AppContext) this.getApplication())
				.readObject("0x01");
		intent=getIntent();
		orderNos=intent.getStringExtra("orderNos");
		payStatus=intent.getStringExtra("payStatus");
		activitytype=intent.getStringExtra("activitytype");
		// -1 is the default when the screen was not opened from a push.
		pushType=intent.getIntExtra("pushType", -1);
		intentType=intent.getIntExtra("intentType", 0);
		// init must run before the request starts, so that the callbacks find every view already
		// bound.
		init();
		getorderrequest=new GetOrderRequest();
		// parse() returns the request object used from here on, replacing the one just
		// constructed.
		getorderrequest=getorderrequest.parse();
		getorderrequest.setOrderNo(orderNos);
		// A failure while building the JSON body is only logged, which leaves the screen without
		// data.
		try {
			GetOrderInfoFirst(getorderrequest);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds every view by id and wires the shared click listener. setData and OrderStatus later
	 * toggle the visibility of several views hidden here.
	 */
	private  void init(){
		planeType=(TextView)this.findViewById(R.id.order_new_form_plane_model_tv);
		ll_bts=(LinearLayout)this.findViewById(R.id.ll_bts);

		title_text=(TextView)this.findViewById(R.id.title_tv);
		title_text.setText(R.string.title_activity_order_form);
		cost_all_ll=(LinearLayout)this.findViewById(R.id.cost_all_ll);
		// The total row starts hidden and nothing in this class shows it again.
		cost_all_ll.setVisibility(View.GONE);
		order_form_orderNo_tv=(TextView)this.findViewById(R.id.order_form_orderNo_tv);
		authorizationNumberTv=(TextView)this.findViewById(R.id.auth_num_tv);
		order_form_pay_tv=(TextView)this.findViewById(R.id.order_form_pay_tv); 
		order_form_statusText_tv=(TextView)this.findViewById(R.id.order_form_statusText_tv);
		order_form_opName_tv=(TextView)this.findViewById(R.id.order_form_opName_tv); 
		order_form_oaSerialnumber_tv=(TextView)this.findViewById(R.id.order_form_oaSerialnumber_tv);
		order_form_log_rl=(RelativeLayout)this.findViewById(R.id.order_form_log_rl);
		order_form_spr_rl=(RelativeLayout)this.findViewById(R.id.order_form_spr_rl);
		ll_OrderOpLog=(LinearLayout)this.findViewById(R.id.ll_OrderOpLog);

		ccsqh_ll=(LinearLayout)this.findViewById(R.id.ccsqh_ll);
		ccsqh_ll.setVisibility(View.GONE);

		// The log row container stays disabled until setData enables it once an order is shown.
		ll_OrderOpLog.setEnabled(false);

		fc_rl=(RelativeLayout)this.findViewById(R.id.fc_rl);

		pay_ll=(RelativeLayout)this.findViewById(R.id.pay_ll); 
		total_tv=(TextView)this.findViewById(R.id.total_tv);
		pay_bt=(Button)this.findViewById(R.id.pay_bt);
		pay_bt_ll=(Button)this.findViewById(R.id.pay_bt_ll);
		order_online_tv=(TextView)this.findViewById(R.id.order_online_tv);

		qc_order_form_departureDate_tv=(TextView)this.findViewById(R.id.qc_date_tv);
		qc_week_tv=(TextView)this.findViewById(R.id.qc_week_tv);
		qc_startairport_time_tv=(TextView)this.findViewById(R.id.qc_startairport_time_tv);
		qc_arrvieairport_time_tv=(TextView)this.findViewById(R.id.qc_arrvieairport_time_tv);
		jcity_tv =(TextView)this.findViewById(R.id.jcity_tv);
		jingting_tv =(TextView)this.findViewById(R.id.jingting_tv);



		qc_order_form_originName_tv=(TextView)this.findViewById(R.id.qc_startairport_tv);

		qc_order_form_destinationName_tv=(TextView)this.findViewById(R.id.qc_arrvieairport_tv);

		qc_pj_tv=(TextView)this.findViewById(R.id.qc_pj_tv);
		tv_discount=(TextView)this.findViewById(R.id.tv_discount);
		qc_sf_tv=(TextView)this.findViewById(R.id.qc_sf_tv); 
		qc_order_form_airlineName_tv=(TextView)this.findViewById(R.id.qc_hs_tv); 
		qc_order_form_cabin_tv=(TextView)this.findViewById(R.id.qc_cw_tv01); 
		tv_order_detail_airbodytype=(TextView)this.findViewById(R.id.tv_order_detail_airbodytype); 

		fc_line=(View)this.findViewById(R.id.fc_line); 
		fc_order_form_departureDate_tv=(TextView)this.findViewById(R.id.fc_date_tv);
		fc_week_tv=(TextView)this.findViewById(R.id.fc_week_tv);
		fc_order_form_originName_tv=(TextView)this.findViewById(R.id.fc_startairport_tv);
		fc_order_form_destinationName_tv=(TextView)this.findViewById(R.id.fc_arrvieairport_tv);
		fc_arrvieairport_time_tv=(TextView)this.findViewById(R.id.fc_arrvieairport_time_tv);
		fc_startairport_time_tv=(TextView)this.findViewById(R.id.fc_startairport_time_tv);
		fc_jcity_tv =(TextView)this.findViewById(R.id.fc_jcity_tv);
		fc_jingting_tv =(TextView)this.findViewById(R.id.fc_jingting_tv);

		fc_order_form_airlineName_tv=(TextView)this.findViewById(R.id.fc_hs_tv); 
		fc_jixing=(TextView)this.findViewById(R.id.fc_jixing); 
		fc_airbody=(TextView)this.findViewById(R.id.fc_airbody); 
		fc_order_form_cabin_tv=(TextView)this.findViewById(R.id.fc_cw_tv01); 
		fc_pj_tv=(TextView)this.findViewById(R.id.fc_pj_tv); 

		fc_discountTv=(TextView)this.findViewById(R.id.fc_discountTv);

		fc_sf_tv=(TextView)this.findViewById(R.id.fc_sf_tv); 


		order_form_contactName_tv=(TextView)this.findViewById(R.id.lianxiren_name_tv); 
		order_form_mobile_tv=(TextView)this.findViewById(R.id.lianxiren_phone_tv); 

		order_form_TicketPrice_tv=(TextView)this.findViewById(R.id.order_ze_tv); 

		mylist=(ListView)this.findViewById(R.id.passenger_lv);
		price_tv=(TextView)this.findViewById(R.id.price_tv);
		// The price-comparison link starts hidden; setData shows it when UiUtil.compare_datetime
		// accepts the first leg's date and time.
		price_tv.setVisibility(View.GONE);
		title_return_bt=(ImageButton)this.findViewById(R.id.title_return_bt);
		back_bt=(Button)this.findViewById(R.id.back_bt);
		save_bt=(Button)this.findViewById(R.id.save_bt);


		// One listener serves all of these views and dispatches on view id.
		order_form_log_rl.setOnClickListener(listener);
		order_form_spr_rl.setOnClickListener(listener);
		price_tv.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);

		pay_bt.setOnClickListener(listener);
		pay_bt_ll.setOnClickListener(listener);
		order_online_tv.setOnClickListener(listener);
	}
	/**
	 * 点击事件
	 */
	View.OnClickListener listener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The refund and change buttons get their own listeners in OrderStatus; every other
			// tappable view lands here.
			switch(v.getId()){
			case R.id.title_return_bt:
				// Opened from a push, the screen may have no parent screen, so the home menu is
				// started before this one finishes.
				if (pushType!=-1) {
					Intent intent = new Intent(YSOrderNewFormActivity.this,HomePageMenuActivity.class);
					startActivity(intent);
				}
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.order_form_log_rl:
				// The log row can be tapped before the order response arrives, hence this null
				// check.
				if (orderresponse == null || orderresponse.getOrderInfo() == null) {
					break;
				}
				Intent intent= new Intent(YSOrderNewFormActivity.this,OrderOpLogActivity.class);
				intent.putExtra("logs",(Serializable)orderresponse.getOrderInfo().getOpLogList());
				startActivity(intent);
				break;
			case R.id.order_form_spr_rl:
				// status stays 0 until OrderStatus runs, so this also rejects taps made before
				// loading finishes.
				if (status!=10) {
					UiUtil.showDialog(YSOrderNewFormActivity.this, "此订单状态下无法查看审批人");
					return;
				}
				// Only reached with status 10, which OrderStatus sets after getmansresponse is
				// assigned, so the response object exists here.
				if (getmansresponse.getAuditManInfoList().size()==0) {
					UiUtil.showToast(YSOrderNewFormActivity.this, "该订单没有审批人");
					return;
				}
				Intent intent_sprList= new Intent(YSOrderNewFormActivity.this,ShowAuditManActivity.class);

				intent_sprList.putExtra("AuditManList",(Serializable)getmansresponse.getAuditManInfoList());
				intent_sprList.putExtra("type", "plane");
				intent_sprList.putExtra("orderNos", orderNos);
				intent_sprList.putExtra("opName", orderresponse.getOrderInfo().getDetailInfo().getOpName());

				// isCanPost is true only when the order is in status 10 and the logged-in user is
				// its operator.
				if(orderresponse.getOrderInfo().getDetailInfo().getStatus()==10){
					if (loginres.getUserInfo().getUserID().equals(orderresponse.getOrderInfo().getDetailInfo().getOpId())) {
						intent_sprList.putExtra("isCanPost",true);
					}else{
						intent_sprList.putExtra("isCanPost",false);
					}
				}else{
					intent_sprList.putExtra("isCanPost",false);
				}
				startActivity(intent_sprList); 
				break;
			// Both pay buttons build the same PayActivity intent: product subtype 1, order type 1
			// and kind "plane".
			case R.id.pay_bt_ll:
				Intent intent_pay=new Intent(YSOrderNewFormActivity.this,PayActivity.class);
				String price= order_form_TicketPrice_tv.getText().toString();
				intent_pay.putExtra("activitytype", activitytype);
				intent_pay.putExtra("intentType", intentType);
				intent_pay.putExtra("productSubType", 1);
				intent_pay.putExtra("orderType", 1);
				intent_pay.putExtra("orderNos", orderNos);
				intent_pay.putExtra("kinds", "plane");
				// The total text is "¥" plus getZe's float, so dropping the first character leaves
				// the number: "¥1280.0" gives "1280.0".
				intent_pay.putExtra("price", price.substring(1, price.length()));
				// The route label uses only the first segment, origin city then destination city
				// joined by a dash.
				intent_pay.putExtra("info", orderresponse.getOrderInfo().getOrderSegmentList().get(0).getOriginCityName()+"-"+orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDestinationCityName());
				startActivity(intent_pay); 
				break;
			// Same intent as the other pay button.
			case R.id.pay_bt:
				Intent intent_pay2=new Intent(YSOrderNewFormActivity.this,PayActivity.class);
				String price2= order_form_TicketPrice_tv.getText().toString();
				intent_pay2.putExtra("activitytype", activitytype);
				intent_pay2.putExtra("intentType", intentType);
				intent_pay2.putExtra("productSubType", 1);
				intent_pay2.putExtra("orderType", 1);
				intent_pay2.putExtra("orderNos", orderNos);
				intent_pay2.putExtra("kinds", "plane");
				intent_pay2.putExtra("price", price2.substring(1, price2.length()));
				intent_pay2.putExtra("info", orderresponse.getOrderInfo().getOrderSegmentList().get(0).getOriginCityName()+"-"+orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDestinationCityName());
				startActivity(intent_pay2); 
				break;
			case R.id.price_tv:
				Intent intent_compare=new Intent(YSOrderNewFormActivity.this,PriceComparisonActivity.class);
				// The whole order response travels as an Intent extra.
				intent_compare.putExtra("orderresponse", orderresponse);
				startActivity(intent_compare); 
				break;
			case R.id.order_online_tv:
				// Only the first segment is offered for check-in; its order number is copied onto
				// it before the popup reads it.
				if (orderresponse.getOrderInfo().getOrderSegmentList().get(0).isCanCheckIn()) {//判断是否可以开始值机
					orderresponse.getOrderInfo().getOrderSegmentList().get(0).setOrderNo(orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
					OnLineCheckinPopuwindow onlineCheckinPopuwindow=
							new OnLineCheckinPopuwindow(YSOrderNewFormActivity.this, ticketpassenger, orderresponse.getOrderInfo().getOrderSegmentList().get(0));
					onlineCheckinPopuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);//显示网上值机

				}else{//否则 弹出框提示
					String title = orderresponse.getOrderInfo().getOrderSegmentList().get(0).getAirlineName()+orderresponse.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber()+"还未开始值机!";
					// Tells the user that check-in windows differ by airline and airport, usually
					// opening at 14:00 the day before departure and closing two hours before.
					String content = "温馨提示：各航司各机场允许网上办理值机的时间均不相同，通常是航班起飞前一天的14点开始办理，航班起飞前2小时停止办理。";
					DialogPopuwindow dialog = new DialogPopuwindow(YSOrderNewFormActivity.this, title, content);
					dialog.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
				break;
			}
		}

	};

	/**
	 * Check-in link; setData shows it only for status 40 orders that pass its timing test.
	 */
	private TextView order_online_tv;//网上值机


	private Intent intent;

	/**
	 * Any value other than -1 makes both back paths open the home menu before finishing.
	 */
	private int pushType=-1;//推送的类型

	/**
	 * Fetches the order by number. The progress dialog shown here is dismissed on success and
	 * handed to UiUtil.showFailureToast on failure.
	 */
	public void GetOrderInfoFirst(GetOrderRequest request) throws JSONException, UnsupportedEncodingException{ 
		progressdialog.show();
		JSONObject Request=new JSONObject();
		JSONObject jsonObject=new JSONObject(); 
		jsonObject.put("authKey",BaseRequest.getAuthKey());
		jsonObject.put("companyId",BaseRequest.getCompanyId());
		jsonObject.put("deviceID",BaseRequest.getDeviceID());
		jsonObject.put("platform",BaseRequest.getPlatform());
		jsonObject.put("version",BaseRequest.getVersion());
		jsonObject.put("userID",BaseRequest.getUserID());
		jsonObject.put("sessionID",BaseRequest.getSessionID());
		jsonObject.put("location",BaseRequest.getLocation());
		jsonObject.put("channel",BaseRequest.getChannel());
		jsonObject.put("requestType",GetOrderRequest.getRequestType());
		jsonObject.put("orderNo",request.getOrderNo()); 

		// The server receives all fields nested under a single "request" key.
		Request.put("request", jsonObject);
		StringEntity entity;
		// UTF-8 keeps the non-ASCII text intact; this constructor is the call that can throw
		// UnsupportedEncodingException.
		entity = new StringEntity(Request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送："+jsonObject.optString("requestType"));
		HttpPostUtil.post(YSOrderNewFormActivity.this,GetOrderRequest.getRequestType(), entity, "application/json",new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSOrderNewFormActivity.this, progressdialog);	

			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) { 
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				orderresponse=new GetOrderResponse();

				// If parsing throws, the exception is only logged and orderresponse stays the
				// empty object created just above.
				try {
					orderresponse = orderresponse.parse(response,YSOrderNewFormActivity.this);
				} catch (JsonSyntaxException e1) { 
					e1.printStackTrace();
				} catch (JSONException e1) { 
					e1.printStackTrace();
				}
				progressdialog.dismiss();
				// The auditor request starts before setData runs. Its own success handler calls
				// setData again on the same response, so setData must give the same screen when it
				// runs twice.
				if(orderresponse.getCode().equals("10000")){ 
					// payStatus from the Intent wins; the response's value is used only when the
					// extra was missing or empty.
					if (payStatus==null||"".equals(payStatus)) {
						payStatus=orderresponse.getOrderInfo().getDetailInfo().getPayStatus();
					}
					try {
						GetAuditManListFirst();
					} catch (UnsupportedEncodingException e) { 
						e.printStackTrace();
					} catch (JSONException e) { 
						e.printStackTrace();
					}  
					setData(orderresponse);	

				}
			}
		});

	}
	/**
	 * Shows the first leg's week day, cabin, fare, discount and fees, for a one-way order and
	 * for the first leg of a round trip alike.
	 */
	private void showFirstLeg(GetOrderResponse res) {
		// Date.getDay yields 0 for Sunday through 6 for Saturday, and that number is passed to
		// getWeek.
		int weeknum= CalendarActivity.StringToDate(res.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate()).getDay();
		qc_week_tv.setText(CalendarActivity.getWeek(weeknum));

		// Price entry 0 holds the first leg's prices. The service fee must be an integer string,
		// or valueOf throws NumberFormatException.
		int seveice= Integer.valueOf(res.getOrderInfo().getOrderPriceList().get(0).getPriceService());
		qc_order_form_cabin_tv.setText(getCW(res.getOrderInfo().getOrderSegmentList().get(0).getCabin())+"/"+res.getOrderInfo().getOrderSegmentList().get(0).getClazz());
		// With isMerge 0 and a non-zero service fee, only the trip price is shown; otherwise the
		// fee is added. Trip 1000 with fee 30 shows "¥1000" when isMerge is 0 and "¥1030" when it
		// is 1.
		if (res.getOrderInfo().getOrderPriceList().get(0).getIsMerge()==0&&seveice!=0) {
			qc_pj_tv.setText("¥"+res.getOrderInfo().getOrderPriceList().get(0).getPriceTrip());
			setDiscount(res.getOrderInfo().getOrderSegmentList().get(0),0);
		}else{
			qc_pj_tv.setText("¥"+(Integer.parseInt(res.getOrderInfo().getOrderPriceList().get(0).getPriceTrip())+seveice));
			setDiscount(res.getOrderInfo().getOrderSegmentList().get(0),0);
		}
		// Taxes are the oil fee plus the airport fee, each parsed as an integer with null counted
		// as 0: oil "50" and airport "50" show "¥100".
		qc_sf_tv.setText("¥"+
				(Integer.parseInt(res.getOrderInfo().getOrderPriceList().get(0).getOilFee()==null?"0":res.getOrderInfo().getOrderPriceList().get(0).getOilFee())+
						Integer.parseInt(res.getOrderInfo().getOrderPriceList().get(0).getAirPortFee()==null?"0":res.getOrderInfo().getOrderPriceList().get(0).getAirPortFee())));
	}

	/**
	 * 设置数据
	 * @param res 
	 */
	public void setData(GetOrderResponse res){ 
		// actId is kept for the later cancel, audit and submit requests.
		actId=res.getOrderInfo().getDetailInfo().getActId();
		ll_OrderOpLog.setEnabled(true);
		// Exactly one segment is shown as one-way. Two or more also fill the return block from
		// segment 1, and any later segments are not displayed. With no segments neither branch
		// runs.
		if(res.getOrderInfo().getOrderSegmentList().size()==1){
			fc_rl.setVisibility(View.GONE);
			fc_line.setVisibility(View.GONE);
			order_form_orderNo_tv.setText(res.getOrderInfo().getContactInfo().getOrderNo()); 				
			String strstatus=Function.getInstance().setSatuasTextForPlane(res.getOrderInfo().getDetailInfo().getStatus());
			order_form_statusText_tv.setText(strstatus);
			// Compared against the text that Function returns for the status code, not against the
			// code itself.
			if ("已出票".equals(strstatus)) {
				isTicketOut=true;
			}
			// One-way orders show the OA serial number in the authorization field, while the
			// round-trip branch uses the pay serial number. A null or blank value shows the
			// no-data label.
			String OaSerialnumber=res.getOrderInfo().getDetailInfo().getOaSerialnumber();
			if (OaSerialnumber==null) {
				OaSerialnumber="";
			}
			authorizationNumberTv.setText("".equals(OaSerialnumber.trim())?"暂无数据":OaSerialnumber.trim());
			// Three channel codes are mapped: "0" to web payment, "AppWxPay" to WeChat Pay and
			// "AppAliPay" to Alipay. Any other value leaves the view's text as it was.
			if(res.getOrderInfo().getDetailInfo().getPayChannel() !=null && res.getOrderInfo().getDetailInfo().getPayChannel().equals("0")){
				order_form_pay_tv.setText("网页支付");
			}else if(res.getOrderInfo().getDetailInfo().getPayChannel()!=null && res.getOrderInfo().getDetailInfo().getPayChannel().equals("AppWxPay")){
				order_form_pay_tv.setText("微信支付");	
			}else if(res.getOrderInfo().getDetailInfo().getPayChannel()!=null && res.getOrderInfo().getDetailInfo().getPayChannel().equals("AppAliPay")){
				order_form_pay_tv.setText("支付宝支付");	
			}

			// The terminal is appended directly to the airport name, with no separator.
			qc_order_form_originName_tv.setText(res.getOrderInfo().getOrderSegmentList().get(0).getOriginName()+res.getOrderInfo().getOrderSegmentList().get(0).getDepTerminal());
			qc_order_form_destinationName_tv.setText(res.getOrderInfo().getOrderSegmentList().get(0).getDestinationName()+res.getOrderInfo().getOrderSegmentList().get(0).getArrTerminal());
			qc_order_form_departureDate_tv.setText(res.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
			qc_startairport_time_tv.setText(res.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime());
			qc_arrvieairport_time_tv.setText(res.getOrderInfo().getOrderSegmentList().get(0).getArrivalTime());
			qc_order_form_airlineName_tv.setText(res.getOrderInfo().getOrderSegmentList().get(0).getAirlineName()+res.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
			planeType.setText(res.getOrderInfo().getOrderSegmentList().get(0).getAirTypeName());
			tv_order_detail_airbodytype.setText(res.getOrderInfo().getOrderSegmentList().get(0).getAirBodyType());

			order_form_opName_tv.setText(res.getOrderInfo().getDetailInfo().getOpName());
			order_form_oaSerialnumber_tv.setText(res.getOrderInfo().getDetailInfo().getOaSerialnumber());
			order_form_contactName_tv.setText(res.getOrderInfo().getContactInfo().getContactName());
			order_form_mobile_tv.setText(res.getOrderInfo().getContactInfo().getMobile());	

			// Any stop item other than the empty string, null included, shows the stop views. They
			// are never hidden here.
			if(!"".equals(res.getOrderInfo().getOrderSegmentList().get(0).getStopItem())){	
				jingting_tv.setVisibility(View.VISIBLE);
				jcity_tv.setVisibility(View.VISIBLE);
				jcity_tv.setText(res.getOrderInfo().getOrderSegmentList().get(0).getStopItem());
			}

			// The round-trip branch calls the same helper for its first leg.
			showFirstLeg(res);


		}else if(res.getOrderInfo().getOrderSegmentList().size()>=2){
			// Round trip: segment 0 fills the outbound views, segment 1 the return views.
			fc_rl.setVisibility(View.VISIBLE);
			fc_line.setVisibility(View.VISIBLE);
			order_form_orderNo_tv.setText(res.getOrderInfo().getContactInfo().getOrderNo());
			String strstatus=Function.getInstance().setSatuasTextForPlane(res.getOrderInfo().getDetailInfo().getStatus());
			order_form_statusText_tv.setText(strstatus); 
			if ("已出票".equals(strstatus)) {
				isTicketOut=true;
			}
			// A null pay serial number is treated as blank before trimming.
			String payNumber= res.getOrderInfo().getDetailInfo().getPaySerialNo();
			if (payNumber==null) {
				payNumber="";
			}
			authorizationNumberTv.setText("".equals(payNumber.trim())?"暂无数据":payNumber.trim());
			if(res.getOrderInfo().getDetailInfo().getPayChannel() !=null && res.getOrderInfo().getDetailInfo().getPayChannel().equals("0")){
				order_form_pay_tv.setText("网页支付");
			}else if(res.getOrderInfo().getDetailInfo().getPayChannel()!=null && res.getOrderInfo().getDetailInfo().getPayChannel().equals("AppWxPay")){
				order_form_pay_tv.setText("微信支付");	
			}else if(res.getOrderInfo().getDetailInfo().getPayChannel()!=null && res.getOrderInfo().getDetailInfo().getPayChannel().equals("AppAliPay")){
				order_form_pay_tv.setText("支付宝支付");	
			}
			qc_order_form_originName_tv.setText(res.getOrderInfo().getOrderSegmentList().get(0).getOriginName()+res.getOrderInfo().getOrderSegmentList().get(0).getDepTerminal());
			qc_order_form_destinationName_tv.setText(res.getOrderInfo().getOrderSegmentList().get(0).getDestinationName()+res.getOrderInfo().getOrderSegmentList().get(0).getArrTerminal());
			qc_order_form_departureDate_tv.setText(res.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
			qc_startairport_time_tv.setText(res.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime());
			qc_arrvieairport_time_tv.setText(res.getOrderInfo().getOrderSegmentList().get(0).getArrivalTime());
			qc_order_form_airlineName_tv.setText(res.getOrderInfo().getOrderSegmentList().get(0).getAirlineName()+res.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
			planeType.setText(res.getOrderInfo().getOrderSegmentList().get(0).getAirTypeName());
			tv_order_detail_airbodytype.setText(res.getOrderInfo().getOrderSegmentList().get(0).getAirBodyType());

			// Return-leg views take every field from segment 1.
			fc_order_form_originName_tv.setText(res.getOrderInfo().getOrderSegmentList().get(1).getOriginName()+res.getOrderInfo().getOrderSegmentList().get(1).getDepTerminal());
			fc_order_form_destinationName_tv.setText(res.getOrderInfo().getOrderSegmentList().get(1).getDestinationName()+res.getOrderInfo().getOrderSegmentList().get(1).getArrTerminal());
			fc_order_form_departureDate_tv.setText(res.getOrderInfo().getOrderSegmentList().get(1).getDepartureDate());
			fc_startairport_time_tv.setText(res.getOrderInfo().getOrderSegmentList().get(1).getDepartureTime());
			fc_arrvieairport_time_tv.setText(res.getOrderInfo().getOrderSegmentList().get(1).getArrivalTime());
			fc_order_form_airlineName_tv.setText(res.getOrderInfo().getOrderSegmentList().get(1).getAirlineName()+res.getOrderInfo().getOrderSegmentList().get(1).getFlightNumber());	
			fc_jixing.setText(res.getOrderInfo().getOrderSegmentList().get(1).getAirTypeName());
			fc_airbody.setText(res.getOrderInfo().getOrderSegmentList().get(1).getAirBodyType());
			order_form_opName_tv.setText(res.getOrderInfo().getDetailInfo().getOpName());
			order_form_oaSerialnumber_tv.setText(res.getOrderInfo().getDetailInfo().getOaSerialnumber());
			order_form_contactName_tv.setText(res.getOrderInfo().getContactInfo().getContactName());
			order_form_mobile_tv.setText(res.getOrderInfo().getContactInfo().getMobile());	

			showFirstLeg(res);

			// Same fare rule as the first leg, using price entry 1 and discount label type 1.
			int seveice= Integer.valueOf(res.getOrderInfo().getOrderPriceList().get(1).getPriceService());
			fc_order_form_cabin_tv.setText(getCW(res.getOrderInfo().getOrderSegmentList().get(1).getCabin())+"/"+res.getOrderInfo().getOrderSegmentList().get(1).getClazz());
			if (res.getOrderInfo().getOrderPriceList().get(1).getIsMerge()==0&&seveice!=0) {

				fc_pj_tv.setText("¥"+res.getOrderInfo().getOrderPriceList().get(1).getPriceTrip());
				setDiscount(res.getOrderInfo().getOrderSegmentList().get(1),1);
			}else{
				fc_pj_tv.setText("¥"+(Integer.parseInt(res.getOrderInfo().getOrderPriceList().get(1).getPriceTrip())+seveice));
				setDiscount(res.getOrderInfo().getOrderSegmentList().get(1),1);
			}
			// Return-leg taxes follow the same null-as-zero rule, using price entry 1.
			fc_sf_tv.setText("¥"+
					(Integer.parseInt(res.getOrderInfo().getOrderPriceList().get(1).getOilFee()==null?"0":res.getOrderInfo().getOrderPriceList().get(1).getOilFee())+
							Integer.parseInt(res.getOrderInfo().getOrderPriceList().get(1).getAirPortFee()==null?"0":res.getOrderInfo().getOrderPriceList().get(1).getAirPortFee())));
		}
		// The comparison string is read back from the views just filled: the first leg's departure
		// date plus its arrival time. The link is only ever made visible here, never hidden.
		if (res.getOrderInfo().getOrderSegmentList().size()>0) {
			String goStr = qc_order_form_departureDate_tv.getText().toString()+" "+qc_arrvieairport_time_tv.getText().toString();
			Log.e("tag", goStr);
			Boolean isCompareDate = UiUtil.compare_datetime(goStr);
			if (isCompareDate) {
				price_tv.setVisibility(View.VISIBLE);
			}
		}

		// The response's list itself is sorted, so the adapter and later check-in code see name
		// order. String.compareTo orders by character code.
		ticketpassenger = res.getOrderInfo().getOrderPassengerList();
		Collections.sort(ticketpassenger, new Comparator<OrderPassenger>() {
			public int compare(OrderPassenger hero1,
					OrderPassenger hero2) {
				int i = hero1.getPassengerName()
						.compareTo(
								hero2.getPassengerName());
				return i;
			}

		});
		// getZe returns a float, so the text always carries a decimal, for example "¥1280.0". The
		// pay buttons strip the first character from this text.
		order_form_TicketPrice_tv.setText("¥"+getZe(res));
		total_tv.setText("¥"+getZe(res));
		// The first price entry's service fee string is passed to the passenger adapter.
		String mytravelType = res.getOrderInfo().getOrderPriceList().get(0).getPriceService();


		myadapter = new OrderNewFormPassgeAdapter(YSOrderNewFormActivity.this, ticketpassenger, 1,mytravelType,1,isTicketOut,orderNos);
		mylist.setAdapter(myadapter);
		// Runs after setAdapter so that UiUtil works on the list's new rows.
		UiUtil.setListViewHeightBasedOnChildren(mylist);

		// The button row is hidden on every call. OrderStatus runs after setData in the auditor
		// callback and reveals it for status 40, so those two calls must stay in that order.
		ll_bts.setVisibility(View.GONE);
		// Check-in is offered only for status 40. Any other status hides the link.
		if(res.getOrderInfo().getDetailInfo().getStatus()==40){
			boolean isHave = false;
			for (OrderPassenger orderpassenger : ticketpassenger) {
				// Passengers with no check-in status are skipped.
				if (orderpassenger.getCheckInStatus()==null) {
					continue;
				}
				// The current time, formatted with DateUtil.sdf2, and the first leg's departure
				// date and time are compared by DateUtil.compareTwoTime. The result divided by 60
				// must reach 120.
				String nowTime = DateUtil.sdf2.format(new Date());
				String time = res.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate()+" "+res.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime();
				long mini = DateUtil.compareTwoTime(nowTime, time)/60;
				// Requires a one-segment order, so round trips never show the link. The first
				// passenger still marked notcheckin who passes the timing test ends the loop.
				if(res.getOrderInfo().getOrderSegmentList().size()==1&&orderpassenger.getCheckInStatus().equals("notcheckin")&&mini>=120){
					isHave = true;
					break;
				}
			}
			if (!isHave) {
				order_online_tv.setVisibility(View.GONE);
			} else {
				order_online_tv.setVisibility(View.VISIBLE);
			}
		} else {
			order_online_tv.setVisibility(View.GONE);
		}
	}
	/**
	 * Looks up the cabin name by code; a code outside list_cw throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getCW(int index){
		return list_cw[index];
	}

	/**
	 * For each passenger, adds the first price entry whose passenger type matches. Example:
	 * service 30, trip 1000, airport 50 and oil 0, plus a sell price of 20 under insuranceType 1,
	 * give 1100.0 per passenger and 2200.0 for two. A passenger with no matching type adds
	 * nothing.
	 */
	public  float getZe(GetOrderResponse  res){
		float price=0;
		for(int i=0;i<res.getOrderInfo().getOrderPassengerList().size();i++){
			for(int j=0;j<res.getOrderInfo().getOrderPriceList().size();j++){
				if(res.getOrderInfo().getOrderPassengerList().get(i).getPassengerType().equals(res.getOrderInfo().getOrderPriceList().get(j).getPassengerType())){
					// The passenger's sell price counts only when insuranceType is 1; otherwise 0
					// is added.
					String sellprice="0";
					if(res.getOrderInfo().getOrderPassengerList().get(i).getInsuranceType()==1){
						sellprice=res.getOrderInfo().getOrderPassengerList().get(i).getSellPrice();
					}
					// All four fee strings must parse as floats here. As in the tax text for each
					// leg, a null airport or oil fee counts as "0".
					price = Float.parseFloat(res.getOrderInfo().getOrderPriceList().get(j).getPriceService())+
							(price+Float.parseFloat(res.getOrderInfo().getOrderPriceList().get(j).getPriceTrip())+
							Float.parseFloat(res.getOrderInfo().getOrderPriceList().get(j).getAirPortFee()==null?"0":res.getOrderInfo().getOrderPriceList().get(j).getAirPortFee())+
							Float.parseFloat(res.getOrderInfo().getOrderPriceList().get(j).getOilFee()==null?"0":res.getOrderInfo().getOrderPriceList().get(j).getOilFee()))+
							Float.parseFloat(sellprice);
					// Stops at the first match, so each passenger is counted once even if several
					// entries share its type.
					break;
				}
			}
		}
		return price;
	}

	/**
	 * Fetches the auditor list for orderNos. It is called from the order callback, so
	 * orderresponse is already set when its success path passes it to setData and OrderStatus.
	 */
	public void GetAuditManListFirst() throws JSONException, UnsupportedEncodingException{
		progressdialog.show();
		JSONObject Request=new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("authKey",BaseRequest.getAuthKey());
		jsonObject.put("companyId",BaseRequest.getCompanyId());
		jsonObject.put("deviceID",BaseRequest.getDeviceID());
		jsonObject.put("platform",BaseRequest.getPlatform());
		jsonObject.put("version",BaseRequest.getVersion());
		jsonObject.put("userID",BaseRequest.getUserID());
		jsonObject.put("sessionID",BaseRequest.getSessionID());
		jsonObject.put("location",BaseRequest.getLocation());
		jsonObject.put("channel",BaseRequest.getChannel());
		// Here the request type and the posted path are the same literal.
		jsonObject.put("requestType","GetAuditManListFirst");
		jsonObject.put("orderNo",orderNos); 

		Request.put("request", jsonObject);
		StringEntity entity;
		entity = new StringEntity(Request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送："+jsonObject.optString("requestType"));
		HttpPostUtil.post(YSOrderNewFormActivity.this,"GetAuditManListFirst", entity, "application/json",new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSOrderNewFormActivity.this, progressdialog);				
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) { 
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				getmansresponse=new GetAuditManListFirstResponse();
				try {
					getmansresponse = getmansresponse.parse(response,YSOrderNewFormActivity.this);
				} catch (JsonSyntaxException e1) { 
					e1.printStackTrace();
				} catch (JSONException e1) { 
					e1.printStackTrace();
				}
				// setData and OrderStatus run again only on code 10000. Otherwise the screen keeps
				// the first setData result and status stays 0.
				if(getmansresponse.getCode().equals("10000")){ 

					setData(orderresponse);
					OrderStatus(orderresponse);
				}
				// OrderStatus has already dismissed the dialog on the success path; this call
				// covers the other codes.
				progressdialog.dismiss();
			}
		});

	}
	/**
	 * 判断当前登录用户是否为审批人
	 * @return true 当前用户是审批人
	 */
	public boolean isMans(){
		// A null or empty list means the user is not an auditor. Otherwise a linear scan compares
		// user ids with equals. getmansresponse itself must already be set.
		if (getmansresponse.getAuditManInfoList()==null||getmansresponse.getAuditManInfoList().size()==0) {
			return false;
		}else{
			for(int i=0;i<getmansresponse.getAuditManInfoList().size();i++){
				if(loginres.getUserInfo().getUserID().equals(
						getmansresponse.getAuditManInfoList().get(i).getUserID())){
					return true;
				}
			}
			return false;
		}


	}


	/**
	 * Stores the status and reveals controls by code: 20 shows the pay bar, and 40 shows the
	 * refund and change buttons only to the order's operator. 30 and any other code change
	 * nothing. It is only called from the auditor callback, after setData has hidden the button
	 * row.
	 */
	public void  OrderStatus(GetOrderResponse res){
		status=res.getOrderInfo().getDetailInfo().getStatus(); 
		Log.e("tag", "status:"+status);

		if (status==20) {
			pay_ll.setVisibility(View.VISIBLE);
		}else if(status==30){ 


		}else if(status==40){
			if(loginres.getUserInfo().getUserID().equals(res.getOrderInfo().getDetailInfo().getOpId())){//点击我的
				ll_bts.setVisibility(View.VISIBLE);
				back_bt.setVisibility(View.VISIBLE);
				save_bt.setVisibility(View.VISIBLE);
				back_bt.setText("退票");
				save_bt.setText("改签");
				// The refund screen receives the whole order response.
				back_bt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(YSOrderNewFormActivity.this,ReturnApplicationActivity.class);
						intent.putExtra("orderInfo",orderresponse);
						startActivity(intent);
					}
				});
				save_bt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(YSOrderNewFormActivity.this,ChangeApplicationActivity.class);
						intent.putExtra("orderInfo",orderresponse);
						// The change screen also receives a YS flag set to true.
						intent.putExtra("YS",true);
						startActivity(intent);
					}
				});
			}
		} 
		progressdialog.dismiss();
	}
	/**
	 * Fetches dictionary entries of the given type and offers their values as cancel reasons.
	 * Picking one sends CancelOrderFirst with the matching key as the reason id.
	 */
	public void GetSysDictionary(GetSysDictionaryRequest request_ID) throws JSONException, UnsupportedEncodingException{
		progressdialog.show();
		JSONObject Request=new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("authKey",BaseRequest.getAuthKey());
		jsonObject.put("deviceID",BaseRequest.getDeviceID());
		jsonObject.put("platform",BaseRequest.getPlatform());
		jsonObject.put("version",BaseRequest.getVersion());
		jsonObject.put("requestType",GetSysDictionaryRequest.getRequestType());
		jsonObject.put("userID",BaseRequest.getUserID());
		jsonObject.put("sessionID",BaseRequest.getSessionID());
		jsonObject.put("location",BaseRequest.getLocation());
		jsonObject.put("channel",BaseRequest.getChannel());
		jsonObject.put("companyId",BaseRequest.getCompanyId());
		jsonObject.put("type",request_ID.getType()); 

		Request.put("request", jsonObject);
		StringEntity entity;
		entity = new StringEntity(Request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+jsonObject.optString("requestType"));
		HttpPostUtil.post(YSOrderNewFormActivity.this,"GetSysDictionary", entity, "application/json",new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSOrderNewFormActivity.this, progressdialog);	
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) { 
				super.onSuccess(statusCode, headers, response);
				// Dismissed before parsing, so the dialog closes even when parsing fails.
				progressdialog.dismiss();
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				GetSysDictionaryResponse systemresponse=new GetSysDictionaryResponse();
				try {
					systemresponse = systemresponse.parse(response,YSOrderNewFormActivity.this);
					if(systemresponse.getCode().equals("10000")){

						// Both arrays are sized to the dictionary list, keeping positions aligned.
						cencel_key=new String[systemresponse.getDictionaryList().size()];
						cencel_value=new String[systemresponse.getDictionaryList().size()];
						for(int i=0;i<systemresponse.getDictionaryList().size();i++){
							// Each entry is read as a Map holding String values under "Key" and
							// "Value".
							cencel_key[i]=(String) ((Map) systemresponse.getDictionaryList().get(i)).get("Key");
							cencel_value[i]=(String) ((Map) systemresponse.getDictionaryList().get(i)).get("Value");
							Log.e("tag", "原因："+cencel_value[i]);
						}


					}
				} catch (JsonSyntaxException e3) { 
					e3.printStackTrace();
				} catch (JSONException e3) { 
					e3.printStackTrace();
				}

				//弹出选择框
				final CustomListDialog.Builder builder = new CustomListDialog.Builder(YSOrderNewFormActivity.this, "请选择取消原因：", cencel_value);
				//Set theme
				builder.darkTheme(false);
				// The picker is shown whatever code came back, built from cencel_value as it
				// stands at that moment.
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
				builder.itemAlignment(BaseDialog.Alignment.LEFT);
				final CustomListDialog listDialog = builder.build();
				listDialog.show();

				//Set a listener for the items
				listDialog.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int position, String[] item, String itemText) {
						cancelorderrequest=new CancelOrderRequest();
						cancelorderrequest.setActId(actId);
						// position indexes both arrays, which were filled in the same order; the
						// key must be a decimal integer string for valueOf.
						cancelorderrequest.setCancelReasonId(Integer.valueOf(cencel_key[position]));
						cancelorderrequest.setOrderNo(orderNos);
						try {
							CancelOrderFirst(cancelorderrequest);
						} catch (UnsupportedEncodingException e) { 
							e.printStackTrace();
						} catch (JSONException e) { 
							e.printStackTrace();
						}
					}

				});

			}
		});
	}

	/**
	 * Posts the cancel with the reason id and actId. On 10000 a dialog shows the server's
	 * description, and confirming opens the order list and finishes this screen. Other codes show
	 * nothing further.
	 */
	public void CancelOrderFirst(CancelOrderRequest request_ID) throws JSONException, UnsupportedEncodingException{
		progressdialog.show();
		JSONObject Request=new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("authKey",BaseRequest.getAuthKey());
		jsonObject.put("companyId",BaseRequest.getCompanyId());
		jsonObject.put("deviceID",BaseRequest.getDeviceID());
		jsonObject.put("platform",BaseRequest.getPlatform());
		jsonObject.put("version",BaseRequest.getVersion());
		jsonObject.put("userID",BaseRequest.getUserID());
		jsonObject.put("sessionID",BaseRequest.getSessionID());
		jsonObject.put("location",BaseRequest.getLocation());
		jsonObject.put("channel",BaseRequest.getChannel());
		jsonObject.put("requestType","CancelOrderFirst");
		jsonObject.put("orderNo",request_ID.getOrderNo());
		// actId comes from the request object, which the picker filled from the field set by
		// setData.
		jsonObject.put("actId",request_ID.getActId());
		jsonObject.put("cancelReasonId",request_ID. getCancelReasonId());

		Request.put("request", jsonObject);
		StringEntity entity;
		entity = new StringEntity(Request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+jsonObject.optString("requestType"));
		HttpPostUtil.post(YSOrderNewFormActivity.this,"CancelOrderFirst", entity, "application/json",new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSOrderNewFormActivity.this, progressdialog);	
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) { 
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				baseresponse=new BaseResponse();
				try {
					baseresponse = baseresponse.myparse(response,YSOrderNewFormActivity.this);
				} catch (JsonSyntaxException e2) { 
					e2.printStackTrace();
				} catch (JSONException e2) { 
					e2.printStackTrace();
				}
				progressdialog.dismiss();
				// A parse error leaves baseresponse as the empty object created above when this
				// check runs.
				if(baseresponse.getCode().equals("10000")){ 

					final CustomDialog.Builder  builder1=new CustomDialog.Builder(YSOrderNewFormActivity.this,"优程出行","确定"); 
					builder1.content(baseresponse.getDescription());	
					builder1.darkTheme(false);
					builder1.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder1.build();
					customDialog.setClickListener(new CustomDialog.ClickListener() {

						@Override
						public void onConfirmClick() {
							customDialog.dismiss();
							// The order list is started before this screen finishes, so the user
							// lands on it.
							Intent intent = new Intent(YSOrderNewFormActivity.this,OrderManagerPlanesInfoActivity.class);
							startActivity(intent);
							AppManager.getAppManager().finishActivity();
						}

						@Override
						public void onCancelClick() {
							customDialog.dismiss();

						}
					});
					customDialog.show(); 
				}
			}
		});
	}
	/**
	 * Sends an approval decision. actId comes from the field set by setData, not from the request
	 * object. A failed request shows the failure toast and finishes this screen.
	 */
	public void AuditOrder(int approval,OrderAuditRequest orderrequst) throws UnsupportedEncodingException, JSONException{
		progressdialog.show();
		JSONObject Request=new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("authKey",BaseRequest.getAuthKey());
		jsonObject.put("companyId",BaseRequest.getCompanyId());
		jsonObject.put("deviceID",BaseRequest.getDeviceID());
		jsonObject.put("platform",BaseRequest.getPlatform());
		jsonObject.put("version",BaseRequest.getVersion());
		jsonObject.put("userID",BaseRequest.getUserID());
		jsonObject.put("sessionID",BaseRequest.getSessionID());
		jsonObject.put("location",BaseRequest.getLocation());
		jsonObject.put("channel",BaseRequest.getChannel());
		jsonObject.put("requestType","AuditOrder");
		jsonObject.put("orderNo",orderrequst.getOrderNo());
		jsonObject.put("actId",actId); 
		jsonObject.put("approval",approval);
		jsonObject.put("remark",orderrequst.getRemark());

		Request.put("request", jsonObject);
		StringEntity entity;
		entity = new StringEntity(Request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+jsonObject.optString("requestType"));
		HttpPostUtil.post(YSOrderNewFormActivity.this,"AuditOrder", entity, "application/json",new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSOrderNewFormActivity.this, progressdialog);	
				// Finishing on failure returns the user to the previous screen.
				AppManager.getAppManager().finishActivity();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) { 
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();

				SubmitOrderResponse result=new SubmitOrderResponse();
				try {
					result =result.parse1(response, YSOrderNewFormActivity.this);
				} catch (JsonSyntaxException e3) {
					e3.printStackTrace();
				} catch (JSONException e3) {
					e3.printStackTrace();
				}
				// Codes: 10000 approves and returns to the order list, 20001 reports a price
				// change, 20002 an expired login, and anything else shows the server's
				// description.
				if(result.getCode().toString().equals("10000")){ 
					UiUtil.showToast(YSOrderNewFormActivity.this, result.getDescription());
					Intent intent = new Intent(YSOrderNewFormActivity.this,OrderManagerPlanesInfoActivity.class);
					startActivity(intent);
					AppManager.getAppManager().finishActivity();

				}else  if(result.getCode().toString().equals("20001")){ 
					// Stored in fields because the dialog buttons read them later, when clicked.
					newFare=result.getNewPrice();
					oldPrice=result.getOldPrice();
					AlertDialog.Builder builder5 = new AlertDialog.Builder(YSOrderNewFormActivity.this);

					builder5.setTitle("优程出行");
					// The positive slot carries the cancel label with a null listener, so it only
					// closes the dialog. Acceptance sits in the negative slot.
					builder5.setPositiveButton("取消", null);
					// When the old price is higher, a third button lets the user keep it. That
					// button and acceptance both pass newFare; only the sign differs, and
					// NewAuditOrder uses it to choose the path.
					if(oldPrice>newFare){
						builder5.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)："+oldPrice+"元，订单现有低价格，销售价(不含税)为："+newFare+"元 ");
						builder5.setNeutralButton("使用原价格", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								try {
									NewAuditOrder(newFare,"2");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

					}else{
						// With no lower price on offer, the message only reports the new and old
						// prices.
						builder5.setMessage("您的订单的销售价变更为(不含税)："+newFare+"元，原销售价（不含税）是： "+oldPrice+"元");
					}
					builder5.setNegativeButton("接受新价格", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								NewAuditOrder(newFare,"1");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					builder5.create().show();
				}else if(result.getCode().toString().equals("20002")){
					Log.e("tag", "超时啦。。。。。。。。。。。。。。。。。。。。。。。。");
					final CustomDialog.Builder  builder1=new CustomDialog.Builder(YSOrderNewFormActivity.this,"优程出行","确定"); 
					builder1.content("您登录的时间已经超时，请重新登录，谢谢！");	
					builder1.darkTheme(false);
					builder1.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder1.build();
					customDialog.setClickListener(new CustomDialog.ClickListener() {

						@Override
						public void onConfirmClick() {
							((AppContext)YSOrderNewFormActivity.this.getApplication()).DeleOutLogin();
							// Confirming clears the stored login and opens the login screen; this
							// activity is not finished here.
							Intent intent = new Intent(YSOrderNewFormActivity.this, LoginActivity.class);
							startActivity(intent);
						}

						@Override
						public void onCancelClick() {
							customDialog.dismiss();

						}
					});
					customDialog.show(); 
				}else{
					// Unknown codes only show the server's description as a toast.
					UiUtil.showToast(YSOrderNewFormActivity.this, result.getDescription());
				} 
			}
		});
	}
	/**
	 * 新的审批接口
	 * @param priceticket_new
	 * @param sign
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void NewAuditOrder(float priceticket_new,String sign)throws UnsupportedEncodingException, JSONException{
		// Sign "1" selects the NewAuditOrder path and "2" the SetOldAuditOrder path. Any other
		// sign leaves the path empty.
		String url="";

		if("1".equals(sign)){
			url="NewAuditOrder";
		}else if("2".equals(sign)){
			url="SetOldAuditOrder";
		}
		progressdialog.show();
		JSONObject Request=new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("authKey",BaseRequest.getAuthKey());
		jsonObject.put("companyId",BaseRequest.getCompanyId());
		jsonObject.put("deviceID",BaseRequest.getDeviceID());
		jsonObject.put("platform",BaseRequest.getPlatform());
		jsonObject.put("version",BaseRequest.getVersion());
		jsonObject.put("userID",BaseRequest.getUserID());
		jsonObject.put("sessionID",BaseRequest.getSessionID());
		jsonObject.put("location",BaseRequest.getLocation());
		jsonObject.put("channel",BaseRequest.getChannel());
		// The body's requestType stays NewAuditOrder for both paths; only the posted path differs.
		jsonObject.put("requestType","NewAuditOrder");
		jsonObject.put("newPrice",priceticket_new);
		jsonObject.put("orderNo", orderNos);
		// Approval is fixed at 0 and the remark is blank on this path.
		jsonObject.put("approval", 0);
		jsonObject.put("actId",actId); 
		jsonObject.put("remark", "");
		Request.put("request", jsonObject);
		StringEntity entity;
		entity = new StringEntity(Request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+jsonObject.optString("requestType"));

		HttpPostUtil.post(YSOrderNewFormActivity.this,url, entity, "application/json",new JsonHttpResponseHandler(){


			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSOrderNewFormActivity.this, progressdialog);	
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) { 
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();

				BaseResponse re=new BaseResponse();
				try {
					re =re.myparse(response, YSOrderNewFormActivity.this);
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Only 10000 finishes the screen. Any other code leaves it open with no message.
				if(re.getCode().toString().equals("10000")){

					AppManager.getAppManager().finishActivity();

				}

			}
		});
	}
	/**
	 * 下单审批接口
	 * @param orderrequst
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void SubmitOrder(OrderAuditRequest orderrequst) throws UnsupportedEncodingException, JSONException{
		// Submits the order. Reply codes are handled as in AuditOrder, but resubmission goes
		// through NewSubmitOrder and other failures show in a dialog rather than a toast.
		progressdialog.show();
		JSONObject Request=new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("authKey",BaseRequest.getAuthKey());
		jsonObject.put("companyId",BaseRequest.getCompanyId());
		jsonObject.put("deviceID",BaseRequest.getDeviceID());
		jsonObject.put("platform",BaseRequest.getPlatform());
		jsonObject.put("version",BaseRequest.getVersion());
		jsonObject.put("userID",BaseRequest.getUserID());
		jsonObject.put("sessionID",BaseRequest.getSessionID());
		jsonObject.put("location",BaseRequest.getLocation());
		jsonObject.put("channel",BaseRequest.getChannel());
		jsonObject.put("requestType","SubmitOrder");
		jsonObject.put("orderNo",orderrequst.getOrderNo());
		// actId is the field set by setData, so the order must be loaded first.
		jsonObject.put("actId",actId);  
		Request.put("request", jsonObject);
		StringEntity entity;
		entity = new StringEntity(Request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+jsonObject.optString("requestType"));
		HttpPostUtil.post(YSOrderNewFormActivity.this,"SubmitOrder", entity, "application/json",new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSOrderNewFormActivity.this, progressdialog);	
				// A failed submit also finishes this screen.
				AppManager.getAppManager().finishActivity();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) { 
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();

				// This local shadows the activity's orderresponse field inside the handler, so
				// every orderresponse reference below means the submit reply.
				SubmitOrderResponse orderresponse=new SubmitOrderResponse();
				try {
					orderresponse =orderresponse.parse1(response, YSOrderNewFormActivity.this);
				} catch (JsonSyntaxException e3) {
					e3.printStackTrace();
				} catch (JSONException e3) {
					e3.printStackTrace();
				}

				if(orderresponse.getCode().equals("10000")){ 
					UiUtil.showToast(YSOrderNewFormActivity.this, orderresponse.getDescription());
					Intent intent = new Intent(YSOrderNewFormActivity.this,OrderManagerPlanesInfoActivity.class);
					startActivity(intent);
					AppManager.getAppManager().finishActivity();
				}  else  if(orderresponse.getCode().equals("20001")){ 
					// Stored in fields because the dialog buttons read them when clicked.
					newFare=orderresponse.getNewPrice();
					oldPrice=orderresponse.getOldPrice();
					AlertDialog.Builder builder5 = new AlertDialog.Builder(YSOrderNewFormActivity.this);

					builder5.setTitle("优程出行");
					builder5.setPositiveButton("取消", null);
					// The keep-old-price button appears only when the old price is the higher one;
					// both buttons send newFare.
					if(oldPrice>newFare){
						builder5.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)："+oldPrice+"元，订单现有低价格，销售价(不含税)为："+newFare+"元 ");
						builder5.setNeutralButton("使用原价格", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								try {
									NewSubmitOrder(newFare,"2");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

					}else{
						builder5.setMessage("您的订单的销售价变更为(不含税)："+newFare+"元，原销售价（不含税）是： "+oldPrice+"元");
					}
					builder5.setNegativeButton("接受新价格", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								NewSubmitOrder(newFare,"1");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					builder5.create().show();
				}else if(orderresponse.getCode().equals("20002")){ 

					final CustomDialog.Builder  builder1=new CustomDialog.Builder(YSOrderNewFormActivity.this,"优程出行","确定"); 
					builder1.content("您登录的时间已经超时，请重新登录，谢谢！");	
					builder1.darkTheme(false);
					builder1.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder1.build();
					customDialog.setClickListener(new CustomDialog.ClickListener() {

						@Override
						public void onConfirmClick() {
							((AppContext)YSOrderNewFormActivity.this.getApplication()).DeleOutLogin();
							Intent intent = new Intent(YSOrderNewFormActivity.this, LoginActivity.class);
							startActivity(intent);
						}

						@Override
						public void onCancelClick() {
							customDialog.dismiss();

						}
					});
					customDialog.show(); 
				}else{
					// Unknown codes show the server's description in a dialog.
					UiUtil.showDialog(YSOrderNewFormActivity.this, orderresponse.getDescription());
				}
			}
		});
	}
	/**
	 * 价格变动后重新提交订单
	 * @param priceticket_new
	 * @param sign
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void NewSubmitOrder(float priceticket_new,String sign)throws JSONException, UnsupportedEncodingException{
		// Progress shows before the path is chosen. Sign "1" resubmits at the new price and "2" at
		// the old one; any other sign posts to an empty path.
		progressdialog.show();
		String url="";
		if("1".equals(sign)){//接受新价格提交订单
			url="NewSubmitOrder";
		}else if("2".equals(sign)){//使用原价格提交订单
			url="SetOldPriceSubmitOrder";
		}
		JSONObject Request=new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("authKey",BaseRequest.getAuthKey());
		jsonObject.put("companyId",BaseRequest.getCompanyId());
		jsonObject.put("deviceID",BaseRequest.getDeviceID());
		jsonObject.put("platform",BaseRequest.getPlatform());
		jsonObject.put("version",BaseRequest.getVersion());
		jsonObject.put("userID",BaseRequest.getUserID());
		jsonObject.put("sessionID",BaseRequest.getSessionID());
		jsonObject.put("location",BaseRequest.getLocation());
		jsonObject.put("channel",BaseRequest.getChannel());
		// The body's requestType is NewSubmitOrder on both paths.
		jsonObject.put("requestType","NewSubmitOrder");
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("newPrice", priceticket_new);
		jsonObject.put("approval", 0);
		jsonObject.put("actId",actId); 
		jsonObject.put("remark", "");
		Request.put("request", jsonObject);
		StringEntity entity;
		entity = new StringEntity(Request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+jsonObject.optString("requestType"));
		HttpPostUtil.post(YSOrderNewFormActivity.this,url, entity, "application/json",new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSOrderNewFormActivity.this, progressdialog);	
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) { 
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();

				BaseResponse re=new BaseResponse();
				try {
					re =re.myparse(response, YSOrderNewFormActivity.this);
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Only 10000 finishes the screen; other codes leave it open silently.
				if(re.getCode().toString().equals("10000")){
					AppManager.getAppManager().finishActivity();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key mirrors the title back button, where a push launch first opens the home
	    // menu. Returning true consumes the key, so the default back handling does not also run.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	if (pushType!=-1) {
				Intent intent = new Intent(YSOrderNewFormActivity.this,HomePageMenuActivity.class);
				startActivity(intent);
			}
			AppManager.getAppManager().finishActivity();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	} 
	
	/**
	 * 显示折扣
	 * @param segment
	 * @param type 去程参数为0，返程为1
	 */
	private void setDiscount(OrderSegment segment, int type) {
		// Trace: 85 becomes floor(850)/100 = 8.5 and shows "8.5折"; 100 becomes 10.0, then "10",
		// and shows the full-price label; 0 shows full price; 120 becomes 12.0 and hides the
		// label.
		double discount = segment.getDiscount();
		// Floors the value to an integer after multiplying by ten, then divides by 100, so 85
		// becomes 8.5.
		String dis_countStr = Math.floor(discount*10)/100 +"";
		String[] dis_count=dis_countStr.split("\\.");
		
		// Drops a ".0" fraction; the DecimalFormat below still prints one digit, so 80 ends as
		// "8.0".
		if("0".equals(dis_count[1])){
			dis_countStr = dis_count[0];
		}else{
			dis_countStr = dis_count[0]+"."+dis_count[1];
		}
		double dis_cou = Double.valueOf(dis_countStr);
		// One decimal place is always printed, for example 8 becomes "8.0".
		DecimalFormat format = new DecimalFormat("0.0");
		dis_countStr = format.format(dis_cou);
		// The first-leg label is made visible on every call, including calls for the return leg.
		tv_discount.setVisibility(View.VISIBLE);
		if (type==1) {
			fc_discountTv.setVisibility(View.VISIBLE);
		}
		// The three comparisons cover every value: below 10 shows the figure, with 0 showing full
		// price; exactly 10 shows full price; above 10 hides the label while keeping its space.
		if (dis_cou <10) {
			if (type == 0) {
				if(dis_cou==0){
					tv_discount.setText("全价");
				}else{
					tv_discount.setText(dis_countStr+"折");
				}
			}else if (type == 1) {
				if(dis_cou==0){
					fc_discountTv.setText("全价");
				}else{
					fc_discountTv.setText(dis_countStr+"折");
				}
			}
		}else if (dis_cou==10) {
			if(type == 0){
				tv_discount.setText("全价");
			}else if (type == 1) {
				fc_discountTv.setText("全价");
			}
		}else if(dis_cou > 10){
			if (type == 0) {
				tv_discount.setVisibility(View.INVISIBLE);
			}else if (type == 1) {
				fc_discountTv.setVisibility(View.INVISIBLE);
			}
		}
	}

}
