/*
 * Binds flight-order summaries to list rows and runs the server calls that a row's buttons start.
 * getView fills a recycled row through ViewHolder. From the order's status, flags, check-in state
 * and stored permissions, it decides which badges and buttons show, then attaches click handlers
 * that capture the row position. Those handlers post JSON requests through HttpPostUtil. Approval
 * and submission can branch into price-change dialogs, an agreement check or a cancel-reason
 * picker, and each of these leads to a further request. Every request method casts context to
 * OrderManagerPlanesInfoActivity to reach its progressdialog, so those features need that activity
 * as context.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.AirPlaneRuleInfoPopwindow;
import com.yf.Common.CustomView.B2GPopupWindow;
import com.yf.Common.CustomView.DialogPopuwindow;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.CancelOrderRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.Net.OrderAuditRequest;
import com.yf.Common.OnlineCheckinPassagerBySelected;
import com.yf.Common.OrderListInfo;
import com.yf.Common.OrderListPsngrInfo;
import com.yf.Common.OrderListSegmentInfo;
import com.yf.Common.OrderPassenger;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetCheckinBySelectedResponse;
import com.yf.Response.GetDomesticAirTicketOrderPsgPolicysResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.PatAndDeleteTripartiteAgreementResponse;
import com.yf.Response.SubmitOrderResponse;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

public class OrderManageAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and to build dialogs and toasts. The request methods cast it to
     * OrderManagerPlanesInfoActivity, and the reject and policy-badge handlers cast it to
     * Activity. Any other context type throws ClassCastException when those paths run.
     */
    private Context context;
    /**
     * Held by reference, not copied. addNewsItem and seletList change the caller's own list, and
     * updateListView swaps in another list. Click handlers read orderList.get(position) at click
     * time, so they act on whatever list is current then.
     */
    private List<OrderListInfo> orderList;
    private int headHeight;
    /**
     * Anchor view for the popup that CheckPolicy shows. Only the four-argument constructor sets
     * it; with the two-argument constructor it stays null.
     */
    private View mView;

    // 构造函数
    public OrderManageAdapter(Context context, List<OrderListInfo> ListInfo) {
        this.context = context;
        orderList = ListInfo;
    }

    // 构造函数
    public OrderManageAdapter(Context context, List<OrderListInfo> orderList, View mView, int headHeight) {
        this.context = context;
        this.orderList = orderList;
        this.mView = mView;
        this.headHeight = headHeight;
    }

    /**
     * None of the list mutators here call notifyDataSetChanged. After any of them, the caller must
     * call it for the ListView to redraw.
     */
    public void addNewsItem(OrderListInfo order) {
        orderList.add(order);
    }

    public void seletList() {
        // Clears the list object the caller passed in, because the adapter shares that reference.
        // getCount returns 0 afterwards.
        orderList.clear();
    }

    public void updateListView(List<OrderListInfo> appointmentList) {
        // Replaces the reference rather than copying, so later changes the caller makes to
        // appointmentList show up in the rows as well.
        orderList = appointmentList;
    }

    public int getCount() {
        return orderList.size();
    }

    public Object getItem(int position) {
        return orderList.get(position);
    }

    public long getItemId(int position) {
        // The row index doubles as the id, so an id follows the position, not the order, when the
        // list changes.
        return position;
    }

    /**
     * Builds one order row. A new row is inflated and its child views are cached in a ViewHolder
     * tag; a recycled row reuses that tag. A recycled row keeps the previous order's visibility,
     * text and listeners. For that reason each badge, label and button below is set again on each
     * bind, and each click handler is rebound with the current position.
     */
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the root's XML layout params are not resolved
            // against a parent. The InflateParams lint warning is suppressed above because of this
            // call.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ordermanager_content, null);
            viewHolder.cityFromTv = (TextView) convertView.findViewById(R.id.city_from_tv);
            viewHolder.cityToTv = (TextView) convertView.findViewById(R.id.city_to_tv);
            viewHolder.passengerNumb_tv = (TextView) convertView.findViewById(R.id.passengerNumb_tv);
            viewHolder.statusText_tv = (TextView) convertView.findViewById(R.id.statusText_tv);
            viewHolder.airline_planeType_tv = (TextView) convertView.findViewById(R.id.airline_planeType_tv);
            viewHolder.depDate_time_tv = (TextView) convertView.findViewById(R.id.depDate_time_tv);
            viewHolder.orderNo_tv = (TextView) convertView.findViewById(R.id.orderNo_tv);
            viewHolder.pay_success_iv = (ImageView) convertView.findViewById(R.id.order_pay_success_iv);
            viewHolder.ze_tv = (TextView) convertView.findViewById(R.id.ze_tv);
            viewHolder.online_state_tv = (TextView) convertView.findViewById(R.id.online_state_tv);
            viewHolder.OrangeBtnRight = (Button) convertView.findViewById(R.id.orange_btn_right);
            viewHolder.orangeBtnLeft = (Button) convertView.findViewById(R.id.orange_btn_left);
            viewHolder.whiteBtnTv = (TextView) convertView.findViewById(R.id.white_btn_tv);
            viewHolder.zhixiao = (ImageView) convertView.findViewById(R.id.zhixiao_img);
            viewHolder.xie = (ImageView) convertView.findViewById(R.id.xie_img);
            viewHolder.weigui = (ImageView) convertView.findViewById(R.id.weigui_img);

            viewHolder.namesTv = (TextView) convertView.findViewById(R.id.names_tv);
            viewHolder.arr_time_tv = (TextView) convertView.findViewById(R.id.arr_time_tv);

            viewHolder.days = (TextView) convertView.findViewById(R.id.days_tv);

            viewHolder.audit_info_tv = (TextView) convertView.findViewById(R.id.audit_info_tv);
            // Storing the holder on the row means the findViewById lookups run once per inflated
            // view instead of once per bind.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Each badge flag is tested for exactly 0 and exactly 1. Only 0 hides the badge and only 1
        // shows it; any other value sets neither.
        if (orderList.get(position).getBaseInfo().getIsB2C() == 0) {
            viewHolder.zhixiao.setVisibility(View.GONE);
        } else if (1 == orderList.get(position).getBaseInfo().getIsB2C()) {
            viewHolder.zhixiao.setVisibility(View.VISIBLE);
        }

        // This badge also gets a click handler further down that drops a B2GPopupWindow under it.
        if (orderList.get(position).getBaseInfo().getIsAirPolicy() == 0) {
            viewHolder.xie.setVisibility(View.GONE);
        } else if (1 == orderList.get(position).getBaseInfo().getIsAirPolicy()) {
            viewHolder.xie.setVisibility(View.VISIBLE);
        }

        // This badge's click handler, set further down, runs CheckPolicy for the row's order.
        if (orderList.get(position).getBaseInfo().getIsPolicy() == 0) {
            viewHolder.weigui.setVisibility(View.GONE);
        } else if (1 == orderList.get(position).getBaseInfo().getIsPolicy()) {
            viewHolder.weigui.setVisibility(View.VISIBLE);
        }

        // Only visibility is decided here. TextUtils.isEmpty is true for both null and "", so
        // either one hides the label.
        if (TextUtils.isEmpty(orderList.get(position).getBaseInfo().getAuditNoPassReason())) {
            viewHolder.audit_info_tv.setVisibility(View.GONE);
        } else {
            viewHolder.audit_info_tv.setVisibility(View.VISIBLE);
        }

        // status drives both the status label and the action buttons further down. Status 10 gives
        // the approve/reject pair, 5 gives the submit button, and anything else hides both.
        int status = orderList.get(position).getBaseInfo().getStatus();
        orderList.get(position).getBaseInfo().getStatusText();
        String orderNo = orderList.get(position).getBaseInfo().getOrderNo();
        orderList.get(position).getBaseInfo().getPayStatus();
        // actId stays -1 when the order carries none. A non-numeric value makes Integer.parseInt
        // throw NumberFormatException out of getView. The value is copied into finals for the
        // approve, reject and submit handlers.
        int actId = -1;
        if (!TextUtils.isEmpty(orderList.get(position).getBaseInfo().getActId())) {
            actId = Integer.parseInt(orderList.get(position).getBaseInfo().getActId());
        }

        // The days label is hidden first and shown only when both dates are non-null, parsing
        // succeeds and the offset is positive. Example: daysBetween returning 1 shows
        // "+1天".
        viewHolder.days.setVisibility(View.GONE);
        if (orderList.get(position).getSegmentInfoList().size() > 0
                && orderList.get(position).getSegmentInfoList().get(0).getDepartureDate() != null
                && orderList.get(position).getSegmentInfoList().get(0).getArrivalDate() != null) {

            // A ParseException from daysBetween is only printed. The label stays hidden from the
            // reset above.
            try {
                int daysB = UiUtil.daysBetween(orderList.get(position).getSegmentInfoList().get(0).getDepartureDate(), orderList.get(position).getSegmentInfoList().get(0).getArrivalDate());
                if (daysB > 0) {
                    viewHolder.days.setVisibility(View.VISIBLE);
                    viewHolder.days.setText("+" + daysB + "天");
                } else {
                    viewHolder.days.setVisibility(View.GONE);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }


        // Each segment-based field checks size() == 0 and falls back to "". An order with no
        // segments shows blank route, flight and time fields instead of failing at get(0).
        viewHolder.cityFromTv.setText(orderList.get(position).getSegmentInfoList().size() == 0 ? "" : orderList.get(position).getSegmentInfoList().get(0).getOriginCityName());
        viewHolder.cityToTv.setText(orderList.get(position).getSegmentInfoList().size() == 0 ? "" : orderList.get(position).getSegmentInfoList().get(0).getDestinationCityName());
        // The count is the passenger list size; for example, three passengers show "3人".
        viewHolder.passengerNumb_tv.setText(orderList.get(position).getPsngrInfoList().size() + "人");

        // The label text comes from Function.setSatuasTextForPlane. The colour is then chosen by
        // comparing that text, not the numeric status. Any wording outside the four compared
        // groups falls back to grey #888888.
        String text = Function.getInstance().setSatuasTextForPlane(orderList.get(position).getBaseInfo().getStatus());
        viewHolder.statusText_tv.setText(text);
        if ("出票中".equals(text)) {
            viewHolder.statusText_tv.setTextColor(Color.parseColor("#57cd00"));
        } else if ("暂缓订单".equals(text) || "待支付".equals(text)) {
            viewHolder.statusText_tv.setTextColor(Color.parseColor("#ff2c2c"));
        } else if ("审批中".equals(text)) {
            viewHolder.statusText_tv.setTextColor(Color.parseColor("#ff6734"));
        } else if ("已出票".equals(text)) {
            viewHolder.statusText_tv.setTextColor(Color.parseColor("#4499ff"));
        } else {
            viewHolder.statusText_tv.setTextColor(Color.parseColor("#888888"));
        }

        // The airline name, with null replaced by "", is joined to the flight number with no
        // separator.
        viewHolder.airline_planeType_tv.setText((orderList.get(position).getSegmentInfoList().size() == 0 ? "" : (orderList.get(position).getSegmentInfoList().get(0).getAirlineName() == null ? "" : orderList.get(position).getSegmentInfoList().get(0).getAirlineName())) + (orderList.get(position).getSegmentInfoList().size() == 0 ? "" : orderList.get(position).getSegmentInfoList().get(0).getFlightNo()));
        // Departure date, the weekday from UiUtil.dataToWeek and departure time are joined with
        // two tabs between each. With no segments, dataToWeek receives "".
        viewHolder.depDate_time_tv.setText((orderList.get(position).getSegmentInfoList().size() == 0 ? "" : orderList.get(position).getSegmentInfoList().get(0).getDepartureDate()) + "\t\t" + UiUtil.dataToWeek((orderList.get(position).getSegmentInfoList().size() == 0 ? "" : orderList.get(position).getSegmentInfoList().get(0).getDepartureDate())) + "\t\t" + (orderList.get(position).getSegmentInfoList().size() == 0 ? "" : orderList.get(position).getSegmentInfoList().get(0).getDepartureTime()));
        viewHolder.orderNo_tv.setText(orderList.get(position).getBaseInfo().getOrderNo());
        StringBuilder nameSb = new StringBuilder("");
        // A full-width comma follows every name except the last. For example, passengers A, B, C
        // give "A，B，C", a single passenger gives just the name, and an empty list leaves "".
        for (int i = 0; i < orderList.get(position).getPsngrInfoList().size(); i++) {
            if (i < orderList.get(position).getPsngrInfoList().size() - 1)
                nameSb.append(orderList.get(position).getPsngrInfoList().get(i).getPassengerName() + "，");
            else {
                nameSb.append(orderList.get(position).getPsngrInfoList().get(i).getPassengerName());
            }
        }
        viewHolder.namesTv.setText(nameSb.toString());
        viewHolder.arr_time_tv.setText(orderList.get(position).getSegmentInfoList().size() == 0 ? "" : orderList.get(position).getSegmentInfoList().get(0).getArrivalTime());

        // The order total is formatted by the default-locale NumberFormat, which drops a zero
        // fraction and keeps at most three decimals. For example, 1280.0 shows as "¥1280" and
        // 1280.5 as "¥1280.5".
        float ze = orderList.get(position).getBaseInfo().getTotalAmount();
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);   //设置为false,你就不会看到那个逗号了
        String p = nf.format(ze);  //返回String类型
        viewHolder.ze_tv.setText("¥" + p);
        // The paid stamp is reset to hidden on every bind. It shows only for status 20, 30 or 40
        // together with payStatus "2". The null check runs first, so a missing payStatus keeps it
        // hidden.
        viewHolder.pay_success_iv.setVisibility(View.GONE);
        if ((orderList.get(position).getBaseInfo().getStatus() == 30 || orderList.get(position).getBaseInfo().getStatus() == 20 || orderList.get(position).getBaseInfo().getStatus() == 40) && orderList.get(position).getBaseInfo().getPayStatus() != null && orderList.get(position).getBaseInfo().getPayStatus().equals("2")) {
            viewHolder.pay_success_iv.setVisibility(View.VISIBLE);
        }

        // The anonymous listener can only capture effectively final locals, and viewHolder is
        // assigned in both branches above, so a final copy is taken.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.xie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderManageAdapter.class);
                // The cast needs an Activity context. The popup drops down below the badge that
                // was tapped.
                B2GPopupWindow popwindow = new B2GPopupWindow((Activity) context);
                popwindow.showAsDropDown(finalViewHolder.xie);
            }
        });


        //在线值机
        viewHolder.OrangeBtnRight.setVisibility(View.GONE);
        // The check-in status drives this label and the right-hand button, which was hidden just
        // above. "notcheckin" always shows the button, "partcheckin" shows it depending on the
        // time left before departure, and "finishcheckin" or unknown values leave it hidden. A
        // null or empty status hides the label as well.
        String statua = orderList.get(position).getBaseInfo().getCheckInStatus();
        if (statua != null && !"".equals(statua)) {
            viewHolder.online_state_tv.setVisibility(View.VISIBLE);
            if (statua.equals("notcheckin")) {
                viewHolder.online_state_tv.setText("未值机");
                viewHolder.online_state_tv.setTextColor(Color.parseColor("#ff0000"));
                viewHolder.OrangeBtnRight.setVisibility(View.VISIBLE);

            } else if (statua.equals("partcheckin")) {
                viewHolder.online_state_tv.setText("部分值机");
                viewHolder.online_state_tv.setTextColor(Color.parseColor("#ff0000"));
                // NowTime and time ("departureDate departureTime") must both be in the format
                // compareTwoTime expects. Its result in ms divided by 60000 (minutes) is compared with 120: below 120
                // the button stays hidden, 120 or more shows it.
                String NowTime = DateUtil.sdf2.format(new Date());
                // This reads segment 0 without a size check, so the partcheckin branch needs at
                // least one segment.
                String time = orderList.get(position).getSegmentInfoList().get(0).getDepartureDate() + " " + orderList.get(position).getSegmentInfoList().get(0).getDepartureTime();
                long time1 = DateUtil.compareTwoTime(NowTime, time) / 60000;
                if (time1 < 120) {
                    viewHolder.OrangeBtnRight.setVisibility(View.GONE);

                } else {
                    viewHolder.OrangeBtnRight.setVisibility(View.VISIBLE);

                }


            } else if (statua.equals("finishcheckin")) {
                viewHolder.online_state_tv.setText("已值机");
                viewHolder.online_state_tv.setTextColor(Color.parseColor("#41ceaa"));
            } else {
                // An unrecognised non-empty status keeps the label visible but blank.
                viewHolder.online_state_tv.setText("");
            }
        } else {
            viewHolder.online_state_tv.setVisibility(View.GONE);
            viewHolder.online_state_tv.setText("");
        }

        // Rebound on every bind so it uses this row's position. The order number is read from
        // orderList at click time. Encoding and JSON errors from building the request are only
        // logged.
        viewHolder.OrangeBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderManageAdapter.class);

                try {
                    Log.e("tag", orderList.get(position).getBaseInfo().getOrderNo());
                    GetTpFlightCheckInRecords(orderList.get(position).getBaseInfo().getOrderNo(), position, v);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping this badge fetches the policy results for the order's passengers. When the
        // server returns "10000", they are shown in a popup centred on mView.
        viewHolder.weigui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderManageAdapter.class);

                try {
                    CheckPolicy(orderList.get(position).getBaseInfo().getOrderNo());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // For status 10 the buttons follow getButtonPermit. The loop stops at the first
        // "btn_Approval". Each non-matching entry before it hides both buttons, which the match
        // then shows again. Both buttons are hidden first, so a null or empty permit list leaves
        // them hidden.
        if (10 == status) {
            viewHolder.orangeBtnLeft.setVisibility(View.GONE);
            viewHolder.whiteBtnTv.setVisibility(View.GONE);
            if (orderList.get(position).getBaseInfo().getButtonPermit() != null) {
                for (int i = 0; i < orderList.get(position).getBaseInfo().getButtonPermit().size(); i++) {
                    if ("btn_Approval".equals(orderList.get(position).getBaseInfo().getButtonPermit().get(i))) {
                        viewHolder.orangeBtnLeft.setVisibility(View.VISIBLE);
                        viewHolder.orangeBtnLeft.setText("审批通过");
                        viewHolder.whiteBtnTv.setVisibility(View.VISIBLE);
                        viewHolder.whiteBtnTv.setText("拒绝");

                        final int orderActId = actId;
                        viewHolder.orangeBtnLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CrashTrail.getInstance().onClickEventEnter(v, OrderManageAdapter.class);
                                // The user id and Chinese name come from the object AppContext
                                // stores under "0x01", cast to LoginResponse. Approve passes
                                // approval 0 and sets no remark.
                                LoginResponse loginres = (LoginResponse) ((AppContext) context.getApplicationContext()).readObject("0x01");
                                OrderAuditRequest auditrequest = new OrderAuditRequest();
                                auditrequest.setOpID(loginres.getUserInfo().getUserID());
                                auditrequest.setOpName(loginres.getUserInfo().getCnName());
                                auditrequest.setOrderNo(orderList.get(position).getBaseInfo().getOrderNo());
                                try {
                                    // AuditOrder gets 0 for approve. orderActId and the bind-time
                                    // orderNo are passed on so the price, agreement or cancel
                                    // follow-ups can reuse them.
                                    AuditOrder(0, auditrequest, orderActId, orderNo);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        final int orderActId1 = actId;
                        viewHolder.whiteBtnTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CrashTrail.getInstance().onClickEventEnter(v, OrderManageAdapter.class);

                                // The reject dialog hosts an EditText inflated from
                                // item_orderseason_dialog. The dialog closes before the reason is
                                // checked, so an empty reason ends with a toast and no request is
                                // sent.
                                LinearLayout reason_ll = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
                                final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
                                CustomDialog.Builder builder = new CustomDialog.Builder(context, "云途差旅", "确定");
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                final CustomDialog customDialog = builder.build();
                                customDialog.setCustomView(reason_ll);
                                customDialog.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        customDialog.dismiss();
                                        if (reason_et.getText().toString().equals("")) {
                                            UiUtil.showToast(context, "无拒绝原因，操作取消");
                                        } else {
                                            try {
                                                LoginResponse loginres = (LoginResponse) ((AppContext) context.getApplicationContext()).readObject("0x01");
                                                OrderAuditRequest auditrequest = new OrderAuditRequest();
                                                auditrequest.setOpID(loginres.getUserInfo().getUserID());
                                                auditrequest.setOpName(loginres.getUserInfo().getCnName());
                                                auditrequest.setOrderNo(orderList.get(position).getBaseInfo().getOrderNo());
                                                auditrequest.setRemark("");
                                                auditrequest.setRemark(reason_et.getText().toString());
                                                // Reject sends approval 1 with the typed reason as
                                                // remark. The second setRemark overwrites the first.
                                                AuditOrder(1, auditrequest, orderActId1, orderNo);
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
                        // Stopping at the first match means the listeners are set once, and later
                        // non-matching entries cannot hide the buttons again.
                        break;
                    } else {
                        viewHolder.orangeBtnLeft.setVisibility(View.GONE);
                        viewHolder.whiteBtnTv.setVisibility(View.GONE);
                    }
                }
            } else {
                // With a null permit list the row is returned with both buttons hidden. Nothing
                // else follows this if-chain except the same return, so returning here has the
                // same effect as falling through.
                return convertView;
            }

        } else if (5 == status) {
            viewHolder.whiteBtnTv.setVisibility(View.GONE);
            // The permission string is read from the "limitString" entry of the "limitList"
            // preferences on every bind. contains is a substring test, so the button shows
            // whenever "DT1" appears anywhere in it. A missing entry defaults to "" and hides the
            // button.
            SharedPreferences limitSaveSp = context.getSharedPreferences("limitList", Context.MODE_PRIVATE);
            String limitList = limitSaveSp.getString("limitString", "");
            if (limitList.contains("DT1")) {
                viewHolder.orangeBtnLeft.setVisibility(View.VISIBLE);
                viewHolder.orangeBtnLeft.setText("提交审批");
                final int orderActId = actId;


                viewHolder.orangeBtnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, OrderManageAdapter.class);
                        try {
                            // SubmitOrder receives the bind-time orderNo and actId. Its response
                            // handler decides whether price, agreement or cancel dialogs follow.
                            SubmitOrder(orderNo, orderActId);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                viewHolder.orangeBtnLeft.setVisibility(View.GONE);
            }
        } else {
            // Other statuses hide both left-side buttons. Listeners left from an earlier bind stay
            // attached but cannot be tapped while the buttons are hidden.
            viewHolder.whiteBtnTv.setVisibility(View.GONE);
            viewHolder.orangeBtnLeft.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so each one is looked up once per inflated row. The tag set in
     * getView ties it to its row.
     */
    static final class ViewHolder {
        TextView cityFromTv;
        TextView cityToTv;
        TextView passengerNumb_tv;
        TextView statusText_tv;
        TextView airline_planeType_tv;
        TextView depDate_time_tv;
        TextView orderNo_tv;
        ImageView pay_success_iv;
        TextView ze_tv;
        TextView online_state_tv;
        Button OrangeBtnRight;
        Button orangeBtnLeft;
        TextView whiteBtnTv;
        ImageView zhixiao;
        ImageView xie;
        ImageView weigui;

        TextView namesTv;
        TextView arr_time_tv, days;

        TextView audit_info_tv;
    }


    /*
    **合规检查
     */
    private void CheckPolicy(String orderNo) throws JSONException, UnsupportedEncodingException {
        ((OrderManagerPlanesInfoActivity) context).progressdialog.show();
        // Every request method here follows the same pattern. It shows the activity's progress
        // dialog, then posts. The dialog is closed either by dismiss after parsing or by
        // UiUtil.showFailureToast, which receives it.
        JSONObject jsonrequest = new JSONObject();
        // The body is the shared fields from getBasicJsonObjectData plus orderNo and requestType.
        // It is wrapped as {"request": {...}} and posted as UTF-8 JSON to the endpoint of the same
        // name.
        JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(context);
        jsonObject.put("orderNo", orderNo);
        jsonObject.put("requestType", "GetDomesticAirTicketOrderPsgPolicys");
        jsonrequest.put("request", jsonObject);
        StringEntity data = new StringEntity(jsonrequest.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonrequest.toString());
        // The loopj response handler delivers callbacks on the thread that created it, here the UI
        // thread, so the callbacks can touch dialogs and popups directly.
        HttpPostUtil.post(context, "GetDomesticAirTicketOrderPsgPolicys", data, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                GetDomesticAirTicketOrderPsgPolicysResponse getDomesticAirTicketOrderPsgPolicysResponse = new GetDomesticAirTicketOrderPsgPolicysResponse();
                try {
                    getDomesticAirTicketOrderPsgPolicysResponse = getDomesticAirTicketOrderPsgPolicysResponse.parse(response, context);
                    ((OrderManagerPlanesInfoActivity) context).progressdialog.dismiss();
                    // Only code "10000" opens the rules popup. Other codes close the progress
                    // dialog without showing anything.
                    if ("10000".equals(getDomesticAirTicketOrderPsgPolicysResponse.getCode())) {
                        AirPlaneRuleInfoPopwindow airPlaneRuleInfoPopwindow = new AirPlaneRuleInfoPopwindow(((OrderManagerPlanesInfoActivity) context), getDomesticAirTicketOrderPsgPolicysResponse);
                        /**设置popwindow显示位置**/
                        airPlaneRuleInfoPopwindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
                }
            }

        });
    }


    /*
    在线值机
     */
    public void GetTpFlightCheckInRecords(final String ord, final int position, final View v) throws JSONException, UnsupportedEncodingException {
        ((OrderManagerPlanesInfoActivity) context).progressdialog.show();
        // Asks for the order's existing check-in records. ticketType is sent as 1, and flightNo,
        // passengerName and planDepartureDate are sent as empty strings.
        JSONObject jsonrequest = new JSONObject();
        JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(context);
        jsonObject.put("requestType", "GetTpFlightCheckInRecords");
        jsonObject.put("ticketType", 1);
        jsonObject.put("orderNo", ord);
        jsonObject.put("flightNo", "");
        jsonObject.put("passengerName", "");
        jsonObject.put("planDepartureDate", "");
        jsonrequest.put("request", jsonObject);
        StringEntity data = new StringEntity(jsonrequest.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonrequest.toString());
        HttpPostUtil.post(context, "GetTpFlightCheckInRecords", data, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                GetCheckinBySelectedResponse orderresponse = new GetCheckinBySelectedResponse();
                try {
                    // The progress dialog is dismissed right after parsing, before any branching,
                    // so each popup below appears without it.
                    orderresponse = orderresponse.parse(response, context);
                    ((OrderManagerPlanesInfoActivity) context).progressdialog.dismiss();
                    if (orderresponse.getCode().equals("10000")) {
                        List<OnlineCheckinPassagerBySelected> tpFlightCheckInList = orderresponse.getTpFlightCheckInList();
                        List<OrderListSegmentInfo> segmentInfos = orderList.get(position).getSegmentInfoList();
                        List<OrderListPsngrInfo> psngrInfos = orderList.get(position).getPsngrInfoList();
                        // Orders with more than one segment get a notice popup instead of
                        // check-in. An empty segment list passes this test, then fails at get(0)
                        // and ends in the final catch with the failure toast.
                        if (segmentInfos.size() > 1) {
                            String str = "云途差旅";
                            String content = "非常抱歉，APP暂不支持多航程订单的查看和操作，如有需要请至PC查看或联系客服。";
                            DialogPopuwindow popuwindow = new DialogPopuwindow(((OrderManagerPlanesInfoActivity) context), str, content);
                            popuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                        } else {
                            // isCanCheckIn on segment 0 decides between building the passenger
                            // list and a popup that names the flight as not yet open for check-in.
                            if (segmentInfos.get(0).isCanCheckIn()) {
                                List<OrderPassenger> ticketpassenger = new ArrayList<>();
                                // Every passenger starts as "notcheckin", with certificate,
                                // passenger code, name, phone and the returnChange flag copied
                                // from the order's passenger list.
                                for (int i = 0; i < psngrInfos.size(); i++) {
                                    OrderPassenger passenger = new OrderPassenger();
                                    passenger.setCertificateID(psngrInfos.get(i).getCardNumber());
                                    passenger.setCertificateType(psngrInfos.get(i).getCardType());
                                    passenger.setPassengerCode(psngrInfos.get(i).getPassengerCode());
                                    passenger.setPassengerName(psngrInfos.get(i).getPassengerName());
                                    passenger.setMobilePhone(psngrInfos.get(i).getMobilePhone());
                                    passenger.setCheckInStatus("notcheckin");
                                    passenger.setReturnChange(psngrInfos.get(i).isReturnChange());

                                    ticketpassenger.add(passenger);
                                }
                                // 去掉已值机的乘客
                                if (tpFlightCheckInList != null && (tpFlightCheckInList.size() > 0 && tpFlightCheckInList.size() <= ticketpassenger.size())) {
                                    // Matching is by name only, so a single record removes every
                                    // passenger with that name. The filter runs only when the
                                    // record list is non-empty and no longer than the passenger
                                    // list; otherwise nobody is removed here. The inner loop walks
                                    // backwards so remove(j) does not skip an entry. Example:
                                    // passengers A, B, C with records [B] leave A, C.
                                    for (int i = 0; i < tpFlightCheckInList.size(); i++) {
                                        for (int j = ticketpassenger.size() - 1; j >= 0; j--) {
                                            if (tpFlightCheckInList.get(i).getPassengerName().equals(ticketpassenger.get(j).getPassengerName())) {
                                                ticketpassenger.remove(j);
                                            }

                                        }
                                    }
                                }
                                // 去掉已退改的乘客
                                for (int i = ticketpassenger.size() - 1; i >= 0; i--) {
                                    // Walking backwards keeps indices valid while removing.
                                    // Continuing the example, if C is marked returnChange, only A
                                    // remains. The list may end up empty and is still handed on.
                                    if (ticketpassenger.get(i).isReturnChange()) {
                                        ticketpassenger.remove(i);
                                    }
                                }
                                ((OrderManagerPlanesInfoActivity) context).setOnlineCheckin(ticketpassenger, v, segmentInfos.get(0), orderList.get(position).getBaseInfo().getOrderNo());
                            } else {
                                String str = segmentInfos.get(0).getAirlineName() + segmentInfos.get(0).getFlightNo() + "还未开始值机!";
                                String content = "温馨提示：各航司各机场允许网上办理值机的时间均不相同，通常是航班起飞前一天的14点开始办理，航班起飞前2小时停止办理。";
                                DialogPopuwindow p = new DialogPopuwindow(((OrderManagerPlanesInfoActivity) context), str, content);
                                p.showAtLocation(v, Gravity.CENTER, 0, 0);
                            }
                        }
                    }
                } catch (JsonSyntaxException e2) {
                    // All three exception kinds end the same way: a stack trace and the failure
                    // toast, which also closes the progress dialog.
                    e2.printStackTrace();
                    UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
                }


            }

        });
    }

    /**
     * 审批
     *
     * @param orderrequest
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    public void AuditOrder(final int approval, OrderAuditRequest orderrequest, final int actId, final String no) throws UnsupportedEncodingException, JSONException {
        ((OrderManagerPlanesInfoActivity) context).progressdialog.show();
        // The body is built from BaseRequest's static session fields instead of
        // getBasicJsonObjectData. The orderNo comes from the audit request, and approval and actId
        // are passed in.
        JSONObject jsonrequest = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", "AuditOrder");
        jsonObject.put("orderNo", orderrequest.getOrderNo());
        jsonObject.put("actId", actId);
        jsonObject.put("approval", approval);
        jsonObject.put("remark", orderrequest.getRemark());
        jsonrequest.put("request", jsonObject);
        StringEntity data = new StringEntity(jsonrequest.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonrequest.toString());
        HttpPostUtil.post(context, "AuditOrder", data, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
                // After the failure toast, a transport failure also calls
                // AppManager.finishActivity().
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                SubmitOrderResponse r = new SubmitOrderResponse();
                try {
                    r = r.parse1(response, context);
                    ((OrderManagerPlanesInfoActivity) context).progressdialog.dismiss();
                    // For code "10000", the server description is toasted, a new
                    // OrderManagerPlanesInfoActivity is started, and AppManager.finishActivity()
                    // runs.
                    if (r.getCode().toString().equals("10000")) {
                        UiUtil.showToast(context, r.getDescription());
                        Intent intent = new Intent(context, OrderManagerPlanesInfoActivity.class);
                        ((OrderManagerPlanesInfoActivity) context).startActivity(intent);
                        AppManager.getAppManager().finishActivity();
                    } else if (r.getCode().toString().equals("20001")) {
                        // Code "20001" carries a new and an old price. The dialog always has 取消,
                        // which has no listener and only closes, and 接受新价格, which calls
                        // NewAuditOrder with the new price and choice "1". 使用原价格 is added only
                        // when the old price is higher; it calls NewAuditOrder with the old price
                        // and choice "2". Example: old 900 and new 850 give three buttons; old 800
                        // and new 850 give two.
                        final float f = r.getNewPrice();
                        final float oldprice = r.getOldPrice();

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("云途差旅");
                        builder.setPositiveButton("取消", null);
                        if (oldprice > f) {
                            builder.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)：" + oldprice + "元，订单现有低价格，销售价(不含税)为：" + f + "元 ");
                            builder.setNeutralButton("使用原价格", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        NewAuditOrder(oldprice, "2", actId, no);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } else {
                            builder.setMessage("您的订单的销售价变更为(不含税)：" + f + "元，原销售价（不含税）是： " + oldprice + "元");
                        }
                        builder.setNegativeButton("接受新价格", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    NewAuditOrder(f, "1", actId, no);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.create().show();
                    } else if (r.getCode().toString().equals("20002")) {
                        // For code "20002", confirming clears the stored login through
                        // deleOutLogin and opens LoginActivity. Cancel only closes the dialog.
                        Log.e("tag", "超时啦。。。。。。。。。。。。。。。。。。。。。。。");
                        CustomDialog.Builder builder = new CustomDialog.Builder(context, "云途差旅", "确定");
                        builder.content("您登录的时间已经超时，请重新登录，谢谢！");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                ((AppContext) context.getApplicationContext()).deleOutLogin();
                                Intent t = new Intent(context, LoginActivity.class);
                                context.startActivity(t);
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    } else if ("10009".equals(r.getCode())) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(context, "云途差旅", "接受非协议价");
                        builder.content(r.getDescription());
                        builder.darkTheme(false);
                        builder.negativeText("取消订单");
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                try {
                                    PatAndDeleteTripartiteAgreement(2, actId, no);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                                GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest();
                                getsysdicrequest = getsysdicrequest.parse(13);
                                try {
                                    GetSysDictionary(getsysdicrequest, actId, no);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        customDialog.show();
                    } else {
                        // Any other code shows the server description as a toast.
                        UiUtil.showToast(context, r.getDescription());
                    }
                } catch (JsonSyntaxException e3) {
                    e3.printStackTrace();
                } catch (JSONException e3) {
                    e3.printStackTrace();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

            }

        });
    }


    /**
     * 审批时按新价格或原价格进行审批确定
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    private void NewAuditOrder(float f, String choose, int actId, String no) throws UnsupportedEncodingException, JSONException {

        // choose "1" posts to NewAuditOrder (accept the new price) and "2" posts to
        // SetOldAuditOrder (keep the old price). Any other value leaves both requestType and the
        // endpoint name as "".
        String submitFunctionName = "";
        if ("1".equals(choose)) {
            submitFunctionName = "NewAuditOrder";
        } else if ("2".equals(choose)) {
            submitFunctionName = "SetOldAuditOrder";
        }
        ((OrderManagerPlanesInfoActivity) context).progressdialog.show();
        JSONObject jsonrequest = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", submitFunctionName);
        // newPrice is sent for both choices. When no price change exists, the agreement check
        // calls this with 0 and choice "2". approval is always 0 and remark is empty here.
        jsonObject.put("newPrice", f);
        jsonObject.put("orderNo", no);
        jsonObject.put("approval", 0);
        jsonObject.put("actId", actId);
        jsonObject.put("remark", "");
        jsonrequest.put("request", jsonObject);
        StringEntity data = new StringEntity(jsonrequest.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonrequest.toString());
        HttpPostUtil.post(context, submitFunctionName, data, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                BaseResponse re = new BaseResponse();
                try {
                    re = re.myparse(response, context);
                    ((OrderManagerPlanesInfoActivity) context).progressdialog.dismiss();
                    // Code "10000" only calls AppManager.finishActivity(). Other codes close the
                    // progress dialog without a message.
                    if (re.getCode().toString().equals("10000")) {
                        AppManager.getAppManager().finishActivity();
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
     * 判断航程中是否有协议政策
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private void PatAndDeleteTripartiteAgreement(final int type, final int actId, final String no) throws JSONException, UnsupportedEncodingException {
        ((OrderManagerPlanesInfoActivity) context).progressdialog.show();
        // Only the session fields and order number are posted. type is not sent but picks the
        // follow-up: 1 goes through NewSubmitOrder, 2 through NewAuditOrder. Any other value makes
        // every follow-up do nothing.
        JSONObject jsonrequest = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", "PatAndDeleteTripartiteAgreement");
        jsonObject.put("orderNo", no);
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonrequest.put("request", jsonObject);
        StringEntity data = new StringEntity(jsonrequest.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonrequest.toString());
        HttpPostUtil.post(context, "PatAndDeleteTripartiteAgreement", data, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                super.onSuccess(statusCode, headers, response);
                PatAndDeleteTripartiteAgreementResponse baserespons = new PatAndDeleteTripartiteAgreementResponse();
                try {
                    baserespons = baserespons.parse(response, context);
                    ((OrderManagerPlanesInfoActivity) context).progressdialog.dismiss();
                    if (baserespons.getCode().equals("10000")) {
                        // The prices here are ints from getPriceInfo, widened to float for the
                        // follow-up call. The buttons match the "20001" dialogs: keep-old appears
                        // only when oldPrice > newPrice, and accept-new is always offered.
                        if (baserespons.isExistPriceChange()) {
                            final int newPrice = baserespons.getPriceInfo().getPrice();
                            final int oldPrice = baserespons.getPriceInfo().getOldPrice();
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("云途差旅");
                            builder.setPositiveButton("取消", null);
                            if (oldPrice > newPrice) {
                                builder.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)：" + oldPrice + "元，订单现有低价格，销售价(不含税)为：" + newPrice + "元 ");
                                builder.setNeutralButton("使用原价格", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            if (1 == type) {
                                                NewSubmitOrder(oldPrice, "2", actId, no);
                                            } else if (2 == type) {
                                                NewAuditOrder(oldPrice, "2", actId, no);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                builder.setMessage("您的订单的销售价变更为(不含税)：" + newPrice + "元，原销售价（不含税）是： " + oldPrice + "元");
                            }
                            builder.setNegativeButton("接受新价格", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        if (1 == type) {
                                            NewSubmitOrder(newPrice, "1", actId, no);
                                        } else if (2 == type) {
                                            NewAuditOrder(newPrice, "1", actId, no);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.create().show();
                        } else {
                            // With no price change, the order goes straight to the keep-old-price
                            // endpoint with price 0. NewSubmitOrder leaves newPrice out for choice
                            // "2", while NewAuditOrder still sends 0.
                            if (1 == type) {
                                NewSubmitOrder(0, "2", actId, no);
                            } else if (2 == type) {
                                NewAuditOrder(0, "2", actId, no);
                            }
                        }

                    }

                } catch (JsonSyntaxException e3) {
                    e3.printStackTrace();
                } catch (JSONException e3) {
                    e3.printStackTrace();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }

        });

    }

    /**
     * Both callers pass the request built from parse(13). The dictionary is turned into a
     * single-choice list of cancel reasons, and picking one calls CancelOrderFirst with the given
     * actId and order number.
     */
    private void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest, final int actId, final String no) throws JSONException, UnsupportedEncodingException {
        ((OrderManagerPlanesInfoActivity) context).progressdialog.show();
        JSONObject jsonrequest = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", GetSysDictionaryRequest.getRequestType());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("type", getdictionaryrequest.getType());
        jsonrequest.put("request", jsonObject);
        StringEntity data = new StringEntity(jsonrequest.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonrequest.toString());
        HttpPostUtil.post(context, "GetSysDictionary", data, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                try {
                    // The arrays start empty, so for any code other than "10000" the list dialog
                    // still opens, with no rows.
                    String[] cencel_value = {};
                    String[] cencel_key = {};
                    GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
                    systemresponse = systemresponse.parse(response, context);
                    ((OrderManagerPlanesInfoActivity) context).progressdialog.dismiss();
                    if (systemresponse.getCode().equals("10000")) {
                        cencel_key = new String[systemresponse.getDictionaryList().size()];
                        cencel_value = new String[systemresponse.getDictionaryList().size()];
                        for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {

                            // Each entry is read as a Map. "Key" and "Value" fill parallel arrays
                            // at the same index, so a tapped row's position maps back to its key.
                            // Example: entries [{Key "3", Value v}] make row 0 send reason id 3.
                            cencel_key[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Key");
                            cencel_value[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Value");
                            Log.e("tag", "原因：" + cencel_value[i]);
                        }
                    }

                    CustomListDialog.Builder builder = new CustomListDialog.Builder(context, "请选择取消原因：", cencel_value);
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);
                    builder.itemAlignment(BaseDialog.Alignment.LEFT);
                    CustomListDialog customListDialog = builder.build();
                    customListDialog.show();
                    // cencel_key is reassigned above, so the listener captures this final copy
                    // instead.
                    final String finalCencel_key[] = cencel_key;
                    customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
                        @Override
                        public void onListItemSelected(int position, String[] values, String value) {
                            CancelOrderRequest cancelorderrequest = new CancelOrderRequest();
                            cancelorderrequest.setActId(actId);
                            // Integer.valueOf throws NumberFormatException for a null or
                            // non-numeric key, inside the click listener.
                            cancelorderrequest.setCancelReasonId(Integer.valueOf(finalCencel_key[position]));
                            cancelorderrequest.setOrderNo(no);
                            try {
                                CancelOrderFirst(cancelorderrequest);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (JsonSyntaxException e3) {
                    e3.printStackTrace();
                } catch (JSONException e3) {
                    e3.printStackTrace();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

            }

        });


    }

    /**
     * choose "1" posts NewSubmitOrder with newPrice, and "2" posts SetOldPriceSubmitOrder with no
     * newPrice field. Any other value leaves the endpoint name and requestType as "".
     */
    public void NewSubmitOrder(float newprice, String choose, int actId, String no) throws JSONException, UnsupportedEncodingException {
        ((OrderManagerPlanesInfoActivity) context).progressdialog.show();
        String actionName = "";
        if ("1".equals(choose)) {
            actionName = "NewSubmitOrder";
        } else if ("2".equals(choose)) {
            actionName = "SetOldPriceSubmitOrder";
        }
        JSONObject jsonrequest = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", actionName);
        jsonObject.put("orderNo", no);
        if ("1".equals(choose)) {
            jsonObject.put("newPrice", newprice);
        }
        jsonObject.put("approval", 0);
        jsonObject.put("actId", actId);
        jsonObject.put("remark", "");
        jsonrequest.put("request", jsonObject);
        StringEntity data = new StringEntity(jsonrequest.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonrequest.toString());
        HttpPostUtil.post(context, actionName, data, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                BaseResponse baserespons = new BaseResponse();
                try {
                    baserespons = baserespons.myparse(response, context);
                    ((OrderManagerPlanesInfoActivity) context).progressdialog.dismiss();
                    // Code "10000" only calls AppManager.finishActivity(). Other codes close the
                    // progress dialog without a message.
                    if (baserespons.getCode().equals("10000")) {
                        AppManager.getAppManager().finishActivity();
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

    public void CancelOrderFirst(CancelOrderRequest cancelorderrequest) throws JSONException, UnsupportedEncodingException {
        ((OrderManagerPlanesInfoActivity) context).progressdialog.show();
        JSONObject jsonrequest = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", "CancelOrderFirst");
        // The order number, actId and reason id all come from the request that the cancel-reason
        // picker filled.
        jsonObject.put("orderNo", cancelorderrequest.getOrderNo());
        jsonObject.put("actId", cancelorderrequest.getActId());
        jsonObject.put("cancelReasonId", cancelorderrequest.getCancelReasonId());
        jsonrequest.put("request", jsonObject);
        StringEntity data = new StringEntity(jsonrequest.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonrequest.toString());
        HttpPostUtil.post(context, "CancelOrderFirst", data, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                BaseResponse baseresponse = new BaseResponse();
                try {
                    baseresponse = baseresponse.myparse(response, context);
                    ((OrderManagerPlanesInfoActivity) context).progressdialog.dismiss();
                    // On code "10000" the server description is shown. Confirming starts a new
                    // OrderManagerPlanesInfoActivity and calls AppManager.finishActivity(), while
                    // cancel only closes the dialog. Other codes close the progress dialog without
                    // a message.
                    if (baseresponse.getCode().equals("10000")) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(context, "云途差旅", "确定");
                        builder.content(baseresponse.getDescription());
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                Intent intent = new Intent(context, OrderManagerPlanesInfoActivity.class);
                                context.startActivity(intent);
                                AppManager.getAppManager().finishActivity();
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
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
     * Posts the order number and actId. The response code then chooses among a success toast with
     * a restart, a price-change dialog, a session-timeout dialog, a billing notice with a call
     * option, the non-agreement-price choice, or a plain message dialog.
     */
    public void SubmitOrder(final String no, final int actId) throws UnsupportedEncodingException, JSONException {
        ((OrderManagerPlanesInfoActivity) context).progressdialog.show();
        JSONObject jsonrequest = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", "SubmitOrder");
        jsonObject.put("orderNo", no);
        jsonObject.put("actId", actId);//在查询订单列表中返回
        jsonrequest.put("request", jsonObject);
        StringEntity data = new StringEntity(jsonrequest.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonrequest.toString());
        HttpPostUtil.post(context, "SubmitOrder", data, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
                // After the failure toast, a transport failure also calls
                // AppManager.finishActivity().
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                SubmitOrderResponse orderresponse = new SubmitOrderResponse();
                try {
                    orderresponse = orderresponse.parse1(response, context);
                    ((OrderManagerPlanesInfoActivity) context).progressdialog.dismiss();
                    if (orderresponse.getCode().equals("10000")) {
                        UiUtil.showToast(context, orderresponse.getDescription());
                        Intent intent = new Intent(context, OrderManagerPlanesInfoActivity.class);
                        context.startActivity(intent);
                        AppManager.getAppManager().finishActivity();
                    } else if (orderresponse.getCode().equals("20001")) {
                        // This is the same price dialog as in AuditOrder but routed to
                        // NewSubmitOrder. For example, old 900 and new 850 offer both keep-old
                        // (choice "2") and accept-new (choice "1").
                        final float f = orderresponse.getNewPrice();
                        final float oldprice = orderresponse.getOldPrice();

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("云途差旅");
                        builder.setPositiveButton("取消", null);
                        if (oldprice > f) {
                            builder.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)：" + oldprice + "元，订单现有低价格，销售价(不含税)为：" + f + "元 ");
                            builder.setNeutralButton("使用原价格", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        NewSubmitOrder(oldprice, "2", actId, no);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } else {
                            builder.setMessage("您的订单的销售价变更为(不含税)：" + f + "元，原销售价（不含税）是： " + oldprice + "元");
                        }
                        builder.setNegativeButton("接受新价格", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    NewSubmitOrder(f, "1", actId, no);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.create().show();
                    } else if (orderresponse.getCode().equals("20002")) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(context, "云途差旅", "确定");
                        builder.content("您登录的时间已经超时，请重新登录，谢谢！");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                ((AppContext) context.getApplicationContext()).deleOutLogin();
                                Intent t = new Intent(context, LoginActivity.class);
                                context.startActivity(t);
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    } else if (orderresponse.getCode().equals("10003")) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(context, "云途差旅", "联系客服");
                        builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4000123456与我们联系处理。");
                        builder.darkTheme(false);
                        builder.negativeText("知道了");
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                CustomDialog.Builder builder = new CustomDialog.Builder(context, "云途差旅", "确定");
                                builder.content("拨打客服电话4000-123-456？");
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                builder.negativeText("取消");
                                final CustomDialog customDialog1 = builder.build();
                                customDialog1.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        customDialog1.dismiss();
                                        Intent intent = new Intent(
                                                "android.intent.action.CALL", Uri
                                                .parse("tel:" + "4000123456"));
                                        try {
                                            context.startActivity(intent);
                                        } catch (SecurityException e) {
                                            context.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                                        }
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        customDialog1.dismiss();
                                    }
                                });
                                customDialog1.show();
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    } else if ("10009".equals(orderresponse.getCode())) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(context, "云途差旅", "接受非协议价");
                        builder.content(orderresponse.getDescription());
                        builder.darkTheme(false);
                        builder.negativeText("取消订单");
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                try {
                                    PatAndDeleteTripartiteAgreement(1, actId, no);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                customDialog.dismiss();
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                                GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest();
                                getsysdicrequest = getsysdicrequest.parse(13);
                                try {
                                    GetSysDictionary(getsysdicrequest, actId, no);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        customDialog.show();
                    } else {
                        // Any other code shows the server description in a dialog rather than a
                        // toast.
                        UiUtil.showDialog(context, orderresponse.getDescription());
                    }
                } catch (JsonSyntaxException e3) {
                    e3.printStackTrace();
                } catch (JSONException e3) {
                    e3.printStackTrace();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

            }

        });

    }


}
