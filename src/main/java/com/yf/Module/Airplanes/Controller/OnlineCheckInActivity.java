/*
 * Collects a passenger name and mobile number, checks them, and posts them as a
 * GetPassengerInfoCheckIn JSON request whose reply decides where the user goes next. The next
 * button calls next(), which needs a logged-in user ID and valid input before
 * GetPassengerInfoCheckIn shows the progress dialog and posts asynchronously. On a reply code of
 * "10000", one passenger who has segments goes straight to SelectVoyageActivity through
 * nextToVovage, and any other passenger count opens a picker popup. The parsed reply and its lists
 * are kept in fields that only the network callback writes.
 */
package com.yf.Module.Airplanes.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.OnLineChechinSelectPassagerPopuwindow;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.OnlineCheckinPassenger;
import com.yf.Common.OrderSegment;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetPassengerInfoCheckInResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineCheckInActivity extends BaseActivity{

	//标题
	private TextView title_tv;
	//从订单里面获取到信息
	private TextView online_checkin_into_order_tv;
	//返回按钮
	private ImageButton title_return_bt;
	// 乘机人姓名
	private EditText passage_name_et;
	// 乘机人联系方式
	private EditText passage_phone_et;
	// 下一步的按钮
	private Button online_checkin_btn;
	
	/**
	 * Filled from the parsed reply in onSuccess; its size picks between going straight to segment
	 * choice and showing the picker popup.
	 */
	private List<OnlineCheckinPassenger> orderPassengerList;
	private List<OrderSegment> orderSegmentList;
	/**
	 * Replaced by a new parsed object on every success reply.
	 */
	private GetPassengerInfoCheckInResponse checkinResponse;
    
	private View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_checkin);
		
		// A second, separately inflated copy of the layout. It is never attached to a window, so
		// the passenger picker popup is shown on the window's decor view instead.
		view = LayoutInflater.from(this).inflate(R.layout.activity_online_checkin, null);
		initViews();
		event();
	}

	private void initViews() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("在线值机");
		
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		passage_name_et = (EditText) findViewById(R.id.passage_name_et);
		passage_phone_et = (EditText) findViewById(R.id.passage_phone_et);
		online_checkin_into_order_tv = (TextView) findViewById(R.id.online_checkin_into_order_tv);
		online_checkin_btn = (Button) findViewById(R.id.online_checkin_btn);
	
	}

	private void event() {

		title_return_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OnlineCheckInActivity.class);
				AppManager.getAppManager().finishActivity(OnlineCheckInActivity.this);
			}
		});
		
		online_checkin_into_order_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the click is recorded; tapping this text does nothing else.
				CrashTrail.getInstance().onClickEventEnter(v, OnlineCheckInActivity.class);
			}
		});
	
		online_checkin_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OnlineCheckInActivity.class);
				next();
			}
		});
	
	}

	/**
	 * 
	 * @Title: checkLogin
	 * @describe:检测是否登录，未登录时跳转到登录页面
	 * @return boolean
	 *
	 */
	private boolean checkLogin(){
		// True means a user ID is present. False means the login screen has been
		// started and the caller should stop. A null or empty ID counts as not logged in.
		boolean isLogin = true;
		if(BaseRequest.getUserID() == null || "".equals(BaseRequest.getUserID())){
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			isLogin = false;
		}
		
		return isLogin;
	}
	
	/**
	 * 
	 * @Title: next
	 * @describe:下一步
	 * @return void
	 *
	 */
	private void next(){
		if(checkLogin()){
			// Every space is removed from the name, so "A B" is checked and sent as "AB", while
			// the phone is used exactly as typed.
			String passenger_name = passage_name_et.getText().toString().replace(" ", "");
			String passenger_phone =passage_phone_et.getText().toString();
			
			// The checks run in order and stop at the first failure with a toast: empty name,
			// empty phone, name format, then phone format.
			if("".equals(passenger_name)){
				UiUtil.showToast(this, "请填写乘机人姓名");
				return;
			}else if("".equals(passenger_phone)){
				UiUtil.showToast(this, "请输入乘机人的手机号");
				return;
			}else{
				//判断乘机人姓名是否为纯汉字或纯英文
				boolean notHanzi = !UiUtil.isHanZi(passenger_name);
				boolean notEnglish = !UiUtil.isEnglish(passenger_name);  		
				// The name is rejected only when it fails both isHanZi and isEnglish, so passing
				// either one is enough.
				if(notHanzi&&notEnglish){
					UiUtil.showToast(this, "请输入正确的乘机人姓名");
					return;

				}else{
					if(!UiUtil.isMobile(passenger_phone)){
						UiUtil.showToast(this, "手机号码格式错误，请重新输入");
						return;
					}else{
						// Errors while building the request are only printed, and the user sees no
						// message for them.
						try {
								GetPassengerInfoCheckIn(passenger_name,passenger_phone);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
					}
					
				}
			}
		}
	}
	
	
	/**
	 * Builds {"request": {basic fields, requestType, passengerName, phoneNum}} and posts it; the
	 * result is handled later in the handler's callbacks, not in this method.
	 */
	private void GetPassengerInfoCheckIn(String passengerName,String phoneNum) throws JSONException,
			UnsupportedEncodingException {
		// Shown before posting; the success path closes it once the reply has been parsed.
		progressdialog.show();
		JSONObject json = new JSONObject();
		JSONObject json2 = new JSONObject();
		JSONObject jsonobject = Function.getInstance().getBasicJsonObjectData(
				this);
		jsonobject.put("requestType", "GetPassengerInfoCheckIn");
		jsonobject.put("passengerName",passengerName);
		jsonobject.put("phoneNum",phoneNum);
		// The request fields sit inside a "request" object, not at the top level of the body.
		json.put("request", jsonobject);

		StringEntity entity = new StringEntity(json.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + json.toString());
		HttpPostUtil.post(this, "GetPassengerInfoCheckIn", entity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								OnlineCheckInActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						checkinResponse = new GetPassengerInfoCheckInResponse();
						try {
							// 开始进行解析json数据
							checkinResponse = checkinResponse.parse(response,
									OnlineCheckInActivity.this);
							// Closed right after parsing and before the code is checked, so it
							// closes whatever code comes back.
							progressdialog.dismiss();
							String strcode = checkinResponse.getCode()
									.toString();
							// Only a code of "10000" moves on; any other code leaves the user on
							// this screen with no message from this handler.
							if (strcode.equals("10000")) {
								orderPassengerList = checkinResponse.getOrderPassengerList();
								if(orderPassengerList!=null){
									//判断返回的乘机人数
									if(orderPassengerList.size()==1){
										 orderSegmentList = orderPassengerList.get(0).getOrderSegmentList();
										 //有航程时跳转到航程选择页面
										 if(orderSegmentList!=null && !orderSegmentList.isEmpty()){
											nextToVovage(orderSegmentList);
										 }
									}else{
										//使用弹出窗口
										OnLineChechinSelectPassagerPopuwindow p = new OnLineChechinSelectPassagerPopuwindow(OnlineCheckInActivity.this,orderPassengerList);
										p.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

									}
								}
							} 
						} catch (JsonSyntaxException e1) {
							// The two parse failures close the dialog, while the generic catch
							// below only prints the error.
							progressdialog.dismiss();
							e1.printStackTrace();
						} catch (JSONException e1) {
							progressdialog.dismiss();
							e1.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				});
	}

	/**
	 * 
	 * @Title: nextToVovage
	 * @describe:跳转到航程选择页面
	 * @param orderSegmentList 
	 * void
	 *
	 */
	public void nextToVovage(List<OrderSegment> orderSegmentList){
		Intent intent = new Intent(this,SelectVoyageActivity.class);
		// The list object must itself implement Serializable, or this cast throws before the
		// screen starts.
		intent.putExtra("voyage", (Serializable)orderSegmentList);
		startActivity(intent);
	}
}
