/*
 * Lists international flight search results for one leg of a one-way, round or multi-leg trip, and
 * lets the user change the date, sort order, tax display and filters. The query request arrives in
 * the Intent, or, for the return leg, from objects saved in AppContext. queryFlight posts it for
 * the first 50 results and on success calls queryAllFlight, which fetches the rest, merges and
 * sorts them, and keeps the full list in hsresultFlightInfoList for filtering. Filtering runs on a
 * worker thread in setSXSelect and hands its result to the handler, which reapplies the sort named
 * by the sort button label before redisplaying. Every query mutates the single active
 * GJFlightQueryRequest, so its paging fields must be reset before a fresh first-page load.
 */
package com.yf.InternationaAirplanes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yf.Adapters.GJFlightTicketItemAdapter;
import com.yf.Adapters.PXpopwindowAdapter;
import com.yf.Common.Fly;
import com.yf.Common.GJFlightBaseInfo;
import com.yf.Common.GJFlightInfo;
import com.yf.Common.GJFlightPriceInfoList;
import com.yf.CustomView.BottomOrTopFloatListView;
import com.yf.CustomView.CalendarActivity;
import com.yf.CustomView.GJFilterByFlightView;
import com.yf.Net.GJFlightQueryRequest;
import com.yf.Response.FlightQueryResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.DateUtil;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.NetworkFunction;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 国际机票的列表页面
 * */
public class GuoJiFlightTicketListActivity extends BaseActivity {
	private TextView qu_date_show_tv; // 返程时日期
	private ImageView qu_iv; // 返程箭头
	/**
	 * 阴影图层
	 */
	private ImageView maskImgV;
	
	/**
	 * 阴影图层
	 */
	private View maskView;

	/**
	 * 出发日期
	 * */
	private String dateStr = "";
	/**
	 * 单程往返联程的标识,是用当中间页带过来的
	 * */
	private int tripNum;
	/**
	 * Trip kind read from the Intent: 1 takes a one-way request, and 2 or 3 take an
	 * outbound/return pair; dealReceiveData stops for -1 or any other value. Together with tripNum
	 * (0 for the first leg, anything else for the second) it picks which request becomes
	 * flightQueryRequest.
	 */
	private int tripType;

	private int pushType = -1;
	/**
	 * The one request that every query, date change and filter acts on. dealReceiveData points it
	 * at flightQueryRequestOne, flightQueryRequestGo or flightQueryRequestBack, so changes made
	 * through it also change that leg's object.
	 */
	private GJFlightQueryRequest flightQueryRequest;
	private GJFlightQueryRequest flightQueryRequestOne;
	private GJFlightQueryRequest flightQueryRequestGo;
	private GJFlightQueryRequest flightQueryRequestBack;
	private FlightQueryResponse flightQueryResponse;
	/**
	 * Latest working list. It holds the first page after queryFlight, then that page plus the
	 * remainder after queryAllFlight, and finally a direct-first reordering of the merged list.
	 */
	private List<GJFlightInfo> resultFlightInfoList = new ArrayList<GJFlightInfo>();
	/**
	 * Whole merged, price-sorted result set before airline narrowing. The filter popup builds its
	 * option sets from it, and setSXSelect always filters from it rather than from an already
	 * filtered list.
	 */
	private List<GJFlightInfo> hsresultFlightInfoList = new ArrayList<GJFlightInfo>();
	/**
	 * List currently on screen. Sort choices, the tax toggle's cheapest-price lookup and the
	 * handler's redisplay all work on it.
	 */
	private List<GJFlightInfo> flightInfoListByprice = new ArrayList<GJFlightInfo>();
	private GJFlightTicketItemAdapter flightTicketItemAdapter;
	private BottomOrTopFloatListView dataLV;
	private LinearLayout beforeDayLL;
	private LinearLayout afterDayLL;
	private LinearLayout calendarLL;
	private GJFilterByFlightView filterMenuWindow;
	private TextView dataShowTv;
	private TextView before_tv;
	private ImageView before_iv;
	private TextView qu_city_show_tv;
	private TextView qu_time_show_tv;
	private TextView qu_week_show_tv;
	private TextView qu_day_show_tv;
	private TextView flight_ticket_list_price_show_tv;
	private ImageView point_iv;
	private ImageButton list_up_imgv;
	private ImageButton BackIbtn;
	private String style = "";
	/**
	 * false shows base fare only, true shows base fare plus tax. It drives the adapter,
	 * priceByLow's sort key and the lowest-price label. It starts false even though onCreate draws
	 * the tax button as pressed.
	 */
	private boolean taxBool = false;
	/**
	 * 此航班的筛选条件
	 * */
	private List<String> filterList = null;
	private LinearLayout flight_ticket_list_top_rl;
	private LinearLayout flight_ticket_list_time_arrow_ll;
	private TextView flight_ticket_list_start_place_tv;
	private TextView flight_ticket_list_end_place_tv;
	private TextView flight_ticket_list_place_ceng_tv;
	private LinearLayout flight_ticket_list_px_ll; // 排序按钮
	private LinearLayout flight_ticket_list_fliter_ll; // 筛选按钮
	private LinearLayout flight_ticket_list_tax_ll; // 显示税按钮
	private TextView flight_ticket_list_fliter_msg_tv; // 筛选按钮文本
	private TextView flight_ticket_list_time_msg_tv; // 税按钮文本
	private TextView flight_ticket_list_price_msg_tv; // 排序按钮文本
	private ImageView flight_ticket_list_time_imgv;
	private ImageView flight_ticket_list_price_imgv;
	private ImageView flight_ticket_list_fliter_imgv;

	int percent;
	private ProgressBar progressBar1;
	/**
	 * Progress counter shared with the thread started in dealReceiveData. It climbs in steps of 20
	 * and is not reset, so it ends at 120.
	 */
	private int prodress = 0;

	/**
	 * Order matters: the index is the switch case in showPopwindow, and the handler finds the
	 * active sort by comparing the button label with these strings. Text and order must stay in
	 * step with both places.
	 */
	String[] px = { "直飞优先", "中转优先", "低价优先", "耗时短优先", "起飞  早→晚",
			"起飞  晚→早", "到达  早→晚", "到达  晚→早" };

	/**
	 * Set by setSXSelect when both the direct and the transfer option are chosen; in that case the
	 * direct/transfer category keeps every flight.
	 */
	private boolean hasDirectFilter = false;
	private boolean hasTransferFilter = false;

	/**
	 * Runs on the UI thread and reacts only to 0x111 from the progress thread. With steps of 20
	 * the bar shows 20, 40 … 100, and the sixth message (counter 120) hides it.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0x111) {// 显示进度
				progressBar1.setProgress(prodress);
				if (prodress > 100) {
					progressBar1.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Shared click handler for the title bar, date arrows, calendar and the three bottom buttons.
	 * Each bottom button marks itself pressed and resets the other two.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.flight_ticket_list_title_return_img_bt:
				AppManager.getAppManager().finishActivity(
						GuoJiFlightTicketListActivity.this);
				break;
			// Date.setDate normalizes overflow, so subtracting from day 1 lands on the last day of
			// the previous month. A parse failure is only printed, and the date stays unchanged.
			case R.id.flight_ticket_list_left_arrow_ll: // 往前减一天
				try {
					Date newDate = DateUtil.sdf.parse(dateStr);
					newDate.setDate(newDate.getDate() - 1);
					setNewDate(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Passes the request's departure date and the "plane" type to the calendar. Request
			// code 2 is matched in onActivityResult, which hands the picked date to setNewDate.
			case R.id.flight_ticket_list_data_show_ll: // 跳到日历界面
				Intent choiceDate = new Intent(GuoJiFlightTicketListActivity.this,
						CalendarActivity.class);
				choiceDate.putExtra("date_string", flightQueryRequest.getDepartureDate());
				choiceDate.putExtra("date_type", "plane");
				startActivityForResult(choiceDate, 2);
				break;
			// Moving forward always reveals the previous-day control; setNewDate then decides
			// whether that control gets a click listener.
			case R.id.flight_ticket_list_right_arrow_ll: // 往后加一天
				try {
					beforeDayLL.setVisibility(View.VISIBLE);
					Date newDate = DateUtil.sdf.parse(dateStr);
					newDate.setDate(newDate.getDate() + 1);
					setNewDate(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Option sets come from the full unfiltered list, so the choices do not shrink after a
			// filter. Pressing complete in the popup reaches itemsOnClick.
			case R.id.flight_ticket_list_fliter_ll:
				flight_ticket_list_fliter_imgv
						.setBackgroundResource(R.drawable.sx_gj_press);
				flight_ticket_list_fliter_msg_tv.setTextColor(getResources()
						.getColor(R.color.white));
				setTaxNoSelectedState();
				setPXNoSelectedState();

				// 实例化机票筛选popwindow
				filterMenuWindow = new GJFilterByFlightView(
						GuoJiFlightTicketListActivity.this,
						getAirlineCompanyList(), getTransferCityList(),
						getDepartmentAirportList(), getArrivalAirportList(),flightQueryRequest,
						itemsOnClick, filterList);
				
				// 显示窗口 设置layout在PopupWindow中显示的位置
				filterMenuWindow.showAtLocation(
						GuoJiFlightTicketListActivity.this
								.findViewById(R.id.flight_ticket_list_main1),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				break;
			// Flips the price mode and relabels the button. The adapter redraws in the new mode,
			// but the visible row order is kept.
			case R.id.flight_ticket_list_tax_ll:
				flight_ticket_list_time_imgv.setBackgroundResource(R.drawable.tax_gj_press);
				flight_ticket_list_time_msg_tv.setTextColor(getResources()
						.getColor(R.color.white));
				setFliterNoSelectedState();
				setPXNoSelectedState();
				if (taxBool) {
					taxBool = false;
					flight_ticket_list_time_msg_tv.setText("不含税价");
				} else {
					taxBool = true;
					flight_ticket_list_time_msg_tv.setText("含税总价");
				}
				if (flightTicketItemAdapter != null) {
					flightTicketItemAdapter.setTaxBool(taxBool);
					flightTicketItemAdapter.notifyDataSetChanged();
				}

				// Sorting a copy keeps the on-screen order intact; the copy is used only to find
				// the cheapest fare for the header label. Fares go through Integer.parseInt, so a
				// fare string that is not an integer throws NumberFormatException here.
				List<GJFlightInfo> zdata = new ArrayList<GJFlightInfo>(flightInfoListByprice);
				Collections.sort(zdata, new Comparator<GJFlightInfo>() {
					@Override
					public int compare(GJFlightInfo hsm1, GJFlightInfo hsm2) {
						Integer value1 = 0;
						Integer value2 = 0;

						if (taxBool) {// 含税总价排序
							int d1 = Integer.parseInt(hsm1.getPriceInfos().get(0).getBasefare());
							int t1 = Integer.parseInt(hsm1.getPriceInfos().get(0).getTax());
							value1 = t1 + d1;

							int d2 = Integer.parseInt(hsm2.getPriceInfos().get(0).getBasefare());
							int t2 = Integer.parseInt(hsm2.getPriceInfos().get(0).getTax());
							value2 = t2 + d2;
						} else {// 不含税价排序
							value1 = Integer.parseInt(hsm1.getPriceInfos().get(0).getBasefare());
							value2 = Integer.parseInt(hsm2.getPriceInfos().get(0).getBasefare());
						}
						return value1.compareTo(value2);
					}
				});

				if (zdata.isEmpty()) break;
				// Example: basefare "1200" and tax "350" give 1550.0 in tax mode, shown as ¥1550
				// after the ".0" trim below. In base mode the label shows ¥1200.
				float z = 0.0F;
				String price = "";
				if (taxBool) { // 含税
					float price1 = Float.valueOf(zdata.get(0).getPriceInfos().get(0).getBasefare()).floatValue();
					float price2 = Float.valueOf(zdata.get(0).getPriceInfos().get(0).getTax()).floatValue();
					z = (price1 + price2);
					price = String.valueOf(z);
				} else { // 不含税
					float pric1 = Float.valueOf(zdata.get(0).getPriceInfos().get(0).getBasefare()).floatValue();
					price = String.valueOf(pric1);
				}
				// Float.toString of a whole number ends in ".0", which is cut off here; "1550.5"
				// keeps its decimals. A string shorter than two characters is shown as 0.
				if (price.length() >= 2) {
					if (price.substring(price.length() - 2, price.length()).equals(".0")) {
						price = price.substring(0, price.length() - 2);
					}
				} else {
					price = "0";
				}
				flight_ticket_list_price_show_tv.setText("¥" + price);
				break;
			// Marks the sort button pressed, resets the other two buttons and opens the sort list.
			// The actual reordering happens in showPopwindow's item handler.
			case R.id.flight_ticket_list_px_ll:
				flight_ticket_list_price_imgv.setBackgroundResource(R.drawable.px_gj_press);
				flight_ticket_list_price_msg_tv.setTextColor(getResources()
						.getColor(R.color.white));
				setTaxNoSelectedState();
				setFliterNoSelectedState();
				showPopwindow();
				break;

			// Jumps back to the first row and hides itself. The scroll listener from setEvent
			// shows it again when the list stops beyond row 1.
			case R.id.list_up_imgv:
				dataLV.setSelection(0);
				list_up_imgv.setVisibility(View.GONE);
				break;

			default:
				break;
			}

		}
	};
	/**
	 * Index of the last applied sort, handed to PXpopwindowAdapter so the list opens with that row
	 * marked. It changes only when a pick leaves its checkbox checked.
	 */
	int positionPX=0;

	// 开启popwindow
	private void showPopwindow() {
		// Builds a full-screen sort chooser anchored to maskView; a touch released on the root
		// view dismisses it. A row tap toggles that row's checkbox, clears all eight entries in
		// PXpopwindowAdapter's map and records the tapped row's new state. If the row ended up
		// checked, flightInfoListByprice is re-sorted and the list is rebound. Tapping the row
		// that was already checked unchecks it: the label still changes, but no re-sort runs.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.px_popwindow_gj, null);
		final PopupWindow window = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		// ARGB colour with alpha 0xb0 over black, dimming the screen behind the chooser.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);

		window.showAtLocation(maskView, Gravity.BOTTOM,
				0, 0);

		view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					window.dismiss();
				}
				return true;
			}
		});
		ListView lv = (ListView) view.findViewById(R.id.px_lv);
		final PXpopwindowAdapter adpter = new PXpopwindowAdapter(this,
				positionPX, px);
		lv.setAdapter(adpter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				PXpopwindowAdapter.ViewHolder holder = (PXpopwindowAdapter.ViewHolder) v
						.getTag();
				holder.cb.toggle();
				// 8 matches the length of px, so every sort row is reset before the tapped one is
				// set.
				for (int i = 0; i < 8; i++) {
					PXpopwindowAdapter.getPxDefalout().put(i, false);
				}
				PXpopwindowAdapter.getPxDefalout().put(arg2,
						holder.cb.isChecked());
				adpter.notifyDataSetChanged();
				window.dismiss();
				flight_ticket_list_price_msg_tv.setText(px[arg2]);
				// Every branch reassigns flightInfoListByprice. zhiFeiAndTransfer returns a new
				// list; the other sorts reorder the list in place and return it.
				if(holder.cb.isChecked()){
					switch (arg2) {
					case 0:
						flightInfoListByprice = zhiFeiAndTransfer(flightInfoListByprice, true);
						break;
					case 1:
						flightInfoListByprice = zhiFeiAndTransfer(flightInfoListByprice, false);
						break;
					case 2:
						flightInfoListByprice= priceByLow(flightInfoListByprice);
						break;
					case 3:
						flightInfoListByprice = timeByLow(flightInfoListByprice);
						break;
					case 4:
						flightInfoListByprice = sortByTime(true,flightInfoListByprice);
						break;
					case 5:
						flightInfoListByprice = sortByTime(false,flightInfoListByprice);
						break;
					case 6:
						flightInfoListByprice = sortArrividByTime(true,flightInfoListByprice);
						break;
					case 7:
						flightInfoListByprice = sortArrividByTime(false,flightInfoListByprice);
						break;

					default:
						break;
					}
					positionPX=arg2;
					adpter.notifyDataSetChanged();
					// Setting the adapter again redraws the list from the top in the new order.
					flightTicketItemAdapter.setFlightTicketList(flightInfoListByprice, style);
					dataLV.setAdapter(flightTicketItemAdapter);
				}
			}

		});
	}

	// 点击筛选弹窗完成按钮之后的操作
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		// Runs when the filter popup is closed with complete. If the chosen cabin (category "3")
		// matches the request's current cabin, filtering stays local via setSXSelect; otherwise
		// message 2 starts a new query. Example: request cabin "Business" maps to 公务舱. An entry
		// x_公务舱_3 sets isCarbin false and filters locally, while x_头等舱_3 sends "First".
		public void onClick(View v) {
			filterMenuWindow.dismiss();
			switch (v.getId()) {
			case R.id.filter_by_flight_complete_tv:
				point_iv.setVisibility(View.VISIBLE);
				list_up_imgv.setVisibility(View.GONE);
				// A copy of the popup's selection, kept for setSXSelect and handed back to the
				// next popup. Each entry is split on "_": index 1 holds the chosen value and index
				// 2 the category code. The codes are "0" direct/transfer, "1-1" departure window,
				// "1-2" arrival window, "2" plane size, "3" cabin, "4" airline, "5" transfer city,
				// "6" departure airport and "7" arrival airport.
				filterList = new ArrayList<String>(
						filterMenuWindow.getSelectList());
				String carbinStr = "";
				String str = "";

				// Stays true when the selection has no cabin entry; carbinStr is then still empty,
				// and message 2 carries an empty cabin string.
				boolean isCarbin = true;
				if (flightQueryRequest.getCabinClass().equals("PremiumEconomy"))
					str = "超级经济舱";
				else if (flightQueryRequest.getCabinClass()
						.equals("Business"))
					str = "公务舱";
				else if (flightQueryRequest.getCabinClass().equals("First"))
					str = "头等舱";
				else if (flightQueryRequest.getCabinClass().equals("Economy"))
					str = "经济舱";
				// Only the first cabin entry counts, because the loop breaks right after handling
				// it.
				for (int k = 0; k < filterList.size(); k++) {
					// Each entry must split into at least three parts, or reading n[2] throws.
					String[] n = filterList.get(k).split("_");
					if (n[2].equals("3")) {
						if (str.equals(n[1])) {
							isCarbin = false;
						} else {
							isCarbin = true;
							carbinStr = n[1];
						}
						break;
					}
				}
				// Turns the Chinese label back into the API cabin code that the request holds, for
				// example 头等舱 becomes "First".
				if (isCarbin) {
					Message m = new Message();
					if (carbinStr.equals("超级经济舱"))
						carbinStr = "PremiumEconomy";
					else if (carbinStr.equals("公务舱"))
						carbinStr = "Business";
					else if (carbinStr.equals("头等舱"))
						carbinStr = "First";
					else if (carbinStr.equals("经济舱"))
						carbinStr = "Economy";
					m.obj = carbinStr;
					m.what = 2;
					handler.sendMessage(m);
				} else {
					setSXSelect();
				}
				break;
			}
		}
	};

	/**
	 * UI-thread dispatcher. 1 shows a filtered list from setSXSelect, 2 re-queries after a cabin
	 * change, and 3 reruns the filter once queryAllFlight has finished a filter-driven load.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<GJFlightInfo> data = (List<GJFlightInfo>) msg.obj;
				// From here the worker thread's list is the on-screen list. The sort is recovered
				// from the button text, so the label set by init or showPopwindow decides which
				// comparator runs. An unmatched label leaves the filter result in set-iteration
				// order.
				flightInfoListByprice = data;

				// 按当前选择的排序方式重新排序
				if (px[0].equals(flight_ticket_list_price_msg_tv.getText()
						.toString())) {
					flightInfoListByprice = zhiFeiAndTransfer(
							flightInfoListByprice, true);
				} else if (px[1].equals(flight_ticket_list_price_msg_tv
						.getText().toString())) {
					flightInfoListByprice = zhiFeiAndTransfer(
							flightInfoListByprice, false);
				}else if (px[2].equals(flight_ticket_list_price_msg_tv
						.getText().toString())) {
					flightInfoListByprice = priceByLow(flightInfoListByprice);
				}else if (px[3].equals(flight_ticket_list_price_msg_tv
						.getText().toString())) {
					flightInfoListByprice = timeByLow(flightInfoListByprice);
				}else if (px[4].equals(flight_ticket_list_price_msg_tv
						.getText().toString())) {
					flightInfoListByprice = sortByTime(true,flightInfoListByprice);
				}else if (px[5].equals(flight_ticket_list_price_msg_tv
						.getText().toString())) {
					flightInfoListByprice = sortByTime(false,flightInfoListByprice);
				}else if (px[6].equals(flight_ticket_list_price_msg_tv
						.getText().toString())) {
					flightInfoListByprice = sortArrividByTime(true,flightInfoListByprice);
				}else if (px[7].equals(flight_ticket_list_price_msg_tv
						.getText().toString())) {
					flightInfoListByprice = sortArrividByTime(false,flightInfoListByprice);
				}

				if (flightInfoListByprice.size() > 0) {
         	UiUtil.showToast(GuoJiFlightTicketListActivity.this,"查询到"+flightInfoListByprice.size()+"个航班，国际航班起降时间均为当地时间");
				}else{
					UiUtil.showToast(GuoJiFlightTicketListActivity.this,"非常抱歉，未找到相关航班！");
				}
				// Setting a fresh adapter redraws the list from the top.
				flightTicketItemAdapter.setFlightTicketList(
						flightInfoListByprice, style);
				dataLV.setAdapter(flightTicketItemAdapter);

				// 设置显示最低价格
				if (flightInfoListByprice != null
						&& flightInfoListByprice.size() > 0) {
					// Takes the price of the first row in the current order. The header therefore
					// shows the cheapest fare when 低价优先 is active, and otherwise the fare of
					// whichever row sorts first.
					String price;
					if (!taxBool) { // 不含税
						float pric1 = Float
								.valueOf(
										flightInfoListByprice.get(0)
												.getPriceInfos().get(0)
												.getBasefare()).floatValue();
						price = String.valueOf(pric1);
					} else { // 含税
						float price1 = Float
								.valueOf(
										flightInfoListByprice.get(0)
												.getPriceInfos().get(0)
												.getBasefare()).floatValue();
						float price2 = Float.valueOf(
								flightInfoListByprice.get(0).getPriceInfos()
										.get(0).getTax()).floatValue();
						float z = (price1 + price2);
						price = String.valueOf(z);
					}

					if (price.length() >= 2) {
						if (price.substring(price.length() - 2, price.length())
								.equals(".0")) {
							price = price.substring(0, price.length() - 2);
						}
					} else {
						price = "0";
					}
					flight_ticket_list_price_show_tv.setText("¥" + price);
				}
				break;

			// Cabin is part of the server query, so the request goes back to its first page of 50.
			// isSX=true makes queryAllFlight post message 3, which reapplies the other filter
			// choices to the new data.
			case 2:
				String s = (String) msg.obj;

				// 舱位变化，需要重新获取数据
				flightQueryRequest.setCabinClass(s);
				flightQueryRequest.setPageSize(50);
				flightQueryRequest.setSkip(0);
				queryFlight(flightQueryRequest, true);

				break;
			case 3: // 筛选
				setSXSelect();
				break;
			}
		}
	};

	/**
	 * Order matters: init binds the views and setEvent attaches the listeners before
	 * dealReceiveData starts the query that writes into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_ticket_list_gj);
		Log.e("tag", "要更新用户的权限了");
		NetworkFunction.getInstance().getPowerList(this);
		tripNum = getIntent().getIntExtra("tripNum", -1); // 是第几程
		tripType = getIntent().getIntExtra("tripType", -1); // 行程类型
		// A non-empty fid makes dealReceiveData reset paging (isDate true); otherwise it refreshes
		// the date title instead.
		String id = getIntent().getStringExtra("fid");

		init();
		setEvent();

			// Draws the tax button as pressed at start, while taxBool still selects base-fare
			// mode.
			flight_ticket_list_time_imgv.setBackgroundResource(R.drawable.tax_gj_press);
			flight_ticket_list_time_msg_tv.setTextColor(getResources().getColor(R.color.white));

		if (id != null && !"".equals(id)) {
			dealReceiveData(id, true);
		} else {
			dealReceiveData("", false);
		}
	}

	/**
	 * Binds every view. It must run before setEvent and before any query touches the list or the
	 * labels.
	 */
	private void init() {
		maskImgV=(ImageView)findViewById(R.id.flight_ticket_list_mask_imgv);
		maskView = (View)findViewById(R.id.flight_ticket_list_mask_view);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		point_iv = (ImageView) findViewById(R.id.flight_ticket_list_price_arrow_imgv);
		list_up_imgv = (ImageButton) findViewById(R.id.list_up_imgv);
		BackIbtn = (ImageButton) findViewById(R.id.flight_ticket_list_title_return_img_bt);
		qu_iv = (ImageView) findViewById(R.id.qu_iv);
		qu_date_show_tv = (TextView) findViewById(R.id.qu_date_show_tv);
		dataShowTv = (TextView) findViewById(R.id.flight_ticket_list_data_show_tv);
		flight_ticket_list_time_msg_tv = (TextView) findViewById(R.id.flight_ticket_list_time_msg_tv);

		qu_city_show_tv = (TextView) findViewById(R.id.qu_city_show_tv);
		qu_time_show_tv = (TextView) findViewById(R.id.qu_time_show_tv);
		qu_week_show_tv = (TextView) findViewById(R.id.qu_week_show_tv);
		qu_day_show_tv = (TextView) findViewById(R.id.qu_day_show_tv);
		flight_ticket_list_price_show_tv = (TextView) findViewById(R.id.flight_ticket_list_price_show_tv);
		before_iv = (ImageView) findViewById(R.id.before_iv);
		before_tv = (TextView) findViewById(R.id.before_tv);

		dataLV = (BottomOrTopFloatListView) findViewById(R.id.flight_ticket_list_lv);
		beforeDayLL = (LinearLayout) findViewById(R.id.flight_ticket_list_left_arrow_ll);
		afterDayLL = (LinearLayout) findViewById(R.id.flight_ticket_list_right_arrow_ll);
		calendarLL = (LinearLayout) findViewById(R.id.flight_ticket_list_data_show_ll);

		flight_ticket_list_top_rl = (LinearLayout) findViewById(R.id.flight_ticket_list_top_rl);
		flight_ticket_list_time_arrow_ll = (LinearLayout) findViewById(R.id.flight_ticket_list_time_arrow_ll);
		flight_ticket_list_start_place_tv = (TextView) findViewById(R.id.flight_ticket_list_start_place_tv);
		flight_ticket_list_end_place_tv = (TextView) findViewById(R.id.flight_ticket_list_end_place_tv);
		flight_ticket_list_place_ceng_tv = (TextView) findViewById(R.id.flight_ticket_list_place_ceng_tv);

		flight_ticket_list_px_ll = (LinearLayout) findViewById(R.id.flight_ticket_list_px_ll);
		flight_ticket_list_fliter_ll = (LinearLayout) findViewById(R.id.flight_ticket_list_fliter_ll);
		flight_ticket_list_tax_ll = (LinearLayout) findViewById(R.id.flight_ticket_list_tax_ll);

		flight_ticket_list_fliter_msg_tv = (TextView) findViewById(R.id.flight_ticket_list_fliter_msg_tv);
		flight_ticket_list_time_msg_tv = (TextView) findViewById(R.id.flight_ticket_list_time_msg_tv);
		flight_ticket_list_price_msg_tv = (TextView) findViewById(R.id.flight_ticket_list_price_msg_tv);

		flight_ticket_list_time_imgv = (ImageView) findViewById(R.id.flight_ticket_list_time_imgv);
		flight_ticket_list_price_imgv = (ImageView) findViewById(R.id.flight_ticket_list_price_imgv);
		flight_ticket_list_fliter_imgv = (ImageView) findViewById(R.id.flight_ticket_list_fliter_imgv);
		list_up_imgv.setVisibility(View.GONE);

		// Default sort label; the handler's case 1 reads it and picks the direct-first order.
		flight_ticket_list_price_msg_tv.setText(px[0]);
	}

	/**
	 * beforeDayLL is not bound here; titleShow and setNewDate attach or detach its listener
	 * depending on the date.
	 */
	private void setEvent() {
		afterDayLL.setOnClickListener(listener);
		BackIbtn.setOnClickListener(listener);
		calendarLL.setOnClickListener(listener);
		flight_ticket_list_px_ll.setOnClickListener(listener);
		flight_ticket_list_fliter_ll.setOnClickListener(listener);
		flight_ticket_list_tax_ll.setOnClickListener(listener);

		list_up_imgv.setOnClickListener(listener);
		dataLV.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_FLING:
					break;
				case SCROLL_STATE_IDLE:
					// The back-to-top button appears once scrolling stops with row 2 or later as
					// the first visible row.
					if (dataLV.getFirstVisiblePosition() >= 2) {
						list_up_imgv.setVisibility(View.VISIBLE);
					} else {
						list_up_imgv.setVisibility(View.GONE);
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Each of these three helpers resets one bottom button to its normal icon and grey text. The
	 * click handler pairs them so that only the pressed button looks active.
	 */
	private void setFliterNoSelectedState() {
		flight_ticket_list_fliter_imgv.setBackgroundResource(R.drawable.sx_gj_normal);
		flight_ticket_list_fliter_msg_tv.setTextColor(getResources().getColor(
				R.color.light_gray));
	}

	private void setPXNoSelectedState() {
		flight_ticket_list_price_imgv.setBackgroundResource(R.drawable.px_gj_normal);
		flight_ticket_list_price_msg_tv.setTextColor(getResources().getColor(
				R.color.light_gray));
	}

	private void setTaxNoSelectedState() {
		flight_ticket_list_time_imgv.setBackgroundResource(R.drawable.tax_gj_normal);
		flight_ticket_list_time_msg_tv.setTextColor(getResources().getColor(
				R.color.light_gray));
	}

	/***
	 * 处理接收过来的数据 id 航班id isDate 为true时重置分页参数，否则刷新标题日期
	 */
	private void dealReceiveData(String id, boolean isDate) {
		// Resolves which request to run, then starts the load. tripNum -1 only shows a toast and
		// nothing loads; tripType -1 or an unknown type shows a toast and calls AppManager's
		// finishActivity. For the first leg of a round or multi trip, both requests come from the
		// Intent, are tagged 0 and 1, and are saved as gj_re1 and gj_re2. A later second-leg load
		// (tripNum not 0) reads them back from AppContext.
		Intent intent = getIntent();
		pushType = intent.getIntExtra("pushType", -1);
		if (tripNum == -1) {
			UiUtil.showToast(GuoJiFlightTicketListActivity.this, "无法判断是单程、往返还是联程，请重试。");
		} else if (tripType == -1) {
			UiUtil.showToast(GuoJiFlightTicketListActivity.this, "没有接收到单程、往返、联程的判断数据,请重试。");
			AppManager.getAppManager().finishActivity();
		} else {
			if (tripType == 1) { // 单程
				flightQueryRequestOne =  (GJFlightQueryRequest) intent.getSerializableExtra("gj_flightqueryrequest_tripNum0");
				flightQueryRequest = flightQueryRequestOne;
				((AppContext) getApplication()).saveObject(flightQueryRequestOne, "gj_re0");
			} else if (tripType == 2 || tripType == 3) {
				if (tripNum == 0) {
					flightQueryRequestGo = (GJFlightQueryRequest) intent.getSerializableExtra("gj_flightqueryrequest_tripNum1");
					flightQueryRequestBack = (GJFlightQueryRequest) intent.getSerializableExtra("gj_flightqueryrequest_tripNum2");
					flightQueryRequestGo.setTripNum(0);
					flightQueryRequestBack.setTripNum(1);
					((AppContext) getApplication()).saveObject(flightQueryRequestGo, "gj_re1");
					((AppContext) getApplication()).saveObject(flightQueryRequestBack, "gj_re2");
					flightQueryRequest = flightQueryRequestGo;
				} else {
					// Second leg: both requests come from the copies saved by the first-leg load,
					// and the return request becomes the active one.
					flightQueryRequestGo = (GJFlightQueryRequest)((AppContext) getApplication()).readObject("gj_re1");
					flightQueryRequestBack = (GJFlightQueryRequest)((AppContext) getApplication()).readObject("gj_re2");
					flightQueryRequest = flightQueryRequestBack;
				}
			} else {
				UiUtil.showToast(GuoJiFlightTicketListActivity.this, "行程判断失败，既不是单程也不是往返也不是联程，请重试。");
				AppManager.getAppManager().finishActivity();
				return;
			}
			// Carries the fid from the Intent, or an empty string on date changes, in the request.
			flightQueryRequest.setFlightId(id);
			setData(isDate);

			// Every 1.5 s the counter gains 20 and mHandler redraws the bar, about nine seconds
			// until it passes 100. The counter is never reset here, so once one load has pushed it
			// past 100, threads started by later calls exit without sending anything.
			new Thread() {
				@Override
				public void run() {
					super.run();
					while (prodress <= 100) {
						prodress = prodress + 20;
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.what = 0x111;
						mHandler.sendMessage(msg);
					}
				}
			}.start();

		}
	}

	/**
	 * Copies the request's departure date into dateStr and shows it as MM-dd plus weekday;
	 * substring(5) drops the "yyyy-" prefix. The previous-day control is first disabled and
	 * greyed, then enabled only when compareToday returns 1 for that date.
	 */
	private void titleShow() {
		try {
			dateStr = flightQueryRequest.getDepartureDate();
			Date date = DateUtil.sdf.parse(dateStr);
			String week = Function.getInstance().WEEKARRAY[date.getDay()];
			String monthStr = dateStr.substring(5);
			dataShowTv.setText(monthStr + " " + week);
			
			int isToday = Function.getInstance().compareToday(date);

			beforeDayLL.setOnClickListener(null);
			before_tv.setTextColor(getResources().getColor(R.color.order_jiange_line));
			if (isToday == 1) {
				beforeDayLL.setVisibility(View.VISIBLE);
				before_tv.setTextColor(getResources().getColor(R.color.black));
				beforeDayLL.setOnClickListener(listener);
			}
			// Hides the first-leg summary row and shows the date bar in every case except the
			// second leg of a tripType 2 trip.
			if (tripType != 2 || tripNum == 0) {
				flight_ticket_list_top_rl.setVisibility(View.GONE);
				flight_ticket_list_time_arrow_ll.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches this screen to the return leg of a round trip. The first leg's results are dropped,
	 * tripNum/tripType become 1/2 and the 0x76 preferences are cleared. dealReceiveData then
	 * reloads with the return request read back from AppContext and isDate false, so titleShow
	 * refreshes the header.
	 */
	@SuppressWarnings("deprecation")
	public void setSecondView(int num, String id) {
		// 清除第一程的数据
		resultFlightInfoList.clear();
		tripNum = 1;
		tripType = 2;
		SharedPreferences hscw = getSharedPreferences("0x76",MODE_PRIVATE);
		hscw.edit().clear().commit();
		dealReceiveData(id, false);
	}

	/**
	 * 根据单程和往返设置数据
	 * */
	private void setData(boolean isDate) {
		// Fills the route header for the trip type, then queries the first page; tripType 3 skips
		// the header but still queries. isDate false refreshes the date title without touching
		// paging. isDate true takes dateStr from the request and resets paging to 50 from offset
		// 0, replacing the values queryAllFlight left behind.
		if (tripType == 1) {
			flight_ticket_list_start_place_tv.setText(flightQueryRequest.getDepartureCityName());
			flight_ticket_list_end_place_tv.setText(flightQueryRequest.getArrivalCityName());
			flight_ticket_list_place_ceng_tv.setVisibility(View.GONE);
		} else if (tripType == 2) {
			flight_ticket_list_place_ceng_tv.setVisibility(View.VISIBLE);
			if (tripNum == 0) {
				flight_ticket_list_top_rl.setVisibility(View.GONE);
				flight_ticket_list_time_arrow_ll.setVisibility(View.VISIBLE);
				flight_ticket_list_place_ceng_tv.setText("去:");
				flight_ticket_list_start_place_tv.setText(flightQueryRequest.getDepartureCityName());
				flight_ticket_list_end_place_tv.setText(flightQueryRequest.getArrivalCityName());
			} else {
				flight_ticket_list_place_ceng_tv.setText("返:");
				flight_ticket_list_start_place_tv.setText(flightQueryRequest.getDepartureCityName());
				flight_ticket_list_end_place_tv.setText(flightQueryRequest.getArrivalCityName());

				flight_ticket_list_top_rl.setVisibility(View.VISIBLE);
				flight_ticket_list_time_arrow_ll.setVisibility(View.GONE);

				qu_iv.setImageResource(R.drawable.qu_new_icon);
				// The first-leg flight chosen earlier, stored in AppContext under 0x71, supplies
				// the date, times and cities for the outbound summary.
				GJFlightInfo f1 = (GJFlightInfo) ((AppContext) getApplication()).readObject("0x71");

				qu_date_show_tv.setText(f1.getFlightInfos().get(0).getDepartureDate());
				qu_time_show_tv.setText(f1.getFlightInfos().get(0).getDepartureTime()+ "-"
							+ f1.getFlightInfos().get(0).getArrivalTime());
				qu_city_show_tv.setText(f1.getFlightInfos().get(0).getDepCityName()
							+ "-" + f1.getFlightInfos().get(0).getArrCityName());
				// 星期几
				Date dataR = CalendarActivity.StringToDate(qu_date_show_tv.getText().toString());
				int day = dataR.getDay();
				qu_week_show_tv.setText(CalendarActivity.getWeek1(day));
				// 是否加一天
				String addday = f1.getFlightInfos().get(0).getDurationStr();
				// A null value blanks the marker, and "0" leaves whatever text was already there.
				// Any other value is shown as "+value", so "1" becomes "+1".
				if(addday==null){
					qu_day_show_tv.setText("");
				}else if (!addday.equals("0")) {
					qu_day_show_tv.setText("+" + addday);
				}
			}
		} else if (tripType != 3) {
			UiUtil.showToast(GuoJiFlightTicketListActivity.this, "无法判断是单程、往返还是联程，请重试。");
			AppManager.getAppManager().finishActivity();
			return;
		}
		if (!isDate) {
			titleShow();
		} else {
			dateStr = flightQueryRequest.getDepartureDate();
			flightQueryRequest.setPageSize(50);
			flightQueryRequest.setSkip(0);
		}
		
		queryFlight(flightQueryRequest, false);
	}

	/**
	 * 初始化可筛选的航班(公司)列表
	 * */
	private Set<String> getAirlineCompanyList() {
		// Each entry is "code-name" taken from the first segment of every flight in the full list.
		// The HashSet removes repeats and keeps no fixed order; the departure and arrival airport
		// helpers below follow the same pattern.
		Set<String> airlineCompanySet = new HashSet<String>();
		for (int i = 0; i < hsresultFlightInfoList.size(); i++) {
			GJFlightInfo flightInfo = hsresultFlightInfoList.get(i);
			airlineCompanySet.add(flightInfo.getFlightInfos().get(0)
					.getMarketingAirline()
					+ "-"
					+ flightInfo.getFlightInfos().get(0)
							.getMarketingAirlineName_CN());
		}
		return airlineCompanySet;
	}

	/**
	 * 供筛选的 起飞机场
	 * */
	private Set<String> getDepartmentAirportList() {
		Set<String> departmentAirportSet = new HashSet<String>();
		for (int i = 0; i < hsresultFlightInfoList.size(); i++) {
			GJFlightInfo flightInfo = hsresultFlightInfoList.get(i);
			departmentAirportSet.add(flightInfo.getFlightInfos().get(0)
					.getDepAirportName());
		}
		return departmentAirportSet;
	}

	/**
	 * 可筛选的到达机场
	 * */
	private Set<String> getArrivalAirportList() {
		Set<String> arrivalAirportSet = new HashSet<String>();
		for (int i = 0; i < hsresultFlightInfoList.size(); i++) {
			GJFlightInfo flightInfo = hsresultFlightInfoList.get(i);
			arrivalAirportSet.add(flightInfo.getFlightInfos().get(0)
					.getArrAirportName());
		}
		return arrivalAirportSet;
	}

	/**
	 * 中转城市
	 * */
	private Set<String> getTransferCityList() {
		// Transfer cities are gathered into a list first and then copied into a set, so a city
		// that appears on many flights is listed once. Flights with a null or empty city list add
		// nothing.
		List<String> transferCitySet = new ArrayList<String>();
		for (int i = 0; i < hsresultFlightInfoList.size(); i++) {
			GJFlightInfo flightInfo = hsresultFlightInfoList.get(i);
			if (flightInfo.getFlightInfos().get(0).getTransferCity() != null
					&& flightInfo.getFlightInfos().get(0).getTransferCity()
							.size() > 0) {
				for (int j = 0; j < flightInfo.getFlightInfos().get(0)
						.getTransferCity().size(); j++) {
					transferCitySet.add(flightInfo.getFlightInfos().get(0)
							.getTransferCity().get(j));
				}
			}

		}
		Set<String> transferCitySet1 = new HashSet<String>();
		for (int i = 0; i < transferCitySet.size(); i++) {
			transferCitySet1.add(transferCitySet.get(i));
		}

		return transferCitySet1;
	}

	/**
	 * 设置新的时间，点击日历控件，重新刷新数据
	 * */
	private void setNewDate(Date newDate) {
		// Clears all three lists, builds a yyyy-MM-dd string by hand and updates the header and
		// previous-day control as titleShow does. It then stores the date in the request and
		// reloads with paging reset. getMonth is zero-based, so index 3 gives "04" and an index of
		// 9 or more needs no padding; day 7 gives "07", and getYear counts from 1900.
		resultFlightInfoList.clear();
		hsresultFlightInfoList.clear();
		flightInfoListByprice.clear();

		try {
			dateStr = "";
			String thisMonth = newDate.getMonth() > 8 ? newDate.getMonth() + 1
					+ "" : "0" + (newDate.getMonth() + 1);
			String s = newDate.getDate() > 9 ? newDate.getDate() + "" : "0"
					+ newDate.getDate();
			dateStr = (newDate.getYear() + 1900) + "-" + thisMonth + "-" + s;
			String week = Function.getInstance().WEEKARRAY[newDate.getDay()];
			String monthStr = dateStr.substring(5);
			dataShowTv.setText(monthStr + " " + week);
			int isToday = Function.getInstance().compareToday(newDate);
			beforeDayLL.setOnClickListener(null);
			before_tv.setTextColor(getResources().getColor(R.color.order_jiange_line));
			if (isToday == 1) {
				beforeDayLL.setVisibility(View.VISIBLE);
				before_tv.setTextColor(getResources().getColor(R.color.black));
				beforeDayLL.setOnClickListener(listener);
			}
			flightQueryRequest.setDepartureDate(dateStr);

			dealReceiveData("", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 直飞、中转
	 * */
	private List<GJFlightInfo> zhiFei(List<GJFlightInfo> flightInfos) {

		// Puts flights with a null transfer-city list first and flights with a non-empty list
		// after them, each group ordered by departure time parsed with sdf3. A flight whose
		// transfer list is non-null but empty lands in neither group.
		List<GJFlightInfo> list = new ArrayList<GJFlightInfo>();

		for (int k = 0; k < flightInfos.size(); k++) { // 不是中转的加入list
			GJFlightInfo flightInfo1 = flightInfos.get(k);
			if (flightInfo1.getFlightInfos().get(0).getTransferCity() == null) {
				list.add(flightInfo1);
			}
		}
		Collections.sort(list, new Comparator<GJFlightInfo>() {
			@Override
			public int compare(GJFlightInfo hsm1, GJFlightInfo hsm2) {
				Date value1 = null;
				Date value2 = null;
				try {
					value1 = DateUtil.sdf3.parse(hsm1.getFlightInfos().get(0)
							.getDepartureTime());
					value2 = DateUtil.sdf3.parse(hsm2.getFlightInfos().get(0)
							.getDepartureTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return value1.compareTo(value2);
			}
		});

		List<GJFlightInfo> tempList = new ArrayList<GJFlightInfo>();
		for (int k = 0; k < flightInfos.size(); k++) { // 中转的加入tempList
			GJFlightInfo flightInfo1 = flightInfos.get(k);
			if (flightInfo1.getFlightInfos().get(0).getTransferCity() != null
					&& flightInfo1.getFlightInfos().get(0).getTransferCity()
							.size() > 0) {
				tempList.add(flightInfo1);
			}
		}

		Collections.sort(tempList, new Comparator<GJFlightInfo>() {
			@Override
			public int compare(GJFlightInfo hsm1, GJFlightInfo hsm2) {
				Date value1 = null;
				Date value2 = null;
				try {
					value1 = DateUtil.sdf3.parse(hsm1.getFlightInfos().get(0)
							.getDepartureTime());
					value2 = DateUtil.sdf3.parse(hsm2.getFlightInfos().get(0)
							.getDepartureTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return value1.compareTo(value2);
			}
		});
		for (int i = 0; i < tempList.size(); i++) {
			list.add(tempList.get(i));
		}

		return list;
	}

	/**
	 * 直飞、中转
	 * */
	private List<GJFlightInfo> zhiFeiAndTransfer(List<GJFlightInfo> flightInfos, boolean is) {
		// Splits the flights into a preferred group and the rest, sorts each group by departure
		// time and joins them into a new list; the input list is not reordered. With is=true the
		// preferred group has a null transfer list; with is=false it has a non-null, non-empty
		// one. A non-null empty list therefore falls with the rest in both modes.
		List<GJFlightInfo> list0 = new ArrayList<GJFlightInfo>();
		List<GJFlightInfo> list = new ArrayList<GJFlightInfo>();
		List<GJFlightInfo> list2 = new ArrayList<GJFlightInfo>();
		for (int k = 0; k < flightInfos.size(); k++) { // 优先的加入list，其余加入list2
			GJFlightInfo flightInfo1 = flightInfos.get(k);
			if (is) { // 直飞
				if (flightInfo1.getFlightInfos().get(0).getTransferCity() == null) {
					list.add(flightInfo1);
				} else {
					list2.add(flightInfo1);
				}
			} else {
				if (flightInfo1.getFlightInfos().get(0).getTransferCity() != null&&flightInfo1.getFlightInfos().get(0).getTransferCity().size()>0) {
					list.add(flightInfo1);
				} else {
					list2.add(flightInfo1);
				}
			}
		}
		Collections.sort(list, new Comparator<GJFlightInfo>() {
			@Override
			public int compare(GJFlightInfo hsm1, GJFlightInfo hsm2) {
				Date value1 = null;
				Date value2 = null;
				try {
					value1 = DateUtil.sdf3.parse(hsm1.getFlightInfos().get(0).getDepartureTime());
					value2 = DateUtil.sdf3.parse(hsm2.getFlightInfos().get(0).getDepartureTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return value1.compareTo(value2);
			}
		});
		Collections.sort(list2, new Comparator<GJFlightInfo>() {
			@Override
			public int compare(GJFlightInfo hsm1, GJFlightInfo hsm2) {
				Date value1 = null;
				Date value2 = null;
				try {
					value1 = DateUtil.sdf3.parse(hsm1.getFlightInfos().get(0).getDepartureTime());
					value2 = DateUtil.sdf3.parse(hsm2.getFlightInfos().get(0).getDepartureTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return value1.compareTo(value2);
			}
		});

		for (GJFlightInfo info : list) {
			list0.add(info);
		}
		for (GJFlightInfo info : list2) {
			list0.add(info);
		}

		return list0;
	}

	/**
	 * 低价优先
	 * */
	private List<GJFlightInfo> priceByLow(List<GJFlightInfo> flightInfos) {

		// Sorts the given list in place and returns the same list. The key is the base fare, or
		// base fare plus tax when taxBool is true. Example: A (900 + 300) and B (1000 + 100): with
		// tax, B at 1100 comes before A at 1200; without tax, A at 900 comes first.
		Collections.sort(flightInfos, new Comparator<GJFlightInfo>() {
			@Override
			public int compare(GJFlightInfo o1, GJFlightInfo o2) {
				Integer value1 = 0;
				Integer value2 = 0;

				if (taxBool) {// 含税总价排序
					int d1 = Integer.parseInt(o1.getPriceInfos().get(0)
							.getBasefare());
					int t1 = Integer.parseInt(o1.getPriceInfos().get(0)
							.getTax());
					value1 = t1 + d1;
					int d2 = Integer.parseInt(o2.getPriceInfos().get(0)
							.getBasefare());
					int t2 = Integer.parseInt(o2.getPriceInfos().get(0)
							.getTax());
					value2 = t2 + d2;
				} else {// 不含税价排序
					value1 = Integer.parseInt(o1.getPriceInfos().get(0)
							.getBasefare());
					value2 = Integer.parseInt(o2.getPriceInfos().get(0)
							.getBasefare());
				}
				return value1.compareTo(value2);
			}

		});
		return flightInfos;
	}

	/**
	 * 耗时短优先
	 * */
	private List<GJFlightInfo> timeByLow(List<GJFlightInfo> flightInfos) {

		// In-place ascending sort by the first segment's duration parsed as an integer, so the
		// shortest flight comes first.
		Collections.sort(flightInfos, new Comparator<GJFlightInfo>() {
			@Override
			public int compare(GJFlightInfo hsm1, GJFlightInfo hsm2) {
				Integer value1 = Integer.parseInt(hsm1.getFlightInfos().get(0)
						.getDuration());
				Integer value2 = Integer.parseInt(hsm2.getFlightInfos().get(0)
						.getDuration());
				return value1.compareTo(value2);
			}
		});
		return flightInfos;
	}
	
	/**
	 * 按起飞时间排序
	 * */
	private List<GJFlightInfo> sortByTime(final boolean timeSort,List<GJFlightInfo> flightInfos) {
		// Compares "HH:mm" strings hour first, then minute; timeSort true puts the earliest first.
		// Example: "09:30" vs "09:05" has equal hours and 30 > 5, so the result is 1 and 09:05
		// sorts first; timeSort false flips the sign. A time without exactly one colon yields 0
		// and shows a toast for that comparison.
		Collections.sort(flightInfos, new Comparator<GJFlightInfo>() {
			@Override
			public int compare(GJFlightInfo hsm1, GJFlightInfo hsm2) {
				int type=0;
				String[] time1=hsm1.getFlightInfos().get(0).getDepartureTime().split(":");
				String[] time2=hsm2.getFlightInfos().get(0).getDepartureTime().split(":");
				if(time1.length==2&&time2.length==2){
					if(Integer.parseInt(time1[0])>Integer.parseInt(time2[0])){
						if(timeSort){
							type=1;
						}else{
							type=-1;
						}
					}else if(Integer.parseInt(time1[0])<Integer.parseInt(time2[0])){
						if(timeSort){
							type=-1;
						}else{
							type=1;
						}
					}else{//小时相等
						if(Integer.parseInt(time1[1])>Integer.parseInt(time2[1])){
							if(timeSort){
								type=1;
							}else{
								type=-1;
							}
						}else if(Integer.parseInt(time1[1])<Integer.parseInt(time2[1])){
							if(timeSort){
								type=-1;
							}else{
								type=1;
							}
						}else{
							type=0;
						}
					}
				}else{
					UiUtil.showToast(GuoJiFlightTicketListActivity.this, "按时间排序数据有误，请重试");
				}
				return type;
			}
		});
		return flightInfos;
	}
	/**
	 * 按到达时间排序
	 * */
	private List<GJFlightInfo> sortArrividByTime(final boolean timeSort,List<GJFlightInfo> flightInfos) {
		// Same comparison as sortByTime, applied to the first segment's arrival time.
		Collections.sort(flightInfos, new Comparator<GJFlightInfo>() {
			@Override
			public int compare(GJFlightInfo hsm1, GJFlightInfo hsm2) {
				int type=0;
				String[] time1=hsm1.getFlightInfos().get(0).getArrivalTime().split(":");
				String[] time2=hsm2.getFlightInfos().get(0).getArrivalTime().split(":");
				if(time1.length==2&&time2.length==2){
					if(Integer.parseInt(time1[0])>Integer.parseInt(time2[0])){
						if(timeSort){
							type=1;
						}else{
							type=-1;
						}
					}else if(Integer.parseInt(time1[0])<Integer.parseInt(time2[0])){
						if(timeSort){
							type=-1;
						}else{
							type=1;
						}
					}else{//小时相等
						if(Integer.parseInt(time1[1])>Integer.parseInt(time2[1])){
							if(timeSort){
								type=1;
							}else{
								type=-1;
							}
						}else if(Integer.parseInt(time1[1])<Integer.parseInt(time2[1])){
							if(timeSort){
								type=-1;
							}else{
								type=1;
							}
						}else{
							type=0;
						}
					}
				}else{
					UiUtil.showToast(GuoJiFlightTicketListActivity.this, "按时间排序数据有误，请重试");
				}
				return type;
			}
		});
		return flightInfos;
	}

	/**
	 * 点击筛选之后的操作,筛选会变更数据，一定要和所有数据相比较
	 * 同类型的筛选取或关系，不同类型的筛选取与关系
	 * */
	private void setSXSelect() {
		// Runs on a worker thread and posts its result as message 1. For each filterList entry it
		// scans the full list and adds matches to that category's list, so several values in one
		// category are OR-ed. The category lists are then intersected, starting from the
		// direct/transfer list. Plane, airline and transfer-city lists join only when a specific
		// value was picked; the airport and departure-window lists always join. So entries for
		// "0", "6", "7" and "1-1" (不限 is enough) must be present for any flight to pass.
		List<String> sx1 = new ArrayList<String>();
		List<String> sx2 = new ArrayList<String>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<GJFlightInfo> hsList = new ArrayList<GJFlightInfo>();// 航司
				List<GJFlightInfo> zzcsList = new ArrayList<GJFlightInfo>();// 中转城市
				List<GJFlightInfo> jxList = new ArrayList<GJFlightInfo>();// 机型
				List<GJFlightInfo> zzList = new ArrayList<GJFlightInfo>();// 直飞、中转
				List<GJFlightInfo> jtimeList = new ArrayList<GJFlightInfo>();// 起飞时段
				List<GJFlightInfo> qjList = new ArrayList<GJFlightInfo>();// 起飞机场
				List<GJFlightInfo> fj3List = new ArrayList<GJFlightInfo>();// 到达机场
				List<GJFlightInfo> fj4List = new ArrayList<GJFlightInfo>();// 到达时段

				boolean isJXSX = false; // 机型
				boolean isHSSX = false; // 航司
				boolean isZZSX = false; // 中转城市
				
				hasDirectFilter=false;
				hasTransferFilter=false;

				for (int k = 0; k < filterList.size(); k++) {
					String[] n = filterList.get(k).split("_");

					// sx2 records 不限 arrival-window picks and sx1 records specific windows; both
					// are read after the loop to decide whether the arrival check applies.
					if (n[2].equals("1-2") && n[1].equals("不限")) {
						sx2.add(n[1]);
					}
					if (n[2].equals("1-2") && !n[1].equals("不限")) {
						sx1.add(n[1]);
					} 
					for (int j = 0; j < hsresultFlightInfoList.size(); j++) {
						if(n[2].equals("0")){ // 直飞、中转
							if (n[1].equals("不限")) {
								zzList.add(hsresultFlightInfoList.get(j));
							}else{
								if (n[1].equals("直飞")) {
									hasDirectFilter=true;
									if (hsresultFlightInfoList.get(j).getFlightInfos().get(0).getTransferCity() == null) {
										zzList.add(hsresultFlightInfoList.get(j));
									} 
								}
								if (n[1].equals("中转")) {
									hasTransferFilter=true;
									if (hsresultFlightInfoList.get(j).getFlightInfos().get(0).getTransferCity() != null) {
										zzList.add(hsresultFlightInfoList.get(j));
									} 
								}
							}
						}
						if(n[2].equals("1-1")){ //起飞时段
							if (n[1].equals("不限")) {
								jtimeList.add(hsresultFlightInfoList.get(j));
							}else{
								// A window "HH:mm-HH:mm" is split at "-". Both ends and the
								// flight's departure time are parsed on the flight's departure
								// date with sdf2, and both bounds are inclusive. Example: window
								// 06:00-12:00 keeps flights leaving at 11:45 or 12:00 and drops
								// one leaving at 12:05.
								String[] time = n[1].split("-");
								try {
									String datetime = hsresultFlightInfoList.get(j).getFlightInfos().get(0).getDepartureDate();
									long n1 = DateUtil.sdf2.parse(datetime+ " " + time[0]).getTime();
									long n2 = DateUtil.sdf2.parse(datetime+ " " + time[1]).getTime();
									String now=hsresultFlightInfoList.get(j).getFlightInfos().get(0).getDepartureTime();
									long n3 = DateUtil.sdf2.parse(datetime+ " " + now).getTime();
									if(n3>=n1&&n3<=n2){
										jtimeList.add(hsresultFlightInfoList.get(j));
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						} 
						if(n[2].equals("1-2")){//到达时段
							if (n[1].equals("不限")) {
								fj4List.add(hsresultFlightInfoList.get(j));
							}else{
								String[] time = n[1].split("-");
								try {
									String datetime = hsresultFlightInfoList.get(j).getFlightInfos().get(0).getArrivalTime();
									long n1 = DateUtil.sdf2.parse(datetime+ " " + time[0]).getTime();
									long n2 = DateUtil.sdf2.parse(datetime+ " " + time[1]).getTime();
									String now=hsresultFlightInfoList.get(j).getFlightInfos().get(0).getArrivalTime();
									long n3 = DateUtil.sdf2.parse(datetime+ " " + now).getTime();
									if(n3>=n1&&n3<=n2){
										fj4List.add(hsresultFlightInfoList.get(j));
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}
						// The value is a comma-separated list of names, matched against every
						// segment's getFlyName through getHSData2 on the whole list. The match
						// sits inside the per-flight loop, so hsList receives the same flights
						// once per flight scanned. getSxData only tests membership, so the repeats
						// do not change the result.
						if (n[2].equals("4")) { // 航司
							if (n[1].equals("不限")) {
								hsList.add(hsresultFlightInfoList.get(j));
							} else {
								isHSSX = true;
								String[] hs = n[1].split(",");
								List<GJFlightInfo> jlb = getHSData2(
										hsresultFlightInfoList, hs);
								hsList.addAll(jlb);
							}
						}
						// Keeps a flight when any of its transfer cities equals the chosen city
						// exactly.
						if (n[2].equals("5")) { // 中转城市
							if (n[1].equals("不限")) {
								zzcsList.add(hsresultFlightInfoList.get(j));
							} else {
								isZZSX = true;
								if (hsresultFlightInfoList.get(j)
												.getFlightInfos().get(0).getTransferCity() != null
												&& hsresultFlightInfoList.get(j)
												.getFlightInfos().get(0).getTransferCity().size()>0){
									for (int j2 = 0; j2 < hsresultFlightInfoList
											.get(j).getFlightInfos().get(0)
											.getTransferCity().size(); j2++) {
										if (hsresultFlightInfoList.get(j)
												.getFlightInfos().get(0)
												.getTransferCity().get(j2)
												.equals(n[1])) {
											zzcsList.add(hsresultFlightInfoList
													.get(j));
										}
									}
								}
							}
						}
						// Plane size labels map to type strings: 大型机 to 超宽体, 中型机 to 宽体 and 小型机 to
						// 窄体.
						if (n[2].equals("2")) { // 机型
							if (n[1].equals("不限")) {
								jxList.add(hsresultFlightInfoList.get(j));
							} else {
								isJXSX = true;
								if (n[1].equals("大型机")
										&& hsresultFlightInfoList.get(j)
												.getFlightInfos().get(0)
												.getPlaneType().equals("超宽体")) {
									jxList.add(hsresultFlightInfoList.get(j));
								}
								if (n[1].equals("中型机")
										&& hsresultFlightInfoList.get(j)
												.getFlightInfos().get(0)
												.getPlaneType().equals("宽体")) {
									jxList.add(hsresultFlightInfoList.get(j));
								}
								if (n[1].equals("小型机")
										&& hsresultFlightInfoList.get(j)
												.getFlightInfos().get(0)
												.getPlaneType().equals("窄体")) {
									jxList.add(hsresultFlightInfoList.get(j));
								}
							}
						}
						if (n[2].equals("6")) { // 起飞机场
							if (n[1].equals("不限")) {
								qjList.add(hsresultFlightInfoList.get(j));
							} else if (hsresultFlightInfoList.get(j)
									.getFlightInfos().get(0)
									.getDepAirportName().equals(n[1])) {
								qjList.add(hsresultFlightInfoList.get(j));
							}
						}
						if (n[2].equals("7")) { // 到达机场
							if (n[1].equals("不限")) {
								fj3List.add(hsresultFlightInfoList.get(j));
							} else if (hsresultFlightInfoList.get(j)
									.getFlightInfos().get(0)
									.getArrAirportName().equals(n[1])) {
								fj3List.add(hsresultFlightInfoList.get(j));
							}
						}
					}
				}
				// 直飞和中转都选中时不限
				if(hasDirectFilter&&hasTransferFilter){
					 // Picking both direct and transfer acts like 不限: the direct/transfer list
					 // becomes the whole set.
					 zzList.clear();
					 for(int i=0;i<hsresultFlightInfoList.size();i++){
							zzList.add(hsresultFlightInfoList.get(i));
					}
				}
				Message message = new Message();
				message.what = 1;
				// The HashSet removes duplicates, so the order from here on comes from set
				// iteration rather than from the full list; the handler re-sorts before showing
				// it.
				Set<GJFlightInfo> data = new HashSet<GJFlightInfo>();
				for(GJFlightInfo gj:zzList){
					data.add(gj);
				}
				List<GJFlightInfo> dataGJ = new ArrayList<GJFlightInfo>();
				if (isJXSX) {
					data = getSxData(getIterator(data), jxList);
				}
				if (isHSSX) {
					data = getSxData(getIterator(data), hsList);
				}
				if (isZZSX) {
					data = getSxData(getIterator(data), zzcsList);
				}
				
				// 起飞机场、到达机场
				Set<GJFlightInfo> data6 = getSxData(qjList, fj3List);
				// Departure and arrival airport picks are intersected with each other first, then
				// with the running result.
				data = getSxData(getIterator(data), getIterator(data6));

				if (jtimeList.size() > 0) {
					data = getSxData(getIterator(data), jtimeList);
					dataGJ = getIterator(data);
					// With no arrival-window entry, or a 不限 entry, the departure-filtered set is
					// kept as it is. Otherwise each flight is checked against every chosen window,
					// using its arrival time parsed on its arrival date. It is added once per
					// window it falls in, so a flight inside two overlapping windows appears
					// twice.
					if (sx2.size() == 0 && sx1.size() == 0) {
						message.obj = dataGJ;
					} else if (sx2.contains("不限")) {
						message.obj = dataGJ;
					} else {
						List<GJFlightInfo> dataAll = new ArrayList<GJFlightInfo>();
						if (sx1.size() > 0) {
							for (int j = 0; j < dataGJ.size(); j++) {
								String datetime = dataGJ.get(j).getFlightInfos().get(0).getArrivalDate();
								String now = dataGJ.get(j).getFlightInfos().get(0).getArrivalTime();

								for (int k = 0; k < sx1.size(); k++) {
									String[] time2 = sx1.get(k).split("-");
									try {
										long n1 = DateUtil.sdf2.parse(datetime+ " " + time2[0]).getTime();
										long n2 = DateUtil.sdf2.parse(datetime+ " " + time2[1]).getTime();
										long n3 = DateUtil.sdf2.parse(datetime+ " " + now).getTime();
										if (n3 >= n1 && n3 <= n2) {
											dataAll.add(dataGJ.get(j));
										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
							}
							message.obj = dataAll;
						} else {
							message.obj = dataGJ;
						}
					}
				} else {
					message.obj = dataGJ;
				}
				// Hands the result to the UI-thread handler, which updates the views.
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Keeps flights in which any segment's airline code equals one of the given codes. The break
	 * only leaves the segment loop, so a flight matching two codes is added twice. queryAllFlight
	 * uses it to narrow results by the request's airline field.
	 */
	private List<GJFlightInfo> getHSData1(List<GJFlightInfo> g1, String[] hs) {
		List<GJFlightInfo> gjFlightInfos = new ArrayList<GJFlightInfo>();
		for (int i = 0; i < g1.size(); i++) {
			for (int j = 0; j < hs.length; j++) {
				List<Fly> flies = g1.get(i).getFlightInfos().get(0).getFlys();
				for (int k = 0; k < flies.size(); k++) {
					if (hs[j].equals(flies.get(k).getAirLine())) {
						gjFlightInfos.add(g1.get(i));
						break;
					}
				}
			}
		}
		return gjFlightInfos;
	}
	
	/**
	 * Works like getHSData1 but compares each segment's getFlyName; setSXSelect uses it for the
	 * airline filter.
	 */
	private List<GJFlightInfo> getHSData2(List<GJFlightInfo> g1, String[] hs) {
		List<GJFlightInfo> gjFlightInfos = new ArrayList<GJFlightInfo>();
		for (int i = 0; i < g1.size(); i++) {
			for (int j = 0; j < hs.length; j++) {
				List<Fly> flies = g1.get(i).getFlightInfos().get(0).getFlys();
				for (int k = 0; k < flies.size(); k++) {
					if (hs[j].equals(flies.get(k).getFlyName())) {
						gjFlightInfos.add(g1.get(i));
						break;
					}
				}
			}
		}
		return gjFlightInfos;
	}
	
	/**
	 * 返回相同数据
	 * */
	private Set<GJFlightInfo> getSxData(List<GJFlightInfo> g1,
			List<GJFlightInfo> g2) {
		// Returns, as a set, the elements of g1 that g2 contains. Membership uses List.contains
		// and therefore GJFlightInfo.equals, with one scan of g2 for each element of g1.
		Set<GJFlightInfo> gjFlightInfos = new HashSet<GJFlightInfo>();
		for (int i = 0; i < g1.size(); i++) {
			if (g2.contains(g1.get(i))) {
				gjFlightInfos.add(g1.get(i));
			}
		}
		return gjFlightInfos;
	}

	/**
	 * Copies a set into a list in the set's iteration order.
	 */
	private List<GJFlightInfo> getIterator(Set<GJFlightInfo> set) {
		List<GJFlightInfo> gjFlightInfos = new ArrayList<GJFlightInfo>();
		Iterator<GJFlightInfo> gjIterator = set.iterator();
		while (gjIterator.hasNext()) {
			gjFlightInfos.add(gjIterator.next());
		}
		return gjFlightInfos;
	}

	/**
	 * 发送网络请求 isSX 是否是筛选
	 * */
	private void queryFlight(GJFlightQueryRequest flightQueryRequest,
			final boolean isSX) {
		// Sends the first page: the request serialized by Gson inside {"request": ...}, posted
		// through HttpPostUtil under the request type. Code 10000 sorts the page by fare plus tax,
		// keeps that order in flightInfoListByprice and shows a direct-first copy. It then calls
		// queryAllFlight even for an empty page, and the progress dialog stays up until that call
		// ends. Code 10003 shows whatever list came back, with ¥0; any other code sets ¥0 and
		// closes the dialog.
		flightQueryRequest.setRequestType("GetInternationalFlight");
		progressdialog.show();
		Gson gson = new GsonBuilder().create();
		String requestJson = gson.toJson(flightQueryRequest);
		String req = "{\"request\":" + requestJson + "}";

		try {
			StringEntity stringEntity = new StringEntity(req, "UTF-8");
			Log.e("tag", "向服务器发送：" + req);
			HttpPostUtil.post(GuoJiFlightTicketListActivity.this,
					flightQueryRequest.getRequestType(), stringEntity,
					"application/json", new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							UiUtil.showFailureToast(GuoJiFlightTicketListActivity.this,progressdialog);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								Log.e("tag", "接收到的数据：" + response);
								flightQueryResponse = new FlightQueryResponse();
								flightQueryResponse = flightQueryResponse.parse(response, GuoJiFlightTicketListActivity.this);
								String resultCode = flightQueryResponse.getCode();
								if ("10000".equals(resultCode)) {
									resultFlightInfoList = flightQueryResponse.getListTripInfo();
									flightTicketItemAdapter = new GJFlightTicketItemAdapter(tripType, tripNum, GuoJiFlightTicketListActivity.this);
									flightTicketItemAdapter.setTaxBool(taxBool);
									if (resultFlightInfoList != null&& resultFlightInfoList.size() != 0) {
											// 排序
										Collections.sort(resultFlightInfoList, new Comparator<GJFlightInfo>() {
											@Override
											public int compare(GJFlightInfo hsm1, GJFlightInfo hsm2) {

													int d1 = Integer.parseInt(hsm1.getPriceInfos().get(0).getBasefare());
													int t1 = Integer.parseInt(hsm1.getPriceInfos().get(0).getTax());
													Integer value1 = t1 + d1;

													int d2 = Integer.parseInt(hsm2.getPriceInfos().get(0).getBasefare());
													int t2 = Integer.parseInt(hsm2.getPriceInfos().get(0).getTax());
													Integer value2 = t2 + d2;

													return value1.compareTo(value2);
											}
										});
										// The screen shows the direct-first copy, while sorts and
										// the tax toggle start from this price order.
										flightInfoListByprice = resultFlightInfoList;
										resultFlightInfoList = zhiFeiAndTransfer(resultFlightInfoList, true);
											
										Log.e("tag","resultFlightInfoList2->"+ resultFlightInfoList.size());
											
										flightTicketItemAdapter.setFlightTicketList(resultFlightInfoList, style);
										dataLV.setAdapter(flightTicketItemAdapter);
									} else {
										progressdialog.dismiss();
										flight_ticket_list_price_show_tv.setText("¥0");
										UiUtil.showToast(GuoJiFlightTicketListActivity.this, "非常抱歉，未找到相关航班！");
									}

									// Runs for an empty first page too, and passes isSX on so that
									// a filter-driven load ends by re-filtering.
									queryAllFlight(flightQueryRequest, isSX);

									setMask();

								} else if ("10003".equals(resultCode)) {
									resultFlightInfoList = flightQueryResponse.getListTripInfo();

									flightTicketItemAdapter = new GJFlightTicketItemAdapter(tripType, tripNum, GuoJiFlightTicketListActivity.this);
									flightTicketItemAdapter.setTaxBool(taxBool);
									flightTicketItemAdapter.setFlightTicketList(resultFlightInfoList, style);
									dataLV.setAdapter(flightTicketItemAdapter);
									flight_ticket_list_price_show_tv.setText("¥0");
									progressdialog.dismiss();
								} else {
									flight_ticket_list_price_show_tv.setText("¥0");
									progressdialog.dismiss();
								}
							} catch (Exception e) {
								progressdialog.dismiss();
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}


	/**
	 * Fetches the remaining flights with the same request object (pageSize -1 from offset 50), so
	 * the active request keeps these paging values until setData or the cabin handler resets them.
	 * On code 10000 the new flights are appended to the adapter's current list and sorted by
	 * priceByLow. The merged list is kept whole in hsresultFlightInfoList, narrowed by the request
	 * airline, reordered direct-first when not empty, and shown.
	 */
	private void queryAllFlight(GJFlightQueryRequest flightQueryRequest,
			final boolean isSX) {
		// 请求所有航班
		flightQueryRequest.setPageSize(-1);
		flightQueryRequest.setSkip(50);
		flightQueryRequest.setRequestType("GetInternationalFlight");

		Gson gson = new GsonBuilder().create();
		String requestJson = gson.toJson(flightQueryRequest);
		String req = "{\"request\":" + requestJson + "}";
		try {
			StringEntity stringEntity = new StringEntity(req, "UTF-8");
			Log.e("tag", "向服务器发送：" + req);
			HttpPostUtil.post(GuoJiFlightTicketListActivity.this,
					flightQueryRequest.getRequestType(), stringEntity,
					"application/json", new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							UiUtil.showFailureToast(GuoJiFlightTicketListActivity.this,progressdialog);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								Log.e("tag", "接收到的数据：" + response);
								flightQueryResponse = new FlightQueryResponse();
								flightQueryResponse = flightQueryResponse
										.parse(response,
												GuoJiFlightTicketListActivity.this);
								String resultCode = flightQueryResponse
										.getCode();
								if ("10000".equals(resultCode)) {
									List<GJFlightInfo> flightInfoList_all = flightQueryResponse
											.getListTripInfo();
									// Appends to the adapter's list, which after queryFlight holds
									// the direct-first first page; priceByLow below re-sorts the
									// merged list in place.
									resultFlightInfoList = flightTicketItemAdapter.getFlightTicketList();
									for (int i = 0; i < flightInfoList_all.size(); i++) {
										resultFlightInfoList.add(flightInfoList_all.get(i));
									}

									// 排序
									resultFlightInfoList = priceByLow(resultFlightInfoList);
									// 保存完整数据，供筛选使用
									hsresultFlightInfoList = resultFlightInfoList;

									// hsresultFlightInfoList keeps the list from before this
									// airline narrowing, so filters and filter options see every
									// airline.
									if (!"".equals(flightQueryRequest
											.getAirline())) {
										String[] airline = flightQueryRequest.getAirline().split(",");
										resultFlightInfoList = getHSData1(resultFlightInfoList, airline);
									}

									if (resultFlightInfoList != null&& resultFlightInfoList.size()>0) {
										String price;
										if (!taxBool) { // 不含税
											float pric1 = Float.valueOf(resultFlightInfoList.get(0).getPriceInfos().get(0).getBasefare()).floatValue();
											price = String.valueOf(pric1);
										} else { // 含税
											float price1 = Float
													.valueOf(
															resultFlightInfoList.get(0)
																	.getPriceInfos().get(0)
																	.getBasefare()).floatValue();
											float price2 = Float.valueOf(
											resultFlightInfoList.get(0).getPriceInfos().get(0)
													.getTax()).floatValue();
											float z = (price1 + price2);
											price = String.valueOf(z);
										}
										// Same ".0" trimming as the tax button uses.
										if (price.length() >= 2) {
											if (price.substring(price.length() - 2, price.length()).equals(".0")) {
												price = price.substring(0,price.length() - 2);
											}
										} else {
											price = "0";
										}
										flight_ticket_list_price_show_tv.setText("¥" + price);
										// Only a non-empty list is reordered; an empty one is
										// shown as it is.
										resultFlightInfoList = zhiFeiAndTransfer(resultFlightInfoList,true);
									}
									
									flightInfoListByprice = resultFlightInfoList;
									flightTicketItemAdapter.setFlightTicketList(resultFlightInfoList, style);  
									progressdialog.dismiss();
									flightTicketItemAdapter.notifyDataSetChanged();
									// A filter-driven load ends with message 3, which reruns
									// setSXSelect with the saved filterList on the new full list;
									// otherwise the user gets a count toast.
									if (isSX) {
										handler.sendEmptyMessage(3);
									} else {
										if (resultFlightInfoList.size() > 0) {
	                  	UiUtil.showToast(GuoJiFlightTicketListActivity.this,"查询到"+ resultFlightInfoList.size()+ "个航班，国际航班起降时间均为当地时间");
										}else{
	                  	UiUtil.showToast(GuoJiFlightTicketListActivity.this,"非常抱歉，未找到相关航班！");
	                  }
									}
								} else if ("10003".equals(resultCode)) {
									resultFlightInfoList = flightQueryResponse.getListTripInfo();

									flightTicketItemAdapter = new GJFlightTicketItemAdapter(tripType, tripNum, GuoJiFlightTicketListActivity.this);
									flightTicketItemAdapter.setTaxBool(taxBool);
									flightTicketItemAdapter.setFlightTicketList(resultFlightInfoList, style);
									dataLV.setAdapter(flightTicketItemAdapter);
									flight_ticket_list_price_show_tv.setText("¥0");
									progressdialog.dismiss();
								} else {
									flight_ticket_list_price_show_tv.setText("¥0");
									progressdialog.dismiss();
								}
							} catch (Exception e) {
								progressdialog.dismiss();
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void setMask() {
		// Shows a one-time guide overlay over maskView, keyed by gjflightTicketListMask in the
		// MASK preferences. The image depends on whether the trip is one-way.
		if (resultFlightInfoList != null) {
			maskImgV.setVisibility(View.GONE);
			SharedPreferences sp = getSharedPreferences("MASK", Context.MODE_PRIVATE);
			boolean flightTicketMask = sp.getBoolean("gjflightTicketListMask",false);
			if (!flightTicketMask) {
				if(tripType == 1){
					Function
					.getInstance()
					.showPopupWindow(
							maskView, GuoJiFlightTicketListActivity.this,
							"gjflightTicketListMask", R.drawable.gj_dc);
				}else{
					Function
					.getInstance()
					.showPopupWindow(
							maskView, GuoJiFlightTicketListActivity.this,
							"gjflightTicketListMask", R.drawable.gj_wf);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {
				try {
					// Only an OK result is used. The calendar returns the picked day under
					// start_date in DateUtil.sdf's format, and setNewDate reloads for it.
					Date newDate = DateUtil.sdf.parse(data.getStringExtra("start_date").toString());
					setNewDate(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}

	}

}
