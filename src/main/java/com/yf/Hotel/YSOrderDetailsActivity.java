/*
 * Shows the details of one hotel order and lets the user pay for it or cancel it. onCreate reads
 * the order number from the launching Intent and a LoginResponse stored in the application object.
 * It then binds every view in init and posts a HotelOrderInfoByOrderNo request. When that reply's
 * code is "10000", setData fills the views and decides which optional rows and which pay and
 * cancel buttons to show. A single click listener handles the back button, dialing the hotel,
 * toggling the guarantee and cancellation-policy panels, opening PayActivity, and a reason dialog
 * that posts CancelHotelOrder. init must run before setData, because setData writes only to the
 * view fields that init assigns.
 */
package com.yf.Hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.MobilePhoneContactInfo;
import com.yf.Common.OrderContactTp;
import com.yf.Common.TpHotelCheckInInfo;
import com.yf.CustomView.ListViewForScrollView;
import com.yf.Net.BaseRequest;
import com.yf.OrderManage.YSOrderManagerHotelsInfoActivity;
import com.yf.Response.BaseResponse;
import com.yf.Response.HotelOrderContentResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class YSOrderDetailsActivity extends BaseActivity {
	
	/**
	 * Holds the live instance so other code can reach it. onCreate sets it and onDestroy clears
	 * it.
	 */
	public static YSOrderDetailsActivity staticActivity=null;
	
	private TextView hotelNameTv;
	private TextView hotelTypeTv;
	private TextView bedTypeTv;
	private TextView breakfastTv;
	private TextView intoDateTv;
	private TextView intoWeekTv;
	private TextView leaveDateTv;
	private TextView leaveWeekTv;
	private TextView totalDayTv;
	private ListViewForScrollView passengerLV;
	private TextView roomNumTv;
	private TextView allPriceTv;
	private ImageButton backImgBt;
	private LinearLayout telLL;
	private TextView linkmanNameTv;
	private TextView linkmanTelTv;
	private RelativeLayout cancelInfoRL;
	private RelativeLayout guaranteeTvRL;
	private Button payBt;
	private Button cancelBt;
	private ScrollView scrollView;
	private TextView titleTv;
	private TextView orderNoTv;
	private TextView unsubscribeTv;
	private RelativeLayout unsubscribeRL;
	private TextView guaranteeTv;
	private RelativeLayout guaranteeInfoRL;
	private LinearLayout returnCashLL;
	private TextView returnCashTv;
	private TextView statusTv;
	private TextView payStatusTv;
	private RelativeLayout payStatusRL;
	/**
	 * Order number taken from the "orderNos" extra, sent as "orderNo" in both the details request
	 * and the cancel request.
	 */
	private String orderNo;
	/**
	 * Stays null until the details reply is parsed. The pay button starts hidden and is only shown
	 * by setData, which runs after this field is filled, so pay() never runs before it is set.
	 */
	private HotelOrderContentResponse orderResponse;
	/**
	 * Phone number that setData copies from the reply and the phone-row click passes to the dialer
	 * helper.
	 */
	private String hotelTel;
	/**
	 * Logged-in user object, whose user ID setData compares with the order's OpID to decide
	 * whether the cancel button is allowed.
	 */
	private LoginResponse loginres;
	private RelativeLayout paySerialNoRL;
	private TextView paySerialNoTv;
	private View guaranteeTopView;
	private View guaranteeBottomView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yshotel_order_details);
		
		// Published before the request starts, so the instance is reachable while the asynchronous
		// reply is pending.
		staticActivity=this;
		receiveData();
		// init must come before the request, because the success callback calls setData, which
		// writes to the views bound here.
		init();
		
		// The checked exceptions can only come from building the JSON body or its UTF-8 entity.
		// They are printed, and the screen keeps the defaults that init set.
		try {
			HotelOrderInfoByOrderNo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points to this instance, so an older instance being
		// destroyed does not wipe a newer one's reference.
		if (staticActivity == this) {
			staticActivity = null;
		}
		super.onDestroy();
	}

		private void receiveData()
		{
			orderNo=getIntent().getStringExtra("orderNos");
			AppContext ac=(AppContext)getApplication();
			// The object is stored under this key elsewhere and cast back here. setData later
			// reads its user info.
			loginres=(LoginResponse)ac.readObject("0x01");
		}
		
		/**
		 * Copies the parsed order reply into the views and switches optional sections on. It only
		 * ever turns the hidden rows and buttons on and never hides them again, so it relies on
		 * init having set them to GONE.
		 */
		private void setData()
		{
			titleTv.setText("订单详情");
			
			List<OrderContactTp> linkmanList=orderResponse.getOrderContactList();
			if (linkmanList==null)
			{
				// A null contact list becomes an empty one so that the size check below takes the
				// "no data" branch instead of failing.
				linkmanList=new ArrayList<OrderContactTp>();
			}
			
			//设置联系人信息
			if (linkmanList.size()<=0)
			{
				linkmanNameTv.setText("无数据");
				linkmanTelTv.setText("无数据");
			}
			else
			{
				// Only the first contact is shown. A null, empty or whitespace-only name or phone
				// shows the placeholder "无数据" instead.
				String name=linkmanList.get(0).getContactName();
				String tel=linkmanList.get(0).getMobile();
				
				if (name==null)
				{
					name="";
				}
				if (tel==null)
				{
					tel="";
				}
				if ("".equals(name.trim()))
				{
					linkmanNameTv.setText("无数据");
				}
				else
				{
					linkmanNameTv.setText(name);
				}
				
				if ("".equals(tel.trim()))
				{
					linkmanTelTv.setText("无数据");
				}
				else
				{
					linkmanTelTv.setText(tel);
				}
			}
			
			//订单编号、状态、支付方式
			orderNoTv.setText(orderResponse.getOrderInfo().getOrderNo());
			statusTv.setText(Function.getInstance().getStatusForHotel(orderResponse.getOrderInfo().getStatus()));
			// The payment-channel and serial-number rows appear only when the pay status is
			// exactly "2". Any other value, including null, hides both rows.
			if ("2".equals(orderResponse.getOrderInfo().getPayStatus()))
			{
				payStatusRL.setVisibility(View.VISIBLE);
				paySerialNoRL.setVisibility(View.VISIBLE);
				
				paySerialNoTv.setText(orderResponse.getOrderInfo().getPaySerialNo());
				payStatusTv.setText(orderResponse.getOrderInfo().getPayChannel());
			}
			else
			{
				payStatusRL.setVisibility(View.GONE);
				paySerialNoRL.setVisibility(View.GONE);
				
			}
			//酒店名称
			hotelNameTv.setText(orderResponse.getOrderInfo().getHotelCNName());
			//房型
			hotelTypeTv.setText(orderResponse.getOrderInfo().getRoomTypeName());
			//早餐
			breakfastTv.setText(orderResponse.getOrderInfo().getBreakFastType());
			//入住
			intoDateTv.setText("入住:"+Function.getInstance().getCNDate(orderResponse.getOrderInfo().getCheckInDate(),this));
			intoWeekTv.setText("("+Function.getInstance().getWeekByDate(orderResponse.getOrderInfo().getCheckInDate(),this)+")");
			//离开
			leaveDateTv.setText("离店:"+Function.getInstance().getCNDate(orderResponse.getOrderInfo().getCheckOutDate(),this));
			leaveWeekTv.setText("("+Function.getInstance().getWeekByDate(orderResponse.getOrderInfo().getCheckOutDate(),this)+")");
			//共天
			totalDayTv.setText("共"+Function.getInstance().getNumberOfDayForDate(orderResponse.getOrderInfo().getCheckInDate(),orderResponse.getOrderInfo().getCheckOutDate(),this)+"天");
			//乘客信息
			{
				passengerLV.setVisibility(View.VISIBLE);
				// The adapter replaces a null passenger list with an empty one, so an order
				// without passengers shows an empty list.
				PassengerAdapter pa=new PassengerAdapter(orderResponse.getPrivatepassengerList(),this);
				passengerLV.setAdapter(pa);
			}
			//间数
			roomNumTv.setText(orderResponse.getOrderInfo().getRoomCount()+"间");
			//总金额
			allPriceTv.setText("¥"+orderResponse.getOrderInfo().getTotalAmount());
			
			//取消按钮和 支付按钮
			if (orderResponse.getOrderInfo().getStatus()==90){
				cancelBt.setVisibility(View.VISIBLE);
				
				if (!"2".equals(orderResponse.getOrderInfo().getPayStatus())) {
					if ("26".equals(orderResponse.getOrderInfo().getPaymentMethod())) {
						payBt.setVisibility(View.VISIBLE);
					}
				}
			}
			// The cancel button also appears for status 60, but only when the logged-in user's ID
			// equals the order's OpID.
			if (loginres.getUserInfo().getUserID().equals(orderResponse.getOrderInfo().getOpID())){
				if(orderResponse.getOrderInfo().getStatus()==60){
				cancelBt.setVisibility(View.VISIBLE);
				}
			}
			
			//返现
			final TpHotelCheckInInfo tpHotelCheckInfo=orderResponse.getTpHotelCheckInInfoList();
			if (tpHotelCheckInfo!=null)
			{
				// The rebate row and its amount appear only for a positive rebate. For example,
				// 0.0 keeps both hidden, while 15.0 shows "¥15.0".
				if (tpHotelCheckInfo.getPriceRebate()>0.0)
				{
					returnCashLL.setVisibility(View.VISIBLE);
					returnCashTv.setVisibility(View.VISIBLE);
					
					returnCashTv.setText("¥"+tpHotelCheckInfo.getPriceRebate());
				}
			}
			
			//担保
			if ("28".equals(orderResponse.getOrderInfo().getPaymentMethod())){
				guaranteeTopView.setVisibility(View.VISIBLE);
				guaranteeInfoRL.setVisibility(View.VISIBLE);
				guaranteeInfoRL.setOnClickListener(listener);
				guaranteeBottomView.setVisibility(View.VISIBLE);
				String guaranteeInfo=orderResponse.getOrderInfo().getAssureDescription();
				guaranteeTv.setText("".equals(guaranteeInfo)?"暂无担保信息":guaranteeInfo);
			}			
			
			//电话
			hotelTel=orderResponse.getHotelPhone();
			// An empty phone string hides the tap-to-dial row. Any other value shows it.
			if ("".equals(hotelTel))
			{
				telLL.setVisibility(View.GONE);
			}
			else
			{
				telLL.setVisibility(View.VISIBLE);
			}
			
			String backInfo=orderResponse.getCancelPolicies();
			// The cancellation-policy text is set here, but its panel stays hidden until the
			// cancel-info row is tapped. An empty policy shows a "no cancellation info"
			// placeholder.
			unsubscribeTv.setText("".equals(backInfo)?"暂无退订信息":backInfo);
			
		}
		
		/**
		 * Binds every view field, hides the sections that setData or a tap may later reveal, and
		 * attaches the shared listener to each clickable view.
		 */
		private void init()
		{
			linkmanNameTv=(TextView)findViewById(R.id.yshotel_order_details_linkman_name_tv);
			linkmanTelTv=(TextView)findViewById(R.id.yshotel_order_details_linkman_tel_tv);
			
			
			backImgBt=(ImageButton)findViewById(R.id.title_return_bt);
			backImgBt.setOnClickListener(listener);
			
			scrollView=(ScrollView)findViewById(R.id.yshotel_order_details_SV);
			// Keeps the details scroll view positioned at the top when the screen opens.
			scrollView.smoothScrollTo(0, 0);
			
			titleTv=(TextView)findViewById(R.id.title_tv);
			
			unsubscribeTv=(TextView)findViewById(R.id.yshotel_order_details_unsubscribe_tv);
			unsubscribeRL=(RelativeLayout)findViewById(R.id.yshotel_order_details_unsubscribe_rl);
			// The cancellation-policy panel starts collapsed and is toggled by the cancel-info row
			// in the listener.
			unsubscribeRL.setVisibility(View.GONE);
			
			guaranteeTv = (TextView)findViewById(R.id.yshotel_order_details_guarantee_tv);
			guaranteeTopView=(View)findViewById(R.id.yshotel_order_details_guarantee_top_view);
			guaranteeTopView.setVisibility(View.GONE);
			guaranteeBottomView=(View)findViewById(R.id.yshotel_order_details_guarantee_bottom_view);
			guaranteeTvRL = (RelativeLayout)findViewById(R.id.yshotel_order_details_guarantee_info_tv_rl);
			guaranteeBottomView.setVisibility(View.GONE);
			// The guarantee views start hidden. setData reveals the header for payment method
			// "28", and the header tap toggles the text panel.
			guaranteeTvRL.setVisibility(View.GONE);
			guaranteeInfoRL = (RelativeLayout)findViewById(R.id.yshotel_order_details_guarantee_info_rl);
			guaranteeInfoRL.setVisibility(View.GONE);
			
			returnCashTv=(TextView)findViewById(R.id.yshotel_order_return_cash_tv);
			returnCashLL=(LinearLayout)findViewById(R.id.yshotel_order_return_cash_flag_ll);
			returnCashTv.setVisibility(View.GONE);
			returnCashLL.setVisibility(View.GONE);
			
			telLL=(LinearLayout)findViewById(R.id.yshotel_order_details_hotel_tel_ll);
			telLL.setOnClickListener(listener);
			
			orderNoTv=(TextView)findViewById(R.id.yshotel_order_details_orderno_tv);
			statusTv=(TextView)findViewById(R.id.yshotel_order_details_status_tv);
			payStatusTv=(TextView)findViewById(R.id.yshotel_order_details_paystatus_tv);
			
			hotelNameTv=(TextView)findViewById(R.id.yshotel_order_details_hotelname_tv);
			hotelTypeTv=(TextView)findViewById(R.id.yshotel_order_details_hoteltype_tv);
			bedTypeTv=(TextView)findViewById(R.id.yshotel_order_details_bedtype_tv);
			breakfastTv=(TextView)findViewById(R.id.yshotel_order_details_breakfast_tv);
			intoDateTv=(TextView)findViewById(R.id.yshotel_order_details_intodate_tv);
			intoWeekTv=(TextView)findViewById(R.id.yshotel_order_details_intoweek_tv);
			leaveDateTv=(TextView)findViewById(R.id.yshotel_order_details_leavedate_tv);
			leaveWeekTv=(TextView)findViewById(R.id.yshotel_order_details_leaveweek_tv);
			totalDayTv=(TextView)findViewById(R.id.yshotel_order_details_totalday_tv);
			passengerLV=(ListViewForScrollView)findViewById(R.id.yshotel_order_details_lv);
			passengerLV.setVisibility(View.VISIBLE);
			roomNumTv=(TextView)findViewById(R.id.yshotel_order_details_roomnumber_tv);
			allPriceTv=(TextView)findViewById(R.id.yshotel_order_allprice_tv);
			
			guaranteeInfoRL.setOnClickListener(listener);
			
			cancelInfoRL=(RelativeLayout)findViewById(R.id.yshotel_order_details_cancel_info_rl);
			cancelInfoRL.setOnClickListener(listener);
			
			
			payBt=(Button)findViewById(R.id.yshotel_order_details_pay_bt);
			payBt.setOnClickListener(listener);
			// Both action buttons start hidden. Only setData makes them visible, and only for the
			// status and payment conditions it checks.
			payBt.setVisibility(View.GONE);
			
			cancelBt=(Button)findViewById(R.id.yshotel_order_details_cancel_bt);
			cancelBt.setVisibility(View.GONE);
			cancelBt.setOnClickListener(listener);
			
			payStatusRL=(RelativeLayout)findViewById(R.id.yshotel_order_details_paystatus_rl);
			paySerialNoRL=(RelativeLayout)findViewById(R.id.yshotel_order_details_pay_serial_no_rl);
			paySerialNoTv=(TextView)findViewById(R.id.yshotel_order_details_pay_serial_no_tv);
			
		}
		
		
		/**
		 * Shows a dialog with a text field for the cancel reason. Confirming with an empty field
		 * only shows a toast, while a non-empty reason is passed to CancelHotelOrder. The cancel
		 * button dismisses the dialog.
		 */
		private void cancelBtOnClick()
		{
			LinearLayout reason_ll =(LinearLayout)getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
			final EditText reason_et=(EditText)reason_ll.findViewById(R.id.dialog_reason_et);
			reason_et.setHint("请输入取消订单原因");
			
			CustomDialog.Builder builder = new CustomDialog.Builder(YSOrderDetailsActivity.this, "请输入取消订单原因", "确定");
			builder.negativeText("取消");
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.CENTER);
			
			final CustomDialog customDialog = builder.build();
			
			customDialog.setCustomView(reason_ll);
			customDialog.setClickListener(new CustomDialog.ClickListener() {
			    @Override
			    public void onConfirmClick() {
			        //执行取消订单请求
			    	if (reason_et.getText().toString().equals(""))
			    	{
			    		UiUtil.showToast(YSOrderDetailsActivity.this, "输入内容为空！");
			    	}else
			    	{
			        try {
			        	// CancelHotelOrder catches its own exceptions, so this handler only prints
			        	// anything that still escapes.
			        	CancelHotelOrder(reason_et.getText().toString());
					} catch (Exception e) {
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
		
		/**
		 * One listener shared by every clickable view, dispatching on the tapped view's id.
		 */
		private View.OnClickListener listener=new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				switch(v.getId())
				{
				case R.id.title_return_bt:
					AppManager.getAppManager().finishActivity(YSOrderDetailsActivity.this);
					break;
				case R.id.yshotel_order_details_hotel_tel_ll:
					Function.getInstance().dialing(hotelTel, YSOrderDetailsActivity.this);
					break;
				case R.id.yshotel_order_details_guarantee_info_rl:
					// Tapping the guarantee header flips its text panel between GONE and VISIBLE.
					if (guaranteeTvRL.getVisibility()==View.GONE)
					{
						guaranteeTvRL.setVisibility(View.VISIBLE);
					}
					else
					{
						guaranteeTvRL.setVisibility(View.GONE);
					}
					break;
				case R.id.yshotel_order_details_cancel_info_rl:
					// Tapping the cancel-info row flips the cancellation-policy panel in the same
					// way.
					if (unsubscribeRL.getVisibility()==View.GONE)
					{
						unsubscribeRL.setVisibility(View.VISIBLE);
					}
					else
					{
						unsubscribeRL.setVisibility(View.GONE);
					}
					break;
				case R.id.yshotel_order_details_pay_bt:
					pay();
					break;
				case R.id.yshotel_order_details_cancel_bt:
					cancelBtOnClick();
					break;
				default:
					break;
				}
			}
			
			
		};
		
		/**
		 * Opens PayActivity for this order. The total amount is passed as a string, the order
		 * number uses the same "orderNos" key this screen reads, and productSubType is the integer
		 * 3.
		 */
		private void pay()
		{
			Intent i=new Intent(YSOrderDetailsActivity.this,PayActivity.class);
			i.putExtra("price", orderResponse.getOrderInfo().getTotalAmount()+"");
			i.putExtra("kinds", "hotel");
			i.putExtra("info", orderResponse.getOrderInfo().getHotelCNName());
			i.putExtra("orderNos", orderResponse.getOrderInfo().getOrderNo());
			i.putExtra("productSubType", 3);
			startActivity(i);
		}
		
		/**
		 * 取消酒店订单
		 */
		private void CancelHotelOrder(final String remark)
		{
			try
			{
			// The progress dialog shown here is dismissed in both the failure and success
			// callbacks.
			progressdialog.show();
			//组装请求json
			{
				JSONObject request=new JSONObject();
				JSONObject jsonObject=new JSONObject();

				jsonObject.put("companyId", BaseRequest.getCompanyId());
				jsonObject.put("deviceID", BaseRequest.getDeviceID());
				jsonObject.put("platform", BaseRequest.getPlatform());
				jsonObject.put("version", BaseRequest.getVersion());
				jsonObject.put("requestType", "CancelHotelOrder");
				jsonObject.put("userID", BaseRequest.getUserID());
				jsonObject.put("sessionID", BaseRequest.getSessionID());
				jsonObject.put("location",BaseRequest.getLocation());
				jsonObject.put("channel", BaseRequest.getChannel());
				jsonObject.put("authKey", BaseRequest.getAuthKey());
				jsonObject.put("orderNo", orderNo);
				
                jsonObject.put("remark", remark);
				
				request.put("request", jsonObject);
			    
				// The body is encoded as UTF-8 so that a Chinese reason text reaches the server
				// intact.
				StringEntity stringEntity=new StringEntity(request.toString(),"UTF-8");
				//请求中含有authKey和sessionID，不写入日志
				Log.e("tag","向服务器发送："+"CancelHotelOrder");
				HttpPostUtil.post(this, "CancelHotelOrder", stringEntity, "application/json", new JsonHttpResponseHandler(){
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// On any HTTP or transport failure, a failure toast is shown through
						// UiUtil and the progress dialog is closed.
						UiUtil.showFailureToast(YSOrderDetailsActivity.this,progressdialog);
						progressdialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag",statusCode+"接收到的数据为："+response.toString());
						//关闭等待框
						progressdialog.dismiss();
						
						BaseResponse baseresponse=new BaseResponse();
						try {
							// Parse errors are printed, leaving the default BaseResponse in place
							// for the code check below.
							baseresponse=baseresponse.myparse(response,YSOrderDetailsActivity.this);
						} 
						catch (JsonSyntaxException e) 
						{
							e.printStackTrace();
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
						// Only a reply code of "10000" shows the success toast, opens the hotel
						// order list, and calls AppManager's no-argument finishActivity. Any other
						// code leaves the screen as it is, with the dialog already dismissed.
						if (baseresponse.getCode().equals("10000"))
						{
							UiUtil.showToast(YSOrderDetailsActivity.this, "该订单取消成功！");
							                                                                  
							//强制跳转至订单列表
							 Intent intent=new Intent(YSOrderDetailsActivity.this,YSOrderManagerHotelsInfoActivity.class);
							 startActivity(intent);
							 AppManager.getAppManager().finishActivity();	 
						}
					}
				});
			}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * [获取酒店订单信息 通过 orderNo]
		 * @throws UnsupportedEncodingException 
		 * @throws JSONException 
		 */
		public void HotelOrderInfoByOrderNo() throws UnsupportedEncodingException, JSONException
		{
			progressdialog.show();
			//组装请求json
			{
				JSONObject request=new JSONObject();
				JSONObject jsonObject=new JSONObject();

				jsonObject.put("authKey", BaseRequest.getAuthKey());
				jsonObject.put("companyId", BaseRequest.getCompanyId());
				jsonObject.put("deviceID", BaseRequest.getDeviceID());
				jsonObject.put("platform", BaseRequest.getPlatform());
				jsonObject.put("version", BaseRequest.getVersion());
				jsonObject.put("requestType", "HotelOrderInfoByOrderNo");
				jsonObject.put("userID", BaseRequest.getUserID());
				jsonObject.put("sessionID", BaseRequest.getSessionID());
			
				jsonObject.put("location",BaseRequest.getLocation());
				
				jsonObject.put("channel", BaseRequest.getChannel());
				
				
				jsonObject.put("orderNo", orderNo);
				
				request.put("request", jsonObject);
			    
				// Building the JSON object and this UTF-8 entity are the sources of the checked
				// exceptions that this method declares.
				StringEntity stringEntity=new StringEntity(request.toString(),"UTF-8");
				//请求中含有authKey和sessionID，不写入日志
				Log.e("tag","向服务器发送："+"HotelOrderInfoByOrderNo");
				HttpPostUtil.post(this, "HotelOrderInfoByOrderNo", stringEntity, "application/json", new JsonHttpResponseHandler(){
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(YSOrderDetailsActivity.this,progressdialog);
						progressdialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag",statusCode+"接收到的数据为："+response.toString());
						//关闭等待框
						progressdialog.dismiss();
						
						
						// Replaced on every successful reply. If parsing throws, this freshly
						// created object is what the code check below reads.
						orderResponse=new HotelOrderContentResponse();
						try {
							orderResponse=orderResponse.parse(response,YSOrderDetailsActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Views are filled only when the reply code is "10000". Otherwise the
						// screen keeps the defaults that init set.
						if (orderResponse.getCode().equals("10000"))
						{
							setData();
						}
					}
				});
			}
		}

		
		/**
		 * Supplies one row per passenger, showing name and phone, to the list that sits inside the
		 * scroll view.
		 */
		private class PassengerAdapter extends BaseAdapter
		{
			private List<MobilePhoneContactInfo> passengerList;
			private Context context;
			
			public PassengerAdapter(List<MobilePhoneContactInfo> passengerList,Context context)
			{
				super();
				// A null list becomes an empty one, so getCount returns 0 instead of failing.
				this.passengerList=passengerList==null?new ArrayList<MobilePhoneContactInfo>():passengerList;
				this.context=context;
			}
			
			@Override
			public int getCount() {
				return this.passengerList.size();
			}

			@Override
			public Object getItem(int position) {
				return this.passengerList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = null;
				MobilePhoneContactInfo mc=passengerList.get(position);
				
				// Inflates a row and caches its three child views in a ViewHolder tag on first
				// use. Recycled rows reuse the cached views instead of looking them up again.
				if (convertView == null) 
				{
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.item_yshotel_passenger, null);
					
					viewHolder.name=(TextView)convertView.findViewById(R.id.yshotel_passenger_name_tv);
					viewHolder.tel=(TextView)convertView.findViewById(R.id.yshotel_passenger_tel_tv);
					viewHolder.view=(View)convertView.findViewById(R.id.yshotel_passenger_view);
					
					convertView.setTag(viewHolder);
				}
				else 
				{
					viewHolder = (ViewHolder) convertView.getTag();
				}
				
				viewHolder.name.setText(mc.getName());
				viewHolder.tel.setText(mc.getTel());
				
				// The divider is hidden on the last row only. With 3 passengers, position 2 hides
				// it and positions 0 and 1 show it. Both branches set visibility, because a
				// recycled row may carry the other state.
				if (position==passengerList.size()-1)
				{
					viewHolder.view.setVisibility(View.GONE);
				}
				else
				{
					viewHolder.view.setVisibility(View.VISIBLE);
				}
				
				return convertView;
			}
			
		}
		
		/**
		 * Row cache holding the name, phone and divider views of one passenger row, stored in the
		 * row's tag.
		 */
		static final class ViewHolder {
			TextView name;
			TextView tel;
			View view;
		}
		
}
