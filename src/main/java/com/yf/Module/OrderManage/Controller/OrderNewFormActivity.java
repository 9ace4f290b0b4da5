/*
 * Shows one flight order that is loaded by the order number in the intent, and lets the user act
 * on it. onCreate asks for the cost-centre list, binds the views in init, and then posts
 * GetOrderInfoFirst. When that succeeds, the operation logs are grouped and setData fills the
 * screen. OrderStatus then chooses the bottom buttons, hints and sections from the order's status
 * code. Every network call posts a JSON body under "request" through HttpPostUtil. The callbacks
 * write shared fields such as orderresponse, bd, status, actId and outsideOrderNo, and later
 * clicks read them. Submitting or auditing can come back with price-change, session-timeout or
 * non-agreement-price codes. Each of those opens a dialog whose buttons lead to NewSubmitOrder,
 * NewAuditOrder, PatAndDeleteTripartiteAgreement or the cancel-reason list.
 */
package com.yf.Module.OrderManage.Controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.sina.weibo.sdk.utils.UIUtils;
import com.yf.Common.Adapters.ChangeReduntAdapter;
import com.yf.Common.Adapters.CheckOrderCostListAdapter;
import com.yf.Common.Adapters.OrderNewFormPassgeAdapter;
import com.yf.Common.CustomView.AirPlaneTuiGaiRulePopwindow;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.CustomView.DialogPopuwindow;
import com.yf.Common.CustomView.IconInfoPopupwindow;
import com.yf.Common.CustomView.InsuranceDetailPopupWindow;
import com.yf.Common.CustomView.ListViewForScrollView;
import com.yf.Common.CustomView.OnLineCheckinPopuwindow;
import com.yf.Common.CustomView.PriceDetailPopupwindow;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.CancelOrderRequest;
import com.yf.Common.Net.GetOrderRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.Net.OrderAuditRequest;
import com.yf.Common.OrderCost;
import com.yf.Common.OrderInfo;
import com.yf.Common.OrderOpLog;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderPrice;
import com.yf.Common.OrderSegment;
import com.yf.Common.RemarkInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.Utils;
import com.yf.Module.Airplanes.Controller.NewPayActivity;
import com.yf.Module.OrderManage.Controller.Adapter.OrderApprovalAdapter;
import com.yf.Module.OrderManage.Model.Object.OrderLog;
import com.yf.Module.OrderManage.Model.Object.OrderOpLogList;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetCostCenterListResponse;
import com.yf.Response.GetOrderPayPriceResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.PatAndDeleteTripartiteAgreementResponse;
import com.yf.Response.SubmitOrderResponse;
import com.yf.Response.UpdateOaSerialNumberResponse;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.CostSelectActivity;
import com.yf.shinetour.DCostSelectActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import it.sephiroth.android.library.widget.HListView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * Detail screen for one plane order. Most click branches read the first entry of the order's
 * segment list, so they expect orderresponse to be loaded with at least one segment.
 * Flight order detail screen. setData populates it and wires up the edit, save, cost-centre and
 * cancel actions.
 * Order detail screen for the order number passed in the intent. It also lets the user add a
 * remark and unbind the travel application from the order.
 * Order detail screen whose bottom buttons, hints and sections are switched by the order status
 * code. Cancellation reasons are loaded here through GetSysDictionary.
 * Order form screen that cancels or audits an order. Every call posts {"request": {...}} with the
 * session fields first and then the call's own fields.
 * Order form screen. It re-checks the price before the order is submitted or audited, binds a
 * travel application to the order, and shows the customer's cost fields and per-passenger
 * cost-centre split.
 */
@Instrumented
public class OrderNewFormActivity extends BaseActivity {
	private TextView order_form_orderNo_tv;
	private TextView order_form_opName_tv;
	private TextView order_form_contactName_tv;
	private TextView order_form_mobile_tv;
	private TextView order_form_TicketPrice_tv;

	/**
	 * Right-hand bottom button. OrderStatus gives it a label and a click listener for status 10
	 * (approve), status 5 (submit, or bind a requisition) and status 40 (change). UnBindApplyOrder
	 * and onActivityResult also relabel it, but only while status is 5.
	 */
	private TextView save_bt;// 按钮
	private Button cbsp_btn;
	private ImageButton title_return_bt;
	private TextView title_text;
	/**
	 * Becomes visible only through OrderStatus: for status 20, for status 30 unless payStatus is
	 * "2", and for status 10 when isAutoFlowMustPay is set. Clicking it opens NewPayActivity.
	 */
	private TextView pay_bt;// 支付栏右按钮
	private RelativeLayout bottom_rl;
	private LinearLayout order_form_spr_rl;
	/**
	 * Read from the application object in onCreate under the key shown there. Its user id is
	 * compared with the audit men in isMans and with the order's opId in the approver branch. Its
	 * cost-config flag decides whether the extra cost fields are editable and whether
	 * saveCostcenter sends them.
	 */
	private LoginResponse loginres;
	private BaseResponse baseresponse;
	/**
	 * A second copy of the layout, inflated without being attached to the window. It serves only
	 * as the anchor view that the popup windows pass to showAtLocation.
	 */
	private View view;

	private LinearLayout wBSLl;
	//编辑按钮
	private TextView cancelTv, saveTv, editTv, trueAirlineNoTv;
	private EditText projectNoTv, innerOrderNoTv;
	// 实际乘坐航空公司名
	private TextView editCostCenter, trueAirlineTv, CostConfig_internalOrderNo_tv, CostConfig_wBSNo_tv;
	private LinearLayout cancelAndSaveLl, innerOrderNoLl;
	private LinearLayout costcenterLl, costcenterEditLl, qMOrderLl;
	/**
	 * Copied from the order response in setData. OrderStatus reads it to pick the hint text for
	 * status 10 and the button label and hint for status 5.
	 */
	private boolean isAutoFlow;
	/**
	 * costId and costcenterName hold the selection returned by the cost-centre picker (result code
	 * 400). setEventCenter writes them into the edit row at flagK/flagL.
	 */
	private String costId;
	private String costcenterName;
	private TextView CostConfig_qMOrderNo_tv;
	/*成本中心列表返回包*/
	private GetCostCenterListResponse getcostresponse;

	private View fc_line;
	/*获取订单请求包*/
	private GetOrderRequest getorderrequest;
	/**
	 * The most recently parsed order. The click handlers, the pay and check-in paths and
	 * GetAuditManListFirst all read this field at the time they run, not at the time they were set
	 * up.
	 */
	private GetOrderResponse orderresponse;
	/**
	 * Filled by GetAuditManListFirst. The approver button and isMans treat null, a null list and
	 * an empty list the same way: there are no approvers.
	 */
	private GetAuditManListFirstResponse getmansresponse;
	/**
	 * Built in OrderStatus from the logged-in user's id and name and the current order number. The
	 * reject and approve listeners at status 10 share this one object, so a rejection reason stays
	 * in its remark.
	 */
	private OrderAuditRequest auditrequest;
	/**
	 * Rebuilt for each pick in the cancel-reason dialog, with actId, the chosen reason key and
	 * orderNos, and then handed to CancelOrderFirst.
	 */
	private CancelOrderRequest cancelorderrequest;
	/**
	 * Starts empty so requests built before an order number is set still get a non-null string.
	 * Sent as orderNo by NewAuditOrder.
	 * NewSubmitOrder sends this as the order number, and addRemark sends it as quotationNo.
	 * Neither uses the number passed to SubmitOrder.
	 */
	private String orderNos = "";//订单号 // 订单编号
	/**
	 * isMustPay comes from the order response. FlowAdapter uses it to choose between five progress
	 * steps and four. isTicketOut is passed to the passenger adapter.
	 */
	private boolean isTicketOut, isMustPay;
	/**
	 * Comes from the intent. When it is null or empty after a successful load, it is taken from
	 * the order detail. OrderStatus shows the pay button at status 30 unless this equals "2".
	 */
	private String payStatus = "";//付款申请状态
	private String activitytype = "";
	/**
	 * Copied from the order detail in setData. It is sent as actId by CancelOrderFirst,
	 * AuditOrder, NewAuditOrder, SubmitOrder and NewSubmitOrder.
	 */
	private int actId;
	/**
	 * A parallel array to cencel_key: index i holds the text shown for the reason whose key is
	 * cencel_key[i]. GetSysDictionary rebuilds both arrays on each success.
	 */
	private String[] cencel_value;
	//取消码集合
	private String[] cencel_key;
	/**
	 * Both hold the order detail's status code. statusInt is set in setData and drives the flow
	 * strip and the hints. status is set in OrderStatus and is also read by the approver button,
	 * UnBindApplyOrder and onActivityResult.
	 */
	private int status, statusInt;
	/**
	 * A cabin-name table that getCW indexes with the segment's numeric cabin value.
	 */
	private String[] list_cw = UiUtil.list_cw;
	/**
	 * Set to the order's passenger list in setInsuranceData and again in setData, where it is
	 * sorted by name. The passenger-list click handler indexes this sorted list, so the list
	 * position and the passenger match.
	 */
	private List<OrderPassenger> ticketpassenger = new ArrayList<OrderPassenger>();
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();
	/**
	 * Rebuilt by getOrdercostList from the edit rows, one map per row. saveCostcenter then sends
	 * it.
	 */
	private List<Map<Object, Object>> ordercostList;
	private CheckOrderCostListAdapter checkordercostadapter;
	private BaseListView approvalTask_lv;// listview
	private GetOrderPayPriceResponse orderPayPriceResponse;
	/**
	 * f and oldPrice hold the new and the original price from a 20001 response. The dialog buttons
	 * read these fields only when they are tapped, so a later 20001 response overwrites what an
	 * earlier dialog would send.
	 */
	private float f = 0.0f;//最新的价格
	private float oldPrice = 0.0f;//原始价格
	/**
	 * The order total computed by getZe. p holds it as text.
	 */
	private float toalPrice;

	/**
	 * Stays -1 unless the intent sets it. Any other value makes the title back button and the
	 * hardware back key open HomePageMenuActivity first, unless isH5 is set.
	 */
	private int pushType = -1;
	/**
	 * Copied from the order response in setData. At status 10 it takes priority over the approver
	 * buttons and shows only the pay button.
	 */
	private boolean isAutoFlowMustPay = false;
	/**
	 * True only for the first load. That load also fetches the audit-man list. addRemark and
	 * saveCostcenter set it to false before reloading, so reloads skip that request.
	 */
	private boolean firstTime = true;
	/**
	 * The bound requisition number. It comes from the order detail when bd is 1, from
	 * onActivityResult after a binding, and is cleared by a successful unbind. It is sent with the
	 * requisition-detail page data and the unbind request.
	 */
	private String outsideOrderNo;
	/**
	 * This holds the binding type copied from the order detail, and it selects which
	 * application/OA row is shown.
	 * Only the value 2 is checked. It makes the status 5 button bind a travel requisition instead
	 * of submitting.
	 * Set to 1 once a travel application has been bound in onActivityResult.
	 */
	private int bd = 0;
	private TextView bd_tv;
	private TextView bd_btn, bd_ccsqd_tv;
	private RelativeLayout rl_ccsqd;
	/**
	 * Set from the intent. When true, leaving the screen never opens HomePageMenuActivity,
	 * whatever pushType is.
	 */
	private boolean isH5 = false;

	private boolean passengerIsLogin;
	/**
	 * Operation logs grouped by action id and then reversed. Rebuilt on each successful order load
	 * and passed to OrderOpLogActivity.
	 */
	private List<OrderLog> orderLogs = new ArrayList<OrderLog>();

	private UpdateOaSerialNumberResponse updateOaSerialNumberResponse;
	private ListViewForScrollView changeRefundLv;
	private LinearLayout changeRefundLl, backchargeLl;
	private HListView hListView;
	/**
	 * Built in setData only for statuses 5, 10, 20 and 30. For 40 and 50 the strip is hidden.
	 */
	private FlowAdapter flowAdapter;
	private EditText authEdittext;
	private TextView authNumTv, passengerNumTv, namesTv;
	private EditText authNumEt;
	private SwitchButton backCharge;
	/**
	 * Taken from the intent with a default of 0 and passed through unchanged to the payment
	 * screen.
	 */
	private int intentType;
	private TextView back_bt;// 按钮
	private LinearLayout ccsqhLl;
	private EditText otherRemarkTv;
	private LinearLayout addedinfo;
	private LinearLayout chupiaoOrCanceledLl;
	private TextView chupiaoOrCanceledTv;
	private TextView hintTv, daysTv, timeTv;
	private TextView ifBackChargeTv;
	private ImageView insuranceInfoImg, gouOrChaImg, b2cImg, b2g_tv;

	private String priceNum;
	/**
	 * The order total formatted without grouping separators. It is shown in the bottom bar, handed
	 * to the price-detail popup, and parsed back to a float in the cost-centre commit check.
	 */
	private String p;

	/**
	 * Reassigned to a fresh map for every cost row in getOrdercostList. Each map is added to
	 * ordercostList, so the field ends up holding the last row.
	 */
	private Map<Object, Object> map;
	private LinearLayout cost_all_ll;

	private TextView addRemarkTv;
	private TextView changeReturnRuleTv;
	private OrderNewFormPassgeAdapter myadapter;
	private ListView mylist;
	private ListView ordercost_lv;
	private TextView jijianfei_tv, tv_discount;
	private TextView jcity_tv;
	private LinearLayout costConfig;
	private ScrollView scrollview;
	/**
	 * The launching intent, kept from onCreate.
	 */
	private Intent t;
	// 票务信息
	private TextView shijichengzuoTv, pricePeopleTv, planeModelTv, fc_sf_tv, ranyoushui_tv, qc_jingting_time_tv, qc_arrvieairport_time_tv, qc_startairport_time_tv, fc_startairport_time_tv, fc_arrvieairport_time_tv;
	private TextView order_form_log_rl;
	private TextView qc_week_tv, qc_pj_tv, qc_order_form_departureDate_tv, qc_order_form_originName_tv, qc_order_form_destinationName_tv, qc_order_form_airlineName_tv, qc_order_form_cabin_tv;
	private TextView fc_week_tv, fc_jcity_tv, fc_pj_tv, fc_order_form_departureDate_tv, fc_order_form_originName_tv, fc_order_form_destinationName_tv, fc_order_form_airlineName_tv, fc_airbody, fc_jixing, fc_discountTv, fc_order_form_cabin_tv;
	private TextView fc_hs_tv;
	private TextView Back_Charge_tv;
	private RelativeLayout fc_rl;
	private RelativeLayout titleTopRl;
	private RelativeLayout cancelOrderRl;
	private RelativeLayout insuranceRl;
	private TextView tv_order_detail_airbodytype;
	private TextView order_online_tv;// 线上值机
	private TextView taskType_tv;// 审批方式
	private TextView orderTimeTv;
	//价格
	private TextView price_tv, total_tv, commit;
	/**
	 * flagK and flagL are the passenger-block and row positions of the cost row whose selector was
	 * opened last. -1 means no row yet. setEventCenter copies the picked name and id into the row
	 * at these positions.
	 */
	private int flagK = -1;
	private int flagL = -1;
	/**
	 * The commit listener inserts four slots into this list in a fixed order: 0 is the WBS number,
	 * 1 the internal order number, 2 the back-charge "y" or "n", and 3 the other remark. A blank
	 * text field gives a null slot. saveCostcenter reads the slots by these indices.
	 */
	private List<String> clientOrderCostInfo = new ArrayList<String>();


	/**
	 * One click handler for most of the buttons wired in init, selected by view id. Several
	 * branches read segment 0 of orderresponse, so they assume an order with at least one segment
	 * has already loaded.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Records the click with the crash-trail agent before any branch runs. The other click
			// listeners in this class make the same call.
			CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
			switch (v.getId()) {


				// Finishes the screen in every case. Only when the screen was not opened from H5
				// and pushType was supplied does it first start the home menu.
				case R.id.title_return_bt:// 返回
					if (!isH5 ) {
						if(pushType != -1)
						{
							Intent intent = new Intent(OrderNewFormActivity.this, HomePageMenuActivity.class);
							startActivity(intent);
						}
					}
					AppManager.getAppManager().finishActivity();
					break;
				// The rule popup shows the rule info of the first segment only, even for a round
				// trip.
				case R.id.order_change_tv:
					AirPlaneTuiGaiRulePopwindow pop = new AirPlaneTuiGaiRulePopwindow(OrderNewFormActivity.this, orderresponse.getOrderInfo().getOrderSegmentList().get(0).getRuleInfo());
					pop.showAtLocation(view, Gravity.CENTER, 0, 0);
					break;
				case R.id.b2g_airpolicy_img:
					IconInfoPopupwindow iconInfoPopupwindow = new IconInfoPopupwindow(OrderNewFormActivity.this, "b2g");
					iconInfoPopupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
					break;
				// The button checks the raw op-log list for entries but sends the grouped
				// orderLogs. With no order info loaded, nothing happens.
				case R.id.order_form_log_rl:
					OrderInfo orderInfo = orderresponse.getOrderInfo();
					if (orderInfo != null) {
						List<OrderOpLog> strs = orderInfo.getOpLogList();
						if (strs != null && strs.size() > 0) {
							Intent t1 = new Intent(OrderNewFormActivity.this, OrderOpLogActivity.class);
							t1.putExtra("logs",(Serializable)orderLogs);
							startActivity(t1);
						}else {
							UiUtil.showToast(OrderNewFormActivity.this, "暂无订单处理日志");
						}
					}
					break;
					
				// Opens the requisition detail page. The session fields and outsideOrderNo are
				// built into a JSON string, URL-encoded as UTF-8 and appended after "data=". If
				// encoding throws, the raw JSON string is appended instead.
				case R.id.bd_ccsqd_tv:
					// 出差申请单
					String url = Utils.getTravelOrderProduceURL(OrderNewFormActivity.this) + "/ShineTourMobileWebMiddleService/Trip/page/tripDetail.html?data=";
					String data = "{\"companyId\":\"" + BaseRequest.getCompanyId() + "\""
							+ ",\"userId\":\"" + BaseRequest.getUserID() + "\""
							+ ",\"sessionId\":\"" + BaseRequest.getSessionID() + "\""
							+ ",\"channel\":\"" + BaseRequest.getChannelNumber() + "\""
							+ ",\"version\":\"" + BaseRequest.getVersion() + "\""
							+ ",\"applyOrderNo\":\"" + outsideOrderNo + "\""
							+ ",\"deviceType\":\"" + "android" + "\""
							+ "}";
					try {
						data = URLEncoder.encode(data, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					url += data;
					Intent intent = new Intent(OrderNewFormActivity.this, TravelRequisitionActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);

					break;
				// bd 1 asks for confirmation and then unbinds. bd 2 opens the requisition search
				// page with request code 1, and onActivityResult handles its result. Any other bd
				// value does nothing.
				case R.id.bd_btn:
					if (bd == 1) {
						// 解除绑定
						final CustomDialog.Builder builder = new CustomDialog.Builder(OrderNewFormActivity.this, "国网商旅","确定解绑");
						builder.content("您确定要解除该订单绑定的申请单吗？");
						builder.darkTheme(false);
						builder.negativeText("点错了");
						builder.titleAlignment(BaseDialog.Alignment.CENTER);
						final CustomDialog customDialog = builder.build();
						customDialog.setClickListener(new CustomDialog.ClickListener() {
							@Override
							public void onConfirmClick() {
								customDialog.dismiss();

								try {
									// Sends the requisition number and order number held at
									// confirmation time. On success UnBindApplyOrder resets the
									// row to the needs-binding state.
									UnBindApplyOrder(outsideOrderNo, orderNos);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onCancelClick() {
								customDialog.dismiss();
							}
						});
						customDialog.show();

					} else if (bd == 2) {
						// 去绑定
						Intent intent1 = new Intent(OrderNewFormActivity.this, TravelRequisitionActivity.class);
						String url1 = Utils.getTravelOrderProduceURL(OrderNewFormActivity.this) + "/ShineTourMobileWebMiddleService/Trip/page/search.html?data=";
						String data1 = "{\"companyId\":\"" + BaseRequest.getCompanyId() + "\""
								+ ",\"sessionId\":\"" + BaseRequest.getSessionID() + "\""
								+ ",\"userId\":\"" + BaseRequest.getUserID() + "\""
								+ ",\"channel\":\"" + BaseRequest.getChannelNumber() + "\""
								+ ",\"version\":\"" + BaseRequest.getVersion() + "\""
								+ ",\"orderType\":\"" + "airplane" + "\""
								+ ",\"orderNo\":\"" + orderNos + "\""
								+ ",\"deviceType\":\"" + "android" + "\""
								+ "}";
						try {
							data1 = URLEncoder.encode(data1, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						url1 += data1;
						// The page's route is appended as a fragment after the encoded data, so
						// the search page opens on its apply-selection view.
						url1 = url1 + "#/select_apply";
						intent1.putExtra("url", url1);

						startActivityForResult(intent1, 1);
					}
					break;
				// Passes the loaded order and the order number to the payment screen, together
				// with the total and a route label built from the first segment's origin and
				// destination cities.
				case R.id.pay_bt_ll:
				case R.id.pay_bt: // 付款
					Intent t3 = new Intent(OrderNewFormActivity.this, NewPayActivity.class);
					String price1 = order_form_TicketPrice_tv.getText().toString();
					t3.putExtra("from" , "OrderNewFormActivity");
					t3.putExtra("getorderresponse" ,orderresponse);
					StringBuilder sb = new StringBuilder();
					// Joins the passenger names with a full-width comma and no trailing separator.
					// For example, passengers A, B and C give "A，B，C".
					for (int i = 0; i < orderresponse.getOrderInfo().getOrderPassengerList().size(); i++) {
						if (i < orderresponse.getOrderInfo().getOrderPassengerList().size() - 1) {
							sb.append(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getPassengerName() + "，");
						} else {
							sb.append(orderresponse.getOrderInfo().getOrderPassengerList().get(i).getPassengerName());
						}
					}
					t3.putExtra("passenger", sb.toString());
					t3.putExtra("activitytype", activitytype);
					t3.putExtra("intentType", intentType);
					t3.putExtra("productSubType", 1);
					t3.putExtra("kinds", "plane");
					t3.putExtra("orderType", 0);
					t3.putExtra("orderNos", orderNos);
					// setData always writes the total with a leading yen sign, so substring(1)
					// strips that sign. For example, "¥1770" is sent as "1770".
					t3.putExtra("price", price1.substring(1, price1.length()));
					t3.putExtra("info", orderresponse.getOrderInfo().getOrderSegmentList().get(0).getOriginCityName() + "-" + orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDestinationCityName());
					startActivity(t3);

					break;

				// This button is visible only when setData's date check passes and OrderStatus
				// leaves it shown, that is for status 5, 10 or 50.
				case R.id.price_tv:
					Intent t = new Intent(OrderNewFormActivity.this, PriceComparisonActivity.class);
					t.putExtra("orderresponse", orderresponse);
					startActivity(t);

					break;

				// When the first segment allows check-in, it is stamped with the order number and
				// the popup shows it with the sorted passengers. Otherwise a dialog names the
				// airline and flight number with a fixed notice.
				case R.id.order_online_tv:
					if(orderresponse.getOrderInfo().getOrderSegmentList().get(0).isCanCheckIn()){
						orderresponse.getOrderInfo().getOrderSegmentList().get(0).setOrderNo(orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
						OnLineCheckinPopuwindow popuwindow = new OnLineCheckinPopuwindow(OrderNewFormActivity.this, ticketpassenger, orderresponse.getOrderInfo().getOrderSegmentList().get(0));
						popuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
					}else {
						String str = orderresponse.getOrderInfo().getOrderSegmentList().get(0).getAirlineName() + orderresponse.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber() + "还未开始值机!";
						String content = "温馨提示：各航司各机场允许网上办理值机的时间均不相同，通常是航班起飞前一天的14点开始办理，航班起飞前2小时停止办理。";
						DialogPopuwindow p = new DialogPopuwindow(OrderNewFormActivity.this, str, content);
						p.showAtLocation(v, Gravity.CENTER, 0, 0);

					}

					break;
				// Approvers are listed only at status 10. isCanPost is true only when the detail
				// status is still 10 and the logged-in user is the order's opId. Every other case
				// sends false.
				case R.id.cbsp_btn://查看审批人
					if (status != 10) {
						UiUtil.showDialog(OrderNewFormActivity.this, "此订单状态下无法查看审批人");
					} else {
						if (getmansresponse == null || getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0) {
							UiUtil.showToast(OrderNewFormActivity.this, "该订单没有审批人");
						} else {
							Intent t2 = new Intent(OrderNewFormActivity.this, ShowAuditManActivity.class);
							t2.putExtra("AuditManList", (Serializable) getmansresponse.getAuditManInfoList());
							t2.putExtra("type", "plane");
							t2.putExtra("orderNos", orderNos);
							t2.putExtra("opName", orderresponse.getOrderInfo().getDetailInfo().getOpName());
							if (orderresponse.getOrderInfo().getDetailInfo().getStatus() == 10) {
								if (loginres.getUserInfo().getUserID().equals(orderresponse.getOrderInfo().getDetailInfo().getOpId())) {
									t2.putExtra("isCanPost", true);
								} else {
									t2.putExtra("isCanPost", false);
								}
							} else {
								t2.putExtra("isCanPost", false);
							}

							startActivity(t2);
						}
					}

					break;
			}

		}
	};

    /**
     * Requests the cost-centre list first. That request only stores its response, which the cost
     * selector needs later. The views are bound before the order request goes out, so its callback
     * finds them ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_new_form);
        view = LayoutInflater.from(this).inflate(
                R.layout.activity_order_new_form, null);

        // The login response must already be stored in the application object. Its user info is
        // used without a null check in the approver and cost-config paths.
        loginres = (LoginResponse) ((AppContext) getApplication())
                .readObject("0x01");

        t = getIntent();
        // Replaces the field's empty default. If the intent has no "orderNos" extra,
        // getStringExtra returns null and every request sends null as the order number.
        orderNos = t.getStringExtra("orderNos");
        payStatus = t.getStringExtra("payStatus");
        activitytype = t.getStringExtra("activitytype");
        pushType = t.getIntExtra("pushType", -1);
        intentType = t.getIntExtra("intentType", 0);
        isH5 = t.getBooleanExtra("isH5", false);

        // progressdialog is inherited, and this request shows it before init runs.
        // GetOrderInfoFirst shows it again right after.
        try {
            GetCostCenterList(progressdialog, this);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Must run before any response arrives, because every callback writes to the views found
        // here.
        init();

        // parse() returns the request object that is kept. The same instance is reused to reload
        // the order after a remark is added or cost centres are saved.
        getorderrequest = new GetOrderRequest();
        getorderrequest = getorderrequest.parse();
        getorderrequest.setOrderNo(orderNos);

        try {
            GetOrderInfoFirst(getorderrequest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Looks up every view this screen uses and wires the shared listener to the clickable ones.
     * The approver row, the price-comparison link and the cost-centre edit layout start hidden
     * until the order data decides otherwise.
     */
    private void init() {
        // 退改签规则
        changeRefundLl = (LinearLayout) findViewById(R.id.changeRefund_ll);
        changeRefundLv = (ListViewForScrollView) findViewById(R.id.changeRefund_lv);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        qc_jingting_time_tv = (TextView) findViewById(R.id.qc_jingting_time_tv);// 经停几站
        daysTv = (TextView) findViewById(R.id.days_tv);// 共几天
        passengerNumTv = (TextView) findViewById(R.id.personTv);// 几个人
        insuranceRl = (RelativeLayout) findViewById(R.id.insurance_rl);// 保险
        pricePeopleTv = (TextView) findViewById(R.id.price_people_tv);// 保险价格*人数
        namesTv = (TextView) findViewById(R.id.names_tv);// 乘机人名字
        timeTv = (TextView) findViewById(R.id.riqi_tv);// 日期
        insuranceInfoImg = (ImageView) findViewById(R.id.insurance_info_img);
        shijichengzuoTv = (TextView) findViewById(R.id.shijichengzuo_tv);
        trueAirlineTv = (TextView) findViewById(R.id.qc_true_airline_tv);
        trueAirlineNoTv = (TextView) findViewById(R.id.qc_true_airlineno_tv);
        b2cImg = (ImageView) findViewById(R.id.zhixiao_img);// 直销
        backchargeLl = (LinearLayout) findViewById(R.id.if_backcharge_ll);// 回冲的LL
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);// 下单时间
        commit = (TextView) findViewById(R.id.commit_tv);
        bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl);
        cancelOrderRl = (RelativeLayout) findViewById(R.id.cancel_order_rl);
        backCharge = (SwitchButton) findViewById(R.id.Back_Charge_rg);// 回冲复选框
        editCostCenter = (TextView) findViewById(R.id.edit_btn);// 修改成本中心
        ifBackChargeTv = (TextView) findViewById(R.id.yes_or_no_tv);// 选择是否回冲的tv
        projectNoTv = (EditText) findViewById(R.id.CostConfig_wBSNo);
        innerOrderNoTv = (EditText) findViewById(R.id.CostConfig_internalOrderNo);
        otherRemarkTv = (EditText) findViewById(R.id.CostConfig_qMOrderNo);
        qMOrderLl = (LinearLayout) findViewById(R.id.CostConfig_qMOrderNo_ll);
        innerOrderNoLl = (LinearLayout) findViewById(R.id.CostConfig_internalOrderNo_ll);
        wBSLl = (LinearLayout) findViewById(R.id.CostConfig_wBSNo_ll);
        costcenterLl = (LinearLayout) findViewById(R.id.costcenter_ll);// 成本中心信息布局
        costcenterEditLl = (LinearLayout) findViewById(R.id.costcenter_edit_ll);// 修改成本中心信息布局
        hintTv = (TextView) findViewById(R.id.hint_tv);
        // 出票
        chupiaoOrCanceledLl = (LinearLayout) findViewById(R.id.yichupiao_or_canceled_ll);
        gouOrChaImg = (ImageView) findViewById(R.id.gou_or_cha_img);
        chupiaoOrCanceledTv = (TextView) findViewById(R.id.chupiao_or_cancel_tv);
        hListView = (HListView) findViewById(R.id.hori_lv);
        // 移动审批
        taskType_tv = (TextView) findViewById(R.id.taskType_tv);// 审批类型
        cbsp_btn = (Button) findViewById(R.id.cbsp_btn);
        approvalTask_lv = (BaseListView) findViewById(R.id.approvalTask_lv);
        changeReturnRuleTv = (TextView) findViewById(R.id.order_change_tv);// 查看改退签规则
        // 附加信息
        addedinfo = (LinearLayout) findViewById(R.id.addedinfo_fl);

        // 出差申请单
        bd_tv = (TextView) findViewById(R.id.bd_tv);// 是否绑定
        bd_btn = (TextView) findViewById(R.id.bd_btn);// 绑定/解绑按钮
        bd_ccsqd_tv = (TextView) findViewById(R.id.bd_ccsqd_tv);
        rl_ccsqd = (RelativeLayout) findViewById(R.id.rl_ccsqd);
        planeModelTv = (TextView) findViewById(R.id.order_new_form_plane_model_tv);
        total_tv = (TextView) findViewById(R.id.total_tv);
        pay_bt = (TextView) findViewById(R.id.pay_bt);
        order_online_tv = (TextView) findViewById(R.id.order_online_tv);
        title_text = (TextView) findViewById(R.id.title_tv);
        title_text.setText(R.string.title_activity_order_form);
        cost_all_ll = (LinearLayout) findViewById(R.id.cost_all_ll);
        // 成本中心
        costConfig = (LinearLayout) findViewById(R.id.CostConfig_ll);
        order_form_orderNo_tv = (TextView) findViewById(R.id.order_form_orderNo_tv);// 订单号
        order_form_opName_tv = (TextView) findViewById(R.id.order_form_opName_tv);// 申请人姓名
        order_form_log_rl = (TextView) findViewById(R.id.order_form_log_rl);// 日志
        order_form_spr_rl = (LinearLayout) findViewById(R.id.order_form_spr_rl);// 审批人
        // Made visible again only by OrderStatus, at status 10 with a non-empty approval task
        // list.
        order_form_spr_rl.setVisibility(View.GONE);
        fc_rl = (RelativeLayout) findViewById(R.id.fc_rl);// 返程
        ordercost_lv = (ListView) findViewById(R.id.ordercost_lv);
        // 去程
        qc_order_form_departureDate_tv = (TextView) findViewById(R.id.qc_date_tv);// 日期
        qc_week_tv = (TextView) findViewById(R.id.qc_week_tv);// 星期
        qc_startairport_time_tv = (TextView) findViewById(R.id.qc_startairport_time_tv);// 起飞时间
        qc_arrvieairport_time_tv = (TextView) findViewById(R.id.qc_arrvieairport_time_tv);// 到达时间
        jcity_tv = (TextView) findViewById(R.id.jcity_tv);// 经停城市
        qc_order_form_originName_tv = (TextView) findViewById(R.id.qc_startairport_tv);// 起飞机场
        qc_order_form_destinationName_tv = (TextView) findViewById(R.id.qc_arrvieairport_tv);// 到达机场
        qc_pj_tv = (TextView) findViewById(R.id.qc_pj_tv);// 票价
        tv_discount = (TextView) findViewById(R.id.tv_discount);// 折扣
        jijianfei_tv = (TextView) findViewById(R.id.jijianfei_tv);// 机建费
        ranyoushui_tv = (TextView) findViewById(R.id.ranyoushui_tv);// 燃油附加费
        qc_order_form_airlineName_tv = (TextView) findViewById(R.id.qc_hs_tv);// 航司
        qc_order_form_cabin_tv = (TextView) findViewById(R.id.qc_cw_tv01);// 舱位
        // 返程
        fc_line = findViewById(R.id.fc_line);
        fc_order_form_departureDate_tv = (TextView) findViewById(R.id.fc_date_tv);// 日期
        fc_week_tv = (TextView) findViewById(R.id.fc_week_tv);// 星期
        fc_order_form_originName_tv = (TextView) findViewById(R.id.fc_startairport_tv);// 起飞机场
        fc_order_form_destinationName_tv = (TextView) findViewById(R.id.fc_arrvieairport_tv);// 到达机场
        fc_arrvieairport_time_tv = (TextView) findViewById(R.id.fc_arrvieairport_time_tv);// 到达时间
        fc_startairport_time_tv = (TextView) findViewById(R.id.fc_startairport_time_tv);// 起飞时间
        fc_jcity_tv = (TextView) findViewById(R.id.fc_jcity_tv);// 经停城市
        fc_order_form_airlineName_tv = (TextView) findViewById(R.id.fc_hs_tv);// 航司
        fc_jixing = (TextView) findViewById(R.id.fc_jixing);// 机型
        fc_airbody = (TextView) findViewById(R.id.fc_airbody);// 机身
        fc_order_form_cabin_tv = (TextView) findViewById(R.id.fc_cw_tv01);// 舱位
        fc_pj_tv = (TextView) findViewById(R.id.fc_pj_tv);// 票价
        fc_discountTv = (TextView) findViewById(R.id.fc_discountTv);
        fc_sf_tv = (TextView) findViewById(R.id.fc_sf_tv);
        // 联系人信息
        order_form_contactName_tv = (TextView) findViewById(R.id.lianxiren_name_tv);// 姓名
        order_form_mobile_tv = (TextView) findViewById(R.id.lianxiren_phone_tv);// 手机号
        order_form_TicketPrice_tv = (TextView) findViewById(R.id.order_ze_tv);// 总额
        mylist = (ListView) findViewById(R.id.passenger_lv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        // setData shows it when the first leg's date check passes. OrderStatus may hide it again.
        price_tv.setVisibility(View.GONE);
        // 返回按钮
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        back_bt = (TextView) findViewById(R.id.back_bt);
        save_bt = (TextView) findViewById(R.id.save_bt);
        pay_bt = (TextView) findViewById(R.id.pay_bt);
        Back_Charge_tv = (TextView) findViewById(R.id.Back_Charge_rg);
        titleTopRl = (RelativeLayout) findViewById(R.id.title_top);
        tv_order_detail_airbodytype = (TextView) findViewById(R.id.order_new_form_plane_size_tv);
        
        b2g_tv = (ImageView) findViewById(R.id.b2g_airpolicy_img);
        b2g_tv.setOnClickListener(listener);
        order_form_log_rl.setOnClickListener(listener);
        cbsp_btn.setOnClickListener(listener);
        price_tv.setOnClickListener(listener);
        title_return_bt.setOnClickListener(listener);
        pay_bt.setOnClickListener(listener);
        pay_bt.setOnClickListener(listener);
        order_online_tv.setOnClickListener(listener);
        changeReturnRuleTv.setOnClickListener(listener);
        bd_ccsqd_tv.setOnClickListener(listener);
        bd_btn.setOnClickListener(listener);
        editTv = (TextView) findViewById(R.id.tv_edit);
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        saveTv = (TextView) findViewById(R.id.tv_save);
        cancelAndSaveLl = (LinearLayout) findViewById(R.id.cancel_save_ll);
        authNumTv = (TextView) findViewById(R.id.auth_num_tv);
        authNumEt = (EditText) findViewById(R.id.auth_num_et);
        ccsqhLl = (LinearLayout) findViewById(R.id.ccsqh_ll);
        addRemarkTv = (TextView) findViewById(R.id.add_remark_tv);
        // The editable cost-centre layout stays hidden until the edit button's listener in setData
        // swaps it in.
        costcenterEditLl.setVisibility(View.GONE);
        // Opens a dialog with a text field. Confirm sends whatever was typed, even an empty
        // string, through addRemark, which reloads the order on success.
        addRemarkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
                View view = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
                final EditText et = (EditText) view.findViewById(R.id.edittext);
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        OrderNewFormActivity.this, "新增备注", "提交");
                builder.negativeText("取消");
                builder.darkTheme(false);
                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                final CustomDialog customDialog = builder.build();
                customDialog.setCustomView(view);
                customDialog.setClickListener(new CustomDialog.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                        customDialog.dismiss();
                        try {
                            addRemark(et.getText().toString());
                            Log.e("tag", "点击了");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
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
        });
    }

    /**
     * 解除订单与出差申请单的绑定
     *
     * @param applyOrderNo 申请单号
     * @param orderNo      订单号
     */
    private void UnBindApplyOrder(String applyOrderNo, String orderNo)
            throws JSONException, UnsupportedEncodingException {

        // Requires a bound requisition. The body is the common basic data plus the request type
        // and both numbers, wrapped under "request".
        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject innerRequest = new JSONObject();
        JSONObject basicData = Function.getInstance().getBasicJsonObjectData(
                OrderNewFormActivity.this);
        basicData.put("requestType", "UnBindApplyOrder");
        basicData.put("applyOrderNo", applyOrderNo);
        basicData.put("orderNo", orderNo);
        request.put("request", basicData);

        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());

        HttpPostUtil.post(OrderNewFormActivity.this, "UnBindApplyOrder", entity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(OrderNewFormActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为："
                                + response.toString());
                        try {
                            BaseResponse baseResponse = new BaseResponse();
                            baseResponse = baseResponse.myparse(response,
                                    OrderNewFormActivity.this);
                            progressdialog.dismiss();
                            // Only code "10000" changes the screen: the requisition text is
                            // cleared, the button returns to the bind look and bd becomes 2. With
                            // any other code, only the progress dialog closes.
                            if (baseResponse.getCode().equals(
                                    "10000")) {
                                UiUtil.showToast(OrderNewFormActivity.this,
                                        "已解除绑定");
                                bd_tv.setText("需绑定出差申请单才能审批通过");
                                bd_ccsqd_tv.setText("");
                                outsideOrderNo = "";
                                bd_btn.setText("绑定申请单");
                                bd_btn.setTextColor(getResources().getColor(
                                        R.color.price_color));
                                bd_btn.setBackgroundResource(R.drawable.ccsqd_bd);
                                // Setting bd to 2 makes the next bd_btn click open the search page
                                // again. At status 5 the save button, whose listener reads bd when
                                // clicked, also switches to binding.
                                bd = 2;
                                if (status == 5) {
                                    save_bt.setText("绑定申请单");
                                }
                            }

                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

		/**
	 *发送获取订单详情的请求
	 */
	public void GetOrderInfoFirst(GetOrderRequest getorderrequest) throws JSONException, UnsupportedEncodingException {
		// Shows the progress dialog and posts the order request with the session fields and the
		// order number. On success it rebuilds the logs, may fetch the audit men, and renders the
		// screen. A failure shows a failure toast.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("requestType", GetOrderRequest.getRequestType());
		jsonObject.put("orderNo", getorderrequest.getOrderNo());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// authKey and sessionID are kept out of the log
		Log.e("tag", "向服务器发送：" + GetOrderRequest.getRequestType() + " " + getorderrequest.getOrderNo());
		HttpPostUtil.post(this, GetOrderRequest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				orderresponse = new GetOrderResponse();
				try {
					// The field is replaced before the code is checked, so a non-10000 reply still
					// becomes the orderresponse that later clicks read.
					orderresponse = orderresponse.parse(response, OrderNewFormActivity.this);
					// Only code "10000" fills the logs and the screen; any other code only closes
					// the progress dialog.
					if (orderresponse.getCode().equals("10000")) {
						// Groups entries with equal action ids. For each entry i, later matches
						// are collected while scanning j from the end, and each match is removed.
						// Counting down means a removal never shifts an index still to be visited.
						// Example: action ids [1,2,1,3,1] as entries a to e give the groups
						// [a,e,c], [b] and [d].
						List<OrderOpLog> orderOpLogs = orderresponse.getOrderInfo().getOpLogList();
						orderLogs.clear();
						//将orderLogs和orderOpLogList封装在OrderLog对象中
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
							for (int j = orderOpLogs.size()-1; j > i; j--) {
								if(orderOpLogs.get(i).getActionId() == orderOpLogs.get(j).getActionId()){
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
						// The list was cleared above, so this reverses only this response's entries.
						Collections.reverse(orderLogs);
						// A payStatus passed in the intent takes priority. The order's own value
						// is used only when the intent gave none.
						if(payStatus==null || "".equals(payStatus)){
							payStatus = orderresponse.getOrderInfo().getDetailInfo().getPayStatus();	
						}
						try {
							// Only the first load fetches the audit men. That callback calls
							// setData and OrderStatus again once the list arrives, so isMans sees
							// it.
							if(firstTime){
								//获取审核人列表
								GetAuditManListFirst();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// setData must run before OrderStatus, because OrderStatus reads bd,
						// isAutoFlow and isAutoFlowMustPay, and setData sets them.
						setData(orderresponse);
						OrderStatus(orderresponse);
						progressdialog.dismiss();
					} else {
						progressdialog.dismiss();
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
	 * Shows the first leg's week day, cabin, fare, discount and fees, for a one-way order and
	 * for the first leg of a round trip alike.
	 */
	private void showFirstLeg(GetOrderResponse r) {
		// Needs at least one segment and one price entry. A departure date that stringToDate
		// cannot parse would leave date null.
		Date date = CalendarActivity.stringToDate(r.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
		// Date.getDay returns 0 for Sunday through 6 for Saturday. That index is passed to getWeek
		// for the label.
		int week_tv = date.getDay();
		qc_week_tv.setText(CalendarActivity.getWeek(week_tv));

		double priceService = Double.valueOf(r.getOrderInfo().getOrderPriceList().get(0).getPriceService());
		qc_order_form_cabin_tv.setText(getCW(r.getOrderInfo().getOrderSegmentList().get(0).getCabin()) + "/" + r.getOrderInfo().getOrderSegmentList().get(0).getClazz());
		// When the price entry is not merged and has a service fee, the trip fare is shown alone.
		// Otherwise the service fee is added into the fare. Example: fare "800", service 20,
		// isMerge 1 gives "¥820.0". A zero service fee adds nothing in either branch.
		if (r.getOrderInfo().getOrderPriceList().get(0).getIsMerge() == 0 && priceService != 0) {
			qc_pj_tv.setText("\u00A5" + r.getOrderInfo().getOrderPriceList().get(0).getPriceTrip());
			setDiscount(r.getOrderInfo().getOrderSegmentList().get(0), 0);
		} else {
			qc_pj_tv.setText("\u00A5" + (Double.parseDouble(r.getOrderInfo().getOrderPriceList().get(0).getPriceTrip()) + priceService));
			setDiscount(r.getOrderInfo().getOrderSegmentList().get(0), 0);
		}

		// A null airport or oil fee counts as "0". The value goes through Double.parseDouble, so
		// "50" shows as "¥50.0".
		jijianfei_tv.setText("\u00A5"
				+ Double.parseDouble(r.getOrderInfo().getOrderPriceList().get(0).getAirPortFee() == null ? "0" : r.getOrderInfo().getOrderPriceList().get(0).getAirPortFee()));
		ranyoushui_tv.setText("\u00A5"
				+ Double.parseDouble(r.getOrderInfo().getOrderPriceList().get(0).getOilFee() == null ? "0" : r.getOrderInfo().getOrderPriceList().get(0).getOilFee()));
	}

	/**
	 * Fills every section from one order response. It runs after each successful order load, and
	 * again when the first audit-man list arrives. Listeners are set again on each run and replace
	 * the previous ones. Most branches index segment 0 and price entry 0, so an order with at
	 * least one of each is expected.
	 */
	public void setData(GetOrderResponse r) {
		isMustPay = r.isMustPay();
		// The change and refund section appears only when the list has entries.
		if (r.getOrderInfo().getChangeRefundList() == null || r.getOrderInfo().getChangeRefundList().size() == 0) {
			changeRefundLl.setVisibility(View.GONE);
		} else {
			changeRefundLl.setVisibility(View.VISIBLE);
			changeRefundLv.setAdapter(new ChangeReduntAdapter(OrderNewFormActivity.this, r.getOrderInfo().getChangeRefundList()));
		}
		// Grouping is turned off so that p stays a plain number that Float.parseFloat can read
		// back in the commit check. For example, 1770.0 formats as "1770", not "1,770".
		toalPrice = getZe(r);
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		p = format.format(toalPrice);
		total_tv.setText(p);
		order_form_TicketPrice_tv.setText("\u00A5" + p);
		// Also assigns ticketpassenger, which the code below reassigns and sorts.
		setInsuranceData(r);

		// isB2C 0 hides the marker and 1 shows it. Any other value keeps the current visibility.
		if (r.getOrderInfo().getDetailInfo().getIsB2C() == 0) {
			b2cImg.setVisibility(View.GONE);
		} else if (1 == r.getOrderInfo().getDetailInfo().getIsB2C()) {
			b2cImg.setVisibility(View.VISIBLE);
		}
		b2cImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
				IconInfoPopupwindow iconInfoPopupwindow = new IconInfoPopupwindow(OrderNewFormActivity.this, "b2c");
				iconInfoPopupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		});

		if (r.getOrderInfo().getDetailInfo().getIsAirPolicy() == 0) {
			b2g_tv.setVisibility(View.GONE);
		} else if (1 == r.getOrderInfo().getDetailInfo().getIsAirPolicy()) {
			b2g_tv.setVisibility(View.VISIBLE);
		}

		// The popup receives the response and the total text captured in this call, so it reflects
		// the data from the latest setData run.
		bottom_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, OrderNewFormActivity.class);
				PriceDetailPopupwindow priceDetailPopupwindow = new PriceDetailPopupwindow(OrderNewFormActivity.this,r,p);
				priceDetailPopupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			}
		});

		// order flow
		statusInt = r.getOrderInfo().getDetailInfo().getStatus();
		// Statuses 5, 10, 20 and 30 show the progress strip, labelled with the status text. Status
		// 40 swaps in the result panel as the layout defines it. Status 50 uses the same panel
		// with the cancelled image and text. Other codes leave the strip as it is.
		if (statusInt == 5 || statusInt == 10 || statusInt == 20 || statusInt == 30) {
			flowAdapter = new FlowAdapter(Function.getInstance().setSatuasTextForPlane(statusInt), isMustPay);
			hListView.setAdapter(flowAdapter);
		} else if (statusInt == 40) {
			hListView.setVisibility(View.GONE);
			chupiaoOrCanceledLl.setVisibility(View.VISIBLE);
		} else if (statusInt == 50) {
			hListView.setVisibility(View.GONE);
			chupiaoOrCanceledLl.setVisibility(View.VISIBLE);
			gouOrChaImg.setImageResource(R.drawable.canceled_cha);
			chupiaoOrCanceledTv.setText("\u5DF2\u53D6\u6D88");
		}
		orderTimeTv.setText(r.getOrderInfo().getDetailInfo().getOpDate());
		// bd chooses the requisition row. 1 shows the bound number with an unbind button. 2 shows
		// the binding prompt. Any other value hides the row and shows the OA serial number if
		// present, and 3 also hides the edit button.
		bd = r.getOrderInfo().getDetailInfo().getBindingType();
		if (bd == 1) {
			editTv.setVisibility(View.GONE);
			authNumEt.setVisibility(View.GONE);
			authNumTv.setVisibility(View.GONE);
			rl_ccsqd.setVisibility(View.VISIBLE);
			outsideOrderNo = r.getOrderInfo().getDetailInfo().getApplyOrderNo();
			
			bd_tv.setText("");
			bd_ccsqd_tv.setVisibility(View.VISIBLE);
			bd_ccsqd_tv.setText(outsideOrderNo);
			bd_btn.setText("解除绑定");
			bd_btn.setBackgroundResource(R.drawable.ccsqd_no_bd);
			bd_btn.setTextColor(Color.parseColor("#000000"));
		} else if (bd == 2) {
			editTv.setVisibility(View.GONE);
			authNumEt.setVisibility(View.GONE);
			authNumTv.setVisibility(View.GONE);
			rl_ccsqd.setVisibility(View.VISIBLE);
			bd_tv.setText("需绑定出差申请单才能审批通过");
			bd_btn.setText("绑定申请单");
			bd_btn.setTextColor(getResources().getColor(R.color.price_color));
			bd_btn.setBackgroundResource(R.drawable.ccsqd_bd);
		} else {
			rl_ccsqd.setVisibility(View.GONE);
			if (bd == 3) {
				editTv.setVisibility(View.GONE);
			}
			// A null serial number is treated as empty, which hides both the label and the editor.
			String numberInfo = r.getOrderInfo().getDetailInfo().getOaSerialnumber();
			numberInfo = numberInfo == null ? "" : numberInfo;
			if (numberInfo.equals("")) {
				authNumEt.setVisibility(View.GONE);
				authNumTv.setVisibility(View.GONE);
			} else {
				authNumTv.setText(numberInfo);
				authNumTv.setVisibility(View.VISIBLE);
			}
		}

		// order tips
		switch (statusInt) {
		case 20:
			hintTv.setText("\u6e29\u99a8\u63d0\u793a\uff1a\u4e3a\u907f\u514d\u7968\u4ef7\u4e0a\u6da8\u6216\u5ea7\u4f4d\u53d6\u6d88\uff0c\u8bf7\u60a8\u5c3d\u5feb\u5b8c\u6210\u652f\u4ed8");
			break;
		case 30:
		case 40:
		case 50:
			hintTv.setVisibility(View.GONE);
			break;
		}

		// These flags and actId must be set here, before OrderStatus runs, because OrderStatus
		// reads them and the request methods send actId.
		isAutoFlowMustPay = r.isAutoFlowMustPay();
		isAutoFlow = r.isAutoFlow();
		actId = r.getOrderInfo().getDetailInfo().getActId();
		// One segment fills the outbound rows only. Two or more fill both legs from segments 0 and
		// 1. With no segments neither branch runs, and showFirstLeg is not called.
		if (r.getOrderInfo().getOrderSegmentList().size() == 1) {
			fc_rl.setVisibility(View.GONE);
			fc_line.setVisibility(View.GONE);
			if (TextUtils.isEmpty(r.getOrderInfo().getOrderSegmentList().get(0).getCarrier())) {
				trueAirlineNoTv.setVisibility(View.GONE);
			} else {
				trueAirlineNoTv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getCarrier());
			}
			if (TextUtils.isEmpty((r.getOrderInfo().getOrderSegmentList().get(0).getCarrierAirlineName()))) {
				trueAirlineTv.setVisibility(View.GONE);
			} else {
				trueAirlineTv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getCarrierAirlineName());
			}
			// The label for the carrier actually flown hides only when both the carrier code and
			// the carrier airline name are empty.
			if (trueAirlineTv.getVisibility() == View.GONE && trueAirlineNoTv.getVisibility() == View.GONE) {
				shijichengzuoTv.setVisibility(View.GONE);
			} else {
				shijichengzuoTv.setVisibility(View.VISIBLE);
			}
			order_form_orderNo_tv.setText(r.getOrderInfo().getContactInfo().getOrderNo());
			// isTicketOut is set when the status text equals the one label checked here, and it
			// feeds the passenger adapter below.
			String text = Function.getInstance().setSatuasTextForPlane(statusInt);
			if ("\u5DF2\u51FA\u7968".equals(text)) {
				isTicketOut = true;
			}

			try {
				// Counts the days between the departure and arrival dates. Arriving one day after
				// departure gives x = 1, shown as "+1" with the day suffix. Zero days or a parse
				// failure leave the label hidden.
				int x = UiUtil.daysBetween(r.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate(), r.getOrderInfo().getOrderSegmentList().get(0).getArrivalDate());
				if (x > 0) {
					daysTv.setVisibility(View.VISIBLE);
					daysTv.setText("+" + x + "\u5929");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A terminal value of "--" means there is no terminal to show. Otherwise it goes in
			// brackets after the city, so city X with terminal "T2" reads "X(T2)".
			qc_order_form_originName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getOriginCityName() + (r.getOrderInfo().getOrderSegmentList().get(0).getDepTerminal().equals("--") ? "" : ("(" + r.getOrderInfo().getOrderSegmentList().get(0).getDepTerminal() + ")")));
			qc_order_form_destinationName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getDestinationCityName() + (r.getOrderInfo().getOrderSegmentList().get(0).getArrTerminal().equals("--") ? "" : ("(" + r.getOrderInfo().getOrderSegmentList().get(0).getArrTerminal() + ")")));

			qc_order_form_departureDate_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
			qc_startairport_time_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime());
			qc_arrvieairport_time_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getArrivalTime());
			qc_order_form_airlineName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getAirlineName() + r.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
			planeModelTv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getAirTypeName());
			tv_order_detail_airbodytype.setText(r.getOrderInfo().getOrderSegmentList().get(0).getAirBodyType());
			order_form_opName_tv.setText(r.getOrderInfo().getDetailInfo().getOpName());
			order_form_contactName_tv.setText(r.getOrderInfo().getContactInfo().getContactName());
			order_form_mobile_tv.setText(r.getOrderInfo().getContactInfo().getMobile());
			// flyTime is taken as minutes. It is reduced modulo one day and then split into hours
			// and minutes. 155 gives 2 hours 35 minutes, and 1500 gives 60 after the modulo, so 1
			// hour 0 minutes. When the hour is 0, for example 45 minutes, the label is left empty.
			int temp = Integer.parseInt(r.getOrderInfo().getOrderSegmentList().get(0).getFlyTime()); // 飞行时长
			int h = temp % (24 * 60) / 60;
			int m = (temp % (24 * 60)) % 60;
			qc_jingting_time_tv.setText(h == 0 ? "" : (h + "\u5c0f\u65f6" + m + "\u5206\u949f"));
			// The stop label is shown for any stop item that is not the empty string. Its text is
			// set only when the item is non-null and non-empty.
			if (!"".equals(r.getOrderInfo().getOrderSegmentList().get(0).getStopItem())) {
				jcity_tv.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(r.getOrderInfo().getOrderSegmentList().get(0).getStopItem())) {
					jcity_tv.setText("\u7ECF\u505C " + r.getOrderInfo().getOrderSegmentList().get(0).getStopItem());
				}
			}
			showFirstLeg(r);
		} else if (r.getOrderInfo().getOrderSegmentList().size() >= 2) {
			fc_rl.setVisibility(View.VISIBLE);
			fc_line.setVisibility(View.VISIBLE);
			order_form_orderNo_tv.setText(r.getOrderInfo().getContactInfo().getOrderNo());
			String text = Function.getInstance().setSatuasTextForPlane(r.getOrderInfo().getDetailInfo().getStatus());
			if ("\u5DF2\u51FA\u7968".equals(text)) {
				isTicketOut = true;
			}
			// The round-trip rows use airport names with the terminal appended directly, without
			// brackets or a "--" check, unlike the one-way rows.
			qc_order_form_originName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getOriginName() + r.getOrderInfo().getOrderSegmentList().get(0).getDepTerminal());
			qc_order_form_destinationName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getDestinationName() + r.getOrderInfo().getOrderSegmentList().get(0).getArrTerminal());

			qc_order_form_departureDate_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
			qc_startairport_time_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime());
			qc_arrvieairport_time_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getArrivalTime());
			qc_order_form_airlineName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getAirlineName() + r.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
			planeModelTv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getAirTypeName());

			fc_order_form_originName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(1).getOriginName() + r.getOrderInfo().getOrderSegmentList().get(1).getDepTerminal());
			fc_order_form_destinationName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(1).getDestinationName() + r.getOrderInfo().getOrderSegmentList().get(1).getArrTerminal());

			fc_order_form_departureDate_tv.setText(r.getOrderInfo().getOrderSegmentList().get(1).getDepartureDate());
			fc_startairport_time_tv.setText(r.getOrderInfo().getOrderSegmentList().get(1).getDepartureTime());
			fc_arrvieairport_time_tv.setText(r.getOrderInfo().getOrderSegmentList().get(1).getArrivalTime());
			fc_order_form_airlineName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(1).getAirlineName() + r.getOrderInfo().getOrderSegmentList().get(1).getFlightNumber());
			fc_jixing.setText(r.getOrderInfo().getOrderSegmentList().get(1).getAirTypeName());
			fc_airbody.setText(r.getOrderInfo().getOrderSegmentList().get(1).getAirBodyType());

			order_form_opName_tv.setText(r.getOrderInfo().getDetailInfo().getOpName());
			order_form_contactName_tv.setText(r.getOrderInfo().getContactInfo().getContactName());
			order_form_mobile_tv.setText(r.getOrderInfo().getContactInfo().getMobile());

			showFirstLeg(r);

			// The return leg reads price entry 1, so a round trip needs at least two price
			// entries. Its fare follows the same merge and service rule as the first leg.
			double priceService = Double.valueOf(r.getOrderInfo().getOrderPriceList().get(1).getPriceService());

			fc_order_form_cabin_tv.setText(getCW(r.getOrderInfo().getOrderSegmentList().get(1).getCabin()) + "/" + r.getOrderInfo().getOrderSegmentList().get(1).getClazz());

			if (r.getOrderInfo().getOrderPriceList().get(1).getIsMerge() == 0 && priceService != 0) {
				fc_pj_tv.setText("\u00A5" + r.getOrderInfo().getOrderPriceList().get(1).getPriceTrip());
				setDiscount(r.getOrderInfo().getOrderSegmentList().get(1), 1);
			} else {
				fc_pj_tv.setText("\u00A5" + (Double.parseDouble(r.getOrderInfo().getOrderPriceList().get(1).getPriceTrip()) + priceService));
				setDiscount(r.getOrderInfo().getOrderSegmentList().get(1), 1);
			}
			// The return leg shows oil and airport fees as one sum, each null counting as 0. For
			// example, 50 and 60 show as "¥110.0".
			fc_sf_tv.setText("\u00A5"
					+ (Double.parseDouble(((r.getOrderInfo().getOrderPriceList().get(1).getOilFee() == null) ? "0" : r.getOrderInfo().getOrderPriceList().get(1).getOilFee())) + Double
							.parseDouble(r.getOrderInfo().getOrderPriceList().get(1).getAirPortFee() == null ? "0" : r.getOrderInfo().getOrderPriceList().get(1).getAirPortFee())));
		}
		// The date check uses the first leg's departure date together with its arrival time. A
		// true result reveals the price-comparison link, which OrderStatus hides again unless the
		// status is 5, 10 or 50.
		if(r.getOrderInfo().getOrderSegmentList().size()>0){
			String goStr = qc_order_form_departureDate_tv.getText()
					.toString() + " "
					+ qc_arrvieairport_time_tv.getText().toString();
			Log.e("tag", goStr);
			Boolean isCompareDate = UiUtil.compareDatetime(goStr);
			if (isCompareDate) {
				price_tv.setVisibility(View.VISIBLE);
			}
		}

		// The cost list also drives setCostCenter, which builds both the read-only and the
		// editable cost-centre blocks.
		ordercost = r.getOrderInfo().getCostList();
		// 成本中心
		setCostCenter(r);

		// Sorting by passenger name here sets the order of the adapter rows and of the item-click
		// lookup alike.
		ticketpassenger = r.getOrderInfo().getOrderPassengerList();
		Collections.sort(ticketpassenger, new Comparator<OrderPassenger>() {
			@Override
			public int compare(OrderPassenger o1, OrderPassenger o2) {
				return o1.getPassengerName().compareTo(o2.getPassengerName());
			}
		});
		passengerNumTv.setText("\u5171" + ticketpassenger.size() + "\u4EBA");
		// The adapter receives the service fee of the first price entry for every passenger.
		String priceServiceStr = r.getOrderInfo().getOrderPriceList().get(0).getPriceService();
		myadapter = new OrderNewFormPassgeAdapter(OrderNewFormActivity.this, ticketpassenger, 1, priceServiceStr, 0, isTicketOut, orderNos);

		mylist.setAdapter(myadapter);
		UiUtil.setListViewHeightBasedOnChildren(mylist);
		mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				CrashTrail.getInstance().onItemClickEnter(arg1, arg2, OrderNewFormActivity.class);
				Intent i = new Intent(OrderNewFormActivity.this, NewPassengerInfoActivity.class);
				i.putExtra("passenger", (Serializable) ticketpassenger.get(arg2));
				startActivity(i);
			}
		});

		// onlineCheckin
		if (r.getOrderInfo().getDetailInfo().getStatus() == 40) {
			boolean isHave = false;
			for (OrderPassenger orderPassenger : ticketpassenger) {
				if(orderPassenger.getCheckInStatus() == null){
					continue;
				}
				String nowTime = DateUtil.sdf2.format(new Date());
				String time = r.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate() + " " + r.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime();
				// The compareTwoTime result between now and the first departure (ms) is divided by 60000
				// and must reach 120. Only a passenger still "notcheckin" on a single-segment
				// order passes, and one such passenger is enough to show the online check-in
				// entry.
				long mini = (DateUtil.compareTwoTime(nowTime, time)) / 60000;
				if(r.getOrderInfo().getOrderSegmentList().size() == 1){
					if (orderPassenger.getCheckInStatus().equals("notcheckin") && mini >= 120) {
						isHave = true;
						break;
					}
				}
			}
			if (!isHave) {
				order_online_tv.setVisibility(View.GONE);
			} else {
				order_online_tv.setVisibility(View.VISIBLE);
			}
		} else {
			order_online_tv.setVisibility(View.GONE);
		}
		
		// This check runs after the earlier one and hides the policy icon for any value other than
		// 1.
		if (r.getOrderInfo().getDetailInfo().getIsAirPolicy() == 1) {
			b2g_tv.setVisibility(View.VISIBLE);
		} else {
			b2g_tv.setVisibility(View.GONE);
		}
		// Switches to edit mode, copies the shown serial number into the editor if it has one, and
		// focuses the editor with the cursor at the end. It then toggles the soft keyboard open.
		editTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
				exchangeView();
				if (!authNumTv.getText().toString().equals("")) {
					authNumEt.setText(authNumTv.getText().toString());
				}
				authNumTv.setVisibility(View.GONE);
				authNumEt.setVisibility(View.VISIBLE);
				authNumEt.setFocusable(true);
				authNumEt.setFocusableInTouchMode(true);
				authNumEt.requestFocus();
				authNumEt.setSelection(authNumEt.getText().length());
				InputMethodManager inputManager = (InputMethodManager) authNumEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// Leaves edit mode without saving. The label is shown again and the editor is hidden.
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
				exchangeView();
				if (!authNumTv.getText().equals("")) {
					authNumTv.setVisibility(View.VISIBLE);
				}
				authNumEt.setVisibility(View.GONE);
			}
		});
		// A blank entry is refused with a toast and edit mode stays open. Otherwise the trimmed
		// text is sent, and UpdateOaSerialNumber shows the label again whatever the outcome.
		saveTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
				if(authNumEt.getText().toString().trim().equals("")){
					UiUtil.showToast(OrderNewFormActivity.this, "编辑内容为空，请重新填写");
				}else{
					exchangeView();
					authNumEt.setVisibility(View.GONE);
					try {
						UpdateOaSerialNumber(authNumEt.getText().toString().trim());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Remark rows are rebuilt from scratch on each run. A null or empty list leaves the
		// container as it was.
		if (r.getOrderInfo().getRemarkList() != null && r.getOrderInfo().getRemarkList().size() > 0) {
			addedinfo.removeAllViews();
			for (int i = 0; i < r.getOrderInfo().getRemarkList().size(); i++) {
				View v = getLayoutInflater().inflate(R.layout.view_intl_order_detail_addedinfo, null);
				TextView remarkTv = (TextView) v.findViewById(R.id.order_remark_tv);
				TextView remarkNameTv = (TextView) v.findViewById(R.id.remark_name_tv);
				LinearLayout titleLl = (LinearLayout) v.findViewById(R.id.title_ll);
				TextView remarkDateTv = (TextView) v.findViewById(R.id.remark_date_tv);
				TextView view1 = (TextView) v.findViewById(R.id.title_remark_tv);
				titleLl.setVisibility(View.GONE);
				remarkTv.setText(r.getOrderInfo().getRemarkList().get(i).getRemark());
				remarkNameTv.setText(r.getOrderInfo().getRemarkList().get(i).getOpName());
				remarkDateTv.setText(r.getOrderInfo().getRemarkList().get(i).getCreationTime());
				addedinfo.addView(v);
			}
		}
		// Swaps the read-only cost block for the editable one. When the user has cost config, the
		// extra fields and the back-charge switch become editable. The switch is checked for "n"
		// and unchecked for "y", matching how the commit listener maps it back.
		editCostCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
				costcenterLl.setVisibility(View.GONE);
				costcenterEditLl.setVisibility(View.VISIBLE);
				if (loginres.getUserInfo().isHaveCostConfig()) {
					costConfig.setVisibility(View.VISIBLE);
					backchargeLl.setVisibility(View.VISIBLE);
					qMOrderLl.setVisibility(View.VISIBLE);
					innerOrderNoLl.setVisibility(View.VISIBLE);
					wBSLl.setVisibility(View.VISIBLE);
					ifBackChargeTv.setVisibility(View.GONE);
					projectNoTv.setEnabled(true);
					innerOrderNoTv.setEnabled(true);
					otherRemarkTv.setEnabled(true);
					backCharge.setVisibility(View.VISIBLE);
					if (ifBackChargeTv.getText().toString().equals("y")) {
						backCharge.setChecked(false);
					} else if (ifBackChargeTv.getText().toString().equals("n")) {
						backCharge.setChecked(true);
					}
				} else {
					costConfig.setVisibility(View.GONE);
				}
				editCostCenter.setVisibility(View.GONE);
				commit.setVisibility(View.VISIBLE);
				setEventCenter();
			}
		});
		
		// Returns to read-only mode and records the four extra fields as slots 0 to 3 of
		// clientOrderCostInfo. It then saves only when the split total matches the order total.
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
				costcenterEditLl.setVisibility(View.GONE);
				costcenterLl.setVisibility(View.VISIBLE);
				commit.setVisibility(View.GONE);
				editCostCenter.setVisibility(View.VISIBLE);
				projectNoTv.setEnabled(false);
				innerOrderNoTv.setEnabled(false);
				otherRemarkTv.setEnabled(false);

				// A blank field hides its row and stores null in its slot, and saveCostcenter
				// sends that null for the matching key.
				if (projectNoTv.getText().toString().trim().equals("")) {
					wBSLl.setVisibility(View.GONE);
					clientOrderCostInfo.add(0, null);
				} else {
					clientOrderCostInfo.add(0, projectNoTv.getText().toString().trim());
				}
				if (innerOrderNoTv.getText().toString().trim().equals("")) {
					innerOrderNoLl.setVisibility(View.GONE);
					clientOrderCostInfo.add(1, null);
				} else {
					clientOrderCostInfo.add(1, innerOrderNoTv.getText().toString().trim());
				}
				// An unchecked switch records "y" and a checked one records "n". This is the
				// reverse of the mapping the edit listener applies when it opens.
				if (!backCharge.isChecked()) {
					clientOrderCostInfo.add(2, "y");
				} else {
					clientOrderCostInfo.add(2, "n");
				}
				if (otherRemarkTv.getText().toString().trim().equals("")) {
					qMOrderLl.setVisibility(View.GONE);
					clientOrderCostInfo.add(3, null);
				} else {
					clientOrderCostInfo.add(3, otherRemarkTv.getText().toString().trim());
				}

				try {
					// Saving only goes ahead when the cost-centre split from getOrdercostList
					// matches the order total to the cent. That total is parsed back from p, and
					// both are rounded to cents so float rounding does not block the save;
					// otherwise the toast is shown instead.
					if (Math.round(getOrdercostList() * 100) == Math.round(Float.parseFloat(p) * 100)) {
						saveCostcenter(ordercostList, clientOrderCostInfo);
					} else {
						UIUtils.showToast(OrderNewFormActivity.this, "\u6210\u672C\u4E2D\u5FC3\u5206\u644A\u603B\u989D\u4E0E\u8BA2\u5355\u603B\u989D\u4E0D\u76F8\u540C\uff0C\u8BF7\u91CD\u65B0\u5206\u914D\uff01",
								Toast.LENGTH_SHORT);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// Cancelling always starts by loading the cancel reasons with the dictionary request built
		// by parse(13). The reason dialog then sends the cancellation.
		cancelOrderRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
				GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(13);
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
     * 初始化保险信息UI
     */
    private void setInsuranceData(GetOrderResponse r) {
        // Only passengers with a non-empty insurance id are counted. Type 0 adds the name with the
        // suffix and counts toward num only. Type 1 counts toward num and numbuy. Example: A type
        // 1 and B type 0 give num 2, numbuy 1 and a names line of A and B joined by a full-width
        // comma.
        ticketpassenger = r.getOrderInfo().getOrderPassengerList();
        int num = 0;
        int numbuy = 0;
        StringBuilder name = new StringBuilder();
        String price = "";
        String time1 = "";
        String time2 = "";
        OrderPassenger orderPassenger = null;
        for (int i = 0; i < r.getOrderInfo().getOrderPassengerList().size(); i++) {
            if (ticketpassenger.get(i).getInsuranceId() != null && !"".equals(ticketpassenger.get(i).getInsuranceId())) {
                if (ticketpassenger.get(i).getInsuranceType() == 0) {
                    name.append(ticketpassenger.get(i).getPassengerName() + "(赠送)，");
                    num++;
                } else if (ticketpassenger.get(i).getInsuranceType() == 1) {
                    name.append(ticketpassenger.get(i).getPassengerName() + "，");
                    num++;
                    numbuy++;
                }
                //保险公用信息部分
                price = r.getOrderInfo().getOrderPassengerList().get(i).getSellPrice();
                time1 = ticketpassenger.get(i).getEffectiveDate();
                time2 = ticketpassenger.get(i).getExpiryDate();
                orderPassenger = ticketpassenger.get(i);
            }
        }
        // The section appears only when someone is insured. The texts below are filled in every
        // case, and with no insured passenger they read an empty price and dates.
        if (num > 0) {
            insuranceRl.setVisibility(View.VISIBLE);
        }
        pricePeopleTv.setText("¥"+price+"x"+numbuy + "份");
        String desc = name.toString();
        // Trims the full-width comma left after the last name.
        if (desc.endsWith("，")) {
            desc = desc.substring(0, desc.length() - 1);
        }
        namesTv.setText(desc);
        timeTv.setText(time1 + "至" + time2 + "有效");
        // Captured for the info button. It is null when no passenger is insured.
        final OrderPassenger finalOrderPassenger = orderPassenger;
        insuranceInfoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
                InsuranceDetailPopupWindow pop = new InsuranceDetailPopupWindow(OrderNewFormActivity.this,finalOrderPassenger);
                //显示窗口
                pop.showAtLocation(OrderNewFormActivity.this.view, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * 设置费用中心的分摊信息
     *
     * @return 该机票订单的所有费用之和
     */
    private float getOrdercostList() throws NumberFormatException {
        // Walks each passenger block and each cost row in the edit layout and records one map per
        // row for saving. It returns the sum of the amounts. Example: rows of 300 and 200 for one
        // passenger and 500 for another return 1000.
        float costAllNum = 0;
        ordercostList = new ArrayList<>();
        for (int k = 0; k < costcenterEditLl.getChildCount(); k++) {
            LinearLayout trueOneChildLL = (LinearLayout) ((LinearLayout) costcenterEditLl.getChildAt(k)).findViewById(R.id.cost_ll);
            Log.e("子父容器", trueOneChildLL.getChildCount() + "");
            for (int l = 0; l < trueOneChildLL.getChildCount(); l++) {
                View twoChildView = trueOneChildLL.getChildAt(l);
                EditText costName = (EditText) twoChildView.findViewById(R.id.costname_edit);
                EditText amoutTv = (EditText) twoChildView.findViewById(R.id.amount);
                TextView passengerNameTv = (TextView) twoChildView.findViewById(R.id.passenger_name);
                TextView passengerCodeTv = (TextView) twoChildView.findViewById(R.id.passenger_code);
                TextView costIdTv = (TextView) twoChildView.findViewById(R.id.cost_id);
                // Every row is added to the list, including rows with an empty amount. Only the
                // sum skips them.
                map = new HashMap<>();
                Log.e("amout------>", amoutTv.getText().toString());
                map.put("passengerCode", passengerCodeTv.getText().toString() + "");
                map.put("remark", "");
                map.put("passengerName", passengerNameTv.getText().toString());
                map.put("costId", costIdTv.getText().toString() + "");
                map.put("costCenterName", costName.getText().toString());
                map.put("amount", amoutTv.getText().toString());
                ordercostList.add(map);
                // An empty amount shows a toast and adds nothing to the sum. A non-numeric amount
                // makes Float.parseFloat throw NumberFormatException, which this method declares.
                if (!amoutTv.getText().toString().trim().equals("") && !amoutTv.getText().toString().trim().equals("")) {
                    costAllNum += Float.parseFloat(amoutTv.getText().toString());
                } else {
                    UiUtil.showToast(OrderNewFormActivity.this, "分摊金额不能为空！");
                }
            }
        }
        return costAllNum;
    }

    /**
     * 更新授权单号
     *
     * @param oAnum 输入的授权单号
     */
    protected void UpdateOaSerialNumber(String oAnum) throws JSONException, UnsupportedEncodingException {
        // Posts the new OA serial number for the current order. On success the label takes the
        // editor's text. On any other code, or a failure, the label is shown again with its old
        // text.
        progressdialog.show();
        JSONObject jsonObject = new JSONObject();
        final JSONObject object = new JSONObject();
        //网络请求基础信息部分参数注入
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        //请求业务部分的参数
        jsonObject.put("requestType", "UpdateOaSerialNumber");
        jsonObject.put("orderNo", orderNos);
        jsonObject.put("oaSerialNumber", oAnum);
        //请求数据的主体部分
        object.put("request", jsonObject);
        StringEntity entity = new StringEntity(object.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + object.toString());
        HttpPostUtil.post(this, "UpdateOaSerialNumber", entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                updateOaSerialNumberResponse = new UpdateOaSerialNumberResponse();
                try {
                    updateOaSerialNumberResponse = updateOaSerialNumberResponse.parse(response, OrderNewFormActivity.this);
                    progressdialog.dismiss();
                    // Only code "10000" copies the edited value into the label.
                    if (updateOaSerialNumberResponse.getCode().equals("10000")) {
                        UiUtil.showToast(OrderNewFormActivity.this, "保存成功");
                        authNumTv.setText(authNumEt.getText());
                        authNumTv.setVisibility(View.VISIBLE);
                    } else {
                        authNumTv.setVisibility(View.VISIBLE);
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderNewFormActivity.this,progressdialog);
                authNumTv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 授权此次出行单号时的视图更改操作
     */
    private void exchangeView() {
        // Toggles between the edit button and the cancel/save pair. An INVISIBLE edit button
        // matches neither branch and nothing changes.
        if (editTv.getVisibility() == View.VISIBLE) {
            editTv.setVisibility(View.GONE);
            cancelAndSaveLl.setVisibility(View.VISIBLE);
        } else if (editTv.getVisibility() == View.GONE) {
            editTv.setVisibility(View.VISIBLE);
            cancelAndSaveLl.setVisibility(View.GONE);
        }
    }

    /**
     * 根据数字取得舱位等级
     */
    public String getCW(int s) {
        // Indexes the cabin table directly. A value outside the table's range throws
        // ArrayIndexOutOfBoundsException.
        return list_cw[s];
    }

    /**
     * 机票订单的总费用计算规则
     *
     * @return 该机票的订单总费用
     */
    public float getZe(GetOrderResponse r) {
        // For each passenger, adds the trip fare, airport fee, oil fee and service fee of the
        // first price entry with the same passenger type, plus the insurance price when the
        // insurance type is 1. Example: two passengers with fare 800, fees 50 and 0, service 20,
        // and one of them insured at 30, give 870 + 900 = 1770.
        float re = 0;
        for (int i = 0; i < r.getOrderInfo().getOrderPassengerList().size(); i++) {
            for (int j = 0; j < r.getOrderInfo().getOrderPriceList().size(); j++) {
                // A passenger whose type matches no price entry adds nothing to the total.
                if (r.getOrderInfo().getOrderPassengerList().get(i).getPassengerType().equals(r.getOrderInfo().getOrderPriceList().get(j).getPassengerType())) {
                    String sellprice = "0";
                    if (r.getOrderInfo().getOrderPassengerList().get(i).getInsuranceType() == 1) {
                        sellprice = r.getOrderInfo().getOrderPassengerList().get(i).getSellPrice();
                    }
                    re = re + Float.parseFloat(r.getOrderInfo().getOrderPriceList().get(j).getPriceTrip()) +
                            Float.parseFloat(r.getOrderInfo().getOrderPriceList().get(j).getAirPortFee() == null ? "0" : r.getOrderInfo().getOrderPriceList().get(j).getAirPortFee()) +
                            Float.parseFloat(r.getOrderInfo().getOrderPriceList().get(j).getOilFee() == null ? "0" : r.getOrderInfo().getOrderPriceList().get(j).getOilFee()) +
                            Float.parseFloat(r.getOrderInfo().getOrderPriceList().get(j).getPriceService()) + Float.parseFloat(sellprice);
                    // Stops at the first matching price entry, so a duplicate passenger type in
                    // the price list is never counted twice.
                    break;
                }
            }


        }
        return re;
    }

    /**
     * 取得系统的审核人列表
     */
    public void GetAuditManListFirst() throws JSONException, UnsupportedEncodingException {
        // Posts the audit-man request for the current order. On code "10000" it renders the screen
        // again so the approver buttons reflect the list. Other codes keep the first rendering and
        // only close the progress dialog.
        progressdialog.show();
        final JSONObject jsonObject = new JSONObject();
        final JSONObject object = new JSONObject();
        //网络请求基础信息部分参数注入
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        //请求业务部分的参数
        jsonObject.put("requestType", "GetAuditManListFirst");
        jsonObject.put("orderNo", orderNos);
        //请求数据的主体部分
        object.put("request", jsonObject);
        StringEntity entity = new StringEntity(object.toString(), "UTF-8");
        // 请求体含 authKey 与 sessionID，只记录请求类型
        Log.e("tag", "向服务器发送：GetAuditManListFirst");
        HttpPostUtil.post(this, "GetAuditManListFirst", entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                getmansresponse = new GetAuditManListFirstResponse();
                try {
                    getmansresponse = getmansresponse.parse(response, OrderNewFormActivity.this);
                    progressdialog.dismiss();
                    // setData and OrderStatus read orderresponse when this callback runs, so they
                    // use whatever order was loaded last.
                    if (getmansresponse.getCode().equals("10000")) {
                        setData(orderresponse);
                        OrderStatus(orderresponse);
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderNewFormActivity.this,progressdialog);
            }
        });
    }

    /**
     * Returns true when the logged-in user's id equals the user id of any entry in the audit-man
     * list. It returns false for a missing or empty list.
     */
    public boolean isMans() {
        if (getmansresponse == null || getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0) {
            return false;
        }
        for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
            if (loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the bottom buttons, hints and cancel entry for status codes 5, 10, 20, 30, 40 and 50,
     * in that order of checks. Other codes change only the price link. Afterwards it closes the
     * progress dialog if it is still showing.
     */
    public void OrderStatus(GetOrderResponse r) {
        //详情绘制接口
        status = r.getOrderInfo().getDetailInfo().getStatus();

        // The price-comparison link survives only for statuses 5, 10 and 50.
        if (5 != status && 10 != status && 50 != status) {
            price_tv.setVisibility(View.GONE);
        }

        Log.e("tag", "status:" + status);
        // Status 10 shows the approval task list when there are tasks, and always shows the cancel
        // entry. isAutoFlowMustPay shows only the pay button. Otherwise approvers get reject and
        // approve buttons, and other users get a hint with both buttons hidden.
        if (10 == status) {
            //需要审批
            if (r.getOrderInfo().getOrderApprovalTask() != null && r.getOrderInfo().getOrderApprovalTask().getApprovalTaskList().size() > 0) {
                order_form_spr_rl.setVisibility(View.VISIBLE);
                //顶部区分按人审批还是按成本中心审批
                switch (r.getOrderInfo().getOrderApprovalTask().getTaskType()) {
                    case 0:
                        taskType_tv.setText("(按制单人审批)");
                        break;
                    case 1:
                        taskType_tv.setText("(按旅客审批)");
                        break;
                    case 2:
                        taskType_tv.setText("(按成本中心审批)");
                        editCostCenter.setVisibility(View.GONE);
                        break;
                }
                //            审批信息流程绘制
                OrderApprovalAdapter adapter;
                adapter = new OrderApprovalAdapter(this, R.layout.item_order_approval, r.getOrderInfo().getOrderApprovalTask().getApprovalTaskList());
                approvalTask_lv.setAdapter(adapter);
            }
            cancelOrderRl.setVisibility(View.VISIBLE);
            if (isAutoFlowMustPay) {
                pay_bt.setVisibility(View.VISIBLE);
            } else {
                if (isMans()) {//如果是制单人

                    back_bt.setVisibility(View.VISIBLE);
                    save_bt.setVisibility(View.VISIBLE);

                    back_bt.setText("拒绝");
                    save_bt.setText("审批通过");
                    if (isAutoFlow) {
                        hintTv.setText("温馨提示：系统正在自动审批中，请稍后");
                    } else {
                        hintTv.setText("温馨提示：为避免票价上涨或座位取消，请您尽快完成审批");
                    }
                    // The listeners below share this request. Reject sends approval 1 with the
                    // typed reason as the remark, and approve sends approval 0.
                    auditrequest = new OrderAuditRequest();
                    auditrequest.setOpID(loginres.getUserInfo().getUserID());
                    auditrequest.setOpName(loginres.getUserInfo().getCnName());
                    auditrequest.setOrderNo(orderNos);
                    auditrequest.setRemark("");
                    back_bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            LayoutInflater inflater = getLayoutInflater();

                            LinearLayout reason_ll = (LinearLayout) inflater.inflate(R.layout.item_orderseason_dialog, null);
                            final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
                            final CustomDialog.Builder builder = new CustomDialog.Builder(
                                    OrderNewFormActivity.this, "美亚商旅", "确定");
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            final CustomDialog customDialog = builder.build();
                            customDialog.setCustomView(reason_ll);
                            customDialog.setClickListener(new CustomDialog.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    customDialog.dismiss();
                                    // Rejection needs a non-empty reason. An empty one shows a
                                    // toast and sends nothing.
                                    if (reason_et.getText().toString().equals("")) {
                                        UiUtil.showToast(OrderNewFormActivity.this, "无拒绝原因，操作取消");
                                    } else {
                                        try {
                                            auditrequest.setRemark(reason_et.getText().toString());
                                            AuditOrder(1, auditrequest);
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
                    save_bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            try {
                                AuditOrder(0, auditrequest);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });
                } else {//不是制单人

                    if (isAutoFlow) {
                        hintTv.setText("温馨提示：系统正在自动审批中，请稍后");
                    } else {
                        hintTv.setText("温馨提示：为避免票价上涨或座位取消，请您随时跟进审批进度");
                    }
                    back_bt.setVisibility(View.GONE);
                    save_bt.setVisibility(View.GONE);

                }
            }
        } else if (5 == status) {

            back_bt.setVisibility(View.GONE);

            save_bt.setVisibility(View.VISIBLE);

            cancelOrderRl.setVisibility(View.VISIBLE);

            if (bd == 2) {//需要绑申请单
                save_bt.setText("绑定申请单");
                hintTv.setText("温馨提示：需绑定出差申请单才能提交");
            } else {
                if (isAutoFlow) {
                    hintTv.setText("温馨提示：为避免票价上涨或座位取消，请您尽快提交出票");
                    save_bt.setText("提交出票");
                } else {
                    hintTv.setText("温馨提示：为避免票价上涨或座位取消，请您尽快提交审批");
                    save_bt.setText("提交审批");
                }
            }

            boolean istrue = getSharedPreferences("limitList", Activity.MODE_PRIVATE).getString("limitString", "").contains("DT1");
            if (!istrue) {//没有权限
                save_bt.setVisibility(View.GONE);
            }

            save_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // bd is read when the button is clicked. After onActivityResult binds a
                    // requisition and sets bd to 1, the same button submits instead of opening the
                    // search page.
                    if (bd == 2) {
                        //去绑定申请单
                        Intent intent = new Intent(OrderNewFormActivity.this, TravelRequisitionActivity.class);

                        String url = Utils.getTravelOrderProduceURL(OrderNewFormActivity.this) + "/ShineTourMobileWebMiddleService/Trip/page/search.html?data=";

                        String data = "{" + "\"companyId\":\"" + BaseRequest.getCompanyId() + "\","
                                + "\"sessionId\":\"" + BaseRequest.getSessionID() + "\","
                                + "\"userId\":\"" + BaseRequest.getUserID() + "\","
                                + "\"channel\":\"" + BaseRequest.getChannelNumber() + "\","
                                + "\"version\":\"" + BaseRequest.getVersion() + "\","
                                + "\"orderType\":\"" + "airplane"
                                + "\",\"orderNo\":\"" + orderNos
                                + "\",\"deviceType\":\"android\""
                                + "}";

                        try {
                            data = URLEncoder.encode(data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                        url += data;
                        url += "#/select_apply";
                        intent.putExtra("url", url);
                        startActivityForResult(intent, 1);
                    } else {
                        //不用绑申请单
                        auditrequest = new OrderAuditRequest();
                        auditrequest.setOpID(loginres.getUserInfo().getUserID());
                        auditrequest.setOpName(loginres.getUserInfo().getCnName());
                        auditrequest.setOrderNo(orderNos);
                        auditrequest.setRemark("");
                        try {
                            SubmitOrder(auditrequest);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
            });

        } else if (20 == status) {
            //待支付
            cancelOrderRl.setVisibility(View.VISIBLE);
            pay_bt.setVisibility(View.VISIBLE);
        } else if (30 == status) {
            // A null payStatus counts as not "2", so the pay button is shown.
            if (payStatus == null || !payStatus.equals("2")) {
                pay_bt.setVisibility(View.VISIBLE);
            }
        } else if (40 == status) {
            //可退票、改签
            back_bt.setVisibility(View.VISIBLE);
            save_bt.setVisibility(View.VISIBLE);
            back_bt.setText("退票");
            save_bt.setText("改签");
            save_bt.setBackgroundResource(R.drawable.gj_check_order_selector);
            save_bt.setTextColor(getResources().getColor(R.color.black));

            String result = getSharedPreferences("limitList", Activity.MODE_PRIVATE).getString("limitString", "");
            //退票
            if (!result.contains("DT4")) {
                back_bt.setVisibility(View.GONE);
            }
            //改期
            if (!result.contains("DT5")) {
                save_bt.setVisibility(View.GONE);
            } else {
                String departureDate = r.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate();
                String currentTime = DateUtil.sdf.format(new Date());
                int intervalday = DateUtil.compareTwoDays(departureDate, currentTime);
                if (intervalday > 365) {
                    //不显示改签
                    save_bt.setVisibility(View.GONE);
                }
            }
            back_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent t = new Intent(OrderNewFormActivity.this, ReturnApplicationActivity.class);
                    t.putExtra("orderInfo", orderresponse);
                    startActivity(t);
                }
            });
            save_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent t = new Intent(OrderNewFormActivity.this, ChangeApplicationActivity.class);
                    t.putExtra("orderInfo", orderresponse);
                    startActivity(t);
                }
            });

            //隐藏编辑入口
            editTv.setVisibility(View.GONE);
            cancelAndSaveLl.setVisibility(View.GONE);

            // Statuses 40 and 50 hide the edit entry. The OA serial row is hidden when the number
            // is null or blank.
            if (r.getOrderInfo().getDetailInfo().getOaSerialnumber() == null || r.getOrderInfo().getDetailInfo().getOaSerialnumber().toString().trim().equals("")) {
                ccsqhLl.setVisibility(View.GONE);
            }

        } else if (50 == status) {
            //隐藏编辑入口
            editTv.setVisibility(View.GONE);
            cancelAndSaveLl.setVisibility(View.GONE);
            if (r.getOrderInfo().getDetailInfo().getOaSerialnumber() == null || r.getOrderInfo().getDetailInfo().getOaSerialnumber().toString().trim().equals("")) {
                ccsqhLl.setVisibility(View.GONE);
            }
        }

        // Closes the dialog that the load or audit request opened, once the buttons are in place.
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
    }

    /**
     * Posts the dictionary request and, on code "10000", turns the returned Key/Value maps into
     * the two parallel arrays. It then shows them as a list dialog. Picking an item sends the
     * cancellation for that reason's key, read as an integer.
     */
    public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("authKey", BaseRequest.getAuthKey());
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

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + GetSysDictionaryRequest.getRequestType());
        HttpPostUtil.post(this, "GetSysDictionary", stringEntity, "application/json",

                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
                    }


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        try {
                            GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
                            systemresponse = systemresponse.parse(response, OrderNewFormActivity.this);
                            progressdialog.dismiss();
                            // The arrays are rebuilt only on code "10000". Any other code opens
                            // no dialog.
                            if (systemresponse.getCode().equals("10000")) {
                                // Both arrays are sized to the dictionary list and filled at the
                                // same index, so a picked index maps to its key.
                                cencel_key = new String[systemresponse.getDictionaryList().size()];
                                cencel_value = new String[systemresponse.getDictionaryList().size()];
                                for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
                                    cencel_key[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Key");
                                    cencel_value[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Value");
                                    Log.e("tag", "原因：" + cencel_value[i]);

                                }
                            } else {
                                return;
                            }

                            CustomListDialog.Builder builder = new CustomListDialog.Builder(OrderNewFormActivity.this, "请选择取消原因：", cencel_value);
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            builder.itemAlignment(BaseDialog.Alignment.LEFT);
                            final CustomListDialog customListDialog = builder.build();
                            customListDialog.show();
                            customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
                                @Override
                                public void onListItemSelected(int index, String[] values, String source) {
                                    cancelorderrequest = new CancelOrderRequest();
                                    cancelorderrequest.setActId(actId);
                                    // The chosen key is read as an integer reason id. A
                                    // non-numeric key makes Integer.valueOf throw
                                    // NumberFormatException.
                                    cancelorderrequest.setCancelReasonId(Integer.valueOf(cencel_key[index]));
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
                }

        );
    }

    /**
     * 取消订单
     */
    public void CancelOrderFirst(CancelOrderRequest cancelRequest) throws JSONException, UnsupportedEncodingException {

        // 启动Dialog
        progressdialog.show();
        // Posts the cancellation with the order number, actId and reason id. On code "10000" the
        // server's description is shown in a dialog. Other codes only close the progress dialog.
        JSONObject request = new JSONObject();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());

        jsonObject.put("requestType", "CancelOrderFirst");
        jsonObject.put("orderNo", cancelRequest.getOrderNo());
        jsonObject.put("actId", cancelRequest.getActId());
        jsonObject.put("cancelReasonId", cancelRequest.getCancelReasonId());

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // 不记录请求体，其中含有 authKey 与 sessionID
        Log.e("tag", "向服务器发送：" + "CancelOrderFirst");

        HttpPostUtil.post(this, "CancelOrderFirst", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                baseresponse = new BaseResponse();

                try {
                    baseresponse = baseresponse.myparse(response, OrderNewFormActivity.this);
                    progressdialog.dismiss();
                    if(baseresponse.getCode().equals("10000")){
                        final CustomDialog.Builder builder = new CustomDialog.Builder(OrderNewFormActivity.this, "示例差旅", "确定");
                        builder.content(baseresponse.getDescription());
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                // Confirming opens the plane-order list and finishes this screen.
                                // Cancelling the dialog keeps this screen open.
                                Intent intent = new Intent(OrderNewFormActivity.this, OrderManagerPlanesInfoActivity.class);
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

                }
                catch (JsonSyntaxException e2){
                    e2.printStackTrace();
                }
                catch (JSONException e2) {
                    e2.printStackTrace();
                }catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderNewFormActivity.this,progressdialog);
            }
        });
    }

    /**
     * 审核操作
     */
    public void AuditOrder(int approval, OrderAuditRequest orderrequst) throws UnsupportedEncodingException, JSONException {

        // 启动Dialog
        progressdialog.show();
        // Sends approval 0 or 1 for the order in the request, together with actId and the remark.
        // The reply code then selects: success, price change, session timeout, a non-agreement
        // price prompt, or a toast. A network failure shows a toast and also finishes the screen.
        JSONObject request = new JSONObject();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());

        jsonObject.put("requestType", "AuditOrder");
        jsonObject.put("orderNo", orderrequst.getOrderNo());
        jsonObject.put("actId", actId);
        jsonObject.put("approval", approval);
        jsonObject.put("remark", orderrequst.getRemark());

        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // 不记录请求体，其中含有 authKey 与 sessionID
        Log.e("tag", "向服务器发送：" + "AuditOrder");

        HttpPostUtil.post(this, "AuditOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                SubmitOrderResponse re1 = new SubmitOrderResponse();
                try {
                    re1 = re1.parse1(response, OrderNewFormActivity.this);
                    progressdialog.dismiss();
                    // Success shows the description, opens the plane-order list and finishes this
                    // screen.
                    if (re1.getCode().toString().equals("10000")) {
                        UiUtil.showToast(OrderNewFormActivity.this,re1.getDescription());
                        Intent intent = new Intent(OrderNewFormActivity.this, OrderManagerPlanesInfoActivity.class);
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity();
                    } else if (re1.getCode().toString().equals("20001")) {
                        f = re1.getNewPrice();
                        oldPrice = re1.getOldPrice();
                        AlertDialog.Builder builder = new AlertDialog.Builder(OrderNewFormActivity.this);
                        builder.setTitle("示例差旅");
                        builder.setPositiveButton("取消", null);
                        if (oldPrice > f) {
                            builder.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)：" + oldPrice + "元，订单现有低价格，销售价(不含税)为：" + f + "元 ");
                            builder.setNeutralButton("使用原价格", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        NewAuditOrder(oldPrice, "2");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            builder.setMessage("您的订单的销售价变更为(不含税)：" + f + "元，原销售价（不含税）是： " + oldPrice + "元");
                        }
                        builder.setNegativeButton("接受新价格", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    NewAuditOrder(f, "1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.create().show();
                    } else if (re1.getCode().toString().equals("20002")) {
                        Log.e("tag", "超时啦。。。。。。。。。。。。。。。。。。。。。。。");
                        final CustomDialog.Builder builder = new CustomDialog.Builder(OrderNewFormActivity.this, "示例差旅", "确定");
                        builder.content("您登录的时间已经超时，请重新登录，谢谢！");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                //清除登录信息
                                ((AppContext) getApplication()).deleOutLogin();
                                //启动LoginActivity()
                                Intent loginIntent = new Intent(OrderNewFormActivity.this, LoginActivity.class);
                                startActivity(loginIntent);
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    } else if (re1.getCode().equals("10009")) {
                        final CustomDialog.Builder builder = new CustomDialog.Builder(OrderNewFormActivity.this, "示例差旅", "接受非协议价");
                        builder.content(re1.getDescription());
                        builder.darkTheme(false);
                        builder.negativeText("取消订单");
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                try {
                                    PatAndDeleteTripartiteAgreement(2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                                GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(13);
                                try {
                                    GetSysDictionary(getsysdicrequest);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        customDialog.show();
                    } else {
                        UiUtil.showToast(OrderNewFormActivity.this,re1.getDescription());
                    }
                }
                catch (JsonSyntaxException e3){
                    e3.printStackTrace();
                }
                catch (JSONException e3) {
                    e3.printStackTrace();
                }catch (Exception e3) {
                    e3.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderNewFormActivity.this,progressdialog);
                // A failed audit request closes this screen after the toast.
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    /**
     * 以选定的价格提交审核
     *
     * @param price 提交的价格
     * @param type  "1" 接受新价格，"2" 使用原价格
     */
    public void NewAuditOrder(float price, String type) throws UnsupportedEncodingException, JSONException {

        // Type "1" sends NewAuditOrder and "2" sends SetOldAuditOrder. Any other type leaves the
        // request type empty. The price is always sent as newPrice, with approval 0 and an empty
        // remark.
        String submitFunctionName = "";
        if ("1".equals(type)) {
            submitFunctionName = "NewAuditOrder";
        } else if ("2".equals(type)) {
            submitFunctionName = "SetOldAuditOrder";
        }

        // 启动Dialog
        progressdialog.show();
        JSONObject request = new JSONObject();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", submitFunctionName);
        jsonObject.put("newPrice", price);
        jsonObject.put("orderNo", orderNos);
        jsonObject.put("approval", 0);
        jsonObject.put("actId", actId);
        jsonObject.put("remark", "");

        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // 不记录请求体，其中含有 authKey 与 sessionID
        Log.e("tag", "向服务器发送：" + submitFunctionName);

        HttpPostUtil.post(this, submitFunctionName, stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                BaseResponse re = new BaseResponse();
                try {
                    re = re.myparse(response, OrderNewFormActivity.this);
                    progressdialog.dismiss();
                    // Only code "10000" finishes the screen. Any other code leaves it open with
                    // the progress dialog closed.
                    if (re.getCode().toString().equals("10000")) {
                        AppManager.getAppManager().finishActivity();
                    }
                }
                catch (JsonSyntaxException e1){
                    e1.printStackTrace();
                }
                catch (JSONException e1) {
                    e1.printStackTrace();
                }catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderNewFormActivity.this,progressdialog);
            }
        });
    }

    /**
     * 提交订单的方法
     *
     * @param orderrequst 提交订单的参数
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    public void SubmitOrder(final OrderAuditRequest orderrequst) throws UnsupportedEncodingException, JSONException {
        // Submits the order for approval or ticketing. The reply codes lead to success, a
        // price-change choice, a session timeout, an overdue-account notice with a call option, a
        // non-agreement price prompt, or a description dialog. A network failure finishes the
        // screen.
        progressdialog.show();
        JSONObject mainReuqest = new JSONObject();
        JSONObject request = new JSONObject();

        request.put("authKey", BaseRequest.getAuthKey());
        request.put("companyId", BaseRequest.getCompanyId());
        request.put("deviceID", BaseRequest.getDeviceID());
        request.put("platform", BaseRequest.getPlatform());
        request.put("version", BaseRequest.getVersion());
        request.put("userID", BaseRequest.getUserID());
        request.put("sessionID", BaseRequest.getSessionID());
        request.put("location", BaseRequest.getLocation());
        request.put("channel", BaseRequest.getChannelNumber());
        request.put("requestType", "SubmitOrder");
        // The order number comes from the request argument, which OrderStatus builds from
        // orderNos.
        request.put("orderNo", orderrequst.getOrderNo());
        request.put("actId", actId);
        mainReuqest.put("request", request);

        StringEntity entity = new StringEntity(mainReuqest.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：SubmitOrder");
        HttpPostUtil.post(this, "SubmitOrder", entity, "application/json",
                new JsonHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        // This local response shadows the orderresponse field inside the callback,
                        // so the loaded order stays unchanged.
                        SubmitOrderResponse orderresponse = new SubmitOrderResponse();
                        try {
                            orderresponse = orderresponse.parse1(response, OrderNewFormActivity.this);
                            progressdialog.dismiss();
                            if (orderresponse.getCode().equals("10000")) {
                                UiUtil.showToast(OrderNewFormActivity.this,
                                        orderresponse.getDescription());
                                Intent mainIntent = new Intent(
                                        OrderNewFormActivity.this,
                                        OrderManagerPlanesInfoActivity.class);
                                startActivity(mainIntent);
                                AppManager.getAppManager().finishActivity();
                            } else if (orderresponse.getCode().equals("20001")) {
                                // 价格有变化，让用户选择新价格或原价格
                                f = orderresponse.getNewPrice();
                                oldPrice = orderresponse.getOldPrice();
                                AlertDialog.Builder builder = new AlertDialog
                                        .Builder(OrderNewFormActivity.this);
                                builder.setTitle("示例出行");
                                builder.setPositiveButton("取消", null);
                                if (oldPrice > f) {
                                    builder.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)："
                                            + oldPrice
                                            + "元，订单现有低价格，销售价(不含税)为："
                                            + f + "元 ");
                                    builder.setNeutralButton("使用原价格",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    try {
                                                        NewSubmitOrder(oldPrice, "2");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                } else {
                                    builder.setMessage("您的订单的销售价变更为(不含税)："
                                            + f
                                            + "元，原销售价（不含税）是： " + oldPrice + "元");
                                }

                                builder.setNegativeButton("接受新价格",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                try {
                                                    NewSubmitOrder(f, "1");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                builder.create().show();

                            } else if (orderresponse.getCode()
                                    .equals("20002")) {
                                final CustomDialog.Builder builder = new CustomDialog.Builder(
                                        OrderNewFormActivity.this, "示例出行",
                                        "确定");
                                builder.content("您登录的时间已经超时，请重新登录，谢谢！");
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                final CustomDialog customDialog = builder.build();
                                customDialog
                                        .setClickListener(new CustomDialog.ClickListener() {
                                            @Override
                                            public void onConfirmClick() {
                                                ((AppContext) getApplication())
                                                        .deleOutLogin();
                                                Intent intent = new Intent(
                                                        OrderNewFormActivity.this,
                                                        LoginActivity.class);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onCancelClick() {
                                                customDialog.dismiss();
                                            }
                                        });
                                customDialog.show();
                            } else if (orderresponse.getCode().equals("10003")) {
                                final CustomDialog.Builder builder = new CustomDialog.Builder(
                                        OrderNewFormActivity.this, "示例出行",
                                        "联系客服");
                                builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4001234567与我们联系处理。");
                                builder.darkTheme(false);
                                builder.negativeText("知道了");
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                final CustomDialog customDialog = builder.build();
                                customDialog
                                        .setClickListener(new CustomDialog.ClickListener() {
                                            @Override
                                            public void onConfirmClick() {
                                                customDialog.dismiss();
                                                final CustomDialog.Builder builder = new CustomDialog.Builder(
                                                        OrderNewFormActivity.this,
                                                        "示例出行", "确定");
                                                builder.content("拨打客服电话4001-234-567？");
                                                builder.darkTheme(false);
                                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                                builder.negativeText("取消");
                                                final CustomDialog customDialog = builder
                                                        .build();
                                                customDialog
                                                        .setClickListener(new CustomDialog.ClickListener() {
                                                            @Override
                                                            public void onConfirmClick() {
                                                                customDialog
                                                                        .dismiss();
                                                                Intent intent = new Intent(
                                                                        "android.intent.action.CALL",
                                                                        Uri.parse("tel:4001234567"));
                                                                try {
                                                                    // ACTION_CALL needs the call permission. If it is
                                                                    // missing, startActivity throws SecurityException,
                                                                    // and the same tel URI is opened with ACTION_DIAL,
                                                                    // which only fills the dialer.
                                                                    startActivity(intent);
                                                                } catch (SecurityException e) {
                                                                    startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                                                                }
                                                            }

                                                            @Override
                                                            public void onCancelClick() {
                                                                customDialog
                                                                        .dismiss();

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

                            } else if (orderresponse.getCode().equals("10009")) {
                                final CustomDialog.Builder builder = new CustomDialog.Builder(
                                        OrderNewFormActivity.this, "示例出行",
                                        "接受非协议价");
                                builder.content(orderresponse.getDescription());
                                builder.darkTheme(false);
                                builder.negativeText("取消订单");
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                final CustomDialog customDialog = builder.build();
                                customDialog
                                        .setClickListener(new CustomDialog.ClickListener() {
                                            @Override
                                            public void onConfirmClick() {
                                                try {
                                                    PatAndDeleteTripartiteAgreement(1);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                                customDialog.dismiss();
                                            }

                                            @Override
                                            public void onCancelClick() {
                                                customDialog.dismiss();

                                                GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest()
                                                        .parse(13);
                                                try {
                                                    GetSysDictionary(getsysdicrequest);
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                customDialog.show();
                            } else {
                                UiUtil.showDialog(OrderNewFormActivity.this,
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

                    public void onFailure(
                            int statusCode, Header[] headers,
                            Throwable throwable,
                            JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(OrderNewFormActivity.this,
                                progressdialog);
                        // A failed submit request closes this screen after the toast.
                        AppManager.getAppManager().finishActivity();
                    }

                });
    }

    // type 为 "1" 时按新价格提交，为 "2" 时按原价格提交
    public void NewSubmitOrder(final float newPrice, String type) throws JSONException,
            UnsupportedEncodingException {
        // Type "1" sends NewSubmitOrder with newPrice, and "2" sends SetOldPriceSubmitOrder
        // without any price. Any other type leaves the action name empty. The order number always
        // comes from orderNos.
        progressdialog.show();
        String actionName = "";
        if ("1".equals(type)) {
            actionName = "NewSubmitOrder";
        } else if ("2".equals(type)) {
            actionName = "SetOldPriceSubmitOrder";
        }

        JSONObject mainReuqest = new JSONObject();
        JSONObject request = new JSONObject();

        request.put("authKey", BaseRequest.getAuthKey());
        request.put("companyId", BaseRequest.getCompanyId());
        request.put("deviceID", BaseRequest.getDeviceID());
        request.put("platform", BaseRequest.getPlatform());
        request.put("version", BaseRequest.getVersion());
        request.put("userID", BaseRequest.getUserID());
        request.put("sessionID", BaseRequest.getSessionID());
        request.put("location", BaseRequest.getLocation());
        request.put("channel", BaseRequest.getChannelNumber());
        request.put("requestType", actionName);
        request.put("orderNo", orderNos);
        if ("1".equals(type)) {
            request.put("newPrice", newPrice);
        }
        request.put("approval", 0);
        request.put("actId", actId);
        request.put("remark","");
        mainReuqest.put("request", request);
        StringEntity entity = new StringEntity(mainReuqest.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + actionName);
        HttpPostUtil.post(this, actionName, entity, "application/json",
                new JsonHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        BaseResponse baserespons = new BaseResponse();
                        try {
                            baserespons = baserespons.myparse(response, OrderNewFormActivity.this);
                            progressdialog.dismiss();
                            // Only code "10000" finishes the screen.
                            if (baserespons.getCode().equals("10000")) {
                                AppManager.getAppManager().finishActivity();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void onFailure(
                            int statusCode, Header[] headers,
                            Throwable throwable,
                            JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(OrderNewFormActivity.this,
                                progressdialog);
                    }

                });
    }

    /**
     * The back key does the same thing as the title back button: it opens the home menu for push
     * launches outside H5 and then finishes. Returning true stops the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!isH5  && pushType != -1)
            {
                Intent intent = new Intent(this,HomePageMenuActivity.class);
                this.startActivity(intent);
            }
            AppManager.getAppManager().finishActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * type 为 0 时更新 tv_discount，为 1 时更新 fc_discountTv
     */
    private void setDiscount(OrderSegment orderPrice, int type) {
        // Divides the segment's discount by 10, rounding down to one decimal step, and formats it
        // with one decimal. Example: 85 gives 8.5, shown with the discount suffix. 100 gives 10,
        // and 0 gives 0, both shown as full price. 120 gives 12, and the label is made invisible.
        String sumPrice = "" + Math.floor(orderPrice.getDiscount() * 10.0) / 100.0;
        String[] prices = sumPrice.split("\\.");
        String segPrice;
        // Double.toString always includes a decimal point for these values, so the split gives two
        // parts. A fraction of "0" is dropped before parsing.
        if ("0".equals(prices[1])) {
            segPrice = "" + prices[0];


        } else {
            segPrice = "" + prices[0] + "." + prices[1];


        }
        double price = Double.valueOf(segPrice);
        DecimalFormat decimalFormat=new DecimalFormat("0.0");
        segPrice=decimalFormat.format(price);//format 返回的是字符串

        // The outbound label is made visible for both types. The return label is made visible only
        // for type 1.
        tv_discount.setVisibility(View.VISIBLE);
        if (type == 1) {
            fc_discountTv.setVisibility(View.VISIBLE);
        }
        if (price < 10) {
            if (type == 0) {
                if (price == 0) {
                    tv_discount.setText("全价");
                } else {
                    tv_discount.setText(segPrice + "折");
                }
            } else if (type == 1) {
                if (price == 0) {
                    fc_discountTv.setText("全价");
                } else {
                    fc_discountTv.setText(segPrice + "折");
                }
            }
        } else if (price == 10) {
            if (type == 0) {
                tv_discount.setText("全价");
            } else if (type == 1) {
                fc_discountTv.setText("全价");
            }
        } else if (price > 10) {
            if (type == 0) {
                tv_discount.setVisibility(View.INVISIBLE);
            } else if (type == 1) {
                fc_discountTv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reads the platform's status_bar_height dimension by name. It returns 0 when the platform
     * does not define it.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Posts the remark with the order number as quotationNo and isPushed false. On code "10000" it
     * sets firstTime to false and reloads the order, so the new remark shows without fetching the
     * audit men again.
     */
    private void addRemark(String s) throws JSONException, UnsupportedEncodingException {
        Log.e("tag", "addRemark");
        JSONObject mainReuqest = new JSONObject();
        JSONObject request = Function.getInstance().getBasicJsonObjectData(OrderNewFormActivity.this);
        request.put("requestType", "AddInternationalAirTicketRemark");
        request.put("quotationNo", orderNos);
        request.put("remark", s);
        request.put("isPushed", false);
        mainReuqest.put("request", request);
        StringEntity entity = new StringEntity(mainReuqest.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + mainReuqest.toString());
        HttpPostUtil.post(this, "AddInternationalAirTicketRemark", entity, "application/json",
                new JsonHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        BaseResponse baseResponse = new BaseResponse();

                        try {
                            baseResponse = baseResponse.myparse(response, OrderNewFormActivity.this);
                            if (baseResponse.getCode().equals("10000")) {
                                UiUtil.showToast(OrderNewFormActivity.this, "操作成功");
                                firstTime = false;
                                try {
                                    GetOrderInfoFirst(getorderrequest);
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

                    public void onFailure(
                            int statusCode, Header[] headers,
                            Throwable throwable,
                            JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(OrderNewFormActivity.this,
                                progressdialog);
                    }
                });
    }

    /**
     * 调用PatAndDeleteTripartiteAgreement接口
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void PatAndDeleteTripartiteAgreement(final  int type) throws JSONException, UnsupportedEncodingException {
        // Type 1 continues a submit and type 2 continues an audit. On code "10000" with a price
        // change it asks the user the same way as the 20001 branches. Without a price change it
        // goes straight to the original-price path with 0.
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
        jsonObject.put("requestType", "PatAndDeleteTripartiteAgreement");
        jsonObject.put("orderNo", orderNos);
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // the request holds the session id and auth key, so only the order number is logged
        Log.e("tag", "向服务器发送：" + orderNos);
        HttpPostUtil.post(this, "PatAndDeleteTripartiteAgreement", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                PatAndDeleteTripartiteAgreementResponse baserespons = new PatAndDeleteTripartiteAgreementResponse();
                try {
                    baserespons = baserespons.parse(response, OrderNewFormActivity.this);
                    progressdialog.dismiss();
                    if (baserespons.getCode().equals("10000")) {
                        if (baserespons.isExistPriceChange()) {
                            // These integer prices are passed on as floats. NewSubmitOrder with
                            // type "2" ignores the price, while NewAuditOrder sends it as
                            // newPrice.
                            int price = baserespons.getPriceInfo().getPrice();
                            int oldPrice = baserespons.getPriceInfo().getOldPrice();
                            AlertDialog.Builder builder = new AlertDialog.Builder(OrderNewFormActivity.this);
                            builder.setTitle("示例出行");
                            builder.setPositiveButton("取消", null);
                            if (oldPrice > price) {
                                builder.setMessage("您的订单价格有变化请选择：" +
                                        "订单原销售价(不含税)：" + oldPrice + "元，订单现有低价格，销售价(不含税)为：" + price + "元 ");
                                builder.setNeutralButton("使用原价格", new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            if (1 == type) {
                                                NewSubmitOrder(oldPrice, "2");
                                            } else if (2 == type) {
                                                NewAuditOrder(oldPrice, "2");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                builder.setMessage("您的订单的销售价变更为(不含税)：" + price + "元，原销售价（不含税）是： "
                                        + oldPrice + "元");
                            }
                            builder.setNegativeButton("接受新价格", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        if (1 == type) {
                                            NewSubmitOrder(price, "1");
                                        } else if (2 == type) {
                                            NewAuditOrder(price, "1");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.create().show();
                        } else {
                            if (1 == type) {
                                NewSubmitOrder(0, "2");
                            } else if (2 == type) {
                                NewAuditOrder(0, "2");
                            }
                        }
                    }
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Request code 1 comes from the requisition search page. Request code 0 comes from the
     * cost-centre picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK binds. It shows the returned requisition number and sets bd to 1 so the
        // button unbinds. At status 5 it also turns the save button back into submit.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String applyOrderNo = data.getStringExtra("applyOrderNo");
                bd_tv.setText("");
                bd_ccsqd_tv.setVisibility(View.VISIBLE);
                bd_ccsqd_tv.setText(applyOrderNo);
                bd_btn.setText("解除绑定");
                bd_btn.setBackgroundResource(R.drawable.ccsqd_no_bd);
                bd_btn.setTextColor(Color.parseColor("#000000"));
                bd = 1;
                outsideOrderNo = applyOrderNo;
                if (status == 5) {
                    save_bt.setText("提交审批");
                }
            }
        } else if (requestCode == 0) {
            switch (resultCode) {
                case 400:
                    costcenterName = data.getStringExtra("CostCenterName");
                    costId = data.getStringExtra("CostId");
                    Log.e("-----", costcenterName + costId);
                    setEventCenter();
                    break;


            }
        }

    }

    /**
     * Fills the customer cost fields and builds two per-passenger cost blocks from the cost list,
     * one read-only and one editable. The whole section is hidden when there is no customer cost
     * info and the cost list is null or empty.
     */
    private void setCostCenter(GetOrderResponse r) {
        Log.e("===定制成本中心===", "" + r.getOrderInfo().getClientOrderCostInfo());
        if (r.getOrderInfo().getClientOrderCostInfo() == null && r.getOrderInfo().getCostList() == null) {
            cost_all_ll.setVisibility(View.GONE);

        } else if (r.getOrderInfo().getClientOrderCostInfo() == null && r.getOrderInfo().getCostList().size() == 0) {
            cost_all_ll.setVisibility(View.GONE);
        }
        // Each non-null field is written and then disabled. A blank value hides its row. An empty
        // back-charge value shows the fixed label given here.
        if (r.getOrderInfo().getClientOrderCostInfo() != null) {
            costConfig.setVisibility(View.VISIBLE);
            if (r.getOrderInfo().getClientOrderCostInfo().getwBSNo() != null) {
                if (r.getOrderInfo().getClientOrderCostInfo().getwBSNo().trim().equals("")) {
                    wBSLl.setVisibility(View.GONE);
                } else {
                    wBSLl.setVisibility(View.VISIBLE);
                }
                projectNoTv.setText(r.getOrderInfo().getClientOrderCostInfo().getwBSNo());
                projectNoTv.setEnabled(false);
            }

            if (r.getOrderInfo().getClientOrderCostInfo().getInternalOrderNo() != null) {
                if (r.getOrderInfo().getClientOrderCostInfo().getInternalOrderNo().trim().equals("")) {
                    innerOrderNoLl.setVisibility(View.GONE);
                } else {
                    innerOrderNoLl.setVisibility(View.VISIBLE);
                }
                innerOrderNoTv.setText(r.getOrderInfo().getClientOrderCostInfo().getInternalOrderNo());
                innerOrderNoTv.setEnabled(false);
            }

            if (r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo() != null) {
                if (r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo().trim().equals("")) {
                    qMOrderLl.setVisibility(View.GONE);
                } else {
                    qMOrderLl.setVisibility(View.VISIBLE);
                }
                otherRemarkTv.setText(r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo());
                Log.e("--qMorder--", r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo());
                otherRemarkTv.setEnabled(false);
            }

            if (r.getOrderInfo().getClientOrderCostInfo().getBackCharge() != null) {
                backCharge.setVisibility(View.GONE);
                ifBackChargeTv.setVisibility(View.VISIBLE);
                ifBackChargeTv.setText(r.getOrderInfo().getClientOrderCostInfo().getBackCharge().equals("") ? "否" : r.getOrderInfo().getClientOrderCostInfo().getBackCharge());
                ifBackChargeTv.setEnabled(false);
            }

        }

        // For each passenger, the read-only block gets one row per cost entry with a matching
        // passenger code. A passenger without a match still gets a block with no rows, and blocks
        // are added only when the cost list is non-empty.
        if (r.getOrderInfo().getCostList() != null) {
            costcenterLl.removeAllViews();
            for (int i = 0; i < r.getOrderInfo().getOrderPassengerList().size(); i++) {
                View v = LayoutInflater.from(this).inflate(R.layout.view_cost_name_ll, null);
                TextView passengerName = (TextView) v.findViewById(R.id.order_pass_name_tv);
                LinearLayout ll = (LinearLayout) v.findViewById(R.id.cost_ll);
                ImageButton add = (ImageButton) v.findViewById(R.id.add_bt);
                add.setVisibility(View.GONE);


                for (int j = 0; j < r.getOrderInfo().getCostList().size(); j++) {
                    if (r.getOrderInfo().getOrderPassengerList().get(i).getPassengerCode().equals(r.getOrderInfo().getCostList().get(j).getPassengerCode())) {
                        View view = LayoutInflater.from(this).inflate(R.layout.view_cost_detail_ll, null);
                        ImageButton delete = (ImageButton) view.findViewById(R.id.delete_bt);
                        ImageButton right = (ImageButton) view.findViewById(R.id.right_bt);
                        EditText costDepatName = (EditText) view.findViewById(R.id.costname_edit);
                        EditText amout = (EditText) view.findViewById(R.id.amount);
                        amout.setEnabled(false);
                        TextView deleteTv = (TextView) view.findViewById(R.id.delete_tv);
                        delete.setVisibility(View.GONE);
                        right.setVisibility(View.GONE);
                        deleteTv.setVisibility(View.GONE);
                        passengerName.setText(r.getOrderInfo().getOrderPassengerList().get(i).getPassengerName());
                        costDepatName.setText(r.getOrderInfo().getCostList().get(j).getCostCenterName());
                        // A trailing ".0" is stripped from the amount text, so 300.0 shows as
                        // "300". The ".00" branch only runs for text ending in ".00" that does not
                        // end in ".0".
                        String count = r.getOrderInfo().getCostList().get(j).getAmount() + "";
                        if (count.endsWith(".0")) {
                            count = count.replace(".0", "");
                        } else if (count.endsWith(".00")) {
                            count = count.replace(".00", "");
                        }
                        amout.setText(count);
                        ll.addView(view);
                    }
                }
                if (r.getOrderInfo().getCostList().size() > 0) {
                    costcenterLl.addView(v);
                }

            }
            // The editable block inflates a row for every cost entry but adds only rows whose
            // passenger code matches. The add button's listener is set again on each pass, and
            // each time it appends a blank row for passenger i.
            costcenterEditLl.removeAllViews();
            for (int i = 0; i < r.getOrderInfo().getOrderPassengerList().size(); i++) {
                LinearLayout v = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_cost_name_ll, null, false);

                TextView passengerName = (TextView) v.findViewById(R.id.order_pass_name_tv);
                ImageButton add = (ImageButton) v.findViewById(R.id.add_bt);
                LinearLayout ll = (LinearLayout) v.findViewById(R.id.cost_ll);
                for (int j = 0; j < r.getOrderInfo().getCostList().size(); j++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.view_cost_detail_ll, null, false);
                    RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
                    EditText costDepatName = (EditText) view.findViewById(R.id.costname_edit);
                    EditText amout = (EditText) view.findViewById(R.id.amount);
                    LinearLayout deleteLl = (LinearLayout) view.findViewById(R.id.item_delete_ll);
                    ImageButton delete = (ImageButton) view.findViewById(R.id.delete_bt);
                    // The first cost entry's row has no delete button. setEventCenter applies the
                    // same rule again to the first row of each passenger block.
                    if (j == 0) {
                        delete.setVisibility(View.GONE);
                        deleteLl.setEnabled(false);
                    }
                    TextView passengerNameTv = (TextView) view.findViewById(R.id.passenger_name);
                    TextView passengerCodeTv = (TextView) view.findViewById(R.id.passenger_code);
                    passengerNameTv.setText(r.getOrderInfo().getCostList().get(j).getPassengerName());
                    passengerCodeTv.setText(r.getOrderInfo().getCostList().get(j).getPassengerCode());
                    TextView costIdTv = (TextView) view.findViewById(R.id.cost_id);
                    final int tempI = i;
                    add.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
                            final View newAddView = LayoutInflater.from(OrderNewFormActivity.this).inflate(R.layout.view_cost_detail_ll, null);

                            TextView passengerNameTv = (TextView) newAddView.findViewById(R.id.passenger_name);
                            TextView passengerCodeTv = (TextView) newAddView.findViewById(R.id.passenger_code);
                            passengerNameTv.setText(r.getOrderInfo().getOrderPassengerList().get(tempI).getPassengerName());
                            passengerCodeTv.setText(r.getOrderInfo().getOrderPassengerList().get(tempI).getPassengerCode());

                            ll.addView(newAddView);
                            setEventCenter();
                        }
                    });

                    if (r.getOrderInfo().getOrderPassengerList().get(i).getPassengerCode().equals(r.getOrderInfo().getCostList().get(j).getPassengerCode())) {
                        passengerName.setText(r.getOrderInfo().getOrderPassengerList().get(i).getPassengerName());
                        costDepatName.setText(r.getOrderInfo().getCostList().get(j).getCostCenterName());
                        costIdTv.setText(r.getOrderInfo().getCostList().get(j).getCostId());
                        String count = r.getOrderInfo().getCostList().get(j).getAmount() + "";
                        if (count.endsWith(".0")) {
                            count = count.replace(".0", "");
                        } else if (count.endsWith(".00")) {
                            count = count.replace(".00", "");
                        }
                        amout.setText(count);

                        passengerCodeTv.setText(r.getOrderInfo().getCostList().get(j).getPassengerCode());
                        // Clicking the row opens the selector, but flagK/flagL are not set here.
                        // Only the listener that setEventCenter installs records which row
                        // receives the result.
                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
                                toSelectCost(1);
                            }
                        });

                        ll.addView(view);
                    }
                }
                if (r.getOrderInfo().getCostList().size() > 0) {
                    costcenterEditLl.addView(v);
                }

            }
        }
    }

    /**
     * 为编辑 定制成本中心 设置点击事件
     */
    private void setEventCenter() {
        // Walks every passenger block and row in the edit layout. It installs the delete-toggle,
        // delete-confirm and selector listeners, and writes the last picked cost centre into the
        // row at flagK/flagL. It runs when editing opens, after a row is added, and after the
        // picker returns.
        for (int k = 0; k < costcenterEditLl.getChildCount(); k++) {
            final LinearLayout trueOneChildLL = (LinearLayout) costcenterEditLl.getChildAt(k);
            final LinearLayout trueOneChildLl1 = (LinearLayout) trueOneChildLL.findViewById(R.id.cost_ll);
            for (int l = 0; l < trueOneChildLl1.getChildCount(); l++) {

                final View twoChildView = trueOneChildLl1.getChildAt(l);

                final ImageButton deleteInner = (ImageButton) twoChildView.findViewById(R.id.delete_bt);
                final TextView deleteTvInner = (TextView) twoChildView.findViewById(R.id.delete_tv);
                LinearLayout deleteLl = (LinearLayout) twoChildView.findViewById(R.id.item_delete_ll);
                Log.e("==双层for==", k + "," + l);
                // 每位乘客的第一个成本中心不可删除
                if (l == 0) {
                    deleteInner.setVisibility(View.GONE);
                    deleteLl.setEnabled(false);
                }
                RelativeLayout rl = (RelativeLayout) twoChildView.findViewById(R.id.rl);
                EditText costName = (EditText) twoChildView.findViewById(R.id.costname_edit);
                TextView costIdTv = (TextView) twoChildView.findViewById(R.id.cost_id);
                // The delete icon and its area toggle the confirm text, swapping the icon drawable
                // each time.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
                        if (deleteTvInner.getVisibility() == View.GONE) {
                            deleteInner.setBackgroundDrawable(getResources().getDrawable(R.drawable.domestichotel_change_bt_selector));
                            deleteTvInner.setVisibility(View.VISIBLE);
                        } else if (deleteTvInner.getVisibility() == View.VISIBLE) {
                            deleteInner.setBackgroundDrawable(getResources().getDrawable(R.drawable.domestichotel_delete_bt_selector));
                            deleteTvInner.setVisibility(View.GONE);
                        }
                    }
                };
                deleteInner.setOnClickListener(clickListener);
                deleteLl.setOnClickListener(clickListener);
                deleteTvInner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
                        Log.e("--------", "删除");
                        // Keeps at least one row per passenger. Removing a row changes the
                        // positions of the rows after it.
                        if (trueOneChildLl1.getChildCount() <= 1) {
                            UiUtil.showToast(OrderNewFormActivity.this, "必须保留一个成本中心");
                        } else {
                            trueOneChildLl1.removeView(twoChildView);
                            UiUtil.showToast(OrderNewFormActivity.this, "删除成功");
                        }
                    }
                });

                final int tempK = k;
                final int tempL = l;
                // Records this row's positions before opening the picker, so the returning result
                // lands here.
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
                        flagK = tempK;
                        flagL = tempL;

                        toSelectCost(1);
                    }
                });
                // The stored selection is written again on every run, and stays in this position
                // until another row is picked.
                if (k == flagK && l == flagL) {
                    costName.setText(costcenterName);
                    costIdTv.setText(costId);
                }
            }
        }
    }

    /**
     * 保存成本中心
     *
     * @param ordercostList
     * @param clientOrderCostInfo
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private void saveCostcenter(final List<Map<Object, Object>> ordercostList, List<String> clientOrderCostInfo) throws JSONException, UnsupportedEncodingException {
        // Sends the order number as quotationNo, the cost rows as orderCostList and the customer
        // fields from slots 0 to 3. On code "10000" it sets firstTime to false and reloads the
        // order.
        progressdialog.show();

        JSONObject json = new JSONObject();            //请求信息

        JSONObject jsonobject = new JSONObject();        // 公共部分
        jsonobject = Function.getInstance().getBasicJsonObjectData(this);
        jsonobject.put("quotationNo", orderNos);
        jsonobject.put("requestType", "SaveDomesticAirTicketCostCenter");

        JSONObject jclientOrderCostInfo = new JSONObject();
        jclientOrderCostInfo.put("wBSNo", clientOrderCostInfo.get(0));
        jclientOrderCostInfo.put("qMOrderNo", clientOrderCostInfo.get(3));
        jclientOrderCostInfo.put("backCharge", clientOrderCostInfo.get(2));
        jclientOrderCostInfo.put("internalOrderNo", clientOrderCostInfo.get(1));

        //orderCostList


        JSONArray jorderCostList = new JSONArray();
        for (int i = 0; i < ordercostList.size(); i++) {
            JSONObject jtemp = new JSONObject();
            jtemp.put("passengerCode", ordercostList.get(i).get("passengerCode"));
            jtemp.put("remark", ordercostList.get(i).get("remark"));
            jtemp.put("passengerName", ordercostList.get(i).get("passengerName"));
            jtemp.put("costId", ordercostList.get(i).get("costId"));
            jtemp.put("costCenterName", ordercostList.get(i).get("costCenterName"));
            jtemp.put("amount", ordercostList.get(i).get("amount"));

            jorderCostList.put(i, jtemp);
        }

        jsonobject.put("orderCostList", jorderCostList);

        // For a user without cost config, the value becomes null. JSONObject.put with a null value
        // removes the key, so clientOrderCostInfo is left out of the request.
        if (loginres.getUserInfo().isHaveCostConfig() != true) {
            jclientOrderCostInfo = null;
        }

        jsonobject.put("clientOrderCostInfo", jclientOrderCostInfo);

        json.put("request", jsonobject);

        StringEntity entity = new StringEntity(json.toString(), "UTF-8");

        Log.e("tag", "向服务器发送：" + json.toString());

        HttpPostUtil.post(OrderNewFormActivity.this, "SaveDomesticAirTicketCostCenter", entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("==========>", statusCode + "接收到的数据为：" + response.toString());
                        BaseResponse saveres = new BaseResponse();


                        try {
                            saveres = saveres.myparse(response, OrderNewFormActivity.this);
                            progressdialog.dismiss();
                            if (saveres.getCode().toString().equals("10000")) {
                                UiUtil.showToast(OrderNewFormActivity.this, "保存成功！");
                                firstTime = false;
                                try {
                                    GetOrderInfoFirst(getorderrequest);

                                } catch (UnsupportedEncodingException e) {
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
                }
        );

    }

    /**
     * adapter
     */
    private class FlowAdapter extends BaseAdapter {
        /**
         * Draws the order progress strip. There are five steps when payment is required (one of
         * them waiting for payment) and four otherwise. Steps before the current one get a green
         * point and green connecting lines, and the current step gets the log icon. A status text
         * that matches no case highlights no step.
         */
        private boolean isMustPay;
        private String status;

        FlowAdapter(String status, boolean isMustPay) {
            this.isMustPay = isMustPay;
            this.status = status;
        }

        @Override
        public int getCount() {
            // The step count must match the labelled positions in getView: 0 to 4 when payment is
            // required, 0 to 3 otherwise.
            return isMustPay ? 5 : 4;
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
        public View getView(int position, View view, ViewGroup parent) {
            // A new holder is created on every call, but for a recycled view it is replaced by the
            // holder stored in the view's tag.
            ViewHolder viewholder = new ViewHolder();
            if (view == null) {
                view = LayoutInflater.from(OrderNewFormActivity.this).inflate(R.layout.item_flow_flow_hlistview, null);
                viewholder.leftImg = (ImageView) view.findViewById(R.id.left_line_img);
                viewholder.point = (ImageView) view.findViewById(R.id.point_img);
                viewholder.rightImg = (ImageView) view.findViewById(R.id.right_line_img);
                viewholder.statusTv = (TextView) view.findViewById(R.id.status_tv);
                view.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) view.getTag();
            }
            //第一个条目没有左线条
            if (position == 0) {
                viewholder.leftImg.setVisibility(View.INVISIBLE);
            }else {
                viewholder.leftImg.setVisibility(View.VISIBLE);
            }
            if(isMustPay){//显示必须付款相关的状态信息
                if(4 == position){
                    viewholder.rightImg.setVisibility(View.INVISIBLE);
                }else {
                    viewholder.rightImg.setVisibility(View.VISIBLE);
                }
                switch (position){
                    case 0:
                        viewholder.statusTv.setText("暂缓");
                        break;
                    case 1:
                        viewholder.statusTv.setText("审批中\t");
                        break;
                    case 2:
                        viewholder.statusTv.setText("待支付");
                        break;
                    case 3:
                        viewholder.statusTv.setText("出票中");
                        break;
                    case 4:
                        viewholder.statusTv.setText("已出票");
                        break;
                }
            }else {//显示不是必须付款相关的状态信息

                //最后一个条目右边没有有线条
                if(3 == position){
                    viewholder.rightImg.setVisibility(View.INVISIBLE);
                }else {
                    viewholder.rightImg.setVisibility(View.VISIBLE);
                }

                switch (position){
                    case 0:
                        viewholder.statusTv.setText("暂缓");
                        break;
                    case 1:
                        viewholder.statusTv.setText("审批中\t");
                        break;
                    case 2:
                        viewholder.statusTv.setText("出票中");
                        break;
                    case 3:
                        viewholder.statusTv.setText("已出票");
                        break;
                }
            }

            if (isMustPay) {


                //必须付款的状态
                int size = -1;
                switch (status) {
                    case "暂缓订单":
                        size = 0;
                        break;
                    case "审批中":
                        size = 1;
                        break;
                    case "待支付":
                        size = 2;
                        break;
                    case "出票中":
                        size = 3;
                        break;
                }
                // Example with payment required and the waiting-for-payment text: size is 2, so
                // positions 0 and 1 get green points and lines, and position 2 gets the log icon.
                switch (size){
                    case 0://暂缓
                        if(position == 0){
                            viewholder.point.setImageResource(R.drawable.order_log);
                        }
                        break;
                    case 1://审批中
                        if(position == 0){
                            viewholder.point.setImageResource(R.drawable.green_point);
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                        }else if(1 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.order_log);
                        }
                        break;
                    case 2://待支付
                        if(position == 0){
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.green_point);
                        }else if(1 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.green_point);
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                        }else if(2 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.order_log);
                        }
                        break;
                    case 3://出票中
                        if(position == 0){
                            viewholder.point.setImageResource(R.drawable.green_point);
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                        }else if(1 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.green_point);
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                        }else if(2 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.green_point);
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                        }else if( 3 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.order_log);
                        }
                        break;
                }
            }else {//不必须付款的状态
                //不是必须支付的付款状态中没有“待支付”这个状态
                if("待支付".equals(status)){
                    status = "出票中";
                }

                switch (status){
                    case "暂缓订单"://暂缓
                        if(position == 0){
                            viewholder.point.setImageResource(R.drawable.order_log);
                        }
                        break;
                    case "审批中"://审批中
                        if(position == 0){
                            viewholder.point.setImageResource(R.drawable.green_point);
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                        }else if(1 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.order_log);
                        }
                        break;
                    case "出票中"://出票中
                        if(position == 0){
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.green_point);
                        }else if(1 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.green_point);
                            viewholder.rightImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                        }else if(2 == position){
                            viewholder.leftImg.setBackgroundColor(getResources().getColor(R.color.green_light));
                            viewholder.point.setImageResource(R.drawable.order_log);
                        }
                        break;
                }
            }
            return view;
        }

        final class ViewHolder{
            ImageView leftImg;
            ImageView point;
            ImageView rightImg;
            TextView statusTv;
        }
    }

    /**
     * 选择成本中心
     *
     * @param position
     */
    public void toSelectCost(int position) {
        // Opens the cost-centre picker with request code 0. The large-list picker is chosen only
        // when the loaded list has more than 1000 entries. A missing response uses the normal
        // picker and sends a null extra.
        Intent it = new Intent();
        if (getcostresponse != null) {
            if (getcostresponse.getCostCenterSettingList().size() > 1000) {
                it.setClass(OrderNewFormActivity.this, DCostSelectActivity.class);
            } else {
                it.setClass(OrderNewFormActivity.this, CostSelectActivity.class);
            }
        } else {
            it.setClass(OrderNewFormActivity.this, CostSelectActivity.class);
        }

        it.putExtra("costcenterpesponse", getcostresponse);
        it.putExtra("position", position);
        startActivityForResult(it, 0);
    }

    /**
     * Posts the cost-centre list request and stores the parsed response for toSelectCost. If
     * parsing throws, the field keeps the fresh, unparsed instance created just before.
     */
    private void GetCostCenterList(final CustomProgressDialog progressdialog, final Context context) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();

        JSONObject json = new JSONObject();            //请求信息
        JSONObject jsonobject = new JSONObject();        // 公共部分
        jsonobject = Function.getInstance().getBasicJsonObjectData(this);
        jsonobject.put("requestType", "GetCostCenterList");
        json.put("request", jsonobject);
        StringEntity entity = new StringEntity(json.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + json.toString());
        HttpPostUtil.post(context, "GetCostCenterList", entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(context, progressdialog);//progressdialog在方法上面定义
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("GetCostCenterList", statusCode + "接收到的数据为：" + response.toString());
                        getcostresponse = new GetCostCenterListResponse();

                        try {
                            getcostresponse = getcostresponse.parse(response, context);

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

}
