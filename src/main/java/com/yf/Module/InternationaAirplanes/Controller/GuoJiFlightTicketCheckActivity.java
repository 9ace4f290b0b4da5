/*
 * Shows the review screen for an international flight order and sends that order to the server.
 * onCreate reads a prepared CreateOrderRequest from the application object store and copies its
 * contact, passenger, reason, policy and cost data into fields. It binds the views, then asks the
 * server for the work time; setData fills the screen only from that request's success callback.
 * setData renders prices, dates and durations from stored flight objects, builds one row per
 * segment through GetInternationalSegementDetail and addItem, and fills the passenger and cost
 * sections. The save and commit buttons call submit, which posts the request through CreateOrder.
 * The response code then leads to the result screen, to a price-change dialog that can resubmit
 * through SubmitNewPriceInternationalOrder, or to a message dialog.
 */
package com.yf.Module.InternationaAirplanes.Controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.CustomView.EndorseBaggagePopupwindow;
import com.yf.Common.CustomView.GJCheckOrderPopupWindow;
import com.yf.Common.CustomView.GJTicketTimePopupwindow;
import com.yf.Common.CustomView.MarqueeTextView;
import com.yf.Common.CustomView.PlaneTypeInfoPopupwindow;
import com.yf.Common.CustomView.WinningPopuwindow;
import com.yf.Common.InternationalSegementDetail;
import com.yf.Common.IntlRuleInfos;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.OrderCost;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerPolicy;
import com.yf.Common.TicketPassenger;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.ViolateReasion;
import com.yf.Module.Airplanes.Model.CreateOrderRequest;
import com.yf.Module.InternationaAirplanes.Controller.Adapter.GJCheckCostListAdapter;
import com.yf.Module.InternationaAirplanes.Controller.Adapter.GJCheckPassagerByOrderAdapter;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightBaseInfo;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightPriceInfoList;
import com.yf.Module.InternationaAirplanes.Model.Object.GJWorkTime;
import com.yf.Response.GJCreateOrderResponse;
import com.yf.Response.GetGJWorkTimeResponse;
import com.yf.Response.GetInternationalFlightTravelPolicytResponse;
import com.yf.Response.GetInternationalSegementDetailResponse;
import com.yf.Response.IntlRuleInfosResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog.Alignment;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog.Builder;
import uk.me.lewisdeane.ldialogs.CustomDialog.ClickListener;

/**
 * Screen state is set in two stages: onCreate copies the stored request, and setData runs once the
 * work-time response comes back. Every click on the screen goes to the single listener field at
 * the bottom.
 */
@Instrumented
public class GuoJiFlightTicketCheckActivity extends BaseActivity {
	/**
	 * Parents for the segment rows that addItem inflates: fc_v takes return rows and qcContainer
	 * takes outbound rows. init looks them up with the same ids as fc_info_ll and qc_ll.
	 */
	private ViewGroup fc_v, qcContainer;
	private ImageView qc_imageView1, gj_order_ss, price_iv;
	private TextView qc_date_tv, qc_week_tv, qc_city_tv, qc_use_time_tv,
			fc_date_tv, fc_week_tv, fc_city_tv, fc_use_time_tv, title_tv;
	/**
	 * Order request read in onCreate. setData reads it for display, and submit and CreateOrder set
	 * its isSubmit and requestType before it is serialized.
	 */
	private CreateOrderRequest re = null;
	private String oaSerialnumber = null;
	/**
	 * Order number from a create-order response. It is reused when the price-change dialog
	 * resubmits and when the result screen opens.
	 */
	private String contactName = null, qtNo;
	private String mobile = null;
	private String phone = null;
	private String email = null;
	private List<InternationalSegementDetail> segmentInfos;
	private String opRemark = null;
	private List<PassengerInfo> passlist = null;
	/**
	 * Replaced in onCreate by the request's passenger list. Its size drives the passenger count
	 * label and the price popup.
	 */
	private List<TicketPassenger> passengerList = new ArrayList<TicketPassenger>();
	private List<ViolateReasion> reasonList = new ArrayList<ViolateReasion>();
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();
	private ImageButton title_return_bt;
	private TextView save, commit, ccsqh_tv, order_email_tv, order_change_tv,
			order_counsel_tv, order_lixiren_tv, order_phone_tv, order_tax_tv,
			order_price_tv, order_remark_tv, count_tv;
	private GetInternationalFlightTravelPolicytResponse rePolicytResponse;
	/**
	 * Read from the launching intent in setData, so they stay -1 until then. A tripType of 1 means
	 * a single leg, with the return section hidden and flightinfo used for prices. A tripNum of 1
	 * loads the second flight object and lists the return segments.
	 */
	private int tripType = -1, tripNum = -1, existPolicy = -1;
	private TextView CostConfig_qMOrderNo_tv, CostConfig_internalOrderNo_tv,
			Back_Charge_tv, CostConfig_wBSNo_tv;
	private String text = "", title = "";
	/**
	 * Kept as a field rather than a local so that the price-change dialog's confirm callback can
	 * still read qtNo and the prize result after onSuccess has returned.
	 */
	private GJCreateOrderResponse orderresponse;
	/**
	 * flightinfo comes from the store under a key chosen by tripType. flightinfo1 is loaded only
	 * when tripNum is 1.
	 */
	private GJFlightInfo flightinfo, flightinfo1;
	private LinearLayout qc_info_ll, cost_all_ll, fc_info_ll, CostConfig_ll,
			qc_ll, fc_ll, fujia_ll, shousuo_ll, fujia_ll1;
	private BaseListView orderpassager_lv, ordercost_lv;
	private GJCheckPassagerByOrderAdapter checkPassagerByOrderAdapter;
	private GJCheckCostListAdapter checkCostListAdapter;
	private RelativeLayout outtime_rl, price_rl;
	private float order_ze;
	/**
	 * Order total passed in by the previous screen, shown as text without being parsed.
	 */
	private String order_zeStr;
	private TextView order_ze_tv, shousuo_tv;

	private List<PassengerPolicy> policyList = new ArrayList<PassengerPolicy>();

	private List<IntlRuleInfos> ruleInfos;
	/**
	 * isShouSuo is true while the segment sections are collapsed. isPrice is the toggle read by
	 * the price row click.
	 */
	private boolean isAutoFlow, isShouSuo = false, isPrice = false;
	/**
	 * Work-time data from the server. It stays null unless that response returns code 10000, and
	 * setData treats null as outside working hours.
	 */
	private GJWorkTime time;
	/**
	 * Permission string loaded from shared preferences. The commit button is shown only if it
	 * contains "QT1", so the empty default hides the button.
	 */
	private String limitList;
	/**
	 * Root layout of the screen. Every popup window is shown centered on it.
	 */
	private View viewL;
	/**
	 * Segments sorted by trip type: type "0" goes to segmentInfos1 (outbound) and type "1" goes to
	 * segmentInfos2 (return). Both lists are only ever appended to.
	 */
	private List<InternationalSegementDetail> segmentInfos1 = new ArrayList<InternationalSegementDetail>();
	private List<InternationalSegementDetail> segmentInfos2 = new ArrayList<InternationalSegementDetail>();
	/**
	 * New order total from a 20001 response. It is set in CreateOrder and later passed on by
	 * SubmitNewPriceInternationalOrder as the total for the result screen.
	 */
	private float newprice = 0.0f;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airplane_check_order_gj);
		viewL = (LinearLayout) this
				.findViewById(R.id.GuoJiFlightTicketCheckActivity);
		// The store must already hold a CreateOrderRequest under this key. If it holds nothing, re
		// is null and the getter calls below throw.
		re = (CreateOrderRequest) ((AppContext) getApplication())
				.readObject("0x81");
		opRemark = re.getOpRemark();
		oaSerialnumber = re.getOaSerialnumber();
		contactName = re.getContactName();
		mobile = re.getMobile();
		phone = re.getPhone();
		email = re.getEmail();
		passengerList = re.getPassengerList();
		reasonList = re.getReasonList();
		policyList = re.getPolicyList();
		// A null cost list is kept as null on purpose, because setData uses ordercost == null to
		// choose how the cost section is shown.
		if (re.getCostList() == null) {
			ordercost = null;
		} else {
			ordercost = re.getCostList();
		}
		// Private preferences file holding the permission string. A missing entry yields "", which
		// hides commit later.
		SharedPreferences settings = getSharedPreferences("limitList",
				Context.MODE_PRIVATE);
		limitList = settings.getString("limitString", "");
		// 初始化控件
		init();
		try {
			// The screen is not filled here; setData runs only inside this request's success
			// callback.
			GetInternationalCheckWorkTime();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up every view the screen uses and points all clickable rows at the one listener field.
	 * That field is an instance initializer, so it is already set when onCreate calls this method.
	 */
	private void init() {
		save = (TextView) this.findViewById(R.id.save_bt);
		commit = (TextView) this.findViewById(R.id.commit_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		order_remark_tv = (TextView) findViewById(R.id.order_remark_tv);
		count_tv = (TextView) findViewById(R.id.count_tv);// 乘客个数
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_tv.setText("核对订单");
		qcContainer = (ViewGroup) findViewById(R.id.qc_ll);
		// fc_v and fc_info_ll are the same view, and qcContainer and qc_ll are the same view. Rows
		// added through one are hidden when the other is collapsed.
		fc_v = (ViewGroup) findViewById(R.id.fc_info_ll);
		fc_info_ll = (LinearLayout) findViewById(R.id.fc_info_ll);
		fc_ll = (LinearLayout) findViewById(R.id.fc_ll);
		qc_ll = (LinearLayout) findViewById(R.id.qc_ll);
		shousuo_ll = (LinearLayout) findViewById(R.id.shousuo_ll);
		qc_imageView1 = (ImageView) findViewById(R.id.qc_imageView1);
		gj_order_ss = (ImageView) this.findViewById(R.id.gj_order_ss);
		price_iv = (ImageView) this.findViewById(R.id.price_iv);
		order_price_tv = (TextView) this.findViewById(R.id.order_price_tv);
		order_tax_tv = (TextView) this.findViewById(R.id.order_tax_tv);
		order_counsel_tv = (TextView) this.findViewById(R.id.order_counsel_tv);
		shousuo_tv = (TextView) this.findViewById(R.id.shousuo_tv);
		order_ze_tv = (TextView) this.findViewById(R.id.order_total_price_tv);
		order_change_tv = (TextView) this.findViewById(R.id.order_change_tv);
		order_lixiren_tv = (TextView) this.findViewById(R.id.order_lixiren_tv);
		order_email_tv = (TextView) this.findViewById(R.id.order_email_tv);
		order_phone_tv = (TextView) this.findViewById(R.id.order_phone_tv);
		ccsqh_tv = (TextView) this.findViewById(R.id.ccsqh_tv);
		qc_date_tv = (TextView) findViewById(R.id.qc_date_tv);
		qc_week_tv = (TextView) findViewById(R.id.qc_week_tv);
		qc_city_tv = (TextView) findViewById(R.id.qc_city_tv);
		qc_use_time_tv = (TextView) findViewById(R.id.qc_use_time_tv);

		fc_date_tv = (TextView) findViewById(R.id.fc_date_tv);
		fc_week_tv = (TextView) findViewById(R.id.fc_week_tv);
		fc_city_tv = (TextView) findViewById(R.id.fc_city_tv);
		fc_use_time_tv = (TextView) findViewById(R.id.fc_use_time_tv);
		orderpassager_lv = (BaseListView) findViewById(R.id.orderpassager_lv);
		ordercost_lv = (BaseListView) findViewById(R.id.ordercost_lv);
		cost_all_ll = (LinearLayout) findViewById(R.id.cost_all_ll);
		CostConfig_ll = (LinearLayout) findViewById(R.id.CostConfig_ll);
		CostConfig_wBSNo_tv = (TextView) findViewById(R.id.CostConfig_wBSNo);
		CostConfig_internalOrderNo_tv = (TextView) findViewById(R.id.CostConfig_internalOrderNo);
		CostConfig_qMOrderNo_tv = (TextView) findViewById(R.id.CostConfig_qMOrderNo);
		Back_Charge_tv = (TextView) findViewById(R.id.Back_Charge_tv);
		fujia_ll = (LinearLayout) findViewById(R.id.fujia_ll);
		fujia_ll1 = (LinearLayout) findViewById(R.id.fujia_ll1);// 控制附加信息条目出现
		outtime_rl = (RelativeLayout) findViewById(R.id.outtime_rl);
		price_rl = (RelativeLayout) findViewById(R.id.price_rl);
		// 添加监听
		price_rl.setOnClickListener(listener);
		outtime_rl.setOnClickListener(listener);
		save.setOnClickListener(listener);
		commit.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		shousuo_ll.setOnClickListener(listener);
		order_change_tv.setOnClickListener(listener);
	}

	// 设置数据
	@SuppressWarnings("unchecked")
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	private void setData() {
		// Called only from the work-time success callback, so time is already settled. Any runtime
		// exception thrown here (a bad parse, a null getter) is caught by that callback's catch
		// blocks, and the rest of the screen stays unfilled.
		Intent flight_intent = getIntent();
		tripType = flight_intent.getIntExtra("tripType", -1);
		tripNum = flight_intent.getIntExtra("tripNum", -1);
		// existPolicy defaults to 0 here, while the field starts at -1. The value goes to the
		// passenger adapter.
		existPolicy = flight_intent.getIntExtra("existPolicy", 0);
		order_zeStr = flight_intent.getStringExtra("order_ze");
		if (time != null && time.isWork()) {// 在工作时间内
			outtime_rl.setVisibility(View.GONE);
			commit.setVisibility(View.VISIBLE);
		} else {// 不在工作时间内
			outtime_rl.setVisibility(View.VISIBLE);
			commit.setVisibility(View.GONE);
		}
		// A single trip hides the return section and the divider image above it.
		if (tripType == 1) {
			qc_imageView1.setVisibility(View.GONE);
			fc_ll.setVisibility(View.GONE);
		} else {
			qc_imageView1.setVisibility(View.VISIBLE);
			fc_ll.setVisibility(View.VISIBLE);
		}
		// 条目信息
		if (tripType == 1) {
			// The flight object for the price and outbound header comes from a different store key
			// for single and for other trips.
			flightinfo = (GJFlightInfo) ((AppContext) GuoJiFlightTicketCheckActivity.this
					.getApplication()).readObject("0x74");
		} else {
			flightinfo = (GJFlightInfo) ((AppContext) GuoJiFlightTicketCheckActivity.this
					.getApplication()).readObject("0x75");
		}
		List<GJFlightBaseInfo> gjFlightBaseInfos = flightinfo.getFlightInfos();
		// Base fare, tax and service fee come from the first price entry only. When tripNum is 1
		// they are overwritten below by the second flight object's values.
		order_price_tv.setText("¥"
				+ flightinfo.getPriceInfos().get(0).getBasefare());// 票面价
		order_tax_tv.setText("¥" + flightinfo.getPriceInfos().get(0).getTax());// 燃油
		order_counsel_tv
				.setText("¥"
						+ flightinfo.getPriceInfos().get(0)
								.getServicePriceBase());
		// The outbound header uses the first flight info's departure date.
		String date = gjFlightBaseInfos.get(0).getDepartureDate();
		try {
			Date prdate = DateUtil.sdf.parse(date);
			Function.getInstance();
			// Date.getDay returns 0 for Sunday up to 6 for Saturday, which indexes the weekday
			// array.
			String week = Function.WEEKARRAY[prdate.getDay()];
			// substring(5) drops the first five characters, so a yyyy-MM-dd value shows as MM-dd.
			String monthstr = date.substring(5);
			qc_date_tv.setText(monthstr);
			qc_week_tv.setText(week);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		qc_city_tv.setText(flightinfo.getFlightInfos().get(0).getDepCityName()
				+ "-"
				+ flightinfo.getFlightInfos().get(0).getArrCityName());
		if (gjFlightBaseInfos.get(0).getDuration() != null
				&& !"".equals(gjFlightBaseInfos.get(0).getDuration())) {
			// Duration is whole minutes. For example, 135 gives 135 / 60 = 2 and 135 % 60 = 15,
			// shown as "2h15m". A non-numeric value throws NumberFormatException here.
			int durationMinutes = Integer
					.parseInt(gjFlightBaseInfos.get(0).getDuration());
			int hour = durationMinutes / 60;
			int minute = durationMinutes % 60;
			qc_use_time_tv.setText(hour + "h" + minute + "m");
		}
		if (tripNum == 1) {
			// When tripNum is 1 the second flight object supplies the displayed prices and the
			// return header. It is parsed the same way as the outbound header.
			flightinfo1 = (GJFlightInfo) ((AppContext) GuoJiFlightTicketCheckActivity.this
					.getApplication()).readObject("0x09");
			order_price_tv.setText("¥"
					+ flightinfo1.getPriceInfos().get(0).getBasefare());// 票面价
			order_tax_tv.setText("¥" + flightinfo1.getPriceInfos().get(0).getTax());// 燃油
			order_counsel_tv
					.setText("¥"
							+ flightinfo1.getPriceInfos().get(0)
									.getServicePriceBase());
			List<GJFlightBaseInfo> gjFlightBaseInfos1 = flightinfo1
					.getFlightInfos();
			String date1 = gjFlightBaseInfos1.get(0).getDepartureDate();
			try {
				Date prdate1 = DateUtil.sdf.parse(date1);
				Function.getInstance();
				String week1 = Function.WEEKARRAY[prdate1.getDay()];
				String monthstr1 = date1.substring(5);
				fc_date_tv.setText(monthstr1);
				fc_week_tv.setText(week1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			fc_city_tv.setText(gjFlightBaseInfos1.get(0).getDepCityName() + "-"
					+ gjFlightBaseInfos1.get(0).getArrCityName());
			if (gjFlightBaseInfos1.get(0).getDuration() != null
					&& !"".equals(gjFlightBaseInfos1.get(0).getDuration())) {
				int durationMinutes = Integer
						.parseInt(gjFlightBaseInfos1.get(0).getDuration());
				int hour = durationMinutes / 60;
				int minute = durationMinutes % 60;
				fc_use_time_tv.setText(hour + "h" + minute + "m");
			}
		}
		//获取航段
		GetInternationalSegementDetail();
		// Passenger list from the store, shown with the violation reasons and policies copied in
		// onCreate.
		passlist = (List<PassengerInfo>) ((AppContext) GuoJiFlightTicketCheckActivity.this
				.getApplication()).readObject("0x79");
		checkPassagerByOrderAdapter = new GJCheckPassagerByOrderAdapter(this,
				passlist, reasonList, policyList, existPolicy);
		orderpassager_lv.setAdapter(checkPassagerByOrderAdapter);
		// 国际成本配置信息
		ccsqh_tv.setText(oaSerialnumber);
		// There are four cases. With no cost list and no cost config, the whole section is hidden.
		// With cost config only, the section and config rows are shown but no list adapter is set.
		// With a cost list, its adapter is set and the config rows depend on
		// getClientOrderCostInfo.
		if (ordercost == null) {
			if (re.getClientOrderCostInfo() == null) {
				cost_all_ll.setVisibility(View.GONE);
				CostConfig_ll.setVisibility(View.GONE);
			} else {
				cost_all_ll.setVisibility(View.VISIBLE);
				CostConfig_ll.setVisibility(View.VISIBLE);
				CostConfig_wBSNo_tv
						.setText(re.getClientOrderCostInfo().getwBSNo()
								.toString());
				CostConfig_internalOrderNo_tv.setText(re
						.getClientOrderCostInfo().getInternalOrderNo()
						.toString());
				CostConfig_qMOrderNo_tv.setText(re.getClientOrderCostInfo()
						.getqMOrderNo().toString());
				// A backCharge of exactly "y" shows 是 and any other value shows 否. Calling
				// toString on a null field throws.
				Back_Charge_tv.setText(re.getClientOrderCostInfo()
						.getBackCharge().toString().equals("y") ? "是" : "否");
			}
		} else {
			cost_all_ll.setVisibility(View.VISIBLE);

			checkCostListAdapter = new GJCheckCostListAdapter(this, ordercost);
			ordercost_lv.setAdapter(checkCostListAdapter);

			if (re.getClientOrderCostInfo() == null) {
				CostConfig_ll.setVisibility(View.GONE);
			} else {
				CostConfig_ll.setVisibility(View.VISIBLE);
				CostConfig_wBSNo_tv
						.setText(re.getClientOrderCostInfo().getwBSNo()
								.toString());
				CostConfig_internalOrderNo_tv.setText(re
						.getClientOrderCostInfo().getInternalOrderNo()
						.toString());
				CostConfig_qMOrderNo_tv.setText(re.getClientOrderCostInfo()
						.getqMOrderNo().toString());
				Back_Charge_tv.setText(re.getClientOrderCostInfo()
						.getBackCharge().toString().equals("y") ? "是" : "否");
			}
		}
		order_lixiren_tv.setText(contactName);
		order_phone_tv.setText(mobile);
		order_email_tv.setText(email);
		order_remark_tv.setText(opRemark);
		// The string concatenation turns a missing intent extra into the text "null".
		order_ze_tv.setText("" + order_zeStr);
		// Both branches give the same text for an empty list, for example "(x0人)". A list of 3
		// shows "(x3人)".
		if (passengerList.size() > 0) {
			count_tv.setText("(x" + passengerList.size() + "人)");
		} else {
			count_tv.setText("(x" + 0 + "人)");
		}
		// The additional-info block is hidden only when both remark and serial number are exactly
		// empty strings. A null value leaves it visible.
		if ("".equals(re.getOpRemark()) && "".equals(re.getOaSerialnumber())) {// 无任何附加信息时
			fujia_ll1.setVisibility(View.GONE);
		}
		// Permission check applied after the work-time check, so either one can hide commit.
		if (!limitList.contains("QT1")) {
			commit.setVisibility(View.GONE);
		}
	}
	//获取上一页的航段
	@SuppressWarnings("unchecked")
	private void GetInternationalSegementDetail() {
		// Uses the segment detail response cached in the store, not a network call. The store must
		// hold it, or getSegmentInfos throws on null.
		GetInternationalSegementDetailResponse gSegementDetailResponse = (GetInternationalSegementDetailResponse) ((AppContext) GuoJiFlightTicketCheckActivity.this
				.getApplication()).readObject("0x83");
		List<InternationalSegementDetail> segmentInfos = gSegementDetailResponse
				.getSegmentInfos();
		if (segmentInfos != null) {
			for (InternationalSegementDetail i : segmentInfos) {
				// Trip type "0" marks outbound and "1" marks return. Segments with any other value
				// are dropped, and a null type throws.
				if (i.getTripType().equals("0")) {
					segmentInfos1.add(i);
				}else if (i.getTripType().equals("1")) {
					segmentInfos2.add(i);
				}
			}
			// A leg with one segment is added with index -1, which addItem styles as a direct
			// flight. With several segments each is added with its list index, so addItem can pick
			// top, middle and bottom line images.
			if (segmentInfos1 != null && segmentInfos1.size() == 1) {
				if (segmentInfos1 != null) {
					addItem(segmentInfos1.get(0), -1, tripNum, segmentInfos1);
				}
			} else if (segmentInfos1 != null && segmentInfos1.size() > 1) {
				for (int j = 0; j < segmentInfos1.size(); j++) {
					addItem(segmentInfos1.get(j), j, tripNum, segmentInfos1);
				}
			}
			// Return segments are rendered only for tripNum 1, although they are still collected
			// into segmentInfos2 above.
			if (tripNum == 1) {
				if (segmentInfos2 != null && segmentInfos2.size() == 1) {
					if (segmentInfos2 != null) {
						addItem(segmentInfos2.get(0), -1, tripNum, segmentInfos2);
					}
				} else if (segmentInfos2 != null && segmentInfos2.size() > 1) {
					for (int j = 0; j < segmentInfos2.size(); j++) {
						addItem(segmentInfos2.get(j), j, tripNum, segmentInfos2);
					}
				}
			}
		}
	}
	//根据id获取航段数据
	private void GetInternationalSegementDetail(String tripid) throws JSONException, UnsupportedEncodingException {
		// Overload that fetches segments for a trip id from the server. The progress dialog is
		// dismissed after parsing or by the failure toast helper.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject data = new JSONObject();
		// Starts from the common request fields built by Function and adds the request type and
		// trip id. The result is wrapped under the "request" key, as in the other calls here.
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
				this);
		jsonObject.put("requestType",
				"GetInternationalSegementDetail");
		jsonObject.put("tripid",tripid);
		request.put("request", jsonObject);
		StringEntity se = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this,
				"GetInternationalSegementDetail",
				se, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GuoJiFlightTicketCheckActivity.this,
								progressdialog);

					}

					@SuppressLint({ "InflateParams", "NewApi" })
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						GetInternationalSegementDetailResponse gSegementDetailResponse = new GetInternationalSegementDetailResponse();
						try {
							gSegementDetailResponse = gSegementDetailResponse
									.parse(response,
											GuoJiFlightTicketCheckActivity.this);
							progressdialog.dismiss();
							// Only code 10000 renders segments. Any other code just dismisses the
							// progress dialog.
							if (gSegementDetailResponse.getCode().equals(
									"10000")) {
								List<InternationalSegementDetail> segmentInfos = gSegementDetailResponse
										.getSegmentInfos();
								if (segmentInfos != null) {
									// Same split and row building as the no-argument overload. It
									// appends to the same segmentInfos1 and segmentInfos2 lists.
									for (InternationalSegementDetail i : segmentInfos) {
										if (i.getTripType().equals("0")) {
											segmentInfos1.add(i);
										}else if (i.getTripType().equals("1")) {
											segmentInfos2.add(i);
										}
									}
								}
								if (segmentInfos1 != null && segmentInfos1.size() == 1) {
									if (segmentInfos1 != null) {
										addItem(segmentInfos1.get(0), -1, tripNum, segmentInfos1);
									}
								} else if (segmentInfos1 != null && segmentInfos1.size() > 1) {
									for (int j = 0; j < segmentInfos1.size(); j++) {
										addItem(segmentInfos1.get(j), j, tripNum, segmentInfos1);
									}
								}
								if (tripNum == 1) {
									if (segmentInfos2 != null && segmentInfos2.size() == 1) {
										if (segmentInfos2 != null) {
											addItem(segmentInfos2.get(0), -1, tripNum, segmentInfos2);
										}
									} else if (segmentInfos2 != null && segmentInfos2.size() > 1) {
										for (int j = 0; j < segmentInfos2.size(); j++) {
											addItem(segmentInfos2.get(j), j, tripNum, segmentInfos2);
										}
									}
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
	 * 提交订单(保存或提交)
	 *
	 * */
	public void submit(int isSubmit) {
		// 根据传递过来的参数判断订单是保存还是提交
		re.setIsSubmit(isSubmit);
		// isSubmit comes from the listener: 0 for save and 1 for commit. It travels in the
		// serialized request and is passed on to the result screen.
		createorderlist();
	}

	/*
	 * 根据航班信息创建布局*
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "InflateParams", "NewApi" })
	private void addItem(final InternationalSegementDetail segment, int i,int tripNum,List<InternationalSegementDetail> segmentInfos2) {
		// Inflates one segment row and adds it to the outbound or return container according to
		// the segment's trip type. i is -1 for a lone segment and otherwise the index in the list
		// passed last. That list's size marks the final row and decides whether the transfer icon
		// is set.
		LayoutInflater inflater = LayoutInflater
				.from(GuoJiFlightTicketCheckActivity.this);
		View view = null;
		if (segment.getTripType().equals("1")) {
			view = inflater.inflate(R.layout.gj_flight_info_add, fc_v, false);
		}else if (segment.getTripType().equals("0")) {
			// Inflating with a parent and attachToRoot false gives the row the parent's layout
			// params. The row is actually added at the end of this method.
			view = inflater.inflate(R.layout.gj_flight_info_add, qcContainer, false);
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
		TextView qc_top_add_time_tv= (TextView) view
				.findViewById(R.id.qc_top_add_time_tv);
		TextView qc_city1_tv = (TextView) view.findViewById(R.id.qc_city1_tv);
		ImageView ac_zhuan1_iv = (ImageView) view
				.findViewById(R.id.ac_zhuan1_iv);// 转乘/经停标识
		ImageView line1 = (ImageView) view.findViewById(R.id.line1);
		ImageView qc_department_complany_logo_iv = (ImageView) view
				.findViewById(R.id.qc_department_complany_logo_iv);
		TextView qc_costtime2_tv = (TextView) view
				.findViewById(R.id.qc_costtime2_tv);// 经停时间
		RelativeLayout qc_middle_zhuan1_rl = (RelativeLayout) view
				.findViewById(R.id.qc_middle_zhuan1_rl);
		RelativeLayout rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
		// The transfer row and both day-offset labels start hidden. They are then shown only by
		// the checks below.
		qc_middle_zhuan1_rl.setVisibility(View.GONE);
		qc_top_add_time_tv.setVisibility(View.GONE);
		qc_add_time1_tv.setVisibility(View.GONE);
		// A day offset other than "0" is shown as, for example, "+1天" on both the top and bottom
		// labels. Null or "0" leaves them hidden.
		if (segment.getDurationStr()!=null && !"0".equals(segment.getDurationStr())) {
			qc_top_add_time_tv.setVisibility(View.VISIBLE);
			qc_top_add_time_tv.setText("+"+segment.getDurationStr()+"天");//距离出发地几天
		}
		if (segment.getDurationStr()!=null && !"0".equals(segment.getDurationStr())) {
			qc_add_time1_tv.setVisibility(View.VISIBLE);
			qc_add_time1_tv.setText("+"+segment.getDurationStr()+"天");//距离出发地几天
		}
		// The transfer or stop icon is set only when the leg has more than one segment. isStop "0"
		// means transfer and "1" means a stopover.
		if(segmentInfos2.size()>1){
			if (segment.getIsStop().equals("0")) {// 转乘
				ac_zhuan1_iv.setImageResource(R.drawable.order_zhuan);
			} else if (segment.getIsStop().equals("1")) {// 经停
				ac_zhuan1_iv.setImageResource(R.drawable.order_jing);
			}
		}	
		// The airline logo is looked up in assets as airlineIcon/<marketing airline code>.png. A
		// null bitmap falls back to a generic plane image.
		Bitmap logoBitmap = Function.getImageFromAssetsFile1(GuoJiFlightTicketCheckActivity.this,"airlineIcon"+File.separator+segment.getMarketingAirline()+".png");
		if(logoBitmap == null){
			qc_department_complany_logo_iv.setImageResource(R.drawable.gj_hui_feiji);
		}else{
			qc_department_complany_logo_iv.setImageBitmap(logoBitmap);
		}
		// Line style depends on position. A lone segment (-1) gets the double line and black 15sp
		// text. The last index gets the bottom line, a visible transfer row and a greyed 13sp
		// departure. Index 0 gets the top line, and other indexes get the middle line with a
		// greyed departure. For three segments, indexes 0, 1 and 2 give the top, middle and bottom
		// lines.
		if (i == -1) {
			qc_middle_zhuan1_rl.setVisibility(View.GONE);
			line1.setBackgroundResource(R.drawable.gj_flight_line_double);
			qc_department_time1_tv.setTextColor(Color.parseColor("#000000"));
			qc_department_time1_tv.setTextSize(15);// 时间
			qc_department_airport_tv.setTextSize(15);// 机场
			qc_department_airport_tv.setTextColor(Color.parseColor("#000000"));
			qc_airport1_tv.setTextSize(15);// 机场
			qc_airport1_tv.setTextColor(Color.parseColor("#000000"));
			qc_department_time_tv.setTextSize(15);// 时间
			qc_department_time_tv.setTextColor(Color.parseColor("#000000"));
		} else if (i == (segmentInfos2.size() - 1)) {
			qc_middle_zhuan1_rl.setVisibility(View.VISIBLE);
			line1.setBackgroundResource(R.drawable.gj_flight_line_bottom);
			qc_department_time1_tv.setTextColor(Color.parseColor("#000000"));// 时间
			qc_department_time1_tv.setTextSize(15);// 时间
			qc_airport1_tv.setTextSize(15);// 机场
			qc_department_time_tv.setTextSize(13);// 时间
			qc_department_airport_tv.setTextSize(13);// 机场
			qc_department_time_tv.setTextColor(Color.parseColor("#a4a4a4"));
		} else {
			if (i == 0) {
				line1.setBackgroundResource(R.drawable.gj_flight_line_top);
			} else {
				line1.setBackgroundResource(R.drawable.gj_flight_line_middle);
				qc_department_time_tv.setTextColor(Color.parseColor("#a4a4a4"));
				qc_department_time_tv.setTextSize(13);// 时间
				qc_department_airport_tv.setTextSize(13);// 机场
				qc_middle_zhuan1_rl.setVisibility(View.VISIBLE);
			}
		}
		qc_department_time_tv.setText(segment.getDepartureTime());
		qc_department_time1_tv.setText(segment.getArrivalTime());
		String dep = segment.getDepartureAirport();
		// Airport names have their terminal appended directly, with no separator.
		qc_department_airport_tv.setText(dep + segment.getTermDep());
		String arr = segment.getArrivalAirport();
		qc_airport1_tv.setText(arr + segment.getTermArr());
		qc_department_complany_tv.setText(segment.getSortAirlineCnName());
		qc_department_airport_type_tv.setText(segment.getMarketingAirline()
				+ segment.getFlightnumber());
		qc_airplane_carbin_tv.setText(segment.getCabin() + segment.getClazz());
		// Body size is mapped to a label: 窄体 to 小, 宽体 to 中 and 超宽体 to 大. Any other known value
		// leaves empty parentheses. Empty or 未知 shows only the equipment name.
		if (segment.getPlaneType() != null) {
			if (!"".equals(segment.getPlaneType())
					&& !"未知".equals(segment.getPlaneType())) {
				String planeType = "";
				if (segment.getPlaneType().equals("窄体")) {
					planeType = "小";
				} else if (segment.getPlaneType().equals("宽体")) {
					planeType = "中";
				} else {
					if (segment.getPlaneType().equals("超宽体")) {
						planeType = "大";
					}
				}
				qc_airplane_type_tv.setText(segment.getEquipmentName() + "("
						+ planeType + ")");
				// When the equipment name is "J", the raw equipment code is shown in its place.
				// The same check decides the click behaviour below.
				if (segment.getEquipmentName().equals("J")) {
					qc_airplane_type_tv.setText(segment.getEquipment() + "("
							+ planeType + ")");
				}
			} else {
				qc_airplane_type_tv.setText(segment.getEquipmentName());
				if (segment.getEquipmentName().equals("J")) {
					qc_airplane_type_tv.setText(segment.getEquipment());
				}
			}
		}
		// Stop time and flight time keep their layout defaults when the values are empty.
		if (segment.getStopTime() != null && !"".equals(segment.getStopTime())) {
			qc_costtime2_tv.setText(segment.getStopTime());
		}
		if (segment.getDuration() != null && !"".equals(segment.getDuration())) {
			qc_costtime1_tv.setText(segment.getDuration());// 飞行时间
		}
		qc_city1_tv.setText(segment.getDepartCity());
		// Tapping a row opens the aircraft-type popup for that segment. An equipment name of "J"
		// shows a toast instead, since the popup has no data for it.
		rl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reports the click to the crash-trail agent before handling it, as the main
				// listener also does.
				CrashTrail.getInstance().onClickEventEnter(arg0, GuoJiFlightTicketCheckActivity.class);
				if (segment.getEquipmentName() != null
						&& segment.getEquipmentName().equals("J")) {// 机型为J时
					UiUtil.showToast(GuoJiFlightTicketCheckActivity.this,
							"暂无该机型数据");
				} else {
					PlaneTypeInfoPopupwindow popupwindow = new PlaneTypeInfoPopupwindow(
							GuoJiFlightTicketCheckActivity.this, segment);
					popupwindow.showAtLocation(viewL, Gravity.CENTER, 0, 0);
				}
			}
		});
		// The row goes to the container that matches its trip type. It is not added if the type is
		// neither "0" nor "1".
		if (segment.getTripType().equals("0")) {//去程
			qcContainer.addView(view);
		}else if (segment.getTripType().equals("1")) {//返程
			fc_v.addView(view);
		}
	}

	/*
	 * 取出该乘机人的违规原因，传递给违规原因界面，startActivityForResult
	 */
	public void setViolationContact(int position) {
		// Opens the violation-reason screen for the passenger at position in passlist, so position
		// must be a valid index there. Only the first reason whose passenger code matches that
		// passenger's id is passed on. Request code 3 marks the result.
		Intent intent = new Intent(GuoJiFlightTicketCheckActivity.this,
				GuoJiIllegalReasonActivity.class);
		for (int i = 0; i < reasonList.size(); i++) {
			if (reasonList.get(i).getPassengerCode()
					.equals(passlist.get(position).getPsngrId())) {
				intent.putExtra("reason", reasonList.get(i).getReasonRemark());
				break;
			}
		}
		intent.putExtra("tripType", tripType);
		intent.putExtra("tripNum", tripNum);
		intent.putExtra("position", position);
		intent.putExtra("policyList", rePolicytResponse);
		// Display name is the English name, a space, then the Chinese name.
		intent.putExtra("passagerName", passlist.get(position).getEnName()
				+ " " + passlist.get(position).getCnName());
		startActivityForResult(intent, 3);

	}

	/**
	 * Posts the shared request re and logs an encoding failure instead of passing it up.
	 */
	public void createorderlist(){
		try {
			CreateOrder(re);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 立即预定
	 * @throws UnsupportedEncodingException 
	 * */
	public void CreateOrder(final CreateOrderRequest rq)
			throws UnsupportedEncodingException {
		// The request type is set on the field re, while rq is what gets serialized.
		// createorderlist passes re itself, so both refer to the same object.
		re.setRequestType("CreateInternationalOrder");
		progressdialog.show();
		// HTML escaping is turned off so that characters such as < and & stay literal in the JSON.
		// The body is then wrapped by hand under a "request" key.
		Gson gBuilder = new GsonBuilder().disableHtmlEscaping().create();
		String sRequest = gBuilder.toJson(rq);
		String sRequest1 = "{\"request\":"+ sRequest +"}";
		StringEntity se = new StringEntity(sRequest1,"UTF-8");
		Log.e("tag", "向服务器发送：" + sRequest1 + "rq.getRequestType()-->"
				+ rq.getRequestType());
		HttpPostUtil.post(this, "CreateInternationalOrder", se,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GuoJiFlightTicketCheckActivity.this,
								progressdialog);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						orderresponse = new GJCreateOrderResponse();
						try {
							orderresponse = orderresponse.parse(response,
									GuoJiFlightTicketCheckActivity.this);
							progressdialog.dismiss();
							// Code 10000 means the order was created. The result screen gets the
							// order number, activity id, server total, submit flag and trip flags.
							// A null prize list is replaced with an empty list before being passed
							// as a Serializable extra.
							if(orderresponse.getCode().equals("10000")) {
								qtNo = orderresponse.getQtNo();
								List<String> prizeResult = orderresponse
										.getPrizeResult();
								if (prizeResult == null) {
									prizeResult = new ArrayList<String>();
								}
								Intent intent_qc = new Intent(
										GuoJiFlightTicketCheckActivity.this,
										GJFlightResultActivity.class);
								intent_qc.putExtra("qtNo", qtNo);
								intent_qc.putExtra("actId",
										orderresponse.getActId());
								intent_qc.putExtra("order_ze",
										orderresponse.getTotalAmount());
								intent_qc.putExtra("isSubmit",
										re.getIsSubmit());
								intent_qc.putExtra("tripType", tripType);
								intent_qc.putExtra("tripNum", tripNum);
								intent_qc.putExtra("prizeResult",
										(Serializable) prizeResult);
								startActivity(intent_qc);
						    } else if (orderresponse.getCode().equals("20001")) {
								String oldprice = orderresponse
										.getTotalAmount();
								float oldAmount = 0;
								float diff = 0;
								float updateDiff = 0;
								float updateprice = 0;
								// newprice and diff are set only when the old total is present.
								// Otherwise newprice keeps its earlier value.
								if(oldprice!=null && !"".equals(oldprice)){
									oldAmount = Float.valueOf(oldprice);
									newprice = orderresponse.getPriceInfo().getPrice();
									diff = Math.abs(newprice-oldAmount);
								}
								float oldfare;
								// The per-person fare being compared is base fare plus tax of the
								// first price entry. For example, 4000 plus 800 gives 4800, and an
								// updatePrice of 4700 then reads as a drop of 100.0.
								if(tripType==1){
									oldfare = Float.valueOf(flightinfo.getPriceInfos().get(0).getBasefare())
											+ Float.valueOf(flightinfo.getPriceInfos().get(0).getTax());
								}else{
									oldfare = Float.valueOf(flightinfo1.getPriceInfos().get(0).getBasefare())
											+ Float.valueOf(flightinfo1.getPriceInfos().get(0).getTax());
								}
								if (orderresponse.getPriceInfo() != null) {
									updateprice = Float.valueOf(orderresponse
											.getPriceInfo().getUpdatePrice());
									updateDiff = Math
											.abs(updateprice - oldfare);
								}
								// 价格变动提示
								LayoutInflater li = (LayoutInflater) GuoJiFlightTicketCheckActivity.this
										.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
								View dialogView = li.inflate(
										R.layout.gj_price_dialog_layout, null);
								TextView tv1 = (TextView) dialogView
										.findViewById(R.id.tv1);
								TextView tv2 = (TextView) dialogView
										.findViewById(R.id.tv2);
								// The direction word is chosen from oldfare against updateprice,
								// and the amount is the absolute difference.
								if(oldfare > updateprice){
									tv1.setText("您预订的航班含税总价下降了¥"+updateDiff
									+ "，订单总额：");
								}else{
									tv1.setText("您预订的航班含税总价上升了¥"+updateDiff
									+ "，订单总额：");
								}
								// Html.fromHtml renders the font tag, so the arrow and diff show
								// green for a drop and red otherwise.
								if(oldAmount>newprice){
									tv2.setText(Html.fromHtml("¥"+oldAmount+"-->"+"¥"+newprice+"（<font color='green'>↓"+diff+"</font>）"));
								}else{
									tv2.setText(Html.fromHtml("¥"+oldAmount+"-->"+"¥"+newprice+"（<font color='red'>↑"+diff+"</font>）"));
								}
								
								Builder builder = new CustomDialog.Builder(
										GuoJiFlightTicketCheckActivity.this,
										"示例出行", "继续预订");
								builder.negativeText("重新搜索");
								builder.darkTheme(false);
								builder.titleAlignment(Alignment.CENTER);
								final CustomDialog customDialog = builder
										.build();
								customDialog.setCustomView(dialogView);
								// Confirm resubmits the existing order number at the new price.
								// Cancel opens the search screen without finishing this one.
								customDialog
										.setClickListener(new ClickListener() {

											@Override
											public void onConfirmClick() {
												qtNo = orderresponse
														.getQtNo();
												List<String> prizeResult = orderresponse
														.getPrizeResult();
												if (prizeResult == null) {
													prizeResult = new ArrayList<String>();
												}
												try {
													SubmitNewPriceInternationalOrder(
															qtNo, prizeResult);
												} catch (UnsupportedEncodingException e) {
													e.printStackTrace();
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}

											@Override
											public void onCancelClick() {
												// 重新搜索
												Intent intent = new Intent(
														GuoJiFlightTicketCheckActivity.this,
														GjjpMainSearchActivity.class);
												startActivity(intent);
											}
										});
								customDialog.show();
							} else if ("10005".equals(orderresponse.getCode())) {
								CustomDialog.Builder builder = new CustomDialog.Builder(
										GuoJiFlightTicketCheckActivity.this,
										"示例出行", "确定");
								builder.content(orderresponse.getDescription());
								builder.darkTheme(false);
								builder.titleAlignment(Alignment.CENTER);
								final CustomDialog customDialog = builder
										.build();

								customDialog.setClickListener(new ClickListener() {

									@Override
									public void onConfirmClick() {
										customDialog.dismiss();
										// 重新搜索
										Intent intent = new Intent(
												GuoJiFlightTicketCheckActivity.this,
												GjjpMainSearchActivity.class);
										startActivity(intent);
										finish();
									}

									@Override
									public void onCancelClick() {
										customDialog.dismiss();
									}
								});
								customDialog.show();
								List<String> prizeResult = orderresponse.getPrizeResult();
								if (prizeResult != null && prizeResult.size()==4) {
									WinningPopuwindow winningPopup = new WinningPopuwindow(GuoJiFlightTicketCheckActivity.this,prizeResult);
									winningPopup.showAtLocation(viewL, Gravity.CENTER, 0, 0);
								}
							} else if ("30002".equals(orderresponse.getCode())) {
								CustomDialog.Builder builder = new CustomDialog.Builder(
										GuoJiFlightTicketCheckActivity.this,
										"示例出行", "知道了");
								builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4000000000与我们联系处理。");
								builder.darkTheme(false);
								builder.titleAlignment(Alignment.CENTER);
								final CustomDialog customDialog = builder
										.build();

								customDialog.setClickListener(new ClickListener() {

									@Override
									public void onConfirmClick() {
										customDialog.dismiss();
									}

									@Override
									public void onCancelClick() {
										customDialog.dismiss();
									}
								});
								customDialog.show();
							} else if ("30003".equals(orderresponse.getCode())) {
								CustomDialog.Builder builder = new CustomDialog.Builder(
										GuoJiFlightTicketCheckActivity.this,
										"示例出行", "确定");
								builder.content(orderresponse.getDescription());
								builder.darkTheme(false);
								builder.titleAlignment(Alignment.CENTER);
								final CustomDialog customDialog = builder
										.build();

								customDialog.setClickListener(new ClickListener() {

									@Override
									public void onConfirmClick() {
										customDialog.dismiss();
									}

									@Override
									public void onCancelClick() {
										customDialog.dismiss();
									}
								});
								customDialog.show();
							} else if ("30004".equals(orderresponse.getCode())) {
								Builder builder = new CustomDialog.Builder(
										GuoJiFlightTicketCheckActivity.this,
										"示例出行", "人工预订");
								builder.content(orderresponse.getDescription());
								builder.darkTheme(false);
								builder.negativeText("关闭");
								builder.titleAlignment(Alignment.CENTER);
								final CustomDialog customDialog = builder
										.build();

								customDialog.setClickListener(new ClickListener() {

									@Override
									public void onConfirmClick() {
										customDialog.dismiss();
										CustomDialog.Builder builder = new CustomDialog.Builder(
												GuoJiFlightTicketCheckActivity.this,
												"示例出行", "确定");
										builder.content("是否拨打:4000-000-000");
										builder.negativeText("取消");
										builder.darkTheme(false);
										builder.titleAlignment(Alignment.CENTER);
										final CustomDialog customDialog = builder
												.build();

										customDialog
												.setClickListener(new ClickListener() {

													@Override
													public void onConfirmClick() {
														customDialog.dismiss();
														// ACTION_CALL dials at once but throws
														// SecurityException without the CALL_PHONE
														// permission. The fallback opens the dialer with the
														// same number instead.
														Intent intent = new Intent(
																Intent.ACTION_CALL,
																Uri.parse("tel:4000000000"));
														try {
															startActivity(intent);
														} catch (SecurityException e) {
															startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
														}
													}

													@Override
													public void onCancelClick() {
														customDialog.dismiss();
													}
												});
										customDialog.show();
									}

									@Override
									public void onCancelClick() {
										customDialog.dismiss();
									}
								});
								customDialog.show();
							} else {
								// Any other code shows the server's description in a plain dialog.
								UiUtil.showDialog(
										GuoJiFlightTicketCheckActivity.this,
										orderresponse.getDescription());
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
	// 按新价格提交订单
		private void SubmitNewPriceInternationalOrder(final String orderNo,final List<String> prizeResult) throws JSONException,
				UnsupportedEncodingException {
			// Confirms an order at its new price by order number, always with isSave set to 1. On
			// code 10000 it opens the result screen with newprice as the total. Any other code
			// only dismisses the progress dialog.
			progressdialog.show();
			JSONObject request = new JSONObject();
			JSONObject data = new JSONObject();
			JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
					this);
			jsonObject.put("requestType",
					"SubmitNewPriceInternationalOrder");
			jsonObject.put("orderNo", orderNo);
			jsonObject.put("isSave", 1);
			request.put("request", jsonObject);
			StringEntity se = new StringEntity(request.toString(), "UTF-8");
			Log.e("tag", "向服务器发送：" + request.toString());
			HttpPostUtil.post(this,
					"SubmitNewPriceInternationalOrder",
					se, "application/json", new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {

							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							UiUtil.showFailureToast(
									GuoJiFlightTicketCheckActivity.this,
									progressdialog);

						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {

							super.onSuccess(statusCode, headers, response);
							Log.e("tag",
									statusCode + "接收到的数据为：" + response.toString());
							GJCreateOrderResponse orderresponse = new GJCreateOrderResponse();
							try {
								orderresponse = orderresponse.parse(response,
										GuoJiFlightTicketCheckActivity.this);
								progressdialog.dismiss();
								if (orderresponse.getCode().equals("10000")) {
									Intent intent_qc = new Intent(
											GuoJiFlightTicketCheckActivity.this,
											GJFlightResultActivity.class);
									// qtNo here is the same value passed in as orderNo, since the
									// confirm callback set it just before the call.
									intent_qc.putExtra("qtNo", qtNo);
									intent_qc.putExtra("actId",
											orderresponse.getActId());
									intent_qc.putExtra("order_ze",
											String.valueOf(newprice));
									intent_qc.putExtra("isSubmit",
											re.getIsSubmit());
									intent_qc.putExtra("tripType", tripType);
									intent_qc.putExtra("tripNum", tripNum);
									intent_qc.putExtra("prizeResult",
											(Serializable) prizeResult);
									startActivity(intent_qc);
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
	
	// 获取上下班时间
	private void GetInternationalCheckWorkTime() throws JSONException,
			UnsupportedEncodingException {
		// Called once from onCreate. A success callback stores the work time only for code 10000
		// but calls setData for any parsed code. On a request failure the failure toast is shown
		// and setData never runs.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject data = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
				this);
		jsonObject.put("requestType",
				"GetInternationalCheckWorkTime");
		request.put("request", jsonObject);
		StringEntity se = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetInternationalCheckWorkTime",
				se, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GuoJiFlightTicketCheckActivity.this,
								progressdialog);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						GetGJWorkTimeResponse workTimeResponse = new GetGJWorkTimeResponse();
						try {
							workTimeResponse = workTimeResponse.parse(response,
									GuoJiFlightTicketCheckActivity.this);
							progressdialog.dismiss();
							if (workTimeResponse.getCode().equals("10000")) {
								time = workTimeResponse.getWorkTime();
							}
							// This call is the only thing that fills the screen, so it must stay
							// in this callback after time is set.
							setData();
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
	//获取退改签规则
		private void setTGQ(String flightInfoId) throws JSONException,
				UnsupportedEncodingException {
			// Loads refund and change rules for one flight info id. This also sets BaseRequest's
			// stored request type, so later reads of BaseRequest.getRequestType() return this
			// value. The body is built field by field from BaseRequest rather than through
			// Function.
			progressdialog.show();
			BaseRequest.setRequestType("GetInternationalAirRuleInfos");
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
			StringEntity se = new StringEntity(request.toString(), "UTF-8");
			// 请求中含有authKey和sessionID，不写入日志
			Log.e("tag", "向服务器发送：GetInternationalAirRuleInfos flightInfoId=" + flightInfoId);
			HttpPostUtil.post(this,
					"GetInternationalAirRuleInfos",
					se, "application/json",
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode,
								Header[] headers, Throwable throwable,
								JSONObject errorResponse) {

							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							UiUtil.showFailureToast(
									GuoJiFlightTicketCheckActivity.this,
									progressdialog);

						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {

							super.onSuccess(statusCode, headers, response);
							Log.e("==========>", statusCode + "接收到的数据为："
									+ response.toString());
							IntlRuleInfosResponse infosResponse = new IntlRuleInfosResponse();
							try {
								infosResponse = infosResponse.parse(response,
										GuoJiFlightTicketCheckActivity.this);
								progressdialog.dismiss();
								if (infosResponse.getCode().toString()
										.equals("10000")) {
									 // A non-empty rule list opens the rules popup and an empty or
									 // null one shows a toast. Codes other than 10000 show
									 // nothing.
									 ruleInfos = infosResponse.getRuleInfos();
									if (ruleInfos != null
											&& ruleInfos.size() > 0) {
										EndorseBaggagePopupwindow popupwindow = new EndorseBaggagePopupwindow(
												GuoJiFlightTicketCheckActivity.this,
												ruleInfos);
										popupwindow.showAtLocation(viewL,
												Gravity.CENTER, 0, 0);
									} else {
										UiUtil.showToast(
												GuoJiFlightTicketCheckActivity.this,
												"无退改签规则");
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
	 * Single click handler for every row and button wired in init. It is a field initializer, so
	 * it exists before onCreate runs.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@SuppressLint({ "NewApi", "InflateParams" })
		@Override
		public void onClick(View view) {
			CrashTrail.getInstance().onClickEventEnter(view, GuoJiFlightTicketCheckActivity.class);
			switch (view.getId()) {
			case R.id.title_return_bt:// 返回
				// Closes the screen through the app's activity manager instead of calling finish
				// directly.
				AppManager.getAppManager().finishActivity(
						GuoJiFlightTicketCheckActivity.this);
				break;
			case R.id.shousuo_ll:// 收缩
				// Collapsing hides both the outbound and return segment containers and flips the
				// arrow and label. Expanding reverses all three.
				if (!isShouSuo) {// 当前展开
					qc_ll.setVisibility(View.GONE);
					fc_info_ll.setVisibility(View.GONE);
					gj_order_ss.setImageResource(R.drawable.gj_top);
					shousuo_tv.setText("展开");
					isShouSuo = true;
				} else {// 当前收缩
					qc_ll.setVisibility(View.VISIBLE);
					fc_info_ll.setVisibility(View.VISIBLE);
					gj_order_ss.setImageResource(R.drawable.gj_bottm);
					shousuo_tv.setText("收缩");
					isShouSuo = false;
				}
				break;
			case R.id.order_change_tv:
				// A single trip asks for the rules of flightinfo, and any other trip asks for
				// flightinfo1. The id is concatenated into a string for the request.
				if(tripType == 1){//单程
					try {
						setTGQ(""+flightinfo.getFlightInfoId());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					try {
						setTGQ(""+flightinfo1.getFlightInfoId());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.outtime_rl:
				// The popup gets the work time, which may be null if that request returned another
				// code.
				GJTicketTimePopupwindow timePopup = new GJTicketTimePopupwindow(
						GuoJiFlightTicketCheckActivity.this, time);
				timePopup.showAtLocation(viewL, Gravity.CENTER, 0, 0);
				break;
			case R.id.price_rl:
				// isPrice starts false and this branch sets it back to false, so each tap takes
				// this branch and opens the price breakdown.
				if (!isPrice) {
					GJCheckOrderPopupWindow popupWindow;
					if (tripType == 1) {
						// The breakdown uses the flight object that matches the trip type, the
						// passenger count and the total as currently shown on screen.
						popupWindow = new GJCheckOrderPopupWindow(
								GuoJiFlightTicketCheckActivity.this,
								flightinfo, passengerList.size(),
								order_ze_tv.getText().toString(), time);
					} else {
						popupWindow = new GJCheckOrderPopupWindow(
								GuoJiFlightTicketCheckActivity.this,
								flightinfo1, passengerList.size(),
								order_ze_tv.getText().toString(), time);
					}
					popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
					price_iv.setImageResource(R.drawable.gj_bottm);
					isPrice = false;
				} else {
					price_iv.setImageResource(R.drawable.gj_top);
					isPrice = true;
				}
				break;
			case R.id.save_bt:// 保存
				// Save posts the order with isSubmit 0.
				submit(0);
				break;
			case R.id.commit_bt:// 提交订单
				// Commit posts the order with isSubmit 1. This button is visible only inside
				// working hours and with QT1 permission.
				submit(1);
				break;

			}
		}
	};
}
