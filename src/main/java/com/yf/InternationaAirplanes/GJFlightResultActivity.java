/*
 * Shows the result screen after an international flight order is saved or submitted for approval,
 * filling in texts, order number, total and flight legs from intent extras and from objects cached
 * in the application context. onCreate reads the extras, init binds views and listeners, setData
 * fills them according to isSubmit, tripType and tripNum, and then a work-time request decides
 * whether the submit button appears. Pressing that button posts SubmitInternationalOrder: success
 * redraws the screen in submitted mode, code 20001 opens a price-comparison dialog that can lead
 * to NewSubmitOrder, and code 10003 opens a contact dialog. The fields qtNo, actId, order_ze,
 * tripType and tripNum are shared by all these requests and are passed again as extras when the
 * screen is restarted after a repriced submit.
 */
package com.yf.InternationaAirplanes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Fly;
import com.yf.Common.GJFlightInfo;
import com.yf.CustomView.WinningPopuwindow;
import com.yf.OrderManage.OrderManagerIntlPlanesInfoActivity;
import com.yf.Response.GJCreateOrderResponse;
import com.yf.Response.GetGJWorkTimeResponse;
import com.yf.Response.IntlCommitOrderAuthResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.CustomDigitalClock;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 国际机票预订结果界面
 */
public class GJFlightResultActivity extends BaseActivity{
	private CustomDigitalClock clock;//计时器
	/**
	 * 0 means the order was only saved and any other value means it was submitted for approval;
	 * setData picks texts and the button row from it, and a successful submit sets it to 1.
	 */
	private int isSubmit;
	private TextView titleTex_tv,textTv,total_tv,orderNo_tv,depand_tv,arr_tv,dc_date_tv,dc_deptime_tv,dc_artime_tv,dc_day_tv,dc_airline_planeType_tv,
						fc_date_tv,fc_deptime_tv,fc_artime_tv,fc_day_tv,fc_airline_planeType_tv,title_tv;
	private RelativeLayout fc_rl;
	private LinearLayout zh_ll;
	private Button next_bt,look_bt,zh_next_bt,zh_look_bt;
	/**
	 * flightinfo holds the outbound trip read from the application cache, and flightinfo1 the
	 * return trip, which is loaded only when tripNum is 1.
	 */
	private GJFlightInfo flightinfo,flightinfo1;
	private ImageButton title_return_bt;
	/**
	 * order_ze is the order total as text; it is shown as is and parsed as a float when the
	 * price-change dialog compares old and new totals. qtNo is the order number sent with both
	 * submit requests.
	 */
	private String order_ze="",qtNo="",title="",text="",text1="",actId;
	private LinearLayout order_success_ll;
	private LinearLayout order_fail_ll,tj_ll;
	private RelativeLayout save_seat_rl;
	/**
	 * tripType 1 selects one cache key and icon, and any other value the other pair; tripNum 1
	 * adds the return section. Both default to -1 when the extra is missing.
	 */
	private int tripType,tripNum;
	private TextView order_fail_tv;
	private GJCreateOrderResponse orderresponse;
	private ImageView df_iv,dc_iv;
	/**
	 * Handed to the winning popup only when it holds exactly four entries.
	 */
	private List<String> prizeResult;
	private View view;
	/**
	 * Permission string from preferences; the submit button needs it to contain "QT1", so the
	 * empty default keeps the button hidden.
	 */
	private String limitList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gj_activity_create_order_result);
		// Kept so the popup can be anchored to the window's root view once layout has run.
		view=getWindow().getDecorView();
		Intent getti=getIntent();
		orderresponse=(GJCreateOrderResponse) getti.getSerializableExtra("orderresponse");
		order_ze=getti.getStringExtra("order_ze");
		qtNo=getti.getStringExtra("qtNo");
		actId=getti.getStringExtra("actId");
		isSubmit=getti.getIntExtra("isSubmit",0);
		tripType=getti.getIntExtra("tripType",-1);
		tripNum=getti.getIntExtra("tripNum",-1);
		prizeResult=(List<String>) getti.getSerializableExtra("prizeResult");
		// Read before the work-time request starts, because its success callback reads limitList.
		SharedPreferences sp=getSharedPreferences("limitList",Activity.MODE_PRIVATE);
		limitList=sp.getString("limitString","");
		// init must run before setData, since setData writes into the views that init binds.
		init();
		setData();
		try {
			// Errors while building the request are only logged, and the submit button keeps its
			// layout default.
			GetInternationalCheckWorkTime();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Posting defers the popup until the decor view is attached, since a popup cannot be shown
		// against a view that has no window yet.
		view.post(new Runnable() {
			
			@Override
			public void run() {
				// A null list or any size other than four shows no popup.
				if (prizeResult!=null&&prizeResult.size()==4) {
					WinningPopuwindow w=new WinningPopuwindow(GJFlightResultActivity.this, prizeResult);
					w.showAtLocation(view, Gravity.CENTER, 0, 0);
				}
			}
		});
	}
	
	/**
	 * Binds every view, hides the return section and its icon so one-way orders never show them,
	 * and routes all five buttons to the single listener.
	 */
	private void init(){
		titleTex_tv = (TextView) findViewById(R.id.titleTex_tv);
		textTv= (TextView) findViewById(R.id.text);
		title_tv=(TextView) findViewById(R.id.title_tv);
		title_return_bt=(ImageButton) findViewById(R.id.title_return_bt);
		order_fail_tv= (TextView) findViewById(R.id.order_fail_tv);
		order_success_ll=(LinearLayout) findViewById(R.id.order_success_ll);
		order_fail_ll=(LinearLayout) findViewById(R.id.order_fail_ll);
		save_seat_rl=(RelativeLayout) findViewById(R.id.save_seat_rl);
		orderNo_tv=(TextView) findViewById(R.id.orderNo_tv);
		depand_tv=(TextView) findViewById(R.id.depand_tv);
		arr_tv=(TextView) findViewById(R.id.arr_tv);
		df_iv=(ImageView) findViewById(R.id.df_iv);
		dc_iv=(ImageView) findViewById(R.id.dc_iv);
		total_tv=(TextView) findViewById(R.id.total_tv);
		dc_date_tv=(TextView) findViewById(R.id.dc_date_tv);
		dc_deptime_tv=(TextView) findViewById(R.id.dc_deptime_tv);
		dc_artime_tv=(TextView) findViewById(R.id.dc_artime_tv);
		dc_day_tv=(TextView) findViewById(R.id.dc_day_tv);
		dc_airline_planeType_tv=(TextView) findViewById(R.id.dc_airline_planeType_tv);
		fc_date_tv=(TextView) findViewById(R.id.fc_date_tv);
		fc_deptime_tv=(TextView) findViewById(R.id.fc_deptime_tv);
		fc_artime_tv=(TextView) findViewById(R.id.fc_artime_tv);
		fc_day_tv=(TextView) findViewById(R.id.fc_day_tv);
		fc_airline_planeType_tv=(TextView) findViewById(R.id.fc_airline_planeType_tv);
		fc_rl=(RelativeLayout) findViewById(R.id.fc_rl);
		tj_ll=(LinearLayout) findViewById(R.id.tj_ll);
		zh_ll=(LinearLayout) findViewById(R.id.zh_ll);
		next_bt=(Button) findViewById(R.id.next_bt);
		look_bt=(Button) findViewById(R.id.look_bt);
		zh_look_bt=(Button) findViewById(R.id.zh_look_bt);
		zh_next_bt=(Button) findViewById(R.id.zh_next_bt);
		// setData shows these again only when tripNum is 1.
		fc_rl.setVisibility(View.GONE);
		dc_iv.setVisibility(View.GONE);
		look_bt.setOnClickListener(listener);
		next_bt.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		zh_look_bt.setOnClickListener(listener);
		zh_next_bt.setOnClickListener(listener);
	}
	
	/**
	 * Called from onCreate and again after a successful submit with isSubmit set to 1, so it
	 * rewrites every text and re-reads the cached flights each time. It expects the cached objects
	 * to exist and each to hold at least one flight info with at least one leg.
	 */
	private void setData(){
		// Saved orders show the zh_ll row with its submit and view buttons, while submitted orders
		// show the tj_ll row instead.
		if (isSubmit==0) {
			text="尊敬的客户，您的订单保存成功！";
			text1="国际机票价格随时变化，请尽快提交订单";
			title="保存成功";
			zh_ll.setVisibility(View.VISIBLE);
			tj_ll.setVisibility(View.GONE);
		}else {
			text="尊敬的客户，您的订单已提交审批！";
			text1="国际机票价格随时变化，请随时跟进审批进度";
			title="提交审批成功";
			zh_ll.setVisibility(View.GONE);
			tj_ll.setVisibility(View.VISIBLE);
		}
		title_tv.setText(title);
		titleTex_tv.setText(text);
		textTv.setText(text1);
		orderNo_tv.setText(qtNo);
		total_tv.setText(order_ze);
		// tripType 1 reads cache key "0x74" with one icon; any other value, including the -1
		// default, reads "0x75" with the other icon.
		if (tripType==1) {
			flightinfo=(GJFlightInfo) ((AppContext)getApplication()).readObject("0x74");
			df_iv.setImageResource(R.drawable.gj_result_d);
		}else {
			flightinfo=(GJFlightInfo) ((AppContext)getApplication()).readObject("0x75");
			df_iv.setImageResource(R.drawable.gj_result_wf);
		}
		// Only the first flight info entry is shown, and both city names come from it.
		depand_tv.setText(flightinfo.getFlightInfos().get(0).getDepCityName());
		arr_tv.setText(flightinfo.getFlightInfos().get(0).getArrCityName());
		dc_date_tv.setText(flightinfo.getFlightInfos().get(0).getDepartureDate());
		dc_deptime_tv.setText(flightinfo.getFlightInfos().get(0).getDepartureTime());
		dc_artime_tv.setText(flightinfo.getFlightInfos().get(0).getArrivalTime());
		// durationStr is shown as a day offset: null or "0" shows nothing, while "1" shows "+1天".
		String days=flightinfo.getFlightInfos().get(0).getDurationStr();
		if (days==null) {
			dc_day_tv.setText("");
		}else if (days.equals("0")) {
			dc_day_tv.setText("");
		}else {
			dc_day_tv.setText("+"+days+"天");
		}
		List<Fly> flies=flightinfo.getFlightInfos().get(0).getFlys();
		// Builds the flight-number line by comparing each leg against the previous leg's airline.
		// Legs CA123, CA456, MU789 give "CA123,456/MU789". An empty list throws
		// at get(0).
		if (flies.size()!=1) {
			String str=flies.get(0).getShortAirline()+flies.get(0).getFlightNo();
			for (int j = 1; j < flies.size(); j++) {
				if (flies.get(j-1).getShortAirline().equals(flies.get(j).getShortAirline())) {
					str=str+","+flies.get(j).getFlightNo();
				}else {
					str=str+"/"+flies.get(j).getShortAirline()+flies.get(j).getFlightNo();
				}
			}
			dc_airline_planeType_tv.setText(str);
		}else {
			dc_airline_planeType_tv.setText(flies.get(0).getShortAirline()+flies.get(0).getFlightNo());
		}
		// The return section appears only when tripNum equals 1 and reads cache key "0x09"; it
		// sets dates, times, day offset and flight numbers, but no cities.
		if (tripNum==1) {
			fc_rl.setVisibility(View.VISIBLE);
			dc_iv.setVisibility(View.VISIBLE);
			flightinfo1=(GJFlightInfo) ((AppContext)getApplication()).readObject("0x09");
			fc_date_tv.setText(flightinfo1.getFlightInfos().get(0).getDepartureDate());
			fc_deptime_tv.setText(flightinfo1.getFlightInfos().get(0).getDepartureTime());
			fc_artime_tv.setText(flightinfo1.getFlightInfos().get(0).getArrivalTime());
			String fdays=flightinfo1.getFlightInfos().get(0).getDurationStr();
			if (fdays==null) {
				fc_day_tv.setText("");
			}else if (fdays.equals("0")) {
				fc_day_tv.setText("");
			}else {
				fc_day_tv.setText("+"+fdays+"天");
			}
			List<Fly> fflies=flightinfo1.getFlightInfos().get(0).getFlys();
			// Joins the return legs by the same rule as the outbound ones; a single leg MU789
			// gives just "MU789".
			if (fflies.size()!=1) {
				String str1=fflies.get(0).getShortAirline()+fflies.get(0).getFlightNo();
				for (int j = 1; j < fflies.size(); j++) {
					if (fflies.get(j-1).getShortAirline().equals(fflies.get(j).getShortAirline())) {
						str1=str1+","+fflies.get(j).getFlightNo();
					}else {
						str1=str1+"/"+fflies.get(j).getShortAirline()+fflies.get(j).getFlightNo();
					}
				}
				fc_airline_planeType_tv.setText(str1);
			}else {
				fc_airline_planeType_tv.setText(fflies.get(0).getShortAirline()+fflies.get(0).getFlightNo());
			}
		}
	}
	
	/**
	 * next_bt and title_return_bt both open the search screen, but only the title button also
	 * passes this activity to AppManager.finishActivity; both view buttons open the order info
	 * screen, and zh_next_bt submits the order.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.next_bt:
				Intent intent = new Intent(GJFlightResultActivity.this,GjjpMainSearchActivity.class);
				startActivity(intent);
				break;
			case R.id.title_return_bt:
				Intent intent3 = new Intent(GJFlightResultActivity.this,GjjpMainSearchActivity.class);
				startActivity(intent3);
				AppManager.getAppManager().finishActivity(GJFlightResultActivity.this);
				break;
			case R.id.look_bt:
				Intent intent1 = new Intent(GJFlightResultActivity.this,OrderManagerIntlPlanesInfoActivity.class);
				startActivity(intent1);
				break;
			case R.id.zh_look_bt:
				Intent intent11 = new Intent(GJFlightResultActivity.this,OrderManagerIntlPlanesInfoActivity.class);
				startActivity(intent11);
				break;
			case R.id.zh_next_bt:
				try {
					// qtNo is sent as the order number, together with the activity id from the
					// extras.
					SubmitInternationalOrder(qtNo,actId);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Posts the basic request fields plus requestType and, on success, decides whether the submit
	 * button is visible. The progress dialog opened here is closed on every path: on failure
	 * through UiUtil.showFailureToast, and after parsing or a parse error by dismiss.
	 */
	private void GetInternationalCheckWorkTime() throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject data=new JSONObject();
		JSONObject object=new JSONObject();
		JSONObject body =Function.getInstance().getBasicJsonObjectData(this); 
		body.put("requestType", "GetInternationalCheckWorkTime");//接口名
		data.put("request", body);
		StringEntity se =new StringEntity(data.toString(),"UTF-8");
		Log.e("tag", "向服务器发送："+data.toString());
		//访问接口
		HttpPostUtil.post(this, "GetInternationalCheckWorkTime", se, "application/json",new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(GJFlightResultActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				GetGJWorkTimeResponse intlgetworktime= new GetGJWorkTimeResponse();
				try {
					intlgetworktime = intlgetworktime.parse(response,GJFlightResultActivity.this);
					progressdialog.dismiss();
					// The submit button is only touched when the code is "10000". For any other
					// code, or a parse error, it keeps its layout default visibility and the
					// progress dialog is closed.
					if (intlgetworktime.getCode().equals("10000")) {
						// The button shows only when the check reports working time and limitList
						// contains "QT1"; for example, isWork true with limitList "QT1,QT2" shows
						// it, while isWork false hides it whatever the list holds.
						if (intlgetworktime.getWorkTime().isWork()) {
							if (limitList.contains("QT1")) {
								zh_next_bt.setVisibility(View.VISIBLE);
							}else {
								zh_next_bt.setVisibility(View.GONE);
							}
						}else {
							zh_next_bt.setVisibility(View.GONE);
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					progressdialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					progressdialog.dismiss();
				}
			}
		});
	}
	/**
	 * Posts orderNo and actId and handles three result codes: 10000, 20001 and 10003. Any other
	 * code only closes the progress dialog.
	 */
	private void SubmitInternationalOrder(String orderNo,String actId) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject data=new JSONObject();
		JSONObject object=new JSONObject();
		JSONObject body =Function.getInstance().getBasicJsonObjectData(this); 
		body.put("requestType", "SubmitInternationalOrder");//接口名
		body.put("orderNo", orderNo);
		body.put("actId", actId);
		data.put("request", body);
		StringEntity se =new StringEntity(data.toString(),"UTF-8");
		Log.e("tag", "向服务器发送："+data.toString());
		//访问接口
		HttpPostUtil.post(this, "SubmitInternationalOrder", se, "application/json",new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(GJFlightResultActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				IntlCommitOrderAuthResponse orderresponse= new IntlCommitOrderAuthResponse();
				try {
					orderresponse = orderresponse.parse(response,GJFlightResultActivity.this);
					progressdialog.dismiss();
					if (orderresponse.getCode().equals("10000")) {
						// Switches this same screen to the submitted texts and the tj_ll row
						// without restarting the activity.
						isSubmit=1;
						setData();
					}else if (orderresponse.getCode().equals("20001")) {
						// f1 is the old total from order_ze and f2 the new price from the
						// response; both stay 0 when order_ze is null or empty, so f12 is then 0
						// as well.
						float f1=0,f2=0;
						if (order_ze==null||"".equals(order_ze)) {
						}else{
							f1=Float.valueOf(order_ze);
							f2=orderresponse.getNewPrice();
						}
						float f12 = Math.abs(f2-f1);
						// bf1 comes from priceBase and bf2 from updatePrice, and bf12 is computed
						// only when updatePrice is present. For example, "1200" and "1350" give
						// bf12 150.0 and the "上升了¥150.0" text, because bf1 is not greater than
						// bf2.
						float bf1=0,bf2=0,bf12=0;
						if (orderresponse.getPriceBase()==null||"".equals(orderresponse.getPriceBase())) {
						}else{
							bf1=Float.parseFloat(orderresponse.getPriceBase());
						}
						if (orderresponse.getUpdatePrice()==null||"".equals(orderresponse.getUpdatePrice())) {
						}else{
							bf2=Float.valueOf(orderresponse.getUpdatePrice());
							bf12 = Math.abs(bf2-bf1);
						}
						LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View v = li.inflate(R.layout.gj_price_dialog_layout, null);
						TextView tv1=(TextView) v.findViewById(R.id.tv1);
						TextView tv2=(TextView) v.findViewById(R.id.tv2);
						// Equal base prices fall into the rise branch.
						if (bf1>bf2) {
							tv1.setText("您预订的航班含税总价下降了¥"+bf12+"，订单总额：");
						}else {
							tv1.setText("您预订的航班含税总价上升了¥"+bf12+"，订单总额：");
						}
						// For example, order_ze "5000" with a new price of 4800 gives f1 > f2, so
						// tv2 shows "¥5000.0-->¥4800.0" with a green "↓200.0"; equal totals take
						// the red branch.
						if (f1>f2) {
							tv2.setText(Html.fromHtml("¥"+f1+"-->¥"+f2+"（<font color='green'>↓"+f12+"</font>）"));
						}else {
							tv2.setText(Html.fromHtml("¥"+f1+"-->¥"+f2+"（<font color='red'>↑"+f12+"</font>）"));
						}
						// Confirm re-submits the order at the new price through NewSubmitOrder;
						// cancel opens the search screen and leaves this activity in place.
						final CustomDialog.Builder builder = new CustomDialog.Builder(GJFlightResultActivity.this, "示例旅行","继续预订");
						builder.negativeText("重新搜索");
						builder.darkTheme(false);
						builder.titleAlignment(BaseDialog.Alignment.CENTER);
						final CustomDialog customDialog = builder.build();
						customDialog.setCustomView(v);
						customDialog.setClickListener(new CustomDialog.ClickListener() {
							@Override
							public void onConfirmClick() {
								customDialog.dismiss();
								try {
									NewSubmitOrder(qtNo);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							@Override
							public void onCancelClick() {
								customDialog.dismiss();
								Intent t=new Intent(GJFlightResultActivity .this,GjjpMainSearchActivity.class);
								startActivity(t);
							}
						});
						customDialog.show();
					}else if (orderresponse.getCode().equals("10003")) {
						// The first dialog only explains the problem; its confirm button opens a
						// second dialog, and that dialog's confirm button places the call.
						final CustomDialog.Builder builder = new CustomDialog.Builder(GJFlightResultActivity.this, "示例旅行","联系客服");
						builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4000000000与我们联系处理。");
						builder.darkTheme(false);
						builder.negativeText("知道了");
						builder.titleAlignment(BaseDialog.Alignment.CENTER);
						final CustomDialog customDialog = builder.build();
						customDialog.setClickListener(new CustomDialog.ClickListener() {
							@Override
							public void onConfirmClick() {
								customDialog.dismiss();
								final CustomDialog.Builder builder = new CustomDialog.Builder(GJFlightResultActivity.this, "示例旅行","确定");
								builder.content("拨打客服电话4000-000-000？");
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								builder.negativeText("取消");
								final CustomDialog customDialog = builder.build();
								customDialog.setClickListener(new CustomDialog.ClickListener() {
									@Override
									public void onConfirmClick() {
										customDialog.dismiss();
										// ACTION_CALL needs the call permission; when the system
										// throws SecurityException, the same number is passed to
										// ACTION_DIAL, which only opens the dialer.
										Intent intent = new Intent(Intent.ACTION_CALL,  
								                Uri.parse("tel:4000000000"));    
								        try {
								        	startActivity(intent);
								        } catch (SecurityException e) {
								        	startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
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
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(GJFlightResultActivity.this, progressdialog);
				} catch (JSONException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(GJFlightResultActivity.this, progressdialog);
				}
			}
		});
	}
	
	/**
	 * Posts SubmitNewPriceInternationalOrder with approval 0 and an empty remark. On code 10000 it
	 * shows the returned description, starts a new copy of this activity in submitted mode with
	 * the same order fields, and closes the current one through AppManager.
	 */
	public void NewSubmitOrder(String orderNo) throws JSONException, UnsupportedEncodingException {
		progressdialog.dismiss();
		progressdialog.show();
		JSONObject data=new JSONObject();
		JSONObject object=new JSONObject();
		JSONObject body =Function.getInstance().getBasicJsonObjectData(this); 
		body.put("requestType", "SubmitNewPriceInternationalOrder");//接口名
		body.put("orderNo", orderNo);
		body.put("approval", 0);
		body.put("actId", actId);
		body.put("remark", "");
		data.put("request", body);
		StringEntity se =new StringEntity(data.toString(),"UTF-8");
		Log.e("tag", "向服务器发送："+data.toString());
		//访问接口
		HttpPostUtil.post(this, "SubmitNewPriceInternationalOrder", se, "application/json",new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(GJFlightResultActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				IntlCommitOrderAuthResponse intlCommitOrderAuthResponse = new IntlCommitOrderAuthResponse();
				try {
					intlCommitOrderAuthResponse = intlCommitOrderAuthResponse.parse(response,GJFlightResultActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The dialog is closed before the code is checked; any code other than 10000
				// leaves the screen unchanged.
				progressdialog.dismiss();
				if (intlCommitOrderAuthResponse.getCode().equals("10000")) {
					UiUtil.showToast(GJFlightResultActivity.this, intlCommitOrderAuthResponse.getDescription());
					// The new instance gets no orderresponse or prizeResult extra, so no popup
					// appears, and its flights are read again from the application cache.
					Intent t=new Intent(GJFlightResultActivity.this,GJFlightResultActivity.class);
					t.putExtra("qtNo", qtNo);
					t.putExtra("actId", actId);
					t.putExtra("order_ze", order_ze);
					t.putExtra("isSubmit", 1);
					t.putExtra("tripType", tripType);
					t.putExtra("tripNum", tripNum);
					startActivity(t);
					AppManager.getAppManager().finishActivity();
				}
			}
		});
	}
}
