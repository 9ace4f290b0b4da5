/*
 * Binds one list row per ticket passenger on the order-filling screen: name, certificate, per-leg
 * compliance remarks, joined names from the rear list, a service fee and the passenger's insurance
 * options. Insurance state lives in each InsuranceDetail's two-slot buy array. getView creates or
 * restores that array and sets the switches from it, and the switch listeners write it back and
 * pass the entry's sell price to FillOutOrderActivity.setTotal. The context must be a
 * FillOutOrderActivity, since listeners cast it to call setTotal, setPushContact and
 * startActivityForResult. The static maps isSelected2 and iscomplimentary are rebuilt by each new
 * adapter's constructor, so all instances share the most recent ones.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CustomView.InsuranceDetailPopOld;
import com.yf.Common.FlightInfo;
import com.yf.Common.InsuranceDetail;
import com.yf.Common.PassengerRear;
import com.yf.Common.TicketPassenger;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.ViolateReasion;
import com.yf.Module.Airplanes.Controller.FillOutOrderActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.ZJSelelctActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateOrderListAdapter extends BaseAdapter{

	private Context context;
	
	/**
	 * Leg layout: 1 is a single trip. Any value other than 1 shows the second-leg reason row, any
	 * value above 1 shows the second-leg insurance row, and 3 labels the legs as first and second
	 * instead of outbound and return.
	 */
	private int tripType;
	/**
	 * Row source: getCount and getItem read it directly, and each position's psngrId keys the
	 * insurance and rear lookups.
	 */
	private List<TicketPassenger> ticketpassenger;
	/**
	 * Non-compliance remarks for two-leg trips, matched by passenger code and trip number 1 or 2;
	 * may be null.
	 */
	private List<ViolateReasion> reasonList;
	/**
	 * Must be non-null, as getView calls size on it; replaced through upDateRear.
	 */
	private List<PassengerRear> pRearsList;
	private boolean hideArrow;
	
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment.
	 */
	private ViewHolder viewHolder = null;
	/**
	 * Shared with the caller: the switch listeners change each entry's buy array in place, and
	 * getInsuranceDetails hands back this same list.
	 */
	private List<InsuranceDetail> insuranceDetails;
	/**
	 * Per-passenger service fee; 0 hides the service row.
	 */
	private int amonut;
	/**
	 * Keyed by row position; the second-leg listener stores true when that switch is unchecked,
	 * and a unified-insurance row stores false.
	 */
	public static Map<Integer, Boolean> isSelected2;//返程保险开关状态
	/**
	 * Keyed by row position; init seeds false for every passenger and a unified-insurance row sets
	 * true.
	 */
	public static Map<Integer, Boolean> iscomplimentary;//赠送购买保险状态
	/**
	 * Filled only in init, so it reflects the list passed to the constructor and not one set later
	 * through setInsuranceDetails.
	 */
	private List<String> psids=new ArrayList<String>();//有保险数据的乘机人
	/**
	 * Its date and time strings feed the first-leg validity text and the already-insured check.
	 */
	private FlightInfo flightInfo;//去程对象
	/**
	 * Read only when tripType is above 1.
	 */
	private FlightInfo flightInfo2;//返程对象
	
	/**
	 * Stores the list references as given, then runs init; hideArrow starts false.
	 */
	public CreateOrderListAdapter(Context ctx,List<TicketPassenger> ticketpassenger,List<ViolateReasion> myviolatereasionmodelList
			,int Type,List<PassengerRear> pRears,List<InsuranceDetail> InsuranceDetail,int amonut,FlightInfo flightInfo,FlightInfo flightInfo2){
		this.context = ctx;
		this.ticketpassenger = ticketpassenger;
		this.tripType = Type;
		this.reasonList= myviolatereasionmodelList;
		this.pRearsList = pRears;
		this.hideArrow = false;
		this.insuranceDetails=InsuranceDetail;
		this.amonut=amonut;
		this.flightInfo=flightInfo;
		this.flightInfo2=flightInfo2;
		init();
	}
	public boolean isHideArrow() {
		return hideArrow;
	}

	/**
	 * Does not call notifyDataSetChanged, so rows already on screen change only on their next
	 * bind.
	 */
	public void setHideArrow(boolean hideArrow) {
		this.hideArrow = hideArrow;
	}
	
	/**
	 * Replaces the rear list and redraws rows so nameTv picks up the new names.
	 */
	public void upDateRear(List<PassengerRear> pRears){
		this.pRearsList = pRears;
		notifyDataSetChanged();
	}
	/**
	 * Resets both static maps on every construction. iscomplimentary gets false for each position
	 * 0 to count-1, while isSelected2 starts empty and gains keys only from getView and the
	 * second-leg listener.
	 */
	private void init()
	{
		isSelected2=new HashMap<Integer, Boolean>();
        iscomplimentary = new HashMap<Integer, Boolean>();
        for(int i =0 ; i< ticketpassenger.size(); i++) {
            iscomplimentary.put(i,false);  
        }
        if(insuranceDetails!=null&&insuranceDetails.size()>0){
            for(int i =0 ; i< insuranceDetails.size(); i++) {
            	psids.add(insuranceDetails.get(i).getPsngrId());
            } 
        }
	}
	@Override
	public int getCount() {
		// Row count equals passenger count, the same positions init seeded into iscomplimentary.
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

	/**
	 * Builds or reuses the row, then rewires listeners and rewrites each dynamic field, because a
	 * recycled row still carries the previous passenger's texts and switch states.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Child views are looked up once per inflated row and cached in the holder, so reuse skips
		// findViewById.
		if (convertView ==null) 
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_passenger, null);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_order_passenger_push_contact_name);
			viewHolder.numberTv = (TextView) convertView.findViewById(R.id.item_order_passenger_push_contact_number);
			viewHolder.item_passage_name = (TextView) convertView.findViewById(R.id.item_passage_name);
			viewHolder.item_passage_certificateType = (TextView) convertView.findViewById(R.id.item_passage_certificateType);
			viewHolder.item_passage_certificateID = (TextView) convertView.findViewById(R.id.item_passage_certificateID);
			viewHolder.qc_reason=(TextView) convertView.findViewById(R.id.qc_reason);
			viewHolder.fc_reason=(TextView) convertView.findViewById(R.id.fc_reason);
			viewHolder.pushContactImgV = (ImageView) convertView.findViewById(R.id.item_order_passenger_push_contact_img);
			viewHolder.order_insurance_ibtn = (ImageView) convertView.findViewById(R.id.order_insurance_ibtn);
			viewHolder.fc_order_insurance_ibtn = (ImageButton) convertView.findViewById(R.id.fc_order_insurance_ibtn);
			viewHolder.order_insurance_info_ibtn = (ImageButton) convertView.findViewById(R.id.order_insurance_info_ibtn);
			viewHolder.item_order_passenger_push_contact_rl = (RelativeLayout) convertView.findViewById(R.id.item_order_passenger_push_contact_rl);
			viewHolder.item_order_insurance_rl_f = (RelativeLayout) convertView.findViewById(R.id.item_order_insurance_rl_f);
			viewHolder.fc_item_order_insurance_rl_f = (RelativeLayout) convertView.findViewById(R.id.fc_item_order_insurance_rl_f);
			viewHolder.item_order_passenger_service_rl = (RelativeLayout) convertView.findViewById(R.id.item_order_passenger_service_rl);
			viewHolder.item_order_insurance_info_rl = (RelativeLayout) convertView.findViewById(R.id.item_order_insurance_info_rl);
			//去程、返程不合规原因
			viewHolder.item_qc_reason_rl = (RelativeLayout) convertView.findViewById(R.id.item_qc_reason_rl);
			viewHolder.item_fc_reason_rl = (RelativeLayout) convertView.findViewById(R.id.item_fc_reason_rl);
			
			viewHolder.item_certificate_rl = (RelativeLayout) convertView.findViewById(R.id.item_certificate_rl);
			viewHolder.item_order_passenger_service_price = (TextView) convertView.findViewById(R.id.item_order_passenger_service_price);
			viewHolder.item_order_insurance_info_price = (TextView) convertView.findViewById(R.id.item_order_insurance_info_price);
			
			viewHolder.order_insurance_is_tv=(TextView) convertView.findViewById(R.id.order_insurance_is_tv);
			viewHolder.fc_order_insurance_is_tv=(TextView) convertView.findViewById(R.id.fc_order_insurance_is_tv);
			
			viewHolder.order_insurance_tv=(TextView) convertView.findViewById(R.id.order_insurance_tv);
			viewHolder.fc_order_insurance_tv=(TextView) convertView.findViewById(R.id.fc_order_insurance_tv);
			
			viewHolder.fc_order_insurance_price_tv=(TextView) convertView.findViewById(R.id.fc_order_insurance_price_tv);//返程保险价格
			viewHolder.order_insurance_price_tv=(TextView) convertView.findViewById(R.id.order_insurance_price_tv);//去程保险价格
			
			viewHolder.order_insurance_yxtime_tv=(TextView) convertView.findViewById(R.id.order_insurance_yxtime_tv);
			viewHolder.fc_order_insurance_yxtime_tv=(TextView) convertView.findViewById(R.id.fc_order_insurance_yxtime_tv);
			
			viewHolder.item_order_insurance_switch=(SwitchButton)convertView.findViewById(R.id.item_order_insurance_switch);//保险开关
			viewHolder.fc_item_order_insurance_switch=(SwitchButton)convertView.findViewById(R.id.fc_item_order_insurance_switch);//返程保险开关
			
			
			convertView.setTag(viewHolder);
			
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The listener is replaced on every bind, so a recycled row writes to its current position
		// and not to the position it was first inflated for. buy[0] is "0" when the first-leg
		// switch is checked (shown off) and "1" when it is unchecked (shown on, bought). getView below reads the same encoding back.
		viewHolder.item_order_insurance_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.e("tag", "arg0->"+position+",isChecked"+isChecked);
				// Only entries whose psngrId matches this row's passenger change. An entry whose
				// buy is still null is skipped, so nothing is written before getView has set up
				// buy.
				for(int i =0;i<insuranceDetails.size();i++){
					if(ticketpassenger.get(position).getPsngrId().equals(insuranceDetails.get(i).getPsngrId())){
						if(insuranceDetails.get(i).getBuy()!=null){
			        		if(isChecked){
			        			insuranceDetails.get(i).getBuy()[0]="0";
			        		}else{
			        			insuranceDetails.get(i).getBuy()[0]="1";
			        		}
			        		insuranceDetails.get(i).setBuy(insuranceDetails.get(i).getBuy());
			        		Log.e("tag_insurance5", insuranceDetails.get(i).getBuy()[0]);
			        		((FillOutOrderActivity)context).setTotal(insuranceDetails.get(i).getSellPrice());
						}
					}	
				}
			}
		});
		// Same matching as the first-leg listener, but writes slot 1 of buy and mirrors it into
		// isSelected2: checked stores false and "0", unchecked stores true and "1".
		viewHolder.fc_item_order_insurance_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.e("tag", "arg0->"+position+",isChecked"+isChecked);
				for(int i =0;i<insuranceDetails.size();i++){
					if(ticketpassenger.get(position).getPsngrId().equals(insuranceDetails.get(i).getPsngrId())){
						if(insuranceDetails.get(i).getBuy()!=null){
			        		if(isChecked)
							{
			        			isSelected2.put(position, false);
			        			insuranceDetails.get(i).getBuy()[1]="0";
							}
							else
							{
								isSelected2.put(position, true);
								insuranceDetails.get(i).getBuy()[1]="1";
							}
			        		insuranceDetails.get(i).setBuy(insuranceDetails.get(i).getBuy());
			        		((FillOutOrderActivity)context).setTotal(insuranceDetails.get(i).getSellPrice());
						}
					}	
				}
			}
		});
		
		// Single trip: only the first-leg reason row shows, with the passenger's own remark, or 合规
		// when that remark is null.
		if(tripType==1)
		{//单程乘机人不合规原因
			viewHolder.item_fc_reason_rl.setVisibility(View.GONE);
			viewHolder.item_passage_name.setText(ticketpassenger.get(position).getPassengerName());
			viewHolder.item_passage_certificateType.setText(ticketpassenger.get(position).getCertificateType());
			viewHolder.item_passage_certificateID.setText(ticketpassenger.get(position).getCertificateID());
			
			viewHolder.qc_reason.setText(ticketpassenger.get(position).getReasonRemark());
			if(ticketpassenger.get(position).getReasonRemark()==null)
			{
				viewHolder.qc_reason.setText("合规");
			}
		}
		else {//往返、联程乘机人不合规原因
			viewHolder.item_fc_reason_rl.setVisibility(View.VISIBLE);
			// Both reason texts start as the leg prefix plus 合规, and matching reasonList entries
			// overwrite them below; with several matches for one leg the last one wins. For a
			// round trip, an entry with this passenger's code, trip number 2 and remark R gives
			// 返程：R.
			String go="去程：";
			String back="返程：";
			if(tripType==3)
			{//联程
				go="第一程：";
				back="第二程：";
			}
			viewHolder.qc_reason.setText(go+"合规");
			viewHolder.fc_reason.setText(back+"合规");
			viewHolder.item_passage_name.setText(ticketpassenger.get(position).getPassengerName());
			viewHolder.item_passage_certificateType.setText(ticketpassenger.get(position).getCertificateType());
			viewHolder.item_passage_certificateID.setText(ticketpassenger.get(position).getCertificateID());

		    if (null != reasonList) {
		    	for (int i = 0; i < reasonList.size(); i++) {
				   if(reasonList.get(i).getPassengerCode().equals(ticketpassenger.get(position).getPassengerCode()) && reasonList.get(i).getTripNum()==1)
			       {
				       viewHolder.qc_reason.setText(go+reasonList.get(i).getReasonRemark());
				   }
			       else if(reasonList.get(i).getPassengerCode().equals(ticketpassenger.get(position).getPassengerCode()) && reasonList.get(i).getTripNum()==2)
			       {
			    	   viewHolder.fc_reason.setText(back+reasonList.get(i).getReasonRemark());
			       }
			    }
			}
	     			
		}
	
		// Joins the names of rear entries that share this passenger's psngrId and have isUser 1.
		// Matches A and B build "A,B,", and the check on the last index cuts it to "A,B"; no match
		// leaves an empty string.
		if(pRearsList.size()>0)
		{
			String hqName = "";
			for (int i = 0 ; i < pRearsList.size(); i++) 
			{
				if(pRearsList.get(i).getPsngrId().equals(ticketpassenger.get(position).getPsngrId()) && pRearsList.get(i).getIsUser()==1){
					hqName=hqName+pRearsList.get(i).getName()+",";
				}
				if(hqName.length()>0 && i == pRearsList.size()-1){
					hqName = hqName.substring(0, hqName.length()-1);
				}
			}
			viewHolder.nameTv.setText(hqName);
			
		}
		else 
		{
			viewHolder.nameTv.setText("");
		}
		
		if(hideArrow)
		{
			viewHolder.pushContactImgV.setVisibility(View.GONE);
		}else {
			viewHolder.pushContactImgV.setVisibility(View.VISIBLE);
		}
		// The insurance block runs only for a passenger listed in psids and uses the entry with
		// the same psngrId; otherwise both insurance rows are hidden.
		if(insuranceDetails!=null&&insuranceDetails.size()>0){
			if(psids.contains(ticketpassenger.get(position).getPsngrId())){
				for(int i =0;i<insuranceDetails.size();i++){
					if(ticketpassenger.get(position).getPsngrId().equals(insuranceDetails.get(i).getPsngrId())){
						// insurancePrice feeds the ¥ labels of the per-leg rows; the unified row
						// shows getInsurancePrice instead.
						insurancePrice = insuranceDetails.get(i).getSellPrice();
						//手动选择保险
						if(insuranceDetails.get(i).getInsuranceType()==1){
							// insuranceType 1 is the per-leg switch layout; any other type takes
							// the unified branch further down.
							viewHolder.item_order_insurance_rl_f.setVisibility(View.VISIBLE);
							viewHolder.item_order_insurance_info_rl.setVisibility(View.GONE);
							// buy is built on the first bind only. Later binds restore the
							// switches from the stored strings. PurchaseRules "0" starts the
							// switches unchecked (on), with buy {"1","0"} for a single trip and {"1","1"}
							// otherwise. Any other rule starts the switches checked (off), with buy
							// {"0","0"}.
							if(insuranceDetails.get(i).getBuy()==null){
								String[] n={"0","0"};
								if(insuranceDetails.get(i).getPurchaseRules().equals("0")){
									//设置保险开关
									viewHolder.item_order_insurance_switch.setChecked(false);
									if(tripType==1)
									{//单程
                                        n[0]="1";
										n[1]="0";
									}
									else {
										viewHolder.fc_item_order_insurance_switch.setChecked(false);
										n[0]="1";
										n[1]="1";
									}
								}
								else {
									viewHolder.item_order_insurance_switch.setChecked(true);
									viewHolder.fc_item_order_insurance_switch.setChecked(true);
                                    n[0]="0";
                                    n[1]="0";
						        }
								//初始化购买状态
								insuranceDetails.get(i).setBuy(n);
								
							}else {
								// Restoring only acts on "0" and "1"; any other string leaves the
								// switch as the reused view had it. Slot 1 is restored only when
								// tripType is above 1.
								if(insuranceDetails.get(i).getBuy()[0].equals("0")){
									viewHolder.item_order_insurance_switch.setChecked(true);
								}else if(insuranceDetails.get(i).getBuy()[0].equals("1")){
									viewHolder.item_order_insurance_switch.setChecked(false);
								}
								if(tripType>1){
									if(insuranceDetails.get(i).getBuy()[1].equals("0")){
										viewHolder.fc_item_order_insurance_switch.setChecked(true);
		        						
									}else if(insuranceDetails.get(i).getBuy()[1].equals("1")){
										
										viewHolder.fc_item_order_insurance_switch.setChecked(false);
		        					}
								}
							}
							//设置去程时间
							first1=flightInfo.getDepDate()+" "+flightInfo.getDepTime();
							// first1 and first2 are the first leg's departure and arrival, each as
							// date, a space, then time, kept in fields for the checks below.
							first2=flightInfo.getArrDate()+" "+flightInfo.getArrTime();
							String d1="";
							String d2="";
							//单程隐藏返程保险
							viewHolder.fc_item_order_insurance_rl_f.setVisibility(View.GONE);
							// The second-leg row and both hints are hidden first so a recycled row
							// starts clean; the branches below show them again only when their
							// conditions hold.
							viewHolder.fc_order_insurance_is_tv.setVisibility(View.GONE);
							viewHolder.order_insurance_is_tv.setVisibility(View.GONE);
							//已有保险有效期时提示
							if(insuranceDetails.get(i).getHasEffectiveDate()!=null){
								// d1 and d2 are set only here. The second-leg hint reuses them,
								// which works because both hints share the same non-null
								// HasEffectiveDate condition.
								d1=DateUtil.stringToYMD(insuranceDetails.get(i).getHasEffectiveDate());
								d2=DateUtil.stringToYMD(insuranceDetails.get(i).getHasExpiryDate());
								
								// The hint shows only if all four DateUtil.compareTwoDaysForSdf2
								// calls return true: the existing effective date against departure
								// and arrival, then departure and arrival against the existing
								// expiry date.
								boolean d5=DateUtil.compareTwoDaysForSdf2(insuranceDetails.get(i).getHasEffectiveDate(), first1);
								boolean d6=DateUtil.compareTwoDaysForSdf2(first1, insuranceDetails.get(i).getHasExpiryDate());
								boolean d7=DateUtil.compareTwoDaysForSdf2(insuranceDetails.get(i).getHasEffectiveDate(), first2);
								boolean d8=DateUtil.compareTwoDaysForSdf2(first2, insuranceDetails.get(i).getHasExpiryDate());
								if(d5&&d6&&d7&&d8){
									viewHolder.order_insurance_is_tv.setVisibility(View.VISIBLE);
									viewHolder.order_insurance_is_tv.setText("温馨提示：您之前购买的"+d1+"至"+d2+"的保险有效期已含当前航班，请确认您是否需要再次购买本次保险。");
								}else{
									viewHolder.order_insurance_is_tv.setVisibility(View.GONE);
								}
								
							}
							
							// insurancePrice is a float, so a sell price of 30 prints as ¥30.0.
							viewHolder.order_insurance_price_tv.setText("¥"+insurancePrice);
							//设置去程保险有效期
							String qu=flightInfo.getDepDate().substring(5, flightInfo.getDepDate().length());
							// The validity text starts with the departure date minus its first
							// five characters and ends with DateUtil.addDay1 applied to that date
							// and the entry's ExpiryDate value.
							String newf2 = DateUtil.addDay1(flightInfo.getDepDate(), insuranceDetails.get(i).getExpiryDate());
							viewHolder.order_insurance_yxtime_tv.setText(qu+"至"+newf2+"有效");
							
							// Two-leg trips show the second-leg row, with its ibtn made INVISIBLE
							// so it keeps its layout space, and both legs priced at the same
							// insurancePrice.
							if(tripType>1)
							{//往返、联程显示返程保险
								viewHolder.fc_item_order_insurance_rl_f.setVisibility(View.VISIBLE);
								viewHolder.fc_order_insurance_ibtn.setVisibility(View.INVISIBLE);
								
								viewHolder.fc_order_insurance_price_tv.setText("¥"+insurancePrice);//返程保险价格
								
								first3=flightInfo2.getDepDate()+" "+flightInfo2.getDepTime();
								first4=flightInfo2.getArrDate()+" "+flightInfo2.getArrTime();
								// Type 3 labels the legs 1 and 2; other two-leg types use outbound
								// and return wording.
								if(tripType==3)
								{
									//变成第一程
									viewHolder.order_insurance_tv.setText("购买1程保险");
									viewHolder.fc_order_insurance_tv.setText("购买2程保险");
								}
								else {
									viewHolder.order_insurance_tv.setText("购买去程保险");
									viewHolder.fc_order_insurance_tv.setText("购买返程保险");
								}
								//已有保险有效期时提示
								if(insuranceDetails.get(i).getHasEffectiveDate()!=null){
									// Same four checks as the first leg, run against the second
									// leg's departure first3 and arrival first4.
									boolean xd5=DateUtil.compareTwoDaysForSdf2(insuranceDetails.get(i).getHasEffectiveDate(), first3);
									boolean xd6=DateUtil.compareTwoDaysForSdf2(first3, insuranceDetails.get(i).getHasExpiryDate());
									boolean xd7=DateUtil.compareTwoDaysForSdf2(insuranceDetails.get(i).getHasEffectiveDate(), first4);
									boolean xd8=DateUtil.compareTwoDaysForSdf2(first4, insuranceDetails.get(i).getHasExpiryDate());
									if(xd5&&xd6&&xd7&&xd8){
										viewHolder.fc_order_insurance_is_tv.setVisibility(View.VISIBLE);
										Log.e("tag", "viewHolder.fc_order_insurance_is_tv");
										viewHolder.fc_order_insurance_is_tv.setText("温馨提示：您之前购买的"+d1+"至"+d2+"的保险有效期已含当前航班，请确认您是否需要再次购买本次保险。");
									}else{
										viewHolder.fc_order_insurance_is_tv.setVisibility(View.GONE);
									}
								}
								
								
								// Unlike the first leg, addDay1 here gets first3, the date plus
								// time string, while the label's start comes from the second leg's
								// date alone.
								String newf = DateUtil.addDay1(first3, insuranceDetails.get(i).getExpiryDate());
								String fan=flightInfo2.getDepDate().substring(5, flightInfo2.getDepDate().length());
								viewHolder.fc_order_insurance_yxtime_tv.setText(fan+"至"+newf+"有效");
							}
							
						}else {
							//隐藏手动选择保险
							viewHolder.item_order_insurance_rl_f.setVisibility(View.GONE); 
							//显示统一购买保险
							viewHolder.item_order_insurance_info_rl.setVisibility(View.VISIBLE);
							// Unified branch: buy is reset to {"0","0"} on every bind and no
							// switch is shown. The passenger is marked true in iscomplimentary and
							// false in isSelected2.
							viewHolder.item_order_insurance_info_price.setText("¥"+String.valueOf(insuranceDetails.get(i).getInsurancePrice()));
							String[] n={"0","0"};
							insuranceDetails.get(i).setBuy(n);
							isSelected2.put(position, false);
							iscomplimentary.put(position, true);
						}
					// The break sits inside the match, so at most one entry is bound per
					// passenger.
					break;
					}
				}
				
			}else{
				viewHolder.item_order_insurance_rl_f.setVisibility(View.GONE);
				viewHolder.item_order_insurance_info_rl.setVisibility(View.GONE);
			}

		}else {
			viewHolder.item_order_insurance_rl_f.setVisibility(View.GONE);
			viewHolder.item_order_insurance_info_rl.setVisibility(View.GONE);
		}
		
		// A zero fee hides the service row; otherwise only the price text is set, so a fee of 50
		// shows ¥50.
		if(amonut==0)
		{
			viewHolder.item_order_passenger_service_rl.setVisibility(View.GONE);
		}
		else {
			viewHolder.item_order_passenger_service_price.setText("¥"+String.valueOf(amonut));
		}
		
		// Both insurance info buttons open the same popup for this passenger, centred over the
		// activity's FillOutOrderActivity view.
		viewHolder.order_insurance_ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CreateOrderListAdapter.class);
				// The popup takes the insuranceDetails entry with this passenger's id.
				InsuranceDetailPopOld p=new InsuranceDetailPopOld((Activity)context,findInsuranceDetail(ticketpassenger.get(position).getPsngrId()));
				p.showAtLocation((View) ((Activity) context).findViewById(R.id.FillOutOrderActivity),Gravity.CENTER, 0,0);
			}
		});
		viewHolder.order_insurance_info_ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CreateOrderListAdapter.class);
				// findInsuranceDetail returns null when no entry matches, and that null is passed
				// to the popup as is.
				InsuranceDetailPopOld p=new InsuranceDetailPopOld((Activity)context,findInsuranceDetail(ticketpassenger.get(position).getPsngrId()));
				p.showAtLocation((View) ((Activity) context).findViewById(R.id.FillOutOrderActivity),Gravity.CENTER, 0,0);
			}
		});
		// Opens ZJSelelctActivity for a result with request code 500, passing the row position,
		// the order style plane and the current certificate type.
		viewHolder.item_certificate_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CreateOrderListAdapter.class);
				Intent intent = new Intent(CreateOrderListAdapter.this.context,ZJSelelctActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("Order_Style","plane");
				intent.putExtra("CertificateType", ticketpassenger.get(position).getCertificateType());
				((FillOutOrderActivity) context).startActivityForResult(intent, 500);
			}
		});
		
		viewHolder.item_order_passenger_push_contact_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the row position to FillOutOrderActivity.setPushContact.
				CrashTrail.getInstance().onClickEventEnter(v, CreateOrderListAdapter.class);
				((FillOutOrderActivity) context).setPushContact(position);
				
			}
		});
		
		return convertView;
	}
	/**
	 * Returns the adapter's own list, including buy arrays the switches have changed.
	 */
	public List<InsuranceDetail> getInsuranceDetails() {
		return insuranceDetails;
	}
	/**
	 * Linear search returning the first entry whose psngrId equals the given id, or null. The id
	 * must be non-null, since equals is called on it.
	 */
	private InsuranceDetail findInsuranceDetail(String psngrId) {
		for (InsuranceDetail d : insuranceDetails) {
			if (psngrId.equals(d.getPsngrId())) {
				return d;
			}
		}
		return null;
	}
	/**
	 * Swaps the list without notifyDataSetChanged and without rebuilding psids. Rows pick it up on
	 * their next bind, and only for passengers already in psids.
	 */
	public void setInsuranceDetails(List<InsuranceDetail> insuranceDetails) {
		this.insuranceDetails = insuranceDetails;
	}
	
	/**
	 * Caches a row's child views; stored as the row's tag on inflation and read back on reuse.
	 */
	static final class ViewHolder {
		
		TextView nameTv;
		TextView numberTv;
		ImageView pushContactImgV;
		ImageView order_insurance_ibtn;//去程保险按钮
		ImageButton fc_order_insurance_ibtn;//返程保险按钮
		ImageButton order_insurance_info_ibtn;
		RelativeLayout pushContactRL;
		RelativeLayout item_order_insurance_info_rl;
		RelativeLayout item_order_insurance_rl_f;
		RelativeLayout fc_item_order_insurance_rl_f;
		RelativeLayout item_order_passenger_push_contact_rl;
		RelativeLayout item_order_passenger_service_rl;
		RelativeLayout item_qc_reason_rl;
		RelativeLayout item_fc_reason_rl;
		RelativeLayout item_certificate_rl;
		
		TextView item_order_passenger_service_price;
		TextView item_order_insurance_info_price;//统一选择保险

		TextView item_passage_name;//乘机人姓名
		TextView item_passage_certificateType;//乘机人证件类型
		TextView item_passage_certificateID;//乘机人证件号码
		TextView qc_reason;
		TextView fc_reason;
		TextView order_insurance_is_tv;//已购保险提示
		TextView fc_order_insurance_is_tv;//返程已购保险提示
		TextView order_insurance_tv;//去程保险名字
		TextView fc_order_insurance_tv;//返程保险名字
		TextView fc_order_insurance_price_tv;//返程保险价格
		TextView order_insurance_price_tv;//去程保险价格
		TextView order_insurance_yxtime_tv;//去程保险有效期
		TextView fc_order_insurance_yxtime_tv;//返程保险有效期
		SwitchButton item_order_insurance_switch;//保险开关（去程）
		SwitchButton fc_item_order_insurance_switch;//保险开关（返程）
		
	}
	/**
	 * Scratch values written during getView for the row being bound; each is set before it is read
	 * within a bind, so nothing carries over between rows.
	 */
	private float insurancePrice;
	private String first1;
	private String first2;
	private String first3;
	private String first4;
	
}
