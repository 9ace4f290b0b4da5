/*
 * Shows the check-order screen for an international flight booking and sends the order to the
 * server. onCreate reads a prepared order request from the application object and a permission
 * string from shared preferences, then asks the server for working hours. Only the success
 * callback of that request calls setData, which fills prices, route segments, passengers, cost
 * data and contacts from intent extras and from more objects kept in the application context. Save
 * and commit both go through submit, which posts the serialized request and acts on the returned
 * code: it opens the result screen, shows a price-change dialog that can resubmit at the new
 * price, or shows a message dialog. Fields such as tripType, tripNum, flightinfo, flightinfo1,
 * time and newprice are set in one step and read by later click handlers and callbacks, so they
 * only hold values once setData or the matching response has run.
 */
package com.yf.InternationaAirplanes;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.GJCheckCostListAdapter;
import com.yf.Adapters.GJCheckPassagerByOrderAdapter;
import com.yf.Common.GJFlightBaseInfo;
import com.yf.Common.GJFlightInfo;
import com.yf.Common.GJWorkTime;
import com.yf.Common.InternationalSegementDetail;
import com.yf.Common.IntlRuleInfos;
import com.yf.Common.OrderCost;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerPolicy;
import com.yf.Common.TicketPassenger;
import com.yf.Common.ViolateReasion;
import com.yf.CustomView.BaseListView;
import com.yf.CustomView.EndorseBaggagePopupwindow;
import com.yf.CustomView.GJCheckOrderPopupWindow;
import com.yf.CustomView.GJTicketTimePopupwindow;
import com.yf.CustomView.MarqueeTextView;
import com.yf.CustomView.PlaneTypeInfoPopupwindow;
import com.yf.CustomView.WinningPopuwindow;
import com.yf.Net.BaseRequest;
import com.yf.Net.CreateOrderRequest;
import com.yf.Response.GJCreateOrderResponse;
import com.yf.Response.GetGJWorkTimeResponse;
import com.yf.Response.GetInternationalFlightTravelPolicytResponse;
import com.yf.Response.GetInternationalSegementDetailResponse;
import com.yf.Response.IntlRuleInfosResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.DateUtil;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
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

public class GuoJiFlightTicketCheckActivity extends BaseActivity {
	/**
	 * The order request read in onCreate. submit writes its isSubmit flag and CreateOrder
	 * serializes this same object, so whatever the earlier screens stored in it is what reaches
	 * the server. The contact, remark and list fields below are copies taken from it once, in
	 * onCreate.
	 */
	private CreateOrderRequest re = null;
	private String oaSerialnumber = null;
	private String contactName = null;
	private String mobile = null;
	private String phone = null;
	private String email = null;
	private String opRemark = null;
	private List<PassengerInfo> passlist = null;

	/**
	 * Replaced in onCreate by the request's passenger list. It only drives the passenger count
	 * text and the count given to the price popup; the rows in the passenger list view come from
	 * passlist instead.
	 */
	private List<TicketPassenger> passengerList = new ArrayList<TicketPassenger>();
	private List<ViolateReasion> reasonList = new ArrayList<ViolateReasion>();

	private TextView save;
	private TextView commit;

	private LinearLayout cost_all_ll;
	private LinearLayout CostConfig_ll;
	private LinearLayout fc_ll;
	private LinearLayout qc_ll;
	private LinearLayout shousuo_ll;
	private TextView CostConfig_wBSNo_tv;
	private TextView CostConfig_internalOrderNo_tv;
	private TextView CostConfig_qMOrderNo_tv;
	private TextView Back_Charge_tv;
	private LinearLayout fujia_ll;
	private LinearLayout fujia_ll1;
	private ImageView qc_imageView1;

	private TextView title_tv;
	private ImageButton title_return_bt;
	private TextView order_remark_tv;
	private TextView count_tv;
	private RelativeLayout outtime_rl;
	private TextView order_price_tv;
	private TextView order_tax_tv;
	private TextView order_counsel_tv;
	private TextView order_ze_tv;
	private BaseListView orderpassager_lv;
	private BaseListView ordercost_lv;
	private TextView order_lixiren_tv;
	private TextView order_phone_tv;
	private TextView order_email_tv;
	private TextView ccsqh_tv;
	private TextView qc_date_tv;
	private TextView qc_city_tv;
	private TextView qc_week_tv;
	private TextView qc_use_time_tv;
	private TextView fc_date_tv;
	private TextView fc_city_tv;
	private TextView fc_week_tv;
	private TextView fc_use_time_tv;
	private GJCheckPassagerByOrderAdapter checkPassagerByOrderAdapter;
	private GJCheckCostListAdapter checkCostListAdapter;
	/**
	 * Set to null when the request has no cost list. setData uses that null to choose between
	 * showing only the client cost block and showing the cost list adapter as well.
	 */
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();
	/**
	 * tripType and tripNum stay -1 until setData reads them from the intent. A tripType of 1
	 * selects the single-flight layout and the flight stored under "0x74"; a tripNum of 1 also
	 * loads the second flight into flightinfo1 and draws the return segments.
	 */
	private int tripType = -1;
	private int tripNum = -1;
	private int existPolicy = -1;
	private String text = "";
	private String title = "";
	private String order_zeStr;
	private List<PassengerPolicy> policyList = new ArrayList<PassengerPolicy>();
	private ViewGroup v;
	private ViewGroup fc_v;
	private ImageView gj_order_ss;
	private TextView shousuo_tv;
	/**
	 * True while both route sections are collapsed; each tap on shousuo_ll flips it and swaps the
	 * icon and label.
	 */
	private boolean isShouSuo = false;
	private float order_ze;
	private ImageView price_iv;
	private boolean isPrice = false;
	private List<IntlRuleInfos> ruleInfos;
	private TextView order_change_tv;
	private LinearLayout fc_info_ll;
	private GJFlightInfo flightinfo;
	private List<InternationalSegementDetail> segmentInfos;
	/**
	 * Segments split by their trip type string: "0" goes into segmentInfos1 and is drawn into
	 * qc_ll, "1" goes into segmentInfos2 and is drawn into fc_info_ll. Neither list is ever
	 * cleared, so every fill appends to what is already there.
	 */
	private List<InternationalSegementDetail> segmentInfos1 = new ArrayList<InternationalSegementDetail>();
	private List<InternationalSegementDetail> segmentInfos2 = new ArrayList<InternationalSegementDetail>();
	private String qtNo;
	private GJCreateOrderResponse orderresponse;
	private GetInternationalFlightTravelPolicytResponse rePolicytResponse;
	private View viewL;
	/**
	 * Second flight, assigned in setData only when tripNum is 1; the rule, price-popup and
	 * price-change code read it whenever tripType is not 1.
	 */
	private GJFlightInfo flightinfo1;
	private RelativeLayout price_rl;
	/**
	 * Working-hours data from GetInternationalCheckWorkTime. It stays null when that request fails
	 * or returns a code other than "10000", and setData treats null the same as outside working
	 * hours.
	 */
	private GJWorkTime time;
	/**
	 * Permission string read in onCreate, empty when nothing is stored. setData hides the commit
	 * button unless it contains "QT1".
	 */
	private String limitList;
	/**
	 * New price from the price-change response. It is kept after the dialog closes so that
	 * SubmitNewPriceInternationalOrder can pass it to the result screen as the order total.
	 */
	private float newprice = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airplane_check_order_gj);
		viewL = (LinearLayout) findViewById(R.id.GuoJiFlightTicketCheckActivity);
		// The cast expects the application object to hold a CreateOrderRequest under "0x81" before
		// this screen opens; if nothing is stored there, the first getter call below fails with a
		// NullPointerException.
		re = (CreateOrderRequest) ((AppContext) getApplication())
				.readObject("0x81");
		// 备注
		opRemark = re.getOpRemark();
		// 出差申请号
		oaSerialnumber = re.getOaSerialnumber();
		// 联系人
		contactName = re.getContactName();
		// 手机
		mobile = re.getMobile();
		// 座机
		phone = re.getPhone();

		email = re.getEmail();// 邮箱
		passengerList = re.getPassengerList();
		reasonList = re.getReasonList();
		policyList = re.getPolicyList();

		// 成本核算信息结构体
		ordercost = re.getCostList() == null ? null : re.getCostList();
		// The private "limitList" preferences file holds the permission string under
		// "limitString"; the default "" makes the "QT1" check in setData hide the commit button.
		SharedPreferences sharedPreferences = getSharedPreferences("limitList",
				Context.MODE_PRIVATE);
		limitList = sharedPreferences.getString("limitString", "");
		// init only looks up views and attaches listeners. Nothing is filled in at this point.
		init();
		try {
			// Filling the screen waits for this request, because setData is only called from its
			// success callback. Until the response arrives the views keep their layout defaults.
			// Exceptions thrown while the request is built are only printed.
			GetInternationalCheckWorkTime();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds every view this screen updates and routes each clickable one to the single listener
	 * below. v and qc_ll hold the same view, as do fc_v and fc_info_ll, so addItem and the
	 * collapse toggle act on the same containers.
	 */
	private void init() {
		save = (TextView) this.findViewById(R.id.save_bt);
		commit = (TextView) this.findViewById(R.id.commit_bt);
		title_tv = (TextView) this.findViewById(R.id.title_tv);
		order_remark_tv = (TextView) this.findViewById(R.id.order_remark_tv);
		count_tv = (TextView) this.findViewById(R.id.count_tv);
		title_return_bt = (ImageButton) this.findViewById(R.id.title_return_bt);
		title_tv.setText("核对订单");

		v = (ViewGroup) this.findViewById(R.id.qc_ll);
		fc_v = (ViewGroup) this.findViewById(R.id.fc_info_ll);
		fc_info_ll = (LinearLayout) this.findViewById(R.id.fc_info_ll);
		fc_ll = (LinearLayout) this.findViewById(R.id.fc_ll);
		qc_ll = (LinearLayout) this.findViewById(R.id.qc_ll);
		shousuo_ll = (LinearLayout) this.findViewById(R.id.shousuo_ll);
		qc_imageView1 = (ImageView) this.findViewById(R.id.qc_imageView1);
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

		qc_date_tv = (TextView) this.findViewById(R.id.qc_date_tv);
		qc_week_tv = (TextView) this.findViewById(R.id.qc_week_tv);
		qc_city_tv = (TextView) this.findViewById(R.id.qc_city_tv);
		qc_use_time_tv = (TextView) this.findViewById(R.id.qc_use_time_tv);

		fc_date_tv = (TextView) this.findViewById(R.id.fc_date_tv);
		fc_week_tv = (TextView) this.findViewById(R.id.fc_week_tv);
		fc_city_tv = (TextView) this.findViewById(R.id.fc_city_tv);
		fc_use_time_tv = (TextView) this.findViewById(R.id.fc_use_time_tv);

		orderpassager_lv = (BaseListView) this
				.findViewById(R.id.orderpassager_lv);
		ordercost_lv = (BaseListView) this.findViewById(R.id.ordercost_lv);
		cost_all_ll = (LinearLayout) this.findViewById(R.id.cost_all_ll);
		CostConfig_ll = (LinearLayout) this.findViewById(R.id.CostConfig_ll);
		CostConfig_wBSNo_tv = (TextView) this
				.findViewById(R.id.CostConfig_wBSNo);
		CostConfig_internalOrderNo_tv = (TextView) this
				.findViewById(R.id.CostConfig_internalOrderNo);
		CostConfig_qMOrderNo_tv = (TextView) this
				.findViewById(R.id.CostConfig_qMOrderNo);
		Back_Charge_tv = (TextView) this.findViewById(R.id.Back_Charge_tv);
		fujia_ll = (LinearLayout) this.findViewById(R.id.fujia_ll);
		fujia_ll1 = (LinearLayout) this.findViewById(R.id.fujia_ll1);
		outtime_rl = (RelativeLayout) this.findViewById(R.id.outtime_rl);
		price_rl = (RelativeLayout) this.findViewById(R.id.price_rl);
		price_rl.setOnClickListener(listener);
		outtime_rl.setOnClickListener(listener);
		save.setOnClickListener(listener);
		commit.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		shousuo_ll.setOnClickListener(listener);
		order_change_tv.setOnClickListener(listener);
	}

	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every click on this screen is dispatched here by view id; ids without a case are
			// ignored.
			switch (v.getId()) {
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity(
						GuoJiFlightTicketCheckActivity.this);
				break;
			case R.id.shousuo_ll:
				// Collapsing hides both the outbound and return segment containers at once;
				// expanding shows both again. The label reads "展开" while collapsed and "收缩" while
				// expanded.
				if (!isShouSuo) {
					qc_ll.setVisibility(View.GONE);
					fc_info_ll.setVisibility(View.GONE);
					gj_order_ss.setImageResource(R.drawable.gj_top);
					shousuo_tv.setText("展开");
					isShouSuo = true;
				} else {
					qc_ll.setVisibility(View.VISIBLE);
					fc_info_ll.setVisibility(View.VISIBLE);
					gj_order_ss.setImageResource(R.drawable.gj_bottm);
					shousuo_tv.setText("收缩");
					isShouSuo = false;
				}
				break;
			case R.id.order_change_tv:
				// Asks the server for the refund and change rules of the flight that prices the
				// order: flightinfo for a single trip, otherwise flightinfo1. Both fields are only
				// assigned in setData, so this depends on the working-hours response having
				// arrived.
				if (tripType == 1) {
					try {
						setTGQ(flightinfo.getFlightInfoId() + "");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					try {
						setTGQ(flightinfo1.getFlightInfoId() + "");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.outtime_rl:
				// time may still be null here if the working-hours request failed or did not
				// return "10000"; the popup receives it unchanged.
				GJTicketTimePopupwindow p = new GJTicketTimePopupwindow(
						GuoJiFlightTicketCheckActivity.this, time);
				p.showAtLocation(viewL, Gravity.CENTER, 0, 0);
				break;
			case R.id.price_rl:
				GJCheckOrderPopupWindow popupWindow;
				// Builds the price breakdown popup from the chosen flight, the passenger count and
				// the total text as currently displayed, so it shows whatever setData wrote into
				// order_ze_tv.
				if (!isPrice) {
					if (tripType == 1) {
						popupWindow = new GJCheckOrderPopupWindow(
								GuoJiFlightTicketCheckActivity.this,
								flightinfo, passengerList.size(), order_ze_tv
										.getText().toString(), time);
					} else {
						popupWindow = new GJCheckOrderPopupWindow(
								GuoJiFlightTicketCheckActivity.this,
								flightinfo1, passengerList.size(), order_ze_tv
										.getText().toString(), time);
					}
					popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					price_iv.setImageResource(R.drawable.gj_bottm);
					isPrice = false;
				} else {
					price_iv.setImageResource(R.drawable.gj_top);
					isPrice = true;
				}
				break;
			case R.id.save_bt:
				// Save sends isSubmit 0 and commit sends 1. Both build the same order request, and
				// the flag is passed on to the result screen.
				submit(0);
				break;
			case R.id.commit_bt:
				submit(1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fills every section of the screen once the working-hours response has been handled. It reads
	 * the trip settings from the intent, sets the commit button from working hours, loads the
	 * flight or flights from the application context, then draws segments, passengers, costs and
	 * contacts. The permission check at the end can hide commit again after the working-hours step
	 * has shown it.
	 */
	private void setData() {
		// 保存旅行类型
		Intent flight_intent = getIntent();
		tripType = flight_intent.getIntExtra("tripType", -1);
		tripNum = flight_intent.getIntExtra("tripNum", -1);
		// existPolicy falls back to 0 when the extra is missing, while tripType and tripNum fall
		// back to -1.
		existPolicy = flight_intent.getIntExtra("existPolicy", 0);
		order_zeStr = flight_intent.getStringExtra("order_ze");
		// Commit is offered only when time exists and isWork() is true; otherwise the out-of-hours
		// row replaces it. The later "QT1" check can still hide commit but never shows it.
		if (time != null) {
			if (time.isWork()) {
				outtime_rl.setVisibility(View.GONE);
				commit.setVisibility(View.VISIBLE);
			} else {
				outtime_rl.setVisibility(View.VISIBLE);
				commit.setVisibility(View.GONE);
			}
		} else {
			outtime_rl.setVisibility(View.VISIBLE);
			commit.setVisibility(View.GONE);
		}
		if (tripType == 1) {
			qc_imageView1.setVisibility(View.GONE);
			fc_ll.setVisibility(View.GONE);
		} else {
			qc_imageView1.setVisibility(View.VISIBLE);
			fc_ll.setVisibility(View.VISIBLE);
		}
		// 设置机票信息
		if (tripType == 1) {
			// A single trip reads the flight stored under "0x74", any other trip type the one
			// under "0x75". The price rows show the first price entry, and for tripNum 1 they are
			// overwritten below with the second flight's prices.
			flightinfo = (GJFlightInfo) ((AppContext) this.getApplication())
					.readObject("0x74");
		} else {
			flightinfo = (GJFlightInfo) ((AppContext) this.getApplication())
					.readObject("0x75");
		}
		List<GJFlightBaseInfo> gjFlightBaseInfos = flightinfo.getFlightInfos();

		order_price_tv.setText("¥"
				+ flightinfo.getPriceInfos().get(0).getBasefare());
		order_tax_tv.setText("¥" + flightinfo.getPriceInfos().get(0).getTax());
		order_counsel_tv.setText("¥"
				+ flightinfo.getPriceInfos().get(0).getServicePriceBase());
		// 设置去程日期，地点信息
		String dateStr = gjFlightBaseInfos.get(0).getDepartureDate();
		Date date = null;
		try {
			// getDay() returns 0 for Sunday through 6 for Saturday and indexes WEEKARRAY.
			// substring(5) drops the first five characters of the date string. If parsing fails,
			// only the stack trace is printed and the date and week labels keep their layout text.
			date = DateUtil.sdf.parse(dateStr);
			String week = Function.getInstance().WEEKARRAY[date.getDay()];
			String monthStr = dateStr.substring(5);
			qc_date_tv.setText(monthStr);
			qc_week_tv.setText(week);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		qc_city_tv.setText(flightinfo.getFlightInfos().get(0).getDepCityName()
				+ "-"
				+ flightinfo.getFlightInfos().get(0).getArrCityName());

		// The duration is read as whole minutes: "135" gives 135 / 60 = 2 and 135 % 60 = 15, shown
		// as "2h15m". A non-numeric value makes Integer.parseInt throw NumberFormatException,
		// which is not caught here.
		if (gjFlightBaseInfos.get(0).getDuration() != null
				&& !"".equals(gjFlightBaseInfos.get(0).getDuration())) {
			int durationMinutes = Integer
					.parseInt(gjFlightBaseInfos.get(0).getDuration());
			int hour = durationMinutes / 60;
			int minute = durationMinutes % 60;
			qc_use_time_tv.setText(hour + "h" + minute + "m");
		}
		if (tripNum == 1) {
			// With tripNum 1 the second flight is read from "0x09". Its prices replace the first
			// flight's in the three price rows, and its first leg fills the return date, city and
			// duration the same way as above.
			flightinfo1 = (GJFlightInfo) ((AppContext) this.getApplication())
					.readObject("0x09");
			order_price_tv.setText("¥"
					+ flightinfo1.getPriceInfos().get(0).getBasefare());
			order_tax_tv.setText("¥"
					+ flightinfo1.getPriceInfos().get(0).getTax());
			order_counsel_tv.setText("¥"
					+ flightinfo1.getPriceInfos().get(0).getServicePriceBase());
			List<GJFlightBaseInfo> gjFlightBaseInfos1 = flightinfo1
					.getFlightInfos();
			String dateStr2 = gjFlightBaseInfos1.get(0).getDepartureDate();
			try {
				date = DateUtil.sdf.parse(dateStr2);
				String week = Function.getInstance().WEEKARRAY[date.getDay()];
				String monthStr = dateStr2.substring(5);
				fc_date_tv.setText(monthStr);
				fc_week_tv.setText(week);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			fc_city_tv.setText(gjFlightBaseInfos1.get(0).getDepCityName()
					+ "-" + gjFlightBaseInfos1.get(0).getArrCityName());

			if (gjFlightBaseInfos1.get(0).getDuration() != null
					&& !"".equals(gjFlightBaseInfos1.get(0).getDuration())) {
				int durationMinutes = Integer.parseInt(gjFlightBaseInfos1.get(0)
						.getDuration());
				int hour = durationMinutes / 60;
				int minute = durationMinutes % 60;
				fc_use_time_tv.setText(hour + "h" + minute + "m");
			}
		}

		// Segment rows come from the stored segment response, not from flightinfo, and are
		// appended into the outbound and return containers.
		GetInternationalSegementDetail();

		// 乘机旅客
		passlist = (List<PassengerInfo>) ((AppContext) this.getApplication())
				.readObject("0x79");
		checkPassagerByOrderAdapter = new GJCheckPassagerByOrderAdapter(this,
				passlist, reasonList, policyList, existPolicy);
		orderpassager_lv.setAdapter(checkPassagerByOrderAdapter);

		// 出差申请号
		ccsqh_tv.setText(oaSerialnumber);
		// Without a cost list, the whole cost area is shown only when the request has client cost
		// info. With a cost list, the cost area is always shown, and the client cost block only
		// when that info exists.
		if (ordercost == null) {
			// 设置费用归属
			if (re.getClientOrderCostInfo() == null) {
				cost_all_ll.setVisibility(View.GONE);
				CostConfig_ll.setVisibility(View.GONE);
			} else {
				cost_all_ll.setVisibility(View.VISIBLE);
				CostConfig_ll.setVisibility(View.VISIBLE);
				CostConfig_wBSNo_tv.setText(re.getClientOrderCostInfo()
						.getwBSNo().toString());
				CostConfig_internalOrderNo_tv.setText(re
						.getClientOrderCostInfo().getInternalOrderNo()
						.toString());
				CostConfig_qMOrderNo_tv.setText(re.getClientOrderCostInfo()
						.getqMOrderNo().toString());
				// The back-charge flag shows "是" only when its text is exactly "y"; any other
				// value shows "否".
				Back_Charge_tv.setText(re.getClientOrderCostInfo()
						.getBackCharge().toString().equals("y") ? "是" : "否");
			}

		} else {
			// 设置成本
			cost_all_ll.setVisibility(View.VISIBLE);
			checkCostListAdapter = new GJCheckCostListAdapter(this, ordercost);
			ordercost_lv.setAdapter(checkCostListAdapter);
			if (re.getClientOrderCostInfo() == null) {
				CostConfig_ll.setVisibility(View.GONE);
			} else {
				CostConfig_ll.setVisibility(View.VISIBLE);
				CostConfig_wBSNo_tv.setText(re.getClientOrderCostInfo()
						.getwBSNo().toString());
				CostConfig_internalOrderNo_tv.setText(re
						.getClientOrderCostInfo().getInternalOrderNo()
						.toString());
				CostConfig_qMOrderNo_tv.setText(re.getClientOrderCostInfo()
						.getqMOrderNo().toString());
				Back_Charge_tv.setText(re.getClientOrderCostInfo()
						.getBackCharge().toString().equals("y") ? "是" : "否");
			}
		}

		// 联系人
		order_lixiren_tv.setText(contactName);
		// 手机
		order_phone_tv.setText(mobile);
		// 邮箱
		order_email_tv.setText(email);
		// 备注
		order_remark_tv.setText(opRemark);
		// 总价
		order_ze_tv.setText(order_zeStr + "");
		// The count comes from the request's passenger list, so three passengers show "(x3人)".
		if (passengerList.size() > 0) {
			count_tv.setText("(x" + passengerList.size() + "人)");
		} else {
			count_tv.setText("(x0人)");
		}
		// The extra-info block is hidden only when both remark and serial number are empty
		// strings; a null value in either keeps it visible.
		if ("".equals(re.getOpRemark()) && "".equals(re.getOaSerialnumber())) {
			fujia_ll1.setVisibility(View.GONE);
		}
		// Without the "QT1" permission commit stays hidden even during working hours, leaving only
		// save.
		if (!limitList.contains("QT1")) {
			commit.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the segment response stored under "0x83", sorts its segments by direction, then draws
	 * them. A direction with exactly one segment is drawn with position -1, the single-segment
	 * style; with several, each gets its index so addItem can pick the top, middle or bottom line.
	 * Return segments are drawn only when tripNum is 1, and an empty or null segment list draws
	 * nothing.
	 */
	private void GetInternationalSegementDetail() {
		// 设置航程信息
		GetInternationalSegementDetailResponse gSegementDetailResponse = (GetInternationalSegementDetailResponse) ((AppContext) getApplication())
				.readObject("0x83");
		List<InternationalSegementDetail> segmentInfos = gSegementDetailResponse
				.getSegmentInfos();
		if (segmentInfos != null) {
			for (InternationalSegementDetail internationalSegementDetail : segmentInfos) {
				// A trip type other than "0" or "1" leaves the segment out of both lists.
				if (internationalSegementDetail.getTripType().equals("0")) {
					segmentInfos1.add(internationalSegementDetail);
				} else if (internationalSegementDetail.getTripType()
						.equals("1")) {
					segmentInfos2.add(internationalSegementDetail);
				}
			}
			if (segmentInfos1 != null && segmentInfos1.size() == 1) {
				if (segmentInfos1 != null) {
					addItem(segmentInfos1.get(0), -1, tripNum, segmentInfos1);
				}
			} else if (segmentInfos1 != null && segmentInfos1.size() > 1) {
				for (int i = 0; i < segmentInfos1.size(); i++) {
					// 添加去程航段
					addItem(segmentInfos1.get(i), i, tripNum, segmentInfos1);
				}
			}
			if (tripNum == 1) {
				if (segmentInfos2 != null && segmentInfos2.size() == 1) {
					if (segmentInfos2 != null) {
						addItem(segmentInfos2.get(0), -1, tripNum, segmentInfos2);
					}
				} else if (segmentInfos2 != null && segmentInfos2.size() > 1) {
					for (int i = 0; i < segmentInfos2.size(); i++) {
						addItem(segmentInfos2.get(i), i, tripNum, segmentInfos2);
					}
				}

			}
		}
	}

	private void GetInternationalSegementDetail(String tripid)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request;
		JSONObject jsonObject;
		request = new JSONObject();
		jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GuoJiFlightTicketCheckActivity.this);
		jsonObject.put("requestType", "GetInternationalSegementDetail");
		jsonObject.put("tripid", tripid);

		request.put("request", jsonObject);

		StringEntity stringEntity;
		stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(GuoJiFlightTicketCheckActivity.this,
				"GetInternationalSegementDetail", stringEntity,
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
						GetInternationalSegementDetailResponse gSegementDetailResponse = new GetInternationalSegementDetailResponse();
						try {
							gSegementDetailResponse = gSegementDetailResponse
									.parse(response,
											GuoJiFlightTicketCheckActivity.this);
							progressdialog.dismiss();
							if (gSegementDetailResponse.getCode()
									.equals("10000")) {
								List<InternationalSegementDetail> segmentInfos = gSegementDetailResponse
										.getSegmentInfos();
								if (segmentInfos != null) {
									for (InternationalSegementDetail internationalSegementDetail : segmentInfos) {
										if (internationalSegementDetail
												.getTripType().equals("0")) {
											segmentInfos1
													.add(internationalSegementDetail);
										} else if (internationalSegementDetail
												.getTripType().equals("1")) {
											segmentInfos2
													.add(internationalSegementDetail);
										}
									}
								}
								if (segmentInfos1 != null
										&& segmentInfos1.size() == 1) {
									if (segmentInfos1 != null) {
										addItem(segmentInfos1.get(0), -1,
												tripNum, segmentInfos1);
									}
								} else if (segmentInfos1 != null
										&& segmentInfos1.size() > 1) {
									for (int i = 0; i < segmentInfos1.size(); i++) {
										// 添加去程航段
										addItem(segmentInfos1.get(i), i,
												tripNum, segmentInfos1);
									}
								}
								if (tripNum == 1) {
									if (segmentInfos2 != null
											&& segmentInfos2.size() == 1) {
										if (segmentInfos2 != null) {
											addItem(segmentInfos2.get(0), -1,
													tripNum, segmentInfos2);
										}
									} else if (segmentInfos2 != null
											&& segmentInfos2.size() > 1) {
										for (int i = 0; i < segmentInfos2
												.size(); i++) {
											addItem(segmentInfos2.get(i), i,
													tripNum, segmentInfos2);
										}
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

	/**
	 * 用于提交数据
	 * 
	 * @param isSubmit
	 */
	public void submit(int isSubmit) {
		// The flag is written into the shared request itself, so it stays set on re afterwards and
		// is read back for the result screen.
		re.setIsSubmit(isSubmit);
		createorderlist();
	}

	/**
	 * 添加航程信息
	 * 
	 * @param segment
	 * @param position
	 * @param tripNum
	 * @param segmentInfos
	 */
	private void addItem(final InternationalSegementDetail segment, int position,
			int tripNum, List<InternationalSegementDetail> segmentInfos) {
		// Inflates one segment row and adds it to the outbound container for trip type "0" or the
		// return container for "1". The parent is passed only for layout parameters with
		// attachToRoot false, and the row is attached at the end. position is -1 for the only
		// segment in its direction; otherwise 0 is the first, segmentInfos.size() - 1 the last,
		// and anything in between a middle segment.
		LayoutInflater inflater = LayoutInflater.from(this);
		/**
		 * 航班上部分
		 */
		View view = null;
		if (segment.getTripType().equals("1")) {
			view = inflater.inflate(R.layout.gj_flight_info_add, fc_v, false);
		} else if (segment.getTripType().equals("0")) {
			view = inflater.inflate(R.layout.gj_flight_info_add, v, false);
		}
		TextView qc_department_time_tv = (TextView) view
				.findViewById(R.id.qc_department_time_tv);
		TextView qc_department_time1_tv = (TextView) view
				.findViewById(R.id.qc_department_time1_tv);
		MarqueeTextView qc_department_airport_tv = (MarqueeTextView) view.findViewById(R.id.qc_department_airport_tv);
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
		ImageView line1 = (ImageView) view.findViewById(R.id.line1);
		ImageView qc_department_complany_logo_iv = (ImageView) view
				.findViewById(R.id.qc_department_complany_logo_iv);
		TextView qc_costtime2_tv = (TextView) view
				.findViewById(R.id.qc_costtime2_tv);
		RelativeLayout qc_middle_zhuan1_rl = (RelativeLayout) view
				.findViewById(R.id.qc_middle_zhuan1_rl);
		RelativeLayout rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
		// The transfer row and both day-offset labels start hidden and are shown below only when
		// the data calls for them.
		qc_middle_zhuan1_rl.setVisibility(view.GONE);
		qc_top_add_time_tv.setVisibility(View.GONE);
		qc_add_time1_tv.setVisibility(View.GONE);
		// A day offset is shown whenever getDurationStr is neither null nor "0"; for "1" both
		// labels read "+1天".
		if (segment.getDurationStr() == null
				|| "0".equals(segment.getDurationStr())) {

		} else {
			qc_top_add_time_tv.setVisibility(View.VISIBLE);
			qc_top_add_time_tv.setText("+" + segment.getDurationStr() + "天");
		}
		if (segment.getDurationStr() == null
				|| "0".equals(segment.getDurationStr())) {

		} else {
			qc_add_time1_tv.setVisibility(View.VISIBLE);
			qc_add_time1_tv.setText("+" + segment.getDurationStr() + "天");
		}
		// The connection icon is set only when the direction has more than one segment: isStop "0"
		// uses order_zhuan and "1" uses order_jing; other values leave the layout's image.
		if (segmentInfos.size() > 1) {
			if (segment.getIsStop().equals("0")) {
				ac_zhuan1_iv.setImageResource(R.drawable.order_zhuan);
			} else if (segment.getIsStop().equals("1")) {
				ac_zhuan1_iv.setImageResource(R.drawable.order_jing);
			}
		}
		// The airline logo is loaded from assets at "airlineIcon/<marketing airline>.png"; when
		// that file cannot be loaded (b is null), the gj_hui_feiji drawable is used instead.
		Bitmap b = Function.getImageFromAssetsFile1(this, "airlineIcon"
				+ File.separator + segment.getMarketingAirline() + ".png");
		if (b == null) {
			qc_department_complany_logo_iv
					.setImageResource(R.drawable.gj_hui_feiji);
		} else {
			qc_department_complany_logo_iv.setImageBitmap(b);
		}
		// Line and text style follow the position. Three segments get positions 0, 1 and 2, which
		// draw top, middle and bottom lines; the middle and last rows show the transfer row and
		// the first does not. A lone segment (-1) gets the double line with all times and airports
		// at size 15 in black.
		if (position == -1) {
			qc_middle_zhuan1_rl.setVisibility(view.GONE);
			line1.setBackgroundResource(R.drawable.gj_flight_line_double);
			qc_department_time1_tv.setTextColor(Color.parseColor("#000000"));
			qc_department_time1_tv.setTextSize(15);
			qc_department_airport_tv.setTextSize(15);
			qc_department_airport_tv.setTextColor(Color.parseColor("#000000"));
			qc_airport1_tv.setTextSize(15);
			qc_airport1_tv.setTextColor(Color.parseColor("#000000"));
			qc_department_time_tv.setTextSize(15);
			qc_department_time_tv.setTextColor(Color.parseColor("#000000"));
		} else {
			if (position == segmentInfos.size() - 1) {
				qc_middle_zhuan1_rl.setVisibility(view.VISIBLE);
				line1.setBackgroundResource(R.drawable.gj_flight_line_bottom);
				qc_department_time1_tv.setTextColor(Color.parseColor("#000000"));
				qc_department_time1_tv.setTextSize(15);
				qc_airport1_tv.setTextSize(15);
				qc_department_time_tv.setTextSize(13);
				qc_department_airport_tv.setTextSize(13);
				qc_department_time_tv.setTextColor(Color.parseColor("#a4a4a4"));
			} else if (position == 0) {
				line1.setBackgroundResource(R.drawable.gj_flight_line_top);
			} else {
				line1.setBackgroundResource(R.drawable.gj_flight_line_middle);
				qc_department_time_tv.setTextColor(Color.parseColor("#a4a4a4"));
				qc_department_time_tv.setTextSize(13);
				qc_department_airport_tv.setTextSize(13);
				qc_middle_zhuan1_rl.setVisibility(view.VISIBLE);
				// 中间航班
			}
		}
		qc_department_time_tv.setText(segment.getDepartureTime());
		qc_department_time1_tv.setText(segment.getArrivalTime());
		String dep = segment.getDepartureAirport();
		// Airport and terminal are joined as strings, so a null terminal would show the text
		// "null" after the airport name.
		qc_department_airport_tv.setText(dep + segment.getTermDep());
		String arr = segment.getArrivalAirport();
		qc_airport1_tv.setText(arr + segment.getTermArr());

		qc_department_complany_tv.setText(segment.getSortAirlineCnName());
		qc_department_airport_type_tv.setText(segment.getMarketingAirline()
				+ segment.getFlightnumber());
		qc_airplane_carbin_tv.setText(segment.getCabin() + segment.getClazz());
		// An empty or "未知" plane type shows the equipment name alone. Otherwise the body type maps
		// to a size mark (窄体 to 小, 宽体 to 中, 超宽体 to 大, anything else to empty), giving for example
		// "<name>(大)". When the equipment name is "J", the equipment code replaces the name. A
		// null plane type leaves the label as laid out.
		if (segment.getPlaneType() != null) {
			if ("".equals(segment.getPlaneType())
					|| "未知".equals(segment.getPlaneType())) {
				qc_airplane_type_tv.setText(segment.getEquipmentName());
				if (segment.getEquipmentName().equals("J")) {
					qc_airplane_type_tv.setText(segment.getEquipment());
				}
			} else {
				String planeType = "";
				if (segment.getPlaneType().equals("窄体")) {
					planeType = "小";
				} else if (segment.getPlaneType().equals("宽体")) {
					planeType = "中";
				} else if (segment.getPlaneType().equals("超宽体")) {
					planeType = "大";
				}
				qc_airplane_type_tv.setText(segment.getEquipmentName() + "("
						+ planeType + ")");
				if (segment.getEquipmentName().equals("J")) {
					qc_airplane_type_tv.setText(segment.getEquipment() + "("
							+ planeType + ")");
				}
			}

		}

		// Stop time and duration are copied as the server sends them; null or empty values keep
		// the layout text.
		if (segment.getStopTime() != null && !"".equals(segment.getStopTime())) {
			qc_costtime2_tv.setText(segment.getStopTime());
		}
		if (segment.getDuration() != null && !"".equals(segment.getDuration())) {
			qc_costtime1_tv.setText(segment.getDuration());
		}
		qc_city1_tv.setText(segment.getDepartCity());

		// Tapping the row opens plane details for this segment, except when the equipment name is
		// "J", which only shows a toast that no data exists for this type.
		rl1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (segment.getEquipmentName() != null
						&& segment.getEquipmentName().equals("J")) {
					UiUtil.showToast(GuoJiFlightTicketCheckActivity.this,
							"暂无该机型数据");
				} else {
					PlaneTypeInfoPopupwindow popupwindow = new PlaneTypeInfoPopupwindow(
							GuoJiFlightTicketCheckActivity.this, segment);
					popupwindow.showAtLocation(viewL, Gravity.CENTER, 0, 0);
				}

			}
		});
		// The row is attached to the same container that was used as its inflate parent above.
		if (segment.getTripType().equals("0")) {
			v.addView(view);
		} else if (segment.getTripType().equals("1")) {
			fc_v.addView(view);
		}
	}

	/**
	 * 设置违例原因结果返回
	 */
	public void setViolationContact(int position) {
		// Opens the violation reason screen for the passenger at position in passlist, with
		// request code 3. The remark of the first reason whose passenger code equals that
		// passenger's id is passed as "reason"; with no match, that extra is omitted. The name is
		// the English name, a space, then the Chinese name.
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
		intent.putExtra(
				"passagerName",
				new StringBuilder()
						.append(passlist.get(position).getEnName())
						.append(" ")
						.append(passlist.get(position).getCnName()).toString());
		startActivityForResult(intent, 3);
	}

	public void createorderlist() {
		// createorderlist always sends re; an encoding exception from building the body is only
		// printed.
		try {
			CreateOrder(re);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the request type on re (the object submit passes in as rq), serializes rq with Gson and
	 * wraps it as {"request": ...} before posting. The response code then picks the outcome:
	 * "10000" opens the result screen, "20001" shows the price-change dialog, "10005", "30002",
	 * "30003" and "30004" show their own dialogs, and any other code shows the server description.
	 */
	public void CreateOrder(final CreateOrderRequest rq)
			throws UnsupportedEncodingException {
		re.setRequestType("CreateInternationalOrder");
		progressdialog.show();
		Gson gson;
		gson = new GsonBuilder().create();
		String str = gson.toJson(rq);// 将对象转换成json格式
		str = "{\"request\":" + str + "}";
		StringEntity stringEntity;
		stringEntity = new StringEntity(str, "UTF-8");
		Log.e("tag", "向服务器发送：" + str + "rq.getRequestType()-->"
				+ rq.getRequestType());

		HttpPostUtil.post(this, "CreateInternationalOrder", stringEntity,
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
						// The parsed response is kept in a field so the dialog listeners below can
						// still read it after this callback returns. A parse exception is only
						// printed, and the dialog is dismissed either way.
						orderresponse = new GJCreateOrderResponse();
						try {
							orderresponse = orderresponse.parse(response,
									GuoJiFlightTicketCheckActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressdialog.dismiss();
						if (orderresponse.getCode().equals("10000")) {// 订单确认
							qtNo = orderresponse.getQtNo();
							List<String> prizeResult = orderresponse
									.getPrizeResult();
							// A null prize list is replaced by an empty one, so the result screen
							// always receives a list extra.
							if (prizeResult == null) {
								prizeResult = new ArrayList<String>();
							}
							Intent t = new Intent(
									GuoJiFlightTicketCheckActivity.this,
									GJFlightResultActivity.class);
							t.putExtra("qtNo", qtNo);
							t.putExtra("actId", orderresponse.getActId());
							t.putExtra("order_ze", orderresponse.getTotalAmount());
							t.putExtra("isSubmit", re.getIsSubmit());
							t.putExtra("tripType", tripType);
							t.putExtra("tripNum", tripNum);
							t.putExtra("prizeResult",
									(Serializable) prizeResult);
							startActivity(t);
						} else if (orderresponse.getCode().equals("20001")) {
							// Price-change branch. old is the response's total amount and newprice
							// its new price, and d is their absolute difference. If the total
							// amount is null or empty, old and d stay 0 and newprice keeps its
							// previous value.
							String oldprice = orderresponse.getTotalAmount();
							float old = 0, d = 0, d1 = 0, updateprice = 0;
							if (!(oldprice == null || "".equals(oldprice))) {
								old = Float.valueOf(oldprice);
								newprice = orderresponse.getPriceInfo()
										.getPrice();// 新的价格
								d = Math.abs(newprice - old);
							}

							// oldfare is the base fare plus tax of the flight's first price entry,
							// and d1 is its absolute difference from the returned update price.
							// For base fare 3000 and tax 500, oldfare is 3500; an update price of
							// 3300 gives d1 = 200 and the "下降了" text. Equal values fall to the
							// "上升了" text with ¥0.0.
							float oldfare = 0;
							if (tripType == 1) {
								oldfare = Float.valueOf(flightinfo
										.getPriceInfos().get(0).getBasefare())
										+ Float.valueOf(flightinfo
												.getPriceInfos().get(0).getTax());
							} else {
								oldfare = Float.valueOf(flightinfo1
										.getPriceInfos().get(0).getBasefare())
										+ Float.valueOf(flightinfo1
												.getPriceInfos().get(0).getTax());
							}
							if (orderresponse.getPriceInfo() != null) {
								updateprice = Float.valueOf(orderresponse
										.getPriceInfo().getUpdatePrice());
								d1 = Math.abs(updateprice - oldfare);
							}
							LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View v = li.inflate(
									R.layout.gj_price_dialog_layout, null);
							TextView tv1 = (TextView) v.findViewById(R.id.tv1);
							TextView tv2 = (TextView) v.findViewById(R.id.tv2);
							if (oldfare > updateprice) {
								tv1.setText(new StringBuilder(
										"您预订的航班含税总价下降了¥").append(d1)
										.append("，订单总额：").toString());
							} else {
								tv1.setText(new StringBuilder(
										"您预订的航班含税总价上升了¥").append(d1)
										.append("，订单总额：").toString());
							}
							// The second line shows old --> new with a coloured arrow; old 4000
							// and new 3800 give "¥4000.0-->¥3800.0（↓200.0）" in green, because
							// appending floats adds ".0".
							if (old > newprice) {
								tv2.setText(Html
										.fromHtml(new StringBuilder("¥")
												.append(old).append("-->¥")
												.append(newprice)
												.append("（<font color='green'>↓")
												.append(d)
												.append("</font>）")
												.toString()));
							} else {
								tv2.setText(Html
										.fromHtml(new StringBuilder("¥")
												.append(old).append("-->¥")
												.append(newprice)
												.append("（<font color='red'>↑")
												.append(d)
												.append("</font>）")
												.toString()));
							}
							// Confirming resubmits the same order at the new price through
							// SubmitNewPriceInternationalOrder; cancelling opens the search screen
							// without finishing this one.
							final CustomDialog.Builder builder = new CustomDialog.Builder(
									GuoJiFlightTicketCheckActivity.this, "示例出行",
									"继续预订");
							builder.negativeText("重新搜索");
							builder.darkTheme(false);/* set if dark theme or not */
							builder.titleAlignment(Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog.setCustomView(v);
							customDialog
									.setClickListener(new CustomDialog.ClickListener() {
										@Override
										public void onConfirmClick() {
											// 继续预订
											qtNo = orderresponse.getQtNo();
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
											Intent t = new Intent(
													GuoJiFlightTicketCheckActivity.this,
													GjjpMainSearchActivity.class);
											startActivity(t);
										}
									});
							customDialog.show();
						} else if ("10005".equals(orderresponse.getCode())) {
							// This dialog shows the server description. Confirming returns to
							// search and finishes this screen, while cancelling only closes the
							// dialog.
							final CustomDialog.Builder builder = new CustomDialog.Builder(
									GuoJiFlightTicketCheckActivity.this,
									"示例出行", "确定");
							builder.content(orderresponse.getDescription());
							builder.darkTheme(false);/* set if dark theme or not */
							builder.titleAlignment(Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog
									.setClickListener(new CustomDialog.ClickListener() {
										@Override
										public void onConfirmClick() {
											customDialog.dismiss();
											Intent t = new Intent(
													GuoJiFlightTicketCheckActivity.this,
													GjjpMainSearchActivity.class);
											startActivity(t);
											finish();
										}

										@Override
										public void onCancelClick() {
											customDialog.dismiss();
										}
									});
							customDialog.show();

							List<String> prizeResult = orderresponse
									.getPrizeResult();
							// The prize popup is shown over the dialog only when the prize list
							// has exactly four entries.
							if (prizeResult != null && prizeResult.size() == 4) {
								WinningPopuwindow w = new WinningPopuwindow(
										GuoJiFlightTicketCheckActivity.this,
										prizeResult);
								w.showAtLocation(viewL, Gravity.CENTER, 0, 0);
							}
						} else if ("30002".equals(orderresponse.getCode())) {
							// This code shows a fixed billing message instead of the server
							// description; both buttons only close the dialog.
							final CustomDialog.Builder builder = new CustomDialog.Builder(
									GuoJiFlightTicketCheckActivity.this,
									"示例出行", "知道了");
							builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4001234567与我们联系处理。");
							builder.darkTheme(false);/* set if dark theme or not */
							builder.titleAlignment(Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog
									.setClickListener(new CustomDialog.ClickListener() {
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
							// Shows the server description; both buttons only close the dialog.
							final CustomDialog.Builder builder = new CustomDialog.Builder(
									GuoJiFlightTicketCheckActivity.this,
									"示例出行", "确定");
							builder.content(orderresponse.getDescription());
							builder.darkTheme(false);/* set if dark theme or not */
							builder.titleAlignment(Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog
									.setClickListener(new CustomDialog.ClickListener() {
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
							// Two-step dialog: confirming the first one closes it and opens a
							// second one that offers to call the service number, while cancelling
							// either one only closes it.
							final CustomDialog.Builder builder = new CustomDialog.Builder(
									GuoJiFlightTicketCheckActivity.this,
									"示例出行", "人工预订");
							builder.content(orderresponse.getDescription());
							builder.darkTheme(false);/* set if dark theme or not */
							builder.negativeText("关闭");
							builder.titleAlignment(Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog
									.setClickListener(new CustomDialog.ClickListener() {
										@Override
										public void onConfirmClick() {
											customDialog.dismiss();
											final CustomDialog.Builder builder = new CustomDialog.Builder(
													GuoJiFlightTicketCheckActivity.this,
													"示例出行", "确定");
											builder.content("是否拨打:4001-234-567");
											builder.negativeText("取消");
											builder.darkTheme(false);/* set if dark theme or not */
											builder.titleAlignment(Alignment.CENTER);
											final CustomDialog customDialog1 = builder
													.build();
											customDialog1
													.setClickListener(new CustomDialog.ClickListener() {
														@Override
														public void onConfirmClick() {
															customDialog1.dismiss();
															// ACTION_CALL places the call directly and needs the
															// CALL_PHONE permission; without it the caught
															// SecurityException opens the dialer instead.
															Intent intent = new Intent(
																	Intent.ACTION_CALL,
																	Uri.parse("tel:4001234567"));
															try {
																startActivity(intent);
															} catch (SecurityException e) {
																startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
															}
														}

														@Override
														public void onCancelClick() {
															customDialog1.dismiss();
														}
													});
											customDialog1.show();

										}

										@Override
										public void onCancelClick() {
											customDialog.dismiss();
										}
									});
							customDialog.show();
						} else {
							// Any other code shows the server description in the shared dialog
							// helper.
							UiUtil.showDialog(
									GuoJiFlightTicketCheckActivity.this,
									orderresponse.getDescription());
						}
					}
				});
	}

	/**
	 * Resubmits an order after a price change. The body is the shared basic JSON fields plus
	 * orderNo and isSave = 1, wrapped as {"request": ...}.
	 */
	private void SubmitNewPriceInternationalOrder(String orderNo,
			final List<String> prizeResult) throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request;
		JSONObject jsonObject;
		request = new JSONObject();
		jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GuoJiFlightTicketCheckActivity.this);
		jsonObject.put("requestType", "SubmitNewPriceInternationalOrder");
		jsonObject.put("orderNo", orderNo);
		jsonObject.put("isSave", 1);
		request.put("request", jsonObject);
		StringEntity stringEntity;
		stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(this, "SubmitNewPriceInternationalOrder",
				stringEntity, "application/json", new JsonHttpResponseHandler() {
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
						GJCreateOrderResponse orderresponse = new GJCreateOrderResponse();
						try {
							orderresponse = orderresponse.parse(response,
									GuoJiFlightTicketCheckActivity.this);
							progressdialog.dismiss();
							// Only "10000" leads anywhere; any other code closes the progress
							// dialog and shows nothing. The result screen gets the qtNo field,
							// which the caller set from the same response as orderNo, and newprice
							// as a float, while the first-submit path passes the response's total
							// amount string under the same "order_ze" key.
							if (orderresponse.getCode().equals("10000")) {
								Intent t = new Intent(
										GuoJiFlightTicketCheckActivity.this,
										GJFlightResultActivity.class);
								t.putExtra("qtNo", qtNo);
								t.putExtra("actId", orderresponse.getActId());
								t.putExtra("order_ze", newprice);
								t.putExtra("isSubmit", re.getIsSubmit());
								t.putExtra("tripType", tripType);
								t.putExtra("tripNum", tripNum);
								t.putExtra("prizeResult",
										(Serializable) prizeResult);
								startActivity(t);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Asks the server for working hours with only the basic JSON fields and the request type. Its
	 * success callback is the only place that calls setData.
	 */
	private void GetInternationalCheckWorkTime() throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request;
		JSONObject jsonObject;
		request = new JSONObject();
		jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GuoJiFlightTicketCheckActivity.this);
		jsonObject.put("requestType", "GetInternationalCheckWorkTime");
		request.put("request", jsonObject);
		StringEntity stringEntity;
		stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(this, "GetInternationalCheckWorkTime", stringEntity,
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
						GetGJWorkTimeResponse r = new GetGJWorkTimeResponse();
						try {
							r = r.parse(response,
									GuoJiFlightTicketCheckActivity.this);
							// time is updated only for code "10000", but setData runs for any
							// response that parses. A parse exception skips both the dismiss and
							// setData, so the progress dialog stays up and the screen is not
							// filled.
							progressdialog.dismiss();
							if (r.getCode().equals("10000")) {
								time = r.getWorkTime();
							}
							setData();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Fetches the refund and change rules for one flight id and shows them in a popup. The body is
	 * built field by field from BaseRequest's static values instead of the shared basic JSON
	 * helper.
	 */
	private void setTGQ(String flightInfoId) throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		// This writes the request type into BaseRequest's static state, which stays set for any
		// later code that reads BaseRequest.getRequestType().
		BaseRequest.setRequestType("GetInternationalAirRuleInfos");
		JSONObject request;
		JSONObject jsonObject;
		request = new JSONObject();
		jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", BaseRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("flightInfoId", flightInfoId);
		request.put("request", jsonObject);
		StringEntity stringEntity;
		stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求中含 authKey 与 sessionID，只记录请求类型与航班
		Log.e("tag", "向服务器发送：" + BaseRequest.getRequestType()
				+ " flightInfoId=" + flightInfoId);

		HttpPostUtil.post(this, "GetInternationalAirRuleInfos", stringEntity,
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
						Log.e("==========>", statusCode + "接收到的数据为："
								+ response.toString());
						IntlRuleInfosResponse infosResponse = new IntlRuleInfosResponse();
						try {
							infosResponse = infosResponse.parse(response,
									GuoJiFlightTicketCheckActivity.this);
							progressdialog.dismiss();
							if (infosResponse.getCode().toString()
									.equals("10000")) {
								ruleInfos = infosResponse.getRuleInfos();

								// A non-empty rule list opens the rules popup and an empty or null
								// one shows a toast; codes other than "10000" only close the
								// progress dialog.
								if (ruleInfos != null && ruleInfos.size() > 0) {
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
						}
					}
				});
	}
}
