/*
 * Renders each passenger of an international order with name and certificate. When the passenger
 * has rules set up, the row also shows a compliant or violating label with the stated reason.
 * Tapping the passenger area opens IntlPassengerInfoActivity with that OrderPassenger. Tapping the
 * check area, visible for violations, opens IntlCheckIllegalReasonActivity with the passenger's
 * policy names, the reason, the passenger name and the whole order response r. isTicketOut decides
 * for every row whether the ticket number row shows.
 */
package com.yf.Module.MyCenter.Controller.Adapter;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.IntlOrderPolicy;
import com.yf.Common.OrderPassenger;
import com.yf.Module.InternationaAirplanes.Controller.IntlPassengerInfoActivity;
import com.yf.Module.OrderManage.Controller.IntlCheckIllegalReasonActivity;
import com.yf.Response.GetIntlOrderResponse;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class IntlOrderDetailPassengerAdapter extends BaseAdapter {
	private List<OrderPassenger> list;
	private boolean isTicketOut;
	private boolean isFollowRule;
	private GetIntlOrderResponse r;

	/**
	 * r is handed unchanged to the reason screen; isTicketOut applies to all rows alike.
	 */
	public IntlOrderDetailPassengerAdapter(List<OrderPassenger> list,GetIntlOrderResponse r,boolean isTicketOut) {
		super();
		this.list = list;
		this.r=r;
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
	public View getView(final int position, View view, final ViewGroup parent) {
		// Every field below is set on each call because a recycled view still holds the previous
		// row's text and visibility.
		OrderPassenger passenger = list.get(position);
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intl_order_detail_passenger, null);
			viewHolder.passengerName = (TextView) view.findViewById(R.id.passenger_name_tv);
			viewHolder.credentialsName = (TextView) view.findViewById(R.id.credentials_name_tv);
			viewHolder.credentialsNo = (TextView) view.findViewById(R.id.credentials_no_tv);
			viewHolder.reasonTv = (TextView) view.findViewById(R.id.reason_tv);
			viewHolder.heguiOrWeigui = (TextView) view.findViewById(R.id.hegui_or_weigui);
			viewHolder.rulesLl = (LinearLayout) view.findViewById(R.id.rules_ll);
			viewHolder.reasonLl=(LinearLayout) view.findViewById(R.id.reason_ll);
			viewHolder.checkLl=(LinearLayout) view.findViewById(R.id.check_ll);
			viewHolder.passengerLl=(LinearLayout) view.findViewById(R.id.passenger_ll);
			viewHolder.ticketNumEt=(TextView) view.findViewById(R.id.ticket_num_et);
			viewHolder.ticketNumLl=(LinearLayout) view.findViewById(R.id.ticket_num_ll);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.passengerName.setText(list.get(position).getPassengerName());
		viewHolder.credentialsName.setText(list.get(position).getCertificateType());
		viewHolder.credentialsNo.setText(list.get(position).getCertificateID());
		// The rules block shows only for passengers with isSetUp true; a null reason remark is
		// shown as empty text.
		if (list.get(position).isSetUp()) {
			viewHolder.rulesLl.setVisibility(View.VISIBLE);
			if (list.get(position).getReasonRemark()!=null) {
				viewHolder.reasonTv.setText(list.get(position).getReasonRemark());
			}else {
				viewHolder.reasonTv.setText("");
			}
			Log.e("是否违规===============", list.get(position).isViolations()+"");
			// Compliant rows show black text and hide the check and reason rows; violating rows
			// show red text and the check row that opens the reason screen.
			if (!list.get(position).isViolations()) {
				viewHolder.heguiOrWeigui.setText("合规");
				viewHolder.heguiOrWeigui.setTextColor(Color.parseColor("#000000"));
				viewHolder.checkLl.setVisibility(View.GONE);
				viewHolder.reasonLl.setVisibility(View.GONE);
			}else {
				viewHolder.heguiOrWeigui.setText("违规");
				viewHolder.checkLl.setVisibility(View.VISIBLE);
				viewHolder.heguiOrWeigui.setTextColor(Color.parseColor("#ff2c2c"));
			}
		}else
		{
			viewHolder.rulesLl.setVisibility(View.GONE);
		}
		viewHolder.passengerLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, IntlOrderDetailPassengerAdapter.class);
				Intent i = new Intent(parent.getContext(), IntlPassengerInfoActivity.class);
				// The same passenger object is put under two keys, "passengerInfo" and
				// "passageinfo".
				i.putExtra("passengerInfo",list.get(position));
				i.putExtra("passageinfo", list.get(position));
				parent.getContext().startActivity(i);
			}
		});
		viewHolder.checkLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, IntlOrderDetailPassengerAdapter.class);
				Intent i = new Intent(parent.getContext(), IntlCheckIllegalReasonActivity.class);
				ArrayList<IntlOrderPolicy> orderPolicyList=(ArrayList<IntlOrderPolicy>) list.get(position).getOrderPolicyList();
				// Collects only the policy names, in list order, as a string list extra;
				// getOrderPolicyList must not be null here.
				ArrayList<String> listStr=new ArrayList<String>();
				for (int j = 0; j < list.get(position).getOrderPolicyList().size(); j++) {
					listStr.add(list.get(position).getOrderPolicyList().get(j).getPolicyName());
				}
				i.putStringArrayListExtra("policyList", listStr);
				// A null remark is sent as an empty string so the reason extra is always present.
				if (list.get(position).getReasonRemark()==null) {
					i.putExtra("reason", "");
				}else {
					i.putExtra("reason",list.get(position).getReasonRemark());
				}
				// The whole order response goes along, so GetIntlOrderResponse must be
				// Serializable or Parcelable for putExtra to accept it.
				i.putExtra("response", r);
				i.putExtra("name",list.get(position).getPassengerName());
				parent.getContext().startActivity(i);
				
			}
		});
		if (isTicketOut) {
			viewHolder.ticketNumLl.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ticketNumLl.setVisibility(View.GONE);
		}
		// A null ticket number clears the text.
		if (list.get(position).getTicketNo()!=null) {
			viewHolder.ticketNumEt.setText(list.get(position).getTicketNo());
			Log.e("====", list.get(position).getTicketNo()+"---------------");
		} else {
			viewHolder.ticketNumEt.setText("");
		}
		
		return view;
	}

	/**
	 * Holds one row's views, stored as the view tag so recycled rows skip findViewById.
	 */
	final static class ViewHolder {
		TextView passengerName;
		TextView credentialsName;
		TextView credentialsNo;
		TextView reasonTv;
		TextView heguiOrWeigui;
		LinearLayout rulesLl;
		LinearLayout reasonLl;
		LinearLayout checkLl;
		LinearLayout passengerLl;
		LinearLayout ticketNumLl;
		TextView ticketNumEt;
	}
}
