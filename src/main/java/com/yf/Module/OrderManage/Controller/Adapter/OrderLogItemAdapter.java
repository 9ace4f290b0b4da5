/*
 * Renders OrderOpLogList entries as rows of item_order_log_hj_item, keeping each row's view
 * lookups in a ViewHolder stored in the view's tag so recycled rows skip findViewById. The index
 * passed to the constructor sets the text colour of every row: black for 0, grey for any other
 * value. On each bind, date and remark rows are shown only when their value is non-empty and
 * hidden otherwise. Name and approval result are always shown, and are set to an empty string when
 * the value is missing.
 */
package com.yf.Module.OrderManage.Controller.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Module.OrderManage.Model.Object.OrderOpLogList;
import com.yf.shinetour.R;

import java.util.List;

public class OrderLogItemAdapter extends BaseAdapter {
    private Context context;
    private List<OrderOpLogList> orderOpLogLists;
    /**
     * Fixed for the adapter's lifetime, so all rows share one colour scheme.
     */
    private int index;
    public OrderLogItemAdapter(Context context, List<OrderOpLogList> datas,int index) {
        this.context = context;
        this.orderOpLogLists=datas;
        this.index=index;
    }

    @Override
    public int getCount() {
        // The list is read directly, so it must not be null; an empty list gives no rows.
        return orderOpLogLists.size();
    }

    @Override
    public Object getItem(int position) {
        return orderOpLogLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the seven lookups for one inflated row so a recycled row can be rebound without
     * searching its hierarchy again.
     */
    class ViewHolder{
        TextView sp_tv;
        TextView cz_name_tv;
        TextView cz_date_tv;
        TextView remark_tv;
        TextView tv2;
        RelativeLayout cz_date_rl;
        RelativeLayout remark_rl;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
//当LisView刷新时,可以利用已缓存好了的converView
//这样做,就不用每次都去加载,就节省了资源
        if(convertView == null) {
//获得ViewHolder对象
            vh = new ViewHolder();
//导入布局并赋值给convertview
            convertView= LayoutInflater.from(context).inflate(R.layout.item_order_log_hj_item,null);
            vh.tv2= (TextView) convertView.findViewById(R.id.tv2);
            vh.sp_tv= (TextView) convertView.findViewById(R.id.sp_tv);
            vh.cz_name_tv= (TextView) convertView.findViewById(R.id.cz_name_tv);
            vh.cz_date_tv= (TextView) convertView.findViewById(R.id.cz_date_tv);
            vh.remark_tv= (TextView) convertView.findViewById(R.id.remark_tv);
            vh.cz_date_rl= (RelativeLayout) convertView.findViewById(R.id.cz_date_rl);
            vh.remark_rl= (RelativeLayout) convertView.findViewById(R.id.remark_rl);
            // getView reads the holder back from this tag when it is handed the same view for
            // reuse.
            convertView.setTag(vh);
        }else {
//previously invisible view
            vh = (ViewHolder)convertView.getTag();
        }
        OrderOpLogList orderOpLogList=orderOpLogLists.get(position);
        // Colours are set on every bind, not just on inflation, so a reused row always matches
        // this adapter's index.
        if (index==0){
            vh.sp_tv.setTextColor(Color.parseColor("#000000"));
            vh.cz_name_tv.setTextColor(Color.parseColor("#000000"));
            vh.cz_date_tv.setTextColor(Color.parseColor("#000000"));
            vh.remark_tv.setTextColor(Color.parseColor("#000000"));
            vh.tv2.setTextColor(Color.parseColor("#000000"));
        }else {
            vh.sp_tv.setTextColor(Color.parseColor("#a4a4a4"));
            vh.cz_name_tv.setTextColor(Color.parseColor("#a4a4a4"));
            vh.cz_date_tv.setTextColor(Color.parseColor("#a4a4a4"));
            vh.remark_tv.setTextColor(Color.parseColor("#a4a4a4"));
            vh.tv2.setTextColor(Color.parseColor("#a4a4a4"));
        }
        // Null and "" are both treated as missing. VISIBLE is set again because a reused row may
        // have been hidden by an earlier entry.
        if (orderOpLogList.getOpDate()!=null&&!"".equals(orderOpLogList.getOpDate())){
            vh.cz_date_rl.setVisibility(View.VISIBLE);
            vh.cz_date_tv.setText(orderOpLogList.getOpDate());
        }else {
            vh.cz_date_rl.setVisibility(View.GONE);
        }
        // When the name is null or empty the TextView is cleared.
        if (orderOpLogList.getOpName()!=null&&!"".equals(orderOpLogList.getOpName())){
            vh.cz_name_tv.setText(orderOpLogList.getOpName());
        }else {
            // Setting the text explicitly keeps a reused row from showing the previous entry's
            // name.
            vh.cz_name_tv.setText("");
        }
        if (orderOpLogList.getRemark()!=null&&!"".equals(orderOpLogList.getRemark())){
            vh.remark_rl.setVisibility(View.VISIBLE);
            // HTML line breaks become real newlines, so a remark of "a<br />b" shows on two lines
            // after the prefix.
            String str=orderOpLogList.getRemark().replace("<br />","\n");
            vh.remark_tv.setText("备注："+str);
        }else {
            vh.remark_rl.setVisibility(View.GONE);
        }
        // Like the name, an empty result clears sp_tv.
        if (orderOpLogList.getApprovalTaskResult()!=null&&!"".equals(orderOpLogList.getApprovalTaskResult())){
            vh.sp_tv.setText(orderOpLogList.getApprovalTaskResult());
        }else {
            // As with the name, clearing the text keeps a reused row from showing the previous
            // result.
            vh.sp_tv.setText("");
        }
        return convertView;
    }


}
