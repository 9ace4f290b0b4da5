/*
 * Shows the fee for returning or changing an air ticket, then submits the matching return or
 * change order. onCreate reads the fee request and a "type" extra ("return" or "change"), which
 * picks the fee endpoint name, the order request to load and, in init, which labels appear. The
 * fee query runs at once; a response with code "10000" sets getFeeOk and fills the fee views, and
 * the save button refuses to continue until that flag is set. A successful order stores an
 * IntentOrderManager in AppContext under key "0x35" and opens OrderManagerPlanesInfoActivity with
 * a "towhat" extra naming the flow. All three network calls share the inherited progressdialog.
 */
package com.yf.Module.Airplanes.Controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.B2GGetAirPolicyReturnChangeFeeRequest;
import com.yf.Common.Net.CreateChangeOrderRequest;
import com.yf.Common.Net.CreateReturnOrderRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;
import com.yf.Response.B2GFeeInfoResponse;
import com.yf.Response.CreateReturnOrChangeOrderResponse;
import com.yf.Temp.IntentOrderManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 退票改期后的费用情况
 */
@Instrumented
public class FeeInfoActivity extends BaseActivity {

	private ImageButton back;
	private TextView title;
	
	// 类型，退或者改
	private String type;
	// 费用查询接口名
	private String requestName;
	// 请求
	private B2GGetAirPolicyReturnChangeFeeRequest B2Grequest;
	// 费用信息response
	private B2GFeeInfoResponse feeInfoResponse;
	
	/**
	 * Passenger-type label; init always sets it to the adult text, whatever the response holds.
	 */
	private TextView typeTv;
	private TextView numberTv;
	/**
	 * Shows the response's needFee as a per-person amount.
	 */
	private TextView firstFeeTv;
	/**
	 * Label for the second fee row, set from type in init to the return-fee or change-fee text.
	 */
	private TextView thirdNameTv;
	/**
	 * Shows the response's useFee as a per-person amount.
	 */
	private TextView secondFeeTv;
	private TextView serviceFeeTv;
	private TextView totalFeeTv;
	/**
	 * Block shown only in the return flow and hidden in the change flow.
	 */
	private LinearLayout returnOnlyLl;
	private Button backBtn;
	/**
	 * Submits the order, but only after the fee query has succeeded.
	 */
	private Button saveBtn;
	
	// 价格是否拿到
	private boolean getFeeOk;
	// 退票订单请求
	private CreateReturnOrderRequest returnRequest;
	// 退票response
	private CreateReturnOrChangeOrderResponse returnresponse;
	//改期的请求
	private CreateChangeOrderRequest changeRequest;
	// 改期response
	private CreateReturnOrChangeOrderResponse createresponse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_info);
		Intent intent = getIntent();
		// Fee query body, serialized as-is by getAirPolicyReturnOrChangeFee.
		B2Grequest = (B2GGetAirPolicyReturnChangeFeeRequest) intent.getSerializableExtra("request");
		//type,代表执行退还是改
		type = intent.getStringExtra("type");
		// The caller must supply a "type" extra. Any value other than "return" or "change" leaves
		// requestName null and loads no order request.
		if(type.equals("return")){
			requestName = "GetAirPolicyReturnFee";
			returnRequest = (CreateReturnOrderRequest) intent
					.getSerializableExtra("returnRequest");
			Log.e("=======", "return");
		}else if(type.equals("change")){
			requestName = "GetAirPolicyChangeFee";
			changeRequest = (CreateChangeOrderRequest) intent
					.getSerializableExtra("changeRequest");
			Log.e("=======", "change");
		}
		
		// init and event must run after type is read: init branches on type, and event uses the
		// buttons that init binds.
		init();
		event();
		try {
			// The exceptions are only printed. getFeeOk then stays false, so the save button will
			// refuse to continue.
			getAirPolicyReturnOrChangeFee();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void event() {
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FeeInfoActivity.class);
				// Closes the current activity through the app's activity stack manager rather than
				// calling finish directly.
				AppManager.getAppManager().finishActivity();
			}
		});
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FeeInfoActivity.class);
				// getFeeOk becomes true only after a "10000" fee response, so an order is never
				// sent without a displayed fee.
				if(!getFeeOk){
					UiUtil.showToast(FeeInfoActivity.this, "费用获取失败，无法继续");
					return;
				}
				// The order request used here was loaded in onCreate for the same type, so each
				// branch has its matching request.
				if(type.equals("return")){
					try {
						CreateReturnOrder(returnRequest);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(type.equals("change")){
					try {
						CreateChangeOrder(changeRequest);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void init() {
		back = (ImageButton) findViewById(R.id.title_return_bt);
		title = (TextView) findViewById(R.id.title_tv);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FeeInfoActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		});
		title.setText("费用信息");
		
		typeTv = (TextView) findViewById(R.id.type_tv);
		numberTv = (TextView) findViewById(R.id.number_tv);
		firstFeeTv = (TextView) findViewById(R.id.first_fee_tv);
		
		thirdNameTv = (TextView) findViewById(R.id.third_name_tv);
		secondFeeTv = (TextView) findViewById(R.id.second_fee_tv);
		serviceFeeTv = (TextView) findViewById(R.id.service_fee_tv);
		totalFeeTv = (TextView) findViewById(R.id.total_fee_tv);
		
		returnOnlyLl = (LinearLayout) findViewById(R.id.return_only_ll);
		
		backBtn = (Button) findViewById(R.id.back_bt);
		saveBtn = (Button) findViewById(R.id.save_bt);
		// The same type check as in onCreate. An unknown type leaves both the block visibility and
		// the label as the layout defines them.
		if(type.equals("return")){
			returnOnlyLl.setVisibility(View.VISIBLE);
			thirdNameTv.setText("退票费");
		}else if(type.equals("change")){
			returnOnlyLl.setVisibility(View.GONE);
			thirdNameTv.setText("改期费");
		}
		
		typeTv.setText("成人");
	}

	/** 机票退/改价接口 */
	public void getAirPolicyReturnOrChangeFee() throws JSONException,
			UnsupportedEncodingException {
		// The dialog is dismissed once parsing returns, or by the failure toast, which receives
		// it, in the failure and catch paths.
		progressdialog.show();
		GsonBuilder gsonb = new GsonBuilder();
		// 防止类似>这种字符被转码
		gsonb.disableHtmlEscaping();
		Gson gson = gsonb.create();
		String temp = gson.toJson(B2Grequest);
		// Wraps the serialized request under a single "request" key, giving {"request":{...}}.
		String mRequest = "{\"request\":" + temp + "}";// String类型字符串
		StringEntity mMsg = new StringEntity(mRequest, "UTF-8");
		Log.e("tag", "向服务器发送：" + mRequest.toString());
		// requestName selects the fee endpoint, either the return-fee or the change-fee name
		// chosen in onCreate.
		HttpPostUtil.post(this, requestName, mMsg, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(FeeInfoActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						// The parse result replaces this empty instance. If parse throws, the
						// fields stay unset and the catch blocks below show the failure toast.
						feeInfoResponse = new B2GFeeInfoResponse();
						try {
							feeInfoResponse = feeInfoResponse.parse(response, FeeInfoActivity.this);
							progressdialog.dismiss();
							// Only code "10000" counts as success. Any other code dismisses the
							// dialog and leaves getFeeOk false and the fee views unchanged, with
							// no message.
							if (feeInfoResponse.getCode().equals("10000")) {
								Log.e("==========", "10000");
								// 信息拿到
								getFeeOk = true;
								// All three fees are per-person values. needFee, useFee and
								// serviceFee fill the first, second and service rows.
								int firstFee = feeInfoResponse.getNeedFee();
								int number = feeInfoResponse.getPassengerNum();
								int serviceFee = feeInfoResponse.getServiceFee();
								int secondFee = feeInfoResponse.getUseFee();
								
								numberTv.setText(number+"");
								firstFeeTv.setText("¥"+firstFee+"/人");
								secondFeeTv.setText("¥"+secondFee+"/人");
								serviceFeeTv.setText("¥"+serviceFee+"/人");
								// Sums the per-person fees and multiplies by the passenger count,
								// in int arithmetic. For example, 2 passengers with fees 100, 30
								// and 20 give 2*(100+20+30) = 300.
								int totalFee = number*(firstFee+serviceFee+secondFee);
								totalFeeTv.setText("¥"+totalFee);
								numberTv.setText(""+number);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(FeeInfoActivity.this, progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(FeeInfoActivity.this, progressdialog);
						}catch(Exception e){
							e.printStackTrace();
							UiUtil.showFailureToast(FeeInfoActivity.this, progressdialog);
						}
					}
				});
	}
	
	/** 创建退票订单接口 */
	public void CreateReturnOrder(CreateReturnOrderRequest request)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		GsonBuilder gsonb = new GsonBuilder();
		// 防止类似>这种字符被转码
		gsonb.disableHtmlEscaping();
		Gson gson = gsonb.create();
		// Serialized with the same unescaped wrapping as the fee query.
		String temp = gson.toJson(request);
		String mRequest = "{\"request\":" + temp + "}";// String类型字符串
		StringEntity mMsg = new StringEntity(mRequest.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + mRequest.toString());
		// The endpoint name comes from the request object itself, not from requestName.
		HttpPostUtil.post(this, request.getRequestType(), mMsg,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(FeeInfoActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						returnresponse = new CreateReturnOrChangeOrderResponse();
						try {
							returnresponse = returnresponse.parse(
									response, FeeInfoActivity.this);
							progressdialog.dismiss();	
							// On any other code the dialog closes with no message and the screen
							// stays open.
							if(returnresponse.getCode().equals("10000")){
								// 提示保存成功，并跳转到订单详情页面
								UiUtil.showToast(FeeInfoActivity.this, "退票申请单已保存成功！");
								IntentOrderManager orderManager = new IntentOrderManager();
								// The return flow stores 7 here, and the change flow stores 8.
								// Both save under the same "0x35" key, so the later save replaces
								// the earlier one.
								orderManager.setBeforInt(7);
								orderManager.setOrderStyle("plane");
								orderManager.setSubmit(true);
								((AppContext) FeeInfoActivity.this
										.getApplication()).saveObject(orderManager,
										"0x35");
								Intent intent = new Intent(FeeInfoActivity.this,
										OrderManagerPlanesInfoActivity.class);
								// "towhat" tells the order screen which flow submitted. This
								// activity is not finished, so it stays on the back stack.
								intent.putExtra("towhat", "return");
								startActivity(intent);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(FeeInfoActivity.this, progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(FeeInfoActivity.this, progressdialog);
						}catch(Exception e){
							e.printStackTrace();
							UiUtil.showFailureToast(FeeInfoActivity.this, progressdialog);
						}
					}
				});
	}
	
	/**
	 * 创建改期订单
	 *
	 * @param request
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void CreateChangeOrder(CreateChangeOrderRequest request)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		GsonBuilder gsonb = new GsonBuilder();
		// 防止类似>这种字符被转码
		gsonb.disableHtmlEscaping();
		Gson gson = gsonb.create();
		String temp = gson.toJson(request);
		String mRequest = "{\"request\":" + temp + "}";// String类型字符串
		StringEntity mMsg = new StringEntity(mRequest.toString(), "UTF-8");
		// 请求中含有联系人信息，只记录请求类型
		Log.e("tag", "向服务器发送：" + request.getRequestType());
		HttpPostUtil.post(this, request.getRequestType(), mMsg,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(FeeInfoActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						createresponse = new CreateReturnOrChangeOrderResponse();
						try {
							createresponse = createresponse.parse(
									response, FeeInfoActivity.this);
							// As in the return flow, the dialog is dismissed once parsing
							// returns, or by the failure toast in the catch blocks.
							progressdialog.dismiss();	
							// 提示保存成功，并跳转到订单页面
							if(createresponse.getCode().equals("10000")){
								UiUtil.showToast(FeeInfoActivity.this, "保存改签单成功");
								IntentOrderManager orderManager = new IntentOrderManager();
								// Marks the change flow, as 7 marks the return flow in
								// CreateReturnOrder.
								orderManager.setBeforInt(8);
							
								orderManager.setOrderStyle("plane");
								orderManager.setSubmit(true);
								((AppContext) FeeInfoActivity.this
										.getApplication()).saveObject(orderManager,
										"0x35");
								Intent intent = new Intent(FeeInfoActivity.this,
										OrderManagerPlanesInfoActivity.class);
								intent.putExtra("towhat", "change");
								startActivity(intent);	
							}else if(createresponse.getCode().equals("10003")){
								// 账款逾期，提示并可拨打客服电话
								CustomDialog.Builder build = new CustomDialog.Builder(
										FeeInfoActivity.this, "示例差旅", "确定");
								build.negativeText("取消");
				        				build.darkTheme(false);
				        				build.titleAlignment(BaseDialog.Alignment.CENTER);
				        				build.content("提示：由于贵公司的上期帐款支付期限已过，您的订单已被暂停处理，请及时联系贵司差旅负责人或客服进行处理。");
				        				final CustomDialog ad = build.build();
				        				ad.show();
				        				ad.setClickListener(new CustomDialog.ClickListener()
				        				{
				        					@Override
				        					public void onConfirmClick()
				        					{
				        						// A second dialog asks whether to call the service
				        						// number. It is built and shown only after the first
				        						// one is confirmed.
				        						final CustomDialog.Builder build1 = new CustomDialog.Builder(
				        								FeeInfoActivity.this, "示例差旅", "确定");
				        						build1.content( "是否拨打:4000-000-000");
				        						build1.negativeText("取消");
				        						build1.darkTheme(false);
				        						build1.titleAlignment(BaseDialog.Alignment.CENTER);
				        						final CustomDialog ad1 = build1.build();
				        						ad1.setClickListener(new CustomDialog.ClickListener()
				        						{

				        							@Override
				        							public void onConfirmClick()
				        							{

				        								ad1.dismiss();
				        								// ACTION_CALL places the call directly and needs the
				        								// call-phone permission at runtime.
				        								Intent dialintent = new Intent(
				        										Intent.ACTION_CALL,
				        										Uri.parse("tel:4000000000"));
				        								try {
				        									startActivity(dialintent);
				        								} catch (SecurityException e) {
				        									// Without that permission startActivity throws
				        									// SecurityException. ACTION_DIAL with the same tel:
				        									// URI then only opens the dialer with the number
				        									// filled in.
				        									startActivity(new Intent(Intent.ACTION_DIAL, dialintent.getData()));
				        								}
				        							}

				        							@Override
				        							public void onCancelClick()
				        							{
				        								ad1.dismiss();
				        							}
				        						});
				        						ad1.show();
				        					}

				        					// Cancelling the first dialog does nothing further:
				        					// the order stays unsaved and the screen stays open.
				        					@Override
				        					public void onCancelClick()
				        					{

				        					}
				        				});
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(FeeInfoActivity.this, progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(FeeInfoActivity.this, progressdialog);
						}catch(Exception e){
							e.printStackTrace();
							UiUtil.showFailureToast(FeeInfoActivity.this, progressdialog);
						}
					}
				});
	}
}
