/*
 * Runs the order form for one domestic hotel room. It shows the chosen room and stay, collects
 * guests, contact, cost centres, latest arrival time, special requests and an optional credit
 * card, and posts either a save or a submit order. Data loads through a chain of JSON POST
 * callbacks: the price query leads, outside the isH5CCSQD path, to the user's own passenger
 * record, then travel policy, default cost centres and the cost-centre list. Each step fills
 * shared fields such as passagelist, ordercost, getpriceresponse and total1, which later steps and
 * the order builder read. Changing guests, room count or arrival time re-runs the guarantee and
 * price queries, and the room allocation is rebuilt by giving each two guests one room number.
 * Save and submit both validate through save(), send through saveOrCreateHotelOrder() under the
 * isSave guard, and then route by the reply code.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CommonContact;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.CustomView.CCSQDDialogPopuwindow;
import com.yf.Common.DefultCostCenter;
import com.yf.Common.E_HotelPaymentType;
import com.yf.Common.MasterControl;
import com.yf.Common.Net.GetTravelPolicyRequest;
import com.yf.Common.Net.HotelCreateAndSubmitRequest;
import com.yf.Common.OrderCost;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PolicyResultListInfo;
import com.yf.Common.TicketPassenger;
import com.yf.Common.TpHotelCreditCard;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.ViolateReasion;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelCreatePassagerByOrderAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelFCountAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelOrderCostListAdapter;
import com.yf.Module.DomesticHotel.Model.CreateHotelOrderResponse;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListResponse;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelControl;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoom;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoomPrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFrequentContactActivity;
import com.yf.Response.GetCommonContactListResponse;
import com.yf.Response.GetCostCenterListResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetTravelPolicyResponse;
import com.yf.Response.GetVouchInfoResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.cache.ControlCache;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import com.bonree.agent.android.harvest.Statistics;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.BookingDatePrice;
import com.yf.Common.ClientOrderCost;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.VouchDomesticRequest;
import com.yf.Common.ObjQuery;
import com.yf.Common.OrderContact;
import com.yf.Common.OrderInfoTp;
import com.yf.Common.OrderRemarkTp;
import com.yf.Common.OrderShineTourPolicyTp;
import com.yf.Common.TpHotelDetail;
import com.yf.Common.TpHotelExpansion;
import com.yf.Common.TpHotelProduct;
import com.yf.Common.TpOrderBookingAddress;
import com.yf.Common.TpOrderSpeicalRequest;
import com.yf.Common.TraveCustomer;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.VouchDomestic;
import com.yf.Common.VouchInfoResult;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelAllTotalPricepopwindowAdapter;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListRequest;
import com.yf.Module.DomesticHotel.Model.Object.HotelBookingPriceInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelDatePrice;
import com.yf.Response.CheckPricesAll;
import com.yf.Response.GetDefaultCostCenterListResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.SubmitOrderResponse;
import com.yf.shinetour.CostSelectActivity;
import com.yf.shinetour.DCostSelectActivity;
import com.yf.shinetour.Main;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 填写订单
 *
 * Order-filling screen for a domestic hotel booking. It shows the chosen room and stay, lets the
 * user pick the room count and the latest arrival time, and collects guests, contact and
 * cost-centre fields.
 *
 * Order form for a domestic hotel booking. It fills in contact, total and rebate, converts the
 * chosen guests into the request format and queries whether the room needs a guarantee.
 *
 * Hotel order-creation screen. It loads passenger, contact and cost-center data through JSON POST
 * requests and updates the form from the response callbacks.
 *
 * Order form for a domestic hotel booking. Payment type 26 is shown as prepaid and 24 as pay at
 * the hotel, and the price popup and the totals below branch on these two codes.
 *
 * Screen that assembles and sends a domestic hotel create or submit order, then routes by the
 * response code.
 */
@Instrumented
public class DomesticHotelCreateOrderActivity extends BaseActivity {
	// title
	private ImageButton title_return_bt;
	private TextView title_tv;
	private String title;
	private HotelInfo hotelInfo;
	// 酒店信息
	private TextView hotel_name_tv, orther_tv;
	// 最晚入住时间
	private TextView domestichotel_arrived_time_tv;
	// 房型图片和文字信息
	private TextView hotelroom_type_tv;
	// 入店日期、间数、间夜
	private TextView date_tv, date_jian_tv;
	// 入住信息
	private BaseListView orderpassager_lv;
	/**
	 * Guest selections in the picker's own format. They are sent to the picker as
	 * "selected_passanger" and replaced by its result. On the isH5CCSQD path they are loaded from
	 * storage key 0x55 once prices arrive. deletePassager removes the same index from this list as
	 * from passagelist, so the two lists are kept in the same order.
	 */
	private List<PassengerListInfo> passageSelected = new ArrayList<PassengerListInfo>();
	/**
	 * Assigned only on the isH5CCSQD path, where it points to the same list as passageSelected. It
	 * is passed to the guest picker as "selected_passangerh5".
	 */
	private List<PassengerListInfo> h5passageSelected = new ArrayList<PassengerListInfo>();

	private ImageButton gj_passager_add_ibtn, order_lianxiren_ibtn;

	/**
	 * Contact name and phone. setData fills them with the default contact or with the logged-in
	 * user, and request 1 overwrites them. save() requires both to be non-empty and checks the
	 * phone with UiUtil.isMobile. The order then sends them as its single OrderContact.
	 */
	private EditText order_lixiren_et, order_phone_et;
	// 分配房间人信息
	private GridView domestichotel_fj_gridview;
	private LinearLayout fujia_ll;
	// 预定条款,特殊要求,付费方式
	private TextView yudingtiaokuang_tv, special_tv, paytype;
	/**
	 * order_ze_tv shows total1, the payable amount. Clicking the price row opens the breakdown
	 * only when this text is not "0". The pay screen receives the same text as its "price" extra.
	 */
	private TextView order_ze_tv, save_bt, commit_bt;
	private BaseListView ordercost_lv;
	private LinearLayout special_ll, creditcard_ll, ccsqd_enbael_ll, cost_all_ll, CostConfig_ll;

	private RelativeLayout price_rl, yudingtiaokuang_rl, fjfp_rl, ddtime_rl;

	public BaseListView getOrderpassagerLv() {
		return orderpassager_lv;
	}

	public void setOrderpassagerLv(BaseListView orderpassager_lv) {
		this.orderpassager_lv = orderpassager_lv;
	}

	public BaseListView getOrdercostLv() {
		return ordercost_lv;
	}

	public void setOrdercostLv(BaseListView ordercost_lv) {
		this.ordercost_lv = ordercost_lv;
	}

	// 分配房间
	private BaseListView fj_lv;
	// 付费credicard
	private TextView xyk_add_tv, xyk_dbtk_tv, xyk_dbprice_tv;
	// 订单备注
	private EditText order_remark_et;
	//担保
	private TextView danbao_tv;

	/**
	 * Business-trip application number. The hint reads required or optional from the user's
	 * OaNoNeed flag. On the isH5CCSQD path setData fills in the application number and locks the
	 * field. The trimmed text is sent as both SerialNumber and OaSerialnumber.
	 */
	private EditText ccsqh_et;
	/**
	 * Default cost centres returned for the guests. GetDefalutCostCenterList pads this list with
	 * blank entries up to the size of ordercost before the cost adapter is rebuilt, so the adapter
	 * never gets fewer defaults than rows.
	 */
	private List<DefultCostCenter> listCost = new ArrayList<DefultCostCenter>();
	/**
	 * One cost row per guest, built as a parent row with an empty cost-centre name. It is rebuilt
	 * as a new list whenever passagelist is replaced. deletePassager removes the rows whose
	 * passenger code matches the removed guest.
	 */
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();

	/**
	 * Last cost-centre list reply. costCenterList() reads its settings list to decide what to
	 * show. toSelectCost uses the list's size to choose a picker and passes the whole reply to it.
	 */
	private GetCostCenterListResponse getcostresponse;
	private CommonContact commonContact1;
	/**
	 * Filled asynchronously by GetCommonContactList. It stays null until that reply parses with
	 * code 10000, and setData falls back to the logged-in user while it is null.
	 */
	private List<CommonContact> commonContacts;
	/**
	 * Latest price check. Both price queries replace it. The totals, the breakdown popup, the
	 * travel-policy request and the order's nightly prices all read its CheckPriceAll, so none of
	 * them can run before the first price reply has arrived.
	 */
	private GetHotelDatePriceListResponse getpriceresponse;
	/**
	 * Guests chosen for the stay. The ticket list, the cost rows, the room-count limits and the
	 * travel-policy guest ids all come from it. Each change is stored under key 0x38.
	 */
	private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
	private CreateHotelOrderResponse createresponse;
	/**
	 * Created only when the cost-centre reply carries a settings list. Until then save() skips the
	 * cost checks and the order sends an empty cost list.
	 */
	private DomesticHotelOrderCostListAdapter costListAdapter;
	/**
	 * Guest list adapter created in GetTravelPolicy's success handler. Results 4 and 5 and
	 * deletePassager call notifyDataSetChanged on it.
	 */
	private DomesticHotelCreatePassagerByOrderAdapter createPassagerByOrderAdapter;

	/**
	 * Holds the logged-in user's passenger record from GetAppPassengerInfo. PassengerListInfo's
	 * callback reads getAppPassengerInfo from it to add the user as a guest.
	 */
	private GetPassengerResponse passengerresponse;
	/**
	 * Travel-policy reply. checkTravelPolicy reads its top-level reject flag, and
	 * saveOrCreateHotelOrder flattens its per-guest reasons into the order's policy list.
	 */
	private GetTravelPolicyResponse gettravelresponse;
	private GetTravelPolicyRequest gettravelrequest;
	private HotelCreateAndSubmitRequest createsubmintrequest;
	private GetVouchInfoResponse vouchinforesponse;
	private GetCommonContactListResponse contactListResponse;
	/**
	 * Per-guest policy results, saved under key 0x86. deletePassager drops the removed guest's
	 * first entry. save() uses these results to decide which guests must give a violation reason.
	 */
	private List<PolicyResultListInfo> policyResultListInfo;

	/**
	 * Guarantee amount from the last GetVouchInfo reply. It is 0 when the rate needs no guarantee.
	 * The breakdown popup shows guarantee lines only when it is above 0.
	 */
	private double dbPrice;
	private List<TicketPassenger> passengerList = new ArrayList<TicketPassenger>();

	/**
	 * Login reply read from application storage. Hints, default contact, client code, policy
	 * company, cost configuration and operator fields all come from its user info.
	 */
	private LoginResponse ls;
	/**
	 * Chosen rate plan from the intent. Its payment type picks the prepaid or pay-at-hotel branch
	 * throughout, and its codes go into every price, guarantee and order request.
	 */
	private DomesticHotelRoomPrice hotelroomprice;
	private DomesticHotelRoom hotelroom;
	/**
	 * Room-count grid adapter, created in setData. The room adjustments in onActivityResult and
	 * deletePassager call it, so they assume setData has already run.
	 */
	private DomesticHotelFCountAdapter fCountAdapter;
	/**
	 * Rebuilt with getFJ each time the guests, the room count or the allocation change. It shows
	 * one line per room.
	 */
	private ArrayAdapter<String> fjAdapter;
	/**
	 * Card returned by the card screen. It is sent with the order only when non-null, and it is
	 * cleared whenever the guarantee reply says no guarantee is needed.
	 */
	private TpHotelCreditCard creditCard = null;
	/**
	 * Violation reasons chosen per guest, keeping at most the latest per passenger code through
	 * request 5. changePassenger copies the matching remark and id onto each ticket guest, and the
	 * list is stored under key 0x87.
	 */
	private List<ViolateReasion> reasonList = new ArrayList<ViolateReasion>();
	/**
	 * Full amount from the last price reply, before any rebate is taken off.
	 */
	private float total = 0;
	/**
	 * Displayed payable total as text, with a trailing ".0" removed. The cost adapter receives it,
	 * and save() requires the cost shares to add up to exactly this value.
	 */
	private String total1;
	/**
	 * Rooms booked. It starts at 1, is set by the grid, and is raised or lowered when the guest
	 * count changes. It is sent to the price, guarantee, policy and order requests.
	 */
	private int roomAmount = 1;
	/**
	 * Room-count options shown in the grid, 1 to 5. Grid position p means p + 1 rooms.
	 */
	private int[] count = new int[] { 1, 2, 3, 4, 5 };
	/**
	 * Set from the order reply's auto-flow flags. Together with a prepaid rate, it sends the user
	 * to the pay screen instead of the success screen.
	 */
	private boolean isAutoFlowMustPay = false;
	/**
	 * Latest arrival value sent to the server. It is kept in step with lastShowTime, the label
	 * shown for it.
	 */
	private String lasttime = "";
	// Label shown on the page for lasttime.
	private String lastShowTime = "";
	// 分房配传到分房的乘机人
	private List<TicketPassenger> ticketpassengerList = new ArrayList<TicketPassenger>();
	/**
	 * Guest count at the last adjustment. onActivityResult and deletePassager compare the new
	 * count against it to tell whether guests were added or removed, and only then update it.
	 */
	private int peopleNumber = 0;
	/**
	 * True while an order request is in flight. All save and submit paths skip sending while it is
	 * set.
	 */
	private boolean isSave = false;
	private SwitchButton Back_Charge_rg;
	/**
	 * Parallel arrays from init: times holds values sent to the server, and show_times holds their
	 * labels. The same index in both refers to the same arrival option.
	 */
	private String[] times, show_times;
	private DDTimeAdapter dTimeAdapter;
	/**
	 * Free-text order remark, sent as OpRemark, or "" when the field is empty.
	 */
	private EditText dingdanbeizhu_et;
	// 信用卡信息
	private String bankName;
	/**
	 * Card fields from the card screen's last result (request 300). They are only sent back when
	 * that screen is opened again; the order itself carries the creditCard object.
	 */
	private String bankCardNum;
	private String youxiaoqi;
	private String cvv;
	private String name;
	// 证件号
	private String idNum;
	// 证件类型
	private String zhengjianType;
	private String cardType;
	/**
	 * Payment type from the intent's "paytype" extra, -1 when absent. Only priceChange's success
	 * screen uses it.
	 */
	private int payType;
	/**
	 * "n" while the switch is on and "y" when it is off. It is sent as BackCharge only when the
	 * user has a cost configuration.
	 */
	private String backcharge;
	/**
	 * Starts at 1 and is replaced by the card result. It becomes -1 if that result lacks "idType".
	 */
	private int idType = 1;

	/**
	 * Read into ClientOrderCost only when the user has a cost configuration.
	 */
	private EditText CostConfig_internalOrderNo_et, CostConfig_wBSNo_et, CostConfig_qMOrderNo_et;

	/**
	 * Read only in setRoomData, where its passenger-change setting decides whether the add-guest
	 * button stays visible on the isH5CCSQD path.
	 */
	public DomesticHotelControl domesticHotelControl;

	/**
	 * Every use in this class checks it for null first. EnableBusinessApplication and
	 * OnlineCheckBusinessApplicationMoment drive the application-number field and the submit gate.
	 */
	public MasterControl masterControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_domestichotel_createorder);
		// The login reply is read from application storage under key 0x01. init reads it straight
		// away for the OaNoNeed hint, so it must already be stored.
		ls = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		Intent t = getIntent();
		// Room, rate plan and hotel arrive as Serializable extras. setRoomData and the request
		// builders read them without null checks, so the caller must supply all three.
		hotelroom = (DomesticHotelRoom) t.getSerializableExtra("hotelroom");
		hotelroomprice = (DomesticHotelRoomPrice) t.getSerializableExtra("hotelroomprice");
		hotelInfo = (HotelInfo) t.getSerializableExtra("Hotel_Info");
		payType = t.getIntExtra("paytype", -1);
		ControlCache cache = ControlCache.getInstance();
		masterControl = cache.getMasterControl();
		domesticHotelControl = cache.getDomesticHotelControl();
		// init must run before setRoomData. It binds the views and loads times and show_times, and
		// setRoomData uses these to pick the default arrival time.
		init();
		setRoomData();// 房型数据
		// On the isH5CCSQD path the guests come from key 0x38 and rooms are two guests per room,
		// rounded up. For example, 3 guests give ceil(1.5) = 2 rooms. This runs before the price
		// query, which sends roomAmount.
		if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && DomesticHotelQueryActivity.isH5CCSQD) {
			passagelist = (List<PassengerInfo>) ((AppContext) getApplication()).readObject("0x38");
			// 每间房两人
			roomAmount = (int) Math.ceil(passagelist.size() / 2.00);
		}
		// The three requests are posted one after another without waiting, so their replies can
		// arrive in any order. setData uses the contact list only if its reply came first.
		try {
			//房价
			GetHotelDatePriceList(roomAmount);
			//成本中心
			GetCostCenterList();
			// 联系人
			GetCommonContactList();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Controls are read again on every start, so later checks use whatever ControlCache holds
		// now.
		ControlCache cache = ControlCache.getInstance();
		masterControl = cache.getMasterControl();
		domesticHotelControl = cache.getDomesticHotelControl();
	}

	/**
	 * One click handler for the form's buttons, chosen by view id. Child screens are opened for a
	 * result, and their request codes 1, 2, 200 and 300 select the branch in onActivityResult.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			CrashTrail.getInstance().onClickEventEnter(view, DomesticHotelCreateOrderActivity.class);
			switch (view.getId()) {
			case R.id.title_return_bt:
				// Back closes the current activity through AppManager.
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.price_rl:
				// 有金额才有费用明细
				if (!order_ze_tv.getText().toString().equals("0"))
					totalInfoPowindow();
				break;
			case R.id.save_bt:
				// Saving goes ahead only when UiUtil.showisMorning returns null for the chosen
				// check-in mode and date. Any other return stops the click here.
				if (UiUtil.showisMorning(DomesticHotelCreateOrderActivity.this, getWindow().getDecorView(),
						DomesticHotelRoomInfoActivity.isSelectMo, DomesticHotelRoomInfoActivity.dayIn) == null) {
					try {
						// save() validates and shows its own messages. The !isSave test stops a
						// second request while one is in flight, and the catch resets isSave if
						// building the request throws.
						boolean isOK = save("CreateHotelOrder");
						if (isOK && !isSave) {
							saveOrCreateHotelOrder("CreateHotelOrder");
						}
					} catch (Exception e) {
						isSave = false;
						e.printStackTrace();
					}
				}
				break;
			case R.id.commit_bt:
				// 检查当前时间是否上班
				if (UiUtil.showisMorning(DomesticHotelCreateOrderActivity.this, getWindow().getDecorView(),
						DomesticHotelRoomInfoActivity.isSelectMo, DomesticHotelRoomInfoActivity.dayIn) == null) {
					try {
						// Submit repeats save's checks but first looks at the business-application
						// settings below.
						boolean isOK = save("SubmitHotelOrder");
						if (isOK && !isSave) {
							//如果是H5因公申请单则直接预订
							if (masterControl != null && masterControl.getEnableBusinessApplication() == 1
									&& DomesticHotelQueryActivity.isH5CCSQD) {
								saveOrCreateHotelOrder("SubmitHotelOrder");
							} else {
								if (masterControl != null && masterControl.getEnableBusinessApplication() == 1) {
									// With EnableBusinessApplication 1 and an online check moment
									// of 1, the submit is refused with a dialog. Only that
									// dialog's cancel button gets a listener here, and it closes
									// the dialog.
									if (masterControl.getOnlineCheckBusinessApplicationMoment() == 1) {
										isSave = false;
										final CCSQDDialogPopuwindow popuwindow = new CCSQDDialogPopuwindow(
												DomesticHotelCreateOrderActivity.this, getString(R.string.app_name),
												"非常抱歉，按贵公司要求，您需要先创建出差申请单才能预订产品！", "先查看", "创建申请单");
										popuwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
										popuwindow.cancel_btn.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
												popuwindow.dismiss();
											}
										});
									} else {
										saveOrCreateHotelOrder("SubmitHotelOrder");
									}
								} else {
									saveOrCreateHotelOrder("SubmitHotelOrder");
								}
							}
						}
					} catch (Exception e) {
						isSave = false;
						e.printStackTrace();
					}
				}
				break;
			case R.id.gj_passager_add_ibtn:
				// Request 2: the picker receives the current selections and the chosen guests.
				// onActivityResult rebuilds the cost rows, the allocation and the price from its
				// result.
				Intent t = new Intent(DomesticHotelCreateOrderActivity.this, DomesticHotelSelectPassagerActivity.class);
				t.putExtra("ProductSubType", 3);
				t.putExtra("selected_passanger", (Serializable) passageSelected);
				t.putExtra("selected_passangerh5", (Serializable) h5passageSelected);
				t.putExtra("haveChosenPeople", (Serializable) passagelist);
				startActivityForResult(t, 2);
				break;
			case R.id.order_lianxiren_ibtn:
				// Request 1: the contact picker gets the typed name and phone and product sub-type
				// 3.
				Intent t1 = new Intent(DomesticHotelCreateOrderActivity.this, GuoJiFrequentContactActivity.class);
				t1.putExtra("lianxiren", order_lixiren_et.getText().toString());
				t1.putExtra("phone", order_phone_et.getText().toString());
				t1.putExtra("productSubType", 3);
				startActivityForResult(t1, 1);
				break;
			case R.id.ddtime_rl:
				// 到店时间
				timePowindow(show_times);
				break;
			case R.id.creditcard_ll:
				// Request 300: the card screen gets the rate plan and any card fields from its
				// previous result.
				Intent creditIntent = new Intent(DomesticHotelCreateOrderActivity.this, DomesticHotelCreditCardActivity.class);
				creditIntent.putExtra("hotel_roomPrice", hotelroomprice);
				creditIntent.putExtra("bankName", bankName);
				creditIntent.putExtra("bankCardNum", bankCardNum);
				creditIntent.putExtra("youxiaoqi", youxiaoqi);
				creditIntent.putExtra("cvv", cvv);
				creditIntent.putExtra("name", name);
				creditIntent.putExtra("zhengjianType", zhengjianType);
				creditIntent.putExtra("idNum", idNum);
				creditIntent.putExtra("cardType", cardType);
				creditIntent.putExtra("idType", idType);
				startActivityForResult(creditIntent, 300);
				break;
			case R.id.fjfp_rl:
				// Request 200: the allocation screen gets the ticket list, whose TicketNo values
				// are room numbers, and the current room count.
				Intent roomIntent = new Intent(DomesticHotelCreateOrderActivity.this, RoomAssignmentActivity.class);
				roomIntent.putExtra("passagelist", (Serializable) ticketpassengerList);
				roomIntent.putExtra("roomAmount", roomAmount);
				startActivityForResult(roomIntent, 200);
				break;
			case R.id.special_ll:
				specialPowindow();
				break;
			default:
				break;
			}
		}
	};

	
	
	private void init()
	{
		// Binds the views and the shared listener, then loads the arrival options. The room-count
		// grid handler added at the end keeps rooms between half the guests, rounded up, and the
		// guest count.
		ccsqd_enbael_ll = (LinearLayout) findViewById(R.id.ccsqd_enbael_ll);
		title_return_bt = (ImageButton)findViewById(R.id.title_return_bt);
		
		xyk_dbprice_tv = (TextView) findViewById(R.id.xyk_dbprice_tv);
		xyk_add_tv = (TextView) findViewById(R.id.xyk_add_tv);
		xyk_dbtk_tv = (TextView) findViewById(R.id.xyk_dbtk_tv);
		
		title_tv = (TextView)findViewById(R.id.title_tv);
		title_tv.setText("填写订单");
		fj_lv = (BaseListView) findViewById(R.id.fj_lv);
		special_ll = (LinearLayout) findViewById(R.id.special_ll);
		special_tv = (TextView) findViewById(R.id.special_tv);
		ddtime_rl = (RelativeLayout) findViewById(R.id.ddtime_rl);
		price_rl = (RelativeLayout) findViewById(R.id.price_rl);
		fjfp_rl = (RelativeLayout) findViewById(R.id.fjfp_rl);
		hotel_name_tv = (TextView)findViewById(R.id.hotel_name_tv);
		date_tv = (TextView)findViewById(R.id.date_tv);
		date_jian_tv = (TextView)findViewById(R.id.date_jian_tv);
		hotelroom_type_tv = (TextView)findViewById(R.id.hotelroom_type_tv);
		save_bt = (TextView) findViewById(R.id.save_bt);
		commit_bt = (TextView) findViewById(R.id.commit_bt);
		paytype = (TextView)findViewById(R.id.paytype);
		order_ze_tv = (TextView) findViewById(R.id.order_total_price_tv);
		orther_tv = (TextView) findViewById(R.id.orther_tv);
		danbao_tv = (TextView) findViewById(R.id.danbao_tv);
		domestichotel_arrived_time_tv = (TextView) findViewById(R.id.domestichotel_arrived_time_tv);
		domestichotel_fj_gridview = (GridView) findViewById(R.id.domestichotel_fj_gridview);
		
		order_lixiren_et = (EditText) findViewById(R.id.order_lixiren_et);
		order_phone_et = (EditText) findViewById(R.id.order_phone_et);
		orderpassager_lv = (BaseListView) findViewById(R.id.orderpassager_lv);
		ordercost_lv = (BaseListView)findViewById(R.id.ordercost_lv);
		cost_all_ll = (LinearLayout) findViewById(R.id.cost_all_ll);
		CostConfig_ll = (LinearLayout)findViewById(R.id.CostConfig_ll);
		creditcard_ll = (LinearLayout)findViewById(R.id.creditcard_ll);
		CostConfig_wBSNo_et = (EditText)findViewById(R.id.CostConfig_wBSNo);
		CostConfig_internalOrderNo_et = (EditText)findViewById(R.id.CostConfig_internalOrderNo);
		CostConfig_qMOrderNo_et = (EditText)findViewById(R.id.CostConfig_qMOrderNo);
		ccsqh_et = (EditText)findViewById(R.id.ccsqh_et);			
		// Only OaNoNeed values 1 and 0 change the hint. Any other value keeps the layout's hint.
		if(ls.getUserInfo().getOaNoNeed() == 1)
		{
			ccsqh_et.setHint("贵司内部出差申请单号，必填");	
		}
		else if(ls.getUserInfo().getOaNoNeed() == 0)
		{
			ccsqh_et.setHint("贵司内部出差申请单号，选填");	
		}
		
		dingdanbeizhu_et = (EditText)findViewById(R.id.dingdanbeizhu_et);

		// The switch starts on, matching backcharge "n", and the listener below keeps the two in
		// step.
		Back_Charge_rg = (SwitchButton)findViewById(R.id.Back_Charge_rg);
		Back_Charge_rg.setChecked(true);
		backcharge = "n";

		
		gj_passager_add_ibtn = (ImageButton)findViewById(R.id.gj_passager_add_ibtn);
		order_lianxiren_ibtn = (ImageButton)findViewById(R.id.order_lianxiren_ibtn);
		yudingtiaokuang_rl = (RelativeLayout)findViewById(R.id.yudingtiaokuang_rl);
		yudingtiaokuang_tv = (TextView)findViewById(R.id.yudingtiaokuang_tv);
		

		/**
		 * OnClickListener
		 */
		gj_passager_add_ibtn.setOnClickListener(listener);
		order_lianxiren_ibtn.setOnClickListener(listener);
		ddtime_rl.setOnClickListener(listener);
		special_ll.setOnClickListener(listener);
		price_rl.setOnClickListener(listener);
		fjfp_rl.setOnClickListener(listener);
		save_bt.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		creditcard_ll.setOnClickListener(listener);
		commit_bt.setOnClickListener(listener);
		Back_Charge_rg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){//对switch滑动事件监听
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//isChecked是用来判断switch的状态的Boolean型变量，开为true关为false
				if (isChecked){//当开关被选定的时候         
					backcharge = "n";
				} else {//当开关为关的时候    
					backcharge = "y";	
				}
			}
		});
		
		
		
		/**
		 * 最晚到店时间：早间入住与普通入住分别取值
		 **/

			Bundle bd = new Bundle();
			// Morning check-in takes its arrival options from getMorningSel; otherwise
			// lateArrivalDateSelection builds them for dayIn. Both return a Bundle with parallel
			// "times" and "show_times" arrays.
			if(DomesticHotelRoomInfoActivity.isSelectMo)
			{
				
				bd = Function.getInstance().getMorningSel();
				
			}else
			{
				
				bd = Function.getInstance().lateArrivalDateSelection(DomesticHotelRoomInfoActivity.dayIn, this, "");
			}
			
		
		// When the Bundle is null, both arrays stay null and the room-count grid gets no click
		// handler. setRoomData then falls back to 18:00 on dayIn.
		if(bd == null)
		{
			UiUtil.showToast(this, "最晚到店日期数据解析失败，请重试");
		}
		else
		{
			times = bd.getStringArray("times");
			show_times =  bd.getStringArray("show_times");
			
			domestichotel_fj_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					CrashTrail.getInstance().onItemClickEnter(view, position, DomesticHotelCreateOrderActivity.class);
					// Rooms must lie in [ceil(guests/2), guests]. With 5 guests, positions 0 and 1
					// (1 or 2 rooms) are refused as too few, and positions 2 to 4 (3 to 5 rooms)
					// are accepted. With fewer guests, the higher cells are refused as too many.
					int fcount = position+1;
					double half = passagelist.size()/(double)2;
					int pcount = (int) Math.ceil(half);
					if(fcount < pcount)
					{
						UiUtil.showToast(DomesticHotelCreateOrderActivity.this, "房间数不能少于旅客数的一半");
					}
					else if(fcount > passagelist.size())
					{
						UiUtil.showToast(DomesticHotelCreateOrderActivity.this, "房间数不能多于旅客数");
					}
					else
					{
						roomAmount = position+1;
						// The ticket list is rebuilt with paired room numbers. When there is one
						// room per guest, the loop renumbers the guests 1, 2, 3 and so on, so
						// getFJ shows one name per room.
						ticketpassengerList = changePassenger();
						if(roomAmount == passagelist.size())
						{
							for (int i = 0; i < ticketpassengerList.size(); i++)
							{
								String passagerNo = i+1+"";
								ticketpassengerList.get(i).setTicketNo(passagerNo);	
							}
							
							
						}
						fjAdapter = new ArrayAdapter<String>(DomesticHotelCreateOrderActivity.this, R.layout.domestichotel_fj_list, R.id.fj_pepole_tv,getFJ(ticketpassengerList,DomesticHotelCreateOrderActivity.this.roomAmount));
						fj_lv.setAdapter(fjAdapter);
						
						// The grid highlight follows the accepted count.
						fCountAdapter.setSelected(String.valueOf(roomAmount));
						fCountAdapter.notifyDataSetChanged();
						
						if(roomAmount > 0 )
						{
							try 
							{
								// Price and guarantee are queried again for the new count. The
								// travel policy follows in the price reply when there are guests.
								GetHotelDatePriceList2(roomAmount);
							}
							catch (UnsupportedEncodingException e)
							{
								e.printStackTrace();
							}
						}
					}
					
				}
			});
			
			
		}
	}


	
	private void setRoomData()
	{
		
		// On the isH5CCSQD path with passenger-change setting 0 or 5, the add-guest button is
		// hidden, so the application's guests cannot be changed here.
		if((masterControl != null) && (masterControl.getEnableBusinessApplication() == 1) && (DomesticHotelQueryActivity.isH5CCSQD == true) && ((domesticHotelControl.getPassengerChange() == 0) || (domesticHotelControl.getPassengerChange() == 5)))
		{
			gj_passager_add_ibtn.setVisibility(View.GONE);
		}
		hotel_name_tv.setText(hotelInfo.getHotelName());
		Calendar c = Calendar.getInstance();
		Calendar cf = Calendar.getInstance();
		try 
		{
			// A parse failure is only printed, and the Calendar keeps the current time.
			c.setTime(DateUtil.sdf.parse(DomesticHotelRoomInfoActivity.dayIn));
			
		} catch (ParseException e)
		{
			
			e.printStackTrace();
		}

		try
		{
			cf.setTime(DateUtil.sdf.parse(DomesticHotelRoomInfoActivity.dayOut));
		} catch (ParseException e) 
			{

					e.printStackTrace();
			}

		CalendarActivity.getWeek1(c.getTime().getDay());
		CalendarActivity.getWeek1(cf.getTime().getDay());
		
		// dayIn and dayOut are split on "-", and indexes 1 and 2 are used as month and day in the
		// label.
		String[] tn = DomesticHotelRoomInfoActivity.dayIn.split("-");
		String[] tnf = DomesticHotelRoomInfoActivity.dayOut.split("-");
		String tw = "";
		
		// For a morning check-in the label reads today-morning text, and its month and day parts
		// come from the current date through sdf9 and sdf10 instead of from dayIn.
		if(DomesticHotelRoomInfoActivity.isSelectMo)
		{
			tw = this.getResources().getString(R.string.todayMorning);
			tn[1] = DateUtil.sdf9.format(new Date());
			tn[2] = DateUtil.sdf10.format(new Date());
			
			
		}else{
			
			// When compareTwoDays(dayIn, today) is 0 the day reads as today; otherwise it shows
			// the weekday from getWeek1.
			if(DateUtil.compareTwoDays(DomesticHotelRoomInfoActivity.dayIn, DateUtil.sdf.format(new Date())) == 0)
			{
					tw ="今天";
			}else
			{
					tw = CalendarActivity.getWeek1(c.getTime().getDay());
			}	
		}
		
		String fw = "";
		if(DomesticHotelRoomInfoActivity.isSelectMo)  //判断是否选择了凌晨入住
		{
			if(com.yf.Common.Util.DateUtil.compareTwoDays(DomesticHotelRoomInfoActivity.dayIn, DomesticHotelRoomInfoActivity.dayOut) == 1)
				fw = "今天中午";
			else if(com.yf.Common.Util.DateUtil.compareTwoDays(com.yf.Common.Util.DateUtil.sdf.format(new Date()),DomesticHotelRoomInfoActivity.dayOut) == 1 )
				fw = "明天";
			else 
				fw = CalendarActivity.getWeek1(cf.getTime().getDay());
		}else{
			
			// The checkout label reads as tomorrow when compareTwoDays(today, dayOut) is 1,
			// otherwise it shows dayOut's weekday. The morning branch above first checks dayIn
			// against dayOut for its noon-today case.
			if(com.yf.Common.Util.DateUtil.compareTwoDays(com.yf.Common.Util.DateUtil.sdf.format(new Date()),DomesticHotelRoomInfoActivity.dayOut) == 1 )
				fw = "明天";
			else 
				fw = CalendarActivity.getWeek1(cf.getTime().getDay());
		}
		
		date_tv.setText(tn[1]+"月"+tn[2]+"日"+tw+"入住"+"-"+tnf[1]+"月"+tnf[2]+"日"+fw+"离店");
		try
		{
			// Night count comes from UiUtil.daysBetween. A parse failure leaves the label as the
			// layout had it.
			date_jian_tv.setText("共"+String.valueOf(UiUtil.daysBetween(DomesticHotelRoomInfoActivity.dayIn, DomesticHotelRoomInfoActivity.dayOut))+"晚");
		} 
		catch (ParseException e1)
		{
			
			e1.printStackTrace();
		}
		
		//设置房间类型信息
		String roomName = "";
		// Each room detail is added only when it is non-empty, and it carries its own trailing
		// space, so a missing part leaves no gap.
		if(hotelroom.getRoomName()!=null && !"".equals(hotelroom.getRoomName()))
		{
			roomName = hotelroom.getRoomName()+" ";
		}
		String bedType = "";
		if(hotelroomprice.getBedType()!=null && !"".equals(hotelroomprice.getBedType()))
		{
			bedType = hotelroomprice.getBedType()+" ";
		}
		String breakfast = "";
		if(hotelroomprice.getBreakfast()!=null && !"".equals(hotelroomprice.getBreakfast()))
		{
			breakfast = hotelroomprice.getBreakfast()+" ";
		}
		String fooler = "";
		if(hotelroom.getFooler()!=null && !"".equals(hotelroom.getFooler()))
		{
			// A floor without "层" gets it appended, e.g. "8" becomes "8层 ".
			if(hotelroom.getFooler().contains("层"))
			{
				fooler = hotelroom.getFooler()+" ";
			}
			else
			{
				fooler = hotelroom.getFooler()+"层 ";
			}
		}
		String acre = "";
		if(hotelroom.getAcre()!= null && !"".equals(hotelroom.getAcre()))
		{
			// Area gets "㎡" appended unless it already contains "平方米", e.g. "25" becomes "25㎡  ".
			if(hotelroom.getAcre().contains("平方米"))
			{
				acre = hotelroom.getAcre()+" ";
			}
			else
			{
				acre = hotelroom.getAcre()+"㎡  ";
			}
		}
		String intent = "";
		if(hotelroom.getIntent()!=null && !"".equals(hotelroom.getIntent()))
		{
			// A non-empty value is followed by "WIFI"; an empty one shows "无WIFI".
			intent = hotelroom.getIntent()+"WIFI";
		}
		else
		{
			intent = "无WIFI";
		}
		hotelroom_type_tv.setText(roomName+bedType+breakfast+fooler+acre+intent);
		// Prepaid shows the booking-terms row only when a guarantee description exists, and
		// pay-at-hotel hides it. Any other payment type leaves the label and the row as the layout
		// has them.
		if(hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid)
		{
			paytype.setText("预付：");
			yudingtiaokuang_rl.setVisibility(View.VISIBLE);
			if(hotelroomprice.getGaranteeDescription() != null && !"".equals(hotelroomprice.getGaranteeDescription()))
			{
				yudingtiaokuang_tv.setText(hotelroomprice.getGaranteeDescription());
			}
			else
			{
				yudingtiaokuang_rl.setVisibility(View.GONE);
			}
			
		}
		else if(hotelroomprice.getPaymentType() == E_HotelPaymentType.pay)
		{
			paytype.setText("到店付：");
			yudingtiaokuang_rl.setVisibility(View.GONE);
		}
		
		
		String today =com.yf.Common.Util.DateUtil.sdf.format(new Date());
		String dayin_1800 = DomesticHotelRoomInfoActivity.dayIn + " 18:00";
		String lasttimes;
		String showlasttime;
		// When compareTwoDays(today, dayIn) is positive, or no time list was loaded, the default
		// latest arrival is fixed at 18:00 on dayIn. Otherwise the first entry of the times and
		// show_times arrays is used.
		if(com.yf.Common.Util.DateUtil.compareTwoDays(today,DomesticHotelRoomInfoActivity.dayIn) > 0L || times == null)
		{
			lasttimes = dayin_1800;
			showlasttime = "18:00";
		}
		else
		{
			lasttimes = times[0];
			showlasttime = show_times[0];
		}
		// These two fields hold the current arrival choice. GetHotelDatePriceList2 reuses them for
		// its guarantee query, and the order sends lasttime as LastArriveTime.
		lasttime = lasttimes;
		lastShowTime = showlasttime;
		
		try 
		{
			// The guarantee is queried at once, so the arrival label and the card row match the
			// default time.
			GetVouchInfo(roomAmount,lasttimes,showlasttime);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
	}


    /**
     * 根据需求赋值
     */
    private void setData() {
        // With EnableBusinessApplication 1, the isH5CCSQD path fixes the application number into a
        // locked field, and otherwise the application-number row is hidden.
        if (masterControl != null && masterControl.getEnableBusinessApplication() == 1) {
            if (DomesticHotelQueryActivity.isH5CCSQD) {
                ccsqh_et.setText(DomesticHotelQueryActivity.applyOrderNo);
                ccsqh_et.setEnabled(false);
                ccsqh_et.setFocusable(false);
            } else {
                ccsqd_enbael_ll.setVisibility(View.GONE);
            }
        }

        /**计算最小、最大房间数量*/
        int min = UiUtil.getMinRooms(passagelist.size()), max = passagelist.size();

        List<String> temp = new ArrayList<>();

        for (int i = min; i <= max; i++) {
            temp.add(i + "");
        }

        // The grid offers the fixed 1 to 5 from count, with roomAmount highlighted.
        fCountAdapter = new DomesticHotelFCountAdapter(this, count);
        fCountAdapter.setSelected(roomAmount + "");
        domestichotel_fj_gridview.setAdapter(fCountAdapter);

        String lianxirentv = "";
        String phonetv = "";

        // The default contact is the first one flagged IsDefault 1. With no list, or an empty one,
        // the logged-in user's Chinese name and mobile are used. A non-empty list with no default
        // leaves both fields blank.
        if (commonContacts != null) {
            if (commonContacts.size() != 0) {
                for (CommonContact commonContact : commonContacts) {
                    if (commonContact.getIsDefault() == 1) {
                        commonContact1 = commonContact;

                        lianxirentv = commonContact.getName();
                        phonetv = commonContact.getTelPhone();
                        break;
                    }
                }
            } else {
                lianxirentv = ls.getUserInfo().getCnName();
                phonetv = ls.getUserInfo().getMobile();
            }
        } else {
            lianxirentv = ls.getUserInfo().getCnName();
            phonetv = ls.getUserInfo().getMobile();
        }

        order_lixiren_et.setText(lianxirentv);
        order_phone_et.setText(phonetv);

        // Totals show only once there is a guest. getpriceresponse is already set, because setData
        // is called only from callbacks that run after the price reply.
        if (passagelist != null && passagelist.size() > 0) {
            float zong = 0;
            // When the payment type is 26 the rebate is already taken off, so the shown total is
            // all amount minus rebate, e.g. 500 - 50 = 450. Any other type, or no rebate, shows
            // the accumulated total field as is.
            if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid
                    && getpriceresponse.getCheckPriceAll().getPriceRebateAmount() != null) {
                zong = getpriceresponse.getCheckPriceAll().getAllAmount().floatValue()
                        - getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue();
            } else {
                zong = total;
            }

            total1 = String.valueOf(zong);

            // A trailing ".0" is cut from the float text, so 450.0 shows as "450" while 450.5
            // stays "450.5".
            if (total1.length() >= 2) {
                if (total1.substring(total1.length() - 2, total1.length()).equals(".0")) {
                    total1 = total1.substring(0, total1.length() - 2);
                }
            } else {
                total1 = "0";
            }

            order_ze_tv.setText(total1);

            // A non-zero rebate shows as already taken off ("已减") for prepaid and as cashback
            // ("返") for pay-at-hotel. For example, 50 gives "已减¥50.0", because floatValue is used
            // here.
            if (getpriceresponse.getCheckPriceAll().getPriceRebateAmount() != null
                    && getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue() != 0) {
                if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
                    orther_tv.setText("已减" + "¥" + getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue());
                } else if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
                    orther_tv.setText("返" + "¥" + getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue());
                }
                orther_tv.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 入住人信息转换
     */
    public List<TicketPassenger> changePassenger() {
        // Turns passagelist into the TicketPassenger list used for allocation, the travel policy
        // and the order. Guests are numbered 1 to n in PassengerNo and paired into room numbers in
        // TicketNo.
        List<TicketPassenger> passengerList = new ArrayList<>();

        int n = 1;

        for (int i = 0; i < passagelist.size(); i++) {

            TicketPassenger tp = new TicketPassenger();
            tp.setBirthday(passagelist.get(i).getBirthday());
            tp.setPassengerNo(String.valueOf(i + 1));
            tp.setPassengerCode(passagelist.get(i).getPsngrId());
            tp.setPassengerDepart(passagelist.get(i).getDepartmentId());
            tp.setPassengerDepName(passagelist.get(i).getDepartmentName());
            tp.setPassengerPostName("");
            tp.setPassengerPostID("");
            // A null passenger type is sent as "".
            String passengerType = passagelist.get(i).getPassengerType();
            if (passengerType == null) {
                passengerType = "";
            }
            tp.setPassengerType(passengerType);

            tp.setGender(passagelist.get(i).getSex());
            tp.setNationality(passagelist.get(i).getNationality());

            // Nationality "CN" takes the Chinese name as PassengerName; any other nationality
            // takes the English name.
            if (passagelist.get(i).getNationality().equals("CN")) {
                tp.setPassengerName(passagelist.get(i).getCnName());
            } else {
                tp.setPassengerName(passagelist.get(i).getEnName());
            }

            // PassengerAllName is "English Chinese" when both are non-empty. Otherwise it is the
            // English name if that is non-empty, else the Chinese name.
            if (passagelist.get(i).getCnName() != null && passagelist.get(i).getEnName() != null &&
                    !"".equals(passagelist.get(i).getCnName()) && !"".equals(passagelist.get(i).getEnName())) {
                tp.setPassengerAllName(passagelist.get(i).getEnName() + " " + passagelist.get(i).getCnName());
            } else {

                if (passagelist.get(i).getEnName() != null && !"".equals(passagelist.get(i).getEnName())) {
                    tp.setPassengerAllName(passagelist.get(i).getEnName());
                } else {
                    tp.setPassengerAllName(passagelist.get(i).getCnName());
                }
            }

            // Only the first certificate is sent. A guest with none gets an empty type and number.
            if (passagelist.get(i).getCertificatesList().size() <= 0) {
                tp.setCertificateType("");
                tp.setCertificateID("");
            } else {
                tp.setCertificateType(passagelist.get(i).getCertificatesList().get(0).getCertType());
                tp.setCertificateID(passagelist.get(i).getCertificatesList().get(0).getCertNumber());
            }

            // The reason starts as an empty remark with id -1. A stored reason with the same
            // passenger code replaces both, and save() treats an empty remark as missing.
            tp.setReasonRemark("");
            tp.setReasonID(-1);

            if (reasonList.size() > 0) {
                for (int j = 0; j < reasonList.size(); j++) {
                    if (passagelist.get(i).getPsngrId().equals(reasonList.get(j).getPassengerCode())) {
                        tp.setReasonRemark(reasonList.get(j).getReasonRemark());
                        tp.setReasonID(reasonList.get(j).getReasonID());
                        break;
                    }

                }
            }

            // With 5 guests, TicketNo runs 1, 1, 2, 2, 3. n is written first and is raised to
            // (i+1)/2+1 after every second guest.
            tp.setTicketNo(n + "");

            // 每两位入住人共用一个编号
            if ((i + 1) % 2 == 0) {
                n = (i + 1) / 2 + 1;
            }

            passengerList.add(tp);
        }

        return passengerList;
    }


    /**
     * 担保查询
     *
     * @param roomAmount 房间数量
     * @param time       到店时间
     * @param showtimes  显示需要使用（time转换）
     * @throws UnsupportedEncodingException
     */
    public void GetVouchInfo(int roomAmount, final String time, final String showtimes) throws UnsupportedEncodingException {

        // The dialog is dismissed once the reply parses, or by the failure toast helper on a
        // transport failure.
        progressdialog.show();

        VouchDomesticRequest quest = new VouchDomesticRequest();
        quest = quest.parse();

        VouchDomestic vd = new VouchDomestic();

        // The guarantee depends on the arrival time, the stay, the hotel, the rate plan, the room
        // type, the supplier and the room count, so it is queried again whenever the time or the
        // room count changes.
        vd.setArrivalLateTime(time);
        vd.setCheckInDate(DomesticHotelRoomInfoActivity.dayIn);
        vd.setCheckOutDate(DomesticHotelRoomInfoActivity.dayOut);
        vd.setHotelId(hotelInfo.getHotelCode());
        vd.setRatePlanCode(hotelroomprice.getPriceTypeID());
        vd.setRoomAmount(roomAmount);
        vd.setRoomTypeCode(hotelroomprice.getRoomCode());
        vd.setSupplyCode(hotelroomprice.getSupplierCode());

        quest.setVouchDomestic(vd);

        GsonBuilder gb = null;
        Gson gson = null;
        String str = "";
        // HTML escaping is off, so characters such as < and = stay literal. The body is wrapped as
        // {"request": ...} like the other requests in this class.
        gb = new GsonBuilder();
        gb.disableHtmlEscaping();
        gson = gb.create();
        str = gson.toJson(quest);

        str = "{\"request\":" + str + "}";

        StringEntity stringEntity = new StringEntity(str, "UTF-8");
        Log.e("tag", "向服务器发送：" + str);

        HttpPostUtil.post(DomesticHotelCreateOrderActivity.this, "GetVouchInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(DomesticHotelCreateOrderActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                vouchinforesponse = new GetVouchInfoResponse();

                try {
                    vouchinforesponse = vouchinforesponse.parse(response, DomesticHotelCreateOrderActivity.this);

                    progressdialog.dismiss();

                    // Only code 10000 changes the form; any other code leaves the previous
                    // guarantee state on screen.
                    if (vouchinforesponse.getCode().equals("10000")) {

                        if (vouchinforesponse.getVouchdomesticresult() != null) {

                            VouchInfoResult v = vouchinforesponse.getVouchdomesticresult();

                            if (v != null) {
                                // A guaranteed rate shows the card row and the amount. dbPrice is
                                // a double, so an amount of 200 appears as "(需担保¥200.0)" in the
                                // card row and as "担保¥200.0" on the label.
                                if (v.isVouch()) {
                                    creditcard_ll.setVisibility(View.VISIBLE);

                                    domestichotel_arrived_time_tv.setText(showtimes + "(担保¥" + v.getAssureAmount() + ")");

                                    dbPrice = v.getAssureAmount();

                                    danbao_tv.setText("担保¥" + String.valueOf(dbPrice));

                                    xyk_dbprice_tv.setText("(需担保¥" + dbPrice + ")");
                                    xyk_dbtk_tv.setText(hotelroomprice.getGaranteeDescription());
                                    danbao_tv.setVisibility(View.VISIBLE);
                                } else {
                                    domestichotel_arrived_time_tv.setText(showtimes);

                                    creditcard_ll.setVisibility(View.GONE);
                                    dbPrice = 0;
                                    danbao_tv.setVisibility(View.GONE);
                                    creditCard = null;
                                    xyk_add_tv.setText("添加信用卡");
                                }

                            } else {
                                creditcard_ll.setVisibility(View.GONE);

                                domestichotel_arrived_time_tv.setText(showtimes);
                            }
                        }

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 向服务器发送请求-国内酒店入住人信息查询
     */
    private void GetPassengerInfo() throws JSONException, UnsupportedEncodingException {
        // Asks for the logged-in user's own passenger record. On code 10000 it goes on to
        // PassengerListInfo, which adds that record as a guest.
        progressdialog.show();

        JSONObject request = new JSONObject();

        JSONObject jsonObject = new JSONObject();
        // Session fields are filled by hand, and psngrId is the user id, so the reply describes
        // the user.
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetAppPassengerInfo");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("psngrId", BaseRequest.getUserID());
        jsonObject.put("authKey", BaseRequest.getAuthKey());

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + "GetAppPassengerInfo");

        HttpPostUtil.post(DomesticHotelCreateOrderActivity.this, "GetAppPassengerInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(DomesticHotelCreateOrderActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.e("tag", statusCode + "接收到GetAppPassengerInfo的数据");

                passengerresponse = new GetPassengerResponse();

                try {
                    passengerresponse = passengerresponse.parse(response, DomesticHotelCreateOrderActivity.this);

                    progressdialog.dismiss();

                    if (passengerresponse.getCode().equals("10000")) {
                        //请求入住人列表
                        try {
                            PassengerListInfo();
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

	// 获取信息


	private void PassengerListInfo() throws JSONException, UnsupportedEncodingException {
		// Fetches the user's entry in the picker's format for product sub-type 3, then makes the
		// user the starting guest unless the "yddx" setting is "tr". Either way the travel policy
		// is requested afterwards.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject basicdata = new JSONObject();
		JSONObject data = Function.getInstance().getBasicJsonObjectData(
				DomesticHotelCreateOrderActivity.this);
		data.put("requestType", "GetPassengerListInfo");
		data.put("psngrId", BaseRequest.getUserID());
		data.put("ProductSubType", 3);

		request.put("request", data);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetPassengerListInfo", entity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable,
										  JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								DomesticHotelCreateOrderActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

						GetPassengerListInfoResponse userInforesponse = new GetPassengerListInfoResponse();
						try {
							userInforesponse = userInforesponse.myparse(response,
									DomesticHotelCreateOrderActivity.this);
							if (userInforesponse.getCode().toString().equals("10000")) {
								SharedPreferences sp = getSharedPreferences(
										Main.SYSTEM_SETTING, MODE_PRIVATE);
								String yddx = sp.getString("yddx", "");
								// With yddx "tr" no guest is added. setData still runs, and with
								// no guests it skips the totals.
								if (yddx.equals("tr")) {
									setData();
								} else {
									PassengerInfo ppp = new PassengerInfo();
									ppp = passengerresponse.getAppPassengerInfo();
									// An English surname is put in front of EnName with a slash,
									// giving "SURNAME/GIVEN". Without a surname, EnName is kept as
									// is.
									if (ppp.getEnSurName() != null && !"".equals(ppp.getEnSurName())) {
										ppp.setEnName(ppp.getEnSurName() + "/" + ppp.getEnName());
									} else {
										ppp.setEnName(ppp.getEnName());
									}
									for (int i = 0; i < headers.length; i++) {
									}
									// The user is added as a guest, peopleNumber records the count
									// for later room adjustments, and the list is stored under key
									// 0x38.
									passagelist.add(ppp);
									peopleNumber = passagelist.size();
									((AppContext) getApplication()).saveObject(
											(Serializable) passagelist,
											"0x38");
									passageSelected = new ArrayList<PassengerListInfo>();

									passageSelected.add(userInforesponse
											.getPassengerListInfo());

									// a new list: the cost list's adapter keeps the one it was made with (its
									// amounts a row) until the passengers' cost centres rebuild it
									ordercost = new ArrayList<OrderCost>();
									for (int i = 0; i < passagelist.size(); i++) {
										OrderCost ordercts = new OrderCost();

										ordercts
												.setCostId(passagelist.get(i).getCostId() == null ? "": passagelist.get(i).getCostId());
										ordercts.setCostCenterName("");
										ordercts.setPassengerCode(passagelist.get(i).getPsngrId());
										// Cost-row name: the Chinese name when the English one is
										// null, the English name when the Chinese one is null,
										// else "English Chinese".
										if (passagelist.get(i).getEnName() == null) {
											ordercts.setPassengerName(passagelist.get(i).getCnName());
										} else if (passagelist.get(i).getCnName() == null) {
											ordercts.setPassengerName(passagelist.get(i).getEnName());
										} else {
											ordercts.setPassengerName(passagelist.get(i).getEnName() + " " + passagelist.get(i).getCnName());
										}
										ordercts.setOrderNo("");
										ordercts.setRemark("");
										ordercts.setParent(true);
										ordercost.add(ordercts);
									}


									// The allocation text uses the current roomAmount, which is 1
									// unless it has been changed.
									ticketpassengerList = changePassenger();
									fjAdapter = new ArrayAdapter<String>(DomesticHotelCreateOrderActivity.this, R.layout.domestichotel_fj_list, R.id.fj_pepole_tv, getFJ(ticketpassengerList, roomAmount));
									fj_lv.setAdapter(fjAdapter);
									setData();
								}
								progressdialog.dismiss();
								try {
									// The travel policy is requested after either branch, and its
									// reply goes on to the default cost centres.
									GetTravelPolicy();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
	}


	public void GetCommonContactList() throws JSONException, UnsupportedEncodingException {

		// Loads up to 100 contacts from page 1 and keeps them for setData. No progress dialog is
		// shown and the form is not changed here.
		JSONObject request = new JSONObject();
		JSONObject data = new JSONObject();
		data.put("authKey", BaseRequest.getAuthKey());
		data.put("companyId", BaseRequest.getCompanyId());
		data.put("deviceID", BaseRequest.getDeviceID());
		data.put("platform", BaseRequest.getPlatform());
		data.put("version", BaseRequest.getVersion());
		data.put("requestType", "GetCommonContact");
		data.put("userID", BaseRequest.getUserID());
		data.put("sessionID", BaseRequest.getSessionID());
		data.put("location", BaseRequest.getLocation());
		data.put("channel", BaseRequest.getChannelNumber());
		data.put("psngrId", BaseRequest.getUserID());
		data.put("pageIndex", 1);
		data.put("pageSize", 100);
		request.put("request", data);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetCommonContact", entity, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(DomesticHotelCreateOrderActivity.this, progressdialog);

			}

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
								  JSONObject response) {

				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

				 contactListResponse = new GetCommonContactListResponse();
				try {
					contactListResponse = contactListResponse.parse(response, DomesticHotelCreateOrderActivity.this);
					if (contactListResponse.getCode().toString().equals("10000")) {
						commonContacts = contactListResponse.getCommonContactList();

					}
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		});

	}


	private void GetCostCenterList() throws JSONException,
			UnsupportedEncodingException {
		// Fetches the company's cost centres and rebuilds the cost area through costCenterList.
		// onCreate calls it, and GetDefalutCostCenterList calls it again once the defaults are
		// known, so the later build sees listCost padded to the cost rows.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject basicdata = new JSONObject();
		JSONObject data = Function.getInstance().getBasicJsonObjectData(
				DomesticHotelCreateOrderActivity.this);
		data.put("requestType", "GetCostCenterList");


		request.put("request", data);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(this, "GetCostCenterList", entity,
				"application/json", new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable,
						errorResponse);
				UiUtil.showFailureToast(
						DomesticHotelCreateOrderActivity.this,
						progressdialog);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {

				super.onSuccess(statusCode, headers, response);
				Log.e("tag",
						statusCode + "接收到的数据为：" + response.toString());

				getcostresponse = new GetCostCenterListResponse();
				try {
					getcostresponse = getcostresponse.parse(response,
							DomesticHotelCreateOrderActivity.this);
					// Dismisses the dialog only if it is showing, because other requests share the
					// same dialog.
					if (progressdialog != null && progressdialog.isShowing()) {
						progressdialog.dismiss();
					}

					costCenterList();

				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}


	private void GetDefalutCostCenterList(String id) throws JSONException,
			UnsupportedEncodingException {
		// id is a comma-joined list of guest ids built in GetTravelPolicy, e.g. "A,B".
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject basicdata = new JSONObject();
		JSONObject data = Function.getInstance().getBasicJsonObjectData(
				DomesticHotelCreateOrderActivity.this);
		data.put("requestType", "GetDefaultCostCenter");
		data.put("psngrId", id);

		request.put("request", data);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetDefaultCostCenter", entity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable,
										  JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								DomesticHotelCreateOrderActivity.this,
								progressdialog);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag",
								statusCode + "接收到的数据为：" + response.toString());
						GetDefaultCostCenterListResponse getcostresponse = new GetDefaultCostCenterListResponse();
						try {
							getcostresponse = getcostresponse.parse(response,
									DomesticHotelCreateOrderActivity.this);
							progressdialog.dismiss();
							if (getcostresponse.getCode().equals("10000")) {
								listCost = getcostresponse.getListCost();
								// A null list becomes empty, and a passenger the reply leaves out gets a blank
								// default (an empty name, as the submit check reads it), so the adapter gets
								// one entry per cost row.
								if (listCost == null) {
									listCost = new ArrayList<DefultCostCenter>();
								}
								// With 3 cost rows and a reply holding 1 default, two blank
								// defaults are added, giving 3 entries.
								while (listCost.size() < ordercost.size()) {
									DefultCostCenter defultCostCenter = new DefultCostCenter();
									defultCostCenter.setCostName("");
									listCost.add(defultCostCenter);
								}

								// The cost list is fetched again so that costCenterList builds the
								// adapter with these defaults.
								GetCostCenterList();
							}

						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}


	public ArrayList<String> getFJ(List<TicketPassenger> passagelist, int rommAmount) {
		// Builds one line per room, listing the guests whose TicketNo equals the room number,
		// joined by commas. With TicketNo 1, 1, 2 and 2 rooms it gives "房间1 : A,B" and "房间2 : C".
		// A room with no guest shows an empty name.
		ArrayList<String> fj = new ArrayList<String>();
		String name = "";
		for (int i = 0; i < rommAmount; i++) {

			String id = (i + 1) + "";
			for (int a = 0; a < passagelist.size(); a++) {
				String ticktetno = passagelist.get(a).getTicketNo();
				if (id.equals(ticktetno)) {
					name += passagelist.get(a).getPassengerAllName() + ",";
				}
			}
			// The trailing comma is cut only when at least one name was added.
			if (!"".equals(name)) {
				name = name.substring(0, name.length() - 1);
			}
			fj.add("房间" + (i + 1) + " : " + name);
			name = "";
		}
		return fj;
	}


	private void costCenterList() {
		// With no reply, or a reply without a settings list, only the fixed cost fields may show,
		// and only when the user has a cost configuration. With a list, the per-guest cost adapter
		// is built from ordercost, the formatted total and listCost.
		if (getcostresponse != null) {
			if (getcostresponse.getCostCenterSettingList() == null) {
				if (ls.getUserInfo().isHaveCostConfig()) {
					cost_all_ll.setVisibility(View.VISIBLE);
					ordercost_lv.setVisibility(View.GONE);
					CostConfig_ll.setVisibility(View.VISIBLE);
				} else {
					cost_all_ll.setVisibility(View.GONE);
					CostConfig_ll.setVisibility(View.GONE);
				}
			} else {
				cost_all_ll.setVisibility(View.VISIBLE);
				float zong;
				// Payment type 26 takes its amount from the price check: all amount minus rebate,
				// e.g. 500 - 50 = 450. Every other type, or no rebate, uses the running field total.
				if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid
						&& getpriceresponse.getCheckPriceAll().getPriceRebateAmount() != null) {
					zong = getpriceresponse.getCheckPriceAll().getAllAmount().floatValue()
							- getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue();
				} else {
					zong = total;
				}
				total1 = String.valueOf(zong);

				if (total1.length() >= 2) {
					if (total1.substring(total1.length() - 2, total1.length()).equals(".0")) {
						total1 = total1.substring(0, total1.length() - 2);
					}
				} else {
					total1 = "0";
				}
				// The adapter receives total1 here, the same value that save() checks the cost
				// shares against.
				costListAdapter = new DomesticHotelOrderCostListAdapter(this, this, ordercost, total1, listCost);
				ordercost_lv.setAdapter(costListAdapter);
				UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
				if (ls.getUserInfo().isHaveCostConfig()) {
					CostConfig_ll.setVisibility(View.VISIBLE);
				} else {
					CostConfig_ll.setVisibility(View.GONE);
				}
			}
		} else {
			if (ls.getUserInfo().isHaveCostConfig()) {
				cost_all_ll.setVisibility(View.VISIBLE);
				ordercost_lv.setVisibility(View.GONE);
				CostConfig_ll.setVisibility(View.VISIBLE);
			} else {
				cost_all_ll.setVisibility(View.GONE);
				CostConfig_ll.setVisibility(View.GONE);
			}

		}

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Child results are handled by request code. The resultCode 400 check after the switch
		// runs whatever the request code was.
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tag", "requestCode->" + requestCode);
		switch (requestCode) {
			case 1:
				// Request 1: a non-null returned contact replaces the name and phone.
				if(resultCode == RESULT_OK) {
					commonContact1 = (CommonContact) data
							.getSerializableExtra("lianxiren");
					if (commonContact1 != null) {
						order_lixiren_et.setText(commonContact1.getName());
						order_phone_et.setText(commonContact1.getTelPhone());
					}
				}
				break;
			case 2:
				if(resultCode == RESULT_OK) {
					((AppContext) getApplication()).deleExistDataCache("0x87");
					passagelist = new ArrayList<PassengerInfo>();
					passageSelected = new ArrayList<PassengerListInfo>();
					// Both lists come from the picker and are stored under keys 0x38 and 0x55.
					passagelist = (List<PassengerInfo>) data.getSerializableExtra("passage_select");
					passageSelected = (List<PassengerListInfo>) data.getSerializableExtra("selected_passanger");

					((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x38");
					((AppContext) getApplication()).saveObject((Serializable) passageSelected, "0x55");

					// The cost list is rebuilt from scratch with one parent entry per passenger (a new
					// list, as the adapter shown keeps its own until it is rebuilt). A null cost id
					// becomes "", and the cost center name stays blank until one is picked.
					ordercost = new ArrayList<OrderCost>();
					for (int i = 0; i < passagelist.size(); i++) {
						OrderCost oc = new OrderCost();
						oc.setCostId(passagelist.get(i).getCostId()==null?"":passagelist.get(i).getCostId());
						oc.setCostCenterName("");
						oc.setPassengerCode(passagelist.get(i).getPsngrId());
						if (passagelist.get(i).getEnName() == null) {
							oc.setPassengerName(passagelist.get(i).getCnName());
						} else {
							if (passagelist.get(i).getCnName() == null) {
								oc.setPassengerName(passagelist.get(i).getEnName());
							} else {
								oc.setPassengerName(passagelist.get(i).getEnName() + " " + passagelist.get(i).getCnName());
							}
						}
						oc.setOrderNo("");
						oc.setRemark("");
						oc.setParent(true);
						ordercost.add(oc);
					}
					ticketpassengerList = changePassenger();
					// The minimum is half the guests rounded up. Going from 2 to 5 guests with 1
					// room raises the rooms to ceil(2.5) = 3.
					double n = passagelist.size() / 2.0;
					int fcount = (int) Math.ceil(n);
					// 旅客增加且间数少于旅客数的一半时，自动增加间数
					if (peopleNumber < passagelist.size() && roomAmount<fcount) {
						UiUtil.showToast(this, "间数不能少于旅客数的一半，已自动为您增加");
						roomAmount = fcount;
						fCountAdapter.setSelected(String.valueOf(roomAmount));
						fCountAdapter.notifyDataSetChanged();
					}
					// When passengers were removed and rooms now exceed the passenger count, rooms
					// drop to that count. For example, going from 6 to 3 passengers with 5 rooms
					// leaves 3 rooms.
					if (peopleNumber > passagelist.size()&&roomAmount>passagelist.size()) {
						UiUtil.showToast(this, "房间数不能多余旅客数，已自动为您减少");
						roomAmount = passagelist.size();
						fCountAdapter.setSelected(String.valueOf(roomAmount));
						fCountAdapter.notifyDataSetChanged();
					}
					// Allocation and prices are redone for the new roomAmount. peopleNumber is
					// updated only at the end, so the checks above compare against the previous
					// count.
					fjAdapter = new ArrayAdapter<String>(this, R.layout.domestichotel_fj_list, R.id.fj_pepole_tv, getFJ(ticketpassengerList, roomAmount));
					fj_lv.setAdapter(fjAdapter);

					if (roomAmount > 0) {
						try {
							GetHotelDatePriceList2(roomAmount);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					peopleNumber = passagelist.size();
				}
				break;
			case 4:
				if(resultCode == RESULT_OK) {
					// Request 4 returns one edited guest. For the user, the English surname is put
					// in front. The guest with the same id is replaced in place, keeping the
					// order, and the list is stored again.
					PassengerInfo p = (PassengerInfo) data.getSerializableExtra("passeger");
					if (p.getPsngrId().equals(BaseRequest.getUserID())) {
						if (p.getEnSurName() != null && !"".equals(p.getEnSurName())) {
							p.setEnName(p.getEnSurName() + "/" + p.getEnName());
						}
					}
					for (int i = 0; i < passagelist.size(); i++) {
						if (p.getPsngrId().equals(passagelist.get(i).getPsngrId())) {
							passagelist.remove(i);
							passagelist.add(i, p);
							break;
						}
					}
					((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x38");
					createPassagerByOrderAdapter.notifyDataSetChanged();
				}
				break;
			case 5:
				if(resultCode == RESULT_OK) {
					ViolateReasion vr = (ViolateReasion) data.getSerializableExtra("violateReasion");
					// Request 5 drops earlier reasons with the same passenger code before adding
					// the new one, then stores the list under key 0x87.
					for (int i = 0; i < reasonList.size(); i++) {
						if (reasonList.get(i).getPassengerCode().equals(vr.getPassengerCode())) {
							reasonList.remove(reasonList.get(i));
						}
					}
					reasonList.add(vr);
					((AppContext) getApplication()).saveObject((Serializable) reasonList, "0x87");
					// The ticket list is rebuilt so that the new remark and reason id reach save()
					// and the order.
					ticketpassengerList = changePassenger();
					createPassagerByOrderAdapter.notifyDataSetChanged();
				}
				break;
			case 200:
				if(resultCode == RESULT_OK){
					// Request 200 returns the ticket list with chosen room numbers. It replaces
					// the paired numbering until the guests or the room count change again.
					ticketpassengerList = (List<TicketPassenger>) data.getSerializableExtra("passagelist");
					fjAdapter = new ArrayAdapter<String>(this, R.layout.domestichotel_fj_list, R.id.fj_pepole_tv, getFJ(ticketpassengerList, roomAmount));
					fj_lv.setAdapter(fjAdapter);
				}
				break;
			case 300:
				if(resultCode == RESULT_OK){
					// A returned card switches the row's label to view. The other extras are kept
					// only so the card screen can be reopened with them.
					creditCard = (TpHotelCreditCard) data.getSerializableExtra("CreditCard");
					if (creditCard != null) {
						xyk_add_tv.setText("查看");
					}
					bankName = data.getStringExtra("bankName");
					bankCardNum = data.getStringExtra("bankCardNum");
					youxiaoqi = data.getStringExtra("youxiaoqi");
					cvv = data.getStringExtra("cvv");
					name = data.getStringExtra("name");
					zhengjianType = data.getStringExtra("zhengjianType");
					idNum = data.getStringExtra("idNum");
					cardType = data.getStringExtra("cardType");
					idType = data.getIntExtra("idType", -1);
				}
				break;
			default:
				break;
		}

		// Result 400 comes from the cost pickers opened by toSelectCost. It writes the chosen name
		// and id into the cost row at "position", then re-measures the list.
		if (resultCode == 400) {
			costListAdapter.setordercost(data.getIntExtra("position", -1), data.getStringExtra("CostCenterName"), data.getStringExtra("CostId"));
			costListAdapter.notifyDataSetChanged();
			UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
		}
	}


	/**
	 * 获取政策
	 * @throws UnsupportedEncodingException
     */
	private void GetTravelPolicy() throws UnsupportedEncodingException{
		// Sends the hotel, nightly prices, guests, check-in date, city, policy company and room
		// count. A 10000 reply stores the per-guest results under key 0x86, builds the guest list
		// adapter and goes on to the default cost centres.
		progressdialog.show();

		gettravelrequest = new GetTravelPolicyRequest();
		gettravelrequest = gettravelrequest.parse();

		gettravelrequest.setHotel(hotelInfo);
		// The nightly prices come from getpriceresponse, so a price reply must already exist.
		gettravelrequest.setSelectedRoomPriceList(getpriceresponse.getCheckPriceAll().getHotelDatePriceList());
		gettravelrequest.setHotelPassengerList(ticketpassengerList);
		gettravelrequest.setCheckInDate(DomesticHotelRoomInfoActivity.dayIn);
		gettravelrequest.setHotelCity(hotelInfo.getCityCode());
		gettravelrequest.setPolicyCompanyCode(ls.getUserInfo().getPolicyCompanyCode());
		gettravelrequest.setBookingRoomCount(roomAmount);

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String temp = gson.toJson(gettravelrequest);
		String str = "{\"request\":" + temp + "}";
		StringEntity entity = new StringEntity(str, "UTF-8");
		Log.e("tag", "向服务器发送：" + str);
		HttpPostUtil.post(this, gettravelrequest.getRequestType(), entity, "application/json", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(DomesticHotelCreateOrderActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {
				super.onSuccess(statusCode, headers, errorResponse);
				Log.e("tag", statusCode + "接收到的数据为：" + errorResponse.toString());

				gettravelresponse = new GetTravelPolicyResponse();
				try {
					gettravelresponse = gettravelresponse.parse(errorResponse, DomesticHotelCreateOrderActivity.this);
					if (gettravelresponse.getCode().equals("10000")) {
						policyResultListInfo = gettravelresponse.getPolicyResultListInfo();
						((AppContext) getApplication()).saveObject((Serializable) policyResultListInfo, "0x86");
						createPassagerByOrderAdapter = new DomesticHotelCreatePassagerByOrderAdapter(
								DomesticHotelCreateOrderActivity.this, DomesticHotelCreateOrderActivity.this,
								passagelist, reasonList, 0, policyResultListInfo);

						orderpassager_lv.setAdapter(createPassagerByOrderAdapter);
						UiUtil.setListViewHeightBasedOnChildren(orderpassager_lv);

						// Guest ids joined by commas, e.g. A, B and C give "A,B,C". The trailing
						// comma is cut when the last guest is reached.
						String hotelPsngrStr = "";
						for (int i = 0; i < passagelist.size(); i++) {
							hotelPsngrStr += passagelist.get(i).getPsngrId() + ",";
							if (i == passagelist.size() - 1) {
								hotelPsngrStr = hotelPsngrStr.substring(0, hotelPsngrStr.length() - 1);
							}
						}
						progressdialog.dismiss();

						try {
							GetDefalutCostCenterList(hotelPsngrStr);
						} catch (UnsupportedEncodingException e) {e.printStackTrace();
						} catch (JSONException e) {e.printStackTrace();}
					} else {
						progressdialog.dismiss();
					}
				} catch (JsonSyntaxException e) {e.printStackTrace();
				} catch (JSONException e) {e.printStackTrace();
				} catch (Exception e) {e.printStackTrace();}
			}
		});
	}

	/**
	 * Opens the reason screen as request 5 for the guest at psngridFlags, passing the id and a
	 * name. The name is "English Chinese" when both are non-null, else whichever one is non-empty,
	 * else "".
	 */
	public  void  setViolationContact(int psngridFlags) {
		Intent in_area = new Intent(DomesticHotelCreateOrderActivity.this,
				DomesticHotelIllegalReasonActivity.class);
		in_area.putExtra("position", psngridFlags);
		in_area.putExtra("psngrId", passagelist.get(psngridFlags).getPsngrId());
		String xingMing = "";
		if(passagelist.get(psngridFlags).getEnName() != null && passagelist.get(psngridFlags).getCnName() != null){
			xingMing  = passagelist.get(psngridFlags).getEnName() + " "
					+ passagelist.get(psngridFlags).getCnName();
        }else if(passagelist.get(psngridFlags).getEnName() != null && !"".equals(passagelist.get(psngridFlags).getEnName())){
        	xingMing = passagelist.get(psngridFlags).getEnName();
        }else if(passagelist.get(psngridFlags).getCnName() != null && !"".equals(passagelist.get(psngridFlags).getCnName())){
        	xingMing = passagelist.get(psngridFlags).getCnName();
        }
		in_area.putExtra("passagerName", xingMing);
		startActivityForResult(in_area, 5);
	}


	/**
	 * Removes the guest at psngridFlags together with their cost rows, first policy result and
	 * first violation reason. It refuses to remove the last remaining guest, then fixes the room
	 * count, allocation and price.
	 */
	public  void deletePassager(int psngridFlags) {
		if (passagelist.size() == 1) {
			UiUtil.showToast(this, "请选择旅客");
		} else {
			// Cost rows whose passenger code matches the guest's id are removed from ordercost.
			for (int i = 0; i < ordercost.size(); i++){
				if (ordercost.get(i).getPassengerCode().equals(passagelist.get(psngridFlags).getPsngrId())) {
					ordercost.remove(ordercost.get(i));
				}
			}

			// 删除政策
			if (policyResultListInfo != null&&policyResultListInfo.size()>0) {
				for (int i = 0; i < policyResultListInfo.size(); i++) {
					if (passagelist.get(psngridFlags).getPsngrId().equals(policyResultListInfo.get(i).getPassengerID())) {
						policyResultListInfo.remove(i);
						break;
					}
				}
			}

			// 删除超标原因
			if (reasonList != null&&reasonList.size()>0) {
				for (int i = 0; i < reasonList.size(); i++) {
					if (reasonList.get(i).getPassengerCode().equals(passagelist.get(psngridFlags).getPsngrId())) {
						reasonList.remove(reasonList.get(i));
						break;
					}
				}
			}
			((AppContext) getApplication()).saveObject((Serializable) reasonList, "0x87");

			// Removal by index comes after the id lookups above, because they read the guest at
			// this index.
			passagelist.remove(psngridFlags);
			passageSelected.remove(psngridFlags);

			createPassagerByOrderAdapter.notifyDataSetChanged();
			UiUtil.showToast(this, "删除成功");

			double n = passagelist.size() / 2.0;
			int fcount = (int) Math.ceil(n);

			if(peopleNumber<passagelist.size()){
				if(roomAmount!=passagelist.size()){

				}
				if (roomAmount < fcount) {
					UiUtil.showToast(this, "间数不能少于旅客数的一半，已自动为您增加");
					roomAmount = fcount;
					fCountAdapter.setSelected(String.valueOf(roomAmount));
					fCountAdapter.notifyDataSetChanged();
				}
			}

			// When guests are removed, rooms above the new count drop to it. For example, 4 guests
			// in 4 rooms losing one leaves 3 rooms.
			if (peopleNumber > passagelist.size()&&roomAmount>passagelist.size()) {
				UiUtil.showToast(this, "房间数不能多余旅客数，已自动为您减少");
				roomAmount = passagelist.size();
				fCountAdapter.setSelected(String.valueOf(roomAmount));
				fCountAdapter.notifyDataSetChanged();
			}

			// The ticket list and allocation are rebuilt for the remaining guests, then
			// peopleNumber records the new count.
			ticketpassengerList = changePassenger();
			fjAdapter = new ArrayAdapter<String>(this, R.layout.domestichotel_fj_list, R.id.fj_pepole_tv, getFJ(ticketpassengerList, roomAmount));
			fj_lv.setAdapter(fjAdapter);

			peopleNumber = passagelist.size();

			if (roomAmount > 0) {
				try {
					// The price query also re-runs the guarantee and, when guests remain, the
					// travel policy.
					GetHotelDatePriceList2(roomAmount);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			((AppContext) getApplication()).saveObject((Serializable) passagelist,"0x38");
			((AppContext) getApplication()).saveObject((Serializable) policyResultListInfo,"0x86");
		}
	}


	/**
	 * Opens the cost-centre picker for row position with request code 0. A list of more than 1000
	 * entries uses DCostSelectActivity. The picker's result code 400 is written to that row in
	 * onActivityResult.
	 */
	public  void toSelectCost(int position,List<OrderCost> ordercost) {
		Intent in_costselect = new Intent();
		if(getcostresponse != null){
			if(getcostresponse.getCostCenterSettingList().size() > 1000){
				in_costselect.setClass(this, DCostSelectActivity.class);
			}else{
				in_costselect.setClass(this, CostSelectActivity.class);
			}
		}else{
			in_costselect.setClass(this, CostSelectActivity.class);
		}
		in_costselect.putExtra("costcenterpesponse", getcostresponse);
		in_costselect.putExtra("position", position);
		in_costselect.putExtra("costname", ordercost.get(position).getCostCenterName());
		startActivityForResult(in_costselect, 0);
	}


	public  void addCostItem(OrderCost oc,int position){
		UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
	}


	public  void deleCostItem(final List<OrderCost> oc_list,int position){
		UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
	}


	public void GetHotelDatePriceList(int roomcount)
			throws UnsupportedEncodingException {
		// First price query. On success it sets total. On the isH5CCSQD path it builds the
		// guest-based form itself and requests the travel policy; otherwise it starts the user's
		// passenger lookup, which does the same later.
		progressdialog.show();
		GetHotelDatePriceListRequest queryquest = new GetHotelDatePriceListRequest()
				.parse("GetHotelDatePricesNew");
		// roomcount goes into the request and roomAmount into ObjQuery. onCreate passes
		// roomAmount, so the two agree.
		queryquest.setRoomCount(roomcount);
		ObjQuery oq = new ObjQuery();
		oq.setCheckInDate(DomesticHotelRoomInfoActivity.dayIn);
		oq.setCheckOutDate(DomesticHotelRoomInfoActivity.dayOut);
		oq.setHotelCode(hotelInfo.getHotelCode());
		oq.setPriceFileID("");
		oq.setRatePlanID(hotelroomprice.getPriceTypeID());
		oq.setRoomCode(hotelroomprice.getRoomCode());
		oq.setSupplierCode(hotelroomprice.getSupplierCode());
		oq.setRoomNum(roomAmount);
		TraveCustomer tc = new TraveCustomer();
		tc.setClientCode(ls.getUserInfo().getClientCode());
		oq.setTraveCustomer(tc);
		queryquest.setObjQuery(oq);

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String str = gson.toJson(queryquest);
		String request = "{\"request\":" + str + "}";

		StringEntity stringEntity = new StringEntity(request, "UTF-8");
		Log.e("tag", "向服务器发送：" + request);

		HttpPostUtil.post(DomesticHotelCreateOrderActivity.this,
				queryquest.getRequestType(), stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(DomesticHotelCreateOrderActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						getpriceresponse = new GetHotelDatePriceListResponse();
						try {
							getpriceresponse = getpriceresponse.parse(response,
									DomesticHotelCreateOrderActivity.this);

							CheckPricesAll checkPriceAll = getpriceresponse
									.getCheckPriceAll();
							// total is the full amount before any rebate; setData derives the
							// displayed total1 from it.
							total = checkPriceAll.getAllAmount().floatValue();

							boolean isH5lv = false;
							if (masterControl != null
									&& masterControl.getEnableBusinessApplication() == 1
									&& DomesticHotelQueryActivity.isH5CCSQD) {
								// This path reads the selections saved under key 0x55 and uses the
								// passagelist loaded from key 0x38 in onCreate.
								isH5lv = true;
								// 酒店下单所需参数
								passageSelected = (List<PassengerListInfo>) ((AppContext) getApplication())
										.readObject("0x55");
								h5passageSelected = passageSelected;
								// One cost row per entry of passagelist. A null cost id becomes
								// "", and the name is "English Chinese" when both exist, otherwise
								// whichever is non-null. A new list, as the adapter shown keeps its own
								// until the cost centres rebuild it.
								ordercost = new ArrayList<OrderCost>();
								for (int i = 0; i < passagelist.size(); i++) {
									OrderCost oc = new OrderCost();
									oc.setCostId(passagelist.get(i).getCostId() == null ? ""
											: passagelist.get(i).getCostId());
									oc.setCostCenterName("");
									oc.setPassengerCode(passagelist.get(i)
											.getPsngrId());
									if (passagelist.get(i).getEnName() == null) {
										oc.setPassengerName(passagelist.get(i)
												.getCnName());
									} else if (passagelist.get(i).getCnName() == null) {
										oc.setPassengerName(passagelist.get(i)
												.getEnName());
									} else {
										oc.setPassengerName(passagelist.get(i)
												.getEnName()
												+ " "
												+ passagelist.get(i)
												.getCnName());
									}
									oc.setOrderNo("");
									oc.setRemark("");
									oc.setParent(true);
									ordercost.add(oc);
								}

								ticketpassengerList = changePassenger();
								fjAdapter = new ArrayAdapter<String>(
										DomesticHotelCreateOrderActivity.this,
										R.layout.domestichotel_fj_list,
										R.id.fj_pepole_tv, getFJ(
										ticketpassengerList,
										roomAmount));
								fj_lv.setAdapter(fjAdapter);
								setData();
								// 差标
								try {
									GetTravelPolicy();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							progressdialog.dismiss();
							// Outside the isH5CCSQD path the guest list starts from the user, who
							// is fetched next.
							if (!isH5lv) {
								try {
									GetPassengerInfo();// 出差人
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} catch (Exception e) {
							progressdialog.dismiss();
							e.printStackTrace();
						}
					}
				});
	}


	/**
	 * Re-queries the price and the guarantee for a changed room count and refreshes the amount and rebate labels. It
	 * requests the travel policy again only when passengers exist.
	 */
	private void GetHotelDatePriceList2(int roomcount)
			throws UnsupportedEncodingException {
		progressdialog.show();
		// The guarantee is queried again with the stored arrival time, because it depends on the
		// room count.
		GetVouchInfo(roomcount, lasttime, lastShowTime);

		GetHotelDatePriceListRequest queryquest = new GetHotelDatePriceListRequest()
				.parse("GetHotelDatePricesNew");
		queryquest.setRoomCount(roomcount);
		ObjQuery oq = new ObjQuery();
		oq.setCheckInDate(DomesticHotelRoomInfoActivity.dayIn);
		oq.setCheckOutDate(DomesticHotelRoomInfoActivity.dayOut);
		oq.setHotelCode(hotelInfo.getHotelCode());
		oq.setPriceFileID("");
		oq.setRatePlanID(hotelroomprice.getPriceTypeID());
		oq.setRoomCode(hotelroomprice.getRoomCode());
		oq.setSupplierCode(hotelroomprice.getSupplierCode());
		oq.setRoomNum(roomAmount);
		TraveCustomer tc = new TraveCustomer();
		tc.setClientCode(ls.getUserInfo().getClientCode());
		oq.setTraveCustomer(tc);
		queryquest.setObjQuery(oq);

		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String str = gson.toJson(queryquest);
		String request = "{\"request\":" + str + "}";

		StringEntity stringEntity = new StringEntity(request, "UTF-8");
		Log.e("tag", "向服务器发送：" + request);

		HttpPostUtil.post(DomesticHotelCreateOrderActivity.this,
				queryquest.getRequestType(), stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(DomesticHotelCreateOrderActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						getpriceresponse = new GetHotelDatePriceListResponse();
						try {
							getpriceresponse = getpriceresponse.parse(response,
									DomesticHotelCreateOrderActivity.this);

							CheckPricesAll checkPriceAll = getpriceresponse
									.getCheckPriceAll();

							// total is replaced by the new full amount, which costCenterList and
							// the popup read later.
							total = checkPriceAll.getAllAmount().floatValue();

							// 支付类型26：显示的总价扣除立减金额
							float zong;
							if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid
									&& getpriceresponse.getCheckPriceAll().getPriceRebateAmount() != null) {
								// For payment type 26 the shown amount is the total minus the
								// rebate, for example 500 - 30 = 470. With no rebate it is the
								// total.
								zong = total
										- getpriceresponse.getCheckPriceAll()
										.getPriceRebateAmount().floatValue();
							} else {
								zong = total;
							}

							// The ".0" trim turns 470.0 into "470".
							total1 = String.valueOf(zong);
							if (total1.length() >= 2) {
								if (total1
										.substring(total1.length() - 2,
												total1.length()).equals(".0")) {
									total1 = total1.substring(0,
											total1.length() - 2);
								}
							} else {
								total1 = "0";
							}

							order_ze_tv.setText(total1);

							// 支付类型26显示立减，24显示返现
							if (getpriceresponse.getCheckPriceAll()
									.getPriceRebateAmount() != null
									&& getpriceresponse.getCheckPriceAll()
									.getPriceRebateAmount().floatValue() != 0.0F) {
								if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
									orther_tv
											.setText("已减¥"
													+ getpriceresponse
													.getCheckPriceAll()
													.getPriceRebateAmount());
								} else if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
									orther_tv
											.setText("返¥"
													+ getpriceresponse
													.getCheckPriceAll()
													.getPriceRebateAmount());
								}
								orther_tv.setVisibility(View.VISIBLE);
							}

							// The travel policy is refreshed only when the ticket list has guests.
							if (ticketpassengerList.size() > 0) {
								GetTravelPolicy();
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// The dialog is closed whether or not the reply parsed.
							progressdialog.dismiss();
						}

					}
				});
	}


	private void specialPowindow() {
		// Shows the special-request popup, preset from special_tv's comma list. On confirm it
		// writes the checked labels back in a fixed order.
		LayoutInflater mLayoutinflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = mLayoutinflater.inflate(
				R.layout.domestichotel_teshu_select, null);
		final PopupWindow popupwindow = new PopupWindow(vPopupWindow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupwindow.setFocusable(true);
		popupwindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		popupwindow.setBackgroundDrawable(dw);
		popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupwindow.showAtLocation(hotel_name_tv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 触摸抬起时弹窗消失
		vPopupWindow.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch that reaches the popup's root and ends with ACTION_UP closes it.
				// Returning true consumes the gesture.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					popupwindow.dismiss();
				}
				return true;
			}

		});
		final CheckBox have_bigbed_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.have_bigbed_cb);
		final CheckBox have_doublebed_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.have_doublebed_cb);
		final CheckBox no_smoking_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.no_smoking_cb);
		final CheckBox have_smoking_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.have_smoking_cb);
		final CheckBox gao_ceng_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.gao_ceng_cb);
		final CheckBox ceng_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.ceng_cb);
		final CheckBox arrived_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.arrived_cb);
		final CheckBox continue_cb = (CheckBox) vPopupWindow
				.findViewById(R.id.continue_cb);
		RelativeLayout filter_by_flight_cancel_rl = (RelativeLayout) vPopupWindow
				.findViewById(R.id.filter_by_flight_cancel_rl);

		RelativeLayout filter_by_flight_complete_rl = (RelativeLayout) vPopupWindow
				.findViewById(R.id.filter_by_flight_complete_rl);

		// The current requests are split on commas, so "尽量大床房,尽量无烟房" checks the big-bed and
		// no-smoking boxes.
		String n[] = special_tv.getText().toString().split(",");

		for (int i = 0; i < n.length; i++) {

			if (n[i].equals("尽量大床房")) {
				have_bigbed_cb.setChecked(true);
			}
			if (n[i].equals("尽量双床房")) {
				have_doublebed_cb.setChecked(true);
			}
			if (n[i].equals("尽量无烟房")) {
				no_smoking_cb.setChecked(true);
			}
			if (n[i].equals("尽量吸烟房")) {
				have_smoking_cb.setChecked(true);
			}
			if (n[i].equals("尽量高楼层")) {
				gao_ceng_cb.setChecked(true);
			}
			if (n[i].equals("相同楼层")) {
				ceng_cb.setChecked(true);
			}
			if (n[i].equals("立即到店")) {
				arrived_cb.setChecked(true);
			}
			if (n[i].equals("原房续住")) {
				continue_cb.setChecked(true);
			}

		}

		filter_by_flight_complete_rl
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
						popupwindow.dismiss();
						// Checked labels are joined in box order with commas, and the trailing
						// comma is removed. No checked box gives "".
						String special = "";
						if (have_bigbed_cb.isChecked()) {
							special = special + "尽量大床房" + ",";
						}
						if (have_doublebed_cb.isChecked()) {
							special = special + "尽量双床房" + ",";
						}
						if (no_smoking_cb.isChecked()) {
							special = special + "尽量无烟房" + ",";
						}
						if (have_smoking_cb.isChecked()) {
							special = special + "尽量吸烟房" + ",";
						}
						if (gao_ceng_cb.isChecked()) {
							special = special + "尽量高楼层" + ",";
						}
						if (ceng_cb.isChecked()) {
							special = special + "相同楼层" + ",";
						}
						if (arrived_cb.isChecked()) {
							special = special + "立即到店" + ",";
						}
						if (continue_cb.isChecked()) {
							special = special + "原房续住" + ",";
						}
						if (!"".equals(special)) {
							special = special.substring(0,
									special.length() - 1);
						}
						special_tv.setText(special);
					}
				});

		no_smoking_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				// Big-bed and twin, and no-smoking and smoking, act as pairs. Clicking one sets
				// the other to the opposite state, so unchecking no-smoking checks smoking.
				if (no_smoking_cb.isChecked()) {
					have_smoking_cb.setChecked(false);
				} else {
					have_smoking_cb.setChecked(true);
				}
			}
		});
		have_bigbed_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				if (have_bigbed_cb.isChecked()) {
					have_doublebed_cb.setChecked(false);
				} else {
					have_doublebed_cb.setChecked(true);
				}
			}
		});
		have_smoking_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				if (have_smoking_cb.isChecked()) {
					no_smoking_cb.setChecked(false);
				} else {
					no_smoking_cb.setChecked(true);
				}
			}
		});
		have_doublebed_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				if (have_doublebed_cb.isChecked()) {
					have_bigbed_cb.setChecked(false);
				} else {
					have_bigbed_cb.setChecked(true);
				}
			}
		});
		filter_by_flight_cancel_rl
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
						// Cancel only clears the boxes. The popup stays open and special_tv is
						// unchanged until confirm is pressed.
						have_bigbed_cb.setChecked(false);
						have_doublebed_cb.setChecked(false);
						no_smoking_cb.setChecked(false);
						have_smoking_cb.setChecked(false);
						gao_ceng_cb.setChecked(false);
						ceng_cb.setChecked(false);
						arrived_cb.setChecked(false);
						continue_cb.setChecked(false);

					}
				});

	}

	
	/** 选择酒店到店时间 */
	private void timePowindow(final String[] showtimes) {

		// Shows the arrival options from showtimes. Picking one stores the matching times value
		// and its label, closes the popup and queries the guarantee again.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.domestichotel_select_time_gv, null);
		final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.showAtLocation(hotel_name_tv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					window.dismiss();
					break;
				}
				return true;
			}
		});

		GridView domestichotel_gridview = (GridView) view
				.findViewById(R.id.domestichotel_dd_gridview);

		ImageView cancel_iv = (ImageView) view.findViewById(R.id.cancel_iv);
		
		dTimeAdapter = new DDTimeAdapter(this, showtimes);
		// The arrival label may carry a guarantee suffix such as "18:00(担保¥200.0)". The adapter
		// matches with contains, so the "18:00" cell still shows as selected.
		dTimeAdapter.setSelected(domestichotel_arrived_time_tv.getText().toString());
		domestichotel_gridview.setAdapter(dTimeAdapter);
		
		cancel_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				window.dismiss();
			}
		});

		domestichotel_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				CrashTrail.getInstance().onItemClickEnter(itemView, position, DomesticHotelCreateOrderActivity.class);
				Log.e("tag", "domestichotel_gridview");
				dTimeAdapter.setSelected(showtimes[position]);
				dTimeAdapter.notifyDataSetChanged();
				window.dismiss();
				
				// times and showtimes are parallel, so the same position gives the value to send
				// and the label to show.
				lasttime = times[position];
				lastShowTime = showtimes[position];
				try {
					GetVouchInfo(roomAmount,lasttime,showtimes[position]);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		});

	}


	
	/**
	 * 查看订单金额详情弹出窗
	 */
	private void totalInfoPowindow() {
		// Shows the breakdown: room charge, service charge, guarantee, rebate, payable total and
		// per-night rows. Its own save and submit buttons close the popup and repeat the main
		// buttons' flows.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.domestichotel_total_info_pop, null);
		final PopupWindow window = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					window.dismiss();
					break;
				}
				return true;
			}
		});

		int[] location = new int[2];  
		this.price_rl.getLocationOnScreen(location);
		window.showAtLocation(this.price_rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
		TextView room_price_tv = (TextView)view.findViewById(R.id.room_price_tv);
		TextView room_serviceprice_tv = (TextView)view.findViewById(R.id.room_serviceprice_tv);
		TextView room_totalprice_tv = (TextView)view.findViewById(R.id.room_totalprice_tv);
		TextView db_price_tv = (TextView)view.findViewById(R.id.db_price_tv);
		TextView fanxian_price_tv = (TextView)view.findViewById(R.id.fanxian_price_tv);
		BaseListView order_list_lv = (BaseListView)view.findViewById(R.id.order_list_lv);
		RelativeLayout fanxian_rl = (RelativeLayout)view.findViewById(R.id.fanxian_rl);
		LinearLayout xyk_ll = (LinearLayout)view.findViewById(R.id.xyk_ll);
		RelativeLayout xyk_rl = (RelativeLayout)view.findViewById(R.id.xyk_rl);
		RelativeLayout price_rl = (RelativeLayout)view.findViewById(R.id.price_rl);
		RelativeLayout yy_fx_ll = (RelativeLayout)view.findViewById(R.id.yy_fx_ll);
		RelativeLayout yy_xyk_rl = (RelativeLayout)view.findViewById(R.id.yy_xyk_rl);
		TextView yy_fx_tv = (TextView)view.findViewById(R.id.yy_fx_tv);
		TextView yy_db_price_tv = (TextView)view.findViewById(R.id.yy_db_price_tv);
		TextView paytype = (TextView)view.findViewById(R.id.paytype);
		TextView order_total_price_tv = (TextView)view.findViewById(R.id.order_total_price_tv);
		TextView save_bt = (TextView)view.findViewById(R.id.save_bt);
		TextView commit_bt = (TextView)view.findViewById(R.id.commit_bt);
		TextView danbao_tv = (TextView)view.findViewById(R.id.danbao_tv);
		TextView orther_tv = (TextView)view.findViewById(R.id.orther_tv);


		if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
			paytype.setText("预付：");
		}else if(hotelroomprice.getPaymentType() == E_HotelPaymentType.pay){
			paytype.setText("到店付：");
		}
		
		
		// Guarantee lines appear only when dbPrice is above 0, in the prepaid rows or in the
		// pay-at-hotel card rows. For example, 200.0 shows as "¥200".
		if (dbPrice > 0) {
			String dbPrice1 = String.valueOf(dbPrice);
			if (dbPrice1.length() >= 2) {
				String point = dbPrice1.substring(dbPrice1.length() - 2, dbPrice1.length());
				if (point.equals(".0")) {
					dbPrice1 = dbPrice1.substring(0,dbPrice1.length() - 2);
				}
			}else {
				dbPrice1 = "0";
			}

			if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
				yy_xyk_rl.setVisibility(View.VISIBLE);
				yy_db_price_tv.setText("¥"+dbPrice1);
			}else if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
				xyk_rl.setVisibility(View.VISIBLE);
				xyk_ll.setVisibility(View.VISIBLE);
				db_price_tv.setText("¥"+dbPrice1);
			}

			danbao_tv.setText("担保¥"+dbPrice1);
			danbao_tv.setVisibility(View.VISIBLE);			
		}
		
		//返现金额
		if ((getpriceresponse.getCheckPriceAll().getPriceRebateAmount() != null)&&
				getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue() != 0.0F) {
			String ff = String.valueOf(getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue());
			if (ff.length() >= 2) {
				String point = ff.substring(ff.length() - 2, ff.length());
				if (point.equals(".0")) {
					ff = ff.substring(0, ff.length() - 2);
				}
			}else {
				ff = "0";
			}
			// Prepaid shows the rebate as a deduction "-¥"; pay-at-hotel shows it as cashback in
			// its own row.
			if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
				yy_fx_ll.setVisibility(View.VISIBLE);
				yy_fx_tv.setText("-¥"+ff);
				orther_tv.setText("已减¥"+ff);
			}else if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
				orther_tv.setText("返¥"+ff);		
				fanxian_rl.setVisibility(View.VISIBLE);
				xyk_ll.setVisibility(View.VISIBLE);
				fanxian_price_tv.setText("¥"+ff);		
			}

			orther_tv.setVisibility(View.VISIBLE);			
		}
		List<HotelDatePrice> hotelDatePriceList = getpriceresponse.getCheckPriceAll().getHotelDatePriceList();

		room_serviceprice_tv.setText("¥"+getpriceresponse.getCheckPriceAll().getServiceAmout());
		// Room charge is AllAmount minus the service amount, both read as doubles from their text.
		// For example, 530 and 30 give "500" after the ".0" trim.
		String nn = String.valueOf(Double.valueOf(""+getpriceresponse.getCheckPriceAll().getAllAmount()).doubleValue()-
				Double.valueOf(getpriceresponse.getCheckPriceAll().getServiceAmout() + "").doubleValue());

		if (nn.length() >= 2) {
			String point = nn.substring(nn.length() - 2, nn.length());
			if (point.equals(".0")) {
				nn = nn.substring(0,nn.length() - 2);
			}
		}else {
			nn = "0";
		}
		room_price_tv.setText("¥"+nn);/////总房费

		float zong = 0;
		// For prepaid orders the payable total is AllAmount minus the rebate, e.g. 530 − 20 = 510.
		// Any other type, or no rebate, uses the field total.
		if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid
				&& getpriceresponse.getCheckPriceAll().getPriceRebateAmount() != null) {
				zong = getpriceresponse.getCheckPriceAll().getAllAmount().floatValue() -
						getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue();
		}else {
			zong = total;
		}

		String total1 = String.valueOf(zong);
		if (total1.length() >= 2) {
			String point = total1.substring(total1.length() - 2, total1.length());
			if (point.equals(".0")) {
				total1 = total1.substring(0,total1.length() - 2);
			}

		}else {
			total1 = "0";
		}

		order_total_price_tv.setText(total1);/////订单总金额
		room_totalprice_tv.setText("¥"+total1);/////总金额

		// The per-night adapter also receives the breakfast text and roomAmount.
		DomesticHotelAllTotalPricepopwindowAdapter adapter = new DomesticHotelAllTotalPricepopwindowAdapter(this, hotelDatePriceList,hotelroomprice.getBreakfast(),roomAmount);
		order_list_lv.setAdapter(adapter);
		price_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				window.dismiss();
			}
		});
		
		commit_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				window.dismiss();
				try {
					// The same checks as the main submit button, except that the isH5CCSQD test
					// sits inside the EnableBusinessApplication check.
					boolean isOK = save("SubmitHotelOrder");
					
					if (isOK&&isSave == false) {
						
						
						if (masterControl != null && masterControl.getEnableBusinessApplication() == 1) {
							
							if (DomesticHotelQueryActivity.isH5CCSQD) {
								saveOrCreateHotelOrder("SubmitHotelOrder");
								
							}else{
								if (masterControl.getOnlineCheckBusinessApplicationMoment() == 1) {
									isSave = false;
									final  CCSQDDialogPopuwindow popuwindow = new CCSQDDialogPopuwindow(DomesticHotelCreateOrderActivity.this,
											getString(R.string.app_name),"非常抱歉，按贵公司要求，您需要先创建出差申请单才能预订产品！","先查看","创建申请单");
                    popuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    popuwindow.cancel_btn.setOnClickListener(new OnClickListener() {
                      @Override
                      public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view, DomesticHotelCreateOrderActivity.class);
                        popuwindow.dismiss();
                      }
                    });

								}else {
									saveOrCreateHotelOrder("SubmitHotelOrder");
								}
							}	
						}else{
							saveOrCreateHotelOrder("SubmitHotelOrder");							
						}
						
					}
					
				} catch (Exception e) {
					isSave = false;
					e.printStackTrace();
				}
			}
		});
		
		save_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCreateOrderActivity.class);
				window.dismiss();
				try {
					// Saves through the same save() check and isSave guard as the main save
					// button.
					boolean isOK = save("CreateHotelOrder");
					if (isOK&&isSave == false) {
						saveOrCreateHotelOrder("CreateHotelOrder");
					}
					
				} catch (Exception e) {
					isSave = false;
					e.printStackTrace();
				}
				
			}
		});
		
	}

	
	
	/*** 提交订单和保存订单  的信息验证 */
	private boolean save(String RequestType) {
		// Validates the form before a save or a submit and reports problems by toast or dialog. It
		// returns true only when every check passes, and several failures in one call can each
		// show a message.
		if (RequestType.equals("CreateHotelOrder")) {
			title = "保存结果";
		}else if(RequestType.equals("SubmitHotelOrder")){
			title = "提交结果";
		}
		
		boolean isOK,isOK1,isOK2,isOK3,isOK4,isOK5,isOK6,isOK7,isOK8;
		isOK = isOK1 = isOK2 = isOK3 = isOK4 = isOK5 = isOK6 = isOK7 = isOK8 = true;
		/**** 最晚到店时间校验*/
		if ("".equals(domestichotel_arrived_time_tv.getText().toString())) {
			UiUtil.showToast(DomesticHotelCreateOrderActivity.this,"请选择最晚到店时间");
			return false;
		}

		// The mandatory-policy check runs first. The per-guest remark check below runs only when
		// that one passes.
		isOK7 = checkTravelPolicy();
		/****差旅政策 校验*****/

		if (isOK7) {
			if (policyResultListInfo != null) {
				// For each ticket guest with a rejecting policy result, any reason whose isForce
				// is false needs a non-empty ReasonRemark. The first missing remark shows a dialog
				// and fails the check.
				for (int i = 0; i < ticketpassengerList.size(); i++) {
					for (int j = 0; j < policyResultListInfo.size(); j++) {	
						////乘机人编号 等于PolicyResultListInfo[].passengerID
						if (ticketpassengerList.get(i).getPassengerCode().equals(policyResultListInfo.get(j).getPassengerID())) {

							if (policyResultListInfo.get(j).getCompanyPolicy().isReject()) {
								for (int j2 = 0; j2 < policyResultListInfo.get(j).getCompanyPolicy().getReason().size(); j2++) {
									if (policyResultListInfo.get(j).getCompanyPolicy().getReason().get(j2).isForce() == false) {//若为False、则需要判断此人有没有添加违规原因
										if (ticketpassengerList.get(i).getReasonRemark().equals("")) {
											UiUtil.showDialog(
													DomesticHotelCreateOrderActivity.this,
													ticketpassengerList.get(i).getPassengerName() +
													"没有选择违规原因，请选择");
											isOK = false;
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		String costIds="";//分担的ID。
		String passengercodes="";//分担的乘机人。
		if (costListAdapter!=null&&costListAdapter.getOrderCost()!=null) {
			int i;
			for( i=0;i<costListAdapter.getOrderCost().size();i++){
				String costId = costListAdapter.getOrderCost().get(i).getCostId();
				String passengercode = costListAdapter.getOrderCost().get(i).getPassengerCode();
				
				// Ids and passenger codes are collected as comma-joined strings, and each is
				// matched as a whole entry. A cost center may repeat across different passengers,
				// but the same passenger may not appear twice under a repeated id.
				if((costIds+",").contains(","+costId+",")){
					if (costId != null && !"".equals(costId)) {
						if ((passengercodes+",").contains(","+passengercode+",")) {
							UiUtil.showToast(DomesticHotelCreateOrderActivity.this, "成本中心不能相同,请修改");	
							return false;
						}else{
							passengercodes = passengercodes + "," +passengercode;
						}		
					}	
				}else{
					// For rows (A,P1), (A,P2), (A,P1), costIds becomes ",A" and passengercodes
					// becomes ",P1" and then ",P1,P2", so the third row fails. Rows with an empty
					// id are never rejected.
					costIds = costIds+","+costId;
					passengercodes = passengercodes + "," +passengercode;

				}
			}
		
		
			/**************** 费用分摊校验 ***********************************/
			BigDecimal temp = BigDecimal.ZERO;
			if (costListAdapter != null) {
				for (i = 0; i < costListAdapter.getOrderCost().size(); i++) {
					// Every cost row needs a non-empty cost-centre name. Each blank row shows its
					// own toast.
					if (costListAdapter.getOrderCost().get(i).getCostCenterName().equals("")) {
						UiUtil.showToast(DomesticHotelCreateOrderActivity.this, costListAdapter.getOrderCost().get(i).getPassengerName()+
								"的成本中心为空!请填写");
						isOK1 = false;
					}
					float thisCost = costListAdapter.getOrderCost().get(i).getAmount();
					// Shares are summed as BigDecimal built from Float.toString, so 0.1 adds as
					// exactly 0.1 and not as its binary float value. The first zero share stops
					// the loop.
					temp = temp.add(new BigDecimal(Float.toString(thisCost)));
					if (Float.compare(thisCost, 0)==0) {
						UiUtil.showToast(DomesticHotelCreateOrderActivity.this, "费用分摊不能为0，请重新填写。");
						isOK5 = false;
						break;
					}					
				}
				Log.e("tag","分摊的金额temp："+temp);

				// The shares must add up to the displayed total, summed as decimals. For
				// example, 250 + 260 passes only against a total of 510. A total that does not
				// parse throws here, and the caller's catch handles it.
				float ze = Float.valueOf(total1);
				if (temp.compareTo(new BigDecimal(Float.toString(ze))) != 0) {
					UiUtil.showToast(DomesticHotelCreateOrderActivity.this, "分摊金额错误，请重新填写!");
					isOK2 = false;
				}
			}
		}

		/***** 联系人信息*****/
		if (order_lixiren_et.getText().toString().equals("")||order_phone_et.getText().toString().equals("")) {
			// An empty name or phone fails with one toast, and a phone that UiUtil.isMobile
			// rejects fails with another.
			UiUtil.showToast(DomesticHotelCreateOrderActivity.this, "请输入联系人姓名");
			isOK3 = false;
		}
		if(!UiUtil.isMobile(order_phone_et.getText().toString())){
			UiUtil.showToast(DomesticHotelCreateOrderActivity.this, "联系人手机号码格式错误，请重新填写");
			isOK3 = false;
		}
		
		// An internal application number is required only when EnableBusinessApplication is 0, or
		// no controls are loaded, and OaNoNeed is 1.
		if ((masterControl == null || masterControl.getEnableBusinessApplication() == 0) && 
				ls.getUserInfo().getOaNoNeed() == 1 &&
				"".equals(ccsqh_et.getText().toString())) {
			UiUtil.showToast(DomesticHotelCreateOrderActivity.this,"请填写贵公司内部的出差申请单号");
			isOK6 = false;
		}
		
		// Whitespace-only input fails: the text trims to empty but has a non-zero length, e.g. "
		// ".
		if (ccsqh_et.getText().toString().trim().equals("")) {
			if (ccsqh_et.getText().toString().length() > 0) {
				UiUtil.showToast(DomesticHotelCreateOrderActivity.this,"请正确填写出差申请单号！");
				isOK4 = false;
			}	
		}
		
		if (isOK&&isOK1&&isOK2&&isOK3&&isOK4&&isOK5&&isOK6&&isOK7&&isOK8) {
			return true;
		}else{
			return false;
		}
	}



    /**
     * Builds and posts the order for "CreateHotelOrder" (save) or "SubmitHotelOrder" (submit),
     * then routes by the reply code. isSave is set at once and cleared on every reply and in every
     * catch, so no second order can go out in between.
     */
    public void saveOrCreateHotelOrder(final String RequestType) throws UnsupportedEncodingException {
        progressdialog.show();
        isSave=true;
        createsubmintrequest=new HotelCreateAndSubmitRequest();
        createsubmintrequest=createsubmintrequest.parse(RequestType);
        if (TextUtils.isEmpty(dingdanbeizhu_et.getText().toString())){
            createsubmintrequest.setOpRemark("");
        }else {
            createsubmintrequest.setOpRemark(dingdanbeizhu_et.getText().toString());
        }
        // On the isH5CCSQD path the order carries the application number and the trip number of
        // the stored trip.
        if (DomesticHotelQueryActivity.isH5CCSQD){
            createsubmintrequest.setApplyNo(DomesticHotelQueryActivity.applyOrderNo);
            createsubmintrequest.setTripNo(DomesticHotelQueryActivity.applyTripsInfo.getTripNo()+"");
        }

        TpOrderSpeicalRequest request=new TpOrderSpeicalRequest();
        request.setOrderNo("");
        request.setRemark("");
        // The trimmed application number goes out here as SerialNumber and below as
        // OaSerialnumber.
        request.setSerialNumber(ccsqh_et.getText().toString().trim());
        createsubmintrequest.setRequest(request);
		
        TpOrderBookingAddress bookingAddress=new TpOrderBookingAddress();
        bookingAddress.setClientIPAddress("");
        bookingAddress.setOrderNo("");
        createsubmintrequest.setBookingAddress(bookingAddress);

        OrderRemarkTp tpOrderRemark=new OrderRemarkTp();
        createsubmintrequest.setTpOrderRemark(tpOrderRemark);

        createsubmintrequest.setPaymentType(hotelroomprice.getPaymentType());
        createsubmintrequest.setCNName(ls.getUserInfo().getCnName());
        createsubmintrequest.setServiceId("");
        createsubmintrequest.setServiceName("");
        createsubmintrequest.setAssessHotelStar(hotelInfo.getAssessHotelStar());
        createsubmintrequest.setCategory(hotelInfo.getCategory());

        createsubmintrequest.setOaSerialnumber(ccsqh_et.getText().toString().trim());

        OrderInfoTp orderInfo=new OrderInfoTp();
        orderInfo.setOpDate(DateUtil.sdf.format(new Date()));
        orderInfo.setSupplierCode(hotelroomprice.getSupplierCode());
        orderInfo.setSupplierName(hotelroomprice.getSupplierName());
        orderInfo.setClientCode(ls.getUserInfo().getClientCode());
        orderInfo.setOpType(1);
        orderInfo.setOrderType(5);
        orderInfo.setProductType(2);
        orderInfo.setProductSubType(3);
        orderInfo.setOpID(ls.getUserInfo().getUserID());
        orderInfo.setProductArea("");
        orderInfo.setOrderSource("美亚");
        orderInfo.setOpName(ls.getUserInfo().getCnName());
        orderInfo.setOpRemark("");
        orderInfo.setSiteSource(2);
        createsubmintrequest.setOrderInfo(orderInfo);

        TpHotelProduct product=new TpHotelProduct();
        product.setBreakFastType(hotelroomprice.getBreakfast());
        product.setCheckInTime(DomesticHotelRoomInfoActivity.dayIn);
        product.setCheckOutTime(DomesticHotelRoomInfoActivity.dayOut);
        product.setHotelStarLevel(hotelInfo.getAssessHotelStar()+"");
        // Night count is the number of nightly prices in the last price reply.
        product.setNightCount(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().size());
        product.setRoomCount(roomAmount);//房间数
        product.setCreator(ls.getUserInfo().getUserID());
        // lasttime is the value from times, not the shown label.
        product.setLastArriveTime(lasttime);
        product.setCreateTime(DateUtil.sdf.format(new Date()));
        // Special requests go here as Remarks and again at the end as SpecialRequirements.
        product.setRemarks(special_tv.getText().toString());
        createsubmintrequest.setProduct(product);

        TpHotelExpansion hotelExpansion=new TpHotelExpansion();
        if (hotelroomprice.getPaymentType()==E_HotelPaymentType.prepaid){//预付 取担保说明
            hotelExpansion.setPrepaidDescription(hotelroomprice.getGaranteeDescription());
        }else {//非预付 担保说明为空
            hotelExpansion.setPrepaidDescription("");
        }
        hotelExpansion.setTermCancelDescription(hotelroomprice.getTermCancelDescription());//取消政策说明
        createsubmintrequest.setHotelExpansion(hotelExpansion);

        createsubmintrequest.setPassengerList(ticketpassengerList);//旅客信息

        List<OrderContact> orderContactList=new ArrayList<>();
        OrderContact oc=new OrderContact();

        oc.setContactName(order_lixiren_et.getText().toString());
        oc.setMobile(order_phone_et.getText().toString());

        orderContactList.add(oc);
        createsubmintrequest.setOrderContactList(orderContactList);

        TpHotelDetail hotelDetail=new TpHotelDetail();
        hotelDetail.setHotelCode(hotelInfo.getHotelCode());
        hotelDetail.setHotelCNName(hotelInfo.getHotelName());
        hotelDetail.setHotelAddress(hotelInfo.getHotelAddress());
        hotelDetail.setHotelFax(hotelInfo.getHotelFax());
        hotelDetail.setHotelBusinessCircle("");
        hotelDetail.setCityName(hotelInfo.getCityName());
        hotelDetail.setHotelPhone(hotelInfo.getHotelPhone());
        hotelDetail.setSupplierHotelCode(hotelroomprice.getSupplierCode());
        hotelDetail.setMeiyaSupplierCode(hotelroomprice.getMeiyaSupplierCode());
        hotelDetail.setRoomTypeName(hotelroom.getRoomName());
        hotelDetail.setRoomCode(hotelroomprice.getRoomCode());
        hotelDetail.setCityCode(hotelInfo.getCityCode());
        hotelDetail.setRatePlanCode(hotelroomprice.getPriceTypeID());
        hotelDetail.setGuestTypeID(hotelroomprice.getGuestTypeID());
        hotelDetail.setPaymentMethod(""+hotelroomprice.getPaymentType());
        hotelDetail.setAgreementType(hotelroomprice.getAgreementType());
        hotelDetail.setRatePlanRemark(hotelroomprice.getRatePlanRemark());
        hotelDetail.setSupplierHotelCode(hotelroomprice.getSupplierCode());
        hotelDetail.setHotelSupplierCode(hotelroomprice.getSupplierCode());
        // The guarantee description is sent as AssureDescription only for pay-at-hotel; prepaid
        // sends it above as PrepaidDescription.
        if (   hotelroomprice.getPaymentType()==E_HotelPaymentType.pay)
        {
            hotelDetail.setAssureDescription(hotelroomprice.getGaranteeDescription());
        }else {
            hotelDetail.setAssureDescription("");
        }
        createsubmintrequest.setHotelDetail(hotelDetail);

        HotelBookingPriceInfo bookingPrice=new HotelBookingPriceInfo();
        bookingPrice.setRoomCount(roomAmount);
        // PriceServiceWay is taken from the first night, so the price list must not be empty.
        bookingPrice.setPriceServiceWay(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(0).getPriceServiceWay());
        List<BookingDatePrice> datePrices=new ArrayList<>();//明细价格

        // One BookingDatePrice per night, copying the reply's amounts and policy codes. PriceTax
        // comes from the rate plan for every night.
        for (int i=0;i<getpriceresponse.getCheckPriceAll().getHotelDatePriceList().size();i++)//价格明细
        {
            BookingDatePrice datePrice=new BookingDatePrice();//每日价格
            datePrice.setCommission(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getCommission());
            datePrice.setPriceTax(hotelroomprice.getPriceTax());
            datePrice.setPriceRebate(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPriceRebate());
            datePrice.setPricingDate(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPricingDate());
            datePrice.setRateAmount(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getRateAmount());
            datePrice.setSellingPrice(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getSellingPrice());
            datePrice.setServicePolicyCode(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getServicePolicyCode());
            datePrice.setPricePolicyCode(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPricePolicyCode());
            datePrice.setPriceServiceAmount(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPriceServiceAmount());
            datePrices.add(datePrice);
        }
        bookingPrice.setDatePrices(datePrices);
        bookingPrice.setSellCurrency(hotelroomprice.getSellCurrency());
        // The currency rates are parsed with Double.valueOf. A rate that is not a number throws,
        // and the click handler's catch resets isSave.
        bookingPrice.setSellCurrencyRate(Double.valueOf(hotelroomprice.getSellCurrencyRate()));
        bookingPrice.setCostCurrency(hotelroomprice.getCostCurrency());
        bookingPrice.setCostCurrencyRate(Double.valueOf(hotelroomprice.getCostCurrencyRate()));
        createsubmintrequest.setBookingPrice(bookingPrice);

        List<OrderShineTourPolicyTp> hotelPolicyList=new ArrayList<>();
        // Policy entries are flattened to one OrderShineTourPolicyTp per reason per guest, so 2
        // guests with 1 and 2 reasons give 3 entries.
        if (gettravelresponse.getPolicyResultListInfo() != null ) {
            for (int i = 0; i < gettravelresponse.getPolicyResultListInfo().size(); i++) {
                for (int j = 0; j < gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().size(); j++) {
                    OrderShineTourPolicyTp ot = new OrderShineTourPolicyTp();
                    ot.setPassengerCode(gettravelresponse.getPolicyResultListInfo().get(i).getPassengerID());
                    ot.setPassengerName(showName(gettravelresponse.getPolicyResultListInfo().get(i)));
                    ot.setPolicyDescription("");
                    ot.setPolicyName("");
                    ot.setSegmentNo(0);
                    ot.setReasonID(gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().get(j).getReasonID());
                    ot.setRemark(gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().get(j).getRemark());
                    ot.setPolicyID(gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().get(j).getPolicyID());
                    ot.setDefineType(gettravelresponse.getPolicyResultListInfo().get(i).getCompanyPolicy().getReason().get(j).getDefineType());
                    hotelPolicyList.add(ot);
                }
            }
        }
        createsubmintrequest.setHotelPolicyList(hotelPolicyList);

        // The cost rows come from the adapter, or an empty list when no adapter was built.
        createsubmintrequest.setOrdercost(costListAdapter==null?new ArrayList<>():costListAdapter.getOrderCost());//成本

        // Client cost fields and the back-charge flag are sent only when the user has a cost
        // configuration.
        if(ls.getUserInfo().isHaveCostConfig())
        {
            ClientOrderCost clienordercost = new ClientOrderCost();
            clienordercost.setBackCharge(backcharge);
            clienordercost.setInternalOrderNo(CostConfig_internalOrderNo_et.getText().toString());
            clienordercost.setOrderNo("");
            clienordercost.setqMOrderNo(CostConfig_qMOrderNo_et.getText().toString());
            clienordercost.setwBSNo(CostConfig_wBSNo_et.getText().toString());
            createsubmintrequest.setClientOrderCostInfo(clienordercost);
        }
        if(creditCard!=null)
        {
            createsubmintrequest.setCreditCard(creditCard);
        }
        createsubmintrequest.setSpecialRequirements(special_tv.getText().toString());

        Gson gson= new GsonBuilder().disableHtmlEscaping().create();
        String str= gson.toJson(createsubmintrequest);

        String myrequest="{"+"\"request\":"+str+"}";
        final StringEntity stringEntity = new StringEntity(myrequest, "UTF-8");
        Log.e("tag","向服务器发送："+createsubmintrequest.getRequestType());

        HttpPostUtil.post(DomesticHotelCreateOrderActivity.this,createsubmintrequest.getRequestType(), stringEntity,"application/json", new JsonHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A transport failure clears isSave and shows the failure toast, so the order can
                // be tried again.
                isSave=false;
                UiUtil.showFailureToast(DomesticHotelCreateOrderActivity.this,progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.e("tag",statusCode+"接收到的数据为："+response.toString());

                // isSave is cleared before parsing, so any reply allows a new attempt.
                isSave=false;

                createresponse = new CreateHotelOrderResponse();

                try {
                    createresponse = createresponse.parse(response,DomesticHotelCreateOrderActivity.this,
                            findViewById(R.id.main_ll));
                    progressdialog.dismiss();
                    String thisCode = createresponse.getCode();
                    if ("10000".equals(thisCode)) {
                        // A 10000 reply clears the "SdkAuthKey" preferences file.
                        SharedPreferences sharedPreferences = getSharedPreferences("SdkAuthKey", MODE_PRIVATE);
                        sharedPreferences.edit().clear().commit();
                        // One flag is used as is. With several, the result is their common value
                        // when all agree; a mix such as [true, false] gives false and sets
                        // haveFalseTrue. A null or empty list leaves the field as it was.
                        List<Boolean> autoFlowMustPayList = createresponse.getIsAutoFlowMustPay();
                        boolean haveFalseTrue = false;
                        if (null != autoFlowMustPayList) {
                            if (autoFlowMustPayList.size() == 1) {
                                isAutoFlowMustPay = autoFlowMustPayList.get(0);
                            } else if (autoFlowMustPayList.size() > 1) {
                                boolean temp = autoFlowMustPayList.get(0);
                                for (int i = 0; i < autoFlowMustPayList.size(); i++) {
                                    if (temp == autoFlowMustPayList.get(i)) {
                                        temp = autoFlowMustPayList.get(i);
                                        isAutoFlowMustPay = temp;
                                    } else if (temp != autoFlowMustPayList.get(i)) {
                                        haveFalseTrue = true;
                                        isAutoFlowMustPay = false;
                                        break;
                                    }
                                }
                            }
                        }
                        // Only a prepaid order whose flags say auto-flow must pay goes to the pay
                        // screen. It gets the shown total and a guests/rooms text such as "3人/2间".
                        if (isAutoFlowMustPay && hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
                            Intent intent = new Intent(DomesticHotelCreateOrderActivity.this, DomestichotelPayActivity.class);
                            intent.putExtra("price", order_ze_tv.getText().toString());
                            intent.putExtra("kinds", "hotel");
                            intent.putExtra("fj", ticketpassengerList.size() + "人/" + roomAmount + "间");
                            intent.putExtra("hotelRoomPrice",hotelroomprice);
                            intent.putExtra("isSelectMo",DomesticHotelRoomInfoActivity.isSelectMo);
                            intent.putExtra("info",hotelInfo.getHotelName());
                            intent.putStringArrayListExtra("orderNos", (ArrayList<String>) createresponse.getOrdersList());
                            intent.putExtra("productSubType",3);
                            startActivity(intent);
                        } else {
                            // Every other success goes to the success screen with the order
                            // numbers, request type, prize results (empty when null) and payment
                            // flags. Statistics events record save or submit by payment type.
                            List<String> prizeResult = createresponse.getPrizeResult();
                            if(prizeResult==null)
                                prizeResult=new ArrayList<>();
                            Intent intent = new Intent(DomesticHotelCreateOrderActivity.this, DomesticHotelSaveSuccessActivity.class);
                            intent.putStringArrayListExtra("orderNos", (ArrayList<String>) createresponse.getOrdersList());
                            intent.putExtra("createOrderType", RequestType);
                            intent.putExtra("hotelRoomPrice",hotelroomprice);
                            intent.putExtra("cityName",hotelInfo.getCityName());
                            intent.putExtra("prizeResult", (Serializable) prizeResult);
                            intent.putExtra("haveFalseTrue", haveFalseTrue);
                            intent.putExtra("pay", hotelroomprice.getPaymentType());
                            intent.putExtra("isAutoFlow", createresponse.isAutoFlow());
                            Log.e("tag",hotelroomprice.getPaymentType()+"===传过去===");
                            // isMustPay takes only the first flag of the reply.
                            intent.putExtra("isMustPay", createresponse.getIsMustPay().get(0));
                            if ("CreateHotelOrder".equals(RequestType)) {
                                Statistics.onEvent("国内酒店_因公暂缓", "hotel_official_save");
                                if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
                                    Statistics.onEvent("国内酒店_因公暂缓_预付", "hotel_official_save_online_pay");
                                } else if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
                                    Statistics.onEvent("国内酒店_因公暂缓_到店付", "hotel_official_save_pay_at_hotel");
                                }
                            } else if ("SubmitHotelOrder".equals(RequestType)) {
                                Statistics.onEvent("国内酒店_因公提交审批", "hotel_official_submit");
                                if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
                                    Statistics.onEvent("国内酒店_因公提交审批_预付", "hotel_official_submit_online_pay");
                                } else if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
                                    Statistics.onEvent("国内酒店_因公提交审批_到店付", "hotel_official_submit_pay_at_hotel");
                                }
                            }
                            startActivity(intent);
                        }
                    } else if ("20002".equals(thisCode) || "10002".equals(thisCode)) {

                    } else if (createresponse.getCode().equals("20001")) {
                        // Codes 20002 and 10002 take no further action once the dialog has closed.
                        // Code 20001 reports a price change: the dialog names the old and new
                        // prices only when they differ, and confirming re-submits the first order
                        // number through priceChange with an empty actId.
                        final List<String> orderNos = createresponse.getOrdersList();
                        String newPrice = createresponse.getNewPrice();
                        String oldPrice = createresponse.getOldPrice();
                        float newPriceFloat = 0;
                        float oldPriceFloat = 0;
                        // A missing or empty price counts as 0.
                        if (newPrice != null && !"".equals(newPrice))
                            newPriceFloat = Float.valueOf(newPrice);
                        if (oldPrice != null && !"".equals(oldPrice))
                            oldPriceFloat = Float.valueOf(oldPrice);
                        final CustomDialog.Builder builder = new CustomDialog.Builder(DomesticHotelCreateOrderActivity.this, "示例出行", "继续预订");
                        builder.negativeText("关闭");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        if (oldPriceFloat != newPriceFloat)
                            builder.content("您预订的房间价格由¥" + oldPriceFloat + "变为了¥" + newPriceFloat + "\n返回房型信息页重新选择房型，还是继续预订？");
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                try {
                                    List<String> prizeResult = createresponse.getPrizeResult();
                                    if(prizeResult==null)
                                        prizeResult=new ArrayList<>();
                                    priceChange("", orderNos.get(0),prizeResult);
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
                        // Code 10005 shows the reply's description in a dialog that either button
                        // closes.
                        CustomDialog.Builder builder = new CustomDialog.Builder(DomesticHotelCreateOrderActivity.this, "示例出行", "确定");
                        builder.content(createresponse.getDescription());
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    } else if (thisCode.equals("10003")) {
                        // Code 10003 shows an overdue-bill notice. Confirming asks whether to call
                        // support. ACTION_CALL throws SecurityException without call permission,
                        // and the fallback ACTION_DIAL only opens the dialer with the number.
                        CustomDialog.Builder builder = new CustomDialog.Builder(DomesticHotelCreateOrderActivity.this, "示例出行", "联系客服");
                        builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4001234567与我们联系处理。");
                        builder.darkTheme(false);
                        builder.negativeText("知道了");
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                CustomDialog.Builder builder = new CustomDialog.Builder(DomesticHotelCreateOrderActivity.this, "示例出行", "确定");
                                builder.content("拨打客服电话4001-234-567？");
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                builder.negativeText("取消");
                                final CustomDialog customDialog = builder.build();
                                customDialog.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        customDialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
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
                    } else {
                        // Any other code shows the reply's description as a toast.
                        UiUtil.showToast(DomesticHotelCreateOrderActivity.this, createresponse.getDescription());
                    }
                } catch (JsonSyntaxException e) {
                    isSave=false;
                    e.printStackTrace();
                } catch (JSONException e) {
                    isSave=false;
                    e.printStackTrace();
                } catch (Exception e) {
                    isSave=false;
                    e.printStackTrace();
                }
            }

        });
    }
//价格

    /**
     * Returns false and shows a dialog when a passenger violates a mandatory travel policy.
     */
    private boolean checkTravelPolicy() {
        // The check runs only when the reply has per-guest results and its top-level isReject is
        // set. The first guest with at least one reason and a rejecting company policy shows a
        // dialog naming them, and the check fails.
        boolean temp = true;

        if (gettravelresponse.getPolicyResultListInfo() != null) {
            Log.e("tag",
                    "111111111111111111111" + gettravelresponse.isReject());
            if (gettravelresponse.isReject()) {
                for (int i = 0; i < gettravelresponse
                        .getPolicyResultListInfo().size(); i++) {
                    if (gettravelresponse

                            .getPolicyResultListInfo().get(i)
                            .getCompanyPolicy().getReason().size() > 0) {
                        if (gettravelresponse

                                .getPolicyResultListInfo().get(i)
                                .getCompanyPolicy().isReject()) {

                            UiUtil.showDialog(
                                    DomesticHotelCreateOrderActivity.this,
                                    showName(gettravelresponse

                                            .getPolicyResultListInfo().get(i))
                                            + "违反强制差旅政策，无法预订酒店");
                            return false;
                        }
                    }

                }
            }
        }
        return temp;
    }


    public String showName(PolicyResultListInfo pinfo) {
        // Returns the Chinese name of the guest whose id matches the result's passenger id. The
        // last match wins, and no match gives "".
        String s = "";
        for (int i = 0; i < passagelist.size(); i++) {

            if (passagelist.get(i).getPsngrId()
                    .equals(pinfo.getPassengerID())) {
                s = passagelist.get(i).getCnName();

            }

        }
        return s;
    }


    /**
     * 确认订单
     *
     * @param actId
     */
    private void priceChange(final String actId, final String orderNo,
                             final List<String> prizeResult) {
        // Confirms a price-changed order through "NewSubmitHotelOrder". A transport failure closes
        // this screen, and a 10000 reply opens the success screen as a submit for the given order
        // number.
        JSONObject request = new JSONObject();
        JSONObject requestJson = new JSONObject();
        StringEntity requestEntity = null;
        try {
            requestJson = Function.getInstance().getBasicJsonObjectData(
                    DomesticHotelCreateOrderActivity.this);
            requestJson.put("requestType", "NewSubmitHotelOrder");
            requestJson.put("orderNo", orderNo);
            requestJson.put("actId", actId);
            request.put("request", requestJson);
            requestEntity = new StringEntity(request.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(DomesticHotelCreateOrderActivity.this,
                "NewSubmitHotelOrder", requestEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(
                                DomesticHotelCreateOrderActivity.this,
                                progressdialog);
                        AppManager.getAppManager().finishActivity();
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        Log.e("tag", statusCode + "接收到的数据为："
                                + response.toString());
                        SubmitOrderResponse orderresponse = new SubmitOrderResponse();
                        try {
                            orderresponse = orderresponse.parse(response,
                                    DomesticHotelCreateOrderActivity.this);
                            progressdialog.dismiss();
                            if (orderresponse.getCode().equals("10000")) {
                                Intent intent = new Intent(
                                        DomesticHotelCreateOrderActivity.this,
                                        DomesticHotelSaveSuccessActivity.class);
                                // The single order number is sent as a one-item list under "orderNos".
                                intent.putStringArrayListExtra("orderNos", new ArrayList<String>(Collections.singletonList(orderNo)));
                                intent.putExtra("createOrderType",
                                        "SubmitHotelOrder");
                                intent.putExtra("hotelRoomPrice", hotelroomprice);
                                intent.putExtra("cityName",
                                        hotelInfo.getCityName());
                                intent.putExtra("prizeResult",
                                        (Serializable) prizeResult);
                                // pay is the intent's "paytype" extra, -1 when it was absent, not
                                // the rate plan's payment type used in the other success path.
                                intent.putExtra("pay", payType);

                                startActivity(intent);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Holds the time label and its frame of a recycled grid cell.
     */
    class ViewHold {
        TextView time_tv;
        RelativeLayout time_rl;
    }


    /**
     * Grid adapter for arrival-time labels. A cell is drawn as selected when the selected text
     * contains its label.
     */
    class DDTimeAdapter extends BaseAdapter {
        /**
         * 上下文
         */
        private Context context;
        /**
         * 要展示的品牌
         */
        private String[] brands;
        /**
         * 布局填充器
         */
        private LayoutInflater inflater;
        /**
         * Text compared by contains in getView. timePowindow sets it from the arrival label and
         * from the picked cell.
         */
        private String selected = "";


        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public DDTimeAdapter(Context context, String[] brands) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.brands = brands;
        }

        @Override
        public int getCount() {
            return brands.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the label; the click handler reads labels from showtimes
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold hold;
            // A new cell is inflated only when none is recycled, and its holder is kept in the
            // view's tag.
            if (convertView == null) {
                hold = new ViewHold();
                convertView = inflater.inflate(R.layout.domestichotel_ddtime_gv, null);
                hold.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                hold.time_rl = (RelativeLayout) convertView.findViewById(R.id.time_rl);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            hold.time_tv.setText(brands[position]);
            // For example, with selected "19:00(担保¥200.0)" the "19:00" cell gets the selected
            // colour and orange border, and every other cell gets the grey style.
            if(selected.contains(brands[position])){
                hold.time_tv.setTextColor(Color.parseColor("#4499ff"));
                hold.time_rl.setBackgroundResource(R.drawable.border_orange_bg);
            }else{
                hold.time_tv.setTextColor(Color.parseColor("#585858"));
                hold.time_rl.setBackgroundResource(R.drawable.border_gray_bg);
            }
            return convertView;
        }

    }

}
