/*
 * Shows one hotel order fetched by its order number and offers the actions the current user may
 * take on it. onCreate reads the intent extras and the stored login, then calls
 * HotelOrderInfoByOrderNo. When that succeeds, setData fills the views and starts
 * GetHotelAuditManList, whose success runs OrderStatus to pick which buttons to show and to wire
 * them. Cancel, submit, approve or reject, and accept-new-price each post a JSON request to the
 * server, and most of them open the hotel order list and finish this screen on success. The order
 * response, the approver response, actId and orderNos are shared by all handlers, so the buttons
 * only work once both requests have completed.
 */
package com.yf.OrderManage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.HotelOrderFormPassengerAdapter;
import com.yf.Common.HotelOrderDetail;
import com.yf.Net.BaseRequest;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetOrderPayPriceResponse;
import com.yf.Response.HotelOrderContentResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.SubmitOrderResponse;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * The progressdialog shown and dismissed around each request is inherited from BaseActivity, not
 * declared in this class.
 */
public class HotelOrderFormActivity extends BaseActivity{
	private ImageButton title_return_bt;
	private TextView title_tv;
	private TextView hotel_order_orderNo_tv;
	private TextView hotel_order_states_tv;
	private TextView hotel_order_name_tv;
	private TextView hotel_order_ze_tv;
	private TextView hotel_order_dbze_tv;
	private TextView hotel_order_roomnumb_tv;
	private TextView hotel_order_indata_tv;
	private TextView hotel_order_outdata_tv;
	private TextView hotel_order_sjze_tv;
	private TextView hotel_order_lianxirenname_tv;
	private TextView hotel_order_lianxirenphone_tv;
	private TextView yd_info_bt;
	private TextView lianxiren_info_bt;
	private ListView passenger_listview;
	private HotelOrderFormPassengerAdapter passengeradapter;
	private RelativeLayout hotel_order_log_rl;
	private RelativeLayout hotel_order_spr_rl;
	private LinearLayout ll_bts;
	private Button back_bt;
	private Button save_bt;
	private LinearLayout ll_OrderOpLog;
	private LinearLayout form_ll;
	private LinearLayout true_ll;
	/**
	 * Null until the detail request succeeds; every click handler that reads it depends on that
	 * request having finished.
	 */
	private HotelOrderContentResponse hotelorderresponse;
	/**
	 * Assigned only inside the approver-list callback, which itself runs only after setData. Until
	 * then it is null.
	 */
	private GetAuditManListFirstResponse getmansresponse;
	private LoginResponse loginres;
	/**
	 * Copied from the order info in setData and sent with the submit, audit and new-price
	 * requests; it stays 0 until the detail has loaded.
	 */
	private int actId;
	/**
	 * Replaced in onCreate by the "orderNos" extra, so it becomes null if the launching intent did
	 * not supply one; every request uses it as the order key.
	 */
	private String orderNos = "";
	/**
	 * -1 means no "pushType" extra was given; any other value makes both back paths also open
	 * HomePageMenuActivity before finishing.
	 */
	private int pushType = -1;
	private Intent intent;
	private Button payBt;
	/**
	 * Public static handle to the live instance, set in onCreate and cleared in onDestroy.
	 */
	public static HotelOrderFormActivity staticActivity=null;
	private TextView totalPriceTv;
	private TextView paywayTv;
	private RelativeLayout paywayRL;
	private View paywayView;
	private RelativeLayout serialNumberRL;
	private View serialNumberView;
	private TextView serialNumberTv;
	private RelativeLayout payRL;
	/**
	 * Stays -1 until OrderStatus runs, so the approver-row handler treats any tap made before both
	 * requests finish as "not status 30".
	 */
	private int hotelStatusCode = -1;
	private GetOrderPayPriceResponse orderPayPriceResponse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_order_form);
		staticActivity=this;
		intent=getIntent();
		orderNos = intent.getStringExtra("orderNos");
		pushType = intent.getIntExtra("pushType", -1);
		// The login is read from the application object under the key "0x01" and cast; its user ID
		// decides operator and approver rights below.
		loginres = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		init();
		// The form and log sections stay hidden until setData makes them visible, so a failed or
		// non-10000 detail response leaves the page blank.
		form_ll.setVisibility(View.GONE);
		ll_OrderOpLog.setVisibility(View.GONE);
		// Only building the request can throw here, because the network call is asynchronous; if
		// it throws, the trace is printed and no request is sent.
		try {
			HotelOrderInfoByOrderNo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		title_return_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opened with a pushType extra, the screen also starts the home menu so the user
				// has somewhere to land after this activity finishes.
				if (pushType!=-1) {
					Intent intent = new Intent(HotelOrderFormActivity.this,HomePageMenuActivity.class);
					startActivity(intent);
				}
				AppManager.getAppManager().finishActivity();
			}
		});
		yd_info_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent yd_detailintent=new Intent(HotelOrderFormActivity.this,HotelOrderInfoActivity.class);
				// Passes the whole loaded response to the booking-detail screen; before the detail
				// request returns, the field is still null.
				yd_detailintent.putExtra("hotelorderresponse", hotelorderresponse);
				startActivity(yd_detailintent);
			}
		});
		lianxiren_info_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent lianxiren_info_bt_intent=new Intent(HotelOrderFormActivity.this,OrderContactInfoActivity.class);
				// The contact list is cast to Serializable so it can travel as an extra; the list
				// object must actually be serializable for this to work.
				lianxiren_info_bt_intent.putExtra("OrderContact", (Serializable)hotelorderresponse.getOrderContactList());
				startActivity(lianxiren_info_bt_intent);
			}
		});
		passenger_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The row position indexes directly into the passenger list, because the adapter
				// is built from that same list in setData.
				showPassengerInfo(position);
			}
		});
		hotel_order_log_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent logintent=new Intent(HotelOrderFormActivity.this,OrderOpLogActivity.class);
				logintent.putExtra("logs", (Serializable)hotelorderresponse.getOrderOperateLogList());
				startActivity(logintent);
			}
		});
		hotel_order_spr_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// hotelStatusCode is only set by OrderStatus, which runs after getmansresponse has
				// been assigned, so passing this check means the approver response exists.
				if (hotelStatusCode != 30) {
					UiUtil.showDialog(HotelOrderFormActivity.this, "此订单状态下无法查看审批人");
				}else {
					// A null list and an empty list are both reported as "no approver" with a
					// toast instead of opening the approver screen.
					if (getmansresponse.getAuditManInfoList()==null||getmansresponse.getAuditManInfoList().size()==0) {
						UiUtil.showToast(HotelOrderFormActivity.this, "该订单没有审批人");
					}else {
						Intent shenpirenintent=new Intent(HotelOrderFormActivity.this,ShowAuditManActivity.class);
						shenpirenintent.putExtra("AuditManList", (Serializable)getmansresponse.getAuditManInfoList());
						shenpirenintent.putExtra("type", "hotel");
						shenpirenintent.putExtra("orderNos",orderNos);
						shenpirenintent.putExtra("opName",hotelorderresponse.getOrderInfo().getOpName());
						// isCanPost is true only when the order status is 30 and the logged-in
						// user ID equals the order's operator ID; for example user "U1" viewing an
						// order with opID "U1" gets true.
						if (hotelorderresponse.getOrderInfo().getStatus()==30) {
							if (loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID())) {
								shenpirenintent.putExtra("isCanPost", true);
							}else {
								shenpirenintent.putExtra("isCanPost", false);
							}

						}else {
							shenpirenintent.putExtra("isCanPost", false);
						}
						startActivity(shenpirenintent);
					}
				}
			}
		});

		payBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The price is sent as a string by appending "" to the total amount;
				// productSubType 3 goes with kinds "hotel".
				Intent intent = new Intent(HotelOrderFormActivity.this,PayActivity.class);
				intent.putExtra("price", hotelorderresponse.getOrderInfo().getTotalAmount()+"");
				intent.putExtra("kinds", "hotel");
				intent.putExtra("info", hotelorderresponse.getOrderInfo().getHotelCNName());
				intent.putExtra("orderNos", hotelorderresponse.getOrderInfo().getOrderNo());
				intent.putExtra("productSubType", 3);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Clears the static handle only if it still points to this instance, so destroying an
		// older copy does not wipe a newer one that has already replaced it.
		if (staticActivity == this) {
			staticActivity = null;
		}
		super.onDestroy();
	}
	private void init() {
		//支付方式
		paywayRL = (RelativeLayout) findViewById(R.id.hotel_order_form_payway_rl);
		paywayRL.setVisibility(View.GONE);
		paywayView = findViewById(R.id.hotel_order_form_payway_view);
		paywayView.setVisibility(View.GONE);
		paywayTv = (TextView) findViewById(R.id.hotel_order_form_payway_tv);
		//流水号
		serialNumberRL = (RelativeLayout) findViewById(R.id.hotel_order_form_serial_number_rl);
		serialNumberRL.setVisibility(View.GONE);
		serialNumberView = findViewById(R.id.hotel_order_form_serial_number_view);
		serialNumberView.setVisibility(View.GONE);
		serialNumberTv = (TextView) findViewById(R.id.hotel_order_form_serial_number_tv);
		// Each findViewById cast must match the widget type declared in activity_hotel_order_form,
		// or it throws ClassCastException at startup.
		title_return_bt=(ImageButton) findViewById(R.id.title_return_bt);
		title_tv=(TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_hotel_order_form);
		hotel_order_orderNo_tv=(TextView) findViewById(R.id.hotel_order_orderNo_tv);
		hotel_order_states_tv=(TextView) findViewById(R.id.hotel_order_states_tv);
		hotel_order_name_tv=(TextView) findViewById(R.id.hotel_order_name_tv);
		hotel_order_ze_tv=(TextView) findViewById(R.id.hotel_order_ze_tv);
		hotel_order_dbze_tv=(TextView) findViewById(R.id.hotel_order_dbze_tv);
		hotel_order_roomnumb_tv=(TextView) findViewById(R.id.hotel_order_roomnumb_tv);
		hotel_order_indata_tv=(TextView) findViewById(R.id.hotel_order_indata_tv);
		hotel_order_outdata_tv=(TextView) findViewById(R.id.hotel_order_outdata_tv);
		hotel_order_sjze_tv=(TextView) findViewById(R.id.hotel_order_sjze_tv);
		hotel_order_lianxirenname_tv=(TextView) findViewById(R.id.hotel_order_lianxirenname_tv);
		hotel_order_lianxirenphone_tv=(TextView) findViewById(R.id.hotel_order_lianxirenphone_tv);
		yd_info_bt=(TextView) findViewById(R.id.yd_info_bt);
		lianxiren_info_bt=(TextView) findViewById(R.id.lianxiren_info_bt);
		passenger_listview=(ListView) findViewById(R.id.passenger_listview);
		hotel_order_log_rl=(RelativeLayout) findViewById(R.id.hotel_order_log_rl);
		hotel_order_spr_rl=(RelativeLayout) findViewById(R.id.hotel_order_spr_rl);
		ll_bts=(LinearLayout) findViewById(R.id.ll_bts);
		back_bt=(Button) findViewById(R.id.back_bt);
		save_bt=(Button) findViewById(R.id.save_bt);
		ll_OrderOpLog=(LinearLayout) findViewById(R.id.ll_OrderOpLog);
		form_ll=(LinearLayout) findViewById(R.id.form_ll);
		true_ll=(LinearLayout) findViewById(R.id.true_ll);
		payBt = (Button) findViewById(R.id.hotel_order_form_pay_bt);
		totalPriceTv = (TextView) findViewById(R.id.hotel_order_form_total_price_tv);
		payRL = (RelativeLayout) findViewById(R.id.hotel_order_form_pay_rl);
		// The pay row starts hidden; only the status and payment-method rules in setData can show
		// it.
		payRL.setVisibility(View.GONE);
	}
	private void setData(){
		// Runs only after a detail response with code "10000", so getOrderInfo is expected to be
		// filled from here on.
		form_ll.setVisibility(View.VISIBLE);
		ll_OrderOpLog.setVisibility(View.VISIBLE);
		hotel_order_orderNo_tv.setText(hotelorderresponse.getOrderInfo().getOrderNo());
		// The numeric status is turned into display text by Function.getStatusForHotel rather than
		// shown raw.
		hotel_order_states_tv.setText(Function.getInstance().getStatusForHotel(hotelorderresponse.getOrderInfo().getStatus()));
		hotel_order_name_tv.setText(hotelorderresponse.getOrderInfo().getHotelCNName());
		hotel_order_ze_tv.setText("¥"+hotelorderresponse.getOrderInfo().getTotalAmount());
		totalPriceTv.setText("总额:¥"+ hotelorderresponse.getOrderInfo().getTotalAmount());
		// A guarantee amount of exactly 0 hides the guarantee text; any other value, negatives
		// included, shows it in parentheses.
		if (hotelorderresponse.getOrderInfo().getAssureAmount()==0) {
			hotel_order_dbze_tv.setVisibility(View.GONE);
		}else {
			hotel_order_dbze_tv.setVisibility(View.VISIBLE);
			hotel_order_dbze_tv.setText("(担保金额¥"+hotelorderresponse.getOrderInfo().getAssureAmount()+")");
		}
		// A null check-in info object hides the whole actual-stay block; otherwise the room count,
		// dates and actual amount are filled from it.
		if (hotelorderresponse.getTpHotelCheckInInfoList() == null) {
			true_ll.setVisibility(View.GONE);
		}else {
			true_ll.setVisibility(View.VISIBLE);
			hotel_order_roomnumb_tv.setText(String.valueOf(hotelorderresponse.getTpHotelCheckInInfoList().getCheckInRoomCount()));
			hotel_order_indata_tv.setText(hotelorderresponse.getTpHotelCheckInInfoList().getCheckInDate());
			hotel_order_outdata_tv.setText(hotelorderresponse.getTpHotelCheckInInfoList().getCheckOutDate());
			hotel_order_sjze_tv.setText("￥"+hotelorderresponse.getTpHotelCheckInInfoList().getActualAmount());
		}
		// Only the first contact is shown, so the contact list must hold at least one entry or
		// get(0) throws.
		hotel_order_lianxirenname_tv.setText(hotelorderresponse.getOrderContactList().get(0).getContactName());
		hotel_order_lianxirenphone_tv.setText(hotelorderresponse.getOrderContactList().get(0).getMobile());
		passengeradapter = new HotelOrderFormPassengerAdapter(HotelOrderFormActivity.this, hotelorderresponse.getPassengerList());
		passenger_listview.setAdapter(passengeradapter);
		// Called after the adapter is set, so the height it computes can use the passenger rows
		// just bound.
		UiUtil.setListViewHeightBasedOnChildren(passenger_listview);
		actId=hotelorderresponse.getOrderInfo().getActId();
		try {
			// The approver request is chained here rather than started in onCreate, so OrderStatus
			// always runs with the order detail already loaded.
			GetHotelAuditManList();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Pay row rule: status 90 needs the user to be the operator and payment method "26";
		// status 60 or 70 also needs the "isPay" extra not to be "2"; every other status hides the
		// row.
		int code = hotelorderresponse.getOrderInfo().getStatus();
		if (code == 90) {
			if (loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID())
					&& "26".equals(hotelorderresponse.getOrderInfo().getPaymentMethod())){
				payRL.setVisibility(View.VISIBLE);
			}
		}else if(code == 60 || code == 70){
			if (loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID())) {
				// Reads the activity's intent field. A missing extra gives null, and
				// !"2".equals(null) is true, so status 70, operator and method "26" with no extra
				// shows the row.
				String isPay = intent.getStringExtra("isPay");
				if (!"2".equals(isPay) && "26".equals(hotelorderresponse.getOrderInfo().getPaymentMethod())){
					payRL.setVisibility(View.VISIBLE);	
				}
			}
		}else {
			payRL.setVisibility(View.GONE);
		}
		if ("2".equals(hotelorderresponse.getOrderInfo().getPayStatus())) {
		}else {
		}
	}
	//订单状态
	private void OrderStatus(){
		// Stored in the field first, so the approver-row click handler can test the status later.
		hotelStatusCode = hotelorderresponse.getOrderInfo().getStatus();
		// Status 5 gets a cancel button and a submit-for-approval button.
		if (hotelStatusCode==5) {
			ll_bts.setVisibility(View.VISIBLE);
			back_bt.setVisibility(View.VISIBLE);
			save_bt.setVisibility(View.VISIBLE);
			back_bt.setText("取消订单");
			save_bt.setText("提交审批");
			// The permission list is one string read from the "limitList" preferences; a missing
			// value defaults to "", which hides the submit button.
			SharedPreferences sp=getSharedPreferences("limitList", MODE_PRIVATE);
			String limitstring=sp.getString("limitString", "");
			// contains is a substring test, so any stored string that includes "DH1" anywhere
			// keeps the submit button.
			if (!limitstring.contains("DH1")) {
				Log.e("tag", "没有有酒店提交审批权限");
				save_bt.setVisibility(View.GONE);
			}
			back_bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					LayoutInflater inflater=getLayoutInflater();
					final LinearLayout reason_ll =(LinearLayout) inflater.inflate(R.layout.item_orderseason_dialog, null);
					final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
					reason_et.setHint("请输入取消订单原因");
					CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderFormActivity.this, "请输入取消订单原因", "确定");
					builder.negativeText("取消");
					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog=builder.build();
					customDialog.setCustomView(reason_ll);
					customDialog.setClickListener(new CustomDialog.ClickListener() {
						@Override
						public void onConfirmClick() {
							// In this dialog an empty reason shows a toast without dismissing, so
							// the user can type again; the other reason dialogs dismiss first and
							// drop the action.
							if (reason_et.getText().toString().equals("")) {
								UiUtil.showToast(HotelOrderFormActivity.this, "输入内容为空！");
							}else{
								customDialog.dismiss();
								try {
									CancelHotelOrder(reason_et.getText().toString());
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
			save_bt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					try {
						// Submits with the order number and the actId taken from the loaded order.
						SubmitHotelOrderByOrderNumber();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else if(hotelStatusCode==30){
			// Status 30 splits on approver membership. An approver gets reject and approve, which
			// wins even if the same user is also the operator.
			if (isMans()) {
				ll_bts.setVisibility(View.VISIBLE);
				back_bt.setVisibility(View.VISIBLE);
				save_bt.setVisibility(View.VISIBLE);
				back_bt.setText("拒绝");
				save_bt.setText("同意");
				back_bt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LayoutInflater inflater=getLayoutInflater();
						final LinearLayout reason_ll =(LinearLayout) inflater.inflate(R.layout.item_orderseason_dialog, null);
						final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
						CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderFormActivity.this, "填写拒绝原因", "确定");
						builder.negativeText("取消");
						builder.darkTheme(false);
						builder.titleAlignment(BaseDialog.Alignment.CENTER);
						final CustomDialog customDialog=builder.build();
						customDialog.setCustomView(reason_ll);
						customDialog.setClickListener(new CustomDialog.ClickListener() {
							@Override
							public void onConfirmClick() {
								customDialog.dismiss();
								// The dialog is already dismissed, so an empty reason cancels the
								// rejection outright instead of asking again.
								if (reason_et.getText().toString().equals("")) {
									UiUtil.showToast(HotelOrderFormActivity.this, "无拒绝原因，操作取消");
								}else{
									try {
										// approval 1 with the typed reason is the reject path; the
										// approve button sends approval 0 with an empty remark.
										AuditHotelOrder(1,reason_et.getText().toString());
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
				save_bt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							AuditHotelOrder(0,"");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else{
				// A non-approver who is the order's operator can only cancel; any other user sees
				// no buttons for status 30.
				if (loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID()))  {
					ll_bts.setVisibility(View.VISIBLE);
					back_bt.setVisibility(View.VISIBLE);
					save_bt.setVisibility(View.GONE);
					back_bt.setText("取消订单");
					backBtCancelOrderOnClick();
				}
			}
		}else if (hotelStatusCode==60) {
			// Status 60 allows cancelling only for payment method "24", only for the operator, and
			// only while the device's local hour is 12 or less.
			if (hotelorderresponse.getOrderInfo().getPaymentMethod().equals("24")) {
				if (loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID())) {
					Date d= new Date();
					// getHours returns 0 to 23 in local time, so 12:59 still counts as hour 12 and
					// shows the button, while 13:00 does not.
					if (d.getHours()<=12) {
						ll_bts.setVisibility(View.VISIBLE);
						back_bt.setVisibility(View.VISIBLE);
						save_bt.setVisibility(View.GONE);
						back_bt.setText("取消订单");
						back_bt.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								LayoutInflater inflater=getLayoutInflater();
								final LinearLayout reason_ll =(LinearLayout) inflater.inflate(R.layout.item_orderseason_dialog, null);
								final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
								CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderFormActivity.this, "示例出行", "确定");
								builder.negativeText("取消");
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								final CustomDialog customDialog=builder.build();
								customDialog.setCustomView(reason_ll);
								customDialog.setClickListener(new CustomDialog.ClickListener() {
									@Override
									public void onConfirmClick() {
										customDialog.dismiss();
										if (reason_et.getText().toString().equals("")) {
											UiUtil.showToast(HotelOrderFormActivity.this, "无取消原因，操作取消");
										}else{
											try {
												CancelHotelOrder(reason_et.getText().toString());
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
					}
				}
			}
		}else if (hotelStatusCode == 70){
			// Status 70 allows the operator to cancel only when the payment method is "26"; other
			// statuses leave the buttons as the layout defines them.
			if (hotelorderresponse.getOrderInfo().getPaymentMethod().equals("26")) {
				if (loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID())) {
					ll_bts.setVisibility(View.VISIBLE);
					back_bt.setVisibility(View.VISIBLE);
					save_bt.setVisibility(View.GONE);
					back_bt.setText("取消订单");

					back_bt.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							LayoutInflater inflater=getLayoutInflater();
							final LinearLayout reason_ll =(LinearLayout) inflater.inflate(R.layout.item_orderseason_dialog, null);
							final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
							CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderFormActivity.this, "示例出行", "确定");
							builder.negativeText("取消");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog=builder.build();
							customDialog.setCustomView(reason_ll);
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() {
									customDialog.dismiss();
									if (reason_et.getText().toString().equals("")) {
										UiUtil.showToast(HotelOrderFormActivity.this, "无取消原因，操作取消");
									}else{
										try {
											CancelHotelOrder(reason_et.getText().toString());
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
				}
			}
		}
	}
	//初次请求审批人信息
	public void GetHotelAuditManList() throws JSONException, UnsupportedEncodingException{
		// The dialog is dismissed in both callbacks, so a request that fails still clears it.
		progressdialog.show();
		// The body is a JSON object whose single "request" key holds the common session fields
		// plus requestType and orderNo.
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
		jsonObject.put("requestType", "GetHotelAuditManList");
		jsonObject.put("orderNo", orderNos);
		request.put("request", jsonObject);
		// This StringEntity constructor declares UnsupportedEncodingException, which is why the
		// method and its callers handle it.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+jsonObject.optString("requestType"));
		HttpPostUtil.post(HotelOrderFormActivity.this, "GetHotelAuditManList", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelOrderFormActivity.this, progressdialog);
				progressdialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();
				// A fresh instance is created before parsing, so if parse throws, the field holds
				// an unfilled response rather than null.
				getmansresponse=new GetAuditManListFirstResponse();
				try {
					getmansresponse=getmansresponse.parse(response, HotelOrderFormActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only code "10000" runs OrderStatus; any other code leaves every action button
				// hidden.
				if (getmansresponse.getCode().equals("10000")) {
					OrderStatus();
				}
			}
		});
	}
	//当前用户是否审批人
	public boolean isMans(){
		// Scans the approver list and returns true at the first entry whose user ID equals the
		// logged-in user's; a null or empty list gives false.
		if (getmansresponse.getAuditManInfoList()==null||getmansresponse.getAuditManInfoList().size()==0) {
			return false;
		}else {
			for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
				if (loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID()))
					return true;
			}
		}
		return false;

	}
	//是否双重身份
	public boolean isDualMan(){
		// The inner operator check does not depend on the loop index, so this returns the same as
		// isMans() combined with "user ID equals the order's opID".
		if (getmansresponse.getAuditManInfoList()==null||getmansresponse.getAuditManInfoList().size()==0) {
			return false;
		}else {
			for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
				if (loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID())) {
					HotelOrderDetail tpHotelOrderDetail=hotelorderresponse.getOrderInfo();
					if (loginres.getUserInfo().getUserID().equals(tpHotelOrderDetail.getOpID())) {//操作人
						return true;
					}
				}
			}
		}
		return false;

	}
	public void showPassengerInfo(int p){
		Intent passengerinfointent =new Intent(HotelOrderFormActivity.this, HotelPassengerInfoActivity.class);
		// p comes straight from the list row, so it must be a valid index into the passenger list
		// the adapter was built from.
		passengerinfointent.putExtra("passengerinfo", (Serializable)hotelorderresponse.getPassengerList().get(p));
		Log.e("tag", "sssssss"+hotelorderresponse.getPassengerList().get(p).getPassengerName());
		startActivity(passengerinfointent);
	}
	//酒店订单明细接口
	public void HotelOrderInfoByOrderNo() throws UnsupportedEncodingException, JSONException{
		// Entry point of the load chain; its success calls setData, which then requests the
		// approver list.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "HotelOrderInfoByOrderNo");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("orderNo", orderNos);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+jsonObject.optString("requestType"));
		HttpPostUtil.post(HotelOrderFormActivity.this, "HotelOrderInfoByOrderNo", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelOrderFormActivity.this, progressdialog);
				progressdialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();
				hotelorderresponse=new HotelOrderContentResponse();
				try {
					// Any parse exception is caught and printed, and getCode is then read from
					// whatever the response holds.
					hotelorderresponse=hotelorderresponse.parse(response, HotelOrderFormActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only code "10000" fills the screen; other codes leave the form hidden with the
				// progress dialog already dismissed.
				if (hotelorderresponse.getCode().equals("10000")) {
					setData();
				}
			}
		});
	}
	//提交订单接口
	public void SubmitHotelOrderByOrderNumber() throws UnsupportedEncodingException, JSONException{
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
		jsonObject.put("requestType", "SubmitHotelOrderByOrderNumber");
		jsonObject.put("orderNo", orderNos);
		// actId is read from the loaded order; this is reachable only from the status-5 button,
		// which exists only after both requests succeed.
		jsonObject.put("actId", actId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+jsonObject.optString("requestType"));
		HttpPostUtil.post(HotelOrderFormActivity.this, "SubmitHotelOrderByOrderNumber", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelOrderFormActivity.this, progressdialog);
				// A network failure shows the failure toast and closes this screen instead of
				// leaving it open.
				AppManager.getAppManager().finishActivity();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();
				SubmitOrderResponse orderresponse=new SubmitOrderResponse();
				try {
					orderresponse=orderresponse.parse(response, HotelOrderFormActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// On "10000" the server's description is shown, the hotel order list opens and
				// this screen finishes.
				if (orderresponse.getCode().equals("10000")) {
					UiUtil.showToast(HotelOrderFormActivity.this, orderresponse.getDescription());
					Intent intent=new Intent(HotelOrderFormActivity.this,OrderManagerHotelsInfoActivity.class);
					intent.putExtra("Order_Style", "hotel");
					startActivity(intent);
					AppManager.getAppManager().finishActivity();
				}else if (orderresponse.getCode().equals("20001")) {
					float newPriceFloat=orderresponse.getNewPrice();
					float oldPriceFloat=orderresponse.getOldPrice();
					AlertDialog.Builder builder = new AlertDialog.Builder(HotelOrderFormActivity.this);
					builder.setTitle("示例出行");
					// The positive button, labelled cancel, has a null listener, so it only closes
					// the dialog; the negative button carries the accept action.
					builder.setPositiveButton("取消", null);
					// Chooses wording by comparing prices: old 500 and new 450 gives the
					// lower-price message, old 450 and new 500 gives the changed-price message,
					// and equal prices also take the second.
					if (oldPriceFloat>newPriceFloat) {
						builder.setMessage("您的订单价格有变化请选择："+"订单原销售价(不含税)："+oldPriceFloat+"元"+"，订单现有低价格，销售价(不含税)为："+newPriceFloat+"元 ");
					}else{
						builder.setMessage("您的订单的销售价变更为(不含税)："+newPriceFloat+"元"+"，原销售价（不含税）是： "+oldPriceFloat+"元");
					}
					builder.setNegativeButton("接受新价格", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								priceChange();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					builder.create().show();
				}else if (orderresponse.getCode().equals("10003")){
					final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderFormActivity.this, "示例出行", "联系客服");
					builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4000000000与我们联系处理。");
					builder.darkTheme(false);
					builder.negativeText("知道了");
					builder.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					customDialog.setClickListener(new CustomDialog.ClickListener() {
						@Override
						public void onConfirmClick() {
							customDialog.dismiss();
							final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderFormActivity.this, "示例出行", "确定");
							builder.content("拨打客服电话4000-000-000？");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							builder.negativeText("取消");
							final CustomDialog customDialog = builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() {
									customDialog.dismiss();
									// ACTION_CALL dials at once but needs the CALL_PHONE
									// permission; without it a SecurityException is thrown and the
									// fallback ACTION_DIAL only opens the dialer with the number
									// filled in.
									Intent callIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
									try {
										startActivity(callIntent);
									} catch (SecurityException e) {
										startActivity(new Intent(Intent.ACTION_DIAL, callIntent.getData()));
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
			}
		});
	}
	//审批订单接口
	public void AuditHotelOrder(int approval,String remark) throws UnsupportedEncodingException, JSONException{
		// approval and remark come from the approve button (0, "") or the reject dialog (1,
		// reason).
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
		jsonObject.put("requestType", "AuditHotelOrder");
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("actId", actId);
		jsonObject.put("approval", approval);
		jsonObject.put("remark", remark);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+jsonObject.optString("requestType"));
		HttpPostUtil.post(HotelOrderFormActivity.this, "AuditHotelOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelOrderFormActivity.this, progressdialog);
				// As with submit, a network failure closes this screen after the failure toast.
				AppManager.getAppManager().finishActivity();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();
				SubmitOrderResponse submitresponse=new SubmitOrderResponse();
				try {
					submitresponse=submitresponse.parse(response, HotelOrderFormActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Success opens the hotel order list without a toast, unlike submit and cancel.
				if (submitresponse.getCode().toString().equals("10000")) {
					Intent intent=new Intent(HotelOrderFormActivity.this,OrderManagerHotelsInfoActivity.class);
					intent.putExtra("Order_Style", "hotel");
					startActivity(intent);
					AppManager.getAppManager().finishActivity();
				}else if (submitresponse.getCode().toString().equals("20001")) {
					float newPriceFloat=submitresponse.getNewPrice();
					float oldPriceFloat=submitresponse.getOldPrice();
					AlertDialog.Builder builder = new AlertDialog.Builder(HotelOrderFormActivity.this);
					builder.setTitle("示例出行");
					builder.setPositiveButton("取消", null);
					if (oldPriceFloat>newPriceFloat) {
						builder.setMessage("您的订单价格有变化请选择："+"订单原销售价(不含税)："+oldPriceFloat+"元"+"，订单现有低价格，销售价(不含税)为："+newPriceFloat+"元 ");
					}else{
						builder.setMessage("您的订单的销售价变更为(不含税)："+newPriceFloat+"元"+"，原销售价（不含税）是： "+oldPriceFloat+"元");
					}
					builder.setNegativeButton("接受新价格", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								priceChange();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					builder.create().show();
				}
			}
		});
	}
	//取消订单接口
	public void CancelHotelOrder(String remark) throws JSONException, UnsupportedEncodingException{
		// Unlike submit and audit, cancellation sends no actId, only the order number and the
		// reason as remark.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "CancelHotelOrder");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("remark", remark);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+jsonObject.optString("requestType"));
		HttpPostUtil.post(HotelOrderFormActivity.this, "CancelHotelOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// On failure only the toast appears and the screen stays open, so the user can try
				// cancelling again.
				UiUtil.showFailureToast(HotelOrderFormActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();
				BaseResponse baseresponse=new BaseResponse();
				try {
					// The response is parsed with myparse on a plain BaseResponse, since only the
					// code is needed.
					baseresponse=baseresponse.myparse(response, HotelOrderFormActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (baseresponse.getCode().equals("10000")) {
					// A success toast is shown just before the activity finishes and the order
					// list opens.
					UiUtil.showToast(HotelOrderFormActivity.this, "该订单取消成功！");
					Intent intent=new Intent(HotelOrderFormActivity.this,OrderManagerHotelsInfoActivity.class);
					intent.putExtra("Order_Style", "hotel");
					startActivity(intent);
					AppManager.getAppManager().finishActivity();
				}
			}
		});
	}
	//订单是否过期
	public boolean isOverdue(){
		// Returns false by default, so a missing or unparseable last-arrival time is treated as
		// not overdue.
		boolean overdue=false;
		HotelOrderDetail OrderInfo = hotelorderresponse.getOrderInfo();
		// ":00" is appended so a value in "yyyy-MM-dd HH:mm" form matches the seconds pattern
		// below.
		String finallyArrivedHotelDate=OrderInfo.getLastArriveTime()+":00";//订单最后到达时间
		try {
			DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date finArrDate=df.parse(finallyArrivedHotelDate);
			// A last-arrival time equal to the current millisecond already counts as overdue.
			if (finArrDate.getTime()<=System.currentTimeMillis()) {
				overdue=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return overdue;
	}
	//取消订单
	public void backBtCancelOrderOnClick(){
		// Wires the cancel-with-reason dialog used for the status-30 operator; an empty reason
		// dismisses the dialog and sends nothing.
		back_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				LayoutInflater inflater=getLayoutInflater();
				final LinearLayout reason_ll =(LinearLayout) inflater.inflate(R.layout.item_orderseason_dialog, null);
				final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
				CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderFormActivity.this, "示例出行", "确定");
				builder.negativeText("取消");
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
				final CustomDialog customDialog=builder.build();
				customDialog.setCustomView(reason_ll);
				customDialog.setClickListener(new CustomDialog.ClickListener() {
					@Override
					public void onConfirmClick() {
						customDialog.dismiss();
						if (reason_et.getText().toString().equals("")) {
							UiUtil.showToast(HotelOrderFormActivity.this, "无取消原因，操作取消");
						}else{
							try {
								CancelHotelOrder(reason_et.getText().toString());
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
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the title back button, returning to the home menu when opened with a pushType;
		// returning true consumes the key so the default back action does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pushType!=-1) {
				Intent intent = new Intent(HotelOrderFormActivity.this,HomePageMenuActivity.class);
				startActivity(intent);
			}
			AppManager.getAppManager().finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void priceChange() {
		// Builds the common fields with Function.getBasicJsonObjectData instead of reading each
		// BaseRequest getter as the other requests do.
		JSONObject request = new JSONObject();
		JSONObject jsonObject=new JSONObject();
		StringEntity stringEntity = null;
		try {
			jsonObject = Function.getInstance().getBasicJsonObjectData(HotelOrderFormActivity.this);
			jsonObject.put("requestType", "NewSubmitHotelOrder");
			jsonObject.put("orderNo", orderNos);
			jsonObject.put("actId", actId);
			request.put("request", jsonObject);
			stringEntity = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("tag", "向服务器发送："+jsonObject.optString("requestType"));
		// NewSubmitHotelOrder resubmits the same order and actId after the user has accepted the
		// changed price.
		HttpPostUtil.post(HotelOrderFormActivity.this, "NewSubmitHotelOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelOrderFormActivity.this, progressdialog);
				// A network failure closes the screen, the same as the submit and audit paths.
				AppManager.getAppManager().finishActivity();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				progressdialog.dismiss();
				SubmitOrderResponse orderresponse=new SubmitOrderResponse();
				try {
					orderresponse=orderresponse.parse(response, HotelOrderFormActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Success follows the submit path: show the server's description, open the hotel
				// order list and finish.
				if (orderresponse.getCode().equals("10000")) {
					UiUtil.showToast(HotelOrderFormActivity.this, orderresponse.getDescription());
					Intent intent=new Intent(HotelOrderFormActivity.this,OrderManagerHotelsInfoActivity.class);
					intent.putExtra("Order_Style", "hotel");
					startActivity(intent);
					AppManager.getAppManager().finishActivity();
				}
			}
		});
	}

}
