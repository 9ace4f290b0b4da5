/*
 * Screen for filling in an international flight order. It shows the chosen outbound flight and,
 * when present, the return flight with fares and segment rows, and keeps passengers, per-passenger
 * cost-center rows, travel-policy entries and violation reasons in step. It validates all of these
 * before handing a CreateOrderRequest to the check page. Loading is a chain of asynchronous posts
 * started in onCreate: the app-passenger reply triggers the passenger-list request, whose reply
 * adds the login user, calls setData, then requests default cost centers and the travel policy.
 * Sub-screens report back through onActivityResult, and shared lists are mirrored into the
 * application object store under keys.
 */
package com.yf.Module.InternationaAirplanes.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.ClientOrderCost;
import com.yf.Common.CommonContact;
import com.yf.Common.Contact;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.CustomView.EndorseBaggagePopupwindow;
import com.yf.Common.CustomView.GJOrderPopupWindow;
import com.yf.Common.CustomView.MarqueeTextView;
import com.yf.Common.CustomView.PlaneTypeInfoPopupwindow;
import com.yf.Common.DefultCostCenter;
import com.yf.Common.InternationalSegementDetail;
import com.yf.Common.IntlRuleInfos;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.OrderCost;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PassengerPolicy;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.TicketPassenger;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.ViolateReasion;
import com.yf.Module.Airplanes.Model.CreateOrderRequest;
import com.yf.Module.InternationaAirplanes.Controller.Adapter.GJCreatePassagerByOrderAdapter;
import com.yf.Module.InternationaAirplanes.Controller.Adapter.GJOrderCostListAdapter;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightBaseInfo;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;
import com.yf.Response.AddOrUpdateResponse;
import com.yf.Response.GetCommonContactListResponse;
import com.yf.Response.GetCostCenterListResponse;
import com.yf.Response.GetDefaultCostCenterListResponse;
import com.yf.Response.GetInternationalFlightTravelPolicytResponse;
import com.yf.Response.GetInternationalSegementDetailResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.IntlRuleInfosResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.CostSelectActivity;
import com.yf.shinetour.DCostSelectActivity;
import com.yf.shinetour.Main;
import com.yf.shinetour.R;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写订单
 */
@Instrumented
public class GuoJiFillOutOrderActivity extends BaseActivity {
	private TextView next_bt;
	private ImageButton title_return_bt;
	private TextView gj_order_cost_tv;
	private TextView title_tv;
	/**
	 * v is the outbound segment container (the same view as qc_ll) and fc_v the return one;
	 * addItem appends each inflated segment row to whichever container matches that segment's trip
	 * type.
	 */
	private ViewGroup v, fc_v;
	private LinearLayout fc_ll, qc_ll, shousuo_ll;
	private TextView order_price_tv, order_tax_tv, order_counsel_tv, shousuo_tv,
			order_count_tv;
	private TextView check_passager;
	private TextView order_ze_tv, qc_reminder_tv,
			order_change_tv;
	private EditText order_lixiren_et, order_email_et, order_phone_et, ccsqh_et, order_remark_et;
	private ImageView qc_imageView1,fujia_iv;
	private ImageButton gj_passager_add_ibtn, order_lianxiren_ibtn;// 加号
	private TextView count_tv;// 乘机人
	private BaseListView orderpassager_lv;// 乘机人列表
	/**
	 * Rebuilt from passagelist on every next() call; each TicketPassenger carries the first
	 * frequent-flier card, the first certificate and any matching violation reason, and the
	 * finished list goes into the order request.
	 */
	private List<TicketPassenger> passengerList = new ArrayList<TicketPassenger>();// 订单乘机人数组
	private RelativeLayout seat_rl,bottom_rl;

	private EditText CostConfig_wBSNo_et,CostConfig_internalOrderNo_et,CostConfig_qMOrderNo_et;
	private GetCostCenterListResponse getcostresponse;
	private GJOrderCostListAdapter costListAdapter;
	private GJCreatePassagerByOrderAdapter createPassagerByOrderAdapter;
	private List<CommonContact> commonContacts;
	private CommonContact commonContact1;
	private GetCommonContactListResponse contactListResponse;
	private LoginResponse ls;
	/**
	 * Passengers on the order, index-aligned with passageSelected; deletePassager removes the same
	 * position from both, so the two lists must keep the same order. The picker result in
	 * onActivityResult replaces it wholesale, and it is saved under key 0x79 after each change.
	 */
	private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>(); // 旅客数组
	/**
	 * Picker-side entries for the same passengers, sent back to GuoJiSelectPassagerActivity as the
	 * current selection so the picker opens with them already chosen.
	 */
	private List<PassengerListInfo> passageSelected = new ArrayList<PassengerListInfo>(); // 旅客数组
	/**
	 * Default cost centers from GetDefaultCostCenter, padded with blank entries to at least one
	 * per ordercost row before the cost adapter is built over both lists.
	 */
	private List<DefultCostCenter> listCost = new ArrayList<DefultCostCenter>();// 默认返回的成本列表
	/**
	 * One cost row per passenger, created with an empty center name and the parent flag set; it is
	 * rebuilt whenever the passenger set changes, and rows for a deleted passenger are removed by
	 * passenger code.
	 */
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();// 订单成本数组
	/**
	 * Holds at most one reason per passenger code, because result code 3 removes an earlier entry
	 * for the same code before adding. next() requires its size to equal policyList's when the
	 * policy reply reports a policy.
	 */
	private List<ViolateReasion> reasonList = new ArrayList<ViolateReasion>();// 违反原因List
	private List<PassengerInfo> passlist = null;
	private GJFlightInfo flightinfo;
	private GJFlightInfo flightinfo1;
	private RelativeLayout qc_middle_zhuan1_rl, price_rl;
	/**
	 * Read from the launch intent, -1 when absent. A value of 1 hides the return block and makes
	 * flightinfo the source for prices, rules, totals and the order's flight id; any other value
	 * uses flightinfo1 for those.
	 */
	private int tripType;// 0往返1去程
	/**
	 * Also read from the intent, -1 when absent. A value of 1 loads a second flight into
	 * flightinfo1, fills the return header and requests segments for that flight's id; 0 requests
	 * segments for flightinfo's id instead.
	 */
	private int tripNum;// 0单程1往返
	private TextView qc_date_tv, qc_week_tv, qc_city_tv,// 去程航班信息
			qc_use_time_tv, fc_date_tv, fc_week_tv, fc_city_tv,// 返程航班信息
			fc_use_time_tv;
	private LinearLayout CostConfig_ll,cost_all_ll,fujia_ll;
	private RelativeLayout fc_zhuan1_rl, qc_zhuan1_rl,fujia_rl;
	GetPassengerResponse passengerresponse;
	/**
	 * Starts true, matching the extra-info block being open; each tap on fujia_rl flips this flag
	 * together with the block's visibility and arrow image.
	 */
	private boolean isFujia = true;
	private boolean isShouSuo = false;// 是否收缩
	private boolean isPrice = false;
	private GetInternationalSegementDetailResponse gSegementDetailResponse;
	/**
	 * Travel request number taken in next(): null when the field is empty, else the trimmed text.
	 * createOrderRequest sends an empty string when it is null or empty.
	 */
	private String oaSerialnumber = null;
	/**
	 * Running sum of cost-center amounts in next(), reset to 0 at the start of each submit so
	 * repeated taps do not add onto the previous sum.
	 */
	float temp = 0;
	/**
	 * Validation flags, all reset to true at the start of each submit; next() creates the order
	 * only when b1, b2, b3, b5, b6, b7 and b8 are all still true afterwards.
	 */
	boolean b1 = true;// 成本中心金额
	boolean b2 = true;// 成本中心金额总额
	boolean b3 = true;// 联系人手机号码
	boolean b4 = true;// 乘机人手机号码
	boolean b5 = true;// 联系人
	boolean b6 = true;// 邮箱
	boolean b7 = true;// 本人信息
	boolean b8 = true;// 出差申请单号
	private RelativeLayout viewL,fc_insurance_rl;
	private TextView fc_insurance_tv, qu_insurance_tv;

	/**
	 * Certificate types accepted by nationality when the login passenger has no default
	 * certificate: cn_type for CN, hk_type for HK or MO, tw_type for TW and qt_type for every
	 * other value. next() takes the first certificate in the passenger's own list whose type
	 * appears in the matching array.
	 */
	private String[] cn_type = new String[] { "因私护照", "因公护照", "港澳通行证",
			"台湾通行证", "国际海员证" };
	private String[] hk_type = new String[] { "因私护照", "因公护照", "回乡证",
			"国际海员证" };
	private String[] tw_type = new String[] { "因私护照", "因公护照", "台胞证",
			"国际海员证" };
	private String[] qt_type = new String[] { "因私护照", "因公护照",
			"国际海员证" };

	/**
	 * Segments split by trip type, "0" into the first list and "1" into the second, from the
	 * segment-detail reply. Entries are only appended, and each list's size decides between the
	 * direct-flight layout and the multi-leg layout in addItem.
	 */
	private List<InternationalSegementDetail> segmentInfos1 = new ArrayList<InternationalSegementDetail>();
	private List<InternationalSegementDetail> segmentInfos2 = new ArrayList<InternationalSegementDetail>();
	private GetInternationalFlightTravelPolicytResponse rePolicytResponse;
	/**
	 * Per-passenger policy entries from the travel-policy reply, saved under key 0x85;
	 * deletePassager drops the first entry whose passenger id matches the removed passenger.
	 */
	private List<PassengerPolicy> policyList = new ArrayList<PassengerPolicy>();// 差标策略List
	private List<IntlRuleInfos> ruleInfos;
	private View maskView;
	/**
	 * Fare for one passenger, base fare plus tax plus service charge, computed in setData from the
	 * flight chosen by tripType. It is handed to the cost adapter as a string and multiplied by
	 * the passenger count for the shown total.
	 */
	private float total = 0;// 总费用
	/**
	 * The same per-person sum, computed when the passenger picker returns; deletePassager
	 * multiplies it by the remaining passenger count to refresh the shown total.
	 */
	private float pertotal = 0;// 单人费用
	/**
	 * Seat-count text from the outbound flight's first segment when it is numeric, else empty;
	 * passed to the passenger picker as the seatNo extra.
	 */
	private String seatNo = "";
	
	private ImageButton qu_insurance_ibtn,fc_insurance_ibtn;
	private TextView qu_insurance_passager_tv, qu_edit_tv, fc_edit_tv, qu_insurance_period_date_tv,
	qu_insurance_isBuy_tv,fc_insurance_isBuy_tv,
	fc_insurance_passager_tv, fc_insurance_period_date_tv;
	private ImageView maskImgV;
	private ImageView gj_order_ss,price_iv;
	private SwitchButton Back_Charge_rg;// 成本中心配置是否返销
	/**
	 * Holds "n" while the switch is checked and "y" when it is unchecked; it is copied into
	 * ClientOrderCost only when the login user has cost configuration.
	 */
	private String backcharge;// 成本中心配置是否返销
	
	public ListView getOrdercostLv() {
		return ordercost_lv;
	}

	public void setOrdercostLv(ListView ordercost_lv) {
		this.ordercost_lv = ordercost_lv;
	}
	private ListView ordercost_lv;

	public BaseListView getOrderpassager_lv() {
		return orderpassager_lv;
	}

	public void setOrderpassagerLv(BaseListView orderpassager_lv) {
		this.orderpassager_lv = orderpassager_lv;
	}

	/**
	 * Reads the login response first because setData, the request builders and the cost section
	 * all use ls. The three requests start together and their replies can arrive in any order;
	 * setData runs later from the passenger chain, not here. Request-building exceptions are only
	 * printed, so the screen still opens. Listeners are attached last, after init has bound every
	 * view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airplane_order_gj);
		ls = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		viewL = (RelativeLayout) findViewById(R.id.GuoJiFillOutOrderActivity);
		init();// 获取头部
		try {
			GetCommonContactList();
			GetPassengerInfo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			getCostCenterList(progressdialog,this);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		event();// 添加监听事件
	}
	
	/**
	 * Binds every view and sets defaults. The switch is checked here before event() registers its
	 * listener, so backcharge is set to "n" directly to match, since no change callback fires yet.
	 */
	private void init() {
		maskImgV = (ImageView) findViewById(R.id.flight_ticket_list_mask_imgv);
		maskView = findViewById(R.id.flight_ticket_list_mask_view);
		next_bt = (TextView) findViewById(R.id.next_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		shousuo_tv = (TextView) findViewById(R.id.shousuo_tv);
		gj_order_cost_tv = (TextView) findViewById(R.id.gj_order_cost_tv);
		title_tv.setText("填写订单");
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		v = (ViewGroup) findViewById(R.id.qc_ll);
		fc_v = (ViewGroup) findViewById(R.id.fc_info_ll);
		fc_info_ll = (LinearLayout) findViewById(R.id.fc_info_ll);
		fc_ll=(LinearLayout)findViewById(R.id.fc_ll);
		qc_ll=(LinearLayout)findViewById(R.id.qc_ll);
		shousuo_ll=(LinearLayout)findViewById(R.id.shousuo_ll);
		price_iv=(ImageView)findViewById(R.id.price_iv);
		gj_order_ss=(ImageView)findViewById(R.id.gj_order_ss);
		qc_imageView1=(ImageView)findViewById(R.id.qc_imageView1);
		order_price_tv = (TextView) findViewById(R.id.order_price_tv); // 票费用
		order_tax_tv = (TextView) findViewById(R.id.order_tax_tv); // 税费用
		order_counsel_tv = (TextView) findViewById(R.id.order_counsel_tv); // 服务费用
		check_passager=(TextView)findViewById(R.id.check_passager);
		order_count_tv = (TextView) findViewById(R.id.order_count_tv); // 单人座位数
		seat_rl = (RelativeLayout) findViewById(R.id.seat_rl);
		price_rl= (RelativeLayout) findViewById(R.id.price_rl);
		bottom_rl= (RelativeLayout) findViewById(R.id.bottom_rl1);
		fujia_rl= (RelativeLayout) findViewById(R.id.fujia_rl);
		count_tv = (TextView) findViewById(R.id.count_tv);
		qu_insurance_passager_tv = (TextView) findViewById(R.id.qu_insurance_passager_tv);
		qu_insurance_period_date_tv = (TextView) findViewById(R.id.qu_insurance_period_date_tv);
		qu_insurance_isBuy_tv = (TextView) findViewById(R.id.qu_insurance_isBuy_tv);
		qu_insurance_tv = (TextView) findViewById(R.id.qu_insurance_tv);
		fc_insurance_isBuy_tv = (TextView) findViewById(R.id.fc_insurance_isBuy_tv);
		fc_insurance_tv = (TextView) findViewById(R.id.fc_insurance_tv);
		fc_edit_tv = (TextView) findViewById(R.id.fc_edit_tv);
		qu_edit_tv = (TextView) findViewById(R.id.qu_edit_tv); // 编辑
		qu_insurance_ibtn = (ImageButton) findViewById(R.id.qu_insurance_ibtn);
		fc_insurance_ibtn = (ImageButton) findViewById(R.id.fc_insurance_ibtn);
		order_ze_tv = (TextView) findViewById(R.id.order_total_price_tv); // 总费用
		qc_reminder_tv = (TextView) findViewById(R.id.qc_reminder_tv);
		order_change_tv = (TextView) findViewById(R.id.order_change_tv); // 退改签
		order_lixiren_et = (EditText) findViewById(R.id.order_lixiren_et); // 联系人
		order_email_et = (EditText) findViewById(R.id.order_email_et); // 邮箱
		order_phone_et = (EditText) findViewById(R.id.order_phone_et); // 手机号码
		ccsqh_et =(EditText) findViewById(R.id.ccsqh_et);// 出差申请单号
		order_remark_et = (EditText) findViewById(R.id.order_remark_et);
		qc_date_tv = (TextView) findViewById(R.id.qc_date_tv); // 去程日期
		qc_week_tv = (TextView) findViewById(R.id.qc_week_tv); // 去程时间
		qc_city_tv = (TextView) findViewById(R.id.qc_city_tv); // 去程目的地
		qc_use_time_tv = (TextView) findViewById(R.id.qc_use_time_tv); // 去程使用时间
		qc_middle_zhuan1_rl = (RelativeLayout) findViewById(R.id.qc_middle_zhuan1_rl);// 中转
		fc_date_tv = (TextView) findViewById(R.id.fc_date_tv); // 返程日期
		fc_week_tv = (TextView) findViewById(R.id.fc_week_tv); // 返程时间
		fc_city_tv = (TextView) findViewById(R.id.fc_city_tv); // 返程目的地
		fc_use_time_tv = (TextView) findViewById(R.id.fc_use_time_tv); // 返程使用时间
		 gj_passager_add_ibtn= (ImageButton)
		 findViewById(R.id.gj_passager_add_ibtn);
		order_lianxiren_ibtn = (ImageButton) findViewById(R.id.order_lianxiren_ibtn);
		orderpassager_lv = (BaseListView) findViewById(R.id.orderpassager_lv); // 乘机人
																				// ListView
		ordercost_lv = (ListView) findViewById(R.id.ordercost_lv); // ListView
		cost_all_ll=(LinearLayout)findViewById(R.id.cost_all_ll);
		CostConfig_ll=(LinearLayout)findViewById(R.id.CostConfig_ll);
		CostConfig_wBSNo_et=(EditText)findViewById(R.id.CostConfig_wBSNo);
		CostConfig_internalOrderNo_et=(EditText)findViewById(R.id.CostConfig_internalOrderNo);
		CostConfig_qMOrderNo_et=(EditText)findViewById(R.id.CostConfig_qMOrderNo);
		Back_Charge_rg=(SwitchButton)findViewById(R.id.Back_Charge_rg);
		fujia_ll=(LinearLayout)findViewById(R.id.fujia_ll);
		fujia_iv=(ImageView)findViewById(R.id.fujia_iv);
		Back_Charge_rg.setChecked(true);
		backcharge="n";
	}

	/**
	 * A single shared click listener dispatches all taps by view id; the back-charge switch gets
	 * its own listener mapping checked to "n" and unchecked to "y".
	 */
	private void event() {
		next_bt.setOnClickListener(listener);
		price_rl.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		shousuo_ll.setOnClickListener(listener);
		gj_passager_add_ibtn.setOnClickListener(listener);
		order_lianxiren_ibtn.setOnClickListener(listener);
		order_change_tv.setOnClickListener(listener);
		fujia_rl.setOnClickListener(listener);
		qu_edit_tv.setOnClickListener(listener);
		fc_edit_tv.setOnClickListener(listener);

		// 保险
		qu_insurance_ibtn.setOnClickListener(listener);
		fc_insurance_ibtn.setOnClickListener(listener);
		Back_Charge_rg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {// 成本中心配置是否返销
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					backcharge="n";
				}else{
					backcharge="y";
				}
			}
		});
	}

	/**
	 * 添加头、尾数据
	 */
	private void setData() {
		Intent flight_intent = this.getIntent();
		tripType = flight_intent.getIntExtra("tripType", -1);// 0往返1去程
		tripNum = flight_intent.getIntExtra("tripNum", -1);// 0单程1往返
		
		// A tripType of 1 shows only the outbound block; any other value, including the -1
		// default, shows the return section and the outbound arrow image too.
		if(tripType==1){
			qc_imageView1.setVisibility(View.GONE);
			fc_ll.setVisibility(View.GONE);
		}else{
			qc_imageView1.setVisibility(View.VISIBLE);
			fc_ll.setVisibility(View.VISIBLE);
		}
		if(tripType==1){//去程
			qc_reminder_tv.setVisibility(View.VISIBLE);
			// The flight object comes from the application store under a key picked by tripType;
			// if nothing is stored there, flightinfo is null and the getFlightInfos call below
			// throws NullPointerException.
			flightinfo = (GJFlightInfo) ((AppContext) getApplication()).readObject("0x74");
		}else{
			qc_reminder_tv.setVisibility(View.GONE);
			flightinfo = (GJFlightInfo) ((AppContext) getApplication()).readObject("0x75");
		}
		List<GJFlightBaseInfo> gjFlightBaseInfos = flightinfo.getFlightInfos();
		// Seat count comes from the first segment. A numeric value below 10 is shown, e.g. "5"
		// shows 5, while "12" hides the row but is still kept in seatNo; empty or non-numeric text
		// hides the row and clears seatNo.
		if (gjFlightBaseInfos.get(0).getSeatNo() != null
				&& !"".equals(gjFlightBaseInfos.get(0).getSeatNo())) {

			if (UiUtil.isNumeric(gjFlightBaseInfos.get(0).getSeatNo())) {
				int n = Integer.valueOf(gjFlightBaseInfos.get(0).getSeatNo());
				if (n < 10) {
					seat_rl.setVisibility(View.VISIBLE);
					order_count_tv.setText(gjFlightBaseInfos.get(0).getSeatNo());
				} else {
					seat_rl.setVisibility(View.GONE);
				}
				seatNo = gjFlightBaseInfos.get(0).getSeatNo();
			} else {
				seatNo = "";
				seat_rl.setVisibility(View.GONE);
			}
		} else {
			seatNo = "";
			seat_rl.setVisibility(View.GONE);
		}

        // Price rows start with the first price entry of flightinfo and are overwritten below with
        // flightinfo1's entry when tripNum is 1.
        order_price_tv.setText("¥" + flightinfo.getPriceInfos().get(0).getBasefare());
        order_tax_tv.setText("¥"+flightinfo.getPriceInfos().get(0).getTax());
        order_counsel_tv.setText("¥" + flightinfo.getPriceInfos().get(0).getServicePriceBase());

		String dateStr = gjFlightBaseInfos.get(0).getDepartureDate();
		
		try {
			// Week label: Date.getDay() gives 0 for Sunday up to 6 for Saturday and indexes
			// WEEKARRAY, and substring(5) drops the first five characters of the date text for the
			// short date. If parsing fails, both labels stay unset.
			Date date = DateUtil.sdf.parse(dateStr);
			String week = Function.getInstance().WEEKARRAY[date.getDay()];
			String monthStr = dateStr.substring(5);
			qc_date_tv.setText(monthStr);
			qc_week_tv.setText(week);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		qc_city_tv.setText(flightinfo.getFlightInfos().get(0)
				.getDepCityName()
				+ "-"
				+ flightinfo.getFlightInfos().get(0).getArrCityName());
		// Duration is whole minutes as text; e.g. "135" gives 135 / 60 = 2 and 135 % 60 = 15,
		// shown as 2h15m. Non-numeric text throws NumberFormatException, which this method does
		// not catch.
		if (gjFlightBaseInfos.get(0).getDuration() != null
				&& !"".equals(gjFlightBaseInfos.get(0).getDuration())) {
			int durationMinutes = Integer.parseInt(gjFlightBaseInfos.get(0)
					.getDuration());
			int hour = durationMinutes / 60;
			int minute = durationMinutes % 60;
			qc_use_time_tv.setText(hour + "h" + minute + "m");
		}
		// For a round trip the second stored flight overwrites the price rows and fills the return
		// header with the same seat, date and duration rules as the outbound one; seatNo keeps the
		// outbound value here.
		if (tripNum == 1) {
			flightinfo1 = (GJFlightInfo) ((AppContext) getApplication()).readObject("0x09");
            order_price_tv.setText("¥"+flightinfo1.getPriceInfos().get(0).getBasefare());
            order_tax_tv.setText("¥"+flightinfo1.getPriceInfos().get(0).getTax());
            order_counsel_tv.setText("¥" + flightinfo1.getPriceInfos().get(0).getServicePriceBase());
			List<GJFlightBaseInfo> gjFlightBaseInfos1 = flightinfo1.getFlightInfos();
			
			if (gjFlightBaseInfos1.get(0).getSeatNo() != null
					&& !"".equals(gjFlightBaseInfos1.get(0).getSeatNo())) {
				if (UiUtil.isNumeric(gjFlightBaseInfos1.get(0).getSeatNo())) {
					int n = Integer.valueOf(gjFlightBaseInfos1.get(0).getSeatNo());
					if (n < 10) {
						seat_rl.setVisibility(View.VISIBLE);
						order_count_tv
								.setText(gjFlightBaseInfos1.get(0).getSeatNo());
					} else {
						seat_rl.setVisibility(View.GONE);
					}
				} else {
					seat_rl.setVisibility(View.GONE);
				}
			} else {
				seat_rl.setVisibility(View.GONE);
			}

			String dateStr1 = gjFlightBaseInfos1.get(0).getDepartureDate();
			
			try {
				Date date = DateUtil.sdf.parse(dateStr1);
				String week = Function.getInstance().WEEKARRAY[date.getDay()];
				String monthStr = dateStr1.substring(5);
				fc_date_tv.setText(monthStr);
				fc_week_tv.setText(week);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			fc_city_tv.setText(gjFlightBaseInfos1.get(0)
					.getDepCityName()
					+ "-"
					+ gjFlightBaseInfos1.get(0).getArrCityName());
			if (gjFlightBaseInfos1.get(0).getDuration() != null
					&& !"".equals(gjFlightBaseInfos1.get(0).getDuration())) {
				int durationMinutes = Integer.parseInt(gjFlightBaseInfos1.get(0)
						.getDuration());
				int hour = durationMinutes / 60;
				int minute = durationMinutes % 60;
				fc_use_time_tv.setText(hour + "h" + minute + "m");
			}
		}

		// Segment detail is requested for flightinfo's id when tripNum is 0 and for flightinfo1's
		// id otherwise; the reply draws the segment rows later and asynchronously.
		if (tripNum == 0) {// 单程
			try {
				GetInternationalSegementDetail(flightinfo.getFlightInfoId() + "");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			try {
				GetInternationalSegementDetail(flightinfo1.getFlightInfoId() + "");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Contact defaults: the first common contact flagged default, remembered in commonContact1
		// so next() updates it. If the list is empty, or still null because its reply has not
		// arrived, the login user's name, mobile and email are used. A non-empty list with no
		// default leaves all three fields blank.
		String lianxirentv = "";
		String phonetv = "";
		String emailtv = "";

		// 默认联系人信息
		if (commonContacts != null) {
			if (commonContacts.size() != 0) {
				for (CommonContact commonContact : commonContacts) {
					if (commonContact.getIsDefault() == 1) {
						commonContact1 = commonContact;
						lianxirentv = commonContact.getName();
						phonetv = commonContact.getTelPhone();
						emailtv = commonContact.getEmail();
						break;
					}
				}
			} else {
				lianxirentv = ls.getUserInfo().getCnName();
				phonetv = ls.getUserInfo().getMobile();
				emailtv = ls.getUserInfo().getEmail();
			}

		} else {
			lianxirentv = ls.getUserInfo().getCnName();
			phonetv= ls.getUserInfo().getMobile();
			emailtv = ls.getUserInfo().getEmail();
		
		}
		order_lixiren_et.setText(lianxirentv);
		order_phone_et.setText(phonetv);
		order_email_et.setText(emailtv);
		// total is the per-passenger sum of base fare, tax and service charge for the flight
		// matching tripType; Float.valueOf throws NumberFormatException on non-numeric price text.
		if (tripType == 1) {
			Float f1 = Float.valueOf(flightinfo.getPriceInfos().get(0)
					.getBasefare());
			Float f2 = Float.valueOf(flightinfo.getPriceInfos().get(0).getTax());
			Float f3 = Float.valueOf(flightinfo.getPriceInfos().get(0)
					.getServicePriceBase());
			total = f1 + f2 + f3;
		} else {
			Float f1 = Float.valueOf(flightinfo1.getPriceInfos().get(0)
					.getBasefare());
			Float f2 = Float
					.valueOf(flightinfo1.getPriceInfos().get(0).getTax());
			Float f3 = Float.valueOf(flightinfo1.getPriceInfos().get(0)
					.getServicePriceBase());
			total = f1 + f2 + f3;
		}
		
		// Shown total is the per-person total times the passenger count with a trailing ".0"
		// dropped: 1250 × 2 = 2500.0 becomes "2500", while 1250.5 × 1 stays "1250.5". With no
		// passengers neither label is updated here.
		if (passagelist != null && passagelist.size() > 0) {
			
			String total1=String.valueOf(total*passagelist.size());
			// 去掉整数金额末尾的".0"
			if(total1.length()>=2){
				String point = total1.substring(total1.length()-2,total1.length());
				if(point.equals(".0")){
					total1 = total1.substring(0,total1.length()-2);
				}
			}else{
				total1 = "0";
			}
			order_ze_tv.setText(total1);
			count_tv.setText("(x" + passagelist.size() + "人)");
		}
	}

	/**
	 * 添加航段
	 * 
	 * @param f 航段信息
	 * @param i 航段序号，-1 表示直飞
	 * @param tripNum
	 * @param segmentInfos 同一行程的全部航段
	 */
	@SuppressWarnings("static-access")
	private void addItem(final InternationalSegementDetail f, int i,
			int tripNum, List<InternationalSegementDetail> segmentInfos) {

		// 航段信息
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflates one segment row for the return container when the segment's trip type is "1"
		// and for the outbound container when it is "0"; attachToRoot is false, so the row is
		// added explicitly at the end of the method.
		View view = null;
		if (f.getTripType().equals("1")) {// 返程
			view = inflater.inflate(R.layout.gj_flight_info_add, fc_v, false);
		} else if (f.getTripType().equals("0")) {// 去程
			view = inflater.inflate(R.layout.gj_flight_info_add, v, false);
		}
		TextView qc_department_time_tv = (TextView) view
				.findViewById(R.id.qc_department_time_tv);
		TextView qc_department_time1_tv = (TextView) view
				.findViewById(R.id.qc_department_time1_tv);
		MarqueeTextView qc_department_airport_tv = (MarqueeTextView) view
				.findViewById(R.id.qc_department_airport_tv);
		TextView qc_airport1_tv = (TextView) view
				.findViewById(R.id.qc_airport1_tv);
		TextView qc_department_complany_tv = (TextView) view
				.findViewById(R.id.qc_department_complany_tv);
		TextView qc_department_airport_type_tv = (TextView) view
				.findViewById(R.id.qc_department_airport_type_tv);
		TextView qc_airplane_carbin_tv = (TextView) view
				.findViewById(R.id.qc_airplane_carbin_tv);
		TextView qc_airplane_type_tv = (TextView) view
				.findViewById(R.id.qc_airplane_type_tv);
		TextView qc_costtime1_tv = (TextView) view
				.findViewById(R.id.qc_costtime1_tv);
		TextView qc_add_time1_tv = (TextView) view
				.findViewById(R.id.qc_add_time1_tv);
		TextView qc_top_add_time_tv = (TextView) view
				.findViewById(R.id.qc_top_add_time_tv);
		TextView qc_city1_tv = (TextView) view.findViewById(R.id.qc_city1_tv);
		
		ImageView ac_zhuan1_iv = (ImageView) view
				.findViewById(R.id.ac_zhuan1_iv);
		
		 ImageView line1 = (ImageView) view
		 .findViewById(R.id.line1);
		 
		ImageView qc_department_complany_logo_iv = (ImageView) view
				.findViewById(R.id.qc_department_complany_logo_iv);
		TextView qc_costtime2_tv = (TextView) view.findViewById(R.id.qc_costtime2_tv);

		RelativeLayout qc_middle_zhuan1_rl = (RelativeLayout) view
				.findViewById(R.id.qc_middle_zhuan1_rl);
		RelativeLayout rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
		qc_middle_zhuan1_rl.setVisibility(View.GONE);
		qc_top_add_time_tv.setVisibility(View.GONE);
		qc_add_time1_tv.setVisibility(View.GONE);
		// Day-offset badges appear only when durationStr is present and not "0"; e.g. "1" shows
		// +1天 on both the top label and the arrival label.
		if (f.getDurationStr() != null&& !"0".equals(f.getDurationStr())) {
			qc_top_add_time_tv.setVisibility(View.VISIBLE);
			qc_top_add_time_tv.setText("+" + f.getDurationStr() + "天");// day
		}
		if (f.getDurationStr() != null&&!"0".equals(f.getDurationStr())) {
			qc_add_time1_tv.setVisibility(View.VISIBLE);
			qc_add_time1_tv.setText("+" + f.getDurationStr() + "天");// day
		}
		// The transfer or stop icon is set only for multi-leg trips: isStop "0" uses the transfer
		// drawable and "1" the stop drawable; other values leave the layout's image.
		if (segmentInfos.size() > 1) {
			if (f.getIsStop().equals("0")) {// 中转
				ac_zhuan1_iv.setImageResource(R.drawable.order_zhuan);
			} else if (f.getIsStop().equals("1")) {// 经停
				ac_zhuan1_iv.setImageResource(R.drawable.order_jing);
			}
		}

		// 设置图片
		Bitmap b = Function.getInstance().getImageFromAssetsFile1(this,
				"airlineIcon" + File.separator + f.getMarketingAirline() + ".png");
		// The airline logo is loaded from assets as airlineIcon/<marketing airline>.png; when no
		// bitmap comes back, the generic plane icon is used instead.
		if (b == null) {
			qc_department_complany_logo_iv
					.setImageResource(R.drawable.gj_hui_feiji);
		} else {
			qc_department_complany_logo_iv.setImageBitmap(b);
		}
		// Row style by position: -1 is a direct flight with both ends in black 15sp; the last
		// index of a multi-leg list shows the transfer block and greys the departure time; index 0
		// only gets the top line; every other index gets the middle line, grey departure and the
		// transfer block.
		if (i == -1) {
			qc_middle_zhuan1_rl.setVisibility(View.GONE);
			line1.setBackgroundResource(R.drawable.gj_flight_line_double);
			qc_department_time1_tv.setTextColor(Color.parseColor("#000000"));
			qc_department_time1_tv.setTextSize(15);

			qc_department_airport_tv.setTextSize(15);
			qc_department_airport_tv.setTextColor(Color.parseColor("#000000"));
			qc_airport1_tv.setTextSize(15);
			qc_airport1_tv.setTextColor(Color.parseColor("#000000"));
			qc_department_time_tv.setTextSize(15);
			qc_department_time_tv.setTextColor(Color.parseColor("#000000"));
			// 直飞
		} else if (i == segmentInfos.size() - 1) {// 到达机场
			qc_middle_zhuan1_rl.setVisibility(View.VISIBLE);
			line1.setBackgroundResource(R.drawable.gj_flight_line_bottom);
			qc_department_time1_tv.setTextColor(Color.parseColor("#000000"));
			qc_department_time1_tv.setTextSize(15);
			qc_airport1_tv.setTextSize(15);

			qc_department_time_tv.setTextSize(13);
			qc_department_airport_tv.setTextSize(13);
			qc_department_time_tv.setTextColor(Color.parseColor("#a4a4a4"));
		} else if (i == 0) {// 出发机场
			line1.setBackgroundResource(R.drawable.gj_flight_line_top);
		} else {
			line1.setBackgroundResource(R.drawable.gj_flight_line_middle);
			qc_department_time_tv.setTextColor(Color.parseColor("#a4a4a4"));
			qc_department_time_tv.setTextSize(13);
			qc_department_airport_tv.setTextSize(13);
			qc_middle_zhuan1_rl.setVisibility(View.VISIBLE);
		}
		qc_department_time_tv.setText(f.getDepartureTime());
		qc_department_time1_tv.setText(f.getArrivalTime());
		String dep=f.getDepartureAirport();
		qc_department_airport_tv.setText(dep + f.getTermDep() );
		String arr=f.getArrivalAirport();
		qc_airport1_tv.setText(arr + f.getTermArr());
		qc_department_complany_tv.setText(f.getSortAirlineCnName());
		qc_department_airport_type_tv.setText(f.getMarketingAirline() + f.getFlightnumber());
		qc_airplane_carbin_tv.setText(f.getCabin() + f.getClazz());
		// Plane size maps 窄体 to 小, 宽体 to 中 and 超宽体 to 大; any other value leaves the brackets
		// empty. An equipment name of "J" is replaced by the raw equipment code. A null plane type
		// leaves the label as the layout set it.
		if(f.getPlaneType()!=null){//机型大小
			if (!"".equals(f.getPlaneType())&&!"未知".equals(f.getPlaneType())) {
				String planeType="";
					if (f.getPlaneType().equals("窄体")) {
						 planeType = "小";
					} else if (f.getPlaneType().equals("宽体")) {
						 planeType = "中";
					} else if (f.getPlaneType().equals("超宽体")) {
						 planeType = "大";
					}
					qc_airplane_type_tv.setText(f.getEquipmentName() + "(" + planeType + ")");
					if (f.getEquipmentName().equals("J")) {
						qc_airplane_type_tv.setText(f.getEquipment()+ "(" + planeType + ")");
					}
			}else{
				qc_airplane_type_tv.setText(f.getEquipmentName());
				if (f.getEquipmentName().equals("J")) {
					qc_airplane_type_tv.setText(f.getEquipment());
				}
			}
		}
		if(f.getStopTime()!=null&&!"".equals(f.getStopTime())){//经停
			qc_costtime2_tv.setText(f.getStopTime());
		}
	
		if(f.getDuration()!=null&&!"".equals(f.getDuration())){
			qc_costtime1_tv.setText(f.getDuration());
		}
		qc_city1_tv.setText(f.getDepartCity());
		
		// 显示详情Pop
		rl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GuoJiFillOutOrderActivity.class);
				if(f.getEquipmentName()!=null&&f.getEquipmentName().equals("J")){
					UiUtil.showToast(GuoJiFillOutOrderActivity.this, "暂无该机型数据");
				}else{
					PlaneTypeInfoPopupwindow popupwindow = new PlaneTypeInfoPopupwindow(GuoJiFillOutOrderActivity.this,f);
					popupwindow.showAtLocation(GuoJiFillOutOrderActivity.this.viewL, Gravity.CENTER, 0, 0);
				}
				
			}
		});
		// Rows are appended one by one, so the order of the segments in the reply is the display
		// order.
		if (f.getTripType().equals("0")) {
			v.addView(view);
		} else if (f.getTripType().equals("1")) {
			fc_v.addView(view);
		}
	}

	/**
	 * 选择违规原因
	 */
	public void setViolationContact(int position) {
		// Opens the reason picker with request code 3 for the passenger at position; the chosen
		// ViolateReasion comes back in onActivityResult and replaces any earlier reason with the
		// same passenger code.
		Intent intent = new Intent(this, GuoJiIllegalReasonActivity.class);
		intent.putExtra("tripType", tripType);
		intent.putExtra("tripNum", tripNum);
		intent.putExtra("position", position);
		intent.putExtra("psngrId", passagelist.get(position).getPsngrId());
		intent.putExtra("passagerName",
				passagelist.get(position).getEnName() + " "
						+ passagelist.get(position).getCnName());
		startActivityForResult(intent, 3);
	}

	/**
	 * 删除乘机人
	 * @param position
	 */
	public void deletePassager(int position) {
	
		// Every lookup through passagelist.get(position) runs before the passenger is removed,
		// since removal shifts the indexes. A passenger can own several cost rows, so the loop
		// steps i back after each removal to avoid skipping the next row; the policy and reason
		// lists drop only their first match.
		for (int i = 0; i < ordercost.size(); i++) {
			if (ordercost.get(i).getPassengerCode()
					.equals(passagelist.get(position).getPsngrId())) {
				ordercost.remove(i);
				i--;
			}
		}
		if(policyList!=null&&policyList.size()>0){
			for(int i=0;i<policyList.size();i++){
				if(passagelist.get(position).getPsngrId().equals(policyList.get(i).getPsngrId())){
					policyList.remove(i);
					break;
				}
			}
		}
		
		
		if (reasonList != null && reasonList.size() > 0) {
			for (int i = 0; i < reasonList.size(); i++) {
				if (reasonList.get(i).getPassengerCode()
						.equals(passagelist.get(position).getPsngrId())) {
					reasonList.remove(reasonList.get(i));
					break;
				}
			}

		}
	
		((AppContext) getApplication()).saveObject((Serializable) reasonList,"0x82");// 违规原因
		createPassagerByOrderAdapter.notifyDataSetChanged();

		// The same position is removed from passageSelected, relying on both lists sharing one
		// order.
		passagelist.remove(position);
		passageSelected.remove(position);
		if (passagelist.size() > 0) {
			count_tv.setText("(x" + passagelist.size() + "人)");
			check_passager.setVisibility(View.VISIBLE);
		} else {
			count_tv.setText("(x0人)");
			check_passager.setVisibility(View.GONE);
		}
		
		// Total reuses the strip-".0" formatting on pertotal times the remaining count: 1250 with
		// one passenger left gives "1250", and no passengers gives "0.0", shown as "0".
		String total=String.valueOf(pertotal*passagelist.size());
		if(total.length()>=2){
			String point = total.substring(total.length()-2,total.length());
			if(point.equals(".0")){
				total = total.substring(0,total.length()-2);
			}
		}else{
			total = "0";
		}
		order_ze_tv.setText(total);
		createPassagerByOrderAdapter.notifyDataSetChanged();

		// The cost adapter is null until the cost-center list has been rendered; when present, its
		// rows are redrawn and the list height recomputed to fit them.
		if (costListAdapter != null) {
			costListAdapter.notifyDataSetChanged();
			UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);

		}
		((AppContext) getApplication()).saveObject((Serializable) passagelist,"0x79");// 乘机人
		((AppContext) getApplication()).saveObject((Serializable) policyList,"0x85");// 差标策略
		UiUtil.showToast(this, "删除成功");

	}

	/**
	 * 填写订单响应事件点击
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every click is first reported to CrashTrail with this activity's class, then
			// dispatched by view id.
			CrashTrail.getInstance().onClickEventEnter(v, GuoJiFillOutOrderActivity.class);
			switch (v.getId()) {
			case R.id.next_bt:

				next();
				break;
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity(GuoJiFillOutOrderActivity.this);

				break;

			// Collapsing hides the outbound and return segment containers together; isShouSuo
			// tracks the state and the label switches between 展开 and 收缩.
			case R.id.shousuo_ll:
				 if (!isShouSuo) {//收缩
					 qc_ll.setVisibility(View.GONE);
					 fc_info_ll.setVisibility(View.GONE);
					 gj_order_ss.setImageResource(R.drawable.gj_top);
					 shousuo_tv.setText("展开");
					 isShouSuo=true;
				 }else{//展开
					 qc_ll.setVisibility(View.VISIBLE);
					 fc_info_ll.setVisibility(View.VISIBLE);
					 gj_order_ss.setImageResource(R.drawable.gj_bottm);
					 shousuo_tv.setText("收缩");
					 isShouSuo=false;
				 }
				break;

			// Refund and change rules are fetched for flightinfo's id when tripType is 1 and for
			// flightinfo1's id otherwise.
			case R.id.order_change_tv:
				if (tripType == 1) {// 去程
					try {
						setTGQ(flightinfo.getFlightInfoId() + "");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				} else {
					try {
						setTGQ(flightinfo1.getFlightInfoId() + "");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}

				break;
			// The price popup gets the flight chosen by tripType, the passenger count (0 when the
			// list is empty) and the total text currently shown on screen.
			case R.id.price_rl:
				 if(!isPrice){
					 int count=0;
					 if(passagelist!=null&&passagelist.size()>0){
						 count=passagelist.size();
					 }
					 GJOrderPopupWindow popupWindow;
					 if(tripType==1){
						 popupWindow = new GJOrderPopupWindow(GuoJiFillOutOrderActivity.this,flightinfo,count,order_ze_tv.getText().toString());
					 }else{
						 popupWindow = new GJOrderPopupWindow(GuoJiFillOutOrderActivity.this,flightinfo1,count,order_ze_tv.getText().toString());
					 }

					popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				 }
				 	if(!isPrice){
				 		price_iv.setImageResource(R.drawable.gj_bottm);
						isPrice=false;
				 	}else{
				 		price_iv.setImageResource(R.drawable.gj_top);
				 		isPrice=true;
				 	}
				break;

			// The passenger picker gets the current selections, seatNo and tripType; request code
			// 2 brings back replacement passenger lists.
			case R.id.gj_passager_add_ibtn:
				Intent t1 = new Intent(GuoJiFillOutOrderActivity.this,GuoJiSelectPassagerActivity.class);
				t1.putExtra("ProductSubType", 2);// 国际线
				t1.putExtra("selected_passanger", (Serializable) passageSelected);
				t1.putExtra("haveChosenPeople", (Serializable) passagelist);
				t1.putExtra("seatNo", seatNo);
				t1.putExtra("tripType", tripType);
				startActivityForResult(t1, 2);
				break;

			// The contact picker gets the current name and phone; request code 1 brings back a
			// CommonContact.
			case R.id.order_lianxiren_ibtn:
				Intent t = new Intent(GuoJiFillOutOrderActivity.this,GuoJiFrequentContactActivity.class);
				t.putExtra("lianxiren", order_lixiren_et.getText().toString());
				t.putExtra("phone", order_phone_et.getText().toString());
				startActivityForResult(t, 1);
				break;
			case R.id.fujia_rl:
				if(!isFujia){
					fujia_ll.setVisibility(View.VISIBLE);
					fujia_iv.setImageResource(R.drawable.gj_top);
					isFujia=true;
				}else{
					fujia_ll.setVisibility(View.GONE);
					fujia_iv.setImageResource(R.drawable.gj_bottm);
					isFujia=false;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 跳转到选择成本中心
	 * 
	 * @param position
	 */
	public void toSelectCost(int position,List<OrderCost> list) {
		// With more than 1000 cost-center settings DCostSelectActivity opens, otherwise
		// CostSelectActivity, which is also used when the list has not loaded. The choice comes
		// back with result code 400, handled after the switch in onActivityResult whatever the
		// request code.
		Intent intent = new Intent();
		if(getcostresponse!=null){// 根据数量切换列表样式
			if(getcostresponse.getCostCenterSettingList().size()>1000){//超过1000
				 intent.setClass(this, DCostSelectActivity.class);
			}else{
				 intent.setClass(this, CostSelectActivity.class);
			}
			
		}else{
			intent.setClass(this, CostSelectActivity.class);
		}
		intent.putExtra("costcenterpesponse", getcostresponse);
		intent.putExtra("position", position);
		intent.putExtra("costname", list.get(position).getCostCenterName());
		startActivityForResult(intent, 0);
	}

	/**
	 * 修改常用联系人
	 */
	private void UpdateCommonContact(int id, int defaultInt)
			throws JSONException, UnsupportedEncodingException {

		// Sends ModifyCommonContact with the contact fields as they are at this moment, keeping
		// the given id and default flag. The reply is parsed only to dismiss the dialog; next()
		// goes on to createOrderRequest without waiting for it.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());

		jsonObject.put("requestType", "ModifyCommonContact");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());

		jsonObject.put("psngrId", BaseRequest.getUserID());
		jsonObject.put("id", id);
		jsonObject.put("name", order_lixiren_et.getText().toString());
		jsonObject.put("telPhone", order_phone_et.getText().toString());
		jsonObject.put("email", order_email_et.getText().toString());
		jsonObject.put("isDefault", defaultInt);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "ModifyCommonContact", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this,progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						AddOrUpdateResponse updateResponse = new AddOrUpdateResponse();
						try {
							updateResponse.parse(response,GuoJiFillOutOrderActivity.this);
							progressdialog.dismiss();

						} catch (JsonSyntaxException e) {
							e.printStackTrace();

						} catch (JSONException e) {
							e.printStackTrace();

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});

	}

	/**
	 * 获取常用联系人
	 */
	public void GetCommonContactList() throws JSONException,
			UnsupportedEncodingException {
		// Fetches the first 100 common contacts. commonContacts is set only when the reply code is
		// "10000"; otherwise it stays null and next() creates a new default contact instead of
		// updating one.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());

		jsonObject.put("requestType", "GetCommonContact");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());

		jsonObject.put("psngrId", BaseRequest.getUserID());
		jsonObject.put("pageIndex", 1);
		jsonObject.put("pageSize", 100);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetCommonContact", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this,progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						contactListResponse = new GetCommonContactListResponse();
						try {
							contactListResponse = contactListResponse.parse(
									response, GuoJiFillOutOrderActivity.this);
							progressdialog.dismiss();

							if (contactListResponse.getCode().toString()
									.equals("10000")) {
								commonContacts = contactListResponse
										.getCommonContactList();
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();

						} catch (JSONException e) {
							e.printStackTrace();

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});
	}

	/**
	 * 判断是否超差，并且当超差时，获取最低违反差标的原因
	 */
	public void GetInternationalFlightTravelPolicy()
			throws JSONException, UnsupportedEncodingException {
		// Sends every current passenger id together with flightinfo's id as tripId, regardless of
		// which flight the order itself uses.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
				this);
		jsonObject.put("requestType", "GetInternationalFlightTravelPolicy");
		JSONArray array = new JSONArray();
		for (int i = 0; i < passagelist.size(); i++) {
			array.put(passagelist.get(i).getPsngrId());
		}
		jsonObject.put("psngrIds", array);
		jsonObject.put("tripId", flightinfo.getFlightInfoId());
		jsonObject.put("policyCompanyId", ls.getUserInfo().getPolicyCompanyCode());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetInternationalFlightTravelPolicy",
				stringEntity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this,progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response)
					{
						super.onSuccess(statusCode, headers, response);

						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						rePolicytResponse = new GetInternationalFlightTravelPolicytResponse();
						try {
							rePolicytResponse = rePolicytResponse.parse(
									response, GuoJiFillOutOrderActivity.this);
							progressdialog.dismiss();

							if (rePolicytResponse.getCode().toString()
									.equals("10000")) {
								// policyList is replaced and saved, and a new passenger adapter is
								// built over passagelist, reasonList and the reply. Until this
								// succeeds the passenger ListView has no adapter and
								// createPassagerByOrderAdapter is null, which the result handlers
								// and deletePassager call into.
								policyList = rePolicytResponse.getPolicyList();
								((AppContext) getApplication()).saveObject((Serializable) policyList, "0x85");//差标策略

								createPassagerByOrderAdapter = new GJCreatePassagerByOrderAdapter(
										GuoJiFillOutOrderActivity.this,
										GuoJiFillOutOrderActivity.this,
										passagelist,
										rePolicytResponse,
										reasonList,
										tripType,
										policyList);
								orderpassager_lv.setAdapter(createPassagerByOrderAdapter);
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});
	}

	/**
	 * 获取成本中心列表
	 * @throws JSONException 
	 */
	private void getCostCenterList(final CustomProgressDialog progressdialog, final Context context) throws UnsupportedEncodingException, JSONException {
		// The dialog and context are passed in and captured by the callbacks. On success the
		// parsed response is stored and the cost section is drawn by the no-argument
		// getCostCenterList; the reply's code is not checked before that.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
				this);
		jsonObject.put("requestType", "GetCostCenterList");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context, "GetCostCenterList",
				stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(context,progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						getcostresponse = new GetCostCenterListResponse();
						try {
							getcostresponse = getcostresponse.parse(
									response, context);
							if(progressdialog!=null&&progressdialog.isShowing())progressdialog.dismiss();
						
							getCostCenterList();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});
	

	}

	/**
	 * 获取默认成本中心
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	private void GetDefalutCostCenterList(String psngrId) throws JSONException, UnsupportedEncodingException {
		
		// psngrId may be a single id or the comma-joined list built in onActivityResult. On a
		// reply with code "10000" the default list replaces listCost and the cost section is
		// redrawn.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
				this);
		jsonObject.put("requestType", "GetDefaultCostCenter");
		jsonObject.put("psngrId", psngrId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GuoJiFillOutOrderActivity.this, "GetDefaultCostCenter",
				stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this,null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						GetDefaultCostCenterListResponse getdefaultcostresponse = new GetDefaultCostCenterListResponse();
						try {
							getdefaultcostresponse = getdefaultcostresponse
									.parse(response,GuoJiFillOutOrderActivity.this);
							progressdialog.dismiss();
							if (getdefaultcostresponse.getCode().equals("10000")) {
								listCost = getdefaultcostresponse.getListCost();
								// A null list becomes empty, and a passenger the reply leaves out gets a blank
								// entry, so the cost adapter gets one entry per cost row.
								if (listCost == null) {
									listCost = new ArrayList<DefultCostCenter>();
								}
								while (listCost.size() < ordercost.size()) {
									listCost.add(new DefultCostCenter());
								}
								// Rendering happens after the padding so the new cost adapter
								// receives a list with an entry for every cost row.
								getCostCenterList();
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});
	}

	/**
	 * 显示成本中心
	 */
	private void getCostCenterList() {
		
		// Three layouts: no response, or a null settings list, shows only the cost-config block
		// when the user has cost configuration and hides the whole section otherwise. A settings
		// list builds a new cost adapter over ordercost, total as text and listCost, showing the
		// heading only when cost rows exist.
		if(getcostresponse!=null){
			if(getcostresponse.getCostCenterSettingList()==null){
				if(ls.getUserInfo().isHaveCostConfig()){
					cost_all_ll.setVisibility(View.VISIBLE);
					ordercost_lv.setVisibility(View.GONE);
					CostConfig_ll.setVisibility(View.VISIBLE);
				}else{
					cost_all_ll.setVisibility(View.GONE);
					CostConfig_ll.setVisibility(View.GONE);
				}
				
			}else{
				
				if(ordercost!=null&&ordercost.size()!=0){
					gj_order_cost_tv.setVisibility(View.VISIBLE);
				}else{
					gj_order_cost_tv.setVisibility(View.GONE);
				}
				cost_all_ll.setVisibility(View.VISIBLE);
				costListAdapter=new GJOrderCostListAdapter(GuoJiFillOutOrderActivity.this ,this,ordercost,String.valueOf(total),listCost);
				ordercost_lv.setAdapter(costListAdapter);
				UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
				if(ls.getUserInfo().isHaveCostConfig()){
					CostConfig_ll.setVisibility(View.VISIBLE);
				}else{
					CostConfig_ll.setVisibility(View.GONE);
				}
			
			}
			
				
		}else{
				if(ls.getUserInfo().isHaveCostConfig()){
					cost_all_ll.setVisibility(View.VISIBLE);
					ordercost_lv.setVisibility(View.GONE);
					CostConfig_ll.setVisibility(View.VISIBLE);
				}else{
					cost_all_ll.setVisibility(View.GONE);
					CostConfig_ll.setVisibility(View.GONE);
				}
		}
	}

	/**
	 * 获取常用联系人
	 */
	private void setTopContacts() {
		// Fetches up to 1000 common contacts, caches them under 0x51 and fills the contact fields
		// from the first default contact, else from the login user found in passlist, else from
		// passlist's first entry. A blank or null login user id stops with a toast before any
		// request is sent.
		JSONObject request = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
				GuoJiFillOutOrderActivity.this);
		StringEntity stringEntity = null;
		try {
			jsonObject.put("requestType", "SelectCommonContact");
			String userId = ls.getUserInfo().getUserID();
			if (userId == null)
				userId = "";
			if ("".equals(userId.trim())) {
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "登录用户获取失败了，请返回上一步重试");
				return;
			}
			jsonObject.put("psngrId", userId);
			jsonObject.put("pageIndex", 1);
			jsonObject.put("pageSize", 1000);
			request.put("request", jsonObject);
			stringEntity = new StringEntity(request.toString(), "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		progressdialog.show();
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GuoJiFillOutOrderActivity.this,
				"SelectCommonContact", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this,progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						contactListResponse = new GetCommonContactListResponse();
						try {
							contactListResponse = contactListResponse.parse(
									response, GuoJiFillOutOrderActivity.this);
							progressdialog.dismiss();

							if (contactListResponse.getCode().toString()
									.equals("10000")) {
								List<CommonContact> topContactList = contactListResponse
										.getCommonContactList();
								((AppContext) getApplication())
										.saveObject(
												(Serializable) topContactList,
												"0x51");
								int i = 0;
								CommonContact topContact = null;
								for (; i < topContactList.size(); i++) {
									CommonContact tmpCommonContact = topContactList
											.get(i);
									if (tmpCommonContact.getIsDefault() == 1) {
										topContact = new CommonContact();
										topContact.setName(tmpCommonContact
												.getName());
										topContact.setTelPhone(tmpCommonContact
												.getTelPhone());
										topContact.setEmail(tmpCommonContact
												.getEmail());
										break;
									}
								}
								if (topContact != null) {
									order_lixiren_et.setText(topContact
											.getName());
									order_phone_et.setText(topContact
											.getTelPhone());
									order_email_et.setText(topContact
											.getEmail());
									return;
								}
								String loginUserId = ls.getUserInfo()
										.getUserID();
								for (i = 0; i < passlist.size(); i++) {
									PassengerInfo tmpPassengerInfo = passlist
											.get(i);
									if (loginUserId.equals(tmpPassengerInfo
											.getPsngrId())) {
										topContact = new CommonContact();
										topContact.setName(tmpPassengerInfo
												.getCnName());
										topContact
												.setTelPhone(tmpPassengerInfo
														.getMobile());
										topContact.setEmail(tmpPassengerInfo
												.getEmail());
										break;
									}
								}
								if (topContact != null) {
									order_lixiren_et.setText(topContact
											.getName());
									order_phone_et.setText(topContact
											.getTelPhone());
									order_email_et.setText(topContact
											.getEmail());
									return;
								}
								order_lixiren_et.setText(passlist.get(0)
										.getCnName());
								order_phone_et.setText(passlist.get(0)
										.getMobile());
								order_email_et.setText(passlist.get(0)
										.getEmail());
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();

						} catch (JSONException e) {
							e.printStackTrace();

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});

	}

	public void next() {
		// Builds the order passengers first, then validates. Contact, phone, email and cost checks
		// only clear flags and continue, so several toasts can appear at once; the login-user
		// checks return at the first failure.
		passengerList.clear();
		// PassengerNo is the 1-based position in passagelist; card and certificate fields fall
		// back to empty strings when their lists are null or empty.
		for (int i = 0; i < passagelist.size(); i++) {
			TicketPassenger tp = new TicketPassenger();
			tp.setPsngrId(passagelist.get(i).getPsngrId());
			tp.setOrderNo("");
			tp.setTicketNo("");
			if (passagelist.get(i).getFlierCardList() == null) {
				tp.setCardNumber("");
				tp.setCardName("");
			} else if (passagelist.get(i).getFlierCardList().size() == 0) {
				tp.setCardNumber("");
				tp.setCardName("");
			} else {
				tp.setCardNumber(passagelist.get(i).getFlierCardList().get(0)
						.getCardNumber());
				tp.setCardName(passagelist.get(i).getFlierCardList().get(0)
				.getCardName());
			}
			tp.setBirthday(passagelist.get(i).getBirthday());
			tp.setPassengerNo(String.valueOf(i + 1));
			tp.setPassengerCode(passagelist.get(i).getPsngrId());
			tp.setPassengerDepart(passagelist.get(i).getDepartmentId());
			tp.setPassengerDepName(passagelist.get(i).getDepartmentName());
			tp.setPassengerPostName("");
			tp.setPassengerPostID("");
			tp.setPassengerName(passagelist.get(i).getEnName());
			tp.setPassengerType(passagelist.get(i).getPassengerType());
			tp.setGender(passagelist.get(i).getSex());
			tp.setNationality(passagelist.get(i).getNationality());
			if(passagelist.get(i).getCertificatesList()!=null&&
					passagelist.get(i).getCertificatesList().size()>0){
					tp.setCertificateType(passagelist.get(i).getCertificatesList().get(0).getCertType());
					tp.setCertificateID(passagelist.get(i).getCertificatesList().get(0).getCertNumber());
			}else{
				tp.setCertificateType("");
				tp.setCertificateID("");
			}
			
			// The first reason whose passenger code matches is attached; a passenger with no
			// matching reason keeps the TicketPassenger default.
			if (reasonList != null && reasonList.size() > 0) {
				for (int j = 0; j < reasonList.size(); j++) {
					if (passagelist.get(i).getPsngrId().equals(reasonList.get(j).getPassengerCode())) {
						tp.setReasonID(reasonList.get(j).getReasonID());
						break;
					}
				}
			}

			passengerList.add(tp);
		}

		// Stops with a toast when no passengers were built, so an empty order never reaches the
		// later checks.
		if (passengerList == null || passengerList.size() == 0) {
			UiUtil.showToast(GuoJiFillOutOrderActivity.this, "请添加乘机人");
			return;
		}
		/**
		 * 超标时每位乘机人都需选择违规原因
		 */
		if (rePolicytResponse != null
				&& rePolicytResponse.getExistPolicy() == 1
				&& policyList != null
				&& policyList.size() != 0) {
			// This applies only when the policy reply exists, reports existPolicy 1 and has
			// entries; then the reason count must equal the policy count, e.g. two policy entries
			// need two chosen reasons.
			if (reasonList.size() != policyList.size()) {
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "请为乘机人选择违规原因");
				return;
			} 
		}

		if (passengerList == null) {
			UiUtil.showToast(GuoJiFillOutOrderActivity.this, "旅客信息为空了，请重新选择旅客");
			return;
		}
		
		temp = 0;
		b1 = true;// 成本中心金额
		b2 = true;// 成本中心金额总额
		b3 = true;// 联系人手机号码
		b4 = true;// 乘机人手机号码
		b5 = true;// 联系人
		b6 = true;// 邮箱
		b7 = true;// 本人的证件信息
		b8 = true;// 出差申请单号
		
		
		// An empty field gives null; otherwise the trimmed text is kept, so whitespace-only input
		// becomes an empty string here and is rejected by the check further down.
		if (ccsqh_et.getText().toString().equals("")) {
			oaSerialnumber = null;
		} else {
			oaSerialnumber = ccsqh_et.getText().toString().trim();
		}
		// Contact name must be non-empty; the phone is required and must pass UiUtil.isMobile; the
		// email is optional but, when filled in, must pass UiUtil.isEmail.
		if(order_lixiren_et.getText().toString()==""||order_lixiren_et.getText().toString().equals("")){
			b5=false;
			UiUtil.showToast(this, "请输入联系人姓名");
		}
		if(order_phone_et.getText().toString()!=""&&!order_phone_et.getText().toString().equals("")){
			if(!UiUtil.isMobile(order_phone_et.getText().toString())){
				b3=false;
				UiUtil.showToast(this, "请输入格式正确的手机号码");
			}
		}else{
			b3=false;
			UiUtil.showToast(this, "请输入联系人的手机号");
		}
		if(!"".equals(order_email_et.getText().toString())){
			if(!UiUtil.isEmail(order_email_et.getText().toString())){
				b6=false;
				UiUtil.showToast(this, "请输入正确的邮箱");
			}
		}
		
		// Each cost row needs a center name and a non-zero amount, and all amounts are summed for
		// the total check below; these checks run only once the cost adapter exists.
		if (costListAdapter != null) {
			for (int i = 0; i < costListAdapter.getOrderCost().size(); i++) {
				temp += costListAdapter.getOrderCost().get(i).getAmount();
				if (costListAdapter.getOrderCost().get(i).getCostCenterName() == null|| costListAdapter.getOrderCost().get(i).getCostCenterName().equals("")) {
					UiUtil.showToast(this, "成本中心不能为空");
					b1 = false;
				} else if (costListAdapter.getOrderCost().get(i).getAmount() == 0) {
					UiUtil.showToast(GuoJiFillOutOrderActivity.this,
							costListAdapter.getOrderCost().get(i)
									.getPassengerName()
									+ "选择的成本中心【"
									+ costListAdapter.getOrderCost().get(i)
											.getCostCenterName() + "】的承担金额不能为¥0");
					b1 = false;
				}
			}
			String tatol=order_ze_tv.getText().toString();
			// The cost-center amounts must add up to the displayed total, compared to the cent.
			// Example: total "2500" with amounts 1500 + 1000 passes, while 1500 + 999.5
			// fails.
			if (Math.round(temp * 100.0) != Math.round(Float.parseFloat(tatol) * 100.0)) {
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "承担金额需等于订单总额");
				b2 = false;
			}
		}
		
		// 提交订单时，判断乘机人证件信息
		/*先从乘机人里面获取登录用户*/
		boolean isUserBool = false;
		// The detailed identity checks apply only when the login user is one of the passengers;
		// other passengers are not checked here.
		PassengerInfo passengerInfo = null;
		for(int i=0;i<passagelist.size();i++) {
			if(passagelist.get(i).getPsngrId().equals(BaseRequest.getUserID())){
				isUserBool = true;
				passengerInfo = passagelist.get(i);
				break;
			}
		}
		
		if(isUserBool){
			// The English name is expected as SURNAME/GIVEN; the part before the first slash must
			// be non-empty and English. Without a slash enSurName stays empty and the check fails.
			String name = passengerInfo.getEnName();
			String enSurName="";
			if(name.indexOf("/")!=-1){
				enSurName = name.split("/")[0];
			}
			// 校验本人的姓名、手机、性别、生日、国籍和证件
			if(enSurName==null||"".equals(enSurName)){
				b7 = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
				return;
			}
			if(!UiUtil.isEnglish(enSurName)){
				b7 = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
				return;
			}
			
			if(passengerInfo.getEnName()==null||"".equals(passengerInfo.getEnName())){
				b7 = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
				return;
			}
			
			// After removing spaces and slashes the name must still be English, and the full name
			// may hold at most 24 characters, so a 25-character name is rejected.
			String ming = passengerInfo.getEnName().replace(" ", "");
			String san = ming.replace("/", "");
			if(!UiUtil.isEnglish(san)){
				b7 = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
				return;
			}
			int n = passengerInfo.getEnName().length();
			if(n>24){
				b7 = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
				return;
			}
	
			// The passenger's own mobile must be present, at most 11 characters long and accepted
			// by UiUtil.isMobile.
			String phone=passengerInfo.getMobile();
			if(phone==null||"".equals(phone)){
				b7 = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
				return;
			}else{
				if(phone.length()>11){
					b7 = false;
					UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
					return;
				}
				if(!UiUtil.isMobile(phone)){
					b7 = false;
					UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
					return;
				}
			}
			
			if(passengerInfo.getSex()==null||"".equals(passengerInfo.getSex())){
				b7 = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
				return;
			}
			String birthday=passengerInfo.getBirthday();
			if(birthday==null||"".equals(birthday)){
				b7 = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
				return;
			}
			// Today is formatted as year-month-day without zero padding and compared with the
			// birthday by DateUtil.compareTwoTime1; a result below 12 rejects the passenger.
			Calendar cal = Calendar.getInstance();
			int y = cal.get(Calendar.YEAR);
			int m = cal.get(Calendar.MONTH)+1;
			int d = cal.get(Calendar.DAY_OF_MONTH);
			String day2 = y+"-"+m+"-"+d;
			int age = DateUtil.compareTwoTime1(birthday, day2);
			Log.e("tag", "age->" +age);
			if(age<12){
				b7 = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
				return;
			}

			
			if(passengerInfo.getNationality()==null||"".equals(passengerInfo.getNationality())){
				b7 = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
				return;
			}
			if(passengerInfo.getCertificatesList()==null){
				b7 = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
				return;
			}else{
				List<PsngrCertificates> psngrCertificates=passengerInfo.getCertificatesList();
				PsngrCertificates p=null;
				// The default certificate wins; otherwise the nationality picks the allowed type
				// array. Example: nationality HK with certificates 台胞证 then 回乡证: 台胞证 is not in
				// hk_type, so 回乡证 is chosen. No match leaves p null, which is rejected below.
				for(int i=0;i<psngrCertificates.size();i++){
					if(psngrCertificates.get(i).getIsDefault()==1){
						p=psngrCertificates.get(i);
						break;
					}
				}
				
				if(p==null){// 没有默认证件时，按国籍取可用证件
					if(passengerInfo.getNationality().equals("CN")){
						boolean aBool=false;
						for(int i=0;i<psngrCertificates.size();i++){
							String type=psngrCertificates.get(i).getCertType();
							for(int j=0;j<cn_type.length;j++){
								if(cn_type[j].equals(type)){
									p = psngrCertificates.get(i);
									aBool=true;
									break;
								}
							}
							if(aBool){
								break;
							}
						}
					}else if(passengerInfo.getNationality().equals("HK")||passengerInfo.getNationality().equals("MO")){
						boolean aBool=false;
						for(int i=0;i<psngrCertificates.size();i++){
							String type=psngrCertificates.get(i).getCertType();
							for(int j=0;j<hk_type.length;j++){
								if(hk_type[j].equals(type)){
									p = psngrCertificates.get(i);
									aBool=true;
									break;
								}
							}
							if(aBool){
								break;
							}
						}
					}else if(passengerInfo.getNationality().equals("TW")){
						boolean aBool=false;
						for(int i=0;i<psngrCertificates.size();i++){
							String type=psngrCertificates.get(i).getCertType();
							for(int j=0;j<tw_type.length;j++){
								if(tw_type[j].equals(type)){
									p = psngrCertificates.get(i);
									aBool=true;
									break;
								}
							}
							if(aBool){
								break;
							}
						}
					}else{
						boolean aBool=false;
						for(int i=0;i<psngrCertificates.size();i++){
							String type=psngrCertificates.get(i).getCertType();
							for(int j=0;j<qt_type.length;j++){
								if(qt_type[j].equals(type)){
									p = psngrCertificates.get(i);
									aBool=true;
									break;
								}
							}
							if(aBool){
								break;
							}
						}
					
					}
				
				}
				// The chosen certificate needs a type, a number, a passenger department name, a
				// number accepted by UiUtil.isIDcard and an expiration before the nationality
				// rules apply.
				if(p==null){
					b7 = false;
					UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
					return;
				}
				if(p.getCertType()==null||"".equals(p.getCertType())){
					b7 = false;
					UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
					return;
				}
				if(p.getCertNumber()==null||"".equals(p.getCertNumber())){
					b7 = false;
					UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
					return;
				}
				if(passengerInfo.getDepartmentName()==null||"".equals(passengerInfo.getDepartmentName())){
					b7 = false;
					UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
					return;
				}
				// 证件号码格式
				if(!UiUtil.isIDcard(p.getCertNumber())){
					b7=false;
					UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
				
					return;
				}
				
				if(p.getExpiration()==null||"".equals(p.getExpiration())){
					b7 = false;
					UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
					return;
				}
				// 港澳通行证、台湾通行证、台胞证和回乡证必须与国籍相符
				if(p.getCertType().equals("港澳通行证")){//港澳通行证
					if(!passengerInfo.getNationality().equals("CN")){
						b7 = false;
						UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
						return;
					}
				}
				
				if(p.getCertType().equals("台湾通行证")){//台湾通行证
					if(!passengerInfo.getNationality().equals("CN")){
						b7 = false;
						UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
						return;
					}
				}
				if(p.getCertType().equals("台胞证")){
					if(!passengerInfo.getNationality().equals("TW")){
						b7 = false;
						UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
						return;
					}
				}
				if(p.getCertType().toString().equals("回乡证")){
					if(!passengerInfo.getNationality().equals("HK")&&!passengerInfo.getNationality().equals("MO")){
						b7 = false;
						UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
						return;
					}
				}
				// ex stays 0 when the expiration text does not parse, which makes the comparison
				// below fail.
				long ex = 0;
				if(p.getExpiration()!=null&&!"".equals(p.getExpiration())){
					try {
						Date date1 = DateUtil.sdf.parse(p.getExpiration());
						ex = date1.getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// 证件有效期须晚于出发日期六个月以上
				String str = flightinfo.getFlightInfos().get(0).getDepartureDate();
				// The limit is the outbound first-segment departure date plus six months plus one
				// day, and the expiration must not be earlier than that instant; e.g. departing on
				// the 10th needs an expiry no earlier than the 11th six months later. If the
				// departure date does not parse, the calendar starts from the current time.
				Calendar calendar1 = Calendar.getInstance();
				try {
					calendar1.setTime(DateUtil.sdf.parse(str));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				calendar1.add(Calendar.MONTH,6);
				calendar1.add(Calendar.DAY_OF_MONTH,1);
				long n1 = calendar1.getTime().getTime();
				if(ex < n1){
					b7 = false;
					UiUtil.showToast(GuoJiFillOutOrderActivity.this,"乘机人"+passengerInfo.getEnName()+"的信息有误，请修改！");
					return;
				}
			}
		}
		
		// A field holding only spaces trims to empty but still has length above 0, so it is
		// rejected; a truly empty field passes.
		if(ccsqh_et.getText().toString().trim().equals("")){
			if(ccsqh_et.getText().toString().length()>0){
				UiUtil.showToast(this, "请正确填写出差申请单号！");
				b8=false;
			}
		}
		// Contact saving runs without waiting: with no contacts loaded a new default contact is
		// created; with a remembered contact that one is updated; otherwise nothing is sent.
		// createOrderRequest runs right after either way.
		if(b1&&b2&&b3&&b5&&b6&&b7&&b8){
			if(commonContacts==null){
				try {
					AddCommonContact();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else{
				if(commonContact1!=null){
					try {
						UpdateCommonContact(commonContact1.getId(),commonContact1.getIsDefault());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			createOrderRequest();
		}
		
	}
	/**
	 * 填写订单下一步创建联系人
	 */
	public void AddCommonContact() throws JSONException, UnsupportedEncodingException {
		// Creates the entered contact as the user's default contact with isDefault 1; the reply is
		// parsed only to dismiss the dialog.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "CreateCommonContact");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());

		jsonObject.put("psngrId", BaseRequest.getUserID());
		jsonObject.put("name", order_lixiren_et.getText().toString());
		jsonObject.put("telPhone", order_phone_et.getText().toString());
		jsonObject.put("email", order_email_et.getText().toString());
		jsonObject.put("isDefault", 1);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "CreateCommonContact", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this,progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						AddOrUpdateResponse response2 = new AddOrUpdateResponse();
						try {
							response2.parse(response, GuoJiFillOutOrderActivity.this);
							progressdialog.dismiss();

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {

							e.printStackTrace();

						}
					}
				});
	}

	/**
	 * 创建OrderRequest信息传递下个页面
	 * 
	 */
	public void createOrderRequest() {
		// The flight id follows tripType like the prices do: flightinfo's for 1, flightinfo1's
		// otherwise.
		int flightid = 0;
		if (tripType == 1) {// 去
			flightid = flightinfo.getFlightInfoId();
		} else {
			flightid = flightinfo1.getFlightInfoId();
		}

		// The phone text fills both the mobile and the phone fields, on the contact entry and on
		// the request itself.
		List<Contact> contacts = new ArrayList<Contact>();
		Contact contact_back = new Contact();
		contact_back.setContactName(order_lixiren_et.getText().toString());
		contact_back.setMobile(order_phone_et.getText().toString());
		contact_back.setPhone(order_phone_et.getText().toString());
		contact_back.setEmail(order_email_et.getText().toString());
		contacts.add(contact_back);

		CreateOrderRequest re = new CreateOrderRequest();
		re = re.parse();
		re.setOpId(ls.getUserInfo().getUserID());
		re.setOpName(ls.getUserInfo().getCnName());
		if (order_remark_et.getText() != null&& !"".equals(order_remark_et.getText().toString())) {
			re.setOpRemark(order_remark_et.getText().toString());
		} else {
			re.setOpRemark("");
		}
		if (oaSerialnumber != null && !"".equals(oaSerialnumber)) {
			re.setOaSerialnumber(oaSerialnumber);
		} else {
			re.setOaSerialnumber("");
		}
		re.setContactName(order_lixiren_et.getText().toString());
		re.setMobile(order_phone_et.getText().toString());
		re.setPhone(order_phone_et.getText().toString());
		re.setEmail(order_email_et.getText().toString());
		re.setPassengerList(passengerList);
		re.setFlightInfoId(String.valueOf(flightid));
		re.setReasonList(reasonList);// 超标原因
		re.setContactList(contacts);
		re.setPolicyList(policyList);// 差标政策
		// Cost rows are taken from the adapter so the user's center and amount edits are included;
		// null is sent when no cost list was shown.
		re.setCostList(costListAdapter == null?null:costListAdapter.getOrderCost());// 成本中心
		if(ls.getUserInfo().isHaveCostConfig()){// 成本中心配置
			ClientOrderCost clienordercost=new ClientOrderCost();
			clienordercost.setBackCharge(backcharge);
			clienordercost.setInternalOrderNo(CostConfig_internalOrderNo_et.getText().toString());
			clienordercost.setOrderNo("");
			clienordercost.setqMOrderNo(CostConfig_qMOrderNo_et.getText().toString());
			clienordercost.setwBSNo(CostConfig_wBSNo_et.getText().toString());
			re.setClientOrderCostInfo(clienordercost);
		}
		
		
		((AppContext)getApplication()).saveObject(re, "0x81");// 填写订单
		((AppContext)getApplication()).saveObject((Serializable)reasonList,"0x82");// 超标原因
		// The request and the reasons were saved under 0x81 and 0x82 just before; the check screen
		// receives tripType, tripNum and the total text as extras.
		Intent t = new Intent(this, GuoJiFlightTicketCheckActivity.class);
		t.putExtra("tripType", tripType);
		t.putExtra("tripNum", tripNum);
		t.putExtra("order_ze", order_ze_tv.getText().toString());// 订单总额
		// existPolicy is passed only once rePolicytResponse has arrived.
		if (rePolicytResponse != null) {
			t.putExtra("existPolicy", rePolicytResponse.getExistPolicy());
		}
		startActivity(t);
	}

	/**
	 * Both cost callbacks only recompute the cost ListView height through UiUtil after the adapter
	 * changes its rows.
	 */
	public void addCostItem(OrderCost oc, int makeSurePosition) {
		UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
	}
	public void deleCostItem(List<OrderCost> oc_list,int makeSurePosition) {
		UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
	}

	/**
	 * 设置遮罩层信息
	 */
	private void setMask() {
		// Hides the mask image, then shows the guide popup unless the MASK preferences hold true
		// for gjflightfillOrderListMask; it is called once segment rows have been drawn.
		maskImgV.setVisibility(View.GONE);
		SharedPreferences systemSetPreferences = this.getSharedPreferences("MASK", Context.MODE_PRIVATE);
		boolean flightTicketMask = systemSetPreferences.getBoolean("gjflightfillOrderListMask", false);
		if (!flightTicketMask) {
			Function.getInstance().showPopupWindow(maskView, GuoJiFillOutOrderActivity.this, "gjflightfillOrderListMask",R.drawable.gj_fillorder);
		}
	}

	// 获取乘机人列表，并把登录用户加为默认乘机人
	private void PassengerListInfo() throws JSONException, UnsupportedEncodingException {
		// Requests the login user's passenger-list entry for product sub type 2. It reads
		// passengerresponse, which GetPassengerInfo fills before calling this method.
		progressdialog.show();

		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetPassengerListInfo");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());

		jsonObject.put("psngrId", ls.getUserInfo().getUserID());
		jsonObject.put("ProductSubType", 2);

		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetPassengerListInfo", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this,progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						GetPassengerListInfoResponse userInforesponse = new GetPassengerListInfoResponse();
						try {
							userInforesponse = userInforesponse.myparse(response, GuoJiFillOutOrderActivity.this);
							progressdialog.dismiss();
							if (userInforesponse.getCode().toString().equals("10000")) {
								// When the system setting yddx equals "tr", only setData runs and
								// no passenger, cost row or policy request is added.
								if(getSharedPreferences(Main.SYSTEM_SETTING, Context.MODE_PRIVATE).getString("yddx","").equals("tr")){
									setData();
								}else{
									PassengerInfo in = new PassengerInfo();
									//判断登陆用户，是否有姓
									in=passengerresponse.getAppPassengerInfo();

									// The English name becomes SURNAME/GIVEN when a surname
									// exists, the format next() splits on.
									if(in.getEnSurName()!=null&&!"".equals(in.getEnSurName())){
										in.setEnName(in.getEnSurName() + "/" + in.getEnName());
									}else{
										in.setEnName(in.getEnName());
									}


									for (int i = 0; i < headers.length; i++) {
									}
									// The login user is appended, saved under 0x79, and becomes
									// the only picker selection.
									passagelist.add(in);

									((AppContext) getApplication()).saveObject((Serializable) passagelist,"0x79");// 乘机人
									passageSelected = new ArrayList<PassengerListInfo>();
									passageSelected.add(userInforesponse.getPassengerListInfo());
									//初始化乘机人成本中心对象
									for (int i = 0; i < passagelist.size(); i++) {
										// One cost row per passenger, in the same shape as the
										// rows built when the picker returns.
										OrderCost oc = new OrderCost();
										oc.setCostId(passagelist.get(i).getCostId()==null?"":passagelist.get(i).getCostId());
										oc.setCostCenterName("");
										oc.setPassengerCode(passagelist.get(i).getPsngrId());
										oc.setPassengerName(passagelist.get(i).getEnName()+ " "+ passagelist.get(i).getCnName());
										oc.setOrderNo("");
										oc.setRemark("");
										oc.setParent(true);
										ordercost.add(oc);

									}
									
									// setData needs passagelist filled to show the total; default
									// cost centers and the policy are requested afterwards and
									// their replies arrive in any order.
									setData();
									
									
									try {
										GetDefalutCostCenterList(BaseRequest.getUserID());
										//查询差标必须放在设置乘机人信息之后
											GetInternationalFlightTravelPolicy();
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}catch (Exception e) {
										e.printStackTrace();
									}
								}
								
							
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void GetPassengerInfo() throws JSONException, UnsupportedEncodingException {
		// First link of the load chain: fetches the login user's passenger record into
		// passengerresponse and, on code "10000", calls PassengerListInfo, which reads that
		// record.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetAppPassengerInfo");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("productSubType", 2);
		jsonObject.put("psngrId", BaseRequest.getUserID());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GuoJiFillOutOrderActivity.this, "GetAppPassengerInfo",
				stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this,progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到GetAppPassengerInfo的数据");

						passengerresponse = new GetPassengerResponse();
						try {
							passengerresponse = passengerresponse.parse(
									response, GuoJiFillOutOrderActivity.this);
							progressdialog.dismiss();
							// 获取乘机人成功
							if (passengerresponse.getCode().equals("10000")) {
								try {
									PassengerListInfo();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are dispatched by request code; a result code of 400 is handled after the switch
		// for any request.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:// 联系人回调
			if (resultCode == Activity.RESULT_OK) {
				// The picked contact fills the fields and becomes commonContact1, so next()
				// updates that contact.
				commonContact1 = (CommonContact) data.getSerializableExtra("lianxiren");
				if (commonContact1 != null) {
					order_lixiren_et.setText(commonContact1.getName());
					order_phone_et.setText(commonContact1.getTelPhone());
					order_email_et.setText(commonContact1.getEmail());
				}
			}
			break;
		case 2:// 乘机人回调
			if (resultCode == Activity.RESULT_OK) {
				((AppContext)getApplication()).deleExistDataCache("0x82");
				// A new passenger set invalidates every reason: the stored copy and the in-memory
				// list are both cleared before the lists are replaced.
				reasonList.clear();
				passagelist = new ArrayList<PassengerInfo>();
				passageSelected = new ArrayList<PassengerListInfo>();
				passagelist = (List) data.getSerializableExtra("passage_select");// 选取乘机人
				passageSelected = (List) data.getSerializableExtra("selected_passanger");// 乘机人list
				((AppContext) getApplication()).saveObject((Serializable) passagelist,"0x79");// 乘机人
				((AppContext) getApplication()).saveObject((Serializable) passageSelected,"0x78");// 旅客数组

				// pertotal is base fare + tax + service charge of the flight chosen by tripType;
				// e.g. 1000 + 200 + 50 = 1250, so three passengers show "3750".
				if (tripType == 1) {
					float f = Float.parseFloat(flightinfo.getPriceInfos()
							.get(0).getBasefare())
							+ Float.parseFloat(flightinfo.getPriceInfos().get(0).getTax());
					pertotal = Float.parseFloat(flightinfo.getPriceInfos()
							.get(0).getServicePriceBase())
							+ f;
				} else {
					float f = Float.parseFloat(flightinfo1.getPriceInfos()
							.get(0).getBasefare())
							+ Float.parseFloat(flightinfo1.getPriceInfos().get(0).getTax());
					pertotal = Float.parseFloat(flightinfo1.getPriceInfos()
							.get(0).getServicePriceBase())
							+ f;
				}
				String total=String.valueOf(pertotal * passagelist.size());
				if(total.length()>=2){
					String point = total.substring(total.length()-2,total.length());
					if(point.equals(".0")){
						total = total.substring(0,total.length()-2);
					}
				}else{
					total = "0";
				}

				order_ze_tv.setText(total);
				
				
		
				// Cost rows are rebuilt from scratch, so any earlier center choices are dropped.
				ordercost.clear();
				for (int i = 0; i < passagelist.size(); i++) {
					OrderCost oc = new OrderCost();
					oc.setCostId(passagelist.get(i).getCostId()==null?"":passagelist.get(i).getCostId());
					oc.setCostCenterName("");
					oc.setPassengerCode(passagelist.get(i).getPsngrId());
					oc.setPassengerName(passagelist.get(i).getEnName()+ " "+ passagelist.get(i).getCnName());
					oc.setOrderNo("");
					oc.setRemark("");
					oc.setParent(true);
					ordercost.add(oc);
				}
				List<PassengerInfo> list = passagelist;
				String psngrId = "";
				// Ids are joined with commas and the trailing comma is cut at the last index: ids
				// a and b give "a,b"; an empty list gives "".
				for (int i = 0; i < list.size(); i++) {
					psngrId += list.get(i).getPsngrId() + ",";
					if (i == list.size() - 1) {
						psngrId = psngrId.substring(0, psngrId.length() - 1);
					}
				}
				if (passagelist.size() > 0) {
					count_tv.setText("(x" + passagelist.size() + "人)");
					check_passager.setVisibility(View.VISIBLE);
				} else {
					count_tv.setText("(x0人)");
					check_passager.setVisibility(View.GONE);
				}

				// Defaults and policy are reloaded for the new set; the policy reply rebuilds the
				// passenger adapter with the new list.
				try {
					GetDefalutCostCenterList(psngrId);
					GetInternationalFlightTravelPolicy();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				// Any reason with the same passenger code is removed before adding, keeping one
				// per passenger; the passenger adapter used below is created by the policy reply.
				ViolateReasion vr = (ViolateReasion) data
						.getSerializableExtra("violateReasion");
				for (int j = 0; j < reasonList.size(); j++) {
					if (reasonList.get(j).getPassengerCode()
							.equals(vr.getPassengerCode())) {
						reasonList.remove(reasonList.get(j));// 去除乘机人code相同，添加下面的差标原因
					}
				}
				reasonList.add(vr);
				((AppContext) getApplication()).saveObject((Serializable) reasonList,"0x82");// 违规原因
				createPassagerByOrderAdapter.notifyDataSetChanged();

			}
			break;
		case 4:
			if (resultCode == Activity.RESULT_OK) {// 修改已有乘机人
				PassengerInfo p = (PassengerInfo) data.getSerializableExtra("passeger");
				
				// For the login user only the certificate flagged default is kept, when one
				// exists, and the English name is rebuilt as SURNAME/GIVEN; other passengers are
				// stored as returned.
				if(p.getPsngrId().equals(BaseRequest.getUserID())){// 本人只保留默认证件
					List<PsngrCertificates> psngrCertificates=p.getCertificatesList();
					PsngrCertificates psngrCertificates2=null;
					for(int i=0;i<psngrCertificates.size();i++){
						if(psngrCertificates.get(i).getIsDefault()==1){
							psngrCertificates2 = psngrCertificates.get(i);
							break;
						}
					}
					if(psngrCertificates2!=null){
						List<PsngrCertificates> psngrCertificates1 =new ArrayList<PsngrCertificates>();
						psngrCertificates1.add(psngrCertificates2);
						p.setCertificatesList(psngrCertificates1);
					}
				}
				if(p.getPsngrId().equals(BaseRequest.getUserID())){
					if(p.getEnSurName()!=null&&!"".equals(p.getEnSurName())){
						p.setEnName(p.getEnSurName() + "/" +p.getEnName());

					}else{
						p.setEnName(p.getEnName());
					}
				}
				// The edited passenger replaces the entry with the same id in place, keeping list
				// order; with no match the list is unchanged.
				for (int i = 0; i < passagelist.size(); i++) {
					if (p.getPsngrId().equals(passagelist.get(i).getPsngrId())) {
						passagelist.remove(i);
						passagelist.add(i, p);
						break;
					}
				}
				((AppContext)getApplication()).saveObject((Serializable) passagelist,"0x79");
				createPassagerByOrderAdapter.notifyDataSetChanged();
			}break;
		default:
			break;
		}
		// Cost-center picker result: the position, center name and id are written into the
		// matching cost adapter row, which is then redrawn.
		if (resultCode == 400) {
			costListAdapter.setordercost(data.getIntExtra("position",-1),data.getStringExtra("CostCenterName"),data.getStringExtra("CostId"));
           	costListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 退改签
	 */
	private void setTGQ(String flightInfoId)
			throws JSONException, UnsupportedEncodingException {
		// Sets BaseRequest's request type globally before reading it back into the body.
		progressdialog.show();
		BaseRequest.setRequestType("GetInternationalAirRuleInfos");// 国际
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());

		jsonObject.put("requestType", BaseRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("flightInfoId", flightInfoId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetInternationalAirRuleInfos", stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this,progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response)
					{
						super.onSuccess(statusCode, headers, response);

						Log.e("==========>", statusCode + "接收到的数据为："
								+ response.toString());

						IntlRuleInfosResponse infosResponse = new IntlRuleInfosResponse();
						try {
							infosResponse = infosResponse.parse(response, GuoJiFillOutOrderActivity.this);
							progressdialog.dismiss();

							// A non-empty rule list opens the rules popup centred on the root
							// view; an empty or null list shows 无退改签规则.
							if (infosResponse.getCode().toString().equals("10000")) {
								ruleInfos = infosResponse.getRuleInfos();
								if (ruleInfos != null&&ruleInfos.size()>0) {
									EndorseBaggagePopupwindow popupwindow = new EndorseBaggagePopupwindow(GuoJiFillOutOrderActivity.this, ruleInfos);
									popupwindow.showAtLocation(GuoJiFillOutOrderActivity.this.viewL, Gravity.CENTER, 0, 0);
								}else{
									UiUtil.showToast(GuoJiFillOutOrderActivity.this, "无退改签规则");
								}
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();

						} catch (JSONException e) {
							e.printStackTrace();

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});
	}

	/**
	 * The same view as fc_v, bound in init; the collapse toggle hides it together with qc_ll.
	 */
	private LinearLayout fc_info_ll;

	private void GetInternationalSegementDetail(String tripid) throws JSONException, UnsupportedEncodingException {
		// Fetches all segments for the trip id, caches the reply under 0x83 and draws outbound
		// rows, plus return rows when tripNum is 1.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(GuoJiFillOutOrderActivity.this);
		jsonObject.put("requestType", "GetInternationalSegementDetail");
		jsonObject.put("tripid", tripid);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GuoJiFillOutOrderActivity.this, "GetInternationalSegementDetail", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

				gSegementDetailResponse = new GetInternationalSegementDetailResponse();
				try {
					gSegementDetailResponse = gSegementDetailResponse.parse(response, GuoJiFillOutOrderActivity.this);
					progressdialog.dismiss();

					if (gSegementDetailResponse.getCode().equals("10000")) {
						
						((AppContext)getApplication()).saveObject(gSegementDetailResponse,"0x83");
						// Segments with trip type "0" go to segmentInfos1 and "1" to
						// segmentInfos2; other values are skipped.
						List<InternationalSegementDetail> segmentInfos = gSegementDetailResponse.getSegmentInfos();
						if (segmentInfos != null) {
							for (InternationalSegementDetail internationalSegementDetail : segmentInfos) {
								if (internationalSegementDetail.getTripType().equals("0")) {// 去程"0"
									segmentInfos1.add(internationalSegementDetail);
								} else if (internationalSegementDetail.getTripType().equals("1")) {// 回程"1"
									segmentInfos2.add(internationalSegementDetail);
								}
							}
						}

						// 去程
						if (segmentInfos1 != null&&segmentInfos1.size()==1) {
							// A single-leg trip is drawn with index -1 for the direct style;
							// multi-leg trips pass each index so addItem picks top, middle or
							// bottom styling.
							if (segmentInfos1 != null) {
								addItem(segmentInfos1.get(0),-1,tripNum,segmentInfos1);	
							}
							
						}else if (segmentInfos1 != null&&segmentInfos1.size()>1) {
						
							for(int i = 0;i<segmentInfos1.size();i++){
								
								addItem(segmentInfos1.get(i),i,tripNum,segmentInfos1);
							}
							
						}

						// Return segments are drawn only when tripNum is 1.
						if (tripNum == 1) {// 返程
							if (segmentInfos2 != null&&segmentInfos2.size()==1) {
								if (segmentInfos2 != null) {
									addItem(segmentInfos2.get(0),-1,tripNum,segmentInfos2);
								}
								
							}else if (segmentInfos2 != null&&segmentInfos2.size()>1) {
								
								for(int i = 0;i<segmentInfos2.size();i++){
									addItem(segmentInfos2.get(i),i,tripNum,segmentInfos2);
								}
							}

						}
						// The guide mask is shown only after a successful reply, once the segment
						// rows exist.
						setMask();
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();

				} catch (JSONException e) {
					e.printStackTrace();

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});

	}
}
