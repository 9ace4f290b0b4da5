/*
 * Binds each passenger of a hotel order to a list row showing name, department and a compliance
 * state worked out from the policy results, and sends row taps back to the owning order activity.
 * Rows are recycled through a holder kept in the view tag, so every bind resets label text,
 * colours and visibility that an earlier passenger may have changed. The order activity supplies
 * the list view, the control flags and the handlers for delete, edit and violation reasons, so the
 * adapter must be built with that activity. When business applications are enabled from the query
 * screen, the application's passenger IDs are cached at construction and used to refuse deleting
 * those passengers.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PolicyAnswerApp;
import com.yf.Common.PolicyResultListInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.ViolateReasion;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelCreateOrderActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.Module.MyCenter.Controller.AddOrEditPassengerByHotelPublicActivity;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.List;

public class DomesticHotelCreatePassagerByOrderAdapter extends BaseAdapter {

    private Context context;
    private List<PassengerInfo> passengerInfos;
    private boolean isDelete = false;
    private List<ViolateReasion> violateReasions;
    private List<PolicyResultListInfo> policyList;
    private DomesticHotelCreateOrderActivity createorderactivity;
    /**
     * Reassigned on every getView call to the holder of the row being bound; the click listeners
     * do not read it and rely on the captured position instead.
     */
    public ViewHolder viewHolder = null;
    private int tripType;
    /**
     * Comma-joined passenger IDs from the travel application; stays empty unless init finds the
     * business-application conditions true.
     */
    private String psngrIds = "";

    public DomesticHotelCreatePassagerByOrderAdapter(Context context, Activity activity, List<PassengerInfo> passengers, List<ViolateReasion> violateReasions, int tripType, List<PolicyResultListInfo> policyList) {
        this.context = context;
        this.tripType = tripType;
        this.passengerInfos = passengers;
        this.violateReasions = violateReasions;
        this.policyList = policyList;
        // The activity argument must be a DomesticHotelCreateOrderActivity, or this cast throws
        // ClassCastException; its masterControl is read straight away by init.
        this.createorderactivity = (DomesticHotelCreateOrderActivity) activity;
        init();
    }

    // Collects the comma-separated passenger IDs of the travel application
    private void init() {
        // Same three conditions as the delete guard below, so psngrIds is only filled when that
        // guard can use it.
        if (createorderactivity.masterControl != null && createorderactivity.masterControl.getEnableBusinessApplication() == 1
                && DomesticHotelQueryActivity.isH5CCSQD) {
            for (int i = 0; i < DomesticHotelQueryActivity.applyTripsInfo.getApplyTripPassengers().size(); i++) {
                psngrIds = psngrIds + DomesticHotelQueryActivity.applyTripsInfo.getApplyTripPassengers().get(i).getPassengerID() + ",";
                if (i == DomesticHotelQueryActivity.applyTripsInfo.getApplyTripPassengers().size() - 1) {
                    // The trailing comma is cut only on the last pass: IDs 11 and 22 build
                    // "11,22," and end as "11,22"; an empty passenger list leaves psngrIds as "".
                    psngrIds = psngrIds.substring(0, psngrIds.length() - 1);
                }
            }

        }
    }

    class ViewHolder {
        RelativeLayout item_passager_rl, item_clzc_rl, item_wgyy_rl, item_qzx_reason_rl, rl, select_rl;
        LinearLayout item_passager_delete_ll;
        ImageView item_passager_delete_ibtn;
        TextView item_passager_delete_tv, item_passage_name_tv, item_clzc_tv, item_result_tv, item_wgyy_tv, item_wgyy, item_passage_department_tv;
        ColorStateList clzcColors;
        CharSequence wgyyLabel;
    }

    public int getCount() {
        return this.passengerInfos.size();
    }

    public Object getItem(int position) {
        return this.passengerInfos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            this.viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.domestichotel_item_create_passager_by_order, null);
            this.viewHolder.item_passager_delete_ibtn = (ImageView) convertView
                    .findViewById(R.id.item_passager_delete_ibtn);
            this.viewHolder.item_passage_name_tv = (TextView) convertView.findViewById(R.id.item_passage_name_tv);
            this.viewHolder.item_passager_delete_tv = (TextView) convertView.findViewById(R.id.item_passager_delete_tv);
            this.viewHolder.item_clzc_tv = (TextView) convertView.findViewById(R.id.item_clzc_tv);
            // Stores the layout's default text colours so compliant rows can restore them after a
            // recycled view was painted red.
            this.viewHolder.clzcColors = this.viewHolder.item_clzc_tv.getTextColors();
            this.viewHolder.item_result_tv = (TextView) convertView.findViewById(R.id.item_result_tv);
            this.viewHolder.item_wgyy_tv = (TextView) convertView.findViewById(R.id.item_wgyy_tv);
            this.viewHolder.item_passage_department_tv = (TextView) convertView.findViewById(R.id.item_passage_department_tv);
            this.viewHolder.item_wgyy = (TextView) convertView.findViewById(R.id.item_wgyy);
            // Keeps the layout's label text, because the forced-violation branch overwrites this
            // label and a later non-forced bind on the same view must put it back.
            this.viewHolder.wgyyLabel = this.viewHolder.item_wgyy.getText();
            this.viewHolder.item_clzc_rl = (RelativeLayout) convertView.findViewById(R.id.item_clzc_rl);
            this.viewHolder.item_passager_rl = (RelativeLayout) convertView.findViewById(R.id.item_passager_rl);
            this.viewHolder.item_wgyy_rl = (RelativeLayout) convertView.findViewById(R.id.item_wgyy_rl);
            this.viewHolder.item_qzx_reason_rl = (RelativeLayout) convertView.findViewById(R.id.item_qzx_reason_rl);
            this.viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            this.viewHolder.select_rl = (RelativeLayout) convertView.findViewById(R.id.select_rl);
            this.viewHolder.item_passager_delete_ll = (LinearLayout) convertView.findViewById(R.id.item_passager_delete_ll);
            convertView.setTag(this.viewHolder);
        } else {
            this.viewHolder = (ViewHolder) convertView.getTag();
        }
        String en = "";
        String cn = "";
        if (this.passengerInfos.get(position).getEnName() != null && !"".equals(this.passengerInfos.get(position).getEnName())) {
            en = this.passengerInfos.get(position).getEnName();
        }
        if (this.passengerInfos.get(position).getCnName() != null && !"".equals(this.passengerInfos.get(position).getCnName())) {
            cn = this.passengerInfos.get(position).getCnName();
        }
        // Both names present gives "en cn". If English is empty the Chinese name is shown, and if
        // both are empty this branch sets an empty text, clearing any recycled name.
        if (!"".equals(en) && !"".equals(cn)) {
            this.viewHolder.item_passage_name_tv.setText(en + " " + cn);
        } else if ("".equals(en)) {
            this.viewHolder.item_passage_name_tv.setText(cn);
        } else if ("".equals(cn)) {
            this.viewHolder.item_passage_name_tv.setText(en);
        }
        this.viewHolder.item_passage_department_tv.setText(this.passengerInfos.get(position).getDepartmentName());
        if (this.policyList != null && this.policyList.size() != 0) {
            PolicyResultListInfo passengerPolicy = null;
            int i;
            // Takes the first policy entry whose PassengerID equals this passenger's ID.
            // getPsngrId must be non-null, since equals is called on it.
            for (i = 0; i < this.policyList.size(); i++) {
                if (this.passengerInfos.get(position).getPsngrId()
                        .equals(this.policyList.get(i).getPassengerID())) {
                    passengerPolicy = this.policyList.get(i);
                    break;
                }
            }
            // A row counts as violating only when its entry has at least one reason; a matched
            // entry with an empty or null reason list takes the compliant branch.
            if ((passengerPolicy != null)
                    && (passengerPolicy.getCompanyPolicy().getReason() != null)
                    && (passengerPolicy.getCompanyPolicy().getReason().size() > 0)) {
                this.viewHolder.select_rl.setVisibility(View.VISIBLE);
                this.viewHolder.item_clzc_tv.setText("违规");
                this.viewHolder.item_clzc_tv.setTextColor(Color.parseColor("#ff2c2c"));
                List<PolicyAnswerApp> policyInfoList = passengerPolicy.getCompanyPolicy().getReason();
                if ((policyInfoList != null) && (policyInfoList.size() > 0)) {
                    String remark = "";
                    boolean isQ = false;
                    // Only forced reasons set isQ and add to remark, e.g. forced remarks "A" and
                    // "B" give "A,B," trimmed to "A,B"; non-forced reasons add nothing.
                    for (i = 0; i < policyInfoList.size(); i++)
                        if (policyInfoList.get(i).isForce()) {
                            isQ = true;
                            remark = remark + policyInfoList.get(i).getRemark() + ",";
                        }
                    if (!"".equals(remark))
                        remark = remark.substring(0, remark.length() - 1);
                    // Non-forced violation: the reason selector stays visible, and the row shows a
                    // reason the user already chose for this passenger, if any.
                    if (!isQ) {
                        this.viewHolder.item_result_tv.setText("选择原因");
                        this.viewHolder.item_wgyy.setText(this.viewHolder.wgyyLabel);
                        this.viewHolder.item_wgyy_tv.setText("");
                        // Matches violateReasions by passenger code against the passenger ID; on a
                        // hit the chosen remark is shown and the action text switches from choose
                        // to view.
                        for (int j = 0; j < this.violateReasions.size(); j++) {
                            if (this.violateReasions.get(j).getPassengerCode()
                                    .equals(this.passengerInfos.get(position).getPsngrId())) {
                                this.viewHolder.item_wgyy_tv.setText(this.violateReasions.get(j).getReasonRemark());
                                this.viewHolder.item_result_tv.setText("查看");
                                break;
                            }
                        }
                    } else {
                        // Forced violation hides the selector and shows the joined forced remarks
                        // under a replaced label.
                        this.viewHolder.select_rl.setVisibility(View.GONE);
                        this.viewHolder.item_clzc_tv.setText("违反强制性规定，无法预订！");
                        this.viewHolder.item_clzc_tv.setTextColor(Color.parseColor("#ff0000"));
                        this.viewHolder.item_wgyy.setText("违规政策:");
                        this.viewHolder.item_wgyy_tv.setText(remark);
                    }
                    // The reason row shows only when some text was set, so a non-forced violation
                    // with no chosen reason keeps it hidden.
                    if (!"".equals(this.viewHolder.item_wgyy_tv.getText().toString())) {
                        this.viewHolder.item_wgyy_rl.setVisibility(View.VISIBLE);
                    } else {
                        this.viewHolder.item_wgyy_rl.setVisibility(View.GONE);
                    }
                }
            } else {
                // A compliant result also clears the reason remark stored on the passenger model,
                // not just the view.
                this.passengerInfos.get(position).setReasonRemark("");
                this.viewHolder.item_clzc_tv.setText("合规");
                this.viewHolder.item_clzc_tv.setTextColor(this.viewHolder.clzcColors);
                this.viewHolder.select_rl.setVisibility(View.GONE);
                this.viewHolder.item_wgyy_rl.setVisibility(View.GONE);
                this.viewHolder.item_wgyy_tv.setText("");
            }
        } else {
            // With no policy results at all, every passenger is shown as compliant and its stored
            // remark is cleared.
            this.passengerInfos.get(position).setReasonRemark("");
            this.viewHolder.item_clzc_tv.setText("合规");
            this.viewHolder.item_clzc_tv.setTextColor(this.viewHolder.clzcColors);
            this.viewHolder.select_rl.setVisibility(View.GONE);
            this.viewHolder.item_wgyy_rl.setVisibility(View.GONE);
            this.viewHolder.item_wgyy_tv.setText("");
        }
        this.viewHolder.rl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, DomesticHotelCreatePassagerByOrderAdapter.class);
                // Reads the object stored under the key "0x33" in the application context; it must
                // be present, since getPsngrInfoPermit is called on it to decide whether editing
                // is allowed.
                CheckPsngrInfoChangePermitResponse isCanAddOrEditResponse = (CheckPsngrInfoChangePermitResponse) ((AppContext) DomesticHotelCreatePassagerByOrderAdapter.this.context.getApplicationContext()).readObject("0x33");
                Intent intent = new Intent(DomesticHotelCreatePassagerByOrderAdapter.this.context, AddOrEditPassengerByHotelPublicActivity.class);
                intent.putExtra("passageinfo", (Serializable) DomesticHotelCreatePassagerByOrderAdapter.this.passengerInfos.get(position));
                intent.putExtra("ProductSubType", 3);
                intent.putExtra("isCanEdit", isCanAddOrEditResponse.getPsngrInfoPermit().isUpPsngr());
                intent.putExtra("isSelectPassager", true);
                intent.putExtra("type", DomesticHotelCreatePassagerByOrderAdapter.this.passengerInfos.get(position).getIsOftenUse());
                // Started through the order activity with request code 4, so the result is
                // delivered to that activity, not to the adapter.
                DomesticHotelCreatePassagerByOrderAdapter.this.createorderactivity.startActivityForResult(intent, 4);
            }
        });
        // Every bind closes the delete toggle, so a row that is rebound while open shows the
        // delete icon again with its delete text hidden.
        this.viewHolder.item_passager_delete_ibtn.setImageResource(R.drawable.domestichotel_delete_bt_selector);
        this.viewHolder.item_passager_delete_tv.setVisibility(View.GONE);
        this.viewHolder.item_passager_delete_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, DomesticHotelCreatePassagerByOrderAdapter.class);
                ImageView imgV = null;
                TextView deleteTv = null;
                // Picks the list child that holds the tapped toggle, to switch its icon
                // and delete text.
                for (int i = 0; i < DomesticHotelCreatePassagerByOrderAdapter.this.createorderactivity.getOrderpassagerLv().getChildCount(); i++) {
                    View itemView = DomesticHotelCreatePassagerByOrderAdapter.this.createorderactivity.getOrderpassagerLv().getChildAt(i);
                    if (itemView.findViewById(R.id.item_passager_delete_ll) == view) {
                        imgV = (ImageView) itemView
                                .findViewById(R.id.item_passager_delete_ibtn);
                        deleteTv = (TextView) itemView.findViewById(R.id.item_passager_delete_tv);
                    }
                }
                // The row's own delete text visibility decides the toggle direction; isDelete
                // records the last state set.
                if (deleteTv.getVisibility() != View.VISIBLE) {
                    imgV.setImageResource(R.drawable.domestichotel_change_bt_selector);
                    deleteTv.setVisibility(View.VISIBLE);
                    DomesticHotelCreatePassagerByOrderAdapter.this.isDelete = true;
                } else {
                    imgV.setImageResource(R.drawable.domestichotel_delete_bt_selector);
                    deleteTv.setVisibility(View.GONE);
                    DomesticHotelCreatePassagerByOrderAdapter.this.isDelete = false;
                }
            }
        });
        this.viewHolder.item_passager_delete_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, DomesticHotelCreatePassagerByOrderAdapter.class);
                // Deleting is only limited when business applications are enabled from the query
                // screen; otherwise deletePassager runs for any row.
                if ((DomesticHotelCreatePassagerByOrderAdapter.this.createorderactivity.masterControl != null) && (DomesticHotelCreatePassagerByOrderAdapter.this.createorderactivity.masterControl.getEnableBusinessApplication() == 1) && (DomesticHotelQueryActivity.isH5CCSQD == true)) {
                    // A passenger-change setting of 0 blocks deleting any passenger.
                    if (DomesticHotelCreatePassagerByOrderAdapter.this.createorderactivity.domesticHotelControl.getPassengerChange() == 0) {
                        UiUtil.showToast(DomesticHotelCreatePassagerByOrderAdapter.this.context, "您不能删除申请单中的旅客");
                        return;
                    }
                    // A setting of 4 blocks only passengers in the application. Wrapping both
                    // sides in commas avoids partial matches: ",11,22," contains ",22," but not
                    // ",2,".
                    if ((DomesticHotelCreatePassagerByOrderAdapter.this.createorderactivity.domesticHotelControl.getPassengerChange() == 4)
                            && (("," + DomesticHotelCreatePassagerByOrderAdapter.this.psngrIds + ",")
                            .contains("," + DomesticHotelCreatePassagerByOrderAdapter.this.passengerInfos
                                    .get(position).getPsngrId() + ","))) {
                        UiUtil.showToast(DomesticHotelCreatePassagerByOrderAdapter.this.context, "您不能删除申请单中的旅客");
                        return;
                    }
                }
                DomesticHotelCreatePassagerByOrderAdapter.this.createorderactivity.deletePassager(position);
            }
        });
        // Relies on item_clzc_tv having been set by one of the branches above; only non-compliant
        // rows open the violation-reason flow.
        if (!this.viewHolder.item_clzc_tv.getText().toString().equals("合规")) {
            this.viewHolder.item_clzc_rl.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, DomesticHotelCreatePassagerByOrderAdapter.class);
                    DomesticHotelCreatePassagerByOrderAdapter.this.createorderactivity.setViolationContact(position);
                }
            });
        } else {
            // Clears a listener a recycled view may still hold from a violating passenger.
            this.viewHolder.item_clzc_rl.setOnClickListener(null);
        }
        return convertView;
    }
}
