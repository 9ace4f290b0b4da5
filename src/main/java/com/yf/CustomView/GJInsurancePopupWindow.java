/*
 * Lets the user choose, per passenger, whether to buy flight insurance for one leg of an
 * international trip. The constructor builds a full-width popup over a translucent background and
 * attaches MyAdatper. The adapter shows one row per passenger and finds that passenger's
 * InsuranceDetail by matching psngrId. Each detail's buy array holds two flags, index 0 for
 * tripType 1 and index 1 otherwise, where "0" means buy and "1" means skip. Rows create the array
 * on first bind and the switch listener edits it in place, so the caller's insurance list carries
 * the choices back.
 */
package com.yf.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yf.Common.GJFlightInfo;
import com.yf.Common.InsuranceDetail;
import com.yf.Common.TicketPassenger;
import com.yf.Util.DateUtil;
import com.yf.Util.SwitchButton;
import com.yf.shinetour.R;

import java.util.List;

public class GJInsurancePopupWindow extends PopupWindow {

	private View mMenuView;
	private LinearLayout default_menu_know_bottom;
	private ListView insurance_lv;
	private TextView cancel_tv, comfirml_tv;
	
	/**
	 * flightInfo is read only when tripType is 1, and flightInfo2 otherwise. The one for the shown
	 * leg needs at least one flight segment.
	 */
	public GJInsurancePopupWindow(final Activity context, List<TicketPassenger> ticketpassenger, final List<InsuranceDetail> insurances, int tripType, int myTripNum, GJFlightInfo flightInfo, GJFlightInfo flightInfo2) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.gj_insurance_pop,
				null);
		
		insurance_lv = (ListView) mMenuView.findViewById(R.id.insurance_lv);
		cancel_tv = (TextView) mMenuView.findViewById(R.id.cancel_tv);
		comfirml_tv = (TextView) mMenuView.findViewById(R.id.comfirml_tv);
		
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 抬起手指时销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes touches that reach the content view itself, and each
				// ACTION_UP dismisses the popup.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
		MyAdatper adatper = new MyAdatper(context, ticketpassenger,insurances, tripType, myTripNum, flightInfo,flightInfo2);
		insurance_lv.setAdapter(adatper);
	}
	
	
	/**
	 * Departure and arrival date-times of the first flight segment: first1 and first2 for tripType
	 * 1, first3 and first4 otherwise. They are rewritten on each row bind and read only within
	 * that bind.
	 */
	private String first1;
	private String first2;
	
	private String first3;
	private String first4;
	
	/**
	 * 适配器
	 */
	class MyAdatper extends BaseAdapter{

		private Context context;
		private List<InsuranceDetail> insurances;
		private List<TicketPassenger> ticketpassenger;
		private int tripType;
		private int myTripNum;
		private GJFlightInfo flightInfo;
		private GJFlightInfo flightInfo2;
		/**
		 * Keeps references to the caller's lists, so edits to the buy arrays are visible through
		 * the caller's insurance list.
		 */
		public MyAdatper(Context mcontext,List<TicketPassenger> ticketpassenger,List<InsuranceDetail> insurances, int tripType, int myTripNum, GJFlightInfo flightInfo, GJFlightInfo flightInfo2) {
			this.context = mcontext;
			this.insurances = insurances;
			this.ticketpassenger = ticketpassenger;
			this.tripType = tripType;
			this.myTripNum = myTripNum;
			this.flightInfo = flightInfo;
			this.flightInfo2 = flightInfo2;
		}
		
		@Override
		public int getCount() {
			// There is one row per passenger, not per insurance entry, so a passenger with no
			// matching entry still gets a row.
			return ticketpassenger.size();
		}

		@Override
		public Object getItem(int position) {
			return ticketpassenger.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			if(view == null){
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.gj_item_insurance_select, null);
				
				viewHolder.order_insurancepassager_tv = (TextView) view.findViewById(R.id.order_insurancepassager_tv);
				viewHolder.item_order_insurance_switch = (SwitchButton) view.findViewById(R.id.item_order_insurance_switch);
				viewHolder.zengsong_tv = (TextView) view.findViewById(R.id.zengsong_tv);
				viewHolder.order_insurance_is_tv = (TextView) view.findViewById(R.id.order_insurance_is_tv);
				
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) view.getTag();
			}
			
			viewHolder.order_insurancepassager_tv.setText(ticketpassenger.get(position).getPassengerName());
			
			// Looks up the row's insurance entry by psngrId.
			viewHolder.item_order_insurance_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					InsuranceDetail ins = null;
					for (int k = 0; k < insurances.size(); k++) {
						if(ticketpassenger.get(position).getPsngrId().equals(insurances.get(k).getPsngrId())){
							ins = insurances.get(k);
							break;
						}
					}
					// Only the flag for this popup's leg changes: checked writes "0" and unchecked
					// writes "1". For example, with tripType 2, turning the switch off changes
					// {"0","0"} into {"0","1"}. Nothing changes while the entry has no buy array
					// yet.
					if(ins != null && ins.getBuy() != null){
						
						if(tripType == 1){
							if(isChecked){
								ins.getBuy()[0] = "0";
							}else{
								ins.getBuy()[0] = "1";
							}
							// setBuy receives the same array that was just changed in place.
							ins.setBuy(ins.getBuy());
						}else{
							if(isChecked){
								ins.getBuy()[1] = "0";
							}else{
								ins.getBuy()[1] = "1";
							}
							ins.setBuy(ins.getBuy());
						}
					}
				}
			});
			
			/*********获取是否属于赠送类型******/
			if(insurances == null || insurances.size() <=0){
				// With no insurance list, the row shows only the passenger name.
				return view;
			}
			for (int i = 0; i < insurances.size(); i++) {
				if(ticketpassenger.get(position).getPsngrId().equals(insurances.get(i).getPsngrId())){
					// insuranceType 1 marks a product the user can toggle. Any other type is a
					// gift, shown with the gift label and no switch.
					if(insurances.get(i).getInsuranceType() == 1){
						viewHolder.item_order_insurance_switch.setVisibility(View.VISIBLE);
						viewHolder.zengsong_tv.setVisibility(View.GONE);
							if(insurances.get(i).getBuy() == null){//双程的初始化
								String[] n = {"0","0"};
								// purchaseRules "0" starts the switch off and marks this leg as
								// not bought, giving {"1","0"} for tripType 1 and {"1","1"}
								// otherwise. Any other rule starts the switch on with {"0","0"}.
								// purchaseRules must be non-null here.
								if(insurances.get(i).getPurchaseRules().equals("0")){
									viewHolder.item_order_insurance_switch.setChecked(false);
									if(tripType == 1){
										n[0] = "1";
										n[1] = "0";
									}else{
										n[0] = "1";
										n[1] = "1";
									}
									
								}else{
									viewHolder.item_order_insurance_switch.setChecked(true);
									n[0] = "0";
									n[1] = "0";

								}
								insurances.get(i).setBuy(n);
								
							}else{
								// After initialisation the switch mirrors the stored flag for this
								// leg. A flag other than "0" or "1" leaves the switch as the
								// recycled view had it.
								if(tripType == 1){
									if(insurances.get(i).getBuy()[0].equals("0")){//去程是否购买
										viewHolder.item_order_insurance_switch.setChecked(true);
									}else if(insurances.get(i).getBuy()[0].equals("1")){
										viewHolder.item_order_insurance_switch.setChecked(false);
									}
								}else{
									if(insurances.get(i).getBuy()[1].equals("0")){//回程程是否购买
										viewHolder.item_order_insurance_switch.setChecked(true);
									}else if(insurances.get(i).getBuy()[1].equals("1")){
										viewHolder.item_order_insurance_switch.setChecked(false);
									}
								}
							}
						
						String d1 = "";
						String d2 = "";

						if(tripType == 1){
							
							// The hint is worked out from the first flight segment only.
							first1 = flightInfo.getFlightInfos().get(0).getDepartureDate()+" "+flightInfo.getFlightInfos().get(0).getDepartureTime();
							first2 = flightInfo.getFlightInfos().get(0).getArrivalDate()+" "+flightInfo.getFlightInfos().get(0).getArrivalTime();

							// With no earlier policy start date the hint row is hidden and the
							// method returns here.
							if(insurances.get(i).getHasEffectiveDate() == null){
								viewHolder.order_insurance_is_tv.setVisibility(View.GONE);
								return view;
							}else{
								d1 = DateUtil.StringToYMD(insurances.get(i).getHasEffectiveDate());
								d2 = DateUtil.StringToYMD(insurances.get(i).getHasExpiryDate());
								// The hint shows only when all four comparisons return true:
								// policy start against departure and against arrival, then
								// departure and arrival against policy end. d1 and d2 are the
								// policy dates reformatted for the message.
								boolean d5 = DateUtil.compareTwoDaysForSdf2(insurances.get(i).getHasEffectiveDate(),first1);
								boolean d6 = DateUtil.compareTwoDaysForSdf2(first1,insurances.get(i).getHasExpiryDate());
								boolean d7 = DateUtil.compareTwoDaysForSdf2(insurances.get(i).getHasEffectiveDate(),first2);
								boolean d8 = DateUtil.compareTwoDaysForSdf2(first2,insurances.get(i).getHasExpiryDate());
								if(d5&&d6&&d7&&d8){
									viewHolder.order_insurance_is_tv.setVisibility(View.VISIBLE);
									viewHolder.order_insurance_is_tv.setText("温馨提示：您之前购买的"+d1+"至"+d2+"的保险有效期已含当前航班，请确认您是否需要再次购买本次保险。");
								}else{
									viewHolder.order_insurance_is_tv.setVisibility(View.GONE);
								}
							}
						}else{
							
							// The same check for the other leg, using flightInfo2 and
							// first3/first4.
							first3 = flightInfo2.getFlightInfos().get(0).getDepartureDate()+" "+flightInfo2.getFlightInfos().get(0).getDepartureTime();
							first4 = flightInfo2.getFlightInfos().get(0).getArrivalDate()+" "+flightInfo2.getFlightInfos().get(0).getArrivalTime();
							
							if(insurances.get(i).getHasEffectiveDate() == null){
								viewHolder.order_insurance_is_tv.setVisibility(View.GONE);
								return view;
							}else{
								d1 = DateUtil.StringToYMD(insurances.get(i).getHasEffectiveDate());
								d2 = DateUtil.StringToYMD(insurances.get(i).getHasExpiryDate());
								boolean xd5 = DateUtil.compareTwoDaysForSdf2(insurances.get(i).getHasEffectiveDate(),first3);
								boolean xd6 = DateUtil.compareTwoDaysForSdf2(first3,insurances.get(i).getHasExpiryDate());
								boolean xd7 = DateUtil.compareTwoDaysForSdf2(insurances.get(i).getHasEffectiveDate(),first4);
								boolean xd8 = DateUtil.compareTwoDaysForSdf2(first4,insurances.get(i).getHasExpiryDate());
								if(xd5&&xd6&&xd7&&xd8){
									viewHolder.order_insurance_is_tv.setVisibility(View.VISIBLE);
									viewHolder.order_insurance_is_tv.setText("温馨提示：您之前购买的"+d1+"至"+d2+"的保险有效期已含当前航班，请确认您是否需要再次购买本次保险。");
								}else{
									viewHolder.order_insurance_is_tv.setVisibility(View.GONE);
								}
							}
						}
					}else{
						// Gift insurance counts as bought on both legs, and its array is reset to
						// {"0","0"} on every bind.
						viewHolder.item_order_insurance_switch.setVisibility(View.GONE);
						viewHolder.zengsong_tv.setVisibility(View.VISIBLE);
						String[] n = {"0","0"};
						insurances.get(i).setBuy(n);
					}
					// Only the first entry with a matching psngrId is used.
					break;
				}
			}
			
			return view;
		}
		
	}
	
	/**
	 * Cached child views of one row, stored as that row view's tag.
	 */
	class ViewHolder{
		TextView order_insurancepassager_tv;
		SwitchButton item_order_insurance_switch;
		TextView zengsong_tv;

		TextView order_insurance_is_tv;
	}
	
}
