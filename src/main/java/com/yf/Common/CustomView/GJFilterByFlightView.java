/*
 * Builds and runs a full-screen popup where the user picks flight filters: direct or connecting,
 * departure and arrival time bands, aircraft size, cabin, airline, connection point, and departure
 * and arrival airport. The picks come back as tagged strings. Each category is kept as a list of
 * strings shaped flag_label_code, where the leading character is '1' when picked and '0' when not,
 * and every tap rewrites that first character in place. The constructor inflates the layout, binds
 * views in init, wires listeners in setEvent, fills the lists in setListViewData from the passed
 * sets and any earlier filterList, then opens the time tab through setInitDefoult. Several tabs
 * share one ListView and one screeningAdapter, so choiceItemFlag records which data list a tap on
 * that ListView edits. The caller's listener sits on the complete button and reads the result
 * through getSelectList.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.Net.GJFlightQueryRequest;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.InternationaAirplanes.Controller.Adapter.GJFilterFlightTicketScreeningAdapter;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 筛选过滤框
 */
public class GJFilterByFlightView extends PopupWindow {
	/**
	 * Root of the inflated filter_by_flight_gj layout; it becomes the popup's content, and its
	 * touch listener closes the popup on finger-up.
	 */
	private View mMenuView;
	/**
	 * dataShowLV is the single list shared by the airline, aircraft-type, cabin and connection
	 * tabs, and it gets a new adapter on each switch to one of them. The two airport lists are
	 * shown side by side only on the airport tab.
	 */
	private ListView dataShowLV, start_airplane_lv, arrived_airplane_lv;
	/**
	 * Time cells come in text pairs that timeSX recolours together: timeN_tv and timeN_tv1, with
	 * cells 1 to 4 for departure bands and 5 to 8 for arrival bands. tv1_cf and tv1_dd label the
	 * departure and arrival 不限 boxes and turn blue or grey with them.
	 */
	private TextView start_airplane_tv, arrived_airplane_tv, tv1_dd, tv1_cf,
			time1_tv, time1_tv1, time2_tv, time2_tv1, time3_tv, time3_tv1,
			time4_tv, time4_tv1, time5_tv, time5_tv1, time6_tv, time6_tv1,
			time7_tv, time7_tv1, time8_tv, time8_tv1;
	/**
	 * filter_by_flight_time_ll wraps the eight time cells and airport_ll wraps both airport lists.
	 * Each tab handler makes exactly one of these two panels or dataShowLV visible and hides the
	 * other two.
	 */
	private LinearLayout time1_ll, time2_ll, time3_ll, time4_ll, time5_ll,
			time6_ll, time7_ll, time8_ll, filter_by_flight_time_ll, airport_ll;
	/**
	 * cancelTV closes the popup without collecting anything; completeTV carries the caller's
	 * listener.
	 */
	private TextView cancelTV, completeTV;
	/**
	 * getout_cb and arrived_cb are the 不限 boxes for departure and arrival times, and their change
	 * listeners can rebuild a whole time list. The direct and change boxes are read straight by
	 * getSelectList, and their click handlers keep them from both being checked.
	 */
	private CheckBox getout_cb, arrived_cb, filter_by_flight_direct_cb,
			filter_by_flight_change_cb;
	/**
	 * Supplies the airline codes and cabin class used when no earlier filterList is given, and the
	 * city names used as airport list headers.
	 */
	private GJFlightQueryRequest filterFlightQueryRequest;
	/**
	 * Dots beside each tab title. A dot shows while its category holds a pick other than 不限, as
	 * tracked by the matching …Choice flag.
	 */
	private ImageView airlineCompanyImg, cabinPointImg,
			filter_by_flight_transfer_point_img,
			filter_by_flight_type_point_img, filter_by_flight_time_point_img,
			filter_by_flight_airport_point_img;
	/**
	 * Cross markers show under the active tab; the setDefault* methods hide them when that tab
	 * becomes inactive.
	 */
	private View airlineCompanyCrossView, cabinCrossView,
			filter_by_flight_transfer_cross_view,
			filter_by_flight_type_cross_view,
			filter_by_flight_time_cross_view,
			filter_by_flight_airport_cross_view;
	/**
	 * Vertical markers are the opposite: setDefault* shows them for inactive tabs, and each tab
	 * handler hides its own.
	 */
	private View airlineCompanyVerticalView, cabinVerticalView,
			filter_by_flight_transfer_vertical_view,
			filter_by_flight_type_vertical_view,
			filter_by_flight_time_vertical_view,
			filter_by_flight_airport_vertical_view;
	/**
	 * Tab rows. The active one is painted white and the others grey_filter by setDefault*.
	 */
	private RelativeLayout airlineCompanyRL, cabinRL,
			filter_by_flight_transfer_rl, filter_by_flight_type_rl,
			filter_by_flight_time_rl, filter_by_flight_airport_rl;
	// 选择项标识 ->航空公司机舱-过滤时间-机型-过滤方式
	private String choiceItemFlag = "";
	// 数据集合
	private List<String> directData, airlineCompanyData, cabinData,
			transferData, typetData, selectList;
	/**
	 * After setListViewData, each time list holds exactly five entries. Index 0 is 不限 and indices
	 * 1 to 4 are the bands 06:00-11:59, 12:00-17:59, 18:00-23:59 and 00:00-05:59, matching cells 1
	 * to 4 (departure) and 5 to 8 (arrival). The cell handlers address these indices directly, so
	 * the order must not change.
	 */
	private List<String> departmentTimeInterValData; // 出发时间
	private List<String> arrivalTimeInterValData; // 到达时间
	/**
	 * Each airport list holds 不限 at index 0, followed by one entry per string from the matching
	 * set, in that set's iteration order.
	 */
	private List<String> departmentAirportData; // 起飞机场
	private List<String> arrivalAirportData; // 降落机场
	/**
	 * Caller-supplied source sets, stored before setListViewData reads them; setListViewData
	 * replaces a null set with an empty HashSet. Connection and airport strings are used unchanged
	 * as row labels.
	 */
	private Set<String> transferSet, departmentAirportSet, arrivalAirportSet;
	/**
	 * Each airline string is split on '-': part 0 is compared with the request's airline codes and
	 * part 1 becomes the row label, so every entry needs a '-'.
	 */
	private Set<String> airlineCompanySet;

	// 适配器
	private GJFilterFlightTicketScreeningAdapter screeningAdapter,
			departmentAirportAdapter, arrivalAirportAdapter;

	// 时间段 thisData用来组成单条数据
	private String thisData = "";
	/**
	 * Resets every pick to the request defaults; see its handler in setEvent.
	 */
	private Button emptyFilterBT;
	// 时间段标识--出发
	private boolean tinme1Bool = false, tinme2Bool = false,
			tinme3Bool = false, tinme4Bool = false;
	// 降落
	private boolean tinme5Bool = false, tinme6Bool = false,
			tinme7Bool = false, tinme8Bool = false;
	// 选中时间集合
	private List<String> timeDefaultList = null; 
	  /**靠右蓝色点展现逻辑判断开始**/
	private boolean typeChoice = false; // 机型
	/**
	 * Each …Choice flag is set true by setListViewData, set or cleared by taps, and cleared all at
	 * once only by the empty-filter handler. setDefault* reads it to decide whether the dot stays
	 * visible after its tab loses focus.
	 */
	private boolean transferChoice = false; // 方式
	private boolean timeIntervalChoice = false; // 时间段
	private boolean airlineCompanyChoice = false; // 航空公司
	private boolean cabinChoice = false; // 机舱
	private boolean departmentAirportChoice = false; // 起飞机场
	private boolean arrivalAirportChoice = false; // 降落机场
	  /**蓝色点展现逻辑判断结束**/
	
	private Context context;
	/**
	 * Earlier picks in the flag_label_code form that getSelectList returns. Null means there are
	 * none, so setListViewData takes the airline and cabin defaults from the request instead.
	 */
	private List<String> filterList;

	/**
	 * Order matters here: init must bind views before setEvent attaches listeners, and the four
	 * sets must be stored before setListViewData builds lists from them. Because setListViewData
	 * runs after the listeners exist, its setChecked calls on the 不限 boxes can fire their change
	 * listeners, which that method allows for. setInitDefoult runs last so the popup opens on the
	 * time tab.
	 */
	public GJFilterByFlightView(Activity context,
			Set<String> airlineCompanySet, Set<String> transferSet,
			Set<String> departmentAirportSet, Set<String> arrivalAirportSet,
			GJFlightQueryRequest filterFlightQueryRequest,
			View.OnClickListener itemsOnClick, List<String> filterList) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the XML root's layout params are not applied; the popup's
		// width and height are set explicitly below instead.
		mMenuView = inflater.inflate(R.layout.filter_by_flight_gj, null);
		this.filterFlightQueryRequest = filterFlightQueryRequest;
		this.filterList = filterList;
		init(itemsOnClick);
		setEvent();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明 设置弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 0xb0000000 is black at alpha 0xb0 (176 of 255), which dims the screen behind the panel.
		this.setBackgroundDrawable(dw);
		// 触屏抬起时销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			// Touches that no child view consumes reach this root listener. Any such finger-up
			// closes the popup, and returning true consumes the whole gesture.
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});

		this.airlineCompanySet = airlineCompanySet;
		this.transferSet = transferSet;
		this.departmentAirportSet = departmentAirportSet;
		this.arrivalAirportSet = arrivalAirportSet;
		// 设置数据
		setListViewData();

		setInitDefoult();
	}

	/**
	 * Puts the popup on the time tab. It shows the time panel, hides the airport panel and shared
	 * list, marks every other tab inactive through its setDefault* method, and then paints the
	 * time tab white with its cross marker. It is called from the constructor and again after the
	 * empty-filter reset.
	 */
	private void setInitDefoult() {
		choiceItemFlag = "timeInterval";
		filter_by_flight_time_ll.setVisibility(View.VISIBLE);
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
		filter_by_flight_time_rl.setBackgroundColor(context.getResources()
				.getColor(R.color.white));
	}

	/**
	 * Binds every view field by id from mMenuView. setEvent, setListViewData and setInitDefoult
	 * all use these fields, so this must run first. The complete button is the only view given the
	 * caller's listener.
	 */
	private void init(android.view.View.OnClickListener itemsOnClick) {
		dataShowLV = (ListView) mMenuView
				.findViewById(R.id.filter_by_flight_lv);
		cancelTV = (TextView) mMenuView
				.findViewById(R.id.filter_by_flight_cancel_tv);
		emptyFilterBT = (Button) mMenuView
				.findViewById(R.id.filter_by_flight_empty_filter_bt);
		filter_by_flight_direct_cb = (CheckBox) mMenuView
				.findViewById(R.id.filter_by_flight_direct_cb); // 直飞
		filter_by_flight_change_cb = (CheckBox) mMenuView
				.findViewById(R.id.filter_by_flight_change_cb); // 中转

		filter_by_flight_time_rl = (RelativeLayout) mMenuView
				.findViewById(R.id.filter_by_flight_time_rl); // 过滤时间
		filter_by_flight_time_point_img = (ImageView) mMenuView
				.findViewById(R.id.filter_by_flight_time_point_img);
		filter_by_flight_time_vertical_view = mMenuView
				.findViewById(R.id.filter_by_flight_time_vertical_view);
		filter_by_flight_time_cross_view = mMenuView
				.findViewById(R.id.filter_by_flight_time_cross_view);
		getout_cb = (CheckBox) mMenuView.findViewById(R.id.getout_cb);
		arrived_cb = (CheckBox) mMenuView.findViewById(R.id.arrived_cb);
		time1_ll = (LinearLayout) mMenuView.findViewById(R.id.time1_ll);
		time2_ll = (LinearLayout) mMenuView.findViewById(R.id.time2_ll);
		time3_ll = (LinearLayout) mMenuView.findViewById(R.id.time3_ll);
		time4_ll = (LinearLayout) mMenuView.findViewById(R.id.time4_ll);
		time5_ll = (LinearLayout) mMenuView.findViewById(R.id.time5_ll);
		time6_ll = (LinearLayout) mMenuView.findViewById(R.id.time6_ll);
		time7_ll = (LinearLayout) mMenuView.findViewById(R.id.time7_ll);
		time8_ll = (LinearLayout) mMenuView.findViewById(R.id.time8_ll);
		filter_by_flight_time_ll = (LinearLayout) mMenuView
				.findViewById(R.id.filter_by_flight_time_ll);
		airport_ll = (LinearLayout) mMenuView.findViewById(R.id.airport_ll);

		filter_by_flight_type_rl = (RelativeLayout) mMenuView
				.findViewById(R.id.filter_by_flight_type_rl); // 机型类型
		filter_by_flight_type_point_img = (ImageView) mMenuView
				.findViewById(R.id.filter_by_flight_type_point_img);
		filter_by_flight_type_vertical_view = mMenuView
				.findViewById(R.id.filter_by_flight_type_vertical_view);
		filter_by_flight_type_cross_view = mMenuView
				.findViewById(R.id.filter_by_flight_type_cross_view);

		cabinRL = (RelativeLayout) mMenuView
				.findViewById(R.id.filter_by_flight_cabin_rl); // 机舱类型
		cabinPointImg = (ImageView) mMenuView
				.findViewById(R.id.filter_by_flight_cabin_point_img);
		cabinVerticalView = mMenuView
				.findViewById(R.id.filter_by_flight_cabin_vertical_view);
		cabinCrossView = mMenuView
				.findViewById(R.id.filter_by_flight_cabin_cross_view);

		airlineCompanyRL = (RelativeLayout) mMenuView
				.findViewById(R.id.filter_by_flight_airline_company_rl); // 航空公司
		airlineCompanyImg = (ImageView) mMenuView
				.findViewById(R.id.filter_by_flight_airline_company_point_img);
		airlineCompanyVerticalView = mMenuView
				.findViewById(R.id.filter_by_flight_airline_company_vertical_view);
		airlineCompanyCrossView = mMenuView
				.findViewById(R.id.filter_by_flight_airline_company_cross_view);

		filter_by_flight_transfer_rl = (RelativeLayout) mMenuView
				.findViewById(R.id.filter_by_flight_transfer_rl); // 中转方式
		filter_by_flight_transfer_point_img = (ImageView) mMenuView
				.findViewById(R.id.filter_by_flight_transfer_point_img);
		filter_by_flight_transfer_vertical_view = mMenuView
				.findViewById(R.id.filter_by_flight_transfer_vertical_view);
		filter_by_flight_transfer_cross_view = mMenuView
				.findViewById(R.id.filter_by_flight_transfer_cross_view);

		filter_by_flight_airport_rl = (RelativeLayout) mMenuView
				.findViewById(R.id.filter_by_flight_airport_rl); // 机场
		filter_by_flight_airport_point_img = (ImageView) mMenuView
				.findViewById(R.id.filter_by_flight_airport_point_img);
		filter_by_flight_airport_vertical_view = mMenuView
				.findViewById(R.id.filter_by_flight_airport_vertical_view);
		filter_by_flight_airport_cross_view = mMenuView
				.findViewById(R.id.filter_by_flight_airport_cross_view);

		start_airplane_tv = (TextView) mMenuView
				.findViewById(R.id.start_airplane_tv); // 起飞
		arrived_airplane_tv = (TextView) mMenuView
				.findViewById(R.id.arrived_airplane_tv); // 降落
		start_airplane_lv = (ListView) mMenuView
				.findViewById(R.id.start_airplane_lv);
		arrived_airplane_lv = (ListView) mMenuView
				.findViewById(R.id.arrived_airplane_lv);

		completeTV = (TextView) mMenuView
				.findViewById(R.id.filter_by_flight_complete_tv);
		completeTV.setOnClickListener(itemsOnClick);

		time1_tv = (TextView) mMenuView.findViewById(R.id.time1_tv);
		time1_tv1 = (TextView) mMenuView.findViewById(R.id.time1_tv1);
		time2_tv = (TextView) mMenuView.findViewById(R.id.time2_tv);
		time2_tv1 = (TextView) mMenuView.findViewById(R.id.time2_tv1);
		time3_tv = (TextView) mMenuView.findViewById(R.id.time3_tv);
		time3_tv1 = (TextView) mMenuView.findViewById(R.id.time3_tv1);
		time4_tv = (TextView) mMenuView.findViewById(R.id.time4_tv);
		time4_tv1 = (TextView) mMenuView.findViewById(R.id.time4_tv1);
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

	// 时间段选中条件
	private void timeSX(TextView tv1, TextView tv2, LinearLayout ll, boolean ischeck) {
		// Restyles one time cell: blue text and the pressed background when ischeck is true, black
		// text and the normal background when it is false. It changes only appearance; the caller
		// updates the matching tinme flag and list entry.
		if (ischeck) {
			tv1.setTextColor(Color.parseColor("#4499ff"));
			tv2.setTextColor(Color.parseColor("#4499ff"));
			ll.setBackgroundResource(R.drawable.sx_time_press_gj);
		} else {
			tv1.setTextColor(Color.parseColor("#000000"));
			tv2.setTextColor(Color.parseColor("#000000"));
			ll.setBackgroundResource(R.drawable.sx_time_normal_gj);
		}
	}

	// 判断时间1没有选中时
	private void noDepartmentSelect() {
		// Keeps the departure 不限 box in step with the four bands after a band tap. With no band
		// picked it checks getout_cb; if the box was unchecked, the box's listener rebuilds the
		// five-entry list with only 不限 picked. With any band picked it unchecks the box, and the
		// listener flips index 0 to '0'. Index 0 is then rewritten here to match; for example,
		// once band 06:00-11:59 is picked, '1_不限_1-1' becomes '0_不限_1-1'.
		if (!tinme1Bool && !tinme2Bool && !tinme3Bool && !tinme4Bool) {
			getout_cb.setChecked(true);
			tv1_cf.setTextColor(Color.parseColor("#4499ff"));
			// Only the leading flag character is swapped: substring(1) keeps '_label_code', so
			// '0_不限_1-1' becomes '1_不限_1-1'.
			thisData = "1"
					+ departmentTimeInterValData.get(0).substring(1,
							departmentTimeInterValData.get(0).length());
		} else {
			getout_cb.setChecked(false);
			tv1_cf.setTextColor(Color.parseColor("#535353"));
			thisData = "0"
					+ departmentTimeInterValData.get(0).substring(1,
							departmentTimeInterValData.get(0).length());
		}
		// Removing and re-adding at the same index replaces the entry without shifting the others,
		// so indices 1 to 4 still match the time cells. The same pattern is used for every list
		// edit in this class.
		departmentTimeInterValData.remove(0);
		departmentTimeInterValData.add(0, thisData);

	}

	// 判断时间2没有选中时
	private void noArrivalSelect() {
		// Arrival counterpart of noDepartmentSelect, driven by tinme5Bool to tinme8Bool,
		// arrived_cb and arrivalTimeInterValData.
		if (!tinme5Bool && !tinme6Bool && !tinme7Bool && !tinme8Bool) {
			arrived_cb.setChecked(true);
			tv1_dd.setTextColor(Color.parseColor("#4499ff"));
			thisData = "1"
					+ arrivalTimeInterValData.get(0).substring(1,
							arrivalTimeInterValData.get(0).length());
		} else {
			arrived_cb.setChecked(false);
			tv1_dd.setTextColor(Color.parseColor("#535353"));
			thisData = "0"
					+ arrivalTimeInterValData.get(0).substring(1,
							arrivalTimeInterValData.get(0).length());
		}
		arrivalTimeInterValData.remove(0);
		arrivalTimeInterValData.add(0, thisData);

	}

	/**
	 * Wires every interactive view. The handlers share thisData as scratch space for the rewritten
	 * entry and read whichever lists setListViewData built most recently. That is why the
	 * empty-filter reset, which rebuilds those lists, reaches every handler without rewiring. Each
	 * click handler first passes the event to CrashTrail.
	 */
	private void setEvent() {
		// 取消按钮点事件
		cancelTV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				dismiss();
			}
		});

		// 清空所有按钮
		emptyFilterBT.setOnClickListener(new View.OnClickListener() {
			// filterList is nulled so that setListViewData falls back to the request's airline and
			// cabin values. The dot flags are cleared first because setListViewData only ever sets
			// them true. The lists are then rebuilt and the time tab reopened.
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				filterList = null;
				typeChoice = transferChoice = timeIntervalChoice = airlineCompanyChoice = cabinChoice = departmentAirportChoice = arrivalAirportChoice = false;

				setListViewData();

				setInitDefoult();
			}
		});

		// 时间段选中条件
		time1_ll.setOnClickListener(new View.OnClickListener() {

			// Toggles departure band 1, which is index 1 of departmentTimeInterValData. For
			// example, with tinme1Bool false the cell turns blue and '0_06:00-11:59_1-1' becomes
			// '1_06:00-11:59_1-1'; a second tap reverses both.
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				
				if (!tinme1Bool) {
					timeSX(time1_tv, time1_tv1, time1_ll, true);
					thisData = "1"
							+ departmentTimeInterValData.get(1).substring(
									1,
									departmentTimeInterValData.get(1).length());
					tinme1Bool = true;

				} else {
					timeSX(time1_tv, time1_tv1, time1_ll, false);
					thisData = "0"
							+ departmentTimeInterValData.get(1).substring(
									1,
									departmentTimeInterValData.get(1).length());
					tinme1Bool = false;
				}
				// The new flag is written before noDepartmentSelect runs, because that method
				// reads the tinme flags just updated and may let getout_cb's listener rebuild the
				// list.
				departmentTimeInterValData.remove(1);
				departmentTimeInterValData.add(1, thisData);
				noDepartmentSelect();// 判断时间1没有选中时

			}
		});
		// Same as band 1, for departure band 2 at list index 2, which setListViewData fills with
		// 12:00-17:59.
		time2_ll.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				if (!tinme2Bool) {
					timeSX(time2_tv, time2_tv1, time2_ll, true);
					thisData = "1"
							+ departmentTimeInterValData.get(2).substring(
									1,
									departmentTimeInterValData.get(2).length());
					tinme2Bool = true;

				} else {
					timeSX(time2_tv, time2_tv1, time2_ll, false);

					thisData = "0"
							+ departmentTimeInterValData.get(2).substring(
									1,
									departmentTimeInterValData.get(2).length());
					tinme2Bool = false;
				}
				departmentTimeInterValData.remove(2);
				departmentTimeInterValData.add(2, thisData);
				noDepartmentSelect();// 判断时间1没有选中时
			}
		});
		// Same as band 1, for departure band 3 at list index 3, which holds 18:00-23:59.
		time3_ll.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				if (!tinme3Bool) {
					timeSX(time3_tv, time3_tv1, time3_ll, true);
					thisData = "1"
							+ departmentTimeInterValData.get(3).substring(
									1,
									departmentTimeInterValData.get(3).length());
					tinme3Bool = true;

				} else {
					timeSX(time3_tv, time3_tv1, time3_ll, false);
					thisData = "0"
							+ departmentTimeInterValData.get(3).substring(
									1,
									departmentTimeInterValData.get(3).length());
					tinme3Bool = false;
				}
				departmentTimeInterValData.remove(3);
				departmentTimeInterValData.add(3, thisData);
				noDepartmentSelect();// 判断时间1没有选中时
			}
		});
		// Same as band 1, for departure band 4 at list index 4, which holds 00:00-05:59.
		time4_ll.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				if (!tinme4Bool) {
					timeSX(time4_tv, time4_tv1, time4_ll, true);
					thisData = "1"
							+ departmentTimeInterValData.get(4).substring(
									1,
									departmentTimeInterValData.get(4).length());
					tinme4Bool = true;

				} else {
					timeSX(time4_tv, time4_tv1, time4_ll, false);
					thisData = "0"
							+ departmentTimeInterValData.get(4).substring(
									1,
									departmentTimeInterValData.get(4).length());
					tinme4Bool = false;
				}
				departmentTimeInterValData.remove(4);
				departmentTimeInterValData.add(4, thisData);
				noDepartmentSelect();// 判断时间1没有选中时
			}
		});
		// Arrival cells 5 to 8 mirror the departure handlers but edit arrivalTimeInterValData at
		// indices 1 to 4 and finish with noArrivalSelect. This handler covers index 1,
		// 06:00-11:59.
		time5_ll.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				if (!tinme5Bool) {
					timeSX(time5_tv, time5_tv1, time5_ll, true);

					thisData = "1"
							+ arrivalTimeInterValData.get(1).substring(1,
									arrivalTimeInterValData.get(1).length());
					tinme5Bool = true;

				} else {
					timeSX(time5_tv, time5_tv1, time5_ll, false);

					thisData = "0"
							+ arrivalTimeInterValData.get(1).substring(1,
									arrivalTimeInterValData.get(1).length());
					tinme5Bool = false;
				}
				arrivalTimeInterValData.remove(1);
				arrivalTimeInterValData.add(1, thisData);
				noArrivalSelect();// 判断时间2没有选中时
			}
		});
		// Arrival band at index 2, 12:00-17:59.
		time6_ll.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				if (!tinme6Bool) {
					timeSX(time6_tv, time6_tv1, time6_ll, true);
					thisData = "1"
							+ arrivalTimeInterValData.get(2).substring(1,
									arrivalTimeInterValData.get(2).length());
					tinme6Bool = true;

				} else {
					timeSX(time6_tv, time6_tv1, time6_ll, false);

					thisData = "0"
							+ arrivalTimeInterValData.get(2).substring(1,
									arrivalTimeInterValData.get(2).length());
					tinme6Bool = false;
				}
				arrivalTimeInterValData.remove(2);
				arrivalTimeInterValData.add(2, thisData);
				noArrivalSelect();// 判断时间2没有选中时
			}
		});
		// Arrival band at index 3, 18:00-23:59.
		time7_ll.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				if (!tinme7Bool) {
					timeSX(time7_tv, time7_tv1, time7_ll, true);
					thisData = "1"
							+ arrivalTimeInterValData.get(3).substring(1,
									arrivalTimeInterValData.get(3).length());
					tinme7Bool = true;

				} else {
					timeSX(time7_tv, time7_tv1, time7_ll, false);

					thisData = "0"
							+ arrivalTimeInterValData.get(3).substring(1,
									arrivalTimeInterValData.get(3).length());
					tinme7Bool = false;
				}
				arrivalTimeInterValData.remove(3);
				arrivalTimeInterValData.add(3, thisData);
				noArrivalSelect();// 判断时间2没有选中时
			}
		});
		// Arrival band at index 4, 00:00-05:59.
		time8_ll.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				timeIntervalChoice = true;
				filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
				if (!tinme8Bool) {
					timeSX(time8_tv, time8_tv1, time8_ll, true);
					thisData = "1"
							+ arrivalTimeInterValData.get(4).substring(1,
									arrivalTimeInterValData.get(4).length());
					tinme8Bool = true;
				} else {
					timeSX(time8_tv, time8_tv1, time8_ll, false);

					thisData = "0"
							+ arrivalTimeInterValData.get(4).substring(1,
									arrivalTimeInterValData.get(4).length());
					tinme8Bool = false;
				}
				arrivalTimeInterValData.remove(4);
				arrivalTimeInterValData.add(4, thisData);
				noArrivalSelect();// 判断时间2没有选中时
			}
		});

		// CompoundButton calls this only when the checked state actually changes, whether by a
		// tap, by noDepartmentSelect or by setListViewData. Checking resets the departure list to
		// its five entries with only 不限 picked and clears all four band cells and flags.
		// Unchecking flips only index 0 to '0' and leaves the bands as they are. If no band is
		// picked at that moment, no departure entry is flagged, and getSelectList adds nothing for
		// departure time.
		getout_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean ischeck) {
				if (ischeck) {
					tv1_cf.setTextColor(Color.parseColor("#4499ff"));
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
					thisData = "0"
							+ departmentTimeInterValData.get(0).substring(1,
									departmentTimeInterValData.get(0).length());
					departmentTimeInterValData.remove(0);
					departmentTimeInterValData.add(0, thisData);
				}
			}
		});
		// Arrival counterpart of the listener above: checking rebuilds the five '…_1-2' entries
		// with only 不限 picked and clears cells 5 to 8; unchecking flips only index 0.
		arrived_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean ischeck) {
				if (ischeck) {
					tv1_dd.setTextColor(Color.parseColor("#4499ff"));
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
					thisData = "0"
							+ arrivalTimeInterValData.get(0).substring(1,
									arrivalTimeInterValData.get(0).length());
					arrivalTimeInterValData.remove(0);
					arrivalTimeInterValData.add(0, thisData);
				}
			}
		});

		// 直飞
		filter_by_flight_direct_cb.setOnClickListener(new View.OnClickListener() {
			// Checking either box clears the other, so taps can leave at most one checked; both
			// may be unchecked, which getSelectList treats as wanting both. These are click
			// listeners, so the setChecked calls in setListViewData do not trigger them.
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				filter_by_flight_change_cb.setChecked(false);
			}
		});
		// 中转
		filter_by_flight_change_cb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				filter_by_flight_direct_cb.setChecked(false);
			}
		});

		// 航空公司
		airlineCompanyRL.setOnClickListener(new View.OnClickListener() {
			// Makes the airline tab active: shows dataShowLV, marks the other tabs inactive and
			// installs a new adapter over airlineCompanyData. choiceItemFlag is set first because
			// the shared list's item handler uses it to decide which data list a tap edits.
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				choiceItemFlag = "airlineCompany";
				filter_by_flight_time_ll.setVisibility(View.GONE);
				airport_ll.setVisibility(View.GONE);
				dataShowLV.setVisibility(View.VISIBLE);
				setDefaultAirportairport(); // 默认起飞和降落机场选中状态
				setDefaultCabinRL(); // 默认机舱选中状态
				setDefaultType(); // 默认机型选中状态
				setDefaultTimeInterval(); // 默认时间段选中状态

				setDefaultTransfer(); // 默认中转方式
				airlineCompanyVerticalView.setVisibility(View.GONE);
				airlineCompanyCrossView.setVisibility(View.VISIBLE);
				airlineCompanyRL.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
				cabinCrossView.setVisibility(View.VISIBLE);
				screeningAdapter = new GJFilterFlightTicketScreeningAdapter(
						context, airlineCompanyData, false);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});
		// 过滤时间
		filter_by_flight_time_rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				choiceItemFlag = "timeInterval";
				filter_by_flight_time_ll.setVisibility(View.VISIBLE);
				airport_ll.setVisibility(View.GONE);
				dataShowLV.setVisibility(View.GONE);
				setDefaultAirlineCompany(); // 默认航空公司选中状态
				setDefaultCabinRL(); // 默认机舱选中状态
				setDefaultType(); // 默认机型选中状态
				setDefaultAirportairport(); // 默认起飞和降落机场选中状态
				setDefaultTransfer(); // 默认中转方式
				filter_by_flight_time_vertical_view.setVisibility(View.GONE);
				filter_by_flight_time_cross_view.setVisibility(View.VISIBLE);
				filter_by_flight_time_rl.setBackgroundColor(context
						.getResources().getColor(R.color.white));
			}
		});
		// 过滤机型
		filter_by_flight_type_rl.setOnClickListener(new View.OnClickListener() {
			// Makes the aircraft-type tab active and installs a new adapter over typetData, the
			// four-entry list with 不限 first.
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				choiceItemFlag = "type";
				filter_by_flight_time_ll.setVisibility(View.GONE);
				airport_ll.setVisibility(View.GONE);
				dataShowLV.setVisibility(View.VISIBLE);
				setDefaultAirlineCompany(); // 默认航空公司选中状态
				setDefaultCabinRL(); // 默认机舱选中状态
				setDefaultTimeInterval(); // 默认时间段选中状态
				setDefaultAirportairport(); // 默认起飞和降落机场选中状态
				setDefaultTransfer(); // 默认中转方式

				filter_by_flight_type_vertical_view.setVisibility(View.GONE);
				filter_by_flight_type_cross_view.setVisibility(View.VISIBLE);
				filter_by_flight_type_rl.setBackgroundColor(context
						.getResources().getColor(R.color.white));
				filter_by_flight_time_cross_view.setVisibility(View.VISIBLE);
				screeningAdapter = new GJFilterFlightTicketScreeningAdapter(
						context, typetData, false);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});
		// 机舱
		cabinRL.setOnClickListener(new View.OnClickListener() {
			// Makes the cabin tab active. It is the only tab that passes true as the adapter's
			// third argument, and the item handler treats this list as single choice.
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				choiceItemFlag = "cabin";
				filter_by_flight_time_ll.setVisibility(View.GONE);
				airport_ll.setVisibility(View.GONE);
				dataShowLV.setVisibility(View.VISIBLE);
				setDefaultAirlineCompany(); // 默认航空公司选中状态
				setDefaultType(); // 默认机型选中状态
				setDefaultTimeInterval(); // 默认时间段选中状态
				setDefaultAirportairport(); // 默认起飞和降落机场选中状态
				setDefaultTransfer(); // 默认中转方式
				cabinVerticalView.setVisibility(View.GONE);
				cabinCrossView.setVisibility(View.VISIBLE);
				cabinRL.setBackgroundColor(context.getResources().getColor(
						R.color.white));
				filter_by_flight_type_cross_view.setVisibility(View.VISIBLE);
				screeningAdapter = new GJFilterFlightTicketScreeningAdapter(
						context, cabinData, true);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});
		// 过滤机场
		filter_by_flight_airport_rl.setOnClickListener(new View.OnClickListener() {
			// Makes the airport tab active. It fills the two headers from the request's city names
			// with 起飞 or 降落 appended, then creates both airport adapters. The airport item
			// handlers use these adapter fields, which exist only once this tab has been opened;
			// this tab is also the only place the airport lists become visible.
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				choiceItemFlag = "airport";
				filter_by_flight_time_ll.setVisibility(View.GONE);
				airport_ll.setVisibility(View.VISIBLE);
				dataShowLV.setVisibility(View.GONE);
				setDefaultAirlineCompany(); // 默认航空公司选中状态
				setDefaultType(); // 默认机型选中状态
				setDefaultTimeInterval(); // 默认时间段选中状态
				setDefaultTransfer(); // 默认中转方式
				setDefaultCabinRL(); // 默认机舱选中状态
				filter_by_flight_airport_vertical_view.setVisibility(View.GONE);
				filter_by_flight_airport_cross_view.setVisibility(View.VISIBLE);
				filter_by_flight_airport_rl.setBackgroundColor(context
						.getResources().getColor(R.color.white));
				filter_by_flight_transfer_cross_view.setVisibility(View.VISIBLE);
				start_airplane_tv.setText(filterFlightQueryRequest
						.getDepartureCityName() + "起飞");
				arrived_airplane_tv.setText(filterFlightQueryRequest
						.getArrivalCityName() + "降落");

				departmentAirportAdapter = new GJFilterFlightTicketScreeningAdapter(
						context, departmentAirportData, false);
				start_airplane_lv.setAdapter(departmentAirportAdapter);

				arrivalAirportAdapter = new GJFilterFlightTicketScreeningAdapter(
						context, arrivalAirportData, false);
				arrived_airplane_lv.setAdapter(arrivalAirportAdapter);
			}
		});
		// 中转方式
		filter_by_flight_transfer_rl.setOnClickListener(new View.OnClickListener() {
			// Makes the connection tab active and installs a new adapter over transferData.
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJFilterByFlightView.class);
				choiceItemFlag = "transfer";
				filter_by_flight_time_ll.setVisibility(View.GONE);
				airport_ll.setVisibility(View.GONE);
				dataShowLV.setVisibility(View.VISIBLE);
				setDefaultAirlineCompany(); // 默认航空公司选中状态
				setDefaultType(); // 默认机型选中状态
				setDefaultTimeInterval(); // 默认时间段选中状态
				setDefaultCabinRL(); // 默认机舱选中状态
				setDefaultAirportairport(); // 默认起飞和降落机场选中状态
				filter_by_flight_transfer_vertical_view.setVisibility(View.GONE);
				filter_by_flight_transfer_cross_view.setVisibility(View.VISIBLE);
				filter_by_flight_transfer_rl.setBackgroundColor(context
						.getResources().getColor(R.color.white));
				airlineCompanyCrossView.setVisibility(View.VISIBLE);
				screeningAdapter = new GJFilterFlightTicketScreeningAdapter(
						context, transferData, false);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});

		// 起飞机场的数据
		start_airplane_lv.setOnItemClickListener(new ListView.OnItemClickListener() {
								// Multi-select for departure airports, with 不限 at position 0 as
								// the exclusive choice. The adapter's selection map and the flag
								// in departmentAirportData are both updated, and
								// notifyDataSetChanged then redraws the rows.
								public void onItemClick(AdapterView<?> arg0, View v,
										int position, long arg3) {
									CrashTrail.getInstance().onItemClickEnter(v, position, GJFilterByFlightView.class);

									// Every row's tag must be the adapter's ViewHolder. Its
									// checkbox is toggled first so that isChecked below reports
									// the new state.
									GJFilterFlightTicketScreeningAdapter.ViewHolder holder = (GJFilterFlightTicketScreeningAdapter.ViewHolder) v.getTag();
									holder.check_cb.toggle();

									// The dot and departmentAirportChoice follow the tapped row's
									// label, not its new checked state.
									if (departmentAirportData.get(position)
											.toString().contains("不限")) {
										filter_by_flight_airport_point_img
												.setVisibility(View.GONE);
										departmentAirportChoice = false;
									} else {
										departmentAirportChoice = true;
										filter_by_flight_airport_point_img
												.setVisibility(View.VISIBLE);
									}

									// Tapping 不限 sets it to its toggled state, clears every other
									// row in the map, and rewrites every entry's flag from the
									// map. For example, ['0_不限_6','1_A_6'] becomes
									// ['1_不限_6','0_A_6'] when 不限 turns on.
									if (position == 0) {// 如果点击的是第一个 1.设置该选项为选中，2.其他设置为没有选中
										for (int i = 0; i < departmentAirportData
												.size(); i++) {
											if (i == 0) {
												departmentAirportAdapter.getIsSelected()
														.put(i,
																holder.check_cb
																		.isChecked()); // 设置该项为选中状态
											} else {
												departmentAirportAdapter.getIsSelected()
														.put(i, false); // 其他项为未选中状态
											}

											if (departmentAirportAdapter.getIsSelected()
													.get(i)) {
												thisData = "1"
														+ departmentAirportData
																.get(i)
																.substring(
																		1,
																		departmentAirportData
																				.get(i)
																				.length());
											} else {
												thisData = "0"
														+ departmentAirportData
																.get(i)
																.substring(
																		1,
																		departmentAirportData
																				.get(i)
																				.length());
											}
											departmentAirportData.remove(i);
											departmentAirportData.add(i,
													thisData);

										}
									} else {
										// Tapping a named airport first unpicks 不限 in both map and
										// list, then records the tapped row's new state. For
										// example, ['1_不限_6','0_A_6','0_B_6'] with a tap on B
										// gives ['0_不限_6','0_A_6','1_B_6'].
										departmentAirportAdapter.getIsSelected()
												.put(0, false); // 第一个不限
										// 设置未选中
										thisData = "0"
												+ departmentAirportData.get(0)
														.substring(
																1,
																departmentAirportData
																		.get(0)
																		.length());
										departmentAirportData.remove(0);
										departmentAirportData.add(0, thisData);
										departmentAirportAdapter.getIsSelected()
												.put(position,
														holder.check_cb
																.isChecked());
										// 设置该项状态
										if (departmentAirportAdapter.getIsSelected()
												.get(position)) {
											thisData = "1"
													+ departmentAirportData
															.get(position)
															.substring(
																	1,
																	departmentAirportData
																			.get(position)
																			.length());
										} else {
											thisData = "0"
													+ departmentAirportData
															.get(position)
															.substring(
																	1,
																	departmentAirportData
																			.get(position)
																			.length());
										}
										departmentAirportData.remove(position);
										departmentAirportData.add(position,
												thisData);

										// k counts the rows the map holds unselected. If k equals
										// the list size, nothing is picked, and 不限 is selected
										// again in the map so the rows show it checked. For
										// example, unpicking B in the case above leaves k = 3 of
										// 3.
										int k = 0;
										for (int i = 0; i < departmentAirportData
												.size(); i++) {
											if (!departmentAirportAdapter.getIsSelected()
													.get(i)) {
												k++;
											}
										}
										if (departmentAirportData.size() == k) {
											for (int i = 0; i < departmentAirportData
													.size(); i++) {
												if (i == 0) {
													departmentAirportAdapter.getIsSelected()
															.put(i, true); // 不限设置为选中
												} else {
													departmentAirportAdapter.getIsSelected()
															.put(i, false); // 其他项为未选中状态
												}
											}
										}

									}

									// Redraws the departure rows from the updated map.
									departmentAirportAdapter
											.notifyDataSetChanged();
								}
							});

		// 降落机场的数据
		arrived_airplane_lv.setOnItemClickListener(new ListView.OnItemClickListener() {
								// Arrival-airport counterpart of the handler above, applying the
								// same exclusive-不限 rules to arrivalAirportData and
								// arrivalAirportAdapter.
								public void onItemClick(AdapterView<?> arg0, View v,
										int position, long arg3) {
									CrashTrail.getInstance().onItemClickEnter(v, position, GJFilterByFlightView.class);

									GJFilterFlightTicketScreeningAdapter.ViewHolder holder = (GJFilterFlightTicketScreeningAdapter.ViewHolder) v.getTag();
									holder.check_cb.toggle();

									if (arrivalAirportData.get(position).toString()
											.contains("不限")) {
										filter_by_flight_airport_point_img
												.setVisibility(View.GONE);
										arrivalAirportChoice = false;
									} else {
										arrivalAirportChoice = true;
										filter_by_flight_airport_point_img
												.setVisibility(View.VISIBLE);
									}

									if (position == 0) {// 如果点击的是第一个 1.设置该选项为选中，2.其他设置为没有选中
										for (int i = 0; i < arrivalAirportData
												.size(); i++) {
											if (i == 0) {
												arrivalAirportAdapter.getIsSelected()
														.put(i,
																holder.check_cb
																		.isChecked()); // 设置该项为选中状态
											} else {
												arrivalAirportAdapter.getIsSelected()
														.put(i, false); // 其他项为未选中状态
											}

											if (arrivalAirportAdapter.getIsSelected()
													.get(i)) {
												thisData = "1"
														+ arrivalAirportData
																.get(i)
																.substring(
																		1,
																		arrivalAirportData
																				.get(i)
																				.length());
											} else {
												thisData = "0"
														+ arrivalAirportData
																.get(i)
																.substring(
																		1,
																		arrivalAirportData
																				.get(i)
																				.length());
											}
											arrivalAirportData.remove(i);
											arrivalAirportData
													.add(i, thisData);
										}
									} else {
										arrivalAirportAdapter.getIsSelected()
												.put(0, false); // 第一个不限
										// 设置未选中
										thisData = "0"
												+ arrivalAirportData.get(0)
														.substring(
																1,
																arrivalAirportData
																		.get(0)
																		.length());
										arrivalAirportData.remove(0);
										arrivalAirportData.add(0, thisData);
										arrivalAirportAdapter.getIsSelected()
												.put(position,
														holder.check_cb
																.isChecked());
										// 设置该项状态
										if (arrivalAirportAdapter.getIsSelected()
												.get(position)) {
											thisData = "1"
													+ arrivalAirportData
															.get(position)
															.substring(
																	1,
																	arrivalAirportData
																			.get(position)
																			.length());
										} else {
											thisData = "0"
													+ arrivalAirportData
															.get(position)
															.substring(
																	1,
																	arrivalAirportData
																			.get(position)
																			.length());
										}
										arrivalAirportData.remove(position);
										arrivalAirportData.add(position,
												thisData);

										int k = 0;
										for (int i = 0; i < arrivalAirportData
												.size(); i++) {
											if (!arrivalAirportAdapter.getIsSelected()
													.get(i)) {
												k++;
											}
										}
										if (arrivalAirportData.size() == k) {
											for (int i = 0; i < arrivalAirportData
													.size(); i++) {
												if (i == 0) {
													arrivalAirportAdapter.getIsSelected()
															.put(i, true); // 不限设置为选中
												} else {
													arrivalAirportAdapter.getIsSelected()
															.put(i, false);
												}
											}
										}
									}

									arrivalAirportAdapter.notifyDataSetChanged();
								}
							});

		// 公用选择过滤方式
		dataShowLV.setOnItemClickListener(new ListView.OnItemClickListener() {
								// Handles taps on the shared list for the active tab.
								// choiceItemFlag, set by the tab handlers, chooses the data list,
								// and screeningAdapter is the adapter that tab installed. An
								// unrecognised flag shows a toast and closes the popup.
								public void onItemClick(AdapterView<?> arg0, View v,
										int position, long arg3) {
									CrashTrail.getInstance().onItemClickEnter(v, position, GJFilterByFlightView.class);

									// As with the airport lists, the row's ViewHolder checkbox is
									// toggled before any state is read.
									GJFilterFlightTicketScreeningAdapter.ViewHolder holder = (GJFilterFlightTicketScreeningAdapter.ViewHolder) v.getTag();
									holder.check_cb.toggle();
									// Cabin is single choice: the four entries are rebuilt
									// unpicked and every map slot cleared, then only the tapped
									// row takes its toggled state. For example, tapping 公务舱 at
									// position 2 yields '1_公务舱_3' with the other three at '0';
									// tapping it again clears all four.
									if ("cabin".equals(choiceItemFlag)) { // 机舱单选
										if (cabinData.get(position).toString()
												.contains("不限")) {
											cabinPointImg.setVisibility(View.GONE);
											cabinChoice = false;
										} else {
											cabinChoice = true;
											cabinPointImg
													.setVisibility(View.VISIBLE);
										}

										// The rebuild uses the same four labels in the same order
										// as setListViewData, so positions 0 to 3 still match the
										// rows on screen.
										cabinData.clear();
										cabinData.add("0_经济舱_3");
										cabinData.add("0_超级经济舱_3");
										cabinData.add("0_公务舱_3");
										cabinData.add("0_头等舱_3");

										for (int i = 0; i < cabinData.size(); i++) {
											screeningAdapter.getIsSelected().put(i, false); // 其他项为未选中状态
										}
										screeningAdapter.getIsSelected().put(
												position, holder.check_cb.isChecked()); // 设置该项状态
										if (screeningAdapter.getIsSelected()
												.get(position)) {
											thisData = "1"
													+ cabinData.get(position)
															.substring(
																	1,
																	cabinData
																			.get(position)
																			.length());
										} else {
											thisData = "0"
													+ cabinData.get(position)
															.substring(
																	1,
																	cabinData
																			.get(position)
																			.length());
										}
										cabinData.remove(position);
										cabinData.add(position, thisData);
									} else if ("airlineCompany"
											.equals(choiceItemFlag)) { // 航空公司多选
										// Airline applies the same exclusive-不限 multi-select as
										// the airport lists, over airlineCompanyData. Position 0
										// is 不限 because setListViewData adds it first.
										if (airlineCompanyData.get(position)
												.toString().contains("不限")) {
											airlineCompanyImg
													.setVisibility(View.GONE);
											airlineCompanyChoice = false;
										} else {
											airlineCompanyChoice = true;
											airlineCompanyImg
													.setVisibility(View.VISIBLE);
										}
										// Tapping 不限 turns it on or off and clears every named
										// airline, rewriting each entry's flag from the map.
										if (position == 0) {
											for (int i = 0; i < airlineCompanyData
													.size(); i++) {
												if (i == 0) {
													screeningAdapter.getIsSelected().put(
															i,
															holder.check_cb
																	.isChecked()); // 设置该项为选中状态
												} else {
													screeningAdapter.getIsSelected().put(
															i, false); // 其他项为未选中状态
												}

												if (screeningAdapter.getIsSelected()
														.get(i)) {
													thisData = "1"
															+ airlineCompanyData
																	.get(i)
																	.substring(
																			1,
																			airlineCompanyData
																					.get(i)
																					.length());
												} else {
													thisData = "0"
															+ airlineCompanyData
																	.get(i)
																	.substring(
																			1,
																			airlineCompanyData
																					.get(i)
																					.length());
												}
												airlineCompanyData.remove(i);
												airlineCompanyData
														.add(i, thisData);
											}
										} else {
											// Tapping a named airline unpicks 不限, then flags the
											// tapped row from its toggled checkbox.
											screeningAdapter.getIsSelected().put(0,
													false); // 第一个不限
											// 设置未选中
											thisData = "0"
													+ airlineCompanyData.get(0)
															.substring(
																	1,
																	airlineCompanyData
																			.get(0)
																			.length());
											airlineCompanyData.remove(0);
											airlineCompanyData.add(0, thisData);

											screeningAdapter.getIsSelected().put(
													position,
													holder.check_cb.isChecked()); // 设置该项状态

											if (screeningAdapter.getIsSelected()
													.get(position)) {
												thisData = "1"
														+ airlineCompanyData
																.get(position)
																.substring(
																		1,
																		airlineCompanyData
																				.get(
																						position)
																				.length());
											} else {
												thisData = "0"
														+ airlineCompanyData
																.get(position)
																.substring(
																		1,
																		airlineCompanyData
																				.get(
																						position)
																				.length());
											}
											airlineCompanyData
													.remove(position);
											airlineCompanyData.add(position,
													thisData);

											// When no row is left selected, the map falls back to
											// 不限, as in the airport handlers.
											int k = 0;
											for (int i = 0; i < airlineCompanyData
													.size(); i++) {
												if (!screeningAdapter.getIsSelected()
														.get(i)) {
													k++;
												}
											}

											if (airlineCompanyData.size() == k) {
												for (int i = 0; i < airlineCompanyData
														.size(); i++) {
													if (i == 0) {
														screeningAdapter.getIsSelected()
																.put(i, true); // 不限设置为选中
													} else {
														screeningAdapter.getIsSelected()
																.put(i, false); // 其他项为未选中状态
													}
												}
											}
										}
									} else if ("transfer".equals(choiceItemFlag)) { // 中转方式多选
										// Connection points apply the same rules; rows after
										// position 0 come from transferSet.
										if (transferData.get(position).toString()
												.contains("不限")) {
											filter_by_flight_transfer_point_img
													.setVisibility(View.GONE);
											transferChoice = false;
										} else {
											transferChoice = true;
											filter_by_flight_transfer_point_img
													.setVisibility(View.VISIBLE);
										}
										if (position == 0) {
											for (int i = 0; i < transferData.size(); i++) {
												if (i == 0) {
													screeningAdapter.getIsSelected().put(
															i,
															holder.check_cb
																	.isChecked()); // 设置该项为选中状态
												} else {
													screeningAdapter.getIsSelected().put(
															i, false); // 其他项为未选中状态
												}

												if (screeningAdapter.getIsSelected()
														.get(i)) {
													thisData = "1"
															+ transferData
																	.get(i)
																	.substring(
																			1,
																			transferData
																					.get(i)
																					.length());
												} else {
													thisData = "0"
															+ transferData
																	.get(i)
																	.substring(
																			1,
																			transferData
																					.get(i)
																					.length());
												}
												transferData.remove(i);
												transferData.add(i, thisData);
											}
										} else {
											screeningAdapter.getIsSelected().put(0,
													false); // 第一个不限设置
											// 未选中
											thisData = "0"
													+ transferData.get(0)
															.substring(
																	1,
																	transferData
																			.get(0)
																			.length());
											transferData.remove(0);
											transferData.add(0, thisData);

											screeningAdapter.getIsSelected().put(
													position,
													holder.check_cb.isChecked()); // 设置该项状态

											if (screeningAdapter.getIsSelected()
													.get(position)) {
												thisData = "1"
														+ transferData
																.get(position)
																.substring(
																		1,
																		transferData
																				.get(
																						position)
																				.length());
											} else {
												thisData = "0"
														+ transferData
																.get(position)
																.substring(
																		1,
																		transferData
																				.get(
																						position)
																				.length());
											}
											transferData.remove(position);
											transferData.add(position, thisData);

											int k = 0;
											for (int i = 0; i < transferData.size(); i++) {
												if (!screeningAdapter.getIsSelected()
														.get(i)) {
													k++;
												}
											}

											if (transferData.size() == k) {
												for (int i = 0; i < transferData
														.size(); i++) {
													if (i == 0) {
														screeningAdapter.getIsSelected()
																.put(i, true); // 不限设置为选中
													} else {
														screeningAdapter.getIsSelected()
																.put(i, false); // 其他项为未选中状态
													}
												}
											}
										}
									} else if ("type".equals(choiceItemFlag)) { // 机型多选
										// Aircraft type applies the same rules over 不限 and the
										// three size entries.
										if (typetData.get(position).toString()
												.contains("不限")) {
											filter_by_flight_type_point_img
													.setVisibility(View.GONE);
											typeChoice = false;
										} else {
											typeChoice = true;
											filter_by_flight_type_point_img
													.setVisibility(View.VISIBLE);
										}

										if (position == 0) {
											for (int i = 0; i < typetData.size(); i++) {
												if (i == 0) {
													screeningAdapter.getIsSelected().put(
															i,
															holder.check_cb
																	.isChecked()); // 设置该项为选中状态
												} else {
													screeningAdapter.getIsSelected().put(
															i, false); // 其他项为未选中状态
												}

												if (screeningAdapter.getIsSelected()
														.get(i)) {
													thisData = "1"
															+ typetData
																	.get(i)
																	.substring(
																			1,
																			typetData
																					.get(i)
																					.length());
												} else {
													thisData = "0"
															+ typetData
																	.get(i)
																	.substring(
																			1,
																			typetData
																					.get(i)
																					.length());
												}
												typetData.remove(i);
												typetData.add(i, thisData);
											}
										} else {
											screeningAdapter.getIsSelected().put(0,
													false); // 第一个不限设置
											// 未选中
											thisData = "0"
													+ typetData.get(0)
															.substring(
																	1,
																	typetData
																			.get(0)
																			.length());
											typetData.remove(0);
											typetData.add(0, thisData);

											screeningAdapter.getIsSelected().put(
													position,
													holder.check_cb.isChecked()); // 设置该项是否被选中

											if (screeningAdapter.getIsSelected()
													.get(position)) {
												thisData = "1"
														+ typetData
																.get(position)
																.substring(
																		1,
																		typetData
																				.get(
																						position)
																				.length());
											} else {
												thisData = "0"
														+ typetData
																.get(position)
																.substring(
																		1,
																		typetData
																				.get(
																						position)
																				.length());
											}
											typetData.remove(position);
											typetData.add(position, thisData);

											int k = 0;
											for (int i = 0; i < typetData.size(); i++) {
												if (!screeningAdapter.getIsSelected()
														.get(i)) {
													k++;
												}
											}

											if (typetData.size() == k) {
												for (int i = 0; i < typetData
														.size(); i++) {
													if (i == 0) {
														screeningAdapter.getIsSelected()
																.put(i, true); // 不限设置为选中
													} else {
														screeningAdapter.getIsSelected()
																.put(i, false); // 其他项为未选中状态
													}
												}
											}
										}
									} else if ("airport".equals(choiceItemFlag)) { // 机场多选
										// The airport and time tabs hide dataShowLV, so these two
										// branches only adjust dot flags and rewrite no list.
										if (departmentAirportData.get(position)
												.toString().contains("不限")
												&& arrivalAirportData
														.get(position)
														.toString()
														.contains("不限")) {
											filter_by_flight_airport_point_img
													.setVisibility(View.GONE);
											departmentAirportChoice = false;
											arrivalAirportChoice = false;
										} else {
											departmentAirportChoice = true;
											arrivalAirportChoice = true;
											filter_by_flight_airport_point_img
													.setVisibility(View.VISIBLE);
										}

									} else if ("timeInterval".equals(choiceItemFlag)) { // 时间段多选
										if (departmentTimeInterValData.get(position)
												.toString().contains("不限")) {
											filter_by_flight_airport_point_img
													.setVisibility(View.GONE);
											timeIntervalChoice = false;
										} else {
											timeIntervalChoice = true;
											filter_by_flight_airport_point_img
													.setVisibility(View.VISIBLE);
										}

									} else {
										UiUtil.showToast(context, "过滤条件判断失败，请重试。");
										dismiss();
									}

									// Redraws whichever adapter the active tab installed.
									screeningAdapter.notifyDataSetChanged();
								}
							});
	}

	// 获取点击选项后的信息(最后封装请求类)
	public List<String> getSelectList() {
		// Collects every picked entry into a new list for the caller. Direct or connecting comes
		// from the checkboxes rather than from directData flags: direct checked gives '1_直飞_0',
		// connecting checked gives '1_中转_0', and neither gives both. Every other list adds each
		// entry whose text before the first '_' is '1', including picked 不限 entries. The order is
		// departure time, arrival time, departure airport, arrival airport, airline, cabin,
		// connection, then aircraft type. The output keeps the flag_label_code form that
		// setListViewData parses from filterList.
		selectList = new ArrayList<String>();
		Log.e("tag", "directData1->" + directData.size());
		if (filter_by_flight_direct_cb.isChecked()) {
			// Indices 1 and 2 of directData are 直飞 and 中转, in the order setListViewData adds them.
			// The flag is forced to '1' whatever directData holds, and index 0 is not read here.
			String thisData = "1"
					+ directData.get(1)
							.substring(1, directData.get(1).length());
			selectList.add(thisData);
		} else if (filter_by_flight_change_cb.isChecked()) {
			String thisData = "1"
					+ directData.get(2)
							.substring(1, directData.get(2).length());
			selectList.add(thisData);
		} else if (!filter_by_flight_direct_cb.isChecked() && !filter_by_flight_change_cb.isChecked()) {
			// With neither box checked both labels are returned, which setListViewData reads back
			// as both boxes unchecked.
			String thisData = "1"
					+ directData.get(1)
							.substring(1, directData.get(1).length());

			String thisData1 = "1"
					+ directData.get(2)
							.substring(1, directData.get(2).length());

			selectList.add(thisData);
			selectList.add(thisData1);
		}

		// For example, with only departure band 06:00-11:59 picked and arrival left at 不限, these
		// two loops add '1_06:00-11:59_1-1' and '1_不限_1-2'.
		for (int i = 0; i < departmentTimeInterValData.size(); i++) {
			if ("1".equals(departmentTimeInterValData.get(i).split("_")[0])) {
				selectList.add(departmentTimeInterValData.get(i));
			}
		}

		for (int i = 0; i < arrivalTimeInterValData.size(); i++) {
			if ("1".equals(arrivalTimeInterValData.get(i).split("_")[0])) {
				selectList.add(arrivalTimeInterValData.get(i));
			}
		}

		for (int i = 0; i < departmentAirportData.size(); i++) {
			if ("1".equals(departmentAirportData.get(i).split("_")[0])) {
				selectList.add(departmentAirportData.get(i));
			}
		}

		for (int i = 0; i < arrivalAirportData.size(); i++) {
			if ("1".equals(arrivalAirportData.get(i).split("_")[0])) {
				selectList.add(arrivalAirportData.get(i));
			}
		}

		for (int i = 0; i < airlineCompanyData.size(); i++) {
			if ("1".equals(airlineCompanyData.get(i).split("_")[0])) {
				selectList.add(airlineCompanyData.get(i));
			}
		}

		for (int i = 0; i < cabinData.size(); i++) {
			if ("1".equals(cabinData.get(i).split("_")[0])) {
				selectList.add(cabinData.get(i));
			}
		}

		for (int i = 0; i < transferData.size(); i++) {
			if ("1".equals(transferData.get(i).split("_")[0])) {
				selectList.add(transferData.get(i));
			}
		}

		for (int i = 0; i < typetData.size(); i++) {
			if ("1".equals(typetData.get(i).split("_")[0])) {
				selectList.add(typetData.get(i));
			}
		}
		return selectList;
	}

	/* ***********选中状态过滤模块切换开始********* */
	private void setDefaultAirlineCompany() {
		// Marks the airline tab inactive: its dot follows airlineCompanyChoice, the vertical
		// marker shows, the cross hides and the row turns grey_filter. The other setDefault*
		// methods do the same for their own tab and flag, and each tab handler calls every one of
		// them except its own.
		if (airlineCompanyChoice) {
			airlineCompanyImg.setVisibility(View.VISIBLE);
		} else {
			airlineCompanyImg.setVisibility(View.GONE);
		}

		airlineCompanyVerticalView.setVisibility(View.VISIBLE);
		airlineCompanyCrossView.setVisibility(View.GONE);
		airlineCompanyRL.setBackgroundColor(context.getResources().getColor(
				R.color.grey_filter));
	}

	private void setDefaultCabinRL() {
		// Cabin tab inactive styling, with the dot driven by cabinChoice.
		if (cabinChoice) {
			cabinPointImg.setVisibility(View.VISIBLE);
		} else {
			cabinPointImg.setVisibility(View.GONE);
		}

		cabinVerticalView.setVisibility(View.VISIBLE);
		cabinCrossView.setVisibility(View.GONE);
		cabinRL.setBackgroundColor(context.getResources()
				.getColor(R.color.grey_filter));
	}

	private void setDefaultType() {
		// Aircraft-type tab inactive styling, with the dot driven by typeChoice.
		if (typeChoice) {
			filter_by_flight_type_point_img.setVisibility(View.VISIBLE);
		} else {
			filter_by_flight_type_point_img.setVisibility(View.GONE);
		}

		filter_by_flight_type_vertical_view.setVisibility(View.VISIBLE);
		filter_by_flight_type_cross_view.setVisibility(View.GONE);
		filter_by_flight_type_rl.setBackgroundColor(context.getResources()
				.getColor(R.color.grey_filter));
	}

	private void setDefaultTimeInterval() {
		// Time tab inactive styling; timeIntervalChoice covers departure and arrival bands
		// together.
		if (timeIntervalChoice) {
			filter_by_flight_time_point_img.setVisibility(View.VISIBLE);
		} else {
			filter_by_flight_time_point_img.setVisibility(View.GONE);
		}

		filter_by_flight_time_vertical_view.setVisibility(View.VISIBLE);
		filter_by_flight_time_cross_view.setVisibility(View.GONE);
		filter_by_flight_time_rl.setBackgroundColor(context.getResources()
				.getColor(R.color.grey_filter));

	}

	private void setDefaultTransfer() {

		// Connection tab inactive styling, with the dot driven by transferChoice.
		if (transferChoice) {
			filter_by_flight_transfer_point_img.setVisibility(View.VISIBLE);
		} else {
			filter_by_flight_transfer_point_img.setVisibility(View.GONE);
		}

		filter_by_flight_transfer_vertical_view.setVisibility(View.VISIBLE);
		filter_by_flight_transfer_cross_view.setVisibility(View.GONE);
		filter_by_flight_transfer_rl.setBackgroundColor(context.getResources()
				.getColor(R.color.grey_filter));
	}

	private void setDefaultAirportairport() {
		// The airport tab covers two categories, so its dot shows when either airport flag is set.
		if (departmentAirportChoice || arrivalAirportChoice) {
			filter_by_flight_airport_point_img.setVisibility(View.VISIBLE);
		} else {
			filter_by_flight_airport_point_img.setVisibility(View.GONE);
		}
		filter_by_flight_airport_vertical_view.setVisibility(View.VISIBLE);
		filter_by_flight_airport_cross_view.setVisibility(View.GONE);
		filter_by_flight_airport_rl.setBackgroundColor(context.getResources()
				.getColor(R.color.grey_filter));
	}

	/**
	 * Builds every data list from filterList (earlier picks) or, without it, from the request's
	 * airline and cabin values. It also sets the direct and connecting boxes, the 不限 boxes and the
	 * time cells to match. Each list is a new object, so adapters created before a call keep
	 * pointing at the old lists until a tab switch creates new ones.
	 */
	private void setListViewData() {

		// 初始化保存选中数据变量
		String directDefault = "";
		String airlineDefault = "";
		// The request's airline and cabin values are only starting points; matching filterList
		// entries overwrite them in the loop below.
		airlineDefault = filterFlightQueryRequest.getAirline();
		String cabinDefault = "";
		cabinDefault = filterFlightQueryRequest.getCabinClass();

		String transferDefault = "";

		String typeDefault = "";
		String departmentTimeDefault = "";
		String departmentDefault = "";
		String arrivalTimeDefault = "";
		String arrivalAirportDefault = "";

		List<String> directDefaultList = new ArrayList<String>();
		List<String> airlineDefaultList = new ArrayList<String>();
		List<String> transferDefaultList = new ArrayList<String>();
		List<String> typeDefaultList = new ArrayList<String>();
		List<String> cabinDefaultList = new ArrayList<String>();
		List<String> departmentTimeDefaultList = new ArrayList<String>();
		List<String> arrivalTimeDefaultList = new ArrayList<String>();
		List<String> departmentDefaultList = new ArrayList<String>();
		List<String> arrivalAirportDefaultList = new ArrayList<String>();

		if (filterList != null) {
			for (int i = 0; i < filterList.size(); i++) {
				// Each entry needs at least three '_'-separated fields: index 1 is the label and
				// index 2 the category code, while the leading flag is ignored. For example,
				// '1_12:00-17:59_1-1' gives the label 12:00-17:59 and the code 1-1. Each …Default
				// string ends with the last label seen for its code, and each …DefaultList holds
				// all of them.
				String str = filterList.get(i).split("_")[1];
				String n1 = filterList.get(i).split("_")[2];

				// Codes map to categories: 0 direct or connecting, 1-1 and 1-2 departure and
				// arrival time, 2 aircraft type, 3 cabin, 4 airline, 5 connection, 6 and 7
				// departure and arrival airport. Any label other than 不限 also sets that category's
				// dot flag.
				if (n1.equals("0")) {
					directDefault = str;
					directDefaultList.add(str);
				}

				if (n1.equals("1-1")) {
					departmentTimeDefault = str;
					departmentTimeDefaultList.add(str);
					if (!"不限".equals(str)) {
						timeIntervalChoice = true;
					}
				}

				if (n1.equals("1-2")) {

					arrivalTimeDefault = str;
					arrivalTimeDefaultList.add(str);
					if (!"不限".equals(str)) {
						timeIntervalChoice = true;
					}
				}

				if (n1.equals("2")) {
					typeDefault = str;
					typeDefaultList.add(str);
					if (!"不限".equals(str)) {
						typeChoice = true;
					}
				}

				if (n1.equals("3")) {
					cabinDefault = str;
					cabinDefaultList.add(str);
					if (!"不限".equals(str)) {
						cabinChoice = true;
					}
				}
				if (n1.equals("4")) {
					airlineDefault = str;
					airlineDefaultList.add(str);
					if (!"不限".equals(str)) {
						airlineCompanyChoice = true;
					}
				}
				if (n1.equals("5")) {
					transferDefault = str;
					transferDefaultList.add(str);
					if (!"不限".equals(str)) {
						transferChoice = true;
					}
				}
				if (n1.equals("6")) {
					departmentDefault = str;
					departmentDefaultList.add(str);
					if (!"不限".equals(str)) {
						departmentAirportChoice = true;
					}
				}
				if (n1.equals("7")) {
					arrivalAirportDefault = str;
					arrivalAirportDefaultList.add(str);
					if (!"不限".equals(str)) {
						arrivalAirportChoice = true;
					}
				}
			}

		}

		/** 直飞 **/
		directData = new ArrayList<String>();
		// 不限 at index 0 stays picked unless a code-0 label other than 不限 was seen; getSelectList
		// does not read this entry.
		if ("".equals(directDefault) || "不限".equals(directDefault.trim())) {
			directData.add("1_不限_0");// 1_是该字段选中,0为直飞
		} else {
			directData.add("0_不限_0");
		}
		// getSelectList returns both 直飞 and 中转 only when neither box is checked, so both labels in
		// the earlier picks restore both boxes unchecked. Either label alone checks its own box.
		if (directDefaultList.contains("直飞")
				&& directDefaultList.contains("中转")) {
			filter_by_flight_direct_cb.setChecked(false);
			filter_by_flight_change_cb.setChecked(false);
			directData.add("0_直飞_0");
			directData.add("0_中转_0");
		} else {
			if (directDefaultList.contains("直飞")) {
				directData.add("1_直飞_0");
				filter_by_flight_direct_cb.setChecked(true);
			} else {
				directData.add("0_直飞_0");
				filter_by_flight_direct_cb.setChecked(false);
			}
			if (directDefaultList.contains("中转")) {
				directData.add("1_中转_0");
				filter_by_flight_change_cb.setChecked(true);
			} else {
				directData.add("0_中转_0");
				filter_by_flight_change_cb.setChecked(false);
			}
		}
		Log.e("tag", "directData->" + directData.size());

		/** 出发时间段 **/
		departmentTimeInterValData = new ArrayList<String>();
		if (departmentTimeDefault == null){
			departmentTimeDefault = "";
		}
		// If getout_cb was unchecked, getout_cb.setChecked(true) fires its listener, which fills
		// this list with five entries; clear() discards them so the list is built only once below.
		// In the else branch the placeholder is added before setChecked(false), because the
		// listener then rewrites index 0 and needs it to exist.
		if ("".equals(departmentTimeDefault)|| "不限".equals(departmentTimeDefault.trim()) ) {
			getout_cb.setChecked(true);
			departmentTimeInterValData.clear();
			departmentTimeInterValData.add("1_不限_1-1");// 1_是该字段选中,1-1为出发时间段,不限
		} else {
			departmentTimeInterValData.add("0_不限_1-1");
			getout_cb.setChecked(false);
		}
		// Each band's cell style, list entry and tinme flag are set together. The adds run in this
		// fixed order so the entries land at the indices 1 to 4 that the cell handlers use.
		if (departmentTimeDefaultList.contains("06:00-11:59")) {// 06:00-11:59
			timeSX(time1_tv, time1_tv1, time1_ll, true);// 设置出发逻辑选中状态
			departmentTimeInterValData.add("1_06:00-11:59_1-1");
			tinme1Bool = true;// 出发时间段 选中与否标记
		} else {
			timeSX(time1_tv, time1_tv1, time1_ll, false);// 设置出发逻辑选中状态
			departmentTimeInterValData.add("0_06:00-11:59_1-1");
			tinme1Bool = false;// 出发时间段 选中与否标记
		}
		if (departmentTimeDefaultList.contains("12:00-17:59")) {// 12:00-17:59
			timeSX(time2_tv, time2_tv1, time2_ll, true);// 设置出发逻辑选中状态
			departmentTimeInterValData.add("1_12:00-17:59_1-1");
			tinme2Bool = true;// 出发时间段 选中与否标记

		} else {
			timeSX(time2_tv, time2_tv1, time2_ll, false);// 设置出发逻辑选中状态
			departmentTimeInterValData.add("0_12:00-17:59_1-1");
			tinme2Bool = false;// 出发时间段 选中与否标记

		}
		if (departmentTimeDefaultList.contains("18:00-23:59")) {// 18:00-23:59
			timeSX(time3_tv, time3_tv1, time3_ll, true);// 设置出发逻辑选中状态
			departmentTimeInterValData.add("1_18:00-23:59_1-1");
			tinme3Bool = true;// 出发时间段 选中与否标记
		} else {
			timeSX(time3_tv, time3_tv1, time3_ll, false);// 设置出发逻辑选中状态
			departmentTimeInterValData.add("0_18:00-23:59_1-1");
			tinme3Bool = false;// 出发时间段 选中与否标记
		}
		if (departmentTimeDefaultList.contains("00:00-05:59")) {// 00:00-05:59
			timeSX(time4_tv, time4_tv1, time4_ll, true);// 设置出发逻辑选中状态
			departmentTimeInterValData.add("1_00:00-05:59_1-1");
			tinme4Bool = true;// 出发时间段 选中与否标记
		} else {
			timeSX(time4_tv, time4_tv1, time4_ll, false);// 设置出发逻辑选中状态
			departmentTimeInterValData.add("0_00:00-05:59_1-1");
			tinme4Bool = false;// 出发时间段 选中与否标记
		}

		/** 到达时间段 **/
		arrivalTimeInterValData = new ArrayList<String>();
		if (departmentTimeDefault == null)
			arrivalTimeDefault = "";
		// The same checkbox interplay as for departure: clear() drops entries that arrived_cb's
		// listener may have added, and the else branch adds index 0 before unchecking.
		if ("".equals(arrivalTimeDefault)|| "不限".equals(arrivalTimeDefault.trim()) ) {
			arrived_cb.setChecked(true);
			arrivalTimeInterValData.clear();
			arrivalTimeInterValData.add("1_不限_1-2");// 1_是该字段选中,1-2为到达时间段,不限
		} else {
			arrivalTimeInterValData.add("0_不限_1-2");
			arrived_cb.setChecked(false);
		}
		if (arrivalTimeDefaultList.contains("06:00-11:59")) {// 06:00-11:59
			timeSX(time5_tv, time5_tv1, time5_ll, true);// 设置到达逻辑选中状态
			arrivalTimeInterValData.add("1_06:00-11:59_1-2");
			tinme5Bool = true;// 到达时间段 选中与否标记
		} else {
			timeSX(time5_tv, time5_tv1, time5_ll, false);// 设置到达逻辑选中状态
			arrivalTimeInterValData.add("0_06:00-11:59_1-2");
			tinme5Bool = false;// 到达时间段 选中与否标记
		}
		if (arrivalTimeDefaultList.contains("12:00-17:59")) {// 12:00-17:59
			timeSX(time6_tv, time6_tv1, time6_ll, true);// 设置到达逻辑选中状态
			arrivalTimeInterValData.add("1_12:00-17:59_1-2");
			tinme6Bool = true;// 到达时间段 选中与否标记
		} else {
			timeSX(time6_tv, time6_tv1, time6_ll, false);// 设置到达逻辑选中状态
			arrivalTimeInterValData.add("0_12:00-17:59_1-2");
			tinme6Bool = false;// 到达时间段 选中与否标记
		}
		if (arrivalTimeDefaultList.contains("18:00-23:59")) {// 18:00-23:59
			timeSX(time7_tv, time7_tv1, time7_ll, true);// 设置到达逻辑选中状态
			arrivalTimeInterValData.add("1_18:00-23:59_1-2");
			tinme7Bool = true;// 到达时间段 选中与否标记
		} else {
			timeSX(time7_tv, time7_tv1, time7_ll, false);// 设置到达逻辑选中状态
			arrivalTimeInterValData.add("0_18:00-23:59_1-2");
			tinme7Bool = false;// 到达时间段 选中与否标记
		}
		if (arrivalTimeDefaultList.contains("00:00-05:59")) {// 00:00-05:59
			timeSX(time8_tv, time8_tv1, time8_ll, true);// 设置到达逻辑选中状态
			arrivalTimeInterValData.add("1_00:00-05:59_1-2");
			tinme8Bool = true;// 到达时间段 选中与否标记
		} else {
			timeSX(time8_tv, time8_tv1, time8_ll, false);// 设置到达逻辑选中状态
			arrivalTimeInterValData.add("0_00:00-05:59_1-2");
			tinme8Bool = false;// 到达时间段 选中与否标记
		}

		/** 航空公司 **/
		if (airlineCompanySet == null) {
			airlineCompanySet = new HashSet<String>();
		}
		// Airline rows start with 不限 at index 0, followed by one row per set entry in the set's
		// iteration order.
		Iterator<String> airlineCompany = airlineCompanySet.iterator();
		if (airlineDefault == null)
			airlineDefault = "";
		airlineCompanyData = new ArrayList<String>();
		// 不限 starts picked when there is no default, or when a default exists but the set is empty
		// and there are no airline rows to match it.
		if ("".equals(airlineDefault.trim()) || "不限".equals(airlineDefault.trim())) {
			airlineCompanyData.add("1_不限_4");// 1_是该字段选中,4为航空公司,不限
		} else {
			if (airlineCompanySet.size() <= 0) {
				airlineCompanyData.add("1_不限_4");// 1_是该字段选中,4为航空公司,不限
			} else {
				airlineCompanyData.add("0_不限_4");
			}
		}
		while (airlineCompany.hasNext()) {
			String str = airlineCompany.next();
			String[] name_value = str.split("-");
			// With filterList, rows match by display name (part 1). Without it, the request's
			// airline string is split on ',' and matched by code (part 0). For example, the
			// request value 'X1,X2' and the set entry 'X2-Name' give '1_Name_4'.
			if (filterList != null) {
				if (airlineDefaultList.contains(name_value[1])) {
					airlineCompanyData.add("1_" + name_value[1] + "_4");
				} else {
					airlineCompanyData.add("0_" + name_value[1] + "_4");
				}
			} else {
				String[] airlineDefaultNew = airlineDefault.split(",");
				airlineCompanyData.add("0_" + name_value[1] + "_4");
				for (int i = 0; i < airlineDefaultNew.length; i++) {
					if (airlineDefaultNew[i].equals(name_value[0])) {
						// remove(Object) drops the '0_' row just added, and the '1_' row is
						// appended, so the row stays at the end of the list.
						airlineCompanyData.remove("0_" + name_value[1] + "_4");
						airlineCompanyData.add("1_" + name_value[1] + "_4");
						break;
					}
				}
			}
		}

		/** 机舱类型 **/
		cabinData = new ArrayList<String>();
		// Cabin has no 不限 row: exactly four entries in a fixed order. With filterList they match
		// by label; otherwise the request's cabin class values Economy, PremiumEconomy, Business
		// and First pick the matching row.
		if (cabinDefault == null) {
			cabinDefault = "";
		}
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
		} else {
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

		/** 飞机类型 **/
		typetData = new ArrayList<String>();
		// Aircraft type is 不限 plus three sizes, 大型机, 中型机 and 小型机, at indices 1 to 3; picks come
		// only from filterList.
		if (typeDefault == null) {
			typeDefault = "";
		}
		if ("".equals(typeDefault) || "不限".equals(typeDefault.trim())) {
			typetData.add("1_不限_2");// 1_是该字段选中,2为机型类型,不限
		} else {
			typetData.add("0_不限_2");
		}
		if (typeDefaultList.contains("大型机")) {
			typetData.add("1_大型机_2");
		} else {
			typetData.add("0_大型机_2");
		}
		if (typeDefaultList.contains("中型机")) {
			typetData.add("1_中型机_2");
		} else {
			typetData.add("0_中型机_2");
		}
		if (typeDefaultList.contains("小型机")) {
			typetData.add("1_小型机_2");
		} else {
			typetData.add("0_小型机_2");
		}

		/** 中转方式 **/
		if (transferSet == null) {
			transferSet = new HashSet<String>();
		}
		// Connection rows use each set string unchanged as the label. 不限 is handled as for
		// airlines, but picks come only from filterList, since the request supplies no connection
		// default.
		Iterator<String> transfer = transferSet.iterator();
		transferData = new ArrayList<String>();
		if (transferDefault == null)
			transferDefault = "";
		if ("".equals(transferDefault) || "不限".equals(transferDefault.trim())) {
			transferData.add("1_不限_5");// 1_是该字段选中,5为中转方式,不限
		} else {
			if (transferSet.size() <= 0) {
				transferData.add("1_不限_5");// 1_是该字段选中,5为中转方式,不限
			} else {
				transferData.add("0_不限_5");
			}
		}
		while (transfer.hasNext()) {
			String name_value = transfer.next();
			if (transferDefaultList.contains(name_value)) {
				transferData.add("1_" + name_value + "_5");
			} else {
				transferData.add("0_" + name_value + "_5");
			}
		}

		/** 起飞机场 **/
		if (departmentAirportSet == null) {
			departmentAirportSet = new HashSet<String>();
		}
		// Departure airports follow the same pattern with code 6, again with picks only from
		// filterList.
		Iterator<String> department = departmentAirportSet.iterator();
		departmentAirportData = new ArrayList<String>();
		if (departmentDefault == null)
			departmentDefault = "";
		if ("".equals(departmentDefault) || "不限".equals(departmentDefault.trim())) {
			departmentAirportData.add("1_不限_6");// 1_是该字段选中,6为起飞机场,不限
		} else {
			if (departmentAirportSet.size() <= 0) {
				departmentAirportData.add("1_不限_6");// 1_是该字段选中,6为起飞机场,不限
			} else {
				departmentAirportData.add("0_不限_6");
			}
		}
		while (department.hasNext()) {
			String name_value = department.next();
			if (departmentDefaultList.contains(name_value)) {
				departmentAirportData.add("1_" + name_value + "_6");
			} else {
				departmentAirportData.add("0_" + name_value + "_6");
			}
		}

		/** 降落机场 **/
		if (arrivalAirportSet == null) {
			arrivalAirportSet = new HashSet<String>();
		}
		// Arrival airports follow the same pattern with code 7, matching earlier picks by the
		// exact set string.
		Iterator<String> arrivalAirport = arrivalAirportSet.iterator();
		arrivalAirportData = new ArrayList<String>();
		if (arrivalAirportDefault == null)
			arrivalAirportDefault = "";
		if ("".equals(arrivalAirportDefault)
				|| "不限".equals(arrivalAirportDefault.trim())) {
			arrivalAirportData.add("1_不限_7"); // 1_是该字段选中,7为降落机场,不限
		} else {
			if (arrivalAirportSet.size() <= 0) {
				arrivalAirportData.add("1_不限_7"); // 1_是该字段选中,7为降落机场,不限
			} else {
				arrivalAirportData.add("0_不限_7");
			}
		}
		while (arrivalAirport.hasNext()) {
			String name_value = arrivalAirport.next();
			if (arrivalAirportDefaultList.contains(name_value)) {
				arrivalAirportData.add("1_" + name_value + "_7");
			} else {
				arrivalAirportData.add("0_" + name_value + "_7");
			}
		}
	}

}
