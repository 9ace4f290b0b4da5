/*
 * Shows a full-screen popup for filtering train results by six categories: train type, departure
 * time, arrival time, start station, end station and pass. setListViewData builds one list of
 * "flag_label_value" rows per category, taking the initially selected rows from the application's
 * "0x34" data cache, and setDefaultView then sets each category's dot and opens the type tab.
 * Clicking a tab greys the other five, whitens that tab and binds a new adapter over that
 * category's own list. Clicking a row rewrites the flags in that same list so only the clicked row
 * starts with "1". getSelectList later gathers the value field of every flagged row.
 */
package com.yf.CustomView;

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

import com.yf.Net.TrainQueryRequest;
import com.yf.Util.AppContext;
import com.yf.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FilterByTrainView extends PopupWindow {
	private static final java.lang.String TAG = "tag";

	/**
	 * Root view inflated from filter_by_train; init looks up every widget below inside it.
	 */
	private View mMenuView;
	
	private TextView cancelTV;
	private TextView completeTV;
	/**
	 * Each category has four views: the tab layout, a dot image shown while the category has a
	 * selection other than "不限", a vertical view shown while the tab is inactive, and a cross view
	 * shown while it is active.
	 */
	private RelativeLayout filter_by_train_type_rl;
	private ImageView filter_by_train_type_point_img;
	private View filter_by_train_type_vertical_view;
	private View filter_by_train_type_cross_view;
	private RelativeLayout filter_by_train_time_rl;
	private ImageView filter_by_train_time_point_img;
	private View filter_by_train_time_vertical_view;
	private View filter_by_train_time_cross_view;
	private ListView dataShowLV;
	private RelativeLayout filter_by_train_start_station_rl;
	private ImageView filter_by_train_start_station_point_img;
	private View filter_by_train_start_station_vertical_view;
	private View filter_by_train_start_station_cross_view;
	private RelativeLayout filter_by_train_end_station_rl;
	private ImageView filter_by_train_end_station_point_img;
	private View filter_by_train_end_station_vertical_view;
	private View filter_by_train_end_station_cross_view;
	private RelativeLayout filter_by_train_time_end_rl;
	private ImageView filter_by_train_time_end_point_img;
	private View filter_by_train_time_end_vertical_view;
	private View filter_by_train_time_end_cross_view;
	private RelativeLayout filter_by_train_pass_rl;
	private ImageView filter_by_train_pass_point_img;
	private View filter_by_train_pass_vertical_view;
	private View filter_by_train_pass_cross_view;
	
	/**
	 * context and activity hold the same object from the constructor; activity is kept for
	 * getApplication, which reaches the AppContext cache.
	 */
	private Context context;
	private Activity activity;
	/**
	 * Rows have the form flag_label_value: flag "1" marks the selected row, label is the text
	 * shown, and value is what getSelectList returns. setListViewData always puts the "不限" row at
	 * index 0, and setDefaultView relies on that.
	 */
	private List<String> typeData;
	private List<String> startStationData;
	private List<String> endStationData;
	private List<String> passData;
	private List<String> setoutTimeData;
	private List<String> arrivedTimeData;
	/**
	 * Rebuilt on every getSelectList call, so callers get a new list each time.
	 */
	private List<String> selectList;
	/**
	 * List read from the "0x34" cache, or an empty list when nothing is cached; setListViewData
	 * reads it by fixed index.
	 */
	private List<String> temps;
	
	/**
	 * Names the category whose list the ListView shows. The value must be one of "type",
	 * "setoutTime", "arrivdtime", "startStation", "endStation" or "pass", because the row click
	 * handler compares against these exact strings.
	 */
	private String choiceItemFlag = "type";
	/**
	 * Each flag is true while its category has a row other than "不限" selected. The tab handlers
	 * and setDefault methods read these flags to show or hide the dot images.
	 */
	private boolean typeChoice = false;
	private boolean setoutTimeChoice = false;
	private boolean arrivedoutTimeChoice = false;
	private boolean startStationChoice = false;
	private boolean endStationChoice = false;
	private boolean passTimeChoice = false;
	
	/**
	 * Station names from the caller. array_unique removes repeats before they become rows, and
	 * both arrays must be non-null when setListViewData runs.
	 */
	private String[] shaixun_start_station;
	private String[] shaixun_end_station;
	/**
	 * Adapter currently bound to the ListView. Tab clicks and setDefaultView replace it, and its
	 * list is the category list itself, so row clicks write straight into typeData, passData and
	 * the others.
	 */
	private FilterFlightTicketScreeningAdapter screeningAdapter;
	private Button emptyFilterBT;

	private TrainQueryRequest trainQueryRequest;
	
	/**
	 * Order matters here. init must run before setEvent, because setEvent attaches listeners to
	 * the views init looks up. The station arrays must be assigned before setListViewData passes
	 * them to array_unique, and setDefaultView needs the lists that setListViewData builds.
	 */
	public FilterByTrainView(Activity context, View.OnClickListener itemsOnClick,String[] shaixun_start_station,String[] shaixun_end_station,TrainQueryRequest trainQueryRequest) {
		super(context);
		this.context = context;
		this.activity = context;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.filter_by_train, null);

		this.trainQueryRequest = trainQueryRequest;
		init(itemsOnClick);
		setEvent();
		setContentView(mMenuView);
		
		// The popup fills the screen, and the translucent background covers the area around the
		// panel. The touch listener in setEvent closes the popup when the user releases above the
		// panel.
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

		this.shaixun_start_station = shaixun_start_station;
		this.shaixun_end_station = shaixun_end_station;
		setListViewData();

		setDefaultView();
	}

	/**
	 * Scans the six lists in this order: type, departure time, arrival time, start station, end
	 * station, pass. This is the same order in which setListViewData reads cache indices 0 to 5.
	 * For each row whose flag is "1" it adds the third field. Example: D动车 chosen, no time limits,
	 * stations unrestricted and 始发 chosen gives [D动车, 不限, 不限, 不限, 不限, 始发]. A category with no
	 * flagged row adds nothing.
	 */
	public List<String> getSelectList() {
		selectList = new ArrayList<String>();
		for (int i = 0; i < typeData.size(); i++) {
			// Field 2 is the value, not the label. For time rows it is an hour range such as
			// "6-12" or "0-24", so labels and values must not contain "_".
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
	 * Only the complete button gets the caller's listener here. The cancel, empty and tab
	 * listeners are added in setEvent.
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
		
		filter_by_train_start_station_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_train_start_station_rl);
		filter_by_train_start_station_point_img = (ImageView) mMenuView.findViewById(R.id.filter_by_train_start_station_point_img);
		filter_by_train_start_station_vertical_view = mMenuView.findViewById(R.id.filter_by_train_start_station_vertical_view);
		filter_by_train_start_station_cross_view = mMenuView.findViewById(R.id.filter_by_train_start_station_cross_view);
		
		filter_by_train_end_station_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_train_end_station_rl);
		filter_by_train_end_station_point_img = (ImageView) mMenuView.findViewById(R.id.filter_by_train_end_station_point_img);
		filter_by_train_end_station_vertical_view = mMenuView.findViewById(R.id.filter_by_train_end_station_vertical_view);
		filter_by_train_end_station_cross_view = mMenuView.findViewById(R.id.filter_by_train_end_station_cross_view);
		
		filter_by_train_time_end_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_train_time_end_rl);
		filter_by_train_time_end_point_img = (ImageView) mMenuView.findViewById(R.id.filter_by_train_time_end_point_img);
		filter_by_train_time_end_vertical_view = mMenuView.findViewById(R.id.filter_by_train_time_end_vertical_view);
		filter_by_train_time_end_cross_view = mMenuView.findViewById(R.id.filter_by_train_time_end_cross_view);
		
		filter_by_train_pass_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_train_pass_rl);
		filter_by_train_pass_point_img = (ImageView) mMenuView.findViewById(R.id.filter_by_train_pass_point_img);
		filter_by_train_pass_vertical_view = mMenuView.findViewById(R.id.filter_by_train_pass_vertical_view);
		filter_by_train_pass_cross_view = mMenuView.findViewById(R.id.filter_by_train_pass_cross_view);
		
		
		completeTV = (TextView) mMenuView.findViewById(R.id.filter_by_flight_complete_tv);
		// The complete click goes to the caller's listener unchanged; this class adds no handling
		// of its own to that click.
		completeTV.setOnClickListener(itemsOnClick);
		
	}

	private void setEvent() {
		// mMenuView添加OnTouchListener监听判断获取触屏位置
		// 如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The panel's top is relative to mMenuView, which is the same frame as event.getY
				// in mMenuView's own listener. With the panel top at 400, a release at y 250
				// dismisses the popup and a release at 600 does not. Returning true consumes every
				// touch that reaches the root.
				int height = mMenuView.findViewById(R.id.filter_by_flight_pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		cancelTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		emptyFilterBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AppContext)activity.getApplication()).deleExistDataCache("0x34");
				setListViewData();
				setDefaultView();
			}
		});
		
		filter_by_train_type_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tab handler follows the same pattern. It records the category in
				// choiceItemFlag and resets the other five tabs to their inactive look. It then
				// gives this tab the active look (dot from its flag, cross view shown, white
				// background) and binds a fresh adapter over this category's list.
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
				
				screeningAdapter = new FilterFlightTicketScreeningAdapter(context, typeData);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});
		filter_by_train_time_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
				// Shows the type tab's cross view again after setDefaulttype hid it a few lines
				// above.
				filter_by_train_type_cross_view.setVisibility(View.VISIBLE);
				
				screeningAdapter = new FilterFlightTicketScreeningAdapter(context, setoutTimeData);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});
		filter_by_train_start_station_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
				// Shows the departure-time tab's cross view again after setDefaultSetoutTime hid
				// it.
				filter_by_train_time_cross_view.setVisibility(View.VISIBLE);
				
				screeningAdapter = new FilterFlightTicketScreeningAdapter(context, startStationData);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});
		filter_by_train_end_station_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
				// Shows the start-station tab's cross view again after setDefaultStartStation hid
				// it.
				filter_by_train_start_station_cross_view.setVisibility(View.VISIBLE);
				
				screeningAdapter = new FilterFlightTicketScreeningAdapter(context, endStationData);
				dataShowLV.setAdapter(screeningAdapter);
			}
		});
		filter_by_train_time_end_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This string must match the "arrivdtime" branch in the row click handler, or a
				// row click there falls through to the failure toast.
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
		filter_by_train_pass_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		
		dataShowLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes both the adapter and the list named by choiceItemFlag, because
				// the adapter was built over that list. Clicking a row whose text contains "不限"
				// clears the category flag and hides its dot; clicking any other row sets the flag
				// and shows the dot.
				if ("endStation".equals(choiceItemFlag)){
					if (endStationData.get(position).toString().contains("不限")) {
						filter_by_train_end_station_point_img.setVisibility(View.GONE);
						endStationChoice = false;
					} else {
						endStationChoice = true;
						filter_by_train_end_station_point_img.setVisibility(View.VISIBLE);
					}
				} else if ("startStation".equals(choiceItemFlag)) {
					if (startStationData.get(position).toString().contains("不限")) {
						filter_by_train_start_station_point_img.setVisibility(View.GONE);
						startStationChoice = false;
					} else {
						startStationChoice = true;
						filter_by_train_start_station_point_img.setVisibility(View.VISIBLE);
					}
				} else if ("type".equals(choiceItemFlag)) {
					if (typeData.get(position).toString().contains("不限")) {
						filter_by_train_type_point_img.setVisibility(View.GONE);
						typeChoice = false;
					} else {
						typeChoice = true;
						filter_by_train_type_point_img.setVisibility(View.VISIBLE);
					}
				} else if ("setoutTime".equals(choiceItemFlag)) {
					if (setoutTimeData.get(position).toString().contains("不限")) {
						filter_by_train_time_point_img.setVisibility(View.GONE);
						setoutTimeChoice = false;
					} else {
						setoutTimeChoice = true;
						filter_by_train_time_point_img.setVisibility(View.VISIBLE);
					}
				} else if ("pass".equals(choiceItemFlag)) {
					if (passData.get(position).toString().contains("不限")) {
						filter_by_train_pass_point_img.setVisibility(View.GONE);
						passTimeChoice = false;
					} else {
						passTimeChoice = true;
						filter_by_train_pass_point_img.setVisibility(View.VISIBLE);
					}
				} else if ("arrivdtime".equals(choiceItemFlag)) {
					if (arrivedTimeData.get(position).toString().contains("不限")) {
						filter_by_train_time_end_point_img.setVisibility(View.GONE);
						arrivedoutTimeChoice = false;
					} else {
						arrivedoutTimeChoice = true;
						filter_by_train_time_end_point_img.setVisibility(View.VISIBLE);
					}
				} else {
					// Reached only when choiceItemFlag holds a string none of the branches above
					// expects.
					UiUtil.showToast(context, "过滤条件判断失败，请重试。");
					dismiss();
				}
				
				// Rewrites only the first character of each row. Example: clicking position 2 in
				// ["1_不限_不限", "0_G/C高铁_G/C高铁", "0_D动车_D动车", "0_普通车型_普通车型"] leaves "1" only on the
				// D动车 row. The list is shared, so getSelectList sees the change.
				for (int i = 0; i < screeningAdapter.getShowList().size(); i++) {
					String thisData = screeningAdapter.getShowList().get(i);
					if (position == i) {
						thisData = "1"+thisData.substring(1, thisData.length());
					} else {
						thisData = "0"+thisData.substring(1, thisData.length());
					}
					screeningAdapter.getShowList().remove(i);
					screeningAdapter.getShowList().add(i, thisData);
					
				}
				// Redraws the rows so the checkbox images follow the new flags.
				screeningAdapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Gives the type tab its inactive look: dot shown from typeChoice, vertical view shown, cross
	 * view hidden and a grey background. The five methods below do the same for their own
	 * category's views.
	 */
	private void setDefaulttype() {
		if (typeChoice) {
			filter_by_train_type_point_img.setVisibility(View.VISIBLE);
		} else {
			filter_by_train_type_point_img.setVisibility(View.GONE);
		}
		filter_by_train_type_vertical_view.setVisibility(View.VISIBLE);
		filter_by_train_type_cross_view.setVisibility(View.GONE);
		filter_by_train_type_rl.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
		
	}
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
	/**
	 * The arrival-time tab uses the time_end views and the arrivedoutTimeChoice flag.
	 */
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

	/**
	 * 初始化默认选择数据
	 */
	private void setDefaultView() {
		// Sets each of the six selection flags from whether its list's "不限" row is unselected, and
		// shows the type tab first, matching the choiceItemFlag initial value.
		choiceItemFlag = "type";
		// A list whose index 0 starts with "1" has "不限" selected, so the flag is false. For
		// example, "0_不限_不限" gives typeChoice true.
		typeChoice = !typeData.get(0).startsWith("1");
		setoutTimeChoice = !setoutTimeData.get(0).startsWith("1");
		startStationChoice = !startStationData.get(0).startsWith("1");
		endStationChoice = !endStationData.get(0).startsWith("1");
		arrivedoutTimeChoice = !arrivedTimeData.get(0).startsWith("1");
		passTimeChoice = !passData.get(0).startsWith("1");
		
		// setDefaulttype is not called here, because the type tab gets its active look just below.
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
		
		screeningAdapter = new FilterFlightTicketScreeningAdapter(context, typeData);
		dataShowLV.setAdapter(screeningAdapter);
	}

	private void setListViewData() {
		
		// The cached object is cast unchecked to a List of String, so the "0x34" entry must hold
		// strings in the index order described below.
		if (((AppContext)activity.getApplication()).isExistDataCache("0x34")) {
			temps = (List<String>) ((AppContext)activity.getApplication()).readObject("0x34");
		} else {
			temps = new ArrayList<String>();
		}
		
		// The cached list is read by fixed index: 0 type, 1 departure time, 2 arrival time, 3
		// start station, 4 end station, 5 pass. A cache with fewer than six entries falls back to
		// "" for the text filters and "---" for the times.
		String typeDefault = (String) (temps.size()<6?"":temps.get(0));
		String time = (String) (temps.size()<6?"---":temps.get(1));
		String startStationDefault = (String) (temps.size()<6?"":temps.get(3));
		String ensStationDefault = (String) (temps.size()<6?"":temps.get(4));
		String passDefault = (String) (temps.size()<6?"":temps.get(5));
		String arrivdTimeDefault = (String) (temps.size()<6?"---":temps.get(2));
		
		
		typeData = new ArrayList<String>();
		// The "不限" row is selected when the cached type is empty or "不限". Any other row is
		// selected only if the trimmed cached type equals its label exactly, so an unknown value
		// leaves no row selected.
		if ("".equals(typeDefault) || "不限".equals(typeDefault.trim())) {
			typeData.add("1_不限_不限");
		} else {
			typeData.add("0_不限_不限");
		}
		typeData.add("G/C高铁".equals(typeDefault.trim())?"1_G/C高铁_G/C高铁":"0_G/C高铁_G/C高铁");
		typeData.add("D动车".equals(typeDefault.trim())?"1_D动车_D动车":"0_D动车_D动车");
		typeData.add("普通车型".equals(typeDefault.trim())?"1_普通车型_普通车型":"0_普通车型_普通车型");
		
		
		passData = new ArrayList<String>();
		// Same rule as the type list, over the 始发 and 过路 rows.
		if ("".equals(passDefault) || "不限".equals(passDefault.trim())) {
			passData.add("1_不限_不限");
		} else {
			passData.add("0_不限_不限");
		}
		passData.add("始发".equals(passDefault.trim())?"1_始发_始发":"0_始发_始发");
		passData.add("过路".equals(passDefault.trim())?"1_过路_过路":"0_过路_过路");

		
		// The default "---" splits into an empty array, because String.split drops trailing empty
		// strings, so it takes the first branch. In the else branch both parts must parse as
		// integers and there must be at least two, because Integer.valueOf and parts[1] are read
		// unconditionally.
		String[] setoutTimeParts = time.split("-");
		setoutTimeData = new ArrayList<String>();
		if ("不限".equals(time) || setoutTimeParts.length <= 0) {
			setoutTimeData.add("1_不限_不限");
			setoutTimeData.add("0_00:00-05:59_0-6");
			setoutTimeData.add("0_06:00-11:59_6-12");
			setoutTimeData.add("0_12:00-17:59_12-18");
			setoutTimeData.add("0_18:00-23:59_18-24");
		} else {
			// A cached "0-24" selects the "不限" row, and none of the four ranges matches it. This
			// branch's "不限" row carries the value "0-24" instead of "不限".
			if ((Integer.valueOf(setoutTimeParts[0])==0) & 
					(Integer.valueOf(setoutTimeParts[1])==24)) {
				setoutTimeData.add("1_不限_0-24");
			} else {
				setoutTimeData.add("0_不限_0-24");
			}
			// Matching the 00:00 row on its end hour keeps "0-24" from selecting it; the other
			// rows match on their start hour. Example: "6-12" selects only the 06:00-11:59 row,
			// since 12 is not 6.
			setoutTimeData.add((Integer.valueOf(setoutTimeParts[1])==6)? "1_00:00-05:59_0-6" : "0_00:00-05:59_0-6");
			setoutTimeData.add((Integer.valueOf(setoutTimeParts[0])==6)? "1_06:00-11:59_6-12" : "0_06:00-11:59_6-12");
			setoutTimeData.add((Integer.valueOf(setoutTimeParts[0])==12)? "1_12:00-17:59_12-18" : "0_12:00-17:59_12-18");
			setoutTimeData.add((Integer.valueOf(setoutTimeParts[0])==18)? "1_18:00-23:59_18-24" : "0_18:00-23:59_18-24");
		}
			
		
		startStationData = new ArrayList<String>();
		if ("".equals(startStationDefault) || "不限".equals(startStationDefault.trim())) {
			startStationData.add("1_不限_不限");
		} else {
			startStationData.add("0_不限_不限");
		}
		// Station rows keep the order of first appearance in the array. A cached station that is
		// not among them leaves only the "0_不限_不限" row, with nothing selected.
		String[] train_starts = array_unique(shaixun_start_station);
		for (int i = 0; i < train_starts.length; i++) {
			Log.e(TAG, train_starts[i]);
			startStationData.add(train_starts[i].equals(startStationDefault.trim())?
					"1_"+train_starts[i]+"_"+train_starts[i]:
						"0_"+train_starts[i]+"_"+train_starts[i]);
		}
		
		endStationData = new ArrayList<String>();
		if ("".equals(ensStationDefault) || "不限".equals(ensStationDefault.trim())) {
			endStationData.add("1_不限_不限");
		} else {
			endStationData.add("0_不限_不限");
		}
		String[] train_ends = array_unique(shaixun_end_station);
		for (int i = 0; i < train_ends.length; i++) {
			Log.e(TAG, train_ends[i]);
			endStationData.add(train_ends[i].equals(ensStationDefault.trim())?
					"1_"+train_ends[i]+"_"+train_ends[i]:
						"0_"+train_ends[i]+"_"+train_ends[i]);
		}

		// Built exactly like the departure-time list, from cache index 2.
		String[] arrivedTimeParts = arrivdTimeDefault.split("-");
		arrivedTimeData = new ArrayList<String>();
		if ("不限".equals(arrivdTimeDefault) || arrivedTimeParts.length<= 0) {
			arrivedTimeData.add("1_不限_不限");
			arrivedTimeData.add("0_00:00-05:59_0-6");
			arrivedTimeData.add("0_06:00-11:59_6-12");
			arrivedTimeData.add("0_12:00-17:59_12-18");
			arrivedTimeData.add("0_18:00-23:59_18-24");
		} else {
			if ((Integer.valueOf(arrivedTimeParts[0])==0) & 
					(Integer.valueOf(arrivedTimeParts[1])==24)) {
				arrivedTimeData.add("1_不限_0-24");
			} else {
				arrivedTimeData.add("0_不限_0-24");
			}
			arrivedTimeData.add((Integer.valueOf(arrivedTimeParts[1])==6)? "1_00:00-05:59_0-6" : "0_00:00-05:59_0-6");
			arrivedTimeData.add((Integer.valueOf(arrivedTimeParts[0])==6)? "1_06:00-11:59_6-12" : "0_06:00-11:59_6-12");
			arrivedTimeData.add((Integer.valueOf(arrivedTimeParts[0])==12)? "1_12:00-17:59_12-18" : "0_12:00-17:59_12-18");
			arrivedTimeData.add((Integer.valueOf(arrivedTimeParts[0])==18)? "1_18:00-23:59_18-24" : "0_18:00-23:59_18-24");
		}
	}

	/**
	 * Keeps the first occurrence of each name in order; for example, ["A","B","A"] becomes
	 * ["A","B"]. The contains check walks the list for each element, and the array must be
	 * non-null.
	 */
	public String[] array_unique(String[] array) {
		List<String> list = new LinkedList<String>();
		for(int i = 0; i < array.length; i++) {
			if(!list.contains(array[i])) {
				list.add(array[i]);
			}
		}
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * Holds the two row widgets so recycled rows skip findViewById.
	 */
	static class ScreeningViewHold {
		TextView nameTv;
		ImageView choiceImgv;
	}
	/**
	 * Keeps the list it is given by reference, so flag edits made through getShowList change the
	 * category list itself.
	 */
	private class FilterFlightTicketScreeningAdapter extends BaseAdapter {
		private List<String> showList;
		public List<String> getShowList() {
			// Creates and keeps an empty list only when the adapter was built with null.
			if (showList == null) {
				showList = new ArrayList<String>();
			}
			return showList;
		}

		private Context context;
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
			return position;
		}

		/**
		 * setBackground needs API 16, which is what the NewApi suppression covers.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// When a row view is recycled, this new holder is replaced by the one stored in the
			// row's tag.
			ScreeningViewHold viewHold = new ScreeningViewHold();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_by_flight, null);
				viewHold.nameTv = (TextView) convertView.findViewById(R.id.item_filter_by_flight_name_tv);
				viewHold.choiceImgv = (ImageView) convertView.findViewById(R.id.item_filter_by_flight_imgv);
				
				convertView.setTag(viewHold);
			} else {
				viewHold = (ScreeningViewHold) convertView.getTag();
			}
			
			String[] thisData = showList.get(position).split("_");
			if (thisData == null) thisData = new String[]{};
			// A row with fewer than three "_" fields shows a toast and closes the popup. The view
			// is returned without its text or image being set.
			if (thisData.length<3) {
				UiUtil.showToast(context, "筛选数据异常，请重试。");
				dismiss();
			} else {
				viewHold.nameTv.setText(thisData[1]);
				// Flag "1" draws the checked drawable and anything else draws the normal one.
				if ("1".equals(thisData[0])) {
					viewHold.choiceImgv.setBackground(context.getResources().getDrawable(R.drawable.checkbox_choice));
				} else {
					viewHold.choiceImgv.setBackground(context.getResources().getDrawable(R.drawable.checkbox_normal));
				}
			}
			return convertView;
		}
	}
}
