/*
 * Drives the hotel order form: reads the chosen hotel, room, price index, query and price quote
 * from the launching intent, fills the form, then keeps room count, price and guarantee state in
 * step with the guest list through three server calls (guarantee check, per-night price list,
 * common contacts). The guest list mcList backs the swipe list adapter, and the room count lives
 * only as the text "N间" in roomNumberTv, parsed back by dropping its last character. The payment
 * button syncs and validates the guests, requires a late-arrival pick, then either opens the
 * guarantee screen or posts the order itself. After a posted order, the response code and
 * hotelType decide whether the result screen, the pay screen, a login screen or a dialog follows.
 * Setup runs in onCreate only after receiveData succeeds, and every request shows the shared
 * progress dialog.
 */
package com.yf.Hotel;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yf.swipelistview.SwipeMenu;
import com.yf.swipelistview.SwipeMenuCreator;
import com.yf.swipelistview.SwipeMenuItem;
import com.yf.swipelistview.SwipeMenuListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.PhoneContactAdapter;
import com.yf.Common.BookingDatePrice;
import com.yf.Common.CommonContact;
import com.yf.Module.DomesticHotel.Model.Object.HotelBookingPriceInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelDatePrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoom;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoomPrice;
import com.yf.Common.MobilePhoneContactInfo;
import com.yf.Common.ObjQuery;
import com.yf.Common.OrderContact;
import com.yf.Common.OrderInfoTp;
import com.yf.Common.OrderRemarkTp;
import com.yf.Common.TpHotelCreditCard;
import com.yf.Common.TpHotelDetail;
import com.yf.Common.TpHotelExpansion;
import com.yf.Common.TpHotelProduct;
import com.yf.Common.TpOrderBookingAddress;
import com.yf.Common.VouchDomestic;
import com.yf.Common.VouchInfoResult;
import com.yf.Module.MyCenter.Controller.FrequentContactActivity;
import com.yf.Module.MyCenter.Controller.FrequentPassengerActivity;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListRequest;
import com.yf.Common.Net.HotelCreateAndSubmitRequest;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Common.Net.VouchDomesticRequest;
import com.yf.Response.CheckPricesAll;
import com.yf.Module.DomesticHotel.Model.CreateHotelOrderResponse;
import com.yf.Response.GetCommonContactListResponse;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListResponse;
import com.yf.Response.GetVouchInfoResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.SubmitOrderResponse;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * 类说明：酒店 填写订单 页面
 */
public class YSHotelFillInOrderActivity extends BaseActivity {
	/**
	 * Parses the check-in and check-out strings in setData; the date strings in queryRequest are
	 * expected in this year-month-day form.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Request codes matched in onActivityResult; the frequent-passenger pick uses the literal 100
	 * instead of a named constant.
	 */
	private final int SELECTPERSON = 1; // 选择联系人请求码
	private final int GUARANTEERESULT = 2;
	private final int CHOICELINKMAN = 3; // 选择常用联系人请求码

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this instance, so
	 * destroying an older page cannot wipe a newer one's reference.
	 */
	public static YSHotelFillInOrderActivity staticActivity = null; // 当前页面静态实例

	private RelativeLayout commonPassengerRL; // 使用常用旅客
	private TextView titleTv; // 抬头
	private ImageView warningImgV; // 警告图标
	private TextView hotelNameTv; // 酒店名称
	private TextView hotelTypeTv; // 酒店房型
	private TextView bedTypeTv; // 床型
	private TextView wifiTv; // 宽带
	private TextView breakfastTv; // 早餐
	private TextView floorTv; // 楼层
	private TextView intoDateTv; // 入住时间
	private TextView intoWeekTv; // 入住时间 星期
	private TextView leaveDateTv; // 离店时间
	private TextView leaveWeekTv; // 离店时间 星期
	private TextView totalDayTv; // 共几晚 时间
	private TextView lastarrivedateTv; // 最晚到店时间
	private RelativeLayout lastArriveDateRL; // 最晚到店时间
	private EditText linkmanName; // 联系人姓名
	private EditText linkmanTel; // 联系人电话
	private SwipeMenuListView passengerLV; // 入住人员LV
	private Button paymentBt; // 预订或支付

	private ImageButton backImgBt; // 返回
	private CreateHotelOrderResponse createresponse;
	private RelativeLayout selectPerson; // 选择其他人
	private RelativeLayout selectRoomNumRL; // 选择间数
	private ImageButton choiceLinkManImgBt;
	private RelativeLayout addRL; // 添加其他人
	/**
	 * Holds the room count as text such as "3间"; every reader parses it by cutting the last
	 * character, so "3间" becomes "3" and then 3.
	 */
	public TextView roomNumberTv; // 间数
	private TextView totalTv; // 总额
	private ImageView roomNumberImgV; // 间数选择图标

	private HotelInfo hotelInfo; // 酒店信息
	private HotelRoom roomInfo; // 房间信息
	/**
	 * Index into roomInfo.getRoomPrice(); payment type, rate plan, supplier, breakfast and
	 * currency values all come from this one entry.
	 */
	private int selectIndex; // 选择的价格
	private QueryHotelRequest queryRequest; // 查询条件
	/**
	 * Replaced on every successful GetHotelDatePriceList, so submitOrders and the guarantee screen
	 * read the quote for the current room count.
	 */
	private GetHotelDatePriceListResponse priceResponse; // 根据房间号查询价格回复类
	/**
	 * Guests shown in passengerLV; it is handed to contactAdapter in setData, and each change here
	 * is followed by notifyDataSetChanged on that adapter.
	 */
	private List<MobilePhoneContactInfo> mcList; // 手机联系人表
	private PhoneContactAdapter contactAdapter;

	private TextView servicePriceTv; // 服务费
	private TextView backPriceTv; // 返还现金

	/**
	 * Filled only when the user picks an entry in the late-arrival dialog, from the times array at
	 * the same index as the shown text.
	 */
	private String lastArriveTime; // 最晚到店时间
	/**
	 * Total from the latest getMoney call, sent as the price to the pay screen and the guarantee
	 * screen.
	 */
	private double allAmount;
	private LoginResponse loginresponse;
	/**
	 * times holds the values sent to the server and showTimes the labels shown; both come from the
	 * same bundle in GetVouchInfo and are read with the same index.
	 */
	private String[] times;
	private String[] showTimes;

	private TpHotelCreditCard CreditCard = new TpHotelCreditCard();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yshotel_fill_in_order);

		// Published before receiveData, so the static reference exists even when the page finishes
		// at once for missing extras.
		staticActivity = this;

		// Setup only runs with complete extras; on false receiveData has already asked AppManager
		// to finish the page.
		if (receiveData()) {
			init();
			setData();
			setEvent();
		}
	}

	@Override
	protected void onDestroy() {
		// Only clears the static reference if no newer instance has replaced it.
		if (staticActivity == this) {
			staticActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * 接受传递过来的数据
	 * 
	 * @return 数据是否完整
	 */
	private boolean receiveData() {
		Intent intent = getIntent();
		// Extras are read by fixed keys; selectIndex falls back to 0 when "SelectPriceIndex" is
		// absent, as Bundle.getInt does.
		Bundle bd = intent.getExtras();
		hotelInfo = (HotelInfo) bd.getSerializable("HotelInfo");
		selectIndex = bd.getInt("SelectPriceIndex");
		roomInfo = (HotelRoom) bd.getSerializable("HotelRoom");
		queryRequest = (QueryHotelRequest) bd.getSerializable("QueryRequest");
		priceResponse = (GetHotelDatePriceListResponse) bd.getSerializable("PriceResponse");
		// Any of the three missing shows a toast and finishes the page; returning false keeps
		// onCreate from touching views or data.
		if (hotelInfo == null || queryRequest == null || priceResponse == null) {
			UiUtil.showToast(this, "数据接收失败,请重试");
			AppManager.getAppManager().finishActivity();
			return false;
		}
		return true;
	}

	/**
	 * 初始化 控件对象
	 */
	private void init() {
		linkmanName = (EditText) findViewById(R.id.yshotel_fill_in_order_linkman_name_et);
		linkmanTel = (EditText) findViewById(R.id.yshotel_fill_in_order_linkman_tel_et);
		choiceLinkManImgBt = (ImageButton) findViewById(R.id.yshotel_fill_in_order_choice_linkman_imgbt);
		// All clickable views share the single listener, which dispatches on the view id.
		choiceLinkManImgBt.setOnClickListener(listener);
		addRL = (RelativeLayout) findViewById(R.id.yshotel_fill_in_order_add_rl);
		addRL.setOnClickListener(listener);
		selectPerson = (RelativeLayout) findViewById(R.id.yshotel_fill_in_order_select_person_rl);
		selectPerson.setOnClickListener(listener);
		roomNumberImgV = (ImageView) findViewById(R.id.yshotel_fill_in_order_roomnumber_imgv);
		warningImgV = (ImageView) findViewById(R.id.yshotel_fill_in_order_warning_imgv);
		warningImgV.setOnClickListener(listener);
		// Hidden until a guarantee is needed, either from GetVouchInfo or from a late-arrival
		// entry carrying the guarantee marker.
		warningImgV.setVisibility(View.GONE);
		hotelNameTv = (TextView) findViewById(R.id.yshotel_fill_in_order_hotelname_tv);
		hotelTypeTv = (TextView) findViewById(R.id.yshotel_fill_in_order_hoteltype_tv);
		bedTypeTv = (TextView) findViewById(R.id.yshotel_fill_in_order_bedtype_tv);
		wifiTv = (TextView) findViewById(R.id.yshotel_fill_in_order_wifi_tv);
		breakfastTv = (TextView) findViewById(R.id.yshotel_fill_in_order_breakfast_tv);
		floorTv = (TextView) findViewById(R.id.yshotel_fill_in_order_floor_tv);
		intoDateTv = (TextView) findViewById(R.id.yshotel_fill_in_order_intodate_tv);
		intoWeekTv = (TextView) findViewById(R.id.yshotel_fill_in_order_intoweek_tv);
		leaveDateTv = (TextView) findViewById(R.id.yshotel_fill_in_order_leavedate_tv);
		leaveWeekTv = (TextView) findViewById(R.id.yshotel_fill_in_order_leaveweek_tv);
		totalDayTv = (TextView) findViewById(R.id.yshotel_fill_in_order_totalday_tv);
		passengerLV = (SwipeMenuListView) findViewById(R.id.yshotel_fill_in_order_lv);
		selectRoomNumRL = (RelativeLayout) findViewById(R.id.yshotel_fill_in_order_roomnumber_rl);
		selectRoomNumRL.setOnClickListener(listener);
		roomNumberTv = (TextView) findViewById(R.id.yshotel_fill_in_order_roomnumber_tv);
		totalTv = (TextView) findViewById(R.id.yshotel_fill_in_order_total_tv);
		paymentBt = (Button) findViewById(R.id.yshotel_fill_in_order_payment_bt);
		paymentBt.setOnClickListener(listener);
		backImgBt = (ImageButton) findViewById(R.id.title_return_bt);
		backImgBt.setOnClickListener(listener);
		titleTv = (TextView) findViewById(R.id.title_tv);

		commonPassengerRL = (RelativeLayout) findViewById(R.id.yshotel_fill_in_order_select_common_passenger_rl);
		commonPassengerRL.setOnClickListener(listener);

		lastArriveDateRL = (RelativeLayout) findViewById(R.id.yshotel_fill_in_order_select_lastarrivedate_rl);
		lastArriveDateRL.setOnClickListener(listener);
		lastarrivedateTv = (TextView) findViewById(R.id.yshotel_fill_in_order_lastarrivedate_tv);

		servicePriceTv = (TextView) findViewById(R.id.yshotel_fill_in_order_servive_price_tv);
		// Service-fee and rebate lines start hidden; getMoney shows them only for amounts above
		// zero.
		servicePriceTv.setVisibility(View.GONE);
		backPriceTv = (TextView) findViewById(R.id.yshotel_fill_in_order_back_price_tv);
		servicePriceTv.setVisibility(View.GONE);
	}

	/**
	 * 把数据 对应放到控件上
	 */
	private void setData() {
		// Cached login response from AppContext; setDefaultPassengerInfo, setTopContacts and
		// submitOrders all read the user's id, name and mobile from it.
		loginresponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		
		titleTv.setText("填写订单");
		hotelNameTv.setText(hotelInfo.getHotelName());
		hotelTypeTv.setText(roomInfo.getRoomName());

		// getBedType keeps the text before the first "(", so "大床(1.8米)" shows "大床"; a blank result
		// shows the no-bed-info text.
		String bedTypeInfo = getBedType(roomInfo.getBedType());
		if (bedTypeInfo == null)
			bedTypeInfo = "";
		if ("".equals(bedTypeInfo.trim()))
			bedTypeInfo = "无床型信息";
		bedTypeTv.setText(bedTypeInfo);

		// Only the exact value "有" after trimming counts as free broadband; any other value,
		// including null, shows no broadband.
		String isWifi = roomInfo.getIntent();
		if (isWifi == null)
			isWifi = "";
		if ("有".equals(isWifi.trim()))
			wifiTv.setText("宽带免费");
		else
			wifiTv.setText("暂无宽带");
		
		// Breakfast comes from the selected price entry, since different rate plans of one room
		// can differ in it.
		String breakfastInfo = roomInfo.getRoomPrice().get(selectIndex).getPriceType().getBreakfast();
		if (breakfastInfo == null)
			breakfastInfo = "";
		if ("".equals(breakfastInfo.trim()))
			breakfastInfo = "无早餐信息";
		breakfastTv.setText(breakfastInfo);

		// A floor value "12" is shown as "12层"; blank or null shows the unknown-floor text.
		String floorInfo = roomInfo.getFooler();
		if (floorInfo == null)
			floorInfo = "";
		if ("".equals(floorInfo.trim()))
			floorTv.setText("楼层未知");
		else
			floorTv.setText(floorInfo.trim() + "层");

		// A parse failure here is printed and ignored, leaving any labels not yet set unchanged.
		try {
			intoDateTv.setText("入住:" + UiUtil.dateToView(queryRequest.getCheckInDate()));
			Date inDate = df.parse(queryRequest.getCheckInDate());
			// Date.getDay gives 0 for Sunday through 6 for Saturday, which indexes the weekday
			// name array.
			intoWeekTv.setText("(" + Function.getInstance().WEEKARRAY[inDate.getDay()] + ")");
			leaveDateTv.setText("离店:" + UiUtil.dateToView(queryRequest.getCheckOutDate()));
			Date leaveDate = df.parse(queryRequest.getCheckOutDate());
			leaveWeekTv.setText("(" + Function.getInstance().WEEKARRAY[leaveDate.getDay()] + ")");

			// Night count is the millisecond gap divided down to days; dates two days apart give
			// 172800000 / 1000 / 60 / 60 / 24 = 2.
			totalDayTv.setText("共" + (int) ((leaveDate.getTime() - inDate.getTime()) / 1000 / 60 / 60 / 24) + "天");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The form starts at one room with the room arrow hidden, matching the single seeded guest
		// row and the GetVouchInfo(1) call below.
		roomNumberTv.setText("1间");
		roomNumberImgV.setVisibility(View.GONE);

		// Each guest row gets one red delete item 90 dp wide, which reaches onMenuItemClick as
		// index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		passengerLV.setMenuCreator(creator);
		mcList = new ArrayList<MobilePhoneContactInfo>();
		// Seeds one blank row so the list shows an editable guest; updateList later drops rows
		// whose name and phone are both empty.
		MobilePhoneContactInfo mcInfo = new MobilePhoneContactInfo();
		mcInfo.setName("");
		mcInfo.setTel("");
		mcList.add(mcInfo);
		contactAdapter = new PhoneContactAdapter(YSHotelFillInOrderActivity.this, mcList);
		passengerLV.setAdapter(contactAdapter);

		// Totals first come from the quote passed in by the previous screen, before any re-quote
		// for a changed room count.
		getMoney(priceResponse.getCheckPriceAll());

		// Starting blank forces a late-arrival pick, since the payment handler refuses to continue
		// while this text is empty.
		lastarrivedateTv.setText("");
		
		GetVouchInfo(1);
		
		// Payment types 24, 28 and 51 map to "XF", 26 to "YF" and all others to "XY"; hotelType
		// later picks the button text and where a successful order leads.
		int hotelPaymentType = roomInfo.getRoomPrice().get(selectIndex).getPaymentType();
		if (hotelPaymentType == 24 || hotelPaymentType == 28 || hotelPaymentType == 51) {
			hotelType = "XF"; //现付
		} else if(hotelPaymentType == 26){
			hotelType = "YF"; //预付
		}else{
			hotelType = "XY"; //协议
		}
		
		// Runs asynchronously and fills the contact fields when the common-contact list arrives.
		setTopContacts();
		
		setDefaultPassengerInfo();
	}

	private void setDefaultPassengerInfo() {
		// When forOneself returns 0 the logged-in user is added as a guest; with the blank seed
		// row, [blank, user] becomes [user] after updateList.
		int forOneself = Function.getInstance().forOneself(this);
		if(forOneself == 0){
			MobilePhoneContactInfo mc = new MobilePhoneContactInfo();
			mc.setName(loginresponse.getUserInfo().getCnName());
			mc.setTel(loginresponse.getUserInfo().getMobile());
			if(mcList == null){
				mcList = new ArrayList<MobilePhoneContactInfo>();
			}
			mcList.add(mc);
			// updateList prunes before peopleNumberChange so the room logic counts only real
			// guests.
			updateList();
			peopleNumberChange();
		}
	}

	/**
	 * 将DP值转换为像素px
	 * 
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// Converts using the screen density and truncates; 90 dp at density 2.0 gives 180 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * 设置事件
	 */
	private void setEvent() {
		// 设置滑动事件
		passengerLV.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {

				switch (index) {
				case 0:
					// 最少要有1位旅客
					if (mcList.size() == 1) {
						Toast.makeText(YSHotelFillInOrderActivity.this, "最少要有一位旅客", Toast.LENGTH_LONG).show();
						return;
					}
					// The row is removed through the adapter's list and the size check below reads
					// mcList.
					contactAdapter.getList().remove(position);
					contactAdapter.notifyDataSetChanged();
					// Only the upper bound is enforced here: with 3 rooms and 2 guests left, rooms
					// drop to "2间" and the guarantee and price are fetched again for 2.
					String roomNum = roomNumberTv.getText().toString();
					int roomAmount = Integer.parseInt(roomNum.substring(0, roomNum.length() - 1));
					if (roomAmount > mcList.size()) {
						roomNumberTv.setText(mcList.size() + "间");
						GetVouchInfo(mcList.size());
						showRoomNumberImgV(mcList.size());
						GetHotelDatePriceList(mcList.size());
					}
					// Resizes the list so its height matches the new row count.
					setListViewHeight();
					break;
				default:
					// The menu has only the delete item, so other indexes only show a toast.
					Toast.makeText(YSHotelFillInOrderActivity.this, "你点击到了不可思议的按钮", Toast.LENGTH_LONG).show();
					break;
				}
			}
		});
	}

	/**
	 * 切换活动界面返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) { // 判断请求码
		// 选择其他入住人
		case SELECTPERSON:
			if (resultCode == RESULT_OK) { // 判断数据返回成功
				// The picked contact's URI is queried; the name helper receives the cursor before
				// moveToFirst and the phone helper after it, and the cursor is closed once both
				// have read it.
				Uri contactData = data.getData(); // 获得返回数据
				ContentResolver cr = getContentResolver();
				Cursor cursor = cr.query(contactData, null, null, null, null); // 查询电话号码
				// 获得联系人姓名
				String selectName = Function.getInstance().getContactName(this, cursor);
				cursor.moveToFirst();
				// 获得联系人电话
				String selectNum = Function.getInstance().getContactPhone(this, cursor);
				cursor.close();

				MobilePhoneContactInfo mc = new MobilePhoneContactInfo();
				mc.setName(selectName);
				mc.setTel(selectNum);
				// The new guest is appended, then typed text from visible rows is copied into
				// mcList before updateList, so rows the user typed into are not pruned as empty.
				mcList.add(mc);
				toUpdateListData();
				updateList();
				peopleNumberChange();
			}
			break;
		// 选择常用联系人 返回数据
		case CHOICELINKMAN:
			// The frequent-contact screen signals success with result code 1, not RESULT_OK, and
			// fills the contact person, not a guest.
			if (resultCode == 1) {
				String name = data.getStringExtra("lianxiren_name");
				String phone = data.getStringExtra("lianxiren_phone");
				linkmanName.setText(name);
				linkmanTel.setText(phone);
			}
			break;
		case 100: // 选择常用旅客
			// A frequent passenger is added as a guest the same way as a phone contact, with the
			// same sync, prune and room adjustment.
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("name");
				String phone = data.getStringExtra("phone");

				MobilePhoneContactInfo mc = new MobilePhoneContactInfo();
				mc.setName(name);
				mc.setTel(phone);
				mcList.add(mc);
				toUpdateListData();
				updateList();
				peopleNumberChange();
			}

			break;
		}
	}



	/**
	 * 获取床型信息
	 * 
	 * @return
	 */
	public String getBedType(String bedType) {
		// indexOf must be above 0, so a string with no "(" or one starting with "(" comes back
		// unchanged.
		if (bedType.indexOf("(") > 0)
			return bedType.substring(0, bedType.indexOf("("));
		else
			return bedType;
	}

	/**
	 * 验证旅客信息是否存在为空的情况
	 * 
	 * @return 0 信息完整；-1 没有旅客；1 姓名为空；2 手机号为空；3 手机号不足11位
	 */
	private int isNullForInfo() {
		// Guests are checked in order and the first failure decides the code; a second guest with
		// phone "1234567" returns 3 even if a later guest has no name.
		if (mcList.size() > 0) {
			for (int i = 0; i < mcList.size(); i++) {
				String name = mcList.get(i).getName();
				String num = mcList.get(i).getTel();
				if ("".equals(name.trim())) {
					return 1;
				} else if ("".equals(num.trim())) {
					return 2;
				} else if (num.trim().length() < 11) {
					return 3;
				}
			}
		} else
			return -1;
		return 0;
	}

	/**
	 * 更新子窗口数据
	 */
	public void toUpdateListData() {
		// Child view i is written into mcList entry i, so the match relies on the list laying out
		// every row from the first; setListViewHeight sizes it to full content height for this.
		for (int i = 0; i < passengerLV.getChildCount(); i++) {
			View view = passengerLV.getChildAt(i);
			EditText nameET = (EditText) view.findViewById(R.id.item_phone_contact_name_et);
			mcList.get(i).setName(nameET.getText().toString());
			EditText numET = (EditText) view.findViewById(R.id.item_phone_contact_tel_et);
			mcList.get(i).setTel(numET.getText().toString());
		}
		// Redraws and resizes after copying, since callers may have appended rows before calling
		// this.
		contactAdapter.notifyDataSetChanged();
		setListViewHeight();
	}

	/**
	 * Last cancel time from the guarantee result, passed to lateArrivalDateSelection to build the
	 * late-arrival options.
	 */
	private String latestTime = ""; // 最晚取消时间
	/**
	 * Set once in setData from the payment type; "XF", "YF" or "XY".
	 */
	private String hotelType = ""; // 酒店类型 现付、预付、协议

	/**
	 * Builds the full order from the selected room price, the current quote, the guest list and
	 * the contact fields, posts it, and routes on the response code.
	 */
	private void submitOrders() {
		try {
			HotelCreateAndSubmitRequest createsubmintrequest = new HotelCreateAndSubmitRequest();
			createsubmintrequest = createsubmintrequest.parse("SubmitHotelOrderForPrivate");

			// Each section below reads the same selected price entry, so changing selectIndex
			// changes all of them together.
			createsubmintrequest.setPaymentType(roomInfo.getRoomPrice().get(selectIndex).getPaymentType());
			createsubmintrequest.setCategory(hotelInfo.getCategory()); // 酒店档次
			createsubmintrequest.setAssessHotelStar(hotelInfo.getAssessHotelStar()); // 酒店星级																			

			TpOrderBookingAddress bookingAddress = new TpOrderBookingAddress();
			bookingAddress.setClientIPAddress("");
			bookingAddress.setOrderNo("");
			createsubmintrequest.setBookingAddress(bookingAddress);

			// Room count is parsed from the label, the same value shown to the user.
			String roomNumStr = roomNumberTv.getText().toString();
			int roomAmount = Integer.parseInt(roomNumStr.substring(0, roomNumStr.length() - 1));

			HotelBookingPriceInfo bookingPrice = new HotelBookingPriceInfo();
			bookingPrice.setRoomCount(roomAmount);
			// The price service way is taken from the first night; a quote with no nights never
			// reaches here because GetHotelDatePriceList closes the page on an empty list.
			bookingPrice.setPriceServiceWay(priceResponse.getCheckPriceAll().getHotelDatePriceList().get(0).getPriceServiceWay());

			List<BookingDatePrice> datePrices = new ArrayList<BookingDatePrice>();
			// One booking price per night from the current quote, with the tax taken from the
			// selected room price rather than per night.
			for (int i = 0; i < priceResponse.getCheckPriceAll().getHotelDatePriceList().size(); i++) {
				BookingDatePrice datePrice = new BookingDatePrice();
				datePrice.setCommission(priceResponse.getCheckPriceAll().getHotelDatePriceList().get(i).getCommission());
				datePrice.setPriceTax(roomInfo.getRoomPrice().get(selectIndex).getPriceTax());
				datePrice.setPriceRebate(priceResponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPriceRebate());
				datePrice.setPricingDate(priceResponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPricingDate());
				datePrice.setRateAmount(priceResponse.getCheckPriceAll().getHotelDatePriceList().get(i).getRateAmount());
				datePrice.setSellingPrice(priceResponse.getCheckPriceAll().getHotelDatePriceList().get(i).getSellingPrice());
				datePrice.setServicePolicyCode(priceResponse.getCheckPriceAll().getHotelDatePriceList().get(i).getServicePolicyCode());
				datePrice.setPricePolicyCode(priceResponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPricePolicyCode());
				datePrice.setPriceServiceAmount(priceResponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPriceServiceAmount());
				datePrices.add(datePrice);
			}
			bookingPrice.setDatePrices(datePrices);
			bookingPrice.setSellCurrency(roomInfo.getRoomPrice().get(selectIndex).getSellCurrency());
			bookingPrice.setSellCurrencyRate(roomInfo.getRoomPrice().get(selectIndex).getSellCurrencyRate());
			bookingPrice.setCostCurrency(roomInfo.getRoomPrice().get(selectIndex).getCostCurrency());
			bookingPrice.setCostCurrencyRate(roomInfo.getRoomPrice().get(selectIndex).getCostCurrencyRate());
			createsubmintrequest.setBookingPrice(bookingPrice);

			OrderRemarkTp tpOrderRemark = new OrderRemarkTp();
			createsubmintrequest.setTpOrderRemark(tpOrderRemark);

			TpHotelDetail hotelDetail = new TpHotelDetail();
			hotelDetail.setHotelCode(hotelInfo.getHotelCode());
			hotelDetail.setHotelCNName(hotelInfo.getHotelName());
			hotelDetail.setHotelAddress(hotelInfo.getHotelAddress());
			hotelDetail.setHotelFax(hotelInfo.getHotelFax());
			hotelDetail.setHotelBusinessCircle("");
			hotelDetail.setCityName(hotelInfo.getCityName());
			hotelDetail.setHotelPhone(hotelInfo.getHotelPhone());
			hotelDetail.setSupplierHotelCode(roomInfo.getRoomPrice().get(selectIndex).getPriceType().getSupplierCode());
			hotelDetail.setMeiyaSupplierCode(roomInfo.getRoomPrice().get(selectIndex).getPriceType().getMeiyaSupplierCode());
			hotelDetail.setRoomTypeName(roomInfo.getRoomName());
			hotelDetail.setRoomCode(roomInfo.getRoomCode());
			hotelDetail.setCityCode(hotelInfo.getCityCode());
			hotelDetail.setRatePlanCode(roomInfo.getRoomPrice().get(selectIndex).getPriceType().getPriceTypeID());
			hotelDetail.setGuestTypeID(roomInfo.getRoomPrice().get(selectIndex).getGuestTypeID());
			hotelDetail.setPaymentMethod(roomInfo.getRoomPrice().get(selectIndex).getPaymentType() + "");
			hotelDetail.setAgreementType(roomInfo.getRoomPrice().get(selectIndex).getAgreementType());
			hotelDetail.setRatePlanRemark(roomInfo.getRoomPrice().get(selectIndex).getRatePlanRemark());
			hotelDetail.setSupplierHotelCode(roomInfo.getRoomPrice().get(selectIndex).getPriceType().getSupplierCode());
			hotelDetail.setHotelSupplierCode(roomInfo.getRoomPrice().get(selectIndex).getPriceType().getSupplierCode());
			hotelDetail.setAssureDescription(roomInfo.getRoomPrice().get(selectIndex).getTermBookingDescription());

			createsubmintrequest.setHotelDetail(hotelDetail);

			TpHotelExpansion hotelExpansion = new TpHotelExpansion();
			hotelExpansion.setPrepaidDescription(roomInfo.getRoomPrice().get(selectIndex).getTermBookingDescription());
			hotelExpansion.setTermCancelDescription(roomInfo.getRoomPrice().get(selectIndex).getTermCancelDescription()); // 取消规则
			createsubmintrequest.setHotelExpansion(hotelExpansion);

			TpHotelProduct product = new TpHotelProduct();
			product.setBreakFastType(roomInfo.getRoomPrice().get(selectIndex).getPriceType().getBreakfast());
			product.setCheckInTime(queryRequest.getCheckInDate());
			product.setCheckOutTime(queryRequest.getCheckOutDate());
			product.setHotelStarLevel(hotelInfo.getAssessHotelStar() + "");
			// Nights are counted as the number of per-night price entries in the quote.
			product.setNightCount(priceResponse.getCheckPriceAll().getHotelDatePriceList().size());
			product.setRoomCount(roomAmount);
			
			product.setCreator(loginresponse.getUserInfo().getUserID());
			// Null if the user never picked a late-arrival time, but the payment handler blocks
			// submission in that case.
			product.setLastArriveTime(lastArriveTime);
			product.setCreateTime(Function.getInstance().getData());
			createsubmintrequest.setProduct(product);

			OrderInfoTp orderInfo = new OrderInfoTp();
			orderInfo.setOpDate(Function.getInstance().getData());
			orderInfo.setSupplierCode(roomInfo.getRoomPrice().get(selectIndex).getPriceType().getSupplierCode());
			orderInfo.setSupplierName(roomInfo.getRoomPrice().get(selectIndex).getPriceType().getSupplierName());
			orderInfo.setClientCode(queryRequest.getTraveCustomer().getClientCode());
			// Fixed operation, order, product and site codes sent unchanged with every order from
			// this page.
			orderInfo.setOpType(1);
			orderInfo.setOrderType(5);
			orderInfo.setProductType(2);
			orderInfo.setProductSubType(3);
			orderInfo.setOpID(loginresponse.getUserInfo().getUserID());
			orderInfo.setProductArea("");
			orderInfo.setOrderSource("示例伙伴");
			orderInfo.setOpName(loginresponse.getUserInfo().getCnName());
			orderInfo.setOpRemark("");
			orderInfo.setSiteSource(2);
			createsubmintrequest.setOrderInfo(orderInfo);

			// The list sent is the one just synced, pruned and validated by the payment handler.
			createsubmintrequest.setPrivatepassengerList(mcList);

			// A single contact built from the two edit fields; these fields are not validated
			// before sending.
			OrderContact orderContactInfo = new OrderContact();
			orderContactInfo.setContactName(linkmanName.getText().toString());
			orderContactInfo.setMobile(linkmanTel.getText().toString());
			List<OrderContact> orderContactList = new ArrayList<OrderContact>();
			orderContactList.add(orderContactInfo);
			createsubmintrequest.setOrderContactList(orderContactList);

			Gson gson = new GsonBuilder().create();
			String str = gson.toJson(createsubmintrequest);
			// Every request on this page wraps its body as {"request": ...}.
			String myrequest = "{\"request\":" + str + "}";
			StringEntity stringEntity = new StringEntity(myrequest, "UTF-8");
			// Dismissed in onSuccess, or by showFailureToast which is handed the dialog.
			progressdialog.show();
			Log.e("tag", "向服务器发送：" + myrequest);
			HttpPostUtil.post(YSHotelFillInOrderActivity.this, createsubmintrequest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					UiUtil.showFailureToast(YSHotelFillInOrderActivity.this, progressdialog);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
					progressdialog.dismiss();
					try {
						createresponse = new CreateHotelOrderResponse();
						createresponse = createresponse.parse(response, YSHotelFillInOrderActivity.this, findViewById(R.id.yshotelfillorder));
						String thisCode = createresponse.getCode();
						// "10000" means created; "XF" goes to the result screen, "YF" to the pay
						// screen with allAmount, and "XY" starts nothing before the page is
						// finished.
						if ("10000".equals(thisCode)) {
							if ("XF".equals(hotelType)) {
								List<String> prizeResult = new ArrayList<String>();
								prizeResult = createresponse.getPrizeResult();
								if(prizeResult == null){
									prizeResult = new ArrayList<String>();
								}
								Intent intent = new Intent(YSHotelFillInOrderActivity.this, CreateHotelResultActivity.class);
								// Only the first order number from the response is passed on.
								intent.putExtra("orderNos", createresponse.getOrdersList().get(0));
								intent.putExtra("createOrderType", "SubmitHotelOrder");
								intent.putExtra("hotelRoomPrice", roomInfo.getRoomPrice().get(selectIndex));
								intent.putExtra("cityName", queryRequest.getCityName());
								intent.putExtra("orderType", "YS");
								intent.putExtra("prizeResult", (Serializable)prizeResult);
								startActivity(intent);
							} else if ("YF".equals(hotelType)) {
								List<String> prizeResult = createresponse.getPrizeResult();
								if(prizeResult == null){
									prizeResult = new ArrayList<String>();
								}
								Intent intent = new Intent(YSHotelFillInOrderActivity.this, PayActivity.class);
								intent.putExtra("price", allAmount + "");
								intent.putExtra("kinds", "hotel");
								intent.putExtra("info", hotelInfo.getHotelName());
								intent.putExtra("orderNos", createresponse.getOrdersList().get(0));
								intent.putExtra("productSubType", 3);
								intent.putExtra("prizeResult", (Serializable)prizeResult);
								startActivity(intent);
								UiUtil.showToast(YSHotelFillInOrderActivity.this, "下单成功，请尽快支付噢");
							}
							AppManager.getAppManager().finishActivity(YSHotelFillInOrderActivity.this);
						} else if (thisCode.equals("10002") && createresponse.getDescription().equals("身份验证失败，请重新登录")) {
							Intent intent = new Intent(YSHotelFillInOrderActivity.this, LoginActivity.class);
							startActivity(intent);
						} else if (thisCode.equals("20002")) { // token超时
							Function.getInstance().TimeoutLogin(YSHotelFillInOrderActivity.this);
						} else if (thisCode.equals("20001")) {
							// 弹出提示窗显示新老价格，并询问是否继续
							String newPrice = createresponse.getNewPrice();
							String oldPrice = createresponse.getOldPrice();
							float newPriceFloat = 0f;
							float oldPriceFloat = 0f;
							if (newPrice != null && !"".equals(newPrice)) {
								newPriceFloat = Float.valueOf(newPrice);
							}
							if (oldPrice != null && !"".equals(oldPrice)) {
								oldPriceFloat = Float.valueOf(oldPrice);
							}

							final CustomDialog.Builder builder = new CustomDialog.Builder(YSHotelFillInOrderActivity.this, "示例旅行", "继续预订");
							builder.negativeText("关闭");
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							if (oldPriceFloat != newPriceFloat)
								builder.content("您预订的房间价格由¥" + oldPriceFloat + "变为了¥" + newPriceFloat + "\n" + "返回房型信息页重新选择房型，还是继续预订？");
							final CustomDialog customDialog = builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() { // 继续预定
									try {
										List<String> prizeResult = new ArrayList<String>();
										prizeResult = createresponse.getPrizeResult();
										if(prizeResult == null){
											prizeResult = new ArrayList<String>();
										}
										priceChange("", createresponse.getOrdersList().get(0), prizeResult);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onCancelClick() {
									customDialog.dismiss();
								}
							});
							customDialog.show();

						} else if (thisCode.equals("10005")) {
							final CustomDialog.Builder builder = new CustomDialog.Builder(YSHotelFillInOrderActivity.this, "示例旅行", "确定");
							builder.content(createresponse.getDescription());
							builder.darkTheme(false);
							builder.titleAlignment(BaseDialog.Alignment.CENTER);
							final CustomDialog customDialog = builder.build();
							customDialog.setClickListener(new CustomDialog.ClickListener() {
								@Override
								public void onConfirmClick() {
									customDialog.dismiss();
									Intent intent = new Intent(YSHotelFillInOrderActivity.this, YSHotelQueryActivity.class);
									startActivity(intent);
									AppManager.getAppManager().finishActivity(YSHotelFillInOrderActivity.this); // 结束当前界面
								}

								@Override
								public void onCancelClick() {
									customDialog.dismiss();
								}
							});
							customDialog.show();
						} else {
							UiUtil.showToast(YSHotelFillInOrderActivity.this, createresponse.getDescription());
						}
					} catch (Exception e) {
						e.printStackTrace();
						UiUtil.showToast(YSHotelFillInOrderActivity.this, "数据解析失败");
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
			UiUtil.showToast(YSHotelFillInOrderActivity.this, "参数错误");
		}

	}
	
	/**
	 * Resubmits an existing order after the user accepts a price change; the result screen follows
	 * on success, and on other codes only "YF" orders open the pay screen.
	 */
	private void priceChange(String actId, final String orderNo, final List<String> prizeResult) {
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		StringEntity stringEntity = null;
		try {
			jsonObject = Function.getInstance().getBasicJsonObjectData(this);
			jsonObject.put("requestType", "NewSubmitHotelOrder");
			jsonObject.put("orderNo", orderNo);
			jsonObject.put("actId", actId);

			request.put("request", jsonObject);
			stringEntity = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("tag", "向服务器发送：" + request.toString());
		// On network failure the page is finished after the failure toast.
		HttpPostUtil.post(this, "NewSubmitHotelOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSHotelFillInOrderActivity.this, progressdialog);
				AppManager.getAppManager().finishActivity();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				progressdialog.dismiss();
				// If parsing throws, the fresh empty response is kept; "10000".equals of its code
				// is then false, so the else branch runs.
				SubmitOrderResponse orderresponse = new SubmitOrderResponse();
				try {
					orderresponse = orderresponse.parse(response, YSHotelFillInOrderActivity.this);
				} catch (JsonSyntaxException e2) {
					e2.printStackTrace();
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				if ("10000".equals(orderresponse.getCode())) {
					Intent intent = new Intent(YSHotelFillInOrderActivity.this, CreateHotelResultActivity.class);
					intent.putExtra("orderNos", orderNo);
					intent.putExtra("createOrderType", "SubmitHotelOrder");
					intent.putExtra("hotelRoomPrice", roomInfo.getRoomPrice().get(selectIndex));
					intent.putExtra("cityName", queryRequest.getCityName());
					intent.putExtra("orderType", "YS");
					intent.putExtra("prizeResult", (Serializable)prizeResult);
					startActivity(intent);
				} else {
					if ("YF".equals(hotelType)) {
						Intent intent = new Intent(YSHotelFillInOrderActivity.this, PayActivity.class);
						intent.putExtra("price", allAmount + "");
						intent.putExtra("kinds", "hotel");
						intent.putExtra("info", hotelInfo.getHotelName());
						intent.putExtra("orderNos", orderNo);
						intent.putExtra("productSubType", 3);
						intent.putExtra("prizeResult", (Serializable)prizeResult);
						intent.putExtra("orderType", 1);
						startActivity(intent);
						UiUtil.showToast(YSHotelFillInOrderActivity.this, "下单成功，请尽快支付噢");
					}
				}
				// The page is finished whatever the response code.
				AppManager.getAppManager().finishActivity(YSHotelFillInOrderActivity.this);
			}
		});
	}

	/**
	 * 重新获取价格
	 * 
	 * @param roomcount
	 */
	public void GetHotelDatePriceList(int roomcount) {
		// Re-quotes the selected rate plan for a new room count and replaces priceResponse; the
		// form's totals follow through getMoney.
		try {
			progressdialog.show();
			GetHotelDatePriceListRequest queryquest = new GetHotelDatePriceListRequest();
			queryquest = queryquest.parse("GetHotelDatePriceList");
			queryquest.setRoomCount(roomcount);
			ObjQuery oq = new ObjQuery();
			oq.setCheckInDate(queryRequest.getCheckInDate());
			oq.setCheckOutDate(queryRequest.getCheckOutDate());
			oq.setHotelCode(hotelInfo.getHotelCode());
			oq.setPriceFileID("");
			oq.setRatePlanID(roomInfo.getRoomPrice().get(selectIndex).getPriceType().getPriceTypeID());
			oq.setRoomCode(roomInfo.getRoomCode());
			oq.setSupplierCode(roomInfo.getRoomPrice().get(selectIndex).getPriceType().getSupplierCode());
			oq.setTraveCustomer(queryRequest.getTraveCustomer());
			queryquest.setObjQuery(oq);
			oq.setBookType(1); // 订房

			Gson gson = new GsonBuilder().create();
			String str = gson.toJson(queryquest);
			String request = "{\"request\":" + str + "}";
			StringEntity stringEntity = new StringEntity(request, "UTF-8");
			Log.e("tag", "向服务器发送：" + request);
			HttpPostUtil.post(this, queryquest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					UiUtil.showFailureToast(YSHotelFillInOrderActivity.this, progressdialog);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					progressdialog.dismiss();
					Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
					// priceResponse is replaced before parsing, so a parse failure leaves an empty
					// response in place of the old quote.
					priceResponse = new GetHotelDatePriceListResponse();
					try {
						priceResponse = priceResponse.parse(response, YSHotelFillInOrderActivity.this);
					} catch (JsonSyntaxException e1) {
						e1.printStackTrace();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// Only code "10000" updates the totals; an empty night list means the room
					// sold out and the page is closed.
					if (priceResponse.getCode().equals("10000")) {
						List<HotelDatePrice> thisList = new ArrayList<HotelDatePrice>(priceResponse.getCheckPriceAll().getHotelDatePriceList());
						if (thisList.size() > 0) {
							getMoney(priceResponse.getCheckPriceAll());
						} else {
							UiUtil.showToast(YSHotelFillInOrderActivity.this, "所选日期段房型已售完，请重新选择酒店房间！");
							AppManager.getAppManager().finishActivity();
						}
					}
				}

			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 将钱填充到 控件上
	 * 
	 * @param checkPriceAll
	 */
	public void getMoney(CheckPricesAll checkPriceAll) {
		// Shows the total and stores it as a double for the pay and guarantee screens.
		allAmount = checkPriceAll.getAllAmount().doubleValue();
		totalTv.setText("总额:¥" + allAmount);

		double allServiceAmount = checkPriceAll.getServiceAmout().doubleValue();
		// A service fee of 15.0 shows "(含服务费¥15.0)" with grey text around the amount; zero or less
		// hides the line.
		if (allServiceAmount <= 0.0) {
			servicePriceTv.setVisibility(View.GONE);
		} else {
			servicePriceTv.setVisibility(View.VISIBLE);
			servicePriceTv.setText(Html.fromHtml("<font color='#888888'>(含服务费</font>" + "¥" + allServiceAmount + "<font color='#888888'>)</font>"));
		}

		// The cash rebate line follows the same rule: shown only for amounts above zero.
		double backNowAmount = checkPriceAll.getPriceRebateAmount().doubleValue();
		if (backNowAmount <= 0.0) {
			backPriceTv.setVisibility(View.GONE);
		} else {
			backPriceTv.setVisibility(View.VISIBLE);
			backPriceTv.setText(Html.fromHtml("<font color='#888888'>成功入住后可获得</font>" + "¥" + backNowAmount + "<font color='#888888'>现金返还</font>"));
		}
	}

	/**
	 * Asks whether the booking needs a guarantee for the given room count, then sets the button,
	 * warning icon and late-arrival options from the answer.
	 */
	public void GetVouchInfo(int roomAmount) {
		// Zero or negative room counts are sent as 1.
		if (roomAmount <= 0)
			roomAmount = 1;
		progressdialog.show();
		try {
			VouchDomesticRequest quest = new VouchDomesticRequest();
			quest = quest.parse();
			VouchDomestic vd = new VouchDomestic();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			// Arrival late time is midnight at the start of the day after check-in; Calendar.add
			// rolls over month and year ends.
			Date tempDate = sf.parse(queryRequest.getCheckInDate());
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(tempDate);
			calendar.add(Calendar.DATE, 1);
			tempDate = calendar.getTime();
			vd.setArrivalLateTime(sf.format(tempDate)+" 00:00");
			vd.setCheckInDate(queryRequest.getCheckInDate());
			vd.setCheckOutDate(queryRequest.getCheckOutDate());
			vd.setHotelId(hotelInfo.getHotelCode());
			vd.setRatePlanCode(roomInfo.getRoomPrice().get(selectIndex).getPriceType().getPriceTypeID());
			vd.setRoomAmount(roomAmount);
			vd.setRoomTypeCode(roomInfo.getRoomCode());
			vd.setSupplyCode(roomInfo.getRoomPrice().get(selectIndex).getPriceType().getSupplierCode());
			quest.setVouchDomestic(vd);

			Gson gson = new GsonBuilder().create();
			String str = gson.toJson(quest);
			String request = "{\"request\":" + str + "}";
			StringEntity stringEntity = new StringEntity(request, "UTF-8");
			Log.e("tag", "向服务器发送：" + request);
			HttpPostUtil.post(this, "GetVouchInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					UiUtil.showFailureToast(YSHotelFillInOrderActivity.this, progressdialog);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
					GetVouchInfoResponse vouchinforesponse = new GetVouchInfoResponse();
					try {
						vouchinforesponse = vouchinforesponse.parse(response, YSHotelFillInOrderActivity.this);
					} catch (JsonSyntaxException e1) {
						e1.printStackTrace();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (vouchinforesponse.getCode().equals("10000")) {
						if (vouchinforesponse.getVouchdomesticresult() != null) {
							VouchInfoResult v = vouchinforesponse.getVouchdomesticresult();

							// A guarantee sets isGuarantee to "1" and keeps the last cancel time
							// for the option list; otherwise the button reads "预订" for "XF" and
							// "付款" for the rest.
							if (v.isVouch()) {
								isGuarantee = "1";
								latestTime = v.getLastCancelTime();
								paymentBt.setText("担保");
								warningImgV.setVisibility(View.VISIBLE);
							} else {
								warningImgV.setVisibility(View.GONE);
								isGuarantee = "0";
								paymentBt.setText("付款");
								if ("XF".equals(hotelType)) {
									paymentBt.setText("预订");
								} else {
									paymentBt.setText("付款");
								}
							}

							Bundle bd = new Bundle();
							// Builds the late-arrival option arrays from the check-in date and
							// latestTime; a null bundle stops here with a toast.
							bd = Function.getInstance().lateArrivalDateSelection(queryRequest.getCheckInDate(), YSHotelFillInOrderActivity.this, latestTime);
							if (bd == null) {
								UiUtil.showToast(YSHotelFillInOrderActivity.this, "最晚到店日期数据解析失败，请重试");
								progressdialog.dismiss();
								return;
							}
							times = bd.getStringArray("times");
							showTimes = bd.getStringArray("show_times");
							// Clearing the chosen time means every room-count change forces a new
							// late-arrival pick before paying.
							lastarrivedateTv.setText("");
							// lastHour feeds the cancel deadline shown in the guarantee warning
							// dialog.
							lastHour = bd.getInt("lastHour");
						}
					}
					// Reached on every parsed response, including non-"10000" codes.
					progressdialog.dismiss();
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Hour from lateArrivalDateSelection; stays 0 until a guarantee answer arrives.
	 */
	private int lastHour = 0; // 取消订单最晚时间点

	public void showRoomNumberImgV(int mcListSize) {
		// The room arrow is shown only when the count passed in is above 1.
		if (mcListSize <= 1) {
			roomNumberImgV.setVisibility(View.GONE);
		} else {
			roomNumberImgV.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity(); // 结束当前界面
				break;
			case R.id.yshotel_fill_in_order_select_person_rl: // 选择联系人
				try {
					// If starting the contact picker throws, a toast says the phone's contacts are
					// unavailable.
					Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					startActivityForResult(intent, SELECTPERSON);
				} catch (Exception e) {
					e.printStackTrace();
					UiUtil.showToast(YSHotelFillInOrderActivity.this, "您的手机通讯录功能暂时无法使用");
				}
				break;
			case R.id.yshotel_fill_in_order_select_common_passenger_rl: // 选择常用旅客
				Intent choiceCommonPassengerIntent = new Intent();
				choiceCommonPassengerIntent.setClass(YSHotelFillInOrderActivity.this, FrequentPassengerActivity.class);
				choiceCommonPassengerIntent.putExtra("type", 1);
				choiceCommonPassengerIntent.putExtra("operation", "YsHotelChoiceCommonPassenger"); // 跳转界面
				// The result comes back under the literal request code 100.
				startActivityForResult(choiceCommonPassengerIntent, 100);
				break;
			case R.id.yshotel_fill_in_order_add_rl: // 添加旅客

				// At most 10 guests can be added through this button.
				if (mcList.size() >= 10) {
					UiUtil.showToast(YSHotelFillInOrderActivity.this, "最多只能添加10位旅客");
					break;
				}

				MobilePhoneContactInfo mc = new MobilePhoneContactInfo();
				mc.setName("");
				mc.setTel("");
				// updateList is not called here, so the new blank row stays for the user to type
				// into.
				mcList.add(mc);
				toUpdateListData();
				peopleNumberChange();

				break;
			case R.id.yshotel_fill_in_order_roomnumber_rl: // 选择房间数

				// Options run from the minimum rooms for the guest count up to one room per guest;
				// if the minimum for 4 guests were 2, the list would be "2", "3", "4", and nothing
				// opens when the minimum equals the guest count.
				int minR = UiUtil.getMinRooms(mcList.size());
				int maxP = mcList.size();
				if (minR == maxP)
					break;
				List<String> temp = new ArrayList<String>();
				while (true) {
					if (minR > maxP)
						break;
					temp.add(minR + "");
					minR++;
				}

				final String[] roomListData = new String[temp.size()];
				for (int i = 0; i < temp.size(); i++)
					roomListData[i] = temp.get(i);

				final CustomListDialog.Builder builder = new CustomListDialog.Builder(YSHotelFillInOrderActivity.this, "示例旅行", roomListData);
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.LEFT);
				builder.itemAlignment(BaseDialog.Alignment.CENTER);
				CustomListDialog customListDialog = builder.build();
				customListDialog.show();
				customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
					public void onListItemSelected(int index, String[] List, String item) {
						String tr = roomListData[index];
						roomNumberTv.setText(tr + "间");
						// A pick updates the label first, then re-quotes the price and rechecks
						// the guarantee for that count.
						GetHotelDatePriceList(Integer.parseInt(tr));
						GetVouchInfo(Integer.parseInt(tr));
					}
				});
				break;
			case R.id.yshotel_fill_in_order_select_lastarrivedate_rl: // 选择最晚到店时间
				final CustomListDialog.Builder builder2 = new CustomListDialog.Builder(YSHotelFillInOrderActivity.this, "示例旅行", showTimes);
				builder2.darkTheme(false);
				builder2.titleAlignment(BaseDialog.Alignment.LEFT);
				builder2.itemAlignment(BaseDialog.Alignment.CENTER);
				CustomListDialog customListDialog2 = builder2.build();
				customListDialog2.show();
				customListDialog2.setListClickListener(new CustomListDialog.ListClickListener() {
					public void onListItemSelected(int index, String[] List, String item) {
						// Shown and sent values come from the same index in showTimes and times.
						lastarrivedateTv.setText(showTimes[index]);
						lastArriveTime = times[index];

						// Entries carrying the guarantee marker switch to guarantee mode and are
						// shown without the " 需担保" suffix.
						if (showTimes[index].contains("\u9700\u62c5\u4fdd")) { // 判断选择的日期 是否需要担保
							isGuarantee = "1";
							paymentBt.setText("担保");
							lastarrivedateTv.setText(showTimes[index].replace(" 需担保", ""));
							warningImgV.setVisibility(View.VISIBLE);
						} else {
							warningImgV.setVisibility(View.GONE);
							isGuarantee = "0";
							paymentBt.setText("付款");
							if ("XF".equals(hotelType)) {
								paymentBt.setText("预订");
							} else {
								paymentBt.setText("付款");
							}
						}
						Log.e("tag", "最晚到店时间为：" + lastArriveTime);
					}
				});
				break;
			case R.id.yshotel_fill_in_order_warning_imgv: // 弹出担保提示
				// The cancel deadline in the text comes from lastHour set by GetVouchInfo.
				String info = "因酒店紧张，需进行担保。如在入住当天" + lastHour + ":00点前取消订单，则担保金全额返还；" +
						"其它时间不可取消订单，如未入住，担保金额全部扣除。该订单不可变更，如到店支付，顺利入住，担保金额会及时返还。";
				UiUtil.showDialog(YSHotelFillInOrderActivity.this, info);
				break;
			case R.id.yshotel_fill_in_order_choice_linkman_imgbt: // 选择常用联系人
				Intent choiceLinkManIntent = new Intent(YSHotelFillInOrderActivity.this, FrequentContactActivity.class);
				choiceLinkManIntent.putExtra("FillOutOrderActivity", true);
				startActivityForResult(choiceLinkManIntent, CHOICELINKMAN);
				break;
			case R.id.yshotel_fill_in_order_payment_bt:
				// Typed text is copied into mcList before pruning, so a row the user filled in is
				// not read as blank and removed.
				toUpdateListData();
				updateList();
				int checkStatu = isNullForInfo();

				if (checkStatu == -1) {
					UiUtil.showToast(YSHotelFillInOrderActivity.this, "旅客不能为空");
					break;
				} else if (checkStatu == 1) {
					UiUtil.showToast(YSHotelFillInOrderActivity.this, "旅客姓名不能为空");
					break;
				} else if (checkStatu == 2) {
					UiUtil.showToast(YSHotelFillInOrderActivity.this, "旅客手机号不能为空");
					break;
				} else if (checkStatu == 3) {
					UiUtil.showToast(YSHotelFillInOrderActivity.this, "旅客手机号不能小于11位");
					break;
				}

				// 验证最晚到店时间是否正确
				if ("".equals(lastarrivedateTv.getText().toString())) {
					UiUtil.showToast(YSHotelFillInOrderActivity.this, "请选择最晚到店日期");
					break;
				}

				// Only "1" leads to the guarantee screen with the quote, guests and room count;
				// "0" and the initial "-1" post the order directly.
				if ("1".equals(isGuarantee)) {
					Intent intent = new Intent(YSHotelFillInOrderActivity.this, YSHotelGuaranteeActivity.class);
					intent.putExtra("getpriceresponse", priceResponse);
					intent.putExtra("totalPrice", allAmount);
					intent.putExtra("mcList", (Serializable) mcList);

					intent.putExtra("queryrequest", queryRequest);
					intent.putExtra("Hotel_Info", hotelInfo);
					intent.putExtra("arrivalLateTime", lastArriveTime);
					intent.putExtra("Hotel_Room", roomInfo);
					intent.putExtra("SelectPrice", selectIndex);
					String roomNumberStr = roomNumberTv.getText().toString();
					int roomAmounts = Integer.parseInt(roomNumberStr.substring(0, roomNumberStr.length() - 1));
					intent.putExtra("roomAmount", roomAmounts);
					startActivity(intent);
				} else {
					submitOrders();
				}
				break;
			}
		}
	};

	/**
	 * 更新ListView 中的数据，如果存在空，则移除。
	 */
	private void updateList() {
		// Keeps guests whose name or phone is not empty; [("A",""), ("",""), ("","139")] becomes
		// the first and third.
		List<MobilePhoneContactInfo> tempMCList = new ArrayList<MobilePhoneContactInfo>(mcList);
		mcList.clear();
		for (int i = 0; i < tempMCList.size(); i++) {
			MobilePhoneContactInfo mc = tempMCList.get(i);
			if (!"".equals(mc.getName()) || !"".equals(mc.getTel()))
				mcList.add(mc);
		}
		contactAdapter.notifyDataSetChanged();
	}

	/**
	 * 改变入住人员
	 */
	public void peopleNumberChange() {
		// Both checks compare the room count parsed at the start, so raising rooms to the minimum
		// and capping them at the guest count each use that first value.
		String roomNum = roomNumberTv.getText().toString();
		int roomAmount = Integer.parseInt(roomNum.substring(0, roomNum.length() - 1));
		showRoomNumberImgV(mcList.size());
		// Too few rooms for the guests raises the count to the minimum and re-quotes; if the
		// minimum for 3 guests were 2 and rooms were 1, the label becomes "2间".
		if (roomAmount < UiUtil.getMinRooms(mcList.size())) {
			int minRooms = UiUtil.getMinRooms(mcList.size());
			roomNumberTv.setText(minRooms + "间");
			GetVouchInfo(minRooms);
			GetHotelDatePriceList(minRooms);
			showRoomNumberImgV(minRooms);
		}
		// More rooms than guests lowers the count to one room per guest and re-quotes; 3 rooms
		// with 2 guests becomes "2间".
		if (roomAmount > mcList.size()) {
			roomNumberTv.setText(mcList.size() + "间");
			GetVouchInfo(mcList.size());
			GetHotelDatePriceList(mcList.size());
		}
		setListViewHeight();
	}

	/**
	 * 动态的计算并设置ListView的高度
	 */
	public void setListViewHeight() {
		// Sums each row's height measured without limits plus the dividers between rows; 3 rows of
		// 120 px with 2 px dividers give 364 px.
		Adapter listAdapter = passengerLV.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, passengerLV);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = passengerLV.getLayoutParams();
		params.height = totalHeight + (passengerLV.getDividerHeight() * (listAdapter.getCount() - 1));
		passengerLV.setLayoutParams(params);
	}

	/**
	 * Last common-contact response, kept after setTopContacts parses it.
	 */
	private GetCommonContactListResponse contactListResponse;

	/**
	 * 联系人设置
	 */
	private void setTopContacts() {
		// Fetches the user's common contacts, caches them in AppContext, and fills the contact
		// fields from the first default entry or else from the logged-in user.
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		StringEntity stringEntity = null;
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		try {
			jsonObject.put("requestType", "GetCommonContact");
			String userId = loginresponse.getUserInfo().getUserID();
			if(userId == null)
				userId = "";
			// A blank user id stops before any request is sent.
			if("".equals(userId.trim())){
				UiUtil.showToast(this, "登录用户获取失败了，请返回上一步重试");
				return;
			}
			jsonObject.put("psngrId", userId);
			jsonObject.put("pageIndex", 1);
			// Asks for the first page with up to 1000 entries in one request.
			jsonObject.put("pageSize", 1000);
			request.put("request", jsonObject);
			stringEntity = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		progressdialog.show();
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetCommonContact", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(YSHotelFillInOrderActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						contactListResponse = new GetCommonContactListResponse();
						try {
							contactListResponse = contactListResponse.parse(
									response, YSHotelFillInOrderActivity.this);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (contactListResponse.getCode().toString().equals("10000")) {
							// The list is cached in AppContext before the default search, so other
							// screens can read it.
							List<CommonContact> topContactList = contactListResponse.getCommonContactList();
							((AppContext) getApplication()).saveObject(
									(Serializable) topContactList, "0x51");
							
							CommonContact topContact = null;
							// The first entry with isDefault 1 wins; without one the logged-in
							// user's name and mobile are used.
							for (int i = 0; i < topContactList.size(); i++) {
								CommonContact tmpCommonContact = topContactList.get(i);
								if (tmpCommonContact.getIsDefault() == 1) {
									topContact = new CommonContact();
									topContact.setName(tmpCommonContact.getName());
									topContact.setTelPhone(tmpCommonContact.getTelPhone());
									break;//只取第一个，所以根据首次循环直接跳出
								}
							}
							
							if (topContact != null) {
								linkmanName.setText(topContact.getName());
								linkmanTel.setText(topContact.getTelPhone());
							} else {
								if (loginresponse != null) {
									linkmanName.setText(loginresponse.getUserInfo().getCnName().toString());
									linkmanTel.setText(loginresponse.getUserInfo().getMobile());
								}
							}
						}
					}
				});
	}
	
	/**
	 * "-1" until GetVouchInfo answers, then "1" for a guarantee or "0" for none; a late-arrival
	 * pick can also change it.
	 */
	private String isGuarantee = "-1";
}
