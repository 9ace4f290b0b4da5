/*
 * Gathers what is needed to book an international flight on one screen: the chosen flight's legs
 * and prices, the passengers, the contact person, cost-centre splits and policy-violation reasons.
 * It then checks them and passes a prepared CreateOrderRequest to the confirmation screen.
 * Start-up is a chain of asynchronous posts. The passenger-detail reply sends the passenger-list
 * request, whose reply adds the logged-in user as a passenger, runs setData, and then asks for
 * default cost centres and travel policy; setData in turn asks for the segment details that draw
 * the leg rows. Screens started for a result feed back through onActivityResult, which rebuilds
 * the shared lists passagelist, ordercost, reasonList and policyList. Several of these lists are
 * also written to the application object under string keys.
 */
package com.yf.InternationaAirplanes;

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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.GJCreatePassagerByOrderAdapter;
import com.yf.Adapters.GJOrderCostListAdapter;
import com.yf.Common.ClientOrderCost;
import com.yf.Common.CommonContact;
import com.yf.Common.Contact;
import com.yf.Common.DefultCostCenter;
import com.yf.Common.GJFlightBaseInfo;
import com.yf.Common.GJFlightInfo;
import com.yf.Common.InternationalSegementDetail;
import com.yf.Common.IntlRuleInfos;
import com.yf.Common.OrderCost;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PassengerPolicy;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.TicketPassenger;
import com.yf.Common.ViolateReasion;
import com.yf.CustomView.BaseListView;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.CustomView.EndorseBaggagePopupwindow;
import com.yf.CustomView.GJOrderPopupWindow;
import com.yf.CustomView.MarqueeTextView;
import com.yf.CustomView.PlaneTypeInfoPopupwindow;
import com.yf.Net.BaseRequest;
import com.yf.Net.CreateOrderRequest;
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
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.DateUtil;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.SwitchButton;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.CostSelectActivity;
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
 * Every request below shows and dismisses progressdialog, which this class does not declare, so it
 * is inherited from BaseActivity. Replies arrive through JsonHttpResponseHandler callbacks, and
 * most handlers act only when the parsed code equals "10000".
 */
public class GuoJiFillOutOrderActivity extends BaseActivity {
	private TextView next_bt, title_tv, shousuo_tv, gj_order_cost_tv,
			order_change_tv;
	private ImageButton title_return_bt, gj_passager_add_ibtn,
			order_lianxiren_ibtn,
			// 保险
			qu_insurance_ibtn, fc_insurance_ibtn;

	/**
	 * addItem appends segment rows to these two containers. Segments whose trip type is "0" go
	 * into v (the qc_ll view) and those of type "1" go into fc_v, which is the same view as
	 * fc_info_ll.
	 */
	private ViewGroup v, fc_v;
	private LinearLayout fc_info_ll, fc_ll, qc_ll, shousuo_ll, cost_all_ll,
			CostConfig_ll, fujia_ll;

	private RelativeLayout viewL, qc_zhuan1_rl, qc_middle_zhuan1_rl,
			fc_zhuan1_rl, zhuan_content_center_rl,
			// 价格明细
			price_rl,
			// 座位号
			seat_rl,
			// 保险
			fc_insurance_rl, qc_bottom_rl,
			// 附加服务
			fujia_rl,
			// 下面的确定
			bottom_rl;

	// 附加服务
	private ImageView fujia_iv;

	private TextView fc_date_tv, fc_week_tv, fc_city_tv, fc_use_time_tv,
			// 机场建设费 燃油费
			order_tax_tv,
			// 服务费
			order_counsel_tv,
			// 价格明细计数
			count_tv,
			// 查看乘机人列表
			check_passager,
			// 保险
			qu_insurance_passager_tv, qu_insurance_period_date_tv,
			qu_insurance_isBuy_tv, qu_insurance_tv, fc_insurance_isBuy_tv,
			fc_insurance_tv, fc_insurance_passager_tv,
			fc_insurance_period_date_tv;

	// 去程 往返 编辑按钮
	private TextView fc_edit_tv, qu_edit_tv;
	// 顶部时间 标题 价格 服务费 箭头
	private TextView qc_date_tv, qc_week_tv, qc_city_tv, qc_use_time_tv,
			order_count_tv, order_price_tv,
			order_ze_tv,
			qc_reminder_tv;
	private ListView ordercost_lv;
	private BaseListView orderpassager_lv;

	private EditText order_email_et,
			// 联系人
			order_lixiren_et,
			// 电话
			order_phone_et,
			// OA申请单号
			ccsqh_et,
			// 备注
			order_remark_et;

	// 境外需求 成本字段
	private EditText CostConfig_wBSNo_et, CostConfig_internalOrderNo_et,
			CostConfig_qMOrderNo_et;
	/**
	 * Kept in step with backcharge: init checks the switch and sets "n" together, and the listener
	 * in event() maps checked to "n" and unchecked to "y".
	 */
	private SwitchButton Back_Charge_rg;
	/**
	 * Sent only inside the ClientOrderCost that CreateOrderRequest builds when the logged-in user
	 * has cost config.
	 */
	private String backcharge;

	private ImageView price_iv, gj_order_ss, qc_imageView1;
	private ImageView maskImgV;
	private View maskView;

	/**
	 * Filled by GetPassengerInfo's reply and read by PassengerListInfo's reply. The second request
	 * is sent only from the first reply's success path, so this is set by the time it is read.
	 */
	GetPassengerResponse passengerresponse;

	// 乘机人列表
	private List<TicketPassenger> passengerList = new ArrayList<TicketPassenger>();
	// 选中的乘飞机人
	private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
	// 选择的常旅客信息
	private List<PassengerListInfo> passageSelected = new ArrayList<PassengerListInfo>();

	// 成本中心的list
	private List<DefultCostCenter> listCost = new ArrayList<DefultCostCenter>();
	// 选择好的传给服务器的成本中心list
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();

	/**
	 * Set by the cost-centre list reply and read by GetCostCenterList() and ToSelectCost. When its
	 * setting list is null, no cost adapter is built.
	 */
	private GetCostCenterListResponse getcostresponse;

	/**
	 * Both values are read from the starting intent in setData and default to -1 when the extra is
	 * missing. tripType 1 hides the second flight's block, and tripNum 1 loads the second flight.
	 */
	private int tripType;
	private int tripNum;
	private int amonut;

	private LoginResponse ls;

	/**
	 * The first tap on fujia_rl finds this true and hides fujia_ll; the next tap shows it again.
	 */
	private boolean isFujia = true;
	private boolean isShouSuo = false;
	private boolean isPrice = false;

	private String oaSerialnumber = null;
	/**
	 * Running sum of cost-row amounts used by next(). It is reset to 0 at the start of each call
	 * before being added up.
	 */
	float temp = 0;
	/**
	 * next() resets these flags to true and each check clears its own. The order goes ahead only
	 * when costCenterValid, totalMatchValid, phoneValid, contactNameValid, emailValid and
	 * passengerValid are all still true.
	 */
	boolean costCenterValid = true;
	boolean totalMatchValid = true;
	boolean phoneValid = true;
	boolean extraValid = true;
	boolean contactNameValid = true;
	boolean emailValid = true;
	boolean passengerValid = true;
	/**
	 * Set either to the default contact found in setData or to the contact picked on the contact
	 * screen. When non-null at submit time, it is updated on the server with the form's current
	 * values.
	 */
	private CommonContact commonContact1;// 选择的常联系人
	/**
	 * Null until the GetCommonContact reply succeeds. setData falls back to the login user's
	 * details while it is null, and next() creates a new contact instead of updating one.
	 */
	private List<CommonContact> commonContacts;
	private GetCommonContactListResponse contactListResponse;
	/**
	 * Kept after the policy reply. next() reads getExistPolicy() to decide whether every policy
	 * entry needs a violation reason.
	 */
	private GetInternationalFlightTravelPolicytResponse rePolicytResponse;

	private GetInternationalSegementDetailResponse gSegementDetailResponse;
	/**
	 * The segment reply is split by trip type into these two lists: type "0" into the first and
	 * type "1" into the second. They are only appended to, never cleared.
	 */
	private List<InternationalSegementDetail> segmentInfos1 = new ArrayList<InternationalSegementDetail>();
	private List<InternationalSegementDetail> segmentInfos2 = new ArrayList<InternationalSegementDetail>();
	// 违规原因的list
	private List<ViolateReasion> reasonList = new ArrayList<ViolateReasion>();

	// 退改签的list
	private List<IntlRuleInfos> ruleInfos;

	// 违规请求的返回list
	private List<PassengerPolicy> policyList = new ArrayList<PassengerPolicy>();

	/**
	 * Created only in the travel-policy reply. deletePassager and the code-3 and code-4 result
	 * branches call notifyDataSetChanged on it, so they rely on that reply having arrived.
	 */
	private GJCreatePassagerByOrderAdapter createPassagerByOrderAdapter;

	// 传给乘机人列表的flightinfo
	private GJFlightInfo flightinfo;

	/**
	 * The second flight, read from key "0x09" only when tripNum is 1. Its prices then replace
	 * those shown for the first flight, and non-1 tripType paths read its fare and id.
	 */
	private GJFlightInfo flightinfo1;

	// 单人票价合计（含税费和服务费）
	private float total = 0;
	/**
	 * Per-person fare recomputed in the passenger-selection result branch. deletePassager
	 * multiplies it by the remaining passenger count to refresh the displayed total.
	 */
	private float pertotal = 0;
	private List<PassengerInfo> passlist = null;
	/**
	 * Taken from the first flight segment in setData and passed to the passenger picker. A numeric
	 * value is kept even when it is 10 or more and its row is hidden; a non-numeric value becomes
	 * "".
	 */
	private String seatNo = "";

	/**
	 * Stays null until a cost-centre reply carries a setting list. next() and CreateOrderRequest
	 * both check for null before reading its cost rows.
	 */
	private GJOrderCostListAdapter costListAdapter;

	public ListView getOrdercost_lv() {
		return ordercost_lv;
	}

	public void setOrdercost_lv(ListView ordercost_lv) {
		this.ordercost_lv = ordercost_lv;
	}

	public BaseListView getOrderpassager_lv() {
		return orderpassager_lv;
	}

	public void setOrderpassager_lv(BaseListView orderpassager_lv) {
		this.orderpassager_lv = orderpassager_lv;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airplane_order_gj);
		// The logged-in user's LoginResponse, read from key "0x01". Many later steps call
		// ls.getUserInfo() without a null check, so this object must be present.
		ls = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		viewL = (RelativeLayout) findViewById(R.id.GuoJiFillOutOrderActivity);
		init();
		// The contact-list and passenger-detail requests go out together and their replies race.
		// setData, reached later through the passenger chain, uses whatever commonContacts holds
		// at that moment.
		try {
			GetCommonContactList();
			GetPassengerInfo();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The cost-centre list request is independent of the passenger chain. Its reply and the
		// default-cost reply each rebuild the cost section, whichever arrives last.
		try {
			GetCostCenterList(progressdialog, this);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Listeners are wired after the requests are sent. Replies are delivered later through the
		// handlers, so none of them can run before this line.
		event();
	}

	private void init() {
		maskImgV = (ImageView) findViewById(R.id.flight_ticket_list_mask_imgv);
		maskView = (View) findViewById(R.id.flight_ticket_list_mask_view);
		next_bt = (TextView) findViewById(R.id.next_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		shousuo_tv = (TextView) findViewById(R.id.shousuo_tv);
		gj_order_cost_tv = (TextView) findViewById(R.id.gj_order_cost_tv);
		// Sets the title to "fill out order".
		title_tv.setText("填写订单");

		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		v = (ViewGroup) findViewById(R.id.qc_ll);
		fc_v = (ViewGroup) findViewById(R.id.fc_info_ll);
		fc_info_ll = (LinearLayout) findViewById(R.id.fc_info_ll);
		fc_ll = (LinearLayout) findViewById(R.id.fc_ll);
		qc_ll = (LinearLayout) findViewById(R.id.qc_ll);
		shousuo_ll = (LinearLayout) findViewById(R.id.shousuo_ll);
		price_iv = (ImageView) findViewById(R.id.price_iv);
		gj_order_ss = (ImageView) findViewById(R.id.gj_order_ss);
		qc_imageView1 = (ImageView) findViewById(R.id.qc_imageView1);
		order_price_tv = (TextView) findViewById(R.id.order_price_tv);
		order_tax_tv = (TextView) findViewById(R.id.order_tax_tv);
		order_counsel_tv = (TextView) findViewById(R.id.order_counsel_tv);
		check_passager = (TextView) findViewById(R.id.check_passager);
		order_count_tv = (TextView) findViewById(R.id.order_count_tv);
		seat_rl = (RelativeLayout) findViewById(R.id.seat_rl);
		price_rl = (RelativeLayout) findViewById(R.id.price_rl);
		bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl1);
		fujia_rl = (RelativeLayout) findViewById(R.id.fujia_rl);

		// 保险
		count_tv = (TextView) findViewById(R.id.count_tv);
		qu_insurance_passager_tv = (TextView) findViewById(R.id.qu_insurance_passager_tv);
		qu_insurance_period_date_tv = (TextView) findViewById(R.id.qu_insurance_period_date_tv);
		qu_insurance_isBuy_tv = (TextView) findViewById(R.id.qu_insurance_isBuy_tv);
		qu_insurance_tv = (TextView) findViewById(R.id.qu_insurance_tv);
		fc_insurance_isBuy_tv = (TextView) findViewById(R.id.fc_insurance_isBuy_tv);
		fc_insurance_tv = (TextView) findViewById(R.id.fc_insurance_tv);
		fc_edit_tv = (TextView) findViewById(R.id.fc_edit_tv);
		qu_edit_tv = (TextView) findViewById(R.id.qu_edit_tv);
		qu_insurance_ibtn = (ImageButton) findViewById(R.id.qu_insurance_ibtn);
		fc_insurance_ibtn = (ImageButton) findViewById(R.id.fc_insurance_ibtn);
		order_ze_tv = (TextView) findViewById(R.id.order_total_price_tv);

		qc_reminder_tv = (TextView) findViewById(R.id.qc_reminder_tv);
		order_change_tv = (TextView) findViewById(R.id.order_change_tv);
		order_lixiren_et = (EditText) findViewById(R.id.order_lixiren_et);
		order_email_et = (EditText) findViewById(R.id.order_email_et);
		order_phone_et = (EditText) findViewById(R.id.order_phone_et);
		ccsqh_et = (EditText) findViewById(R.id.ccsqh_et);
		order_remark_et = (EditText) findViewById(R.id.order_remark_et);
		qc_date_tv = (TextView) findViewById(R.id.qc_date_tv);
		qc_week_tv = (TextView) findViewById(R.id.qc_week_tv);
		qc_city_tv = (TextView) findViewById(R.id.qc_city_tv);
		qc_use_time_tv = (TextView) findViewById(R.id.qc_use_time_tv);
		qc_middle_zhuan1_rl = (RelativeLayout) findViewById(R.id.qc_middle_zhuan1_rl);
		fc_date_tv = (TextView) findViewById(R.id.fc_date_tv);
		fc_week_tv = (TextView) findViewById(R.id.fc_week_tv);
		fc_city_tv = (TextView) findViewById(R.id.fc_city_tv);
		fc_use_time_tv = (TextView) findViewById(R.id.fc_use_time_tv);
		gj_passager_add_ibtn = (ImageButton) findViewById(R.id.gj_passager_add_ibtn);
		order_lianxiren_ibtn = (ImageButton) findViewById(R.id.order_lianxiren_ibtn);

		orderpassager_lv = (BaseListView) findViewById(R.id.orderpassager_lv);

		ordercost_lv = (ListView) findViewById(R.id.ordercost_lv);
		cost_all_ll = (LinearLayout) findViewById(R.id.cost_all_ll);
		CostConfig_ll = (LinearLayout) findViewById(R.id.CostConfig_ll);
		CostConfig_wBSNo_et = (EditText) findViewById(R.id.CostConfig_wBSNo);
		CostConfig_internalOrderNo_et = (EditText) findViewById(R.id.CostConfig_internalOrderNo);
		CostConfig_qMOrderNo_et = (EditText) findViewById(R.id.CostConfig_qMOrderNo);
		Back_Charge_rg = (SwitchButton) findViewById(R.id.Back_Charge_rg);
		fujia_ll = (LinearLayout) findViewById(R.id.fujia_ll);
		fujia_iv = (ImageView) findViewById(R.id.fujia_iv);
		// Starts the switch checked with backcharge at "n", which matches the mapping in event()'s
		// listener before the user touches it.
		Back_Charge_rg.setChecked(true);
		backcharge = "n";

	}

	/**
	 * One shared click listener handles every button by switching on the view id. The back-charge
	 * switch gets its own listener.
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
		qu_insurance_ibtn.setOnClickListener(listener);
		fc_insurance_ibtn.setOnClickListener(listener);
		Back_Charge_rg
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							backcharge = "n";
						} else {
							backcharge = "y";
						}
					}
				});
	}

	/**
	 * Fills the flight header, seat row, prices, contact fields and passenger total from the
	 * stored flight objects, and sends the segment-detail request. It is called only from
	 * PassengerListInfo's reply, after the first passenger may have been added.
	 */
	private void setData() {
		Intent flight_intent = getIntent();
		tripType = flight_intent.getIntExtra("tripType", -1);
		tripNum = flight_intent.getIntExtra("tripNum", -1);

		// tripType 1 hides the second flight's block and its icon; any other value, including the
		// -1 default, shows them.
		if (tripType == 1) {
			qc_imageView1.setVisibility(View.GONE);
			fc_ll.setVisibility(View.GONE);
		} else {
			qc_imageView1.setVisibility(View.VISIBLE);
			fc_ll.setVisibility(View.VISIBLE);
		}
		if (tripType == 1) {
			qc_reminder_tv.setVisibility(View.VISIBLE);
			flightinfo = (GJFlightInfo) ((AppContext) getApplication())
					.readObject("0x74");
		} else {
			qc_reminder_tv.setVisibility(View.GONE);
			flightinfo = (GJFlightInfo) ((AppContext) getApplication())
					.readObject("0x75");
		}
		List<GJFlightBaseInfo> gjFlightBaseInfos = flightinfo.getFlightInfos();

		// Only the first segment's seat count is used. For example, "5" shows the seat row with 5,
		// "12" hides the row but keeps seatNo "12", and a non-numeric value hides the row and
		// clears seatNo.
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
				// 不显示
				seat_rl.setVisibility(View.GONE);
			}

		} else {
			seatNo = "";
			// 不显示
			seat_rl.setVisibility(View.GONE);
		}

		// The price labels start from the first flight's first price entry and are overwritten
		// with the second flight's values when tripNum is 1.
		order_price_tv.setText("¥"
				+ flightinfo.getPriceInfos().get(0).getBasefare());
		order_tax_tv.setText("¥" + flightinfo.getPriceInfos().get(0).getTax());
		order_counsel_tv.setText("¥"
				+ flightinfo.getPriceInfos().get(0).getServicePriceBase());

		String dateStr = gjFlightBaseInfos.get(0).getDepartureDate();
		try {
			Date date = DateUtil.sdf.parse(dateStr);
			// WEEKARRAY is indexed by Date.getDay(), which runs from 0 for Sunday to 6 for
			// Saturday. The substring(5) call drops the first five characters, so a year-first
			// date keeps only its month and day part.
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
		// Duration is in minutes. For example, 135 becomes 2 hours and 15 minutes, shown as
		// "2h15m". An empty or null value leaves the label untouched.
		if (gjFlightBaseInfos.get(0).getDuration() != null
				&& !"".equals(gjFlightBaseInfos.get(0).getDuration())) {
			int durationMinutes = Integer.parseInt(gjFlightBaseInfos.get(0)
					.getDuration());
			int hour = durationMinutes / 60;
			int minute = durationMinutes % 60;
			qc_use_time_tv.setText(hour + "h" + minute + "m");
		}

		// With a second flight, its prices replace the first flight's labels and its first segment
		// decides the seat row again, so the second flight's seat count wins the shown value.
		// seatNo itself is not updated here.
		if (tripNum == 1) {
			flightinfo1 = (GJFlightInfo) ((AppContext) getApplication())
					.readObject("0x09");
			order_price_tv.setText("¥"
					+ flightinfo1.getPriceInfos().get(0).getBasefare());
			order_tax_tv.setText("¥"
					+ flightinfo1.getPriceInfos().get(0).getTax());
			order_counsel_tv.setText("¥"
					+ flightinfo1.getPriceInfos().get(0).getServicePriceBase());

			List<GJFlightBaseInfo> gjFlightBaseInfos1 = flightinfo1
					.getFlightInfos();

			if (gjFlightBaseInfos1.get(0).getSeatNo() != null
					&& !"".equals(gjFlightBaseInfos1.get(0).getSeatNo())) {
				if (UiUtil.isNumeric(gjFlightBaseInfos1.get(0).getSeatNo())) {
					int n = Integer.valueOf(gjFlightBaseInfos1.get(0)
							.getSeatNo());
					if (n < 10) {
						seat_rl.setVisibility(View.VISIBLE);
						order_count_tv.setText(gjFlightBaseInfos1.get(0)
								.getSeatNo());
					} else {
						seat_rl.setVisibility(View.GONE);
					}
				} else {
					// 不显示
					seat_rl.setVisibility(View.GONE);
				}

			} else {
				// 不显示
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

		// 航段详情请求
		if (tripNum == 0) {
			try {

				GetInternationalSegementDetail(flightinfo.getFlightInfoId()
						+ "");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {

				GetInternationalSegementDetail(flightinfo1.getFlightInfoId()
						+ "");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 填写联系人信息进去
		String lianxirentv = "";
		String phonetv = "";
		String emailtv = "";
		// If the contact reply has not arrived yet, or returned an empty list, the login user's
		// name, mobile and email are used. Otherwise the first contact marked as default is used
		// and remembered in commonContact1. With no default, the fields are left empty.
		if (commonContacts != null) {
			if (commonContacts.size() == 0) {
				lianxirentv = ls.getUserInfo().getCnName();

				phonetv = ls.getUserInfo().getMobile();
				emailtv = ls.getUserInfo().getEmail();
			} else {
				for (CommonContact commonContact : commonContacts) {
					if (commonContact.getIsDefault() == 1) {
						commonContact1 = commonContact;
						lianxirentv = commonContact.getName();
						phonetv = commonContact.getTelPhone();
						emailtv = commonContact.getEmail();
						break;
					}
				}
			}
		} else {
			lianxirentv = ls.getUserInfo().getCnName();
			phonetv = ls.getUserInfo().getMobile();
			emailtv = ls.getUserInfo().getEmail();
		}
		order_lixiren_et.setText(lianxirentv);
		order_phone_et.setText(phonetv);
		order_email_et.setText(emailtv);
		// 单人票价合计
		if (tripType == 1) {
			Float f1 = Float.valueOf(flightinfo.getPriceInfos().get(0)
					.getBasefare());
			Float f2 = Float
					.valueOf(flightinfo.getPriceInfos().get(0).getTax());
			Float f3 = Float.valueOf(flightinfo.getPriceInfos().get(0)
					.getServicePriceBase());
			total = f1 + f2 + f3;
		} else {
			Float f1 = Float.parseFloat(flightinfo1.getPriceInfos().get(0)
					.getBasefare());
			Float f2 = Float
					.valueOf(flightinfo1.getPriceInfos().get(0).getTax());
			Float f3 = Float.valueOf(flightinfo1.getPriceInfos().get(0)
					.getServicePriceBase());
			total = f1 + f2 + f3;
		}
		// The displayed total is the per-person fare times the passenger count, with a trailing
		// ".0" removed. For example, 2 × 617.0 gives "1234.0", shown as "1234", while 2 × 617.25
		// stays "1234.5".
		if (passagelist != null && passagelist.size() > 0) {
			String total1 = String.valueOf(total * passagelist.size());
			if (total1.length() >= 2) {
				String point = total1.substring(total1.length() - 2,
						total1.length());
				if (point.equals(".0")) {
					total1 = total1.substring(0, total1.length() - 2);
				}
			} else {
				total1 = "0";
			}
			order_ze_tv.setText(total1);
			count_tv.setText("(x" + passagelist.size() + "人)");
		}
	}

	/**
	 * Inflates one segment row and appends it to the first or second leg container based on the
	 * segment's trip type. The index i selects the timeline style: -1 marks a leg with a single
	 * segment, 0 is the first of several, the last index closes the line, and others are middle
	 * stops.
	 */
	private void addItem(final InternationalSegementDetail f, int i,
			int tripNum, List<InternationalSegementDetail> segmentInfos) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = null;
		// The parent is passed only to get layout parameters, with attach false. The row is
		// actually added at the end of the method, into the same container chosen from the same
		// trip type.
		if (f.getTripType().equals("1")) {
			view = inflater.inflate(R.layout.gj_flight_info_add, fc_v, false);

		} else if (f.getTripType().equals("0")) {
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
		ImageView line1 = (ImageView) view.findViewById(R.id.line1);
		ImageView qc_department_complany_logo_iv = (ImageView) view
				.findViewById(R.id.qc_department_complany_logo_iv);

		TextView qc_costtime2_tv = (TextView) view
				.findViewById(R.id.qc_costtime2_tv);

		final RelativeLayout qc_middle_zhuan1_rl = (RelativeLayout) view
				.findViewById(R.id.qc_middle_zhuan1_rl);
		RelativeLayout rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
		qc_middle_zhuan1_rl.setVisibility(View.GONE);

		// 隐藏时间
		qc_top_add_time_tv.setVisibility(View.GONE);
		qc_add_time1_tv.setVisibility(View.GONE);

		// A non-zero day offset is shown next to both time labels as "+N" days. For example, an
		// offset of "1" on an overnight segment shows "+1" on each.
		if (f.getDurationStr() != null && !"0".equals(f.getDurationStr())) {
			qc_top_add_time_tv.setVisibility(View.VISIBLE);
			qc_top_add_time_tv.setText("+" + f.getDurationStr() + "天");
		}

		if (f.getDurationStr() != null && !"0".equals(f.getDurationStr())) {
			qc_add_time1_tv.setVisibility(View.VISIBLE);
			qc_add_time1_tv.setText("+" + f.getDurationStr() + "天");
		}

		// The transfer or stop icon is chosen only when the leg has several segments: isStop "0"
		// shows the transfer drawable and "1" shows the stop drawable.
		if (segmentInfos.size() > 1) {
			if (f.getIsStop().equals("0")) {
				ac_zhuan1_iv.setImageResource(R.drawable.order_zhuan);
			} else if (f.getIsStop().equals("1")) {
				ac_zhuan1_iv.setImageResource(R.drawable.order_jing);
			}

		}

		// The airline logo is loaded from assets at airlineIcon/<marketing airline code>.png. When
		// no bitmap comes back, a grey plane drawable is shown instead.
		Bitmap b = Function.getImageFromAssetsFile1(
				GuoJiFillOutOrderActivity.this,
				"airlineIcon" + File.separator + f.getMarketingAirline()
						+ ".png");

		if (b == null) {
			qc_department_complany_logo_iv
					.setImageResource(R.drawable.gj_hui_feiji);
		} else {
			qc_department_complany_logo_iv.setImageBitmap(b);
		}
		// For a three-segment leg, index 0 gets the top line, index 1 a middle line with its
		// transfer row shown, and index 2 the bottom line with the transfer row shown. A lone
		// segment keeps all labels at size 15 in black.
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
		} else {
			if (i == segmentInfos.size() - 1) {
				qc_middle_zhuan1_rl.setVisibility(View.VISIBLE);
				line1.setBackgroundResource(R.drawable.gj_flight_line_bottom);
				qc_department_time1_tv.setTextColor(Color.parseColor("#000000"));
				qc_department_time1_tv.setTextSize(15);
				qc_airport1_tv.setTextSize(15);

				qc_department_time_tv.setTextSize(13);
				qc_department_airport_tv.setTextSize(13);
				qc_department_time_tv.setTextColor(Color
						.parseColor("#a4a4a4"));
			} else {
				if (i == 0) {
					line1.setBackgroundResource(R.drawable.gj_flight_line_top);
				} else {
					line1.setBackgroundResource(R.drawable.gj_flight_line_middle);
					qc_department_time_tv.setTextColor(Color
							.parseColor("#a4a4a4"));
					qc_department_time_tv.setTextSize(13);
					qc_department_airport_tv.setTextSize(13);
					qc_middle_zhuan1_rl.setVisibility(View.VISIBLE);
				}
			}

		}

		qc_department_time_tv.setText(f.getDepartureTime());
		qc_department_time1_tv.setText(f.getArrivalTime());

		String dep = f.getDepartureAirport();
		qc_department_airport_tv.setText(dep + f.getTermDep());
		String arr = f.getArrivalAirport();
		qc_airport1_tv.setText(arr + f.getTermArr());
		qc_department_complany_tv.setText(f.getSortAirlineCnName());
		qc_department_airport_type_tv.setText(f.getMarketingAirline()
				+ f.getFlightnumber());
		qc_airplane_carbin_tv.setText(f.getCabin() + f.getClazz());

		// A blank or "unknown" plane type shows just the equipment name. Otherwise the body class
		// is appended in brackets: narrow-body maps to small, wide-body to medium and extra-wide
		// to large. When the equipment name is "J", the equipment code is shown instead of the
		// name.
		if (f.getPlaneType() != null) {
			if ("".equals(f.getPlaneType()) || "未知".equals(f.getPlaneType())) {
				qc_airplane_type_tv.setText(f.getEquipmentName());
				if (f.getEquipmentName().equals("J")) {
					qc_airplane_type_tv.setText(f.getEquipment());
				}
			} else {
				String planeType = "";
				if (f.getPlaneType().equals("窄体")) {
					planeType = "小";
				} else if (f.getPlaneType().equals("宽体")) {
					planeType = "中";
				} else if (f.getPlaneType().equals("超宽体")) {
					planeType = "大";
				}
				qc_airplane_type_tv.setText(f.getEquipmentName() + "(" + planeType + ")");
				if (f.getEquipmentName().equals("J")) {
					qc_airplane_type_tv.setText(f.getEquipment() + "(" + planeType + ")");
				}
			}
		}

		if (f.getStopTime() != null && !"".equals(f.getStopTime())) {
			qc_costtime2_tv.setText(f.getStopTime());
		}

		if (f.getDuration() != null && !"".equals(f.getDuration())) {
			qc_costtime1_tv.setText(f.getDuration());
		}

		qc_city1_tv.setText(f.getDepartCity());

		// Tapping the row opens the aircraft info popup for this segment. Segments whose equipment
		// name is "J" get a toast saying there is no data for the type instead.
		rl1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (f.getEquipmentName() != null
						&& f.getEquipmentName().equals("J")) {
					UiUtil.showToast(GuoJiFillOutOrderActivity.this, "暂无该机型数据");
				} else {
					PlaneTypeInfoPopupwindow popupwindow = new PlaneTypeInfoPopupwindow(
							GuoJiFillOutOrderActivity.this, f);
					popupwindow.showAtLocation(viewL, Gravity.CENTER, 0, 0);
				}
			}
		});

		// 添加视图
		if (f.getTripType().equals("0")) {
			v.addView(view);
		} else if (f.getTripType().equals("1")) {
			fc_v.addView(view);
		}
	}

	/**
	 * Opens the violation-reason screen for the passenger at index i with request code 3. The
	 * result branch for code 3 stores the returned reason and refreshes the passenger adapter.
	 */
	public void setViolationContact(int i) {
		Intent t = new Intent(GuoJiFillOutOrderActivity.this,
				GuoJiIllegalReasonActivity.class);
		t.putExtra("tripType", tripType);
		t.putExtra("tripNum", tripNum);
		t.putExtra("position", i);
		// The index must be valid in passagelist, and the name is sent as English name then
		// Chinese name separated by a space.
		t.putExtra("psngrId", passagelist.get(i).getPsngrId());
		t.putExtra("passagerName", passagelist.get(i).getEnName() + " "
				+ passagelist.get(i).getCnName());
		startActivityForResult(t, 3);
	}

	/**
	 * Removes the passenger at index and everything tied to that passenger: cost rows, one policy
	 * entry and one reason. It then refreshes the count, total and lists and saves the updated
	 * lists back to the application object.
	 */
	public void deletePassager(final int index) {
		int i;
		// Matching rows are removed in place, and i-- keeps the loop at the same position so the
		// row that slid into it is also checked. This step must run before passagelist.remove,
		// because it reads the passenger at index.
		for (i = 0; i < ordercost.size(); i++) {
			if (ordercost.get(i).getPassengerCode()
					.equals(passagelist.get(index).getPsngrId())) {
				ordercost.remove(i);
				i--;
			}
		}
		if (policyList != null && policyList.size() > 0) {
			for (i = 0; i < policyList.size(); i++) {
				if (passagelist.get(index).getPsngrId()
						.equals(policyList.get(i).getPsngrId())) {
					policyList.remove(i);
					break;
				}
			}
		}
		if (reasonList != null && reasonList.size() > 0) {
			for (int j = 0; j < reasonList.size(); j++) {
				if (reasonList.get(j).getPassengerCode()
						.equals(passagelist.get(index).getPsngrId())) {
					reasonList.remove(reasonList.get(j));
					break;
				}
			}
		}
		((AppContext) getApplication()).saveObject(
				(Serializable) reasonList, "0x82");
		createPassagerByOrderAdapter.notifyDataSetChanged();

		// Both lists drop the same index, which keeps them aligned. The count and total below are
		// computed from the already shortened list.
		passagelist.remove(index);
		passageSelected.remove(index);

		if (passagelist.size() > 0) {
			count_tv.setText("(x" + passagelist.size() + "人)");
			check_passager.setVisibility(View.VISIBLE);
		} else {
			count_tv.setText("(x0人)");
			check_passager.setVisibility(View.GONE);
		}
		// Uses pertotal from the last passenger selection. For example, 3 passengers at 617.0
		// each, minus one, gives "1234".
		String total = String.valueOf(pertotal * passagelist.size());
		if (total.length() >= 2) {
			String point = total.substring(total.length() - 2, total.length());
			if (point.equals(".0")) {
				total = total.substring(0, total.length() - 2);
			}
		} else {
			total = "0";
		}
		order_ze_tv.setText(total);
		createPassagerByOrderAdapter.notifyDataSetChanged();
		if (costListAdapter != null) {
			costListAdapter.notifyDataSetChanged();
			UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
		}
		((AppContext) getApplication()).saveObject((Serializable) passagelist,
				"0x79");
		((AppContext) getApplication()).saveObject(
				(Serializable) policyList, "0x85");
		UiUtil.showToast(GuoJiFillOutOrderActivity.this, "删除成功");
	}

	/**
	 * Requests the segment list for one flight id. On success it saves the reply under "0x83",
	 * splits segments by trip type, draws the first leg's rows and, when tripNum is 1, the second
	 * leg's rows, then shows the guide popup.
	 */
	private void GetInternationalSegementDetail(String tripid)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GuoJiFillOutOrderActivity.this);
		jsonObject.put("requestType", "GetInternationalSegementDetail");
		jsonObject.put("tripid", tripid);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GuoJiFillOutOrderActivity.this,
				"GetInternationalSegementDetail", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GuoJiFillOutOrderActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						gSegementDetailResponse = new GetInternationalSegementDetailResponse();
						try {
							gSegementDetailResponse = gSegementDetailResponse
									.parse(response,
											GuoJiFillOutOrderActivity.this);

							progressdialog.dismiss();
							if (gSegementDetailResponse.getCode().equals(
									"10000")) {
								((AppContext) getApplication()).saveObject(
										gSegementDetailResponse, "0x83");
								List<InternationalSegementDetail> segmentInfos = gSegementDetailResponse
										.getSegmentInfos();

								// 区分去程 往返程数据
								if (segmentInfos != null) {
									for (final InternationalSegementDetail internationalSegementDetail : segmentInfos) {
										if (internationalSegementDetail
												.getTripType().equals("0")) {
											segmentInfos1.add(internationalSegementDetail);
										} else if (internationalSegementDetail
												.getTripType().equals("1")) {
											segmentInfos2.add(internationalSegementDetail);
										}
									}
								}

								// A single segment is drawn with index -1, which gives it the
								// full-line style. Several segments are drawn with their real
								// indexes, so addItem can pick top, middle and bottom styles.
								if (segmentInfos1 != null
										&& segmentInfos1.size() == 1) {
									if (segmentInfos1 != null) {
										addItem(segmentInfos1.get(0), -1,
												tripNum, segmentInfos1);

									}
								} else if (segmentInfos1 != null
										&& segmentInfos1.size() > 1) {
									for (int i = 0; i < segmentInfos1.size(); i++) {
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
								// The guide popup is requested only after the rows exist, so it
								// appears over a filled screen.
								setMask();

							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				});
	}

	// 处理成本中心选择框的列表
	private void GetCostCenterList() {
		if (getcostresponse != null) {
			if (getcostresponse.getCostCenterSettingList() == null) {

				if (ls.getUserInfo().isHaveCostConfig()) {
					cost_all_ll.setVisibility(View.VISIBLE);
					ordercost_lv.setVisibility(View.GONE);
					CostConfig_ll.setVisibility(View.VISIBLE);
				} else {
					cost_all_ll.setVisibility(View.GONE);
					CostConfig_ll.setVisibility(View.GONE);
				}

			} else {

				if (ordercost != null && ordercost.size() != 0) {
					gj_order_cost_tv.setVisibility(View.VISIBLE);
				} else {
					gj_order_cost_tv.setVisibility(View.GONE);
				}
				cost_all_ll.setVisibility(View.VISIBLE);
				// A new adapter is built on every call, so each cost-related reply replaces the
				// previous one. The total is passed as a string snapshot of the per-person fare at
				// that moment.
				costListAdapter = new GJOrderCostListAdapter(
						GuoJiFillOutOrderActivity.this,
						GuoJiFillOutOrderActivity.this, ordercost, total + "",
						listCost);
				ordercost_lv.setAdapter(costListAdapter);
				UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
				if (ls.getUserInfo().isHaveCostConfig()) {
					CostConfig_ll.setVisibility(View.VISIBLE);
				} else {
					CostConfig_ll.setVisibility(View.GONE);
				}
			}
		} else {
			if (ls.getUserInfo().isHaveCostConfig()) {
				cost_all_ll.setVisibility(View.VISIBLE);
				ordercost_lv.setVisibility(View.GONE);
				CostConfig_ll.setVisibility(View.VISIBLE);
			} else {
				cost_all_ll.setVisibility(View.GONE);
				CostConfig_ll.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Asks for default cost centres for one passenger id or a comma-joined list of ids. On a
	 * "10000" reply it stores them in listCost and rebuilds the cost section.
	 */
	private void GetDefalutCostCenterList(String psngrId)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		new JSONObject();
		JSONObject jsonObject = Function.getInstance()
				.getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetDefaultCostCenter");
		jsonObject.put("psngrId", psngrId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetDefaultCostCenter", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this,
								null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						// This local variable has a different type from the field of the same name
						// and shadows it. The reply therefore never replaces the setting list that
						// GetCostCenterList() checks.
						GetDefaultCostCenterListResponse getcostresponse = new GetDefaultCostCenterListResponse();
						try {
							getcostresponse = getcostresponse.parse(response,
									GuoJiFillOutOrderActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {

							e.printStackTrace();
						}
						progressdialog.dismiss();
						if (getcostresponse.getCode().equals("10000")) {
							listCost = getcostresponse.getListCost();
							// A null list becomes empty, and a passenger the reply leaves out gets a blank
							// entry, so the cost adapter gets one entry per cost row.
							if (listCost == null) {
								listCost = new ArrayList<DefultCostCenter>();
							}
							while (listCost.size() < ordercost.size()) {
								listCost.add(new DefultCostCenter());
							}
							GetCostCenterList();
						}
					}
				});
	}

	/**
	 * Fetches the company's cost-centre settings into the getcostresponse field and then rebuilds
	 * the cost section, whatever code the reply carries. The dialog is dismissed only when it is
	 * still showing.
	 */
	private void GetCostCenterList(final CustomProgressDialog progressdialog,
			final Context context) throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetCostCenterList");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context, "GetCostCenterList", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(context, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						getcostresponse = new GetCostCenterListResponse();
						try {
							getcostresponse = getcostresponse.parse(response,
									context);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (progressdialog != null && progressdialog.isShowing()) {
							progressdialog.dismiss();
						}

						GetCostCenterList();
					}
				});
	}

	/**
	 * Opens the cost-centre picker with request code 0, passing the whole settings reply, the row
	 * position and that row's current name. The picker's answer is handled by the result-code 400
	 * branch at the end of onActivityResult.
	 */
	public void ToSelectCost(int position, List<OrderCost> list) {
		Intent t = new Intent(GuoJiFillOutOrderActivity.this,
				CostSelectActivity.class);
		t.putExtra("costcenterpesponse", getcostresponse);
		t.putExtra("position", position);
		t.putExtra("costname", list.get(position).getCostCenterName());
		startActivityForResult(t, 0);

	}

	private void setTopContacts() {
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		StringEntity stringEntity = null;
		try {
			jsonObject.put("requestType", "SelectCommonContact");
			String userId = ls.getUserInfo().getUserID();
			if (userId == null)
				userId = "";
			if ("".equals(userId.trim())) {
				UiUtil.showToast(GuoJiFillOutOrderActivity.this,
						"登录用户获取失败了，请返回上一步重试");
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
		HttpPostUtil.post(this, "SelectCommonContact", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						contactListResponse = new GetCommonContactListResponse();
						try {
							contactListResponse = contactListResponse.parse(
									response, GuoJiFillOutOrderActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {

							e.printStackTrace();
						}
						if (contactListResponse.getCode().toString()
								.equals("10000")) {
							List<CommonContact> topContactList = contactListResponse
									.getCommonContactList();
							((AppContext) getApplication()).saveObject(
									(Serializable) topContactList, "0x51");
							CommonContact topContact = null;
							// 先找自建常用的默认联系人
							for (int i = 0; i < topContactList.size(); i++) {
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
								// 表示存在默认常用联系人
								order_lixiren_et.setText(topContact.getName());
								order_phone_et.setText(topContact.getTelPhone());
								order_email_et.setText(topContact.getEmail());
								return;
							}
							// 再找登录用户信息
							String loginUserId = ls.getUserInfo().getUserID();
							for (int i = 0; i < passlist.size(); i++) {
								PassengerInfo tmpPassengerInfo = passlist
										.get(i);
								if (loginUserId.equals(tmpPassengerInfo
										.getPsngrId())) {
									topContact = new CommonContact();
									topContact.setName(tmpPassengerInfo
											.getCnName());
									topContact.setTelPhone(tmpPassengerInfo
											.getMobile());
									topContact.setEmail(tmpPassengerInfo
											.getEmail());
									break;
								}
							}
							if (topContact != null) {
								order_lixiren_et.setText(topContact.getName());
								order_phone_et.setText(topContact.getTelPhone());
								order_email_et.setText(topContact.getEmail());
								return;
							}

							// 再找第一位乘机人
							order_lixiren_et.setText(passlist.get(0)
									.getCnName());
							order_phone_et.setText(passlist.get(0).getMobile());
							order_email_et.setText(passlist.get(0).getEmail());
						}

					}
				});
	}

	// 日志中隐去认证信息
	private String requestForLog(JSONObject request) throws JSONException {
		// The request is copied by serialising and reparsing it, so removing authKey and sessionID
		// changes only the logged string, not the body already built for sending.
		JSONObject copy = new JSONObject(request.toString());
		JSONObject inner = copy.optJSONObject("request");
		if (inner != null) {
			inner.remove("authKey");
			inner.remove("sessionID");
		}
		return copy.toString();
	}

	/**
	 * Sends the form's current contact name, phone and email to the server for the contact with
	 * the given id, keeping its isDefault value. The reply is only parsed, so a failing update
	 * does not stop the order flow.
	 */
	private void UpdateCommonContact(int id, int defaultInt)
			throws JSONException, UnsupportedEncodingException {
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("psngrId", BaseRequest.getUserID());
		jsonObject.put("id", id);
		jsonObject.put("name", order_lixiren_et.getText().toString());
		jsonObject.put("telPhone", order_phone_et.getText().toString());
		jsonObject.put("email", order_email_et.getText().toString());
		jsonObject.put("isDefault", defaultInt);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + requestForLog(request));
		HttpPostUtil.post(this, "ModifyCommonContact", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						AddOrUpdateResponse updateResponse = new AddOrUpdateResponse();
						try {
							updateResponse.parse(response,
									GuoJiFillOutOrderActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {

							e.printStackTrace();
						}
						progressdialog.dismiss();
					}

				});
	}

	/**
	 * Loads up to 100 of the user's common contacts, from page 1. On a "10000" reply
	 * commonContacts is set; otherwise it stays null, which later makes next() create a new
	 * default contact.
	 */
	public void GetCommonContactList() throws JSONException,
			UnsupportedEncodingException {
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("psngrId", BaseRequest.getUserID());
		jsonObject.put("pageIndex", 1);
		jsonObject.put("pageSize", 100);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + requestForLog(request));
		HttpPostUtil.post(this, "GetCommonContact", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						contactListResponse = new GetCommonContactListResponse();
						try {
							contactListResponse = contactListResponse.parse(
									response, GuoJiFillOutOrderActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (contactListResponse.getCode().toString()
								.equals("10000")) {
							commonContacts = contactListResponse
									.getCommonContactList();
						}
						progressdialog.dismiss();
					}

				});
	}

	// 获取差旅政策
	public void GetInternationalFlightTravelPolicy() throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetInternationalFlightTravelPolicy");
		JSONArray array = new JSONArray();
		for (int i = 0; i < passagelist.size(); i++) {
			array.put(passagelist.get(i).getPsngrId());
		}
		jsonObject.put("psngrIds", array);
		jsonObject.put("tripId", flightinfo.getFlightInfoId());
		jsonObject.put("policyCompanyId", ls.getUserInfo()
				.getPolicyCompanyCode());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetInternationalFlightTravelPolicy",
				stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						rePolicytResponse = new GetInternationalFlightTravelPolicytResponse();
						try {
							rePolicytResponse = rePolicytResponse.parse(
									response, GuoJiFillOutOrderActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (rePolicytResponse.getCode().toString()
								.equals("10000")) {
							policyList = rePolicytResponse.getPolicyList();
							((AppContext) getApplication()).saveObject(
									(Serializable) policyList, "0x85");

							createPassagerByOrderAdapter = new GJCreatePassagerByOrderAdapter(
									GuoJiFillOutOrderActivity.this,
									GuoJiFillOutOrderActivity.this, passagelist,
									rePolicytResponse, reasonList, tripType,
									policyList);
							orderpassager_lv
									.setAdapter(createPassagerByOrderAdapter);
						}
						progressdialog.dismiss();
					}

				});
	}

	// 去创建订单
	public void next() {
		passengerList.clear();
		// Each ticket passenger takes the first frequent-flier card and the first certificate, or
		// empty strings when those lists are missing or empty. Passengers are numbered from 1 in
		// list order.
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
			tp.setPassengerNo((i + 1) + "");
			tp.setPassengerCode(passagelist.get(i).getPsngrId());
			tp.setPassengerDepart(passagelist.get(i).getDepartmentId());
			tp.setPassengerDepName(passagelist.get(i).getDepartmentName());
			tp.setPassengerPostName("");
			tp.setPassengerPostID("");
			tp.setPassengerName(passagelist.get(i).getEnName());
			tp.setPassengerType(passagelist.get(i).getPassengerType());
			tp.setGender(passagelist.get(i).getSex());
			tp.setNationality(passagelist.get(i).getNationality());
			if (passagelist.get(i).getCertificatesList() == null
					|| passagelist.get(i).getCertificatesList().size() <= 0) {
				tp.setCertificateType("");
				tp.setCertificateID("");
			} else {
				tp.setCertificateType(passagelist.get(i).getCertificatesList()
						.get(0).getCertType());
				tp.setCertificateID(passagelist.get(i).getCertificatesList()
						.get(0).getCertNumber());
			}
			if (reasonList != null && reasonList.size() > 0) {
				for (int j = 0; j < reasonList.size(); j++) {
					if (passagelist.get(i).getPsngrId()
							.equals(reasonList.get(j).getPassengerCode())) {
						tp.setReasonID(reasonList.get(j).getReasonID());
						break;
					}
				}
			}
			passengerList.add(tp);
		}

		if (passengerList == null || passengerList.size() == 0) {
			UiUtil.showToast(GuoJiFillOutOrderActivity.this, "请添加乘机人");
			return;
		}

		// When a policy applies, each policy entry needs its own reason. For example, two policy
		// entries with only one reason chosen blocks the order with a toast.
		if (rePolicytResponse != null
				&& rePolicytResponse.getExistPolicy() == 1
				&& policyList != null && policyList.size() != 0
				&& reasonList.size() != policyList.size()) {
			UiUtil.showToast(GuoJiFillOutOrderActivity.this, "请为乘机人选择违规原因");
			return;
		}

		if (passengerList != null) {
			temp = 0;
		} else {
			UiUtil.showToast(GuoJiFillOutOrderActivity.this, "旅客信息为空了，请重新选择旅客");
			return;
		}
		costCenterValid = true;
		totalMatchValid = true;
		phoneValid = true;
		extraValid = true;
		contactNameValid = true;
		emailValid = true;
		passengerValid = true;
		if (ccsqh_et.getText().equals(null)) {
			oaSerialnumber = null;
		} else {
			oaSerialnumber = ccsqh_et.getText().toString();
		}
		// An empty contact name fails. A non-empty phone must also pass UiUtil.isMobile, and the
		// email is checked only when something was typed.
		if (order_lixiren_et.getText().toString() == ""
				|| order_lixiren_et.getText().toString().equals("")) {
			contactNameValid = false;
			UiUtil.showToast(GuoJiFillOutOrderActivity.this, "请输入联系人姓名");

		}

		if (order_phone_et.getText().toString() == ""
				|| order_phone_et.getText().toString().equals("")) {
			phoneValid = false;
			UiUtil.showToast(GuoJiFillOutOrderActivity.this, "请输入联系人的手机号");
		} else {
			if (!UiUtil.isMobile(order_phone_et.getText().toString())) {
				phoneValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "请输入格式正确的手机号码");

			}
		}
		if (!"".equals(order_email_et.getText().toString())) {
			if (!UiUtil.isEmail(order_email_et.getText().toString())) {
				emailValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "请输入正确的邮箱");
			}
		}
		if (costListAdapter != null) {
			// Every cost row needs a cost-centre name and a non-zero amount, and the amounts are
			// summed into temp for the total check below.
			for (int i = 0; i < costListAdapter.getOrderCost().size(); i++) {
				temp = temp + costListAdapter.getOrderCost().get(i).getAmount();
				if (costListAdapter.getOrderCost().get(i).getCostCenterName() == null
						|| costListAdapter.getOrderCost().get(i)
								.getCostCenterName().equals("")) {
					UiUtil.showToast(GuoJiFillOutOrderActivity.this, "成本中心不能为空");
					costCenterValid = false;
				} else if (costListAdapter.getOrderCost().get(i).getAmount() == 0) {
					UiUtil.showToast(
							GuoJiFillOutOrderActivity.this,
							costListAdapter.getOrderCost().get(i)
									.getPassengerName()
									+ "选择的成本中心【"
									+ costListAdapter.getOrderCost().get(i)
											.getCostCenterName()
									+ "】的承担金额不能为¥0");
					costCenterValid = false;
				}
			}

			String tatol = order_ze_tv.getText().toString();
			// The cost centre amounts must add up to the total shown on screen, compared to the
			// cent, so 1234.5 split as 600 + 634.5 passes.
			if (Math.round(temp * 100.0) != Math.round(Float.parseFloat(tatol) * 100.0)) {
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "承担金额需等于订单总额");
				totalMatchValid = false;
			}

		}
		// Only the passenger whose id equals the logged-in user id is checked in depth; other
		// passengers skip these checks.
		boolean isUserBool = false;
		PassengerInfo passengerInfo = null;
		for (int i = 0; i < passagelist.size(); i++) {
			if (passagelist.get(i).getPsngrId().equals(BaseRequest.getUserID())) {
				isUserBool = true;
				passengerInfo = passagelist.get(i);
				break;
			}
		}
		if (isUserBool) {
			// The English name must look like "SURNAME/GIVEN". The part before the slash must be
			// English letters, the whole name without spaces or slashes must be English, and the
			// name may be at most 24 characters.
			String name = passengerInfo.getEnName();
			String enSurName = "";
			if (name.indexOf("/") != -1) {
				enSurName = name.split("/")[0];
			}
			if (enSurName == null || "".equals(enSurName)) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			if (!UiUtil.IsEnglish(enSurName)) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			if (passengerInfo.getEnName() == null
					|| "".equals(passengerInfo.getEnName())) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			String ming = passengerInfo.getEnName().replace(" ", "");
			if (!UiUtil.IsEnglish(ming.replace("/", ""))) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			int n = passengerInfo.getEnName().length();
			if (n > 24) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			// The passenger's own mobile must be present, at most 11 characters, and accepted by
			// UiUtil.isMobile.
			String phone = passengerInfo.getMobile();
			if (phone == null || "".equals(phone)) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			if (phone.length() > 11) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			if (!UiUtil.isMobile(phone)) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			if (passengerInfo.getSex() == null
					|| "".equals(passengerInfo.getSex())) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			String birthday = passengerInfo.getBirthday();
			if (birthday == null || "".equals(birthday)) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			Calendar cal = Calendar.getInstance();
			int y = cal.get(Calendar.YEAR);
			int m = cal.get(Calendar.MONTH) + 1;
			int d = cal.get(Calendar.DATE);
			String day2 = y + "-" + m + "-" + d;
			// The value returned by DateUtil.compareTwoTime1 for the birthday and today's date
			// must be at least 12, or the passenger is rejected.
			int age = DateUtil.compareTwoTime1(birthday, day2);
			Log.e("tag", "age->" + age);
			if (age < 12) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			if (passengerInfo.getNationality() == null
					|| "".equals(passengerInfo.getNationality())) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			if (passengerInfo.getCertificatesList() == null) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			List<PsngrCertificates> psngrCertificates = passengerInfo
					.getCertificatesList();
			PsngrCertificates p = null;
			int i;
			// The certificate marked as default wins. Without one, the first certificate whose
			// type appears in the list for the passenger's nationality is taken: cn_type for CN,
			// hk_type for HK or MO, tw_type for TW, and qt_type for any other nationality.
			for (i = 0; i < psngrCertificates.size(); i++) {
				if (psngrCertificates.get(i).getIsDefault() == 1) {
					p = psngrCertificates.get(i);
					break;
				}
			}
			// 如果乘机人信息里没设置默认证件，则按国籍取首个可用证件
			if (p == null) {
				if (passengerInfo.getNationality().equals("CN")) {
					boolean aBool = false;
					for (i = 0; i < psngrCertificates.size(); i++) {
						String type = psngrCertificates.get(i)
								.getCertType();
						for (int j = 0; j < cn_type.length; j++) {
							if (cn_type[j].equals(type)) {
								p = psngrCertificates.get(i);
								aBool = true;
								break;
							}
						}
						if (aBool)
							break;
					}
				} else if (passengerInfo.getNationality().equals("HK")
						|| passengerInfo.getNationality().equals("MO")) {
					boolean aBool = false;
					for (i = 0; i < psngrCertificates.size(); i++) {
						String type = psngrCertificates.get(i)
								.getCertType();
						for (int j = 0; j < hk_type.length; j++) {
							if (hk_type[j].equals(type)) {
								p = psngrCertificates.get(i);
								aBool = true;
								break;
							}
						}
						if (aBool)
							break;
					}
				} else if (passengerInfo.getNationality().equals("TW")) {
					boolean aBool = false;
					for (i = 0; i < psngrCertificates.size(); i++) {
						String type = psngrCertificates.get(i)
								.getCertType();
						for (int j = 0; j < tw_type.length; j++) {
							if (tw_type[j].equals(type)) {
								p = psngrCertificates.get(i);
								aBool = true;
								break;
							}
						}
						if (aBool)
							break;
					}
				} else {
					boolean aBool = false;
					for (i = 0; i < psngrCertificates.size(); i++) {
						String type = psngrCertificates.get(i)
								.getCertType();
						for (int j = 0; j < qt_type.length; j++) {
							if (qt_type[j].equals(type)) {
								p = psngrCertificates.get(i);
								aBool = true;
								break;
							}
						}
						if (aBool)
							break;
					}
				}
			}
			if (p == null) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			if (p.getCertType() == null
					|| "".equals(p.getCertType())) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			if (p.getCertNumber() == null
					|| "".equals(p.getCertNumber())) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}

			if (passengerInfo.getDepartmentName() == null
					|| "".equals(passengerInfo.getDepartmentName())) {

				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			if (!UiUtil.IsIDcard(p.getCertNumber())) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}

			if (p.getExpiration() == null
					|| "".equals(p.getExpiration())) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
			// Each travel-permit type must match the nationality: the two permit types need CN,
			// the Taiwan compatriot permit needs TW, and the home-return permit needs HK or MO.
			if (p.getCertType().equals("港澳通行证")) {
				if (!passengerInfo.getNationality().equals("CN")) {
					passengerValid = false;
					UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
							+ passengerInfo.getEnName() + "的信息有误，请修改！");
					return;
				}
			}
			if (p.getCertType().equals("台湾通行证")) {
				if (!passengerInfo.getNationality().equals("CN")) {
					passengerValid = false;
					UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
							+ passengerInfo.getEnName() + "的信息有误，请修改！");
					return;
				}
			}

			if (p.getCertType().equals("台胞证")) {
				if (!passengerInfo.getNationality().equals("TW")) {
					passengerValid = false;
					UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
							+ passengerInfo.getEnName() + "的信息有误，请修改！");
					return;
				}
			}

			if (p.getCertType().toString().equals("回乡证")) {
				if (!(passengerInfo.getNationality().equals("HK") || passengerInfo
						.getNationality().equals("MO"))) {
					passengerValid = false;
					UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
							+ passengerInfo.getEnName() + "的信息有误，请修改！");
					return;
				}
			}
			// The expiry must fall on or after the departure date plus six months and one day. An
			// expiry that fails to parse leaves ex at 0 and fails. A departure date that fails to
			// parse leaves the calendar at the current time before the months are added.
			long ex = 0;
			if (p.getExpiration() != null && !"".equals(p.getExpiration())) {
				try {
					ex = DateUtil.sdf.parse(p.getExpiration()).getTime();
				} catch (ParseException e) {

					e.printStackTrace();
				}
			}
			String str = flightinfo.getFlightInfos().get(0).getDepartureDate();
			Calendar calendar1 = Calendar.getInstance();
			try {
				calendar1.setTime(DateUtil.sdf.parse(str));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calendar1.add(Calendar.MONTH, 6);
			calendar1.add(Calendar.DATE, 1);
			long n1 = calendar1.getTime().getTime();
			if (ex < n1) {
				passengerValid = false;
				UiUtil.showToast(GuoJiFillOutOrderActivity.this, "乘机人"
						+ passengerInfo.getEnName() + "的信息有误，请修改！");
				return;
			}
		}

		if (costCenterValid && totalMatchValid && phoneValid
				&& contactNameValid && emailValid && passengerValid) {

			// The contact is saved without waiting for the reply, so CreateOrderRequest runs right
			// after, whatever the contact request's result. With no contact list, a new default
			// contact is created; with a remembered contact, that contact is updated.
			if (commonContacts == null) {
				try {
					AddCommonContact();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				if (commonContact1 != null) {
					try {
						UpdateCommonContact(commonContact1.getId(),
								commonContact1.getIsDefault());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			CreateOrderRequest();
		}
	}

	/**
	 * Creates a common contact from the form's current fields, always marked as default. The reply
	 * is only parsed and the dialog dismissed.
	 */
	public void AddCommonContact() throws JSONException,
			UnsupportedEncodingException {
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("psngrId", BaseRequest.getUserID());
		jsonObject.put("name", order_lixiren_et.getText().toString());
		jsonObject.put("telPhone", order_phone_et.getText().toString());
		jsonObject.put("email", order_email_et.getText().toString());
		jsonObject.put("isDefault", 1);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + requestForLog(request));
		HttpPostUtil.post(this, "CreateCommonContact", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiFillOutOrderActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						AddOrUpdateResponse addResponse = new AddOrUpdateResponse();
						try {
							addResponse.parse(response,
									GuoJiFillOutOrderActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressdialog.dismiss();
					}
				});
	}

	// 去订单确认页
	@SuppressWarnings("static-access")
	public void CreateOrderRequest() {
		int flightid = 0;
		// The flight id follows the same tripType rule as the per-person fare in setData: the
		// first flight when tripType is 1, the second otherwise.
		if (tripType == 1) {
			flightid = flightinfo.getFlightInfoId();
		} else {
			flightid = flightinfo1.getFlightInfoId();
		}
		List<Contact> contacts = new ArrayList<Contact>();
		Contact contact = new Contact();
		contact.setContactName(order_lixiren_et.getText().toString());
		contact.setMobile(order_phone_et.getText().toString());
		contact.setPhone(order_phone_et.getText().toString());
		contact.setEmail(order_email_et.getText().toString());
		contacts.add(contact);
		CreateOrderRequest re = new CreateOrderRequest();
		// The request starts from whatever re.parse() returns, and the fields below are then set
		// on that object.
		re = re.parse();
		re.setOpId(ls.getUserInfo().getUserID());
		re.setOpName(ls.getUserInfo().getCnName());
		if (order_remark_et.getText() != null
				&& !"".equals(order_remark_et.getText().toString()))
			re.setOpRemark(order_remark_et.getText().toString());
		else
			re.setOpRemark("");
		if (oaSerialnumber != null && !"".equals(oaSerialnumber))
			re.setOaSerialnumber(oaSerialnumber);
		else
			re.setOaSerialnumber("");

		re.setContactName(order_lixiren_et.getText().toString());
		re.setMobile(order_phone_et.getText().toString());
		re.setPhone(order_phone_et.getText().toString());
		re.setEmail(order_email_et.getText().toString());
		re.setPassengerList(passengerList);
		re.setFlightInfoId(String.valueOf(flightid));
		re.setReasonList(reasonList);
		re.setContactList(contacts);
		re.setPolicyList(policyList);
		// The cost list sent is the adapter's rows, or null when no cost adapter was ever built.
		re.setCostList(costListAdapter == null ? null : costListAdapter
				.getOrderCost());
		if (ls.getUserInfo().isHaveCostConfig()) {
			ClientOrderCost clienordercost = new ClientOrderCost();
			clienordercost.setBackCharge(backcharge);
			clienordercost.setInternalOrderNo(CostConfig_internalOrderNo_et
					.getText().toString());
			clienordercost.setOrderNo("");
			clienordercost.setqMOrderNo(CostConfig_qMOrderNo_et.getText()
					.toString());
			clienordercost.setwBSNo(CostConfig_wBSNo_et.getText().toString());
			re.setClientOrderCostInfo(clienordercost);
		}
		((AppContext) getApplication()).saveObject(re, "0x81");

		((AppContext) getApplication()).saveObject(
				(Serializable) this.reasonList, "0x82");
		Intent t = new Intent(GuoJiFillOutOrderActivity.this,
				GuoJiFlightTicketCheckActivity.class);
		t.putExtra("tripType", tripType);
		t.putExtra("tripNum", tripNum);
		t.putExtra("order_ze", order_ze_tv.getText().toString());
		// existPolicy is only passed once rePolicytResponse has arrived.
		if (rePolicytResponse != null) {
			t.putExtra("existPolicy", rePolicytResponse.getExistPolicy());
		}

		startActivity(t);
	}

	/**
	 * The cost adapter calls this after adding a row. Only the list height is recomputed, because
	 * the adapter already holds the changed rows.
	 */
	public void addCostItem(OrderCost oc, int position) {
		UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
	}

	/**
	 * Same as addCostItem, for a removed row: the list is re-measured so the scroll view shows
	 * every remaining row.
	 */
	public void deleCostItem(List<OrderCost> oc_list, int position) {
		UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
	}

	/**
	 * One listener shared by all clickable views, dispatching on view id. Request codes match
	 * onActivityResult: 1 is the contact picker and 2 is the passenger picker.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.next_bt:
				next();
				break;

			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity(
						GuoJiFillOutOrderActivity.this);
				break;

			// Collapsing hides both leg blocks and shows the "expand" label; tapping again
			// restores them and the "collapse" label.
			case R.id.shousuo_ll:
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

			// The refund and change rules come from the same flight that the order uses: the first
			// flight for tripType 1 and the second flight otherwise.
			case R.id.order_change_tv:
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
			case R.id.price_rl:
				if (!isPrice) {
					// The price popup gets the current passenger count, or 0 with no passengers,
					// together with the displayed total string.
					int count = 0;
					if (passagelist != null && passagelist.size() > 0) {
						count = passagelist.size();
					}
					GJOrderPopupWindow popupWindow;
					if (tripType == 1) {
						popupWindow = new GJOrderPopupWindow(
								GuoJiFillOutOrderActivity.this, flightinfo,
								count, order_ze_tv.getText().toString());
					} else {
						popupWindow = new GJOrderPopupWindow(
								GuoJiFillOutOrderActivity.this, flightinfo1,
								count, order_ze_tv.getText().toString());
					}
					popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
				if (!isPrice) {
					price_iv.setImageResource(R.drawable.gj_bottm);
					isPrice = false;
				} else {
					price_iv.setImageResource(R.drawable.gj_top);
					isPrice = true;
				}
				break;
			case R.id.gj_passager_add_ibtn:
				Intent t1 = new Intent(GuoJiFillOutOrderActivity.this,
						GuoJiSelectPassagerActivity.class);
				t1.putExtra("ProductSubType", 2);
				// The current selections are passed in, so the picker opens with the passengers
				// already chosen. seatNo and tripType go along with them.
				t1.putExtra("selected_passanger", (Serializable) passageSelected);

				t1.putExtra("haveChosenPeople", (Serializable) passagelist);
				t1.putExtra("seatNo", seatNo);
				t1.putExtra("tripType", tripType);
				startActivityForResult(t1, 2);
				break;
			case R.id.order_lianxiren_ibtn:
				Intent t = new Intent(GuoJiFillOutOrderActivity.this,
						GuoJiFrequentContactActivity.class);
				t.putExtra("lianxiren", order_lixiren_et.getText().toString());
				t.putExtra("phone", order_phone_et.getText().toString());
				startActivityForResult(t, 1);
				break;
			case R.id.fujia_rl:
				if (!isFujia) {
					// 显示
					fujia_ll.setVisibility(View.VISIBLE);
					fujia_iv.setImageResource(R.drawable.gj_top);
					isFujia = true;
				} else {
					// 不显示
					fujia_ll.setVisibility(View.GONE);
					fujia_iv.setImageResource(R.drawable.gj_bottm);
					isFujia = false;
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * The guide popup is shown only while "gjflightfillOrderListMask" in the
	 * "MASK" preferences is false.
	 */
	private void setMask() {
		maskImgV.setVisibility(View.GONE);
		SharedPreferences mysharedPreferences = getSharedPreferences("MASK",
				Activity.MODE_PRIVATE);
		boolean flightTicketMask = mysharedPreferences.getBoolean(
				"gjflightfillOrderListMask", false);
		if (!flightTicketMask) {
			Function.getInstance().showPopupWindow(maskView,
					GuoJiFillOutOrderActivity.this, "gjflightfillOrderListMask",
					R.drawable.gj_fillorder);
		}
	}

	/**
	 * Requests the logged-in user's passenger list entry. On a "10000" reply, and unless the
	 * "yddx" system setting equals "tr", it adds the user from the earlier passenger-detail reply
	 * as the first passenger, builds that passenger's cost row, and then runs setData and the cost
	 * and policy requests.
	 */
	private void PassengerListInfo() throws JSONException,
			UnsupportedEncodingException {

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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("psngrId", ls.getUserInfo().getUserID());
		jsonObject.put("ProductSubType", 2);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + requestForLog(request));
		HttpPostUtil.post(GuoJiFillOutOrderActivity.this,
				"GetPassengerListInfo", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GuoJiFillOutOrderActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						GetPassengerListInfoResponse userInforesponse = new GetPassengerListInfoResponse();
						try {
							userInforesponse = userInforesponse.myparse(
									response, GuoJiFillOutOrderActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressdialog.dismiss();
						if (userInforesponse.getCode().toString()
								.equals("10000")) {

							SharedPreferences mysharedPreferences = getSharedPreferences(
									Main.SYSTEM_SETTING, Activity.MODE_PRIVATE);
							String yddx = mysharedPreferences.getString("yddx",
									"");

							if (!yddx.equals("tr")) {
								PassengerInfo in = new PassengerInfo();
								in = passengerresponse.getAppPassengerInfo();
								// With a surname, the English name becomes "SURNAME/GIVEN", which
								// is the form next() expects when it splits at the slash.
								if (in.getEnSurName() != null
										&& !"".equals(in.getEnSurName())) {
									in.setEnName(in.getEnSurName() + "/"
											+ in.getEnName());
								} else {
									in.setEnName(in.getEnName());
								}
								for (int i = 0; i < headers.length; i++) {
								}
								passagelist.add(in);
								((AppContext) getApplication()).saveObject(
										(Serializable) passagelist, "0x79");
								// passageSelected is reset to exactly the one user entry, which
								// keeps it index-aligned with the single passenger just added.
								passageSelected = new ArrayList<PassengerListInfo>();
								passageSelected.add(userInforesponse
										.getPassengerListInfo());

								for (int i = 0; i < passagelist.size(); i++) {
									OrderCost oc = new OrderCost();
									oc.setCostId(passagelist.get(i)
											.getCostId() == null ? ""
											: passagelist.get(i).getCostId());
									oc.setCostCenterName("");
									oc.setPassengerCode(passagelist.get(i)
											.getPsngrId());
									oc.setPassengerName(passagelist.get(i)
											.getEnName()
											+ " "
											+ passagelist.get(i).getCnName());
									oc.setOrderNo("");
									oc.setRemark("");
									oc.setParent(true);
									ordercost.add(oc);
								}

								// setData runs before the cost and policy requests, so the flight
								// and per-person fare are known when the cost section and
								// passenger adapter are built.
								setData();
								try {
									GetDefalutCostCenterList(BaseRequest
											.getUserID());

									GetInternationalFlightTravelPolicy();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								setData();
							}

						}
					}

				});
	}

	/**
	 * Certificate types accepted when a passenger has no default certificate, one array per
	 * nationality group. The outer loop walks the passenger's certificates in order, so the
	 * passenger's own ordering decides which match is taken.
	 */
	private String[] cn_type = { "因私护照", "因公护照", "港澳通行证", "台湾通行证",
			"国际海员证", };

	private String[] hk_type = { "因私护照", "因公护照", "回乡证", "国际海员证", };

	private String[] tw_type = { "因私护照", "因公护照", "台胞证", "国际海员证", };

	private String[] qt_type = { "因私护照", "因公护照", "国际海员证", };

	// 获取乘机人详情
	private void GetPassengerInfo() throws JSONException,
			UnsupportedEncodingException {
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("productSubType", 2);
		jsonObject.put("psngrId", BaseRequest.getUserID());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + requestForLog(request));
		HttpPostUtil.post(GuoJiFillOutOrderActivity.this,
				"GetAppPassengerInfo", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GuoJiFillOutOrderActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						passengerresponse = new GetPassengerResponse();
						try {
							passengerresponse = passengerresponse.parse(
									response, GuoJiFillOutOrderActivity.this);
							progressdialog.dismiss();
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
						}
					}
				});
	}

	/**
	 * Applies the results of the pickers opened from this screen. The cost-centre result, marked
	 * by result code 400, is checked after the switch, so it applies whatever the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				commonContact1 = (CommonContact) data
						.getSerializableExtra("lianxiren");
				if (commonContact1 != null) {

					order_lixiren_et.setText(commonContact1.getName());
					order_phone_et.setText(commonContact1.getTelPhone());
					order_email_et.setText(commonContact1.getEmail());

				}
			}
			break;
		// A new passenger selection discards the old reasons, both in memory and under "0x82",
		// because the reasons belonged to the previous passengers. Both lists are then replaced
		// from the returned extras and saved.
		case 2:
			if (resultCode == RESULT_OK) {
				((AppContext) getApplication()).deleExistDataCache("0x82");
				reasonList.clear();
				passagelist = new ArrayList<PassengerInfo>();
				passageSelected = new ArrayList<PassengerListInfo>();
				passagelist = (List<PassengerInfo>) data
						.getSerializableExtra("passage_select");
				passageSelected = (List<PassengerListInfo>) data
						.getSerializableExtra("selected_passanger");
				((AppContext) getApplication()).saveObject(
						(Serializable) passagelist, "0x79");
				((AppContext) getApplication()).saveObject(
						(Serializable) passageSelected, "0x78");

				// Recomputes pertotal and the displayed total. For example, a base fare of 1000,
				// tax of 200 and service of 34.5 with 2 passengers gives "2469".
				if (tripType == 1) {
					float f = Float.parseFloat(flightinfo.getPriceInfos()
							.get(0).getBasefare())
							+ Float.parseFloat(flightinfo.getPriceInfos().get(0)
									.getTax());
					pertotal = f
							+ Float.parseFloat(flightinfo.getPriceInfos()
									.get(0).getServicePriceBase());
				} else {
					float f = Float.parseFloat(flightinfo1.getPriceInfos()
							.get(0).getBasefare())
							+ Float.parseFloat(flightinfo1.getPriceInfos().get(0)
									.getTax());
					pertotal = f
							+ Float.parseFloat(flightinfo1.getPriceInfos()
									.get(0).getServicePriceBase());
				}
				String total = String.valueOf(pertotal * passagelist.size());
				if (total.length() >= 2) {
					String point = total.substring(total.length() - 2,
							total.length());
					if (point.equals(".0")) {
						total = total.substring(0, total.length() - 2);
					}
				} else {
					total = "0";
				}
				order_ze_tv.setText(total);

				// Cost rows are rebuilt from scratch, one per passenger, so old cost-centre
				// choices are lost when the selection changes.
				ordercost.clear();
				for (int i = 0; i < passagelist.size(); i++) {
					OrderCost oc = new OrderCost();
					oc.setCostId(passagelist.get(i).getCostId() == null ? ""
							: passagelist.get(i).getCostId());
					oc.setCostCenterName("");
					oc.setPassengerCode(passagelist.get(i).getPsngrId());
					oc.setPassengerName(passagelist.get(i).getEnName() + " "
							+ passagelist.get(i).getCnName());
					oc.setOrderNo("");
					oc.setRemark("");
					oc.setParent(true);
					ordercost.add(oc);
				}
				String psngrId = "";
				// Joins the ids with commas and trims the last comma. For example, ids a, b and c
				// become "a,b,c"; with no passengers it stays "".
				for (int i = 0; i < passagelist.size(); i++) {
					psngrId = psngrId + passagelist.get(i).getPsngrId() + ",";
					if (i == (passagelist.size() - 1)) {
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

				// Both the default cost centres and the travel policy are requested again for the
				// new passenger set.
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
		// The returned reason replaces any earlier reason for the same passenger code, keeping
		// reasonList at one entry per passenger.
		case 3:
			if (resultCode == RESULT_OK) {
				ViolateReasion vr = (ViolateReasion) data
						.getSerializableExtra("violateReasion");
				for (int j = 0; j < reasonList.size(); j++) {
					if (reasonList.get(j).getPassengerCode()
							.equals(vr.getPassengerCode())) {
						reasonList.remove(reasonList.get(j));
					}
				}
				reasonList.add(vr);
				((AppContext) getApplication()).saveObject(
						(Serializable) reasonList, "0x82");
				createPassagerByOrderAdapter.notifyDataSetChanged();
			}
			break;
		// For the logged-in user, only the default certificate is kept when there is one, and the
		// English name gets the "SURNAME/" prefix. The edited passenger then replaces the entry
		// with the same id in place, keeping the list's order.
		case 4:
			if (resultCode == RESULT_OK) {
				PassengerInfo p = (PassengerInfo) data
						.getSerializableExtra("passeger");
				// 登录用户只保留默认证件
				if (p.getPsngrId().equals(BaseRequest.getUserID())) {
					List<PsngrCertificates> psngrCertificates = p
							.getCertificatesList();
					PsngrCertificates defaultCertificate = null;
					for (int i = 0; i < psngrCertificates.size(); i++) {
						if (psngrCertificates.get(i).getIsDefault() == 1) {
							defaultCertificate = psngrCertificates.get(i);
							break;
						}
					}
					if (defaultCertificate != null) {
						List<PsngrCertificates> defaultCertificates = new ArrayList<PsngrCertificates>();
						defaultCertificates.add(defaultCertificate);
						p.setCertificatesList(defaultCertificates);
					}
				}

				if (p.getPsngrId().equals(BaseRequest.getUserID())
						&& p.getEnSurName() != null
						&& !"".equals(p.getEnSurName())) {
					p.setEnName(p.getEnSurName() + "/" + p.getEnName());
				}

				for (int i = 0; i < passagelist.size(); i++) {
					if (p.getPsngrId().equals(passagelist.get(i).getPsngrId())) {
						passagelist.remove(i);
						passagelist.add(i, p);
						break;
					}
				}
				((AppContext) getApplication()).saveObject(
						(Serializable) passagelist, "0x79");
				createPassagerByOrderAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}

		// The extras give the cost row position, the chosen cost-centre name and its id. This
		// branch needs costListAdapter to exist, which holds only after a cost reply with a
		// setting list.
		if (resultCode == 400) {
			costListAdapter.setordercost(
					data.getIntExtra("position", -1),
					data.getStringExtra("CostCenterName"),
					data.getStringExtra("CostId"));
			costListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Fetches the refund, change and baggage rules for one flight id. A non-empty rule list opens
	 * a popup centred on the screen; an empty one shows a toast saying there are no rules.
	 */
	private void setTGQ(final String flightInfoId) throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		// The request type is stored in BaseRequest first and then read back into the body, so
		// this call also leaves that shared value set to the rules request.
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("flightInfoId", flightInfoId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + requestForLog(request));
		HttpPostUtil.post(GuoJiFillOutOrderActivity.this,
				"GetInternationalAirRuleInfos", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GuoJiFillOutOrderActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("==========>", statusCode + "接收到的数据为："
								+ response.toString());

						IntlRuleInfosResponse infosResponse = new IntlRuleInfosResponse();
						try {
							infosResponse = infosResponse.parse(response,
									GuoJiFillOutOrderActivity.this);

							progressdialog.dismiss();
							if (infosResponse.getCode().toString()
									.equals("10000")) {

								ruleInfos = infosResponse.getRuleInfos();
								if (ruleInfos != null && ruleInfos.size() > 0) {
									// 弹出popupwindow
									EndorseBaggagePopupwindow popupwindow = new EndorseBaggagePopupwindow(
											GuoJiFillOutOrderActivity.this,
											ruleInfos);
									popupwindow.showAtLocation(viewL,
											Gravity.CENTER, 0, 0);
								} else {
									UiUtil.showToast(
											GuoJiFillOutOrderActivity.this,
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
