/*
 * Shows a numbered list of travel policy items, each with its content and a property label. The
 * label is colored orange for "强制" and black for "建议". Rows are inflated once and rebound through
 * the Viewholder kept as the view's tag. The list reference passed to the constructor is the one
 * read by getCount and getView.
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

public class ShowTravelPolicyAdapter extends BaseAdapter {
	private  List<WebPassengerPolicyItem> list;
	private Context mcontext;

	public ShowTravelPolicyAdapter(Context mcontext,List<WebPassengerPolicyItem> list) {
		super();
		this.mcontext = mcontext;
		this.list = list;//把旅行政策列表传给适配器对象
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Gets the item first, then inflates or reuses the row view, then writes number, content and
	 * property.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder vh=null;
		WebPassengerPolicyItem content=list.get(position);
		if(convertView==null){
			vh=new Viewholder();
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.item_showtravelpolicy, null);
			vh.id_tv=(TextView) convertView.findViewById(R.id.id_tv);
			vh.policy_tv=(TextView) convertView.findViewById(R.id.policy_tv);
			vh.policy_stype_tv=(TextView) convertView.findViewById(R.id.policy_stype_tv);
			// Default label color at inflation. It is rewritten on rebind only when the property
			// is one of the two known values.
			vh.policy_stype_tv.setTextColor(Color.parseColor("#000000"));
			
			convertView.setTag(vh);
		}else{
			vh=(Viewholder) convertView.getTag();	
		}
		// Display numbers start at 1, so the item at position 2 reads "3.".
		vh.id_tv.setText((position+1)+".");
		vh.policy_tv.setText(content.getPolicyContent());
		vh.policy_stype_tv.setText(content.getProperty());
		if("强制".equals(content.getProperty())){
			vh.policy_stype_tv.setTextColor(mcontext.getResources().getColor(R.color.shintour_f6a53d));
		}else if("建议".equals(content.getProperty())){
			
			vh.policy_stype_tv.setTextColor(Color.parseColor("#000000"));
		}else{
			// For any other property, a Toast appears on every bind and the label color is left as
			// it was, possibly from a recycled row.
			Toast.makeText(mcontext, "出现了'强制'、'建议'以外的第三种未知属性", Toast.LENGTH_LONG).show();
		}
		return convertView;
	}
	static final class Viewholder{
		TextView id_tv,policy_tv,policy_stype_tv;
	}

}
