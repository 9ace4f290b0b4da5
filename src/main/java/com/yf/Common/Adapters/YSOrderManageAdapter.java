/*
 * Binds a list of OrderListInfo flight orders to list rows, filling each row from the order's base
 * info, its first segment and its passenger list. getView also wires each row's orange button to
 * GetTpFlightCheckInRecords. That method posts a check-in-records request for the order and, on
 * success code "10000", builds the list of passengers still able to check in and passes it to
 * YSOrderManagerPlanesInfoActivity.setOnlineCheckin. The context must be that activity, because
 * its progressdialog and setOnlineCheckin are reached by casting it. The order list is held by
 * reference: addNewsItem and seletList change it in place, updateListView replaces it, and none of
 * them calls notifyDataSetChanged, so the caller must.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.B2GPopupWindow;
import com.yf.Common.CustomView.DialogPopuwindow;
import com.yf.Common.OnlineCheckinPassagerBySelected;
import com.yf.Common.OrderListInfo;
import com.yf.Common.OrderListPsngrInfo;
import com.yf.Common.OrderListSegmentInfo;
import com.yf.Common.OrderPassenger;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.OrderManage.Controller.YSOrderManagerPlanesInfoActivity;
import com.yf.Response.GetCheckinBySelectedResponse;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class YSOrderManageAdapter extends BaseAdapter{
	/**
	 * Backing data for getCount, getItem and getView, kept as the reference passed in, so changes
	 * made here are seen by the caller's list and the reverse.
	 */
	private List<OrderListInfo> orderList;
	private Context context;
	private int headHeight;
	private View mView;
	
	public YSOrderManageAdapter(Context context, List<OrderListInfo> orderList) {
		super();
		this.context = context;
		this.orderList = orderList;
	}
	public YSOrderManageAdapter(Context context, List<OrderListInfo> orderList,View view,int headHeight) {
		super();
		this.context = context;
		this.orderList = orderList;
		mView=view;
		this.headHeight = headHeight;
	}
	/**
	 * Appends to the shared list; the row appears only after the caller notifies the adapter.
	 */
	public void  addNewsItem(OrderListInfo orderinfo){
		this.orderList.add(orderinfo);
	}
	/**
	 * Empties the list in place, which also empties the list the caller handed to the constructor.
	 */
	public void seletList(){
		this.orderList.clear();
	}
	/**
	 * Replaces the reference only; the previous list is left untouched.
	 */
	public void updateListView(List<OrderListInfo> data) {
		this.orderList = data;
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
		// The id is simply the row index, so it changes whenever items are inserted or removed
		// above that row.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A fresh row is inflated and its views cached in a ViewHolder stored as the tag; a
		// recycled row reuses that holder, so every view below must be set on each bind or it
		// keeps the previous order's state.
		if(convertView==null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater =LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_ordermanager_content, null);
			viewHolder.cityFromTv=(TextView)convertView.findViewById(R.id.city_from_tv);
			viewHolder.cityToTv=(TextView)convertView.findViewById(R.id.city_to_tv);
			viewHolder.passengerNumb_tv=(TextView)convertView.findViewById(R.id.passengerNumb_tv);
			viewHolder.statusText_tv=(TextView)convertView.findViewById(R.id.statusText_tv);
			viewHolder.airline_planeType_tv=(TextView)convertView.findViewById(R.id.airline_planeType_tv);
			viewHolder.depDate_time_tv=(TextView)convertView.findViewById(R.id.depDate_time_tv);
			viewHolder.orderNo_tv=(TextView)convertView.findViewById(R.id.orderNo_tv);
			viewHolder.pay_success_iv=(ImageView)convertView.findViewById(R.id.order_pay_success_iv);
			viewHolder.ze_tv =(TextView)convertView.findViewById(R.id.ze_tv);
			viewHolder.online_state_tv=(TextView)convertView.findViewById(R.id.online_state_tv);
			viewHolder.OrangeBtnRight=(Button) convertView.findViewById(R.id.orange_btn_right);
			viewHolder.zhixiao = (ImageView)convertView.findViewById(R.id.zhixiao_img);
			viewHolder.xie = (ImageView)convertView.findViewById(R.id.xie_img);
			viewHolder.namesTv =(TextView) convertView.findViewById(R.id.names_tv);
			viewHolder.arr_time_tv =(TextView) convertView.findViewById(R.id.arr_time_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only the values 0 and 1 change visibility; any other value leaves whatever a recycled
		// row showed before.
		if(orderList.get(position).getBaseInfo().getIsB2C() == 0){
			viewHolder.zhixiao.setVisibility(View.GONE);
		}else if(1 == orderList.get(position).getBaseInfo().getIsB2C()){
			viewHolder.zhixiao.setVisibility(View.VISIBLE);
		}
		
		if(orderList.get(position).getBaseInfo().getIsAirPolicy() == 0){
			viewHolder.xie.setVisibility(View.GONE);
		}else if(1 == orderList.get(position).getBaseInfo().getIsAirPolicy()){
			viewHolder.xie.setVisibility(View.VISIBLE);
		}
		
		
		int status = orderList.get(position).getBaseInfo().getStatus();
		String text = orderList.get(position).getBaseInfo().getStatusText();
		String orderNo_tv = orderList.get(position).getBaseInfo().getOrderNo();
		String payState = orderList.get(position).getBaseInfo().getPayStatus();
		int actid = 0;
		if(!TextUtils.isEmpty(orderList.get(position).getBaseInfo().getActId())){
			actid = Integer.parseInt(orderList.get(position).getBaseInfo().getActId());
		}
		// Orders with no segments show empty origin, destination, flight and time fields instead
		// of indexing an empty list.
		viewHolder.cityFromTv.setText(orderList.get(position).getSegmentInfoList().size() == 0?"":orderList.get(position).getSegmentInfoList().get(0).getOriginCityName());
		viewHolder.cityToTv.setText(orderList.get(position).getSegmentInfoList().size() == 0?"":orderList.get(position).getSegmentInfoList().get(0).getDestinationCityName());
		viewHolder.passengerNumb_tv.setText(orderList.get(position).getPsngrInfoList().size()+"人");
		// The label read into text above is discarded and rebuilt from the numeric status via
		// Function.setSatuasTextForPlane, so the colour below follows the status code.
		text = Function.getInstance().setSatuasTextForPlane(orderList.get(position).getBaseInfo().getStatus());
		viewHolder.statusText_tv.setText(text);
		// Four specific labels get their own colours; every other label, including an empty one,
		// falls through to grey #888888.
		if("出票中".equals(text)) {
			viewHolder.statusText_tv.setTextColor(Color.parseColor("#57cd00"));
		} else if("暂缓订单".equals(text) || "待支付".equals(text)) {
			viewHolder.statusText_tv.setTextColor(Color.parseColor("#ff2c2c"));
		} else if("审批中".equals(text)) {
			viewHolder.statusText_tv.setTextColor(Color.parseColor("#ff6734"));
		} else if("已出票".equals(text)) {
			viewHolder.statusText_tv.setTextColor(Color.parseColor("#4499ff"));
		} else {
			viewHolder.statusText_tv.setTextColor(Color.parseColor("#888888"));
		}
		// A null airline name becomes "" so only the flight number shows; with a name, the two are
		// joined with no separator.
		viewHolder.airline_planeType_tv.setText(
				(orderList.get(position).getSegmentInfoList().size() == 0?"":(orderList.get(position).getSegmentInfoList().get(0).getAirlineName()==null?"":orderList.get(position).getSegmentInfoList().get(0).getAirlineName()))
				+	(orderList.get(position).getSegmentInfoList().size() == 0?"":orderList.get(position).getSegmentInfoList().get(0).getFlightNo()));
		// Date, weekday and time are separated by two tabs each; with no segment,
		// UiUtil.dataToWeek receives "".
		viewHolder.depDate_time_tv.setText(						
				(orderList.get(position).getSegmentInfoList().size() == 0?"":orderList.get(position).getSegmentInfoList().get(0).getDepartureDate())
				+ "\t\t"
				+UiUtil.dataToWeek(orderList.get(position).getSegmentInfoList().size() == 0?"":orderList.get(position).getSegmentInfoList().get(0).getDepartureDate())
				+"\t\t"
				+(orderList.get(position).getSegmentInfoList().size() == 0?"":orderList.get(position).getSegmentInfoList().get(0).getDepartureTime()));
		
		viewHolder.orderNo_tv.setText(orderList.get(position).getBaseInfo().getOrderNo());
		
		StringBuilder sb = new StringBuilder("");
		// Joins passenger names with a full-width comma and no trailing one: three passengers A,
		// B, C give "A，B，C", and an empty list gives "".
		for(int i = 0; i < orderList.get(position).getPsngrInfoList().size(); i++) {
			if(i < orderList.get(position).getPsngrInfoList().size() - 1) {
				sb.append(orderList.get(position).getPsngrInfoList().get(i).getPassengerName() + "，");
			} else {
				sb.append(orderList.get(position).getPsngrInfoList().get(i).getPassengerName());
			}
		}
		//填充订单乘机人及到达时间数据
		viewHolder.namesTv.setText(sb.toString());
		viewHolder.arr_time_tv.setText(orderList.get(position).getSegmentInfoList().size() == 0?"":orderList.get(position).getSegmentInfoList().get(0).getArrivalTime());
		
		// The float is appended as is, so 1280 displays as "¥1280.0".
		float ze = orderList.get(position).getBaseInfo().getTotalAmount();
		viewHolder.ze_tv.setText("¥"+ ze);
		
		//增加订单支付成功图片标志
		viewHolder.pay_success_iv.setVisibility(View.GONE);
		// The paid badge needs both one of the status codes 20, 30 or 40 and a pay status of "2";
		// the null check keeps equals from throwing. The badge is hidden just above because
		// recycled rows may still show it.
		if((orderList.get(position).getBaseInfo().getStatus() == 30
			|| orderList.get(position).getBaseInfo().getStatus() == 20
			|| orderList.get(position).getBaseInfo().getStatus() == 40
			)
				&& orderList.get(position).getBaseInfo().getPayStatus() != null
				&& orderList.get(position).getBaseInfo().getPayStatus().equals("2")){
				viewHolder.pay_success_iv.setVisibility(View.VISIBLE);
		}
		
		// A new listener is attached on every bind; it casts context to Activity to anchor the
		// popup under this row's icon.
		viewHolder.xie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSOrderManageAdapter.class);
				B2GPopupWindow popwindow = new B2GPopupWindow((Activity) context);
				popwindow.showAsDropDown(viewHolder.xie);
				
			}
		});

		// Hidden by default so that only the notcheckin and partcheckin branches can show the
		// button.
		viewHolder.OrangeBtnRight.setVisibility(View.GONE);
		
		String statua =  orderList.get(position).getBaseInfo().getCheckInStatus();
		if(statua != null && !"".equals(statua)){
			viewHolder.online_state_tv.setVisibility(View.VISIBLE);
			if(statua.equals("notcheckin")){
				viewHolder.online_state_tv.setText("未值机");
				viewHolder.online_state_tv.setTextColor(Color.parseColor("#ff0000"));
				viewHolder.OrangeBtnRight.setVisibility(View.VISIBLE);
			}else if(statua.equals("partcheckin")){
				viewHolder.online_state_tv.setText("部分值机");
				viewHolder.online_state_tv.setTextColor(Color.parseColor("#ff0000"));
				// The current time and the first segment's departure date plus time are both
				// formatted as strings for DateUtil.compareTwoTime. Its millisecond result divided
				// by 60000 gives whole minutes, truncated, so 7,260,000 ms gives 121 and shows the
				// button, while 7,140,000 ms gives 119 and hides it.
				String nowTime = DateUtil.sdf2.format(new Date());
				String time = orderList.get(position).getSegmentInfoList().get(0).getDepartureDate()
						+" " +orderList.get(position).getSegmentInfoList().get(0).getDepartureTime();
				long minute = DateUtil.compareTwoTime(nowTime, time)/60000;
				//>=120为前两个小时
				if(minute < 120){
					viewHolder.OrangeBtnRight.setVisibility(View.GONE);
				}else{
					viewHolder.OrangeBtnRight.setVisibility(View.VISIBLE);
				}
				
				
			}else if(statua.equals("finishcheckin")){
				// Fully checked-in orders get the label only; the button stays hidden.
				viewHolder.online_state_tv.setText("已值机");
				viewHolder.online_state_tv.setTextColor(Color.parseColor("#41ceaa"));
			}else{
				// An unrecognised status keeps the label visible but empty.
				viewHolder.online_state_tv.setText("");
			}

		}else{
			viewHolder.online_state_tv.setVisibility(View.GONE);
			viewHolder.online_state_tv.setText("");
		}
		
		// The listener captures this bind's position and reads orderList when clicked.
		// Request-building exceptions are only printed, so the progress dialog shown inside
		// GetTpFlightCheckInRecords could remain visible.
		viewHolder.OrangeBtnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSOrderManageAdapter.class);
				try {
					Log.e("tag",orderList.get(position).getBaseInfo().getOrderNo());
					GetTpFlightCheckInRecords(orderList.get(position).getBaseInfo().getOrderNo() ,position,v);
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
	 * @throws JSONException 
	 * @函数名：GetTpFlightCheckInRecords
	 * @功能描述：检查记录
	 */
	public void GetTpFlightCheckInRecords(String  orderNo, final int  position,final View v) throws JSONException, UnsupportedEncodingException{
		
		((YSOrderManagerPlanesInfoActivity)context).progressdialog.show();
		// request1 is created but never filled or sent.
		JSONObject request = new JSONObject();
		JSONObject request1 = new  JSONObject();
		// Starts from the common fields supplied by Function.getBasicJsonObjectData, then adds the
		// query. Flight number, passenger name and date are sent empty, so only the order number
		// narrows the records.
		JSONObject jsonObject=Function.getInstance().getBasicJsonObjectData(context);
		jsonObject.put("requestType", "GetTpFlightCheckInRecords");
		jsonObject.put("ticketType",1);
		jsonObject.put("orderNo", orderNo);
		jsonObject.put("flightNo", "");
		jsonObject.put("passengerName", "");
		jsonObject.put("planDepartureDate", "");
		// The server expects the payload nested under a "request" key; UTF-8 keeps the Chinese
		// text intact.
		request.put("request", jsonObject);
		StringEntity se = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag","向服务器发送："+ request.toString());
		HttpPostUtil.post(context,"GetTpFlightCheckInRecords",se,"application/json",new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Network failure hands the activity's progress dialog to UiUtil.showFailureToast.
				UiUtil.showFailureToast(context, ((YSOrderManagerPlanesInfoActivity)context).progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode + "接收到的数据为：" + response.toString());
				GetCheckinBySelectedResponse orderresponse = new GetCheckinBySelectedResponse();
				try {
					// The dialog is dismissed only after parsing succeeds; a parse exception
					// reaches the catch blocks, which hand the dialog to showFailureToast instead.
					orderresponse =  orderresponse.parse(response,context);
					((YSOrderManagerPlanesInfoActivity)context).progressdialog.dismiss();
					// Any code other than "10000" ends here silently, with the dialog already
					// dismissed.
					if(orderresponse.getCode().equals("10000")){
						 List<OnlineCheckinPassagerBySelected> list =  orderresponse.getTpFlightCheckInList();
						 //判断乘机人都是能值机
						List<OrderListSegmentInfo> orderListSegmentInfoList =orderList.get(position).getSegmentInfoList();
						List<OrderListPsngrInfo> orderListPsngrInfolist = orderList.get(position).getPsngrInfoList();
						// Orders with more than one segment are not handled; a dialog tells the
						// user to use the PC site or contact support.
						if(orderListSegmentInfoList.size() > 1){
							String str = "示例出行";
							String v2 = "非常抱歉，APP暂不支持多航程订单的查看和操作，如有需要请至PC查看或联系客服。";
							DialogPopuwindow mDisplayStatusPopWindow = new DialogPopuwindow(((YSOrderManagerPlanesInfoActivity)context), str,v2);
							mDisplayStatusPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
							
						}else{
							 
							if(orderListSegmentInfoList.get(0).isCanCheckIn()){
								List<OrderPassenger> ticketpassenger = new ArrayList<OrderPassenger>();
								// Builds one OrderPassenger per order passenger in the same order.
								// Index j in ticketpassenger therefore matches index j in
								// orderListPsngrInfolist, which the name filter below relies on.
								for(int i = 0; i < orderListPsngrInfolist.size(); i++){
									OrderPassenger temp = new OrderPassenger();
									temp.setCertificateID(orderListPsngrInfolist.get(i).getCardNumber());
									temp.setCertificateType(orderListPsngrInfolist.get(i).getCardType());
									temp.setPassengerCode(orderListPsngrInfolist.get(i).getPassengerCode());
									temp.setPassengerName(orderListPsngrInfolist.get(i).getPassengerName());
									temp.setMobilePhone(orderListPsngrInfolist.get(i).getMobilePhone());
									temp.setCheckInStatus("notcheckin");
									temp.setReturnChange(orderListPsngrInfolist.get(i).isReturnChange());
									ticketpassenger.add(temp);
								}
									
								//剔除不可值机的乘机人员（已经值过机）
								if(list != null && list.size() > 0 && list.size() <= ticketpassenger.size()){
									List<OrderPassenger> checkedIn = new ArrayList<OrderPassenger>();
									for(int k = 0 ; k < list.size(); k++){
										///-------判断订单中的乘机人是已经值机
										for(int j = 0;  j < orderListPsngrInfolist.size(); j++){
											//-------如果乘机人姓名相同，从ticketpassenger中删除
											if(list.get(k).getPassengerName().equals(orderListPsngrInfolist.get(j).getPassengerName())){
												checkedIn.add(ticketpassenger.get(j));
											}
										}
									}
									ticketpassenger.removeAll(checkedIn);
								}
								
								// Passengers flagged isReturnChange are dropped; i-- revisits the
								// index after the list shifts. For [A, B(flagged), C], B is
								// removed at i=1, then i returns to 1 and checks C. The remaining
								// list goes to the activity with the first segment and the order
								// number.
								for(int i = 0; i < ticketpassenger.size(); i++){
									if(ticketpassenger.get(i).isReturnChange()){
										ticketpassenger.remove(i);
										i--;
									}
								}
								
								
								
								((YSOrderManagerPlanesInfoActivity)context).setOnlineCheckin(ticketpassenger, v,orderListSegmentInfoList.get(0),orderList.get(position).getBaseInfo().getOrderNo());
							}else{
								// Shown when the first segment reports isCanCheckIn false: airline
								// name and flight number, then a note on typical online check-in
								// windows.
								String str = orderListSegmentInfoList.get(0).getAirlineName() + orderListSegmentInfoList.get(0).getFlightNo()+"还未开始值机!";
								String v2 = "温馨提示：各航司各机场允许网上办理值机的时间均不相同，通常是航班起飞前一天的14点开始办理，航班起飞前2小时停止办理。";
								DialogPopuwindow mDisplayStatusPopWindow = 
										new DialogPopuwindow(((YSOrderManagerPlanesInfoActivity)context), str,v2);
								mDisplayStatusPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
							}
						}
					}
				}catch (JsonSyntaxException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(context, ((YSOrderManagerPlanesInfoActivity)context).progressdialog);
				} catch (JSONException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(context, ((YSOrderManagerPlanesInfoActivity)context).progressdialog);
				}catch (Exception e) {
					// Any other failure, such as a null from missing data, also routes the dialog
					// through showFailureToast.
					e.printStackTrace();
					UiUtil.showFailureToast(context, ((YSOrderManagerPlanesInfoActivity)context).progressdialog);
				}
			}
		});
	}
	
	
	
	/**
	 * Caches the child views of item_ordermanager_content so findViewById runs once per inflated
	 * row rather than on every bind.
	 */
	static final class  ViewHolder {
		private Button orangeBtnLeft;
		private Button OrangeBtnRight;
		TextView whiteBtnTv;
		TextView cityFromTv;
		TextView cityToTv;
		TextView passengerNumb_tv;
		TextView statusText_tv;
		TextView airline_planeType_tv;
		TextView depDate_time_tv;
		TextView orderNo_tv;
		ImageView pay_success_iv;
		ImageView zhixiao;
		ImageView xie;
		TextView ze_tv;
		TextView online_state_tv;
		TextView namesTv;
		TextView arr_time_tv;
	}
}
