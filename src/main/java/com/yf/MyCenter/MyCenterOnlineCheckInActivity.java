/*
 * Lets a user look up a passenger's flights for online check-in by name and phone number. next
 * validates the two fields and calls GetPassengerInfoCheckIn, which posts the request. The reply
 * then decides where to go. With no passengers, a toast is shown. With several passengers, a
 * picker popup opens. With one passenger and exactly one segment, the app goes straight to seat
 * selection if check-in is open, or else shows a notice popup. With one passenger and any other
 * segment count, nextToVovage opens voyage selection. Two text links open the order screen and a
 * help page in AdActivity.
 */
package com.yf.MyCenter;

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
import com.yf.Airplanes.SelectVoyageActivity;
import com.yf.Common.AdvertisementInfo;
import com.yf.Common.OnlineCheckinPassenger;
import com.yf.Common.OnlineCheckinRecordByPassager;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderSegment;
import com.yf.CustomView.DialogPopuwindow;
import com.yf.CustomView.OnLineChechinSelectPassagerPopuwindow;
import com.yf.OrderManage.OrderManagerPlanesInfoActivity;
import com.yf.Response.GetPassengerInfoCheckInResponse;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.onlinecheckin.seat.SelectMovieSeatActivity;
import com.yf.shinetour.AdActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线值机
 */
public class MyCenterOnlineCheckInActivity extends BaseActivity {
	private ImageButton title_return_bt;
	private EditText passage_name_et,passage_phone_et;
	private TextView online_checkin_into_order_tv,online_checkin_into_drscript_tv,title_tv;
	private Button online_checkin_btn;
	private View view;
	private GetPassengerInfoCheckInResponse checkinResponse;
	/**
	 * Passenger list from the latest successful reply, or null until one arrives.
	 */
	private List<OnlineCheckinPassenger> orderPassengerList;
	/**
	 * Set only when the reply holds exactly one passenger; it is that passenger's segments.
	 */
	private List<OrderSegment> orderSegmentList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_checkin);
		// The window's decor view is used only as the parent view passed to showAtLocation for
		// the popups.
		view = getWindow().getDecorView();
		initViews();
		event();
	}

	private void initViews() {
		online_checkin_into_drscript_tv = (TextView) findViewById(R.id.online_checkin_into_drscript_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("在线值机");
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		passage_name_et = (EditText) findViewById(R.id.passage_name_et);
		passage_phone_et = (EditText) findViewById(R.id.passage_phone_et);
		online_checkin_into_order_tv = (TextView) findViewById(R.id.online_checkin_into_order_tv);
		online_checkin_btn = (Button) findViewById(R.id.online_checkin_btn);
	}

	private void event(){
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager().finishActivity(MyCenterOnlineCheckInActivity.this);
			}
		});
		
		online_checkin_into_order_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(MyCenterOnlineCheckInActivity.this, OrderManagerPlanesInfoActivity.class);
				intent2.putExtra("intentType", 5);
				startActivity(intent2);
			}
		});
		
		online_checkin_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				next();
			}
		});
		
		online_checkin_into_drscript_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//值机问题
				AdvertisementInfo ad = new AdvertisementInfo();
				ad.setAdvType("online_checkin_question");
				Intent t1 = new Intent(MyCenterOnlineCheckInActivity.this,AdActivity.class);
				t1.putExtra("ad", ad);
				startActivity(t1);
			}
		});
	}
	/**
	 * 值机按钮
	 */
	private void next(){
		// Spaces are removed from the name, so "A B C" is sent as "ABC". The phone number is used
		// exactly as typed.
		String name = passage_name_et.getText().toString().replace(" ", "");
		String phone = passage_phone_et.getText().toString();
		// The checks run in this order: empty name, empty phone, name characters, then phone
		// format. The first failure shows its toast and stops, so a request is sent only when all
		// of them pass.
		if ("".equals(name)) {
			UiUtil.showToast(this, "请填写乘机人姓名");

		} else if ("".equals(phone)) {
			UiUtil.showToast(this, "请输入乘机人的手机号");

		} else {
			// The name passes if either UiUtil check accepts it, for example all Chinese
			// characters or all Latin letters.
			boolean hz = UiUtil.IsHanZi(name);
			boolean en = UiUtil.IsEnglish(name);
			if (!hz && !en) {
				UiUtil.showToast(this, "请输入正确的乘机人姓名");
			} else {
				if (!UiUtil.isMobile(phone)) {
					UiUtil.showToast(this, "手机号码格式错误，请重新输入");
				} else {
					// Errors while building the request are only printed; no toast is shown.
					try {
						GetPassengerInfoCheckIn(name,phone);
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
	 * 跳转到航程选择页面
	 * @param orderPassengerList
	 * @param orderSegmentList
	 */
	public void nextToVovage(List<OnlineCheckinPassenger> orderPassengerList, List<OrderSegment> orderSegmentList) {
		// Copies each check-in passenger's certificate id and type, passenger code and name into
		// an OrderPassenger. The mobile number comes from the field's current text, not from the
		// phone sent in the request, so an edit made after searching is what gets passed on. The
		// segment list is forwarded unchanged.
		List<OrderPassenger> ticketpassenger = new ArrayList<OrderPassenger>();
		for (int i = 0; i < orderPassengerList.size(); i++) {
			OrderPassenger passenger = new OrderPassenger();
			passenger.setCertificateID(orderPassengerList.get(i).getCertificateId());//证件号
			passenger.setCertificateType(orderPassengerList.get(i).getCertificateType());//证件类型
			passenger.setPassengerCode(orderPassengerList.get(i).getPassengerCode());//乘机人code
			passenger.setPassengerName(orderPassengerList.get(i).getPassengerName());//乘机人姓名
			passenger.setMobilePhone(passage_phone_et.getText().toString());
			ticketpassenger.add(passenger);
		}
		Intent intent = new Intent(MyCenterOnlineCheckInActivity.this,
				SelectVoyageActivity.class);
		// The cast assumes the list instance is serializable; the parsed list's class decides
		// this, while ticketpassenger is an ArrayList.
		intent.putExtra("voyage", (Serializable) orderSegmentList);
		intent.putExtra("passager", (Serializable)ticketpassenger);
		intent.putExtra("isFillInfo", true);
		startActivity(intent);
	}
	/**
	 * 查询乘机人的值机信息
	 * @param passengerName
	 * @param phoneNum
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void GetPassengerInfoCheckIn(final String passengerName,final String phoneNum) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		// This replaces the empty object created above, so only the base data returned here plus
		// the three fields below are sent.
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetPassengerInfoCheckIn");
		jsonObject.put("passengerName", passengerName);
		jsonObject.put("phoneNum", phoneNum);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(MyCenterOnlineCheckInActivity.this, "GetPassengerInfoCheckIn", stringEntity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(MyCenterOnlineCheckInActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："+ response.toString());
						checkinResponse = new GetPassengerInfoCheckInResponse();
						try {
							checkinResponse = checkinResponse.parse(response,MyCenterOnlineCheckInActivity.this);
							// The dialog is closed here after a successful parse, and in each
							// catch block when parsing throws.
							progressdialog.dismiss();
							// Any code other than "10000" ends the callback silently, and so does
							// a null passenger list below.
							if (checkinResponse.getCode().toString().equals("10000")) {
								orderPassengerList = checkinResponse.getOrderPassengerList();
								if(orderPassengerList != null){
									if(orderPassengerList.size() == 0){
										UiUtil.showToast(MyCenterOnlineCheckInActivity.this, "非常抱歉，该乘机人暂无未值机航程");
									}
									else if(orderPassengerList.size() == 1){
										// With a single passenger, the number of segments picks
										// the next screen. A null segment list shows nothing.
										orderSegmentList = orderPassengerList.get(0).getOrderSegmentList();
										if(orderSegmentList != null){
											// Only a count of exactly one goes to seat selection
											// or the notice. Zero segments and several segments
											// both fall to nextToVovage in the else branch.
											if(orderSegmentList.size() == 1){
												if(orderSegmentList.get(0).isCanCheckIn()){
													// Builds a one-element list that merges this
													// passenger's details with its only segment and the
													// phone number from the request, which is what the
													// seat screen receives.
													List<OnlineCheckinRecordByPassager> passengers = new ArrayList<OnlineCheckinRecordByPassager>();
													OnlineCheckinRecordByPassager passenger = new OnlineCheckinRecordByPassager();
													passenger.setAirlineCode(orderSegmentList.get(0).getAirlineCode());
													passenger.setCardType(orderPassengerList.get(0).getCertificateType());
													passenger.setCardNum(orderPassengerList.get(0).getCertificateId());
													passenger.setFlightNo(orderSegmentList.get(0).getFlightNumber());
													passenger.setPassengerName(orderPassengerList.get(0).getPassengerName());
													passenger.setPassengerNo(orderPassengerList.get(0).getPassengerCode());
													passenger.setMobile(phoneNum);
													passenger.setPlanDepartureDate(orderSegmentList.get(0).getDepartureDate());
													passenger.setOriginCityCode(orderSegmentList.get(0).getOriginCityCode());
													passenger.setPlanDepartureTime(orderSegmentList.get(0).getDepartureTime());
													passenger.setOrderNo(orderSegmentList.get(0).getOrderNo());
													passenger.setOriginCityName(orderSegmentList.get(0).getOriginCityName());
													passenger.setDestinationCityName(orderSegmentList.get(0).getDestinationCityName());
													// The cabin code is converted with
													// Function.getCarbinStrByGN before it is stored.
													passenger.setCabin(Function.getCarbinStrByGN(orderSegmentList.get(0).getCabin()));
													passenger.setClazz(orderSegmentList.get(0).getClazz());
													passenger.setCarrier(orderSegmentList.get(0).getCarrier());
													passengers.add(passenger);
													Intent t = new Intent(MyCenterOnlineCheckInActivity.this,SelectMovieSeatActivity.class);
													t.putExtra("passenger", (Serializable)passengers);
													startActivity(t);
												}else{
													// The title joins the airline name and flight
													// number, for example airline name + "1234", ahead
													// of the not-yet-open message.
													String str = orderSegmentList.get(0).getAirlineName()+orderSegmentList.get(0).getFlightNumber()+"还未开始值机!";
													String content = "温馨提示：各航司各机场允许网上办理值机的时间均不相同，通常是航班起飞前一天的14点开始办理，航班起飞前2小时停止办理。";
													DialogPopuwindow p = new DialogPopuwindow(MyCenterOnlineCheckInActivity.this,str,content);
													p.showAtLocation(view,Gravity.CENTER,0, 0);
												}
											}else{
												nextToVovage(orderPassengerList,orderSegmentList);
											}
										}
									}else if(orderPassengerList.size() > 1){
										// With several passengers the popup receives the whole
										// list, and any further navigation happens from that
										// popup.
										OnLineChechinSelectPassagerPopuwindow p = new OnLineChechinSelectPassagerPopuwindow(MyCenterOnlineCheckInActivity.this,orderPassengerList);
										p.showAtLocation(view,Gravity.CENTER,0, 0);
									}
								}
								
							} 
						} catch (JsonSyntaxException e1) {
							progressdialog.dismiss();
							e1.printStackTrace();
						} catch (JSONException e1) {
							progressdialog.dismiss();
							e1.printStackTrace();
						}
					}

				});
	}
}
