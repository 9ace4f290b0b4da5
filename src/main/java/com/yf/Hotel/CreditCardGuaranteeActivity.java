/*
 * Collects a credit card to guarantee a domestic hotel booking and passes it on to
 * CreateHotelActivity. onCreate reads the query, hotel, room, price index and room count from the
 * launching intent and builds the views. It then posts GetVouchInfo to fetch the guarantee amount
 * and description. Pickers fill the card type, expiry and ID type. The confirm button checks the
 * form and then posts CreditCVVCheck. Only when that check succeeds is the card object filled and
 * the same intent, with two extras added, forwarded to booking creation.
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
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoom;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoomPrice;
import com.yf.Common.TpHotelCreditCard;
import com.yf.Common.VouchDomestic;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Common.Net.VouchDomesticRequest;
import com.yf.Response.CreditCVVCheckResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.GetVouchInfoResponse;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * 信用卡担保
 */
public class CreditCardGuaranteeActivity extends BaseActivity {
	private ImageButton title_return_bt;
	private TextView title_tv, db_amouth_tv, db_message_tv, certType_tv,
			year_tv, month_tv, zj_tv;
	private EditText card_number_et, // 信用卡卡号
			user_card_name_et, // 姓名
			zj_number_et, // 证件号码
			cvv_number_et; // CVV验证码
	private LinearLayout tk_ll;
	private CheckBox create_train_xieyi_checkbox; // 同意担保条款选择框
	private Button ok_bt;
	/**
	 * Parallel to cardTypeId: the name shown at a position maps to the ID string at the same
	 * position, so both arrays must stay the same length and order when banks are added or moved.
	 */
	private String[] cardTypeName = { "招商银行", "中国建设银行", "中国工商银行", "中国银行", "交通银行",
			"中信银行", "广发银行", "中国民生银行", "兴业银行", "上海浦东发展银行", "中国光大银行", "中国农业银行",
			"平安银行", "深圳发展银行", "北京银行", "上海银行", "华夏银行", "中国邮政储蓄银行", "宁波银行", "VISA",
			"MASTERCARD", "AMEX", "JCB" }; // 银行名
	private String[] cardTypeId = { "1", "4", "3", "2", "10", "5", "6", "21",
			"8", "22", "9", "28", "23", "7", "24", "26", "25", "27", "29",
			"11", "12", "13", "15" };
	private String cardType;
	/**
	 * One card object per activity, overwritten field by field each time the CVV check passes,
	 * then put into the forwarded intent.
	 */
	private TpHotelCreditCard CreditCard = new TpHotelCreditCard();
	private String[] months = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "11", "12" };
	/**
	 * Rebuilt on every click of the year field, so the range always starts at the current calendar
	 * year.
	 */
	private String[] years;
	private String[] list_zj = { "身份证", "护照", "其他" };
	/**
	 * Stays in step with list_zj: position 0, 1, 2 becomes 1, 2, 3 (ID card, passport, other).
	 * setData sets it to 1 so it matches the default label.
	 */
	private int idType = -1;
	private Calendar calendar;
	private Intent intent;
	private HotelInfo hotel_info;
	private HotelRoom hotel_room;
	/**
	 * Both default to -1 when the extra is missing. SelectPrice is used as a list index into the
	 * room's prices in GetVouchInfo and CreditCVVCheck.
	 */
	private int SelectPrice, roomAmount;
	// 取得担保的时候所用到的请求和响应实体
	private QueryHotelRequest queryrequest;
	/**
	 * Kept in a field because the CVV success path later reads its description for the forwarded
	 * intent, well after GetVouchInfo has returned.
	 */
	private GetVouchInfoResponse vouchinforesponse;
	private GetSysDictionaryResponse systemresponse;
	private CreditCVVCheckResponse cvvcheckresponse;

	/**
	 * Static handle to the live instance so other code can reach it. It is set in onCreate.
	 */
	public static CreditCardGuaranteeActivity staticActivity = null;

	@Override
	protected void onDestroy() {
		// Cleared only if it still points to this instance, so a newer instance that has already
		// replaced it keeps its reference.
		if (staticActivity == this) {
			staticActivity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_card_guarantee);
		staticActivity = this;
		// Extras must be read before GetVouchInfo, which uses queryrequest, hotel_info,
		// hotel_room, SelectPrice, roomAmount and the arrivalLateTime extra.
		intent = getIntent();
		calendar = Calendar.getInstance();
		queryrequest = (QueryHotelRequest) intent
				.getSerializableExtra("queryrequest");
		hotel_info = (HotelInfo) intent.getSerializableExtra("Hotel_Info");
		hotel_room = (HotelRoom) intent.getSerializableExtra("Hotel_Room");
		SelectPrice = intent.getIntExtra("SelectPrice", -1);
		roomAmount = intent.getIntExtra("roomAmount", -1);
		// init must run before setData and GetVouchInfo, since both dereference the view fields it
		// assigns.
		init();
		setData();
		// Network request starts as soon as the screen opens, so the guarantee amount can show
		// before the user finishes the form.
		try {
			GetVouchInfo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
	}
	
	// 初始化控件
	private void init() {
		// Binds every view field. Any field left unbound here would throw once setData or a
		// response callback touches it.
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
	
	// 设置显示数据和点击事件
	private void setData() {
		// 设置信用卡类型默认值
		certType_tv.setText(cardTypeName[0]);
		// Index 0 of both arrays is taken together, so the label and the ID sent to the server
		// agree before any selection.
		cardType = cardTypeId[0];
		// 设置证件类型默认值
		zj_tv.setText(list_zj[0]);
		// The value 1 matches list_zj[0], the ID card label set on the line above.
		idType = 1;
		// 信用卡类型弹框
		certType_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomListDialog.Builder builder = new CustomListDialog.Builder(
						CreditCardGuaranteeActivity.this, "示例出行", cardTypeName);
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.LEFT);
				builder.itemAlignment(BaseDialog.Alignment.CENTER);
				CustomListDialog dialog = builder.build();
				dialog.show();
				dialog.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int position,
							String[] values, String value) {
						// The selected position indexes both arrays, keeping the shown bank and
						// cardType in step.
						certType_tv.setText(cardTypeName[position]);
						cardType = cardTypeId[position];
					}
				});
			}
		});
		// 同意担保条款
		tk_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole terms row toggles the checkbox, so a tap anywhere on it counts as
				// agreeing or withdrawing.
				create_train_xieyi_checkbox.toggle();
			}
		});
		// 到期年
		year_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Twenty expiry years from the current one: if the year is Y, the entries are Y,
				// Y+1, … Y+19.
				years = new String[20];
				int myyear = calendar.get(Calendar.YEAR);
				for (int i = 0; i < 20; i++) {
					years[i] = (myyear) + "";
					myyear = myyear + 1;
				}
				CustomListDialog.Builder builder = new CustomListDialog.Builder(
						CreditCardGuaranteeActivity.this, "示例出行", years);
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.LEFT);
				builder.itemAlignment(BaseDialog.Alignment.CENTER);
				CustomListDialog dialog = builder.build();
				dialog.show();
				dialog.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int position,
							String[] values, String value) {
						// Only the label is stored. The expiry year is parsed back from this text
						// with Integer.valueOf when the card is built.
						year_tv.setText(years[position]);
					}
				});
			}
		});
		// 到期月
		month_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomListDialog.Builder builder = new CustomListDialog.Builder(
						CreditCardGuaranteeActivity.this, "示例出行", months);
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.LEFT);
				builder.itemAlignment(BaseDialog.Alignment.CENTER);
				CustomListDialog dialog = builder.build();
				dialog.show();
				dialog.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int position,
							String[] values, String value) {
						// Like the year, the month lives only in the label and is parsed to an int
						// later, so the text must stay a plain number.
						month_tv.setText(months[position]);
					}
				});
			}
		});
		// 证件类型
		zj_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomListDialog.Builder builder = new CustomListDialog.Builder(
						CreditCardGuaranteeActivity.this, "示例出行", list_zj);
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.LEFT);
				builder.itemAlignment(BaseDialog.Alignment.CENTER);
				CustomListDialog dialog = builder.build();
				dialog.show();
				dialog.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int position,
							String[] values, String value) {
						zj_tv.setText(list_zj[position]);
						// Position plus one gives the ID type code. For example, picking 护照
						// (position 1) sets idType to 2.
						idType = position + 1;
					}
				});
			}
		});
		// Checks run in order and stop at the first failure, each showing its own message. The
		// network CVV check starts only when every check passes.
		ok_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (card_number_et.getText().toString().equals("")) {
					UiUtil.showToast(CreditCardGuaranteeActivity.this,
							"请输入信用卡卡号！");
				} else if (card_number_et.getText().toString().length() < 15) {
					UiUtil.showToast(CreditCardGuaranteeActivity.this,
							"信用卡卡号长度不足！");
				} else if (user_card_name_et.getText().toString().equals("")) {
					UiUtil.showToast(CreditCardGuaranteeActivity.this,
							"请输入持卡人姓名！");
				} else if (year_tv.getText().toString().equals("")
						|| month_tv.getText().toString().equals("")) {
					UiUtil.showToast(CreditCardGuaranteeActivity.this,
							"请输入信用卡有效期！");
				} else if (zj_number_et.getText().toString().equals("")) {
					UiUtil.showToast(CreditCardGuaranteeActivity.this,
							"请输入证件号码！");
				} else if (!IdCardVerify()) {
					UiUtil.showDialog(CreditCardGuaranteeActivity.this,
							"身份证号码长度有误");
				} else if (cvv_number_et.getText().toString().trim().length() != 0
						&& cvv_number_et.getText().toString().trim().length() != 3
						&& cvv_number_et.getText().toString().trim().length() != 4) {
					UiUtil.showDialog(CreditCardGuaranteeActivity.this,
							"请完善后三码CVV");
				} else if (!create_train_xieyi_checkbox.isChecked()) {
					UiUtil.showToast(CreditCardGuaranteeActivity.this, "未接受信用卡担保条款，无法预订酒店");
				}else {
					try {
						// Both checked exceptions are only printed. If one is thrown, the request
						// is not sent and no message reaches the user.
						CreditCVVCheck();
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
	 * Maps a text label to the same codes used by the picker. 因公护照 and 因私护照 both give 2, and
	 * anything unmatched gives 3.
	 */
	private void setIdType(String value) {
		if (value.equals("身份证")) {
			idType = 1;
		} else if (value.equals("因公护照") || value.equals("因私护照")) {
			idType = 2;
		} else {
			idType = 3;
		}
	}

	// 取得担保
	public void GetVouchInfo() throws UnsupportedEncodingException {
		// The progress dialog shown here is dismissed at the end of onSuccess or inside
		// showFailureToast on failure.
		progressdialog.show();
		VouchDomesticRequest quest = new VouchDomesticRequest();
		quest = quest.parse();
		VouchDomestic vd = new VouchDomestic();
		vd.setArrivalLateTime(intent.getStringExtra("arrivalLateTime"));
		vd.setCheckInDate(queryrequest.getCheckInDate());
		vd.setCheckOutDate(queryrequest.getCheckOutDate());
		vd.setHotelId(hotel_info.getHotelCode());
		// The rate plan code and, a few lines down, the supplier code both come from the price
		// entry at index SelectPrice of the room's price list.
		vd.setRatePlanCode(((HotelRoomPrice) hotel_room.getRoomPrice().get(SelectPrice))
				.getPriceType().getPriceTypeID());
		vd.setRoomAmount(roomAmount);
		vd.setRoomTypeCode(hotel_room.getRoomCode());
		vd.setSupplyCode(((HotelRoomPrice) hotel_room.getRoomPrice().get(SelectPrice))
				.getPriceType().getSupplierCode());
		quest.setVouchDomestic(vd);
		Gson gson = new GsonBuilder().create();
		String json = gson.toJson(quest);
		// The Gson output is wrapped by hand as the value of a top-level "request" key before
		// posting.
		String strEntity = "{\"request\":" + json + "}";
		StringEntity entity = new StringEntity(strEntity, "UTF-8");
		Log.e("tag", "向服务器发送：" + strEntity);
		HttpPostUtil.post(
				CreditCardGuaranteeActivity.this,
				"GetVouchInfo",
				entity,
				"application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Failure only reports to the user. The amount and description labels keep
						// their layout values, and vouchinforesponse stays as it was.
						UiUtil.showFailureToast(
								CreditCardGuaranteeActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag",
								statusCode + "接收到的数据为：" + response.toString());
						vouchinforesponse = new GetVouchInfoResponse();
						try {
							vouchinforesponse = vouchinforesponse.parse(
									response,
									CreditCardGuaranteeActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The labels are filled only when the code is "10000" and a result is
						// present. Any other outcome leaves them unchanged but still closes the
						// progress dialog.
						if (vouchinforesponse.getCode().equals("10000")) {
							if (vouchinforesponse.getVouchdomesticresult() != null) {
								db_amouth_tv.setText("¥"
										+ vouchinforesponse
												.getVouchdomesticresult()
												.getAssureAmount());
								db_message_tv.setText(vouchinforesponse
										.getVouchdomesticresult()
										.getDescription());
							}
						}
						progressdialog.dismiss();
					}
				});
	}

	// 信用卡cvv验证码校验
	public void CreditCVVCheck() throws UnsupportedEncodingException,
			JSONException {
		// The request is built by hand from BaseRequest's shared session values. requestType names
		// the call, and the body adds only the card number and the supplier code of the selected
		// price.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "CreditCVVCheck");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("creditCardNo", card_number_et.getText());
	    jsonObject.put("supplyCode",((HotelRoomPrice) hotel_room.getRoomPrice().get(SelectPrice)).getPriceType().getSupplierCode());
		request.put("request", jsonObject);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		// 请求中含卡号和认证信息，不写入日志
		Log.e("tag", "向服务器发送：CreditCVVCheck");
		HttpPostUtil.post(CreditCardGuaranteeActivity.this, "CreditCVVCheck",
				entity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								CreditCardGuaranteeActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// The dialog is closed before parsing, so every outcome below, including
						// an unhandled code, leaves no spinner behind.
						progressdialog.dismiss();
						Log.e("tag",
								statusCode + "接收到的数据为：" + response.toString());
						cvvcheckresponse = new CreditCVVCheckResponse();
						try {
							cvvcheckresponse = cvvcheckresponse.parse(response,
									CreditCardGuaranteeActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A code other than "10000" shows nothing. A missing validation result is
						// treated as a wrong card number.
						if (cvvcheckresponse.getCode().equals("10000")) {
							if (cvvcheckresponse.getValidateCreditCard() != null) {
								// Order matters: an invalid card is reported first. Next comes a
								// CVV the server requires but the form left empty. Only then is
								// the card accepted.
								if (!cvvcheckresponse.getValidateCreditCard().isValid()) {
									UiUtil.showDialog(
											CreditCardGuaranteeActivity.this,
											"该信用卡无效，请重新选择");
								}else if(cvvcheckresponse.getValidateCreditCard().isNeedVerifyCode()&&cvv_number_et.getText().toString().equals("")){
									UiUtil.showDialog(
											CreditCardGuaranteeActivity.this,
											"经检查CVV码为必填项，请填写CVV码");
								}else{
									// getIntent() returns the intent that opened this screen.
									// Retargeting it with setClass forwards all the original
									// extras (query, hotel, room, price index, room count) to
									// CreateHotelActivity.
									Intent intent = getIntent();
									intent.setClass(
											CreditCardGuaranteeActivity.this,
											CreateHotelActivity.class);
									CreditCard
											.setHolderName(user_card_name_et
													.getText().toString());
									CreditCard.setCardType(Integer
											.valueOf(cardType));
									CreditCard
											.setNumber(card_number_et.getText()
													.toString());
									// A CVV is forwarded only when the server asks for one.
									// Otherwise an empty string is sent even if the user typed a
									// CVV.
									if (cvvcheckresponse.getValidateCreditCard().isNeedVerifyCode()) {
										CreditCard
										.setcVV(cvv_number_et.getText()
												.toString());
									}else{
										CreditCard
										.setcVV("");
									}
									// Integer.valueOf needs the month and year labels to hold
									// numbers. The validation chain ensured they were non-empty,
									// and the pickers only write numeric strings.
									CreditCard
											.setExpirationMonth(Integer
													.valueOf(month_tv.getText()
															.toString()));
									CreditCard
											.setExpirationYear(Integer
													.valueOf(year_tv.getText()
															.toString()));
									CreditCard.setAssureType(1);
									CreditCard.setIdNo(zj_number_et.getText()
											.toString());
									// idType is whatever the picker last set, 1 by default, as an
									// int code rather than the label.
									CreditCard.setIdType(idType);
									intent.putExtra("CreditCard", CreditCard);
									// The description comes from the earlier GetVouchInfo
									// response. An empty string is sent when that request has
									// not returned a result.
									intent.putExtra(
											"assureDescription",
											vouchinforesponse != null
													&& vouchinforesponse.getVouchdomesticresult() != null
													? vouchinforesponse
															.getVouchdomesticresult()
															.getDescription()
													: "");
									// This activity is not finished here, so returning from the
									// booking screen shows the filled form again.
									startActivity(intent);
								}
							}else{
								UiUtil.showDialog(
										CreditCardGuaranteeActivity.this,
										"请输入正确的信用卡卡号。");
							}
						}
					}
				});
	}

	/** 判断身份证号码是否有效 **/
	public boolean IdCardVerify() {
		// The type is decided by the label text, so the test matches only while the first list_zj
		// entry reads exactly 身份证.
		if (zj_tv.getText().toString().equals("身份证")) {
			String tmpStr = zj_number_et.getText().toString().trim();
			int len = tmpStr.length();
			// Only the length of the trimmed number is checked. Fifteen or eighteen characters
			// pass, whatever they are.
			if (len != 15 && len != 18) {
				return false;
			} else {
				return true;
			}
		}
		// Any type other than the ID card always passes this check.
		return true;
	}

}
