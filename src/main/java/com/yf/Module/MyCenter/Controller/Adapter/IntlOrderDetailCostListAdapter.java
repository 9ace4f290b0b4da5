/*
 * Backs a list of cost-center rows for an international order. Rows flagged as parent show the
 * passenger name, while child rows added by the user split that passenger's share. The order total
 * is divided evenly over the starting rows. Each row's amount lives as text in amount_sz: getView
 * fills the EditText from it, and a TextWatcher writes edits back. list, amount_sz and temps are
 * index-aligned, so the add and delete handlers change the same position in all three before
 * notifyDataSetChanged. Tapping a row hands its position and the list to the owning activity,
 * setordercost stores the chosen cost center, and getOrderCost copies the amounts into the
 * OrderCost objects.
 */
package com.yf.Module.MyCenter.Controller.Adapter;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.DefultCostCenter;
import com.yf.Common.OrderCost;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFillOutOrderActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class IntlOrderDetailCostListAdapter extends BaseAdapter {
	/**
	 * Position of the amount field last touched, or -1 before any touch; getView requests focus on
	 * that row's field when it is rebound.
	 */
	private int index = -1;
	private List<OrderCost> list = null;
	private Context context;
	private GuoJiFillOutOrderActivity createorderactivity;
	private String order_ze;
	public ViewHolder viewholder = null;
	private List<DefultCostCenter> listCost;
	private Boolean isEditable;
	/**
	 * Amount text per row, index-aligned with list; empty text counts as 0 in getOrderCost.
	 */
	private List<String> amount_sz = new ArrayList<String>();
	/**
	 * Chosen cost-center name per row, index-aligned with list and amount_sz; rows start as empty
	 * strings.
	 */
	private List<String> temps;

	public IntlOrderDetailCostListAdapter(Context context, Activity createorderactivity, List<OrderCost> list, String order_zee,
			List<DefultCostCenter> listCost, boolean isEditable) {
		this.context = context;
		// The cast throws ClassCastException unless the activity is a GuoJiFillOutOrderActivity,
		// whose toSelectCost the row click calls.
		this.createorderactivity = (GuoJiFillOutOrderActivity) createorderactivity;
		this.list = list;
		order_ze = order_zee;
		this.listCost = listCost;
		this.isEditable = isEditable;
		temps = new ArrayList<String>();
		// Splits the total evenly, so "900" over 3 rows gives 300.0 per row, stored as "300.0".
		// order_zee must parse as a float or parseFloat throws; with an empty list the loop adds
		// nothing.
		float aves = Float.parseFloat(order_ze) / list.size();
		for (int i = 0; i < list.size(); i++) {
			amount_sz.add(String.valueOf(aves));
			temps.add("");
		}
	}

	/**
	 * Only the row list is swapped while amount_sz and temps are kept, so getView and getOrderCost
	 * expect the new list to have as many rows.
	 */
	public void updataList(List<OrderCost> newlist) {
		list = newlist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		final OrderCost mcontent = list.get(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.gj_item_ordercost_list, null);
			viewholder = new ViewHolder();
			viewholder.order_pass_name_tv = (TextView) view.findViewById(R.id.order_pass_name_tv);
			viewholder.costname_edit = (TextView) view.findViewById(R.id.costname_edit);
			viewholder.delete_tv = (TextView) view.findViewById(R.id.delete_tv);
			viewholder.amount = (EditText) view.findViewById(R.id.amount);
			viewholder.add_bt = (ImageButton) view.findViewById(R.id.add_bt);
			viewholder.delete_bt = (ImageButton) view.findViewById(R.id.delete_bt);
			viewholder.passager_name_rl = (RelativeLayout) view.findViewById(R.id.passager_name_rl);
			viewholder.rl = (RelativeLayout) view.findViewById(R.id.rl);
			viewholder.right_bt = (ImageButton) view.findViewById(R.id.right_bt);

			// The tag is the row index that the watcher and touch listener read; it is reset on
			// every rebind below because a recycled view moves between rows.
			viewholder.amount.setTag(position);
			viewholder.amount.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						index = (Integer) v.getTag();
					}
					// Returning false lets the EditText still handle the touch itself, so focus
					// and the keyboard work as usual.
					return false;
				}
			});

			class MyTextWatcher implements TextWatcher {
				public MyTextWatcher(ViewHolder holder) {
					mHolder = holder;
				}

				private ViewHolder mHolder;

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				public void afterTextChanged(Editable s) {
					// Empty text is stored as is; getOrderCost reads it as 0.
					if (s != null) {
						// Reads the current tag rather than a captured position, so a recycled
						// view writes into the slot of the row it now shows.
						int position = (Integer) mHolder.amount.getTag();
						amount_sz.set(position, s.toString());
					}
				}
			}
			viewholder.amount.addTextChangedListener(new MyTextWatcher(viewholder));
			
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
			viewholder.amount.setTag(position);
		}
		// holder of this row, kept for the click listeners below
		final ViewHolder holder = viewholder;
		viewholder.amount.setEnabled(true);
		// setText fires the watcher, which writes the same value back into amount_sz at this
		// position.
		viewholder.amount.setText(amount_sz.get(position));
		viewholder.order_pass_name_tv.setVisibility(View.VISIBLE);

		viewholder.add_bt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.domestichotel_add_bt_selector));

		// Read-only mode hides the add, delete and arrow buttons and disables the row, so no cost
		// center can be picked.
		if (!isEditable) {
			viewholder.add_bt.setVisibility(View.GONE);
			viewholder.delete_bt.setVisibility(View.GONE);
			viewholder.right_bt.setVisibility(View.GONE);
			viewholder.rl.setEnabled(false);
		} 
		Log.e("-=-=-=-==-=-=-=-=-=", "" + isEditable);
		// The parent row shows the passenger name and keeps an invisible, space-holding delete
		// button. Added child rows hide the name and can be deleted when the list is editable.
		if (mcontent.isParent()) {
			viewholder.delete_bt.setVisibility(View.INVISIBLE);
			viewholder.passager_name_rl.setVisibility(View.VISIBLE);
			viewholder.delete_tv.setVisibility(View.GONE);
		} else {
			viewholder.delete_bt.setVisibility(isEditable ? View.VISIBLE : View.GONE);
			viewholder.passager_name_rl.setVisibility(View.GONE);
			viewholder.delete_tv.setVisibility(View.GONE);
		}

		viewholder.order_pass_name_tv.setText(mcontent.getPassengerName());
		viewholder.costname_edit.setText(mcontent.getCostCenterName());
		viewholder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, IntlOrderDetailCostListAdapter.class);
				createorderactivity.toSelectCost(position, list);
			}
		});
		// Restores focus to the field last touched, since notifyDataSetChanged rebinds every
		// visible row.
		if (index != -1 && index == position) {
			viewholder.amount.requestFocus();
		}
		viewholder.add_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, IntlOrderDetailCostListAdapter.class);
				// Builds a child row for the same passenger with a blank cost center and inserts
				// it right below the tapped row. amount_sz gets "0" and temps "" at the same
				// index, so all three lists stay aligned; tapping row 1 of 3 makes the new row
				// index 2 and shifts the old row 2 to 3.
				OrderCost new_oc = new OrderCost();
				new_oc.setCostId("");
				new_oc.setCostCenterName("");
				new_oc.setPassengerCode(mcontent.getPassengerCode());
				new_oc.setPassengerName(mcontent.getPassengerName());
				new_oc.setOrderNo("");
				new_oc.setRemark("");
				new_oc.setParent(false);
				list.add(position + 1, new_oc);
				amount_sz.add(position + 1, "0");
				temps.add(position + 1, "");
				DefultCostCenter defultCostCenter = new DefultCostCenter();
				defultCostCenter.setCostId("");
				defultCostCenter.setCostName("");
				defultCostCenter.setPsngerid(list.get(position).getPassengerCode());
				notifyDataSetChanged();
				Log.e("tag", "添加了" + (position + 1) + "项" + amount_sz.size());
			}
		});
		viewholder.delete_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, IntlOrderDetailCostListAdapter.class);
				// First step of a two-tap delete: the icon changes and the delete label appears,
				// and only tapping that label removes the row.
				holder.delete_bt.setImageResource(R.drawable.domestichotel_change_bt_selector);
				holder.delete_tv.setVisibility(View.VISIBLE);
			}
		});
		viewholder.delete_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, IntlOrderDetailCostListAdapter.class);
				// Removes the same index from all three lists so they stay aligned before the list
				// redraws.
				list.remove(position);
				amount_sz.remove(position);
				temps.remove(position);
				notifyDataSetChanged();
				Log.e("tag", "删除了" + position + "项" + amount_sz.size());
			}
		});
		return view;
	}

	/**
	 * Copies each row's amount text into its OrderCost as a float and returns the same list. Empty
	 * text becomes 0, while text that is not a number, such as "-", makes Float.valueOf throw
	 * NumberFormatException.
	 */
	public List<OrderCost> getOrderCost() {

		for (int i = 0; i < list.size(); i++) {
			list.get(i).setAmount(Float.valueOf(amount_sz.get(i).equals("") ? "0" : amount_sz.get(i)));
		}
		return list;
	}

	/**
	 * Sets the chosen cost center on the row at position and also keeps its name in temps at the
	 * same index; position must lie within both lists.
	 */
	public void setordercost(int position, String CostCenterName, String CostId) {
		list.get(position).setCostCenterName(CostCenterName);
		list.get(position).setCostId(CostId);

		Log.e("tag", CostCenterName + CostId);
		temps.set(position, CostCenterName);
	}

	/**
	 * Views of one row, created once per inflated view and stored as its tag so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		TextView order_pass_name_tv, costname_edit, delete_tv;
		EditText amount;
		public ImageButton add_bt;
		public ImageButton delete_bt;
		public RelativeLayout passager_name_rl;
		public RelativeLayout rl;
		public ImageButton right_bt;
	}
}
