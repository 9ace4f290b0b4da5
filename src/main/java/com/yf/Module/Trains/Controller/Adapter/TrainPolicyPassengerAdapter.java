/*
 * Lists one row per TrainPolicy: the passenger's name, with a nested ListView of that passenger's
 * policy entries. getView reads the stored passenger list from AppContext and maps the policy's
 * passenger id to a name through changeIdToName. It then gives the row a fresh MyApdater bound to
 * that policy. MyApdater renders each TrainPolicyInfo as one text line in
 * item_train_policy_list_pop.
 */
package com.yf.Module.Trains.Controller.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Common.PassengerInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Module.Trains.Model.Object.TrainPolicy;
import com.yf.Module.Trains.Model.Object.TrainPolicyInfo;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class TrainPolicyPassengerAdapter extends BaseAdapter {

	private Activity context;
	private List<TrainPolicy> trainPolicyList;
	 /**
	  * Inner adapter for the row currently being bound; it is replaced on each getView call.
	  */
	 private MyApdater adapter;
	 /**
	  * Overwritten on each getView by the stored passenger list; it is read only by
	  * changeIdToName.
	  */
	 private List<PassengerInfo> selectedpassage = new ArrayList<PassengerInfo>();

	public TrainPolicyPassengerAdapter(List<TrainPolicy> trainPolicyList,
			Activity context) {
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
		TrainPolicy trainPolicy=trainPolicyList.get(position);
		ViewHolder viewHolder = null;
        // Re-read on each row bind; the unchecked cast assumes a List<PassengerInfo> is stored
        // under that key, and a null result makes every name empty.
        selectedpassage = (List<PassengerInfo>) ((AppContext)context.getApplication()).readObject("0x17");
		// Each row gets its own inner adapter tied to its policy, so a recycled row shows only the
		// current passenger's entries.
		adapter= new MyApdater(trainPolicy);
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_train_policy_passenger_list, null);
			viewHolder = new ViewHolder();
			viewHolder.pasNameTv = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.policyLv = (ListView) convertView.findViewById(R.id.policy_lv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.pasNameTv.setText(changeIdToName(trainPolicy.getPsngrId()));
		// The inner adapter is attached only when the policy list exists, because its getCount
		// reads that list's size directly; otherwise the nested list is cleared.
		if (trainPolicy.getPolicyInfoList()!=null) {
			viewHolder.policyLv.setAdapter(adapter);
		} else {
			viewHolder.policyLv.setAdapter(null);
		}
		return convertView;
	}

	private class MyApdater extends BaseAdapter{
        private TrainPolicy trainPolicy;

        public MyApdater(TrainPolicy trainPolicy){
            this.trainPolicy=trainPolicy;
        }

		@Override
		public int getCount() {
			return trainPolicy.getPolicyInfoList().size();
		}

		@Override
		public Object getItem(int index) {
			return trainPolicy.getPolicyInfoList().get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TrainPolicyInfo trainPolicyInfo =null;
			// Guards the item lookup; with no list the row text is set to empty below.
			if (trainPolicy.getPolicyInfoList()!=null) {
				trainPolicyInfo =trainPolicy.getPolicyInfoList().get(position);
			}
			ViewHolder2 viewHolder2=null;
			if(convertView==null){
				convertView = View.inflate(context, R.layout.item_train_policy_list_pop, null);
				viewHolder2 = new ViewHolder2();
				viewHolder2.policyItemTv = (TextView) convertView.findViewById(R.id.policy_tv);
				convertView.setTag(viewHolder2);
			} else {
				viewHolder2 = (ViewHolder2) convertView.getTag();
			}
			if (trainPolicyInfo !=null) {
				// The line is the reason ID, the force label and the remark, separated by single
				// spaces.
				viewHolder2.policyItemTv.setText(trainPolicyInfo.getReasonID()+" "+booleanToString(trainPolicyInfo.isForce())+" "+trainPolicyInfo.getRemark());
			}else{
				viewHolder2.policyItemTv.setText("");
			}

			return convertView;
		}
		/**
		 * true maps to the mandatory label and false to the advisory one; b is unboxed, so a null
		 * value would throw.
		 */
		private String booleanToString(Boolean b){
			return b?"强制":"建议";
		}
		/**
		 * Caches the nested row's single TextView in its tag.
		 */
		final class ViewHolder2 {
			TextView policyItemTv;
		}
	}

	/**
	 * Caches the outer row's name view and nested ListView in its tag.
	 */
	final class ViewHolder {
		TextView pasNameTv;
		ListView policyLv;
	}

	/**
	 * Linear scan over the stored passengers: with several matches the last one's getCnName wins,
	 * and an unknown id or a missing list gives an empty string.
	 */
	private String changeIdToName(String passengerId){
    	String passengerName="";
    	if(selectedpassage!=null){
    		for (int i = 0; i < selectedpassage.size(); i++) {
    			if (passengerId.equals(selectedpassage.get(i).getPsngrId())) {
    			passengerName =selectedpassage.get(i).getCnName();	
			}
		}
    	}
    	return passengerName;
    }
}
