/*
 * Binds each ticket-order passenger to a row of item_trainorder_passenger. A row shows the name,
 * department, and certificate type and number, plus a status line and an extra status view that
 * depend on the passenger status. getView reuses recycled rows through the HoldView kept in the
 * view tag.
 */
package com.yf.Module.Trains.Controller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Module.Trains.Model.Object.TrainOrderPassengerInfo;
import com.yf.shinetour.R;

import java.util.List;

public class TrainOrderPassengerAdapter extends BaseAdapter {
	private List<TrainOrderPassengerInfo> list;
	private Context mcontext;

	public TrainOrderPassengerAdapter(Context context,
			List<TrainOrderPassengerInfo> list) {
		this.mcontext = context;
		this.list = list;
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
		TrainOrderPassengerInfo m_info = list.get(position);
		HoldView hold = null;
		if (convertView == null) {
			hold = new HoldView();
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.item_trainorder_passenger, null);
			hold.name = (TextView) convertView.findViewById(R.id.name);
			hold.department = (TextView) convertView.findViewById(R.id.department);
			hold.zj = (TextView) convertView.findViewById(R.id.zj);
			hold.chewei = (TextView) convertView.findViewById(R.id.chewei);
			hold.chupiaochengong = (TextView) convertView.findViewById(R.id.chupiaochengong);
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}
		hold.name.setText(m_info.getPassengerName());
		hold.department.setText(m_info.getPassengerDepName());
		// Type and ID are joined with two spaces; Java string concatenation turns a null part into
		// the text null.
		hold.zj.setText(m_info.getCertificateType()+"  "+m_info.getCertificateID());
		// Status 1 shows the seat number and, when present, the labelled electronic ticket number,
		// with nulls turned into empty text; the extra status view is shown only in this branch.
		if(m_info.getPassegerStatus()==1){
			hold.chewei.setText((m_info.getSeatNo()==null?"":m_info.getSeatNo())+"    "+(m_info.getElectronicOrderNumber()==null?"":"电子票号："+m_info.getElectronicOrderNumber()));
			hold.chewei.setVisibility(View.VISIBLE);
			hold.chupiaochengong.setVisibility(View.VISIBLE);
		}else if(m_info.getPassegerStatus()==2){
			hold.chewei.setText((m_info.getErrorMessage()==null?"":"出票失败，原因："+m_info.getErrorMessage()));
			hold.chewei.setVisibility(View.VISIBLE);
			hold.chupiaochengong.setVisibility(View.GONE);
		}else{
			hold.chewei.setVisibility(View.GONE);
			hold.chupiaochengong.setVisibility(View.GONE);
		}

		return convertView;
	}


	/**
	 * Caches the five row views in the convertView tag so recycled rows skip findViewById.
	 */
	static class HoldView {
		 TextView name;
		 TextView department;
		 TextView zj;
		 TextView chewei;
		 TextView chupiaochengong;
	}
}
