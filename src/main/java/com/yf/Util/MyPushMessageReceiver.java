/*
 * Handles callbacks from the push SDK's PushMessageReceiver. On bind it joins the user and channel
 * ids into a device ID, stores it and uploads the user's push preferences to the server. On a
 * pass-through message it parses the JSON into a PushMessageBean, caches it, writes it to the
 * local database and shows a confirm/cancel dialog. Confirming marks the message read and routes
 * by pushType: 1 and 6 go to shenpiIntent, 2 to the login or flight list screen, 4 to payIntent,
 * and 7 to a text or ad screen. The helpers read the pushmessage and user_sp fields that onMessage
 * fills, so they must run after it.
 */
package com.yf.Util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Airplanes.FlightTicketListActivity;
import com.yf.Common.AdvertisementInfo;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PushMessageBean;
import com.yf.InternationaAirplanes.GjjpOrderDetailsActivity;
import com.yf.MessageCenter.ShowTextMessageActivity;
import com.yf.Net.BaseRequest;
import com.yf.Net.FlightQueryRequest;
import com.yf.OrderManage.HotelOrderNewFormActivity;
import com.yf.OrderManage.OrderChangeFormActivity;
import com.yf.OrderManage.OrderManagerHotelsInfoActivity;
import com.yf.OrderManage.OrderManagerPlanesInfoActivity;
import com.yf.OrderManage.OrderManagerTrainsInfoActivity;
import com.yf.OrderManage.OrderNewFormActivity;
import com.yf.OrderManage.OrderReturnFormActivity;
import com.yf.OrderManage.OrderTrainNewFormActivity;
import com.yf.OrderManage.TrainOrderReturnFormActivity;
import com.yf.Response.LowestPriceMsgPushSettingResponse;
import com.yf.Response.SaveMessagePushSettingResponse;
import com.yf.shinetour.AdActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.Main;
import com.yf.sqlite.DBManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Push消息处理receiver。
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();

	/**
	 * Message being handled. onMessage sets it, and the confirm handler resets it to the last
	 * entry of pushMessageBeans. shenpiIntent and payIntent read it instead of taking a parameter.
	 */
	private PushMessageBean pushmessage;
	/**
	 * Each database step creates, uses and closes its own DBManager, so this field only holds the
	 * latest instance.
	 */
	private DBManager dbManager;
	private FlightQueryRequest flightqueryrequest_tripNum0;
	/**
	 * The "loaduser" preferences hold the login flag "ISLogin" and the signed-in "name". Both
	 * onBind and onMessage load them, since either may be the first callback to run on this
	 * instance.
	 */
	private SharedPreferences user_sp;
	/**
	 * Holds the push toggles "djts", "spdd" and "cxts" that SaveMessagePushSetting uploads. Only
	 * onBind loads it, so SaveMessagePushSetting depends on onBind having run first.
	 */
	private SharedPreferences system_sp;
	/**
	 * Cast from the application context in onMessage. It caches the latest message under "0x61",
	 * and the dialog's cancel action deletes that cache.
	 */
	private AppContext appContext; // 全局Context
	@SuppressWarnings("unused")
	private LowestPriceMsgPushSettingResponse getlowestpushresponse;
	/**
	 * Preferences file "0x26" where onBind keeps the combined device ID under "DeviceID".
	 */
	private SharedPreferences Device_sp;
	private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
	/**
	 * 绑定结果回调：用user id和channel id组成设备ID保存，并上传消息推送设置。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// Both ids are required. If either is null, nothing is stored or uploaded, and errorCode
		// is never checked. For example, userId "u1" and channelId "c9" give the device ID
		// "u1_c9".
		if(userId!=null && channelId !=null){
		// Set before the upload because SaveMessagePushSetting reads BaseRequest.getDeviceID() for
		// both deviceID and deviceToken.
		BaseRequest.setDeviceID(userId+"_"+channelId);
		Device_sp = context.getSharedPreferences("0x26", Context.MODE_PRIVATE);
		// These preferences must be loaded before SaveMessagePushSetting, which reads user_sp for
		// the user name and system_sp for the three toggles.
		system_sp = context.getSharedPreferences(Main.SYSTEM_SETTING, Context.MODE_PRIVATE);
		user_sp = context.getSharedPreferences("loaduser",Context.MODE_PRIVATE);
		// commit() writes synchronously, so the ID is saved before the network request starts.
		Device_sp.edit().putString("DeviceID",userId+"_"+channelId).commit();
		// Encoding and JSON errors are only printed; the upload is not retried on a later bind.
		try {
			SaveMessagePushSetting(context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
		}
		
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容
	 */

	@Override
	public void onMessage(final Context context, String message,
			String customContentString) {
		// Loaded again here because the dialog handler and the routing helpers check login state
		// through this field.
		user_sp = context.getSharedPreferences("loaduser",Context.MODE_PRIVATE);
		appContext = (AppContext) context.getApplicationContext();
		String messageString = "\u6536\u5230\u6d88\u606f\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01";
		Log.i("tag", messageString);
		Log.i("tag", "message" + message);
		Log.i("tag", "customContentString" + customContentString);
		Log.i("tag", messageString);
		// The raw JSON is kept in a final local so the confirm handler can save it to
		// "RECEIVED_INFO" later.
		final String received_info = message;
		pushmessage = new PushMessageBean();
		Gson gson = new Gson();
		// Gson maps the message JSON, including its nested custom content, onto PushMessageBean.
		pushmessage = gson
				.fromJson(received_info.toString(), PushMessageBean.class);
		// A message without custom content is dropped at this point: nothing is cached, stored or
		// shown.
		if (pushmessage.getCustom_content() == null) {
			return;
		}
		Log.i("tag", "ggggOrderNo" + pushmessage.getCustom_content().getOrderNo()+pushmessage.getCustom_content().getUserId());
		if (pushmessage.getCustom_content() != null) {
			// Caches only the newest message under "0x61". Each new message overwrites the one
			// before.
			appContext.saveObject(pushmessage, "0x61");
		}
	
		// The bean is appended to the instance list, and then the whole list is passed to
		// dbManager.add.
		pushMessageBeans.add(pushmessage);
		dbManager = new DBManager(context);
		dbManager.add(pushMessageBeans);
		dbManager.closeDB();
		
		
		// The title is the first string and "确定" labels the positive button. The dialog body is
		// the message description.
		CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例旅行", "确定");
		builder.content(pushmessage.getDescription());
		builder.negativeText("取消");
		builder.darkTheme(false);
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		final CustomDialog customDialog = builder.build();
		// HOME key events are reported as handled by returning true. Every other key returns false
		// and keeps its default behaviour.
		customDialog
				.setOnKeyListener(new DialogInterface.OnKeyListener() {// 监听HOME按钮
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						boolean ret = false;
						switch (keyCode) {
						case KeyEvent.KEYCODE_HOME:
							Log.i(TAG, "KEYCODE_home");
							ret = true;
							break;
						}
						return ret;
					}
				});
		customDialog.setClickListener(new CustomDialog.ClickListener() {
			@Override
			public void onConfirmClick() {
				customDialog.dismiss();
				    // Uses the most recently added bean. The routing helpers then read it through
				    // the pushmessage field.
				    pushmessage =pushMessageBeans.get(pushMessageBeans.size()-1);
					dbManager = new DBManager(context);
					// Only the confirm path marks the message as read; cancel leaves it unread in
					// the database.
					dbManager.updateRead(pushmessage);
					dbManager.closeDB();
				// If the app is not running, no user is logged in, or the message's user name
				// differs from the stored "name" (ignoring case), the raw JSON is saved under
				// "info" in "RECEIVED_INFO".
				if (!UiUtil.isRunning(context)
						|| !user_sp.getBoolean("ISLogin", false)
						|| !pushmessage.getCustom_content().getUserName()
								.toString()
								.equalsIgnoreCase(user_sp.getString("name", ""))) {
					SharedPreferences sp = context.getSharedPreferences(
							"RECEIVED_INFO",Context.MODE_PRIVATE);
					SharedPreferences.Editor spEditor = sp.edit();
					spEditor.putString("info", received_info);
					spEditor.commit();
				}
				
				// pushType 3 opens nothing. Values outside 1, 2, 4, 6 and 7 also fall through
				// without navigation.
				if (pushmessage.getCustom_content().getPushType() != 3) {
					if (pushmessage.getCustom_content().getPushType() == 1) {
						shenpiIntent(context);
					} else if (pushmessage.getCustom_content().getPushType() == 2) {
						// pushType 2: if the app is not running or no one is logged in, the login
						// screen gets the message plus trip extras (tripType 1, tripNum 0).
						if (!UiUtil.isRunning(context)
								|| !user_sp.getBoolean("ISLogin", false)) {
							Intent launchIntent = new Intent(context,
									LoginActivity.class);
							launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							launchIntent.putExtra("pushmessage", pushmessage);
							launchIntent.putExtra("tripType", 1);
							launchIntent.putExtra("tripNum", 0);// 0去程，1返程
							launchIntent.putExtra("userId", pushmessage
									.getCustom_content().getUserId());
							launchIntent
									.putExtra("userName", pushmessage
											.getCustom_content().getUserName()
											.toString());
							launchIntent.putExtra("orderNo", pushmessage
									.getCustom_content().getOrderNo()
									.toString());
							launchIntent
									.putExtra(
											"pushType",
											pushmessage.getCustom_content()
													.getPushType());
							context.startActivity(launchIntent);
						} else {
							// Same user, compared case-insensitively: open the flight list
							// directly, marked as a push for the user themself.
							if (pushmessage.getCustom_content().getUserName()
									.toString()
									.equalsIgnoreCase(
											user_sp.getString("name", ""))) {
								Intent launchIntent = new Intent(context,
										FlightTicketListActivity.class);
								launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								launchIntent.putExtra("tripType", 1);
								launchIntent.putExtra("tripNum", 0);
								launchIntent.putExtra("myorother", "为本人");
								launchIntent.putExtra("style", "push");
								launchIntent.putExtra("userId", pushmessage
										.getCustom_content().getUserId());
								launchIntent.putExtra("userName", pushmessage
										.getCustom_content().getUserName()
										.toString());
								launchIntent.putExtra("orderNo", pushmessage
										.getCustom_content().getOrderNo()
										.toString());
								launchIntent
										.putExtra(
												"pushType",
												pushmessage.getCustom_content()
														.getPushType());
								context.startActivity(launchIntent);
							} else {
								// A different user is signed in. All activities are finished
								// before the login screen opens with the message's extras.
								AppManager.getAppManager().finishAllActivity();
								Intent launchIntent = new Intent(context,
										LoginActivity.class);
								launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								launchIntent.putExtra("pushmessage", pushmessage);
								launchIntent.putExtra("tripType", 1);
								launchIntent.putExtra("tripNum", 0);// 0去程，1返程
								launchIntent.putExtra("userId", pushmessage
										.getCustom_content().getUserId());
								launchIntent
										.putExtra("userName", pushmessage
												.getCustom_content().getUserName()
												.toString());
								launchIntent.putExtra("orderNo", pushmessage
										.getCustom_content().getOrderNo()
										.toString());
								launchIntent
										.putExtra(
												"pushType",
												pushmessage.getCustom_content()
														.getPushType());
								context.startActivity(launchIntent);
							}
						}
					} else if (pushmessage.getCustom_content().getPushType() == 4) {
						payIntent(context);
					}else if(pushmessage.getCustom_content().getPushType() == 6){
						// pushType 6 is routed exactly like pushType 1.
						shenpiIntent(context);
					}else if(pushmessage.getCustom_content().getPushType() == 7){
						// contentType "1" shows the text message screen. "2" opens AdActivity with
						// a URL, and "3" opens it with an image address. Any other value only
						// shows an error toast.
						if("1".equals(pushmessage.getCustom_content().getContentType())){
							Intent intent = new Intent(context, ShowTextMessageActivity.class);
							Bundle bundle=new Bundle();
							bundle.putSerializable("pushMessage", pushmessage);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}else if("2".equals(pushmessage.getCustom_content().getContentType())){
							AdvertisementInfo adInfo = new AdvertisementInfo();
							adInfo.setAdvType("url");
							String url = pushmessage.getCustom_content().getContent();
							url = url == null ? "" : url;
							// A blank link only triggers a toast. AdActivity is still started,
							// with an empty URL.
							if("".equals(url.trim())){
								UiUtil.showToast(context, "消息链接为空");
							}
							adInfo.setUrl(url);
							Intent intent = new Intent(context, AdActivity.class);
							intent.putExtra("ad", adInfo);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}else if("3".equals(pushmessage.getCustom_content().getContentType())){
							AdvertisementInfo adInfo = new AdvertisementInfo();
							adInfo.setAdvType("img");
							String url = pushmessage.getCustom_content().getContent();
							url = url == null ? "" : url;
							// Same blank-link handling as the URL case; the empty string is set as
							// the picture.
							if("".equals(url.trim())){
								UiUtil.showToast(context, "消息链接为空");
							}
							adInfo.setPicture(url);
							Intent intent = new Intent(context, AdActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("ad", adInfo);
							context.startActivity(intent);
						}else{
							UiUtil.showToast(context, "\"公告推送\"类型判断出错了");
						}
					}
				}
				// Removes the handled bean from the list. A cancelled message stays in the list
				// and goes to dbManager.add again with the next message on this instance.
				pushMessageBeans.remove(pushmessage);
			}

			@Override
			public void onCancelClick() {
				customDialog.dismiss();
				// Cancel only clears the cached "0x61" object and does not mark the message as
				// read.
				appContext.deleExistDataCache("0x61");
			}
		});
		customDialog.show();
	}

	/**
	 * Messages received by this receiver instance. onMessage adds to it, confirm reads the last
	 * entry and removes it, and the whole list is passed to the database on each new message.
	 */
	private List<PushMessageBean> pushMessageBeans  = new ArrayList<PushMessageBean>();
	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容
	 */
	
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
	}
	/**
	 * 接收通知点击的函数。
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		// 打开登录页面
		Intent responseIntent = new Intent("com.baiud.pushdemo.action.MESSAGE");
		// The explicit class decides the target, so every notification click opens the login
		// screen whatever its content.
		responseIntent.setClass(context, LoginActivity.class);
		responseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(responseIntent);
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	/**
	 * 解绑的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
	}

	/**
	 * Maps an order type to the form screen to open, or returns null when that type has no screen.
	 * For example, "70" maps to OrderTrainNewFormActivity, while "12" and an unknown "99" both map
	 * to null. ordertype must be non-null because equals is called on it; shenpiIntent checks it
	 * for null and blank first.
	 */
	public static Intent getIntentClass(Context _context, String ordertype){//根据orderType的值返回对应的要启动的Intent类对象
		Intent launchIntent = new Intent();
		if(ordertype.equals("1")){
			launchIntent.setClass(_context, OrderNewFormActivity.class);
			// Only orderType "1" also carries activitytype "createOrder".
			launchIntent.putExtra("activitytype", "createOrder");
		}else if(ordertype.equals("2")){
			launchIntent.setClass(_context, OrderChangeFormActivity.class);
		}else if(ordertype.equals("3")){
			launchIntent.setClass(_context, OrderReturnFormActivity.class);
		}else if(ordertype.equals("5")){
			launchIntent.setClass(_context, HotelOrderNewFormActivity.class);
		}else if(ordertype.equals("15")){
			// Type "15", like the other types that set null here, makes shenpiIntent show a
			// "cannot handle" toast.
			launchIntent = null;
		}else if(ordertype.equals("11")){
			launchIntent.setClass(_context, GjjpOrderDetailsActivity.class);
		}else if(ordertype.equals("12")){
			launchIntent = null;
		}else if(ordertype.equals("13")){
			launchIntent = null;
		}else if(ordertype.equals("20")){
			launchIntent = null;
		}else if(ordertype.equals("30")){
			launchIntent = null;
		}else if(ordertype.equals("40")){
			launchIntent = null;
		}else if(ordertype.equals("50")){
			launchIntent = null;
		}else if(ordertype.equals("60")){
			launchIntent = null;
		}else if(ordertype.equals("70")){
			launchIntent.setClass(_context, OrderTrainNewFormActivity.class);
		}else if(ordertype.equals("80")){
			launchIntent.setClass(_context, TrainOrderReturnFormActivity.class);
		}else{
			launchIntent = null;
		}
		return launchIntent;
	}
	
	private void shenpiIntent(Context _context){
		Intent Intent = new Intent();
		Intent.putExtra("type", "push");
		// Only orderType "1" gets a target class here; the "5" and "70" branches set nothing.
		if ("1".equals(pushmessage.getCustom_content().getOrderType())){
			Intent.setClass(_context, OrderManagerPlanesInfoActivity.class);// 飞机订单详情
		}
		else if ("5".equals(pushmessage.getCustom_content().getOrderType())){
			// 酒店订单详情暂不处理
		}
		else if ("70".equals(pushmessage.getCustom_content().getOrderType())){
			// 火车订单详情暂不处理
		}
		// Relies on pushmessage and user_sp set by onMessage, and on non-null userName, orderNo
		// and orderType in the custom content; userId is passed on as it is.
		if (!UiUtil.isRunning(_context)
				|| !user_sp.getBoolean("ISLogin", false)) {
			// App not running or not logged in: open login with the message. pushType is passed as
			// a String here, but as an int in the other two branches.
			Log.e("tag", "11111111111");
			Intent launchIntent = new Intent(_context, LoginActivity.class);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent.putExtra("pushmessage", pushmessage);
			launchIntent.putExtra("userId", pushmessage
					.getCustom_content().getUserId());
			launchIntent.putExtra("userName", pushmessage
					.getCustom_content().getUserName().toString());
			launchIntent.putExtra("orderNo", pushmessage
					.getCustom_content().getOrderNo().toString());

			launchIntent.putExtra("pushType",
					pushmessage.getCustom_content().getPushType()+"");
			launchIntent.putExtra("orderType", pushmessage.getCustom_content().getOrderType().toString());
			_context.startActivity(launchIntent);
		} else {
			if (pushmessage.getCustom_content().getUserName()
					.toString()
					.equalsIgnoreCase(
					user_sp.getString("name", ""))) {
				// The signed-in user matches the message user, so getIntentClass picks the order
				// form directly.
				Log.e("tag", "22222222");
				Intent launchIntent_shenpi=new Intent();
				String orderType = pushmessage.getCustom_content().getOrderType();
				// A null orderType becomes "" so that it ends in the blank-type toast instead of a
				// NullPointerException in trim().
				orderType = orderType == null ? "" : orderType;
				if("".equals(orderType.trim())){
					UiUtil.showToast(_context, "订单类型无法判断");
				}else{
					launchIntent_shenpi = getIntentClass(_context, orderType);
					if(launchIntent_shenpi == null){
						// getIntentClass returned null, so the toast shows the raw orderType and
						// nothing is started.
						UiUtil.showToast(_context, "暂时无法处理此类型订单(orderType="+orderType+")");
					}else{
						launchIntent_shenpi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						launchIntent_shenpi.putExtra("userId", pushmessage
								.getCustom_content().getUserId());
						launchIntent_shenpi
								.putExtra("userName", pushmessage
										.getCustom_content()
										.getUserName().toString());
						// This branch uses the key "orderNos", while the login intents use
						// "orderNo".
						launchIntent_shenpi.putExtra("orderNos", pushmessage.getCustom_content().getOrderNo().toString());
						launchIntent_shenpi
								.putExtra(
										"pushType",
										pushmessage.getCustom_content()
										.getPushType());
						launchIntent_shenpi.putExtra("orderType", pushmessage.getCustom_content().getOrderType().toString());
						_context.startActivity(launchIntent_shenpi);
					}
				}


			} else {
				Log.e("tag", "333333333");
				// A different user is signed in. Every activity is closed so the login screen
				// starts fresh with this message.
				AppManager.getAppManager().finishAllActivity();
				Intent launchIntent = new Intent(_context, LoginActivity.class);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.putExtra("pushmessage", pushmessage);
				launchIntent.putExtra("userId", pushmessage
						.getCustom_content().getUserId());
				launchIntent.putExtra("userName", pushmessage
						.getCustom_content().getUserName().toString());
				launchIntent.putExtra("orderNo", pushmessage
						.getCustom_content().getOrderNo().toString());
				launchIntent
				.putExtra(
						"pushType",
						pushmessage.getCustom_content()
						.getPushType());
				launchIntent.putExtra("orderType", pushmessage.getCustom_content().getOrderType().toString());
				_context.startActivity(launchIntent);
			}
		}
	}
	/**
	 * Payment pushes (pushType 4) follow the same three-way split as shenpiIntent: login when the
	 * app is not running or no one is logged in, the order screen for the same user, and otherwise
	 * closing all activities and re-logging in. orderType must be non-null on every branch because
	 * toString and equals are called on it.
	 */
	private void payIntent(Context _context){
		if (!UiUtil.isRunning(_context)
				|| !user_sp.getBoolean("ISLogin", false)) {
			Log.e("tag", "11111111111");
			Intent launchIntent = new Intent(_context, LoginActivity.class);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent.putExtra("pushmessage", pushmessage);
			launchIntent.putExtra("userId", pushmessage
					.getCustom_content().getUserId());
			launchIntent.putExtra("userName", pushmessage
					.getCustom_content().getUserName().toString());
			launchIntent.putExtra("orderNo", pushmessage
					.getCustom_content().getOrderNo().toString());

			launchIntent.putExtra("pushType",
					pushmessage.getCustom_content().getPushType()+"");
			launchIntent.putExtra(
					"orderType",
					pushmessage.getCustom_content()
					.getOrderType().toString());
			_context.startActivity(launchIntent);
		} else {
			if (pushmessage.getCustom_content().getUserName()
					.toString()
					.equalsIgnoreCase(
					user_sp.getString("name", ""))) {
				Log.e("tag", "22222222");
				// The local variable is named Intent. Intent.FLAG_ACTIVITY_NEW_TASK below still
				// compiles because a static field can be reached through an instance.
				Intent Intent = new Intent();
				Intent.putExtra("type", "push");
				// This value is overwritten later by getPushType(). payIntent is only called for
				// pushType 4, so both give 4.
				Intent.putExtra("pushType", 4);
				// Order type "1" opens plane details and "70" opens train details, both with
				// intentType 3. "5" opens hotel details with intentType 4.
				if(pushmessage.getCustom_content().getOrderType().equals("1")){
					Intent.setClass(_context, OrderManagerPlanesInfoActivity.class);
					Intent.putExtra("intentType", 3);//3代表支付
				}
				else if(pushmessage.getCustom_content().getOrderType().equals("5")){
					Intent.setClass(_context, OrderManagerHotelsInfoActivity.class);
					Intent.putExtra("intentType", 4);
				}
				else if(pushmessage.getCustom_content().getOrderType().equals("70")){
					Intent.setClass(_context, OrderManagerTrainsInfoActivity.class);
					Intent.putExtra("intentType", 3);//3代表支付
				}
				else{
					UiUtil.showToast(_context, "暂时无法处理此类型订单(orderType="+pushmessage.getCustom_content().getOrderType()+")");
					// An unknown order type only shows a toast and returns before any intent is
					// started.
					return;
				}
				Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent.putExtra("userId", pushmessage
						.getCustom_content().getUserId());
				Intent.putExtra("userName", pushmessage
						.getCustom_content().getUserName().toString());
				Intent.putExtra("orderNos", pushmessage
						.getCustom_content().getOrderNo().toString());
				Intent.putExtra("pushType",
						pushmessage.getCustom_content().getPushType());
				Intent.putExtra("orderType", pushmessage
						.getCustom_content().getOrderType()
						.toString());
				_context.startActivity(Intent);
			} else {
				Log.e("tag", "333333333");
				AppManager.getAppManager().finishAllActivity();
				Intent launchIntent = new Intent(_context, LoginActivity.class);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.putExtra("pushmessage", pushmessage);
				launchIntent.putExtra("userId", pushmessage
						.getCustom_content().getUserId());
				launchIntent.putExtra("userName", pushmessage
						.getCustom_content().getUserName().toString());
				launchIntent.putExtra("orderNo", pushmessage
						.getCustom_content().getOrderNo().toString());
				launchIntent
				.putExtra(
						"pushType",
						pushmessage.getCustom_content()
						.getPushType());
				launchIntent
				.putExtra(
						"orderType",
						pushmessage.getCustom_content().getOrderType().toString());
				_context.startActivity(launchIntent);
			}
		}
	}
	/**
	 * Builds {"request": {...}} with session fields from BaseRequest, the user name from user_sp
	 * and three push toggles from system_sp, then posts it as JSON. user_sp and system_sp must
	 * already be loaded, as onBind does just before calling this.
	 */
	public void SaveMessagePushSetting(final Context context) throws JSONException,
	UnsupportedEncodingException {
		JSONObject jsonObject = null;
		// 定义传递的json数据对象
		JSONObject request = new JSONObject();
		// 设置上传的json
		jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		// deviceID and deviceToken both use the ID that onBind set, "userId_channelId".
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "SaveMessagePushSetting");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		// The user name falls back to "" when no user has been saved yet.
		jsonObject.put("userName", user_sp.getString("name", ""));
		jsonObject.put("deviceToken", BaseRequest.getDeviceID());
		// "djts" is sent as isLowPrice, "spdd" as isAudit and "cxts" as isJourneyTips. Each toggle
		// defaults to true when it has never been saved.
		jsonObject.put("isLowPrice", system_sp.getBoolean("djts", true));
		jsonObject.put("isAudit", system_sp.getBoolean("spdd", true));
		jsonObject.put("isJourneyTips", system_sp.getBoolean("cxts", true));
		request.put("request", jsonObject);
		// Encoding with "UTF-8" is where the declared UnsupportedEncodingException can come from.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		// 请求体含authKey和sessionID，不写入日志
		Log.e("tag", "向服务器发送：SaveMessagePushSetting");
		// 这里的context是自己传递的类对象
		HttpPostUtil.post(context, "SaveMessagePushSetting", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
				// Any failure shows the generic failure toast with a null message; nothing is
				// retried.
				com.yf.Util.UiUtil.showFailureToast(context, null);
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The response is logged in full, unlike the request, which carries authKey and
				// sessionID.
				Log.e("tag", String.valueOf(statusCode) + "接收到的数据为："
						+ response.toString());
				SaveMessagePushSettingResponse messageResponse = new SaveMessagePushSettingResponse();
				try {
					// The response is handed to SaveMessagePushSettingResponse for parsing. Parse
					// errors are only printed, and nothing is stored from here.
					messageResponse.parse(response, context);
				} catch (JsonSyntaxException e2) {
					e2.printStackTrace();
				} catch (JSONException e2) {
					e2.printStackTrace();
				}				
			}
		});
	}
}
