/*
 * Collects the settings for a low-price flight push and posts them to the server's
 * SaveLowestPriceMsgPushSetting endpoint. Each row of the form opens a picker screen with
 * startActivityForResult. onActivityResult then copies the picked city, date, time slot or
 * discount into the text views and into the fields startTime, endTime, departureTime and zekou. On
 * confirm, the click listener checks the form in a fixed order and maps the shown city names to
 * codes through the city list read in onResume. Only after that does it call
 * SaveLowestPriceMsgPushSetting, and a reply whose code is "10000" closes the screen.
 */
package com.yf.MyCenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Airplanes.CityActivity;
import com.yf.CustomView.CalendarActivity;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetCityResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPushInfoActivity extends BaseActivity {
	private ImageButton Exchange_bt;
	private TextView title_cancal_tv, title_tv, title_confirm_tv,
			tv_start, tv_arrive;
	private RelativeLayout rl_start, rl_arrive, rt_go_date, rt_airplane_back_date,
			rt_fly, rt_zekou;
	private TextView text_date, time_week, text_zz_date, text_zz_week,
					fly_tv, zekou_tv;
	/**
	 * Start and end hour of the take-off window, filled from AddTimeActivity's result. It stays
	 * {0, 0} until a slot is picked, so the confirm step also requires fly_tv to be non-empty.
	 */
	private int[] departureTime = { 0, 0 };
	/**
	 * Single digit taken from the first character of the picked discount text; it is sent
	 * multiplied by ten, so 7 goes out as 70.
	 */
	private int zekou;
//	城市三字码
	private String originCityCode = "";
//	城市名称
	private String originCityName = "";
	private String destinationCityName = "";
	private String destinationCityCode = "";
	/**
	 * startTime and endTime hold the yyyy-MM-dd strings shown in text_date and text_zz_date. These
	 * are the values validated and sent, so every place that changes those views also updates
	 * them.
	 */
	private String startTime = "";
	private String endTime = "";
	private String exchangeorigin = "";
	private String exchangedestination = "";
	/**
	 * c gives the default departure date, which is today; cf is moved two days ahead in init to
	 * give the default end of the range.
	 */
	private Calendar c = Calendar.getInstance();
	private Calendar cf = Calendar.getInstance();
	private GetCityResponse cityresponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_push_info);
		init();
	}
	@Override
	protected void onResume() {
		// Reading here rather than in onCreate reloads the cached city list each time the screen
		// comes back, for example from CityActivity; the confirm check walks this list.
		super.onResume();
//		读取全国城市信息
		cityresponse = (GetCityResponse) ((AppContext) getApplication())
				.readObject("0x02");
	}
	private void init() {
		title_cancal_tv = (TextView) findViewById(R.id.title_cancal_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("添加低价推送");
		title_confirm_tv = (TextView) findViewById(R.id.title_confirm_tv);
		
		tv_start = (TextView) findViewById(R.id.set_out_city_tv);
		tv_arrive = (TextView) findViewById(R.id.arrive_city_tv);
		text_date = (TextView) findViewById(R.id.go_date_tv);
		time_week = (TextView) findViewById(R.id.text_week_tv);
		text_zz_date = (TextView) findViewById(R.id.back_date_tv);
		text_zz_week = (TextView) findViewById(R.id.text_back_week_tv);
		fly_tv = (TextView) findViewById(R.id.fly_tv);
		zekou_tv = (TextView) findViewById(R.id.zekou_tv);

		rl_start = (RelativeLayout) findViewById(R.id.rt_set_out_city);
		rl_arrive = (RelativeLayout) findViewById(R.id.rt_arrive_city);
		rt_go_date = (RelativeLayout) findViewById(R.id.rt_go_date);
		rt_airplane_back_date = (RelativeLayout) findViewById(R.id.rt_airplane_back_date);
		rt_fly = (RelativeLayout) findViewById(R.id.rt_fly);
		rt_zekou = (RelativeLayout) findViewById(R.id.rt_zekou);

		Exchange_bt = (ImageButton) findViewById(R.id.Exchange_bt);
		
//		设置出发时间的默认时间：当前时间
		text_date.setText(c.get(Calendar.YEAR)
				+ "-"
				+ (c.getTime().getMonth() + 1 > 9 ? (c.getTime().getMonth() + 1)
						: "0" + ((c.getTime().getMonth() + 1)))
				+ "-"
				+ (c.getTime().getDate() > 9 ? (c.getTime().getDate()) : "0"
						+ (c.getTime().getDate())));
		// The date text above pads month and day to two digits: zero-based month 2 becomes 3 and
		// is shown as 03. getDay gives the weekday index passed to CalendarActivity.getWeek.
		time_week.setText(CalendarActivity.getWeek(c.getTime().getDay()));
		
		// The default end of the range is two days after today, the largest gap isNotThreeDay
		// still accepts.
		cf.add(Calendar.DATE, 2);
		text_zz_date.setText(cf.get(Calendar.YEAR)
				+ "-"
				+ (cf.getTime().getMonth() + 1 > 9 ? (cf.getTime().getMonth() + 1)
						: "0" + ((cf.getTime().getMonth() + 1)))
				+ "-"
				+ (cf.getTime().getDate() > 9 ? (cf.getTime().getDate()) : "0"
						+ (cf.getTime().getDate())));
		text_zz_week.setText(CalendarActivity.getWeek(cf.getTime().getDay()));
		// The range strings are read back from the views so they match the shown text exactly.
		startTime = text_date.getText().toString();
		endTime = text_zz_date.getText().toString();
		title_cancal_tv.setOnClickListener(listener);
		title_confirm_tv.setOnClickListener(listener);
		rl_start.setOnClickListener(listener);
		rl_arrive.setOnClickListener(listener);
		rt_go_date.setOnClickListener(listener);
		rt_airplane_back_date.setOnClickListener(listener);
		rt_fly.setOnClickListener(listener);
		rt_zekou.setOnClickListener(listener);
		Exchange_bt.setOnClickListener(listener);
	}

	/**
	 * One listener serves every tappable row. The picker rows use request codes 1 and 6 for dates,
	 * 2 and 3 for cities, 4 for the time slot and 5 for the discount, and onActivityResult
	 * switches on these codes.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rt_set_out_city:
				// 出发城市
				startActivityForResult(new Intent(AddPushInfoActivity.this,
						CityActivity.class), 2);
				break;
			case R.id.rt_arrive_city:
				// 到达城市
				startActivityForResult(new Intent(AddPushInfoActivity.this,
						CityActivity.class), 3);
				break;
			case R.id.Exchange_bt:
				// Only the shown names are swapped. The city codes are looked up from these texts
				// on confirm, so nothing else needs swapping.
				exchangeorigin = tv_arrive.getText().toString();
				exchangedestination = tv_start.getText().toString();
				tv_start.setText(exchangeorigin);
				tv_arrive.setText(exchangedestination);
				break;
			case R.id.rt_go_date: {
				// 出发时间
				Intent t_date = new Intent(AddPushInfoActivity.this,
						CalendarActivity.class);
				// Passes the currently shown date so the calendar can open on it.
				t_date.putExtra("date_string", text_date.getText().toString());
				t_date.putExtra("date_type", "plane");
				startActivityForResult(t_date, 1);
				break;
			}
			case R.id.rt_airplane_back_date: {
				// 出发时间
				Intent t_zz_date = new Intent(AddPushInfoActivity.this,
						CalendarActivity.class);
				t_zz_date.putExtra("date_string", text_zz_date.getText().toString());
				t_zz_date.putExtra("date_type", "plane");
				startActivityForResult(t_zz_date, 6);
				break;
			}
			case R.id.rt_fly:
				// 起飞时段
				startActivityForResult(new Intent(AddPushInfoActivity.this,
						AddTimeActivity.class), 4);
				break;
			case R.id.rt_zekou:
				// 折扣
				startActivityForResult(new Intent(AddPushInfoActivity.this,
						AddZeKouActivity.class), 5);
				break;
			case R.id.title_cancal_tv:
				// 取消
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.title_confirm_tv:
				// 提交数据到服务器
				if (tv_start.getText() == null || tv_start.getText().length() == 0) {
					UiUtil.showToast(AddPushInfoActivity.this, "出发城市请填写完整");
				} else if (tv_arrive.getText() == null || tv_arrive.getText().length() == 0) {
					UiUtil.showToast(AddPushInfoActivity.this, "到达城市请填写完整");
				} else {
					// Linear scan of the cached city list. For each side, the last entry whose
					// getCN() equals the shown text sets the code. If nothing matches, the code
					// keeps its earlier value, which is initially the empty string.
					for (int i = 0; i < cityresponse.getCityList().size(); i++) {
						if (cityresponse.getCityList().get(i).getCN().equals(tv_start.getText().toString())) {
							originCityCode = cityresponse.getCityList().get(i).getCode();
						}
						if (cityresponse.getCityList().get(i).getCN().equals(tv_arrive.getText().toString())) {
							destinationCityCode = cityresponse.getCityList().get(i).getCode();
						}
					}
					// Compares the full names, so only identical names count as the same city.
					String start = tv_start.getText().toString();
					String end = tv_arrive.getText().toString();
					Log.e("tag", "start->" + start + " end->" + end);
					if (start.equals(end)) {
						UiUtil.showToast(AddPushInfoActivity.this, "出发地达城市不能一样，请重新选择");
					} else {
						// Second check, on the looked-up codes. It rejects two different names
						// that map to the same code, and also two names that both found no match
						// and so left both codes empty.
						if (originCityCode.equals(destinationCityCode)) {
							UiUtil.showToast(AddPushInfoActivity.this, "出发地达城市不能一样，请重新选择");
						} else {
							if (text_date.getText().equals("")
									|| text_zz_date.getText().equals("")) {
								UiUtil.showToast(AddPushInfoActivity.this,
										"起飞日期范围请填写完整");
							} else if (isNotThreeDay(startTime, endTime)) {
								UiUtil.showToast(AddPushInfoActivity.this,
										"起飞日期相差天数不能大于两天，请修改日期范围");
							} else if ("".equals(fly_tv.getText().toString())) {
								UiUtil.showToast(AddPushInfoActivity.this,
										"请选择时间范围");
							} else {
								// Rejects the range when UiUtil.compare_date does not accept
								// startTime as coming before endTime.
								if (!UiUtil.compare_date(startTime,
										endTime)) {
									UiUtil.showToast(
											AddPushInfoActivity.this,
											"日期范围必须从小到大，请重新设置");
								} else {
									if (zekou_tv.getText().equals("")) {
										UiUtil.showToast(
												AddPushInfoActivity.this,
												"折扣请填写完整");
									} else {
										// Guards against a slot whose start hour is after its end
										// hour; every pair AddTimeActivity returns has start below
										// end.
										if (departureTime[0] > departureTime[1]) {
											UiUtil.showToast(
													AddPushInfoActivity.this,
													"开始时间不能大于结束时间，请重新选择");
										} else {
											try {
												// Encoding and JSON errors are only printed, and the
												// screen stays open.
												SaveLowestPriceMsgPushSetting();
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
					}
				}
			break;
			default:
				break;
			}
		}
	};
	


//	判断起飞日期范围相差的天数是否大于两天
	private boolean isNotThreeDay(String d1, String d2) {
		boolean temp = false;
		long nd = 1000 * 24 * 60 * 60;

		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		long diff = 0;
		try {
			diff = sd.parse(endTime).getTime()
					- sd.parse(startTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long day = diff / nd;
		if ((int) day > 2) {

			temp = true;
		} else {

			temp = false;
		}
		return temp;
	}
	
	/**
	 * Shows the progress dialog, builds the request on top of Function's basic JSON object, wraps
	 * it as {"request": {...}} and posts it as UTF-8 JSON. Cities go out as shown name plus
	 * looked-up code, and the date range as yyyy-MM-dd strings. The price and airline fields are
	 * sent as fixed empty or zero values.
	 */
	private void SaveLowestPriceMsgPushSetting() throws JSONException, UnsupportedEncodingException {
		
		progressdialog.show();
		
		JSONObject request = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// The array is [startHour, endHour], e.g. [6, 12] for the 06:00~11:59 slot.
		jsonArray.put(0, departureTime[0]);
		jsonArray.put(1 , departureTime[1]);
		JSONObject jsonObject_data = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(AddPushInfoActivity.this);
		jsonObject.put("destinationCityName", tv_arrive.getText().toString());
		jsonObject.put("airlineCode", "");
		jsonObject.put("originCityCode", originCityCode);
		jsonObject.put("isMobile", false);
		jsonObject.put("originCityName", tv_start.getText().toString());
		jsonObject.put("maxPrice", 0);
		// zekou is a single digit, so the discount is always sent as a multiple of ten, e.g. 7
		// becomes 70.
		jsonObject.put("discount", zekou * 10);
		jsonObject.put("endTime", endTime);
		jsonObject.put("queryTime", "");
		jsonObject.put("mobile", "");
		jsonObject.put("destinationCityCode", destinationCityCode);
		jsonObject.put("isPopup", true);
		jsonObject.put("departureTime", jsonArray);
		jsonObject.put("minPrice", 0);
		jsonObject.put("pushTime", "");
		jsonObject.put("startTime", startTime);
		jsonObject.put("airlineName", "");
		jsonObject.put("accordNum"  , 0);
		
		request.put("request", jsonObject);
		
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		

		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(AddPushInfoActivity.this, "SaveLowestPriceMsgPushSetting",
				stringEntity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(AddPushInfoActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

						// If myparse throws, r remains the new BaseResponse. The screen closes
						// only when the code equals "10000"; otherwise it stays open with the
						// dialog already dismissed.
						BaseResponse r = new BaseResponse();
						try {
							r = r.myparse(response, AddPushInfoActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						if ("10000".equals(r.getCode())){
							AppManager.getAppManager().finishActivity();
						}
					}
				});
	}
	/**
	 * Copies each picker's result into the form. The date and city cases act only on RESULT_OK.
	 * The time-slot and discount cases test data for null instead, so leaving AddTimeActivity
	 * through its back button, which sets no result, keeps the old slot.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 出发日期
		case 1:
			if (resultCode == RESULT_OK) {
				text_date.setText(data.getStringExtra("start_date").toString());
				time_week.setText(data.getStringExtra("start_date_week")
						.toString());
				startTime = text_date.getText().toString();
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");	
				Date date = null;
					try {
						date = sdf.parse(data.getStringExtra("start_date").toString());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				Calendar cdate = Calendar.getInstance();
				cdate.setTime(date);
				// A new start date resets the end to two days later, which keeps the range within
				// isNotThreeDay's limit. Calendar.add rolls the month, so the 30th of a 31-day
				// month gives the 1st of the next month.
				cdate.add(Calendar.DATE, 2);
				text_zz_date.setText(cdate.get(Calendar.YEAR)
						+ "-"
						+ (cdate.getTime().getMonth() + 1 > 9 ? (cdate.getTime().getMonth() + 1)
								: "0" + ((cdate.getTime().getMonth() + 1)))
						+ "-"
						+ (cdate.getTime().getDate() > 9 ? (cdate.getTime().getDate()) : "0"
								+ (cdate.getTime().getDate())));
				text_zz_week.setText(CalendarActivity.getWeek(cdate.getTime().getDay()));
				
				endTime = text_zz_date.getText().toString();
				
				// If UiUtil.compare_date rejects the new end against
				// CalendarActivity.getMaxTimeString(), the end collapses onto the start date and
				// its weekday.
				if (!UiUtil.compare_date(endTime, CalendarActivity.getMaxTimeString())) {
					text_zz_date.setText(text_date.getText().toString());
					text_zz_week.setText(time_week.getText().toString());
					endTime = text_zz_date.getText().toString();
				}
				
			}
			break;
		case 6: {
			if (resultCode == RESULT_OK) {
				// A picked end date is taken as it is; its order and span against the start are
				// only checked on confirm.
				text_zz_date.setText(data.getStringExtra("start_date")
						.toString());
				text_zz_week.setText(data.getStringExtra("start_date_week")
						.toString());
				endTime = text_zz_date.getText().toString();
			}
		}
			break;

		// 出发城市
		case 2:
			if (resultCode == RESULT_OK) {
				tv_start.setText(data.getStringExtra("city_start")
						.toString());
				// CityActivity returns its choice under "city_start" for both request codes 2 and
				// 3; the request code decides which side it fills.
				originCityName = data.getStringExtra("city_start")
						.toString();
			}
			break;
		// 到达城市
		case 3:
			if (resultCode == RESULT_OK) {
				tv_arrive
						.setText(data.getStringExtra("city_start").toString());
				destinationCityName = data.getStringExtra("city_start")
						.toString();
			}
			break;
		// 起飞时段
		case 4:
			if (data != null) {
				// Both the hour pair and the slot label come from AddTimeActivity's result intent.
				departureTime = data.getIntArrayExtra("departureTime");
				fly_tv.setText(data.getStringExtra("time").toString());
			}
			break;
		// 折扣
		case 5:
			if (data != null) {
				zekou_tv.setText(data.getStringExtra("zekou")
						.toString());
				// Only the first character is parsed, so the discount text must begin with a digit
				// or parseInt throws. Text beginning with 8 gives zekou 8.
				String str = data.getStringExtra("zekou")
						.toString().substring(0, 1);
				zekou = Integer.parseInt(str);
			}
			break;
		}
	}
}
