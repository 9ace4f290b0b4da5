/*
 * Shows one editable cost-allocation row per OrderCost for a flight order, splits the order total
 * across the starting rows, and lets the user edit each amount and pick a cost center. Four lists
 * are kept aligned by index: list (rows), amount_sz (amount text), temps (cost-center names shown)
 * and listCost (cost-center records). Every insert and delete touches all four at the same index.
 * Parent rows can add child rows beneath them, and child rows can delete themselves; each change
 * is reported to FillOutOrderActivity. getOrderCost turns the edited text into float amounts on
 * the rows before they are read back.
 */
package com.yf.Common.Adapters;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.DefultCostCenter;
import com.yf.Common.OrderCost;
import com.yf.Module.Airplanes.Controller.FillOutOrderActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class OrderCostListAdapter extends BaseAdapter {
	private List<OrderCost> list = null;
	private FillOutOrderActivity createorderactivity;
	private Context context;
	private List<DefultCostCenter> listCost;

	/**
	 * Position of the amount field last touched, or -1; getView gives focus back to that row when
	 * the list is redrawn.
	 */
	private int index = -1;;
	/**
	 * Amount text per row, at the same index as list; the constructor fills it and each keystroke
	 * overwrites one slot.
	 */
	private List<String> amount_sz = new ArrayList<String>();

	/**
	 * Cost-center name shown per row, at the same index as list.
	 */
	private List<String> temps;

	private String order_ze;

	/**
	 * listCost must have at least as many entries as list, and order_zee must be a number once its
	 * first character is dropped, or parsing throws. Each row gets an equal share rounded to a
	 * whole number, and the last row takes what is left so the shares add up to the total: a total
	 * of 100 over 3 rows gives 33.0, 33.0 and 34.0.
	 */
	public OrderCostListAdapter(Context context, Activity orderReturnActivity,
			List<OrderCost> list, String order_zee,
			List<DefultCostCenter> listCost) {
		this.context = context;
		this.createorderactivity = (FillOutOrderActivity) orderReturnActivity;
		this.list = list;
		order_ze = order_zee;
		this.listCost = listCost;
		temps = new ArrayList<String>();
		// 根据数据源订单总额（order_ze）得到新增乘机人成本的价格（amount_sz）集合
		order_ze = order_ze.substring(1, order_ze.length());
		float oneCost = Float.parseFloat(order_ze) / list.size();

		float tempAmonut = 0;
		for (int i = 0; i < list.size(); i++) {
			// The slot is added first because setordercost writes into it with set.
			temps.add(listCost.get(i).getCostName());
			setordercost(i, listCost.get(i).getCostName(), listCost.get(i)
					.getCostId());
			float showAmount;
			if (i == (list.size() - 1)) {
				showAmount = Float.valueOf(order_ze) - tempAmonut;
			} else {
				showAmount = Math.round(oneCost);
				tempAmonut = tempAmonut + showAmount;
			}
			amount_sz.add("" + showAmount);
		}
	}

	/**
	 * Only the row list is replaced; amount_sz, temps and listCost are left as they are, so the
	 * new list has to keep the same rows in the same order.
	 */
	public void updataList(List<OrderCost> newlist) {
		this.list = newlist;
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
		final ViewHolder viewholder;
		final OrderCost mcontent = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ordercost_list, null);
			viewholder = new ViewHolder();
			viewholder.order_pass_name_tv = (TextView) convertView
					.findViewById(R.id.order_pass_name_tv);
			viewholder.costname_edit = (TextView) convertView
					.findViewById(R.id.costname_edit);
			viewholder.amount = (EditText) convertView
					.findViewById(R.id.amount);
			viewholder.add_bt = (Button) convertView.findViewById(R.id.add_bt);

			/**
			 * 为当前EditText绑定position，输入内容变化时据此找到对应的金额项
			 */
			viewholder.amount.setTag(position);

			viewholder.amount.setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						index = (Integer) v.getTag();
					}
					// Returns false so the touch is not consumed and the EditText still handles it
					// as usual.
					return false;
				}

			});

			// Reads the row from the field's tag on every change instead of capturing position,
			// because a recycled view is re-tagged with its new row.
			class MyTextWatcher implements TextWatcher {
				private ViewHolder mHolder;

				public MyTextWatcher(ViewHolder holder) {
					mHolder = holder;
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Empty text is stored as is in amount_sz; getOrderCost reads it as zero.
					if (s != null) {
						// 取出当前输入框对应的位置，保存输入的金额
						int position = ((Integer) mHolder.amount.getTag())
								.intValue();
						amount_sz.set(position, s.toString());

					}
				}

			}
			viewholder.amount.addTextChangedListener(new MyTextWatcher(
					viewholder));
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
			// The tag is updated before the setText below, so the watcher fired by that setText
			// writes this row's own value back to this row's slot, not to the row the view showed
			// before.
			viewholder.amount.setTag(position);

		}

		viewholder.amount.setEnabled(true);
		viewholder.order_pass_name_tv.setVisibility(View.VISIBLE);
		viewholder.add_bt.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.domestichotel_add_bt_selector));
		if (!mcontent.isParent()) {
			viewholder.order_pass_name_tv.setVisibility(View.GONE);
			viewholder.add_bt.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.domestichotel_delete_bt_selector));
		}

		viewholder.order_pass_name_tv.setText(mcontent.getPassengerName());
		// Two-character names get four trailing spaces appended.
		if (mcontent.getPassengerName().length() == 2){
			viewholder.order_pass_name_tv.setText(mcontent.getPassengerName()+"    ");
		}
			
		viewholder.costname_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, OrderCostListAdapter.class);
				createorderactivity.toSelectCost(position, list);
			}
		});

		viewholder.amount.setText(amount_sz.get(position));
		// Focus is cleared on every bind and restored only on the last-touched row, so a recycled
		// view does not carry focus over from its previous row.
		viewholder.amount.clearFocus();
		if (index != -1 && index == position) {
			viewholder.amount.requestFocus();
		}

		// 赋值
		viewholder.costname_edit.setText(temps.get(position));

		viewholder.add_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, OrderCostListAdapter.class);
				// A parent row inserts an empty child for the same passenger right after itself,
				// with amount "0" and no cost center, in all four lists at position + 1. A child
				// row removes itself from all four lists.
				if (list.get(position).isParent()) {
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
					defultCostCenter.setPsngerid(list.get(position)
							.getPassengerCode());
					listCost.add(position + 1, defultCostCenter);
					notifyDataSetChanged();
					Log.e("tag", "添加了" + (position + 1) + "项" + amount_sz.size());
					createorderactivity.addCostItem(mcontent, position);
				} else {
					list.remove(position);
					amount_sz.remove(position);
					temps.remove(position);
					listCost.remove(position);
					notifyDataSetChanged();
					
					Log.e("tag", "删除了" + position + "项" + amount_sz.size());
					
					createorderactivity.deleCostItem(list, position);
				}
			}
		});
		return convertView;
	}

	// 得到订单成本实体对象的集合
	public List<OrderCost> getOrderCost() {
		for (int i = 0; i < list.size(); i++)
		{
			
			list.get(i).setAmount(Float.valueOf(amount_sz.get(i).equals("") ? "0": amount_sz.get(i)));	
		}
		
		return list;
	}

	static class ViewHolder {
		TextView costname_edit;
		TextView order_pass_name_tv;
		EditText amount;
		Button add_bt;
	}

	/**
	 * Sets the chosen cost center on row i and the name shown for it; temps must already hold an
	 * entry at i.
	 */
	public void setordercost(int i, String CostCenterName, String CostId) {
		list.get(i).setCostCenterName(CostCenterName);
		list.get(i).setCostId(CostId);
		Log.e("tag", CostCenterName + CostId);

		temps.set(i, CostCenterName);
	}

}
