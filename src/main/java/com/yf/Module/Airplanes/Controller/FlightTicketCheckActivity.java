/*
 * Shows the order-check screen that comes after flight booking: it loads the order request and the
 * chosen flights, shows the route, price, passenger and cost details, and then sends the order to
 * the server. onCreate reads the shared CreateOrderRequest. init binds the views and loads the one
 * or two FlightInfo objects based on the tripNum extra. setDate fills every section and computes
 * the order total. The click listener sets isOK to block repeat taps, sets the request type, and
 * calls CreateOrder. Each response code from that call leads to the pay screen, a result screen, a
 * dialog, or the re-pricing chain: PatAndDeleteTripartiteAgreement, then NewSubmitOrderForPAT.
 */
package com.yf.Module.Airplanes.Controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.CheckCreateOrderListAdapter;
import com.yf.Common.Adapters.CheckOrderCostListAdapter;
import com.yf.Common.CustomView.CCSQDDialogPopuwindow;
import com.yf.Common.CustomView.IconInfoPopupwindow;
import com.yf.Common.CustomView.WinningPopuwindow;
import com.yf.Common.FlightInfo;
import com.yf.Common.InsuranceDetail;
import com.yf.Common.MasterControl;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.OrderCost;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerRear;
import com.yf.Common.StopItem;
import com.yf.Common.TicketPassenger;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.ViolateReasion;
import com.yf.Module.Airplanes.Model.CreateOrderRequest;
import com.yf.Module.Airplanes.Model.CreateOrderResponse;
import com.yf.Module.DomesticHotel.Model.Object.DomesticAirTicketsControl;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetInsuranceDetailResponse;
import com.yf.Response.GetStopItemResponse;
import com.yf.Response.PatAndDeleteTripartiteAgreementResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.cache.ControlCache;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

@Instrumented
public class FlightTicketCheckActivity extends BaseActivity{

	/**
	 * Each create response overwrites this list. PatAndDeleteTripartiteAgreement sends its first
	 * entry, so the list must hold at least one order number before that call.
	 */
	private List<String> orderNos = new ArrayList<String>();//下单之后返回的订单号
	private List<String> flightList = new ArrayList<String>();//传递的参数，航班ID信息
	/**
	 * Read in init from the application object. In setDate its size is the passenger count that
	 * multiplies the per-person fare, so it must not be null when setDate runs.
	 */
	private List<PassengerInfo> passlist = null;
	private List<TicketPassenger> passengerList = new ArrayList<TicketPassenger>();//乘机人列表
	/**
	 * Holds one flag per returned order, taken from the create response. The success handler
	 * combines these flags into isAutoFlowMustPay.
	 */
	private List<Boolean> autoFlowMustPayList;
	private List<ViolateReasion> reasonList = new ArrayList<ViolateReasion>();//违反原因列表
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();//核算项
	/**
	 * Comes from the request's passenger insurance list. setDate reads getBuy()[0] and getBuy()[1]
	 * only on entries whose insurance type is 1, so those arrays need at least two items.
	 */
	private List<InsuranceDetail> insuranceDetails;
	private GetInsuranceDetailResponse insuranceDetailResponse;
	private String opId;//预订人ID
	private String opname,opRemark = null;//预订人姓名
	private String oaSerialnumber = null;//出差申请单
	private String contactName = null;//联系人姓名
	private String mobile= null;//手机号
	private String phone= null;//固定电话
	private String email= null;//邮箱
	/**
	 * This request object is shared by the whole screen. onCreate loads it and filters its
	 * rear-service list, the click handler sets its request type, CreateOrder serializes it, and
	 * it is passed to the pay screen as an extra.
	 */
	private CreateOrderRequest re = null;
	/**
	 * Holds the parsed result of the latest create call. NewSubmitOrderForPAT reads the first
	 * order number from this field, so it is only valid after a create response has been parsed.
	 */
	private CreateOrderResponse orderresponse;
	private LinearLayout ccsqh_ll;
	private TextView ccsqh_tv;
	private LinearLayout cost_all_ll;
	private LinearLayout CostConfig_ll;
	private TextView lianxiren_name_tv;
	private TextView lianxiren_phone_tv;
	private TextView CostConfig_wBSNo_tv;
	private TextView CostConfig_internalOrderNo_tv;
	private TextView CostConfig_qMOrderNo_tv;
	private TextView title_tv;//标题
	private TextView title_cancal_tv;
	private TextView title_confirm_tv;
	private CheckOrderCostListAdapter checkordercostadapter;
	private CheckCreateOrderListAdapter orderpassageadapter;
	/**
	 * init loads flightinfo_2 only when tripNum is 2. Otherwise it stays null, which is why the
	 * pay-screen branch checks it before reading the second leg.
	 */
	private FlightInfo flightinfo,flightinfo_2;
	/**
	 * Comes from the intent as a serializable extra and may be null. setDate then hides every
	 * stop-city view.
	 */
	private GetStopItemResponse getStopItemResponse;
	private Button tjsp_bt;
	private TextView planeModelTv;
	private TextView tv_airbody;
	private View line2_tv, line3_tv;
	
	//去程
	private TextView qc_date_tv;//去程哪天
	private TextView qc_startairport_tv;//去程始发机场
	private TextView qc_arrvieairport_tv;//去程抵达机场
	private TextView qc_startairport_time_tv;//去程始发机场时间
	private TextView qc_arrvieairport_time_tv;//去程抵达机场时间
	private TextView qc_hs_tv;//去程航公司
	private TextView qc_cw_tv01;//去程仓位
	private TextView qc_add_tgq_tv;//去程加退改签
	private TextView qc_pj_tv;//去程票价
	private TextView discountTv;//去程折扣
	private TextView qc_sf_tv;//去程税费
	
	//去程经停地
	private TextView jingting_tv;//经停
	private TextView jcity_tv;//经停城市
	
	
	//返程
	private RelativeLayout fc_rl;//返程RelativeLayout
	private TextView fc_date_tv;//返程哪天
	private TextView fc_startairport_tv;//返程始发机场
	private TextView fc_arrvieairport_tv;//返程抵达机场
	private TextView fc_startairport_time_tv;//返程始发机场时间
	private TextView fc_arrvieairport_time_tv;//返程抵达机场时间
	private TextView fc_hs_tv;//返程航公司
	private TextView fc_jixing;//机型
	private TextView fc_airbody;//机舱
	private TextView fc_cw_tv01;//返程仓位
	private TextView fc_add_tgq_tv;//返程加退改签
	private TextView fc_pj_tv;//返程票价
	private TextView fc_discountTv;//返程折扣
	private TextView fc_sf_tv;//返程税费
	private TextView order_ze_tv;//订单总金额
	/**
	 * Sum of the service amounts on the first price entry of the outbound flight and, for tripNum
	 * 2, the return flight. For example, 20 + 15 gives 35. The sum goes to the passenger list
	 * adapter.
	 */
	private int amonut;//服务费总和
	
	private TextView fc_jingting_tv;//经停
	private TextView fc_jcity_tv;//经停城市
	
	private ListView passenger_lv;//乘机人姓名listview
	private ListView ordercost_lv;//核算项，只有后台参数配置项传递回来的数据才进行放值展示
	private View fc_line;//返程航班信息和列表分割的虚线
	
	private MasterControl masterControl;
	private DomesticAirTicketsControl domesticAirTicketsControl;
	private TextView Back_Charge_tv;
	
	/**
	 * Per-person fares times the passenger count, plus any insurance. It is rounded through
	 * NumberFormat and sent as the order_ze extra. NewSubmitOrder and NewSubmitOrderForPAT replace
	 * it with the price parsed by getNewprice.
	 */
	private float order_ze;//订单总金额
	private int tripType = -1;//1单程  2往返  3联程
	/**
	 * setDate fills the fare section for 2 and treats 0 the same as 1. With any other value, such
	 * as the default -1 when the extra is missing, the price views and the total stay empty.
	 */
	private int tripNum = -1;//1单程   2往返
	private ImageView qc_imageView1,fc_imageView1;
	
	private ImageView zhixiaoImg,zhixiaoImgFC;//去往程直销图标
	
	/**
	 * A second, separate inflation of the same layout. It is only used as the anchor view when the
	 * fare-type icon popups are shown.
	 */
	private View view;
	private LinearLayout dingdanbeizhu_ll;
	private TextView dingdanbeizhu_tv;
	
	/**
	 * Set to "save" or "create" by the click handler. After a successful create it picks which
	 * group of statistics events is sent.
	 */
	private String type;
	/**
	 * onCreate loads this stored permission string. setDate reads the same preference again into
	 * locals of the same names, and it is those locals that decide submit rights.
	 */
	private SharedPreferences limitSaveSp;
	private String limitList;
	
	/**
	 * Holds the new price from the last PatAndDeleteTripartiteAgreement response that reported a
	 * price change. When there is no change, that value is what gets sent to NewSubmitOrderForPAT.
	 */
	private int PATNewPrice;
	
	/**
	 * Set to true in setDate when the stored permission string contains DT1. The submit button
	 * checks it before sending a SaveAndSubmitOrder request.
	 */
	private boolean submitLimitBoolean=false;//提交审批权限
	
	/**
	 * CreateOrder sets this from the request type. Some response branches replace it with the
	 * server description or a fixed message before it is passed to the result screen.
	 */
	private String text = "";//保存成功并提交成功的提醒文案
	
	private String title="";//设置标题
	
	/**
	 * Keeps the full rear-service list, including entries with id 0, for the passenger adapter.
	 * The request itself only gets the entries with a non-zero id.
	 */
	private List<PassengerRear> prList = new ArrayList<PassengerRear>();
	
	/**
	 * Decides whether a successful create goes to the pay screen or the result screen. It keeps
	 * its last value if the response has no flag list.
	 */
	private boolean isAutoFlowMustPay = false;
	
	/**
	 * Set to true when a save or submit tap is accepted, and reset to false by every failure, by
	 * every success callback, and by the submit branches that send no request. While it is true,
	 * further taps do nothing.
	 */
	private boolean isOK = false;//防重复点击
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before init, because init looks up every view through
		// findViewById on this content.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airplane_check_order);
		// Inflated with no parent and never attached. It exists only as a popup anchor, so the
		// views shown on screen are not taken from it.
		view = LayoutInflater.from(FlightTicketCheckActivity.this).inflate(
				R.layout.activity_airplane_check_order, null);
		
		//从上一个界面获取参数
		re = (CreateOrderRequest) ((AppContext) getApplication()).readObject("0x15");
		// Assumes an earlier screen stored the request under this key. If it is absent,
		// readObject's result is null and the first getter throws.
		opId = re.getOpId();
		opname = re.getOpName();
		opRemark = re.getOpRemark();
		Log.e("tagg", opRemark+"                  ==================");
		oaSerialnumber = re.getOaSerialnumber();//OA申请单号
		contactName = re.getContactName();//联系人姓名
		mobile = re.getMobile();//联系人手机号
		phone = re.getPhone();//联系人固定电话
		email = re.getEmail();//联系人邮箱
		flightList = re.getFlightList();//航班ID列表
		passengerList = re.getPassengerList();//乘机人信息列表
		reasonList = re.getReasonList();//违反原因列表
		insuranceDetails = re.getPassengerInsuranceList();
		// A null cost list stays null on purpose: setDate uses null to choose between hiding the
		// cost section and showing its adapter.
		ordercost = re.getCostList()==null?null:re.getCostList();//核算项列表
		
		prList = re.getPsngrRearServicesList();
		List<PassengerRear> thisPr = new ArrayList<PassengerRear>();
		// Keeps only the rear services with a non-zero id, so entries with id 0 are left out of
		// the request sent to the server. For example, ids [0, 5, 0, 9] become [5, 9]. prList
		// itself keeps all four.
		for (int i = 0; i < prList.size(); i++) {
			if (prList.get(i).getId() == 0) {
				
			} else {
				thisPr.add(prList.get(i));
			}
		}
		re.setPsngrRearServicesList(thisPr);
		
		// The stored permission string is read here, before init and setDate run.
		limitSaveSp = getSharedPreferences("limitList", MODE_PRIVATE);
		limitList = limitSaveSp.getString("limitString", "");
		
		// init must come before setDate: setDate relies on the views, flights, tripNum and stop
		// data that init prepares.
		init();
		setDate();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		// The master and domestic-air controls are read again from the cache each time the
		// activity starts. The submit-button handler later reads masterControl's
		// business-application settings from this field.
		ControlCache controlCache = ControlCache.getInstance();
		masterControl = controlCache.getMasterControl();
		domesticAirTicketsControl = controlCache.getDomesticAirTicketsControl();
	}
	

	/**
	 * Binds every view, reads the trip extras, loads the flight objects for one or two legs,
	 * computes the service-fee sum, and attaches the shared click listener.
	 */
	public void init() 
	{

		zhixiaoImg = (ImageView) findViewById(R.id.zhixiao_img);
		zhixiaoImgFC = (ImageView) findViewById(R.id.zhixiaofc_img);
		
		planeModelTv = (TextView) findViewById(R.id.airplane_check_order_plane_model_tv);
		tv_airbody = (TextView) findViewById(R.id.tv_airbody);
		line2_tv = findViewById(R.id.line2_tv);
		line3_tv = findViewById(R.id.line3_tv);

		
		//取出上一个界面传过来的乘机人列表
		passlist = (List<PassengerInfo>) ((AppContext) getApplication()).readObject("0x05");
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("核对订单");
		ccsqh_ll = (LinearLayout)findViewById(R.id.ccsqh_ll);
		ccsqh_tv = (TextView)findViewById(R.id.ccsqh_tv);
		cost_all_ll = (LinearLayout)findViewById(R.id.cost_all_ll);
		CostConfig_ll = (LinearLayout)findViewById(R.id.CostConfig_ll);
		lianxiren_name_tv = (TextView)findViewById(R.id.lianxiren_name_tv);
		lianxiren_phone_tv = (TextView)findViewById(R.id.lianxiren_phone_tv);
		CostConfig_wBSNo_tv = (TextView)findViewById(R.id.CostConfig_wBSNo);
		CostConfig_internalOrderNo_tv = (TextView)findViewById(R.id.CostConfig_internalOrderNo);
		CostConfig_qMOrderNo_tv = (TextView)findViewById(R.id.CostConfig_qMOrderNo);
		title_confirm_tv = (TextView) findViewById(R.id.title_confirm_tv);
		title_cancal_tv = (TextView) findViewById(R.id.title_cancal_tv);

		tjsp_bt = (Button)findViewById(R.id.tjsp_bt);
		qc_date_tv = (TextView) findViewById(R.id.qc_date_tv);
		qc_startairport_tv = (TextView) findViewById(R.id.qc_startairport_tv);
		qc_arrvieairport_tv = (TextView) findViewById(R.id.qc_arrvieairport_tv);
		qc_arrvieairport_time_tv = (TextView) findViewById(R.id.qc_arrvieairport_time_tv);
		qc_startairport_time_tv = (TextView) findViewById(R.id.qc_startairport_time_tv);
		qc_hs_tv = (TextView) findViewById(R.id.qc_hs_tv);
		qc_cw_tv01 = (TextView) findViewById(R.id.qc_cw_tv01);
		qc_add_tgq_tv = (TextView) findViewById(R.id.qc_add_tgq_tv);
		qc_pj_tv = (TextView) findViewById(R.id.qc_pj_tv);
		discountTv = (TextView) findViewById(R.id.discountTv);
		qc_sf_tv = (TextView) findViewById(R.id.qc_sf_tv);
		
		jingting_tv = (TextView)findViewById(R.id.jingting_tv);
		jcity_tv = (TextView)findViewById(R.id.jcity_tv);
		
		

		fc_date_tv = (TextView) findViewById(R.id.fc_date_tv);
		fc_startairport_tv = (TextView) findViewById(R.id.fc_startairport_tv);
		fc_arrvieairport_tv = (TextView) findViewById(R.id.fc_arrvieairport_tv);
		fc_arrvieairport_time_tv = (TextView) findViewById(R.id.fc_arrvieairport_time_tv);
		fc_startairport_time_tv = (TextView) findViewById(R.id.fc_startairport_time_tv);
		fc_hs_tv = (TextView) findViewById(R.id.fc_hs_tv);
		fc_jixing = (TextView) findViewById(R.id.fc_jixing);
		fc_airbody = (TextView) findViewById(R.id.fc_airbody);
		fc_cw_tv01 = (TextView) findViewById(R.id.fc_cw_tv01);
		fc_add_tgq_tv = (TextView) findViewById(R.id.fc_add_tgq_tv);
		fc_pj_tv = (TextView) findViewById(R.id.fc_pj_tv);
		fc_discountTv = (TextView) findViewById(R.id.fc_discountTv);
		fc_sf_tv = (TextView) findViewById(R.id.fc_sf_tv);
		order_ze_tv = (TextView) findViewById(R.id.order_ze_tv);
		
		passenger_lv = (ListView) findViewById(R.id.passenger_lv);
		ordercost_lv = (ListView)findViewById(R.id.ordercost_lv);
		fc_rl = (RelativeLayout)findViewById(R.id.fc_rl);
		fc_line = findViewById(R.id.fc_line);
		
		//经停 返程
		fc_jingting_tv = (TextView)findViewById(R.id.fc_jingting_tv);
		fc_jcity_tv = (TextView)findViewById(R.id.fc_jcity_tv);
		
		qc_imageView1 = (ImageView) findViewById(R.id.qc_imageView1);
		fc_imageView1 = (ImageView) findViewById(R.id.fc_imageView1);
		
		Back_Charge_tv = (TextView)findViewById(R.id.Back_Charge_rg);
		
		dingdanbeizhu_ll = (LinearLayout)findViewById(R.id.dingdanbeizhu_ll);
		dingdanbeizhu_tv = (TextView)findViewById(R.id.dingdanbeizhu_tv);
		
		//获取航班信息
		Intent flight_intent = this.getIntent();
		// Both extras default to -1 when missing. tripType only changes the return-leg icon and
		// the statistics, while tripNum decides how many flights are loaded.
		tripType = flight_intent.getIntExtra("tripType", -1);
		tripNum =  flight_intent.getIntExtra("tripNum", -1);
		getStopItemResponse = (GetStopItemResponse) flight_intent.getSerializableExtra("getStopItemResponse");
		
		// A tripType of 3 puts a different icon on the second leg.
		if (tripType == 3) 
		{
			fc_imageView1.setImageResource(R.drawable.airplane_lian);	
		}

		//判断航班数量给出对应的航班信息
		if(tripNum == 2)
		{
			qc_imageView1.setVisibility(View.VISIBLE);
			fc_line.setVisibility(View.VISIBLE);
			
			//从上一个界面获取去往程的数据
			flightinfo = (FlightInfo) ((AppContext) getApplication()).readObject("0x08");
			flightinfo_2 = (FlightInfo) ((AppContext) getApplication()).readObject("0x09");
			
			//判断机票是否违规，进行布局
			if(flightinfo.getFlightPriceInfoList().get(0).getViolate() == 0 && flightinfo_2.getFlightPriceInfoList().get(0).getViolate() == 0)
			{
				fc_rl.setVisibility(View.VISIBLE);		
			}
			else if(flightinfo.getFlightPriceInfoList().get(0).getViolate() == 1
					&& flightinfo_2.getFlightPriceInfoList().get(0).getViolate() == 0)
			{
				fc_rl.setVisibility(View.VISIBLE);	
			}
			else
			{
				fc_rl.setVisibility(View.VISIBLE);	
			}
		}
		else
		{
			qc_imageView1.setVisibility(View.GONE);
			// For any tripNum other than 2, only the single flight is loaded from its own key, and
			// the return block stays hidden.
			flightinfo = (FlightInfo) ((AppContext) getApplication()).readObject("0x07");
			fc_rl.setVisibility(View.GONE);	
		}
		
		// Only the first price entry of each flight counts. A return service amount is added only
		// when tripNum is 2, because flightinfo_2 is null otherwise.
		amonut = flightinfo.getFlightPriceInfoList().get(0).getServiceAmount();
		if (tripNum == 2) {
		
			amonut += flightinfo_2.getFlightPriceInfoList().get(0).getServiceAmount();
		
		}
		
		

		// All five clickable views share one listener, which tells them apart by view id in its
		// switch.
		qc_add_tgq_tv.setOnClickListener(listener);
		fc_add_tgq_tv.setOnClickListener(listener);
		
		tjsp_bt.setOnClickListener(listener);
		title_confirm_tv.setOnClickListener(listener);
		title_cancal_tv.setOnClickListener(listener);
		
	}

	/**
	 * Fills the screen from the fields set by onCreate and init. In order, it handles the
	 * business-application number, stop cities, each leg's details and prices, the total, the
	 * contact, passengers, the cost section, the submit permission, the remark and the icon
	 * popups.
	 */
	public void setDate() 
	{		
		// When business applications are enabled, the application number from the booking screen
		// is shown only if that screen set its flag; otherwise the row is hidden. The OA-number
		// check further down then sets the row's visibility again.
		if(masterControl != null && masterControl.getEnableBusinessApplication() == 1) 
		{
			if(FlightTicketBookingActivity.isH5CCSQD) 
			{
				ccsqh_tv.setText(FlightTicketBookingActivity.applyOrderNo);
			}
			else 
			{
				ccsqh_ll.setVisibility(View.GONE);				
			}
		}
	
		
		title_tv.setText(R.string.title_activity_check_order);
	
	
		//经停地信息list
		String str = "";
		String str2 = "";

		//分别对应去往程和返程  公用经停文本控件
		if(getStopItemResponse != null && getStopItemResponse.getStopItems().size()>0)
		{
			List<StopItem> stopItems = getStopItemResponse.getStopItems();
			if(tripNum == 2)
			{
				// For two legs, each stop item is matched by segment id against both flights. For
				// example, items with segments A, B, A give "CityX,CityZ" for segment A and
				// "CityY" for segment B.
				for (int i = 0; i < stopItems.size(); i++)
				{
					String id = stopItems.get(i).getSegmentId();
					if(flightinfo.getSegmentID().equals(id))
					{
						str += (stopItems.get(i).getStopCityName()+",");
						if (i == stopItems.size()-1)
						{
							// This trims the comma added for the last stop item, but only when
							// that item belongs to this leg. The check after the loop removes any
							// comma still left.
							str = str.substring(0,str.length()-1);
						}
					}
					if(flightinfo_2.getSegmentID().equals(id))
					{
						str2 += (stopItems.get(i).getStopCityName()+",");
						if (i == stopItems.size()-1)
						{
							str2 = str2.substring(0,str2.length()-1);
						}
					}
				}
				// Each non-empty list loses its trailing comma, so "CityX,CityZ," becomes
				// "CityX,CityZ". A leg with no stops keeps an empty string, and its views keep
				// their current visibility.
				if (str.endsWith(","))
					str = str.substring(0, str.length() - 1);
				if (str2.endsWith(","))
					str2 = str2.substring(0, str2.length() - 1);

				if (!"".equals(str)) {
					jingting_tv.setVisibility(View.VISIBLE);
					jcity_tv.setVisibility(View.VISIBLE);
					jcity_tv.setText(str);
				}
				if(!"".equals(str2))
				{
					fc_jingting_tv.setVisibility(View.VISIBLE);
					fc_jcity_tv.setVisibility(View.VISIBLE);
					fc_jcity_tv.setText(str2);
				}
			}
			else
			{
				// For one leg, every stop item is used without checking its segment. The trailing
				// comma is trimmed when the loop reaches the last item.
				for (int i = 0; i < stopItems.size(); i++)
				{
					str += (stopItems.get(i).getStopCityName()+",");
					if (i == stopItems.size()-1)
					{
						str = str.substring(0,str.length()-1);
					}
				}
				jingting_tv.setVisibility(View.VISIBLE);
				jcity_tv.setVisibility(View.VISIBLE);
				jcity_tv.setText(str);
			}			
		}
		else 
		{
			//无经停地信息，不展示 经停view
			jingting_tv.setVisibility(View.GONE);
			jcity_tv.setVisibility(View.GONE);
			fc_jingting_tv.setVisibility(View.GONE);
			fc_jcity_tv.setVisibility(View.GONE);

		}
		
		

		//航班数量
		if(tripNum == 2)
		{
			// The direct-sale icon is shown only when isB2C is 1 and hidden when it is 0. Any
			// other value leaves the icon as the layout set it.
			if (flightinfo.getFlightPriceInfoList().get(0).getIsB2C() == 0) 
			{
				zhixiaoImg.setVisibility(View.GONE);
			} 
			else if (1 == flightinfo.getFlightPriceInfoList().get(0).getIsB2C())
			{
				zhixiaoImg.setVisibility(View.VISIBLE);
			}

			qc_date_tv.setText(flightinfo.getDepDate().toString());
			// The airport name and terminal are joined with no separator, for example "AirportX" +
			// "T2" gives "AirportXT2".
			qc_startairport_tv.setText(flightinfo.getOrgAirport() + flightinfo.getDepTerm());
			qc_startairport_time_tv.setText(flightinfo.getDepTime().toString());
			qc_arrvieairport_tv.setText(flightinfo.getDesAirport()+ flightinfo.getArrTerm());
			qc_arrvieairport_time_tv.setText(flightinfo.getArrTime().toString());
			qc_hs_tv.setText(flightinfo.getAirlineName() + flightinfo.getFlightNo());
			//机型
			if (flightinfo.getAirTypeName() == null || "".equals(flightinfo.getAirTypeName()))
			{
				planeModelTv.setVisibility(View.GONE);
				line2_tv.setVisibility(View.GONE);
			}
			else
			{
				planeModelTv.setText(flightinfo.getAirTypeName());
			}
			//机舱
			if (flightinfo.getAirBodyType() == null || "".equals(flightinfo.getAirBodyType()))
			{
				tv_airbody.setVisibility(View.GONE);
				line3_tv.setVisibility(View.GONE);
			}
			else
			{
				tv_airbody.setText(flightinfo.getAirBodyType());
			}


			// The cabin code and cabin type are shown as "code/type".
			qc_cw_tv01.setText(flightinfo.getFlightPriceInfoList().get(0).getCabin() + "/" + flightinfo.getFlightPriceInfoList().get(0).getCabinType());



			// The plain ticket price is shown only when isMerge is 0 and a service amount exists.
			// Otherwise the service amount is added into the shown fare. For example, ticket "500"
			// with service 20 and isMerge 1 shows ¥520. Ticket prices must be integer strings for
			// parseInt.
			if (flightinfo.getFlightPriceInfoList().get(0).getIsMerge() == 0 && flightinfo.getFlightPriceInfoList().get(0).getServiceAmount() != 0) 
			{
				qc_pj_tv.setText("¥"+ flightinfo.getFlightPriceInfoList().get(0).getTicketPrice());
				setDiscount(0);
			} 
			else 
			{
				qc_pj_tv.setText("¥"+ (Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getTicketPrice()) + flightinfo.getFlightPriceInfoList().get(0).getServiceAmount()));
				setDiscount(0);
			}
			
			// The tax line adds the oil fee and the airport fee, with a null fee counted as "0".
			// For example, "50" and null give ¥50.
			qc_sf_tv.setText("¥"+ (Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getOilFee() == null?"0":flightinfo.getFlightPriceInfoList().get(0).getOilFee()) 
					+ Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getAirPortFee() == null?"0":flightinfo.getFlightPriceInfoList().get(0).getAirPortFee())))	;
			
			
			if (flightinfo_2.getFlightPriceInfoList().get(0).getIsB2C() == 0) 
			{
				zhixiaoImgFC.setVisibility(View.GONE);
			}
			else if (1 == flightinfo_2.getFlightPriceInfoList().get(0).getIsB2C())
			{
				zhixiaoImgFC.setVisibility(View.VISIBLE);
			}


			fc_date_tv.setText(flightinfo_2.getDepDate().toString());
			fc_startairport_tv.setText(flightinfo_2.getOrgAirport() + flightinfo_2.getDepTerm());
			fc_startairport_time_tv.setText(flightinfo_2.getDepTime().toString());
			fc_arrvieairport_tv.setText(flightinfo_2.getDesAirport() + flightinfo_2.getArrTerm());
			fc_arrvieairport_time_tv.setText(flightinfo_2.getArrTime().toString());
			fc_hs_tv.setText(flightinfo_2.getAirlineName() + flightinfo_2.getFlightNo());
			fc_jixing.setText(flightinfo_2.getAirTypeName());
			fc_airbody.setText(flightinfo_2.getAirBodyType());
			fc_cw_tv01.setText(flightinfo_2.getFlightPriceInfoList().get(0).getCabin()+"/"+flightinfo_2.getFlightPriceInfoList().get(0).getCabinType());
			
			if(flightinfo_2.getFlightPriceInfoList().get(0).getIsMerge() == 0 && flightinfo_2.getFlightPriceInfoList().get(0).getServiceAmount() != 0)
			{
				fc_pj_tv.setText("¥"+ flightinfo_2.getFlightPriceInfoList().get(0).getTicketPrice());
				setDiscount(1);
			}
			else
			{
				fc_pj_tv.setText("¥"+ (Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getTicketPrice()) + flightinfo_2.getFlightPriceInfoList().get(0).getServiceAmount()));
				setDiscount(1);
			}	

			fc_sf_tv.setText("¥"+ (Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getOilFee() == null?"0":flightinfo_2.getFlightPriceInfoList().get(0).getOilFee()) 
					+ Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getAirPortFee() == null?"0":flightinfo_2.getFlightPriceInfoList().get(0).getAirPortFee())));
			
			// The passenger count for the total is the size of the list read in init.
			int size = passlist.size();//传过来的乘机人可能是代订乘机人，也可能是自己，所以乘机人人数和乘机人列表长度一致
	
	
			
			//计算价格金额
			order_ze =  (Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getTicketPrice() == null?"0":flightinfo.getFlightPriceInfoList().get(0).getTicketPrice()) 
					+ Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getOilFee() == null?"0":flightinfo.getFlightPriceInfoList().get(0).getOilFee())
					+ Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getAirPortFee() == null?"0":flightinfo.getFlightPriceInfoList().get(0).getAirPortFee()) 
					+ flightinfo.getFlightPriceInfoList().get(0).getServiceAmount() 
					+ Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getTicketPrice() == null?"0":flightinfo_2.getFlightPriceInfoList().get(0).getTicketPrice())
					+ Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getOilFee() == null?"0":flightinfo_2.getFlightPriceInfoList().get(0).getOilFee()) 
					+ Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getAirPortFee() == null?"0":flightinfo_2.getFlightPriceInfoList().get(0).getAirPortFee())
					+ flightinfo_2.getFlightPriceInfoList().get(0).getServiceAmount())
					* size;
			// Each insurance entry of type 1 adds its sell price once for each of its first two
			// buy flags set to "1". So a 30 entry with both flags set adds 60.
			for (int k = 0; k < insuranceDetails.size(); k++) {
				if (insuranceDetails.get(k).getInsuranceType() == 1) {
					if (insuranceDetails.get(k).getBuy()[0].equals("1")) {
						order_ze = order_ze + insuranceDetails.get(k).getSellPrice();
					}
					if (insuranceDetails.get(k).getBuy()[1].equals("1")) {
						order_ze = order_ze + insuranceDetails.get(k).getSellPrice();
					}
				}
			}
			String priceString;
			// With grouping turned off, the total has no thousands separators, for example 2330.0
			// is formatted as "2330". Parsing the string back keeps order_ze equal to the shown
			// text.
			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(false);
			priceString = nf.format(order_ze);
			order_ze = Float.valueOf(priceString);
			order_ze_tv.setText("¥" + priceString);
			
		}
		else if(tripNum == 0 || tripNum == 1)
		{
			if (flightinfo.getFlightPriceInfoList().get(0).getIsB2C() == 0) 
			{
				zhixiaoImg.setVisibility(View.GONE);
			} 
			else if (1 == flightinfo.getFlightPriceInfoList().get(0).getIsB2C())
			{
				zhixiaoImg.setVisibility(View.VISIBLE);
			}

			qc_date_tv.setText(flightinfo.getDepDate().toString());
			qc_startairport_tv.setText(flightinfo.getOrgAirport() + flightinfo.getDepTerm());
			qc_startairport_time_tv.setText(flightinfo.getDepTime().toString());
			qc_arrvieairport_tv.setText(flightinfo.getDesAirport()+ flightinfo.getArrTerm());
			qc_arrvieairport_time_tv.setText(flightinfo.getArrTime().toString());
			qc_hs_tv.setText(flightinfo.getAirlineName() + flightinfo.getFlightNo());
			//机型
			if (flightinfo.getAirTypeName() == null || "".equals(flightinfo.getAirTypeName()))
			{
				planeModelTv.setVisibility(View.GONE);
				line2_tv.setVisibility(View.GONE);
			}
			else
			{
				planeModelTv.setText(flightinfo.getAirTypeName());
			}
			//机舱
			if (flightinfo.getAirBodyType() == null || "".equals(flightinfo.getAirBodyType()))
			{
				tv_airbody.setVisibility(View.GONE);
				line3_tv.setVisibility(View.GONE);
			}
			else
			{
				tv_airbody.setText(flightinfo.getAirBodyType());
			}


			qc_cw_tv01.setText(flightinfo.getFlightPriceInfoList().get(0).getCabin() + "/" + flightinfo.getFlightPriceInfoList().get(0).getCabinType());

			if (flightinfo.getFlightPriceInfoList().get(0).getIsMerge() == 0 && flightinfo.getFlightPriceInfoList().get(0).getServiceAmount() != 0) 
			{
				qc_pj_tv.setText("¥"+ flightinfo.getFlightPriceInfoList().get(0).getTicketPrice());
				setDiscount(0);
			} 
			else 
			{
				qc_pj_tv.setText("¥"+ (Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getTicketPrice()) + flightinfo.getFlightPriceInfoList().get(0).getServiceAmount()));
				setDiscount(0);
			}
			
			qc_sf_tv.setText("¥"+ (Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getOilFee() == null?"0":flightinfo.getFlightPriceInfoList().get(0).getOilFee()) 
					+ Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getAirPortFee() == null?"0":flightinfo.getFlightPriceInfoList().get(0).getAirPortFee())))	;
			
			int size = passlist.size();//传过来的乘机人可能是代订乘机人，也可能是自己，所以乘机人人数和乘机人列表长度一致

			// The one-leg total is (ticket + oil + airport + service) times the passenger count.
			// For example, (500+50+50+20) × 3 = 1860, before any insurance is added.
			order_ze = (Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getTicketPrice() == null?"0":flightinfo.getFlightPriceInfoList().get(0).getTicketPrice())
					+ Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getOilFee() == null?"0":flightinfo.getFlightPriceInfoList().get(0).getOilFee()) 
					+ Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getAirPortFee() == null?"0":flightinfo.getFlightPriceInfoList().get(0).getAirPortFee())
					+ flightinfo.getFlightPriceInfoList().get(0).getServiceAmount())
					* size;

			for (int k = 0; k < insuranceDetails.size(); k++) {
				if (insuranceDetails.get(k).getInsuranceType() == 1) {
					if (insuranceDetails.get(k).getBuy()[0].equals("1")) {
						order_ze = order_ze + insuranceDetails.get(k).getSellPrice();
					}
					if (insuranceDetails.get(k).getBuy()[1].equals("1")) {
						order_ze = order_ze + insuranceDetails.get(k).getSellPrice();
					}
				}
			}
			String priceString;
			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(false);
			priceString = nf.format(order_ze);
			order_ze = Float.valueOf(priceString);
			order_ze_tv.setText("¥" + priceString);

		}

		//联系人
		lianxiren_name_tv.setText(contactName);
		//OA申请单号
		if(oaSerialnumber == null || "".equals(oaSerialnumber))
		{
			ccsqh_ll.setVisibility(View.GONE);
		}
		else
		{
			ccsqh_ll.setVisibility(View.VISIBLE);
			ccsqh_tv.setText(oaSerialnumber);
		}
		
		lianxiren_phone_tv.setText(mobile);

		//乘机人
		orderpassageadapter = new CheckCreateOrderListAdapter(FlightTicketCheckActivity.this,passengerList,reasonList,tripType,prList,insuranceDetails,amonut);
		passenger_lv.setAdapter(orderpassageadapter);
		// The list sits inside a scrolling layout, so its height is set from the total height of
		// its children.
		UiUtil.setListViewHeightBasedOnChildren(passenger_lv);

		//核算项
		if (ordercost == null) 
		{
			//核算项列表为空
			if(re.getClientOrderCostInfo() == null)
			{
				cost_all_ll.setVisibility(View.GONE);
				CostConfig_ll.setVisibility(View.GONE);
			}
			else
			{
				cost_all_ll.setVisibility(View.VISIBLE);
				CostConfig_ll.setVisibility(View.VISIBLE);
				CostConfig_wBSNo_tv.setText(re.getClientOrderCostInfo().getwBSNo().toString());
				CostConfig_internalOrderNo_tv.setText(re.getClientOrderCostInfo().getInternalOrderNo().toString());
				CostConfig_qMOrderNo_tv.setText(re.getClientOrderCostInfo().getqMOrderNo().toString());
				// A back-charge value of "y" is shown as yes, and any other value as no.
				Back_Charge_tv.setText(re.getClientOrderCostInfo().getBackCharge().toString().equals("y")?"是":"否");
			}
			
			
		} 
		else 
		{
			//如果后台配置核算项，ordercost存在
			cost_all_ll.setVisibility(View.VISIBLE);
			checkordercostadapter = new CheckOrderCostListAdapter(FlightTicketCheckActivity.this,ordercost);
			ordercost_lv.setAdapter(checkordercostadapter);
			UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
			if(re.getClientOrderCostInfo() == null)
			{
				CostConfig_ll.setVisibility(View.GONE);
			}
			else
			{
				CostConfig_ll.setVisibility(View.VISIBLE);
				CostConfig_wBSNo_tv.setText(re.getClientOrderCostInfo().getwBSNo().toString());
				CostConfig_internalOrderNo_tv.setText(re.getClientOrderCostInfo().getInternalOrderNo().toString());
				CostConfig_qMOrderNo_tv.setText(re.getClientOrderCostInfo().getqMOrderNo().toString());
				Back_Charge_tv.setText(re.getClientOrderCostInfo().getBackCharge().toString().equals("y")?"是":"否");
			}
		
			
		}
		
		// Submit rights come from the stored permission string: the button stays only if it
		// contains DT1, and is hidden otherwise.
		SharedPreferences limitSaveSp = getSharedPreferences("limitList", MODE_PRIVATE);
		if(limitSaveSp!=null) 
		{
			String limitList = limitSaveSp.getString("limitString", "");
			if(limitList!=null&&limitList.contains("DT1")) 
			{
				submitLimitBoolean = true;
			}
			else {
				tjsp_bt.setVisibility(View.GONE);
			}
		}
		else 
		{
			tjsp_bt.setVisibility(View.GONE);	
		}
		
		
		// The order-remark row appears only when the booker remark is not empty.
		if(!TextUtils.isEmpty(opRemark))
		{
			dingdanbeizhu_ll.setVisibility(View.VISIBLE);
			dingdanbeizhu_tv.setText(opRemark);
		}
		
		
		// Tapping either direct-sale icon shows the same info popup, centered over the detached
		// layout copy.
		zhixiaoImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FlightTicketCheckActivity.class);
				IconInfoPopupwindow iconInfoPopupwindow = new IconInfoPopupwindow(FlightTicketCheckActivity.this,"b2c");
				iconInfoPopupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		});
		zhixiaoImgFC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FlightTicketCheckActivity.class);
				IconInfoPopupwindow iconInfoPopupwindow = new IconInfoPopupwindow(FlightTicketCheckActivity.this,"b2c");
				iconInfoPopupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		});
	}
	
	/**
	 * 
	 * @param type 0表示去程的折扣，1表示返程的折扣
	 */
	private void setDiscount(int type) 
	{
		// Picks the outbound or return flight by type (1 means return, anything else outbound) and
		// turns the discount of its first price entry into a label, shown either as a full-price
		// label or as a value followed by 折.
		FlightInfo flight = flightinfo;
		if (type == 1) {
			flight = flightinfo_2;
		}
		// The raw discount is multiplied by 10, floored, and divided by 100, which cuts it to one
		// decimal without rounding. For example, "85" gives 850/100 = 8.5, "87.9" gives
		// floor(879)/100 = 8.79, and "100" gives 10.0.
		String DISCOUNT = Math.floor(Double.parseDouble(flight.getFlightPriceInfoList().get(0).getDiscount())*10)/100+"";
		double discount = 0;
		// A double's string form has a dot, so the second part always exists. A fraction of "0" is
		// dropped, so "10.0" becomes "10", while "8.79" keeps both parts.
		String[] discountfloatstr = DISCOUNT.split("\\.");
		String discountstr;
		if ("0".equals(discountfloatstr[1])) {
			discountstr = discountfloatstr[0];
		} else {
			discountstr = discountfloatstr[0]+"."+discountfloatstr[1];
		}
		discount = Double.valueOf(discountstr);//没有四舍五入
		// The one-decimal pattern gives the label text. 8.5 becomes "8.5", and 8.79 becomes "8.8"
		// because DecimalFormat rounds.
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		discountstr = decimalFormat.format(discount);
		if (type == 0) {
			discountTv.setVisibility(View.VISIBLE);
		}
		if (type == 1) {
			fc_discountTv.setVisibility(View.VISIBLE);
		}
		// The shown value is the unformatted discount: 0 and exactly 10 both show the full-price
		// text, values between them show the formatted number plus 折, and values above 10 hide the
		// label but keep its space.
		if (discount < 10) {
			if (type == 0) {
				if (discount == 0) {
					discountTv.setText("全价");
				} else {
					discountTv.setText(discountstr+"折");
				}
			} else if (type == 1){
				if (discount == 0) {
					fc_discountTv.setText("全价");
				} else {
					fc_discountTv.setText(discountstr+"折");
				}
			}
		} else {
			if (discount == 10) {
				if (type == 0) {
					discountTv.setText("全价");
				} else if (type == 1){
					fc_discountTv.setText("全价");
				}
			} else if (discount > 10) {
				if (type == 1){
					fc_discountTv.setVisibility(View.INVISIBLE);
				} else {
					discountTv.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * A shared handler for the cancel, save, submit and two refund-rule views. It tells them apart
	 * by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, FlightTicketCheckActivity.class);
			 switch(v.getId())
			 {
			 // Cancel closes the activity through the app manager without sending anything.
			 case R.id.title_cancal_tv:
				 //点击标题栏上的取消按钮，则直接关闭当前Activity
				 AppManager.getAppManager().finishActivity();
				break;
			// Save sends a CreateOrder request. isOK blocks a second tap until a response or error
			// resets it.
			case R.id.title_confirm_tv:
				if (!isOK) {
					isOK = true;
					type = "save";
					re.setRequestType("CreateOrder");
					createorderlist();
				}
				break;
			// Shows the outbound refund and change rules in a one-button dialog; both dialog
			// callbacks just dismiss it.
			case R.id.qc_add_tgq_tv:  //去程  加退改签
				final CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(FlightTicketCheckActivity.this, "示例出行", "确定");
		        dialogBuilder.content(flightinfo.getFlightPriceInfoList().get(0).getRefundChangeInfo().toString());
		        dialogBuilder.darkTheme(false);
		        dialogBuilder.titleAlignment(BaseDialog.Alignment.CENTER);
		        CustomDialog cutomdialog01 = dialogBuilder.build();
		        cutomdialog01.setClickListener(new CustomDialog.ClickListener() {
		            @Override
		            public void onConfirmClick() {
		            	cutomdialog01.dismiss();
		            }
		        
					@Override
					public void onCancelClick() {
						cutomdialog01.dismiss();
					}
		        });
		        cutomdialog01.show();
		        break;
			// Shows the return-leg refund rules from flightinfo_2, which is loaded only when
			// tripNum is 2.
			case R.id.fc_add_tgq_tv://返程加退改签
				final CustomDialog.Builder dialogBuilder2 = new CustomDialog.Builder(FlightTicketCheckActivity.this, "示例出行", "确定");
		        dialogBuilder2.content(flightinfo_2.getFlightPriceInfoList().get(0).getRefundChangeInfo().toString());
		        dialogBuilder2.darkTheme(false);
		        dialogBuilder2.titleAlignment(BaseDialog.Alignment.CENTER);
		        CustomDialog cutomdialog2 = dialogBuilder2.build();
		        cutomdialog2.setClickListener(new CustomDialog.ClickListener() {
		            @Override
		            public void onConfirmClick() {
		            	cutomdialog2.dismiss();
		            }
		        
					@Override
					public void onCancelClick() {
						cutomdialog2.dismiss();
					}
		        });
		        cutomdialog2.show();
		        break;
			// Submit sends SaveAndSubmitOrder, but only with submit rights. Without them, isOK is
			// reset and a toast is shown.
			case R.id.tjsp_bt:
				if (!isOK) {
					isOK = true;
					if(submitLimitBoolean) {//有提交审批权限
						type = "create";
						re.setRequestType("SaveAndSubmitOrder");
						// When business applications are enabled, the order is sent straight away
						// if the booking screen's flag is set. Otherwise, the online-check setting
						// decides between a notice popup and sending anyway.
						if(masterControl!=null&&masterControl.getEnableBusinessApplication()==1) {
							if(FlightTicketBookingActivity.isH5CCSQD)
							{
								createorderlist();						
							}
							else
							{
								// isOK is reset here because the notice path sends no request, and
								// the user must be able to tap again.
								isOK = false;
							if(masterControl.getOnlineCheckBusinessApplicationMoment()==1){
								final CCSQDDialogPopuwindow p3 = new CCSQDDialogPopuwindow(FlightTicketCheckActivity.this, getString(R.string.app_name),
										"非常抱歉，按贵公司要求，您需要先创建出差申请单才能预订产品！",
										"先查看", "创建申请单");
									p3.showAtLocation(v, Gravity.CENTER,0, 0);
								// Only the popup's cancel button gets a listener here, and it only
								// closes the popup.
								p3.cancel_btn.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										CrashTrail.getInstance().onClickEventEnter(v, FlightTicketCheckActivity.class);
										p3.dismiss();
									}
								});
							}else {
								createorderlist();
							}
							}
							
						}else{//没开启申请单功能
								// With business applications disabled, or with no control loaded,
								// the order is sent without any application check.
								createorderlist();					
						}			
					}
					else {
						isOK = false;
						UiUtil.showToast(FlightTicketCheckActivity.this, "您暂无提交订单权限，请与公司差旅负责人联系。");
					}
				}
				break;
			default:break;
			 }
		}
	};
	
	
/**
 * 提交订单
 */
public void createorderlist(){

	// A wrapper that calls CreateOrder with the shared request and only prints an
	// UnsupportedEncodingException from building the body.
	try{
		CreateOrder(re);		
	}catch (UnsupportedEncodingException e) 
	{
		e.printStackTrace();
	}
}

	/**
	 * 创建订单正常返回
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public void CreateOrder(CreateOrderRequest rq) throws UnsupportedEncodingException 
	{
		
		//请求接口区别，提示语区别，标题文字区别，在跳转跳转区别
		if (rq.getRequestType().equals("CreateOrder")) 
		{//保存
			// The success text and dialog title are chosen from the request type: "CreateOrder" is
			// save and "SaveAndSubmitOrder" is submit. Both are stored in fields so the response
			// branches can pass them on.
			text = "订单保存成功！机票价格变化剧烈，为保证您的顺利出行请尽快提交审批，谢谢！";
			title = "保存结果";
		}
		else if (rq.getRequestType().equals("SaveAndSubmitOrder"))
		{//提交
			text = "订单提交成功！我们将尽快通知您的机票订单审批和出票结果，谢谢！";
			title = "提交结果";
		}
		// The progress dialog stays open until a response handler dismisses it directly or through
		// the failure toast helper.
		progressdialog.show();
		// Without HTML escaping, characters such as < > & = in names and remarks are written as
		// they are, not as unicode escapes.
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String json = gson.toJson(rq);  //把请求参数转成json格式
		// The serialized request is wrapped in an outer object under the key "request", which is
		// the same envelope the other request builders make with JSONObject.
		json = "{\"request\":" + json + "}";
		StringEntity stringEntity = new StringEntity(json,"UTF-8");
		Log.e("tag", "向服务器发送：" + json + "rq.getRequestType()-->" + rq.getRequestType());
		// The request type also names the endpoint, so save and submit use the same code with
		// different server operations.
		HttpPostUtil.post(FlightTicketCheckActivity.this, rq.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() 
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A network or HTTP failure releases the repeat-tap guard and closes the progress
				// dialog through the failure toast.
				isOK = false;
				Log.e("tag", "cuowuxinxi:" + statusCode + "---" + errorResponse + "---" + throwable.toString());
				UiUtil.showFailureToast(FlightTicketCheckActivity.this, progressdialog);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) 
			{
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				// The guard is released as soon as any response arrives, before the response code
				// is checked.
				isOK = false;
				orderresponse = new CreateOrderResponse();
				try 
				{
					// Parsing may throw. Any exception is caught below, which resets isOK and
					// shows the failure toast.
					orderresponse = orderresponse.parse(response,FlightTicketCheckActivity.this);
					//响应标准json
					progressdialog.dismiss();
					if (orderresponse.getCode().equals("10000")) //创建订单成功
					{
						// A successful create clears every entry in the SdkAuthKey preferences
						// file.
						SharedPreferences sdkAuthKey = getSharedPreferences("SdkAuthKey", MODE_PRIVATE);
						sdkAuthKey.edit().clear().commit();
						autoFlowMustPayList = orderresponse.getIsAutoFlowMustPay();
						orderNos = orderresponse.getOrderNos();
						String orderNo = "";
						boolean haveFalseTrue = false;
						// Several order numbers are joined with underscores for the pay screen.
						// ["A1","B2"] becomes "A1_B2", a single number is used as it is, and an
						// empty list leaves "".
						if(orderNos.size() == 1)
						{
							orderNo = orderNos.get(0);
						}
						else if(orderNos.size() > 1) 
						{
							for (int i = 0; i < orderNos.size(); i++)
							{
								orderNo = orderNo + orderNos.get(i) + "_";
								if(i == orderNos.size()-1)
								{
									orderNo = orderNo.substring(0,orderNo.length()-1);
								}
							}
						
						}
						// One flag is used as it is. Several flags count only if all agree:
						// [true,true] gives true, while [true,false,true] gives false and sets
						// haveFalseTrue.
						if (autoFlowMustPayList != null) {
							if (autoFlowMustPayList.size() == 1) {
								isAutoFlowMustPay = autoFlowMustPayList.get(0);
							} else if (autoFlowMustPayList.size() > 1) {
								boolean temp = autoFlowMustPayList.get(0);
								//各订单取值不一致时，整体按false处理
								for (int i = 0; i < autoFlowMustPayList.size(); i++) {
									if (temp == autoFlowMustPayList.get(i)) {
										temp = autoFlowMustPayList.get(i);
										isAutoFlowMustPay = temp;
									} else if (temp != autoFlowMustPayList.get(i)){
										haveFalseTrue = true;
										isAutoFlowMustPay = false;
										break;
									}
								}
							}
						}
						
						Intent t;
						// When payment is required, the pay screen gets the passenger names joined
						// with a full-width comma, the joined order numbers, the shown total and
						// the route of each leg.
						if (isAutoFlowMustPay)
						{
							t = new Intent(FlightTicketCheckActivity.this,NewPayActivity.class);
							String price = order_ze_tv.getText().toString();
							t.putExtra("from", "FlightTicketCheckActivity");
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < re.getPassengerList().size(); i++) { 
								if (i <re.getPassengerList().size()-1) {
									sb.append(re.getPassengerList().get(i).getPassengerName()+"，");
								} else {
									sb.append(re.getPassengerList().get(i).getPassengerName());
								}
							}
							t.putExtra("passenger", sb.toString());
							t.putExtra("CreateOrderRequest", re);
							t.putExtra("productSubType", 1);
							t.putExtra("kinds", "plane");
							t.putExtra("orderNos", orderNo);
							// The shown total starts with the ¥ sign, so the first character is
							// cut off. "¥2330" becomes "2330".
							t.putExtra("price", price.substring(1, price.length()));
							t.putExtra("info", qc_startairport_tv.getText().toString()+"-"+qc_arrvieairport_tv.getText().toString());//第一段航程
							t.putExtra("activitytype", "createOrder");
							t.putExtra("intentType", 0);
							t.putExtra("orderType", 0);
							t.putExtra("secondInfo", "");//第二段航程
							t.putExtra("flightinfo", flightinfo);
							// secondInfo stays empty for one leg. It is replaced only when the
							// return flight exists and both of its airport strings are non-empty.
							if (flightinfo_2 != null) {//避免单程时secondInfo没有数据报错
								String firstCity = flightinfo_2.getOrgAirport() + flightinfo_2.getDepTerm();
								String secondCity = flightinfo_2.getDesAirport() + flightinfo_2.getArrTerm();
								if ("".equals(firstCity) || "".equals(secondCity)) {
									
								} else {
									t.putExtra("secondInfo", firstCity + "-" + secondCity);
									t.putExtra("flightinfo2", flightinfo_2);
								}
							}
						} else 
						{
							// A null prize list is replaced by an empty one before it is put in
							// the intent, so the result screen always gets a list.
							List<String> prizeResult = orderresponse.getPrizeResult();
							if (prizeResult == null) {
								prizeResult = new ArrayList<String>();
							}
							t = new Intent(FlightTicketCheckActivity.this,CreateOderResultActivity.class);
							t.putExtra("orderNos", (Serializable)orderNos);
							t.putExtra("prizeResult", (Serializable)prizeResult);
							t.putExtra("order_ze", order_ze);
							t.putExtra("text",text);
							t.putExtra("title", title);
							t.putExtra("haveFalseTrue", haveFalseTrue);
						}
						
						
						//保存   提交审批点击量的统计
						if(("save").equals(type)) {
							Statistics.onEvent("国内机票_因公暂缓", "cn_plane_official_save");//因公暂缓
							if(1 == tripType) {
								Statistics.onEvent("国内机票_因公暂缓_单程", "cn_plane_official_save_one_way");
							}else if(2 == tripType) {
								Statistics.onEvent("国内机票_因公暂缓_往返", "cn_plane_official_save_return");
							}else if(3 == tripType) {
								Statistics.onEvent("国内机票_因公暂缓_联程","cn_plane_official_save_connected");
							}
						}else if(("create").equals(type)) {
							Statistics.onEvent("国内机票_因公提交审批", "cn_plane_official_submit");
							if(1 == tripType)
							{
								Statistics.onEvent("国内机票_因公提交审批_单程", "cn_plane_official_submit_one_way");
							}
							else if(2 == tripType)
							{
								Statistics.onEvent("国内机票_因公提交审批_往返", "cn_plane_official_submit_return");
							}
							else if(3 == tripType)
							{
								Statistics.onEvent("国内机票_因公提交审批_联程","cn_plane_official_submit_connected");
							}	

						}
						startActivity(t);
					} 
					else if (orderresponse.getCode().equals("20001")) 
					{//下单失败
						final CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(FlightTicketCheckActivity.this, "示例出行", "确定");
				        dialogBuilder.content(orderresponse.getDescription().toString());
				        dialogBuilder.darkTheme(false);
				        dialogBuilder.titleAlignment(BaseDialog.Alignment.CENTER);
				        final CustomDialog cutomdialog = dialogBuilder.build();
				        cutomdialog.setClickListener(new CustomDialog.ClickListener() {
				            @Override
				            public void onConfirmClick() {
				            	cutomdialog.dismiss();
								text = "订单保存成功，但提交失败。";
								orderNos = orderresponse.getOrderNos();
								List<String> prizeResult = orderresponse.getPrizeResult();
								if (prizeResult == null) {
									prizeResult = new ArrayList<String>();
								}
								Intent t = new Intent(FlightTicketCheckActivity.this,CreateOderResultActivity.class);
								t.putExtra("orderNos", (Serializable)orderNos);
								t.putExtra("prizeResult", (Serializable)prizeResult);
								t.putExtra("order_ze", order_ze);
								t.putExtra("text",text);
								t.putExtra("title", title);
								startActivity(t);
				            }
				        
							@Override
							public void onCancelClick() {
								cutomdialog.dismiss();
							}
				        });
				        cutomdialog.show();
					} 
					else if (orderresponse.getCode().equals("20003")) 
					{
						text = orderresponse.getDescription();
						orderNos = orderresponse.getOrderNos();
						List<String> prizeResult = orderresponse.getPrizeResult();
						if (prizeResult == null) {
							prizeResult = new ArrayList<String>();
						}
						Intent t = new Intent(FlightTicketCheckActivity.this,CreateOderResultActivity.class);
						t.putExtra("orderNos", (Serializable)orderNos);
						t.putExtra("prizeResult", (Serializable)prizeResult);
						t.putExtra("order_ze", order_ze);
						t.putExtra("text",text);
						t.putExtra("title", title);
						startActivity(t);
					} 
					else if ("10005".equals(orderresponse.getCode())) 
					{
						orderNos = orderresponse.getOrderNos();
						final CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(FlightTicketCheckActivity.this, "示例出行", "确定");
				        dialogBuilder.content(orderresponse.getDescription());
				        dialogBuilder.darkTheme(false);
				        dialogBuilder.titleAlignment(BaseDialog.Alignment.CENTER);
				        final CustomDialog cutomdialog2 = dialogBuilder.build();
				        cutomdialog2.setClickListener(new CustomDialog.ClickListener() {
				            @Override
				            public void onConfirmClick() {
				            	cutomdialog2.dismiss();
								Intent t = new Intent(FlightTicketCheckActivity.this,FlightTicketBookingActivity.class);
								startActivity(t);
								finish();
				            }
				        
							@Override
							public void onCancelClick() {
								cutomdialog2.dismiss();
							}
				        });
				        cutomdialog2.show();

						List<String> prizeResult = orderresponse.getPrizeResult();
						if (prizeResult != null && prizeResult.size() == 4) 
						{
							WinningPopuwindow w = new WinningPopuwindow(FlightTicketCheckActivity.this, prizeResult);
							w.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
						}
					} 
					else if ("30001".equals(orderresponse.getCode())) 
					{
						text = "订单保存成功，但提交失败。";
						orderNos = orderresponse.getOrderNos();
						List<String> prizeResult = orderresponse.getPrizeResult();
						if (prizeResult == null) {
							prizeResult = new ArrayList<String>();
						}
						Intent t = new Intent(FlightTicketCheckActivity.this,CreateOderResultActivity.class);
						t.putExtra("orderNos", (Serializable)orderNos);
						t.putExtra("prizeResult", (Serializable)prizeResult);
						t.putExtra("order_ze", order_ze);
						t.putExtra("text",text);
						t.putExtra("title", title);
						t.putExtra("reason",orderresponse.getDescription());
						startActivity(t);
					} 
					else if (orderresponse.getCode().equals("10003")) 
					{
						final CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(FlightTicketCheckActivity.this, "示例出行", "联系客服");
				        dialogBuilder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4001234567与我们联系处理。");
				        dialogBuilder.darkTheme(false);
						dialogBuilder.negativeText("知道了");
				        dialogBuilder.titleAlignment(BaseDialog.Alignment.CENTER);
				        final CustomDialog cutomdialog2 = dialogBuilder.build();
				        cutomdialog2.setClickListener(new CustomDialog.ClickListener() {
				            @Override
				            public void onConfirmClick() {
				            	cutomdialog2.dismiss();
								final CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(FlightTicketCheckActivity.this, "示例出行", "确定");
						        dialogBuilder.content("拨打客服电话4001-234-567？");
						        dialogBuilder.darkTheme(false);
						        dialogBuilder.titleAlignment(BaseDialog.Alignment.CENTER);
								dialogBuilder.negativeText("取消");
						        final CustomDialog mycutomdialog = dialogBuilder.build();
						        mycutomdialog.setClickListener(new CustomDialog.ClickListener() {
						            @Override
						            public void onConfirmClick() {
						            	mycutomdialog.dismiss();
						    			// ACTION_CALL dials right away but throws
						    			// SecurityException if the app lacks the call permission.
						    			// In that case the dialer is opened with the same number.
						    			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4001234567"));
						    			try {
						    				startActivity(intent);
						    			} catch (SecurityException e) {
						    				startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
						    			}
						            }
						            @Override
						            public void onCancelClick() {
						            	mycutomdialog.dismiss();
									}
						         });
						         mycutomdialog.show();
				            }
				            @Override
				            public void onCancelClick() {
				            	cutomdialog2.dismiss();
							}
				         });
				         cutomdialog2.show();
					} 
					else if (orderresponse.getCode().equals("10009")) 
					{//非协议价下单
						// For code 10009, the returned order numbers are stored first, because
						// PatAndDeleteTripartiteAgreement sends the first of them.
						orderNos = orderresponse.getOrderNos();
						Log.e("tag-", orderNos.get(0));
						// With one order, accepting the non-agreement price first asks the server
						// to re-price that order. With several orders, the result screen opens
						// with the xybmd flag.
						if(1 == orderresponse.getOrderNos().size())
						{
							// Confirming this dialog accepts the non-agreement price and starts
							// the re-pricing request.
							final CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(FlightTicketCheckActivity.this, "示例出行", "接受非协议价");
					        dialogBuilder.content(orderresponse.getDescription());
					        dialogBuilder.darkTheme(false);
							dialogBuilder.negativeText("取消");
					        dialogBuilder.titleAlignment(BaseDialog.Alignment.CENTER);
					        final CustomDialog cutomdialog2 = dialogBuilder.build();
					        cutomdialog2.setClickListener(new CustomDialog.ClickListener() {
					            @Override
					            public void onConfirmClick() {
					            	cutomdialog2.dismiss();
									try
									{
										PatAndDeleteTripartiteAgreement();
									} catch (JSONException e) 
									{
										e.printStackTrace();
									} catch (UnsupportedEncodingException e) 
									{
										e.printStackTrace();
									}
					            }
					        
								@Override
								public void onCancelClick() {
									cutomdialog2.dismiss();
								}
					         });
					         cutomdialog2.show();
						}
						else if(1 < orderresponse.getOrderNos().size())
						{
							List<String> prizeResult = orderresponse.getPrizeResult();
							if (prizeResult == null) {
								prizeResult = new ArrayList<String>();
							}
							Intent t = new Intent(FlightTicketCheckActivity.this,CreateOderResultActivity.class);
							t.putExtra("orderNos", (Serializable)orderNos);
							t.putExtra("prizeResult", (Serializable)prizeResult);
							t.putExtra("order_ze", order_ze);
							t.putExtra("text",text);
							t.putExtra("title", title);
							t.putExtra("xybmd",true);
							startActivity(t);
						}
					}
					else 
					{//一般问题
						UiUtil.showDialog(FlightTicketCheckActivity.this, orderresponse.getDescription());
					}
				} catch (JsonSyntaxException e) {
					isOK = false;
					e.printStackTrace();
					UiUtil.showFailureToast(FlightTicketCheckActivity.this, progressdialog);
				} catch (JSONException e) {
					isOK = false;
					e.printStackTrace();
					UiUtil.showFailureToast(FlightTicketCheckActivity.this, progressdialog);
				} catch (Exception e) {
					isOK = false;
					e.printStackTrace();
					UiUtil.showFailureToast(FlightTicketCheckActivity.this, progressdialog);
				}
			}
		});
	}
	

	/**
	 * 按新价格提交订单
	 * @throws UnsupportedEncodingException 
	 * @throws JSONException 
	 */
	public void NewSubmitOrder(final CreateOrderResponse orderresponse,final List<String> prizeResult) throws JSONException, UnsupportedEncodingException{
		// Submits the first order again at the response's new price. The same envelope fields are
		// built by hand here and in the two re-pricing methods.
		progressdialog.show();	
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		// The session and device fields come from the static request holder, so they match those
		// sent by the other calls.
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("requestType","NewSubmitOrder");
		jsonObject.put("orderNo",orderresponse.getOrderNos().get(0));
		jsonObject.put("newPrice",orderresponse.getNewPrice());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);//把请求参数转成json格式
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + "NewSubmitOrder");
		HttpPostUtil.post(this, "NewSubmitOrder", stringEntity,"application/json", new JsonHttpResponseHandler() {

	  		 @Override
	  		 public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
	  			 super.onFailure(statusCode, headers, throwable, errorResponse);
	  			 UiUtil.showFailureToast(FlightTicketCheckActivity.this, progressdialog);
	  		 }

	  		 @Override
	  		 public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
	  			super.onSuccess(statusCode, headers, response);
	  			Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
	  			BaseResponse baserespons = new BaseResponse();
	  			 try {
	  				baserespons = baserespons.myparse(response, FlightTicketCheckActivity.this);//响应标准json
	  				 progressdialog.dismiss();
	  				 // Only code 10000 is handled: the result screen opens with the price from
	  				 // getNewprice. For other codes, the dialog is closed and nothing else
	  				 // happens.
	  				 if (baserespons.getCode().equals("10000")) {
	  					SharedPreferences sdkAuthKey = getSharedPreferences("SdkAuthKey", MODE_PRIVATE);
		  				 sdkAuthKey.edit().clear().commit();
		  				 orderNos = orderresponse.getOrderNos();
		  				 // The new total is read from the text of the original create response,
		  				 // not from this response.
		  				 order_ze = getNewprice(orderresponse.getDescription());
		  				Intent t = new Intent(FlightTicketCheckActivity.this,CreateOderResultActivity.class);
		  				t.putExtra("orderNos", (Serializable)orderNos);
		  				t.putExtra("order_ze", order_ze);
		  				t.putExtra("text",text);
						t.putExtra("title", title);
		  				t.putExtra("prizeResult",(Serializable)prizeResult);
		  				startActivity(t);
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
	 * 获取新价格
	 * @param description
	 * @return
	 */
	public int getNewprice(String description)
	{
		// Reads the price between the first 为 and the last 元 and truncates it. For example,
		// "…价格为1234.5元" gives 1234. The description must contain both characters, with a number
		// between them, or parsing throws.
		String d = description;
		int j = d.indexOf("为");
		int k = d.lastIndexOf("元");
		int t = (int) Float.parseFloat(d.substring(j+1, k));
		return t;
	}



	/**
	 * 更新政策
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void PatAndDeleteTripartiteAgreement() throws JSONException, UnsupportedEncodingException {
		// Asks the server to re-price the first stored order without the agreement fare. On code
		// 10000, it either shows a price-change dialog or submits straight away.
		progressdialog.show();	
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("requestType","PatAndDeleteTripartiteAgreement");
		// orderNos must have been filled by the 10009 handler before this call, or get(0) throws.
		jsonObject.put("orderNo",orderNos.get(0));//第一个订单号
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);//把请求参数转成json格式
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + "PatAndDeleteTripartiteAgreement");
		HttpPostUtil.post(this, "PatAndDeleteTripartiteAgreement", stringEntity,"application/json", new JsonHttpResponseHandler() {

	  		 @Override
	  		 public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
	  			 super.onFailure(statusCode, headers, throwable, errorResponse);
	  			 UiUtil.showFailureToast(FlightTicketCheckActivity.this, progressdialog);
	  		 }

	  		 @Override
	  		 public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
	  			super.onSuccess(statusCode, headers, response);
	  			Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
	  			PatAndDeleteTripartiteAgreementResponse baserespons = new PatAndDeleteTripartiteAgreementResponse();
	  			 try {
	  				baserespons = baserespons.parse(response, FlightTicketCheckActivity.this);//响应标准json
	  				 progressdialog.dismiss();
	  				 // Any code other than 10000 only closes the progress dialog.
	  				 if (baserespons.getCode().equals("10000")) {//提交成功
	  					 // When the price changed, the new price is saved in PATNewPrice, and the
	  					 // dialog shows the difference, for example old 1200 and new 1100 gives
	  					 // 100.
	  					 if (baserespons.isExistPriceChange()) {
							Log.e("tag", "baserespons.getPriceInfo().getGroup()"+baserespons.getPriceInfo().getGroup()+
									"，baserespons.getPriceInfo().getUpdatePrice()"+baserespons.getPriceInfo().getUpdatePrice()
									+"，baserespons.getPriceInfo().getCost()"+baserespons.getPriceInfo().getCost()
									+"，baserespons.getPriceInfo().getOldPrice()"+baserespons.getPriceInfo().getOldPrice()
									+"，baserespons.getPriceInfo().getPrice()"+baserespons.getPriceInfo().getPrice());
								//弹窗
							final int newPrice = baserespons.getPriceInfo().getPrice();
							PATNewPrice = newPrice;
							int oldPrice = baserespons.getPriceInfo().getOldPrice();
							// The difference is made positive, and its direction is shown by the
							// wording and the arrow color instead. A lower new price shows green ↓
							// and a higher one red ↑.
							int priceDiff = oldPrice - newPrice;
							priceDiff = Math.abs(priceDiff);
							LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
							View v = inflater.inflate(R.layout.gj_price_dialog_layout, null);
							TextView tv1 = (TextView) v.findViewById(R.id.tv1);
							TextView tv2 = (TextView) v.findViewById(R.id.tv2);
							if (oldPrice > newPrice) {
								tv1.setText("非协议价比协议价低¥"+priceDiff+"，订单总额：");
							} else {
								tv1.setText("非协议价比协议价高¥"+priceDiff+"，订单总额：");
							}
							if (oldPrice > newPrice) {
								tv2.setText(Html.fromHtml("¥"+oldPrice+"-->¥"+newPrice+"（<font color='green'>↓¥"+priceDiff+"</font>）"));
							} else {
								tv2.setText(Html.fromHtml("¥"+oldPrice+"-->¥"+newPrice+"（<font color='red'>↑¥"+priceDiff+"</font>）"));
							}
							final CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(FlightTicketCheckActivity.this, "示例出行", "继续预订");
							dialogBuilder.negativeText("取消");
							dialogBuilder.darkTheme(false);
					        dialogBuilder.titleAlignment(BaseDialog.Alignment.CENTER);
					        final CustomDialog cutomdialog2 = dialogBuilder.build();
					        cutomdialog2.setCustomView(v);
					        cutomdialog2.setClickListener(new CustomDialog.ClickListener() {
					            @Override
					            public void onConfirmClick() {
									// Continuing submits the order at the new price shown in the
									// dialog.
									try {
										List<String> prizeResult = orderresponse.getPrizeResult();
										if (prizeResult == null) {
											prizeResult = new ArrayList<String>();
										}
										NewSubmitOrderForPAT(newPrice);
									} catch (JSONException e) {
										e.printStackTrace();
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
					            }
					        
								@Override
								public void onCancelClick() {
	
								}
					         });
					         cutomdialog2.show();
						} else {
							List<String> prizeResult = orderresponse.getPrizeResult();
							if (prizeResult == null) {
								prizeResult = new ArrayList<String>();
							}
							NewSubmitOrderForPAT(PATNewPrice);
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


	public void NewSubmitOrderForPAT(int newprice) throws JSONException, UnsupportedEncodingException{
		// Sends NewSubmitOrder for the first order of the stored create response with the given
		// price. On code 10000 it opens the result screen.
		progressdialog.show();	
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("requestType","NewSubmitOrder");
		// The order number comes from the orderresponse field, so this call depends on a create
		// response already having been parsed.
		jsonObject.put("orderNo",orderresponse.getOrderNos().get(0));
		jsonObject.put("newPrice",newprice);
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);//把请求参数转成json格式
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：" + "NewSubmitOrder");
		HttpPostUtil.post(this, "NewSubmitOrder", stringEntity,"application/json", new JsonHttpResponseHandler() {

	  		 @Override
	  		 public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
	  			 super.onFailure(statusCode, headers, throwable, errorResponse);
	  			 UiUtil.showFailureToast(FlightTicketCheckActivity.this, progressdialog);
	  		 }
	  		 
	  		 @Override
	  		 public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
	  			super.onSuccess(statusCode, headers, response);
	  			Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
	  			BaseResponse baserespons = new BaseResponse();
	  			 try {
	  				baserespons = baserespons.myparse(response, FlightTicketCheckActivity.this);//响应标准json
	  				 progressdialog.dismiss();
	  				 // On success, the auth-key preferences are cleared, and the total is replaced
	  				 // with the price parsed from the create response's description before the
	  				 // result screen opens.
	  				 if (baserespons.getCode().equals("10000")) {
	  					 SharedPreferences sdkAuthKey = getSharedPreferences("SdkAuthKey", MODE_PRIVATE);
		  				 sdkAuthKey.edit().clear().commit();
		  				 orderNos = orderresponse.getOrderNos();
		  				 order_ze = getNewprice(orderresponse.getDescription());
	  					Intent t = new Intent(FlightTicketCheckActivity.this,CreateOderResultActivity.class);
		  				t.putExtra("orderNos", (Serializable)orderNos);
		  				t.putExtra("order_ze", order_ze);
		  				t.putExtra("text",text);
	  					t.putExtra("title", title);
		  				List<String> prizeResult = orderresponse.getPrizeResult();
		  				if (prizeResult == null) {
		  					prizeResult = new ArrayList<String>();
		  				}
		  				t.putExtra("prizeResult", (Serializable)prizeResult);
		  				startActivity(t);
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
