/*
 * Binds a list of FlightInfo records to the rows of a YSFlightTicketListActivity flight list, then
 * turns a booking tap into cached selections and screen changes. getView shows each flight's first
 * price entry as its headline fare. For the single row whose first price flight ID equals
 * openFlag, it also shows the remaining price entries in a cabin grid. The booking button goes
 * through a near-departure confirmation into onClickBookBT. That method clears and saves
 * FlightInfo objects in the application-level cache under string keys chosen by tripType, tripNum
 * and style. It then finishes the screen, opens another list, switches the activity to its second
 * view, or opens the order form. cabinItemOnClick rejects a cabin that breaks a forced policy,
 * otherwise makes that cabin the flight's only price entry and reuses onClickBookBT.
 */
package com.yf.Adapters;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Airplanes.YSFillOutOrderActivity;
import com.yf.Airplanes.YSFlightTicketListActivity;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.PassengerPolicy;
import com.yf.Common.PolicyInfo;
import com.yf.CustomView.SelectFlightGridView;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.DateUtil;
import com.yf.Util.Function;
import com.yf.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class YSFlightTicketItemAdapter extends BaseAdapter {

	/**
	 * Backs getCount and getItem. setFlightTicketList stores the caller's list by reference and
	 * substitutes an empty list for null, so the adapter never holds a null list through that
	 * setter.
	 */
	private List<FlightInfo> flightTicketList = new ArrayList<FlightInfo>();
	/**
	 * Typed as the list activity, not a plain Context, because this code calls
	 * getThisFlightQueryRequest and setSecondView on it and uses it to start activities, set
	 * results and read the Application.
	 */
	private YSFlightTicketListActivity context;
	private int tripType;// 行程类型：1,2,3
	private int tripNum;// 程数,0：未知，1：第一程，2：第二程
	/**
	 * Compared against "plane_change1" and "plane_change2" in onClickBookBT and isTime. Any other
	 * value sends booking through the tripType switch.
	 */
	private String style = "";
	private String filterStartId = ""; // 起飞时间筛选ID
	/**
	 * getView compares this value with the flight ID of each row's first price entry. The matching
	 * row is drawn expanded.
	 */
	private String openFlag = "";// 展开标志，为空时不展开，有值时机票ID相同的展开
	

	public YSFlightTicketItemAdapter(int tripType, int tripNum, YSFlightTicketListActivity context) {
		this.context = context;
		this.tripNum = tripNum;
		this.tripType = tripType;
	}

	public List<FlightInfo> getFlightTicketList() {
		return flightTicketList;
	}

	public void setFlightTicketList(List<FlightInfo> flightTicketList, String style) {
		this.flightTicketList = flightTicketList == null ? new ArrayList<FlightInfo>() : flightTicketList;
		this.style = style;
	}

	public String getFilterStartId() {
		return filterStartId;
	}

	public void setFilterStartId(String filterStartId) {
		this.filterStartId = filterStartId;
	}

	public String getOpenFlag() {
		return openFlag;
	}

	/**
	 * Null is normalized to "" so that the trim() check in getView cannot throw on a value set
	 * through this method.
	 */
	public void setOpenFlag(String openFlag) {
		this.openFlag = openFlag == null ? "" : openFlag;
	}

	@Override
	public int getCount() {
		return flightTicketList.size();
	}

	@Override
	public Object getItem(int position) {
		return flightTicketList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the ID, so IDs describe places in the list, not flights,
		// and change when the list is replaced.
		return position;
	}

	/**
	 * Cached in each inflated row's tag so that the findViewById lookups run only once per
	 * inflated row, not on every bind.
	 */
	static class ViewHold {

		TextView modelTv;
		RelativeLayout warningRL;
		TextView startTimeTV;
		TextView endTimeTV;
		TextView startPlaceTV;
		TextView endPlaceTV;
		TextView priceTV;
		TextView discountTV;
		Button bookingBT;
		RelativeLayout actualInfoLL;
		TextView actualInfoTV;
		TextView infoFlightTV;
		TextView infoPositionTV;
		TextView afterTV;
		TextView flight_ticket_list_item_jt_tv;
		ImageView iv1;
		// 舱位列表
		SelectFlightGridView cabinGridView;
		View cabinLineView;
		TextView noCabinTV;
		// 航空公司logo
		ImageView flight_ticket_item_tb_tv;
		ImageView flight_ticket_item_sjtb_tv;
		TextView weigui_tv;
		// 余票数量
		TextView flight_ticket_list_item_number_tv;
		// 跨天天数
		TextView flight_ticket_list_item_date_total_tv;
		ImageView flight_zhangkai_iv;

		TextView tv_flight_ticket_list_airbodytype;
		View tv_view_line;
		LinearLayout bottom_ll;

		TextView xie_or_dai_tv;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// This instance is discarded when a recycled convertView is passed in, because the else
		// branch replaces it with the holder stored in the tag.
		ViewHold viewHold = new ViewHold(); // 控件实体类
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_flight_ticket_list_new, null);

			// 航班返利率变色区
			viewHold.warningRL = (RelativeLayout) convertView.findViewById(R.id.flight_ticket_list_item_warning_rl);
			// 航班起飞时间
			viewHold.startTimeTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_start_time_tv);
			// 航班到达时间
			viewHold.endTimeTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_end_time_tv);
			// 航班起飞地点名称
			viewHold.startPlaceTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_start_place_tv);
			// 航班到达地点名称
			viewHold.endPlaceTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_end_place_tv);
			// 机票价格
			viewHold.priceTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_price_tv);
			// 机票折扣
			viewHold.discountTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_discount_tv);
			// 预定按钮
			viewHold.bookingBT = (Button) convertView.findViewById(R.id.flight_ticket_list_item_booking_bt);
			// 实际承运航班信息区
			viewHold.actualInfoLL = (RelativeLayout) convertView.findViewById(R.id.flight_ticket_list_item_actual_info_ll);
			// 代码共享航班实际关联航班信息
			viewHold.actualInfoTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_actual_info_tv);
			// 航班号
			viewHold.infoFlightTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_info_flight_tv);
			// 座位等级
			viewHold.infoPositionTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_info_position_tv);
			// 途径
			viewHold.afterTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_after_tv);
			// 转机
			viewHold.flight_ticket_list_item_jt_tv = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_jt_tv);
			viewHold.cabinGridView = (SelectFlightGridView) convertView.findViewById(R.id.flight_ticket_list_gridview);// 所有的舱位布局GridView
			viewHold.cabinLineView = convertView.findViewById(R.id.flight_ticket_list_cabin_show_view);// 舱位布局上面的横线
			viewHold.noCabinTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_no_cabin_tv);// 暂无机票
			viewHold.modelTv = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_info_model_tv);
			viewHold.tv_flight_ticket_list_airbodytype = (TextView) convertView.findViewById(R.id.tv_flight_ticket_list_airbodytype);
			viewHold.tv_view_line = (View) convertView.findViewById(R.id.tv_view_line);
			viewHold.flight_zhangkai_iv = (ImageView) convertView.findViewById(R.id.flight_zhangkai_iv);
			viewHold.iv1 = (ImageView) convertView.findViewById(R.id.iv1);

			viewHold.flight_ticket_item_tb_tv = (ImageView) convertView.findViewById(R.id.flight_ticket_item_tb_tv);
			viewHold.flight_ticket_item_sjtb_tv = (ImageView) convertView.findViewById(R.id.flight_ticket_item_sjtb_tv);
			viewHold.weigui_tv = (TextView) convertView.findViewById(R.id.weigui_tv);
			viewHold.flight_ticket_list_item_number_tv = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_number_tv);
			viewHold.flight_ticket_list_item_date_total_tv = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_date_total_tv);
			viewHold.xie_or_dai_tv = (TextView) convertView.findViewById(R.id.xie_or_dai_tv);

			viewHold.bottom_ll = (LinearLayout) convertView.findViewById(R.id.bottom_ll);

			convertView.setTag(viewHold);

		} else {
			// 获取缓存中已存在的item
			viewHold = (ViewHold) convertView.getTag();
		}

		// 获取item数据
		final FlightInfo thisFlightInfo = flightTicketList.get(position);

		// Recycled rows keep whatever visibility they last had, so every optional view is reset on
		// each bind. This spacer appears only on the last row, for example position 9 of 10.
		viewHold.bottom_ll.setVisibility(View.GONE);

		if (position == flightTicketList.size() - 1) {
			viewHold.bottom_ll.setVisibility(View.VISIBLE);
		}

		viewHold.weigui_tv.setVisibility(View.GONE);

		// 机型

		if (thisFlightInfo.getAirTypeName() != null
				&& !"".equals(thisFlightInfo.getAirTypeName())) {

			viewHold.modelTv.setVisibility(View.VISIBLE);
			viewHold.modelTv.setText(thisFlightInfo.getAirTypeName());
		} else {
			viewHold.modelTv.setVisibility(View.GONE);
		}
		// 机型的 大 中 小
		if (thisFlightInfo.getAirBodyType() != null
				&& !"".equals(thisFlightInfo.getAirBodyType())) {
			viewHold.tv_view_line.setVisibility(View.VISIBLE);
			viewHold.tv_flight_ticket_list_airbodytype
					.setVisibility(View.VISIBLE);

			viewHold.tv_flight_ticket_list_airbodytype
					.setText(thisFlightInfo.getAirBodyType());

		} else {
			viewHold.tv_flight_ticket_list_airbodytype.setVisibility(View.GONE);
			viewHold.tv_view_line.setVisibility(View.GONE);
		}

		// 对应的机票价格列表
		List<FlightPriceInfoList> flightPriceInfoList = thisFlightInfo
				.getFlightPriceInfoList();

		// A missing price list is treated as empty, which then takes the error path below.
		if (flightPriceInfoList == null) {
			flightPriceInfoList = new ArrayList<FlightPriceInfoList>();
		}

		FlightPriceInfoList flightPriceInfoOne = new FlightPriceInfoList();

		// 列表页只需要打开第一个价格
		if (flightPriceInfoList.size() > 0) {
			flightPriceInfoOne = flightPriceInfoList.get(0);
		} else {
			// A flight with no price entries cannot be drawn. The method shows a toast, finishes
			// the whole list activity and returns the row without populating it.
			UiUtil.showToast(context, "机票价格数据异常,请重试。");
			AppManager.getAppManager().finishActivity(context);
			return convertView;
		}

		// seatNum 为 A 时表示可能有票，为数字时表示余票量
		if (flightPriceInfoList.get(0).getSeatNum().equals("A")) {

			viewHold.flight_ticket_list_item_number_tv.setVisibility(View.GONE);

		} else {

			viewHold.flight_ticket_list_item_number_tv
					.setVisibility(View.VISIBLE);

			viewHold.flight_ticket_list_item_number_tv
					.setText(flightPriceInfoList.get(0).getSeatNum() + "张");

		}

		// 起飞时间
		viewHold.startTimeTV.setText(thisFlightInfo.getDepTime());

		// 到达时间
		viewHold.endTimeTV.setText(thisFlightInfo.getArrTime());

		// 机场 + 航站楼
		viewHold.startPlaceTV.setText(thisFlightInfo.getOrgAirport() + thisFlightInfo.getDepTerm());
		// The terminal is appended straight after the airport name, with no separator.
		viewHold.endPlaceTV.setText(thisFlightInfo.getDesAirport() + thisFlightInfo.getArrTerm());

		// 取机票列表里的第一个为机票本价集合，非第一个为扩展舱位集合
		// 舱位级别价格 ticketPrice

		viewHold.priceTV.setText(flightPriceInfoOne.getTicketPrice());

		// 当前舱位协议价格参数
		if (flightPriceInfoOne.getIsProtocolPrice() != 0) {
			// The price-source block below runs after this one and may replace this label with
			// "代". It hides the label only when there is no protocol price.
			viewHold.xie_or_dai_tv.setVisibility(View.VISIBLE);
			viewHold.xie_or_dai_tv.setText("协");

		} else {
			viewHold.xie_or_dai_tv.setVisibility(View.GONE);
		}

		// 当前舱位价格来源不为 0、1 时显示“代”
		if (flightPriceInfoOne.getPriceSource() != 0
				&& flightPriceInfoOne.getPriceSource() != 1) {
			viewHold.xie_or_dai_tv.setVisibility(View.VISIBLE);
			viewHold.xie_or_dai_tv.setText("代");
		} else if (flightPriceInfoOne.getIsProtocolPrice() == 0) {
			viewHold.xie_or_dai_tv.setVisibility(View.GONE);
		}

		// getDiscount must be an integer string, or parseInt throws. The value is multiplied by
		// 10, floored and divided by 100 as a double, then split at the dot. For example, "52"
		// gives 5.2, so ["5","2"] and "5.2". "100" gives 10.0, so ["10","0"], then "10", then 全价.
		String[] discount = (Math.floor(Integer.parseInt(flightPriceInfoOne
				.getDiscount()) * 10) / 100 + "").split("\\.");// 向下取整
		// A zero fraction is dropped so that whole discounts show without ".0". For example, "80"
		// becomes "8" rather than "8.0".
		String showDiscount = "0".equals(discount[1]) ? discount[0]
				: discount[0] + "." + discount[1];
		double doubleDiscount = Double.valueOf(showDiscount);
		viewHold.discountTV.setVisibility(View.VISIBLE);
		// 折扣(如 5.2)
		if (doubleDiscount < 10) {
			viewHold.discountTV.setText(showDiscount + "折");
		} else if (doubleDiscount == 10) {
			viewHold.discountTV.setText("全价");
		} else if (doubleDiscount > 10) {
			viewHold.discountTV.setVisibility(View.GONE);
		}

		// 航空公司 + 航班号，舱位/余票(如 E/7)
		viewHold.infoFlightTV.setText(thisFlightInfo.getAirlineName() + thisFlightInfo.getFlightNo());
		// When the seat count is the marker "A", this line still shows it raw, for example "Y/A",
		// even though the count badge above is hidden.
		viewHold.infoPositionTV.setText(flightPriceInfoOne.getCabin()+ "/" + flightPriceInfoOne.getSeatNum());

		// 默认隐藏实际承运人
		viewHold.actualInfoLL.setVisibility(View.GONE);
		// 默认隐藏途径
		viewHold.afterTV.setVisibility(View.GONE);
		// 默认隐藏转机
		viewHold.flight_ticket_list_item_jt_tv.setVisibility(View.GONE);
		// 默认隐藏变色区
		viewHold.warningRL.setVisibility(View.GONE);
		// 航空公司logo
		String jcName = "html/android/image/"
				+ thisFlightInfo.getFlightNo().substring(0, 2) + ".png";
		Drawable drawable = Function.getInstance().getImageFromAssetsFile(
				context, jcName);
		viewHold.flight_ticket_item_tb_tv.setImageDrawable(drawable);

		// 判断是否跨天
		int days = DateUtil.compareTwoDays(thisFlightInfo.getDepDate(),
				thisFlightInfo.getArrDate());
		viewHold.flight_ticket_list_item_date_total_tv.setVisibility(View.GONE);
		if (days > 0) {
			viewHold.flight_ticket_list_item_date_total_tv
					.setVisibility(View.VISIBLE);
			viewHold.flight_ticket_list_item_date_total_tv.setText("+" + days);
		}
		// 代码共享航班显示实际承运人信息
		if (context.getThisFlightQueryRequest().isNoShare()) {
			if (thisFlightInfo.isCodeShare()) {
				viewHold.actualInfoLL.setVisibility(View.VISIBLE);
				viewHold.actualInfoTV.setText(thisFlightInfo.getCarrierName() + thisFlightInfo.getCarrier());
				String actualName = "html/android/image/"
						+ thisFlightInfo.getCarrier().substring(0,2) + ".png";
				Drawable drawable1 = Function.getInstance()
						.getImageFromAssetsFile(context, actualName);
				viewHold.flight_ticket_item_sjtb_tv
						.setImageDrawable(drawable1);
			} else {
				viewHold.actualInfoLL.setVisibility(View.GONE);
			}
		} else {
			if (thisFlightInfo.isCodeShare()) {
				viewHold.actualInfoLL.setVisibility(View.VISIBLE);
				viewHold.actualInfoTV.setText(thisFlightInfo.getCarrierName()+ thisFlightInfo.getCarrier());
				String actualName = "html/android/image/"
						+ thisFlightInfo.getCarrier().substring(0, 2) + ".png";
				Drawable drawable1 = Function.getInstance()
						.getImageFromAssetsFile(context, actualName);
				viewHold.flight_ticket_item_sjtb_tv
						.setImageDrawable(drawable1);
			} else {
				viewHold.actualInfoLL.setVisibility(View.INVISIBLE);
			}

		}

		// The plain icon is set first so that a recycled row that showed stops reverts when this
		// flight has none.
		int stopItemNum = thisFlightInfo.getStopNumber();

		viewHold.iv1.setBackgroundResource(R.drawable.flight_no_jt);
		if (stopItemNum > 0) {
			viewHold.flight_ticket_list_item_jt_tv.setVisibility(View.VISIBLE);
			viewHold.afterTV.setVisibility(View.VISIBLE);// 经停
			viewHold.iv1.setBackgroundResource(R.drawable.flight_jt);
			String jt = "";
			for (int i = 0; i < flightTicketList.get(position)
					.getAppStopItemList().size(); i++) {
				// Each stop city is appended with a trailing comma, and the last comma is cut on
				// the final index. For example, [A, B] gives "A,B". An empty stop list leaves the
				// text "".
				jt = jt
						+ flightTicketList.get(position).getAppStopItemList()
								.get(i).getStopCityName() + ",";
				if (i == flightTicketList.get(position).getAppStopItemList()
						.size() - 1) {
					jt = jt.substring(0, jt.length() - 1);

				}
			}
			viewHold.afterTV.setText(jt);

		}

		// 预定按钮被点击时逻辑
		viewHold.bookingBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String day = flightTicketList.get(position).getDepDate()
						+ " ";
				String time = flightTicketList.get(position).getDepTime();
				String dateTime = day + time;

				final String getCurDate = DateUtil.sdf2.format(new Date());

				// 距起飞不足一小时时提示
				if (DateUtil.compareTwoTime(getCurDate, dateTime) <= 60 * 60 * 1000) {
					CustomDialog.Builder dialog = new CustomDialog.Builder(
							context, "示例出行", "继续预订");
					dialog.content("尊敬的客户，请注意您所预订的航班即将停办登机手续，是否继续预订此航班？");
					dialog.negativeText("取消");
					dialog.darkTheme(false);
					dialog.titleAlignment(BaseDialog.Alignment.CENTER);
					final CustomDialog customDialog = dialog.build();

					customDialog.setClickListener(new CustomDialog.ClickListener() {
						@Override
						public void onConfirmClick() {
							customDialog.dismiss();
							onClickBookBT(thisFlightInfo, style);
						}

						@Override
						public void onCancelClick() {
							customDialog.dismiss();
						}
					});

					customDialog.show();
				} else {
					onClickBookBT(thisFlightInfo, style);
				}
			}
		});

		// 所有的舱位布局默认隐藏，只当Item Open
		viewHold.cabinGridView.setVisibility(View.GONE);
		viewHold.cabinLineView.setVisibility(View.GONE);
		viewHold.noCabinTV.setVisibility(View.GONE);
		viewHold.flight_zhangkai_iv.setImageResource(R.drawable.flight_zhangkai);

		// 如果展开标识OpenFlag为机票ID，则将其对应的机票详情展开
		if (openFlag == null) {
			openFlag = "";
		}

		// thisCabinList is a copy of the price list with index 0 removed, so the flight's own list
		// keeps its headline entry. Three entries give a grid of two cabins. One entry shows only
		// the "no cabin" text.
		if (!"".equals(openFlag.trim())
				&& openFlag.equals(thisFlightInfo.getFlightPriceInfoList()
						.get(0).getFlightID())) {
			viewHold.flight_zhangkai_iv.setImageResource(R.drawable.flight_shouqi);
			List<FlightPriceInfoList> thisCabinList = new ArrayList<FlightPriceInfoList>(
					flightPriceInfoList);
			thisCabinList.remove(0);

			if (thisCabinList.size() <= 0) {
				viewHold.noCabinTV.setVisibility(View.VISIBLE);
			} else {

				// 扩展机票价格适配器
				viewHold.cabinGridView.setVisibility(View.VISIBLE);

				String day = flightTicketList.get(position).getDepDate()
						+ " ";
				String time = flightTicketList.get(position).getDepTime();
				String dateTime = day + time;

				// The cabin adapter receives the same "depDate depTime" string that the booking
				// button builds for its departure check.
				YSFlightTicketItemCabinAdapter cabinAdapter = new YSFlightTicketItemCabinAdapter(
						context, thisCabinList, false, tripNum, tripType,
						thisFlightInfo, style, dateTime);
				viewHold.cabinGridView.setAdapter(cabinAdapter);
			}
			viewHold.cabinLineView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	//预定按钮被点击时逻辑
	private void onClickBookBT(FlightInfo flightInfo, String style) {
		// For trip types other than 1, the first leg is also saved under "0x64" before anything
		// else is cleared.
		if (tripType != 1) {
			if (tripNum == 1) {
				((AppContext) context.getApplication()).saveObject(flightInfo,
						"0x64");
			}
		}
		// 清除已缓存的航班
		if (tripNum == 1) {
			((AppContext) context.getApplication()).deleExistDataCache("0x27");
			((AppContext) context.getApplication()).deleExistDataCache("0x08");
		} else if (tripNum == 2) {
			((AppContext) context.getApplication()).deleExistDataCache("0x09");
		} else if (tripNum != 0) {
			UiUtil.showToast(context, "无法判断是第一程还是第二程，tripNum="+ tripNum + ",请重试");
			AppManager.getAppManager().finishActivity();
			return;
		}

		// 政策
		flightInfo.getFlightPriceInfoList().get(0).getViolate();
		// Selecting the first leg of a plane_change1 flow saves it under "0x27", returns result
		// code 100 to the caller and closes this list.
		if (style.equals("plane_change1")) {
			// 保存选中的第一程
			((AppContext) context.getApplication()).saveObject(flightInfo,
					"0x27");
			context.setResult(100);
			AppManager.getAppManager().finishActivity();
		} else if (style.equals("plane_change2")) {
			if (tripNum == 1) {
				// 保存选中的第一程
				((AppContext) context.getApplication()).saveObject(flightInfo,
						"0x27");
				// 如果执行此块逻辑，说明是初次预定第一程
				Intent intent = new Intent(context, YSFlightTicketListActivity.class);
				intent.putExtra("style", style);
				context.startActivityForResult(intent, 200);
			} else {
				// 程数说明是第二次选中
				if (!isTime(flightInfo)) {
					UiUtil.showToast(
							context,
							"第二程出发时间日期不能比第一程到达时间日期早，如果两程日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
					return;
				}
				// 保存选中的第二程
				((AppContext) context.getApplication()).saveObject(flightInfo,
						"0x28");
				// 第二次选中时跳转到机票列表
				Intent intent = new Intent(context, YSFlightTicketListActivity.class);
				intent.putExtra("style", style);
				context.startActivityForResult(intent, 200);
			}
		} else {
			// Trip type 1 saves the flight under "0x07" and opens the order form with tripType and
			// tripNum extras. Trip types 2 and 3 behave the same way. Any other trip type does
			// nothing here.
			switch (tripType) {
			case 1:// 单程
				// 保存选中的航班
				((AppContext) context.getApplication()).saveObject(flightInfo,
						"0x07");

				Intent intent = new Intent(context, YSFillOutOrderActivity.class);
				intent.putExtra("tripType", tripType);
				intent.putExtra("tripNum", tripNum);
				context.startActivity(intent);
				break;
			case 2:
				// The second leg is saved under "0x09" before the isTime check. A failed check
				// only shows a toast and breaks, so the saved entry stays in place.
				if (tripNum == 2) {
					// 往返的第2程
					((AppContext) context.getApplication()).saveObject(
							flightInfo,
							"0x09");
					if (!isTime(flightInfo)) {
						UiUtil.showToast(
								context,
								"返程出发时间日期不能比去程到达时间日期早，如果往返日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
						break;
					}
					Intent intent1 = new Intent(context,
							YSFillOutOrderActivity.class);
					intent1.putExtra("tripType", tripType);
					intent1.putExtra("tripNum", tripNum);
					context.startActivity(intent1);
				} else {
					((AppContext) context.getApplication()).saveObject(
							flightInfo,
							"0x08");
					context.setSecondView(2);
				}
				break;
			case 3:
				// 联程里的多程
				if (tripNum == 2) {
					// 联程的第2程
					((AppContext) context.getApplication()).saveObject(
							flightInfo,
							"0x09");
					if (!isTime(flightInfo)) {
						UiUtil.showToast(
								context,
								"第二程出发时间日期不能比第一程到达时间日期早，如果两程日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
						break;
					}
					Intent intent1 = new Intent(context,
							YSFillOutOrderActivity.class);
					intent1.putExtra("tripType", tripType);
					intent1.putExtra("tripNum", tripNum);
					context.startActivity(intent1);
				} else {
					// 联程的一程
					((AppContext) context.getApplication()).saveObject(
							flightInfo,
							"0x08");
					context.setSecondView(2);
				}
				break;
			}
		}
	}

	// 舱位扩展机票价格点击时逻辑
	void cabinItemOnClick(FlightInfo saveFlightInfo,FlightPriceInfoList cabinFlightPriceInfo, String style) {

		// 预定的为哪一程
		if (tripNum != 2) {
			((AppContext) context.getApplication())	.deleExistDataCache("0x27");
			((AppContext) context.getApplication()).deleExistDataCache(	"0x07");
			((AppContext) context.getApplication()).deleExistDataCache("0x08");
		} else {
			((AppContext) context.getApplication()).deleExistDataCache(	"0x09");
		}

		int policyFlag = 0;
		List<PassengerPolicy> passengerPolicyList = cabinFlightPriceInfo
				.getPolicyList();
		// The loop scans every PolicyInfo of every passenger policy. The first one whose
		// getForce() is true shows its remark in a dialog and returns, so nothing is saved or
		// booked.
		for (int i = 0; i < passengerPolicyList.size(); i++) {
			List<PolicyInfo> policyInfoList = passengerPolicyList.get(i)
					.getPolicyInfoList();
			for (int j = 0; j < policyInfoList.size(); j++) {
				if (policyInfoList.get(j).getForce()) {
					// 违反强制差旅标准时不允许选择
					UiUtil.showDialog(context,"该航班违反强制差旅原因:\n"+ policyInfoList.get(j).getRemark());
					return;
				}
			}
		}
		if (policyFlag == 0) {
			// The flight's price list is emptied in place and refilled with only the chosen cabin.
			// onClickBookBT and later screens then find that cabin at index 0.
			saveFlightInfo.getFlightPriceInfoList().clear();

			saveFlightInfo.getFlightPriceInfoList().add(cabinFlightPriceInfo);
			onClickBookBT(saveFlightInfo, style);
		}

	}

	/**
	 * Compares the first leg's "arrDate arrTime" with the candidate's "depDate depTime" through
	 * UiUtil.compare_datetime. Callers treat false as an invalid second leg. The first leg is read
	 * from "0x27" in plane_change2 flows and from "0x08" otherwise, so it must have been saved
	 * there by an earlier booking step.
	 */
	public boolean isTime(FlightInfo flightInfo) {
		boolean temp = false;
		FlightInfo firstFlightInfo = new FlightInfo();
		if (style.equals("plane_change2")) {
			firstFlightInfo = (FlightInfo) ((AppContext) context.getApplication()).readObject("0x27");
		} else {
			firstFlightInfo = (FlightInfo) ((AppContext) context.getApplication()).readObject("0x08");
		}
		String date1 = firstFlightInfo.getArrDate() + " "+ firstFlightInfo.getArrTime();
		String date2 = flightInfo.getDepDate() + " "+ flightInfo.getDepTime();
		temp = UiUtil.compare_datetime(date1, date2);
		return temp;
	}

}
