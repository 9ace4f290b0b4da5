/*
 * Binds each passenger of an international order to a row showing the name, certificate type and
 * number, a rule-compliance block and a ticket-number field. Tapping the passenger area opens a
 * detail screen for that passenger. Tapping the check area opens a violation-reason screen, which
 * is given the passenger's policy names, reason remark and name, plus the whole order response.
 * The list, the response and the ticket-number flag come only from the constructor, and the shown
 * code reads them but never changes them.
 */
package com.yf.Adapters;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yf.Common.IntlOrderPolicy;
import com.yf.Common.OrderPassenger;
import com.yf.InternationaAirplanes.IntlPassengerInfoActivity;
import com.yf.OrderManage.IntlCheckIllegalReasonActivity;
import com.yf.Response.GetIntlOrderResponse;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IntlOrderDetailPassengerAdapter extends BaseAdapter {
	private List<OrderPassenger> list;
	private GetIntlOrderResponse response;
	private boolean isTicketOut;//是否可以录入票号
	/** 是否选择符合规则*/
	private boolean isFollowRule;
	
	/**
	 * The list must be non-null, because getCount calls size on it; isTicketOut decides the
	 * ticket-number row's visibility for every row alike.
	 */
	public IntlOrderDetailPassengerAdapter(List<OrderPassenger> list, GetIntlOrderResponse response, boolean isTicketOut){
		this.list = list;
		this.response = response;
		this.isTicketOut = isTicketOut;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder;
		final OrderPassenger op = list.get(position);
		// Rows are inflated only when no recycled view is offered; the holder is kept in the
		// view's tag so a recycled row skips all the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intl_order_detail_passenger, null);
			viewHolder.passengerName = (TextView) convertView.findViewById(R.id.passenger_name_tv);
			viewHolder.credentialsName = (TextView) convertView.findViewById(R.id.credentials_name_tv);
			viewHolder.credentialsNo = (TextView) convertView.findViewById(R.id.credentials_no_tv);
			viewHolder.reasonTv = (TextView) convertView.findViewById(R.id.reason_tv);
			viewHolder.heguiOrWeigui = (TextView) convertView.findViewById(R.id.hegui_or_weigui);
			viewHolder.rulesLl = (LinearLayout) convertView.findViewById(R.id.rules_ll);
			viewHolder.reasonLl = (LinearLayout) convertView.findViewById(R.id.reason_ll);
			viewHolder.checkLl = (LinearLayout) convertView.findViewById(R.id.check_ll);
			viewHolder.passengerLl = (LinearLayout) convertView.findViewById(R.id.passenger_ll);
			viewHolder.ticketNumEt = (TextView) convertView.findViewById(R.id.ticket_num_et);
			viewHolder.ticketNumLl = (LinearLayout) convertView.findViewById(R.id.ticket_num_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.passengerName.setText(list.get(position).getPassengerName());
		viewHolder.credentialsName.setText(list.get(position).getCertificateType());
		viewHolder.credentialsNo.setText(list.get(position).getCertificateID());
		// The compliance block shows only for passengers whose rules were set up; otherwise the
		// whole block is hidden, whatever the violation flag says.
		if (list.get(position).isSetUp()) {//是否设置过规则
			viewHolder.rulesLl.setVisibility(View.VISIBLE);
			// A null remark is written as empty text so that a recycled row does not keep the
			// previous passenger's reason.
			if (list.get(position).getReasonRemark() != null) {
				viewHolder.reasonTv.setText(list.get(position).getReasonRemark());
			} else {
				viewHolder.reasonTv.setText("");
			}
			
			Log.e("是否违规===============", list.get(position).isViolations()+"");
			// A compliant passenger hides both the check entry and the reason area, and gets the
			// "合规" (compliant) label; a violating one shows the check entry.
			if(!list.get(position).isViolations()){
				viewHolder.heguiOrWeigui.setText("合规");
				viewHolder.checkLl.setVisibility(View.GONE);
				viewHolder.reasonLl.setVisibility(View.GONE);
			}else{
				viewHolder.heguiOrWeigui.setText("违规");
				viewHolder.checkLl.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.rulesLl.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind, so a recycled row opens the passenger at the
		// current position, which is captured as final.
		viewHolder.passengerLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(parent.getContext(), IntlPassengerInfoActivity.class);
				// The same passenger object is put under two keys, and the cast needs
				// OrderPassenger to be Serializable at run time.
				i.putExtra("passengerInfo", (Serializable)list.get(position));
				i.putExtra("passageinfo", (Serializable) list.get(position));
				parent.getContext().startActivity(i);
			}
		});
		viewHolder.checkLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(parent.getContext(), IntlCheckIllegalReasonActivity.class);
				ArrayList<IntlOrderPolicy> orderPolicyList=(ArrayList<IntlOrderPolicy>) list.get(position).getOrderPolicyList();
				ArrayList<String> listStr = new ArrayList<String>();
				// Collects the policy names in list order; getOrderPolicyList must not return null
				// here.
				for(int j=0;j<list.get(position).getOrderPolicyList().size();j++){
					listStr.add(list.get(position).getOrderPolicyList().get(j).getPolicyName());
				}
				i.putStringArrayListExtra("policyList", listStr);
				// A null remark is sent as an empty string, so the reason screen always gets a
				// String for "reason".
				if(list.get(position).getReasonRemark()==null){
					i.putExtra("reason", "");
				}else{
					i.putExtra("reason", list.get(position).getReasonRemark());
				}
				i.putExtra("response", response);
				i.putExtra("name", list.get(position).getPassengerName());
				parent.getContext().startActivity(i);
			}
		});
		
		if (isTicketOut) {//是否可以录入票号
			viewHolder.ticketNumLl.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ticketNumLl.setVisibility(View.GONE);
		}
		// The ticket text is cleared when the ticket number is null, so a recycled row shows no
		// stale number.
		if(list.get(position).getTicketNo()!=null){
			viewHolder.ticketNumEt.setText(list.get(position).getTicketNo());
			Log.e("====", list.get(position).getTicketNo()+"---------------");
		} else {
			viewHolder.ticketNumEt.setText("");
		}
		return convertView;
	}
	
	final static class ViewHolder{
		TextView passengerName, credentialsName, credentialsNo, 
			reasonTv,//不合规原因
			heguiOrWeigui, 
			ticketNumEt;
		LinearLayout rulesLl, reasonLl, checkLl,
			ticketNumLl, //票号录入
			passengerLl;
	}

}
