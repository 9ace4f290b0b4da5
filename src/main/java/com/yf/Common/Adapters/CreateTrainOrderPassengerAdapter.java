/*
 * Renders the passengers of a train order being created, each with a certificate-type picker and a
 * travel-policy compliance row. The policy flag comes from TrainListInfo objects cached in
 * AppContext under keys "0x31" and "0x32". The position list is shared with the caller: getView
 * writes 100 into a passenger's slot when no reason is needed, and the reason screens receive that
 * slot's value. Taps start ZJSelelctActivity (request 500) or TrainReasonActivity (request 600)
 * for result, so the hosting activity must handle those codes and refresh mlist.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CreateTrainOrderPassenger;
import com.yf.Common.Util.AppContext;
import com.yf.Module.Trains.Controller.CreateTrainOrderActivity;
import com.yf.Module.Trains.Controller.TrainReasonActivity;
import com.yf.Module.Trains.Model.Object.TrainListInfo;
import com.yf.shinetour.R;
import com.yf.shinetour.ZJSelelctActivity;

import java.io.Serializable;
import java.util.List;

public class CreateTrainOrderPassengerAdapter extends BaseAdapter{
	private Context mcontext;
	private List<CreateTrainOrderPassenger> mlist;
	/**
	 * 0 reads only the first cached trip and 2 combines both; any other value leaves the policy
	 * flag at 0.
	 */
	private int tripNum;
	/**
	 * Must hold at least mlist.size() entries, because getView calls set(index) and the listeners
	 * call get(index).
	 */
	private List<Integer> position;
	public CreateTrainOrderPassengerAdapter(Context mcontext,
			List<CreateTrainOrderPassenger> mlist, int tripNum,List<Integer> position) {
		super();
		this.mcontext = mcontext;
		this.mlist = mlist;
		this.tripNum = tripNum;
		this.position=position;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int index) {
		return mlist.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int index, View view, ViewGroup parent) {
		ViewHolder viewholder=null;
		final CreateTrainOrderPassenger mcontent=mlist.get(index);
		if (view==null) {
			view=LayoutInflater.from(mcontext).inflate(R.layout.item_createtrain_passenger, null);
			viewholder=new ViewHolder();
			viewholder.name_tv=(TextView) view.findViewById(R.id.name_tv);
			viewholder.zj_tv=(TextView) view.findViewById(R.id.zj_tv);
			viewholder.tv_shenfenzheng=(TextView) view.findViewById(R.id.tv_shenfenzheng);
			viewholder.zj_rl=(RelativeLayout) view.findViewById(R.id.zj_rl);
			viewholder.checkLl=(LinearLayout) view.findViewById(R.id.check_ll);
			viewholder.chooseLl=(LinearLayout) view.findViewById(R.id.choose_reason_ll);
			viewholder.rulesLl=(LinearLayout) view.findViewById(R.id.rules_ll);
			viewholder.reasonTv=(TextView) view.findViewById(R.id.reason_tv);
			viewholder.heguiOrWeiguiTv=(TextView) view.findViewById(R.id.hegui_or_weigui);
			viewholder.reasonLl=(LinearLayout) view.findViewById(R.id.reason_ll);
			view.setTag(viewholder);
		}else{
			viewholder=(ViewHolder) view.getTag();
		}
		viewholder.name_tv.setText(mcontent.getPassengerName());
		viewholder.zj_tv.setText(mcontent.getCertificateID());
		viewholder.tv_shenfenzheng.setText(mcontent.getCertificateType());
		
		//证件类型选择
		viewholder.zj_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CreateTrainOrderPassengerAdapter.class);
				// Carries the row index and current certificate type so the result can be applied
				// to the right passenger. The context must be a CreateTrainOrderActivity, or the
				// cast below throws ClassCastException.
				Intent intent = new Intent(mcontext,ZJSelelctActivity.class);
				intent.putExtra("position", index);
				intent.putExtra("Order_Style", "train");
				intent.putExtra("CertificateType", mlist.get(index).getCertificateType());
				((CreateTrainOrderActivity)mcontext).startActivityForResult(intent, 500);
			}
		});
		// Recomputed on every bind from the cached trips; it does not depend on the passenger, so
		// all rows get the same flag.
		int policyFlag = 0;
		if (tripNum == 0) {
			TrainListInfo ti1 = (TrainListInfo) ((AppContext)mcontext.getApplicationContext()).readObject("0x31");
			policyFlag = ti1.getSeatInfoList().get(0).getPolicyFlag();
		} else {
			if (tripNum == 2) {
				TrainListInfo ti1 = (TrainListInfo) ((AppContext)mcontext.getApplicationContext()).readObject("0x31");
				TrainListInfo ti2 = (TrainListInfo) ((AppContext)mcontext.getApplicationContext()).readObject("0x32");
				int tempPolicyFlag1 = ti1.getSeatInfoList().get(0).getPolicyFlag();
				int tempPolicyFlag2 = ti2.getSeatInfoList().get(0).getPolicyFlag();
				// Either trip flagged 2 makes the whole order 2; otherwise the first trip's flag
				// wins, so flags 1 and 0 give 1, while 0 and 1 give 0.
				if (tempPolicyFlag1 == 2 || tempPolicyFlag2 == 2) {
					policyFlag = 2;
				} else {
					policyFlag = tempPolicyFlag1;
				}
			}
		}
		// Flag 0 hides the rules row, and flag 1 shows the black compliant label; both mark the
		// slot 100. Flag 2 shows the red violation label and the choose-reason row and leaves the
		// slot as it was.
		if (policyFlag == 0) {
			viewholder.rulesLl.setVisibility(View.GONE);
			position.set(index, 100);
		} else {
			if (policyFlag == 1) {
				viewholder.heguiOrWeiguiTv.setText("合规");
				viewholder.checkLl.setVisibility(View.GONE);
				viewholder.heguiOrWeiguiTv.setTextColor(Color.parseColor("#000000"));
				viewholder.chooseLl.setVisibility(View.GONE);
				position.set(index, 100);
			} else {
				if (policyFlag == 2) {
					viewholder.reasonLl.setVisibility(View.GONE);
					viewholder.heguiOrWeiguiTv.setText("违规");
					viewholder.heguiOrWeiguiTv.setTextColor(Color.parseColor("#ff2c2c"));
					viewholder.checkLl.setVisibility(View.GONE);
					viewholder.chooseLl.setVisibility(View.VISIBLE);
				}
			}
		}
		
		// A stored reason overrides the flag branch: it shows the reason and check rows and hides
		// the choose row. Without one, the choose row appears only for flag 2. Every visibility is
		// set explicitly because rows are recycled.
		if (mcontent.getReasonRemark()!=null) {
			viewholder.reasonLl.setVisibility(View.VISIBLE);
			viewholder.reasonTv.setText(mcontent.getReasonRemark());
			viewholder.chooseLl.setVisibility(View.GONE);
			viewholder.checkLl.setVisibility(View.VISIBLE);
		}else {
			viewholder.reasonLl.setVisibility(View.GONE);
			if (policyFlag==2) {
				viewholder.chooseLl.setVisibility(View.VISIBLE);
			}else {
				viewholder.chooseLl.setVisibility(View.GONE);
			}
			viewholder.checkLl.setVisibility(View.GONE);
		}
		// Final copies of the current passenger's data for the listeners below; the listeners are
		// rebound on every bind, so a recycled row never reuses another passenger's values.
		final String pasgrId = mcontent.getPassengerCode();
		final String pasgrName = mcontent.getPassengerName();
		final String reason = mcontent.getReasonRemark();
		final ViewHolder finalViewholder = viewholder;
		// The check and rules rows open the reason screen only while a reason is shown, and they
		// pass that reason in. The choose row below always opens the screen without one.
		viewholder.checkLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CreateTrainOrderPassengerAdapter.class);
				if (finalViewholder.reasonLl.getVisibility() == View.VISIBLE) {
					Intent i = new Intent(mcontext, TrainReasonActivity.class);
					i.putExtra("tripNum", tripNum);
					i.putExtra("passengerId", pasgrId);
					i.putExtra("from", "order_create");
					i.putExtra("type", "choose");
					i.putExtra("name", pasgrName);
					// The cast makes the slot value travel as a Serializable Integer extra, which
					// may be 100 or whatever the caller stored.
					i.putExtra("position", (Serializable) position.get(index));
					i.putExtra("reason", reason);
					((Activity) mcontext).startActivityForResult(i, 600);
				}else {
					return;
				}
			}
		});
		viewholder.chooseLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CreateTrainOrderPassengerAdapter.class);
				Intent i = new Intent(mcontext, TrainReasonActivity.class);
				i.putExtra("tripNum", tripNum);
				i.putExtra("passengerId", pasgrId);
				i.putExtra("from", "order_create");
				i.putExtra("type", "choose");
				i.putExtra("name", pasgrName);
				i.putExtra("position", (Serializable) position.get(index));
				((Activity) mcontext).startActivityForResult(i, 600);
			}
		});
		viewholder.rulesLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CreateTrainOrderPassengerAdapter.class);
				if (finalViewholder.reasonLl.getVisibility() == View.VISIBLE) {
					Intent i = new Intent(mcontext, TrainReasonActivity.class);
					i.putExtra("tripNum", tripNum);
					i.putExtra("passengerId", pasgrId);
					i.putExtra("from", "order_create");
					i.putExtra("type", "choose");
					i.putExtra("name", pasgrName);
					i.putExtra("position", (Serializable) position.get(index));
					i.putExtra("reason", reason);
					((Activity) mcontext).startActivityForResult(i, 600);
				}else {
					return;
				}
			}
		});
		return view;
	}
	
	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder{
		TextView name_tv;
		TextView zj_tv;
		TextView tv_shenfenzheng;
		RelativeLayout zj_rl;
		LinearLayout checkLl;
		LinearLayout chooseLl;
		LinearLayout rulesLl;
		TextView reasonTv;
		TextView heguiOrWeiguiTv;
		LinearLayout reasonLl;
	}

}
