/*
 * Binds one row per ticket order showing the first flight segment, passenger count, status, total
 * amount, a paid marker, an air-policy tag and the online check-in state. Tapping the air-policy
 * tag opens a B2GPopupWindow placed under the tag, using mView and headHeight from the
 * four-argument constructor. Tapping the check-in button posts a GetTpFlightCheckInRecords request
 * through HttpPostUtil. On success, the code either shows an explanatory dialog or builds the list
 * of passengers who can still check in and passes it to the hosting
 * OrderManagerPlanesInfoActivity. The popup path needs an Activity context, and the check-in path
 * needs an OrderManagerPlanesInfoActivity.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.OnlineCheckinPassagerBySelected;
import com.yf.Common.OrderListInfo;
import com.yf.Common.OrderListPsngrInfo;
import com.yf.Common.OrderListSegmentInfo;
import com.yf.Common.OrderPassenger;
import com.yf.CustomView.B2GPopupWindow;
import com.yf.CustomView.DialogPopuwindow;
import com.yf.OrderManage.OrderManagerPlanesInfoActivity;
import com.yf.Response.GetCheckinBySelectedResponse;
import com.yf.Util.DateUtil;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理-机票
 *
 */
public class OrderManageAdapter extends BaseAdapter {
	private Context context;
	private List<OrderListInfo> orderList;
	/**
	 * mView is the popup's anchor view, and headHeight is an extra vertical offset added to the
	 * popup's y coordinate; the two-argument constructor leaves them null and 0.
	 */
	private View mView;
	private int headHeight;
	//上下文(用于点击按钮时，显示popuwindows，获取坐标必须)
	public OrderManageAdapter(Context context, List<OrderListInfo> orderList,View view,int headHeight) {
		this.context = context;
		this.orderList = orderList;
		this.mView = view;
		this.headHeight = headHeight;
	}
	//上下文
	public OrderManageAdapter(Context context, List<OrderListInfo> orderList) {
		this.context = context;
		this.orderList = orderList;
	}
	/* 点击增加item */
	public void addNewsItem(OrderListInfo orderinfo) {
		// Changes the backing list only; the caller must call notifyDataSetChanged before the
		// ListView sees the change.
		orderList.add(orderinfo);
	}
	/* 点击清空list */
	public void seletList() {
		this.orderList.clear();
	}
	/* 刷新list */
	public void updateListView(List<OrderListInfo> orderList) {
		// Swaps in the given list reference rather than copying it, so later edits to that list
		// affect this adapter.
		this.orderList = orderList;
	}
	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ordermanager_content, null);
			viewHolder.depandarr_tv = (TextView) convertView.findViewById(R.id.depandarr_tv);
			viewHolder.passengerNumb_tv = (TextView) convertView.findViewById(R.id.passengerNumb_tv);
			viewHolder.statusText_tv = (TextView) convertView.findViewById(R.id.statusText_tv);
			viewHolder.airline_planeType_tv = (TextView) convertView.findViewById(R.id.airline_planeType_tv);
			viewHolder.depDate_time_tv = (TextView) convertView.findViewById(R.id.depDate_time_tv);
			viewHolder.orderNo_tv = (TextView) convertView.findViewById(R.id.orderNo_tv);
			viewHolder.pay_success_iv = (ImageView) convertView.findViewById(R.id.order_pay_success_iv);
			viewHolder.ze_tv = (TextView) convertView.findViewById(R.id.ze_tv);
			viewHolder.b2g_tv = (TextView) convertView.findViewById(R.id.b2g_airpolicy_img);
			viewHolder.online_state_tv = (TextView)convertView.findViewById(R.id.online_state_tv);
			viewHolder.online_checkin_btn=(Button)convertView.findViewById(R.id.online_checkin_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the first segment is shown; an order with no segments displays "-" with empty city
		// names.
		viewHolder.depandarr_tv.setText(
				(orderList.get(position).getSegmentInfoList().size() == 0 ? "" : orderList.get(position).getSegmentInfoList().get(0).getOriginCityName()) + "-"
						+ (orderList.get(position).getSegmentInfoList().size() == 0 ? "" : orderList.get(position).getSegmentInfoList().get(0).getDestinationCityName()));
		viewHolder.passengerNumb_tv.setText(orderList.get(position).getPsngrInfoList().size() + "人");
		String statusText = Function.getInstance().setSatuasTextForPlane(orderList.get(position).getBaseInfo().getStatus());
		viewHolder.statusText_tv.setText(statusText);
		// A null airline name becomes empty text, and the flight number follows directly with no
		// separator.
		viewHolder.airline_planeType_tv.setText(((orderList.get(position).getSegmentInfoList().size() == 0 ? "" : orderList.get(position).getSegmentInfoList().get(0).getAirlineName()==null ? "" : orderList.get(position).getSegmentInfoList().get(0).getAirlineName())) +
				(orderList.get(position).getSegmentInfoList().size() == 0 ? "" : orderList.get(position).getSegmentInfoList().get(0).getFlightNo()));
		// The departure date, its weekday from UiUtil.dataToWeek and the departure time are joined
		// with double tabs.
		viewHolder.depDate_time_tv.setText((orderList.get(position).getSegmentInfoList().size() == 0 ? "" : orderList.get(position).getSegmentInfoList().get(0).getDepartureDate()) + "\t\t" + UiUtil.dataToWeek((orderList.get(position).getSegmentInfoList().size() == 0 ? "" : orderList.get(position).getSegmentInfoList().get(0).getDepartureDate())) + "\t\t" +
				(orderList.get(position).getSegmentInfoList().size() == 0 ? "" : orderList.get(position).getSegmentInfoList().get(0).getDepartureTime()));
		viewHolder.orderNo_tv.setText(orderList.get(position).getBaseInfo().getOrderNo());
		float total = orderList.get(position).getBaseInfo().getTotalAmount();
		viewHolder.ze_tv.setText("¥"+total);
		// The icon is hidden first because a recycled row may still show it for a previous order.
		// It reappears only when the status is 20, 30 or 40 and payStatus is the string "2".
		viewHolder.pay_success_iv.setVisibility(View.GONE);
		if (orderList.get(position).getBaseInfo().getStatus() == 30 || orderList.get(position).getBaseInfo().getStatus() == 20 || orderList.get(position).getBaseInfo().getStatus() == 40) {
			if (orderList.get(position).getBaseInfo().getPayStatus() != null && orderList.get(position).getBaseInfo().getPayStatus().equals("2")) {
				viewHolder.pay_success_iv.setVisibility(View.VISIBLE);
			}
		}
		if (orderList.get(position).getBaseInfo().getIsAirPolicy() == 1) {
			viewHolder.b2g_tv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.b2g_tv.setVisibility(View.GONE);
		}
		//差标点击监听
		final View finalView = convertView;
		// These final copies let the click listener reach this row's view and holder. The listener
		// is replaced on each bind, so it always refers to the row as currently bound.
		final ViewHolder finalViewHolder = viewHolder;
		viewHolder.b2g_tv.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				B2GPopupWindow popwindow = new B2GPopupWindow((Activity) context);
				// x centers the popup over the tag: with tag left 100, popup width 200 and tag
				// width 40, x = 100 - 80 = 20. y is the row top (bottom minus height) plus the
				// content area's top, headHeight and the tag's bottom: for example 500 - 120 + 75
				// + 100 + 60 = 615.
				popwindow.showAtLocation(mView, Gravity.NO_GRAVITY,
						finalViewHolder.b2g_tv.getLeft()-(int)(0.5*(popwindow.getmWidth()-finalViewHolder.b2g_tv.getWidth())),
						finalView.getBottom()+
						((Activity) context).getWindow().findViewById(android.R.id.content).getTop()
						+headHeight
						-finalView.getHeight()
						+finalViewHolder.b2g_tv.getBottom());
			}
		});
		//自定座位和在线选值布局
		viewHolder.online_checkin_btn.setVisibility(View.GONE);
		// The check-in button was hidden just above, and only the branches below show it again. A
		// null or empty status hides the label as well.
		String statua=orderList.get(position).getBaseInfo().getCheckInStatus();
		if(statua==null||"".equals(statua)){
			viewHolder.online_state_tv.setVisibility(View.GONE);
			viewHolder.online_state_tv.setText("");
		}else{
			viewHolder.online_state_tv.setVisibility(View.VISIBLE);//显示在线值机图标
			if(statua.equals("notcheckin")){
				viewHolder.online_state_tv.setText("未值机");
				viewHolder.online_state_tv.setTextColor(Color.parseColor("#ff0000"));
				viewHolder.online_checkin_btn.setVisibility(View.VISIBLE);
			}else if(statua.equals("partcheckin")){
				viewHolder.online_state_tv.setText("部分值机");
				viewHolder.online_state_tv.setTextColor(Color.parseColor("#ff0000"));
				//判断起飞时间是否大于两小时，并显示值机按钮
				String dateTime1=DateUtil.sdf2.format(new Date());
				String dateTime2=orderList.get(position).getSegmentInfoList().get(0).getDepartureDate()+" "+orderList.get(position).getSegmentInfoList().get(0).getDepartureTime();
				// The button shows only when m/60 is at least 120: m = 7200 gives 120 and shows
				// it, while m = 7199 gives 119 and hides it.
				long m = DateUtil.compareTwoTime(dateTime1, dateTime2);
				if(m/60<120){
					viewHolder.online_checkin_btn.setVisibility(View.GONE);//起飞小于2小时影藏按钮
				}else{
					viewHolder.online_checkin_btn.setVisibility(View.VISIBLE);//起飞大于两小时显示按钮
				}
			}else if(statua.equals("finishcheckin")){
				viewHolder.online_state_tv.setText("已值机");
				viewHolder.online_state_tv.setTextColor(Color.parseColor("#41ceaa"));
			}else{
				viewHolder.online_state_tv.setText("");
			}
		}
		/** 在线选值-GetTpFlightCheckInRecords */
		viewHolder.online_checkin_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			try {
				Log.e("tag", orderList.get(position).getBaseInfo().getOrderNo());
				// position was captured at bind time, so the tap acts on whatever order sits at
				// that index in orderList when it happens. Exceptions raised while building the
				// request are only printed.
				GetTpFlightCheckInRecords(orderList.get(position).getBaseInfo().getOrderNo(),position,v);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		});
		return convertView;
	}
	/**
	 * 异步请求--GetTpFlightCheckInRecords
	 * 乘客-value
	 */
	public void GetTpFlightCheckInRecords(String orderNo,final int position,final View v) throws JSONException, UnsupportedEncodingException {
		((OrderManagerPlanesInfoActivity)context).progressdialog.show();
		// json数据
		JSONObject requestjson = new JSONObject();
		JSONObject requestjson00 = new JSONObject();
		// 获取数据--OrderNo、passengerName
		JSONObject body = Function.getInstance().getBasicJsonObjectData(context);
		// The body carries the shared fields from getBasicJsonObjectData plus the order number,
		// with ticketType 1 and the flight, passenger and date filters left empty. It is then
		// wrapped as {"request": body}.
		body.put("requestType", "GetTpFlightCheckInRecords");
		body.put("ticketType", 1);
		body.put("orderNo", orderNo);
		body.put("flightNo", "");
		body.put("passengerName", "");
		body.put("planDepartureDate", "");
		requestjson.put("request", body);
		// Building the UTF-8 entity declares UnsupportedEncodingException, which the button's
		// click handler catches.
		StringEntity entity = new StringEntity(requestjson.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+requestjson.toString());
		// The callbacks run once the request ends. The progress dialog shown on entry is passed to
		// showFailureToast on failure and is dismissed after parsing on success.
		HttpPostUtil.post(context, "GetTpFlightCheckInRecords", entity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(context, ((OrderManagerPlanesInfoActivity)context).progressdialog);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+ response.toString());
				GetCheckinBySelectedResponse orderresponse = new GetCheckinBySelectedResponse();
				try {
					// Parse errors are only printed; the dialog is dismissed afterwards either
					// way.
					orderresponse = orderresponse.parse(response,context);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				((OrderManagerPlanesInfoActivity)context).progressdialog.dismiss();
				//有数据--显示
				if (orderresponse.getCode().equals("10000")) {
					//获取已经在线值机的乘客列表
					List<OnlineCheckinPassagerBySelected> tpFlightCheckInList=orderresponse.getTpFlightCheckInList();
					//航班信息只有一个才能值机--判断
					List<OrderListSegmentInfo> segmentInfos=orderList.get(position).getSegmentInfoList();
					//乘客信息
					List<OrderListPsngrInfo> psngrInfos0=orderList.get(position).getPsngrInfoList();
					//判断是否属于多航程
					if (segmentInfos.size()>1){
						// Orders with more than one segment get this dialog instead of opening
						// check-in.
						String title="尚途商旅";
						String content="非常抱歉，APP暂不支持多航程订单的查看和操作，如有需要请至PC查看或联系客服。";
						DialogPopuwindow dialogPopuwindow0=new DialogPopuwindow((OrderManagerPlanesInfoActivity)context,title, content);
						dialogPopuwindow0.showAtLocation(v, Gravity.CENTER, 0, 0);
					}else {
						//判断是否可以值机
						OrderListSegmentInfo segmentInfo=segmentInfos.get(0);
						//可值机
						if (segmentInfo.isCanCheckIn()){
							// Each passenger of the order is copied into an OrderPassenger marked
							// "notcheckin", keeping the return/change flag for the filter below.
							List<OrderPassenger> ticketpassenger=new ArrayList<OrderPassenger>();
							for (int i = 0; i < psngrInfos0.size(); i++) {
								OrderPassenger baoxianOrderPassenger=new OrderPassenger();
								baoxianOrderPassenger.setCertificateID(psngrInfos0.get(i).getCardNumber());
								baoxianOrderPassenger.setCertificateType(psngrInfos0.get(i).getCardType());
								baoxianOrderPassenger.setPassengerCode(psngrInfos0.get(i).getPassengerCode());
								baoxianOrderPassenger.setPassengerName(psngrInfos0.get(i).getPassengerName());
								baoxianOrderPassenger.setMobilePhone(psngrInfos0.get(i).getMobilePhone());
								baoxianOrderPassenger.setCheckInStatus("notcheckin");
								baoxianOrderPassenger.setReturnChange(psngrInfos0.get(i).isReturnChange());
								ticketpassenger.add(baoxianOrderPassenger);
							}
							//移除已经值机的乘客
							if (tpFlightCheckInList!=null&&tpFlightCheckInList.size()>0&&tpFlightCheckInList.size()<=ticketpassenger.size()){
								for (int i = 0; i < tpFlightCheckInList.size(); i++) {
									for (int j = ticketpassenger.size() - 1; j >= 0; j--) {
										if (tpFlightCheckInList.get(i).getPassengerName().equals(ticketpassenger.get(j).getPassengerName())){
											ticketpassenger.remove(j);
										}
									}
								}
							}
							// Passengers flagged isReturnChange are dropped too, again iterating
							// backward so removals do not shift unvisited indexes. The remaining
							// list, possibly empty, goes to setOnlineCheckin with the tapped view,
							// the first segment and the order number.
							for (int i = ticketpassenger.size() - 1; i >= 0; i--) {
								if (ticketpassenger.get(i).isReturnChange()){
									ticketpassenger.remove(i);
								}
							}
							((OrderManagerPlanesInfoActivity)context).setOnlineCheckin(ticketpassenger,v,segmentInfos.get(0),orderList.get(position).getBaseInfo().getOrderNo());
						}else {//不可值机--提示弹框
							// When the segment cannot check in yet, the dialog title names the
							// airline and flight number.
							String title=segmentInfos.get(0).getAirlineName()+segmentInfos.get(0).getFlightNo()+"还未开始值机!";
							String content="温馨提示：各航司各机场允许网上办理值机的时间均不相同，通常是航班起飞前一天的14点开始办理，航班起飞前2小时停止办理。";
							DialogPopuwindow dialogPopuwindow01=new DialogPopuwindow((OrderManagerPlanesInfoActivity)context,title, content);
							dialogPopuwindow01.showAtLocation(v, Gravity.CENTER, 0, 0);
						}
					}
				}
			}
		});
		

	}
	 /**
	  * Caches a row's child views so rebinding skips findViewById. getView resets the visibility
	  * of online_checkin_btn and online_state_tv on every bind.
	  */
	 static final class ViewHolder {
		 private Button  online_checkin_btn;//在线值机显示按钮
		TextView airline_planeType_tv;
		TextView depandarr_tv;
		TextView depDate_time_tv;
		TextView passengerNumb_tv;
		TextView statusText_tv;
		ImageView pay_success_iv;
		TextView orderNo_tv;
		TextView ze_tv;
		TextView b2g_tv;
		TextView online_state_tv;// 自定座位图标和值机图标
	}
}
