/*
 * Edits how an order's cost is split across cost centres for each passenger. There is a parent row
 * per passenger, and child rows can be added beneath it. Four lists are kept in step by row index:
 * the OrderCost rows, the amount text typed in each row, the cost-centre names shown and the
 * DefultCostCenter entries. Adding or deleting a child row here changes all four at the same
 * index. A TextWatcher copies amount edits into the amount texts as they are typed, and
 * getOrderCost turns them into numbers on the OrderCost rows. Cost-centre selection and child-row
 * adds and deletes are reported to GuoJiFillOutOrderActivity, which also supplies the ListView
 * searched by the delete toggle.
 */
package com.yf.Module.InternationaAirplanes.Controller.Adapter;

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
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFillOutOrderActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class GJOrderCostListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderCost> list = null;
    private List<DefultCostCenter> listCost;
    public ViewHolder viewholder = null;
    private GuoJiFillOutOrderActivity createorderactivity;
    /**
     * Set by the delete toggle to whether it has just shown the delete text.
     */
    private boolean issousuo = false;
    /**
     * Amount text per row, parallel to list; each initial row starts with order_zee.
     */
    private List<String> amount_sz = new ArrayList<String>();
    /**
     * Cost-centre name shown per row, parallel to list.
     */
    private List<String> temps;
    private String order_ze;
    /**
     * Position of the amount field last released by a touch, or -1; getView gives focus back to
     * that row after each rebind.
     */
    private int index = -1;

    /**
     * listCost must hold at least as many entries as mlist, in the same order, since entry i of
     * listCost supplies the cost-centre name and id for row i.
     */
    public GJOrderCostListAdapter(Context context, Activity createorderActivity, List<OrderCost> mlist, String order_zee, List<DefultCostCenter> listCost) {
        super();
        this.context = context;
        this.createorderactivity = (GuoJiFillOutOrderActivity) createorderActivity;
        this.list = mlist;
        this.order_ze = order_zee;
        this.listCost = listCost;
        temps = new ArrayList<String>();
        for (int i = 0; i < mlist.size(); i++) {
            // temps.add must run before setordercost, because setordercost calls temps.set on the
            // same index and that index has to exist already.
            temps.add(listCost.get(i).getCostName());
            setordercost(i, listCost.get(i).getCostName(), listCost.get(i).getCostId());
            amount_sz.add(order_zee);
        }
    }

    /**
     * 更新列表
     *
     * @param newlist
     */
    public void updataList(List<OrderCost> newlist) {
        // Only the row list is swapped; amount_sz, temps and listCost keep their contents, and no
        // redraw is requested.
        list = newlist;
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

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderCost mcontent = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gj_item_ordercost_list, null);
            viewholder = new ViewHolder();
            viewholder.order_pass_name_tv = (TextView) convertView.findViewById(R.id.order_pass_name_tv);
            viewholder.costname_edit = (TextView) convertView.findViewById(R.id.costname_edit);
            viewholder.delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);
            viewholder.amount = (EditText) convertView.findViewById(R.id.amount);
            viewholder.add_bt = (ImageButton) convertView.findViewById(R.id.add_bt);
            viewholder.delete_bt = (ImageView) convertView.findViewById(R.id.delete_bt);
            viewholder.item_delete_ll = (LinearLayout) convertView.findViewById(R.id.item_delete_ll);
            viewholder.passager_name_rl = (RelativeLayout) convertView.findViewById(R.id.passager_name_rl);
            viewholder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            // The tag carries the row position so the touch listener and TextWatcher, created once
            // per inflated view, know which row they serve now.
            viewholder.amount.setTag(position);
            viewholder.amount.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Recorded on finger-up only; returning false leaves normal focus and
                        // cursor handling to the EditText.
                        index = (Integer) v.getTag();
                    }
                    return false;
                }
            });
            class MyTextWatcher implements TextWatcher {
                private ViewHolder mHolder;

                public MyTextWatcher(ViewHolder holder) {
                    mHolder = holder;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is stored as is; getOrderCost reads it as 0. The setText in
                    // getView also fires this watcher and stores the shown text back.
                    if (s == null) {
                        return;
                    }
                    // Reads the current tag rather than the position at creation time, so a
                    // recycled view writes into the row it now shows.
                    int position = (Integer) mHolder.amount.getTag();
                    amount_sz.set(position, s.toString());
                }
            }
            viewholder.amount.addTextChangedListener(new MyTextWatcher(viewholder));
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
            // The re-tag must come before the setText below, because that setText fires the
            // watcher, which stores the shown text at the tagged index. A stale tag would copy
            // this row's amount into the row the view showed before.
            viewholder.amount.setTag(position);
        }
        // These states are reset before the parent/child branch because a recycled view may still
        // carry the other kind's settings.
        viewholder.amount.setEnabled(true);
        viewholder.order_pass_name_tv.setVisibility(View.VISIBLE);
        viewholder.add_bt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.domestichotel_add_bt_selector));
        viewholder.delete_bt.setVisibility(View.INVISIBLE);
        // Parent rows show the passenger name block and no delete controls. Child rows hide the
        // name block and show the delete icon, with the delete text hidden until the toggle
        // reveals it.
        if (mcontent.isParent()) { // 如果是父类
            viewholder.passager_name_rl.setVisibility(View.VISIBLE);
            viewholder.delete_tv.setVisibility(View.GONE);
            viewholder.delete_bt.setVisibility(View.GONE);
            // 如果是子类
        } else {
            viewholder.delete_bt.setVisibility(View.VISIBLE);
            viewholder.passager_name_rl.setVisibility(View.GONE);
            viewholder.delete_tv.setVisibility(View.GONE);
            viewholder.delete_bt.setImageResource(R.drawable.domestichotel_delete_bt_selector);
        }
        viewholder.order_pass_name_tv.setText(mcontent.getPassengerName());
        // A name of exactly two characters gets four trailing spaces.
        if (mcontent.getPassengerName().length() == 2) {
            viewholder.order_pass_name_tv.setText(mcontent.getPassengerName() + "    ");
        }
        viewholder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GJOrderCostListAdapter.class);
                // The activity receives the position and the live list; setordercost is the method
                // here that writes a chosen cost centre back into a row.
                createorderactivity.toSelectCost(position, list);
            }
        });
        // Drops a trailing ".0", for example "150.0" becomes "150". An empty value is shown as
        // "0".
        String amountStr = amount_sz.get(position);
        // A one-character value such as "5" skips both branches and is shown as it is; "12.50" is
        // also kept, since only a final ".0" is cut.
        if (amountStr.length() >= 2) {
            String amountSubStr = amountStr.substring(amountStr.length() - 2, amountStr.length());
            if (amountSubStr.equals(".0")) {
                amountStr = amountStr.substring(0, amountStr.length() - 2);
            }
        } else if (amountStr.length() == 0) {
            amountStr = "0";
        }
        viewholder.amount.setText(amountStr);
        // Focus is cleared on every bind and returned only to the row at index, so after
        // notifyDataSetChanged the field being typed in keeps focus and no other row takes it.
        viewholder.amount.clearFocus();
        if (index != -1 && (index == position)) {
            viewholder.amount.requestFocus();
        }
        viewholder.costname_edit.setText(temps.get(position));
        viewholder.add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GJOrderCostListAdapter.class);
                // Only parent rows add children; tapping a child row's add button does nothing.
                if (list.get(position).isParent()) { // 如果是父类创建子类的时候

                    // 创建一个新的对象
                    OrderCost new_oc = new OrderCost();
                    new_oc.setCostId("");
                    new_oc.setCostCenterName("");
                    // 设置创建的子类的所属父类的名称 ID 等信息
                    new_oc.setPassengerCode(mcontent.getPassengerCode());
                    new_oc.setPassengerName(mcontent.getPassengerName());
                    new_oc.setOrderNo("");
                    new_oc.setRemark("");
                    new_oc.setParent(false);
                    // The child goes in right after its parent, at position + 1, in all four
                    // lists, so the newest child comes first. For example, with a parent at 0 and
                    // a child at 1, a second add puts the new child at 1 and moves the older one
                    // to 2.
                    list.add(position + 1, new_oc);
                    amount_sz.add(position + 1, "0");
                    temps.add(position + 1, "");
                    DefultCostCenter defultCostCenter = new DefultCostCenter();
                    defultCostCenter.setCostId("");
                    defultCostCenter.setCostName("");
                    // position still points at the parent after the insert, because the new row
                    // went in after it.
                    defultCostCenter.setPsngerid(list.get(position).getPassengerCode());
                    listCost.add(position + 1, defultCostCenter);
                    notifyDataSetChanged();
                    Log.e("tag", "添加了" + (position + 1) + "项" + amount_sz.size());
                    // 增加
                    createorderactivity.addCostItem(mcontent, position);
                }
            }
        });
        viewholder.item_delete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GJOrderCostListAdapter.class);
                Log.e("tag", "position->" + position);
                ImageView delteView = null;
                TextView txtView = null;
                // Searches the ListView's currently attached children for the one whose amount tag
                // equals this position, so only a row that is on screen can be matched.
                for (int j = 0; j < createorderactivity.getOrdercostLv().getChildCount(); j++) {
                    View childView = createorderactivity.getOrdercostLv().getChildAt(j);
                    if (childView.getTag() instanceof ViewHolder
                            && Integer.valueOf(position).equals(((ViewHolder) childView.getTag()).amount.getTag())) {
                        delteView = (ImageView) childView.findViewById(R.id.delete_bt);
                        txtView = (TextView) childView.findViewById(R.id.delete_tv);
                    }
                }
                // Child rows switch between the delete icon and the visible delete text, as the
                // row's own delete text shows.
                if (!list.get(position).isParent()) {
                    if (txtView.getVisibility() != View.VISIBLE) {
                        delteView.setImageResource(R.drawable.domestichotel_change_bt_selector);
                        txtView.setVisibility(View.VISIBLE);
                        issousuo = true;
                    } else {
                        delteView.setImageResource(R.drawable.domestichotel_delete_bt_selector);
                        txtView.setVisibility(View.GONE);
                        issousuo = false;
                    }
                }
            }
        });

        viewholder.delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GJOrderCostListAdapter.class);
                // Parent rows cannot be removed here. For a child, the same index is removed from
                // all four lists before the redraw and before the activity is told.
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
        return convertView;
    }

    static class ViewHolder {
        LinearLayout add_ll, item_delete_ll;
        TextView order_pass_name_tv, costname_edit, delete_tv;
        EditText amount;
        ImageButton add_bt;
        ImageView delete_bt;
        RelativeLayout passager_name_rl, rl;
    }

    /**
     * Parses each stored amount with Float.valueOf, so "150" becomes 150.0, while text that is not
     * a number makes Float.valueOf throw NumberFormatException. amount_sz must be at least as long
     * as list.
     */
    public List<OrderCost> getOrderCost() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setAmount(Float.valueOf(amount_sz.get(i).equals("") ? "0" : amount_sz.get(i)));
        }
        return list;
    }

    /**
     * position must be a valid index in both list and temps. This updates the row's OrderCost and
     * its shown name, but it leaves listCost unchanged and requests no redraw.
     */
    public void setordercost(int position, String CostCenterName, String CostId) {
        list.get(position).setCostCenterName(CostCenterName);
        list.get(position).setCostId(CostId);
        Log.e("tag", CostCenterName + CostId);
        temps.set(position, CostCenterName);
    }
}
