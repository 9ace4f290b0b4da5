/*
 * Binds one order's OrderPassenger entries to detail rows: the name and certificate, the contact
 * people from comma-separated lists, and the compliance reason and service fee (only when tripType
 * is 1). It also shows the insurance, the online check-in status and the ticket number. isclicks
 * maps each position to whether its check-in status opens a record screen. getView sets it to true
 * for partial or finished check-in, and the click listener reads it to start
 * MyCenterOnlineCheckInRecordActivity with orderNos and the passenger's name. The fee, insurance
 * and ticket text are taken as strings and only given a "¥" prefix.
 */
package com.yf.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.OrderPassenger;
import com.yf.MyCenter.MyCenterOnlineCheckInRecordActivity;
import com.yf.shinetour.R;

import java.util.HashMap;
import java.util.List;

public class OrderNewFormPassgeAdapter extends BaseAdapter
{
	
	
	private Context context;

	private List<OrderPassenger> passenger;

	/**
	 * Only the value 1 fills in the name, certificate and reason block; other values leave those
	 * views as inflated or recycled.
	 */
	private int tripType;

	private String orderNos;

	/**
	 * Parsed with Double.valueOf when tripType is 1 and ordertype is 0, so it must then be a
	 * numeric string.
	 */
	private String priceService;

	/**
	 * 0 shows the reason and service fee; any other value hides both rows.
	 */
	private int ordertype;
	
	/**
	 * Shows or hides the ticket number row for every passenger alike.
	 */
	private boolean isTicketOut;
	
	/**
	 * Keyed by list position; true means the check-in status text is clickable.
	 */
	private HashMap<Integer, Boolean> isclicks;

	public OrderNewFormPassgeAdapter(Context context, List<OrderPassenger> passenger, int tripType,String priceService,int ordertype,boolean isTicketOut,String orderNos)
	{
		this.context = context;
		this.passenger = passenger;
		this.tripType = tripType;
		this.ordertype=ordertype;
		this.priceService = priceService;
		this.isTicketOut = isTicketOut;
		this.orderNos = orderNos;
		// Each position present at construction starts as false, so the click handler's unboxing
		// finds a value for those positions.
		isclicks = new HashMap<Integer, Boolean>();
		for (int i=0;i<passenger.size();i++)
		{
			isclicks.put(i, false);
		}
	}

	@Override
	public int getCount()
	{
		return passenger.size();
	}

	@Override
	public Object getItem(int position)
	{
		return passenger.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_check_order_passenger_new, null);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_order_passenger_push_contact_name);
			viewHolder.insurance_type_tv = (TextView) convertView.findViewById(R.id.insurance_type_tv);
			viewHolder.numberTv = (TextView) convertView.findViewById(R.id.item_order_passenger_push_contact_number);
			viewHolder.item_passage_name = (TextView) convertView.findViewById(R.id.item_passage_name);
			viewHolder.item_passage_online_status_tv = (TextView) convertView.findViewById(R.id.item_passage_online_status_tv);
			viewHolder.item_passage_certificateType = (TextView) convertView.findViewById(R.id.item_passage_certificateType);
			viewHolder.item_passage_certificateID = (TextView) convertView.findViewById(R.id.item_passage_certificateID);
			viewHolder.qc_reason = (TextView) convertView.findViewById(R.id.qc_reason);
			viewHolder.fc_reason = (TextView) convertView.findViewById(R.id.fc_reason);
			viewHolder.item_order_insurance_info_rl = (RelativeLayout) convertView.findViewById(R.id.item_order_insurance_info_rl);
			viewHolder.item_order_passenger_service_rl = (RelativeLayout) convertView.findViewById(R.id.item_order_passenger_service_rl);
			viewHolder.order_insurance_tv = (TextView) convertView.findViewById(R.id.order_insurance_tv);
			viewHolder.item_order_passenger_service_price = (TextView) convertView.findViewById(R.id.item_order_passenger_service_price);
			viewHolder.item_order_passenger_push_contact_rl = (RelativeLayout) convertView.findViewById(R.id.item_order_passenger_push_contact_rl);
			viewHolder.item_qc_reason_rl = (RelativeLayout) convertView.findViewById(R.id.item_qc_reason_rl);
			viewHolder.item_fc_reason_rl = (RelativeLayout) convertView.findViewById(R.id.item_fc_reason_rl);
			//后勤人员布局
			viewHolder.item_houqin_ll=(LinearLayout) convertView.findViewById(R.id.item_houqin_ll);
			viewHolder.ticketNumEt = (TextView) convertView.findViewById(R.id.ticket_num_et);
			viewHolder.ticketNumRl = (RelativeLayout) convertView.findViewById(R.id.ticket_num_rl);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The contact block is hidden only when both the name and the phone are exactly "".
		if ("".equals(passenger.get(position).getPsngrServiceName()) && "".equals(passenger.get(position).getPsngrServicePhone()))
		{
			viewHolder.item_order_passenger_push_contact_rl.setVisibility(View.GONE);
		} else
		{
			viewHolder.item_order_passenger_push_contact_rl.setVisibility(View.VISIBLE);
		}
		// Names and phones are split on commas and paired by index, e.g. "A,B" and "111,222" give
		// two rows, so the phone string needs at least as many entries as the name string.
		String name=passenger.get(position).getPsngrServiceName();
		String names[]=name.split(",");
		String tel=passenger.get(position).getPsngrServicePhone();
		final String tels[]=tel.split(",");
		// Recycled rows still hold the previous passenger's contact views, so they are removed
		// before new ones are added.
		viewHolder.item_houqin_ll.removeAllViews();
		if(names.length>0){
			for (int i = 0; i < names.length; i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
				LayoutInflater inflater3=LayoutInflater.from(context);
				View v=inflater3.inflate(R.layout.houqin_rl, null);
				v.setLayoutParams(lp);
				viewHolder.item_houqin_ll.addView(v);
				TextView nameTv = (TextView) v.findViewById(R.id.item_order_passenger_push_contact_name);
				TextView telTv = (TextView) v.findViewById(R.id.item_order_passenger_push_contact_number);
				TextView houqinTv=(TextView) v.findViewById(R.id.houqin_title_tv);
				nameTv.setText(names[i]);
				telTv.setText(tels[i]);
				// Only the first contact row keeps its title text, so the heading appears once.
				if(i>0){
					houqinTv.setText("");
				}
			}
		}

		if (tripType == 1)
		{
			viewHolder.item_fc_reason_rl.setVisibility(View.GONE);
			viewHolder.item_passage_name.setText(passenger.get(position).getPassengerName());
			viewHolder.item_passage_certificateType.setText(passenger.get(position).getCertificateType());
			viewHolder.item_passage_certificateID.setText(passenger.get(position).getCertificateID());
			// With ordertype 0, a null reason falls back to a fixed label. A service fee that
			// parses to zero, e.g. "0.00", hides the fee row, while "30" shows "¥30".
			if (ordertype == 0)
			{
				viewHolder.qc_reason.setText(passenger.get(position).getReasonRemark());
				if (passenger.get(position).getReasonRemark() == null)
				{
					viewHolder.qc_reason.setText("合规");
				}
				// 服务费价格
				
				if (Double.valueOf(priceService) == 0)
				{
					viewHolder.item_order_passenger_service_rl.setVisibility(View.GONE);
				} else
				{
					viewHolder.item_order_passenger_service_rl.setVisibility(View.VISIBLE);
					viewHolder.item_order_passenger_service_price.setText( "¥" + priceService);
				}
			} else
			{
				// Other order types hide the reason and fee rows.
				viewHolder.item_qc_reason_rl.setVisibility(View.GONE);
				viewHolder.item_order_passenger_service_rl.setVisibility(View.GONE);
			}
		}

		String insurancePrice = passenger.get(position).getSellPrice();
		// Insurance shows only for a non-null, non-empty id. Type 0 and type 1 each set a label,
		// while any other type keeps whatever text the row had before.
		if (passenger.get(position).getInsuranceId() != null && !"".equals(passenger.get(position).getInsuranceId()))
		{
			viewHolder.item_order_insurance_info_rl.setVisibility(View.VISIBLE);
			if (passenger.get(position).getInsuranceType() == 0)
			{
				viewHolder.insurance_type_tv.setText("赠送保险");
			} else if (passenger.get(position).getInsuranceType() == 1)
			{
				viewHolder.insurance_type_tv.setText("购买保险");
			}
			viewHolder.order_insurance_tv.setText("¥" + insurancePrice);
		} else
		{
			viewHolder.item_order_insurance_info_rl.setVisibility(View.GONE);
		}
		
		// 在线值机信息
		String statua = passenger.get(position).getCheckInStatus();
		// setCompoundDrawables needs bounds, so the arrow is sized to its minimum width and
		// height.
		Drawable nav_up = context.getResources().getDrawable(R.drawable.black_jt);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		// A null or empty status hides the view and clears its text.
		if (statua == null || "".equals(statua))
		{
			viewHolder.item_passage_online_status_tv.setVisibility(View.GONE);
			viewHolder.item_passage_online_status_tv.setText("");
		} else
		{
			viewHolder.item_passage_online_status_tv.setVisibility(View.VISIBLE);
			if (statua.equals("notcheckin"))
			{
				viewHolder.item_passage_online_status_tv.setText("未值机");
				// No arrow for not-checked-in, and isclicks is left as it was.
				viewHolder.item_passage_online_status_tv.setCompoundDrawables(null, null, null, null);
				viewHolder.item_passage_online_status_tv.setTextColor(Color.parseColor("#ff0000"));
			} else if (statua.equals("partcheckin"))
			{
				// Partial check-in marks this position clickable and adds the arrow.
				isclicks.put(position, true);
				viewHolder.item_passage_online_status_tv.setText("部分值机");
				viewHolder.item_passage_online_status_tv.setCompoundDrawables(null, null, nav_up, null);
				viewHolder.item_passage_online_status_tv.setTextColor(Color.parseColor("#ff0000"));
			} else if (statua.equals("finishcheckin"))
			{
				// Finished check-in is clickable too, shown in a different colour.
				isclicks.put(position, true);
				viewHolder.item_passage_online_status_tv.setText("已值机");
				viewHolder.item_passage_online_status_tv.setCompoundDrawables(null, null, nav_up, null);
				viewHolder.item_passage_online_status_tv.setTextColor(Color.parseColor("#41ceaa"));
			} else
			{
				// Unknown status strings are hidden like an empty status.
				viewHolder.item_passage_online_status_tv.setVisibility(View.GONE);
				viewHolder.item_passage_online_status_tv.setText("");
			}
		}
		// 有无票号
		if (isTicketOut)
		{
			viewHolder.ticketNumRl.setVisibility(View.VISIBLE);
		} else
		{
			viewHolder.ticketNumRl.setVisibility(View.GONE);
		}
		// A null ticket number is shown as "", so a recycled row does not keep another passenger's
		// number.
		if (passenger.get(position).getTicketNo() != null)
		{
			viewHolder.ticketNumEt.setText(passenger.get(position).getTicketNo());
		} else
		{
			viewHolder.ticketNumEt.setText("");
		}
		// A new listener on each bind captures this call's final position.
		viewHolder.item_passage_online_status_tv.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Only positions marked true open the record screen, passing the order number and
				// passenger name as extras.
				if (isclicks.get(position))
				{
					Intent intent = new Intent(context, MyCenterOnlineCheckInRecordActivity.class);
					intent.putExtra("orderNo", orderNos);
					intent.putExtra("passengerName", passenger.get(position).getPassengerName());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's views, attached as the tag so recycled rows reuse them.
	 */
	static final class ViewHolder
	{
		TextView nameTv;

		TextView insurance_type_tv;

		TextView numberTv;

		TextView item_passage_name;

		TextView item_passage_online_status_tv;

		TextView item_passage_certificateType;

		TextView item_passage_certificateID;

		TextView qc_reason;

		TextView fc_reason;

		RelativeLayout item_order_insurance_info_rl;

		RelativeLayout item_order_passenger_service_rl;

		TextView order_insurance_tv;

		TextView item_order_passenger_service_price;

		RelativeLayout item_order_passenger_push_contact_rl;
		
		RelativeLayout  item_qc_reason_rl;

		RelativeLayout item_fc_reason_rl;
		//后勤人员布局
		LinearLayout item_houqin_ll;
		
		TextView  ticketNumEt;
		
		RelativeLayout ticketNumRl;

	}

}
