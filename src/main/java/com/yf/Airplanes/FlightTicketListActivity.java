/*
 * Lists the flights for one leg of a one-way, round-trip or connecting search and lets the user
 * re-sort them, filter them, change the date and expand a flight's extra cabin prices.
 * dealReceiveData reads the Intent and picks which FlightQueryRequest becomes
 * thisFlightQueryRequest. It then runs init to bind views, setData to fill the header and
 * passengers and to call queryFlight, and setEvent to wire clicks, in that order, because the
 * later two use the views bound by init. Every date change or completed filter changes
 * thisFlightQueryRequest and posts it again, and the success handler rebuilds the adapter over
 * resultFlightInfoList, which every sort reorders in place. In the push style, two chained server
 * calls (push settings, then passenger info) build the request before the same three steps run,
 * and requests, passengers and settings move between screens through AppContext saveObject and
 * readObject.
 */
package com.yf.Airplanes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.FlightTicketItemAdapter;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.StopItem;
import com.yf.CustomView.B2GxiePopupWindow;
import com.yf.CustomView.BottomOrTopFloatListView;
import com.yf.CustomView.CalendarActivity;
import com.yf.CustomView.FilterByFlightView;
import com.yf.Net.BaseRequest;
import com.yf.Net.FlightQueryRequest;
import com.yf.Response.FlightQueryResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetStopItemResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.LowestPriceMsgPushSettingResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.DateUtil;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机票列表，进行机票列表的搜索(航班筛选条件的查询也是同这个接口)
 */
public class FlightTicketListActivity extends BaseActivity{
	
	private ImageButton backImgBt,choiceDateImgBt;			// choiceDateImgBt:选择日期的按钮
	private TextView dataShowTv,before_tv;
	private ImageView priceImgv,priceArrowImgv,timeImgv,timeArrowImgv,meetImgv,fliterImgv,maskImgV,before_iv,qu_iv;
	private TextView priceTV,timeTV,meetTV,fliterTV;
	private TextView flight_ticket_list_start_place_tv,flight_ticket_list_end_place_tv;
	private TextView flight_ticket_list_price_show_tv,flight_ticket_list_place_ceng_tv;	// place_ceng_tv:城市前的行程标识
	private TextView qu_date_show_tv,qu_time_show_tv,qu_flight_show_tv,qu_price_show_tv,qu_day_show_tv;
	// 换程、筛选、前一天、后一天、点日历、顶部已选航班区域、含协议、点时间、点价格
	private LinearLayout change_ll,fliterLL,beforeDayLL,afterDayLL,calendarLL,flight_ticket_list_top_rl,meetLL,timeLL,priceLL;
	private BottomOrTopFloatListView dataLV;				// 自定义的ListView,可以在上面或者下面显示浮动的对象(具体的看里面的注释)
	private FlightTicketItemAdapter flightTicketItemAdapter;			// 航班列表的Adapter
	/**
	 * thisFlightQueryRequest is the request that is shown, filtered and posted again; the other
	 * three hold the single leg, the outbound leg and the return leg as read from the Intent or
	 * restored from saved copies, and thisFlightQueryRequest always points at one of them.
	 */
	private FlightQueryRequest thisFlightQueryRequest,flightQueryRequestOne,flightQueryRequestGo,flightQueryRequestBack;
	/**
	 * States 0 and 1 remember the arrow direction after the button is deselected: leaving 2 gives
	 * 0 and leaving 3 gives 1, so the next click resumes in the same direction (0 goes to 2, 1
	 * goes to 3).
	 */
	private int timeShowState=0,priceShowState=0;			// 按时间、价格排序的状态:0、1-未选中;2-选中且箭头向上;3-选中且箭头向下
	/**
	 * Set when the activity object is created, so isMalOperation rejects a sort or filter click
	 * made within 300 ms of that moment.
	 */
	private long lastOperationTime=System.currentTimeMillis();			// 上一次进行点击按钮的时间
	/**
	 * Parses and matches the yyyy-MM-dd departure dates kept in the request and in dateStr.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private FlightQueryResponse flightQueryResponse;			// 第一次查询请求出来的数据
	
	/**
	 * Starts at 0 so that dealReceiveData reads it from the Intent only when nothing has set it
	 * yet; setSecondView sets it to 2 before running dealReceiveData again.
	 */
	private int tripNum;					// 单程:0;往返、联程:1 或 2;
	private int tripType;					// 单程:1;往返:2;联程:3
	
	private String style="";				// 当前的方式[push:低价通知查询中进行]
	private boolean isB2G=false;			// 是否有协议
	/**
	 * Any value other than -1 makes both the return button and the back key start
	 * HomePageMenuActivity before finishing.
	 */
	private int pushType = -1;			    //区分是否来自低价通知之类的推送，而不是增量推送
	
	/**
	 * Departure date in yyyy-MM-dd that the previous-day and next-day buttons step from; titleShow
	 * and setNewDate write it.
	 */
	private String dateStr="";
	
	/**
	 * resultFlightInfoList is what the adapter shows and what every sort and the push discount cut
	 * reorder or shrink; flightInfoList_price is sorted only to read the lowest first ticket
	 * price.
	 */
	private List<FlightInfo> resultFlightInfoList,flightInfoList_price;
	private List<PassengerInfo> choicePassengerInfoList;
	private List<StopItem> stopItems;							// 该航班的经停信息列表
	/**
	 * Sub-cabin price entries from the last GetMoreFlights reply, appended to the clicked row.
	 */
	private List<FlightPriceInfoList> flightPriceInfoList;		// 返回出来子舱位数据
	
	private GetPassengerListInfoResponse userInfoResponse;
	/**
	 * Push settings, filled either from the settings reply or from the copy saved under "0x24";
	 * read by the discount cut in sortByMeet and by PassengerListInfo.
	 */
	private LowestPriceMsgPushSettingResponse getLowestPushResponse;
	
	/**
	 * A new popup is built on each click of the filter button; itemsOnClick reads its selections
	 * and dismisses it.
	 */
	private FilterByFlightView filterMenuWindow;
	
	/**
	 * 筛选功能的获取当前航班查询条件的对象
	 * 与Activity的对象共存亡,通过select的getter,setter进行操作
	 * @return
	 */
	public FlightQueryRequest getThisFlightQueryRequest() {
		return thisFlightQueryRequest;
	}
	/**
	 * 筛选功能的获取当前航班查询条件的对象
	 * 与Activity的对象共存亡,通过select的getter,setter进行操作
	 * @param flightQueryRequest
	 */
	public void setThisFlightQueryRequest(FlightQueryRequest flightQueryRequest) {
		// Replacing the object changes what the next queryFlight or getCabinData call sends.
		this.thisFlightQueryRequest = flightQueryRequest;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_ticket_list);
		
		// commit() writes the cleared file synchronously, so the flag is gone before
		// dealReceiveData starts.
		SharedPreferences sharedPredtepu=getSharedPreferences("0x14", MODE_PRIVATE);			// 保存当前该Activity在那个流程里的标志
		// 此时清除这个流程标志,每个因素(单程、往返、联程),再进入到这个流程里时刷新
		sharedPredtepu.edit().clear().commit();			
		
		dealReceiveData();
	}
	
	/**
	 * 对接收到的Intent中的数据进行判别处理遍历
	 */
	private void dealReceiveData(){
		Intent intent = getIntent();

		// -1 marks an ordinary start; any other value marks a start from a push message.
		pushType = intent.getIntExtra("pushType", -1);
		if(tripNum==0){								// 如果是直接点入机票列表,在单程中tripNum没有被指定,这里就会是默认值0,而在往返、联程中是指定值1、2
			tripNum=intent.getIntExtra("tripNum", -1);
			// With no tripNum from either source, the method returns before binding views or
			// sending any query.
			if(tripNum==-1){
				UiUtil.showToast(this, "无法判断是单程、往返还是联程，请重试。");
				return;
			}
		}
		// Must be 1, 2 or 3; -1 means the extra is missing, and any other value is rejected
		// further down.
		tripType=intent.getIntExtra("tripType", -1);
		if(tripType==-1){
			UiUtil.showToast(this, "没有接收到单程、往返、联程的判断数据,请重试。");
			// 此时是没有提交往航班查询接口的,则可直接结束掉
			AppManager.getAppManager().finishActivity();
			return;
		}
		
		// 以下是将单程还是往返还是联程的行程来源进行获取
		style=intent.getStringExtra("style");
		isB2G=intent.getBooleanExtra("isB2G", false);
		if(style==null){
			style="";
		}
		// Single-leg change: the one request is shown and saved under "re0", the same key the
		// normal one-way path uses.
		if(style.equals("plane_change1")){
			flightQueryRequestOne=(FlightQueryRequest)intent.getSerializableExtra("flightqueryrequest_change1");
			thisFlightQueryRequest=flightQueryRequestOne;
			((AppContext)getApplication()).saveObject(flightQueryRequestOne, "re0");
			init();
			setData();
			setEvent();
		}else if(style.equals("plane_change2")){
			// Two-leg change: both legs are read, numbered 1 and 2 and saved, and tripNum then
			// decides which leg this screen shows.
			flightQueryRequestGo=(FlightQueryRequest)intent.getSerializableExtra("flightqueryrequest_change1");
			flightQueryRequestBack=(FlightQueryRequest)intent.getSerializableExtra("flightqueryrequest_change2");
			flightQueryRequestGo.setTripNum(1);
			flightQueryRequestBack.setTripNum(2);
			((AppContext)getApplication()).saveObject(flightQueryRequestGo, "re1");
			((AppContext)getApplication()).saveObject(flightQueryRequestBack, "re2");
			
			if(tripNum==1){
				thisFlightQueryRequest=flightQueryRequestGo;
			}else{
				thisFlightQueryRequest=flightQueryRequestBack;
			}
			init();
			setData();
			setEvent();
		}
		else{
			// Nothing is built yet in push mode; GetLowestPriceMsgPushSetting and then
			// PassengerListInfo assemble the request asynchronously and run init, setData and
			// setEvent themselves when the replies arrive.
			if(tripType==1 && style.equals("push")){
				//获取设置
				GetLowestPriceMsgPushSetting();
			}else{
				if(tripType==1){
					// 此时是单程
					flightQueryRequestOne=(FlightQueryRequest)intent.getSerializableExtra("flightqueryrequest_tripNum0");
					thisFlightQueryRequest=flightQueryRequestOne;
					((AppContext)getApplication()).saveObject(flightQueryRequestOne, "re0");
				}else if(tripType==2 || tripType==3){
					// 往返、联程
					if(tripNum==1){
						flightQueryRequestGo=(FlightQueryRequest)intent.getSerializableExtra("flightqueryrequest_tripNum1");
						flightQueryRequestBack=(FlightQueryRequest)intent.getSerializableExtra("flightqueryrequest_tripNum2");
						flightQueryRequestGo.setTripNum(1);
						flightQueryRequestBack.setTripNum(2);
						((AppContext)getApplication()).saveObject(flightQueryRequestGo, "re1");
						((AppContext)getApplication()).saveObject(flightQueryRequestBack, "re2");
						thisFlightQueryRequest=flightQueryRequestGo;
					}else{
						flightQueryRequestGo=(FlightQueryRequest)((AppContext)getApplication()).readObject("re1");
						flightQueryRequestBack=(FlightQueryRequest)((AppContext)getApplication()).readObject("re2");
						thisFlightQueryRequest=flightQueryRequestBack;
					}
				}
				else{
					UiUtil.showToast(this, "行程判断失败，既不是单程也不是往返也不是联程，请重试。");
					AppManager.getAppManager().finishActivity();
					return;
				}
				// Runs only for a valid trip type; the order matters because setData and setEvent
				// use the views that init binds.
				init();
				setData();
				setEvent();
			}
		}
	}
	
	/**
	 * Binds every view field; it must run before setData, setEvent and any click handling, since
	 * those dereference these fields without null checks.
	 */
	private void init() {
		qu_iv=(ImageView) findViewById(R.id.qu_iv);
		qu_date_show_tv=(TextView) findViewById(R.id.qu_date_show_tv);
		qu_time_show_tv=(TextView) findViewById(R.id.qu_time_show_tv);
		qu_flight_show_tv=(TextView) findViewById(R.id.qu_flight_show_tv);
		qu_price_show_tv=(TextView) findViewById(R.id.qu_price_show_tv);
		qu_day_show_tv=(TextView) findViewById(R.id.qu_day_show_tv);
		flight_ticket_list_price_show_tv=(TextView) findViewById(R.id.flight_ticket_list_price_show_tv);
		before_iv=(ImageView) findViewById(R.id.before_iv);
		before_tv=(TextView) findViewById(R.id.before_tv);
		meetImgv=(ImageView) findViewById(R.id.flight_ticket_list_meet_imgv);
		meetTV=(TextView) findViewById(R.id.flight_ticket_list_meet_msg_tv);
		meetLL=(LinearLayout) findViewById(R.id.flight_ticket_list_meet_ll);
		change_ll=(LinearLayout) findViewById(R.id.change_ll);
		timeImgv=(ImageView) findViewById(R.id.flight_ticket_list_time_imgv);
		timeTV=(TextView) findViewById(R.id.flight_ticket_list_time_msg_tv);
		timeLL=(LinearLayout) findViewById(R.id.flight_ticket_list_time_ll);
		timeArrowImgv=(ImageView) findViewById(R.id.flight_ticket_list_time_arrow_imgv);
		priceArrowImgv=(ImageView) findViewById(R.id.flight_ticket_list_price_arrow_imgv);
		priceImgv=(ImageView) findViewById(R.id.flight_ticket_list_price_imgv);
		priceTV=(TextView) findViewById(R.id.flight_ticket_list_price_msg_tv);
		priceLL=(LinearLayout) findViewById(R.id.flight_ticket_list_price_ll);
		fliterImgv=(ImageView) findViewById(R.id.flight_ticket_list_fliter_imgv);
		fliterTV=(TextView) findViewById(R.id.flight_ticket_list_fliter_msg_tv);
		fliterLL=(LinearLayout) findViewById(R.id.flight_ticket_list_fliter_ll);
		dataLV=(BottomOrTopFloatListView) findViewById(R.id.flight_ticket_list_lv);
		backImgBt=(ImageButton) findViewById(R.id.flight_ticket_list_title_return_img_bt);
		
		flight_ticket_list_start_place_tv=(TextView) findViewById(R.id.flight_ticket_list_start_place_tv);
		flight_ticket_list_end_place_tv=(TextView) findViewById(R.id.flight_ticket_list_end_place_tv);
		flight_ticket_list_place_ceng_tv=(TextView) findViewById(R.id.flight_ticket_list_place_ceng_tv);
		dataShowTv=(TextView) findViewById(R.id.flight_ticket_list_data_show_tv);
		
		// Passes the sort and filter bar to the custom list view, which moves it as the list
		// scrolls.
		bottomView=(ViewGroup) findViewById(R.id.flight_ticket_list_time_arrow_ll);
		dataLV.setBottomBar(bottomView);
		
		flight_ticket_list_top_rl=(LinearLayout) findViewById(R.id.flight_ticket_list_top_rl);
		beforeDayLL=(LinearLayout) findViewById(R.id.flight_ticket_list_left_arrow_ll);
		afterDayLL=(LinearLayout) findViewById(R.id.flight_ticket_list_right_arrow_ll);
		calendarLL=(LinearLayout) findViewById(R.id.flight_ticket_list_data_show_ll);
		
		maskImgV=(ImageView) findViewById(R.id.flight_ticket_list_mask_imgv);
		// maskView is only the anchor for the first-use guide popup that setMask shows.
		maskView=findViewById(R.id.flight_ticket_list_mask_view);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the one the date button passes with CalendarActivity, so only the
		// calendar's result is handled here.
		switch (requestCode) {
		case 2:
			if(resultCode==RESULT_OK){
				try {
					// 选择日期:
					Date newDate=sdf.parse(data.getStringExtra("start_date").toString());
					setNewDate(newDate);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 事件设置
	 */
	private void setEvent() {
		// beforeDayLL is not wired here; titleShow and setNewDate attach or detach its listener
		// depending on how the shown date compares with today.
		afterDayLL.setOnClickListener(listener);
		calendarLL.setOnClickListener(listener);
		meetLL.setOnClickListener(listener);
		timeLL.setOnClickListener(listener);
		priceLL.setOnClickListener(listener);
		fliterLL.setOnClickListener(listener);
		backImgBt.setOnClickListener(listener);
		maskImgV.setOnClickListener(listener);
		dataLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A row is identified by the flight ID of its first price entry, and the adapter's
				// open flag holds the ID of the one expanded row.
				String flagId=resultFlightInfoList.get(position).getFlightPriceInfoList().get(0).getFlightID();
				
				// Clicking the expanded row again collapses it by clearing the flag.
				if(flightTicketItemAdapter.getOpenFlag().equals(flagId)){
					flightTicketItemAdapter.setOpenFlag("");
					flightTicketItemAdapter.notifyDataSetChanged();
				}else{
					flightTicketItemAdapter.setOpenFlag(flagId);
					// More than one price entry means the cabins were already appended by an
					// earlier getCabinData call, so a redraw is enough; a single entry triggers
					// the server fetch.
					if(resultFlightInfoList.get(position).getFlightPriceInfoList().size()>1){
						flightTicketItemAdapter.notifyDataSetChanged();
					}else{
						// 当前数据只有一条(没有子舱位数据)
						getCabinData(position);
					}
				}
			}
		});
	}
	
	/**
	 * 显示的数据设置
	 */
	@SuppressWarnings("unchecked")
	private void setData() {
		// These two values are reset on every setData call, so a date change or a second-leg
		// switch drops the nonstop and shared-flight choices made in the filter; the filter path
		// calls queryFlight directly and keeps them.
		thisFlightQueryRequest.setNoShare(true);
		thisFlightQueryRequest.setNoStop(false);
		
		titleShow();			// 第一步,顶部的数据进行展示,为了先知道用户当前点击日期的那步,然后在设置之前的日期按钮不能点击,目的为了不查询过期数据
		
		
		// 换程且有协议时才显示“含协议”
		if(style.equals("plane_change1") || style.equals("plane_change2")){
			if(isB2G){
				change_ll.setVisibility(View.VISIBLE);
			}else{
				change_ll.setVisibility(View.GONE);
			}
		}else{
			change_ll.setVisibility(View.GONE);
		}
		
		// 第二步,将列表的顶部的出发城市与到达城市区域的数据进行设置
		if(tripType==1){				// 此时是单程
			String startCity=Function.getInstance().getCityForCityCode(this, thisFlightQueryRequest.getDepartureCity(), 0);
			String arriveCity=Function.getInstance().getCityForCityCode(this, thisFlightQueryRequest.getArrivalCity(), 0);
			flight_ticket_list_start_place_tv.setText(startCity);
			flight_ticket_list_end_place_tv.setText(arriveCity);
			
			// 单程,则隐藏掉中间提示的文字
			flight_ticket_list_place_ceng_tv.setVisibility(View.GONE);
		}else if(tripType==2){			// 往返
			flight_ticket_list_place_ceng_tv.setVisibility(View.VISIBLE);
			// tripNum=1时,是去程
			if(tripNum==1){	
				// 去程时,隐藏顶部已选去程航班的区域
				flight_ticket_list_top_rl.setVisibility(View.GONE);
				flight_ticket_list_place_ceng_tv.setText("去:");
				String startCity=Function.getInstance().getCityForCityCode(this, flightQueryRequestGo.getDepartureCity(), 0);
				String arriveCity=Function.getInstance().getCityForCityCode(this, flightQueryRequestGo.getArrivalCity(), 0);
				flight_ticket_list_start_place_tv.setText(startCity);
				flight_ticket_list_end_place_tv.setText(arriveCity);
				
			}else{
				// 返程
				flight_ticket_list_place_ceng_tv.setText("返:");
				String startCity=Function.getInstance().getCityForCityCode(this, flightQueryRequestBack.getDepartureCity(), 0);
				String arriveCity=Function.getInstance().getCityForCityCode(this, flightQueryRequestBack.getArrivalCity(), 0);
				flight_ticket_list_start_place_tv.setText(startCity);
				flight_ticket_list_end_place_tv.setText(arriveCity);
				
				
				// This must follow titleShow, which hides the strip on every call, so only the
				// second-leg branches make it visible again.
				flight_ticket_list_top_rl.setVisibility(View.VISIBLE);
				
				qu_iv.setImageResource(R.drawable.qu_new_icon);
				// Reads back a saved FlightInfo and shows its date, times, flight number and first
				// ticket price in the top strip; it must have been saved before the second leg
				// opens.
				FlightInfo f= (FlightInfo) ((AppContext)getApplication()).readObject("0x64");
				qu_date_show_tv.setText(f.getDepDate());
				qu_time_show_tv.setText(f.getDepTime()+"-"+f.getArrTime());
				qu_flight_show_tv.setText(f.getFlightNo());
				qu_price_show_tv.setText("¥"+f.getFlightPriceInfoList().get(0).getTicketPrice());
				// Only a positive day difference is shown, as a suffix: a result of 1 gives
				// "(+1)"; zero or negative leaves the text unchanged.
				int d = DateUtil.compareTwoDays(f.getDepDate(),f.getArrDate() );
				if(d>0){
					qu_day_show_tv.setText("(+"+d+")");
				}	
			}
		}else if(tripType==3){			// 联程
			flight_ticket_list_place_ceng_tv.setVisibility(View.VISIBLE);
			if(tripNum==1){
				flight_ticket_list_place_ceng_tv.setText("1:");
				String startCity=Function.getInstance().getCityForCityCode(this, flightQueryRequestGo.getDepartureCity(), 0);
				String arriveCity=Function.getInstance().getCityForCityCode(this, flightQueryRequestGo.getArrivalCity(), 0);
				flight_ticket_list_start_place_tv.setText(startCity);
				flight_ticket_list_end_place_tv.setText(arriveCity);
			}else{
				flight_ticket_list_place_ceng_tv.setText("2:");
				String startCity=Function.getInstance().getCityForCityCode(this, flightQueryRequestBack.getDepartureCity(), 0);
				String arriveCity=Function.getInstance().getCityForCityCode(this, flightQueryRequestBack.getArrivalCity(), 0);
				flight_ticket_list_start_place_tv.setText(startCity);
				flight_ticket_list_end_place_tv.setText(arriveCity);
				
				flight_ticket_list_top_rl.setVisibility(View.VISIBLE);	
				// The connecting-trip strip uses its own icon and shows no day-offset suffix.
				qu_iv.setImageResource(R.drawable.lian_new_icon);
				FlightInfo f=(FlightInfo) ((AppContext)getApplication()).readObject("0x64");
				qu_date_show_tv.setText(f.getDepDate());
				qu_time_show_tv.setText(f.getDepTime()+"-"+f.getArrTime());
				qu_flight_show_tv.setText(f.getFlightNo());
				qu_price_show_tv.setText("¥"+f.getFlightPriceInfoList().get(0).getTicketPrice());
			}
		}else{
			// 此时行程判断有问题了
			UiUtil.showToast(this, "无法判断是单程、往返还是联程，请重试。");
			AppManager.getAppManager().finishActivity();
			return;
		}
		
		// 第三步,乘机人的数据整合
			choicePassengerInfoList=(List<PassengerInfo>)((AppContext)getApplication()).readObject("0x05");
			if(choicePassengerInfoList==null){
				choicePassengerInfoList=new ArrayList<PassengerInfo>();
			}
			if(choicePassengerInfoList.size()<=0){
				UiUtil.showToast(FlightTicketListActivity.this, "旅客数据为空了，请重试");
				AppManager.getAppManager().finishActivity();
			}
			thisFlightQueryRequest.setPassengerList(choicePassengerInfoList);
		
		// Posts the fully prepared request; the list, lowest price and sort state are all set in
		// its success handler.
		queryFlight(thisFlightQueryRequest);
	}
	
	/**
	 * 按协议排序设置无选择状态
	 */
	private void setMeetNoSelectedState(){
		// Dims the policy button; it has no stored state, unlike time and price.
		meetImgv.setBackgroundResource(R.drawable.meet_dark);
		meetTV.setTextColor(getResources().getColor(R.color.light_gray));
		meetTV.setTextSize(14);
	}
	
	/**
	 * 按时间排序设置无选择状态
	 */
	private void setTimeNoSelectedState(){
		// Only acts while the time button is active (2 or 3), so calling it when already inactive
		// leaves the stored direction untouched.
		if(timeShowState==2 || timeShowState==3){		// 当前选中按时间排序的这个按钮
			
			timeImgv.setBackgroundResource(R.drawable.time_dark);
			timeTV.setTextColor(getResources().getColor(R.color.light_gray));
			timeTV.setTextSize(14);
			
			// From state 2 the arrow turns to a dark down arrow and the state becomes 0; from 3 it
			// turns to a dark up arrow and becomes 1.
			if(timeShowState==2){
				timeArrowImgv.setBackgroundResource(R.drawable.down_dark);
				timeShowState=0;
			}else if(timeShowState==3){
				timeArrowImgv.setBackgroundResource(R.drawable.top_dark);
				timeShowState=1;
			}
		}
	}
	
	/**
	 * 按价格排序设置无选择状态
	 */
	private void setPriceNoSelectedState(){
		// Same rule as the time button: only an active price button (2 or 3) is dimmed.
		if(priceShowState==2 || priceShowState==3){
				priceImgv.setBackgroundResource(R.drawable.price_dark);
				priceTV.setTextColor(getResources().getColor(R.color.light_gray));
				priceTV.setTextSize(14);
			
			// From 2 the arrow stays pointing up in dark and the state becomes 0; from 3 it stays
			// pointing down and becomes 1, so the icon keeps the direction that will resume.
			if(priceShowState==2){
				priceArrowImgv.setBackgroundResource(R.drawable.top_dark);
				priceShowState=0;
			}else{
				priceArrowImgv.setBackgroundResource(R.drawable.down_dark);
				priceShowState=1;
			}
		}
	}
	
	/**
	 * 筛选设置无选择状态
	 */
	private void setFliterNoSelectedState(){
		fliterImgv.setBackgroundResource(R.drawable.fliter_dark);
		fliterTV.setTextColor(getResources().getColor(R.color.light_gray));
		fliterTV.setTextSize(14);
	}
	
	// 实现类,点击监听
	private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.flight_ticket_list_mask_imgv:
				maskImgV.setVisibility(View.GONE);
				break;
			case R.id.flight_ticket_list_title_return_img_bt:				// 返回按钮
				
				// When the screen was opened from a push message, the home menu is started first
				// so the user lands there instead of on an empty stack.
				if(pushType!=-1)
				{
					Intent intent = new Intent(FlightTicketListActivity.this,HomePageMenuActivity.class);
					startActivity(intent);
				}
				
				AppManager.getAppManager().finishActivity();
				
				break;
			case R.id.flight_ticket_list_left_arrow_ll:					// 左边的日期选择向前按钮(一天)
				try {
					Date newDate=sdf.parse(dateStr);
					// Date.setDate rolls across month and year ends, so moving back from day 1
					// lands on the last day of the previous month before setNewDate reformats it.
					newDate.setDate(newDate.getDate()-1);
					setNewDate(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case R.id.flight_ticket_list_data_show_ll:					// 点击日期(进入日历选择)
				
				// The current departure date and the "plane" type go to the calendar; its choice
				// comes back through onActivityResult with request code 2.
				Intent choiceDate=new Intent(FlightTicketListActivity.this,CalendarActivity.class);
				choiceDate.putExtra("date_string", thisFlightQueryRequest.getDepartureDate());
				choiceDate.putExtra("date_type", "plane");
				startActivityForResult(choiceDate, 2);
				break;
			case R.id.flight_ticket_list_right_arrow_ll:				// 右边的日期选择向后按钮(一天)
				try {
					// Moving forward always shows the previous-day control; setNewDate then
					// decides whether it is clickable.
					beforeDayLL.setVisibility(View.VISIBLE);
					Date newDate=sdf.parse(dateStr);
					newDate.setDate(newDate.getDate()+1);
					setNewDate(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case R.id.flight_ticket_list_meet_ll:				// 含B2G协议
				
				// True means the click is accepted, that is, more than 300 ms passed since the
				// last accepted click.
				if(isMalOperation()){							// 防止误操作
					meetImgv.setBackgroundResource(R.drawable.meet_light);
					meetTV.setTextColor(getResources().getColor(R.color.white));
					meetTV.setTextSize(16);
					
					setTimeNoSelectedState();
					setPriceNoSelectedState();
					setFliterNoSelectedState();
					
					//按协议排序
					sortByMeet();
					flightTicketItemAdapter.setFilterStartId("");
					flightTicketItemAdapter.setMeet(true);
					flightTicketItemAdapter.notifyDataSetChanged();

				}
				break;
			case R.id.flight_ticket_list_time_ll:					// 按时间排序
				if(isMalOperation()){							// 防止误操作
					// Transitions are 0 to 2 (ascending), 1 to 3 (descending), 2 to 3 and 3 to 2:
					// the first click after deselection resumes the remembered direction and later
					// clicks toggle it.
					if(timeShowState==0 || timeShowState==1){
						timeImgv.setBackgroundResource(R.drawable.time_light);
						timeTV.setTextColor(getResources().getColor(R.color.white));
						timeTV.setTextSize(16);

						if(timeShowState==0){
							timeArrowImgv.setBackgroundResource(R.drawable.top_light);
							timeShowState=2;
							sortByTime(true);    //升序
						}else if(timeShowState==1){
							timeArrowImgv.setBackgroundResource(R.drawable.down_light);
							timeShowState=3;
							sortByTime(false);    //降序
						}
					}else if(timeShowState==2){
						timeArrowImgv.setBackgroundResource(R.drawable.down_light);
						timeShowState=3;
						sortByTime(false);      //降序
					}else if(timeShowState==3){
						timeArrowImgv.setBackgroundResource(R.drawable.top_light);
						timeShowState=2;
						sortByTime(true);      //升序
					}else{
						UiUtil.showToast(FlightTicketListActivity.this, "按时间排序状态判断失败了，请反馈。");
					}
					// Turning off the other buttons after the sort keeps exactly one of policy,
					// time, price and filter highlighted.
					setMeetNoSelectedState();
					setPriceNoSelectedState();
					setFliterNoSelectedState();
					
					flightTicketItemAdapter.setMeet(false);
					flightTicketItemAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.flight_ticket_list_price_ll:					// 按价格排序
				if(isMalOperation()){							// 防止误操作
					// Same state machine as time, but sortByPrice takes true for descending, so
					// state 2 calls it with false to sort ascending.
					if(priceShowState==0 || priceShowState==1){
						priceImgv.setBackgroundResource(R.drawable.price_light);
						priceTV.setTextColor(getResources().getColor(R.color.white));
						priceTV.setTextSize(16);
						
						if(priceShowState==0){
							priceArrowImgv.setBackgroundResource(R.drawable.top_light);
							priceShowState=2;
							sortByPrice(false);    //升序
						}else if(priceShowState==1){
							priceArrowImgv.setBackgroundResource(R.drawable.down_light);
							priceShowState=3;
							sortByPrice(true);   //降序
						}
					}else if(priceShowState==2){
						priceArrowImgv.setBackgroundResource(R.drawable.down_light);
						priceShowState=3;
						sortByPrice(true);   //降序
					}else if(priceShowState==3){
						priceArrowImgv.setBackgroundResource(R.drawable.top_light);
						priceShowState=2;
						sortByPrice(false);    //升序
					}else{
						UiUtil.showToast(FlightTicketListActivity.this, "按价格排序状态判断失败了，请反馈。");
					}
					setMeetNoSelectedState();
					setTimeNoSelectedState();
					setFliterNoSelectedState();
					
					// The adapter exists only after a successful query, so before that a price
					// click changes just the icons and the state.
					if(flightTicketItemAdapter!=null){
						flightTicketItemAdapter.setMeet(false);
						flightTicketItemAdapter.notifyDataSetChanged();
					}
				}
				break;
			case R.id.flight_ticket_list_fliter_ll:					// 航班筛选
				if(isMalOperation()){									// 防止误操作
					fliterImgv.setBackgroundResource(R.drawable.fliter_light);
					fliterTV.setTextColor(getResources().getColor(R.color.white));
					fliterTV.setTextSize(16);
					
					setMeetNoSelectedState();
					setTimeNoSelectedState();
					setPriceNoSelectedState();
					
	                // 实例化筛选弹窗
					filterMenuWindow = new FilterByFlightView(FlightTicketListActivity.this, itemsOnClick,getAirlineCompanyList(), thisFlightQueryRequest);
					// 设置layout在PopupWindow中显示的位置
					filterMenuWindow.showAtLocation(findViewById(R.id.flight_ticket_list_main),
							Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 为了防止在同一个区域快速点击造成过滤的list数据显示错乱
	 * @return 距上次操作超过300毫秒时为true
	 */
	private boolean isMalOperation(){			// 防止误操作
		// Worked example: with the last accepted click at 1000 ms, a click at 1250 ms gives 250 ≤
		// 300 and returns false without moving the timestamp, while a click at 1301 ms gives 301
		// and returns true and stores 1301.
		long thisOperationTime=System.currentTimeMillis();		// 本次操作的时间
		boolean isMalOper=false;
		if((thisOperationTime-lastOperationTime)<=300){			// 此时是过于快的操作或误操作了
			isMalOper=false;
		}else{
			lastOperationTime=thisOperationTime;
			isMalOper=true;
		}
		return isMalOper;
	}
	
	/**
	 * 为机票列表请求数据
	 */
	private void queryFlight(FlightQueryRequest thisFlightQueryRequest){
		
		
		// The request type goes both into the JSON body and to HttpPostUtil as its second
		// argument, and getCabinData changes it, so it is reset here on every query.
		thisFlightQueryRequest.setRequestType("QueryFlightsFirst");
		
		progressdialog.show();
		
		Gson gson=new GsonBuilder().create();
		String js=gson.toJson(thisFlightQueryRequest);
		// The serialized request is wrapped as the value of a top-level "request" key.
		String jsStr="{\"request\":"+js+"}";		
		try {
			// UTF-8 keeps Chinese city and name text intact; an encoding failure is caught at the
			// end of this method and no request is sent.
			StringEntity stringEntity=new StringEntity(jsStr, "UTF-8");
			
			Log.e("tag","向服务器发送："+jsStr);
			HttpPostUtil.post(FlightTicketListActivity.this, thisFlightQueryRequest.getRequestType(), stringEntity, "application/json", 
					new JsonHttpResponseHandler(){

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable,
						JSONObject errorResponse) {
					// Any HTTP failure shows the failure toast with the dialog and then closes the
					// screen, whether this was the first query or a filter query.
					super.onFailure(statusCode, headers, throwable, errorResponse);
					UiUtil.showFailureToast(FlightTicketListActivity.this, progressdialog);
					AppManager.getAppManager().finishActivity();
				}
						
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					
					progressdialog.dismiss();
					try {
						Log.e("tag", "接收到的数据："+response);
						flightQueryResponse=new FlightQueryResponse();
						flightQueryResponse=flightQueryResponse.parse(response,FlightTicketListActivity.this);
						
						String resultCode=flightQueryResponse.getCode();
						
						// The "10000" branch builds a new adapter each time, so any expanded row
						// and the time and price sort choices from before the query are discarded.
						if("10000".equals(resultCode)){
							resultFlightInfoList=flightQueryResponse.getFlightInfoList();
							flightInfoList_price=flightQueryResponse.getFlightInfoList();   //为当前页面的价格最低提供参数
							
							// 在这里，PS:还没有对数据进行是否是第一次请求还是筛选请求的区分
							if(resultFlightInfoList==null){
								resultFlightInfoList=new ArrayList<FlightInfo>();
							}
							flightTicketItemAdapter=new FlightTicketItemAdapter(tripType,tripNum,FlightTicketListActivity.this);
							flightTicketItemAdapter.setFlightTicketList(resultFlightInfoList,style);
							
							
							//排序
							if(flightInfoList_price==null || flightInfoList_price.size()==0){
			        			flight_ticket_list_price_show_tv.setText("0");
			        		}else {
			        			 Collections.sort(flightInfoList_price, new Comparator<FlightInfo>() {
			        		           @Override
			        		            public int compare(FlightInfo lhs, FlightInfo rhs) {              
			        		        	   Integer key1 =  Integer.parseInt(lhs.getFlightPriceInfoList().get(0).getTicketPrice());
			        		            Integer key2 =  Integer.parseInt(rhs.getFlightPriceInfoList().get(0).getTicketPrice());                
			        		            return  key1.compareTo(key2);
			        		            
			        		            }
			        		           });
			        			 String price=flightInfoList_price.get(0).getFlightPriceInfoList().get(0).getTicketPrice();
			        			 flight_ticket_list_price_show_tv.setText(price);
			        		}
							// After each successful query the list returns to the default policy
							// order with the time and price buttons dimmed.
							setTimeNoSelectedState();
							setPriceNoSelectedState();
							sortByMeet();
							flightTicketItemAdapter.setFilterStartId("");
							flightTicketItemAdapter.setMeet(true);
		
							// The count is taken after sortByMeet, so in push style it counts only
							// the flights left after the discount cut.
							UiUtil.showToast(FlightTicketListActivity.this, resultFlightInfoList.size()+"个航班");
							dataLV.setAdapter(flightTicketItemAdapter);
							// Shows the first-use guide once the adapter is on screen.
							setMask();
						}else if("10003".equals(resultCode)){		// 此时请求成功了,但是没有数据
							resultFlightInfoList=flightQueryResponse.getFlightInfoList();
							if(resultFlightInfoList==null){
								resultFlightInfoList=new ArrayList<FlightInfo>();
							}
							
							flightTicketItemAdapter=new FlightTicketItemAdapter(tripType,tripNum,FlightTicketListActivity.this);
							flightTicketItemAdapter.setFlightTicketList(resultFlightInfoList,style);
							// An empty result still gets a fresh adapter, so the previous flights
							// are cleared from the list.
							dataLV.setAdapter(flightTicketItemAdapter);
							flight_ticket_list_price_show_tv.setText("0");
						}else{
							// Other codes leave the previous adapter and list on screen and only
							// zero the lowest price.
							flight_ticket_list_price_show_tv.setText("0");

						}

					
					
					} catch (Exception e) {
						e.printStackTrace();
						// Parsing or data errors, including a price that fails to parse, keep the
						// old list and show this toast.
						UiUtil.showToast(FlightTicketListActivity.this, "解析结果出错了，请重试");
					}

				}
			});

			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void GetStopItemResponseList(FlightInfo flightinfo) throws JSONException, UnsupportedEncodingException {

		// 如果经停数量为0就不用获取了
		if(flightinfo.getStopNumber()!=0){

				progressdialog.show();
				JSONObject request=new JSONObject();
				JSONObject jsonObject=new JSONObject();
				// Starts from the common JSON fields that Function supplies, then adds the request
				// type and segment list.
				jsonObject=Function.getInstance().getBasicJsonObjectData(this);
              
				
				jsonObject.put("requestType", "GetStopItem");
				
				JSONArray jsonArray=new JSONArray();
				// The segment ID is added only for a positive stop count, so a negative count
				// sends an empty array.
				if(flightinfo.getStopNumber()>0){
					jsonArray.put(flightinfo.getSegmentID());
				}
				jsonObject.put("segmentIds", jsonArray);
	
				request.put("request",jsonObject);
				
				StringEntity stringEntity=new StringEntity(request.toString(),"UTF-8");
				Log.e("tag", "向服务器发送："+request.toString());
				HttpPostUtil.post(this, "GetStopItem", stringEntity,"application/json",new JsonHttpResponseHandler(){

					@Override
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(FlightTicketListActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
	                    Log.e("tag", statusCode+"接收到的数据为："+response.toString());
	                    GetStopItemResponse stopItemResp=new GetStopItemResponse();
	                    try {
	                        stopItemResp=stopItemResp.parse(response,FlightTicketListActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The dialog is closed after parsing whether or not parsing succeeded.
						progressdialog.dismiss();
						if(stopItemResp.getCode().equals("10000")){
							
							stopItems =stopItemResp.getStopItems();			// 获取到该经停信息

						}
					}

					});
			}
	}

	

	
	/**
	 * 标题栏显示的数据设置,以及机票寻求部分的日期数据设置
	 */
	private void titleShow(){
    	try {
    		// 设置搜索航班页面日期显示部分信息
    		dateStr=thisFlightQueryRequest.getDepartureDate();
			// dateStr comes from the request, so titleShow always resyncs the stepping date with
			// what will be queried.
			Date date=sdf.parse(dateStr);
			// Date.getDay() returns 0 for Sunday through 6 for Saturday, which indexes the weekday
			// name array.
			String week=Function.getInstance().WEEKARRAY[date.getDay()];
			// substring(5) of "yyyy-MM-dd" keeps "MM-dd" for the date label.
			String monthStr=dateStr.substring(5);
			dataShowTv.setText(monthStr+" "+week);
			
			int isToday=Function.getInstance().compareToday(date);
			// The previous-day control is first disabled and greyed, and only a compareToday
			// result of 1 gives it back its listener and black text.
			beforeDayLL.setOnClickListener(null);
			before_tv.setTextColor(getResources().getColor(R.color.order_jiange_line));
			if(isToday==1){
				beforeDayLL.setVisibility(View.VISIBLE);
				before_tv.setTextColor(getResources().getColor(R.color.black));
				beforeDayLL.setOnClickListener(listener);
		}
			flight_ticket_list_top_rl.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	

	
	/**
	 * 按协议排序
	 */
	private void sortByMeet(){
		// The sort is ascending on the first price entry's violate value, so flights with 0 come
		// before 1; Collections.sort is stable, so flights with equal values keep their earlier
		// relative order.
		if(resultFlightInfoList!=null && resultFlightInfoList.size()>0){
			 Collections.sort(resultFlightInfoList, new Comparator<FlightInfo>() {
		           @Override
		            public int compare(FlightInfo lhs, FlightInfo rhs) {              
		        	   Integer key1 =  lhs.getFlightPriceInfoList().get(0).getViolate();
		            Integer key2 =  rhs.getFlightPriceInfoList().get(0).getViolate();                
		            return  key1.compareTo(key2);
		            
		            }
		           });
		}
		
		
		/*---推送方式中的低价推送拦截，例如设置20的折扣价格，这样只会显示不高于该折扣的产品---*/
		
		if(style.equals("push")){
			getLowestPushResponse=(LowestPriceMsgPushSettingResponse)((AppContext)getApplication()).readObject("0x24");
			if(getLowestPushResponse!=null){
				// The limit and each flight's discount are scaled by the same *10/100, so the
				// scaling does not change which flights are cut: a setting of 20 gives 2.0, a
				// flight at "25" gives 2.5 and is removed, one at "15" gives 1.5 and stays.
				float   discount=((float) getLowestPushResponse.getLowestPriceMsgPushSettings().get(0).getDiscount()*10/100);
				
				for(int i=0;i<resultFlightInfoList.size();i++){
					float disnumber = ((float) Float.parseFloat(resultFlightInfoList.get(i).getFlightPriceInfoList().get(0).getDiscount())*10/100);
					if(disnumber>discount){					
						resultFlightInfoList.remove(i);
						// Stepping the index back after a removal makes the loop re-check the item
						// that slid into the removed slot.
						i--;
					}
				    	
                     }
			}
		}

	
	}
	
	/**
	 * 按时间排序
	 */
	private void sortByTime(final boolean timeSort){		// timeSort:按时间升序:true,按时间降序:false
		if(resultFlightInfoList!=null && resultFlightInfoList.size()>0){
			 Collections.sort(resultFlightInfoList, new Comparator<FlightInfo>() {
		           @Override
		            public int compare(FlightInfo lhs, FlightInfo rhs) {
		        	   int orderByType=0;
		        	   
		        	   // lhs.getDepTime()-"18:00"
		        	   String[] time_1=lhs.getDepTime().split(":");
		        	   String[] time_2=rhs.getDepTime().split(":");
		        	   if(time_1.length==2 && time_2.length==2){
		        		   if(Integer.parseInt(time_1[0])>Integer.parseInt(time_2[0])){
		        			   if(timeSort){
		        				   orderByType=1;
		        			   }else{
		        				   orderByType=-1;
		        			   }
		        		   }else if(Integer.parseInt(time_1[0])<Integer.parseInt(time_2[0])){
		        			   if(timeSort){
		        				   orderByType=-1;
		        			   }else{
		        				   orderByType=1;
		        			   }
		        		   }else{
		        			   // 此时小时是一样的,则比较分钟
		        			   if(Integer.parseInt(time_1[1])>Integer.parseInt(time_2[1])){
			        			   if(timeSort){
			        				   orderByType=1;
			        			   }else{
			        				   orderByType=-1;
			        			   }
			        		   }else if(Integer.parseInt(time_1[1])<Integer.parseInt(time_2[1])){
			        			   if(timeSort){
			        				   orderByType=-1;
			        			   }else{
			        				   orderByType=1;
			        			   }
			        		   }else{
			        			   orderByType=0;
			        		   }
		        		   }
		        	   }else{
		        		   // A time without exactly one colon makes the pair compare as equal and
		        		   // shows a toast, once for each such comparison.
		        		   UiUtil.showToast(FlightTicketListActivity.this, "按时间排序数据有误，请重试");
		        	   }

		        	   return orderByType;
		            }
		           });
		}
	}
	
	/**
	 * 按价格排序
	 */
	private void sortByPrice(final boolean priceSort){		// priceSort:按价格降序:true,按价格升序:false
		if(resultFlightInfoList!=null && resultFlightInfoList.size()>0){
			 Collections.sort(resultFlightInfoList, new Comparator<FlightInfo>() {
		           @Override
		            public int compare(FlightInfo lhs, FlightInfo rhs) {              
		        	 // Both first ticket prices are parsed as integers; a non-integer string
		        	 // throws out of the sort.
		        	 Integer key1 =  Integer.parseInt(lhs.getFlightPriceInfoList().get(0).getTicketPrice());
		            Integer key2 =  Integer.parseInt(rhs.getFlightPriceInfoList().get(0).getTicketPrice());            
		            
		            // priceSort false sorts ascending (key1 before key2), true swaps the keys for
		            // descending.
		            if(!priceSort){
		            	   return  key1.compareTo(key2);
		              }else{
		            	  return  key2.compareTo(key1);
		              }
		            }
		           });
		}
	}
	
	/**
	 * 获取所有航班列表中的航空公司,需要在其获取了的地方频繁更新,由于下拉后Adapter.notifyDataSetChange()
	 * @return
	 */
	private Set<String> getAirlineCompanyList(){
		// Entries have the form airline code, "-", airline name; the set keeps one entry per pair,
		// so ten flights of one airline give one entry, and a HashSet keeps no order.
		Set<String> airlineCompanySet=new HashSet<String>();
		// resultFlightInfoList must be non-null here, which holds once a query has returned code
		// 10000 or 10003.
		for(int i=0;i<resultFlightInfoList.size();i++){
			FlightInfo flightInfo=resultFlightInfoList.get(i);
			airlineCompanySet.add(flightInfo.getAirlineCode()+"-"+flightInfo.getAirlineName());
		}
		return airlineCompanySet;
	}
	
	
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        		// 隐藏弹出框
        	  	filterMenuWindow.dismiss();
                switch (v.getId()) {
				case R.id.filter_by_flight_complete_tv:	
					
					// The selections are read by position: 0 nonstop, 1 no shared flights, 2
					// policy, 3 time range, 4 airline, 5 cabin class.
					List<String> list=new ArrayList<String>(filterMenuWindow.getSelectList());		// 获取筛选的查询条件
					
					// 直飞设置
					String isNoStop=list.get(0);
					// Any value other than exactly "true" turns the option off.
					thisFlightQueryRequest.setNoStop(("true".equals(isNoStop))?true:false);
					
					// 共享航班
					String isNoShare=list.get(1);
					thisFlightQueryRequest.setNoShare(("true".equals(isNoShare))?true:false);
					
					// 是否含协议
					String xieyi=list.get(2);
					// A null or empty policy choice leaves the request's previous policy value in
					// place.
					if(xieyi!=null && !"".equals(xieyi)){
						thisFlightQueryRequest.setAirPolicy(Integer.valueOf(xieyi));
					}
					/*---换程且有协议时,按协议查询----*/
					if ((style.equals("plane_change1")||style.equals("plane_change2")) && isB2G) {
						thisFlightQueryRequest.setAirPolicy(1);
					}
					
					// 设置时间段
					String[] timeStr=list.get(3).split("-");
					int[] timeInter={Integer.parseInt(timeStr[0]),Integer.parseInt(timeStr[1])};
					thisFlightQueryRequest.setDepartureTime(timeInter);
					
					// 设置航空公司
					String airlineCompany=list.get(4);			// 注:为空时为全部
					thisFlightQueryRequest.setAirline(airlineCompany);
					
					
					// 舱位等级
					String cabinStr=list.get(5);
					thisFlightQueryRequest.setCabinClass(cabinStr);
					
					// 第二步,重新从服务器拉取数据
					
					queryFlight(thisFlightQueryRequest);
					
					break;
				
				default:
					break;
				}
              
        }

	};
	
	public void setSecondView(int tripNum){
		
		// The argument is not read; the field is always set to 2, so dealReceiveData takes the
		// second-leg branches that read the saved requests.
		this.tripNum=2;
		// 此时清除这个流程标志,每个因素(单程、往返、联程),再进入到这个流程里时刷新
		SharedPreferences sharedPredtepu=getSharedPreferences("0x14", MODE_PRIVATE);
		sharedPredtepu.edit().clear().commit();
		
		dealReceiveData();
		
		setData();
	}
	
	/**
	 * 点击后查询该航班的子舱位数据
	 * @param position 航班在列表中的位置
	 */
	private void getCabinData(final int position){
		// The row's flight ID comes from its first price entry; null and blank are treated alike
		// and stop the fetch.
		String flightId=resultFlightInfoList.get(position).getFlightPriceInfoList().get(0).getFlightID();
		
		if(flightId==null){
			flightId="";
		}
		if("".equals(flightId.trim())){
			UiUtil.showToast(FlightTicketListActivity.this, "子舱数据flightId获取失败，请重试");
			flightTicketItemAdapter.notifyDataSetChanged();  			// 重新刷新显示
		}else{
			try {
				// The shared request is reused with a flight ID and a new request type; both
				// callbacks clear the ID again so the next normal query does not carry it, and
				// queryFlight resets the type.
				thisFlightQueryRequest.setFlightID(flightId);
				thisFlightQueryRequest.setRequestType("GetMoreFlights");
				
				Gson gson=new GsonBuilder().create();
				String js=gson.toJson(thisFlightQueryRequest);
				String jsStr="{\"request\":"+js+"}";		
				StringEntity stringEntity=new StringEntity(jsStr, "UTF-8");
				
				Log.e("tag","向服务器发送："+jsStr);
				progressdialog.show();
				HttpPostUtil.post(FlightTicketListActivity.this, thisFlightQueryRequest.getRequestType(), stringEntity, "application/json", 
						new JsonHttpResponseHandler(){

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(FlightTicketListActivity.this, progressdialog);
						// A failed fetch clears the open flag so the row can be expanded again
						// later.
						flightTicketItemAdapter.setOpenFlag("");
						 UiUtil.showToast(FlightTicketListActivity.this, "子舱查询失败，请重试");
						 thisFlightQueryRequest.setFlightID("");
					}
							
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						progressdialog.dismiss();
						thisFlightQueryRequest.setFlightID("");
						try {
							Log.e("tag", "接收到的数据："+response);
							flightQueryResponse=new FlightQueryResponse();
							flightQueryResponse=flightQueryResponse.parse(response, FlightTicketListActivity.this);
							
							String resultCode=flightQueryResponse.getCode();
							
							if("10000".equals(resultCode)){
								List<FlightInfo> cabinFlightInfoList=flightQueryResponse.getFlightInfoList();
								if(cabinFlightInfoList==null){
									cabinFlightInfoList=new ArrayList<FlightInfo>();
								}
								if(cabinFlightInfoList.size()<=0){
									flightTicketItemAdapter.notifyDataSetChanged();       // 获取到子舱数据为空,此时,刷新
								}else{
									// 此时正常获取到了子舱位数据
									flightPriceInfoList=cabinFlightInfoList.get(0).getFlightPriceInfoList();
									if(flightPriceInfoList==null){
										flightPriceInfoList=new ArrayList<FlightPriceInfoList>();
									}
									if(flightPriceInfoList.size()>0){
										resultFlightInfoList.get(position).getFlightPriceInfoList().addAll(flightPriceInfoList);//在这里将子舱的数据加入flightTicketItemAdapter
									}
									
									flightTicketItemAdapter.notifyDataSetChanged(); 
								}
							}else if("10001".equals(resultCode)){
								UiUtil.showToast(FlightTicketListActivity.this, "服务器数据异常,请重试。错误码="+resultCode);
								// Error codes clear the open flag and show the code in the toast.
								flightTicketItemAdapter.setOpenFlag("");
							}else{
								UiUtil.showToast(FlightTicketListActivity.this, "请求失败,检查填写的数据后,请重试。错误码="+resultCode);
								flightTicketItemAdapter.setOpenFlag("");
							}
						} catch (Exception e) {
							e.printStackTrace();
							UiUtil.showToast(FlightTicketListActivity.this, "解析结果出错了，请重试");
						}
	
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				UiUtil.showToast(this, "请求子舱数据失败了，请重试");
			}
		}
	}
	
	/**
	 * 标题本身时设置日期(比如点击下一天;选择日历之后将那个日期设置到这个界面)
	 * @param newDate
	 */
	private void setNewDate(Date newDate){
		try {
			// dateStr is cleared first, so a failure before it is rebuilt leaves the stepping
			// buttons with an empty date that fails to parse.
			dateStr="";
			if(newDate==null){
				UiUtil.showToast(this, "更改日期出错了,请重试.");
				// A null date falls back to the request's current departure date.
				newDate=sdf.parse(thisFlightQueryRequest.getDepartureDate());
			}
			
			// 月份
			String thisMonth="";
			// getMonth() is zero-based, so values above 8 (October onward) need no leading zero:
			// index 2 becomes "03" and index 10 becomes "11".
			if(newDate.getMonth()>8){
				thisMonth=(newDate.getMonth()+1)+"";
			}else{
				thisMonth="0"+(newDate.getMonth()+1);
			}
			
			// 日
			String dayStr="";
			// Days 1 to 9 get a leading zero, so day 5 becomes "05" and the result matches the
			// yyyy-MM-dd format that sdf parses.
			if(newDate.getDate()>9){
				dayStr=newDate.getDate()+"";
			}else{
				dayStr="0"+newDate.getDate();
			}
			
			// getYear() counts from 1900, so adding 1900 restores the four-digit year.
			dateStr=(newDate.getYear()+1900)+"-"+thisMonth+"-"+dayStr;
			
		// 设置搜索航班页面日期显示部分信息
			String week=Function.getInstance().WEEKARRAY[newDate.getDay()];
			String monthStr=dateStr.substring(5);
			dataShowTv.setText(monthStr+" "+week);
		
		// Same enabling rule as titleShow: only a compareToday result of 1 re-enables the
		// previous-day control.
		int isToday=Function.getInstance().compareToday(newDate);			// 与当前日期对比
		beforeDayLL.setOnClickListener(null);
		before_tv.setTextColor(getResources().getColor(R.color.order_jiange_line));
		if(isToday==1){
			beforeDayLL.setVisibility(View.VISIBLE);
			before_tv.setTextColor(getResources().getColor(R.color.black));
			beforeDayLL.setOnClickListener(listener);
		}

		
		/*---更新搜索条件信息---*/
		thisFlightQueryRequest.setDepartureDate(dateStr);

		// setData runs titleShow again from the updated request, resets the nonstop and
		// shared-flight options and posts a new query.
		setData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*-------------------------------------------------------------------------------------------------*/
	/**
	 * 获取低价推送的设置
	 */
	public void GetLowestPriceMsgPushSetting(){
		// The request is assembled from the static BaseRequest session values; the reply is saved
		// under "0x24" so sortByMeet can read the discount limit.
		progressdialog.show();
		
		JSONObject request=new JSONObject();
		JSONObject jsonObject=new JSONObject();
		
		StringEntity stringEntity = null;
		try {
			jsonObject.put("authKey", BaseRequest.getAuthKey());
			jsonObject.put("deviceID", BaseRequest.getDeviceID());
			jsonObject.put("platform", BaseRequest.getPlatform());
			jsonObject.put("version", BaseRequest.getVersion());
			jsonObject.put("requestType", "GetLowestPriceMsgPushSetting");
			jsonObject.put("userID", BaseRequest.getUserID());
			jsonObject.put("sessionID", BaseRequest.getSessionID());
			jsonObject.put("location", BaseRequest.getLocation());
			jsonObject.put("channel", BaseRequest.getChannel());
			jsonObject.put("companyId", BaseRequest.getCompanyId());


			request.put("request",jsonObject);
			
			// If building the JSON or the entity throws, the exception is only printed and
			// stringEntity keeps its null starting value.
			stringEntity = new StringEntity(request.toString(),"UTF-8");


		} catch (Exception e) {
		
			e.printStackTrace();
		}
		
		Log.e("tag", "向服务器发送：GetLowestPriceMsgPushSetting");
		 HttpPostUtil.post(this, "GetLowestPriceMsgPushSetting", stringEntity, "application/json", new JsonHttpResponseHandler(){

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable,
						JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					UiUtil.showFailureToast(FlightTicketListActivity.this, progressdialog);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					progressdialog.dismiss();
					Log.e("tag", statusCode+"接收到的数据为："+response.toString());
					
			        
					try {
						
						getLowestPushResponse=new LowestPriceMsgPushSettingResponse();
						getLowestPushResponse=getLowestPushResponse.parse(response,FlightTicketListActivity.this);
						
						((AppContext)getApplication()).saveObject(getLowestPushResponse, "0x24");
						
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Only code "10000" continues to the passenger call; any other code stops the
					// push flow with the dialog already closed.
					if (getLowestPushResponse.getCode().equals("10000")) {		
							
						try {
							// 获取乘机人信息
							PassengerListInfo();
			    			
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
	 * 根据后台已经有的字段查询当前用户的信息.
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 */
	public void PassengerListInfo() throws JSONException, UnsupportedEncodingException {
		// A saved login is required for the user and company fields below; without it the app is
		// restarted and nothing is sent.
		final LoginResponse loginresponse=(LoginResponse) ((AppContext)getApplication()).readObject("0x01");
		if(loginresponse==null){
			Function.getInstance().restartApp(this);
			return;
		}
		progressdialog.show();
		JSONObject request=new JSONObject();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetPassengerListInfo");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());  //location 用户所在的位置
		jsonObject.put("channel", BaseRequest.getChannel());

		jsonObject.put("psngrId", loginresponse.getUserInfo().getUserID());
		jsonObject.put("ProductSubType", 1);
		
		request.put("request",jsonObject);
		StringEntity stringEntity=new StringEntity(request.toString(),"UTF-8");
		Log.e("tag", "向服务器发送：GetPassengerListInfo");
		HttpPostUtil.post(this, "GetPassengerListInfo", stringEntity,"application/json",new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode,
					Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(FlightTicketListActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressdialog.dismiss();
				Log.e("tag", statusCode+"接收到的数据为："+response.toString());
				userInfoResponse =new GetPassengerListInfoResponse();
				try {
					userInfoResponse=userInfoResponse.myparse(response,FlightTicketListActivity.this);			// 返回出来总共的数据
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// On success the passenger list is built first, because setData reads it later to
				// attach passengers to the request.
				if (userInfoResponse.getCode().toString().equals("10000")) {
					
					// 获取所有的乘机人信息列表
					setPassengerLowPrice();
					//查询航班信息
					boolean isSeach = true;
					
					if (getLowestPushResponse.getLowestPriceMsgPushSettings() == null) {
						UiUtil.showDialog(FlightTicketListActivity.this,
								"没有设置低价推送，请设置");
					} else {

						// The query time must contain a space, with the date before it; the
						// departure window is two hours separated by a comma.
						String[] arr_date = getLowestPushResponse
								.getLowestPriceMsgPushSettings().get(0).getQueryTime()
								.split(" ");
						String[] arr_time = getLowestPushResponse
								.getLowestPriceMsgPushSettings().get(0)
								.getDepartureTime().split(",");
						Log.e("tag", "推送日期:"+arr_date[0]+"...."+arr_date[1]);
						int departuretime[] = new int[2];
						// For a departure today the earliest allowed hour is the current hour plus
						// 3: at 14:00 with window 8,20 the start becomes 17 and the range {17,
						// 20}; with window 18,22 the window is kept as {18, 22}; with window 8,16
						// no search runs and a dialog is shown.
						if (isNowday(arr_date[0])) {
							// 如果出发日期为当前并且设置出发日期在当前时间+3的范围之后 查询设置出发时间
							// 如果不在范围类给当前+3小时作为出发时间
							Calendar c=Calendar.getInstance();
							c.setTime(new Date());
							if(((c.get(Calendar.HOUR_OF_DAY)+3) <= Integer.valueOf(arr_time[0]))){
								departuretime[0] = Integer.valueOf(arr_time[0]);
								departuretime[1] = Integer.valueOf(arr_time[1]);
							}else if(Integer.valueOf(arr_time[0])<(c.get(Calendar.HOUR_OF_DAY)+3) && (c.get(Calendar.HOUR_OF_DAY)+3) < Integer.valueOf(arr_time[1])){
								departuretime[0] = c.get(Calendar.HOUR_OF_DAY)+3;
								departuretime[1] = Integer.valueOf(arr_time[1]);
							}else if((c.get(Calendar.HOUR_OF_DAY)+3) >= Integer.valueOf(arr_time[1])){
								//不执行查询;
								isSeach = false;
							}

						} else {
							// 如果出发时间不是当前的时间，则查询所有出发时间
							departuretime[0] = Integer.valueOf(arr_time[0]);
							departuretime[1] = Integer.valueOf(arr_time[1]);
						}
						
						if(isSeach){
							// A new request is built through parse() and filled from the first
							// push setting and the login data, marked as trip number 0 and trip
							// type 1, and saved under "re0" like a normal one-way query.
							flightQueryRequestOne = new FlightQueryRequest();
							flightQueryRequestOne = flightQueryRequestOne.parse();

							flightQueryRequestOne.setForce(false);
							
							flightQueryRequestOne.setDepartureTime(departuretime);
							// 设置政策公司代码
							flightQueryRequestOne
									.setPolicyCompanyCode(loginresponse.getUserInfo().getPolicyCompanyCode());
							flightQueryRequestOne.setSaleDept(loginresponse.getUserInfo().getSaleDept());// 设置主营部门

							flightQueryRequestOne.setDepartureCity(getLowestPushResponse
									.getLowestPriceMsgPushSettings().get(0).getOriginCityCode());// 起飞地
							flightQueryRequestOne.setArrivalCity(getLowestPushResponse
									.getLowestPriceMsgPushSettings().get(0)
									.getDestinationCityCode());// 目的地
							flightQueryRequestOne.setDepartureDate(arr_date[0]);
							flightQueryRequestOne.setAirline(getLowestPushResponse
									.getLowestPriceMsgPushSettings().get(0).getAirlineCode());
							flightQueryRequestOne.setCabinClass("");
							flightQueryRequestOne.setTripNum(0);// 该航程，返程标示
							flightQueryRequestOne.setTripType(1);// 往返类型
							flightQueryRequestOne.setPassengerList(choicePassengerInfoList);
							thisFlightQueryRequest = flightQueryRequestOne;
							((AppContext) getApplication()).saveObject(thisFlightQueryRequest,
									"re0");
							// Runs the same three steps as the Intent paths, now that the request
							// and passengers are ready.
							init();
							setData();
							setEvent();
						}else{
							UiUtil.showDialog(FlightTicketListActivity.this,"查询航班时间超过低价推送设置时间段");
						}

					}
				
					
				}
				
			}});
	}
	
	/**
	 * 判断当前日期是否与推送设置内的日期匹配
	 * 
	 * @param datastr
	 *            推送设置内的日期
	 * @return
	 */
	public boolean isNowday(String datastr) {
		String nowday = null;
		Calendar calendar = Calendar.getInstance();
		// Builds today's date as yyyy-MM-dd with zero-padded month and day, e.g. month index 2
		// gives "03", so the settings date must use exactly this form to match.
		nowday = calendar.get(Calendar.YEAR)
				+ "-"
				+ (calendar.getTime().getMonth() + 1 > 9 ? calendar.getTime()
						.getMonth() + 1 : "0"
						+ (calendar.getTime().getMonth() + 1))
				+ "-"
				+ (calendar.getTime().getDate() > 9 ? calendar.getTime()
						.getDate() : "0" + calendar.getTime().getDate());
		Log.e("tag", "nowday:" + nowday + "datastr" + datastr);
		if (nowday.equals(datastr)) {
			return true;
		} else {
			return false;
		}
	}
	
	@SuppressWarnings("unchecked")
	private void setPassengerLowPrice(){
		// Builds a one-person list: the app user from the saved passenger reply, with the name and
		// certificate that UiUtil picks from the passenger-list reply.
		GetPassengerResponse passageresponse=(GetPassengerResponse)((AppContext)getApplication()).readObject("0x10");
		List<PassengerInfo> passengers=new ArrayList<PassengerInfo>();
		List<PsngrCertificates> certificates=new ArrayList<PsngrCertificates>();
		passengers.clear();
		 PassengerInfo app=new PassengerInfo();
		 app=passageresponse.getAppPassengerInfo();
		 app.setCnName(UiUtil.getEnableName(this, userInfoResponse));
		 PsngrCertificates  cc=new PsngrCertificates();
		 cc=UiUtil.getEnableZJ(this, userInfoResponse);
		 certificates.add(cc);
		 app.setCertificatesList(certificates);
		 passengers.add(app);

		 passengers=UiUtil.hasBirthday(this, passengers);
		 ((AppContext)getApplication()).saveObject((Serializable)passengers,"0x05");
		 choicePassengerInfoList =(List<PassengerInfo>)((AppContext)getApplication()).readObject("0x05");
	}
	/*-------------------------------------------------------------------------------------------------*/
	
	/*-------------------------------------------------------------------------------------------------*/
	// 遮罩
	private View maskView;
	/**
	 * 根据是否第一次进入这个功能进行赋值处理
	 */
	private void setMask(){
		// The guide is shown only while the "flightTicketListMask" flag in the "MASK" preferences
		// is false.
		if(resultFlightInfoList!=null){
			maskImgV.setVisibility(View.GONE);
			SharedPreferences maskPreference=getSharedPreferences("MASK", MODE_PRIVATE);
			boolean isMask=maskPreference.getBoolean("flightTicketListMask", false);
			if(!isMask){		// 此时是第一次进入这个功能
				// 先判断前两个航班是否都符合协议
				boolean isPolicy=true;
				// Both of the first two flights must have a first violate value of 0 for the first
				// image; with fewer than two flights the policy image is shown instead.
				if(resultFlightInfoList.size()>=1){
					if(resultFlightInfoList.get(0).getFlightPriceInfoList().get(0).getViolate()!=0){
						isPolicy=false;
					}
				}else{
					isPolicy=false;
				}
				if(resultFlightInfoList.size()>=2){
					if(resultFlightInfoList.get(1).getFlightPriceInfoList().get(0).getViolate()!=0){
						isPolicy=false;
					}
				}else{
					isPolicy=false;
				}
				
				if(isPolicy){
					Function.getInstance().showPopupWindow(maskView, this, "flightTicketListMask", R.drawable.flight_ticket_list_mask);
				}else{
					Function.getInstance().showPopupWindow(maskView, this, "flightTicketListMask", R.drawable.flight_ticket_list_mask_policy);
				}
			}
		}
	}

	public void setPop(View v){
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		B2GxiePopupWindow p=new B2GxiePopupWindow(this);
		// The popup's x is half the view's screen x plus 140, and its y is the view's top minus
		// the popup height plus 60: a view at (200, 800) and a height of 100 give (240, 760).
		p.showAtLocation(v, Gravity.NO_GRAVITY,location[0]/2+140,location[1]-p.getHeight()+60);
	}
	
	/*-------------------------------------------------------------------------------------------------*/
	/*底部浮动视图在最底部或最顶部的layout*/
	private ViewGroup bottomView;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key repeats the return button: when opened from a push message it starts the
		// home menu first, and returning true keeps the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
            if(pushType!=-1)
            {
				Intent intent = new Intent(this,HomePageMenuActivity.class);
				startActivity(intent);
            }

			AppManager.getAppManager().finishActivity();
			
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
