/*
 * Shows the outcome of an air-ticket payment and sends the user on to the next screen. onCreate
 * reads the payment outcome and order details from the Intent, and init() binds the views and
 * picks the panel and button labels from resultStatus. GetOrderInfoForPay then posts the trade
 * number with a SUCCESS or FAIL flag; on a "10000" reply it stores the order list, and setDate
 * fills the outbound and return flight rows from it. The title button, the bottom buttons and the
 * back key each choose a target screen from orderType, activitytype, pushType and
 * ItemOrderFragment.totalCount. A prize popup appears once, when the window gains focus and a
 * four-entry prize list is present.
 */
package com.yf.Module.Airplanes.Controller;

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

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.WinningPopuwindow;
import com.yf.Common.OrderPrice;
import com.yf.Common.OrderSegment;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.YSOrderInfo;
import com.yf.Module.OrderManage.Controller.ItemOrderFragment;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;
import com.yf.Module.OrderManage.Controller.OrderNewFormActivity;
import com.yf.Module.OrderManage.Controller.SearchOrderResultActivity;
import com.yf.Module.OrderManage.Controller.YSOrderManagerPlanesInfoActivity;
import com.yf.Module.OrderManage.Controller.YSOrderNewFormActivity;
import com.yf.Response.GetOrderInfoForPayResponse;
import com.yf.Response.GetOrderPayPriceResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单——预订单——支付结果
 */
@Instrumented
public class YSPayResultActivity extends BaseActivity {
	/**
	 * Payment outcome code: "9000" is paid, "8000" is awaiting confirmation, and any other value
	 * is a failure. init and the click handlers call equals on it, so the Intent must supply it.
	 */
	private String resultStatus;
	/**
	 * Trade number sent to the server as out_trade_no in GetOrderInfoForPay.
	 */
	private String out_trade_no;
	/**
	 * May hold several numbers joined by "_". Opening the order detail uses only the part before
	 * the first "_" (for "A1_B2" that is "A1"). Re-payment forwards the whole string.
	 */
	private String orderNos;
	private String info;
	/**
	 * 0 routes to the ordinary ticket screens; any other value routes to the YS booking screens.
	 */
	private int orderType;
	/**
	 * Defaults to -1. Only the value 4 sends the user back to OrderManagerPlanesInfoActivity as a
	 * push entry, and that ignores orderType and activitytype.
	 */
	private int pushType;
	private int intentType;
	private Button back_bt,save_bt;
	private LinearLayout order_fail_ll,order_success_ll;
	private TextView order_fail_tv;
	private TextView title_text;
	private View view;
	private TextView qc_order_form_originName_tv;// 去程始发机场
	private TextView qc_order_form_departureDate_tv;// 去程航站日期
	private TextView qc_order_form_destinationName_tv;// 去程目标机场
	private TextView qc_week_tv; // 去程星期几
	private TextView jcity_tv; // 去程经停城市
	private TextView jingting_tv; // 去程经停
	/**
	 * Cabin names read by getCW, indexed by the segment's cabin number.
	 */
	private String[] list_cw = UiUtil.list_cw;
	private TextView qc_order_form_airlineName_tv; // 去程航空公司
	private TextView qc_ss1_tv; //去程始发时间
	private TextView qc_ss2_tv; //去程到达时间
	private TextView tv_jixing;				// 去程机型
	private TextView qc_order_form_cabin_tv;	//去程舱位
	private TextView qc_pj_tv, qc_sf_tv, total_tv,discountTv; //去程票价，机建费、总价、折扣
	private ImageButton title_return_bt;
	private LinearLayout flight_layout;
	
	private RelativeLayout fc_rl;							//返回行程
	private View fc_line;
	
	private TextView fc_order_form_originName_tv;// 返程始发机场
	private TextView fc_order_form_departureDate_tv;// 返程航站日期
	private TextView fc_order_form_destinationName_tv;// 返程目标机场
	private TextView fc_week_tv; // 返程星期几
	private TextView fc_jcity_tv; // 返程经停城市
	private TextView fc_jingting_tv; // 返程经停
	private TextView fc_order_form_airlineName_tv; // 返程航空公司
	private TextView fc_startairport_time_tv; // 返程机场始发时间
	private TextView fc_arrvieairport_time_tv; // 返程机场到达时间
	private TextView fc_jixing,fc_airbody;
	private TextView fc_order_form_cabin_tv; //返程舱位
	private TextView fc_pj_tv, fc_sf_tv,fc_discountTv; // 返程票价、机建费
	private String price;
	private int productSubType;
	/**
	 * Compared against "orderManager" and "searchOrderResult" to choose the return screen; any
	 * other value means the booking screen. It is dereferenced directly, so it must be present
	 * whenever those comparisons run.
	 */
	private String activitytype;
	private String secondInfo;
	private TextView tv_flybody;
	/**
	 * Set in the request callback before setDate runs; setDate reads the per-order discounts from
	 * it.
	 */
	private GetOrderInfoForPayResponse orderInfoForPayResponse;
	private String kinds;
	/**
	 * Stays null until a reply with code "10000" arrives, so setDate leaves the flight area
	 * untouched before then.
	 */
	private List<YSOrderInfo> ysOrderInfos;
	private GetOrderPayPriceResponse orderPayPriceResponse;

	private TextView qc_instance_tv,fc_instance_tv;//去程行程保险、返程行程保险
	private TextView qc_bx_tv,fc_bx_tv;//去程保险标志、返程保险标志
	private View fc_line2_tv,line2_tv;
	private List<OrderSegment> orderSegmentList;
	private List<OrderPrice> orderPriceList;
	/**
	 * Prize entries passed to WinningPopuwindow; the popup is only built when the list has four
	 * entries.
	 */
	private List<String> prizeResult;
	/**
	 * Becomes true once the prize popup has been shown, so later focus changes do not show it
	 * again.
	 */
	private boolean prizeShown;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_order_pay_result);
		// This second inflation is never set as the content view, so the prize popup is anchored
		// to the window's decor view instead.
		view = LayoutInflater.from(this).inflate(R.layout.activity_create_order_pay_result, null);
		Intent intent = getIntent();
		if (intent!=null) {
			// Every extra keeps its default when the Intent lacks it; for strings that default is
			// null.
			resultStatus = intent.getStringExtra("resultStatus");
			out_trade_no = intent.getStringExtra("out_trade_no"); //外部交易单号
			orderNos = intent.getStringExtra("orderNos"); //内部订单号
			info = intent.getStringExtra("info");
			orderType = intent.getIntExtra("orderType", 0);//订单类型 0、普通 1、预定
			intentType = intent.getIntExtra("intentType", 0);//上一页传过来的状态
			// Defaults to -1 rather than 0, so a missing extra never matches the push value 4.
			pushType = intent.getIntExtra("pushType", -1);
			productSubType = intent.getIntExtra("productSubType", 0);
			price = intent.getStringExtra("price");
			kinds = intent.getStringExtra("kinds");
			activitytype = intent.getStringExtra("activitytype");
			secondInfo = intent.getStringExtra("secondInfo");
			// Unchecked cast of the serialized extra; the value must be a List of String or
			// absent.
			prizeResult=(List<String>) intent.getSerializableExtra("prizeResult");
		}
		// The views have to be bound before the request starts, because setDate in the reply
		// callback writes straight into these fields.
		init();
		try {
			// The server is told SUCCESS for both "9000" and "8000", matching how the click
			// handler treats the two codes; every other code is reported as FAIL.
			if(resultStatus.equals("9000")||resultStatus.equals("8000")){
				GetOrderInfoForPay(out_trade_no,"SUCCESS");
			}else{
				GetOrderInfoForPay(out_trade_no,"FAIL");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setEvent();
	}

	/**
	 * Binds every view field, then decides which panel shows and sets the save button's label from
	 * resultStatus and activitytype. Visibility chosen here is set again by setDate once the reply
	 * arrives.
	 */
	private void init() {
		title_text = (TextView) findViewById(R.id.title_tv);
		title_text.setText("支付结果");
		title_return_bt=(ImageButton)findViewById(R.id.title_return_bt);
		save_bt=(Button)findViewById(R.id.save_bt);
		back_bt=(Button)findViewById(R.id.back_bt);
		order_fail_tv=(TextView)findViewById(R.id.order_fail_tv);
		order_fail_ll=(LinearLayout)findViewById(R.id.order_fail_ll);
		order_success_ll=(LinearLayout)findViewById(R.id.order_success_ll);
		// 机票条目信息
		qc_order_form_departureDate_tv = (TextView) findViewById(R.id.qc_date_tv);
		qc_week_tv = (TextView) findViewById(R.id.qc_week_tv);
		qc_ss1_tv = (TextView) findViewById(R.id.qc_startairport_time_tv);
		qc_ss2_tv = (TextView) findViewById(R.id.qc_arrvieairport_time_tv);
		jcity_tv = (TextView) findViewById(R.id.jcity_tv);
		jingting_tv = (TextView) findViewById(R.id.jingting_tv);
		qc_order_form_originName_tv = (TextView) findViewById(R.id.qc_startairport_tv);
		qc_order_form_destinationName_tv = (TextView) findViewById(R.id.qc_arrvieairport_tv);
		qc_pj_tv = (TextView) findViewById(R.id.qc_pj_tv);
		qc_sf_tv = (TextView) findViewById(R.id.qc_sf_tv);
		discountTv=(TextView)findViewById(R.id.discountTv);
		qc_order_form_airlineName_tv = (TextView) findViewById(R.id.qc_hs_tv);
		tv_jixing = (TextView)findViewById(R.id.tv_jixing);
		tv_flybody = (TextView)findViewById(R.id.tv_flybody);
		qc_order_form_cabin_tv = (TextView) findViewById(R.id.qc_cw_tv01);
		fc_line= findViewById(R.id.fc_line);
		/*预定与联程*/
		fc_rl=(RelativeLayout)findViewById(R.id.fc_rl);
		//编辑航班联程 数据
		fc_order_form_departureDate_tv = (TextView) findViewById(R.id.fc_date_tv);
		fc_week_tv = (TextView) findViewById(R.id.fc_week_tv);
		fc_order_form_originName_tv = (TextView) findViewById(R.id.fc_startairport_tv);
		fc_order_form_destinationName_tv = (TextView) findViewById(R.id.fc_arrvieairport_tv);
		fc_arrvieairport_time_tv = (TextView) findViewById(R.id.fc_arrvieairport_time_tv);
		fc_startairport_time_tv = (TextView)findViewById(R.id.fc_startairport_time_tv);
		fc_jcity_tv = (TextView) findViewById(R.id.fc_jcity_tv);
		fc_jingting_tv = (TextView) findViewById(R.id.fc_jingting_tv);
		fc_order_form_airlineName_tv = (TextView) findViewById(R.id.fc_hs_tv);
		fc_jixing = (TextView) findViewById(R.id.fc_jixing);
		fc_airbody = (TextView) findViewById(R.id.fc_airbody);
		fc_order_form_cabin_tv = (TextView) findViewById(R.id.fc_cw_tv01);
		fc_pj_tv = (TextView) findViewById(R.id.fc_pj_tv);
		fc_discountTv=(TextView)findViewById(R.id.fc_discountTv);
		fc_sf_tv = (TextView) findViewById(R.id.fc_sf_tv);
		flight_layout=(LinearLayout)findViewById(R.id.flight_layout);
		
		total_tv=(TextView)findViewById(R.id.total_tv);
		
		qc_instance_tv=(TextView)findViewById(R.id.qc_instance_tv);
		fc_instance_tv=(TextView)findViewById(R.id.fc_instance_tv);
		qc_bx_tv=(TextView)findViewById(R.id.qc_bx_tv);
		fc_bx_tv=(TextView)findViewById(R.id.fc_bx_tv);
		fc_line2_tv=findViewById(R.id.fc_line2_tv);
		line2_tv=findViewById(R.id.line2_tv);
		
		// These labels apply to a plain success; the branches below override them.
		save_bt.setText("查看订单");
		back_bt.setText("返回预订");
		if(!resultStatus.equals("9000")){
			order_fail_ll.setVisibility(View.VISIBLE);
			order_success_ll.setVisibility(View.GONE);
			// On the failure panel the button reads "重新支付". The click handler treats "8000" like
			// success and opens the order, not PayActivity, so "8000" relabels it below.
			save_bt.setText("重新支付");
		}else{
			// After a success, only "orderManager" and "searchOrderResult" change the label. When
			// totalCount is 1, the "orderManager" case keeps "查看订单".
			if(activitytype.equals("orderManager")){
				if(ItemOrderFragment.totalCount==1){
					save_bt.setText("查看订单");
				}else{
					save_bt.setText("继续支付");
				}
			}
			if(activitytype.equals("searchOrderResult")){
				save_bt.setText("继续支付");
			}
		}
		// With "8000", the failure panel chosen above stays visible. Its text is replaced with the
		// pending-confirmation message and the label goes back to "查看订单". For example, "8000"
		// first gets "重新支付" and ends with "查看订单".
		if(resultStatus.equals("8000")){
			order_fail_tv.setText("支付结果确认中");
			save_bt.setText("查看订单");
		}
		
	}
	//设置监听
	private  void setEvent() {
		// Uses the same routing as the back key, except that the push case also sends intentType
		// 3.
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSPayResultActivity.class);
				Intent intent=new Intent();
				if(pushType==4){
					intent.setClass(YSPayResultActivity.this, OrderManagerPlanesInfoActivity.class);
					intent.putExtra("type", "push");
					intent.putExtra("pushType", 4);
					intent.putExtra("intentType", 3);//0，不转型，1、待付款，2、已付款，3全部
				}else{
					// orderType 0 picks the ordinary screens and any other value picks the YS
					// screens. Inside each group, activitytype chooses between the order list, the
					// search results and the booking screen.
					if (orderType==0) {  //普通机票
						if(activitytype.equals("orderManager")){
							intent.setClass(YSPayResultActivity.this, OrderManagerPlanesInfoActivity.class);
							intent.putExtra("intentType", intentType);//0，不转型，1、待付款，2、已付款，3全部
						}else if(activitytype.equals("searchOrderResult")){
							intent.setClass(YSPayResultActivity.this, SearchOrderResultActivity.class);
						}else{
							intent.setClass(YSPayResultActivity.this, FlightTicketBookingActivity.class);
						}
					}else {
						if(activitytype.equals("orderManager")){
							intent.setClass(YSPayResultActivity.this, YSOrderManagerPlanesInfoActivity.class);
							intent.putExtra("intentType", intentType);//0，不转型，1、待付款，2、已付款，3全部
						}else if(activitytype.equals("searchOrderResult")){
							intent.setClass(YSPayResultActivity.this, SearchOrderResultActivity.class);
						}else{
							intent.setClass(YSPayResultActivity.this, YSFlightTicketBookingActivity.class);
						}
					}
				}
				// Starts the target screen first and then calls AppManager, as the back key
				// handler also does.
				startActivity(intent);
				AppManager.getAppManager().finishActivity();
			}
		});
		//点击查看订单 or 重新支付
		save_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSPayResultActivity.class);
				Intent intent=new Intent();
				// Both "9000" and "8000" open the order. Every other code relaunches PayActivity
				// with the original order details.
				if(resultStatus.equals("9000")||resultStatus.equals("8000")){
					if (orderType==0) {  //普通机票
						if(activitytype.equals("orderManager")){
							// When totalCount is 1, the single order's detail form opens with
							// payStatus "2". Otherwise the user returns to the order list, keeping
							// intentType.
							if(ItemOrderFragment.totalCount==1){
								intent.setClass(YSPayResultActivity.this, OrderNewFormActivity.class);
								intent.putExtra("payStatus", "2");
								intent.putExtra("intentType", intentType);//0，不转型，1、待付款，2、已付款，3全部
								intent.putExtra("activitytype", activitytype);
								// split("_")[0] keeps the first order number. When there is no
								// underscore it returns the whole string.
								intent.putExtra("orderNos", orderNos.split("_")[0]);
							}else{
								intent.setClass(YSPayResultActivity.this, OrderManagerPlanesInfoActivity.class);
								intent.putExtra("intentType", intentType);//0，不转型，1、待付款，2、已付款，3全部
							}
						}else if(activitytype.equals("searchOrderResult")){
							intent.setClass(YSPayResultActivity.this, SearchOrderResultActivity.class);
						}else{
							intent.setClass(YSPayResultActivity.this, OrderNewFormActivity.class);
							intent.putExtra("payStatus", "2");
							intent.putExtra("intentType", intentType);//0，不转型，1、待付款，2、已付款，3全部
							intent.putExtra("activitytype", activitytype);
							intent.putExtra("orderNos", orderNos.split("_")[0]);
						}
					}else {
						if(activitytype.equals("orderManager")){
							if(ItemOrderFragment.totalCount==1){
								intent.setClass(YSPayResultActivity.this, YSOrderNewFormActivity.class);
								intent.putExtra("payStatus", "2");
								// orderNos is put twice with the same first element. The later put
								// replaces the earlier one, so the extra holds orderno[0].
								String orderno[]=orderNos.split("_");
								intent.putExtra("orderNos", orderno[0]);
								intent.putExtra("intentType", intentType);//0，不转型，1、待付款，2、已付款，3全部
								intent.putExtra("activitytype", activitytype);
								intent.putExtra("orderNos", orderno[0]);
							}else{
								intent.setClass(YSPayResultActivity.this, YSOrderManagerPlanesInfoActivity.class);
								intent.putExtra("intentType", intentType);//0，不转型，1、待付款，2、已付款，3全部
							}
						}else if(activitytype.equals("searchOrderResult")){
							intent.setClass(YSPayResultActivity.this, SearchOrderResultActivity.class);
						}else{
							intent.setClass(YSPayResultActivity.this, YSOrderNewFormActivity.class);
							intent.putExtra("payStatus", "2");
							String orderno[]=orderNos.split("_");
							intent.putExtra("orderNos", orderno[0]);
							intent.putExtra("intentType", intentType);//0，不转型，1、待付款，2、已付款，3全部
							intent.putExtra("activitytype", activitytype);
							intent.putExtra("orderNos", orderno[0]);
						}
					}
					// The success path starts the target screen without calling AppManager, unlike
					// the title button and the back key.
					startActivity(intent);
				}else{
					// Re-payment forwards the unsplit orderNos along with price, info and
					// secondInfo from the Intent. kinds is fixed to "plane" whatever this screen
					// received.
					intent.setClass(YSPayResultActivity.this, PayActivity.class);
					intent.putExtra("productSubType", productSubType);
					intent.putExtra("orderNos", orderNos);
					intent.putExtra("price", price);
					intent.putExtra("info", info);
					intent.putExtra("orderType", orderType);//订单类型 0、普通 1、预定
					intent.putExtra("kinds", "plane");
					intent.putExtra("activitytype", activitytype);
					intent.putExtra("intentType", intentType);//0，不转型，1、待付款，2、已付款，3全部
					intent.putExtra("secondInfo", secondInfo);
					startActivity(intent);
				}
			}
		});
		
		// Goes back to a booking screen chosen by orderType only. It ignores activitytype and
		// pushType and does not call AppManager.
		back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSPayResultActivity.class);
				Intent intent=new Intent();
				if (orderType==0) {  //普通机票
					intent.setClass(YSPayResultActivity.this, FlightTicketBookingActivity.class);
				}else {
					intent.setClass(YSPayResultActivity.this, YSFlightTicketBookingActivity.class);
				}
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 填充数据
	 */
	public void setDate(){
		// init set this too; it is repeated because this method runs later, from the request
		// callback.
		if(!resultStatus.equals("9000")){
			order_fail_ll.setVisibility(View.VISIBLE);
			order_success_ll.setVisibility(View.GONE);
		}
		if(null!=ysOrderInfos){
			flight_layout.setVisibility(View.VISIBLE);
			// Sums ticketAmount over every order. The float is printed as-is, so 800 and 650 show
			// as "1450.0".
			float tprice=0;
			for (int i = 0; i < ysOrderInfos.size(); i++) {
				YSOrderInfo ysOrderInfo1 = ysOrderInfos.get(i);
				orderSegmentList = ysOrderInfo1.getOrderSegmentList();
				orderPriceList = ysOrderInfo1.getOrderPriceList();
				// Only the first segment and first price of each order are displayed, so both
				// lists must have at least one element.
				OrderSegment orderSegment = orderSegmentList.get(0);
				OrderPrice orderPrice=orderPriceList.get(0);
				// A non-numeric priceService throws NumberFormatException. Because setDate runs
				// inside onSuccess's try, the catch-all there shows the failure toast.
				int priceService=Integer.valueOf(orderPrice.getPriceService());;
				Date adate1 = CalendarActivity.stringToDate(orderSegment.getDepartureDate());
				// getDay returns 0 for Sunday through 6 for Saturday; CalendarActivity.getWeek
				// turns that into the weekday label.
				int week = adate1.getDay();
				tprice +=Float.valueOf(ysOrderInfo1.getTicketAmount());
				// With a single order the return row is hidden and the outbound row is filled.
				// With two or more, index 0 fills the outbound row and every later index writes
				// into the same return views, so the last order wins.
				if(ysOrderInfos.size()==1){
					fc_rl.setVisibility(View.GONE);
					fc_line.setVisibility(View.GONE);
					
					// The stop labels are made visible only for a non-empty stop item. Nothing
					// here hides them again.
					if(!"".equals(orderSegment.getStopItem())){
						jingting_tv.setVisibility(View.VISIBLE);
						jcity_tv.setVisibility(View.VISIBLE);
						jcity_tv.setText(orderSegment.getStopItem());
					}
					// The insurance row appears only when a price is present. For example, price
					// "30" and count 2 display "¥30/份X2份".
					if(null!=orderSegment.getInsurancePrice()&&!"".equals(orderSegment.getInsurancePrice())){
						qc_bx_tv.setVisibility(View.VISIBLE);
						line2_tv.setVisibility(View.VISIBLE);
						qc_instance_tv.setVisibility(View.VISIBLE);
						qc_instance_tv.setText("¥"+orderSegment.getInsurancePrice()+"/份X"+orderSegment.getInsuranceNum()+"份");
					}
					qc_week_tv.setText(CalendarActivity.getWeek(week)); //转换成星期几
					qc_order_form_departureDate_tv.setText(orderSegment.getDepartureDate()); //日期
					qc_order_form_originName_tv.setText(orderSegment.getOriginName()+orderSegment.getDepTerminal()); //始发机场
					qc_ss1_tv.setText(orderSegment.getDepartureTime()); // 始发时间
	
					qc_order_form_destinationName_tv.setText(orderSegment.getDestinationName()+orderSegment.getArrTerminal()); //到达机场
					qc_ss2_tv.setText(orderSegment.getArrivalTime()); // 到达时间
	
					qc_order_form_airlineName_tv.setText(orderSegment.getAirlineName()+orderSegment.getFlightNumber());	//航空公司
					tv_jixing.setText(orderSegment.getAirTypeName());					//机型
					tv_flybody.setText(orderSegment.getAirBodyType());			//机体
					qc_order_form_cabin_tv.setText(getCW(orderSegment.getCabin())+"/"+orderSegment.getClazz()); //舱位/代码
					// The fare is shown alone when isMerge is 0 and the service fee is non-zero;
					// otherwise the fee is added. For example, priceTrip "800" with fee 0 shows
					// "¥800", and isMerge 1 with fee 20 shows "¥820".
					if(orderPrice.getIsMerge()==0&&priceService!=0){
						qc_pj_tv.setText("¥"+orderPrice.getPriceTrip()); 
					}else{
						qc_pj_tv.setText("¥"+(Integer.parseInt(orderPrice.getPriceTrip())+priceService)); 
					}	
					// Fees are oil plus airport fee, and a null counts as "0". For example, oil
					// null and airport "50" display "¥50".
					qc_sf_tv.setText("¥"+(Integer.parseInt(orderPrice.getOilFee()==null?"0":orderPrice.getOilFee())+Integer.parseInt(orderPrice.getAirPortFee()==null?"0":orderPrice.getAirPortFee())));
					
					// Cleared first, so the label stays empty unless the first order has a segment
					// with a discount.
					discountTv.setText("");
					if(orderInfoForPayResponse.getOrderInList().size()>0){
						if(orderInfoForPayResponse.getOrderInList().get(0).getOrderSegmentList().size()>0){
							setDiscount(orderInfoForPayResponse.getOrderInList().get(0).getOrderSegmentList().get(0).getDiscount(),0);
						}
					}
				}else if(i==0){
					if(!"".equals(orderSegment.getStopItem())){
						jingting_tv.setVisibility(View.VISIBLE);
						jcity_tv.setVisibility(View.VISIBLE);
						jcity_tv.setText(orderSegment.getStopItem());
					}
					if(null!=orderSegment.getInsurancePrice()&&!"".equals(orderSegment.getInsurancePrice())){
						qc_bx_tv.setVisibility(View.VISIBLE);
						line2_tv.setVisibility(View.VISIBLE);
						qc_instance_tv.setVisibility(View.VISIBLE);
						qc_instance_tv.setText("¥"+orderSegment.getInsurancePrice()+"/份X"+orderSegment.getInsuranceNum()+"份");
					}
					qc_week_tv.setText(CalendarActivity.getWeek(week)); //转换成星期几
					qc_order_form_departureDate_tv.setText(orderSegment.getDepartureDate()); //日期
					qc_order_form_originName_tv.setText(orderSegment.getOriginName()+orderSegment.getDepTerminal()); //始发机场
					qc_ss1_tv.setText(orderSegment.getDepartureTime()); // 始发时间
	
					qc_order_form_destinationName_tv.setText(orderSegment.getDestinationName()+orderSegment.getArrTerminal()); //到达机场
					qc_ss2_tv.setText(orderSegment.getArrivalTime()); // 到达时间
	
					qc_order_form_airlineName_tv.setText(orderSegment.getAirlineName()+orderSegment.getFlightNumber());	//航空公司
					tv_jixing.setText(orderSegment.getAirTypeName());					//机型
					tv_flybody.setText(orderSegment.getAirBodyType());			//机体
					qc_order_form_cabin_tv.setText(getCW(orderSegment.getCabin())+"/"+orderSegment.getClazz()); //舱位/代码
					if(orderPrice.getIsMerge()==0&&priceService!=0){
						qc_pj_tv.setText("¥"+orderPrice.getPriceTrip()); 
					}else{
						qc_pj_tv.setText("¥"+(Integer.parseInt(orderPrice.getPriceTrip())+priceService)); 
					}	
					qc_sf_tv.setText("¥"+(Integer.parseInt(orderPrice.getOilFee()==null?"0":orderPrice.getOilFee())+Integer.parseInt(orderPrice.getAirPortFee()==null?"0":orderPrice.getAirPortFee())));
					
					discountTv.setText("");
					if(orderInfoForPayResponse.getOrderInList().size()>0){
						if(orderInfoForPayResponse.getOrderInList().get(0).getOrderSegmentList().size()>0){
							setDiscount(orderInfoForPayResponse.getOrderInList().get(0).getOrderSegmentList().get(0).getDiscount(),0);
						}
					}
				}else{
					if(!"".equals(orderSegment.getStopItem())){
						fc_jingting_tv.setVisibility(View.VISIBLE);
						fc_jcity_tv.setVisibility(View.VISIBLE);
						fc_jcity_tv.setText(orderSegment.getStopItem());
					}
					if(null!=orderSegment.getInsurancePrice()&&!"".equals(orderSegment.getInsurancePrice())){
						fc_bx_tv.setVisibility(View.VISIBLE);
						fc_line2_tv.setVisibility(View.VISIBLE);
						fc_instance_tv.setVisibility(View.VISIBLE);
						fc_instance_tv.setText("¥"+orderSegment.getInsurancePrice()+"/份X"+orderSegment.getInsuranceNum()+"份");
					}
					fc_week_tv.setText(CalendarActivity.getWeek(week)); //转换成星期几
					fc_order_form_departureDate_tv.setText(orderSegment.getDepartureDate()); //日期
					fc_order_form_originName_tv.setText(orderSegment.getOriginName()+orderSegment.getDepTerminal()); //始发机场
					fc_startairport_time_tv.setText(orderSegment.getDepartureTime()); // 始发时间
					fc_order_form_destinationName_tv.setText(orderSegment.getDestinationName()+orderSegment.getArrTerminal());//到达机场
					fc_arrvieairport_time_tv.setText(orderSegment.getArrivalTime()); // 到达时间
					fc_order_form_airlineName_tv.setText(orderSegment.getAirlineName()+orderSegment.getFlightNumber()); // 返程航空公司
					fc_jixing.setText(orderSegment.getAirTypeName());  //机型
					fc_airbody.setText(orderSegment.getAirBodyType()); //机体
					fc_order_form_cabin_tv.setText(getCW(orderSegment.getCabin())+"/"+orderSegment.getClazz()); //舱位
					//票价
					if(orderPrice.getIsMerge()==0&&priceService!=0){
						fc_pj_tv.setText("¥"+orderPrice.getPriceTrip()); 
						
						fc_discountTv.setText("");
						if(orderInfoForPayResponse.getOrderInList().size()>0){
							if(orderInfoForPayResponse.getOrderInList().get(1).getOrderSegmentList().size()>0){
								setDiscount(orderInfoForPayResponse.getOrderInList().get(1).getOrderSegmentList().get(0).getDiscount(),1);
							}
						}
					}else{
						fc_pj_tv.setText("¥"+(Integer.parseInt(orderPrice.getPriceTrip())+priceService)); 
						
						fc_discountTv.setText("");
						if(orderInfoForPayResponse.getOrderInList().size()>0){
							if(orderInfoForPayResponse.getOrderInList().get(1).getOrderSegmentList().size()>0){
								setDiscount(orderInfoForPayResponse.getOrderInList().get(1).getOrderSegmentList().get(0).getDiscount(),1);
							}
						}
					}
					// Return-leg oil and airport fees, each null counted as 0.
					fc_sf_tv.setText("¥"+(Integer.parseInt(orderPrice.getOilFee()==null?"0":orderPrice.getOilFee())+Integer.parseInt(orderPrice.getAirPortFee()==null?"0":orderPrice.getAirPortFee()))); // 返程机建费

				}
			}
			
			// Written only when ysOrderInfos is non-null, so the total stays at its layout text
			// until a reply is parsed.
			total_tv.setText(""+tprice);
		}
	}
	
	/**
	 * 根据下标拿舱位名称
	 * @param position
	 * @return
	 */
	public String getCW(int position){
		// position is used directly as the array index. A cabin number outside list_cw throws
		// ArrayIndexOutOfBoundsException.
		return list_cw[position];
	}

	/**
	 * 获取订单支付信息
	 * @param out_trade_no
	 * @param paystatus
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	private void GetOrderInfoForPay(String out_trade_no,String paystatus) throws JSONException, UnsupportedEncodingException {
		// progressdialog comes from BaseActivity. It stays up until the reply is parsed or a
		// failure toast is shown.
		progressdialog.show();
		JSONObject requestObject = new JSONObject();
		JSONObject paramObject = new JSONObject();
		// Starts from Function's basic request fields and adds the request type, the trade number
		// and the SUCCESS or FAIL flag.
		JSONObject basicJsonObjectData = Function.getInstance().getBasicJsonObjectData(YSPayResultActivity.this);
		basicJsonObjectData.put("requestType", "GetOrderInfoForPay");
		basicJsonObjectData.put("out_trade_no", out_trade_no); //交易编号
		basicJsonObjectData.put("returnCode", paystatus); 	//支付结果标志
		requestObject.put("request", basicJsonObjectData);
		// UTF-8 encoding of the body is where UnsupportedEncodingException can come from.
		StringEntity entity = new StringEntity(requestObject.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+requestObject.toString());
		HttpPostUtil.post(this, "GetOrderInfoForPay", entity, "application/json",new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Network or HTTP failure shows a toast through UiUtil, which receives the
				// progress dialog.
				UiUtil.showFailureToast(YSPayResultActivity.this, progressdialog);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				orderInfoForPayResponse=new GetOrderInfoForPayResponse();
				try {
					orderInfoForPayResponse=orderInfoForPayResponse.parse(response, YSPayResultActivity.this);
					// The dialog is dismissed before the code is checked. A reply other than
					// "10000" therefore leaves the screen without flight details and shows no
					// toast.
					progressdialog.dismiss();
					if(orderInfoForPayResponse.getCode().equals("10000")){
						ysOrderInfos = orderInfoForPayResponse.getOrderInList();
						setDate();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(YSPayResultActivity.this, progressdialog);
				} catch (JSONException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(YSPayResultActivity.this, progressdialog);
				} catch (Exception e) {
					e.printStackTrace();
					UiUtil.showFailureToast(YSPayResultActivity.this, progressdialog);
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routes like the title button, except that the push case sends no intentType. Returning
		// true consumes the key; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent();
			if(pushType==4){
				intent.setClass(YSPayResultActivity.this, OrderManagerPlanesInfoActivity.class);
				intent.putExtra("type", "push");
				intent.putExtra("pushType", 4);
			}else{
				if (orderType==0) {  //普通机票
					if(activitytype.equals("orderManager")){
						intent.setClass(YSPayResultActivity.this, OrderManagerPlanesInfoActivity.class);
						intent.putExtra("intentType", intentType);//0，不转型，1、待付款，2、已付款，3全部
					}else if(activitytype.equals("searchOrderResult")){
						intent.setClass(YSPayResultActivity.this, SearchOrderResultActivity.class);
					}else{
						intent.setClass(YSPayResultActivity.this, FlightTicketBookingActivity.class);
					}
				}else {
					if(activitytype.equals("orderManager")){
						intent.setClass(YSPayResultActivity.this, YSOrderManagerPlanesInfoActivity.class);
						intent.putExtra("intentType", intentType);//0，不转型，1、待付款，2、已付款，3全部
					}else if(activitytype.equals("searchOrderResult")){
						intent.setClass(YSPayResultActivity.this, SearchOrderResultActivity.class);
					}else{
						intent.setClass(YSPayResultActivity.this, YSFlightTicketBookingActivity.class);
					}
				}
			}
			startActivity(intent);
			AppManager.getAppManager().finishActivity();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/*
	 * 计算折扣
	 */
	private void setDiscount(Double discountDb,int tpye){
	    // Converts a discount number into a tenths-based rate. For example, 75 becomes 7.5
	    // ("7.5折"), 100 becomes 10 ("全价") and 120 becomes 12 (hidden). tpye 0 targets the outbound
	    // label and 1 the return label. discountDb must be non-null because it is unboxed.
	    Double discountPer=discountDb*10/100;
	    DecimalFormat decimalFormat=new DecimalFormat("0.0");
	    String disStr=decimalFormat.format(discountPer);
		if(tpye==0){
			discountTv.setVisibility(View.VISIBLE);
		}
		if(tpye==1){
			fc_discountTv.setVisibility(View.VISIBLE);
		}
		// A value that rounds to "0.0", such as 0.4 giving 0.04, is labelled 全价 rather than
		// "0.0折".
		if(discountPer < 10){
        	if(tpye==0){
        		if(disStr.equals("0.0")){
                	discountTv.setText("全价");
                }else{
                	discountTv.setText(disStr+"折");
                }
        	}else if(tpye==1){
        		if(disStr.equals("0.0")){
        			fc_discountTv.setText("全价");
                }else{
                	fc_discountTv.setText(disStr+"折");
                }
        	}
            
        }else if(discountPer == 10){
        	if(tpye==0){
        		discountTv.setText("全价");
        	}else if(tpye==1){
        		fc_discountTv.setText("全价");
        	}
            
        }else if(discountPer > 10){
        	if(tpye==0){
        		discountTv.setVisibility(View.INVISIBLE);
        	}else if(tpye==1){
        		fc_discountTv.setVisibility(View.INVISIBLE);
        	}
        }

    }
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This runs on every focus gain, but the prize popup opens only on the first one that
		// shows it. It needs exactly four entries in prizeResult.
		if(hasFocus&&!prizeShown){
			if(null!=prizeResult){
				if(prizeResult.size()==4){
					WinningPopuwindow pop = new WinningPopuwindow(YSPayResultActivity.this, prizeResult);
					pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
					// When prizeResult is null or has a size other than 4, the flag stays false
					// and the check runs again on every later focus gain.
					prizeShown=true;
				}
			}
		}
	}
}
