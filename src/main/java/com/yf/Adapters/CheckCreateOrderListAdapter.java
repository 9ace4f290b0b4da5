/*
 * Builds one row per ticket passenger on an order-confirmation list, showing name, ID document,
 * per-leg compliance text, approvers, a service fee and insurance. Besides the passenger list, the
 * constructor takes lookups that are joined to each passenger in getView. Violation reasons are
 * matched by passenger code and trip leg, and approvers and insurance are matched by passenger ID.
 * tripType switches the layout: 1 shows a single leg, and any other value shows two legs. Those
 * two legs are labelled first/second leg when tripType is 3 and outbound/return otherwise. Rows
 * are recycled, so getView hides the insurance rows before showing the matching ones.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.InsuranceDetail;
import com.yf.Common.PassengerRear;
import com.yf.Common.TicketPassenger;
import com.yf.Common.ViolateReasion;
import com.yf.shinetour.R;

import java.util.List;

public class CheckCreateOrderListAdapter extends BaseAdapter{
    //在这里获取传入的上下文和传入的数据集合
    private Context context;
    private List<TicketPassenger> ticketpassenger;
    /**
     * 1 means a single leg. 3 switches the two-leg labels to first/second leg, and any other value
     * uses outbound/return labels.
     */
    private int tripType;
    /**
     * Violation reasons, possibly null; each entry is tied to a passenger code and a leg number of
     * 1 or 2.
     */
    private List<ViolateReasion> reasonList;
    /**
     * Approvers. Entries with isUser 1 whose psngrId matches a passenger are listed on that
     * passenger's row.
     */
    private List<PassengerRear> pRearsList;
    /**
     * Insurance keyed by passenger ID, possibly null or empty; in either of those cases the
     * insurance row is hidden.
     */
    private List<InsuranceDetail> insuranceDetails;
    /**
     * A single service fee shown on every row; 0 hides the fee row.
     */
    private int amonut;

    public CheckCreateOrderListAdapter(Context context,List<TicketPassenger> ticketpassenger,List<ViolateReasion> reasonList,int tripType,List<PassengerRear> pRears,List<InsuranceDetail> insuranceDetails,int amonut){
        this.context=context;
        this.ticketpassenger=ticketpassenger;
        this.tripType = tripType;
        this.reasonList = reasonList;
        this.pRearsList = pRears;
        this.insuranceDetails = insuranceDetails;
        this.amonut = amonut;
    }
    //Adapter本身继承的类是什么就需要在这里初始化实现，这里是BaseAdapter类 需要初始化实现四个方法
    @Override
    //返回需要显示的布局数目 返回集合的长度
    public int getCount() {
        return ticketpassenger.size();
    }

    @Override
    public Object getItem(int position) {
        return ticketpassenger.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    //为每个item定义样式和内容
    //convertView == null为true时才创建item的布局，否则复用已有的布局
    @SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        //防止重复布局
        //holder用来装载数据内容
            if(convertView == null){
                holder = new ViewHolder();
                //加载每项item的实际布局
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_check_order_passenger, null);
                //holder.xxx 初始化内部所有的组件
                holder.nameTv=(TextView) convertView.findViewById(R.id.item_order_passenger_push_contact_name);
                //乘客姓名
                holder.item_passage_name = (TextView)convertView.findViewById(R.id.item_passage_name);
                holder.insurance_type_tv = (TextView)convertView.findViewById(R.id.insurance_type_tv);
                holder.fc_insurance_type_tv = (TextView)convertView.findViewById(R.id.fc_insurance_type_tv);
                //乘客证件类型
                holder.item_passage_certificateType = (TextView)convertView.findViewById(R.id.item_passage_certificateType);
                //乘客证件
                holder.item_passage_certificateID = (TextView)convertView.findViewById(R.id.item_passage_certificateID);
                //去程合规标示
                holder.qc_reason = (TextView)convertView.findViewById(R.id.qc_reason);
                //返程合规标示
                holder.fc_reason = (TextView)convertView.findViewById(R.id.fc_reason);
                //保险信息RL
                holder.item_order_insurance_info_rl = (RelativeLayout)convertView.findViewById(R.id.item_order_insurance_info_rl);
                //第二程保险信息RL
                holder.fc_item_order_insurance_info_rl = (RelativeLayout)convertView.findViewById(R.id.fc_item_order_insurance_info_rl);
                holder.order_insurance_tv = (TextView)convertView.findViewById(R.id.order_insurance_tv);
                holder.fc_order_insurance_tv = (TextView)convertView.findViewById(R.id.fc_order_insurance_tv);
                //内宾出行申请RL
                holder.item_order_passenger_service_rl = (RelativeLayout)convertView.findViewById(R.id.item_order_passenger_service_rl);
                //内宾出行申请价格
                holder.item_order_passenger_service_price = (TextView)convertView.findViewById(R.id.item_order_passenger_service_price);
                //去程合规RL
                holder.item_qc_reason_rl = (RelativeLayout)convertView.findViewById(R.id.item_qc_reason_rl);
                //返程合规RL
                holder.item_fc_reason_rl = (RelativeLayout)convertView.findViewById(R.id.item_fc_reason_rl);
                //出行人RL
                holder.item_order_passenger_push_contact_rl = (RelativeLayout)convertView.findViewById(R.id.item_order_passenger_push_contact_rl);
                //传递到getview外面
                convertView.setTag(holder);
            }else{
                //获取传过来的holder给当前holder赋值
                holder = (ViewHolder) convertView.getTag();
            }
            // Single-leg trip: the second-leg reason row is hidden, and only the passenger's own
            // reasonRemark is shown.
            if(tripType == 1){
                holder.item_fc_reason_rl.setVisibility(View.GONE);
                //乘客姓名赋值
                holder.item_passage_name.setText(ticketpassenger.get(position).getPassengerName());
                //乘客证件类型赋值
                holder.item_passage_certificateType.setText(ticketpassenger.get(position).getCertificateType());
                //乘客证件号赋值
                holder.item_passage_certificateID.setText(ticketpassenger.get(position).getCertificateID());
                //乘客合规赋值
                holder.qc_reason.setText(ticketpassenger.get(position).getReasonRemark());
                // A null remark is treated as compliant, so the compliant label replaces the empty
                // text set just above.
                if(ticketpassenger.get(position).getReasonRemark() == null){
                	holder.qc_reason.setText("合规");
                }
            }else{
                // Two-leg trip: the second reason row is made visible again, because a recycled
                // row may have had it hidden.
                holder.item_fc_reason_rl.setVisibility(View.VISIBLE);
                String go = "去程：";
                String back = "返程：";
                if(tripType == 3){
                	go = "第一程：";
                	back = "第二程：";
                }
                // Both legs start with the compliant label. The loop below overwrites a leg's text
                // when a reason matches this passenger's code and that leg number, and a later
                // matching entry overwrites an earlier one.
                holder.qc_reason.setText(go+"合规");
                holder.fc_reason.setText(back+"合规");
                //乘客姓名赋值
                holder.item_passage_name.setText(ticketpassenger.get(position).getPassengerName());
                //乘客证件类型赋值
                holder.item_passage_certificateType.setText(ticketpassenger.get(position).getCertificateType());
                //乘客证件号赋值
                holder.item_passage_certificateID.setText(ticketpassenger.get(position).getCertificateID());
               
                if(reasonList != null){
                	 for(int i = 0;i < reasonList.size();i++){
                         if(reasonList.get(i).getPassengerCode().equals(ticketpassenger.get(position).getPassengerCode()) && reasonList.get(i).getTripNum() == 1){
                             //去程不合规原因赋值
                             holder.qc_reason.setText(go+reasonList.get(i).getReasonRemark());
                         }else if(reasonList.get(i).getPassengerCode().equals(ticketpassenger.get(position).getPassengerCode()) && reasonList.get(i).getTripNum() == 2){
                             //返程不合规原因赋值
                             holder.fc_reason.setText(back+reasonList.get(i).getReasonRemark());
                         }
                     }
                }
            }
            //乘客对应的审批人信息
            if(pRearsList.size()>0){
            	// Joins the matching approver names with commas and drops the trailing comma once
            	// the last list index is reached. For entries A (match), B (no match) and C
            	// (match) the text goes "A," then "A,C," then "A,C". With no match it stays empty
            	// and the name view is cleared.
            	String hqName = "";
                for (int i = 0;i<pRearsList.size();i++){
                    if(pRearsList.get(i).getPsngrId().equals(ticketpassenger.get(position).getPsngrId()) && pRearsList.get(i).getIsUser() == 1){
                        hqName+=pRearsList.get(i).getName()+",";
                    }
                    if(hqName.length()>0 && i == pRearsList.size()-1){
                        hqName = hqName.substring(0,hqName.length()-1);
                    }
                }
                holder.nameTv.setText(hqName);
            }
            // amonut is the same for every row, so either every row shows the fee as "¥" followed
            // by the integer, or every row hides it.
            if(amonut == 0){
            	//内宾出行申请保险
            	holder.item_order_passenger_service_rl.setVisibility(View.GONE);
            }else{
            	//内宾出行申请保险
                holder.item_order_passenger_service_price.setText("¥" + String.valueOf(amonut));
            }
            //保险赋值
            if(insuranceDetails != null && insuranceDetails.size() > 0){
            	// Both insurance rows are hidden first, then shown only for the first detail whose
            	// psngrId matches this passenger. With no match they stay hidden. The second-leg
            	// row is only hidden here on two-leg trips.
            	holder.item_order_insurance_info_rl.setVisibility(View.GONE);
            	if(tripType != 1){
            		holder.fc_item_order_insurance_info_rl.setVisibility(View.GONE);
            	}
            	for(int j = 0; j < insuranceDetails.size();j++){
            		if(ticketpassenger.get(position).getPsngrId().equals(insuranceDetails.get(j).getPsngrId())){
            			InsuranceDetail inDetail = insuranceDetails.get(j);
                		holder.item_order_insurance_info_rl.setVisibility(View.VISIBLE);
                        if(tripType == 1){
                        	
                        	// Type 0 is shown as gifted insurance with insurancePrice. Type 1 is
                        	// bought insurance with sellPrice, shown only when getBuy()[0] is "1".
                        	// Any other type hides the row.
                        	if(inDetail.getInsuranceType() == 0){
                                //赠送保险
                                holder.insurance_type_tv.setText("赠送保险");
                                holder.order_insurance_tv.setText("¥" + String.valueOf(inDetail.getInsurancePrice()));
                             }else if(inDetail.getInsuranceType() == 1){
                                if(inDetail.getBuy()[0].equals("1")){
                                    //购买保险
                                    holder.insurance_type_tv.setText("购买保险");
                                    holder.order_insurance_tv.setText("¥" + String.valueOf(inDetail.getSellPrice()));
                                }else{
                                    holder.item_order_insurance_info_rl.setVisibility(View.GONE);
                                }
                            }else{
                                holder.item_order_insurance_info_rl.setVisibility(View.GONE);
                            }
                        }else{
                            // Gifted insurance on a two-leg trip fills both legs with the same
                            // insurancePrice.
                            if(inDetail.getInsuranceType() == 0){
                                //赠送保险第一程保险
                                holder.insurance_type_tv.setText("赠送保险");
                                holder.order_insurance_tv.setText("¥" + String.valueOf(inDetail.getInsurancePrice()));
                                //赠送保险第二程保险
                                holder.fc_item_order_insurance_info_rl.setVisibility(View.VISIBLE);
                                holder.fc_insurance_type_tv.setText("赠送保险");
                                holder.fc_order_insurance_tv.setText("¥" + String.valueOf(inDetail.getInsurancePrice()));
                            }
                            // For bought insurance, getBuy() holds one "0"/"1" flag per leg: index
                            // 0 for the first leg, index 1 for the second. A "0" hides that leg's
                            // row, and a "1" shows it with sellPrice. For example, flags ["1","0"]
                            // show the first leg only. This branch and the next differ only in
                            // their labels.
                            if(tripType == 3){
                                if(inDetail.getInsuranceType() == 1){
                                    if(inDetail.getBuy()[0].equals("0")){
                                        holder.item_order_insurance_info_rl.setVisibility(View.GONE);
                                    }
                                    if(inDetail.getBuy()[1].equals("0")){
                                        holder.fc_item_order_insurance_info_rl.setVisibility(View.GONE);
                                    }
                                    if(inDetail.getBuy()[0].equals("1")){
                                        //第一程保险
                                        holder.insurance_type_tv.setText("购买1程保险");
                                        holder.order_insurance_tv.setText("¥" + String.valueOf(inDetail.getSellPrice()));
                                    }
                                    //第二程保险
                                    if(inDetail.getBuy()[1].equals("1")){
                                        holder.fc_item_order_insurance_info_rl.setVisibility(View.VISIBLE);
                                        holder.fc_insurance_type_tv.setText("购买2程保险");
                                        holder.fc_order_insurance_tv.setText("¥" + String.valueOf(inDetail.getSellPrice()));
                                    }
                                }
                            }else{
                                // Same per-leg flag handling as above, with outbound/return
                                // labels.
                                if(inDetail.getInsuranceType() == 1){
                                    if(inDetail.getBuy()[0].equals("0")){
                                        holder.item_order_insurance_info_rl.setVisibility(View.GONE);
                                    }
                                    if(inDetail.getBuy()[1].equals("0")){
                                        holder.fc_item_order_insurance_info_rl.setVisibility(View.GONE);
                                    }
                                    if(inDetail.getBuy()[0].equals("1")){
                                        //第一程保险
                                        holder.insurance_type_tv.setText("购买去程保险");
                                        holder.order_insurance_tv.setText("¥" + String.valueOf(inDetail.getSellPrice()));
                                    }
                                    //第二程保险
                                    if(inDetail.getBuy()[1].equals("1")){
                                        holder.fc_item_order_insurance_info_rl.setVisibility(View.VISIBLE);
                                        holder.fc_insurance_type_tv.setText("购买返程保险");
                                        holder.fc_order_insurance_tv.setText("¥" + String.valueOf(inDetail.getSellPrice()));
                                    }
                                }
                            }
                        }
                        // Stops at the first matching detail, so any later detail for the same
                        // passenger is ignored.
                        break;
                	}
            	}
            }
            else{
            	// No insurance data: the insurance row is hidden.
            	holder.item_order_insurance_info_rl.setVisibility(View.GONE);
            }
            return convertView;
    }
    //定义一个静态内部类，用来装载每项item的内部组件，便于使用
    static final class ViewHolder{
    	RelativeLayout item_order_passenger_push_contact_rl;
    	TextView nameTv;
        //乘客姓名
        TextView item_passage_name;
        //乘客证件类型
        TextView item_passage_certificateType;
        //乘客证件号
        TextView item_passage_certificateID;
        //去程合规原因
        TextView qc_reason;
        //返程合规原因
        TextView fc_reason;
        //保险类型
        TextView insurance_type_tv;
        //第二程保险类型
        TextView fc_insurance_type_tv;
        //保险信息RL
        RelativeLayout item_order_insurance_info_rl;
        //第二程保险RL
        RelativeLayout fc_item_order_insurance_info_rl;
        //第一程保险价格
        TextView order_insurance_tv;
        //第二程保险价格
        TextView fc_order_insurance_tv;
        //内宾出行申请RL
        RelativeLayout item_order_passenger_service_rl;
        /**
         * Reason rows; getView only ever shows or hides the second-leg one.
         */
        RelativeLayout item_qc_reason_rl;
        RelativeLayout item_fc_reason_rl;
        //内宾出行申请价格
        TextView item_order_passenger_service_price;
    }
}
