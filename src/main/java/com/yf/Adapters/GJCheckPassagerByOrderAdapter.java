/*
 * Lists the passengers of an international order, each with a name, the first certificate and a
 * compliance line built from a travel-policy check. When existPolicy is 1, each row is matched
 * against the policy list by passenger id. For non-forced breaches it is also matched against the
 * violation reasons already chosen. Otherwise the compliance block is hidden. Tapping a row opens
 * the passenger detail screen, and tapping the compliance block hands the row position back to the
 * hosting check activity.
 */
package com.yf.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerPolicy;
import com.yf.Common.PolicyInfo;
import com.yf.Common.ViolateReasion;
import com.yf.InternationaAirplanes.GuoJiFlightTicketCheckActivity;
import com.yf.InternationaAirplanes.GuoJiPassagerInfoByLookActivity;
import com.yf.Response.GetInternationalFlightTravelPolicytResponse;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.List;

public class GJCheckPassagerByOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the holder of the row bound most recently and is overwritten on every getView call.
     */
    public ViewHolder viewHolder = null;
    private GetInternationalFlightTravelPolicytResponse rePolicytResponse;
    private List<PassengerInfo> passengerInfos;
    private boolean isDelete = false;//是否显示 根据这个判断是否显示删除
    /**
     * Only the value 1 turns on the compliance display; any other value hides it.
     */
    private int existPolicy = 0;
    private List<PassengerPolicy> policyList; //违规信息集合
    private List<ViolateReasion> violateReasions; // 违规信息reason集合


    /**
     * Lists are kept by reference, so reasons or policies the caller changes later appear once the
     * list redraws.
     */
    public GJCheckPassagerByOrderAdapter(Context context, List<PassengerInfo> passengerInfos ,List<ViolateReasion> violateReasions, List<PassengerPolicy> policyList ,int existPolicy) {
        this.context = context;
        this.passengerInfos = passengerInfos ;
        this.rePolicytResponse = rePolicytResponse;
        this.violateReasions=violateReasions;
        this.policyList = policyList ;
        this.existPolicy = existPolicy;
    }

    @Override
    public int getCount() {
        return passengerInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return passengerInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // 重用convertView
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gj_item_create_passager_by_order, null);

            viewHolder.item_passager_delete_ll = (LinearLayout) convertView.findViewById(R.id.item_passager_delete_ll);//显示的删除乘机人
            viewHolder.item_passage_name_tv = (TextView) convertView.findViewById(R.id.item_passage_name_tv);
            viewHolder.item_passage_certificateType = (TextView) convertView.findViewById(R.id.item_passage_certificateType);//显示证件类型
            viewHolder.item_passage_certificateType_tv = (TextView) convertView.findViewById(R.id.item_passage_certificateType_tv);//显示证件号
            viewHolder.item_clzc_tv = (TextView) convertView.findViewById(R.id.item_clzc_tv);//判断是否合规，显示合规或者不合规
            viewHolder.item_result_tv = (TextView) convertView.findViewById(R.id.item_result_tv);//选择原因  or  查看
            viewHolder.item_wgyy_tv = (TextView) convertView.findViewById(R.id.item_wgyy_tv);//显示违规原因
            viewHolder.item_wgyy = (TextView)convertView.findViewById(R.id.item_wgyy) ; // 违反政策：
            viewHolder.item_clzc_rl = (RelativeLayout) convertView.findViewById(R.id.item_clzc_rl);//是否违规列表item_wgyy
            viewHolder.item_passager_rl = (RelativeLayout) convertView.findViewById(R.id.item_passager_rl);//删除乘机人
            viewHolder.item_wgyy_rl = (RelativeLayout)convertView.findViewById(R.id.item_wgyy_rl);// 相关原因隐藏层
            viewHolder.item_qzx_reason_rl = (RelativeLayout)convertView.findViewById(R.id.item_qzx_reason_rl);
            viewHolder.rl = (RelativeLayout)convertView.findViewById(R.id.rl);
            viewHolder.select_rl = (RelativeLayout)convertView.findViewById(R.id.select_rl);
            // The layout's original text color and label are captured once per inflated row so
            // that later binds can restore them.
            viewHolder.item_clzc_tv_colors = viewHolder.item_clzc_tv.getTextColors();
            viewHolder.item_wgyy_text = viewHolder.item_wgyy.getText();

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The delete block is hidden on every row; these rows only display passengers.
        viewHolder.item_passager_delete_ll.setVisibility(View.GONE);

        viewHolder.item_passage_name_tv.setText(passengerInfos.get(position).getEnName()+" "+passengerInfos.get(position).getCnName());
        // Only the first certificate is shown, so each passenger needs at least one entry in its
        // certificate list or get(0) throws.
        viewHolder.item_passage_certificateType.setText(passengerInfos.get(position).getCertificatesList().get(0).getCertType());
        viewHolder.item_passage_certificateType_tv.setText(passengerInfos.get(position).getCertificatesList().get(0).getCertNumber());
        viewHolder.item_result_tv.setText( "查看");
        // Restoring the captured color and label undoes the red text and the "违规政策:" label that a
        // recycled row may carry from a forced-violation passenger.
        viewHolder.item_clzc_tv.setTextColor(viewHolder.item_clzc_tv_colors);
        viewHolder.item_wgyy.setText(viewHolder.item_wgyy_text);

        //判断是否返回了重新验证结果
        if (existPolicy==1){
            // A null or empty policy list after the check marks every passenger compliant.
            if ( policyList == null || policyList.size() == 0){
                //重新验证不违规
                viewHolder.item_clzc_tv.setText("合规");
                viewHolder.select_rl.setVisibility(View.GONE);
                viewHolder.item_wgyy_rl.setVisibility(View.GONE);
                viewHolder.item_wgyy_tv.setText("");
            }else {
                //重新验证存在违规 根据ID判断当前乘机人是否违规
                PassengerPolicy passengerPolicy = null;
                // Linear search: the first policy whose passenger id equals this passenger's id is
                // used. The ids are compared with equals on the passenger's id, so a null id there
                // throws.
                for (int i = 0; i < policyList.size(); i++) {
                    if (passengerInfos.get(position).getPsngrId().equals(policyList.get(i).getPsngrId() )){
                        passengerPolicy = policyList.get(i);
                        break;
                    }
                }
                if (passengerPolicy !=null){
                    //验证存在强制违规 不能提交订单 验证不强制违规 可以选择原因 提交违规订单
                    viewHolder.select_rl.setVisibility(View.VISIBLE);
                    viewHolder.item_wgyy_rl.setVisibility(View.VISIBLE);
                    viewHolder.item_clzc_tv.setText("违规");
                    viewHolder.item_clzc_tv.setTextColor(Color.parseColor("#ffb572"));
                    List<PolicyInfo> policyInfoList = passengerPolicy.getPolicyInfoList();
                    if (policyInfoList != null && policyInfoList.size() >0){

                        // Only the first PolicyInfo decides whether the breach is forced. For a
                        // non-forced breach the row prompts for a reason until the non-null
                        // violation-reason list holds one with a matching passenger code. It then
                        // shows that reason's remark and switches the prompt back to view.
                        if (policyInfoList.get(0).getForce()==false){
                            viewHolder.item_result_tv.setText( "选择原因");
                            viewHolder.item_wgyy_tv.setText("");
                            for (int i = 0; i < violateReasions.size(); i++) {
                                if (violateReasions.get(i).getPassengerCode().equals(passengerInfos.get(position).getPsngrId())){
                                    viewHolder.item_wgyy_tv.setText(violateReasions.get(i).getReasonRemark()); //显示过去选择原因
                                    viewHolder.item_result_tv.setText("查看");
                                    break;
                                }
                            }
                        }else {
                            // For a forced breach the reason selector is hidden and the policy
                            // remark is shown in red with a changed label.
                            viewHolder.select_rl.setVisibility(View.GONE);
                            viewHolder.item_clzc_tv.setText("违反强制性规定，无法预订！");
                            viewHolder.item_clzc_tv.setTextColor(Color.parseColor("#ff0000"));
                            viewHolder.item_wgyy.setText("违规政策:");
                            viewHolder.item_wgyy_tv.setText(policyInfoList.get(0).getRemark());
                        }
                        // The reason block shows only when it has text; for example, a non-forced
                        // breach with no chosen reason hides it.
                        if (!"".equals(viewHolder.item_wgyy_tv.getText().toString())){
                            viewHolder.item_wgyy_rl.setVisibility(View.VISIBLE);
                        }else {
                            viewHolder.item_wgyy_rl.setVisibility(View.GONE);
                        }
                    }

                }else {
                    //验证当前乘机人不违规
                    viewHolder.item_clzc_tv.setText("合规");
                    viewHolder.select_rl.setVisibility(View.GONE);
                    viewHolder.item_wgyy_rl.setVisibility(View.GONE);
                    viewHolder.item_wgyy_tv.setText("");
                }

            }
        }
        //隐藏掉
        else {
            // Without a returned check, both the compliance block and the reason block are hidden.
            viewHolder.item_clzc_rl.setVisibility(View.GONE);
            viewHolder.item_wgyy_rl.setVisibility(View.GONE);
        }

        //查看详情
        viewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The passenger is cast to Serializable to travel as the "passageinfo" extra, and
                // the cast fails at tap time if PassengerInfo does not implement it.
                Intent intent = new Intent(context,GuoJiPassagerInfoByLookActivity.class);
                intent.putExtra("passageinfo" , (Serializable) passengerInfos.get(position));
                context.startActivity(intent);
            }
        });

        // context must be a GuoJiFlightTicketCheckActivity or the cast throws ClassCastException.
        // The listener is rebuilt on each bind with the final position, so it reports the row
        // currently shown.
        viewHolder.item_clzc_rl.setOnClickListener(new View.OnClickListener() { //给乘机人设置 违规和原因
            @Override
            public void onClick(View v) {
                ((GuoJiFlightTicketCheckActivity)context).setViolationContact(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout item_passager_delete_ll;//删除乘机人的父布局
        TextView item_passage_name_tv; //乘机人姓名
        TextView item_passage_certificateType;//证件类型
        TextView item_passage_certificateType_tv;//证件号
        RelativeLayout item_passager_rl;//删除乘机人
        RelativeLayout item_clzc_rl;// 合规不合规
        TextView item_result_tv ; // 查看  or 选择原因
        TextView item_clzc_tv  ; // 合规 不合规
        TextView item_wgyy;// 违反政策标签
        TextView item_wgyy_tv ; //违反政策
        RelativeLayout item_wgyy_rl;
        RelativeLayout item_qzx_reason_rl ; // 强制性 原因
        RelativeLayout rl;
        RelativeLayout select_rl;
        /**
         * Default text color of the compliance label, captured at inflation and restored on each
         * bind.
         */
        ColorStateList item_clzc_tv_colors;
        /**
         * Default label text, captured at inflation and restored on each bind.
         */
        CharSequence item_wgyy_text;
    }
}
