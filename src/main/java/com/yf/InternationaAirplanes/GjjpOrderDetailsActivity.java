/*
 * Shows one international air ticket order fetched from the server and lets the user act on it
 * according to its status: approve or reject, submit for approval, cancel with a reason, open the
 * refund/change popup, reallocate cost centers, edit the approval serial number and add remarks.
 * onCreate requests the cost center list and the working-time check. Only a successful
 * working-time reply fetches the order, which setDataAndEvents renders. On the first load that
 * reply also requests the approver list, whose reply lets OrderStatus pick the buttons. Edits and
 * remarks reload the order with firstTime cleared.
 */
package com.yf.InternationaAirplanes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.sina.weibo.sdk.utils.UIUtils;
import com.yf.Adapters.IntlOrderDetailPassengerAdapter;
import com.yf.Common.DefultCostCenter;
import com.yf.Common.GJFlightInfo;
import com.yf.Common.InternationalSegementDetail;
import com.yf.Common.OrderPassenger;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.CustomView.IntlArrearsPopupwindow;
import com.yf.CustomView.IntlTuiGaiPopupWindow;
import com.yf.CustomView.ListViewForScrollView;
import com.yf.Net.BaseRequest;
import com.yf.Net.CancelOrderRequest;
import com.yf.Net.GetOrderRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Net.OrderAuditRequest;
import com.yf.OrderManage.IntlApprovalSuccessActivity;
import com.yf.OrderManage.IntlOrderOpLogActivity;
import com.yf.OrderManage.OrderManagerIntlPlanesInfoActivity;
import com.yf.OrderManage.ShowAuditManActivity;
import com.yf.Response.BaseResponse;
import com.yf.Response.CheckWorkingTimeResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetCostCenterListResponse;
import com.yf.Response.GetInternationalSegementDetailResponse;
import com.yf.Response.GetIntlOrderResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.IntlCommitOrderAuthResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.UpdateOaSerialNumberResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.SwitchButton;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.CostSelectActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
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
import uk.me.lewisdeane.ldialogs.CustomDialog.Builder;
import uk.me.lewisdeane.ldialogs.WithButtonListDialog;

public class GjjpOrderDetailsActivity extends BaseActivity {
	
	private TextView statusTv;//订单状态
	private TextView statusTimeTv;//出票/取消日期
	private TextView orderNoTv;//订单编号
	private TextView orderNoTimeTv;//预订日期
	private TextView theTimeTv;//时间
	private TextView hint1Tv;//提示1
	private TextView hint2Tv;//提示2
	private TextView hint3Tv;//提示3
	private TextView ticketPrice;// 机票价格
	private TextView tax;//税费
	private TextView counsel;//服务费
	private ImageView upOrDown;//价格详细显示
	private ViewGroup segmentContainer;//行程容器
	private TextView logTv;//日志
	private TextView authmanTv;// 审批人
	private TextView totalPrice;//总价
	private TextView totalPersonNum;//总人数
	private TextView contactNameTv;//联系人
	private TextView contactPhoneNoTv;//联系人电话
	private TextView contactEmailTv;//联系人email
	private ImageButton back;
	/**
	 * One map per editable cost row, holding passenger code and name, cost id, cost center name,
	 * amount and an empty remark. getOrdercostList rebuilds it from the views, and isCostSumEqual
	 * and saveCostcenter then read it, so it must be rebuilt right before each save.
	 */
	private List<Map<Object, Object>> ordercostList;
	
	private LoginResponse loginres;
	private TextView addRemarkTv;// 添加备注
	private RelativeLayout addRemarksRl;
	private TextView authNoTv;
	private TextView orderRemarkTv;
	private TextView title;
	private OrderAuditRequest auditrequest;
	private BaseResponse baseresponse;
	private GuoJiFillOutOrderActivity guoJiFillOutOrderActivity;
	/**
	 * Stays null until GetAuditManListFirst succeeds; isMans and the approver label's click
	 * handler read it.
	 */
	private GetAuditManListFirstResponse getmansresponse;// 获取内部审批人
	private TextView auditTv;
	private LinearLayout auditLl;
	/**
	 * Replaced from the order detail on every load and sent as actId by the audit, submit,
	 * new-price and cancel requests; it is -1 until the first order reply arrives.
	 */
	private int actId = -1;// 审批id
	/**
	 * Last parsed order reply, assigned in GetOrderInfoFirst before setDataAndEvents runs; the
	 * approver link and the approver-list reply read it later.
	 */
	private GetIntlOrderResponse orderresponse;
	private IntlCommitOrderAuthResponse intlCommitOrderAuthResponse;
	private GetInternationalSegementDetailResponse gSegementDetailResponse;
	private GJFlightInfo flightinfo;
	private List<InternationalSegementDetail> segmentInfos;
	private TextView tuiGaiRule;

	private ListViewForScrollView orderCostLv;
	private ListViewForScrollView orderPassengerLv;
	private LinearLayout addedinfo;// 订单备注信息
	private LinearLayout costAll;// 成本中心
	private LinearLayout detailPriceLl;// 价格详细
	private List<DefultCostCenter> listCost = new ArrayList<DefultCostCenter>();
	/**
	 * Cost center catalogue from GetCostCenterList, passed to CostSelectActivity; null until that
	 * request succeeds.
	 */
	private GetCostCenterListResponse getcostresponse;
	private LinearLayout costcenterLl;
	private LinearLayout costcenterEditLl;
	private ImageView editCostCenter;// 编辑
	private Button cancelOrder;// 取消订单
	private Button commitRed;// 审批通过/提交审批
	private Button commitWhiteLeft;// 拒绝/再次提交出票/退票
	private Button commitWhiteRight;// 改期
	private RelativeLayout cancelOrderRl;// 取消订单Rl
	
	/**
	 * Permission string read from shared preferences; every check uses String.contains, so a code
	 * such as "QT1" matches anywhere in the string.
	 */
	private String limitList;
	private String orderNos = "";
	
	private String costcenterName;// 成本中心名
	private String costId;// 成本中心id
	private RelativeLayout detailPrice;
	/**
	 * Read by OrderStatus, which has branches for 5, 10, 20, 30, 40 and 50; any other value leaves
	 * the buttons as the layout sets them.
	 */
	private int statusCode = -1;// 状态码
	private String status = "";
	private boolean isOverTime;
	private boolean isTicketOut;
	private Map<Object, Object> map;
	private CheckWorkingTimeResponse checkWorkingTimeResponse;
	private int tripType;
	private int tripNum;
	private String triptypeForRule;
	/**
	 * Kept as the server's text; the cost split is compared with it as a BigDecimal and it is
	 * passed as the price extra to the approval success screen.
	 */
	private String priceNum;// 订单总额
	private TextView commit;// 提交成本中心
	/**
	 * Assigned only in the 20001 price-change branches, and read by NewSubmitOrder's success
	 * handler, which is reached only through one of those branches.
	 */
	private String newPriceNum;// 价格变动后的新总额

	/**
	 * Passenger group index and row index of the cost row whose cost center is being picked;
	 * setEventCenter writes the picked name and id into the row at this pair, and the initial -1
	 * matches no row.
	 */
	private int flagK = -1, flagL = -1;
	/**
	 * Parsed from the order amount text on each load and compared with the server's new total in
	 * the price-change dialogs.
	 */
	private float oldTotal;// 订单原始总额
	
	/**
	 * oldTicket and oldtax come from the first price row; their sum is compared with the server's
	 * updated ticket-plus-tax figure, and priceDiff holds the absolute change of the order total.
	 */
	private float oldTicket = 0,oldtax = 0,tempPrice = 0,oldPrice = 0,priceDiff = 0;
	private String tip;
	private GetOrderRequest getorderrequest;
	private IntlOrderDetailPassengerAdapter intlOrderDetailPassengerAdapter;
	/**
	 * One "origin,destination,flight,date time" string per segment, rebuilt on each load and
	 * passed to the approval success screen.
	 */
	private ArrayList<String> segementList;//航段信息
	private UpdateOaSerialNumberResponse updateOaSerialNumberResponse;
	/**
	 * Filled in parallel by GetSysDictionary, so index i of the reason list dialog maps back to
	 * cencel_key[i].
	 */
	private String[] cencel_key;//取消原因枚举值
	private String[] cencel_value;//取消原因
	private CancelOrderRequest cancelorderrequest;
	private View viewL;//最外层布局
	private View view;//弹窗依附的布局
	private SwitchButton backCharge;//回扣开关
	private EditText authEdittext;//审批单号编辑框	
	private TextView authNumTv;//订单审批号
	private TextView ifBackChargeTv;// 是否回扣，显示
	private EditText projectNoTv;// WBS项目号
	private EditText innerOrderNoTv;// 内部订单编号
	private EditText otherRemarkTv;// 其他备注
	private LinearLayout cancelAndSaveLl;
	private TextView cancelTv;
	private TextView saveTv;
	private TextView editTv;
	/**
	 * Positional list read by saveCostcenter: index 0 WBS number, 1 internal order number, 2
	 * back-charge flag "y" or "n", 3 other remark; blank inputs are stored as null.
	 */
	private List<String> clientOrderCostInfo = new ArrayList<String>();
	private LinearLayout wBSLl;// wBS编号layout
	private LinearLayout innerOrderNoLl;// 内部订单编号layout
	private LinearLayout qMOrderLl;// 其他备注layout
	private LinearLayout costConfig;// 成本中心配置layout
	private LinearLayout costConfigEdit;
	private LinearLayout backchargeLl;// 是否回扣layout
	private LinearLayout ccsqhLl;// 审批单号layout
	private LinearLayout cancelNotShowLl;// 订单取消后隐藏的layout
	private boolean firstTime = true;//为true时获取订单信息后添加航段并获取审批人，重新获取订单信息时置为false
	private int pushType = -1;//推送消息跳转至该页面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gjjp_order_details);
		viewL = findViewById(R.id.activity_intl_order_detail);
		// A separate inflation of the layout.
		view = getLayoutInflater().inflate(
				R.layout.activity_gjjp_order_details, null);
		// Cached login reply; the user id, Chinese name and cost-configuration flag used
		// throughout this screen come from it.
		loginres = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		
		// Permission codes checked later: UnSelfExam, QT1 (submit), QT2 (cancel while pending),
		// QT3 (refund) and QT4 (change).
		limitList = getSharedPreferences("limitList", MODE_PRIVATE).getString("limitString", "");// 获取用户权限列表
		
		// Requested independently of the order so the catalogue is ready when a cost row is
		// tapped.
		try {
			GetCostCenterList(progressdialog, this);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// orderNos identifies the order in every request here; a pushType other than -1 means the
		// page was opened from a push message, which changes where back leads.
		Intent t = getIntent();
		orderNos = t.getStringExtra("orderNos");// 订单编号
		pushType = t.getIntExtra("pushType", -1);// 从推送消息中打开订单
		init();
	
		// Must follow init, because init is where scrollView is assigned.
		scrollView.smoothScrollTo(0, 20);
			
		// This request object only carries the order number into GetOrderInfoFirst, which every
		// reload reuses.
		getorderrequest = new GetOrderRequest();
		getorderrequest = getorderrequest.parseIntl();
		getorderrequest.setOrderNo(orderNos);
		// The order is not fetched here directly; getIfWorkingTime fetches it after the
		// working-time flag is stored, because OrderStatus later reads that flag.
		try {
			getIfWorkingTime();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private ScrollView scrollView;

	/**
	 * 初始化控件
	 */
	private void init() {
		statusTv = (TextView) findViewById(R.id.order_detail_status_tv);
		statusTimeTv = (TextView) findViewById(R.id.status_time_tv);
		orderNoTv = (TextView) findViewById(R.id.order_no_tv);
		orderNoTimeTv = (TextView) findViewById(R.id.order_no_time_tv);
		theTimeTv = (TextView) findViewById(R.id.the_time_tv);
		hint1Tv = (TextView) findViewById(R.id.hint1_tv);
		hint2Tv = (TextView) findViewById(R.id.hint2_tv);
		hint3Tv = (TextView) findViewById(R.id.hint3_tv);
		ticketPrice = (TextView) findViewById(R.id.order_price_tv);
		tax = (TextView) findViewById(R.id.order_tax_tv);
		counsel = (TextView) findViewById(R.id.order_counsel_tv);
		segmentContainer = (ViewGroup) findViewById(R.id.qc_ll);

		logTv = (TextView) findViewById(R.id.log_tv);
		authmanTv = (TextView) findViewById(R.id.authman_tv);
		totalPrice = (TextView) findViewById(R.id.total_price_tv);
		totalPersonNum = (TextView) findViewById(R.id.total_person_num_tv);
		contactNameTv = (TextView) findViewById(R.id.contact_name_tv);
		contactPhoneNoTv = (TextView) findViewById(R.id.contact_phoneno_tv);
		contactEmailTv = (TextView) findViewById(R.id.contact_email_tv);
		projectNoTv = (EditText) findViewById(R.id.CostConfig_wBSNo);
		innerOrderNoTv = (EditText) findViewById(R.id.CostConfig_internalOrderNo);
		otherRemarkTv = (EditText) findViewById(R.id.CostConfig_qMOrderNo);
		ifBackChargeTv = (TextView) findViewById(R.id.yes_or_no_tv);
		backCharge = (SwitchButton) findViewById(R.id.Back_Charge_rg);
		// Defaults the back-charge switch to checked; the cost commit handler turns checked into
		// "n" and unchecked into "y".
		backCharge.setChecked(true);
		Log.e("---switchbutton---", "" + backCharge.isChecked());
		
		// authNoTv and auditTv are bound to the same view id.
		authNoTv = (TextView) findViewById(R.id.authno_tv);
		orderRemarkTv = (TextView) findViewById(R.id.order_remark_tv);
		addRemarkTv = (TextView) findViewById(R.id.add_remark_tv);
		auditTv = (TextView) findViewById(R.id.authno_tv);
		orderCostLv = (ListViewForScrollView) findViewById(R.id.ordercost_lv);

		cancelOrder = (Button) findViewById(R.id.cancel_order_btn);
		commitRed = (Button) findViewById(R.id.commit_orange_btn);
		commitWhiteLeft = (Button) findViewById(R.id.commit_white_left_btn);
		commitWhiteRight = (Button) findViewById(R.id.commit_white_right_btn);
		cancelOrderRl = (RelativeLayout) findViewById(R.id.cancel_order_rl);
		addRemarksRl = (RelativeLayout) findViewById(R.id.add_remarks_rl);
		detailPrice = (RelativeLayout) findViewById(R.id.detail_price_rl);
		addedinfo = (LinearLayout) findViewById(R.id.addedinfo_fl);
		detailPriceLl = (LinearLayout) findViewById(R.id.detail_price_ll);
		costAll = (LinearLayout) findViewById(R.id.cost_all_ll);
		costcenterLl = (LinearLayout) findViewById(R.id.costcenter_ll);
		costcenterEditLl = (LinearLayout) findViewById(R.id.costcenter_edit_ll);
		costConfig = (LinearLayout) findViewById(R.id.CostConfig_ll);
		backchargeLl = (LinearLayout) findViewById(R.id.if_backcharge_ll);
		qMOrderLl = (LinearLayout) findViewById(R.id.CostConfig_qMOrderNo_ll);
		innerOrderNoLl = (LinearLayout) findViewById(R.id.CostConfig_internalOrderNo_ll);
		wBSLl = (LinearLayout) findViewById(R.id.CostConfig_wBSNo_ll);
		auditLl = (LinearLayout) findViewById(R.id.audit_ll);
		cancelNotShowLl = (LinearLayout) findViewById(R.id.cancel_notshow_ll);

		orderPassengerLv = (ListViewForScrollView) findViewById(R.id.passenger_lv);
		editCostCenter = (ImageView) findViewById(R.id.edit_btn);
		upOrDown = (ImageView) findViewById(R.id.price_iv);
		commit = (TextView) findViewById(R.id.commit_tv);

		title = (TextView) findViewById(R.id.title_tv);
		// 设置标题
		title.setText("国际机票订单详情");

		back = (ImageButton) findViewById(R.id.title_return_bt);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When opened from a push message, the home menu is started before this screen is
				// finished.
				if (pushType != -1) {
					Intent intent = new Intent(
							GjjpOrderDetailsActivity.this,
							HomePageMenuActivity.class);
					startActivity(intent);
				}
				AppManager.getAppManager().finishActivity(
						GjjpOrderDetailsActivity.this);
			}
		});
		
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		
		orderPassengerLv.setFocusable(false);

		// The editable cost rows stay hidden until the edit icon is tapped; costcenterLl shows the
		// read-only copy meanwhile.
		costcenterEditLl.setVisibility(View.GONE);
		// Opens a one-field dialog; confirm sends the text through addRemark, which reloads the
		// order on success. The text is not checked for being empty.
		addRemarkTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = getLayoutInflater().inflate(
                        R.layout.dialog_edittext, null);
				final EditText et = (EditText)view.findViewById(R.id.edittext);
				Builder builder = new CustomDialog.Builder(GjjpOrderDetailsActivity.this, "新增备注", "提交");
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
		editTv = (TextView) findViewById(R.id.tv_edit);
		cancelTv = (TextView) findViewById(R.id.tv_cancel);
		saveTv = (TextView) findViewById(R.id.tv_save);
		cancelAndSaveLl = (LinearLayout) findViewById(R.id.cancel_save_ll);
		authNumTv = (TextView) findViewById(R.id.tv_authnum);
		authEdittext = (EditText) findViewById(R.id.et_authnum);
		ccsqhLl = (LinearLayout) findViewById(R.id.ccsqh_ll);
	}

	/**
	 * 获取第一次取得的订单信息
	 * 
	 * @param r
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void GetOrderInfoFirst(GetOrderRequest r) throws JSONException,
			UnsupportedEncodingException {

		// Shown here and dismissed by the success handler; on failure it is handed to
		// UiUtil.showFailureToast.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GjjpOrderDetailsActivity.this);
		// The body is {"request": {basic fields, requestType, orderNo}}, the same shape every
		// request in this class uses.
		jsonObject.put("requestType", "GetInternationalAirTicketOrderDetail");
		jsonObject.put("orderNo", r.getOrderNo());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("=====tag=====", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GjjpOrderDetailsActivity.this,
				"GetInternationalAirTicketOrderDetail", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GjjpOrderDetailsActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("=====tag======", statusCode
								+ "接收到的数据为：" + response.toString());
						progressdialog.dismiss();
						orderresponse = new GetIntlOrderResponse();
						try {
							orderresponse = orderresponse.parse(response,
									GjjpOrderDetailsActivity.this);
							// Only code "10000" renders anything; other codes leave the page as it
							// was, with the loading dialog already dismissed.
							if (orderresponse.getCode().equals("10000")) {
								Log.e("==orderresponse==",
										orderresponse + "");
								setDataAndEvents(orderresponse);
								// firstTime is true only for the initial load; addRemark and
								// saveCostcenter clear it before reloading, so segment cards are
								// not appended again and the approver list and OrderStatus do not
								// run a second time.
								if (firstTime) {
									// The approver reply runs OrderStatus with orderresponse,
									// which is already assigned at this point.
									GetAuditManListFirst();
									if (orderresponse.getOrderInfo()
											.getOrderSegmentList() != null) {
										for (int i = 0; i < orderresponse
												.getOrderInfo()
												.getOrderSegmentList()
												.size(); i++) {
											addItem(orderresponse, i);
										}
									}
								}
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 标记flagk/flagl实现对点击成本中心item的标记
	 */
	private void setEventCenter() {
		// Walks the editable cost area: one child per passenger, each with a cost_ll holding one
		// row per cost split. It runs when editing starts, after a row is added and after a cost
		// center is picked, and setOnClickListener replaces the earlier listeners each time.
		for (int k = 0; k < costcenterEditLl.getChildCount(); k++) {
			LinearLayout trueOneChildLL = (LinearLayout) costcenterEditLl
					.getChildAt(k);
			LinearLayout trueTwoChildLL = (LinearLayout) trueOneChildLL
					.findViewById(R.id.cost_ll);

			for (int l = 0; l < trueTwoChildLL.getChildCount(); l++) {
				final View twoChildView = trueTwoChildLL.getChildAt(l);
				final ImageButton deleteInner = (ImageButton) twoChildView
						.findViewById(R.id.delete_bt);
				final TextView deleteTvInner = (TextView) twoChildView
						.findViewById(R.id.delete_tv);
				LinearLayout deleteLl = (LinearLayout) twoChildView
						.findViewById(R.id.item_delete_ll);
				Log.e("==双层for==", k + "," + l);

				// Removing the first row's delete control keeps at least one row per passenger.
				if (l == 0) {// 每组第一个item隐藏
					deleteInner.setVisibility(View.GONE);
					deleteLl.setEnabled(false);
				}
				RelativeLayout rl = (RelativeLayout) twoChildView
						.findViewById(R.id.rl);
				EditText costName = (EditText) twoChildView
						.findViewById(R.id.costname_edit);
				TextView costIdTv = (TextView) twoChildView
						.findViewById(R.id.cost_id);
				final int tempK = k, tempL = l;
				final LinearLayout trueOneChildLLCopy = trueTwoChildLL;
				// Tapping the delete icon or its area toggles the delete label on (with the
				// change-cost icon) or off (with the delete icon); the label itself performs the
				// removal.
				OnClickListener clickListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (deleteTvInner.getVisibility() == View.GONE) {
							deleteInner
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.fillorder_change_cost));
							deleteTvInner.setVisibility(View.VISIBLE);

						} else if (deleteTvInner.getVisibility() == View.VISIBLE) {
							deleteInner
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.fillorder_delete_cost));
							deleteTvInner.setVisibility(View.GONE);
	
						}
					}
				};

				deleteInner.setOnClickListener(clickListener);
				deleteLl.setOnClickListener(clickListener);
				// Removes the row only while its passenger has more than one; with a single row a
				// toast refuses.
				deleteTvInner.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("--------", "删除");
						if (trueOneChildLLCopy.getChildCount() <= 1) {
							UiUtil.showToast(GjjpOrderDetailsActivity.this,
									"必须保留一个成本中心");
						} else {
							trueOneChildLLCopy.removeView(twoChildView);
							UiUtil.showToast(GjjpOrderDetailsActivity.this,
									"删除成功");
						}
					}
				});

				// This records the tapped row's position, as it stands when tapped, for
				// onActivityResult().
				rl.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						flagK = tempK;
						flagL = trueOneChildLLCopy.indexOfChild(twoChildView);
						toSelectCost(1);
					}
				});

				// After CostSelectActivity returns, onActivityResult stores the name and id and
				// calls this method, and only the row at flagK/flagL receives them. Example:
				// tapping the second row of the first passenger sets flagK 0 and flagL 1, so that
				// row gets the picked values.
				if (k == flagK && l == flagL) {
					costName.setText(costcenterName);
					costIdTv.setText(costId);
				}
			}
		}
	}

	/**
	 * Rebuilds ordercostList from every editable row and returns the float sum of the amounts. A
	 * blank or lone "." amount shows a toast and is left out of the sum, but its row is still
	 * added with that text. The hidden passenger code and cost id views travel with each row.
	 */
	private float getOrdercostList() throws NumberFormatException {
		float costAllNum = 0;
		ordercostList = new ArrayList<Map<Object, Object>>();
		for (int k = 0; k < costcenterEditLl.getChildCount(); k++) {
			LinearLayout trueOneChildLL = (LinearLayout) costcenterEditLl
					.getChildAt(k);
			LinearLayout trueTwoChildLL = (LinearLayout) trueOneChildLL
					.findViewById(R.id.cost_ll);
			Log.e("子父容器", trueTwoChildLL.getChildCount() + "");
			for (int l = 0; l < trueTwoChildLL.getChildCount(); l++) {
				View twoChildView = trueTwoChildLL.getChildAt(l);
				EditText costName = (EditText) twoChildView
						.findViewById(R.id.costname_edit);
				EditText amoutTv = (EditText) twoChildView
						.findViewById(R.id.amount);
				TextView passengerNameTv = (TextView) twoChildView
						.findViewById(R.id.passenger_name);
				TextView passengerCodeTv = (TextView) twoChildView
						.findViewById(R.id.passenger_code);
				TextView costIdTv = (TextView) twoChildView
						.findViewById(R.id.cost_id);
				map = new HashMap<Object, Object>();

				Log.e("amout------>", amoutTv.getText().toString());

				map.put("passengerCode", passengerCodeTv.getText().toString());
				map.put("remark", "");
				map.put("passengerName", passengerNameTv.getText().toString());
				map.put("costId", costIdTv.getText().toString());
				map.put("costCenterName", costName.getText().toString());
				map.put("amount", amoutTv.getText().toString());
				ordercostList.add(map);
				// Float.parseFloat would throw on "" or ".", so these two are excluded from the
				// sum.
				if (amoutTv.getText().toString().trim().equals("")
						|| amoutTv.getText().toString().trim().equals(".")) {
					UiUtil.showToast(GjjpOrderDetailsActivity.this, "分摊金额不能为空！");
				} else
					costAllNum += Float.parseFloat(amoutTv.getText().toString());
			}
		}
		return costAllNum;
	}

	/**
	 * Splits on "-" and keeps the second and third parts, so "YYYY-MM-DD" becomes "MM-DD"; input
	 * with fewer than three parts throws ArrayIndexOutOfBoundsException.
	 */
	private String dateChange(String s) {
		String[] ss = s.split("-");
		String result=(ss[1])+"-"+ss[2];
		return result;
	}

	/**
	 * Inflates one card for segment i and appends it to segmentContainer; it runs once per
	 * segment, on the first load only.
	 */
	private void addItem(GetIntlOrderResponse f, int i) {
		LayoutInflater inflater = LayoutInflater.from(GjjpOrderDetailsActivity.this);
		View view = inflater.inflate(R.layout.view_intl_order_detail_segement, null, false);
		
		TextView qc_department_time_tv = (TextView)view.findViewById(R.id.qc_department_time_tv);//出发时间
		TextView qc_department_time1_tv = (TextView)view.findViewById(R.id.qc_department_time1_tv);//到达时间
		
		TextView qc_department_airport_tv = (TextView)view.findViewById(R.id.qc_department_airport_tv);//始发机场
		TextView qc_airport1_tv = (TextView)view.findViewById(R.id.qc_airport1_tv);//目的地机场
		
		TextView qc_department_complany_tv = (TextView)view.findViewById(R.id.qc_department_complany_tv);//航空公司
		
		TextView qc_department_airport_type_tv = (TextView)view.findViewById(R.id.qc_department_airport_type_tv);//航班号		
		TextView qc_airplane_carbin_tv = (TextView)view.findViewById(R.id.qc_airplane_carbin_tv);//舱位
		TextView qc_airplane_type_tv = (TextView)view.findViewById(R.id.qc_airplane_type_tv);//飞机机型
		
		TextView f1tv = (TextView)view.findViewById(R.id.qc_costtime1_tv);
		ImageView f1iv = (ImageView) view.findViewById(R.id.ac_zhuan1_iv);
		
		ImageView f2iv = (ImageView)view.findViewById(R.id.line1);
		TextView f2tv = (TextView)view.findViewById(R.id.qc_costtime2_tv);
		
		RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.rl1);	
		// 航空公司logo,二字码
		String twoCode = f.getOrderInfo().getOrderSegmentList().get(i).getFlightNumber().substring(0, 2);
        Log.e("-----二字码-----", twoCode);
        // The icon file name is the first two characters of the flight number under
        // assets/airlineIcon, so the flight number needs at least two characters; a missing file
        // falls back to the grey plane icon.
        Bitmap b = getImageFromAssetsFile(GjjpOrderDetailsActivity.this, "airlineIcon" + File.separator + twoCode + ".png");
        // 取得该位图所对应的Drawable 对象
        Drawable d = new BitmapDrawable(b);
        // 通过图片资源设置该Drawable 显示的实际大小
        d.setBounds(0, 0, 60, 60);
        // 为显示位图的文本框设置图片
        qc_department_complany_tv.setCompoundDrawablePadding(6);
        qc_department_complany_tv.setCompoundDrawables(d, null, null, null);
		
		if(i == -1){
			qc_department_time1_tv.setTextColor(Color.parseColor("#000000"));
			qc_department_time1_tv.setTextSize(13);
			qc_department_airport_tv.setTextSize(13);
			qc_department_airport_tv.setTextColor(Color.parseColor("#000000"));
			qc_airport1_tv.setTextSize(13);
			qc_airport1_tv.setTextColor(Color.parseColor("#000000"));
			qc_department_time_tv.setTextSize(13);
			qc_department_time_tv.setTextColor(Color.parseColor("#000000"));
			
		}else if(i==f.getOrderInfo().getOrderSegmentList().size() - 1){
			// The last segment gets its arrival time in black and all four time and airport fields
			// at size 13; other segments only shrink the departure fields.
			qc_department_time1_tv.setTextColor(Color.parseColor("#000000"));
			qc_department_time1_tv.setTextSize(13);
			qc_airport1_tv.setTextSize(13);
			qc_department_time_tv.setTextSize(13);
			qc_department_airport_tv.setTextSize(13);
		}else{
			qc_department_time_tv.setTextSize(13);
			qc_department_airport_tv.setTextSize(13);
		}
		
		qc_department_time_tv.setText(dateChange(f.getOrderInfo().getOrderSegmentList().get(i).getDepartureDate())+" "+f.getOrderInfo().getOrderSegmentList().get(i).getDepartureTime());
		qc_department_time1_tv.setText(dateChange(f.getOrderInfo().getOrderSegmentList().get(i).getArrivalDate())+" "+f.getOrderInfo().getOrderSegmentList().get(i).getArrivalTime());
		
		String originName = f.getOrderInfo().getOrderSegmentList().get(i).getOriginName();
		String destinationName = f.getOrderInfo().getOrderSegmentList().get(i).getDestinationName();

		qc_department_airport_tv.setText(f.getOrderInfo().getOrderSegmentList().get(i).getOriginCityName() + " " + originName +f.getOrderInfo().getOrderSegmentList().get(i).getDepTerminal());
		qc_airport1_tv.setText(f.getOrderInfo().getOrderSegmentList().get(i).getDestinationCityName() + " " + destinationName +f.getOrderInfo().getOrderSegmentList().get(i).getArrTerminal());
		
		qc_department_complany_tv.setText(f.getOrderInfo().getOrderSegmentList().get(i).getAirlineName());
		qc_department_airport_type_tv.setText(f.getOrderInfo().getOrderSegmentList().get(i).getFlightNumber());
		qc_airplane_carbin_tv.setText(f.getOrderInfo().getOrderSegmentList().get(i).getCabin());
		
		// With a non-null body type, an empty body type or an "未知" plane type leaves the aircraft
		// line blank; otherwise it shows the aircraft type name. A null body type leaves the line
		// as laid out.
		if(f.getOrderInfo().getOrderSegmentList().get(i).getAirBodyType() != null){
			if("".equals(f.getOrderInfo().getOrderSegmentList().get(i).getAirBodyType()) || "未知".equals(f.getOrderInfo().getOrderSegmentList().get(i).getPlaneType())){
				qc_airplane_type_tv.setText("");			
			}else {
				qc_airplane_type_tv.setText(f.getOrderInfo().getOrderSegmentList().get(i).getAirTypeName());
			}			
		}
		
		segmentContainer.addView(view);
		
	}

	/**
	 * 更新UI详情
	 * 
	 * @param r
	 * @throws IndexOutOfBoundsException
	 */
	public void setDataAndEvents(final GetIntlOrderResponse r)
			throws IndexOutOfBoundsException {
		
		// Rebuilt on every load; a segment from city A to city B on flight XX123 yields
		// "A,B,XX123," followed by its departure date and time.
		segementList = new ArrayList<String>();
		StringBuffer sb;
		for (int i = 0; i < r.getOrderInfo().getOrderSegmentList().size(); i++) {
			sb = new StringBuffer();
			sb.append(r.getOrderInfo().getOrderSegmentList().get(i).getOriginCityName()+",");
			sb.append(r.getOrderInfo().getOrderSegmentList().get(i).getDestinationCityName()+",");
	        sb.append(r.getOrderInfo().getOrderSegmentList().get(i).getFlightNumber()+",");
	        sb.append(r.getOrderInfo().getOrderSegmentList().get(i).getDepartureDate()+" "+r.getOrderInfo().getOrderSegmentList().get(i).getDepartureTime());
	        segementList.add(sb.toString());
		}
		// triptypeForRule becomes "2" at the first segment whose trip type is "1"; otherwise it
		// keeps its previous value.
		for (int i = 0; i < r.getOrderInfo().getOrderSegmentList().size(); i++) {
			if(r.getOrderInfo().getOrderSegmentList().get(i).getTripType() != null)
	            if(r.getOrderInfo().getOrderSegmentList().get(i).getTripType().equals("1")){
	            	triptypeForRule = "2";
	            	break;
	            }
		}
		priceNum = r.getOrderInfo().getDetailInfo().getOrderAmount();
		actId = r.getOrderInfo().getDetailInfo().getActId();
		statusCode = r.getOrderInfo().getDetailInfo().getStatus();
		// Pending approval (10) makes the approver label open ShowAuditManActivity; isCanPost is
		// true only when the logged-in user is the order's operator.
		if(statusCode == 10){
		    authmanTv.setVisibility(View.VISIBLE);
		    authmanTv.setOnClickListener(new OnClickListener() {
            
    			@Override
    			public void onClick(View v) {
    				// getmansresponse may still be null if the approver request has not answered
    				// yet, hence the toast.
    				if (getmansresponse == null || getmansresponse.getAuditManInfoList() == null
    						|| getmansresponse.getAuditManInfoList().size() == 0) {
    					UiUtil.showToast(GjjpOrderDetailsActivity.this,
    							"该订单没有审批人");
    				} else {
    					Intent t = new Intent(GjjpOrderDetailsActivity.this,
    							ShowAuditManActivity.class);
    					t.putExtra("AuditManList", (Serializable) getmansresponse
    							.getAuditManInfoList());
    					t.putExtra("type", "intlplane");
    					t.putExtra("orderNos", orderNos);
    					t.putExtra("opName", orderresponse.getOrderInfo()
    							.getDetailInfo().getOpName());
    					if (loginres.getUserInfo().getUserID()
    							.equals(orderresponse.getOrderInfo().getDetailInfo()
    									.getOpId())) {
    						t.putExtra("isCanPost", true);
    					} else {
    						t.putExtra("isCanPost", false);
    					}
    					startActivity(t);
    				}
    			}
            });
		}
		
		status = r.getOrderInfo().getDetailInfo().getStatusText();
		
		// isTicketOut is derived from the status text rather than the code and is passed to the
		// passenger adapter.
		if (status.equals("已出票")) {
			isTicketOut = true;
		}
		// The summary and oldTicket/oldtax take the first price row only; the breakdown below
		// lists every row. With no price rows, the summary, breakdown and toggle are left
		// untouched.
		if (r.getOrderInfo().getOrderPriceList().size() != 0) {
			
			oldTicket = r.getOrderInfo().getOrderPriceList().get(0).getPriceBase();
			Log.e("----oldticket----",oldTicket+"");
            oldtax = r.getOrderInfo().getOrderPriceList().get(0).getTaxation();
            
            int num1 = r.getOrderInfo().getOrderPriceList().get(0).getPriceBase();
    		int num2 = r.getOrderInfo().getOrderPriceList().get(0).getTaxation();
    		int num3 = r.getOrderInfo().getOrderPriceList().get(0).getPriceService();
    		
    		ticketPrice.setText("¥" + num1);
    		tax.setText("¥" + num2);
    		counsel.setText("¥" + num3);
            
            Log.e("9999", String.valueOf(statusCode));

			// 详细价格
			detailPriceLl.removeAllViews();
			// Cleared just above, so a reload rebuilds the breakdown instead of appending to it.
			for (int i = 0; i < r.getOrderInfo().getOrderPriceList().size(); i++) {
				View v = LayoutInflater.from(GjjpOrderDetailsActivity.this)
						.inflate(R.layout.view_intl_order_detail_price_detail,
								null);
				TextView type = (TextView) v.findViewById(R.id.type_tv);
				TextView price1 = (TextView) v.findViewById(R.id.price1_tv);
				TextView personnum1 = (TextView) v.findViewById(R.id.num1_tv);
				TextView price2 = (TextView) v.findViewById(R.id.price2_tv);
				TextView personnum2 = (TextView) v.findViewById(R.id.num2_tv);
				TextView price3 = (TextView) v.findViewById(R.id.price3_tv);
				TextView personnum3 = (TextView) v.findViewById(R.id.num3_tv);

				// Each breakdown row shows base fare, tax and service fee, each with the same
				// passenger count beside it.
				type.setText(r.getOrderInfo().getOrderPriceList().get(i)
						.getPassengerType() + "票");
				price1.setText("¥"
						+ r.getOrderInfo().getOrderPriceList().get(i)
								.getPriceBase());
				price2.setText("¥"
						+ r.getOrderInfo().getOrderPriceList().get(i)
								.getTaxation());
				price3.setText("¥"
						+ r.getOrderInfo().getOrderPriceList().get(i)
								.getPriceService());
				personnum1.setText("x"
						+ r.getOrderInfo().getOrderPriceList().get(i)
								.getPsgtCount() + "人");
				personnum2.setText("x"
						+ r.getOrderInfo().getOrderPriceList().get(i)
								.getPsgtCount() + "人");
				personnum3.setText("x"
						+ r.getOrderInfo().getOrderPriceList().get(i)
								.getPsgtCount() + "人");
				detailPriceLl.addView(v);
			}
			// Toggles the breakdown and flips the arrow icon; visibility INVISIBLE would match
			// neither branch.
			detailPrice.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (detailPriceLl.getVisibility() == View.GONE) {
						detailPriceLl.setVisibility(View.VISIBLE);
						upOrDown.setImageResource(R.drawable.gj_bottm);
					} else if (detailPriceLl.getVisibility() == View.VISIBLE) {
						detailPriceLl.setVisibility(View.GONE);
						upOrDown.setImageResource(R.drawable.gj_top);
					}
				}
			});

		}
		 // Builds both the read-only and the editable cost center areas from this reply.
		 setCostCenter(r);// 对成本中心数据的控制

		final List<OrderPassenger> orderPassengerList = r.getOrderInfo()
				.getOrderPassengerList();
		// 将符合政策和未设置差旅政策的乘机人排在前面
		if (orderPassengerList.size() > 1) {
			// Moves each passenger whose reason remark is "符合政策" or "未设置差旅政策" to the front.
			// Example with [A, B] where only B matches: at i = 1, B is inserted at 0 giving [B, A,
			// B], then index 2 is removed, leaving [B, A]. The list belongs to the reply, so it is
			// reordered in place.
			for (int i = 0; i < orderPassengerList.size(); i++) {
				if (orderPassengerList.get(i).getReasonRemark() != null
						&& (orderPassengerList.get(i).getReasonRemark()
								.equals("符合政策") || orderPassengerList
								.get(i).getReasonRemark()
								.equals("未设置差旅政策"))) {
					orderPassengerList.add(0, orderPassengerList.get(i));
					orderPassengerList.remove(i + 1);
				}
			}
		}
		// Overdue orders awaiting submission only get this toast here; the buttons are hidden
		// below and again by dealNotWorkingTime.
		isOverTime = r.getOrderInfo().getDetailInfo().getIsOverTime();
		if (isOverTime  && statusCode == 5) {
			Toast.makeText(GjjpOrderDetailsActivity.this, "订单已过期，无法提交审批！",
					Toast.LENGTH_SHORT).show();
		}
		intlOrderDetailPassengerAdapter = new IntlOrderDetailPassengerAdapter(
				orderPassengerList, r, isTicketOut);
		// Float.parseFloat throws NumberFormatException if the order amount is not numeric.
		oldTotal = Float.parseFloat(r.getOrderInfo().getDetailInfo()
				.getOrderAmount());
		totalPrice.setText(r.getOrderInfo().getDetailInfo().getOrderAmount());
	
		// Overdue replaces the status text and ends serial editing; the serial row is hidden only
		// when there is no serial to show.
		if (isOverTime) {
			statusTv.setText("已过期");
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.GONE);
			if(r.getOrderInfo().getDetailInfo().getOaSerialnumber()==null||r.getOrderInfo().getDetailInfo().getOaSerialnumber().toString().trim().equals("")){
                ccsqhLl.setVisibility(View.GONE);
            }
		} else {
			statusTv.setText(status);
		}
		totalPersonNum.setText("(x"
				+ r.getOrderInfo().getOrderPassengerList().size() + "人)");
		orderNoTv.setText(r.getOrderInfo().getDetailInfo().getOrderNo());
		orderNoTimeTv.setText(r.getOrderInfo().getDetailInfo().getOpDate());
		// The server sends a minimum-date placeholder when there is no issue date; in that case
		// the label keeps its layout text.
		if(!r.getOrderInfo().getDetailInfo().getIssueDate().equals("0001-01-01 00:00")){
			statusTimeTv.setText(r.getOrderInfo().getDetailInfo()
					.getIssueDate());
		}		

		if (r.getOrderInfo().getContactInfo() != null) {
		if(r.getOrderInfo().getContactInfo().getContactName()!=null)
			contactNameTv.setText(r.getOrderInfo().getContactInfo()
					.getContactName());
		if(r.getOrderInfo().getContactInfo().getEmail()!=null)
			contactEmailTv
					.setText(r.getOrderInfo().getContactInfo().getEmail());
		if(r.getOrderInfo().getContactInfo().getMobile()!=null)
			contactPhoneNoTv
					.setText(r.getOrderInfo().getContactInfo().getMobile());
		}
		orderPassengerLv.setAdapter(intlOrderDetailPassengerAdapter);

		// Remark rows after the first hide their title header; the area is cleared only when the
		// reply has remarks.
		if (r.getOrderInfo().getRemarkList() != null
				&& r.getOrderInfo().getRemarkList().size() > 0) {
			addedinfo.removeAllViews();// 删除还原备注栏目
			for (int i = 0; i < r.getOrderInfo().getRemarkList().size(); i++) {
				View v = getLayoutInflater().inflate(
						R.layout.view_intl_order_detail_addedinfo, null);
				TextView remarkTv = (TextView) v
						.findViewById(R.id.order_remark_tv);
				TextView remarkNameTv = (TextView) v
						.findViewById(R.id.remark_name_tv);
				LinearLayout ll = (LinearLayout) v.findViewById(R.id.title_ll);
				TextView remarkDateTv = (TextView) v
						.findViewById(R.id.remark_date_tv);
				TextView tv = (TextView) v.findViewById(R.id.title_remark_tv);

				if (i > 0) {
					ll.setVisibility(View.GONE);
				}
				remarkTv.setText(r.getOrderInfo().getRemarkList().get(i)
						.getRemark());
				remarkNameTv.setText(r.getOrderInfo().getRemarkList().get(i)
						.getOpName());
				remarkDateTv
						.setText(r.getOrderInfo().getRemarkList().get(i)
								.getCreationTime());
				addedinfo.addView(v);
			}
		}

		// Cancelled (50) or overdue orders cannot edit cost centers.
		if (statusCode == 50 || isOverTime == true) {
			editCostCenter.setVisibility(View.GONE);
			commit.setVisibility(View.GONE);
		}
		if (isOverTime == true) {
			hint1Tv.setVisibility(View.GONE);
			hint2Tv.setVisibility(View.GONE);
			hint3Tv.setVisibility(View.GONE);
			commitRed.setVisibility(View.GONE);
			commitWhiteLeft.setVisibility(View.GONE);
			commitWhiteRight.setVisibility(View.GONE);
		}

		// 查看订单日志
		logTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent t = new Intent(GjjpOrderDetailsActivity.this,
						IntlOrderOpLogActivity.class);
				t.putExtra("logs", (Serializable) r.getOrderInfo()
						.getProcessLogs());
				startActivity(t);
			}
		});

		// 编辑
		editCostCenter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to the editable rows, shows the custom cost fields when the user has
				// cost configuration, and calls setEventCenter to wire every row.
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
					ifBackChargeTv.setVisibility(View.GONE);
					backCharge.setVisibility(View.VISIBLE);
				} else {
					costConfig.setVisibility(View.GONE);
				}

				editCostCenter.setVisibility(View.GONE);
				commit.setVisibility(View.VISIBLE);
				setEventCenter();
			}
		});

		// 提交成本中心
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the read-only view, collects the custom fields into
				// clientOrderCostInfo, rebuilds ordercostList, and saves only when the split
				// equals priceNum exactly.
				costcenterEditLl.setVisibility(View.GONE);
				costcenterLl.setVisibility(View.VISIBLE);
				commit.setVisibility(View.GONE);
				editCostCenter.setVisibility(View.VISIBLE);
				projectNoTv.setEnabled(false);
				innerOrderNoTv.setEnabled(false);
				otherRemarkTv.setEnabled(false);

				// A blank field hides its row and stores null, which saveCostcenter then sends as
				// a missing key.
				if (projectNoTv.getText().toString().trim().equals("")) {
					wBSLl.setVisibility(View.GONE);
					clientOrderCostInfo.add(0, null);
				} else {
					clientOrderCostInfo.add(0, projectNoTv.getText().toString()
							.trim());
				}
				if (innerOrderNoTv.getText().toString().trim().equals("")) {
					innerOrderNoLl.setVisibility(View.GONE);
					clientOrderCostInfo.add(1, null);
				} else {
					clientOrderCostInfo.add(1, innerOrderNoTv.getText()
							.toString().trim());
				}
				if (backCharge.isChecked() == false) {
					clientOrderCostInfo.add(2, "y");
				} else {
					clientOrderCostInfo.add(2, "n");
				}
				if (otherRemarkTv.getText().toString().trim().equals("")) {
					qMOrderLl.setVisibility(View.GONE);
					clientOrderCostInfo.add(3, null);
				} else {
					clientOrderCostInfo.add(3, otherRemarkTv.getText()
							.toString().trim());
				}

				try {
					// Must run before isCostSumEqual, which sums the list this call rebuilds.
					getOrdercostList();
					// Example: rows of 300 and 200.5 against a priceNum of "500.5" are saved; 300
					// and 200 show the mismatch toast and nothing is sent.
					if (isCostSumEqual(priceNum)) {
						saveCostcenter(ordercostList, clientOrderCostInfo);
					} else {
						UIUtils.showToast(GjjpOrderDetailsActivity.this,
								"成本中心分摊总额与订单总额不相同，请重新分配！", Toast.LENGTH_SHORT);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// With a serial, the label shows it; without one, both the label and the edit box are
		// hidden.
		if (r.getOrderInfo().getDetailInfo().getOaSerialnumber() != null
				&& !r.getOrderInfo().getDetailInfo().getOaSerialnumber()
						.equals("")) {
			authNumTv.setText(r.getOrderInfo().getDetailInfo()
					.getOaSerialnumber());
			authNumTv.setVisibility(View.VISIBLE);
		} else {
			authNumTv.setVisibility(View.GONE);
			authEdittext.setVisibility(View.GONE);
		}
		// 编辑
		editTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the current serial into the box, focuses it with the cursor at the end,
				// and toggles the soft keyboard.
				exchangeView();
				if (!authNumTv.getText().toString().equals("")) {
					authEdittext.setText(authNumTv.getText().toString());
				}
				authNumTv.setVisibility(View.GONE);
				authEdittext.setVisibility(View.VISIBLE);
				authEdittext.setFocusable(true);
				authEdittext.setFocusableInTouchMode(true);
				authEdittext.requestFocus();
				authEdittext.setSelection(authEdittext.getText().length());
				InputMethodManager inputManager = (InputMethodManager) authEdittext
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// 取消
		cancelTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel switches back to the edit label and hides the box without sending
				// anything.
				exchangeView();
				if (!authNumTv.getText().equals("")) {
					authNumTv.setVisibility(View.VISIBLE);
				}

				authEdittext.setVisibility(View.GONE);
			}
		});
		// 保存
		saveTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input is refused; otherwise the view switches back, the box
				// hides and the trimmed text is sent. The label changes only when the server
				// answers 10000.
				if (authEdittext.getText().toString().trim().equals("")) {
					UiUtil.showToast(GjjpOrderDetailsActivity.this,
							"编辑内容为空，请重新填写");
				} else {
					exchangeView();
					authEdittext.setVisibility(View.GONE);
					try {
						UpdateOaSerialNumber(authEdittext.getText().toString()
								.trim());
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
	 * Posts the new approval serial for orderNos. On failure or a non-10000 code the previous
	 * label text is shown again; on success the label takes the edit box's text.
	 */
	protected void UpdateOaSerialNumber(String number)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GjjpOrderDetailsActivity.this);
		jsonObject.put("requestType", "UpdateOaSerialNumber");
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("oaSerialNumber", number);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GjjpOrderDetailsActivity.this,
				"UpdateOaSerialNumber", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GjjpOrderDetailsActivity.this,
								progressdialog);
						// The label was hidden when editing started; without this it would stay
						// hidden after a failed save.
						authNumTv.setVisibility(View.VISIBLE);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						progressdialog.dismiss();
						updateOaSerialNumberResponse = new UpdateOaSerialNumberResponse();
						try {
							updateOaSerialNumberResponse = updateOaSerialNumberResponse
									.parse(response,
											GjjpOrderDetailsActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (updateOaSerialNumberResponse.getCode().equals(
								"10000")) {
							UiUtil.showToast(
									GjjpOrderDetailsActivity.this,
									"保存成功");
							authNumTv.setText(authEdittext.getText());
							authNumTv.setVisibility(View.VISIBLE);

						} else {
							authNumTv.setVisibility(View.VISIBLE);
						}
					}
				});

	}

	/**
	 * 编辑，取消，保存的view切换
	 */
	private void exchangeView() {
		// Toggles between the edit label and the cancel/save pair; INVISIBLE matches neither
		// branch and changes nothing.
		if (editTv.getVisibility() == View.VISIBLE) {
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.VISIBLE);
		} else if (editTv.getVisibility() == View.GONE) {
			editTv.setVisibility(View.VISIBLE);
			cancelAndSaveLl.setVisibility(View.GONE);
		}
	}
	/**
	 * 对成本中心数据的控制
	 * @param r 获取订单信息响应报文
	 */
	private void setCostCenter(final GetIntlOrderResponse r) {

		Log.e("===定制成本中心===",
				"" + r.getOrderInfo().getClientOrderCostInfo());
		// Each non-null custom field fills its box, disables it, and hides its row when blank; a
		// null field leaves its row as it was.
		if (r.getOrderInfo().getClientOrderCostInfo() != null) {
			costConfig.setVisibility(View.VISIBLE);
			if (r.getOrderInfo().getClientOrderCostInfo().getwBSNo() != null) {

				if (r.getOrderInfo().getClientOrderCostInfo().getwBSNo()
						.trim().equals("")) {
					wBSLl.setVisibility(View.GONE);
				} else {
					wBSLl.setVisibility(View.VISIBLE);
				}
				projectNoTv.setText(r.getOrderInfo().getClientOrderCostInfo()
						.getwBSNo());
				projectNoTv.setEnabled(false);
			}
			if (r.getOrderInfo().getClientOrderCostInfo()
					.getInternalOrderNo() != null) {

				if (r.getOrderInfo().getClientOrderCostInfo()
						.getInternalOrderNo().trim().equals("")) {
					innerOrderNoLl.setVisibility(View.GONE);
				} else {
					innerOrderNoLl.setVisibility(View.VISIBLE);
				}
				innerOrderNoTv.setText(r.getOrderInfo()
						.getClientOrderCostInfo().getInternalOrderNo());
				innerOrderNoTv.setEnabled(false);
			}
			if (r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo() != null) {

				if (r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo()
						.trim().equals("")) {
					qMOrderLl.setVisibility(View.GONE);
				} else {
					qMOrderLl.setVisibility(View.VISIBLE);
				}
				otherRemarkTv.setText(r.getOrderInfo().getClientOrderCostInfo()
						.getqMOrderNo());
				Log.e("--qMorder--", r.getOrderInfo().getClientOrderCostInfo()
						.getqMOrderNo());
				otherRemarkTv.setEnabled(false);
			}
			// A stored back-charge value replaces the switch with read-only text.
			if (r.getOrderInfo().getClientOrderCostInfo().getBackCharge() != null) {
				backCharge.setVisibility(View.GONE);
				ifBackChargeTv.setVisibility(View.VISIBLE);
				ifBackChargeTv.setText(r.getOrderInfo().getClientOrderCostInfo()
						.getBackCharge());
				ifBackChargeTv.setEnabled(false);
			}
			// The whole custom section is hidden when the three text fields are blank and
			// back-charge is "否".
			if (isBlankText(r.getOrderInfo().getClientOrderCostInfo().getwBSNo())
					&& isBlankText(r.getOrderInfo().getClientOrderCostInfo()
							.getInternalOrderNo())
					&& isBlankText(r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo())
					&& r.getOrderInfo().getClientOrderCostInfo()
							.getBackCharge() != null
					&& r.getOrderInfo().getClientOrderCostInfo()
							.getBackCharge().trim()
							.equals("否")) {
				costConfig.setVisibility(View.GONE);
			}
		}
		// Two parallel areas are built: costcenterLl read-only and costcenterEditLl editable. Each
		// passenger gets one group holding a row for every cost entry with the same passenger
		// code.
		if (r.getOrderInfo().getCostList() != null) {
			costcenterLl.removeAllViews();// costcenterll清空
			for (int i = 0; i < r.getOrderInfo().getOrderPassengerList().size(); i++) {
				View v = LayoutInflater.from(GjjpOrderDetailsActivity.this)
						.inflate(R.layout.view_cost_name_ll, null);
				final TextView passengerName = (TextView) v
						.findViewById(R.id.order_pass_name_tv);
				LinearLayout ll = (LinearLayout) v.findViewById(R.id.cost_ll);
				ImageButton add = (ImageButton) v.findViewById(R.id.add_bt);

				add.setVisibility(View.GONE);

				for (int j = 0; j < r.getOrderInfo().getCostList().size(); j++) {

					if (r.getOrderInfo().getOrderPassengerList().get(i)
							.getPassengerCode()
							.equals(r.getOrderInfo().getCostList().get(j)
									.getPassengerCode())) {
						View view = LayoutInflater
								.from(GjjpOrderDetailsActivity.this)
								.inflate(R.layout.view_cost_detail_ll, null);
						ImageButton delete = (ImageButton) view
								.findViewById(R.id.delete_bt);
						ImageButton right = (ImageButton) view
								.findViewById(R.id.right_bt);
						final EditText costDepatName = (EditText) view
								.findViewById(R.id.costname_edit);
						EditText amout = (EditText) view
								.findViewById(R.id.amount);
						amout.setEnabled(false);
						TextView deleteTv = (TextView) view
								.findViewById(R.id.delete_tv);

						delete.setVisibility(View.GONE);
						right.setVisibility(View.GONE);
						deleteTv.setVisibility(View.GONE);

						passengerName.setText(r.getOrderInfo()
								.getOrderPassengerList().get(i)
								.getPassengerName());
						costDepatName.setText(r.getOrderInfo().getCostList()
								.get(j).getCostCenterName());
						String count = r.getOrderInfo().getCostList().get(j)
								.getAmount()
								+ "";

						// Drops a trailing ".0" or ".00" from the amount text, so 1200.0 shows as
						// "1200"; other decimals are kept.
						if (count.endsWith(".0")) {
							count = count.replace(".0", "");
						} else if (count.endsWith(".00")) {
							count = count.replace(".00", "");
						}

						amout.setText(count);

						ll.addView(view);

					}
				}
				// The group is added whenever the reply has any cost entries, even if none belong
				// to this passenger.
				if (r.getOrderInfo().getCostList().size() > 0) {
					costcenterLl.addView(v);
				}
			}

			// In the editable copy each row also stores the passenger name and code and the cost
			// id in views that getOrdercostList reads back.
			costcenterEditLl.removeAllViews();// costcenterEditLl清空
			for (int i = 0; i < r.getOrderInfo().getOrderPassengerList().size(); i++) {
				final LinearLayout v = (LinearLayout) LayoutInflater.from(
						GjjpOrderDetailsActivity.this).inflate(
						R.layout.view_cost_name_ll, null, false);
				TextView passengerName = (TextView) v
						.findViewById(R.id.order_pass_name_tv);
				final LinearLayout ll = (LinearLayout) v
						.findViewById(R.id.cost_ll);
				ImageButton add = (ImageButton) v.findViewById(R.id.add_bt);
				final int tempI = i;
				for (int j = 0; j < r.getOrderInfo().getCostList().size(); j++) {
					View view = LayoutInflater
							.from(GjjpOrderDetailsActivity.this)
							.inflate(R.layout.view_cost_detail_ll, null, false);
					final RelativeLayout rl = (RelativeLayout) view
							.findViewById(R.id.rl);
					final EditText costDepatName = (EditText) view
							.findViewById(R.id.costname_edit);
					final EditText amout = (EditText) view
							.findViewById(R.id.amount);
					final LinearLayout ll_delete = (LinearLayout) view
							.findViewById(R.id.item_delete_ll);
					final ImageButton delete = (ImageButton) view
							.findViewById(R.id.delete_bt);
					// Only the row built from cost entry 0 loses its delete control here;
					// setEventCenter later hides it on each group's first row.
					if (j == 0) {
						delete.setVisibility(View.GONE);
						ll_delete.setEnabled(false);
					}
					final TextView passengerNameTv = (TextView) view
							.findViewById(R.id.passenger_name);
					final TextView passengerCodeTv = (TextView) view
							.findViewById(R.id.passenger_code);
					passengerNameTv.setText(r.getOrderInfo()
							.getOrderPassengerList().get(i).getPassengerName());
					passengerCodeTv.setText(r.getOrderInfo()
							.getOrderPassengerList().get(i).getPassengerCode());
					final TextView costIdTv = (TextView) view
							.findViewById(R.id.cost_id);
					// Set again on every pass of j; each copy adds a blank row for passenger tempI
					// and calls setEventCenter so the new row gets its listeners.
					add.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final View newAddView = LayoutInflater
									.from(GjjpOrderDetailsActivity.this).inflate(
											R.layout.view_cost_detail_ll,
											null);
							final TextView passengerNameTv = (TextView) newAddView
									.findViewById(R.id.passenger_name);
							final TextView passengerCodeTv = (TextView) newAddView
									.findViewById(R.id.passenger_code);

							passengerNameTv.setText(r.getOrderInfo()
									.getOrderPassengerList().get(tempI)
									.getPassengerName());
							passengerCodeTv.setText(r.getOrderInfo()
									.getOrderPassengerList().get(tempI)
									.getPassengerCode());
							ll.addView(newAddView);
							setEventCenter();
						}
					});

					if (r.getOrderInfo().getOrderPassengerList().get(i)
							.getPassengerCode()
							.equals(r.getOrderInfo().getCostList().get(j)
									.getPassengerCode())) {
						passengerName.setText(r.getOrderInfo()
								.getOrderPassengerList().get(i)
								.getPassengerName());
						passengerNameTv.setText(r.getOrderInfo()
								.getCostList().get(j).getPassengerName());

						costDepatName.setText(r.getOrderInfo()
								.getCostList().get(j).getCostCenterName());
						costIdTv.setText(r.getOrderInfo().getCostList()
								.get(j).getCostId());
						String count = r.getOrderInfo().getCostList()
								.get(j).getAmount()
								+ "";
						if (count.endsWith(".0")) {
							count = count.replace(".0", "");
						} else if (count.endsWith(".00")) {
							count = count.replace(".00", "");
						}
						amout.setText(count);
						passengerCodeTv.setText(r.getOrderInfo()
								.getCostList().get(j).getPassengerCode());
						// setEventCenter replaces this listener with one that also records the row
						// position before opening the picker.
						rl.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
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
	 * Sums the amounts in ordercostList exactly and compares the sum with the given total.
	 */
	private boolean isCostSumEqual(String total) {
		// BigDecimal avoids float rounding, and compareTo ignores scale, so "500.50" equals
		// "500.5". Blank and "." amounts count as zero. total must parse as a number, or new
		// BigDecimal throws NumberFormatException.
		BigDecimal sum = BigDecimal.ZERO;
		for (Map<Object, Object> m : ordercostList) {
			String amount = String.valueOf(m.get("amount")).trim();
			if (!amount.equals("") && !amount.equals(".")) {
				sum = sum.add(new BigDecimal(amount));
			}
		}
		return sum.compareTo(new BigDecimal(total.trim())) == 0;
	}

	private boolean isBlankText(String s) {
		return s == null || s.trim().equals("");
	}

	/**
	 * 添加备注
	 * 
	 * @param s
	 *            备注内容
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void addRemark(String s) throws JSONException,
			UnsupportedEncodingException {
		// Also stores the request type in BaseRequest's static field.
		BaseRequest.setRequestType("AddInternationalAirTicketRemark");
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GjjpOrderDetailsActivity.this);
		jsonObject.put("requestType", BaseRequest.getRequestType());
		// The order number goes under "quotationNo" for this request.
		jsonObject.put("quotationNo", orderNos);
		jsonObject.put("remark", s);
		jsonObject.put("isPushed", false);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GjjpOrderDetailsActivity.this,
				"AddInternationalAirTicketRemark", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Log.e(">==========", statusCode + "接收到的数据为："
								+ errorResponse);
						UiUtil.showFailureToast(
								GjjpOrderDetailsActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						BaseResponse baseResponse = new BaseResponse();
						try {
							baseResponse = baseResponse.myparse(response,
									GjjpOrderDetailsActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Success reloads the order with firstTime false, so only data and
						// listeners are refreshed.
						if (baseResponse.getCode().equals("10000")) {
							UiUtil.showToast(
									GjjpOrderDetailsActivity.this,
									"操作成功");
							firstTime = false;
							try {
								GetOrderInfoFirst(getorderrequest);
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
	 * 获取第一次订单审批人
	 * 
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void GetAuditManListFirst() throws JSONException,
			UnsupportedEncodingException {

		// Called only from the first order load; its reply decides the action buttons.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GjjpOrderDetailsActivity.this);
		jsonObject.put("requestType", "GetAuditManListFirst");
		jsonObject.put("orderNo", orderNos);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GjjpOrderDetailsActivity.this,
				"GetAuditManListFirst", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GjjpOrderDetailsActivity.this,
								progressdialog);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("审批人列表=======", statusCode + "接收到的数据为："
								+ response.toString());
						progressdialog.dismiss();
						getmansresponse = new GetAuditManListFirstResponse();
						try {
							getmansresponse = getmansresponse.parse(response,
									GjjpOrderDetailsActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Overdue orders get no action buttons; others go through OrderStatus,
						// which depends on getmansresponse assigned just above.
						if (getmansresponse.getCode().equals("10000")) {
							if (!isOverTime) {
								OrderStatus(orderresponse);
							} else {
								dealNotWorkingTime();
							}
						}
					}

				});
	}
	/**
	 * 判断是否在审批人队列
	 * @return
	 */
	public boolean isMans() {
		// True when the logged-in user id equals any approver's id; a null or empty list gives
		// false. getmansresponse itself must be non-null.
		if (getmansresponse.getAuditManInfoList() == null ||  getmansresponse.getAuditManInfoList().size() == 0) {
			return false;
		} else {
			for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
				if (loginres.getUserInfo().getUserID()
						.equals(getmansresponse.getAuditManInfoList().get(i)
								.getUserID())) {
					return true;
				}
			}
			return false;
		}
	}
	/**
	 * 控制订单状态，跟据状态更改按钮，具体流程见代码
	 * @param r 获取订单信息响应报文
	 */
	public void OrderStatus(final GetIntlOrderResponse r) {
		// Pending approval: approvers get reject and approve, shown only during working time, and
		// lose them when they also created the order and hold UnSelfExam.
		if (statusCode == 10) {// 待审批的
			if( isMans()){
				if(isWorkingTime){
				hint1Tv.setVisibility(View.VISIBLE);
				commitWhiteLeft.setVisibility(View.VISIBLE);
				commitRed.setVisibility(View.VISIBLE);
				}else {
					commitWhiteLeft.setVisibility(View.GONE);
					commitRed.setVisibility(View.GONE);
				}
				commitWhiteLeft.setText("拒绝");
				commitRed.setText("审批通过");
            
				// Carries the order number and, for rejects, the typed reason; the request bodies
				// take actId from the field, not from this object.
				auditrequest = new OrderAuditRequest();
				auditrequest.setOpID(loginres.getUserInfo().getUserID());
				auditrequest.setOpName(loginres.getUserInfo().getCnName());
				auditrequest.setOrderNo(orderNos);
				auditrequest.setRemark("");
				auditrequest.setActId(-1);
				
				// This local shadows the field with a fresh read of the same preference.
				String limitList = getSharedPreferences("limitList",
						MODE_PRIVATE).getString("limitString", "");
				if (loginres
						.getUserInfo()
						.getUserID()
						.equals(r.getOrderInfo().getDetailInfo().getOpId()) 
						   && limitList.contains("UnSelfExam")) {
					commitWhiteLeft.setVisibility(View.GONE);
					commitRed.setVisibility(View.GONE);
				}

				// 拒绝
				commitWhiteLeft.setOnClickListener(new OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						// The reject dialog asks for a reason before anything is sent.
						LinearLayout reason_ll = (LinearLayout) getLayoutInflater()
								.inflate(R.layout.item_orderseason_dialog, null);
						final EditText reason_et = (EditText) reason_ll
								.findViewById(R.id.dialog_reason_et);
						reason_et.setBackground(null);
						new AlertDialog.Builder(GjjpOrderDetailsActivity.this)
								.setView(reason_ll)
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Sets the dialog's private mShowing flag back to
												// true so the dismiss that follows a button click
												// closes the dialog.
												try {
													Field field = dialog
															.getClass()
															.getSuperclass()
															.getDeclaredField(
																	"mShowing");
													field.setAccessible(true);
													field.set(dialog, true);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										})
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (reason_et.getText()
														.toString().trim()
														.equals("")) {
													UiUtil.showToast(
															GjjpOrderDetailsActivity.this,
															"请填写您的拒绝原因");
													// With mShowing false, the dismiss that follows the
													// click returns early, so the dialog stays open for
													// the user to type a reason.
													try {
														Field field = dialog
																.getClass()
																.getSuperclass()
																.getDeclaredField(
																		"mShowing");
														field.setAccessible(true);
														field.set(dialog, false);
													} catch (Exception e) {
														e.printStackTrace();
													}
												} else {
													// Restores mShowing so the dialog closes normally,
													// then sends the rejection with approval 1.
													try {
														Field field = dialog
																.getClass()
																.getSuperclass()
																.getDeclaredField(
																		"mShowing");
														field.setAccessible(true);
														field.set(dialog, true);
													} catch (Exception e) {
														e.printStackTrace();
													}
													try {
														auditrequest.setRemark(reason_et.getText().toString());
														AuditOrderReject(
																1,
																auditrequest);
													} catch (UnsupportedEncodingException e) {
														e.printStackTrace();
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}
										}).show();
					}
				});
				// 审批通过
				commitRed.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							try {
								AuditOrderApprove(0, auditrequest);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// Non-approvers never get approve or reject; the order's creator has them hidden
				// explicitly, and QT2 adds the cancel button.
				if(loginres.getUserInfo().getUserID().equals(r.getOrderInfo().getDetailInfo().getOpId())){
					commitWhiteLeft.setVisibility(View.GONE);
					commitRed.setVisibility(View.GONE);
				}
				// 权限
				if (limitList.contains("QT2")) {
					cancelOrderRl.setVisibility(View.VISIBLE);
				}
				// 取消订单
				cancelOrder.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Dictionary type 13 supplies the cancel reasons; GetSysDictionary shows
						// them and cancels the order on selection.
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
		} else if (statusCode == 5) {
			// Awaiting submission: the submit button needs QT1 and working time, and cancel is
			// offered regardless of permission.
			hint2Tv.setVisibility(View.VISIBLE);
			commitWhiteLeft.setVisibility(View.GONE);
			commitRed.setText("提交审批");
			cancelOrderRl.setVisibility(View.VISIBLE);
			limitList = getSharedPreferences("limitList",
					MODE_PRIVATE).getString("limitString", "");

			Log.e("=====权限=====", limitList);

			if (limitList.contains("QT1")) {
				if(isWorkingTime){
					commitRed.setVisibility(View.VISIBLE);
				}else{
					commitRed.setVisibility(View.GONE);
				}
			} else {
				commitRed.setVisibility(View.GONE);
			}
			cancelOrder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("click", "===========");
					GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest()
							.parse(13);
					try {
						GetSysDictionary(getsysdicrequest);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			});
			commitRed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A fresh request holding only the order number; SubmitOrder sends actId from
					// the field.
					auditrequest = new OrderAuditRequest();
					auditrequest.setOrderNo(orderNos);
					try {
						try {
							SubmitOrder(auditrequest);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
		} else if (statusCode == 20) {
			// Ticketing in progress: only the hint shows; the relabelled left button stays hidden.
			hint3Tv.setVisibility(View.VISIBLE);
			commitRed.setVisibility(View.GONE);
			commitWhiteLeft.setVisibility(View.GONE);
			commitWhiteLeft.setText("再次提交出票");
		} else if (statusCode == 30) {
			commitRed.setVisibility(View.GONE);
			commitWhiteLeft.setVisibility(View.GONE);
		} else if (statusCode == 40) {
			// Issued: QT3 shows refund and QT4 shows change; both open the same
			// IntlTuiGaiPopupWindow centred on the root layout, and serial editing is closed.
			OnClickListener l = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.commit_white_left_btn:
                        case R.id.commit_white_right_btn:
                            IntlTuiGaiPopupWindow intlTuiGaiPopupWindow = new IntlTuiGaiPopupWindow(GjjpOrderDetailsActivity.this);
                            intlTuiGaiPopupWindow.showAtLocation(viewL, Gravity.CENTER, 0, 0);
                            break;
                        default:
                            break;
                    }
                }
            };

			hint2Tv.setVisibility(View.GONE);
			hint3Tv.setVisibility(View.GONE);
			commitRed.setVisibility(View.GONE);
			if (limitList.contains("QT3")) {
				commitWhiteLeft.setVisibility(View.VISIBLE);
			} else {
				commitWhiteLeft.setVisibility(View.GONE);
			}
			if (limitList.contains("QT4")) {
				commitWhiteRight.setVisibility(View.VISIBLE);
			} else {
				commitWhiteRight.setVisibility(View.GONE);
			}

			commitWhiteLeft.setText("退票");
			commitWhiteRight.setText("改期");
			
			commitWhiteLeft.setOnClickListener(l);
			commitWhiteRight.setOnClickListener(l);
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.GONE);
            if(r.getOrderInfo().getDetailInfo().getOaSerialnumber()==null||r.getOrderInfo().getDetailInfo().getOaSerialnumber().toString().trim().equals("")){
                ccsqhLl.setVisibility(View.GONE);
            }
		} else if (statusCode == 50) {// 已取消
			// Cancelled: the action area hides and the status time shows the cancel date with its
			// own label.
			commitRed.setVisibility(View.GONE);
			commitWhiteLeft.setVisibility(View.GONE);
			cancelNotShowLl.setVisibility(View.GONE);
			
			statusTimeTv.setText(r.getOrderInfo().getDetailInfo().getCancelDate());
			totalPersonNum.setVisibility(View.GONE);
			upOrDown.setVisibility(View.GONE);
			theTimeTv.setVisibility(View.VISIBLE);
			theTimeTv.setText("取消时间：");
			editTv.setVisibility(View.GONE);
			cancelAndSaveLl.setVisibility(View.GONE);
			if(r.getOrderInfo().getDetailInfo().getOaSerialnumber()==null||r.getOrderInfo().getDetailInfo().getOaSerialnumber().toString().trim().equals("")){
				ccsqhLl.setVisibility(View.GONE);
	        }
		}
	}

	/**
	 *否决订单审批人
	 * 
	 * @param approval
	 *            是否通过审批，1否决 0通过
	 * @param orderrequst
	 *            订单审批
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void AuditOrderReject(int approval, OrderAuditRequest orderrequst)
			throws UnsupportedEncodingException, JSONException {

		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GjjpOrderDetailsActivity.this);
		jsonObject.put("requestType", "OrderAuditInternational");
		jsonObject.put("orderNo", orderrequst.getOrderNo());
		jsonObject.put("actId", actId + "");
		// The only caller passes 1, meaning rejection.
		jsonObject.put("approval", approval);
		jsonObject.put("remark", orderrequst.getRemark());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GjjpOrderDetailsActivity.this,
				"OrderAuditInternational", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GjjpOrderDetailsActivity.this,
								progressdialog);
						// A failed request also finishes through AppManager.
						AppManager.getAppManager().finishActivity();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						progressdialog.dismiss();
						intlCommitOrderAuthResponse = new IntlCommitOrderAuthResponse();
						try {
							intlCommitOrderAuthResponse = intlCommitOrderAuthResponse
									.parse(response,
											GjjpOrderDetailsActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Success finishes the screen; other codes only dismiss the loading
						// dialog.
						if (intlCommitOrderAuthResponse.getCode().equals(
								"10000")) {
							UiUtil.showToast(
									GjjpOrderDetailsActivity.this,
									"您已拒绝成功！");
							AppManager.getAppManager().finishActivity();
						}
					}
				});
	}

	

	/**
	 * 审批人通过订单审批
	 * 
	 * @param approval
	 *            是否通过审批，1否决 0通过
	 * @param orderrequst
	 *            订单审批
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void AuditOrderApprove(int approval, final OrderAuditRequest orderrequst)
			throws UnsupportedEncodingException, JSONException {

		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GjjpOrderDetailsActivity.this);
		jsonObject.put("requestType", "OrderAuditInternational");
		jsonObject.put("orderNo", orderrequst.getOrderNo());
		jsonObject.put("actId", actId + "");
		jsonObject.put("approval", approval);
		jsonObject.put("remark", orderrequst.getRemark());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GjjpOrderDetailsActivity.this,
				"OrderAuditInternational", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GjjpOrderDetailsActivity.this,
								progressdialog);
						AppManager.getAppManager().finishActivity();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						progressdialog.dismiss();
						intlCommitOrderAuthResponse = new IntlCommitOrderAuthResponse();
						try {
							intlCommitOrderAuthResponse = intlCommitOrderAuthResponse
									.parse(response,
											GjjpOrderDetailsActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// 10000 opens the success screen with type 200; 20001 means the price
						// changed and asks whether to proceed at the new price; 10005 shows the
						// server's message and leads back to search. Other codes only dismiss the
						// loader.
						if (intlCommitOrderAuthResponse.getCode().equals(
								"10000")) {
							UiUtil.showToast(
									GjjpOrderDetailsActivity.this,
									intlCommitOrderAuthResponse.getDescription());

							Intent intent = new Intent(
									GjjpOrderDetailsActivity.this,
									IntlApprovalSuccessActivity.class);
							intent.putExtra("orderno", orderNos);
							intent.putStringArrayListExtra("segementList",
									segementList);
							intent.putExtra("price", priceNum);
							intent.putExtra("type",200);
							startActivity(intent);
							AppManager.getAppManager().finishActivity();

						} else if (intlCommitOrderAuthResponse.getCode()
								.equals("20001")) {
							// Example: an old total of 5000 and a new total of 5300 give priceDiff
							// 300 and the red up-arrow line; an old ticket-plus-tax of 4500
							// against an updated 4800 reads as a rise of 300. Equal values take
							// the rise wording with 0.
							float newTotal = intlCommitOrderAuthResponse
									.getNewPrice();
							newPriceNum = newTotal + "";
							Log.e("---newPriceNum---", newPriceNum);
							float oldTotal = GjjpOrderDetailsActivity.this.oldTotal;
							// Built from the first price row only, as stored by setDataAndEvents.
							float oldT = oldTicket + oldtax;
							
							float newT = Float.parseFloat(intlCommitOrderAuthResponse
									.getUpdatePrice());
							priceDiff = (oldTotal - newTotal);

							priceDiff = Math.abs(priceDiff);
							String intd = priceDiff + "";
							String intchange = Math.abs(oldT - newT) + "";
							final LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View v = li.inflate(R.layout.gj_price_dialog_layout, null);
							final TextView tv1 = (TextView) v
									.findViewById(R.id.tv1);
							final TextView tv2 = (TextView) v
									.findViewById(R.id.tv2);
							if(oldT > newT){
								tv1.setText("您预订的航班含税总价下降了¥" + UiUtil.toInt(intchange) + "，订单总额：");
							}else{
								tv1.setText("您预订的航班含税总价上升了¥" + UiUtil.toInt(intchange) + "，订单总额：");
							}

							if(oldTotal > newTotal){
								tv2.setText(Html
										.fromHtml("¥"+ UiUtil.toInt(oldTotal + "")
												+ "-->¥"
												+ UiUtil.toInt(newTotal + "")
												+ "(<font color='green'>"
												+ "↓"+ UiUtil.toInt(intd)
												+ "</font>)"));
							}else{
								tv2.setText(Html
										.fromHtml("¥"+ UiUtil.toInt(oldTotal + "")
												+ "-->¥"
												+ UiUtil.toInt(newTotal + "")
												+ "(<font color='red'>"
												+ "↑"+ UiUtil.toInt(intd)
												+ "</font>)"));
							}
							
							Builder builder = new CustomDialog.Builder(GjjpOrderDetailsActivity.this, "示例出行", "确定");
							builder.negativeText("取消");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog.setCustomView(v);
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() {
									customDialog.dismiss();
									try {
										// Type 2 marks the approver path, so the success screen
										// also receives type 200.
										NewSubmitOrder(
												orderrequst.getOrderNo(), 2);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onCancelClick() {
									customDialog.dismiss();
									// Goes to the search screen without finishing this one.
									Intent t = new Intent(
											GjjpOrderDetailsActivity.this,
											GjjpMainSearchActivity.class);
									startActivity(t);
								}
							});
							customDialog.show();

						} else if ("10005"
								.equals(intlCommitOrderAuthResponse.getCode())) {
							Builder builder = new CustomDialog.Builder(
									GjjpOrderDetailsActivity.this, "示例出行", "确定");
							builder.content(intlCommitOrderAuthResponse
									.getDescription());
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog
									.setClickListener(new CustomDialog.ClickListener() {
										@Override
										public void onConfirmClick() {
											customDialog.dismiss();
											Intent t = new Intent(
													GjjpOrderDetailsActivity.this,
													GjjpMainSearchActivity.class);
											startActivity(t);
											GjjpOrderDetailsActivity.this
													.finish();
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
	 * 按新价格提交订单
	 * 
	 * @param orderNo
	 *            订单编号
	 * @param type
	 * 			2：审批人通过订单时调用
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void NewSubmitOrder(String orderNo, final int type)
			throws JSONException, UnsupportedEncodingException {
		// Restarts the loading dialog, which may still be showing from the step that led here.
		progressdialog.dismiss();
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GjjpOrderDetailsActivity.this);
		// Accepts the new price with approval 0 and the stored actId.
		jsonObject.put("requestType", "SubmitNewPriceInternationalOrder");
		jsonObject.put("orderNo", orderNo);
		jsonObject.put("approval", 0);
		jsonObject.put("actId", actId + "");
		jsonObject.put("remark", "");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GjjpOrderDetailsActivity.this,
				"SubmitNewPriceInternationalOrder", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GjjpOrderDetailsActivity.this, progressdialog);
			 
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						progressdialog.dismiss();
						intlCommitOrderAuthResponse = new IntlCommitOrderAuthResponse();
						try {
							intlCommitOrderAuthResponse = intlCommitOrderAuthResponse
									.parse(response,
											GjjpOrderDetailsActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (intlCommitOrderAuthResponse.getCode().equals(
								"10000")) {
							UiUtil.showToast(
									GjjpOrderDetailsActivity.this,
									intlCommitOrderAuthResponse.getDescription());

							Intent intent = new Intent(GjjpOrderDetailsActivity.this,
									IntlApprovalSuccessActivity.class);
							intent.putExtra("orderno", orderNos);
							intent.putStringArrayListExtra("segementList",
									segementList);
							// newPriceNum was set by the 20001 branch that led to this call.
							intent.putExtra("pricetype", 400);
							if(type == 2)
								intent.putExtra("type",200);
							intent.putExtra("newprice", newPriceNum);
							startActivity(intent);
							AppManager.getAppManager().finishActivity();

						}
					}
				});
	}

	/**
	 * 隐藏订单操作按钮
	 */
	private void dealNotWorkingTime(){
		// Called for overdue orders once the approver list arrives; it hides every hint and action
		// button.
		hint2Tv.setVisibility(View.GONE);
		hint3Tv.setVisibility(View.GONE);
		commitRed.setVisibility(View.GONE);
		commitWhiteLeft.setVisibility(View.GONE);
		commitWhiteRight.setVisibility(View.GONE);
	}
	private Boolean isWorkingTime;

	/**
	 * 获取当前是否为工作时间，之后获取订单信息
	 * 
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void getIfWorkingTime() throws JSONException,
			UnsupportedEncodingException {

		progressdialog.show();
		// Sets BaseRequest's static type as well as the body's requestType.
		BaseRequest.setRequestType("GetInternationalCheckWorkTime");
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GjjpOrderDetailsActivity.this);
		jsonObject.put("requestType", "GetInternationalCheckWorkTime");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GjjpOrderDetailsActivity.this,
				"GetInternationalCheckWorkTime", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GjjpOrderDetailsActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						checkWorkingTimeResponse = new CheckWorkingTimeResponse();
						try {
							checkWorkingTimeResponse = checkWorkingTimeResponse.parse(
											response,
											GjjpOrderDetailsActivity.this);
							// Must be set before GetOrderInfoFirst, whose reply leads to
							// OrderStatus unboxing it. If this request fails or parsing throws,
							// the order is never fetched.
							isWorkingTime =  checkWorkingTimeResponse.getWorkTime().isWork();
							Log.e("==是否是工作时间==", "" + isWorkingTime);
							try {
								GetOrderInfoFirst(getorderrequest);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	public void GetSysDictionary(
			GetSysDictionaryRequest getdictionaryrequest) throws JSONException,
			UnsupportedEncodingException {

		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GjjpOrderDetailsActivity.this);
		jsonObject.put("requestType",
				GetSysDictionaryRequest.getRequestType());
		// Supplied by the caller; both cancel buttons pass 13.
		jsonObject.put("type", getdictionaryrequest.getType());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GjjpOrderDetailsActivity.this,
				"GetSysDictionary", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GjjpOrderDetailsActivity.this,
								progressdialog);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						try {
							GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
							systemresponse = systemresponse.parse(response,
									GjjpOrderDetailsActivity.this);
							if (systemresponse.getCode().equals("10000")) {
								// Keys and values fill parallel arrays so the selected index maps
								// back to its key; cencel_value stays null until the first
								// success.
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
									Log.e("tag",
											"原因：" + cencel_value[i]);
								}

							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// The reason list is shown even when the response code is not 10000, using
						// whatever cencel_value holds, once it has been filled.
						if (cencel_value == null) {
							return;
						}
						WithButtonListDialog.Builder builder = new WithButtonListDialog.Builder(GjjpOrderDetailsActivity.this, "请选择取消原因：", cencel_value);
						builder.darkTheme(false);
						builder.titleAlignment(BaseDialog.Alignment.CENTER);
						builder.itemAlignment(BaseDialog.Alignment.LEFT);
						final WithButtonListDialog customListDialog = builder.build();
						customListDialog.show();
						customListDialog.setListClickListener(new WithButtonListDialog.ListClickListener() {
							@Override
							public void onListItemSelected(int i, String[] strings, String s) {
								// The chosen key must parse as an integer, or Integer.valueOf
								// throws; the order's actId is sent with it.
								cancelorderrequest = new CancelOrderRequest();
								cancelorderrequest.setActId(actId);
								cancelorderrequest
										.setCancelReasonId(Integer
												.valueOf(cencel_key[i]));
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
	 * 第一次取消订单
	 * 
	 * @param r
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void CancelOrderFirst(CancelOrderRequest r) throws JSONException,
			UnsupportedEncodingException {
		// Clears a loader that may still be showing before showing it again.
		if (progressdialog.isShowing())
			progressdialog.dismiss();
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GjjpOrderDetailsActivity.this);
		jsonObject.put("requestType", "OrderCancelInternational");
		jsonObject.put("orderNo", r.getOrderNo());
		jsonObject.put("actId", r.getActId());
		jsonObject.put("cancelReasonId", r.getCancelReasonId());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GjjpOrderDetailsActivity.this,
				"OrderCancelInternational", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GjjpOrderDetailsActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						progressdialog.dismiss();
						baseresponse = new BaseResponse();
						try {
							baseresponse = baseresponse.myparse(response,
									GjjpOrderDetailsActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (baseresponse.getCode().equals("10000")) {
							UiUtil.showToast(
									GjjpOrderDetailsActivity.this,
									"订单已取消成功");
							// Opens the international order list with canceled set to true and
							// finishes this screen.
							Intent intent = new Intent(
									GjjpOrderDetailsActivity.this,
									OrderManagerIntlPlanesInfoActivity.class);
							intent.putExtra("canceled", true);
							startActivity(intent);
							AppManager.getAppManager().finishActivity();
						}
					}
				});
	}
	
	/**
	 * 提交审批
	 * 
	 * @param orderrequst
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void SubmitOrder(final OrderAuditRequest orderrequst)
			throws UnsupportedEncodingException, JSONException {

		// Submits the order for approval with the stored actId.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GjjpOrderDetailsActivity.this);
		jsonObject.put("requestType", "SubmitInternationalOrder");
		jsonObject.put("orderNo", orderrequst.getOrderNo());
		jsonObject.put("actId", actId + "");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("提交审批", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GjjpOrderDetailsActivity.this,
				"SubmitInternationalOrder", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GjjpOrderDetailsActivity.this,
								progressdialog);
						AppManager.getAppManager().finishActivity();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						progressdialog.dismiss();
						intlCommitOrderAuthResponse = new IntlCommitOrderAuthResponse();
						try {
							intlCommitOrderAuthResponse = intlCommitOrderAuthResponse
									.parse(response,
											GjjpOrderDetailsActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Codes handled: 10000 success screen, 20001 price change, 20002 expired
						// login, 10005 server message, 30002 arrears popup, 30003 no seats, 30004
						// manual booking. Any other code only dismisses the loader.
						if (intlCommitOrderAuthResponse.getCode().equals(
								"10000")) {
							UiUtil.showToast(
									GjjpOrderDetailsActivity.this,
									intlCommitOrderAuthResponse.getDescription());

							Intent intent = new Intent(
									GjjpOrderDetailsActivity.this,
									IntlApprovalSuccessActivity.class);
							intent.putExtra("orderno", orderNos);
							intent.putStringArrayListExtra("segementList",
									segementList);
							intent.putExtra("price", priceNum);
							startActivity(intent);
							AppManager.getAppManager().finishActivity();

						} else if (intlCommitOrderAuthResponse.getCode()
								.equals("20001")) {
							float newTotal = intlCommitOrderAuthResponse
									.getNewPrice();
							newPriceNum = newTotal + "";
							Log.e("---newPriceNum---", newPriceNum);
							float oldTotal = GjjpOrderDetailsActivity.this.oldTotal;
							float oldT = oldTicket + oldtax;
							
							float newT = Float.parseFloat(intlCommitOrderAuthResponse
									.getUpdatePrice());
							priceDiff = (oldTotal - newTotal);

							priceDiff = Math.abs(priceDiff);
							String intd = priceDiff + "";
							String intchange = Math.abs(oldT - newT) + "";
							final LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View v = li.inflate(R.layout.gj_price_dialog_layout, null);
							final TextView tv1 = (TextView) v
									.findViewById(R.id.tv1);
							final TextView tv2 = (TextView) v
									.findViewById(R.id.tv2);
							
							if(oldT > newT){
								tv1.setText("您预订的航班含税总价下降了¥" + UiUtil.toInt(intchange) + "，订单总额：");
							}else{
								tv1.setText("您预订的航班含税总价上升了¥" + UiUtil.toInt(intchange) + "，订单总额：");
							}

							if(oldTotal > newTotal){
								tv2.setText(Html
										.fromHtml("¥"+ UiUtil.toInt(oldTotal + "")
												+ "-->¥"
												+ UiUtil.toInt(newTotal + "")
												+ "(<font color='green'>"
												+ "↓"+ UiUtil.toInt(intd)
												+ "</font>)"));
							}else{
								tv2.setText(Html
										.fromHtml("¥"+ UiUtil.toInt(oldTotal + "")
												+ "-->¥"
												+ UiUtil.toInt(newTotal + "")
												+ "(<font color='red'>"
												+ "↑"+ UiUtil.toInt(intd)
												+ "</font>)"));
							}
							
							// Confirm accepts the new price through NewSubmitOrder; the negative
							// button opens a new search.
							Builder builder = new CustomDialog.Builder(GjjpOrderDetailsActivity.this, "示例出行", "继续预订");
							builder.negativeText("重新搜索");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog.setCustomView(v);
							customDialog.show();
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
                                public void onConfirmClick() {
									customDialog.dismiss();
									Log.e("==========", "点击了确定");
									try {
										// Type 1 is the submit path, so the success screen gets no
										// type extra.
										NewSubmitOrder(
												orderrequst.getOrderNo(), 1);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
                                public void onCancelClick() {
                                    customDialog.dismiss();
                                    Intent t = new Intent(GjjpOrderDetailsActivity.this, GjjpMainSearchActivity.class);
                                    startActivity(t);
                                }
                            });

						} else if (intlCommitOrderAuthResponse.getCode()
								.equals("20002")) {
							Builder builder = new CustomDialog.Builder(
									GjjpOrderDetailsActivity.this, "示例出行", "确定");
							builder.content("您登录的时间已经超时，请重新登录，谢谢！");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog
									.setClickListener(new CustomDialog.ClickListener() {
										@Override
										public void onConfirmClick() {
											((AppContext) getApplication()).DeleOutLogin();
											// The stored login is cleared through the application
											// object before the login screen opens; this dialog is
											// not dismissed.
											Intent t = new Intent(
													GjjpOrderDetailsActivity.this,
													LoginActivity.class);
											startActivity(t);
										}

										@Override
										public void onCancelClick() {
											customDialog.dismiss();
										}
									});
							customDialog.show();

						} else if ("10005"
								.equals(intlCommitOrderAuthResponse.getCode())) {
							Builder builder = new CustomDialog.Builder(
									GjjpOrderDetailsActivity.this, "示例出行", "确定");
							builder.content(intlCommitOrderAuthResponse
									.getDescription());
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog
									.setClickListener(new CustomDialog.ClickListener() {
										@Override
										public void onConfirmClick() {
											customDialog.dismiss();
											Intent t = new Intent(
													GjjpOrderDetailsActivity.this,
													GjjpMainSearchActivity.class);
											startActivity(t);
											GjjpOrderDetailsActivity.this
													.finish();
										}

										@Override
										public void onCancelClick() {
											customDialog.dismiss();
										}
									});
							customDialog.show();

						}
                        /** 无余额 */
                        else if ("30002".equals(intlCommitOrderAuthResponse
                                .getCode())) {
                        	// The arrears popup is centred on the root layout.
                        	IntlArrearsPopupwindow intlArrearsPopupwindow = new IntlArrearsPopupwindow(GjjpOrderDetailsActivity.this);
                        	intlArrearsPopupwindow.showAtLocation(viewL, Gravity.CENTER, 0 ,0);
						}
                        /** 无票 */
                        else if ("30003".equals(intlCommitOrderAuthResponse
                                .getCode())) {
                            // No seats left: confirm opens search and finishes this screen.
                            Builder builder = new CustomDialog.Builder(
                                    GjjpOrderDetailsActivity.this, "示例出行", "重新搜索");
                            builder.content("非常抱歉，当前航班已无票！\n请重新搜索预定！");
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            final CustomDialog customDialog = builder.build();
                            customDialog
                                    .setClickListener(new CustomDialog.ClickListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            customDialog.dismiss();
                                            Intent intent = new Intent(GjjpOrderDetailsActivity.this, GjjpMainSearchActivity.class);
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
                        /** 人工预订 */
                        else if ("30004".equals(intlCommitOrderAuthResponse
                                .getCode())) {
                            // Manual booking chains a second dialog that offers to call customer
                            // service.
                            Builder builder = new CustomDialog.Builder(
                                    GjjpOrderDetailsActivity.this, "示例出行", "人工预订");
                            builder.content(intlCommitOrderAuthResponse.getDescription());
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            builder.negativeText("关闭");
                            final CustomDialog customDialog = builder.build();
                            customDialog
                                    .setClickListener(new CustomDialog.ClickListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            customDialog.dismiss();
                                            Builder builder = new CustomDialog.Builder(
                                                    GjjpOrderDetailsActivity.this, "示例出行", "确定");
                                            builder.content("拨打客服电话4000-000-000？");
                                            builder.darkTheme(false);
                                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                            builder.negativeText("取消");
                                            final CustomDialog customDialog = builder.build();
                                            customDialog
                                                    .setClickListener(new CustomDialog.ClickListener() {
                                                        @Override
                                                        public void onConfirmClick() {
                                                            customDialog.dismiss();
                                                            // ACTION_CALL needs the CALL_PHONE permission;
                                                            // without it startActivity throws SecurityException,
                                                            // and ACTION_DIAL opens the dialer with the number
                                                            // filled in instead.
                                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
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
					}
				});

	}
	
	/**
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back matches the title back button: from a push message the home menu opens first, and
		// the key is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pushType != -1) {
				Intent intent = new Intent(GjjpOrderDetailsActivity.this,
						HomePageMenuActivity.class);
				startActivity(intent);
			}
			AppManager.getAppManager().finishActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 参数：progressdialog loading提示框 pactivity 使用上下文 获取成本中心
	 */
	private void GetCostCenterList(final CustomProgressDialog progressdialog,
			final Context pactivity) throws JSONException,
			UnsupportedEncodingException {
		// Uses the dialog and context passed in, and dismisses the dialog on success only if it is
		// still showing.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GjjpOrderDetailsActivity.this);
		jsonObject.put("requestType", "GetCostCenterList");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(pactivity, "GetCostCenterList", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(pactivity, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("GetCostCenterList", statusCode
								+ "接收到的数据为：" + response.toString());
						// If the request fails, getcostresponse stays null and toSelectCost passes
						// null on.
						getcostresponse = new GetCostCenterListResponse();
						try {
							getcostresponse = getcostresponse.parse(response,
									pactivity);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (progressdialog != null) {
							if (progressdialog.isShowing()) {
								progressdialog.dismiss();
							}
						}
					}
				});
	}
	
	/**
	 * Starts CostSelectActivity with request code 0; onActivityResult checks the result code
	 * instead.
	 */
	public void toSelectCost(int position) {
		Intent t = new Intent(GjjpOrderDetailsActivity.this, CostSelectActivity.class);
		t.putExtra("costcenterpesponse", getcostresponse);
		t.putExtra("position", position);
		startActivityForResult(t, 0);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 400 carries the chosen cost center's name and id, and setEventCenter writes
		// them into the row at flagK/flagL. Any other result changes nothing.
		switch (resultCode) {
		case 400:
			costcenterName = data.getStringExtra("CostCenterName");
			costId = data.getStringExtra("CostId");
			Log.e("-----", costcenterName + costId);
			setEventCenter();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the cost split from ordercostList and the custom fields from clientOrderCostInfo; the
	 * caller must rebuild both first.
	 */
	private void saveCostcenter(List<Map<Object, Object>> ordercostList,
			List<String> clientOrderCostInfo) throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(
				GjjpOrderDetailsActivity.this);
		jsonObject.put("quotationNo", orderNos);
		jsonObject.put("requestType", "SaveInternationalAirTicketCostCenter");
		// Reads positions 0 to 3 of clientOrderCostInfo, so the list needs at least four entries.
		JSONObject jo = new JSONObject();
		jo.put("wBSNo", clientOrderCostInfo.get(0));
		jo.put("qMOrderNo", clientOrderCostInfo.get(3));
		jo.put("backCharge", clientOrderCostInfo.get(2));
		jo.put("internalOrderNo", clientOrderCostInfo.get(1));
		JSONArray ja = new JSONArray();
		for (int i = 0; i < ordercostList.size(); i++) {
			JSONObject j = new JSONObject();
			j.put("passengerCode", ordercostList.get(i).get("passengerCode"));
			j.put("remark", ordercostList.get(i).get("remark"));
			j.put("passengerName", ordercostList.get(i).get("passengerName"));
			j.put("costId", ordercostList.get(i).get("costId"));
			j.put("costCenterName", ordercostList.get(i).get("costCenterName"));
			j.put("amount", ordercostList.get(i).get("amount"));
			ja.put(i, j);
		}
		jsonObject.put("orderCostList", ja);
		// Users without cost configuration send no clientOrderCostInfo: org.json's put with a null
		// value removes the key, as it also does for each null custom field.
		if (loginres.getUserInfo().isHaveCostConfig() == false) {
			jo = null;
		}
		jsonObject.put("clientOrderCostInfo", jo);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GjjpOrderDetailsActivity.this,
				"SaveInternationalAirTicketCostCenter", stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								GjjpOrderDetailsActivity.this,
								progressdialog);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						progressdialog.dismiss();
						BaseResponse baseResponse = new BaseResponse();
						try {
							baseResponse = baseResponse.myparse(response,
									GjjpOrderDetailsActivity.this);
							if (baseResponse.getCode().toString()
									.equals("10000")) {
								UiUtil.showToast(
										GjjpOrderDetailsActivity.this,
										"保存成功！");
								// Success reloads the order with firstTime false so the read-only
								// rows show the saved split.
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
						}
					}
				});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch down outside the focused EditText hides the soft keyboard; the event is still
		// dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// Reached only when the window did not consume a non-down event.
		return onTouchEvent(ev);
	}

	/**
	 * Example: an EditText at window position (100, 400) sized 300 by 80 spans x 100 to 400 and y
	 * 400 to 480; a touch at (150, 420) keeps the keyboard and (50, 420) hides it. The bounds are
	 * strict, so a touch on an edge counts as outside. No focus or a non-EditText focus gives
	 * false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	
	// 获取assets目录资源图片
    public static Bitmap getImageFromAssetsFile(Context mContext, String fileName)
    {
        // Returns null only when both the requested file and the fallback icon fail to open.
        Bitmap image = null;
        AssetManager am = mContext.getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            try {
				// Fallback icon used for any airline without its own file.
				InputStream is = am.open("airlineIcon" + File.separator + "gj_hui_feiji.png");
				image = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
            e.printStackTrace();
        }

        return image;
    }
}
