/*
 * Shows a numbered list of hotel travel policy items, each with its text and a property label. The
 * label is orange for "强制" and black for "建议". getView inflates a row once, keeps its three
 * TextViews in a Viewholder tag, and rebinds them for each position.
 */
package com.yf.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.yf.Common.WebPassengerPolicyItem;
import com.yf.shinetour.R;

import java.util.List;

//差旅政策酒店列表适配器
public class ShowHotelPolicyAdapter extends BaseAdapter {

	private Context mContext;
	private  List<WebPassengerPolicyItem> policyList;
	
	public ShowHotelPolicyAdapter(Context mContext, 
			List<WebPassengerPolicyItem> policyList) {
		super();
		this.mContext = mContext;
		this.policyList = policyList;
	}

	@Override
	public int getCount() {
		return policyList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return policyList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Binds one policy item, reusing the holder's views when convertView already exists.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder vh=null;
		WebPassengerPolicyItem content=policyList.get(position);
		if(convertView==null){
			vh=new Viewholder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_showtravelpolicy, null);
			vh.id_tv=(TextView) convertView.findViewById(R.id.id_tv);
			vh.policy_tv=(TextView) convertView.findViewById(R.id.policy_tv);
			vh.policy_stype_tv=(TextView) convertView.findViewById(R.id.policy_stype_tv);
			// Black is set once at inflation as the default label color. Rebinding sets it again
			// only for the two known properties.
			vh.policy_stype_tv.setTextColor(Color.parseColor("#000000"));
			
			convertView.setTag(vh);
		}else{
			vh=(Viewholder) convertView.getTag();	
		}
		// Numbers are 1-based: position 0 shows "1.", position 4 shows "5.".
		vh.id_tv.setText((position+1)+".");
		vh.policy_tv.setText(content.getPolicyContent());
		vh.policy_stype_tv.setText(content.getProperty());
		if("强制".equals(content.getProperty())){
			vh.policy_stype_tv.setTextColor(mContext.getResources().getColor(R.color.shintour_f6a53d));
		}else if("建议".equals(content.getProperty())){
			
			vh.policy_stype_tv.setTextColor(Color.parseColor("#000000"));
		}else{
			// Any other property shows a long Toast each time the row is bound. The label keeps
			// the color the view last had, which may be orange from a recycled "强制" row.
			Toast.makeText(mContext, "出现了'强制'、'建议'以外的第三种未知属性", Toast.LENGTH_LONG).show();
		}
		return convertView;
	}
	static final class Viewholder{
		TextView id_tv,policy_tv,policy_stype_tv;
	}

}
