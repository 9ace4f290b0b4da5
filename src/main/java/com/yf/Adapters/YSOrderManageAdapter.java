/*
 * Binds each air-ticket order in the list to a row showing its route, passenger count, status,
 * flight, departure, order number and total, with flags for payment success, the policy marker and
 * online check-in state. Rows reuse a ViewHolder stored as the view tag, so each bind resets every
 * flag's visibility before deciding it again. Tapping the policy marker opens a popup placed under
 * it. Tapping the check-in button posts a GetTpFlightCheckInRecords request; on a "10000" reply it
 * narrows the order's passengers to those still able to check in and passes them to the hosting
 * activity's setOnlineCheckin. The context must be a YSOrderManagerPlanesInfoActivity, because the
 * request path casts to it for its progress dialog and methods.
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
import com.yf.OrderManage.YSOrderManagerPlanesInfoActivity;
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

/*机票订单列表适配器类
 */
public class YSOrderManageAdapter extends BaseAdapter {
	
	/**
	 * The click handlers cast this to Activity and to YSOrderManagerPlanesInfoActivity, so any
	 * other context type fails with a ClassCastException on tap.
	 */
	private Context context;
    private List<OrderListInfo> orderList;
    /**
     * Anchor view for the policy popup and extra vertical offset added to its y position; only the
     * four-argument constructor sets them, so with the two-argument one they stay null and 0.
     */
    private View mView;
    private int headHeight;
    
    public YSOrderManageAdapter(Context context, List<OrderListInfo> orderList) {
        this.context = context;
        this.orderList = orderList;
    }
    
    public YSOrderManageAdapter(Context context, List<OrderListInfo> orderList,View view,int headHeight) {
        this.context = context;
        this.orderList = orderList;
        this.mView=view;
        this.headHeight = headHeight;
    }
    
	/**
	 * Appends to the same list object the caller passed in, and does not call
	 * notifyDataSetChanged, so the caller must refresh the view itself.
	 */
	public void addNewsItem(OrderListInfo orderinfo) {
        orderList.add(orderinfo);
    }
	
	/**
	 * Clears the shared list reference, which also empties the caller's list; as with the other
	 * mutators, no refresh is triggered here.
	 */
	public void seletList(){
		orderList.clear();
	}
	
	/**
	 * Replaces the reference rather than copying entries, so later changes to the passed list show
	 * up in the adapter.
	 */
	public void updateListView(List<OrderListInfo> orderList){
		this.orderList =  orderList;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	/**
	 * The id is just the position, so it is not stable across list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row keeps the previous order's visibilities and texts, which is why every
		// flag below is reset before being set.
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
			viewHolder.online_checkin_btn = (Button)convertView.findViewById(R.id.online_checkin_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the first segment is shown; with no segments both city names become empty, so the
		// row reads just "-".
		viewHolder.depandarr_tv.setText(
				(orderList.get(position).getSegmentInfoList().size()==0?"":
				orderList.get(position).getSegmentInfoList().get(0).getOriginCityName())+"-"
				+(orderList.get(position).getSegmentInfoList().size()==0?"":
				orderList.get(position).getSegmentInfoList().get(0).getDestinationCityName()));
		viewHolder.passengerNumb_tv.setText(orderList.get(position).getPsngrInfoList().size()+"人");
		
            String text = Function.getInstance().setSatuasTextForPlane(
            		orderList.get(position).getBaseInfo().getStatus());
		
		viewHolder.statusText_tv.setText(text);//订单状态
		
		// Airline name and flight number are joined with no separator, and a null airline name
		// becomes empty, leaving only the flight number.
		viewHolder.airline_planeType_tv.setText((orderList.get(position).getSegmentInfoList().size()==0?"":
			(orderList.get(position).getSegmentInfoList().get(0).getAirlineName()==null?""
					:orderList.get(position).getSegmentInfoList().get(0).getAirlineName()))+
					(orderList.get(position).getSegmentInfoList().size()==0?"":
				orderList.get(position).getSegmentInfoList().get(0).getFlightNo()));
		// Joins departure date, the result of UiUtil.dataToWeek on that date, and departure time
		// with two tabs between each, e.g. "2016-08-06\t\t周六\t\t12:30".
		viewHolder.depDate_time_tv.setText((orderList.get(position).getSegmentInfoList().size()==0?"":
				orderList.get(position).getSegmentInfoList().get(0).getDepartureDate()) + "\t\t"
	+UiUtil.dataToWeek(orderList.get(position).getSegmentInfoList().size()==0?"":
		orderList.get(position).getSegmentInfoList().get(0).getDepartureDate())+"\t\t"
	+(orderList.get(position).getSegmentInfoList().size()==0?"":
		orderList.get(position).getSegmentInfoList().get(0).getDepartureTime()));
		viewHolder.orderNo_tv.setText(orderList.get(position).getBaseInfo().getOrderNo());
		// The float is concatenated directly, so an amount of 1280 shows as "¥1280.0".
		float ze = orderList.get(position).getBaseInfo().getTotalAmount();
		viewHolder.ze_tv.setText("¥"+ze);
		
		viewHolder.pay_success_iv.setVisibility(View.GONE);
		// The paid badge needs one of statuses 30, 20 or 40 together with a non-null pay status
		// equal to "2"; any other pair leaves it hidden from the reset above.
		if ((orderList.get(position).getBaseInfo().getStatus() == 30 //30取消订单显示支付成功
				|| orderList.get(position).getBaseInfo().getStatus() == 20 //20确认订单显示支付成功
				|| orderList.get(position).getBaseInfo().getStatus() == 40)
				&& orderList.get(position).getBaseInfo().getPayStatus() != null
				&& orderList.get(position).getBaseInfo().getPayStatus().equals("2")) {//支付成功		
			viewHolder.pay_success_iv.setVisibility(View.VISIBLE);
		}
		if(orderList.get(position).getBaseInfo().getIsAirPolicy() == 1){
			viewHolder.b2g_tv.setVisibility(View.VISIBLE);
		}else {
			viewHolder.b2g_tv.setVisibility(View.GONE);
		}
		
		// Final copies let the listener read this row's geometry when tapped, not when bound.
		final View finalView=convertView;
		final ViewHolder finalViewHolder=viewHolder;
		 viewHolder.b2g_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					B2GPopupWindow popwindow=new B2GPopupWindow((Activity)context);
					
					
					View parent =mView;
				     // Centers the popup horizontally over the marker; e.g. marker left 200 and
				     // width 100 with popup width 300 gives x = 200 - 100 = 100, so the popup
				     // spans 100 to 400 around the marker's center at 250.
				     int x = finalViewHolder.b2g_tv.getLeft()
							- (int) (0.5*(popwindow.getmWidth()-finalViewHolder.b2g_tv.getWidth()));
				     
				     // Since row bottom minus row height is the row's top, y is content top +
				     // headHeight + row top + marker bottom; e.g. 75 + 50 + 300 + 40 = 465 puts
				     // the popup just under the marker.
				     int y = ((Activity)context).getWindow().findViewById(android.R.id.content).getTop()
				    		 +finalView.getBottom()+headHeight-finalView.getHeight()+finalViewHolder.b2g_tv.getBottom();
					  
					  popwindow.showAtLocation(parent, Gravity.NO_GRAVITY,x , y) ;
				}
			});
		 
		 	
        /**以下为飞机在线值机信息显示**/
        viewHolder.online_checkin_btn.setVisibility(View.GONE);
	   	// The check-in button was hidden just above; only "notcheckin" and, far enough ahead of
	   	// departure, "partcheckin" show it again, while a null or empty status hides the state
	   	// text too.
	   	String checkInStatus = orderList.get(position).getBaseInfo().getCheckInStatus();
	   	if(checkInStatus != null && !"".equals(checkInStatus)) {
	   		viewHolder.online_state_tv.setVisibility(View.VISIBLE);
	   		if(checkInStatus.equals("notcheckin")){
	   			viewHolder.online_state_tv.setText("未值机");
	   			viewHolder.online_state_tv.setTextColor(Color.parseColor("#ff0000"));
	   			viewHolder.online_checkin_btn.setVisibility(View.VISIBLE);
	   		}else if (checkInStatus.equals("partcheckin")) {
	   			viewHolder.online_state_tv.setText("部分值机");
	   			viewHolder.online_state_tv.setTextColor(Color.parseColor("#ff0000"));
	   			// Reads segment 0 without a size check, so this branch expects the order to have
	   			// at least one segment.
	   			String nowTime = DateUtil.sdf2.format(new Date());
	   			String depTime = orderList.get(position).getSegmentInfoList().get(0).getDepartureDate() + " " +orderList.get(position).getSegmentInfoList().get(0).getDepartureTime();
	   			long diffTime = DateUtil.compareTwoTime(nowTime, depTime) / 60;
	   			// Any result under 120 after dividing by 60, negative values included, keeps the
	   			// button hidden.
	   			if(diffTime < 120){//航班起飞前2个小时内, 不再允许自助值机
	   				viewHolder.online_checkin_btn.setVisibility(View.GONE);
	   			} else {
	   				viewHolder.online_checkin_btn.setVisibility(View.VISIBLE);
	   			}
	   		}else if(checkInStatus.equals("finishcheckin")){
	   			viewHolder.online_state_tv.setText("已值机");
	   			viewHolder.online_state_tv.setTextColor(Color.parseColor("#41ceaa"));
	   		} else {
	   			viewHolder.online_state_tv.setText("");
	   		}
	   	}else {
	   		viewHolder.online_state_tv.setVisibility(View.GONE);
	   		viewHolder.online_state_tv.setText("");
	   	}
	    // Re-set on every bind so the captured position matches the order currently shown in this
	    // recycled row.
	    viewHolder.online_checkin_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request-building errors are only printed; no dialog or toast is shown for them.
				try {
					Log.e("tag", orderList.get(position).getBaseInfo().getOrderNo());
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
	 * Holds the row's looked-up views so a recycled row skips findViewById; stored as the row's
	 * tag in getView.
	 */
	static final class ViewHolder {
		TextView depandarr_tv;     //"长春-深圳";
		TextView passengerNumb_tv; //乘机人";
		TextView statusText_tv;
		TextView airline_planeType_tv;//东方航空 KM234";
		TextView depDate_time_tv;  //2016-08-06 周六 12:30";
		TextView orderNo_tv;       //"订单号:EWQES";
		ImageView pay_success_iv;   //支付成功标志
		TextView ze_tv;            //订单总额
		TextView b2g_tv;           //政府订单标志
		TextView online_state_tv;  //在线值机状态
		private Button online_checkin_btn;
	}
	
	//获取航班值机信息
	public void GetTpFlightCheckInRecords( String orderNo,final int position,final View v) throws JSONException, UnsupportedEncodingException 
	    {
		 ((YSOrderManagerPlanesInfoActivity)context).progressdialog.show();
	    	// Looks up check-in records by order number alone, leaving flight number, passenger
	    	// name and date as empty strings; the hosting activity's progress dialog is shown
	    	// before sending and is passed to UiUtil.showFailureToast on any failure path.
	    	JSONObject request = new JSONObject();
	    	JSONObject jsResult = new JSONObject();
	   	    JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(context);
	   	    
	        // Added to the common base object from getBasicJsonObjectData, then nested under a
	        // "request" key in the body sent.
	        jsonObject.put("requestType","GetTpFlightCheckInRecords");
	        jsonObject.put("ticketType",1);//机票类型
	        jsonObject.put("orderNo",orderNo);//订单号
	        jsonObject.put("flightNo","");//航班号
	        jsonObject.put("passengerName","");//乘客姓名
	        jsonObject.put("planDepartureDate","");//起飞日期
	        
	        request.put("request", jsonObject);
	        StringEntity entity = new StringEntity(request.toString(),"UTF-8");
	        Log.e("tag", "向服务器发送："+request.toString());
	        // The handler runs after this method returns, so position must still index the same
	        // order when the reply arrives.
	        HttpPostUtil.post(context, "GetTpFlightCheckInRecords", entity, "application/json", new JsonHttpResponseHandler() {
	    		@Override
	    		public void onFailure(int statusCode, Header[] headers,
	    				Throwable throwable, JSONObject errorResponse) {
	    			super.onFailure(statusCode, headers, throwable, errorResponse);
	    			UiUtil.showFailureToast(context,((YSOrderManagerPlanesInfoActivity)context).progressdialog);
	    		}
	    		@Override
	    		public void onSuccess(int statusCode, Header[] headers,
	    				JSONObject response) {
	    			super.onSuccess(statusCode, headers, response);
	    			Log.e("tag", statusCode+"接收到的数据为："+response.toString());
	    			
	    			GetCheckinBySelectedResponse orderresponse = new GetCheckinBySelectedResponse();
	    	        try {
	    				// A parse error returns early after handing the dialog to the failure
	    				// toast, so none of the passenger handling runs.
	    				orderresponse = orderresponse.parse(response,context);
	    			} catch (JsonSyntaxException e) {
	    				e.printStackTrace();
	    				UiUtil.showFailureToast(context,((YSOrderManagerPlanesInfoActivity)context).progressdialog);
	    				return;
	    			} catch (JSONException e) {
	    				e.printStackTrace();
	    				UiUtil.showFailureToast(context,((YSOrderManagerPlanesInfoActivity)context).progressdialog);
	    				return;
	    			}

	    			((YSOrderManagerPlanesInfoActivity)context).progressdialog.dismiss();
	    			// Only code "10000" leads on; any other code leaves just the dialog dismissed,
	    			// with no message shown.
	    			if (orderresponse.getCode().equals("10000")) {
		
	                    List<OnlineCheckinPassagerBySelected> tpFlightCheckInList=orderresponse.getTpFlightCheckInList();//乘机人值机信息集合
	                    List<OrderListSegmentInfo> segmentInfos=orderList.get(position).getSegmentInfoList();
	                    List<OrderListPsngrInfo> psngrInfos = orderList.get(position).getPsngrInfoList();
	                    // Orders with more than one segment are only shown a notice; the check-in
	                    // path below uses segment 0 alone.
	                    if(segmentInfos.size() > 1) {
	                    	String title = "示例商务"; 
	                    	String msg = "非常抱歉，APP暂不支持多航程订单的查看和操作，如有需要请至PC查看或联系客服。";
	                    	DialogPopuwindow popuwindow= new DialogPopuwindow((YSOrderManagerPlanesInfoActivity)context,title, msg);
	                		popuwindow.showAtLocation(v,Gravity.CENTER,0,0);   
	                    } else {
		                    //判断 航班是否开始值机,否则提示尚未开始值机
		                    boolean iscancheckIn=segmentInfos.get(0).isCanCheckIn();//航班是否可值机
		                    // Every passenger starts as "notcheckin"; existing records and
		                    // return/change flags then remove entries from this list.
		                    if (iscancheckIn) {
		                        List<OrderPassenger> ticketpassenger=new ArrayList<OrderPassenger>();//可用的乘机人
		                        for (int i = 0; i < psngrInfos.size(); i++) {
		                            OrderPassenger passenger=new OrderPassenger();
		                            passenger.setCertificateID(psngrInfos.get(i).getCardNumber());
		                            passenger.setCertificateType(psngrInfos.get(i).getCardType());
		                            passenger.setPassengerCode(psngrInfos.get(i).getPassengerCode());
		                            passenger.setPassengerName(psngrInfos.get(i).getPassengerName());
		                            passenger.setMobilePhone(psngrInfos.get(i).getMobilePhone());
		                            passenger.setCheckInStatus("notcheckin");
		                            passenger.setReturnChange(psngrInfos.get(i).isReturnChange());
		                            ticketpassenger.add(passenger);
		                        }
		                        
		                        // Filtering by records happens only when there are between 1 and
		                        // the passenger count of them; more records than passengers skips
		                        // it entirely.
		                        if (tpFlightCheckInList!=null && tpFlightCheckInList.size()>0
		                                && tpFlightCheckInList.size()<=ticketpassenger.size()) {//代表有乘机人已经值机
		                            for (int i = 0; i < tpFlightCheckInList.size(); i++) {
		                                // Walks backwards so removing an index never skips the
		                                // next one, and every passenger sharing a record's name is
		                                // removed, not just the first.
		                                for (int j = ticketpassenger.size() - 1; j >= 0; j--) {
		                                    if (tpFlightCheckInList.get(i).getPassengerName().equals(ticketpassenger.get(j).getPassengerName())) {
		                                    	ticketpassenger.remove(j);
		                                    }
		                                }
		                            }
		                        }
		                        // The i-- re-checks the entry shifted into the removed slot; e.g.
		                        // passengers A, B, C with a record for B and C flagged by
		                        // isReturnChange leaves only A, which is passed to
		                        // setOnlineCheckin with segment 0 and the order number.
		                        for(int i = 0;i<ticketpassenger.size();i++){
		                        	if(ticketpassenger.get(i).isReturnChange()){
		                        		ticketpassenger.remove(i);
		                        		i--;
		                        	}
		                        }
		                        ((YSOrderManagerPlanesInfoActivity)context).setOnlineCheckin(ticketpassenger,v,
		                                segmentInfos.get(0),orderList.get(position).getBaseInfo().getOrderNo());
		                    }
		                    else {
		                        // Title concatenates airline name and flight number with no
		                        // separator, as in the row text.
		                        String title=segmentInfos.get(0).getAirlineName()+segmentInfos.get(0).getFlightNo()+"还未开始值机!";
		                        String msg="温馨提示："+"各航司各机场允许网上办理值机的时间均不相同，通常是航班起飞前一天的14点开始办理，航班起飞前2小时停止办理。";
		                        DialogPopuwindow popuwindow= new DialogPopuwindow((YSOrderManagerPlanesInfoActivity)context,title, msg);
		                        popuwindow.showAtLocation(v,Gravity.CENTER,0,0);
		                    }
	                    }
	    			}
	    		}

	    	});
	        		
	    }
}
