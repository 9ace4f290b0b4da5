/*
 * Shows common contacts as list rows with their name and phone number. A contact whose isDefault
 * equals 1 is drawn in a highlight color and also shows the default-linkman label; every other
 * contact is drawn in black with the label hidden. Rows are recycled through a ViewHolder stored
 * in the view tag. The list can be replaced later through upData, which also asks the list view to
 * redraw.
 */
package com.yf.Common.Adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.CommonContact;
import com.yf.shinetour.R;

import java.util.List;

/**
 * @ClassName: MyCenterFrequentContactListAdapter
 * @Description: 个人中心常用联系人列表适配器
 *
 */
public class MyCenterFrequentContactListAdapter extends BaseAdapter {


	/**
	 * Read directly by getCount, getItem and getView, so it must not be null, either from the
	 * constructor or from upData.
	 */
	private List<CommonContact> commonContacts;
	private String str="";
	public MyCenterFrequentContactListAdapter(List<CommonContact> commonContacts) {
		this.commonContacts = commonContacts;
	}
    
	public String getStr() {
		return str;
	} 

	public void setStr(String str) {
		this.str = str;
	}
	 
	//更新列表数据
	public void upData(List<CommonContact> datas){
	  // The reference is swapped rather than copied. notifyDataSetChanged then makes the attached
	  // list view query getCount and getView again against the new data.
	  commonContacts=datas;
	  notifyDataSetChanged();
	  
	}
	
	
	@Override
	public int getCount() {
		return commonContacts.size();
	}

	@Override
	public Object getItem(int position) {
		return commonContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView=inflater.inflate(R.layout.item_mycenter_frequentcontact, null);
			viewHolder.nameTv=(TextView) convertView.findViewById(R.id.item_name_tv);
			viewHolder.phoneTv=(TextView) convertView.findViewById(R.id.item_phone_tv);
			viewHolder.defaultLinkmanFlagTv = (TextView) convertView.findViewById(R.id.item_mycenter_frequentcontact_default_linkman_title_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Position indexes the current list, so the position always matches the latest list after
		// upData.
		CommonContact pCont = commonContacts.get(position);
		viewHolder.nameTv.setText(pCont.getName());
		viewHolder.phoneTv.setText(pCont.getTelPhone());
		// Both branches set the colors and the label visibility together. This keeps a recycled
		// row from showing the default styling of a contact it displayed earlier.
		if(pCont.getIsDefault()==1){
			viewHolder.nameTv.setTextColor(Color.parseColor("#4499ff"));
			viewHolder.phoneTv.setTextColor(Color.parseColor("#4499ff"));
			viewHolder.defaultLinkmanFlagTv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.nameTv.setTextColor(Color.parseColor("#000000"));
			viewHolder.phoneTv.setTextColor(Color.parseColor("#000000"));
			viewHolder.defaultLinkmanFlagTv.setVisibility(View.GONE);
		}
		return convertView;
	}
	class ViewHolder {
		TextView nameTv;
		TextView phoneTv;
		TextView defaultLinkmanFlagTv;
	}

}
