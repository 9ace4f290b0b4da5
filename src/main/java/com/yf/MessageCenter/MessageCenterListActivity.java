/*
 * Shows the locally stored push messages as a list, lets the user filter them by message type and
 * read state, and opens the screen each message points to. onCreate finds the views, fills the
 * list from the PushMessage table newest first, then wires the item click. setData and
 * onActivityResult both replace the shared list field, and each builds a new adapter after doing
 * so, so item positions and list stay in step. Tapping an item compares the message's user with
 * the logged-in user. It then either shows the message in a confirm dialog or offers to log in as
 * that user. Confirming a message calls dbManager.updateRead, routes by push type and order type
 * to a detail screen, and, when the message was unread, reports it to the server and marks the
 * in-memory entry read.
 */
package com.yf.MessageCenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.MessageCenterAdapter;
import com.yf.Common.AdvertisementInfo;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.PushMessageBean;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.FlightTicketListActivity;
import com.yf.Module.InternationaAirplanes.Controller.GjjpOrderDetailsActivity;
import com.yf.Module.OrderManage.Controller.HotelOrderNewFormActivity;
import com.yf.Module.OrderManage.Controller.OrderChangeFormActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerHotelsInfoActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerTrainsInfoActivity;
import com.yf.Module.OrderManage.Controller.OrderNewFormActivity;
import com.yf.Module.OrderManage.Controller.OrderReturnFormActivity;
import com.yf.Module.OrderManage.Controller.OrderTrainNewFormActivity;
import com.yf.Module.OrderManage.Controller.TrainOrderReturnFormActivity;
import com.yf.shinetour.AdActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;
import com.yf.sqlite.DBManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 消息中心
 *
 */
@Instrumented
public class MessageCenterListActivity extends BaseActivity {

	// 过滤条件
	private static final int FILTER = 100;
	// 返回按钮
	private ImageButton backImgBt;
	// 过滤按钮
	private TextView filterImgV;
	// 消息collection
	private List<PushMessageBean> list;
	// 消息列表控件
	private ListView listView;
	// adapter
	private MessageCenterAdapter messageCenterAdapter;
	// 本地数据库
	private DBManager dbManager;
	// 消息过滤类型筛选字符串
	private String messageType = "";
	// 当前选中的类型读取状态
	private int readType = -1;

	/**
	 * The order of calls matters: init must find listView before setData can attach an adapter to
	 * it, and setEvent registers its click listener on that same view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		NetworkFunction.getInstance().getPowerList(
				MessageCenterListActivity.this);
		init();
		setData();
		setEvent();

	}

	private void setEvent() {
		// Each click reads list.get(position), so the adapter on screen must have been built from
		// the current list field; setData and onActivityResult both rebuild the adapter right
		// after reassigning list.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 自动代码埋点(Auto Instrumented Code)
				CrashTrail.getInstance().onItemClickEnter(view,
						position, MessageCenterListActivity.class);
				final PushMessageBean thisMessage = list.get(position);
				// 消息属于当前登录用户时直接显示，否则提示切换用户
				if (BaseRequest.getUserID().equals(
						thisMessage.getCustomContent().getUserId())) {
					// 显示消息内容
					messageBoxShow(thisMessage);

				} else {
					// 告诉用户要切换账号
					final CustomDialog.Builder builder = new CustomDialog.Builder(
							MessageCenterListActivity.this, "示例差旅", "确定");
					// Messages for another account are not opened here; this dialog offers to pass
					// the whole message to LoginActivity so it can be handled after switching
					// user.
					builder.content("这条消息是推送给" + thisMessage.getCustomContent().getUserName() + "的，是否要切换用户？");

					builder.negativeText("取消");
					builder.darkTheme(false);
					builder.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = builder.build();
					/* 拦截 Home 键 */
					customDialog
							.setOnKeyListener(new DialogInterface.OnKeyListener() {

								@Override
								public boolean onKey(DialogInterface dialog,
										int keyCode, KeyEvent event) {
									// Returning true for KEYCODE_HOME consumes that key while the
									// dialog is up; every other key returns false and is left to
									// the dialog's default handling.
									boolean dt = false;
									switch (keyCode) {
									case KeyEvent.KEYCODE_HOME:
										dt = true;
										break;

									}
									return dt;
								}
							});
					customDialog
							.setClickListener(new CustomDialog.ClickListener() {

								@Override
								public void onConfirmClick() {
									customDialog.dismiss();
									// 启动登录界面
									Intent intent = new Intent(
											MessageCenterListActivity.this,
											LoginActivity.class);
									// The extras copy the push's user id, user name, order number,
									// push type and order type, so the login screen gets what it
									// needs to continue with this message; each toString() call
									// throws a NullPointerException if that field is null.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// 传递消息内容
									intent.putExtra("pushmessage",
											thisMessage);
									// 传递相关的数据
									intent.putExtra("userId",
											thisMessage
													.getCustomContent()
													.getUserId()
													.toString());
									intent.putExtra("userName",
											thisMessage
													.getCustomContent()
													.getUserName()
													.toString());
									intent.putExtra(
											"orderNo",
											thisMessage
													.getCustomContent()
													.getOrderNo()
													.toString());
									intent.putExtra(
											"pushType",
											thisMessage
													.getCustomContent()
													.getPushType());
									intent.putExtra(
											"orderType",
											thisMessage
													.getCustomContent()
													.getOrderType()
													.toString());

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
	 * @Function : 更新消息
	 * @Parameters : PushMessageBean thisMessage（如果有这条消息则把已阅读字段也可以更新）
	 * @Return : void
	 */
	private void updateList(PushMessageBean thisMessage) {
		// Marks every entry whose id equals thisMessage's id as read ("1") in memory, then
		// redraws. If list is null, an empty list is made and the loop does nothing.
		// messageCenterAdapter must already exist, which holds when the message came from a tap on
		// a shown list.
		dbManager = new DBManager(this);
		if (list == null) {
			list = new ArrayList<PushMessageBean>();
		}
		for (int i = 0; i < list.size(); i++) {
			PushMessageBean b = list.get(i);
			// 寻找对应的消息
			if (thisMessage.getId().equals(b.getId())) {
				list.get(i).setRead("1");
			}
		}
		messageCenterAdapter.notifyDataSetChanged();
		dbManager.closeDB();
	}

	/**
	 * @Function : 加载消息内容
	 * @Return : void
	 */
	private void setData() {
		dbManager = new DBManager(this);
		list = new ArrayList<PushMessageBean>();
		String sql;
		// The query is not limited to the current user: messages pushed to other accounts are
		// listed too, and the item click handles them by offering a user switch.
		sql = "SELECT * FROM PushMessage ORDER BY DATE DESC ";

		// 当前登录的用户（其中包括公司编号、公司名称、用户编号、用户名称）
		String userID = BaseRequest.getUserID();
		// A null user id is treated as empty, and the check trims first, so an id of "   " also
		// finishes the activity before any query runs.
		if (userID == null) {
			userID = "";
		}
		if ("".equals(userID.trim())) {
			UiUtil.showToast(MessageCenterListActivity.this, "当前登录用户为空了");
			AppManager.getAppManager().finishActivity(MessageCenterListActivity.this);
			dbManager.closeDB();
			return;
		}

		// No arguments are bound because this query has no placeholders.
		String[] pars = {};
		list = dbManager.query(sql, pars);
		if (list == null) {
			list = new ArrayList<PushMessageBean>();
		}

		// With no rows, no adapter is set, so messageCenterAdapter stays null until a filter
		// result builds one.
		if (list.size() <= 0) {
			UiUtil.showToast(MessageCenterListActivity.this, "暂无消息");
		} else {

			messageCenterAdapter = new MessageCenterAdapter(
					MessageCenterListActivity.this, list);
			listView.setAdapter(messageCenterAdapter);
		}

		// Each path in this method closes the DBManager it opened, the early return included.
		dbManager.closeDB();
	}

	/**
	 * @Function : 初始化
	 * @Return : void
	 */
	private void init() {
		// One shared listener serves both the back button and the filter text view, told apart by
		// view id.
		backImgBt = (ImageButton) findViewById(R.id.message_center_back_imgbt);
		backImgBt.setOnClickListener(listener);
		filterImgV = (TextView) findViewById(R.id.message_center_filter_imgV);
		filterImgV.setOnClickListener(listener);
		listView = (ListView) findViewById(R.id.message_center_lv);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 自动代码埋点(Auto Instrumented Code)
			CrashTrail.getInstance().onClickEventEnter(v,
					MessageCenterListActivity.class);
			switch (v.getId()) {
			// 返回
			case R.id.message_center_back_imgbt:
				AppManager.getAppManager().finishActivity(
						MessageCenterListActivity.this);
				break;
			// 过滤条件
			case R.id.message_center_filter_imgV:
				// The current filter choices go to FilterActivity so it can start from them. On
				// first open readType is -1, which matches neither 0 nor 1, and onActivityResult
				// treats that as no read-state filter.
				Intent intent = new Intent(MessageCenterListActivity.this,
						FilterActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("messageType",
						MessageCenterListActivity.this.messageType);
				bundle.putInt("readType",
						MessageCenterListActivity.this.readType);
				intent.putExtras(bundle);
				startActivityForResult(intent, FILTER);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK answer to the FILTER request rebuilds the list; a cancelled filter
		// screen leaves the current list, adapter and saved filters unchanged.
		switch (requestCode) {
		case FILTER:
			if (resultCode == RESULT_OK) {
				// The returned choices are stored in the fields, so the next filter button press
				// sends them back to FilterActivity.
				messageType = data.getExtras().getString("messageType");
				readType = data.getExtras().getInt("readType");
				// readType 0 maps to "0" and 1 to "1"; any other value leaves read empty, which
				// drops the WHERE clause. Example: readType 1 gives the READ = ? query bound to
				// {"1"}.
				String sql, read = "";
				if (readType == 0) {
					read = "0";
				} else if (readType == 1) {
					read = "1";
				}
				dbManager = new DBManager(this);
				list = new ArrayList<PushMessageBean>();

				// 已读和未读两种
				if ("".equals(read.trim())) {
					sql = "SELECT * FROM PushMessage ORDER BY DATE DESC";
				} else {
					sql = "SELECT * FROM PushMessage WHERE READ = ? ORDER BY DATE DESC";
				}

				// 当前登录的用户（其中包括公司编号、公司名称、用户编号、用户名称）
				String userID = BaseRequest.getUserID();
				if (userID == null) {
					userID = "";
				}
				// With no logged-in user the activity is finished, but control still reaches the
				// lines below, which set an adapter on the empty list and close the database.
				if ("".equals(userID.trim())) {
					UiUtil.showToast(MessageCenterListActivity.this,
							"当前登录用户为空了");
					AppManager.getAppManager().finishActivity(
							MessageCenterListActivity.this);
				} else {

					String[] pars;
					if ("".equals(read.trim())) {
						pars = new String[] {};
					} else {
						pars = new String[] { read };
					}

					list = dbManager.query(sql, pars);
					if (list == null) {
						list = new ArrayList<PushMessageBean>();
					}

					// An empty result needs no type filtering; clearing it is a no-op that leaves
					// list empty.
					if (list.size() <= 0) {
						list.clear();
					} else {
						List<PushMessageBean> tempList = new ArrayList<PushMessageBean>();
						// 推送消息的类型不为空的时候进行筛选操作
						if (!"".equals(messageType)) {
							// messageType is split on "-" and the first piece is always skipped.
							// Example: "a-b-c" gives pieces a, b, c; only b and c go through
							// getStrByNum and are compared with the push type.
							String[] choiceMessageTypeStrArray = messageType
									.split("-");
							String messageTypeStr = "";
							for (int i = 0; i < list.size(); i++) {
								PushMessageBean thisMessage = list.get(i);

								// 跳过选中的第一个
								for (int j = 0; j < choiceMessageTypeStrArray.length; j++) {
									if (j == 0) {
										continue;
									}
									messageTypeStr = Function.getInstance()
											.getStrByNum(
													choiceMessageTypeStrArray[j]);
									// The int push type is compared as text, so push type 4 must
									// match the string "4". A message is added once per matching
									// piece, so two pieces that map to the same text add it twice.
									if (messageTypeStr.equals(""
											+ thisMessage.getCustomContent()
													.getPushType())) {
										tempList.add(thisMessage);
									}
								}
							}
							list.clear();
							// The filtered messages are copied into a fresh list, and the new
							// adapter below is built from it.
							list = new ArrayList<PushMessageBean>(tempList);
						}
					}
				}

				messageCenterAdapter = new MessageCenterAdapter(
						MessageCenterListActivity.this, list);
				listView.setAdapter(messageCenterAdapter);

				dbManager.closeDB();
			}
			break;
		}
	}

	/**
	 * @Function : 待审批消息意图
	 * @Parameters : Context context, PushMessageBean pushmessage
	 * @Return : void
	 */
	private void shenpiIntent(Context context, PushMessageBean pushmessage) {
		// 先判断订单类型
		Intent intent = new Intent();
		intent.putExtra("type", "push");
		if ("1".equals(pushmessage.getCustomContent().getOrderType())) {
			intent.setClass(context, OrderManagerPlanesInfoActivity.class);
		} else if ("5".equals(pushmessage.getCustomContent().getOrderType())) {
		} else if ("70".equals(pushmessage.getCustomContent().getOrderType())) {
		}
		Intent newIntent = new Intent();
		// Routing uses the Intent from getIntentClass. A null or blank order type only shows a
		// toast, and nothing is started.
		String orderType = pushmessage.getCustomContent().getOrderType();
		if (orderType == null) {
			orderType = "";
		}
		if ("".equals(orderType.trim())) {
			UiUtil.showToast(MessageCenterListActivity.this, "订单类型无法判断");
		} else {
			newIntent = getIntentClass(context, orderType);
			// getIntentClass returns null for unhandled order types; the toast then names the
			// order type, for example "orderType=15".
			if (newIntent == null) {

				UiUtil.showToast(MessageCenterListActivity.this, "暂时无法处理此类型订单(orderType="
						+ orderType + ")");

			} else {
				// NEW_TASK is added and the message fields are copied as extras; here the order
				// number key is "orderNos".
				newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntent.putExtra("userId", pushmessage.getCustomContent()
						.getUserId().toString());
				newIntent.putExtra("userName", pushmessage.getCustomContent()
						.getUserName().toString());
				newIntent.putExtra("orderNos", pushmessage.getCustomContent()
						.getOrderNo().toString());
				newIntent.putExtra("pushType", pushmessage.getCustomContent()
						.getPushType());
				newIntent.putExtra("orderType", pushmessage.getCustomContent()
						.getOrderType().toString());

				context.startActivity(newIntent);
			}
		}
	}

	/**
	 * @Function : 设置意图类型，根据订单类型
	 * @Return : Intent（无法处理的订单类型返回 null）
	 */
	public static Intent getIntentClass(Context context, String ordertype) {
		// Maps an order-type code to a form screen. Codes 1, 2, 3, 5, 70 and 80 each get their own
		// screen, and 8, 9, 10 and 11 share GjjpOrderDetailsActivity. Codes 12, 13, 15, 20, 30,
		// 40, 50 and 60, and any unlisted value, return null, which callers must check. ordertype
		// must be non-null because equals is called on it; shenpiIntent guards this.
		Intent intent = new Intent();
		if (ordertype.equals("1")) {
			intent.setClass(context, OrderNewFormActivity.class);
			// Only order type 1 adds the activitytype extra, set to "createOrder".
			intent.putExtra("activitytype", "createOrder");
		} else if (ordertype.equals("2")) {
			intent.setClass(context, OrderChangeFormActivity.class);
		} else if (ordertype.equals("3")) {
			intent.setClass(context, OrderReturnFormActivity.class);
		} else if (ordertype.equals("5")) {
			intent.setClass(context, HotelOrderNewFormActivity.class);
		} else if (ordertype.equals("8")) {
			intent.setClass(context, GjjpOrderDetailsActivity.class);
		} else if (ordertype.equals("9")) {
			intent.setClass(context, GjjpOrderDetailsActivity.class);
		} else if (ordertype.equals("10")) {
			intent.setClass(context, GjjpOrderDetailsActivity.class);
		} else if (ordertype.equals("15")) {
			intent = null;
		} else if (ordertype.equals("11")) {
			intent.setClass(context, GjjpOrderDetailsActivity.class);
		} else if (ordertype.equals("12")) {
			intent = null;
		} else if (ordertype.equals("13")) {
			intent = null;
		} else if (ordertype.equals("20")) {
			intent = null;
		} else if (ordertype.equals("30")) {
			intent = null;
		} else if (ordertype.equals("40")) {
			intent = null;
		} else if (ordertype.equals("50")) {
			intent = null;
		} else if (ordertype.equals("60")) {
			intent = null;
		} else if (ordertype.equals("70")) {
			intent.setClass(context, OrderTrainNewFormActivity.class);
		} else if (ordertype.equals("80")) {
			intent.setClass(context, TrainOrderReturnFormActivity.class);
		} else {
			intent = null;
		}
		return intent;
	}

	/**
	 * @Function : 支付消息意图
	 * @Parameters : Context context, PushMessageBean pushmessage
	 * @Return : void
	 */
	private void payIntent(Context context, PushMessageBean pushmessage) {
		// 先判断订单类型
		Intent intent = new Intent();
		// The pushType 4 put here is overwritten by the message's own push type further down,
		// because putExtra with the same key replaces the earlier value.
		intent.putExtra("type", "push");
		intent.putExtra("pushType", 4);
		// Order type 1 opens the flight detail screen, 5 the hotel one and 70 the train one, with
		// intentType 3, 4 and 3 in that order. Any other type shows a toast and returns before
		// extras are added or anything starts.
		if (pushmessage.getCustomContent().getOrderType().equals("1")) {
			intent.setClass(context, OrderManagerPlanesInfoActivity.class);
			intent.putExtra("intentType", 3);
		} else if (pushmessage.getCustomContent().getOrderType().equals("5")) {
			intent.setClass(context, OrderManagerHotelsInfoActivity.class);
			intent.putExtra("intentType", 4);
		} else if (pushmessage.getCustomContent().getOrderType().equals("70")) {
			intent.setClass(context, OrderManagerTrainsInfoActivity.class);
			intent.putExtra("intentType", 3);
		} else {
			UiUtil.showToast(MessageCenterListActivity.this, "暂时无法处理此类型订单(orderType="
					+ pushmessage.getCustomContent().getOrderType() + ")");
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("userId", pushmessage.getCustomContent().getUserId()
				.toString());
		intent.putExtra("userName", pushmessage.getCustomContent().getUserName()
				.toString());
		intent.putExtra("orderNos", pushmessage.getCustomContent().getOrderNo()
				.toString());
		intent.putExtra("pushType", pushmessage.getCustomContent()
				.getPushType());
		intent.putExtra("orderType", pushmessage.getCustomContent()
				.getOrderType().toString());

		context.startActivity(intent);
	}

	/**
	 * @Function : 阅读了消息，把服务器端的字段改变状态
	 * @Parameters : PushMessageBean thisMessage
	 * @Return : void
	 */
	public void haveRead(PushMessageBean thisMessage) {
		// Shows the progress dialog and posts the read flag to the SavePushReadFlagByKey endpoint.
		// onSuccess dismisses the dialog, and onFailure hands it to showFailureToast. The local
		// list and database are not touched here.
		progressdialog.show();
		JSONObject o = new JSONObject();
		JSONObject data = new JSONObject();
		StringEntity entity = null;
		try {
			JSONObject basicParams = Function.getInstance()
					.getBasicJsonObjectData(this);
			// The server key is the custom content's id, added to the common request fields from
			// getBasicJsonObjectData and wrapped under "request".
			basicParams.put("ID", thisMessage.getCustomContent().getId());
			o.put("request", basicParams);
			entity = new StringEntity(o.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("tag", "向服务器发送：" + o.toString());
		HttpPostUtil.post(MessageCenterListActivity.this,
				"SavePushReadFlagByKey", entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(MessageCenterListActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						progressdialog.dismiss();
						try {
							// Only a code of "10000" under "d" is logged. Any other code is
							// ignored, and a missing key is caught and printed, so the tap flow
							// never depends on this reply.
							if ("10000".equals(response.getJSONObject("d")
									.getString("code"))) {
								Log.e("消息中心提示", "此消息已阅并通知服务端成功");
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
	 * @Function : 显示消息内容
	 * @Parameters : PushMessageBean thisMessage
	 * @Return : void
	 */
	private void messageBoxShow(final PushMessageBean thisMessage) {
		// Same dialog setup as the switch-user prompt, but it shows the message's description and
		// confirming opens the message.
		final CustomDialog.Builder builder = new CustomDialog.Builder(
				MessageCenterListActivity.this, "示例差旅", "确定");
		builder.content(thisMessage.getDescription());

		builder.negativeText("取消");
		builder.darkTheme(false);
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		final CustomDialog customDialog = builder.build();
		/* 拦截 Home 键 */
		customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// As in the switch-user dialog, only the Home key is consumed.
				boolean dt = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_HOME:
					dt = true;
					break;

				default:
					break;
				}
				return dt;
			}
		});
		customDialog.setClickListener(new CustomDialog.ClickListener() {

			@Override
			public void onConfirmClick() {

				// 将这条消息的read字段改为1，表示已阅，从而修改数据库操作
				customDialog.dismiss();
				// The read update is written before routing, so it happens even when routing ends
				// in a toast or in one of the early returns below.
				dbManager = new DBManager(MessageCenterListActivity.this);
				dbManager.updateRead(thisMessage);
				dbManager.closeDB();
				// 跳转页面
				if (thisMessage.getCustomContent().getPushType() != 3) {
					if (thisMessage.getCustomContent().getPushType() == 1) {
						// 待办事宜
						shenpiIntent(MessageCenterListActivity.this,
								thisMessage);
					} else if (thisMessage.getCustomContent().getPushType() == 2) {
						// 机票出票结果，要跳转到本人订单机票列表
						Intent intent = new Intent(
								MessageCenterListActivity.this,
								FlightTicketListActivity.class);
						// A flight-ticket result opens the ticket list with fixed trip settings
						// (tripType 1, tripNum 0, for oneself) plus the message's user, order and
						// push type.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("tripType", 1);
						intent.putExtra("tripNum", 0);
						intent.putExtra("myorother", "为本人");
						intent.putExtra("style", "push");
						intent.putExtra("userId", thisMessage.getCustomContent()
								.getUserId().toString());
						intent.putExtra("userName", thisMessage
								.getCustomContent().getUserName().toString());
						intent.putExtra("orderNo", thisMessage
								.getCustomContent().getOrderNo().toString());
						intent.putExtra("pushType", thisMessage
								.getCustomContent().getPushType());
						startActivity(intent);
					} else if (thisMessage.getCustomContent().getPushType() == 4) {
						// 支付
						payIntent(MessageCenterListActivity.this, thisMessage);
					} else if (thisMessage.getCustomContent().getPushType() == 5) {
						// 签证推送信息
						UiUtil.showToast(MessageCenterListActivity.this,
								"此类型推送请在\"示例企业版APP\"中处理");
					} else if (thisMessage.getCustomContent().getPushType() == 6) {
						// HR提交了申请经理审批
						shenpiIntent(MessageCenterListActivity.this,
								thisMessage);
					} else if (thisMessage.getCustomContent().getPushType() == 7) {
						// 系统推送了公告
						if ("1".equals(thisMessage.getCustomContent()
								.getContentType())) {
							// 文字公告
							Intent intent = new Intent(
									MessageCenterListActivity.this,
									ShowTextMessageActivity.class);
							// A text announcement hands the whole serializable message to
							// ShowTextMessageActivity, which shows it.
							Bundle bundle = new Bundle();
							bundle.putSerializable(
									"pushMessage",
									thisMessage);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if ("2".equals(thisMessage.getCustomContent()
								.getContentType())) {
							// 网页
							AdvertisementInfo adInfo = new AdvertisementInfo();
							// Content type "2" treats the content as a web address and "3" treats
							// it as an image address; both open AdActivity with an
							// AdvertisementInfo.
							adInfo.setAdvType("url");
							String advUrl = thisMessage.getCustomContent()
									.getContent();
							if (advUrl == null) {
								advUrl = "";
							}
							// A blank link tells the server about an unread message, marks the
							// in-memory list as read and returns, skipping the read-flag block at the end.
							if ("".equals(advUrl.trim())) {
								UiUtil.showToast(
										MessageCenterListActivity.this, "消息链接为空");
								if ("0".equals(thisMessage.getRead())) {
									haveRead(thisMessage);
								}
								updateList(thisMessage);
								return;
							}
							adInfo.setUrl(advUrl);

							Intent intent = new Intent(
									MessageCenterListActivity.this,
									AdActivity.class);
							intent.putExtra("ad", adInfo);
							startActivity(intent);
						} else if ("3".equals(thisMessage.getCustomContent()
								.getContentType())) {
							// 加载图片
							AdvertisementInfo adInfo = new AdvertisementInfo();
							adInfo.setAdvType("img");
							String advUrl = thisMessage.getCustomContent()
									.getContent();
							if (advUrl == null) {
								advUrl = "";
							}
							// Same blank-content handling as the web-address branch: toast, report
							// if unread, update the list, then return.
							if ("".equals(advUrl.trim())) {
								UiUtil.showToast(
										MessageCenterListActivity.this, "消息链接为空");
								if ("0".equals(thisMessage.getRead())) {
									haveRead(thisMessage);
								}
								updateList(thisMessage);
								return;
							}
							adInfo.setPicture(advUrl);

							Intent intent = new Intent(
									MessageCenterListActivity.this,
									AdActivity.class);
							intent.putExtra("ad", adInfo);
							startActivity(intent);
						} else {
							// Announcements whose content type is not "1", "2" or "3" only show
							// this toast, and the read-state handling below still runs.
							UiUtil.showToast(MessageCenterListActivity.this,
									"\"公告推送\"类型判断出错了");
						}
					}
				}

				// 阅读状态的处理，如果有改变就通知服务端并更新数据库
				if ("0".equals(thisMessage.getRead())) {
					// 通知服务端已读此消息
					haveRead(thisMessage);
					// 更新数据
					updateList(thisMessage);
				}

			}

			@Override
			public void onCancelClick() {
				// Cancel only closes the dialog, so the message stays unread, nothing is written
				// and nothing is opened.
				customDialog.dismiss();
			}

		});
		customDialog.show();
	}
}
