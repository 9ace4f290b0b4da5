/*
 * Binds a list of OrderCost entries to rows showing the passenger name, cost-center name and
 * amount, and shows the passenger-name block only for entries flagged as parent. The list can be
 * swapped through updataList, and each row drops a trailing ".0" from its amount.
 */
package com.yf.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.OrderCost;
import com.yf.shinetour.R;

import java.util.List;

public class GJCheckCostListAdapter  extends BaseAdapter {

    private Context context;
    private List<OrderCost> list= null;
    /**
     * Holds the holder of the row bound most recently and is overwritten on every getView call.
     */
    public ViewHolder viewholder = null;
    public GJCheckCostListAdapter(Context context, List<OrderCost> list
    ) {
        this.context = context;
        this.list =list;
    }

    /**
     * Only the reference is replaced, so the caller must call notifyDataSetChanged for the list
     * view to redraw with the new entries.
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
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderCost mcontent = list.get(position); // 得到要显示的那个数据对象
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gj_item_checkcost_list, null);
            viewholder = new ViewHolder();
            viewholder.order_pass_name_tv = (TextView)convertView.findViewById(R.id.order_pass_name_tv);
            viewholder.costname_edit = (TextView)convertView.findViewById(R.id.costname_edit);
            viewholder.amount = (TextView)convertView.findViewById(R.id.amount);
            viewholder.passager_name_rl = (RelativeLayout)convertView.findViewById(R.id.passager_name_rl);
            convertView.setTag(viewholder);

        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // The name block is shown only for entries whose isParent is true and hidden for the rest,
        // which also resets recycled rows.
        if (mcontent.isParent()){
            viewholder.passager_name_rl.setVisibility(View.VISIBLE);
        }else {
            viewholder.passager_name_rl.setVisibility(View.GONE);
        }
        viewholder.order_pass_name_tv.setText(mcontent.getPassengerName());
        viewholder.costname_edit.setText(mcontent.getCostCenterName().toString());

        String  amount = String.valueOf(mcontent.getAmount());
        // For example, 150.0 becomes "150" and 150.5 stays "150.5", while text shorter than two
        // characters is shown as "0".
        if (amount.length()>=2){

            String amounnts = amount.substring(amount.length()-2,amount.length());
            if (amounnts.equals(".0")){
                 amount = amount.substring(0,amount.length()-2);
            }
        }else{
            amount = "0";
        }

        viewholder.amount.setText(amount);
        return convertView;
    }

    /**
     * Caches a row's child views and is kept in the row's tag.
     */
    static class ViewHolder {
        TextView order_pass_name_tv;
        TextView amount;
        TextView costname_edit;
        RelativeLayout passager_name_rl;
        RelativeLayout rl;
    }

}
