/*
 * Shows a full-screen popup that filters train search results by six criteria: type, departure
 * time, arrival time, start station, end station and pass. Each criterion is a list of
 * "flag_label_value" strings, and flag "1" marks the selected row. setListViewData builds these
 * lists from a cached six-entry selection or from defaults, and setDefaultView then opens the type
 * tab. Tapping a tab puts that tab's list into the one ListView, and tapping an item makes it the
 * only selected row. getSelectList reads each list's selected value, and the clear button drops
 * the cache and rebuilds every list.
 */
package com.yf.Common.CustomView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Trains.Model.TrainQueryRequest;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterByTrainView extends PopupWindow {
	
	private Button emptyFilterBT;
	private ListView dataShowLV;
	private TextView cancelTV, completeTV;
	private Context context;
	private View mMenuView;
	/**
	 * Names the tab whose list is on screen. It is one of "type", "setoutTime", "startStation",
	 * "endStation", "arrivdtime" or "pass", and the item click handler branches on it.
	 */
	private String choiceItemFlag = "type";
	/**
	 * Each row has the form "flag_label_value", e.g. "0_06:00-11:59_6-12". temps holds the cached
	 * selection that setListViewData reads.
	 */
	private List<String> temps, typeData, passData, setoutTimeData, arrivedTimeData, startStationData, endStationData;
	/**
	 * Station names offered by the current search. They may hold duplicates, which arrayUnique
	 * drops before the rows are built.
	 */
	private String shaixun_start_station[], shaixun_end_station[];
	/**
	 * Each flag is true while its criterion has a row other than 不限 selected, and it decides
	 * whether that tab's point image is shown.
	 */
	private boolean typeChoice = false, setoutTimeChoice = false, arrivedoutTimeChoice = false,
			startStationChoice = false, endStationChoice = false, passTimeChoice = false;
	/**
	 * Each tab has a row layout, a point image marking an active filter, and a vertical and a
	 * cross view that trade visibility between a closed tab and the open one.
	 */
	private RelativeLayout filter_by_train_type_rl, filter_by_train_time_rl, filter_by_train_pass_rl,
			filter_by_train_time_end_rl, filter_by_train_start_station_rl, filter_by_train_end_station_rl;
	private ImageView filter_by_train_type_point_img, filter_by_train_time_point_img, filter_by_train_pass_point_img,
			filter_by_train_time_end_point_img, filter_by_train_start_station_point_img,
			filter_by_train_end_station_point_img;
	private View filter_by_train_type_vertical_view, filter_by_train_time_vertical_view,
			filter_by_train_pass_vertical_view, filter_by_train_time_end_vertical_view,
			filter_by_train_start_station_vertical_view, filter_by_train_end_station_vertical_view;
	private TrainQueryRequest trainQueryRequest;
	/**
	 * Adapter over whichever list is on screen. It is replaced on every tab switch, and the item
	 * click handler edits rows through its list.
	 */
	private FilterFlightTicketScreeningAdapter screeningAdapter;
	private View filter_by_train_type_cross_view, filter_by_train_time_cross_view, filter_by_train_pass_cross_view,
			filter_by_train_time_end_cross_view, filter_by_train_start_station_cross_view,
			filter_by_train_end_station_cross_view;
	/**
	 * Rebuilt from scratch on every getSelectList call.
	 */
	private List<String> selectList;
	private Activity activity;

	/**
	 * Order matters here: init must find the views before setEvent attaches listeners to them.
	 */
	public FilterByTrainView(Activity context, View.OnClickListener itemsOnClick, String[] shaixun_start_station,
			String[] shaixun_end_station, TrainQueryRequest trainQueryRequest) {
		super(context);
		this.context = context;
		activity = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; the popup's own width and height are set below instead.
		mMenuView = inflater.inflate(R.layout.filter_by_train, null);
		this.trainQueryRequest = trainQueryRequest;
		init(itemsOnClick);
		setEvent();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Stored before setListViewData, which reads both arrays. Either may be null, and a null
		// array leaves that station list with only the 不限 row.
		this.shaixun_start_station = shaixun_start_station;
		this.shaixun_end_station = shaixun_end_station;
		setListViewData();
		// Needs the lists filled by setListViewData, since it reads the first row of each.
		setDefaultView();
	}

	/**
	 * Collects the value (third field) of each selected row in cache order: type, departure time,
	 * arrival time, start station, end station, pass. Default rows give "不限", for example, and a
	 * departure row "1_06:00-11:59_6-12" gives "6-12". The item click leaves exactly one "1" row
	 * in the list it edits. A list whose saved value matched no row has no "1" row and adds
	 * nothing.
	 */
	public List<String> getSelectList() {
		selectList = new ArrayList<String>();

		// Rows are split on "_", so a label or value that contains "_" would shift the fields and
		// change what index 2 holds.
		for (int i = 0; i < typeData.size(); i++) {
			String[] choice = typeData.get(i).split("_");
			if ("1".equals(choice[0])) {
				selectList.add(choice[2]);
			}
		}
		for (int i = 0; i < setoutTimeData.size(); i++) {
			String[] choice = setoutTimeData.get(i).split("_");
			if ("1".equals(choice[0])) {
				selectList.add(choice[2]);
			}
		}
		for (int i = 0; i < arrivedTimeData.size(); i++) {
			String[] choice = arrivedTimeData.get(i).split("_");
			if ("1".equals(choice[0])) {
				selectList.add(choice[2]);
			}
		}
		for (int i = 0; i < startStationData.size(); i++) {
			String[] choice = startStationData.get(i).split("_");
			if ("1".equals(choice[0])) {
				selectList.add(choice[2]);
			}
		}
		for (int i = 0; i < endStationData.size(); i++) {
			String[] choice = endStationData.get(i).split("_");
			if ("1".equals(choice[0])) {
				selectList.add(choice[2]);
			}
		}
		for (int i = 0; i < passData.size(); i++) {
			String[] choice = passData.get(i).split("_");
			if ("1".equals(choice[0])) {
				selectList.add(choice[2]);
			}
		}

		return selectList;
	}

	/**
	 * 初始化控件
	 * 
	 * @param itemsOnClick
	 */
	private void init(View.OnClickListener itemsOnClick) {

		dataShowLV = (ListView) mMenuView.findViewById(R.id.filter_by_flight_lv);
		cancelTV = (TextView) mMenuView.findViewById(R.id.filter_by_flight_cancel_tv);
		emptyFilterBT = (Button) mMenuView.findViewById(R.id.filter_by_flight_empty_filter_bt);
		filter_by_train_type_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_train_type_rl);
		filter_by_train_type_point_img = (ImageView) mMenuView.findViewById(R.id.filter_by_train_type_point_img);
		filter_by_train_type_vertical_view = mMenuView.findViewById(R.id.filter_by_train_type_vertical_view);
		filter_by_train_type_cross_view = mMenuView.findViewById(R.id.filter_by_train_type_cross_view);
		filter_by_train_time_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_train_time_rl);
		filter_by_train_time_point_img = (ImageView) mMenuView.findViewById(R.id.filter_by_train_time_point_img);
		filter_by_train_time_vertical_view = mMenuView.findViewById(R.id.filter_by_train_time_vertical_view);
		filter_by_train_time_cross_view = mMenuView.findViewById(R.id.filter_by_train_time_cross_view);
		filter_by_train_start_station_rl = (RelativeLayout) mMenuView
				.findViewById(R.id.filter_by_train_start_station_rl);
		filter_by_train_start_station_point_img = (ImageView) mMenuView
				.findViewById(R.id.filter_by_train_start_station_point_img);
		filter_by_train_start_station_vertical_view = mMenuView
				.findViewById(R.id.filter_by_train_start_station_vertical_view);
		filter_by_train_start_station_cross_view = mMenuView
				.findViewById(R.id.filter_by_train_start_station_cross_view);
		filter_by_train_end_station_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_train_end_station_rl);
		filter_by_train_end_station_point_img = (ImageView) mMenuView
				.findViewById(R.id.filter_by_train_end_station_point_img);
		filter_by_train_end_station_vertical_view = mMenuView
				.findViewById(R.id.filter_by_train_end_station_vertical_view);
		filter_by_train_end_station_cross_view = mMenuView
				.findViewById(R.id.filter_by_train_end_station_cross_view);
		filter_by_train_time_end_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_train_time_end_rl);
		filter_by_train_time_end_point_img = (ImageView) mMenuView
				.findViewById(R.id.filter_by_train_time_end_point_img);
		filter_by_train_time_end_vertical_view = mMenuView
				.findViewById(R.id.filter_by_train_time_end_vertical_view);
		filter_by_train_time_end_cross_view = mMenuView.findViewById(R.id.filter_by_train_time_end_cross_view);
		filter_by_train_pass_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_train_pass_rl);
		filter_by_train_pass_point_img = (ImageView) mMenuView.findViewById(R.id.filter_by_train_pass_point_img);
		filter_by_train_pass_vertical_view = mMenuView.findViewById(R.id.filter_by_train_pass_vertical_view);
		filter_by_train_pass_cross_view = mMenuView.findViewById(R.id.filter_by_train_pass_cross_view);
		completeTV = (TextView) mMenuView.findViewById(R.id.filter_by_flight_complete_tv);
		// The complete button is the only control wired to the caller's listener; this class does
		// not handle its click itself.
		completeTV.setOnClickListener(itemsOnClick);
	}

	/**
	 * Holder stored in each row view's tag, so recycled rows skip the findViewById lookups.
	 */
	static class ScreeningViewHold {
		TextView nameTv;
		ImageView choiceImgv;
	}

	/**
	 * Renders one criterion list: each row shows the label field and a checked or unchecked
	 * checkbox image chosen by the flag. It keeps the list it is given rather than a copy, so the
	 * item click handler and getSelectList work on the same rows.
	 */
	private class FilterFlightTicketScreeningAdapter extends BaseAdapter {

		private Context context;
		private List<String> showList;

		/**
		 * Falls back to a new empty list when the field is null. The item click handler reads and
		 * rewrites rows through this getter.
		 */
		public List<String> getShowList() {
			if (showList == null) {
				showList = new ArrayList<String>();
			}
			return showList;
		}

		public FilterFlightTicketScreeningAdapter(Context context, List<String> showList) {
			this.context = context;
			this.showList = showList;
		}

		@Override
		public int getCount() {
			return showList.size();
		}

		@Override
		public Object getItem(int position) {
			return showList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, because the rows carry no other key.
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A holder is allocated on every call, but for a recycled view it is replaced by the
			// one stored in the tag.
			ScreeningViewHold viewHold = new ScreeningViewHold();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_by_flight, null);
				viewHold.nameTv = (TextView) convertView.findViewById(R.id.item_filter_by_flight_name_tv);
				viewHold.choiceImgv = (ImageView) convertView.findViewById(R.id.item_filter_by_flight_imgv);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ScreeningViewHold) convertView.getTag();
			}
			// 设置这个视图的内容
			String[] thisData = showList.get(position).split("_");
			if (thisData == null) {
				thisData = new String[] {};
			}
			// A row with fewer than three "_" fields cannot be shown, so a toast reports it and
			// the whole popup closes. The view is returned with no content set.
			if (thisData.length < 3) {
				UiUtil.showToast(context, "筛选数据异常，请重试。");
				dismiss();
			} else {
				// Shows the label (second field); the value (third field) is read only by
				// getSelectList.
				viewHold.nameTv.setText(thisData[1]);
				if ("1".equals(thisData[0])) {
					viewHold.choiceImgv.setImageResource(R.drawable.domestichotel_checkbox_press);
				} else {
					viewHold.choiceImgv.setImageResource(R.drawable.domestichotel_checkbox_normal);
				}
			}
			return convertView;
		}

	}

	/**
	 * 事件监听
	 */
	private void setEvent() {
		// 点击弹窗以外的区域关闭
		this.mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// A touch above the top of the content panel counts as outside the popup, and
				// dismissal happens only when the finger lifts. Returning true consumes every
				// touch on the root view.
				int height = mMenuView.findViewById(R.id.filter_by_flight_pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						FilterByTrainView.this.dismiss();
					}
				}
				return true;
			}
		});

		cancelTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records the click with CrashTrail before acting, as every handler here does.
				CrashTrail.getInstance().onClickEventEnter(v, FilterByTrainView.class);
				FilterByTrainView.this.dismiss();
			}
		});

		// 清空筛选条件
		emptyFilterBT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FilterByTrainView.class);
				((AppContext) activity.getApplication()).deleExistDataCache("0x34");
				setListViewData();
				setDefaultView();
			}
		});

		// 车型
		filter_by_train_type_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FilterByTrainView.class);
				// Each tab handler follows the same pattern. It resets the other five tabs to grey
				// with their cross views hidden, then shows this tab white with its cross view,
				// matches its point image to its flag, and sets an adapter over this tab's list.
				choiceItemFlag = "type";
				setDefaultSetoutTime();
				setDefaultStartStation();
				setDefaultEndStation();
				setDefaultArrivdoutTime();
				setDefaultPassTime();
				if (typeChoice) {
					filter_by_train_type_point_img.setVisibility(View.VISIBLE);
				} else {
					filter_by_train_type_point_img.setVisibility(View.GONE);
				}
				filter_by_train_type_vertical_view.setVisibility(View.GONE);
				filter_by_train_type_cross_view.setVisibility(View.VISIBLE);
				filter_by_train_type_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
				// Each switch makes a new adapter, but its list is the typeData object itself, so
				// selections survive switching tabs.
				screeningAdapter = new FilterFlightTicketScreeningAdapter(context, typeData);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});

		// 出发时间
		filter_by_train_time_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FilterByTrainView.class);
				choiceItemFlag = "setoutTime";
				setDefaulttype();
				setDefaultStartStation();
				setDefaultEndStation();
				setDefaultArrivdoutTime();
				setDefaultPassTime();
				if (setoutTimeChoice) {
					filter_by_train_time_point_img.setVisibility(View.VISIBLE);
				} else {
					filter_by_train_time_point_img.setVisibility(View.GONE);
				}
				filter_by_train_time_vertical_view.setVisibility(View.GONE);
				filter_by_train_time_cross_view.setVisibility(View.VISIBLE);
				filter_by_train_time_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
				// Shows the type tab's cross view again after setDefaulttype hid it just above.
				filter_by_train_type_cross_view.setVisibility(View.VISIBLE);
				screeningAdapter = new FilterFlightTicketScreeningAdapter(context, setoutTimeData);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});

		// 出发车站
		filter_by_train_start_station_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FilterByTrainView.class);
				choiceItemFlag = "startStation";
				setDefaulttype();
				setDefaultSetoutTime();
				setDefaultEndStation();
				setDefaultArrivdoutTime();
				setDefaultPassTime();
				if (startStationChoice) {
					filter_by_train_start_station_point_img.setVisibility(View.VISIBLE);
				} else {
					filter_by_train_start_station_point_img.setVisibility(View.GONE);
				}
				filter_by_train_start_station_vertical_view.setVisibility(View.GONE);
				filter_by_train_start_station_cross_view.setVisibility(View.VISIBLE);
				filter_by_train_start_station_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
				filter_by_train_time_cross_view.setVisibility(View.VISIBLE);
				screeningAdapter = new FilterFlightTicketScreeningAdapter(context, startStationData);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});

		// 到达车站
		filter_by_train_end_station_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FilterByTrainView.class);
				choiceItemFlag = "endStation";
				setDefaulttype();
				setDefaultSetoutTime();
				setDefaultStartStation();
				setDefaultArrivdoutTime();
				setDefaultPassTime();
				if (endStationChoice) {
					filter_by_train_end_station_point_img.setVisibility(View.VISIBLE);
				} else {
					filter_by_train_end_station_point_img.setVisibility(View.GONE);
				}
				filter_by_train_end_station_vertical_view.setVisibility(View.GONE);
				filter_by_train_end_station_cross_view.setVisibility(View.VISIBLE);
				filter_by_train_end_station_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
				filter_by_train_start_station_cross_view.setVisibility(View.VISIBLE);
				screeningAdapter = new FilterFlightTicketScreeningAdapter(context, endStationData);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});

		// 到达时间
		filter_by_train_time_end_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FilterByTrainView.class);
				// The item click handler matches this exact spelling.
				choiceItemFlag = "arrivdtime";
				setDefaulttype();
				setDefaultSetoutTime();
				setDefaultStartStation();
				setDefaultPassTime();
				setDefaultEndStation();
				if (arrivedoutTimeChoice) {
					filter_by_train_time_end_point_img.setVisibility(View.VISIBLE);
				} else {
					filter_by_train_time_end_point_img.setVisibility(View.GONE);
				}
				filter_by_train_time_end_vertical_view.setVisibility(View.GONE);
				filter_by_train_time_end_cross_view.setVisibility(View.VISIBLE);
				filter_by_train_time_end_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
				filter_by_train_time_end_cross_view.setVisibility(View.VISIBLE);
				screeningAdapter = new FilterFlightTicketScreeningAdapter(context, arrivedTimeData);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});

		// 过路
		filter_by_train_pass_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FilterByTrainView.class);
				choiceItemFlag = "pass";
				setDefaulttype();
				setDefaultSetoutTime();
				setDefaultStartStation();
				setDefaultArrivdoutTime();
				setDefaultEndStation();
				if (passTimeChoice) {
					filter_by_train_pass_point_img.setVisibility(View.VISIBLE);
				} else {
					filter_by_train_pass_point_img.setVisibility(View.GONE);
				}
				filter_by_train_pass_vertical_view.setVisibility(View.GONE);
				filter_by_train_pass_cross_view.setVisibility(View.VISIBLE);
				filter_by_train_pass_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
				filter_by_train_pass_cross_view.setVisibility(View.VISIBLE);
				screeningAdapter = new FilterFlightTicketScreeningAdapter(context, passData);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});

		// 结果显示listView点击事件
		this.dataShowLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 注入Trail信息
				CrashTrail.getInstance().onItemClickEnter(view, position, FilterByTrainView.class);

				// Each branch tests the clicked row for 不限 and sets that tab's flag and point
				// image to match. The whole row string is tested, so "1_不限_0-24" also counts as
				// 不限.
				if ("endStation".equals(choiceItemFlag)) {// 按到达车站筛选
					// 判断是否是不限，不限则隐藏已筛选标记
					if (endStationData.get(position).toString().contains("不限")) {
						filter_by_train_end_station_point_img.setVisibility(View.GONE);
						endStationChoice = false;
					} else {
						endStationChoice = true;
						filter_by_train_end_station_point_img.setVisibility(View.VISIBLE);
					}
				} else if ("startStation".equals(choiceItemFlag)) {// 按出发车站筛选
					// 判断是否是不限，不限则隐藏已筛选标记
					if (startStationData.get(position).toString().contains("不限")) {
						filter_by_train_start_station_point_img.setVisibility(View.GONE);
						startStationChoice = false;
					} else {
						startStationChoice = true;
						filter_by_train_start_station_point_img.setVisibility(View.VISIBLE);
					}
				} else if ("type".equals(choiceItemFlag)) {// 按车型筛选
					// 判断是否是不限，不限则隐藏已筛选标记
					if (typeData.get(position).toString().contains("不限")) {
						filter_by_train_type_point_img.setVisibility(View.GONE);
						typeChoice = false;
					} else {
						typeChoice = true;
						filter_by_train_type_point_img.setVisibility(View.VISIBLE);
					}
				} else if ("setoutTime".equals(choiceItemFlag)) {// 按出发时间筛选
					// 判断是否是不限，不限则隐藏已筛选标记
					if (setoutTimeData.get(position).toString().contains("不限")) {
						filter_by_train_time_point_img.setVisibility(View.GONE);
						setoutTimeChoice = false;
					} else {
						setoutTimeChoice = true;
						filter_by_train_time_point_img.setVisibility(View.VISIBLE);
					}
				} else if ("pass".equals(choiceItemFlag)) {// 按过路筛选
					// 判断是否是不限，不限则隐藏已筛选标记
					if (passData.get(position).toString().contains("不限")) {
						filter_by_train_pass_point_img.setVisibility(View.GONE);
						passTimeChoice = false;
					} else {
						passTimeChoice = true;
						filter_by_train_pass_point_img.setVisibility(View.VISIBLE);
					}
				} else if ("arrivdtime".equals(choiceItemFlag)) {// 按到达时间筛选
					// 判断是否是不限，不限则隐藏已筛选标记
					if (arrivedTimeData.get(position).toString().contains("不限")) {
						filter_by_train_time_end_point_img.setVisibility(View.GONE);
						arrivedoutTimeChoice = false;
					} else {
						arrivedoutTimeChoice = true;
						filter_by_train_time_end_point_img.setVisibility(View.VISIBLE);
					}
				} else {
					// For an unknown flag a toast is shown and the popup closes, yet the loop
					// below still runs on the current adapter's list.
					UiUtil.showToast(context, "过滤条件判断失败，请重试。");
					dismiss();
				}

				// 把该项置选中，其余项置未选中
				for (int i = 0; i < screeningAdapter.getShowList().size(); i++) {
					String thisData = screeningAdapter.getShowList().get(i);
					if (position == i) {
						thisData = "1" + thisData.substring(1, thisData.length());
					} else {
						thisData = "0" + thisData.substring(1, thisData.length());
					}
					screeningAdapter.getShowList().remove(i);
					screeningAdapter.getShowList().add(i, thisData);
				}
				// Redraws the rows so the checkbox images follow the new flags.
				screeningAdapter.notifyDataSetChanged();
			}
		});
	}

	// 车型默认
	private void setDefaulttype() {
		// Each setDefault method gives one tab its closed look: a grey background, the vertical
		// view shown and the cross view hidden. Its point image shows only while its choice flag
		// is set. None of them touches the ListView.
		if (typeChoice) {
			filter_by_train_type_point_img.setVisibility(View.VISIBLE);
		} else {
			filter_by_train_type_point_img.setVisibility(View.GONE);
		}
		filter_by_train_type_vertical_view.setVisibility(View.VISIBLE);
		filter_by_train_type_cross_view.setVisibility(View.GONE);
		filter_by_train_type_rl.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
	}

	// 出发时间默认
	private void setDefaultSetoutTime() {
		if (setoutTimeChoice) {
			filter_by_train_time_point_img.setVisibility(View.VISIBLE);
		} else {
			filter_by_train_time_point_img.setVisibility(View.GONE);
		}
		filter_by_train_time_vertical_view.setVisibility(View.VISIBLE);
		filter_by_train_time_cross_view.setVisibility(View.GONE);
		filter_by_train_time_rl.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
	}

	// 到达时间默认
	private void setDefaultArrivdoutTime() {
		if (arrivedoutTimeChoice) {
			filter_by_train_time_end_point_img.setVisibility(View.VISIBLE);
		} else {
			filter_by_train_time_end_point_img.setVisibility(View.GONE);
		}
		filter_by_train_time_end_vertical_view.setVisibility(View.VISIBLE);
		filter_by_train_time_end_cross_view.setVisibility(View.GONE);
		filter_by_train_time_end_rl.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
	}

	// 过路默认
	private void setDefaultPassTime() {
		if (passTimeChoice) {
			filter_by_train_pass_point_img.setVisibility(View.VISIBLE);
		} else {
			filter_by_train_pass_point_img.setVisibility(View.GONE);
		}
		filter_by_train_pass_vertical_view.setVisibility(View.VISIBLE);
		filter_by_train_pass_cross_view.setVisibility(View.GONE);
		filter_by_train_pass_rl.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
	}

	// 出发车站默认
	private void setDefaultStartStation() {
		if (startStationChoice) {
			filter_by_train_start_station_point_img.setVisibility(View.VISIBLE);
		} else {
			filter_by_train_start_station_point_img.setVisibility(View.GONE);
		}
		filter_by_train_start_station_vertical_view.setVisibility(View.VISIBLE);
		filter_by_train_start_station_cross_view.setVisibility(View.GONE);
		filter_by_train_start_station_rl.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
	}

	// 到达车站默认
	private void setDefaultEndStation() {
		if (endStationChoice) {
			filter_by_train_end_station_point_img.setVisibility(View.VISIBLE);
		} else {
			filter_by_train_end_station_point_img.setVisibility(View.GONE);
		}
		filter_by_train_end_station_vertical_view.setVisibility(View.VISIBLE);
		filter_by_train_end_station_cross_view.setVisibility(View.GONE);
		filter_by_train_end_station_rl.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
	}

	// 默认视图
	private void setDefaultView() {
		// Each marker shows when its list's 不限 row is not selected, e.g. a selection that
		// setListViewData restored from the cache; the type tab starts open.
		choiceItemFlag = "type";
		// Each list's row 0 is its 不限 row, and setListViewData adds it first in every branch, so
		// get(0) never meets an empty list.
		typeChoice = !typeData.get(0).startsWith("1");
		setoutTimeChoice = !setoutTimeData.get(0).startsWith("1");
		arrivedoutTimeChoice = !arrivedTimeData.get(0).startsWith("1");
		startStationChoice = !startStationData.get(0).startsWith("1");
		endStationChoice = !endStationData.get(0).startsWith("1");
		passTimeChoice = !passData.get(0).startsWith("1");
		setDefaultSetoutTime();
		setDefaultStartStation();
		setDefaultEndStation();
		setDefaultArrivdoutTime();
		setDefaultPassTime();
		// Opens the type tab the same way its tab handler does.
		if (typeChoice) {
			filter_by_train_type_point_img.setVisibility(View.VISIBLE);
		} else {
			filter_by_train_type_point_img.setVisibility(View.GONE);
		}
		filter_by_train_type_vertical_view.setVisibility(View.GONE);
		filter_by_train_type_cross_view.setVisibility(View.VISIBLE);
		filter_by_train_type_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
		screeningAdapter = new FilterFlightTicketScreeningAdapter(context, typeData);
		dataShowLV.setAdapter(screeningAdapter);
	}

	@SuppressWarnings("unchecked")
	private void setListViewData() {
		// 读取缓存的筛选条件
		if (((AppContext) activity.getApplication()).isExistDataCache("0x34")) {
			temps = (List<String>) ((AppContext) activity.getApplication()).readObject("0x34");
		} else {
			temps = new ArrayList<String>();
		}
		String typeDefault, time, arrivdTimeDefault, startStationDefault, ensStationDefault, passDefault;
		if (temps.size() < 6) {
			typeDefault = "";
			passDefault = "";
			startStationDefault = "";
			// "---".split("-") yields an empty array, because split drops trailing empty strings,
			// so both time lists take their all-default branch.
			time = "---";
			arrivdTimeDefault = "---";
			ensStationDefault = "";
		} else {
			// A cache with fewer than six entries falls back to the defaults above. Otherwise the
			// entries are in this order: type, departure time, arrival time, start station, end
			// station, pass.
			typeDefault = temps.get(0);
			time = temps.get(1);
			startStationDefault = temps.get(3);
			ensStationDefault = temps.get(4);
			passDefault = temps.get(5);
			arrivdTimeDefault = temps.get(2);
		}

		// 车型
		typeData = new ArrayList<String>();
		// An empty or 不限 saved type selects 不限. Any other value flags only the row whose label
		// equals it after trimming, and a value that matches no label leaves every row unflagged.
		if ("".equals(typeDefault) || "不限".equals(typeDefault.trim())) {
			typeData.add("1_不限_不限");
		} else {
			typeData.add("0_不限_不限");
		}
		typeData.add("G/C高铁".equals(typeDefault.trim()) ? "1_G/C高铁_G/C高铁" : "0_G/C高铁_G/C高铁");
		typeData.add("D动车".equals(typeDefault.trim()) ? "1_D动车_D动车" : "0_D动车_D动车");
		typeData.add("普通车型".equals(typeDefault.trim()) ? "1_普通车型_普通车型" : "0_普通车型_普通车型");

		// 过路
		passData = new ArrayList<String>();
		// Follows the same selection rule as the type list above.
		if ("".equals(passDefault) || "不限".equals(passDefault.trim())) {
			passData.add("1_不限_不限");
		} else {
			passData.add("0_不限_不限");
		}
		passData.add("始发".equals(passDefault.trim()) ? "1_始发_始发" : "0_始发_始发");
		passData.add("过路".equals(passDefault.trim()) ? "1_过路_过路" : "0_过路_过路");

		// 出发时间
		String[] timeParts;
		// The saved time holds "start-end" hours, e.g. "6-12" splits to ["6","12"]. "不限" gives a
		// one-element array, and the equals test below catches it first.
		timeParts = time.split("-");
		setoutTimeData = new ArrayList<String>();
		if ("不限".equals(time) || timeParts.length <= 0) {
			setoutTimeData.add("1_不限_不限");
			setoutTimeData.add("0_00:00-05:59_0-6");
			setoutTimeData.add("0_06:00-11:59_6-12");
			setoutTimeData.add("0_12:00-17:59_12-18");
			setoutTimeData.add("0_18:00-23:59_18-24");
		} else {
			// "0-24" selects the 不限 row, which keeps "0-24" as its value. The first time slot is
			// matched by end hour 6 and the rest by start hour, so "12-18" selects only the
			// 12:00-17:59 row. The single & parses both parts even when the first test fails.
			if (Integer.valueOf(timeParts[0]) == 0 & Integer.valueOf(timeParts[1]) == 24) {
				setoutTimeData.add("1_不限_0-24");
			} else {
				setoutTimeData.add("0_不限_0-24");
			}
			setoutTimeData
					.add(Integer.valueOf(timeParts[1]) == 6 ? "1_00:00-05:59_0-6" : "0_00:00-05:59_0-6");
			setoutTimeData
					.add(Integer.valueOf(timeParts[0]) == 6 ? "1_06:00-11:59_6-12" : "0_06:00-11:59_6-12");
			setoutTimeData.add(
					Integer.valueOf(timeParts[0]) == 12 ? "1_12:00-17:59_12-18" : "0_12:00-17:59_12-18");
			setoutTimeData.add(
					Integer.valueOf(timeParts[0]) == 18 ? "1_18:00-23:59_18-24" : "0_18:00-23:59_18-24");
		}

		// 出发车站
		startStationData = new ArrayList<String>();
		// A saved station that this search does not list selects 不限, so that getSelectList still
		// returns six entries.
		if ("".equals(startStationDefault) || "不限".equals(startStationDefault.trim()) || shaixun_start_station == null
				|| !Arrays.asList(shaixun_start_station).contains(startStationDefault.trim())) {
			startStationData.add("1_不限_不限");
		} else {
			startStationData.add("0_不限_不限");
		}
		if (shaixun_start_station != null) {
			// Station rows use the name as both label and value, after duplicates are dropped.
			// Log.e prints each name as it is added.
			String[] train_starts = arrayUnique(shaixun_start_station);
			for (int i = 0; i < train_starts.length; i++) {
				Log.e("tag", train_starts[i]);
				// Only the row equal to the trimmed saved name is flagged; with duplicates
				// removed, at most one row can match.
				startStationData.add(train_starts[i].equals(startStationDefault.trim())
						? "1_" + train_starts[i] + "_" + train_starts[i]
						: "0_" + train_starts[i] + "_" + train_starts[i]);
			}
		}

		// 到达车站
		endStationData = new ArrayList<String>();
		if ("".equals(ensStationDefault) || "不限".equals(ensStationDefault.trim()) || shaixun_end_station == null
				|| !Arrays.asList(shaixun_end_station).contains(ensStationDefault.trim())) {
			endStationData.add("1_不限_不限");
		} else {
			endStationData.add("0_不限_不限");
		}
		if (shaixun_end_station != null) {
			String[] train_ends = arrayUnique(shaixun_end_station);
			for (int i = 0; i < train_ends.length; i++) {
				Log.e("tag", train_ends[i]);
				endStationData.add(train_ends[i].equals(ensStationDefault.trim())
						? "1_" + train_ends[i] + "_" + train_ends[i]
						: "0_" + train_ends[i] + "_" + train_ends[i]);
			}
		}

		// 到达时间
		String[] arrivedTimeParts;
		arrivedTimeParts = arrivdTimeDefault.split("-");
		arrivedTimeData = new ArrayList<String>();
		// Arrival time uses the same parsing and slot matching as departure time above.
		if ("不限".equals(arrivdTimeDefault) || arrivedTimeParts.length <= 0) {
			arrivedTimeData.add("1_不限_不限");
			arrivedTimeData.add("0_00:00-05:59_0-6");
			arrivedTimeData.add("0_06:00-11:59_6-12");
			arrivedTimeData.add("0_12:00-17:59_12-18");
			arrivedTimeData.add("0_18:00-23:59_18-24");

		} else {
			if (Integer.valueOf(arrivedTimeParts[0]) == 0 & Integer.valueOf(arrivedTimeParts[1]) == 24) {
				arrivedTimeData.add("1_不限_0-24");
			} else {
				arrivedTimeData.add("0_不限_0-24");
			}

			arrivedTimeData.add(
					Integer.valueOf(arrivedTimeParts[1]) == 6 ? "1_00:00-05:59_0-6" : "0_00:00-05:59_0-6");
			arrivedTimeData.add(
					Integer.valueOf(arrivedTimeParts[0]) == 6 ? "1_06:00-11:59_6-12" : "0_06:00-11:59_6-12");
			arrivedTimeData.add(Integer.valueOf(arrivedTimeParts[0]) == 12 ? "1_12:00-17:59_12-18"
					: "0_12:00-17:59_12-18");
			arrivedTimeData.add(Integer.valueOf(arrivedTimeParts[0]) == 18 ? "1_18:00-23:59_18-24"
					: "0_18:00-23:59_18-24");

		}
	}

	/**
	 * 数组去掉重复数据
	 * 
	 * @param arr
	 * @return
	 */
	public String[] arrayUnique(String[] arr) {
		// Keeps the first occurrence of each string in its original order, e.g. {"A","B","A"}
		// gives {"A","B"}. The contains check makes it quadratic in the array length, and an empty
		// array gives an empty array.
		List<String> result = new ArrayList<String>();
		// 遍历原数组,将不在新数组的值添加到新数组去
		for (int i = 0; i < arr.length; i++) {
			if (!result.contains(arr[i])) {
				result.add(arr[i]);
			}
		}
		String[] newarrs = result.toArray(new String[result.size()]);
		return newarrs;
	}

}
