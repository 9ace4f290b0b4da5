/*
 * Collects credit-card guarantee details for a hotel booking and submits the order. onCreate reads
 * the search request, hotel, room, chosen rate index, room count, nightly prices and passengers
 * from the Intent. It fills the summary views, then asks the server for the guarantee amount.
 * Pressing confirm runs local checks, then CreditCVVCheck asks the server whether the card is
 * valid and needs a CVV; only when that passes is the shared CreditCard filled and submitOrders
 * called to send the full order. The order reply leads to a result screen, the home menu, login or
 * a message, depending on its code and on hotelType, which setData derives from the rate's payment
 * type.
 */
package com.yf.Hotel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.BookingDatePrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelBookingPriceInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelDatePrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoom;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoomPrice;
import com.yf.Common.MobilePhoneContactInfo;
import com.yf.Common.OrderInfoTp;
import com.yf.Common.OrderRemarkTp;
import com.yf.Common.TpHotelCreditCard;
import com.yf.Common.TpHotelDetail;
import com.yf.Common.TpHotelExpansion;
import com.yf.Common.TpHotelProduct;
import com.yf.Common.TpOrderBookingAddress;
import com.yf.Common.VouchDomestic;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.HotelCreateAndSubmitRequest;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Common.Net.VouchDomesticRequest;
import com.yf.Module.DomesticHotel.Model.CreateHotelOrderResponse;
import com.yf.Response.CreditCVVCheckResponse;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.GetVouchInfoResponse;
import com.yf.Response.LoginResponse;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * Holds the booking context passed in by the previous screen and the card form state. Nearly every
 * method reads the selected rate as hotel_room.getRoomPrice().get(SelectPrice), so SelectPrice
 * must be a valid index into that list for the screen to work.
 */
public class YSHotelGuaranteeActivity extends BaseActivity {
	/** 静态引用当前Activity **/
	public static YSHotelGuaranteeActivity staticActivity = null;

	/**
	 * Kept as a field so GetVouchInfo and submitOrders can read the arrivalLateTime extra after
	 * onCreate has returned.
	 */
	private Intent intent;

	private HotelRoom hotel_room;// 保存房型信息
	
	private CreditCVVCheckResponse cvvcheckresponse;//CVV3验证响应
	
	private HotelInfo hotel_info;// 保存酒店信息
	
	private List<MobilePhoneContactInfo> mcList;//乘客
	
	private GetVouchInfoResponse vouchinforesponse; //担保金返回信息

	/**
	 * Index of the chosen rate plan in hotel_room's price list. It is read from the Intent with -1
	 * as the default when the extra is absent.
	 */
	private int SelectPrice;
	/**
	 * Number of rooms booked. It is sent in the guarantee query and again in both the price part
	 * and the product part of the order.
	 */
	private int roomAmount;
	/**
	 * Nightly price list from the earlier price check. submitOrders turns each entry into one
	 * BookingDatePrice and uses the entry count as the night count.
	 */
	private GetHotelDatePriceListResponse priceResponse;

	private TextView hotelNameTv;// 酒店名称
	private TextView hotelTypeTv;// 房型类型
	private TextView bedTypeTv;// 床型
	private TextView wifiTv;// 是否有WIFI
	private TextView breakfastTv;// 早餐类型
	private TextView floorTv;// 楼层
	private TextView intoDateTv;// 入住日期
	private TextView intoWeekTv;// 入住日期周
	private TextView leaveDateTv;// 离开日期
	private TextView leaveWeekTv;// 离开日期周
	private TextView totalDayTv;// 总住几晚
	private ImageButton title_return_bt;// 返回按钮
	private TextView title_tv;// 头标题

	private CreateHotelOrderResponse createresponse;
	// 下单成功

	private GetSysDictionaryResponse systemresponse;
	
	private QueryHotelRequest queryrequest;
	private LoginResponse loginresponse;
	
	private TextView db_amouth_tv;//担保金额
	private TextView db_message_tv;//担保信息
	
	private TextView certType_tv;//信用卡类型
	private TextView year_tv;//有效期年
	private TextView month_tv;//有效期月
	private TextView zj_tv;//证件类型
	private EditText card_number_et;//信用卡号码编辑框
	private EditText user_card_name_et;//持卡人姓名编辑框
	private EditText zj_number_et;//证件号码编辑框
	private EditText cvv_number_et;//cvv编辑框
	
	private LinearLayout tk_ll;//条款
	private CheckBox create_train_xieyi_checkbox;//条款复选框
	
	private Button ok_bt;//确定按钮
	
	/**
	 * Left empty until the year picker is first opened; each opening rebuilds it.
	 */
	private String[] years;//年
	/**
	 * Parallel to cardTypeId: the name at index i is shown and the id at the same index is sent.
	 * Both arrays must keep the same length (23) and order. For example, picking 中国银行 (index 3)
	 * sets cardType to "2".
	 */
	private String[] cardTypeName = new String[] { "招商银行", "中国建设银行", "中国工商银行",
			"中国银行", "交通银行", "中信银行", "广发银行", "中国民生银行", "兴业银行", "上海浦东发展银行",
			"中国光大银行", "中国农业银行", "平安银行", "深圳发展银行", "北京银行", "上海银行", "华夏银行",
			"中国邮政储蓄银行", "宁波银行", "VISA", "MASTERCARD", "AMEX", "JCB" };
	private String[] cardTypeId = new String[] { "1", "4", "3", "2", "10",
			"5", "6", "21", "8", "22", "9", "28", "23", "7", "24", "26", "25",
			"27", "29", "11", "12", "13", "15" };
	
	/**
	 * Card-type id string for the current pick. It is parsed with Integer.valueOf when the card is
	 * filled, so every entry in cardTypeId must be numeric.
	 */
	private String cardType;
	
	/**
	 * Single card object, filled in the CVV-check success handler and attached to the order by
	 * submitOrders. The same object is refilled if the user submits again.
	 */
	private TpHotelCreditCard CreditCard = new TpHotelCreditCard();
	
	private String[] months = {"1","2","3","4","5","6","7","8","9","10","11","12"};//月
	/**
	 * Taken once in onCreate, so the year list starts from the year that was current when the
	 * screen opened.
	 */
	private Calendar calendar;//日历获取当前年月日
	
	private String[] list_zj = new String[] { "身份证", "护照", "其他" };
	/**
	 * ID type code sent with the card: the list_zj index plus one, so 身份证 is 1, 护照 is 2 and 其他 is
	 * 3. It holds -1 only until setData sets the default of 1.
	 */
	private int idType = -1;
	
	/**
	 * Pattern for the check-in and check-out strings. A string in any other form throws inside
	 * onCreate's try, and the remaining date views are left unset.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Holds "XF", "YF" or "XY". It is chosen at the end of setData from the rate's payment type
	 * and read only in the order reply handler.
	 */
	private String hotelType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yshotel_guarantee);
		staticActivity = this;

		intent = getIntent();

		calendar = Calendar.getInstance();
		queryrequest = (QueryHotelRequest) intent
				.getSerializableExtra("queryrequest");
		hotel_info = (HotelInfo) intent.getSerializableExtra("Hotel_Info");
		hotel_room = (HotelRoom) intent.getSerializableExtra("Hotel_Room");
		SelectPrice = intent.getIntExtra("SelectPrice", -1);
		roomAmount = intent.getIntExtra("roomAmount", -1);
		priceResponse = (GetHotelDatePriceListResponse) intent
				.getSerializableExtra("getpriceresponse");
		// Login data is read from the application's stored objects; submitOrders needs its user
		// info for the creator, operator id and operator name fields.
		loginresponse = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		mcList = (List<MobilePhoneContactInfo>) intent.getSerializableExtra("mcList");
		// init must run first, because setData and the GetVouchInfo reply both write to the views
		// it looks up. GetVouchInfo starts before the summary is filled, but its reply arrives
		// asynchronously later.
		init();
		setData();
		try {
			GetVouchInfo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The back button closes the screen through AppManager rather than calling finish
		// directly.
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager().finishActivity();
			}
		});
		// 酒店名称
		hotelNameTv.setText(hotel_info.getHotelName());
		// 房型类型
		hotelTypeTv.setText(hotel_room.getRoomName());
		// 床型
		String bedType = Function.getInstance().getBedType(
				hotel_room.getBedType());
		// A null bed type and a blank one both end up as the placeholder text.
		if (bedType == null) {
			bedType = "";
		}
		if ("".equals(bedType.trim())) {
			bedType = "无床型信息";
		}
		bedTypeTv.setText(bedType);
		// wifi
		String wifiInfo = hotel_room.getIntent();
		// Only the exact value 有, after trimming, counts as free broadband; null, blank or any
		// other text shows the no-broadband text.
		if (wifiInfo == null) {
			wifiInfo = "";
		}
		if ("有".equals(wifiInfo.trim())) {
			wifiTv.setText("宽带免费");
		} else {
			wifiTv.setText("暂无宽带");
		}
		// 早餐类型
		String breakfastTP = hotel_room.getRoomPrice().get(SelectPrice).getPriceType()
				.getBreakfast();
		if (breakfastTP == null) {
			breakfastTP = "";
		}
		if ("".equals(breakfastTP.trim())) {
			breakfastTP = "无早餐信息";
		}
		breakfastTv.setText(breakfastTP);
		// 楼层
		String floor = hotel_room.getFooler();
		if (floor == null) {
			floor = "";
		}
		// A blank floor shows as unknown; otherwise the trimmed text gets 层 appended, so " 5 "
		// becomes "5层".
		if ("".equals(floor.trim())) {
			floor = "楼层未知";
		} else {
			floor = floor.trim() + "层";
		}
		floorTv.setText(floor);
		// 入离日期
		try {
			intoDateTv.setText("入住:"
					+ UiUtil.dateToView(queryrequest.getCheckInDate()));
			// Date.getDay gives 0 for Sunday through 6 for Saturday, and that value is used as the
			// index into WEEKARRAY.
			Date date = df.parse(queryrequest.getCheckInDate());
			intoWeekTv.setText("(" + Function.getInstance().WEEKARRAY[date.getDay()]
					+ ")");

			leaveDateTv.setText("离店:"
					+ UiUtil.dateToView(queryrequest.getCheckOutDate()));
			Date date2 = df.parse(queryrequest.getCheckOutDate());
			leaveWeekTv.setText("("
					+ Function.getInstance().WEEKARRAY[date2.getDay()] + ")");
			// The night count is the millisecond gap divided down to whole days and truncated. A
			// check-out two days after check-in gives 172800000 ms, which shows as 共2晚.
			totalDayTv
					.setText("共"
							+ (int) ((date2.getTime() - date.getTime()) / 1000 / 60 / 60 / 24)
							+ "晚");
		} catch (Exception e) {
			// A parse failure skips the remaining date views but does not stop the screen from
			// opening.
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points to this instance, so a newer
		// instance is not lost when an older one is destroyed.
		if (staticActivity == this) {
			staticActivity = null;
		}
	}

	/**
	 * Looks up every view the other methods write to and sets the title. It must run before
	 * setData and before any network reply arrives.
	 */
	private void init() {
		hotelNameTv = (TextView) findViewById(R.id.yshotel_guarantee_hotelname_tv);
		hotelTypeTv = (TextView) findViewById(R.id.yshotel_guarantee_hoteltype_tv);
		bedTypeTv = (TextView) findViewById(R.id.yshotel_guarantee_bedtype_tv);
		wifiTv = (TextView) findViewById(R.id.yshotel_guarantee_wifi_tv);
		breakfastTv = (TextView) findViewById(R.id.yshotel_guarantee_breakfast_tv);
		floorTv = (TextView) findViewById(R.id.yshotel_guarantee_floor_tv);
		intoDateTv = (TextView) findViewById(R.id.yshotel_guarantee_intodate_tv);
		intoWeekTv = (TextView) findViewById(R.id.yshotel_guarantee_intoweek_tv);
		leaveDateTv = (TextView) findViewById(R.id.yshotel_guarantee_leavedate_tv);
		leaveWeekTv = (TextView) findViewById(R.id.yshotel_guarantee_leaveweek_tv);
		totalDayTv = (TextView) findViewById(R.id.yshotel_guarantee_totalday_tv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_credit_card_guarantee);
		
		db_amouth_tv = (TextView) findViewById(R.id.db_amouth_tv);
		db_message_tv = (TextView) findViewById(R.id.db_message_tv);
		certType_tv = (TextView) findViewById(R.id.certType_tv);
		year_tv = (TextView) findViewById(R.id.year_tv);
		month_tv = (TextView) findViewById(R.id.month_tv);
		zj_tv = (TextView) findViewById(R.id.zj_tv);
		card_number_et = (EditText) findViewById(R.id.card_number_et);
		user_card_name_et = (EditText) findViewById(R.id.user_card_name_et);
		zj_number_et = (EditText) findViewById(R.id.zj_number_et);
		cvv_number_et = (EditText) findViewById(R.id.cvv_number_et);
		tk_ll = (LinearLayout) findViewById(R.id.tk_ll);
		create_train_xieyi_checkbox = (CheckBox) findViewById(R.id.create_train_xieyi_checkbox);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		
	}
	/**
	 * Sets the defaults (the first card type, and 身份证 with idType 1) and wires the four pickers,
	 * the terms row and the confirm button. Last of all it derives hotelType.
	 */
	private void setData() {
		certType_tv.setText(cardTypeName[0]);
		cardType = cardTypeId[0];
		zj_tv.setText(list_zj[0]);
		idType = 1;
		certType_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each picker builds a CustomListDialog over its array with the same title and
				// alignment. The listener writes the picked entry back by its index, and for card
				// types it also updates cardType.
				final CustomListDialog.Builder builder = new CustomListDialog.Builder(
						YSHotelGuaranteeActivity.this, "示例出行",
						cardTypeName);
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.LEFT);
				builder.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog = builder.build();
				customListDialog.show();
				customListDialog
						.setListClickListener(new CustomListDialog.ListClickListener() {
							@Override
							public void onListItemSelected(int index,
									String[] items, String itemText) {
								certType_tv.setText(cardTypeName[index]);
								cardType = cardTypeId[index];
							}
						});
			}
		});
		
		// Tapping anywhere on the terms row toggles the checkbox, so the whole row acts as its
		// label.
		tk_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				create_train_xieyi_checkbox.toggle();
			}
		});
		
		year_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Rebuilt on every opening as 20 consecutive years starting from the calendar's
				// year; a year Y gives Y through Y+19.
				years = new String[20];
				int myyear = calendar.get(calendar.YEAR);
				for (int i = 0; i < 20; i++) {
					years[i] = myyear + "";
					myyear++;
				}
				final CustomListDialog.Builder builder = new CustomListDialog.Builder(
						YSHotelGuaranteeActivity.this, "示例出行",
						years);
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.LEFT);
				builder.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog = builder.build();
				customListDialog.show();
				customListDialog
						.setListClickListener(new CustomListDialog.ListClickListener() {
							@Override
							public void onListItemSelected(int index, String[] items,
									String itemText) {
								year_tv.setText(years[index]);
							}
						});
			}
		});
		
		month_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final CustomListDialog.Builder builder = new CustomListDialog.Builder(
						YSHotelGuaranteeActivity.this, "示例出行",
						months);
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.LEFT);
				builder.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog = builder.build();
				customListDialog.show();
				customListDialog
						.setListClickListener(new CustomListDialog.ListClickListener() {
							@Override
							public void onListItemSelected(int index, String[] items,
									String itemText) {
								month_tv.setText(months[index]);
							}
						});
			}
		});
		
		zj_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final CustomListDialog.Builder builder = new CustomListDialog.Builder(
						YSHotelGuaranteeActivity.this, "示例出行",
						list_zj);
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.LEFT);
				builder.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog = builder.build();
				customListDialog.show();
				customListDialog
						.setListClickListener(new CustomListDialog.ListClickListener() {
							@Override
							public void onListItemSelected(int index, String[] items,
									String itemText) {
								zj_tv.setText(list_zj[index]);
								// Keeps idType in step with list_zj; for example, index 1 (护照)
								// gives 2.
								idType = index+1;
							}
						});
				
			}
		});
		
		ok_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Checks run in this order and stop at the first failure: card number present and
				// at least 15 characters, holder name, both expiry fields, ID number, ID length, a
				// CVV of 3 or 4 characters after trimming (or none, which the server's reply asks
				// for when the card needs one), and the accepted terms. Only then is the card
				// checked with the server.
				if(card_number_et.getText().toString().equals(""))
				{
					UiUtil.showToast(YSHotelGuaranteeActivity.this, "请输入信用卡卡号！");
				}else{
					if(card_number_et.getText().toString().length()<15)
					{
						UiUtil.showToast(YSHotelGuaranteeActivity.this, "信用卡卡号长度不足！");
					}else{
						if(user_card_name_et.getText().toString().equals(""))
						{
							UiUtil.showToast(YSHotelGuaranteeActivity.this, "请输入持卡人姓名！");
						}else{
							if(year_tv.getText().toString().equals("")||month_tv.getText().toString().equals(""))
							{
								UiUtil.showToast(YSHotelGuaranteeActivity.this, "请输入信用卡有效期！");
							}else{
								
								if(zj_number_et.getText().toString().equals(""))
								{
									UiUtil.showToast(YSHotelGuaranteeActivity.this, "请输入证件号码！");
								}else{
									// IdCardVerify checks the length only when the type shown is
									// 身份证.
									if(!IdCardVerify()){
										UiUtil.showDialog(YSHotelGuaranteeActivity.this,"身份证号码长度有误");
									}else{
										if(cvv_number_et.getText().toString().trim().length() != 0 && cvv_number_et.getText().toString().trim().length() != 3 && cvv_number_et.getText().toString().trim().length() != 4){
											UiUtil.showDialog(YSHotelGuaranteeActivity.this,"请完善后三码CVV");
										}else{
											if(create_train_xieyi_checkbox.isChecked()){
												try {
													// CreditCVVCheck returns before the server answers;
													// submitOrders is reached only from its success
													// handler.
													CreditCVVCheck();
												} catch (UnsupportedEncodingException e) {
													e.printStackTrace();
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}else{
												UiUtil.showToast(YSHotelGuaranteeActivity.this, "未接受信用卡担保条款，无法预订酒店");
											}
										}
									}
									
								}
								
							}
							
						}
					}
				}
			}
		});

		// Payment types 24, 28 and 51 map to XF, 26 maps to YF, and any other value maps to XY.
		// The reply handler opens the result screen only for XF and the home menu only for YF.
		int pt = hotel_room.getRoomPrice().get(SelectPrice).getPaymentType();
		if (pt == 24 || pt == 28 || pt == 51) {
			hotelType = "XF";
		} else if (pt == 26) {
			hotelType = "YF";
		} else {
			hotelType = "XY";
		}
	}
	private void setIdType(String idTypeStr){
		if(idTypeStr.equals("身份证"))
		{
			idType = 1;
		}else{
			if(idTypeStr.equals("因公护照")||idTypeStr.equals("因私护照")){
				idType = 2;
			}else{
				idType = 3;
			}
		}
	}
	
	/**
	 * Asks the server for the guarantee terms of the selected rate, using the stay dates, hotel
	 * code, rate plan, room code, supplier code, room count and latest arrival time. It then shows
	 * the amount and the description in the two guarantee views.
	 */
	public void GetVouchInfo() throws UnsupportedEncodingException {
		progressdialog.show();
		VouchDomesticRequest quest = new VouchDomesticRequest();
		quest = quest.parse();
		
		VouchDomestic vd = new VouchDomestic();
		// The latest arrival time comes straight from the Intent extra; the same value is later
		// sent in the order's product part.
		vd.setArrivalLateTime(intent.getStringExtra("arrivalLateTime"));
		vd.setCheckInDate(queryrequest.getCheckInDate());
		vd.setCheckOutDate(queryrequest.getCheckOutDate());
		vd.setHotelId(hotel_info.getHotelCode());
		vd.setRatePlanCode(hotel_room.getRoomPrice().get(SelectPrice).getPriceType().getPriceTypeID());
		vd.setRoomAmount(roomAmount);
		vd.setRoomTypeCode(hotel_room.getRoomCode());
		vd.setSupplyCode(hotel_room.getRoomPrice().get(SelectPrice).getPriceType().getSupplierCode());
		quest.setVouchDomestic(vd);
		
		Gson gson = new GsonBuilder().create();
		String str = gson.toJson(quest);
		// Wraps the Gson body under a "request" key, the same envelope the other two calls use.
		String request = "{\"request\":" + str + "}";
		StringEntity stringEntity = new StringEntity(request, "UTF-8");
		Log.e("tag", "向服务器发送：" + request);
		HttpPostUtil.post(this, "GetVouchInfo", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(YSHotelGuaranteeActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag",
								statusCode + "接收到的数据为：" + response.toString());
						// If parse throws, the error is only printed and the newly created empty
						// response stays in place.
						vouchinforesponse = new GetVouchInfoResponse();
						try {
							vouchinforesponse = vouchinforesponse.parse(response,YSHotelGuaranteeActivity.this);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// The amount (prefixed with ¥) and the description are filled in only when
						// the code is "10000" and a result is present; otherwise the two views
						// keep their layout text.
						if (vouchinforesponse.getCode().equals("10000")) {
							if(vouchinforesponse.getVouchdomesticresult() != null){
								db_amouth_tv.setText("¥"+vouchinforesponse.getVouchdomesticresult().getAssureAmount());
								db_message_tv.setText(vouchinforesponse.getVouchdomesticresult().getDescription());
							}
						} 
						// The progress dialog is dismissed for every reply that reaches this line,
						// whatever its code.
						progressdialog.dismiss();
					}
				});
	}
	
	/**
	 * Builds the request by hand from BaseRequest's static session values, plus the card number
	 * and the supplier code of the selected rate, and posts it. The success handler decides
	 * whether the order can go ahead.
	 */
	public void CreditCVVCheck() throws UnsupportedEncodingException, JSONException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "CreditCVVCheck");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		// The card number is taken from the EditText's content at the moment of the call.
		jsonObject.put("creditCardNo", card_number_et.getText());
		jsonObject.put("supplyCode", hotel_room.getRoomPrice().get(SelectPrice).getPriceType().getSupplierCode());

		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		// 请求中含卡号和认证信息，不记录请求内容
		Log.e("tag", "向服务器发送：CreditCVVCheck");
		HttpPostUtil.post(this, "CreditCVVCheck", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(YSHotelGuaranteeActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// Dismissed first, because this handler then either shows a message dialog
						// or calls submitOrders, which shows the progress dialog again itself.
						progressdialog.dismiss();
						Log.e("tag",
								statusCode + "接收到的数据为：" + response.toString());
						cvvcheckresponse = new CreditCVVCheckResponse();
						try {
							cvvcheckresponse = cvvcheckresponse.parse(response,YSHotelGuaranteeActivity.this);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// Under code "10000" the checks run in order: no card result asks for a
						// correct number, an invalid card asks for another one, and a required but
						// empty CVV asks for the CVV. Only when all of these pass is the card
						// filled and submitted.
						if (cvvcheckresponse.getCode().equals("10000")) {
							if(cvvcheckresponse.getValidateCreditCard() != null){
								if(!cvvcheckresponse.getValidateCreditCard().isValid()){
									UiUtil.showDialog(YSHotelGuaranteeActivity.this,"该信用卡无效，请重新选择");
								}else{
									if(cvvcheckresponse.getValidateCreditCard().isNeedVerifyCode() && cvv_number_et.getText().toString().equals("")){
										UiUtil.showDialog(YSHotelGuaranteeActivity.this,"经检查CVV码为必填项，请填写CVV码");
									}else{
										CreditCard.setHolderName(user_card_name_et.getText().toString());
										CreditCard.setCardType(Integer.valueOf(cardType));
										CreditCard.setNumber(card_number_et.getText().toString());
										// The CVV is sent only when the server says it is needed;
										// otherwise an empty string is sent, even if the user
										// typed one.
										if(cvvcheckresponse.getValidateCreditCard().isNeedVerifyCode()){
											CreditCard.setcVV(cvv_number_et.getText().toString());
										}else{
											CreditCard.setcVV("");
										}
										// Month and year are parsed from the picker text; the
										// confirm checks have already made sure neither is empty.
										CreditCard.setExpirationMonth(Integer.valueOf(month_tv.getText().toString()));
										CreditCard.setExpirationYear(Integer.valueOf(year_tv.getText().toString()));
										// The assure type is always the fixed value 1 on this
										// screen.
										CreditCard.setAssureType(1);
										CreditCard.setIdNo(zj_number_et.getText().toString());
										CreditCard.setIdType(idType);
										//提交订单
										submitOrders();
									}
								}
							}else{
								UiUtil.showDialog(YSHotelGuaranteeActivity.this,"请输入正确的信用卡卡号。");
							}
						} 
					}
				});
	}
	
	/**
	 * Returns false only when the type shown is 身份证 and the trimmed number is neither 15 nor 18
	 * characters long. A 17-character number fails, while any length passes for 护照 or 其他.
	 */
	public boolean IdCardVerify() {
		boolean flag = true;
		//如果是身份证
		if(zj_tv.getText().toString().equals("身份证"))
		{	
			String idNo = zj_number_et.getText().toString().trim();
			if (!(idNo.length() == 15 || idNo.length() == 18)) {
				flag = false;
			}
		}
		return flag;
	}
	
	//提交订单
	private void submitOrders() {
		try {
			// 下单
			HotelCreateAndSubmitRequest createsubmintrequest = new HotelCreateAndSubmitRequest();
			// The request type given to parse is read back later with getRequestType and used as
			// the endpoint name for the post.
			createsubmintrequest = createsubmintrequest
					.parse("SubmitHotelOrderForPrivate");
			createsubmintrequest.setPaymentType(hotel_room.getRoomPrice()
					.get(SelectPrice).getPaymentType());

			createsubmintrequest.setCategory(hotel_info.getCategory());
			createsubmintrequest
					.setAssessHotelStar(hotel_info.getAssessHotelStar());

			TpOrderBookingAddress bookingAddress = new TpOrderBookingAddress();
			bookingAddress.setClientIPAddress(""); // 客户IP地址
			bookingAddress.setOrderNo(""); // 订单编号

			createsubmintrequest.setBookingAddress(bookingAddress);

			HotelBookingPriceInfo bookingPrice = new HotelBookingPriceInfo();
			bookingPrice.setRoomCount(roomAmount); // 预订间数
			// The price service way is taken from the first nightly entry only, so the nightly
			// list must not be empty.
			bookingPrice.setPriceServiceWay(priceResponse.getCheckPriceAll()
					.getHotelDatePriceList().get(0).getPriceServiceWay());

			List<BookingDatePrice> datePrices = new ArrayList<BookingDatePrice>();
			// Creates one BookingDatePrice per nightly entry and copies that night's figures into
			// it. The tax is the same selected-rate value for every night, so three entries
			// produce three date prices with equal tax.
			for (int i = 0; i < priceResponse.getCheckPriceAll()
					.getHotelDatePriceList().size(); i++) {
				BookingDatePrice datePrice = new BookingDatePrice();
				datePrice.setCommission(priceResponse.getCheckPriceAll()
						.getHotelDatePriceList().get(i).getCommission());
				datePrice
						.setPriceTax(hotel_room.getRoomPrice().get(SelectPrice)
								.getPriceTax());
				datePrice.setPriceRebate(priceResponse.getCheckPriceAll()
						.getHotelDatePriceList().get(i).getPriceRebate());
				datePrice.setPricingDate(priceResponse.getCheckPriceAll()
						.getHotelDatePriceList().get(i).getPricingDate());
				datePrice.setRateAmount(priceResponse.getCheckPriceAll()
						.getHotelDatePriceList().get(i).getRateAmount());
				datePrice.setSellingPrice(priceResponse.getCheckPriceAll()
						.getHotelDatePriceList().get(i).getSellingPrice());
				datePrice.setServicePolicyCode(priceResponse.getCheckPriceAll()
						.getHotelDatePriceList().get(i).getServicePolicyCode());
				datePrice.setPricePolicyCode(priceResponse.getCheckPriceAll()
						.getHotelDatePriceList().get(i).getPricePolicyCode());
				datePrice
						.setPriceServiceAmount(priceResponse
								.getCheckPriceAll().getHotelDatePriceList()
								.get(i).getPriceServiceAmount());
				datePrices.add(datePrice);
			}
			bookingPrice.setDatePrices(datePrices);

			bookingPrice
					.setSellCurrency(hotel_room.getRoomPrice()
							.get(SelectPrice).getSellCurrency());
			bookingPrice.setSellCurrencyRate(hotel_room.getRoomPrice()
					.get(SelectPrice).getSellCurrencyRate());
			bookingPrice
					.setCostCurrency(hotel_room.getRoomPrice()
							.get(SelectPrice).getCostCurrency());
			bookingPrice.setCostCurrencyRate(hotel_room.getRoomPrice()
					.get(SelectPrice).getCostCurrencyRate());
			createsubmintrequest.setBookingPrice(bookingPrice);

			OrderRemarkTp tpOrderRemark = new OrderRemarkTp();
			createsubmintrequest.setTpOrderRemark(tpOrderRemark); // 订单标记

			TpHotelDetail hotelDetail = new TpHotelDetail();
			hotelDetail.setHotelCode(hotel_info.getHotelCode()); // 设置酒店编码

			hotelDetail.setHotelCNName(hotel_info.getHotelName()); // 设置酒店中文名称:
			hotelDetail.setHotelAddress(hotel_info.getHotelAddress()); // 设置酒店地址
			hotelDetail.setHotelFax(hotel_info.getHotelFax()); // 设置传真号码
			hotelDetail.setHotelBusinessCircle("");// 设置酒店所在商圈
			hotelDetail.setCityName(hotel_info.getCityName()); // 设置酒店所在城市
			hotelDetail.setHotelPhone(hotel_info.getHotelPhone());// 设置电话:
			hotelDetail.setSupplierHotelCode(hotel_room.getRoomPrice()
					.get(SelectPrice).getPriceType().getSupplierCode());// 设置供应商酒店编号
			hotelDetail.setMeiyaSupplierCode(hotel_room.getRoomPrice()
					.get(SelectPrice).getPriceType().getMeiyaSupplierCode());// 设置MYB供应商编码:

			hotelDetail.setRoomTypeName(hotel_room.getRoomName());// 设置房型名称
			hotelDetail.setRoomCode(hotel_room.getRoomCode());// 房型代码
			hotelDetail.setCityCode(hotel_info.getCityCode()); // 设置城市编码
			hotelDetail.setRatePlanCode(hotel_room.getRoomPrice()
					.get(SelectPrice).getPriceType().getPriceTypeID());// 设置房态rateplanCode:
			hotelDetail.setGuestTypeID(hotel_room.getRoomPrice().get(
					SelectPrice).getGuestTypeID());
			hotelDetail.setPaymentMethod(hotel_room.getRoomPrice()
					.get(SelectPrice).getPaymentType() + "");// 设置付款方式
			hotelDetail.setAgreementType(hotel_room.getRoomPrice().get(
					SelectPrice).getAgreementType());// 设置协议类型
			hotelDetail.setRatePlanRemark(hotel_room.getRoomPrice().get(
					SelectPrice).getRatePlanRemark());// 设置退改政策
			hotelDetail.setSupplierHotelCode(hotel_room.getRoomPrice()
					.get(SelectPrice).getPriceType().getSupplierCode());// 设置供应商酒店id
			hotelDetail.setHotelSupplierCode(hotel_room.getRoomPrice()
					.get(SelectPrice).getPriceType().getSupplierCode());// 设置供应商代码/供应商类型
			hotelDetail.setAssureDescription(hotel_room.getRoomPrice().get(
					SelectPrice).getTermBookingDescription()); // 设置担保说明
			createsubmintrequest.setHotelDetail(hotelDetail);

			TpHotelExpansion hotelExpansion = new TpHotelExpansion();
			hotelExpansion.setPrepaidDescription(hotel_room.getRoomPrice()
					.get(SelectPrice).getTermBookingDescription());
			hotelExpansion.setTermCancelDescription(hotel_room.getRoomPrice()
					.get(SelectPrice).getTermCancelDescription());
			createsubmintrequest.setHotelExpansion(hotelExpansion);

			TpHotelProduct product = new TpHotelProduct();
			product.setBreakFastType(hotel_room.getRoomPrice().get(SelectPrice)
					.getPriceType().getBreakfast()); // 房型早餐类型:
			product.setCheckInTime(queryrequest.getCheckInDate());// 入住日期:
			product.setCheckOutTime(queryrequest.getCheckOutDate());// 离店日期:
			product.setHotelStarLevel(hotel_info.getAssessHotelStar() + "");// 酒店星级:
			// The night count equals the number of nightly entries, not the date difference shown
			// on screen.
			product.setNightCount(priceResponse.getCheckPriceAll()
					.getHotelDatePriceList().size()); // 间夜数:
														// (每天一个入住计算)
			product.setRoomCount(roomAmount); // 设置订单房间数

			// The creator and the operator fields below come from the stored login user, so the
			// stored login data must hold user info.
			product.setCreator(loginresponse.getUserInfo().getUserID());
			
			product.setLastArriveTime(intent.getStringExtra("arrivalLateTime")); //最晚到店时间
			
			product.setCreateTime(Function.getInstance().getData()); //订单创建时间
			createsubmintrequest.setProduct(product);

			// The operation, order, product and sub-product types and the site source are fixed
			// codes for this screen; only the supplier, client and operator fields vary.
			OrderInfoTp orderInfo = new OrderInfoTp();
			orderInfo.setOpDate(Function.getInstance().getData()); // 设置建立时间
			orderInfo.setSupplierCode(hotel_room.getRoomPrice().get(SelectPrice)
					.getPriceType().getSupplierCode());
			orderInfo.setSupplierName(hotel_room.getRoomPrice().get(SelectPrice)
					.getPriceType().getSupplierName());
			orderInfo.setClientCode(queryrequest.getTraveCustomer()
					.getClientCode());
			orderInfo.setOpType(1);
			orderInfo.setOrderType(5);// 设置订单类型
			orderInfo.setProductType(2);// 设置产品类型
			orderInfo.setProductSubType(3);// 设置产品子类型
			orderInfo.setOpID(loginresponse.getUserInfo().getUserID());
			orderInfo.setProductArea("");
			orderInfo.setOrderSource("美亚");
			orderInfo.setOpName(loginresponse.getUserInfo().getCnName());
			orderInfo.setOpRemark("");
			orderInfo.setSiteSource(2);
			createsubmintrequest.setOrderInfo(orderInfo);

			// The passengers are the list passed in through the Intent, attached unchanged.
			createsubmintrequest.setPrivatepassengerList(mcList);
			
			createsubmintrequest.setCreditCard(CreditCard);
			
			Gson gson = new GsonBuilder().create();
			String str = gson.toJson(createsubmintrequest);
			String myrequest = "{\"request\":" + str + "}";
			StringEntity stringEntity = new StringEntity(myrequest, "UTF-8");
			// The dialog is shown only after the body is built, so an exception while building it,
			// caught at the bottom, leaves no dialog open and sends nothing.
			progressdialog.show();
			// 请求中含信用卡信息，不记录请求内容
			Log.e("tag",
					"向服务器发送：" + createsubmintrequest.getRequestType());
			HttpPostUtil.post(YSHotelGuaranteeActivity.this,
					createsubmintrequest.getRequestType(), stringEntity,
					"application/json", new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							UiUtil.showFailureToast(
									YSHotelGuaranteeActivity.this, progressdialog);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.e("tag",
									statusCode + "接收到的数据为："
											+ response.toString());
							// Dismissed before parsing, so the dialog is closed whichever branch
							// follows.
							progressdialog.dismiss();
							try {
								createresponse = new CreateHotelOrderResponse();
								createresponse = createresponse
										.parse(response,
												YSHotelGuaranteeActivity.this,
												findViewById(R.id.yshotelfillorder));
								String code = createresponse.getCode();// 获取code
								// 如果获得的PrizeResult为空的话，添加一个空的List以免后续导致空指针错误
								List<String> prizeResult = createresponse.getPrizeResult();
								if (prizeResult == null) {
									prizeResult = new ArrayList<String>();
								}
								// On code "10000", XF opens the result screen with the first order
								// number, the rate, the city and the prize list, and YF shows a
								// toast and opens the home menu. XY opens nothing; in all three
								// cases the activity is then finished.
								if ("10000".equals(code)) {
									if ("XF".equals(hotelType)) {
										Intent intent = new Intent(
												YSHotelGuaranteeActivity.this,
												CreateHotelResultActivity.class);
										intent.putExtra(
												"orderNos",
												createresponse.getOrdersList().get(0));
										intent.putExtra("createOrderType",
												"SubmitHotelOrder");
										intent.putExtra(
												"hotelRoomPrice",
												hotel_room.getRoomPrice().get(
														SelectPrice));
										intent.putExtra("cityName",
												queryrequest.getCityName());

										intent.putExtra("orderType", "YS");
										
										// The cast picks the Serializable overload of putExtra,
										// since the variable is declared as a List.
										intent.putExtra("prizeResult", (Serializable)prizeResult);
										startActivity(intent);
									
									} else if ("YF".equals(hotelType)) {
										UiUtil.showToast(
												YSHotelGuaranteeActivity.this,
												"下单成功");
										startActivity(new Intent(
												YSHotelGuaranteeActivity.this,
												HomePageMenuActivity.class));
									}
									AppManager.getAppManager().finishActivity(
											YSHotelGuaranteeActivity.this);
								} else if (code.equals("10002")
										&& createresponse.getDescription()
												.equals("身份验证失败，请重新登录")) {
									Intent intent = new Intent(
											YSHotelGuaranteeActivity.this,
											LoginActivity.class);
									startActivity(intent);
								} else if (code.equals("20002")) {
									// Code "20002" is handed to Function's TimeoutLogin with this
									// activity.
									Function.getInstance().TimeoutLogin(
											YSHotelGuaranteeActivity.this);
								} else {
									// 其他情况提示返回描述
									UiUtil.showToast(
											YSHotelGuaranteeActivity.this,
											createresponse.getDescription());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
