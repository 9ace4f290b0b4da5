/*
 * Binds an order's passengers to rows with name, certificate, department, after-sales contacts,
 * online check-in status, ticket number and a rule icon. The isclicks map, keyed by row position,
 * starts as false for each passenger. getView sets an entry to true when that passenger's check-in
 * status is partcheckin or finishcheckin. The status label's click listener reads the flag to
 * decide whether to open the check-in record screen with the order number and passenger name. The
 * rule icon opens a popup anchored to order_new_form_ll in the host screen, so the context must be
 * the Activity that holds that view.
 */
package com.yf.Common.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CustomView.AirPlaneRuleInfoPopwindow;
import com.yf.Common.OrderPassenger;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInRecordActivity;
import com.yf.shinetour.R;

import java.util.HashMap;
import java.util.List;

public class OrderNewFormPassgeAdapter extends BaseAdapter {
	private Context context;
	private List<OrderPassenger> ticketpassenger;
	/**
	 * Only the value 1 makes getView fill the name, certificate and department fields.
	 */
	private int tripType;
	private String priceService;
	private String orderNos;//订单号
	private boolean isTicketOut = false;//是否已出票
	/**
	 * getView only ever sets entries to true and never back to false.
	 */
	private HashMap<Integer,Boolean> isclicks;//判断点击事件是否起作用
	private int ordertype;
	public OrderNewFormPassgeAdapter(Context context,List<OrderPassenger> ticketpassenger,int tripType,String priceService,int ordertype,boolean isTicketOut,String orderNos) {
		super();
		this.context = context;
		this.ticketpassenger = ticketpassenger;
		this.tripType = tripType;
		this.ordertype = ordertype;
		this.priceService = priceService;
		this.isTicketOut = isTicketOut;
		this.orderNos = orderNos;
		// Every starting position gets an entry, so the Boolean looked up in the click handler has
		// a value to unbox for each of these rows.
		isclicks = new HashMap<Integer, Boolean>();
		for(int i = 0; i < ticketpassenger.size(); i ++){
			isclicks.put(i, false);
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The first inflation stores a holder with all child views in the tag, and recycled rows
		// reuse it.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_check_order_passenger_new, null);
			viewHolder.item_passage_name = (TextView) convertView.findViewById(R.id.item_passage_name);
			viewHolder.item_passage_online_status_tv = (TextView) convertView.findViewById(R.id.item_passage_online_status_tv);
			viewHolder.item_passage_certificateType = (TextView) convertView.findViewById(R.id.item_passage_certificateType);
			viewHolder.item_passage_certificateID = (TextView) convertView.findViewById(R.id.item_passage_certificateID);
			viewHolder.item_order_insurance_info_rl = (RelativeLayout) convertView.findViewById(R.id.item_order_insurance_info_rl);
			viewHolder.item_order_passenger_service_rl = (RelativeLayout) convertView.findViewById(R.id.item_order_passenger_service_rl);
			viewHolder.order_insurance_tv = (TextView) convertView.findViewById(R.id.order_insurance_tv);
			viewHolder.item_order_passenger_service_price = (TextView) convertView.findViewById(R.id.item_order_passenger_service_price);
			viewHolder.item_houqin_ll = (LinearLayout) convertView.findViewById(R.id.item_houqin_ll);
			viewHolder.ticketNumEt = (TextView) convertView.findViewById(R.id.ticket_num_et);
			viewHolder.ticketNumRl = (LinearLayout) convertView.findViewById(R.id.ticket_num_rl);
			viewHolder.ruleImg = (ImageView) convertView.findViewById(R.id.img_break_rule);//规则的图标
			viewHolder.departmentTv = (TextView) convertView.findViewById(R.id.departemnt_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The contacts block is hidden only when both the name string and the phone string are
		// empty.
		if("".equals(ticketpassenger.get(position).getPsngrServiceName()) &&
				"".equals(ticketpassenger.get(position).getPsngrServicePhone())){
			viewHolder.item_houqin_ll.setVisibility(View.GONE);
		}else{
			viewHolder.item_houqin_ll.setVisibility(View.VISIBLE);
			// Clears the contact rows this recycled view added for an earlier passenger; without
			// it, rows from several passengers would pile up.
			viewHolder.item_houqin_ll.removeAllViews();
			// Names and phones are comma-separated and paired by index. For example, "A,B" with
			// "111,222" gives two rows, A/111 and B/222.
			String[] serviceMan = ticketpassenger.get(position).getPsngrServiceName().split(",");
			String[] servicePhone = ticketpassenger.get(position).getPsngrServicePhone().split(",");
			for(int i = 0; i < serviceMan.length; i ++ ){
				View mView = LayoutInflater.from(context).inflate(R.layout.houqin_rl, null);
				TextView item_order_passenger_push_contact_name = (TextView) mView.findViewById(R.id.item_order_passenger_push_contact_name);
				TextView item_order_passenger_push_contact_number = (TextView) mView.findViewById(R.id.item_order_passenger_push_contact_number);
				TextView houqinTv = (TextView) mView.findViewById(R.id.houqin_title_tv);
				// Only the first contact row keeps its title. INVISIBLE still reserves the title's
				// space, so names in later rows line up under the first.
				if(i != 0){
					houqinTv.setVisibility(View.INVISIBLE);
				}
				item_order_passenger_push_contact_name.setText(serviceMan[i]);
				item_order_passenger_push_contact_number.setText(servicePhone[i]);
				viewHolder.item_houqin_ll.addView(mView);
			}
			
		}
				
		String name = ticketpassenger.get(position).getPsngrServiceName();//获取售后服务名称 String
		String[] names = name.split(",");
		String[] tels = ticketpassenger.get(position).getPsngrServicePhone().split(",");//获取售后服务电话 String
		if(names.length>0){
			for(int i =0;i<names.length;i++){
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			    LayoutInflater inflater3 = LayoutInflater.from(context);
			    View v = inflater3.inflate(R.layout.houqin_rl, null);
				v.setLayoutParams(lp);
				TextView nameTv = (TextView) v.findViewById(R.id.item_order_passenger_push_contact_name);//售后服务名称
				TextView telTv = (TextView) v.findViewById(R.id.item_order_passenger_push_contact_number);//售后服务电话
				TextView titleTv = (TextView) v.findViewById(R.id.houqin_title_tv);
				nameTv.setText(names[i]);//售后服务名称
				telTv.setText(tels[i]);//售后服务电话
				if(i >0){
					titleTv.setText("");
				}
			}
		}
		// Name, certificate type, certificate ID and department are written only when tripType is
		// 1.
		if(tripType == 1){
			viewHolder.item_passage_name.setText(ticketpassenger.get(position).getPassengerName());
			viewHolder.item_passage_certificateType.setText(ticketpassenger.get(position).getCertificateType());
			viewHolder.item_passage_certificateID.setText(ticketpassenger.get(position).getCertificateID());
			//乘机人部门信息
			if(TextUtils.isEmpty(ticketpassenger.get(position).getPassengerDepName())){
				viewHolder.departmentTv.setText("");
			}else{
				viewHolder.departmentTv.setText("("+ticketpassenger.get(position).getPassengerDepName()+")");
			}
		}

		ticketpassenger.get(position).getSellPrice();
		String statua = ticketpassenger.get(position).getCheckInStatus();
		
		// The bounds must be set by hand because setCompoundDrawables, unlike its intrinsic-bounds
		// variant, draws nothing without them.
		Drawable nav_up = context.getResources().getDrawable(R.drawable.black_jt);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		// "notcheckin" shows red text with no arrow and leaves the row unclickable. "partcheckin"
		// shows red and "finishcheckin" green, both with the arrow and both flagging the position
		// clickable. Any other value, empty or null, hides the label.
		if(statua !=null  && !("".equals(statua))){
			viewHolder.item_passage_online_status_tv.setVisibility(View.VISIBLE);
			if(statua.equals("notcheckin")){
				viewHolder.item_passage_online_status_tv.setText("未值机");
				viewHolder.item_passage_online_status_tv.setCompoundDrawables(null, null, null, null);
				viewHolder.item_passage_online_status_tv.setTextColor(Color.parseColor("#ff0000"));
			}else if(statua.equals("partcheckin")){
				isclicks.put(position, true);
				viewHolder.item_passage_online_status_tv.setText("部分值机");
				viewHolder.item_passage_online_status_tv.setCompoundDrawables(null, null, nav_up, null);
				viewHolder.item_passage_online_status_tv.setTextColor(Color.parseColor("#ff0000"));
			}else if(statua.equals("finishcheckin")){
				isclicks.put(position, true);
				viewHolder.item_passage_online_status_tv.setText("已值机");
				viewHolder.item_passage_online_status_tv.setCompoundDrawables(null, null, nav_up, null);
				viewHolder.item_passage_online_status_tv.setTextColor(Color.parseColor("#41ceaa"));
			}else{
				viewHolder.item_passage_online_status_tv.setVisibility(View.GONE);
				viewHolder.item_passage_online_status_tv.setText("");
			}
		}else{
			viewHolder.item_passage_online_status_tv.setVisibility(View.GONE);
			viewHolder.item_passage_online_status_tv.setText("");
		}	
		// The ticket number row is visible only when the constructor was told the ticket has been
		// issued.
		if(isTicketOut){
			viewHolder.ticketNumRl.setVisibility(View.VISIBLE);			
		}else{
			viewHolder.ticketNumRl.setVisibility(View.GONE);
		}
		// A null ticket number clears the text a recycled row may still hold.
		if(ticketpassenger.get(position).getTicketNo()!=null){
			viewHolder.ticketNumEt.setText(ticketpassenger.get(position).getTicketNo());
		}else{
			viewHolder.ticketNumEt.setText("");
		}
		// The listener is set again on every bind so that it captures this row's position, not the
		// position the recycled view had before.
		viewHolder.item_passage_online_status_tv.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormPassgeAdapter.class);
				// Opens the check-in record screen only for positions flagged in isclicks, which
				// means a partial or finished check-in.
				if(isclicks.get(position)){
					Intent intent = new Intent(context,MyCenterOnlineCheckInRecordActivity.class);
					intent.putExtra("orderNo", orderNos);
					intent.putExtra("passengerName", ticketpassenger.get(position).getPassengerName());
					context.startActivity(intent);
				}
			}
		});
		// The icon shows only when the policy list is non-null and non-empty.
		if(ticketpassenger.get(position).getPolicyList() == null){//如果有规则就显示图标，没有就不显示
			viewHolder.ruleImg.setVisibility(View.GONE);			
		}else if(ticketpassenger.get(position).getPolicyList()!=null && ticketpassenger.get(position).getPolicyList().size() == 0){
			viewHolder.ruleImg.setVisibility(View.GONE);			
		}else{
			viewHolder.ruleImg.setVisibility(View.VISIBLE);	
		}
		//点击显示规则的图标
		viewHolder.ruleImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormPassgeAdapter.class);
				// Builds the popup from this row's passenger and shows it centred over the host
				// Activity's order_new_form_ll view.
				AirPlaneRuleInfoPopwindow popwindow = new AirPlaneRuleInfoPopwindow(
						(Activity)context, ticketpassenger.get(position));
				popwindow.showAtLocation((View) ((Activity) context).findViewById(R.id.order_new_form_ll),
						Gravity.CENTER, 0 , 0 );
			}
		});
        return convertView;
	}
	
	/**
	 * Caches the row's child views. getView writes to only some of them.
	 */
	final static class ViewHolder {
		TextView item_passage_name;//名字
		TextView item_passage_online_status_tv;//在线值机状态
		TextView item_passage_certificateType;
		TextView item_passage_certificateID;
		RelativeLayout item_order_insurance_info_rl;
		RelativeLayout item_order_passenger_service_rl;
		TextView order_insurance_tv;//保险
		TextView item_order_passenger_service_price;
		LinearLayout item_houqin_ll;//售后服务名称及电话
		TextView ticketNumEt;//机票号
		LinearLayout ticketNumRl;//机票号控件
		ImageView ruleImg;//机票规则Icon
		TextView departmentTv;//部门信息
		
	}
}
