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
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;

/**
 * 填写订单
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
	private List<PassengerListInfo> passageSelected = new ArrayList<PassengerListInfo>();
	private List<PassengerListInfo> h5passageSelected = new ArrayList<PassengerListInfo>();

	private ImageButton gj_passager_add_ibtn, order_lianxiren_ibtn;

	private EditText order_lixiren_et, order_phone_et;
	// 分配房间人信息
	private GridView domestichotel_fj_gridview;
	private LinearLayout fujia_ll;
	// 预定条款,特殊要求,付费方式
	private TextView yudingtiaokuang_tv, special_tv, paytype;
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

	private EditText ccsqh_et;
	private List<DefultCostCenter> listCost = new ArrayList<DefultCostCenter>();
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();

	private GetCostCenterListResponse getcostresponse;
	private CommonContact commonContact1;
	private List<CommonContact> commonContacts;
	private GetHotelDatePriceListResponse getpriceresponse;
	private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
	private CreateHotelOrderResponse createresponse;
	private DomesticHotelOrderCostListAdapter costListAdapter;
	private DomesticHotelCreatePassagerByOrderAdapter createPassagerByOrderAdapter;

	private GetPassengerResponse passengerresponse;
	private GetTravelPolicyResponse gettravelresponse;
	private GetTravelPolicyRequest gettravelrequest;
	private HotelCreateAndSubmitRequest createsubmintrequest;
	private GetVouchInfoResponse vouchinforesponse;
	private GetCommonContactListResponse contactListResponse;
	private List<PolicyResultListInfo> policyResultListInfo;

	private double dbPrice;
	private List<TicketPassenger> passengerList = new ArrayList<TicketPassenger>();

	private LoginResponse ls;
	private DomesticHotelRoomPrice hotelroomprice;
	private DomesticHotelRoom hotelroom;
	private DomesticHotelFCountAdapter fCountAdapter;
	private ArrayAdapter<String> fjAdapter;
	private TpHotelCreditCard creditCard = null;
	private List<ViolateReasion> reasonList = new ArrayList<ViolateReasion>();
	private float total = 0;
	private String total1;
	private int roomAmount = 1;
	private int[] count = new int[] { 1, 2, 3, 4, 5 };
	private boolean isAutoFlowMustPay = false;
	private String lasttime = "";
	// 分房配传到分房的乘机人
	private List<TicketPassenger> ticketpassengerList = new ArrayList<TicketPassenger>();
	private int peopleNumber = 0;
	/**
	 * Checked before every save or submit. Each failure path resets it to false so the button can
	 * be pressed again.
	 */
	private boolean isSave = false;
	private SwitchButton Back_Charge_rg;
	private String[] times, show_times;
	private DDTimeAdapter dTimeAdapter;
	private EditText dingdanbeizhu_et;
	// 信用卡信息
	private String bankName;
	private String bankCardNum;
	private String youxiaoqi;
	private String cvv;
	private String name;
	// 证件号
	private String idNum;
	// 证件类型
	private String zhengjianType;
	private String cardType;
	private int payType;
	private String backcharge;
	private int idType = 1;

	private EditText CostConfig_internalOrderNo_et, CostConfig_wBSNo_et, CostConfig_qMOrderNo_et;

	public DomesticHotelControl domesticHotelControl;

	public MasterControl masterControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_domestichotel_createorder);
		// Login data cached in the application under this key. It is cast straight to
		// LoginResponse.
		ls = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		Intent t = getIntent();
		hotelroom = (DomesticHotelRoom) t.getSerializableExtra("hotelroom");
		hotelroomprice = (DomesticHotelRoomPrice) t.getSerializableExtra("hotelroomprice");
		hotelInfo = (HotelInfo) t.getSerializableExtra("Hotel_Info");
		// Set to -1 when the launching intent carries no "paytype" extra.
		payType = t.getIntExtra("paytype", -1);
		init();
		setRoomData();// 房型数据
		// An H5 business application replaces the traveller list with the cached one and derives
		// the room count from it.
		if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && DomesticHotelQueryActivity.isH5CCSQD) {
			passagelist = (List<PassengerInfo>) ((AppContext) getApplication()).readObject("0x38");
			// 每间房两人
			roomAmount = (int) Math.ceil(passagelist.size() / 2.00);
		}
		// The three requests run in order inside one try, so an exception from one skips the ones
		// after it. The price request must come after roomAmount is set above.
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
		// The controls are read from the cache on every start, so changes made while this screen
		// was hidden apply when it returns.
		super.onStart();
		ControlCache cache = ControlCache.getInstance();
		masterControl = cache.getMasterControl();
		domesticHotelControl = cache.getDomesticHotelControl();
	}

	/**
	 * One listener serves every clickable view on the form and dispatches on the view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The click is recorded for crash tracking before it is handled.
			CrashTrail.getInstance().onClickEventEnter(view, DomesticHotelCreateOrderActivity.class);
			switch (view.getId()) {
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.price_rl:
				// 有金额才有费用明细
				if (!order_ze_tv.getText().toString().equals("0"))
					totalInfoPowindow();
				break;
			case R.id.save_bt:
				// The order goes ahead only when showisMorning returns null. Any other result
				// leaves the order unsaved.
				if (UiUtil.showisMorning(DomesticHotelCreateOrderActivity.this, getWindow().getDecorView(),
						DomesticHotelRoomInfoActivity.isSelectMo, DomesticHotelRoomInfoActivity.dayIn) == null) {
					try {
						boolean isOK = save("CreateHotelOrder");
						// Saving happens only if save() accepts the input and no save is already
						// marked in progress.
						if (isOK && !isSave) {
							saveOrCreateHotelOrder("CreateHotelOrder");
						}
					} catch (Exception e) {
						// Resetting the flag after any exception keeps a failed attempt from
						// blocking later taps.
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
						boolean isOK = save("SubmitHotelOrder");
						if (isOK && !isSave) {
							//如果是H5因公申请单则直接预订
							if (masterControl != null && masterControl.getEnableBusinessApplication() == 1
									&& DomesticHotelQueryActivity.isH5CCSQD) {
								saveOrCreateHotelOrder("SubmitHotelOrder");
							} else {
								if (masterControl != null && masterControl.getEnableBusinessApplication() == 1) {
									// When the check moment is 1, submission stops and a prompt
									// asks the user to create a business application first. The
									// flag is reset so the button works again after the prompt.
									if (masterControl.getOnlineCheckBusinessApplicationMoment() == 1) {
										isSave = false;
										final CCSQDDialogPopuwindow popuwindow = new CCSQDDialogPopuwindow(
												DomesticHotelCreateOrderActivity.this, getString(R.string.app_name),
												"非常抱歉，按贵公司要求，您需要先创建出差申请单才能预订产品！", "先查看", "创建申请单");
										popuwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
										// The cancel button only closes the prompt. Nothing is
										// submitted from here.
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
				// The current normal and H5 selections and the chosen people are sent along, so
				// the selection screen opens with them. The result returns under request code 2.
				Intent t = new Intent(DomesticHotelCreateOrderActivity.this, DomesticHotelSelectPassagerActivity.class);
				t.putExtra("ProductSubType", 3);
				t.putExtra("selected_passanger", (Serializable) passageSelected);
				t.putExtra("selected_passangerh5", (Serializable) h5passageSelected);
				t.putExtra("haveChosenPeople", (Serializable) passagelist);
				startActivityForResult(t, 2);
				break;
			case R.id.order_lianxiren_ibtn:
				Intent t1 = new Intent(DomesticHotelCreateOrderActivity.this, GuoJiFrequentContactActivity.class);
				t1.putExtra("lianxiren", order_lixiren_et.getText().toString());
				t1.putExtra("phone", order_phone_et.getText().toString());
				t1.putExtra("productSubType", 3);
				// The contact screen receives the typed name and phone. Its result returns under
				// request code 1.
				startActivityForResult(t1, 1);
				break;
			case R.id.ddtime_rl:
				// 到店时间
				timePowindow(show_times);
				break;
			case R.id.creditcard_ll:
				// The card values held here are sent with the room price, so the card screen opens
				// with what was entered before. The result returns under request code 300.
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
				Intent roomIntent = new Intent(DomesticHotelCreateOrderActivity.this, RoomAssignmentActivity.class);
				roomIntent.putExtra("passagelist", (Serializable) ticketpassengerList);
				// The current room count goes with the travellers so the assignment works on the
				// same number of rooms. The result returns under request code 200.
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

}
