/*
 * Shows the result of paying for a flight order. It reads the payment status and order details
 * from the launching Intent, then sets the result panel and button labels. It then posts a
 * GetOrderInfoForPay request, and the reply fills an outbound row and, for two or more orders, a
 * return row. onCreate runs init before the request and setEvent after it, and setDate runs only
 * from the request's success callback once the reply code is "10000". Every navigation path
 * branches on pushType, orderType, activitytype, resultStatus and the static
 * ItemOrderFragment.totalCount. A prize popup can appear once, when the window gains focus.
 */
package com.yf.Airplanes;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.OrderPrice;
import com.yf.Common.OrderSegment;
import com.yf.Common.YSOrderInfo;
import com.yf.CustomView.CalendarActivity;
import com.yf.CustomView.WinningPopuwindow;
import com.yf.OrderManage.ItemOrderFragment;
import com.yf.OrderManage.OrderManagerPlanesInfoActivity;
import com.yf.OrderManage.OrderNewFormActivity;
import com.yf.OrderManage.SearchOrderResultActivity;
import com.yf.OrderManage.YSOrderManagerPlanesInfoActivity;
import com.yf.OrderManage.YSOrderNewFormActivity;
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
import java.text.DecimalFormat;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	创建订单支付之后显示的界面
 */

public class YSPayResultActivity extends BaseActivity {
	
	private ImageButton title_return_bt;
	private Button save_bt;
	private Button back_bt;
	private TextView title_text;
	private TextView order_fail_tv;
	private LinearLayout order_fail_ll;
	private LinearLayout order_success_ll;
	
	/**
	 * The qc_ views make up the first (outbound) row; setDate fills them from the order at index
	 * 0.
	 */
	private TextView qc_order_form_departureDate_tv;
	private TextView qc_week_tv;
	private TextView qc_startairport_time_tv;
	private TextView qc_arrvieairport_time_tv;
	private TextView qc_order_form_originName_tv;
	private TextView qc_order_form_destinationName_tv;
	private TextView qc_order_form_airlineName_tv;
	private TextView tv_jixing;
	private TextView tv_flybody;
	private TextView qc_order_form_cabin_tv;
	private TextView jingting_tv;
	private TextView jcity_tv;
	private TextView qc_pj_tv;
	private TextView qc_sf_tv;
	private TextView discountTv;
	
	/**
	 * The fc_ views make up the second (return) row; setDate fills them from orders at index 1 and
	 * above, and hides fc_rl and fc_line when the reply holds a single order.
	 */
	private RelativeLayout fc_rl;
	private View fc_line;
	private TextView fc_order_form_departureDate_tv;
	private TextView fc_week_tv;
	private TextView fc_order_form_originName_tv;
	private TextView fc_order_form_destinationName_tv;
	private TextView fc_arrvieairport_time_tv;
	private TextView fc_startairport_time_tv;
	private TextView fc_jcity_tv;
	private TextView fc_jingting_tv;
	private TextView fc_order_form_airlineName_tv;
	private TextView fc_jixing;
	private TextView fc_airbody;
	private TextView fc_order_form_cabin_tv;
	private TextView fc_pj_tv;
	private TextView fc_sf_tv;
	private TextView fc_discountTv;
	
	private LinearLayout flight_layout;
	private TextView fc_bx_tv; //返程保险信息
	private TextView qc_bx_tv; //去程保险信息
	private TextView fc_instance_tv; //返程保险内容
	private TextView qc_instance_tv; //去程保险内容
	
	/**
	 * Assigned in the request's onSuccess; setDate reads its order list again for discounts, so
	 * setDate must not run before this is parsed.
	 */
	private GetOrderInfoForPayResponse orderInfoForPayResponse;
	private GetOrderPayPriceResponse orderPayPriceResponse;
	
	/**
	 * Cabin labels indexed by the integer cabin code; getCW reads from it.
	 */
	private String[] list_cw = UiUtil.list_cw;
	/**
	 * "9000" is treated as paid and "8000" as paid-but-confirming; any other value takes the
	 * failure paths in init, the save button and setDate.
	 */
	private String resultStatus;
	private String out_trade_no;
	private String orderNos;  //该笔订单的所有订单号，格式为orderNo1_orderNo2_orderNo3
	private String info;
	private String price;
	/**
	 * 0 selects the non-YS order and booking screens; any other value selects the YS variants.
	 */
	private int orderType;
	private int intentType;
	/**
	 * Defaults to -1 when the extra is absent; 4 routes the back actions to
	 * OrderManagerPlanesInfoActivity marked as a push.
	 */
	private int pushType;
	private int productSubType;
	private TextView total_tv;
	private View view;
	private View line2_tv;
	private View fc_line2_tv;
	
	/**
	 * Both lists are overwritten on each pass of the setDate loop, and only their first element is
	 * read.
	 */
	private List<OrderSegment> orderSegmentList; //订单航段列表
	private List<OrderPrice> orderPriceList; //订单价格信息列表
	private List<YSOrderInfo> ysOrderInfos;
	
	private String kinds; //（火车票或者机票）		
	private String activitytype; //（火车票或者机票）分别表示由哪个Activity跳转过来的
	private String secondInfo;
	/**
	 * The popup in onWindowFocusChanged is shown only for a list of exactly four entries.
	 */
	private List<String> prizeResult;
	/**
	 * Set once the popup has been shown, so later focus changes do not show it again.
	 */
	private boolean prizeShown;
	
	/**
	 * The order matters: the extras must be read before init, because init dereferences
	 * resultStatus and activitytype, and the request is sent before the listeners are attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_order_pay_result);
		
		// This is a second inflated copy of the layout, not the one on screen. It is not used as
		// the anchor passed to showAtLocation.
		view = LayoutInflater.from(this).inflate(R.layout.activity_create_order_pay_result, null);
		
		Intent intent = getIntent();
		if (intent != null) {
			resultStatus = intent.getStringExtra("resultStatus");
			out_trade_no = intent.getStringExtra("out_trade_no");
			orderNos = intent.getStringExtra("orderNos");
			info = intent.getStringExtra("info");
			orderType = intent.getIntExtra("orderType", 0);
			intentType = intent.getIntExtra("intentType", 0);
			pushType = intent.getIntExtra("pushType", -1);
			productSubType = intent.getIntExtra("productSubType", 0);
			
			price = intent.getStringExtra("price");
			kinds = intent.getStringExtra("kinds");
			activitytype = intent.getStringExtra("activitytype");
			secondInfo = intent.getStringExtra("secondInfo");
			prizeResult = (List<String>) intent.getSerializableExtra("prizeResult");
		}
	
		init();
		try {
			// A pending status ("8000") is reported to the server as SUCCESS, the same as "9000";
			// every other status sends FAIL. Request-building exceptions are only printed, and the
			// screen stays as init left it.
			if (resultStatus.equals("9000") || resultStatus.equals("8000")) {
				GetOrderInfoForPay(out_trade_no, "SUCCESS");
			} else {
				GetOrderInfoForPay(out_trade_no, "FAIL");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setEvent();
	}
	
	/**
	 * 初始化视图控件
	 */
	private void init() {
		// Sets the initial panels and the save-button label from the status and the entry point.
		// Trace for "8000": the failure branch shows the fail panel and sets "重新支付", then the
		// later check replaces the fail text with "支付结果确认中" and the label with "查看订单".
		title_text = (TextView) findViewById(R.id.title_tv);
		title_text.setText("支付结果");
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		save_bt = (Button) findViewById(R.id.save_bt);
		back_bt = (Button) findViewById(R.id.back_bt);
		
		order_fail_tv =  (TextView) findViewById(R.id.order_fail_tv);
		order_fail_ll = (LinearLayout) findViewById(R.id.order_fail_ll);
		order_success_ll = (LinearLayout) findViewById(R.id.order_success_ll);
		
		qc_order_form_departureDate_tv = (TextView) findViewById(R.id.qc_date_tv);
		qc_week_tv = (TextView) findViewById(R.id.qc_week_tv);
		qc_startairport_time_tv = (TextView) findViewById(R.id.qc_startairport_time_tv);
		qc_arrvieairport_time_tv = (TextView) findViewById(R.id.qc_arrvieairport_time_tv);
		jcity_tv = (TextView) findViewById(R.id.jcity_tv);
		jingting_tv = (TextView) findViewById(R.id.jingting_tv);
		
		
		qc_order_form_originName_tv = (TextView) findViewById(R.id.qc_startairport_tv);
		qc_order_form_destinationName_tv = (TextView) findViewById(R.id.qc_arrvieairport_tv);
		
		qc_pj_tv = (TextView) findViewById(R.id.qc_pj_tv);
		qc_sf_tv = (TextView) findViewById(R.id.qc_sf_tv);
		discountTv = (TextView) findViewById(R.id.discountTv);
		
		qc_order_form_airlineName_tv = (TextView) findViewById(R.id.qc_hs_tv);
		tv_jixing = (TextView) findViewById(R.id.tv_jixing);
		tv_flybody = (TextView) findViewById(R.id.tv_flybody);
		qc_order_form_cabin_tv = (TextView) findViewById(R.id.qc_cw_tv01);
		
		fc_line = findViewById(R.id.fc_line);
		fc_rl = (RelativeLayout) findViewById(R.id.fc_rl);
		fc_order_form_departureDate_tv = (TextView) findViewById(R.id.fc_date_tv);
		fc_week_tv = (TextView) findViewById(R.id.fc_week_tv);
		fc_order_form_originName_tv = (TextView) findViewById(R.id.fc_startairport_tv);
		fc_order_form_destinationName_tv = (TextView) findViewById(R.id.fc_arrvieairport_tv);
		fc_arrvieairport_time_tv = (TextView) findViewById(R.id.fc_arrvieairport_time_tv);
		fc_startairport_time_tv = (TextView) findViewById(R.id.fc_startairport_time_tv);
		fc_jcity_tv = (TextView) findViewById(R.id.fc_jcity_tv);
		fc_jingting_tv = (TextView) findViewById(R.id.fc_jingting_tv);
		
		fc_order_form_airlineName_tv = (TextView) findViewById(R.id.fc_hs_tv);
		fc_jixing = (TextView) findViewById(R.id.fc_jixing);
		fc_airbody = (TextView) findViewById(R.id.fc_airbody);
		fc_order_form_cabin_tv = (TextView) findViewById(R.id.fc_cw_tv01);
		fc_pj_tv = (TextView) findViewById(R.id.fc_pj_tv);
		fc_discountTv = (TextView) findViewById(R.id.fc_discountTv);
		fc_sf_tv = (TextView) findViewById(R.id.fc_sf_tv);
		
		flight_layout = (LinearLayout) findViewById(R.id.flight_layout);
		total_tv = (TextView) findViewById(R.id.total_tv);
		
		qc_instance_tv = (TextView) findViewById(R.id.qc_instance_tv);
		fc_instance_tv = (TextView) findViewById(R.id.fc_instance_tv);
		
		qc_bx_tv = (TextView) findViewById(R.id.qc_bx_tv);
		fc_bx_tv = (TextView) findViewById(R.id.fc_bx_tv);
		
		fc_line2_tv = findViewById(R.id.fc_line2_tv);
		line2_tv = findViewById(R.id.line2_tv);
		
		save_bt.setText("查看订单");
		back_bt.setText("返回预订");
		
		// Any status but "9000", including "8000", shows the failure panel at this point.
		if (!resultStatus.equals("9000")) {
			order_fail_ll.setVisibility(View.VISIBLE);
			order_success_ll.setVisibility(View.GONE);
			save_bt.setText("重新支付");
		}else {
			// From order management, a single order (totalCount 1) offers viewing it; with more
			// orders the label invites paying the rest, e.g. totalCount 3 gives "继续支付".
			if (activitytype.equals("orderManager")) {
				if (ItemOrderFragment.totalCount == 1) {
					save_bt.setText("查看订单");
				}else {
					save_bt.setText("继续支付");
				}
			}
			if (activitytype.equals("searchOrderResult")) {
				save_bt.setText("继续支付");
			}
		}
		// This must stay after the branch above so that it overrides the failure label for a
		// pending payment.
		if (resultStatus.equals("8000")) {
			order_fail_tv.setText("支付结果确认中");
			save_bt.setText("查看订单");
		}
	}
	
	/**
	 * Attaches the three click listeners; they rely on the fields set in onCreate and never
	 * re-read the Intent.
	 */
	private void setEvent() {
		// Title back: pushType 4 wins over every other field. Otherwise orderType picks the plain
		// or YS screens, and activitytype picks the order detail, the search result or the booking
		// screen. This screen is then closed through AppManager.
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent2 = new Intent();
				if (pushType == 4) {
					intent2.setClass(YSPayResultActivity.this, OrderManagerPlanesInfoActivity.class); 
					intent2.putExtra("type", "push");
					intent2.putExtra("pushType", 4);
					intent2.putExtra("intentType", 3);
				} else {
					if (orderType == 0) {
						if (activitytype.equals("orderManager")) {
							intent2.setClass(YSPayResultActivity.this, OrderManagerPlanesInfoActivity.class); 
							intent2.putExtra("intentType", intentType);
						}else if (activitytype.equals("searchOrderResult")) {
							intent2.setClass(YSPayResultActivity.this, SearchOrderResultActivity.class); 
						}else {
							intent2.setClass(YSPayResultActivity.this, FlightTicketBookingActivity.class);
						}
					}else {
						if (activitytype.equals("orderManager")) {
							intent2.setClass(YSPayResultActivity.this, YSOrderManagerPlanesInfoActivity.class);
							intent2.putExtra("intentType", intentType);
						}else if (activitytype.equals("searchOrderResult")) {
							intent2.setClass(YSPayResultActivity.this, SearchOrderResultActivity.class); 
						}else {
							intent2.setClass(YSPayResultActivity.this, YSFlightTicketBookingActivity.class);
						}
					}
				}
				
				startActivity(intent2);
				AppManager.getAppManager().finishActivity();
			}
		});
		
		// Paid or pending goes to an order screen, while failure reopens payment. For a single
		// order from management, or any entry point other than the two named ones, the order form
		// opens with payStatus "2" and only the first order number.
		save_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent2 = new Intent();
				if (resultStatus.equals("9000") || resultStatus.equals("8000")) {  //支付成功或结果确认中
					if (orderType == 0) {
						if (activitytype.equals("orderManager")) {
							if (ItemOrderFragment.totalCount == 1) {
								intent2.setClass(YSPayResultActivity.this, OrderNewFormActivity.class);
								intent2.putExtra("payStatus", "2");
								intent2.putExtra("intentType", intentType);
								intent2.putExtra("activitytype", activitytype);
								// With orderNos "A1_A2" this passes "A1"; a value without "_"
								// passes through unchanged.
								String[] str = orderNos.split("_");
								intent2.putExtra("orderNos", str[0]);
							}else {
								intent2.setClass(YSPayResultActivity.this, OrderManagerPlanesInfoActivity.class);
								intent2.putExtra("intentType", intentType);
							}
						} else if (activitytype.equals("searchOrderResult")) {
							intent2.setClass(YSPayResultActivity.this, SearchOrderResultActivity.class); 
						}else {
							intent2.setClass(YSPayResultActivity.this, OrderNewFormActivity.class);
							intent2.putExtra("payStatus", "2");
							intent2.putExtra("intentType", intentType);
							intent2.putExtra("activitytype", activitytype);
							String[] str = orderNos.split("_");
							intent2.putExtra("orderNos", str[0]);
						}
					}
					else {
						if (activitytype.equals("orderManager")) {
							if (ItemOrderFragment.totalCount == 1) {
								intent2.setClass(YSPayResultActivity.this, YSOrderNewFormActivity.class);
								intent2.putExtra("payStatus", "2");
								String[] str = orderNos.split("_");
								intent2.putExtra("orderNos", str[0]);
								intent2.putExtra("intentType", intentType);
								intent2.putExtra("activitytype", activitytype);
								intent2.putExtra("orderNos", str[0]);
							}else {
								intent2.setClass(YSPayResultActivity.this, YSOrderManagerPlanesInfoActivity.class);
								intent2.putExtra("intentType", intentType);
							}
						} else if (activitytype.equals("searchOrderResult")) {
							intent2.setClass(YSPayResultActivity.this, SearchOrderResultActivity.class); 
						}else {
							intent2.setClass(YSPayResultActivity.this, YSOrderNewFormActivity.class);
							intent2.putExtra("payStatus", "2");
							String[] str = orderNos.split("_");
							intent2.putExtra("orderNos", str[0]);
							intent2.putExtra("intentType", intentType);
							intent2.putExtra("activitytype", activitytype);
							intent2.putExtra("orderNos", str[0]);
						}
					}
					startActivity(intent2);
				}else {
					// Retry payment passes the whole orderNos string and the original price, info
					// and secondInfo, but forces kinds to "plane" whatever was received.
					intent2.setClass(YSPayResultActivity.this, PayActivity.class);
					intent2.putExtra("productSubType", productSubType);
					intent2.putExtra("orderNos", orderNos);
					intent2.putExtra("price",  price);
					intent2.putExtra("info", info);
					intent2.putExtra("orderType", orderType);
					intent2.putExtra("kinds", "plane");
					intent2.putExtra("activitytype", activitytype);
					intent2.putExtra("intentType", intentType);
					intent2.putExtra("secondInfo", secondInfo);
					startActivity(intent2);
				}
			}
		});
		
		// Return to booking looks only at orderType, ignoring pushType and activitytype. Unlike
		// the other two exits, it leaves this screen open.
		back_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent3 = new Intent();
				if (orderType == 0) {
					intent3.setClass(YSPayResultActivity.this, FlightTicketBookingActivity.class);
				}else {
					intent3.setClass(YSPayResultActivity.this, YSFlightTicketBookingActivity.class);
				}
				
				startActivity(intent3);
			}
		});
	}
	
	/**
	 * Fills the flight rows from ysOrderInfos. With one order only the outbound row is used; with
	 * more, index 0 fills the outbound row and each later index writes the return row, so the last
	 * such order's values stay on screen. total_tv receives the sum of every order's ticket
	 * amount.
	 */
	public void setDate() {
		
		if (!resultStatus.equals("9000")) {
			order_fail_ll.setVisibility(View.VISIBLE);
			order_success_ll.setVisibility(View.GONE);
		}
		if (ysOrderInfos != null) {
			flight_layout.setVisibility(View.VISIBLE);
			// Summed as a float and shown with Float's default text, e.g. "1200" plus "800" shows
			// "2000.0".
			float total = 0;
			for (int i = 0; i < ysOrderInfos.size(); i++) {
				YSOrderInfo orderInfo = ysOrderInfos.get(i);
				orderSegmentList = orderInfo.getOrderSegmentList();
				orderPriceList = orderInfo.getOrderPriceList();
				
				// Only the first segment and first price of each order are read; an empty list
				// throws here.
				OrderSegment orderSegment = orderSegmentList.get(0);
				OrderPrice orderPrice = orderPriceList.get(0);
				
				// Parsed as an int, so a value with decimals throws NumberFormatException.
				int priceService = Integer.valueOf(orderPrice.getPriceService());
				// The day value only feeds CalendarActivity.getWeek for the weekday label.
				int day = CalendarActivity.StringToDate(orderSegment.getDepartureDate()).getDay();
				
				total += Float.valueOf(orderInfo.getTicketAmount());
				if (ysOrderInfos.size() == 1) {
					fc_rl.setVisibility(View.GONE);
					fc_line.setVisibility(View.GONE);
					
					// 有经停信息时显示经停城市
					if (!"".equals(orderSegment.getStopItem())) {
						jingting_tv.setVisibility(View.VISIBLE);
						jcity_tv.setVisibility(View.VISIBLE);
						jcity_tv.setText(orderSegment.getStopItem());
					}
					
					// The insurance line appears only for a non-null, non-empty price, e.g. price
					// "20" and count 2 give "¥20/份X2份".
					if (orderSegment.getInsurancePrice() != null && !"".equals(orderSegment.getInsurancePrice())) {
						qc_bx_tv.setVisibility(View.VISIBLE);
						line2_tv.setVisibility(View.VISIBLE);
						qc_instance_tv.setVisibility(View.VISIBLE);
						qc_instance_tv.setText("¥" + orderSegment.getInsurancePrice()+"/份X"+orderSegment.getInsuranceNum()+"份");
					}
					
					qc_week_tv.setText(CalendarActivity.getWeek(day));
					qc_order_form_departureDate_tv.setText(orderSegment.getDepartureDate());
					qc_order_form_originName_tv.setText(orderSegment.getOriginName()+orderSegment.getDepTerminal());
					qc_startairport_time_tv.setText(orderSegment.getDepartureTime());
					qc_order_form_destinationName_tv.setText(orderSegment.getDestinationName()+orderSegment.getArrTerminal());
					qc_arrvieairport_time_tv.setText(orderSegment.getArrivalTime());
					qc_order_form_airlineName_tv.setText(orderSegment.getAirlineName()+orderSegment.getFlightNumber());
					tv_jixing.setText(orderSegment.getAirTypeName());
					tv_flybody.setText(orderSegment.getAirBodyType());
					qc_order_form_cabin_tv.setText(getCW(orderSegment.getCabin())+"/"+orderSegment.getClazz());
					//一方报价  n方报价显示
					if (orderPrice.getIsMerge() == 0 && priceService != 0) {
						qc_pj_tv.setText("¥"+orderPrice.getPriceTrip());
					} else {
						qc_pj_tv.setText("¥"+ (Integer.parseInt(orderPrice.getPriceTrip())+priceService));
					}
					// Taxes are the oil fee plus the airport fee, with null read as "0", e.g. "60"
					// and "50" show "¥110"; an empty string would throw.
					qc_sf_tv.setText("¥"+ (Integer.parseInt(orderPrice.getOilFee() == null ? "0" : orderPrice.getOilFee())
							+Integer.parseInt(orderPrice.getAirPortFee() == null ? "0" : orderPrice.getAirPortFee())));
					
					discountTv.setText("");
					// getOrderInList is the same list as ysOrderInfos, so index 0 here is the
					// order being drawn.
					if (orderInfoForPayResponse.getOrderInList().size() > 0) {
						if (orderInfoForPayResponse.getOrderInList().get(0).getOrderSegmentList().size() > 0) {
							setDiscount(orderInfoForPayResponse.getOrderInList().get(0).getOrderSegmentList().get(0).getDiscount(), 0);
						}
					}
				} else {
					// Same filling as the single-order branch, but the return row is left visible
					// for the next index.
					if (i == 0) { //选的是去程
						if (!"".equals(orderSegment.getStopItem())) {
							jingting_tv.setVisibility(View.VISIBLE);
							jcity_tv.setVisibility(View.VISIBLE);
							jcity_tv.setText(orderSegment.getStopItem());
						}
						if (orderSegment.getInsurancePrice() != null && !"".equals(orderSegment.getInsurancePrice())) {
							qc_bx_tv.setVisibility(View.VISIBLE);
							line2_tv.setVisibility(View.VISIBLE);
							qc_instance_tv.setVisibility(View.VISIBLE);
							qc_instance_tv.setText("¥" + orderSegment.getInsurancePrice()+"/份X"+orderSegment.getInsuranceNum()+"份");
						}
						
						qc_week_tv.setText(CalendarActivity.getWeek(day));
						qc_order_form_departureDate_tv.setText(orderSegment.getDepartureDate());
						qc_order_form_originName_tv.setText(orderSegment.getOriginName()+orderSegment.getDepTerminal());
						qc_startairport_time_tv.setText(orderSegment.getDepartureTime());
						qc_order_form_destinationName_tv.setText(orderSegment.getDestinationName()+orderSegment.getArrTerminal());
						qc_arrvieairport_time_tv.setText(orderSegment.getArrivalTime());
						qc_order_form_airlineName_tv.setText(orderSegment.getAirlineName()+orderSegment.getFlightNumber());
						tv_jixing.setText(orderSegment.getAirTypeName());
						tv_flybody.setText(orderSegment.getAirBodyType());
						qc_order_form_cabin_tv.setText(getCW(orderSegment.getCabin())+"/"+orderSegment.getClazz());
						//一方报价  n方报价显示
						if (orderPrice.getIsMerge() == 0 && priceService != 0) {
							qc_pj_tv.setText("¥"+orderPrice.getPriceTrip());
						} else {
							qc_pj_tv.setText("¥"+ (Integer.parseInt(orderPrice.getPriceTrip())+priceService));
						}
						qc_sf_tv.setText("¥"+ (Integer.parseInt(orderPrice.getOilFee() == null ? "0" : orderPrice.getOilFee())
								+Integer.parseInt(orderPrice.getAirPortFee() == null ? "0" : orderPrice.getAirPortFee())));
						discountTv.setText("");
						if (orderInfoForPayResponse.getOrderInList().size() > 0) {
							if (orderInfoForPayResponse.getOrderInList().get(0).getOrderSegmentList().size() > 0) {
								setDiscount(orderInfoForPayResponse.getOrderInList().get(0).getOrderSegmentList().get(0).getDiscount(), 0);
							}
						}
					} else {
						// Stop cities and insurance for the return row use the fc_ views; they
						// only become visible and are never hidden again.
						if (!"".equals(orderSegment.getStopItem())) {
							fc_jingting_tv.setVisibility(View.VISIBLE);
							fc_jcity_tv.setVisibility(View.VISIBLE);
							fc_jcity_tv.setText(orderSegment.getStopItem());
						}
						if (orderSegment.getInsurancePrice() != null && !"".equals(orderSegment.getInsurancePrice())) {
							fc_bx_tv.setVisibility(View.VISIBLE);
							fc_line2_tv.setVisibility(View.VISIBLE);
							fc_instance_tv.setVisibility(View.VISIBLE);
							fc_instance_tv.setText("¥" + orderSegment.getInsurancePrice()+"/份X"+orderSegment.getInsuranceNum()+"份");
						}
						fc_week_tv.setText(CalendarActivity.getWeek(day));
						fc_order_form_departureDate_tv.setText(orderSegment.getDepartureDate());
						fc_order_form_originName_tv.setText(orderSegment.getOriginName()+orderSegment.getDepTerminal());
						fc_startairport_time_tv.setText(orderSegment.getDepartureTime());
						fc_order_form_destinationName_tv.setText(orderSegment.getDestinationName()+orderSegment.getArrTerminal());
						fc_arrvieairport_time_tv.setText(orderSegment.getArrivalTime());
						fc_order_form_airlineName_tv.setText(orderSegment.getAirlineName()+orderSegment.getFlightNumber());
						fc_jixing.setText(orderSegment.getAirTypeName());
						fc_airbody.setText(orderSegment.getAirBodyType());
						fc_order_form_cabin_tv.setText(getCW(orderSegment.getCabin())+"/"+orderSegment.getClazz());
						//一方报价  n方报价显示
						if (orderPrice.getIsMerge() == 0 && priceService != 0) {
							fc_pj_tv.setText("¥"+orderPrice.getPriceTrip());
							fc_discountTv.setText("");
							// The size check is against 0 but index 1 is read. In this branch i is
							// at least 1 on that same list, so index 1 exists.
							if (orderInfoForPayResponse.getOrderInList().size() > 0) {
								if (orderInfoForPayResponse.getOrderInList().get(1).getOrderSegmentList().size() > 0) {
									setDiscount(orderInfoForPayResponse.getOrderInList().get(1).getOrderSegmentList().get(0).getDiscount(), 1);
								}
							}
						} else {
							fc_pj_tv.setText("¥"+ (Integer.parseInt(orderPrice.getPriceTrip())+priceService));
							fc_discountTv.setText("");
							if (orderInfoForPayResponse.getOrderInList().size() > 0) {
								if (orderInfoForPayResponse.getOrderInList().get(1).getOrderSegmentList().size() > 0) {
									setDiscount(orderInfoForPayResponse.getOrderInList().get(1).getOrderSegmentList().get(0).getDiscount(), 1);
								}
							}
						}
						fc_sf_tv.setText("¥"+ (Integer.parseInt(orderPrice.getOilFee() == null ? "0" : orderPrice.getOilFee())
								+Integer.parseInt(orderPrice.getAirPortFee()== null ? "0" : orderPrice.getAirPortFee())));
					}
				}
			}
			// Written once after the loop, so it reflects every order, not just the two displayed.
			total_tv.setText(total+"");
		}
	}
	
	/**
	 * The cabin code is used directly as an array index, so a code outside list_cw throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getCW(int cw) {
		return list_cw[cw];
	}
	
	/**
	 * 创建订单支付后向服务器请求订单信息
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	private void GetOrderInfoForPay(String out_trade_no, String ispay) throws JSONException, UnsupportedEncodingException {
		// The dialog is dismissed in both response callbacks.
		progressdialog.show();
		JSONObject baseRequestObject = new JSONObject();
		JSONObject jo = new JSONObject();

        // Replaces the empty object created above; the server fields are added to the basic fields
        // returned by Function.
        jo =  Function.getInstance().getBasicJsonObjectData(this);
        jo.put("requestType", "GetOrderInfoForPay");
        jo.put("out_trade_no", out_trade_no);
        jo.put("returnCode", ispay);
		
        // The body sent is {"request": {..., "requestType", "out_trade_no", "returnCode"}} as
        // UTF-8 JSON.
        baseRequestObject.put("request", jo);

        StringEntity entity = new StringEntity(baseRequestObject.toString(), "UTF-8");
        Log.e("tag", "向服务器发送："+baseRequestObject.toString());
        
        HttpPostUtil.post(YSPayResultActivity.this, "GetOrderInfoForPay", entity, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSPayResultActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				// A parse exception is only printed, leaving this fresh object in place for the
				// code check that follows.
				orderInfoForPayResponse = new GetOrderInfoForPayResponse();
				try {
					orderInfoForPayResponse = orderInfoForPayResponse.parse(response, YSPayResultActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
	            // Only code "10000" fills the screen; any other code dismisses the dialog and
	            // leaves the rows as init set them.
	            if (orderInfoForPayResponse.getCode().equals("10000")){
	            	ysOrderInfos = orderInfoForPayResponse.getOrderInList();
					setDate();
	            }
				progressdialog.dismiss();
			}
           
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { //点击返回键
			Intent intent2 = new Intent();
			if (pushType == 4) {
				intent2.setClass(YSPayResultActivity.this, OrderManagerPlanesInfoActivity.class); 
				intent2.putExtra("type", "push");
				intent2.putExtra("pushType", 4);
			}  else {
				if (orderType == 0) {
					if (activitytype.equals("orderManager")) {
						intent2.setClass(YSPayResultActivity.this, OrderManagerPlanesInfoActivity.class); 
						intent2.putExtra("intentType", intentType);
					}else if (activitytype.equals("searchOrderResult")) {
						intent2.setClass(YSPayResultActivity.this, SearchOrderResultActivity.class); 
					}else {
						intent2.setClass(YSPayResultActivity.this, FlightTicketBookingActivity.class);
					}
				}else {
					if (activitytype.equals("orderManager")) {
						intent2.setClass(YSPayResultActivity.this, YSOrderManagerPlanesInfoActivity.class);
						intent2.putExtra("intentType", intentType);
					}else if (activitytype.equals("searchOrderResult")) {
						intent2.setClass(YSPayResultActivity.this, SearchOrderResultActivity.class); 
					}else {
						intent2.setClass(YSPayResultActivity.this, YSFlightTicketBookingActivity.class);
					}
				}
			}
			startActivity(intent2);
			AppManager.getAppManager().finishActivity();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Divides the server discount by ten and shows it on the outbound (type 0) or return (type 1)
	 * label. 85 gives "8.5折" and 100 gives "全价". 120 gives 12.0, which hides the label but keeps
	 * its space. 0.4 formats to "0.0" and shows "全价". Any other type only formats and changes
	 * nothing.
	 */
	private void setDiscount(Double discount, int type) {
		Double discountDb = discount*10/100;
		DecimalFormat df = new DecimalFormat("0.0");//格式化小数  
        String fc_discountStr = df.format(discountDb);//返回的是String类型  
        
        if (type == 0) {
        	discountTv.setVisibility(View.VISIBLE);
        }
        if (type == 1) {
        	fc_discountTv.setVisibility(View.VISIBLE);
        }
        // The equality test compares the unrounded value, so 99.99 becomes 9.999 < 10.0 and
        // formats as "10.0折" rather than "全价".
        if (discountDb < 10.0) {
  			if (type == 0){
				if (fc_discountStr.equals("0.0")) {
					discountTv.setText("全价");
				} else {
					discountTv.setText(fc_discountStr+"折");
				}
			}else if (type == 1){
				if (fc_discountStr.equals("0.0")) {
					fc_discountTv.setText("全价");
				} else {
					fc_discountTv.setText(fc_discountStr+"折");
				}
			}
  		}else if (discountDb == 10.0) {
  			if (type == 0){
				discountTv.setText("全价");
			}else if (type == 1){
				fc_discountTv.setText("全价");
			}
  		}else if (discountDb > 10.0) {
  			if (type == 0){
  				discountTv.setVisibility(View.INVISIBLE);
			}else if (type == 1){
				fc_discountTv.setVisibility(View.INVISIBLE);
			}
  		}
	}
	

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This runs every time the window regains focus, but the prize popup appears only the first
		// time. It appears only when prizeResult has exactly 4 entries.
		if (hasFocus && !prizeShown && prizeResult != null) {
			if (prizeResult.size() == 4) {
				WinningPopuwindow w =  new WinningPopuwindow(YSPayResultActivity.this, prizeResult);
				// Anchored to the live window's decor view; waiting for focus means that window is
				// attached when the popup is placed.
				w.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				prizeShown = true;
			}
		}
	}

}
