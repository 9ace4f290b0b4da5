/*
 * Shows the details of one cancelled international air-ticket order. onCreate reads the order
 * number from the intent, binds the views in init and builds a GetOrderRequest. GetOrderInfoFirst
 * posts the detail request, and its reply handler parses a GetIntlOrderResponse. When the reply
 * code is "10000", setDataAndEvents fills the screen with the cancelled-order layout. The
 * title-bar button closes only this screen, while the hardware back key opens
 * HomePageMenuActivity.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.GetOrderRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetIntlOrderResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class IntlOrderCancelDetailActivity extends BaseActivity {
	/**
	 * Order number taken from the intent extra "orderNos". It is sent in the request and is also
	 * shown as is by setDataAndEvents, rather than being read back from the reply.
	 */
	private String orderNos="";
	private GetOrderRequest getorderrequest;  //获取订单实体类
	private TextView statusTv,statusTimeTv,orderNoTv,totalPersonNum,totalPrice,logTv,orderNoTimeTv,theTimeTv;//订单状态,订单状态时间,订单号，总人数,,总价,更新日志,订单生成时间
	private ImageButton back;
	private LinearLayout cancelNotShowLl;
	private ImageView upOrDown;
	private ScrollView scrollView;
	private GetIntlOrderResponse orderresponse;
	private TextView title;// 标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gjjp_order_details);
		// A missing extra leaves this null, so the request is sent with a null order number.
		orderNos= getIntent().getStringExtra("orderNos");
		// init must run before the scroll below and before the request, because it assigns
		// scrollView and every view field that the reply handler later writes to.
		init();
		scrollView.smoothScrollTo(0, 20);
		getorderrequest = new GetOrderRequest();
		// The request object returned by parseIntl replaces the new instance. After this, only its
		// order number is read, in GetOrderInfoFirst.
		getorderrequest = getorderrequest.parseIntl();
		getorderrequest.setOrderNo(orderNos);
		// Both exceptions come from building the JSON body or its UTF-8 entity. They are only
		// printed, so the screen stays empty with no retry.
		try {
			GetOrderInfoFirst(getorderrequest);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void init() {
		statusTv=(TextView)findViewById(R.id.order_detail_status_tv);//订单状态
		statusTimeTv=(TextView)findViewById(R.id.status_time_tv);//订单状态时间
		orderNoTv=(TextView)findViewById(R.id.order_no_tv);//订单号
		orderNoTimeTv=(TextView)findViewById(R.id.order_no_time_tv);//订单生成时间
		theTimeTv=(TextView) findViewById(R.id.the_time_tv);
		totalPersonNum=(TextView)findViewById(R.id.total_person_num_tv);//总人数
		totalPrice=(TextView)findViewById(R.id.total_price_tv);//总价
		logTv=(TextView)findViewById(R.id.log_tv);//更新日志
		cancelNotShowLl=(LinearLayout)findViewById(R.id.cancel_notshow_ll);
		upOrDown=(ImageView)findViewById(R.id.price_iv);//更新日志点击显示或隐藏提示
		scrollView=(ScrollView)findViewById(R.id.scrollview);
		title=(TextView)findViewById(R.id.title_tv);
		title.setText("国际机票订单详情");
		back=(ImageButton)findViewById(R.id.title_return_bt);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, IntlOrderCancelDetailActivity.class);
				// Passes this instance to AppManager explicitly, whereas onKeyDown calls the
				// no-argument finishActivity.
				AppManager.getAppManager().finishActivity(IntlOrderCancelDetailActivity.this);
			}
		});
	}
	
	public void GetOrderInfoFirst(GetOrderRequest getorderrequest)
			throws JSONException, UnsupportedEncodingException {
		// progressdialog is not declared here, so it comes from BaseActivity. It is dismissed
		// after a successful parse, or through showFailureToast on the failure paths.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject requestInfo = new JSONObject();
		
		// The base object from Function carries the common request fields. Only requestType and
		// orderNo are added, and the whole body is wrapped under the key "request".
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetInternationalAirTicketOrderDetail");
		jsonObject.put("orderNo", getorderrequest.getOrderNo());	
		
		request.put("request", jsonObject);

		// The explicit UTF-8 charset is why this method declares UnsupportedEncodingException.
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		// 调用post方法
		HttpPostUtil.post(this, "GetInternationalAirTicketOrderDetail", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(IntlOrderCancelDetailActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("=====tag======", statusCode +"接收到的数据为："
								+ response.toString());
						orderresponse = new GetIntlOrderResponse();
						try {
							// Parsing needs the activity as its context, and it may throw any of
							// the three exceptions caught below.
							orderresponse = orderresponse.parse(response,
									IntlOrderCancelDetailActivity.this);
							// The dialog is dismissed before the code check, so a reply whose code
							// is not "10000" leaves an empty screen with no message.
							progressdialog.dismiss();
							if (orderresponse.getCode().equals("10000")) {
								Log.e("==orderresponse==", orderresponse+"");
								setDataAndEvents(orderresponse);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(IntlOrderCancelDetailActivity.this, progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(IntlOrderCancelDetailActivity.this, progressdialog);
						} catch (Exception e) {
							e.printStackTrace();
							UiUtil.showFailureToast(IntlOrderCancelDetailActivity.this, progressdialog);
						}
					}
				});

	}
	
	/**
	 * Fills the shared order-detail layout in cancelled-order form. The status-time row shows the
	 * cancel date under the label "取消时间：", the amount and creation time are shown, and the person
	 * count, log toggle, log text and cancelNotShowLl section are hidden. Each getter chain
	 * assumes the reply has order info and detail info.
	 */
	public void setDataAndEvents(GetIntlOrderResponse orderresponse)throws IndexOutOfBoundsException{
		orderNoTv.setText(orderNos);
		statusTv.setText(orderresponse.getOrderInfo().getDetailInfo()
				.getStatusText());
		cancelNotShowLl.setVisibility(View.GONE);
		statusTimeTv.setText(orderresponse.getOrderInfo().getDetailInfo().getCancelDate());
		statusTimeTv.setVisibility(View.VISIBLE);
		totalPersonNum.setVisibility(View.GONE);
		upOrDown.setVisibility(View.GONE);//更新日志提示隐藏
		theTimeTv.setVisibility(View.VISIBLE);
		theTimeTv.setText("取消时间：");	
		totalPrice.setText(orderresponse.getOrderInfo().getDetailInfo().getOrderAmount());
		orderNoTimeTv.setText(orderresponse.getOrderInfo().getDetailInfo().getOpDate());
		orderNoTimeTv.setVisibility(View.VISIBLE);
		logTv.setVisibility(View.GONE);//提示隐藏
	}
	/**
	 *  返回键处理方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to HomePageMenuActivity and then finishes through AppManager. Returning true
		// consumes the key, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			Intent intent = new Intent(this,HomePageMenuActivity.class);
			startActivity(intent);	
			AppManager.getAppManager().finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
