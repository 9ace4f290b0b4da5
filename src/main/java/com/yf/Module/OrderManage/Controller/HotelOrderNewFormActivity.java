/*
 * Shows one hotel order's full detail and lets the current user act on it, based on the order's
 * status, the user's role and whether a travel application is bound. onCreate reads the order
 * number and launch flags, binds views in init and calls HotelOrderInfoByOrderNo. That call's
 * success groups the operation logs, fills the screen through setData and only then requests the
 * auditor list, whose success runs OrderStatus to pick the bottom buttons. Those buttons lead to
 * cancel, submit, approve or reject requests, to a price-change resubmit through priceChange, and
 * to a phone refund dialog. Shared fields such as hotelorderresponse, getmansresponse,
 * bindingType, outsideOrderNo and hotelStatusCode carry state between these callbacks, and binding
 * changes come back through onActivityResult or UnBindApplyOrder.
 */
package com.yf.Module.OrderManage.Controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.OrderCost;
import com.yf.Common.OrderOpLog;
import com.yf.Common.PolicyResultListInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.Utils;
import com.yf.Module.DomesticHotel.Controller.Adapter.HotelOrderTravelPolicyAdapter;
import com.yf.Module.DomesticHotel.Controller.MapNavigationActivity;
import com.yf.Module.DomesticHotel.Model.Object.HotelOrderDetail;
import com.yf.Module.OrderManage.Controller.Adapter.OrderApprovalAdapter;
import com.yf.Module.OrderManage.Model.Object.OrderLog;
import com.yf.Module.OrderManage.Model.Object.OrderOpLogList;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.HotelOrderContentResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.SubmitOrderResponse;
import com.yf.Response.UpdateOaSerialNumberResponse;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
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

/**
 * 酒店订单表单展示
 */
@Instrumented
public class HotelOrderNewFormActivity extends BaseActivity {
	/**
	 * Activity id copied from the order detail in setData. SubmitHotelOrderByOrderNumber and
	 * AuditHotelOrder send it as actId, while priceChange sends an empty actId instead, so a
	 * submit made before setData has run would carry 0.
	 */
	private int actId;
	private LinearLayout order_form_spr_rl;
	private TextView order_form_number;
	/**
	 * Holds the most recently created instance; it is set in onCreate and cleared in onDestroy.
	 */
	public static HotelOrderNewFormActivity staticActivity = null;
	private TextView taskType_tv;
	private TextView bd_tv;
	private TextView bd_btn;
	private TextView bd_ccsqd_tv;
	private LinearLayout ccsqhLl;
	private RelativeLayout rl_ccsqd;
	private Button cbsp_btn;
	private Intent intent;

	private LinearLayout addedinfo;
	private ImageButton title_return_bt;
	private ImageButton hotel_phone_ibt;
	private ImageButton navigation_ibtn;
	private Button back_bt;
	private Button save_bt;
	private RelativeLayout order_form_log_rl;
	private LinearLayout ll_OrderOpLog;
	private RelativeLayout pay_ll;
	private TextView total_tv;
	private Button pay_bt;
	private LinearLayout ll_bts;
	private Button pay_bt_ll;
	private TextView title_tv;
	/**
	 * Order number taken from the "orderNos" extra in onCreate. Every request in this class keys
	 * the order by it, addRemark sends it as quotationNo, and the binding pages get it inside
	 * their encoded data parameter.
	 */
	private String orderNos = "";
	private TextView train_order_orderNo_tv;
	private TextView train_order_states_tv;
	private TextView train_order_opname_tv;
	private TextView train_order_pay_tv;
	private TextView train_order_number_tv;
	private TextView order_form_authorization_number;
	private TextView order_form_oaSerialnumber_tv;
	private TextView order_form_pay;
	private TextView title_text;

	private TextView hotel_name_address_tv;
	private TextView hotel_name_phone_tv;
	private TextView hotel_name_tv;
	private TextView hotel_room_name_tv;
	private TextView room_breakfast_tv;
	private RelativeLayout room_numb_rl;
	private RelativeLayout room_overtime_rl;
	private TextView room_numb_tv;
	private TextView room_overtime_tv;
	private TextView room_pay_tv;
	private TextView room_price_tv;
	private TextView hotel_intodate_tv;
	private TextView hotel_intoweek_tv;
	private TextView hotel_leaveweek_tv;
	private TextView hotel_leavedate_tv;
	private TextView hotel_totalday_tv;
	private TextView priceAmountTv;
	private TextView backNowAmountTv;
	/**
	 * Cached login read in onCreate. Its user id decides whether the current user is an auditor
	 * (isMans) or the order's creator (the opID checks in OrderStatus and in the approver button),
	 * so it must be present before those paths run.
	 */
	private LoginResponse loginres;
	private BaseListView cl_lv;
	private ListView ordercost_lv;
	private LinearLayout cost_all_ll;
	private TextView lianxiren_name_tv;
	private TextView lianxiren_phone_tv;
	private TextView hotel_danbao_tv;
	private TextView hotel_teshu_tv;
	private TextView hotel_ordering_tv;
	private LinearLayout cancelAndSaveLl;
	private LinearLayout hotel_danbao_ll;
	private LinearLayout hotel_teshu_ll;
	private LinearLayout hotel_ordering_ll;
	private TextView editTv;
	private EditText authEdittext;
	private TextView authNumTv;
	private TextView cancelTv;
	private TextView saveTv;
	/**
	 * Parsed order detail. It is null until the first HotelOrderInfoByOrderNo response arrives and
	 * is replaced on each reload. setData, OrderStatus and most click handlers read it, so those
	 * paths depend on a successful load.
	 */
	private HotelOrderContentResponse hotelorderresponse;
	private CheckOrderCostListAdapter checkOrderCostListAdapter;
	private boolean isAutoFlow;
	/**
	 * Auditor list from GetHotelAuditManList. isMans is called only from OrderStatus, which runs
	 * after this field is parsed with code "10000", so it is set by the time isMans reads it.
	 */
	private GetAuditManListFirstResponse getmansresponse;
	private boolean passengerIsLogin;
	private TextView addRemarkTv;
	private BaseListView approvalTask_lv;
	private HotelOrderTravelPolicyAdapter traveladapter;
	private List<PolicyResultListInfo> mylist;
	private List<OrderCost> orderCosts;
	private UpdateOaSerialNumberResponse updateOaSerialNumberResponse;
	/**
	 * Stays -1 when the launch intent has no "pushType" extra. Any other value makes both back
	 * paths open HomePageMenuActivity before finishing, unless isH5 is set.
	 */
	private int pushType = -1;

	/**
	 * Order status copied in OrderStatus. It stays -1 until the auditor list loads, so until then
	 * the approver button only reports that approvers cannot be viewed, and UnBindApplyOrder and
	 * onActivityResult leave save_bt's label alone.
	 */
	private int hotelStatusCode = -1;
	/**
	 * Day-only format used in setData to parse check-in and check-out. DateFormat.parse(String)
	 * reads only the leading pattern, so trailing text after the date part does not make it fail.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Copied from the response in setData. When true, a status-30 order shows only the pay bar to
	 * its creator and skips the approve, reject and cancel buttons entirely.
	 */
	private boolean isAutoFlowMustPay = false;

	/**
	 * Extra terms appended to the refund dialog built in cancelOrder. setData resets it to empty
	 * and then fills it, so it must run before OrderStatus attaches that dialog's handler.
	 */
	private String textShow;

	/**
	 * Binding state taken from the order detail, then changed locally by UnBindApplyOrder (to 2)
	 * and onActivityResult (to 1). setData, bd_btn and the status-5 save button each branch on its
	 * value at the moment they run, not when they were set up.
	 */
	private int bindingType = 0;
	
	/**
	 * Set from the "isH5" extra. When true, both back paths only finish this screen and never open
	 * HomePageMenuActivity, whatever pushType holds.
	 */
	private boolean isH5 = false;

	/**
	 * 申请单号
	 */
	private String outsideOrderNo;

	/**
	 * Operation logs grouped by action id. They are rebuilt on every successful load and handed
	 * whole to OrderOpLogActivity by the log row's click handler.
	 */
	private List<OrderLog> orderLogs = new ArrayList<OrderLog>();

	/**
	 * True when the check-in date parses earlier than the order date. It shifts the shown check-in
	 * day and the week labels in setData, and is passed to UiUtil.showisMorning before submitting.
	 * A parse failure leaves the previous value, which is false on first load.
	 */
	public boolean isSelectMo = false;

	/**
	 * Order matters here: init must bind the views before HotelOrderInfoByOrderNo is called,
	 * because its callback fills them. The listeners attached below only read the response when
	 * clicked, after it has arrived.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_order_detail);
		// Published as the shared instance before the load starts. onDestroy clears it only if it
		// still points at this instance.
		staticActivity = this;
		intent = getIntent();
		orderNos = intent.getStringExtra("orderNos");
		pushType = intent.getIntExtra("pushType", -1);
		isH5 = intent.getBooleanExtra("isH5", false);
		// The cached login is cast without a check. isMans, the approver button and the creator
		// checks in OrderStatus later call getUserInfo on it.
		loginres = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		init();
		try {
			// Starts the load chain. Both checked exceptions can only come from building the
			// request body; once the post is sent, all further work happens in its callbacks.
			HotelOrderInfoByOrderNo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hotel_phone_ibt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click handler first reports the view to the CrashTrail agent and then does
				// its own work. The other handlers in this class follow the same pattern.
				CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
				// Passes the whole label text to dialing, including the prefix setData writes
				// before the number. When the order has no phone, setData hides this button.
				Function.getInstance().dialing(hotel_name_phone_tv.getText().toString(), HotelOrderNewFormActivity.this);
			}
		});

		navigation_ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
				// Navigation needs both coordinates non-empty, a network type other than 0, and a
				// cached value under "0x11". The extra names, including "Lontitude", are what
				// MapNavigationActivity is given, so keep their spelling. Nothing happens until the
				// order detail has loaded.
				if (hotelorderresponse == null) {
					return;
				}
				String latitude = hotelorderresponse.getLatitude();
				if ("".equals(latitude.trim())) {
					UiUtil.showToast(HotelOrderNewFormActivity.this, "暂无经纬度数据");
				} else {
					String longitude = hotelorderresponse.getLongitude();
					if ("".equals(longitude.trim())) {
						UiUtil.showToast(HotelOrderNewFormActivity.this, "暂无经纬度数据");
					} else {
						int netState = ((AppContext) getApplication()).getNetworkType();
						if (netState == AppContext.NETTYPE_NONE) {
							UiUtil.showToast(HotelOrderNewFormActivity.this, "未连接网络,请检查网络连接状态");
						} else {
							String loction_city = (String) ((AppContext) getApplication()).readObject("0x11");
							if (loction_city == null || "".equals(loction_city)) {
								UiUtil.showToast(HotelOrderNewFormActivity.this, "地理位置获取失败，请检查权限后10秒后再试");
							} else {
								Intent intent = new Intent(HotelOrderNewFormActivity.this, MapNavigationActivity.class);
								intent.putExtra("navi_style", "local_hotel");
								intent.putExtra("Latitude", Double.valueOf(latitude));
								intent.putExtra("Lontitude", Double.valueOf(longitude));
								startActivity(intent);
							}

						}
					}
				}
			}
		});

		// Opens PayActivity with the total as a string, the hotel name, the order number and
		// product subtype 3. pay_bt below sends the same extras, so change both together. It reads
		// hotelorderresponse, so it relies on the order having loaded.
		pay_bt_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
				Intent intent = new Intent(HotelOrderNewFormActivity.this, PayActivity.class);
				intent.putExtra("price", "" + hotelorderresponse.getOrderInfo().getTotalAmount());
				intent.putExtra("kinds", "hotel");
				intent.putExtra("info", hotelorderresponse.getOrderInfo().getHotelCNName());
				intent.putExtra("orderNos", hotelorderresponse.getOrderInfo().getOrderNo());
				intent.putExtra("productSubType", 3);
				startActivity(intent);
			}
		});

		// Same launch and extras as pay_bt_ll. setData and OrderStatus decide whether the pay bar
		// holding it is visible.
		pay_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
				Intent intent = new Intent(HotelOrderNewFormActivity.this, PayActivity.class);
				intent.putExtra("price", "" + hotelorderresponse.getOrderInfo().getTotalAmount());
				intent.putExtra("kinds", "hotel");
				intent.putExtra("info", hotelorderresponse.getOrderInfo().getHotelCNName());
				intent.putExtra("orderNos", hotelorderresponse.getOrderInfo().getOrderNo());
				intent.putExtra("productSubType", 3);
				startActivity(intent);
			}
		});

		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
				// A launch with a pushType other than -1, outside the H5 flow, first opens
				// HomePageMenuActivity and then finishes through AppManager. onKeyDown applies the
				// same rule to the hardware back key.
				if (!isH5) {
					if (pushType != -1) {
						Intent intent = new Intent(HotelOrderNewFormActivity.this, HomePageMenuActivity.class);
						startActivity(intent);
					}
				}
				AppManager.getAppManager().finishActivity();
			}
		});

		order_form_log_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
				// Tests the raw log list for emptiness but passes the grouped orderLogs, which
				// holds one entry per distinct action id, built in the load callback.
				List<OrderOpLog> o = hotelorderresponse.getOrderOperateLogList();
				if (o != null && o.size() > 0) {
					Intent i = new Intent(HotelOrderNewFormActivity.this, OrderOpLogActivity.class);
					i.putExtra("logs", (Serializable) orderLogs);
					startActivity(i);
				} else {
					UiUtil.showToast(HotelOrderNewFormActivity.this, "暂无订单处理日志");
				}
			}
		});

		cbsp_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
				// hotelStatusCode is only set in OrderStatus, so until the auditor list loads this
				// branch is taken even for a status-30 order.
				if (hotelStatusCode != 30) {
					UiUtil.showDialog(HotelOrderNewFormActivity.this, "此订单状态下无法查看审批人");
				} else if (getmansresponse == null || getmansresponse.getAuditManInfoList() == null
						|| getmansresponse.getAuditManInfoList().size() == 0) {
					UiUtil.showToast(HotelOrderNewFormActivity.this, "该订单没有审批人");
				} else {
					Intent t = new Intent(HotelOrderNewFormActivity.this, ShowAuditManActivity.class);
					t.putExtra("AuditManList", (Serializable) getmansresponse.getAuditManInfoList());
					t.putExtra("type", "hotel");
					t.putExtra("orderNos", orderNos);
					// The creator's name goes along with the approver list, and the order number
					// comes from the launch extra rather than the response.
					t.putExtra("opName", hotelorderresponse.getOrderInfo().getOpName());

					// isCanPost is true only when the order status is 30 and the logged-in user id
					// equals the order's opID. An auditor who is not the creator gets false.
					if (hotelorderresponse.getOrderInfo().getStatus() == 30) {
						if (loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID())) {
							t.putExtra("isCanPost", true);
						} else {
							t.putExtra("isCanPost", false);
						}
					} else {
						t.putExtra("isCanPost", false);
					}

					startActivity(t);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cleared only when it still points at this instance, so destroying an older instance does
		// not wipe a newer one that has since replaced it.
		if (staticActivity == this) {
			staticActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * Binds every view once and wires the listeners that do not depend on order data. The handlers
	 * attached here read fields such as bindingType, outsideOrderNo and orderNos when clicked, not
	 * when attached, so later changes to those fields take effect.
	 */
	private void init() {
		taskType_tv = (TextView) findViewById(R.id.taskType_tv);
		cbsp_btn = (Button) findViewById(R.id.cbsp_btn);
		approvalTask_lv = (BaseListView) findViewById(R.id.approvalTask_lv);

		bd_tv = (TextView) findViewById(R.id.bd_tv);
		bd_btn = (TextView) findViewById(R.id.bd_btn);
		bd_ccsqd_tv = (TextView) findViewById(R.id.bd_ccsqd_tv);
		rl_ccsqd = (RelativeLayout) findViewById(R.id.rl_ccsqd);
		addedinfo = (LinearLayout) findViewById(R.id.addedinfo_fl);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		hotel_phone_ibt = (ImageButton) findViewById(R.id.hotel_phone_ibt);
		navigation_ibtn = (ImageButton) findViewById(R.id.navigation_ibtn);
		back_bt = (Button) findViewById(R.id.back_bt);
		save_bt = (Button) findViewById(R.id.save_bt);
		pay_bt_ll = (Button) findViewById(R.id.pay_bt_ll);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_order_train_form);

		train_order_orderNo_tv = (TextView) findViewById(R.id.order_form_orderNo_tv);
		train_order_states_tv = (TextView) findViewById(R.id.order_form_statusText_tv);
		train_order_opname_tv = (TextView) findViewById(R.id.order_form_opName_tv);
		train_order_pay_tv = (TextView) findViewById(R.id.order_form_pay_tv);
		train_order_number_tv = (TextView) findViewById(R.id.order_form_number_tv);
		order_form_authorization_number = (TextView) findViewById(R.id.order_form_authorization_number);
		order_form_oaSerialnumber_tv = (TextView) findViewById(R.id.order_form_oaSerialnumber_tv);
		order_form_pay = (TextView) findViewById(R.id.order_form_pay);
		hotel_name_address_tv = (TextView) findViewById(R.id.hotel_name_address_tv);
		hotel_name_phone_tv = (TextView) findViewById(R.id.hotel_name_phone_tv);
		order_form_number = (TextView) findViewById(R.id.order_form_number);
		order_form_log_rl = (RelativeLayout) findViewById(R.id.order_form_log_rl);
		order_form_spr_rl = (LinearLayout) findViewById(R.id.order_form_spr_rl);
		// The approval task panel stays hidden until OrderStatus finds a status-30 order with at
		// least one approval task.
		order_form_spr_rl.setVisibility(View.GONE);
		ll_OrderOpLog = (LinearLayout) findViewById(R.id.ll_OrderOpLog);
		pay_ll = (RelativeLayout) findViewById(R.id.pay_ll);
		total_tv = (TextView) findViewById(R.id.total_tv);
		pay_bt = (Button) findViewById(R.id.pay_bt);
		ll_bts = (LinearLayout) findViewById(R.id.ll_bts);
		pay_bt_ll = (Button) findViewById(R.id.pay_bt_ll);

		hotel_name_tv = (TextView) findViewById(R.id.hotel_name_tv);
		hotel_room_name_tv = (TextView) findViewById(R.id.hotel_room_name_tv);

		room_breakfast_tv = (TextView) findViewById(R.id.room_breakfast_tv);
		room_numb_rl = (RelativeLayout) findViewById(R.id.room_numb_rl);
		room_overtime_rl = (RelativeLayout) findViewById(R.id.room_overtime_rl);
		room_numb_tv = (TextView) findViewById(R.id.room_numb_tv);
		room_overtime_tv = (TextView) findViewById(R.id.room_overtime_tv);
		room_pay_tv = (TextView) findViewById(R.id.room_pay_tv);
		room_price_tv = (TextView) findViewById(R.id.room_price_tv);

		hotel_intodate_tv = (TextView) findViewById(R.id.hotel_intodate_tv);
		hotel_intoweek_tv = (TextView) findViewById(R.id.hotel_intoweek_tv);
		hotel_leaveweek_tv = (TextView) findViewById(R.id.hotel_leaveweek_tv);
		hotel_leavedate_tv = (TextView) findViewById(R.id.hotel_leavedate_tv);
		hotel_totalday_tv = (TextView) findViewById(R.id.hotel_totalday_tv);
		priceAmountTv = (TextView) findViewById(R.id.check_room_and_time_price_amount_tv);
		backNowAmountTv = (TextView) findViewById(R.id.check_room_and_time_back_now_tv);
		// Hidden here and not touched again anywhere in this class.
		backNowAmountTv.setVisibility(View.GONE);
		cl_lv = (BaseListView) findViewById(R.id.cl_lv);
		ordercost_lv = (ListView) findViewById(R.id.ordercost_lv);
		cost_all_ll = (LinearLayout) findViewById(R.id.cost_all_ll);

		hotel_danbao_ll = (LinearLayout) findViewById(R.id.hotel_danbao_ll);
		hotel_teshu_ll = (LinearLayout) findViewById(R.id.hotel_teshu_ll);
		hotel_ordering_ll = (LinearLayout) findViewById(R.id.hotel_ordering_ll);

		lianxiren_name_tv = (TextView) findViewById(R.id.lianxiren_name_tv);
		lianxiren_phone_tv = (TextView) findViewById(R.id.lianxiren_phone_tv);
		hotel_teshu_tv = (TextView) findViewById(R.id.hotel_teshu_tv);
		hotel_ordering_tv = (TextView) findViewById(R.id.hotel_ordering_tv);
		hotel_danbao_tv = (TextView) findViewById(R.id.hotel_danbao_tv);
		editTv = (TextView) findViewById(R.id.tv_edit);
		cancelTv = (TextView) findViewById(R.id.tv_cancel);
		saveTv = (TextView) findViewById(R.id.tv_save);
		cancelAndSaveLl = (LinearLayout) findViewById(R.id.cancel_save_ll);

		authNumTv = (TextView) findViewById(R.id.tv_authnum);
		authEdittext = (EditText) findViewById(R.id.et_authnum);

		ccsqhLl = (LinearLayout) findViewById(R.id.ccsqh_ll);

		addRemarkTv = (TextView) findViewById(R.id.add_remark_tv);
		addRemarkTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
				// The remark dialog accepts empty text. Whatever is typed is sent as-is by
				// addRemark, which reloads the whole order on success.
				View view = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
				final EditText et = (EditText) view.findViewById(R.id.edittext);
				final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderNewFormActivity.this, "新增备注", "提交");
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

		bd_ccsqd_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
				Intent intent = new Intent(HotelOrderNewFormActivity.this, TravelRequisitionActivity.class);
				// Opens the web detail page for the bound application number. The JSON payload
				// carries session and user values from BaseRequest plus outsideOrderNo, and is
				// URL-encoded so its quotes and braces can sit inside the data query parameter.
				// After an unbind, outsideOrderNo is empty, so the payload carries an empty
				// number.
				String url = Utils.getTravelOrderProduceURL(HotelOrderNewFormActivity.this)
						+ "/ShineTourMobileWebMiddleService/Trip/page/tripDetail.html?data=";
				String data = "{\"companyId\":\"" + BaseRequest.getCompanyId() + "\",\"sessionId\":\"" + BaseRequest.getSessionID()
						+ "\",\"userId\":\"" + BaseRequest.getUserID() + "\",\"channel\":\"" + BaseRequest.getChannelNumber()
						+ "\",\"version\":\"" + BaseRequest.getVersion() + "\",\"applyOrderNo\":\"" + outsideOrderNo
						+ "\",\"deviceType\":\"android\"}";
				try {
					data = URLEncoder.encode(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				url = url + data;
				intent.putExtra("url", url);
				// Request code 1 is also used by bd_btn and the status-5 save button. An OK result
				// from any of these pages therefore goes through the binding update in
				// onActivityResult.
				startActivityForResult(intent, 1);
			}
		});

		bd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
				// A bindingType of 1 asks for confirmation and then unbinds, and 2 opens the
				// selection page. Any other value makes the click do nothing.
				if (bindingType == 1) {
					final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderNewFormActivity.this, "示例出行", "确定解绑");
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
				} else if (bindingType == 2) {
					Intent intent = new Intent(HotelOrderNewFormActivity.this, TravelRequisitionActivity.class);
					String url = Utils.getTravelOrderProduceURL(HotelOrderNewFormActivity.this)
							+ "/ShineTourMobileWebMiddleService/Trip/page/search.html?data=";
					String data = "{\"companyId\":\"" + BaseRequest.getCompanyId() + "\",\"sessionId\":\"" + BaseRequest.getSessionID()
							+ "\",\"userId\":\"" + BaseRequest.getUserID() + "\",\"channel\":\"" + BaseRequest.getChannelNumber()
							+ "\",\"version\":\"" + BaseRequest.getVersion() + "\",\"orderType\":\"hotel\",\"orderNo\":\"" + orderNos + "\",\"deviceType\":\"android\"}";
					try {
						data = URLEncoder.encode(data, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// The fragment is appended after encoding, so "#/select_apply" stays a literal
					// fragment outside the encoded data parameter.
					url = url + data + "#/select_apply";
					intent.putExtra("url", url);
					startActivityForResult(intent, 1);
				}
			}
		});

	}

	// 解绑单据
	private void UnBindApplyOrder(String applyOrderNo, String orderNo) throws JSONException, UnsupportedEncodingException {
		// Posts an unbind request with the application and order numbers, on top of the common
		// fields from getBasicJsonObjectData. The progress dialog is dismissed only when the
		// response parses. A code other than "10000" leaves the binding UI and fields unchanged.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "UnBindApplyOrder");
		jsonObject.put("applyOrderNo", applyOrderNo);
		jsonObject.put("orderNo", orderNo);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "UnBindApplyOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelOrderNewFormActivity.this, progressdialog);
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				BaseResponse baseResponse = new BaseResponse();
				try {
					baseResponse = baseResponse.myparse(response, HotelOrderNewFormActivity.this);
					progressdialog.dismiss();
					// On success, the binding row is reset to the unbound state that setData draws
					// for bindingType 2, and outsideOrderNo is cleared. A status-5 order also gets
					// the bind label on save_bt, which matches that button's click branch for
					// bindingType 2.
					if (baseResponse.getCode().equals("10000")) {
						UiUtil.showToast(HotelOrderNewFormActivity.this, "已解除绑定");
						bd_tv.setText("需绑定出差申请单才能审批通过");
						bd_btn.setText("绑定申请单");
						bd_ccsqd_tv.setText("");
						bd_btn.setTextColor(HotelOrderNewFormActivity.this.getResources().getColor(R.color.price_color));
						bd_btn.setBackgroundResource(R.drawable.ccsqd_bd);
						bindingType = 2;
						outsideOrderNo = "";
						if (hotelStatusCode == 5) {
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

	public void reflushList() {

	}

	/**
	 * Fills every order field from hotelorderresponse and attaches the edit, cancel and save
	 * handlers. It runs after each successful load, including the reload after a remark is added.
	 * Several branches only ever hide views, so a view hidden by an earlier run stays hidden. Any
	 * exception thrown here is caught by the load callback, which then skips GetHotelAuditManList.
	 */
	private void setData() {
		// A bindingType of 1 shows the bound application number with an unbind button, and 2 shows
		// the bind prompt; both hide the OA serial edit controls. Any other value hides the
		// binding row and shows the OA serial label only when it is non-blank, with 3 also hiding
		// the edit link.
		bindingType = hotelorderresponse.getOrderInfo().getBindingType();
		if (bindingType == 1) {
			editTv.setVisibility(View.GONE);
			authEdittext.setVisibility(View.GONE);
			authNumTv.setVisibility(View.GONE);
			rl_ccsqd.setVisibility(View.VISIBLE);
			outsideOrderNo = hotelorderresponse.getOrderInfo().getApplyOrderNo();
			bd_tv.setText("");
			bd_ccsqd_tv.setVisibility(View.VISIBLE);
			bd_ccsqd_tv.setText(outsideOrderNo);
			bd_btn.setText("解除绑定");
			bd_btn.setBackgroundResource(R.drawable.ccsqd_no_bd);
			bd_btn.setTextColor(Color.parseColor("#000000"));
		} else if (bindingType == 2) {
			editTv.setVisibility(View.GONE);
			authEdittext.setVisibility(View.GONE);
			authNumTv.setVisibility(View.GONE);
			rl_ccsqd.setVisibility(View.VISIBLE);
			bd_ccsqd_tv.setText("");
			bd_tv.setText("需绑定出差申请单才能审批通过");
			bd_btn.setText("绑定申请单");
			bd_btn.setTextColor(this.getResources().getColor(R.color.price_color));
			bd_btn.setBackgroundResource(R.drawable.ccsqd_bd);
		} else {
			rl_ccsqd.setVisibility(View.GONE);
			if (bindingType == 3) {
				editTv.setVisibility(View.GONE);
			}
			String oaNum = hotelorderresponse.getOaSerialnumber();
			if (oaNum == null || oaNum.trim().equals("")) {
				authNumTv.setVisibility(View.GONE);
			} else {
				authNumTv.setText(oaNum);
				authNumTv.setVisibility(View.VISIBLE);
			}
		}

		isAutoFlowMustPay = hotelorderresponse.isAutoFlowMustPay();
		isAutoFlow = hotelorderresponse.isAutoFlow();
		order_form_log_rl.setEnabled(true);
		HotelOrderDetail hotelOrderDetail = hotelorderresponse.getOrderInfo();
		// Kept for the submit and audit requests, which run later from button handlers.
		actId = hotelOrderDetail.getActId();
		train_order_orderNo_tv.setText(hotelOrderDetail.getOrderNo());
		train_order_states_tv.setText(hotelOrderDetail.getStatusText());
		// A status text equal to the cancelled label hides the edit controls. It also hides the
		// whole OA serial section when there is no serial to show.
		if (hotelOrderDetail.getStatusText().equals("已取消")) {
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.GONE);
			if (hotelorderresponse.getOaSerialnumber() == null || hotelorderresponse.getOaSerialnumber().toString().trim().equals("")) {
				ccsqhLl.setVisibility(View.GONE);
			}
		}
		train_order_opname_tv.setText(hotelOrderDetail.getOpName());
		hotel_name_address_tv.setText(hotelorderresponse.getHotelAddress());
		// With no phone, the label reads as none and the dial button is hidden, so the dial
		// handler never sees an empty number.
		if (hotelorderresponse.getHotelPhone() == null || "".equals(hotelorderresponse.getHotelPhone())) {
			hotel_name_phone_tv.setText("酒店电话：" + "无");
			hotel_phone_ibt.setVisibility(View.GONE);
		} else {
			hotel_name_phone_tv.setText("酒店电话：" + hotelorderresponse.getHotelPhone());
		}

		// Only the three known pay channels get a label. Any other or null channel hides both the
		// payment and serial rows, though the serial text is still set just below.
		if (hotelOrderDetail.getPayChannel() != null && hotelOrderDetail.getPayChannel().equals("0")) {
			// 0, "网页支付"
			train_order_pay_tv.setText("网页支付");
		} else if (hotelOrderDetail.getPayChannel() != null && hotelOrderDetail.getPayChannel().equals("AppWxPay")) {
			train_order_pay_tv.setText("微信支付");
		} else if (hotelOrderDetail.getPayChannel() != null && hotelOrderDetail.getPayChannel().equals("AppAliPay")) {
			train_order_pay_tv.setText("支付宝支付");
		} else {
			order_form_pay.setVisibility(View.GONE);
			train_order_pay_tv.setVisibility(View.GONE);
			order_form_number.setVisibility(View.GONE);
			train_order_number_tv.setVisibility(View.GONE);
		}

		train_order_number_tv.setText(hotelOrderDetail.getPaySerialNo());
		hotel_name_tv.setText(hotelOrderDetail.getHotelCNName());
		hotel_room_name_tv.setText(hotelOrderDetail.getRoomTypeName());
		room_breakfast_tv.setText(hotelOrderDetail.getBreakFastType());

		try {
			// 先判断下单时间与入住时间
			// 下单时间在入住时间之后，先+上一天，按未过凌晨算
			if (DateUtil.sdf.parse(hotelOrderDetail.getCheckInDate()).getTime() < DateUtil.sdf.parse(hotelOrderDetail.getOpDate())
					.getTime()) {
				isSelectMo = true;
			} else {
				isSelectMo = false;
			}

		} catch (Exception e1) {
		}
		if (isSelectMo) {
			hotel_intodate_tv.setText("入住：" + DateUtil.addDay3(hotelOrderDetail.getCheckInDate(), 1));
		} else {
			hotel_intodate_tv.setText("入住：" + UiUtil.dateToView(hotelOrderDetail.getCheckInDate()));
		}
		hotel_leavedate_tv.setText("离店：" + UiUtil.dateToView(hotelOrderDetail.getCheckOutDate()));

		try {
			Date inDate = dateFormat.parse(hotelOrderDetail.getCheckInDate());
			Date leaveDate = dateFormat.parse(hotelOrderDetail.getCheckOutDate());
			if (isSelectMo) {
				hotel_intoweek_tv.setText("(凌晨)");
			} else {
				hotel_intoweek_tv.setText("(" + Function.WEEKARRAY[inDate.getDay()] + ")");
			}
			// The leave label becomes the fixed midday tag only when isSelectMo holds and
			// DateUtil.compareTwoDays returns 1 for check-in and check-out. Otherwise both labels
			// take Function.WEEKARRAY entries indexed by Date.getDay, which runs from 0 for Sunday
			// to 6.
			if (isSelectMo && DateUtil.compareTwoDays(hotelOrderDetail.getCheckInDate(), hotelOrderDetail.getCheckOutDate()) == 1) {
				hotel_leaveweek_tv.setText("(中午)");
			} else {
				hotel_leaveweek_tv.setText("(" + Function.WEEKARRAY[leaveDate.getDay()] + ")");
			}

			// Nights are the whole days between the two parsed midnights. For example, three days
			// apart gives 259,200,000 ms, and dividing by 1000, 60, 60 and 24 yields 3. The int
			// cast drops any remainder.
			hotel_totalday_tv.setText("共" + (int) ((leaveDate.getTime() - inDate.getTime()) / 1000 / 60 / 60 / 24) + "晚");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		room_numb_tv.setText(hotelOrderDetail.getRoomCount() + "");
		room_overtime_tv.setText(hotelOrderDetail.getLastArriveTime());
		room_pay_tv.setText(hotelOrderDetail.getPayTypeName());
		priceAmountTv.setText("¥" + hotelOrderDetail.getTotalAmount());

		// A rebate of zero or less hides the note. A positive rebate is shown as a deduction for
		// payment method "26" and as a check-in cashback for "24". For any other method the view
		// is made visible with whatever text it already holds.
		double priceRebate = hotelorderresponse.getTpHotelCheckInInfoList().getPriceRebate();
		if (priceRebate <= 0) {
			room_price_tv.setVisibility(View.GONE);
		} else {
			room_price_tv.setVisibility(View.VISIBLE);
			if ("26".equals(hotelorderresponse.getOrderInfo().getPaymentMethod())) {
				room_price_tv.setText("(已减¥" + priceRebate + ")");
			} else if ("24".equals(hotelorderresponse.getOrderInfo().getPaymentMethod())) {
				room_price_tv.setText("(成功入住返现¥" + priceRebate + ")");
			}

		}

		// The policy adapter gets the whole response. The list height is then fixed from its
		// children so it can sit inside the scrolling page.
		traveladapter = new HotelOrderTravelPolicyAdapter(this, this, hotelorderresponse);
		cl_lv.setAdapter(traveladapter);
		UiUtil.setListViewHeightBasedOnChildren(cl_lv);

		// Collects every passenger's cost lines into one list, skipping passengers whose list is
		// null or empty.
		orderCosts = new ArrayList<OrderCost>();
		if (hotelorderresponse.getPassengerList() != null) {
			for (int i = 0; i < hotelorderresponse.getPassengerList().size(); i++) {
				List<OrderCost> tempOrderCostList = (hotelorderresponse.getPassengerList().get(i)).getOrderCostList();
				if (tempOrderCostList != null && tempOrderCostList.size() > 0) {
					orderCosts.addAll(tempOrderCostList);
				}
			}
		}

		if (orderCosts != null && orderCosts.size() > 0) {
			// Collections.sort is stable, so lines with the same passenger name keep their
			// collected order: costs A1, B1, A2 become A1, A2, B1. compareTo orders names by
			// UTF-16 code units, not by locale.
			Collections.sort(orderCosts, new Comparator<OrderCost>() {
				@Override
				public int compare(OrderCost lhs, OrderCost rhs) {
					int i = lhs.getPassengerName().compareTo(rhs.getPassengerName());
					return i;
				}
			});
			checkOrderCostListAdapter = new CheckOrderCostListAdapter(this, orderCosts);
			ordercost_lv.setAdapter(checkOrderCostListAdapter);
			UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
		} else {
			// With no cost lines at all, the whole cost section is hidden instead of showing an
			// empty list.
			cost_all_ll.setVisibility(View.GONE);
		}

		// Only the first contact is shown, and get(0) requires the contact list to have at least
		// one entry.
		lianxiren_name_tv.setText(hotelorderresponse.getOrderContactList().get(0).getContactName());
		lianxiren_phone_tv.setText(hotelorderresponse.getOrderContactList().get(0).getMobile());

		if (hotelOrderDetail.getAssureDescription() == null || "".equals(hotelOrderDetail.getAssureDescription())) {
			hotel_danbao_ll.setVisibility(View.GONE);
		} else {
			hotel_danbao_tv.setText(hotelOrderDetail.getAssureDescription());
		}

		if (hotelorderresponse.getOrderSpeical().getRemark() == null || "".equals(hotelorderresponse.getOrderSpeical().getRemark())) {
			hotel_teshu_ll.setVisibility(View.GONE);
		} else {
			hotel_teshu_tv.setText(hotelorderresponse.getOrderSpeical().getRemark());
		}

		if (hotelorderresponse.getCancelPolicies() == null || "".equals(hotelorderresponse.getCancelPolicies())) {
			hotel_ordering_ll.setVisibility(View.GONE);
		} else {
			hotel_ordering_tv.setText(hotelorderresponse.getCancelPolicies());
		}
		// 按支付方式控制担保与退订说明的显示
		if ("26".equals(hotelorderresponse.getOrderInfo().getPaymentMethod())) {
			// These hides run after the content checks above. So for method "26" the guarantee
			// section is hidden even when it has text, and for "24" the cancellation section is.
			hotel_danbao_ll.setVisibility(View.GONE);
		} else if ("24".equals(hotelorderresponse.getOrderInfo().getPaymentMethod())) {
			hotel_ordering_ll.setVisibility(View.GONE);
		}

		// Status 90 shows the pay bar with the total only for method "26". Statuses 60, 70, 80 and
		// 7 lock OA serial editing. Every other status hides the pay bar, which OrderStatus may
		// show again for status 30.
		int code = hotelorderresponse.getOrderInfo().getStatus();
		if (code == 90) {
			if ("26".equals(hotelorderresponse.getOrderInfo().getPaymentMethod())) {
				pay_ll.setVisibility(View.VISIBLE);
				total_tv.setText("" + hotelorderresponse.getOrderInfo().getTotalAmount());
			}
		} else if (code == 60 || code == 70 || code == 80 || code == 7) {
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.GONE);
			if (hotelorderresponse.getOaSerialnumber() == null || hotelorderresponse.getOaSerialnumber().toString().trim().equals("")) {
				ccsqhLl.setVisibility(View.GONE);
			}
		} else {
			pay_ll.setVisibility(View.GONE);
		}
		
		
		if("2".equals(hotelorderresponse.getOrderInfo().getPayStatus())){
		}
		
		// The navigation button is hidden when the hotel has a city name and the cached location
		// under "0x11" is missing or does not contain it as a substring. A cached name that merely
		// includes the hotel's city still keeps the button.
		String nowCity = (String) ((AppContext) getApplication()).readObject("0x11");
		String thisHotelCity = hotelorderresponse.getOrderInfo().getCityName();
		if(!TextUtils.isEmpty(thisHotelCity)){
			if(nowCity == null || !nowCity.contains(thisHotelCity)){
				navigation_ibtn.setVisibility(View.GONE);
			}
		}
		// Switches into edit mode. The label's text seeds the edit box, focus moves there with the
		// cursor at its end, and the soft keyboard is toggled.
		editTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
				exchangeView();
				if (!authNumTv.getText().toString().equals("")) {
					authEdittext.setText(authNumTv.getText().toString());
				}
				authNumTv.setVisibility(View.GONE);
				authEdittext.setVisibility(View.VISIBLE);
				/* 强制获取焦点 */
				authEdittext.setFocusable(true);
				authEdittext.setFocusableInTouchMode(true);
				authEdittext.requestFocus();
				authEdittext.setSelection(authEdittext.getText().length());
				InputMethodManager inputManager = (InputMethodManager) authEdittext.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
				exchangeView();
				// Leaves edit mode without saving. The edit box keeps its text, so the next edit
				// click overwrites it from the label only when the label is non-empty.
				if (!authNumTv.getText().equals("")) {
					authNumTv.setVisibility(View.VISIBLE);
				}
				authEdittext.setVisibility(View.GONE);
			}
		});

		saveTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);

				// A blank entry keeps edit mode open. Otherwise edit mode ends at once, and the
				// label stays hidden until UpdateOaSerialNumber's callback shows it again.
				if (authEdittext.getText().toString().trim().equals("")) {
					UiUtil.showToast(HotelOrderNewFormActivity.this, "编辑内容为空，请重新填写");
				} else {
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

			}
		});

		// Remark rows are rebuilt from scratch on every run, so a reload after addRemark does not
		// duplicate them. Only the first row keeps its title header.
		if (hotelorderresponse.getRemarkList() != null && hotelorderresponse.getRemarkList().size() > 0) {
			addedinfo.removeAllViews();
			for (int i = 0; i < hotelorderresponse.getRemarkList().size(); i++) {
				View v = getLayoutInflater().inflate(R.layout.view_intl_order_detail_addedinfo, null);
				TextView remarkTv = (TextView) v.findViewById(R.id.order_remark_tv);
				TextView remarkNameTv = (TextView) v.findViewById(R.id.remark_name_tv);
				LinearLayout titleLl = (LinearLayout) v.findViewById(R.id.title_ll);
				TextView remarkDateTv = (TextView) v.findViewById(R.id.remark_date_tv);
				TextView remarkTitleTv = (TextView) v.findViewById(R.id.title_remark_tv);
				if (i > 0) {
					titleLl.setVisibility(View.GONE);
				}
				remarkTv.setText(hotelorderresponse.getRemarkList().get(i).getRemark());
				remarkNameTv.setText(hotelorderresponse.getRemarkList().get(i).getOpName());
				remarkDateTv.setText(hotelorderresponse.getRemarkList().get(i).getCreationTime());
				addedinfo.addView(v);
			}
		}

		// textShow is reset before filling, so a reload never keeps terms from an earlier run. For
		// method "26" it takes the cancel policies and for "24" the guarantee text, each only when
		// non-empty; any other method leaves it empty.
		textShow = "";
		if ("26".equals(hotelorderresponse.getOrderInfo().getPaymentMethod())) {
			if (hotelorderresponse.getCancelPolicies() != null && !"".equals(hotelorderresponse.getCancelPolicies())) {
				textShow = "在退订前，请您仔细阅读相关条款：\n" + hotelorderresponse.getCancelPolicies();
			}
		} else if ("24".equals(hotelorderresponse.getOrderInfo().getPaymentMethod())) {
			if (hotelorderresponse.getOrderInfo().getAssureDescription() != null && !"".equals(hotelorderresponse.getOrderInfo().getAssureDescription())) {
				textShow = "在退订前，请您仔细阅读相关条款：\n" + hotelorderresponse.getOrderInfo().getAssureDescription();
			}
		}
	}

	/**
	 * Saves the OA serial number for this order. On "10000" the label takes the edit field's text.
	 * Any other code, or a failed request, shows the label again with its previous text. The progress dialog is
	 * dismissed only when the response parses.
	 */
	protected void UpdateOaSerialNumber(String number) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "UpdateOaSerialNumber");
		// The save handler passes the trimmed text, so surrounding spaces are never sent.
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("oaSerialNumber", number);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "UpdateOaSerialNumber", stringEntity, "application/json", new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelOrderNewFormActivity.this, progressdialog);
				authNumTv.setVisibility(View.VISIBLE);
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				updateOaSerialNumberResponse = new UpdateOaSerialNumberResponse();
				try {
					updateOaSerialNumberResponse = updateOaSerialNumberResponse.parse(response, HotelOrderNewFormActivity.this);
					progressdialog.dismiss();
					if (updateOaSerialNumberResponse.getCode().equals("10000")) {
						UiUtil.showToast(HotelOrderNewFormActivity.this, "保存成功");
						authNumTv.setText(authEdittext.getText());
						authNumTv.setVisibility(View.VISIBLE);
					} else {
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

	/**
	 * Flips editTv and cancelAndSaveLl into opposite states, keyed on editTv alone. If editTv is
	 * INVISIBLE, neither branch runs and nothing changes.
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

	/**
	 * Loads the order detail. It is called from onCreate and again after addRemark succeeds.
	 * Unlike most requests here, it builds the common fields one by one instead of taking them
	 * from getBasicJsonObjectData, and it logs only the request type.
	 */
	public void HotelOrderInfoByOrderNo() throws UnsupportedEncodingException, JSONException {

		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "HotelOrderInfoByOrderNo");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("orderNo", orderNos);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "HotelOrderInfoByOrderNo", stringEntity, "application/json", new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelOrderNewFormActivity.this, progressdialog);
				// The failure path dismisses the dialog itself after the toast. Nothing else runs,
				// so the screen keeps whatever it showed before.
				progressdialog.dismiss();
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				hotelorderresponse = new HotelOrderContentResponse();
				try {
					hotelorderresponse = hotelorderresponse.parse(response, HotelOrderNewFormActivity.this);
					progressdialog.dismiss();
					if (hotelorderresponse.getCode().equals("10000")) {
						// Cleared first, so a reload rebuilds the groups instead of appending to
						// them.
						orderLogs.clear();
						List<OrderOpLog> orderOpLogs = hotelorderresponse.getOrderOperateLogList();
						if (orderOpLogs != null && orderOpLogs.size() > 0) {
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
								// Folds later logs with the same action id into this one's group,
								// scanning from the end and removing each match so the outer loop
								// never visits it again. For example, action ids A, B, A, A give A
								// with entries 0, 3, 2, then B with entry 1. The removals change
								// the response's own log list.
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
						}

						if (orderLogs != null && orderLogs.size() > 0) {
							// Reversing puts the group whose first log came last at the top, so
							// the example's A, B becomes B, A.
							Collections.reverse(orderLogs);
						}

						// setData must come before GetHotelAuditManList, because OrderStatus,
						// reached from that call's callback, reads bindingType, isAutoFlow,
						// isAutoFlowMustPay and actId, which setData fills.
						setData();
						try {
							GetHotelAuditManList();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				} catch (Exception e) {
					// A parse error or any exception from setData lands here. The auditor list is
					// then not requested, and no action buttons are set up.
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Requests the auditors for this order. Only a "10000" reply runs OrderStatus, so any other
	 * reply or a failure leaves the bottom buttons in their layout state and hotelStatusCode at
	 * -1.
	 */
	private void GetHotelAuditManList() throws JSONException, UnsupportedEncodingException {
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
		jsonObject.put("requestType", "GetHotelAuditManList");
		jsonObject.put("orderNo", orderNos);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "GetHotelAuditManList", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelOrderNewFormActivity.this, progressdialog);
				progressdialog.dismiss();
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				getmansresponse = new GetAuditManListFirstResponse();
				try {
					getmansresponse = getmansresponse.parse(response, HotelOrderNewFormActivity.this);
					progressdialog.dismiss();
					// The dialog is already dismissed before this check, so OrderStatus runs with
					// no progress shown.
					if (getmansresponse.getCode().equals("10000")) {
						OrderStatus();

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
	 * Sets up the bottom buttons for the current status. Status 5 offers cancel plus submit or
	 * bind; 30 offers pay, approve and reject, or cancel, depending on role; 60 and 70 offer the
	 * phone refund through cancelOrder. Any other status leaves the buttons untouched. Handlers
	 * are reattached on each call, replacing earlier ones.
	 */
	private void OrderStatus() {
		// 根据不同的状态不同的出现不同的布局
		hotelStatusCode = hotelorderresponse.getOrderInfo().getStatus();
		// The permission list is read as one string, empty when never stored. The permission test
		// below is a substring check on it.
		SharedPreferences sp = getSharedPreferences("limitList", Context.MODE_PRIVATE);
		String limitlist = sp.getString("limitString", "");
		// 待提交 表明尚未提交
		if (hotelStatusCode == 5) {
			// Status 5 always shows both buttons, then hides save_bt when the DH1 permission is
			// missing, so the cancel button remains for every user.
			ll_bts.setVisibility(View.VISIBLE);
			back_bt.setVisibility(View.VISIBLE);
			save_bt.setVisibility(View.VISIBLE);
			back_bt.setText("取消订单");
			if (bindingType == 2) {
				save_bt.setText("绑定申请单");
			} else {
				if (isAutoFlow) {
					save_bt.setText("提交预订");
				} else {
					save_bt.setText("提交审批");
				}
			}

			// 有提交权限或提交审批权限
			if (limitlist.contains("DH1")) {
				// contains is a substring test, so a stored code such as "DH10" would also pass as
				// "DH1".
				Log.e("tag", "有酒店提交审批权限DH1");
			} else {
				Log.e("tag", "没有酒店提交审批权限DH1");
				save_bt.setVisibility(View.GONE);
			}

			// 此处为点击按钮的事件
			back_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
					LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
					final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
					reason_et.setHint("请输入取消订单原因");
					final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderNewFormActivity.this, "请输入取消订单原因", "确定");
					builder.negativeText("取消");
					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					customDialog.setCustomView(reason_ll);
					customDialog.setClickListener(new CustomDialog.ClickListener() {
						@Override
						public void onConfirmClick() {
							// An empty reason keeps this dialog open with a toast, unlike the
							// reject and creator-cancel dialogs, which close first and then abort.
							if (reason_et.getText().toString().equals("")) {
								UiUtil.showToast(HotelOrderNewFormActivity.this, "输入内容为空！");
							} else {
								customDialog.dismiss();
								try {
									// The type here is "5". CancelHotelOrder uses the type only to
									// choose its success UI and does not send it.
									CancelHotelOrder("5", reason_et.getText().toString());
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
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
					// bindingType is read at click time. After an unbind the button opens the
					// selection page, and after a bind returned through onActivityResult it
					// submits.
					if (bindingType == 2) {
						Intent intent = new Intent(HotelOrderNewFormActivity.this, TravelRequisitionActivity.class);
						String url = Utils.getTravelOrderProduceURL(HotelOrderNewFormActivity.this)
								+ "/ShineTourMobileWebMiddleService/Trip/page/search.html?data=";
						String data = "{\"companyId\":\"" + BaseRequest.getCompanyId() + "\",\"sessionId\":\"" + BaseRequest.getSessionID()
								+ "\",\"userId\":\"" + BaseRequest.getUserID() + "\",\"channel\":\"" + BaseRequest.getChannelNumber()
								+ "\",\"version\":\"" + BaseRequest.getVersion() + "\",\"orderType\":\"hotel\",\"orderNo\":\"" + orderNos
								+ "\",\"deviceType\":\"android\"}";
						try {
							data = URLEncoder.encode(data, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						url = url + data + "#/select_apply";
						intent.putExtra("url", url);
						startActivityForResult(intent, 1);
					} else {
						try {
							SubmitHotelOrderByOrderNumber();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});

			// 待审核 之前提交审批完成
		} else if (hotelStatusCode == 30) {
			// The task list must be non-null whenever the task object is present, and the panel
			// appears only when that list has at least one entry. A task type other than 0, 1 or 2
			// leaves the label's layout text.
			if (hotelorderresponse.getOrderApprovalTask() != null && hotelorderresponse.getOrderApprovalTask().getApprovalTaskList().size() > 0) {
				order_form_spr_rl.setVisibility(View.VISIBLE);
				switch (hotelorderresponse.getOrderApprovalTask().getTaskType()) {
					case 0:
						taskType_tv.setText("(按制单人审批)");
						break;
					case 1:
						taskType_tv.setText("(按旅客审批)");
						break;
					case 2:
						taskType_tv.setText("(按成本中心审批)");
						break;
				}
				OrderApprovalAdapter adapter = new OrderApprovalAdapter(this,R.layout.item_order_approval,hotelorderresponse.getOrderApprovalTask().getApprovalTaskList());
				approvalTask_lv.setAdapter(adapter);
			}
			// With isAutoFlowMustPay, only the creator of a method-"26" order sees the pay bar,
			// and no user gets approve, reject or cancel buttons.
			if (isAutoFlowMustPay) {
				if (loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID())) {
					if ("26".equals(hotelorderresponse.getOrderInfo().getPaymentMethod())) {
						pay_ll.setVisibility(View.VISIBLE);
						total_tv.setText("" + hotelorderresponse.getOrderInfo().getTotalAmount());

					}

				}

			} else {
				// Auditors get reject and approve even when they also created the order. The
				// creator-only cancel branch is reached only by a creator who is not in the
				// auditor list.
				if (isMans()) {
					ll_bts.setVisibility(View.VISIBLE);
					back_bt.setVisibility(View.VISIBLE);
					save_bt.setVisibility(View.VISIBLE);
					back_bt.setText("拒绝");
					save_bt.setText("同意");

					back_bt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
							LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
							final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
							final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderNewFormActivity.this, "填写拒绝原因", "确定");
							builder.negativeText("取消");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog.setCustomView(reason_ll);
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() {
									// The dialog closes before the check, so an empty reason
									// aborts with a toast and the user must open it again.
									customDialog.dismiss();
									if (reason_et.getText().toString().equals("")) {
										UiUtil.showToast(HotelOrderNewFormActivity.this, "无拒绝原因，操作取消");
									} else {
										try {
											// Approval 1 rejects with the typed reason. The
											// approve button below sends 0 with an empty remark
											// and no dialog.
											AuditHotelOrder(1, reason_et.getText().toString());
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
						public void onClick(View v) {
							CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
							try {
								AuditHotelOrder(0, "");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				} // 此处为通过用户ID和订单实体uid判断是否是相同人
				else if (loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID())) {
					ll_bts.setVisibility(View.VISIBLE);
					back_bt.setVisibility(View.VISIBLE);
					save_bt.setVisibility(View.GONE);
					back_bt.setText("取消订单");
					// The creator's cancel carries type "30", which makes CancelHotelOrder take
					// its plain toast path on success.
					backBtCancelOrderOnClick("30");
				}
			}
		}
		else if (hotelStatusCode == 60) {
			// For 60 and 70, the only action is the phone refund button that cancelOrder may add.
			// Status 70 also locks OA serial editing first.
			cancelOrder();
		} else if (hotelStatusCode == 70) {
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.GONE);
			if (hotelorderresponse.getOaSerialnumber() == null || hotelorderresponse.getOaSerialnumber().toString().trim().equals("")) {
				ccsqhLl.setVisibility(View.GONE);
			}
			cancelOrder();
		}
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder() {
		// Shows the refund button only while now is at or before the start of the check-out day,
		// parsed as local midnight. For example, at 09:00 on the check-out day now is already past
		// that midnight, so no button appears. An unparsable date falls back to a fresh now, which
		// passes.
		Date nowDate = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date outDate;
		try {
			outDate = simpleDateFormat.parse(hotelorderresponse.getOrderInfo().getCheckOutDate());
		}
		catch (Exception e) {
			e.printStackTrace();
			outDate = new Date();
		}

		if (nowDate.getTime() <= outDate.getTime()) {
			ll_bts.setVisibility(View.VISIBLE);
			back_bt.setVisibility(View.VISIBLE);
			save_bt.setVisibility(View.GONE);
			back_bt.setText("退订");
			back_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					CrashTrail.getInstance().onClickEventEnter(arg0, HotelOrderNewFormActivity.class);
					final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderNewFormActivity.this, "示例出行", "电话退订");
					// textShow is read when the button is clicked, so the dialog reflects the
					// latest setData run.
					builder.content("尊敬的旅客，如需退订请联系客服人工处理。\n" + textShow);
					builder.darkTheme(false);
					builder.negativeText("关闭");
					builder.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					customDialog.setClickListener(new CustomDialog.ClickListener() {
						@Override
						public void onConfirmClick() {
							customDialog.dismiss();
							// ACTION_CALL places the call directly without the dialer. It requires
							// the CALL_PHONE permission; without it the caught SecurityException
							// opens the dialer instead.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
							try {
								HotelOrderNewFormActivity.this.startActivity(intent);
							} catch (SecurityException e) {
								HotelOrderNewFormActivity.this.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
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

	/**
	 * Sends the cancel request with the typed remark; the type argument is never sent. On "10000",
	 * type "60" shows a notice that the cancellation awaits manual confirmation before opening the
	 * order list, and any other type toasts and opens it at once. Both paths finish this screen.
	 */
	public void CancelHotelOrder(String type, String remark) throws JSONException, UnsupportedEncodingException {

		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "CancelHotelOrder");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("remark", remark);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "CancelHotelOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// On failure only the toast runs, and the screen stays open with its buttons
				// unchanged.
				UiUtil.showFailureToast(HotelOrderNewFormActivity.this, progressdialog);
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

				BaseResponse baseresponse = new BaseResponse();
				try {
					baseresponse = baseresponse.myparse(response,HotelOrderNewFormActivity.this);
					progressdialog.dismiss();
					if (baseresponse.getCode().equals("10000")) {
						if ("60".equals(type)) {
							final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderNewFormActivity.this, "示例出行", "确定");
							builder.content("我们已收到您的取消申请，但取消是否成功您仍需要等待客服进行人工确认及电话回复，或者您也可主动致电客服了解进度。");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() {
									customDialog.dismiss();
									Intent intent = new Intent(HotelOrderNewFormActivity.this, OrderManagerHotelsInfoActivity.class);
									intent.putExtra("Order_Style", "hotel");
									startActivity(intent);
									AppManager.getAppManager().finishActivity();
								}

								@Override
								public void onCancelClick() {
									customDialog.dismiss();
								}
							});
							customDialog.show();
						} else {
							UiUtil.showToast(HotelOrderNewFormActivity.this, "该订单取消成功！");
							Intent intent = new Intent(HotelOrderNewFormActivity.this, OrderManagerHotelsInfoActivity.class);
							intent.putExtra("Order_Style", "hotel");
							startActivity(intent);
							AppManager.getAppManager().finishActivity();

						}

					}
				} catch (JsonSyntaxException e2) {
					e2.printStackTrace();
				} catch (JSONException e2) {
					e2.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});

	}

	/**
	 * Submits the order only when UiUtil.showisMorning returns null for isSelectMo and the
	 * check-in date; any other return sends nothing. The body carries the actId that setData
	 * stored.
	 */
	public void SubmitHotelOrderByOrderNumber() throws UnsupportedEncodingException, JSONException {
		if (UiUtil.showisMorning(this, getWindow().getDecorView(), isSelectMo,
				hotelorderresponse.getOrderInfo().getCheckInDate()) == null) {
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
			jsonObject.put("requestType", "SubmitHotelOrderByOrderNumber");
			jsonObject.put("orderNo", orderNos);
			jsonObject.put("actId", actId);
			request.put("request", jsonObject);
			StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
			Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
			HttpPostUtil.post(this, "SubmitHotelOrderByOrderNumber", stringEntity, "application/json", new JsonHttpResponseHandler() {
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					UiUtil.showFailureToast(HotelOrderNewFormActivity.this, progressdialog);
					// A failed submit shows the failure toast and finishes this screen, unlike the
					// load and cancel failures, which keep it open.
					AppManager.getAppManager().finishActivity();
				}

				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

					SubmitOrderResponse orderresponse = new SubmitOrderResponse();
					try {
						orderresponse = orderresponse.parse(response, HotelOrderNewFormActivity.this);
						progressdialog.dismiss();
						if (orderresponse.getCode().equals("10000")) {
							UiUtil.showToast(HotelOrderNewFormActivity.this, orderresponse.getDescription());
							Intent intent = new Intent(HotelOrderNewFormActivity.this, OrderManagerHotelsInfoActivity.class);
							intent.putExtra("Order_Style", "hotel");
							startActivity(intent);
							AppManager.getAppManager().finishActivity();
						} else if (orderresponse.getCode().equals("20001")) {
							float newPriceFloat = orderresponse.getNewPrice();
							float oldPriceFloat = orderresponse.getOldPrice();
							final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderNewFormActivity.this, "示例出行", "继续预订");
							builder.negativeText("关闭");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							if (oldPriceFloat != newPriceFloat) {
								builder.content("您预订的房间价格由¥" + oldPriceFloat + "变为了￥" + newPriceFloat
										+ "\n返回房型信息页重新选择房型，还是继续预订？");
							}
							final CustomDialog customDialog = builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() {
									try {
										priceChange();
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
	}

	// 判断是否是当前处理人
	public boolean isMans() {
		// Linear search of the auditor list for the logged-in user id. A null or empty list means
		// false.
		if (getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0) {
			return false;
		} else {
			for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
				if (loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID())) {
					return true;
				}

			}
			return false;

		}
	}

	// 判断当前处理人是否同时为下单人
	public boolean isDualMan() {
		// True only when the logged-in user is in the auditor list and is also the order's opID.
		// It returns true at the first auditor entry matching the user, provided the opID also
		// matches; otherwise it keeps scanning and ends with false.
		if (getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0) {
			return false;
		} else {
			for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
				if (loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID())) {
					HotelOrderDetail hotelOrderDetail = hotelorderresponse.getOrderInfo();
					if (loginres.getUserInfo().getUserID().equals(hotelOrderDetail.getOpID())) {
						return true;
					}
				}

			}
			return false;

		}
	}

	// 审批订单
	public void AuditHotelOrder(int approval, String remark) throws UnsupportedEncodingException, JSONException {
		// Posts an approve (0) or reject (1) decision with the actId from setData. Success opens
		// the hotel order list and finishes, and a network failure also finishes this screen after
		// the toast.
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
		jsonObject.put("requestType", "AuditHotelOrder");
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("actId", actId);
		jsonObject.put("approval", approval);
		jsonObject.put("remark", remark);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "AuditHotelOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelOrderNewFormActivity.this, progressdialog);
				AppManager.getAppManager().finishActivity();
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				SubmitOrderResponse r = new SubmitOrderResponse();
				try {
					r = r.parse(response, HotelOrderNewFormActivity.this);
					progressdialog.dismiss();
					if (r.getCode().toString().equals("10000")) {
						Intent intent = new Intent(HotelOrderNewFormActivity.this, OrderManagerHotelsInfoActivity.class);
						intent.putExtra("Order_Style", "hotel");
						startActivity(intent);
						AppManager.getAppManager().finishActivity();
					} else if (r.getCode().toString().equals("20001")) {
						float newPriceFloat = r.getNewPrice();
						float oldPriceFloat = r.getOldPrice();
						// Here the positive button, labelled cancel, only closes the dialog, while
						// the negative button accepts the new price through priceChange. The
						// message wording depends on whether the old price is the higher one.
						final AlertDialog.Builder builder = new AlertDialog.Builder(HotelOrderNewFormActivity.this);
						builder.setTitle("示例出行");
						builder.setPositiveButton("取消", null);
						if (oldPriceFloat > newPriceFloat) {
							builder.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)：" + oldPriceFloat + "元，订单现有低价格，销售价(不含税)为："
									+ newPriceFloat + "元 ");
						} else {
							builder.setMessage("您的订单的销售价变更为(不含税)：" + newPriceFloat + "元，原销售价（不含税）是： " + oldPriceFloat + "元");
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
	 * Replaces back_bt's click handler with a reason dialog that cancels the order with the given
	 * type. OrderStatus calls it with "30" for the creator of a status-30 order.
	 */
	public void backBtCancelOrderOnClick(final String type) {
		back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, HotelOrderNewFormActivity.class);
				LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
				final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
				final CustomDialog.Builder builder = new CustomDialog.Builder(HotelOrderNewFormActivity.this, "示例出行", "确定");
				builder.negativeText("取消");
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
				final CustomDialog customDialog = builder.build();
				customDialog.setCustomView(reason_ll);
				customDialog.setClickListener(new CustomDialog.ClickListener() {
					@Override
					public void onConfirmClick() {
						customDialog.dismiss();
						if (reason_et.getText().toString().equals("")) {
							UiUtil.showToast(HotelOrderNewFormActivity.this, "无取消原因，操作取消");
						} else {
							try {
								CancelHotelOrder(type, reason_et.getText().toString());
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

	/**
	 * Resubmits after a price change, with requestType NewSubmitHotelOrder and an empty actId;
	 * both the submit and audit dialogs call it. It does not show the progress dialog itself.
	 * Success opens the order list and finishes, and a failure finishes too.
	 */
	private void priceChange() {
		StringEntity stringEntity = null;
		JSONObject request = new JSONObject();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject = Function.getInstance().getBasicJsonObjectData(HotelOrderNewFormActivity.this);
			jsonObject.put("requestType", "NewSubmitHotelOrder");
			jsonObject.put("orderNo", orderNos);
			jsonObject.put("actId", "");
			request.put("request", jsonObject);
			stringEntity = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(HotelOrderNewFormActivity.this, "NewSubmitHotelOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelOrderNewFormActivity.this, progressdialog);
				AppManager.getAppManager().finishActivity();
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				SubmitOrderResponse orderresponse = new SubmitOrderResponse();
				try {
					orderresponse = orderresponse.parse(response, HotelOrderNewFormActivity.this);
					progressdialog.dismiss();
					// Codes other than "10000" leave the screen and the open price dialog as they
					// are.
					if (orderresponse.getCode().equals("10000")) {
						UiUtil.showToast(HotelOrderNewFormActivity.this, orderresponse.getDescription());
						Intent intent = new Intent(HotelOrderNewFormActivity.this, OrderManagerHotelsInfoActivity.class);
						intent.putExtra("Order_Style", "hotel");
						startActivity(intent);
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
		});
	}

	/**
	 * The request type goes through BaseRequest's setter and getter rather than a literal. No
	 * progress dialog is shown. On "10000" it toasts and reloads the whole order, which reruns
	 * setData and, through the auditor list, OrderStatus.
	 */
	private void addRemark(String s) throws JSONException, UnsupportedEncodingException {
		BaseRequest.setRequestType("AddInternationalAirTicketRemark");
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", BaseRequest.getRequestType());
		jsonObject.put("quotationNo", orderNos);
		jsonObject.put("remark", s);
		jsonObject.put("isPushed", false);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "AddInternationalAirTicketRemark", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.e(">==========", statusCode + "接收到的数据为：" + errorResponse);
				UiUtil.showFailureToast(HotelOrderNewFormActivity.this, progressdialog);
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				BaseResponse baseResponse = new BaseResponse();
				try {
					baseResponse = baseResponse.myparse(response, HotelOrderNewFormActivity.this);
					if (baseResponse.getCode().equals("10000")) {
						UiUtil.showToast(HotelOrderNewFormActivity.this, "操作成功");
						try {
							HotelOrderInfoByOrderNo();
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

	/**
	 * Handles request code 1 from the binding pages. An OK result marks the order bound to the
	 * returned "applyOrderNo" and redraws the binding row as setData does for bindingType 1. A
	 * status-5 order's save button then reads as submit, and its click branch submits because
	 * bindingType is now 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String applyOrderNo = data.getStringExtra("applyOrderNo");
			bd_tv.setText("");
			bd_ccsqd_tv.setVisibility(View.VISIBLE);
			bd_ccsqd_tv.setText(applyOrderNo);
			bd_btn.setText("解除绑定");
			bd_btn.setBackgroundResource(R.drawable.ccsqd_no_bd);
			bd_btn.setTextColor(Color.parseColor("#000000"));
			bindingType = 1;
			outsideOrderNo = applyOrderNo;
			if (hotelStatusCode == 5) {
				save_bt.setText("提交审批");
			}
		}
	}

	/**
	 * Handles the hardware back key with the same rule as title_return_bt. It returns true so the
	 * default back handling does not also run; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 捕捉返回事件按钮
			if (!isH5 && pushType != -1) {
				Intent intent = new Intent(this, HomePageMenuActivity.class);
				startActivity(intent);
			}
			AppManager.getAppManager().finishActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
