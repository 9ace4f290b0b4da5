/*
 * Receives push-service callbacks and turns them into app actions. onBind registers the device: it
 * stores a device ID, loads the preference stores, then reports the user's push settings to the
 * server through SaveMessagePushSetting. onMessage parses each pushed JSON message, caches it,
 * queues it in memory, writes it to the local database and shows a confirm/cancel dialog. On
 * confirm, the receiver marks the message read and routes on its push type to an order, flight,
 * payment, text or ad screen, or to the login screen when the app is not running, nobody is logged
 * in or the message belongs to another user. The shared fields pushmessage, pushMessageBeans and
 * user_sp carry state from onMessage into the dialog callbacks and the private routing helpers.
 */
package com.yf.Common.Util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.AdvertisementInfo;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.FlightQueryRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PushMessageBean;
import com.yf.MessageCenter.ShowTextMessageActivity;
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

public class MyPushMessageReceiver extends PushMessageReceiver {
    /**
     * Log tag; it is used only by the dialog's key listener, while the other logs use the literal
     * "tag".
     */
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();
    private FlightQueryRequest flightqueryrequest_tripNum0;
    /**
     * The "loaduser" preference store, read for the ISLogin flag and the logged-in "name". It is
     * loaded in onBind and onMessage, and the routing helpers and SaveMessagePushSetting expect
     * one of those to have run first.
     */
    private SharedPreferences user_sp;
    /**
     * Application object, set in onMessage; the dialog's cancel handler uses it to drop the cached
     * message.
     */
    private AppContext appContext;

    /**
     * Maps an order-type code string to the order form activity that opens it. It returns null for
     * codes that have no screen ("12", "13", "15", "20" through "60") and for any unknown code, so
     * callers must check for null. The code is compared exactly, so it must be non-null, and " 1"
     * with a space matches nothing. Example: "70" gives an intent for OrderTrainNewFormActivity,
     * and "15" gives null.
     */
    public static Intent getIntentClass(Context activity, String ordertype) {
        Intent intent = new Intent();
        if (ordertype.equals("1")) {
            intent.setClass(activity, OrderNewFormActivity.class);
            // Only type "1" gets this extra; it tells OrderNewFormActivity which mode it was
            // opened in.
            intent.putExtra("activitytype", "createOrder");
        } else if (ordertype.equals("2")) {
            intent.setClass(activity, OrderChangeFormActivity.class);
        } else if (ordertype.equals("3")) {
            intent.setClass(activity, OrderReturnFormActivity.class);
        } else if (ordertype.equals("5")) {
            intent.setClass(activity, HotelOrderNewFormActivity.class);
        } else if (ordertype.equals("15")) {
            intent = null;
        } else if (ordertype.equals("11")) {
            intent.setClass(activity, GjjpOrderDetailsActivity.class);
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
            intent.setClass(activity, OrderTrainNewFormActivity.class);
        } else if (ordertype.equals("80")) {
            intent.setClass(activity, TrainOrderReturnFormActivity.class);
        } else
            intent = null;
        return intent;
    }

    /**
     * Runs when the push service finishes binding. errorCode is not checked; the only guard is
     * that both userId and channelId are non-null.
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        if (userId != null && channelId != null) {
            // The device ID joins the two parts with an underscore, so userId "u1" and channelId
            // "c9" give "u1_c9". It is set in BaseRequest so every later request carries it.
            BaseRequest.setDeviceID(userId + "_" + channelId);
            // All three preference stores must be loaded before SaveMessagePushSetting runs,
            // because it reads both user_sp and system_sp.
            Device_sp = context.getSharedPreferences("0x26",
                    Context.MODE_PRIVATE);
            system_sp = context.getSharedPreferences(Main.SYSTEM_SETTING,
                    Context.MODE_PRIVATE);
            user_sp = context.getSharedPreferences("loaduser",
                    Context.MODE_PRIVATE);
            // commit() writes synchronously, so the ID is on disk before the network request
            // starts.
            Device_sp.edit()
                    .putString("DeviceID", userId + "_" + channelId)
                    .commit();
            // Build errors are only printed, so a failed settings upload leaves the binding and
            // the stored device ID in place.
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
     * Runs for every pass-through message. It persists the message and then asks the user whether
     * to act on it.
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // Loaded here as well as in onBind, because the dialog callbacks and the routing helpers
        // read user_sp and onBind may not have run in this process.
        user_sp = context.getSharedPreferences("loaduser",
                Context.MODE_PRIVATE);
        appContext = (AppContext) context.getApplicationContext();
        Log.i("tag",
                "收到消息！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！");
        Log.i("tag", "message" + message);
        Log.i("tag", "customContentString" + customContentString);
        Log.i("tag",
                "收到消息！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！");

        String received_info = message;

        pushmessage = new PushMessageBean();
        Gson gson = new Gson();
        // Parses the raw message JSON into a PushMessageBean. The whole string must match that
        // bean's shape.
        pushmessage = gson.fromJson(received_info.toString(),
                PushMessageBean.class);

        // A message without custom content is dropped at this point. It is not cached, queued,
        // stored or shown.
        if (pushmessage.getCustomContent() == null) {
            return;
        }
        Log.i("tag",
                "ggggOrderNo"
                        + pushmessage.getCustomContent().getOrderNo()
                        + pushmessage.getCustomContent().getUserId());
        if (pushmessage.getCustomContent() != null) {
            // The newest message is cached under this key; the cancel handler deletes the same
            // key.
            appContext.saveObject(pushmessage, "0x61");
        }
        // The in-memory queue holds messages whose dialogs have not been confirmed yet. The whole
        // list is handed to the database manager on each arrival.
        pushMessageBeans.add(pushmessage);
        // A new DBManager is opened and closed around each database use rather than kept open.
        dbManager = new DBManager(context);
        dbManager.add(pushMessageBeans);
        dbManager.closeDB();

        // Building or showing the dialog can throw from a receiver context; the catch at the end
        // falls back to a toast.
        try {
            CustomDialog.Builder builder = new CustomDialog.Builder(context,
                    "示例出行", "确定");
            builder.content(pushmessage.getDescription());
            builder.negativeText("取消");
            builder.darkTheme(false);
            builder.titleAlignment(BaseDialog.Alignment.CENTER);
            final CustomDialog customDialog = builder.build();
            // Consumes the HOME key by returning true for it. Every other key returns false and
            // gets the dialog's default handling.
            customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent arg2) {
                    boolean flag = false;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_HOME:
                            flag = true;
                            Log.i(TAG, "KEYCODE_home");
                            break;
                    }
                    return flag;
                }
            });
            // Confirm routes the message to a screen. Cancel only drops the cached copy.
            customDialog.setClickListener(new CustomDialog.ClickListener() {
                @Override
                public void onConfirmClick() {
                    customDialog.dismiss();
                    // Confirm acts on the newest queued message rather than on an object captured
                    // when this dialog was built.
                    pushmessage = pushMessageBeans.get(pushMessageBeans
                            .size() - 1);
                    dbManager = new DBManager(context);
                    // The message is marked read in the database before any routing, so it counts
                    // as read even if the routing below shows an error toast.
                    dbManager.updateRead(pushmessage);
                    dbManager.closeDB();
                    // Saves the raw JSON under RECEIVED_INFO/"info" when the app is not running,
                    // nobody is logged in, or the message's user name differs case-insensitively
                    // from the stored "name". For example, a message for "Alice" while "alice" is
                    // logged in and the app is running counts as a match and is not saved.
                    if (!(UiUtil.isRunning(context))
                            || !user_sp.getBoolean("ISLogin", false)
                            || !pushmessage.getCustomContent()
                            .getUserName()
                            .toString()
                            .equalsIgnoreCase(
                                    user_sp.getString(
                                            "name", ""))) {
                        SharedPreferences sp = context
                                .getSharedPreferences(
                                        "RECEIVED_INFO",
                                        Context.MODE_PRIVATE);
                        SharedPreferences.Editor spEditor = sp.edit();
                        spEditor.putString("info", received_info);
                        spEditor.commit();
                    }

                    // Routing by push type: 1 and 6 go to the order screens, 2 to the flight list,
                    // 4 to payment and 7 to announcements. Type 3 and any unlisted type open
                    // nothing.
                    if (pushmessage.getCustomContent().getPushType() == 3) {
                        // push type 3 opens nothing
                    } else if (pushmessage.getCustomContent().getPushType() == 1) {
                        shenpiIntent(context);
                    } else if (pushmessage.getCustomContent().getPushType() == 2) {
                        // Type 2 has three outcomes. If the app is running, the user is logged in
                        // and the names match, the flight list opens directly. If the app is
                        // running and logged in but the name is different, every activity is
                        // finished and login opens. Otherwise login opens without finishing
                        // anything.
                        if (UiUtil.isRunning(context)
                                && user_sp.getBoolean("ISLogin",
                                false)) {
                            if (pushmessage.getCustomContent()
                                    .getUserName()
                                    .toString()
                                    .equalsIgnoreCase(
                                            user_sp.getString("name", ""))) {
                                Intent i = new Intent(context,
                                        FlightTicketListActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // A one-way search with trip index 0, marked as coming from a push
                                // and for the user themselves.
                                i.putExtra("tripType", 1);

                                i.putExtra(
                                        "tripNum",
                                        0);

                                i.putExtra("myorother", "为本人");
                                i.putExtra("style", "push");
                                i.putExtra("userId", pushmessage.getCustomContent().getUserId());
                                i.putExtra("userName", pushmessage.getCustomContent().getUserName().toString());
                                i.putExtra("orderNo", pushmessage.getCustomContent().getOrderNo().toString());
                                i.putExtra("pushType", pushmessage.getCustomContent().getPushType());
                                context.startActivity(i);

                            } else {
                                // All open activities are finished first, so the other user's
                                // screens do not stay on the back stack behind the login screen.
                                AppManager.getAppManager()
                                        .finishAllActivity();
                                Intent i = new Intent(context,
                                        LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("pushmessage", pushmessage);

                                i.putExtra("tripType", 1);

                                i.putExtra(
                                        "tripNum",0);

                                i.putExtra("userId", pushmessage.getCustomContent().getUserId());
                                i.putExtra("userName", pushmessage.getCustomContent().getUserName().toString());
                                i.putExtra("orderNo", pushmessage.getCustomContent().getOrderNo().toString());
                                i.putExtra("pushType", pushmessage.getCustomContent().getPushType());
                                context.startActivity(i);

                            }
                        } else {
                            // In the not-running or logged-out case, the whole message is passed
                            // as an extra so the login screen can continue the flow after sign-in.
                            Intent i = new Intent(context, LoginActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("pushmessage", pushmessage);

                            i.putExtra("tripType", 1);

                            i.putExtra("tripNum",
                                    0);

                            i.putExtra("userId", pushmessage.getCustomContent().getUserId());
                            i.putExtra("userName", pushmessage.getCustomContent().getUserName().toString());
                            i.putExtra("orderNo", pushmessage.getCustomContent().getOrderNo().toString());
                            i.putExtra("pushType", pushmessage.getCustomContent().getPushType());
                            context.startActivity(i);
                        }

                    } else if (pushmessage.getCustomContent().getPushType() == 4) {
                        // Type 4 is payment; payIntent chooses the order detail screen by order
                        // type.
                        payIntent(context);
                    } else if (pushmessage.getCustomContent().getPushType() == 6
                            ) {
                        shenpiIntent(context);
                    } else if (pushmessage.getCustomContent().getPushType() == 7) {
                        // Type 7 is an announcement. Content type "1" is plain text, "2" is a web
                        // URL and "3" is an image, and each URL or image is shown through
                        // AdActivity.
                        if ("1"
                                .equals(pushmessage.getCustomContent()
                                        .getContentType())) {
                            Intent intent = new Intent(context,
                                    ShowTextMessageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("pushMessage", pushmessage);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else if ("2".equals(pushmessage
                                .getCustomContent().getContentType())) {
                            AdvertisementInfo adInfo = new AdvertisementInfo();
                            adInfo.setAdvType("url");
                            String url = pushmessage.getCustomContent()
                                    .getContent();
                            // Null content is treated as empty. An empty link shows a warning
                            // toast but still opens AdActivity with the empty URL.
                            url = (url == null) ? "" : url;
                            if ("".equals(url.trim())) {
                                UiUtil.showToast(context, "消息链接为空");
                            }
                            adInfo.setUrl(url);
                            Intent intent = new Intent(context,
                                    AdActivity.class);
                            intent.putExtra("ad", adInfo);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if ("3".equals(pushmessage
                                .getCustomContent().getContentType())) {
                            AdvertisementInfo adInfo = new AdvertisementInfo();
                            adInfo.setAdvType("img");
                            String url = pushmessage.getCustomContent()
                                    .getContent();
                            // Same null and empty handling as the URL case; here the value is set
                            // as the ad's picture.
                            url = (url == null) ? "" : url;
                            if ("".equals(url.trim())) {
                                UiUtil.showToast(context, "消息链接为空");
                            }
                            adInfo.setPicture(url);
                            Intent intent = new Intent(context,
                                    AdActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("ad", adInfo);
                            context.startActivity(intent);
                        } else {
                            // Any content type other than "1", "2" or "3" only shows an error
                            // toast.
                            UiUtil.showToast(context,
                                    "\"公告推送\"类型判断出错了");
                        }

                    }
                    // The message leaves the queue whatever branch ran, including type 3 and
                    // unknown types.
                    pushMessageBeans.remove(pushmessage);
                }

                // Cancel removes only the cached object. The message stays in pushMessageBeans and
                // stays unread in the database.
                @Override
                public void onCancelClick() {

                    customDialog.dismiss();

                    appContext.deleExistDataCache("0x61");
                }
            });
            customDialog.show();

        } catch (Exception e) {
            // If the dialog cannot be shown, the user is told to handle the message from the
            // message center. It is already saved in the database by this point.
            UiUtil.showToast(context,
                    "示例出行提示您：收到一条新消息。请进入“我的”->“消息中心”处理哦~");
            e.printStackTrace();
        }
    }

    /**
     * Any notification click opens the login screen, whatever the title, description or custom
     * content.
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        try {
            // The action string is set, but setClass makes the intent explicit, so LoginActivity
            // is started directly.
            Intent intent = new Intent("com.baiud.pushdemo.action.MESSAGE");
            intent.setClass(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

            // If the login screen cannot be started, the app is restarted instead.
            Function.getInstance().restartApp(context);

        }
    }

    /**
     * The tag, unbind and notification-arrival callbacks are left empty, so those events have no
     * effect here.
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }


    @Override
    public void onNotificationArrived(Context arg0, String arg1, String arg2,
                                      String arg3) {

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Routes approval-style pushes (types 1 and 6) to the order form for the message's order type.
     * Like the other routes, it branches on whether the app is running, whether a user is logged
     * in and whether the names match.
     */
    private void shenpiIntent(Context context) {
        Intent payIntent = new Intent();
        payIntent.putExtra("type", "push");
        if ("1".equals(pushmessage.getCustomContent().getOrderType())) {
            payIntent.setClass(context,
                    OrderManagerPlanesInfoActivity.class);
        } else if ("5".equals(pushmessage.getCustomContent().getOrderType())) {
        } else if ("70".equals(pushmessage.getCustomContent().getOrderType())) {

        }
        // Requires both a running app and a stored login flag. If either is missing, the last
        // branch sends the user to login.
        if (UiUtil.isRunning(context)
                && user_sp.getBoolean("ISLogin", false)) {
            if (pushmessage.getCustomContent().getUserName().toString()
                    .equalsIgnoreCase(user_sp.getString("name", ""))) {
                Log.e("tag", "22222222");
                Intent orderIntent = new Intent();

                // A null order type is treated as empty, so a blank type shows a toast instead of
                // reaching getIntentClass.
                String orderType = pushmessage.getCustomContent().getOrderType();
                orderType = (orderType == null) ? "" : orderType;
                if ("".equals(orderType.trim())) {
                    UiUtil.showToast(context, "订单类型无法判断");
                } else {
                    // The untrimmed type is passed on, so only exact codes such as "1" or "70" map
                    // to a screen.
                    orderIntent = getIntentClass(context,
                            orderType);
                    if (orderIntent == null) {
                        UiUtil.showToast(context, "暂时无法处理此类型订单(orderType="
                                + orderType + ")");
                    } else {
                        orderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        orderIntent.putExtra("userId", pushmessage
                                .getCustomContent().getUserId());
                        orderIntent.putExtra("userName", pushmessage
                                .getCustomContent().getUserName().toString());
                        // The order screens read "orderNos", while the login intents below use
                        // "orderNo".
                        orderIntent.putExtra("orderNos", pushmessage
                                .getCustomContent().getOrderNo().toString());
                        orderIntent.putExtra("pushType", pushmessage
                                .getCustomContent().getPushType());
                        orderIntent.putExtra("orderType", pushmessage
                                .getCustomContent().getOrderType()
                                .toString());
                        context.startActivity(orderIntent);
                    }
                }
            } else {
                Log.e("tag", "333333333");
                // A different user's message clears every open activity before login, the same as
                // the type-2 path.
                AppManager.getAppManager().finishAllActivity();
                Intent LoginActivityintent = new Intent(context,
                        LoginActivity.class);
                LoginActivityintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LoginActivityintent.putExtra("pushmessage", pushmessage);
                LoginActivityintent.putExtra("userId", pushmessage.getCustomContent().getUserId());
                LoginActivityintent.putExtra("userName", pushmessage.getCustomContent().getUserName().toString());
                LoginActivityintent.putExtra("orderNo", pushmessage.getCustomContent().getOrderNo().toString());
                LoginActivityintent.putExtra("pushType", pushmessage.getCustomContent().getPushType());
                LoginActivityintent.putExtra("orderType",
                        pushmessage.getCustomContent().getOrderType());
                context.startActivity(LoginActivityintent);
            }
        } else {
            Log.e("tag", "11111111111");
            Intent i = new Intent(context, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("pushmessage", pushmessage);
            i.putExtra("userId", pushmessage.getCustomContent().getUserId());
            i.putExtra("userName", pushmessage.getCustomContent().getUserName().toString());
            i.putExtra("orderNo", pushmessage.getCustomContent().getOrderNo().toString());
            // Here pushType is put as a String, while the logged-in branches put it as an int, so
            // the receiver sees a different extra type depending on the path.
            i.putExtra("pushType", "" + pushmessage.getCustomContent().getPushType());
            i.putExtra("orderType", pushmessage.getCustomContent().getOrderType());

            context.startActivity(i);
        }
    }

    /**
     * Routes payment pushes (type 4) to the order detail screen that matches the order type. It
     * uses the same login and user checks as shenpiIntent.
     */
    private void payIntent(Context context) {
        if (UiUtil.isRunning(context)
                && user_sp.getBoolean("ISLogin", false)) {
            if (pushmessage.getCustomContent().getUserName().toString()
                    .equalsIgnoreCase(user_sp.getString("name", ""))) {
                Log.e("tag", "22222222");
                Intent payIntent = new Intent();
                payIntent.putExtra("type", "push");
                // This placeholder is overwritten further down by the message's own push type,
                // which is 4 on this path.
                payIntent.putExtra("pushType", 4);
                // Order type "1" opens the flight order, "5" the hotel order and "70" the train
                // order. Flight and train get intentType 3 and hotel gets 4.
                if (pushmessage.getCustomContent().getOrderType().equals("1")) {
                    payIntent.setClass(context,
                            OrderManagerPlanesInfoActivity.class);
                    payIntent.putExtra("intentType", 3);
                } else if (pushmessage.getCustomContent().getOrderType()
                        .equals("5")) {
                    payIntent.setClass(context, OrderManagerHotelsInfoActivity.class);
                    payIntent.putExtra("intentType", 4);
                } else if (pushmessage.getCustomContent().getOrderType()
                        .equals("70")) {
                    payIntent.setClass(context, OrderManagerTrainsInfoActivity.class);
                    payIntent.putExtra("intentType", 3);
                } else {
                    // Any other order type shows a toast and returns before an activity starts;
                    // the caller still removes the message from the queue.
                    UiUtil.showToast(context, "暂时无法处理此类型订单(orderType="
                            + pushmessage.getCustomContent().getOrderType() + ")");
                    return;
                }
                payIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                payIntent.putExtra("userId", pushmessage.getCustomContent()
                        .getUserId());
                payIntent.putExtra("userName", pushmessage.getCustomContent()
                        .getUserName().toString());
                // As in shenpiIntent, the detail screens get the order number under "orderNos".
                payIntent.putExtra("orderNos",
                        pushmessage.getCustomContent().getOrderNo().toString());
                payIntent.putExtra("pushType", pushmessage.getCustomContent()
                        .getPushType());
                payIntent.putExtra("orderType",
                        pushmessage.getCustomContent().getOrderType()
                                .toString());
                context.startActivity(payIntent);

            } else {
                // A different user's message finishes every activity and hands the full message to
                // login.
                Log.e("tag", "333333333");
                AppManager.getAppManager().finishAllActivity();
                Intent LoginActivityintent = new Intent(context,
                        LoginActivity.class);
                LoginActivityintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LoginActivityintent.putExtra("pushmessage", pushmessage);
                LoginActivityintent.putExtra("userId", pushmessage.getCustomContent()
                        .getUserId());
                LoginActivityintent.putExtra("userName", pushmessage.getCustomContent()
                        .getUserName().toString());
                LoginActivityintent.putExtra("orderNo", pushmessage
                        .getCustomContent().getOrderNo().toString());
                LoginActivityintent.putExtra("pushType", pushmessage.getCustomContent()
                        .getPushType());
                LoginActivityintent.putExtra("orderType",
                        pushmessage.getCustomContent().getOrderType()
                                .toString());
                context.startActivity(LoginActivityintent);
            }
        } else {
            Log.e("tag", "11111111111");
            Intent i = new Intent(context, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("pushmessage", pushmessage);
            i.putExtra("userId", pushmessage.getCustomContent().getUserId());
            i.putExtra("userName", pushmessage.getCustomContent().getUserName().toString());
            i.putExtra("orderNo", pushmessage.getCustomContent().getOrderNo().toString());
            // As in shenpiIntent, the logged-out path sends pushType as a String.
            i.putExtra("pushType", "" + pushmessage.getCustomContent().getPushType());
            i.putExtra("orderType", pushmessage.getCustomContent().getOrderType()
                    .toString());

            context.startActivity(i);
        }
    }

    /**
     * Uploads the user's push preferences and device token to the server. In this class it is
     * called only from onBind, after user_sp and system_sp have been loaded. The request body is
     * {"request": {...}} and uses the common BaseRequest fields.
     */
    public void SaveMessagePushSetting(final Context context)
            throws JSONException, UnsupportedEncodingException {

        JSONObject root = new JSONObject();
        JSONObject requestObject = new JSONObject();

        // These session and client fields come from BaseRequest's shared state, so the values are
        // whatever was set before binding.
        requestObject.put("authKey", BaseRequest.getAuthKey());
        requestObject.put("companyId", BaseRequest.getCompanyId());
        requestObject.put("deviceID",
                BaseRequest.getDeviceID());
        requestObject.put("platform",
                BaseRequest.getPlatform());
        requestObject.put("version", BaseRequest.getVersion());
        requestObject.put("requestType", "SaveMessagePushSetting");
        requestObject.put("userID", BaseRequest.getUserID());
        requestObject.put("sessionID", BaseRequest.getSessionID());
        requestObject.put("location", BaseRequest.getLocation());
        requestObject.put("channel", BaseRequest.getChannelNumber());
        // Falls back to an empty user name when nobody has logged in.
        requestObject.put("userName", user_sp.getString("name",
                ""));
        // The device token is the same userId_channelId value that onBind stored as the device ID.
        requestObject.put(
                "deviceToken",
                BaseRequest.getDeviceID());

        // The three notification switches default to true when the user has never changed them in
        // system settings.
        requestObject.put("isLowPrice", system_sp.getBoolean("djts", true));
        requestObject.put("isAudit", system_sp.getBoolean("spdd", true));
        requestObject.put("isJourneyTips", system_sp.getBoolean("cxts", true));

        root.put("request", requestObject);

        StringEntity msg = null;
        // Encodes the body as UTF-8 so the non-ASCII text in user names survives the request.
        msg = new StringEntity(root.toString(), "UTF-8");

        Log.e("tag", "向服务器发送：" + root.toString());
        // Posts asynchronously, so onBind returns before the server answers.
        HttpPostUtil.post(context, "SaveMessagePushSetting", msg,
                "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        SaveMessagePushSettingResponse SaveMessagePushSetting = new SaveMessagePushSettingResponse();

                        try {
                            // Any parse error is printed and ignored; the user sees nothing on
                            // this path.
                            SaveMessagePushSetting.parse(response, context);

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A network or HTTP failure shows the generic failure toast.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable e, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, e, errorResponse);
                        UiUtil.showFailureToast(context, null);
                    }

                });
    }

    /**
     * Holds whichever DBManager was opened last; each use creates a new one and closes it.
     */
    private DBManager dbManager;
    /**
     * The message currently being handled. Each onMessage and each confirm overwrites it, and the
     * routing helpers read it instead of taking a parameter.
     */
    private PushMessageBean pushmessage;
    private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
    /**
     * Queue of received messages that are still waiting for their dialog to be confirmed. Confirm
     * reads the last entry and removes it.
     */
    private List<PushMessageBean> pushMessageBeans = new ArrayList<PushMessageBean>();
    /**
     * The system-settings store, holding the three notification switches that
     * SaveMessagePushSetting reads; it is set only in onBind.
     */
    private SharedPreferences system_sp;
    /**
     * The preference store that holds the stored DeviceID; it is written in onBind.
     */
    private SharedPreferences Device_sp;
    private LowestPriceMsgPushSettingResponse getlowestpushresponse;

}
