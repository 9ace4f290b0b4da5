/*
 * Collects a hotel booking from the room, price plan, passengers and nightly prices passed in the
 * launching Intent, checks it, and posts it as a create or submit order. At start-up three request
 * chains begin. The reason dictionary, or its cached copy, leads into the travel-policy check. The
 * cost-center list leads into each passenger's default cost center. The common-contact list
 * prefills the contact fields. Both buttons run the same checks in saveOrCreateHotelOrder and
 * build one HotelCreateAndSubmitRequest. The response code then decides between the result page,
 * the pay page and a dialog.
 */
package com.yf.Hotel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.HotelCostListAdapter;
import com.yf.Adapters.HotelTravelPolicyAdapter;
import com.yf.Common.BookingDatePrice;
import com.yf.Common.CommonContact;
import com.yf.Common.DefultCostCenter;
import com.yf.Module.DomesticHotel.Model.Object.HotelBookingPriceInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoom;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoomPrice;
import com.yf.Common.E_HotelPaymentType;
import com.yf.Common.OrderContact;
import com.yf.Common.OrderCost;
import com.yf.Common.OrderInfoTp;
import com.yf.Common.OrderRemarkTp;
import com.yf.Common.OrderShineTourPolicyTp;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PolicyResultListInfo;
import com.yf.Common.TicketPassenger;
import com.yf.Common.TpHotelCreditCard;
import com.yf.Common.TpHotelDetail;
import com.yf.Common.TpHotelExpansion;
import com.yf.Common.TpHotelProduct;
import com.yf.Common.TpOrderBookingAddress;
import com.yf.Common.TpOrderSpeicalRequest;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.CustomView.WinningPopuwindow;
import com.yf.Module.MyCenter.Controller.FrequentContactActivity;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.Net.GetTravelPolicyRequest;
import com.yf.Common.Net.HotelCreateAndSubmitRequest;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Module.DomesticHotel.Model.CreateHotelOrderResponse;
import com.yf.Response.GetCommonContactListResponse;
import com.yf.Response.GetCostCenterListResponse;
import com.yf.Response.GetDefaultCostCenterListResponse;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.GetTravelPolicyResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.SubmitOrderResponse;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.CostSelectActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class CreateHotelActivity extends BaseActivity {

	private TextView title_tv; 
	private BaseListView cl_lv;
	private HotelTravelPolicyAdapter traveladapter;
	private ImageButton title_return_bt;
	private View view;
	private Button save_bt,submint_bt;
	/**
	 * Per-order auto-flow payment flags from a successful create response; they are collapsed into
	 * isAutoFlowMustPay before navigation.
	 */
	private List<Boolean>autoFlowMustPayList;
	private ImageButton order_qt_bt;
	private EditText ccsqh_et,lianxiren_name_et,lianxiren_phone_et;
	private LoginResponse loginresponse;
	/**
	 * SelectPrice indexes hotel_room.getRoomPrice() and is read wherever the chosen price plan is
	 * needed. Both default to -1 when the extra is missing, which is not a usable list index.
	 */
	private int SelectPrice,roomAmount;
	private HotelRoom hotel_room;//房型
	private List<PassengerInfo> passlist;//所有旅客
	private QueryHotelRequest queryrequest;//最开始查询酒店接口
	/**
	 * Latest arrival time from the Intent, sent unchanged as the product's last-arrive time.
	 */
	private String lasttime;
	private HotelInfo hotel_info;//酒店数据
	private LinearLayout cost_all_ll;
	private BaseListView ordercost_lv;
	private HotelCostListAdapter ordercostadapter;
	/**
	 * One cost-split row per passenger, built in setData. Default cost centers later overwrite
	 * rows by index, and the same list is handed to HotelCostListAdapter.
	 */
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();
	/**
	 * Passenger records built by changePassenger; sent in the travel-policy request and given to
	 * the policy adapter.
	 */
	private List<TicketPassenger> ticketpassengerList = new ArrayList<TicketPassenger>();
	private List<String>passengerIDList = new ArrayList<String>();
	/**
	 * Captured once when the activity object is created and never updated, so getData reports the
	 * moment the screen opened, not the moment an order is sent.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Order total read from the "ze" extra (0 if absent). The cost-split amounts must add up to
	 * exactly this value. It is also shown to the cost adapter and sent to the pay page as text.
	 */
	float ze =0;
	/**
	 * Nightly price data; its price list length is used as the night count and its entries become
	 * the booking's date prices.
	 */
	private GetHotelDatePriceListResponse getpriceresponse;
	private CheckBox no_smoking_cb,have_bigbed_cb,have_smoking_cb,have_doublebed_cb,yufu_cb;
	private Intent launchIntent;
	private HotelCreateAndSubmitRequest createsubmintrequest;
	private GetCostCenterListResponse getcostresponse;
	private String title="";
	private GetSysDictionaryRequest  systemrequest;
	private GetSysDictionaryResponse systemresponse;
	private GetTravelPolicyRequest gettravelrequest;
	private GetTravelPolicyResponse gettravelresponse;
	private CreateHotelOrderResponse createresponse;
	private GetCommonContactListResponse contactListResponse;
	private LinearLayout yufu_ll;
	private TextView yufu_tv;
	private String assureDescription = "";	//担保规则描述
	/**
	 * Reason texts and their integer keys from the dictionary, kept as parallel lists with the
	 * same index; both go to the policy adapter.
	 */
	private ArrayList<String> list;
	private ArrayList<Integer>list_Id;
	private int payType;//预定类型，26 为预付
	/**
	 * Permission string read from preferences; init hides the submit button unless it contains
	 * "DH1".
	 */
	private String limitList;//权限列表
	/**
	 * Comma-joined passenger ids, built in onCreate and sent by getDefaultCostCenterList.
	 */
	private String psngrId="";
	/**
	 * Decides, together with payType, whether a successful order opens the pay page. It keeps its
	 * last value when a response carries no flags.
	 */
	private boolean isAutoFlowMustPay =false;
	private List<String> orderNos = new ArrayList<String>();

	/**
	 * Static handle to the live instance. onDestroy clears it only while it still points at the
	 * instance being destroyed, so an older instance cannot wipe a newer one's reference.
	 */
	public static CreateHotelActivity staticActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_hotel_new);
		// A second, separate copy of the layout. It is not attached to any window.
		view = LayoutInflater.from(this).inflate(R.layout.activity_create_hotel_new, null);
		AppContext appContext = (AppContext) getApplication();
		staticActivity = this;
		// Login data from the application cache; its user info supplies the user id, name and
		// policy company code used in later requests.
		loginresponse = (LoginResponse)appContext.readObject("0x01");
		launchIntent = getIntent();
		hotel_info=(HotelInfo) launchIntent.getSerializableExtra("Hotel_Info");
		queryrequest =(QueryHotelRequest) launchIntent.getSerializableExtra("queryrequest");
		roomAmount = launchIntent.getIntExtra("roomAmount", -1);
		lasttime = launchIntent.getStringExtra("arrivalLateTime");
		assureDescription = launchIntent.getStringExtra("assureDescription");
		ze =launchIntent.getFloatExtra("ze", 0);		
		hotel_room =(HotelRoom) launchIntent.getSerializableExtra("Hotel_Room");
		// Every later read of the chosen price plan goes through this index, so the extra must be
		// present.
		SelectPrice =launchIntent.getIntExtra("SelectPrice", -1);
		passlist = (List<PassengerInfo>) launchIntent.getSerializableExtra("passlist");
		getpriceresponse = (GetHotelDatePriceListResponse) launchIntent.getSerializableExtra("getpriceresponse");
		payType = launchIntent.getIntExtra("paytype", -1);	
		// The permission string must be read before init, which tests it.
		SharedPreferences pereferences = this.getSharedPreferences("limitList",MODE_PRIVATE);
		limitList = pereferences.getString("limitString", "");
		// init must run before setData and getHotelIllegalReason: they use the views it finds and
		// the reason lists it creates.
		init();
		setData();

		// Starts the dictionary/travel-policy chain and the cost-center chain; both run in the
		// background.
		getHotelIllegalReason() ;
		// Joins ids with commas and no trailing separator, e.g. ids A, B, C give "A,B,C" and a
		// single id A gives "A".
		for(int i=0;i<passlist.size();i++){
			if(i==passlist.size()-1){
				psngrId = psngrId+passlist.get(i).getPsngrId();
			}else{
				psngrId = psngrId+passlist.get(i).getPsngrId()+",";
			}
		}
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});

		// Save and submit share one path and differ only in the request type string, which also
		// becomes the posted endpoint.
		save_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					saveOrCreateHotelOrder("CreateHotelOrder");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		submint_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					saveOrCreateHotelOrder("SubmitHotelOrder");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

		// The smoking pair is kept opposite: checking one unchecks the other, and unchecking one
		// checks the other. The second box's listener then sets the first to the state it already
		// has, and setChecked fires no change for an unchanged state, so the loop stops.
		no_smoking_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if(isChecked){
					have_smoking_cb.setChecked(false);
				}else{
					have_smoking_cb.setChecked(true);
				}
			}
		});
		// Same opposite pairing for the two bed-type boxes.
		have_bigbed_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if(isChecked){
					have_doublebed_cb.setChecked(false);
				}else{
					have_doublebed_cb.setChecked(true);
				}
			}
		});
		have_smoking_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if(isChecked){
					no_smoking_cb.setChecked(false);
				}else{
					no_smoking_cb.setChecked(true);
				}
			}
		});
		have_doublebed_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if(isChecked){
					have_bigbed_cb.setChecked(false);
				}else{
					have_bigbed_cb.setChecked(true);
				}
			}
		});
		// Opens the contact picker. The reply is matched in onActivityResult by result code 1, not
		// by this request code.
		order_qt_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent t = new Intent(CreateHotelActivity.this,FrequentContactActivity.class);
				t.putExtra("FillOutOrderActivity", true);
				startActivityForResult(t, 100);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clears the static handle only if no newer instance has replaced it.
		if (staticActivity == this) {
			staticActivity = null;
		}
		super.onDestroy();
	}

	private void init(){
		title_tv=(TextView) findViewById(R.id.title_tv);
		yufu_tv=(TextView) findViewById(R.id.yufu_tv);
		title_tv.setText(R.string.title_activity_create_hotel);
		title_return_bt=(ImageButton) findViewById(R.id.title_return_bt);
		cl_lv= (BaseListView)findViewById(R.id.cl_lv);
		save_bt=(Button) findViewById(R.id.save_bt);
		submint_bt=(Button) findViewById(R.id.submint_bt);
		order_qt_bt=(ImageButton) findViewById(R.id.order_qt_bt);
		ccsqh_et=(EditText) findViewById(R.id.ccsqh_et);
		lianxiren_name_et=(EditText) findViewById(R.id.lianxiren_name_et);
		lianxiren_phone_et=(EditText) findViewById(R.id.lianxiren_phone_et);
		cost_all_ll=(LinearLayout) findViewById(R.id.cost_all_ll);
		ordercost_lv= (BaseListView)findViewById(R.id.ordercost_lv);
		no_smoking_cb=(CheckBox) findViewById(R.id.no_smoking_cb);
		have_bigbed_cb=(CheckBox) findViewById(R.id.have_bigbed_cb);
		have_smoking_cb=(CheckBox) findViewById(R.id.have_smoking_cb);
		have_doublebed_cb=(CheckBox) findViewById(R.id.have_doublebed_cb);
		yufu_cb=(CheckBox) findViewById(R.id.yufu_cb);
		yufu_ll=(LinearLayout) findViewById(R.id.yufu_ll);
		// Created here, before getHotelIllegalReason clears and fills them.
		list=new ArrayList<String>();
		list_Id= new ArrayList<Integer>();		
		// contains matches "DH1" anywhere in the permission string.
		if(limitList.contains("DH1")){
			Log.e("tag", "有有酒店提交审批权限");
		}else{
			submint_bt.setVisibility(View.GONE);
			Log.e("tag", "没有有酒店提交审批权限");
		}
	}

	private void setData(){
		if(passlist!=null){
			for(PassengerInfo pi : passlist){
				passengerIDList.add(pi.getPsngrId());
			}
			// Each passenger starts with one cost row. A null cost id becomes "", and the row is
			// marked as a parent row.
			for (int i = 0; i<passlist.size(); i++) {
				OrderCost oc = new OrderCost();
				oc.setCostId(passlist.get(i).getCostId()==null?"":passlist.get(i).getCostId());
				oc.setPassengerCode(passlist.get(i).getPsngrId());
				oc.setPassengerName(passlist.get(i).getCnName());
				oc.setCostCenterName(passlist.get(i).getCostName());
				oc.setOrderNo("");
				oc.setRemark("");
				oc.setParent(true);
				ordercost.add(oc);
			}
			// Builds the passenger records only when passengers were passed in.
			ticketpassengerList = changePassenger();		
		}else{
			// With no passengers, only a dialog is shown and the rest of setup continues.
			UiUtil.showDialog(CreateHotelActivity.this, "未获取到选择的旅客，请返回重新选择");
		}

		// For prepaid plans the terms panel is shown, and the save checks require yufu_cb to be
		// ticked.
		if(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getPaymentType()==E_HotelPaymentType.prepaid){
			yufu_ll.setVisibility(View.VISIBLE);
			yufu_tv.setText(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getTermBookingDescription());

		}else{
			yufu_ll.setVisibility(View.GONE);
		}
		// Sends the common-contact request that prefills the contact name and phone.
		showLXR();

		SharedPreferences preferences = getSharedPreferences("limitList", MODE_PRIVATE);
		preferences.getString("limitString", "");

		// Prefills the authorization-number field from "SdkAuthKey" preferences. A successful
		// order clears that file, so the number is used only once.
		SharedPreferences pereferences = this.getSharedPreferences("SdkAuthKey",MODE_PRIVATE);
		String hotelAuthNumStr = pereferences.getString("hotelAuthNum", "");
		if(!"".equals(hotelAuthNumStr)){
			ccsqh_et.setText(hotelAuthNumStr);
		}
	}

	/**
	 * Rebinds the policy adapter and re-measures the list height.
	 */
	public void reflushList(){
		cl_lv.setAdapter(traveladapter);
		UiUtil.setListViewHeightBasedOnChildren(cl_lv);
	}

	/**
	 * Shows the cost-split section only when the cost-center response has a settings list and
	 * there is at least one row. It is called after default cost centers are merged, and creates
	 * the adapter that the save checks read.
	 */
	public void GetCostCenterList(){
		if(getcostresponse!=null){
			if(getcostresponse.getCostCenterSettingList()==null){
				cost_all_ll.setVisibility(View.GONE);
			}else{
				cost_all_ll.setVisibility(View.VISIBLE);
				if(ordercost==null){
					ordercost= new ArrayList<OrderCost>();
				}
				// The adapter receives the order total as text, e.g. ze 300.3 is passed as
				// "300.3".
				ordercostadapter = new HotelCostListAdapter(CreateHotelActivity.this, CreateHotelActivity.this, ordercost, ze+"");
				ordercost_lv.setAdapter(ordercostadapter);
				UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
				if(ordercost.size()<=0){
					cost_all_ll.setVisibility(View.GONE);
				}else{
					cost_all_ll.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Formats the captured calendar as year-month-day with two-digit month and day. Month index 2
	 * becomes 3 and is padded to "03"; day 5 becomes "05"; day 12 stays "12".
	 */
	private String getData(){
		return calendar.get(Calendar.YEAR)+"-"+(calendar.getTime().getMonth()+1>9?calendar.getTime().getMonth()+1:"0"+(calendar.getTime().getMonth()+1))+"-"
		+(calendar.getTime().getDate()>9?calendar.getTime().getDate():"0"+calendar.getTime().getDate());
	}

	public void showLXR(){
		setTopContacts();
	}

	/**
	 * Builds one TicketPassenger per selected passenger, in the same order, numbered from 1.
	 */
	public List<TicketPassenger> changePassenger(){
		List<TicketPassenger>	passengerList = new ArrayList<TicketPassenger>();
		for(int i=0;i<passlist.size();i++){
			TicketPassenger tp = new TicketPassenger();
			tp.setBirthday(passlist.get(i).getBirthday());
			tp.setTicketNo("");
			tp.setPassengerNo(String.valueOf(i+1));
			tp.setPassengerCode(passlist.get(i).getPsngrId());
			tp.setPassengerDepart(passlist.get(i).getDepartmentId());
			tp.setPassengerDepName(passlist.get(i).getDepartmentName());
			tp.setPassengerPostName("");
			tp.setPassengerPostID("");
			tp.setPassengerName(passlist.get(i).getCnName());
			// A missing passenger type is sent as "".
			String passengerType = passlist.get(i).getPassengerType();
			if (passengerType == null ) {
				passengerType = "" ;
			}
			tp.setPassengerType( passengerType );
			tp.setGender(passlist.get(i).getSex());
			tp.setNationality(passlist.get(i).getNationality());
			// Only the first certificate is used; a passenger without certificates gets empty type
			// and number.
			if (passlist.get(i).getCertificatesList().size() <= 0) {
				tp.setCertificateType( "" );
				tp.setCertificateID( "" );
			} else {
				tp.setCertificateType( passlist.get(i).getCertificatesList().get( 0 ).getCertType() );
				tp.setCertificateID( passlist.get(i).getCertificatesList().get( 0 ).getCertNumber() );
			}
			// An empty reason remark marks a passenger with no violation reason chosen yet; the
			// save checks block such a passenger if a policy result names them.
			tp.setReasonRemark("");
			tp.setReasonID(-1);
			passengerList.add(tp);
		}
		return passengerList;
	}
	/**
	 * 检测差旅政策
	 * @return
	 */
	private boolean checkTravelPolicy(){
		// Blocks booking only when the overall result is a reject and some passenger's company
		// policy both has reasons and is a reject. The dialog names the first such passenger;
		// every other case returns true.
		if(gettravelresponse.getPolicyResultListInfo() != null){
			Log.e("tag", "111111111111111111111"+gettravelresponse.isReject());
			if(gettravelresponse.isReject()){
				for(int i=0;i<gettravelresponse.getPolicyResultListInfo().size();i++){
					if(gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().size() > 0 && gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().isReject()){
						UiUtil.showDialog(CreateHotelActivity.this, showName(gettravelresponse.getPolicyResultListInfo().get(i))+"违反强制差旅政策，无法预订酒店");
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * 违规原因
	 */
	private void getHotelIllegalReason() {
		// With a cached dictionary, the lists are filled at once and the policy request follows
		// straight away. Without one, the dictionary is fetched and the policy request runs from
		// its callback.
		if(((AppContext)getApplication()).isExistDataCache("0x41")){
			systemresponse= new GetSysDictionaryResponse();
			systemresponse =(GetSysDictionaryResponse) ((AppContext) getApplication()).readObject("0x41");
			list.clear();
			list_Id.clear();
			// If the cached copy has no dictionary list, GetTravelPolicy is never called, and
			// saving stops at the missing-policy toast.
			if(systemresponse.getDictionaryList()!=null){
				for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
					list.add(systemresponse.getDictionaryList().get(i).get("Value"));
					// Each "Key" must parse as an integer, or parseInt throws here.
					list_Id.add(Integer.parseInt(systemresponse.getDictionaryList().get(i).get("Key")));
				}
				try {
					GetTravelPolicy();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}else{
			GetSysDictionaryRequest gethsrequest = new GetSysDictionaryRequest().parse(100);
			try {
				GetSysDictionary(gethsrequest);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 获取成本中心
		try {
			// Runs in both branches, so the cost-center request is in flight alongside the
			// dictionary or policy request and uses the same progress dialog.
			GetCostCenterList(progressdialog,this);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the request body by hand from the BaseRequest session values plus the dictionary
	 * type, wrapped as {"request": {...}}.
	 */
	private void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest) throws JSONException, UnsupportedEncodingException{
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", BaseRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("type", getdictionaryrequest.getType());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求中含 authKey 和 sessionID，只记录字典类型
		Log.e("tag", "向服务器发送：GetSysDictionary type="+getdictionaryrequest.getType());
		HttpPostUtil.post(this, "GetSysDictionary", stringEntity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,	Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(CreateHotelActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				try {
					systemresponse = new GetSysDictionaryResponse();
					systemresponse = systemresponse.parse(response, CreateHotelActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only code 10000 caches the response and appends its entries. The lists are still
				// empty from init, because this path runs only when no cache existed.
				if(systemresponse.getCode().equals("10000")){
					((AppContext) getApplication()).saveObject(systemresponse, "0x41");
					for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
						list.add(systemresponse.getDictionaryList().get(i).get("Value"));
						list_Id.add(Integer.parseInt(systemresponse.getDictionaryList().get(i).get("Key")));
					}
				} 
				progressdialog.dismiss();
				// Runs whatever the dictionary code was, so the policy check proceeds even without
				// reason texts.
				try {
					GetTravelPolicy();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends hotel, nightly prices, passengers, check-in date, city, policy company code and room
	 * count. The Gson JSON is wrapped as {"request": ...} and posted to the endpoint named by the
	 * request's own type.
	 */
	public void GetTravelPolicy() throws UnsupportedEncodingException{
		gettravelrequest =new GetTravelPolicyRequest();
		gettravelrequest =gettravelrequest.parse();
		gettravelrequest.setHotel(hotel_info);
		gettravelrequest.setSelectedRoomPriceList(getpriceresponse.getCheckPriceAll().getHotelDatePriceList());
		gettravelrequest.setHotelPassengerList(ticketpassengerList);
		gettravelrequest.setCheckInDate(queryrequest.getCheckInDate());
		gettravelrequest.setHotelCity(queryrequest.getCityCode());
		gettravelrequest.setPolicyCompanyCode(loginresponse.getUserInfo().getPolicyCompanyCode());
		gettravelrequest.setBookingRoomCount(roomAmount);
		Log.e("tag", hotel_info.getCityCode()+"citycode");
		progressdialog.show();
		Gson gson =  new GsonBuilder().create();
		String json = gson.toJson(gettravelrequest);
		String request ="{\"request\":" + json +"}";
		StringEntity stringEntity = new StringEntity(request, "UTF-8");
		Log.e("tag", "向服务器发送："+request);
		HttpPostUtil.post(this, gettravelrequest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,	Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.e("tag", statusCode+"接收到的数据为："+errorResponse.toString());
				UiUtil.showToast(CreateHotelActivity.this, "请求服务器失败，稍候再试或联系客服");
				progressdialog.dismiss();
				AppManager.getAppManager().finishActivity();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				gettravelresponse = new GetTravelPolicyResponse();
				try {
					gettravelresponse = gettravelresponse.parse(response, CreateHotelActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only code 10000 creates traveladapter; the save checks refuse to run while it is
				// null.
				if(gettravelresponse.getCode().equals("10000")){
					traveladapter =new HotelTravelPolicyAdapter(CreateHotelActivity.this, CreateHotelActivity.this, gettravelresponse.getPolicyResultListInfo(), list, list_Id, ticketpassengerList);
					cl_lv.setAdapter(traveladapter);
					UiUtil.setListViewHeightBasedOnChildren(cl_lv);
				}
				progressdialog.dismiss();
			}
		});
	}

	/**
	 * @param RequestType 提交或保存
	 * @throws UnsupportedEncodingException 
	 */
	public void saveOrCreateHotelOrder(String RequestType) throws UnsupportedEncodingException{
		// Runs every check before returning, so several toasts can appear for one tap. Only the
		// missing-policy guard and a duplicate cost center return early.
		if(RequestType.equals("CreateHotelOrder")){
			title = "保存结果";
		}else if(RequestType.equals("SubmitHotelOrder")){
			title = "提交结果";
		}
		boolean reasonOk = true;
		boolean costCenterOk = true;
		boolean amountOk = true;
		boolean contactOk = true;
		boolean prepayOk = true;
		boolean costAmountOk = true;

		// The policy response and its adapter both come from GetTravelPolicy; without them the
		// passenger reason check cannot run.
		if(gettravelresponse==null||traveladapter==null){
			UiUtil.showToast(CreateHotelActivity.this, "差旅政策信息未获取，请稍候重试");
			return;
		}
		// Any passenger whose code matches a policy result's passenger id must have a reason
		// remark. The first one without a remark shows a dialog and stops both loops.
		if(gettravelresponse.getPolicyResultListInfo()!=null){
			for(int i=0;i<traveladapter.getTicketpassengerList().size();i++){
				for(int j=0;j<gettravelresponse.getPolicyResultListInfo().size();j++){
					if(traveladapter.getTicketpassengerList().get(i).getPassengerCode().equals(gettravelresponse.getPolicyResultListInfo().get(j).getPassengerID())){
						if(traveladapter.getTicketpassengerList().get(i).getReasonRemark().equals("")){
							UiUtil.showDialog(CreateHotelActivity.this, traveladapter.getTicketpassengerList().get(i).getPassengerName()+"没有选择违规原因，请选择");
							reasonOk = false;
							break;
						}
					}
				}
				if(!reasonOk)break;	
			}
		}
		// Both accumulators start with a comma, and the lookup wraps the key in commas, so
		// contains matches whole ids only. Rows (P1,C1),(P2,C2),(P2,C1): the third row repeats C1,
		// and P2 is already in ",P1,P2,", so it is rejected. Rows (P1,C1),(P2,C1) pass, because P2
		// was not yet listed.
		String costIds = "";
		String passengercodes = "";
		if(ordercostadapter!=null&&ordercostadapter.getOrderCost()!=null){
			for (int i = 0; i < ordercostadapter.getOrderCost().size(); i++) {
				String costId = ordercostadapter.getOrderCost().get(i).getCostId();
				String passengercode = ordercostadapter.getOrderCost().get(i).getPassengerCode();
				if((costIds+",").contains(","+costId+",")){
					if(costId!=null && !"".equals(costId)){
						if((passengercodes+",").contains(","+passengercode+",")){
							UiUtil.showToast(CreateHotelActivity.this, "成本中心不能相同,请修改");
							return;
						}else{
						  passengercodes += ","+passengercode;
						}
					}else{//成本中心为空时
						UiUtil.showToast(CreateHotelActivity.this, "成本中心不能为空");
					}
				}else{
					costIds += ","+costId;
					passengercodes += ","+passengercode;
				}				
			}
			//计算分摊金额的总和			
			BigDecimal temp = BigDecimal.ZERO;
			if(ordercostadapter!=null){
				for(int i=0;i<ordercostadapter.getOrderCost().size();i++){							
					float thisCost =ordercostadapter.getOrderCost().get(i).getAmount(); 
					// A zero split amount blocks the order.
					if(Float.compare(thisCost, 0) == 0){
						UiUtil.showToast(CreateHotelActivity.this,"费用分摊不能为0，请重新填写。");
						costAmountOk = false;
					}
					temp = temp.add(new BigDecimal(Float.toString(ordercostadapter.getOrderCost().get(i).getAmount())));
					Log.e("tag", "成本中心："+ordercostadapter.getOrderCost().get(i).getCostCenterName()+ordercostadapter.getOrderCost().get(i).getAmount()+"\n");
					if(ordercostadapter.getOrderCost().get(i).getCostCenterName().equals("")){
						UiUtil.showToast(CreateHotelActivity.this,ordercostadapter.getOrderCost().get(i).getPassengerName()+"的成本中心为空!请填写");
						costCenterOk = false;
					}
				}
				Log.e("tag", "分摊的金额temp："+temp);
				// The split must equal the order total exactly; a total of 300.3 split as 100 and
				// 200 fails.
				if(temp.compareTo(new BigDecimal(Float.toString(ze)))!=0){
					UiUtil.showToast(CreateHotelActivity.this,"分摊金额错误，请重新填写!");
					amountOk = false;
				}
			}
		}

		if(lianxiren_name_et.getText().toString().equals("")||lianxiren_phone_et.getText().toString().equals("")){
			UiUtil.showToast(CreateHotelActivity.this, "联系人信息不能为空!");
			contactOk = false;
		}
		// Both contact checks can fail together and show two toasts.
		if(!UiUtil.isMobile(lianxiren_phone_et.getText().toString())){
			UiUtil.showToast(CreateHotelActivity.this, "联系人手机号码格式错误，请重新填写");
			contactOk = false;
		}
		if(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getPaymentType()==E_HotelPaymentType.prepaid&&!yufu_cb.isChecked()){
			prepayOk=false;
			UiUtil.showToast(CreateHotelActivity.this, "勾选同意预付条款才能预订该酒店！");
		}
		// checkTravelPolicy comes first in this chain of && operators, so it always runs and may
		// show its own dialog even when other flags are already false.
		if(checkTravelPolicy()&&reasonOk&&costCenterOk&&amountOk&&contactOk&&prepayOk&&costAmountOk){
			createsubmintrequest =new HotelCreateAndSubmitRequest();
			// The endpoint for the post below comes from this request's getRequestType.
			createsubmintrequest =createsubmintrequest.parse(RequestType);


			TpOrderSpeicalRequest request = new TpOrderSpeicalRequest();
			request.setOrderNo("");
			request.setRemark( "" );
			// The same authorization number is sent both as the special-request serial number and
			// as the OA serial number.
			request.setSerialNumber( ccsqh_et.getText().toString() );
			createsubmintrequest.setRequest( request );

			TpOrderBookingAddress bookingAddress = new TpOrderBookingAddress();
			bookingAddress.setClientIPAddress("");
			bookingAddress.setOrderNo("");
			createsubmintrequest.setBookingAddress(bookingAddress);

			OrderRemarkTp tpOrderRemark = new OrderRemarkTp();
			createsubmintrequest.setTpOrderRemark(tpOrderRemark);

			createsubmintrequest.setPaymentType(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getPaymentType());
			createsubmintrequest.setCNName(loginresponse.getUserInfo().getCnName());
			createsubmintrequest.setServiceId("");
			createsubmintrequest.setServiceName("");
			createsubmintrequest.setAssessHotelStar(hotel_info.getAssessHotelStar());
			createsubmintrequest.setCategory(hotel_info.getCategory());
			createsubmintrequest.setOaSerialnumber(ccsqh_et.getText().toString());

			OrderInfoTp orderInfo = new OrderInfoTp();
			// Dated from the calendar captured at screen creation.
			orderInfo.setOpDate(getData());
			orderInfo.setSupplierCode(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getPriceType().getSupplierCode());
			orderInfo.setSupplierName(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getPriceType().getSupplierName());
			orderInfo.setClientCode(queryrequest.getTraveCustomer().getClientCode());
			// Fixed order classification codes, sent as-is.
			orderInfo.setOpType(1);
			orderInfo.setOrderType(5);
			orderInfo.setProductType(2);
			orderInfo.setProductSubType(3);
			orderInfo.setOpID(loginresponse.getUserInfo().getUserID());
			orderInfo.setProductArea("");
			orderInfo.setOrderSource("示例");
			orderInfo.setOpName(loginresponse.getUserInfo().getCnName());
			orderInfo.setOpRemark("");
			orderInfo.setSiteSource(2);
			createsubmintrequest.setOrderInfo(orderInfo);

			TpHotelProduct product = new TpHotelProduct();
			product.setBreakFastType(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getPriceType().getBreakfast());
			product.setCheckInTime(queryrequest.getCheckInDate());
			product.setCheckOutTime(queryrequest.getCheckOutDate());
			product.setHotelStarLevel(hotel_info.getAssessHotelStar()+"");
			// Nights are counted as the number of nightly price entries.
			product.setNightCount(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().size());
			product.setRoomCount(roomAmount);
			product.setCreator(loginresponse.getUserInfo().getUserID());
			product.setLastArriveTime(lasttime);
			product.setCreateTime(getData());
			// The same preference text from getHotelRemark is sent again as special requirements
			// further down.
			product.setRemarks(getHotelRemark());
			createsubmintrequest.setProduct(product);

			TpHotelExpansion hotelExpansion = new TpHotelExpansion();
			hotelExpansion.setPrepaidDescription(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getTermBookingDescription());
			hotelExpansion.setTermCancelDescription(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getTermCancelDescription());
			createsubmintrequest.setHotelExpansion(hotelExpansion);

			// Passengers are taken from the policy adapter, so the violation reasons chosen on
			// screen go with them.
			createsubmintrequest.setPassengerList(traveladapter.getTicketpassengerList());

			List<OrderContact>OrderContactList = new ArrayList<OrderContact>();
			OrderContact oc = new OrderContact();
			oc.setContactName(lianxiren_name_et.getText().toString());
			oc.setMobile(lianxiren_phone_et.getText().toString());
			OrderContactList.add(oc);
			createsubmintrequest.setOrderContactList(OrderContactList);

			TpHotelDetail hotelDetail = new TpHotelDetail();
			hotelDetail.setHotelCode(hotel_info.getHotelCode());
			hotelDetail.setHotelCNName(hotel_info.getHotelName());
			hotelDetail.setHotelAddress(hotel_info.getHotelAddress());
			hotelDetail.setHotelFax(hotel_info.getHotelFax());
			hotelDetail.setHotelBusinessCircle("");
			hotelDetail.setCityName(hotel_info.getCityName());
			hotelDetail.setHotelPhone(hotel_info.getHotelPhone());
			// The chosen plan's supplier code fills the supplier hotel code, and later the hotel
			// supplier code as well.
			hotelDetail.setSupplierHotelCode(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getPriceType().getSupplierCode());
			hotelDetail.setMeiyaSupplierCode(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getPriceType().getMeiyaSupplierCode());
			hotelDetail.setRoomTypeName(hotel_room.getRoomName());
			hotelDetail.setRoomCode(hotel_room.getRoomCode());
			hotelDetail.setCityCode(hotel_info.getCityCode());
			hotelDetail.setRatePlanCode(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getPriceType().getPriceTypeID());
			hotelDetail.setGuestTypeID(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getGuestTypeID());
			hotelDetail.setPaymentMethod(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getPaymentType()+"");
			hotelDetail.setAgreementType(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getAgreementType());
			hotelDetail.setRatePlanRemark(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getRatePlanRemark());
			hotelDetail.setSupplierHotelCode(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getPriceType().getSupplierCode());
			hotelDetail.setHotelSupplierCode(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getPriceType().getSupplierCode());
			// The guarantee description from the Intent is sent only when it is non-empty.
			if(assureDescription!=null && !"".equals(assureDescription)){
				hotelDetail.setAssureDescription(assureDescription);
			}
			createsubmintrequest.setHotelDetail(hotelDetail);

			HotelBookingPriceInfo bookingPrice = new HotelBookingPriceInfo();
			bookingPrice.setRoomCount(roomAmount);
			// Reads the first night's entry, so the nightly list must hold at least one night.
			bookingPrice.setPriceServiceWay(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(0).getPriceServiceWay());

			List<BookingDatePrice> datePrices = new ArrayList<>();
			// One date price per night. Tax comes from the chosen room price; all other amounts
			// come from that night's entry.
			for(int i=0;i<getpriceresponse.getCheckPriceAll().getHotelDatePriceList().size();i++){
				BookingDatePrice datePrice =new BookingDatePrice();
				datePrice.setCommission(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getCommission());
				datePrice.setPriceTax(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getPriceTax());
				datePrice.setPriceRebate(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPriceRebate());
				datePrice.setPricingDate(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPricingDate());
				datePrice.setRateAmount(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getRateAmount());
				datePrice.setSellingPrice(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getSellingPrice());
				datePrice.setServicePolicyCode(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getServicePolicyCode());
				datePrice.setPricePolicyCode(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPricePolicyCode());
				datePrice.setPriceServiceAmount(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPriceServiceAmount());
				datePrices.add(datePrice);
			}   
			bookingPrice.setDatePrices(datePrices);
			bookingPrice.setSellCurrency(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getSellCurrency());
			bookingPrice.setSellCurrencyRate(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getSellCurrencyRate());
			bookingPrice.setCostCurrency(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getCostCurrency());
			bookingPrice.setCostCurrencyRate(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).getCostCurrencyRate());
			createsubmintrequest.setBookingPrice(bookingPrice);

			// Adds one record per reason under each policy result; the passenger name is looked up
			// with showName.
			List<OrderShineTourPolicyTp> hotelPolicyList = new ArrayList<OrderShineTourPolicyTp>();
			if(gettravelresponse.getPolicyResultListInfo()!=null){
				for(int i=0;i<gettravelresponse.getPolicyResultListInfo().size();i++){
					for(int j=0;j<gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().size();j++){
						OrderShineTourPolicyTp ot = new OrderShineTourPolicyTp();
						ot.setPassengerCode(gettravelresponse.getPolicyResultListInfo().get(i).getPassengerID());
						ot.setPassengerName(showName(gettravelresponse.getPolicyResultListInfo().get(i)));
						ot.setPolicyDescription("");
						ot.setPolicyName("");
						ot.setSegmentNo(0);
						ot.setReasonID(gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().get(j).getReasonID());
						ot.setRemark(gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().get(j).getRemark());
						ot.setPolicyID(gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().get(j).getPolicyID());
						ot.setDefineType(gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().get(j).getDefineType());
						hotelPolicyList.add(ot);
					}
				}
			}
			createsubmintrequest.setHotelPolicyList(hotelPolicyList);
			// With no cost adapter, because the cost chain never completed, an empty split list is
			// sent.
			createsubmintrequest.setOrdercost(ordercostadapter==null?new ArrayList<OrderCost>():ordercostadapter.getOrderCost());

			// The credit card from the launching Intent is attached only for plans with a
			// guarantee rule.
			if(((HotelRoomPrice)hotel_room.getRoomPrice().get(SelectPrice)).isGaranteeRule()){//需要信用卡担保的规则
				createsubmintrequest.setCreditCard((TpHotelCreditCard)launchIntent.getSerializableExtra("CreditCard"));
			}
			createsubmintrequest.setSpecialRequirements(getHotelRemark());

			progressdialog.show();
			Gson gson =  new GsonBuilder().create();
			String json = gson.toJson(createsubmintrequest);
			String myrequest ="{\"request\":" + json +"}";
			StringEntity stringEntity = new StringEntity(myrequest, "UTF-8");
			Log.e("tag", "向服务器发送："+createsubmintrequest.getRequestType());
			HttpPostUtil.post(this, createsubmintrequest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers,	Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					UiUtil.showFailureToast(CreateHotelActivity.this, progressdialog);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.e("tag", statusCode+"接收到的数据为："+response.toString());
					progressdialog.dismiss();
					createresponse = new CreateHotelOrderResponse();
					try {
						createresponse = createresponse.parse(response, CreateHotelActivity.this,findViewById(R.id.CreateHotelActivity));
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String thisCode = createresponse.getCode();
					if("10000".equals(thisCode)){
						// Clears the "SdkAuthKey" preferences after success so setData does not
						// prefill the same authorization number again.
						SharedPreferences preferences = getSharedPreferences("SdkAuthKey", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.clear().commit();

						// Collapses the flags. One flag is used as-is; several equal flags give
						// that value; any mismatch sets it false and raises haveFalseTrue.
						// [true,true] gives true; [true,false] gives false with haveFalseTrue set.
						autoFlowMustPayList = createresponse.getIsAutoFlowMustPay();
						boolean haveFalseTrue = false;
						if(autoFlowMustPayList != null){
							if(autoFlowMustPayList.size() == 1){
								isAutoFlowMustPay = autoFlowMustPayList.get(0);
							}else if(autoFlowMustPayList.size() > 1){
								boolean temp = autoFlowMustPayList.get(0);
								loop : for(int i=0;i<autoFlowMustPayList.size();i++){
									if(temp == autoFlowMustPayList.get(i)){
										temp = autoFlowMustPayList.get(i);
										isAutoFlowMustPay = temp;
									}else if(temp != autoFlowMustPayList.get(i)){
										haveFalseTrue = true;
										isAutoFlowMustPay = false;
										break loop;
									}
								}
							}
						}
						// The pay page opens only when auto-flow payment is true and payType is
						// 26; every other case opens the result page. Either way only the first
						// order number is passed.
						if(!isAutoFlowMustPay||payType != 26){

							List<String>prizeResult = createresponse.getPrizeResult();
							if(prizeResult == null){
								prizeResult = new ArrayList<String>();
							}
							Intent t = new Intent(CreateHotelActivity.this,CreateHotelResultActivity.class);
							t.putExtra("orderNos", createresponse.getOrdersList().get(0));
							t.putExtra("createOrderType", RequestType);
							t.putExtra("hotelRoomPrice", (Serializable)hotel_room.getRoomPrice().get(SelectPrice));
							t.putExtra("cityName", queryrequest.getCityName());
							t.putExtra("prizeResult", (Serializable) prizeResult);
							t.putExtra("haveFalseTrue", haveFalseTrue);
							startActivity(t);
						}else{
							Intent t = new Intent(CreateHotelActivity.this,PayActivity.class);
							t.putExtra("price", ze+"");
							t.putExtra("kinds", "hotel");
							t.putExtra("info", hotel_info.getHotelName());
							t.putExtra("orderNos", createresponse.getOrdersList().get(0));
							t.putExtra("productSubType", 3);
							startActivity(t);
						}
					}
					else if("20002".equals(thisCode)||"10002".equals(thisCode)){
					}
					else{
						// Price-change reply. A missing or blank price counts as 0, and the price
						// text is shown only when the two prices differ. Confirming resubmits the
						// first order number through priceChange with an empty activity id.
						if (createresponse.getCode().equals("20001")) {
							final List<String> orderNos = createresponse.getOrdersList();
							String newPrice = createresponse.getNewPrice();
							String oldPrice = createresponse.getOldPrice();

							float newPriceFloat = 0,oldPriceFloat=0;
							if (newPrice != null && !"".equals(newPrice)) {
								newPriceFloat = Float.valueOf(newPrice);
							}
							if (oldPrice != null && !"".equals(oldPrice)) {
								oldPriceFloat = Float.valueOf(oldPrice);
							}

							CustomDialog.Builder builder = new CustomDialog.Builder(
									CreateHotelActivity.this, "示例出行", "继续预订");
							builder.negativeText("关闭");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							if (oldPriceFloat != newPriceFloat) {
								builder.content("您预订的房间价格由\u00a5" + oldPriceFloat + "变为了\u00a5"+ newPriceFloat + "\n返回房型信息页重新选择房型，还是继续预订？");
							}
							final CustomDialog customDialog = builder.build();

							customDialog.setClickListener(new CustomDialog.ClickListener() {

								@Override
								public void onConfirmClick() {
									// 继续预订
									try {
										List<String>prizeResult = createresponse.getPrizeResult();
										if(prizeResult == null){
											prizeResult = new ArrayList<String>();
										}
										priceChange("",orderNos.get(0),prizeResult);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onCancelClick() {
									customDialog.dismiss();
								}
							});

							customDialog.show();
						}
						else if(thisCode.equals("10005")){
							CustomDialog.Builder builder = new CustomDialog.Builder(
									CreateHotelActivity.this, "示例出行", "确定");
							builder.content(createresponse.getDescription());
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);

							final CustomDialog customDialog = builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {

								@Override
								public void onConfirmClick() {
									customDialog.dismiss();
									Intent t = new Intent(CreateHotelActivity.this,HotelQueryNewActivity.class);
									startActivity(t);
									AppManager.getAppManager().finishActivity(CreateHotelActivity.this);
								}

								@Override
								public void onCancelClick() {
									customDialog.dismiss();
								}
							});
							customDialog.show();

							if(createresponse.getOrdersList()!=null && !createresponse.getOrdersList().isEmpty() && createresponse.getOrdersList().get(0)!=null && !"".equals(createresponse.getOrdersList().get(0))){
								List<String> prizeResult=createresponse.getPrizeResult();
								if(prizeResult!=null && prizeResult.size() == 4){
									WinningPopuwindow w = new WinningPopuwindow(CreateHotelActivity.this,prizeResult );
									w.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
								}
							}
						}
						else if( thisCode.equals("10003")){
							CustomDialog.Builder builder = new CustomDialog.Builder(
									CreateHotelActivity.this, "示例出行", "联系客服");
							builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4001234567与我们联系处理。");
							builder.darkTheme(false);
							builder.negativeText("知道了");
							builder.titleAlignment(BaseDialog.Alignment.CENTER);

							final CustomDialog customDialog = builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {

								@Override
								public void onConfirmClick() {
									customDialog.dismiss();
									CustomDialog.Builder builder = new CustomDialog.Builder(
											CreateHotelActivity.this, "示例出行", "确定");
									builder.content("拨打客服电话4001-234-567？");
									builder.darkTheme(false);
									builder.titleAlignment(BaseDialog.Alignment.CENTER);
									builder.negativeText("取消");

									final CustomDialog customDialog = builder.build();
									customDialog.setClickListener(new CustomDialog.ClickListener() {

										@Override
										public void onConfirmClick() {
											customDialog.dismiss();
											// ACTION_CALL needs the call permission. If it is
											// refused, the SecurityException falls back to
											// ACTION_DIAL with the same tel: URI, which only fills
											// the dialer.
											Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));   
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
						}
						else{
							// Any other code shows the server's description as a toast.
							UiUtil.showToast(CreateHotelActivity.this, createresponse.getDescription());
						}
					}
				}
			});
		}

	}

	/**
	 * Resubmits an existing order by number after a price change. Only code 10000 moves on, to the
	 * result page as a submitted order; any other code leaves the screen unchanged.
	 */
	private void priceChange(String actId,final String orderNo,final List<String> prizeResult){
		JSONObject request = new JSONObject();
		StringEntity stringEntity = null;
		try {
			JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
			jsonObject.put("requestType", "NewSubmitHotelOrder");
			jsonObject.put("orderNo", orderNo);
			jsonObject.put("actId", actId);
			request.put("request", jsonObject);
			stringEntity = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		Log.e("tag", "向服务器发送："+request.toString());
		HttpPostUtil.post(this, "NewSubmitHotelOrder", stringEntity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,	Throwable throwable, JSONObject errorResponse) {
				// A failed resubmission closes the booking screen.
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(CreateHotelActivity.this, progressdialog);
				AppManager.getAppManager().finishActivity();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
				Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();
				SubmitOrderResponse orderresponse = new SubmitOrderResponse();
				try {
					orderresponse = orderresponse.parse(response, CreateHotelActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				if(orderresponse.getCode().equals("10000")){
					Intent t = new Intent(CreateHotelActivity.this,CreateHotelResultActivity.class);
					t.putExtra("orderNos", orderNo);
					t.putExtra("createOrderType", "SubmitHotelOrder");
					t.putExtra("hotelRoomPrice", (Serializable)hotel_room.getRoomPrice().get(SelectPrice));
					t.putExtra("cityName", queryrequest.getCityName());
					t.putExtra("prizeResult", (Serializable) prizeResult);
					startActivity(t); 
				} 
			}
		});
	}

	/**
	 * Returns the Chinese name of the selected passenger whose id matches the policy result, or ""
	 * when none matches. The loop does not stop early, so the last match wins.
	 */
	public String showName(PolicyResultListInfo pinfo){
		String s ="";
		for(int i=0;i<passlist.size();i++){
			if(passlist.get(i).getPsngrId().equals(pinfo.getPassengerID())){
				s =passlist.get(i).getCnName();
			}			
		}
		return s;
	}

	/**
	 * Puts the smoking preference first, then adds the bed preference after a comma. With only one
	 * pair chosen, only that phrase is returned; with neither, "".
	 */
	public String getHotelRemark(){
		String s;
		if(no_smoking_cb.isChecked()){
			s ="尽量安排无烟房";
		}else if(have_smoking_cb.isChecked()){
			s ="尽量安排吸烟房";
		}else{
			s ="";
		}
		if("".equals(s)){
			if(have_bigbed_cb.isChecked()){
				s ="尽量申请大床房";
			}else if(have_doublebed_cb.isChecked()){
				s ="尽量申请双床房";
			}else{
				s ="";
			}
		}else{
			if(have_bigbed_cb.isChecked()){
				s =s+",尽量申请大床房";
			}else if(have_doublebed_cb.isChecked()){
				s =s+",尽量申请双床房";
			}
		}
		return s;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on the result code, not the request code: 1 carries a picked contact, 400 a
		// picked cost center for one row.
		if(resultCode ==1){
			lianxiren_name_et.setText(data.getStringExtra("lianxiren_name"));
			lianxiren_phone_et.setText(data.getStringExtra("lianxiren_phone"));

		}
		if(resultCode == 400){
			// Updates the row at the returned position (-1 when absent) with the chosen cost
			// center name and id, then redraws the list.
			ordercostadapter.setordercost(data.getIntExtra("position", -1), data.getStringExtra("CostCenterName"), data.getStringExtra("CostId"));
			ordercostadapter.notifyDataSetChanged();
		}		
	}

	/**
	 * Starts the cost-center picker with the full cost-center response and the row position. The
	 * choice returns with result code 400.
	 */
	public void ToSelectCost(int position,List<OrderCost> list){
		Intent t = new Intent(this,CostSelectActivity.class);
		t.putExtra("costcenterpesponse", getcostresponse);
		t.putExtra("position", position);
		startActivityForResult(t, 0);
	}

	/**
	 * Only re-measures the cost list's height; the change to the rows is made outside this method.
	 */
	public void addCostItem(OrderCost oc,int position){
		UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
	}

	/**
	 * Only re-measures the cost list's height after a row is removed elsewhere.
	 */
	public void deleCostItem(List<OrderCost> oc_list,int position){
		UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
	}

	// 成本中心列表
	private void GetCostCenterList(final CustomProgressDialog progressdialog,final Context context) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(CreateHotelActivity.this);
		jsonObject.put("requestType", "GetCostCenterList");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+request.toString());
		HttpPostUtil.post(context, "GetCostCenterList", stringEntity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,	Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(context, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				getcostresponse = new GetCostCenterListResponse();
				try {
					getcostresponse = getcostresponse.parse(response, context);
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				// Checks isShowing first, because another request may already have closed the
				// shared dialog.
				if(progressdialog!=null&&progressdialog.isShowing()){
					progressdialog.dismiss();
				}
				
				if(getcostresponse.getCode().equals("10000")){
					getDefaultCostCenterList(psngrId);	
				}
			}
		});
	}

	// 获得默认成本中心
	private List<DefultCostCenter> listCost;

	/**
	 * Sends the comma-joined passenger ids. On code 10000 it merges the defaults into ordercost,
	 * then calls GetCostCenterList() to build the cost adapter.
	 */
	private void getDefaultCostCenterList(String psngrId) {
		try {
			progressdialog.show();
			JSONObject request = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			jsonObject = Function.getInstance().getBasicJsonObjectData(CreateHotelActivity.this);
			jsonObject.put("requestType", "GetDefaultCostCenter");
			jsonObject.put("psngrId", psngrId);
			request.put("request", jsonObject);
			StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
			Log.e("tag", "向服务器发送："+request.toString());
			HttpPostUtil.post(this, "GetDefaultCostCenter", stringEntity, "application/json", new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers,	Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					UiUtil.showFailureToast(CreateHotelActivity.this, progressdialog);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.e("tag", statusCode+"接收到的数据为："+response.toString());
					if(progressdialog.isShowing()){
						progressdialog.dismiss();
					}
					GetDefaultCostCenterListResponse getcostresponse = new GetDefaultCostCenterListResponse();
					try {
						getcostresponse = getcostresponse.parse(response, CreateHotelActivity.this);
					} catch (JsonSyntaxException e1) {
						e1.printStackTrace();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if(getcostresponse.getCode().equals("10000")){
						listCost = getcostresponse.getListCost();
						if (listCost == null) {
							listCost = new ArrayList<DefultCostCenter>();
						}	
						if (ordercost == null) {
							ordercost = new ArrayList<OrderCost>();
						}
						// Merges by position up to the shorter list. Three defaults and two rows
						// update rows 0 and 1 only. Each updated row also takes its passenger code
						// from the default entry.
						for (int i = 0; i < listCost.size()&&i<=ordercost.size()-1; i++) {
							DefultCostCenter dfCenter = listCost.get(i);
							ordercost.get(i).setCostId(dfCenter.getCostId());
							ordercost.get(i).setCostCenterName(dfCenter.getCostName());
							ordercost.get(i).setPassengerCode(dfCenter.getPsngerid());
						}
						GetCostCenterList();
					}
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		} 
	}

	/**
	 * 设置联系人
	 */
	private void setTopContacts() {
		// Loads up to 1000 common contacts for the logged-in user and picks one. The first contact
		// flagged default wins; if none, the passenger matching the login user; if not found, the
		// first passenger.
		JSONObject request = new JSONObject();
		StringEntity stringEntity = null;
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		try {
			jsonObject.put("requestType", "GetCommonContact");
			String userId = loginresponse.getUserInfo().getUserID();
			if(userId==null){
				userId = "";
			}
			// A missing or blank user id stops here with a toast, before any request is sent.
			if("".equals(userId.trim())){
				UiUtil.showToast(CreateHotelActivity.this, "登录用户获取失败了，请返回上一步重试");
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
		Log.e("tag", "向服务器发送："+request.toString());
		HttpPostUtil.post(this,"GetCommonContact",stringEntity,"application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,	Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(CreateHotelActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				contactListResponse = new GetCommonContactListResponse();
				try {
					contactListResponse =contactListResponse.parse(response, CreateHotelActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(contactListResponse.getCode().toString().equals("10000")){
					List<CommonContact> topContactList = contactListResponse.getCommonContactList();
					((AppContext) getApplication()).saveObject((Serializable)topContactList, "0x51");
					CommonContact topContact = null;
					for(int i=0;i<topContactList.size();i++){
						CommonContact tmpCommonContact = topContactList.get(i);
						if(tmpCommonContact.getIsDefault()==1){
							topContact = new CommonContact();
							topContact.setName(tmpCommonContact.getName());
							topContact.setTelPhone(tmpCommonContact.getTelPhone());
							break;
						}
					}
					if(topContact!=null){
						lianxiren_name_et.setText(topContact.getName());
						lianxiren_phone_et.setText(topContact.getTelPhone());
					}else{
						String loginUserId = loginresponse.getUserInfo().getUserID();
						for(int i=0;i<passlist.size();i++){
							PassengerInfo tmpPassengerInfo = passlist.get(i);
							if(loginUserId.equals(tmpPassengerInfo.getPsngrId())){
								topContact = new CommonContact();
								topContact.setName(tmpPassengerInfo.getCnName());
								topContact.setTelPhone(tmpPassengerInfo.getMobile());
								break;
							}
						}
						if(topContact!=null){
							lianxiren_name_et.setText(topContact.getName());
							lianxiren_phone_et.setText(topContact.getTelPhone());
						}else{
							// Falls back to the first selected passenger when neither a default
							// contact nor the login user is found.
							lianxiren_name_et.setText(passlist.get(0).getCnName());
							lianxiren_phone_et.setText(passlist.get(0).getMobile());
						}
					}
				}
			}
		});
	}
}
