/*
 * Edits how an international order's total is split among cost centers, with one row per
 * OrderCost. A passenger's parent row carries the name, and extra rows can be inserted beneath it.
 * Typed amounts are kept in amount_sz and center names in temps, both indexed by list position, so
 * every insert and delete changes all three lists at the same index. getOrderCost copies the typed
 * amounts into the OrderCost objects before they are returned. Choosing a center goes through the
 * activity's ToSelectCost, and setordercost stores the result.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.DefultCostCenter;
import com.yf.Common.OrderCost;
import com.yf.InternationaAirplanes.GuoJiFillOutOrderActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class IntlOrderDetailCostListAdapter extends BaseAdapter {

	private Context context;
	private List<OrderCost> list = null;
	private GuoJiFillOutOrderActivity createorderactivity;
	/**
	 * Holds the position of the amount field touched last, or -1 before any touch, so focus can
	 * return to it after a refresh.
	 */
	private int index = -1;
	public ViewHolder viewholder = null;
	/**
	 * Amount text per row, parallel to list; the watcher writes user input here so it survives row
	 * recycling.
	 */
	private List<String> amount_sz = new ArrayList<String>();
	private String order_ze;
	private List<DefultCostCenter> listCost;
	private Boolean isEditable;
	//添加一个记录EditText文字的集合
	private List<String> temps;

	public IntlOrderDetailCostListAdapter(Context context, Activity activity, List<OrderCost> list, String order_zee, List<DefultCostCenter> listCost, boolean isEditable) {
		this.context = context;
		createorderactivity = (GuoJiFillOutOrderActivity) activity;
		this.list = list;
		this.order_ze = order_zee;
		this.listCost = listCost;
		this.isEditable = isEditable;
		temps = new ArrayList<String>();
		// The total is split equally to start with: "300" over 3 rows gives "100.0" each. A
		// non-numeric total makes parseFloat throw NumberFormatException.
		float amount = Float.parseFloat(order_ze) / list.size();
		for (int i = 0; i < list.size(); i++) {
			amount_sz.add(String.valueOf(amount));
			temps.add("");
		}
	}

	/**
	 * Only list is replaced, while amount_sz and temps keep their old entries. The new list needs
	 * the same length for getView and getOrderCost to line up.
	 */
	public void updataList(List<OrderCost> list) {
		this.list = list;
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
	public View getView(final int position, View view, ViewGroup parent) {
		final OrderCost mcontent = list.get(position);

		if (view == null) {
			// 获取填充视图
			view = LayoutInflater.from(context).inflate(R.layout.gj_item_ordercost_list,null);
			//new一个viewholder
			viewholder = new ViewHolder();
			// 根据id实例化控件对象
			viewholder.order_pass_name_tv = (TextView) view.findViewById(R.id.order_pass_name_tv);
			viewholder.costname_edit = (TextView) view.findViewById(R.id.costname_edit);
			viewholder.delete_tv = (TextView) view.findViewById(R.id.delete_tv);
			viewholder.amount = (EditText) view.findViewById(R.id.amount);
			viewholder.add_bt = (ImageButton) view.findViewById(R.id.add_bt);
			viewholder.delete_bt = (ImageButton) view.findViewById(R.id.delete_bt);
			viewholder.passager_name_rl = (RelativeLayout) view.findViewById(R.id.passager_name_rl);
			viewholder.rl = (RelativeLayout) view.findViewById(R.id.rl);
			viewholder.right_bt = (ImageButton) view.findViewById(R.id.right_bt);
			
			//给文本框设置位置的索引
			viewholder.amount.setTag(position);
			
			//触摸抬起时记录当前输入框的位置
			viewholder.amount.setOnTouchListener(new View.OnTouchListener() {
				
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Records the row's current position when a touch ends, and returns false
						// so the EditText still handles the touch and takes focus.
						index = (int) v.getTag();
					}
					return false;
				}
			});
			//定义一个方法监听文本框内的文字变化
			class MyTextWatcher implements TextWatcher{
				private ViewHolder mHolder;
				public MyTextWatcher(ViewHolder holder) {
					mHolder = holder;
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					// Empty text is stored as is in amount_sz; getOrderCost reads it as zero.
					if (s != null){
						// The position is read from the field's tag when the text changes, so a
						// recycled field writes into the row it now shows.
						int position = (int) mHolder.amount.getTag();
						//当文字改变的时候将文字放入到集合中
						amount_sz.set(position, s.toString());
					} 
				}
			};
			//添加文字监听
			viewholder.amount.addTextChangedListener(new MyTextWatcher(viewholder));
			//设置一个标记
			view.setTag(viewholder);
			
		} else {// 若convertView不为空，则取出标记
			// 重新获取ViewHolder
			viewholder = (ViewHolder) view.getTag();
			// A recycled row gets its new position as the tag; without this, the watcher and touch
			// listener would act on the row it showed before.
			viewholder.amount.setTag(position);
		}

		viewholder.amount.setEnabled(true);
		// setText fires the watcher, which writes the same string back to amount_sz at this
		// position.
		viewholder.amount.setText(amount_sz.get(position));
		viewholder.order_pass_name_tv.setVisibility(View.VISIBLE);
		viewholder.add_bt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fillorder_add_cost));

		//修改时没有的按钮对象
		if (!isEditable) {
			viewholder.add_bt.setVisibility(View.GONE);
			viewholder.delete_bt.setVisibility(View.GONE);
			viewholder.right_bt.setVisibility(View.GONE);
			viewholder.rl.setEnabled(false);
		}

		Log.e("-=-=-=-==-=-=-=-=-=", isEditable + "");
		// 看此机票对象是否是把乘机人按钮也作为一个item显示
		if (mcontent.isParent()) {
			// A parent row shows the passenger name block and can't be deleted. Rows added under
			// it can be, when the list is editable.
			viewholder.delete_bt.setVisibility(View.INVISIBLE);
			viewholder.passager_name_rl.setVisibility(View.VISIBLE);
			viewholder.delete_tv.setVisibility(View.GONE);
		} else {
			viewholder.delete_bt.setVisibility(isEditable ? View.VISIBLE : View.GONE);
			viewholder.passager_name_rl.setVisibility(View.GONE);
			viewholder.delete_tv.setVisibility(View.GONE);
		}

		//为乘客姓名赋值
		viewholder.order_pass_name_tv.setText(mcontent.getPassengerName());
		viewholder.costname_edit.setText(mcontent.getCostCenterName());

		//点击跳转选择成本中心
		viewholder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createorderactivity.ToSelectCost(position, list);
			}
		});

		//让页面获取焦点
		//如果index不等于-1时，执行	当index==position时，让点击的区域获取焦点
		if (index != -1 && index == position) {
			viewholder.amount.requestFocus();
		}

		//添加按钮的点击事件，在当前位置后插入一条成本中心
		viewholder.add_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderCost new_oc = new OrderCost();
				new_oc.setCostId("");
				new_oc.setCostCenterName("");
				new_oc.setPassengerCode(mcontent.getPassengerCode());
				new_oc.setPassengerName(mcontent.getPassengerName());
				new_oc.setOrderNo("");
				new_oc.setRemark("");
				new_oc.setParent(false);
				// The new row and its "0" amount and empty name go in at the same index. Adding
				// below row 0 of two rows puts it at 1 and moves the old row 1, with its amount,
				// to 2.
				list.add(position + 1, new_oc);
				amount_sz.add(position + 1, "0");
				//temps集合也需要添加记录
				temps.add(position + 1,"");
				
				DefultCostCenter mdcc = new DefultCostCenter();
				mdcc.setCostId("");
				mdcc.setCostName("");
				mdcc.setPsngerid(list.get(position).getPassengerCode());

				//通知刷新
				notifyDataSetChanged();
				Log.e("tag", "添加了" + (position + 1) + "项" + amount_sz.size());
			}
		});

		//点击删除按钮，改变每个item的右边点击文字为删除
		final ViewHolder holder = viewholder;
		viewholder.delete_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting takes two taps: this one swaps the icon and reveals the delete text,
				// and tapping that text removes the row.
				holder.delete_bt.setImageResource(R.drawable.fillorder_change_cost);
				holder.delete_tv.setVisibility(View.VISIBLE);
			}
		});

		//当删除文字按钮被点击的时候，删除对应的item项内容
		viewholder.delete_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry at the same index is removed from all three parallel lists, so later
				// rows move up together.
				list.remove(position);
				amount_sz.remove(position);
				//temps集合也要删除相对应item对象
				temps.remove(position);
				
				notifyDataSetChanged();
				Log.e("tag", "删除了" + position + "项" + amount_sz.size());
			}
		});
		return view;
	}

	//返回填入金额后的集合
	public List<OrderCost> getOrderCost() {
		// 给list的amount赋值
		for (int i = 0; i < list.size(); i++) {
			// An empty amount counts as 0, and "12.5" becomes 12.5f. Text that isn't a number
			// makes Float.valueOf throw NumberFormatException.
			list.get(i).setAmount(Float.valueOf(amount_sz.get(i).equals("") ? "0" : amount_sz.get(i)));
		}
		return list;
	}
	
	/**
	 * The chosen center's name and ID are written into the OrderCost at the given position, and
	 * the name is also kept in temps.
	 */
	public void setordercost(int position,String CostCenterName,String CostId){
		list.get(position).setCostCenterName(CostCenterName);
		list.get(position).setCostId(CostId);
		Log.e("tag",CostCenterName + CostId);
		
		//添加集合中的数据
		temps.set(position,CostCenterName);
	}

	static class ViewHolder {
		TextView order_pass_name_tv;
		TextView costname_edit;
		EditText amount;
		ImageButton add_bt;
		ImageButton delete_bt;
		RelativeLayout passager_name_rl;
		RelativeLayout rl;
		ImageButton right_bt;
		TextView delete_tv;
		
	}
}
