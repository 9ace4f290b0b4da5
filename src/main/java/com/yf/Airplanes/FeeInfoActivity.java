/*
 * Shows the fee for returning or changing a flight ticket and then submits the matching return or
 * change order. onCreate reads the intent extras into fields. It then builds the views and wires
 * the buttons, and only after that fires the fee query, whose callback writes into those views.
 * The "type" extra drives every later branch: the fee operation name, which order request is kept,
 * which labels are shown, and which create method the save button calls. On a "10000" reply,
 * either create flow stores an IntentOrderManager in AppContext and opens
 * OrderManagerPlanesInfoActivity.
 */
package com.yf.Airplanes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Net.B2GGetAirPolicyReturnChangeFeeRequest;
import com.yf.Net.CreateChangeOrderRequest;
import com.yf.Net.CreateReturnOrderRequest;
import com.yf.OrderManage.OrderManagerPlanesInfoActivity;
import com.yf.Response.B2GFeeInfoResponse;
import com.yf.Response.CreateReturnOrChangeOrderResponse;
import com.yf.Temp.IntentOrderManager;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class FeeInfoActivity extends BaseActivity{

	//--------------------------
	// 头
	private ImageButton back;
	private TextView title;

	// 体
	private TextView typeTv;
	private TextView numberTv;
	private TextView firstFeeTv;
	private TextView thirdNameTv;
	private TextView secondFeeTv;
	private TextView serviceFeeTv;
	private TextView totalFeeTv;

	private LinearLayout returnOnlyLl;

	// 尾
	private Button backBtn;
	private Button saveBtn;
	
	//--------------------------------
	private String type;
	/**
	 * Operation name for the fee query. onCreate sets it to GetAirPolicyReturnFee or
	 * GetAirPolicyChangeFee according to type.
	 */
	private String requestName;
	
	private B2GFeeInfoResponse feeInfoResponse;
	/**
	 * Fee query payload from the "request" extra. It is serialized as-is into the fee call.
	 */
	private B2GGetAirPolicyReturnChangeFeeRequest B2Grequest;
	/**
	 * Only one of returnRequest and changeRequest is filled, matching type. The save button sends
	 * that one.
	 */
	private CreateReturnOrderRequest returnRequest;
	private CreateChangeOrderRequest changeRequest;
	/**
	 * Parsed replies of the two create calls, kept separately for the return and change flows.
	 */
	private CreateReturnOrChangeOrderResponse returnresponse;
	private CreateReturnOrChangeOrderResponse createresponse;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_info);
		
		Intent i = getIntent();
		B2Grequest = (B2GGetAirPolicyReturnChangeFeeRequest) i.getSerializableExtra("request");
		type =(String) i.getStringExtra("type");
		// Choosing the operation name and the order request here, before init() and the fee call,
		// means both can rely on these fields already being set.
		if (type.equals("return")) {
			requestName = "GetAirPolicyReturnFee";
			returnRequest = (CreateReturnOrderRequest) i.getSerializableExtra("returnRequest");
			Log.e("=======", "return");
		}else if (type.equals("change")) {
			requestName = "GetAirPolicyChangeFee";
			changeRequest  = (CreateChangeOrderRequest) i.getSerializableExtra("changeRequest");
			Log.e("=======", "change");
		}
		
		// init() must run before event(), because event() attaches listeners to buttons that
		// init() looks up. Both must run before the fee call, since its success callback writes
		// into the text views.
		init();
		event();
		
		
		
		// The request is sent asynchronously, so onCreate returns at once and the fee fields are
		// filled later by the callback.
		try {
			getAirPolicyReturnOrChangeFee();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Save dispatches on type to the create call for the order request kept in onCreate. The back
	 * button simply closes this activity through AppManager.
	 */
	private void event() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
		
		saveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (type.equals("return")) {
					try {
						CreateReturnOrder(returnRequest);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if (type.equals("change")) {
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

	/**
	 * Besides binding views, this sets the type-specific layout. The return_only_ll block is shown
	 * for returns and hidden for changes, and the third fee row is relabelled to the return fee or
	 * the change fee.
	 */
	private void init() {
		// 头
		back = (ImageButton) findViewById(R.id.title_return_bt);
		title = (TextView) findViewById(R.id.title_tv);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
		
		title.setText("费用信息");
		
		// 体
		typeTv = (TextView) findViewById(R.id.type_tv);
		numberTv = (TextView) findViewById(R.id.number_tv);
		firstFeeTv = (TextView) findViewById(R.id.first_fee_tv);
		thirdNameTv = (TextView) findViewById(R.id.third_name_tv);
		secondFeeTv = (TextView) findViewById(R.id.second_fee_tv);
		serviceFeeTv = (TextView) findViewById(R.id.service_fee_tv);
		totalFeeTv = (TextView) findViewById(R.id.total_fee_tv);

		returnOnlyLl = (LinearLayout) findViewById(R.id.return_only_ll);
		
		// 尾
		backBtn = (Button) findViewById(R.id.back_bt);
		saveBtn = (Button) findViewById(R.id.save_bt);
		
		if (type.equals("return")) {
			returnOnlyLl.setVisibility(View.VISIBLE);
			thirdNameTv.setText("退票费");
		}else if (type.equals("change")) {
			returnOnlyLl.setVisibility(View.GONE);
			thirdNameTv.setText("改期费");
		}
		
		// The passenger type label is fixed to adult for every order shown here.
		typeTv.setText("成人");
	}
	
	//-------------费用信息-----------
		public void getAirPolicyReturnOrChangeFee() throws JSONException, UnsupportedEncodingException {
			// Posts B2Grequest to the operation named by requestName and fills the fee rows from
			// the reply. The progress dialog shown here is dismissed on success, and handed to
			// UiUtil.showFailureToast on failure.
			progressdialog.show();
			
				Gson gson = new GsonBuilder().create();
				String str = gson.toJson(B2Grequest);

				// The Gson output is wrapped under a "request" key. For example, a serialized
				// object {"a":1} is sent as {"request":{"a":1}}.
				String jsonRequest = "{\"request\":"+str+"}";	
				StringEntity requestEntity = new StringEntity(jsonRequest, "UTF-8");
				Log.e("tag", "向服务器发送：" + jsonRequest.toString());

				HttpPostUtil.post(FeeInfoActivity.this, requestName, requestEntity,
						"application/json", new JsonHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
								super.onFailure(statusCode, headers, throwable, errorResponse);
								UiUtil.showFailureToast(FeeInfoActivity.this, progressdialog);
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								progressdialog.dismiss();
								Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
								feeInfoResponse = new B2GFeeInfoResponse();
								try {
									feeInfoResponse = feeInfoResponse.parse(response,FeeInfoActivity.this);
									// Only code "10000" fills the fee views. Any other code leaves
									// them as the layout set them.
									if (feeInfoResponse.getCode().equals("10000")) {
										
										Log.e("==========", "10000");
										
										int needFee = feeInfoResponse.getNeedFee();
										int num = feeInfoResponse.getPassengerNum();
										int serviceFee = feeInfoResponse.getServiceFee();
										int useFee = feeInfoResponse.getUseFee();
										
										numberTv.setText(num + "");
										
										// Each per-person fee is shown as "¥<amount>/人". needFee
										// goes in the first row, useFee in the type-specific
										// second row, and serviceFee in the service row.
										firstFeeTv.setText("¥" + needFee+ "/人");
										
										secondFeeTv.setText("¥" + useFee+ "/人");
										
										serviceFeeTv.setText("¥" + serviceFee+ "/人");
										
										// The total is the passenger count times the sum of the
										// three per-person fees. For example, 2 passengers with
										// needFee 100, useFee 10 and serviceFee 20 give 2 × 130 =
										// 260, shown as "¥260".
										int total = num * (needFee + serviceFee + useFee);
										totalFeeTv.setText("¥" + total);
										
										numberTv.setText(num + "");
									}
									
								} catch (JsonSyntaxException e1) {
									e1.printStackTrace();
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
						});

		}
		
		/**
		 * Submits the return order in the same wrapped-JSON form as the fee query. The operation
		 * name comes from the request's own getRequestType() rather than from requestName.
		 */
		public void CreateReturnOrder(CreateReturnOrderRequest r) throws JSONException, UnsupportedEncodingException {
			progressdialog.show();
			
				Gson gson = new GsonBuilder().create();
				String str = gson.toJson(r);

				String jsonRequest = "{\"request\":"+str+"}";	
				StringEntity requestEntity = new StringEntity(jsonRequest.toString(), "UTF-8");
				Log.e("tag", "向服务器发送：" + jsonRequest.toString());

				HttpPostUtil.post(FeeInfoActivity.this, r.getRequestType(), requestEntity,
						"application/json", new JsonHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
								super.onFailure(statusCode, headers, throwable, errorResponse);
								UiUtil.showFailureToast(FeeInfoActivity.this, progressdialog);
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								progressdialog.dismiss();
								Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
								returnresponse = new CreateReturnOrChangeOrderResponse();
								try {
									returnresponse = returnresponse.parse(response,FeeInfoActivity.this);
								} catch (JsonSyntaxException e1) {
									e1.printStackTrace();
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								// The code check runs after the parse try/catch, whether or not
								// parsing threw.
								if (returnresponse.getCode().equals("10000")) {
									
									UiUtil.showToast(FeeInfoActivity.this, "退票申请单已保存成功！");
									
									// 告诉管理订单页面要从第几个开始
									IntentOrderManager im = new IntentOrderManager();
									// The return flow stores 7 and the change flow stores 8. Both
									// save under the same "0x35" key in AppContext right before
									// OrderManagerPlanesInfoActivity is started.
									im.setBeforInt(7);									
									im.setOrder_Style("plane");
									im.setSubmit(true);
									((AppContext)getApplication()).saveObject(im, "0x35");
									
									Intent t = new Intent(FeeInfoActivity.this, OrderManagerPlanesInfoActivity.class);
									startActivity(t);
									
								}
							}
						});
		}
	
	/**
	 * Submits the change order the same way as CreateReturnOrder. Unlike the return flow, it also
	 * handles reply code "10003".
	 */
	public void CreateChangeOrder(CreateChangeOrderRequest r) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		
			Gson gson = new GsonBuilder().create();
			String str = gson.toJson(r);

			String jsonRequest = "{\"request\":"+str+"}";	
			StringEntity requestEntity = new StringEntity(jsonRequest.toString(), "UTF-8");
			// 请求中含有联系人信息，只记录请求类型
			Log.e("tag", "向服务器发送：" + r.getRequestType());

			HttpPostUtil.post(FeeInfoActivity.this, r.getRequestType(), requestEntity,
					"application/json", new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							UiUtil.showFailureToast(FeeInfoActivity.this, progressdialog);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							progressdialog.dismiss();
							Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
							createresponse = new CreateReturnOrChangeOrderResponse();
							try {
								createresponse = createresponse.parse(response,FeeInfoActivity.this);
							} catch (JsonSyntaxException e2) {
								e2.printStackTrace();
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
							
							// "10000" means the change order was saved and leads to the order
							// list. "10003" opens the suspended-account notice. Any other code
							// gets no response in the UI.
							if (createresponse.getCode().equals("10000")) {
								
								UiUtil.showToast(FeeInfoActivity.this, "保存改签单成功");
								
								// 告诉管理订单页面要从第几个开始
								IntentOrderManager im = new IntentOrderManager();
								im.setBeforInt(8);							
								im.setOrder_Style("plane");
								im.setSubmit(true);
								((AppContext)getApplication()).saveObject(im, "0x35");
								
								Intent t = new Intent(FeeInfoActivity.this, OrderManagerPlanesInfoActivity.class);
								startActivity(t);
							}else if (createresponse.getCode().equals("10003")) {
								CustomDialog.Builder builder = new CustomDialog.Builder(FeeInfoActivity.this,"示例出行", "确定");
								builder.negativeText("取消");
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								builder.content("提示：由于贵公司的上期帐款支付期限已过，您的订单已被暂停处理，请及时联系贵司差旅负责人或客服进行处理。");
								CustomDialog customDialog = builder.build();
								customDialog.show();
								// Confirming the notice opens a second dialog that offers to call
								// customer service. Cancelling takes no further action.
								customDialog.setClickListener(new CustomDialog.ClickListener() {
									
									@Override
									public void onConfirmClick() {
										CustomDialog.Builder builder = new CustomDialog.Builder(FeeInfoActivity.this,"示例出行", "确定");
										builder.content("是否拨打:4000-000-000");
										builder.negativeText("取消");
										builder.darkTheme(false);
										builder.titleAlignment(BaseDialog.Alignment.CENTER);
										// The dialog is declared final so the anonymous listener
										// below can dismiss it.
										final CustomDialog customDialog = builder.build();
										customDialog.setClickListener(new CustomDialog.ClickListener() {
											
											@Override
											public void onConfirmClick() {
												customDialog.dismiss();
												// ACTION_CALL dials directly, which Android allows
												// only with the CALL_PHONE permission.
												Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));        
												try {
													startActivity(intent);
												} catch (SecurityException e) {
													// When the direct call is refused with a
													// SecurityException, the same tel: URI is opened
													// with ACTION_DIAL. This shows the number in the
													// dialer without placing the call.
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
									}
								});
							}
						}
					});
	}

}
