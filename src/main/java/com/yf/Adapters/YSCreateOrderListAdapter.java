/*
 * Binds the passenger rows of the flight order form: each row shows a passenger's name and first
 * certificate, that passenger's insurance choice for one or two legs, and a service fee. Insurance
 * entries are matched to passengers by passenger id. For switchable insurance, the row's two
 * switches read and write the entry's Buy array: index 0 is the first leg and index 1 the second,
 * with "0" meaning switched on and "1" off. Binding fills a missing Buy array with defaults, so
 * the same InsuranceDetail objects carry the choices back through getInsuranceDetails. Switch
 * changes call setTotal on the host, which therefore must be a YSFillOutOrderActivity.
 */
package com.yf.Adapters;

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

import com.yf.Airplanes.YSFillOutOrderActivity;
import com.yf.Common.FlightInfo;
import com.yf.Common.InsuranceDetail;
import com.yf.Common.PassengerInfo;
import com.yf.CustomView.InsuranceDetailPopupWindow;
import com.yf.Util.DateUtil;
import com.yf.Util.SwitchButton;
import com.yf.shinetour.R;
import com.yf.shinetour.ZJSelelctActivity;

import java.util.List;

/**
 * 预订页 乘机人列表 Adapter
 *
 */
public class YSCreateOrderListAdapter extends BaseAdapter {

	/**
	 * Host screen. Listeners cast it to YSFillOutOrderActivity for setTotal and
	 * startActivityForResult, and to Activity for the insurance popups.
	 */
	private Context context;
    /**
     * 保险
     */
    private List<InsuranceDetail> insuranceDetails;

    /**
     * Sell price of the entry matched during the current getView call, shared by the first-leg and
     * second-leg price labels of that row; rewritten on every bind that finds a match.
     */
    private float insurancePrice;
    private List<PassengerInfo> passengerInfos;
    private boolean hideArrow;
    private FlightInfo flightInfo;
    private FlightInfo flightInfo2;
    /**
     * 1 is a one-way trip, matching the inline comment in getView. Any value above 1 adds a
     * second-leg insurance row, and 3 switches the leg labels to numbered legs.
     */
    private int tripType;
    /**
     * Service fee shown on every row as a whole number; 0 hides the fee row.
     */
    private int amonut;
    /**
     * "date time" strings built in getView: first1/first2 are leg 1 departure/arrival and
     * first3/first4 are leg 2 departure/arrival, compared against a previously bought policy's
     * validity window.
     */
    private String first1, first2 , first3, first4;
    public boolean isHideArrow() {
        return hideArrow;
    }
    public void setHideArrow(boolean hideArrow) {
        this.hideArrow = hideArrow;
    }
    
    /**
     * The lists and flight objects are stored as given, not copied, so Buy arrays written by
     * binding land in the caller's InsuranceDetail objects. flightInfo2 is read only when tripType
     * is above 1.
     */
    public YSCreateOrderListAdapter(Context context, int tripType,List<PassengerInfo> passengerInfos, List<InsuranceDetail> insuranceDetails,int amonut,
    		FlightInfo flightInfo,FlightInfo flightInfo2) {
        this.context = context;
        this.tripType = tripType;
        this.passengerInfos = passengerInfos;
        this.hideArrow = false;
        this.insuranceDetails = insuranceDetails;
        this.flightInfo = flightInfo;
        this.flightInfo2 = flightInfo2;
        this.amonut=amonut;
    }
    
    @Override
    public int getCount() {
        // One row per passenger; passengerInfos must not be null.
        return passengerInfos.size();
    }
    @Override
    public Object getItem(int position) {
        return passengerInfos.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * InflateParams is suppressed because the row is inflated with a null parent.
     */
    @SuppressLint("InflateParams") @SuppressWarnings("unused")
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // First use of a row view: look up every child once and keep the references in a
        // ViewHolder stored as the view's tag, so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_order_passenger, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_order_passenger_push_contact_name);
            viewHolder.numberTv = (TextView) convertView.findViewById(R.id.item_order_passenger_push_contact_number);
            viewHolder.item_passage_name = (TextView) convertView.findViewById(R.id.item_passage_name);
            viewHolder.item_passage_certificateType = (TextView) convertView.findViewById(R.id.item_passage_certificateType);
            viewHolder.item_passage_certificateID = (TextView) convertView.findViewById(R.id.item_passage_certificateID);
            viewHolder.qc_reason = (TextView) convertView.findViewById(R.id.qc_reason);
            viewHolder.fc_reason = (TextView) convertView.findViewById(R.id.fc_reason);
            viewHolder.pushContactImgV = (ImageView) convertView.findViewById(R.id.item_order_passenger_push_contact_img);
            viewHolder.order_insurance_ibtn = (ImageView) convertView.findViewById(R.id.order_insurance_ibtn);
            viewHolder.fc_order_insurance_ibtn = (ImageButton) convertView.findViewById(R.id.fc_order_insurance_ibtn);
            viewHolder.order_insurance_info_ibtn = (ImageButton) convertView.findViewById(R.id.order_insurance_info_ibtn);
            viewHolder.item_order_passenger_push_contact_rl = (RelativeLayout) convertView.findViewById(R.id.item_order_passenger_push_contact_rl);
            viewHolder.item_order_insurance_rl_f = (RelativeLayout) convertView.findViewById(R.id.item_order_insurance_rl_f);
            viewHolder.fc_item_order_insurance_rl_f = (RelativeLayout) convertView.findViewById(R.id.fc_item_order_insurance_rl_f);
            viewHolder.item_order_passenger_service_rl = (RelativeLayout) convertView.findViewById(R.id.item_order_passenger_service_rl);
            viewHolder.item_order_insurance_info_rl = (RelativeLayout) convertView.findViewById(R.id.item_order_insurance_info_rl);
            viewHolder.item_qc_reason_rl = (RelativeLayout) convertView.findViewById(R.id.item_qc_reason_rl);
            viewHolder.item_fc_reason_rl = (RelativeLayout) convertView.findViewById(R.id.item_fc_reason_rl);
            viewHolder.item_certificate_rl = (RelativeLayout) convertView.findViewById(R.id.item_certificate_rl);
            viewHolder.item_order_passenger_service_price = (TextView) convertView.findViewById(R.id.item_order_passenger_service_price);
            viewHolder.item_order_insurance_info_price = (TextView) convertView.findViewById(R.id.item_order_insurance_info_price);
            viewHolder.order_insurance_is_tv = (TextView) convertView.findViewById(R.id.order_insurance_is_tv);
            viewHolder.fc_order_insurance_is_tv = (TextView) convertView.findViewById(R.id.fc_order_insurance_is_tv);
            viewHolder.order_insurance_tv = (TextView) convertView.findViewById(R.id.order_insurance_tv);
            viewHolder.fc_order_insurance_tv = (TextView) convertView.findViewById(R.id.fc_order_insurance_tv);
            viewHolder.fc_order_insurance_price_tv = (TextView) convertView.findViewById(R.id.fc_order_insurance_price_tv);
            viewHolder.order_insurance_price_tv = (TextView) convertView.findViewById(R.id.order_insurance_price_tv);
            viewHolder.order_insurance_yxtime_tv = (TextView) convertView.findViewById(R.id.order_insurance_yxtime_tv);
            viewHolder.fc_order_insurance_yxtime_tv = (TextView) convertView.findViewById(R.id.fc_order_insurance_yxtime_tv);
            viewHolder.item_order_insurance_switch = (SwitchButton) convertView.findViewById(R.id.item_order_insurance_switch);
            viewHolder.fc_item_order_insurance_switch= (SwitchButton) convertView.findViewById(R.id.fc_item_order_insurance_switch);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Replaced on every bind so a recycled switch updates the entry of its current row, not
        // the row it was built for.
        viewHolder.item_order_insurance_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	Log.e("tag", "arg0->"+position+",isChecked"+isChecked);
            	// Takes the insurance entry of this row's passenger, as binding below matches by
            	// passenger id.
            	InsuranceDetail detail = findInsurance(position);
            	// Only entries whose Buy array exists are changed. setTotal gets the entry's sell
            	// price on both on and off changes.
            	if(detail!=null && detail.getBuy()!=null){
            		// Switched on stores "0" in the first-leg slot, and off stores "1"; binding
            		// below reads the same codes back.
            		if(isChecked){
            			detail.getBuy()[0] = "0";            			
            		}else{
            			detail.getBuy()[0] = "1";
            		}
            		detail.setBuy(detail.getBuy());
            		((YSFillOutOrderActivity) context).setTotal(detail.getSellPrice());
            	}
            }
        });
        // Same handling as the first switch, but for slot 1, the second leg.
        viewHolder.fc_item_order_insurance_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	Log.e("tag", "arg0->"+position+",isChecked"+isChecked);
            	InsuranceDetail detail = findInsurance(position);
            	if(detail!=null && detail.getBuy()!=null){
            		if(isChecked){
            			detail.getBuy()[1] = "0";
            		}else{
            			detail.getBuy()[1] = "1";
            		}
            		detail.setBuy(detail.getBuy());
            		((YSFillOutOrderActivity) context).setTotal(detail.getSellPrice());
            	}
            }
        });
        // These two sections are hidden on every bind whatever the data.
        viewHolder.item_qc_reason_rl.setVisibility(View.GONE);
        viewHolder.item_order_passenger_push_contact_rl.setVisibility(View.GONE);
        //乘机人
        if(passengerInfos!=null && passengerInfos.size()>0){
        	// Takes the first entry of the certificate list, so each passenger needs at least one
        	// certificate or get(0) throws.
        	viewHolder.item_passage_name.setText(passengerInfos.get(position).getCnName());
        	viewHolder.item_passage_certificateType.setText(passengerInfos.get(position).getCertificatesList().get(0).getCertType());
        	viewHolder.item_passage_certificateID.setText(passengerInfos.get(position).getCertificatesList().get(0).getCertNumber());
        }
        //保险
        if (insuranceDetails!= null && insuranceDetails.size() > 0) {
			for (int i = 0; i < insuranceDetails.size(); i++) {
				// Linear scan by passenger id. Only the first matching entry is used, because of
				// the break at the end of the match.
				if(passengerInfos.get(position).getPsngrId().equals(insuranceDetails.get(i).getPsngrId())){
					insurancePrice =insuranceDetails.get(i).getSellPrice();
					// Type 1 is the switchable insurance block; any other type shows a fixed-price
					// info block instead.
					if(insuranceDetails.get(i).getInsuranceType()==1){
						viewHolder.item_order_insurance_rl_f.setVisibility(View.VISIBLE);
						viewHolder.item_order_insurance_info_rl.setVisibility(View.GONE);
						// No choice stored yet. When purchaseRules is "1", both legs default to
						// on; otherwise the first leg is off. A one-way trip stores {"1","0"},
						// where slot 1 is never shown, and other trips store {"1","1"}.
						if(insuranceDetails.get(i).getBuy()==null){
							String[] n = new String[]{"0","0"};
            				if(insuranceDetails.get(i).getPurchaseRules().equals("1")){
								viewHolder.item_order_insurance_switch.setChecked(true);
								viewHolder.fc_item_order_insurance_switch.setChecked(true);
            					n[0]="0";
            					n[1]="0";

            				}else{
								viewHolder.item_order_insurance_switch.setChecked(false);
            					if(tripType == 1){//单程
									n[0]="1";
            						n[1]="0";
								}else{
									viewHolder.fc_item_order_insurance_switch.setChecked(false);
									n[0]="1";
            						n[1]="1";
								}
            				}
            				insuranceDetails.get(i).setBuy(n);           				
            			}else{
            				// A stored choice is restored. Codes other than "0" and "1" leave the
            				// switch as it was.
            				if(insuranceDetails.get(i).getBuy()[0].equals("0")){                			
                				viewHolder.item_order_insurance_switch.setChecked(true);
                			}else if(insuranceDetails.get(i).getBuy()[0].equals("1")){
                				viewHolder.item_order_insurance_switch.setChecked(false);
                			}
                			// The second-leg switch is only restored when a second leg exists.
                			if(tripType > 1){
								if(insuranceDetails.get(i).getBuy()[1].equals("0")){
									viewHolder.fc_item_order_insurance_switch.setChecked(true);
								}
								if(insuranceDetails.get(i).getBuy()[1].equals("1")){
									viewHolder.fc_item_order_insurance_switch.setChecked(false);
								}
							}

            			}
						first1 = flightInfo.getDepDate()+" "+flightInfo.getDepTime();
						first2 = flightInfo.getArrDate()+" "+flightInfo.getArrTime();
            			String d1 = "";
            			String d2="";
            			// The second-leg block and its notice start hidden, and are shown again
            			// below only for tripType above 1.
            			viewHolder.fc_item_order_insurance_rl_f.setVisibility(View.GONE);
            			viewHolder.fc_order_insurance_is_tv.setVisibility(View.GONE);
        				// d1 and d2 are the earlier policy's dates as formatted by StringToYMD.
        				// They stay empty when there is no effective date, and the second-leg
        				// notice below reuses them.
        				if(insuranceDetails.get(i).getHasEffectiveDate()!=null){
							d1 = DateUtil.StringToYMD(insuranceDetails.get(i).getHasEffectiveDate());
							d2 = DateUtil.StringToYMD(insuranceDetails.get(i).getHasExpiryDate());
            				boolean d5 = DateUtil.compareTwoDaysForSdf2(insuranceDetails.get(i).getHasEffectiveDate(), first1);
            				boolean d6 = DateUtil.compareTwoDaysForSdf2(first1, insuranceDetails.get(i).getHasExpiryDate());
        					boolean d7 = DateUtil.compareTwoDaysForSdf2(insuranceDetails.get(i).getHasEffectiveDate(), first2);
            				boolean d8 = DateUtil.compareTwoDaysForSdf2(first2, insuranceDetails.get(i).getHasExpiryDate());
        					// The notice needs all four comparisons to be true: effective date
        					// with departure, departure with expiry, effective date with arrival,
        					// and arrival with expiry.
        					if (d5 && d6 && d7 && d8) {
        						viewHolder.order_insurance_is_tv.setVisibility(View.VISIBLE);
        						viewHolder.order_insurance_is_tv.setText("温馨提示：您之前购买的"+d1+"至"+d2+"的保险有效期已含当前航班，"
        								+ "请确认您是否需要再次购买本次保险。");
							}else{
								viewHolder.order_insurance_is_tv.setVisibility(View.GONE);
							}
        				}

            			viewHolder.order_insurance_price_tv.setText("¥"+insurancePrice);
            			// Drops the first five characters of the departure date; a 10-character
            			// date keeps its last five.
            			String qu = flightInfo.getDepDate().substring(5, flightInfo.getDepDate().length());
                		// The end of the validity text comes from DateUtil.addDay1 on the
                		// departure date and the entry's expiry value.
                		String newf2 = DateUtil.addDay1(flightInfo.getDepDate(), insuranceDetails.get(i).getExpiryDate());
            			viewHolder.order_insurance_yxtime_tv.setText(qu + "至" + newf2+"有效");
						// The second leg uses the same insurance entry and price as the first; its
						// info button is made INVISIBLE so it keeps its layout space.
						if(tripType > 1){
							viewHolder.fc_item_order_insurance_rl_f.setVisibility(View.VISIBLE);
							viewHolder.fc_order_insurance_ibtn.setVisibility(View.INVISIBLE);
							viewHolder.fc_order_insurance_price_tv.setText("¥"+insurancePrice);
							first3 = flightInfo2.getDepDate()+" "+flightInfo2.getDepTime();
							first4 = flightInfo2.getArrDate()+" "+flightInfo2.getArrTime();
							// tripType 3 labels the legs "1程/2程", and other multi-leg trips label
							// them outbound/return.
							if(tripType == 3){
								viewHolder.order_insurance_tv.setText("购买1程保险");
								viewHolder.fc_order_insurance_tv.setText("购买2程保险");
							}else{
								viewHolder.order_insurance_tv.setText("购买去程保险");
								viewHolder.fc_order_insurance_tv.setText("购买返程保险");
							}
							// Same four-way check as the first leg, using leg 2's departure and
							// arrival. When there is no effective date, neither notice visibility
							// is changed here.
							if(insuranceDetails.get(i).getHasEffectiveDate()!=null){
								boolean xd5 = DateUtil.compareTwoDaysForSdf2(insuranceDetails.get(i).getHasEffectiveDate(), first3);
								boolean xd6 = DateUtil.compareTwoDaysForSdf2(first3, insuranceDetails.get(i).getHasExpiryDate());
								boolean xd7 = DateUtil.compareTwoDaysForSdf2(insuranceDetails.get(i).getHasEffectiveDate(), first4);
								boolean xd8 = DateUtil.compareTwoDaysForSdf2(first4, insuranceDetails.get(i).getHasExpiryDate());
								if (xd5 && xd6 && xd7 && xd8) {
									viewHolder.fc_order_insurance_is_tv.setVisibility(View.VISIBLE);
									Log.e("tag", "viewHolder.fc_order_insurance_is_tv");
									viewHolder.fc_order_insurance_is_tv.setText("温馨提示：您之前购买的"+d1+"至"+d2+"的保险有效期已含当前航班，"
											+ "请确认您是否需要再次购买本次保险。");
								}else{
									viewHolder.fc_order_insurance_is_tv.setVisibility(View.GONE);
								}
							}

							// Unlike the first leg, addDay1 receives the full "date time" string
							// first3 rather than the date alone.
							String newf = DateUtil.addDay1(first3, insuranceDetails.get(i).getExpiryDate());
							String fan = flightInfo2.getDepDate().substring(5, flightInfo2.getDepDate().length());
							viewHolder.fc_order_insurance_yxtime_tv.setText(fan + "至" + newf+"有效");
						}
					}else{
						// Non-switchable insurance: only the price and an info button are shown,
						// and Buy is set to {"0","0"} on every bind, marking both slots as on.
						viewHolder.item_order_insurance_rl_f.setVisibility(View.GONE);
						viewHolder.item_order_insurance_info_rl.setVisibility(View.VISIBLE);
						viewHolder.item_order_insurance_info_price.setText("¥"+String.valueOf(insuranceDetails.get(i).getInsurancePrice()));
						String discontinuously[] = new String[]{"0","0"};
						insuranceDetails.get(i).setBuy(discontinuously);
					}
					// Stops at the first entry for this passenger, the same entry findInsurance
					// returns to the listeners.
					break;
				}
			}

		} else {
			// No insurance list at all hides both insurance blocks.
			viewHolder.item_order_insurance_rl_f.setVisibility(View.GONE);
			viewHolder.item_order_insurance_info_rl.setVisibility(View.GONE);
		}
        // A zero fee hides the fee row; otherwise the price text is set.
        if(amonut==0){
        	viewHolder.item_order_passenger_service_rl.setVisibility(View.GONE);
        }else{
        	viewHolder.item_order_passenger_service_price.setText("¥" + String.valueOf(amonut));
        }
        // Opens the certificate picker with request code 500. It passes the row position and the
        // current first certificate type so the host's result handling can tell which passenger to
        // update.
        viewHolder.item_certificate_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intent = new Intent(context,ZJSelelctActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("Order_Style", "plane");
                intent.putExtra("CertificateType", passengerInfos.get(position).getCertificatesList().get(0).getCertType());
                ((YSFillOutOrderActivity) context).startActivityForResult(intent, 500);	
			}
		});
        // The popup is centred on the FillOutOrderActivity view of the host activity and shows the
        // detail of this row's passenger.
        viewHolder.order_insurance_ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        		InsuranceDetailPopupWindow p = new InsuranceDetailPopupWindow((Activity)context, findInsurance(position));
        		p.showAtLocation(((Activity)context).findViewById(R.id.FillOutOrderActivity), Gravity.CENTER, 0, 0);
			}
		});
        // Info button of the non-switchable block; it opens the same popup as the first-leg
        // button.
        viewHolder.order_insurance_info_ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InsuranceDetailPopupWindow p = new InsuranceDetailPopupWindow((Activity)context,findInsurance(position));
				p.showAtLocation(((Activity)context).findViewById(R.id.FillOutOrderActivity), Gravity.CENTER, 0, 0);
			}
		});
        return convertView;
    }

    // The insurance entry with this row's passenger id, or null.
    private InsuranceDetail findInsurance(int position) {
    	// Returns the first entry whose passenger id equals this row's, matching the loop in
    	// getView.
    	for (InsuranceDetail d : insuranceDetails) {
    		if (passengerInfos.get(position).getPsngrId().equals(d.getPsngrId())) {
    			return d;
    		}
    	}
    	return null;
    }

    /**
     * Child view references cached per row view through setTag/getTag.
     */
    static final class ViewHolder {
    	RelativeLayout pushContactRL;
        TextView nameTv;
        TextView numberTv;
        TextView item_passage_name;
        TextView item_passage_certificateType;
        TextView item_passage_certificateID;
        TextView qc_reason;
        TextView fc_reason;
        ImageView pushContactImgV;
        ImageView order_insurance_ibtn;
        ImageButton fc_order_insurance_ibtn;
        ImageButton order_insurance_info_ibtn;
        RelativeLayout item_order_passenger_push_contact_rl;
        RelativeLayout item_order_insurance_rl_f;
        RelativeLayout fc_item_order_insurance_rl_f;
        RelativeLayout item_order_passenger_service_rl;
        RelativeLayout item_order_insurance_info_rl;
        RelativeLayout item_qc_reason_rl;
        RelativeLayout item_fc_reason_rl;
        RelativeLayout item_certificate_rl;
        TextView item_order_passenger_service_price;
        TextView item_order_insurance_info_price;
        TextView order_insurance_is_tv;
        TextView fc_order_insurance_is_tv;
        TextView order_insurance_tv;
        TextView fc_order_insurance_tv;
        TextView order_insurance_price_tv;
        TextView fc_order_insurance_price_tv;
        TextView order_insurance_yxtime_tv;
        TextView fc_order_insurance_yxtime_tv;
        SwitchButton item_order_insurance_switch;
        SwitchButton fc_item_order_insurance_switch;
    }

    /**
     * Returns the list that binding and the switches write into, so each entry's Buy array holds
     * the current per-leg choices.
     */
    public List<InsuranceDetail> getInsuranceDetails() {
        return insuranceDetails;
    }

    /**
     * Replaces the list read by later getView calls and listeners; it does not call
     * notifyDataSetChanged itself.
     */
    public void setInsuranceDetails(List<InsuranceDetail> insuranceDetails) {
        this.insuranceDetails = insuranceDetails;
    }
}
