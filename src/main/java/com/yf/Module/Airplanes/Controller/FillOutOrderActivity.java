/*
 * Drives the business-trip flight order form. It loads the login reply, the chosen passengers and
 * the chosen flight legs from the AppContext object store, shows each leg's times, cabin, prices
 * and discount, and turns every passenger into a TicketPassenger and an OrderCost row. After
 * onCreate, network replies arrive in a fixed chain. The cost-center list reply with code "10000"
 * starts the insurance request, whose "10000" reply starts the passenger rear-service query, which
 * starts the default cost-center request unless its HTTP call fails; that last reply builds the
 * passenger adapter, writes the total into order_ze_tv and builds the cost-split rows. setData
 * separately requests common contacts to prefill the contact fields. next() validates the form,
 * createOrderRequest stores the order under "0x15" and opens FlightTicketCheckActivity, and
 * onActivityResult merges what picker screens return, keyed by result code.
 */
package com.yf.Module.Airplanes.Controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.CreateOrderListAdapter;
import com.yf.Common.Adapters.OrderCostListAdapter;
import com.yf.Common.AppStopItem;
import com.yf.Common.ClientOrderCost;
import com.yf.Common.CommonContact;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.CustomView.IconInfoPopupwindow;
import com.yf.Common.DefultCostCenter;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.InSurancePepople;
import com.yf.Common.InsuranceDetail;
import com.yf.Common.MasterControl;
import com.yf.Common.OrderCost;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerRear;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.PsngrFlierCard;
import com.yf.Common.StopItem;
import com.yf.Common.TicketPassenger;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.ViolateReasion;
import com.yf.Module.Airplanes.Model.CreateOrderRequest;
import com.yf.Module.DomesticHotel.Model.Object.DomesticAirTicketsControl;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelControl;
import com.yf.Module.MyCenter.Controller.FrequentContactActivity;
import com.yf.Module.Trains.Model.Object.TrainTicketsControl;
import com.yf.Response.GetCommonContactListResponse;
import com.yf.Response.GetCostCenterListResponse;
import com.yf.Response.GetDefaultCostCenterListResponse;
import com.yf.Response.GetInsuranceDetailResponse;
import com.yf.Response.GetPassengerInsuranceListResponse;
import com.yf.Response.GetStopItemResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.PsngrRearServiceListResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.CostSelectActivity;
import com.yf.shinetour.DCostSelectActivity;
import com.yf.shinetour.PushContactActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.cache.ControlCache;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * The fields below are shared between onCreate, the chained network callbacks and
 * onActivityResult. The text of order_ze_tv doubles as the order total that next() checks the cost
 * split against.
 */
@Instrumented
public class FillOutOrderActivity extends BaseActivity{
	/**
	 * Built only inside network callbacks, so it stays null until the rear-service or default
	 * cost-center reply succeeds. setTotal and createOrderRequest read the per-passenger insurance
	 * choices back from it.
	 */
	private CreateOrderListAdapter orderpassageadapter;
	private EditText op_remark_et;//备注
	private EditText ccsqh_et;//出差申请单号
	private EditText lianxiren_name_et;//联系人姓名
	private EditText lianxiren_phone_et;//联系人手机
	//成本中心
	private LinearLayout CostConfig_ll;
	/**
	 * These three cost-config fields are copied into a ClientOrderCost only when the login user
	 * has cost config enabled.
	 */
	private EditText CostConfig_wBSNo_et;
	private EditText CostConfig_internalOrderNo_et;
	private EditText CostConfig_qMOrderNo_et;
	private Button next_bt;
	private BaseListView passenger_lv;
	private ListView ordercost_lv;
	/**
	 * Read from the intent, -1 when absent. 3 switches the return-leg icon, and 1, 2 or 3 selects
	 * which statistics event createOrderRequest sends.
	 */
	private int tripType = -1;
	/**
	 * 2 means two legs, read from "0x08" and "0x09". init treats any other value as one leg read
	 * from "0x07". setData and getNoInsuranceTotal only handle 0, 1 and 2, so any other value
	 * leaves the flight views and passengerList empty and the base total at 0.
	 */
	private int tripNum = -1;
	/**
	 * Passenger list from the object store. Its order is the index order for passengerList,
	 * ordercost, listposition and listCost. Result code 500 edits entries in place.
	 */
	private List<PassengerInfo> passlist = null;
	/**
	 * One TicketPassenger per passenger, numbered from "1" in passlist order. next() checks ID
	 * cards on it, and it is sent in the order request.
	 */
	private List<TicketPassenger> passengerList =new ArrayList<TicketPassenger>();//机票特有
	/**
	 * Stays null when no leg violates policy. Otherwise it is loaded from the object store and
	 * matched to passengers by passenger code.
	 */
	private List<ViolateReasion> reasonList =new ArrayList<ViolateReasion>();//机票特有,违规原因
	private TextView order_ze_tv;//总额
	/**
	 * "y" while the switch is unchecked and "n" when it is checked. Only used when cost config is
	 * enabled.
	 */
	private String backcharge;
	private SwitchButton Back_Charge_rg;
	/**
	 * One OrderCost row per passenger, created in setData with a blank cost-center name. The cost
	 * adapter edits these rows, and next() sums their amounts.
	 */
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();//机票特有
	private LoginResponse loginResponse;
	/**
	 * All of these contact and remark values are re-read from the form in next() and
	 * createOrderRequest just before the request is built.
	 */
	private String opRemark = null;//备注
	private String oaSerialnumber = null;//出差申请单号
	private String contactName = null;//联系人姓名
	private String mobile = null;//联系人手机
	private String phone = null;//联系人电话
	private String email = null;//联系人邮箱
	private String opname;//操作人姓名
	private String opId;//操作人ID
	private OrderCostListAdapter ordercostadapter = null;
	/**
	 * Flight IDs in leg order: the outbound or single leg first, then the return leg.
	 */
	private List<String> flightList = new ArrayList<String>();
	/**
	 * Replaced wholesale by the server list in the rear-service replies. Rebuilt from listposition
	 * when a push-contact result arrives.
	 */
	private List<PassengerRear> passengerRears = new ArrayList<PassengerRear>();
	private PsngrRearServiceListResponse psResponse;
	private ImageButton order_contact_ibtn;//下面联系人item中的常旅客按钮
	/**
	 * Sum of the service amounts of all legs, for example 30 + 30 = 60 on a round trip. Passed to
	 * each CreateOrderListAdapter.
	 */
	private int amonut;
	private ImageButton title_return_bt;
	private TextView discountTv;//去程（往返城市时是去程）的折扣
	private TextView fc_discountTv;//返程的折扣
	private CreateOrderRequest re;
	private TextView tv_airbody;//去程机型大小
	private TextView title_tv;
	/**
	 * Inflated but never attached. It is only used as the anchor view for the B2C info popup.
	 */
	private View view;
	private DomesticHotelControl	domesticHotelControl;
	private DomesticAirTicketsControl	domesticAirTicketsControl;
	private TrainTicketsControl	trainTicketsControl;
	private RelativeLayout fc_rl;
	private View line3_tv;
	private View line2_tv;
	private MasterControl masterControl;
	private ControlCache controlCache;
	private GetCommonContactListResponse contactListResponse;
	/**
	 * Remembers the row last sent to the push-contact screen. The result handler uses the position
	 * returned in the intent instead.
	 */
	private int tempSelectedId = -1;//暂时记录人员id
	/**
	 * Used both as the request code and as the result code that onActivityResult expects back from
	 * PushContactActivity.
	 */
	private final int CHOICEPUSHCONTACTRESULTCODE = 300;
	private GetStopItemResponse getStopItemResponse;
	private List<StopItem> stopItems;
	private TextView planeModelTv;//去程的机型、、
	private TextView qc_add_tgq_tv,fc_add_tgq_tv;
	private TextView qc_date_tv;//去程日期
	private TextView qc_startairport_tv;//去程起飞机场
	private TextView qc_arrvieairport_tv;//去程到达机场
	private TextView qc_startairport_time_tv;//去程起飞时间
	private TextView qc_arrvieairport_time_tv;//去程到达时间
	private TextView qc_hs_tv;//去程航司
	private TextView qc_cw_tv01;//去程舱位
	private TextView qc_pj_tv,fc_pj_tv;
	private TextView qc_sf_tv,fc_sf_tv;
	private TextView fc_date_tv;//返程日期
	private TextView fc_startairport_tv;//返程起飞机场
	private TextView fc_arrvieairport_tv;//返程到达机场
	private TextView fc_startairport_time_tv;//返程起飞时间
	private TextView fc_arrvieairport_time_tv;//返程到达时间
	private TextView fc_hs_tv;//返程航司
	private TextView fc_cw_tv01;//返程舱位
	/**
	 * flightinfo is the outbound or only leg. flightinfo_2 is loaded only when tripNum is 2, so
	 * any code touching it must be on a round-trip path.
	 */
	private FlightInfo flightinfo,flightinfo_2;
	private ImageView qc_imageView1;
	private ImageView fc_imageView1;
	private View fc_line;
	private LinearLayout cost_all_ll;
	private TextView fc_jixing;
	private TextView fc_airbody;
	private TextView jingting_tv;
	private TextView jcity_tv;
	private TextView fc_jingting_tv;
	private TextView fc_jcity_tv;
	private ImageView zhixiaoImg;
	private ImageView zhixiaoImgFC;
	/**
	 * Holds the cost-center list reply. It stays null until that request's success handler runs.
	 * Most cost-row logic checks it for null and checks its settings list before doing anything.
	 */
	private GetCostCenterListResponse getcostresponse;
	/**
	 * One entry per passenger with ID and department. This list is the users array of the
	 * insurance request.
	 */
	private List<InSurancePepople> pepoples;
	private GetInsuranceDetailResponse insuranceDetailResponse;
	/**
	 * Replaced by the insurance reply's products. A null product list becomes an empty list, so it
	 * is never null after a "10000" reply.
	 */
	private List<InsuranceDetail> insuranceDetails = new ArrayList<InsuranceDetail>();
	private GetPassengerInsuranceListResponse passengerInsuranceListResponse;
	private LinearLayout ccsqd_ll;
	/**
	 * One list of rear services per passenger, at the same index as in passlist. Only built after
	 * a successful rear-service reply, and a push-contact result replaces one slot.
	 */
	private List<List<PassengerRear>> listposition;
	/**
	 * Default cost centers from the server, padded to at least one entry per ordercost row.
	 * saveCostCenterName and the cost adapter index it by row.
	 */
	private List<DefultCostCenter> listCost;
	/**
	 * Float running sum of split amounts, kept for logging only. The exact comparison in next()
	 * uses a BigDecimal sum instead.
	 */
	float temp =0;
	/**
	 * next() resets all seven flags to true on every attempt, and the order is submitted only if
	 * all of them are still true.
	 */
	boolean costValid = true;
	boolean totalValid = true;
	boolean mobileValid = true;
	boolean reserveFlag = true;
	boolean contactNameValid = true;
	boolean oaNoRequiredValid = true;
	boolean oaNoFormatValid = true;
	public FillOutOrderActivity() {
		super();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airplane_create_order);
		view = getLayoutInflater().inflate(R.layout.activity_airplane_check_order, null);
		// The finally block below closes this dialog as soon as getCostCenterList returns, which
		// is after the request is queued and before its reply. GetInsuranceDetail shows the dialog
		// again later in the chain.
		progressdialog.show();
		// Both objects come from the application object store. passlist must be non-null, because
		// every later step iterates it.
		loginResponse=(LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		passlist = (List<PassengerInfo>) ((AppContext) getApplication()).readObject("0x05");
		Log.e("tag", "乘客数量："+passlist.size());
		
		Log.e("tag", "passlist->"+passlist.size());
		pepoples = new ArrayList<InSurancePepople>();
		controlCache = ControlCache.getInstance();
		masterControl = controlCache.getMasterControl();
		
		// Builds the insurance request's user list here, before any request runs, so that the
		// cost-center callback can pass it straight to GetInsuranceDetail.
		for (int i = 0; i < passlist.size(); i++) {
			InSurancePepople pepople = new InSurancePepople();
			pepople.setPsngrId(passlist.get(i).getPsngrId());
			pepople.setDepartId(passlist.get(i).getDepartmentId());
			pepoples.add(pepople);
		}
		
		// init must run first: it binds the views, loads flightinfo and flightinfo_2 and sets
		// tripNum, and setData depends on all of them.
		init();//控件初始化
		try {
			// Starts the request chain. Each later request is sent from the previous request's
			// success handler, not from here.
			getCostCenterList(this);
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		} catch (JSONException e2) {
			e2.printStackTrace();
		}finally{
			progressdialog.dismiss();
		}
		
		// Runs right away, without waiting for any reply. It fills passengerList and ordercost,
		// which the chained reply handlers later pass to their adapters.
		setData();

	}
	
	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
		super.onResume();
	}
	
	private void init(){
		zhixiaoImg = (ImageView) findViewById(R.id.zhixiao_img);
		zhixiaoImgFC = (ImageView) findViewById(R.id.zhixiao_img_fc);
		ccsqd_ll=(LinearLayout) findViewById(R.id.ccsqd_ll);//公司内部出差申请单
		planeModelTv=(TextView) findViewById(R.id.airplane_create_order_plane_model_tv);//去程机型
		tv_airbody=(TextView) findViewById(R.id.tv_airbody);//机型大小
		line2_tv=findViewById(R.id.line2_tv);
		line3_tv=findViewById(R.id.line3_tv);
		title_tv=(TextView) findViewById(R.id.title_tv);
		CostConfig_ll=(LinearLayout) findViewById(R.id.CostConfig_ll);
		ccsqh_et=(EditText) findViewById(R.id.ccsqh_et);//出差申请单号

		// OaNoNeed 1 shows the "required" hint and 0 shows the "optional" hint. Any other value
		// keeps the layout's hint. next() enforces the required case.
		if(loginResponse.getUserInfo().getOaNoNeed()==1){
			ccsqh_et.setHint("贵司内部出差申请单号，必填");
		}else if(loginResponse.getUserInfo().getOaNoNeed()==0){
			ccsqh_et.setHint("贵司内部出差申请单号，选填");
		}
		cost_all_ll=(LinearLayout) findViewById(R.id.cost_all_ll);
		lianxiren_name_et = (EditText) findViewById(R.id.lianxiren_name_et);//联系人姓名
		lianxiren_phone_et = (EditText) findViewById(R.id.lianxiren_phone_et);//联系人手机号
		// One listener serves four views and dispatches on the view id. Each click is reported to
		// CrashTrail first.
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FillOutOrderActivity.class);
				switch (v.getId()) {
				case R.id.title_return_bt://返回
					AppManager.getAppManager().finishActivity();
					break;
				case R.id.next_bt:
					
					Statistics.onEvent("国内机票_因公去核对","cn_plane_official_check");
					
					next();
					break;
				// Shows the refund and change rules of the first price entry of the outbound leg.
				// Both dialog buttons only dismiss it.
				case R.id.qc_add_tgq_tv://去程退改签说明
					CustomDialog.Builder builder = new CustomDialog.Builder(FillOutOrderActivity.this, "退改签说明", "确定");
					builder.content(flightinfo.getFlightPriceInfoList().get(0).getRefundChangeInfo().toString());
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
					break;
				// Same dialog for the return leg, reading flightinfo_2, which is set only on round
				// trips.
				case R.id.fc_add_tgq_tv://返程退改签说明
					CustomDialog.Builder builderfc = new CustomDialog.Builder(FillOutOrderActivity.this, "示例差旅", "确定");
					builderfc.content(flightinfo_2.getFlightPriceInfoList().get(0).getRefundChangeInfo().toString());
					builderfc.darkTheme(false);
					builderfc.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialogfc = builderfc.build();
					customDialogfc.setClickListener(new CustomDialog.ClickListener() {
						@Override
						public void onConfirmClick() {
							customDialogfc.dismiss();
						}

						@Override
						public void onCancelClick() {
							customDialogfc.dismiss();
						}
					});

					customDialogfc.show();
					break;
				// Opens the frequent-contact picker. onActivityResult handles result code 1 from
				// any request and copies its name and phone into the contact fields.
				case R.id.order_contact_ibtn:
					Intent intent = new Intent(FillOutOrderActivity.this,FrequentContactActivity.class);
					intent.putExtra("FillOutOrderActivity", true);
					startActivityForResult(intent, 1);
					
					break;
				default:
					break;
				}
			}
		};
		//成本中心
		CostConfig_wBSNo_et=(EditText) findViewById(R.id.CostConfig_wBSNo);
		CostConfig_internalOrderNo_et=(EditText) findViewById(R.id.CostConfig_internalOrderNo);
		CostConfig_qMOrderNo_et=(EditText) findViewById(R.id.CostConfig_qMOrderNo);
		next_bt=(Button) findViewById(R.id.next_bt);
		
		//去程
		qc_date_tv=(TextView) findViewById(R.id.qc_date_tv);
		qc_startairport_tv=(TextView) findViewById(R.id.qc_startairport_tv);
		qc_arrvieairport_tv=(TextView) findViewById(R.id.qc_arrvieairport_tv);
		qc_arrvieairport_time_tv=(TextView) findViewById(R.id.qc_arrvieairport_time_tv);
		qc_startairport_time_tv=(TextView) findViewById(R.id.qc_startairport_time_tv);
		qc_hs_tv=(TextView) findViewById(R.id.qc_hs_tv);
		qc_cw_tv01=(TextView) findViewById(R.id.qc_cw_tv01);
		qc_add_tgq_tv=(TextView) findViewById(R.id.qc_add_tgq_tv);
		qc_pj_tv=(TextView) findViewById(R.id.qc_pj_tv);
		discountTv=(TextView) findViewById(R.id.discountTv);
		qc_sf_tv=(TextView) findViewById(R.id.qc_sf_tv);
		jingting_tv=(TextView) findViewById(R.id.jingting_tv);
		jcity_tv=(TextView) findViewById(R.id.jcity_tv);
		
		//返程
		fc_date_tv=(TextView) findViewById(R.id.fc_date_tv);
		fc_startairport_tv=(TextView) findViewById(R.id.fc_startairport_tv);
		fc_arrvieairport_tv=(TextView) findViewById(R.id.fc_arrvieairport_tv);
		fc_arrvieairport_time_tv=(TextView) findViewById(R.id.fc_arrvieairport_time_tv);
		fc_startairport_time_tv=(TextView) findViewById(R.id.fc_startairport_time_tv);
		fc_hs_tv=(TextView) findViewById(R.id.fc_hs_tv);
		fc_jixing=(TextView) findViewById(R.id.fc_jixing);
		fc_airbody=(TextView) findViewById(R.id.fc_airbody);
		
		fc_cw_tv01=(TextView) findViewById(R.id.fc_cw_tv01);
		fc_add_tgq_tv=(TextView) findViewById(R.id.fc_add_tgq_tv);
		fc_pj_tv=(TextView) findViewById(R.id.fc_pj_tv);
		fc_discountTv=(TextView) findViewById(R.id.fc_discountTv);
		fc_sf_tv=(TextView) findViewById(R.id.fc_sf_tv);
		
		order_ze_tv=(TextView) findViewById(R.id.order_ze_tv);
		
		fc_jingting_tv=(TextView) findViewById(R.id.fc_jingting_tv);
		fc_jcity_tv=(TextView) findViewById(R.id.fc_jcity_tv);
		
		passenger_lv=(BaseListView) findViewById(R.id.passenger_lv);
		ordercost_lv=(ListView) findViewById(R.id.ordercost_lv);
		fc_rl=(RelativeLayout) findViewById(R.id.fc_rl);
		title_return_bt=(ImageButton) findViewById(R.id.title_return_bt);
		fc_line=findViewById(R.id.fc_line);
		Back_Charge_rg=(SwitchButton) findViewById(R.id.Back_Charge_rg);
		qc_imageView1=(ImageView) findViewById(R.id.qc_imageView1);
		fc_imageView1=(ImageView) findViewById(R.id.fc_imageView1);
		//联系人
		order_contact_ibtn=(ImageButton) findViewById(R.id.order_contact_ibtn);
		op_remark_et=(EditText) findViewById(R.id.op_remark_et);//备注
		//行程判断

		Intent flight_intent=getIntent();
		// The code reads tripType 2 as round trip and 3 as connecting. tripNum decides how many
		// legs are loaded.
		tripType=flight_intent.getIntExtra("tripType", -1);//返回类型（2：往返，3：联程
		tripNum=flight_intent.getIntExtra("tripNum", -1);
		// Matches the switch's unchecked state, so back-charge is "y" unless the user checks the
		// switch.
		backcharge="y";
		if(tripType==3){
			fc_imageView1.setImageResource(R.drawable.airplane_lian);
		}
		// Round trip: the outbound leg comes from "0x08" and the return leg from "0x09". Each leg
		// contributes the ID of its first price entry.
		if(tripNum==2){
			qc_imageView1.setVisibility(View.VISIBLE);
			fc_line.setVisibility(View.VISIBLE);
			flightinfo=(FlightInfo) ((AppContext) getApplication()).readObject("0x08");
			flightList.add(flightinfo.getFlightPriceInfoList().get(0).getFlightID());
			flightinfo_2=(FlightInfo) ((AppContext) getApplication()).readObject("0x09");
			flightList.add(flightinfo_2.getFlightPriceInfoList().get(0).getFlightID());
			// The violate flags pick the reason list. Both 0 gives null. Outbound 1 with return 0
			// reads "reasonList1". Every other pair, such as outbound 0 with return 1, reads
			// "reasonList2".
			if(flightinfo.getFlightPriceInfoList().get(0).getViolate()==0 && flightinfo_2.getFlightPriceInfoList().get(0).getViolate()==0){
				reasonList=null;
				fc_rl.setVisibility(View.VISIBLE);
			} else if(flightinfo.getFlightPriceInfoList().get(0).getViolate()==1 && flightinfo_2.getFlightPriceInfoList().get(0).getViolate()==0){
				reasonList=(List<ViolateReasion>) ((AppContext) getApplication()).readObject("reasonList1");
				fc_rl.setVisibility(View.VISIBLE);
				Log.e("tag", "reasonList1->"+reasonList.size());
			} else{
				reasonList=(List<ViolateReasion>) ((AppContext) getApplication()).readObject("reasonList2");
				fc_rl.setVisibility(View.VISIBLE);
				Log.e("tag", "reasonList2->"+reasonList.size());
			}
		}else{
			flightinfo=(FlightInfo) ((AppContext) getApplication()).readObject("0x07");
			flightList.add(flightinfo.getFlightPriceInfoList().get(0).getFlightID());
			if(flightinfo.getFlightPriceInfoList().get(0).getViolate()==1){
				reasonList=(List<ViolateReasion>) ((AppContext) getApplication()).readObject("reasonList");
				for(int i = 0; i < reasonList.size(); i++){
					reasonList.get(i).setTripNum(1);
				}
			}else if(flightinfo.getFlightPriceInfoList().get(0).getViolate()==0){
				reasonList=null;
			}
			qc_imageView1.setVisibility(View.GONE);
			fc_rl.setVisibility(View.GONE);
			fc_line.setVisibility(View.GONE);
		}
		// Service amounts are summed per leg, not per passenger. getNoInsuranceTotal multiplies by
		// the passenger count separately.
		this.amonut=flightinfo.getFlightPriceInfoList().get(0).getServiceAmount();
		if(tripNum== 2){
			this.amonut+=flightinfo_2.getFlightPriceInfoList().get(0).getServiceAmount();
		}
		
		//监听事件
		title_return_bt.setOnClickListener(listener);
		qc_add_tgq_tv.setOnClickListener(listener);
		fc_add_tgq_tv.setOnClickListener(listener);
		next_bt.setOnClickListener(listener);
		order_contact_ibtn.setOnClickListener(listener);
		// Only this switch changes backcharge after init.
		Back_Charge_rg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					backcharge="n";
				}else{
					backcharge="y";
				}
			}
		});
	}
	/**
	 * Opens PushContactActivity for a single passenger. It sends that passenger's ID as a
	 * one-element list plus the row position, and the result handler reads the position back from
	 * the returned intent.
	 */
	public void setPushContact(int position){
		tempSelectedId = position;
		Intent intent = new Intent(this , PushContactActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("fromActivity", "FillOutOrderActivity");
		ArrayList<String> psn = new ArrayList<String>();
		psn.add(passlist.get(position).getPsngrId());
		bundle.putStringArrayList("psngIDList", psn);
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		startActivityForResult(intent, CHOICEPUSHCONTACTRESULTCODE);
	}
	
	
	/**
	 * Sends every passenger's ID and department to GetInsuranceListDetail. On code "10000" it
	 * stores the products and continues the chain with getPassengerRearList. Any other code, or a
	 * parse error, ends the chain here.
	 */
	private void GetInsuranceDetail (List<InSurancePepople> pepoples) throws JSONException, UnsupportedEncodingException{
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject json = new JSONObject();
		JSONArray passengers = new JSONArray();
		// One JSON object per passenger, in passlist order.
		for (int i = 0; i < pepoples.size(); i++) {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("psngrId", pepoples.get(i).getPsngrId());
			jsonObject2.put("departId", pepoples.get(i).getDepartId());
			passengers.put(jsonObject2);
		}
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetInsuranceListDetail");
		jsonObject.put("users", passengers);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetInsuranceListDetail", stringEntity,"application/json" ,new JsonHttpResponseHandler() {

			@Override
			public void onFailure(
					int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
				UiUtil.showFailureToast(FillOutOrderActivity.this, progressdialog);

			}

			@Override
			public void onSuccess(int statusCode,
					Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				insuranceDetailResponse = new GetInsuranceDetailResponse();
				try {
					insuranceDetailResponse = insuranceDetailResponse.parse(response,FillOutOrderActivity.this);
					// Closes the dialog before the code check, so it is closed whenever parsing
					// succeeds, whatever the code.
					progressdialog.dismiss();
					if (insuranceDetailResponse.getCode().toString().equals("10000")) {
						insuranceDetails = insuranceDetailResponse.getInsuranceProducts();
						if (insuranceDetails == null) {
							insuranceDetails = new ArrayList<InsuranceDetail>();
						}
						for (int i = 0; i < insuranceDetails.size(); i++) {
							// Copies each product's passenger ID into its passenger code, so both
							// fields carry the same value.
							insuranceDetails.get(i).setPassengerCode(insuranceDetails.get(i).getPsngrId());
						}
						// Only reached on code "10000". This is what keeps the rest of the setup
						// chain going.
						getPassengerRearList();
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
	 * For each leg: passengers × (ticket + oil fee + airport fee + service amount), with any null
	 * fee counted as "0". Example: ticket "1200", oil null, airport "50", service 30, two
	 * passengers gives 2 × 1280 = 2560; a round trip adds the return leg the same way.
	 * Integer.parseInt throws on non-integer text such as "1200.5".
	 */
	private int getNoInsuranceTotal(){
		int total = 0;
		if (tripNum ==0 || tripNum==1 ) {
			int passnum = passlist.size();
			int flightprice=Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getTicketPrice()==null?"0":flightinfo.getFlightPriceInfoList().get(0).getTicketPrice())
					+Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getOilFee()==null?"0":flightinfo.getFlightPriceInfoList().get(0).getOilFee())
					+Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getAirPortFee()==null?"0":flightinfo.getFlightPriceInfoList().get(0).getAirPortFee());
			// The service amount is charged once per passenger per leg.
			total = passnum*(flightinfo.getFlightPriceInfoList().get(0).getServiceAmount()+flightprice);//总金额（总价
			
		} else if(tripNum == 2){
			int passnum = passlist.size();
			int flightprice=Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getTicketPrice()==null?"0":flightinfo.getFlightPriceInfoList().get(0).getTicketPrice())
					+Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getOilFee()==null?"0":flightinfo.getFlightPriceInfoList().get(0).getOilFee())
					+Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getAirPortFee()==null?"0":flightinfo.getFlightPriceInfoList().get(0).getAirPortFee());
			total = passnum*(flightinfo.getFlightPriceInfoList().get(0).getServiceAmount()+flightprice);
			int passnum_2 = passlist.size();
			int flightprice_2=Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getTicketPrice()==null?"0":flightinfo_2.getFlightPriceInfoList().get(0).getTicketPrice())
					+Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getOilFee()==null?"0":flightinfo_2.getFlightPriceInfoList().get(0).getOilFee())
					+Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getAirPortFee()==null?"0":flightinfo_2.getFlightPriceInfoList().get(0).getAirPortFee());
			// Adds to the outbound total rather than replacing it.
			total += passnum_2*(flightinfo_2.getFlightPriceInfoList().get(0).getServiceAmount()+flightprice_2);
		} 
		return total;
	}
	public void setTotal(float price){
		// Each passenger's sell price is added once for each slot of his getBuy() that holds "1".
		// Example: base 2760, two passengers with both slots "1", price 30 gives 2760 + 4×30 = 2880.
		List<InsuranceDetail> insuranceDetails = orderpassageadapter.getInsuranceDetails();
		float total = 0;
		// Starts from the base fare total; the existing loop then adds the insurance.
		total = getNoInsuranceTotal();
		for (int i = 0; i < insuranceDetails.size(); i++) {
			if ("1".equals(insuranceDetails.get(i).getBuy()[0])) {
				total = total + insuranceDetails.get(i).getSellPrice();
			}
			if ("1".equals(insuranceDetails.get(i).getBuy()[1])) {
				total = total + insuranceDetails.get(i).getSellPrice();
			}
		}
		// Grouping is turned off so that 12345 prints as "12345", not "12,345". next() strips the
		// "¥" and parses the rest as a BigDecimal, and that parse would reject grouped text.
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		String p = format.format(total);
		order_ze_tv.setText("¥"+p);
		// Copies the cost-center names currently shown in the rows into listCost first.
		// getCostCenterList then rebuilds the adapter with the new total, and the typed names
		// survive the rebuild.
		saveCostCenterName();
		getCostCenterList();
		
	}
	//提交第一步
	private void next(){
		// First pass: every passenger whose certificate type is "身份证" must have an 18-character
		// number and an age of at least 12 from that number. The first failure shows a message and
		// aborts the whole submit.
		if (passengerList != null) {
			for (int i = 0; i < passengerList.size(); i++) {
				TicketPassenger thisPassenger = passengerList.get(i);
				if ("身份证".equals(thisPassenger.getCertificateType())) {
					String idCard = thisPassenger.getCertificateID();
					if (idCard.length() != 18) {
						UiUtil.showToast(this, thisPassenger.getPassengerName()+"身份证信息有误");
						return;
					}
					// A passenger under 12 by ID card gets the age tip dialog instead of a toast,
					// and nothing is validated further.
					if (Function.getInstance().getAgeByIdCard(idCard)<12) {
						//提示
						Function.getInstance().aboutAgeTipDialog(this);
						return;
					}
				}
			}
			// Every flag is reset here so that a failure from an earlier tap cannot block this
			// attempt.
			temp=0;
			costValid = true;
			totalValid = true;
			mobileValid = true;
			reserveFlag = true;
			contactNameValid = true;
			oaNoRequiredValid = true;
			oaNoFormatValid = true;
			// An empty field becomes null. Otherwise the trimmed text is used, so "  " becomes ""
			// here; the format check below rejects it.
			if (ccsqh_et.getText().toString().equals("")){//出差申请单号
				oaSerialnumber = null;
			}else{
				oaSerialnumber = ccsqh_et.getText().toString().trim();
			}
			contactName = lianxiren_name_et.getText().toString();
			mobile = lianxiren_phone_et.getText().toString();
			// The cost split is checked only when the cost-center settings have loaded and the
			// cost adapter exists. Otherwise no split is sent to the check.
			if (getcostresponse != null && getcostresponse.getCostCenterSettingList() != null && ordercostadapter != null) {
				BigDecimal splitSum = BigDecimal.ZERO;
				for (int i = 0; i < ordercostadapter.getOrderCost().size(); i++) {
					temp = temp + ordercostadapter.getOrderCost().get(i).getAmount();
					// Each float is converted through Float.toString before it is summed. A value
					// such as 0.1f then adds as exactly 0.1, not as its binary approximation.
					splitSum = splitSum.add(new BigDecimal(Float.toString(ordercostadapter.getOrderCost().get(i).getAmount())));
					// The loop does not stop on a bad row. A blank cost-center name, or a zero
					// amount on a named row, clears costValid, and each bad row shows its own
					// toast.
					if (ordercostadapter.getOrderCost().get(i).getCostCenterName()==null || ordercostadapter.getOrderCost().get(i).getCostCenterName().equals("")) {
						UiUtil.showToast(FillOutOrderActivity.this, "成本中心不能为空!");
						costValid = false;
					} else {
						if (ordercostadapter.getOrderCost().get(i).getAmount() == 0) {
							UiUtil.showToast(FillOutOrderActivity.this, ordercostadapter.getOrderCost().get(i).getPassengerName()
									+ "选择的成本中心【" + ordercostadapter.getOrderCost().get(i).getCostCenterName() + "】的分摊金额不能为0，请重新填写！");
							costValid = false;
						}
					}
				}
				Log.e("tag", "分摊的金额temp："+temp);
				// The shares must add up to the total shown on screen, compared exactly as decimals.
				// Example: "¥2880" becomes "2880", so shares of 1500 and 1380 pass, and 1500 and
				// 1379 fail.
				String tatol = order_ze_tv.getText().toString();
				tatol = tatol.substring(1, tatol.length());
				// compareTo ignores scale, so a split sum of 2880.0 equals a total text of "2880".
				if (splitSum.compareTo(new BigDecimal(tatol)) != 0) {
					UiUtil.showToast(FillOutOrderActivity.this, "分摊金额错误，请重新填写!");
					totalValid = false;
				}
			}
			// The checks are nested. An empty mobile shows only the mobile message, and an empty
			// name shows only the name message, without running the checks beneath them.
			if (mobile != null && !mobile.equals("")) {
				if (!UiUtil.isMobile(mobile)) {
					mobileValid = false;
					UiUtil.showToast(this, "请填写格式正确的手机号码！");
				}
				if(contactName != null && !contactName.equals("")){
					//判断一下出差申请单号
					if((masterControl ==null || masterControl.getEnableBusinessApplication()==0)  && (loginResponse.getUserInfo().getOaNoNeed()==1) && ("".equals(ccsqh_et.getText().toString()))){
						UiUtil.showToast(FillOutOrderActivity.this, "请填写贵公司内部的出差申请单号");
						oaNoRequiredValid = false;
					}
					// Catches a field holding only spaces: it is trimmed to empty but its raw
					// length is above zero, for example "  ".
					if(ccsqh_et.getText().toString().trim().equals("") && ccsqh_et.getText().toString().length() >0){
						UiUtil.showToast(FillOutOrderActivity.this, "请正确填写出差申请单号！");
						oaNoFormatValid = false;
					}
					// createOrderRequest is reached only from here. The cost-split flags were set
					// above, and the mobile and name checks have passed to reach this line.
					if (costValid && totalValid && mobileValid && contactNameValid && oaNoRequiredValid && oaNoFormatValid) {
						createOrderRequest();
					}
				} else {
					// A filled mobile with no contact name ends the submit with this message.
					contactNameValid = false;
					UiUtil.showToast(FillOutOrderActivity.this, "请填写联系人姓名!");
				}
			} else {
				mobileValid = false;
				UiUtil.showToast(this, "请填写联系人的手机号码！");
			}
		}else{
			UiUtil.showToast(this, "旅客信息为空了，请重新选择旅客。");
		}
	}
	/**
	 * Fills a CreateOrderRequest from the form and shared state, saves it to the object store and
	 * opens the check screen. The check screen reads the order from the store, not from the
	 * intent.
	 */
	public void createOrderRequest() {
		re = new CreateOrderRequest();
		// re becomes whatever parse() returns on the fresh instance. Every field below is then
		// written over it.
		re = re.parse();
		re.setOpId(opId);
		re.setOpName(opname);
		// A blank remark is sent as null. Any other remark is sent untrimmed.
		if ("".equals(op_remark_et.getText().toString().trim())) {
			opRemark = null;
		} else {
			opRemark = op_remark_et.getText().toString();
		}
		re.setOpRemark(opRemark);//备注
		re.setOaSerialnumber(oaSerialnumber);
		//外部出差申请单的字段
		if (FlightTicketBookingActivity.isH5CCSQD) {
			re.setApplyNo(FlightTicketBookingActivity.applyOrderNo);//外部接口的订单id
			re.setTripNo(FlightTicketBookingActivity.applyTripsInfo.getTripNo()+"");//外部接口的行程id
		}
		re.setContactName(contactName);
		re.setMobile(mobile);
		re.setPhone(phone);
		re.setEmail(email);
		re.setFlightList(flightList);
		re.setPassengerList(passengerList);
		re.setPsngrRearServicesList(passengerRears);
		re.setReasonList(reasonList);
		// No cost adapter means the request carries a null cost list.
		re.setCostList(ordercostadapter!=null?ordercostadapter.getOrderCost():null);
		// The ClientOrderCost block is attached only for users with cost config. Its order number
		// is always "".
		if (loginResponse.getUserInfo().isHaveCostConfig()) {
			ClientOrderCost  clienordercost=new ClientOrderCost();
			clienordercost.setBackCharge(backcharge);
			clienordercost.setInternalOrderNo(CostConfig_internalOrderNo_et.getText().toString());
			clienordercost.setOrderNo("");
			clienordercost.setqMOrderNo(CostConfig_qMOrderNo_et.getText().toString());
			clienordercost.setwBSNo(CostConfig_wBSNo_et.getText().toString());
			re.setClientOrderCostInfo(clienordercost);
		}
		// Takes the passengers' latest insurance choices from the adapter, not the list as the
		// server sent it.
		if (orderpassageadapter != null) {
			insuranceDetails=orderpassageadapter.getInsuranceDetails();
		}
		if (insuranceDetails != null && insuranceDetails.size()>0) {
			for (int i = 0; i < insuranceDetails.size(); i++) {
				String [] buy = insuranceDetails.get(i).getBuy();
				// The count is the number of "1" slots in the two-slot buy array: ["1","1"] gives
				// 2, ["1","0"] or ["0","1"] gives 1, and anything else gives 0.
				if (buy[0].equals("1") && buy[1].equals("1")) {
					insuranceDetails.get(i).setCount(2);
				} else if (buy[0].equals("1")|| buy[1].equals("1")) {
					insuranceDetails.get(i).setCount(1);
				}else {
					insuranceDetails.get(i).setCount(0);
				}
			}
			re.setPassengerInsuranceList(insuranceDetails);
		}else{
			// Sends an empty list rather than null when no insurance products exist.
			re.setPassengerInsuranceList(new ArrayList<InsuranceDetail>());
		}
		((AppContext) getApplication()).saveObject(re, "0x15");
		Intent intent = new Intent(FillOutOrderActivity.this,FlightTicketCheckActivity.class);
		intent.putExtra("tripType", tripType);
		intent.putExtra("tripNum", tripNum);
		// The total text, "¥" included, is passed along so the check screen shows the same string
		// that the split was validated against.
		intent.putExtra("order_ze", order_ze_tv.getText().toString());
		intent.putExtra("getStopItemResponse", getStopItemResponse);
		
		// Sends one statistics event per tripType 1, 2 or 3. Other values send none.
		if(1 == tripType){
			Statistics.onEvent("国内机票_因公去核对_单程","cn_plane_official_check_one_way");
		}else if(2 == tripType){
			Statistics.onEvent("国内机票_因公去核对_往返","cn_plane_official_check_return");
		}
		else if(3 == tripType){
			Statistics.onEvent("国内机票_因公去核对_联程","cn_plane_official_check_connected");
		}
		
		startActivity(intent);
	}
	public void setData() {
		// With business applications enabled, an external application locks the OA field to its
		// apply number, and otherwise the OA section is hidden. With them disabled, the field
		// stays editable.
		if((masterControl !=null &&masterControl.getEnableBusinessApplication() == 1)){
			if(FlightTicketBookingActivity.isH5CCSQD){
				ccsqh_et.setText(FlightTicketBookingActivity.applyOrderNo);
				ccsqh_et.setEnabled(false);
				ccsqh_et.setFocusable(false);
			}
			else{
				ccsqd_ll.setVisibility(View.GONE);
			}
		}

		//读取已保存的出差申请单号
		SharedPreferences sharedPreferences = getSharedPreferences("SdkAuthKey", Context.MODE_PRIVATE); //私有数据
		String airlineAuthNumStr = sharedPreferences.getString("airlineAuthNum", "");
		if(!"".equals(airlineAuthNumStr)){
			ccsqh_et.setText(airlineAuthNumStr);
		}
		title_tv.setText(R.string.title_activity_create_order);

		// Joins the stop city names with commas and drops the trailing comma after the last one.
		// For example, stops X and Y show "X,Y".
		if (flightinfo.getStopNumber()>0) {
			String jt = "";
			for (int i = 0; i < flightinfo.getAppStopItemList().size(); i++) {
				jt+=flightinfo.getAppStopItemList().get(i).getStopCityName()+",";
				if (i==flightinfo.getAppStopItemList().size()-1) {
					jt=jt.substring(0, jt.length()-1);
				}
			}
			jingting_tv.setVisibility(View.VISIBLE);
			jcity_tv.setVisibility(View.VISIBLE);
			jcity_tv.setText(jt);
		}
		// Round-trip branch. It fills both legs' views and then builds passengerList.
		if (tripNum == 2) {
			// The B2C icon is hidden for 0 and shown for 1. Any other value keeps the layout's
			// visibility. The same rule is applied to the return leg below.
			if(flightinfo.getFlightPriceInfoList().get(0).getIsB2C()==0){
				zhixiaoImg.setVisibility(View.GONE);
			}else if(1 == flightinfo.getFlightPriceInfoList().get(0).getIsB2C()){
				zhixiaoImg.setVisibility(View.VISIBLE);
			}
			qc_date_tv.setText(flightinfo.getDepDate().toString());//去程
			qc_startairport_tv.setText(flightinfo.getOrgAirport()+flightinfo.getDepTerm());
			qc_startairport_time_tv.setText(flightinfo.getDepTime().toString());
			qc_arrvieairport_tv.setText(flightinfo.getDesAirport()+flightinfo.getArrTerm());
			qc_arrvieairport_time_tv.setText(flightinfo.getArrTime().toString());
			qc_hs_tv.setText(flightinfo.getAirlineName()+flightinfo.getFlightNo());

			//判断是否存在某个字段
			if (flightinfo.getAirTypeName() != null && !"".equals(flightinfo.getAirTypeName())) {
				planeModelTv.setText(flightinfo.getAirTypeName());
			}else{
				planeModelTv.setVisibility(View.GONE);
				line2_tv.setVisibility(View.GONE);
			}
			if (flightinfo.getAirBodyType() != null && !"".equals(flightinfo.getAirBodyType())) {
				tv_airbody.setText(flightinfo .getAirBodyType());
			}else{
				tv_airbody.setVisibility(View.GONE);
				line3_tv.setVisibility(View.GONE);
			}


			qc_cw_tv01.setText(flightinfo.getFlightPriceInfoList().get(0).getCabin()+"/"+flightinfo.getFlightPriceInfoList().get(0).getCabinType());
			// When the leg is not merged and has a non-zero service amount, only the ticket price
			// is shown, for example "¥1200". Otherwise the service amount is folded in, so 1200 +
			// 30 shows "¥1230".
			if(flightinfo.getFlightPriceInfoList().get(0).getIsMerge()==0 && flightinfo.getFlightPriceInfoList().get(0).getServiceAmount()!= 0){
				qc_pj_tv.setText("¥"+flightinfo.getFlightPriceInfoList().get(0).getTicketPrice());//去程票价，分别显示票价和服务费
				setDiscount(0);
			}else{
				qc_pj_tv.setText("¥"+(Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getTicketPrice())+flightinfo.getFlightPriceInfoList().get(0).getServiceAmount()));//去程票价，合并显示票价+服务费
				setDiscount(0);
			}
			// The tax shown is oil fee plus airport fee, with null counted as "0". For example,
			// null + "50" shows "¥50".
			qc_sf_tv.setText("¥"+(Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getOilFee()==null?"0":flightinfo.getFlightPriceInfoList().get(0).getOilFee())+Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getAirPortFee()==null?"0":flightinfo.getFlightPriceInfoList().get(0).getAirPortFee())));//起飞税 = 机场建设费（民航建设基金）+燃油费
			if(flightinfo_2.getFlightPriceInfoList().get(0).getIsB2C()==0){
				zhixiaoImgFC.setVisibility(View.GONE);
			}else if(1 == flightinfo_2.getFlightPriceInfoList().get(0).getIsB2C()){
				zhixiaoImgFC.setVisibility(View.VISIBLE);
			}

			fc_date_tv.setText(flightinfo_2.getDepDate().toString());//返程
			fc_startairport_tv.setText(flightinfo_2.getOrgAirport()+flightinfo_2.getDepTerm());
			fc_startairport_time_tv.setText(flightinfo_2.getDepTime().toString());
			fc_arrvieairport_tv.setText(flightinfo_2.getDesAirport()+flightinfo_2.getArrTerm());
			fc_arrvieairport_time_tv.setText(flightinfo_2.getArrTime());
			fc_hs_tv.setText(flightinfo_2.getAirlineName()+flightinfo_2.getFlightNo());
			// Unlike the outbound leg, the return leg's type and body text are set directly, with
			// no hiding when they are empty.
			fc_jixing.setText(flightinfo_2.getAirTypeName());
			fc_airbody.setText(flightinfo_2.getAirBodyType());
			if (flightinfo_2.getStopNumber()>0) {
				String jt = "";
				for (int i = 0; i < flightinfo_2.getAppStopItemList().size(); i++) {
					jt+=flightinfo_2.getAppStopItemList().get(i).getStopCityName()+",";
					if (i==flightinfo_2.getAppStopItemList().size()-1) {
						jt=jt.substring(0, jt.length()-1);
					}
				}
				fc_jingting_tv.setVisibility(View.VISIBLE);
				fc_jcity_tv.setVisibility(View.VISIBLE);
				fc_jcity_tv.setText(jt);
			}
			fc_cw_tv01.setText(flightinfo_2.getFlightPriceInfoList().get(0).getCabin()+"/"+flightinfo_2.getFlightPriceInfoList().get(0).getCabinType());
			if(flightinfo_2.getFlightPriceInfoList().get(0).getIsMerge()==0 && flightinfo_2.getFlightPriceInfoList().get(0).getServiceAmount()!=0){
				fc_pj_tv.setText("¥"+flightinfo_2.getFlightPriceInfoList().get(0).getTicketPrice());//返程票价（分别显示
				setDiscount(1);
			}else{
				fc_pj_tv.setText("¥"+(Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getTicketPrice())+flightinfo_2.getFlightPriceInfoList().get(0).getServiceAmount()));//返程票价（票价+服务费
				setDiscount(1);
			}
			fc_sf_tv.setText("¥"+(Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getOilFee()==null?"0":flightinfo_2.getFlightPriceInfoList().get(0).getOilFee())+Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getAirPortFee()==null?"0":flightinfo_2.getFlightPriceInfoList().get(0).getAirPortFee())));//返程起飞税
			// Each passenger's first certificate supplies the type and number. On this branch no
			// frequent-flier card fields are set.
			for (int i = 0; i < passlist.size(); i++) {
				TicketPassenger tp = new TicketPassenger();
				tp.setPsngrId(passlist.get(i).getPsngrId()); 
				tp.setBirthday(passlist.get(i).getBirthday());
				tp.setPassengerNo(String.valueOf(i+1));
				tp.setPassengerCode(passlist.get(i).getPsngrId());
				tp.setPassengerDepart(passlist.get(i).getDepartmentId());
				tp.setPassengerDepName(passlist.get(i).getDepartmentName());
				tp.setPassengerPostName("");
				tp.setPassengerPostID("");
				tp.setPassengerName(passlist.get(i).getCnName());
				tp.setPassengerType(passlist.get(i).getPassengerType());
				tp.setGender(passlist.get(i).getSex());
				tp.setNationality(passlist.get(i).getNationality());
				tp.setCertificateType(passlist.get(i).getCertificatesList().get(0).getCertType());
				tp.setCertificateID(passlist.get(i).getCertificatesList().get(0).getCertNumber());
				// On round trips, reasons are matched when either leg violates. A later reason for
				// the same passenger code overwrites an earlier one.
				if (flightinfo.getFlightPriceInfoList().get(0).getViolate()!=0 || flightinfo_2.getFlightPriceInfoList().get(0).getViolate()!=0) {
					//按乘客匹配违规原因
					for (int j = 0; j < reasonList.size(); j++) {
						if (passlist.get(i).getPsngrId().equals(reasonList.get(j).getPassengerCode())) {
							tp.setReasonID(reasonList.get(j).getReasonID());
							tp.setReasonRemark(reasonList.get(j).getReasonRemark());
						}
					}
				}
				passengerList.add(tp);
				
			}
		}else if (tripNum == 0 || tripNum == 1) {
			if(flightinfo.getFlightPriceInfoList().get(0).getIsB2C()==0){
				zhixiaoImg.setVisibility(View.GONE);
			}else if(1 == flightinfo.getFlightPriceInfoList().get(0).getIsB2C()){
				zhixiaoImg.setVisibility(View.VISIBLE);
			}
			qc_date_tv.setText(flightinfo.getDepDate().toString());
			qc_startairport_tv.setText(flightinfo.getOrgAirport()+flightinfo.getDepTerm());
			qc_startairport_time_tv.setText(flightinfo.getDepTime().toString());
			qc_arrvieairport_tv.setText(flightinfo.getDesAirport()+flightinfo.getArrTerm());
			qc_arrvieairport_time_tv.setText(flightinfo.getArrTime().toString());
			qc_hs_tv.setText(flightinfo.getAirlineName()+flightinfo.getFlightNo());
			//判断是否存在某个字段
			if (flightinfo.getAirTypeName() != null && !"".equals(flightinfo.getAirTypeName())) {
				planeModelTv.setText(flightinfo.getAirTypeName());
			}else{
				planeModelTv.setVisibility(View.GONE);
				line2_tv.setVisibility(View.GONE);
			}
			if (flightinfo.getAirBodyType() != null && !"".equals(flightinfo.getAirBodyType())) {
				tv_airbody.setText(flightinfo .getAirBodyType());
			}else{
				tv_airbody.setVisibility(View.GONE);
				line3_tv.setVisibility(View.GONE);
			}
			qc_cw_tv01.setText(flightinfo.getFlightPriceInfoList().get(0).getCabin()+"/"+flightinfo.getFlightPriceInfoList().get(0).getCabinType());
			if(flightinfo.getFlightPriceInfoList().get(0).getIsMerge()==0 && flightinfo.getFlightPriceInfoList().get(0).getServiceAmount()!= 0){
				qc_pj_tv.setText("¥"+flightinfo.getFlightPriceInfoList().get(0).getTicketPrice());
				setDiscount(0);
			}else{
				qc_pj_tv.setText("¥"+(Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getTicketPrice())+flightinfo.getFlightPriceInfoList().get(0).getServiceAmount()));
				setDiscount(0);
			}
			qc_sf_tv.setText("¥"+(Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getOilFee()==null?"0":flightinfo.getFlightPriceInfoList().get(0).getOilFee())+Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getAirPortFee()==null?"0":flightinfo.getFlightPriceInfoList().get(0).getAirPortFee())));

			for (int i = 0; i < passlist.size(); i++) {
				Log.e("tag", "公共旅客的信息："+passlist.get(i).getCnName()+passlist.get(i).getDepartmentName()+passlist.get(i).getDepartmentId());
				TicketPassenger tp = new TicketPassenger();
				tp.setPsngrId(passlist.get(i).getPsngrId()); //乘客id
				tp.setOrderNo("");//订单编号
				tp.setTicketNo("");//票号
				// A null or empty card list gives blank card fields. Otherwise the first card is
				// used.
				if (passlist.get(i).getFlierCardList()==null) {
					tp.setCardNumber("");
					tp.setCardName("");
				} else if (passlist.get(i).getFlierCardList().size()==0) {
					tp.setCardNumber("");
					tp.setCardName("");
				} else {
					tp.setCardNumber(passlist.get(i).getFlierCardList().get(0).getCardNumber());//卡号
					tp.setCardName(passlist.get(i).getFlierCardList().get(0).getCardName());//卡类
				}
				
				
				tp.setBirthday(passlist.get(i).getBirthday());
				tp.setPassengerNo(String.valueOf(i+1));
				tp.setPassengerCode(passlist.get(i).getPsngrId());
				tp.setPassengerDepart(passlist.get(i).getDepartmentId());
				tp.setPassengerDepName(passlist.get(i).getDepartmentName());
				tp.setPassengerPostName("");
				tp.setPassengerPostID("");
				tp.setPassengerName(passlist.get(i).getCnName());
				tp.setPassengerType(passlist.get(i).getPassengerType());
				tp.setGender(passlist.get(i).getSex());
				tp.setNationality(passlist.get(i).getNationality());
				tp.setCertificateType(passlist.get(i).getCertificatesList().get(0).getCertType());
				tp.setCertificateID(passlist.get(i).getCertificatesList().get(0).getCertNumber());
				
				// Reasons are matched only when the single leg's violate is 1.
				if (flightinfo.getFlightPriceInfoList().get(0).getViolate()==1) {
					//按乘客匹配违规原因
					for (int j = 0; j < reasonList.size(); j++) {
						if (passlist.get(i).getPsngrId().equals(reasonList.get(j).getPassengerCode())) {
							tp.setReasonID(reasonList.get(j).getReasonID());
							tp.setReasonRemark(reasonList.get(j).getReasonRemark());
						}
					}
				}else if(flightinfo.getFlightPriceInfoList().get(0).getViolate()==0){
					
				}
				Log.e("tag", "机票旅客部门："+tp.getPassengerDepName());
				passengerList.add(tp);
			}
		}
		// The operator is the logged-in user, and showLXR starts the common-contact request that
		// prefills the contact fields.
		opname=loginResponse.getUserInfo().getCnName();
		opId=loginResponse.getUserInfo().getUserID();
		showLXR();
		email = loginResponse.getUserInfo().getEmail();
		// One cost row per passenger. A null cost ID becomes "", and every row starts with a blank
		// cost-center name and is marked as a parent row.
		for (int i = 0; i < passlist.size(); i++) {
			OrderCost oc = new OrderCost();
			oc.setCostId(passlist.get(i).getCostId()==null?"":passlist.get(i).getCostId());
			oc.setCostCenterName("");//成本中心名称
			oc.setPassengerCode(passlist.get(i).getPsngrId());//乘客编号
			oc.setPassengerName(passlist.get(i).getCnName());
			oc.setOrderNo("");//订单编号
			oc.setRemark("");
			oc.setParent(true);
			ordercost.add(oc);
		}
		
		// Both B2C icons open the same info popup, centered on the detached view.
		zhixiaoImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FillOutOrderActivity.class);
				IconInfoPopupwindow iconInfoPopupwindow = new IconInfoPopupwindow(FillOutOrderActivity.this,"b2c");
				iconInfoPopupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		});
		zhixiaoImgFC.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FillOutOrderActivity.class);
				IconInfoPopupwindow iconInfoPopupwindow = new IconInfoPopupwindow(FillOutOrderActivity.this,"b2c");
				iconInfoPopupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		});
	}
	//折扣
	private void setDiscount(int type) {
		// type 0 selects the outbound leg and type 1 the return leg. Any other type reads the
		// outbound leg but changes no view.
		FlightInfo flightInfo=flightinfo;//0-去程,1-返程
		if(type==1){
			flightInfo=flightinfo_2;
		}
		// The discount text is multiplied by 10, floored and divided by 100. For example, "85"
		// gives 8.5, "100" gives 10.0 and "0" gives 0.0. Non-numeric text throws
		// NumberFormatException.
		String discount=Math.floor(Double.parseDouble(flightInfo.getFlightPriceInfoList().get(0).getDiscount())*10)/100+"";
		String showDiscount="";
		
		// A ".0" fraction is dropped, and then the "0.0" pattern puts one decimal back. So 8.5
		// shows "8.5" and 10 becomes "10.0".
		String[] allDiscout=discount.split("\\.");
		if ("0".equals(allDiscout[1])) {
			showDiscount=allDiscout[0];
		}else {
			showDiscount=allDiscout[0]+"."+allDiscout[1];
		}
		double doubleDiscount=Double.valueOf(showDiscount);
		DecimalFormat decimalFormat=new DecimalFormat("0.0");//保留一位小数
		showDiscount=decimalFormat.format(doubleDiscount);
		if(type==0){
			discountTv.setVisibility(View.VISIBLE);//去程折扣tv
		}
		if(type==1){
			fc_discountTv.setVisibility(View.VISIBLE);
		}
		// Below 10 shows the value followed by "折", except that 0 shows "全价". Exactly 10 shows
		// "全价". Above 10, for example "120" giving 12.0, the view becomes INVISIBLE, which keeps
		// its space.
		if(doubleDiscount<10){
			if(type==0){
				if(doubleDiscount==0){
					discountTv.setText("全价");
				}else{
					discountTv.setText(showDiscount+"折");
				}
			}else if(type==1){
				if(doubleDiscount==0){
					fc_discountTv.setText("全价");
				}else{
					fc_discountTv.setText(showDiscount+"折");
				}
			}
		}else if(doubleDiscount==10){
			if(type==0){
				discountTv.setText("全价");
			}else if(type==1){
				fc_discountTv.setText("全价");
			}
		}else if(doubleDiscount>10){
			if(type==1){
				fc_discountTv.setVisibility(View.INVISIBLE);
			}else if(type==0){
				discountTv.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * Only delegates to setTopContacts.
	 */
	public void showLXR(){
		setTopContacts();
	}
    /**
     * Three states. With no cost-center reply, only the cost-config section is toggled by the
     * user's flag. With a reply but no settings list, both sections follow the flag. With a
     * settings list, the split rows are rebuilt from ordercost, the current total text and
     * listCost.
     */
    private void getCostCenterList() {
		if (getcostresponse != null ) {
			if (getcostresponse.getCostCenterSettingList() == null) {
				if (loginResponse.getUserInfo().isHaveCostConfig()) {
					cost_all_ll.setVisibility(View.VISIBLE);
					CostConfig_ll.setVisibility(View.VISIBLE);
				} else {
					cost_all_ll.setVisibility(View.GONE);
					CostConfig_ll.setVisibility(View.GONE);
				}
			} else {
				cost_all_ll.setVisibility(View.VISIBLE);
				Log.e("tag", order_ze_tv.getText().toString());
				if (ordercost == null) {
					Log.e("tag", "ordercost");
				} else {
					Log.e("tag", ordercost.size()+"->ordercost");
				}
				if (listCost == null) {
					Log.e("tag", "listCost");
				} else {
					Log.e("tag", listCost.size()+"->listCost");
				}
				// A new adapter receives the total as text, so it must be rebuilt each time
				// order_ze_tv changes.
				ordercostadapter = new OrderCostListAdapter( this, this, ordercost,order_ze_tv.getText().toString(),listCost);
				ordercost_lv.setAdapter(ordercostadapter);
				// Resizes the list to fit its rows after the adapter changes.
				UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
				if (loginResponse.getUserInfo().isHaveCostConfig()) {
					CostConfig_ll.setVisibility(View.VISIBLE);
				} else {
					CostConfig_ll.setVisibility(View.GONE);
				}
			}
		} else {
			if (loginResponse.getUserInfo().isHaveCostConfig()) {
				CostConfig_ll.setVisibility(View.VISIBLE);
			} else {
				CostConfig_ll.setVisibility(View.GONE);
			}
		}
	}
    /**
     * Posts the passengers' IDs to PassengerRearServiceQuery. On "10000" it replaces
     * passengerRears and builds the passenger adapter with the current insurance list. An HTTP
     * failure shows the failure toast and closes this screen.
     */
    private void getPassageHouQinList() {
		JSONObject requestJo = new JSONObject();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		JSONArray psngIdArray = new JSONArray();
		for (int j = 0; j < passlist.size(); j++) {
			psngIdArray.put(passlist.get(j).getPsngrId());
		}
		StringEntity stringEntity = null;
		try {
			jsonObject.put("psngIdList", psngIdArray);
			requestJo.put("request", jsonObject);
			stringEntity = new StringEntity(requestJo.toString(), "UTF-8");
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		progressdialog.show();
		Log.e("tag", "发送的请求数据为："+requestJo.toString());
		HttpPostUtil.post(this,"PassengerRearServiceQuery", stringEntity, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接口URL：PassengerRearServiceQuery");
				Log.e("tag", statusCode+"接收到的数据为：" + response.toString());
				
				try {
					psResponse=new PsngrRearServiceListResponse();
					Gson gson = new Gson();
					psResponse = gson.fromJson(response.getJSONObject("d")
							.toString(), PsngrRearServiceListResponse.class);
					String code = psResponse.getCode();
					if ("10000".equals(code)) {
						passengerRears.clear();
						passengerRears = psResponse.getPsngrRearServicesList();
						
						String ps = "";
						for (int i = 0; i < passlist.size(); i++) {
							ps = ps + passlist.get(i).getPsngrId() + ",";
							if (i == passlist.size() - 1) {
								ps=ps.substring(0, ps.length() - 1);
							}
						}
						// insuranceDetails is non-null at this point unless it was reassigned to
						// null, so the adapter is normally built.
						if (insuranceDetails != null &&insuranceDetails.size()>=0) {
							orderpassageadapter = new CreateOrderListAdapter(FillOutOrderActivity.this, passengerList, reasonList,
									tripType , passengerRears, insuranceDetails, amonut,flightinfo,flightinfo_2);
							passenger_lv.setAdapter(orderpassageadapter);
						}						
				    }
					progressdialog.dismiss();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					progressdialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					progressdialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					progressdialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(FillOutOrderActivity.this, progressdialog);
				AppManager.getAppManager().finishActivity();
			}
		});
	}
    /**
     * The same query as getPassageHouQinList, but its reply sorts the services by passenger and
     * always moves on to the default cost-center request, whatever the code. An HTTP failure
     * closes the screen instead.
     */
    private void getPassengerRearList() {
		JSONObject requestJo = new JSONObject();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		JSONArray psngIdArray = new JSONArray();
		for (int j = 0; j < passlist.size(); j++) {
			psngIdArray.put(passlist.get(j).getPsngrId());
		}
		StringEntity stringEntity = null;
		try {
			jsonObject.put("psngIdList", psngIdArray);
			requestJo.put("request", jsonObject);
			stringEntity = new StringEntity(requestJo.toString(), "UTF-8");
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		progressdialog.show();
		Log.e("tag", "发送的请求数据为："+requestJo.toString());
		HttpPostUtil.post(this,"PassengerRearServiceQuery", stringEntity, "application/json", new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode+"接口URL：PassengerRearServiceQuery");
				Log.e("tag", statusCode+"接收到的数据为：" + response.toString());
				
				try {
					String ps = "";
					new PsngrRearServiceListResponse();
					Gson gson = new Gson();
					PsngrRearServiceListResponse psResponse = gson.fromJson(response.getJSONObject("d")
							.toString(), PsngrRearServiceListResponse.class);
					String code = psResponse.getCode();
					if ("10000".equals(code)) {
						passengerRears = psResponse.getPsngrRearServicesList();
						
						// One empty slot per passenger is created first, so that every passlist
						// index exists even for passengers with no services.
						listposition = new ArrayList<List<PassengerRear>>();
						for (int i = 0; i < passlist.size(); i++) {
							List<PassengerRear> tempList = new ArrayList<PassengerRear>();
							listposition.add(tempList);
						}
						for (int i = 0; i < passengerRears.size(); i++) {
							for (int j = 0; j < passlist.size(); j++) {
								// A service goes into a passenger's slot only when its passenger
								// ID matches and its isUser is 1. Services for other IDs are
								// dropped.
								if (passlist.get(j).getPsngrId().equals(passengerRears.get(i).getPsngrId()) && passengerRears.get(i).getIsUser() == 1) {
									listposition.get(j).add(passengerRears.get(i));
									Log.e("taggg", i+","+j+passengerRears.get(i).getName());
								}
							}
							
						}
						for (int i = 0; i < passlist.size(); i++) {
							listposition.set(i, listposition.get(i));
						}
						
						// Joins the passenger IDs with commas, for example "p1,p2". If the code is
						// not "10000", this is skipped and ps stays "".
						for (int i = 0; i < passlist.size(); i++) {
							ps = ps + passlist.get(i).getPsngrId() + ",";
							if (i == passlist.size() - 1) {
								ps=ps.substring(0, ps.length() - 1);
							}
						}
						
				    }
					progressdialog.dismiss();
					try {
						// The chain continues even when the code was not "10000". The catch blocks
						// below continue it with an empty ID string.
						GetDefalutCostCenterList(ps);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					progressdialog.dismiss();
					try {
						GetDefalutCostCenterList("");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressdialog.dismiss();
					try {
						GetDefalutCostCenterList("");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					progressdialog.dismiss();
					try {
						GetDefalutCostCenterList("");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// An HTTP failure here ends the setup by closing the screen, so the cost-center
				// rows are never built.
				UiUtil.showFailureToast(FillOutOrderActivity.this, progressdialog);
				AppManager.getAppManager().finishActivity();
			}
		});
	}
    /**
     * psngrId carries the comma-joined passenger IDs from getPassengerRearList, or "" after a
     * failed parse.
     */
    public void GetDefalutCostCenterList(String psngrId) throws JSONException, UnsupportedEncodingException{
		JSONObject request = new JSONObject();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetDefaultCostCenter");
		jsonObject.put("psngrId", psngrId);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetDefaultCostCenter", stringEntity,"application/json" ,new JsonHttpResponseHandler() {

			@Override
			public void onFailure(
					int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
				UiUtil.showFailureToast(FillOutOrderActivity.this, null);

			}

			@Override
			public void onSuccess(int statusCode,
					Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				// This local variable shadows the field, so the field still holds the cost-center
				// list reply that getCostCenterList and toSelectCost rely on.
				GetDefaultCostCenterListResponse getcostresponse = new GetDefaultCostCenterListResponse();
				
				try {
					getcostresponse = getcostresponse.parse(response,FillOutOrderActivity.this);
					if (getcostresponse.getCode().equals("10000")) {
						// The passenger adapter is rebuilt here with the rear services and
						// insurance products loaded by the earlier steps of the chain.
						orderpassageadapter = new CreateOrderListAdapter(FillOutOrderActivity.this, passengerList, reasonList,
						tripType , passengerRears, insuranceDetails, amonut,flightinfo,flightinfo_2);
				        passenger_lv.setAdapter(orderpassageadapter);
				        // The initial total adds each type-1 product's sell price once per leg.
				        // For example, a base of 2560 plus one type-1 product at 20 on a round
				        // trip gives 2600. setTotal later recomputes the total from the actual buy
				        // choices.
				        float total = getNoInsuranceTotal();
				        for (int i = 0; i < insuranceDetails.size(); i++) {
							if (insuranceDetails.get(i).getInsuranceType() == 1) {
								if (tripNum == 2) {
									total = total + 2*insuranceDetails.get(i).getSellPrice();
								} else {
									total = total + insuranceDetails.get(i).getSellPrice();
								}
								
							}
						}
				        NumberFormat format = NumberFormat.getInstance();
						format.setGroupingUsed(false);
						String p = format.format(total);
				        // The same no-grouping format as setTotal, so next() can parse the text
				        // back.
				        order_ze_tv.setText("¥"+p);
				        
				        listCost = getcostresponse.getListCost();
						// A null list becomes empty, and a passenger the reply leaves out gets a blank
						// entry, so the cost adapter and saveCostCenterName get one entry per cost row.
						if (listCost == null) {
							listCost = new ArrayList<DefultCostCenter>();
						}
						while (listCost.size() < ordercost.size()) {
							listCost.add(new DefultCostCenter());
						}
						// Builds the cost-split rows now that listCost and the total are ready.
						getCostCenterList();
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
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handlers are chosen by result code only, and more than one can match. Result code 1
		// comes from the contact picker.
		if (resultCode == 1) {
			lianxiren_name_et.setText(data.getStringExtra("lianxiren_name"));
			lianxiren_phone_et.setText(data.getStringExtra("lianxiren_phone"));
		}
		// Replaces the returned passenger's slot in listposition and flattens every slot, in
		// passenger order, back into passengerRears for the adapter. This requires listposition to
		// have been built by a successful rear-service reply.
		if (resultCode == CHOICEPUSHCONTACTRESULTCODE && data!= null) {
			int position = data.getIntExtra("position", -1);
			@SuppressWarnings("unchecked")
			List<PassengerRear> list = (ArrayList<PassengerRear>) data.getSerializableExtra("passengerRearList");
			Log.e("tag", list.size()+"    list长度");
			
			listposition.set(position, list);
			Log.e("tag", "listposition长度"+listposition);
			passengerRears.clear();
			for (int i = 0; i < listposition.size(); i++) {
				passengerRears.addAll(listposition.get(i));
			}
			for (int i = 0; i < passengerRears.size(); i++) {
				Log.e("taggggggg",i+ "------" + passengerRears.get(i).getName()+","+passengerRears.get(i).getPsngrId()+","+passengerRears.get(i).getPsngrName());
			}
			Log.e("tagg", passengerRears.size()+"=====");
			orderpassageadapter.upDateRear(passengerRears);
		}
		// Result code 400 carries the chosen cost center for one row. It is written both to
		// listCost and to the adapter row at that position.
		if (resultCode ==400 ) {
			int p = data.getIntExtra("position", -1);
			listCost.get(p).setCostName(data.getStringExtra("CostCenterName"));
			listCost.get(p).setCostId(data.getStringExtra("CostId"));
			ordercostadapter.setordercost(data.getIntExtra("position", -1), data.getStringExtra("CostCenterName"),
					data.getStringExtra("CostId"));
			ordercostadapter.notifyDataSetChanged();
		}
		
		// Result code 500 carries an edited passenger at the returned position, 0 if missing. The
		// passenger's certificate list is replaced by the single returned certificate before
		// passengerList is rebuilt.
		if (resultCode ==500 ) {
			//将中文姓名刷新 
			//将国籍刷新 
			//将证件刷新 
			int n = data.getIntExtra("position" , 0);
			String name = data.getStringExtra("name");
			String nationality = data.getStringExtra("nationality");
			PsngrCertificates psngrCertificate = (PsngrCertificates) data.getSerializableExtra("psngrCertificate");
			// passengerList is cleared and refilled in place rather than replaced, and the whole
			// list is rebuilt, not just the edited passenger.
			passengerList.clear();
			List<PsngrCertificates> psngrCertificates = new ArrayList<PsngrCertificates>();
			psngrCertificates.add(psngrCertificate);
			passlist.get(n).setCertificatesList(psngrCertificates);
			passlist.get(n).setCnName(name);
			passlist.get(n).setNationality(nationality);
			for (int i = 0; i < passlist.size(); i++) {
				Log.e("tag", "公共旅客的信息："+passlist.get(i).getCnName()+passlist.get(i).getDepartmentName()+passlist.get(i).getDepartmentId());
				TicketPassenger tp = new TicketPassenger();
				tp.setPsngrId(passlist.get(i).getPsngrId()); //乘客id
				tp.setOrderNo("");//订单编号
				tp.setTicketNo("");//票号
				if (passlist.get(i).getFlierCardList()==null) {
					tp.setCardNumber("");
					tp.setCardName("");
				} else if (passlist.get(i).getFlierCardList().size()==0) {
					tp.setCardNumber("");
					tp.setCardName("");
				} else {
					tp.setCardNumber(passlist.get(i).getFlierCardList().get(0).getCardNumber());//卡号
					tp.setCardName(passlist.get(i).getFlierCardList().get(0).getCardName());//卡类
				}
				
				
				tp.setBirthday(passlist.get(i).getBirthday());
				tp.setPassengerNo(String.valueOf(i+1));
				tp.setPassengerCode(passlist.get(i).getPsngrId());
				tp.setPassengerDepart(passlist.get(i).getDepartmentId());
				tp.setPassengerDepName(passlist.get(i).getDepartmentName());
				tp.setPassengerPostName("");
				tp.setPassengerPostID("");
				tp.setPassengerName(passlist.get(i).getCnName());
				tp.setPassengerType(passlist.get(i).getPassengerType());
				tp.setGender(passlist.get(i).getSex());
				tp.setNationality(passlist.get(i).getNationality());
				tp.setCertificateType(passlist.get(i).getCertificatesList().get(0).getCertType());
				tp.setCertificateID(passlist.get(i).getCertificatesList().get(0).getCertNumber());
				// Reasons are matched with the same per-trip rules as setData. On this rebuild,
				// round-trip passengers also get their frequent-flier card.
				if (tripNum == 2) {
					if (flightinfo.getFlightPriceInfoList().get(0).getViolate()!=0 || flightinfo_2.getFlightPriceInfoList().get(0).getViolate()!=0) {
						//按乘客匹配违规原因
						for (int j = 0; j < reasonList.size(); j++) {
							if (passlist.get(i).getPsngrId().equals(reasonList.get(j).getPassengerCode())) {
								tp.setReasonID(reasonList.get(j).getReasonID());
								tp.setReasonRemark(reasonList.get(j).getReasonRemark());
							}
						}
					}
				} else if (tripNum == 0 || tripNum==1) {
					if (flightinfo.getFlightPriceInfoList().get(0).getViolate()==1) {
						//按乘客匹配违规原因
						for (int j = 0; j < reasonList.size(); j++) {
							if (passlist.get(i).getPsngrId().equals(reasonList.get(j).getPassengerCode())) {
								tp.setReasonID(reasonList.get(j).getReasonID());
								tp.setReasonRemark(reasonList.get(j).getReasonRemark());
							}
						}
					}else if(flightinfo.getFlightPriceInfoList().get(0).getViolate()==0){
						
					}
				}
				Log.e("tag", "机票旅客部门："+tp.getPassengerDepName());
				passengerList.add(tp);
			}
			orderpassageadapter.notifyDataSetChanged();
			
			// Copies the new names onto the matching cost rows by passenger code. The cost adapter
			// is then rebuilt so the rows show them.
			if (getcostresponse != null && getcostresponse.getCostCenterSettingList() != null) {
				for (int i = 0; i < passlist.size(); i++) {
					for (int j = 0; j < ordercost.size(); j++) {
						if (passlist.get(i).getPsngrId().equals(ordercost.get(j).getPassengerCode())) {
							ordercost.get(j).setPassengerCode(passlist.get(i).getPsngrId());
							ordercost.get(j).setPassengerName(passlist.get(i).getCnName());
						}
					}
				}
				ordercostadapter = new OrderCostListAdapter( this, this, ordercost,order_ze_tv.getText().toString(),listCost);
				ordercost_lv.setAdapter(ordercostadapter);
				UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
			}
		}
	}
    /**
     * Lists with more than 1000 cost-center settings open DCostSelectActivity, and smaller lists
     * open CostSelectActivity. The row's current name is passed along, and the picked center
     * returns with result code 400.
     */
    public void toSelectCost(int position,List<OrderCost> list) {
    	Intent intent=new Intent();
    	if(getcostresponse!=null){
    		if(getcostresponse.getCostCenterSettingList().size()>1000){
    			intent.setClass(FillOutOrderActivity.this, DCostSelectActivity.class);
    		}else{
    			intent.setClass(FillOutOrderActivity.this, CostSelectActivity.class);
    		}
    	}else{
    		intent.setClass(FillOutOrderActivity.this, CostSelectActivity.class);
    	}
    	intent.putExtra("costcenterpesponse",getcostresponse);
		intent.putExtra("position",position);
		intent.putExtra("costname", list.get(position).getCostCenterName());
		startActivityForResult(intent, 0);
	}
    /**
     * The adapter has already changed the rows; this only resizes the list to fit them.
     */
    public void addCostItem(OrderCost oc,int position) {
    	UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
	}
    public void deleCostItem(List<OrderCost> oc_list,int position) {
    	UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
	}
    //获取成本中心列表
    private void getCostCenterList(final Context context) throws JSONException, UnsupportedEncodingException{
		// First request of the setup chain. On code "10000" it starts the insurance request; any
		// other code stops the chain, leaving the cost rows unbuilt.
		JSONObject request = new JSONObject();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetCostCenterList");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context, "GetCostCenterList", stringEntity,"application/json" ,new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
				UiUtil.showFailureToast(context, progressdialog);

			}

			@Override
			public void onSuccess(int statusCode,
					Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				// The field is assigned before parsing. From here on it is non-null, even if
				// parsing throws.
				getcostresponse = new GetCostCenterListResponse();
				try {
					getcostresponse = getcostresponse.parse(response,context);
					if (getcostresponse.getCode().equals("10000")) {
						try {
							GetInsuranceDetail(pepoples);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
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
    
    private void saveCostCenterName() {
    	// Copies the trimmed text of each row view's name field into listCost at the same index.
    	// listCost needs at least as many entries as the list has child views, which the padding
    	// in GetDefalutCostCenterList provides for the ordercost rows.
    	for (int i = 0; i < ordercost_lv.getChildCount(); i++) {
    		TextView nameET = (TextView) ordercost_lv.getChildAt(i).findViewById(R.id.costname_edit);
    		listCost.get(i).setCostName(nameET.getText().toString().trim());
		}
    }
    private void setTopContacts(){
		JSONObject request = new JSONObject();
		JSONObject json = new JSONObject();
		JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		StringEntity stringEntity = null;
		try {
			jsonObject.put("requestType", "GetCommonContact");
			
			//登录用户
			String userId = loginResponse.getUserInfo().getUserID();
			if(userId == null){
				userId = "";
			}
			if ("".equals(userId.trim())){
				UiUtil.showToast(this, "登录用户获取失败了，请返回上一步重试");
				return;
			}
			jsonObject.put("psngrId", userId);
			
			// Asks for one page of up to 1000 contacts.
			jsonObject.put("pageIndex", 1);
			jsonObject.put("pageSize", 1000);
			request.put("request", jsonObject);
			stringEntity = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(this, "GetCommonContact", stringEntity,"application/json" ,new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
				UiUtil.showFailureToast(FillOutOrderActivity.this, progressdialog);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				contactListResponse =new GetCommonContactListResponse();
				try {
					contactListResponse=contactListResponse.parse(response,FillOutOrderActivity.this);
					// On "10000" the list is saved under "0x51". The contact is the first entry
					// with isDefault 1, then the passenger whose ID equals the login user's, then
					// the first passenger.
					if (contactListResponse.getCode().toString().equals("10000")) {
						List<CommonContact> topContactList = contactListResponse.getCommonContactList();
						((AppContext) getApplication()).saveObject((Serializable)topContactList, "0x51");
						
						CommonContact topContact = null;
						for (int i = 0; i < topContactList.size(); i++) {
							CommonContact tmpCommonContact = topContactList.get(i);
							if (tmpCommonContact.getIsDefault() == 1) {
								topContact = new CommonContact();
								topContact.setName(tmpCommonContact.getName());
								topContact.setTelPhone(tmpCommonContact.getTelPhone());
								break;
							}
						}
						
						if (topContact == null) {
							String loginUserId = loginResponse.getUserInfo().getUserID();
							for (int i = 0; i < passlist.size(); i++) {
								PassengerInfo tmpPassengerInfo = passlist.get(i);
								if (loginUserId.equals(tmpPassengerInfo.getPsngrId())) {
									topContact = new CommonContact();
									topContact.setName(tmpPassengerInfo.getCnName());
									topContact.setTelPhone(tmpPassengerInfo.getMobile());
									break;
								}
							}
							if (topContact != null) {
								lianxiren_name_et.setText(topContact.getName());
								lianxiren_phone_et.setText(topContact.getTelPhone());
							} else {
								lianxiren_name_et.setText(passlist.get(0).getCnName());
								lianxiren_phone_et.setText(passlist.get(0).getMobile());
							}
						} else {
							lianxiren_name_et.setText(topContact.getName());
							lianxiren_phone_et.setText(topContact.getTelPhone());
						}
						// Mirrors the filled fields into contactName and mobile. next() reads the
						// fields again anyway.
						contactName=lianxiren_name_et.getText().toString();
						mobile=lianxiren_phone_et.getText().toString();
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
}
