/*
 * Shows the result screen after an international flight order is saved or sent for approval.
 * onCreate reads the order number, total, trip shape and submit state from the Intent, then
 * setData fills the header and flight rows from flight objects cached in AppContext. A work-time
 * query decides whether the submit button is shown. Submitting posts the order. A success code
 * redraws the screen as submitted, and a price-change code opens a dialog whose confirm resubmits
 * at the new price through NewSubmitOrder, which restarts this activity in the submitted state.
 */
package com.yf.Module.InternationaAirplanes.Controller;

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

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.WinningPopuwindow;
import com.yf.Common.Fly;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.CustomDigitalClock;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightBaseInfo;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;
import com.yf.Module.OrderManage.Controller.OrderManagerIntlPlanesInfoActivity;
import com.yf.Response.GJCreateOrderResponse;
import com.yf.Response.GetGJWorkTimeResponse;
import com.yf.Response.IntlCommitOrderAuthResponse;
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

@Instrumented
public class GJFlightResultActivity extends BaseActivity {
	private Button look_bt, next_bt;
	private ImageButton title_return_bt;
	/**
	 * Order response passed in by the previous screen; the submit handler parses into its own
	 * local of the same name, not into this field.
	 */
	private GJCreateOrderResponse orderresponse;
	private TextView orderNo_tv, total_tv, dc_date_tv, dc_deptime_tv,
			dc_artime_tv, dc_day_tv,dc_airline_planeType_tv, fc_date_tv,
			fc_deptime_tv, fc_artime_tv, fc_day_tv,fc_airline_planeType_tv,
			depand_tv, arr_tv, title_tv,titleTex_tv,textTv;
	private GJFlightInfo flightinfo, flightinfo1;
	private LinearLayout order_success_ll, order_fail_ll, tj_ll, zh_ll;
	private Button zh_look_bt, zh_next_bt;
	private CustomDigitalClock clock;
	/**
	 * order_ze is the total shown on screen and later parsed as the old price; qtNo is sent as the
	 * orderNo of both submit requests; actId goes with it.
	 */
	private String order_ze = "", qtNo = "", actId;
	/**
	 * isSubmit 0 means saved only, any other value means submitted; tripType 1 picks the one-way
	 * cache key; tripNum 1 adds the second flight row. The -1 defaults match neither branch.
	 */
	private int isSubmit, tripType, tripNum;
	private TextView order_fail_tv;
	private ImageView df_iv, dc_iv;
	private RelativeLayout save_seat_rl, fc_rl;
	private String title = "", text = "", text1 = "";
	/**
	 * Permission string loaded from shared preferences; the work-time handler searches it for a
	 * token before showing the submit button.
	 */
	private String limitList;
	private View view;
	/**
	 * Prize list that drives the winning popup; it is shown only when it holds exactly four
	 * entries.
	 */
	private List<String> prizeResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gj_activity_create_order_result);
		view = getWindow().getDecorView();
		Intent getti = getIntent();
		orderresponse = (GJCreateOrderResponse) getti
				.getSerializableExtra("orderresponse");
		order_ze = getti.getStringExtra("order_ze");
		qtNo = getti.getStringExtra("qtNo");
		actId = getti.getStringExtra("actId");
		isSubmit = getti.getIntExtra("isSubmit", 0);
		tripType = getti.getIntExtra("tripType", -1);
		tripNum = getti.getIntExtra("tripNum", -1);
		prizeResult = (List<String>) getti.getSerializableExtra("prizeResult");
		SharedPreferences preferences = getSharedPreferences("limitList",
				MODE_PRIVATE);
		limitList = preferences.getString("limitString", "");
		// init must run before setData, because setData writes into the views that init looks up.
		init();
		setData();

		// The work-time request runs on every create, including the relaunch after a new-price
		// submit, so the submit button's visibility is always decided by the server reply.
		try {
			 GetInternationalCheckWorkTime();//查询专员服务时间
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Posting to the decor view delays the popup until the window is attached, since a
		// PopupWindow shown at a location needs the window token.
		view.post(new Runnable() {

			@Override
			public void run() {
				// A relaunched instance from NewSubmitOrder carries no prizeResult, so this check
				// is false there and no popup appears.
				if(prizeResult!=null&&prizeResult.size()==4){
					WinningPopuwindow w=new WinningPopuwindow(GJFlightResultActivity.this,prizeResult);
					w.showAtLocation(view, Gravity.CENTER, 0, 0);
				}
			}
		});
	}

	private void init() {
		titleTex_tv = (TextView) findViewById(R.id.titleTex_tv);
		textTv =(TextView) findViewById(R.id.text);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		order_fail_tv = (TextView) findViewById(R.id.order_fail_tv);
		order_success_ll = (LinearLayout) findViewById(R.id.order_success_ll);
		order_fail_ll = (LinearLayout) findViewById(R.id.order_fail_ll);
		save_seat_rl = (RelativeLayout) findViewById(R.id.save_seat_rl);
		orderNo_tv = (TextView) findViewById(R.id.orderNo_tv);
		depand_tv = (TextView) findViewById(R.id.depand_tv);
		arr_tv = (TextView) findViewById(R.id.arr_tv);
		df_iv = (ImageView) findViewById(R.id.df_iv);
		dc_iv = (ImageView) findViewById(R.id.dc_iv);
		total_tv = (TextView) findViewById(R.id.total_tv);
		dc_date_tv = (TextView) findViewById(R.id.dc_date_tv);
		dc_deptime_tv = (TextView) findViewById(R.id.dc_deptime_tv);
		dc_artime_tv = (TextView) findViewById(R.id.dc_artime_tv);
		dc_day_tv = (TextView) findViewById(R.id.dc_day_tv);
		dc_airline_planeType_tv = (TextView) findViewById(R.id.dc_airline_planeType_tv);
		fc_date_tv = (TextView) findViewById(R.id.fc_date_tv);
		fc_deptime_tv = (TextView) findViewById(R.id.fc_deptime_tv);
		fc_artime_tv = (TextView) findViewById(R.id.fc_artime_tv);
		fc_day_tv = (TextView) findViewById(R.id.fc_day_tv);
		fc_airline_planeType_tv = (TextView) findViewById(R.id.fc_airline_planeType_tv);
		fc_rl = (RelativeLayout) findViewById(R.id.fc_rl);
		tj_ll = (LinearLayout) findViewById(R.id.tj_ll);
		zh_ll = (LinearLayout) findViewById(R.id.zh_ll);
		next_bt = (Button) findViewById(R.id.next_bt);
		look_bt = (Button) findViewById(R.id.look_bt);
		zh_look_bt = (Button) findViewById(R.id.zh_look_bt);
		zh_next_bt = (Button) findViewById(R.id.zh_next_bt);
		// The second-flight row and its icon start hidden and are only revealed in setData when
		// tripNum is 1.
		fc_rl.setVisibility(View.GONE);
		dc_iv.setVisibility(View.GONE);
		look_bt.setOnClickListener(listener);
		next_bt.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		zh_look_bt.setOnClickListener(listener);
		zh_next_bt.setOnClickListener(listener);
	}

	private void setData() {
		// The two layouts are exclusive: zh_ll holds view and submit for a saved order, and tj_ll
		// holds view and home for a submitted one. setData runs again with isSubmit 1 after a
		// successful submit to switch between them.
		if (isSubmit == 0) {
			text = "尊敬的客户，您的订单保存成功！";
			text1="国际机票价格随时变化，请尽快提交订单";
			title = "保存成功";
			zh_ll.setVisibility(View.VISIBLE);
			tj_ll.setVisibility(View.GONE);
		} else {
			text = "尊敬的客户，您的订单已提交审批！";
			text1="国际机票价格随时变化，请随时跟进审批进度";
			title = "提交审批成功";
			zh_ll.setVisibility(View.GONE);
			tj_ll.setVisibility(View.VISIBLE);
		}
		title_tv.setText(title);
		titleTex_tv.setText(text);
		textTv.setText(text1);
		orderNo_tv.setText(qtNo);
		total_tv.setText(order_ze);
		// The cache key depends on tripType, and the icon switches between the one-way and
		// round-trip images. Any value other than 1 takes the round-trip branch.
		if (tripType == 1) { // 单程
			flightinfo = (GJFlightInfo) ((AppContext) getApplication())
					.readObject("0x74");
			df_iv.setImageResource(R.drawable.gj_result_d);
		} else {
			flightinfo = (GJFlightInfo) ((AppContext) getApplication())
					.readObject("0x75");
			df_iv.setImageResource(R.drawable.gj_result_wf);
		}
		// Expects the cached object to exist and to have at least one flight info; a null object
		// or an empty list throws here.
		depand_tv.setText(flightinfo.getFlightInfos().get(0).getDepCityName());
		arr_tv.setText(flightinfo.getFlightInfos().get(0).getArrCityName());
		dc_date_tv.setText(flightinfo.getFlightInfos().get(0)
				.getDepartureDate());
		dc_deptime_tv.setText(flightinfo.getFlightInfos().get(0)
				.getDepartureTime());
		dc_artime_tv.setText(flightinfo.getFlightInfos().get(0)
				.getArrivalTime());
		String days = flightinfo.getFlightInfos().get(0).getDurationStr();

		// The duration string is shown as a day offset: "2" becomes "+2天", while null and "0" both
		// clear the label.
		if (days == null) {
			dc_day_tv.setText("");
		} else if (days.equals("0")) {
			dc_day_tv.setText("");

		} else {
			dc_day_tv.setText("+" +days+"天");
		}
		// Every later segment is compared with the airline of the one before it.
		// CA123, CA456, MU789 shows "CA123,456/MU789", and CA1, MU2, CA3 shows "CA1/MU2/CA3".
		List<Fly> flies = flightinfo.getFlightInfos().get(0).getFlys();
		// A single flight prints just airline plus number, for example "CA123"; longer lists go
		// through the merging loop below.
		if (flies.size() == 1) {
			dc_airline_planeType_tv.setText(flies.get(0).getShortAirline()
					+ flies.get(0).getFlightNo());
		} else {
			String str = flies.get(0).getShortAirline()
					+ flies.get(0).getFlightNo();
			for (int j = 1; j < flies.size(); j++) {
				if (flies.get(j - 1).getShortAirline()
						.equals(flies.get(j).getShortAirline())) {
					str += "," + flies.get(j).getFlightNo();
				} else {
					str += "/" + flies.get(j).getShortAirline()
							+ flies.get(j).getFlightNo();
				}
			}
			dc_airline_planeType_tv.setText(str);
		}
		// Only tripNum 1 fills the second row from a separate cached object. Otherwise the row
		// keeps whatever state it had, hidden after init.
		if (tripNum == 1) {
			fc_rl.setVisibility(View.VISIBLE);
			dc_iv.setVisibility(View.VISIBLE);
			flightinfo1 = (GJFlightInfo) ((AppContext) getApplication())
					.readObject("0x09");
			fc_date_tv.setText(flightinfo1.getFlightInfos().get(0)
					.getDepartureDate());
			fc_deptime_tv.setText(flightinfo1.getFlightInfos().get(0)
					.getDepartureTime());
			fc_artime_tv.setText(flightinfo1.getFlightInfos().get(0)
					.getArrivalTime());
			String fdays = flightinfo1.getFlightInfos().get(0)
					.getDurationStr();
			// Same day-offset rule as the first flight: null or "0" gives an empty label, "1"
			// gives "+1天".
			if (fdays == null) {
				fc_day_tv.setText("");
			} else if (fdays.equals("0")) {
				fc_day_tv.setText("");

			} else {
				fc_day_tv.setText("+" + fdays+"天");
			}
			// Builds the flight-number line for the second flight with the same airline-merging
			// rule as the first.
			List<Fly> fflies = flightinfo1.getFlightInfos().get(0).getFlys();
			if (fflies.size() == 1) {
				fc_airline_planeType_tv.setText(fflies.get(0).getShortAirline()
						+ fflies.get(0).getFlightNo());
			} else {
				String str = fflies.get(0).getShortAirline()
						+ fflies.get(0).getFlightNo();
				for (int j = 1; j < fflies.size(); j++) {
					if (fflies.get(j - 1).getShortAirline()
							.equals(fflies.get(j).getShortAirline())) {
						str += "," + fflies.get(j).getFlightNo();
					} else {
						str += "/" + fflies.get(j).getShortAirline()
								+ fflies.get(j).getFlightNo();
					}
				}
				fc_airline_planeType_tv.setText(str);
			}
		}
	}
	/**
	 * 点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reports the click to the instrumentation agent before the click is handled.
			CrashTrail.getInstance().onClickEventEnter(v, GJFlightResultActivity.class);
			Intent intent;
			switch (v.getId()) {
			// Both view buttons, one per layout, open the same order-management screen without
			// finishing this one.
			case R.id.look_bt://查看订单
				intent = new Intent(GJFlightResultActivity.this,
						OrderManagerIntlPlanesInfoActivity.class);
				startActivity(intent);
			
				break;
			case R.id.zh_look_bt://查看订单
				intent = new Intent(GJFlightResultActivity.this,
					OrderManagerIntlPlanesInfoActivity.class);
			startActivity(intent);
				break;
			// Only reachable while the saved layout is shown and the work-time reply has made this
			// button visible.
			case R.id.zh_next_bt://提交订单
				try {
					SubmitInternationalOrder(qtNo, actId);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// The home button opens search but leaves this activity on the stack, unlike the title
			// return button below.
			case R.id.next_bt://机票首页
				intent = new Intent(GJFlightResultActivity.this,
						GjjpMainSearchActivity.class);
				startActivity(intent);
				break;
			case R.id.title_return_bt:
				intent = new Intent(GJFlightResultActivity.this,
						GjjpMainSearchActivity.class);
				startActivity(intent);
				// The title return button also removes this activity through AppManager, so back
				// does not return to the result screen.
				AppManager.getAppManager().finishActivity(
						GJFlightResultActivity.this);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 查询专员服务时间
	 * 
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void GetInternationalCheckWorkTime() throws JSONException,
			UnsupportedEncodingException {
		// The dialog opened here is closed by the success parse or by showFailureToast on a failed
		// request.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject requestParams = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
				this);
		jsonObject
				.put("requestType", "GetInternationalCheckWorkTime");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		// The request body is the basic device and user JSON from Function with requestType set,
		// wrapped under a "request" key and sent as UTF-8 JSON.
		HttpPostUtil.post(this, "GetInternationalCheckWorkTime", stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GJFlightResultActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						GetGJWorkTimeResponse r = new GetGJWorkTimeResponse();
						try {
							r = r.parse(response, GJFlightResultActivity.this);
							progressdialog.dismiss();
							// Visibility changes only on code 10000. Any other code leaves the
							// button as the layout set it.
							if (r.getCode().equals("10000")) {
								if (r.getWorkTime().isWork()) {
									// The button shows only if the server says agents are working
									// and the stored permission string contains the token; either
									// check failing hides it.
									if (limitList.contains("QT1")) {
										zh_next_bt.setVisibility(View.VISIBLE);
									} else {
										zh_next_bt.setVisibility(View.GONE);
									}

								} else {
									zh_next_bt.setVisibility(View.GONE);
								}
							}

						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
							progressdialog.dismiss();
						} catch (JSONException e1) {
							e1.printStackTrace();
							progressdialog.dismiss();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				});

	}
	/**
	 * 提交国际机票订单
	 * 
	 * @param orderNo
	 * @param actId
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void SubmitInternationalOrder(String orderNo, String actId)
			throws JSONException, UnsupportedEncodingException {
		// Sends the saved order for approval with its order number and actId; the reply code picks
		// one of three outcomes.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject requestParams = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
				this);
		jsonObject
				.put("requestType", "SubmitInternationalOrder");
		jsonObject.put("orderNo", orderNo);
		jsonObject.put("actId", actId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "SubmitInternationalOrder", stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GJFlightResultActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						IntlCommitOrderAuthResponse orderresponse = new IntlCommitOrderAuthResponse();
						try {
							orderresponse = orderresponse.parse(response,
									GJFlightResultActivity.this);
							progressdialog.dismiss();
							// Code 10000 marks the order submitted and redraws through setData,
							// switching the layouts without starting a new screen.
							if (orderresponse.getCode().equals("10000")) {
								isSubmit = 1;
								setData();
							}else if(orderresponse.getCode().equals("20001")){
								// Code 20001 builds a price-change dialog. Every value starts at
								// 0, so a missing field leaves its side of a comparison at 0.
								float old=0,newprice = 0,updateprice=0,d=0,d1=0,oldfare=0;
								String oldprice = order_ze;
								// newprice is only read when order_ze is non-empty, so with an
								// empty total both old and newprice stay 0 and d is 0. A
								// non-numeric total throws NumberFormatException, which only the
								// last catch handles.
								if (oldprice != null
										&& !"".equals(oldprice)) {
									old=Float.valueOf(oldprice);
									newprice = orderresponse.getNewPrice();
									d=Math.abs(newprice-old);
								}
								// For example, a priceBase of "1000" and an updatePrice of "1200"
								// give d1 = 200.0, so the first line reads "上升了¥200.0".
								if (orderresponse.getPriceBase() != null
										&& !"".equals(orderresponse.getPriceBase())) {
									oldfare=Float.parseFloat(orderresponse.getPriceBase());
								}
								if (orderresponse.getUpdatePrice() != null
										&& !"".equals(orderresponse.getUpdatePrice())) {
									updateprice=Float.valueOf(orderresponse.getUpdatePrice());
									d1=Math.abs(updateprice-oldfare);
								}
								LayoutInflater li = (LayoutInflater) getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
								View v = li.inflate(R.layout.gj_price_dialog_layout,
										null);
								TextView tv1=(TextView) v.findViewById(R.id.tv1);
								TextView tv2=(TextView) v.findViewById(R.id.tv2);
								// The wording depends on whether oldfare exceeds updateprice;
								// equal values fall into the rising text with a difference of 0.0.
								if(oldfare>updateprice){
									tv1.setText("您预订的航班含税总价下降了¥"+d1+"，订单总额：");
								}else{
									tv1.setText("您预订的航班含税总价上升了¥"+d1+"，订单总额：");
								}
								// For example, old 5000 and newprice 4800 give d = 200.0 and
								// render "¥5000.0-->¥4800.0" with a green ↓200.0; a rise or no
								// change uses red ↑.
								if(old>newprice){
									tv2.setText(Html.fromHtml("¥"+old+"-->¥"+newprice+"（<font color='green'>↓"+d+"</font>）"));
								}else{
									tv2.setText(Html.fromHtml("¥"+old+"-->¥"+newprice+"（<font color='red'>↑"+d+"</font>）"));
								}
								final CustomDialog.Builder builder1=new CustomDialog.Builder(
										GJFlightResultActivity.this, "示例差旅",
										"继续预订");
								builder1.negativeText("重新搜索");
								builder1.darkTheme(false);
								builder1.titleAlignment(BaseDialog.Alignment.CENTER);
								final CustomDialog customDialog1 = builder1.build();
								customDialog1.setCustomView(v);
								customDialog1.setClickListener(new CustomDialog.ClickListener() {

									@Override
									public void onConfirmClick() {
										customDialog1.dismiss();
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
										customDialog1.dismiss();
										Intent t = new Intent(
												GJFlightResultActivity.this,
												GjjpMainSearchActivity.class);
										startActivity(t);
									}
								});
								customDialog1.show();
							}else if(orderresponse.getCode().equals("10003")){//上期账单支付期限已过
								final CustomDialog.Builder builder1=new CustomDialog.Builder(
										GJFlightResultActivity.this, "示例差旅",
								"联系客服");
								builder1.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4001234567与我们联系处理。");
								builder1.darkTheme(false);
								builder1.negativeText("知道了");
								builder1.titleAlignment(BaseDialog.Alignment.CENTER);

								final CustomDialog customDialog = builder1
										.build();
								customDialog
										.setClickListener(new CustomDialog.ClickListener() {

											@Override
											public void onConfirmClick() {
												customDialog.dismiss();
												CustomDialog.Builder builder = new CustomDialog.Builder(
														GJFlightResultActivity.this,
														"示例差旅", "确定");
												builder.content("拨打客服电话4001-234-567？");
												builder.darkTheme(false);
												builder.titleAlignment(BaseDialog.Alignment.CENTER);
												builder.negativeText("取消");
												final CustomDialog customDialog1 = builder
														.build();
												customDialog1
														.setClickListener(new CustomDialog.ClickListener() {

															@Override
															public void onConfirmClick() {
																customDialog1
																		.dismiss();
																// 用intent启动拨打电话
																Intent intent = new Intent(
																		"android.intent.action.CALL",
																		Uri.parse("tel:"
																				+ "4001234567"));
																// ACTION_CALL needs the call permission; without it
																// a SecurityException is thrown, and the fallback
																// opens the dialer with the number filled in
																// instead.
																try {
																	startActivity(intent);
																} catch (SecurityException e) {
																	startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
																}

															}

															@Override
															public void onCancelClick() {
																customDialog1
																		.dismiss();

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
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
							UiUtil.showFailureToast(GJFlightResultActivity.this, progressdialog);
						} catch (JSONException e1) {
							e1.printStackTrace();
							UiUtil.showFailureToast(GJFlightResultActivity.this, progressdialog);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				});

	}
	/**
	 * Resubmits the order at the updated price. Calling dismiss before show resets the progress
	 * dialog whatever state the earlier request left it in.
	 */
	public void NewSubmitOrder(String orderNo)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.dismiss();
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject requestParams = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
				this);
		jsonObject
						.put("requestType", "SubmitNewPriceInternationalOrder");
		jsonObject.put("orderNo", orderNo);
		// approval is sent as 0 and remark as empty, along with the same orderNo and actId as the
		// first submit.
		jsonObject.put("approval", 0);
		jsonObject.put("actId", actId);
		jsonObject.put("remark", "");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "SubmitNewPriceInternationalOrder", stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GJFlightResultActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						IntlCommitOrderAuthResponse intlCommitOrderAuthResponse = new IntlCommitOrderAuthResponse();
						try {
							intlCommitOrderAuthResponse = intlCommitOrderAuthResponse.parse(response,
											GJFlightResultActivity.this);
							progressdialog.dismiss();
							// On code 10000 the server's description is shown as a toast, and this
							// screen is restarted in the submitted state. Other codes only close
							// the progress dialog.
							if (intlCommitOrderAuthResponse.getCode().equals("10000")) {
								UiUtil.showToast(GJFlightResultActivity.this, intlCommitOrderAuthResponse.getDescription());
								Intent t = new Intent(
										GJFlightResultActivity.this,
										GJFlightResultActivity.class);
								// Only these extras are carried over: the new instance gets
								// isSubmit 1 and the same trip shape, so setData reads the same
								// cache keys, and there is no prize list.
								t.putExtra("qtNo", qtNo);
								t.putExtra("actId", actId);
								t.putExtra("order_ze", order_ze);
								t.putExtra("isSubmit", 1);
								t.putExtra("tripType", tripType);
								t.putExtra("tripNum", tripNum);
								startActivity(t);
								// The no-argument finishActivity of AppManager is called right
								// after starting the new instance.
								AppManager.getAppManager()
										.finishActivity();
							}
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
							UiUtil.showFailureToast(GJFlightResultActivity.this, progressdialog);
						} catch (JSONException e1) {
							e1.printStackTrace();
							UiUtil.showFailureToast(GJFlightResultActivity.this, progressdialog);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				});

	}

}
