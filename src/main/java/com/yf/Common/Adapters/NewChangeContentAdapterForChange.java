/*
 * Binds each flight segment of a change order to one row of item_new_change_content, showing
 * dates, weekday, airports, flight duration, cabin, carrier and a per-row title. getView recycles
 * rows through ViewHolder, which caches the looked-up views on the row's tag, and then rewrites
 * the row's fields so that values from the previously bound segment are replaced. The temp string
 * selects a mode. In "hb" mode the row shows the original fare from the first price entry of
 * orderInfo; in "gqhb" mode the fare block is hidden. Clicks on the rule text and on the two
 * badges open popups centred on the row, so the context must be an Activity.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.ChangeOrderInfo;
import com.yf.Common.CustomView.AirPlaneTuiGaiRulePopwindow;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.IconInfoPopupwindow;
import com.yf.Common.OrderSegment;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewChangeContentAdapterForChange extends BaseAdapter {
	private Context context;
	private  List<OrderSegment> segmentList;

	/**
	 * Mode key compared in getView. "hb" and "gqhb" each restyle the row; any other value leaves
	 * the flag text and price blocks as the layout or a recycled row had them.
	 */
	private String temp;
	/**
	 * A value of 0 hides the b2c badge and 1 shows it; any other value leaves the badge's
	 * visibility unchanged.
	 */
	private int b2cFlag;
	private View view;
	/**
	 * Read on every bind: its detail info supplies the air-policy flag for the b2g badge, and in
	 * "hb" mode its first price entry supplies the fare. It therefore must not be null.
	 */
	private ChangeOrderInfo orderInfo;
	/**
	 * Titles used for positions 0 and 1 when a two-segment list forms a round trip.
	 */
	private String[] tripLabels = {"去程", "返程"};
	public NewChangeContentAdapterForChange(Context context,
                                            String temp,List<OrderSegment> segmentList,int b2cFlag, View view,
                                            ChangeOrderInfo orderInfo) {
		super();
		this.context = context;
		this.segmentList=segmentList;
		this.temp = temp;
		this.b2cFlag = b2cFlag;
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderSegment mContent = segmentList.get(position);
		ViewHolder viewHolder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored as its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_new_change_content, null);
			viewHolder.ruleTv = (TextView) convertView
					.findViewById(R.id.order_change_tv);
			viewHolder.dateTv = (TextView) convertView
					.findViewById(R.id.qc_date_tv);
			viewHolder.weekTv = (TextView) convertView
					.findViewById(R.id.qc_week_tv);
			viewHolder.hangsiTv = (TextView) convertView
					.findViewById(R.id.qc_hs_tv);
			viewHolder.shijichengzuoTv = (TextView) convertView
					.findViewById(R.id.shijichengzuo_tv);
			viewHolder.trueHangsiTv = (TextView) convertView
					.findViewById(R.id.qc_true_airline_tv);
			viewHolder.trueAirLineNoTv = (TextView) convertView
					.findViewById(R.id.qc_true_airlineno_tv);
			viewHolder.classTv = (TextView) convertView
					.findViewById(R.id.qc_cw_tv01);
			viewHolder.planeTypeTv = (TextView) convertView
					.findViewById(R.id.order_new_form_plane_model_tv);
			viewHolder.startAirportTv = (TextView) convertView
					.findViewById(R.id.qc_startairport_tv);
			viewHolder.startTimeTv = (TextView) convertView
					.findViewById(R.id.qc_startairport_time_tv);
			viewHolder.jngtingCityTv = (TextView) convertView
					.findViewById(R.id.jcity_tv);
			viewHolder.arriveAirportTv = (TextView) convertView
					.findViewById(R.id.qc_arrvieairport_tv);
			viewHolder.arriveTiemtTv = (TextView) convertView
					.findViewById(R.id.qc_arrvieairport_time_tv);
			viewHolder.arriveDayPlusTv = (TextView) convertView
					.findViewById(R.id.day_plus_tv);
			viewHolder.b2cImg=(ImageView)convertView.findViewById(R.id.zhixiao_img);
			viewHolder.titleTv=(TextView)convertView.findViewById(R.id.title_top);
			viewHolder.flightFlagTv=(TextView)convertView.findViewById(R.id.old_flight_tv);
			viewHolder.priceInfoLl=(LinearLayout)convertView.findViewById(R.id.priceInfo);
			viewHolder.qc_jingting_time_tv=(TextView)convertView.findViewById(R.id.qc_jingting_time_tv);
			viewHolder.qc_pj_tv=(TextView)convertView.findViewById(R.id.qc_pj_tv);
			viewHolder.tv_discount=(TextView)convertView.findViewById(R.id.tv_discount);
			viewHolder.planeSizeTv=(TextView)convertView.findViewById(R.id.plane_size_tv);
			viewHolder.b2gImg=(ImageView)convertView.findViewById(R.id.b2g_airpolicy_img);
			viewHolder.priceInfo2=(LinearLayout)convertView.findViewById(R.id.priceinfo_ll);
			viewHolder.yuanpiaojiaTv=(TextView)convertView.findViewById(R.id.qc_pj_tv2);
			viewHolder.yuansuifeiTv=(TextView)convertView.findViewById(R.id.old_tax_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (b2cFlag == 0) {
			viewHolder.b2cImg.setVisibility(View.GONE);
			
		}else if (1 == b2cFlag) {
			viewHolder.b2cImg.setVisibility(View.VISIBLE);
		}
		// The listeners are set again on every bind, so a recycled row's popups anchor to the
		// current row.
		final View iconAnchor=convertView;
		viewHolder.b2cImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, NewChangeContentAdapterForChange.class);
				// The cast throws ClassCastException on click unless the adapter was built with an
				// Activity context.
				IconInfoPopupwindow mPop=new IconInfoPopupwindow((Activity) context, "b2c");
				mPop.showAtLocation(iconAnchor, Gravity.CENTER, 0, 0);
			}
		});
//		工务商标志
		if (orderInfo.getDetailInfo().getIsAirPolicy() == 1) {
			viewHolder.b2gImg.setVisibility(View.VISIBLE);
			
		 } else {
			viewHolder.b2gImg.setVisibility(View.GONE);
		 }
		  viewHolder.b2gImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, NewChangeContentAdapterForChange.class);
					IconInfoPopupwindow mPop=new IconInfoPopupwindow((Activity) context, "b2g");
					mPop.showAtLocation(iconAnchor, Gravity.CENTER, 0, 0);
				}
			});
		viewHolder.planeTypeTv.setText(mContent.getAirTypeName());
		if (mContent.getFlyTime()!=null) {
			// flyTime is parsed as a total number of minutes, and the modulo 1440 drops whole
			// days. For example, 150 gives h=2 and m=30, which shows "2小时30分钟".
			int totleMin=Integer.parseInt(mContent.getFlyTime());
			int h=((totleMin%1440)/60);
			int m=((totleMin%1440)%60);
			String fly_hour=h+"小时";//小时
			String fly_min=m+"分钟";//分钟
			// Under one hour only the minutes are shown, e.g. 45 min shows "45分钟".
			viewHolder.qc_jingting_time_tv.setText((h==0)?fly_min:fly_hour+fly_min);
			viewHolder.qc_jingting_time_tv.setVisibility(View.VISIBLE);
		}else {
			// Without flyTime, the duration is derived from the departure and arrival date-time
			// strings, parsed in yyyy-MM-dd HH:mm form.
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date begin = null;
			Date end=null ;
			try {
				begin = dfs.parse(mContent.getDepartureDate()+" "+mContent.getDepartureTime());
				end = dfs.parse(mContent.getArrivalDate()+" "+mContent.getArrivalTime());
			} catch  (ParseException  e) {
				e.printStackTrace();
			}
					// For example, 08:00 to 10:45 gives 9900 s, so hour is 2 and minute is 45.
					// Whole days are dropped by the modulo, and hours are shown even when they are
					// 0.
					long between=(end.getTime()-begin.getTime())/1000;//除以1000是为了转换成秒
					long hour=between%(24*3600)/3600;
					long minute=between%3600/60;
			viewHolder.qc_jingting_time_tv.setText(hour+"小时"+minute+"分钟");
			viewHolder.qc_jingting_time_tv.setVisibility(View.VISIBLE);
		}
		
		String jingting = mContent.getStopItem();
		// An empty stop sets the text to "", so a recycled row does not keep the previous
		// segment's stop city.
		if (!TextUtils.isEmpty(jingting)) {
			viewHolder.jngtingCityTv.setText( mContent.getStopItem());
		} else {
			viewHolder.jngtingCityTv.setText("");
		}
		int classno = mContent.getCabin();
		viewHolder.planeSizeTv.setText(mContent.getAirBodyType());
		if (TextUtils.isEmpty(mContent.getCarrier())) {
			viewHolder.trueAirLineNoTv.setVisibility(View.GONE);
		}else {
			viewHolder.trueAirLineNoTv.setText(mContent.getCarrier());
			viewHolder.trueAirLineNoTv.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(mContent.getCarrierAirlineName())) {
			viewHolder.trueHangsiTv.setVisibility(View.GONE);
		}else {
			viewHolder.trueHangsiTv.setText(mContent.getCarrierAirlineName());
			viewHolder.trueHangsiTv.setVisibility(View.VISIBLE);
		}
		// This must run after the two carrier blocks above, because it reads their results: the
		// label hides only when both carrier views ended up GONE.
		if (viewHolder.trueHangsiTv.getVisibility()==View.GONE && viewHolder.trueAirLineNoTv.getVisibility()==View.GONE) {
			viewHolder.shijichengzuoTv.setVisibility(View.GONE);
		}else {
			viewHolder.shijichengzuoTv.setVisibility(View.VISIBLE);
		}
		// In "hb" mode the tax line combines costFee and oilFee of the first price entry, and the
		// fare line shows that entry's priceTrip. The price list must therefore be non-empty.
		if ("hb".equals(temp)) {
			viewHolder.flightFlagTv.setText("原航班");
			viewHolder.flightFlagTv.setTextColor(context.getResources().getColor(R.color.shintour_888888));
			viewHolder.priceInfoLl.setVisibility(View.GONE);
			viewHolder.priceInfo2.setVisibility(View.VISIBLE);
			viewHolder.yuansuifeiTv.setText("¥"+(orderInfo.getOrderChangePriceList().get(0).getCostFee()+orderInfo.getOrderChangePriceList().get(0).getOilFee()));
			viewHolder.yuanpiaojiaTv.setText("¥"+orderInfo.getOrderChangePriceList().get(0).getPriceTrip());
		} 
		else if("gqhb".equals(temp)){
			viewHolder.flightFlagTv.setText("改签航班");
			viewHolder.flightFlagTv.setTextColor(context.getResources().getColor(R.color.bluer));
			viewHolder.priceInfoLl.setVisibility(View.GONE);
		}
		
		try {
			// Arrival on a later day shows a badge, e.g. x=1 shows "+1天". Same-day arrival hides
			// the badge, and a ParseException leaves it as it was.
			int x=UiUtil.daysBetween(mContent.getDepartureDate(),mContent.getArrivalDate());
			if (x>0) {
				viewHolder.arriveDayPlusTv.setVisibility(View.VISIBLE);
				viewHolder.arriveDayPlusTv.setText("+"+x+"天");
			} else {
				viewHolder.arriveDayPlusTv.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		viewHolder.hangsiTv.setText(mContent.getAirlineName()+mContent.getFlightNumber());
		
		// The cabin int is turned into a string and parsed back in getCW. The class view then
		// shows the cabin name, a slash and the class code.
		String cw = getCW(classno + "");
		viewHolder.classTv.setText(cw + "/" + mContent.getClazz());
		viewHolder.dateTv.setText( mContent.getDepartureDate());
		viewHolder.startTimeTv.setText( mContent.getDepartureTime());
		viewHolder.arriveTiemtTv.setText( mContent.getArrivalTime());
		// A terminal is appended in parentheses only when it is non-null.
		viewHolder.arriveAirportTv.setText(mContent.getDestinationCityName()+(mContent.getArrTerminal()==null ?
				"":"("+mContent.getArrTerminal()+")"));
		viewHolder.startAirportTv.setText( mContent.getOriginCityName()+(mContent.getDepTerminal()==null 
						?"":"("+mContent.getDepTerminal()+")"));
		
		// The departure date's day-of-week index is mapped to its label by getWeek1.
		int  want1 =
				CalendarActivity.stringToDate(mContent.getDepartureDate()).getDay();
		String  wString=CalendarActivity.getWeek1(want1);
		viewHolder.weekTv.setText(wString);
		
		// The title depends on the whole list. Zero or one segment shows no title. Two segments
		// that start and end at the same place get the round-trip labels. Otherwise titles are
		// ordinal, e.g. position 2 of three shows "第3程".
		if(getCount()==1||getCount()==0){
			viewHolder.titleTv.setVisibility(View.GONE);
		}else if (getCount() == 2) {
			viewHolder.titleTv.setVisibility(View.VISIBLE);
			// A round trip is judged by the first segment's origin name equalling the second
			// segment's destination name, so the first origin name must not be null.
			if (segmentList.get(0).getOriginName().equals(
					segmentList.get(1).getDestinationName())) {
				viewHolder.titleTv.setText(tripLabels[position]);
			} else {
				viewHolder.titleTv.setText("第"+(position+1)+"程");
			}
		}else {
			viewHolder.titleTv.setVisibility(View.VISIBLE);
			viewHolder.titleTv.setText("第"+(position+1)+"程");
		}
		// The listener captures this row's segment, so the rule popup shows that segment's rule
		// info.
		final View anchor=convertView;
		viewHolder.ruleTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, NewChangeContentAdapterForChange.class);
				AirPlaneTuiGaiRulePopwindow pop=new AirPlaneTuiGaiRulePopwindow((Activity) context, mContent.getRuleInfo());
				pop.showAtLocation(anchor, Gravity.CENTER, 0, 0);
			}
		});
		return convertView;
	}
	/**
	 * A non-negative cabin value indexes UiUtil.list_cw directly, e.g. 0 gives its first entry, so
	 * the value must be below the array's length. A negative value gives an empty string.
	 */
	private String getCW(String cname) {
		return (-1 < Integer.valueOf(cname).intValue()) ? UiUtil.list_cw[Integer.valueOf(cname).intValue()] : "";
	}

	/**
	 * Holds one row's views and is stored as the row's tag, so findViewById runs only once per
	 * inflated row.
	 */
	public static class ViewHolder {
		private TextView ruleTv, dateTv, weekTv,trueHangsiTv,classTv,trueAirLineNoTv
		, hangsiTv, planeTypeTv, startAirportTv, startTimeTv,jngtingCityTv
		, jingtingTimeTv, arriveAirportTv, arriveTiemtTv, arriveDayPlusTv
		,shijichengzuoTv,titleTv,flightFlagTv,qc_jingting_time_tv,qc_pj_tv,tv_discount,planeSizeTv,yuansuifeiTv,yuanpiaojiaTv;
		private ImageView b2cImg,b2gImg;
		private LinearLayout priceInfoLl,priceInfo2;
	}
	
	
}
