/*
 * Shows a full-screen popup for narrowing a flight list by direct or transfer, departure and
 * arrival time slot, aircraft type, cabin, airline, transfer point and airports. The constructor
 * binds views in init, wires listeners in setEvent, builds the option lists in setListViewData
 * from the given sets, the earlier selections and the query request, then opens the time tab. Each
 * option is a string "flag_label_category" whose flag "1" means selected. Taps rewrite these flags
 * in place, and getSelectList gathers the "1" entries for the caller, whose listener sits on the
 * complete button.
 */
package com.yf.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Adapters.GJFilterFlightTicketScreeningAdapter;
import com.yf.Net.GJFlightQueryRequest;
import com.yf.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * All filter state lives in this instance and is built from the constructor arguments, so each new
 * instance starts again from the filterList it is given.
 */
public class GJFilterByFlightView extends PopupWindow{
	/**
	 * Query that produced the flight list. It supplies the airline codes and cabin class used when
	 * there is no earlier filter, and the city names on the airport tab.
	 */
	private  GJFlightQueryRequest filterFlightQueryRequest;
	private Context context;
	/**
	 * Inflated root of the popup. In the view pairs declared with it, the active category tab
	 * hides its vertical line and shows its cross line; the setDefault helpers reverse this for
	 * inactive tabs.
	 */
	private View mMenuView,
			//出港时间竖线视图
			filter_by_flight_time_vertical_view,
			//出港时间和到港时间划线视图视图
			filter_by_flight_time_cross_view,
			//其他筛选项划线视图
			cabinCrossView,airlineCompanyCrossView,filter_by_flight_type_cross_view,filter_by_flight_transfer_cross_view,filter_by_flight_airport_cross_view,
			//其他筛选项竖线视图
			airlineCompanyVerticalView,cabinVerticalView,filter_by_flight_type_vertical_view,filter_by_flight_transfer_vertical_view,filter_by_flight_airport_vertical_view;
	//退出过滤界面
	private TextView cancelTV,
	//完成按钮
	completeTV,
	//出港时间
	time1_tv,
	time2_tv,
	time3_tv,
	time4_tv,
	//到港时间
	time5_tv,
	time6_tv,
	time7_tv,
	time8_tv,
	//出港时间
	time1_tv1,
	time2_tv1,
	time3_tv1,
	time4_tv1,
	//出港/到港不限标签及到港时间
	tv1_cf,
	tv1_dd,
	time5_tv1,
	time6_tv1,
	time7_tv1,
	time8_tv1;
	/**
	 * The two airport titles get the query's city names when the airport tab opens.
	 */
	private  TextView start_airplane_tv;
	private  TextView arrived_airplane_tv;
	/**
	 * Each airport list gets its own adapter and its own item listener, so both sides can be
	 * edited while the airport panel is shown.
	 */
	private ListView start_airplane_lv;
	private ListView arrived_airplane_lv;
	private LinearLayout airport_ll;
	 /**
	  * 不限 box for arrival time; checking it through its listener resets slots 5 to 8.
	  */
	 private  CheckBox arrived_cb;

	 /**
	  * 不限 box for departure time; checking it through its listener resets slots 1 to 4.
	  */
	 private CheckBox getout_cb;
	/**
	 * Only-direct and only-transfer boxes, kept mutually exclusive by their click listeners.
	 * Leaving both unchecked means both kinds are wanted, as getSelectList shows.
	 */
	private CheckBox filter_by_flight_direct_cb,filter_by_flight_change_cb;

	//重置按钮
	private Button  emptyFilterBT;


	//显示过滤信息的listview
	 private ListView dataShowLV;
	 //过滤信息
	 private List<String> filterList,timeDefaultList;
	 /**
	  * Replaced with a new list on every getSelectList call and handed to the caller.
	  */
	 private List<String> selectList;//（筛选条件）

	/**
	 * Slot cells 1 to 4 write indices 1 to 4 of departmentTimeInterValData. Cells 5 to 8 write
	 * indices 1 to 4 of arrivalTimeInterValData. Index 0 of both lists is 不限.
	 */
	private LinearLayout time1_ll, time2_ll, time3_ll, time4_ll, time5_ll, time6_ll, time7_ll, time8_ll;

	/**
	 * Holds "timeInterval", "type", "cabin", "airlineCompany", "transfer" or "airport".
	 * dataShowLV's item listener switches on it to decide which list a tapped position belongs to.
	 */
	private String choiceItemFlag = "";// 选择具体过滤项标志
	/**第二层目录所有数据与选择情况*/
	//1、时间，2、类型，3、仓位，4、航空公司 ,5中转，6出发机场，7到达机场
	private List<String> airlineCompanyData, typetData, cabinData, transferData, departmentAirportData, arrivalAirportData ,departmentTimeInterValData, arrivalTimeInterValData, directData;
	/**起飞到达 */
	private LinearLayout filter_by_flight_time_ll;
	/**时间*/
	private RelativeLayout filter_by_flight_time_rl;
	/**
	 * Each tab's dot image is switched by the matching choice flag declared further down, through
	 * the setDefault helpers or directly in the item listeners.
	 */
	private ImageView filter_by_flight_time_point_img;
	/**类型*/
	private RelativeLayout filter_by_flight_type_rl;
	private ImageView filter_by_flight_type_point_img;
	/**仓位 */
	private RelativeLayout cabinRL;
	private ImageView cabinPointImg;
	/**航司*/
	private RelativeLayout airlineCompanyRL;
	private ImageView airlineCompanyImg;
	/**中转*/
	private RelativeLayout filter_by_flight_transfer_rl;
	private ImageView filter_by_flight_transfer_point_img;
	/**出发到达机场*/
	private RelativeLayout filter_by_flight_airport_rl;
	private ImageView filter_by_flight_airport_point_img;
	
	/**保存listview上的数据，经转换替换前缀之后保存在这*/
	private String thisData = "";

	/**
	 * Option sources from the caller; setListViewData replaces a null set with an empty one.
	 * Airline entries hold "code-name" and are split on "-", while the other three are used whole
	 * as labels.
	 */
	private Set<String> airlineCompanySet;
	private Set<String> transferSet;
	private Set<String> departmentAirportSet;
	private Set<String> arrivalAirportSet;
	
	/**
	 * Adapters are recreated each time a tab opens. screeningAdapter serves whichever of the type,
	 * cabin, airline or transfer lists dataShowLV shows. Row selection is kept in a map reached
	 * through the static getIsSelected, keyed by list position.
	 */
	private GJFilterFlightTicketScreeningAdapter screeningAdapter;
	private GJFilterFlightTicketScreeningAdapter departmentAirportAdapter;
	private GJFilterFlightTicketScreeningAdapter arrivalAirportAdapter;
	/**
	 * Picked state of the eight time slots, mirrored in the flag of the matching list entry.
	 * noDepartmentSelect and noArrivalSelect read these flags, not the lists, to decide the 不限
	 * boxes.
	 */
	private boolean tinme1Bool = false,tinme2Bool = false,tinme3Bool = false,tinme4Bool = false,tinme5Bool = false,tinme6Bool = false,tinme7Bool = false,tinme8Bool = false;
	/**
	 * Drive the tab dots through the setDefault helpers. setListViewData only ever raises them, so
	 * the reset button lowers them before rebuilding.
	 */
	private boolean typeChoice = false,transferChoice = false,timeIntervalChoice = false,airlineCompanyChoice = false,cabinChoice = false,departmentAirportChoice = false,arrivalAirportChoice = false;
	
	/**
	 * filterList holds entries from an earlier getSelectList, or null on first opening.
	 * itemsOnClick is attached only to the complete button.
	 */
	public GJFilterByFlightView(Activity context,Set<String> airlineCompanySet,Set<String> transferSet,Set<String> departmentAirportSet,Set<String> arrivalAirportSet ,GJFlightQueryRequest filterFlightQueryRequest,OnClickListener itemsOnClick,List<String> filterList){
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.filter_by_flight_gj, null);

		this.filterFlightQueryRequest = filterFlightQueryRequest;
		this.filterList = filterList;


		// init must come before setEvent, which attaches listeners to the views init found.
		// Because listeners exist before setListViewData runs, the setChecked calls made there
		// also run the check-change listeners whenever a box's state changes.
		init(itemsOnClick);
		setEvent();

		this.setContentView(mMenuView);// 设置弹出窗体的View
		this.setWidth(LayoutParams.FILL_PARENT);// 设置弹出窗体的宽
		this.setHeight(LayoutParams.FILL_PARENT);// 设置弹出窗体的高
		this.setFocusable(true);// 设置弹出窗体可点击
		this.setAnimationStyle(R.style.AnimBottom);// 设置动画
		ColorDrawable dw = new ColorDrawable(0xb0000000);// 实例化一个ColorDrawable颜色为半透明
		this.setBackgroundDrawable(dw);

		// Consumes every touch that reaches the root, and a finger-up there closes the popup.
		// Child views with their own click listeners keep their touches, so only taps on bare root
		// area close it this way.
		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
		
		// The sets are stored after the listeners are attached, but before setListViewData below,
		// which is the first code to read them.
		this.airlineCompanySet = airlineCompanySet;
		this.transferSet = transferSet;
		this.departmentAirportSet = departmentAirportSet;
		this.arrivalAirportSet = arrivalAirportSet;

		setListViewData();
		setInitDefoult();
	}

	/**
	 * 设置初始化时的默认值(时间，起飞到达机场的默认显示)
	 */
	  private void setInitDefoult() { 
			// Opens the time tab. The time panel is shown and the airport panel and shared list
			// are hidden. Every other tab goes back to its grey state, and then the time tab gets
			// the white active look.
			choiceItemFlag = "timeInterval";
			filter_by_flight_time_ll.setVisibility(View.VISIBLE);
			
			// The time tab's dot is hidden here without checking timeIntervalChoice, while the
			// other tabs' dots follow their flags in the helpers called below.
			filter_by_flight_time_point_img.setVisibility(View.GONE);
			airport_ll.setVisibility(View.GONE);
			dataShowLV.setVisibility(View.GONE);
			setDefaultAirlineCompany();
			setDefaultCabinRL();
			setDefaultType();
			setDefaultAirportairport();
			setDefaultTransfer();
				
			filter_by_flight_time_vertical_view.setVisibility(View.GONE);
			filter_by_flight_time_cross_view.setVisibility(View.VISIBLE);
			filter_by_flight_time_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
			
	    }
	private void init(OnClickListener itemsOnClick) {
		// Looks up every widget once. Later methods use these fields without null checks, so each
		// id looked up here must exist in the inflated layout.
		dataShowLV = (ListView) mMenuView.findViewById(R.id.filter_by_flight_lv);
		cancelTV = (TextView) mMenuView.findViewById(R.id.filter_by_flight_cancel_tv);
		emptyFilterBT = (Button) mMenuView.findViewById(R.id.filter_by_flight_empty_filter_bt);
		
		
		filter_by_flight_direct_cb = (CheckBox) mMenuView.findViewById(R.id.filter_by_flight_direct_cb);
		filter_by_flight_change_cb = (CheckBox) mMenuView.findViewById(R.id.filter_by_flight_change_cb);

		//时间筛选项
		filter_by_flight_time_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_flight_time_rl);
		filter_by_flight_time_point_img = (ImageView) mMenuView.findViewById(R.id.filter_by_flight_time_point_img);
		filter_by_flight_time_vertical_view = mMenuView.findViewById(R.id.filter_by_flight_time_vertical_view);
		filter_by_flight_time_cross_view = mMenuView.findViewById(R.id.filter_by_flight_time_cross_view);
		getout_cb = (CheckBox) mMenuView.findViewById(R.id.getout_cb);
		arrived_cb = (CheckBox) mMenuView.findViewById(R.id.arrived_cb);
		//时间段
		time1_ll = (LinearLayout) mMenuView.findViewById(R.id.time1_ll);
		time2_ll = (LinearLayout) mMenuView.findViewById(R.id.time2_ll);
		time3_ll = (LinearLayout) mMenuView.findViewById(R.id.time3_ll);
		time4_ll = (LinearLayout) mMenuView.findViewById(R.id.time4_ll);
		time5_ll = (LinearLayout) mMenuView.findViewById(R.id.time5_ll);
		time6_ll = (LinearLayout) mMenuView.findViewById(R.id.time6_ll);
		time7_ll = (LinearLayout) mMenuView.findViewById(R.id.time7_ll);
		time8_ll = (LinearLayout) mMenuView.findViewById(R.id.time8_ll);
		
		filter_by_flight_time_ll = (LinearLayout) mMenuView.findViewById(R.id.filter_by_flight_time_ll);
		
		airport_ll = (LinearLayout) mMenuView.findViewById(R.id.airport_ll);
		
		filter_by_flight_type_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_flight_type_rl);
		filter_by_flight_type_point_img = (ImageView) mMenuView.findViewById(R.id.filter_by_flight_type_point_img);
		filter_by_flight_type_vertical_view = mMenuView.findViewById(R.id.filter_by_flight_type_vertical_view);
		filter_by_flight_type_cross_view = mMenuView.findViewById(R.id.filter_by_flight_type_cross_view);
		
		cabinRL = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_flight_cabin_rl);
		cabinPointImg = (ImageView) mMenuView.findViewById(R.id.filter_by_flight_cabin_point_img);
		cabinVerticalView = mMenuView.findViewById(R.id.filter_by_flight_cabin_vertical_view);
		cabinCrossView = mMenuView.findViewById(R.id.filter_by_flight_cabin_cross_view);
		
		airlineCompanyRL = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_flight_airline_company_rl);
		airlineCompanyImg = (ImageView) mMenuView.findViewById(R.id.filter_by_flight_airline_company_point_img);
		airlineCompanyVerticalView = mMenuView.findViewById(R.id.filter_by_flight_airline_company_vertical_view);
		airlineCompanyCrossView = mMenuView.findViewById(R.id.filter_by_flight_airline_company_cross_view);
		
		filter_by_flight_transfer_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_flight_transfer_rl);
		filter_by_flight_transfer_point_img = (ImageView) mMenuView.findViewById(R.id.filter_by_flight_transfer_point_img);
		filter_by_flight_transfer_vertical_view = mMenuView.findViewById(R.id.filter_by_flight_transfer_vertical_view);
		filter_by_flight_transfer_cross_view = mMenuView.findViewById(R.id.filter_by_flight_transfer_cross_view);
		
		filter_by_flight_airport_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_flight_airport_rl);
		filter_by_flight_airport_point_img = (ImageView) mMenuView.findViewById(R.id.filter_by_flight_airport_point_img);
		filter_by_flight_airport_vertical_view = mMenuView.findViewById(R.id.filter_by_flight_airport_vertical_view);
		filter_by_flight_airport_cross_view = mMenuView.findViewById(R.id.filter_by_flight_airport_cross_view);
		
		start_airplane_tv = (TextView) mMenuView.findViewById(R.id.start_airplane_tv);
		arrived_airplane_tv = (TextView) mMenuView.findViewById(R.id.arrived_airplane_tv);
		
		start_airplane_lv = (ListView) mMenuView.findViewById(R.id.start_airplane_lv);
		arrived_airplane_lv = (ListView) mMenuView.findViewById(R.id.arrived_airplane_lv);
		
		completeTV = (TextView) mMenuView.findViewById(R.id.filter_by_flight_complete_tv);
		// The caller's listener is bound only here, so the complete button is the one control that
		// hands control back to the caller.
		completeTV.setOnClickListener(itemsOnClick);
		

		//出港
		time1_tv = (TextView) mMenuView.findViewById(R.id.time1_tv);
		time1_tv1 = (TextView) mMenuView.findViewById(R.id.time1_tv1);
		time2_tv = (TextView) mMenuView.findViewById(R.id.time2_tv);
		time2_tv1 = (TextView) mMenuView.findViewById(R.id.time2_tv1);
		time3_tv = (TextView) mMenuView.findViewById(R.id.time3_tv);
		time3_tv1 = (TextView) mMenuView.findViewById(R.id.time3_tv1);
		time4_tv = (TextView) mMenuView.findViewById(R.id.time4_tv);
		time4_tv1 = (TextView) mMenuView.findViewById(R.id.time4_tv1);
		//到港
		time5_tv = (TextView) mMenuView.findViewById(R.id.time5_tv);
		time5_tv1 = (TextView) mMenuView.findViewById(R.id.time5_tv1);
		time6_tv = (TextView) mMenuView.findViewById(R.id.time6_tv);
		time6_tv1 = (TextView) mMenuView.findViewById(R.id.time6_tv1);
		time7_tv = (TextView) mMenuView.findViewById(R.id.time7_tv);
		time7_tv1 = (TextView) mMenuView.findViewById(R.id.time7_tv1);
		time8_tv = (TextView) mMenuView.findViewById(R.id.time8_tv);
		time8_tv1 = (TextView) mMenuView.findViewById(R.id.time8_tv1);
		tv1_cf = (TextView) mMenuView.findViewById(R.id.tv1_cf);
		tv1_dd = (TextView) mMenuView.findViewById(R.id.tv1_dd);
	}
	/**
	 * 时间选择
	 */
	private void timeSX(TextView tv1,TextView tv2,LinearLayout ll,boolean ischeck){
		// Paints one slot as picked (orange text, pressed background) or as clear (black text,
		// normal background). It changes only the look, so callers update the tinme flag and the
		// list entry themselves.
		if(ischeck){
			tv1.setTextColor(Color.parseColor("#ffb572"));
			tv2.setTextColor(Color.parseColor("#ffb572"));
			ll.setBackgroundResource(R.drawable.sx_time_press_gj);
			
		}else{
			tv1.setTextColor(Color.parseColor("#000000"));
			tv2.setTextColor(Color.parseColor("#000000"));
			ll.setBackgroundResource(R.drawable.sx_time_normal_gj);
		}
	}
	/**
	 * 4段不选，勾选不限
	 */
	private void noDepartmentSelect(){
		// Runs after each departure slot tap. With no slot picked, it checks getout_cb and flags
		// the 不限 entry "1"; otherwise it unchecks the box and flags the entry "0".
		// setChecked(true) on an unchecked box runs getout_cb's listener, which rebuilds the list
		// before index 0 is read here. For example, clearing the last picked slot leaves
		// "1_不限_1-1" followed by four slots flagged "0".
		if (!tinme1Bool && !tinme2Bool && !tinme3Bool && !tinme4Bool ) {
			getout_cb.setChecked(true);
			tv1_cf.setTextColor(Color.parseColor("#ffb572"));
			// substring(1) keeps everything after the flag digit, so "0_不限_1-1" becomes
			// "1_不限_1-1".
			thisData = "1"+departmentTimeInterValData.get(0).substring(1, departmentTimeInterValData.get(0).length());
		}else{
			getout_cb.setChecked(false);
			tv1_cf.setTextColor(Color.parseColor("#535353"));
			thisData = "0"+departmentTimeInterValData.get(0).substring(1, departmentTimeInterValData.get(0).length());
		}
		// Removing and re-adding at the same index replaces the entry in place, so the 不限 row
		// stays at index 0.
		departmentTimeInterValData.remove(0);
		departmentTimeInterValData.add(0, thisData);
	}
	/**
	 * 4段不选，勾选不限
	 */
	private void noArrivalSelect(){
		// Same rule as noDepartmentSelect, applied to arrival slots 5 to 8, index 0 of
		// arrivalTimeInterValData and arrived_cb.
		if (!tinme5Bool && !tinme6Bool && !tinme7Bool && !tinme8Bool ) {
			arrived_cb.setChecked(true);
			tv1_dd.setTextColor(Color.parseColor("#ffb572"));
			thisData = "1"+arrivalTimeInterValData.get(0).substring(1, arrivalTimeInterValData.get(0).length());
		}else{
			arrived_cb.setChecked(false);
			tv1_dd.setTextColor(Color.parseColor("#535353"));
			thisData = "0"+arrivalTimeInterValData.get(0).substring(1, arrivalTimeInterValData.get(0).length());
		}
		arrivalTimeInterValData.remove(0);
		arrivalTimeInterValData.add(0, thisData);
	}
	private void setEvent() {
		cancelTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Dropping filterList makes setListViewData fall back to the query request's airline and
		// cabin. A reset therefore restores the state of first opening rather than a filter with
		// nothing chosen.
		emptyFilterBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//重置按钮，还原数据
				filterList = null;
				// Lowered here because setListViewData can only raise these flags.
				typeChoice = transferChoice = timeIntervalChoice = airlineCompanyChoice = cabinChoice = departmentAirportChoice = arrivalAirportChoice = false;
				setListViewData();
				//设置初始化时的默认值(时间，起飞到达机场的默认显示)
				setInitDefoult();
			}
		});

		// Each slot toggles itself. It flips its tinme flag and look, rewrites the flag digit of
		// its list entry, then lets noDepartmentSelect settle the 不限 box. For example, tapping
		// slot 1 with nothing picked turns index 1 into "1_06:00-11:59_1-1", and
		// noDepartmentSelect unchecks getout_cb and sets index 0 to "0_不限_1-1".
		time1_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any tap on a slot, whether it picks or clears, sets timeIntervalChoice and shows
				// the time tab's dot.
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				if(!tinme1Bool){
					timeSX(time1_tv,time1_tv1,time1_ll,true);
					thisData = "1"+departmentTimeInterValData.get(1).substring(1, departmentTimeInterValData.get(1).length());
					tinme1Bool = true;
				}else{
					timeSX(time1_tv,time1_tv1,time1_ll,false);
					thisData = "0"+departmentTimeInterValData.get(1).substring(1, departmentTimeInterValData.get(1).length());
					tinme1Bool = false;
				}
				// The entry is written before noDepartmentSelect runs. When that call rechecks
				// getout_cb, the listener rebuilds the whole list, which is how clearing the last
				// slot resets every slot entry.
				departmentTimeInterValData.remove(1);
				departmentTimeInterValData.add(1, thisData);

				noDepartmentSelect();
			}
		});
		// Same toggle as slot 1, for the entry at index 2.
		time2_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				if(!tinme2Bool){
					timeSX(time2_tv,time2_tv1,time2_ll,true);
					thisData = "1"+departmentTimeInterValData.get(2).substring(1, departmentTimeInterValData.get(2).length());
					tinme2Bool = true;
				}else{
					timeSX(time2_tv,time2_tv1,time2_ll,false);
					thisData = "0"+departmentTimeInterValData.get(2).substring(1, departmentTimeInterValData.get(2).length());
					tinme2Bool = false;
				}
				departmentTimeInterValData.remove(2);
				departmentTimeInterValData.add(2, thisData);

				noDepartmentSelect();
			}
		});
		// Same toggle as slot 1, for the entry at index 3.
		time3_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				if(!tinme3Bool){
					timeSX(time3_tv,time3_tv1,time3_ll,true);
					thisData = "1"+departmentTimeInterValData.get(3).substring(1, departmentTimeInterValData.get(3).length());
					tinme3Bool = true;
				}else{
					timeSX(time3_tv,time3_tv1,time3_ll,false);
					thisData = "0"+departmentTimeInterValData.get(3).substring(1, departmentTimeInterValData.get(3).length());
					tinme3Bool = false;
				}
				departmentTimeInterValData.remove(3);
				departmentTimeInterValData.add(3, thisData);

				noDepartmentSelect();
			}
		});
		// Same toggle as slot 1, for the entry at index 4.
		time4_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				if(!tinme4Bool){
					timeSX(time4_tv,time4_tv1,time4_ll,true);
					thisData = "1"+departmentTimeInterValData.get(4).substring(1, departmentTimeInterValData.get(4).length());
					tinme4Bool = true;
				}else{
					timeSX(time4_tv,time4_tv1,time4_ll,false);
					thisData = "0"+departmentTimeInterValData.get(4).substring(1, departmentTimeInterValData.get(4).length());
					tinme4Bool = false;
				}
				departmentTimeInterValData.remove(4);
				departmentTimeInterValData.add(4, thisData);

				noDepartmentSelect();
			}
		});
		
		//到达时间选择
		time5_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Arrival slots mirror the departure ones. They write indices 1 to 4 of
				// arrivalTimeInterValData and finish with noArrivalSelect.
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				if(!tinme5Bool){
					timeSX(time5_tv,time5_tv1,time5_ll,true);
					thisData = "1"+arrivalTimeInterValData.get(1).substring(1, arrivalTimeInterValData.get(1).length());
					tinme5Bool = true;
				}else{
					timeSX(time5_tv,time5_tv1,time5_ll,false);
					thisData = "0"+arrivalTimeInterValData.get(1).substring(1, arrivalTimeInterValData.get(1).length());
					tinme5Bool = false;
				}
				arrivalTimeInterValData.remove(1);
				arrivalTimeInterValData.add(1, thisData);

				noArrivalSelect();
			}
		});
		
		time6_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				if(!tinme6Bool){
					timeSX(time6_tv,time6_tv1,time6_ll,true);
					thisData = "1"+arrivalTimeInterValData.get(2).substring(1, arrivalTimeInterValData.get(2).length());
					tinme6Bool = true;
				}else{
					timeSX(time6_tv,time6_tv1,time6_ll,false);
					thisData = "0"+arrivalTimeInterValData.get(2).substring(1, arrivalTimeInterValData.get(2).length());
					tinme6Bool = false;
				}
				arrivalTimeInterValData.remove(2);
				arrivalTimeInterValData.add(2, thisData);

				noArrivalSelect();
			}
		});
		
		time7_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				if(!tinme7Bool){
					timeSX(time7_tv,time7_tv1,time7_ll,true);
					thisData = "1"+arrivalTimeInterValData.get(3).substring(1, arrivalTimeInterValData.get(3).length());
					tinme7Bool = true;
				}else{
					timeSX(time7_tv,time7_tv1,time7_ll,false);
					thisData = "0"+arrivalTimeInterValData.get(3).substring(1, arrivalTimeInterValData.get(3).length());
					tinme7Bool = false;
				}
				arrivalTimeInterValData.remove(3);
				arrivalTimeInterValData.add(3, thisData);

				noArrivalSelect();
			}
		});
		
		time8_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				if(!tinme8Bool){
					timeSX(time8_tv,time8_tv1,time8_ll,true);
					thisData = "1"+arrivalTimeInterValData.get(4).substring(1, arrivalTimeInterValData.get(4).length());
					tinme8Bool = true;
				}else{
					timeSX(time8_tv,time8_tv1,time8_ll,false);
					thisData = "0"+arrivalTimeInterValData.get(4).substring(1, arrivalTimeInterValData.get(4).length());
					tinme8Bool = false;
				}
				arrivalTimeInterValData.remove(4);
				arrivalTimeInterValData.add(4, thisData);

				noArrivalSelect();
			}
		});

		//出发时间不限
		getout_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking 不限 rebuilds the departure list from scratch, with 不限 flagged "1" and
				// all four slots "0", and it clears the slot looks and tinme flags. Unchecking
				// only lowers the 不限 flag and leaves the slots as they are, so unchecking by hand
				// with no slot picked leaves no departure entry flagged.
				if (isChecked) {
					tv1_cf.setTextColor(Color.parseColor("#ffb572"));
					departmentTimeInterValData.clear();
					departmentTimeInterValData.add("1_不限_1-1");
					departmentTimeInterValData.add("0_06:00-11:59_1-1");
					departmentTimeInterValData.add("0_12:00-17:59_1-1");
					departmentTimeInterValData.add("0_18:00-23:59_1-1");
					departmentTimeInterValData.add("0_00:00-05:59_1-1");

					timeSX(time1_tv, time1_tv1, time1_ll, false);
					timeSX(time2_tv, time2_tv1, time2_ll, false);
					timeSX(time3_tv, time3_tv1, time3_ll, false);
					timeSX(time4_tv, time4_tv1, time4_ll, false);
					tinme1Bool = tinme2Bool = tinme3Bool = tinme4Bool = false;

				} else {
					tv1_cf.setTextColor(Color.parseColor("#535353"));
					thisData = "0"+departmentTimeInterValData.get(0).substring(1, departmentTimeInterValData.get(0).length());
					departmentTimeInterValData.remove(0);
					departmentTimeInterValData.add(0, thisData);
				}
			}
		});
	//到达时间不限
		arrived_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Arrival counterpart of getout_cb's listener. It rebuilds arrivalTimeInterValData
				// with category 1-2 and clears slots 5 to 8.
				if (isChecked) {
					tv1_dd.setTextColor(Color.parseColor("#ffb572"));
					arrivalTimeInterValData.clear();
					arrivalTimeInterValData.add("1_不限_1-2");
					arrivalTimeInterValData.add("0_06:00-11:59_1-2");
					arrivalTimeInterValData.add("0_12:00-17:59_1-2");
					arrivalTimeInterValData.add("0_18:00-23:59_1-2");
					arrivalTimeInterValData.add("0_00:00-05:59_1-2");

					timeSX(time5_tv, time5_tv1, time5_ll, false);
					timeSX(time6_tv, time6_tv1, time6_ll, false);
					timeSX(time7_tv, time7_tv1, time7_ll, false);
					timeSX(time8_tv, time8_tv1, time8_ll, false);
					tinme5Bool = tinme6Bool = tinme7Bool = tinme8Bool = false;

				} else {
					tv1_dd.setTextColor(Color.parseColor("#535353"));
					thisData = "0"+arrivalTimeInterValData.get(0).substring(1, arrivalTimeInterValData.get(0).length());
					arrivalTimeInterValData.remove(0);
					arrivalTimeInterValData.add(0, thisData);
				}
			}
		});
		
		
		//只看直飞选项值 (互斥)
		filter_by_flight_direct_cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only clears the other box; the tapped box has already toggled itself. The box
				// states are read directly by getSelectList and are not written back into
				// directData.
				filter_by_flight_change_cb.setChecked(false);
			}
		});
		//只看中转选项值 (互斥)
		filter_by_flight_change_cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				filter_by_flight_direct_cb.setChecked(false);
			}
		});
		
		//航空公司项
		airlineCompanyRL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tab handlers share one pattern. Each sets choiceItemFlag, shows its panel,
				// and resets every other tab through its setDefault helper (grey background,
				// vertical line, no cross line, dot from its flag). It then gives its own tab the
				// white active look.
				choiceItemFlag = "airlineCompany";
				
				filter_by_flight_time_ll.setVisibility(View.GONE);
				airport_ll.setVisibility(View.GONE);
				dataShowLV.setVisibility(View.VISIBLE);
				
				setDefaultAirportairport();//起飞到达机场
				setDefaultCabinRL();//仓位
				setDefaultType();//类型
				setDefaultTimeInterval();//时间
				setDefaultTransfer();//中转
				
				airlineCompanyVerticalView.setVisibility(View.GONE);
				airlineCompanyCrossView.setVisibility(View.VISIBLE);
				airlineCompanyRL.setBackgroundColor(context.getResources().getColor(R.color.white));
				
				// Shows the cabin tab's cross line beside the active airline tab. It has to come
				// after setDefaultCabinRL, which hides that line.
				cabinCrossView.setVisibility(View.VISIBLE);
		
				// Builds a new adapter over airlineCompanyData. dataShowLV's item listener edits
				// that list and then calls notifyDataSetChanged on screeningAdapter.
				screeningAdapter = new GJFilterFlightTicketScreeningAdapter(context, airlineCompanyData,false);
				dataShowLV.setAdapter(screeningAdapter);
				
			}
		});
		// 时间轴点击事件
		filter_by_flight_time_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Time slots sit in their own panel, so no adapter is built and dataShowLV is
				// hidden.
				choiceItemFlag = "timeInterval";

				filter_by_flight_time_ll.setVisibility(View.VISIBLE);
				airport_ll.setVisibility(View.GONE);
				dataShowLV.setVisibility(View.GONE);

				setDefaultAirlineCompany();// 航空公司
				setDefaultCabinRL();// 仓位
				setDefaultType();// 类型
				setDefaultAirportairport();// 起飞到达机场
				setDefaultTransfer();// 中转

				filter_by_flight_time_vertical_view.setVisibility(View.GONE);
				filter_by_flight_time_cross_view.setVisibility(View.VISIBLE);
				filter_by_flight_time_rl.setBackgroundColor(context.getResources().getColor(R.color.white));

			}
		});
		
		//类型轴点击事件
		filter_by_flight_type_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type tab. screeningAdapter is replaced here, so dataShowLV's taps now land in
				// typetData. The time tab's cross line is shown after setDefaultTimeInterval has
				// hidden it.
				choiceItemFlag = "type";

				filter_by_flight_time_ll.setVisibility(View.GONE);
				airport_ll.setVisibility(View.GONE);
				dataShowLV.setVisibility(View.VISIBLE);

				setDefaultAirlineCompany();// 航空公司
				setDefaultCabinRL();// 仓位
				setDefaultTimeInterval();// 时间
				setDefaultAirportairport();// 起飞到达机场
				setDefaultTransfer();// 中转

				filter_by_flight_type_vertical_view.setVisibility(View.GONE);
				filter_by_flight_type_cross_view.setVisibility(View.VISIBLE);
				filter_by_flight_type_rl.setBackgroundColor(context.getResources().getColor(R.color.white));

				filter_by_flight_time_cross_view.setVisibility(View.VISIBLE);
				screeningAdapter = new GJFilterFlightTicketScreeningAdapter(context, typetData, false);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});
		// 仓位抽点击事件
		cabinRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cabin is the only list built with the adapter's third argument true. It is also
				// the only list that dataShowLV's listener treats as single choice.
				choiceItemFlag = "cabin";

				filter_by_flight_time_ll.setVisibility(View.GONE);
				airport_ll.setVisibility(View.GONE);
				dataShowLV.setVisibility(View.VISIBLE);

				setDefaultAirlineCompany();// 航空公司
				setDefaultType();// 类型
				setDefaultTimeInterval();// 时间
				setDefaultAirportairport();// 起飞到达机场
				setDefaultTransfer();// 中转

				cabinVerticalView.setVisibility(View.GONE);
				cabinCrossView.setVisibility(View.VISIBLE);
				cabinRL.setBackgroundColor(context.getResources().getColor(R.color.white));

				filter_by_flight_type_cross_view.setVisibility(View.VISIBLE);
				screeningAdapter = new GJFilterFlightTicketScreeningAdapter(context, cabinData, true);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});
		
		//起飞到达机场点击事件
		filter_by_flight_airport_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows both airport lists at once. Taps there go to the separate listeners of
				// start_airplane_lv and arrived_airplane_lv, not to dataShowLV.
				choiceItemFlag = "airport";
				
				filter_by_flight_time_ll.setVisibility(View.GONE);
				airport_ll.setVisibility(View.VISIBLE);
				dataShowLV.setVisibility(View.GONE);
				
				setDefaultAirlineCompany();//航空公司
				setDefaultType();//类型
				setDefaultTimeInterval();//时间
				setDefaultTransfer();//中转
				setDefaultCabinRL();//仓位
				
				filter_by_flight_airport_vertical_view.setVisibility(View.GONE);
				filter_by_flight_airport_cross_view.setVisibility(View.VISIBLE);
				filter_by_flight_airport_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
				
				filter_by_flight_transfer_cross_view.setVisibility(View.VISIBLE);
				
				// Titles read as the city name followed by 起飞 or 降落. A null city name would be
				// printed as "null" by string concatenation.
				start_airplane_tv.setText(filterFlightQueryRequest.getDepartureCityName()+"起飞");
				arrived_airplane_tv.setText(filterFlightQueryRequest.getArrivalCityName()+"降落");
				
				departmentAirportAdapter = new GJFilterFlightTicketScreeningAdapter(context, departmentAirportData,false);
				start_airplane_lv.setAdapter(departmentAirportAdapter);
				
				arrivalAirportAdapter = new GJFilterFlightTicketScreeningAdapter(context, arrivalAirportData,false);
				arrived_airplane_lv.setAdapter(arrivalAirportAdapter);
			}
		});
		
		//中转点击事件
		filter_by_flight_transfer_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Transfer list in dataShowLV. It also shows the airline tab's cross line, after
				// setDefaultAirlineCompany has hidden it.
				choiceItemFlag = "transfer";
				
				filter_by_flight_time_ll.setVisibility(View.GONE);
				airport_ll.setVisibility(View.GONE);
				dataShowLV.setVisibility(View.VISIBLE);
				
				setDefaultAirlineCompany();//航空公司
				setDefaultType();//类型
				setDefaultTimeInterval();//时间
				setDefaultCabinRL();//仓位
				setDefaultAirportairport();//起飞降落机场
				
				filter_by_flight_transfer_vertical_view.setVisibility(View.GONE);
				filter_by_flight_transfer_cross_view.setVisibility(View.VISIBLE);
				filter_by_flight_transfer_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
				
				airlineCompanyCrossView.setVisibility(View.VISIBLE);
				
				screeningAdapter = new GJFilterFlightTicketScreeningAdapter(context, transferData,false);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});
		
		//出发机场listview的监听事件
		start_airplane_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Toggles the tapped row's check box through its ViewHolder first. Every later
				// step reads holder.check_cb.isChecked() as the new state of that row.
				GJFilterFlightTicketScreeningAdapter.ViewHolder holder = (GJFilterFlightTicketScreeningAdapter.ViewHolder) arg1.getTag();
				holder.check_cb.toggle();
				
				//点亮或熄灭 选择点
				if(departmentAirportData.get(arg2).toString().contains("不限")){
					filter_by_flight_airport_point_img.setVisibility(View.GONE);
					departmentAirportChoice = false;
				}else{
					departmentAirportChoice = true;
					filter_by_flight_airport_point_img.setVisibility(View.VISIBLE);
				}
				//若点的是“不限”位置
				if(arg2 == 0){
					//若是“不限”任选，剩下的所有其他取消
					//（比如先任选了所有的选项但没有选择“不限”，然后选择了“不限”这一项，那么其他的都会被取消，只剩不限）
					for (int i = 0; i < departmentAirportData.size(); i++) {
						// Tapping 不限 (row 0) gives row 0 the box's new state, clears every other
						// row, and rewrites each entry's flag from the map. For example,
						// ["0_不限_6","1_T1_6","1_T2_6"] with 不限 ticked becomes
						// ["1_不限_6","0_T1_6","0_T2_6"].
						if (i == 0) {
							GJFilterFlightTicketScreeningAdapter.getIsSelected().put(i, holder.check_cb.isChecked());
						}else {
							GJFilterFlightTicketScreeningAdapter.getIsSelected().put(i, false);
						}
						//取出那些选择“1”的保存在list中
						if(GJFilterFlightTicketScreeningAdapter.getIsSelected().get(i)){
							thisData = "1" + departmentAirportData.get(i).substring(1, departmentAirportData.get(i).length());
						}else{
							thisData = "0" + departmentAirportData.get(i).substring(1, departmentAirportData.get(i).length());
						}
						departmentAirportData.remove(i);
						departmentAirportData.add(i, thisData);
					}
				}else{
					//若点其他
					//取消不限
					GJFilterFlightTicketScreeningAdapter.getIsSelected().put(0, false);
					// Tapping any other row clears 不限 in both the map and the list. Only the
					// tapped row then takes the box's new state.
					thisData = "0" + departmentAirportData.get(0).substring(1, departmentAirportData.get(0).length());
					departmentAirportData.remove(0);
					departmentAirportData.add(0, thisData);
					//改变指定item状态为选中或取消
					GJFilterFlightTicketScreeningAdapter.getIsSelected().put(arg2, holder.check_cb.isChecked());
					if(GJFilterFlightTicketScreeningAdapter.getIsSelected().get(arg2)){
						thisData = "1" + departmentAirportData.get(arg2).substring(1, departmentAirportData.get(arg2).length());
					}else{
						thisData = "0" + departmentAirportData.get(arg2).substring(1, departmentAirportData.get(arg2).length());
					}
					departmentAirportData.remove(arg2);
					departmentAirportData.add(arg2, thisData);
					//遍历选中状态的CheckBox看是否为空
					int num = 0;
					// Counts the rows that are unselected in the map. When every row is clear, the
					// map falls back to 不限 alone, so the list is not drawn with nothing ticked.
					// For example, with only T1 picked, unticking T1 makes num equal the size and
					// row 0 is ticked again.
					for (int i = 0; i < departmentAirportData.size(); i++) {
						if(! GJFilterFlightTicketScreeningAdapter.getIsSelected().get(i)){
							num += 1;
						}
					}
					if(departmentAirportData.size() == num){
						for (int j = 0; j < departmentAirportData.size(); j++) {
							if(j == 0){
								GJFilterFlightTicketScreeningAdapter.getIsSelected().put(j, true);
							}else{
								GJFilterFlightTicketScreeningAdapter.getIsSelected().put(j, false);
							}
						}
					}
				}
				// Redraws the rows from the map and list that were just changed.
				departmentAirportAdapter.notifyDataSetChanged();
			}
		});
		
		//到达机场listview的监听事件
		arrived_airplane_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Same rules as the departure airport list, applied to arrivalAirportData and
				// arrivalAirportAdapter. Both lists share one dot, so the last tap on either side
				// decides whether it shows.
				GJFilterFlightTicketScreeningAdapter.ViewHolder holder = (GJFilterFlightTicketScreeningAdapter.ViewHolder) arg1.getTag();
				holder.check_cb.toggle();
				
				//点亮或熄灭 圆点
				if(arrivalAirportData.get(arg2).toString().contains("不限")){
					filter_by_flight_airport_point_img.setVisibility(View.GONE);
					arrivalAirportChoice = false;
				}else{
					arrivalAirportChoice = true;
					filter_by_flight_airport_point_img.setVisibility(View.VISIBLE);
				}
				//若点的是“不限”位置
				if(arg2 == 0){
					//若是“不限”任选，剩下的所有其他取消
					for (int i = 0; i < arrivalAirportData.size(); i++) {
						if (i == 0) {
							GJFilterFlightTicketScreeningAdapter.getIsSelected().put(i, holder.check_cb.isChecked());
						}else {
							GJFilterFlightTicketScreeningAdapter.getIsSelected().put(i, false);
						}
						//取出那些选择“1”的保存在list中
						if(GJFilterFlightTicketScreeningAdapter.getIsSelected().get(i)){
							thisData = "1" + arrivalAirportData.get(i).substring(1, arrivalAirportData.get(i).length());
						}else{
							thisData = "0" + arrivalAirportData.get(i).substring(1, arrivalAirportData.get(i).length());
						}
						arrivalAirportData.remove(i);
						arrivalAirportData.add(i, thisData);
					}
				}else{
					//若点其他
					//取消不限
					GJFilterFlightTicketScreeningAdapter.getIsSelected().put(0, false);
					thisData = "0" + arrivalAirportData.get(0).substring(1, arrivalAirportData.get(0).length());
					arrivalAirportData.remove(0);
					arrivalAirportData.add(0, thisData);
					//改变指定item状态为选中或取消
					GJFilterFlightTicketScreeningAdapter.getIsSelected().put(arg2, holder.check_cb.isChecked());
					if(GJFilterFlightTicketScreeningAdapter.getIsSelected().get(arg2)){
						thisData = "1" + arrivalAirportData.get(arg2).substring(1, arrivalAirportData.get(arg2).length());
					}else{
						thisData = "0" + arrivalAirportData.get(arg2).substring(1, arrivalAirportData.get(arg2).length());
					}
					arrivalAirportData.remove(arg2);
					arrivalAirportData.add(arg2, thisData);
					//遍历选中状态的CheckBox看是否为空
					int num = 0;
					for (int i = 0; i < arrivalAirportData.size(); i++) {
						if(! GJFilterFlightTicketScreeningAdapter.getIsSelected().get(i)){
							num += 1;
						}
					}
					if(arrivalAirportData.size() == num){
						for (int j = 0; j < arrivalAirportData.size(); j++) {
							if(j == 0){
								GJFilterFlightTicketScreeningAdapter.getIsSelected().put(j, true);
							}else{
								GJFilterFlightTicketScreeningAdapter.getIsSelected().put(j, false);
							}
						}
					}
				}
				arrivalAirportAdapter.notifyDataSetChanged();
			}
		});
		
		//中间listview监听事件
		dataShowLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// One listener serves every list shown in dataShowLV. choiceItemFlag picks the
				// list that the tapped position indexes, so it must match the adapter set by the
				// last tab click.
				GJFilterFlightTicketScreeningAdapter.ViewHolder holder = (GJFilterFlightTicketScreeningAdapter.ViewHolder) arg1.getTag();
				holder.check_cb.toggle();

				if ("cabin".equals(choiceItemFlag)) {
					// 点亮或熄灭 小圆点
					if (cabinData.get(position).toString().contains("不限")) {
						cabinPointImg.setVisibility(View.GONE);
						cabinChoice = false;
					} else {
						cabinChoice = true;
						cabinPointImg.setVisibility(View.VISIBLE);
					}
					
					// Cabin is single choice. The list is rebuilt with all four labels flagged "0"
					// and the map is cleared before the tapped row takes the box's state. For
					// example, tapping 公务舱 (position 2) gives
					// ["0_经济舱_3","0_超级经济舱_3","1_公务舱_3","0_头等舱_3"], and tapping it again leaves all
					// four flagged "0".
					cabinData.clear();
					cabinData.add("0_经济舱_3");
					cabinData.add("0_超级经济舱_3");
					cabinData.add("0_公务舱_3");
					cabinData.add("0_头等舱_3");
					for (int i = 0; i < cabinData.size(); i++) {
						GJFilterFlightTicketScreeningAdapter.getIsSelected().put(i, false);
					}
					GJFilterFlightTicketScreeningAdapter.getIsSelected().put(position, holder.check_cb.isChecked());
					if (GJFilterFlightTicketScreeningAdapter.getIsSelected().get(position)) {
						thisData = "1" + cabinData.get(position).substring(1, cabinData.get(position).length());
					} else {
						thisData = "0" + cabinData.get(position).substring(1, cabinData.get(position).length());
					}
					cabinData.remove(position);
					cabinData.add(position, thisData);
				}else if("airlineCompany".equals(choiceItemFlag)){
					// 点亮或熄灭 小圆点
					if (airlineCompanyData.get(position).toString().contains("不限")) {
						airlineCompanyImg.setVisibility(View.GONE);
						airlineCompanyChoice = false;
					} else {
						airlineCompanyChoice = true;
						airlineCompanyImg.setVisibility(View.VISIBLE);
					}
					// 若点的是“不限”位置
					if (position == 0) {
						// 若是“不限”任选，剩下的所有其他取消
						for (int i = 0; i < airlineCompanyData.size(); i++) {
							if (i == 0) {
								GJFilterFlightTicketScreeningAdapter.getIsSelected().put(i,holder.check_cb.isChecked());
							} else {
								GJFilterFlightTicketScreeningAdapter.getIsSelected().put(i, false);
							}
							// 取出那些选择“1”的保存在list中
							if (GJFilterFlightTicketScreeningAdapter.getIsSelected().get(i)) {
								thisData = "1" + airlineCompanyData.get(i).substring(1, airlineCompanyData.get(i).length());
							} else {
								thisData = "0" + airlineCompanyData.get(i).substring(1, airlineCompanyData.get(i).length());
							}
							airlineCompanyData.remove(i);
							airlineCompanyData.add(i, thisData);
						}
					} else {
						// 若点其他
						// 取消不限
						GJFilterFlightTicketScreeningAdapter.getIsSelected().put(0, false);
						thisData = "0" + airlineCompanyData.get(0).substring(1, airlineCompanyData.get(0).length());
						airlineCompanyData.remove(0);
						airlineCompanyData.add(0, thisData);
						// 改变指定item状态为选中或取消
						GJFilterFlightTicketScreeningAdapter.getIsSelected().put(position, holder.check_cb.isChecked());
						if (GJFilterFlightTicketScreeningAdapter.getIsSelected().get(position)) {
							thisData = "1"+ airlineCompanyData.get(position).substring(1, airlineCompanyData.get(position).length());
						} else {
							thisData = "0"+ airlineCompanyData.get(position).substring(1, airlineCompanyData.get(position).length());
						}
						airlineCompanyData.remove(position);
						airlineCompanyData.add(position, thisData);
						// 遍历选中状态的CheckBox看是否为空
						int num = 0;
						for (int i = 0; i < airlineCompanyData.size(); i++) {
							if (!GJFilterFlightTicketScreeningAdapter.getIsSelected().get(i)) {
								num += 1;
							}
						}
						if (airlineCompanyData.size() == num) {
							for (int j = 0; j < airlineCompanyData.size(); j++) {
								if (j == 0) {
									GJFilterFlightTicketScreeningAdapter.getIsSelected().put(j, true);
								} else {
									GJFilterFlightTicketScreeningAdapter.getIsSelected().put(j, false);
								}
							}
						}
					}
				}else if("transfer".equals(choiceItemFlag)){
					//点亮或熄灭 小圆点
					if(transferData.get(position).toString().contains("不限")){
						filter_by_flight_transfer_point_img.setVisibility(View.GONE);
						transferChoice = false;
					}else{
						transferChoice = true;
						filter_by_flight_transfer_point_img.setVisibility(View.VISIBLE);
					}
					//若点的是“不限”位置
					if(position == 0){
						//若是“不限”任选，剩下的所有其他取消
						for (int i = 0; i < transferData.size(); i++) {
							if (i == 0) {
								GJFilterFlightTicketScreeningAdapter.getIsSelected().put(i, holder.check_cb.isChecked());
							}else {
								GJFilterFlightTicketScreeningAdapter.getIsSelected().put(i, false);
							}
							//取出那些选择“1”的保存在list中
							if(GJFilterFlightTicketScreeningAdapter.getIsSelected().get(i)){
								thisData = "1" + transferData.get(i).substring(1, transferData.get(i).length());
							}else{
								thisData = "0" + transferData.get(i).substring(1, transferData.get(i).length());
							}
							transferData.remove(i);
							transferData.add(i, thisData);
						}
					}else{
						//若点其他
						//取消不限
						GJFilterFlightTicketScreeningAdapter.getIsSelected().put(0, false);
						thisData = "0" + transferData.get(0).substring(1, transferData.get(0).length());
						transferData.remove(0);
						transferData.add(0, thisData);
						//改变指定item状态为选中或取消
						GJFilterFlightTicketScreeningAdapter.getIsSelected().put(position, holder.check_cb.isChecked());
						if(GJFilterFlightTicketScreeningAdapter.getIsSelected().get(position)){
							thisData = "1" + transferData.get(position).substring(1, transferData.get(position).length());
						}else{
							thisData = "0" + transferData.get(position).substring(1, transferData.get(position).length());
						}
						transferData.remove(position);
						transferData.add(position, thisData);
						//遍历选中状态的CheckBox看是否为空
						int num = 0;
						for (int i = 0; i < transferData.size(); i++) {
							if(! GJFilterFlightTicketScreeningAdapter.getIsSelected().get(i)){
								num += 1;
							}
						}
						if(transferData.size() == num){
							for (int j = 0; j < transferData.size(); j++) {
								if(j == 0){
									GJFilterFlightTicketScreeningAdapter.getIsSelected().put(j, true);
								}else{
									GJFilterFlightTicketScreeningAdapter.getIsSelected().put(j, false);
								}
							}
						}
					}
				}else if("type".equals(choiceItemFlag)){
					// 点亮或熄灭 小圆点
					if (typetData.get(position).toString().contains("不限")) {
						filter_by_flight_type_point_img.setVisibility(View.GONE);
						typeChoice = false;
					} else {
						typeChoice = true;
						filter_by_flight_type_point_img.setVisibility(View.VISIBLE);
					}
					
					// 若点的是“不限”位置
					if (position == 0) {
						// 若是“不限”任选，剩下的所有其他取消
						for (int i = 0; i < typetData.size(); i++) {
							if (i == 0) {
								GJFilterFlightTicketScreeningAdapter.getIsSelected().put(i,holder.check_cb.isChecked());
							} else {
								GJFilterFlightTicketScreeningAdapter.getIsSelected().put(i, false);
							}
							// 取出那些选择“1”的保存在list中
							if (GJFilterFlightTicketScreeningAdapter.getIsSelected().get(i)) {
								thisData = "1" + typetData.get(i).substring(1, typetData.get(i).length());
							} else {
								thisData = "0" + typetData.get(i).substring(1, typetData.get(i).length());
							}
							typetData.remove(i);
							typetData.add(i, thisData);
						}
					} else {
						// 若点其他
						// 取消不限
						GJFilterFlightTicketScreeningAdapter.getIsSelected().put(0, false);
						thisData = "0"+ typetData.get(0).substring(1, typetData.get(0).length());
						typetData.remove(0);
						typetData.add(0, thisData);
						// 改变指定item状态为选中或取消
						GJFilterFlightTicketScreeningAdapter.getIsSelected().put(position, holder.check_cb.isChecked());
						if (GJFilterFlightTicketScreeningAdapter.getIsSelected().get(position)) {
							thisData = "1"+ typetData.get(position).substring(1, typetData.get(position).length());
						} else {
							thisData = "0"+ typetData.get(position).substring(1, typetData.get(position).length());
						}
						typetData.remove(position);
						typetData.add(position, thisData);
						// 遍历选中状态的CheckBox看是否为空
						int num = 0;
						for (int i = 0; i < typetData.size(); i++) {
							if (!GJFilterFlightTicketScreeningAdapter.getIsSelected().get(i)) {
								num += 1;
							}
						}
						if (typetData.size() == num) {
							for (int j = 0; j < typetData.size(); j++) {
								if (j == 0) {
									GJFilterFlightTicketScreeningAdapter.getIsSelected().put(j, true);
								} else {
									GJFilterFlightTicketScreeningAdapter.getIsSelected().put(j, false);
								}
							}
						}
					}
				}else if("airport".equals(choiceItemFlag)){
					//点亮或熄灭 小圆点
					//因为同时选中“出发机场”和“到达机场”，所以需要一个同时判断这两个机场
					if(departmentAirportData.get(position).toString().contains("不限") && arrivalAirportData.get(position).toString().contains("不限")){
						filter_by_flight_airport_point_img.setVisibility(View.GONE);
						departmentAirportChoice = false;
						arrivalAirportChoice = false;
					}else{
						departmentAirportChoice = true;
						arrivalAirportChoice = true;
						filter_by_flight_airport_point_img.setVisibility(View.VISIBLE);
					}
				}else if("timeInterval".equals(choiceItemFlag)){
					// 点亮或熄灭 小圆点
					//点击具体的时间段，判断departmentTimeInterValData中是否为不限
					if (departmentTimeInterValData.get(position).toString().contains("不限")) {
						filter_by_flight_airport_point_img.setVisibility(View.GONE);
						timeIntervalChoice = false;
					} else {
						timeIntervalChoice = true;
						filter_by_flight_airport_point_img.setVisibility(View.VISIBLE);
					}
				}else {
					//点击失败
					UiUtil.showToast(context, "过滤条件判断失败，请重试。");
					dismiss();
				}
				// screeningAdapter is whichever adapter the last list tab gave to dataShowLV.
				screeningAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 获取筛选条件
	 * @return 选中的筛选条件
     */
	public List<String> getSelectList(){
		// Builds a new list on every call. The order is direct/transfer, departure times, arrival
		// times, departure airports, arrival airports, airlines, cabin, transfer, then type.
		// Entries keep their "flag_label_category" form, and 不限 entries are included whenever they
		// are flagged.
		selectList = new ArrayList<String>();
		Log.e("tag", "directData1->" + directData.size());
		/*****************************直飞/中转****************************/
		//直飞、中转选择直飞情况
		if (filter_by_flight_direct_cb.isChecked()) {

			// directData index 1 is 直飞 and index 2 is 中转. Only the box states decide which one is
			// added, always with flag "1". directData index 0, the 不限 row, is never added.
			String thisData = "1" + directData.get(1).substring(1, directData.get(1).length());

			selectList.add(thisData);

		//直飞、中转选择中转情况
		}else if(filter_by_flight_change_cb.isChecked()){

			String thisData = "1" + directData.get(2).substring(1, directData.get(2).length());

			selectList.add(thisData);

		//直飞、中转选择全部情况
		}else if(!filter_by_flight_direct_cb.isChecked() && !filter_by_flight_change_cb.isChecked()){

			// With neither box checked, both kinds are wanted, so "1_直飞_0" and "1_中转_0" are both
			// added. This is the only case left after the two branches above.
			String thisData1 = "1" + directData.get(1).substring(1,directData.get(1).length());

			String thisData2 = "1" + directData.get(2).substring(1,directData.get(2).length());

			selectList.add(thisData1);
			selectList.add(thisData2);
		}
		
		/*****************************判断出发/到达时间****************************/
		for(int i=0;i<departmentTimeInterValData.size();i++){
			// split("_")[0] is the flag digit. Labels must not contain "_", or setListViewData
			// would read the wrong category from index 2 when this list comes back as filterList.
			if("1".equals(departmentTimeInterValData.get(i).split("_")[0])){
				selectList.add(departmentTimeInterValData.get(i));
			}
		}
		
		for(int i=0;i<arrivalTimeInterValData.size();i++){
			if("1".equals(arrivalTimeInterValData.get(i).split("_")[0])){
				selectList.add(arrivalTimeInterValData.get(i));
			}
		}
		
		/*****************************起飞/降落机场****************************/
		for(int i=0;i<departmentAirportData.size();i++){
			if("1".equals(departmentAirportData.get(i).split("_")[0])){
				selectList.add(departmentAirportData.get(i));
			}
		}
		
		for(int i=0;i<arrivalAirportData.size();i++){
			if("1".equals(arrivalAirportData.get(i).split("_")[0])){
				selectList.add(arrivalAirportData.get(i));
			}
		}
		
		/*****************************航空公司/仓位/类型/中转****************************/
		
		for(int i=0;i<airlineCompanyData.size();i++){
			if("1".equals(airlineCompanyData.get(i).split("_")[0])){
				selectList.add(airlineCompanyData.get(i));
			}
		}
		
		for(int i=0;i<cabinData.size();i++){
			if("1".equals(cabinData.get(i).split("_")[0])){
				selectList.add(cabinData.get(i));
			}
		}
		
		for(int i=0;i<transferData.size();i++){
			if("1".equals(transferData.get(i).split("_")[0])){
				selectList.add(transferData.get(i));
			}
		}
		
		for(int i=0;i<typetData.size();i++){
			if("1".equals(typetData.get(i).split("_")[0])){
				selectList.add(typetData.get(i));
			}
		}
		
		// With no earlier filter and no airline or cabin in the request, the result is 1_直飞_0,
		// 1_中转_0, 1_不限_1-1, 1_不限_1-2, 1_不限_6, 1_不限_7, 1_不限_4, 1_不限_5, 1_不限_2. There is no cabin
		// entry, because the cabin list has no 不限 row.
		return selectList;
	}
	
	/**
	 * 航空公司筛选条件默认设置--按选择情况显示点并隐藏交叉视图
	 */
	private void setDefaultAirlineCompany() {
		// Puts the airline tab in its inactive look. The dot follows airlineCompanyChoice, so a
		// choice stays visible after the user leaves the tab.
		if (airlineCompanyChoice) {
			airlineCompanyImg.setVisibility(View.VISIBLE);
		}else{
			airlineCompanyImg.setVisibility(View.GONE);
		}
		
		airlineCompanyVerticalView.setVisibility(View.VISIBLE);
		airlineCompanyCrossView.setVisibility(View.GONE);
		airlineCompanyRL.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
	}

	/**
	 * 仓位RL选项背景恢复初始色(灰色)，按选择情况显示点，隐藏交叉视图
	 */
	private void setDefaultCabinRL() {
		// Inactive look for the cabin tab, with the dot following cabinChoice.
		if(cabinChoice){
			cabinPointImg.setVisibility(View.VISIBLE);
		}else{
			cabinPointImg.setVisibility(View.GONE);
		}
		cabinVerticalView.setVisibility(View.VISIBLE);
		cabinCrossView.setVisibility(View.GONE);
		cabinRL.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
	}
	
	//机型默认设置
	private void setDefaultType(){
		// Inactive look for the type tab, with the dot following typeChoice.
		if(typeChoice){
			filter_by_flight_type_point_img.setVisibility(View.VISIBLE);
		}else{
			filter_by_flight_type_point_img.setVisibility(View.GONE);
		}
		filter_by_flight_type_vertical_view.setVisibility(View.VISIBLE);
		filter_by_flight_type_cross_view.setVisibility(View.GONE);
		
		filter_by_flight_type_rl.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
	}
	
	/**
	 * 时间选项默认值设置
	 */
	private void setDefaultTimeInterval(){
		// Inactive look for the time tab, with the dot following timeIntervalChoice.
		if (timeIntervalChoice) {
			filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
		}else{
			filter_by_flight_time_point_img.setVisibility(View.GONE);
		}
		
		filter_by_flight_time_vertical_view.setVisibility(View.VISIBLE);
		filter_by_flight_time_cross_view.setVisibility(View.GONE);
		filter_by_flight_time_rl.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
	}
	
	/**
	 * 中转默认值设置
	 */
	private void setDefaultTransfer() {
		// Inactive look for the transfer tab, with the dot following transferChoice.
		if (transferChoice) {
			filter_by_flight_transfer_point_img.setVisibility(View.VISIBLE);
		} else {
			filter_by_flight_transfer_point_img.setVisibility(View.GONE);
		}
		
		filter_by_flight_transfer_vertical_view.setVisibility(View.VISIBLE);
		filter_by_flight_transfer_cross_view.setVisibility(View.GONE);
		filter_by_flight_transfer_rl.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
	}
	
	/**
	 * 起飞到达机场默认值设置
	 */
	private void setDefaultAirportairport() {
		// One dot serves both airport lists, so it shows while either side holds a choice.
		if (departmentAirportChoice || arrivalAirportChoice) {
			filter_by_flight_airport_point_img.setVisibility(View.VISIBLE);
		}else{
			filter_by_flight_airport_point_img.setVisibility(View.GONE);
		}
		
		filter_by_flight_airport_vertical_view.setVisibility(View.VISIBLE);
		filter_by_flight_airport_cross_view.setVisibility(View.GONE);
		filter_by_flight_airport_rl.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
	}
	/**
	 * 设置listview数据
	 */
	private void setListViewData(){
		// Rebuilds every option list and the checked state of the direct, transfer and 不限 boxes.
		// Earlier selections come from filterList. When filterList is null, airline and cabin fall
		// back to the query request and all other categories start at 不限.
		String departmentTimeDefault = "";
		String arrivalTimeDefault = "";
		String typeDefault = "";
		String transferDefault = "";
		// The request's airline may be null or a comma-separated list of codes, and the cabin
		// class may be null; both are normalised before use further down.
		String airlineDefault = filterFlightQueryRequest.getAirline();  //默认航空公司获取第一次查询条件的航空公司
		String cabinDefault = filterFlightQueryRequest.getCabinClass(); //默认舱位,获取第一次查询条件的舱位
		String directDefault = "";
		String departmentDefault = "";
		String arrivalAirportDefault = "";
		//在过滤界面中已被选中的数据
		List<String> departmentTimeDefaultList = new ArrayList<>();
		List<String> arrivalTimeDefaultList = new ArrayList<>();
		List<String> typeDefaultList = new ArrayList<>();
		List<String> transferDefaultList = new ArrayList<>();
		List<String> cabinDefaultList = new ArrayList<>();
		List<String> airlineDefaultList = new ArrayList<>();
		List<String> directDefaultList = new ArrayList<>();
		List<String> departmentDefaultList = new ArrayList<>();
		List<String> arrivalAirportDefaultList = new ArrayList<>();

		//通过这个timeDefault，airlineDefault,cabinDefault,typeDefault,transferDefault等默认数据,判断出选择的选项
		if (filterList != null) {
			// Each filterList entry is split into its label (index 1) and category (index 2), so
			// "1_12:00-17:59_1-1" gives label 12:00-17:59 in category 1-1. The per-category list
			// collects every label, while the single default string keeps the last one seen, and
			// that string decides the 不限 row.
			for (int i = 0; i < filterList.size(); i++) {
				//选中的具体数据
				String hasSelectData = filterList.get(i).split("_")[1];
				//所有数据中的标志号value
				String position = filterList.get(i).split("_")[2];

				// Category "0" carries the 直飞 and 中转 labels produced by getSelectList.
				if (position.equals("0")){
					directDefault = hasSelectData;
					directDefaultList.add(hasSelectData);
				}
				if (position.equals("1-1")) {
					departmentTimeDefault = hasSelectData;
					departmentTimeDefaultList.add(hasSelectData);
					if (!"不限".equals(hasSelectData)) {
						// Any label other than 不限 marks the category as chosen, so its tab dot
						// shows.
						timeIntervalChoice = true;
					}
				}
				if (position.equals("1-2")) {
					arrivalTimeDefault = hasSelectData;
					arrivalTimeDefaultList.add(hasSelectData);
					if (!"不限".equals(hasSelectData)) {
						timeIntervalChoice = true;
					}
				}
				if (position.equals("2")) {
					typeDefault = hasSelectData;
					typeDefaultList.add(hasSelectData);
					if (!"不限".equals(hasSelectData)) {
						typeChoice = true;
					}
				}
				if (position.equals("3")) {
					cabinDefault = hasSelectData;
					cabinDefaultList.add(hasSelectData);
					if (!"不限".equals(hasSelectData)) {
						cabinChoice = true;
					}
				}
				if (position.equals("4")) {
					airlineDefault = hasSelectData;
					airlineDefaultList.add(hasSelectData);
					if (!"不限".equals(hasSelectData)) {
						airlineCompanyChoice = true;
					}
				}
				if (position.equals("5")) {
					transferDefault = hasSelectData;
					transferDefaultList.add(hasSelectData);
					if (!"不限".equals(hasSelectData)) {
						transferChoice = true;
					}
				}
				if (position.equals("6")) {
					departmentDefault = hasSelectData;
					departmentDefaultList.add(hasSelectData);
					if (!"不限".equals(hasSelectData)) {
						departmentAirportChoice = true;
					}
				}
				if (position.equals("7")) {
					arrivalAirportDefault = hasSelectData;
					arrivalAirportDefaultList.add(hasSelectData);
					if (!"不限".equals(hasSelectData)) {
						arrivalAirportChoice = true;
					}
				}
			}
		}
		//直飞
		directData = new ArrayList<String>();

		// Index 0 of directData is the 不限 row. It is flagged "1" only when filterList has no
		// category-0 entry or the last one seen is 不限.
		if ("".equals(directDefault) || "不限".equals(directDefault.trim())) {
			directData.add("1_不限_0");
		}else{
			directData.add("0_不限_0");
		}

		//通过选中值设置选项背景
		if (directDefaultList.contains("直飞") && directDefaultList.contains("中转")) {
			filter_by_flight_direct_cb.setChecked(false);
			filter_by_flight_change_cb.setChecked(false);
			directData.add("0_直飞_0");
			directData.add("0_中转_0");
		} else {
			if (directDefaultList.contains("直飞")) {
				directData.add("1_直飞_0");
				filter_by_flight_direct_cb.setChecked(true);
			}else{
				directData.add("0_直飞_0");
				filter_by_flight_direct_cb.setChecked(false);
			}
			if (directDefaultList.contains("中转")) {
				directData.add("1_中转_0");
				filter_by_flight_change_cb.setChecked(true);
			}else{
				directData.add("0_中转_0");
				filter_by_flight_change_cb.setChecked(false);
			}
		}
		Log.e("tag", "directData->" + directData.size());
		//出发时间 (0为未选中，1为已选中，不是1的都设为0。departmentTimeInterValData.get(0)是不限，从1开始是时间段)
		departmentTimeInterValData = new ArrayList<String>();

		if(departmentTimeDefault == null){
			departmentTimeDefault = "";
		}

		// 不限 is flagged when no departure label came in or the last one seen was 不限. setChecked
		// here runs getout_cb's listener only when the box's state actually changes.
		if ("".equals(departmentTimeDefault) || "不限".equals(departmentTimeDefault.trim())) {
			departmentTimeInterValData.add("1_不限_1-1");
			getout_cb.setChecked(true);
		}else{
			departmentTimeInterValData.add("0_不限_1-1");
			getout_cb.setChecked(false);
		}

		// Slots are matched by their exact label text. The labels here, in the check-box listeners
		// and in getSelectList's output must therefore stay identical.
		if (departmentTimeDefaultList.contains("06:00-11:59")) {
			timeSX(time1_tv,time1_tv1,time1_ll,true);
			departmentTimeInterValData.add("1_06:00-11:59_1-1");
			tinme1Bool = true;
		}else{
			timeSX(time1_tv,time1_tv1,time1_ll,false);
			departmentTimeInterValData.add("0_06:00-11:59_1-1");
			tinme1Bool = false;
		}

		if (departmentTimeDefaultList.contains("12:00-17:59")) {
			timeSX(time2_tv,time2_tv1,time2_ll,true);
			departmentTimeInterValData.add("1_12:00-17:59_1-1");
			tinme2Bool = true;
		}else{
			timeSX(time2_tv,time2_tv1,time2_ll,false);
			departmentTimeInterValData.add("0_12:00-17:59_1-1");
			tinme2Bool = false;
		}

		if (departmentTimeDefaultList.contains("18:00-23:59")) {
			timeSX(time3_tv,time3_tv1,time3_ll,true);
			departmentTimeInterValData.add("1_18:00-23:59_1-1");
			tinme3Bool = true;
		}else{
			timeSX(time3_tv,time3_tv1,time3_ll,false);
			departmentTimeInterValData.add("0_18:00-23:59_1-1");
			tinme3Bool = false;
		}

		if (departmentTimeDefaultList.contains("00:00-05:59")) {
			timeSX(time4_tv,time4_tv1,time4_ll,true);
			departmentTimeInterValData.add("1_00:00-05:59_1-1");
			tinme4Bool = true;
		}else{
			timeSX(time4_tv,time4_tv1,time4_ll,false);
			departmentTimeInterValData.add("0_00:00-05:59_1-1");
			tinme4Bool = false;
		}

		//到达时间(0为未选中，1为已选中，不是1的都设为0。arrivalTimeInterValData.get(0)是不限，从1开始是时间段)
		arrivalTimeInterValData = new ArrayList<String>();

		if(departmentTimeDefault == null){
			arrivalTimeDefault = "";
		}

		// Arrival 不限 follows the same rule as departure, using the last category 1-2 label seen.
		if("".equals(arrivalTimeDefault) || "不限".equals(arrivalTimeDefault.trim())){
			arrivalTimeInterValData.add("1_不限_1-2");
			arrived_cb.setChecked(true);
		}else{
			arrivalTimeInterValData.add("0_不限_1-2");
			arrived_cb.setChecked(false);
		}
		
		if (arrivalTimeDefaultList.contains("06:00-11:59")) {
			timeSX(time5_tv,time5_tv1,time5_ll,true);
			arrivalTimeInterValData.add("1_06:00-11:59_1-2");
			tinme5Bool = true;
		}else{
			timeSX(time5_tv,time5_tv1,time5_ll,false);
			arrivalTimeInterValData.add("0_06:00-11:59_1-2");
			tinme5Bool  = false;
		}
		if (arrivalTimeDefaultList.contains("12:00-17:59")) {
			timeSX(time6_tv,time6_tv1,time6_ll,true);
			arrivalTimeInterValData.add("1_12:00-17:59_1-2");
			tinme6Bool = true;
		}else{
			timeSX(time6_tv,time6_tv1,time6_ll,false);
			arrivalTimeInterValData.add("0_12:00-17:59_1-2");
			tinme6Bool = false;
		}
		if (arrivalTimeDefaultList.contains("18:00-23:59")) {
			timeSX(time7_tv,time7_tv1,time7_ll,true);
			arrivalTimeInterValData.add("1_18:00-23:59_1-2");
			tinme7Bool = true;
		}else{
			timeSX(time7_tv,time7_tv1,time7_ll,false);
			arrivalTimeInterValData.add("0_18:00-23:59_1-2");
			tinme7Bool = false;
		}
		if (arrivalTimeDefaultList.contains("00:00-05:59")) {
			timeSX(time8_tv,time8_tv1,time8_ll,true);
			arrivalTimeInterValData.add("1_00:00-05:59_1-2");
			tinme8Bool = true;
		}else{
			timeSX(time8_tv,time8_tv1,time8_ll,false);
			arrivalTimeInterValData.add("0_00:00-05:59_1-2");
			tinme8Bool = false;
		}
		
		//航空公司
		if(airlineCompanySet == null){
			airlineCompanySet = new HashSet<String>();
		}
		// Airline rows follow the order of the set's iterator, which is unspecified for a HashSet.
		// Row positions are the keys of the adapter's selection map.
		Iterator<String> airlineCompany = airlineCompanySet.iterator();

		/**
		 * 判断所有数据中选中的数据airlineDefaultList，将初次查询的默认信息也设置为选中。
		 */
		if(airlineDefault == null){
			airlineDefault = "";
		}
		airlineCompanyData = new ArrayList<String>();

		// With a real airline default, 不限 starts cleared unless the set is empty, in which case 不限
		// is the only row and stays ticked. For example, request airline "K1" with set
		// {"K1-航司甲","K2-航司乙"} gives 0_不限_4, 1_航司甲_4 and 0_航司乙_4, in the set's iteration order.
		if (!"".equals(airlineDefault.trim()) && !"不限".equals(airlineDefault.trim())) {

			if (airlineCompanySet.size() <= 0) {
				airlineCompanyData.add("1_不限_4");
			} else {
				airlineCompanyData.add("0_不限_4");
			}

		} else{
			airlineCompanyData.add("1_不限_4");
		}

		while (airlineCompany.hasNext()) {

			String name_value = airlineCompany.next();
			String[] airlineDefaultNew;

			// After an earlier filter, rows are matched by the name after "-". On first opening,
			// they are matched by code against the comma-separated request airline. An entry
			// without "-" throws ArrayIndexOutOfBoundsException at split("-")[1].
			if (filterList != null) {
				if (airlineDefaultList.contains(name_value.split("-")[1])) {
					airlineCompanyData.add("1_"+ name_value.split("-")[1] + "_4");
				} else {
					airlineCompanyData.add("0_"+ name_value.split("-")[1] + "_4");
				}
			}else{
				// Adds the row flagged "0", then swaps it for a "1" row as soon as any request
				// code equals the code before "-". remove(Object) deletes the first equal string
				// and add appends, so the swapped row moves to the end of the list.
				airlineDefaultNew = airlineDefault.split(",");
				airlineCompanyData.add("0_"+ name_value.split("-")[1] + "_4");

				for(int i=0;i<airlineDefaultNew.length;i++){
					if(airlineDefaultNew[i].equals(name_value.split("-")[0])){
						airlineCompanyData.remove("0_"+ name_value.split("-")[1] + "_4");
						airlineCompanyData.add("1_"+ name_value.split("-")[1] + "_4");
						break;
					}
				}
			}
		}

		//舱位
		cabinData = new ArrayList<String>();

		if (cabinDefault == null) {
			cabinDefault = "";
		}
		// Cabin has no 不限 row, only four fixed labels. After an earlier filter they are picked by
		// name; otherwise by the request's cabin class (Economy, PremiumEconomy, Business or
		// First). Any other value leaves all four cleared.
		if (filterList != null) {

			if (cabinDefaultList.contains("经济舱")) {
				cabinData.add("1_经济舱_3");
			} else {
				cabinData.add("0_经济舱_3");
			}

			if (cabinDefaultList.contains("超级经济舱")) {
				cabinData.add("1_超级经济舱_3");
			} else {
				cabinData.add("0_超级经济舱_3");
			}

			if (cabinDefaultList.contains("公务舱")) {
				cabinData.add("1_公务舱_3");
			} else {
				cabinData.add("0_公务舱_3");
			}

			if (cabinDefaultList.contains("头等舱")) {
				cabinData.add("1_头等舱_3");
			} else {
				cabinData.add("0_头等舱_3");
			}
		}else{

			if ("Economy".equals(cabinDefault.trim())) {
				cabinData.add("1_经济舱_3");
			} else {
				cabinData.add("0_经济舱_3");
			}

			if ("PremiumEconomy".equals(cabinDefault.trim())) {
				cabinData.add("1_超级经济舱_3");
			} else {
				cabinData.add("0_超级经济舱_3");
			}

			if ("Business".equals(cabinDefault.trim())) {
				cabinData.add("1_公务舱_3");
			} else {
				cabinData.add("0_公务舱_3");
			}

			if ("First".equals(cabinDefault.trim())) {
				cabinData.add("1_头等舱_3");
			} else {
				cabinData.add("0_头等舱_3");
			}
		}

		//类型
		typetData = new ArrayList<String>();

		if(typeDefault == null){
			typeDefault = "";
		}
		// Type list is 不限 plus three fixed sizes. 不限 is flagged when no type label came in or the
		// last one seen was 不限, and each size is matched exactly against typeDefaultList.
		if ("".equals(typeDefault) || "不限".equals(typeDefault.trim())) {
			typetData.add("1_不限_2");
		}else{
			typetData.add("0_不限_2");
		}

		if (typeDefaultList.contains("大型机")) {
			typetData.add("1_大型机_2");
		}else{
			typetData.add("0_大型机_2");
		}

		if (typeDefaultList.contains("中型机")) {
			typetData.add("1_中型机_2");
		}else{
			typetData.add("0_中型机_2");
		}

		if (typeDefaultList.contains("小型机")) {
			typetData.add("1_小型机_2");
		}else{
			typetData.add("0_小型机_2");
		}
		
		//中转
		if(transferSet == null){
			transferSet = new HashSet<String>();
		}
		Iterator<String> transfer = transferSet.iterator();
		transferData = new ArrayList<String>();

		if(transferDefault == null){
			transferDefault = "";
		}

		// Same 不限 rule as airlines. Transfer rows come from transferSet and are matched by their
		// whole text, so they are always picked from filterList, never from the request.
		if(!"".equals(transferDefault) && !"不限".equals(transferDefault.trim())){
			if (transferSet.size() <= 0) {
				transferData.add("1_不限_5");
			} else {
				transferData.add("0_不限_5");
			}
		}else{
			transferData.add("1_不限_5");
		}

		while (transfer.hasNext()) {
			String name_value = transfer.next();
			if (transferDefaultList.contains(name_value)) {
				transferData.add("1_"+ name_value + "_5");
			} else {
				transferData.add("0_"+ name_value + "_5");
			}
		}

		//出发机场 
		if(departmentAirportSet == null){
			departmentAirportSet = new HashSet<String>();
		}
		Iterator<String> department = departmentAirportSet.iterator();

		if(departmentDefault == null){
			departmentDefault = "";
		}

		departmentAirportData = new ArrayList<String>();

		// Departure airport rows use the same 不限 rule and whole-text matching as transfer, with
		// category 6.
		if(!"".equals(departmentDefault) && !"不限".equals(departmentDefault.trim())){
			if (departmentAirportSet.size() <= 0) {
				departmentAirportData.add("1_不限_6");
			} else {
				departmentAirportData.add("0_不限_6");
			}
		}else{
			departmentAirportData.add("1_不限_6");
		}

		while (department.hasNext()) {
			String name_value = department.next();
			if (departmentDefaultList.contains(name_value)) {
				departmentAirportData.add("1_"+ name_value + "_6");
			} else {
				departmentAirportData.add("0_"+ name_value + "_6");
			}
		}

		//到达机场
		if(arrivalAirportSet == null){
			arrivalAirportSet = new HashSet<String>();
		}
		Iterator<String> arrivalAirport = arrivalAirportSet.iterator();

		arrivalAirportData = new ArrayList<String>();

		if(arrivalAirportDefault == null){
			arrivalAirportDefault = "";
		}
		// Arrival airport rows use the same 不限 rule and whole-text matching, with category 7.
		if(!"".equals(arrivalAirportDefault) && !"不限".equals(arrivalAirportDefault.trim())){
			if (arrivalAirportSet.size() <= 0) {
				arrivalAirportData.add("1_不限_7");
			} else {
				arrivalAirportData.add("0_不限_7");
			}
		}else{
			arrivalAirportData.add("1_不限_7");
		}

		while(arrivalAirport.hasNext()){
			String name_value = arrivalAirport.next();
			if (arrivalAirportDefaultList.contains(name_value)) {
				arrivalAirportData.add("1_"+name_value+"_7");
			}else {
				arrivalAirportData.add("0_"+name_value+"_7");
			}
		}
	}
}
