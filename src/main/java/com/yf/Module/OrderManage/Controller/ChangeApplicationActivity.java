/*
 * Runs the screen where a user asks to change the flights of an existing air order. It reads the
 * order from the launch intent, marks passengers already named in a change or refund record, and
 * lets the user pick passengers, a reason or type, and new flights. Picking flights opens a ticket
 * list screen with one or two prebuilt queries, and onActivityResult reads the chosen flights back
 * from the app cache into flightList and flightID. The next button then branches on isB2G. Plain
 * orders go through a status check, creatorder and CreateChangeOrder. B2G orders build a fee
 * request in dealB2G and end on the fee screen.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.ApplicationNewChangePassengeAdapter;
import com.yf.Common.Adapters.NewChangeContentAdapter;
import com.yf.Common.B2GPassengerInfo;
import com.yf.Common.DictionaryBean;
import com.yf.Common.FlightInfo;
import com.yf.Common.Net.B2GGetAirPolicyReturnChangeFeeRequest;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.CreateChangeOrderRequest;
import com.yf.Common.Net.FlightQueryRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderSegment;
import com.yf.Common.PassengerInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.FlightTicketListActivity;
import com.yf.Module.Airplanes.Controller.YSFlightTicketListActivity;
import com.yf.Module.OrderManage.NewFeeInfoActivity;
import com.yf.Response.CreateReturnOrChangeOrderResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Temp.IntentOrderManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog.Alignment;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog.ClickListener;
import uk.me.lewisdeane.ldialogs.CustomListDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog.ListClickListener;

/**
 * State lives in instance fields. They are filled in onCreate and setData from the launch intent,
 * then updated by the two list dialogs, the passenger row taps and onActivityResult. The request
 * methods and creatorder read them later.
 */
@Instrumented
public class ChangeApplicationActivity extends BaseActivity {
    /**
     * A second inflation of the layout, separate from the hierarchy passed to setContentView. It
     * is only handed to the NewChangeContentAdapter instances as their view argument. Every
     * findViewById in init looks in the displayed hierarchy instead.
     */
    private View view;
    private ImageButton title_return_bt;
    private TextView title_text, changer_application_reason_tv,
            change_application_contactName_tv, change_application_mobile_tv,
            change_order_bt;
    private ListView change_application_passenger_lv, list_yhb_lv, list_gqhb_lv;
    private Button next_bt;
    /**
     * Labels for the B2G type dialog. List position 0 sets isZiyuan to true and position 1 sets it
     * to false, so the order of the two entries decides which label counts as voluntary.
     */
    private String[] item_change_type = {"旅客自愿变更", "旅客非自愿变更"};
    /**
     * Parallel arrays filled by GetSysDictionary from the Value and Key of each dictionary entry,
     * so index i of one always matches index i of the other. Both stay null until a successful,
     * non-empty reply arrives, which the reason dialog checks before opening.
     */
    private String[] item_change_reason, item_change_reason_id;
    /**
     * Key of the chosen reason. The empty default is what creatorder tests to demand a reason from
     * non-B2G orders, and the value is later parsed as an integer.
     */
    private String changereasonid = "";
    /**
     * Order number copied from the order detail in setData. It is sent by
     * GetOrderPassengerChangeStatus and set on the B2G fee request.
     */
    private String OrderNo = "";
    private ApplicationNewChangePassengeAdapter passengeradapter;
    private NewChangeContentAdapter contentadapter_hb, contentadapter_gqhb;
    private Intent launchIntent;
    private GetOrderResponse orderresponse;
    private GetSysDictionaryResponse PassengerChangeStatus_response;
    private CreateReturnOrChangeOrderResponse createresponse;
    private List<OrderPassenger> passengerList_select =
            new ArrayList<OrderPassenger>();
    /**
     * Passenger codes of the checked rows. creatorder clears and rebuilds this list on each call
     * and passes it into the change order request.
     */
    private List<String> selectpassage = new ArrayList<String>();
    private CreateChangeOrderRequest createchangerequest;
    /**
     * Pairs the number of each original segment (key) with the ID of the newly chosen flight
     * (value), in segment order. onActivityResult clears and refills it, and an empty list makes
     * creatorder stop with a toast.
     */
    private List<DictionaryBean> flightList = new ArrayList<DictionaryBean>();
    /**
     * The same two-element array instance is set as the departure time on every flight query built
     * in setChangeIntent.
     */
    private int[] Departuretime = new int[]{0, 24};
    /**
     * Built in setData by parse(4), and its type is sent by GetSysDictionary, so setData has to
     * run before that request.
     */
    private GetSysDictionaryRequest change_resaon_request;
    private GetSysDictionaryResponse change_resaon_response;
    /**
     * Request codes for the ticket list screen. onActivityResult uses a result only when code 1
     * comes back with result 100, or code 2 with result 200.
     */
    private static final int CHANGE_PLANE_CODE_ONE = 1;
    private static final int CHANGE_PLANE_CODE_TWO = 2;
    /**
     * New segments rebuilt from the cached FlightInfo objects in onActivityResult and shown
     * through contentadapter_gqhb. The list is cleared before each rebuild, so a re-pick replaces
     * the earlier one.
     */
    private List<OrderSegment> gq_ticketsegment =
            new ArrayList<OrderSegment>();
    /**
     * Set in setData from getIsAirPolicy, where 1 gives true, 0 gives false and any other value
     * keeps false. It picks the reason or type dialog, the next-button path, the reason id sent,
     * and the air policy and airline of every flight query.
     */
    private boolean isB2G = false;
    /**
     * Set only by the B2G type dialog. Until a type is picked it stays false, and dealB2G treats
     * that the same as choosing the second type.
     */
    private boolean isZiyuan;
    /**
     * Flight ID of the first price entry of the first chosen flight. onActivityResult sets it and
     * setB2GRequest reads it, so it is still null when the fee request is built before any flight
     * has been picked.
     */
    private String flightID;
    private B2GGetAirPolicyReturnChangeFeeRequest B2GFeeRequest;
    private List<B2GPassengerInfo> passList;
    /**
     * True only when the order detail reports getIsB2C equal to 1. It is copied into every flight
     * query through setOnlyB2C.
     */
    private boolean isOnlyB2C;
    /**
     * Copied from the order detail in setData. dealB2G offers only the call dialogs for 2,
     * continues for 0 or 1, and does nothing at all for any other value.
     */
    private int opType;
    private TextView opName;
    private ImageView b2g_airpolicy_img; // B2G标志
    private TextView oldOrderNo;

    /**
     * Reports the resume to the monitoring agent, passing the class name as both arguments, before
     * the framework's own onResume runs.
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), this.getClass()
                .getName());
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_application);
        // This copy is not attached to the window. It only serves as the view argument of the
        // segment adapters built in setData and onActivityResult.
        view = getLayoutInflater()
                .inflate(R.layout.activity_change_application, null);
        launchIntent = getIntent();
        // The order comes in as a serializable extra and is dereferenced at once with no null
        // check, so launching this screen without "orderInfo" fails here.
        orderresponse =
                (GetOrderResponse) launchIntent.getSerializableExtra("orderInfo");
        // Marks order passengers that already appear in a change or refund record. Records whose
        // number starts with "TC" set the flag to 1, "TR" sets it to 2, and other prefixes leave
        // it as is. Matching is by name, so two passengers with the same name are both marked.
        // Records are visited in list order, so a passenger named in a TC record and later in a TR
        // record ends with 2. A non-zero flag makes the row ignore taps below.
        for (int i = 0; i < orderresponse.getOrderInfo()
                .getChangeRefundList().size(); i++) {
            for (int j = 0; j < orderresponse.getOrderInfo()
                    .getChangeRefundList().get(i).getProductContent()
                    .getPassenger().size(); j++) {
                for (int k = 0; k < orderresponse.getOrderInfo()
                        .getOrderPassengerList().size(); k++) {
                    if (orderresponse.getOrderInfo().getOrderPassengerList()
                            .get(k).getPassengerName()
                            .equals(orderresponse.getOrderInfo()
                                    .getChangeRefundList().get(i)
                                    .getProductContent().getPassenger().get(j)
                                    .getPassengerName())) {
                        if (orderresponse.getOrderInfo()
                                .getChangeRefundList().get(i)
                                .getOrderNo().startsWith("TC")) {
                            orderresponse.getOrderInfo().getOrderPassengerList()
                                    .get(k).setIsReturnOrChange(1);
                        } else if (orderresponse.getOrderInfo()
                                .getChangeRefundList().get(i).getOrderNo()
                                .startsWith("TR")) {
                            orderresponse.getOrderInfo()
                                    .getOrderPassengerList().get(k)
                                    .setIsReturnOrChange(2);
                        }
                    }

                }
            }
        }
        // Read before init and setData, though only setChangeIntent uses it, to pick the ticket
        // list screen and the airline value.
        isYS = launchIntent.getBooleanExtra("YS", false);
        // Any value other than 1 counts as not B2C-only.
        if (1 == orderresponse.getOrderInfo()
                .getDetailInfo().getIsB2C()) {
            isOnlyB2C = true;
        } else {
            isOnlyB2C = false;
        }
        // init looks up the views that setData writes into, so the two calls cannot swap places.
        init();
        setData();
        ((AppContext) getApplication())
                .deleExistDataCache("0x27");
        // The cache entry "0x27", where onActivityResult reads the first chosen flight, is deleted
        // just above, so a flight stored by an earlier screen cannot be read back here. The reason
        // request runs only after setData has built change_resaon_request.
        try {
            GetSysDictionary(change_resaon_request);
        } catch (UnsupportedEncodingException e) {
            // A failure while building the reason request is only printed, and the reason dialog
            // then keeps showing its toast because item_change_reason stays null.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        title_return_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(
                        arg0, ChangeApplicationActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });
        change_order_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(
                        v, ChangeApplicationActivity.class);
                // Starts the flight pick. Its outcome only comes back through onActivityResult,
                // which fills flightList and flightID.
                setChangeIntent();
            }
        });
        next_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(
                        v, ChangeApplicationActivity.class);
                try {
                    // B2G orders go through the type check and fee request in dealB2G. Other
                    // orders go straight to the status request, and a successful reply runs
                    // creatorder.
                    if (isB2G) {
                        dealB2G();
                    } else {
                        GetOrderPassengerChangeStatus();
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        changer_application_reason_tv
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(
                                v, ChangeApplicationActivity.class);
                        CustomListDialog dialog;
                        // Non-B2G orders choose one of the reasons supplied by the server. B2G
                        // orders choose one of the two fixed change types instead.
                        if (!isB2G) {
                            // The reasons come from an asynchronous request started in onCreate. A
                            // tap before it answers, or after it failed or returned no entries,
                            // ends here with a toast.
                            if (item_change_reason == null) {
                                UiUtil.showToast(ChangeApplicationActivity.this,
                                        "未获取到改签原因");
                                return;
                            }
                            CustomListDialog.Builder builder =
                                    new CustomListDialog.Builder(
                                            ChangeApplicationActivity.this, "选择改签原因",
                                            item_change_reason);
                            builder.darkTheme(false);
                            builder.titleAlignment(Alignment.LEFT);
                            builder.itemAlignment(Alignment.CENTER);
                            dialog = builder.build();
                            dialog.show();
                            dialog.setListClickListener(new ListClickListener() {
                                @Override
                                public void onListItemSelected(int position, String[] items,
                                        String selectedItem) {
                                    // The same position indexes both parallel arrays, so the
                                    // stored id always belongs to the label shown. For example,
                                    // picking the second entry stores item_change_reason_id[1] and
                                    // shows item_change_reason[1].
                                    changereasonid = item_change_reason_id[position];
                                    changer_application_reason_tv
                                            .setText(item_change_reason[position]);
                                }
                            });
                        } else {
                            CustomListDialog.Builder builder =
                                    new CustomListDialog.Builder(
                                            ChangeApplicationActivity.this, "选择改签类型",
                                            item_change_type);
                            builder.darkTheme(false);
                            builder.titleAlignment(Alignment.LEFT);
                            builder.itemAlignment(Alignment.CENTER);
                            dialog = builder.build();
                            dialog.show();
                            dialog.setListClickListener(new ListClickListener() {
                                @Override
                                public void onListItemSelected(int position,
                                        String[] items, String selectedItem) {
                                    // The label text written here is what dealB2G later tests, so
                                    // a B2G order cannot continue until a type has been picked.
                                    changer_application_reason_tv
                                            .setText(item_change_type[position]);
                                    // Only the two known positions are handled. Position 0 marks
                                    // the change as voluntary, and position 1 clears that mark
                                    // after an earlier pick.
                                    if (position == 0) {
                                        isZiyuan = true;
                                    } else if (position == 1) {
                                        isZiyuan = false;
                                    }
                                }
                            });
                        }
                    }

                });
        change_application_passenger_lv
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int arg2, long arg3) {
                        CrashTrail.getInstance().onItemClickEnter(
                                arg1, arg2, ChangeApplicationActivity.class);
                        // Only rows whose passenger has flag 0, meaning no change or refund record
                        // named them, react to taps. The list position indexes both the order
                        // passenger list and the adapter's selection map, which holds because
                        // setData built the adapter from that same list.
                        if (orderresponse.getOrderInfo().getOrderPassengerList()
                                .get(arg2).getIsReturnOrChange() == 0) {
                            ApplicationNewChangePassengeAdapter.ViewHolder holder =
                                    (ApplicationNewChangePassengeAdapter.ViewHolder) arg1.getTag();
                            // The checkbox is toggled first and its new state is copied into the
                            // adapter's shared selection map. That map is what setB2GRequest,
                            // setChangeIntent and creatorder read, and notifyDataSetChanged
                            // redraws the rows from it.
                            holder.check_passenge_cb.toggle();
                            ApplicationNewChangePassengeAdapter
                                    .getIsSelected()
                                    .put(arg2,
                                            holder.check_passenge_cb.isChecked());
                            passengeradapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Handles the next button for B2G orders. It rebuilds the fee request on every tap, before
     * looking at opType. For 2 it offers only the call dialogs. For 0 or 1 it needs a chosen type,
     * and only a voluntary change goes on to GetOrderPassengerChangeStatus, whose success leads
     * through creatorder to the fee screen.
     */
    protected void dealB2G() {
        setB2GRequest();
        if (opType == 2) {// 订单无法在线变更
            CustomDialog.Builder builder = new CustomDialog.Builder(
                    ChangeApplicationActivity.this, "示例公司", "确定");
            builder.negativeText("取消");
            builder.darkTheme(false);
            builder.titleAlignment(Alignment.CENTER);
            builder.content("此订单无法在线变更，请联系客服进行处理。");
            CustomDialog d1 = builder.build();
            d1.show();
            // Confirming opens a second dialog that offers to dial, and cancelling does nothing.
            // The second dialog gets its listener before it is shown.
            d1.setClickListener(new ClickListener() {

                @Override
                public void onConfirmClick() {
                    CustomDialog.Builder builder1 = new CustomDialog.Builder(
                            ChangeApplicationActivity.this, "示例公司",
                            "确定");
                    builder1.content("是否拨打:" + "400-000-0000");
                    builder1.negativeText("取消");
                    builder1.darkTheme(false);
                    builder1.titleAlignment(Alignment.CENTER);
                    final CustomDialog customDialog = builder1.build();
                    customDialog.setClickListener(new ClickListener() {

                        @Override
                        public void onConfirmClick() {
                            customDialog.dismiss();
                            // ACTION_CALL is tried first. If the app may not place calls, the
                            // SecurityException falls back to ACTION_DIAL with the same tel URI,
                            // which only opens the dialer with the number filled in.
                            Intent intent = new Intent(
                                    Intent.ACTION_CALL,
                                    Uri.parse("tel:" + "4000000000"));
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
                }
            });
        } else if (opType == 0 || opType == 1) {
            // A blank type label stops the flow with a toast. Otherwise the voluntary flag set in
            // the type dialog decides the branch.
            if (changer_application_reason_tv.getText().equals("")) {
                UiUtil.showToast(ChangeApplicationActivity.this,
                        "请选择改签类型");
            } else {
                // isZiyuan is false after choosing the second type, and the request is not sent.
                // The user only gets the same call dialogs as for opType 2.
                if (!isZiyuan) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(
                            ChangeApplicationActivity.this, "示例公司", "确定");
                    builder.negativeText("取消");
                    builder.darkTheme(false);
                    builder.titleAlignment(Alignment.CENTER);
                    builder.content("本订单为航空公司两方协议航班，非自愿变更请联系客服处理！");
                    CustomDialog d1 = builder.build();
                    d1.show();
                    d1.setClickListener(new ClickListener() {

                        @Override
                        public void onConfirmClick() {
                            CustomDialog.Builder builder2 = new CustomDialog.Builder(
                                    ChangeApplicationActivity.this, "示例公司",
                                    "确定");
                            builder2.content("是否拨打:" + "400-000-0000");
                            builder2.negativeText("取消");
                            builder2.darkTheme(false);
                            builder2.titleAlignment(Alignment.CENTER);
                            final CustomDialog customDialog = builder2.build();
                            customDialog.setClickListener(new ClickListener() {

                                @Override
                                public void onConfirmClick() {
                                    customDialog.dismiss();
                                    Intent intent = new Intent(
                                            Intent.ACTION_CALL,
                                            Uri.parse("tel:" + "4000000000"));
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
                        }
                    });
                } else {
                    // Only the voluntary B2G case reaches the status request. From there on it
                    // shares the path of plain orders until creatorder.
                    try {
                        GetOrderPassengerChangeStatus();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds a new fee request on each call from the current selection, the order and flightID.
     * Selected rows are read from the adapter's static selection map by list position, so the map
     * needs an entry for every passenger index.
     */
    protected void setB2GRequest() {
        B2GFeeRequest = new B2GGetAirPolicyReturnChangeFeeRequest();
        // parse returns the object that is used from here on, and the instance created on the line
        // above is replaced.
        B2GFeeRequest = B2GFeeRequest.parseChange();
        B2GFeeRequest.setOrderNo(OrderNo);
        passList = new ArrayList<B2GPassengerInfo>();
        for (int i = 0; i < orderresponse.getOrderInfo()
                .getOrderPassengerList().size(); i++) {
            // Each checked passenger adds one entry carrying certificate ID, name, ticket number,
            // passenger type and passenger code. Unchecked passengers are left out entirely.
            if (ApplicationNewChangePassengeAdapter.getIsSelected().get(i)) {
                B2GPassengerInfo passInfo = new B2GPassengerInfo();
                passInfo.setPassCertCD(orderresponse
                        .getOrderInfo().getOrderPassengerList().get(i)
                        .getCertificateID());
                passInfo.setPassName(orderresponse
                        .getOrderInfo().getOrderPassengerList().get(i)
                        .getPassengerName());
                passInfo.setPassTktNo(orderresponse
                        .getOrderInfo().getOrderPassengerList().get(i)
                        .getTicketNo());
                passInfo.setPassType(orderresponse
                        .getOrderInfo().getOrderPassengerList().get(i)
                        .getPassengerType());
                passInfo.setPassID(orderresponse
                        .getOrderInfo().getOrderPassengerList().get(i)
                        .getPassengerCode());
                passList.add(passInfo);
            }
        }
        B2GFeeRequest.setListPass(passList);
        // flightID comes from the first chosen flight, so for a two-segment change only the first
        // new flight ID is set here.
        B2GFeeRequest.setSegmentId(flightID);
        // The segment number is always taken from the first original segment, even for orders with
        // two segments.
        B2GFeeRequest.setSegmentNo(orderresponse.getOrderInfo()
                .getOrderSegmentList().get(0).getSegmentNo());
        // Joins the flight numbers of all original segments with commas and no trailing comma.
        // Segments F1 and F2 give "F1,F2", one segment gives "F1", and no segments give an empty
        // string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < orderresponse.getOrderInfo()
                .getOrderSegmentList().size(); i++) {
            if (i < orderresponse.getOrderInfo()
                    .getOrderSegmentList().size() - 1) {
                sb.append(orderresponse.getOrderInfo()
                        .getOrderSegmentList().get(i).getFlightNumber()
                        + ",");
            } else {
                sb.append(orderresponse.getOrderInfo()
                        .getOrderSegmentList().get(i).getFlightNumber());
            }
        }
        B2GFeeRequest.setTicketSegment(sb.toString());
    }

    /**
     * Fills the views and derives the shared flags from the order. It must run after init and
     * before GetSysDictionary, which reads change_resaon_request built here.
     */
    private void setData() {
        opName.setText(orderresponse.getOrderInfo()
                .getDetailInfo().getOpName());
        // Captured as a final local so the click listener below can use it after setData returns.
        final String orderNo = orderresponse.getOrderInfo()
                .getDetailInfo().getOrderNo();
        oldOrderNo.setText(orderNo);
        oldOrderNo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(
                        v, ChangeApplicationActivity.class);
                Intent i = new Intent();
                i.putExtra("orderNos", orderNo);
                // The prefix picks the detail screen. "TB" opens OrderNewFormActivity, "TC" opens
                // OrderChangeFormActivity, and the number always travels under "orderNos".
                if (orderNo.startsWith("TB")) {
                    i.setClass(ChangeApplicationActivity.this,
                            OrderNewFormActivity.class);
                } else if (orderNo.startsWith("TC")) {
                    i.setClass(ChangeApplicationActivity.this,
                            OrderChangeFormActivity.class);
                }
                startActivity(i);
            }
        });

        // Only the values 1 and 0 are mapped, and anything else keeps the field's false default.
        if (orderresponse.getOrderInfo().getDetailInfo()
                .getIsAirPolicy() == 1) {
            isB2G = true;
        } else if (orderresponse.getOrderInfo().getDetailInfo()
                .getIsAirPolicy() == 0) {
            isB2G = false;
        }
        // The contact name and mobile are shown as received. creatorder later copies the same
        // contact object into the change request unchanged.
        change_application_contactName_tv.setText(orderresponse.getOrderInfo()
                .getContactInfo().getContactName().toString());
        change_application_mobile_tv.setText(orderresponse.getOrderInfo()
                .getContactInfo().getMobile().toString());
        // The "hb" adapter lists the original segments. The "gqhb" adapter built in
        // onActivityResult lists the newly chosen ones and receives the B2C flag from the pick
        // result instead of from the order.
        contentadapter_hb =
                new NewChangeContentAdapter(ChangeApplicationActivity.this,
                        "hb", orderresponse.getOrderInfo()
                        .getOrderSegmentList(), orderresponse
                        .getOrderInfo().getDetailInfo().getIsB2C(),
                        view, orderresponse.getOrderInfo());
        // The passenger adapter gets the passengers and the price list. Its selection map is
        // shared with the click listener, setB2GRequest, setChangeIntent and creatorder.
        passengeradapter =
                new ApplicationNewChangePassengeAdapter(
                        ChangeApplicationActivity.this, orderresponse
                        .getOrderInfo().getOrderPassengerList(),
                        orderresponse.getOrderInfo().getOrderPriceList());
        list_yhb_lv.setAdapter(contentadapter_hb);
        change_application_passenger_lv.setAdapter(passengeradapter);
        UiUtil.setListViewHeightBasedOnChildren(change_application_passenger_lv);
        UiUtil.setListViewHeightBasedOnChildren(list_yhb_lv);
        // parse(4) returns the request object that is kept, and its type is what GetSysDictionary
        // sends.
        change_resaon_request = new GetSysDictionaryRequest();
        change_resaon_request = change_resaon_request.parse(4);
        // OrderNo and opType are copied once here and read later by the status request,
        // setB2GRequest and dealB2G.
        OrderNo = orderresponse.getOrderInfo()
                .getDetailInfo().getOrderNo();
        opType = orderresponse.getOrderInfo()
                .getDetailInfo().getOpType();
        // The B2G badge follows isB2G as set just above.
        if (isB2G) {
            b2g_airpolicy_img.setVisibility(View.VISIBLE);
        } else {
            b2g_airpolicy_img.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view this screen changes and sets the title. The fields stay null until this
     * runs.
     */
    private void init() {
        oldOrderNo = (TextView) findViewById(R.id.old_order_no);
        opName = (TextView) findViewById(R.id.op_name_tv);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        title_text = (TextView) findViewById(R.id.title_tv);
        title_text.setText(R.string.title_activity_change_application);
        changer_application_reason_tv =
                (TextView) findViewById(R.id.changer_application_reason_tv);
        change_application_contactName_tv =
                (TextView) findViewById(R.id.change_application_contactName_tv);
        change_application_mobile_tv =
                (TextView) findViewById(R.id.change_application_mobile_tv);
        list_yhb_lv = (ListView) findViewById(R.id.list_yhb_lv);
        list_gqhb_lv = (ListView) findViewById(R.id.list_gqhb_lv);
        change_application_passenger_lv =
                (ListView) findViewById(R.id.change_application_passenger_lv);
        change_order_bt = (TextView) findViewById(R.id.change_order_bt);
        next_bt = (Button) findViewById(R.id.next_bt);
        b2g_airpolicy_img = (ImageView) findViewById(R.id.b2g_airpolicy_img);
    }

    /**
     * Read from the launch extra "YS" in onCreate. When true, the queries use the airline value
     * "不限" and open YSFlightTicketListActivity, with no passenger list, air policy or isB2G extra.
     */
    private boolean isYS;

    /**
     * 设置改签行程信息.
     */
    public void setChangeIntent() {
        // Login data is read from the app cache under "0x01". Its policy company code and sales
        // department go into every query, so it has to be present when a query is built.
        LoginResponse loginrespon = (LoginResponse) ((AppContext) getApplication())
                .readObject("0x01");
        // Each checked passenger becomes a PassengerInfo that carries only the passenger code as
        // psngrId.
        List<PassengerInfo> passengerList = new ArrayList<PassengerInfo>();
        for (int i = 0; i < orderresponse.getOrderInfo()
                .getOrderPassengerList().size(); i++) {
            if (passengeradapter.getIsSelected().get(i)) {
                PassengerInfo passenger = new PassengerInfo();
                passenger.setPsngrId(orderresponse.getOrderInfo()
                        .getOrderPassengerList().get(i).getPassengerCode());
                passengerList.add(passenger);
            }
        }
        // With no checked passenger nothing is cached or started, and a dialog asks for a
        // selection.
        if (passengerList.size() == 0) {
            UiUtil.showDialog(ChangeApplicationActivity.this, "未勾选需要改签的旅客，无法进行更改航班");
        } else {
            ((AppContext) getApplication()).saveObject(
                    (Serializable) passengerList, "0x05");
            // The selection is cached under "0x05" before the segment count is checked, so it is
            // stored even when no query follows. More than two segments stop here with a dialog,
            // and an order with no segments matches no branch, so nothing starts.
            if (orderresponse.getOrderInfo()
                    .getOrderSegmentList().size() > 2) {
                UiUtil.showDialog(ChangeApplicationActivity.this,
                        "客户端暂时无法对当前订购单进行改签");
            } else if (orderresponse.getOrderInfo()
                    .getOrderSegmentList().size() == 1) {
                // compareTwoDays gets the booked date first and today second. A positive result
                // replaces the booked date with today's date, and zero or a negative result keeps
                // the booked date. For example, a comparison that returns 3 makes the search start
                // from today.
                String date = orderresponse.getOrderInfo()
                        .getOrderSegmentList().get(0).getDepartureDate();
                String today = DateUtil.sdf.format(new Date());
                int day = DateUtil.compareTwoDays(date, today);
                String departureDate = null;
                if (day > 0) {
                    departureDate = DateUtil.sdf.format(new Date());
                } else {
                    departureDate = date;
                }
                // parse returns the request that is kept, as with the other requests here.
                FlightQueryRequest flightqueryrequest_change1 = new FlightQueryRequest();
                flightqueryrequest_change1 = flightqueryrequest_change1
                        .parse();
                flightqueryrequest_change1
                        .setDepartureTime(Departuretime);
                flightqueryrequest_change1.setPolicyCompanyCode(loginrespon
                        .getUserInfo().getPolicyCompanyCode());
                flightqueryrequest_change1.setSaleDept(loginrespon
                        .getUserInfo().getSaleDept());
                flightqueryrequest_change1
                        .setDepartureCity(orderresponse
                                .getOrderInfo()
                                .getOrderSegmentList()
                                .get(0)
                                .getOriginCityCode());
                flightqueryrequest_change1
                        .setArrivalCity(orderresponse
                                .getOrderInfo()
                                .getOrderSegmentList()
                                .get(0)
                                .getDestinationCityCode());
                flightqueryrequest_change1.setDepartureDate(departureDate);
                // No cabin filter is set. tripNum 0 and tripType 1 are fixed for the single query.
                flightqueryrequest_change1.setCabinClass("");
                flightqueryrequest_change1.setTripNum(0);
                flightqueryrequest_change1.setTripType(1);
                flightqueryrequest_change1.setOnlyB2C(isOnlyB2C);
                Intent targetIntent = new Intent();
                // YS searches skip the air policy and the passenger list, and open the YS ticket
                // list screen.
                if (isYS) {
                    flightqueryrequest_change1.setAirline("不限");
                    targetIntent.setClass(
                            ChangeApplicationActivity.this,
                            YSFlightTicketListActivity.class);
                } else {
                    if (isB2G) { // B2G机票参数
                        // B2G searches carry air policy 1 and are limited to the airline code of
                        // the booked segment. Other searches send 0 and an empty airline.
                        flightqueryrequest_change1.setAirPolicy(1);
                        flightqueryrequest_change1
                                .setAirline(orderresponse
                                        .getOrderInfo()
                                        .getOrderSegmentList()
                                        .get(0)
                                        .getAirlineCode());
                    } else {
                        flightqueryrequest_change1.setAirPolicy(0);
                        flightqueryrequest_change1.setAirline("");
                    }
                    flightqueryrequest_change1.setPassengerList(passengerList);
                    targetIntent.setClass(
                            ChangeApplicationActivity.this,
                            FlightTicketListActivity.class);
                    targetIntent.putExtra("isB2G", isB2G);
                }
                // The single query travels under "flightqueryrequest_change1" with style
                // "plane_change1". It is started with request code 1, so only a result of 100 is
                // used.
                targetIntent.putExtra("style", "plane_change1");
                targetIntent.putExtra("tripType", 1);
                targetIntent.putExtra("tripNum", 0);
                targetIntent.putExtra("flightqueryrequest_change1",
                        flightqueryrequest_change1);
                startActivityForResult(targetIntent, CHANGE_PLANE_CODE_ONE);
            } else if (orderresponse.getOrderInfo()
                    .getOrderSegmentList().size() == 2) {
                // Builds one query per original segment in the same way. Unlike the single-segment
                // case, each keeps its booked departure date without comparing it against today.
                FlightQueryRequest flightqueryrequest_change1 = new FlightQueryRequest();
                FlightQueryRequest flightqueryrequest_change2 = new FlightQueryRequest();
                flightqueryrequest_change1 = flightqueryrequest_change1
                        .parse();
                flightqueryrequest_change2 = flightqueryrequest_change2
                        .parse();
                flightqueryrequest_change1
                        .setDepartureTime(Departuretime);
                flightqueryrequest_change1.setPolicyCompanyCode(loginrespon
                        .getUserInfo().getPolicyCompanyCode());
                flightqueryrequest_change1.setSaleDept(loginrespon
                        .getUserInfo().getSaleDept());
                flightqueryrequest_change1
                        .setDepartureCity(orderresponse
                                .getOrderInfo()
                                .getOrderSegmentList()
                                .get(0)
                                .getOriginCityCode());
                flightqueryrequest_change1
                        .setArrivalCity(orderresponse
                                .getOrderInfo()
                                .getOrderSegmentList()
                                .get(0)
                                .getDestinationCityCode());
                flightqueryrequest_change1.setDepartureDate(orderresponse
                        .getOrderInfo().getOrderSegmentList().get(0)
                        .getDepartureDate());
                // The intent is created before its target is known, and the branch below sets the
                // class.
                Intent targetIntent = new Intent();
                flightqueryrequest_change1.setCabinClass("");
                flightqueryrequest_change1.setTripNum(0);
                flightqueryrequest_change1.setTripType(1);
                flightqueryrequest_change1.setOnlyB2C(isOnlyB2C);
                flightqueryrequest_change2
                        .setDepartureTime(Departuretime);
                flightqueryrequest_change2.setPolicyCompanyCode(loginrespon
                        .getUserInfo().getPolicyCompanyCode());
                flightqueryrequest_change2.setSaleDept(loginrespon
                        .getUserInfo().getSaleDept());
                flightqueryrequest_change2
                        .setDepartureCity(orderresponse
                                .getOrderInfo()
                                .getOrderSegmentList()
                                .get(1)
                                .getOriginCityCode());
                flightqueryrequest_change2
                        .setArrivalCity(orderresponse
                                .getOrderInfo()
                                .getOrderSegmentList()
                                .get(1)
                                .getDestinationCityCode());
                flightqueryrequest_change2.setDepartureDate(orderresponse
                        .getOrderInfo().getOrderSegmentList().get(1)
                        .getDepartureDate());
                flightqueryrequest_change2.setCabinClass("");
                flightqueryrequest_change2.setTripNum(0);
                flightqueryrequest_change2.setTripType(1);
                flightqueryrequest_change2.setOnlyB2C(isOnlyB2C);
                // Both queries get the same YS airline value. Neither gets a passenger list or air
                // policy.
                if (isYS) {
                    flightqueryrequest_change1.setAirline("不限");
                    flightqueryrequest_change2.setAirline("不限");
                    targetIntent.setClass(
                            ChangeApplicationActivity.this,
                            YSFlightTicketListActivity.class);
                } else {
                    // Each B2G query is limited to the airline of its own original segment,
                    // segment 0 for the first and segment 1 for the second.
                    if (isB2G) {
                        flightqueryrequest_change1.setAirPolicy(1);
                        flightqueryrequest_change1
                                .setAirline(orderresponse
                                        .getOrderInfo()
                                        .getOrderSegmentList()
                                        .get(0)
                                        .getAirlineCode());
                    } else {
                        flightqueryrequest_change1.setAirPolicy(0);
                        flightqueryrequest_change1.setAirline("");
                    }

                    if (isB2G) {
                        flightqueryrequest_change2.setAirPolicy(1);
                        flightqueryrequest_change2
                                .setAirline(orderresponse
                                        .getOrderInfo()
                                        .getOrderSegmentList()
                                        .get(1)
                                        .getAirlineCode());
                    } else {
                        flightqueryrequest_change2.setAirPolicy(0);
                        flightqueryrequest_change2.setAirline("");
                    }

                    // The same passenger list object is set on both queries.
                    flightqueryrequest_change1.setPassengerList(passengerList);
                    flightqueryrequest_change2.setPassengerList(passengerList);
                    targetIntent.setClass(
                            ChangeApplicationActivity.this,
                            FlightTicketListActivity.class);
                    targetIntent.putExtra("isB2G", isB2G);
                }
                // Unlike the single-segment case, the style is "plane_change2" and tripNum is 1,
                // and both queries travel in one intent. The result must come back with 200 under
                // request code 2 to be used.
                targetIntent.putExtra("style", "plane_change2");
                targetIntent.putExtra("flightqueryrequest_change1",
                        flightqueryrequest_change1);
                targetIntent.putExtra("flightqueryrequest_change2",
                        flightqueryrequest_change2);
                targetIntent.putExtra("tripType", 1);
                targetIntent.putExtra("tripNum", 1);
                startActivityForResult(targetIntent, CHANGE_PLANE_CODE_TWO);
            }
        }
    }

    /**
     * 创建改签订单.
     */
    public void CreateChangeOrder(CreateChangeOrderRequest changeRequest)
            throws JSONException, UnsupportedEncodingException {
        // Each response path below either dismisses the progress dialog or hands it to
        // UiUtil.showFailureToast.
        progressdialog.show();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(changeRequest);
        // Wraps the serialized request in an envelope: a body such as {"orderNo":"X"} becomes
        // {"request":{"orderNo":"X"}}.
        String request = "{\"request\":" + json + "}";
        StringEntity s = new StringEntity(request.toString(), "UTF-8");
        // 请求中含有联系人信息，只记录请求类型
        Log.e("tag", "向服务器发送：" + changeRequest.getRequestType());
        // The request type from the request object is passed as the post target name, with a JSON
        // content type.
        HttpPostUtil.post(ChangeApplicationActivity.this,
                changeRequest.getRequestType(), s, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(ChangeApplicationActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        createresponse = new CreateReturnOrChangeOrderResponse();
                        try {
                            createresponse = createresponse
                                    .parse(response, ChangeApplicationActivity.this);
                            progressdialog.dismiss();
                            // Only codes 10000 and 10003 get handling here. Any other code stops
                            // with the dialog dismissed and nothing more done in this method.
                            if (createresponse.getCode().equals("10000")) {
                                UiUtil.showToast(ChangeApplicationActivity.this,
                                        "保存改签单成功");
                                // The IntentOrderManager is saved under "0x35" before
                                // OrderManagerPlanesInfoActivity starts with the extra towhat set
                                // to "change".
                                IntentOrderManager im = new IntentOrderManager();
                                im.setBeforInt(8);
                                im.setOrderStyle("plane");
                                im.setSubmit(true);
                                ((AppContext) getApplication()).saveObject(im, "0x35");
                                Intent targetIntent =
                                        new Intent(ChangeApplicationActivity.this,
                                                OrderManagerPlanesInfoActivity.class);
                                targetIntent.putExtra("towhat", "change");
                                startActivity(targetIntent);
                            } else if (createresponse.getCode().equals("10003")) {
                                // Code 10003 leads to the same two-step chain of notice and call
                                // dialogs used in dealB2G.
                                CustomDialog.Builder builder = new CustomDialog.Builder(
                                        ChangeApplicationActivity.this, "示例公司", "确定");
                                builder.negativeText("取消");
                                builder.darkTheme(false);
                                builder.titleAlignment(Alignment.CENTER);
                                builder.content("提示：由于贵公司的上期帐款支付期限已过，您的订单已被暂停处理，请及时联系贵司差旅负责人或客服进行处理。");
                                CustomDialog d1 = builder.build();
                                d1.show();
                                d1.setClickListener(new ClickListener() {

                                    @Override
                                    public void onConfirmClick() {
                                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                                ChangeApplicationActivity.this, "示例公司", "确定");
                                        builder.content("是否拨打:" + "400-000-0000");
                                        builder.negativeText("取消");
                                        builder.darkTheme(false);
                                        builder.titleAlignment(Alignment.CENTER);
                                        final CustomDialog customDialog = builder.build();
                                        customDialog.setClickListener(new ClickListener() {

                                            @Override
                                            public void onConfirmClick() {
                                                customDialog.dismiss();
                                                Intent intent = new Intent(
                                                        Intent.ACTION_CALL,
                                                        Uri.parse("tel:" + "4000000000"));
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
                                    }
                                });
                            }
                        } catch (JsonSyntaxException e1) {
                            // A parse error or any later exception hands the still-open dialog to
                            // showFailureToast, so the failure is reported the same way as a
                            // transport failure.
                            e1.printStackTrace();
                            UiUtil.showFailureToast(ChangeApplicationActivity.this,
                                    progressdialog);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            UiUtil.showFailureToast(ChangeApplicationActivity.this,
                                    progressdialog);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            UiUtil.showFailureToast(ChangeApplicationActivity.this,
                                    progressdialog);
                        }
                    }
                });
    }

    /**
     * 改签原因接口.
     */
    public void GetSysDictionary(
            GetSysDictionaryRequest change_reason_request)
            throws JSONException, UnsupportedEncodingException {
        // Builds the envelope by hand from the common session fields in BaseRequest, the fixed
        // requestType and the dictionary type, all under a "request" key.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetSysDictionary");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        // change_reason_request must not be null here, which is why onCreate calls this only after
        // setData has built it.
        jsonObject.put("type", change_reason_request.getType());
        request.put("request", jsonObject);
        StringEntity s = new StringEntity(request.toString(), "UTF-8");
        // 请求中含有authKey和sessionID，只记录请求类型
        Log.e("tag", "向服务器发送：" + "GetSysDictionary");
        HttpPostUtil.post(ChangeApplicationActivity.this,
                "GetSysDictionary", s, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(ChangeApplicationActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        change_resaon_response = new GetSysDictionaryResponse();
                        try {
                            change_resaon_response = change_resaon_response
                                    .parse(response,
                                            ChangeApplicationActivity.this);
                            progressdialog.dismiss();
                            // With code 10000 and a non-empty list, both arrays are sized to the
                            // entry count and filled in list order. For example, three entries
                            // give arrays of length 3 with the third entry's Value and Key at
                            // index 2. An empty list shows a toast and leaves the arrays as they
                            // were, as does any other code or a parse error.
                            if (change_resaon_response.getCode().equals("10000")) {
                                if (change_resaon_response.getDictionaryList()
                                        .size() == 0) {
                                    UiUtil.showToast(
                                            ChangeApplicationActivity.this,
                                            "获取的退票类型为空");
                                } else {
                                    item_change_reason =
                                            new String[change_resaon_response
                                                    .getDictionaryList().size()];
                                    item_change_reason_id =
                                            new String[change_resaon_response
                                                    .getDictionaryList().size()];
                                    for (int i =
                                            0; i < change_resaon_response
                                                    .getDictionaryList().size(); i++) {
                                        item_change_reason[i] =
                                                change_resaon_response
                                                        .getDictionaryList().get(i)
                                                        .get("Value");
                                        item_change_reason_id[i] =
                                                change_resaon_response
                                                        .getDictionaryList().get(i)
                                                        .get("Key");
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    private GetSysDictionaryResponse getsysrespnse;

    /**
     * 查询订单旅客的改签状态.
     */
    public void GetOrderPassengerChangeStatus()
            throws JSONException, UnsupportedEncodingException {
        // Uses the same envelope as GetSysDictionary but carries OrderNo. The reply is parsed with
        // GetSysDictionaryResponse and only its code is used. Code 10000 runs creatorder, and
        // anything else ends after the dialog is dismissed.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetOrderPassengerChangeStatus");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("orderNo", OrderNo);
        request.put("request", jsonObject);
        StringEntity s = new StringEntity(request.toString(), "UTF-8");
        // 请求中含有authKey和sessionID，只记录请求类型
        Log.e("tag", "向服务器发送：" + "GetOrderPassengerChangeStatus");
        HttpPostUtil.post(ChangeApplicationActivity.this,
                "GetOrderPassengerChangeStatus", s, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(ChangeApplicationActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        PassengerChangeStatus_response = new GetSysDictionaryResponse();
                        try {
                            PassengerChangeStatus_response = PassengerChangeStatus_response
                                    .parse(response, ChangeApplicationActivity.this);
                            progressdialog.dismiss();
                            if (PassengerChangeStatus_response.getCode().equals("10000")) {
                                creatorder();
                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 判断是否可以生成改签单.
     */
    public void creatorder() {
        // Rebuilds selectpassage from the current selection map on each call, so codes from an
        // earlier call cannot stay behind.
        selectpassage.clear();
        for (int i = 0; i < orderresponse.getOrderInfo()
                .getOrderPassengerList().size(); i++) {
            if (passengeradapter.getIsSelected().get(i)) {
                selectpassage.add(orderresponse.getOrderInfo()
                        .getOrderPassengerList().get(i).getPassengerCode());
            }
        }
        // Checks run in this order and the first failing one shows its toast: no passenger, then
        // no reason (non-B2G only, since B2G chooses a type instead), then no chosen flight.
        if (selectpassage.size() == 0) {
            UiUtil.showToast(ChangeApplicationActivity.this, "请选择要改签的旅客");
        } else if (changereasonid.equals("") && !isB2G) {
            UiUtil.showToast(ChangeApplicationActivity.this, "请选择改签原因");
        } else if (flightList.size() == 0) {
            UiUtil.showToast(ChangeApplicationActivity.this, "请先选择更改航班");
        } else {
            // parse returns the request kept here. The order number, chosen flights, selected
            // passenger codes and contact go in unchanged.
            createchangerequest = new CreateChangeOrderRequest();
            createchangerequest = createchangerequest.parse();
            createchangerequest.setOrderNo(orderresponse.getOrderInfo()
                    .getDetailInfo().getOrderNo());
            createchangerequest.setFlightList(flightList);
            createchangerequest.setPassengerList(selectpassage);
            createchangerequest.setContactInfo(orderresponse.getOrderInfo()
                    .getContactInfo());
            if (!isB2G) {
                // Non-B2G orders send the chosen dictionary key as an Integer, so that key must be
                // a decimal string such as "12". B2G orders send the fixed value 100.
                createchangerequest.setReasonId(Integer.valueOf(changereasonid));
            } else {
                createchangerequest.setReasonId(100);
            }
            try {
                // Only non-B2G orders post the change order from here. B2G orders hand it,
                // together with the fee request from dealB2G, to the fee screen.
                if (!isB2G) {
                    CreateChangeOrder(createchangerequest);
                } else {
                    goToFeeActivity();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Single-segment results are used only with result 100. Both lists are cleared before the
        // cache is read, so even when the cached flight is missing the earlier pick is dropped and
        // creatorder asks for a flight again.
        if (requestCode == CHANGE_PLANE_CODE_ONE && resultCode == 100) {
            gq_ticketsegment.clear();
            flightList.clear();
            // The B2C flag of the result becomes 1 or 0, the same int form as getIsB2C, which the
            // original-segment adapter receives.
            boolean isB2c = data.getBooleanExtra("isB2C", false);
            int x;
            if (isB2c) {
                x = 1;
            } else {
                x = 0;
            }
            FlightInfo fi = new FlightInfo();
            // The chosen flight is read from the cache entry "0x27" that onCreate deleted, so a
            // null here means nothing was stored since then.
            fi = (FlightInfo) ((AppContext) getApplication())
                    .readObject("0x27");
            if (fi != null) {
                change_order_bt.setText("重选改签航班");
                OrderSegment ts = new OrderSegment();
                ts.setAirlineName(fi.getAirlineName());
                ts.setArrivalDate(fi.getArrDate());
                ts.setArrivalTime(fi.getArrTime());
                // The cabin is stored as its index in UiUtil.list_cw through getCWID, or -1 when
                // the code is not listed. Cabin and class come from the first price entry only.
                ts.setCabin(getCWID(fi.getFlightPriceInfoList()
                        .get(0).getCabin()));
                ts.setClazz(fi.getFlightPriceInfoList().get(0)
                        .getCabinType());
                ts.setDepartureDate(fi.getDepDate());
                ts.setDepartureTime(fi.getDepTime());
                ts.setDestinationCityName(fi.getDesCity());
                ts.setDestinationName(fi.getDesAirport());
                ts.setFlightNumber(fi.getFlightNo());
                ts.setOriginCityName(fi.getOrgCity());
                ts.setOriginName(fi.getOrgAirport());
                ts.setSegmentNo(fi.getSegmentID());
                ts.setDepTerminal(fi.getDepTerm());
                ts.setArrTerminal(fi.getArrTerm());
                // Joins the stop city names with commas and trims the trailing one on the last
                // pass. Stops X and Y build "X,Y," and end as "X,Y". An empty stop list leaves an
                // empty string even when the stop number is positive.
                if (fi.getStopNumber() > 0) {
                    String jt = "";
                    for (int i = 0; i < fi.getAppStopItemList().size(); i++) {
                        jt =
                                jt + fi.getAppStopItemList().get(i).getStopCityName()
                                        + ",";
                        if (i == fi.getAppStopItemList().size() - 1) {
                            jt = jt.substring(0, jt.length() - 1);
                        }
                    }
                    ts.setStopItem(jt);
                }
                // For code-share flights the carrier name is shown as well. Otherwise the field is
                // left unset.
                if (fi.isCodeShare()) {
                    ts.setCarrierAirlineName(fi.getCarrierName());
                }
                gq_ticketsegment.add(ts);
                contentadapter_gqhb =
                        new NewChangeContentAdapter(
                                ChangeApplicationActivity.this, "gqhb",
                                gq_ticketsegment, x, view, orderresponse
                                .getOrderInfo());
                list_gqhb_lv.setAdapter(contentadapter_gqhb);
                // Links the first original segment to the new flight. For example, original
                // segment S1 and chosen flight ID F9 give the entry S1 → F9.
                DictionaryBean db = new DictionaryBean();
                db.setKey(orderresponse.getOrderInfo()
                        .getOrderSegmentList().get(0).getSegmentNo());
                db.setValue(fi.getFlightPriceInfoList().get(0).getFlightID());
                flightList.add(db);
                // Kept separately because setB2GRequest sends it as the segment id of the fee
                // request.
                flightID = fi.getFlightPriceInfoList().get(0).getFlightID();
            }
        } else if (requestCode == CHANGE_PLANE_CODE_TWO && resultCode == 200) {
            // Two-segment results are used only with result 200 and need both cache entries,
            // "0x27" for the first flight and "0x28" for the second. If either is missing, nothing
            // is shown and flightList stays empty.
            gq_ticketsegment.clear();
            flightList.clear();
            boolean isB2c = data.getBooleanExtra("isB2C", false);
            int x;
            if (isB2c) {
                x = 1;
            } else {
                x = 0;
            }
            FlightInfo f1 = new FlightInfo();
            FlightInfo f2 = new FlightInfo();
            f1 = (FlightInfo) ((AppContext) getApplication())
                    .readObject("0x27");
            f2 = (FlightInfo) ((AppContext) getApplication())
                    .readObject("0x28");
            if (f1 != null && f2 != null) {
                change_order_bt.setText("重选改签航班");
                // Unlike the single-segment path, stop cities and the code-share carrier are not
                // copied for either flight here.
                OrderSegment ts1 = new OrderSegment();
                OrderSegment ts2 = new OrderSegment();
                ts1.setAirlineName(f1.getAirlineName());
                ts1.setArrivalDate(f1.getArrDate());
                ts1.setArrivalTime(f1.getArrTime());
                ts1.setCabin(getCWID(f1.getFlightPriceInfoList().get(0)
                        .getCabin()));
                ts1.setClazz(f1.getFlightPriceInfoList().get(0)
                        .getCabinType());
                ts1.setDepartureDate(f1.getDepDate());
                ts1.setDepartureTime(f1.getDepTime());
                ts1.setDestinationCityName(f1.getDesCity());
                ts1.setDestinationName(f1.getDesAirport());
                ts1.setFlightNumber(f1.getFlightNo());
                ts1.setOriginCityName(f1.getOrgCity());
                ts1.setOriginName(f1.getOrgAirport());
                ts1.setSegmentNo(f1.getSegmentID());
                ts1.setDepTerminal(f1.getDepTerm());
                ts1.setArrTerminal(f1.getArrTerm());
                gq_ticketsegment.add(ts1);
                ts2.setAirlineName(f2.getAirlineName());
                ts2.setArrivalDate(f2.getArrDate());
                ts2.setArrivalTime(f2.getArrTime());
                ts2.setCabin(getCWID(f2.getFlightPriceInfoList().get(0)
                        .getCabin()));
                ts2.setClazz(f2.getFlightPriceInfoList().get(0)
                        .getCabinType());
                ts2.setDepartureDate(f2.getDepDate());
                ts2.setDepartureTime(f2.getDepTime());
                ts2.setDestinationCityName(f2.getDesCity());
                ts2.setDestinationName(f2.getDesAirport());
                ts2.setFlightNumber(f2.getFlightNo());
                ts2.setOriginCityName(f2.getOrgCity());
                ts2.setOriginName(f2.getOrgAirport());
                ts2.setSegmentNo(f2.getSegmentID());
                ts2.setDepTerminal(f2.getDepTerm());
                ts2.setArrTerminal(f2.getArrTerm());
                gq_ticketsegment.add(ts2);
                contentadapter_gqhb =
                        new NewChangeContentAdapter(
                                ChangeApplicationActivity.this, "gqhb",
                                gq_ticketsegment, x, view, orderresponse
                                .getOrderInfo());
                list_gqhb_lv.setAdapter(contentadapter_gqhb);
                // Pairs the new flights with the original segments by position, segment 0 with f1
                // and segment 1 with f2, so the pick order has to match the segment order.
                DictionaryBean db1 = new DictionaryBean();
                DictionaryBean db2 = new DictionaryBean();
                db1.setKey(orderresponse.getOrderInfo()
                        .getOrderSegmentList().get(0).getSegmentNo());
                db1.setValue(f1.getFlightPriceInfoList().get(0).getFlightID());
                db2.setKey(orderresponse.getOrderInfo()
                        .getOrderSegmentList().get(1).getSegmentNo());
                db2.setValue(f2.getFlightPriceInfoList().get(0).getFlightID());
                flightList.add(db1);
                flightList.add(db2);
                // Only the first new flight's ID goes to flightID, matching the single-segment
                // case.
                flightID = f1.getFlightPriceInfoList().get(0).getFlightID();
            }
        }
    }

    /**
     * 获取舱位在舱位列表中的序号，找不到时返回-1.
     */
    public int getCWID(String cabin) {
        // Linear search with equals. It returns the first matching index, so with duplicate
        // entries the lowest index wins, and a cabin found nowhere gives -1.
        int i = 0;
        for (i = 0; i < UiUtil.list_cw.length; i++) {
            if (UiUtil.list_cw[i].equals(cabin)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key closes the screen. Returning false leaves the event to the
        // default handling as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goToFeeActivity() {
        // Passes the fee request from the latest dealB2G call and the change request from
        // creatorder, along with type "change". The screen does not post the change order itself
        // on this path.
        Intent i = new Intent(ChangeApplicationActivity.this,
                NewFeeInfoActivity.class);
        i.putExtra("request", B2GFeeRequest);
        i.putExtra("type", "change");
        i.putExtra("changeRequest", createchangerequest);
        startActivity(i);
    }

}
