/*
 * Shows one flight order, fetched by its order number, and lets the user pay, cancel, ask for a
 * refund or change, read the operation logs and start online check-in. onCreate reads the intent
 * extras and calls GetOrderInfoFirst. When the reply code is "10000", its callback groups the
 * operation logs by actionId; setData then fills the itinerary, price, insurance and passenger
 * views, and OrderStatus picks the action buttons from the order status. Cancelling is a chain:
 * the cancel row calls GetSysDictionary, whose reason dialog calls CancelOrderFirst, whose
 * confirmation opens the order list and finishes this screen. Fields such as orderresponse,
 * ticketpassenger, orderLogs, actId and totalPriceText are written while the reply is applied and
 * read later by click handlers, so those handlers rely on a successful fetch.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.yf.Common.Adapters.ChangeReduntAdapter;
import com.yf.Common.Adapters.OrderNewFormPassgeAdapter;
import com.yf.Common.CustomView.AirPlaneTuiGaiRulePopwindow;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.DialogPopuwindow;
import com.yf.Common.CustomView.InsuranceDetailPopupWindow;
import com.yf.Common.CustomView.ListViewForScrollView;
import com.yf.Common.CustomView.OnLineCheckinPopuwindow;
import com.yf.Common.CustomView.PriceDetailPopupwindow;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.CancelOrderRequest;
import com.yf.Common.Net.GetOrderRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.Net.OrderAuditRequest;
import com.yf.Common.OrderInfo;
import com.yf.Common.OrderOpLog;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderSegment;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.NewPayActivity;
import com.yf.Module.OrderManage.Model.Object.OrderLog;
import com.yf.Module.OrderManage.Model.Object.OrderOpLogList;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import it.sephiroth.android.library.widget.HListView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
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
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * Each of the three requests here posts a JSON body shaped as {"request": {...}} through
 * HttpPostUtil, filled with session values from BaseRequest. A reply counts as successful only
 * when its code equals "10000". The shared progressdialog is shown before each post and then
 * dismissed on success or passed to UiUtil.showFailureToast on failure.
 */
@Instrumented
public class YSOrderNewFormActivity extends BaseActivity{

	private TextView qc_order_form_originName_tv,qc_order_form_destinationName_tv,qc_order_form_airlineName_tv;
	private TextView qc_order_form_departureDate_tv,qc_order_form_cabin_tv;
	private TextView qc_startairport_time_tv,qc_arrvieairport_time_tv,qc_startairport_tv,qc_arrvieairport_tv,qc_pj_tv,tv_discount,jijianfei_tv,ranyoushui_tv;
	private TextView total_tv,qc_week_tv,jcity_tv,qc_hs_tv,order_form_opName_tv,hintTv;
	private TextView fc_order_form_originName_tv,fc_order_form_destinationName_tv,fc_order_form_airlineName_tv;
	private TextView fc_order_form_departureDate_tv,fc_order_form_cabin_tv;
	private TextView fc_startairport_time_tv,fc_arrvieairport_time_tv,fc_pj_tv,order_online_tv,qc_jingting_time_tv,tv_order_detail_airbodytype,fc_discountTv;
	private TextView fc_date_tv,fc_week_tv,fc_hs_tv,fc_sf_tv,fc_jingting_tv,qc_true_airline_tv,qc_true_airlineno_tv,shijichengzuoTv;
	private TextView pay_bt,fc_airbody,fc_jixing,planeType,fc_jcity_tv,qc_date_tv,jingting_tv;
	private TextView order_form_orderNo_tv,authorizationNumberTv,order_form_contactName_tv,order_form_mobile_tv,order_form_TicketPrice_tv,price_tv;
	private TextView back_bt,save_bt,title_text,order_form_log_rl,timeTv,pricePeopleTv,namesTv,passengerNumTv;
	private ImageButton title_return_bt;
	private TextView orderTimeTv,chupiaoOrCanceledTv,changeReturnRuleTv;
	private HListView hListView;
	private ListView mylist,changeRefundLv;
	private RelativeLayout fc_rl,bottom_rl,cancelOrderRl,insuranceRl;
	private View view, fc_line;
	private LinearLayout order_form_spr_rl,cost_all_ll,ccsqh_ll,beizhuLl,chupiaoOrCanceledLl,changeRefundLl;
	private ImageView b2cImg,insuranceInfoImg,gouOrChaImg;
	private ImageView b2g_tv;
	/**
	 * Adapter for the three-step status strip; setData creates it only for status 5, 10, 20 or 30.
	 */
	private FlowAdapter flowAdapter;
	private OrderNewFormPassgeAdapter myadapter;
	
	/**
	 * Parsed reply of the cancel request, written in CancelOrderFirst's success callback.
	 */
	private BaseResponse baseresponse;
	/**
	 * Whole order reply, kept after a successful fetch. The pay, rule, check-in, refund and change
	 * handlers read it directly; the log handler does nothing while it is null.
	 */
	private GetOrderResponse orderresponse;
	private GetOrderRequest getorderrequest;
	private LoginResponse loginres;
	private OrderAuditRequest auditrequest;
	/**
	 * actId is copied from the order detail in setData and sent with the cancel request. status
	 * and statusInt both hold the detail status, set in OrderStatus and setData respectively.
	 * intentType comes from the intent and is only forwarded to the pay screen.
	 */
	private int actId,status,intentType,statusInt;
	private Intent intent;
	/**
	 * orderNos is the order number from the intent, used for the fetch, the cancel request and the
	 * pay screen. payStatus falls back to the order's own pay status when the extra is absent or
	 * empty. activitytype is only forwarded to the pay screen.
	 */
	private String orderNos = "",payStatus = "",activitytype;
	/**
	 * Cabin labels that getCW indexes by a segment's integer cabin value.
	 */
	private String[] list_cw = UiUtil.list_cw;
	/**
	 * Passengers of the loaded order. setInsuranceData assigns it first in server order; setData
	 * then reassigns it and sorts it by name before the list adapter and the item click handler
	 * use it, so list positions match the sorted order.
	 */
	private List<OrderPassenger> ticketpassenger = new ArrayList<OrderPassenger>();
	private   float amount = 0,oldPrice = 0;
	private CancelOrderRequest cancelorderrequest;
	private String[] cencel_key;
	private String[] cencel_value;
	/**
	 * Becomes true when the loaded order's status label is "已出票" (ticket issued) and is passed to
	 * the passenger adapter; nothing resets it to false.
	 */
	private boolean isTicketOut;
	/**
	 * Stays -1 unless the intent carried a pushType; any other value makes both back paths open
	 * HomePageMenuActivity before this screen finishes.
	 */
	private int pushType=-1;
	/**
	 * Operation logs grouped by actionId while the order reply is applied, then handed whole to
	 * OrderOpLogActivity; entries are only ever appended.
	 */
	private List<OrderLog> orderLogs = new ArrayList<OrderLog>();
	/**
	 * Total price as formatted in setData, with no currency sign; shown in total_tv and handed to
	 * the price detail popup.
	 */
	private String totalPriceText;
	/**
	 * Raw total from getZe that totalPriceText is formatted from.
	 */
	private float toalPrice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_new_form);
		
		// The layout is inflated a second time into a detached view. This copy is not the content
		// view; it serves only as the anchor passed to showAtLocation when popups open.
		view = LayoutInflater.from(this).inflate(
				R.layout.activity_order_new_form, null);

		// Logged-in user read back from the application's stored objects; OrderStatus compares its
		// user ID with the order's operator ID to decide whether the refund and change buttons
		// appear.
		loginres = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");

		// The extras are read before init and the fetch; orderNos is the only one the fetch itself
		// needs, and a missing pushType defaults to -1.
		intent = getIntent();
		orderNos = intent.getStringExtra("orderNos");
		payStatus = intent.getStringExtra("payStatus");
		activitytype = intent.getStringExtra("activitytype");
		pushType = intent.getIntExtra("pushType", -1);
		
		intentType = intent.getIntExtra("intentType", 0);
		// init has to run before the fetch so that the reply callback finds every view already
		// bound.
		init();// 初始化控件
		
		// The fresh request object is replaced by what parse() returns and only the order number
		// is set on it; GetOrderInfoFirst reads just that number, and every other body field comes
		// from BaseRequest.
		getorderrequest = new GetOrderRequest();
		getorderrequest = getorderrequest.parse();
		getorderrequest.setOrderNo(orderNos);
		// Exceptions raised while building the request body are printed to the log, and in that
		// case no request is sent.
		try {
			GetOrderInfoFirst(getorderrequest);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Binds every view used later and sets the starting visibility. The hint, remark, cost,
	 * approver, trip-application and price rows start hidden; setData shows the hint for status
	 * 20. The title back button, pay button, log row, online check-in text, change/refund rule
	 * text and B2G image all share one click listener, which dispatches by view id.
	 */
	private void init() {
		insuranceRl = (RelativeLayout) findViewById(R.id.insurance_rl);
		pricePeopleTv = (TextView) findViewById(R.id.price_people_tv);
		namesTv = (TextView) findViewById(R.id.names_tv);
		timeTv = (TextView) findViewById(R.id.riqi_tv);
		insuranceInfoImg = (ImageView) findViewById(R.id.insurance_info_img);
		changeRefundLl = (LinearLayout) findViewById(R.id.changeRefund_ll);
		// The view is cast to ListViewForScrollView but stored in a ListView field; setData fills
		// it with the change and refund entries.
		changeRefundLv = (ListViewForScrollView) findViewById(R.id.changeRefund_lv);
		hintTv = (TextView) findViewById(R.id.hint_tv);
		hintTv.setVisibility(View.GONE);
		passengerNumTv = (TextView) findViewById(R.id.personTv);
		changeReturnRuleTv = (TextView) findViewById(R.id.order_change_tv);
		qc_jingting_time_tv = (TextView) findViewById(R.id.qc_jingting_time_tv);// 飞行时长
		tv_order_detail_airbodytype = (TextView) findViewById(R.id.order_new_form_plane_size_tv);// 机身大小
		shijichengzuoTv = (TextView) findViewById(R.id.shijichengzuo_tv);// 实际乘坐
		qc_true_airline_tv = (TextView) findViewById(R.id.qc_true_airline_tv);// 实际承运航司
		qc_true_airlineno_tv = (TextView) findViewById(R.id.qc_true_airlineno_tv);// 实际承运航班号
		beizhuLl = (LinearLayout) findViewById(R.id.beizhu_ll);// 备注整体的linearLayout
		beizhuLl.setVisibility(View.GONE);
		chupiaoOrCanceledLl = (LinearLayout) findViewById(R.id.yichupiao_or_canceled_ll);// 已出票或已取消
		gouOrChaImg = (ImageView) findViewById(R.id.gou_or_cha_img);// 已出票前面的勾或者X
		chupiaoOrCanceledTv = (TextView) findViewById(R.id.chupiao_or_cancel_tv);// 已出票或已取消

		b2g_tv = (ImageView) findViewById(R.id.b2g_airpolicy_img);// B2G
		b2g_tv.setOnClickListener(listener);

		b2cImg = (ImageView) findViewById(R.id.zhixiao_img);// B2C
		
		orderTimeTv = (TextView) findViewById(R.id.order_time_tv);// 订单日期

		bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl);// 底部

		cancelOrderRl = (RelativeLayout) findViewById(R.id.cancel_order_rl);// 取消订单按钮
		back_bt = (TextView) findViewById(R.id.back_bt);
		save_bt = (TextView) findViewById(R.id.save_bt);
		pay_bt = (TextView) findViewById(R.id.pay_bt);// 支付按钮
		hListView = (HListView) findViewById(R.id.hori_lv);// 订单状态流程
		planeType = (TextView) findViewById(R.id.order_new_form_plane_model_tv);// 去程机型

		title_text = (TextView) findViewById(R.id.title_tv);
		title_text.setText(R.string.title_activity_order_form);

		cost_all_ll = (LinearLayout) findViewById(R.id.cost_all_ll);
		cost_all_ll.setVisibility(View.GONE);

		order_form_orderNo_tv = (TextView) findViewById(R.id.order_form_orderNo_tv);// 订单号
		authorizationNumberTv = (TextView) findViewById(R.id.auth_num_tv);// 授权号
		order_form_opName_tv = (TextView) findViewById(R.id.order_form_opName_tv);// 预定人
		order_form_log_rl = (TextView) findViewById(R.id.order_form_log_rl);// 日志
		order_form_spr_rl = (LinearLayout) findViewById(R.id.order_form_spr_rl);// 审批人
		order_form_spr_rl.setVisibility(View.GONE);
		ccsqh_ll = (LinearLayout) findViewById(R.id.ccsqh_ll);// 出差申请号
		ccsqh_ll.setVisibility(View.GONE);

		fc_rl = (RelativeLayout) findViewById(R.id.fc_rl);

		total_tv = (TextView) findViewById(R.id.total_tv);// 总计
		pay_bt = (TextView) findViewById(R.id.pay_bt);// 支付按钮
		order_online_tv = (TextView) findViewById(R.id.order_online_tv);// 在线值机

		//////////// 去程//////////
		qc_order_form_departureDate_tv = (TextView) findViewById(R.id.qc_date_tv); // 日期
		qc_week_tv = (TextView) findViewById(R.id.qc_week_tv);// 星期
		qc_startairport_time_tv = (TextView) findViewById(R.id.qc_startairport_time_tv);// 出发时间
		qc_arrvieairport_time_tv = (TextView) findViewById(R.id.qc_arrvieairport_time_tv);// 到达时间
		// jcity_tv and jingting_tv are both bound to R.id.jcity_tv, so the two fields refer to one
		// view.
		jcity_tv = (TextView) findViewById(R.id.jcity_tv);// 是否经停
		jingting_tv = (TextView) findViewById(R.id.jcity_tv);// 是否经停
		qc_order_form_originName_tv = (TextView) findViewById(R.id.qc_startairport_tv);// 出发机场
		qc_order_form_destinationName_tv = (TextView) findViewById(R.id.qc_arrvieairport_tv);// 到达机场
		qc_pj_tv = (TextView) findViewById(R.id.qc_pj_tv);// 票价
		tv_discount = (TextView) findViewById(R.id.tv_discount);// 折扣
		jijianfei_tv = (TextView) findViewById(R.id.jijianfei_tv);// 机场建设费
		ranyoushui_tv = (TextView) findViewById(R.id.ranyoushui_tv);// 燃油税
		qc_order_form_airlineName_tv = (TextView) findViewById(R.id.qc_hs_tv);// 航班号
		qc_order_form_cabin_tv = (TextView) findViewById(R.id.qc_cw_tv01);//舱等类型
		////////返程
		fc_line = findViewById(R.id.fc_line);
		fc_order_form_departureDate_tv = (TextView) findViewById(R.id.fc_date_tv); // 日期
		fc_week_tv = (TextView) findViewById(R.id.fc_week_tv);// 星期
		fc_order_form_originName_tv = (TextView) findViewById(R.id.fc_startairport_tv);// 出发机场
		fc_order_form_destinationName_tv = (TextView) findViewById(R.id.fc_arrvieairport_tv);// 到达机场
		fc_arrvieairport_time_tv = (TextView) findViewById(R.id.fc_arrvieairport_time_tv);// 到达时间
		fc_startairport_time_tv = (TextView) findViewById(R.id.fc_startairport_time_tv);// 出发时间
		fc_jcity_tv = (TextView) findViewById(R.id.fc_jcity_tv);// 是否经停
		fc_jingting_tv = (TextView) findViewById(R.id.fc_jingting_tv);
		fc_order_form_airlineName_tv = (TextView) findViewById(R.id.fc_hs_tv);// 航班号
		fc_jixing = (TextView) findViewById(R.id.fc_jixing);// 机型
		fc_airbody = (TextView) findViewById(R.id.fc_airbody);// 机身大小
		fc_order_form_cabin_tv = (TextView) findViewById(R.id.fc_cw_tv01);//舱等类型
		fc_pj_tv = (TextView) findViewById(R.id.fc_pj_tv);// 票价
		fc_discountTv = (TextView) findViewById(R.id.fc_discountTv);//折扣
		fc_sf_tv = (TextView) findViewById(R.id.fc_sf_tv);// 机场建设费和燃油费
		//////////////////////
		order_form_contactName_tv = (TextView) findViewById(R.id.lianxiren_name_tv);// 联系人
		order_form_mobile_tv = (TextView) findViewById(R.id.lianxiren_phone_tv);// 手机号
		order_form_TicketPrice_tv = (TextView) findViewById(R.id.order_ze_tv);// 总价
		mylist = (ListView) findViewById(R.id.passenger_lv);// 乘客信息
		price_tv = (TextView) findViewById(R.id.price_tv);
		price_tv.setVisibility(View.GONE);

		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		back_bt = (TextView) findViewById(R.id.back_bt);
		save_bt = (TextView) findViewById(R.id.save_bt);

		////////////// 各个控件跳到各自的页面 /////////////
		order_form_log_rl.setOnClickListener(listener);// 日志
		title_return_bt.setOnClickListener(listener);
		pay_bt.setOnClickListener(listener); // 支付
		order_online_tv.setOnClickListener(listener);// 在线登机牌
		changeReturnRuleTv.setOnClickListener(listener);//退改签规则
	}
	
	/**
	 * 舱等类型
	 */
	public String getCW(int i) {
		// The index comes straight from a segment's cabin value, so it must lie within list_cw's
		// bounds or an ArrayIndexOutOfBoundsException is thrown.
		return list_cw[i];
	}
	
	/**
	 * 请求网络得到订单信息
	 * 
	 * @param getorderrequest
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void GetOrderInfoFirst(GetOrderRequest getorderrequest)
			throws UnsupportedEncodingException, JSONException {

		// The dialog stays up until the reply is parsed. On success it is dismissed after parsing
		// and again at the end of OrderStatus.
		progressdialog.show();

		// The inner object carries the session values from BaseRequest plus the request type and
		// order number; the outer object wraps it under the "request" key.
		JSONObject request = new JSONObject();
		JSONObject requestJsonObject = new JSONObject();
		requestJsonObject.put("authKey", BaseRequest.getAuthKey());
		requestJsonObject.put("companyId", BaseRequest.getCompanyId());
		requestJsonObject.put("deviceID", BaseRequest.getDeviceID());
		requestJsonObject.put("platform", BaseRequest.getPlatform());
		requestJsonObject.put("version", BaseRequest.getVersion());
		requestJsonObject.put("userID", BaseRequest.getUserID());
		requestJsonObject.put("sessionID", BaseRequest.getSessionID());
		requestJsonObject.put("location", BaseRequest.getLocation());
		requestJsonObject.put("channel", BaseRequest.getChannelNumber());
		requestJsonObject.put("requestType", GetOrderRequest.getRequestType());
		requestJsonObject.put("orderNo", getorderrequest.getOrderNo());
		request.put("request", requestJsonObject);
		// The body is encoded as UTF-8 so that non-ASCII field values reach the server intact.
		StringEntity postParams = new StringEntity(request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：" + GetOrderRequest.getRequestType());
		// The request type also serves as the endpoint name passed to HttpPostUtil.
		HttpPostUtil.post(YSOrderNewFormActivity.this,	GetOrderRequest.getRequestType(), postParams,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(YSOrderNewFormActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						
						orderresponse = new GetOrderResponse();
						try {
							orderresponse = orderresponse.parse(response,	YSOrderNewFormActivity.this);
							progressdialog.dismiss();
							// Any code other than "10000" only dismisses the dialog; no view is
							// filled and no button changes, so the screen keeps the state init
							// gave it.
							if (orderresponse.getCode().equals("10000")) {
								// 未传入支付状态时取订单的支付状态
								if (payStatus == null|| "".equals(payStatus)) {
									payStatus = orderresponse.getOrderInfo().getDetailInfo().getPayStatus();
								}

								// 按actionId合并订单日志
								List<OrderOpLog> orderOpLogs = orderresponse.getOrderInfo().getOpLogList();
								// Each entry still in the list starts a new OrderLog. The entry's
								// action fields go on the OrderLog, and its own operator details
								// become the first sub-entry.
								for (int i = 0; i < orderOpLogs.size(); i++) {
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
									
									// j walks from the end down to i + 1, copying and then
									// removing every later entry with the same actionId. Walking
									// backwards keeps the indices still to be visited valid after
									// each removal, and a removed entry never starts a group of
									// its own. Example: actionIds 1, 2, 1, 1 give group 1 with
									// entries 0, 3, 2 (later duplicates in reverse order) and
									// group 2 with entry 1. The list shrunk here is the one
									// getOpLogList returned.
									for (int j = orderOpLogs.size() - 1; j > i; j--) {
										if (orderOpLogs.get(i).getActionId() == orderOpLogs.get(j).getActionId()) {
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

								// setData fills the views and listeners, and OrderStatus then
								// chooses the action buttons; both read the same parsed reply.
								setData(orderresponse);
								OrderStatus(orderresponse);
							}
						} catch (JsonSyntaxException e) {
							// Gson syntax errors and JSON errors in the reply both end in the same
							// failure toast, with the progress dialog handed over.
							e.printStackTrace();
							UiUtil.showFailureToast(YSOrderNewFormActivity.this, progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(YSOrderNewFormActivity.this, progressdialog);
						}

					}
				});
	}
	
	/**
	 * Shows the first leg's flying time, week day, cabin, fare, discount and fees, for a one-way
	 * order and for the first leg of a round trip alike.
	 */
	private void showFirstLeg(GetOrderResponse response) {
		// flyTime is parsed as an int of minutes, and taking the remainder by 1440 first drops
		// whole days. Example: 135 gives hour 2 and min 15, shown as "2小时15分钟"; 1500 leaves 60,
		// shown as "1小时0分钟". When hour comes out 0, as for 45, the text is empty.
		int time = Integer.parseInt(response.getOrderInfo().getOrderSegmentList().get(0).getFlyTime());//转化飞行时长
		int hour = (time % (24 * 60)) / 60;
		int min = (time % (24 * 60)) % 60;
		qc_jingting_time_tv.setText(hour == 0 ? "" : hour + "小时" + min + "分钟");
		String dateString = response.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate();
		Date date = CalendarActivity.stringToDate(dateString);
		// Date.getDay returns 0 for Sunday through 6 for Saturday, and CalendarActivity.getWeek
		// turns that into the week label.
		int w = date.getDay();
		qc_week_tv.setText(CalendarActivity.getWeek(w));
		//服务费和票价
		int servicePrice = Integer.valueOf(response.getOrderInfo().getOrderPriceList().get(0).getPriceService());
		qc_order_form_cabin_tv.setText(getCW(response.getOrderInfo().getOrderSegmentList().get(0).getCabin()) 
		+"/"+response.getOrderInfo().getOrderSegmentList().get(0).getClazz());//舱等
		// An unmerged entry (isMerge 0) with a non-zero service fee shows the trip price alone;
		// otherwise the service fee is added in. Example: trip 1000 and service 20 show "¥1000"
		// when isMerge is 0 and "¥1020" when it is 1; with service 0 both cases show "¥1000". Both
		// branches set the discount the same way.
		if(response.getOrderInfo().getOrderPriceList().get(0).getIsMerge()==0&&servicePrice!=0){
			qc_pj_tv.setText("¥"+response.getOrderInfo().getOrderPriceList().get(0).getPriceTrip());//票价
			setDiscount(response.getOrderInfo().getOrderSegmentList().get(0),0);
		}else {
			int priceTrip = Integer.parseInt(response.getOrderInfo().getOrderPriceList().get(0).getPriceTrip());
			qc_pj_tv.setText("¥"+(priceTrip+servicePrice));//票价加服务费
			setDiscount(response.getOrderInfo().getOrderSegmentList().get(0),0);
		}
		// Both fees are parsed as doubles, with null counted as "0", so "50" shows as "¥50.0".
		jijianfei_tv.setText("¥"+Double.parseDouble(response.getOrderInfo().getOrderPriceList().get(0).getAirPortFee()==null?"0":response.getOrderInfo().getOrderPriceList().get(0).getAirPortFee()));//机场建设费
		ranyoushui_tv.setText("¥"+Double.parseDouble(response.getOrderInfo().getOrderPriceList().get(0).getOilFee()==null?"0":response.getOrderInfo().getOrderPriceList().get(0).getOilFee()));//燃油费			
	}

	/**
	 * 设置机票订单信息数据
	 * 
	 * @param response
	 */
	public void setData(final GetOrderResponse response) {
		// The change/refund section appears only when the list is non-null and non-empty.
		if (response.getOrderInfo().getChangeRefundList() == null|| response.getOrderInfo().getChangeRefundList().size() == 0) {
			changeRefundLl.setVisibility(View.GONE);
		} else {
			changeRefundLl.setVisibility(View.VISIBLE);
			changeRefundLv.setAdapter(new ChangeReduntAdapter(YSOrderNewFormActivity.this,	response.getOrderInfo().getChangeRefundList()));
		}
		
		// NumberFormat uses the default locale with grouping turned off and, by default, at most
		// three fraction digits: 2170f gives "2170" and 2170.5f gives "2170.5". The same text
		// feeds total_tv, the bottom total with a "¥" prefix and the price detail popup. The pay
		// handler strips the bottom total's first character, so that prefix must stay exactly one
		// character.
		toalPrice = getZe(response);
	    NumberFormat nf = NumberFormat.getInstance();
	    nf.setGroupingUsed(false);
	    totalPriceText = nf.format(toalPrice);
		total_tv.setText(totalPriceText);
		
		order_form_TicketPrice_tv.setText("¥"+totalPriceText);//底部的总价
		
		// Assigns ticketpassenger in server order before the sort further down; the insurance row
		// therefore reads passengers in the order the server sent them.
		setInsuranceData(response);//保险
		
		// A flag of 0 hides the badge and 1 shows it; any other value leaves the visibility the
		// layout gave it.
		if (response.getOrderInfo().getDetailInfo().getIsB2C() == 0) {// 是否B2C
			b2cImg.setVisibility(View.GONE);
		} else if (1 == response.getOrderInfo().getDetailInfo().getIsB2C()) {
			b2cImg.setVisibility(View.VISIBLE);
		}
		if (response.getOrderInfo().getDetailInfo().getIsAirPolicy() == 0) {// 是否B2G
			b2g_tv.setVisibility(View.GONE);
		} else if (1 == response.getOrderInfo().getDetailInfo().getIsAirPolicy()) {
			b2g_tv.setVisibility(View.VISIBLE);
		}
		
		// Tapping the bottom bar opens the price breakdown for this reply and total, anchored on
		// the detached view.
		bottom_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSOrderNewFormActivity.class);
				PriceDetailPopupwindow ppw = new PriceDetailPopupwindow(YSOrderNewFormActivity.this, response,totalPriceText);
				ppw.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			}
		});
		
		orderTimeTv.setText(response.getOrderInfo().getDetailInfo().getOpDate());//下单时间
	
		
		// Status 20 also shows a reminder to pay soon. Statuses 5, 10, 20 and 30 get the
		// three-step strip, labelled through setSatuasTextForPlane. Status 40 hides the strip and
		// shows the issued row as the layout draws it, while 50 hides the strip and switches that
		// row to a cross and "已取消". Any other status leaves the strip without an adapter.
		statusInt = response.getOrderInfo().getDetailInfo().getStatus();
		if (20 == statusInt) {
			hintTv.setText("温馨提示：为避免票价上涨或座位取消，请您尽快完成支付");
			hintTv.setVisibility(View.VISIBLE);
		}
		if (5 == statusInt || 10 == statusInt || 20 == statusInt|| 30 == statusInt) {
			flowAdapter = new FlowAdapter(Function.getInstance().setSatuasTextForPlane(statusInt));
			hListView.setAdapter(flowAdapter);
		}else if (40 == statusInt) {//已出票
			hListView.setVisibility(View.GONE);
			chupiaoOrCanceledLl.setVisibility(View.VISIBLE);
		} else if (50 == statusInt) {//已取消
			hListView.setVisibility(View.GONE);
			chupiaoOrCanceledLl.setVisibility(View.VISIBLE);
			gouOrChaImg.setImageResource(R.drawable.canceled_cha);
			chupiaoOrCanceledTv.setText("已取消");
		}
		
		// Kept for the cancel request built in GetSysDictionary's reason dialog.
		actId = response.getOrderInfo().getDetailInfo().getActId();
		
		// One segment uses the one-way layout, and two or more show segments 0 and 1 as outbound
		// and return. With zero segments neither branch runs, although code further down still
		// reads segment 0.
		if (response.getOrderInfo().getOrderSegmentList().size() == 1)// 判断是否是单程
		{
			fc_rl.setVisibility(View.GONE);// 隐藏返程界面
			fc_line.setVisibility(View.GONE);// 隐藏返程分隔线
			// 去程
			if(TextUtils.isEmpty(response.getOrderInfo().getOrderSegmentList().get(0).getCarrier())){
				qc_true_airlineno_tv.setVisibility(View.GONE);
			}else {
				qc_true_airlineno_tv.setText(response.getOrderInfo().getOrderSegmentList().get(0).getCarrier());
			}
			if(TextUtils.isEmpty(response.getOrderInfo().getOrderSegmentList().get(0).getCarrierAirlineName())){
				qc_true_airline_tv.setVisibility(View.GONE);
			}else {
				qc_true_airline_tv.setText(response.getOrderInfo().getOrderSegmentList().get(0).getCarrierAirlineName());
			}
			if(qc_true_airline_tv.getVisibility()==View.GONE&&qc_true_airlineno_tv.getVisibility()==View.GONE){
				shijichengzuoTv.setVisibility(View.GONE);
			}else {
				shijichengzuoTv.setVisibility(View.VISIBLE);
			}
			
			order_form_orderNo_tv.setText(response.getOrderInfo().getContactInfo().getOrderNo());
			
			// isTicketOut depends on the label text rather than the numeric status, so it needs
			// setSatuasTextForPlane to return exactly "已出票".
			String status = Function.getInstance().setSatuasTextForPlane(response.getOrderInfo().getDetailInfo().getStatus());
			if("已出票".equals(status)){
				isTicketOut = true;
			}
			
			// The one-way branch shows the OA serial number, whereas the round-trip branch shows
			// the pay serial number. The value is trimmed, and null or blank shows "暂无数据" (no
			// data).
			String numberInfo = response.getOrderInfo().getDetailInfo().getOaSerialnumber();
			if(numberInfo == null) {
				numberInfo = "";
			} 
			authorizationNumberTv.setText(("".equals(numberInfo.trim())? "暂无数据" : numberInfo.trim()));
			
			// The city name comes first and the terminal follows in brackets unless it is "--":
			// city X with terminal T2 gives "X(T2)", and "--" gives just "X". equals is called on
			// the terminal, so it must not be null.
			qc_order_form_originName_tv.setText(response.getOrderInfo().getOrderSegmentList().get(0).getOriginCityName() 
					+ (response.getOrderInfo().getOrderSegmentList().get(0).getDepTerminal().equals("--") 
							? "" : "("+response.getOrderInfo().getOrderSegmentList().get(0).getDepTerminal() + ")"));
			qc_order_form_destinationName_tv.setText(response.getOrderInfo().getOrderSegmentList().get(0).getDestinationCityName() 
					+ (response.getOrderInfo().getOrderSegmentList().get(0).getArrTerminal()
								.equals("--") ? "" : "(" + response.getOrderInfo().getOrderSegmentList().get(0).getArrTerminal()	+ ")"));
			qc_order_form_departureDate_tv.setText(response.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
			qc_startairport_time_tv.setText(response.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime());
			qc_arrvieairport_time_tv.setText(response.getOrderInfo().getOrderSegmentList().get(0).getArrivalTime());
			qc_order_form_airlineName_tv.setText(response.getOrderInfo().getOrderSegmentList().get(0).getAirlineName()
					+ response.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
			planeType.setText(response.getOrderInfo().getOrderSegmentList().get(0).getAirTypeName());
			tv_order_detail_airbodytype.setText(response.getOrderInfo().getOrderSegmentList().get(0).getAirBodyType());
			
			order_form_opName_tv.setText(response.getOrderInfo().getDetailInfo().getOpName());//预订人
			order_form_contactName_tv.setText(response.getOrderInfo().getContactInfo().getContactName());// 联系人
			order_form_mobile_tv.setText(response.getOrderInfo().getContactInfo().getMobile());// 预留手机
			jijianfei_tv.setText("¥"+Double.parseDouble(response.getOrderInfo().getOrderPriceList().get(0).getAirPortFee()==null?"0":response.getOrderInfo().getOrderPriceList().get(0).getAirPortFee()));//机场建设费							   
			ranyoushui_tv.setText("¥"+Double.parseDouble(response.getOrderInfo().getOrderPriceList().get(0).getOilFee()==null?"0":response.getOrderInfo().getOrderPriceList().get(0).getOilFee()));//燃油税
			// Any stop value other than "" shows the stop row, including null. jingting_tv and
			// jcity_tv are the same view, so setting both affects one view.
			if (!"".equals(response.getOrderInfo().getOrderSegmentList().get(0).getStopItem())) {// 是否经停
				jingting_tv.setVisibility(View.VISIBLE);// 显示
				jcity_tv.setVisibility(View.VISIBLE);
				jcity_tv.setText(response.getOrderInfo().getOrderSegmentList().get(0).getStopItem());	
			}
			// Fills the remaining outbound fields from segment 0 and price entry 0, setting the
			// two fees again.
			showFirstLeg(response);
			
		}
		else if(response.getOrderInfo().getOrderSegmentList().size() >= 2){

			////来回程
			fc_rl.setVisibility(View.VISIBLE);// 显示返程界面
			fc_line.setVisibility(View.VISIBLE);// 显示返程分隔线
				
			order_form_orderNo_tv.setText(response.getOrderInfo().getContactInfo().getOrderNo());
			
			String status = Function.getInstance().setSatuasTextForPlane(response.getOrderInfo().getDetailInfo().getStatus());
			if("已出票".equals(status)){
				isTicketOut = true;
			}
			
			String numberInfo = response.getOrderInfo().getDetailInfo().getPaySerialNo();
			if(numberInfo == null) {
				numberInfo = "";
			} 
			authorizationNumberTv.setText(("".equals(numberInfo.trim())? "暂无数据" : numberInfo.trim()));
		
			// 去程
			qc_order_form_originName_tv.setText(response.getOrderInfo().getOrderSegmentList().get(0).getOriginName() 
					+ response.getOrderInfo().getOrderSegmentList().get(0).getDepTerminal());
			qc_order_form_destinationName_tv.setText(response.getOrderInfo().getOrderSegmentList().get(0).getDestinationName() 
					+ response.getOrderInfo().getOrderSegmentList().get(0).getArrTerminal());
			qc_order_form_departureDate_tv.setText(response.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
			qc_startairport_time_tv.setText(response.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime());
			qc_arrvieairport_time_tv.setText(response.getOrderInfo().getOrderSegmentList().get(0).getArrivalTime());
			qc_order_form_airlineName_tv.setText(response.getOrderInfo().getOrderSegmentList().get(0).getAirlineName()
					+ response.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
 			planeType.setText(response.getOrderInfo().getOrderSegmentList().get(0).getAirTypeName());
			// The outbound leg reads price entry 0; the return leg below reads price entry 1
			// together with segment 1, so prices and segments are paired by index.
			showFirstLeg(response);

			// 返程
			fc_order_form_originName_tv.setText(response.getOrderInfo().getOrderSegmentList().get(1).getOriginName() 
					+ response.getOrderInfo().getOrderSegmentList().get(1).getDepTerminal());
			fc_order_form_destinationName_tv.setText(response.getOrderInfo().getOrderSegmentList().get(1).getDestinationName() 
					+ response.getOrderInfo().getOrderSegmentList().get(1).getArrTerminal());
			fc_order_form_departureDate_tv.setText(response.getOrderInfo().getOrderSegmentList().get(1).getDepartureDate());
			fc_startairport_time_tv.setText(response.getOrderInfo().getOrderSegmentList().get(1).getDepartureTime());
			fc_arrvieairport_time_tv.setText(response.getOrderInfo().getOrderSegmentList().get(1).getArrivalTime());
			fc_order_form_airlineName_tv.setText(response.getOrderInfo().getOrderSegmentList().get(1).getAirlineName()+ response.getOrderInfo().getOrderSegmentList().get(1).getFlightNumber());
			fc_jixing.setText(response.getOrderInfo().getOrderSegmentList().get(1).getAirTypeName());
			fc_airbody.setText(response.getOrderInfo().getOrderSegmentList().get(1).getAirBodyType());
						
			order_form_opName_tv.setText(response.getOrderInfo().getDetailInfo().getOpName());//预订人
			order_form_contactName_tv.setText(response.getOrderInfo().getContactInfo().getContactName());// 联系人
			order_form_mobile_tv.setText(response.getOrderInfo().getContactInfo().getMobile());// 预留手机
			
			//服务费和票价
			int servicePrice = Integer.valueOf(response.getOrderInfo().getOrderPriceList().get(1).getPriceService());
			fc_order_form_cabin_tv.setText(getCW(response.getOrderInfo().getOrderSegmentList().get(1).getCabin()) 
			+"/"+response.getOrderInfo().getOrderSegmentList().get(1).getClazz());//舱等
			if(response.getOrderInfo().getOrderPriceList().get(1).getIsMerge()==0&&servicePrice!=0){
				fc_pj_tv.setText("¥"+response.getOrderInfo().getOrderPriceList().get(1).getPriceTrip());//票价
				setDiscount(response.getOrderInfo().getOrderSegmentList().get(1), 1);//返程的折扣
			}else {
				int priceTrip = Integer.parseInt(response.getOrderInfo().getOrderPriceList().get(1).getPriceTrip());
				fc_pj_tv.setText("¥"+(priceTrip+servicePrice));//票价加服务费
				setDiscount(response.getOrderInfo().getOrderSegmentList().get(1), 1);//返程的折扣
			}

			// Here the fees are parsed as ints and summed: oil 50 plus airport 50 shows "¥100". A
			// decimal string such as "50.0" throws NumberFormatException, whereas the outbound
			// fees are parsed as doubles.
			fc_sf_tv.setText("¥"+(Integer.parseInt(response.getOrderInfo().getOrderPriceList().get(1).getOilFee()==null?"0":response.getOrderInfo().getOrderPriceList().get(1).getOilFee())+
			Integer.parseInt(response.getOrderInfo().getOrderPriceList().get(1).getAirPortFee()==null?"0":response.getOrderInfo().getOrderPriceList().get(1).getAirPortFee())));//机场建设费和燃油费						
		}
		
		ticketpassenger = response.getOrderInfo().getOrderPassengerList();
		// Names are compared with String.compareTo, which orders by UTF-16 code units rather than
		// pronunciation; every passenger name must be non-null.
		Collections.sort(ticketpassenger, new Comparator<OrderPassenger>(){
			@Override
			public int compare(OrderPassenger user1, OrderPassenger user2) {
				int i = user1.getPassengerName().compareTo(user2.getPassengerName());
				return i;
			}
			
		});
		
		passengerNumTv.setText("共"+ticketpassenger.size()+"人");
		// The service fee of price entry 0 is passed to the adapter once and applies to every row,
		// whatever the passenger type.
		String servicePrice = response.getOrderInfo().getOrderPriceList().get(0).getPriceService();

		myadapter = new OrderNewFormPassgeAdapter(YSOrderNewFormActivity.this, ticketpassenger, 1, servicePrice,1, isTicketOut, orderNos);
		mylist.setAdapter(myadapter);
		// The list is sized to fit all its rows, which lets it show in full inside the surrounding
		// page.
		UiUtil.setListViewHeightBasedOnChildren(mylist);
		
		// position indexes the sorted ticketpassenger, the same list the adapter draws from.
		mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(itemView, position, YSOrderNewFormActivity.class);
				Intent intent = new Intent(YSOrderNewFormActivity.this, NewPassengerInfoActivity.class);
				intent.putExtra("passenger", (Serializable) ticketpassenger.get(position));
				startActivity(intent);
			}
		});

		//已出票的单程订单中，有乘客未值机且距起飞不少于120分钟时显示在线值机按钮
		if(response.getOrderInfo().getDetailInfo().getStatus()==40){
			boolean bb=false;
			for (OrderPassenger item : ticketpassenger) {
				if(item.getCheckInStatus()==null){
					continue;
				}
				
				// Both time strings are rebuilt for each passenger; departure is segment 0's date
				// and time joined by a space.
				String nowTime=DateUtil.sdf2.format(new Date());
				String departureTime=response.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate()+" "+response.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime();
				long timeOut=DateUtil.compareTwoTime(nowTime, departureTime);//剩余时效
				timeOut=timeOut/60000;
				// Only one-segment orders qualify. A passenger qualifies with checkInStatus
				// "notcheckin" and a compareTwoTime result that is still at least 120 after
				// dividing by 60000 (minutes). Passengers with a null status are skipped. If nobody qualifies,
				// the button is hidden.
				if(response.getOrderInfo().getOrderSegmentList().size()==1&&item.getCheckInStatus().equals("notcheckin")&&timeOut>=120){
				bb=true;
				break;
				}
				}
			if(!bb){
				order_online_tv.setVisibility(View.GONE);
			}else {
				order_online_tv.setVisibility(View.VISIBLE);
			}
		}else {
			order_online_tv.setVisibility(View.GONE);
		}
		
		// The listener is attached for every status, but OrderStatus makes the row visible only
		// for status 20.
		cancelOrderRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSOrderNewFormActivity.class);
				GetSysDictionaryRequest getsysdicrequest;
				// The dictionary type is fixed at 13 here, and the reply supplies the reason list.
				getsysdicrequest = new GetSysDictionaryRequest().parse(13);
				
				try {
					GetSysDictionary(getsysdicrequest);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	/**
	 * Draws a fixed three-step progress strip labelled 待支付, 出票中 and 已出票 (awaiting payment,
	 * issuing, issued). The status label given to the constructor chooses which points and lines
	 * are highlighted.
	 */
	private class FlowAdapter extends BaseAdapter{
    	
    	private String status;
    	
    	FlowAdapter(String status){
    		this.status = status;
    	}
    	
    	@Override
    	public int getCount() {
    		// Always three steps, whatever the status.
    		return 3;
    	}
    	
    	@Override
    	public Object getItem(int position) {
    		return position;
    	}
    	
    	@Override
    	public long getItemId(int position) {
    		return position;
    	}
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		// A new holder is created on every call but replaced by the tagged one whenever a
    		// recycled view is passed in.
    		ViewHolder viewholder = new ViewHolder();
    		if (convertView == null) {
    			convertView = LayoutInflater.from(YSOrderNewFormActivity.this).inflate(R.layout.item_flow_flow_hlistview, null);
    			viewholder.leftImg = (ImageView) convertView.findViewById(R.id.left_line_img);
    			viewholder.point = (ImageView) convertView.findViewById(R.id.point_img);
    			viewholder.rightImg = (ImageView) convertView.findViewById(R.id.right_line_img);
    			viewholder.statusTv =	(TextView) convertView.findViewById(R.id.status_tv);
    			convertView.setTag(viewholder);
    		}else {
    			viewholder = (ViewHolder) convertView.getTag();
    		}
    		
    		// The first step has no left line and the last has no right line, so the three points
    		// read as one connected track.
    		if (position == 0) {
    			viewholder.leftImg.setVisibility(View.INVISIBLE);
    		}else {
    			viewholder.leftImg.setVisibility(View.VISIBLE);
    		}
    		
    		if (2 == position) {
    			viewholder.rightImg.setVisibility(View.INVISIBLE);
    		}else {
    			viewholder.rightImg.setVisibility(View.VISIBLE);
    		}
    		
    		switch (position) {
			case 0:
				viewholder.statusTv.setText("待支付");
				break;
			case 1:
				viewholder.statusTv.setText("出票中");
				break;
			case 2:
				viewholder.statusTv.setText("已出票");
				break;

			default:
				break;
			}
    		
    		// "待支付" marks point 0 with the order icon. "出票中" marks point 0 green with a green
    		// right line, and point 1 with the order icon and a green left line. Any other label
    		// leaves the images as inflated.
    		switch (status) {
			case "待支付":
				if (position == 0) {
					viewholder.point.setImageResource(R.drawable.order_log);
				}
				break;
				
			case "出票中":
				if (position == 0) {
					viewholder.point.setImageResource(R.drawable.green_point);
					viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
				}else if (1 == position) {
					viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
					viewholder.point.setImageResource(R.drawable.order_log);
				}
				break;

			default:
				break;
			}
    		
    		return convertView;
    	}
    	
    	final class ViewHolder{
    		ImageView leftImg, point, rightImg;
    		TextView statusTv;
    	}
    	
    }

	/**
	 * For each passenger, adds the first price entry whose passengerType matches: trip + airport
	 * fee + oil fee + service fee. The passenger's sellPrice is added only when insuranceType is
	 * 1. A passenger with no matching entry adds nothing. Example: two adults, entry 1000 + 50 + 0
	 * + 20, one of them insured at 30, gives 1070 + 1100 = 2170. Every fee string must parse as a
	 * float; a null airport or oil fee counts as 0.
	 */
	public float getZe(GetOrderResponse response) {
		float ze = 0;
		String insurance;
		for (int i = 0; i < response.getOrderInfo().getOrderPassengerList().size(); i++) {
			for (int j = 0; j < response.getOrderInfo().getOrderPriceList().size(); j++) {
				// Matching uses equals on the passenger's type, so each passenger needs a non-null
				// passengerType.
				if (response.getOrderInfo().getOrderPassengerList().get(i).getPassengerType().equals(response.getOrderInfo().getOrderPriceList().get(j).getPassengerType())) {
					if (response.getOrderInfo().getOrderPassengerList().get(i).getInsuranceType() ==  1) {//有保险
						insurance =	response.getOrderInfo().getOrderPassengerList().get(i).getSellPrice();
					}else {//无保险
						insurance = "0";
					}
					ze = ze	+ Float.parseFloat(response.getOrderInfo().getOrderPriceList().get(j).getPriceTrip())
							+ Float.parseFloat(response.getOrderInfo().getOrderPriceList().get(j).getAirPortFee()==null?"0":response.getOrderInfo().getOrderPriceList().get(j).getAirPortFee())
							+ Float.parseFloat(response.getOrderInfo().getOrderPriceList().get(j).getOilFee()==null?"0":response.getOrderInfo().getOrderPriceList().get(j).getOilFee());
					ze = ze + Float.parseFloat(response.getOrderInfo().getOrderPriceList().get(j).getPriceService())
							+ Float.parseFloat(insurance);
					break;
				}
			}

		}
		return ze;
	}
	
	public void OrderStatus(GetOrderResponse response) {
		// Chooses the action buttons. Status 20 shows pay and cancel. Status 40 shows refund and
		// change, but only when the logged-in user's ID equals the order's operator ID. Statuses
		// 30 and 50, and any other, change nothing. The method ends by dismissing the progress
		// dialog.
		status = response.getOrderInfo().getDetailInfo().getStatus();
		Log.e("tag", "status:" + status);
	
		if (status == 20) { //待支付

			pay_bt.setVisibility(View.VISIBLE);
			cancelOrderRl.setVisibility(View.VISIBLE);

		} else if (status == 30) {
		} else if (status == 40) {

			// Both IDs are compared as strings with equals, so the user's ID must be non-null.
			if (loginres.getUserInfo().getUserID().equals(response.getOrderInfo().getDetailInfo().getOpId())) {

				back_bt.setVisibility(View.VISIBLE);
				save_bt.setVisibility(View.VISIBLE);
				back_bt.setText("退票");
				save_bt.setText("改签");

       			save_bt.setBackgroundResource(R.drawable.gj_check_order_selector);
       			save_bt.setTextColor(getResources().getColor(R.color.black));

				back_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CrashTrail.getInstance().onClickEventEnter(v, YSOrderNewFormActivity.class);
						Intent intent = new Intent(YSOrderNewFormActivity.this, ReturnApplicationActivity.class);
						// The whole parsed reply travels as an intent extra to the refund screen.
						intent.putExtra("orderInfo", orderresponse);
						startActivity(intent);
					}
				});

				save_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CrashTrail.getInstance().onClickEventEnter(v, YSOrderNewFormActivity.class);
						// 发起改签
						Intent intent = new Intent(YSOrderNewFormActivity.this, ChangeApplicationActivity.class);
						intent.putExtra("orderInfo", orderresponse);
						// The change screen gets the full reply plus a "YS" flag set to true.
						intent.putExtra("YS", true);
						startActivity(intent);
					}
				});
			}
		} else if (status == 50) {
		}

		progressdialog.dismiss();
	}
	
	/**
	 * Single handler for the views wired in init, dispatching on the view id; ids with no case
	 * fall through to the default branch and do nothing.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, YSOrderNewFormActivity.class);

			switch (v.getId()) {
			case R.id.title_return_bt:
				// Coming from a push (pushType not -1), the home menu is started first so the user
				// has somewhere to return to; either way this screen then finishes through
				// AppManager.
				if(pushType!=-1){
					// 启动主菜单Activity
					Intent intent = new Intent(YSOrderNewFormActivity.this, HomePageMenuActivity.class);
					startActivity(intent);
				}
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.order_change_tv://机票改签规则
				AirPlaneTuiGaiRulePopwindow pop=null;
				// The rule popup always shows segment 0's rule info, even on round trips.
				pop=new AirPlaneTuiGaiRulePopwindow(YSOrderNewFormActivity.this, orderresponse.getOrderInfo().getOrderSegmentList().get(0).getRuleInfo());
				pop.showAtLocation(view, Gravity.CENTER, 0, 0);
				break;
			case R.id.order_form_log_rl:// 订单日志

				// Before the order has loaded, tapping the log row does nothing.
				OrderInfo orderInfo = orderresponse == null ? null : orderresponse.getOrderInfo();

				if (orderInfo != null) {
					Intent intent = new Intent(YSOrderNewFormActivity.this, OrderOpLogActivity.class);
					intent.putExtra("logs", (Serializable) orderLogs);
					startActivity(intent);
				}
				break;
			case R.id.pay_bt_ll://去支付
			case R.id.pay_bt:
				
				Intent intent = new Intent(YSOrderNewFormActivity.this, NewPayActivity.class);

				// 总计
				String price = order_form_TicketPrice_tv.getText().toString();
				intent.putExtra("activitytype", activitytype);
				intent.putExtra("intentType", intentType);

				// Product subtype and order type are fixed at 1 on this screen.
				intent.putExtra("productSubType", 1);
				intent.putExtra("orderType", 1);

				intent.putExtra("orderNos", orderNos);
				intent.putExtra("kinds", "plane");
				intent.putExtra("price", price.substring(1, price.length()));
				// The summary uses segment 0's cities joined by "-", for round trips as well.
				intent.putExtra("info", orderresponse.getOrderInfo().getOrderSegmentList().get(0).getOriginCityName()
						+ "-"
						+ orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDestinationCityName());
				
				//乘客标题
				StringBuilder sb = new StringBuilder();
				// Names are joined by "，" with no trailing separator: passengers A and B give
				// "A，B". This uses the reply's list order, not the sorted ticketpassenger.
				for (int i = 0; i < orderresponse.getOrderInfo().getOrderPassengerList().size(); i++) {
					if(i < orderresponse.getOrderInfo().getOrderPassengerList().size() - 1){
						sb.append(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getPassengerName() + "，");
					}else{
						sb.append(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getPassengerName());
					}
				}
				intent.putExtra("passenger", sb.toString());
				
				intent.putExtra("from", "YSOrderNewFormActivity");
				intent.putExtra("getorderresponse", orderresponse);
				startActivity(intent);
				
				break;
			case R.id.order_online_tv://在线值机
				// When segment 0 allows check-in, the order number is copied onto that segment
				// before it is handed to the popup together with all passengers.
				if(orderresponse.getOrderInfo().getOrderSegmentList().get(0).isCanCheckIn() )
				{
					orderresponse.getOrderInfo().getOrderSegmentList().get(0).setOrderNo(orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
					OnLineCheckinPopuwindow ppw = new OnLineCheckinPopuwindow(YSOrderNewFormActivity.this, ticketpassenger,orderresponse.getOrderInfo().getOrderSegmentList().get(0));
					ppw.showAtLocation(v, Gravity.CENTER, 0, 0);
				}else {
					// Otherwise a dialog says the flight's check-in has not opened yet and notes
					// that airlines usually open online check-in the day before departure and
					// close it two hours before take-off.
					String str=orderresponse.getOrderInfo().getOrderSegmentList().get(0).getAirlineName()+orderresponse.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber()+"还未开始值机!";
					String content="温馨提示：各航司各机场允许网上办理值机的时间均不相同，"
							+ "通常是航班起飞前一天的14点开始办理，航班起飞前2小时停止办理。";
					
					
					DialogPopuwindow dialog=new DialogPopuwindow(YSOrderNewFormActivity.this,str, content);
					dialog.showAtLocation(view, Gravity.CENTER, 0, 0);
				}	

				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 查询取消订单的原因
	 * 
	 * @param getdictionaryrequest
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest)
			throws JSONException, UnsupportedEncodingException {
		// Builds the same envelope as the order fetch, adding the dictionary type from the request
		// object.
		progressdialog.show();

		JSONObject request = new JSONObject();
		JSONObject requestJsonObject = new JSONObject();
		requestJsonObject.put("authKey", BaseRequest.getAuthKey());
		requestJsonObject.put("deviceID", BaseRequest.getDeviceID());
		requestJsonObject.put("platform", BaseRequest.getPlatform());
		requestJsonObject.put("version", BaseRequest.getVersion());
		requestJsonObject.put("requestType", GetSysDictionaryRequest.getRequestType());
		requestJsonObject.put("userID", BaseRequest.getUserID());
		requestJsonObject.put("sessionID", BaseRequest.getSessionID());
		requestJsonObject.put("location", BaseRequest.getLocation());
		requestJsonObject.put("channel", BaseRequest.getChannelNumber());

		requestJsonObject.put("companyId", BaseRequest.getCompanyId());
		requestJsonObject.put("type", getdictionaryrequest.getType());
		request.put("request", requestJsonObject);
		StringEntity postParams = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + GetSysDictionaryRequest.getRequestType());

		// 上传服务器

		HttpPostUtil.post(this, "GetSysDictionary", postParams, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSOrderNewFormActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The dialog is dismissed before parsing, so a parse error here leaves the screen
				// as it was and is only printed.
				progressdialog.dismiss();
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

				// 解析获取返回数据
				try {
					GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
					systemresponse = systemresponse.parse(response, YSOrderNewFormActivity.this);

					if (systemresponse.getCode().equals("10000")) {
						// Keys and values go into parallel arrays so that a list position maps
						// straight to its key: an entry with Key "3" and Value "行程变更" at position
						// 0 puts "3" in cencel_key[0].
						cencel_key = new String[systemresponse.getDictionaryList().size()];
						cencel_value = new String[systemresponse.getDictionaryList().size()];
						for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {

							cencel_key[i] = systemresponse.getDictionaryList().get(i).get("Key");
							cencel_value[i] = systemresponse.getDictionaryList().get(i).get("Value");
							Log.e("tag", "原因：" + cencel_value[i]);
						}

					}


					// The dialog lists the reason texts; the keys stay behind in cencel_key.
					CustomListDialog.Builder builder = new CustomListDialog.Builder(YSOrderNewFormActivity.this,
							"请选择取消原因：", cencel_value);

					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.CENTER);
					builder.itemAlignment(BaseDialog.Alignment.LEFT);

					final CustomListDialog customListDialog = builder.build();
					customListDialog.show();
					customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {

						@Override
						public void onListItemSelected(int position, String[] list, String value) {
							cancelorderrequest = new CancelOrderRequest();
							cancelorderrequest.setActId(actId);
							// The chosen position's key is parsed with Integer.valueOf, so every
							// key must be a whole-number string; key "3" sends cancelReasonId 3.
							cancelorderrequest.setCancelReasonId(Integer.valueOf(cencel_key[position]));
							cancelorderrequest.setOrderNo(orderNos);

							try {
								CancelOrderFirst(cancelorderrequest);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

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
	 * 取消订单接口
	 * 
	 * @param cancelRequest
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void CancelOrderFirst(final CancelOrderRequest cancelRequest)
			throws JSONException, UnsupportedEncodingException {
		// The cancel request carries the order number, the order's actId and the chosen reason id
		// on top of the session values.
		progressdialog.show();

		JSONObject request = new JSONObject();
		JSONObject requestJsonObject = new JSONObject();
		requestJsonObject.put("authKey", BaseRequest.getAuthKey());
		requestJsonObject.put("companyId", BaseRequest.getCompanyId());
		requestJsonObject.put("deviceID", BaseRequest.getDeviceID());
		requestJsonObject.put("platform", BaseRequest.getPlatform());
		requestJsonObject.put("version", BaseRequest.getVersion());
		requestJsonObject.put("userID", BaseRequest.getUserID());
		requestJsonObject.put("sessionID", BaseRequest.getSessionID());
		requestJsonObject.put("location", BaseRequest.getLocation());
		requestJsonObject.put("channel", BaseRequest.getChannelNumber());
		// The request type and the endpoint name are the same literal, "CancelOrderFirst".
		requestJsonObject.put("requestType", "CancelOrderFirst");

		requestJsonObject.put("orderNo", cancelRequest.getOrderNo());
		requestJsonObject.put("actId", cancelRequest.getActId());
		requestJsonObject.put("cancelReasonId", cancelRequest.getCancelReasonId());

		request.put("request", requestJsonObject);
		StringEntity postParams = new StringEntity(request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：" + "CancelOrderFirst");
		HttpPostUtil.post(this, "CancelOrderFirst", postParams, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSOrderNewFormActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

				// 解析获取返回数据
				baseresponse = new BaseResponse();
				try {
					baseresponse = baseresponse.myparse(response, YSOrderNewFormActivity.this);
					progressdialog.dismiss();
					// On "10000" a dialog shows the server's description. Confirming opens the
					// order list and finishes this screen; cancelling only closes the dialog and
					// leaves this screen as it was. Any other code just dismisses the progress
					// dialog and shows nothing.
					if (baseresponse.getCode().equals("10000")) {

						final CustomDialog.Builder builder = new CustomDialog.Builder(YSOrderNewFormActivity.this,"示例出行", "确定");
						builder.content(baseresponse.getDescription());
						builder.darkTheme(false);
						builder.titleAlignment(BaseDialog.Alignment.CENTER);
						final CustomDialog customDialog = builder.build();
						customDialog.setClickListener(new CustomDialog.ClickListener() {

							@Override
							public void onConfirmClick() {
								customDialog.dismiss();
								Intent intent = new Intent(YSOrderNewFormActivity.this, OrderManagerPlanesInfoActivity.class);
								startActivity(intent);
								AppManager.getAppManager().finishActivity();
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and follows the same path as the title back button; any other
		// key goes to the default handling.
		boolean isQuit = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(pushType!=-1){
				// 启动主菜单Activity
				Intent intent = new Intent(YSOrderNewFormActivity.this, HomePageMenuActivity.class);
				startActivity(intent);
			}
			AppManager.getAppManager().finishActivity();
			isQuit = true;
		} else {
			isQuit = super.onKeyDown(keyCode, event);
		}
		return isQuit;
	}

	/**
	 * 设置折扣信息
	 * @param segment 
	 * @param type 0: 去程 1: 返程
	 */
	private void setDiscount(OrderSegment segment, int type) {
		// The discount is multiplied by 10, floored and divided by 100. Example: 75 becomes
		// "750.0", floors to 750 and divides to 7.5, shown as "7.5折"; 100 gives 10.0, shown as
		// "全价" (full price). A fraction part of "0" is dropped before parsing, so 10.0 becomes
		// "10".
		String discountStr = segment.getDiscount() * 10.0+"";
		double discount;  //折扣
		String[] s =(Math.floor(Double.valueOf(discountStr))/100+"").split("\\.");
		if("0".equals(s[1])){
			discountStr= s[0];
		}else {
			discountStr= s[0]+"."+s[1];
		}
		discount=Double.valueOf(discountStr);
		
		// 格式化
		DecimalFormat df = new DecimalFormat("0.0");
		String format = df.format(discount);
		// The outbound label is made visible on every call; the return label only when type is 1.
		tv_discount.setVisibility(View.VISIBLE);
		if (type == 1) {fc_discountTv.setVisibility(View.VISIBLE);}
		// A result of 0 or exactly 10 shows "全价"; anything between shows the value followed by
		// "折"; anything above 10 hides the label for that leg.
		if (discount < 10) {
			if (type == 0) {
				if(discount == 0){
					tv_discount.setText("全价");
				}else {
					tv_discount.setText(format + "折");
				}
			} else if (type == 1) {
				if(discount == 0){
					fc_discountTv.setText("全价");
				}else {
					fc_discountTv.setText(format + "折");
				}
			}
		} else if (discount == 10) {
			if (type == 0) {
				tv_discount.setText("全价");
			} else if (type == 1) {
				fc_discountTv.setText("全价");
			}
		} else if (discount > 10) {
			if (type == 0) {
				tv_discount.setVisibility(View.INVISIBLE);
			} else if (type == 1) {
				fc_discountTv.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 保险的所有数据
	 * @param response
	 */
	private void setInsuranceData(final GetOrderResponse response) {
		// Sets ticketpassenger in server order; setData sorts it only after this method returns.
		ticketpassenger = response.getOrderInfo().getOrderPassengerList();

		int peopleNum = 0; // 有保险的人数
		int peopleNumBuy = 0;
		StringBuilder sb = new StringBuilder();
		String insurancePrice = "";
		String timeFrom = "";
		String timeTo = "";
		OrderPassenger orderPassenger = null;

		for (int i = 0; i < response.getOrderInfo().getOrderPassengerList().size(); i++) {
			// A passenger counts as insured when insuranceId is non-null and non-empty. Type 0 is
			// a gift, marked "(赠送)" and counted only in peopleNum; type 1 is bought and counted in
			// both totals. Any other type is neither named nor counted, yet still updates the
			// price, dates and passenger below.
			if (ticketpassenger.get(i).getInsuranceId() != null && !"".equals(ticketpassenger.get(i).getInsuranceId())) {

				if (ticketpassenger.get(i).getInsuranceType() == 0) {//赠送的保险
					sb.append(ticketpassenger.get(i).getPassengerName() + "(赠送)，");
					peopleNum++;
				}else if (ticketpassenger.get(i).getInsuranceType() == 1) {	//购买的保险
					sb.append(ticketpassenger.get(i).getPassengerName() + "，");
					peopleNum++;
					peopleNumBuy++;
				}

				// Price, dates and passenger are overwritten by each insured passenger, so the
				// last insured one in server order supplies them.
				insurancePrice = response.getOrderInfo().getOrderPassengerList().get(i).getSellPrice();
				timeFrom = ticketpassenger.get(i).getEffectiveDate();
				timeTo = ticketpassenger.get(i).getExpiryDate();
				orderPassenger = ticketpassenger.get(i);
			}
		}

		// With nobody insured, the row keeps the visibility the layout gave it.
		if (peopleNum > 0) {
			insuranceRl.setVisibility(View.VISIBLE);
		}

		// Example: A has a gift policy and B bought one at 30, giving "¥30x1份" and, after the
		// trailing "，" is trimmed, "A(赠送)，B".
		pricePeopleTv.setText("¥" + insurancePrice + "x" + peopleNumBuy + "份");
		String temp = sb.toString();
		if (temp.endsWith("，")) {
			temp = temp.substring(0, temp.length() - 1);
		}
		namesTv.setText(temp);

		// Shows the validity period as "<from>至<to>有效".
		timeTv.setText(timeFrom + "至" + timeTo + "有效");

		// The detail popup shows the last insured passenger, or receives null when no passenger is
		// insured.
		final OrderPassenger finalOrderPassenger = orderPassenger;
		insuranceInfoImg.setOnClickListener(new View.OnClickListener() {//保险的按钮

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSOrderNewFormActivity.class);
				InsuranceDetailPopupWindow pop = new InsuranceDetailPopupWindow(YSOrderNewFormActivity.this,finalOrderPassenger);
				pop.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		});
	}
	
}
