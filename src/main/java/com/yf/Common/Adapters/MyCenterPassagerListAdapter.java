/*
 * Lists passengers by name and mobile number. The name is picked from the passenger's name entries
 * using the first key of its map, either CN or EN. The phone line always shows, in grey, with a
 * fixed placeholder when no mobile number exists. Rows are recycled through a ViewHolder stored in
 * the view tag.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.PassengerListInfo;
import com.yf.Common.PassengerMap;
import com.yf.Common.PsngrCertificates;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MyCenterPassagerListAdapter
 * @Description: 乘机人列表适配器
 */
@SuppressLint("UseSparseArrays")
public class MyCenterPassagerListAdapter extends BaseAdapter {

	/**乘客列表 */
	public List<PassengerListInfo> passagelist;
	/** 证件信息 */
	public PsngrCertificates psngrCertificates;
	private int type;
	
	public MyCenterPassagerListAdapter(List<PassengerListInfo> passagelist,int type) {
		this.passagelist = passagelist;
		this.type=type;
	}

	@Override
	public int getCount() {
		return passagelist.size();
	}

	@Override
	public Object getItem(int position) {
		return passagelist.get(position);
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
			convertView = inflater.inflate(R.layout.item_mycenter_frequent_passager, null);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_name_tv);
			viewHolder.telPhoneTv = (TextView) convertView.findViewById(R.id.item_phone_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The grey color is applied on every bind, whether the row is newly inflated or recycled.
		viewHolder.telPhoneTv.setTextColor(Color.parseColor("#a4a4a4"));
		PassengerListInfo mContent = passagelist.get(position);
		String xm = "";
		HashMap<Integer, PassengerMap> nameDic = new HashMap<Integer, PassengerMap>();
		Map<String, Integer> mli = mContent.getMap();

		// With no map, the name stays an empty string.
		if (mli != null) {
			List<String> listkey = new ArrayList<String>();
			Iterator it = mli.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next().toString();
				listkey.add(key);
			}
			// The placeholder keeps get(0) safe on an empty map. An empty key matches neither CN
			// nor EN, so the name stays empty.
			if (listkey.size() == 0) {
				listkey.add("");
			}
			// 获取证件的key如果有和获取到的名字类型相同的美眉就把它的值获得
			if (listkey.get(0).equals("CN")) {
				// Only the first key in the map's iteration order is checked. The loop takes the
				// Value of the first nameDic entry whose Key matches it.
				for (int i = 0; i < mContent.getNameDicList().size(); i++) {
					if (mContent.getNameDicList().get(i).get("Key").equals("CN")) {
						xm = mContent.getNameDicList().get(i).get("Value");
						break;
					}
				}
			} else if (listkey.get(0).equals("EN")) {
				for (int i = 0; i < mContent.getNameDicList().size(); i++) {
					if (mContent.getNameDicList().get(i).get("Key").equals("EN")) {
						xm = mContent.getNameDicList().get(i).get("Value");
						break;
					}
				}
			}
			
		}
		viewHolder.nameTv.setText(xm);
		// Visibility is reset every time so the phone line always shows, whatever an earlier bind
		// left on the recycled view.
		viewHolder.telPhoneTv.setVisibility(View.VISIBLE);
			// A null or empty mobile number both fall back to the "暂无电话号码" text, so the phone line
			// is never blank.
			if(mContent.getMobile()!=null&&!"".equals(mContent.getMobile().toString())){
					viewHolder.telPhoneTv.setText(mContent.getMobile());
			}else{
				viewHolder.telPhoneTv.setText("暂无电话号码");
			}
		return convertView;
	}

	public final class ViewHolder {
		public TextView nameTv;
		public TextView telPhoneTv;
	}
}
