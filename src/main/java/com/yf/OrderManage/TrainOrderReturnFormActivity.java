/*
 * Shows one train refund order, identified by the "orderNos" extra, and offers actions based on
 * the order's status and the logged-in user. onCreate binds the views and starts
 * GetTrainReturnOrderInfo. Its success calls setData, which fills the form and then calls
 * GetAuditManListFirst, whose success runs OrderStatus to show and wire the two bottom buttons, so
 * the steps always run as detail first, approvers second, buttons last. The fields
 * trainReturnResponse, getmansresponse, actId and status carry results between these steps, and
 * the progress dialog stays up across the whole chain. The submit, audit and cancel requests post
 * JSON envelopes and, on their success paths, open the train order list and finish this screen.
 */
package com.yf.OrderManage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.TrainOrderReturnPassengeAdapter;
import com.yf.Common.TrainOrderPassengerInfo;
import com.yf.Net.BaseRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.GetTrainReturnOrderInfoResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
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
 * 铁路退票单据
 */
public class TrainOrderReturnFormActivity extends BaseActivity {

	private ImageButton title_return_bt; // 头部返回Button
	private Intent intent;
	private TextView title_text; // 头部的文本
	/**
	 * Holds -1 unless the intent carried a "pushType" extra; any other value makes both the title
	 * back button and the hardware back key start HomePageMenuActivity before finishing.
	 */
	private int pushType = -1;
	/**
	 * Read from the application object in onCreate; its user ID is compared with the order's opId
	 * and with each approver's UserID to decide which buttons appear.
	 */
	private LoginResponse loginres;
	private ListView train_order_passenger_lv;
	private TextView train_order_orderNo_tv, train_order_oldorderNo_tv,
			train_order_states_tv, train_order_opname_tv,
			train_order_contentname_tv, // 订单信息
			tv_top, tv_left_01, tv_left_02, tv_right_02, tv_rihgt_03,
			train_order_reason; // 行程信息
	private TextView train_order_trainNumb, train_order_seattype; // 出发信息
	private TextView train_order_ze_tv, train_order_dzOrderNo; // 金额信息
	private Button back_bt, save_bt; // 订单按钮点击
	private RelativeLayout train_order_log_rl, train_order_spr_rl; // 操作日志
	private TrainOrderReturnPassengeAdapter passageadapter; // 退票乘客列表适配器
	/**
	 * Set from the detail response and sorted by passenger name in setData before the adapter is
	 * built, so a list click position indexes the same element the row shows.
	 */
	private List<TrainOrderPassengerInfo> passengerListInfo;// 乘客信息
	/**
	 * Null until the detail request succeeds; setData, OrderStatus, the log and approver click
	 * handlers and CancelTrainReturnOrder all read it, which is why init disables the log and
	 * approver rows until setData runs.
	 */
	private GetTrainReturnOrderInfoResponse trainReturnResponse;
	/**
	 * Set by the approver request's success handler; the approver row checks it for null before
	 * use, and isMans expects it to be set already.
	 */
	private GetAuditManListFirstResponse getmansresponse;
	private LinearLayout ll_OrderOpLog, ll_bts, form_ll;
	/**
	 * Order number from the intent, sent as orderNo by the detail, approver, submit and audit
	 * requests; the cancel request takes its number from the detail response instead.
	 */
	private String orderNos = "";
	/**
	 * Copied from the detail response in setData and sent with the submit and audit requests.
	 */
	private int actId;
	/**
	 * Stays empty until OrderStatus copies the order's status text into it; the approver row
	 * compares it against "待提交".
	 */
	private String status = "";
	/**
	 * Parallel arrays filled by GetSysDictionary from each dictionary entry's "Key" and "Value",
	 * so index i of both arrays comes from the same entry.
	 */
	private String[] cencel_key, cencel_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_order_return_form);
		// Login data comes from an object store kept on the application, read by the key shown and
		// cast to LoginResponse.
		loginres = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		intent = getIntent();
		orderNos = intent.getStringExtra("orderNos");
		pushType = intent.getIntExtra("pushType", -1); // 推送的值
		// Views must be bound before the request starts, because its success handler writes
		// straight into them.
		init();

		try {
			// The request is asynchronous, so this returns at once and the form is filled later by
			// setData.
			GetTrainReturnOrderInfo(); // 获取铁路退团单据详情
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the screen was opened with a pushType, the home menu is started first so
				// that something sits under this screen once it finishes.
				if (pushType != -1) {
					Intent intent = new Intent(TrainOrderReturnFormActivity.this,
							HomePageMenuActivity.class);
					startActivity(intent);
				}
				// Runs whether or not the home menu was started.
				AppManager.getAppManager().finishActivity();
			}

		});

		train_order_log_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent itlog = new Intent(TrainOrderReturnFormActivity.this,
						OrderOpLogActivity.class);
				// The row is enabled only in setData, so trainReturnResponse is set by the time
				// this runs; the op log list is cast to Serializable to travel as an extra.
				itlog.putExtra("logs", (Serializable) trainReturnResponse
						.getTrainReturnOrderInfo().getOpLogList());
				startActivity(itlog);
			}
		});

		// 查看审批人
		train_order_spr_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// While the order is pending submission ("待提交") approvers cannot be viewed; before
				// OrderStatus runs, status is empty, so this branch is skipped and the null check
				// below applies.
				if (status.equals("待提交")) {
					UiUtil.showDialog(TrainOrderReturnFormActivity.this,
							"当前订单状态不能查看审批人");
				} else {
					// A missing response or approver list is treated as empty, as isMans does.
					if (getmansresponse == null
							|| getmansresponse.getAuditManInfoList() == null
							|| getmansresponse.getAuditManInfoList().size() == 0) {
						UiUtil.showToast(TrainOrderReturnFormActivity.this,
								"该订单没有审批人");
					} else {
						// Passes the approver list, the order number, the operator name and
						// whether posting is allowed to ShowAuditManActivity.
						Intent intent = new Intent(TrainOrderReturnFormActivity.this,
								ShowAuditManActivity.class);
						intent.putExtra("AuditManList", (Serializable) getmansresponse
								.getAuditManInfoList());
						intent.putExtra("type", "train");
						intent.putExtra("orderNos", orderNos);
						intent.putExtra("opName", trainReturnResponse
								.getTrainReturnOrderInfo().getDetailInfo().getOpName());
						// 确定是否提交审批
						if (trainReturnResponse.getTrainReturnOrderInfo()
								.getDetailInfo().getStatusText().toString()
								.equals("审批中")) {
							// isCanPost is true only when the status text is "审批中" and the
							// logged-in user's ID equals the order's opId; for example, a status
							// of "待提交", or any other user ID, gives false.
							if (loginres.getUserInfo().getUserID()
									.equals(trainReturnResponse
											.getTrainReturnOrderInfo()
											.getDetailInfo().getOpId())) {
								intent.putExtra("isCanPost", true);
							} else {
								intent.putExtra("isCanPost", false);
							}
						} else {
							intent.putExtra("isCanPost", false);
						}
						startActivity(intent);
					}
				}
			}
		});

		// 乘客信息点击
		train_order_passenger_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The new instance is replaced at once by the element at position, which
						// matches the row clicked because the list was sorted before the adapter
						// was built.
						TrainOrderPassengerInfo trainOrderPassengerInfo = new TrainOrderPassengerInfo();
						trainOrderPassengerInfo = passengerListInfo
								.get(position);
						Intent intent = new Intent(
								TrainOrderReturnFormActivity.this,
								TrainOrderTicketDetails.class);
						Bundle bd = new Bundle();
						bd.putSerializable("orderDetail",
								trainOrderPassengerInfo);
						intent.putExtras(bd);
						startActivity(intent);
					}
				});

	}

	private void init() {
		// 标题
		title_text = (TextView) findViewById(R.id.title_tv);
		// Sets the title text from a string resource; the title view found above is used only for
		// this.
		title_text.setText(R.string.title_activity_train_order_return_form);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);

		// 订单信息
		train_order_orderNo_tv = (TextView) findViewById(R.id.train_order_orderNo_tv);
		train_order_oldorderNo_tv = (TextView) findViewById(R.id.train_order_oldorderNo_tv);
		train_order_states_tv = (TextView) findViewById(R.id.train_order_states_tv);
		train_order_opname_tv = (TextView) findViewById(R.id.train_order_opname_tv);
		train_order_contentname_tv = (TextView) findViewById(R.id.train_order_contentname_tv);

		// 行程信息
		tv_top = (TextView) findViewById(R.id.tv_top);
		tv_left_01 = (TextView) findViewById(R.id.tv_left_01);
		tv_left_02 = (TextView) findViewById(R.id.tv_left_02);
		tv_right_02 = (TextView) findViewById(R.id.tv_right_02);
		tv_rihgt_03 = (TextView) findViewById(R.id.tv_rihgt_03);
		train_order_reason = (TextView) findViewById(R.id.train_order_reason);

		// 出发信息
		train_order_trainNumb = (TextView) findViewById(R.id.train_order_trainNumb);
		train_order_seattype = (TextView) findViewById(R.id.train_order_seattype);

		// 金额信息
		train_order_ze_tv = (TextView) findViewById(R.id.train_order_ze_tv);
		train_order_dzOrderNo = (TextView) findViewById(R.id.train_order_dzOrderNo);

		// 乘客区
		train_order_passenger_lv = (ListView) findViewById(R.id.train_order_passenger_lv);

		// 操作栏
		train_order_log_rl = (RelativeLayout) findViewById(R.id.train_order_log_rl);
		train_order_spr_rl = (RelativeLayout) findViewById(R.id.train_order_spr_rl);

		// 保存 返回
		back_bt = (Button) findViewById(R.id.back_bt); // 返回
		save_bt = (Button) findViewById(R.id.save_bt); // 保存
		ll_OrderOpLog = (LinearLayout) findViewById(R.id.ll_OrderOpLog);
		ll_bts = (LinearLayout) findViewById(R.id.ll_bts);
		form_ll = (LinearLayout) findViewById(R.id.form_ll);

		// 设置回话框按钮不可点击，请求到数据再点
		train_order_log_rl = (RelativeLayout) findViewById(R.id.train_order_log_rl);
		train_order_log_rl.setEnabled(false);
		train_order_spr_rl = (RelativeLayout) findViewById(R.id.train_order_spr_rl);
		train_order_spr_rl.setEnabled(false);
	}

	// 请求报文，成功后赋值处理
	private void setData() {

		// 获取到数据再赋值给审批人，日志
		train_order_log_rl.setEnabled(true);
		train_order_spr_rl.setEnabled(true);
		form_ll.setVisibility(View.VISIBLE); // 请求到数据，界面视图显示

		// 操作时需要
		actId = trainReturnResponse.getTrainReturnOrderInfo().getDetailInfo()
				.getActId();
		// The sort is done in place on the list the response holds, by String.compareTo of
		// passenger names, e.g. "Li" before "Wang"; it must come before the adapter is built so
		// click positions line up.
		Collections.sort(passengerListInfo,
				new Comparator<TrainOrderPassengerInfo>() {
					@Override
					public int compare(TrainOrderPassengerInfo lhs,
							TrainOrderPassengerInfo rhs) {
						int i = 0;
						i = lhs.getPassengerName().compareTo(rhs.getPassengerName());
						return i;
					}
				});
		passageadapter = new TrainOrderReturnPassengeAdapter(
				TrainOrderReturnFormActivity.this, passengerListInfo);
		train_order_passenger_lv.setAdapter(passageadapter);
		UiUtil.setListViewHeightBasedOnChildren(train_order_passenger_lv);

		// 订单信息
		train_order_orderNo_tv.setText(trainReturnResponse
				.getTrainReturnOrderInfo().getDetailInfo().getOrderNo());
		train_order_oldorderNo_tv.setText(trainReturnResponse
				.getTrainReturnOrderInfo().getDetailInfo().getRebackOrderNo());
		train_order_states_tv.setText(trainReturnResponse
				.getTrainReturnOrderInfo().getDetailInfo().getStatusText());
		train_order_opname_tv.setText(trainReturnResponse
				.getTrainReturnOrderInfo().getDetailInfo().getOpName());
		// Contact name and mobile number are joined with two tab characters in one view.
		train_order_contentname_tv.setText(trainReturnResponse
				.getTrainReturnOrderInfo().getContactInfo().getContactName()
				+ "\t\t"
				+ trainReturnResponse.getTrainReturnOrderInfo()
						.getContactInfo().getMobile());

		// 行程信息
		tv_top.setText(trainReturnResponse.getTrainReturnOrderInfo()
				.getTrainInfo().getDepartureDate());

		tv_left_01.setText(trainReturnResponse.getTrainReturnOrderInfo()
				.getTrainInfo().getOriginCityName());
		tv_left_02.setText(trainReturnResponse.getTrainReturnOrderInfo()
				.getTrainInfo().getDestinationCityName());
		tv_right_02.setText(trainReturnResponse.getTrainReturnOrderInfo()
				.getTrainInfo().getDepartureTime());
		tv_rihgt_03.setText(trainReturnResponse.getTrainReturnOrderInfo()
				.getTrainInfo().getArrivalTime());
		train_order_trainNumb.setText(trainReturnResponse
				.getTrainReturnOrderInfo().getTrainInfo().getSubTrainNumber());
		train_order_seattype.setText(trainReturnResponse
				.getTrainReturnOrderInfo().getTrainInfo().getSeatName());

		// 金额信息
		train_order_ze_tv.setText("¥"
				+ trainReturnResponse.getTrainReturnOrderInfo()
						.getTotalAmount());
		train_order_dzOrderNo.setText(trainReturnResponse
				.getTrainReturnOrderInfo().getElectronicOrderNo());

		// 拒绝原因
		train_order_reason.setText(trainReturnResponse
				.getTrainReturnOrderInfo().getRemark() == null ? "" : trainReturnResponse
				.getTrainReturnOrderInfo().getRemark());

		try {
			// Starting the approver request only after the form is filled keeps the chain ordered,
			// because its success calls OrderStatus, which reads trainReturnResponse.
			GetAuditManListFirst(); // 获取审核信息
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断当前用户是否为审单人
	 */
	public boolean isMans() {
		// Expects getmansresponse to be non-null; a null or empty approver list gives false.
		// Otherwise it returns true on the first approver whose UserID equals the logged-in
		// user's, e.g. approvers A and B with user B returns true at i = 1.
		if (getmansresponse.getAuditManInfoList() == null
				|| getmansresponse.getAuditManInfoList().size() == 0) {
			return false;
		} else {
			for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
				if (loginres.getUserInfo()
						.getUserID()
						.equals(getmansresponse.getAuditManInfoList().get(i)
								.getUserID())) {
					return true;
				}
			}
		}
		return false;
	}

	// 获取审核信息
	public void GetAuditManListFirst() throws JSONException,
			UnsupportedEncodingException {
		// Shown again while the dialog from the detail request is still up; OrderStatus or the
		// non-success branch dismisses it.
		progressdialog.show();
		// The fields common to every request come from BaseRequest and are nested inside a
		// "request" object, with requestType naming the operation.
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
		// The body is encoded as UTF-8; this constructor can throw UnsupportedEncodingException,
		// which is declared and caught by the caller.
		StringEntity se = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "GetAuditManListFirst", se, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(TrainOrderReturnFormActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						// If parse throws, the fresh empty instance stays in the field and its
						// code is read below.
						getmansresponse = new GetAuditManListFirstResponse();
						try {
							getmansresponse = getmansresponse.parse(response,
									TrainOrderReturnFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// "10000" is the code every handler here treats as success; only then is
						// OrderStatus run, otherwise the dialog is dismissed and the buttons keep
						// the state the layout gave them.
						if (getmansresponse.getCode().equals("10000")) {
							OrderStatus();
						} else {
							progressdialog.dismiss();
						}
					}

				});
	}

	// 订单状态
	private void OrderStatus() {

		// Stored in the field so the approver row can check it later.
		status = trainReturnResponse.getTrainReturnOrderInfo().getDetailInfo()
				.getStatusText();
		Log.e("tag", "status:" + status);
		// 待提交
		if (status.equals("待提交")) {
			if (loginres.getUserInfo().getUserID()
					.equals(trainReturnResponse.getTrainReturnOrderInfo().getDetailInfo().getOpId())) {
				ll_bts.setVisibility(View.VISIBLE);
				back_bt.setVisibility(View.VISIBLE);
				save_bt.setVisibility(View.VISIBLE);
				back_bt.setText("取消订单");
				save_bt.setText("提交审批");
				/*
				 * 取消订单
				 */
				back_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest()
								.parse(15);
						try {
							GetSysDictionary(getsysdicrequest);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				/*
				 * 提交审批
				 */
				save_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							// Submission sends orderNos and actId; on the success code it opens
							// the order list and finishes.
							SubmitTrainReturnOrder();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		} else if (status.equals("审批中")) { // 审批中
			// Being an approver takes precedence over being the operator while the order is under
			// approval.
			if (isMans()) {
				ll_bts.setVisibility(View.VISIBLE);
				back_bt.setVisibility(View.VISIBLE);
				save_bt.setVisibility(View.VISIBLE);
				back_bt.setText("拒绝");
				save_bt.setText("同意");

				/*
				 * 拒绝
				 */
				back_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The dialog's content is a layout with a text field for the rejection
						// reason.
						LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(
								R.layout.item_orderseason_dialog, null);
						final EditText reason_et = (EditText) reason_ll
								.findViewById(R.id.dialog_reason_et);
						final CustomDialog.Builder builder = new CustomDialog.Builder(
								TrainOrderReturnFormActivity.this, "示例出行", "确定");
						builder.darkTheme(false);
						builder.titleAlignment(BaseDialog.Alignment.CENTER);
						final CustomDialog customDialog = builder.build();
						customDialog.setCustomView(reason_ll);
						customDialog
								.setClickListener(new CustomDialog.ClickListener() {

									@Override
									public void onConfirmClick() {
										customDialog.dismiss();
										// An empty reason cancels the rejection with a toast; any
										// other text, whitespace included, is sent as the remark
										// with approval 1.
										if (reason_et.getText().toString().equals("")) {
											UiUtil.showToast(TrainOrderReturnFormActivity.this,
													"无拒绝原因，操作取消");
										} else {
											try {
												AuditTrainReturnOrder(1,
														reason_et.getText().toString());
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

				/*
				 * 同意
				 */
				save_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Agreeing sends approval 0 with an empty remark.
						try {
							// 同意
							AuditTrainReturnOrder(0, "");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// Reached only when the user is not an approver; only the operator gets the cancel
				// action here, and any other user sees no buttons.
				if (loginres.getUserInfo().getUserID()
						.equals(trainReturnResponse.getTrainReturnOrderInfo().getDetailInfo().getOpId())) {
					ll_bts.setVisibility(View.VISIBLE);
					// The back button is hidden and save_bt is relabelled, so this case shows one
					// button that cancels.
					back_bt.setVisibility(View.GONE);
					save_bt.setVisibility(View.VISIBLE);
					save_bt.setText("取消订单");
					save_bt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest()
									.parse(15);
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
		}
		// Runs on every path, closing the dialog opened by the approver request.
		progressdialog.dismiss();
	}

	// 铁路退团单据审批
	public void AuditTrainReturnOrder(int approval, final String remark)
			throws UnsupportedEncodingException, JSONException {
		// The dialog is dismissed by the success handler or passed to showFailureToast on failure.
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
		jsonObject.put("requestType", "AuditTrainReturnOrder");
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("actId", actId);
		// Callers pass 0 to agree and 1 to reject; the remark is sent as given, empty when
		// agreeing.
		jsonObject.put("approval", approval);
		jsonObject.put("remark", remark);
		request.put("request", jsonObject);
		StringEntity se = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "AuditTrainReturnOrder", se,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(TrainOrderReturnFormActivity.this,
								progressdialog);
						// On failure the screen shows the failure toast and then closes.
						AppManager.getAppManager().finishActivity();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						// Success of the call is enough here: the server's description is shown
						// whatever its code, and then the order list opens with beforInt 9.
						progressdialog.dismiss();
						BaseResponse auditresponse = new BaseResponse();
						try {
							auditresponse = auditresponse.myparse(response,
									TrainOrderReturnFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						UiUtil.showToast(TrainOrderReturnFormActivity.this,
								auditresponse.getDescription());

						// The list screen receives beforInt 9 and Order_Style "train", and this
						// screen finishes.
						Intent intent = new Intent(
								TrainOrderReturnFormActivity.this,
								OrderManagerTrainsInfoActivity.class);
						// 退团订单
						intent.putExtra("beforInt", 9);
						intent.putExtra("Order_Style", "train"); // 铁路退团
						startActivity(intent);
						AppManager.getAppManager().finishActivity();
					}
				});
	}

	// 获取取消订单原因列表信息
	public void GetSysDictionary(final GetSysDictionaryRequest getdictionaryrequest)
			throws JSONException, UnsupportedEncodingException {
		// Unlike the other requests, the fields are added in a different order, with type taken
		// from the request object.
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
		StringEntity response = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "GetSysDictionary", response,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(TrainOrderReturnFormActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						GetSysDictionaryResponse systemresponse;
						try {
							systemresponse = new GetSysDictionaryResponse();
							systemresponse = systemresponse.parse(response,
									TrainOrderReturnFormActivity.this);
							// On the success code both arrays are sized to the dictionary list,
							// e.g. three entries give arrays of length 3 filled from entries 0 to
							// 2.
							if (systemresponse.getCode().equals("10000")) {
								// 记录取消订单项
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
						// The confirm dialog is built whether or not the code was success or
						// parsing threw.
						CustomDialog.Builder builder = new CustomDialog.Builder(
								TrainOrderReturnFormActivity.this, "示例出行", "确定");
						builder.content("确定取消吗？");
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
											// Confirming cancels with reason id 0.
											CancelTrainReturnOrder(0);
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

	// 取消订单
	public void CancelTrainReturnOrder(int cancelReasonId) throws JSONException,
			UnsupportedEncodingException {
		// Cancellation reads the order number and actId from the detail response rather than from
		// the fields.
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
		jsonObject.put("orderNo", trainReturnResponse
				.getTrainReturnOrderInfo().getDetailInfo().getOrderNo());
		jsonObject.put("actId", trainReturnResponse.getTrainReturnOrderInfo()
				.getDetailInfo().getActId());
		// Sent exactly as passed by the caller.
		jsonObject.put("cancelReasonId", cancelReasonId);
		request.put("request", jsonObject);
		StringEntity se = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "CancelTrainReturnOrder", se,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(TrainOrderReturnFormActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						// If myparse throws, the empty BaseResponse remains and its code is read
						// below.
						BaseResponse baseresponse = new BaseResponse();
						try {
							baseresponse = baseresponse.myparse(response,
									TrainOrderReturnFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressdialog.dismiss();
						// Only the success code shows a dialog with the server's description;
						// confirming it opens the order list with beforInt 8 and finishes, while
						// cancelling only closes the dialog and leaves this screen open.
						if (baseresponse.getCode().equals("10000")) {
							CustomDialog.Builder builder = new CustomDialog.Builder(
									TrainOrderReturnFormActivity.this, "示例出行",
									"确定");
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
													TrainOrderReturnFormActivity.this,
													OrderManagerTrainsInfoActivity.class);
											// 取消单据
											intent.putExtra("beforInt", 8);
											intent.putExtra("Order_Style", "train");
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

	// 铁路退团单据提交
	private void SubmitTrainReturnOrder() throws JSONException,
			UnsupportedEncodingException {
		// Submission sends orderNos and the actId stored by setData.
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
		jsonObject.put("requestType", "SubmitTrainReturnOrder");
		jsonObject.put("orderNo", orderNos);
		jsonObject.put("actId", actId);
		request.put("request", jsonObject);
		StringEntity se = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "SubmitTrainReturnOrder", se,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(TrainOrderReturnFormActivity.this,
								progressdialog);
						// A failed submission shows the failure toast and closes the screen.
						AppManager.getAppManager().finishActivity();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						// The dialog is dismissed before parsing, so a non-success code leaves the
						// screen open with no message.
						progressdialog.dismiss();
						BaseResponse submitresponse = new BaseResponse();
						try {
							submitresponse = submitresponse.myparse(response,
									TrainOrderReturnFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The success code opens the train order list with beforInt 8 and finishes
						// this screen.
						if (submitresponse.getCode().equals("10000")) {
							Intent intent = new Intent(
									TrainOrderReturnFormActivity.this,
									OrderManagerTrainsInfoActivity.class);
							intent.putExtra("beforInt", 8);
							intent.putExtra("Order_Style", "train");
							startActivity(intent);
							AppManager.getAppManager().finishActivity();
						}
					}
				});
	}

	/********************************************************* 请求报文 **************************************************************/

	// 获取铁路退团单据详情
	public void GetTrainReturnOrderInfo() throws JSONException,
			UnsupportedEncodingException {
		// The first request in the chain; its dialog stays up until OrderStatus or a non-success
		// branch dismisses it.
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
		jsonObject.put("requestType", "GetTrainReturnOrderInfo");
		jsonObject.put("orderNo", orderNos);
		request.put("request", jsonObject);
		StringEntity se = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "GetTrainReturnOrderInfo", se,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(TrainOrderReturnFormActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						// If parse throws, the empty instance remains in the field and its code is
						// checked below.
						trainReturnResponse = new GetTrainReturnOrderInfoResponse();
						try {
							trainReturnResponse = trainReturnResponse.parse(
									response,
									TrainOrderReturnFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// On success the passenger list is taken and setData runs, keeping the
						// dialog up for the approver request; any other code only dismisses the
						// dialog and leaves the form as the layout set it.
						if (trainReturnResponse.getCode().equals("10000")) { // 请求成功进行数据的显示
							// The empty ArrayList is replaced at once by the response's own list,
							// which setData then sorts in place.
							passengerListInfo = new ArrayList<TrainOrderPassengerInfo>();
							passengerListInfo = trainReturnResponse
									.getTrainReturnOrderInfo()
									.getPassengerListInfo(); // 乘客列表信息
							setData();
						} else {
							progressdialog.dismiss();
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like the title back button: the home menu is started first when the
		// screen came from a push.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pushType != -1) {
				Intent intent = new Intent(TrainOrderReturnFormActivity.this,
						HomePageMenuActivity.class);
				startActivity(intent);

			}
			AppManager.getAppManager().finishActivity();
		}

		// Returns false for every key, the back key included, so the event is reported as not
		// handled.
		return false;
	}
}
