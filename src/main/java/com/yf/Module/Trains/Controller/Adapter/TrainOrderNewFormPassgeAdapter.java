/*
 * Binds each ticket-order passenger to a row of item_train_check_order_passenger. Each row shows
 * the passenger's name and certificate, plus a ticket-status section chosen by the passenger
 * status code. A policy section appears only when the passenger's IsSetPolicy flag is 1. getView
 * reuses recycled rows through the ViewHolder kept in the view tag. Because of that reuse, every
 * visibility and text must be set again for each passenger. The TrainOrderInfo given to the
 * constructor is shared by all rows: it supplies the seat name and is passed to
 * TrainReasonActivity when a row's check area is tapped.
 */
package com.yf.Module.Trains.Controller.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Module.Trains.Controller.TrainReasonActivity;
import com.yf.Module.Trains.Model.Object.TrainOrderInfo;
import com.yf.Module.Trains.Model.Object.TrainOrderPassengerInfo;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.List;

public class TrainOrderNewFormPassgeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Rows backing the adapter; getCount and getItem read it directly, so it must be non-null and
	 * hold a non-null element at each position.
	 */
	private List<TrainOrderPassengerInfo> ticketpassenger;
	/**
	 * One order shared by every row: its train info supplies the seat name shown for issued
	 * tickets, and the whole object is sent with the check intent.
	 */
	private TrainOrderInfo trainOrderInfo;
	public TrainOrderNewFormPassgeAdapter(Context context,
			List<TrainOrderPassengerInfo> ticketpassenger, TrainOrderInfo trainOrderInfo) {
		this.context = context;
		this.ticketpassenger = ticketpassenger;
		this.trainOrderInfo = trainOrderInfo;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// Only an IsSetPolicy value of 1 turns the policy section on; 0 and any other value leave
		// it false.
		boolean isSetetPolicy = false;
		if (ticketpassenger.get(position).getIsSetPolicy() == 0) {
			isSetetPolicy = false;
		} else if (ticketpassenger.get(position).getIsSetPolicy() == 1) {
			isSetetPolicy = true;
		}

		// Child views are inflated and looked up only for a fresh row; a recycled row reuses the
		// holder in its tag, so it still carries the previous passenger's texts and visibilities
		// until they are set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_train_check_order_passenger, null);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_passage_name);
			//乘客证件类型
			viewHolder.item_passage_certificateType = (TextView) convertView
					.findViewById(R.id.item_passage_certificateType);

			viewHolder.item_passage_certificateID = (TextView) convertView
					.findViewById(R.id.item_passage_certificateID);
			viewHolder.item_reason_tv = (TextView) convertView.findViewById(R.id.item_reason_tv);
			viewHolder.item_sweat_tv = (TextView) convertView.findViewById(R.id.item_sweat_tv);
			viewHolder.item_sweat = (TextView) convertView.findViewById(R.id.item_sweat);
			viewHolder.item_status_tv= (TextView) convertView.findViewById(R.id.item_status_tv);

			viewHolder.item_invoice_number_tv = (TextView) convertView
					.findViewById(R.id.item_invoice_number_tv);
			viewHolder.item_invoice_number_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_invoice_number_rl);
			viewHolder.item_sweat_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_sweat_rl);
			viewHolder.item_reason_rl= (RelativeLayout) convertView
					.findViewById(R.id.item_reason_rl);

			viewHolder.checkLl = (LinearLayout) convertView
					.findViewById(R.id.check_ll);
			viewHolder.rulesLl = (LinearLayout) convertView
					.findViewById(R.id.rules_ll);
			viewHolder.reasonTv = (TextView) convertView
					.findViewById(R.id.reason_tv);

			viewHolder.heguiOrWeiguiTv = (TextView) convertView
					.findViewById(R.id.hegui_or_weigui);

			viewHolder.reasonLl = (LinearLayout) convertView
					.findViewById(R.id.reason_ll);


			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameTv.setText(ticketpassenger.get(position)
				.getPassengerName());
		viewHolder.item_passage_certificateType.setText(ticketpassenger.get(position)
				.getCertificateType());
		viewHolder.item_passage_certificateID.setText(ticketpassenger.get(position)
				.getCertificateID());
        // Cleared first so a status outside 0–3 shows no label rather than one left from a
        // recycled row.
        viewHolder.item_status_tv.setText("");
         // Status 1 shows the seat and ticket-number rows and hides the error row; the seat name
         // is the same order-level value for every passenger, while the seat number is per
         // passenger.
         if (ticketpassenger.get(position).getPassegerStatus()==1) {
            viewHolder.item_reason_rl.setVisibility(View.GONE);
            viewHolder.item_sweat_rl.setVisibility(View.VISIBLE);
            viewHolder.item_invoice_number_rl.setVisibility(View.VISIBLE);
            viewHolder.item_invoice_number_tv.setText(ticketpassenger.get(position)
                    .getElectronicOrderNumber());

             viewHolder.item_sweat.setText(trainOrderInfo.getTrainInfo().getSeatName());
             viewHolder.item_sweat_tv.setText(ticketpassenger.get(position)
                     .getSeatNo());
            viewHolder.item_status_tv.setText("(出票成功)");
        } else if(ticketpassenger.get(position).getPassegerStatus()==2){
            viewHolder.item_reason_rl.setVisibility(View.VISIBLE);
            viewHolder.item_sweat_rl.setVisibility(View.GONE);
            viewHolder.item_invoice_number_rl.setVisibility(View.GONE);
            viewHolder.item_status_tv.setText("(出票失败)");
        }else if(ticketpassenger.get(position).getPassegerStatus()==0){
            viewHolder.item_sweat_rl.setVisibility(View.GONE);
            viewHolder.item_invoice_number_rl.setVisibility(View.GONE);
            viewHolder.item_reason_rl.setVisibility(View.GONE);
            viewHolder.item_status_tv.setText("");
        }else if(ticketpassenger.get(position).getPassegerStatus()==3){
            viewHolder.item_sweat_rl.setVisibility(View.GONE);
            viewHolder.item_invoice_number_rl.setVisibility(View.GONE);
            viewHolder.item_status_tv.setText("(供应商取消)");
        }
        // The error text is set for every status; it is seen only where the reason row is visible.
        viewHolder.item_reason_tv.setText(ticketpassenger.get(position).getErrorMessage());
		// Copied into a final local so the anonymous click listener below can capture it.
		final int finalPosition = position;
		if (isSetetPolicy) {
			viewHolder.rulesLl.setVisibility(View.VISIBLE);
			// A null or empty policy list counts as compliant: the check and reason rows are
			// hidden and the label gets the first color. Any entry marks the row as a violation
			// and uses the second color.
			if (ticketpassenger.get(position).getPolicyList()==null||ticketpassenger.get(position).getPolicyList().size() == 0) {
				viewHolder.checkLl.setVisibility(View.GONE);
				viewHolder.reasonLl.setVisibility(View.GONE);
				viewHolder.heguiOrWeiguiTv.setText("合规");
				viewHolder.heguiOrWeiguiTv.setTextColor(Color
						.parseColor("#4499ff"));
			}else{
				viewHolder.checkLl.setVisibility(View.VISIBLE);
				viewHolder.reasonLl.setVisibility(View.VISIBLE);
				viewHolder.heguiOrWeiguiTv.setText("违规");
				viewHolder.heguiOrWeiguiTv.setTextColor(Color
						.parseColor("#ff2c2c"));
				if (ticketpassenger.get(position).getPolicyList()!=null) {
					// Only the first policy's reason text is shown, even when the list holds
					// several entries.
					viewHolder.reasonTv.setText(ticketpassenger.get(position).getPolicyList().get(0).getReasonContent());
				}

				// Tapping the check row opens TrainReasonActivity in check mode from the order
				// detail, carrying the whole order and this row's passenger; the Serializable cast
				// fails at runtime unless the passenger object implements it.
				viewHolder.checkLl
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reports the click to the crash-trail agent before the intent is
								// built.
								CrashTrail.getInstance().onClickEventEnter(v, TrainOrderNewFormPassgeAdapter.class);

								Intent intent = new Intent(context, TrainReasonActivity.class);
								intent.putExtra("trainInfo", trainOrderInfo);
								intent.putExtra("type", "check");
								intent.putExtra("from", "order_detail");
								//把拿到的数据给传过去(policy)
								intent.putExtra("passengerInfo", (Serializable) ticketpassenger.get(finalPosition));
								context.startActivity(intent);
							}
						});



			}
		}else{
			// Without a policy setting the whole rules block is hidden.
			viewHolder.rulesLl.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	static final class ViewHolder {
		TextView nameTv;
		//证件类型
		TextView item_passage_certificateType;
		TextView item_passage_certificateID;
		TextView item_invoice_number_tv;
		TextView item_sweat_tv;
		TextView item_sweat;
		TextView item_status_tv;
         TextView item_reason_tv;

        RelativeLayout item_invoice_number_rl;
		RelativeLayout item_sweat_rl;
		RelativeLayout item_reason_rl;

		LinearLayout checkLl;
		LinearLayout rulesLl;
		LinearLayout reasonLl;
		TextView reasonTv;
		TextView heguiOrWeiguiTv;
	}


}
