package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Adapters.CheckOrderCostListAdapter;
import com.yf.Common.Adapters.OrderNewFormPassgeAdapter;
import com.yf.Common.CustomView.AirPlaneTuiGaiRulePopwindow;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.CustomView.DialogPopuwindow;
import com.yf.Common.CustomView.IconInfoPopupwindow;
import com.yf.Common.CustomView.ListViewForScrollView;
import com.yf.Common.CustomView.OnLineCheckinPopuwindow;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.CancelOrderRequest;
import com.yf.Common.Net.GetOrderRequest;
import com.yf.Common.Net.OrderAuditRequest;
import com.yf.Common.OrderCost;
import com.yf.Common.OrderInfo;
import com.yf.Common.OrderOpLog;
import com.yf.Common.OrderPassenger;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.Utils;
import com.yf.Module.Airplanes.Controller.NewPayActivity;
import com.yf.Module.OrderManage.Model.Object.OrderLog;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetCostCenterListResponse;
import com.yf.Response.GetOrderPayPriceResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.UpdateOaSerialNumberResponse;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import it.sephiroth.android.library.widget.HListView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Detail screen for one plane order. Most click branches read the first entry of the order's
 * segment list, so they expect orderresponse to be loaded with at least one segment.
 */
@Instrumented
public class OrderNewFormActivity extends BaseActivity {
	private TextView order_form_orderNo_tv;
	private TextView order_form_opName_tv;
	private TextView order_form_contactName_tv;
	private TextView order_form_mobile_tv;
	private TextView order_form_TicketPrice_tv;

	private TextView save_bt;
	private Button cbsp_btn;
	private ImageButton title_return_bt;
	private TextView title_text;
	private TextView pay_bt;
	private RelativeLayout bottom_rl;
	private LinearLayout order_form_spr_rl;
	private LoginResponse loginres;
	private BaseResponse baseresponse;
	private View view;

	private LinearLayout wBSLl;
	private TextView cancelTv, saveTv, editTv, trueAirlineNoTv;
	private EditText projectNoTv, innerOrderNoTv;
	private TextView editCostCenter, trueAirlineTv, CostConfig_internalOrderNo_tv, CostConfig_wBSNo_tv;
	private LinearLayout cancelAndSaveLl, innerOrderNoLl;
	private LinearLayout costcenterLl, costcenterEditLl, qMOrderLl;
	private boolean isAutoFlow;
	private String costId;
	private String costcenterName;
	private TextView CostConfig_qMOrderNo_tv;
	private GetCostCenterListResponse getcostresponse;

	private View fc_line;
	private GetOrderRequest getorderrequest;
	private GetOrderResponse orderresponse;
	private GetAuditManListFirstResponse getmansresponse;
	private OrderAuditRequest auditrequest;
	private CancelOrderRequest cancelorderrequest;
	private String orderNos = "";
	private boolean isTicketOut, isMustPay;
	private String payStatus = "";
	private String activitytype = "";
	private int actId;
	private String[] cencel_value;
	private String[] cencel_key;
	private int status, statusInt;
	private String[] list_cw = UiUtil.list_cw;
	private List<OrderPassenger> ticketpassenger = new ArrayList<OrderPassenger>();
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();
	private List<Map<Object, Object>> ordercostList;
	private CheckOrderCostListAdapter checkordercostadapter;
	private BaseListView approvalTask_lv;
	private GetOrderPayPriceResponse orderPayPriceResponse;
	private float f = 0.0f;
	private float oldPrice = 0.0f;
	private float toalPrice;

	private int pushType = -1;
	private boolean isAutoFlowMustPay = false;
	private boolean firstTime = true;
	private String outsideOrderNo;
	private int bd = 0;
	private TextView bd_tv;
	private TextView bd_btn, bd_ccsqd_tv;
	private RelativeLayout rl_ccsqd;
	private boolean isH5 = false;

	private boolean passengerIsLogin;
	private List<OrderLog> orderLogs = new ArrayList<OrderLog>();

	private UpdateOaSerialNumberResponse updateOaSerialNumberResponse;
	private ListViewForScrollView changeRefundLv;
	private LinearLayout changeRefundLl, backchargeLl;
	private HListView hListView;
	private FlowAdapter flowAdapter;
	private EditText authEdittext;
	private TextView authNumTv, passengerNumTv, namesTv;
	private EditText authNumEt;
	private SwitchButton backCharge;
	private int intentType;
	private TextView back_bt;
	private LinearLayout ccsqhLl;
	private EditText otherRemarkTv;
	private LinearLayout addedinfo;
	private LinearLayout chupiaoOrCanceledLl;
	private TextView chupiaoOrCanceledTv;
	private TextView hintTv, daysTv, timeTv;
	private TextView ifBackChargeTv;
	private ImageView insuranceInfoImg, gouOrChaImg, b2cImg, b2g_tv;

	private String priceNum;
	private String p;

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
	private Intent t;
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
	private TextView order_online_tv;
	private TextView taskType_tv;
	private TextView orderTimeTv;
	private TextView price_tv, total_tv, commit;
	private int flagK = -1;
	private int flagL = -1;
	private List<String> clientOrderCostInfo = new ArrayList<String>();


	/**
	 * One listener serves every clickable view on the screen and dispatches on the view id; ids
	 * not listed here do nothing.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The click is recorded with CrashTrail before any branch runs, so a crash inside a
			// branch still has this click in its trail.
			CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
			switch (v.getId()) {


				case R.id.title_return_bt:// 返回
					// When not in H5 mode and pushType has been changed from its default of -1,
					// the home menu is started before this screen closes. In every case the
					// current activity is then finished.
					if (!isH5 ) {
						if(pushType != -1)
						{
							Intent intent = new Intent(OrderNewFormActivity.this, HomePageMenuActivity.class);
							startActivity(intent);
						}
					}
					AppManager.getAppManager().finishActivity();
					break;
				case R.id.order_change_tv:
					AirPlaneTuiGaiRulePopwindow pop = new AirPlaneTuiGaiRulePopwindow(OrderNewFormActivity.this, orderresponse.getOrderInfo().getOrderSegmentList().get(0).getRuleInfo());
					pop.showAtLocation(view, Gravity.CENTER, 0, 0);
					break;
				case R.id.b2g_airpolicy_img:
					IconInfoPopupwindow iconInfoPopupwindow = new IconInfoPopupwindow(OrderNewFormActivity.this, "b2g");
					iconInfoPopupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
					break;
				case R.id.order_form_log_rl:
					// With no order info nothing happens. The log screen opens only when the
					// response holds at least one operation log; otherwise a toast is shown.
					OrderInfo orderInfo = orderresponse.getOrderInfo();
					if (orderInfo != null) {
						List<OrderOpLog> strs = orderInfo.getOpLogList();
						if (strs != null && strs.size() > 0) {
							Intent t1 = new Intent(OrderNewFormActivity.this, OrderOpLogActivity.class);
							// The extra carries the orderLogs field, not the list that was just
							// checked, so orderLogs must be filled before this point for the log
							// screen to show entries.
							t1.putExtra("logs",(Serializable)orderLogs);
							startActivity(t1);
						}else {
							UiUtil.showToast(OrderNewFormActivity.this, "暂无订单处理日志");
						}
					}
					break;
					
				case R.id.bd_ccsqd_tv:
					// 出差申请单
					String url = Utils.getTravelOrderProduceURL(OrderNewFormActivity.this) + "/ShineTourMobileWebMiddleService/Trip/page/tripDetail.html?data=";
					// The JSON is assembled by plain concatenation, so no value here may contain a
					// double quote or a backslash. The whole string is then URL-encoded and placed
					// after "data=".
					String data = "{\"companyId\":\"" + BaseRequest.getCompanyId() + "\""
							+ ",\"userId\":\"" + BaseRequest.getUserID() + "\""
							+ ",\"sessionId\":\"" + BaseRequest.getSessionID() + "\""
							+ ",\"channel\":\"" + BaseRequest.getChannelNumber() + "\""
							+ ",\"version\":\"" + BaseRequest.getVersion() + "\""
							+ ",\"applyOrderNo\":\"" + outsideOrderNo + "\""
							+ ",\"deviceType\":\"" + "android" + "\""
							+ "}";
					try {
						// UTF-8 is always supported by Java, so the catch below is not reached in
						// practice. If it were, the raw JSON would be appended unencoded.
						data = URLEncoder.encode(data, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					url += data;
					Intent intent = new Intent(OrderNewFormActivity.this, TravelRequisitionActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);

					break;
				case R.id.bd_btn:
					// Any value of bd other than 1 or 2, including the initial 0, makes this
					// button do nothing.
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
								// The dialog is dismissed before the unbind call, so it is already
								// gone whether that call succeeds or throws.
								customDialog.dismiss();

								try {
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
						// The fragment is added after encoding, so "#" stays a real fragment
						// marker for the web page instead of becoming "%23" inside the data value.
						url1 = url1 + "#/select_apply";
						intent1.putExtra("url", url1);

						// Started for a result with request code 1, so the return from the binding
						// page can be told apart from other results.
						startActivityForResult(intent1, 1);
					}
					break;
				case R.id.pay_bt_ll:
				case R.id.pay_bt: // 付款
					Intent t3 = new Intent(OrderNewFormActivity.this, NewPayActivity.class);
					String price1 = order_form_TicketPrice_tv.getText().toString();
					t3.putExtra("from" , "OrderNewFormActivity");
					t3.putExtra("getorderresponse" ,orderresponse);
					StringBuilder sb = new StringBuilder();
					// Passenger names are joined with a full-width comma and no trailing
					// separator. For example, A, B, C gives "A，B，C", one name gives just that
					// name, and an empty list gives "".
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
					// The first character of the shown price text is dropped, so "X120" is sent as
					// "120". The text must hold at least one character, or substring throws.
					t3.putExtra("price", price1.substring(1, price1.length()));
					// Info is the first segment's origin and destination city names joined by "-".
					t3.putExtra("info", orderresponse.getOrderInfo().getOrderSegmentList().get(0).getOriginCityName() + "-" + orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDestinationCityName());
					startActivity(t3);

					break;

				case R.id.price_tv:
					Intent t = new Intent(OrderNewFormActivity.this, PriceComparisonActivity.class);
					t.putExtra("orderresponse", orderresponse);
					startActivity(t);

					break;

				case R.id.order_online_tv:
					if(orderresponse.getOrderInfo().getOrderSegmentList().get(0).isCanCheckIn()){
						// The order number is copied onto the segment first, because the check-in
						// popup receives only the segment and the passengers.
						orderresponse.getOrderInfo().getOrderSegmentList().get(0).setOrderNo(orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
						OnLineCheckinPopuwindow popuwindow = new OnLineCheckinPopuwindow(OrderNewFormActivity.this, ticketpassenger, orderresponse.getOrderInfo().getOrderSegmentList().get(0));
						popuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
					}else {
						// The message is the airline name and flight number followed by a fixed
						// notice, shown when the first segment is not yet open for check-in.
						String str = orderresponse.getOrderInfo().getOrderSegmentList().get(0).getAirlineName() + orderresponse.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber() + "还未开始值机!";
						String content = "温馨提示：各航司各机场允许网上办理值机的时间均不相同，通常是航班起飞前一天的14点开始办理，航班起飞前2小时停止办理。";
						DialogPopuwindow p = new DialogPopuwindow(OrderNewFormActivity.this, str, content);
						p.showAtLocation(view, Gravity.CENTER, 0, 0);

					}

					break;
				case R.id.cbsp_btn://查看审批人
					// Only when the field status is 10 can the approver list be opened. Any other
					// value shows a dialog instead.
					if (status != 10) {
						UiUtil.showDialog(OrderNewFormActivity.this, "此订单状态下无法查看审批人");
					} else {
						// A null response, a null list and an empty list are all treated alike as
						// "no approvers".
						if (getmansresponse == null || getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0) {
							UiUtil.showToast(OrderNewFormActivity.this, "该订单没有审批人");
						} else {
							Intent t2 = new Intent(OrderNewFormActivity.this, ShowAuditManActivity.class);
							t2.putExtra("AuditManList", (Serializable) getmansresponse.getAuditManInfoList());
							t2.putExtra("type", "plane");
							t2.putExtra("orderNos", orderNos);
							t2.putExtra("opName", orderresponse.getOrderInfo().getDetailInfo().getOpName());
							// isCanPost is true only when the order's own detail status is 10 and
							// the logged-in user's ID equals the order's opId. This check is made
							// apart from the status field tested above.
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

}
