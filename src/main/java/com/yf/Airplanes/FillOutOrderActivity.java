/*
 * Collects the rest of a flight order (contact, approval number, cost-center split and
 * per-passenger insurance) for the passengers and the one or two flights read from AppContext,
 * then stores a CreateOrderRequest and opens FlightTicketCheckActivity. onCreate runs init (views,
 * trip mode, flights, violation reasons) and setData (flight display, one TicketPassenger and one
 * OrderCost row per passenger, contact lookup). It then starts two independent requests: the
 * cost-center settings, and the chain insurance list → rear-service list → default cost centers.
 * The chain's last reply builds the passenger adapter, writes the total into order_ze_tv and fills
 * listCost. GetCostCenterList() builds the cost section only once both the settings reply and
 * listCost exist, so whichever reply arrives last completes it. The "¥"-prefixed total text is
 * shared state: next() checks the split amounts against it, and setTotal rebuilds it from the
 * adapter's insurance choices.
 */
package com.yf.Airplanes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.CreateOrderListAdapter;
import com.yf.Adapters.OrderCostListAdapter;
import com.yf.Common.ClientOrderCost;
import com.yf.Common.CommonContact;
import com.yf.Common.DefultCostCenter;
import com.yf.Common.FlightInfo;
import com.yf.Common.InSurancePepople;
import com.yf.Common.InsuranceDetail;
import com.yf.Common.OrderCost;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerRear;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.StopItem;
import com.yf.Common.TicketPassenger;
import com.yf.Common.ViolateReasion;
import com.yf.CustomView.BaseListView;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.MyCenter.FrequentContactActivity;
import com.yf.Net.CreateOrderRequest;
import com.yf.Response.GetCommonContactListResponse;
import com.yf.Response.GetCostCenterListResponse;
import com.yf.Response.GetDefaultCostCenterListResponse;
import com.yf.Response.GetInsuranceDetailResponse;
import com.yf.Response.GetPassengerInsuranceListResponse;
import com.yf.Response.GetStopItemResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.PsngrRearServiceListResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.SwitchButton;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.CostSelectActivity;
import com.yf.shinetour.PushContactActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class FillOutOrderActivity extends BaseActivity{
	private LoginResponse ls;
	/**
	 * Its order fixes the order of passengerList, ordercost and pepoples, and every index-based
	 * lookup (setPushContact, the 500 result, listCost entries) assumes that same order.
	 */
	private List<PassengerInfo> passlist = null;
	/**
	 * order_ze_tv always holds "¥" followed by a number. next() drops the first character and
	 * parses the rest, and the raw text also goes to OrderCostListAdapter and
	 * FlightTicketCheckActivity, so any new format must keep a one-character prefix.
	 */
	private TextView order_ze_tv,title_tv;

	/**
	 * next() copies ccsqh_et's text into oaSerialnumber; setData may prefill it from the
	 * SdkAuthKey preferences.
	 */
	private EditText lianxiren_name_et, lianxiren_phone_et, ccsqh_et;

	private TextView jcity_tv,jingting_tv, planeModelTv,tv_airbody;
	private View line2_tv,line3_tv;
	// 去程
	private TextView qc_date_tv, qc_startairport_tv, qc_startairport_time_tv,
			qc_arrvieairport_tv, qc_arrvieairport_time_tv, qc_hs_tv,
			qc_cw_tv01, qc_add_tgq_tv, qc_pj_tv,qc_sf_tv;
	// 返程
	private TextView fc_date_tv, fc_startairport_tv, fc_startairport_time_tv,
			fc_arrvieairport_tv, fc_arrvieairport_time_tv, fc_hs_tv,
			fc_cw_tv01, fc_add_tgq_tv, fc_pj_tv,fc_airbody,
			fc_sf_tv, fc_jingting_tv, fc_jcity_tv,fc_jixing;

	// 乘机人
	private BaseListView passenger_lv;

	private ListView ordercost_lv;

	/**
	 * The listener in init maps checked to "n" and unchecked to "y" in backcharge; the value is
	 * sent only when the user has cost-config permission.
	 */
	private SwitchButton Back_Charge_rg;

	/**
	 * Built only by a successful default-cost reply or a successful rear-service refresh;
	 * CreateOrderRequest sends no insurance while it is null, and the 500 result calls it without
	 * a null check.
	 */
	private CreateOrderListAdapter orderpassageadapter;

	private CreateOrderRequest re;

	private Button next_bt;

	// 去程
	private FlightInfo flightinfo;
	// 返程
	private FlightInfo flightinfo_2;
	//去程返程折扣
	private TextView discountTv,fc_discountTv;
	/**
	 * qc_imageView1 is shown only for round trips; fc_imageView1 gets a different drawable when
	 * tripType is 3.
	 */
	private ImageView qc_imageView1,fc_imageView1;

	/**
	 * Holds one TicketPassenger per passlist entry, in passlist order. setData fills it, and the
	 * 500 result clears and refills this same list object instead of replacing it.
	 */
	private List<TicketPassenger> passengerList = new ArrayList<TicketPassenger>();

	/**
	 * Read from the intent in init, -1 when absent; it only changes the return-leg icon here and
	 * is forwarded to CreateOrderListAdapter and FlightTicketCheckActivity.
	 */
	private int tripType = -1;

	// 航程数 2两程 0或1一程
	private int tripNum = -1;

	/**
	 * It is null when no leg is flagged, or one of the stored reason lists otherwise. The initial
	 * empty list survives only for a single flight whose violate value is neither 0 nor 1.
	 */
	private List<ViolateReasion> reasonList = new ArrayList<ViolateReasion>();

	/**
	 * Holds one cost row per passenger, created in setData. Each OrderCostListAdapter is built
	 * over this same list, and the 500 result clears and refills it.
	 */
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();

	/**
	 * opId and opname come from the user info in setData; opRemark and phone are never assigned
	 * here, so they go into the request as null.
	 */
	private String opId;
	private String opname;
	private String opRemark = null;

	private String oaSerialnumber = null;

	/**
	 * contactName and mobile are first set by the contact lookup. next() then re-reads both from
	 * the edit fields, so the text on screen when the user submits is what gets sent.
	 */
	private String contactName = null;
	private String mobile = null;
	private String phone = null;
	private String email = null;

	/**
	 * Stays null until GetCostCenterList() sees a settings reply with a non-null setting list.
	 * While it is null, next() skips the split check and CreateOrderRequest sends a null cost
	 * list.
	 */
	private OrderCostListAdapter ordercostadapter = null;

	// 机票保险
	private GetPassengerInsuranceListResponse passengerInsuranceListResponse;
	private GetCommonContactListResponse contactListResponse;
	/**
	 * Replaced by the insurance reply, which never leaves it null. CreateOrderRequest then
	 * overwrites it with what orderpassageadapter returns.
	 */
	private List<InsuranceDetail> insuranceDetails = new ArrayList<InsuranceDetail>();

	/**
	 * GetCostCenterList() controls the visibility of both layouts. cost_all_ll follows the
	 * settings reply, and CostConfig_ll follows the user's isHaveCostConfig flag.
	 */
	private LinearLayout CostConfig_ll,cost_all_ll;
	private EditText CostConfig_wBSNo_et, CostConfig_internalOrderNo_et,
			CostConfig_qMOrderNo_et;
	/**
	 * Holds the string "y" or "n", set in init and by the switch listener.
	 */
	private String backcharge;
	
	/**
	 * Written only by getPassageHouQinList; getPassengerRearList keeps its reply in a local of the
	 * same name.
	 */
	private PsngrRearServiceListResponse psResponse;
	private View fc_line;

	private ImageButton title_return_bt,order_contact_ibtn;
	private GetInsuranceDetailResponse insuranceDetailResponse;
	/**
	 * Holds the cost-center settings reply. It is null until GetCostCenterList(dialog, context)
	 * succeeds, and its getCostCenterSettingList() decides whether cost rows are shown, checked
	 * and rebuilt.
	 */
	private GetCostCenterListResponse getcostresponse;
	/**
	 * Default cost centers, matched to cost rows by index. It stays null until the default-cost
	 * reply, and the settings reply uses its non-null state as the sign that the other chain has
	 * finished.
	 */
	private List<DefultCostCenter> listCost;
	/**
	 * Holds one psngrId/departId pair per passenger, built in onCreate and sent as the users array
	 * of the insurance request.
	 */
	private List<InSurancePepople> pepoples;
	private GetStopItemResponse getStopItemResponse;
	private List<StopItem> stopItems;
	/**
	 * Sum of the service amounts of the loaded legs: for example, 20 outbound plus 30 return gives
	 * 50. It is passed to both CreateOrderListAdapter constructions.
	 */
	private int amonut;
	
	/**
	 * Holds the flight IDs from the first price entry of each leg, outbound first, in the order
	 * init loads them.
	 */
	private List<String> flightList = new ArrayList<String>();
	/**
	 * Replaced by each successful rear-service reply and sent as the order's rear-service list.
	 */
	private List<PassengerRear>passengerRears = new ArrayList<PassengerRear>();
	
	/**
	 * Order matters here. init must run before setData because setData reads flightinfo, tripNum
	 * and the views that init binds, and both must finish before the requests because their
	 * replies read passengerList, ordercost, reasonList and amonut.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airplane_create_order);
		
		ls = (LoginResponse) ((AppContext) this.getApplication()).readObject("0x01");
		// passlist must be non-null, since size() is called on it on the next line.
		passlist = (List<PassengerInfo>) ((AppContext) this.getApplication()).readObject("0x05");
		Log.e("tag", "乘客数量：" + passlist.size());
		
		Log.e("tag", "passlist->" + passlist.size());
		pepoples = new ArrayList<InSurancePepople>();
		//把乘机人和部门 添加到对象模型里面
		for (int i = 0; i < passlist.size(); i++) {
			// Each passenger becomes a pair of its psngrId and departmentId; the list index
			// follows passlist.
			InSurancePepople pepople = new InSurancePepople();
			pepople.setPsngrId(passlist.get(i).getPsngrId());
			pepople.setDepartId(passlist.get(i).getDepartmentId());
			pepoples.add(pepople);
		}
		init();
		setData();
		// The settings request runs independently of the insurance chain below; neither waits for
		// the other, and their replies can arrive in either order.
		try {
			GetCostCenterList(progressdialog,this);
		} catch (UnsupportedEncodingException e1) {
			// A failure to build the request body is only printed, so the settings reply never
			// arrives and the cost rows stay hidden.
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// 机票保险
		try {
			// Starts the chain insurance → rear services → default cost centers; every later step
			// runs only from the previous step's success callback.
			GetInsuranceDetail(pepoples);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Binds views, reads tripType and tripNum from the intent, loads the flights and the reason
	 * list for the trip mode, sums the service amounts and wires the listeners.
	 */
	private void init() {
		planeModelTv = (TextView) findViewById(R.id.airplane_create_order_plane_model_tv);
		tv_airbody = (TextView) findViewById(R.id.tv_airbody);
		line2_tv = (View) findViewById(R.id.line2_tv);
		line3_tv = (View) findViewById(R.id.line3_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		CostConfig_ll = (LinearLayout) findViewById(R.id.CostConfig_ll);
		ccsqh_et = (EditText) findViewById(R.id.ccsqh_et);
		cost_all_ll = (LinearLayout) findViewById(R.id.cost_all_ll);

		lianxiren_name_et = (EditText) findViewById(R.id.lianxiren_name_et);
		lianxiren_phone_et = (EditText) findViewById(R.id.lianxiren_phone_et);

		// 背靠背
		CostConfig_wBSNo_et = (EditText) findViewById(R.id.CostConfig_wBSNo);
		CostConfig_internalOrderNo_et = (EditText) findViewById(R.id.CostConfig_internalOrderNo);
		CostConfig_qMOrderNo_et = (EditText) findViewById(R.id.CostConfig_qMOrderNo);

		next_bt = (Button) findViewById(R.id.next_bt);
		// 去程
		qc_date_tv = (TextView) findViewById(R.id.qc_date_tv);
		qc_startairport_tv = (TextView) findViewById(R.id.qc_startairport_tv);
		qc_arrvieairport_tv = (TextView) findViewById(R.id.qc_arrvieairport_tv);
		qc_arrvieairport_time_tv = (TextView) findViewById(R.id.qc_arrvieairport_time_tv);
		qc_startairport_time_tv = (TextView) findViewById(R.id.qc_startairport_time_tv);
		qc_hs_tv = (TextView) findViewById(R.id.qc_hs_tv);
		qc_cw_tv01 = (TextView) findViewById(R.id.qc_cw_tv01);
		qc_add_tgq_tv = (TextView) findViewById(R.id.qc_add_tgq_tv);
		qc_pj_tv = (TextView) findViewById(R.id.qc_pj_tv);
		discountTv = (TextView) findViewById(R.id.discountTv);
		qc_sf_tv = (TextView) findViewById(R.id.qc_sf_tv);
		jingting_tv = (TextView) findViewById(R.id.jingting_tv);
		jcity_tv = (TextView) findViewById(R.id.jcity_tv);

		// 返程
		fc_date_tv = (TextView) findViewById(R.id.fc_date_tv);
		fc_startairport_tv = (TextView) findViewById(R.id.fc_startairport_tv);
		fc_arrvieairport_tv = (TextView) findViewById(R.id.fc_arrvieairport_tv);
		fc_arrvieairport_time_tv = (TextView) findViewById(R.id.fc_arrvieairport_time_tv);
		fc_startairport_time_tv = (TextView) findViewById(R.id.fc_startairport_time_tv);
		fc_hs_tv = (TextView) findViewById(R.id.fc_hs_tv);
		fc_jixing = (TextView) findViewById(R.id.fc_jixing);
		fc_airbody = (TextView) findViewById(R.id.fc_airbody);
		fc_cw_tv01 = (TextView) findViewById(R.id.fc_cw_tv01);
		fc_add_tgq_tv = (TextView) findViewById(R.id.fc_add_tgq_tv);
		fc_pj_tv = (TextView) findViewById(R.id.fc_pj_tv);
		fc_discountTv = (TextView) findViewById(R.id.fc_discountTv);
		fc_sf_tv = (TextView) findViewById(R.id.fc_sf_tv);

		order_ze_tv = (TextView) findViewById(R.id.order_ze_tv);
		fc_jingting_tv = (TextView) findViewById(R.id.fc_jingting_tv);
		fc_jcity_tv = (TextView) findViewById(R.id.fc_jcity_tv);

		// 乘机人
		passenger_lv = (BaseListView) findViewById(R.id.passenger_lv);
		ordercost_lv = (ListView) findViewById(R.id.ordercost_lv);
		fc_rl = (RelativeLayout) findViewById(R.id.fc_rl);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		fc_line = (View) findViewById(R.id.fc_line);
		Back_Charge_rg = (SwitchButton) findViewById(R.id.Back_Charge_rg);
		

		qc_imageView1 = (ImageView) findViewById(R.id.qc_imageView1);
		fc_imageView1 = (ImageView) findViewById(R.id.fc_imageView1);

		order_contact_ibtn = (ImageButton) findViewById(R.id.order_contact_ibtn);

		Intent flight_intent = getIntent();
		// tripNum 2 takes the two-leg branch; any other value, including a missing -1, loads a
		// single flight. setData, however, fills flight views and passengers only for 0, 1 and 2.
		tripType = flight_intent.getIntExtra("tripType", -1);
		tripNum = flight_intent.getIntExtra("tripNum", -1);
		// The default "y" matches the switch's unchecked state, so it holds until the user toggles
		// the switch.
		backcharge = "y";

		// Only the icon changes for tripType 3; the rest of the layout follows tripNum.
		if (tripType == 3) {
			fc_imageView1.setImageResource(R.drawable.airplane_lian);
		}
		
		// Round trip: the outbound flight is stored under key 0x08 and the return flight under
		// 0x09, and both must have a non-empty price list.
		if (tripNum == 2) {
			qc_imageView1.setVisibility(View.VISIBLE);
			fc_line.setVisibility(View.VISIBLE);
			flightinfo = (FlightInfo) ((AppContext) this.getApplication())
					.readObject("0x08");
			// Only the first price entry of each flight is read, here and throughout the class.
			flightList.add(flightinfo.getFlightPriceInfoList().get(0).getFlightID());

			flightinfo_2 = (FlightInfo) ((AppContext) this.getApplication())
					.readObject("0x09");
			flightList.add(flightinfo_2.getFlightPriceInfoList().get(0).getFlightID());

			// Both legs at 0 means no reasons are sent. Outbound 1 with return 0 loads
			// reasonList1, and every other combination (outbound 0 with return 1, both 1, or any
			// other values) loads reasonList2.
			if (flightinfo.getFlightPriceInfoList().get(0).getViolate() == 0
					&& flightinfo_2.getFlightPriceInfoList().get(0).getViolate() == 0) {
				reasonList = null;
				// The return section is shown in all three round-trip branches.
				fc_rl.setVisibility(View.VISIBLE);
			} else if (flightinfo.getFlightPriceInfoList().get(0).getViolate() == 1
					&& flightinfo_2.getFlightPriceInfoList().get(0).getViolate() == 0) {
				reasonList = (List<ViolateReasion>) ((AppContext) this
						.getApplication()).readObject("reasonList1");
				fc_rl.setVisibility(View.VISIBLE);
				// reasonList1 must be stored, or size() throws here.
				Log.e("tag", "reasonList1->" + reasonList.size());
			} else {
				reasonList = (List<ViolateReasion>) ((AppContext) this
						.getApplication()).readObject("reasonList2");
				fc_rl.setVisibility(View.VISIBLE);
				Log.e("tag", "reasonList2->" + reasonList.size());
			}
		} else {
			flightinfo = (FlightInfo) ((AppContext) this.getApplication())
					.readObject("0x07");
			flightList.add(flightinfo.getFlightPriceInfoList().get(0).getFlightID());
			
			// Single trip: violate 1 loads the stored reasonList and tags every entry with trip
			// number 1, and violate 0 sends no reasons.
			if (flightinfo.getFlightPriceInfoList().get(0).getViolate() == 1) {
				reasonList = (List<ViolateReasion>) ((AppContext) this.getApplication())
						.readObject("reasonList");
				
				for (int i = 0; i < reasonList.size(); i++) {
					reasonList.get(i).setTripNum(1);
				}
			} else if (flightinfo.getFlightPriceInfoList().get(0).getViolate() == 0) {
				reasonList = null;
			}
			// Hides the return-leg section and the outbound icon for single trips.
			qc_imageView1.setVisibility(View.GONE);
			fc_rl.setVisibility(View.GONE);
			fc_line.setVisibility(View.GONE);
		}
		
		// Example: an outbound service amount of 20 plus a return amount of 30 gives amonut = 50
		// for a round trip, and 20 alone for a single trip.
		amonut = flightinfo.getFlightPriceInfoList().get(0).
				getServiceAmount();//服务费
		if (tripNum == 2) {
			amonut = amonut + flightinfo_2.getFlightPriceInfoList().get(0).
					getServiceAmount();
		}
		
		// 实现点击事件
		title_return_bt.setOnClickListener(listener);
		qc_add_tgq_tv.setOnClickListener(listener);
		fc_add_tgq_tv.setOnClickListener(listener);
		next_bt.setOnClickListener(listener);
		order_contact_ibtn.setOnClickListener(listener);

		// Checked means "n" and unchecked means "y"; the value is read only when
		// CreateOrderRequest builds the client cost info.
		Back_Charge_rg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					backcharge = "n";
				} else {
					backcharge = "y";
				}
			}
		});
	}
	
	@SuppressWarnings("unused")
	private int tempSelectedId = -1;
	/**
	 * 选择传统联系人功能界面
	 */
	public void setPushContact(int position){
		// Stores the position the user picked before the push-contact screen opens.
		tempSelectedId = position;
		Intent intent = new Intent(this,PushContactActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("fromActivity", "FillOutOrderActivity");
		
		// Sends only the chosen passenger's id, wrapped in a one-element psngIDList.
		ArrayList<String> psn = new ArrayList<String>();
		psn.add(passlist.get(position).getPsngrId());
		bundle.putStringArrayList("psngIDList", psn);
		
		intent.putExtras(bundle);
		// Request code 300 is sent, but onActivityResult branches on the result code, so the
		// refresh runs only when the returning screen sets result code 300.
		startActivityForResult(intent,CHOICEPUSHCONTACTRESULTCODE);
	}
	
	/**
	 * Compared with resultCode, not requestCode, in onActivityResult.
	 */
	private final int CHOICEPUSHCONTACTRESULTCODE = 300;

	// 机票保险
	// 查询保险
	private void GetInsuranceDetail(List<InSurancePepople> pepoples)
			throws JSONException, UnsupportedEncodingException {
		// Shows the shared progress dialog; the success callback dismisses it after parsing, and
		// the failure path hands it to showFailureToast.
		progressdialog.show();
		JSONObject request = new JSONObject();
		new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// Builds one {psngrId, departId} object per pepoples entry, in passenger order.
		for (int i = 0; i < pepoples.size(); i++) {
			JSONObject o = new JSONObject();
			o.put("psngrId", pepoples.get(i).getPsngrId());
			o.put("departId", pepoples.get(i).getDepartId());
			jsonArray.put(o);
		}

		// Function supplies the base request fields, and this method adds requestType and users;
		// the whole object is wrapped under "request".
		JSONObject jsonObject = Function.getInstance()
				.getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetInsuranceListDetail");
		jsonObject.put("users", jsonArray);

		request.put("request", jsonObject);
		// Encodes the body as UTF-8 so that non-ASCII names survive.
		StringEntity s = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetInsuranceListDetail", s,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,errorResponse);
						UiUtil.showFailureToast(FillOutOrderActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag",statusCode + "接收到的数据为："+response.toString());

						// If parsing throws, the freshly constructed response is kept and its code
						// is checked as it is.
						insuranceDetailResponse = new GetInsuranceDetailResponse();

						try {
							insuranceDetailResponse = insuranceDetailResponse
									.parse(response, FillOutOrderActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						progressdialog.dismiss();
						// Only code 10000 continues to getPassengerRearList. Any other code stops
						// the chain here, so the passenger adapter, the computed total and
						// listCost are never set.
						if (insuranceDetailResponse.getCode().toString()
								.equals("10000")) {
							insuranceDetails = insuranceDetailResponse.getInsuranceProducts();
							// A missing product list becomes an empty list, so the later loops and
							// the adapter always receive a list.
							if(insuranceDetails == null){
								insuranceDetails = new ArrayList<InsuranceDetail>();
							}
							// Copies each entry's psngrId into its passenger code, so insurance
							// entries match TicketPassenger codes.
							for (int i = 0; i < insuranceDetails.size(); i++) {
								insuranceDetails.get(i).setPassengerCode(
										insuranceDetails.get(i).getPsngrId());
							}
							// 查询乘机人后航信息
							getPassengerRearList();
						}
					}
				});
	}

	// 计算总金额，未购买保险的乘客 保险金额为0
	private int getNoInsuranceTotal() {
		// Adds ticket price, oil fee, airport fee and service amount per passenger for each loaded
		// leg, without any insurance.
		int total = 0;
		// Trip numbers other than 0, 1 and 2 leave the total at 0.
		if(0 == tripNum || 1 == tripNum) {
			int listSize = passlist.size();
			// The price fields are strings; null counts as 0, and any other value must parse as an
			// int, so a value such as "1000.5" throws NumberFormatException.
			int temp1 = Integer.parseInt(flightinfo.getFlightPriceInfoList()
					.get(0).getTicketPrice() == null ? "0" : flightinfo
					.getFlightPriceInfoList().get(0).getTicketPrice())
					+ Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0)
							.getOilFee() == null ? "0" : flightinfo
							.getFlightPriceInfoList().get(0).getOilFee())
					+ Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0)
							.getAirPortFee() == null ? "0" : flightinfo
							.getFlightPriceInfoList().get(0).getAirPortFee());
			// Example: with 2 passengers, a ticket of "1000", a null oil fee, an airport fee of
			// "50" and a service amount of 20, total = 2 × (1050 + 20) = 2140.
			total = listSize * (temp1 + flightinfo.getFlightPriceInfoList()
					.get(0).getServiceAmount());
		} else if(2 == tripNum) {
			int listSize = passlist.size();
			int temp1 = Integer.parseInt(flightinfo.getFlightPriceInfoList()
					.get(0).getTicketPrice() == null ? "0" : flightinfo
					.getFlightPriceInfoList().get(0).getTicketPrice())
					+ Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0)
							.getOilFee() == null ? "0" : flightinfo
							.getFlightPriceInfoList().get(0).getOilFee())
					+ Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0)
							.getAirPortFee() == null ? "0" : flightinfo
							.getFlightPriceInfoList().get(0).getAirPortFee());
			total = listSize * (temp1 + flightinfo.getFlightPriceInfoList()
					.get(0).getServiceAmount());
			
			listSize = passlist.size();
			// The return leg uses the same formula and is added to the outbound total.
			temp1 = Integer.parseInt(flightinfo_2.getFlightPriceInfoList()
					.get(0).getTicketPrice() == null ? "0" : flightinfo_2
					.getFlightPriceInfoList().get(0).getTicketPrice())
					+ Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0)
							.getOilFee() == null ? "0" : flightinfo_2
							.getFlightPriceInfoList().get(0).getOilFee())
					+ Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0)
							.getAirPortFee() == null ? "0" : flightinfo_2
							.getFlightPriceInfoList().get(0).getAirPortFee());
			total = total + listSize * (temp1 + flightinfo_2.getFlightPriceInfoList()
					.get(0).getServiceAmount());
		}

		return total;
	}

	// 购买保险后重新设置总金额--选择保险后
	public void setTotal(float price) {
		// Reads the adapter's insurance list, not the insuranceDetails field, so the choices
		// currently shown in the rows are what get counted.
		List<InsuranceDetail> insuranceDetails = orderpassageadapter
				.getInsuranceDetails();
		// Rebuilds the total from the no-insurance base instead of adjusting the current text, so
		// repeated calls do not add up.
		float total = getNoInsuranceTotal();
		// Each entry has two buy flags, and each "1" adds price once. Example: a base of 2140, a
		// price of 20 and one entry with both flags "1" gives 2180.0.
		for (int i = 0; i < insuranceDetails.size(); i++) {
			if ("1".equals(insuranceDetails.get(i).getBuy()[0])) {
				total += price;
			}
			if ("1".equals(insuranceDetails.get(i).getBuy()[1])) {
				total += price;
			}
		}
		// total is a float, so the text reads like "¥2180.0". next() parses it with BigDecimal,
		// which accepts the decimal form.
		order_ze_tv.setText("¥" + total);
		// Copies the visible cost names into listCost first, because GetCostCenterList() builds a
		// new OrderCostListAdapter from listCost and the new total text.
		saveCostCenterName();
		GetCostCenterList();
	}

	
	
	/**
	 * Running sum of the split amounts in next(), written to the log.
	 */
	float temp = 0;
	/**
	 * A single listener for all clickable views, switching on the view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_return_bt:// 返回
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.qc_add_tgq_tv:// 去程退改签
				// Shows the outbound flight's refund-change text in a light dialog; both buttons
				// only dismiss it.
				CustomDialog.Builder builder = new CustomDialog.Builder(
						FillOutOrderActivity.this, "退改签说明", "确定");
				builder.content(flightinfo.getFlightPriceInfoList().get(0)
						.getRefundChangeInfo().toString());
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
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
				break;
			case R.id.fc_add_tgq_tv:// 返程退改签

				// Reads flightinfo_2, which is loaded only when tripNum is 2.
				CustomDialog.Builder fcBuilder = new CustomDialog.Builder(
						FillOutOrderActivity.this, "示例出行", "确定");
				fcBuilder.content(flightinfo_2.getFlightPriceInfoList().get(0)
						.getRefundChangeInfo().toString());
				fcBuilder.darkTheme(false);
				fcBuilder.titleAlignment(BaseDialog.Alignment.CENTER);
				final CustomDialog fcDialog = fcBuilder.build();
				fcDialog
						.setClickListener(new CustomDialog.ClickListener() {
							@Override
							public void onConfirmClick() {
								fcDialog.dismiss();
							}
							@Override
							public void onCancelClick() {
								fcDialog.dismiss();
							}
						});
				fcDialog.show();

				break;
			case R.id.next_bt:
				next();
				break;
			case R.id.order_contact_ibtn:
				// Opens FrequentContactActivity with request code 1; the contact fields are
				// refilled when it returns result code 1.
				Intent intent = new Intent(FillOutOrderActivity.this,
						FrequentContactActivity.class);
				intent.putExtra("FillOutOrderActivity", true);
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The flags are reset by next() just after the ID-card loop, and each check below can only
	 * clear its flag.
	 */
	boolean costItemsValid = true;
	boolean splitAmountValid = true;
	boolean mobileValid = true;
	boolean reserveValid = true;
	boolean contactNameValid = true;

	/**
	 * Validation runs in order: ID-card length and age first (each stops at once), then cost rows,
	 * split sum, mobile and contact name. Failures in these later checks each toast and are all
	 * evaluated before the order is built.
	 */
	@SuppressWarnings("deprecation")
	private void next() {
		if (passengerList != null) {
			// 判断证件信息是否有误
			for (int i = 0; i < this.passengerList.size(); i++) {
				TicketPassenger ticketPassenger = passengerList.get(i);

				// Only certificates of that exact type string are checked; other certificate types
				// pass without a length or age check.
				if ("身份证".equals(ticketPassenger.getCertificateType())) {
					String idcard = ticketPassenger.getCertificateID();
					// An ID number that is not exactly 18 characters stops next() with a toast
					// naming the passenger.
					if (idcard.length() != 18) {
						UiUtil.showToast(FillOutOrderActivity.this,ticketPassenger.getPassengerName() + "身份证信息有误");
						return;
					} else {
						// An age under 12 shows the age dialog and stops next() before any other
						// check runs.
						int age = Function.getInstance().getAgeByIdCard(idcard);
						if (age < 12) {
							Function.getInstance().aboutAgeTipDialog(FillOutOrderActivity.this);
							return;
						}
					}
				}
			}

			// temp is reset here so the logged split sum covers only this attempt.
			temp = 0;
			costItemsValid = true;
			splitAmountValid = true;
			mobileValid = true;
			contactNameValid = true;
			reserveValid = true;
			// 获取电子审批单号
			if (ccsqh_et.getText().equals(null)) {
				oaSerialnumber = null;
			} else {
				oaSerialnumber = ccsqh_et.getText().toString();
			}
			// 获取联系人姓名
			contactName = lianxiren_name_et.getText().toString();
			// 获取联系人手机号
			mobile = lianxiren_phone_et.getText().toString();

			// 获取成本中心
			if (getcostresponse != null
					&& getcostresponse.getCostCenterSettingList() != null) {
				// The split check runs only when cost rows exist, meaning the settings reply had a
				// setting list and the adapter was built.
				if (ordercostadapter != null) {
					// splitSum builds each amount from Float.toString, so a float of 620.1 adds
					// exactly 620.1 rather than its binary approximation.
					BigDecimal splitSum = BigDecimal.ZERO;
					for (int i = 0; i < ordercostadapter.getOrderCost().size(); i++) {
						temp = temp
								+ ordercostadapter.getOrderCost().get(i)
										.getAmount();
						splitSum = splitSum.add(new BigDecimal(Float.toString(ordercostadapter.getOrderCost().get(i).getAmount())));
						// 成本中心应不为空且金额不为0，否则提示用户
						if (ordercostadapter.getOrderCost().get(i)
								.getCostCenterName() == null
								|| ordercostadapter.getOrderCost().get(i)
										.getCostCenterName().equals("")) {
							// A row without a cost-center name toasts and fails the check, but the
							// loop keeps going, so several toasts can appear.
							UiUtil.showToast(FillOutOrderActivity.this,"成本中心不能为空!");
							costItemsValid = false;
						} else {
							// A named row whose amount is exactly 0 fails with a toast naming the
							// passenger and the center.
							if (ordercostadapter.getOrderCost().get(i)
									.getAmount()==0.0f) {
								UiUtil.showToast(FillOutOrderActivity.this,ordercostadapter.getOrderCost().get(i).getPassengerName() + "选择的成本中心【"
										+ ordercostadapter.getOrderCost().get(i)
												.getCostCenterName()
										+ "】的分摊金额不能为0，请重新填写！");
							costItemsValid = false;
							}
							
						}
					}
					Log.e("tag", "分摊的金额temp：" + temp);
					// The total text starts with "¥", so substring(1) leaves the number. For
					// "¥1240" the rows must sum to exactly 1240.0, compared as decimals.
					String tatol = order_ze_tv.getText().toString();
					tatol = tatol.substring(1, tatol.length());
					if (splitSum.compareTo(new BigDecimal(tatol)) != 0) {
						UiUtil.showToast(FillOutOrderActivity.this,"分摊金额错误，请重新填写!");
						splitAmountValid = false;
					}

				}
			}
			// 判断手机号
			if (mobile.equals("") || mobile == "") {
				// An empty mobile toasts without reaching the format check; a non-empty mobile
				// must pass UiUtil.isMobile.
				mobileValid = false;
				UiUtil.showToast(FillOutOrderActivity.this,"请填写联系人的手机号码！");
			} else {
				// 验证手机格式
				if (!UiUtil.isMobile(mobile)) {
					mobileValid = false;
					UiUtil.showToast(FillOutOrderActivity.this,"请填写格式正确的手机号码！");
				}
			}
			// 对联系人姓名做非空验证
			if (contactName.equals("") || contactName == "") {
				// An empty contact name toasts, even when an earlier check already failed.
				contactNameValid = false;
				UiUtil.showToast(FillOutOrderActivity.this,"请填写联系人姓名!");
			}
			
			// The order is built only when all four flags hold.
			if (costItemsValid && splitAmountValid && mobileValid && contactNameValid) {
				CreateOrderRequest();
			}
		} else {
			UiUtil.showToast(FillOutOrderActivity.this,"旅客信息为空了，请重新选择旅客。");
		}
	}

	// 创建订单的请求
	public void CreateOrderRequest() {
		// Reads the fields filled by setData, next() and the network callbacks.
		// orderpassageadapter exists only after the insurance, rear-service and default
		// cost-center responses have all succeeded; without it no insurance is sent.
		re = new CreateOrderRequest();
		// re is replaced by the result of parse() before any field is set.
		re = re.parse();

		// These values come from setData (opId, opname, email) and from next() (oaSerialnumber,
		// contactName, mobile).
		re.setOpId(opId);
		re.setOpName(opname);
		re.setOpRemark(opRemark);

		re.setOaSerialnumber(oaSerialnumber);

		re.setContactName(contactName);
		re.setMobile(mobile);
		re.setPhone(phone);
		re.setEmail(email);
		
		// flightList, passengerList and passengerRears are passed as the activity's own lists.
		re.setFlightList(flightList);
		re.setPassengerList(passengerList);
		re.setPsngrRearServicesList(passengerRears);
		
		// null when no leg was flagged as a violation.
		re.setReasonList(reasonList);
		
		// With no cost adapter the cost list is null rather than empty.
		re.setCostList(
				ordercostadapter == null?null:ordercostadapter.getOrderCost());
		// 背靠背
		if (ls.getUserInfo().isHaveCostConfig()) {
			// Client cost info is attached only for users with cost-config permission; orderNo is
			// always blank, and the other fields are the edit texts and backcharge.
			ClientOrderCost clienordercost = new ClientOrderCost();
			// 是否背靠背
			clienordercost.setBackCharge(backcharge);
			// 内部订单号
			clienordercost.setInternalOrderNo(CostConfig_internalOrderNo_et
					.getText().toString());
			clienordercost.setOrderNo("");
			// QM订单号
			clienordercost.setqMOrderNo(CostConfig_qMOrderNo_et.getText()
					.toString());
			// WBS编号
			clienordercost.setwBSNo(CostConfig_wBSNo_et.getText().toString());
			re.setClientOrderCostInfo(clienordercost);
		}

		// 机票保险
		insuranceDetails = orderpassageadapter == null ? new ArrayList<InsuranceDetail>()
				: orderpassageadapter.getInsuranceDetails();
		// The buy flags map to a count: ["1","1"] gives 2, ["1","0"] or ["0","1"] gives 1, and
		// anything else gives 0. getBuy must return at least two non-null strings.
		if (insuranceDetails != null && insuranceDetails.size() > 0) {
			for (int i = 0; i < insuranceDetails.size(); i++) {
				String[] u = insuranceDetails.get(i).getBuy();
				String t1 = u[0];
				String t2 = u[1];
				if (t1.equals("1") && t2.equals("1")) {
					insuranceDetails.get(i).setCount(2);
				} else if (t1.equals("1") || t2.equals("1")) {
					insuranceDetails.get(i).setCount(1);
				} else {
					insuranceDetails.get(i).setCount(0);
				}
			}
			re.setPassengerInsuranceList(insuranceDetails);
		} else {
			// With no insurance entries an empty list is sent, never null.
			re.setPassengerInsuranceList(new ArrayList<InsuranceDetail>());
		}

		((AppContext) this.getApplication()).saveObject(re, "0x15");

		// The request is stored in AppContext under key 0x15 before this activity starts; the
		// extras carry the trip mode, the "¥" total text and getStopItemResponse.
		Intent i = new Intent(this, FlightTicketCheckActivity.class);
		i.putExtra("tripType", tripType);
		i.putExtra("tripNum", tripNum);
		i.putExtra("order_ze", order_ze_tv.getText().toString());
		i.putExtra("getStopItemResponse", getStopItemResponse);
		startActivity(i);
	}

	/**
	 * Fills the flight views for the trip mode, builds passengerList from passlist, starts the
	 * contact lookup and creates one blank cost row per passenger.
	 */
	public void setData() {
		// A non-empty airlineAuthNum stored in the SdkAuthKey preferences prefills ccsqh_et.
		String airlineAuthNumStr = this.getSharedPreferences("SdkAuthKey", Context.MODE_PRIVATE).getString("airlineAuthNum", "");
		if(!"".equals(airlineAuthNumStr)) {
			ccsqh_et.setText(airlineAuthNumStr);
		}
		
		title_tv.setText(R.string.title_activity_create_order);
		
		// 经停城市
				if (flightinfo.getStopNumber() > 0) {
					// Stop city names are joined with commas and the last comma is cut: ["A","B"]
					// gives "A,B". With a stop number over 0 but an empty list, the text stays "".
					String jt = "";
					for (int i = 0; i < flightinfo.getAppStopItemList().size(); i++) {
						jt = jt + flightinfo.getAppStopItemList().get(i)
								.getStopCityName() + ",";
						if (i == flightinfo.getAppStopItemList().size() - 1) {
							jt = jt.substring(0, jt.length() - 1);
						}
					}
					jingting_tv.setVisibility(View.VISIBLE);
					jcity_tv.setVisibility(View.VISIBLE);
					// 中转城市
					jcity_tv.setText(jt);
				}
		
		// Round trip: both legs are displayed, and passengers are built from passlist together
		// with the round-trip reasonList.
		if (tripNum == 2) {
			qc_date_tv.setText(flightinfo.getDepDate().toString());
			qc_startairport_tv
					.setText(flightinfo.getOrgAirport()
							+ flightinfo.getDepTerm());
			qc_startairport_time_tv
					.setText(flightinfo.getDepTime().toString());
			qc_arrvieairport_tv.setText(flightinfo.getDesAirport()
					+ flightinfo.getArrTerm());
			qc_arrvieairport_time_tv.setText(flightinfo.getArrTime()
					.toString());
			qc_hs_tv.setText(flightinfo.getAirlineName()
					+ flightinfo.getFlightNo());
			// A missing or empty aircraft type hides the label and its separator line; the body
			// type below follows the same rule.
			if (flightinfo.getAirTypeName() == null || "".equals(flightinfo.getAirTypeName())) {
				planeModelTv.setVisibility(View.GONE);
				line2_tv.setVisibility(View.GONE);
			}else {
				planeModelTv.setText(flightinfo
						.getAirTypeName());
			}
			if (flightinfo.getAirBodyType() == null || "".equals(flightinfo.getAirBodyType())) {
				tv_airbody.setVisibility(View.GONE);
				line3_tv.setVisibility(View.GONE);
			}else {
				tv_airbody.setText(flightinfo
						.getAirBodyType());
			}
			
			// Shows the cabin and cabin type separated by "/".
			qc_cw_tv01.setText(flightinfo.getFlightPriceInfoList().get(0)
					.getCabin()
					+ "/"
					+ flightinfo.getFlightPriceInfoList().get(0)
							.getCabinType());
			// A separate service fee (isMerge 0 and a non-zero amount) shows the bare ticket
			// price; otherwise the service amount is folded in. Example: a ticket of "1000", a
			// service amount of 20 and isMerge 1 shows "¥1020".
			if (flightinfo.getFlightPriceInfoList().get(0).getIsMerge() == 0
					&& flightinfo.getFlightPriceInfoList().get(0)
							.getServiceAmount() != 0) {
				qc_pj_tv.setText("¥"
						+ flightinfo.getFlightPriceInfoList().get(0)
								.getTicketPrice());// 票价
				// Type 0 sets the outbound discount label; setDiscount(1) below sets the return
				// label.
				setDiscount(0);
			} else {
				// 票价加服务费
				qc_pj_tv.setText("¥"
						+ (Integer.parseInt(flightinfo
								.getFlightPriceInfoList().get(0)
								.getTicketPrice())
								+ flightinfo.getFlightPriceInfoList().get(0)
										.getServiceAmount()));// 票价
				setDiscount(0);
			}

			/* 机建费 */
			// oil和airport为null时按0计算
			qc_sf_tv.setText("¥"
					+ (Integer.parseInt(flightinfo.getFlightPriceInfoList()
							.get(0).getOilFee() == null ? "0" : flightinfo
							.getFlightPriceInfoList().get(0).getOilFee())
							+ Integer
									.parseInt(flightinfo.getFlightPriceInfoList() // 机场建设费
											.get(0).getAirPortFee() == null ? "0"
											: flightinfo.getFlightPriceInfoList()
													.get(0).getAirPortFee())));

			// 返程
			fc_date_tv.setText(flightinfo_2.getDepDate().toString());
			fc_startairport_tv.setText(flightinfo_2.getOrgAirport()
					+ flightinfo_2.getDepTerm());
			fc_startairport_time_tv.setText(flightinfo_2.getDepTime()
					.toString());
			fc_arrvieairport_tv.setText(flightinfo_2.getDesAirport()
					+ flightinfo_2.getArrTerm());
			fc_arrvieairport_time_tv.setText(flightinfo_2.getArrTime());
			fc_hs_tv.setText(flightinfo_2.getAirlineName()
					+ flightinfo_2.getFlightNo());
			// The return model and body labels are set directly, with no hide-on-empty check.
			fc_jixing.setText(flightinfo_2.getAirTypeName());
			fc_airbody.setText(flightinfo_2.getAirBodyType());


			// 经停城市
			if (flightinfo_2.getStopNumber() > 0) {
				String jt = "";
				for (int i = 0; i < flightinfo_2.getAppStopItemList().size(); i++) {
					jt = jt + flightinfo_2.getAppStopItemList().get(i)
							.getStopCityName() + ",";
					if (i == flightinfo_2.getAppStopItemList().size() - 1) {
						jt = jt.substring(0, jt.length() - 1);
					}
				}
				fc_jingting_tv.setVisibility(View.VISIBLE);
				fc_jcity_tv.setVisibility(View.VISIBLE);
				// 中转城市
				fc_jcity_tv.setText(jt);
			}
			fc_cw_tv01.setText(flightinfo_2.getFlightPriceInfoList().get(0)
					.getCabin()
					+ "/"
					+ flightinfo_2.getFlightPriceInfoList().get(0)
							.getCabinType());
			if (flightinfo_2.getFlightPriceInfoList().get(0).getIsMerge() == 0
					&& flightinfo_2.getFlightPriceInfoList().get(0)
							.getServiceAmount() != 0) {
				fc_pj_tv.setText("¥"
						+ flightinfo_2.getFlightPriceInfoList().get(0)
								.getTicketPrice());// 票价
				setDiscount(1);
			} else {
				fc_pj_tv.setText("¥"
						+ (Integer.parseInt(flightinfo_2
								.getFlightPriceInfoList().get(0)
								.getTicketPrice())
								+ flightinfo_2.getFlightPriceInfoList().get(0)
										.getServiceAmount()));// 票价
				setDiscount(1);
			}

			/* 机建费 */
			fc_sf_tv.setText("¥"
					+ (Integer.parseInt(flightinfo_2.getFlightPriceInfoList()
							.get(0).getOilFee() == null ? "0" : flightinfo_2
							.getFlightPriceInfoList().get(0).getOilFee())
							+ Integer
									.parseInt(flightinfo_2.getFlightPriceInfoList() // 机场建设费
											.get(0).getAirPortFee() == null ? "0"
											: flightinfo_2.getFlightPriceInfoList()
													.get(0).getAirPortFee())));

			// 公共乘机人的信息
			for (int i = 0; i < passlist.size(); i++) {
				// Round-trip passengers get no order, ticket or card fields; the single-trip loop
				// and the 500 result set these.
				TicketPassenger tp = new TicketPassenger();
				tp.setPsngrId(passlist.get(i).getPsngrId());
				tp.setBirthday(passlist.get(i).getBirthday());
				// Passenger numbers are 1-based strings in passlist order.
				tp.setPassengerNo(String.valueOf((i + 1)));
				tp.setPassengerCode(passlist.get(i).getPsngrId());
				tp.setPassengerDepart(passlist.get(i).getDepartmentId());
				tp.setPassengerDepName(passlist.get(i).getDepartmentName());
				
				/* 岗位信息置空 */
				tp.setPassengerPostName("");
				tp.setPassengerPostID("");
				
				tp.setPassengerName(passlist.get(i).getCnName());
				tp.setPassengerType(passlist.get(i).getPassengerType());
				tp.setGender(passlist.get(i).getSex());
				tp.setNationality(passlist.get(i).getNationality());
				// The first certificate is used, so each passenger's certificate list must be
				// non-empty.
				tp.setCertificateType(passlist.get(i).getCertificatesList()
						.get(0).getCertType());
				tp.setCertificateID(passlist.get(i).getCertificatesList().get(0)
						.getCertNumber());
				// 违规原因
				if (flightinfo.getFlightPriceInfoList().get(0).getViolate() != 0
						|| flightinfo_2.getFlightPriceInfoList().get(0).getViolate() != 0 ) {
					if (tripNum == 2) {
						for (int j = 0; j < reasonList.size(); j++) {
							if (passlist.get(i).getPsngrId()
									.equals(reasonList.get(j).getPassengerCode())) {
								// If several reasons carry the same passenger code, the last one
								// in reasonList wins.
								tp.setReasonID(reasonList.get(j).getReasonID());
								tp.setReasonRemark(reasonList.get(j)
										.getReasonRemark());
							}
						}
					} 
				}

				passengerList.add(tp);
			}
		} else if (0 == tripNum || 1 == tripNum) {//去往
			// Single trip: only the outbound views are filled, and the return section was already
			// hidden by init.
			qc_date_tv.setText(flightinfo.getDepDate().toString());
			qc_startairport_tv
					.setText(flightinfo.getOrgAirport()
							+ flightinfo.getDepTerm());
			qc_startairport_time_tv
					.setText(flightinfo.getDepTime().toString());
			qc_arrvieairport_tv.setText(flightinfo.getDesAirport()
					+ flightinfo.getArrTerm());

			qc_arrvieairport_time_tv.setText(flightinfo.getArrTime()
					.toString());

			qc_hs_tv.setText(flightinfo.getAirlineName()
					+ flightinfo.getFlightNo());
			if (flightinfo.getAirTypeName() == null || "".equals(flightinfo.getAirTypeName())) {
				planeModelTv.setVisibility(View.GONE);
				line2_tv.setVisibility(View.GONE);
			}else {
				planeModelTv.setText(flightinfo
						.getAirTypeName());
			}
			
			if (flightinfo.getAirBodyType() == null || "".equals(flightinfo.getAirBodyType())) {
				tv_airbody.setVisibility(View.GONE);
				line3_tv.setVisibility(View.GONE);
			}else {
				tv_airbody.setText(flightinfo
						.getAirBodyType());
			}
			
			qc_cw_tv01.setText(flightinfo.getFlightPriceInfoList().get(0)
					.getCabin()
					+ "/"
					+ flightinfo.getFlightPriceInfoList().get(0)
							.getCabinType());
			if (flightinfo.getFlightPriceInfoList().get(0).getIsMerge() == 0
					&& flightinfo.getFlightPriceInfoList().get(0)
							.getServiceAmount() != 0) {
				qc_pj_tv.setText("¥"
						+ flightinfo.getFlightPriceInfoList().get(0)
								.getTicketPrice());// 票价
				setDiscount(0);
			} else {
				// 票价加服务费
				qc_pj_tv.setText("¥"
						+ (Integer.parseInt(flightinfo
								.getFlightPriceInfoList().get(0)
								.getTicketPrice())
								+ flightinfo.getFlightPriceInfoList().get(0)
										.getServiceAmount()));// 票价
				setDiscount(0);
			}

			/* 机建费 */
			// oil和airport为null时按0计算
			qc_sf_tv.setText("¥"
					+ (Integer.parseInt(flightinfo.getFlightPriceInfoList()
							.get(0).getOilFee() == null ? "0" : flightinfo
							.getFlightPriceInfoList().get(0).getOilFee())
							+ Integer
									.parseInt(flightinfo.getFlightPriceInfoList() // 机场建设费
											.get(0).getAirPortFee() == null ? "0"
											: flightinfo.getFlightPriceInfoList()
													.get(0).getAirPortFee())));

			// 公共乘机人的信息
			for (int i = 0; i < passlist.size(); i++) {
				Log.e("tag",
						"公共旅客的信息："+passlist.get(i).getCnName() + passlist.get(i).getDepartmentName()
								+ passlist.get(i).getDepartmentId());

				TicketPassenger tp = new TicketPassenger();
				tp.setPsngrId(passlist.get(i).getPsngrId());
				tp.setOrderNo("");
				tp.setTicketNo("");
				// A null or empty flier-card list gives blank card fields; otherwise the first
				// card is used.
				if(passlist.get(i).getFlierCardList() == null) {
					tp.setCardNumber("");
					tp.setCardName("");
				}else if(passlist.get(i).getFlierCardList().size() == 0) {
					tp.setCardNumber("");
					tp.setCardName("");
				}else {
					tp.setCardNumber(passlist.get(i).getFlierCardList().get(0).getCardNumber());
					tp.setCardName(passlist.get(i).getFlierCardList().get(0).getCardName());
				}

				tp.setBirthday(passlist.get(i).getBirthday());
				tp.setPassengerNo(String.valueOf((i + 1)));
				tp.setPassengerCode(passlist.get(i).getPsngrId());
				tp.setPassengerDepart(passlist.get(i).getDepartmentId());
				tp.setPassengerDepName(passlist.get(i).getDepartmentName());
				
				/* 岗位信息置空 */
				tp.setPassengerPostName("");
				tp.setPassengerPostID("");
				
				tp.setPassengerName(passlist.get(i).getCnName());
				tp.setPassengerType(passlist.get(i).getPassengerType());
				tp.setGender(passlist.get(i).getSex());
				tp.setNationality(passlist.get(i).getNationality());
				tp.setCertificateType(passlist.get(i).getCertificatesList()
						.get(0).getCertType());
				tp.setCertificateID(passlist.get(i).getCertificatesList().get(0)
						.getCertNumber());
				// 违规原因
				if (flightinfo.getFlightPriceInfoList().get(0).getViolate() == 1) {
					// reasonList is non-null here because init loaded it when violate is 1.
					for (int j = 0; j < reasonList.size(); j++) {
						if (passlist.get(i).getPsngrId()
								.equals(reasonList.get(j).getPassengerCode())) {
							tp.setReasonID(reasonList.get(j).getReasonID());
							tp.setReasonRemark(reasonList.get(j)
									.getReasonRemark());
						}
					}
				}else if(flightinfo.getFlightPriceInfoList().get(0).getViolate() == 0) {
					
				}

				Log.e("tag", "机票旅客部门：" + tp.getPassengerDepName());
				passengerList.add(tp);
			}
		}
		// The operator fields come from the user info and are sent unchanged.
		opname = ls.getUserInfo().getCnName();
		opId = ls.getUserInfo().getUserID();
		// The contact lookup is asynchronous; the contact fields fill in only when its reply
		// arrives.
		showLXR();
		email = ls.getUserInfo().getEmail();

		for (int i = 0; i < passlist.size(); i++) {
			// Each cost row starts with the passenger's costId (or "" when null), a blank name and
			// parent true; next() requires the name to be filled before ordering.
			OrderCost oc = new OrderCost();
			oc.setCostId(passlist.get(i).getCostId() == null ? ""
					: passlist.get(i).getCostId());
			oc.setCostCenterName("");
			oc.setPassengerCode(passlist.get(i).getPsngrId());
			oc.setPassengerName(passlist.get(i).getCnName());
			oc.setOrderNo("");
			oc.setRemark("");
			oc.setParent(true);
			ordercost.add(oc);
		}
	}

	private RelativeLayout fc_rl;

	/**
	 * Turns the first price entry's discount string into a label: for example, "85" shows as "8.5"
	 * with the discount suffix, while 0 and 10 show the full-price label.
	 */
	@SuppressWarnings("deprecation")
	private void setDiscount(int type) {
		FlightInfo info = flightinfo;
		if (type == 1) {
			info = flightinfo_2;
		}
		// The discount string must parse as a double; null or non-numeric text throws here.
		double discount = Double.parseDouble(info
				.getFlightPriceInfoList().get(0).getDiscount());
		// Example: 85 → floor(850) / 100 = 8.5, 100 → 10.0, and 0 → 0.0.
		discount = Math.floor(discount * 10) / 100;
		// Double.toString gives values like "8.5" or "10.0"; a "0" fraction is dropped before the
		// value is parsed back into d.
		String[] str = (discount + "").split("\\.");
		String s;
		if ("0".equals(str[1])) {
			s = str[0];
		} else {
			s = str[0] + "." + str[1];
		}
		double d = Double.valueOf(s);
		// The "0.0" pattern always keeps one decimal, so 7 is shown as "7.0".
		DecimalFormat df = new DecimalFormat("0.0");
		s = df.format(d);

		// The label is made visible first, and only d above 10 hides it again below.
		if (type == 0) {
			discountTv.setVisibility(View.VISIBLE);
		}
		if (type == 1) {
			fc_discountTv.setVisibility(View.VISIBLE);
		}

		// Only the case where d is over 10 hides the label.
		if (d < 10) {
			if (type == 0) {
				// A discount of 0 gets the same full-price label as 10.
				if (d == 0) {
					discountTv.setText("全价");
				} else {
					discountTv.setText(s + "折");
				}
			} else if (type == 1) {
				if (d == 0) {
					fc_discountTv.setText("全价");
				} else {
					fc_discountTv.setText(s + "折");
				}
			}
		} else if (d == 10) {
			if (type == 0) {
				discountTv.setText("全价");
			} else if (type == 1) {
				fc_discountTv.setText("全价");
			}
		} else if (d > 10) {
			if (type == 1) {
				fc_discountTv.setVisibility(View.INVISIBLE);
			} else {
				discountTv.setVisibility(View.INVISIBLE);
			}
		}
	}
	public void showLXR() {
		setTopContacts();
	}

	// 配置设置
	private void GetCostCenterList() {
		// 如果成本中心不为空，需要判断背靠背
		if (this.getcostresponse != null) {
			// A settings reply without a setting list keeps the cost rows hidden and shows both
			// layouts only with cost-config permission.
			if (getcostresponse.getCostCenterSettingList() == null) {
				// 背靠背是否有权限
				if (ls.getUserInfo().isHaveCostConfig()) {
					cost_all_ll.setVisibility(View.VISIBLE);
					CostConfig_ll.setVisibility(View.VISIBLE);
				} else {
					cost_all_ll.setVisibility(View.GONE);
					CostConfig_ll.setVisibility(View.GONE);
				}
			} else {
				// With a setting list, the cost section is shown and a fresh adapter is built over
				// ordercost, listCost and the current total text, so any row state not kept in
				// those lists is dropped.
				cost_all_ll.setVisibility(View.VISIBLE);
				Log.e("tag", order_ze_tv.getText().toString());
				if (ordercost == null) {
					Log.e("tag", "ordercost");
				} else {
					Log.e("tag", ordercost.size() + "->ordercost");
				}

				if (listCost == null) {
					Log.e("tag", "listCost");
				} else {
					Log.e("tag", listCost.size() + "->listCost");
				}
				ordercostadapter = new OrderCostListAdapter(this, this,
						ordercost, order_ze_tv.getText().toString(),
						listCost);
				ordercost_lv.setAdapter(ordercostadapter);
				// Recomputes the list's height from its children after the adapter is replaced.
				UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
				if (ls.getUserInfo().isHaveCostConfig()) {// 是否有权查看背靠背信息
					CostConfig_ll.setVisibility(View.VISIBLE);// 背靠背
				} else {
					CostConfig_ll.setVisibility(View.GONE);// 背靠背
				}
			}
		} else {
			// Before the settings reply arrives, only CostConfig_ll follows the permission flag.
			if (ls.getUserInfo().isHaveCostConfig()) {// 是否有权查看背靠背信息
				CostConfig_ll.setVisibility(View.VISIBLE);// 背靠背
			} else {
				CostConfig_ll.setVisibility(View.GONE);// 背靠背
			}
		}
	}

	//  获取乘机人旅客对应的后行信息
	private void getPassageHouQinList() {
		// Re-queries rear services for all passengers and rebuilds the passenger adapter directly.
		// Unlike getPassengerRearList, it does not recompute the total or the default cost
		// centers.
		JSONObject requestJo = new JSONObject();
		new JSONObject();
		
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		
		JSONArray psngIdArray = new JSONArray();
		// Sends the ids of all passengers, not only the one picked in setPushContact.
		for (int j = 0; j < passlist.size(); j++) {
			psngIdArray.put(passlist.get(j).getPsngrId());
		}
		StringEntity stringEntity = null;
		try {
			jsonObject.put("psngIdList", psngIdArray);
			requestJo.put("request", jsonObject);
			stringEntity = new StringEntity(requestJo.toString(),"UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		progressdialog.show();

		Log.e("tag", "发送的请求数据为：" + requestJo.toString());
		// If stringEntity could not be built it stays null, and the post is still made with it.
		HttpPostUtil.post(this, "PassengerRearServiceQuery", stringEntity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接口URL：PassengerRearServiceQuery");
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				try {
					psResponse = new PsngrRearServiceListResponse();
					
					Gson gson = new Gson();
					// The reply payload is read from the "d" object with Gson, not through a
					// parse() helper.
					psResponse = gson.fromJson(response.getJSONObject("d").toString(), PsngrRearServiceListResponse.class);
					
					String code = psResponse.getCode();
					if("10000".equals(code)) {
						passengerRears.clear();
						passengerRears = psResponse.getPsngrRearServicesList();
						
						String ps = "";
						for (int i = 0; i < passlist.size(); i++) {
							ps = ps + passlist.get(i).getPsngrId() + ",";
							if (i == passlist.size() - 1) {
								ps = ps.substring(0, ps.length() - 1);
							}
						}
						
						// The adapter gets passengerList, reasonList, the new rear services and
						// the current insuranceDetails.
						if (insuranceDetails != null && insuranceDetails.size() >= 0) {
							orderpassageadapter = new CreateOrderListAdapter(
									FillOutOrderActivity.this, passengerList, reasonList,
									tripType, passengerRears, insuranceDetails,amonut,flightinfo,flightinfo_2);
							// 乘机人，后航，退改签，保险
							passenger_lv.setAdapter(orderpassageadapter);
						}
					}
					
					progressdialog.dismiss();
				}catch (JsonSyntaxException e) {
					e.printStackTrace();
					progressdialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					progressdialog.dismiss();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(FillOutOrderActivity.this, progressdialog);
				// A failed rear-service query shows the failure toast and then calls AppManager's
				// finishActivity().
				AppManager.getAppManager().finishActivity();
			}
		});
	}
	
	//直接查询后航信息
	private void getPassengerRearList() {
		// Second link of the chain: it loads rear services for every passenger and, on code 10000,
		// asks for the default cost centers.
		JSONObject requestJo = new JSONObject();
		new JSONObject();
		
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		
		JSONArray psngIdArray = new JSONArray();
		for (int j = 0; j < passlist.size(); j++) {
			psngIdArray.put(passlist.get(j).getPsngrId());
		}
		StringEntity stringEntity = null;
		try {
			jsonObject.put("psngIdList", psngIdArray);
			requestJo.put("request", jsonObject);
			stringEntity = new StringEntity(requestJo.toString(),"UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		progressdialog.show();

		Log.e("tag", "发送的请求数据为：" + requestJo.toString());
		HttpPostUtil.post(this, "PassengerRearServiceQuery", stringEntity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接口URL：PassengerRearServiceQuery");
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				try {
					PsngrRearServiceListResponse psResponse = new PsngrRearServiceListResponse();
					
					Gson gson = new Gson();
					psResponse = gson.fromJson(response.getJSONObject("d").toString(), PsngrRearServiceListResponse.class);
					
					String code = psResponse.getCode();
					if("10000".equals(code)) {
						// Replaces passengerRears with the reply's list; it is sent with the order
						// and passed to the passenger adapter later.
						passengerRears = psResponse.getPsngrRearServicesList();
						String ps = ""; // 多个乘机人Id拼成的字符串

						// Joins the passenger ids with commas and cuts the last comma: ids p1 and
						// p2 give "p1,p2".
						for (int i = 0; i < passlist.size(); i++) {
							ps = ps + passlist.get(i).getPsngrId() + ",";
							if (i == passlist.size() - 1) {
								ps = ps.substring(0, ps.length() - 1);
							}
						}
						
						// 获取默认成本中心
						try {
							// Passes the joined ids as a single psngrId value.
							GetDefalutCostCenterList(ps);
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
					}
					
					// The dialog is dismissed right after the default-cost request is sent, and
					// that request shows no dialog of its own.
					progressdialog.dismiss();
				}catch (JsonSyntaxException e) {
					e.printStackTrace();
					progressdialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					progressdialog.dismiss();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(FillOutOrderActivity.this, progressdialog);
				AppManager.getAppManager().finishActivity();
			}
		});
	}

	// 根据用户id查询默认成本中心
	public void GetDefalutCostCenterList(String psngrId)
			throws JSONException, UnsupportedEncodingException {
		// Last link of the chain. The psngrId parameter is the comma-joined id string built by
		// getPassengerRearList.
		JSONObject request = new JSONObject();
		new JSONObject();
		JSONObject jsonObject = Function.getInstance()
				.getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetDefaultCostCenter");
		jsonObject.put("psngrId", psngrId);
		request.put("request", jsonObject);

		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(this, "GetDefaultCostCenter", stringEntity,"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(FillOutOrderActivity.this, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag",statusCode + "接收到的数据为："+response.toString());

						// This local holds the default-cost reply and is separate from the
						// getcostresponse settings field.
						GetDefaultCostCenterListResponse getcostresponse = new GetDefaultCostCenterListResponse();
						try {
							getcostresponse = getcostresponse.parse(response,FillOutOrderActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// 10000为请求成功
						if (getcostresponse.getCode().equals("10000")) {
							// The passenger adapter is created here, with the insurance list and
							// rear services gathered by the earlier links.
							orderpassageadapter = new CreateOrderListAdapter(
									FillOutOrderActivity.this, passengerList,
									reasonList, tripType, passengerRears, insuranceDetails,amonut,flightinfo,flightinfo_2);
							// 乘机人，后航，退改签，保险
							passenger_lv.setAdapter(orderpassageadapter);
							// Starts from the no-insurance base and adds each type-1 product whose
							// purchase rule is "0".
							int total = getNoInsuranceTotal();
							for (int i = 0; i < insuranceDetails.size(); i++) {
								// 保险包含飞意险或航意险
								if (insuranceDetails.get(i).getInsuranceType() == 1) {
									if (insuranceDetails.get(i).getPurchaseRules()
											.equals("0")) {
										// A product counts once per leg: a sell price of 20 adds
										// 40 on a round trip and 20 on a single trip.
										if(tripNum == 2) {
											total += insuranceDetails.get(
												i).getSellPrice()*2;
										}else {
											total += insuranceDetails.get(
													i).getSellPrice();
										}
									}
								}
							}
							// Sets the total before listCost is filled, so the cost adapter built
							// afterwards receives this text.
							order_ze_tv.setText("¥" + total);
							
							// A null center list becomes empty, and a passenger the reply leaves out
							// gets a blank entry, so the cost adapter gets one entry per cost row.
							listCost = getcostresponse
									.getListCost();
							if (listCost == null) {
								listCost = new ArrayList<DefultCostCenter>();
							}
							while (listCost.size() < ordercost.size()) {
								listCost.add(new DefultCostCenter());
							}
							// Builds the cost section if the settings reply already arrived;
							// otherwise the settings callback does it when it sees listCost is no
							// longer null.
							GetCostCenterList();
						}
					}
				});
	}

	/**
	 * Branches on resultCode only, so the request code used to start the child does not matter.
	 * The four checks are independent ifs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == 1) {
			// Result code 1 copies the lianxiren_name and lianxiren_phone extras into the contact
			// fields; next() reads them again later.
			lianxiren_name_et.setText(intent.getStringExtra("lianxiren_name"));
			lianxiren_phone_et.setText(intent
					.getStringExtra("lianxiren_phone"));
		}
		
		if(resultCode == CHOICEPUSHCONTACTRESULTCODE){
			// Result code 300 re-queries rear services for all passengers.
			getPassageHouQinList();
		}
		if (resultCode == 400) {
			// Result code 400 needs a valid position extra and non-null listCost and
			// ordercostadapter; the default of -1 would throw on get().
			int position = intent.getIntExtra("position", -1);
			String CostCenterName = intent.getStringExtra("CostCenterName");
			String CostId = intent.getStringExtra("CostId");
			listCost.get(position).setCostName(CostCenterName);
			listCost.get(position).setCostId(CostId);
			// Updates both listCost and the adapter's row, so a later rebuild from listCost keeps
			// the choice.
			ordercostadapter.setordercost(position, CostCenterName, CostId);
			ordercostadapter.notifyDataSetChanged();
		}
		// 乘机人证件信息修改后返回
		if (resultCode == 500) {
			// Result code 500 carries the edited passenger's index (default 0), name, nationality
			// and a single certificate.
			int n = intent.getIntExtra("position", 0);
			String name = intent.getStringExtra("name");
			String nationality = intent.getStringExtra("nationality");
			PsngrCertificates psngrCertificate = (PsngrCertificates) intent
					.getSerializableExtra("psngrCertificate");
			// Clears passengerList and refills this same list object, keeping the reference held
			// by the activity.
			passengerList.clear();

			List<PsngrCertificates> psngrCertificates = new ArrayList<PsngrCertificates>();
			psngrCertificates.add(psngrCertificate);
			// Replaces the passenger's whole certificate list with the single returned
			// certificate.
			passlist.get(n).setCertificatesList(psngrCertificates);
			passlist.get(n).setCnName(name);
			passlist.get(n).setNationality(nationality);

			// Unlike setData's round-trip loop, this rebuild sets the order, ticket and card
			// fields for every trip mode.
			for (int i = 0; i < passlist.size(); i++) {
				Log.e("tag",
						"公共旅客的信息："+passlist.get(i).getCnName() + passlist.get(i).getDepartmentName()
								+ passlist.get(i).getDepartmentId());

				TicketPassenger tp = new TicketPassenger();
				tp.setPsngrId(passlist.get(i).getPsngrId());
				tp.setOrderNo("");
				tp.setTicketNo("");
				if(passlist.get(i).getFlierCardList() == null) {
					tp.setCardNumber("");
					tp.setCardName("");
				}else if(passlist.get(i).getFlierCardList().size() == 0) {
					tp.setCardNumber("");
					tp.setCardName("");
				}else {
					tp.setCardNumber(passlist.get(i).getFlierCardList().get(0).getCardNumber());
					tp.setCardName(passlist.get(i).getFlierCardList().get(0).getCardName());
				}

				tp.setBirthday(passlist.get(i).getBirthday());
				tp.setPassengerNo(String.valueOf((i + 1)));
				tp.setPassengerCode(passlist.get(i).getPsngrId());
				tp.setPassengerDepart(passlist.get(i).getDepartmentId());
				tp.setPassengerDepName(passlist.get(i).getDepartmentName());
				
				/* 岗位信息置空 */
				tp.setPassengerPostName("");
				tp.setPassengerPostID("");
				
				tp.setPassengerName(passlist.get(i).getCnName());
				tp.setPassengerType(passlist.get(i).getPassengerType());
				tp.setGender(passlist.get(i).getSex());
				tp.setNationality(passlist.get(i).getNationality());
				tp.setCertificateType(passlist.get(i).getCertificatesList()
						.get(0).getCertType());
				tp.setCertificateID(passlist.get(i).getCertificatesList().get(0)
						.getCertNumber());

				// 违规原因
				if (tripNum == 2) {
					if (flightinfo.getFlightPriceInfoList().get(0).getViolate() != 0
							|| flightinfo_2.getFlightPriceInfoList().get(0).getViolate() != 0) {
						for (int j = 0; j < reasonList.size(); j++) {
							if (passlist.get(i).getPsngrId()
									.equals(reasonList.get(j).getPassengerCode())) {
								tp.setReasonID(reasonList.get(j).getReasonID());
								tp.setReasonRemark(reasonList.get(j)
										.getReasonRemark());
							}
						}
					} 
				} else if (0 == tripNum || 1 == tripNum) {
					if (flightinfo.getFlightPriceInfoList().get(0).getViolate() == 1) {
						for (int j = 0; j < reasonList.size(); j++) {
							if (passlist.get(i).getPsngrId()
									.equals(reasonList.get(j).getPassengerCode())) {
								tp.setReasonID(reasonList.get(j).getReasonID());
								tp.setReasonRemark(reasonList.get(j)
										.getReasonRemark());
							}
						}
					}else if(flightinfo.getFlightPriceInfoList().get(0).getViolate() == 0) {
						
					}
				}

				Log.e("tag", "机票旅客部门：" + tp.getPassengerDepName());
				passengerList.add(tp);
			}

			// Needs orderpassageadapter to exist, which requires that an earlier chain or refresh
			// succeeded.
			orderpassageadapter.notifyDataSetChanged();
			
			// Cost rows are rebuilt blank in passenger order. Without a settings list they stay
			// empty until another rebuild.
			ordercost.clear();
			if (getcostresponse != null
					&& getcostresponse.getCostCenterSettingList() != null) {
				for (int i = 0; i < passlist.size(); i++) {
					OrderCost oc = new OrderCost();
					oc.setCostId(passlist.get(i).getCostId() == null ? ""
							: passlist.get(i).getCostId());
					oc.setCostCenterName("");
					oc.setPassengerCode(passlist.get(i).getPsngrId());
					oc.setPassengerName(passlist.get(i).getCnName());
					oc.setOrderNo("");
					oc.setRemark("");
					oc.setParent(true);
					ordercost.add(oc);
				}
				// 需要重新刷新一次数据
				ordercostadapter = new OrderCostListAdapter(this, this,
						ordercost, order_ze_tv.getText().toString(),
						listCost);
				// The new adapter takes the current total text, so earlier edits to the split
				// amounts are dropped.
				ordercost_lv.setAdapter(ordercostadapter);
				UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
			}
		}
	}

	public void ToSelectCost(int position, List<OrderCost> list) {
		// Sends the whole settings reply and the row position with request code 0; the 400 branch
		// reads a position extra back.
		Intent intent = new Intent(this, CostSelectActivity.class);
		// getcostresponse is null until the settings reply arrives.
		intent.putExtra("costcenterpesponse", getcostresponse);
		intent.putExtra("position", position);
		startActivityForResult(intent, 0);
	}

	// 添加成本中心后刷新列表高度
	public void addCostItem(OrderCost oc, int position) {
		// Only recomputes the list height from its children; the row itself is managed by the
		// adapter.
		UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
	}

	// 删除成本中心后刷新列表高度
	public void deleCostItem(List<OrderCost> oc_list, int position) {
		// Like addCostItem, it only re-measures the list height.
		UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
	}
	
	private void GetCostCenterList(final CustomProgressDialog progressdialog,final Context context) throws JSONException,
    UnsupportedEncodingException {
// Stores the settings response in the field read by next(), GetCostCenterList() and the
// certificate-edit refresh. A successful code rebuilds the cost section if the chain has ended.
progressdialog.show();
JSONObject request = new JSONObject();
new JSONObject();
JSONObject jsonObject = Function.getInstance()
       .getBasicJsonObjectData(this);
// The settings request carries only the base fields plus requestType.
jsonObject.put("requestType", "GetCostCenterList");

request.put("request", jsonObject);
StringEntity s = new StringEntity(request.toString(), "UTF-8");
Log.e("tag", "向服务器发送：" + request.toString());
HttpPostUtil.post(context, "GetCostCenterList", s,
       "application/json", new JsonHttpResponseHandler() {

           @Override
           public void onFailure(int statusCode, Header[] headers,
                   Throwable throwable, JSONObject errorResponse) {
               super.onFailure(statusCode, headers, throwable,errorResponse);
               UiUtil.showFailureToast(context, progressdialog);
           }

           @Override
           public void onSuccess(int statusCode, Header[] headers,
                   JSONObject response) {
               super.onSuccess(statusCode, headers, response);
               Log.e("tag",statusCode + "接收到的数据为："+response.toString());

               // If parsing throws, the freshly constructed response is kept and its code is
               // checked as it is.
               getcostresponse = new GetCostCenterListResponse();

               try {
                   getcostresponse = getcostresponse.parse(response,context);
               } catch (JsonSyntaxException e) {
                   e.printStackTrace();
               } catch (JSONException e) {
                   e.printStackTrace();
               }

               // The same dialog object is shown by the insurance request and the contact lookup,
               // so whichever reply runs its dismiss first closes it for all of them.
               if (progressdialog!=null&&progressdialog.isShowing()) {
                   progressdialog.dismiss();
               }

               if (getcostresponse.getCode().equals("10000") && listCost != null) {
                   GetCostCenterList();
               }
           }
       });
}
	
	
	/******
	 * description:保留当前的成本中心名称 并将其暂存
	 */
	private void saveCostCenterName() {
		// Copies each child row's costname_edit text into listCost by child index. With no adapter
		// there are no children and nothing is read; otherwise listCost must have at least as many
		// entries as there are children.
		for (int i = 0; i < ordercost_lv.getChildCount(); i++) {
			TextView nameET = (TextView) ordercost_lv.getChildAt(i)
					.findViewById(R.id.costname_edit);
			listCost.get(i).setCostName(nameET.getText().toString().trim());
		}
	}

	/**
	 * 获取联系人
	 */
	private void setTopContacts() {
		// Loads the user's common contacts and fills the contact fields: the default contact
		// first, then the passenger whose id matches the user, then the first passenger.
		JSONObject request = new JSONObject();
		new JSONObject();
		JSONObject jsonObject = Function.getInstance()
				.getBasicJsonObjectData(this);
		StringEntity stringEntity = null;
		try {
			jsonObject.put("requestType", "GetCommonContact");
			String userId = ls.getUserInfo().getUserID();
			// A null or blank user id shows a toast and sends no request, leaving the contact
			// fields empty.
			if(userId == null) {
				userId = "";
			}
			if("".equals(userId.trim())) {
				UiUtil.showToast(this, "登录用户获取失败了，请返回上一步重试");
				return;
			}
			
			jsonObject.put("psngrId",userId );
			// Asks for one page of up to 1000 contacts.
			jsonObject.put("pageIndex", 1);
			jsonObject.put("pageSize", 1000);

			request.put("request", jsonObject);
			stringEntity = new StringEntity(request.toString(), "UTF-8");// 解决中文乱码
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		progressdialog.show();
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetCommonContact", stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override    
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(FillOutOrderActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag",statusCode + "接收到的数据为："+response.toString());

						contactListResponse = new GetCommonContactListResponse();

						try {
							contactListResponse = contactListResponse.parse(response,FillOutOrderActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// On code 10000 the contact list is stored in AppContext under key 0x51
						// before the fields are chosen.
						if (contactListResponse.getCode().toString().equals("10000")) {
							List<CommonContact> topContactList = contactListResponse.getCommonContactList();
							((AppContext) FillOutOrderActivity.this.getApplication()).saveObject((Serializable) topContactList, "0x51");
							CommonContact topContact = null;
							CommonContact tmpCommonContact;
							// The first contact with isDefault 1 wins, and the loop stops there.
							for (int i = 0; i < topContactList.size(); i++) {
								tmpCommonContact = topContactList.get(i);
								if(tmpCommonContact.getIsDefault() == 1) {
									topContact = new CommonContact();
									topContact.setName(tmpCommonContact.getName());
									topContact.setTelPhone(tmpCommonContact.getTelPhone());
									break;
								}
							}
							
							if(topContact == null) { // 未配置默认联系人, 则填充登录用户信息
								String loginUserId = FillOutOrderActivity.this.ls.getUserInfo().getUserID();
								PassengerInfo tmpPassengerInfo;
								// Looks for the passenger whose psngrId equals the user id and
								// uses that passenger's name and mobile.
								for (int i = 0; i < FillOutOrderActivity.this.passlist.size(); i++) {
									tmpPassengerInfo = FillOutOrderActivity.this.passlist.get(i);
									if(loginUserId.equals(tmpPassengerInfo.getPsngrId())) {
										topContact = new CommonContact();
										topContact.setName(tmpPassengerInfo.getCnName());
										topContact.setTelPhone(tmpPassengerInfo.getMobile());
										break;
									}
								}
								if(topContact != null) {
									lianxiren_name_et.setText(topContact.getName());
									lianxiren_phone_et.setText(topContact.getTelPhone());	
								}else{ // 未获取到当前登录用户信息, 直接取第一位乘机人
									// passlist must have at least one passenger for this fallback.
									lianxiren_name_et.setText(FillOutOrderActivity.this.passlist.get(0).getCnName());
									lianxiren_phone_et.setText(FillOutOrderActivity.this.passlist.get(0).getMobile());
								}
							}else{
								lianxiren_name_et.setText(topContact.getName());
								lianxiren_phone_et.setText(topContact.getTelPhone());	
							}
							
							// Keeps contactName and mobile in step with what was just written to
							// the fields.
							contactName = lianxiren_name_et.getText().toString();
							mobile = lianxiren_phone_et.getText().toString();
						}
					}
				});
	}
	
	
	
}
