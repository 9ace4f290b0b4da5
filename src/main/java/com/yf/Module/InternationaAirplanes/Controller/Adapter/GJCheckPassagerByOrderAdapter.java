/*
 * Lists the passengers already on an international flight order, one recycled row each, with name,
 * first certificate type and number and, when the policy flag is 1, whether the passenger breaks
 * travel policy. For each row getView looks up the passenger's PassengerPolicy in policyList by
 * psngrId. It then uses the first PolicyInfo's force flag to choose between a choose-a-reason
 * state and a blocked state, taking the reason from violateReasions when one is recorded for that
 * passenger. Tapping a row opens the passenger detail screen, and tapping its compliance row
 * passes the position back to the hosting check activity.
 */
package com.yf.Module.InternationaAirplanes.Controller.Adapter;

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

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerPolicy;
import com.yf.Common.PolicyInfo;
import com.yf.Common.ViolateReasion;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFlightTicketCheckActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiPassagerInfoByLookActivity;
import com.yf.Response.GetInternationalFlightTravelPolicytResponse;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName:GJCheckPassagerByOrderAdapter Description:国际已创建乘客列表
 */
public class GJCheckPassagerByOrderAdapter extends BaseAdapter {

    private Context context;
    private boolean isDelete = false;
    private List<PassengerInfo> passengerInfos;
    /**
     * The compliance section is shown only when this value is 1; any other value hides it on every
     * row.
     */
    private int existPolicy = 0;
    private GetInternationalFlightTravelPolicytResponse rePolicytResponse;
    /**
     * Reasons already chosen, matched to passengers by comparing passenger code with psngrId.
     */
    private List<ViolateReasion> violateReasions;
    /**
     * Policy results per passenger; a passenger with no entry here is shown as compliant (合规).
     */
    private List<PassengerPolicy> policyList;
    /**
     * Holds the holder of the most recently bound row; getView reassigns it on every call.
     */
    public ViewHolder viewHolder = null;

    public GJCheckPassagerByOrderAdapter(Context context, List<PassengerInfo> pRears,
            List<ViolateReasion> violateReasions, List<PassengerPolicy> policyList, int existPolicy) {
        this.context = context;
        this.passengerInfos = pRears;
        this.rePolicytResponse = rePolicytResponse;
        this.violateReasions = violateReasions;
        this.policyList = policyList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.gj_item_create_passager_by_order, null);
            viewHolder.item_passager_delete_ll = (LinearLayout) convertView.findViewById(R.id.item_passager_delete_ll);
            viewHolder.item_passage_name_tv = (TextView) convertView.findViewById(R.id.item_passage_name_tv);
            viewHolder.item_passage_certificateType = (TextView) convertView.findViewById(R.id.item_passage_certificateType);
            viewHolder.item_passage_certificateType_tv = (TextView) convertView.findViewById(R.id.item_passage_certificateType_tv);
            viewHolder.item_clzc_tv = (TextView) convertView.findViewById(R.id.item_clzc_tv);
            viewHolder.item_result_tv = (TextView) convertView.findViewById(R.id.item_result_tv);
            viewHolder.item_wgyy_tv = (TextView) convertView.findViewById(R.id.item_wgyy_tv);
            viewHolder.item_wgyy = (TextView) convertView.findViewById(R.id.item_wgyy);
            viewHolder.item_clzc_rl = (RelativeLayout) convertView.findViewById(R.id.item_clzc_rl);
            viewHolder.item_passager_rl = (RelativeLayout) convertView.findViewById(R.id.item_passager_rl);
            viewHolder.item_wgyy_rl = (RelativeLayout) convertView.findViewById(R.id.item_wgyy_rl);
            viewHolder.item_qzx_reason_rl = (RelativeLayout) convertView.findViewById(R.id.item_qzx_reason_rl);
            viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            viewHolder.select_rl = (RelativeLayout) convertView.findViewById(R.id.select_rl);
            // The layout's own status colors and caption text are captured once per inflated view
            // so each later bind can restore them, since the forced-violation branch recolors the
            // status and relabels the caption.
            viewHolder.item_clzc_tv_colors = viewHolder.item_clzc_tv.getTextColors();
            viewHolder.item_wgyy_text = viewHolder.item_wgyy.getText();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The delete control is hidden on every row.
        viewHolder.item_passager_delete_ll.setVisibility(View.GONE);
        viewHolder.item_passage_name_tv.setText(passengerInfos.get(position).getEnName() + " "
                + passengerInfos.get(position).getCnName());
        // Precondition: each passenger has at least one certificate; only the first is shown.
        viewHolder.item_passage_certificateType.setText(passengerInfos.get(position).getCertificatesList().get(0).getCertType());
        viewHolder.item_passage_certificateType_tv.setText(passengerInfos.get(position).getCertificatesList().get(0).getCertNumber());
        // Resets the action text to 查看 (view) before the policy branches run, so a recycled row
        // never keeps the prompt of an earlier passenger.
        viewHolder.item_result_tv.setText("查看");
        viewHolder.item_clzc_tv.setTextColor(viewHolder.item_clzc_tv_colors);
        viewHolder.item_wgyy.setText(viewHolder.item_wgyy_text);
        if (existPolicy == 1) {
            if (policyList != null && policyList.size() != 0) {
                PassengerPolicy passengerPolicy = null;
                // Linear search: the first policy entry with the same psngrId wins, and finding
                // none means the passenger is shown as compliant.
                for (int i = 0; i < policyList.size(); i++) {
                    if (passengerInfos.get(position).getPsngrId().equals(policyList.get(i).getPsngrId())) {
                        passengerPolicy = policyList.get(i);
                        break;
                    }
                }
                if (passengerPolicy != null) {
                    viewHolder.select_rl.setVisibility(View.VISIBLE);
                    viewHolder.item_wgyy_rl.setVisibility(View.VISIBLE);
                    // Marks the row as violating (违规) in a highlight color; the steps below refine
                    // this from the first PolicyInfo only.
                    viewHolder.item_clzc_tv.setText("违规");
                    viewHolder.item_clzc_tv.setTextColor(Color.parseColor("#ffb572"));
                    List<PolicyInfo> policyInfoList = passengerPolicy.getPolicyInfoList();
                    if (policyInfoList != null && policyInfoList.size() > 0) {
                        // Non-forced violation: the action asks the user to choose a reason (选择原因)
                        // until violateReasions holds one for this passenger, at which point its
                        // remark is shown and the action returns to 查看.
                        if (!policyInfoList.get(0).getForce()) {
                            viewHolder.item_result_tv.setText("选择原因");
                            viewHolder.item_wgyy_tv.setText("");
                            for (int i = 0; i < violateReasions.size(); i++) {
                                if (violateReasions.get(i).getPassengerCode().equals(
                                        passengerInfos.get(position).getPsngrId())) {
                                    viewHolder.item_wgyy_tv.setText(violateReasions.get(i).getReasonRemark());
                                    viewHolder.item_result_tv.setText("查看");
                                    break;
                                }
                            }
                        } else {
                            // Forced violation: the reason selector is hidden, the status in red
                            // says booking is impossible, and the caption becomes the
                            // violated-policy label with the policy's remark as its text.
                            viewHolder.select_rl.setVisibility(View.GONE);
                            viewHolder.item_clzc_tv.setText("违反强制性规定，无法预订！");
                            viewHolder.item_clzc_tv.setTextColor(Color.parseColor("#ff0000"));
                            viewHolder.item_wgyy.setText("违规政策:");
                            viewHolder.item_wgyy_tv.setText(policyInfoList.get(0).getRemark());
                        }

                        // The reason row stays visible only when text ended up in it; for example
                        // a non-forced violation with no chosen reason leaves the text empty and
                        // hides the row.
                        if (!"".equals(viewHolder.item_wgyy_tv.getText()
                                .toString())) {
                            viewHolder.item_wgyy_rl.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.item_wgyy_rl.setVisibility(View.GONE);
                        }
                    }
                } else {
                    viewHolder.item_clzc_tv.setText("合规");
                    viewHolder.select_rl.setVisibility(View.GONE);
                    viewHolder.item_wgyy_rl.setVisibility(View.GONE);
                    viewHolder.item_wgyy_tv.setText("");
                }
            } else {
                viewHolder.item_clzc_tv.setText("合规");
                viewHolder.select_rl.setVisibility(View.GONE);
                viewHolder.item_wgyy_rl.setVisibility(View.GONE);
                viewHolder.item_wgyy_tv.setText("");
            }
        } else {
            // With the policy section off, both the status row and the reason row are hidden.
            viewHolder.item_clzc_rl.setVisibility(View.GONE);
            viewHolder.item_wgyy_rl.setVisibility(View.GONE);
        }

        // Listeners are reattached on every bind so each one captures this row's current position,
        // not the position the view was first created for.
        viewHolder.rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GJCheckPassagerByOrderAdapter.class);
                Intent intent = new Intent(context, GuoJiPassagerInfoByLookActivity.class);
                // Passes the passenger as a Serializable extra under passageinfo; the cast needs
                // the PassengerInfo instance to be Serializable.
                intent.putExtra("passageinfo", (Serializable) passengerInfos.get(position));
                context.startActivity(intent);
            }
        });
        viewHolder.item_clzc_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Precondition: the adapter's context must be a GuoJiFlightTicketCheckActivity,
                // because the click casts it and reports the tapped position through
                // setViolationContact.
                CrashTrail.getInstance().onClickEventEnter(v, GJCheckPassagerByOrderAdapter.class);
                ((GuoJiFlightTicketCheckActivity) context).setViolationContact(position);
            }
        });
        return convertView;
    }

    /**
     * Besides view references, holds the captured default status colors and caption text used to
     * reset recycled rows.
     */
    class ViewHolder {
        TextView item_wgyy_tv, item_wgyy, item_passage_name_tv, item_passage_certificateType, item_passage_certificateType_tv, item_clzc_tv, item_result_tv;
        RelativeLayout item_clzc_rl, item_qzx_reason_rl,item_passager_rl, item_wgyy_rl, rl, select_rl;
        LinearLayout item_passager_delete_ll;
        ColorStateList item_clzc_tv_colors;
        CharSequence item_wgyy_text;
    }

}
