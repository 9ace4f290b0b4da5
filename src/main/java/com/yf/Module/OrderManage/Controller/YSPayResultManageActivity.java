/*
 * Shows the outcome of a flight-order payment and offers the next step. onCreate reads the
 * serialized order and a result status string from the launching intent. init binds the views and
 * picks the panel and button labels by status, and setData copies the first one or two flight
 * segments and their fares into the screen. The click listener branches on the same status: any
 * status other than "9000" or "8000" asks the server for the order's payable amount through
 * GetOrderPayPrice and may open PayActivity, while the other cases move to the booking or order
 * screens. The fields orderresponse and resultStatus are shared by every step and are assigned
 * only in onCreate.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.Airplanes.Controller.YSFlightTicketBookingActivity;
import com.yf.Response.GetOrderPayPriceResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 支付结果
 */
@Instrumented
public class YSPayResultManageActivity extends BaseActivity {
	/**
	 * Order handed over by the launching screen; setData, the buttons and the pay-price request
	 * all read its order number and segments from here.
	 */
	private GetOrderResponse orderresponse;
	private Button save_bt;// 继续支付/继续购票
	private TextView qc_arrvieairport_tv, qc_startairport_tv,
			qc_pj_tv, qc_sf_tv, qc_hs_tv, fc_pj_tv,
			fc_sf_tv, fc_hs_tv, fc_arrvieairport_tv,
			fc_startairport_tv, fc_arrvieairport_time_tv, fc_startairport_time_tv,jcity_tv,jingting_tv,order_form_hc1;// 机场名称
	private TextView qc_week_tv, qc_date_tv,// 日期 星期
			qc_arrvieairport_time_tv, qc_startairport_time_tv, fc_week_tv, fc_date_tv;// 时间
	private ImageButton title_return_bt;// 返回
	private RelativeLayout fc_rl;// 返程航班
	private View  fc_line;
	private TextView title_text;
	private LinearLayout order_fail_ll,order_success_ll;
	private Button back_bt;
	/**
	 * Latest reply to the pay-price request, kept in a field so the confirm dialog's listener can
	 * still read its enablePay flag and message after onSuccess has returned.
	 */
	private GetOrderPayPriceResponse orderPayPriceResponse;
	private int actId;
	/**
	 * Payment status code from the intent. "9000" keeps the layout as inflated, "8000" shows the
	 * pending text, and any other value is treated as a failed payment that can be retried.
	 */
	private String resultStatus;
	private TextView order_fail_tv,fc_jcity_tv,fc_jingting_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_order_pay_result);
		// init calls resultStatus.equals and setData walks orderresponse, so the launching screen
		// has to supply both extras.
		Intent intent = getIntent();
		if (intent != null) {
			orderresponse = (GetOrderResponse) intent
					.getSerializableExtra("orderresponse");
			resultStatus = intent.getStringExtra("resultStatus");
		}
		// init has to run before setData, because setData writes into the views that init looks
		// up.
		init();
		setData(orderresponse);
	}

	private void init() {
		title_text=(TextView)findViewById(R.id.title_tv);
		title_text.setText("支付结果");
		save_bt=(Button)findViewById(R.id.save_bt);
		back_bt=(Button)findViewById(R.id.back_bt);
		
		order_fail_ll=(LinearLayout)findViewById(R.id.order_fail_ll);
		order_success_ll=(LinearLayout)findViewById(R.id.order_success_ll);
		order_fail_tv=(TextView)findViewById(R.id.order_fail_tv);
		// Any status but "9000" swaps in the failure panel and relabels the buttons for a retry;
		// "9000" leaves the inflated layout alone.
		if(!resultStatus.equals("9000")){
			order_fail_ll.setVisibility(View.VISIBLE);
			order_success_ll.setVisibility(View.GONE);
			save_bt.setText("继续支付");
			back_bt.setText("返回预订");
		}
		// Runs after the check above, so "8000" first gets the failure panel and then has its
		// message and both button labels overwritten; placing this block first would let the retry
		// labels win.
		if(resultStatus.equals("8000")){
			order_fail_tv.setText("支付结果确认中");
			save_bt.setText("继续购票");
			back_bt.setText("查看订单");
		}

		title_return_bt=(ImageButton)findViewById(R.id.title_return_bt);
		// 去程时间
		qc_order_form_departureDate_tv=(TextView)findViewById(R.id.qc_date_tv);
		qc_week_tv=(TextView)findViewById(R.id.qc_week_tv);
		// 去程起飞到达时间
		qc_startairport_time_tv=(TextView)findViewById(R.id.qc_startairport_time_tv);
		qc_arrvieairport_time_tv=(TextView)findViewById(R.id.qc_arrvieairport_time_tv);
		// 经停
		 jcity_tv=(TextView)findViewById(R.id.jcity_tv);
		 jingting_tv=(TextView)findViewById(R.id.jingting_tv);
		// 去程起飞到达机场
		qc_order_form_originName_tv=(TextView)findViewById(R.id.qc_startairport_tv);
		qc_order_form_destinationName_tv=(TextView)findViewById(R.id.qc_arrvieairport_tv);
		// 去程价格
		qc_pj_tv=(TextView)findViewById(R.id.qc_pj_tv);
		qc_sf_tv=(TextView)findViewById(R.id.qc_sf_tv);
		// 去程航班
		qc_order_form_airlineName_tv=(TextView)findViewById(R.id.qc_hs_tv);
		// 舱位
		qc_order_form_cabin_tv=(TextView)findViewById(R.id.qc_cw_tv01);
		//横线
		fc_line=findViewById(R.id.fc_line);
		
		//返程布局
		fc_rl=(RelativeLayout)findViewById(R.id.fc_rl);
		// 返程时间
		fc_order_form_departureDate_tv=(TextView)findViewById(R.id.fc_date_tv);
		fc_week_tv=(TextView)findViewById(R.id.fc_week_tv);
		// 返程起飞到达机场
		fc_order_form_originName_tv=(TextView)findViewById(R.id.fc_startairport_tv);
		fc_order_form_destinationName_tv=(TextView)findViewById(R.id.fc_arrvieairport_tv);
		// 返程起飞到达时间
		fc_arrvieairport_time_tv=(TextView)findViewById(R.id.fc_arrvieairport_time_tv);
		fc_startairport_time_tv=(TextView)findViewById(R.id.fc_startairport_time_tv);
		// 返程经停
		fc_jcity_tv=(TextView)findViewById(R.id.fc_jcity_tv);
		fc_jingting_tv=(TextView)findViewById(R.id.fc_jingting_tv);
		// 返程航班
		fc_order_form_airlineName_tv=(TextView)findViewById(R.id.fc_hs_tv);
		// 返程舱位
		fc_order_form_cabin_tv=(TextView)findViewById(R.id.fc_cw_tv01);
		// 返程价格
		fc_pj_tv=(TextView)findViewById(R.id.fc_pj_tv);
		fc_sf_tv=(TextView)findViewById(R.id.fc_sf_tv);
		// One shared listener serves all three buttons and dispatches on the view id.
		title_return_bt.setOnClickListener(listener);
		save_bt.setOnClickListener(listener);
		back_bt.setOnClickListener(listener);
	}
	// 去程
	private TextView qc_order_form_cabin_tv, qc_order_form_airlineName_tv;
	private TextView qc_order_form_departureDate_tv;
	// 返程
	private TextView fc_order_form_cabin_tv, fc_order_form_airlineName_tv;
	private TextView fc_order_form_departureDate_tv;
	private TextView qc_order_form_originName_tv,
			fc_order_form_originName_tv;
	// 终点
	private TextView qc_order_form_destinationName_tv,
			fc_order_form_destinationName_tv;

	// 航班信息
	public void setData(GetOrderResponse orderresponse) {
		// One segment fills only the outbound card, two or more fill segments 0 and 1 as outbound
		// and return, and an empty list leaves every view untouched. Segment index i is read
		// together with price entry i.
		actId=orderresponse.getOrderInfo().getDetailInfo().getActId();
		if (orderresponse.getOrderInfo().getOrderSegmentList().size() == 1) {
			fc_rl.setVisibility(View.GONE);//　返程布局隐藏
			fc_line.setVisibility(View.GONE);
			qc_order_form_originName_tv
					.setText(orderresponse.getOrderInfo().getOrderSegmentList()
							.get(0).getOriginName()
							+ orderresponse.getOrderInfo()
									.getOrderSegmentList().get(0)
									.getDepTerminal());
			qc_order_form_destinationName_tv
					.setText(orderresponse.getOrderInfo()
							.getOrderSegmentList().get(0)
							.getDestinationName()
							+ orderresponse.getOrderInfo()
									.getOrderSegmentList().get(0)
									.getArrTerminal());
			qc_order_form_departureDate_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(0).getDepartureDate());
			qc_startairport_time_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(0).getDepartureTime());
			qc_arrvieairport_time_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(0).getArrivalTime());
			qc_order_form_airlineName_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(0).getAirlineName()
					+ orderresponse.getOrderInfo().getOrderSegmentList().get(0)
							.getFlightNumber());
			// The stop views are shown only when the stop text differs from the empty string, and
			// jcity_tv then carries that text.
			if(!"".equals(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(0).getStopItem())){
				
					jingting_tv.setVisibility(View.VISIBLE);
				
					jcity_tv.setVisibility(View.VISIBLE);
				jcity_tv.setText(orderresponse.getOrderInfo().getOrderSegmentList()
						.get(0).getStopItem());
			}
			// The weekday number of the parsed departure date is turned into a label by getWeek.
			int day = CalendarActivity.stringToDate(orderresponse
					.getOrderInfo().getOrderSegmentList().get(0)
					.getDepartureDate()).getDay(); // 0-6
			
			qc_week_tv.setText(CalendarActivity.getWeek(day));
        // Service fee of the first price entry, parsed as a whole number; it feeds both the fare
        // rule below and the displayed price.
        int flag=Integer.valueOf(orderresponse.getOrderInfo().getOrderPriceList().get(0).getPriceService());
			qc_order_form_cabin_tv.setText(getCW(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(0).getCabin())
					+ "/"
					+ orderresponse.getOrderInfo().getOrderSegmentList()
							.get(0).getClazz());
		// When isMerge is 0 and there is a service fee, the trip price is shown alone; otherwise
		// the fee is added to it. Example: trip "800" with fee "50" shows "¥850" when isMerge is 1
		// and "¥800" when isMerge is 0; with fee 0 both paths show 800.
		if(orderresponse.getOrderInfo().getOrderPriceList().get(0).getIsMerge()==0&&flag!=0){
			qc_pj_tv.setText("¥"
					+ orderresponse.getOrderInfo().getOrderPriceList().get(0)
							.getPriceTrip());
		}else{
			qc_pj_tv.setText("¥"
					+ (Integer.parseInt(orderresponse.getOrderInfo().getOrderPriceList().get(0).getPriceTrip())+flag));
		}
			// Tax line is the oil fee plus the airport fee, each read as "0" when null. Example:
			// oil null and airport "50" shows "¥50".
			qc_sf_tv.setText("¥"+(Integer.parseInt(orderresponse.getOrderInfo().getOrderPriceList().get(0)
					.getOilFee()==null?"0":orderresponse.getOrderInfo().getOrderPriceList().get(0)
					.getOilFee())+Integer.parseInt(orderresponse.getOrderInfo().getOrderPriceList().get(0)
					.getAirPortFee()==null?"0":orderresponse.getOrderInfo().getOrderPriceList().get(0)
					.getAirPortFee())));
		} else if (orderresponse.getOrderInfo().getOrderSegmentList().size() >= 2) { // 往返票
			// Round trip: only segments 0 and 1 are shown, any further segment is ignored.
			fc_rl.setVisibility(View.VISIBLE);
			fc_line.setVisibility(View.VISIBLE);
			qc_order_form_originName_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(0).getOriginName()
					+ orderresponse.getOrderInfo().getOrderSegmentList()
							.get(0).getDepTerminal());
			qc_order_form_destinationName_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(0).getDestinationName()
					+ orderresponse.getOrderInfo().getOrderSegmentList()
							.get(0).getArrTerminal());
			qc_order_form_departureDate_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(0).getDepartureDate());
			qc_startairport_time_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(0).getDepartureTime());
			qc_arrvieairport_time_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(0).getArrivalTime());
			qc_order_form_airlineName_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(0).getAirlineName()
					+ orderresponse.getOrderInfo().getOrderSegmentList()
							.get(0).getFlightNumber());
			fc_order_form_originName_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(1).getOriginName()
					+ orderresponse.getOrderInfo().getOrderSegmentList()
							.get(1).getDepTerminal());
			fc_order_form_destinationName_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(1).getDestinationName()
					+ orderresponse.getOrderInfo().getOrderSegmentList()
							.get(1).getArrTerminal());
			fc_order_form_departureDate_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(1).getDepartureDate());
			fc_startairport_time_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(1).getDepartureTime());
			fc_arrvieairport_time_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(1).getArrivalTime());
			fc_order_form_airlineName_tv.setText(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(1).getAirlineName()
					+ orderresponse.getOrderInfo().getOrderSegmentList()
							.get(1).getFlightNumber());
			// The return leg reads price entry 1, so this branch needs at least two price entries;
			// here the cabin, fare and tax views are set for the return card.
			int flag=Integer.valueOf(orderresponse.getOrderInfo().getOrderPriceList().get(1).getPriceService());
			fc_order_form_cabin_tv.setText(getCW(orderresponse.getOrderInfo()
					.getOrderSegmentList().get(1).getCabin())
					+ "/"
					+ orderresponse.getOrderInfo().getOrderSegmentList()
							.get(1).getClazz());
		// Same merge rule as the one-segment case, applied to the return fare.
		if(orderresponse.getOrderInfo().getOrderPriceList().get(1).getIsMerge()==0&&flag!=0){

			fc_pj_tv.setText("¥"
					+ orderresponse.getOrderInfo().getOrderPriceList().get(1)
							.getPriceTrip());
		}else{
			fc_pj_tv.setText("¥"
					+ (Integer.parseInt(orderresponse.getOrderInfo().getOrderPriceList().get(1).getPriceTrip())+flag));
		}
			// Return taxes, with the same null-as-zero handling for oil and airport fees.
			fc_sf_tv.setText("¥"+(Integer.parseInt(orderresponse.getOrderInfo().getOrderPriceList().get(1)
					.getOilFee()==null?"0":orderresponse.getOrderInfo().getOrderPriceList().get(1)
					.getOilFee())+Integer.parseInt(orderresponse.getOrderInfo().getOrderPriceList().get(1)
					.getAirPortFee()==null?"0":orderresponse.getOrderInfo().getOrderPriceList().get(1)
					.getAirPortFee())));
	}

	}

	/**
	 * Cabin labels taken from UiUtil and indexed by the numeric cabin code.
	 */
	private String[] list_cw = UiUtil.list_cw;

	/**
	 * The cabin code must be a valid index into list_cw, otherwise the array access throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getCW(int position) {
		return list_cw[position];
	}

	// 总额
	public float getZe(GetOrderResponse orderresponse) {
		// Each passenger takes the first price entry with the same passenger type and adds its
		// trip price, airport fee, oil fee and service fee, plus the passenger's sell price when
		// insuranceType is 1. Example: two adults on an entry of 800+50+0+20, one of them insured
		// at 30, gives 870+30+870 = 1770. A passenger whose type has no price entry adds nothing.
		float ze = 0;
		for (int i = 0; i < orderresponse.getOrderInfo()
				.getOrderPassengerList().size(); i++) {
			for (int j = 0; j < orderresponse.getOrderInfo()
					.getOrderPriceList().size(); j++) {
				if (orderresponse
						.getOrderInfo()
						.getOrderPassengerList().get(i).getPassengerType()
						.equals(orderresponse.getOrderInfo().getOrderPriceList()
								.get(j).getPassengerType())) {
		
					String fxorder=null;
					if(orderresponse.getOrderInfo()
							.getOrderPassengerList().get(i).getInsuranceType()==1){ //保险
						fxorder=orderresponse.getOrderInfo()
								.getOrderPassengerList().get(i).getSellPrice();
					}else{
						fxorder="0";
					}
					// All five parts are parsed with Float.parseFloat, so each price string must
					// be numeric and non-null.
					ze = ze
							+ Float.parseFloat(orderresponse.getOrderInfo()
									.getOrderPriceList().get(j).getPriceTrip())
							+ Float.parseFloat(orderresponse.getOrderInfo()
									.getOrderPriceList().get(j).getAirPortFee())
							+ Float.parseFloat(orderresponse.getOrderInfo()
									.getOrderPriceList().get(j).getOilFee())
							+ Float.parseFloat(orderresponse.getOrderInfo()
									.getOrderPriceList().get(j).getPriceService())+Float.parseFloat(fxorder);
					// 只计算第一个匹配的价格
					break;
				}
			}

		}
		return ze;
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Records the click for crash tracing before dispatching on the id.
			CrashTrail.getInstance().onClickEventEnter(v, YSPayResultManageActivity.class);
			switch (v.getId()) {
			// Title back button always goes to the booking screen and then finishes through
			// AppManager.
			case R.id.title_return_bt: // 返回
				Intent intents = new Intent(
						YSPayResultManageActivity.this, YSFlightTicketBookingActivity.class);
				startActivity(intents);
				AppManager.getAppManager()
				.finishActivity();
				break;
			case R.id.save_bt: // 继续支付或继续购票
				Intent intent=new Intent();
				// Failed payment: fetch the current payable amount and continue to PayActivity
				// from the reply. Success or pending: start a new booking. Checked exceptions from
				// building the request are only printed.
				if(!resultStatus.equals("9000")&&!resultStatus.equals("8000")){
					try {
						GetOrderPayPrice();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					intent.setClass(YSPayResultManageActivity.this, FlightTicketBookingActivity.class);
					startActivity(intent);
				}
				
				break;
			case R.id.back_bt:// 返回预订或查看订单
				Intent  intent1=new Intent ();
				// Follows the labels set in init: after a failure this returns to booking; after
				// success or pending it opens the order view for this order number.
				if(!resultStatus.equals("9000")&&!resultStatus.equals("8000")){
					intent1.setClass(YSPayResultManageActivity.this, FlightTicketBookingActivity.class);

				}else{
					
					intent1.setClass(YSPayResultManageActivity.this, OrderNewFormActivity.class);
					intent1.putExtra("orderNos", orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
				}
				startActivity(intent1);
				break;
			}

		}
	};
	/**
	 * Asks the server whether the order can still be paid and for how much. The body is
	 * {"request": {...}} holding the session fields from BaseRequest, requestType and orderNo.
	 */
	public void GetOrderPayPrice() throws JSONException,
			UnsupportedEncodingException {
		// The progress dialog stays up until the failure helper or the success path handles it.
		progressdialog.show();
		JSONObject jo1 = new JSONObject();
		JSONObject jo = new JSONObject();
		jo.put("authKey", BaseRequest.getAuthKey());
		jo.put("companyId", BaseRequest.getCompanyId());
		jo.put("deviceID", BaseRequest.getDeviceID());
		jo.put("platform", BaseRequest.getPlatform());
		jo.put("version",BaseRequest.getVersion());
		jo.put("userID", BaseRequest.getUserID());
		jo.put("sessionID", BaseRequest.getSessionID());
		jo.put("location", BaseRequest.getLocation());
		jo.put("channel",BaseRequest.getChannelNumber());
		jo.put("requestType", "GetOrderPayPrice");
		jo.put("orderNo", orderresponse.getOrderInfo().getDetailInfo()
				.getOrderNo());
		jo1.put("request", jo);
		// UTF-8 is given explicitly, and this constructor is the call that can throw
		// UnsupportedEncodingException.
		final StringEntity entity = new StringEntity(jo1.toString(), "UTF-8");
		// 不记录含认证信息的请求内容
		Log.e("tag", "向服务器发送：" + jo.optString("requestType") + " " + jo.optString("orderNo"));
		// Posted as JSON to the GetOrderPayPrice endpoint; the reply is handled asynchronously in
		// the handler below.
		HttpPostUtil.post(YSPayResultManageActivity.this,
				"GetOrderPayPrice", entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// HTTP or network failure: the failure toast helper is handed the progress
						// dialog together with the context.
						UiUtil.showFailureToast(YSPayResultManageActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						// The reply is parsed into a new response object; errors thrown here end
						// in the catch blocks below.
						orderPayPriceResponse = new GetOrderPayPriceResponse();
						try {
							orderPayPriceResponse = orderPayPriceResponse.parse(response,
									YSPayResultManageActivity.this);
							// Dismissed right after a successful parse and before any branch, so
							// every code path below runs without the spinner.
							progressdialog.dismiss();
							// Code "10000" is answered at once, code "1000" asks the user to
							// confirm first, and any other code only closes the spinner.
							if (orderPayPriceResponse.getCode().equals("10000")) {

								// The amount is a double, so the price extra reads like "¥1200.0"
								// for 1200.
								double price = orderPayPriceResponse
										.getTotalAmount();
								// enablePay 1 opens PayActivity with the order, productSubType 1,
								// the order number, the price and a city-to-city route built from
								// the first segment.
								if (orderPayPriceResponse.getEnablePay() == 1) { // 可以支付
									Intent intent = new Intent(
											YSPayResultManageActivity.this,
											PayActivity.class);
									intent.putExtra("orderresponse",orderresponse);
									intent.putExtra("productSubType", 1);
									intent.putExtra("orderNos", orderresponse.getOrderInfo()
											.getDetailInfo().getOrderNo());
									intent.putExtra("price", "¥" + price);
									intent.putExtra(
											"info",
											orderresponse.getOrderInfo().getOrderSegmentList()
													.get(0)
													.getOriginCityName()
													+ "-"
													+ orderresponse.getOrderInfo()
															.getOrderSegmentList()
															.get(0)
															.getDestinationCityName());
									startActivity(intent);
								} else {
									// Otherwise the server message is shown, or a default text
									// when that message is null or empty.
									String str = null;
									if (orderPayPriceResponse.getMessage() != null&&!"".equals(orderPayPriceResponse.getMessage())) {
										str = orderPayPriceResponse.getMessage().toString();
									} else {
										str = "不可以支付";
									}
									Toast.makeText(YSPayResultManageActivity.this, str,
											Toast.LENGTH_LONG).show();
								}
							} else if (orderPayPriceResponse.getCode().equals("1000")) {
								// The server message becomes the dialog text, followed by a
								// question asking whether to continue paying.
								String content = orderPayPriceResponse.getMessage();
								// Declared final so the dialog's listener can still read it when
								// the user confirms.
								final  double price = orderPayPriceResponse.getTotalAmount();
								final CustomDialog.Builder builder = new CustomDialog.Builder(YSPayResultManageActivity.this, "美亚商旅",
										"确定");
								builder.content(content+"，是否继续支付？");
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								 final CustomDialog customDialog = builder.build();
								 customDialog.setClickListener(new CustomDialog.ClickListener() {
									 @Override
									 public void onConfirmClick() {
										 // Same enablePay check as the "10000" path, but the route
										 // text is read from the outbound airport views, so it
										 // holds airport names with terminals rather than city
										 // names.
										 if (orderPayPriceResponse.getEnablePay() == 1) { // 可以支付
												Intent intent = new Intent(
														YSPayResultManageActivity.this,
														PayActivity.class);
												intent.putExtra("orderresponse",orderresponse);
												intent.putExtra("productSubType", 1);
												intent.putExtra("orderNos", orderresponse.getOrderInfo()
														.getDetailInfo().getOrderNo());
												intent.putExtra("price", "¥" + price);
												intent.putExtra("info", qc_order_form_originName_tv.getText().toString()+ "-"+ qc_order_form_destinationName_tv.getText().toString());
												startActivity(intent);
											} else {
												String str = null;
												if (orderPayPriceResponse.getMessage() != null&&!"".equals(orderPayPriceResponse.getMessage())) {
													str = orderPayPriceResponse.getMessage().toString();
												} else {
													str = "不可以支付";
												}
												Toast.makeText(YSPayResultManageActivity.this, str,
														Toast.LENGTH_LONG).show();
											}
									 }
									 @Override
									 public void onCancelClick() {
										 // Cancel only closes the dialog; no payment screen is
										 // opened.
										 customDialog.dismiss();
									 }
								 });
								  customDialog.show();
								}
						} catch (JsonSyntaxException e) {
							// Each parse or processing error falls back to the same failure toast,
							// which also receives the progress dialog.
							e.printStackTrace();
							UiUtil.showFailureToast(YSPayResultManageActivity.this, progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(YSPayResultManageActivity.this, progressdialog);
						}catch (Exception e) {
							e.printStackTrace();
							UiUtil.showFailureToast(YSPayResultManageActivity.this, progressdialog);
						}
					}

				});
	}


}
