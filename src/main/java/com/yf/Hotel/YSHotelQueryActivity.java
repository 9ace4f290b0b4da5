/*
 * Runs the private-travel hotel search form: the user picks a city, stay dates, star level and
 * price, an area or landmark and a keyword, and the search then opens the hotel list. onCreate
 * binds the views and fires the async city-list request (init), fills today/tomorrow and the
 * located city (setData), then wires the listeners (setEvent). Only a successful city-list
 * response runs dealSDKData, which may overwrite city, star/price and dates from the
 * "AuthorizedInfo" preferences. The other screens report back through onActivityResult by request
 * code. All paths share cityCode, the city text, intoDate/leaveDate, hotelStar, MinPrice/MaxPrice
 * and the area ids with filterState1..3, which initRequest packs into queryRequest.
 */
package com.yf.Hotel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Controller.MapModelActivity;
import com.yf.Adapters.AllHotelMarkAdapter;
import com.yf.Common.AllHotelLandMark;
import com.yf.Module.DomesticHotel.Model.Object.HotelStar;
import com.yf.Common.E_HotelAgreementType;
import com.yf.Common.E_HotelPaymentType;
import com.yf.Common.TraveCustomer;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Response.AllHotelMarkResponse;
import com.yf.Response.GetCityCodeListResponse;
import com.yf.Response.LoginResponse;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.UiUtil;
import com.yf.calendarUtil.DomestiHotelCalendarActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 因私酒店查询界面
 */
public class YSHotelQueryActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy when it still points at the instance being
	 * destroyed.
	 */
	public static YSHotelQueryActivity staticActivity = null; 
	private ImageButton backImgBt;
	private TextView titleTv;
	private TextView starAndPriceTv;
	private Button confirmBt;
	private TextView hotelPositionTv;
	/**
	 * Raw located city read from the application cache key "0x11"; its last character is dropped
	 * before the name lookup, so a value "ABC" is looked up as "AB".
	 */
	private String loctionCity;
	/**
	 * Built in setData, then replaced by queryRequest.parse() and refilled on every initRequest
	 * before it is passed as the "queryrequest" extra.
	 */
	private QueryHotelRequest queryRequest;
	/**
	 * Cached login read from key "0x01"; null means not logged in, which makes queryHotel and
	 * mapOnClick open LoginActivity instead of searching.
	 */
	private LoginResponse loginResponse;
	private RelativeLayout selectPassengersRL;// 乘客信息
	private TextView cityNameTv;// 入住城市名称
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so each one
	 * must stay unique among the codes in this class.
	 */
	public static final int SELECTSTARANDPRICE = 2;
	public static final int GET_LOCAL_CODE = 7;
	public static final int GET_LOGIN_CODE = 8;
	private RelativeLayout selectCityRL;
	/**
	 * Empty string means no usable city: site selection, queryHotel and initRequest all refuse to
	 * continue while it is empty.
	 */
	private String cityCode;
	private String cityName;
	private RelativeLayout mapRL;
	private AllHotelMarkResponse allHotelMarkResponse;
	/**
	 * Check-in and check-out as "yyyy-MM-dd" strings, defaulting to today and tomorrow; the
	 * calendar screen and the day-count text both read them.
	 */
	private String intoDate;
	private String leaveDate;
	private RelativeLayout selectDateRL;
	public static final int SELECTIONDATA = 10;
	private SharedPreferences userFileSP;
	private TextView intoDayTv;
	private TextView intoMouthTv;
	private TextView intoWeekTv;
	private TextView leaveDayTv;
	private TextView leaveMouthTv;
	private TextView leaveWeekTv;
	private TextView totalDayTv;
	/**
	 * The three area ids are either all empty (position shows "不限") or hold what
	 * SiteSelectionActivity or a chosen landmark returned.
	 */
	private String districtId = "";// 行政区Id
	private String commercialLocationId = "";// 商圈Id
	private String landmarkLocationID = "";// 地标Id
	private RelativeLayout hotelPositionRL;
	/**
	 * -1 is the reset value; the three states go to SiteSelectionActivity as "i1".."i3" and come
	 * back from it, so the picker can restore its selection.
	 */
	private int filterState1 = -1;// 标示
	private int filterState2 = -1;// 标示
	private int filterState3 = -1;// 标示
	private RelativeLayout keywordRL;// 关键字rl
	private ImageView keywordImgV;// 关键字右叉号
	private EditText keywordEt;// 关键字输入框
	private ImageView lineImgV;
	private Calendar calendarLeave = Calendar.getInstance();
	private Calendar calendarInto = Calendar.getInstance();
	/**
	 * Comma-separated star numbers such as "3,4,5"; empty means no star filter.
	 */
	private String hotelStar = "";// 酒店星级
	/**
	 * Price bounds sent in the request; in the star/price result 1000000000 as the maximum means
	 * no upper limit, while the SDK path leaves 0 to mean no limit.
	 */
	private int MinPrice;
	private int MaxPrice;
	public static final int GETCITY_HOTAL = 111;
	/**
	 * starList, pricePosition and stars are only forwarded as extras to the list and map screens.
	 */
	private List<HotelStar> starList = new ArrayList<HotelStar>();
	private int pricePosition = 0;
	private String[] stars;
	private RelativeLayout starAndPriceChoiceRL;
	private AllHotelMarkAdapter allHotelMarkAdapter;
	/**
	 * Created anew by each showLandMark; choicePopupWindowLandMark calls isShowing on it, so a
	 * popup must have been shown first.
	 */
	private PopupWindow popupWindow;
	private ImageButton mapImgBt;
	private TextView landmarkTv;
	private TextView yg_title_tv;// 因私标题
	private TextView YGBt;// 切换酒店查询页面按钮
	private ImageView landmarkImgV;// 删除地标input框内容按钮
	/**
	 * Hidden place text from SiteSelectionActivity or from a chosen landmark, forwarded as
	 * "placeStr" to the list screen.
	 */
	private String placeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, whose findViewById calls would otherwise return
		// null; setData writes into those views, so it must follow init, and setEvent comes last.
		setContentView(R.layout.activity_hotel_query_new);
		staticActivity = this;
		init();
		setData();
		setEvent();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so a newer instance that already stored itself in
		// its own onCreate is not wiped.
		if (staticActivity == this) {
			staticActivity = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 处理SDK传入的数据（城市、星级、房价、入住时间），处理后清除
	 */
	private void dealSDKData(){
		// Holds data handed in from outside; nothing is applied unless requestName is "GotoHotel",
		// and the file is cleared at the end either way.
		SharedPreferences ysSp = getSharedPreferences("AuthorizedInfo", MODE_PRIVATE);
		String requestName = ysSp.getString("requestName", "");
		requestName = requestName.trim();
		if("GotoHotel".equals(requestName)){
			// 城市名称
			String cityName = ysSp.getString("city", "").trim() ;
			// Accepted only when the normalized name equals the raw name exactly; otherwise the
			// city text stays blank and a toast appears unless the raw name was empty.
			String showCityName = UiUtil.ShowEffectiveHotelCity(YSHotelQueryActivity.this, cityName);
			cityNameTv.setText("");
			if(showCityName.equals(cityName)){
				cityNameTv.setText(showCityName);
				cityCode = UiUtil.getLocalHotelCityCode(YSHotelQueryActivity.this, showCityName);
				// Loads the landmark data for the new city so keyword matching works for it.
				Function.getInstance().getLandmarkInfoByCity(cityCode, YSHotelQueryActivity.this);
			} else {
				if(!"".equals(cityName)){
					UiUtil.showToast(YSHotelQueryActivity.this, "未找到您要预订酒店的城市");
				}
			}
			// 房价（查询）
			int maxPrices = ysSp.getInt("maxPrices", 0);
			int minPrices = ysSp.getInt("minPrices", 0);
			//星级
			String starValue = ysSp.getString("starValue", "");
			// starValue is dash-separated, so "3-4-5" gives hotelStar "3,4,5" and starStr the
			// three star names joined with no separator. An empty starValue splits to one empty
			// piece whose parseInt fails and is caught, leaving both strings empty.
			String starValueStrArray[] = starValue.split("-");
			String starStr = "",priceStr = "";
			hotelStar = "";
			for (int i = 0 ; i < starValueStrArray.length;i++ ) {
				try {
					starStr = starStr + Function.getInstance().getStarNameByNum(Integer.parseInt(starValueStrArray[i]));
					if(i == starValueStrArray.length -1){
						hotelStar = hotelStar + starValueStrArray[i];
					} else {
						hotelStar = hotelStar + starValueStrArray[i] + ",";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A maximum of 0 or less means no price limit; otherwise min 100 and max 300 give
			// "¥100-¥300".
			if(maxPrices <= 0){
				priceStr = "不限";
			} else {
				priceStr = "¥" + minPrices + "-¥" + maxPrices;
			}
			// 将值重置
			MaxPrice = maxPrices;
			MinPrice = minPrices;
			
			// Joins the two labels and drops whichever one is "不限", showing just "不限" when both
			// are.
			if ("不限".equals(starStr) && "不限".equals(priceStr)) {
				starAndPriceTv.setText("不限");
			} else if ("不限".equals(starStr)) {
				starAndPriceTv.setText(priceStr);
			} else if ("不限".equals(priceStr)) {
				starAndPriceTv.setText(starStr);
			} else {
				starAndPriceTv.setText(starStr + " " + priceStr);
			}
			// 入住时间
			String stayTime = ysSp.getString("stayTime", "").trim();
			// Expected form is "yyyy-MM-dd_yyyy-MM-dd": the dash test is a rough format check,
			// then "_" separates check-in from check-out.
			if(stayTime.contains("-")){
				String arrayStr[] = stayTime.split("_");
				if(arrayStr.length == 2){
					try {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						Date startDate = simpleDateFormat.parse(arrayStr[0]);
						Date outDate = simpleDateFormat.parse(arrayStr[1]);
						// Formatting and reparsing today cuts off the time of day, so a start date
						// of today passes the check below and yesterday does not.
						Date nowDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
						// Rejects a start before today or a check-out before check-in; equal dates
						// pass here and are refused later by queryHotel. The return still runs the
						// finally block, so the preferences are cleared.
						if(nowDate.getTime() > startDate.getTime() || outDate.getTime() < startDate.getTime()){
							return ;
						} 
						intoDate = simpleDateFormat.format(startDate);
						leaveDate = simpleDateFormat.format(outDate);
						// Date.getMonth is zero-based, hence the +1, and values under 10 get a
						// leading zero: month index 2 shows "03月", day 7 shows "07".
						if(startDate.getMonth() + 1 > 9){
							intoMouthTv.setText((startDate.getMonth() + 1) + "月");
						} else {
							intoMouthTv.setText("0" + (startDate.getMonth() + 1) + "月");
						}
						if(startDate.getDate() > 9){
							intoDayTv.setText(startDate.getDate() + "");
						} else {
							intoDayTv.setText("0"  + startDate.getDate());
						}
						intoWeekTv.setText(Function.getInstance().getWeekByDate(arrayStr[0],YSHotelQueryActivity.this));
						if(outDate.getMonth() + 1 > 9){
							leaveMouthTv.setText((outDate.getMonth() + 1) + "月");
						} else {
							leaveMouthTv.setText("0" + (outDate.getMonth() + 1) + "月");
						}
						if(outDate.getDate() > 9){
							leaveDayTv.setText(outDate.getDate() + "");
						} else {
							leaveDayTv.setText("0" + outDate.getDate() + "");
						}
						leaveWeekTv.setText(Function.getInstance().getWeekByDate(arrayStr[1] , YSHotelQueryActivity.this));
						totalDayTv.setText("共" + UiUtil.daysBetween(arrayStr[0], arrayStr[1]) + "天");
					} catch (Exception e) {
						e.printStackTrace();
					} finally{
						// 清除值
						ysSp.edit().clear().commit();
					}
				}
				
			}
			
		}
		// 清除值
		ysSp.edit().clear().commit();
	}
	
	private void init() {
		landmarkTv = (TextView)findViewById(R.id.hotel_query_new_landmark_tv);
		YGBt = (TextView) findViewById(R.id.default_head_right_bt);
		// The right header button switches to the other hotel query screen (see its listener in
		// setEvent).
		YGBt.setVisibility(View.VISIBLE);
		YGBt.setBackgroundResource(R.drawable.ys_airplane_selelct);
		backImgBt = (ImageButton) findViewById(R.id.title_return_bt);
		titleTv = (TextView) findViewById(R.id.title_tv);
		yg_title_tv = (TextView) findViewById(R.id.yg_title_tv);
		titleTv.setText("酒店查询");
		yg_title_tv.setText("因私");
		selectPassengersRL = (RelativeLayout) findViewById(R.id.rt_passenger);
		// This screen has no passenger row, so the row and its divider are hidden.
		selectPassengersRL.setVisibility(View.GONE);
		lineImgV = (ImageView)findViewById(R.id.select_passengers_line_imgv);
		lineImgV.setVisibility(View.GONE);
		selectCityRL = (RelativeLayout) findViewById(R.id.rt_set_out_city);
		cityNameTv = (TextView) findViewById(R.id.set_out_city_tv);
		mapRL = (RelativeLayout)findViewById(R.id.hotel_query_new_map_rl);
		selectDateRL = (RelativeLayout) findViewById(R.id.hotel_date_rl);
		keywordEt = (EditText)findViewById(R.id.hotel_name_et);
		hotelPositionRL = (RelativeLayout) findViewById(R.id.rt_hotel_local);
		hotelPositionTv = (TextView) findViewById(R.id.hotel_local_tv);
		starAndPriceChoiceRL = (RelativeLayout)findViewById(R.id.rt_hotel_star);
		starAndPriceTv = (TextView)findViewById(R.id.star_tv);
		confirmBt = (Button)findViewById(R.id.query_bt);
		landmarkImgV = (ImageView)findViewById(R.id.iv_06);
		intoMouthTv = (TextView)findViewById(R.id.tv_start_date_month);
		intoDayTv = (TextView)findViewById(R.id.tv_start_date_day);
		intoWeekTv = (TextView)findViewById(R.id.tv_start_date_week);
		leaveMouthTv = (TextView)findViewById(R.id.tv_start_date_month_out);
		leaveDayTv = (TextView)findViewById(R.id.tv_start_date_day_out);
		leaveWeekTv = (TextView)findViewById(R.id.tv_start_date_week_out);
		totalDayTv = (TextView)findViewById(R.id.tv_start_date_total);
		keywordRL = (RelativeLayout)findViewById(R.id.rt_hotel_name);
		mapImgBt = (ImageButton)findViewById(R.id.Exchange_bt);
		keywordImgV = (ImageView)findViewById(R.id.ys_hotel_query_keyword_imgv);
		// Uses the progress dialog inherited from BaseActivity; any exception while building the
		// request is only printed, and the form keeps its defaults.
		try {
			GetHotelCityList(progressdialog, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void GetHotelCityList(final CustomProgressDialog progressdialog,
			final Context context)
					throws JSONException, UnsupportedEncodingException {
		// Shown here; onSuccess dismisses it, and onFailure hands it to showFailureToast.
		progressdialog.show();
		// The request type is static state on BaseRequest and is read back into the body and the
		// log below, so it must be set first.
		BaseRequest.setRequestType("GetCityCodeList");
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", BaseRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("countryId", "10046");
		request.put("request", jsonObject);
		StringEntity se = new StringEntity(request.toString(), "UTF-8");
		

		// 请求体含authKey和sessionID，只记录请求类型
		Log.e("tag", "向服务器发送：" + BaseRequest.getRequestType());
		HttpPostUtil.post(context, "GetCityCodeList", se, "application/json",
				new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
				UiUtil.showFailureToast(context,progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				progressdialog.dismiss();
				GetCityCodeListResponse hotelcityresponse = new GetCityCodeListResponse();
				try {
					hotelcityresponse = hotelcityresponse.parse(response, context);
					// "10000" is the success code; any other code dismisses the dialog and does
					// nothing more, so dealSDKData does not run.
					if (hotelcityresponse.getCode().equals("10000")) {
						cityNameTv.setVisibility(View.VISIBLE);
						landmarkTv.setVisibility(View.GONE);
						((AppContext) context.getApplicationContext())
						.saveObject(hotelcityresponse, "0x37");
						// 请求成功，判断定位城市是否为空，为空则不进行默认设置，非空进行默认设置以及根据定位城市名称取出城市code值操作
						if (loctionCity == null) {
							cityNameTv.setText("");
						} else {
							// Same last-character trim as in setData, applied again because this
							// response can arrive after setData ran.
							cityNameTv.setText(UiUtil.ShowEffectiveHotelCity(YSHotelQueryActivity.this,
									loctionCity.substring(0,
											loctionCity.length() - 1) == null ? "" : loctionCity
													.substring(0, loctionCity.length() - 1)));
							// 依据城市名称取出城市code值
							cityCode = UiUtil.getLocalHotelCityCode(YSHotelQueryActivity.this,
									cityNameTv.getText().toString());
							// After these three checks cityCode and the city text are either both
							// set or both empty.
							if (cityCode == null) {
								cityNameTv.setText("");
								cityCode = "";
							}
							if ("".equals(cityCode.trim())) {
								cityNameTv.setText("");
							}
							if ("".equals(cityNameTv.getText().toString().trim())) {
								cityCode = "";
							}
							// 判断Userid是否为空，非空进行地标查询操作
							if (BaseRequest.getUserID() != null
									&& !"".equals(BaseRequest.getUserID())) {
								Function.getInstance()
								.getLandmarkInfoByCity(UiUtil.getLocalHotelCityCode(YSHotelQueryActivity.this,
										cityNameTv.getText().toString()),
										YSHotelQueryActivity.this);
							}
						}
						// Runs after the city list is cached and after the located city is set, so
						// SDK-supplied values override the located defaults.
						dealSDKData();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}
	
	private void setEvent() {
		keywordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Removing the pending search before reposting it debounces typing: characters
				// typed 200 ms apart start a single search 500 ms after the last one.
				handler.removeCallbacks(runnable);
				String keywordStr	= keywordEt.getText().toString();
				if (keywordStr.length() <= 0) {
					keywordImgV.setVisibility(View.GONE);
				} else {
					handler.postDelayed(runnable, 500);
					keywordImgV.setVisibility(View.VISIBLE);
				}
			}
		});
		keywordImgV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keywordImgV.setVisibility(View.GONE);
				// Clearing the text goes through afterTextChanged too, which cancels any pending
				// search.
				keywordEt.setText("");
			}
		});
		keywordRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywordStr	= keywordEt.getText().toString();
				keywordEt.setFocusable(true);  
				keywordEt.setFocusableInTouchMode(true);  
				keywordEt.requestFocus();  
				// Tapping anywhere on the keyword row focuses the field, opens the soft keyboard
				// and puts the cursor after the existing text.
				InputMethodManager inputManager = (InputMethodManager) keywordEt.getContext()  
						.getSystemService(Context.INPUT_METHOD_SERVICE);  
				inputManager.showSoftInput(keywordEt, 0);  
				keywordEt.setSelection(keywordStr.length());
			}
		});
		YGBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens HotelQueryNewActivity and finishes this screen, so back does not return
				// here.
				Intent YGIntent = new Intent(YSHotelQueryActivity.this, HotelQueryNewActivity.class);
				startActivity(YGIntent);
				AppManager.getAppManager().finishActivity(YSHotelQueryActivity.this);
			}
		});
		
		backImgBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
		
		selectCityRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YSHotelQueryActivity.this,
						HotelCityActivity.class);
				startActivityForResult(intent, GETCITY_HOTAL);
			}
		});
		mapRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the current location instead of the city picker, which needs a cached
				// address ("LOCATIONADDRESS"), a located city ("0x11") and a resolvable city code.
				// If any of them is empty a toast appears and nothing on screen changes.
				String locationAddress = (String) ((AppContext) getApplication()).readObject("LOCATIONADDRESS");
				if (locationAddress == null) {
					locationAddress = "";
				}
				loctionCity = (String) ((AppContext) getApplication())
						.readObject("0x11");
				if (loctionCity == null) {
					loctionCity = "";
				}
				String cityName = "";
				if (!"".equals(loctionCity.trim()) && loctionCity.length() > 0) {
					cityName = UiUtil.ShowEffectiveHotelCity(YSHotelQueryActivity.this, loctionCity.substring(0,loctionCity.length() - 1) == null ? "": loctionCity.substring(0,loctionCity.length() - 1));
				}
				cityCode = UiUtil.getLocalHotelCityCode(YSHotelQueryActivity.this, cityName);
				if (cityCode == null) {
					cityCode = "";
				}
				if ("".equals(locationAddress.trim())
						|| "".equals(loctionCity.trim())
						|| "".equals(cityCode.trim())) {
					UiUtil.showToast(YSHotelQueryActivity.this, "地理位置获取失败，请检查权限或5秒后再试");
					return;
				} 
				String oldCityName = cityNameTv.getText().toString().trim();
				// The city text is hidden and the landmark text shows the address in its place;
				// the city picker result and the city-list success switch them back.
				landmarkTv.setVisibility(View.VISIBLE);
				cityNameTv.setVisibility(View.GONE);
				cityNameTv.setText(cityName);
				landmarkTv.setText(locationAddress);
				// Area filters belong to a city, so they are reset and landmarks reloaded only
				// when the city actually changes; this same reset block also appears in
				// landmarkImgV's listener and two onActivityResult branches and must stay in step
				// with them.
				if (!oldCityName.equals(cityNameTv.getText().toString().trim())) {
					hotelPositionTv.setText("不限");
					districtId = "";
					commercialLocationId = "";
					landmarkLocationID = "";
					filterState1 = -1;
					filterState2 = -1;
					filterState3 = -1;
					landmarkImgV.setImageResource(R.drawable.right_jt);
					// 依据城市名称取出城市code值
					Function.getInstance().getLandmarkInfoByCity(UiUtil.getLocalHotelCityCode(YSHotelQueryActivity.this,cityNameTv.getText().toString()),YSHotelQueryActivity.this);
				}
			}
		});
		selectDateRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YSHotelQueryActivity.this,DomestiHotelCalendarActivity.class);
				// The current dates let the calendar open with the stay already selected; its
				// answer arrives as SELECTIONDATA.
				intent.putExtra("departureDate", intoDate);
				intent.putExtra("departureDate_return", leaveDate);
				startActivityForResult(intent, SELECTIONDATA);
			}
		});
		hotelPositionRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Area choices are per city, so the picker needs a city code first.
				if (cityCode == null || "".equals(cityCode)) {
					UiUtil.showToast(YSHotelQueryActivity.this, "请先选择入住城市");
				} else {
					Intent siteIntent = new Intent(YSHotelQueryActivity.this,
							SiteSelectionActivity.class);
					siteIntent.putExtra("city_code", cityCode);
					siteIntent.putExtra("districtId", districtId);
					siteIntent.putExtra("commercialLocationId",
							commercialLocationId);
					siteIntent.putExtra("landmarkLocationID", landmarkLocationID);
					siteIntent.putExtra("i1", filterState1);
					siteIntent.putExtra("i2", filterState2);
					siteIntent.putExtra("i3", filterState3);
					startActivityForResult(siteIntent, GET_LOCAL_CODE);
				}
			}
		});
		starAndPriceChoiceRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YSHotelQueryActivity.this,HotelStarAndPriceActivity.class);
				startActivityForResult(intent, SELECTSTARANDPRICE);
			}
		});
		confirmBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getPowerList runs on every press, before any of queryHotel's checks.
				NetworkFunction.getInstance().getPowerList(YSHotelQueryActivity.this);
				queryHotel();
			}
		});
		landmarkImgV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// landmarkImgV doubles as the clear button for the area filter: it always resets
				// to "不限" and shows the arrow icon again.
				hotelPositionTv.setText("不限");
				districtId = "";
				commercialLocationId = "";
				landmarkLocationID = "";
				filterState1 = -1;
				filterState2 = -1;
				filterState3 = -1;
				landmarkImgV.setImageResource(R.drawable.right_jt);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String resultLocal = "";
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The calendar returns "yyyy-MM-dd" strings, so split index 1 is the month and index 2 the
		// day, shown as given; "03" becomes "03月".
		case SELECTIONDATA:
			if (resultCode == RESULT_OK) {
				intoDate = data.getStringExtra("dateIn");
				leaveDate = data.getStringExtra("dateOut");
				String[] in = intoDate.split("-");
				String[] out = leaveDate.split("-");
				leaveDayTv.setText(out[2]);
				leaveMouthTv.setText(out[1] + "月");
				intoDayTv.setText(in[2]);
				intoMouthTv.setText(in[1] + "月");
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				int intime = 0;
				int outtime = 0;
				try {
					dateFormat.parse(intoDate).getDay();
					// Date.getDay gives 0 for Sunday through 6 for Saturday; if parsing fails both
					// stay 0 and both labels show the day for 0.
					intime = dateFormat.parse(intoDate).getDay();
					outtime = dateFormat.parse(leaveDate).getDay();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				leaveWeekTv.setText(CalendarActivity.getWeek1(outtime));
				intoWeekTv.setText(CalendarActivity.getWeek1(intime));
				try {
					totalDayTv.setText("共"+String.valueOf(UiUtil.daysBetween(intoDate, leaveDate))+"天");
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		case SELECTSTARANDPRICE:
			if (resultCode == RESULT_OK) {
				MaxPrice = data.getIntExtra("MaxHousePrices", 0);
				MinPrice = data.getIntExtra("MinHousePrices", 0);
				ArrayList<String> starIds = data.getStringArrayListExtra("hotelStar");
				String starName = "";
				hotelStar = "";
				// An empty id means no star limit and ends the loop with hotelStar cleared;
				// ["3","4"] gives hotelStar "3,4" and the two names joined by a comma, the
				// trailing comma being cut on the last item. An empty list leaves both strings
				// empty.
				for (int i = 0; i < starIds.size(); i++) {
					if("".equals(starIds.get(i))){
						starName = "不限";
						hotelStar = "";
						break;
					}
					int value = Integer.valueOf(starIds.get(i));
					hotelStar = hotelStar + starIds.get(i)+ ",";
					starName = starName
							+ Function.getInstance().getStarNameByNum(value)+ ",";
					if (i == starIds.size() - 1) {
						hotelStar = hotelStar.substring(0, hotelStar.length() - 1);
						starName = starName.substring(0, starName.length() - 1);
					}
				}
				String priceStr = "";
				// 0 and 0, or a minimum of 1000000000, mean no price limit and are stored as 0 to
				// 1000000000; a maximum of 1000000000 alone leaves the top open, so 200 gives
				// "¥200-不限".
				if (("" + MinPrice + "-" + MaxPrice).equals("0-0")
						|| MinPrice == 1000000000) {
					MinPrice = 0;
					MaxPrice = 1000000000;
					priceStr = "不限";
				} else if (MaxPrice == 1000000000) {
					priceStr = "¥" + MinPrice + "-" + "不限";
				} else {

					priceStr = "¥" + MinPrice + "-¥" + MaxPrice;

				}
				if ("不限".equals(starName) && "不限".equals(priceStr)) {
					starAndPriceTv.setText("不限");
				} else if ("不限".equals(starName)) {
					starAndPriceTv.setText(priceStr);
				} else if ("不限".equals(priceStr)) {
					starAndPriceTv.setText(starName);
				} else {
					starAndPriceTv.setText(starName + " " + priceStr);
				}
			}
			break;
		case GET_LOCAL_CODE:
			if (resultCode == RESULT_OK) {
				resultLocal = data.getStringExtra("Local");
				placeStr = data.getStringExtra("placeStr");
				if (resultLocal == null) {
					resultLocal = "";
				}
				// An empty "Local" means the user cleared the area, so all area state is reset;
				// returning here is fine since super was already called.
				if ("".equals(resultLocal.trim())) {
					hotelPositionTv.setText("不限");
					landmarkImgV.setImageResource(R.drawable.right_jt);
					districtId = "";
					commercialLocationId = "";
					landmarkLocationID = "";
					filterState1 = -1;
					filterState2 = -1;
					filterState3 = -1;
					return;
				}
				hotelPositionTv.setText(resultLocal.trim());
				districtId = data.getStringExtra("districtId");
				commercialLocationId = data.getStringExtra("commercialLocationId");
				landmarkLocationID = data.getStringExtra("landmarkLocationID");
				filterState1 = data.getIntExtra("i1", -1);
				filterState2 = data.getIntExtra("i2", -1);
				filterState3 = data.getIntExtra("i3", -1);
				// The delete icon marks an active area filter; the arrow icon marks none.
				landmarkImgV.setImageResource(R.drawable.hotel_delete);
			}
			break;
		case GET_LOGIN_CODE:
			// Read back whatever the login screen left in the cache, whatever its result code; the
			// user presses search again afterwards.
			loginResponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
			break;
		case GETCITY_HOTAL:
			if (resultCode == RESULT_OK) {
				String oldCityName = cityNameTv.getText().toString().trim();
				cityNameTv.setVisibility(View.VISIBLE);
				landmarkTv.setVisibility(View.GONE);
				cityName = data.getStringExtra("city_start").toString();
				if(cityName == null ){
					cityName = "";
				}
				// An empty city name clears the city and its code and stops; an empty code below
				// only blanks the name and carries on.
				if("".equals(cityName.trim())){
					cityNameTv.setText("");
					cityCode = "";
					UiUtil.showToast(this, "数据丢失，请再次选择城市");
					return;
				}
				cityNameTv.setText(cityName);
				cityCode = data.getStringExtra("city_start_code").toString();
				if(cityCode == null ){
					cityCode = "";
				}
				if("".equals(cityCode.trim())){
					cityNameTv.setText("");
					UiUtil.showToast(this, "数据丢失，请再次选择城市");
				}
				// Compared with the text before this result, so choosing the same city keeps the
				// current area filters.
				if (!cityNameTv.getText().toString().equals(oldCityName)) {
					hotelPositionTv.setText("不限");
					districtId = "";
					commercialLocationId = "";
					landmarkLocationID = "";
					filterState1 = -1;
					filterState2 = -1;
					filterState3 = -1;
					landmarkImgV.setImageResource(R.drawable.right_jt);
					// 依据城市名称取出城市code值
					Function.getInstance().getLandmarkInfoByCity(
							UiUtil.getLocalHotelCityCode(this,
									cityNameTv.getText().toString()), this);
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void setData() {
		// Only a starting value; initRequest replaces it with the result of parse().
		queryRequest = new QueryHotelRequest();
		loginResponse = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		// Read in queryHotel and mapOnClick for the "isout" flag before opening the login screen.
		userFileSP = this.getSharedPreferences("loaduser", MODE_PRIVATE);
		// Both calendars were created with the activity, so check-out defaults to the day after
		// check-in; the year is read from each calendar, so a stay over New Year still gets the
		// right years.
		calendarLeave.add(Calendar.DATE, 1);
		String monthIn,dayIn;
		if((calendarInto.getTime().getMonth()+1)>9){
			monthIn = (calendarInto.getTime().getMonth()+1)+"";
		}else{
			monthIn = "0"+(calendarInto.getTime().getMonth()+1);
		}
		if((calendarInto.getTime().getDate())>9){
			dayIn = (calendarInto.getTime().getDate())+"";
		}else{
			dayIn = "0"+(calendarInto.getTime().getDate());
		}
		intoMouthTv.setText(monthIn+"月");
		intoDayTv.setText(dayIn);
		intoWeekTv.setText(CalendarActivity.getWeek1(calendarInto.getTime().getDay()));
		String monthOut,dayOut;
		if((calendarLeave.getTime().getMonth()+1)>9){
			monthOut = (calendarLeave.getTime().getMonth()+1)+"";
		}else{
			monthOut = "0"+(calendarLeave.getTime().getMonth()+1);
		}
		if((calendarLeave.getTime().getDate())>9){
			dayOut = (calendarLeave.getTime().getDate())+"";
		}else{
			dayOut = "0"+(calendarLeave.getTime().getDate());
		}
		leaveMouthTv.setText(monthOut+"月");
		leaveDayTv.setText(dayOut);
		leaveWeekTv.setText(CalendarActivity.getWeek1(calendarLeave.getTime().getDay()));
		// Built from the same padded parts as the labels, so index 2, day 5 gives "yyyy-03-05",
		// the form the calendar and daysBetween use.
		intoDate = calendarInto.get(Calendar.YEAR) + "-"+ monthIn + "-"+ dayIn;
		leaveDate = calendarLeave.get(Calendar.YEAR) + "-"+ monthOut + "-"+ dayOut;
		try {
			totalDayTv.setText("共"+String.valueOf(UiUtil.daysBetween(intoDate, leaveDate))+"天");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The area ids start empty, so at this point the position always shows "不限".
		if (districtId.equals("") && commercialLocationId.equals("")
				&& landmarkLocationID.equals("")) {
			hotelPositionTv.setText("不限");
		}
		// 读取定位城市
		loctionCity = (String) ((AppContext) getApplication()).readObject("0x11");
		// With no located city the field stays blank until the city list, the city picker or the
		// map row fills it.
		if (loctionCity == null) {
			UiUtil.showToast(this,"定位失败，请5秒后重试");
			cityNameTv.setText("");
		} else {
			// 将城市名称转换为标准名称，若有的话
			cityNameTv.setText(UiUtil.ShowEffectiveHotelCity(YSHotelQueryActivity.this,loctionCity.substring(0,
					loctionCity.length() - 1) == null ? "" : loctionCity
							.substring(0, loctionCity.length() - 1)));
			// 依据城市名称取出城市code值
			cityCode = UiUtil.getLocalHotelCityCode(YSHotelQueryActivity.this,
					cityNameTv.getText().toString());
			if (cityCode == null) {
				cityCode = "";
			}
			if ("".equals(cityCode.trim())) {
				cityNameTv.setText("");
				UiUtil.showToast(this, "城市Code码获取失败，请重试");
			} else {
				// 取到城市code值后，判断Userid是否为空，非空进行地标查询操作
				if (BaseRequest.getUserID() != null
						&& !"".equals(BaseRequest.getUserID())) {
					Function.getInstance().getLandmarkInfoByCity(cityCode, this);
				}
			}
		}
		// 标记为因私
		SharedPreferences priOrPubSP = this.getSharedPreferences( "PriOrPubByHotelSetting", MODE_PRIVATE);
		SharedPreferences.Editor editor = priOrPubSP.edit();
		editor.putBoolean("public", false);
		editor.commit();
		
	}
	
	/**
	 * 进行点击确认请求的前期必须判断数据，并填充查询请求
	 * @return 数据有效返回true
	 */
	private boolean initRequest() {
		boolean ok = false ;
		TraveCustomer traveCustomer = new TraveCustomer();
		// Callers check loginResponse for null first; reached with no login this line would fail.
		traveCustomer.setClientCode(loginResponse.getUserInfo().getClientCode());
		queryRequest = queryRequest.parse();
		cityName = cityNameTv.getText().toString();
		if (cityName == null) {
			cityName = "";
		}
		if("".equals(cityName.trim())){
			UiUtil.showToast(this, "城市名称为空，请重选入住城市");
			return ok;
		}
		queryRequest.setCityName(cityName);
		if (cityCode == null) {
			cityCode = "";
		}
		// A name with no code is treated as no city, so the name is blanked as well.
		if("".equals(cityCode.trim())){
			UiUtil.showToast(this, "城市编码为空，请重选入住城市");
			cityNameTv.setText("");
			return ok;
		}
		queryRequest.setCityCode(cityCode);
		queryRequest.setCheckInDate(intoDate);
		queryRequest.setCheckOutDate(leaveDate);
		queryRequest.setTraveCustomer(traveCustomer);
		queryRequest.setPaymentType(E_HotelPaymentType.All);
		queryRequest.setAgreementType(E_HotelAgreementType.All);
		// Always asks for the first page of 20 results with no sort order.
		queryRequest.setPageIndex(1);
		queryRequest.setPageSize(20);
		queryRequest.setMaxHousePrices(MaxPrice);
		queryRequest.setMinHousePrices(MinPrice);
		queryRequest.setOrderTypeCode("");
		queryRequest.setOrderByCode("");
		queryRequest.setHotelStar(hotelStar);
		queryRequest.setHotelKeyWord(keywordEt.getText().toString());
		queryRequest.setDistrictId(districtId);
		queryRequest.setLandmarkLocationID(landmarkLocationID);
		queryRequest.setCommercialLocationId(commercialLocationId);
		// This screen always sends the fixed coordinate value "-1,-1,-1,-1".
		queryRequest.setLatitudeandlongitude("-1,-1,-1,-1");
		ok = true ;
		return ok;
	}

	/**
	 * 确认按钮点击事件
	 */
	
	private void queryHotel() {
		cityName = cityNameTv.getText().toString();
		if (cityName == null ){
			cityName = "";
		}
		// Checks run in order (city, span, order of dates, same day, login), and only the first
		// failing one shows its toast.
		if (cityCode == null || "".equals(cityCode)|| "".equals(cityName.trim())) {
			UiUtil.showToast(this, "请先选择入住城市");
			cityNameTv.setText("");
		} else if (UiUtil.isOverDates(intoDate, leaveDate)) {
			UiUtil.showToast(this, "入住和退房日期之间跨度不能超过20天");
		} else if (!UiUtil.compare_date(intoDate, leaveDate)) {
			UiUtil.showToast(this, "入住日期不得晚于退房日期，请重新选择");
		} else if (intoDate.equals(leaveDate)) {
			UiUtil.showToast(this, "入住日期与退房日期不能为同一天，请重新选择");
		} else if (loginResponse == null) {
			Intent intent = new Intent();
			// Unless the "isout" flag in "loaduser" is "yes", the application's deleOutLogin runs
			// before the login screen opens; the login answer comes back as GET_LOGIN_CODE.
			if (!userFileSP.getString("isout", "").equals("yes")) {
				((AppContext) getApplication()).deleOutLogin();
			}
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("flightTicketBooking", "hotelBooking");
			startActivityForResult(intent, GET_LOGIN_CODE);
		} else {
			if (!initRequest())
				return;
			Intent intent = new Intent(this,HoteListActivity.class);
			intent.putExtra("queryrequest", queryRequest);
			// The city code is looked up again from the city name after the extra is attached.
			queryRequest.setCityCode(UiUtil.getLocalHotelCityCode(YSHotelQueryActivity.this,queryRequest.getCityName()));
			intent.putExtra("star_list", (Serializable) starList);
			intent.putExtra("prices_position", pricePosition);
			intent.putExtra("stars", stars);
			// 完整的地理位置信息字符串
			intent.putExtra("Local",hotelPositionTv.getText().equals("不限") ? "" : hotelPositionTv.getText());
			intent.putExtra("starAndPriceStr", starAndPriceTv.getText().toString().trim());
			intent.putExtra("placeStr", placeStr);
			intent.putExtra("i1", filterState1);
			intent.putExtra("i2", filterState2);
			intent.putExtra("i3", filterState3);
			startActivity(intent);
		}
	}
	
	/**
	 * 地图按钮点击事件
	 */
	
	private void mapOnClick() {
		int netState = ((AppContext) getApplication()).getNetworkType();
		if (netState == AppContext.NETTYPE_NONE) {
			UiUtil.showToast(this,"未连接网络,请检查网络连接状态");
		} else {
			String loction_city = (String) ((AppContext) getApplication())
					.readObject("0x11");
			if (loction_city == null || "".equals(loction_city)) {
				UiUtil.showToast(this,"地理位置获取失败，请检查权限或5秒后再试");
				return;
			}
			if (cityCode == null || "".equals(cityCode)) {
				UiUtil.showToast(this, "请先选择入住城市");
			} else if (UiUtil.isOverDates(intoDate, leaveDate)) {
				UiUtil.showToast(this, "入住和退房日期之间跨度不能超过20天");
			} else if (!UiUtil.compare_date(intoDate, leaveDate)) {
				UiUtil.showToast(this, "入住日期不得晚于退房日期，请重新选择");
			} else if (intoDate.equals(leaveDate)) {
				UiUtil.showToast(this, "入住日期与退房日期不能为同一天，请重新选择");
			} else if (loginResponse == null) {
				Intent intent = new Intent();
				if (!userFileSP.getString("isout", "").equals("yes")) {
					((AppContext) getApplication()).deleOutLogin();
				}
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("flightTicketBooking", "hotelBooking");
				startActivityForResult(intent, GET_LOGIN_CODE);
			} else {
				if (!initRequest())
					return;
				// Area ids are cleared only in the request, so the form's own area filter stays as
				// it was.
				queryRequest.setLandmarkLocationID("");
				queryRequest.setCommercialLocationId("");
				queryRequest.setDistrictId("");
				Intent intent = new Intent(this, MapModelActivity.class);
				intent.putExtra("map_style", "zb");
				intent.putExtra("queryrequest", queryRequest);
				intent.putExtra("star_list", (Serializable) starList);
				intent.putExtra("prices_position", pricePosition);
				intent.putExtra("stars", stars);
				intent.putExtra("Local", "");
				intent.putExtra("i1", -1);
				intent.putExtra("i2", -1);
				intent.putExtra("i3", -1);
				intent.putExtra("isOrigin", true);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * 显示地标列表的弹层
	 * @param view    弹层依附的控件
	 */
	private void showLandMark(View view,String keyWord) {
		//PopupWindow对象
		 View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_landmark, null);
		 // Full width and below the anchor; the transparent background together with outside touch
		 // lets a tap outside close the popup.
		 popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);  
		 // 透明背景
		 popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		 //获取焦点  
		 popupWindow.setFocusable(true);
		//设置可以触摸弹出框以外的区域  
         popupWindow.setOutsideTouchable(true);
         popupWindow.showAsDropDown(view);
         popupWindow.setAnimationStyle(R.anim.fadein);
         //获取布局中相应的控件
         RelativeLayout closeRL = (RelativeLayout) contentView.findViewById(R.id.popupwindow_landmark_close_rl);
         closeRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
         // 进行地标数据的列表显示
         ListView landMarkLV = (ListView)contentView.findViewById(R.id.popupwindow_landmark_listview);
         // Uses the adapter the keyword runnable builds just before calling this method.
         landMarkLV.setAdapter(allHotelMarkAdapter);
	}
	
	public void choicePopupWindowLandMark(final AllHotelLandMark allHotelLandMark){
		// Copies the chosen landmark's three area ids, replacing any earlier area filter.
		landmarkLocationID = allHotelLandMark.getLandmarkLocationID();
		districtId = allHotelLandMark.getDistrictId();
		commercialLocationId = allHotelLandMark.getCommercialLocationId();
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Off while the keyword field shows the landmark name: the setText below posts a search,
		// and with the flag off that search returns at once instead of reopening the popup.
		keyWordSearch = false;
		keywordEt.setText(allHotelLandMark.getName() + " | "
				+ allHotelLandMark.getLandMarkName());
		keywordEt.bringToFront();
		// Shows the chosen name in the keyword field while the animation plays, then moves it to
		// the position row when it ends.
		Animation downAnimation = AnimationUtils.loadAnimation(YSHotelQueryActivity.this, R.anim.translate);
		keywordEt.startAnimation(downAnimation);
		// 给动画加监听器,当回到原位置时执行动作
		downAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Emptying the field runs afterTextChanged, which cancels any search still pending
				// from the earlier setText and hides the cross.
				keywordEt.setText("");
				// 真正的地址显示
				hotelPositionTv.setText(allHotelLandMark.getName() + " | " + allHotelLandMark.getLandMarkName());
				landmarkImgV.setImageResource(R.drawable.hotel_delete);
				placeStr = allHotelLandMark.getHideName();
				// Set back only after the field is empty, so later typing searches again.
				keyWordSearch = true;
			} 
		});
	}
	
	/**
	 * False only during the landmark animation; the runnable does nothing while it is false.
	 */
	private boolean keyWordSearch = true;
	private Handler handler = new Handler();
	/**
	 * Posted 500 ms after the last keyword edit; it runs on the main thread because the Handler
	 * was created with the activity.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			String keyWord = keywordEt.getText().toString();
			if (keyWordSearch) {
				if (keyWord == null) {
					keyWord = "";
				}
				if ("".equals(keyWord.trim())) {
					return;
				}
				// The cache key is the city code plus "AllHotelMarkResponse", so code "X" reads
				// "XAllHotelMarkResponse"; with nothing cached for the city no suggestions appear.
				allHotelMarkResponse = (AllHotelMarkResponse)((AppContext) getApplication()).readObject(UiUtil.getLocalHotelCityCode(YSHotelQueryActivity.this, cityNameTv.getText().toString()) + "AllHotelMarkResponse");
				if (allHotelMarkResponse == null) {
					return;
				}
				List<AllHotelLandMark> list = Function.getInstance().setLandMarkLVData(keyWord.trim(),allHotelMarkResponse);
				if (list == null) {
					list = new ArrayList<AllHotelLandMark>();
				}
				// The popup opens only when something matches, with the keyboard closed first so
				// the list is not hidden behind it.
				if (list.size() > 0) {
					allHotelMarkAdapter = new AllHotelMarkAdapter(list, null, YSHotelQueryActivity.this);
					keywordEt.clearFocus();// 关闭键盘
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(keywordEt.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					showLandMark(keywordEt, keyWord);
				}
			}
		}
	};
}
