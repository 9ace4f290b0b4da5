/*
 * Shows one flight order and the actions allowed on it, built from server responses. onCreate
 * takes the order number from the intent and posts GetOrder. That success handler fills payStatus
 * if it is missing, starts the auditor-list request and renders the order through setData. When
 * the auditor list returns, setData runs again and OrderStatus chooses which buttons appear, using
 * the order status, the auditor list and permission codes stored in the "limitList" preferences.
 * Each button then posts its own request (audit, submit, cancel, serial-number update) or opens
 * another screen, and the audit and submit flows re-post with a price the user picks in a
 * price-change dialog.
 */
package com.yf.OrderManage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.CheckOrderCostListAdapter;
import com.yf.Adapters.OrderNewFormPassgeAdapter;
import com.yf.Common.ClientOrderCost;
import com.yf.Common.OrderCost;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderSegment;
import com.yf.CustomView.B2GPopupWindow;
import com.yf.CustomView.CalendarActivity;
import com.yf.CustomView.DialogPopuwindow;
import com.yf.CustomView.OnLineCheckinPopuwindow;
import com.yf.Net.BaseRequest;
import com.yf.Net.CancelOrderRequest;
import com.yf.Net.GetOrderRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Net.OrderAuditRequest;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetOrderPayPriceResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.SubmitOrderResponse;
import com.yf.Response.UpdateOaSerialNumberResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.DateUtil;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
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
 * progressdialog is not declared in this class, so it comes from BaseActivity; every request
 * method shows it before posting and closes it in its callbacks or through
 * UiUtil.showFailureToast.
 */
public class OrderNewFormActivity extends BaseActivity {
	/**
	 * Order number from the launching intent. It is the key of every request here and is forwarded
	 * to the pay, approver and cancel flows.
	 */
	private String orderNos = "";
	private OrderAuditRequest auditrequest;
	private LoginResponse loginres;
	private CancelOrderRequest cancelorderrequest;
	private Button back_bt;
	private Button save_bt;
	/**
	 * Payment status from the intent, or from the fetched order when the intent gave null or an
	 * empty string. The value "2" hides the pay entries for statuses 30 and 40.
	 */
	private String payStatus = "";
	private Button pay_bt_ll;
	private UpdateOaSerialNumberResponse updateOaSerialNumberResponse;
	private Intent intent;
	private ImageButton title_return_bt;
	private TextView title_text;
	/**
	 * Like intentType, only forwarded unchanged to PayActivity by each pay path.
	 */
	private String activitytype = "";
	private int intentType;
	private TextView order_online_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set as the content and also inflated a second time into view; that
		// detached copy is used only as the parent argument when the air-policy popup is shown.
		setContentView(R.layout.activity_order_new_form);
		view = LayoutInflater.from(OrderNewFormActivity.this).inflate(
				R.layout.activity_order_new_form, null);
		// Login data cached by AppContext under a fixed key. Its user ID decides the auditor and
		// operator rights in OrderStatus and the approver screen, so it must be present before
		// those run.
		loginres = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		intent = getIntent();
		orderNos = intent.getStringExtra("orderNos");
		payStatus = intent.getStringExtra("payStatus");
		activitytype = intent.getStringExtra("activitytype");
		// Stays -1 unless the launcher supplied pushType; any other value makes both back paths
		// open HomePageMenuActivity before closing, and pay_bt forwards it to PayActivity.
		pushType = intent.getIntExtra("pushType", -1);
		intentType = intent.getIntExtra("intentType", 0);
		// init must run before the first request, because every callback writes into the views it
		// binds.
		init();
		// The object returned by parse replaces the fresh instance, and only after that is the
		// order number set; reversing these calls would lose the number.
		getorderrequest = new GetOrderRequest();
		getorderrequest = getorderrequest.parse();
		getorderrequest.setOrderNo(orderNos);
		// The checked exceptions come from building the JSON body; they are only printed, and
		// since the progress dialog was already shown it then stays open with the screen unfilled.
		try {
			GetOrderInfoFirst(getorderrequest);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private TextView order_form_orderNo_tv;
	private TextView order_form_opName_tv;
	private TextView order_form_statusText_tv;
	private TextView order_form_oaSerialnumber_tv;
	private RelativeLayout order_form_log_rl;
	private RelativeLayout order_form_spr_rl;
	private TextView order_form_mobile_tv;
	private TextView order_form_contactName_tv;
	private TextView order_form_pay_tv;
	private TextView order_form_TicketPrice_tv;
	private TextView qc_order_form_departureDate_tv;
	private TextView qc_order_form_originName_tv;
	private TextView qc_order_form_destinationName_tv;
	private TextView qc_order_form_airlineName_tv;
	private TextView qc_order_form_cabin_tv;
	private TextView qc_arrvieairport_time_tv;
	private TextView qc_pj_tv;
	private TextView qc_sf_tv;
	private ListView mylist;
	private RelativeLayout fc_rl;
	private TextView fc_order_form_departureDate_tv;
	private TextView fc_order_form_originName_tv;
	private TextView fc_order_form_destinationName_tv;
	private TextView fc_order_form_airlineName_tv;
	private TextView fc_order_form_cabin_tv;
	/**
	 * Workflow activity ID taken from the order details in setData; audit, submit and cancel
	 * requests all send it.
	 */
	private int actId;
	private TextView price_tv;
	private BaseResponse baseresponse;
	private CheckOrderCostListAdapter checkordercostadapter;
	private GetOrderResponse orderresponse;
	private GetAuditManListFirstResponse getmansresponse;
	private GetOrderRequest getorderrequest;
	private GetOrderPayPriceResponse orderPayPriceResponse;
	/**
	 * Total from getZe, written into both price labels and compared with the server amount in
	 * GetOrderPayPrice.
	 */
	private float toalPrice;
	private OrderNewFormPassgeAdapter myadapter;
	private RelativeLayout pay_ll;
	private ListView ordercost_lv;
	private ClientOrderCost clientOrderCostInfo;
	private TextView CostConfig_wBSNo_tv;
	private TextView CostConfig_internalOrderNo_tv;
	private TextView CostConfig_qMOrderNo_tv;
	/**
	 * Order status copied by OrderStatus. Until then it is 0, and the approver row only opens the
	 * approver list while it is 10.
	 */
	private int status;
	private Button pay_bt;
	/**
	 * Parallel arrays filled from the cancel-reason dictionary: the list dialog shows the values,
	 * and the chosen index picks the key sent as cancelReasonId.
	 */
	private String cencel_value[];
	private String cencel_key[];
	private LinearLayout ll_OrderOpLog;
	private TextView qc_startairport_time_tv;
	private TextView qc_week_tv;
	private TextView fc_week_tv;
	private TextView jcity_tv;
	private TextView fc_jcity_tv;
	private TextView jingting_tv;
	private TextView fc_jingting_tv;
	/**
	 * Cabin names indexed directly by the segment's cabin code in getCW.
	 */
	private String[] list_cw = UiUtil.list_cw;
	private TextView fc_startairport_time_tv;
	private TextView fc_arrvieairport_time_tv;
	private LinearLayout cost_all_ll;
	private LinearLayout CostConfig_ll;
	private View fc_line;
	private View view;

	/**
	 * Replaced by the server's passenger list in setData, then sorted by name before the adapter
	 * is built.
	 */
	private List<OrderPassenger> ticketpassenger = new ArrayList<OrderPassenger>();
	/**
	 * Replaced by the server's cost list in setData; it can become null, which hides the cost
	 * list.
	 */
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();
	private TextView total_tv;
	/**
	 * New sale price from a 20001 response. The price-change dialog listeners run later, so this
	 * and oldPrice live in fields rather than locals.
	 */
	private float f = 0;
	private float oldPrice = 0;
	private TextView Back_Charge_tv;
	private TextView tv_order_detail_airbodytype;
	private TextView planeModelTv;
	private LinearLayout orderInfoTitleLl, ll_bts;
	private RelativeLayout titleTopRl;
	private TextView b2g_tv;
	/**
	 * Set to true when the status text reads as ticketed and passed to the passenger adapter; no
	 * code in this class sets it back to false.
	 */
	private boolean isTicketOut;
	private EditText authNumEt;
	private TextView authNumTv;
	private TextView saveTv;
	private TextView cancelTv;
	private TextView editTv;
	private TextView tv_discount;
	private LinearLayout cancelAndSaveLl;
	private TextView fc_pj_tv;
	private LinearLayout ccsqhLl;
	private TextView fc_discountTv;
	private TextView fc_sf_tv;// 燃油机建

	private TextView fc_jixing;
	private TextView fc_airbody;

	private TextView fc_hs_tv;
	private int pushType = -1;
	private boolean isAutoFlowMustPay = false;// 是否是自动提交的订单，是就强制支付

	/**
	 * Binds every view once. The operation-log row starts disabled and price_tv hidden, and
	 * setData decides later whether they become usable.
	 */
	private void init() {
		planeModelTv = (TextView) findViewById(R.id.order_new_form_plane_model_tv);
		pay_ll = ((RelativeLayout) findViewById(R.id.pay_ll));
		total_tv = ((TextView) findViewById(R.id.total_tv));
		pay_bt = (Button) findViewById(R.id.pay_bt);
		order_form_pay_tv = (TextView) findViewById(R.id.order_form_pay_tv);
		order_online_tv = (TextView) findViewById(R.id.order_online_tv);
		ll_bts = (LinearLayout) findViewById(R.id.ll_bts);
		title_text = (TextView) findViewById(R.id.title_tv);
		title_text.setText(R.string.title_activity_order_form);
		cost_all_ll = (LinearLayout) findViewById(R.id.cost_all_ll);
		CostConfig_ll = (LinearLayout) findViewById(R.id.CostConfig_ll);
		order_form_orderNo_tv = (TextView) findViewById(R.id.order_form_orderNo_tv);
		order_form_statusText_tv = (TextView) findViewById(R.id.order_form_statusText_tv);
		order_form_opName_tv = (TextView) findViewById(R.id.order_form_opName_tv);
		order_form_oaSerialnumber_tv = (TextView) findViewById(R.id.order_form_oaSerialnumber_tv);
		order_form_log_rl = ((RelativeLayout) findViewById(R.id.order_form_log_rl));
		order_form_spr_rl = ((RelativeLayout) findViewById(R.id.order_form_spr_rl));
		// The approver row is always visible; its click handler decides whether anything can be
		// shown.
		order_form_spr_rl.setVisibility(View.VISIBLE);
		ll_OrderOpLog = (LinearLayout) findViewById(R.id.ll_OrderOpLog);
		// setData enables the row once an order has loaded.
		ll_OrderOpLog.setEnabled(false);
		fc_rl = ((RelativeLayout) findViewById(R.id.fc_rl));
		ordercost_lv = (ListView) findViewById(R.id.ordercost_lv);
		qc_order_form_departureDate_tv = ((TextView) findViewById(R.id.qc_date_tv));
		qc_week_tv = ((TextView) findViewById(R.id.qc_week_tv));
		qc_startairport_time_tv = ((TextView) findViewById(R.id.qc_startairport_time_tv));
		qc_arrvieairport_time_tv = ((TextView) findViewById(R.id.qc_arrvieairport_time_tv));
		jcity_tv = ((TextView) findViewById(R.id.jcity_tv));
		jingting_tv = ((TextView) findViewById(R.id.jingting_tv));
		qc_order_form_originName_tv = ((TextView) findViewById(R.id.qc_startairport_tv));
		qc_order_form_destinationName_tv = ((TextView) findViewById(R.id.qc_arrvieairport_tv));
		qc_pj_tv = ((TextView) findViewById(R.id.qc_pj_tv));
		tv_discount = (TextView) findViewById(R.id.tv_discount);
		qc_sf_tv = ((TextView) findViewById(R.id.qc_sf_tv));
		qc_order_form_airlineName_tv = ((TextView) findViewById(R.id.qc_hs_tv));
		qc_order_form_cabin_tv = ((TextView) findViewById(R.id.qc_cw_tv01));
		fc_line = findViewById(R.id.fc_line);
		fc_order_form_departureDate_tv = ((TextView) findViewById(R.id.fc_date_tv));
		fc_week_tv = ((TextView) findViewById(R.id.fc_week_tv));
		fc_order_form_originName_tv = ((TextView) findViewById(R.id.fc_startairport_tv));
		fc_order_form_destinationName_tv = ((TextView) findViewById(R.id.fc_arrvieairport_tv));
		fc_arrvieairport_time_tv = ((TextView) findViewById(R.id.fc_arrvieairport_time_tv));
		fc_startairport_time_tv = ((TextView) findViewById(R.id.fc_startairport_time_tv));
		fc_jcity_tv = ((TextView) findViewById(R.id.fc_jcity_tv));
		fc_jingting_tv = ((TextView) findViewById(R.id.fc_jingting_tv));
		fc_order_form_airlineName_tv = ((TextView) findViewById(R.id.fc_hs_tv));

		fc_jixing = (TextView) findViewById(R.id.fc_jixing);
		fc_airbody = (TextView) findViewById(R.id.fc_airbody);
		fc_order_form_cabin_tv = ((TextView) findViewById(R.id.fc_cw_tv01));
		fc_pj_tv = ((TextView) findViewById(R.id.fc_pj_tv));
		fc_discountTv = (TextView) findViewById(R.id.fc_discountTv);
		fc_sf_tv = ((TextView) findViewById(R.id.fc_sf_tv));
		order_form_contactName_tv = ((TextView) findViewById(R.id.lianxiren_name_tv));
		order_form_mobile_tv = ((TextView) findViewById(R.id.lianxiren_phone_tv));
		order_form_TicketPrice_tv = ((TextView) findViewById(R.id.order_ze_tv));
		mylist = (ListView) findViewById(R.id.passenger_lv);
		price_tv = ((TextView) findViewById(R.id.price_tv));
		price_tv.setVisibility(View.GONE);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		back_bt = (Button) findViewById(R.id.back_bt);
		save_bt = (Button) findViewById(R.id.save_bt);
		pay_bt_ll = (Button) findViewById(R.id.pay_bt_ll);
		CostConfig_wBSNo_tv = ((TextView) findViewById(R.id.CostConfig_wBSNo));
		CostConfig_internalOrderNo_tv = ((TextView) findViewById(R.id.CostConfig_internalOrderNo));
		CostConfig_qMOrderNo_tv = ((TextView) findViewById(R.id.CostConfig_qMOrderNo));
		Back_Charge_tv = ((TextView) findViewById(R.id.Back_Charge_rg));
		orderInfoTitleLl = (LinearLayout) findViewById(R.id.order_info_title_ll);
		titleTopRl = (RelativeLayout) findViewById(R.id.title_top);
		// 飞机类型
		tv_order_detail_airbodytype = (TextView) findViewById(R.id.tv_order_detail_airbodytype);
		b2g_tv = (TextView) findViewById(R.id.b2g_airpolicy_img);
		// These views share the single listener, which dispatches on view ID; a view not
		// registered here never reaches it.
		b2g_tv.setOnClickListener(listener);
		order_form_log_rl.setOnClickListener(listener);
		order_form_spr_rl.setOnClickListener(listener);
		price_tv.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		pay_bt.setOnClickListener(listener);
		pay_bt_ll.setOnClickListener(listener);

		order_online_tv.setOnClickListener(listener);
		editTv = (TextView) findViewById(R.id.tv_edit);
		cancelTv = (TextView) findViewById(R.id.tv_cancel);
		saveTv = (TextView) findViewById(R.id.tv_save);
		cancelAndSaveLl = (LinearLayout) findViewById(R.id.cancel_save_ll);
		authNumTv = (TextView) findViewById(R.id.auth_num_tv);
		authNumEt = (EditText) findViewById(R.id.auth_num_et);
		ccsqhLl = (LinearLayout) findViewById(R.id.ccsqh_ll);
	}

	/**
	 * Posts a GetOrder request whose body is {"request": {...}} with the session fields from
	 * BaseRequest plus the order number, and on success starts the rest of the screen's loading
	 * chain.
	 */
	public void GetOrderInfoFirst(GetOrderRequest getorderrequest) throws JSONException, UnsupportedEncodingException {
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("requestType", GetOrderRequest.getRequestType());
		jsonObject.put("orderNo", getorderrequest.getOrderNo());
		request.put("request", jsonObject);
		// The body is encoded as UTF-8 so any non-ASCII values in the request reach the server
		// intact.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderNewFormActivity.this, GetOrderRequest.getRequestType(), stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// A network failure only ends with the failure toast; the progress dialog
						// is handed to UiUtil.showFailureToast and no retry is made.
						UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						orderresponse = new GetOrderResponse();
						try {
							// A parse exception is only printed, and the code below continues with
							// whatever orderresponse holds.
							orderresponse = orderresponse.parse(response, OrderNewFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The dialog is closed before the code check, so any code other than
						// "10000" leaves the screen empty without a message.
						progressdialog.dismiss();
						if (orderresponse.getCode().equals("10000")) {
							// An explicit payStatus extra takes priority; the server value is used
							// only when the intent gave none.
							if (payStatus == null || "".equals(payStatus)) {
								payStatus = orderresponse.getOrderInfo().getDetailInfo().getPayStatus();
							}
							try {
								// The auditor request starts before setData. Its own success
								// handler calls setData again and then OrderStatus, so the action
								// buttons are only chosen once the auditor list is known.
								GetAuditManListFirst();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Renders right away so the details appear without waiting for the
							// auditor list.
							setData(orderresponse);
						}
					}
				});
	}

	// 验证价格是否变更
	public void GetOrderPayPrice() throws JSONException, UnsupportedEncodingException {
		// Asks the server for the payable total, then opens PayActivity either directly or after a
		// confirm dialog when that total differs from toalPrice; an enablePay other than 1 shows
		// the server's message instead.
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("requestType", "GetOrderPayPrice");
		jsonObject.put("orderNo", getorderrequest.getOrderNo());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderNewFormActivity.this, "GetOrderPayPrice", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						orderPayPriceResponse = new GetOrderPayPriceResponse();
						try {
							orderPayPriceResponse = orderPayPriceResponse.parse(response, OrderNewFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressdialog.dismiss();
						// Codes other than "10000" end here silently after the dialog is closed.
						if (orderPayPriceResponse.getCode().equals("10000")) {
							final double price = orderPayPriceResponse.getTotalAmount();
							// The server amount is a double and toalPrice a float widened for the
							// test; any difference, higher or lower, goes through the confirm
							// dialog.
							if (price != toalPrice) { // 票面价变更
								Toast.makeText(OrderNewFormActivity.this, "价格变更", Toast.LENGTH_LONG).show();
								CustomDialog.Builder builder = new CustomDialog.Builder(OrderNewFormActivity.this,
										"示例出行", "确定");
								builder.content("价格已变更为" + price + "元，是否继续支付？");
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								final CustomDialog customDialog = builder.build();
								customDialog.setClickListener(new CustomDialog.ClickListener() {
									@Override
									public void onConfirmClick() {
										// The confirm button still checks enablePay, so a changed
										// price alone does not allow payment.
										if (orderPayPriceResponse.getEnablePay() == 1) {// 可以支付
											Intent payIntent = new Intent(OrderNewFormActivity.this, PayActivity.class);
											payIntent.putExtra("activitytype", activitytype);
											payIntent.putExtra("intentType", intentType);
											payIntent.putExtra("productSubType", 1);
											payIntent.putExtra("kinds", "plane");
											payIntent.putExtra("orderNos", orderNos);
											// In this path the price extra is the server amount
											// with a ¥ prefix, and info joins the first leg's
											// airport labels rather than the city names used in
											// the unchanged-price path.
											payIntent.putExtra("price", "¥" + price);
											payIntent.putExtra("orderType", 0);
											String info = qc_order_form_originName_tv.getText().toString() + "-"
													+ qc_order_form_destinationName_tv.getText().toString();
											payIntent.putExtra("info", info);
											startActivity(payIntent);
										} else {
											// Falls back to a fixed text when the server sends no
											// message.
											String msg = "不可以支付";
											if (orderPayPriceResponse.getMessage() == null) {
												msg = "不可以支付";
											} else {
												msg = orderPayPriceResponse.getMessage().toString();
											}
											Toast.makeText(OrderNewFormActivity.this, msg, Toast.LENGTH_LONG)
													.show();
										}
									}

									@Override
									public void onCancelClick() {
										customDialog.dismiss();
									}
								});
								customDialog.show();
							} else {
								if (orderPayPriceResponse.getEnablePay() == 1) {// 可以支付
									Intent payIntent = new Intent(OrderNewFormActivity.this, PayActivity.class);
									payIntent.putExtra("activitytype", activitytype);
									payIntent.putExtra("intentType", intentType);
									payIntent.putExtra("productSubType", 1);
									payIntent.putExtra("kinds", "plane");
									payIntent.putExtra("orderNos", orderNos);
									// Unchanged price: the displayed total text, ¥ sign included,
									// is forwarded as the price extra; the two pay buttons strip
									// that sign instead.
									payIntent.putExtra("price", order_form_TicketPrice_tv.getText().toString());
									// info is "origin city-destination city" of the first segment,
									// so the list must hold at least one segment.
									payIntent.putExtra("info", orderresponse.getOrderInfo().getOrderSegmentList()
											.get(0).getOriginCityName() + "-"
											+ orderresponse.getOrderInfo().getOrderSegmentList().get(0)
													.getDestinationCityName());
									startActivity(payIntent);
								} else {
									String msg = "不可以支付";
									if (orderPayPriceResponse.getMessage() == null) {
										msg = "不可以支付";
									} else {
										msg = orderPayPriceResponse.getMessage().toString();
									}
									Toast.makeText(OrderNewFormActivity.this, msg, Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				});
	}

	/**
	 * Shows the first leg's week day, cabin, fare, discount and fees, for a one-way order and
	 * for the first leg of a round trip alike.
	 */
	private void showFirstLeg(GetOrderResponse orderresponse) {
		// Date.getDay gives 0 for Sunday through 6 for Saturday, and that number is passed to
		// CalendarActivity.getWeek for the week label.
		int day = CalendarActivity
				.StringToDate(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate())
				.getDay();
		qc_week_tv.setText(CalendarActivity.getWeek(day));
		// 设置折扣,设置机建费，燃油费
		double priceservice = Double
				.valueOf(orderresponse.getOrderInfo().getOrderPriceList().get(0).getPriceService());
		// Cabin label is the name at the cabin code's index in list_cw, a slash and the class
		// text.
		qc_order_form_cabin_tv.setText(
				getCW(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getCabin()) + "/" + orderresponse
						.getOrderInfo().getOrderSegmentList().get(0).getClazz());
		// priceService must be a numeric string. With isMerge 0 and a non-zero service fee the
		// fare shows priceTrip alone; otherwise the fee is folded in, so priceTrip "800" with
		// service "20" shows "¥820.0". Both branches set the discount the same way.
		if (orderresponse.getOrderInfo().getOrderPriceList().get(0).getIsMerge() == 0 && priceservice != 0) {
			qc_pj_tv.setText("¥" + orderresponse.getOrderInfo().getOrderPriceList().get(0).getPriceTrip());
			setDiscount(orderresponse.getOrderInfo().getOrderSegmentList().get(0), 0);
		} else {
			qc_pj_tv.setText("¥" + (Double.parseDouble(
					orderresponse.getOrderInfo().getOrderPriceList().get(0).getPriceTrip()) + priceservice));// 设置票面价
			setDiscount(orderresponse.getOrderInfo().getOrderSegmentList().get(0), 0);
		}
		// Oil and airport fees are summed with a null field counted as "0": oil null and airport
		// "50" show "¥50.0".
		qc_sf_tv.setText("¥" + (Double.parseDouble(
				orderresponse.getOrderInfo().getOrderPriceList().get(0).getOilFee() == null ? "0"
						: orderresponse.getOrderInfo().getOrderPriceList().get(0).getOilFee())
				+ Double.parseDouble(orderresponse.getOrderInfo().getOrderPriceList().get(0).getAirPortFee() == null
						? "0" : orderresponse.getOrderInfo().getOrderPriceList().get(0).getAirPortFee())));
	}

	/**
	 * Fills every section from one GetOrder response. It is called from the order response and
	 * again from the auditor response, so each step overwrites views, adapters and listeners
	 * rather than adding to them.
	 */
	public void setData(GetOrderResponse orderresponse) {
		// Read by OrderStatus, where an auto-submitted order at status 10 shows the pay panel
		// before any audit check.
		isAutoFlowMustPay = orderresponse.isAutoFlowMustPay();
		actId = orderresponse.getOrderInfo().getDetailInfo().getActId();

		ll_OrderOpLog.setEnabled(true);
		// With one segment the return-leg block is hidden. Two or more show it filled from segment
		// 1, and later segments are not displayed. An empty list matches neither branch, leaving
		// the leg labels as laid out.
		if (orderresponse.getOrderInfo().getOrderSegmentList().size() == 1) {
			fc_rl.setVisibility(View.GONE);
			fc_line.setVisibility(View.GONE);
			order_form_orderNo_tv.setText(orderresponse.getOrderInfo().getContactInfo().getOrderNo());
			String newStatus = Function.getInstance()
					.setSatuasTextForPlane(orderresponse.getOrderInfo().getDetailInfo().getStatus());
			order_form_statusText_tv.setText(newStatus);
			// isTicketOut follows the text returned by Function.setSatuasTextForPlane, so the flag
			// depends on that exact wording.
			if ("已出票".equals(newStatus)) {
				isTicketOut = true;
			}
			// Pay channels "0", "AppWxPay" and "AppAliPay" each map to a fixed label; null or any
			// other value leaves the label as it was.
			if (orderresponse.getOrderInfo().getDetailInfo().getPayChannel() != null
					&& orderresponse.getOrderInfo().getDetailInfo().getPayChannel().equals("0")) {
				order_form_pay_tv.setText("网页支付");
			} else if (orderresponse.getOrderInfo().getDetailInfo().getPayChannel() != null
					&& orderresponse.getOrderInfo().getDetailInfo().getPayChannel().equals("AppWxPay")) {
				order_form_pay_tv.setText("微信支付");
			} else if (orderresponse.getOrderInfo().getDetailInfo().getPayChannel() != null
					&& orderresponse.getOrderInfo().getDetailInfo().getPayChannel().equals("AppAliPay")) {
				order_form_pay_tv.setText("支付宝支付");
			}
			// Terminal text is appended directly to the airport name with no separator.
			qc_order_form_originName_tv.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getOriginName()
					+ orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDepTerminal());
			qc_order_form_destinationName_tv
					.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDestinationName()
							+ orderresponse.getOrderInfo().getOrderSegmentList().get(0).getArrTerminal());
			qc_order_form_departureDate_tv
					.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
			qc_startairport_time_tv
					.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime());
			qc_arrvieairport_time_tv.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getArrivalTime());
			qc_order_form_airlineName_tv
					.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getAirlineName()
							+ orderresponse.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
			planeModelTv.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getAirTypeName());
			tv_order_detail_airbodytype
					.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getAirBodyType());
			order_form_opName_tv.setText(orderresponse.getOrderInfo().getDetailInfo().getOpName());
			order_form_oaSerialnumber_tv.setText(orderresponse.getOrderInfo().getDetailInfo().getOaSerialnumber());
			order_form_contactName_tv.setText(orderresponse.getOrderInfo().getContactInfo().getContactName());
			order_form_mobile_tv.setText(orderresponse.getOrderInfo().getContactInfo().getMobile());
			// The stopover views appear when stopItem is anything but the empty string, which also
			// includes null.
			if (!"".equals(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getStopItem())) {
				jingting_tv.setVisibility(View.VISIBLE);
				jcity_tv.setVisibility(View.VISIBLE);
				jcity_tv.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getStopItem());
			}

			// Fare, fees, cabin and discount for the first leg are set through the same helper the
			// round-trip branch uses.
			showFirstLeg(orderresponse);
		} else if (orderresponse.getOrderInfo().getOrderSegmentList().size() >= 2) {
			// Round trip: the first leg fills the same views as a one-way order and segment 1
			// fills the fc_ views.
			fc_rl.setVisibility(View.VISIBLE);
			fc_line.setVisibility(View.VISIBLE);
			order_form_orderNo_tv.setText(orderresponse.getOrderInfo().getContactInfo().getOrderNo());
			String newStatus = Function.getInstance()
					.setSatuasTextForPlane(orderresponse.getOrderInfo().getDetailInfo().getStatus());
			order_form_statusText_tv.setText(newStatus);
			if ("已出票".equals(newStatus)) {
				isTicketOut = true;
			}
			if (orderresponse.getOrderInfo().getDetailInfo().getPayChannel() != null
					&& orderresponse.getOrderInfo().getDetailInfo().getPayChannel().equals("0")) {
				order_form_pay_tv.setText("网页支付");
			} else if (orderresponse.getOrderInfo().getDetailInfo().getPayChannel() != null
					&& orderresponse.getOrderInfo().getDetailInfo().getPayChannel().equals("AppWxPay")) {
				order_form_pay_tv.setText("微信支付");
			} else if (orderresponse.getOrderInfo().getDetailInfo().getPayChannel() != null
					&& orderresponse.getOrderInfo().getDetailInfo().getPayChannel().equals("AppAliPay")) {
				order_form_pay_tv.setText("支付宝支付");
			}
			qc_order_form_originName_tv.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getOriginName()
					+ orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDepTerminal());
			qc_order_form_destinationName_tv
					.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDestinationName()
							+ orderresponse.getOrderInfo().getOrderSegmentList().get(0).getArrTerminal());
			qc_order_form_departureDate_tv
					.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
			qc_startairport_time_tv
					.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime());
			qc_arrvieairport_time_tv.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getArrivalTime());
			qc_order_form_airlineName_tv
					.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getAirlineName()
							+ orderresponse.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
			planeModelTv.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getAirTypeName());
			tv_order_detail_airbodytype
					.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(0).getAirBodyType());

			fc_order_form_originName_tv.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(1).getOriginName()
					+ orderresponse.getOrderInfo().getOrderSegmentList().get(1).getDepTerminal());
			fc_order_form_destinationName_tv
					.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(1).getDestinationName()
							+ orderresponse.getOrderInfo().getOrderSegmentList().get(1).getArrTerminal());
			fc_order_form_departureDate_tv
					.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(1).getDepartureDate());
			fc_startairport_time_tv
					.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(1).getDepartureTime());
			fc_arrvieairport_time_tv.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(1).getArrivalTime());
			fc_order_form_airlineName_tv
					.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(1).getAirlineName()
							+ orderresponse.getOrderInfo().getOrderSegmentList().get(1).getFlightNumber());

			fc_jixing.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(1).getAirTypeName());
			fc_airbody.setText(orderresponse.getOrderInfo().getOrderSegmentList().get(1).getAirBodyType());
			order_form_opName_tv.setText(orderresponse.getOrderInfo().getDetailInfo().getOpName());
			order_form_oaSerialnumber_tv.setText(orderresponse.getOrderInfo().getDetailInfo().getOaSerialnumber());
			order_form_contactName_tv.setText(orderresponse.getOrderInfo().getContactInfo().getContactName());
			order_form_mobile_tv.setText(orderresponse.getOrderInfo().getContactInfo().getMobile());

			// The return leg reads price row 1, so the price list must hold one row per leg in the
			// same order as the segments.
			showFirstLeg(orderresponse);

			double priceservice = Double
					.valueOf(orderresponse.getOrderInfo().getOrderPriceList().get(1).getPriceService());
			fc_order_form_cabin_tv.setText(
					getCW(orderresponse.getOrderInfo().getOrderSegmentList().get(1).getCabin()) + "/" + orderresponse
							.getOrderInfo().getOrderSegmentList().get(1).getClazz());
			// Same fare rule as the first leg: isMerge 0 with a non-zero service fee shows
			// priceTrip alone, otherwise priceTrip plus the service fee, and setDiscount writes to
			// the return-leg label.
			if (orderresponse.getOrderInfo().getOrderPriceList().get(1).getIsMerge() == 0 && priceservice != 0) {
				fc_pj_tv.setText("¥" + orderresponse.getOrderInfo().getOrderPriceList().get(1).getPriceTrip());
				setDiscount(orderresponse.getOrderInfo().getOrderSegmentList().get(1), 1);
			} else {
				fc_pj_tv.setText("¥" + (Double.parseDouble(
						orderresponse.getOrderInfo().getOrderPriceList().get(1).getPriceTrip()) + priceservice));// 设置票面价
				setDiscount(orderresponse.getOrderInfo().getOrderSegmentList().get(1), 1);

			}
			// Return-leg oil and airport fees, each null counted as "0".
			fc_sf_tv.setText("¥" + (Double.parseDouble(
					orderresponse.getOrderInfo().getOrderPriceList().get(1).getOilFee() == null ? "0"
							: orderresponse.getOrderInfo().getOrderPriceList().get(1).getOilFee())
					+ Double.parseDouble(orderresponse.getOrderInfo().getOrderPriceList().get(1).getAirPortFee() == null
							? "0" : orderresponse.getOrderInfo().getOrderPriceList().get(1).getAirPortFee())));
		}
		if (orderresponse.getOrderInfo().getOrderSegmentList().size() > 0) {
			// Joins the first-leg date and arrival time as read back from the labels; the
			// price-comparison entry only becomes visible when UiUtil.compare_datetime returns
			// true for this text.
			String go_date = qc_order_form_departureDate_tv.getText().toString() + " "
					+ qc_arrvieairport_time_tv.getText().toString();
			Log.e("tag", go_date);
			Boolean isCompareDate = UiUtil.compare_datetime(go_date);
			if (isCompareDate) {
				price_tv.setVisibility(View.VISIBLE);
			}
		}
		// Four cost layouts: no list and no client info hides the area; no list with info shows
		// only the config block; a list shows the list, plus the config block when info exists.
		ordercost = orderresponse.getOrderInfo().getCostList();
		clientOrderCostInfo = orderresponse.getOrderInfo().getClientOrderCostInfo();
		if (null == ordercost) {
			if (null == clientOrderCostInfo) {
				cost_all_ll.setVisibility(View.GONE);
				CostConfig_ll.setVisibility(View.GONE);
			} else {
				cost_all_ll.setVisibility(View.VISIBLE);
				CostConfig_ll.setVisibility(View.VISIBLE);
				CostConfig_wBSNo_tv
						.setText(clientOrderCostInfo.getwBSNo() == null ? "" : clientOrderCostInfo.getwBSNo().toString());
				CostConfig_internalOrderNo_tv.setText(clientOrderCostInfo.getInternalOrderNo() == null ? ""
						: clientOrderCostInfo.getInternalOrderNo().toString());
				CostConfig_qMOrderNo_tv.setText(
						clientOrderCostInfo.getqMOrderNo() == null ? "" : clientOrderCostInfo.getqMOrderNo().toString());
				// Back charge shows "是" only for the exact value "y"; null or any other value
				// shows "否".
				Back_Charge_tv.setText(clientOrderCostInfo.getBackCharge() == null ? "否"
						: clientOrderCostInfo.getBackCharge().toString().equals("y") ? "是" : "否");
			}
		} else {
			cost_all_ll.setVisibility(View.VISIBLE);
			checkordercostadapter = new CheckOrderCostListAdapter(this, ordercost);
			ordercost_lv.setAdapter(checkordercostadapter);
			// The list is sized from its rows by UiUtil after the adapter is set.
			UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
			if (null == clientOrderCostInfo) {
				CostConfig_ll.setVisibility(View.GONE);
			} else {
				CostConfig_ll.setVisibility(View.VISIBLE);
				CostConfig_wBSNo_tv
						.setText(clientOrderCostInfo.getwBSNo() == null ? "" : clientOrderCostInfo.getwBSNo().toString());
				CostConfig_internalOrderNo_tv.setText(clientOrderCostInfo.getInternalOrderNo() == null ? ""
						: clientOrderCostInfo.getInternalOrderNo().toString());
				CostConfig_qMOrderNo_tv.setText(
						clientOrderCostInfo.getqMOrderNo() == null ? "" : clientOrderCostInfo.getqMOrderNo().toString());
				Back_Charge_tv.setText(clientOrderCostInfo.getBackCharge() == null ? "否"
						: clientOrderCostInfo.getBackCharge().toString().equals("y") ? "是" : "否");
			}
			// 乘客的排序
			Collections.sort(ordercost, new Comparator<OrderCost>() {
				@Override
				public int compare(OrderCost lhs, OrderCost rhs) {
					// Sorting happens after the adapter was built on this same list object.
					// compareTo orders names by UTF-16 code units and needs each name to be
					// non-null.
					int i = ((OrderCost) lhs).getPassengerName().compareTo(((OrderCost) rhs).getPassengerName());
					return i;
				}
			});
		}
		ticketpassenger = orderresponse.getOrderInfo().getOrderPassengerList();
		// 乘客的排序
		Collections.sort(ticketpassenger, new Comparator<OrderPassenger>() {
			@Override
			public int compare(OrderPassenger lhs, OrderPassenger rhs) {
				// Passengers are sorted by name before the adapter is built, with the same
				// code-unit ordering; a null name would throw.
				int i = ((OrderPassenger) lhs).getPassengerName().compareTo(((OrderPassenger) rhs).getPassengerName());
				return i;
			}
		});
		// The total is written to both price labels as "¥" plus the float, for example "¥900.0".
		toalPrice = getZe(orderresponse);
		order_form_TicketPrice_tv.setText("¥" + toalPrice);
		total_tv.setText("¥" + toalPrice);
		// The passenger adapter receives only the first price row's service fee, whatever the
		// passenger types are.
		String priceservice = orderresponse.getOrderInfo().getOrderPriceList().get(0).getPriceService();
		myadapter = new OrderNewFormPassgeAdapter(OrderNewFormActivity.this, ticketpassenger, 1, priceservice, 0,
				isTicketOut, orderNos);
		mylist.setAdapter(myadapter);
		UiUtil.setListViewHeightBasedOnChildren(mylist);
		// Buttons are hidden here on both runs so that OrderStatus alone decides which appear.
		ll_bts.setVisibility(View.GONE);
		// 如果订单支持值机
		if (orderresponse.getOrderInfo().getDetailInfo().getStatus() == 40) {
			// Online check-in is offered only at status 40, for a one-segment order where some
			// passenger with a non-null status has "notcheckin" and DateUtil.compareTwoTime(now,
			// departure) / 60 is at least 120; a result of 9000 gives 150 and qualifies. Round
			// trips never qualify.
			boolean isHave = false;
			for (OrderPassenger orderPassenger : ticketpassenger) {
				if (null != orderPassenger.getCheckInStatus()) {
					// The current time is formatted with DateUtil.sdf2 so both arguments to
					// compareTwoTime are text.
					String nowTime = DateUtil.sdf2.format(new Date());
					String time = orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate() + " "
							+ orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime();
					long mini = DateUtil.compareTwoTime(nowTime, time) / 60;
					if ((orderresponse.getOrderInfo().getOrderSegmentList().size() == 1)
							&& orderPassenger.getCheckInStatus().equals("notcheckin") && mini >= 120) {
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
		// The air-policy marker shows only when isAirPolicy is exactly 1.
		if (orderresponse.getOrderInfo().getDetailInfo().getIsAirPolicy() == 1) {
			b2g_tv.setVisibility(View.VISIBLE);
		} else {
			b2g_tv.setVisibility(View.GONE);
		}

		// 设置授权号
		String numberInfo = orderresponse.getOrderInfo().getDetailInfo().getOaSerialnumber();
		// A null serial number is treated as empty, and empty hides both the input and the label.
		if (numberInfo == null) {
			numberInfo = "";
		}
		if (numberInfo.equals("")) {
			authNumEt.setVisibility(View.GONE);
			authNumTv.setVisibility(View.GONE);
		} else {
			authNumTv.setText(numberInfo);
			authNumTv.setVisibility(View.VISIBLE);
		}

		// 设置点击事件
		editTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entering edit mode swaps in the cancel/save pair, copies the label text into the
				// input, moves the cursor to its end and toggles the soft keyboard.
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
				InputMethodManager inputManager = (InputMethodManager) authNumEt.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard state rather than forcing it open.
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel swaps the controls back and shows the label again when it holds text; the
				// typed text stays in the hidden input.
				exchangeView();
				if (!authNumTv.getText().equals("")) {
					authNumTv.setVisibility(View.VISIBLE);
				}
				authNumEt.setVisibility(View.GONE);
			}
		});
		saveTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input is refused with a toast and nothing changes; otherwise the
				// controls swap back and the trimmed text is sent, while the label stays hidden
				// until the response.
				if (authNumEt.getText().toString().trim().equals("")) {
					UiUtil.showToast(OrderNewFormActivity.this, "编辑内容为空，请重新填写");
				} else {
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
	}

	/**
	 * Saves the edited serial number. The common request fields come from
	 * Function.getBasicJsonObjectData, so the JSONObject created on the line before is replaced.
	 */
	protected void UpdateOaSerialNumber(String numberInfo)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(OrderNewFormActivity.this);
		jsonObject.put("requestType", "UpdateOaSerialNumber");
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("oaSerialNumber", numberInfo);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderNewFormActivity.this,
				"UpdateOaSerialNumber", stringEntity, "application/json", new
				JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
						// On failure the label returns with its previous text.
						authNumTv.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response)
					{
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						updateOaSerialNumberResponse = new UpdateOaSerialNumberResponse();
						try {
							updateOaSerialNumberResponse = updateOaSerialNumberResponse.parse(response, OrderNewFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// On "10000" the label takes the input's text; any other code brings back
						// the old label unchanged.
						if (updateOaSerialNumberResponse.getCode().equals("10000")) {
							UiUtil.showToast(OrderNewFormActivity.this, "保存成功");
							authNumTv.setText(authNumEt.getText());
							authNumTv.setVisibility(View.VISIBLE);
						} else {
							authNumTv.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Swaps the edit link with the cancel/save pair. An INVISIBLE edit link matches neither branch
	 * and changes nothing.
	 */
	private void exchangeView() {
		if (editTv.getVisibility() == View.VISIBLE) {
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.VISIBLE);
		} else if (editTv.getVisibility() == View.GONE) {
			editTv.setVisibility(View.VISIBLE);
			cancelAndSaveLl.setVisibility(View.GONE);
		}
	}

	public String getCW(int index) {
		// No bounds check: a cabin code outside list_cw throws ArrayIndexOutOfBoundsException.
		return list_cw[index];
	}

	/**
	 * For each passenger, adds the first price row whose passenger type equals theirs; passengers
	 * without a match add nothing. Example: one adult with insurance type 1 and sell price "30",
	 * and an adult row with priceTrip "800", airport "50", oil null, service "20", gives
	 * 800+50+0+20+30 = 900.0.
	 */
	public float getZe(GetOrderResponse orderresponse) {
		float ze = 0;
		for (int i = 0; i < orderresponse.getOrderInfo().getOrderPassengerList().size(); i++) {
			for (int j = 0; j < orderresponse.getOrderInfo().getOrderPriceList().size(); j++) {
				if (orderresponse.getOrderInfo().getOrderPassengerList().get(i).getPassengerType()
						.equals(orderresponse.getOrderInfo().getOrderPriceList().get(j).getPassengerType())) {
					String insuranceSellPrice = "0";
					// Insurance counts only for insuranceType 1; any other type adds "0".
					if (orderresponse.getOrderInfo().getOrderPassengerList().get(i).getInsuranceType() == 1) {
						insuranceSellPrice = orderresponse.getOrderInfo().getOrderPassengerList().get(i)
								.getSellPrice();
					}
					// All four price fields must be numeric strings. Float.parseFloat throws on
					// non-numeric text; as in the fee labels, a null airport or oil fee counts as
					// "0".
					ze = ze + Float.parseFloat(
							orderresponse.getOrderInfo().getOrderPriceList().get(j).getPriceTrip())
							+ Float.parseFloat(
									orderresponse.getOrderInfo().getOrderPriceList().get(j).getAirPortFee() == null ? "0"
											: orderresponse.getOrderInfo().getOrderPriceList().get(j).getAirPortFee())
							+ Float.parseFloat(orderresponse.getOrderInfo().getOrderPriceList().get(j).getOilFee() == null ? "0"
									: orderresponse.getOrderInfo().getOrderPriceList().get(j).getOilFee())
							+ Float.parseFloat(orderresponse.getOrderInfo().getOrderPriceList().get(j)
									.getPriceService())
							+ Float.parseFloat(insuranceSellPrice);
					// Only the first matching row counts, so a second row with the same passenger
					// type is ignored.
					break;
				}
			}
		}
		return ze;
	}

	/**
	 * Fetches the order's auditors. Its success handler re-runs setData and then OrderStatus with
	 * the stored orderresponse, so it must start only after the order has been parsed, as
	 * GetOrderInfoFirst does.
	 */
	public void GetAuditManListFirst() throws JSONException, UnsupportedEncodingException {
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("requestType", "GetAuditManListFirst");
		jsonObject.put("orderNo", orderNos);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderNewFormActivity.this, "GetAuditManListFirst", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						getmansresponse = new GetAuditManListFirstResponse();
						try {
							getmansresponse = getmansresponse.parse(response, OrderNewFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Codes other than "10000" leave every action button hidden.
						if (getmansresponse.getCode().equals("10000")) {
							setData(orderresponse);
							OrderStatus(orderresponse);
						}
						// OrderStatus also closes the dialog; this second close follows it.
						progressdialog.dismiss();
					}
				});

	}

	/**
	 * True when the logged-in user's ID equals the user ID of any auditor in the list; false for a
	 * null or empty list. getmansresponse is null until the auditor response arrives, so this must
	 * not run earlier.
	 */
	public boolean isMans() {
		if (getmansresponse.getAuditManInfoList() != null && getmansresponse.getAuditManInfoList().size() != 0) {
			for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
				if (loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID())) {
					return true;
				}
			}
		}
		return false;
	}

	public void OrderStatus(GetOrderResponse orderresponse) {
		// Chooses the action buttons for statuses 10, 5, 20, 30, 40 and 50; any other status
		// leaves them hidden as setData left them.
		status = orderresponse.getOrderInfo().getDetailInfo().getStatus();
		Log.e("tag", "status:" + status);
		if (status == 10) {
			// The auto-submitted flag takes priority over auditor rights at status 10.
			if (isAutoFlowMustPay) { // 若是自动提交的订单就显示去支付
				pay_ll.setVisibility(View.VISIBLE);
			} else if (isMans()) {
				// An auditor gets reject and approve buttons.
				ll_bts.setVisibility(View.VISIBLE);
				back_bt.setVisibility(View.VISIBLE);
				save_bt.setVisibility(View.VISIBLE);
				back_bt.setText("拒绝");
				save_bt.setText("同意");
				// The audit request is prepared now with an empty remark; reject fills the remark
				// from its dialog before sending, approve sends it as it stands.
				auditrequest = new OrderAuditRequest();
				auditrequest.setOpID(loginres.getUserInfo().getUserID());
				auditrequest.setOpName(loginres.getUserInfo().getCnName());
				auditrequest.setOrderNo(orderNos);
				auditrequest.setRemark("");
				SharedPreferences limitsp = getSharedPreferences("limitList", MODE_PRIVATE);
				String limitList = limitsp.getString("limitString", "");
				// The order's own operator may not audit it when the stored limit string contains
				// "UnSelfExam"; contains is a substring test on the whole stored text.
				if (loginres.getUserInfo().getUserID().equals(orderresponse.getOrderInfo().getDetailInfo().getOpId())
						&& limitList.contains("UnSelfExam")) {
					back_bt.setVisibility(View.GONE);
					save_bt.setVisibility(View.GONE);
				}
				back_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LinearLayout reason_ll = (LinearLayout) getLayoutInflater()
								.inflate(R.layout.item_orderseason_dialog, null);
						final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
						CustomDialog.Builder builder = new CustomDialog.Builder(OrderNewFormActivity.this, "示例出行",
								"确定");
						builder.darkTheme(false);
						builder.titleAlignment(BaseDialog.Alignment.CENTER);
						final CustomDialog customDialog = builder.build();
						customDialog.setCustomView(reason_ll);
						customDialog.setClickListener(new CustomDialog.ClickListener() {
							@Override
							public void onConfirmClick() {
								// The dialog closes first in both cases; an empty reason only
								// shows a toast and sends nothing.
								customDialog.dismiss();
								if (reason_et.getText().toString().equals("")) {
									UiUtil.showToast(OrderNewFormActivity.this, "无拒绝原因，操作取消");
								} else {
									try {
										auditrequest.setRemark(reason_et.getText().toString());
										// Approval 1 is sent from the reject button and 0 from the
										// approve button.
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
			} else {
				// A non-auditor who placed the order only gets a cancel button; other users get
				// none.
				if (loginres.getUserInfo().getUserID().equals(orderresponse.getOrderInfo().getDetailInfo().getOpId())) {
					ll_bts.setVisibility(View.VISIBLE);
					back_bt.setVisibility(View.VISIBLE);
					save_bt.setVisibility(View.GONE);
					back_bt.setText("取消订单");
					back_bt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest();
							// Dictionary type 13 is requested here because its entries feed the
							// cancel-reason list and their keys become cancelReasonId.
							getsysdicrequest = getsysdicrequest.parse(13);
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
			}
		} else if (status == 5) {
			// The submit-for-approval button needs "DT1" in the stored limit string; cancel is
			// always offered.
			ll_bts.setVisibility(View.VISIBLE);
			back_bt.setVisibility(View.VISIBLE);
			save_bt.setVisibility(View.VISIBLE);
			back_bt.setText("取消订单");
			save_bt.setText("提交审批");
			SharedPreferences sp = getSharedPreferences("limitList", MODE_PRIVATE);
			String limitString = sp.getString("limitString", "");
			if (!limitString.contains("DT1")) {
				save_bt.setVisibility(View.GONE);
			}
			back_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest();
					getsysdicrequest = getsysdicrequest.parse(13);
					try {
						GetSysDictionary(getsysdicrequest);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			save_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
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
			});
		} else if (status == 20) {
			// Status 20 always shows the pay panel.
			ll_bts.setVisibility(View.GONE);
			pay_ll.setVisibility(View.VISIBLE);
		} else if (status == 30) {
			// Status 30 shows the pay panel unless payStatus is "2".
			ll_bts.setVisibility(View.GONE);
			if (payStatus != null && payStatus.equals("2")) {

			} else {
				pay_ll.setVisibility(View.VISIBLE);
			}
		} else if (status == 40) {
			// Refund needs "DT4" and change needs "DT5"; change is also hidden when
			// DateUtil.compareTwoDays(departure, today) exceeds 365. pay_bt_ll appears unless
			// payStatus is "2".
			ll_bts.setVisibility(View.VISIBLE);
			back_bt.setVisibility(View.VISIBLE);
			save_bt.setVisibility(View.VISIBLE);
			back_bt.setText("退票");
			save_bt.setText("改签");

			if (payStatus != null && payStatus.equals("2")) {
			} else {
				pay_bt_ll.setVisibility(View.VISIBLE);
			}
			SharedPreferences sp1 = getSharedPreferences("limitList", MODE_PRIVATE);
			String limitString1 = sp1.getString("limitString", "");
			if (!limitString1.contains("DT4")) {
				back_bt.setVisibility(View.GONE);
			}
			if (!limitString1.contains("DT5")) {
				save_bt.setVisibility(View.GONE);
			} else {
				String time = orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate();
				String cutime = DateUtil.sdf.format(new Date());
				if (DateUtil.compareTwoDays(time, cutime) > 365) {
					save_bt.setVisibility(View.GONE);
				}
			}
			back_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent mintent = new Intent(OrderNewFormActivity.this, ReturnApplicationActivity.class);
					// The whole response travels as an intent extra, which compiles only because
					// GetOrderResponse is Serializable or Parcelable.
					mintent.putExtra("orderInfo", OrderNewFormActivity.this.orderresponse);
					startActivity(mintent);
				}
			});
			save_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent mintent = new Intent(OrderNewFormActivity.this, ChangeApplicationActivity.class);
					mintent.putExtra("orderInfo", OrderNewFormActivity.this.orderresponse);
					startActivity(mintent);
				}
			});
			// At this status the serial number becomes read-only, and its row is hidden when the
			// value is null or blank.
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.GONE);
			if (orderresponse.getOrderInfo().getDetailInfo().getOaSerialnumber() == null
					|| orderresponse.getOrderInfo().getDetailInfo().getOaSerialnumber().toString().trim().equals("")) {
				ccsqhLl.setVisibility(View.GONE);
			}
		} else if (status == 50) {
			// Status 50 applies the same read-only serial-number rule with no action buttons.
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.GONE);
			if (orderresponse.getOrderInfo().getDetailInfo().getOaSerialnumber() == null
					|| orderresponse.getOrderInfo().getDetailInfo().getOaSerialnumber().toString().trim().equals("")) {
				ccsqhLl.setVisibility(View.GONE);
			}
		}
		// The dialog opened by the auditor request is closed here whatever the status.
		progressdialog.dismiss();
	}

	/**
	 * Loads a system dictionary of the requested type and, when it succeeds, offers its entries as
	 * cancel reasons in a list dialog.
	 */
	public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest)
			throws JSONException, UnsupportedEncodingException {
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("type", getdictionaryrequest.getType());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderNewFormActivity.this, "GetSysDictionary", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// The dialog closes before parsing, so a parse error or a code other than
						// "10000" returns without showing anything.
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						try {
							GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
							systemresponse = systemresponse.parse(response, OrderNewFormActivity.this);
							if (systemresponse.getCode().equals("10000")) {
								// Both arrays are sized from the dictionary and filled from each
								// entry's "Key" and "Value", keeping index i aligned between them.
								cencel_key = new String[systemresponse.getDictionaryList().size()];
								cencel_value = new String[systemresponse.getDictionaryList().size()];
								for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
									cencel_key[i] = systemresponse.getDictionaryList().get(i).get("Key");
									cencel_value[i] = systemresponse.getDictionaryList().get(i).get("Value");
									Log.e("tag", "原因：" + cencel_value[i]);
								}
							} else {
								return;
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							return;
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						// The dialog lists the values in dictionary order, which is what makes the
						// selected index valid for cencel_key.
						CustomListDialog.Builder builder = new CustomListDialog.Builder(OrderNewFormActivity.this,
								"请选择取消原因：", cencel_value);
						builder.darkTheme(false);
						builder.titleAlignment(BaseDialog.Alignment.CENTER);
						builder.itemAlignment(BaseDialog.Alignment.LEFT);
						final CustomListDialog customListDialog = builder.build();
						customListDialog.show();
						customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
							@Override
							public void onListItemSelected(int i, String[] list, String text) {
								cancelorderrequest = new CancelOrderRequest();
								cancelorderrequest.setActId(actId);
								// The key at the selected index must be numeric: key "3" becomes
								// reason ID 3, while non-numeric text throws
								// NumberFormatException.
								cancelorderrequest.setCancelReasonId(Integer.valueOf(cencel_key[i]));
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
					}
				});
	}

	/**
	 * Posts the cancellation with the order number, actId and reason ID. Only "10000" shows the
	 * server's description, and confirming it opens the plane order list.
	 */
	public void CancelOrderFirst(CancelOrderRequest cancelorderrequest)
			throws JSONException, UnsupportedEncodingException {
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("requestType", "CancelOrderFirst");
		jsonObject.put("orderNo", cancelorderrequest.getOrderNo());
		jsonObject.put("actId", cancelorderrequest.getActId());
		jsonObject.put("cancelReasonId", cancelorderrequest.getCancelReasonId());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderNewFormActivity.this, "CancelOrderFirst", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						baseresponse = new BaseResponse();
						try {
							// BaseResponse is parsed with myparse; a parse error is printed and
							// the code check below still runs.
							baseresponse = baseresponse.myparse(response, OrderNewFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressdialog.dismiss();
						// Any other code only closes the spinner, with no message.
						if (baseresponse.getCode().equals("10000")) {
							CustomDialog.Builder builder = new CustomDialog.Builder(OrderNewFormActivity.this, "示例出行",
									"确定");
							builder.content(baseresponse.getDescription());
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() {
									customDialog.dismiss();
									Intent mintent = new Intent(OrderNewFormActivity.this,
											OrderManagerPlanesInfoActivity.class);
									startActivity(mintent);
									// After opening the order list, closing is handed to
									// AppManager.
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
				});
	}

	/**
	 * t is the approval flag, 0 from the approve button and 1 from reject; the request object
	 * supplies the order number and remark, and actId comes from the field.
	 */
	public void AuditOrder(int t, OrderAuditRequest rejectorderrequest)
			throws UnsupportedEncodingException, JSONException {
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("requestType", "AuditOrder");
		jsonObject.put("orderNo", rejectorderrequest.getOrderNo());
		jsonObject.put("actId", actId);
		jsonObject.put("approval", t);
		jsonObject.put("remark", rejectorderrequest.getRemark());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderNewFormActivity.this, "AuditOrder", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
						// A network failure also closes the screen after the failure toast.
						AppManager.getAppManager().finishActivity();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						progressdialog.dismiss();
						SubmitOrderResponse submitorderresponse = new SubmitOrderResponse();
						try {
							submitorderresponse = submitorderresponse.parse1(response, OrderNewFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Success shows the server's description, opens the plane order list and
						// closes this screen.
						if (submitorderresponse.getCode().toString().equals("10000")) {
							UiUtil.showToast(OrderNewFormActivity.this, submitorderresponse.getDescription());
							Intent mIntent = new Intent(OrderNewFormActivity.this, OrderManagerPlanesInfoActivity.class);
							startActivity(mIntent);
							AppManager.getAppManager().finishActivity();
						} else if (submitorderresponse.getCode().toString().equals("20001")) {
							// Price change: with old 900 and new 850, old is higher, so the dialog
							// also offers the original price, which posts NewAuditOrder(900, "2").
							// Accepting the new price always posts NewAuditOrder(850, "1"), and
							// the positive button has no listener, so it only closes the dialog.
							OrderNewFormActivity.this.f = submitorderresponse.getNewPrice();
							OrderNewFormActivity.this.oldPrice = submitorderresponse.getOldPrice();
							AlertDialog.Builder builder = new AlertDialog.Builder(OrderNewFormActivity.this);
							builder.setTitle("示例出行");
							builder.setPositiveButton("取消", null);
							if (oldPrice > f) {
								builder.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)：" + oldPrice + "元，订单现有低价格，销售价(不含税)为："
										+ f + "元 ");
								builder.setNeutralButton("使用原价格",
										new DialogInterface.OnClickListener() {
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
						}
						// Session timeout is tested as a separate if; it cannot match together
						// with the codes above.
						if (submitorderresponse.getCode().toString().equals("20002")) {
							Log.e("tag", "\u8d85\u65f6\u5566\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
							CustomDialog.Builder builder = new CustomDialog.Builder(OrderNewFormActivity.this, "示例出行",
									"确定");
							builder.content("您登录的时间已经超时，请重新登录，谢谢！");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() {
									((AppContext) getApplication()).DeleOutLogin();
									// Logs out through AppContext and opens the login screen; this
									// screen is not closed here.
									Intent intent = new Intent(OrderNewFormActivity.this, LoginActivity.class);
									startActivity(intent);
								}

								@Override
								public void onCancelClick() {
									customDialog.dismiss();
								}
							});
							customDialog.show();
						}
					}
				});
	}

	/**
	 * newORold "1" posts to NewAuditOrder and "2" to SetOldAuditOrder; any other value leaves the
	 * endpoint name empty. The body always carries requestType NewAuditOrder, approval 0, an empty
	 * remark and the chosen price as newPrice.
	 */
	public void NewAuditOrder(float t, String newORold) throws UnsupportedEncodingException, JSONException {
		String functionName = "";
		if ("1".equals(newORold)) {
			functionName = "NewAuditOrder";
		} else if ("2".equals(newORold)) {
			functionName = "SetOldAuditOrder";
		}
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("requestType", "NewAuditOrder");
		jsonObject.put("newPrice", t);
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("approval", 0);
		jsonObject.put("actId", actId);
		jsonObject.put("remark", "");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderNewFormActivity.this, functionName, stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						progressdialog.dismiss();
						BaseResponse newAuditOrderResponse = new BaseResponse();
						try {
							newAuditOrderResponse = newAuditOrderResponse.myparse(response, OrderNewFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only "10000" acts, by closing the screen; other codes just close the
						// spinner.
						if (newAuditOrderResponse.getCode().toString().equals("10000")) {
							AppManager.getAppManager().finishActivity();
						}
					}
				});
	}

	/**
	 * Submits the order for approval with its number and actId. Success, a price change, session
	 * timeout and an overdue credit code each get their own handling; anything else shows the
	 * server's description.
	 */
	public void SubmitOrder(OrderAuditRequest rejectorderrequest)
			throws UnsupportedEncodingException, JSONException {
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("requestType", "SubmitOrder");
		jsonObject.put("orderNo", rejectorderrequest.getOrderNo());
		jsonObject.put("actId", actId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderNewFormActivity.this, "SubmitOrder", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
						// As with auditing, a network failure closes the screen after the toast.
						AppManager.getAppManager().finishActivity();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						progressdialog.dismiss();
						SubmitOrderResponse submitorderresponse = new SubmitOrderResponse();
						try {
							submitorderresponse = submitorderresponse.parse1(response, OrderNewFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (submitorderresponse.getCode().equals("10000")) {
							UiUtil.showToast(OrderNewFormActivity.this, submitorderresponse.getDescription());
							Intent mintent = new Intent(OrderNewFormActivity.this, OrderManagerPlanesInfoActivity.class);
							startActivity(mintent);
							AppManager.getAppManager().finishActivity();
						} else if (submitorderresponse.getCode().equals("20001")) {
							// Same price-change dialog as AuditOrder, re-posting through
							// NewSubmitOrder. With old 850 and new 900 only accepting the new
							// price or cancelling is offered.
							OrderNewFormActivity.this.f = submitorderresponse.getNewPrice();
							OrderNewFormActivity.this.oldPrice = submitorderresponse.getOldPrice();
							AlertDialog.Builder builder = new AlertDialog.Builder(OrderNewFormActivity.this);
							builder.setTitle("示例出行");
							builder.setPositiveButton("取消", null);
							if (oldPrice > f) {
								builder.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)：" + oldPrice + "元，订单现有低价格，销售价(不含税)为："
										+ f + "元 ");
								builder.setNeutralButton("使用原价格",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												try {
													NewSubmitOrder(oldPrice, "2");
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
										NewSubmitOrder(f, "1");
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							builder.create().show();
						} else if (submitorderresponse.getCode().equals("20002")) {
							CustomDialog.Builder builder = new CustomDialog.Builder(OrderNewFormActivity.this, "示例出行",
									"确定");
							builder.content("您登录的时间已经超时，请重新登录，谢谢！");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() {
									((AppContext) getApplication()).DeleOutLogin();
									Intent intent = new Intent(OrderNewFormActivity.this, LoginActivity.class);
									startActivity(intent);
								}

								@Override
								public void onCancelClick() {
									customDialog.dismiss();
								}
							});
							customDialog.show();
						} else if (submitorderresponse.getCode().equals("10003")) { // 授信超期特殊处理
							CustomDialog.Builder builder = new CustomDialog.Builder(OrderNewFormActivity.this, "示例出行",
									"联系客服");
							builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4000000000与我们联系处理。");
							builder.darkTheme(false);
							builder.negativeText("知道了");
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() {
									customDialog.dismiss();
									CustomDialog.Builder builder = new CustomDialog.Builder(OrderNewFormActivity.this, "示例出行",
											"确定");
									builder.content("拨打客服电话4000-000-000？");
									builder.darkTheme(false);
									builder.titleAlignment(BaseDialog.Alignment.CENTER);
									builder.negativeText("取消");
									final CustomDialog customDialog = builder.build();
									customDialog.setClickListener(new CustomDialog.ClickListener() {
										@Override
										public void onConfirmClick() {
											customDialog.dismiss();
											// ACTION_CALL needs the CALL_PHONE permission; without
											// it startActivity throws SecurityException and the
											// dialer opens with the same number for the user to
											// confirm.
											Intent intent = new Intent("android.intent.action.CALL",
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
							// Any other code shows the server's description in a dialog.
							UiUtil.showDialog(OrderNewFormActivity.this, submitorderresponse.getDescription());
						}
					}
				});
	}

	/**
	 * newORold "1" posts to NewSubmitOrder and "2" to SetOldPriceSubmitOrder; any other value
	 * leaves the name empty. The body always names NewSubmitOrder and sends the chosen price,
	 * approval 0 and an empty remark.
	 */
	public void NewSubmitOrder(float t, String newORold) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		String functionName = "";
		if ("1".equals(newORold)) {
			functionName = "NewSubmitOrder";
		} else if ("2".equals(newORold)) {
			functionName = "SetOldPriceSubmitOrder";
		}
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("requestType", "NewSubmitOrder");
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("newPrice", t);
		jsonObject.put("approval", 0);
		jsonObject.put("actId", actId);
		jsonObject.put("remark", "");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(OrderNewFormActivity.this, functionName, stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						progressdialog.dismiss();
						BaseResponse submitorderresponse = new BaseResponse();
						try {
							submitorderresponse = submitorderresponse.myparse(response, OrderNewFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only "10000" closes the screen; other codes just close the spinner.
						if (submitorderresponse.getCode().equals("10000")) {
							AppManager.getAppManager().finishActivity();
						}
					}
				});
	}

	private void setDiscount(OrderSegment orderSegment, int type) {
		// The discount is scaled by ten, floored, then divided by one hundred: 85 gives 850 and
		// 8.5, 100 gives 10.0, and 123.4 gives 1234 and 12.34.
		String[] disStrings = String.valueOf(Math.floor(orderSegment.getDiscount() * 10) / 100).split("\\.");
		String disCount = null;
		// Splitting relies on the dot in the double's text: "8.5" keeps both parts, while "10.0"
		// has a fraction of "0" and becomes "10".
		if ("0".equals(disStrings[1])) {
			disCount = disStrings[0];
		} else {
			disCount = disStrings[0] + "." + disStrings[1];
		}
		double double_disCount = Double.valueOf(disCount);
		// DecimalFormat "0.0" rounds half-even to one decimal, so 87.5 gives 8.75 and shows "8.8",
		// while 85 shows "8.5".
		DecimalFormat df = new DecimalFormat("0.0");
		disCount = df.format(double_disCount);
		// tv_discount becomes visible for either type, fc_discountTv only for type 1.
		tv_discount.setVisibility(View.VISIBLE);
		if (type == 1) {
			fc_discountTv.setVisibility(View.VISIBLE);
		}
		// Below 10 the label shows "N折", and 0 shows "全价"; exactly 10 also shows "全价"; above 10
		// the label turns INVISIBLE and keeps its space.
		if (double_disCount < 10) {
			if (type == 0) {
				if (double_disCount == 0) {
					tv_discount.setText("全价");
				} else {
					tv_discount.setText(disCount + "折");
				}
			} else if (type == 1) {
				if (double_disCount == 0) {
					fc_discountTv.setText("全价");
				} else {
					fc_discountTv.setText(disCount + "折");
				}
			}
		} else if (double_disCount == 10) {
			if (type == 0) {
				tv_discount.setText("全价");
			} else if (type == 1) {
				fc_discountTv.setText("全价");
			}
		} else if (double_disCount > 10) {
			if (type == 0) {
				tv_discount.setVisibility(View.INVISIBLE);
			} else if (type == 1) {
				fc_discountTv.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen through AppManager, first opening the home menu when the screen
		// was launched with a pushType, and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pushType != -1) {
				Intent intent = new Intent(this, HomePageMenuActivity.class);
				startActivity(intent);
			}
			AppManager.getAppManager().finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Single click handler for the views registered in init, dispatched by view ID.
			switch (v.getId()) {
			case R.id.title_return_bt:
				if (pushType != -1) {
					Intent intent = new Intent(OrderNewFormActivity.this, HomePageMenuActivity.class);
					startActivity(intent);
				}
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.b2g_airpolicy_img:

				final B2GPopupWindow bPopupWindow = new B2GPopupWindow(OrderNewFormActivity.this);
				// Centres the popup over the label: popup width 300 and label width 100 give cha
				// 200, so x is the label's left minus 100. y adds the title bars and status bar
				// because the label's bottom is relative to its parent.
				int cha = bPopupWindow.getmWidth() - b2g_tv.getWidth();
				Log.e("===========", bPopupWindow.getmWidth() + "----------" + b2g_tv.getWidth());
				bPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
						(int) ((b2g_tv.getLeft() - 0.5 * cha)),
						b2g_tv.getBottom() + orderInfoTitleLl.getHeight() + titleTopRl.getHeight()
								+ getStatusBarHeight());
				break;
			case R.id.order_form_log_rl:

				Intent intent = new Intent(OrderNewFormActivity.this, OrderOpLogActivity.class);
				// The log list must be Serializable for the cast; it is read from orderresponse,
				// so this needs a loaded order.
				intent.putExtra("logs", (Serializable) orderresponse.getOrderInfo().getOpLogList());
				startActivity(intent);
				break;
			case R.id.order_form_spr_rl:

				// Approvers are only listed at status 10, and an empty or null list gives a toast
				// instead.
				if (status != 10) {
					UiUtil.showDialog(OrderNewFormActivity.this, "此订单状态下无法查看审批人");
				} else {
					if (getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0) {
						UiUtil.showToast(OrderNewFormActivity.this, "该订单没有审批人");
					} else {
						Intent mintent = new Intent(OrderNewFormActivity.this, ShowAuditManActivity.class);
						mintent.putExtra("AuditManList",
								(Serializable) getmansresponse.getAuditManInfoList());
						mintent.putExtra("type", "plane");
						mintent.putExtra("orderNos", orderNos);
						mintent.putExtra("opName", orderresponse.getOrderInfo().getDetailInfo().getOpName());
						// isCanPost is true only at status 10 when the logged-in user placed the
						// order.
						if (orderresponse.getOrderInfo().getDetailInfo().getStatus() != 10) {
							mintent.putExtra("isCanPost", false);
						} else {
							if (loginres.getUserInfo().getUserID()
									.equals(orderresponse.getOrderInfo().getDetailInfo().getOpId())) {
								mintent.putExtra("isCanPost", true);
							} else {
								mintent.putExtra("isCanPost", false);
							}
						}
						startActivity(mintent);
					}
				}
				break;
			case R.id.pay_bt_ll:
				Intent payIntent = new Intent(OrderNewFormActivity.this, PayActivity.class);
				String price = order_form_TicketPrice_tv.getText().toString();
				payIntent.putExtra("activitytype", activitytype);
				payIntent.putExtra("intentType", intentType);
				payIntent.putExtra("productSubType", 1);
				payIntent.putExtra("kinds", "plane");
				payIntent.putExtra("orderType", 0);
				payIntent.putExtra("orderNos", orderNos);
				// Strips the leading "¥" from the displayed total, so "¥900.0" is sent as "900.0".
				payIntent.putExtra("price", price.substring(1, price.length()));
				String info = orderresponse.getOrderInfo().getOrderSegmentList().get(0).getOriginCityName() + "-"
						+ orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDestinationCityName();
				payIntent.putExtra("info", info);
				startActivity(payIntent);
				break;
			case R.id.pay_bt:
				Intent payIntent1 = new Intent(OrderNewFormActivity.this, PayActivity.class);
				String price1 = order_form_TicketPrice_tv.getText().toString();
				payIntent1.putExtra("activitytype", activitytype);
				payIntent1.putExtra("intentType", intentType);
				payIntent1.putExtra("pushType", pushType);
				payIntent1.putExtra("productSubType", 1);
				payIntent1.putExtra("kinds", "plane");
				payIntent1.putExtra("orderType", 0);
				payIntent1.putExtra("orderNos", orderNos);
				// Same as pay_bt_ll, but the pushType is also forwarded to PayActivity.
				payIntent1.putExtra("price", price1.substring(1, price1.length()));
				String info1 = orderresponse.getOrderInfo().getOrderSegmentList().get(0).getOriginCityName() + "-"
						+ orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDestinationCityName();
				payIntent1.putExtra("info", info1);
				startActivity(payIntent1);
				break;
			case R.id.price_tv:
				Intent intent2 = new Intent(OrderNewFormActivity.this, PriceComparisonActivity.class);
				// The full order response is passed to the price-comparison screen.
				intent2.putExtra("orderresponse", orderresponse);
				startActivity(intent2);
				break;
			case R.id.order_online_tv:
				// When the first segment allows check-in, it receives the order number before
				// being handed to the popup with the passenger list; otherwise a notice with the
				// flight number is shown.
				if (orderresponse.getOrderInfo().getOrderSegmentList().get(0).isCanCheckIn()) {
					orderresponse.getOrderInfo().getOrderSegmentList().get(0)
							.setOrderNo(orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
					OnLineCheckinPopuwindow popuwindow = new OnLineCheckinPopuwindow(OrderNewFormActivity.this,
							ticketpassenger, orderresponse.getOrderInfo().getOrderSegmentList().get(0));
					popuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				} else {
					String title = orderresponse.getOrderInfo().getOrderSegmentList().get(0).getAirlineName()
							+ orderresponse.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber() + "还未开始值机!";
					String msgString = "温馨提示：各航司各机场允许网上办理值机的时间均不相同，通常是航班起飞前一天的14点开始办理，航班起飞前2小时停止办理。";
					DialogPopuwindow p = new DialogPopuwindow(OrderNewFormActivity.this, title, msgString);
					p.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取状态栏高度
	 */
	public int getStatusBarHeight() {
		// Looks up the platform's "status_bar_height" dimension by name and returns its pixel
		// size, or 0 when the resource does not exist.
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
