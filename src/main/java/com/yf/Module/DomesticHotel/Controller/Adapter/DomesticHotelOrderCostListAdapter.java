/*
 * Builds the cost-allocation rows for hotel order creation. Beside the OrderCost list it keeps
 * amount_sz (amount text), temps (cost-center names) and listCost (default cost centers). The add
 * and delete handlers change all four at the same index so the lists stay aligned. The constructor
 * splits the order total across the starting rows. Parent rows can insert child rows after
 * themselves, and a child row's delete button reveals a delete text that removes it. Typed amounts
 * are written to amount_sz through a watcher keyed by the row's position tag, and getOrderCost
 * copies them into the OrderCost objects. The activity is told of selections, additions and
 * deletions through toSelectCost, addCostItem and deleCostItem.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.DefultCostCenter;
import com.yf.Common.OrderCost;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelCreateOrderActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:订单费用列表适配器
 */
public class DomesticHotelOrderCostListAdapter extends BaseAdapter{
	
	private List<OrderCost> list = null;
	private Context context;
	private DomesticHotelCreateOrderActivity createorderactivity;
	/**
	 * Reassigned on every getView, so it holds the holder of the most recently bound row.
	 */
	public ViewHolder viewholder = null;
	/**
	 * True while a child row's delete text is showing, as set by the delete button toggle.
	 */
	private boolean issousuo = false;
	/**
	 * Position of the amount field last touched, or -1; getView gives focus back to that row after
	 * a redraw.
	 */
	private int index = -1;
	/**
	 * Amount text per row, aligned by index with list.
	 */
	private List<String> amount_sz = new ArrayList<String>();
	private List<String> temps;
	private String order_ze;
	private List<DefultCostCenter> listCost; //订单默认费用中心
	
	public DomesticHotelOrderCostListAdapter(Context context,Activity createorderactivity,List<OrderCost> list,String order_ze,List<DefultCostCenter> listCost){
		this.context = context;
		this.createorderactivity = (DomesticHotelCreateOrderActivity)createorderactivity;
		this.list = list;
		this.order_ze = order_ze;
		this.listCost = listCost;
		temps = new ArrayList<String>();

		float temp = 0;
		// Even share of the total; the loop reads listCost at each row index, so listCost needs at
		// least as many entries as list.
		float a = Float.valueOf(order_ze)/list.size();
		
		// Every row but the last gets the rounded share, and the last takes the rest. Example:
		// total 100 over 3 rows gives a = 33.33, so the rows get "33.0", "33.0" and "34.0" (100 -
		// 66). A single row takes the whole total.
		for(int i=0;i<list.size();i++){
			temps.add(this.listCost.get(i).getCostName());
			setordercost(i, listCost.get(i).getCostName(), listCost.get(i).getCostId());
			
			float temp_amout = 0;
			if(i == list.size()-1){
				temp_amout = Float.valueOf(order_ze) - temp;
			}else{
				temp_amout = Math.round(a);
				temp = temp + temp_amout;
			}
			amount_sz.add(temp_amout+"");
		}
	}
	
	/**
	 * Replaces only list; amount_sz, temps and listCost must already match its size and order.
	 */
	public void updataList(List<OrderCost> newlist){
		list = newlist;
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
	
	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final OrderCost mcontent = list.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.gj_item_ordercost_list, null);
			viewholder = new ViewHolder();
			viewholder.order_pass_name_tv = (TextView) convertView.findViewById(R.id.order_pass_name_tv);
			viewholder.costname_edit = (TextView) convertView.findViewById(R.id.costname_edit);

			viewholder.delete_tv = (TextView)convertView.findViewById(R.id.delete_tv);
			viewholder.cost_tv = (TextView) convertView.findViewById(R.id.cost_tv);
			viewholder.feiyong_tv = (TextView) convertView.findViewById(R.id.feiyong_tv);
			viewholder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
			viewholder.amount = (EditText) convertView.findViewById(R.id.amount);
			viewholder.add_bt = (ImageButton) convertView.findViewById(R.id.add_bt);
			viewholder.delete_bt = (ImageView) convertView.findViewById(R.id.delete_bt);
			viewholder.item_delete_ll = (LinearLayout) convertView.findViewById(R.id.item_delete_ll);
			viewholder.passager_name_rl = (RelativeLayout) convertView.findViewById(R.id.passager_name_rl);
			viewholder.rl = (RelativeLayout)convertView.findViewById(R.id.rl);
			// The tag holds the row's position. It is set again when a view is reused, so the
			// touch listener and watcher always act on the row currently shown.
			viewholder.amount.setTag(position);
			
			viewholder.amount.setOnTouchListener(new View.OnTouchListener(){
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Records the touched row on ACTION_UP and returns false, so the EditText
					// still handles the touch itself.
					if(event.getAction() == MotionEvent.ACTION_UP){
						index = (Integer) v.getTag();  
						 
					}
					return false;
				}				
			});
			
			// Created once per inflated view and bound to that view's holder; it looks up the
			// position from the tag on each change.
			class MyTextWatcher implements TextWatcher{
				private ViewHolder mHolder;
				
				public MyTextWatcher(ViewHolder holder){
					this.mHolder = holder;
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					//do nothing
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					//do nothing
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Empty text is stored as is; getOrderCost reads it as 0. The write goes to
					// whatever position the tag holds at that moment.
					if(s != null){
						int postion = (Integer) mHolder.amount.getTag();
						amount_sz.set(postion,s.toString());
						
					}
				}
				
			}
						
			viewholder.amount.addTextChangedListener(new MyTextWatcher(viewholder));
		
			convertView.setTag(viewholder);	
		}else {
			viewholder = (ViewHolder) convertView.getTag();
			// The tag must be updated before setText below, because setText fires the watcher;
			// with the old tag, this row's text would be written into the previous row's slot.
			viewholder.amount.setTag(position);
		}
		
		viewholder.order_pass_name_tv.setTextSize(13);
		viewholder.cost_tv.setTextSize(13);

		viewholder.costname_edit.setTextSize(13);

		viewholder.feiyong_tv.setTextSize(13);
		viewholder.amount.setTextSize(13);	
		viewholder.money_tv.setTextSize(13);


		// Every state is set on each bind because reused views keep whatever the last row left.
		viewholder.amount.setEnabled(true);
		
		viewholder.order_pass_name_tv.setVisibility(View.VISIBLE);
		viewholder.add_bt.setBackgroundDrawable(context
				.getResources().getDrawable(
						R.drawable.domestichotel_add_bt_selector));
		viewholder.delete_bt.setVisibility(View.INVISIBLE);
		// Parent rows show the passenger name and no delete controls; child rows show only the
		// delete button.
		if(mcontent.isParent()){
			viewholder.passager_name_rl.setVisibility(View.VISIBLE);
			viewholder.delete_tv.setVisibility(View.GONE);
			viewholder.delete_bt.setVisibility(View.GONE);
		}else{
			viewholder.delete_bt.setVisibility(View.VISIBLE);
			viewholder.passager_name_rl.setVisibility(View.GONE);
			viewholder.delete_tv.setVisibility(View.GONE);
			viewholder.delete_bt.setImageResource(R.drawable.domestichotel_delete_bt_selector);
		}
		viewholder.order_pass_name_tv.setText(mcontent.getPassengerName());
		viewholder.rl.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			    CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelOrderCostListAdapter.class);
			    // Passes the position and the live list, so the activity's choice can be written
			    // back to this row, for example through setordercost.
			    createorderactivity.toSelectCost(position,list);
				
			}
			
		});

		String amountStr = amount_sz.get(position);
			
		// "33.0" shows as "33". An empty value shows as "0".
		if(amountStr.length() >= 2){
			if(amountStr.substring(amountStr.length()-2, amountStr.length()).equals(".0")){
				amountStr = amountStr.substring(0, amountStr.length()-2);
			}
		}else if(amountStr.length() == 0){
			amountStr ="0" ;
		}

		viewholder.amount.setText(amountStr);

		// Reused fields would otherwise keep focus from another row; only the row matching index
		// regains it.
		viewholder.amount.clearFocus();  //失去焦点
		if(index != -1 && index == position){
			viewholder.amount.requestFocus();   //重新获取焦点
		}		

		viewholder.costname_edit.setText(temps.get(position));
	
		viewholder.add_bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			    CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelOrderCostListAdapter.class);
				// Only parent rows insert. The new child goes directly after the parent, with
				// amount "0", an empty name and a blank default cost center. Example: a parent at
				// 0 with a child at 1 gets the new child at 1, and the old child moves to 2.
				if(list.get(position).isParent()){
					OrderCost new_oc = new OrderCost();  
					
					new_oc.setCostId("");  
					new_oc.setCostCenterName("");
					new_oc.setPassengerCode(mcontent.getPassengerCode());  
					new_oc.setPassengerName(mcontent.getPassengerName());
					new_oc.setOrderNo("");  
					new_oc.setRemark("");  
					new_oc.setParent(false);
					
					list.add(position+1,new_oc);
					amount_sz.add(position+1,"0");
					temps.add(position+1,"");
					
					DefultCostCenter defultCostCenter = new DefultCostCenter();
					defultCostCenter.setCostId("");
					defultCostCenter.setCostName("");
					defultCostCenter.setPsngerid(list.get(position).getPassengerCode());
					listCost.add(position+1,defultCostCenter);
					notifyDataSetChanged();
					Log.e("tag","添加了"+(position+1)+"项"+amount_sz.size());
					createorderactivity.addCostItem(mcontent,position);
				}
				
			}
			
		});
	    
		viewholder.item_delete_ll.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			    CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelOrderCostListAdapter.class);
				ImageView delete_im = null;
				TextView delete_tv = null;
				Log.e("tag","position->"+position);
				// The row's view is looked up among the list view's current children by the
				// position in its amount tag.
				for(int i=0;i < createorderactivity.getOrdercostLv().getChildCount();i++){
					View view = createorderactivity.getOrdercostLv().getChildAt(i);
					if(view.getTag() instanceof ViewHolder && Integer.valueOf(position).equals(((ViewHolder)view.getTag()).amount.getTag())){
						delete_im = (ImageView)view.findViewById(R.id.delete_bt);
						delete_tv = (TextView)view.findViewById(R.id.delete_tv);
					}
				}
				// Only child rows toggle; the image and text found in the visible row are switched
				// together.
				if(!list.get(position).isParent()){
					// The row's own delete text state decides whether it is shown or hidden
					// again.
					if(delete_tv.getVisibility() != View.VISIBLE){
						delete_im.setImageResource(R.drawable.domestichotel_change_bt_selector);
						delete_tv.setVisibility(View.VISIBLE);
						issousuo = true;
					}else{
						delete_im.setImageResource(R.drawable.domestichotel_delete_bt_selector);
						delete_tv.setVisibility(View.GONE);
						issousuo = false;
					}
				}
			}	
		});
		
		viewholder.delete_tv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			    CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelOrderCostListAdapter.class);
				// Removes the same index from all four lists before redrawing, so amounts and
				// names stay aligned with the remaining rows.
				if(!list.get(position).isParent()){
					list.remove(position);
					amount_sz.remove(position);
					temps.remove(position);
					listCost.remove(position);
					notifyDataSetChanged();
					Log.e("tag","删除了"+position+"项"+amount_sz.size());
				
				   createorderactivity.deleCostItem(list,position);
				}
				
			}
			
		});
		
		return convertView;
	}
	
	/**
	 * Field set for one cost row, stored as the view's tag; its amount tag carries the row
	 * position.
	 */
	static class ViewHolder{
		LinearLayout add_ll;
		TextView costname_edit,cost_tv,money_tv, feiyong_tv,order_pass_name_tv,delete_tv;
		ImageView delete_bt;
		EditText amount; 
		ImageButton add_bt;
		LinearLayout item_delete_ll;
		RelativeLayout passager_name_rl;
		RelativeLayout rl;  //item 点击
	}	

	/**
	 * Parses each row's amount text into its OrderCost, treating empty text as 0, and returns the
	 * same list. Text that is not a number makes Float.valueOf throw.
	 */
	public List<OrderCost> getOrderCost(){
		for(int i=0;i<list.size();i++){
		    list.get(i).setAmount(Float.valueOf(amount_sz.get(i).equals("")?"0":amount_sz.get(i)));
		}
		return list;
	}
		
	/**
	 * Writes the cost-center name and id into the row's OrderCost and the name into temps; the
	 * position must exist in both lists.
	 */
	public void setordercost(int position, String CostCenterName,String CostId){
		list.get(position).setCostCenterName(CostCenterName);  
		list.get(position).setCostId(CostId);
		Log.e("tag",CostCenterName+CostId);
		temps.set(position,CostCenterName);
	}	



}
