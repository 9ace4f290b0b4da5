/*
 * Binds each train-order passenger to a list row showing name, department, certificate type and
 * number, plus a line that depends on ticketing status. The given list is kept by reference, and
 * getView reads it by position. Rows follow the view-holder pattern, so a recycled row reuses the
 * TextViews it looked up when it was first inflated.
 */
package com.yf.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.TrainOrderPassengerInfo;
import com.yf.shinetour.R;

import java.util.List;

public class TrainOrderPassengerAdapter extends BaseAdapter {
	private List<TrainOrderPassengerInfo> list;
	private Context mcontext;
	public TrainOrderPassengerAdapter(Context context,List<TrainOrderPassengerInfo> info){
		this.mcontext = context;
		this.list = info;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView hold;
		TrainOrderPassengerInfo m_info = list.get(position);
		// A row is inflated only when no recycled view is offered; its TextViews are then cached
		// in the tag, so later binds skip findViewById.
		if (convertView == null){
			hold = new HoldView();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_trainorder_passenger, null);
			hold.name= (TextView) convertView.findViewById(R.id.name);
			hold.department= (TextView) convertView.findViewById(R.id.department);
			hold.zj= (TextView) convertView.findViewById(R.id.zj);
			hold.chewei= (TextView) convertView.findViewById(R.id.chewei);
			hold.chupiaochengong= (TextView) convertView.findViewById(R.id.chupiaochengong);
			
			convertView.setTag(hold);
		}else{
			hold =  (HoldView) convertView.getTag();
		}
		hold.name.setText(m_info.getPassengerName());
		hold.department.setText(m_info.getPassengerDepName());
		// Certificate type and ID share one TextView, separated by two spaces.
		hold.zj.setText(m_info.getCertificateType()+"  "+m_info.getCertificateID());
		// Every branch sets both visibilities, because a recycled row keeps whatever the previous
		// passenger set. Status 1 shows the seat number and the electronic ticket number, each
		// left out when null, and shows the success view. Status 2 shows the failure reason, or
		// empty text when the message is null, and hides the success view. Any other status hides
		// both.
		if(m_info.getPassegerStatus()==1){
			hold.chewei.setVisibility(View.VISIBLE);
			hold.chewei.setText((m_info.getSeatNo()==null?"":m_info.getSeatNo())+"    "+(m_info.getElectronicOrderNumber()==null?"":"电子票号："+m_info.getElectronicOrderNumber()));
			hold.chupiaochengong.setVisibility(View.VISIBLE);
		}else if(m_info.getPassegerStatus()==2){
			hold.chewei.setVisibility(View.VISIBLE);
			hold.chewei.setText(m_info.getErrorMessage()==null?"":"出票失败，原因："+m_info.getErrorMessage());
			hold.chupiaochengong.setVisibility(View.GONE);
		}else{
			hold.chewei.setVisibility(View.GONE);
			hold.chupiaochengong.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Lives in the row's tag, so each row looks up its five TextViews only once.
	 */
	static class HoldView{
		TextView name;
		TextView department;
		TextView zj;
		TextView chewei;
		TextView chupiaochengong;
	}

}
