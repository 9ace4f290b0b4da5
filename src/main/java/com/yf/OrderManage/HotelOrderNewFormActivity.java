/*
 * Shows one hotel order, fetched by order number, and lets the user act on it according to its
 * status and their role: pay, cancel with a reason, submit for approval, approve or refuse, edit
 * the OA serial number, dial the hotel or open map navigation. Loading runs as a chain. init binds
 * the views, HotelOrderInfoByOrderNo fetches the detail, its success fills the screen in setData
 * and starts GetHotelAuditManList, and that success runs OrderStatus to set up the bottom buttons.
 * The fields hotelorderresponse, getmansresponse, actId, isAutoFlowMustPay and hotelStatusCode are
 * filled along that chain and read later by click handlers. Each network call wraps its fields in
 * a "request" JSON object posted as UTF-8 through HttpPostUtil.
 */
package com.yf.OrderManage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.CheckOrderCostListAdapter;
import com.yf.Adapters.HotelOrderTravelPolicyAdapter;
import com.yf.Common.HotelOrderDetail;
import com.yf.Common.OrderCost;
import com.yf.Common.PolicyResultListInfo;
import com.yf.CustomView.BaseListView;
import com.yf.Hotel.MapNavigationActivity;
import com.yf.Net.BaseRequest;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.HotelOrderContentResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.SubmitOrderResponse;
import com.yf.Response.UpdateOaSerialNumberResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Detail screen for a single hotel order. The order number arrives as the "orderNos" intent extra.
 * The screen reconfigures itself after two asynchronous responses, so most click handlers depend
 * on data that is not there when onCreate returns.
 */
@SuppressLint("SimpleDateFormat")
public class HotelOrderNewFormActivity extends BaseActivity {

	/**
	 * Static handle to the live instance, so other code can reach this screen. onDestroy clears it
	 * only when it still points at this instance, so an older instance being destroyed does not
	 * erase a newer one.
	 */
	public static HotelOrderNewFormActivity staticActivity = null;
	private ImageButton title_return_bt;
	private TextView title_tv; 
	private TextView title_text;
	private ImageButton hotel_phone_ibt;
	private ImageButton navigation_ibtn;
	private Button back_bt;
	private Button save_bt;
	private Button pay_bt_ll;
	private TextView train_order_orderNo_tv;
	private TextView train_order_states_tv;
	private TextView train_order_opname_tv;
	private TextView train_order_pay_tv;
	private TextView train_order_number_tv;
	private TextView order_form_authorization_number;//授权号
	private TextView order_form_oaSerialnumber_tv;//OA单号
	private TextView order_form_pay;
	private TextView hotel_name_address_tv;
	private TextView hotel_name_phone_tv;
	private TextView order_form_number;
	private TextView hotel_name_tv;
	private TextView hotel_room_name_tv;
	private TextView room_bed_tv;
	private TextView room_breakfast_tv;
	private TextView room_internet_tv;
	private TextView room_fooler_tv;
	private TextView in_out_data_tv;
	private RelativeLayout room_numb_rl;
	private TextView room_numb_tv;
	private RelativeLayout room_overtime_rl;
	private TextView room_overtime_tv;
	private TextView room_pay_tv;
	private TextView room_price_tv;
	private TextView hotel_intodate_tv;
	private TextView hotel_intoweek_tv;
	private TextView hotel_leaveweek_tv;
	private TextView hotel_leavedate_tv;
	private TextView hotel_totalday_tv;
	private BaseListView cl_lv;
	private RelativeLayout order_form_log_rl;
	private RelativeLayout order_form_spr_rl;
	private LinearLayout ll_OrderOpLog;
	private RelativeLayout pay_ll;
	private TextView all_price_tv;
	private Button pay_bt;
	private LinearLayout ll_bts;
	private ListView ordercost_lv;
	private LinearLayout cost_all_ll;
	private LinearLayout hotel_danbao_ll;
	private LinearLayout hotel_teshu_ll;
	private LinearLayout hotel_ordering_ll;
	private TextView lianxiren_name_tv;
	private TextView lianxiren_phone_tv;
	private TextView hotel_teshu_tv;
	private TextView hotel_ordering_tv;
	private TextView hotel_danbao_tv;
	private Intent launchIntent;


	private TextView priceAmountTv;//房间及时间总价
	private TextView backNowAmountTv;//房间及时间,返现信息

	/**
	 * Replaced in onCreate by the intent extra. getStringExtra returns null when the extra is
	 * absent, so the "" default does not survive onCreate. The value goes into every request as
	 * "orderNo".
	 */
	private String orderNos = ""; // 订单编号
	private int pushType =-1; //如果pushType的值不是-1则说明是从推送界面跳转过来

	/**
	 * Null until GetHotelAuditManList succeeds. isMans, isDualMan and the approver-row handler
	 * dereference it, and the approver row is reachable only after hotelStatusCode has been set,
	 * which happens after this is filled.
	 */
	private GetAuditManListFirstResponse getmansresponse;// 获取审批人列表response
	/**
	 * Null until the detail request returns. The navigation handler checks for null; the pay, log
	 * and approver handlers dereference it directly.
	 */
	private HotelOrderContentResponse hotelorderresponse;// 酒店订单详细response
	private List<OrderCost> orderCosts; // 费用明细集合
	private CheckOrderCostListAdapter checkOrderCostListAdapter;// 费用明细adappter
	private HotelOrderTravelPolicyAdapter traveladapter;//差旅政策适配器
	private List<PolicyResultListInfo> mylist;
	private LoginResponse loginres;//用户信息类
	/**
	 * Stays -1 until OrderStatus runs, which happens only after both the detail and the approver
	 * list have loaded. Until then the approver row shows the "cannot view" dialog instead of
	 * touching getmansresponse.
	 */
	private int hotelStatusCode = -1;//酒店订单的状态字段
	/**
	 * Parses the date-only check-in and check-out strings in setData. The parsed times fall at
	 * midnight in the device time zone.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//input date pattern
	private TextView editTv;
	private TextView cancelTv;
	private TextView saveTv;
	private TextView authNumTv;
	private EditText authEdittext;
	private LinearLayout ccsqhLl;
	private LinearLayout cancelAndSaveLl;
	/**
	 * Copied from the response in setData. OrderStatus reads it for status 30 to choose between
	 * the booker's pay panel and the approve/refuse buttons.
	 */
	private boolean isAutoFlowMustPay = false;

	private UpdateOaSerialNumberResponse updateOaSerialNumberResponse;
	/**
	 * Taken from the order detail in setData. It is sent as "actId" by
	 * SubmitHotelOrderByOrderNumber and AuditHotelOrder, so those calls see 0 if setData has not
	 * run.
	 */
	private int actId;

	/**
	 * Order matters here. The extras and login data are read before init binds the views, and the
	 * detail request starts only after the views exist, because its callbacks write into them. The
	 * click listeners are attached right after the request is queued, before any response arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_order_detail);
		// Published before anything else so other screens can reach this instance while it loads.
		staticActivity = this;
		launchIntent =  getIntent();
		orderNos = launchIntent.getStringExtra("orderNos"); 
		// A value other than -1 changes the title back button so it opens HomePageMenuActivity
		// before finishing.
		pushType = launchIntent.getIntExtra("pushType", -1);
		// The login data stored in AppContext under this key is cast to LoginResponse. Its user ID
		// is compared with the order's booker ID and with the approver IDs.
		loginres = ((LoginResponse)((AppContext)this.getApplication()).readObject("0x01"));
		init();
		try 
		{
			// Starts the loading chain: detail, then setData, then the approver list, then
			// OrderStatus. Encoding and JSON errors while building the request are only logged,
			// which leaves the screen unfilled.
			HotelOrderInfoByOrderNo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hotel_phone_ibt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials using the visible phone text, which setData prefixes with a "酒店电话：" label.
				// When no phone is returned, setData hides this button.
				Function.getInstance().dialing(hotel_name_phone_tv.getText().toString(), HotelOrderNewFormActivity.this);
			}
		});	
		navigation_ibtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This handler and the pay, log and approver handlers read hotelorderresponse.
				// This one does nothing until the order detail has loaded; the others rely on it.
				if(hotelorderresponse == null)
				{
					return;
				}
				// Latitude and longitude are checked one after the other. Either one blank stops
				// with the same toast before the network and location checks run.
				String latitude = hotelorderresponse.getLatitude();
				if("".equals(latitude.trim()))
				{
					UiUtil.showToast(HotelOrderNewFormActivity.this,"暂无经纬度数据");
					return;
				}
				String longitude = hotelorderresponse.getLongitude();
				if("".equals(longitude.trim()))
				{
					UiUtil.showToast(HotelOrderNewFormActivity.this,"暂无经纬度数据");	
					return;
				}
				// A network type of 0 is treated as offline and stops here.
				int netState = ((AppContext)getApplication()).getNetworkType();
				if(netState==0)
				{
					UiUtil.showToast(HotelOrderNewFormActivity.this, "未连接网络,请检查网络连接状态");		
					return;
				}
				// Navigation also requires a cached located city. A null or empty value shows a
				// toast asking the user to retry after granting permission.
				String loction_city = ((String)((AppContext)getApplication()).readObject("0x11"));//获取定位的城市
				if(loction_city==null||"".equals(loction_city))//定位的城市未获取到，则不让在地图上搜索
				{
					UiUtil.showToast(HotelOrderNewFormActivity.this, "地理位置获取失败，请检查权限后10秒后再试");		
					return;
				}
				Intent intent = new Intent(HotelOrderNewFormActivity.this,MapNavigationActivity.class);
				intent.putExtra("navi_style", "local_hotel");
				// Both coordinates are parsed from strings, so non-numeric text would throw
				// NumberFormatException at this point.
				intent.putExtra("Latitude", Double.valueOf(latitude));
				intent.putExtra("Lontitude", Double.valueOf(longitude));
				startActivity(intent);

			}});
		// Opens PayActivity with the order's total amount (made a string by concatenation), hotel
		// name and order number. pay_bt below sends the same extras.
		pay_bt_ll.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelOrderNewFormActivity.this,PayActivity.class);
				// The price is sent as text, for example 680.0 becomes "680.0".
				intent.putExtra("price", hotelorderresponse.getOrderInfo().getTotalAmount()+"");
				intent.putExtra("kinds", "hotel");
				intent.putExtra("info", hotelorderresponse.getOrderInfo().getHotelCNName());
				intent.putExtra("orderNos", hotelorderresponse.getOrderInfo().getOrderNo());
				intent.putExtra("productSubType", 3);
				startActivity(intent);

			}});
		// Button in the pay panel that setData or OrderStatus makes visible. It starts the same
		// payment screen as pay_bt_ll.
		pay_bt.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelOrderNewFormActivity.this,PayActivity.class);
				intent.putExtra("price", hotelorderresponse.getOrderInfo().getTotalAmount()+"");
				intent.putExtra("kinds", "hotel");
				intent.putExtra("info", hotelorderresponse.getOrderInfo().getHotelCNName());
				intent.putExtra("orderNos", hotelorderresponse.getOrderInfo().getOrderNo());
				intent.putExtra("productSubType", 3);
				startActivity(intent);
			}});
		title_return_bt.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				// When the screen was opened from a push, returning goes to HomePageMenuActivity.
				// Otherwise it just finishes.
				if(pushType!=-1)
				{
					Intent intent = new Intent(HotelOrderNewFormActivity.this,HomePageMenuActivity.class);
					startActivity(intent);
				}
				// Closes the current activity through AppManager's activity stack.
				AppManager.getAppManager().finishActivity();
			}});
		order_form_log_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelOrderNewFormActivity.this,OrderOpLogActivity.class);
				// The operate-log list is cast to Serializable to pass it as an extra, so the
				// list's runtime type must be serializable.
				intent.putExtra("logs", (Serializable) hotelorderresponse.getOrderOperateLogList());
				startActivity(intent);
			}
		});
		order_form_spr_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Approvers are shown only when OrderStatus has recorded status 30. This also
				// keeps the handler away from getmansresponse before it loads.
				if(hotelStatusCode!=30)
				{
					UiUtil.showDialog(HotelOrderNewFormActivity.this,"此订单状态下无法查看审批人");
					return;
				}

				// An empty or missing approver list gives a toast instead of opening
				// ShowAuditManActivity.
				if(getmansresponse.getAuditManInfoList()==null||getmansresponse.getAuditManInfoList().size()==0)
					UiUtil.showToast(HotelOrderNewFormActivity.this, "该订单没有审批人");
				else
				{
					Intent intent = new Intent(HotelOrderNewFormActivity.this,ShowAuditManActivity.class);
					intent.putExtra("AuditManList", (Serializable)getmansresponse.getAuditManInfoList());
					intent.putExtra("type", "hotel");
					intent.putExtra("orderNos", orderNos);
					intent.putExtra("opName", hotelorderresponse.getOrderInfo().getOpName());
					// isCanPost is true only when the order is in status 30 and the logged-in user
					// is the order's booker (OpID). Any other user or status gets false.
					if(hotelorderresponse.getOrderInfo().getStatus()==30)
					{
						if(loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID()))
						{
							intent.putExtra("isCanPost", true);
						}
						else
						{
							intent.putExtra("isCanPost", false);
						}		
					}
					else
					{
						intent.putExtra("isCanPost", false);
					}					
					startActivity(intent);
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Clears the static handle only when it still points here, so a newer instance that
		// already replaced it keeps its reference.
		if (staticActivity == this) {
			staticActivity = null;
		}
		super.onDestroy();
	}
	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void init()
	{
		// Only binds view references and sets fixed states. No data is loaded here, so this must
		// run before any response callback touches these fields.
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		hotel_phone_ibt = (ImageButton)findViewById(R.id.hotel_phone_ibt);
		navigation_ibtn = (ImageButton)findViewById(R.id.navigation_ibtn);
		back_bt = (Button)findViewById(R.id.back_bt);
		save_bt = (Button)findViewById(R.id.save_bt);
		pay_bt_ll = (Button)findViewById(R.id.pay_bt_ll);
		title_tv = (TextView)this.findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_order_train_form);

		train_order_orderNo_tv = (TextView)findViewById(R.id.order_form_orderNo_tv);
		train_order_states_tv = (TextView)findViewById(R.id.order_form_statusText_tv); 
		train_order_opname_tv = (TextView)findViewById(R.id.order_form_opName_tv);
		train_order_pay_tv = (TextView)findViewById(R.id.order_form_pay_tv);
		train_order_number_tv = (TextView)findViewById(R.id.order_form_number_tv);
		order_form_authorization_number = (TextView)findViewById(R.id.order_form_authorization_number);
		order_form_oaSerialnumber_tv = (TextView)findViewById(R.id.order_form_oaSerialnumber_tv);
		order_form_pay = (TextView)findViewById(R.id.order_form_pay);
		hotel_name_address_tv = (TextView)findViewById(R.id.hotel_name_address_tv);
		hotel_name_phone_tv = (TextView)findViewById(R.id.hotel_name_phone_tv);
		order_form_number = (TextView)findViewById(R.id.order_form_number);
		order_form_log_rl = (RelativeLayout)findViewById(R.id.order_form_log_rl);
		order_form_spr_rl = (RelativeLayout)findViewById(R.id.order_form_spr_rl);
		// The approver row is made visible here unconditionally. Whether tapping it does anything
		// is decided later by hotelStatusCode.
		order_form_spr_rl.setVisibility(View.VISIBLE);
		ll_OrderOpLog = (LinearLayout)findViewById(R.id.ll_OrderOpLog);
		pay_ll = (RelativeLayout)findViewById(R.id.pay_ll);
		all_price_tv = (TextView)findViewById(R.id.total_tv); 
		pay_bt = (Button)findViewById(R.id.pay_bt);
		ll_bts = (LinearLayout)findViewById(R.id.ll_bts);
		pay_bt_ll = (Button)findViewById(R.id.pay_bt_ll);
		hotel_name_tv = (TextView)findViewById(R.id.hotel_name_tv);
		hotel_room_name_tv = (TextView)findViewById(R.id.hotel_room_name_tv);
		room_bed_tv = (TextView)findViewById(R.id.room_bed_tv); 
		room_breakfast_tv = (TextView)findViewById(R.id.room_breakfast_tv);
		room_internet_tv = (TextView)findViewById(R.id.room_internet_tv);
		room_fooler_tv = (TextView)findViewById(R.id.room_fooler_tv);
		in_out_data_tv = (TextView)findViewById(R.id.in_out_data_tv);
		room_numb_rl = (RelativeLayout)findViewById(R.id.room_numb_rl);
		room_overtime_rl = (RelativeLayout)findViewById(R.id.room_overtime_rl);
		room_numb_tv = (TextView)findViewById(R.id.room_numb_tv);
		room_overtime_tv = (TextView)findViewById(R.id.room_overtime_tv);
		room_pay_tv = (TextView)findViewById(R.id.room_pay_tv);
		room_price_tv = (TextView)findViewById(R.id.room_price_tv);
		hotel_intodate_tv = (TextView)findViewById(R.id.hotel_intodate_tv);
		hotel_intoweek_tv = (TextView)findViewById(R.id.hotel_intoweek_tv);
		hotel_leaveweek_tv = (TextView)findViewById(R.id.hotel_leaveweek_tv);
		hotel_leavedate_tv = (TextView)findViewById(R.id.hotel_leavedate_tv);
		hotel_totalday_tv = (TextView)findViewById(R.id.hotel_totalday_tv);

		priceAmountTv = (TextView)findViewById(R.id.check_room_and_time_price_amount_tv);
		backNowAmountTv = (TextView)findViewById(R.id.check_room_and_time_back_now_tv);
		// The cash-back line is hidden from the start and is never shown again in this class.
		backNowAmountTv.setVisibility(View.GONE);
		cl_lv = (BaseListView)findViewById(R.id.cl_lv);
		ordercost_lv = (ListView)findViewById(R.id.ordercost_lv);
		cost_all_ll = (LinearLayout)findViewById(R.id.cost_all_ll);
		
		hotel_danbao_ll = (LinearLayout)findViewById(R.id.hotel_danbao_ll);
		hotel_teshu_ll = (LinearLayout)findViewById(R.id.hotel_teshu_ll);
		hotel_ordering_ll = (LinearLayout)findViewById(R.id.hotel_ordering_ll);
		lianxiren_name_tv = (TextView)findViewById(R.id.lianxiren_name_tv);
		lianxiren_phone_tv = (TextView)findViewById(R.id.lianxiren_phone_tv);
		hotel_teshu_tv = (TextView)findViewById(R.id.hotel_teshu_tv);
		hotel_ordering_tv = (TextView)findViewById(R.id.hotel_ordering_tv);
		hotel_danbao_tv = (TextView)findViewById(R.id.hotel_danbao_tv);

		editTv = (TextView)findViewById(R.id.tv_edit);
		cancelTv = (TextView)findViewById(R.id.tv_cancel);
		saveTv = (TextView)findViewById(R.id.tv_save);
		cancelAndSaveLl = (LinearLayout)findViewById(R.id.cancel_save_ll);
		authNumTv = (TextView)findViewById(R.id.tv_authnum);
		authEdittext = (EditText)findViewById(R.id.et_authnum);
		ccsqhLl = (LinearLayout) findViewById(R.id.ccsqh_ll);
	}


	public void reflushList() {}
	
	/**
	 * 根据返回的数据来设置UI
	 */
	private void setData()
	{
		// Must run before OrderStatus, which reads isAutoFlowMustPay and relies on actId being set
		// for the submit and audit requests.
		isAutoFlowMustPay = hotelorderresponse.isAutoFlowMustPay();
		// Re-enables the log and approver rows now that the detail has arrived.
		order_form_log_rl.setEnabled(true);
		order_form_spr_rl.setEnabled(true);
		HotelOrderDetail hotelOrderDetail =hotelorderresponse.getOrderInfo();
		actId = hotelOrderDetail.getActId();
		train_order_orderNo_tv.setText(hotelOrderDetail.getOrderNo()); //订单号
		train_order_states_tv.setText(hotelOrderDetail.getStatusText()); //订单状态
		// A cancelled order, judged by its status text, loses the edit controls for the OA number.
		// The whole OA block is hidden when no number was saved.
		if(hotelOrderDetail.getStatusText().equals("已取消")){//如果为“已取消”再隐藏两个按钮，不能修改授权号和OA单号
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.GONE);
			if(hotelorderresponse.getOaSerialnumber() == null || hotelorderresponse.getOaSerialnumber().toString().trim().equals("")){//如果授权号为空，不对显示授权号布局
				ccsqhLl.setVisibility(View.GONE);
			}
		}
		train_order_opname_tv.setText(hotelOrderDetail.getOpName()); //预订人
		hotel_name_address_tv.setText(hotelorderresponse.getHotelAddress());//酒店地址
		// A null or empty phone shows "无" and hides the dial button, so its click handler can
		// never dial the placeholder text.
		if(hotelorderresponse.getHotelPhone()!=null&&!"".equals(hotelorderresponse.getHotelPhone()))
		{
			hotel_name_phone_tv.setText("酒店电话："+hotelorderresponse.getHotelPhone());//酒店电话
		}		
		else//如果没有返回酒店电话，那么则不显示拔打电话的操作
		{
			hotel_name_phone_tv.setText("酒店电话"+"："+"无");//酒店电话
			hotel_phone_ibt.setVisibility(View.GONE);
		}

		// Maps the payment channel to a label: "0" gives 网页支付, "AppWxPay" gives 微信支付, "AppAliPay"
		// gives 支付宝支付. Any other value, including null, hides the channel and serial-number rows.
		if(hotelOrderDetail.getPayChannel()!=null && hotelOrderDetail.getPayChannel().equals("0"))//判断支付方式
		{
			train_order_pay_tv.setText("网页支付");
		}
		else if(hotelOrderDetail.getPayChannel()!=null && hotelOrderDetail.getPayChannel().equals("AppWxPay"))
		{
			train_order_pay_tv.setText("微信支付");
		}
		else if(hotelOrderDetail.getPayChannel()!=null && hotelOrderDetail.getPayChannel().equals("AppAliPay"))
		{
			train_order_pay_tv.setText("支付宝支付");
		}
		else
		{
			order_form_pay.setVisibility(View.GONE);
			train_order_pay_tv.setVisibility(View.GONE);
			order_form_number.setVisibility(View.GONE);
			train_order_number_tv.setVisibility(View.GONE);
		}

		// Set even when its row was hidden just above; the text then stays invisible.
		train_order_number_tv.setText(hotelOrderDetail.getPaySerialNo());//流水号

		hotel_name_tv.setText(hotelOrderDetail.getHotelCNName()); //酒店名字
		hotel_room_name_tv.setText(hotelOrderDetail.getRoomTypeName());//房型号
		room_breakfast_tv.setText(hotelOrderDetail.getBreakFastType());//早餐
		// UiUtil.dateToView formats the raw check-in and check-out strings for display. The
		// weekday and night count below need a separate parse.
		hotel_intodate_tv.setText("入住："+UiUtil.dateToView(hotelOrderDetail.getCheckInDate()));
		hotel_leavedate_tv.setText("离店："+UiUtil.dateToView(hotelOrderDetail.getCheckOutDate()));

		try{
			// Both dates must match yyyy-MM-dd. On a ParseException the weekday and night count
			// views keep their layout text and only a stack trace is logged.
			Date startTime = df.parse(hotelOrderDetail.getCheckInDate());//开始时间
			Date endTime = df.parse(hotelOrderDetail.getCheckOutDate());//结束时间
			// Date.getDay returns 0 for Sunday through 6 for Saturday, and that index selects the
			// label from Function.WEEKARRAY.
			hotel_intoweek_tv.setText("("+Function.WEEKARRAY[startTime.getDay()]+")");
			hotel_leaveweek_tv.setText("("+Function.WEEKARRAY[endTime.getDay()]+")");
			// Nights are the millisecond difference divided down to whole days, truncated by the
			// int cast. For example, check-out two days after check-in gives 172800000 ms, which
			// is 2, shown as "共2晚".
			int day=(int) ((endTime.getTime()-startTime.getTime())/1000/60/60/24);
			hotel_totalday_tv.setText("共" +  day + "晚");
		}
		catch (ParseException e) 
		{
			e.printStackTrace();
		}
		room_numb_tv.setText(hotelOrderDetail.getRoomCount()+"");//间数
		room_overtime_tv.setText(hotelOrderDetail.getLastArriveTime());//最晚到店时间
		room_pay_tv.setText(hotelOrderDetail.getPayTypeName());//支付方式
		// The total is shown as a string, for example 680.0 becomes "¥680.0".
		priceAmountTv.setText("¥"+hotelOrderDetail.getTotalAmount());
		
		// The rebate comes from the check-in info. A value of 0 or below hides the rebate label;
		// 20.0 shows "(已返¥20.0)".
		double priceRebate = hotelorderresponse.getTpHotelCheckInInfoList().getPriceRebate();
		if (priceRebate <= 0) {
			room_price_tv.setVisibility(View.GONE);
		} else {
			room_price_tv.setVisibility(View.VISIBLE);
			room_price_tv.setText( "(已返¥" + priceRebate +")");
		}

		// The travel-policy adapter receives the whole response. The list height is then set from
		// its children so it can sit inside the scrolling page.
		traveladapter = new HotelOrderTravelPolicyAdapter(this, this, hotelorderresponse);
		cl_lv.setAdapter(traveladapter);
		UiUtil.setListViewHeightBasedOnChildren(cl_lv);

		//费用明细别表
		orderCosts = new ArrayList<OrderCost>();
		if(hotelorderresponse.getPassengerList()!=null)
		{
			for(int i=0; i<hotelorderresponse.getPassengerList().size(); i++)
			{
				List<OrderCost> tempOrderCostList = hotelorderresponse.getPassengerList().get(i).getOrderCostList();
				if(tempOrderCostList!=null&&tempOrderCostList.size()>0)
					orderCosts.addAll(tempOrderCostList);
			}
		}
		//lhs   rhs  小于0   前面小  
		//lhs   rhs  大于0   后面小
		//lhs   rhs  等于0   相等
		if(orderCosts!=null && orderCosts.size()>0)
		{
			// Sorts by passenger name. Collections.sort is stable, so the lines of one passenger
			// keep their original order relative to each other.
			Collections.sort(orderCosts, new Comparator<OrderCost>() {
				@Override
				public int compare(OrderCost lhs, OrderCost rhs) {
					int flag = lhs.getPassengerName().compareTo(rhs.getPassengerName()); 
					return flag;
				}});
			// The cost list is sized from its children for the same reason as the policy list.
			// With no cost lines at all, the whole cost section is hidden.
			checkOrderCostListAdapter = new CheckOrderCostListAdapter(HotelOrderNewFormActivity.this, orderCosts);
			ordercost_lv.setAdapter(checkOrderCostListAdapter);
			UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
		}
		else
		{
			cost_all_ll.setVisibility(View.GONE);
		}
		//联系人信息
		
		lianxiren_name_tv.setText(hotelorderresponse.getOrderContactList().get(0).getContactName());
		// Both contact fields come from the first contact, so the contact list must hold at least
		// one entry.
		lianxiren_phone_tv.setText(hotelorderresponse.getOrderContactList().get(0).getMobile());
		//担保要求
		if(hotelOrderDetail.getAssureDescription()!=null&&!"".equals(hotelOrderDetail.getAssureDescription()))
		{
			// The guarantee, special-request and cancel-policy sections each show their text when
			// it is non-null and non-empty, and hide their container otherwise.
			hotel_danbao_tv.setText(hotelOrderDetail.getAssureDescription());
		}
		else
		{
			hotel_danbao_ll.setVisibility(View.GONE);
		}	
		//特殊要求
		if(hotelorderresponse.getOrderSpeical().getRemark()!=null&&!"".equals(hotelorderresponse.getOrderSpeical().getRemark()))
		{
			hotel_teshu_tv.setText(hotelorderresponse.getOrderSpeical().getRemark());
		}
		else
		{
			hotel_teshu_ll.setVisibility(View.GONE);
		}
		//取消政策
		if(hotelorderresponse.getCancelPolicies()!=null&&!"".equals(hotelorderresponse.getCancelPolicies()))
		{
			hotel_ordering_tv.setText(hotelorderresponse.getCancelPolicies());
		}
		else
		{
			hotel_ordering_ll.setVisibility(View.GONE);
		}

		//根据订单状态来判断是否显示待支付
		int code = hotelorderresponse.getOrderInfo().getStatus();
		// Status 90 shows the pay panel with the amount only when the payment method is "26". With
		// another method the panel keeps its layout visibility.
		if(code==90)
		{
			if("26".equals(hotelorderresponse.getOrderInfo().getPaymentMethod()))
			{
				pay_ll.setVisibility(View.VISIBLE);
				all_price_tv.setText(hotelorderresponse.getOrderInfo().getTotalAmount()+"");//待支付总金额			
			}	
		} 
		else if(code==60||code==70||code==80||code==7)
		{
			// Statuses 60, 70, 80 and 7 lock the OA number against editing, and hide the OA block
			// when it is blank, as for cancelled orders.
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.GONE);
			if(hotelorderresponse.getOaSerialnumber() == null || hotelorderresponse.getOaSerialnumber().toString().trim().equals("")){//如果授权号为空，不对显示授权号布局
				ccsqhLl.setVisibility(View.GONE);
			}
		}
		else
		{
			// Any status not matched above hides the pay panel. OrderStatus may show it again for
			// status 30.
			pay_ll.setVisibility(View.GONE);
		}

		String payStatus=hotelorderresponse.getOrderInfo().getPayStatus();
		if("2".equals(payStatus))
		{

		}
		// Navigation stays visible only when the located city contains the order's city name, for
		// example "上海市" contains "上海". A missing located city also hides it.
		String nowCity = (String) ((AppContext)getApplication()).readObject("0x11");//获取当前的城市
		String thisHotelCity = hotelorderresponse.getOrderInfo().getCityName();//订单的酒店城市名称
		if (null==nowCity||!nowCity.contains(thisHotelCity)) {//当前城市未获取到或者当前城市不包含订单酒店所在城市
			navigation_ibtn.setVisibility(View.GONE);//导航按钮不显示
		}
		// A blank OA number hides its text view. The edit button can still open the input field
		// empty.
		String oaNum = hotelorderresponse.getOaSerialnumber();
		if(oaNum!=null&&!oaNum.trim().equals("")){
			authNumTv.setText(oaNum);
			authNumTv.setVisibility(View.VISIBLE);
		}else{
			authNumTv.setVisibility(View.GONE);
		}
		// Switches to edit mode. The current number is copied into the input, which takes focus
		// with the cursor at the end, and the soft keyboard is toggled open.
		editTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// exchangeView swaps the edit button for the cancel/save pair because editTv is
				// visible at this point.
				exchangeView();
				if(!authNumTv.getText().toString().equals("")){
					authEdittext.setText(authNumTv.getText().toString());
				}
				authNumTv.setVisibility(View.GONE);
				authEdittext.setVisibility(View.VISIBLE);
				// 设置可获得焦点
				authEdittext.setFocusable(true);
				authEdittext.setFocusableInTouchMode(true);
				// 请求获得焦点
				authEdittext.requestFocus();
				// 将光标移至文字末尾
				authEdittext.setSelection(authEdittext.getText()
						.length());   
				// 调用系统输入法
				InputMethodManager inputManager = (InputMethodManager) authEdittext
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput opens the keyboard if it is hidden, leaving focus on the field
				// requested above.
				inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		// Leaves edit mode without saving. The input is hidden and the saved number shown again;
		// the input keeps its typed text until the next edit copies over it.
		cancelTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exchangeView();
				if(!authNumTv.getText().equals("")){
					authNumTv.setVisibility(View.VISIBLE);
				}
				authEdittext.setVisibility(View.GONE);
			}
		});

		saveTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {		
				// A blank or whitespace-only entry is rejected with a toast, and the screen stays
				// in edit mode.
				if(authEdittext.getText().toString().trim().equals("")){
					UiUtil.showToast(HotelOrderNewFormActivity.this, "编辑内容为空，请重新填写");
					return;
				} else {
					// Goes back to view mode before the request. authNumTv stays hidden until the
					// response, or a failure, makes it visible again.
					exchangeView();
					authEdittext.setVisibility(View.GONE);

					try {
						// Sends the trimmed text. On success the callback copies the input's text
						// into authNumTv.
						UpdateOaSerialNumber(authEdittext.getText().toString().trim());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * Posts the new OA serial number for this order. The request starts from Function's basic JSON
	 * fields rather than the individual BaseRequest values used elsewhere. Both outcomes show
	 * authNumTv again, but only code "10000" replaces its text.
	 */
	protected void UpdateOaSerialNumber(String number) throws JSONException,UnsupportedEncodingException 
	{
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject=new JSONObject();
		// Replaces the empty object created on the line above, so only the basic data plus the
		// three fields below are sent.
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "UpdateOaSerialNumber");
		jsonObject.put("orderNo", orderNos);//订单号
		jsonObject.put("oaSerialNumber", number);//OA单号
		request.put("request", jsonObject);
		StringEntity s = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag","向服务器发送："+request.toString());
		HttpPostUtil.post(this, "UpdateOaSerialNumber", s, "application/json", new JsonHttpResponseHandler() 
		{
			@Override
			public void onFailure(int statusCode,Header[] headers, Throwable throwable,JSONObject errorResponse)
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelOrderNewFormActivity.this,progressdialog);
				// On a network failure the old number is shown again, unchanged.
				authNumTv.setVisibility(View.VISIBLE);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) 
			{
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				updateOaSerialNumberResponse = new UpdateOaSerialNumberResponse();	
				try 
				{
					// Parse errors are only logged. The code check below then runs on whatever the
					// parser left.
					updateOaSerialNumberResponse = updateOaSerialNumberResponse.parse(response,HotelOrderNewFormActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(updateOaSerialNumberResponse.getCode().equals("10000"))
				{
					UiUtil.showToast(HotelOrderNewFormActivity.this, "保存成功");
					// Takes the input's untrimmed text, so surrounding spaces that were trimmed
					// for the request still appear on screen.
					authNumTv.setText(authEdittext.getText());
					authNumTv.setVisibility(View.VISIBLE);	
				}
				else
				{
					authNumTv.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Toggles between view mode (edit button) and edit mode (cancel/save pair). Any visibility of
	 * editTv other than VISIBLE or GONE leaves both unchanged.
	 */
	private void exchangeView() {//切换编辑模式还是预览模式
		if(editTv.getVisibility()==View.VISIBLE){
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.VISIBLE);
		}else if(editTv.getVisibility()==View.GONE){
			editTv.setVisibility(View.VISIBLE);
			cancelAndSaveLl.setVisibility(View.GONE);
		}
	}

	/**
	 * 网络请求获取酒店订单详情
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void HotelOrderInfoByOrderNo() throws UnsupportedEncodingException, JSONException {
		// Fetches the order detail. The request carries company, device, platform, version, user,
		// session, location and channel from BaseRequest plus the order number. Success with code
		// "10000" drives the rest of the loading chain.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "HotelOrderInfoByOrderNo");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("orderNo", orderNos);//订单编号
		// The server expects all fields nested under a single "request" key.
		request.put("request", jsonObject);
		StringEntity s = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag","向服务器发送：HotelOrderInfoByOrderNo");
		HttpPostUtil.post(HotelOrderNewFormActivity.this, "HotelOrderInfoByOrderNo", s, "application/json", new JsonHttpResponseHandler() 
		{
			@Override
			public void onFailure(int statusCode,Header[] headers, Throwable throwable,JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// showFailureToast receives the progress dialog and it is dismissed again here, so
				// the spinner never stays up after a failure.
				UiUtil.showFailureToast(HotelOrderNewFormActivity.this,progressdialog);
				progressdialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();
				hotelorderresponse = new HotelOrderContentResponse();
				try 
				{
					// Any exception while parsing is logged. The response object created above is
					// then checked for its code as it is.
					hotelorderresponse = hotelorderresponse.parse(response,HotelOrderNewFormActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(hotelorderresponse.getCode().equals("10000"))
				{
					// setData must finish before GetHotelAuditManList, because OrderStatus in that
					// call's success reads fields setData fills.
					setData();//根据列表响应的数据 设置UI
					try 
					{
						GetHotelAuditManList();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}		
			}
		});
	}
	/**
	 * 网络请求获取订单详情中的审批人
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void GetHotelAuditManList() throws JSONException, UnsupportedEncodingException {
		// Fetches the approvers for this order, using the same common fields as the detail
		// request. Code "10000" stores the list and runs OrderStatus. Any other code leaves the
		// bottom buttons unset and hotelStatusCode at -1.
		progressdialog.show();
		JSONObject request= new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("requestType", "GetHotelAuditManList");
		jsonObject.put("orderNo", orderNos);
		request.put("request", jsonObject);
		StringEntity s = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag","向服务器发送：GetHotelAuditManList");
		HttpPostUtil.post(HotelOrderNewFormActivity.this, "GetHotelAuditManList", s, "application/json", new JsonHttpResponseHandler() 
		{
			@Override
			public void onFailure(int statusCode,Header[] headers, Throwable throwable,JSONObject errorResponse) 
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelOrderNewFormActivity.this,progressdialog);
				progressdialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) 
			{
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();
				getmansresponse = new GetAuditManListFirstResponse();
				try 
				{
					getmansresponse = getmansresponse.parse(response,HotelOrderNewFormActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(getmansresponse.getCode().equals("10000"))
				{
					// Runs only after both responses are in, because OrderStatus needs the order
					// status, the booker ID and the approver list together.
					OrderStatus();	//判断订单状态显示待支付信息还是获取信息
				}
			}
		});
	}
	/**
	 * 根据订单状态来判断是否显示底部按钮及相应的功能实现
	 */
	private void OrderStatus()
	{
		// Records the status so the approver row can check it. Each branch below shows and wires
		// the bottom buttons for one status; unmatched statuses leave them as laid out.
		hotelStatusCode = hotelorderresponse.getOrderInfo().getStatus();//保存订单状态的值
		SharedPreferences permissionsList = getSharedPreferences("limitList", Context.MODE_PRIVATE);
		// Permissions are one stored string read from the "limitList" preferences. Codes such as
		// "DH1" and "UnSelfExam" are matched as substrings, and a missing entry yields "" so no
		// code matches.
		String limitString = permissionsList.getString("limitString", "");//权限列表
		// Status 5 offers cancel and submit for approval. The submit button is hidden unless the
		// permission string contains "DH1".
		if(hotelStatusCode==5)
		{
			ll_bts.setVisibility(View.VISIBLE);
			back_bt.setVisibility(View.VISIBLE);
			save_bt.setVisibility(View.VISIBLE);
			back_bt.setText("取消订单");
			save_bt.setText("提交审批");
			if(limitString.contains("DH1"))//判断权限列表中是否用提交审批这个权限，如果有，则显示提交审批按钮
			{
				Log.e("tag", "有酒店提交审批权限DH1");
			}
			else
			{
				Log.e("tag", "没有酒店提交审批权限DH1");
				save_bt.setVisibility(View.GONE);
			}

			// Cancel for status 5 asks for a reason. Confirming with an empty reason only shows a
			// toast and leaves the dialog open, because dismiss happens only on the non-empty
			// path.
			back_bt.setOnClickListener(new OnClickListener() {

				@SuppressLint("InflateParams") 
				@Override
				public void onClick(View v) {
					LinearLayout reason_ll = (LinearLayout)getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
					final EditText reason_et = (EditText)reason_ll.findViewById(R.id.dialog_reason_et);
					reason_et.setHint("请输入取消订单原因");
					final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderNewFormActivity.this, "请输入取消订单原因", "确定");
					builder.negativeText("取消");
					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					customDialog.setCustomView(reason_ll);
					customDialog.setClickListener(new CustomDialog.ClickListener()
					{
						@Override
						public void onConfirmClick()
						{
							if(reason_et.getText().toString().equals(""))
								UiUtil.showToast(HotelOrderNewFormActivity.this,"输入内容为空！");
							else
							{
								customDialog.dismiss();
								try {
									// Passes "5" as the type, which makes a successful cancel show
									// a toast and go straight back to the order list.
									CancelHotelOrder("5",reason_et.getText().toString());									
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}		
							}
						}
						@Override
						public void onCancelClick()
						{
							customDialog.dismiss();
						}
					});
					customDialog.show();
				}
			});

			// Submitting sends this order and its actId. The response may ask the user about a
			// price change.
			save_bt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						SubmitHotelOrderByOrderNumber();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		else if(hotelStatusCode==30)
		{
			// For status 30 with the auto-flow flag, only the booker sees the pay panel, and only
			// when the payment method is "26". No buttons are wired in that branch.
			if(isAutoFlowMustPay)
			{
				if(loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID()))
				{
					if("26".equals(hotelorderresponse.getOrderInfo().getPaymentMethod()))
					{
						pay_ll.setVisibility(View.VISIBLE);
						all_price_tv.setText(hotelorderresponse.getOrderInfo().getTotalAmount()+"");//待支付总金额			
					}
				}
			}else
			{
				// An approver sees refuse/agree, unless the approver is also the booker and holds
				// "UnSelfExam", in which case all three button views are hidden again.
				if(isMans())//判断是否有审批权限
				{
					ll_bts.setVisibility(View.VISIBLE);
					back_bt.setVisibility(View.VISIBLE);
					save_bt.setVisibility(View.VISIBLE);
					back_bt.setText("拒绝");
					save_bt.setText("同意");
					if(loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID())&&limitString.contains("UnSelfExam"))
					{
						ll_bts.setVisibility(View.GONE);
						back_bt.setVisibility(View.GONE);
						save_bt.setVisibility(View.GONE);
					}
					// The refuse dialog closes first. An empty reason then just shows a toast, and
					// no request is sent.
					back_bt.setOnClickListener(new OnClickListener() {

						@SuppressLint("InflateParams") 
						@Override
						public void onClick(View v) {
							LinearLayout reason_ll = (LinearLayout)getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
							final EditText reason_et = (EditText)reason_ll.findViewById(R.id.dialog_reason_et);
							final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderNewFormActivity.this, "填写拒绝原因", "确定");
							builder.negativeText("取消");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);	
							final CustomDialog customDialog = builder.build();
							customDialog.setCustomView(reason_ll);
							customDialog.setClickListener(new CustomDialog.ClickListener()
							{
								@Override
								public void onConfirmClick()
								{
									customDialog.dismiss();
									if(reason_et.getText().toString().equals(""))
										UiUtil.showToast(HotelOrderNewFormActivity.this,"无拒绝原因，操作取消");
									else
									{
										try {
											// approval 1 refuses with the typed reason as remark.
											AuditHotelOrder(1,reason_et.getText().toString());
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										} catch (JSONException e) {
											e.printStackTrace();
										}		
									}

								}
								@Override
								public void onCancelClick()
								{
									customDialog.dismiss();
								}
							});
							customDialog.show();
						}
					});
					save_bt.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// approval 0 agrees with an empty remark.
								AuditHotelOrder(0,"");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					});	
				}
				else if(loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID()))
				{
					// A booker who is not an approver only gets a cancel button, wired through
					// backBtCancelOrderOnClick with type "30".
					ll_bts.setVisibility(View.VISIBLE);
					back_bt.setVisibility(View.VISIBLE);
					save_bt.setVisibility(View.GONE);
					back_bt.setText("取消订单");
					backBtCancelOrderOnClick("30");
				}
			}
		}
		else if(hotelStatusCode==60)
		{
			// For status 60 with payment method "24", cancelling is offered only until a cutoff
			// computed from the check-in date.
			if(hotelorderresponse.getOrderInfo().getPaymentMethod().equals("24"))
			{
				Date nowDate=new Date();
				SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
				Calendar curr = Calendar.getInstance();
				Date inDate;
				try {
					inDate = simpleDateFormat.parse(hotelorderresponse.getOrderInfo().getCheckInDate());
					curr.setTime(inDate);
					// The parsed date sits at midnight, so HOUR is 0. Setting it to 12 lets the
					// lenient calendar roll into PM, which puts the cutoff at noon on the check-in
					// day.
					curr.set(Calendar.HOUR,curr.get(Calendar.HOUR)+12);
					inDate=curr.getTime();
				} catch (Exception e1) {
					e1.printStackTrace();
					// If the check-in date cannot be parsed, the cutoff becomes the current
					// moment. It is taken after nowDate, so the comparison below passes and the
					// cancel button is shown.
					inDate=new Date();
				}
				// On or before the cutoff the cancel button appears; after it, no bottom buttons
				// are shown for this status.
				if(nowDate.getTime()<=inDate.getTime())
				{
					ll_bts.setVisibility(View.VISIBLE);
					back_bt.setVisibility(View.VISIBLE);
					save_bt.setVisibility(View.GONE);
					back_bt.setText("取消订单");
					back_bt.setOnClickListener(new OnClickListener()
					{
						@SuppressLint("InflateParams") 
						@Override
						public void onClick(View v)
						{
							LinearLayout reason_ll = (LinearLayout)getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
							final EditText reason_et = (EditText)reason_ll.findViewById(R.id.dialog_reason_et);
							reason_et.setHint("请输入取消原因");
							final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderNewFormActivity.this, "订单助手", "确定");
							builder.negativeText("取消");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog.setCustomView(reason_ll);
							customDialog.setClickListener(new CustomDialog.ClickListener()
							{
								@Override
								public void onConfirmClick()
								{
									customDialog.dismiss();
									if(reason_et.getText().toString().equals(""))
										UiUtil.showToast(HotelOrderNewFormActivity.this,"无取消原因，操作取消");
									else
									{
										try {
											// Type "60" makes a successful cancel show the
											// waiting-for-confirmation dialog instead of a plain
											// toast.
											CancelHotelOrder("60",reason_et.getText().toString());
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}

								}
								@Override
								public void onCancelClick() {
									customDialog.dismiss();
								}
							});
							customDialog.show();
						}
					});
				}
			}
		}
		else if(hotelStatusCode == 70)
		{
			// Status 70 locks OA editing the same way setData does for cancelled orders, and hides
			// the block when no number is saved.
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.GONE);
			if(hotelorderresponse.getOaSerialnumber() == null || hotelorderresponse.getOaSerialnumber().toString().trim().equals("")){//如果授权号为空，不对显示授权号布局
				ccsqhLl.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 网络请求取消酒店订单
	 * @param type 取消时的订单状态
	 * @param remark 备注
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void CancelHotelOrder(String type,String remark) throws JSONException, UnsupportedEncodingException 
	{
		// Cancels this order with the given remark. type is not sent to the server; it only
		// chooses the message after a "10000" response. "60" shows a dialog saying the
		// cancellation still needs manual confirmation, and any other value shows a toast. Both
		// then open the hotel order list and finish this screen.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "CancelHotelOrder");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("orderNo", orderNos);//订单号
		jsonObject.put("remark", remark);//备注
		request.put("request", jsonObject);
		StringEntity s = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag","向服务器发送：CancelHotelOrder");
		HttpPostUtil.post(this, "CancelHotelOrder", s, "application/json", new JsonHttpResponseHandler() 
		{
			@Override
			public void onFailure(int statusCode,Header[] headers, Throwable throwable,JSONObject errorResponse) 
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed request shows the failure toast and stays on this screen, so the user
				// can try again.
				UiUtil.showFailureToast(HotelOrderNewFormActivity.this,progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) 
			{
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();
				BaseResponse baseresponse = new BaseResponse();
				try 
				{
					baseresponse = baseresponse.myparse(response,HotelOrderNewFormActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(baseresponse.getCode().equals("10000"))
				{
					if("60".equals(type))
					{
						final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderNewFormActivity.this, "订单助手", "确定");
						builder.content("我们已收到您的取消申请，但取消是否成功您仍需要等待客服进行人工确认及电话回复，或者您也可主动致电客服了解进度。");
						builder.darkTheme(false);
						builder.titleAlignment(BaseDialog.Alignment.CENTER);	
						final CustomDialog customDialog = builder.build();
						customDialog.setClickListener(new CustomDialog.ClickListener()
						{
							@Override
							public void onConfirmClick()
							{
								customDialog.dismiss();
								Intent intent = new Intent(HotelOrderNewFormActivity.this,OrderManagerHotelsInfoActivity.class);
								intent.putExtra("Order_Style", "hotel");
								startActivity(intent);
								// Leaves only after the user confirms. Tapping the negative button
								// just closes the dialog and keeps this screen.
								AppManager.getAppManager().finishActivity(); 
							}
							@Override
							public void onCancelClick()
							{
								customDialog.dismiss();
							}
						});
						customDialog.show();	
					} 
					else 
					{
						UiUtil.showToast(HotelOrderNewFormActivity.this, "该订单取消成功！");
						Intent intent = new Intent(HotelOrderNewFormActivity.this,OrderManagerHotelsInfoActivity.class);
						intent.putExtra("Order_Style", "hotel");
						startActivity(intent);
						AppManager.getAppManager().finishActivity(); 
					}				
				}
			}
		});
	}

	/**
	 * 网络请求提交酒店订单
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void SubmitHotelOrderByOrderNumber() throws UnsupportedEncodingException, JSONException  
	{
		// Submits this order for approval with the actId from setData. A network failure closes
		// this screen. Code "10000" shows the server's description and goes back to the order
		// list. "20001" offers to continue at a changed price through priceChange.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("requestType", "SubmitHotelOrderByOrderNumber");
		jsonObject.put("orderNo", orderNos);//订单号
		jsonObject.put("actId", actId);
		request.put("request", jsonObject);
		StringEntity s = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：SubmitHotelOrderByOrderNumber");
		HttpPostUtil.post(this, "SubmitHotelOrderByOrderNumber", s, "application/json", new JsonHttpResponseHandler() 
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) 
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Unlike cancel, a failed submit also finishes the activity right after the toast.
				UiUtil.showFailureToast(HotelOrderNewFormActivity.this,progressdialog);
				//退出本Activity 
				AppManager.getAppManager().finishActivity(); 
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) 
			{
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				progressdialog.dismiss();
				SubmitOrderResponse orderresponse = new SubmitOrderResponse();
				try 
				{
					orderresponse = orderresponse.parse(response,HotelOrderNewFormActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				if(orderresponse.getCode().equals("10000"))
				{
					UiUtil.showToast(HotelOrderNewFormActivity.this, orderresponse.getDescription());
					Intent intent = new Intent(HotelOrderNewFormActivity.this,OrderManagerHotelsInfoActivity.class);
					intent.putExtra("Order_Style", "hotel");
					startActivity(intent);
					AppManager.getAppManager().finishActivity();
				}
				else if(orderresponse.getCode().equals("20001"))//返回状态码20001时，提示新旧价格，可继续预订
				{
					// The dialog text is set only when the two prices differ. With equal prices it
					// shows just the title and the two buttons.
					float newPriceFloat = orderresponse.getNewPrice();
					float oldPriceFloat = orderresponse.getOldPrice();
					final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderNewFormActivity.this, "订单助手", "继续预订");
					builder.negativeText("关闭");
					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.CENTER);	
					if(oldPriceFloat!=newPriceFloat)
					{
						builder.content("您预订的房间价格由¥"+oldPriceFloat+"变为了￥"+newPriceFloat+"\n返回房型信息页重新选择房型，还是继续预订？");
					}
					final CustomDialog customDialog = builder.build();
					customDialog.setClickListener(new CustomDialog.ClickListener()
					{
						@Override
						public void onConfirmClick()
						{
							try {
								// Continuing re-submits through NewSubmitHotelOrder. The dialog is
								// not dismissed here; the success path finishes the activity
								// instead.
								priceChange();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onCancelClick()
						{
							customDialog.dismiss();
						}
					});
					customDialog.show();
				}
			}
		});
	}
	/**
	 * 判断当前用户是否在审批人列表里面
	 */
	public boolean isMans()
	{
		// Linear scan comparing the logged-in user ID with each approver's user ID. A null or
		// empty list returns false, and the first match returns true.
		if(getmansresponse.getAuditManInfoList()!=null&&getmansresponse.getAuditManInfoList().size()!=0)
		{
			for(int i = 0;i<getmansresponse.getAuditManInfoList().size();i++)
			{
				if(loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID()))
				{
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 判断当前用户是否既是审批人又是预订人
	 */
	public boolean isDualMan()
	{
		// True only when the logged-in user appears in the approver list and is also the order's
		// booker (OpID). It reads both responses, so both must have loaded.
		if(getmansresponse.getAuditManInfoList()!=null&&getmansresponse.getAuditManInfoList().size()!=0)
		{
			for(int i = 0;i<getmansresponse.getAuditManInfoList().size();i++)
			{
				if(loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID()))
				{
					HotelOrderDetail hotelOrderDetail =hotelorderresponse.getOrderInfo();
					if(loginres.getUserInfo().getUserID().equals(hotelOrderDetail.getOpID()))
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * 网络请求审批酒店订单
	 * @param approval 0同意  1拒绝
	 * @param remark 备注
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void AuditHotelOrder(int approval,String remark) throws UnsupportedEncodingException, JSONException
	{
		// Sends an approval decision for this order with its actId. A network failure closes the
		// screen. "10000" returns to the order list. "20001" opens a price-change dialog whose
		// "接受新价格" button calls priceChange.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("requestType", "AuditHotelOrder");
		jsonObject.put("orderNo", orderNos);//订单号
		jsonObject.put("actId", actId);
		// Callers pass 0 from the agree button and 1 from the refuse dialog.
		jsonObject.put("approval", approval);//(0)：同意；(1)：拒绝
		jsonObject.put("remark",remark);//备注
		request.put("request", jsonObject);
		StringEntity s = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag","向服务器发送：AuditHotelOrder");
		HttpPostUtil.post(this, "AuditHotelOrder", s, "application/json", new JsonHttpResponseHandler() 
		{
			@Override
			public void onFailure(int statusCode,Header[] headers, Throwable throwable,JSONObject errorResponse) 
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelOrderNewFormActivity.this,progressdialog);
				//退出本Activity 
				AppManager.getAppManager().finishActivity(); 
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) 
			{
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();
				SubmitOrderResponse r = new SubmitOrderResponse();
				try 
				{
					r = r.parse(response,HotelOrderNewFormActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}		
				if(r.getCode().toString().equals("10000"))
				{
					Intent intent = new Intent(HotelOrderNewFormActivity.this,OrderManagerHotelsInfoActivity.class);
					intent.putExtra("Order_Style", "hotel");
					startActivity(intent);
					AppManager.getAppManager().finishActivity(); 
				}
				else if(r.getCode().toString().equals("20001"))//返回状态码20001时，提示新旧价格，可接受新价格
				{
					float newPriceFloat = r.getNewPrice();
					float oldPriceFloat = r.getOldPrice();
					final AlertDialog.Builder builder = new AlertDialog.Builder(HotelOrderNewFormActivity.this);
					builder.setTitle("订单助手"); 
					// The positive button, labelled cancel, has no listener, so it just closes the
					// dialog without further action.
					builder.setPositiveButton("取消", null);  	
					// The wording depends on direction. For example, old 500.0 and new 450.0 gives
					// the "lower price" message; old 450.0 and new 500.0 gives the "changed to"
					// message.
					if(oldPriceFloat>newPriceFloat)
					{
						builder.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)："+oldPriceFloat+"元，订单现有低价格，销售价(不含税)为："+newPriceFloat+"元 ");
					}
					else
					{
						builder.setMessage("您的订单的销售价变更为(不含税)："+newPriceFloat+"元，原销售价（不含税）是： "+oldPriceFloat+"元");
					}					

					builder.setNegativeButton("接受新价格", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								priceChange();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});	      
					builder.create().show();
				}
			}
		});
	}
	/**
	 * 底部左侧按钮点击事件
	 */
	public void backBtCancelOrderOnClick(final String type) {
		// Replaces any earlier listener on the left button with a reason dialog. The dialog closes
		// first, an empty reason only shows a toast, and a non-empty one calls CancelHotelOrder
		// with the given type.
		back_bt.setOnClickListener(new OnClickListener() {
			@SuppressLint("InflateParams") 
			@Override
			public void onClick(View v) {
				LinearLayout reason_ll = (LinearLayout)getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
				final EditText reason_et = (EditText)reason_ll.findViewById(R.id.dialog_reason_et);
				final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderNewFormActivity.this, "订单助手", "确定");
				builder.negativeText("取消");
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.CENTER);	
				final CustomDialog customDialog = builder.build();
				customDialog.setCustomView(reason_ll);
				customDialog.setClickListener(new CustomDialog.ClickListener()
				{
					@Override
					public void onConfirmClick()
					{
						customDialog.dismiss();
						if(reason_et.getText().toString().equals(""))
							UiUtil.showToast(HotelOrderNewFormActivity.this,"无取消原因，操作取消");
						else
						{
							try {
								CancelHotelOrder(type,reason_et.getText().toString());
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
					
						}

					}
					@Override
					public void onCancelClick() {
						customDialog.dismiss();
					}
				});
				customDialog.show();
			}
		});
	}
	/**
	 * 提交审核更新酒店价格
	 */
	private void priceChange()
	{
		// Re-submits the order as NewSubmitHotelOrder after a price change. It uses Function's
		// basic JSON fields, the order number and an empty actId. Code "10000" shows the
		// description and returns to the order list; other codes leave the screen unchanged.
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		StringEntity s = null;
		try 
		{
			jsonObject = Function.getInstance().getBasicJsonObjectData(this);
			jsonObject.put("requestType", "NewSubmitHotelOrder");
			jsonObject.put("orderNo", orderNos);
			// actId is sent as an empty string here, unlike the numeric actId in the submit and
			// audit requests.
			jsonObject.put("actId", "");
			request.put("request", jsonObject);
			// If building the body throws, the error is only logged, and the post below still runs
			// with s as null.
			s = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e2) 
		{
			e2.printStackTrace();
		}
		Log.e("tag","向服务器发送："+request.toString());
		HttpPostUtil.post(this, "NewSubmitHotelOrder", s, "application/json", new JsonHttpResponseHandler() 
		{
			@Override
			public void onFailure(int statusCode,Header[] headers, Throwable throwable,JSONObject errorResponse) 
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// As with submit and audit, a failure here closes the screen after the toast.
				UiUtil.showFailureToast(HotelOrderNewFormActivity.this,progressdialog);
				//退出本Activity 
				AppManager.getAppManager().finishActivity(); 
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) 
			{
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();
				SubmitOrderResponse orderresponse = new SubmitOrderResponse();
				try 
				{
					orderresponse = orderresponse.parse(response,HotelOrderNewFormActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(orderresponse.getCode().equals("10000"))
				{
					UiUtil.showToast(HotelOrderNewFormActivity.this, orderresponse.getDescription());
					Intent intent = new Intent(HotelOrderNewFormActivity.this,OrderManagerHotelsInfoActivity.class);
					intent.putExtra("Order_Style", "hotel");
					startActivity(intent);
					AppManager.getAppManager().finishActivity();
				}
			}
		});
	}
}
