/*
 * Looks up a passenger's check-in data from the name and phone number typed in, then sends the
 * user to the next step. onCreate wires the views, and the next button runs next(), which
 * validates both fields before calling GetPassengerInfoCheckIn. That method posts a JSON request
 * and returns at once; the outcome arrives later in the response handler. On a success code, a
 * single passenger goes straight to nextToVovage with that passenger's segments, while any other
 * list size opens a popup to pick a passenger. The shared progressdialog is shown before the
 * request and closed on every path in the success handler.
 */
package com.yf.Airplanes;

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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.OnlineCheckinPassenger;
import com.yf.Common.OrderSegment;
import com.yf.CustomView.OnLineChechinSelectPassagerPopuwindow;
import com.yf.Response.GetPassengerInfoCheckInResponse;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线值机第一步
 */
public class OnlineCheckInActivity extends BaseActivity {
	private ImageButton title_return_bt;//返回按钮
	private TextView title_tv;//标题
	private EditText passage_name_et;//乘机人
	private EditText passage_phone_et;//手机号
	private TextView online_checkin_into_order_tv;//输入订单号值机
	private Button online_checkin_btn;//下一步
	/**
	 * Replaced on every successful response; it holds only the latest parsed result.
	 */
	private GetPassengerInfoCheckInResponse checkinResponse;//返回数据
	private List<OnlineCheckinPassenger> orderPassengerList;//乘机人
	private List<OrderSegment> orderSegmentList;//航班信息
	private View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_checkin);
		view = LayoutInflater.from(OnlineCheckInActivity.this).inflate(R.layout.activity_online_checkin, null);
		// Must run after initViews, because event() attaches listeners to fields that initViews
		// assigns; otherwise it throws NullPointerException.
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
				AppManager.getAppManager().finishActivity(OnlineCheckInActivity.this);
			}
		});
		//跳转到输入订单号值机
		online_checkin_into_order_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		//下一步
		online_checkin_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				next();
			}
		});
	}
	/**
	 * 验证下一步是否可以填写
	 */
	private void next(){
		// Only the name has its spaces removed, so " Zhang San " becomes "ZhangSan"; the phone is
		// checked and sent exactly as typed.
		String passageName = passage_name_et.getText().toString().replace(" ", "");
		String phone = passage_phone_et.getText().toString();
		if("".equals(passageName)){
			UiUtil.showToast(OnlineCheckInActivity.this, "请填写乘机人姓名");
		}else if("".equals(phone)){
			UiUtil.showToast(OnlineCheckInActivity.this, "请输入乘机人的手机号");
		}else{
			// Both flags are negations of the UiUtil checks, so a name is rejected only when it
			// fails both; passing either check is enough.
			boolean isChinese = !UiUtil.IsHanZi(passageName);
			boolean isEnglish = !UiUtil.IsEnglish(passageName);
			if(isChinese && isEnglish){
				UiUtil.showToast(OnlineCheckInActivity.this, "请输入正确的乘机人姓名");
			}else {
				if(!UiUtil.isMobile(phone)) {
					UiUtil.showToast(OnlineCheckInActivity.this, "手机号码格式错误，请重新输入");
				}else{
					// Errors while building the request are only printed, so the user sees no
					// message for them.
					try {
						//请求数据
						GetPassengerInfoCheckIn(passageName, phone);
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
	 * 向服务器请求数据
	 * @param passagerName
	 * @param phone
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void GetPassengerInfoCheckIn(String passagerName,String phone) throws JSONException, UnsupportedEncodingException{
		// Inherited from BaseActivity; each branch of the success handler must dismiss it, or the
		// dialog stays on screen.
		progressdialog.show();
		JSONObject json = new JSONObject();
		JSONObject request = new JSONObject();
		// The empty object made above is replaced by the base data from Function. The request
		// fields are then added to it, and the whole object is wrapped as {"request": {...}}.
		json = Function.getInstance().getBasicJsonObjectData(OnlineCheckInActivity.this);
		json.put("requestType", "GetPassengerInfoCheckIn");
		json.put("passengerName", passagerName);
		json.put("phoneNum", phone);
		request.put("request", json);
		// This constructor is what throws UnsupportedEncodingException; UTF-8 keeps Chinese names
		// intact in the body.
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		// Asynchronous: this call returns at once, and the callbacks below run when the response
		// arrives.
		HttpPostUtil.post(OnlineCheckInActivity.this, "GetPassengerInfoCheckIn", entity, "application/json", new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// On failure the dialog is handed to UiUtil.showFailureToast instead of being
				// dismissed here.
				UiUtil.showFailureToast(OnlineCheckInActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接收到的数据为：" + response.toString());
				// parse returns the filled instance, which replaces the empty one created just
				// above.
				checkinResponse = new GetPassengerInfoCheckInResponse();
				try {
					//解析json数据
					checkinResponse = checkinResponse.parse(response,OnlineCheckInActivity.this);
					// Only code "10000" moves the flow forward. Other codes close the dialog and
					// show a message.
					if( checkinResponse.getCode().toString().equals("10000")){
						//封装值机集合
						orderPassengerList = checkinResponse.getOrderPassengerList();
						//关闭加载框
						progressdialog.dismiss();
						
						// A null list closes the dialog and does nothing else. A size of exactly 1
						// skips the chooser, while 0 or 2 and more opens the popup.
						if(null!=orderPassengerList){
							//如果只有一个乘机人，不选择，直接进入下一步
							if(orderPassengerList.size()==1){
								//查询航段集合
								orderSegmentList = orderPassengerList.get(0).getOrderSegmentList();
								//有航段时进入选择航段页面
								if(null!=orderSegmentList && !orderSegmentList.isEmpty()){
									// If the single passenger has no segments, nothing more
									// happens after the dialog closes.
									nextToVovage(orderSegmentList);
								}
							}else{
								//如果有多个乘机人，弹出乘机人选择框
								OnLineChechinSelectPassagerPopuwindow mpop = new OnLineChechinSelectPassagerPopuwindow(OnlineCheckInActivity.this, orderPassengerList);
								// The popup is anchored to the activity's window decor view.
								mpop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
							}
						}
					}else{
						//关闭加载框
						progressdialog.dismiss();
						UiUtil.showToast(OnlineCheckInActivity.this, "未查询到乘机人信息");
					}
				} catch (JsonSyntaxException e) {
					//关闭加载框
					progressdialog.dismiss();
					// Parse errors are only logged; the user gets no message.
					e.printStackTrace();
				} catch (JSONException e) {
					//关闭加载框
					progressdialog.dismiss();
					e.printStackTrace();
				}
				
				
			}
		});
	}
	
	/**
	 * 跳转到选择航段
	 */
	public void nextToVovage(List<OrderSegment> orderSegmentList){
		Intent intent = new Intent(OnlineCheckInActivity.this,SelectVoyageActivity.class);
		// The cast needs the list's runtime class to implement Serializable, otherwise it throws
		// ClassCastException; SelectVoyageActivity reads the list under the key "voyage".
		intent.putExtra("voyage", (Serializable)orderSegmentList);
		startActivity(intent);
	}
}
