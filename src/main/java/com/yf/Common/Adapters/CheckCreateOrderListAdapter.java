/*
 * Binds one row per ticket passenger on the order check screen: name, certificate, compliance
 * reasons per trip, linked contact names, a service fee and insurance. When tripType is 1 a single
 * reason row is shown; other values show two, labelled outbound and return, or first and second
 * leg when tripType is 3. Reasons, contacts and insurance come from separate lists and are matched
 * to the passenger by passengerCode or psngrId on every bind. amonut is one fixed fee shown the
 * same on every row.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.InsuranceDetail;
import com.yf.Common.PassengerRear;
import com.yf.Common.TicketPassenger;
import com.yf.Common.ViolateReasion;
import com.yf.shinetour.R;

import java.util.List;

public class CheckCreateOrderListAdapter extends BaseAdapter {
	
	private List<TicketPassenger> ticketpassenger;
	private Context context;
	private List<ViolateReasion> reasonList;
	private List<PassengerRear> pRearsList;
	/**
	 * 1 means a single trip with one reason row and one insurance row; 3 labels the two legs as
	 * first and second; any other value labels them outbound and return.
	 */
	private int tripType;
	private List<InsuranceDetail> insuranceDetails;
	/**
	 * 0 hides the service-fee row; any other value is shown as "¥" plus the number.
	 */
	private int amonut;
	
	/**
	 * All lists are kept by reference. pRearsList must not be null because getView calls size on
	 * it unchecked, while reasonList and insuranceDetails may be null.
	 */
	public CheckCreateOrderListAdapter(Context context, List<TicketPassenger> ticketpassenger, List<ViolateReasion> reasonList, 
			int tripType, List<PassengerRear> PRearsList,List<InsuranceDetail> insuranceDetails,int amonut) {
		this.context=context;
		this.ticketpassenger = ticketpassenger;
		this.tripType = tripType;
		this.reasonList = reasonList;
		this.pRearsList = PRearsList;
		this.insuranceDetails = insuranceDetails; 
		this.amonut = amonut;
	}

	@Override
	public int getCount() {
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_check_order_passenger, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.item_order_passenger_push_contact_name);
			holder.item_passage_name = (TextView)convertView.findViewById(R.id.item_passage_name);
			holder.insurance_type_tv = (TextView)convertView.findViewById(R.id.insurance_type_tv);
			holder.fc_insurance_type_tv = (TextView)convertView.findViewById(R.id.fc_insurance_type_tv);
			holder.item_passage_certificateType = (TextView)convertView.findViewById(R.id.item_passage_certificateType);
			holder.item_passage_certificateID = (TextView)convertView.findViewById(R.id.item_passage_certificateID);
			holder.qc_reason = (TextView)convertView.findViewById(R.id.qc_reason);
			holder.fc_reason = (TextView)convertView.findViewById(R.id.fc_reason);
			holder.item_order_insurance_info_rl = (RelativeLayout)convertView.findViewById(R.id.item_order_insurance_info_rl);
			holder.fc_item_order_insurance_info_rl = (RelativeLayout)convertView.findViewById(R.id.fc_item_order_insurance_info_rl);
			holder.order_insurance_tv = (TextView)convertView.findViewById(R.id.order_insurance_tv);
			holder.fc_order_insurance_tv = (TextView)convertView.findViewById(R.id.fc_order_insurance_tv);
			holder.item_order_passenger_service_rl = (RelativeLayout)convertView.findViewById(R.id.item_order_passenger_service_rl);
			holder.item_order_passenger_service_price = (TextView) convertView.findViewById(R.id.item_order_passenger_service_price);
			holder.item_qc_reason_rl = (RelativeLayout)convertView.findViewById(R.id.item_qc_reason_rl);
			holder.item_fc_reason_rl = (RelativeLayout)convertView.findViewById(R.id.item_fc_reason_rl);
			holder.item_order_passenger_push_contact_rl = (RelativeLayout)convertView.findViewById(R.id.item_order_passenger_push_contact_rl);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Single trip: the passenger's own reason remark is shown, or "合规" when that remark is
		// null.
		if(tripType==1){
			holder.item_fc_reason_rl.setVisibility(View.GONE);
			holder.item_passage_name.setText(ticketpassenger.get(position).getPassengerName());
			holder.item_passage_certificateType.setText(ticketpassenger.get(position).getCertificateType());
			holder.item_passage_certificateID.setText(ticketpassenger.get(position).getCertificateID());
			holder.qc_reason.setText(ticketpassenger.get(position).getReasonRemark());
			if(ticketpassenger.get(position).getReasonRemark()==null){
				holder.qc_reason.setText("合规");
			}
		}else {
			holder.item_fc_reason_rl.setVisibility(View.VISIBLE);
			String tripName1 = "去程：";
			String tripName2 = "返程：";
			if(tripType==3){
				tripName1 = "第一程：";
				tripName2 = "第二程：";
			}
			// Both rows start as compliant and are then overwritten by matching reasons: tripNum 1
			// goes to the first row, tripNum 2 to the second, and a later match for the same trip
			// replaces an earlier one.
			holder.qc_reason.setText(tripName1+"合规");
			holder.fc_reason.setText(tripName2+"合规");
			holder.item_passage_name.setText(ticketpassenger.get(position).getPassengerName());
			holder.item_passage_certificateType.setText(ticketpassenger.get(position).getCertificateType());
			holder.item_passage_certificateID.setText(ticketpassenger.get(position).getCertificateID());
			if(reasonList!=null){
				for(int i = 0; i < reasonList.size(); i++){
					// A reason whose passengerCode is null would throw here, since equals is
					// called on it.
					if (reasonList.get(i).getPassengerCode().equals(ticketpassenger.get(position).getPassengerCode()) && reasonList.get(i).getTripNum()==1) {
						holder.qc_reason.setText(tripName1+reasonList.get(i).getReasonRemark());
					}else if(reasonList.get(i).getPassengerCode().equals(ticketpassenger.get(position).getPassengerCode()) && reasonList.get(i).getTripNum()==2){
						holder.fc_reason.setText(tripName2+reasonList.get(i).getReasonRemark());
					}
				}
			}
		}
		
		// Collects names of contacts linked to this passenger whose isUser is 1. If X and Y match,
		// psge grows to "X,Y," and the trailing comma is cut on the last pass, giving "X,Y"; an
		// empty list leaves the name text untouched.
		if(pRearsList.size()>0){
			String psge = "";
			for(int i = 0; i < pRearsList.size(); i++){
				if (pRearsList.get(i).getPsngrId().equals(ticketpassenger.get(position).getPsngrId()) && pRearsList.get(i).getIsUser()==1) {
					psge = psge+pRearsList.get(i).getName()+",";
				}
				// The trim only runs on the final index, after every match has been appended.
				if(psge.length()>0 && i==(pRearsList.size()-1)){
					psge = psge.substring(0, psge.length()-1);
				}
			}
			holder.nameTv.setText(psge);
		}
		
		if(amonut==0){
			holder.item_order_passenger_service_rl.setVisibility(View.GONE);
		}else {
			holder.item_order_passenger_service_price.setText("¥"+String.valueOf(amonut));
		}
		
		// With no insurance data at all, the first insurance row is hidden.
		if(insuranceDetails==null || insuranceDetails.size()<=0){
			holder.item_order_insurance_info_rl.setVisibility(View.GONE);
		}else {
			// Only the first detail with a matching psngrId is used (see break). If none matches,
			// the insurance rows stay hidden.
			holder.item_order_insurance_info_rl.setVisibility(View.GONE);
			// For two-leg trips the second insurance row also starts hidden and is shown again
			// only by a matching detail.
			if(tripType != 1){
				holder.fc_item_order_insurance_info_rl.setVisibility(View.GONE);
			}
			for(int i=0;i<insuranceDetails.size();i++){
				if(ticketpassenger.get(position).getPsngrId().equals(insuranceDetails.get(i).getPsngrId())){
					InsuranceDetail inDetail = insuranceDetails.get(i);
					holder.item_order_insurance_info_rl.setVisibility(View.VISIBLE);
					if(tripType == 1){
						// Type 0 is gift insurance priced by insurancePrice; type 1 counts as
						// bought only when buy[0] is "1" and uses sellPrice; anything else hides
						// the row.
						if(inDetail.getInsuranceType()==0){
							holder.insurance_type_tv.setText("赠送保险");
							holder.order_insurance_tv.setText("¥"+String.valueOf(inDetail.getInsurancePrice()));
						}else if(inDetail.getInsuranceType()==1 && inDetail.getBuy()[0].equals("1")){
							holder.insurance_type_tv.setText("购买保险");
							holder.order_insurance_tv.setText("¥"+String.valueOf(inDetail.getSellPrice()));
						}else {
							holder.item_order_insurance_info_rl.setVisibility(View.GONE);
						}
					}else{
						// Gift insurance fills both legs with the same label and insurancePrice.
						if(inDetail.getInsuranceType()==0){
							holder.fc_item_order_insurance_info_rl.setVisibility(View.VISIBLE);
							holder.insurance_type_tv.setText("赠送保险");
							holder.order_insurance_tv.setText("¥"+String.valueOf(inDetail.getInsurancePrice()));
							holder.fc_insurance_type_tv.setText("赠送保险");
							holder.fc_order_insurance_tv.setText("¥"+String.valueOf(inDetail.getInsurancePrice()));
						}
						// buy[0] and buy[1] are the flags for the first and second leg, so this
						// path needs at least two entries. "0" hides that leg's row, "1" shows it
						// with sellPrice, and both legs show the same sellPrice.
						if(tripType == 3){
							if(inDetail.getInsuranceType()==1){
								if(inDetail.getBuy()[0].equals("0")){
									holder.item_order_insurance_info_rl.setVisibility(View.GONE);
								}
								if(inDetail.getBuy()[1].equals("0")){
									holder.fc_item_order_insurance_info_rl.setVisibility(View.GONE);
								}
								if(inDetail.getBuy()[0].equals("1")){
									holder.insurance_type_tv.setText("购买1程保险");
									holder.order_insurance_tv.setText("¥"+String.valueOf(inDetail.getSellPrice()));
								}
								if(inDetail.getBuy()[1].equals("1")){
									holder.fc_item_order_insurance_info_rl.setVisibility(View.VISIBLE);
									holder.fc_insurance_type_tv.setText("购买2程保险");
									holder.fc_order_insurance_tv.setText("¥"+String.valueOf(inDetail.getSellPrice()));
								}
							}
						}else {
							// Same flag handling as for tripType 3, only with outbound and return
							// labels.
							if(inDetail.getInsuranceType()==1){
								if(inDetail.getBuy()[0].equals("0")){
									holder.item_order_insurance_info_rl.setVisibility(View.GONE);
								}
								if(inDetail.getBuy()[1].equals("0")){
									holder.fc_item_order_insurance_info_rl.setVisibility(View.GONE);
								}
								if(inDetail.getBuy()[0].equals("1")){
									holder.insurance_type_tv.setText("购买去程保险");
									holder.order_insurance_tv.setText("¥"+String.valueOf(inDetail.getSellPrice()));
								}
								if(inDetail.getBuy()[1].equals("1")){
									holder.fc_item_order_insurance_info_rl.setVisibility(View.VISIBLE);
									holder.fc_insurance_type_tv.setText("购买返程保险");
									holder.fc_order_insurance_tv.setText("¥"+String.valueOf(inDetail.getSellPrice()));
								}
							}
						}
					}
					// Stops at the first matching detail, so any later details for the same
					// psngrId are ignored.
					break;
				}
			}
		}		
		return convertView;
	}
	
	/**
	 * Holds the row's views so recycled rows are rebound without repeated lookups.
	 */
	static final class ViewHolder {
		TextView nameTv,item_passage_name,item_passage_certificateType;
		TextView item_order_passenger_service_price,item_passage_certificateID;
		TextView insurance_type_tv,fc_insurance_type_tv,order_insurance_tv,fc_order_insurance_tv;
		TextView qc_reason,fc_reason;
		RelativeLayout item_order_insurance_info_rl,fc_item_order_insurance_info_rl,item_order_passenger_service_rl;
		RelativeLayout item_qc_reason_rl,item_fc_reason_rl,item_order_passenger_push_contact_rl;
	}
}
