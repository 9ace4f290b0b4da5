/*
 * Binds each passenger on the international order form to a row showing the name, one certificate
 * and the travel-policy result, and routes row taps back to the hosting GuoJiFillOutOrderActivity.
 * Policy status joins three sources by passenger id: the response's existPolicy flag, the
 * per-passenger PassengerPolicy list, and the ViolateReasion list of reasons already chosen.
 * Tapping the row opens the passenger detail screen with request code 4. The delete area toggles a
 * delete confirmation in place. The delete text and the policy bar hand the row's position to
 * deletePassager and setViolationContact on the activity.
 */
package com.yf.Module.InternationaAirplanes.Controller.Adapter;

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
import com.yf.Common.PassengerPolicy;
import com.yf.Common.PolicyInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.ViolateReasion;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFillOutOrderActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiPassagerInfoActivity;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetInternationalFlightTravelPolicytResponse;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.List;

public class GJCreatePassagerByOrderAdapter extends BaseAdapter {

	private Context context;
	private List<PassengerInfo> passengerInfos;
	private GetInternationalFlightTravelPolicytResponse rePolicytResponse;
	private GuoJiFillOutOrderActivity createorderactivity;
	private List<ViolateReasion> violateReasions;
	private List<PassengerPolicy> policyList;
	private boolean isDelete = false;
	/**
	 * Public and reassigned on every getView call, so after binding it refers to the holder of the
	 * most recently bound row, not to any fixed row.
	 */
	public ViewHolder viewHolder = null;
	private int tripType;
	/**
	 * createorderactivity is cast to GuoJiFillOutOrderActivity, so any other Activity fails here
	 * with a ClassCastException; the click handlers likewise cast context to that activity.
	 */
	public GJCreatePassagerByOrderAdapter(Context context, Activity createorderactivity,
										  List<PassengerInfo> pRears, GetInternationalFlightTravelPolicytResponse rePolicytResponse,
										  List<ViolateReasion> violateReasions,int tripType, List<PassengerPolicy> policyList) {
		this.context = context;
		this.tripType=tripType;
		this.passengerInfos = pRears;
		this.rePolicytResponse = rePolicytResponse;
		this.violateReasions = violateReasions;
		this.policyList = policyList;
		this.createorderactivity = (GuoJiFillOutOrderActivity) createorderactivity;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.gj_item_create_passager_by_order, null);
			// 删除按钮
			viewHolder.item_passager_delete_ibtn = (ImageView) convertView.findViewById(R.id.item_passager_delete_ibtn);
			// 旅客姓名
			viewHolder.item_passage_name_tv = (TextView) convertView.findViewById(R.id.item_passage_name_tv);
			// 证件类型
			viewHolder.item_passage_certificateType = (TextView) convertView.findViewById(R.id.item_passage_certificateType);
			// 证件号码
			viewHolder.item_passage_certificateType_tv = (TextView) convertView.findViewById(R.id.item_passage_certificateType_tv);
			// 删除文字
			viewHolder.item_passager_delete_tv = (TextView) convertView.findViewById(R.id.item_passager_delete_tv);

			// 违规提示
			viewHolder.item_clzc_tv = (TextView) convertView.findViewById(R.id.item_clzc_tv);
			// The layout's original color list and label are captured once per inflated view, so a
			// reused row that was turned red or relabelled can be put back to these defaults.
			viewHolder.clzcColors = viewHolder.item_clzc_tv.getTextColors();
			viewHolder.item_result_tv = (TextView) convertView.findViewById(R.id.item_result_tv);
			// 违规原因
			viewHolder.item_wgyy_tv = (TextView) convertView.findViewById(R.id.item_wgyy_tv);
			viewHolder.item_wgyy = (TextView) convertView.findViewById(R.id.item_wgyy);
			viewHolder.wgyyLabel = viewHolder.item_wgyy.getText();
			viewHolder.item_clzc_rl = (RelativeLayout) convertView.findViewById(R.id.item_clzc_rl);
			viewHolder.item_passager_rl = (RelativeLayout) convertView.findViewById(R.id.item_passager_rl);
			viewHolder.item_wgyy_rl = (RelativeLayout) convertView.findViewById(R.id.item_wgyy_rl);
			viewHolder.item_qzx_reason_rl = (RelativeLayout) convertView.findViewById(R.id.item_qzx_reason_rl);
			//点击查看旅客信息
			viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			//弹出选择界面
			viewHolder.select_rl=(RelativeLayout)convertView.findViewById(R.id.select_rl);
			
			viewHolder.item_passager_delete_ll=(LinearLayout)convertView.findViewById(R.id.item_passager_delete_ll);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 旅客姓名
		viewHolder.item_passage_name_tv.setText(passengerInfos.get(position).getEnName()+" "+passengerInfos.get(position).getCnName());
		// 证件类型，优先显示默认证件
		if (passengerInfos.get(position).getCertificatesList() != null && passengerInfos.get(position).getCertificatesList().size() > 0) {

			// The first certificate is shown first, and the loop below replaces it with the first
			// one flagged isDefault == 1; e.g. with [passport, id card (default)] the id card is
			// shown.
			viewHolder.item_passage_certificateType.setText(passengerInfos.get(position).getCertificatesList().get(0).getCertType());
			viewHolder.item_passage_certificateType_tv.setText(passengerInfos.get(position).getCertificatesList().get(0).getCertNumber());

			for (int i = 0; i < passengerInfos.get(position).getCertificatesList().size(); i++) {
				int n = passengerInfos.get(position).getCertificatesList().get(i).getIsDefault();
				if (n == 1) {
					viewHolder.item_passage_certificateType.setText(passengerInfos.get(position).getCertificatesList().get(i).getCertType());
					viewHolder.item_passage_certificateType_tv.setText(passengerInfos.get(position).getCertificatesList().get(i)
							.getCertNumber());
					break;
				}
			}

		}
		//判断是否配置政策
		if (rePolicytResponse.getExistPolicy() == 1) {//表示已配置政策
			// A violation applies to this passenger only when an entry with the same psngrId
			// exists; a null or empty policyList, or no matching id, is shown as compliant.
			if (policyList != null && policyList.size() != 0) {//政策列表不为空
				//是否有存在违规政策的乘客Id
				PassengerPolicy passengerPolicy = null;
				for (int i = 0; i < policyList.size(); i++) {
					if (passengerInfos.get(position).getPsngrId().equals(policyList.get(i).getPsngrId())) {
						passengerPolicy = policyList.get(i);
						break;
					}
				}
				if (passengerPolicy != null) {//证明本人有违规政策
					viewHolder.select_rl.setVisibility(View.VISIBLE);
					//设置违规说明文字
					viewHolder.item_clzc_tv.setText("违规");
					viewHolder.item_clzc_tv.setTextColor(Color.parseColor("#ff2c2c"));

					List<PolicyInfo> policyInfoList = passengerPolicy.getPolicyInfoList();
					// Only the first PolicyInfo decides the outcome: getForce() false means
					// booking is allowed with a reason, true means booking is blocked.
					if (policyInfoList != null && policyInfoList.size() > 0) {
						// true 不能预定，false 则给出违规提示
						if (!policyInfoList.get(0).getForce()) {// 非强制，给出违规提示
							// 设置原因
							viewHolder.item_result_tv.setText("选择原因");
							// Restores the saved label, since the forced branch overwrites it on a
							// view that may be reused for this row.
							viewHolder.item_wgyy.setText(viewHolder.wgyyLabel);
							viewHolder.item_wgyy_tv.setText("");
							// A reason already chosen for this passenger (passenger code matched
							// against psngrId) is shown, and the action text switches from
							// choosing to viewing; without a match the reason text stays empty.
							for (int i = 0; i < violateReasions.size(); i++) {
								//违规原因对应的乘客Id与当前乘客Id相等，则显示原因
								if (violateReasions.get(i).getPassengerCode().equals(passengerInfos.get(position).getPsngrId())) {
									viewHolder.item_wgyy_tv.setText(violateReasions.get(i).getReasonRemark());
									viewHolder.item_result_tv.setText("查看");
									break;
								}
							}

						} else {// 不能预定
							viewHolder.select_rl.setVisibility(View.GONE);
							viewHolder.item_clzc_tv.setText("违反强制性规定，无法预订！");
							viewHolder.item_clzc_tv.setTextColor(Color.parseColor("#ff0000"));
							viewHolder.item_wgyy.setText("违规政策:");
							viewHolder.item_wgyy_tv.setText(policyInfoList.get(0).getRemark());
						}
						// The reason bar appears only when a chosen reason or a forced-policy
						// remark was written, so a non-forced violation with no reason yet keeps
						// it hidden.
						if(!"".equals(viewHolder.item_wgyy_tv.getText().toString())){
							viewHolder.item_wgyy_rl.setVisibility(View.VISIBLE);
						}else{
							viewHolder.item_wgyy_rl.setVisibility(View.GONE);
						}

					}
				} else { // 合规
					viewHolder.item_clzc_tv.setText("合规");
					viewHolder.item_clzc_tv.setTextColor(viewHolder.clzcColors);
                    viewHolder.select_rl.setVisibility(View.GONE);
                    viewHolder.item_wgyy_rl.setVisibility(View.GONE);
                    viewHolder.item_wgyy_tv.setText("");
				}
			} else { // 合规
				viewHolder.item_clzc_tv.setText("合规");
				viewHolder.item_clzc_tv.setTextColor(viewHolder.clzcColors);
                viewHolder.select_rl.setVisibility(View.GONE);
                viewHolder.item_wgyy_rl.setVisibility(View.GONE);
                viewHolder.item_wgyy_tv.setText("");
			}
		} else {
			// When no policy is configured at all, both the policy bar and the reason bar are
			// hidden.
			viewHolder.item_clzc_rl.setVisibility(View.GONE);
			viewHolder.item_wgyy_rl.setVisibility(View.GONE);
		}

		// Listeners are set on every bind, so the captured position matches the passenger now
		// shown in this possibly reused view.
		viewHolder.rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJCreatePassagerByOrderAdapter.class);
				// Edit permission comes from an object stored in the AppContext under the key
				// shown, and this expects it to have been stored before a row is tapped.
				CheckPsngrInfoChangePermitResponse isCanAddOrEditResponse = (CheckPsngrInfoChangePermitResponse) ((AppContext) context.getApplicationContext()).readObject("0x33");
				// The detail screen receives the passenger, product sub type 2, the edit
				// permission and the trip type, and its result comes back to the fill-out activity
				// under request code 4.
				Intent intent = new Intent(context, GuoJiPassagerInfoActivity.class);
				intent.putExtra("passageinfo", (Serializable)passengerInfos.get(position));
				intent.putExtra("ProductSubType", 2);
				intent.putExtra("isCanEdit", isCanAddOrEditResponse.getPsngrInfoPermit().isUpPsngr());
				intent.putExtra("isSelectPassager", true);
				intent.putExtra("currentid", passengerInfos.get(position).getIsOftenUse());
				intent.putExtra("tripType", tripType);
				((GuoJiFillOutOrderActivity) context).startActivityForResult(intent,4);
			}
		});

		// Each bind resets the delete icon and hides the delete text, so a reused view does not
		// open with another row's delete confirmation showing.
		viewHolder.item_passager_delete_ibtn.setImageResource(R.drawable.domestichotel_delete_bt_selector);
		viewHolder.item_passager_delete_tv.setVisibility(View.GONE);
		// rowView is captured so the click handler can find this row among the list's visible
		// children by identity.
		final View rowView = convertView;
		
		//切换删除按钮与删除文字的显示
		viewHolder.item_passager_delete_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJCreatePassagerByOrderAdapter.class);
				ImageView deleteImgV=null;
				TextView deleteTv=null;
				// The ListView's visible children are matched against this row's own view.
				// If nothing matches, both views stay null.
				for(int i=0;i<createorderactivity.getOrderpassager_lv().getChildCount();i++){
					View view = createorderactivity.getOrderpassager_lv().getChildAt(i);
					if (view == rowView) {
						deleteImgV = (ImageView) view.findViewById(R.id.item_passager_delete_ibtn);
						deleteTv = (TextView) view.findViewById(R.id.item_passager_delete_tv);
					} 
				}
				// The tapped row's own delete text decides whether it opens or closes.
				if (deleteTv.getVisibility() != View.VISIBLE) {
					deleteImgV.setImageResource(R.drawable.domestichotel_change_bt_selector);
					deleteTv.setVisibility(View.VISIBLE);
					isDelete = true;
				} else {
					deleteImgV.setImageResource(R.drawable.domestichotel_delete_bt_selector);
					deleteTv.setVisibility(View.GONE);
					isDelete = false;
				}
			}
		});
		

		// The delete itself is left to the activity, given this row's position; the adapter's list
		// is not changed here.
		viewHolder.item_passager_delete_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJCreatePassagerByOrderAdapter.class);
				((GuoJiFillOutOrderActivity) context).deletePassager(position);
			}
		});

		// Tapping the policy bar passes this passenger's position to the activity's violation
		// handling.
		viewHolder.item_clzc_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GJCreatePassagerByOrderAdapter.class);
				((GuoJiFillOutOrderActivity) context).setViolationContact(position);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's views plus the layout defaults captured at inflation (clzcColors, wgyyLabel)
	 * that binding restores on reuse.
	 */
	class ViewHolder {
		TextView item_passage_name_tv;

		TextView item_passage_certificateType;

		TextView item_passage_certificateType_tv;

		ImageView item_passager_delete_ibtn;

		TextView item_passager_delete_tv;

		TextView item_clzc_tv;

		TextView item_result_tv;

		TextView item_wgyy;

		TextView item_wgyy_tv;

		RelativeLayout item_clzc_rl, item_passager_rl, item_wgyy_rl, item_qzx_reason_rl;

		RelativeLayout rl;
		
		RelativeLayout select_rl;		

		LinearLayout item_passager_delete_ll;	

		ColorStateList clzcColors;

		CharSequence wgyyLabel;
		
	}

}
