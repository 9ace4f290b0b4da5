/*
 * Shows the cost-center split rows for a train order, each with a passenger name, a cost center
 * name and an editable amount. Three index-aligned lists back the rows: list holds the OrderCost
 * entries, temps the cost center names shown and amount_sz the amount texts. Add and delete clicks
 * change all three at the same position. A text watcher writes edits into amount_sz, and
 * getOrderCost later copies those texts into the OrderCost amounts. Cost-center picks and row
 * changes are passed to CreateTrainOrderActivity.
 */
package com.yf.Module.Trains.Controller.Adapter;

import android.annotation.SuppressLint;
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
import com.yf.Common.OrderCost;
import com.yf.Module.Trains.Controller.CreateTrainOrderActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 成本中心ListViewadapter
 */
public class TrainCostListAdapter extends BaseAdapter {
	private Context context;
	private CreateTrainOrderActivity createtrainactivity;
	private List<OrderCost> list = null;
	private List<String> temps;
	private String order_ze;
	/**
	 * Position of the amount field last touched, or -1 before any touch; getView gives focus back
	 * to that row after a redraw.
	 */
	private int index = -1;

	/**
	 * Holds one amount text per row, in the same order and length as list; an entry may be empty
	 * or any text the user typed.
	 */
	private List<String> amount_sz = new ArrayList<String>();

	public TrainCostListAdapter(Context context,
			CreateTrainOrderActivity trainActivity, List<OrderCost> llist,
			String ordercost) {
		this.context = context;
		this.createtrainactivity = trainActivity;
		this.list = llist;
		this.order_ze = ordercost;

		temps = new ArrayList<String>();
		// Splits ordercost evenly. Every row but the last gets its share rounded to a whole
		// number, and the last row gets the remainder, so the parts add up to the total. Example:
		// "100" over 3 rows gives oneCost 33.33, rows of 33.0 and 33.0, and a last row of 100 - 66
		// = 34.0. ordercost must parse as a float.
		float oneCost = Float.parseFloat(ordercost) / llist.size();
		float tempAmonut = 0;
		for (int i = 0; i < llist.size(); i++) {
			temps.add(llist.get(i).getCostCenterName());

			float showAmount;
			if (i == llist.size() - 1) {
				showAmount = Float.valueOf(ordercost) - tempAmonut;
			} else {
				showAmount = Math.round(oneCost);
				tempAmonut = tempAmonut + showAmount;
			}

			// Concatenating a float keeps its decimal part, so the texts read like "33.0".
			amount_sz.add(showAmount + "");
		}
	}

	/**
	 * Replaces only list and does not redraw; temps and amount_sz keep their contents, so the new
	 * list must line up with them by position.
	 */
	public void updataList(List<OrderCost> newlist) {
		this.list = newlist;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(final int position, View view, ViewGroup arg2) {
		final ViewHolder viewholder;
		final OrderCost mcontent = list.get(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_ordercost_list, null);
			viewholder = new ViewHolder();
			viewholder.order_pass_name_tv = (TextView) view
					.findViewById(R.id.order_pass_name_tv);
			viewholder.costname_edit = (TextView) view
					.findViewById(R.id.costname_edit);
			viewholder.amount = (EditText) view.findViewById(R.id.amount);
			viewholder.add_bt = (Button) view.findViewById(R.id.add_bt);
			// The row position lives in the EditText tag, so the touch listener and text watcher,
			// attached once per inflated view, act on whichever row the view currently shows.
			viewholder.amount.setTag(position);
			viewholder.amount.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						index = (Integer) v.getTag();
					}
					// Returning false lets the EditText handle the touch as usual, including
					// taking focus.
					return false;
				}
			});
			class MyTextWatcher implements TextWatcher {
				private ViewHolder mHolder;

				public MyTextWatcher(ViewHolder holder) {
					mHolder = holder;
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i,
						int i1, int i2) {
				}

				@Override
				public void beforeTextChanged(CharSequence charSequence, int i,
						int i1, int i2) {
				}

				@Override
				public void afterTextChanged(Editable editable) {
					// Empty text is stored as is in amount_sz; getOrderCost reads it as 0.
					if (editable != null) {
						// Reads the tag at edit time rather than a captured position, because the
						// view may since have been rebound to another row.
						int position = (Integer) mHolder.amount.getTag();
						amount_sz.set(position, editable.toString());
					}
				}
			}
			viewholder.amount.addTextChangedListener(new MyTextWatcher(
					viewholder));
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
			// Must run before setText below, because that call fires the watcher, which writes
			// into amount_sz at the tag's position.
			viewholder.amount.setTag(position);
		}
		viewholder.amount.setEnabled(true);

		viewholder.order_pass_name_tv.setVisibility(View.VISIBLE);
		viewholder.add_bt.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.domestichotel_add_bt_selector));
		// Non-parent rows are extra splits: their name is invisible but keeps its space, and the
		// button becomes a delete button.
		if (!mcontent.isParent()) {
			viewholder.order_pass_name_tv.setVisibility(View.INVISIBLE);
			viewholder.add_bt
					.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.domestichotel_delete_bt_selector));
		}
		viewholder.order_pass_name_tv.setText(mcontent.getPassengerName());
		// Two-character names get four trailing spaces.
		if (mcontent.getPassengerName().length() == 2) {
			viewholder.order_pass_name_tv.setText(mcontent.getPassengerName()
					+ "    ");
		}

		viewholder.costname_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, TrainCostListAdapter.class);

				createtrainactivity.toSelectCost(position, list);
			}
		});
		viewholder.amount.setText(amount_sz.get(position));
		// Focus is cleared on every bound row and requested only on the row last touched, so the
		// field being edited keeps focus after notifyDataSetChanged rebinds the rows.
		viewholder.amount.clearFocus();
		if (index != -1) {
			if (index == position) {
				viewholder.amount.requestFocus();
			}
		}
		viewholder.costname_edit.setText(temps.get(position));
		viewholder.add_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, TrainCostListAdapter.class);

				// A parent row inserts a blank split right after itself, with the same passenger,
				// an empty cost center and amount "0"; any other row removes itself. All three
				// lists change at the same position before the redraw and before the activity is
				// told.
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
					notifyDataSetChanged();
					Log.e("tag", "添加了" + (position + 1) + "项" + amount_sz.size());
					createtrainactivity.addCostItem(mcontent, position);
				} else {
					list.remove(position);
					amount_sz.remove(position);
					temps.remove(position);
					notifyDataSetChanged();
					Log.e("tag", "删除了" + (position) + "项" + amount_sz.size());
					createtrainactivity.deleCostItem(list, position);
				}
			}
		});
		return view;
	}

	/**
	 * 设置OrderCost值。
	 * 
	 * @return list
	 */
	public List<OrderCost> getOrderCost() {
		// Empty amount text counts as 0; any other text must parse as a float. Amounts are read by
		// position, so amount_sz must be at least as long as list.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setAmount(
					Float.valueOf(amount_sz.get(i).equals("") ? "0" : amount_sz
							.get(i)));
		}
		if (list == null || list.size() <= 0) {
			list = new ArrayList<OrderCost>();
		}
		return list;
	}

	/**
	 * 设置成本中心
	 * 
	 * @param position
	 * @param CostCenterName
	 * @param CostId
	 */
	public void setordercost(int position, String CostCenterName, String CostId) {
		// Updates the entry and the shown name but does not redraw, so the new name appears when
		// the row is next bound.
		list.get(position).setCostCenterName(CostCenterName);
		list.get(position).setCostId(CostId);
		Log.e("tag", CostCenterName + CostId);
		temps.set(position, CostCenterName);
	}

	static class ViewHolder {
		TextView order_pass_name_tv;
		TextView costname_edit;
		EditText amount;
		Button add_bt;
	}
}
