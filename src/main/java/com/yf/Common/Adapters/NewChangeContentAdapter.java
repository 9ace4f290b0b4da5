/*
 * Turns a list of flight segments into list rows, filling each row from one OrderSegment with
 * date, weekday, airline and flight number, cabin, terminals, flight duration, stopover and
 * operating carrier. The mode string passed in picks the row style: "hb" labels the row as the
 * original flight and shows a fare and discount taken from the first OrderPrice of the shared
 * OrderInfo, while "gqhb" labels it as the changed flight and hides the price block. An int flag
 * and the order's air-policy flag decide whether two icons appear, and each icon opens an
 * IconInfoPopupwindow. Tapping the rule text opens a popup with that segment's rule info. Child
 * views are looked up once per inflated row and cached in a ViewHolder kept in the row's tag.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CustomView.AirPlaneTuiGaiRulePopwindow;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.IconInfoPopupwindow;
import com.yf.Common.OrderInfo;
import com.yf.Common.OrderPrice;
import com.yf.Common.OrderSegment;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewChangeContentAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Row mode: "hb" or "gqhb". Any other value leaves the flag label and price block untouched.
	 */
	private String temp;
	private List<OrderSegment> segmentList;
	/**
	 * 0 hides the b2c icon and 1 shows it. No other value is handled.
	 */
	private int b2c;
	private View view;
	/**
	 * Supplies the air-policy flag for every row. In "hb" mode it also supplies the price list,
	 * whose first entry is read, so that list must not be empty then.
	 */
	private OrderInfo orderInfo;
	/**
	 * Indexed by row position, so it is only used when the list has exactly two segments.
	 */
	private String[] directionNames = {"去程","返程"};
	
	/**
	 * The segment list is held by reference rather than copied, so changes made by the caller show
	 * after the adapter is notified.
	 */
	public NewChangeContentAdapter(Context context,String temp,List<OrderSegment> list,int b2c,View view,OrderInfo orderInfo){
		this.context = context;
		this.segmentList = list;
		this.temp = temp;
		this.b2c = b2c;
		this.view = view;
		this.orderInfo = orderInfo;
	}
	
	@Override
	public int getCount() {
		return segmentList.size();
	}

	@Override
	public Object getItem(int position) {
		return segmentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	/**
	 * Parses the cabin code as an int and uses it as an index into UiUtil.list_cw. For example,
	 * "-1" gives "". The code must be numeric and below the array length, or the call throws.
	 */
	private String getCW(String cw){
		if(-1<Integer.valueOf(cw)) return UiUtil.list_cw[Integer.valueOf(cw)];
		return "";
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderSegment mContent = segmentList.get(position);
		ViewHolder viewHolder;
		// A new row is inflated and its views looked up only when there is no recycled view.
		// Recycled rows reuse the holder stored in their tag.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_new_change_content, null);
			viewHolder.ruleTv = (TextView) convertView.findViewById(R.id.order_change_tv);
			viewHolder.dateTv = (TextView) convertView.findViewById(R.id.qc_date_tv);
			viewHolder.weekTv = (TextView) convertView.findViewById(R.id.qc_week_tv);
			viewHolder.hangsiTv = (TextView) convertView.findViewById(R.id.qc_hs_tv);
			viewHolder.shijichengzuoTv = (TextView) convertView.findViewById(R.id.shijichengzuo_tv);
			viewHolder.trueHangsiTv = (TextView) convertView.findViewById(R.id.qc_true_airline_tv);
			viewHolder.trueAirLineNoTv = (TextView) convertView.findViewById(R.id.qc_true_airlineno_tv);
			viewHolder.classTv = (TextView) convertView.findViewById(R.id.qc_cw_tv01);
			viewHolder.planeTypeTv = (TextView) convertView.findViewById(R.id.order_new_form_plane_model_tv);
			viewHolder.startAirportTv = (TextView) convertView.findViewById(R.id.qc_startairport_tv);
			viewHolder.startTimeTv = (TextView) convertView.findViewById(R.id.qc_startairport_time_tv);
			viewHolder.jngtingCityTv = (TextView) convertView.findViewById(R.id.jcity_tv);
			viewHolder.arriveAirportTv = (TextView) convertView.findViewById(R.id.qc_arrvieairport_tv);
			viewHolder.arriveTiemtTv = (TextView) convertView.findViewById(R.id.qc_arrvieairport_time_tv);
			viewHolder.arriveDayPlusTv = (TextView) convertView.findViewById(R.id.day_plus_tv);
			viewHolder.b2cImg = (ImageView) convertView.findViewById(R.id.zhixiao_img);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.title_top);
			viewHolder.flightFlagTv = (TextView) convertView.findViewById(R.id.old_flight_tv);
			viewHolder.priceInfoLl = (LinearLayout) convertView.findViewById(R.id.priceInfo);
			viewHolder.qc_jingting_time_tv = (TextView) convertView.findViewById(R.id.qc_jingting_time_tv);
			viewHolder.qc_pj_tv = (TextView) convertView.findViewById(R.id.qc_pj_tv);
			viewHolder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
			viewHolder.planeSizeTv = (TextView) convertView.findViewById(R.id.plane_size_tv);
			viewHolder.b2gImg = (ImageView) convertView.findViewById(R.id.b2g_airpolicy_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (b2c == 0) {
			viewHolder.b2cImg.setVisibility(View.GONE);
		} else if (1 == b2c) {
			viewHolder.b2cImg.setVisibility(View.VISIBLE);
		}
		// The anonymous listeners need a final reference to the row. Popups are centred using this
		// row as their anchor.
		final View viewForPopup = convertView;
		viewHolder.b2cImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, NewChangeContentAdapter.class);
				IconInfoPopupwindow pop = new IconInfoPopupwindow((Activity)context, "b2c");
				pop.showAtLocation(viewForPopup, Gravity.CENTER, 0, 0);
				
			}
		});
		
		// getDetailInfo() must be non-null here. A flag value of 1 shows the air-policy icon, and
		// any other value hides it.
		if (orderInfo.getDetailInfo().getIsAirPolicy() == 1) {
			viewHolder.b2gImg.setVisibility(View.VISIBLE);
		} else { 
			viewHolder.b2gImg.setVisibility(View.GONE);
		}
		
		viewHolder.b2gImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, NewChangeContentAdapter.class);
				IconInfoPopupwindow pop = new IconInfoPopupwindow((Activity)context, "b2g");
				pop.showAtLocation(viewForPopup, Gravity.CENTER, 0, 0);
				
			}
		});
		
		
		viewHolder.planeTypeTv.setText(mContent.getAirTypeName());
		//设置飞行时长
		if(mContent.getFlyTime()!=null){
			// Whole days are dropped by the modulo: 150 gives "2小时30分钟" and 1500 gives 1 hour 0
			// minutes. When the hour part is zero only the minutes are shown.
			int allMinutes=Integer.parseInt(mContent.getFlyTime());
			int hours=(allMinutes%1440)/60;
			int minutes=((allMinutes%1440)%60);
			viewHolder.qc_jingting_time_tv.setText(hours==0?minutes+"分钟":hours+"小时"+minutes+"分钟");
			viewHolder.qc_jingting_time_tv.setVisibility(View.VISIBLE);
			
		}else{
			// With no stored flight time, duration is worked out from departure and arrival
			// strings in "yyyy-MM-dd HH:mm" form. Both must parse, because the subtraction below
			// dereferences the resulting dates.
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date beginDate = null;
			Date endDate = null;
			try {
				beginDate = dfs.parse(mContent.getDepartureDate()+" "+mContent.getDepartureTime());
				endDate = dfs.parse(mContent.getArrivalDate()+" "+mContent.getArrivalTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}  
			// Whole days are dropped by the modulo. For example, 08:00 to 10:45 gives 9900
			// seconds, shown as "2小时45分钟". Unlike the branch above, a zero hour part still shows
			// "0小时".
			long between = (endDate.getTime()-beginDate.getTime())/1000;
			long hours = between%(24*3600)/3600;
			long minutes = between%3600 / 60;
			viewHolder.qc_jingting_time_tv.setText(hours + "小时" + minutes + "分钟");
			viewHolder.qc_jingting_time_tv.setVisibility(View.VISIBLE);
		}
		// The text is cleared when there is no stop, so a reused row does not keep an earlier stop
		// city.
		if(!TextUtils.isEmpty(mContent.getStopItem())){
			viewHolder.jngtingCityTv.setText(mContent.getStopItem());
		}else{
			viewHolder.jngtingCityTv.setText("");
		}
		viewHolder.planeSizeTv.setText(mContent.getAirBodyType());
		if (TextUtils.isEmpty(mContent.getCarrier())) {
			viewHolder.trueAirLineNoTv.setVisibility(View.GONE);
		} else {
			viewHolder.trueAirLineNoTv.setVisibility(View.VISIBLE);
			viewHolder.trueAirLineNoTv.setText(mContent.getCarrier());
		}
		
		if (TextUtils.isEmpty(mContent.getCarrierAirlineName())) {
			viewHolder.trueHangsiTv.setVisibility(View.GONE);
		} else {
			viewHolder.trueHangsiTv.setVisibility(View.VISIBLE);
			viewHolder.trueHangsiTv.setText(mContent.getCarrierAirlineName());
		}
		
		// The operating-carrier label appears when at least one of the two fields above is
		// visible. It relies on both checks running first.
		if (viewHolder.trueHangsiTv.getVisibility() == View.GONE && viewHolder.trueAirLineNoTv.getVisibility() == View.GONE) {
			viewHolder.shijichengzuoTv.setVisibility(View.GONE);
		} else {
			viewHolder.shijichengzuoTv.setVisibility(View.VISIBLE);
			
		}
		if("hb".equals(temp)){
			viewHolder.flightFlagTv.setText("原航班");
			viewHolder.flightFlagTv.setTextColor(context.getResources().getColor(R.color.shintour_888888));
			viewHolder.priceInfoLl.setVisibility(View.VISIBLE);
			// The service fee is parsed from a string. If the prices are not merged and the fee is
			// non-zero, only the trip price is shown. Otherwise the fee is added to it. For
			// example, trip "800" with fee 50 gives "¥850.0".
			double priceService = Double.valueOf(orderInfo.getOrderPriceList().get(0).getPriceService());
			if(orderInfo.getOrderPriceList().get(0).getIsMerge()==0&&priceService != 0){
				viewHolder.qc_pj_tv.setText("\u00A5"+orderInfo.getOrderPriceList().get(0).getPriceTrip());
				
				// Divides the discount by ten to get a tenths-style rate. For example, 75 gives
				// floor(750)/100 = 7.5, split into "7" and "5", shown as "7.5折". A value of 100
				// gives "10.0", reduced to "10", which shows "全价". A value of 125 gives 12.5,
				// which hides the label.
				String[] discount = ((Math.floor(mContent.getDiscount() * 10)/100) + "").split("\\.");
				String showDiscount = ("0".equals(discount[1])) ? discount[0] : discount[0] + "." + discount[1];
				double doubleDiscount = Double
						.valueOf(showDiscount);
				DecimalFormat decimalFormat = new DecimalFormat("0.0");// 构造方法的字符格式这里如果小数不足1位,会以0补足
				showDiscount = decimalFormat.format(doubleDiscount);
				viewHolder.tv_discount.setVisibility(View.VISIBLE);
				if (doubleDiscount < 10.0) {
					if (showDiscount.equals("0")) {
						viewHolder.tv_discount
								.setText("全价");
					} else {
						viewHolder.tv_discount
								.setText(showDiscount + "折");
					}

				} else if (doubleDiscount == 10.0) {

					viewHolder.tv_discount
							.setText("全价");
				} else if (doubleDiscount > 10.0) {
					viewHolder.tv_discount
							.setVisibility(View.INVISIBLE);
				}
				
			}else{
				// Same discount derivation as above. Only the price shown differs, being the sum
				// of trip price and fee, a double printed with a trailing ".0".
				viewHolder.qc_pj_tv.setText("\u00A5"+(Double.parseDouble(orderInfo.getOrderPriceList().get(0).getPriceTrip())+priceService));
				
				String[] discount = ((Math.floor(mContent.getDiscount() * 10)/100) + "").split("\\.");
				String showDiscount = ("0".equals(discount[1])) ? discount[0] : discount[0] + "." + discount[1];
				double doubleDiscount = Double
						.valueOf(showDiscount);
				DecimalFormat decimalFormat = new DecimalFormat("0.0");// 构造方法的字符格式这里如果小数不足1位,会以0补足
				showDiscount = decimalFormat.format(doubleDiscount);
				viewHolder.tv_discount.setVisibility(View.VISIBLE);
				if (doubleDiscount < 10.0) {
					if (showDiscount.equals("0")) {
						viewHolder.tv_discount
								.setText("全价");
					} else {
						viewHolder.tv_discount
								.setText(showDiscount + "折");
					}

				} else if (doubleDiscount == 10.0) {

					viewHolder.tv_discount
							.setText("全价");
				} else if (doubleDiscount > 10.0) {
					viewHolder.tv_discount
							.setVisibility(View.INVISIBLE);
				}
			}
			
			
		}else if("gqhb".equals(temp)){
			// Changed-flight rows carry no price information, so the whole price block is hidden.
			viewHolder.flightFlagTv.setText("改签航班");
			viewHolder.flightFlagTv.setTextColor(context.getResources().getColor(R.color.bluer));
			viewHolder.priceInfoLl.setVisibility(View.GONE);
		}
		
		int day;
		try {
			// A positive day count shows a badge. For example, next-day arrival gives "+1天". Zero
			// or a negative count hides it.
			day = UiUtil.daysBetween(mContent.getDepartureDate(), mContent.getArrivalDate());
			if(day>0){
				viewHolder.arriveDayPlusTv.setVisibility(View.VISIBLE);
				viewHolder.arriveDayPlusTv.setText("+"+day+"天");
			}else{
				viewHolder.arriveDayPlusTv.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		viewHolder.hangsiTv.setText(mContent.getAirlineName()+mContent.getFlightNumber());
		// The cabin name from getCW comes first, then "/", then the booking class.
		viewHolder.classTv.setText(getCW(mContent.getCabin()+"")+"/"+mContent.getClazz());
		viewHolder.dateTv.setText(mContent.getDepartureDate());
		viewHolder.startTimeTv.setText(mContent.getDepartureTime());
		viewHolder.arriveTiemtTv.setText(mContent.getArrivalTime());
		// The terminal is added in parentheses only when it is non-null. For example, city "X"
		// with terminal "T2" gives "X(T2)".
		viewHolder.arriveAirportTv.setText(mContent.getDestinationCityName()+(mContent.getArrTerminal()==null?"":"("+mContent.getArrTerminal()+")"));
		viewHolder.startAirportTv.setText(mContent.getOriginCityName()+(mContent.getDepTerminal()==null?"":"("+mContent.getDepTerminal()+")"));
		// The weekday index from getDay() on the parsed departure date is what getWeek1 turns into
		// a label.
		int day1 = CalendarActivity.stringToDate(mContent.getDepartureDate()).getDay();
		viewHolder.weekTv.setText(CalendarActivity.getWeek1(day1));
		// One segment or none shows no title. With two segments, A→B then B→A counts as a round
		// trip and uses "去程"/"返程", while A→B then C→D gives "第1程"/"第2程". Three or more are always
		// numbered.
		if (getCount() == 1 || getCount() == 0) {
			viewHolder.titleTv.setVisibility(View.GONE);
		} else if(getCount() == 2) {
			viewHolder.titleTv.setVisibility(View.VISIBLE);
			if (segmentList.get(0).getOriginName().equals(segmentList.get(1).getDestinationName())) {
				viewHolder.titleTv.setText(directionNames[position]);
			} else {
				viewHolder.titleTv.setText("第"+(position+1)+"程");
			}
		} else {
			viewHolder.titleTv.setVisibility(View.VISIBLE);
			viewHolder.titleTv.setText("第"+(position+1)+"程");

		}
		final View viewForRule = convertView;
		// The listener is replaced on every bind, so a recycled row opens the rule info of the
		// segment it currently shows.
		viewHolder.ruleTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, NewChangeContentAdapter.class);
				AirPlaneTuiGaiRulePopwindow pop = new AirPlaneTuiGaiRulePopwindow((Activity)context, mContent.getRuleInfo());
				pop.showAtLocation(viewForRule, Gravity.CENTER, 0, 0);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holds the child views of one inflated row. It is nested, so getView can reach the private
	 * fields directly.
	 */
	public static class ViewHolder {
		private TextView jingtingTimeTv;

		private TextView trueHangsiTv;
		private TextView trueAirLineNoTv;

		private TextView arriveDayPlusTv;
		private TextView titleTv;

		private TextView qc_pj_tv;
		private LinearLayout priceInfoLl;
		private TextView tv_discount;
		private TextView flightFlagTv;
		private ImageView b2cImg;
		private ImageView b2gImg;
		private TextView qc_jingting_time_tv;
		private TextView planeSizeTv;
		private TextView dateTv;
		private TextView weekTv;
		private TextView hangsiTv;
		private TextView classTv;
		private TextView ruleTv;
		private TextView shijichengzuoTv;
		private TextView startTimeTv;
		private TextView arriveTiemtTv;
		private TextView planeTypeTv;
		private TextView jngtingCityTv;
		private TextView arriveAirportTv;
		private TextView startAirportTv;
		
	}

}
