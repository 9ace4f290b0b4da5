/*
 * Shows one flight change (rebooking) order and offers only the actions its status allows.
 * onCreate reads the order number and calls GetChangeOrderInfo. On a success code, that callback
 * runs setData, which fills the views, copies the new and old segments and then calls
 * GetAuditManListFirs. Its callback calls OrderStatus, which picks the visible buttons and wires
 * them to the cancel, submit or audit requests. The two parsed responses stay in fields that later
 * click handlers read. A cancel goes through GetSysDictionary first, which loads reason keys and
 * values and then posts CancelChangeOrder with the chosen key.
 */
package com.yf.OrderManage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.OrderReturnChangePassengeAdapter;
import com.yf.Adapters.ReturnOrChangeContentAdapter;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderSegment;
import com.yf.CustomView.DialogPopuwindow;
import com.yf.CustomView.OnLineCheckinPopuwindow;
import com.yf.Net.BaseRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Response.BaseResponse;
import com.yf.Response.ChangeOrderInfoResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.DateUtil;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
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

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**改签详情界面**/
public class OrderChangeFormActivity extends BaseActivity{
	//标题栏控件
	private ImageButton title_return_bt;
	private TextView title_tv;
	/**
	 * Opens the operation log list built from changeorderresponse; works only once the detail
	 * request has filled that field.
	 */
	private RelativeLayout order_change_log_rl;//日志
	/**
	 * Opens the approver list. The click handler checks status first, which stays "" until
	 * OrderStatus runs.
	 */
	private RelativeLayout order_change_spr_rl;//审批人
	
	private ListView order_change_passenger_lv;//乘客lv
	private TextView order_change_orderNo_tv;//订单号
	private TextView order_change_rebackNo_tv;//改签号
	private TextView order_change_states_tv;//改签状态
	private TextView order_change_opname_tv;//申请人
	private TextView order_change_contentname_tv;//联系人/联系人电话
	private TextView order_change_reason_tv;//改签原因
	private TextView order_change_Amount_tv;//改签金额
	private TextView order_online_tv;//网上办理登机
	
	
	/**
	 * Shows temp_now through the adapter in "xc" mode; list_gqhb_lv shows the same list in "hb"
	 * mode.
	 */
	private ListView list_xc_lv;//新航班lv
	/**
	 * Shows temp_old, the segments before the change, in "hb" mode.
	 */
	private ListView list_yhb_lv;//原航班lv
	private ListView list_gqhb_lv;//改签航班lv
	
	//乘机人
	private List<OrderPassenger> ticketpassenger;
	
	//新旧航班
	private List<OrderSegment> segment_xc,segment_yhb,segment_gqhb;
	
	/**
	 * Row holding back_bt, save_bt and bt_cacel. Only OrderStatus makes it visible, after both
	 * network requests have succeeded.
	 */
	private LinearLayout ll_bts;//操作行布局
	private LinearLayout form_ll;
	/**
	 * Labels and listeners are assigned per status in OrderStatus. back_bt means "cancel order"
	 * while the order awaits submission or checking, and "reject" while it is under approval.
	 */
	private Button back_bt,save_bt,bt_cacel;//操作

	//改签
	private ChangeOrderInfoResponse changeorderresponse;
	//审批人
	private GetAuditManListFirstResponse getmansresponse;
	//基础信息
	private BaseResponse baseresponse;
	//适配
	private OrderReturnChangePassengeAdapter passengeadapter;
	//列表显示
	private ReturnOrChangeContentAdapter contentadapter_xc,contentadapter_yhb,contentadapter_gqhb;
	//新旧航班
	private List<OrderSegment> temp_now,temp_old;
	
	
	//参数
	private Intent activityIntent;
	//订单号
	private String orderNo;
	//改签状态
	private String status="";
	//订单id
	private int actId;
	//用户信息
	private LoginResponse loginres;
	//取消原因
	private String[] cencel_value,cencel_key;
	private Dialog reason_dialog;
	//通知栏跳转标记
	private int pushType=-1;
	//是否有提交审核权限
	private boolean submitLimitBoolean=false;
	
	/**
	 * Entry point. Views are bound and the first request is started here; everything else follows
	 * from the network callbacks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_change_form);
		activityIntent=getIntent();
		orderNo=activityIntent.getStringExtra("orderNos");
		// pushType keeps -1 when the launching intent has no such extra. Any other value makes
		// both back paths start HomePageMenuActivity before finishing.
		pushType=activityIntent.getIntExtra("pushType", -1);
		
		// Must run before GetChangeOrderInfo, because that request's callback writes into the
		// views and into temp_now/temp_old, which init creates.
		init();
		
		//获取改签详情
		try {
			// Asynchronous. onCreate returns before the data arrives, so the listeners below are
			// registered while the response fields are still unset.
			GetChangeOrderInfo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//返回键
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opened from a notification, so the home menu is started as well. Either way the
				// screen is then handed to AppManager's finishActivity.
				if(pushType!=-1){
					Intent intent=new Intent(OrderChangeFormActivity.this,HomePageMenuActivity.class);
					startActivity(intent);
				}
				AppManager.getAppManager().finishActivity();
			}
		});
		
		//查看审批
		order_change_spr_rl.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View arg0) {
				// status is filled by OrderStatus. Before that it is "", so an early tap reaches
				// the dialog branch.
				if (status.equals("审批中")) {
					// An approver list of size zero ends with a toast and no navigation.
					if (getmansresponse.getAuditManInfoList().size()==0) {
						UiUtil.showToast(OrderChangeFormActivity.this, "该订单没有审批人");
						return;
					}
					Intent changeIntent=new Intent(OrderChangeFormActivity.this,ShowAuditManActivity.class);
					// The list is cast to Serializable so putExtra can carry it to
					// ShowAuditManActivity.
					changeIntent.putExtra("AuditManList",(Serializable)getmansresponse.getAuditManInfoList());
					changeIntent.putExtra("type", "plane");
					changeIntent.putExtra("orderNos", orderNo);
					changeIntent.putExtra("opName", changeorderresponse.getChangeOrderInfo().getDetailInfo().getOpName());
					// isCanPost is true only when the status text reads "审批中" and the logged-in
					// user's ID equals the applicant's opId. Every other case sends false.
					if (changeorderresponse.getChangeOrderInfo().getDetailInfo().getStatusText().toString().equals("审批中")) {
						if (loginres.getUserInfo().getUserID().equals(changeorderresponse.getChangeOrderInfo().getDetailInfo().getOpId())) {
							//申请人自己
							changeIntent.putExtra("isCanPost", true);
						}else {
							changeIntent.putExtra("isCanPost", false);
						}
					}else {
						changeIntent.putExtra("isCanPost", false);
					}
					startActivity(changeIntent);
				}else {
					UiUtil.showDialog(OrderChangeFormActivity.this,"此订单状态下无法查看审批人");
				}
			}
		});
			
		//日志
		order_change_log_rl.setOnClickListener(new View.OnClickListener() {
								
			@Override
			public void onClick(View arg0) {
				//跳转到日志列表界面
				Intent logIntent=new Intent(OrderChangeFormActivity.this,OrderOpLogActivity.class);
				// Passes the whole op log list from the detail response; the log screen needs
				// nothing else.
				logIntent.putExtra("logs", (Serializable)changeorderresponse.getChangeOrderInfo().getOpLogList());
				startActivity(logIntent);
			}
		});
		
		// This view is made visible only by the check-in test at the end of setData.
		order_online_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the first new segment is consulted, which matches the visibility rule
				// requiring exactly one new segment.
				if(temp_now.get(0).isCanCheckIn()){
					// The order number is stored on the segment before it is passed, with the
					// passenger list, to the check-in popup.
					temp_now.get(0).setOrderNo(orderNo);
					OnLineCheckinPopuwindow popuwindow=new OnLineCheckinPopuwindow(OrderChangeFormActivity.this,ticketpassenger,temp_now.get(0));
					popuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				}else{
					// Title is the airline name followed directly by the flight number. The popup
					// only explains the usual check-in window.
					String title=temp_now.get(0).getAirlineName()+temp_now.get(0).getFlightNumber()+"还未开始值机!";
					String content="温馨提示：各航司各机场允许网上办理值机的时间均不相同，通常是航班起飞前一天的14点开始办理，航班起飞前2小时停止办理。";
					DialogPopuwindow dialogPopup=new DialogPopuwindow(OrderChangeFormActivity.this,title, content);
					dialogPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
				
			}
		});
	}
	
	

	/**
	 * Binds views and creates the lists the callbacks fill. Has no network activity.
	 */
	private void init(){
		
		// Logged-in user read back from AppContext under this key. Its user ID is later compared
		// with the applicant's opId and with each approver's ID.
		loginres=(LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		
		title_return_bt=(ImageButton) findViewById(R.id.title_return_bt);
		title_tv=(TextView) findViewById(R.id.title_tv);
		// The title text comes from a string resource, not from the order data.
		title_tv.setText(R.string.title_activity_order_change_form);
		
		order_change_passenger_lv=(ListView) findViewById(R.id.order_change_passenger_lv);
		
		order_change_orderNo_tv=(TextView) findViewById(R.id.order_change_orderNo_tv);
		order_change_rebackNo_tv=(TextView) findViewById(R.id.order_change_rebackNo_tv);
		order_change_states_tv=(TextView) findViewById(R.id.order_change_states_tv);
		order_change_opname_tv=(TextView) findViewById(R.id.order_change_opname_tv);
		order_change_contentname_tv=(TextView) findViewById(R.id.order_change_contentname_tv);
		order_change_reason_tv=(TextView) findViewById(R.id.order_change_reason_tv);
		order_change_Amount_tv=(TextView) findViewById(R.id.order_change_Amount_tv);
		order_online_tv=(TextView) findViewById(R.id.order_online_tv);
		
		
		list_xc_lv=(ListView) findViewById(R.id.list_xc_lv);
		list_yhb_lv=(ListView) findViewById(R.id.list_yhb_lv);
		list_gqhb_lv=(ListView) findViewById(R.id.list_gqhb_lv);
		
		order_change_spr_rl=(RelativeLayout) findViewById(R.id.order_change_spr_rl);
		order_change_log_rl=(RelativeLayout) findViewById(R.id.order_change_log_rl);
		
		ll_bts=(LinearLayout) findViewById(R.id.ll_bts);
		form_ll=(LinearLayout) findViewById(R.id.form_ll);
		back_bt=(Button) findViewById(R.id.back_bt);
		save_bt=(Button) findViewById(R.id.save_bt);
		bt_cacel=(Button) findViewById(R.id.bt_cacel);
		
		// These three lists start empty here.
		segment_xc=new ArrayList<OrderSegment>();
		segment_yhb=new ArrayList<OrderSegment>();
		segment_gqhb=new ArrayList<OrderSegment>();
		
		// Filled by getTicketSegment and shared with the segment adapters. Created here so they
		// exist before any callback runs.
		temp_now=new ArrayList<OrderSegment>();
		temp_old=new ArrayList<OrderSegment>();
	}
	
	/**
	 * Runs only from the detail callback after a "10000" code. It leaves the progress dialog open,
	 * because the chained approver request and OrderStatus close it.
	 */
	private void setData(){
		// actId is kept for CancelChangeOrder, AuditChangeOrder and SubmitChangeOrder, which all
		// send it.
		actId=changeorderresponse.getChangeOrderInfo().getDetailInfo().getActId();
		// Each text below falls back to "" when the response field is null, so no view shows the
		// word "null".
		order_change_orderNo_tv.setText(orderNo==null?"":orderNo);
		order_change_rebackNo_tv.setText(changeorderresponse.getChangeOrderInfo().getDetailInfo().getRebackOrderNo()==null?"":changeorderresponse.getChangeOrderInfo().getDetailInfo().getRebackOrderNo());
		order_change_states_tv.setText(changeorderresponse.getChangeOrderInfo().getDetailInfo().getStatusText()==null?"":changeorderresponse.getChangeOrderInfo().getDetailInfo().getStatusText());
		order_change_opname_tv.setText(changeorderresponse.getChangeOrderInfo().getDetailInfo().getOpName()==null?"":changeorderresponse.getChangeOrderInfo().getDetailInfo().getOpName());
		// Contact name and mobile number are joined by two tab characters. Either part may be
		// blank on its own.
		order_change_contentname_tv.setText((changeorderresponse.getChangeOrderInfo().getContactInfo().getContactName()==null?"":changeorderresponse.getChangeOrderInfo().getContactInfo().getContactName())+"\t\t"+(changeorderresponse.getChangeOrderInfo().getContactInfo().getMobile()==null?"":changeorderresponse.getChangeOrderInfo().getContactInfo().getMobile()));
		// Sum computed by getAmount, shown after a yuan sign with float formatting.
		order_change_Amount_tv.setText("¥"+getAmount());
		order_change_reason_tv.setText(changeorderresponse.getChangeOrderInfo().getSpecialInfo().getReason()==null?"":changeorderresponse.getChangeOrderInfo().getSpecialInfo().getReason());
		
		// Must come before the adapters and the check-in loop, since both read temp_now and
		// temp_old.
		getTicketSegment();
		
		// The new segments feed two lists in different modes ("xc" and "hb"); the old ones feed
		// only list_yhb_lv.
		contentadapter_xc=new ReturnOrChangeContentAdapter(OrderChangeFormActivity.this, "xc", temp_now);
		contentadapter_yhb=new ReturnOrChangeContentAdapter(OrderChangeFormActivity.this, "hb", temp_old);
		contentadapter_gqhb=new ReturnOrChangeContentAdapter(OrderChangeFormActivity.this, "hb", temp_now);
		// The passenger list is taken from the response as is and shared by the passenger adapter
		// and the check-in popup.
		ticketpassenger=changeorderresponse.getChangeOrderInfo().getOrderPassengerList();
		passengeadapter=new OrderReturnChangePassengeAdapter(OrderChangeFormActivity.this, orderNo, ticketpassenger);
		order_change_passenger_lv.setAdapter(passengeadapter);
		list_xc_lv.setAdapter(contentadapter_xc);
		list_yhb_lv.setAdapter(contentadapter_yhb);
		list_gqhb_lv.setAdapter(contentadapter_gqhb);
		
		// Each list is handed to UiUtil only after its adapter is set, so the helper sees the rows
		// it sizes.
		UiUtil.setListViewHeightBasedOnChildren(order_change_passenger_lv);
		UiUtil.setListViewHeightBasedOnChildren(list_xc_lv);
		UiUtil.setListViewHeightBasedOnChildren(list_yhb_lv);
		UiUtil.setListViewHeightBasedOnChildren(list_gqhb_lv);
		
		form_ll.setVisibility(View.VISIBLE);
		// The check-in entry shows when some passenger has a non-null check-in status equal to
		// "notcheckin". There must also be exactly one new segment, and the departure value from
		// compareTwoTime, divided by 60, must be at least 120. Example: a value of 9000 gives mini
		// 150, so the entry shows; 6000 gives 100, so it stays hidden.
		boolean isHave=false;
		for (OrderPassenger passenger:ticketpassenger) {
			// Passengers without a check-in status are skipped and never make the entry visible.
			if(passenger.getCheckInStatus()==null){
				continue;
			}
			String nowTime=DateUtil.sdf2.format(new Date());
			// Departure date and time are joined with one space to form the second string compared
			// against now.
			String time=temp_now.get(0).getDepartureDate()+" "+temp_now.get(0).getDepartureTime();
			long mini=DateUtil.compareTwoTime(nowTime, time)/60;
			// The first qualifying passenger is enough; the loop breaks there.
			if (temp_now.size()==1 && passenger.getCheckInStatus().equals("notcheckin") && mini>=120) {
				isHave=true;
				break;
			}
		}
		if (isHave) {
			order_online_tv.setVisibility(View.VISIBLE);
		}else {
			order_online_tv.setVisibility(View.GONE);
		}
		
		//获取审批人
		try {
			// Chained on purpose. The approver request starts only after the detail data is in
			// place, because its callback hands changeorderresponse to OrderStatus.
			GetAuditManListFirs();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Total change amount. Each price entry gives (sellAmount + sellServiceFee + sellTax) ×
	 * passengerNum × sellChangeRate, and the entries are summed. Example: 100 + 10 + 50 = 160,
	 * times 2 passengers is 320, times a rate of 1 gives 320. An empty price list yields 0.
	 */
	public float getAmount(){
		float amount=0;
		for (int i = 0; i < changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().size(); i++) {
			float temp=changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(i).getSellAmount()+changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(i).getSellServiceFee()+changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(i).getSellTax();
			temp*=changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(i).getPassengerNum();
			amount+=changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(i).getSellChangeRate()*temp;
		}
		return amount;
	}
	
	/**
	 * Copies ten fields of each new segment into a fresh OrderSegment appended to temp_now, then
	 * does the same for the old segments into temp_old. The lists are not cleared first, so each
	 * call appends another full set.
	 */
	public void getTicketSegment(){
		//新
		for(int i=0;i<changeorderresponse.getChangeOrderInfo().getOrderSegmentList().size();i++){
			OrderSegment orderSegment=new OrderSegment();
			orderSegment.setCabin(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getCabin());
			orderSegment.setAirlineName(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getAirlineName());
			orderSegment.setArrivalTime(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getArrivalTime());
			orderSegment.setDepartureDate(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getDepartureDate());
			orderSegment.setDepartureTime(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getDepartureTime());
			orderSegment.setDestinationName(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getDestinationName());
			orderSegment.setClazz(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getClazz());
			orderSegment.setOriginName(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getOriginName());
			orderSegment.setSegmentNo(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getSegmentNo());
			orderSegment.setFlightNumber(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getFlightNumber());
			temp_now.add(orderSegment);
		}
		//旧
		for(int i=0;i<changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().size();i++){
			OrderSegment orderSegment=new OrderSegment();
			orderSegment.setCabin(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getCabin());
			orderSegment.setAirlineName(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getAirlineName());
			orderSegment.setArrivalTime(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getArrivalTime());
			orderSegment.setDepartureDate(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getDepartureDate());
			orderSegment.setDepartureTime(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getDepartureTime());
			orderSegment.setDestinationName(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getDestinationName());
			orderSegment.setClazz(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getClazz());
			orderSegment.setOriginName(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getOriginName());
			orderSegment.setSegmentNo(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getSegmentNo());
			orderSegment.setFlightNumber(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getFlightNumber());
			temp_old.add(orderSegment);
		}
	}

	
	/**
	 * 获取改签订单详情
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 * */
	public void GetChangeOrderInfo() throws JSONException, UnsupportedEncodingException{
		// 显示等待框
		progressdialog.show();

		// Every request here uses the shape {"request": {...}}, where the inner object holds the
		// common BaseRequest fields plus the type-specific ones.
		JSONObject request = new JSONObject();
		JSONObject content = new JSONObject();

		content.put("authKey", BaseRequest.getAuthKey());
		content.put("companyId", BaseRequest.getCompanyId());
		content.put("deviceID", BaseRequest.getDeviceID());
		content.put("platform", BaseRequest.getPlatform());
		content.put("version", BaseRequest.getVersion());
		content.put("userID", BaseRequest.getUserID());
		content.put("sessionID", BaseRequest.getSessionID());
		content.put("location", BaseRequest.getLocation());
		content.put("channel", BaseRequest.getChannel());

		// The type name is sent both in the body and as the path argument to HttpPostUtil.post.
		content.put("requestType", "GetChangeOrderInfo");
		
		content.put("orderNo", orderNo);

		request.put("request", content);

		// The JSON text is encoded as UTF-8 so Chinese text in fields survives the trip.
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		// 只记录请求类型，不记录authKey和sessionID
		Log.e("tag", "向服务器发送：" + content.optString("requestType"));
		// Returns at once. The handler below runs when the server answers, and either of its two
		// branches can run.
		HttpPostUtil.post(OrderChangeFormActivity.this, "GetChangeOrderInfo",
				entity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						// A fresh object is created before parsing. If parse throws, the exception
						// is printed and this empty object stays in the field for the code check.
						changeorderresponse=new ChangeOrderInfoResponse();
						try {
							changeorderresponse = changeorderresponse.parse(response, OrderChangeFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// "10000" is the only code that goes on to setData. Any other code just
						// closes the progress dialog and shows nothing.
						if (changeorderresponse.getCode().equals("10000")) {
							
							setData();
							
						}else {
							progressdialog.dismiss();// 响应结束后，取消等待框
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// Transport failure: UiUtil is given the progress dialog together with the
						// activity.
						UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);
					}
				});
	}
	
	/**
	 * 获取审批人
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 * */
	public void GetAuditManListFirs() throws JSONException, UnsupportedEncodingException{
		// 显示等待框
		progressdialog.show();

		// Same envelope as the detail request, with type GetAuditManListFirst and the same order
		// number.
		JSONObject request = new JSONObject();
		JSONObject content = new JSONObject();

		content.put("authKey", BaseRequest.getAuthKey());
		content.put("companyId", BaseRequest.getCompanyId());
		content.put("deviceID", BaseRequest.getDeviceID());
		content.put("platform", BaseRequest.getPlatform());
		content.put("version", BaseRequest.getVersion());
		content.put("userID", BaseRequest.getUserID());
		content.put("sessionID", BaseRequest.getSessionID());
		content.put("location", BaseRequest.getLocation());
		content.put("channel", BaseRequest.getChannel());

		content.put("requestType", "GetAuditManListFirst");
		
		content.put("orderNo", orderNo);

		request.put("request", content);

		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + content.optString("requestType"));
		HttpPostUtil.post(OrderChangeFormActivity.this, "GetAuditManListFirst",
				entity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						// Saved in a field because OrderStatus, isMans and the approver row click
						// all read it later.
						getmansresponse=new GetAuditManListFirstResponse();
						try {
							getmansresponse = getmansresponse.parse(response, OrderChangeFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// On success OrderStatus builds the action buttons. It reads
						// changeorderresponse, which setData's caller already filled, and it
						// closes the progress dialog itself.
						if (getmansresponse.getCode().equals("10000")) {
							//处理审批人
							OrderStatus(changeorderresponse);
						}else {
							progressdialog.dismiss();// 响应结束后，取消等待框
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);
					}
				});
	}
	
	/**
	 * 取消改签订单
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 * */
	public void CancelChangeOrder(int reasonid) throws JSONException, UnsupportedEncodingException{
		// 显示等待框
		progressdialog.show();

		// Cancel request. Besides the order number it carries actId from setData and the reason
		// key chosen in the GetSysDictionary list.
		JSONObject request = new JSONObject();
		JSONObject content = new JSONObject();

		content.put("authKey", BaseRequest.getAuthKey());
		content.put("companyId", BaseRequest.getCompanyId());
		content.put("deviceID", BaseRequest.getDeviceID());
		content.put("platform", BaseRequest.getPlatform());
		content.put("version", BaseRequest.getVersion());
		content.put("userID", BaseRequest.getUserID());
		content.put("sessionID", BaseRequest.getSessionID());
		content.put("location", BaseRequest.getLocation());
		content.put("channel", BaseRequest.getChannel());

		content.put("requestType", "CancelChangeOrder");
		
		content.put("orderNo", orderNo);
		content.put("actId", actId);
		content.put("cancelReasonId", reasonid);

		request.put("request", content);

		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + content.optString("requestType"));
		HttpPostUtil.post(OrderChangeFormActivity.this, "CancelChangeOrder",
				entity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						baseresponse=new BaseResponse();
						try {
							baseresponse = baseresponse.myparse(response, OrderChangeFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The progress dialog closes before the code check, so a non-success code
						// ends silently.
						progressdialog.dismiss();
						if (baseresponse.getCode().equals("10000")) {
							// The dialog body is the server's description. Confirm opens
							// OrderManagerPlanesInfoActivity with type "change" and hands this
							// screen to AppManager; cancel only closes the dialog.
							CustomDialog.Builder builder=new CustomDialog.Builder(OrderChangeFormActivity.this,"远方出行","确定");
							builder.content(baseresponse.getDescription());
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							
							final CustomDialog customDialog=builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {
									
									@Override
									public void onConfirmClick() {
										customDialog.dismiss();
										Intent intent=new Intent(OrderChangeFormActivity.this,OrderManagerPlanesInfoActivity.class);
										intent.putExtra("type", "change");
										startActivity(intent);
										AppManager.getAppManager().finishActivity();
									}
									
									@Override
									public void onCancelClick() {
										customDialog.dismiss();
									}
								});
								customDialog.show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);
					}
				});
	}
	
	/**
	 * 审核改签订单
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 * */
	public void AuditChangeOrder(final int approval,String remark) throws JSONException, UnsupportedEncodingException{
		// 显示等待框
		progressdialog.show();

		// Audit request. approval is 0 from the approve button or 1 from the reject dialog, and
		// remark is "" or the typed reason.
		JSONObject request = new JSONObject();
		JSONObject content = new JSONObject();

		content.put("authKey", BaseRequest.getAuthKey());
		content.put("deviceID", BaseRequest.getDeviceID());
		content.put("platform", BaseRequest.getPlatform());
		content.put("version", BaseRequest.getVersion());
		content.put("requestType", "AuditChangeOrder");
		content.put("userID", BaseRequest.getUserID());
		content.put("sessionID", BaseRequest.getSessionID());
		content.put("location", BaseRequest.getLocation());
		content.put("channel", BaseRequest.getChannel());
		content.put("companyId", BaseRequest.getCompanyId());
		
		content.put("orderNo", orderNo);
		// actId is the value setData stored from the detail response.
		content.put("approval", approval);
		content.put("actId", actId);
		content.put("remark", remark);

		request.put("request", content);

		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + content.optString("requestType"));
		HttpPostUtil.post(OrderChangeFormActivity.this, "AuditChangeOrder",
				entity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// Closed before parsing, so every success-callback path leaves the dialog
						// dismissed.
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						BaseResponse br=new BaseResponse();
						try {
							br = br.myparse(response, OrderChangeFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// On success the server's description is toasted and the order list opens
						// with type "change", as after a cancel. Other codes produce no message.
						if (br.getCode().equals("10000")) {
							UiUtil.showToast(OrderChangeFormActivity.this, br.getDescription());
							Intent intent=new Intent(OrderChangeFormActivity.this,OrderManagerPlanesInfoActivity.class);
							intent.putExtra("type", "change");
							startActivity(intent);
							AppManager.getAppManager().finishActivity();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);
					}
				});
	}
	
	/**
	 * 提交改签订单
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 * */
	public void SubmitChangeOrder() throws JSONException, UnsupportedEncodingException{
		// 显示等待框
		progressdialog.show();

		// Submit request. It sends only the common fields plus actId and the order number.
		JSONObject request = new JSONObject();
		JSONObject content = new JSONObject();

		content.put("authKey", BaseRequest.getAuthKey());
		content.put("deviceID", BaseRequest.getDeviceID());
		content.put("platform", BaseRequest.getPlatform());
		content.put("version", BaseRequest.getVersion());
		content.put("requestType", "SubmitChangeOrder");
		content.put("userID", BaseRequest.getUserID());
		content.put("sessionID", BaseRequest.getSessionID());
		content.put("location", BaseRequest.getLocation());
		content.put("channel", BaseRequest.getChannel());
		content.put("companyId", BaseRequest.getCompanyId());
		
		content.put("actId", actId);
		content.put("orderNo", orderNo);

		request.put("request", content);

		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + content.optString("requestType"));
		HttpPostUtil.post(OrderChangeFormActivity.this, "SubmitChangeOrder",
				entity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						BaseResponse br=new BaseResponse();
						try {
							br = br.myparse(response, OrderChangeFormActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// "10000" leads to the order list. "10003" opens the billing notice below.
						// Any other code is ignored after the dialog closes.
						if (br.getCode().equals("10000")) {
							UiUtil.showToast(OrderChangeFormActivity.this, br.getDescription());
							Intent intent=new Intent(OrderChangeFormActivity.this,OrderManagerPlanesInfoActivity.class);
							intent.putExtra("type", "change");
							startActivity(intent);
							AppManager.getAppManager().finishActivity();
						}
						else if(br.getCode().equals("10003")){
							final CustomDialog.Builder builder=new CustomDialog.Builder(OrderChangeFormActivity.this, "远方出行","联系客服");
							builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4000123456与我们联系处理。");
							builder.darkTheme(false);
							builder.negativeText("知道了");
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							
							final CustomDialog customDialog=builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {
									
									@Override
									public void onConfirmClick() {
										customDialog.dismiss();
										
										CustomDialog.Builder builder1=new CustomDialog.Builder(OrderChangeFormActivity.this, "远方出行","确定");
										builder1.content("拨打客服电话4000-123-456？");
										builder1.darkTheme(false);
										builder1.titleAlignment(BaseDialog.Alignment.CENTER);
										builder1.negativeText("取消");
										
										final CustomDialog customDialog1=builder1.build();
										customDialog1.setClickListener(new CustomDialog.ClickListener() {
												
												@Override
												public void onConfirmClick() {
													customDialog1.dismiss();
													
													// ACTION_CALL dials directly without going through
													// the dialer, so the app needs call permission for
													// that; without it the dialer opens instead.
													Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"4000123456"));
													try {
														startActivity(intent);
													} catch (SecurityException e) {
														startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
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
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);
					}
				});
	}
	
	/**
	 * 
	 * 获取字典列表
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 * */

	public void GetSysDictionary(final GetSysDictionaryRequest getdictionaryrequest) throws JSONException, UnsupportedEncodingException{
		// 显示等待框
		progressdialog.show();

		// Dictionary request. Its type comes from the passed request object, and its result feeds
		// the cancel-reason list.
		JSONObject request = new JSONObject();
		JSONObject content = new JSONObject();

		content.put("authKey", BaseRequest.getAuthKey());
		content.put("deviceID", BaseRequest.getDeviceID());
		content.put("platform", BaseRequest.getPlatform());
		content.put("version", BaseRequest.getVersion());
		content.put("requestType", GetSysDictionaryRequest.getRequestType());
		content.put("userID", BaseRequest.getUserID());
		content.put("sessionID", BaseRequest.getSessionID());
		content.put("location", BaseRequest.getLocation());
		content.put("channel", BaseRequest.getChannel());
		content.put("companyId", BaseRequest.getCompanyId());

		// getdictionaryrequest only supplies this type value.
		content.put("type", getdictionaryrequest.getType());

		request.put("request", content);

		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + content.optString("requestType"));
		HttpPostUtil.post(OrderChangeFormActivity.this, "GetSysDictionary",
				entity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						
						try {
							GetSysDictionaryResponse systemresponse=new GetSysDictionaryResponse();
							systemresponse=systemresponse.parse(response, OrderChangeFormActivity.this);
							// Parsing and the code check sit in one try block, so parse errors and
							// non-success codes both show the failure toast and return before any
							// dialog is built.
							if(systemresponse.getCode().equals("10000")){
								
								
										// Two parallel arrays indexed the same way: cencel_key[i]
										// is the server key for the label cencel_value[i]. They
										// are replaced on every call.
										cencel_key=new String[systemresponse.getDictionaryList().size()];
										cencel_value=new String[systemresponse.getDictionaryList().size()];
										
										for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
											cencel_key[i]=systemresponse.getDictionaryList().get(i).get("Key");
											cencel_value[i]=systemresponse.getDictionaryList().get(i).get("Value");
										}
								
							}else {
								UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);
								return;
							}
						}
						catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);
							return;
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);
							return;
						}
						
						// The list shows the values. The selected position maps back to the key at
						// the same index.
						CustomListDialog.Builder builder=new CustomListDialog.Builder(OrderChangeFormActivity.this, "请选择取消原因：", cencel_value);
						builder.darkTheme(false);
						builder.titleAlignment(BaseDialog.Alignment.CENTER);
						builder.itemAlignment(BaseDialog.Alignment.LEFT);
						
						CustomListDialog customListDialog=builder.build();
						customListDialog.show();
						// The listener is attached after show(), before any tap can be handled on
						// the main thread.
						customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
								
								@Override
								public void onListItemSelected(int positon, String[] items, String text) {
									try {
										// The key must be an integer string, since Integer.valueOf
										// parses it into the cancelReasonId for CancelChangeOrder.
										CancelChangeOrder(Integer.valueOf(cencel_key[positon]));
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);
					}
				});
	}
	
	/**
	 * Sets status from the detail response and configures the action row for one of three status
	 * texts. "待提交" offers cancel and submit, "待核对" offers cancel only, and "审批中" offers
	 * approve/reject to approvers or cancel to the applicant. All other statuses hide the row.
	 * Ends by closing the progress dialog for every branch.
	 */
	public void OrderStatus(ChangeOrderInfoResponse response){
		// Also read by the approver row click, which only works once this line has run.
		status=response.getChangeOrderInfo().getDetailInfo().getStatusText();
		Log.e("tag", "status:"+status);
		if (status.equals("待提交")) {
			order_change_spr_rl.setVisibility(View.GONE);
			// Both buttons in this branch depend on the saved limit string containing "DT2".
			if (getSharedPreferences("limitList", Activity.MODE_PRIVATE).getString("limitString", "").contains("DT2")) {
				// Set true only here, just before the submit listener is attached, so that
				// listener's check always passes in this branch.
				submitLimitBoolean=true;
				ll_bts.setVisibility(View.VISIBLE);
				back_bt.setVisibility(View.VISIBLE);
				save_bt.setVisibility(View.VISIBLE);
				back_bt.setText("取消订单");
				save_bt.setText("提交审批");
				back_bt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Cancelling first loads the reason dictionary. The cancel request itself
						// is sent from the list dialog's selection.
						GetSysDictionaryRequest getsysdicrequest=new GetSysDictionaryRequest().parse(14);
						try {
							GetSysDictionary(getsysdicrequest);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				save_bt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Guard against submitting without the permission flag; the request goes
						// out only when it is true.
						if (submitLimitBoolean!=true) {
							UiUtil.showToast(OrderChangeFormActivity.this, "您暂无提交订单权限，请与公司差旅负责人联系");
							return;
						}else {
							try {
								SubmitChangeOrder();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}else {
				// Without "DT2" only save_bt is hidden; ll_bts keeps whatever visibility the
				// layout gave it.
				save_bt.setVisibility(View.GONE);
			}
		}else if(status.equals("待核对")){
			// Awaiting check: the approver row is hidden, and with "DT2" only the cancel button is
			// offered.
			order_change_spr_rl.setVisibility(View.GONE);
			if (getSharedPreferences("limitList", Activity.MODE_PRIVATE).getString("limitString", "").contains("DT2")) {
				ll_bts.setVisibility(View.VISIBLE);
				back_bt.setVisibility(View.VISIBLE);
				save_bt.setVisibility(View.GONE);
				back_bt.setText("取消订单");
				back_bt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						GetSysDictionaryRequest getsysdicrequest=new GetSysDictionaryRequest().parse(14);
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
		}else if (status.equals("审批中")) {
			// The approve/reject pair appears only when the logged-in user is in the approver list
			// fetched by GetAuditManListFirs.
			if (isMans()) {
				ll_bts.setVisibility(View.VISIBLE);
				back_bt.setVisibility(View.VISIBLE);
				save_bt.setVisibility(View.VISIBLE);
				back_bt.setText("拒绝");
				save_bt.setText("同意");
				
				// With "UnSelfExam" in the limit string both buttons are hidden again, though
				// ll_bts itself stays visible.
				if (getSharedPreferences("limitList", Activity.MODE_PRIVATE).getString("limitString", "").contains("UnSelfExam")) {
					back_bt.setVisibility(View.GONE);
					save_bt.setVisibility(View.GONE);
				}
				save_bt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						try {
							// Approve sends approval 0 with an empty remark and no confirmation
							// step.
							AuditChangeOrder(0,"");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				back_bt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Reject asks for a reason in a custom view inside a CustomDialog.
						LinearLayout reason_ll=(LinearLayout) getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
						final EditText reason_et=(EditText) reason_ll.findViewById(R.id.dialog_reason_et);
						
						CustomDialog.Builder builder=new CustomDialog.Builder(OrderChangeFormActivity.this, "远方出行", "确定");
						builder.darkTheme(false);
						builder.titleAlignment(BaseDialog.Alignment.CENTER);
						
						final CustomDialog customDialog=builder.build();
						customDialog.setCustomView(reason_ll);
						customDialog.setClickListener(new CustomDialog.ClickListener() {
								
								@Override
								public void onConfirmClick() {
									customDialog.dismiss();
									
									// An empty reason cancels the action with a toast; no request
									// is sent.
									if (reason_et.getText().toString().equals("")) {
										UiUtil.showToast(OrderChangeFormActivity.this, "无拒绝原因，操作取消");
									}else {
										try {
											// Reject sends approval 1 with the typed text as the
											// remark.
											AuditChangeOrder(1, reason_et.getText().toString());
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
			}else {
				// Not an approver: the row is hidden unless the user is the applicant, who then
				// gets bt_cacel, which starts the same cancel flow as above.
				ll_bts.setVisibility(View.GONE);
				if (loginres.getUserInfo().getUserID().equals(response.getChangeOrderInfo().getDetailInfo().getOpId())) {
					//申请人自己
					ll_bts.setVisibility(View.VISIBLE);
					bt_cacel.setVisibility(View.VISIBLE);
					bt_cacel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							GetSysDictionaryRequest getsysdicrequest=new GetSysDictionaryRequest().parse(14);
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
		}else {
			// Any other status text shows no actions.
			ll_bts.setVisibility(View.GONE);
		}
		// Shared exit for all branches, matching the show() done in the chained requests.
		progressdialog.dismiss();
	}
	
	//该用户是否为审批人
	public boolean isMans(){
		// True when the logged-in user ID matches any approver's user ID. A null or empty approver
		// list gives false. The scan stops at the first match.
		boolean isBoolean=false;
		if (getmansresponse.getAuditManInfoList()!=null && getmansresponse.getAuditManInfoList().size()!=0) {
			for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
				if (loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID())) {
					isBoolean=true;
					return isBoolean;
				}
			}
		}
		return isBoolean;
	}
	
	/**
	 * Back key does the same as the title return button. super.onKeyDown is never called, and
	 * false is returned for every key, including after back is handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(pushType!=-1){
				Intent intent=new Intent(OrderChangeFormActivity.this,HomePageMenuActivity.class);
				startActivity(intent);
			}
			AppManager.getAppManager().finishActivity();
		}
		return false;
	}
}
