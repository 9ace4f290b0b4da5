/*
 * Lets the user split an order total across cost centers, with one row per OrderCost. Three
 * index-aligned lists back the rows: list holds the models, amount_sz the typed amount strings and
 * temps the shown cost-center names, and every insert or removal must touch all three at the same
 * index. Parent rows add a child row for the same passenger below them, child rows delete
 * themselves, and each change is reported to CreateHotelActivity. The cost-center choice goes
 * through the activity and returns via setordercost; getOrderCost copies the typed amounts into
 * the models.
 */
package com.yf.Adapters;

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

import com.yf.Common.OrderCost;
import com.yf.Hotel.CreateHotelActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class HotelCostListAdapter extends BaseAdapter {
	private Context context;
	private List<OrderCost> list = null;
	private CreateHotelActivity createhotelactivity;
	private List<String> amount_sz = new ArrayList<String>();
	private List<String> temps;
	/**
	 * Position of the amount field last touched, used to give it focus again after rows are
	 * rebuilt; -1 until any field is touched.
	 */
	private int index = -1;
	private String order_ze;

	public HotelCostListAdapter(Context context,
			CreateHotelActivity createhotelactivity, List<OrderCost> list,
			String order_ze) {

		this.context = context;
		this.createhotelactivity = createhotelactivity;
		this.list = list;
		this.order_ze = order_ze;

		temps = new ArrayList<String>();
		// Every row but the last gets the rounded average and the last takes the remainder, so the
		// parts add up to the total. For example, 100 over 3 rows gives 33.0, 33.0 and 34.0.
		// order_ze must parse as a float.
		float avg = (float) Float.parseFloat(order_ze) / list.size();
		float now_avg = 0;
		for (int i = 0; i < list.size(); i++) {
			temps.add(list.get(i).getCostCenterName());
			float z3 = 0;
			if (i == list.size() - 1) {
				z3 = Float.valueOf(order_ze) - now_avg;
			} else {
				z3 = Math.round(avg);
				now_avg = now_avg + z3;
			}
			amount_sz.add(z3 + "");
		}
	}

	/**
	 * Only swaps the model list; amount_sz and temps are kept, so the new list must match them in
	 * size and order, and no refresh is triggered.
	 */
	public void updataList(List<OrderCost> newlist) {
		this.list = newlist;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(final int position, View view, ViewGroup parent) {

		final OrderCost mcontent = list.get(position);
		final ViewHolder viewholder;

		// 填充费用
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

			// The tag carries the bound row position and is refreshed on reuse before setText, so
			// the single watcher attached to this view writes to the right slot.
			viewholder.amount.setTag(position);
			viewholder.amount.setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false lets the EditText still take focus and handle the touch as
					// usual.
					if (event.getAction() == MotionEvent.ACTION_UP)
						index = (Integer) v.getTag();
					return false;
				}

			});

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
					// 防止数据为null，否则异常
					if (s == null) {
						return;
					}
					// 当前position从tag中获取
					int position = (Integer) mHolder.amount.getTag();
					// Also fires when getView calls setText, which writes the same value back into
					// the slot.
					amount_sz.set(position, s.toString());

				}

			}

			// 设置输入监听-------------------------------------

			viewholder.amount.addTextChangedListener(new MyTextWatcher(
					viewholder));

			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
			viewholder.amount.setTag(position);
		}

		viewholder.amount.setEnabled(true);

		// Child rows use INVISIBLE, which keeps the name's space in the layout.
		viewholder.order_pass_name_tv.setVisibility(View.VISIBLE);
		viewholder.add_bt.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.fillorder_add_cost));

		if (!mcontent.isParent()) {
			viewholder.order_pass_name_tv.setVisibility(View.INVISIBLE);
			viewholder.add_bt.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.fillorder_delete_cost));
		}
		viewholder.order_pass_name_tv.setText(mcontent.getPassengerName());
		// Two-character names get four trailing spaces appended.
		if (mcontent.getPassengerName().length() == 2) {
			viewholder.order_pass_name_tv.setText(mcontent.getPassengerName()
					+ "    ");
		}
		viewholder.costname_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hands the activity the position and the whole list; the chosen center comes back
				// through setordercost.
				createhotelactivity.ToSelectCost(position, list);
			}
		});

		viewholder.amount.setText(amount_sz.get(position));
		// Focus is cleared on every bind and handed back only to the row recorded in index, so a
		// rebuilt list keeps the cursor in the field being edited.
		viewholder.amount.clearFocus();
		if (index != -1)
			if (index == position)
				viewholder.amount.requestFocus();
		viewholder.costname_edit.setText(temps.get(position));

		viewholder.add_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The row type is read at click time, while mcontent, captured at bind time,
				// supplies the passenger for the new child.
				if (list.get(position).isParent()) {
					OrderCost new_oc = new OrderCost();
					new_oc.setCostId("");
					new_oc.setCostCenterName("");
					new_oc.setPassengerCode(mcontent.getPassengerCode());
					new_oc.setPassengerName(mcontent.getPassengerName());
					new_oc.setOrderNo("");
					new_oc.setRemark("");
					new_oc.setParent(false);
					// The new child goes right after its parent with amount "0" and an empty
					// cost-center name, keeping the three lists aligned.
					list.add(position + 1, new_oc);
					amount_sz.add(position + 1, "0");
					// 费用中心
					temps.add(position + 1, "");
					notifyDataSetChanged();
					Log.e("tag", "添加了" + (position + 1) + "项"
							+ amount_sz.size());

					createhotelactivity.addCostItem(mcontent, position);
				} else {
					// Removes the same index from all three lists before telling the activity.
					list.remove(position);
					amount_sz.remove(position);
					// 费用中心
					temps.remove(position);
					notifyDataSetChanged();
					Log.e("tag", "删除了" + position + "项" + amount_sz.size());
					createhotelactivity.deleCostItem(list, position);
				}
			}
		});

		return view;
	}

	static class ViewHolder {
		TextView order_pass_name_tv;
		EditText amount;
		TextView costname_edit;
		Button add_bt;
	}

	/**
	 * Empty amount strings count as 0, and other non-numeric text makes Float.valueOf throw.
	 * Returns the adapter's own list, not a copy.
	 */
	public List<OrderCost> getOrderCost() {

		for (int i = 0; i < list.size(); i++) {
			list.get(i).setAmount(
					Float.valueOf(amount_sz.get(i).equals("") ? "0"
							: amount_sz.get(i)));
		}
		if (list == null || list.size() <= 0) {

			list = new ArrayList<OrderCost>();
		}
		return list;
	}

	/**
	 * Updates the model and the shown name at position but does not refresh the view.
	 */
	public void setordercost(int position, String CostCenterName, String CostId) {

		list.get(position).setCostCenterName(CostCenterName);
		list.get(position).setCostId(CostId);
		Log.e("tag", CostCenterName + CostId);
		temps.set(position, CostCenterName);
	}
}
