/*
 * Shows one train order's details and offers the actions its status allows. onCreate reads the
 * order number and flags from the launching intent, binds views in init, then calls
 * GetTrainOrderInfo. That request's success fills the screen through setData, which requests the
 * approver list with GetAuditManListFirst, and that request's success runs OrderStatus to choose
 * the action buttons. The inherited progressdialog stays up through this chain until OrderStatus
 * or a non-10000 response code dismisses it. The action buttons post submit, audit or cancel
 * requests, or open the pay, refund, log and approver screens.
 */
package com.yf.OrderManage;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.TrainOrderPassengerAdapter;
import com.yf.Common.TrainOrderPassengerInfo;
import com.yf.Net.BaseRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.GetTrainOrderInfoResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * The response fields below are filled asynchronously by the request callbacks and read later by
 * click handlers, so each handler depends on its request having already succeeded; progressdialog
 * is not declared here and comes from BaseActivity.
 */
public class OrderTrainFormActivity extends BaseActivity {

	/**
	 * Route header views, filled in setData with origin city, destination city, departure and
	 * arrival times, and the departure date in tv_top.
	 */
	private TextView title_text, tv_left_01, tv_left_02, tv_right_02,
			tv_rihgt_03, tv_top;
	/**
	 * Order summary views, filled from the order detail and contact info in setData.
	 */
	private TextView train_order_orderNo_tv, train_order_data_tv,
			train_order_states_tv, train_order_pay_tv, train_order_number_tv,
			train_order_opname_tv, train_order_contentname_tv,
			train_order_dzOrderNo; //电子单号
	/**
	 * Train number, seat name, the "¥"-prefixed total and invoice receiver and address, also
	 * filled in setData; the pay handlers later read the total back out of train_order_ze_tv.
	 */
	private TextView train_order_trainNumb, train_order_seattype,
			train_order_ze_tv, train_order_fapiao_name_tv,
			train_order_fapiao_address_tv;

	private ListView train_order_passenger_lv; // 乘客
	private ImageButton title_return_bt;

	private Button back_bt, save_bt, pay_bt,pay_bt_ll;
	private LinearLayout ll_bts, ll_OrderOpLog;
	private RelativeLayout train_order_log_rl, train_order_spr_rl;

	/**
	 * Null until GetTrainOrderInfo succeeds; setData, OrderStatus, CancelTrainOrder and the row
	 * and refund handlers all dereference it.
	 */
	private GetTrainOrderInfoResponse orderInfoResponse;
	private BaseResponse baseresponse;
	/**
	 * Set when GetAuditManListFirst returns; isMans and the approver row handler read its list.
	 */
	private GetAuditManListFirstResponse getmansresponse;
	private TrainOrderPassengerAdapter passageadapter;
	/**
	 * Taken straight from the order response and sorted in place by passenger name before it goes
	 * to the adapter.
	 */
	private List<TrainOrderPassengerInfo> passengerListInfo;
	/**
	 * Login data cached by the application; its user ID is compared with the order's opId and with
	 * the approver IDs to decide which buttons this user gets.
	 */
	private LoginResponse loginres;

	private Dialog reason_dialog;
	private LinearLayout form_ll, fapiao_ll;
	private RelativeLayout pay_ll;
	private TextView total_tv;

	private Intent intent;
	/**
	 * Passed through unchanged to PayActivity and OrderManagerTrainsInfoActivity.
	 */
	private int intentType;
	/**
	 * -1 is the default when the intent carries no pushType; any other value makes the return
	 * button and the back key open HomePageMenuActivity before this screen closes.
	 */
	private int pushType = -1;
	/**
	 * Order number sent as orderNo by the info, approver, submit and audit requests.
	 */
	private String orderNos = "";
	/**
	 * Taken from the intent, or from the order detail when that extra is null or empty; the value
	 * "2" hides the pay controls for statuses 50 and 45.
	 */
	private String payStatus = "";
	/**
	 * Order status as text; it stays "" until OrderStatus runs, so tapping the approver row before
	 * then shows the cannot-view dialog.
	 */
	private String status = "";
	/**
	 * Copied from the order detail in setData and sent with the submit and audit requests.
	 */
	private int actId;
	private String activitytype; // 活动类型
	// 取消原因
	private String[] cencel_value;
	/**
	 * Parallel to cencel_value: index i holds the Key and Value of dictionary entry i, filled by
	 * GetSysDictionary when the response code is 10000.
	 */
	private String[] cencel_key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_train_form);
		// This object's user ID is the identity used in every owner and approver check below.
		loginres = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		intent = this.getIntent();
		orderNos = intent.getStringExtra("orderNos");
		payStatus = intent.getStringExtra("payStatus");
		pushType = intent.getIntExtra("pushType", -1);
		intentType = intent.getIntExtra("intentType", 0);
		activitytype=intent.getStringExtra("activitytype");
		// init must run first: it binds the views the response handler writes to and disables the
		// two rows whose handlers need loaded data.
		init();
		// A failure while building the request body is only printed; nothing is retried, so the
		// screen keeps its initial layout.
		try {
			GetTrainOrderInfo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same behaviour as the back key in onKeyDown: return to the home menu first when
				// the screen came from a push.
				if (pushType != -1) {
					Intent intent = new Intent(OrderTrainFormActivity.this,
							HomePageMenuActivity.class);
					startActivity(intent);
				}
				AppManager.getAppManager().finishActivity();

			}
		});

		train_order_log_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(OrderTrainFormActivity.this,	OrderOpLogActivity.class);
				// The row is enabled only in setData, so orderInfoResponse is loaded whenever this
				// runs.
				intent.putExtra("logs", (Serializable) orderInfoResponse.getTrainOrderInfo().getOpLogList());
				startActivity(intent);
			}
		});
		
		train_order_spr_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// status becomes "20" only inside OrderStatus, which runs after the approver list
				// has arrived, so getmansresponse is set whenever this branch is taken.
				if (status.equals("20")) {
					if (getmansresponse.getAuditManInfoList() == null
							|| getmansresponse.getAuditManInfoList().size() == 0) {
						UiUtil.showToast(OrderTrainFormActivity.this, "该订单没有审批人");
					} else {
						Intent intent = new Intent(OrderTrainFormActivity.this, ShowAuditManActivity.class);
						intent.putExtra("AuditManList",	(Serializable) getmansresponse.getAuditManInfoList());
						intent.putExtra("type", "train");
						intent.putExtra("orderNos", orderNos);
						intent.putExtra("opName", orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOpName());
						// isCanPost is true only when the order is at status 20 and the current
						// user is the order's opId; every other case passes false.
						if (orderInfoResponse.getTrainOrderInfo().getDetailInfo().getStatus() == 20) {
							if (loginres.getUserInfo().getUserID().equals(orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOpId())) {
								intent.putExtra("isCanPost", true);
							} else {
								intent.putExtra("isCanPost", false);
							}
						} else {
							intent.putExtra("isCanPost", false);
						}
						startActivity(intent);
					}
				} else {
					UiUtil.showDialog(OrderTrainFormActivity.this, "此订单状态下无法查看审批人");
				}

			}
		});
	}

	/**
	 * Runs on the UI callback after a 10000 order response and needs orderInfoResponse and
	 * passengerListInfo set; it ends by requesting the approver list, which continues the loading
	 * chain.
	 */
	private void setData() {
		// Re-enables the rows that init disabled now that their handlers have data to read.
		train_order_log_rl.setEnabled(true);
		train_order_spr_rl.setEnabled(true);
		form_ll.setVisibility(View.VISIBLE);
		actId = orderInfoResponse.getTrainOrderInfo().getDetailInfo()
				.getActId();
		// String.compareTo orders names by UTF-16 code units, not by pronunciation; for example
		// "An" sorts before "Bo" because 'A' is lower than 'B'.
		Collections.sort(passengerListInfo,
				new Comparator<TrainOrderPassengerInfo>() {
					public int compare(TrainOrderPassengerInfo obj1,
							TrainOrderPassengerInfo obj2) {
						int flag = obj1.getPassengerName().compareTo(
								obj2.getPassengerName());
						return flag;
					}
				});
		passageadapter = new TrainOrderPassengerAdapter(this, passengerListInfo);
		train_order_passenger_lv.setAdapter(passageadapter);
		// Must follow setAdapter, because the height calculation measures rows produced by the
		// adapter.
		setListViewHeightBasedOnChildren(train_order_passenger_lv);
		train_order_orderNo_tv.setText(orderInfoResponse.getTrainOrderInfo()
				.getDetailInfo().getOrderNo());
		String tempstate = Function.getInstance().setSatuasTextForTrain(
				orderInfoResponse.getTrainOrderInfo().getDetailInfo()
						.getStatus());
		train_order_states_tv.setText(tempstate);
		train_order_data_tv.setText(orderInfoResponse.getTrainOrderInfo()
				.getDetailInfo().getOpDate());
		train_order_opname_tv.setText(orderInfoResponse.getTrainOrderInfo()
				.getDetailInfo().getOpName());
		train_order_contentname_tv.setText(orderInfoResponse.getTrainOrderInfo()
				.getContactInfo().getContactName()
				+ "\t\t"
				+ orderInfoResponse.getTrainOrderInfo().getContactInfo()
						.getMobile());
		tv_top.setText(orderInfoResponse.getTrainOrderInfo().getTrainInfo()
				.getDepartureDate());// 日期
		train_order_number_tv.setText(orderInfoResponse.getTrainOrderInfo()
				.getDetailInfo().getPaySerialNo());// 支付流水号

		// Maps the pay channel code to a label: "0" is web payment, "AppWxPay" WeChat Pay,
		// "AppAliPay" Alipay; a null or unknown code leaves the view's text unchanged.
		if (orderInfoResponse.getTrainOrderInfo().getDetailInfo()
				.getPayChannel() != null
				&& orderInfoResponse.getTrainOrderInfo().getDetailInfo()
						.getPayChannel().equals("0")) {
			train_order_pay_tv.setText("网页支付");
		} else if (orderInfoResponse.getTrainOrderInfo().getDetailInfo()
				.getPayChannel() != null
				&& orderInfoResponse.getTrainOrderInfo().getDetailInfo()
						.getPayChannel().equals("AppWxPay")) {
			train_order_pay_tv.setText("微信支付");
		} else if (orderInfoResponse.getTrainOrderInfo().getDetailInfo()
				.getPayChannel() != null
				&& orderInfoResponse.getTrainOrderInfo().getDetailInfo()
						.getPayChannel().equals("AppAliPay")) {
			train_order_pay_tv.setText("支付宝支付");
		}
		tv_left_01.setText(orderInfoResponse.getTrainOrderInfo().getTrainInfo()
				.getOriginCityName());
		tv_left_02.setText(orderInfoResponse.getTrainOrderInfo().getTrainInfo()
				.getDestinationCityName());
		tv_right_02.setText(orderInfoResponse.getTrainOrderInfo().getTrainInfo()
				.getDepartureTime());
		tv_rihgt_03.setText(orderInfoResponse.getTrainOrderInfo().getTrainInfo()
				.getArrivalTime());

		train_order_trainNumb.setText(orderInfoResponse.getTrainOrderInfo()
				.getTrainInfo().getSubTrainNumber());
		train_order_seattype.setText(orderInfoResponse.getTrainOrderInfo()
				.getTrainInfo().getSeatName());
		// The "¥" prefix added here is removed by the pay handlers with substring(1), so this
		// view's text must keep exactly one leading character before the amount.
		train_order_ze_tv
				.setText("¥"
						+ orderInfoResponse.getTrainOrderInfo()
								.getTotalAmount());
		// A null receiver shows as an empty string instead of the text "null".
		train_order_fapiao_name_tv.setText(orderInfoResponse.getTrainOrderInfo()
				.getInvoiceInfo().getReceiver() == null ? "" : orderInfoResponse
				.getTrainOrderInfo().getInvoiceInfo().getReceiver());
		// Area and detail address are joined with no separator, and each null part becomes ""; for
		// example area "X" with a null detail gives "X".
		train_order_fapiao_address_tv.setText((orderInfoResponse.getTrainOrderInfo()
				.getInvoiceInfo().getArea() == null ? ""
				: orderInfoResponse.getTrainOrderInfo().getInvoiceInfo()
						.getArea())
				+ (orderInfoResponse.getTrainOrderInfo().getInvoiceInfo()
						.getDetailAddress() == null ? ""
						: orderInfoResponse.getTrainOrderInfo()
								.getInvoiceInfo().getDetailAddress()));

		// The intent value wins when present; only a null or empty extra falls back to the
		// server's pay status.
		if (payStatus == null || "".equals(payStatus)) {
			payStatus = orderInfoResponse.getTrainOrderInfo().getDetailInfo()
					.getPayStatus();
		}
		try {
			// The approver list must arrive before OrderStatus runs, because status 20 uses isMans
			// to pick between approver and owner buttons.
			GetAuditManListFirst();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds every view field and wires the two pay buttons; it runs before any data is loaded, so
	 * nothing here reads the order response.
	 */
	private void init() {
		pay_ll = (RelativeLayout) findViewById(R.id.pay_ll);
		total_tv = (TextView) findViewById(R.id.total_tv);
		pay_bt = (Button) findViewById(R.id.pay_bt);
		pay_bt_ll = (Button) findViewById(R.id.pay_bt_ll);
		title_text = (TextView) findViewById(R.id.title_tv);
		title_text.setText(R.string.title_activity_order_train_form);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		train_order_orderNo_tv = (TextView) findViewById(R.id.train_order_orderNo_tv);
		train_order_states_tv = (TextView) findViewById(R.id.train_order_states_tv);
		train_order_data_tv = (TextView) findViewById(R.id.train_order_data_tv);
		train_order_pay_tv = (TextView) findViewById(R.id.train_order_pay_tv);
		train_order_number_tv = (TextView) findViewById(R.id.train_order_number_tv);
		train_order_opname_tv = (TextView) findViewById(R.id.train_order_opname_tv);
		train_order_contentname_tv = (TextView) findViewById(R.id.train_order_contentname_tv);

		// 第二部分
		tv_top = (TextView) findViewById(R.id.tv_top);
		tv_left_01 = (TextView) findViewById(R.id.tv_left_01);
		tv_left_02 = (TextView) findViewById(R.id.tv_left_02);
		tv_right_02 = (TextView) findViewById(R.id.tv_right_02);
		tv_rihgt_03 = (TextView) findViewById(R.id.tv_rihgt_03);

		train_order_trainNumb = (TextView) findViewById(R.id.train_order_trainNumb);
		train_order_seattype = (TextView) findViewById(R.id.train_order_seattype);
		train_order_ze_tv = (TextView) findViewById(R.id.train_order_ze_tv);
		train_order_fapiao_name_tv = (TextView) findViewById(R.id.train_order_fapiao_name_tv);
		train_order_fapiao_address_tv = (TextView) findViewById(R.id.train_order_fapiao_address_tv);
		train_order_passenger_lv = (ListView) findViewById(R.id.train_order_passenger_lv);
		train_order_log_rl = (RelativeLayout) findViewById(R.id.train_order_log_rl);
		train_order_spr_rl = (RelativeLayout) findViewById(R.id.train_order_spr_rl);
		back_bt = (Button) findViewById(R.id.back_bt);
		save_bt = (Button) findViewById(R.id.save_bt);
		ll_OrderOpLog = (LinearLayout) findViewById(R.id.ll_OrderOpLog);
		ll_bts = (LinearLayout) findViewById(R.id.ll_bts);
		form_ll = (LinearLayout) findViewById(R.id.form_ll);
		fapiao_ll = (LinearLayout) findViewById(R.id.fapiao_ll);
		
		// Both rows start disabled, so a tap cannot run their handlers, which read
		// orderInfoResponse and getmansresponse, before setData enables them.
		train_order_log_rl = (RelativeLayout) findViewById(R.id.train_order_log_rl);
		train_order_log_rl.setEnabled(false);
		train_order_spr_rl = (RelativeLayout) findViewById(R.id.train_order_spr_rl);
		train_order_spr_rl.setEnabled(false);
		// pay_bt sits in the pay_ll bar shown for statuses 35 and 45, and pay_bt_ll is shown for
		// status 50; both build the same PayActivity intent.
		pay_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent payIntent = new Intent(OrderTrainFormActivity.this,
						PayActivity.class);
				String price = train_order_ze_tv.getText().toString();
				payIntent.putExtra("productSubType", 5);
				payIntent.putExtra("kinds", "train");
				payIntent.putExtra("orderNos", orderNos);
				// Drops the first character of the displayed total, e.g. "¥128.5" becomes "128.5";
				// this relies on the prefix written in setData.
				payIntent.putExtra("price",
						price.substring(1, price.length()));
				// Describes the trip as origin-destination from the header views, e.g. "A-B".
				payIntent.putExtra("info", tv_left_01.getText().toString()
						+ "-" + tv_left_02.getText().toString());
				payIntent.putExtra("activitytype",activitytype);
				payIntent.putExtra("intentType", intentType);
				payIntent.putExtra("orderType", 0);
				startActivity(payIntent);
			}
		});
		pay_bt_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent payIntent = new Intent(OrderTrainFormActivity.this,
						PayActivity.class);
				String price = train_order_ze_tv.getText().toString();
				payIntent.putExtra("productSubType", 5);
				payIntent.putExtra("kinds", "train");
				payIntent.putExtra("orderNos", orderNos);
				payIntent.putExtra("price",
						price.substring(1, price.length()));
				payIntent.putExtra("info", tv_left_01.getText().toString()
						+ "-" + tv_left_02.getText().toString());
				payIntent.putExtra("activitytype",activitytype);
				payIntent.putExtra("intentType", intentType);
				payIntent.putExtra("orderType", 0);
				startActivity(payIntent);
			}
		});

	}

	/**
	 * Picks the visible actions from the order status and the current user's role, then dismisses
	 * the progress dialog that has been up since GetTrainOrderInfo: 10 lets the owner cancel or
	 * submit; 20 lets an approver agree or reject, or else lets the owner cancel; 50 offers refund
	 * and pay; 35 and 45 show the owner's pay bar. Any other status leaves the buttons as the
	 * layout defines them.
	 */
	private void OrderStatus() {
		// The numeric status becomes text by concatenation, e.g. 20 becomes "20", which is what
		// the string comparisons below and in the approver row handler expect.
		status = orderInfoResponse.getTrainOrderInfo().getDetailInfo()
				.getStatus()
				+ "";
		Log.e("tag", "status:" + status);
		if (status.equals("10")) {
			// Only the user who placed the order (opId) gets buttons at status 10; anyone else
			// sees none.
			if (loginres.getUserInfo().getUserID()
					.equals(orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOpId())) {
				ll_bts.setVisibility(View.VISIBLE);
				back_bt.setVisibility(View.VISIBLE);
				save_bt.setVisibility(View.VISIBLE);
				back_bt.setText("取消订单");
				save_bt.setText("提交审批");
				back_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dictionary type 13 is fetched first; the cancel confirmation dialog
						// opens only from that request's success callback.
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
				save_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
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
				});
			}
		} else if (status.equals("20")) {
			// The approver check comes before the owner check, so a user who is both sees agree
			// and reject, not cancel.
			if (isMans()) {
				ll_bts.setVisibility(View.VISIBLE);
				back_bt.setVisibility(View.VISIBLE);
				save_bt.setVisibility(View.VISIBLE);
				back_bt.setText("拒绝");
				save_bt.setText("同意");
				back_bt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LinearLayout reason_ll = (LinearLayout) getLayoutInflater()
								.inflate(R.layout.item_orderseason_dialog, null);
						final EditText reason_et = (EditText) reason_ll
								.findViewById(R.id.dialog_reason_et);
						CustomDialog.Builder builder = new CustomDialog.Builder(
								OrderTrainFormActivity.this, "示例出行", "确定");
						builder.negativeText("取消");
						builder.darkTheme(false);
						builder.titleAlignment(BaseDialog.Alignment.CENTER);

						final CustomDialog customDialog = builder.build();
						customDialog.setCustomView(reason_ll);
						customDialog
								.setClickListener(new CustomDialog.ClickListener() {

									@Override
									public void onConfirmClick() {
										customDialog.dismiss();
										// An empty reason aborts the rejection with a toast; only
										// a non-empty reason is sent, with approval 1.
										if (reason_et.getText().toString()
												.equals("")) {
											UiUtil.showToast(
													OrderTrainFormActivity.this,
													"无拒绝原因，操作取消");
										} else {
											try {
												AuditTrainOrder(
														1,
														reason_et.getText()
																.toString());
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
							try {
								// Agreeing sends approval 0 with an empty remark.
								AuditTrainOrder(0, "");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// A non-approver owner at status 20 can only cancel; save_bt is hidden.
				if (loginres.getUserInfo().getUserID()
						.equals(orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOpId())) {
					ll_bts.setVisibility(View.VISIBLE);
					back_bt.setVisibility(View.VISIBLE);
					save_bt.setVisibility(View.GONE);
					back_bt.setText("取消订单");
					back_bt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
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
				}
			}
		} else if (status.equals("50")) {
			ll_bts.setVisibility(View.VISIBLE);
			save_bt.setVisibility(View.GONE);
			back_bt.setVisibility(View.VISIBLE);
			// A null payStatus also counts as unpaid, so the pay button shows unless payStatus is
			// exactly "2".
			if (payStatus == null || !payStatus.equals("2")) {
				pay_bt_ll.setVisibility(View.VISIBLE);
			}
			back_bt.setText("退票");
			SharedPreferences limitpreferences = getSharedPreferences(
					"limitList", MODE_PRIVATE);
			String limitString = limitpreferences.getString("limitString", "");
			// The refund button stays visible only if the stored limit string contains "DR1"; with
			// no stored value the default "" hides it.
			if (!limitString.contains("DR1")) {
				back_bt.setVisibility(View.GONE);
			}
			// The listener is attached even when the button is hidden; it only fires if the button
			// is visible.
			back_bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Manual orders get an information dialog and never open
					// TrainReturnApplicationActivity.
					if (orderInfoResponse.getTrainOrderInfo().getDetailInfo()
							.getOpType() == 2) { // 是手工单
						UiUtil.showDialog(OrderTrainFormActivity.this,
								"此订单是手工单，如需退票请致电我司客服400000000，谢谢！");
					} else {
						Intent intent = new Intent(
								OrderTrainFormActivity.this,
								TrainReturnApplicationActivity.class);
						intent.putExtra("orderInfo", orderInfoResponse);
						startActivity(intent);
					}
				}
			});
		} else if (status.equals("35")) {
			// At status 35 the owner's button row is replaced by the pay bar, whose total repeats
			// the "¥"-prefixed amount.
			if (loginres.getUserInfo().getUserID()
					.equals(orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOpId())) {
				ll_bts.setVisibility(View.GONE);
				pay_ll.setVisibility(View.VISIBLE);
				total_tv.setText(train_order_ze_tv.getText().toString());
			}
		} else if (status.equals("45")) {
			if (loginres.getUserInfo().getUserID()
					.equals(orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOpId())) {
				// Status 45 shows the same pay bar as 35, but only while payStatus is not "2".
				if(payStatus==null||!payStatus.equals("2")){
				ll_bts.setVisibility(View.GONE);
				pay_ll.setVisibility(View.VISIBLE);
				total_tv.setText(train_order_ze_tv.getText().toString());
				}
			}
		}
		// Closes the progress dialog opened for the loading chain; every branch above falls
		// through to this line.
		progressdialog.dismiss();
	}

	/**
	 * Sizes a ListView to show all its rows at once: each row is built by the adapter and measured
	 * with measure(0, 0), meaning no size limit in either direction. The row heights are summed,
	 * and one divider is added for each gap between rows. For example, 3 rows of 120px with 2px
	 * dividers give 360 + 2 × 2 = 364.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		Adapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// 计算子项view 的宽高
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		params.height = totalHeight + listView.getDividerHeight()
				* (listAdapter.getCount() - 1);
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Returns true as soon as one passenger has status 1; an empty list, or one where no passenger
	 * has that status, gives false.
	 */
	public boolean isPassengerOK(List<TrainOrderPassengerInfo> passengerListInfo) {
		boolean temp = false;
		for (TrainOrderPassengerInfo passenger : passengerListInfo) {
			if (passenger.getPassegerStatus() == 1) {
				temp = true;
				break;
			}
		}
		return temp;
	}

	/**
	 * True when the current user's ID equals the userID of any entry in the approver list; a null
	 * or empty list gives false.
	 */
	public boolean isMans() {
		if (getmansresponse.getAuditManInfoList() == null
				|| getmansresponse.getAuditManInfoList().size() == 0) {
			return false;
		} else {
			for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
				if (loginres.getUserInfo().getUserID()
						.equals(getmansresponse.getAuditManInfoList().get(i).getUserID()))
					return true;
			}
			return false;
		}
	}

	// 同意/拒绝
	public void AuditTrainOrder(int approval, String remark)
			throws UnsupportedEncodingException, JSONException {
		// approval is 0 to agree or 1 to reject, and remark carries the rejection reason. The
		// request is sent with the order number and actId from setData, so it must only run after
		// the order has loaded.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		// Every request in this class repeats these session fields from BaseRequest before adding
		// its own fields.
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("requestType", "AuditTrainOrder");
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("actId", actId);
		jsonObject.put("approval", approval);
		jsonObject.put("remark", remark);
		// The server expects the fields nested under a single "request" key, e.g.
		// {"request":{"requestType":"AuditTrainOrder",...}}.
		request.put("request", jsonObject);
		// UTF-8 is given explicitly so Chinese remarks keep their encoding in the body; this
		// constructor is what can throw UnsupportedEncodingException.
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "AuditTrainOrder", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(OrderTrainFormActivity.this,
								progressdialog);

						// A failed audit shows the failure toast and also closes this screen.
						AppManager.getAppManager().finishActivity();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						progressdialog.dismiss();
						BaseResponse auditResponse = new BaseResponse();
						try {
							auditResponse = auditResponse
									.myparse(response, OrderTrainFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The server's description is shown whatever the response code is, then
						// the order list opens with beforInt 2 and this screen closes.
						UiUtil.showToast(OrderTrainFormActivity.this,
								auditResponse.getDescription());
						Intent intent = new Intent(OrderTrainFormActivity.this,
								OrderManagerTrainsInfoActivity.class);
						intent.putExtra("beforInt", 2);
						intent.putExtra("Order_Style", "train");
						intent.putExtra("intentType", intentType);
						startActivity(intent);
						AppManager.getAppManager().finishActivity();
					}

				});
	}

	// 提交审批
	private void SubmitTrainOrder() throws JSONException,
			UnsupportedEncodingException {
		// Moves a status-10 order into approval using orderNos and the actId copied in setData.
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
		jsonObject.put("requestType", "SubmitTrainOrder");
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("actId", actId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "SubmitTrainOrder", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(OrderTrainFormActivity.this,
								progressdialog);
						AppManager.getAppManager().finishActivity();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						progressdialog.dismiss();
						BaseResponse baseResponse = new BaseResponse();
						try {
							baseResponse = baseResponse.myparse(response,
									OrderTrainFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only code 10000 navigates back to the list with beforInt 1; any other
						// code just leaves this screen as it is, with the dialog dismissed.
						if (baseResponse.getCode().equals("10000")) {
							Intent intent = new Intent(OrderTrainFormActivity.this,
									OrderManagerTrainsInfoActivity.class);
							intent.putExtra("beforInt", 1);
							intent.putExtra("Order_Style", "train");
							intent.putExtra("intentType", intentType);
							startActivity(intent);
							AppManager.getAppManager().finishActivity();
						}
					}
				});
	}

	/**
	 * Fetches the cancel-reason dictionary and then asks the user to confirm the cancellation;
	 * confirming calls CancelTrainOrder.
	 */
	public void GetSysDictionary(
			final GetSysDictionaryRequest getdictionaryrequest)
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
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "GetSysDictionary", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(OrderTrainFormActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						GetSysDictionaryResponse systemresponse;
						try {
							systemresponse = new GetSysDictionaryResponse();
							systemresponse = systemresponse.parse(response,
									OrderTrainFormActivity.this);
							if (systemresponse.getCode().equals("10000")) {
								// Both arrays are sized to the dictionary list, so 3 entries give
								// arrays of length 3 filled at indexes 0 to 2.
								cencel_key = new String[systemresponse
										.getDictionaryList().size()];
								cencel_value = new String[systemresponse
										.getDictionaryList().size()];
								for (int i = 0; i < systemresponse
										.getDictionaryList().size(); i++) {
									cencel_key[i] = systemresponse
											.getDictionaryList().get(i)
											.get("Key");
									cencel_value[i] = systemresponse
											.getDictionaryList().get(i)
											.get("Value");
								}
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The confirmation dialog is built even when the code is not 10000 or
						// parsing threw, in which case the arrays keep their earlier contents.
						final CustomDialog.Builder builder = new CustomDialog.Builder(
								OrderTrainFormActivity.this, "示例出行", "确定");
						builder.content("是否取消该订购单？");
						builder.negativeText("取消");
						builder.darkTheme(false);
						builder.titleAlignment(BaseDialog.Alignment.CENTER);
						final CustomDialog customDialog = builder.build();
						customDialog
								.setClickListener(new CustomDialog.ClickListener() {

									@Override
									public void onConfirmClick() {
										customDialog.dismiss();
										try {
											// The confirmation always sends reason id 0; the
											// dictionary arrays are not consulted here.
											CancelTrainOrder(0);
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
	 * Cancels the loaded order. On code 10000 it shows the server's description in a dialog, and
	 * confirming that dialog returns to the order list with beforInt 1.
	 */
	public void CancelTrainOrder(int cancelReasonId) throws JSONException,
			UnsupportedEncodingException {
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
		jsonObject.put("requestType", "CancelTrainOrder");
		// orderNo and actId are read from the loaded order detail, not from the orderNos and actId
		// fields.
		jsonObject.put("orderNo", orderInfoResponse.getTrainOrderInfo()
				.getDetailInfo().getOrderNo());
		jsonObject.put("actId", orderInfoResponse.getTrainOrderInfo()
				.getDetailInfo().getActId());
		jsonObject.put("cancelReasonId", cancelReasonId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "CancelTrainOrder", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Unlike audit and submit, a failed cancel keeps this screen open.
						UiUtil.showFailureToast(OrderTrainFormActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						baseresponse = new BaseResponse();
						try {
							baseresponse = baseresponse.myparse(response,
									OrderTrainFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressdialog.dismiss();
						// Any code other than 10000 ends here silently, after the progress dialog
						// has been dismissed.
						if (baseresponse.getCode().equals("10000")) {
							final CustomDialog.Builder builder = new CustomDialog.Builder(
									OrderTrainFormActivity.this, "示例出行", "确定");
							builder.content(baseresponse.getDescription());
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog
									.setClickListener(new CustomDialog.ClickListener() {

										@Override
										public void onConfirmClick() {
											customDialog.dismiss();
											Intent intent = new Intent(
													OrderTrainFormActivity.this,
													OrderManagerTrainsInfoActivity.class);
											intent.putExtra("beforInt", 1);
											intent.putExtra("Order_Style",
													"train");
											intent.putExtra("intentType", intentType);
											startActivity(intent);
											AppManager.getAppManager()
													.finishActivity();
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

	// 请求流程所需要的审批人
	public void GetAuditManListFirst() throws JSONException,
			UnsupportedEncodingException {
		// Second step of the loading chain, called from setData; the progress dialog is shown
		// again, and OrderStatus or the non-10000 branch below closes it.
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
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "GetAuditManListFirst", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(OrderTrainFormActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						getmansresponse = new GetAuditManListFirstResponse();
						try {
							getmansresponse = getmansresponse.parse(response,
									OrderTrainFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// OrderStatus dismisses the progress dialog itself, so only the other
						// branch dismisses it here; in that case no action buttons are configured.
						if (getmansresponse.getCode().equals("10000")) {
							OrderStatus();
						} else {
							progressdialog.dismiss();
						}
					}
				});
	}

	/**
	 * First step of the loading chain, called once from onCreate with the order number from the
	 * intent.
	 */
	public void GetTrainOrderInfo() throws JSONException,
			UnsupportedEncodingException {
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
		jsonObject.put("requestType", "GetTrainOrderInfo");
		jsonObject.put("orderNo", orderNos);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "GetTrainOrderInfo", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(OrderTrainFormActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						orderInfoResponse = new GetTrainOrderInfoResponse();
						try {
							orderInfoResponse = orderInfoResponse.parse(
									response, OrderTrainFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// On code 10000 the passenger list is taken from the response before
						// setData, which sorts it and hands it to the adapter.
						if (orderInfoResponse.getCode().equals("10000")) {
							passengerListInfo = new ArrayList<TrainOrderPassengerInfo>();
							passengerListInfo = orderInfoResponse
									.getTrainOrderInfo().getPassengerListInfo();
							setData();
						} else {
							// A non-10000 response leaves the form as it was and the rows
							// disabled, and only closes the progress dialog.
							progressdialog.dismiss();
						}
					}

				});
	}

	/**
	 * Handles the back key like the title return button: a screen opened from a push opens the
	 * home menu first, then this activity is finished through AppManager.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pushType != -1) {
				Intent intent = new Intent(OrderTrainFormActivity.this,
						HomePageMenuActivity.class);
				startActivity(intent);
			}
			AppManager.getAppManager().finishActivity();
		}
		// Returns false for every key, including back, so no key event is reported as consumed
		// here.
		return false;
	}
}
