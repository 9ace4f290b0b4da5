/*
 * Shows one hotel's rooms and prices for a stay, and handles date changes, pictures, map, phone,
 * reviews, nearby hotels and collecting. onCreate reads the intent, fills the header and posts the
 * detail and nearby-hotel requests. The detail reply keeps the unfiltered rooms and starts a
 * filter run. Each filter change rewrites filterList, a sorted list of "1_label_category[_value]"
 * tokens; setSX then filters copies of the rooms on one background thread and posts them to
 * handler2 for the adapter. Pictures download on plain threads and post to handler. Calendar
 * results pass the business-application date rules before the detail is fetched again for
 * hotelCode.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CityCode;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.FilterByDomesticHotelRoomSXView;
import com.yf.Common.CustomView.HeadZoomScrollView;
import com.yf.Common.E_HotelAgreementType;
import com.yf.Common.E_HotelPaymentType;
import com.yf.Common.MasterControl;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotalRoomAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.HotelTJAdapter;
import com.yf.Module.DomesticHotel.Model.GetHotelDetailNewResponse;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelControl;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoom;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoomPrice;
import com.yf.Module.DomesticHotel.Model.Object.DomestichotelRoomNear;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelStar;
import com.yf.Module.Trains.Model.Object.TrainTicketsControl;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetNearHotelListResonse;
import com.yf.calendarUtil.DomestiHotelCalendarActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.GalleryActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.cache.ControlCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 房型信息页
 *
 */
@Instrumented
public class DomesticHotelRoomInfoActivity extends BaseActivity {
	/**
	 * Unfiltered rooms from the latest successful detail reply. Every filter run starts from
	 * copies of these, so turning a filter off can bring prices back. Until the first reply it is
	 * null, and setSX then posts that null straight through to handler2.
	 */
	private List<DomesticHotelRoom> rooms;
	/** 公用上下文及方法对象 **/
	public DomesticHotelControl domesticHotelControl;
	public TrainTicketsControl trainTicketsControl;
	/**
	 * Refreshed from ControlCache in onStart. When it is non-null and
	 * getEnableBusinessApplication() is 1, the date click and onActivityResult apply the stay-date
	 * rules from domesticHotelControl.
	 */
	public MasterControl masterControl;
	private ImageButton shoucang_bt, title_return_bt;
	private HeadZoomScrollView headzoomScrollview;
	/**
	 * Hotel shown in the header, taken from the intent or from a tapped nearby hotel. Each detail
	 * reply copies address, area, score, phone and coordinates into it, and the collect request
	 * and the map list then send those values.
	 */
	private HotelInfo hotelInfo;
	private TextView hotel_more_tv;
	private TextView domestichotel_name_tv, domestichotel_count_tv, domestichotel_address_tv, domestichotel_quyu_tv,
			domestic_hotel_tjl_tv, domestic_hotel_tjl, domestic_hotel_detail_info_tv, chu_tv;
	private TextView fanxian_tv;
	private LinearLayout empty_ll;
	private TextView tv_start_date_day, tv_start_date_week, tv_start_date_day_out, tv_start_date_week_out, tv_start_date_total,ticMes;
	private RelativeLayout domestichotel_address_rl,chu_content_ll,fanxian_ll, domestichotel_phone_rl, rt_pls, rt_jdxq, hotel_date_rl, zao_rl, dchuang_rl, schuang_rl, fk_rl,
			cancel_rl, sx_rl;
	private RelativeLayout picture_rl;
	private GridView hotel_gridview;
	private BaseListView hotel_room_info_listview;
	/**
	 * Current stay dates in the yyyy-MM-dd form that the labels cut with substring(5) and
	 * onActivityResult parses. setData sets them from the query and the calendar result replaces
	 * them; both the detail and nearby requests send them.
	 */
	public static String dayIn, dayOut;
	private FinalBitmap finalBitmap;
	/**
	 * Latest parsed detail reply. It is null before the first reply arrives, so the phone, map,
	 * gallery and list-return actions check it before reading numbers, images or coordinates.
	 */
	private GetHotelDetailNewResponse hotelDetailNewResponse;
	private QueryHotelRequest queryHotelRequest,queryrequest;
	/**
	 * Built only by handler2 case 0, after a detail reply. Case 1 (a filter change) reuses it
	 * through upData rather than creating a new one.
	 */
	private DomesticHotalRoomAdapter roomAdapter;
	/**
	 * Check-in and check-out calendars, used in setData only to get the weekday number that feeds
	 * the date labels.
	 */
	private Calendar c = Calendar.getInstance(), cf = Calendar.getInstance();
	/**
	 * Read from the intent and again from each calendar result. When true, the check-in labels
	 * change and handler2 moves prices from suppliers matched by UiUtil.isSpecificsupplier to the
	 * front of each room.
	 */
	public static boolean isSelectMo;// 是否是通宵房
	private TextView domestichotel_zao_tv, domestichotel_dchuang_tv, domestichotel_schuang_tv, domestichotel_fk_tv,
			domestichotel_cancel_tv, domestichotel_sx_tv;
	/**
	 * Rooms the adapter currently shows, in list-view order; the room list click looks up a row
	 * here by its position.
	 */
	private List<DomesticHotelRoom> rooms1 = new ArrayList<DomesticHotelRoom>();
	private FilterByDomesticHotelRoomSXView filterByDomesticHotelRoomSXView;
	/**
	 * Categories: 0 payment, 1 bed, 2 breakfast, 3 room-level 免费/付费/无WIFI, 4 price plan, 5
	 * agreement, 6 free cancellation, 7 cash back. setSX expects the list sorted by category. A
	 * category may hold two tokens, and their matches are then joined.
	 */
	private List<String> filterList = new ArrayList<String>();// 已选中的筛选条件，以“_”分隔：
															// 第一位为1，
															// 第二位为条目，
															// 第三位为分类，
															// 第四位为该条目值（可无）
	private boolean isShoucang = false;
	private String RecommendWord;
	/**
	 * Code of the hotel whose detail is loaded. setData sets it and so does a tap in the nearby
	 * grid; the date reload and the reviews page both use it.
	 */
	private String hotelCode = "";

	/**
	 * Nearby hotels from the last successful GetNearHotelList reply that had at least one entry,
	 * indexed by grid position.
	 */
	private List<DomestichotelRoomNear> nearHotels;
	private HotelTJAdapter tjAdapter;
	private ImageView point_img;
	/**
	 * Highlight state of the five quick filters. Each click flips its flag and rewrites that
	 * filter's category tokens, and completing the filter panel derives the flags again from the
	 * tokens.
	 */
	private boolean isZao = false, isDchuang = false, isSchuang = false, isYk = false, isCancel = false;
	/**
	 * One worker thread, so filter runs execute one at a time in submission order and their
	 * results reach handler2 in that same order. It is shut down in onDestroy.
	 */
	private final ExecutorService sxExecutor = Executors.newSingleThreadExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_domestichotel_detail);
		// Order matters here: init binds the views that receiveData writes to, and setData needs
		// hotelInfo and queryHotelRequest from receiveData before it builds requests.
		init();
		receiveData();
		setData();
		setEvent();
	}

	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		// Rechecked on every resume, not only in setData, so the notice follows DateUtil.isMorning
		// when the user comes back to the page later.
		if(DateUtil.isMorning("")){
			ticMes.setVisibility(View.VISIBLE);
		}else{
			ticMes.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 读取缓存中常用数据，如：城市、行程等数据
		ControlCache cache = ControlCache.getInstance();
		// Reloaded on every start, so the date rules read whatever cached controls are current
		// when the page becomes visible; both are still null while onCreate runs.
		masterControl = cache.getMasterControl();
		domesticHotelControl = cache.getDomesticHotelControl();
	};

	@Override
	protected void onDestroy() {
		// shutdown stops new filter runs from being accepted but lets a queued one finish, and a
		// run that finishes still posts its result to handler2.
		sxExecutor.shutdown();
		super.onDestroy();
	}

	private void init() {
		ticMes=(TextView) findViewById(R.id.ticMes);
		point_img = (ImageView) findViewById(R.id.point_img);
		shoucang_bt = (ImageButton) findViewById(R.id.shoucang_bt);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		headzoomScrollview = (HeadZoomScrollView) findViewById(R.id.headzoomScrollview);
		hotel_more_tv = (TextView) findViewById(R.id.hotel_more_tv);
		/** 外设 **/
		domestichotel_name_tv = (TextView) findViewById(R.id.domestichotel_name_tv);
		domestichotel_count_tv = (TextView) findViewById(R.id.domestichotel_count_tv);
		domestichotel_address_tv = (TextView) findViewById(R.id.domestichotel_address_tv);
		domestichotel_quyu_tv = (TextView) findViewById(R.id.domestichotel_quyu_tv);
		domestic_hotel_tjl_tv = (TextView) findViewById(R.id.domestic_hotel_tjl_tv);
		domestic_hotel_tjl = (TextView) findViewById(R.id.domestic_hotel_tjl);
		domestic_hotel_detail_info_tv = (TextView) findViewById(R.id.domestic_hotel_detail_info_tv);
		chu_tv= (TextView) findViewById(R.id.chu_tv);
		fanxian_tv=(TextView) findViewById(R.id.fanxian_tv);
		/** 空状态 **/
		empty_ll = (LinearLayout) findViewById(R.id.empty_ll);
		/** 时间 **/
		tv_start_date_day = (TextView) findViewById(R.id.tv_start_date_day);
		tv_start_date_week = (TextView) findViewById(R.id.tv_start_date_week);
		tv_start_date_day_out = (TextView) findViewById(R.id.tv_start_date_day_out);
		tv_start_date_week_out = (TextView) findViewById(R.id.tv_start_date_week_out);
		tv_start_date_total = (TextView) findViewById(R.id.tv_start_date_total);
		domestichotel_address_rl = (RelativeLayout) findViewById(R.id.domestichotel_address_rl);
		chu_content_ll = (RelativeLayout) findViewById(R.id.chu_content_ll);
		fanxian_ll = (RelativeLayout) findViewById(R.id.fanxian_ll);
		domestichotel_phone_rl = (RelativeLayout) findViewById(R.id.domestichotel_phone_rl);
		rt_pls = (RelativeLayout) findViewById(R.id.rt_pls);
		rt_jdxq = (RelativeLayout) findViewById(R.id.rt_jdxq);
		hotel_date_rl = (RelativeLayout) findViewById(R.id.hotel_date_rl);
		zao_rl = (RelativeLayout) findViewById(R.id.zao_rl);
		dchuang_rl = (RelativeLayout) findViewById(R.id.dchuang_rl);
		schuang_rl = (RelativeLayout) findViewById(R.id.schuang_rl);
		fk_rl = (RelativeLayout) findViewById(R.id.fk_rl);
		cancel_rl = (RelativeLayout) findViewById(R.id.cancel_rl);
		sx_rl = (RelativeLayout) findViewById(R.id.sx_rl);
		picture_rl = (RelativeLayout) findViewById(R.id.picture_rl);// 显示图片rl
		hotel_gridview = (GridView) findViewById(R.id.hotel_gridview);
		hotel_room_info_listview = (BaseListView) findViewById(R.id.hotel_room_info_listview);

		domestichotel_zao_tv = (TextView) findViewById(R.id.domestichotel_zao_tv);
		domestichotel_dchuang_tv = (TextView) findViewById(R.id.domestichotel_dchuang_tv);
		domestichotel_schuang_tv = (TextView) findViewById(R.id.domestichotel_schuang_tv);
		domestichotel_fk_tv = (TextView) findViewById(R.id.domestichotel_fk_tv);
		domestichotel_cancel_tv = (TextView) findViewById(R.id.domestichotel_cancel_tv);
		domestichotel_sx_tv = (TextView) findViewById(R.id.domestichotel_sx_tv);

		// Every clickable view shares listener, which dispatches on the view id.
		domestichotel_address_rl.setOnClickListener(listener);
		domestichotel_phone_rl.setOnClickListener(listener);
		rt_pls.setOnClickListener(listener);
		rt_jdxq.setOnClickListener(listener);
		hotel_date_rl.setOnClickListener(listener);

		zao_rl.setOnClickListener(listener);
		dchuang_rl.setOnClickListener(listener);
		schuang_rl.setOnClickListener(listener);
		fk_rl.setOnClickListener(listener);
		cancel_rl.setOnClickListener(listener);
		sx_rl.setOnClickListener(listener);
		picture_rl.setOnClickListener(listener);

		domestichotel_sx_tv.setOnClickListener(listener);
		hotel_more_tv.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		shoucang_bt.setOnClickListener(listener);
		
	    //根据权限列表控制付款方式筛选的显示
		SharedPreferences Limit = getSharedPreferences("limitList", MODE_PRIVATE);
		String limitStr = Limit.getString("limitString", "");
		// With no stored value, the default "" does not contain "HotelXF", so the payment quick
		// filter stays hidden.
		if(!limitStr.contains("HotelXF")){
			fk_rl.setVisibility(View.GONE);
		}else{
			fk_rl.setVisibility(View.VISIBLE);
		}
	}

	private void setEvent() {
		hotel_room_info_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, DomesticHotelRoomInfoActivity.class);
				// openFlag holds the expanded row's position as a string, or "" for none. Tapping
				// the open row collapses it; any other row becomes the open one.
				String flagId = String.valueOf(position);
				if (roomAdapter.getOpenFlag().equals(flagId)) {
					roomAdapter.setOpenFlag("");
					roomAdapter.notifyDataSetChanged();
				} else {
					roomAdapter.setOpenFlag(flagId);
					// The redraw runs only when that room has prices; otherwise the new flag takes
					// effect at the next redraw.
					if (rooms1.get(position).getRoomPrices().size() > 0)
						roomAdapter.notifyDataSetChanged();
				}

			}
		});
		// 附近酒店的gridview
		hotel_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, DomesticHotelRoomInfoActivity.class);
				// Loads the tapped nearby hotel into this same page, as hotelInfo (the header, 收藏 and
				// booking read it; the detail's reply adds its address and its place for the map, where it
				// shows with no cash back). hotelCode is updated so that a later date change reloads this hotel.
				DomestichotelRoomNear near = nearHotels.get(position);
				hotelInfo = new HotelInfo();
				hotelInfo.setHotelCode(near.getHotelCode());
				hotelInfo.setHotelName(near.getHotelName());
				hotelInfo.setHotelMinPrice(near.getHotelMinPrice());
				hotelInfo.setHotelPictureUrl(near.getHotelPictureUrl());
				hotelInfo.setCityCode(queryHotelRequest.getCityCode());
				hotelInfo.setCityName(queryHotelRequest.getCityName());
				hotelInfo.setReturnPrice("");
				hotelCode = near.getHotelCode();
				try {
					getHotelDetailNew(dayIn, dayOut, false, hotelCode);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void receiveData() {
		Intent receiveIntent = getIntent();
		DomesticHotelRoomInfoActivity.isSelectMo = receiveIntent.getBooleanExtra("isSelectMo", false);
		hotelInfo = (HotelInfo) receiveIntent.getSerializableExtra("Hotel_Info");
		queryrequest=(QueryHotelRequest) receiveIntent.getSerializableExtra("queryrequest");
		RecommendWord=receiveIntent.getStringExtra("RecommendWord");
		// An empty word hides the whole row here. A later detail reply sets it again from its own
		// recommend word.
		if(!TextUtils.isEmpty(RecommendWord)){
			chu_tv.setText(RecommendWord);
		}else {
			chu_content_ll.setVisibility(View.GONE);
		}
		List<String> serializableExtra = (List<String>) receiveIntent.getSerializableExtra("filterList");
		//支付方式默认筛选条件
    	if(queryrequest.getPaymentType()==E_HotelPaymentType.prepaid){
    		filterList.add("1_预付_0_26");
    		isYk=true;
    		fk_rl.setBackgroundResource(R.drawable.border_orange_bg);
    		domestichotel_fk_tv.setTextColor(Color.parseColor("#4499ff"));
    	}
    	else if(queryrequest.getPaymentType()==E_HotelPaymentType.pay){
    		filterList.add("1_到店付（现付）_0_24");
    	}
    	else{
    		filterList.add("1_不限_0");
    	}
    	
		// Facility code "2" adds a 大床 token and "3" adds a 双床 token, so both codes give two bed
		// tokens whose matches setSX joins. Code "4" picks 免费 for category 3. A null facility
		// falls back to 不限 for categories 1 and 3.
		if(queryrequest.getServiceFacility()!=null){
			if(queryrequest.getServiceFacility().contains("2")){
				filterList.add("1_大床_1");
				//判定被选中的床型样式高亮显示
				isDchuang = true;
				dchuang_rl.setBackgroundResource(R.drawable.border_orange_bg);
				domestichotel_dchuang_tv.setTextColor(Color.parseColor("#4499ff"));
			}
			if(queryrequest.getServiceFacility().contains("3")){
				filterList.add("1_双床_1");
				//判定被选中的床型样式高亮显示
				isSchuang = true;
				schuang_rl.setBackgroundResource(R.drawable.border_orange_bg);
				domestichotel_schuang_tv.setTextColor(Color.parseColor("#4499ff"));
				}
			if(!queryrequest.getServiceFacility().contains("3")&&!queryrequest.getServiceFacility().contains("2")){
				filterList.add("1_不限_1");
				}
			if(queryrequest.getServiceFacility().contains("4")){
				filterList.add("1_免费_3");
			}
			else{
				filterList.add("1_不限_3");
			}
		}
		else {
			filterList.add("1_不限_1");
			filterList.add("1_不限_3");
		}
		if(queryrequest.getAgreementType()==E_HotelAgreementType.ApplyClient){
			filterList.add("1_协议价_5");
		}
		else {
			filterList.add("1_不限_5");
		}
		filterList.add("1_不限_4");
		filterList.add("1_不限_2");
		filterList.add("1_不限_6");
		filterList.add("1_不限_7");
		// Example: a prepaid query with facilities containing "2" and "4" and no ApplyClient
		// agreement gives 1_预付_0_26, 1_大床_1, 1_免费_3, 1_不限_5, 1_不限_4, 1_不限_2, 1_不限_6, 1_不限_7.
		// Sorting turns this into category order 0 to 7, the order setSX needs.
		Collections.sort(filterList, new SXComparator());
		// A missing hotel or query shows a toast and finishes the page through AppManager.
		if (hotelInfo == null) {
			UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "hotelInfo数据丢失，请重试。");
			AppManager.getAppManager().finishActivity();
		}
		queryHotelRequest = (QueryHotelRequest) receiveIntent.getSerializableExtra("queryrequest");
		if (queryHotelRequest == null) {
			UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "queryHotelRequest数据丢失，请重试。");
			AppManager.getAppManager().finishActivity();
		}
	}

	/**
	 * Fills the header from the intent's hotel first, so the page shows content before the detail
	 * reply overwrites these views. It then sets the date labels, starts the picture download and
	 * posts both requests.
	 */
	private void setData() {
		// 外设
		domestichotel_name_tv.setText(hotelInfo.getHotelName());

		if (hotelInfo.getHotelBusinessCircle() != null && !"".equals(hotelInfo.getHotelBusinessCircle())) {
			domestichotel_quyu_tv.setVisibility(View.VISIBLE);
			domestichotel_quyu_tv.setText(hotelInfo.getHotelBusinessCircle());
		} else {
			domestichotel_quyu_tv.setVisibility(View.GONE);
		}

		if (hotelInfo.getRecommendedProbability() != null && !"".equals(hotelInfo.getRecommendedProbability())) {
			domestic_hotel_tjl_tv.setText(hotelInfo.getRecommendedProbability() + "%");
			domestic_hotel_tjl.setVisibility(View.VISIBLE);
		} else {
			domestic_hotel_tjl.setVisibility(View.GONE);

		}

		// For an all-night stay, the check-in label uses DateUtil.addDay1(dayIn, 1) and the
		// weekday label a fixed string resource. Otherwise the label keeps the MM-dd part of
		// dayIn, which is what substring(5) leaves of a yyyy-MM-dd string.
		dayIn = queryHotelRequest.getCheckInDate();
		dayOut = queryHotelRequest.getCheckOutDate();
		// 日期赋值
		if (isSelectMo == true) {
			tv_start_date_day.setText(DateUtil.addDay1(dayIn, 1));
		} else {
			tv_start_date_day.setText(dayIn.substring(5, dayIn.length()));
		}
		tv_start_date_day_out.setText(dayOut.substring(5, dayOut.length()));
		try {
			c.setTime(DateUtil.sdf.parse(dayIn));
			if (isSelectMo == true) {
				tv_start_date_week.setText(getResources().getString(R.string.todayMorning));
			} else {
				// A compareTwoDays result of 0 against today's date shows 今天. Otherwise the
				// weekday comes from Date.getDay, 0 for Sunday through 6 for Saturday, passed to
				// CalendarActivity.getWeek1.
				if (DateUtil.compareTwoDays(dayIn, DateUtil.sdf.format(new Date())) == 0) {
					tv_start_date_week.setText("今天");
				} else {
					tv_start_date_week.setText(CalendarActivity.getWeek1(c.getTime().getDay()));
				}
			}
			cf.setTime(DateUtil.sdf.parse(dayOut));
			// Check-out reads 今天中午 only for an all-night stay whose dates compareTwoDays puts 1
			// apart. A result of 1 from today to dayOut shows 明天; anything else shows the weekday.
			if (isSelectMo == true && DateUtil.compareTwoDays(dayIn, dayOut) == 1) {
				tv_start_date_week_out.setText("今天中午");
			} else {
				if (DateUtil.compareTwoDays(DateUtil.sdf.format(new Date()), dayOut) == 1) {
					tv_start_date_week_out.setText("明天");
				} else {
					tv_start_date_week_out.setText(CalendarActivity.getWeek1(cf.getTime().getDay()));
				}
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// 获取图片
		new Thread() {
			@Override
			public void run() {
				// getbitmap blocks on the network, so the list picture downloads off the main
				// thread and handler applies it. A successful detail reply with images later
				// replaces it with the first image.
				Bitmap bitmap = getbitmap(hotelInfo.getHotelPictureUrl());
				Message message = new Message();
				message.obj = bitmap;
				message.what = 1;
				handler.sendMessage(message);
			}
		}.start();

		try {
			tv_start_date_total.setText("共" + String.valueOf(UiUtil.daysBetween(dayIn, dayOut)) + "晚");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The detail and nearby requests go out back to back. The nearby request uses the rated
		// star when it is positive, else the category; for example, assessHotelStar 0 and category
		// 4 send "4".
		try {
			hotelCode = hotelInfo.getHotelCode();
			getHotelDetailNew(dayIn, dayOut, false, hotelCode);
			try {
				String starStr = "";
				if (hotelInfo.getAssessHotelStar() <= 0) {
					starStr = "" + hotelInfo.getCategory();
				} else {
					starStr = "" + hotelInfo.getAssessHotelStar();
				}
				GetNearHotelList(hotelInfo.getHotelCode(), queryHotelRequest.getCityCode(), dayIn, dayOut, 1, starStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(DateUtil.isMorning("")){
			ticMes.setVisibility(View.VISIBLE);
		}else{
			ticMes.setVisibility(View.GONE);
		}
	}

	// 清除筛选框的选中状态
	private void cleanSXK() {
		// Resets the breakfast, both bed and payment toggles to off. The free-cancel toggle is
		// left as is, and the panel handler sets it from the category-6 token instead.
		isZao = false;
		zao_rl.setBackgroundResource(R.drawable.border_gray_bg);
		domestichotel_zao_tv.setTextColor(Color.parseColor("#585858"));
		isDchuang = false;
		dchuang_rl.setBackgroundResource(R.drawable.border_gray_bg);
		domestichotel_dchuang_tv.setTextColor(Color.parseColor("#585858"));
		isSchuang = false;
		schuang_rl.setBackgroundResource(R.drawable.border_gray_bg);
		domestichotel_schuang_tv.setTextColor(Color.parseColor("#585858"));
		isYk = false;
		fk_rl.setBackgroundResource(R.drawable.border_gray_bg);
		domestichotel_fk_tv.setTextColor(Color.parseColor("#585858"));
	}

	/**
	 * 排序内部类
	 */
	class SXComparator implements Comparator<String> {
		// 按拼音首字母排序，@开头排前
		public int compare(CityCode c1, CityCode c2) {
			if (c1.getPY().subSequence(0, 1).toString().equals("@") || c2.getPY().subSequence(0, 1).toString().equals("#")) {
				return -1;
			} else if (c1.getPY().subSequence(0, 1).toString().equals("#") || c2.getPY().subSequence(0, 1).toString().equals("@")) {
				return 1;
			}
			return c1.getPY().subSequence(0, 1).toString().compareTo(c2.getPY().subSequence(0, 1).toString());
		}

		// 按筛选条件的分类排序
		@Override
		public int compare(String lhs, String rhs) {
			// Orders tokens by their third "_" field, the category. Single-digit categories
			// compare correctly as strings ("0" before "7"). Collections.sort is stable, so tokens
			// that share a category keep their relative order.
			String h1[] = lhs.split("_");
			String h2[] = rhs.split("_");
			return h1[2].compareTo(h2[2]);
		}
	}

	Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// what 1 carries a bitmap from getbitmap, which is null when the download failed, and
			// sets it as the header background.
			if (msg.what == 1) {
				Bitmap bitmap = (Bitmap) msg.obj;
				picture_rl.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
	};

	// 筛选对应动作，真正的筛选select
	public void setSX(final List<String> filterList, final int position) {
		// 主线程中筛选会卡顿，因此另开一个线程
		final List<String> sxTokens = new ArrayList<String>(filterList);
		// The worker reads its own copy of the tokens, so the quick toggles may keep editing
		// filterList while a run is in progress.
		Thread sxThread = new Thread(new Runnable() {
			private final List<String> filterList = sxTokens;
			public void run() {
				// 筛选通过
				String nS = "";
				for (int i = 0; i < filterList.size(); i++) {
					nS += filterList.get(i) + ",";
				}
				Log.e("tag", "筛选-》" + nS);
				List<DomesticHotelRoom> hotelRooms = new ArrayList<DomesticHotelRoom>();
				// With no rooms, the result is rooms itself (null or empty), still posted so that
				// handler2 updates the list and the empty view.
				if (rooms != null && rooms.size() != 0) {
					// 进行深复制
					List<DomesticHotelRoom> hotelRoomsNew = new ArrayList<DomesticHotelRoom>(rooms.size());
					for (DomesticHotelRoom rmP : rooms) {
						hotelRoomsNew.add(rmP.copy());
					}
					// Category 3 picks the rooms. 不限 keeps all of them; 免费 and 付费 match 免费 and 收费
					// in getIntent; 无WIFI matches an empty or null intent, or one containing
					// 无宽带WIFI. A room is added once per matching category-3 token, and with no
					// category-3 token no room is picked.
					for (int i = 0; i < filterList.size(); i++) {
						String h[] = filterList.get(i).split("_");
						if (h[2].equals("3")) {
							for (int j = 0; j < hotelRoomsNew.size(); j++) {
								if (h[1].equals("不限")) {
									hotelRooms.add(hotelRoomsNew.get(j));
								} else {
									if (h[1].equals("免费") && hotelRoomsNew.get(j).getIntent() != null) {
										if (hotelRoomsNew.get(j).getIntent().contains("免费")) {
											hotelRooms.add(hotelRoomsNew.get(j));
										}
									}
									if (h[1].equals("付费") && hotelRoomsNew.get(j).getIntent() != null) {
										if (hotelRoomsNew.get(j).getIntent().contains("收费")) {
											hotelRooms.add(hotelRoomsNew.get(j));
										}
									}
									if (h[1].equals("无WIFI")) {
										if (hotelRoomsNew.get(j).getIntent() == null || hotelRoomsNew.get(j).getIntent().equals("") || hotelRoomsNew.get(j).getIntent().contains("无宽带WIFI")) {
											hotelRooms.add(hotelRoomsNew.get(j));
										}
									}
								}
							}
						}
					}
					// Each picked room's prices then pass through categories 0, 1, 2, 4, 5, 6 and
					// 7 in turn. Each stage reads the previous stage's list (p1 into p2, p2 into
					// p3, p3 into p4 and so on), so filterList must be sorted first. p0 keeps the
					// output of the last stage that ran.
					for (int i = 0; i < hotelRooms.size(); i++) {
						List<DomesticHotelRoomPrice> pr = hotelRooms.get(i).getRoomPrices();
						List<DomesticHotelRoomPrice> p0 = new ArrayList<DomesticHotelRoomPrice>();
						List<DomesticHotelRoomPrice> p1 = new ArrayList<DomesticHotelRoomPrice>();
						List<DomesticHotelRoomPrice> p2 = new ArrayList<DomesticHotelRoomPrice>();
						List<DomesticHotelRoomPrice> p3 = new ArrayList<DomesticHotelRoomPrice>();
						List<DomesticHotelRoomPrice> p4 = new ArrayList<DomesticHotelRoomPrice>();
						List<DomesticHotelRoomPrice> p5 = new ArrayList<DomesticHotelRoomPrice>();
						List<DomesticHotelRoomPrice> p6 = new ArrayList<DomesticHotelRoomPrice>();
						List<DomesticHotelRoomPrice> p7 = new ArrayList<DomesticHotelRoomPrice>();
						boolean isChuang = false;
						if (filterList.contains("大床") && filterList.contains("双床")) {
							isChuang = true;
						}
						for (int j = 0; j < filterList.size(); j++) {
							String h[] = filterList.get(j).split("_");
							// 付款方式筛选
							if (h[2].equals("0")) {
								// A 不限 payment token has no fourth field and never reaches the
								// parse. Other payment tokens parse their fourth field as an int
								// and compare it with getPaymentType.
								for (int k = 0; k < pr.size(); k++) {
									if (h[1].equals("不限")) {
										p1.add(pr.get(k));
									} else {
										int pay = Integer.valueOf(h[3]);
										if (pr.get(k).getPaymentType() == pay) {
											p1.add(pr.get(k));
										}
									}
								}
								p0 = p1;
							}
							// 床型筛选
							if (h[2].equals("1")) {
								// Bed tokens match by substring of getBedType; for example, 大床
								// keeps a price whose bed type contains 大床. Two bed tokens each
								// add their matches to p2.
								for (int k = 0; k < p1.size(); k++) {
									// 兼容双床与大床筛选
									if (isChuang) {
										p2.add(p1.get(k));
									} else {
										if (h[1].equals("不限")) {
											p2.add(p1.get(k));
										} else {
											if (p1.get(k).getBedType().contains(h[1])) {
												p2.add(p1.get(k));
											}
										}
									}
								}
								p0 = p2;
							}
							// 早餐筛选
							if (h[2].equals("2")) {
								// Two tokens in one category add to the same list, so their
								// matches are joined. With 1_单早_2 and 1_双早_2, p3 first gets the p2
								// prices containing 单早, then those containing 双早.
								for (int k = 0; k < p2.size(); k++) {
									if (h[1].equals("不限")) {
										p3.add(p2.get(k));
									} else {
										if (p2.get(k).getBreakfast().contains(h[1])) {
											p3.add(p2.get(k));
										}
									}
								}
								p0 = p3;
							}
							//支付底价
							if(h[2].equals("4")) {
								// 直销价 keeps only prices whose price plan type is "1"; any other
								// label passes p3 through unchanged.
								for (int k = 0; k < p3.size(); k++) {
									if (h[1].equals("直销价")) {
										if(p3.get(k).getPricePlanType() != null && "1".equals(p3.get(k).getPricePlanType())){
											p4.add(p3.get(k));
										}
									}else {
										p4.add(p3.get(k));
									}

								}
								p0 = p4;
							}
							// 协议价 keeps only prices with the ApplyClient agreement type; any other
							// label passes p4 through.
							if(h[2].equals("5")) {
								for (int k = 0; k < p4.size(); k++) {
									if (h[1].equals("协议价")) {
										if(p4.get(k).getAgreementType() ==E_HotelAgreementType.ApplyClient){
											p5.add(p4.get(k));
										}
									}else {
										p5.add(p4.get(k));
									}
								}
								p0 = p5;
							}
							// 免费取消 keeps prices that are neither prepaid nor under a guarantee
							// rule; any other label copies p5 unchanged.
							if(h[2].equals("6")) {
								if (!h[1].equals("免费取消")) {
									p6.addAll(p5);
								}else {
									for (int k = 0; k < p5.size(); k++) {
										if (h[1].equals("免费取消")) {
											if(p5.get(k).getPaymentType()!=E_HotelPaymentType.prepaid&&!p5.get(k).isGaranteeRule()){
												p6.add(p5.get(k));
											}
										}
									}
								}
								p0 = p6;
							}
							// 入住返现 drops prices whose average rebate is exactly "0"; a null rebate
							// passes, since "0".equals(null) is false.
							if(h[2].equals("7")) {
								for (int k = 0; k < p6.size(); k++) {
									if (h[1].equals("入住返现")) {
										if(!"0".equals(p6.get(k).getAvgPriceRebate())){
											p7.add(p6.get(k));
										}
									}else {
										p7.add(p6.get(k));
									}
								}
								p0 = p7;
							}
						}
						// The room's prices become the last stage's output. If filterList lacks a
						// category, the stage after it reads an empty list, and the room ends up
						// with no prices.
						hotelRooms.get(i).setRoomPrices(p0);
					}
					// Rooms left with no price are dropped, so no row appears with an empty price
					// list.
					Iterator<DomesticHotelRoom> it = hotelRooms.iterator();
					while (it.hasNext()) {
						DomesticHotelRoom s = it.next();
						if (s.getRoomPrices() == null || (s.getRoomPrices() != null && s.getRoomPrices().size() == 0)) {
							it.remove();
						}
					}
					// what carries the caller's position. A detail reply sends 0, which builds a
					// new adapter; a filter change sends 1, which updates the current one.
					Message message = new Message();
					message.what = position;
					message.obj = hotelRooms;
					handler2.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = position;
					message.obj = rooms;
					handler2.sendMessage(message);
				}

			}
		});
		// execute calls the Thread object's run on the executor's worker; the Thread itself is
		// never started.
		sxExecutor.execute(sxThread);
	}

	Handler handler2 = new Handler() {
		@SuppressWarnings({ "rawtypes", "static-access" })
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 通宵房时，特定供应商的价格排在前面
				rooms1 = new ArrayList<DomesticHotelRoom>();
				// Both cases rebuild rooms1 from the result. For an all-night stay, each room's
				// prices are split by UiUtil.isSpecificsupplier and rejoined with matches first,
				// keeping each group's order; for example, prices A, B, C with only C matching
				// become C, A, B.
				if(isSelectMo && msg.obj!=null && ((List)msg.obj).size() > 0) {
					for (DomesticHotelRoom domesticHotelRoom : (List<DomesticHotelRoom>)msg.obj) {
						List<DomesticHotelRoomPrice> rps = new ArrayList<DomesticHotelRoomPrice>();
						List<DomesticHotelRoomPrice> rpsOther = new ArrayList<DomesticHotelRoomPrice>();
						for (DomesticHotelRoomPrice d : domesticHotelRoom.getRoomPrices()) {
							if(UiUtil.isSpecificsupplier(d.getSupplierCode())) {
								rps.add(d);
							}else {
								rpsOther.add(d);
							}

						}
						rps.addAll(rpsOther);
						domesticHotelRoom.setRoomPrices(rps);
						rooms1.add(domesticHotelRoom);
					}
				}else {
					rooms1 = (List<DomesticHotelRoom>) msg.obj;
				}
				// Each detail load gets a fresh adapter with row 0 expanded, so a new hotel or new
				// dates start with the first room open.
				roomAdapter = new DomesticHotalRoomAdapter(DomesticHotelRoomInfoActivity.this, rooms1, hotelInfo);
				roomAdapter.setOpenFlag("0");
				hotel_room_info_listview.setAdapter(roomAdapter);
				break;
			case 1:
				// 通宵房时，特定供应商的价格排在前面
				rooms1 = new ArrayList<DomesticHotelRoom>();
				if(isSelectMo && msg.obj!=null && ((List)msg.obj).size() > 0) {
					for (DomesticHotelRoom domesticHotelRoom : (List<DomesticHotelRoom>)msg.obj) {
						List<DomesticHotelRoomPrice> rps = new ArrayList<DomesticHotelRoomPrice>();
						List<DomesticHotelRoomPrice> rpsOther = new ArrayList<DomesticHotelRoomPrice>();
						for (DomesticHotelRoomPrice d : domesticHotelRoom.getRoomPrices()) {
							if(UiUtil.isSpecificsupplier(d.getSupplierCode())) {
								rps.add(d);
							}else {
								rpsOther.add(d);
							}

						}
						rps.addAll(rpsOther);
						domesticHotelRoom.setRoomPrices(rps);
						rooms1.add(domesticHotelRoom);
					}
				}else {
					rooms1 = (List<DomesticHotelRoom>) msg.obj;
				}
				// A null or empty result shows the empty view and clears the adapter if one
				// exists; otherwise the adapter takes the new rooms.
				if (rooms1 == null || rooms1.size() == 0) {
					empty_ll.setVisibility(View.VISIBLE);
					if (roomAdapter != null) {
						roomAdapter.upData(new ArrayList<DomesticHotelRoom>());
					}
				} else {
					empty_ll.setVisibility(View.GONE);
					roomAdapter.upData(rooms1);
				}
				break;
			}

		}
	};

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelRoomInfoActivity.class);
			switch (v.getId()) {
			// 返回
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity();
				break;
			// 点击图片跳转到图片查看页
			case R.id.picture_rl:
				clickPic();
				break;
			// 收藏
			case R.id.shoucang_bt:
				// isShoucang decides between delete and add. It is set from the detail reply's
				// collected flag and from each successful add or delete reply.
				if (isShoucang == true) {
					try {
						setDeleteHotelCollection(hotelInfo);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					try {
						setAddCollectRequest(hotelInfo);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				break;
			// 前往该地
			case R.id.domestichotel_address_rl:
				goPlace();
				break;
			// 拨打酒店电话
			case R.id.domestichotel_phone_rl:
				// Without a detail reply there is no phone number, so the click does nothing.
				if (hotelDetailNewResponse == null) {
					break;
				}
				final CustomDialog.Builder dailogBuilder2 = new CustomDialog.Builder(DomesticHotelRoomInfoActivity.this, "示例出行", "拨打");
				dailogBuilder2.content("您是否要拨打酒店电话：" + hotelDetailNewResponse.getHotelTel());
				dailogBuilder2.negativeText("取消");
				dailogBuilder2.darkTheme(false);
				dailogBuilder2.titleAlignment(BaseDialog.Alignment.CENTER);
				final CustomDialog cdialog2 = dailogBuilder2.build();
				cdialog2.setClickListener(new CustomDialog.ClickListener() {
					@Override
					public void onConfirmClick() {
						cdialog2.dismiss();
						// ACTION_CALL needs the call-phone permission. Without it, startActivity
						// throws SecurityException, and the dialer opens with the same tel: number
						// for the user to confirm.
						Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + hotelDetailNewResponse.getHotelTel()));
						try {
							startActivity(intent);
						} catch (SecurityException e) {
							startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
						}
					}

					@Override
					public void onCancelClick() {
						cdialog2.dismiss();
					}
				});
				cdialog2.show();
				break;
			// 获取用户评论
			case R.id.rt_pls:
				Intent intent = new Intent(DomesticHotelRoomInfoActivity.this, DomesticHotelCommentActivity.class);
				try {
					// The score becomes an int extra only if it parses; a non-numeric or missing
					// score leaves that extra out, and the exception is only printed.
					intent.putExtra("tuijianlv", Integer.parseInt(hotelDetailNewResponse.getRecommendedProbability()));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Log.e("tagggg", String.valueOf(hotelDetailNewResponse.getRecommendedProbability()));
				intent.putExtra("hotelCode", hotelCode);
				startActivity(intent);
				break;
			case R.id.rt_jdxq:
				Intent intent3 = new Intent(DomesticHotelRoomInfoActivity.this, DomesticHotelHotelIntroActivity.class);
				// Passes the whole detail reply, which is null if none has arrived yet.
				intent3.putExtra("GetHotelDetailNewResponse", hotelDetailNewResponse);
				startActivity(intent3);
				break;
			// 时间
			case R.id.hotel_date_rl:
				// With business applications enabled and DomesticHotelQueryActivity.isH5CCSQD set,
				// reside and leave rules both 0 mean the stay dates are fixed, so the calendar is
				// not opened.
				if(masterControl != null && masterControl.getEnableBusinessApplication() == 1 && DomesticHotelQueryActivity.isH5CCSQD) {
					//酒店相关申请单申请差标之外
					if(domesticHotelControl.getResideDate()==0&&domesticHotelControl.getLeaveDate()==0){//必须住退住时间与申请单行程时间相同
						UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "入住日期只能为申请单中该行程的出发日期");
						return;
					}
				}
				Intent intent1 = new Intent(DomesticHotelRoomInfoActivity.this, DomestiHotelCalendarActivity.class);
				intent1.putExtra("departureDate", dayIn);// 出发
				intent1.putExtra("departureDate_return", dayOut);// 回来
				// Request code 1 is the one onActivityResult handles; the calendar gets the
				// current dates as its starting selection.
				startActivityForResult(intent1, 1);
				break;
			// 早餐筛选
			case R.id.zao_rl:
				// An empty list is first refilled with a full default set, holding a token for
				// every category, so setSX has every stage to run.
				if (filterList.size() == 0) {
					filterList = new ArrayList<String>();
					filterList.add("1_不限_0");
					filterList.add("1_不限_1");
					filterList.add("1_单早_2");
					filterList.add("1_双早_2");
					filterList.add("1_不限_3");
					filterList.add("1_不限_4");
					filterList.add("1_不限_5");
					filterList.add("1_不限_6");
					filterList.add("1_不限_7");
				}
				// Turning breakfast off replaces all category-2 tokens with 不限. Turning it on
				// replaces them with both 单早 and 双早, so prices with either breakfast pass.
				if (isZao == true) {// 状态变为不选中
					isZao = false;
					zao_rl.setBackgroundResource(R.drawable.border_gray_bg);
					domestichotel_zao_tv.setTextColor(Color.parseColor("#585858"));
					// 整理数组
					Iterator it = filterList.iterator();
					while (it.hasNext()) {
						String s = (String) it.next();
						String[] h = s.split("_");
						if (h[2].equals("2")) {
							it.remove();
						}
					}
					filterList.add("1_不限_2");
				} else {
					isZao = true;
					zao_rl.setBackgroundResource(R.drawable.border_orange_bg);
					domestichotel_zao_tv.setTextColor(Color.parseColor("#4499ff"));
					Iterator it = filterList.iterator();
					while (it.hasNext()) {
						String s = (String) it.next();
						String[] h = s.split("_");
						if (h[2].equals("2")) {
							it.remove();
						}
					}
					filterList.add("1_单早_2");
					filterList.add("1_双早_2");
				}
				// Sorting again moves the appended tokens back into their category's place before
				// the run; setSX gets position 1 so the existing adapter is updated.
				Collections.sort(filterList, new SXComparator());
				setSX(filterList, 1);
				break;
			// 大床筛选
			case R.id.dchuang_rl:
				if (filterList.size() == 0) {
					filterList = new ArrayList<String>();
					filterList.add("1_不限_0");
					filterList.add("1_大床_1");
					filterList.add("1_不限_2");
					filterList.add("1_不限_3");
					filterList.add("1_不限_4");
					filterList.add("1_不限_5");
					filterList.add("1_不限_6");
					filterList.add("1_不限_7");
				}
				// Both bed toggles share category 1, where 不限 with a toggle on means both toggles
				// are on. Turning 大床 off then leaves 双床, and turning it off from 大床 alone falls
				// back to 不限. Turning it on while 双床 is set gives 不限, otherwise 大床.
				if (isDchuang == true) {// 状态变为不选中
					isDchuang = false;
					dchuang_rl.setBackgroundResource(R.drawable.border_gray_bg);
					domestichotel_dchuang_tv.setTextColor(Color.parseColor("#585858"));
					// 处理数组
					boolean isBuXian = false;
					if (filterList.contains("1_不限_1")) {
						isBuXian = true;
					}
					Iterator it = filterList.iterator();
					while (it.hasNext()) {
						String s = (String) it.next();
						String[] h = s.split("_");
						if (h[2].equals("1")) {
							it.remove();
						}
					}
					if (isBuXian) {
						filterList.add("1_双床_1");
					} else {
						filterList.add("1_不限_1");
					}
				} else {
					isDchuang = true;
					dchuang_rl.setBackgroundResource(R.drawable.border_orange_bg);
					domestichotel_dchuang_tv.setTextColor(Color.parseColor("#4499ff"));
					boolean isChuang = false;
					if (filterList.contains("1_双床_1")) {
						isChuang = true;
					}
					Iterator it = filterList.iterator();
					while (it.hasNext()) {
						String s = (String) it.next();
						String[] h = s.split("_");
						if (h[2].equals("1")) {
							it.remove();
						}
					}
					if (isChuang) {
						filterList.add("1_不限_1");
					} else {
						filterList.add("1_大床_1");
					}
				}
				Collections.sort(filterList, new SXComparator());
				setSX(filterList, 1);
				break;
			// 双床筛选
			case R.id.schuang_rl:
				if (filterList.size() == 0) {
					filterList = new ArrayList<String>();
					filterList.add("1_不限_0");
					filterList.add("1_双床_1");
					filterList.add("1_不限_2");
					filterList.add("1_不限_3");
					filterList.add("1_不限_4");
					filterList.add("1_不限_5");
					filterList.add("1_不限_6");
					filterList.add("1_不限_7");
				}
				// Mirror of the 大床 case: turning off while 不限 is set leaves 大床, turning off from
				// 双床 alone gives 不限, and turning on while 大床 is set gives 不限.
				if (isSchuang == true) {// 状态变为不选中
					isSchuang = false;
					schuang_rl.setBackgroundResource(R.drawable.border_gray_bg);
					domestichotel_schuang_tv.setTextColor(Color.parseColor("#585858"));
					boolean isBuXian = false;
					if (filterList.contains("1_不限_1")) {
						isBuXian = true;
					}
					// 整理数组
					Iterator it = filterList.iterator();
					while (it.hasNext()) {
						String s = (String) it.next();
						String[] h = s.split("_");
						if (h[2].equals("1")) {
							it.remove();
						}
					}
					if (isBuXian) {
						filterList.add("1_大床_1");
					} else {
						filterList.add("1_不限_1");
					}
				} else {
					isSchuang = true;
					schuang_rl.setBackgroundResource(R.drawable.border_orange_bg);
					domestichotel_schuang_tv.setTextColor(Color.parseColor("#4499ff"));
					boolean isChuangD = false;
					if (filterList.contains("1_大床_1")) {
						isChuangD = true;
					}
					// 整理数组
					Iterator it = filterList.iterator();
					while (it.hasNext()) {
						String s = (String) it.next();
						String[] h = s.split("_");
						if (h[2].equals("1")) {
							it.remove();
						}
					}
					if (isChuangD) {
						filterList.add("1_不限_1");
					} else {
						filterList.add("1_双床_1");
					}
				}
				Collections.sort(filterList, new SXComparator());
				setSX(filterList, 1);
				break;
			// 付款方式筛选
			case R.id.fk_rl:
				// On sets the single category-0 token 1_预付_0_26, and off puts 1_不限_0 back, which
				// lets every payment type through.
				if (filterList.size() == 0) {
					filterList = new ArrayList<String>();
					filterList.add("1_预付_0_26");
					filterList.add("1_不限_1");
					filterList.add("1_不限_2");
					filterList.add("1_不限_3");
					filterList.add("1_不限_4");
					filterList.add("1_不限_5");
					filterList.add("1_不限_6");
					filterList.add("1_不限_7");
				}
				if (isYk == true) {// 状态变为不选中
					isYk = false;
					fk_rl.setBackgroundResource(R.drawable.border_gray_bg);
					domestichotel_fk_tv.setTextColor(Color.parseColor("#585858"));
					Iterator it = filterList.iterator();
					while (it.hasNext()) {
						String s = (String) it.next();
						String[] h = s.split("_");
						if (h[2].equals("0")) {
							it.remove();
						}
					}
					filterList.add("1_不限_0");
				} else {
					isYk = true;
					fk_rl.setBackgroundResource(R.drawable.border_orange_bg);
					domestichotel_fk_tv.setTextColor(Color.parseColor("#4499ff"));
					Iterator it = filterList.iterator();
					while (it.hasNext()) {
						String s = (String) it.next();
						String[] h = s.split("_");
						if (h[2].equals("0")) {
							it.remove();
						}
					}
					filterList.add("1_预付_0_26");
				}
				Collections.sort(filterList, new SXComparator());
				setSX(filterList, 1);
				break;
			// 免费取消筛选
			case R.id.cancel_rl:
				if (filterList.size() == 0) {
					filterList = new ArrayList<String>();
					filterList.add("1_不限_0");
					filterList.add("1_不限_1");
					filterList.add("1_不限_2");
					filterList.add("1_不限_3");
					filterList.add("1_不限_4");
					filterList.add("1_不限_5");
					filterList.add("1_不限_6");
					filterList.add("1_不限_7");
				}
				// On sets 1_免费取消_6 and off sets 1_不限_6; only the category-6 token is replaced.
				if (isCancel == true) {// 状态变为不选中
					isCancel = false;
					cancel_rl.setBackgroundResource(R.drawable.border_gray_bg);
					domestichotel_cancel_tv.setTextColor(Color.parseColor("#585858"));
					Iterator it = filterList.iterator();
					while (it.hasNext()) {
						String s = (String) it.next();
						String[] h = s.split("_");
						if (h[2].equals("6")) {
							it.remove();
						}
					}
					filterList.add("1_不限_6");
				} else {
					isCancel = true;
					cancel_rl.setBackgroundResource(R.drawable.border_orange_bg);
					domestichotel_cancel_tv.setTextColor(Color.parseColor("#4499ff"));
					Iterator it = filterList.iterator();
					while (it.hasNext()) {
						String s = (String) it.next();
						String[] h = s.split("_");
						if (h[2].equals("6")) {
							it.remove();
						}
					}
					filterList.add("1_免费取消_6");
				}
				Collections.sort(filterList, new SXComparator());
				setSX(filterList, 1);
				break;
			// 其余筛选
			case R.id.domestichotel_sx_tv:
				// The panel receives the current tokens and reports back through itemsOnClick. The
				// field holds the panel so that handler can read its selection and dismiss it.
				filterByDomesticHotelRoomSXView = new FilterByDomesticHotelRoomSXView(DomesticHotelRoomInfoActivity.this, queryHotelRequest, itemsOnClick, filterList);
				filterByDomesticHotelRoomSXView.showAtLocation(picture_rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			//返回所有列表
			case R.id.hotel_more_tv:
				List<HotelStar> star_list = new ArrayList<HotelStar>();
				// Returning to the list carries this hotel's coordinates as "(longitude,latitude)"
				// and its star level into the query, then finishes this page.
				if (hotelDetailNewResponse != null && hotelDetailNewResponse.getLongitude() != null && hotelDetailNewResponse.getLatitude() != null) {
					queryHotelRequest.setHotelLocation("(" + hotelDetailNewResponse.getLongitude() + "," + hotelDetailNewResponse.getLatitude() + ")");
				}
				String star = "", starCode = "";
				// The star name comes from the rated star when it is positive, else from the
				// category, and is both sent as the query's star and listed as the single
				// preselected star.
				if (hotelInfo.getAssessHotelStar() <= 0) {
					star = Function.getInstance().getStarLevelStrByNum(hotelInfo.getCategory());
					starCode = "" + hotelInfo.getCategory();
				} else {
					star = Function.getInstance().getStarLevelStrByNum(hotelInfo.getAssessHotelStar());
					starCode = "" + hotelInfo.getAssessHotelStar();
				}
				HotelStar hotelStar = new HotelStar();
				hotelStar.setStarCode(starCode);
				hotelStar.setStarName(star);
				star_list.add(hotelStar);
				String[] stars = new String[star_list.size()];
				for (int i = 0; i < star_list.size(); i++) {
					stars[i] = star_list.get(i).getStarName();
				}
				if (star != null && !"".equals(star)) {
					queryHotelRequest.setHotelStar(star + "");
				}
				Intent t4 = new Intent(DomesticHotelRoomInfoActivity.this, DomesticHotelListActivity.class);
				t4.putExtra("queryrequest", queryHotelRequest);
				t4.putExtra("star_list", (Serializable) star_list);
				t4.putExtra("placeStr", "");
				t4.putExtra("prices_position", 0);
				t4.putExtra("stars", stars);
				t4.putExtra("starAndPriceStr", "");
				t4.putExtra("Local", "");
				t4.putExtra("i1", -1);
				t4.putExtra("i2", -1);
				t4.putExtra("i3", -1);
				startActivity(t4);
				// This page finishes after the list opens, so going back from the list skips it.
				AppManager.getAppManager().finishActivity();
				break;
			default:
				break;
			}
		}
	};

	// 前往该地
	private void goPlace() {
		// Each missing piece stops with a toast: no detail reply, a blank latitude or longitude,
		// no network, or no stored location text under the key "0x11".
		Intent passData2 = null;
		if (hotelDetailNewResponse == null) {
			UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "暂无经纬度数据");
			return;
		}
		String Latitude = hotelDetailNewResponse.getLatitude();
		if (Latitude != null && !"".equals(Latitude.trim())) {
			String Lontitude = hotelDetailNewResponse.getLongitude();
			if (Lontitude != null && !"".equals(Lontitude.trim())) {
				int netState = ((AppContext) getApplication()).getNetworkType();
				if (netState == AppContext.NETTYPE_NONE) {
					UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "未连接网络,请检查网络连接状态");
				} else {
					String loction_city = (String) ((AppContext) getApplication()).readObject("0x11");
					if (loction_city != null && !"".equals(loction_city)) {
						String nowCity = (String) ((AppContext) getApplication()).readObject("0x11");
						if ("".equals(nowCity.trim())) {
							UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "当前位置获取失败，请重试");
						} else {
							// When the stored location text contains the hotel's city name,
							// navigation opens with the coordinates. Otherwise a map list holding
							// just this hotel opens at page 1, with 20 per page.
							String thisHotelCity = queryHotelRequest.getCityName();
							// 当前城市包含此该酒店所在城市
							if (nowCity.contains(thisHotelCity)) {
								passData2 = new Intent(DomesticHotelRoomInfoActivity.this, MapNavigationActivity.class);
								passData2.putExtra("navi_style", "local_hotel");
								passData2.putExtra("Latitude", Double.valueOf(Latitude));
								passData2.putExtra("Lontitude", Double.valueOf(Lontitude));
								startActivity(passData2);
							} else {
								queryHotelRequest.setPageIndex(1);
								queryHotelRequest.setPageSize(20);
								// Longitude comes first here, the same order the list-return click
								// uses for setHotelLocation.
								queryHotelRequest.setLatitudeandlongitude("(" + Lontitude + "," + Latitude + ")");
								passData2 = new Intent(DomesticHotelRoomInfoActivity.this, MapModelActivity.class);
								passData2.putExtra("map_style", "list");
								passData2.putExtra("queryrequest", queryHotelRequest);
								passData2.putExtra("Local", "");
								passData2.putExtra("i1", -1);
								passData2.putExtra("i2", -1);
								passData2.putExtra("i3", -1);
								List<HotelInfo> list = new ArrayList<HotelInfo>();
								list.add(hotelInfo);
								passData2.putExtra("hotel_list", (Serializable) list);
								startActivity(passData2);
							}
						}
					} else {
						UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "地理位置获取失败，请检查权限后10秒后再试");
					}
				}
			} else {
				UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "暂无经纬度数据");
			}
		} else {
			UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "暂无经纬度数据");
		}
	}

	// 点击图片跳转到图片查看页
	private void clickPic() {
		// All image URLs go to the gallery; with no detail reply or no images, a toast is shown
		// instead.
		if (hotelDetailNewResponse == null || hotelDetailNewResponse.getImgUrl() == null || hotelDetailNewResponse.getImgUrl().length <= 0) {
			UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "没有更多图片");
		} else {
			Intent i = new Intent(DomesticHotelRoomInfoActivity.this, GalleryActivity.class);
			i.putExtra("pic_url", hotelDetailNewResponse.getImgUrl());
			startActivity(i);
		}
	}

	//添加收藏 HotelInfo
	private void setAddCollectRequest(HotelInfo hotelInfo) throws UnsupportedEncodingException {
		// Posts AddHotelCollect with the hotel's fields and the first detail image as its picture,
		// or "" when there is none. City code and name come from the detail reply rather than
		// hotelInfo.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jobj = new JSONObject();
		StringEntity entity = null;
		try {
			// request内容
			JSONObject object = Function.getInstance().getBasicJsonObjectData(DomesticHotelRoomInfoActivity.this);
			object.put("requestType", "AddHotelCollect");
			object.put("hotelCode", hotelInfo.getHotelCode());
			object.put("hotelName",hotelInfo.getHotelName());
			if(hotelDetailNewResponse.getImgUrl() != null && hotelDetailNewResponse.getImgUrl().length>0){
				object.put("pictureUrl", hotelDetailNewResponse.getImgUrl()[0]);
			}else{
				object.put("pictureUrl", "");
			}
			object.put("hotelAddress", hotelInfo.getHotelAddress());
			object.put("hotelBusinessCircle", hotelInfo.getHotelBusinessCircle());
			object.put("hotelMinPrice", hotelInfo.getHotelMinPrice());
			object.put("assessHotelStar", hotelInfo.getAssessHotelStar());
			object.put("category",hotelInfo.getCategory());
			object.put("cityCode", hotelDetailNewResponse.getCityCode());
			object.put("cityName", hotelDetailNewResponse.getCityName());
			request.put("request", object);
			entity = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("tag", "向服务器发送：" + request);
		HttpPostUtil.post(DomesticHotelRoomInfoActivity.this, "AddHotelCollect", entity, "application/json", new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(DomesticHotelRoomInfoActivity.this,progressdialog);
			};
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				BaseResponse baseResponse = new BaseResponse();
				try {
					baseResponse = baseResponse.myparse(response, DomesticHotelRoomInfoActivity.this);
					progressdialog.dismiss();
					// Only a reply code of "10000" flips isShoucang and the icon; any other code
					// leaves both unchanged.
					if ("10000".equals(baseResponse.getCode())) {
						isShoucang =true;
						shoucang_bt.setImageResource(R.drawable.domestichotel_shoucang);
						UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "您已收藏成功");
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		});
	 }
	
	/**
	 * 取消收藏
	 */
	private void setDeleteHotelCollection(HotelInfo hotelInfo) throws UnsupportedEncodingException {
		// Posts DeleteHotelCollect with only the hotel code. A "10000" reply clears isShoucang and
		// swaps the icon back.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jobj = new JSONObject();
		StringEntity entity = null;
		try {
			// request内容
			JSONObject object = Function.getInstance().getBasicJsonObjectData(DomesticHotelRoomInfoActivity.this);
			object.put("requestType", "DeleteHotelCollect");
			object.put("hotelCode",hotelInfo.getHotelCode());
			request.put("request", object);
			entity = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("tag", "向服务器发送：" + request);
		HttpPostUtil.post(DomesticHotelRoomInfoActivity.this, "DeleteHotelCollect", entity, "application/json", new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(DomesticHotelRoomInfoActivity.this,progressdialog);
			};
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				BaseResponse baseResponse = new BaseResponse();
				try {
					baseResponse = baseResponse.myparse(response, DomesticHotelRoomInfoActivity.this);
					progressdialog.dismiss();
					if ("10000".equals(baseResponse.getCode())) {
						isShoucang =false;
						shoucang_bt.setImageResource(R.drawable.domestichotel_no_shoucang);
						UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "您已取消收藏");
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		});
	}

	/**
	 * Posts GetMergedHotelDetail for the given code and dates; every caller passes isBookable
	 * false. A "10000" reply drives the header, cash-back banner, rooms and collected state, then
	 * starts a filter run with position 0.
	 */
	private void getHotelDetailNew(String dayIn,String dayOut,boolean isBookable,String hotelCode) throws UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jobj = new JSONObject();
		StringEntity entity = null;
		try {
			// request内容
			JSONObject object = Function.getInstance().getBasicJsonObjectData(DomesticHotelRoomInfoActivity.this);
			object.put("requestType", "GetMergedHotelDetail");
			object.put("hotelCode", hotelCode);
			object.put("checkInDate", dayIn);
			object.put("checkOutDate", dayOut);
			object.put("isBookable", isBookable);
			request.put("request", object);
			entity = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("tag", "向服务器发送：" + request);
		HttpPostUtil.post(DomesticHotelRoomInfoActivity.this, "GetMergedHotelDetail", entity, "application/json", new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(DomesticHotelRoomInfoActivity.this,progressdialog);
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				hotelDetailNewResponse = new GetHotelDetailNewResponse();
				try {
					hotelDetailNewResponse = hotelDetailNewResponse.parse(response, DomesticHotelRoomInfoActivity.this);
					progressdialog.dismiss();
					if ("10000".equals(hotelDetailNewResponse.getCode())) {
						/** 这里进入后，酒店的动态图片 拿第一张作为背景，下面去更多图片。 **/
						if (hotelDetailNewResponse.getImgUrl() != null && hotelDetailNewResponse.getImgUrl().length > 0) {
							domestichotel_count_tv.setText(hotelDetailNewResponse.getImgUrl().length + "张");
							// The thread checks the images again because it reads the field, which
							// a later reply may have replaced by the time the thread runs.
							new Thread() {
								@Override
								public void run() {
									if (hotelDetailNewResponse.getImgUrl() != null && hotelDetailNewResponse.getImgUrl().length > 0) {
										Bitmap bitmap = getbitmap(hotelDetailNewResponse.getImgUrl()[0]);
										Message message = new Message();
										message.obj = bitmap;
										message.what = 1;
										handler.sendMessage(message);
									}
								}
							}.start();
						} else {
							domestichotel_count_tv.setText("0张");
						}
						// The banner shows if any price has a rebate other than null or "0". The
						// break only leaves the inner loop, but once the flag is set it stays
						// true.
						boolean isFanxian=false;
						for(int i=0;i<hotelDetailNewResponse.getRooms().size();i++){
							List<DomesticHotelRoomPrice> entities = hotelDetailNewResponse.getRooms().get(i).getRoomPrices();
							for(int o=0;o<entities.size();o++){
								if(entities.get(o).getAvgPriceRebate()!=null&&!"0".equals(entities.get(o).getAvgPriceRebate())){
									isFanxian=true;
									break;
								}
							}
						}
						if(isFanxian){
							fanxian_ll.setVisibility(View.VISIBLE);
						}else{
							fanxian_ll.setVisibility(View.GONE);	
						}
						domestichotel_name_tv.setText(hotelDetailNewResponse.getHotelName());
						// Copying these into hotelInfo keeps the collect request and the map list
						// in step with the hotel just loaded, including one picked from the nearby
						// grid.
						hotelInfo.setHotelAddress(hotelDetailNewResponse.getHotelAddress());
						hotelInfo.setHotelBusinessCircle(hotelDetailNewResponse.getHotelBusinessCircle());
						hotelInfo.setRecommendedProbability(hotelDetailNewResponse.getRecommendedProbability());
						hotelInfo.setHotelPhone(hotelDetailNewResponse.getHotelTel());
						hotelInfo.setLatitude(hotelDetailNewResponse.getLatitude());
						hotelInfo.setLongitude(hotelDetailNewResponse.getLongitude());
						chu_tv.setText(hotelDetailNewResponse.getRecommendWord());
						chu_content_ll.setVisibility(TextUtils.isEmpty(hotelDetailNewResponse.getRecommendWord()) ? View.GONE : View.VISIBLE);
						domestichotel_quyu_tv.setText(hotelInfo.getHotelBusinessCircle());
						domestichotel_quyu_tv.setVisibility(TextUtils.isEmpty(hotelInfo.getHotelBusinessCircle()) ? View.GONE : View.VISIBLE);
						if (hotelInfo.getRecommendedProbability() != null && !"".equals(hotelInfo.getRecommendedProbability())) {
							domestic_hotel_tjl_tv.setText(hotelInfo.getRecommendedProbability() + "%");
							domestic_hotel_tjl.setVisibility(View.VISIBLE);
						} else {
							domestic_hotel_tjl.setVisibility(View.GONE);
						}
						domestichotel_address_tv.setText(hotelDetailNewResponse.getHotelAddress());
						// 如果酒店开业时间、和装修时间都不为空则显示完整字段
						if (hotelDetailNewResponse.getHotelOpeningTime() != null
								&& !"".equals(hotelDetailNewResponse.getHotelOpeningTime())
								&& hotelDetailNewResponse.getHotelDecorationTime() != null
								&& !"".equals(hotelDetailNewResponse.getHotelDecorationTime())) {
							// Opening and decoration times show together, alone, or not at all;
							// when both are empty, the text from the previous hotel stays.
							domestic_hotel_detail_info_tv.setText(hotelDetailNewResponse.getHotelOpeningTime() + "开业  "
									+ hotelDetailNewResponse.getHotelDecorationTime() + "装修");
						} else if (hotelDetailNewResponse.getHotelOpeningTime() != null
								&& !"".equals(hotelDetailNewResponse.getHotelOpeningTime())) {
							domestic_hotel_detail_info_tv.setText(hotelDetailNewResponse.getHotelOpeningTime() + "开业");
						} else if (hotelDetailNewResponse.getHotelDecorationTime() != null
								&& !"".equals(hotelDetailNewResponse.getHotelDecorationTime())) {
							domestic_hotel_detail_info_tv.setText(hotelDetailNewResponse.getHotelDecorationTime() + "装修");
						}
						// 房型集合，存入对象集合中，并将排列放入筛选
						rooms = hotelDetailNewResponse.getRooms();
						if (rooms == null || rooms.size() == 0) {
							empty_ll.setVisibility(View.VISIBLE);
						} else {
							empty_ll.setVisibility(View.GONE);
						}
						if (hotelDetailNewResponse.isHotelCollected()) {
							isShoucang = true;
							shoucang_bt.setImageResource(R.drawable.domestichotel_shoucang);
						} else {
							isShoucang = false;
							shoucang_bt.setImageResource(R.drawable.domestichotel_no_shoucang);
						}
						// The list shows only what setSX posts, so even the default tokens need a
						// run; position 0 builds the adapter. An empty filterList skips the run
						// and leaves the old list.
						if (filterList != null && filterList.size() > 0) {
							setSX(filterList, 0);
						}
					}
				} catch (JsonSyntaxException e) {
					// A parse failure dismisses the progress dialog and shows the empty view; the
					// adapter keeps whatever rooms it had.
					e.printStackTrace();
					progressdialog.dismiss();
					empty_ll.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
					progressdialog.dismiss();
					empty_ll.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
					progressdialog.dismiss();
					empty_ll.setVisibility(View.VISIBLE);
				}
			};
		});
	}

	/**
	 * 根据url获取bitmap
	 */
	public Bitmap getbitmap(String imageUri) {
		// Blocking download and decode, meant for background threads. It returns null on an IO
		// failure or when decoding runs out of memory, and its finally block closes the stream and
		// disconnects.
		Log.v("tag", "getbitmap:" + imageUri);
		// 显示网络上的图片
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL myFileUrl = new URL(imageUri);
			conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	// 附近酒店
	private void GetNearHotelList(final String hotelCode, String cityCode, String dst, String pst, int bookingType, String hotelStar)
			throws JSONException, UnsupportedEncodingException {
		// Posts GetNearHotelList with the hotel, city, dates, bookingType 1 and star. Only a
		// "10000" reply with at least one hotel replaces the grid adapter, so an empty reply
		// leaves the previous grid.
		JSONObject request = new JSONObject();
		JSONObject jobj = new JSONObject();
		// request内容
		JSONObject object = Function.getInstance().getBasicJsonObjectData(DomesticHotelRoomInfoActivity.this);
		object.put("requestType", "GetNearHotelList");
		object.put("hotelCode", hotelCode);
		object.put("cityCode", cityCode);
		object.put("checkInDate", dst);
		object.put("checkOutDate", pst);
		object.put("bookingType", bookingType);
		object.put("cityCode", cityCode);
		object.put("hotelStar", hotelStar);
		request.put("request", object);
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(DomesticHotelRoomInfoActivity.this, "GetNearHotelList", entity, "application/json", new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(DomesticHotelRoomInfoActivity.this,progressdialog);
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				try {
					GetNearHotelListResonse listInfosResponse = new GetNearHotelListResonse();
					listInfosResponse = listInfosResponse.parse(response, DomesticHotelRoomInfoActivity.this);
					if (listInfosResponse.getCode().equals("10000")) {
						nearHotels = listInfosResponse.getNearHotels();
						if (nearHotels != null && nearHotels.size() > 0) {
							tjAdapter = new HotelTJAdapter(DomesticHotelRoomInfoActivity.this, nearHotels);
							hotel_gridview.setAdapter(tjAdapter);
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A cancelled calendar changes nothing.
			if (resultCode == RESULT_OK) {
				// The old dates are kept so that each failed rule can put back only the date it
				// rejects, and the others keep the new value.
				String origindayIn = dayIn;
				String origindayOut = dayOut;
				dayIn = data.getStringExtra("dateIn");
				dayOut = data.getStringExtra("dateOut");
				// The rules that follow come from domesticHotelControl. Reside or leave rule 0
				// locks that date. Rule 2 allows the trip start (check-in) or trip end (check-out)
				// plus or minus N days. Rule 3 checks the date against the trip end only.
				isSelectMo = data.getBooleanExtra("isSelectMo", false);
				//业务中心申请单申请差标之外
				if(masterControl != null && masterControl.getEnableBusinessApplication() == 1 && DomesticHotelQueryActivity.isH5CCSQD) {
					//入住日期判断
					if(domesticHotelControl.getResideDate()==0){//住店时间必须同申请单行程出发日期
						UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "入住日期只能为申请单中该行程的出发日期");
						dayIn = origindayIn;
					}
					String h5startDate = DomesticHotelQueryActivity.applyTripsInfo.getStartDate();//申请单中开始时间
					String h5endDate = DomesticHotelQueryActivity.applyTripsInfo.getEndDate();//申请单中结束时间

					if(domesticHotelControl.getResideDate()==2){//入住时间选择当前出发行程时间的前后N天内
						//入住日期判断
						int days = domesticHotelControl.getResideDateBeforeAfterDays();
						// Example: with N = 3 the bounds are addDay2(start, -3) and addDay2(start,
						// 3). dayIn is put back when compareTwoDays from the lower bound is
						// negative, or when compareTwoDays from the upper bound is positive.
						String h5startDate_start = DateUtil.addDay2(h5startDate, -days);//开始时间减去N天后的日期
						int r=DateUtil.compareTwoDays(h5startDate_start, dayIn);
						if(r<0) {
							UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "入住日期只能为申请单中该行程出发离开日期前后"+days+"天的内日期");
							dayIn = origindayIn;
						}
						//入住时间判断结束时间
						String h5endDate_start = DateUtil.addDay2(h5startDate, days);//开始时间加上N天后的日期
						int ra=DateUtil.compareTwoDays(h5endDate_start, dayIn);
						if(ra>0) {
							UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "入住日期只能为申请单中该行程出发离开日期前后"+days+"天的内日期");
							dayIn = origindayIn;
						}
					}
					
					if(domesticHotelControl.getLeaveDate()==2){//离店时间选择当前行程离开时间的前后N天内
						//离店日期判断
						int days_leave = domesticHotelControl.getLeaveDateBeforeAfterDays();
						// Check-out uses the same window test as check-in, but around the trip end
						// date with its own N.
						String h5startDate_leave = DateUtil.addDay2(h5endDate, -days_leave);
						int rb=DateUtil.compareTwoDays(h5startDate_leave, dayOut);
						if(rb<0) {
							UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "离店日期只能为申请单中该行程出发离开日期前后"+days_leave+"天的内日期");
							dayOut = origindayOut;
						}
						//离店日期判断结束时间
						String h5endDate_leave = DateUtil.addDay2(h5endDate, days_leave);
						int rc=DateUtil.compareTwoDays(h5endDate_leave, dayOut);
						if(rc>0) {
							UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "离店日期只能为申请单中该行程出发离开日期前后"+days_leave+"天的内日期");
							dayOut = origindayOut;
						}
						
					}
					
					if(domesticHotelControl.getResideDate()==3){//入住时间选择当前出发行程时间范围内
						//入住日期判断
						int r=DateUtil.compareTwoDays(h5endDate, dayIn);
						// Rule 3 puts dayIn back when compareTwoDays(h5endDate, dayIn) is
						// positive; check-out rule 3 below uses the same test on dayOut.
						if(r>0) {
							UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "入住日期只能为申请单中该行程出发离开日期内的日期");
							dayIn = origindayIn;
						}
					}
					
					if(domesticHotelControl.getLeaveDate()==3){//住店时间选择当前出发行程范围内
						//离店日期判断
						int rb=DateUtil.compareTwoDays(h5endDate, dayOut);
						if(rb>0) {
							UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "离店日期只能为申请单中该行程出发离开日期内的日期");
							dayOut = origindayOut;
						}
					}
					
					// Leave rule 0 always puts the old check-out back, after a toast.
					if(domesticHotelControl.getLeaveDate()==0) {
						UiUtil.showToast(DomesticHotelRoomInfoActivity.this, "离店日期只能为申请单中该行程的离开日期");
						dayOut = origindayOut;
					}
				}
				
				// The labels follow the same rules as setData, with weekdays from a fresh
				// yyyy-MM-dd parse; if parsing fails, both weekdays stay at 0.
				if (dayIn != null && dayOut != null) {
					if (isSelectMo == true) {
						tv_start_date_day.setText(DateUtil.addDay1(dayIn, 1));
					} else {
						tv_start_date_day.setText(dayIn.substring(5, dayIn.length()));
					}
					tv_start_date_day_out.setText(dayOut.substring(5, dayOut.length()));
					SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
					int intime = 0, outtime = 0;
					try {
						intime = sd.parse(dayIn).getDay();
						outtime = sd.parse(dayOut).getDay();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (isSelectMo == true && DateUtil.compareTwoDays(dayIn, dayOut) == 1) {
						tv_start_date_week_out.setText("今天中午");
					} else {
						if (DateUtil.compareTwoDays(DateUtil.sdf.format(new Date()), dayOut) == 1) {
							tv_start_date_week_out.setText("明天");
						} else {
							tv_start_date_week_out.setText(CalendarActivity.getWeek1(outtime));
						}
					}
					if (isSelectMo == true) {
						tv_start_date_week.setText(getResources().getString(R.string.todayMorning));
					} else {
						if (DateUtil.compareTwoDays(dayIn, DateUtil.sdf.format(new Date())) == 0) {
							tv_start_date_week.setText("今天");
						} else {
							tv_start_date_week.setText(CalendarActivity.getWeek1(intime));
						}
					}
					// The detail reload sits inside the night-count try, so a ParseException there
					// skips the reload. hotelCode may be a hotel picked from the nearby grid.
					try {
						tv_start_date_total.setText("共" + String.valueOf(UiUtil.daysBetween(dayIn, dayOut)) + "晚");
						try {
							getHotelDetailNew(dayIn, dayOut, false, hotelCode);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}

	// 不同标签的监听
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelRoomInfoActivity.class);
			// The panel closes on any click; only its completion button applies a selection.
			filterByDomesticHotelRoomSXView.dismiss();
			switch (v.getId()) {
			// 筛选完成
			case R.id.filter_by_flight_complete_rl:
				// point_img marks that panel filters are active. The panel's selection replaces
				// filterList and is sorted before the quick toggles are repainted from it.
				point_img.setVisibility(View.VISIBLE);
				filterList = new ArrayList<String>(filterByDomesticHotelRoomSXView.getSelectList());
				// 排序
				Collections.sort(filterList, new SXComparator());
				// cleanSXK runs first, so toggles whose tokens are gone end up off.
				cleanSXK();
				for (String s1 : filterList) {
					String s[] = s1.split("_");
					// 高亮显示早餐
					if (s[1].equals("单早") || s[1].equals("双早")) {
						// 单早 or 双早 turns breakfast on and 无早 turns it off. Tokens are visited in
						// sorted order, so within category 2 the last one visited decides.
						isZao = true;
						zao_rl.setBackgroundResource(R.drawable.border_orange_bg);
						domestichotel_zao_tv.setTextColor(Color.parseColor("#4499ff"));
					}
					if (s[1].equals("无早")) {
						isZao = false;
						zao_rl.setBackgroundResource(R.drawable.border_gray_bg);
						domestichotel_zao_tv.setTextColor(Color.parseColor("#585858"));
					}
					// 高亮显示床位
					if (s[1].equals("大床") && s[1].equals("双床")) {
						isDchuang = true;
						dchuang_rl.setBackgroundResource(R.drawable.border_orange_bg);
						domestichotel_dchuang_tv.setTextColor(Color.parseColor("#4499ff"));
						isSchuang = true;
						schuang_rl.setBackgroundResource(R.drawable.border_orange_bg);
						domestichotel_schuang_tv.setTextColor(Color.parseColor("#4499ff"));
					} else {
						// Each bed token lights its own toggle, so a selection with both 大床 and 双床
						// tokens lights both.
						if (s[1].equals("大床")) {
							isDchuang = true;
							dchuang_rl.setBackgroundResource(R.drawable.border_orange_bg);
							domestichotel_dchuang_tv.setTextColor(Color.parseColor("#4499ff"));
						}
						if (s[1].equals("双床")) {
							isSchuang = true;
							schuang_rl.setBackgroundResource(R.drawable.border_orange_bg);
							domestichotel_schuang_tv.setTextColor(Color.parseColor("#4499ff"));
						}
					}
					// 高亮显示支付方式
					if (s[1].equals("预付")) {
						// Only a 预付 token lights the payment toggle; any other payment token
						// leaves it off after cleanSXK.
						isYk = true;
						fk_rl.setBackgroundResource(R.drawable.border_orange_bg);
						domestichotel_fk_tv.setTextColor(Color.parseColor("#4499ff"));
					}
					// 高亮显示免费取消
					if (s[2].equals("6")) {
						// The category-6 token sets or clears isCancel here, because cleanSXK
						// leaves that flag untouched.
						if (s[1].equals("免费取消")) {
							isCancel = true;
							cancel_rl.setBackgroundResource(R.drawable.border_orange_bg);
							domestichotel_cancel_tv.setTextColor(Color.parseColor("#4499ff"));
						}
						else {
							isCancel = false;
							cancel_rl.setBackgroundResource(R.drawable.border_gray_bg);
							domestichotel_cancel_tv.setTextColor(Color.parseColor("#585858"));
						}
					}
				}
				// Position 1 updates the existing adapter with the panel's result.
				setSX(filterList, 1);
				// Dropped after use; the 其余筛选 click builds a new panel each time.
				filterByDomesticHotelRoomSXView = null;
				break;
			}
		}
	};
}
