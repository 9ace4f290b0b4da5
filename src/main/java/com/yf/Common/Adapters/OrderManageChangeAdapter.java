/*
 * Renders a list of flight change orders as rows and turns the row buttons into server requests
 * for approval, rejection, submission, payment, online check-in and policy lookup. getView binds
 * each OrderListInfo to a recycled row through ViewHolder. It picks which buttons show from the
 * order's status code, a stored permission string and the check-in state, then attaches click
 * listeners that read the order back from orderList by position. Every request method shows the
 * host activity's progress dialog, wraps a JSON body under a "request" key, posts it through
 * HttpPostUtil and acts on reply code "10000", so the context must be an
 * OrderManagerPlanesInfoActivity. PatAndDeleteTripartiteAgreement hands its price choice on to
 * NewSubmitOrder or NewAuditOrder, and GetSysDictionary hands the picked reason on to
 * CancelOrderFirst.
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
import com.yf.Module.Airplanes.Controller.NewPayActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetCheckinBySelectedResponse;
import com.yf.Response.GetDomesticAirTicketOrderPsgPolicysResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.PatAndDeleteTripartiteAgreementResponse;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * The adapter keeps the list it is given by reference and never calls notifyDataSetChanged itself,
 * so after addNewsItem, seletList or updateListView the caller has to refresh the ListView for the
 * rows to change. Click listeners look orders up by position when they fire, not when the row is
 * bound. If the list changes between binding and a tap, the tap acts on whatever order then sits
 * at that position.
 */
public class OrderManageChangeAdapter extends BaseAdapter {

    /**
     * Cast to Activity for the reject dialog's inflater and for pay, and to
     * OrderManagerPlanesInfoActivity in every request method for its progressdialog, popups and
     * setOnlineCheckin. Passing any other kind of context makes those casts throw
     * ClassCastException on the first tap.
     */
    private Context context;
    /**
     * This is the same object the caller passed in, not a copy, because Java assignment stores the
     * reference. Adding to it or clearing it here changes the caller's list as well.
     */
    private List<OrderListInfo> orderList;
    private int headHeight;
    /**
     * Anchor view for the policy popup. The weigui click handler stores the tapped view here
     * before calling CheckPolicy, and the asynchronous success callback reads it later. A second
     * tap on another row before the first reply arrives therefore moves the popup to the newer
     * view.
     */
    private View mView;

    public OrderManageChangeAdapter(Context context, List<OrderListInfo> orderList) {
        this.context = context;
        // Neither argument is checked here; a null list fails later, at the first getCount call.
        this.orderList = orderList;
    }

    public void addNewsItem(OrderListInfo orderinfo) {
        // Appends to the shared list; the new row shows only after the caller notifies the
        // ListView.
        orderList.add(orderinfo);
    }

    public void seletList() {
        // Empties the shared list in place, so the caller's own reference sees an empty list too,
        // and getCount returns 0 after the next refresh.
        orderList.clear();
    }

    public void updateListView(List<OrderListInfo> orderList) {
        // Replaces the reference rather than the contents. The old list is left as it was, and
        // later add and clear calls act on the new one.
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        // The row count equals the list size; nothing is filtered or grouped.
        return orderList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the OrderListInfo at that index; an index outside the list throws
        // IndexOutOfBoundsException from List.get.
        return orderList.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the id, so ids are not stable across list changes and say
        // nothing about which order a row holds.
        return i;
    }

    /**
     * Binds one order to a row in a fixed order: reuse or build the ViewHolder, set the B2C badge
     * and the day offset, write the text fields, choose the left and white buttons from the status
     * code, set the check-in label and right button, and attach the listeners. Rows are recycled,
     * so every view whose state depends on the order has to be set on each call. A view left
     * untouched keeps whatever the previous order in that row set.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        // A null convertView means the ListView has no recycled row to offer, so the layout is
        // inflated and each child view is looked up once. A recycled row already carries its
        // ViewHolder in the tag and skips both steps.
        if (convertView == null) {

            holder = new ViewHolder();
            // The InflateParams suppression on this method covers this null parent. With no
            // parent, the root element's layout_ attributes in the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ordermanager_content, null);
            holder.cityFromTv = (TextView) convertView
                    .findViewById(R.id.city_from_tv);
            holder.cityToTv = (TextView) convertView
                    .findViewById(R.id.city_to_tv);
            holder.passengerNumb_tv = (TextView) convertView
                    .findViewById(R.id.passengerNumb_tv);
            holder.statusText_tv = (TextView) convertView
                    .findViewById(R.id.statusText_tv);
            holder.airline_planeType_tv = (TextView) convertView
                    .findViewById(R.id.airline_planeType_tv);
            holder.depDate_time_tv = (TextView) convertView
                    .findViewById(R.id.depDate_time_tv);

            holder.arr_time_tv = (TextView) convertView
                    .findViewById(R.id.arr_time_tv);
            holder.day_tv = (TextView) convertView
                    .findViewById(R.id.days_tv);
            holder.orderNo_tv=(TextView) convertView
                    .findViewById(R.id.orderNo_tv);
            holder.pay_success_iv=(ImageView)convertView.findViewById(R.id.order_pay_success_iv);
            holder.ze_tv= (TextView) convertView.findViewById(R.id.ze_tv);


            holder.online_state_tv= (TextView) convertView.findViewById(R.id.online_state_tv);
            holder.OrangeBtnRight=(Button) convertView.findViewById(R.id.orange_btn_right);
            holder.orangeBtnLeft=(Button) convertView.findViewById(R.id.orange_btn_left);
            holder.whiteBtnTv=(TextView) convertView.findViewById(R.id.white_btn_tv);
            holder.zhixiao=(ImageView)convertView.findViewById(R.id.zhixiao_img);
            holder.xie=(ImageView)convertView.findViewById(R.id.xie_img);
            holder.weigui=(ImageView)convertView.findViewById(R.id.weigui_img);
            holder.namesTv=(TextView)convertView.findViewById(R.id.names_tv);


            // Storing the holder in the tag is what lets the else branch below recover it when
            // this row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // IsB2C 0 hides the badge and 1 shows it; any other value leaves the badge as the recycled
        // row had it.
        if(0==orderList.get(position).getBaseInfo().getIsB2C()){
            holder.zhixiao.setVisibility(View.GONE);
        }else if(1==orderList.get(position).getBaseInfo().getIsB2C()){
            holder.zhixiao.setVisibility(View.VISIBLE);
        }
        holder.day_tv.setVisibility(View.GONE);
		try {
			// The day badge is hidden first. An order without segments or dates, or whose dates
			// fail to parse, leaves it hidden.
			if(orderList.get(position).getSegmentInfoList().size() > 0
					&& orderList.get(position).getSegmentInfoList().get(0).getDepartureDate() != null
					&& orderList.get(position).getSegmentInfoList().get(0).getArrivalDate() != null){
			// UiUtil.daysBetween compares the first segment's departure and arrival dates, and a
			// positive result marks an arrival on a later day. Example: x = 1 sets the text to
			// "+1天", while x = 0 or below keeps the badge hidden.
			int x=UiUtil.daysBetween(orderList.get(position).getSegmentInfoList().get(0).getDepartureDate(),orderList.get(position).getSegmentInfoList().get(0).getArrivalDate());
			if(x>0){
				holder.day_tv.setVisibility(View.VISIBLE);
				holder.day_tv.setText("+"+x+"天");
			}else{
				holder.day_tv.setVisibility(View.GONE);
			}
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}


        holder.orderNo_tv.setText(orderList.get(position).getBaseInfo().getOrderNo());
        // The cities come from the first segment only, so a multi-segment order shows just its
        // first leg. An order with no segments gets empty text instead of an exception.
        holder.cityFromTv.setText(orderList.get(position).getSegmentInfoList().size() == 0?"":orderList.get(position).getSegmentInfoList().get(0)
                .getOriginCityName());
        holder.cityToTv.setText(orderList.get(position).getSegmentInfoList().size() == 0?"":orderList.get(position).getSegmentInfoList().get(0)
                .getDestinationCityName());
        // The count is the passenger list size followed by "人", so three passengers show "3人".
        holder.passengerNumb_tv.setText(orderList.get(position).getPsngrInfoList().size()
                + "人");
        final String text =orderList.get(position).getBaseInfo().getStatusText();
        holder.statusText_tv.setText(text);

        // The colour follows the status text, not the numeric status code. Seven texts have
        // colours here; any other text keeps whatever colour the recycled row had last.
        if ("待核对".equals(text)) {
            holder.statusText_tv.setTextColor(Color.parseColor("#000000"));
        } else if ("待提交".equals(text)) {
            holder.statusText_tv.setTextColor(Color.parseColor("#ff2c2c"));
        } else if ("审批中".equals(text)) {
            holder.statusText_tv.setTextColor(Color.parseColor("#ff6734"));
        } else if ("待收款".equals(text)) {
            holder.statusText_tv.setTextColor(Color.parseColor("#ff2c2c"));
        } else if ("处理中".equals(text)) {
            holder.statusText_tv.setTextColor(Color.parseColor("#57cd00"));
        } else if ("已处理".equals(text)) {
            holder.statusText_tv.setTextColor(Color.parseColor("#4499ff"));
        } else if ("已取消".equals(text)) {
            holder.statusText_tv.setTextColor(Color.parseColor("#888888"));
        }

        // The airline name and flight number of the first segment are joined with no separator. A
        // null airline name becomes empty text, and an order without segments shows nothing.
        holder.airline_planeType_tv.setText((orderList.get(position).getSegmentInfoList().size()==0?"":orderList.get(position).getSegmentInfoList().get(0).getAirlineName()==null?"":orderList.get(position).getSegmentInfoList().get(0).getAirlineName()) + (orderList.get(position).getSegmentInfoList().size()==0?"":orderList.get(position).getSegmentInfoList().get(0).getFlightNo()));
        // Builds "date, two tabs, weekday, two tabs, time" from the first segment, with the
        // weekday worked out by UiUtil.dataToWeek from the same date string. With no segments,
        // dataToWeek receives an empty string.
        holder.depDate_time_tv.setText((orderList.get(position).getSegmentInfoList().size()==0?"":orderList.get(position).getSegmentInfoList().get(0).getDepartureDate()) + "\t\t" +
                UiUtil.dataToWeek((orderList.get(position).getSegmentInfoList().size()==0?"":orderList.get(position).getSegmentInfoList().get(0).getDepartureDate())) + "\t\t" +
                (orderList.get(position).getSegmentInfoList().size()==0?"":orderList.get(position).getSegmentInfoList().get(0).getDepartureTime()));
        // Like the lines above, an order without segments shows an empty arrival time.
        holder.arr_time_tv.setText(orderList.get(position).getSegmentInfoList().size()==0?"":orderList.get(position).getSegmentInfoList().get(0)
                .getArrivalTime());

        // These values are copied into finals at bind time so the anonymous listeners can capture
        // them. They keep the status, order number and actId the row had when it was drawn, even
        // if the list changes before the tap.
        final int status=orderList.get(position).getBaseInfo().getStatus();
        final String statustText=orderList.get(position).getBaseInfo().getStatusText();
        final String orderNo=orderList.get(position).getBaseInfo().getOrderNo();
        final String payStatus=orderList.get(position).getBaseInfo().getPayStatus();
        // Defaults to -1 when the order carries no actId string, null or empty alike; otherwise
        // the string is parsed, so "37" becomes 37. A value that is not a whole number throws
        // NumberFormatException out of getView.
        int apID=-1;
		if(!TextUtils.isEmpty(orderList.get(position).getBaseInfo().getActId())){
			apID=Integer.parseInt(orderList.get(position).getBaseInfo().getActId());
		}

        final int actId=apID;

		// Joins the passenger names with a full-width comma and no trailing separator.
		// ["A","B","C"] gives "A，B，C", a single name gives just that name, and an empty list gives
		// empty text.
		StringBuilder sb=new StringBuilder("");
		for(int i=0;i<orderList.get(position).getPsngrInfoList().size();i++){
			if(i<orderList.get(position).getPsngrInfoList().size()-1){
				sb.append(orderList.get(position).getPsngrInfoList().get(i).getPassengerName()+"，");
			}else{
				sb.append(orderList.get(position).getPsngrInfoList().get(i).getPassengerName());
			}

		}
		holder.namesTv.setText(sb.toString());
        final float ze= orderList.get(position).getBaseInfo().getTotalAmount();
        // NumberFormat.getInstance uses the default locale and, by default, at most three fraction
        // digits. Grouping is turned off so no thousands separators appear. In a locale that uses
        // a point, a total of 1234.5 shows as "¥1234.5" and 1200.0 shows as "¥1200".
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        String p = format.format(ze);
        holder.ze_tv.setText("\u00a5"+p);
        // The paid badge is hidden first and shows only when the status is 20, 30 or 40 and
        // payStatus is the string "2"; a null payStatus keeps it hidden.
        holder.pay_success_iv.setVisibility(View.GONE);
        if(orderList.get(position).getBaseInfo().getStatus()==30||orderList.get(position).getBaseInfo().getStatus()==20||orderList.get(position).getBaseInfo().getStatus()==40){
            if(orderList.get(position).getBaseInfo().getPayStatus()!=null&&orderList.get(position).getBaseInfo().getPayStatus().equals("2")){
                holder.pay_success_iv.setVisibility(View.VISIBLE);
            }
        }

        //状态是待审批
		if (10 == status ) {
			holder.orangeBtnLeft.setVisibility(View.GONE);
			holder.whiteBtnTv.setVisibility(View.GONE);
			if(orderList.get(position).getBaseInfo().getButtonPermit()!=null){
				// An approval entry shows the buttons and ends the loop, so a later entry cannot
				// hide them. Example: ["btn_Approval", "other"] ends with both buttons shown. Both
				// buttons are hidden first, so a null or empty list leaves them hidden.
				for(int a=0;a<orderList.get(position).getBaseInfo().getButtonPermit().size();a++){
					if ("btn_Approval".equals(orderList.get(position).getBaseInfo().getButtonPermit().get(a))) {
						holder.orangeBtnLeft.setVisibility(View.VISIBLE);
						holder.orangeBtnLeft.setText("审批通过");
						holder.whiteBtnTv.setVisibility(View.VISIBLE);
						holder.whiteBtnTv.setText("拒绝");
						// Approving needs no input. It reads the login object the application
						// stored under the key "0x01", fills in the operator id, name and order
						// number, and calls AuditChangOrder with approval 0. AuditChangOrder reads
						// only the remark from this request and takes the order number and actId
						// from its other arguments.
						holder.orangeBtnLeft.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								CrashTrail.getInstance().onClickEventEnter(view, OrderManageChangeAdapter.class);
								// Requires a LoginResponse to be stored under that key; if
								// readObject gives null, the getUserInfo call below throws
								// NullPointerException inside the click handler.
								LoginResponse loginres = (LoginResponse) ((AppContext) context
										.getApplicationContext())
										.readObject("0x01");

								OrderAuditRequest auditrequest = new OrderAuditRequest();

								auditrequest
										.setOpID(loginres.getUserInfo().getUserID());
								auditrequest.setOpName(loginres.getUserInfo().getCnName());
								auditrequest.setOrderNo(orderList.get(position).getBaseInfo().getOrderNo());
								try {
									AuditChangOrder(0,auditrequest,actId,orderNo);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						// Rejecting asks for a reason first. A dialog with an EditText opens, and
						// only its confirm button sends anything, with approval 1 and the typed
						// text as the remark.
						holder.whiteBtnTv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								CrashTrail.getInstance().onClickEventEnter(view, OrderManageChangeAdapter.class);
								// The dialog body is inflated through the Activity's inflater, so
								// this listener also needs the context to be an Activity.
								final LinearLayout reason_ll = (LinearLayout) ((Activity)context).getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
								final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
								CustomDialog.Builder builder = new CustomDialog.Builder(context, "云程出行", "确定");
								builder.darkTheme(false);//true是深色主题 反之
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								final CustomDialog customDialog = builder.build();
								customDialog.setCustomView(reason_ll);
								customDialog.setClickListener(new CustomDialog.ClickListener() {
									@Override
									public void onConfirmClick() {
										// The dialog closes before the text is checked, so both an
										// empty reason and a sent request leave it dismissed. Only
										// a truly empty field counts as no reason; a field of
										// spaces passes the check and is sent as the remark.
										customDialog.dismiss();
										if (reason_et.getText().toString().equals("")) {
											UiUtil.showToast(context, "无拒绝原因，操作取消");
										} else {
											try {
												LoginResponse loginres = (LoginResponse) ((AppContext) context
														.getApplicationContext())
														.readObject("0x01");

												OrderAuditRequest auditrequest = new OrderAuditRequest();

												auditrequest
														.setOpID(loginres.getUserInfo().getUserID());
												auditrequest.setOpName(loginres.getUserInfo().getCnName());
												auditrequest.setOrderNo(orderList.get(position).getBaseInfo().getOrderNo());
												auditrequest.setRemark("");

												auditrequest.setRemark(reason_et.getText().toString());

												// Approval 1 is the reject case; the approve button
												// passes 0 to the same method.
												AuditChangOrder(1,auditrequest,actId,orderNo);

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
						break;
					} else {
						holder.orangeBtnLeft.setVisibility(View.GONE);
						holder.whiteBtnTv.setVisibility(View.GONE);
					}
				}
			}


		} else if (5 == status) { //草稿状态可提交
            // Status 5 orders can be sent for approval, but only when the stored permission string
            // contains "DT1". The test is a substring match on the whole string read from the
            // "limitList" preferences under "limitString". When nothing is stored, the default
            // cannot contain it, so the button stays hidden.
            holder.whiteBtnTv.setVisibility(View.GONE);
            //获取字段权限列表
           SharedPreferences limitSaveSp = context.getSharedPreferences("limitList", Context.MODE_PRIVATE);
            String limitList = limitSaveSp.getString("limitString", "");
            if (limitList.contains("DT1")) {
                holder.orangeBtnLeft.setVisibility(View.VISIBLE);
                holder.orangeBtnLeft.setText("提交审批");

                holder.orangeBtnLeft.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, OrderManageChangeAdapter.class);

                        try {
                            // Uses the orderNo and actId captured at bind time, not a fresh read
                            // from orderList.
                            SubmitChangeOrder(orderNo,actId);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                holder.orangeBtnLeft.setVisibility(View.GONE);
            }
        } else if (20 == status) {

            // Status 20 shows a pay button. The passenger names are joined again at click time
            // from the list, in the same "A，B" form as the row label.
            holder.whiteBtnTv.setVisibility(View.GONE);
            holder.orangeBtnLeft.setVisibility(View.VISIBLE);
            holder.orangeBtnLeft.setText("立即支付");

            // The total is copied into another final so the listener can capture it. It reaches
            // pay as finalZe + "", which uses Float.toString rather than the formatter above:
            // 1234.5 becomes "1234.5", but 10000000 becomes "1.0E7".
            final float finalZe = ze;
            holder.orangeBtnLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderManageChangeAdapter.class);

					StringBuilder sb=new StringBuilder();
					for(int i=0;i<orderList.get(position).getPsngrInfoList().size();i++){
						if(i<orderList.get(position).getPsngrInfoList().size()-1){
							sb.append(orderList.get(position).getPsngrInfoList().get(i).getPassengerName()+"，");
						}else{
							sb.append(orderList.get(position).getPsngrInfoList().get(i).getPassengerName());
						}
					}

					// pay reads the first segment's cities, so this order needs at least one
					// segment.
					pay((Activity) context, orderNo, finalZe + "", orderList.get(position), sb.toString());
                }
            });

        } else {
			// Every other status hides both buttons. Their old listeners stay attached but cannot
			// be tapped while the buttons are hidden.
			holder.whiteBtnTv.setVisibility(View.GONE);
			holder.orangeBtnLeft.setVisibility(View.GONE);
        }

        // The right button starts hidden. Only the notcheckin branch shows it, or the partcheckin
        // branch when enough time remains.
        holder.OrangeBtnRight.setVisibility(View.GONE);
        // A null or empty check-in status hides the label entirely; an unrecognised non-empty
        // value shows the label with empty text.
        String statua=orderList.get(position).getBaseInfo().getCheckInStatus();
        if(statua!=null&&!"".equals(statua)){
            holder.online_state_tv.setVisibility(View.VISIBLE);
            if(statua.equals("notcheckin")){
                holder.online_state_tv.setText("未值机");
                holder.online_state_tv.setTextColor(Color.parseColor("#ff0000"));
                // Nobody has checked in yet, so the right button is offered with no time test.
                holder.OrangeBtnRight.setVisibility(View.VISIBLE);
            }else if(statua.equals("partcheckin")){
                holder.online_state_tv.setText("部分值机");
                holder.online_state_tv.setTextColor(Color.parseColor("#ff0000"));
                // Joins departure date and time into one string to compare against now. The result
                // of compareTwoTime (ms) is divided by 60000 (minutes) before the test against 120.
                String nowTime = DateUtil.sdf2.format(new Date());
                // Reads the first segment with no size check, so a partcheckin order must have at
                // least one segment.
                String time = orderList.get(position).getSegmentInfoList().get(0).getDepartureDate() + " " + orderList.get(position).getSegmentInfoList().get(0).getDepartureTime();
                long m = DateUtil.compareTwoTime(nowTime, time) / 60000;
                // Example: if m works out to 90 the button stays hidden, and at 180 it shows; any
                // value below 120, negatives included, hides it.
                if (m < 120) {
                    holder.OrangeBtnRight.setVisibility(View.GONE);
                } else {
                    holder.OrangeBtnRight.setVisibility(View.VISIBLE);
                }

            }else if(statua.equals("finishcheckin")){
                // Fully checked-in orders keep the right button hidden and show the label in
                // green.
                holder.online_state_tv.setText("已值机");
                holder.online_state_tv.setTextColor(Color.parseColor("#41ceaa"));
            }else{
                holder.online_state_tv.setText("");
            }
        }else{
            holder.online_state_tv.setVisibility(View.GONE);
            holder.online_state_tv.setText("");
        }

        // The listener is attached on every bind, whether the button is shown or hidden. It reads
        // the order number from orderList at tap time and passes the tapped view on as the anchor
        // for any popup.
        holder.OrangeBtnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderManageChangeAdapter.class);

                try {
                    Log.e("tag",orderList.get(position).getBaseInfo().getOrderNo());
                    GetTpFlightCheckInRecords(orderList.get(position).getBaseInfo()
                            .getOrderNo(),position,v);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Like the check-in button, this listener is set on every row and looks the order up by
        // position when tapped.
        holder.weigui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderManageChangeAdapter.class);

                // 政策弹窗以点击的视图为锚点
                mView = v;
                try {
                    // Any exception from building the request is only printed, and the progress
                    // dialog may already be showing by then.
                    CheckPolicy(orderList.get(position).getBaseInfo().getOrderNo());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    /**
     * 查询改签单的政策退改签详情
     * @param orderNo
     */
    private void CheckPolicy(String orderNo) throws JSONException, UnsupportedEncodingException {

        //显示进度条
        ((OrderManagerPlanesInfoActivity) context).progressdialog.show();
        // Starts from Function.getBasicJsonObjectData rather than the BaseRequest getters that the
        // other requests use. It adds only the order number and nests the result under "request",
        // giving {"request": {..., "orderNo": ...}}.
        JSONObject request = new JSONObject();
        JSONObject jsonObject = Function.getInstance()
                .getBasicJsonObjectData(context);
        jsonObject.put("orderNo",orderNo);
        request.put("request", jsonObject);

        // The body is encoded as UTF-8 so non-ASCII text in the payload survives the post. This
        // StringEntity constructor declares UnsupportedEncodingException, which is why the request
        // methods throw it.
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());

        // Posts the order's policy query and parses the reply as a policy response. The popup
        // appears only on code "10000". Other codes do nothing in this handler.
        HttpPostUtil.post(context, "GetDomesticAirTicketOrderPsgPolicys", stringEntity,
                "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // On a failed post, the context and the progress dialog go to
                        // UiUtil.showFailureToast.
                        UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        super.onSuccess(statusCode, headers, response);

                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        GetDomesticAirTicketOrderPsgPolicysResponse getDomesticAirTicketOrderPsgPolicysResponse = new GetDomesticAirTicketOrderPsgPolicysResponse();
                        try {
                            // The reply is parsed into the policy response before the dialog is
                            // dismissed; a JSONException from parse skips both the dismiss and the
                            // popup.
                            getDomesticAirTicketOrderPsgPolicysResponse = getDomesticAirTicketOrderPsgPolicysResponse.parse(response, context);
                            ((OrderManagerPlanesInfoActivity) context).progressdialog.dismiss();

                            if ("10000".equals(getDomesticAirTicketOrderPsgPolicysResponse.getCode())) {

                                AirPlaneRuleInfoPopwindow airPlaneRuleInfoPopwindow = new AirPlaneRuleInfoPopwindow((OrderManagerPlanesInfoActivity) context, getDomesticAirTicketOrderPsgPolicysResponse);
                                // The popup is centred on screen, and mView supplies the window it
                                // attaches to.
                                airPlaneRuleInfoPopwindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks the server who has already checked in for this order. It then shows a multi-segment
     * notice, shows a "not open yet" notice, or hands the remaining passengers to the activity's
     * setOnlineCheckin. position picks the order in orderList when the reply arrives, and v
     * anchors any popup.
     */
    public void GetTpFlightCheckInRecords(final String orderNo, final int position, final View v) throws JSONException, UnsupportedEncodingException {

        //显示进度条
        ((OrderManagerPlanesInfoActivity) context).progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject jsonObject = Function.getInstance()
                .getBasicJsonObjectData(context);
        // ticketType 1 and the empty flight number, passenger name and date are sent as they are;
        // the order number is the only non-empty filter value.
        jsonObject.put("requestType", "GetTpFlightCheckInRecords");
        jsonObject.put("ticketType", 1);
        jsonObject.put("orderNo", orderNo);
        jsonObject.put("flightNo", "");
        jsonObject.put("passengerName", "");
        jsonObject.put("planDepartureDate", "");

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());

        HttpPostUtil.post(context, "GetTpFlightCheckInRecords", stringEntity,
                "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        super.onSuccess(statusCode, headers, response);

                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        // The parsed reply supplies the list of passengers already checked in for
                        // this order.
                        GetCheckinBySelectedResponse orderresponse = new GetCheckinBySelectedResponse();
                        try {
                            orderresponse = orderresponse.parse(response, context);
                            ((OrderManagerPlanesInfoActivity) context).progressdialog.dismiss();
                            // Any code other than "10000" just closes the progress dialog and
                            // shows nothing.
                            if (orderresponse.getCode().equals("10000")) {

                                // The checked-in list comes from the server. The segments and
                                // passengers are read from orderList at reply time, using the
                                // position captured at tap time.
                                List<OnlineCheckinPassagerBySelected> tpFlightCheckInList = orderresponse.getTpFlightCheckInList();//已经值机的乘机人
                                List<OrderListSegmentInfo> segmentInfos = orderList.get(position).getSegmentInfoList();
                                List<OrderListPsngrInfo> psngrInfos = orderList.get(position).getPsngrInfoList();//全部乘机人
                                // Only single-segment orders reach the check-in flow. An order
                                // with two or more segments gets the notice dialog. An empty
                                // segment list fails at get(0) below, and the broad Exception
                                // catch reports a failure to the user.
                                if (segmentInfos.size() > 1) {//多航程订单
                                    // The notice gives no way forward in the app; the check-in
                                    // list is not built for such orders.
                                    String title = "云程出行";
                                    String content = "非常抱歉，APP暂不支持多航程订单的查看和操作，如有需要请至PC查看或联系客服。";
                                    DialogPopuwindow dialogPopuwindow = new DialogPopuwindow(((OrderManagerPlanesInfoActivity) context), title, content);
                                    dialogPopuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                                } else {
                                    // The first segment's isCanCheckIn flag decides between
                                    // building the passenger list and showing the not-yet-open
                                    // notice.
                                    if (segmentInfos.get(0).isCanCheckIn()) {//可以值机

                                        // Builds one OrderPassenger per order passenger, in the
                                        // same order, each marked "notcheckin" and carrying its
                                        // return-change flag for the filter below.
                                        List<OrderPassenger> ticketpassenger = new ArrayList<OrderPassenger>();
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
                                        //需要删除掉已经值机的乘机人
                                        if (tpFlightCheckInList != null && tpFlightCheckInList.size() > 0 && tpFlightCheckInList.size() <= ticketpassenger.size()) {
                                            // 与psngrInfos下标一一对应，删除后下标不再偏移
                                            List<OrderPassenger> allPassengers = new ArrayList<OrderPassenger>(ticketpassenger);
                                            for (int i = 0; i < tpFlightCheckInList.size(); i++) {
                                                for (int j = 0; j < psngrInfos.size(); j++) {
                                                    if (tpFlightCheckInList.get(i).getPassengerName().equals(psngrInfos.get(j).getPassengerName())) {
                                                        ticketpassenger.remove(allPassengers.get(j));
                                                    }
                                                }
                                            }

                                        }
                                        //需要删除改签的乘机人
                                        for (int i = 0; i < ticketpassenger.size(); i++) {
                                            // After remove(i) the next element slides into index
                                            // i, so i-- makes the loop check that index again.
                                            // Example: [A (changed), B (changed), C] leaves [C];
                                            // without the step back, B would be skipped and stay.
                                            if (ticketpassenger.get(i).isReturnChange()) {
                                                ticketpassenger.remove(i);
                                                i--;
                                            }
                                        }
                                        ((OrderManagerPlanesInfoActivity) context).setOnlineCheckin(ticketpassenger, v, segmentInfos.get(0), orderList.get(position).getBaseInfo().getOrderNo());

                                    } else {
                                        // The title is the airline name and flight number followed
                                        // by the notice, and the content is a fixed hint about
                                        // check-in hours.
                                        String title = segmentInfos.get(0).getAirlineName() + segmentInfos.get(0).getFlightNo() + "还未开始值机!";
                                        String content = "温馨提示：各航司各机场允许网上办理值机的时间均不相同，通常是航班起飞前一天的14点开始办理，航班起飞前2小时停止办理。";
                                        DialogPopuwindow dialogPopuwindow = new DialogPopuwindow(((OrderManagerPlanesInfoActivity) context), title, content);
                                        dialogPopuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                                    }
                                }

                            }
                        } catch (JsonSyntaxException e2) {
                            // JsonSyntaxException and JSONException must come before Exception, or
                            // the compiler rejects them as unreachable. All three report the same
                            // way, through showFailureToast instead of the normal dismiss.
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
     * Sends the approve (0) or reject (1) decision for a change order. approval, actId and orderNo
     * come straight from the arguments, and only the remark is read from orderrequst. On code
     * "10000" it toasts the server description, starts OrderManagerPlanesInfoActivity with type
     * "change" and calls AppManager's finishActivity; any other code only dismisses the progress
     * dialog.
     */
    private void AuditChangOrder(int approval,OrderAuditRequest orderrequst,int actId,String orderNo) throws JSONException, UnsupportedEncodingException {

        ((OrderManagerPlanesInfoActivity)context).progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The session fields come from BaseRequest's static getters, so they carry whatever values
        // BaseRequest holds when the tap happens.
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "AuditChangeOrder");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID",BaseRequest.getSessionID());
        jsonObject.put("location",BaseRequest.getLocation());
        jsonObject.put("channel",BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("orderNo",orderNo);
        jsonObject.put("remark",orderrequst.getRemark());
        jsonObject.put("approval",approval);
        jsonObject.put("actId",actId);
        request.put("request", jsonObject);


        StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
        // Only the request type is logged, not the body with its session fields.
        Log.e("tag", "向服务器发送：" + jsonObject
                .optString("requestType"));

        HttpPostUtil.post(context, "AuditChangeOrder", stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(context,((OrderManagerPlanesInfoActivity)context).progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response
                                .toString());
                        BaseResponse br = new BaseResponse();
                        try {
                            br = br.myparse(response,context);
                            ((OrderManagerPlanesInfoActivity)context).progressdialog.dismiss();

                            // The code is compared by calling equals on it, so a reply that parses
                            // with no code throws NullPointerException, which the last catch
                            // prints.
                            if (br.getCode().equals("10000")) {

                                UiUtil.showToast(context,br.getDescription());
                                Intent intent=new Intent(context,OrderManagerPlanesInfoActivity.class);
                                intent.putExtra("type","change");
                                context.startActivity(intent);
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
     * 通知差旅订单价格变化情况
     * @param newPrice
     * @param type
     * @param actId
     * @param orderNos
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    private void NewAuditOrder(float newPrice, String type, int actId, String orderNos) throws UnsupportedEncodingException, JSONException {

        // The type string picks the endpoint: "1" posts NewAuditOrder with the accepted new price,
        // and "2" posts SetOldAuditOrder. Any other value leaves the name empty, and the post goes
        // out with an empty request type.
        String submitFunctionName = "";
        if ("1".equals(type)) {
            submitFunctionName = "NewAuditOrder";
        } else if ("2".equals(type)) {
            submitFunctionName = "SetOldAuditOrder";
        }

        ((OrderManagerPlanesInfoActivity) context).progressdialog.show();

        JSONObject request = new JSONObject();
        // Unlike NewSubmitOrder, this method sends newPrice for both types, so the type-"2" call
        // with price 0 from PatAndDeleteTripartiteAgreement sends a newPrice of 0.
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
        jsonObject.put("newPrice", newPrice);
        jsonObject.put("orderNo", orderNos);
        // Approval is fixed at 0 and the remark is empty for this call.
        jsonObject.put("approval", 0);
        jsonObject.put("actId", actId);
        jsonObject.put("remark", "");

        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject
                .optString("requestType"));

        HttpPostUtil.post(context, submitFunctionName, stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity) context).progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response
                                .toString());
                        BaseResponse re = new BaseResponse();
                        try {
                            re = re.myparse(response,context);
                            ((OrderManagerPlanesInfoActivity) context).progressdialog.dismiss();

                            // On "10000" it only calls finishActivity; unlike AuditChangOrder, it
                            // starts no list activity.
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


    //判断是否存在价格变化
    private void PatAndDeleteTripartiteAgreement(final int type,final int actId, final String orderNos) throws JSONException, UnsupportedEncodingException {
        ((OrderManagerPlanesInfoActivity)context).progressdialog.show();

        // Asks the server whether the order's price has changed before submitting (type 1) or
        // approving (type 2). The reply decides the price and endpoint handed to NewSubmitOrder or
        // NewAuditOrder. The body carries the order number and session data only, and any type
        // other than 1 or 2 gets no follow-up request.
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("companyId",BaseRequest.getCompanyId());
        jsonObject.put("deviceID",BaseRequest.getDeviceID());
        jsonObject.put("platform",BaseRequest.getPlatform());
        jsonObject.put("version",BaseRequest.getVersion());
        jsonObject.put("userID",BaseRequest.getUserID());
        jsonObject.put("sessionID",BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel",BaseRequest.getChannelNumber());
        jsonObject.put("requestType", "PatAndDeleteTripartiteAgreement");
        jsonObject.put("orderNo",orderNos);
        jsonObject.put("authKey",BaseRequest.getAuthKey());
        request.put("request",jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(),
                "UTF-8");
        Log.e("tag","向服务器发送："+jsonObject.optString("requestType"));

        HttpPostUtil.post(context,"PatAndDeleteTripartiteAgreement", stringEntity,
                "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(context,((OrderManagerPlanesInfoActivity)context).progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        // The parsed reply supplies isExistPriceChange and, when there is a
                        // change, the old and new prices in getPriceInfo.
                        PatAndDeleteTripartiteAgreementResponse baserespons = new PatAndDeleteTripartiteAgreementResponse();
                        try {
                            baserespons = baserespons.parse(response,context);
                            ((OrderManagerPlanesInfoActivity)context).progressdialog.dismiss();

                            if (baserespons.getCode().equals("10000")) {
                                if (baserespons.isExistPriceChange()) {


                                    // Both prices are ints and are widened to float when passed to
                                    // the follow-up calls.
                                    final int newPrice = baserespons.getPriceInfo().getPrice();
                                    final int oldPrice = baserespons.getPriceInfo().getOldPrice();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle("云程出行");


                                    // The "取消" button has no listener, so it only closes the
                                    // dialog and nothing is sent.
                                    builder.setPositiveButton("取消", null);

                                    // Only when the old price is higher does the dialog offer
                                    // "使用原价格", which sends the old price with type "2". Example:
                                    // old 1200 and new 1000 show three buttons; old 1000 and new
                                    // 1200 show only cancel and "接受新价格".
                                    if (oldPrice > newPrice) {
                                        builder.setMessage("您的订单价格有变化请选择："
                                                + "订单原销售价(不含税)："
                                                + oldPrice
                                                + "元，"
                                                + "订单现有低价格，销售价(不含税)为："
                                                + newPrice + "元 ");

                                        builder.setNeutralButton("使用原价格",
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {

                                                        try {
                                                            if (1 == type) {
                                                                NewSubmitOrder(oldPrice, "2", actId, orderNos);
                                                            } else if (2 == type) {
                                                                NewAuditOrder(oldPrice, "2", actId, orderNos);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                    } else {
                                        builder.setMessage("您的订单的销售价变更为(不含税)："
                                                + newPrice
                                                + "元，原销售价（不含税）是： "
                                                + oldPrice + "元");
                                    }


                                    // Accepting sends the new price with type "1", and
                                    // NewSubmitOrder and NewAuditOrder both turn that into a
                                    // request carrying newPrice.
                                    builder.setNegativeButton("接受新价格",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                    try {
                                                        if (1 == type) {
                                                            NewSubmitOrder(newPrice, "1", actId, orderNos);
                                                        } else if (2 == type) {
                                                            NewAuditOrder(newPrice, "1", actId, orderNos);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                    builder.create().show();
                                } else {


                                    // With no price change the order goes ahead at once on the "2"
                                    // endpoints with price 0; NewSubmitOrder omits newPrice for
                                    // type "2".
                                    if (1 == type) {
                                        NewSubmitOrder(0, "2", actId, orderNos);
                                    } else if (2 == type) {
                                        NewAuditOrder(0, "2", actId, orderNos);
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

    /*
     * 获取取消原因列表
     * */
    private void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest,final int actId,final String orderNos) throws JSONException, UnsupportedEncodingException {

        ((OrderManagerPlanesInfoActivity)context).progressdialog.show();

        // Fetches a dictionary list of the given type and offers its values as cancel reasons. The
        // key of the picked row becomes cancelReasonId for CancelOrderFirst, along with actId and
        // the order number.
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", GetSysDictionaryRequest.getRequestType());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID",BaseRequest.getSessionID());
        jsonObject.put("location",BaseRequest.getLocation());
        jsonObject.put("channel",BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("type", getdictionaryrequest.getType());
        request.put("request", jsonObject);


        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject
                .optString("requestType"));

        HttpPostUtil.post(context, "GetSysDictionary", stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(context,((OrderManagerPlanesInfoActivity)context).progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response
                                .toString());

                        try {
                            // The arrays start empty, so a reply with a code other than "10000"
                            // still opens the list dialog, just with no rows to pick.
                            String[] cencel_key = new String[]{};
                            String[] cencel_value= new String[]{};
                            GetSysDictionaryResponse	systemresponse=new GetSysDictionaryResponse();
                            systemresponse = systemresponse.parse(response,context);
                            ((OrderManagerPlanesInfoActivity)context).progressdialog.dismiss();
                            if (systemresponse.getCode().equals("10000")) {
                                // Keys and values are filled at the same index, so the index the
                                // dialog reports for a value selects its matching key. Example: an
                                // entry with Key "3" at index 0 makes a tap on its value send
                                // cancelReasonId 3.
                                cencel_key=new String[systemresponse.getDictionaryList().size()];//Key
                                cencel_value=new String[systemresponse.getDictionaryList().size()];//Value
                                for(int i=0;i<systemresponse.getDictionaryList().size();i++){

                                    cencel_key[i]=	systemresponse.getDictionaryList().get(i).get("Key");
                                    cencel_value[i]=	systemresponse.getDictionaryList().get(i).get("Value");
                                    Log.e("tag", "原因："+cencel_value[i]);
                                }
                            }


                            CustomListDialog.Builder builder = new CustomListDialog.Builder(context, "请选择取消原因：", cencel_value);
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            builder.itemAlignment(BaseDialog.Alignment.LEFT);

                            final CustomListDialog customListDialog = builder.build();
                            customListDialog.show();

                            // cencel_key is reassigned above, so the anonymous listener cannot
                            // capture it directly; a final copy of the reference is taken instead.
                            final String[] finalCencel_key = cencel_key;
                            customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
                                @Override
                                public void onListItemSelected(int index, String[] valueList, String valueSelected) {

                                    CancelOrderRequest cancelorderrequest = new CancelOrderRequest();

                                    cancelorderrequest.setActId(actId);

                                    // Integer.valueOf parses the key string, so dictionary keys
                                    // must be decimal integers.
                                    cancelorderrequest.setCancelReasonId(Integer.valueOf(finalCencel_key[index]));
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

    //提交订单
    public void NewSubmitOrder(float newPrice, String type, int actId, String orderNos) throws JSONException, UnsupportedEncodingException {


        ((OrderManagerPlanesInfoActivity)context).progressdialog.show();

        // "1" posts NewSubmitOrder and adds newPrice, and "2" posts SetOldPriceSubmitOrder without
        // newPrice. Any other type sends an empty request type.
        String actionName = "";
        if ("1".equals(type)) {
            actionName = "NewSubmitOrder";
        } else if ("2".equals(type)) {
            actionName = "SetOldPriceSubmitOrder";
        }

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
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", actionName);
        jsonObject.put("orderNo", orderNos);
        if ("1".equals(type)) {
            jsonObject.put("newPrice", newPrice);
        }
        // Approval 0 and an empty remark go with every submit.
        jsonObject.put("approval", 0);
        jsonObject.put("actId", actId);
        jsonObject.put("remark", "");
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));

        HttpPostUtil.post(context, actionName, stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(context,((OrderManagerPlanesInfoActivity)context).progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        BaseResponse baserespons = new BaseResponse();
                        try {
                            baserespons = baserespons.myparse(response,context);
                            ((OrderManagerPlanesInfoActivity)context).progressdialog.dismiss();
                            if (baserespons.getCode().equals("10000")) {

                                // Success only finishes through AppManager; other codes leave the
                                // screen open with the progress dialog dismissed.
                                AppManager.getAppManager().finishActivity();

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

    //取消订单
    public void CancelOrderFirst(CancelOrderRequest cancelRequest) throws JSONException, UnsupportedEncodingException {

        ((OrderManagerPlanesInfoActivity) context).progressdialog.show();

        // Cancels the order with the chosen reason id and the order's actId. Only these three
        // order fields vary; the rest is session data.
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
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", "CancelOrderFirst");
        jsonObject.put("orderNo", cancelRequest.getOrderNo());
        jsonObject.put("actId", cancelRequest.getActId());
        jsonObject.put("cancelReasonId", cancelRequest.getCancelReasonId());
        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));

        HttpPostUtil.post(context, "CancelOrderFirst", stringEntity, "application/json", new JsonHttpResponseHandler() {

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
                    // On success the server description is shown in a confirm dialog, and nothing
                    // else happens until the user presses confirm.
                    if (baseresponse.getCode().equals("10000")) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(context, "云程出行", "确定");
                        builder.content(baseresponse.getDescription());
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();

                                // Unlike the audit and submit paths, this restart passes no "type"
                                // extra.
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

    //订单提交审批
	public void SubmitChangeOrder(String orderNos,int actId) throws JSONException, UnsupportedEncodingException {

        ((OrderManagerPlanesInfoActivity)context).progressdialog.show();

		// Sends a status-5 order for approval. Code "10000" toasts and restarts the list with type
		// "change", as AuditChangOrder does. Code "10003" opens a two-step dialog that can place a
		// call to customer service, and any other code only closes the progress dialog.
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "SubmitChangeOrder");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID",BaseRequest.getSessionID());
		jsonObject.put("location",BaseRequest.getLocation());
		jsonObject.put("channel",BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("actId",actId);
        jsonObject.put("orderNo",orderNos);
		request.put("request", jsonObject);


		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject
				.optString("requestType"));

		HttpPostUtil.post(context, "SubmitChangeOrder", stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(context,((OrderManagerPlanesInfoActivity)context).progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response
                                .toString());
                        BaseResponse br = new BaseResponse();
                        try {
                            br = br.myparse(response,context);
                            ((OrderManagerPlanesInfoActivity)context).progressdialog.dismiss();

                            if (br.getCode().equals("10000")) {

                                UiUtil.showToast(context,br.getDescription());
                                Intent intent=new Intent(context,OrderManagerPlanesInfoActivity.class);
                                intent.putExtra("type","change");
                                context.startActivity(intent);
                                AppManager.getAppManager().finishActivity();
                            }else if(br.getCode().equals("10003")){
                                // The confirm button of this dialog is labelled "联系客服" and the
                                // negative one "知道了"; only confirm leads on to the call prompt.
                                final CustomDialog.Builder builder = new CustomDialog.Builder(context, "云程出行", "联系客服");
                                builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4000123123与我们联系处理。");
                                builder.darkTheme(false);//true是深色主题 反之
                                builder.negativeText("知道了");
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                final CustomDialog customDialog = builder.build();
                                customDialog.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        // This customDialog still names the outer dialog, because
                                        // the inner variable of the same name is declared a few
                                        // lines below and Java scopes it only from its declaration
                                        // on.
                                        customDialog.dismiss();
                                        final CustomDialog.Builder builder = new CustomDialog.Builder(context, "云程出行", "确定");
                                        builder.content("拨打客服电话4000-123-123？");
                                        builder.darkTheme(false);//true是深色主题 反之
                                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                        builder.negativeText("取消");
                                        final CustomDialog customDialog = builder.build();
                                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                                            @Override
                                            public void onConfirmClick() {
                                                // The call prompt closes before the call intent
                                                // starts.
                                                customDialog.dismiss();
                                                // ACTION_CALL dials immediately without showing the
                                                // dialer. It needs the CALL_PHONE permission; without
                                                // it the SecurityException opens the dialer instead.
                                                Intent intent =new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000123123"));
                                                try {
                                                    context.startActivity(intent);
                                                } catch (SecurityException e) {
                                                    // The fallback reuses the same tel: URI, so the
                                                    // dialer opens with the number already filled in for
                                                    // the user to press call.
                                                    context.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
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
     * Opens the payment screen for one order. price arrives already as a string, and info is the
     * first segment's "origin-destination" text. The whole OrderListInfo goes along as an extra,
     * which compiles only because it is Serializable or Parcelable. The parameter named context
     * shadows the field, so this method uses the Activity passed in.
     */
    private void pay(Activity context, String orderNos, String price, OrderListInfo info,String pass) {

        Intent intent = new Intent(context,NewPayActivity.class);
        intent.putExtra("activitytype","orderManager");   //从这里过来
        intent.putExtra("intentType", 0);
        // These fixed extras are the same for every order paid from this list; only orderNos,
        // price, info, orderlistinfo and passenger vary.
        intent.putExtra("pushType", "");
        intent.putExtra("productSubType", 1);
        intent.putExtra("kinds", "plane");
        intent.putExtra("orderType", 0);
        intent.putExtra("orderNos", orderNos);
        intent.putExtra("price", price);
        // Assumes at least one segment; an empty segment list throws IndexOutOfBoundsException
        // here.
        intent.putExtra("info", info.getSegmentInfoList().get(0).getOriginCityName() + "-" + info.getSegmentInfoList().get(0).getDestinationCityName());
        intent.putExtra("orderlistinfo",info);
        intent.putExtra("passenger",pass);
        intent.putExtra("from", "OrderManageChangeAdapter");
        context.startActivity(intent);
    }

    /**
     * Static, so a holder keeps no reference to the adapter. One holder lives in each row's tag
     * and caches the child views found at inflation.
     */
    final static class ViewHolder {
        TextView cityFromTv;
        TextView cityToTv;
        TextView passengerNumb_tv;
        TextView statusText_tv;
        TextView airline_planeType_tv;
        TextView depDate_time_tv;
        TextView arr_time_tv;
        TextView day_tv;
        TextView orderNo_tv;
        TextView online_state_tv;

        ImageView pay_success_iv;
        TextView ze_tv;
        /**
         * Shown for orders whose IsB2C is 1 and hidden for 0.
         */
        ImageView zhixiao;
        ImageView xie;
        /**
         * Tapping this image opens the policy popup through CheckPolicy.
         */
        ImageView weigui;
		TextView namesTv;


        /**
         * Private fields of a nested class are still reachable from the enclosing adapter, which
         * is how getView sets and reads them.
         */
        private Button OrangeBtnRight;
        private Button orangeBtnLeft;
		private TextView whiteBtnTv;

    }


}
