/*
 * Shows a read-only review of a flight order and then sends it to the server. onCreate loads a
 * prepared CreateOrderRequest and the chosen flights and passengers from AppContext's object
 * store. init binds the views and reads the trip shape from intent extras, and setDate fills in
 * the legs, stop cities, price total, passengers and cost data. The title confirm button and the
 * submit-for-approval button both go through createorderlist into CreateOrder, which posts the
 * request and picks the next screen or dialog from the response code. One response code can lead
 * to NewSubmitOrder, which resubmits the first order at a new price. The fields flightinfo,
 * flightinfo_2, order_ze, text and title are set early and read later by the network callbacks, so
 * setDate must finish before any submit.
 */
package com.yf.Airplanes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.CheckCreateOrderListAdapter;
import com.yf.Adapters.CheckOrderCostListAdapter;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.InsuranceDetail;
import com.yf.Common.OrderCost;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerRear;
import com.yf.Common.StopItem;
import com.yf.Common.TicketPassenger;
import com.yf.Common.ViolateReasion;
import com.yf.CustomView.WinningPopuwindow;
import com.yf.Net.BaseRequest;
import com.yf.Net.CreateOrderRequest;
import com.yf.Response.BaseResponse;
import com.yf.Response.CreateOrderResponse;
import com.yf.Response.GetInsuranceDetailResponse;
import com.yf.Response.GetStopItemResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class FlightTicketCheckActivity extends BaseActivity{
	private TextView title_tv, title_confirm_tv, title_cancal_tv;
	private Button tjsp_bt;         //提交审批
	//去程
	private TextView qc_date_tv, qc_startairport_tv, qc_arrvieairport_tv ,
	qc_startairport_time_tv, qc_arrvieairport_time_tv, qc_hs_tv ,qc_add_tgq_tv,
	qc_cw_tv01, qc_pj_tv, qc_sf_tv;
	private TextView planeModelTv,tv_airbody;
	private View line2_tv,line3_tv;
	private TextView discountTv,fc_discountTv,Back_Charge_tv;
	//返程
    private TextView fc_date_tv, fc_startairport_tv, fc_arrvieairport_tv ,fc_startairport_time_tv,
	fc_arrvieairport_time_tv, fc_hs_tv ,  fc_cw_tv01,fc_pj_tv, fc_sf_tv,fc_add_tgq_tv,fc_jixing,fc_airbody;
    //经停
    private TextView  fc_jingting_tv,jingting_tv,fc_jcity_tv,jcity_tv;
    private ImageView qc_imageView1,fc_imageView1;
    //乘机人列表
	private ListView passenger_lv;
	private TextView order_ze_tv;
	private RelativeLayout fc_rl;
	private View  fc_line;
	private ListView ordercost_lv;
	/**
	 * Replaced by the order numbers the server returns, then passed to the result or payment
	 * screen.
	 */
	private List<String> orderNos = new ArrayList<String>();
	private List<String> flightList = new ArrayList<String>();
	/**
	 * Only its size is used here, as the passenger count that multiplies the per-passenger price
	 * into the order total.
	 */
	private List<PassengerInfo> passlist = null;                                       //PassengerInfo乘机人
	private List<TicketPassenger> passengerList = new ArrayList<TicketPassenger>();    //TicketPassenger机票产品所带乘机人
	private List<ViolateReasion> reasonList = new ArrayList<ViolateReasion>();         //ViolateReasion违标原因
	private List<OrderCost> ordercost = new ArrayList<OrderCost>();
    private String opId;
	private String opname;
	private String opRemark=null;         //订单备注
	private String oaSerialnumber=null;   //出差申请单号
	private TextView ccsqh_tv;
	private LinearLayout ccsqh_ll;
	private String contactName=null;      //联系人姓名
	private String mobile=null;           //联系人手机号
	private String phone=null;            //座机
	private String email=null;            //联系人邮箱
	/**
	 * Order total shown as "¥" text and passed to the result screens. Because it is a float, the
	 * text carries a decimal part, e.g. ¥4340.0. After a successful resubmission it is overwritten
	 * with the parsed new price.
	 */
	private float order_ze;
	/**
	 * Request loaded in onCreate and serialized as-is by CreateOrder. onCreate replaces its
	 * rear-service list with a filtered copy, and the submit button may switch its request type.
	 */
	private CreateOrderRequest re = null;

	private TextView lianxiren_name_tv, lianxiren_phone_tv, CostConfig_internalOrderNo_tv,
		CostConfig_qMOrderNo_tv, CostConfig_wBSNo_tv;
	private LinearLayout cost_all_ll,CostConfig_ll;
	private List<InsuranceDetail> insuranceDetails;
	private GetInsuranceDetailResponse insuranceDetailResponse;

	private FlightInfo flightinfo = null, flightinfo_2=null;
    /**
     * Intent extra: the value 3 swaps the return-leg icon, and the value is also handed to the
     * passenger adapter.
     */
    private int tripType = -1;
	/**
	 * Values 0 or 1 take the one-way branch in setDate; any value other than 0, 1 or 2 leaves the
	 * legs and the total unfilled.
	 */
	private int tripNum = -1;           //为2则是往返
	/**
	 * Sum of the first price entry's service amount over the shown legs; it is only handed to the
	 * passenger adapter.
	 */
	private int amonut;                 //后续服务的费用
	private CheckCreateOrderListAdapter orderpassageadapter;
	private CheckOrderCostListAdapter checkordercostadapter;
	private View view;                  //用于PopupWindow中的显示
	private CreateOrderResponse orderresponse;
	/**
	 * Set by CreateOrder from the request type; some response branches overwrite it before it goes
	 * to the result screen.
	 */
	private String text = "";           //弹框上要显示的文字
	private String title = "";          //弹框上要显示的提醒
	private List<PassengerRear> prList = new ArrayList<PassengerRear>();
	/**
	 * Intent extra that may be null, meaning no stop information is shown.
	 */
	private GetStopItemResponse getStopItemResponse;
	private String limitList;
	private SharedPreferences limitSaveSp;

	//***************支付相关**********************//
	private boolean submitLimitBoolean = false;//用于判断提交审批的权限
	/**
	 * Decides, after a successful save, whether the payment screen opens instead of the result
	 * screen. It is derived from autoFlowMustPayList and is not reset when that list is null.
	 */
	private boolean isAutoFlowMustPay = false;
	private List<Boolean> autoFlowMustPayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_airplane_check_order);
		view = LayoutInflater.from(this).inflate(R.layout.activity_airplane_check_order, null);
		
		// The request must already be stored under this key, because every line below reads from
		// it directly.
		re = (CreateOrderRequest) ((AppContext)getApplication()).readObject("0x15");
		opId = re.getOpId();         //操作人
		opname = re.getOpName();   //操作人姓名
		opRemark = re.getOpRemark();           //订单备注
		oaSerialnumber = re.getOaSerialnumber();//出差申请单号
		contactName = re.getContactName();     //联系人姓名
		mobile = re.getMobile();               //联系人手机号
		phone = re.getPhone();                 //座机
		email = re.getEmail();                 //联系人邮箱
		flightList = re.getFlightList();       //航班
		passengerList = re.getPassengerList(); //乘机人列表
		reasonList = re.getReasonList();       //违标原因
		insuranceDetails = re.getPassengerInsuranceList();//保险list
		// Null means no cost allocation list; setDate uses that to decide whether the cost list
		// view appears.
		ordercost = re.getCostList() == null ? null : re.getCostList();            //成本配置
		prList = re.getPsngrRearServicesList();  //后续服务

		// Only rear services with a nonzero id go into the outgoing request. The unfiltered prList
		// field is still what setDate gives the passenger adapter. prList must be non-null here.
		List<PassengerRear> thisPr = new ArrayList<PassengerRear>();
		for(int i=0;i<prList.size();i++){
			if (prList.get(i).getId()!=0) {
				thisPr.add(prList.get(i));
			}
		}
		re.setPsngrRearServicesList(thisPr);

		limitSaveSp = getSharedPreferences("limitList", MODE_PRIVATE);
		limitList = limitSaveSp.getString("limitString", "");

		// init must run before setDate, since setDate reads the views and the flight objects that
		// init assigns.
		init();     //初始化控件
		setDate();  //给页面赋值	
	}

	public void init(){
		planeModelTv = (TextView)findViewById(R.id.airplane_check_order_plane_model_tv);
		tv_airbody=(TextView)findViewById(R.id.tv_airbody);
		line2_tv=(View)findViewById(R.id.line2_tv);
		line3_tv=(View)findViewById(R.id.line3_tv);
		// Cached passenger list whose size later sets the passenger count for the total.
		passlist = (List<PassengerInfo>) ((AppContext)getApplication()).readObject("0x05");
		title_tv = (TextView)findViewById(R.id.title_tv);
		title_tv.setText("核对订单");
		ccsqh_ll=(LinearLayout)findViewById(R.id.ccsqh_ll);
		ccsqh_tv= (TextView) findViewById(R.id.ccsqh_tv);
		cost_all_ll=(LinearLayout)findViewById(R.id.cost_all_ll);
		CostConfig_ll = (LinearLayout) findViewById(R.id.CostConfig_ll);
		lianxiren_name_tv = (TextView) findViewById(R.id.lianxiren_name_tv);
		lianxiren_phone_tv = (TextView) findViewById(R.id.lianxiren_phone_tv);
		CostConfig_wBSNo_tv = (TextView) findViewById(R.id.CostConfig_wBSNo);
		CostConfig_internalOrderNo_tv = (TextView) findViewById(R.id.CostConfig_internalOrderNo);
		CostConfig_qMOrderNo_tv = (TextView) findViewById(R.id.CostConfig_qMOrderNo);
		title_confirm_tv = (TextView)findViewById(R.id.title_confirm_tv);
		title_cancal_tv = (TextView)findViewById(R.id.title_cancal_tv);
		tjsp_bt = (Button) findViewById(R.id.tjsp_bt);
		qc_date_tv =(TextView)findViewById(R.id.qc_date_tv);
		qc_startairport_tv =(TextView)findViewById(R.id.qc_startairport_tv);
		qc_arrvieairport_tv =(TextView)findViewById(R.id.qc_arrvieairport_tv);
		qc_arrvieairport_time_tv =(TextView)findViewById(R.id.qc_arrvieairport_time_tv);
		qc_startairport_time_tv =(TextView)findViewById(R.id.qc_startairport_time_tv);
		qc_hs_tv =(TextView)findViewById(R.id.qc_hs_tv);
		qc_cw_tv01 =(TextView)findViewById(R.id.qc_cw_tv01);
		qc_add_tgq_tv =(TextView)findViewById(R.id.qc_add_tgq_tv);
		qc_pj_tv =(TextView)findViewById(R.id.qc_pj_tv);
		discountTv=(TextView)findViewById(R.id.discountTv);
		qc_sf_tv =(TextView)findViewById(R.id.qc_sf_tv);
		jingting_tv =(TextView)findViewById(R.id.jingting_tv);
		jcity_tv =(TextView)findViewById(R.id.jcity_tv);

		fc_date_tv =(TextView)findViewById(R.id.fc_date_tv);
		fc_startairport_tv =(TextView)findViewById(R.id.fc_startairport_tv);
		fc_arrvieairport_tv =(TextView)findViewById(R.id.fc_arrvieairport_tv);
		fc_arrvieairport_time_tv =(TextView)findViewById(R.id.fc_arrvieairport_time_tv);
		fc_startairport_time_tv =(TextView)findViewById(R.id.fc_startairport_time_tv);
		fc_hs_tv =(TextView)findViewById(R.id.fc_hs_tv);
		fc_jixing=(TextView)findViewById(R.id.fc_jixing);
		fc_airbody=(TextView)findViewById(R.id.fc_airbody);
		fc_cw_tv01 =(TextView)findViewById(R.id.fc_cw_tv01);
		fc_add_tgq_tv =(TextView)findViewById(R.id.fc_add_tgq_tv);
		fc_pj_tv =(TextView)findViewById(R.id.fc_pj_tv);
		fc_discountTv=(TextView)findViewById(R.id.fc_discountTv);
		fc_sf_tv=(TextView)findViewById(R.id.fc_sf_tv);
		order_ze_tv = (TextView)findViewById(R.id.order_ze_tv);
		passenger_lv =(ListView)findViewById(R.id.passenger_lv);
		ordercost_lv=(ListView)findViewById(R.id.ordercost_lv);
		fc_rl=(RelativeLayout)findViewById(R.id.fc_rl);
		fc_line=(View)findViewById(R.id.fc_line);
		fc_jingting_tv =(TextView)findViewById(R.id.fc_jingting_tv);
		fc_jcity_tv =(TextView)findViewById(R.id.fc_jcity_tv);
		qc_imageView1=(ImageView) findViewById(R.id.qc_imageView1);
		fc_imageView1=(ImageView) findViewById(R.id.fc_imageView1);
        Back_Charge_tv = (TextView) findViewById(R.id.Back_Charge_rg);
		Intent flight_intent =getIntent();
		// Both extras default to -1 when absent, which matches neither the round-trip nor the
		// one-way branch in setDate.
		tripType = flight_intent.getIntExtra("tripType", -1);
		tripNum = flight_intent.getIntExtra("tripNum", -1);
		getStopItemResponse = (GetStopItemResponse) flight_intent.getSerializableExtra("getStopItemResponse");

		if(tripType == 3){
			fc_imageView1.setImageResource(R.drawable.airplane_lian);
		}
		// Round trips read two FlightInfo objects from separate keys, and one-way trips read one
		// from a third key. For a round trip the return-leg layout is shown. This class always
		// prices a leg from the first FlightPriceInfoList entry, so each such list must be
		// non-empty.
		if(tripNum==2){
			qc_imageView1.setVisibility(View.VISIBLE);
			fc_line.setVisibility(View.VISIBLE);
			flightinfo=(FlightInfo)((AppContext)getApplication()).readObject("0x08");
			flightinfo_2=(FlightInfo)((AppContext)getApplication()).readObject("0x09");
				if (flightinfo.getFlightPriceInfoList().get(0).getViolate() == 0
						&& flightinfo_2.getFlightPriceInfoList().get(0).getViolate() == 0) {
					fc_rl.setVisibility(View.VISIBLE);
				} else if (flightinfo.getFlightPriceInfoList().get(0).getViolate() == 1
						&& flightinfo_2.getFlightPriceInfoList().get(0).getViolate() == 0) {
					fc_rl.setVisibility(View.VISIBLE);
				} else {
					fc_rl.setVisibility(View.VISIBLE);
				}
		}else{
			qc_imageView1.setVisibility(View.GONE);
			flightinfo=(FlightInfo)((AppContext)getApplication()).readObject("0x07");
			//单程隐藏返程布局
			fc_rl.setVisibility(View.GONE);
		}

        //后续服务费用
		amonut = flightinfo.getFlightPriceInfoList().get(0).getServiceAmount();
		// Round trips add the return leg's service amount, e.g. 20 outbound plus 20 return gives
		// 40.
		if(tripNum==2){
			amonut = amonut + flightinfo_2.getFlightPriceInfoList().get(0).getServiceAmount();
		}
        //事件绑定
        qc_add_tgq_tv.setOnClickListener(listener);
        // One shared listener dispatches on view id for the refund-info labels, the submit button
        // and both title buttons.
        fc_add_tgq_tv.setOnClickListener(listener);
        tjsp_bt.setOnClickListener(listener);
        title_confirm_tv.setOnClickListener(listener);
        title_cancal_tv.setOnClickListener(listener);
	}
	
	/**
	 * Fills every displayed value from the state set in onCreate and init, computes order_ze, and
	 * decides whether the submit button stays visible.
	 */
	public void setDate(){
		title_tv.setText(R.string.title_activity_check_order);
		String str = "";
		String str2 = "";
		// Stop items arrive as one flat list. For round trips, each item is matched to a leg by
		// segment id; for one-way trips, all items are listed.
		if(getStopItemResponse!=null&&getStopItemResponse.getStopItems().size()>0){//有经停信息
            List<StopItem> stopItems = getStopItemResponse.getStopItems();
            if(tripNum==2){
                for(int i=0;i<stopItems.size();i++){
                    String id = stopItems.get(i).getSegmentId();
                    // Each matching city gets a trailing comma, cut at once only when the match is
                    // the list's last item; otherwise the endsWith checks below cut it. E.g. items
                    // A(seg1), B(seg2), C(seg1) give str "A,C" and str2 "B".
                    if(flightinfo.getSegmentID().equals(id)){
                        str += stopItems.get(i).getStopCityName()+",";
                        if(i==stopItems.size()-1)
                            str = str.substring(0, str.length()-1);
                    }
                    if(flightinfo_2.getSegmentID().equals(id)){
                        str2 += stopItems.get(i).getStopCityName()+",";
                        if(i==stopItems.size()-1)
                            str2 = str2.substring(0, str2.length()-1);
                    }
                }
                if(str.endsWith(","))
                    str = str.substring(0, str.length()-1);
                if(str2.endsWith(","))
                    str2 = str2.substring(0, str2.length()-1);
                //去程经停
                if(!"".equals(str)){
                    // These labels are only made visible here; a leg with no matching stops keeps
                    // the visibility the layout gives it.
                    jingting_tv.setVisibility(View.VISIBLE);
                    jcity_tv.setVisibility(View.VISIBLE);
                    jcity_tv.setText(str);
                }
                //返程经停
                if(!"".equals(str2)){
                    fc_jingting_tv.setVisibility(View.VISIBLE);
                    fc_jcity_tv.setVisibility(View.VISIBLE);
                    fc_jcity_tv.setText(str2);
                }
            }else{
                // One-way: every stop item is joined, whatever its segment id, and the last comma
                // is cut inside the loop.
                for(int i=0;i<stopItems.size();i++){
                    str += stopItems.get(i).getStopCityName()+",";
                    if(i==stopItems.size()-1)
                        str = str.substring(0, str.length()-1);
                }
                jingting_tv.setVisibility(View.VISIBLE);
                jcity_tv.setVisibility(View.VISIBLE);
                jcity_tv.setText(str);
            }
        }else{//没有经停信息
            jingting_tv.setVisibility(View.GONE);
            jcity_tv.setVisibility(View.GONE);
            fc_jingting_tv.setVisibility(View.GONE);
            fc_jcity_tv.setVisibility(View.GONE);
        }
        //单程或者往返
		if(tripNum==2){
			// Outbound leg of a round trip: airport text is the airport name followed by its
			// terminal.
			qc_date_tv.setText(flightinfo.getDepDate().toString());
			qc_startairport_tv.setText(flightinfo.getOrgAirport()+flightinfo.getDepTerm());
			qc_startairport_time_tv.setText(flightinfo.getDepTime().toString());
			qc_arrvieairport_tv.setText(flightinfo.getDesAirport()+flightinfo.getArrTerm());
			qc_arrvieairport_time_tv.setText(flightinfo.getArrTime().toString());
			qc_hs_tv.setText(flightinfo.getAirlineName()+flightinfo.getFlightNo());
            // A missing or empty aircraft type hides both the label and its separator line; body
            // type does the same with its own line.
            if(flightinfo.getAirTypeName()!=null&&!"".equals(flightinfo.getAirTypeName())){
                planeModelTv.setText(flightinfo.getAirTypeName());
            }else{
                planeModelTv.setVisibility(View.GONE);
                line2_tv.setVisibility(View.GONE);
            }
			if(flightinfo.getAirBodyType()!=null&&!"".equals(flightinfo.getAirBodyType())){
				tv_airbody.setText(flightinfo.getAirBodyType());
			}else{
				tv_airbody.setVisibility(View.GONE);
				line3_tv.setVisibility(View.GONE);
			}
			qc_cw_tv01.setText(flightinfo.getFlightPriceInfoList().get(0).getCabin()+"/"+flightinfo.getFlightPriceInfoList().get(0).getCabinType());//舱位
			// The fare shown is the bare ticket price only when the fare is not merged and carries
			// a service amount. Otherwise the service amount is added, e.g. 1000 + 20 shows ¥1020,
			// and a zero service amount shows the bare price.
			if(flightinfo.getFlightPriceInfoList().get(0).getIsMerge() == 0 && flightinfo.getFlightPriceInfoList().get(0).getServiceAmount()!=0){
				qc_pj_tv.setText("¥"+flightinfo.getFlightPriceInfoList().get(0).getTicketPrice());//票价
				setDiscount(0);
			}else{
				// The ticket price must be an integer string here, because it is parsed with no
				// null fallback.
				qc_pj_tv.setText("¥"+(Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getTicketPrice())+flightinfo.getFlightPriceInfoList().get(0).getServiceAmount()));//票价
				setDiscount(0);
			}
			// Shown tax is fuel fee plus airport fee, each taken as 0 when null, e.g. 0 and 50
			// show ¥50.
			qc_sf_tv.setText("¥"+(Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getOilFee()==null?"0":flightinfo.getFlightPriceInfoList().get(0).getOilFee())+Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getAirPortFee()==null ?"0":flightinfo.getFlightPriceInfoList().get(0).getAirPortFee())));//税费
			fc_date_tv.setText(flightinfo_2.getDepDate().toString());//返回时间
			fc_startairport_tv.setText(flightinfo_2.getOrgAirport()+flightinfo_2.getDepTerm());
			fc_startairport_time_tv.setText(flightinfo_2.getDepTime().toString());
			fc_arrvieairport_tv.setText(flightinfo_2.getDesAirport()+flightinfo_2.getArrTerm());
			fc_arrvieairport_time_tv.setText(flightinfo_2.getArrTime().toString());
			fc_hs_tv.setText(flightinfo_2.getAirlineName()+flightinfo_2.getFlightNo());
			// Return aircraft and body labels are set directly, without the empty-value hiding
			// used for the outbound leg.
			fc_jixing.setText(flightinfo_2.getAirTypeName());
			fc_airbody.setText(flightinfo_2.getAirBodyType());
			fc_cw_tv01.setText(flightinfo_2.getFlightPriceInfoList().get(0).getCabin()+"/"+flightinfo_2.getFlightPriceInfoList().get(0).getCabinType());
			if(flightinfo_2.getFlightPriceInfoList().get(0).getIsMerge() == 0 && flightinfo_2.getFlightPriceInfoList().get(0).getServiceAmount()!=0){
				fc_pj_tv.setText("¥"+flightinfo_2.getFlightPriceInfoList().get(0).getTicketPrice());//票价
				setDiscount(1);
			}else{
				fc_pj_tv.setText("¥"+(Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getTicketPrice())+flightinfo_2.getFlightPriceInfoList().get(0).getServiceAmount()));//票价
				setDiscount(1);
			}
			fc_sf_tv.setText("¥"+(Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getOilFee() == null ? "0" : flightinfo_2.getFlightPriceInfoList().get(0).getOilFee())
					+Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getAirPortFee()==null ? "0" : flightinfo_2.getFlightPriceInfoList().get(0).getAirPortFee())));

			// The passenger count comes from the cached PassengerInfo list, not from
			// passengerList.
			int size = passlist.size();
			int i;
			// Per-passenger sum of outbound ticket, fuel, airport and service plus return ticket,
			// fuel and airport. Null strings count as 0. The return service amount is added on the
			// next step.
			i = Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getTicketPrice() == null ? "0"
								: flightinfo.getFlightPriceInfoList().get(0).getTicketPrice())
					+ Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getOilFee() == null ? "0"
								: flightinfo.getFlightPriceInfoList().get(0).getOilFee())
					+Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getAirPortFee()==null ? "0"
							: flightinfo.getFlightPriceInfoList().get(0).getAirPortFee())
					+flightinfo.getFlightPriceInfoList().get(0).getServiceAmount()+/*后续服务*/
							Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getTicketPrice() == null ? "0"
									: flightinfo_2.getFlightPriceInfoList().get(0).getTicketPrice())
							+ Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getOilFee() == null ? "0"
									: flightinfo_2.getFlightPriceInfoList().get(0).getOilFee())
							+ Integer.parseInt(flightinfo_2.getFlightPriceInfoList().get(0).getAirPortFee() == null ? "0"
									: flightinfo_2.getFlightPriceInfoList().get(0).getAirPortFee());

			// Example: ticket 1000, fuel 0, airport 50 and service 20 on each leg give i = 2120.
			// Adding 20 gives 2140, and two passengers give 4280.
			order_ze =(flightinfo_2.getFlightPriceInfoList().get(0).getServiceAmount() + i)*size;                  //订单总额

			// Only insurance of type 1 is added. Each of the first two getBuy() flags equal to "1"
			// adds the sell price once, not per passenger, so the array needs at least two
			// entries. E.g. a price of 30 with both flags set turns 4280 into 4340.
			for (int i1=0;i1<insuranceDetails.size();i1++){
				if (insuranceDetails.get(i1).getInsuranceType()==1){
					if (insuranceDetails.get(i1).getBuy()[0].equals("1")) {
						order_ze=order_ze+insuranceDetails.get(i1).getSellPrice();
					}
					if (insuranceDetails.get(i1).getBuy()[1].equals("1")) {
						order_ze=order_ze+insuranceDetails.get(i1).getSellPrice();
					}
				}
			}

			order_ze_tv.setText("¥"+order_ze);

		}else if(tripNum==0 || tripNum==1){
			qc_date_tv.setText(flightinfo.getDepDate().toString());
			qc_startairport_tv.setText(flightinfo.getOrgAirport()+flightinfo.getDepTerm());
			qc_startairport_time_tv.setText(flightinfo.getDepTime().toString());
			qc_arrvieairport_tv.setText(flightinfo.getDesAirport()+flightinfo.getArrTerm());
			qc_arrvieairport_time_tv.setText(flightinfo.getArrTime().toString());
			qc_hs_tv.setText(flightinfo.getAirlineName()+flightinfo.getFlightNo());
            if(flightinfo.getAirTypeName()!=null&&!"".equals(flightinfo.getAirTypeName())){
                planeModelTv.setText(flightinfo.getAirTypeName());
            }else{
                planeModelTv.setVisibility(View.GONE);
                line2_tv.setVisibility(View.GONE);
            }
			if (flightinfo.getAirBodyType()!=null&&!"".equals(flightinfo.getAirBodyType())){
				tv_airbody.setText(flightinfo.getAirBodyType());
			}else{
				tv_airbody.setVisibility(View.GONE);
				line3_tv.setVisibility(View.GONE);
			}
			qc_cw_tv01.setText(flightinfo.getFlightPriceInfoList().get(0).getCabin()+"/"+flightinfo.getFlightPriceInfoList().get(0).getCabinType());//舱位
			if(flightinfo.getFlightPriceInfoList().get(0).getIsMerge() == 0 && flightinfo.getFlightPriceInfoList().get(0).getServiceAmount()!=0){
				qc_pj_tv.setText("¥"+flightinfo.getFlightPriceInfoList().get(0).getTicketPrice());//票价
				setDiscount(0);
			}else{
				qc_pj_tv.setText("¥"+(Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getTicketPrice())+flightinfo.getFlightPriceInfoList().get(0).getServiceAmount()));//票价
				setDiscount(0);
			}
			qc_sf_tv.setText("¥"+(Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getOilFee()==null?"0":flightinfo.getFlightPriceInfoList().get(0).getOilFee())+Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getAirPortFee()==null?"0":flightinfo.getFlightPriceInfoList().get(0).getAirPortFee())));//税费

			int size = passlist.size();
			int i;
			i = Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getTicketPrice() == null ? "0"
					: flightinfo.getFlightPriceInfoList().get(0).getTicketPrice())
					+ Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getOilFee() == null ? "0"
					: flightinfo.getFlightPriceInfoList().get(0).getOilFee())
					+Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getAirPortFee()==null ? "0"
                    : flightinfo.getFlightPriceInfoList().get(0).getAirPortFee());

			// One-way example: ticket 1000, fuel 0, airport 50 and service 20 for two passengers
			// give (20 + 1050) * 2 = 2140, before insurance.
			order_ze =(flightinfo.getFlightPriceInfoList().get(0).getServiceAmount()+i)*size;                  //订单总额

			for (int i1=0;i1<insuranceDetails.size();i1++){
				if (insuranceDetails.get(i1).getInsuranceType()==1){

					if (insuranceDetails.get(i1).getBuy()[0].equals("1")) {
						order_ze=order_ze+insuranceDetails.get(i1).getSellPrice();
					}

					if (insuranceDetails.get(i1).getBuy()[1].equals("1")) {
						order_ze=order_ze+insuranceDetails.get(i1).getSellPrice();
					}
				}
			}
			order_ze_tv.setText("¥"+order_ze);
		}

		lianxiren_name_tv.setText(contactName);
		// The travel application number row is shown only when the number is non-empty.
		if(oaSerialnumber!=null&&!"".equals(oaSerialnumber)){
			ccsqh_ll.setVisibility(View.VISIBLE);
			ccsqh_tv.setText(oaSerialnumber);
		}else{
			ccsqh_ll.setVisibility(View.GONE);
		}
		lianxiren_phone_tv.setText(mobile);

		// The adapter gets the unfiltered prList, the insurance list and the summed service
		// amount.
		orderpassageadapter = new CheckCreateOrderListAdapter(FlightTicketCheckActivity.this, passengerList, reasonList, tripType, prList,insuranceDetails,amonut);
		passenger_lv.setAdapter(orderpassageadapter);
		UiUtil.setListViewHeightBasedOnChildren(passenger_lv);

		// The cost section shows when either the cost list or the client cost info exists. The
		// cost-config block shows only when client cost info exists, and then its three numbers
		// and back-charge flag must be non-null.
		if(ordercost==null){
			if(re.getClientOrderCostInfo()==null){
				cost_all_ll.setVisibility(View.GONE);
				CostConfig_ll.setVisibility(View.GONE);
			}else{
				cost_all_ll.setVisibility(View.VISIBLE);
				CostConfig_ll.setVisibility(View.VISIBLE);
				CostConfig_wBSNo_tv.setText(re.getClientOrderCostInfo().getwBSNo().toString());
				CostConfig_internalOrderNo_tv.setText(re.getClientOrderCostInfo().getInternalOrderNo().toString());
				CostConfig_qMOrderNo_tv.setText(re.getClientOrderCostInfo().getqMOrderNo().toString());
				// A back-charge value of exactly "y" shows 是; any other value shows 否.
				Back_Charge_tv.setText(re.getClientOrderCostInfo().getBackCharge().toString().equals("y")?"是":"否");
			}
		}else{
			cost_all_ll.setVisibility(View.VISIBLE);
			checkordercostadapter = new CheckOrderCostListAdapter(this, ordercost);
			ordercost_lv.setAdapter(checkordercostadapter);
			UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
			if(re.getClientOrderCostInfo()==null){
				CostConfig_ll.setVisibility(View.GONE);
			}else{
				CostConfig_ll.setVisibility(View.VISIBLE);
				CostConfig_wBSNo_tv.setText(re.getClientOrderCostInfo().getwBSNo().toString());
				CostConfig_internalOrderNo_tv.setText(re.getClientOrderCostInfo().getInternalOrderNo().toString());
				CostConfig_qMOrderNo_tv.setText(re.getClientOrderCostInfo().getqMOrderNo().toString());
				Back_Charge_tv.setText(re.getClientOrderCostInfo().getBackCharge().toString().equals("y")?"是":"否");
			}
		}

		// Submit permission: a saved limit string containing "DT1" enables the submit button's
		// handler. Otherwise the button is hidden, leaving only the title confirm path.
		SharedPreferences limitSaveSp = getSharedPreferences("limitList", MODE_PRIVATE);
		if (limitSaveSp != null) {
			String limitList = limitSaveSp.getString("limitString", "");
			if (limitList != null && limitList.contains("DT1")) {
				submitLimitBoolean = true;
			} else {
				tjsp_bt.setVisibility(View.GONE);
			}
		} else {
			tjsp_bt.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the leg's discount label from the first price entry's discount string. The value is
	 * multiplied by 10, floored and divided by 100, then printed with one decimal. E.g. "85"
	 * becomes 850, then 8.5, then "8.5折"; "100" becomes 10.0 and shows 全价.
	 */
	private void setDiscount(int type) {	// 0 去程，1返程
		FlightInfo info = flightinfo;
		if(type == 1){
			info = flightinfo_2;
		}
		// The split relies on the double's text holding one dot, giving the whole part and the
		// decimal part, e.g. "7.2" splits into "7" and "2".
		String []discount =(Math.floor( Double.parseDouble(info.getFlightPriceInfoList().get(0).getDiscount())*10)/100 + "").split("\\.");
		String showDiscount;
		// A zero decimal part is dropped before formatting, e.g. "9.0" becomes "9", and the
		// DecimalFormat then shows it as "9.0" again.
		if ("0".equals(discount[1])) {
			showDiscount = discount[0];
		} else {
			showDiscount = discount[0] + "." + discount[1];
		}
		double dScount = Double.valueOf(showDiscount);
		DecimalFormat df = new DecimalFormat("0.0");
		showDiscount = df.format(dScount);
		if(type == 0){
			discountTv.setVisibility(View.VISIBLE);
		}
		if(type == 1){
			fc_discountTv.setVisibility(View.VISIBLE);
		}
		// Below 10, a zero discount shows 全价 and any other value shows the number with 折; exactly
		// 10 also shows 全价.
		if (dScount < 10) {
			if (type == 0) {
				if (dScount == 0) {
					discountTv.setText("全价");
				} else {
					discountTv.setText("" + showDiscount + "折");
				}
			} else if (type == 1) {
				if (dScount == 0) {
					fc_discountTv.setText("全价");
				} else {
					fc_discountTv.setText("" + showDiscount + "折");
				}
			}
		} else if (dScount == 10) {
			if (type == 0) {
				discountTv.setText("全价");
			} else if (type == 1) {
				fc_discountTv.setText("全价");
			}
		} else if (dScount > 10) {
			// Above 10, the label is made INVISIBLE, so it keeps its space in the layout.
			if (type == 1) {
				fc_discountTv.setVisibility(View.INVISIBLE);
			} else {
				discountTv.setVisibility(View.INVISIBLE);
			}
		}
	}

	/*TextView点击事件*/
	View.OnClickListener listener = new View.OnClickListener() {
		// Kept as a listener field so that the dialog's own ClickListener can refer to the dialog
		// built in either refund-info case.
		CustomDialog customDialog;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.title_confirm_tv:
				// Sends the request with whatever request type it currently carries.
				createorderlist();
				break;
				case R.id.title_cancal_tv:
				AppManager.getAppManager().finishActivity();
				break;
				case R.id.qc_add_tgq_tv://退改签信息
				CustomDialog.Builder builderq = new CustomDialog.Builder(FlightTicketCheckActivity.this, "示例出行", "确定");
				// Refund and change rules come from the first price entry of the outbound leg, and
				// the dialog only closes itself.
				builderq.content(flightinfo.getFlightPriceInfoList().get(0).getRefundChangeInfo().toString());//内容
				builderq.darkTheme(false);// dark theme true/false
				builderq.titleAlignment(BaseDialog.Alignment.CENTER);// Alignment: left, center, right.
				 customDialog = builderq.build();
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

				case R.id.fc_add_tgq_tv://退改签信息
				CustomDialog.Builder builderf = new CustomDialog.Builder(FlightTicketCheckActivity.this, "示例出行", "确定");
				// Return-leg refund rules; this label is only reachable when the return layout is
				// shown.
				builderf.content(flightinfo_2.getFlightPriceInfoList().get(0).getRefundChangeInfo().toString());//内容
				builderf.darkTheme(false);// dark theme true/false
				builderf.titleAlignment(BaseDialog.Alignment.CENTER);// Alignment: left, center, right.
				 customDialog = builderf.build();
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
				case R.id.tjsp_bt:
				if (submitLimitBoolean) {
					// The type change stays on re, so a later title confirm also submits for
					// approval instead of only saving.
					re.setRequestType("SaveAndSubmitOrder");
					createorderlist();
				} else {
					UiUtil.showToast(FlightTicketCheckActivity.this, "您暂无提交订单权限，请与公司差旅负责人联系。");
				}
				break;
				default:
				break;
			}
		}
	};
	
    /**
     * Entry point for both submit buttons; an encoding failure is printed and nothing is sent.
     */
    public void createorderlist() {
    	try {
			CreateOrder(re);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the order and routes on the response code. 10000 goes to payment or result, 20001
	 * offers resubmission at a new price, 20003 and 30001 go to the result screen, 10005 returns
	 * to booking, 10003 offers a support call, and anything else shows the description.
	 */
	public void CreateOrder(CreateOrderRequest rq) throws UnsupportedEncodingException {
		// The request type must be non-null. Types other than the two checked keep the previous
		// text and title.
		if (rq.getRequestType().equals("CreateOrder")) {
			text = "订单保存成功！机票价格变化剧烈，为保证您的顺利出行请尽快提交审批，谢谢！";
			title = "保存结果";
		} else if (rq.getRequestType().equals("SaveAndSubmitOrder")) {
			text = "订单提交成功！我们将尽快通知您的机票订单审批和出票结果，谢谢！";
			title = "提交结果";
		}
		progressdialog.show();
		Gson gson = new GsonBuilder().create();
		String str = gson.toJson(rq);
		// The serialized request is wrapped as the value of a top-level "request" key.
		String request = "{\"request\":"+str+"}";
		StringEntity stringEntity = new StringEntity(request, "UTF-8");
		Log.e("tag", "向服务器发送："+request+"rq.getRequestType()-->"+rq.getRequestType());
		// The request type doubles as the action name passed to HttpPostUtil.
		HttpPostUtil.post(this, rq.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.e("tag", "cuowuxinxi:" + statusCode + "---" + errorResponse + "---" + throwable.toString());
				UiUtil.showFailureToast(FlightTicketCheckActivity.this, progressdialog);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				orderresponse = new CreateOrderResponse();
				try {
					orderresponse = orderresponse.parse(response, FlightTicketCheckActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(FlightTicketCheckActivity.this, progressdialog);
					return;
				} catch (JSONException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(FlightTicketCheckActivity.this, progressdialog);
					return;
				}
				progressdialog.dismiss();
				// The code is read without a null check, so the parsed response must carry one.
				if(orderresponse.getCode().equals("10000")){//保存成功
					// A successful save clears every entry in the SdkAuthKey preferences.
					SharedPreferences saveSp = getSharedPreferences("SdkAuthKey",MODE_PRIVATE);
					saveSp.edit().clear().commit();

					autoFlowMustPayList = orderresponse.getIsAutoFlowMustPay();
					orderNos = orderresponse.getOrderNos();
					String orderNo = "";
					boolean haveFalseTrue = false;
					// Order numbers are joined with "_", e.g. ["A","B"] gives "A_B"; an empty list
					// leaves "".
					if (orderNos.size() == 1) {
						orderNo = orderNos.get(0);
					} else if (orderNos.size() > 1) {
						for (int i = 0; i < orderNos.size(); i++) {
							orderNo += orderNos.get(i) + "_";
							if (i == orderNos.size() - 1) {
								orderNo = orderNo.substring(0, orderNo.length() - 1);
							}
						}
					}
					// One flag is used directly. With several flags, each is compared with the
					// first. All equal gives their shared value, while any mismatch gives false
					// and sets haveFalseTrue. E.g. [true,true] goes to payment, and [true,false]
					// does not.
					if (autoFlowMustPayList != null) {
						if (autoFlowMustPayList.size() == 1) {
							isAutoFlowMustPay = autoFlowMustPayList.get(0);
						} else if (autoFlowMustPayList.size() > 1) {
							boolean temp = autoFlowMustPayList.get(0);
							for (int i = 0, len = autoFlowMustPayList.size(); i < len; i++) {
								if (temp == autoFlowMustPayList.get(i)) {
									temp = autoFlowMustPayList.get(i);
									isAutoFlowMustPay = temp;
								} else if (temp != autoFlowMustPayList.get(i)) {
									haveFalseTrue = true;
									isAutoFlowMustPay = false;//只要数组中有一样不相等的情况，就不走支付
									break;
								}
							}
						}
					}

					Intent t;
					if (isAutoFlowMustPay) {
						t = new Intent(FlightTicketCheckActivity.this, PayActivity.class);
						// Drops the first character, the "¥" prefix, so "¥4340.0" is passed as
						// "4340.0".
						String price = order_ze_tv.getText().toString();
						t.putExtra("productSubType", 1);
						t.putExtra("kinds", "plane");
						t.putExtra("orderNos", orderNo);
						t.putExtra("price",price.substring(1,price.length()));
						t.putExtra("info", qc_startairport_tv.getText().toString() + "-" + qc_arrvieairport_tv.getText().toString());
						t.putExtra("activitytype", "createOrder");
						t.putExtra("intentType", 0);
						t.putExtra("orderType", 0);
						t.putExtra("secondInfo", "");
						// flightinfo_2 is only set for round trips, so only they send the return
						// route as secondInfo.
						if (flightinfo_2 != null) {
							String firstCity = flightinfo_2.getOrgAirport() + flightinfo_2.getDepTerm();
							String secondCity = flightinfo_2.getDesAirport() + flightinfo_2.getArrTerm();
							if (!"".equals(firstCity) && !"".equals(secondCity)) {
								t.putExtra("secondInfo", firstCity + "-" + secondCity);
							}
						}
					} else {
						// A null prize list becomes empty so the result screen always receives a
						// list.
						List<String> prizeResult = orderresponse.getPrizeResult();
						if (prizeResult == null) {
							prizeResult = new ArrayList<String>();
						}
						t = new Intent(FlightTicketCheckActivity.this, CreateOderResultActivity.class);
						t.putExtra("orderNos", (Serializable)orderNos);
						t.putExtra("prizeResult",(Serializable)prizeResult);
						t.putExtra("order_ze", order_ze);
						t.putExtra("text", text);
						t.putExtra("title", title);
						t.putExtra("haveFalseTrue", haveFalseTrue);
					}
					startActivity(t);
				}else if(orderresponse.getCode().equals("20001")){//保存成功，提交失败，确认后按新价格重新提交

			// Price changed after saving: the dialog shows the server's description, and
			// confirming resubmits at the new price.
			CustomDialog.Builder builder = new CustomDialog.Builder(FlightTicketCheckActivity.this, "示例出行", "确定");
			builder.content(orderresponse.getDescription().toString());//内容
			builder.negativeText("取消");
			builder.darkTheme(false);// dark theme true/false
			builder.titleAlignment(BaseDialog.Alignment.CENTER);// Alignment: left, center, right.
			CustomDialog customDialog = builder.build();
			customDialog.setClickListener(new CustomDialog.ClickListener() {
				@Override
				public void onConfirmClick() {
					try {
		            	List<String> prizeResult = orderresponse.getPrizeResult();
		            	if (prizeResult == null) {
							prizeResult = new ArrayList<String>();
						}
		                // Resubmission uses the first order number and the new price from this
		                // response.
		                NewSubmitOrder(orderresponse,prizeResult);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onCancelClick() {
					// Cancel keeps the saved order and reports that submission failed.
					text = "订单保存成功，但提交失败。";
					orderNos = orderresponse.getOrderNos();
					List<String> prizeResult = orderresponse.getPrizeResult();
	            	if (prizeResult == null) {
						prizeResult = new ArrayList<String>();
					}
	                Intent t = new Intent(FlightTicketCheckActivity.this, CreateOderResultActivity.class);
					t.putExtra("orderNos", (Serializable)orderNos);
					t.putExtra("prizeResult",(Serializable)prizeResult);
					t.putExtra("order_ze", order_ze);
					t.putExtra("text", text);
					t.putExtra("title", title);
					startActivity(t);
				}
			});
			customDialog.show();
				}else if(orderresponse.getCode().equals("20003")){//保存成功，提交失败
                    // The server's description replaces the prepared message on the result screen.
                    text = orderresponse.getDescription();
                    orderNos = orderresponse.getOrderNos();
                    List<String> prizeResult = orderresponse.getPrizeResult();
                	if (prizeResult == null) {
						prizeResult = new ArrayList<String>();
					}
                    Intent t = new Intent(FlightTicketCheckActivity.this, CreateOderResultActivity.class);
					t.putExtra("orderNos", (Serializable)orderNos);
					t.putExtra("prizeResult",(Serializable)prizeResult);
					t.putExtra("order_ze", order_ze);
					t.putExtra("text", text);
					t.putExtra("title", title);
					startActivity(t);
				}else if("10005".equals(orderresponse.getCode())){//确认后返回机票预订页
					// Order numbers are stored, but this branch only shows a dialog; confirming
					// opens the booking screen and closes this one.
					orderNos = orderresponse.getOrderNos();
				CustomDialog.Builder builder = new CustomDialog.Builder(FlightTicketCheckActivity.this, "示例出行", "确定");
				builder.content(orderresponse.getDescription());
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
				CustomDialog customDialog = builder.build();
				customDialog.setClickListener(new CustomDialog.ClickListener() {
					@Override
					public void onConfirmClick() {
						customDialog.dismiss();
						Intent t = new Intent(FlightTicketCheckActivity.this, FlightTicketBookingActivity.class);
						startActivity(t);
						finish();
					}

					@Override
					public void onCancelClick() {
						customDialog.dismiss();
					}
				});
				customDialog.show();
				List<String> prizeResult = orderresponse.getPrizeResult();
				// The prize popup appears only when the list has exactly four entries.
				if(prizeResult!=null&&prizeResult.size()==4){
					WinningPopuwindow w = new WinningPopuwindow(FlightTicketCheckActivity.this, prizeResult);
					w.showAtLocation(getWindow().getDecorView(),Gravity.CENTER, 0,0);
				}

				}else if("30001".equals(orderresponse.getCode())){
					// Same result screen as the cancel path above, plus the server's description
					// as the reason extra.
					text = "订单保存成功，但提交失败。";
					orderNos = orderresponse.getOrderNos();
					List<String> prizeResult = orderresponse.getPrizeResult();
                	if (prizeResult == null) {
						prizeResult = new ArrayList<String>();
					}
                    Intent t = new Intent(FlightTicketCheckActivity.this, CreateOderResultActivity.class);
					t.putExtra("orderNos", (Serializable)orderNos);
					t.putExtra("prizeResult",(Serializable)prizeResult);
					t.putExtra("order_ze", order_ze);
					t.putExtra("text", text);
					t.putExtra("title", title);
	            	t.putExtra("reason", orderresponse.getDescription());
					startActivity(t);
			}else if(orderresponse.getCode().equals("10003")){//账单支付期限已过
				// Billing-period response: the first dialog's confirm opens a second dialog that
				// asks before calling.
				CustomDialog.Builder builder = new CustomDialog.Builder(FlightTicketCheckActivity.this, "示例出行", "联系客服");
				builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4000000000与我们联系处理。");//内容
				builder.darkTheme(false);// dark theme true/false
				builder.negativeText("知道了");
				builder.titleAlignment(BaseDialog.Alignment.CENTER);// Alignment: left, center, right.
				CustomDialog customDialog = builder.build();
				customDialog.setClickListener(new CustomDialog.ClickListener() {
					@Override
					public void onConfirmClick() {
						customDialog.dismiss();
						CustomDialog.Builder builder = new CustomDialog.Builder(FlightTicketCheckActivity.this, "示例出行", "确定");
						builder.content("拨打客服电话4000-000-000？");//内容
						builder.darkTheme(false);// dark theme true/false
						builder.titleAlignment(BaseDialog.Alignment.CENTER);// Alignment: left, center, right.
						builder.negativeText("取消");
						CustomDialog customDialog = builder.build();
						customDialog.setClickListener(new CustomDialog.ClickListener() {
							@Override
							public void onConfirmClick() {
								customDialog.dismiss();
								// ACTION_CALL needs the call permission; if a SecurityException is
								// thrown, the dialer opens with the same number instead.
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"4000000000"));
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
			}else{
					// Any other code shows the server's description in a plain dialog.
					UiUtil.showDialog(FlightTicketCheckActivity.this, orderresponse.getDescription());
				}
			}
		});		
	}
	
	//按新价格重新提交订单
	public void NewSubmitOrder(final CreateOrderResponse orderresponse, final List<String> prizeResult) throws JSONException, UnsupportedEncodingException{
		// Resubmits an already saved order at the server's new price. It reuses the shared text
		// and title for the result screen.
		progressdialog.show();
		JSONObject request = new JSONObject();//request
		JSONObject jsonObject = new JSONObject();
		// The body is built by hand from BaseRequest's static session values rather than from the
		// Gson request.
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("requestType", "NewSubmitOrder");
		// Only the first order number is sent, even when the save returned several.
		jsonObject.put("orderNo", orderresponse.getOrderNos().get(0));
		jsonObject.put("newPrice", orderresponse.getNewPrice());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString() ,"UTF-8");
		Log.e("tag", "向服务器发送："+"NewSubmitOrder");

		HttpPostUtil.post(this,"NewSubmitOrder",stringEntity, "application/json",new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(FlightTicketCheckActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				// The progress dialog is dismissed before parsing, so a parse failure also ends
				// with the failure toast.
				progressdialog.dismiss();
				BaseResponse baserespons = new BaseResponse();
				try {
					baserespons = baserespons.myparse(response, FlightTicketCheckActivity.this);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(FlightTicketCheckActivity.this, progressdialog);
					return;
				} catch (JSONException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(FlightTicketCheckActivity.this, progressdialog);
					return;
				}
				//提交成功
				if(baserespons.getCode().equals("10000")){
				// A successful resubmission clears the SdkAuthKey preferences, just as a
				// successful save does.
				SharedPreferences saveSp = getSharedPreferences("SdkAuthKey",MODE_PRIVATE);
				saveSp.edit().clear().commit();
				orderNos = orderresponse.getOrderNos();
				// The total shown on the result screen is parsed from the original save response's
				// description, not from this response.
				order_ze = getNewprice(orderresponse.getDescription());
				Intent t = new Intent(FlightTicketCheckActivity.this, CreateOderResultActivity.class);
				t.putExtra("orderNos", (Serializable)orderNos);
				t.putExtra("order_ze", order_ze);
				t.putExtra("text", text);
				t.putExtra("title", title);
					t.putExtra("prizeResult",(Serializable)prizeResult);
				startActivity(t);
				}
			}});
	}

	/**
	 * Takes the text between the first "为" and the last "元", parses it as a float and truncates
	 * it. E.g. "新价格为1234.5元" gives 1234. A description missing either marker or holding a
	 * non-number throws.
	 */
	public int getNewprice(String str){
		int t = (int)(Float.parseFloat(
				str.substring(str.indexOf("为")+1, str.lastIndexOf("元"))));
				return t;
	}
}
