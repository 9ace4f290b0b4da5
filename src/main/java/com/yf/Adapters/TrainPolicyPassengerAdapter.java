/*
 * Shows one row per TrainPolicy with the passenger's name and a nested list of that passenger's
 * policy items. On every getView the outer adapter reads the selected-passenger list from the
 * application's object store under "0x17". It uses that list to turn the policy's passenger ID
 * into a name, then attaches a new inner adapter built for that row's TrainPolicy. The inner
 * adapter renders each TrainPolicyInfo as reason ID, a force label and the remark.
 */
package com.yf.Adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Common.PassengerInfo;
import com.yf.Common.TrainPolicy;
import com.yf.Common.TrainPolicyInfo;
import com.yf.Util.AppContext;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class TrainPolicyPassengerAdapter extends BaseAdapter {
	private List<TrainPolicy> trainPolicyList;
	/**
	 * Replaced on each getView by the stored list. changeIdToName treats null as "no passengers".
	 */
	private List<PassengerInfo> selectedpassage  =new ArrayList<PassengerInfo>();
	private Activity context;
	/**
	 * Refers only to the inner adapter made by the latest getView call; each bound row keeps its
	 * own instance through its ListView.
	 */
	private TrainPolicyApdater adapter;
	public TrainPolicyPassengerAdapter(List<TrainPolicy> trainPolicyList,Activity context) {
		super();
		this.trainPolicyList = trainPolicyList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return trainPolicyList.size();
	}

	@Override
	public Object getItem(int position) {
		return trainPolicyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		TrainPolicy  trainPolicy=trainPolicyList.get(position);
		// The list is re-read on each bind, and the unchecked cast assumes that the stored object
		// is a List<PassengerInfo>.
		selectedpassage=(List<PassengerInfo>) ((AppContext)context.getApplication()).readObject("0x17");
		adapter=new TrainPolicyApdater(trainPolicy);
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_train_policy_passenger_list, null);
			viewHolder=new ViewHolder();
			viewHolder.pasNameTv=(TextView)convertView.findViewById(R.id.name_tv);
			viewHolder.policyLv=(ListView)convertView.findViewById(R.id.policy_lv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.pasNameTv.setText(changeIdToName(trainPolicy.getPsngrId()));
		// The inner adapter is attached only when the policy list is non-null, because its
		// getCount calls size() on that list. Otherwise the null adapter clears any items left in
		// a recycled row's nested list.
		if(trainPolicy.getPolicyInfoList()!=null){
			viewHolder.policyLv.setAdapter(adapter);
		}else{
			viewHolder.policyLv.setAdapter(null);
		}
		return convertView;
	}
									  
	/**
	 * Linear scan in which the last matching passenger wins. The result is "" when there is no
	 * match or the list is null. id must be non-null, since equals is called on it.
	 */
	private String changeIdToName(String id){
		String temp="";
		if(selectedpassage!=null){
			for (int i = 0; i < selectedpassage.size(); i++) {
				if(id.equals(selectedpassage.get(i).getPsngrId())){
					temp=selectedpassage.get(i).getCnName();
				}
			}
			return temp;
		}else{
			return temp;
		}
	}
	private class TrainPolicyApdater extends BaseAdapter{
		private TrainPolicy trainPolicy;
		
		public TrainPolicyApdater(TrainPolicy trainPolicy) {
			super();
			this.trainPolicy = trainPolicy;
		}

		@Override
		public int getCount() {
			return trainPolicy.getPolicyInfoList().size();
		}

		@Override
		public Object getItem(int position) {
			return trainPolicy.getPolicyInfoList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 viewHolder;
			TrainPolicyInfo  trainPolicyInfo=null;
			// When there is no policy list, trainPolicyInfo stays null and the row shows empty
			// text.
			if(trainPolicy.getPolicyInfoList()!=null){
				trainPolicyInfo=(TrainPolicyInfo)trainPolicy.getPolicyInfoList().get(position);
			}
			if(convertView==null){
				convertView=View.inflate(context, R.layout.item_train_policy_list_pop, null);
				viewHolder=new ViewHolder2();
				viewHolder.policyItemTv=(TextView)convertView.findViewById(R.id.policy_tv);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder2)convertView.getTag();
			}
			if(trainPolicyInfo!=null){
				// The text is reason ID, force label and remark joined by spaces. A true force
				// gives "强制" (mandatory) and a false one gives "建议" (advisory).
				viewHolder.policyItemTv.setText(trainPolicyInfo.getReasonID()+" "+booleanToString(trainPolicyInfo.isForce())
						+" "+trainPolicyInfo.getRemark());
			}else
				viewHolder.policyItemTv.setText("");
			return convertView;
		}
		
		final class ViewHolder2{
			TextView policyItemTv;
		}
		
		private String booleanToString(Boolean force){
			return force ? "强制" :"建议";
		}
	}
	final class ViewHolder{
		TextView  pasNameTv;
		ListView policyLv;
	}
}
