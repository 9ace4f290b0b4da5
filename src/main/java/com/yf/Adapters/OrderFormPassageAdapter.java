/*
 * Fills one list row per passenger of an airline ticket order. Each row shows the passenger's
 * identity details, ticket fare, taxes, an optional service fee and that passenger's cost-center
 * split. getView reuses rows through ViewHolder and calls getTicketZe, getSFZe and
 * getServicePrice, which look up the passenger's type in priceList. Cost rows come from the
 * ordercost entries whose passenger code matches, and they are rebuilt as TableRows on every bind.
 * The three lists are the caller's own objects, not copies.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.yf.Common.OrderCost;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderPrice;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订机票-重订单
 */
public class OrderFormPassageAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this empty list, and its size is the row count.
	 */
	private List<OrderPassenger> ticketpassenger=new ArrayList<OrderPassenger>();//乘机人
	private List<OrderCost> ordercost=new ArrayList<OrderCost>();//费用分摊信息
	/**
	 * Searched by passenger type; only the first entry per type is ever used.
	 */
	private List<OrderPrice> priceList=new ArrayList<OrderPrice>();//机票价格
	private Context context;//上下文
	
	/**
	 * Keeps the given lists by reference, so later edits by the caller show on the next redraw.
	 * None may be null, because getCount, getView and the price helpers all call size() on them.
	 */
	public OrderFormPassageAdapter(Context context, List<OrderPassenger> ticketpassenger,List<OrderCost> ordercost,List<OrderPrice> priceList){
    	this.context=context;
    	this.ticketpassenger=ticketpassenger;
    	this.ordercost=ordercost;
    	this.priceList=priceList;
    }
	@Override
	public int getCount() {
		return ticketpassenger.size();
	}

	@Override
	public Object getItem(int position) {
		return ticketpassenger.get(position);
    }

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
        // A new row is inflated only when the ListView has nothing to recycle; its child views are
        // looked up once and cached in the tag.
        if (convertView==null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_orderform_passage, null);
                //控件初始化
                viewHolder.item_passage_name=(TextView)convertView.findViewById(R.id.item_passage_name);
                viewHolder.item_passage_certificateType=(TextView)convertView.findViewById(R.id.item_passage_certificateType);
                viewHolder.item_passage_certificateID=(TextView)convertView.findViewById(R.id.item_passage_certificateID);
                viewHolder.item_reasonRemark = (TextView)convertView.findViewById(R.id.item_reasonRemark);
                viewHolder.item_passage_flightfy=(TextView)convertView.findViewById(R.id.item_passage_flightfy);
                viewHolder.item_passage_sf=(TextView)convertView.findViewById(R.id.item_passage_sf);
                viewHolder.item_passage_fwf=(TextView)convertView.findViewById(R.id.item_passage_fwf);
                viewHolder.item_tableLayout = (TableLayout)convertView.findViewById(R.id.item_tableLayout);
                viewHolder.textview02 = (TextView)convertView.findViewById(R.id.textview02);
                convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置值
        viewHolder.item_passage_name.setText(ticketpassenger.get(position).getPassengerName());
        viewHolder.item_passage_certificateType.setText(ticketpassenger.get(position).getCertificateType());
        viewHolder.item_passage_certificateID.setText(ticketpassenger.get(position).getCertificateID());
        // A passenger with a null reason remark is shown as "合规"; an empty but non-null remark is
        // shown as empty text.
        viewHolder.item_reasonRemark.setText(ticketpassenger.get(position).getReasonRemark() == null ? "合规" : ticketpassenger.get(position).getReasonRemark());
        // Amounts are whole numbers because the helpers truncate; for example, a fare of "1280.5"
        // shows as ¥1280.
        viewHolder.item_passage_flightfy.setText("¥"+getTicketZe(position));
        viewHolder.item_passage_sf.setText("¥"+getSFZe(position));
        viewHolder.item_passage_fwf.setText("¥");
        //无服务费隐藏
        if(getServicePrice(position)==0){
        	viewHolder.item_passage_fwf.setVisibility(View.GONE);
        	viewHolder.textview02.setVisibility(View.GONE);
        }else{
        	viewHolder.item_passage_fwf.setVisibility(View.VISIBLE);
        	viewHolder.textview02.setVisibility(View.VISIBLE);
        	viewHolder.item_passage_fwf.setText("¥"+getServicePrice(position));
        }
        //费用分摊
        viewHolder.item_tableLayout.removeAllViews();
        for (int i = 0; i < ordercost.size(); i++) {
			// A passenger can have several cost entries, and each match adds one name/amount row.
			// A passenger with no entries gets an empty table.
			if(ticketpassenger.get(position).getPassengerCode().equals(ordercost.get(i).getPassengerCode())){
				//动态创建tableLayout
				TableRow tableRow=new TableRow(context);//创建表格中行view
              	TextView textView_name=new TextView(context);//TableRow中的item，item名称
              	TextView textView_money=new TextView(context);//TableRow中的item，金额
              	//数据赋值
              	textView_name.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
              	textView_name.setText(ordercost.get(i).getCostCenterName());
              	textView_name.setTextColor(Color.parseColor("#a4a4a4"));
              	textView_name.setTextSize(15);
              	textView_name.setSingleLine(true);
              	textView_money.setText("¥"+ordercost.get(i).getAmount());
              	textView_money.setTextColor(Color.parseColor("#ee6500"));
              	textView_money.setTextSize(15);
              	textView_money.setSingleLine(true);
              	//添加布局
              	tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
              	tableRow.addView(textView_name);
              	tableRow.addView(textView_money);
              	viewHolder.item_tableLayout.setStretchAllColumns(true);
              	viewHolder.item_tableLayout.addView(tableRow);
			}
		}
        return convertView;
	}
	static final class ViewHolder{
        TextView item_passage_name;
        TextView item_passage_certificateType;
        TextView item_passage_certificateID;
        TextView item_reasonRemark;
        TextView item_passage_flightfy;
        TextView item_passage_sf;
        TextView item_passage_fwf;
        TableLayout item_tableLayout;
        TextView textview02;
    }
	/**
	 * Returns the trip fare of the first priceList entry whose passenger type equals this
	 * passenger's, parsed as a float and truncated toward zero, or 0 when none matches.
	 * Float.parseFloat throws on text that is not a number.
	 */
	public int getTicketZe(int position){
		int ze=0;
		for (int j = 0; j < priceList.size(); j++) {
			if(ticketpassenger.get(position).getPassengerType().equals(priceList.get(j).getPassengerType())){
				ze=(int) Float.parseFloat(priceList.get(j).getPriceTrip());
				break;
			}
		}
		return ze;
	}
	/**
	 * Adds the airport fee and oil fee of the first matching entry before truncating, so "50.6"
	 * and "0.6" give 51, not 50.
	 */
	public int getSFZe(int position){
		int ze=0;
		for (int j = 0; j < priceList.size(); j++) {
			if(ticketpassenger.get(position).getPassengerType().equals(priceList.get(j).getPassengerType())){
				float sf1=Float.parseFloat(priceList.get(j).getAirPortFee());
				float sf2=Float.parseFloat(priceList.get(j).getOilFee());
				float sf= sf1+sf2;
				ze=(int)sf;
				break;
			}
		}
		return ze;
	}
	/**
	 * Returns the service fee of the first matching entry, truncated. getView treats the result 0
	 * as "no service fee", even for a fee of "0.5".
	 */
	public int getServicePrice(int position){
		int ze=0;
		for (int j = 0; j < priceList.size(); j++) {
			if(ticketpassenger.get(position).getPassengerType().equals(priceList.get(j).getPassengerType())){
				ze=(int) Float.parseFloat(priceList.get(j).getPriceService());
				break;
			}
		}
		return ze;
	}
}
