/*
 * Shows one train ticket order in detail and lets the user act on it according to its status and
 * their role. onCreate reads the order number and launch flags from the Intent, binds views in
 * init, then posts GetTrainOrderInfo. That reply regroups the operation log, posts
 * GetAuditManListFirst and fills the screen in setData. The approver-list reply then runs
 * OrderStatus, which picks the bottom buttons and pay bar from the order status, the logged-in
 * user and the stored permission string. Every server call posts a JSON body wrapped under a
 * "request" key, and most treat reply code 10000 as success; submit, audit and cancel move on to
 * the order list, while remarks, binding and authorization-number edits update this screen in
 * place.
 */
package com.yf.Module.OrderManage.Controller;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.CheckOrderCostListAdapter;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.OrderCost;
import com.yf.Common.OrderOpLog;
import com.yf.Common.OrderTrainInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.Utils;
import com.yf.Module.OrderManage.Controller.Adapter.OrderApprovalAdapter;
import com.yf.Module.OrderManage.Model.Object.OrderLog;
import com.yf.Module.OrderManage.Model.Object.OrderOpLogList;
import com.yf.Module.Trains.Controller.Adapter.TrainOrderNewFormPassgeAdapter;
import com.yf.Module.Trains.Model.GetTrainOrderInfoResponse;
import com.yf.Module.Trains.Model.Object.TrainOrderInfo;
import com.yf.Module.Trains.Model.Object.TrainOrderPassengerInfo;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.UpdateOaSerialNumberResponse;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Screen state is filled in stages: view references in init, the parsed order in
 * trainOrderResponse and trainOrderInfo, the approver list in getmansresponse, and status only
 * once OrderStatus has run. Handlers that read these fields assume the earlier stages have
 * completed.
 */
@Instrumented
public class OrderTrainNewFormActivity extends BaseActivity {
	private TextView addRemarkTv;
	private Intent intent;
	private TextView textView01,qc_date_tv,qc_startairport_tv,qc_arrvieairport_tv,tv_time;
	private TextView total_tv,qc_starttime_tv,
	qc_arrvietime_tv,qc_sf_tv,qc_price_ServiceCharge_tv,all_price_tv;
	private TextView lianxiren_name_tv,lianxiren_phone_tv;
	private TextView authNumTv;
	private TextView invoice_passager_tv,invoice_address_tv;
    private Button back_bt;
    private Button save_bt;
	private ImageButton title_return_bt;
	private TextView title_tv,order_form_number;
	private TextView title_text;
	private TextView train_order_orderNo_tv,train_order_pay_tv,train_order_number_tv;
	private TextView order_form_oaSerialnumber_tv;
	private TextView order_form_pay_tv;
	// 订单状态
	private TextView train_order_states_tv,order_form_pay;
	private TextView train_order_opname_tv;
	private TextView text_trainnumb_01,text_seat_01,qc_week_tv;
	private ListView train_order_passenger_lv,ordercost_lv;
	//支付
	private RelativeLayout pay_ll;
	private Button pay_bt;
	//支付2
	private Button pay_bt_ll;

	private RelativeLayout order_form_log_rl;
	private LinearLayout order_form_spr_rl;
	private LinearLayout form_ll;
	private Dialog reason_dialog;
	/**
	 * Replaced by the response's cost list in setData and sorted there in place by passenger name.
	 */
	private List<OrderCost> orderCosts = new ArrayList<OrderCost>();
	private LinearLayout ll_OrderOpLog;
	private LinearLayout ll_bts;

	private LinearLayout cost_all_ll;
	private LinearLayout invoice_ll;

	private LinearLayout cancelAndSaveLl;
	private LinearLayout ccsqhLl;
	private TextView editTv;
	private TextView cancelTv;
	private TextView saveTv;
	private EditText authEdittext;
	//订单列表传过来的订单编号
	private String orderNos = "";
	//支付状态与订单状态
	private String payStatus = "";
	/**
	 * Stays empty until OrderStatus copies the numeric order status here as a string, so the
	 * approver button and the binding callbacks match no status before that.
	 */
	private String status = "";
    private BaseResponse baseresponse;
    /**
     * Logged-in user; its user id is compared with the order's opId and with each approver's id to
     * decide which buttons appear.
     */
    private LoginResponse loginres;
    private List<TrainOrderPassengerInfo> passengerListInfo;
    /**
     * Permission codes read once from SharedPreferences; OrderStatus checks it with contains for
     * TT1, TT2 and DR1, so an empty string hides all three guarded buttons.
     */
    private String limitList;
	/**
	 * Approver list from GetAuditManListFirst; it is parsed before OrderStatus runs and is read by
	 * isMans and the view-approvers button.
	 */
	private GetAuditManListFirstResponse getmansresponse;
	private TrainOrderInfo trainOrderInfo;
	/**
	 * Passed through unchanged to the payment screen and to the order list screens.
	 */
	private int intentType;
	private String activitytype;
	/**
	 * Copied from the order detail in setData and sent with the submit and audit requests.
	 */
	private int actId;
	private boolean isAutoFlowMustPay = false;//是否需要立即支付
	/**
	 * When set, the status-10 submit button is labelled for ticketing instead of approval; the
	 * same SubmitTrainOrder call runs either way.
	 */
	private boolean isAutoFlow;
	private TrainOrderNewFormPassgeAdapter passageadapter;

	/**
	 * Stays -1 unless the launching Intent supplied a value; any other value makes leaving the
	 * screen open the home menu first, unless isH5 is set.
	 */
	private int pushType = -1;

	private boolean isH5 = false;
	private TextView taskType_tv;
	//提交审批之前需要绑定出差申请单
	private TextView bd_tv;
	private TextView bd_btn;
	private TextView bd_ccsqd_tv;
	/**
	 * Number of the bound travel application; shown in bd_ccsqd_tv, sent by UnBindApplyOrder and
	 * embedded in the application detail page URL.
	 */
	private String outsideOrderNo;
	private Button cbsp_btn;
	private BaseListView approvalTask_lv;
	/**
	 * Filled from the dictionary reply as parallel arrays, one Key and one Value string per index.
	 */
	private String[] cencel_key;
	private String[] cencel_value;
	private LinearLayout addedinfo;
	/**
	 * Binding state: 1 means bound, 2 means binding is required, 3 only hides the edit link.
	 * setData loads it, and UnBindApplyOrder and onActivityResult move it between 1 and 2; click
	 * handlers read it when clicked, so changing it retargets buttons without registering them
	 * again.
	 */
	private int bd = 0;// 未绑定
	private RelativeLayout rl_ccsqd;
	/**
	 * Last parsed detail reply, replaced on each successful GetTrainOrderInfo and handed whole to
	 * the refund screen as an extra.
	 */
	private GetTrainOrderInfoResponse trainOrderResponse;
	private boolean passengerIsLogin;
	/**
	 * Grouped operation log built from the detail reply and passed to OrderOpLogActivity; it is
	 * cleared before each rebuild so reloads do not append duplicates.
	 */
	private List<OrderLog> orderLogs = new ArrayList<OrderLog>();
    private TextView train_order_fapiao_name_tv,train_order_fapiao_address_tv,train_order_dzOrderNo;
	private SharedPreferences limitSaveSp;
	private CheckOrderCostListAdapter checkOrderCostListAdapter;
	private UpdateOaSerialNumberResponse updateOaSerialNumberResponse;

	/**
	 * Reads the launch extras and binds the views before posting the detail request; the reply is
	 * handled later, so the click handlers registered after the request are in place before any
	 * data arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_order_detail);
		loginres=(LoginResponse) ((AppContext)getApplication()).readObject("0x01");
		intent=getIntent();
		orderNos=intent.getStringExtra("orderNos");
		payStatus=intent.getStringExtra("payStatus");
		// pushType falls back to -1 and intentType to 0 when those extras are missing.
		pushType=intent.getIntExtra("pushType",-1);
		intentType=intent.getIntExtra("intentType",0);
		activitytype=intent.getStringExtra("activitytype");
		//是否从H5跳转过来
		isH5 = intent.getBooleanExtra("isH5",false);
		limitSaveSp = getSharedPreferences("limitList",MODE_PRIVATE);
		limitList = limitSaveSp.getString("limitString","");
		init();
		// Exceptions from building the request body are only printed; nothing retries the load.
		try {
			GetTrainOrderInfo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		title_return_bt.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
			//如果从H5跳回来则不需要跳转至HomePageMenuActivity
			if (!isH5 && pushType != -1) {
				Intent intent=new Intent(OrderTrainNewFormActivity.this, HomePageMenuActivity.class);
		    	startActivity(intent);
			}
			AppManager.getAppManager().finishActivity();
			}
		});
		order_form_log_rl.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
			// The emptiness check uses the raw log list in the response, while the grouped
			// orderLogs built from it is what gets passed on.
			TrainOrderInfo trainOrderInfos = trainOrderResponse.getTrainOrderInfo();
			if (trainOrderInfos != null){
				// 当日志数组中数组大于0 ，则跳转
				List<OrderOpLog> opLogs = trainOrderInfos.getOpLogList();
				if(opLogs != null && opLogs.size() > 0){
					Intent intent = new Intent(OrderTrainNewFormActivity.this, OrderOpLogActivity.class);
					intent.putExtra("logs", (Serializable) orderLogs);
					startActivity(intent);
				}else{
					UiUtil.showToast(OrderTrainNewFormActivity.this, "暂无订单处理日志");
				}
			}
			}
		});

		pay_bt.setOnClickListener(new OnClickListener(){@Override public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
				Intent intent=new Intent(OrderTrainNewFormActivity.this,PayActivity.class);
				// all_price_tv holds "¥" followed by the amount, as written in setData, so
				// substring(1) strips the sign: "¥128.5" becomes "128.5".
				String pricestr=all_price_tv.getText().toString();
				// productSubType 5 and orderType 0 are fixed values here; kinds "train" and the
				// route text "origin-destination" describe the order to PayActivity.
				intent.putExtra("productSubType", 5);
				intent.putExtra("kinds", "train");
				intent.putExtra("orderNos",orderNos);
				intent.putExtra("price",pricestr.substring(1,pricestr.length()));
				intent.putExtra("info", qc_startairport_tv.getText().toString()+"-"+qc_arrvieairport_tv.getText().toString());
				intent.putExtra("activitytype", activitytype);
				intent.putExtra("intentType", intentType);
				intent.putExtra("orderType", 0);
				startActivity(intent);

			} });
		// Carries the same extras as pay_bt in a different order, so both buttons open the payment
		// screen with identical data.
		pay_bt_ll.setOnClickListener(new OnClickListener(){@Override public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
				Intent intentPay=new Intent(OrderTrainNewFormActivity.this,PayActivity.class);
				String pricestr=all_price_tv.getText().toString();
				intentPay.putExtra("kinds", "train");
				intentPay.putExtra("orderNos",orderNos);
				intentPay.putExtra("price",pricestr.substring(1,pricestr.length()));
				intentPay.putExtra("info", qc_startairport_tv.getText().toString()+"-"+qc_arrvieairport_tv.getText().toString());
				intentPay.putExtra("productSubType", 5);
				intentPay.putExtra("activitytype", activitytype);
				intentPay.putExtra("intentType", intentType);
				intentPay.putExtra("orderType", 0);
				startActivity(intentPay);

			} });
		// 查看审批人
		  cbsp_btn.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {
				  CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
			//审批中能看到
			if (!status.equals("20")) UiUtil.showDialog(OrderTrainNewFormActivity.this, "此订单状态下无法查看审批人");
			else if (getmansresponse != null && getmansresponse.getAuditManInfoList() != null && getmansresponse.getAuditManInfoList().size() != 0) {
				Intent i1 = new Intent(OrderTrainNewFormActivity.this, ShowAuditManActivity.class);
				i1.putExtra("AuditManList", (Serializable) getmansresponse.getAuditManInfoList());
				i1.putExtra("type","train");
				i1.putExtra("orderNos", orderNos);
				i1.putExtra("opName", trainOrderResponse.getTrainOrderInfo().getDetailInfo().getOpName());
				// The numeric status is checked again here; since status already equals "20", what
				// decides isCanPost is whether the logged-in user is the order's operator.
				if(trainOrderResponse.getTrainOrderInfo().getDetailInfo().getStatus() == 20){
					if(loginres.getUserInfo().getUserID().equals(trainOrderResponse.getTrainOrderInfo().getDetailInfo().getOpId())){
						i1.putExtra("isCanPost",true);
					}else{
						i1.putExtra("isCanPost",false);
					}
				}
				else{
					i1.putExtra("isCanPost",false);
				}
				startActivity(i1);
			}
			// 如果这个订单没有审批人则提醒用户
			else UiUtil.showToast(OrderTrainNewFormActivity.this, "该订单没有审批人");
		}});
	}

	/**
	 * Fills every section of the detail view from trainOrderInfo and passengerListInfo, which
	 * GetTrainOrderInfo assigns just before calling it. It also registers the authorization-number
	 * edit handlers and rebuilds the remark rows, so it can run again after a reload; the "¥"
	 * price text it writes is later parsed by OrderStatus and the pay handlers.
	 */
	private void setData() {
		//显示绑定申请单信息
		bd = trainOrderResponse.getTrainOrderInfo().getDetailInfo().getBindingType();//是否绑定出差申请单
		// Binding type 1: an application is bound, so its number is shown with an unbind button,
		// and the authorization number and its edit link are hidden.
		if(bd == 1){
			editTv.setVisibility(View.GONE);
			authNumTv.setVisibility(View.GONE);
			rl_ccsqd.setVisibility(View.VISIBLE);
			outsideOrderNo = trainOrderResponse.getTrainOrderInfo().getDetailInfo().getApplyOrderNo();
			bd_tv.setText("");
			bd_ccsqd_tv.setVisibility(View.VISIBLE);
			bd_ccsqd_tv.setText(outsideOrderNo);
			bd_btn.setText("解除绑定");
			bd_btn.setBackgroundResource(R.drawable.ccsqd_no_bd);
			bd_btn.setTextColor(Color.parseColor("#000000"));
		}else if(bd == 2) {
			editTv.setVisibility(View.GONE);
			authNumTv.setVisibility(View.GONE);
			rl_ccsqd.setVisibility(View.VISIBLE);
			bd_ccsqd_tv.setText("");
			bd_tv.setText("需绑定出差申请单才能审批通过");
			bd_btn.setText("绑定申请单");
			bd_btn.setTextColor(getResources().getColor(R.color.price_color));
			bd_btn.setBackgroundResource(R.drawable.ccsqd_bd);
		}else{
			rl_ccsqd.setVisibility(View.GONE);
			if(bd == 3)editTv.setVisibility(View.GONE);
			String oaNum = trainOrderResponse.getTrainOrderInfo().getDetailInfo().getOaSerialnumber();
			if(oaNum != null && !oaNum.trim().equals("")){
				authNumTv.setText(oaNum);
				authNumTv.setVisibility(View.VISIBLE);
			}else{
				authNumTv.setVisibility(View.GONE);
			}
		}
		//订单日志
		order_form_log_rl.setEnabled(true);
		actId = trainOrderResponse.getTrainOrderInfo().getDetailInfo().getActId();
		OrderTrainInfo traininfo = trainOrderInfo.getTrainInfo();
		train_order_orderNo_tv.setText(trainOrderInfo.getDetailInfo().getOrderNo());
		train_order_states_tv.setText(trainOrderInfo.getDetailInfo().getStatusText());
		// 如果订单状态为已取消，去掉修改按钮
		if (trainOrderInfo.getDetailInfo().getStatusText().equals("已取消")){
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.GONE);
			// 无授权编号时隐藏授权编号部分
			if (trainOrderInfo.getDetailInfo().getOaSerialnumber() == null || trainOrderInfo.getDetailInfo().getOaSerialnumber().toString().trim().equals("")){
				ccsqhLl.setVisibility(View.GONE);
			}
		}
		train_order_opname_tv.setText(trainOrderInfo.getDetailInfo().getOpName());
		//授权号
		String numberInfo = trainOrderInfo.getDetailInfo().getOaSerialnumber();
		// A null or blank number shows a placeholder text; otherwise the trimmed value is
		// displayed.
		if (numberInfo == null) numberInfo = "";
		order_form_oaSerialnumber_tv.setText("".equals(numberInfo.trim()) ? "暂无数据" : numberInfo.trim());
		//支付渠道为网页支付
		if (trainOrderResponse.getTrainOrderInfo().getDetailInfo().getPayChannel() != null && trainOrderInfo.getDetailInfo().getPayChannel().equals("0")) {
			order_form_pay_tv.setText("网页支付");
		}
		//支付渠道为微信支付
		else if (trainOrderResponse.getTrainOrderInfo().getDetailInfo().getPayChannel() != null && trainOrderInfo.getDetailInfo().getPayChannel().equals("AppWxPay")) {
			order_form_pay_tv.setText("微信支付");
		}
		//支付渠道为支付宝支付
		else if (trainOrderResponse.getTrainOrderInfo().getDetailInfo().getPayChannel() != null && trainOrderInfo.getDetailInfo().getPayChannel().equals("AppAliPay")) {
			order_form_pay_tv.setText("支付宝支付");
		} else {
			order_form_pay.setVisibility(View.GONE);
			order_form_pay_tv.setVisibility(View.GONE);		
			order_form_number.setVisibility(View.GONE);
			train_order_number_tv.setVisibility(View.GONE);		
		}
		//产品信息
		textView01.setText("单程")	;
		qc_date_tv.setText(traininfo.getDepartureDate())	;
		qc_startairport_tv.setText(traininfo.getOriginCityName())	;
		qc_starttime_tv.setText(traininfo.getDepartureTime())	;
		qc_arrvieairport_tv.setText(traininfo.getDestinationCityName())	;
		qc_arrvietime_tv.setText(traininfo.getArrivalTime());
		// The departure date string is parsed back to a date so the weekday label can be derived
		// from its day-of-week index.
		int date=CalendarActivity.stringToDate(traininfo.getDepartureDate()).getDay();
		qc_week_tv.setText(CalendarActivity.getWeek1(date))	;
		tv_time.setText(traininfo.getCostTime());
		text_trainnumb_01.setText(traininfo.getSubTrainNumber());
		text_seat_01.setText(traininfo.getSeatName()+":");
		qc_sf_tv.setText("¥"+traininfo.getSellPrice());
		// The service fee is shown per person times the passenger count, e.g. a fee of 5 with 2
		// passengers reads "¥5X2", so passengerListInfo must already be set.
		qc_price_ServiceCharge_tv.setText("¥"+trainOrderInfo.getTrainInfo().getServicePrice()+"X"+passengerListInfo.size());
		// The "¥" prefix written here is what the pay handlers and OrderStatus strip with
		// substring(1); OrderStatus parses the rest with Double.valueOf, so the amount must stay a
		// plain number.
		all_price_tv.setText("¥"+trainOrderInfo.getTotalAmount());
		total_tv.setText("¥"+trainOrderInfo.getTotalAmount());
		//联系人
		lianxiren_name_tv.setText(trainOrderInfo.getContactInfo().getContactName())	;
		lianxiren_phone_tv.setText(trainOrderInfo.getContactInfo().getMobile())	;
		// Hidden by default and shown only when the invoice has a non-empty receiver, so a reload
		// without an invoice hides the section again.
		invoice_ll.setVisibility(View.GONE);
		//添加发票信息
		if (trainOrderInfo.getInvoiceInfo().getReceiver() != null && !"".equals(trainOrderInfo.getInvoiceInfo().getReceiver())){
			invoice_ll.setVisibility(View.VISIBLE);
			invoice_passager_tv.setText(trainOrderInfo.getInvoiceInfo().getReceiver());
			invoice_address_tv.setText(trainOrderInfo.getInvoiceInfo().getDetailAddress());
		}
		orderCosts = trainOrderInfo.getCostList();
		// Costs are sorted in place by passenger name with String.compareTo, which orders by
		// character code rather than by pronunciation; a missing or empty list hides the whole
		// cost section.
		if(orderCosts != null && orderCosts.size() > 0){
			//排序
			Collections.sort(orderCosts, new Comparator<OrderCost>() {
				@Override
				public int compare(OrderCost o1, OrderCost o2) {
					int i=o1.getPassengerName().compareTo(o2.getPassengerName());
					return i;
				}
			});
			checkOrderCostListAdapter = new CheckOrderCostListAdapter(OrderTrainNewFormActivity.this,orderCosts);
			ordercost_lv.setAdapter(checkOrderCostListAdapter);
			UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
		}else{
			cost_all_ll.setVisibility(View.GONE);
		}
		//显示乘客信息
		Collections.sort(passengerListInfo, new Comparator<TrainOrderPassengerInfo>() {
			@Override public int compare(TrainOrderPassengerInfo o1,TrainOrderPassengerInfo o2) {
				int i=o1.getPassengerName().compareTo(o2.getPassengerName());
				return i;
			}
		});
		passageadapter=new TrainOrderNewFormPassgeAdapter(this, passengerListInfo,trainOrderInfo);
		train_order_passenger_lv.setAdapter(passageadapter);
		// The list sits inside a scrolling layout, so its height is set to its full content height
		// by the method below.
		setListViewHeightBasedOnChildren(train_order_passenger_lv);
		// A pay status from the Intent takes precedence; only a missing or empty one falls back to
		// the order's own pay status.
		if (payStatus == null || "".equals(payStatus)){
			payStatus = trainOrderResponse.getTrainOrderInfo().getDetailInfo().getPayStatus();
		}
		//编辑
		editTv.setOnClickListener(new OnClickListener(){@Override public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
			exchangeView();
			if(!authNumTv.getText().toString().equals("")){
				authEdittext.setText(authNumTv.getText().toString());
			}
			authNumTv.setVisibility(View.GONE);
			authEdittext.setVisibility(View.VISIBLE);
			authEdittext.setFocusable(true);
			authEdittext.setFocusableInTouchMode(true);
			authEdittext.requestFocus();
			authEdittext.setSelection(authEdittext.getText().length());
			//弹出软键盘
			InputMethodManager imm = (InputMethodManager)authEdittext.getContext().getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}});
		//取消
		cancelTv.setOnClickListener(new OnClickListener(){@Override public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
			exchangeView();
			if(!authNumTv.getText().equals("")){
				authNumTv.setVisibility(View.VISIBLE);
			}
			authEdittext.setVisibility(View.GONE);
		}});
		//保存
		saveTv.setOnClickListener(new OnClickListener(){@Override public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
			if(authEdittext.getText().toString().trim().equals("")) UiUtil.showToast(OrderTrainNewFormActivity.this, "编辑内容为空，请重新填写");
			else {
				exchangeView();
				authEdittext.setVisibility(View.GONE);
				try {
					UpdateOaSerialNumber(authEdittext.getText().toString().trim());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}});
		//备注
		if (trainOrderResponse.getTrainOrderInfo().getRemarkList() != null && trainOrderResponse.getTrainOrderInfo().getRemarkList().size() > 0) {
			addedinfo.removeAllViews();
			for (int i = 0; i < trainOrderResponse.getTrainOrderInfo().getRemarkList().size(); i++) {
				View v = getLayoutInflater().inflate(R.layout.view_intl_order_detail_addedinfo, null);
				//备注内容
				TextView remarkTv = (TextView) v.findViewById(R.id.order_remark_tv);
				//添加备注的人
				TextView remarkNameTv = (TextView) v.findViewById(R.id.remark_name_tv);
				LinearLayout titleLl = (LinearLayout) v.findViewById(R.id.title_ll);
				//添加备注的时间
				TextView remarkDateTv = (TextView) v.findViewById(R.id.remark_date_tv);
				//附加信息
				TextView view1=(TextView)v.findViewById(R.id.title_remark_tv);
				if(i>0)titleLl.setVisibility(View.GONE);
				remarkTv.setText(trainOrderResponse.getTrainOrderInfo().getRemarkList().get(i).getRemark());
				remarkNameTv.setText(trainOrderResponse.getTrainOrderInfo().getRemarkList().get(i).getOpName());
				remarkDateTv.setText(trainOrderResponse.getTrainOrderInfo().getRemarkList().get(i).getCreationTime());
				addedinfo.addView(v);
			}
		}
	}

	//保存授权号
	protected void UpdateOaSerialNumber(final String oaNumber) throws JSONException, UnsupportedEncodingException {
		// The edit field is already hidden when this runs. The reply, or a failed request, shows
		// the number again.
		progressdialog.show();
		// The body starts from the base fields supplied by Function and adds the request type,
		// orderNos and the new number before being wrapped under "request".
		JSONObject request=new JSONObject();
		JSONObject object = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
				OrderTrainNewFormActivity.this);
		jsonObject .put("requestType", "UpdateOaSerialNumber");
		jsonObject .put("orderNo", orderNos);
		jsonObject .put("oaSerialNumber", oaNumber);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderTrainNewFormActivity.this, "UpdateOaSerialNumber",
				stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
						authNumTv.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						updateOaSerialNumberResponse = new UpdateOaSerialNumberResponse();
						try {
							updateOaSerialNumberResponse = updateOaSerialNumberResponse.parse(response,OrderTrainNewFormActivity.this);
							progressdialog.dismiss();
							// Only code 10000 copies the edited text into the label; the label
							// gets the field's untrimmed text while the server was sent the
							// trimmed value.
							if (updateOaSerialNumberResponse.getCode().equals("10000")) {
								UiUtil.showToast(OrderTrainNewFormActivity.this,"保存成功");
								authNumTv.setText(authEdittext.getText());
								authNumTv.setVisibility(View.VISIBLE);
							}else{
								authNumTv.setVisibility(View.VISIBLE);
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

	//点击编辑、取消、保存让相关控件可见或不可见
	private void exchangeView() {
		// Toggles between read mode (edit link shown) and edit mode (cancel and save shown) by
		// looking at the edit link; if the link is INVISIBLE neither branch runs.
		if(editTv.getVisibility() == View.VISIBLE){
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.VISIBLE);
		}else if(editTv.getVisibility() == View.GONE){
			editTv.setVisibility(View.VISIBLE);
			cancelAndSaveLl.setVisibility(View.GONE);
		}
	}

	/**
	 * 火车票获取订单详细信息
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void GetTrainOrderInfo() throws JSONException, UnsupportedEncodingException {
		// Builds the detail request from the BaseRequest session fields plus orderNos. The
		// progress dialog opened here stays up on success, where GetAuditManListFirst and then
		// OrderStatus close it; only a non-10000 code or a network failure closes it in this
		// method.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("requestType", "GetTrainOrderInfo");
		jsonObject.put("orderNo", orderNos);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderTrainNewFormActivity.this, "GetTrainOrderInfo",stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						trainOrderResponse = new GetTrainOrderInfoResponse();
						try {
							trainOrderResponse = trainOrderResponse.parse(response,OrderTrainNewFormActivity.this);
							if (trainOrderResponse.getCode().equals("10000")) {
								List<OrderOpLog> orderOpLogs = trainOrderResponse.getTrainOrderInfo().getOpLogList();
								// 重新加载时先清空旧日志
								orderLogs.clear();
								// Groups entries by action id: each entry collects every later
								// entry with the same id, and those are removed so they never
								// start their own group. For ids [5,7,5,5], i=0 takes index 3 then
								// 2, leaving [5,7]; i=1 forms the group for 7. The final reverse
								// then lists the group for 7 before the group for 5.
								for(int i=0;i<orderOpLogs.size();i++){
									OrderLog orderLog = new OrderLog();
									orderLog.setActionId(orderOpLogs.get(i).getActionId());
									orderLog.setAction(orderOpLogs.get(i).getAction());
									orderLog.setResualt(orderOpLogs.get(i).getResualt());
									List<OrderOpLogList> orderOpLogLists = new ArrayList<OrderOpLogList>();
									OrderOpLogList orderOpLogList = new OrderOpLogList();
									orderOpLogList.setOpDate(orderOpLogs.get(i).getOpDate());
									orderOpLogList.setOpId(orderOpLogs.get(i).getOpId());
									orderOpLogList.setOpName(orderOpLogs.get(i).getOpName());
									orderOpLogList.setRemark(orderOpLogs.get(i).getRemark());
									orderOpLogList.setApprovalTaskResult(orderOpLogs.get(i).getApprovalTaskResult());
									orderOpLogLists.add(orderOpLogList);
									// j runs downward from the end so removing index j only shifts
									// entries already checked, keeping the indices still to be
									// visited valid.
									for (int j = orderOpLogs.size()-1;j>i;j--){
										if (orderOpLogs.get(i).getActionId() == orderOpLogs.get(j).getActionId()){
											OrderOpLogList orderOpLogList1 = new OrderOpLogList();
											orderOpLogList1.setOpDate(orderOpLogs.get(j).getOpDate());
											orderOpLogList1.setOpId(orderOpLogs.get(j).getOpId());
											orderOpLogList1.setOpName(orderOpLogs.get(j).getOpName());
											orderOpLogList1.setRemark(orderOpLogs.get(j).getRemark());
											orderOpLogList1.setApprovalTaskResult(orderOpLogs.get(j).getApprovalTaskResult());
											orderOpLogLists.add(orderOpLogList1);
											orderOpLogs.remove(j);
										}
									}
									orderLog.setOrderOpLogLists(orderOpLogLists);
									orderLogs.add(orderLog);

								}
								//倒序
								Collections.reverse(orderLogs);
								// Both flags are set before the approver request goes out, because
								// its reply runs OrderStatus, which reads them.
								isAutoFlowMustPay = trainOrderResponse.isAutoFlowMustPay();
								isAutoFlow = trainOrderResponse.isAutoFlow();
								//查看审批人
								try {
									GetAuditManListFirst();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								passengerListInfo =  new ArrayList<TrainOrderPassengerInfo>();
								trainOrderInfo  = trainOrderResponse.getTrainOrderInfo();
								passengerListInfo = trainOrderInfo.getPassengerListInfo();
								setData();
							}else {
								progressdialog.dismiss();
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
	 * Binds every view and registers the handlers that do not depend on the loaded order: remark
	 * entry, the bound-application link and the bind/unbind button. It also hides the approver
	 * section until OrderStatus finds approval tasks.
	 */
	private void init() {
		//产品下方状态以及按钮
		taskType_tv = (TextView) findViewById(R.id.taskType_tv);
		cbsp_btn = (Button) findViewById(R.id.cbsp_btn);
		approvalTask_lv = (BaseListView) findViewById(R.id.approvalTask_lv);
		addedinfo = (LinearLayout) findViewById(R.id.addedinfo_fl);
		bd_tv = (TextView) findViewById(R.id.bd_tv);
		bd_btn = (TextView) findViewById(R.id.bd_btn);
		bd_ccsqd_tv = (TextView) findViewById(R.id.bd_ccsqd_tv);
		rl_ccsqd = (RelativeLayout) findViewById(R.id.rl_ccsqd);
		title_return_bt=(ImageButton) findViewById(R.id.title_return_bt);
		back_bt=(Button)findViewById(R.id.back_bt);
		save_bt=(Button)findViewById(R.id.save_bt);
		pay_bt_ll=(Button)findViewById(R.id.pay_bt_ll);
		title_tv=(TextView)findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_order_train_form);

		train_order_orderNo_tv=(TextView)findViewById(R.id.train_order_orderNo_tv);
		train_order_states_tv=(TextView)findViewById(R.id.train_order_states_tv);
		train_order_opname_tv=(TextView)findViewById(R.id.train_order_opname_tv);
		train_order_pay_tv=(TextView)findViewById(R.id.train_order_pay_tv);
		train_order_number_tv=(TextView)findViewById(R.id.train_form_number_tv);
		qc_week_tv=(TextView)findViewById(R.id.qc_week_tv);
		order_form_oaSerialnumber_tv=(TextView)findViewById(R.id.order_form_oaSerialnumber_tv);
		order_form_pay=(TextView)findViewById(R.id.order_form_pay);
		order_form_number=(TextView)findViewById(R.id.order_form_number);
		order_form_log_rl=(RelativeLayout)findViewById(R.id.order_form_log_rl);
		order_form_spr_rl = (LinearLayout) findViewById(R.id.order_form_spr_rl);
		order_form_spr_rl.setVisibility(View.GONE);
		ll_OrderOpLog= (LinearLayout) findViewById(R.id.ll_OrderOpLog);
		cost_all_ll = (LinearLayout)findViewById(R.id.cost_all_ll);
		ll_OrderOpLog.setEnabled(false);
		//产品信息
		textView01=(TextView) findViewById(R.id.textView01);
		qc_date_tv=(TextView) findViewById(R.id.qc_date_tv);	
		qc_startairport_tv=(TextView) findViewById(R.id.qc_startairport_tv);	
		qc_arrvieairport_tv=(TextView) findViewById(R.id.qc_arrvieairport_tv);
		text_trainnumb_01=(TextView) findViewById(R.id.text_trainnumb_01);
		text_seat_01=(TextView) findViewById(R.id.text_seat_01);
		qc_sf_tv=(TextView) findViewById(R.id.qc_sf_tv);	
		qc_starttime_tv = (TextView) findViewById(R.id.qc_starttime_tv);
		qc_arrvietime_tv = (TextView) findViewById(R.id.qc_arrvietime_tv);
		qc_price_ServiceCharge_tv = (TextView) findViewById(R.id.qc_price_ServiceCharge_tv);
		tv_time=(TextView) findViewById(R.id.tv_time);
		all_price_tv=(TextView) findViewById(R.id.all_price_tv);
		lianxiren_name_tv=(TextView) findViewById(R.id.lianxiren_name_tv);
		lianxiren_phone_tv=(TextView) findViewById(R.id.lianxiren_phone_tv);
		//详细显示信息
		train_order_passenger_lv=(ListView)findViewById(R.id.train_passenger_lv);
		invoice_passager_tv=(TextView)findViewById(R.id.invoice_passager_tv);
		invoice_address_tv=(TextView)findViewById(R.id.invoice_address_tv);
		//显示订单费用列表
		ordercost_lv = (ListView) findViewById(R.id.ordercost_lv);
		//支付
		pay_ll=(RelativeLayout)findViewById(R.id.pay_ll);
		total_tv=(TextView) findViewById(R.id.total_tv);
		pay_bt=(Button)findViewById(R.id.pay_bt);
		order_form_pay_tv=(TextView)findViewById(R.id.train_form_pay_tv);
		//按钮布局显示
		ll_bts = (LinearLayout) findViewById(R.id.ll_bts);
		invoice_ll = (LinearLayout) findViewById(R.id.invoice_ll);
		pay_bt_ll=(Button)findViewById(R.id.pay_bt_ll);
		pay_bt.setOnClickListener(new OnClickListener(){
			@Override 
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
					Intent intent=new Intent(OrderTrainNewFormActivity.this,PayActivity.class);
					String pricestr=all_price_tv.getText().toString();

					intent.putExtra("productSubType", 5);
					intent.putExtra("kinds", "train");
					intent.putExtra("orderNos",orderNos);
					intent.putExtra("price",pricestr.substring(1,pricestr.length()));
					intent.putExtra("info", qc_startairport_tv.getText().toString()+"-"+qc_arrvieairport_tv.getText().toString());
					intent.putExtra("activitytype", activitytype);
					intent.putExtra("intentType", intentType);
					intent.putExtra("orderType", 0);
					startActivity(intent);
				} }) ;
		pay_bt_ll.setOnClickListener(new OnClickListener(){
			@Override 
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
					Intent intentPay=new Intent(OrderTrainNewFormActivity.this,PayActivity.class);
				String pricestr=all_price_tv.getText().toString();
				intentPay.putExtra("kinds", "train");
				intentPay.putExtra("orderNos",orderNos);
				intentPay.putExtra("price",pricestr.substring(1,pricestr.length()));
				intentPay.putExtra("info", qc_startairport_tv.getText().toString()+"-"+qc_arrvieairport_tv.getText().toString());
				intentPay.putExtra("productSubType", 5);
				intentPay.putExtra("activitytype", activitytype);
				intentPay.putExtra("intentType", intentType);
				intentPay.putExtra("orderType", 0);
					startActivity(intentPay);
					startActivity(intentPay);
				} }) ;
		//授权号
		editTv = (TextView) findViewById(R.id.tv_edit);
		cancelTv = (TextView) findViewById(R.id.tv_cancel);
		saveTv = (TextView) findViewById(R.id.tv_save);
		cancelAndSaveLl = (LinearLayout) findViewById(R.id.cancel_save_ll);
		authNumTv = (TextView) findViewById(R.id.tv_authnum);
		authEdittext = (EditText) findViewById(R.id.et_authnum);
		ccsqhLl = (LinearLayout) findViewById(R.id.ccsqh_ll);

		//添加备注
         addRemarkTv = (TextView) findViewById(R.id.add_remark_tv);
		// Whatever the user typed, including an empty string, is submitted when the dialog is
		// confirmed.
		addRemarkTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
				View view = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
				final EditText et = (EditText) view.findViewById(R.id.edittext);
				CustomDialog.Builder builder = new CustomDialog.Builder(OrderTrainNewFormActivity.this, "新增备注", "提交");
				builder.negativeText("取消");
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
				final CustomDialog customDialog = builder.build();
				customDialog.setCustomView(view);
				customDialog.setClickListener(new CustomDialog.ClickListener() {
					@Override public void onConfirmClick() {
						customDialog.dismiss();
						try {
							addRemark(et.getText().toString());
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override public void onCancelClick() {
						customDialog.dismiss();
					}
				});
				customDialog.show();
			}
		});

		bd_ccsqd_tv .setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
			String app_url = Utils.getTravelOrderProduceURL(OrderTrainNewFormActivity.this) + "/ShineTourMobileWebMiddleService/Trip/page/tripDetail.html?data=";
			String data = "{\"companyId\":\""+BaseRequest.getCompanyId()+"\",\"userId\":\""+ BaseRequest.getUserID() +"\",\"sessionId\":\""+BaseRequest.getSessionID()+"\",\"channel\":\""+BaseRequest.getChannelNumber()+"\"," +
					"\"version\":\""+BaseRequest.getVersion()+"\",\"applyOrderNo\":\""+outsideOrderNo+"\",\"deviceType\":\"android\"}";
			try {
				data = URLEncoder.encode(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			app_url += data;
			Intent model_intent = new Intent(OrderTrainNewFormActivity.this, TravelRequisitionActivity.class);
			model_intent.putExtra("url", app_url);
			startActivity(model_intent);
		}});

		// Opens the bound application's detail page with the session fields and outsideOrderNo
		// JSON-encoded into the data query parameter; request code 1 routes its result to
		// onActivityResult.
		bd_ccsqd_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				CrashTrail.getInstance().onClickEventEnter(view, OrderTrainNewFormActivity.class);
				//根据申请单的编号，跳转到申请单的业务界面
				Intent intent = new Intent(OrderTrainNewFormActivity.this, TravelRequisitionActivity.class);
				String app_url = Utils.getTravelOrderProduceURL(OrderTrainNewFormActivity.this)
						+ "/ShineTourMobileWebMiddleService/Trip/page/tripDetail.html?data=";
				String data = "{\"companyId\":\"" + BaseRequest.getCompanyId() + "\",\"sessionId\":\""
						+ BaseRequest.getSessionID() + "\",\"userId\":\"" + BaseRequest.getUserID()
						+"\",\"channel\":\"" + BaseRequest.getChannelNumber() + "\",\"version\":\""
						+ BaseRequest.getVersion() + "\",\"applyOrderNo\":\"" + outsideOrderNo
						+ "\",\"deviceType\":\"android\"}";
				try {
					data = URLEncoder.encode(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				app_url += data;
				intent.putExtra("url", app_url);
				startActivityForResult(intent,1);
			}
		});

		// Reads bd at click time: 1 asks for confirmation and then unbinds, 2 opens the
		// application search page, and any other value does nothing.
		bd_btn.setOnClickListener(new OnClickListener() {@Override public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
            if(bd == 1){
				CustomDialog.Builder builder = new CustomDialog.Builder(OrderTrainNewFormActivity.this, "示例差旅",
						"确定解绑");
				builder.content("您确定要解除该订单绑定的申请单吗？");
				builder.darkTheme(false);
				builder.negativeText("点错了");
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
				final CustomDialog customDialog = builder.build();
				customDialog.setClickListener(new CustomDialog.ClickListener() {
					@Override public void onConfirmClick() {
						customDialog.dismiss();
						try {
							UnBindApplyOrder(outsideOrderNo,orderNos);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override public void onCancelClick() {
						customDialog.dismiss();
					}
				});
				customDialog.show();
			}else if(bd == 2){
				Intent intent = new Intent(OrderTrainNewFormActivity.this, TravelRequisitionActivity.class);
				String app_url = Utils.getTravelOrderProduceURL(OrderTrainNewFormActivity.this) + "/ShineTourMobileWebMiddleService/Trip/page/search.html?data=";
				String data = "{\"companyId\":\""+BaseRequest.getCompanyId()+"\",\"sessionId\":\""
						+ BaseRequest.getSessionID() + "\",\"userId\":\""+ BaseRequest .getUserID() +"\",\"channel\":\""+BaseRequest.getChannelNumber()+"\",\"version\":\""
						+ BaseRequest.getVersion() + "\",\"orderType\":\"train\",\"orderNo\":\""+orderNos+"\",\"deviceType\":\"android\"}";
				try {
					data = URLEncoder.encode(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The fragment is appended after URL-encoding, so it is not percent-encoded into
				// the data value.
				app_url += data + "#/select_apply";
				intent.putExtra("url", app_url);
				startActivityForResult(intent,1);
            }
		}});
	}

    //解除绑定的方法
	private void UnBindApplyOrder(String applyOrderNo, String orderNo) throws JSONException, UnsupportedEncodingException {
		// Asks the server to detach applyOrderNo from the order. On code 10000 it switches the
		// binding row to the required state locally, without reloading the order, and sets bd to 2
		// so the bind button, and for status 10 the save button, open the application search page
		// next time; other codes only close the progress dialog.
		progressdialog.show();
		JSONObject request=new JSONObject();
		JSONObject object = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(OrderTrainNewFormActivity.this);
		jsonObject.put("requestType", "UnBindApplyOrder");
		jsonObject.put("applyOrderNo", applyOrderNo);
		jsonObject.put("orderNo", orderNo);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderTrainNewFormActivity.this, "UnBindApplyOrder",stringEntity, "application/json",new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						BaseResponse br = new BaseResponse();
						try {
							br = br.myparse(response, OrderTrainNewFormActivity.this);
							progressdialog.dismiss();
							if (br.getCode().equals("10000")) {
								UiUtil.showToast(OrderTrainNewFormActivity.this,"已解除绑定");
								bd_tv.setText("需绑定出差申请单才能审批通过");
								bd_btn.setText("绑定申请单");
								bd_ccsqd_tv.setText("");
								bd_btn.setTextColor(getResources().getColor(R.color.price_color));
								bd_btn.setBackgroundResource(R.drawable.ccsqd_bd);
								bd = 2;
								outsideOrderNo = "";
								// status equals "10" only after OrderStatus has run; the new label
								// matches what the save handler does, since that handler checks bd
								// when clicked.
								if(status.equals("10")){
									save_bt.setText("绑定申请单");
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
	 * Chooses the action area from the order status: 10 offers cancel and submit to the operator,
	 * 20 offers approve and reject to listed approvers or cancel to the operator, 50 offers a
	 * refund, and 35 or 45 show the pay bar. It runs once per approver-list reply with code 10000
	 * and closes the progress dialog on every path.
	 */
	private void OrderStatus(){
		status=trainOrderResponse.getTrainOrderInfo().getDetailInfo().getStatus()+"";
		// Relies on setData having written "¥" plus a number; substring(1) drops the sign, and
		// Double.valueOf throws NumberFormatException on any other text, which the caller's catch
		// only prints.
		String price=all_price_tv.getText().toString().substring(1);
		double  priceValue=Double.valueOf(price);
		Log.e("tag", "status:" + status);
	    // In status 10 only the order's operator, matched by user id against opId, sees any
	    // buttons.
	    if(status.equals("10")){
			if(loginres.getUserInfo().getUserID().equals(trainOrderResponse.getTrainOrderInfo().getDetailInfo().getOpId())){
				ll_bts.setVisibility(View.VISIBLE);
				back_bt.setVisibility(View.VISIBLE);
				save_bt.setVisibility(View.VISIBLE);
				back_bt.setText("取消订单");
				    // bd 2 takes precedence: until an application is bound, the save button opens
				    // the binding page instead of submitting.
				    if(bd == 2)save_bt.setText("绑定申请单");
					else if(isAutoFlow) save_bt.setText("提交出票");
					else save_bt.setText("提交审批");
				    // TT2 guards cancel and TT1 guards submit; a missing code hides the button
				    // that was just made visible.
				    if(!limitList.contains("TT2"))back_bt.setVisibility(View.GONE);
				    if(!limitList.contains("TT1"))save_bt.setVisibility(View.GONE);
					back_bt.setOnClickListener(new OnClickListener(){ @Override public void onClick(View v) {
							CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
						// Dictionary type 13 is requested first; GetSysDictionary shows the cancel
						// confirmation once it replies.
						GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(13);
						try {
							GetSysDictionary(getsysdicrequest);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}});					
                    save_bt.setOnClickListener(new OnClickListener(){@Override public void onClick(View v) {
							CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
						if(bd == 2){
							Intent intent = new Intent(OrderTrainNewFormActivity.this, TravelRequisitionActivity.class);
							String app_url = Utils.getTravelOrderProduceURL(OrderTrainNewFormActivity.this) + "/ShineTourMobileWebMiddleService/Trip/page/search.html?data=";
							String data = "{\"companyId\":\""+BaseRequest.getCompanyId()+"\",\"sessionId\":\""
									+ BaseRequest.getSessionID() + "\",\"userId\":\""+ BaseRequest.getUserID() +"\",\"channel\":\""+BaseRequest.getChannelNumber()+"\",\"version\":\""
									+ BaseRequest.getVersion() + "\",\"orderType\":\"train\",\"orderNo\":\""+orderNos+"\",\"deviceType\":\"android\"}";
							try {
								data = URLEncoder.encode(data, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							app_url += data + "#/select_apply";
							intent.putExtra("url", app_url);
							startActivityForResult(intent,1);
						}else{
							try {
								try {
									SubmitTrainOrder();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}});				
			}

		}else if (status.equals("20")) {
			// The approval-task list appears only when the reply carries at least one task;
			// taskType 0, 1 and 2 get labels, and other values leave the label as it was.
			if(trainOrderResponse.getTrainOrderInfo().getOrderApprovalTask() != null && trainOrderResponse.getTrainOrderInfo().getOrderApprovalTask().getApprovalTaskList().size()>0){
				order_form_spr_rl.setVisibility(View.VISIBLE);
				switch (trainOrderResponse.getTrainOrderInfo().getOrderApprovalTask().getTaskType()) {
					case 0:
						taskType_tv.setText("(按制单人审批)");
						break;
					case 1:
						taskType_tv.setText("(按旅客审批)");
						break;
					case 2:
						taskType_tv.setText("(按成本中心审批)");
						break;
					default:
						break;
				}
				OrderApprovalAdapter adapter = new OrderApprovalAdapter(
						OrderTrainNewFormActivity.this,
						R.layout.item_order_approval,trainOrderResponse.getTrainOrderInfo()
						.getOrderApprovalTask().getApprovalTaskList());
				approvalTask_lv.setAdapter(adapter);
			}

		    // isAutoFlowMustPay overrides the approver check, so even a listed approver only sees
		    // the pay bar.
		    if(isAutoFlowMustPay){//如果自动出票则需要立即支付
		    	ll_bts.setVisibility(View.GONE);
		    	pay_ll.setVisibility(View.VISIBLE);
		    }else{//不是自动出票且审批人中存在该用户
		    	// A user who is both an approver and the operator gets approve and reject, because
		    	// isMans is checked first.
		    	if(isMans()){
		    		ll_bts.setVisibility(View.VISIBLE);
				    back_bt.setVisibility(View.VISIBLE);
					save_bt.setVisibility(View.VISIBLE);
					back_bt.setText("拒绝");
					save_bt.setText("同意");
					back_bt.setOnClickListener(new OnClickListener(){@Override public void onClick(View v) {
							CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
							LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
							final EditText reason_et=(EditText)reason_ll.findViewById(R.id.dialog_reason_et);
							CustomDialog.Builder builder = new CustomDialog.Builder(OrderTrainNewFormActivity.this, "示例差旅", "确定");
							builder.negativeText("取消");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog.setCustomView(reason_ll);
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override public void onConfirmClick() {
									customDialog.dismiss();
									// An empty reason cancels the rejection with a toast; the
									// check is on the raw text, so a reason of spaces alone
									// passes.
									if(reason_et.getText().toString().equals(""))UiUtil.showToast(OrderTrainNewFormActivity.this, "无拒绝原因，操作取消");
									else {
										try {
											// approval 1 rejects with the typed reason; the
											// approve button below sends 0 with an empty remark.
											AuditTrainOrder(1,reason_et.getText().toString());
										} catch (UnsupportedEncodingException e1) {
											e1.printStackTrace();
										} catch (JSONException e1) {
											e1.printStackTrace();
										}

									}
								}

								@Override public void onCancelClick() {
									customDialog.dismiss();
								}
							});
							customDialog.show();
					}});				
					save_bt.setOnClickListener(new OnClickListener(){ @Override public void onClick(View v) {
							CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
						  try {
							try {
								AuditTrainOrder(0, "");
							} catch (JSONException e) {
								e.printStackTrace();
							}
				        } catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

				   }});                   
		    	}
		    	//审批中取消，不能修改审批中
		    	else if(loginres.getUserInfo().getUserID().equals(trainOrderResponse.getTrainOrderInfo().getDetailInfo().getOpId())){
					ll_bts.setVisibility(View.VISIBLE);
					back_bt.setVisibility(View.VISIBLE);
					save_bt.setVisibility(View.GONE);
					back_bt.setText("取消订单");
				    if(!limitList.contains("TT2"))back_bt.setVisibility(View.GONE);
					back_bt.setOnClickListener(new OnClickListener(){ @Override public void onClick(View v) { 
							CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
						GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(13);
						try {
							GetSysDictionary(getsysdicrequest);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}});
                }
		    }
		}else if (status.equals("50")) {

			// A zero total hides all buttons and returns early, so this branch closes the progress
			// dialog itself.
			if(priceValue == 0){
				ll_bts.setVisibility(View.GONE);
				progressdialog.dismiss();
				return;
			}
			ll_bts.setVisibility(View.VISIBLE);
			save_bt.setVisibility(View.GONE);
			back_bt.setVisibility(View.VISIBLE);
			back_bt.setText("退票");
			// DR1 guards the refund button.
			if(!limitList.contains("DR1"))back_bt.setVisibility(View.GONE);
			back_bt.setOnClickListener(new OnClickListener(){ @Override public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, OrderTrainNewFormActivity.class);
				// Orders with opType 2 only show a dialog telling the user to phone customer
				// service; others open the refund request screen with the whole detail response.
				if(trainOrderResponse.getTrainOrderInfo().getDetailInfo().getOpType() == 2){
					UiUtil.showDialog(OrderTrainNewFormActivity.this, "此订单是手工单，如需退票请致电我司客服400555666，谢谢！");
				}else{
					Intent intent = new Intent(
							OrderTrainNewFormActivity.this,
							TrainReturnApplicationActivity.class);
					intent.putExtra("orderInfo", trainOrderResponse);
					startActivity(intent);
				}
			}});
			// Authorization editing is turned off here as for cancelled orders, and the section
			// disappears when the order has no number.
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.GONE);
			// 无授权编号时隐藏授权编号部分
			if (trainOrderResponse.getTrainOrderInfo().getDetailInfo().getOaSerialnumber() == null || trainOrderResponse.getTrainOrderInfo().getDetailInfo().getOaSerialnumber().toString().trim().equals("")){
				ccsqhLl.setVisibility(View.GONE);
			}
		}else if(status.equals("35")){
			// Status 35 hides the action buttons and shows the pay bar with the total, unless the
			// total is zero.
			ll_bts.setVisibility(View.GONE);
            if(priceValue != 0){
            	pay_ll.setVisibility(View.VISIBLE);
            	total_tv.setText(all_price_tv.getText().toString());
            }
		}else if(status.equals("45")&&(payStatus==null||!payStatus.equals("2")) ){
			// Status 45 behaves like 35, but only while payStatus is null or not "2"; statuses not
			// handled here leave the button area as the layout left it.
			ll_bts.setVisibility(View.GONE);
            if(priceValue != 0){
            	pay_ll.setVisibility(View.VISIBLE);
            	total_tv.setText(all_price_tv.getText().toString());
            }
		}
	    progressdialog.dismiss();
	}

	/**
	 * 解决ListView和ScrollView嵌套使用
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {  
		// 获取ListView对应的Adapter  
		Adapter listAdapter = listView.getAdapter();   
		// Without an adapter there is nothing to measure, and the height stays as laid out.
		if (listAdapter == null) {  
			return;  
		}  
		int totalHeight = 0;  
		// Each row is built fresh with getView and measured with measure(0, 0), which passes
		// UNSPECIFIED for both width and height.
		for (int i = 0,len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目  
			View listItem = listAdapter.getView(i, null, listView);  
			// 计算子项View 的宽高  
			listItem.measure(0, 0);   
			// 统计所有子项的总高度  
			totalHeight += listItem.getMeasuredHeight();   
		}  

		ViewGroup.LayoutParams params = listView.getLayoutParams();  
		// Height is the sum of the row heights plus one divider between each pair, e.g. three
		// 100px rows with a 2px divider give 300 + 2×2 = 304.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
		// listView.getDividerHeight()获取子项间分隔符占用的高度  
		// params.height最后得到整个ListView完整显示需要的高度  
		listView.setLayoutParams(params);
	}

	/**
	 * Returns true as soon as one passenger has status 1; an empty list gives false.
	 */
	public boolean isPassengerOK(List<TrainOrderPassengerInfo> passengerListInfo){
 		boolean temp=false;
		for(TrainOrderPassengerInfo passenger:passengerListInfo){
 			if(passenger.getPassegerStatus()==1){
 				temp=true;		
 			break;
 		}
 	  }
 	  return temp;
   }		

	/**
	 * True when the logged-in user's id equals any approver's userID; a null or empty approver
	 * list gives false. It expects getmansresponse to be set, which holds when it is called from
	 * OrderStatus.
	 */
	public boolean isMans(){
		if(getmansresponse.getAuditManInfoList()==null||getmansresponse.getAuditManInfoList().size()==0)return false;		
		for(int i=0;i<getmansresponse.getAuditManInfoList().size();i++){
			if(loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID())){
				return true;
			}		
		}
		return false;
	}	
    //approval 0:同意 1:拒绝
	public void AuditTrainOrder(int approval,String remark)throws UnsupportedEncodingException, JSONException{
		// Sends the decision with orderNos and the actId from setData. Any parsed reply, whatever
		// its code, shows the server's description and returns to the order list with beforInt 2;
		// a network failure also closes this screen.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("requestType", "AuditTrainOrder");
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("actId", actId);
		jsonObject.put("approval", approval);
		jsonObject.put("remark", remark);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderTrainNewFormActivity.this, "AuditTrainOrder",stringEntity, "application/json",new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
				AppManager.getAppManager().finishActivity();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				BaseResponse auditResponse = new BaseResponse();
				try {
					auditResponse = auditResponse.myparse(response,OrderTrainNewFormActivity.this);
					progressdialog.dismiss();				 
					UiUtil.showToast(OrderTrainNewFormActivity.this, auditResponse.getDescription());					 
					Intent intent=new Intent(OrderTrainNewFormActivity.this,OrderManagerTrainsInfoActivity.class);
		            intent.putExtra("beforInt", 2);
					intent.putExtra("Order_Style", "train");
					intent.putExtra("intentType", intentType);			 
					startActivity(intent);				 
					AppManager.getAppManager().finishActivity();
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
	 * Submits the order with its actId, both for approval and, when isAutoFlow is set, for
	 * ticketing. Code 10000 returns to the order list with beforInt 1; code 10003 opens a notice
	 * whose confirm button leads to a second dialog offering to call customer service; other codes
	 * only close the progress dialog, and a network failure closes this screen.
	 */
	private void SubmitTrainOrder() throws JSONException, UnsupportedEncodingException{
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("requestType", "SubmitTrainOrder");
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("actId", actId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderTrainNewFormActivity.this, "SubmitTrainOrder",stringEntity, "application/json",new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
				AppManager.getAppManager().finishActivity();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				BaseResponse br = new BaseResponse();
				try {
					br = br.myparse(response,OrderTrainNewFormActivity.this);
					progressdialog.dismiss();
					if (br.getCode().equals("10000")) {
						Intent intent=new Intent(OrderTrainNewFormActivity.this,OrderManagerTrainsInfoActivity.class);
						intent.putExtra("beforInt",1);
						intent.putExtra("Order_Style", "train");
						intent.putExtra("intentType", intentType);
						startActivity(intent);
						AppManager.getAppManager().finishActivity();
					}else if(br.getCode().equals("10003")){
					    CustomDialog.Builder builder = new CustomDialog.Builder(OrderTrainNewFormActivity.this, "示例差旅", "联系客服");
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
										OrderTrainNewFormActivity.this,
										"示例差旅", "确定");
								builder.content("拨打客服电话4001-234-567？");
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								builder.negativeText("取消");
								final CustomDialog customDialog1 = builder.build();
								customDialog1
										.setClickListener(new CustomDialog.ClickListener() {

											@Override
											public void onConfirmClick() {
												customDialog1.dismiss();
										Intent intent = new Intent(
												Intent.ACTION_CALL,
												Uri.parse("tel:4001234567"));
										// ACTION_CALL needs the phone-call permission; when it is
										// refused, the SecurityException falls back to
										// ACTION_DIAL, which opens the dialer with the number
										// filled in.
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
	 * Fetches the dictionary of the given type and stores its Key and Value strings in cencel_key
	 * and cencel_value. Once the reply parses, it shows the cancel confirmation whatever the code,
	 * and confirming calls CancelTrainOrder with reason id 0.
	 */
	public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest)throws JSONException, UnsupportedEncodingException {
		            progressdialog.show();
					JSONObject request = new JSONObject();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("deviceID", BaseRequest.getDeviceID());
					jsonObject.put("platform", BaseRequest.getPlatform());
					jsonObject.put("version", BaseRequest.getVersion());
					jsonObject.put("requestType", GetSysDictionaryRequest.getRequestType());
					jsonObject.put("userID", BaseRequest.getUserID());
					jsonObject.put("sessionID", BaseRequest.getSessionID());
					jsonObject.put("location", BaseRequest.getLocation());
					jsonObject.put("channel", BaseRequest.getChannelNumber());
					jsonObject.put("companyId", BaseRequest.getCompanyId());
					jsonObject.put("type", getdictionaryrequest.getType());
					request.put("request", jsonObject);
					StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
					Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
					HttpPostUtil.post(OrderTrainNewFormActivity.this, "GetSysDictionary",stringEntity, "application/json",new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
									super.onFailure(statusCode, headers, throwable, errorResponse);
									UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
									super.onSuccess(statusCode, headers, response);
									Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
									try {
										GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
										systemresponse = systemresponse.parse(response,OrderTrainNewFormActivity.this);
										progressdialog.dismiss();
										if (systemresponse.getCode().equals("10000")) {
											cencel_key = new String[systemresponse.getDictionaryList().size()];
											cencel_value = new String[systemresponse.getDictionaryList().size()];
											for (int i = 0; i < systemresponse.getDictionaryList().size() ; i++) {
												// Each dictionary entry is read as a Map; an entry
												// missing Key or Value leaves null in that slot.
												cencel_key[i]=(String) ((Map) systemresponse.getDictionaryList().get(i)).get("Key");
												cencel_value[i]=(String) ((Map) systemresponse.getDictionaryList().get(i)).get("Value");
											  }
										}
										CustomDialog.Builder builder = new CustomDialog.Builder(OrderTrainNewFormActivity.this, "示例差旅", "确定");
				                        builder.content("是否取消该订购单？");
				                        builder.negativeText("取消");
                                        builder.darkTheme(false);
					                    builder.titleAlignment(BaseDialog.Alignment.CENTER);
					                    final CustomDialog customDialog = builder.build();
					                    customDialog.setClickListener(new CustomDialog.ClickListener() {
									    	@Override public void onConfirmClick() {
										     	 customDialog.dismiss();
										     	 try {
													CancelTrainOrder(0);
												} catch (UnsupportedEncodingException e) {
													e.printStackTrace();
												} catch (JSONException e) {
													e.printStackTrace();
												}
									    	}

								    @Override public void onCancelClick() {
									    	customDialog.dismiss();
								     	  }
					                  });
					                   customDialog.show();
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
	 * Cancels using the order number and actId from the loaded detail rather than orderNos. Code
	 * 10000 shows the server's description, and confirming it returns to the order list with
	 * beforInt 1 and closes this screen; dismissing it leaves this screen as it is, and other
	 * codes only close the progress dialog.
	 */
	public void CancelTrainOrder(int cancelReasonId) throws JSONException, UnsupportedEncodingException{
					progressdialog.show();
					JSONObject request = new JSONObject();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("companyId", BaseRequest.getCompanyId());
					jsonObject.put("deviceID", BaseRequest.getDeviceID());
					jsonObject.put("platform", BaseRequest.getPlatform());
					jsonObject.put("version", BaseRequest.getVersion());
					jsonObject.put("userID", BaseRequest.getUserID());
					jsonObject.put("sessionID", BaseRequest.getSessionID());
					jsonObject.put("location", BaseRequest.getLocation());
					jsonObject.put("channel", BaseRequest.getChannelNumber());
					jsonObject.put("requestType", "CancelTrainOrder");
					jsonObject.put("orderNo",trainOrderResponse.getTrainOrderInfo().getDetailInfo().getOrderNo());
					jsonObject.put("actId",trainOrderResponse.getTrainOrderInfo().getDetailInfo().getActId());
					jsonObject.put("cancelReasonId",cancelReasonId);
					request.put("request", jsonObject);
					StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
					Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
					HttpPostUtil.post(OrderTrainNewFormActivity.this, "CancelTrainOrder",stringEntity, "application/json",new JsonHttpResponseHandler() {
						  @Override
						  public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
							      super.onFailure(statusCode, headers, throwable,errorResponse);
							      UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
						 }

						  @Override
						  public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
							baseresponse = new BaseResponse();
							try {
								baseresponse = baseresponse.myparse(response,OrderTrainNewFormActivity.this);
								progressdialog.dismiss();
						
								if (baseresponse.getCode().equals("10000")) {
									CustomDialog.Builder builder1 = new CustomDialog.Builder(OrderTrainNewFormActivity.this, "示例差旅", "确定");
									builder1.content(baseresponse.getDescription());
									builder1.darkTheme(false);
									builder1.titleAlignment(BaseDialog.Alignment.CENTER);
									final CustomDialog customDialog = builder1.build();
									customDialog.setClickListener(new CustomDialog.ClickListener() {
										@Override public void onConfirmClick() {
											customDialog.dismiss();
											Intent intent=new Intent(OrderTrainNewFormActivity.this,OrderManagerTrainsInfoActivity.class);
											intent.putExtra("beforInt",1);
											intent.putExtra("Order_Style", "train");
											intent.putExtra("intentType", intentType);
											startActivity(intent);
											AppManager.getAppManager().finishActivity();
								    	}

									@Override public void onCancelClick() {
											customDialog.dismiss();
									   }
									   });
									   customDialog.show();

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
		     * Second step of loading: fetches the approvers for orderNos into getmansresponse.
		     * Code 10000 runs OrderStatus, which closes the progress dialog; any other code closes
		     * it here, and the action buttons then stay as the layout left them.
		     */
		    public void GetAuditManListFirst()throws JSONException,UnsupportedEncodingException {
						progressdialog.show();
						JSONObject request = new JSONObject();
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("companyId", BaseRequest.getCompanyId());
						jsonObject.put("deviceID", BaseRequest.getDeviceID());
						jsonObject.put("platform", BaseRequest.getPlatform());
						jsonObject.put("version", BaseRequest.getVersion());
						jsonObject.put("userID", BaseRequest.getUserID());
						jsonObject.put("sessionID", BaseRequest.getSessionID());
						jsonObject.put("location", BaseRequest.getLocation());
						jsonObject.put("channel", BaseRequest.getChannelNumber());
						jsonObject.put("requestType", "GetAuditManListFirst");
						jsonObject.put("orderNo", orderNos);
						request.put("request", jsonObject);
						StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
						Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
						HttpPostUtil.post(OrderTrainNewFormActivity.this, "GetAuditManListFirst",stringEntity, "application/json",new JsonHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
								super.onFailure(statusCode, headers, throwable, errorResponse);
							    UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
							}

						@Override
						public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
								  super.onSuccess(statusCode, headers, response);
								  Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
								  getmansresponse = new GetAuditManListFirstResponse();
								  try {
									getmansresponse = getmansresponse.parse(response,OrderTrainNewFormActivity.this);
									if (getmansresponse.getCode().equals("10000")) {
										OrderStatus();
									}else{
										progressdialog.dismiss();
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
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
          // Back works like the title-bar return button: a launch with a push type that did not
          // come from H5 opens the home menu first, then the screen finishes.
          if (keyCode == KeyEvent.KEYCODE_BACK) {
			//如果从H5跳回来则不需要跳转至HomePageMenuActivity
			if (!isH5 && pushType != -1) {
				    Intent intent=new Intent(OrderTrainNewFormActivity.this, HomePageMenuActivity.class);
				    startActivity(intent);
			   }
				AppManager.getAppManager().finishActivity();
		}
		return false;
	}

	//新增备注
	private void addRemark(String remark) throws JSONException, UnsupportedEncodingException {
		// The shared request type is set before the body is built because the body reads it back
		// from BaseRequest; the order number goes in as quotationNo. On code 10000 the whole order
		// reloads through GetTrainOrderInfo, which redraws the remarks and runs the status logic
		// again.
		BaseRequest.setRequestType("AddInternationalAirTicketRemark");
		JSONObject request = new JSONObject();
		JSONObject object = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(OrderTrainNewFormActivity.this);
		jsonObject .put("requestType", BaseRequest.getRequestType());
		jsonObject .put("quotationNo", orderNos);
		jsonObject .put("remark", remark);
		jsonObject .put("isPushed", false);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderTrainNewFormActivity.this, "AddInternationalAirTicketRemark",stringEntity, "application/json",new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.e(">==========", statusCode + "接收到的数据为：" + String.valueOf(errorResponse));
				UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				BaseResponse baseResponse = new BaseResponse();
				try {
					baseResponse = baseResponse.myparse(response,OrderTrainNewFormActivity.this);
					if (baseResponse.getCode().equals("10000")) {
						UiUtil.showToast(OrderTrainNewFormActivity.this, "操作成功");
						try {
							GetTrainOrderInfo();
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

	//显示是否绑定了申请单
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from the application pages opened by bd_ccsqd_tv, bd_btn and the
		// status-10 save button; RESULT_OK with an applyOrderNo marks the order as bound locally
		// without reloading it.
		if(requestCode == 1 && resultCode == RESULT_OK) {
			String applyOrderNo = data.getStringExtra("applyOrderNo");
			bd_tv.setText("");
			bd_ccsqd_tv.setVisibility(View.VISIBLE);
			bd_ccsqd_tv.setText(applyOrderNo);
			bd_btn.setText("解除绑定");
			bd_btn.setBackgroundResource(R.drawable.ccsqd_no_bd);
			bd_btn.setTextColor(Color.parseColor("#000000"));
			bd = 1;
			outsideOrderNo = applyOrderNo;
			// For status 10 the save button is relabelled to submit, since its handler now sees bd
			// 1 and calls SubmitTrainOrder.
			if(status.equals("10")){
				 save_bt.setText("提交审批");
			}
		}
	}
}
