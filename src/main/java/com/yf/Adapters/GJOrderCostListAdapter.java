/*
 * Edits how an order's cost is split over cost centres. Each passenger has a parent row, and child
 * rows can be inserted under it. Four lists are kept index-aligned: list (OrderCost rows),
 * amount_sz (typed amounts as text), temps (shown cost names) and listCost. The constructor fills
 * them together, adding a row inserts into each at position+1, and deleting removes index position
 * from each. A text watcher copies typed amounts into amount_sz, and getOrderCost later turns them
 * into floats on the OrderCost objects. Row taps are passed to GuoJiFillOutOrderActivity, which
 * also supplies the ListView that the delete toggle scans.
 */
package com.yf.Adapters;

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

import com.yf.Common.DefultCostCenter;
import com.yf.Common.OrderCost;
import com.yf.InternationaAirplanes.GuoJiFillOutOrderActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class GJOrderCostListAdapter extends BaseAdapter {

	private Context context;
	private List<OrderCost> list = null;
	/**
	 * Position of the amount field last touched, or -1 for none. It is used to give that row focus
	 * again after a rebind.
	 */
	private int index = -1;
	public ViewHolder viewholder = null;
	private boolean issousuo = false;
	private GuoJiFillOutOrderActivity createorderactivity;
	/**
	 * One amount string per row. Each row starts with order_ze, and added rows start with "0".
	 */
	private List<String> amount_sz = new ArrayList<String>();
	private String order_ze;
	private List<DefultCostCenter> listCost;
	private List<String> temps;

	public GJOrderCostListAdapter(Context context, Activity createorderactivity,
			List<OrderCost> list, String order_zee, List<DefultCostCenter> listCost) {
		this.context = context;
		this.createorderactivity = (GuoJiFillOutOrderActivity)createorderactivity;
		this.list = list;
		this.order_ze = order_zee;
		this.listCost = listCost;
		temps = new ArrayList<String>();

		// Assumes listCost has at least as many entries as list. temps gets an entry before
		// setordercost runs, because setordercost uses temps.set, which needs that index to exist.
		for (int i = 0; i < list.size(); i++) {
			temps.add(listCost.get(i).getCostName());
			setordercost(i, listCost.get(i).getCostName(), listCost.get(i).getCostId());
			amount_sz.add(order_ze);

		}

	}

	/**
	 * Only list is swapped. amount_sz, temps and listCost are left as they are, and no refresh is
	 * requested.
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
	public View getView(final int position, View layoutView, ViewGroup parent) {
		final OrderCost mcontent = list.get(position);
		if (layoutView == null) {
			layoutView = LayoutInflater.from(context).inflate(
					R.layout.gj_item_ordercost_list, null);
			viewholder = new ViewHolder();
			// 乘机人姓名
			viewholder.order_pass_name_tv = (TextView) layoutView
					.findViewById(R.id.order_pass_name_tv);
			// 费用名称
			viewholder.costname_edit = (TextView) layoutView
					.findViewById(R.id.costname_edit);
			// 删除
			viewholder.delete_tv = (TextView) layoutView
					.findViewById(R.id.delete_tv);
			// 金额
			viewholder.amount = (EditText) layoutView
					.findViewById(R.id.amount);
			// 添加view
			viewholder.add_bt = (ImageButton) layoutView
					.findViewById(R.id.add_bt);
			// 删除view
			viewholder.delete_bt = (ImageView) layoutView
					.findViewById(R.id.delete_bt);
			// 当前删除view所在行
			viewholder.item_delete_ll = (LinearLayout) layoutView
					.findViewById(R.id.item_delete_ll);
			// 姓名
			viewholder.passager_name_rl = (RelativeLayout) layoutView
					.findViewById(R.id.passager_name_rl);
			viewholder.rl = (RelativeLayout) layoutView.findViewById(R.id.rl);

			// The tag carries the row position. It is rewritten on reuse in the else branch, so
			// the touch listener and the watcher attached once here always act on the current row.
			viewholder.amount.setTag(position);
			viewholder.amount.setOnTouchListener(new View.OnTouchListener() {

				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {

					// The position is recorded on finger-up. Returning false lets the EditText
					// still handle the touch normally.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						index = (Integer) v.getTag();
					}
					return false;
				}
			});
			// One watcher per inflated view. It reads the position from the tag when the text
			// changes. Empty text is stored as is; getOrderCost reads it as zero.
			class MyTextWatcher implements TextWatcher {

				public MyTextWatcher(ViewHolder holder) {
					mHolder = holder;
				}

				private ViewHolder mHolder;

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
					if (s != null) {
						int position = (Integer) mHolder.amount.getTag();
						amount_sz.set(position, s.toString());
					}
				}
			}
			viewholder.amount.addTextChangedListener(new MyTextWatcher(
					viewholder));
			layoutView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) layoutView.getTag();
			viewholder.amount.setTag(position);
		}
		// These resets are needed because a recycled view may carry state from a parent or child
		// row.
		viewholder.amount.setEnabled(true);
		viewholder.order_pass_name_tv.setVisibility(View.VISIBLE);
		viewholder.add_bt.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.fillorder_add_cost));
		viewholder.delete_bt.setVisibility(View.INVISIBLE);
		if (mcontent.isParent()) {
			viewholder.passager_name_rl.setVisibility(View.VISIBLE);
			viewholder.delete_tv.setVisibility(View.GONE);
			viewholder.delete_bt.setVisibility(View.GONE);
		} else {
			viewholder.delete_bt.setVisibility(View.VISIBLE);
			viewholder.passager_name_rl.setVisibility(View.GONE);
			viewholder.delete_tv.setVisibility(View.GONE);
			viewholder.delete_bt.setImageResource(R.drawable.fillorder_delete_cost);
		}

		viewholder.order_pass_name_tv.setText(mcontent.getPassengerName());
		// Two-character names are padded with four spaces, so "张三" is shown as "张三    ".
		if (mcontent.getPassengerName().length() == 2) {
			viewholder.order_pass_name_tv.setText(mcontent.getPassengerName()+ "    ");
		}
		viewholder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				createorderactivity.ToSelectCost(position, list);
			}
		});

		// A trailing ".0" is dropped and empty text is shown as "0", so "150.0" becomes "150" and
		// "5" stays "5". Because the tag already holds this position, setText fires the watcher,
		// which writes the shown value back into amount_sz.
		String ff = amount_sz.get(position);
		if (ff.length() >= 2) {
			if (ff.substring(ff.length() - 2, ff.length()).equals(".0")) {
				ff = ff.substring(0, ff.length() - 2);
			}
		} else if (ff.length() == 0) {
			ff = "0";
		}
		viewholder.amount.setText(ff);
		// Focus is cleared on every bind and restored only on the row recorded in index.
		viewholder.amount.clearFocus();

		if (index != -1 && index == position) {
			// Get focus
			viewholder.amount.requestFocus();
		}
		viewholder.costname_edit.setText(temps.get(position));
		viewholder.add_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only parent rows add children. The new child goes directly after its parent in
				// all four lists, with amount "0" and a blank cost. The adapter refreshes before
				// the activity is told.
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
					temps.add(position+1, "");
					DefultCostCenter defultCostCenter = new DefultCostCenter();
					defultCostCenter.setCostId("");
					defultCostCenter.setCostName("");
					defultCostCenter.setPsngerid(list.get(position).getPassengerCode());
					listCost.add(position + 1, defultCostCenter);

					notifyDataSetChanged();
					Log.e("tag", "添加了" + (position + 1) + "项"
							+ amount_sz.size());
					createorderactivity.addCostItem(mcontent, position);
				}

			}
		});
		viewholder.item_delete_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("tag", "position->" + position);
				View view = null;
				ImageView deleteImgV = null;
				TextView deleteTv = null;
				// Only the ListView's visible children are scanned. The matching row is the one
				// whose amount tag equals this position.
				for (int i = 0; i < createorderactivity.getOrdercost_lv()
						.getChildCount(); i++) {
					view = createorderactivity.getOrdercost_lv()
							.getChildAt(i);
					if (view.getTag() instanceof ViewHolder
							&& Integer.valueOf(position).equals(((ViewHolder) view.getTag()).amount.getTag())) {
						deleteImgV = (ImageView) view
								.findViewById(R.id.delete_bt);
						deleteTv = (TextView) view
								.findViewById(R.id.delete_tv);
					}
				}
				// Parent rows never toggle. The row's own delete text decides the toggle.
				if (!list.get(position).isParent()) {
					if (deleteTv.getVisibility() != View.VISIBLE) {
						deleteImgV
								.setImageResource(R.drawable.fillorder_change_cost);
						deleteTv.setVisibility(View.VISIBLE);
						issousuo = true;
					} else {
						deleteImgV
								.setImageResource(R.drawable.fillorder_delete_cost);
						deleteTv.setVisibility(View.GONE);
						issousuo = false;
					}
				}

			}
		});
		viewholder.delete_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Parent rows cannot be removed. Removing the same index from all four lists keeps
				// them aligned for the next bind and for getOrderCost.
				if (!list.get(position).isParent()) {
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
		return layoutView;
	}

	/**
	 * Empty text counts as zero, so ["100", "", "12.5"] gives 100.0, 0.0 and 12.5. Text that is
	 * not a number makes Float.valueOf throw NumberFormatException.
	 */
	public List<OrderCost> getOrderCost() {
		for (int i = 0; i < list.size(); i++) {
			list.get(i)
					.setAmount(
							Float.valueOf(amount_sz.get(i).equals("") ? "0"
									: amount_sz.get(i)));
		}
		return list;
	}

	/**
	 * Writes the chosen cost centre into the row and its shown name into temps. temps must already
	 * have an entry at position.
	 */
	public void setordercost(int position, String CostCenterName, String CostId) {
		list.get(position).setCostCenterName(CostCenterName);
		list.get(position).setCostId(CostId);
		Log.e("tag", CostCenterName + CostId);
		temps.set(position, CostCenterName);
	}

	// 缓存 提高性能
	static class ViewHolder {
		LinearLayout add_ll;
		TextView order_pass_name_tv;
		TextView costname_edit;
		TextView delete_tv;
		EditText amount;
		ImageButton add_bt;
		ImageView delete_bt;
		LinearLayout item_delete_ll;
		RelativeLayout passager_name_rl;
		RelativeLayout rl;
	}

}
